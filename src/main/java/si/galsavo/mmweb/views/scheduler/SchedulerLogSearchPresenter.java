/*
 * Drives the scheduler-log search screen. On construction it sets the caption, puts a default
 * start date into the filter bean, builds the form and table from that same bean, and loads the
 * first page. Search clicks reload from page one. Clear clicks reset the fields and reload only in
 * the PC version.
 */
package si.galsavo.mmweb.views.scheduler;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class SchedulerLogSearchPresenter extends BasePresenter {
	
	private SchedulerLogSearchView view;
	private SchedulerLogTablePresenter schedulerLogTablePresenter;
	private SchedulerLog schedulerLogFilterData;
	
	public SchedulerLogSearchPresenter(EventBus globalEventBus,	EventBus presenterEventBus, 
			ProxyData proxy, SchedulerLogSearchView view, SchedulerLog schedulerLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.schedulerLogFilterData = schedulerLogFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SCHEDULE_NS"));
		// Must run before view.init and addSchedulerLogTable so the bound form shows the default
		// and the first query uses it.
		setDefaultFilterValues();
		view.init(schedulerLogFilterData, null);
		schedulerLogTablePresenter = view.addSchedulerLogTable(getProxy(), schedulerLogFilterData);
		schedulerLogTablePresenter.goToFirstPageAndSearch();
	}
	
	private void setDefaultFilterValues() {
		// Only a null start date is replaced, so a date the caller already set is kept.
		if (Objects.isNull(schedulerLogFilterData.getDateFromFilter())) {
			schedulerLogFilterData.setDateFromFilter(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		schedulerLogTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		// Outside the PC version, clearing only empties the fields, and the table keeps its rows
		// until the next search.
		if (getProxy().isPcVersion()) {
			schedulerLogTablePresenter.goToFirstPageAndSearch();
		}
	}

	public SchedulerLogTablePresenter getSchedulerLogTablePresenter() {
		return schedulerLogTablePresenter;
	}
}
