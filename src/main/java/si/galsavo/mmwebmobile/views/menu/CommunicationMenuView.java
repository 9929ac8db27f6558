/*
 * Contract between the communication menu presenter and its view: six setters toggle the menu
 * entries, and five show methods open a target screen with the object the presenter built as
 * filter or initial data.
 */
package si.galsavo.mmwebmobile.views.menu;

import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.views.base.BaseView;

public interface CommunicationMenuView extends BaseView {

	void setCrmOptionVisible(boolean visible);

	void setAlarmOptionVisible(boolean visible);

	void setCreateAlarmOptionVisible(boolean visible);
	
	void setReceivedEmailsOptionVisible(boolean visible);

	void setSentEmailsOptionVisible(boolean visible);

	void setQuestionnairesOptionVisible(boolean visible);

	/**
	 * Each show method receives a newly created object from the presenter; for the manager screens
	 * it serves as the filter data.
	 */
	void showOwnerCRMView(Kupci kupciFilterData);

	void showAlarmReceiveManagerView(VAlarmReceive alarmReceiveFilterData);

	void showAlarmDataFormView(AlarmData alarmData);

	void showEmailManagerView(VEmail emailFilterData);

	void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData);
	
}
