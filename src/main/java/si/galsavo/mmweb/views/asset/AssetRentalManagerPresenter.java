/*
 * Adds insert and edit actions to the rental search window, driven by events on the presenter bus.
 * A table selection stores the chosen rental row, switches the edit button on or off and opens the
 * rental form for that row. The insert event builds a new rental prefilled from the filter data,
 * and a successful save reruns the table search from page one. The superclass constructor runs
 * first and creates the table and its first search, so the view's initView, which attaches buttons
 * to that table, must come after it.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class AssetRentalManagerPresenter extends AssetRentalSearchPresenter {

	private AssetRentalManagerView view;

	/**
	 * Null until a rental row is selected, and reset to null when a selection is cleared or is not
	 * a rental row; while null the edit button is disabled.
	 */
	private VAssetRental selectedAssetRental;

	public AssetRentalManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AssetRentalManagerView view, VAssetRental assetRentalFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, assetRentalFilterData);
		this.view = view;
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setInsertAssetRentalButtonEnabled(true);
		view.setEditAssetRentalButtonEnabled(Objects.nonNull(selectedAssetRental));
	}

	private void setFieldsVisibility() {
		// The insert button is shown only when the filter is tied to a boat or an owner, because a
		// new rental takes its owner from one of these.
		view.setInsertAssetRentalButtonVisible(Objects.nonNull(getAssetRentalFilterData().getIdPlovila())
				|| Objects.nonNull(getAssetRentalFilterData().getIdLastnika()));
	}

	/*---------- Insert asset rental ----------------*/
	@Subscribe
	public void handleEvent(AssetEvents.InsertAssetRentalEvent event) {
		AssetRental assetRental = new AssetRental();
		assetRental.setIdAsset(getAssetRentalFilterData().getIdAsset());
		assetRental.setIdPlovila(getAssetRentalFilterData().getIdPlovila());
		// The owner comes from the filter's owner id when set; otherwise the boat is looked up and
		// its owner used. For example, with only idPlovila 7 set, boat 7's owner is used, and if
		// no boat 7 is found the owner stays null.
		if (Objects.nonNull(getAssetRentalFilterData().getIdLastnika())) {
			assetRental.setIdLastnika(getAssetRentalFilterData().getIdLastnika());
		} else if (Objects.nonNull(getAssetRentalFilterData().getIdPlovila())) {
			Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, getAssetRentalFilterData().getIdPlovila());
			assetRental.setIdLastnika(Objects.nonNull(boat) ? boat.getIdLastnika() : null);
		}
		
		view.showAssetRentalFormView(assetRental);
	}

	/*---------- Edit asset rental ----------------*/
	@Subscribe
	public void handleEvent(AssetEvents.EditAssetRentalEvent event) {
		showAssetRentalFormViewFromSelectedObject();
	}

	private void showAssetRentalFormViewFromSelectedObject() {
		// Loads the full AssetRental entity by id, because the selected row is only a VAssetRental
		// view row.
		AssetRental assetRental = getEjbProxy().getUtils().findEntity(AssetRental.class, selectedAssetRental.getIdAssetRental());
		view.showAssetRentalFormView(assetRental);
	}

	/*---------- Asset rental saved ----------------*/
	@Subscribe
	public void handleEvent(AssetEvents.AssetRentalWriteToDBSuccessEvent event) {
		// Returns the table to page one so the saved row shows up, then forwards the same event to
		// the global bus for listeners outside this window.
		getAssetRentalTablePresenter().goToFirstPageAndSearch();
		getGlobalEventBus().post(event);
	}

	/*---------- Table events ---------- */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The row is accepted only when a bean is present and the event targets the VAssetRental
		// type; any other selection clears the stored row.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VAssetRental.class)) {
			selectedAssetRental = (VAssetRental) event.getSelectedBean();
		} else {
			selectedAssetRental = null;
		}
		doActionOnAssetRentalSelection();
	}

	private void doActionOnAssetRentalSelection() {
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedAssetRental)) {
			// Selecting a row opens its form at once, the same as pressing edit.
			showAssetRentalFormViewFromSelectedObject();
		}
	}
}
