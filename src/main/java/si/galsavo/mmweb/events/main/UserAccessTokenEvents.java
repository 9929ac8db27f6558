package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the UserAccessToken events; only the nested classes are created.
 */
public abstract class UserAccessTokenEvents {

	public static class EditUserAccessTokenEvent {}

	public static class InsertUserAccessTokenEvent {}

	public static class UserAccessTokenWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NuserAccessToken> {}
}
