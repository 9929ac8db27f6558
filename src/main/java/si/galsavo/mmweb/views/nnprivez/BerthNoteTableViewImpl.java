/*
 * Lazy table view of VPrivezibelezke rows; all behaviour comes from LazyViewImpl, and the
 * constructor only passes the presenter bus and proxy on.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthNoteTableViewImpl extends LazyViewImpl<VPrivezibelezke> implements BerthNoteTableView {

	public BerthNoteTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
