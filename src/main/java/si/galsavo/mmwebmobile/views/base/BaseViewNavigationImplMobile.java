package si.galsavo.mmwebmobile.views.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.ui.CssLayout;

import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A mobile view shown by the navigation manager: a navigation bar with the caption above its
 * content. Subclasses add their components to getLayout(), the view's content, or set a content of
 * their own with setContent.
 */
public class BaseViewNavigationImplMobile extends NavigationView implements BaseView {

	private static final long serialVersionUID = 1L;

	private EventBus presenterEventBus;
	private ProxyMobileViewData proxy;
	private CssLayout layout;

	public BaseViewNavigationImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
		layout = new CssLayout();
		layout.setWidth(100, Unit.PERCENTAGE);
		setContent(layout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public String getViewCaption() {
		return getCaption();
	}

	public CssLayout getLayout() {
		return layout;
	}

	public EventBus getPresenterEventBus() {
		return presenterEventBus;
	}

	public ProxyMobileViewData getProxy() {
		return proxy;
	}
}
