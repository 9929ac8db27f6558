/*
 * Operations the activity quick-options presenter calls on its menu: closing, button visibility,
 * and opening the activity form, owner info or alarm overview.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.views.alarm.AlarmReceiveOverviewPresenter;
import si.galsavo.mmweb.views.base.BaseView;

public interface OwnerActivityQuickOptionsView extends BaseView {

	void closeView();
	
	void setEditOwnerActivityButtonVisible(boolean visible);

	void setShowOwnerInfoButtonVisible(boolean visible);
	
	void setShowAlarmsButtonVisible(boolean visible);
	
	void showOwnerActivityFormView(Long idKupca, Activity activity);
	
	void showOwnerInfoView(Long idKupca);
	
	/**
	 * Returns the overview's presenter so the caller can act on the list it opened.
	 */
	AlarmReceiveOverviewPresenter showAlarmReceiveOverviewView(VAlarmReceive filterData);
	
}
