/*
 * Mobile dock-walk screen that puts a row of start, stop, quick and drop-down buttons on the right
 * side of the navigation bar, each built with the presenter event bus and a DockEvents event. A
 * timeline sub-view is built with its own local EventBus and added to the layout. Whether a
 * timeline exists is judged only by the layout's component count. Warnings, questions, navigation
 * and other views are handed to managers reached through the proxy, passing the presenter bus
 * along.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.events.base.ViewBecomingVisibleEvent;
import si.galsavo.webcommon.uiutils.button.DropDownButton;
import si.galsavo.webcommon.uiutils.button.PlayButton;
import si.galsavo.webcommon.uiutils.button.QuickButton;
import si.galsavo.webcommon.uiutils.button.StopButton;

public class DockWalkViewImplMobile extends BaseViewNavigationImplMobile implements DockWalkView {
	
	private PlayButton startDockWalkButton;
	private StopButton endDockWalkButton;
	private DropDownButton dropDownButton;
	
	public DockWalkViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		addButtons();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * All buttons get empty captions. Start and end are kept in fields so the presenter can toggle
	 * their visibility later; the quick button stays local.
	 */
	private void addButtons() {
		HorizontalLayout buttonsHL = new HorizontalLayout();
		buttonsHL.setSpacing(true);
		startDockWalkButton = new PlayButton(getPresenterEventBus(), "", new DockEvents.DockWalkStartEvent());
		endDockWalkButton = new StopButton(getPresenterEventBus(), "", new DockEvents.DockWalkEndEvent());
		QuickButton quickDockWalkButton = new QuickButton(getPresenterEventBus(), "", new DockEvents.ShowQuickDockWalkViewEvent());
		dropDownButton = new DropDownButton(getPresenterEventBus(), "");
		buttonsHL.addComponents(startDockWalkButton, endDockWalkButton, quickDockWalkButton, dropDownButton);
		setRightComponent(buttonsHL);
	}
	
	@Override
	protected void onBecomingVisible() {
		super.onBecomingVisible();
		// Runs the base handling first, then posts ViewBecomingVisibleEvent on the presenter bus.
		getPresenterEventBus().post(new ViewBecomingVisibleEvent());
	}
	
	@Override
	public DockWalkTimelinePresenter addDockWalkTimelineView(ProxyData proxyData, Nnprivez nnprivezFilterData, DockwalkData dockwalkData,
			boolean loadDataFromMemory) {
		// A new bus per call keeps the timeline view's events off the presenter bus; the presenter
		// receives both buses.
		EventBus localEventBus = new EventBus();
		DockWalkTimelineViewImplMobile viewImpl = new DockWalkTimelineViewImplMobile(localEventBus, getProxy());
		DockWalkTimelinePresenter presenter = new DockWalkTimelinePresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl, 
				nnprivezFilterData, dockwalkData, null, loadDataFromMemory);
		// isDockWalkTimelineComponentPresent and removeDockWalkTimelineComponent depend on the
		// view being placed directly in this layout.
		getLayout().addComponent(viewImpl);
		return presenter;
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String message) {
		// Shown straight through Vaadin as a tray message, unlike warnings and questions, which go
		// through the window manager.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// senderId is forwarded unchanged with the presenter bus.
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void checkElementChildNodesExistance(String className) {
		getProxy().getWebUtilityManager().checkElementChildNodesExistance(getPresenterEventBus(), className);
	}
	
	@Override
	public boolean isCurrentComponentMainDockWalk() {
		// The instanceof test is true whenever any DockWalkViewImplMobile is current, not only
		// this instance.
		return getProxy().getNavigationViewManager().getCurrentComponent() instanceof DockWalkViewImplMobile;
	}

	@Override
	public boolean isDockWalkTimelineComponentPresent() {
		// Any component in the layout counts, so this returns true as soon as the layout holds one
		// or more children of any kind.
		if (getLayout().getComponentCount() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void removeDockWalkTimelineComponent() {
		// Clears every child, so several timelines added by repeated calls are all removed at
		// once.
		getLayout().removeAllComponents();
	}

	@Override
	public void setStartDockWalkButtonVisible(boolean visible) {
		startDockWalkButton.setVisible(visible);
	}

	@Override
	public void setEndDockWalkButtonVisible(boolean visible) {
		endDockWalkButton.setVisible(visible);
	}

	@Override
	public void showBerthSortOnDockView(Nnprivez nnprivez) {
		getProxy().getViewShowerMobile().showBerthSortOnDockSelectView(getPresenterEventBus(), nnprivez);
	}

	@Override
	public QuickDockWalkProxyPresenter showQuickDockWalkProxyView(DockwalkData dockwalkData) {
		return getProxy().getViewShowerMobile().showQuickDockWalkProxyView(getPresenterEventBus(), dockwalkData);
	}
}
