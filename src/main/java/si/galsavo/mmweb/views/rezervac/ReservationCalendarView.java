/*
 * Lists the operations the reservation calendar presenter drives on its view: adding the filter
 * form and timeline component, showing notifications, and opening forms and dialogs for
 * reservations, shortcuts, export and vessel owners.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationCalendarView extends BaseView {

	/**
	 * Returns the presenter of the added form, which receives the same filter object so both sides
	 * see its changes.
	 */
	ReservationCalendarFilterFormPresenter addReservationCalendarFilterFormView(ProxyData proxy, VRezervac rezervacFilterData);
	
	void addTimelineView(TimelineComponentJS timelineComponent);

	int getViewWidth();

	boolean isViewAttached();

	void showWarning(String message);

	void showNotification(String message);
	
	/**
	 * The delay value is passed through unchanged by callers such as the export confirm handler.
	 */
	void showNotificationWithDelay(String message, int delay);

	void showTrayNotification(String message);

	void closeView();

	void sendEventWithDelay(Object event, int delay);
	
	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);
	
	void showTimelineExportFormView(ExportConfig exportConfig);
	
	void showReservationFormView(Rezervac rezervac);

	void showReservationQuickOptionsView(Long idRezervac, Long idRezervacDetail);

	void showVesselOwnerInfoView(Long idPlovila);
	
	/**
	 * Used to reopen the calendar with an existing filter instead of a fresh one.
	 */
	void showReservationCalendarView(VRezervac rezervacFilterData);
}
