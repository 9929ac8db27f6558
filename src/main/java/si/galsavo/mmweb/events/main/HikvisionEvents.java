/*
 * Declares Hikvision camera event types; all are empty markers except the write success event,
 * which extends a generic base typed to HikCamera.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.HikCamera;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Hikvision events; only the nested classes are created.
 */
public abstract class HikvisionEvents {

	public static class CameraWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<HikCamera> {}

	public static class EditCameraEvent {}

	public static class InsertCameraEvent {}

	public static class RefreshAllEventsEvent {}

	/**
	 * Separate from RefreshAllEventsEvent; neither holds data.
	 */
	public static class RefreshEventsEvent {}

	public static class ShowCameraScheduleEvent {}

	public static class TestConnectionEvent {}
}
