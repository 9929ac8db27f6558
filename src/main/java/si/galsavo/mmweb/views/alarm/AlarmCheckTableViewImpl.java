/*
 * Binds the generic lazy table view to AlarmCheck rows, and all behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AlarmCheckTableViewImpl extends LazyViewImpl<AlarmCheck> implements AlarmCheckTableView {

	/**
	 * Passes the presenter bus and proxy up to LazyViewImpl unchanged.
	 */
	public AlarmCheckTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
