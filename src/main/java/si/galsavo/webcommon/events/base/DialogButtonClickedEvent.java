/*
 * Pairs a dialog button type with the id of the sender it came from.
 */
package si.galsavo.webcommon.events.base;

import si.galsavo.webcommon.enums.DialogButtonType;

public class DialogButtonClickedEvent {
	
	private DialogButtonType dialogButtonType;
	private String senderID;

	public DialogButtonClickedEvent(String senderID, DialogButtonType dialogButtonType) {
		this.senderID = senderID;
		this.dialogButtonType = dialogButtonType;
	}

	public DialogButtonType getDialogButtonType() {
		return dialogButtonType;
	}

	/**
	 * Returns an empty string instead of null, so callers can compare or concatenate the id
	 * without a null check.
	 */
	public String getSenderID() {
		if(senderID == null) {
			return "";
		} else {
			return senderID;
		}
	}

}
