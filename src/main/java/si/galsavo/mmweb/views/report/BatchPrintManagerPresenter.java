/*
 * Adds downloads to the batch print search. It keeps the filter, table and search handling of
 * BatchPrintSearchPresenter, and adds a click handler that fetches the clicked print's PDF through
 * the report batch EJB.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * The printed documents; a click on one offers its PDF for download.
 */
public class BatchPrintManagerPresenter extends BatchPrintSearchPresenter {

	/**
	 * Kept with the narrower type so the warning and download methods can be called; the
	 * superclass holds the same view only as BatchPrintSearchView.
	 */
	private BatchPrintManagerView view;

	public BatchPrintManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BatchPrintManagerView view,
			VBatchPrint batchPrintFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, batchPrintFilterData);
		this.view = view;
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Handles only clicks that select a bean in a table whose target class is VBatchPrint or a
		// supertype of it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VBatchPrint.class)) {
			FileByteData pdfFile = getEjbProxy().getReportBatch().getPdfFileFromBatchPrint((VBatchPrint) event.getSelectedBean());
			// A null file is reported as "no data found" instead of opening a download.
			if (Objects.isNull(pdfFile)) {
				view.showWarning(getProxy().getTranslation("NO_DATA_FOUND"));
			} else {
				view.showFileDownloadView(pdfFile);
			}
		}
	}
}
