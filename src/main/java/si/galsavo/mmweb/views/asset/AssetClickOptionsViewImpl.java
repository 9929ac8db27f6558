/*
 * A window with three equal-width buttons for one asset: edit, notes and rentals. Each button is
 * built with the presenter bus and an event instance, and AssetClickOptionsPresenter subscribes to
 * those same event types. The show methods forward the same presenter bus to the view shower along
 * with the filter or entity they receive.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.GeneralNoteEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class AssetClickOptionsViewImpl extends BaseViewWindowImpl implements AssetClickOptionsView {

	private EditButton showAssetFormButton;
	private FileButton showGeneralNotesFormButton;
	private TableButton assetRentalsButton;
	
	public AssetClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// The buttons are created in initLayout during construction. So the visibility setters can
		// be called as soon as the constructor returns, which is what the presenter does in its
		// own constructor.
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		showAssetFormButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new AssetEvents.EditAssetEvent());
		// Each button gets the same 200-point width so all three line up, and the helper then
		// aligns the icon and caption to the left.
		showAssetFormButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showAssetFormButton, getProxy().getStyleGenerator());
		
		showGeneralNotesFormButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("NOTE_NP"), new GeneralNoteEvents.ShowGeneralNotesManagerViewEvent());
		showGeneralNotesFormButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showGeneralNotesFormButton, getProxy().getStyleGenerator());
		
		assetRentalsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ASSET_RENTAL_NP"), new AssetEvents.ShowAssetRentalManagerViewEvent());
		assetRentalsButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(assetRentalsButton, getProxy().getStyleGenerator());
		
		// The order of the arguments sets the on-screen order: edit, notes, rentals.
		getLayout().addComponents(showAssetFormButton, showGeneralNotesFormButton, assetRentalsButton);
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setShowGeneralNotesFormButtonVisible(boolean visible) {
		showGeneralNotesFormButton.setVisible(visible);
	}
	
	@Override
	public void setShowAssetFormButtonVisible(boolean visible) {
		showAssetFormButton.setVisible(visible);
	}
	
	@Override
	public void setAssetRentalsButtonVisible(boolean visible) {
		assetRentalsButton.setVisible(visible);
	}
	
	@Override
	public void showGeneralNotesManagerView(VNotes note) {
		// Besides the filter note, this passes VNotes.class to the view shower.
		getProxy().getViewShower().showGeneralNotesManagerView(getPresenterEventBus(), VNotes.class, note);
	}
	
	@Override
	public void showAssetFormView(Asset asset) {
		getProxy().getViewShower().showAssetFormView(getPresenterEventBus(), asset);
	}
	
	@Override
	public void showWorkOrderManagerView(VMDeNa mdena) {
		getProxy().getViewShower().showWorkOrderManagerView(getPresenterEventBus(), mdena);
	}
	
	@Override
	public void showAssetRentalManagerView(VAssetRental assetRental) {
		getProxy().getViewShower().showAssetRentalManagerView(getPresenterEventBus(), assetRental);
	}

}
