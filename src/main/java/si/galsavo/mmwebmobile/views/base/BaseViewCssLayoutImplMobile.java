package si.galsavo.mmwebmobile.views.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.CssLayout;

import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A mobile view that is itself a full-size CSS layout, placed inside another mobile view.
 */
public class BaseViewCssLayoutImplMobile extends CssLayout implements BaseView {

	private static final long serialVersionUID = 1L;

	private EventBus presenterEventBus;
	private ProxyMobileViewData proxy;

	public BaseViewCssLayoutImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
		setSizeFull();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public String getViewCaption() {
		return getCaption();
	}

	/**
	 * The view is its own layout, so a parent view adds it where it adds a layout.
	 */
	public CssLayout getLayout() {
		return this;
	}

	public EventBus getPresenterEventBus() {
		return presenterEventBus;
	}

	public ProxyMobileViewData getProxy() {
		return proxy;
	}
}
