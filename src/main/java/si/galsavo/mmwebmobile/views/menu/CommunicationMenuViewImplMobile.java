/*
 * Mobile touch layout of the communication menu: six text-only navigation buttons stacked in one
 * vertical group. Each button is built with the presenter event bus and an event object whose type
 * matches one of the presenter's handlers. A menu choice therefore reaches the presenter as an
 * event and comes back here as a call to a show method. Those show methods delegate to the proxy's
 * mobile view shower, passing the same presenter event bus along with the filter object.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.button.NoniconizedNavigationButton;

public class CommunicationMenuViewImplMobile extends BaseViewNavigationImplMobile implements CommunicationMenuView {

	/**
	 * Kept as fields so the presenter's visibility setters can hide entries after layout; they are
	 * created in initLayout, which the constructor calls, so they exist once construction ends.
	 */
	private NoniconizedNavigationButton crmButton;
	private NoniconizedNavigationButton alarmButton;
	private NoniconizedNavigationButton createAlarmButton;
	private NoniconizedNavigationButton receivedEmailsButton;
	private NoniconizedNavigationButton sentEmailsButton;
	private NoniconizedNavigationButton questionnairesButton;
	
	public CommunicationMenuViewImplMobile(final EventBus presenterEventBus, final ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Builds the buttons during construction, so the visibility setters below can be called as
		// soon as the view exists.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Each label is looked up by translation key once, when the button is built.
		crmButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("CRM"),
				null, new OwnerCRMEvents.ShowOwnerCRMMainViewEvent());
		alarmButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("ALARM_NP"), null, new AlarmEvents.ShowAlarmManagerViewEvent());
		createAlarmButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_ALARM"), null, new AlarmEvents.InsertAlarmDataEvent());
		// Both email buttons carry the same event class and differ only in the status group they
		// pass, RECEIVED or SENT, which the presenter copies into the email filter.
		receivedEmailsButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("RECEIVED_EMAILS"), null, new EmailEvents.ShowEmailManagerViewEvent(NnemailStatus.EmailStatusGroup.RECEIVED));
		sentEmailsButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("SENT_EMAILS"), null, new EmailEvents.ShowEmailManagerViewEvent(NnemailStatus.EmailStatusGroup.SENT));
		questionnairesButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("QUESTIONNAIRE_NP"), null, new QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView());
		
		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		// The array order here is the on-screen order of the entries, top to bottom.
		menuButtons.addComponents(new Component[]{crmButton, alarmButton, createAlarmButton, receivedEmailsButton, sentEmailsButton, questionnairesButton});
		
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		
		setContent(content);
	}

	@Override
	public void setCrmOptionVisible(boolean visible) {
		crmButton.setVisible(visible);
	}

	@Override
	public void setAlarmOptionVisible(boolean visible) {
		alarmButton.setVisible(visible);
	}

	@Override
	public void setCreateAlarmOptionVisible(boolean visible) {
		createAlarmButton.setVisible(visible);
	}
	
	@Override
	public void setReceivedEmailsOptionVisible(boolean visible) {
		receivedEmailsButton.setVisible(visible);
	}

	@Override
	public void setSentEmailsOptionVisible(boolean visible) {
		sentEmailsButton.setVisible(visible);
	}

	@Override
	public void setQuestionnairesOptionVisible(boolean visible) {
		questionnairesButton.setVisible(visible);
	}

	@Override
	public void showOwnerCRMView(Kupci kupciFilterData) {
		// The presenter event bus is handed on to the opened view together with the filter object.
		getProxy().getViewShowerMobile().showOwnerCRMView(getPresenterEventBus(), kupciFilterData);
	}
	
	@Override
	public void showAlarmReceiveManagerView(VAlarmReceive alarmReceiveFilterData) {
		getProxy().getViewShowerMobile().showAlarmReceiveManagerView(getPresenterEventBus(), alarmReceiveFilterData);
	}
	
	@Override
	public void showAlarmDataFormView(AlarmData alarmData) {
		getProxy().getViewShowerMobile().showAlarmDataFormView(getPresenterEventBus(), alarmData);
	}
	
	@Override
	public void showEmailManagerView(VEmail emailFilterData) {
		getProxy().getViewShowerMobile().showEmailManagerView(getPresenterEventBus(), emailFilterData);
	}

	@Override
	public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData) {
		getProxy().getViewShowerMobile().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), questionnaireAnswerMasterFilterData);
	}
}
