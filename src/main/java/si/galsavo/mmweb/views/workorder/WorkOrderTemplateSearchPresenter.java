/*
 * Template search. init captions the window, builds the form over the filter bean, adds the table
 * on the same bean and loads its first page. The getters expose that bean and the table presenter
 * to the caller.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WorkOrderTemplateSearchPresenter extends BasePresenter {

	private WorkOrderTemplateSearchView view;
	private VWorkOrderTemplate workOrderTemplateFilterData;
	private WorkOrderTemplateTablePresenter workOrderTemplateTablePresenter;

	public WorkOrderTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkOrderTemplateSearchView view, VWorkOrderTemplate workOrderTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.workOrderTemplateFilterData = workOrderTemplateFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TEMPLATE_NP"));
		view.init(workOrderTemplateFilterData, getDataSourceMap());
		workOrderTemplateTablePresenter = view.addWorkOrderTemplateTable(getProxy(), workOrderTemplateFilterData);
		workOrderTemplateTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Protected so a subclass can supply choice lists; this class gives none.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		workOrderTemplateTablePresenter.goToFirstPageAndSearch();
		// After reloading from page one, the view is told through showResultsOnSearch that a
		// search ran.
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing does not search again; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	public VWorkOrderTemplate getWorkOrderTemplateFilterData() {
		return workOrderTemplateFilterData;
	}

	public WorkOrderTemplateTablePresenter getWorkOrderTemplateTablePresenter() {
		return workOrderTemplateTablePresenter;
	}
}
