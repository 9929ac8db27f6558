/*
 * Lazy view implementation for FreeCraneTimeData rows; all behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FreeCraneTimeTableViewImpl extends LazyViewImpl<FreeCraneTimeData> implements FreeCraneTimeTableView {

	/**
	 * Hands the presenter event bus and proxy straight to the base class.
	 */
	public FreeCraneTimeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
