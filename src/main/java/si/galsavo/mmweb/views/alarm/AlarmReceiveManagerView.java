/*
 * Extends the receive search contract with a checkbox selection column, confirm and insert
 * buttons, and calls that open related windows.
 */
package si.galsavo.mmweb.views.alarm;

import java.util.List;

import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAlarmReceive;

/**
 * The receive search with a checkbox column, confirm and insert buttons, and the windows the
 * manager opens.
 */
public interface AlarmReceiveManagerView extends AlarmReceiveSearchView {

	/**
	 * Must run before the two enable setters, which use the buttons it creates.
	 */
	void initView();

	void addTableCheckBoxExtraColumn(String propertyId, List<VAlarmReceive> selectedAlarmReceives);

	/**
	 * Captions a column by property ID, including the checkbox column added above.
	 */
	void setTableHeaderCaption(String propertyId, String caption);

	void setConfirmAlarmsButtonEnabled(boolean enabled);

	void setInsertAlarmDataButtonEnabled(boolean enabled);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showAlarmDataFormView(AlarmData alarmData);

	void showAlarmShowFormView(VAlarmReceive alarmReceive);

	void showAlarmReceiveQuickOptionsView(VAlarmReceive alarmReceive);
}
