/*
 * Declares the user shortcut event types: an empty manager-view event, a click event carrying the
 * clicked UserShortcut, and delete-success and write-success events that bind MainEvents bases to
 * UserShortcut.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the UserShortcut events; only the nested classes are created.
 */
public abstract class UserShortcutEvents {

	public static class ShowUserShortcutManagerViewEvent {}

	public static class UserShortcutClickEvent {
		private UserShortcut userShortcut;

		/**
		 * Stores the shortcut reference as given, and null is not rejected.
		 */
		public UserShortcutClickEvent(UserShortcut userShortcut) {
			this.userShortcut = userShortcut;
		}

		public UserShortcut getUserShortcut() {
			return userShortcut;
		}
	}

	public static class UserShortcutEventDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<UserShortcut> {}

	public static class UserShortcutEventWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<UserShortcut> {}
}
