/*
 * Lists what the schedule form presenter calls on its window: building the grid from the week
 * plan, showing messages, closing, and posting a delayed event.
 */
package si.galsavo.mmweb.views.hikvision;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mmweb.views.base.BaseView;

public interface HikCameraScheduleFormView extends BaseView {

	void init(Map<String, List<WeekPlanData>> weekPlanData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	/**
	 * The delay is given in milliseconds, and the event is posted to the presenter bus.
	 */
	void sendEventWithDelay(Object eventToSend, int delayMiliseconds);

	void showInfo(String message);
	
}
