/*
 * Lazy table view over VNcardCamera rows; LazyViewImpl supplies all table behaviour and receives
 * the bus and proxy unchanged.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CardCameraTableViewImpl extends LazyViewImpl<VNcardCamera> implements CardCameraTableView {

	public CardCameraTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
