/*
 * Builds the asset manager window on top of the search window. Requests to open the form or the
 * options are forwarded to the shared view shower, together with this window's presenter event
 * bus.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The asset search window with an insert button in the table's navigation bar.
 */
public class AssetManagerViewImpl extends AssetSearchViewImpl implements AssetManagerView {

	public AssetManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		InsertButton insertAssetButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		// Needs the table to exist already, since it goes through the asset table view to its page
		// navigation component; the button is placed before the page controls.
		getAssetTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(insertAssetButton);
	}

	@Override
	public void showAssetFormView(Asset asset) {
		getProxy().getViewShower().showAssetFormView(getPresenterEventBus(), asset);
	}

	@Override
	public void showAssetClickOptionsView(VAsset asset) {
		getProxy().getViewShower().showAssetClickOptionsView(getPresenterEventBus(), asset);
	}
}
