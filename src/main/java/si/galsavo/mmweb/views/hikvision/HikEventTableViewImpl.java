/*
 * Event table view that adds nothing to LazyViewImpl; HikEventSearchViewImpl builds it on a
 * table-local bus and adds its table to the window.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VHikEvent;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class HikEventTableViewImpl extends LazyViewImpl<VHikEvent> implements HikEventTableView {

	public HikEventTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
