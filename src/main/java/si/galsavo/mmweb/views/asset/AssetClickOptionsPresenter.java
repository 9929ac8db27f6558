/*
 * Shows a small options menu for one asset row and turns each button event into opening a
 * follow-up view for that asset. Each handler closes the menu first, then builds an entity or
 * filter keyed by the row's asset id and passes it to the view.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.GeneralNoteEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class AssetClickOptionsPresenter extends BasePresenter {

	private AssetClickOptionsView view;
	private VAsset asset;

	public AssetClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AssetClickOptionsView view, VAsset asset) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.asset = asset;
		// The caption joins the OPTION_NP and NOTE_NP translations with " - "; all three buttons
		// are then made visible.
		view.setViewCaption(proxy.getTranslation("OPTION_NP") + " - " + proxy.getTranslation("NOTE_NP"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		view.setShowGeneralNotesFormButtonVisible(true);
		view.setShowAssetFormButtonVisible(true);
		view.setAssetRentalsButtonVisible(true);
	}

	@Subscribe
	public void handleEvent(AssetEvents.EditAssetEvent event) {
		view.closeView();
		// Loads the full Asset entity by the row's id, because the form works on Asset rather than
		// on the VAsset row this presenter holds.
		Asset assetObj = getEjbProxy().getUtils().findEntity(Asset.class, asset.getIdAsset());
		view.showAssetFormView(assetObj);
	}
	
	@Subscribe
	public void handleEvent(GeneralNoteEvents.ShowGeneralNotesManagerViewEvent event) {
		view.closeView();
		VNotes notes = new VNotes();
		// Notes are tied to an asset by the table name "ASSET" plus the asset id as master key,
		// the same pairing AssetFormPresenter uses.
		notes.setTablename("ASSET");
		notes.setIdMaster(asset.getIdAsset());
		view.showGeneralNotesManagerView(notes);
	}
	
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetRentalManagerViewEvent event) {
		view.closeView();
		VAssetRental assetRentalFilterData = new VAssetRental();
		assetRentalFilterData.setIdAsset(asset.getIdAsset());
		view.showAssetRentalManagerView(assetRentalFilterData);
	}
	
}
