/*
 * Quick options window contract; the presenter only needs to close it.
 */
package si.galsavo.mmweb.views.alarm;

import si.galsavo.mmweb.views.base.BaseView;

public interface AlarmReceiveQuickOptionsView extends BaseView {

	void closeView();
}
