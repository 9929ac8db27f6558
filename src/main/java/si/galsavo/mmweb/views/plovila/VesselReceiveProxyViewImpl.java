/*
 * A hidden window that the receive proxy presenter drives. It opens the owner and vessel search
 * with the presenter's bus, naming the receive proxy presenter as caller. It keeps that search
 * window so it can close it once a vessel is picked. It then opens the vessel receive window with
 * the period, berths, owner, vessel and ports handed in.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Window;

import java.util.Date;
import java.util.List;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Never shown: setVisible(false) and width -1 keep the window hidden while it opens the vessel
 * search and the receive.
 */
public class VesselReceiveProxyViewImpl extends BaseViewWindowImpl implements VesselReceiveProxyView {

	/**
	 * Stays null until showVesselOwnerSearchView runs.
	 */
	private Window vesselOwnerSearchView;

	public VesselReceiveProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		setVisible(false);
	}

	@Override
	public void showVesselOwnerSearchView(VKupciPlovila kupciPlovilaFilterData) {
		vesselOwnerSearchView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData,
				VesselReceiveProxyPresenter.class, true, false);
	}

	@Override
	public void closeVesselOwnerSearchView() {
		// If the search was never opened the field is still null, and closing does nothing.
		if (vesselOwnerSearchView != null) {
			vesselOwnerSearchView.close();
		}
	}

	@Override
	public void showVesselReceiveView(Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila,
			String lastPort, String nextPort) {
		getProxy().getViewShower().showVesselReceiveView(getPresenterEventBus(), dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila,
				lastPort, nextPort);
	}
}
