/*
 * LazyViewImpl for TimerData with no additions; TimerDataTablePresenter configures it through
 * initView.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class TimerDataTableViewImpl extends LazyViewImpl<TimerData> implements TimerDataTableView {

	public TimerDataTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
