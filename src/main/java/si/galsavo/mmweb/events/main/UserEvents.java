/*
 * Declares the user event types. Most only open views and are empty. The area selection event
 * carries a list of Nnobjekt, the user switch event can carry an Nuser, and the selection-success
 * event binds the MainEvents base to Nuser.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the User events; only the nested classes are created.
 */
public abstract class UserEvents {

	public static class ShowUserFormViewEvent {}

	public static class ShowUserSignatureEvent {}

	public static class ShowEmailSignatureEvent {}

	public static class ShowSubuserManagerViewEvent {}

	public static class ShowUserLocationViewEvent {}

	public static class ShowUserAreaViewEvent {}

	public static class ShowUserDepartmentViewEvent {}

	public static class SelectedUserAreasEvent {
		private List<Nnobjekt> areas;

		public SelectedUserAreasEvent(List<Nnobjekt> areas) {
			this.areas = areas;
		}

		public List<Nnobjekt> getAreas() {
			return areas;
		}
	}

	public static class SwitchUserEvent {
		private Nuser user;

		/**
		 * Leaves user null, so code that reads getUser must handle that case.
		 */
		public SwitchUserEvent() {
		}

		public SwitchUserEvent(Nuser user) {
			this.user = user;
		}

		public Nuser getUser() {
			return user;
		}
	}

	public static class UserSelectSuccessEvent extends MainEvents.SelectionSucessEvent<Nuser> {}
}
