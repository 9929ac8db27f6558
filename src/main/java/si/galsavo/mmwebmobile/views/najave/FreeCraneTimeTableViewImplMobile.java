/*
 * Displays free crane time rows through the LazyViewImplMobile base. It adds no behaviour of its
 * own and only fixes the row type to FreeCraneTimeData.
 */
package si.galsavo.mmwebmobile.views.najave;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.najave.FreeCraneTimeTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded table of the free crane times.
 */
public class FreeCraneTimeTableViewImplMobile extends LazyViewImplMobile<FreeCraneTimeData> implements FreeCraneTimeTableView {

	public FreeCraneTimeTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
