/*
 * Defines the form operations the presenter drives: initialisation with the Knjizbe parameters and
 * list data sources, warning, error and notification messages, closing, the bytes and filenames
 * behind two download buttons, and switches that show, enable or mark as required single fields
 * and buttons.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mmweb.views.base.BaseView;

public interface TransactionRecordExportFormView extends BaseView {

	/**
	 * The data source map is keyed by field name; the presenter supplies "nnlocationId",
	 * "idLocationGroup" and "bookkeepingType".
	 */
	void init(Knjizbe key, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String notification);
	
	void closeView();

	/**
	 * Sets only the file contents behind the button; the presenter makes the button visible and
	 * enabled in separate calls.
	 */
	void setExportFileDownloadResource(byte[] fileByteData, String fileName);
	void setSecondExportFileDownloadResource(byte[] fileByteData, String fileName);

	void setDownloadSecondExportFileButtonCaption(String caption);

	void setExportDateFromFieldInputRequired();

	void setExportDateToFieldInputRequired();

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setIdLocationGroupFieldVisible(boolean visible);

	void setNnlocationIdFieldVisible(boolean visible);

	void setMarkExportedFieldVisible(boolean visible);

	void setDeferralsOnlyFieldVisible(boolean visible);

	void setIncludeDeferralsFieldVisible(boolean visible);
	
	void setDownloadExportFileButtonVisible(boolean visible);
	
	void setDownloadSecondExportFileButtonVisible(boolean visible);

	void setExportGarantiesFieldVisible(boolean visible);
	
	void setExportPaymentsFieldVisible(boolean visible);

	void setExportSubleaseFieldVisible(boolean visible);

	void setExportCheckMessageFieldVisible(boolean visible);

	/**
	 * Despite the parameter name, the flag controls visibility, and the presenter passes whether
	 * the customer type is bookkeeping.
	 */
	void setBookkeepingOfRecordButtonVisible(boolean bookkeeping);

	void setBookkeepingTypeFieldVisible(boolean bookkeeping);

	void setBookkeepingIdFieldVisible(boolean bookkeeping);
	
	void setDownloadExportFileButtonEnabled(boolean enabled);
	
	void setDownloadSecondExportFileButtonEnabled(boolean enabled);

	void setConfirmButtonEnabled(boolean enabled);

	void setExportCheckMessageFieldValue(String message);

}
