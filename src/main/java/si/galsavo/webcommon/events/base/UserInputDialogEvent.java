/*
 * Bundles a dialog button type, a sender id and a string value.
 */
package si.galsavo.webcommon.events.base;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.enums.DialogButtonType;

public class UserInputDialogEvent {
	private DialogButtonType dialogButtonType;
	private String senderID;
	private String value;
	
	public UserInputDialogEvent(String senderID, DialogButtonType dialogButtonType, String value) {
		this.senderID = senderID;
		this.dialogButtonType = dialogButtonType;
		this.value = value;
	}
	
	public DialogButtonType getDialogButtonType() {
		return dialogButtonType;
	}
	
	/**
	 * Sender id and value both pass through StringUtils.emptyIfNull. The button type is returned
	 * as stored, with no such handling.
	 */
	public String getSenderID() {
		return StringUtils.emptyIfNull(senderID);
	}
	
	public String getValue() {
		return StringUtils.emptyIfNull(value);
	}
	
}
