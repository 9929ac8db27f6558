/*
 * Sets up the document search. The constructor stores the filter bean, then init sets the caption,
 * builds the filter form on that same bean and adds the table, whose presenter reads the bean for
 * every query. Because the form and the table share one bean, a search click simply reloads from
 * the first page, and clear empties the form fields.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WarehouseDocumentSearchPresenter extends BasePresenter {

	private WarehouseDocumentSearchView view;
	private VSDokument warehouseDocumentFilterData;
	private WarehouseDocumentTablePresenter warehouseDocumentTablePresenter;

	public WarehouseDocumentSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseDocumentSearchView view, VSDokument warehouseDocumentFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.warehouseDocumentFilterData = warehouseDocumentFilterData;
		// init runs inside the constructor, so an override of getDataSourceMap runs before the
		// subclass constructor body and sees subclass fields still unset.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("DOCUMENTS_NP"));
		view.init(warehouseDocumentFilterData, getDataSourceMap());
		warehouseDocumentTablePresenter = view.addWarehouseDocumentTable(getProxy(), warehouseDocumentFilterData);
		warehouseDocumentTablePresenter.goToFirstPageAndSearch();
	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		// Empty by default; a subclass may override it to hand lookup sources to the field
		// creator.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		warehouseDocumentTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public VSDokument getWarehouseDocumentFilterData() {
		return warehouseDocumentFilterData;
	}

	public WarehouseDocumentTablePresenter getWarehouseDocumentTablePresenter() {
		return warehouseDocumentTablePresenter;
	}
}
