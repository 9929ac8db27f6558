/*
 * A mobile asset rental manager: it reuses the search view it extends and adds insert and edit
 * buttons in the navigation bar's right slot, posting InsertAssetRentalEvent and
 * EditAssetRentalEvent to the presenter bus. The buttons exist only after initView, so the enable
 * and visibility setters need initView to run first. showAssetRentalFormView opens the form for a
 * given rental through the mobile view shower.
 */
package si.galsavo.mmwebmobile.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.views.asset.AssetRentalManagerView;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class AssetRentalManagerViewImplMobile extends AssetRentalSearchViewImplMobile implements AssetRentalManagerView {

	private InsertButton insertAssetRentalButton;
	private EditButton editAssetRentalButton;
	
	public AssetRentalManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);

		// Both buttons get an empty caption string, so their text is blank.
		insertAssetRentalButton = new InsertButton(getPresenterEventBus(), "", new AssetEvents.InsertAssetRentalEvent());
		editAssetRentalButton = new EditButton(getPresenterEventBus(), "", new AssetEvents.EditAssetRentalEvent());
		buttonsLayout.addComponents(new Component[]{insertAssetRentalButton, editAssetRentalButton});
		
		// The button row becomes the right component of the navigation bar.
		setRightComponent(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void setInsertAssetRentalButtonEnabled(boolean isEnabled) {
		insertAssetRentalButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setEditAssetRentalButtonEnabled(boolean isEnabled) {
		editAssetRentalButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setInsertAssetRentalButtonVisible(boolean isVisible) {
		insertAssetRentalButton.setVisible(isVisible);
	}
	
	@Override
	public void showAssetRentalFormView(AssetRental assetRental) {
		getProxy().getViewShowerMobile().showAssetRentalFormView(getPresenterEventBus(), assetRental);
	}
	
}
