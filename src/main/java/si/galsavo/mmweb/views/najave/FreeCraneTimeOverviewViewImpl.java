/*
 * Builds the free crane time window around a single lazy table. The table's presenter is created
 * here and returned, so the overview presenter can start the first search.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Window with the free times' table. The caller keeps the window and closes it once a time is
 * taken.
 */
public class FreeCraneTimeOverviewViewImpl extends BaseViewWindowImpl implements FreeCraneTimeOverviewView {

	public FreeCraneTimeOverviewViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public FreeCraneTimeTablePresenter addFreeCraneTimeTable(ProxyData proxyData, FreeCraneTimeFilterData freeCraneTimeFilterData) {
		// The table has a bus of its own that carries its view events to its presenter only. The
		// window's bus is passed to that presenter as its global bus.
		EventBus localEventBus = new EventBus();
		FreeCraneTimeTableViewImpl tableViewImpl = new FreeCraneTimeTableViewImpl(localEventBus, getProxy());
		FreeCraneTimeTablePresenter tablePresenter = new FreeCraneTimeTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				tableViewImpl, freeCraneTimeFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
}
