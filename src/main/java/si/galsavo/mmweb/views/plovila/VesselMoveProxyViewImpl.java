/*
 * Hidden window that opens the vessel-owner search or the vessel move through the proxy's view
 * shower, passing its presenter bus. It keeps the search window so that it can close it once a
 * vessel is picked.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Window;

import java.util.List;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Never shown: setVisible(false) and width -1 keep the window hidden while it opens the vessel
 * search and the move.
 */
public class VesselMoveProxyViewImpl extends BaseViewWindowImpl implements VesselMoveProxyView {

	/**
	 * Null until the search opens; closing does nothing before then.
	 */
	private Window vesselOwnerSearchView;

	public VesselMoveProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		setVisible(false);
	}

	@Override
	public void showVesselOwnerSearchView(VKupciPlovila kupciPlovilaFilterData) {
		vesselOwnerSearchView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData,
				VesselMoveProxyPresenter.class, true, false);
	}

	@Override
	public void closeVesselOwnerSearchView() {
		if (vesselOwnerSearchView != null) {
			vesselOwnerSearchView.close();
		}
	}

	@Override
	public void showVesselMoveView(Long idPlovila, List<Long> selectedIdPrivezList) {
		getProxy().getViewShower().showVesselMoveView(getPresenterEventBus(), idPlovila, selectedIdPrivezList);
	}
}
