/*
 * Timer log results table view. All its behaviour comes from LazyViewImpl, typed to VTimerLog, and
 * it is built on the bus it shares with its presenter.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class TimerLogTableViewImpl extends LazyViewImpl<VTimerLog> implements TimerLogTableView {
	
	public TimerLogTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
}
