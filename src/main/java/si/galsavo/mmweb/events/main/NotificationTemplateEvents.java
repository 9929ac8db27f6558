/*
 * Declares the notification template event types for editing, inserting, exporting, testing and
 * adding tags. Each is empty, so the type itself is the only information it carries. Only the
 * write-success event has a base class, MainEvents.WriteToDbSucessEvent bound to
 * NotificationTemplate.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the NotificationTemplate events; only the nested classes are created.
 */
public abstract class NotificationTemplateEvents {

	/**
	 * The four tag events are separate empty types, one per tag target, rather than a single event
	 * with a field.
	 */
	public static class AddContentTagEvent {}

	public static class AddReceiverTagEvent {}

	public static class AddTitleTagEvent {}

	public static class AddValueTagEvent {}

	public static class EditNotificationTemplateEvent {}

	public static class ExportNotificationTemplatesEvent {}

	public static class InsertNotificationTemplateEvent {}

	public static class NotificationTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NotificationTemplate> {}

	public static class ShowNotificationTemplateManagerViewEvent {}

	public static class TestNotificationTemplateEvent {}
}
