/*
 * Scheduler-log results table built on the generic lazy table view. The presenter calls
 * addCellStyleGenerator after initView, and here that call adds no styling.
 */
package si.galsavo.mmweb.views.scheduler;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class SchedulerLogTableViewImpl extends LazyViewImpl<SchedulerLog> implements SchedulerLogTableView {

	public SchedulerLogTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void addCellStyleGenerator() {
	}
}
