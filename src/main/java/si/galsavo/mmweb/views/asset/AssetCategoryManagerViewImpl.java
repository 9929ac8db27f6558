/*
 * Adds an insert button and an edit button to the category search window, in the table's page
 * navigation bar ahead of the paging controls. initView needs the table to exist already, and it
 * must run before setEditAssetCategoryButtonEnabled, which uses the edit button.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class AssetCategoryManagerViewImpl extends AssetCategorySearchViewImpl implements AssetCategoryManagerView {

	/**
	 * Only the edit button is kept as a field, because only its enabled state changes later.
	 */
	private EditButton editAssetCategoryButton;

	public AssetCategoryManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertAssetCategoryButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editAssetCategoryButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertAssetCategoryButton, editAssetCategoryButton);
		// Requires the table created by addAssetCategoryTable, which the search presenter calls
		// first.
		getAssetCategoryTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditAssetCategoryButtonEnabled(boolean enabled) {
		editAssetCategoryButton.setEnabled(enabled);
	}

	@Override
	public void showAssetCategoryFormView(AssetCategory assetCategory) {
		getProxy().getViewShower().showAssetCategoryFormView(getPresenterEventBus(), assetCategory);
	}
}
