/*
 * Lazy table view for NcardCameraUser rows. LazyViewImpl supplies all its behaviour, and the
 * constructor only hands on the presenter bus and proxy.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CardCameraUserTableViewImpl extends LazyViewImpl<NcardCameraUser> implements CardCameraUserTableView {

	public CardCameraUserTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
