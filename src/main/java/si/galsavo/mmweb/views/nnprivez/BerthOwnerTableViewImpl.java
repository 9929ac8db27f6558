/*
 * Lazy table view of VBerthOwner rows; all behaviour comes from LazyViewImpl, and the constructor
 * only passes the presenter bus and proxy on.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthOwnerTableViewImpl extends LazyViewImpl<VBerthOwner> implements BerthOwnerTableView {

	public BerthOwnerTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
