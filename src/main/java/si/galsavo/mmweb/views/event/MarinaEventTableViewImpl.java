/*
 * The lazy table view for MarinaEvent rows; it adds nothing to LazyViewImpl and only passes on its
 * event bus and proxy.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class MarinaEventTableViewImpl extends LazyViewImpl<MarinaEvent> implements MarinaEventTableView {

	public MarinaEventTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
