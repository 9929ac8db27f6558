package si.galsavo.webcommon.enums;

/**
 * The buttons CommonButtonsLayout can build, each under its own type.
 */
public enum CommonButtonType {
	INSERT,
	EDIT,
	DELETE,
	CLOSE,
	CONFIRM,
	CANCEL,
	SEARCH,
	CLEAR,
	APPFORM;
}
