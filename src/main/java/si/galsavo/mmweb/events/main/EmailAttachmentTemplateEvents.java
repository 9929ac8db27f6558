/*
 * Declares email attachment template event types; all are empty markers except the insert-or-edit
 * success event, which holds the template given to its constructor.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.EmailAttachmentTemplate;

/**
 * Groups the EmailAttachmentTemplate events; only the nested classes are created.
 */
public abstract class EmailAttachmentTemplateEvents {

	public static class AddContentTagEvent {}

	public static class AddFileReferenceTagEvent {}

	public static class AddNameTagEvent {}

	public static class EditEmailAttachmentTemplateEvent {}

	/**
	 * The event has no field recording whether an insert or an edit took place, only the resulting
	 * template.
	 */
	public static class EmailAttachmentTemplateInsertOrEditSuccessEvent {
		private EmailAttachmentTemplate emailAttachmentTemplate;

		public EmailAttachmentTemplateInsertOrEditSuccessEvent(EmailAttachmentTemplate emailAttachmentTemplate) {
			this.emailAttachmentTemplate = emailAttachmentTemplate;
		}

		public EmailAttachmentTemplate getEmailAttachmentTemplate() {
			return emailAttachmentTemplate;
		}
	}

	public static class InsertEmailAttachmentTemplateEvent {}

	public static class SelectFileEvent {}
}
