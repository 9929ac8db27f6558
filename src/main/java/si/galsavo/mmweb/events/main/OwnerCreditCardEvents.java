/*
 * Defines the events for an owner's credit cards: selecting, inserting, editing, deleting,
 * removing, refreshing and showing card data, and opening or closing the card manager. It also
 * covers token insertion on the web and updating tokens with an empty expiration date. Write and
 * selection results both use KupciCreditCard through the MainEvents bases. Only the manager-view
 * event carries a value, an optional web-call id.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class OwnerCreditCardEvents {

	public static class OwnerCreditCardSelectEvent {
		public OwnerCreditCardSelectEvent(){}
	}

	public static class InsertOwnerCreditCardEvent {
		public InsertOwnerCreditCardEvent() {}
	}

	public static class EditOwnerCreditCardEvent {
		public EditOwnerCreditCardEvent(){}
	}

	public static class DeleteOwnerCreditCardEvent {
		public DeleteOwnerCreditCardEvent(){}
	}

	public static class RemoveOwnerCreditCardEvent {
		public RemoveOwnerCreditCardEvent(){}
	}

	/**
	 * Relies on the implicit no-arg constructor, unlike the selection event below, which declares
	 * one explicitly.
	 */
	public static class OwnerCreditCardWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<KupciCreditCard> {}

	public static class OwnerCreditCardSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<KupciCreditCard> {

		public OwnerCreditCardSelectionSuccessEvent() {}
	}

	public static class ShowOwnerCreditCardDataEvent {
		public ShowOwnerCreditCardDataEvent(){}
	}

	public static class RefreshOwnerCreditCards {
		public RefreshOwnerCreditCards(){}
	}

	public static class OwnerCreditCardManagerViewCloseEvent {
		public OwnerCreditCardManagerViewCloseEvent(){}
	}

	public static class ShowOwnerCreditCardManagerViewEvent {
		/**
		 * Stays null when the manager is opened through the no-arg constructor; receivers must
		 * handle a missing web-call id.
		 */
		private Long idWebCall;

		public ShowOwnerCreditCardManagerViewEvent(){}

		public ShowOwnerCreditCardManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
		
	}

	public static class InsertCreditCardTokenOnWebEvent {

		public InsertCreditCardTokenOnWebEvent() {}
	}

	public static class UpdateCreditCardTokensWithEmptyExpirationDateEvent {

		public UpdateCreditCardTokensWithEmptyExpirationDateEvent() {}
	}

}
