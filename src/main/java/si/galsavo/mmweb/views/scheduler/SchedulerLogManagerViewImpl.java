/*
 * Manager window for scheduler logs, reusing the inherited search form and results table. initView
 * adds nothing, and closeView delegates to the inherited close().
 */
package si.galsavo.mmweb.views.scheduler;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class SchedulerLogManagerViewImpl extends SchedulerLogSearchViewImpl implements SchedulerLogManagerView {

	public SchedulerLogManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
	}

	@Override
	public void closeView() {
		close();
	}
}
