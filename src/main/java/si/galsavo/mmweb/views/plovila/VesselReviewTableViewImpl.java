/*
 * Review table view; all table behaviour comes from LazyViewImpl, built with the bus and proxy
 * passed in.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VesselReviewTableViewImpl extends LazyViewImpl<VPregledi> implements VesselReviewTableView {

	public VesselReviewTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
