/*
 * Timer-log search window used by the log manager; it adds no components, so setup does nothing
 * and closing just closes the window.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class TimerLogManagerViewImpl extends TimerLogSearchViewImpl implements TimerLogManagerView{

	public TimerLogManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		//ne rabi
	}

	@Override
	public void closeView() {
		close();
	}
}
