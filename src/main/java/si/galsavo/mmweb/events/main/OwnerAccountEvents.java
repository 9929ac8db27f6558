/*
 * Declares the owner account event types. Apart from the empty ones, the direct debit setup event
 * can carry an owner id hash, and two events bind the MainEvents delete-success and write-success
 * bases to RacuniKupcev.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the OwnerAccount events; only the nested classes are created.
 */
public abstract class OwnerAccountEvents {

	public static class DirectDebitAuthorizationEvent {}

	public static class DirectDebitSetupEvent {
		private String ownerIdHash;

		/**
		 * Leaves ownerIdHash null.
		 */
		public DirectDebitSetupEvent() {
		}

		public DirectDebitSetupEvent(String ownerIdHash) {
			this.ownerIdHash = ownerIdHash;
		}

		public String getOwnerIdHash() {
			return ownerIdHash;
		}
	}

	public static class EditOwnerAccountEvent {}

	public static class InsertOwnerAccountEvent {}

	public static class OwnerAccountDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<RacuniKupcev> {}

	public static class OwnerAccountWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<RacuniKupcev> {}
}
