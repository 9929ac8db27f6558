package si.galsavo.mmweb.views.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.events.base.ContextClickEvents;

/**
 * A view shown as a window. Subclasses add their components to getLayout(), the window's content.
 * A width below zero leaves the window as wide as its content; other widths are in points.
 */
public class BaseViewWindowImpl extends Window implements BaseView {

	private static final long serialVersionUID = 1L;

	private EventBus presenterEventBus;
	private ProxyViewData proxy;
	private VerticalLayout layout;
	/**
	 * Catches F5 while the window has focus, so the key does not reload the browser page (and
	 * with it the whole UI). A view that binds F5 to a button of its own removes it first.
	 */
	private ShortcutListener f5ShortcutListener = new ShortcutListener("F5", KeyCode.F5, null) {
		private static final long serialVersionUID = 1L;

		@Override
		public void handleAction(Object sender, Object target) {
		}
	};

	public BaseViewWindowImpl(EventBus presenterEventBus, ProxyViewData proxy, boolean modal) {
		this(presenterEventBus, proxy, modal, -1);
	}

	public BaseViewWindowImpl(EventBus presenterEventBus, ProxyViewData proxy, boolean modal, float widthPoints) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
		setModal(modal);
		setResizable(false);
		if (widthPoints < 0) {
			setSizeUndefined();
		} else {
			setWidth(widthPoints, Sizeable.Unit.POINTS);
		}
		layout = new VerticalLayout();
		layout.setMargin(true);
		layout.setSpacing(true);
		setContent(layout);
		addShortcutListener(f5ShortcutListener);
	}

	public void removeF5ShortcutListener() {
		removeShortcutListener(f5ShortcutListener);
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
	 * A context click (right click) on the window posts ComponentContextClickEvent on the
	 * presenter bus, where the presenter offers its context options, such as a shortcut.
	 */
	public void addContextClickListener() {
		addContextClickListener(event -> presenterEventBus.post(new ContextClickEvents.ComponentContextClickEvent()));
	}

	public VerticalLayout getLayout() {
		return layout;
	}

	public EventBus getPresenterEventBus() {
		return presenterEventBus;
	}

	public ProxyViewData getProxy() {
		return proxy;
	}
}
