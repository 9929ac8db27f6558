/*
 * Adds row-selection tracking to the scheduler-log search screen. The parent constructor runs
 * first, so the filter form, the results table and the first search already exist before initView
 * is called here. Selection and right-click events arrive through the Guava bus subscriptions.
 */
package si.galsavo.mmweb.views.scheduler;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class SchedulerLogManagerPresenter extends SchedulerLogSearchPresenter {
	
	private SchedulerLogManagerView view;
	/**
	 * Holds the bean from the latest table selection event, or null when that event carried no
	 * bean or a target class that failed the check.
	 */
	private SchedulerLog selectedSchedulerLog;
	
	public SchedulerLogManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, SchedulerLogManagerView view, SchedulerLog schedulerLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, schedulerLogFilterData);
		this.view = view;
		init();
	}

	private void init() {
		view.initView();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom is called on the event's target class with SchedulerLog.class as the
		// argument. Events from tables of other bean types therefore reset the selection instead
		// of keeping the old row.
		if(event.getSelectedBean()!=null && event.getTargetClass().isAssignableFrom(SchedulerLog.class)) {
			 selectedSchedulerLog = (SchedulerLog) event.getSelectedBean();
		}
		else {
			selectedSchedulerLog = null;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean()!=null && event.getTargetClass().isAssignableFrom(SchedulerLog.class)) {
			 doActionOnSchedulerLogRightClick((SchedulerLog) event.getSelectedBean());
		}
	}
	
	private void doActionOnSchedulerLogRightClick(SchedulerLog schedulerLog) {
	}
}
