package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Presenter of the first step of the portal's reservation process. Only its type is used: the
 * portal's main view names it as the result of showReservationProcessFirstViewAsProxy, and nothing
 * in this program opens that step.
 */
public class ReservationProcessFirstPresenter extends BasePresenter {

	public ReservationProcessFirstPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BaseView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
	}
}
