/*
 * Declares the notification event types. Each is empty and recognized by its class alone, except
 * the write-success event, which binds the shared MainEvents base to Notification and adds
 * nothing.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Notification;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Notification events; only the nested classes are created.
 */
public abstract class NotificationEvents {

	public static class DeleteNotificationEvent {}

	public static class InsertNotificationEvent {}

	public static class NotificationWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Notification> {}

	public static class SendAllNotificationEvent {}

	public static class ShowNotificationFormViewEvent {}

	public static class ShowNotificationManagerViewEvent {}

	public static class ShowStatusMessageEvent {}
}
