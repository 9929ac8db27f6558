/*
 * Contract of the transaction export form. After init with a VTransactionExport bean, the add
 * methods put individual date and option fields on the form. The remaining setters supply the
 * download file and toggle the download button, the confirm button and the opposite-transactions
 * value.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mmweb.views.base.BaseView;

public interface ExportTransactionFormView extends BaseView {

	void init(VTransactionExport transactionExport, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void addDateField();

	void addDateFromField();

	void addDateToField();

	void addMarkExportedField();

	void addGenerateOppositeTransactionsField();

	void addTransactionDateField();

	/**
	 * Gives the download button the file bytes together with the file name.
	 */
	void setExportFileDownloadResource(byte[] fileData, String filename);

	void setDownloadExportFileButtonVisible(boolean visible);

	void setConfirmButtonEnabled(boolean enabled);

	void setGenerateOppositeTransactionsFieldValue(String value);

}
