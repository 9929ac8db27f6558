package si.galsavo.mmwebmobile.views.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.CssLayout;

import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A mobile view shown as a popover over the current view: a navigation view, whose bar holds the
 * caption, with getLayout() as its content, where subclasses add their components. A width below zero leaves the popover as wide as its content;
 * other widths are in pixels.
 */
public class BaseViewPopoverImplMobile extends Popover implements BaseView {

	private static final long serialVersionUID = 1L;

	private EventBus presenterEventBus;
	private ProxyMobileViewData proxy;
	private NavigationView navigationView;
	private CssLayout layout;

	public BaseViewPopoverImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy, boolean modal, int widthPixels) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
		setModal(modal);
		setResizable(false);
		if (widthPixels < 0) {
			setSizeUndefined();
		} else {
			setWidth(widthPixels, Sizeable.Unit.PIXELS);
		}
		layout = new CssLayout();
		layout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		navigationView = new NavigationView(layout);
		navigationView.setSizeUndefined();
		navigationView.setWidth(100, Sizeable.Unit.PERCENTAGE);
		setContent(navigationView);
	}

	@Override
	public void setViewCaption(String caption) {
		navigationView.setCaption(caption);
	}

	@Override
	public String getViewCaption() {
		return navigationView.getCaption();
	}

	public NavigationView getNavigationView() {
		return navigationView;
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
