package si.galsavo.mmweb.events.main;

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

	public static class SwitchUserEvent {
		private Nuser user;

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
