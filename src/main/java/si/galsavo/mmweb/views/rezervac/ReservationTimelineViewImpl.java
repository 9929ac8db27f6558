/*
 * Builds a maximized, full-size window for the reservation timeline, with a filter form view on
 * top and a timeline component placed in a CustomLayout below it. The scheduler stylesheet is
 * added to the current page. Child form views get their own local event bus, while each show
 * method hands the view shower this window's presenter bus so that the windows it opens report
 * back to the same presenter. Notices go through the window manager, except tray notifications,
 * which use Vaadin's Notification directly.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class ReservationTimelineViewImpl extends BaseViewWindowImpl implements ReservationTimelineView {

	private VerticalLayout content;

	
	public ReservationTimelineViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		initView();
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	
	private void initView() {
		this.setSizeFull();
		// Maximized mode together with full size makes the timeline window fill the browser
		// window.
		this.setWindowMode(WindowMode.MAXIMIZED);
		addContextClickListener();
		// The theme stylesheet is added to the current Page, so this constructor must run inside a
		// Vaadin request where Page.getCurrent() is set.
		ThemeResource resource = new ThemeResource("timeline/dhtmlxscheduler_terrace.css");
        Page.getCurrent().getStyles().add(resource);
        
		content = new VerticalLayout();
		// Both the filter form and the timeline are appended to this layout, in the order the
		// presenter calls the add methods.
		setContent(content);
	}

	@Override
	public ReservationFilterFormPresenter addReservationFilterFormView(ProxyData proxyData,
			VRezervac rezervacFilterData, Nnprivez nnprivezFilterData) {
		// The local bus connects only the form view and its presenter; the presenter still gets
		// this window's bus for outward events.
		EventBus localEventBus = new EventBus();
		ReservationFilterFormViewImpl reservationFilterFormViewImpl = new ReservationFilterFormViewImpl(localEventBus, getProxy());
		ReservationFilterFormPresenter reservationFilterFormPresenter = new ReservationFilterFormPresenter(getPresenterEventBus(), 
				localEventBus, proxyData, reservationFilterFormViewImpl,
				rezervacFilterData, nnprivezFilterData);
		content.addComponent(reservationFilterFormViewImpl);
		return reservationFilterFormPresenter;
	}

	@Override
	public void addTimelineView(TimelineComponentJS timelineComponentJS) {
		// The name selects the timeline template from the theme, and the component is placed into
		// that template. The height is fixed at 550 points whatever the window size.
		CustomLayout customLayout = new CustomLayout("timeline");
		customLayout.setHeight(550.0f, Sizeable.Unit.POINTS);
		customLayout.addComponent(timelineComponentJS);
		customLayout.addContextClickListener(new ContextClickEvent.ContextClickListener() {
			
			@Override
			public void contextClick(ContextClickEvent event) {
			}
		});
		content.addComponent(customLayout);
		// initTimeline runs only after the layout holding the component is in the window content.
		timelineComponentJS.initTimeline();
	}
	
	@Override
	public int getViewWidth() {
		// This is the width of the whole browser window in pixels, not of this window, read from
		// the current Page.
		return Page.getCurrent().getBrowserWindowWidth();
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String message) {
		// Standard notice; showNotificationWithDelay passes delayMsec to the window manager's
		// overload of the same call.
		getProxy().getWindowManager().showInfoNotification(message);
	}
	
	@Override
	public void showNotificationWithDelay(String message, int delayMsec) {
		getProxy().getWindowManager().showInfoNotification(message, delayMsec);
	}
	
	@Override
	public void showTrayNotification(String message) {
		// Goes straight to Vaadin as a tray notification, bypassing the window manager.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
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
	public void showReservationFilterFormView() {
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}
	
	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}
	
	@Override
	public ReservationFormPresenter showReservationFormView(Rezervac rezervac) {
		return getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);
	}
	
	@Override
	public void showReservationFormView(Rezervac rezervac, Rezervac rezervacToCompare) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac, rezervacToCompare);
	}
	
	@Override
	public void showReservationsManagementView(Class<?> callerClass, VReservation reservationFilterData, 
			boolean onlyForwardReservationSelection) {
		getProxy().getViewShower().showReservationManagementView(getPresenterEventBus(), callerClass, 
				reservationFilterData, onlyForwardReservationSelection);
	}
	
	@Override
	public void showReservationLegendView(ReservationLegendPresenter.ReservationLegendParam reservationLegendParam) {
		getProxy().getViewShower().showReservationLegendView(getPresenterEventBus(), reservationLegendParam);
	}
	
	@Override
	public void showReservationQuickOptionsView(Long idRezervac, Long idRezervacDetail) {
		getProxy().getViewShower().showReservationQuickOptionsView(getPresenterEventBus(), idRezervac, idRezervacDetail);
	}
	
	@Override
	public void showTimelineExportFormView(ExportConfig exportConfig) {
		getProxy().getViewShower().showTimelineExportFormView(getPresenterEventBus(), exportConfig);
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass) {
		getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass, false, false);
	}
	
	@Override
	public void showBerthInfoView(Long idPrivez) {
		getProxy().getViewShower().showBerthInfoView(getPresenterEventBus(), idPrivez);
	}
	
	@Override
	public void showReservationTimelineClickOptionsView(Long idPrivez, LocalDate date) {
		getProxy().getViewShower().showReservationTimelineClickOptionsView(getPresenterEventBus(), idPrivez, date);
	}
	
	@Override
	public void showWaitlistManagerView(VWaitlist waitlistFilterData) {
		getProxy().getViewShower().showWaitlistManagerView(getPresenterEventBus(), waitlistFilterData);
	}	
	
	@Override
	public void showVesselMoveProxyView(Long idPlovila, List<Long> idPrivezList) {
		getProxy().getViewShower().showVesselMoveProxyView(getPresenterEventBus(), idPlovila, idPrivezList);
	}
}
