/*
 * Declares what the reservation timeline presenter can ask of its window: adding the filter form
 * and the timeline component, reading the browser width, showing notices, and opening secondary
 * windows with the ids or filter beans they need.
 */
package si.galsavo.mmweb.views.rezervac;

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
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationTimelineView extends BaseView {

	/**
	 * Creates the filter form as a child view and returns its presenter so the caller can keep it.
	 */
	ReservationFilterFormPresenter addReservationFilterFormView(ProxyData proxyData, VRezervac rezervacFilterData, Nnprivez nnprivezFilterData);

	void addTimelineView(TimelineComponentJS timelineComponentJS);

	int getViewWidth();

	void showWarning(String warning);

	void showNotification(String message);
	
	/**
	 * delayMsec is a delay in milliseconds.
	 */
	void showNotificationWithDelay(String message, int delayMsec);

	void showTrayNotification(String message);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showReservationFilterFormView();

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idLastnika);
	
	/**
	 * Returns the form presenter. The overload below takes a second reservation to compare against
	 * and returns nothing.
	 */
	ReservationFormPresenter showReservationFormView(Rezervac rezervac);

	void showReservationFormView(Rezervac rezervac, Rezervac rezervacToCompare);

	void showReservationsManagementView(Class<?> callerClass, VReservation reservationFilterData, boolean onlyForwardReservationSelection);

	void showReservationLegendView(ReservationLegendPresenter.ReservationLegendParam reservationLegendParam);

	void showReservationQuickOptionsView(Long idRezervac, Long idRezervacDetail);

	void showTimelineExportFormView(ExportConfig exportConfig);

	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass);

	void showBerthInfoView(Long idPrivez);

	/**
	 * Opens the click options window for the given berth id and date.
	 */
	void showReservationTimelineClickOptionsView(Long idPrivez, LocalDate date);

	void showWaitlistManagerView(VWaitlist waitlistFilterData);

	void showVesselMoveProxyView(Long idPlovila, List<Long> idPrivezList);
}
