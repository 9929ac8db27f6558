/*
 * Shows one berth's timeline at a time in a navigation view, with back and forward buttons on the
 * right of the navigation bar. QuickDockWalkProxyPresenter drives it. For each berth it removes
 * the previous timeline, adds a new one and enables the buttons according to the berth's position
 * in the list.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.ForwardButton;

/**
 * Mobile quick dock walk: the timeline of one berth, with buttons to the previous and the next
 * berth in the navigation bar.
 */
public class QuickDockWalkProxyViewImplMobile extends BaseViewNavigationImplMobile implements QuickDockWalkProxyView {

	private static final long serialVersionUID = 1L;

	private BackButton backButton;
	private ForwardButton forwardButton;

	public QuickDockWalkProxyViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Both buttons get empty captions and the presenter bus, on which
		// QuickDockWalkProxyPresenter handles ButtonBackClickedEvent and
		// ButtonForwardClickedEvent.
		backButton = new BackButton(getPresenterEventBus(), "");
		forwardButton = new ForwardButton(getPresenterEventBus(), "");
		HorizontalLayout buttonsHL = new HorizontalLayout(backButton, forwardButton);
		buttonsHL.setSpacing(true);
		// The button pair sits on the right of the navigation bar, while the caption set by the
		// presenter shows the berth number and position.
		setRightComponent(buttonsHL);
	}

	@Override
	public DockWalkTimelinePresenter addDockWalkTimelineView(ProxyData proxyData, Nnprivez berth, DockwalkData dockwalkData) {
		// Each added timeline gets a fresh local bus, so a timeline's internal events do not reach
		// the quick walk presenter's bus.
		EventBus localEventBus = new EventBus();
		DockWalkTimelineViewImplMobile viewImpl = new DockWalkTimelineViewImplMobile(localEventBus, getProxy());
		DockWalkTimelinePresenter presenter = new DockWalkTimelinePresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				new Nnprivez(), dockwalkData, berth, true);
		// The timeline view itself is the component added, and it goes into the base layout.
		getLayout().addComponent(viewImpl);
		return presenter;
	}

	@Override
	public void removeDockWalkTimelineComponent() {
		// Clears the whole layout, including any earlier timeline. The presenter calls this before
		// each `addDockWalkTimelineView`, so only one timeline shows.
		getLayout().removeAllComponents();
	}

	@Override
	public void setBackButtonEnabled(boolean enabled) {
		backButton.setEnabled(enabled);
	}

	@Override
	public void setForwardButtonEnabled(boolean enabled) {
		forwardButton.setEnabled(enabled);
	}
}
