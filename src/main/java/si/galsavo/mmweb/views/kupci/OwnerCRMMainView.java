/*
 * Declares what the owner CRM main view offers its presenter: initialising the view, showing the
 * basic owner form, and reading or selecting tabs by MarinaViewType. The presenter also sets the
 * form data sources for an owner (Kupci) and an enquiry, and enables or captions individual fields
 * one at a time. There are twelve related sub-managers, such as notes, emails, SMS, contracts,
 * invoices, activities, assistance and services. For each one the view has an add method that
 * embeds it and returns its presenter, a visibility setter for its option, and a show method that
 * displays it with a selected row.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.assistance.AssistanceManagerPresenter;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.contract.ContractManagerPresenter;
import si.galsavo.mmweb.views.notification.NotificationManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselNoteManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceManagerPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.mmweb.views.sms.SmsManagerPresenter;

public interface OwnerCRMMainView extends BaseView {

	void init();
	
	/**
	 * The map holds the list data sources that back the selectable fields of the owner form built
	 * for the given Kupci entity.
	 */
	void addBasicOwnerDataForm(Kupci kupci, Map<String, ListDataSource<?>> listDataSourceMap);
	
	void closeView();
	
	void sendTabChangeEventForSelectedTab();
	
	/**
	 * Tabs are addressed by MarinaViewType both for selecting and for reading back the current
	 * tab, and the caption can also be read as text.
	 */
	void selectTabByViewType(MarinaViewType viewType);
	
	String getSelectedTabCaption(); 
	
	MarinaViewType getSelectedTabView();
	
	/**
	 * The owner and enquiry forms receive their entities separately, so the presenter can replace
	 * either bean without rebuilding the other form.
	 */
	void setKupciFormDataSource(Kupci kupciEntity);
	
	void setEnquiryFormDataSource(Enquiry enquiryEntity);
	
	/**
	 * Each owner or enquiry field has its own enable setter, which takes a single boolean and
	 * nothing else.
	 */
	void setNaslovFieldEnabled(boolean enabled);
	
	void setMestoFieldEnabled(boolean enabled);
	
	void setPostaFieldEnabled(boolean enabled);
	
	void setStateFieldEnabled(boolean enabled);
	
	void setNdrzavaFieldEnabled(boolean enabled);
	
	void setEmailFieldEnabled(boolean enabled);
	
	void setTelefon1FieldEnabled(boolean enabled);
	
	void setTelexFieldEnabled(boolean enabled);
	
	void setSellPhaseFieldEnabled(boolean enabled);
	
	void setSellPhaseStatusFieldEnabled(boolean enabled);
	
	void setCodeReferralFieldEnabled(boolean enabled);
	
	void setReferralNameFieldEnabled(boolean enabled);
	
	void setInitialContactDateFieldEnabled(boolean enabled);
	
	void setLastContactDateFieldEnabled(boolean enabled);
	
	void setNextFollowUpDateFieldEnabled(boolean enabled);
	
	/**
	 * Only the enquiry subject and term fields have caption and visibility setters here; the other
	 * fields only have enable setters.
	 */
	void setEnquirySubjectFieldCaption(String caption);
	
	void setEnquiryTermFieldCaption(String caption);
	
	/**
	 * Each add method takes the shared ProxyData and, for most managers, the view class to build
	 * plus the row to preselect, and returns that manager's presenter so the caller can keep
	 * working with it.
	 */
	VesselNoteManagerPresenter addVesselNoteManagerView(ProxyData proxyData, Class<?> viewClassName, VPlovilabelezke selectedVesselNote);

	OwnerNotesManagerPresenter addOwnerNotesManagerView(ProxyData proxyData, Class<?> viewName, VKupcibelezke selectedOwnerNote);
	
	OwnerEmailManagerPresenter addOwnerEmailManagerView(ProxyData proxyData, Class<?> viewClassName, VKupciEmail selectedOwnerMail);
	
	SmsManagerPresenter addSmsManagerView(ProxyData proxyData, Class<?> viewName, VSms selectedSms);
	
	NotificationManagerPresenter addNotificationManagerView(ProxyData proxyData,
			Class<?> viewName, VNotification selectedNotification);
	
	/**
	 * The contract, service and questionnaire managers take no view class, only the proxy data and
	 * the selected entity.
	 */
	ContractManagerPresenter addContractManagerView(ProxyData proxyData, VPogodbe selectedContract);
	
	/**
	 * Unlike most add methods, the invoice method takes the selected invoice before the view
	 * class, and the show method keeps the same order.
	 */
	InvoiceManagerPresenter addInvoiceManagerView(ProxyData proxyData, VSaldkont selectedInvoice, Class<?> viewName);
	
	/**
	 * The activity manager also needs the owner id, passed before the selected activity.
	 */
	OwnerActivityManagerPresenter addOwnerActivityManagerView(ProxyData proxyData, Class<?> viewName, 
			Long kupciId, VKupciActivity selectedActivity);

	AssistanceManagerPresenter addAssistanceManagerView(ProxyData proxyData, Class<?> viewName, VAssistance selectedEntity);
	
	OwnerMailingManagerPresenter addOwnerMailingManagerView(ProxyData proxyData, Class<?> viewName, VKupci selectedItem);
	
	ServiceManagerPresenter addServiceManagerView(ProxyData proxyData, VStoritve selectedService);
	
	QuestionnaireAnswerMasterManagerPresenter addQuestionnaireAnswerMasterManagerView(ProxyData proxyData,
			VQuestionnaireAnswerMaster selectedQuestionnaireAnswer);
	
	/**
	 * One boolean visibility setter exists for each sub-manager option; "OpenAndHistory" is one of
	 * these options and is named as it stands.
	 */
	void setVesselNoteOptionVisible(boolean visible);

	void setOwnerNoteOptionVisible(boolean visible);
	
	void setOwnerEmailOptionVisible(boolean visible);
	
	void setSmsOptionVisible(boolean visible);
	
	void setNotificationOptionVisible(boolean visible);
	
	void setOpenAndHistoryOptionVisible(boolean visible);
	
	void setInvoiceOptionVisible(boolean visible);
	
	void setOwnerActivityOptionVisible(boolean visible);
	
	void setAssistanceOptionVisible(boolean visible);
	
	void setOwnerMailingOptionVisible(boolean visible);
	
	void setServiceOptionVisible(boolean visible);
	
	void setQuestionnaireOptionVisible(boolean visible);
	
	void setEnquirySubjectFieldVisible(boolean visible);
	
	void setEnquiryTermFieldVisible(boolean visible);
	
	/**
	 * These show methods return nothing, except showOwnerFormView, which hands back the owner
	 * form's presenter for the given Kupci entity.
	 */
	void showContextClickOptionsView();
	
	void showUserShortcutFormView(UserShortcut shortcut);
	
	OwnerFormPresenter showOwnerFormView(Kupci kupciEntity);
	
	/**
	 * The show methods take the same view class and selected-row arguments as the matching add
	 * methods, but they return no presenter.
	 */
	void showVesselNoteManagerView(Class<?> viewName, VPlovilabelezke plovilaBelezkeData);

	void showOwnerNotesManagerView(Class<?> viewName, VKupcibelezke kupciBelezkeData);
	
	void showOwnerEmailManagerView(Class<?> viewName, VKupciEmail kupciEmailData);
	
	void showSmsManagerView(Class<?> viewName, VSms smsData);
	
	void showNotificationManagerView(Class<?> viewName, VNotification notificationData);
	
	void showContractManagerView(VPogodbe pogodbeData);
	
	void showInvoiceManagerView(VSaldkont saldkontData, Class<?> wrapperClass);
	
	void showOwnerActivityManagerView(Class<?> viewClassName, Long kupciId, VKupciActivity kupciActivityData); 
	
	void showAssistanceManagerView(Class<?> viewName, VAssistance assistanceData);
	
	void showOwnerMailingManagerView(Class<?> viewName, VKupci kupciData);
	
	void showServiceManagerView(VStoritve storitveData);
	
	void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster answerMasterData);
}
