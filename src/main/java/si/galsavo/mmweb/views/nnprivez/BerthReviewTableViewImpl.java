/*
 * Concrete VPreglediPrivez table view; it only hands the presenter bus and proxy to LazyViewImpl,
 * which supplies the table.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthReviewTableViewImpl extends LazyViewImpl<VPreglediPrivez> implements BerthReviewTableView {

	public BerthReviewTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
