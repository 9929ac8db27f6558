/*
 * Search and clear clicks arrive as events on this presenter. A search reruns the table query from
 * the first page; a clear only empties the filter fields without searching. The filter bean and
 * the table presenter are exposed through getters for subclasses such as the manager presenter,
 * which reuses the table presenter to refresh after saves.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WarehouseMaterialGroupSearchPresenter extends BasePresenter {

	private WarehouseMaterialGroupSearchView view;
	/**
	 * The one instance handed both to the filter form and to the table presenter.
	 */
	private VSGrupe warehouseMaterialGroupFilterData;
	private WarehouseMaterialGroupTablePresenter warehouseMaterialGroupTablePresenter;

	public WarehouseMaterialGroupSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseMaterialGroupSearchView view, VSGrupe warehouseMaterialGroupFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.warehouseMaterialGroupFilterData = warehouseMaterialGroupFilterData;
		// init runs inside the constructor, before any subclass constructor body, so an override
		// of getDataSourceMap must not depend on subclass fields.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("MATERIAL_GROUPS"));
		view.init(warehouseMaterialGroupFilterData, getDataSourceMap());
		// Created only after view.init, so in the window the table lands under the filter form and
		// buttons.
		warehouseMaterialGroupTablePresenter = view.addWarehouseMaterialGroupTable(getProxy(), warehouseMaterialGroupFilterData);
		warehouseMaterialGroupTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Default is an empty map; a subclass may override it to supply list data sources for the
	 * filter fields.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		warehouseMaterialGroupTablePresenter.goToFirstPageAndSearch();
		// Called after the query, so the view acts on the refreshed results.
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public VSGrupe getWarehouseMaterialGroupFilterData() {
		return warehouseMaterialGroupFilterData;
	}

	public WarehouseMaterialGroupTablePresenter getWarehouseMaterialGroupTablePresenter() {
		return warehouseMaterialGroupTablePresenter;
	}
}
