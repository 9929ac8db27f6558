/*
 * Declares data import event types; all but one are empty markers, and the spreadsheet success
 * event holds the SpreadsheetImportData list it was built with.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.utils.data.SpreadsheetImportData;

/**
 * Groups the DataImport events; only the nested classes are created.
 */
public abstract class DataImportEvents {

	public static class DataImportSuccessEvent {}

	public static class ImportLinksDataExchangeEvent {}

	public static class SendAllWaitingEvent {}

	public static class SendInvoiceEvent {}

	public static class ShowDataImportFormViewEvent {}

	public static class ShowImportLinksManagerFormViewEvent {}

	public static class ShowSpreadsheetDataImportFormViewEvent {}

	/**
	 * The list reference is stored as given, not copied, so later changes to that list show
	 * through getSpreadsheetImportDataList; a null list is accepted.
	 */
	public static class SpreadsheetDataImportSuccessEvent {
		private List<SpreadsheetImportData> spreadsheetImportDataList;

		public SpreadsheetDataImportSuccessEvent(List<SpreadsheetImportData> spreadsheetImportDataList) {
			this.spreadsheetImportDataList = spreadsheetImportDataList;
		}

		public List<SpreadsheetImportData> getSpreadsheetImportDataList() {
			return spreadsheetImportDataList;
		}
	}
}
