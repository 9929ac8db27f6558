package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import java.util.Objects;

import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The F&B orders at the bar: the filter starts on the open orders of the user's F&B location, and
 * a quick order opens a new order at once.
 */
public class FbTouchOrderManagerPresenter extends FbOrderManagerPresenter {

	private FbTouchOrderManagerView view;

	public FbTouchOrderManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbTouchOrderManagerView view,
			VFbOrder fbOrderFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, getFilterDataForOpenOrders(proxy, fbOrderFilterData));
		this.view = view;
	}

	private static VFbOrder getFilterDataForOpenOrders(ProxyData proxy, VFbOrder fbOrderFilterData) {
		VFbOrder filterData = Objects.isNull(fbOrderFilterData) ? new VFbOrder() : fbOrderFilterData;
		proxy.getEjbProxy().getFbOrder().setDefaultFbOrderFilterDataForOpenOrders(filterData, proxy.getMarinaProxy());
		return filterData;
	}

	public void showFbTouchOrderFormForQuickOrders() {
		view.showFbOrderFormView(new FbOrder());
	}
}
