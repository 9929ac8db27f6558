/*
 * Vaadin rental search window with insert and edit buttons placed in the table's page navigation
 * bar, plus opening of the rental form through the proxy's view shower. Each button posts its
 * event on the presenter bus, where the manager presenter listens. The buttons exist only after
 * initView, so the enable and visibility setters need initView to have run first.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class AssetRentalManagerViewImpl extends AssetRentalSearchViewImpl implements AssetRentalManagerView {

	private InsertButton insertAssetRentalButton;
	private EditButton editAssetRentalButton;

	public AssetRentalManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);

		// Each button is built with its own event instance and the presenter bus, which is the bus
		// the manager presenter's insert and edit handlers listen on.
		insertAssetRentalButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new AssetEvents.InsertAssetRentalEvent());
		editAssetRentalButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new AssetEvents.EditAssetRentalEvent());

		buttonsLayout.addComponents(new Component[] {insertAssetRentalButton, editAssetRentalButton});
		
		// Relies on addAssetRentalTable having run during the superclass setup; before that
		// getAssetRentalTableView returns null.
		getAssetRentalTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertAssetRentalButtonEnabled(boolean enabled) {
		insertAssetRentalButton.setEnabled(enabled);
	}

	@Override
	public void setEditAssetRentalButtonEnabled(boolean enabled) {
		editAssetRentalButton.setEnabled(enabled);
	}

	@Override
	public void setInsertAssetRentalButtonVisible(boolean visible) {
		insertAssetRentalButton.setVisible(visible);
	}

	@Override
	public void showAssetRentalFormView(AssetRental assetRental) {
		// The form receives this window's presenter bus, the same bus the manager presenter
		// subscribes to for the save success event.
		getProxy().getViewShower().showAssetRentalFormView(getPresenterEventBus(), assetRental);
	}
}
