/*
 * Runs the simple task search window from inside its constructor. It sets the caption and builds
 * the filter form around the caller's VDelavci bean. It then gets a table presenter from the view
 * that filters by that same bean instance, and loads page one. Search reloads the table from page
 * one, and clear only empties the form fields. The manager subclass uses the two getters to read
 * the filter and to refresh the table.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WorkerTaskSimpleSearchPresenter extends BasePresenter {

	private WorkerTaskSimpleSearchView view;
	private VDelavci workerTaskSimpleFilterData;
	private WorkerTaskTablePresenter workerTaskSimpleTablePresenter;

	public WorkerTaskSimpleSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerTaskSimpleSearchView view, VDelavci workerTaskSimpleFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.workerTaskSimpleFilterData = workerTaskSimpleFilterData;
		// init runs inside this constructor, so a subclass's own field assignments have not
		// happened yet while init runs. A getDataSourceMap override must not depend on them.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WORKERS_NP"));
		view.init(workerTaskSimpleFilterData, getDataSourceMap());
		workerTaskSimpleTablePresenter = view.addWorkerTaskSimpleTable(getProxy(), workerTaskSimpleFilterData);
		workerTaskSimpleTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Returns an empty map, so no filter property gets a list source from this class. Subclasses
	 * may override this to supply one.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The table presenter holds the same filter bean the form was built on, so a search runs
		// with the bean's current values, starting again at page one.
		workerTaskSimpleTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the view's fields are reset; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	public VDelavci getWorkerTaskSimpleFilterData() {
		return workerTaskSimpleFilterData;
	}

	public WorkerTaskTablePresenter getWorkerTaskSimpleTablePresenter() {
		return workerTaskSimpleTablePresenter;
	}
}
