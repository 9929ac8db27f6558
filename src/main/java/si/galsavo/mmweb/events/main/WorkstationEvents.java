package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Workstation;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Workstation events; only the nested classes are created.
 */
public abstract class WorkstationEvents {

	public static class WorkstationDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<Workstation> {}

	public static class WorkstationWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Workstation> {}
}
