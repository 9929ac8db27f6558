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
public class WorkerTaskTimelinePresenter extends BasePresenter {

	private WorkerTaskTimelineView view;
	private VDelavci workerTaskTimelineFilterData;
	private WorkerTaskTablePresenter workerTaskTimelineTablePresenter;

	public WorkerTaskTimelinePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerTaskTimelineView view, VDelavci workerTaskTimelineFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.workerTaskTimelineFilterData = workerTaskTimelineFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WORKERS_NP"));
		view.init(workerTaskTimelineFilterData, getDataSourceMap());
		workerTaskTimelineTablePresenter = view.addWorkerTaskTimelineTable(getProxy(), workerTaskTimelineFilterData);
		workerTaskTimelineTablePresenter.goToFirstPageAndSearch();
	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		workerTaskTimelineTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public VDelavci getWorkerTaskTimelineFilterData() {
		return workerTaskTimelineFilterData;
	}

	public WorkerTaskTablePresenter getWorkerTaskTimelineTablePresenter() {
		return workerTaskTimelineTablePresenter;
	}
}
