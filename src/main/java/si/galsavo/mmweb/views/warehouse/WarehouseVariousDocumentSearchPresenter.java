/*
 * Presenter for the document search window, holding a single filter bean that both the view's form
 * and the table presenter get. The constructor runs init at once, which sets the caption, builds
 * the form, adds the table and runs the first search. Subclass constructors therefore run after
 * the table exists. Search and clear clicks arrive as events on the presenter bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WarehouseVariousDocumentSearchPresenter extends BasePresenter {

	private WarehouseVariousDocumentSearchView view;
	/**
	 * The same instance goes to the form and to the table presenter, and the table's queries read
	 * it when they run.
	 */
	private VSRazniDok warehouseVariousDocumentFilterData;
	private WarehouseVariousDocumentTablePresenter warehouseVariousDocumentTablePresenter;

	public WarehouseVariousDocumentSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseVariousDocumentSearchView view, VSRazniDok warehouseVariousDocumentFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.warehouseVariousDocumentFilterData = warehouseVariousDocumentFilterData;
		// Runs before any subclass constructor body, so overridden hooks such as getDataSourceMap
		// must not rely on subclass fields.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("DOCUMENTS_NP"));
		// Builds the form before the table is added, so the table lands below the filter and
		// buttons in the layout.
		view.init(warehouseVariousDocumentFilterData, getDataSourceMap());
		warehouseVariousDocumentTablePresenter = view.addWarehouseVariousDocumentTable(getProxy(), warehouseVariousDocumentFilterData);
		warehouseVariousDocumentTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Empty by default; a subclass can override it to give the form's fields their choice lists.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Always starts again at page one, since a changed filter can leave fewer pages than
		// before.
		warehouseVariousDocumentTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only empties the three fields; no search runs until the user searches again.
		view.clearAllFormFields();
	}

	public VSRazniDok getWarehouseVariousDocumentFilterData() {
		return warehouseVariousDocumentFilterData;
	}

	public WarehouseVariousDocumentTablePresenter getWarehouseVariousDocumentTablePresenter() {
		return warehouseVariousDocumentTablePresenter;
	}
}
