/*
 * Defines the events for an owner's contact persons: selecting, inserting, editing and deleting
 * them, adding them to customer contacts, and opening the related views. Selection results are
 * typed to VKontOsbLastnik, while write and delete results are typed to KontOsbLastnik. Only the
 * manager-view event carries data, a flag for including parent contacts.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.VKontOsbLastnik;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class OwnerContactPersonEvents {

	public static class ConfirmContactPersonSelectionEvent {

		public ConfirmContactPersonSelectionEvent() {
		}
	}

	public static class InsertOwnerContactPersonEvent {
		public InsertOwnerContactPersonEvent() {}
	}

	public static class EditOwnerContactPersonEvent {
		public EditOwnerContactPersonEvent() {}
	}

	public static class DeleteOwnerContactPersonEvent {
		public DeleteOwnerContactPersonEvent() {}
	}

	public static class OwnerContactPersonSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VKontOsbLastnik> {

		public OwnerContactPersonSelectionSuccessEvent() {}

	}

	/**
	 * Has no explicit constructor, so it gets Java's implicit public no-arg one; the entity type
	 * is its only difference from the base.
	 */
	public static class OwnerContactPersonWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<KontOsbLastnik>{}

	public static class OwnerContactPersonDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<KontOsbLastnik> {}

	public static class AddToCustomerContactsEvent{
		public AddToCustomerContactsEvent(){}
	}

	public static class ShowOwnedVesselsManagerViewEvent {

		public ShowOwnedVesselsManagerViewEvent() {
		}

	}

	public static class ShowOwnerContactPersonManagerViewEvent {
		/**
		 * Defaults to false, which is the value the no-arg constructor leaves.
		 */
		private boolean showParentContacts;

		public ShowOwnerContactPersonManagerViewEvent() {
		}

		public ShowOwnerContactPersonManagerViewEvent(boolean showParentContacts) {
			this.showParentContacts = showParentContacts;
		}

		public boolean isShowParentContacts() {
			return showParentContacts;
		}
	}

}
