/*
 * Lists what ReportManagerPresenter calls on its view: building the insert and upload controls,
 * enabling them or showing and hiding them, showing messages, and opening the batch print, report
 * form, quick options and generate form windows.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.entities.VPorocila;

public interface ReportManagerView extends ReportSearchView {

	public void initView();
	public void showNotification(String message);
	public void showError(String message);
	public void closeView();
	
	public void setInsertReportButtonEnabled(boolean buttonEnabled);
	public void setInsertReportButtonVisible(boolean buttonVisibility);
	public void setFileUploadVisible(boolean uploadVisible);
	
	public void showBatchPrintManagerView(VBatchPrint batchPrintFilterData);
	public void showReportFormView(Porocila porocila);
	public void showReportQuickOptionsView(VPorocila porocila);
	public void showReportGenerateFormView(Porocila report);
	
}
