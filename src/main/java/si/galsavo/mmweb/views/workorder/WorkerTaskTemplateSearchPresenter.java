/*
 * Runs the worker template search window from inside its constructor. It sets the caption and
 * builds the filter form around the caller's VNndelavcTemplate bean. It then gets a table
 * presenter that filters by that same bean instance, and loads page one. Search reloads from page
 * one, and clear only empties the fields. The manager subclass reads the filter bean and refreshes
 * the table through the getters.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WorkerTaskTemplateSearchPresenter extends BasePresenter {

	private WorkerTaskTemplateSearchView view;
	private VNndelavcTemplate workerTaskTemplateFilterData;
	private WorkerTaskTemplateTablePresenter workerTaskTemplateTablePresenter;

	public WorkerTaskTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerTaskTemplateSearchView view, VNndelavcTemplate workerTaskTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.workerTaskTemplateFilterData = workerTaskTemplateFilterData;
		// init runs inside the constructor, so a subclass's field assignments come after it; a
		// getDataSourceMap override must not depend on them.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WORKERS_NP"));
		view.init(workerTaskTemplateFilterData, getDataSourceMap());
		workerTaskTemplateTablePresenter = view.addWorkerTaskTemplateTable(getProxy(), workerTaskTemplateFilterData);
		workerTaskTemplateTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Returns an empty map, so workerCode and userComment get no list source from this class;
	 * subclasses may override it.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The table presenter filters by the same bean the form wraps, so a search starts again at
		// page one with the bean's current values.
		workerTaskTemplateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the fields are reset; the table is not reloaded.
		view.clearAllFormFields();
	}

	public VNndelavcTemplate getWorkerTaskTemplateFilterData() {
		return workerTaskTemplateFilterData;
	}

	public WorkerTaskTemplateTablePresenter getWorkerTaskTemplateTablePresenter() {
		return workerTaskTemplateTablePresenter;
	}
}
