package si.galsavo.mmweb.views.base;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.data.ProxyData;

/**
 * Base of every presenter. The presenter listens on its own bus (presenterEventBus), where its
 * view posts the user's actions; results for the caller go out on the caller's bus
 * (globalEventBus). The view is held by the subclass under its own type.
 */
public class BasePresenter {

	private EventBus globalEventBus;
	private EventBus presenterEventBus;
	private ProxyData proxy;

	public BasePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BaseView view) {
		this.globalEventBus = globalEventBus;
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
		presenterEventBus.register(this);
	}

	public EventBus getGlobalEventBus() {
		return globalEventBus;
	}

	public EventBus getPresenterEventBus() {
		return presenterEventBus;
	}

	public ProxyData getProxy() {
		return proxy;
	}

	public MMEJBProxyLocal getEjbProxy() {
		return proxy.getEjbProxy();
	}

	public MarinaProxy getMarinaProxy() {
		return proxy.getMarinaProxy();
	}
}
