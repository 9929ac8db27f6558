/*
 * Concrete table view whose behaviour all comes from LazyViewImpl; the search view makes one for
 * each table, each with its own local bus.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ExternalApplicationTableViewImpl extends LazyViewImpl<ExternalApplication> implements ExternalApplicationTableView {

	public ExternalApplicationTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
