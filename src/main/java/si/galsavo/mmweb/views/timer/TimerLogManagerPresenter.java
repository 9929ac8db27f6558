/*
 * Log-manager presenter on top of the timer-log search presenter: the inherited constructor sets
 * up the search, and this class then only asks the view to finish its own setup.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyData;

public class TimerLogManagerPresenter extends TimerLogSearchPresenter{

	private TimerLogManagerView view;
	
	public TimerLogManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, TimerLogManagerView view, VTimerLog timerLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, timerLogFilterData);
		this.view = view;
		init();
	}
	
	private void init() {
		view.initView();
	}
}
