/*
 * A maximized Vaadin window that hosts the reservation calendar. The constructor loads the
 * scheduler stylesheet and installs an empty vertical layout. The presenter then fills that layout
 * through addReservationCalendarFilterFormView and addTimelineView, which stack their components
 * in the order they are called. The other methods pass notifications and view-opening requests on
 * to the proxy's window manager, view shower and web utility manager. Most of them pass the
 * presenter event bus, so the windows they open post their events back to this view's presenter.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class ReservationCalendarViewImpl extends BaseViewWindowImpl implements ReservationCalendarView {

	private VerticalLayout content;

	public ReservationCalendarViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		// initView assigns content, so both add methods fail with a NullPointerException if
		// anything calls them before construction finishes.
		addContextClickListener();
		initView();
	}

	@Override
	public void setViewCaption(String viewName) {
		setCaption(viewName);
	}

	private void initView() {
		setSizeFull();
		setWindowMode(WindowMode.MAXIMIZED);
		
		ThemeResource rs = new ThemeResource("timeline/dhtmlxscheduler_terrace.css");
		// The stylesheet is registered on the page that is current while the window is built, so
		// construction must happen inside a UI request.
		Page.getCurrent().getStyles().add(rs);
		
		this.content = new VerticalLayout();
		setContent(content);
	}

	@Override
	public ReservationCalendarFilterFormPresenter addReservationCalendarFilterFormView(ProxyData proxyParent, VRezervac rezervacFilterData) {
		// Each filter form gets its own event bus, shared only by the filter view and its
		// presenter. The presenter also receives this window's presenter bus, so filter changes
		// can reach the calendar presenter.
		EventBus eventBus = new EventBus();
		ReservationCalendarFilterFormViewImpl filterView = new ReservationCalendarFilterFormViewImpl(eventBus, getProxy());
		ReservationCalendarFilterFormPresenter filterPresenter =
				new ReservationCalendarFilterFormPresenter(getPresenterEventBus(), eventBus, proxyParent,
						filterView, rezervacFilterData);
		content.addComponent(filterView);
		// The caller keeps the returned presenter; this view holds only the filter view component.
		return filterPresenter;
	}

	@Override
	public void addTimelineView(TimelineComponentJS timelineComponentJS) {
		CustomLayout customLayout = new CustomLayout("timeline_with_time_switch");
		// The layout template is loaded by name from the theme. It needs a fixed height because
		// the content layout itself has no height set.
		customLayout.setHeight(550, Sizeable.Unit.POINTS);
		customLayout.addComponent(timelineComponentJS);
		// Swallows context clicks on the timeline so the window's own context click handling is not triggered
		customLayout.addContextClickListener(new ContextClickEvent.ContextClickListener() {
            
			@Override
            public void contextClick(ContextClickEvent event) {
            }
        });
		
		content.addComponent(customLayout);
		// The timeline is initialised last, after its component is inside the layout and the
		// layout is inside the window content.
		timelineComponentJS.initTimeline();
	}

	@Override
	public int getViewWidth() {
		// This is the width of the browser window, not the width of this window component.
		return Page.getCurrent().getBrowserWindowWidth();
	}

	@Override
	public boolean isViewAttached() {
		return ReservationCalendarViewImpl.this.isAttached();
	}

	@Override
	public void showWarning(String message) {
		// Only the warning call passes the presenter bus. The info and tray notification methods
		// pass just the message.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(),message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showInfoNotification(message);
	}

	@Override
	public void showNotificationWithDelay(String message, int delay) {
		getProxy().getWindowManager().showInfoNotification(message, delay);
	}

	@Override
	public void showTrayNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void closeView() {
		this.close();
	}

	@Override
	public void sendEventWithDelay(Object event, int delay) {
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delay);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showTimelineExportFormView(ExportConfig exportConfig) {
		getProxy().getViewShower().showTimelineExportFormView(getPresenterEventBus(), exportConfig);		
	}

	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);
		
	}

	@Override
	public void showReservationQuickOptionsView(Long idRezervac, Long idRezervacDetail) {
		getProxy().getViewShower().showReservationQuickOptionsView(getPresenterEventBus(), idRezervac, idRezervacDetail);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showReservationCalendarView(VRezervac rezervacFilterData) {
		getProxy().getViewShower().showReservationCalendarView(getPresenterEventBus(), rezervacFilterData);
	}
}
