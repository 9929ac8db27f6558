package si.galsavo.webcommon.enums;

/**
 * How serious a dialog message is. DialogWindow picks the caption, icon and colour from it.
 */
public enum Severity {
	INFO,
	WARNING,
	ERROR,
	QUESTION;
}
