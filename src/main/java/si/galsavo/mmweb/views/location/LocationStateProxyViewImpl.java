/*
 * Reuses the single-choice location window and adds three methods. Each asks the view shower to
 * open the marina state, berth income or attachment states view for a location id, on this
 * window's presenter bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyViewData;

/**
 * The location choice window; the chosen location's view opens on the caller's bus.
 */
public class LocationStateProxyViewImpl extends LocationSelectionFormViewImpl implements LocationStateProxyView {

	public LocationStateProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void showMarinaStateView(Long nnlocationId) {
		// A new MarinaStateFilterBindData is made on each call; none is kept in this window.
		getProxy().getViewShower().showMarinaStateView(getPresenterEventBus(), nnlocationId, new MarinaStateFilterBindData());
	}

	@Override
	public void showBerthIncomeView(Long nnlocationId) {
		// null is passed as the third argument.
		getProxy().getViewShower().showBerthIncomeView(getPresenterEventBus(), nnlocationId, null);
	}

	@Override
	public void showAttachmentStatesView(Long nnlocationId) {
		getProxy().getViewShower().showAttachmentStatesView(getPresenterEventBus(), nnlocationId);
	}
}
