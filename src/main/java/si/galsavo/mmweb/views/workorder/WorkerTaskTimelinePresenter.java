/*
 * Runs a task calendar window over a VDelavci filter, reusing WorkerTaskTablePresenter for the
 * rows. The filter bean's timeline type, or WORKER when it is null, chooses the caption and which
 * column group is visible. The worker type shows the planned hours, planned cost and plan approval
 * columns. The timesheet type shows the actual hour, hours, cost and actual approval columns. The
 * columns are set before the first page loads, and the sifra filter field is given the full worker
 * list as its choices. Search and clear work as in the other search presenters.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.Nndelavc;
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
		// init runs inside the constructor, so a subclass's field assignments come after it; a
		// getDataSourceMap override must not depend on them.
		init();
	}

	/**
	 * The workers calendar shows the tasks by their planned hours, the timesheet calendar (and my
	 * timesheet) by their actual ones; the caption gives the calendar's working hours.
	 */
	private void init() {
		// A filter bean without a type behaves as the workers calendar. The filter bean itself is
		// not changed: its type stays null.
		Delavci.TimelineType timelineType = Objects.nonNull(workerTaskTimelineFilterData.getTimelineType())
				? workerTaskTimelineFilterData.getTimelineType() : Delavci.TimelineType.WORKER;
		// Caption is built as: translation, a space, the EJB's start time, " - ", the EJB's end
		// time, each formatted as 24-hour time.
		view.setViewCaption(getProxy().getTranslation(timelineType.isWorker() ? "WORKERS_CALENDAR" : "TIMESHEET_CALENDAR") + " "
				+ FormatUtils.formatLocalTimeIn24HourTime(getEjbProxy().getWorkerTask().getWorkerTaskTimelineTimeFrom()) + " - "
				+ FormatUtils.formatLocalTimeIn24HourTime(getEjbProxy().getWorkerTask().getWorkerTaskTimelineTimeTo()));
		view.init(workerTaskTimelineFilterData, getDataSourceMap());
		workerTaskTimelineTablePresenter = view.addWorkerTaskTimelineTable(getProxy(), workerTaskTimelineFilterData);
		// isWorker and isTimesheet are read separately, so a type for which both are false would
		// hide both groups, and one for which both are true would show both.
		for (String column : new String[] {VDelavci.HOURS_PLANNED, VDelavci.WORKER_COST_PLANNED, VDelavci.USER_APPROVED_PLAN, VDelavci.DATE_APPROVED_PLAN}) {
			workerTaskTimelineTablePresenter.getView().setColumnVisible(column, timelineType.isWorker());
		}
		for (String column : new String[] {VDelavci.HOUR_TO_ACTUAL, VDelavci.STEVILO_UR, VDelavci.WORKER_COST, VDelavci.USER_APPROVED_ACTUAL, VDelavci.DATE_APPROVED_ACTUAL}) {
			workerTaskTimelineTablePresenter.getView().setColumnVisible(column, timelineType.isTimesheet());
		}
		// Runs after the column visibility is set, so the first page already shows only the
		// columns for this type.
		workerTaskTimelineTablePresenter.goToFirstPageAndSearch();
	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Start 0, count Integer.MAX_VALUE, an empty Nndelavc filter and null sorting load every
		// worker in one call to fill the sifra selector.
		dataSourceMap.put("sifra", new ListDataSource<>(
				getEjbProxy().getWorker().getNndelavcFilterResultList(getMarinaProxy(), 0, Integer.MAX_VALUE, new Nndelavc(), null), Nndelavc.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The table filters by the same bean the form wraps, so the search starts again at page
		// one with the bean's current values.
		workerTaskTimelineTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the fields are reset; the table is not reloaded until the next search.
		view.clearAllFormFields();
	}

	public VDelavci getWorkerTaskTimelineFilterData() {
		return workerTaskTimelineFilterData;
	}

	public WorkerTaskTablePresenter getWorkerTaskTimelineTablePresenter() {
		return workerTaskTimelineTablePresenter;
	}
}
