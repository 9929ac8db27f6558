package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the OwnerType events; only the nested classes are created.
 */
public abstract class OwnerTypeEvents {

	public static class ShowOwnerTypeAttributeManagerViewEvent {}

	public static class OwnerTypeAttributeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NnvrskupAtributi> {}
}
