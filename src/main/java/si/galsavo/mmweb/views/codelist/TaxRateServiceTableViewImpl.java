/*
 * Lazy table of MNnstomarDavek rows; LazyViewImpl does the work, and the constructor only passes
 * on the table's local bus and proxy.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class TaxRateServiceTableViewImpl extends LazyViewImpl<MNnstomarDavek> implements TaxRateServiceTableView {

	public TaxRateServiceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
