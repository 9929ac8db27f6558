package si.galsavo.webcommon.enums;

/**
 * The button sets a dialog offers, in their left-to-right order.
 */
public enum DialogType {
	OK(DialogButtonType.OK),
	OK_CANCEL(DialogButtonType.OK, DialogButtonType.CANCEL),
	YES_NO(DialogButtonType.YES, DialogButtonType.NO),
	YES_NO_CANCEL(DialogButtonType.YES, DialogButtonType.NO, DialogButtonType.CANCEL),
	CANCEL_IGNORE(DialogButtonType.CANCEL, DialogButtonType.IGNORE);
	
	private final DialogButtonType[] dialogButtonTypes;
	
	private DialogType(DialogButtonType... dialogButtonTypes) {
		this.dialogButtonTypes = dialogButtonTypes;
	}
	
	/**
	 * Returns a copy, so a caller cannot change the buttons of the constant.
	 */
	public DialogButtonType[] getDialogButtonTypes() {
		return dialogButtonTypes.clone();
	}
}
