/*
 * Sets up a worker search window in this order: caption, filter form bound to the filter bean,
 * then the table holding the same bean, then a first search. Search reloads from the first page,
 * and clear only empties the form fields without searching again. The filter bean and the table
 * presenter are exposed to subclasses such as the manager presenter.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WorkerSearchPresenter extends BasePresenter {

	private WorkerSearchView view;
	private Nndelavc workerFilterData;
	private WorkerTablePresenter workerTablePresenter;

	public WorkerSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerSearchView view, Nndelavc workerFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.workerFilterData = workerFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WORKERS_NP"));
		view.init(workerFilterData, getDataSourceMap());
		// Must follow view.init, so the table is added below the form and buttons.
		workerTablePresenter = view.addWorkerTable(getProxy(), workerFilterData);
		workerTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Called from init inside the constructor, so an override runs before the subclass's own
	 * fields are assigned.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		workerTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public Nndelavc getWorkerFilterData() {
		return workerFilterData;
	}

	public WorkerTablePresenter getWorkerTablePresenter() {
		return workerTablePresenter;
	}
}
