/*
 * Lazy table view for crane service rows. All its behaviour comes from LazyViewImpl, which is
 * given the table's bus and proxy.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CraneServiceTableViewImpl extends LazyViewImpl<VNajaveService> implements CraneServiceTableView {

	public CraneServiceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
