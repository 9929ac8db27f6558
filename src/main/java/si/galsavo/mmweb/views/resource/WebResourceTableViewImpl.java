/*
 * Lazy table view for VWebResource rows; every behaviour comes from LazyViewImpl, with this view
 * taking the event bus it is constructed with.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WebResourceTableViewImpl extends LazyViewImpl<VWebResource> implements WebResourceTableView {

	public WebResourceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
