package si.galsavo.webcommon.enums;

/**
 * The buttons a dialog can show. DialogButtonClickedEvent reports which one was clicked.
 */
public enum DialogButtonType {
	OK,
	YES,
	NO,
	CANCEL,
	IGNORE;
	
	public boolean isOk() {
		return this == OK;
	}
	
	public boolean isYes() {
		return this == YES;
	}
	
	public boolean isNo() {
		return this == NO;
	}
	
	public boolean isIgnore() {
		return this == IGNORE;
	}
	
	public boolean isYesOrNo() {
		return this == YES || this == NO;
	}
}
