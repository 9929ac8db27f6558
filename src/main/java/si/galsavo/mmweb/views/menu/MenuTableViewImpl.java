/*
 * Lazy VMenu table that takes all its behaviour from LazyViewImpl; the menu search window builds
 * it on a bus of its own.
 */
package si.galsavo.mmweb.views.menu;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMenu;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class MenuTableViewImpl extends LazyViewImpl<VMenu> implements MenuTableView {

	public MenuTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
