package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the RestApiClient events; only the nested classes are created.
 */
public abstract class RestApiClientEvents {

	public static class EditRestApiClientEvent {}

	public static class InsertRestApiClientEvent {}

	public static class RestApiClientWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<RestApiClient> {}
}
