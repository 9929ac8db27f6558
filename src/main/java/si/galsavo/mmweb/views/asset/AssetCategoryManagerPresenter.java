/*
 * Extends the category search with insert and edit. It tracks the row chosen in the table, enables
 * edit only while a row is chosen, and opens the form with a new bean or with the entity loaded
 * again by its ID. The superclass constructor builds the filter and table first, so initView can
 * place its buttons on that table before the edit button state is set.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of asset categorys to their search; the table reloads after a save.
 */
public class AssetCategoryManagerPresenter extends AssetCategorySearchPresenter {

	private AssetCategoryManagerView view;
	/**
	 * Null when nothing is selected or when the selection's target class does not match
	 * AssetCategory.
	 */
	private AssetCategory selectedAssetCategory;

	public AssetCategoryManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssetCategoryManagerView view,
			AssetCategory assetCategoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, assetCategoryFilterData);
		this.view = view;
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditAssetCategoryButtonEnabled(Objects.nonNull(selectedAssetCategory));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showAssetCategoryFormView(new AssetCategory());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showAssetCategoryFormViewFromSelectedObject();
	}

	private void showAssetCategoryFormViewFromSelectedObject() {
		// Loads the entity by ID instead of passing the table row bean to the form.
		view.showAssetCategoryFormView(getEjbProxy().getUtils().findEntity(AssetCategory.class, selectedAssetCategory.getIdAssetCategory()));
	}

	/**
	 * The save is passed on to the caller, e.g. the asset form, which offers the new entry at once.
	 */
	@Subscribe
	public void handleEvent(AssetEvents.AssetCategoryWriteToDBSuccessEvent event) {
		getAssetCategoryTablePresenter().search();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A null bean, or a target class that AssetCategory cannot be assigned to, clears the
		// choice and disables edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(AssetCategory.class)) {
			selectedAssetCategory = (AssetCategory) event.getSelectedBean();
		} else {
			selectedAssetCategory = null;
		}
		setFieldsEnabledOrDisabled();
		// Selecting a row opens the form at once, so a single selection acts like pressing edit.
		if (Objects.nonNull(selectedAssetCategory)) {
			showAssetCategoryFormViewFromSelectedObject();
		}
	}
}
