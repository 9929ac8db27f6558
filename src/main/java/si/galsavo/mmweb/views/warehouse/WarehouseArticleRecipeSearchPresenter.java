/*
 * The filter bean passed in is shared. The view binds its form to the bean, and the table
 * presenter queries with it, so a search click only runs the table query again from the first page
 * with whatever the form wrote into the bean. init runs inside the constructor, so a subclass
 * constructor finds the table already built and searched. Clear empties the filter fields without
 * searching.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WarehouseArticleRecipeSearchPresenter extends BasePresenter {

	private WarehouseArticleRecipeSearchView view;
	private VSArtikliWarehouse warehouseArticleRecipeFilterData;
	private WarehouseArticleRecipeTablePresenter warehouseArticleRecipeTablePresenter;

	public WarehouseArticleRecipeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseArticleRecipeSearchView view, VSArtikliWarehouse warehouseArticleRecipeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.warehouseArticleRecipeFilterData = warehouseArticleRecipeFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("RECIPE_NS"));
		view.init(warehouseArticleRecipeFilterData, getDataSourceMap());
		warehouseArticleRecipeTablePresenter = view.addWarehouseArticleRecipeTable(getProxy(), warehouseArticleRecipeFilterData);
		warehouseArticleRecipeTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * The map is empty because the filter fields need no list data. An override runs from this
	 * constructor, before a subclass's own fields are set.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The table reads the filter bean on each query, so nothing is passed here.
		warehouseArticleRecipeTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public VSArtikliWarehouse getWarehouseArticleRecipeFilterData() {
		return warehouseArticleRecipeFilterData;
	}

	public WarehouseArticleRecipeTablePresenter getWarehouseArticleRecipeTablePresenter() {
		return warehouseArticleRecipeTablePresenter;
	}
}
