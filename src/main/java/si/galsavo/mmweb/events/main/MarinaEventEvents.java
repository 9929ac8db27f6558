package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the MarinaEvent events; only the nested classes are created.
 */
public abstract class MarinaEventEvents {

	public static class MarinaEventWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<MarinaEvent> {}

	public static class ShowMarinaEventManagerViewEvent {}
}
