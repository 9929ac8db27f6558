/*
 * Declares the owner activity event types. The delete-success and write-success events bind their
 * MainEvents bases to Activity, and the other three are empty markers that carry no data.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Activity;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the OwnerActivity events; only the nested classes are created.
 */
public abstract class OwnerActivityEvents {

	public static class ConfirmOwnerActivityAndInsertAlarmEvent {}

	public static class EditOwnerActivityEvent {}

	public static class OwnerActivityDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<Activity> {}

	public static class OwnerActivityWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Activity> {}

	public static class ShowOwnerActivityManagerViewEvent {}
}
