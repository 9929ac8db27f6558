/*
 * Assembles the berth selection window: on request it creates the selection panel with its own
 * presenter and places it above the shared cancel and confirm buttons.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the berth selection (the fitting berths' table and the chosen ones) and the cancel
 * and confirm buttons.
 */
public class BerthSelectionViewImpl extends BaseViewWindowImpl implements BerthSelectionView {

	public BerthSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public BerthSelectionMainPresenter addBerthSelectionMainView(ProxyData proxyData, List<Long> selectedIdPrivezList,
			Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		// The panel gets a private bus for its presenter. This window's presenter bus becomes that
		// presenter's outer bus and also drives the button layout.
		EventBus berthSelectionEventBus = new EventBus();
		BerthSelectionMainViewImpl berthSelectionView = new BerthSelectionMainViewImpl(berthSelectionEventBus, getProxy());
		BerthSelectionMainPresenter berthSelectionMainPresenter = new BerthSelectionMainPresenter(getPresenterEventBus(),
				berthSelectionEventBus, proxyData, berthSelectionView, selectedIdPrivezList, nnprivezFilterData, rezervacFilterData);
		// Both are added in one call, so the buttons always sit under the panel.
		getLayout().addComponents(berthSelectionView, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
		return berthSelectionMainPresenter;
	}

	@Override
	public void showWarning(String warning) {
		// The warning is raised through the window manager on this window's presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
