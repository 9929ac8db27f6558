package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the OfferStatus events; only the nested classes are created.
 */
public abstract class OfferStatusEvents {

	public static class OfferStatusWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnstatpon> {}
}
