/*
 * Lazy table view for VPrintModuli rows; every behaviour comes from LazyViewImpl, and the search
 * window builds it on its own event bus.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PrintModuleTableViewImpl extends LazyViewImpl<VPrintModuli> implements PrintModuleTableView {

	public PrintModuleTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
