/*
 * Declares external application event types; only the write success event has a base class, a
 * generic write success event typed to ExternalApplication.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the ExternalApplication events; only the nested classes are created.
 */
public abstract class ExternalApplicationEvents {

	public static class EditExternalApplicationEvent {}

	public static class ExternalApplicationAuthorizeEvent {}

	/**
	 * Plain empty class, unlike the write event, with no base type.
	 */
	public static class ExternalApplicationDeleteFromDBSuccessEvent {}

	public static class ExternalApplicationWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<ExternalApplication> {}

	public static class InsertExternalApplicationEvent {}
}
