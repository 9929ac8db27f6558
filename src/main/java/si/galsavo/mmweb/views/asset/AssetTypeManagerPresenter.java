/*
 * Keeps track of the row picked in the table and enables the edit button from it. Picking a row
 * both enables edit and opens the form at once, with the record read again by id; the edit button
 * reopens it the same way. After a save, the handler reruns the table search and posts the same
 * event again on the global bus.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.AssetType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of asset types to their search; the table reloads after a save.
 */
public class AssetTypeManagerPresenter extends AssetTypeSearchPresenter {

	private AssetTypeManagerView view;
	/**
	 * Null until an AssetType selection arrives; it is reset to null when the selection is cleared
	 * or belongs to another class.
	 */
	private AssetType selectedAssetType;

	public AssetTypeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetTypeManagerView view,
			AssetType assetTypeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, assetTypeFilterData);
		this.view = view;
		view.initView();
		// Called once here so the edit button starts disabled, since no row has been selected yet.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditAssetTypeButtonEnabled(Objects.nonNull(selectedAssetType));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showAssetTypeFormView(new AssetType());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showAssetTypeFormViewFromSelectedObject();
	}

	private void showAssetTypeFormViewFromSelectedObject() {
		// Reads the record again by its id rather than handing the table's bean to the form;
		// selectedAssetType must be non-null here.
		view.showAssetTypeFormView(getEjbProxy().getUtils().findEntity(AssetType.class, selectedAssetType.getIdAssetType()));
	}

	/**
	 * The save is passed on to the caller, e.g. the asset form, which offers the new entry at once.
	 */
	@Subscribe
	public void handleEvent(AssetEvents.AssetTypeWriteToDBSuccessEvent event) {
		getAssetTypeTablePresenter().search();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(AssetType.class)) {
			selectedAssetType = (AssetType) event.getSelectedBean();
		} else {
			selectedAssetType = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedAssetType)) {
			showAssetTypeFormViewFromSelectedObject();
		}
	}
}
