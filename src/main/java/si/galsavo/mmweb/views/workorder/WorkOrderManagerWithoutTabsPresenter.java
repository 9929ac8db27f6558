package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The work order manager with the filter it is opened with (for example open work orders only).
 */
public class WorkOrderManagerWithoutTabsPresenter extends WorkOrderManagerPresenter {

	public WorkOrderManagerWithoutTabsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkOrderManagerWithoutTabsView view, VMDeNa mDeNaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, mDeNaFilterData);
	}
}
