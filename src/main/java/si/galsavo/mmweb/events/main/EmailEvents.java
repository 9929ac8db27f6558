/*
 * Declares event types for composing, sending, reading and managing emails and their attachments,
 * as static nested classes of an abstract holder. Most are empty markers. Two show-view events
 * each carry one optional value, fixed at construction because they have no setters.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.NnemailStatus.EmailStatusGroup;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class EmailEvents {

	public static class InsertEmailEvent {}
	public static class DeleteEmailEvent {}
	
	public static class EmailWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Email> {}
	
	public static class AddContentImageEvent {}
	public static class AddUserEmailsToCcEvent {}
	public static class AddUserEmailsToBccEvent {}
	public static class SendEmailEvent {}
	public static class SendAllEmailsEvent {}
	public static class ReadEmailsEvent {}
	public static class SaveEmailAsDraftEvent {}
	public static class MarkEmailAsPrintedEvent {}
	
	public static class ReplyEvent {}
	public static class ForwardEvent {}
	public static class ResendEmailsEvent {}
	public static class ResendEmailEvent {}
	public static class DeleteEmailsEvent {}
	public static class CreateEmailCopyEvent {}
	
	public static class ShowEmailSendersEvent {}
	public static class ShowContentPreviewEvent {}
	public static class ShowStatusMessageEvent {}
	public static class ShowEmailTemplateTesterView {}
	
	/**
	 * Optional filter for the manager view. The no-argument constructor leaves emailStatusGroup
	 * null, and getEmailStatusGroup then returns null.
	 */
	public static class ShowEmailManagerViewEvent {
		private EmailStatusGroup emailStatusGroup;
		public ShowEmailManagerViewEvent() {}
		public ShowEmailManagerViewEvent(EmailStatusGroup emailStatusGroup) {
			this.emailStatusGroup = emailStatusGroup;
		}
		public EmailStatusGroup getEmailStatusGroup() {
			return emailStatusGroup;
		}
	}
	public static class EmailFormViewCloseEvent {}
	/**
	 * idWebCall is a boxed Long, so the no-argument form leaves it null, which differs from any
	 * numeric id, including 0. With no setter, the value cannot change after construction.
	 */
	public static class ShowEmailFormViewEvent {
		private Long idWebCall;
		public ShowEmailFormViewEvent() {}
		public ShowEmailFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}
		public Long getIdWebCall() {
			return idWebCall;
		}		
	}
	
	public static class DeleteAttachmentEvent {}
	public static class DownloadAttachmentEvent {}
	public static class CopyAttachmentToCustomerFilesEvent {}
	public static class CopyAttachmentToBoatFilesEvent {}
	public static class ShowAttachmentsEvent {}
}
