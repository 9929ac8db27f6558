/*
 * Bundles an Email with its list of EmailsAttach entries so both can be passed around together.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;

public class EmailAttachmentsData {
	
	private Email email;
	private List<EmailsAttach> attachments;

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public EmailAttachmentsData() {
		super();
	}
	
	/**
	 * Stores both references as passed; the list is not copied.
	 */
	public EmailAttachmentsData(Email email, List<EmailsAttach> attachments) {
		this.email = email;
		this.attachments = attachments;
	}

	public Email getEmail() {
		return email;
	}

	public void setEmail(Email email) {
		this.email = email;
	}

	public List<EmailsAttach> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<EmailsAttach> attachments) {
		this.attachments = attachments;
	}
}
