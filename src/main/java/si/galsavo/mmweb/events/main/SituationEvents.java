package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.EventSituation;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Situation events; only the nested classes are created.
 */
public abstract class SituationEvents {

	public static class ConfirmAlarmingEventSituationsEvent {}

	public static class EventSituationWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<EventSituation> {}
}
