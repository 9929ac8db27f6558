/*
 * Declares what a presenter can do with the tabbed invoice-generation window. It covers the
 * window's lifecycle and messages, adding each selection, preview or results tab together with its
 * presenter, showing or selecting tabs by string id, opening helper forms, and copying date
 * filters between the three selection tabs.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface InvoiceGeneratorMainView extends BaseView {

	void init();
	void closeView();

	void showWarning(String warning);
	void showWarning(String warning, String senderId);
	void showError(String error);
	void showNotification(String notification);

	/**
	 * Each add method attaches one sub-view and returns the presenter built for it, so the caller
	 * works through that presenter rather than through the sub-view.
	 */
	InvoiceGeneratorSampleSelectionPresenter addInvoiceGeneratorSampleSelectionView(ProxyData proxyData, VMVzorciPs sampleFilterData);
	InvoiceGeneratorWorkOrderServiceSelectionPresenter addInvoiceGeneratorWorkOrderServiceSelectionView(ProxyData proxyData, VStoritve serviceFilterData);
	InvoiceGeneratorServiceSelectionPresenter addInvoiceGeneratorServiceSelectionView(ProxyData proxyData, VStoritve serviceFilterData);
	InvoiceGeneratorPreviewPresenter addInvoiceGeneratorPreviewView(ProxyData proxyData);
	InvoiceGeneratorResultsPresenter addInvoiceGeneratorResultsView(ProxyData proxyData, VSaldkont saldkontFilterData);

	void setTabVisibleById(String id, boolean visible);
	boolean isTabVisibleById(String id);
	void selectTabById(String id);

	void showContextClickOptionsView();
	void showUserShortcutFormView(UserShortcut userShortcut);
	void showBatchPrintFormView(BatchPrint batchPrint);

	/**
	 * Each sync method uses the named tab's date range as the source and copies it into the other
	 * two selection tabs.
	 */
	void syncDatesToSamplesSelection();
	void syncDatesToWorkOrderServicesSelection();
	void syncDatesToServiceSelection();
}
