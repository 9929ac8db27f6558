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
}
