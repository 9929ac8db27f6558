/*
 * Most nested classes are empty markers known by their type. Three bind shared bases to the Priklj
 * and Nnpriklj entities, for one delete and two writes. Three carry one value each: a refresh flag
 * and, in two view events, an idWebCall.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Attachment events; only the nested classes are created.
 */
public abstract class AttachmentEvents {

	/**
	 * The detail delete and write events share the Priklj type but differ in base, so one stands
	 * for a removal and the other for a save.
	 */
	public static class AttachmentDetailDeleteFromDbSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<Priklj> {}

	public static class AttachmentDetailWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Priklj> {}

	public static class AttachmentManagerViewCloseEvent {}

	public static class AttachmentWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnpriklj> {}

	public static class AttachmentsStateViewFocusEvent {}

	public static class ConfirmWorkAttachmentManagerViewEvent {}

	public static class CounterStateWriteToDBSuccessEvent {}

	public static class DeleteAttachmentDetailEvent {}

	public static class DetachBoatEvent {}

	public static class InsertMeterStateEvent {}

	public static class RefreshAttachmentsStateEvent {
		/**
		 * There is no default constructor, so every sender must set this flag explicitly.
		 */
		private boolean refreshOnlineStates;

		public RefreshAttachmentsStateEvent(boolean refreshOnlineStates) {
			this.refreshOnlineStates = refreshOnlineStates;
		}

		public boolean isRefreshOnlineStates() {
			return refreshOnlineStates;
		}
	}

	public static class RefreshAttachmentsStateOnlineEvent {}

	public static class RefreshSelectedAttachmentStateOnlineEvent {}

	public static class RefreshedSelectedAttachmentStateOnlineEvent {}

	public static class ShowAttachmentDetailManagerViewEvent {}

	public static class ShowAttachmentHistoryViewEvent {}

	public static class ShowAttachmentManagerViewEvent {}

	public static class ShowAttachmentOnlineSelectionViewEvent {}

	public static class ShowAttachmentStatesViewEvent {}

	/**
	 * Only a constructor taking idWebCall exists here, unlike ShowWorkAttachmentManagerViewEvent,
	 * so the id is always passed, though it may still be null.
	 */
	public static class ShowCounterInventoryStateFormViewEvent {
		private Long idWebCall;

		public ShowCounterInventoryStateFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowMeterHistoryEvent {}

	public static class ShowMeterPhotosEvent {}

	public static class ShowWorkAttachmentManagerViewEvent {
		private Long idWebCall;

		/**
		 * The empty constructor leaves idWebCall null; the other one sets it.
		 */
		public ShowWorkAttachmentManagerViewEvent() {
		}

		public ShowWorkAttachmentManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class TurnOffAttachmentEvent {}

	public static class TurnOnAttachmentEvent {}

	public static class UpdateAttachmentDetailHardwareStateEvent {}

	public static class UpdateAttachmentDetailInitialStateEvent {}
}
