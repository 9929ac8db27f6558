package si.galsavo.mmweb.views.alarm;

import si.galsavo.mm.entities.AlarmCheck;

/**
 * The alarm check search with insert and edit buttons. initView must run before the button
 * setters.
 */
public interface AlarmCheckManagerView extends AlarmCheckSearchView {

	void initView();

	void setEditAlarmCheckButtonEnabled(boolean enabled);

	void showAlarmCheckFormView(AlarmCheck alarmCheck);
}
