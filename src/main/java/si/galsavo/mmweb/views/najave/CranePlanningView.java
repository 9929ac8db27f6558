/*
 * Declares what the crane planning presenter needs from its screen. It hosts the filter form and a
 * named timeline and reports the view's width and whether it is attached. It shows warnings and
 * notifications, either at once or after a delay, and sends events after a delay. It also opens
 * each dialog that can be reached from the planning, such as the legend, the export form, the
 * crane and reservation forms, and the options windows. Each dialog gets the bean or config it
 * works on.
 */
package si.galsavo.mmweb.views.najave;

import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Crane planning: the filter above a timeline of the crane slots, and the screens opened from it.
 */
public interface CranePlanningView extends BaseView {

	CraneFilterFormPresenter addCraneFilterFormView(ProxyData proxyData, VNajave najaveFilterData);

	void addTimelineView(TimelineComponentJS timelineComponentJS, String layoutName);

	int getViewWidth();

	boolean isViewAttached();

	void showWarning(String warningStr);

	void showNotification(String strNotification);

	void showNotificationWithDelay(String strNotification, int delayMsec);

	void showTrayNotification(String strNotification);

	void closeView();

	void sendEventWithDelay(Object eventToSend, int delayMsec);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showCraneClickOptionsView(VNajave najave);

	void showCraneFormView(Najave najave);

	void showCranePlanningLegendView(VNajave najaveFilterData);

	void showTimelineExportFormView(ExportConfig exportConfig);

	void showCranePlanningView(VNajave najaveFilterData, VNajave najaveParamData);

	void showCraneManagerView(VNajave najaveFilterData);

	void showCranePlanningCreateOptionsView();

	void showReservationFormView(Rezervac rezervac);
}
