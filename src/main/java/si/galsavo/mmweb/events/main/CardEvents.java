/*
 * Declares card and camera event types, nearly all empty markers. Two extend generic base events
 * typed to VNcard or Ncard, one carries an optional call id fixed at construction, and
 * AccessCardSendEvent holds an Ncard set through a chaining setter.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Card events; only the nested classes are created.
 */
public abstract class CardEvents {

	public static class AccessCardSendEvent {
		private Ncard entity;

		public Ncard getEntity() {
			return entity;
		}

		/**
		 * Returns this so creation and assignment fit one expression, e.g. new
		 * AccessCardSendEvent().setEntity(card); until it is called, getEntity returns null.
		 */
		public AccessCardSendEvent setEntity(Ncard entity) {
			this.entity = entity;
			return this;
		}
	}

	public static class CameraAccessLogEvent {}

	public static class CameraSyncEvent {}

	public static class CameraUsersEvent {}

	public static class CamerasEvent {}

	public static class CardFormViewCloseEvent {}

	public static class CardManagerViewCloseEvent {}

	public static class CardSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VNcard> {}

	public static class CardWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Ncard> {}

	public static class EditCardEvent {}

	public static class InsertCardEvent {}

	public static class InvoiceEvent {}

	public static class ResendAccessCardEvent {}

	public static class ShowCardManagerViewEvent {
		private Long idWebCall;

		public ShowCardManagerViewEvent() {
		}

		public ShowCardManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class SyncCardWithCamerasEvent {}
}
