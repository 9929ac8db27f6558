/*
 * The edit button is kept in a field so the presenter can enable and disable it later; the insert
 * button needs no later access. Opening a form goes through the shared view shower with the
 * presenter bus.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.AssetType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class AssetTypeManagerViewImpl extends AssetTypeSearchViewImpl implements AssetTypeManagerView {

	private EditButton editAssetTypeButton;

	public AssetTypeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertAssetTypeButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editAssetTypeButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertAssetTypeButton, editAssetTypeButton);
		// Needs the table view made by addAssetTypeTable, which the search presenter's constructor
		// calls before the manager presenter calls initView.
		getAssetTypeTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditAssetTypeButtonEnabled(boolean enabled) {
		// The manager presenter calls initView before its first call here, so the button field is
		// set by then.
		editAssetTypeButton.setEnabled(enabled);
	}

	@Override
	public void showAssetTypeFormView(AssetType assetType) {
		getProxy().getViewShower().showAssetTypeFormView(getPresenterEventBus(), assetType);
	}
}
