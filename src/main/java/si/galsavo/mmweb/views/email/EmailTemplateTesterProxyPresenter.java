/*
 * Decides how to open an email for a template. Starting from a web call ID or a prepared
 * EmailTemplateData, it finds matching active templates and then shows one of four things: a blank
 * email form, a template chooser, a prefilled form for a single email, or a tester listing the
 * generated emails. Both constructors end by calling init, so the view already receives a show
 * call during construction. Choosing a template from the chooser re-enters the same build path
 * through the selection event. Send and write-success events from the presenter bus are reposted
 * unchanged on the global bus.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class EmailTemplateTesterProxyPresenter extends BasePresenter {
	
	/**
	 * Caps how many ID values from a list parameter are used to build preview emails; the total
	 * count is still computed from the full value.
	 */
	private static final int EMAIL_NUMBER_LIMIT_FOR_PREVIEW = 100;
	
	private EmailTemplateTesterProxyView view;
	
	private List<EmailAttachmentsData> emailAttachmentsDataList;
	private EmailTemplateData emailTemplateData;
	private Long idWebCall;
	private List<EmailTemplate> emailTemplates;

	public EmailTemplateTesterProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateTesterProxyView view, 
			Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		this.emailTemplateData = new EmailTemplateData();
		// Must run before init so that the template type and the ID parameter are in place for the
		// template lookup.
		this.setEmailTemplateValuesFromWebCall(idWebCall);
		init();
	}
	
	/**
	 * The first web-call parameter supplies the template type as a string, and each later one adds
	 * its number value as an ID. For example, the params [type, 5, 7] give an "ID" parameter
	 * holding the list [5, 7]; [type, 5] gives the single BigDecimal 5; and with only the type
	 * parameter, no ID parameter is set.
	 */
	private void setEmailTemplateValuesFromWebCall(Long idWebCall) {
		List<WebCallParam> webCallParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCall(idWebCall);
		if(Utils.isNullOrEmpty(webCallParams)) {
			return;
		}
		WebCallParam templateTypeParam = webCallParams.get(0);
		emailTemplateData.setTemplateType(templateTypeParam == null ? null : templateTypeParam.getStringValue());
		List<BigDecimal> numberParams = new ArrayList<>(webCallParams.size());
		for(int i = 1; i < webCallParams.size(); i++) {
			numberParams.add(webCallParams.get(i).getNumberValue());
		}
		if(!Utils.isNullOrEmpty(numberParams)) {
			QueryParameterData queryParamData = new QueryParameterData("ID");
			if(numberParams.size() == 1) {
				queryParamData.setValue(numberParams.get(0));
			}else {
				queryParamData.setValue(numberParams);
			}
			this.emailTemplateData.setParameters(Arrays.asList(queryParamData));
		}
	}

	/**
	 * idWebCall stays null here, so if the lookup finds no templates, init returns without showing
	 * anything.
	 */
	public EmailTemplateTesterProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateTesterProxyView view, 
			EmailTemplateData emailTemplateData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailTemplateData = emailTemplateData;
		init();
	}
	
	/**
	 * The checks run in a fixed order: no templates, then an empty-template type, then exactly one
	 * template, then several. Only the first check that matches takes effect.
	 */
	private void init() {
		initEmailTemplatesFromEmailTemplateData();
		if(Utils.isNullOrEmpty(emailTemplates)) {
			if(Objects.isNull(idWebCall)) {
				return;
			}
			doActionOnEmptyEmailTemplateListForWebCall();
			return;
		}
		// For an empty-template type, only the first template found is used, and no emails are
		// generated from queries.
		if(emailTemplateData.getEmailTemplateType().isEmptyTemplate()) {
			doActionOnEmptyTemplate();
			return;
		}
		if(emailTemplates.size() == 1) {
			getEmailsFromEmailTemplateAndPeformActionsBasedOnResults(emailTemplates.get(0));
		}else {
			view.showEmailTemplateSelectionView(emailTemplates);
		}
	}
	
	/**
	 * When an explicit ID is given, templateType is overwritten with the loaded entity's type, or
	 * with null when nothing is found. The later empty-template check therefore reflects the
	 * template that was actually loaded.
	 */
	private void initEmailTemplatesFromEmailTemplateData() {
		if(Objects.nonNull(emailTemplateData.getIdEmailTemplate())) {
			EmailTemplate emailTemplate = getEjbProxy().getUtils().findEntity(EmailTemplate.class, emailTemplateData.getIdEmailTemplate());
			emailTemplates = Objects.isNull(emailTemplate) ? new ArrayList<EmailTemplate>() : Arrays.asList(emailTemplate);
			emailTemplateData.setTemplateType(Objects.isNull(emailTemplate) ? null : emailTemplate.getType());
		}else {
			emailTemplates = getEmailTemplatesByEmailTemplateData(emailTemplateData);
		}
	}
	
	/**
	 * Filters the service result in memory. If userSelectable is requested, only templates whose
	 * flag parses as true are kept. If a language code is given, templates with a blank code are
	 * kept along with those whose trimmed code matches. For example, a request for "en" keeps a
	 * template with a null code and one with " en ", but drops "de".
	 */
	private List<EmailTemplate> getEmailTemplatesByEmailTemplateData(EmailTemplateData emailTemplateData) {
		List<EmailTemplate> emailTemplates = getProxy().getEjbProxy().getEmailTemplate().getAllActiveEmailTemplatesByEmailTemplateData(getMarinaProxy(), emailTemplateData);
		Predicate<EmailTemplate> emailTemplatePredicate = et -> true;
		if(emailTemplateData.isUserSelectable()) {
			emailTemplatePredicate = emailTemplatePredicate.and(et -> StringUtils.getBoolFromEngStr(et.getUserSelectable()));
		}
		if(StringUtils.isNotBlank(emailTemplateData.getLanguageCode())) {
			emailTemplatePredicate = emailTemplatePredicate.and(et -> StringUtils.isBlank(et.getLanguageCode())|| 
					StringUtils.areTrimmedStrEql(et.getLanguageCode(), emailTemplateData.getLanguageCode()));
		}
		return emailTemplates.stream().filter(emailTemplatePredicate).collect(Collectors.toList());
	}
	
	private void doActionOnEmptyEmailTemplateListForWebCall() {
		Email email = new Email();
		email.setMailingCode(emailTemplateData.getMailingCode());
		// No attachments are passed; the IDs come from the web call's parameters.
		view.showEmailFormView(email, null, false, getIdKupciListFromWebCall(), idWebCall, emailTemplateData.getEmailSentConsumer());
	}
	
	private void doActionOnEmptyTemplate() {
		Email email = null;
		if(Utils.isNotNullOrEmpty(emailTemplates)){
			EmailTemplate emailTemplate = emailTemplates.get(0);
	    	email = getEjbProxy().getEmailTemplate().getEmailFromEmptyTemplate(getMarinaProxy(), emailTemplate);
	    }
		// Falls back to a new Email when there is no template or the service returns null, so
		// setMailingCode always has an object to act on.
		email = Objects.nonNull(email) ? email : new Email();
		email.setMailingCode(emailTemplateData.getMailingCode());
		view.showEmailFormView(email, null, false, getIdKupciListFromWebCallOrEmailTemplate(), idWebCall, emailTemplateData.getEmailSentConsumer());
	}
	
	private void getEmailsFromEmailTemplateAndPeformActionsBasedOnResults(EmailTemplate emailTemplate) {
		// Only the first query parameter's value is used. It may be a single value, a list, or
		// null when there are no parameters.
		Object topQueryParamValue = Utils.isNullOrEmpty(emailTemplateData.getParameters()) ? null : emailTemplateData.getParameters().get(0).getValue();
		// The template's own reference table wins. The data's value is written onto the entity
		// only when the template has none.
		if(StringUtils.isBlank(emailTemplate.getReferenceTable()) && StringUtils.isNotBlank(emailTemplateData.getReferenceTable())) {
			emailTemplate.setReferenceTable(emailTemplateData.getReferenceTable());
		}
		// The count uses the full parameter value and the list uses the limited one, so the tester
		// can show the real total next to at most 100 previews.
		int allEmailAttachmentsDataCount = getEjbProxy().getEmailTemplate().countEmailAttachmentsDataFromEmailTemplates(getMarinaProxy(), Arrays.asList(emailTemplate), topQueryParamValue);
    	emailAttachmentsDataList = getEjbProxy().getEmailTemplate().getEmailAttachmentsDataListFromEmailTemplatesNumbered(getMarinaProxy(), Arrays.asList(emailTemplate), 
    			limitTopQueryParamValueForPreview(topQueryParamValue));
    	if(emailTemplateData.isOverwriteTemplateAttachments()) {
    		getEjbProxy().getEmailTemplate().setFixedEmailAttachmentsToEmailAttachmentsDataList(emailAttachmentsDataList, emailTemplateData.getAttachments());
    	}
    	List<Email> emailList = getEmailListFromEmailAttachmentsDataList();
    	// With exactly one email, its index is used as its position in emailAttachmentsDataList to
    	// pick the data for the form. Zero emails or more than one go to the tester view.
    	if(Utils.isNotNullOrEmpty(emailList) && emailList.size() == 1) {
    		EmailAttachmentsData emailAttachmentsData = emailAttachmentsDataList.get(emailList.get(0).getIndex().intValue());
    		showEmailFormViewFromEmailAttachmentsData(emailAttachmentsData);
    	}else {
    		view.showEmailTemplateTesterView(emailTemplateData, emailAttachmentsDataList, idWebCall, allEmailAttachmentsDataCount);
    	}
	}
	
	/**
	 * Copies at most the first 100 entries of a list: a list of 250 IDs yields a copy of the first
	 * 100, and a list of 3 yields a copy of all 3. Values that are not lists are returned
	 * unchanged.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object limitTopQueryParamValueForPreview(Object value) {
		if (value instanceof List) {
		    List<?> list = (List) value;
		    List<Object> listCopy = new ArrayList<Object>(
		    		list.size() < EMAIL_NUMBER_LIMIT_FOR_PREVIEW ? list.size() : EMAIL_NUMBER_LIMIT_FOR_PREVIEW);
		    for (int i = 0; i < list.size() && i < EMAIL_NUMBER_LIMIT_FOR_PREVIEW; i++) {
		        listCopy.add(list.get(i));
		    }
		    return listCopy;
		}
		return value;
	}
	
	/**
	 * A web call takes precedence. Otherwise the first parameter decides: a Long becomes a
	 * one-element list, a List is returned through an unchecked cast, and any other type, or
	 * having no parameters, gives null.
	 */
	private List<Long> getIdKupciListFromWebCallOrEmailTemplate() {
		if(idWebCall != null) {
			return getIdKupciListFromWebCall();
		}else {
			if(Utils.isNullOrEmpty(emailTemplateData.getParameters())) {
				return null;
			}
			QueryParameterData paramData = emailTemplateData.getParameters().get(0);
			if(paramData.getValue() instanceof Long) {
				return Arrays.asList((Long)paramData.getValue());
			}else if(paramData.getValue() instanceof List) {
				return (List<Long>)paramData.getValue();
			}
		}
		return null;
	}
	
	private List<Long> getIdKupciListFromWebCall() {
		// Takes the web call's parameters whose string value is "K" and turns their values into
		// Long IDs.
		List<WebCallParam> webCallOwnerParameters = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue(idWebCall, "K", false);
		return getEjbProxy().getWebcall().getLongWebCallValuesFromParameterList(webCallOwnerParameters);
	}
	
	
	private List<Email> getEmailListFromEmailAttachmentsDataList() {
		List<Email> emailList = new ArrayList<>();
		for(EmailAttachmentsData emailAttachmentsData : emailAttachmentsDataList) {
			emailList.add(emailAttachmentsData.getEmail());
		}
		return emailList;
	}
	
	/**
	 * Opens the form with the data's attachments, passing the email's kupciId as a one-element
	 * list, or null when it has none.
	 */
	private void showEmailFormViewFromEmailAttachmentsData(EmailAttachmentsData emailAttachmentsData) {
		if(Objects.isNull(emailAttachmentsData)) {
			return;
		}
		view.showEmailFormView(emailAttachmentsData.getEmail(), emailAttachmentsData.getAttachments(), true, 
				emailAttachmentsData.getEmail().getKupciId() == null ? null : Arrays.asList(emailAttachmentsData.getEmail().getKupciId()), idWebCall,
						emailTemplateData.getEmailSentConsumer());
	}
	
	/**
	 * Stores the chosen template's ID on the data, then runs the same path that init uses when
	 * exactly one template is found.
	 */
	@Subscribe
	public void handleEvent(EmailTemplateEvents.EmailTemplateSelectionSuccessEvent event) {
		emailTemplateData.setIdEmailTemplate(event.getEntity().getIdEmailTemplate());
		getEmailsFromEmailTemplateAndPeformActionsBasedOnResults(event.getEntity());
	}
	
	/**
	 * Reposted unchanged so that listeners on the global bus receive it.
	 */
	@Subscribe
	public void handleEvent(EmailEvents.SendAllEmailsEvent event) {
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		getGlobalEventBus().post(event);
	}
}
