/*
 * Shows the reservation timeline on mobile. Construction adds the timeline stylesheet to the
 * current page and puts a drop-down button in the navigation bar's right slot. The presenter
 * supplies the timeline component, and the filter form view is created here on request with its
 * own local event bus. Detail screens such as berth, owner, vessel owner and reservation form are
 * opened through the proxy's mobile view shower, which is passed the presenter event bus.
 * Interface methods with empty bodies do nothing on this screen.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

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
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.rezervac.ReservationFilterFormPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationFormPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationLegendPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationTimelineView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.events.base.ViewBecomingVisibleEvent;
import si.galsavo.webcommon.uiutils.button.DropDownButton;

public class ReservationViewImplMobile extends BaseViewNavigationImplMobile implements ReservationTimelineView {
	
	/**
	 * Remains null until addReservationFilterFormView runs; showReservationFilterFormView checks
	 * for that.
	 */
	private ReservationFilterFormViewImplMobile reservationFilterFormViewImplMobile;
	
	public ReservationViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxyData) {
		super(presenterEventBus, proxyData);
		// Runs in the constructor through Page.getCurrent(), so the view must be built while a
		// Vaadin request for a page is being handled.
		initView();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initView() {
		// The stylesheet comes from the theme folder and is added to the page's styles so the
		// timeline markup is styled.
		ThemeResource resource = new ThemeResource("timeline/dhtmlxscheduler_terrace.css");
        Page.getCurrent().getStyles().add(resource);
        
		addButtons();
	}
	
	private void addButtons() {
		HorizontalLayout buttonsHL = new HorizontalLayout();
		buttonsHL.setSpacing(true);
		
		// The button has an empty caption and posts to the presenter event bus.
		DropDownButton dropDownButton = new DropDownButton(getPresenterEventBus(), "");
		buttonsHL.addComponents(dropDownButton);
		setRightComponent(buttonsHL);
	}
	
	@Override
	public ReservationFilterFormPresenter addReservationFilterFormView(ProxyData proxyData, VRezervac rezervacFilterData,
			Nnprivez nnprivezFilterData) {
		// The filter view and its presenter share this private bus, while the presenter also gets
		// the outer presenter bus; only the view is kept here, and the presenter is returned to
		// the caller.
		EventBus localEventBus = new EventBus();
		reservationFilterFormViewImplMobile = new ReservationFilterFormViewImplMobile(localEventBus, getProxy());
		return new ReservationFilterFormPresenter(getPresenterEventBus(),
						localEventBus, proxyData, reservationFilterFormViewImplMobile,
						rezervacFilterData, nnprivezFilterData);
	}

	@Override
	public void addTimelineView(TimelineComponentJS timelineComponentJS) {
		// Loads the theme's custom layout template named "timeline" and fills the view's area.
		CustomLayout customLayout = new CustomLayout("timeline");
		customLayout.setSizeFull();
		customLayout.addComponent(timelineComponentJS);
		getLayout().addComponent(customLayout);
        // Initialisation is called only after the component is placed in a layout attached to this
        // view.
        timelineComponentJS.initTimeline();
	}

	@Override
	public int getViewWidth() {
		// This is the browser window width in pixels, not the width of this view's component.
		return Page.getCurrent().getBrowserWindowWidth();
	}

	@Override
	protected void onBecomingVisible() {
		super.onBecomingVisible();
		// The base class handles visibility first, then presenter subscribers are told through the
		// event bus each time the view becomes visible again.
		getPresenterEventBus().post(new ViewBecomingVisibleEvent());
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String message) {
		
	}

	@Override
	public void showNotificationWithDelay(String message, int delayMsec) {
		
	}
	
	@Override
	public void showTrayNotification(String message) {
		// Only the tray variant produces a notification here; the other two notification methods
		// have empty bodies.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showContextClickOptionsView() {
		
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcutData) {
		
	}

	@Override
	public void showReservationFilterFormView() {
		// If no filter view was added yet, the request is silently ignored instead of navigating.
		if (reservationFilterFormViewImplMobile != null) {
			getProxy().getNavigationViewManager().navigateTo(reservationFilterFormViewImplMobile);
		}
	}

	@Override
	public void showVesselOwnerInfoView(Long idVessel) {
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idVessel);
	}

	@Override
	public void showOwnerInfoView(Long idOwner) {
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idOwner);
	}

	@Override
	public ReservationFormPresenter showReservationFormView(Rezervac selectedRezervacData) {
		// Returns the presenter of the form that the mobile view shower opens for the selected
		// reservation.
		return getProxy().getViewShowerMobile().showReservationFormView(getPresenterEventBus(), selectedRezervacData);
	}
	
	@Override
	public void showReservationFormView(Rezervac selectedRezervacData, Rezervac reservationToCompare) {
		getProxy().getViewShowerMobile().showReservationFormView(getPresenterEventBus(), selectedRezervacData, reservationToCompare);
	}
	
	@Override
	public void showReservationsManagementView(Class<?> callerClassToUpdate, VReservation vReservationFilterData,
			boolean activateReservationSelectionMode) {
	}

	@Override
	public void showReservationLegendView(ReservationLegendPresenter.ReservationLegendParam reservationLegendParam) {
	}

	@Override
	public void showReservationQuickOptionsView(Long idRezervac, Long idRezervacDetail) {
	}

	@Override
	public void showTimelineExportFormView(ExportConfig exportConfig) {
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila vKupciPlovilaFilterData, Class<?> callerClass) {
		// The mobile view shower receives false for both trailing arguments.
		getProxy().getViewShowerMobile().showVesselOwnerManagerView(getPresenterEventBus(),vKupciPlovilaFilterData, callerClass, false, false);
	}

	@Override
	public void showBerthInfoView(Long idBerth) {
		getProxy().getViewShowerMobile().showBerthInfoView(getPresenterEventBus(), idBerth);
	}

	@Override
	public void showReservationTimelineClickOptionsView(Long idPrivez, LocalDate date) {
	}

	@Override
	public void showWaitlistManagerView(VWaitlist vWaitlistFilterData) {
	}

	@Override
	public void showVesselMoveProxyView(Long idVessel, List<Long> selectedIdBerthList) {
	}

}
