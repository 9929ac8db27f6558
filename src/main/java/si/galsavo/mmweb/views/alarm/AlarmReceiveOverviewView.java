/*
 * Contract for a window that lists received alarms in a lazily loaded table, can open a single
 * alarm in a form, and can close itself.
 */
package si.galsavo.mmweb.views.alarm;

import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface AlarmReceiveOverviewView extends BaseView {

	void closeView();
	
	AlarmReceiveTablePresenter addAlarmReceiveTable(ProxyData proxyData, VAlarmReceive alarmReceiveFilterData);

	void showAlarmShowFormView(VAlarmReceive vAlarmReceive);

}
