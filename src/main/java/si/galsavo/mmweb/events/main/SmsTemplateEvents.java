/*
 * Declares SMS template events as classes without fields of their own. Two of them subclass
 * MainEvents write and selection success bases with the type argument fixed to SmsTemplate, so a
 * receiver can tell them apart despite type erasure.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class SmsTemplateEvents {

	public static class InsertSmsTemplateEvent {}

	public static class EditSmsTemplateEvent {}

	public static class SmsTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SmsTemplate> {}

	public static class SmsTemplateSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<SmsTemplate> {}

	public static class ShowSmsTemplateManagerViewEvent {}

	public static class ShowQueryManagerViewEvent {}

	public static class ExportSmsTemplatesEvent {}

	public static class TestSmsTemplateEvent {}

	public static class AddValueTagEvent {}

	public static class AddReceiverTagEvent {}

	public static class AddSubjectTagEvent {}

	public static class AddContentTagEvent {}
}
