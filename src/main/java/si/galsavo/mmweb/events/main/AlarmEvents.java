/*
 * Two nested classes bind the shared write-success base, to the AlarmCheck and AlarmData entities.
 * Every other one is an empty class with no fields, so it is told apart only by its type.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Alarm events; only the nested classes are created.
 */
public abstract class AlarmEvents {

	/**
	 * The type argument fixes which entity this event stands for; AlarmData is bound by its own
	 * class below.
	 */
	public static class AlarmCheckWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<AlarmCheck> {}

	public static class AlarmConfirmSuccessEvent {}

	public static class AlarmDataWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<AlarmData> {}

	public static class AlarmRejectSuccessEvent {}

	public static class AlarmRetireSuccessEvent {}

	public static class ConfirmAlarmsEvent {}

	public static class ConfirmAndSendEmailEvent {}

	public static class InsertAlarmDataEvent {}

	public static class RejectAlarmEvent {}

	public static class RetireAlarmEvent {}

	public static class ShowAlarmCheckManagerViewEvent {}

	public static class ShowAlarmDetailsEvent {}

	public static class ShowAlarmManagerViewEvent {}

	public static class ShowAlarmReceiveOverviewViewEvent {}

	public static class ShowAlarmReceiversEvent {}

	public static class ShowAllAlarmRecipientsEvent {}
}
