package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the CardCameraUser events; only the nested classes are created.
 */
public abstract class CardCameraUserEvents {

	public static class CameraUserDeleteFromoDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<NcardCameraUser> {}

	public static class CameraUserWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NcardCameraUser> {}
}
