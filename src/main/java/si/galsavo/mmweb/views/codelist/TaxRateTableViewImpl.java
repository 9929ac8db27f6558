/*
 * Lazy table of SDavek rows; LazyViewImpl does the work, and the constructor only passes on the
 * bus and the proxy.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class TaxRateTableViewImpl extends LazyViewImpl<SDavek> implements TaxRateTableView {

	public TaxRateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
