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
 * search and then the receive or the contract return.
 */
public class VesselContractReturnProxyViewImpl extends BaseViewWindowImpl implements VesselContractReturnProxyView {

	private Window vesselOwnerSearchView;

	public VesselContractReturnProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		setVisible(false);
	}

	/**
	 * The window is kept so closeVesselOwnerSearchView can close it; its clicked row comes back on
	 * this bus.
	 */
	@Override
	public void showVesselOwnerSearchView(VKupciPlovila kupciPlovilaFilterData) {
		vesselOwnerSearchView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData,
				VesselContractReturnProxyPresenter.class, true, false);
	}

	@Override
	public void closeVesselOwnerSearchView() {
		if (vesselOwnerSearchView != null) {
			vesselOwnerSearchView.close();
		}
	}

	@Override
	public void showVesselContractReturnView(Long idPlovila, List<Long> selectedIdPrivezList) {
		getProxy().getViewShower().showVesselContractReturnView(getPresenterEventBus(), idPlovila, selectedIdPrivezList);
	}

	@Override
	public void showVesselReceiveView(Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila) {
		getProxy().getViewShower().showVesselReceiveView(getPresenterEventBus(), dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila);
	}
}
