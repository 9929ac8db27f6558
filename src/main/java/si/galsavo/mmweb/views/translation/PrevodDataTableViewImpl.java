/*
 * Concrete VPrevodData table view. All table building and paging come from LazyViewImpl, and the
 * constructor only passes on the presenter event bus and the proxy.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PrevodDataTableViewImpl extends LazyViewImpl<VPrevodData> implements PrevodDataTableView {

	public PrevodDataTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
