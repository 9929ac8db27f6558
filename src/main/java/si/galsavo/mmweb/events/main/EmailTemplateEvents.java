/*
 * Declares email template event types. Most are empty markers, including eight Add events for tags
 * and an image; two extend generic selection and write success bases typed to EmailTemplate, and
 * the tester view event holds a call id.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the EmailTemplate events; only the nested classes are created.
 */
public abstract class EmailTemplateEvents {

	public static class AddContentImageEvent {}

	/**
	 * Shares its simple name with EmailAttachmentTemplateEvents.AddContentTagEvent; refer to it
	 * through its outer class to avoid importing the wrong one.
	 */
	public static class AddContentTagEvent {}

	public static class AddReceiverBccTagEvent {}

	public static class AddReceiverCcTagEvent {}

	public static class AddReceiverTagEvent {}

	public static class AddSenderTagEvent {}

	public static class AddSubjectTagEvent {}

	public static class AddValueTagEvent {}

	public static class EditEmailTemplateEvent {}

	public static class EmailTemplateSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<EmailTemplate> {}

	public static class EmailTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<EmailTemplate> {}

	public static class ExportEmailTemplatesEvent {}

	public static class InsertEmailTemplateEvent {}

	public static class ShowContentPreviewEvent {}

	public static class ShowEmailAttachmentsDataShowerViewEvent {}

	public static class ShowEmailTemplateManagerViewEvent {}

	public static class ShowEmailTemplateTesterProxyViewEvent {
		private Long idWebCall;

		/**
		 * The only constructor takes the id, so every instance is built with one, though it may be
		 * null.
		 */
		public ShowEmailTemplateTesterProxyViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowEmailTemplateTimerViewEvent {}
}
