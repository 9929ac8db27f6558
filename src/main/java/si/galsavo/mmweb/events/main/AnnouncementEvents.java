/*
 * Only the write-success event binds a shared base, to the Najave entity, and only the crane
 * planning event carries a value. Every other nested class is empty and is known by its type
 * alone.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Najave;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Announcement events; only the nested classes are created.
 */
public abstract class AnnouncementEvents {

	public static class AnnouncementWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Najave> {}

	public static class CancelAnnouncementEvent {}

	public static class CompleteAnnouncementEvent {}

	public static class CraneFormViewCloseEvent {}

	public static class CraneManagerViewCloseEvent {}

	public static class CreateReportEvent {}

	public static class EditAnnouncementEvent {}

	public static class InsertAnnouncementEvent {}

	public static class PlanAnotherServiceEvent {}

	public static class ShowCraneFormViewEvent {}

	public static class ShowCraneManagerViewEvent {}

	public static class ShowCranePlanningLegendViewEvent {}

	/**
	 * Either constructor may be used; when it is built without arguments, idWebCall stays null, so
	 * a reader of getIdWebCall must allow for that.
	 */
	public static class ShowCranePlanningViewEvent {
		private Long idWebCall;

		public ShowCranePlanningViewEvent() {
		}

		public ShowCranePlanningViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowOpositeCraneFormViewEvent {}
}
