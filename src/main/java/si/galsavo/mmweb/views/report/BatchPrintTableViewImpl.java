/*
 * Lazy table view of VBatchPrint rows. All its behaviour comes from LazyViewImpl, and
 * BatchPrintSearchViewImpl adds its table component to the window.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BatchPrintTableViewImpl extends LazyViewImpl<VBatchPrint> implements BatchPrintTableView {

	public BatchPrintTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
