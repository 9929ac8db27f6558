/*
 * Declares one event that requests the export transaction form and carries a VTransactionExport,
 * stored by reference without a null check.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.VTransactionExport;

/**
 * Groups the TransactionExport events; only the nested classes are created.
 */
public abstract class TransactionExportEvents {

	public static class ShowExportTransactionFormViewEvent {
		private VTransactionExport transactionExport;

		public ShowExportTransactionFormViewEvent(VTransactionExport transactionExport) {
			this.transactionExport = transactionExport;
		}

		public VTransactionExport getTransactionExport() {
			return transactionExport;
		}
	}
}
