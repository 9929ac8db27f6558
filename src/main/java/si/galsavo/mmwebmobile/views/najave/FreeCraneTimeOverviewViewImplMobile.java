/*
 * Shows free crane times on a mobile screen by building a table view and its presenter on request
 * and placing the table in this view's layout.
 */
package si.galsavo.mmwebmobile.views.najave;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.najave.FreeCraneTimeOverviewView;
import si.galsavo.mmweb.views.najave.FreeCraneTimeTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;

/**
 * Mobile screen that lists the free crane times in a table; a row click goes to the presenter.
 */
public class FreeCraneTimeOverviewViewImplMobile extends BaseViewNavigationImplMobile implements FreeCraneTimeOverviewView {

	public FreeCraneTimeOverviewViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public FreeCraneTimeTablePresenter addFreeCraneTimeTable(ProxyData proxyData, FreeCraneTimeFilterData freeCraneTimeFilterData) {
		// Each call makes a new bus that links the table view with its own presenter, and the
		// overview's presenter bus is passed as the presenter's first, outer bus. Each call adds
		// one more table to the layout, and the caller keeps the returned presenter.
		EventBus localEventBus = new EventBus();
		FreeCraneTimeTableViewImplMobile tableViewImpl = new FreeCraneTimeTableViewImplMobile(localEventBus, getProxy());
		FreeCraneTimeTablePresenter tablePresenter = new FreeCraneTimeTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				tableViewImpl, freeCraneTimeFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
}
