/*
 * Decides which communication menu entries the current user may see, and answers the menu's
 * navigation events by opening the matching screen with a newly built filter or data object. The
 * constructor sets the caption and the visibility of every entry once, reading the user's rights
 * through the EJB proxy. Guava matches each @Subscribe handler by the event's parameter type, so
 * there is one handler per menu entry. Each handler passes a new entity to the view, and the view
 * does the actual navigation.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Set;

import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class CommunicationMenuPresenter extends BasePresenter {

	/**
	 * Kept as the concrete view type so the handlers can call its menu-specific show methods.
	 */
	private CommunicationMenuView view;
	
	public CommunicationMenuPresenter(final EventBus globalEventBus, final EventBus presenterEventBus, final ProxyData proxy,
			final CommunicationMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("COMMUNICATION_NS"));	
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		// The rights set is fetched once and reused for all six checks; each check asks whether
		// the given marina view type is available for that set. Both email entries depend on the
		// same EMAIL_MANAGER_VIEW right, so they are shown or hidden together.
		Set<String> rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		view.setCrmOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CRM_VIEW, rightsSetForUser));
		view.setAlarmOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ALARM_RECEIVE_MANAGER_VIEW, rightsSetForUser));
		view.setCreateAlarmOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ALARM_DATA_FORM_VIEW, rightsSetForUser));
		view.setReceivedEmailsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.EMAIL_MANAGER_VIEW, rightsSetForUser));
		view.setSentEmailsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.EMAIL_MANAGER_VIEW, rightsSetForUser));
		view.setQuestionnairesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUESTIONNAIRE_MANAGER_VIEW, rightsSetForUser));
	}

	@Subscribe
	public void handleEvent(OwnerCRMEvents.ShowOwnerCRMMainViewEvent event) {
		view.showOwnerCRMView(new Kupci());
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.ShowAlarmManagerViewEvent event) {
		VAlarmReceive alarmReceive = new VAlarmReceive();
		// Prefills the filter with the proxy's current user before the alarm receive manager
		// opens.
		alarmReceive.setUserRecieve(getProxy().getUser());
		
		view.showAlarmReceiveManagerView(alarmReceive);
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.InsertAlarmDataEvent event) {
		view.showAlarmDataFormView(new AlarmData());
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.ShowEmailManagerViewEvent event) {
		VEmail emailFilterData = new VEmail();
		// The status group comes from the event the button was built with, so the received and
		// sent entries open the same manager with different filters; for the SENT button the
		// filter gets SENT's code.
		emailFilterData.setStatusGroup(event.getEmailStatusGroup().getCode());
		view.showEmailManagerView(emailFilterData);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView event) {
		view.showQuestionnaireAnswerMasterManagerView(new VQuestionnaireAnswerMaster());
	}
}
