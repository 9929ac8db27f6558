/*
 * Declares what a presenter can do with the invoice results tab. The tab is initialized with a
 * saldkont filter and a map of named list data sources. The presenter can add an invoice table and
 * an invoice-data table and drive each through the presenter it gets back, and it can show
 * questions, messages and helper forms. The remaining setters enable or hide buttons, fill filter
 * fields, refresh the batch filter choices, select an invoice by id, and set or remove the search
 * button's shortcut.
 */
package si.galsavo.mmweb.views.saldkont;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface InvoiceGeneratorResultsView extends BaseView {

	void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	void showQuestion(String caption, String question);
	void showQuestion(String caption, String question, FileByteData fileData);
	void showNotification(String notification);
	void showInfo(String info);
	void showWarning(String warning);
	void showError(String error);

	/**
	 * Returns the presenter built for the added table, which the caller uses to drive that table.
	 */
	SaldkontTablePresenter addInvoiceTable(ProxyData proxyData, VSaldkont saldkontFilterData, List<VSaldkont> saldkontList);
	InvoiceDataTablePresenter addInvoiceDataTable(ProxyData proxyData, VRacunData racunData);

	void setInvoiceTableHeaderCaption(String captionLeft, String captionRight);
	/**
	 * The footer values map is keyed by strings that the caller chooses.
	 */
	void setInvoiceTableFooterValues(Map<String, String> footerValues);
	void addMainButtons();
	void setChangeDateButtonEnabled(boolean enabled);
	void setChangeMaturityDateButtonEnabled(boolean enabled);
	void setEmailDateFieldEnabled(boolean enabled);
	void setProcessDdAndCcPaymentsButtonVisible(boolean visible);
	void setExportAbaInvoicesButtonVisible(boolean visible);
	void setAutoOffsetButtonVisible(boolean visible);
	void setProcessDdAndCcPaymentsButtonCaption(String caption);
	void setIdBatchFilterFieldValue(Long idBatch);
	void setNRacunaFilterFieldValue(String nRacuna);
	void setOwnerFilterFieldValue(String owner);
	void setKupciVrstaFieldValue(String kupciVrsta);
	void setEmailDateFieldValue(LocalDate emailDate);
	void setCheckboxFieldValueById(String id, Boolean value);

	void updateBatchFilterSelections(List<Batch> batchList);
	void selectInvoiceById(Long id);
	void setSearchButtonEnterKeyClickShortcut();
	void removeSearchButtonClickShortcut();

	void showSaldkontClickOptionsView(VSaldkont saldkont, VSaldkont selectedSaldkont);
	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);
	void showBatchPrintFormView(BatchPrint batchPrint);
	/**
	 * Opens a date form prefilled with the given date, using the given caption, message and field
	 * caption.
	 */
	void showSimpleDateInsertFormView(String caption, String message, String fieldCaption, LocalDate date);
	void showFileShowView(FileByteData fileData);
	void showSimpleTextInput(String caption);
	void showExportTransactionFormView(VTransactionExport transactionExport);
}
