/*
 * Table view of Teclist rows. All paging and display come from LazyViewImpl, using the event bus
 * passed in by the manager window.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Teclist;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CurrencyListTableViewImpl extends LazyViewImpl<Teclist> implements CurrencyListTableView {

	public CurrencyListTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
