/*
 * Declares the menu event types. All are empty except the write-success event, bound to Menu, and
 * the manager-view event, which can carry a web call id.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Menu;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Menu events; only the nested classes are created.
 */
public abstract class MenuEvents {

	public static class ConfirmMenusEvent {}

	public static class EditMenuEvent {}

	public static class InsertMenuEvent {}

	public static class MenuWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Menu> {}

	public static class ShowMenuManagerViewEvent {
		private Long idWebCall;

		/**
		 * Leaves idWebCall null.
		 */
		public ShowMenuManagerViewEvent() {
		}

		public ShowMenuManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}
}
