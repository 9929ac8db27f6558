/*
 * Window operations the timeline click options presenter can call: notices, warnings and closing.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationTimelineClickOptionsView extends BaseView {

	void showNotification(String message);

	void showWarning(String warning);

	void closeView();
}
