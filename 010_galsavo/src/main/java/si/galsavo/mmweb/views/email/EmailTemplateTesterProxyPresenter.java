/*
 * Decides which email screen to open for a template test, working either from a web call's stored
 * parameters or from a given EmailTemplateData. The constructor fills emailTemplateData, then init
 * loads matching templates and branches. No template with a web call gives a blank email form, an
 * empty-type template gives its form, and a single template is run to build emails. Several
 * templates open a selection view whose success event re-enters the same email-building path.
 * Building emails counts all results but fetches preview rows for at most 100 list elements;
 * exactly one email opens its form directly, otherwise the tester view is shown.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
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
	 * Caps how many list elements of the top query parameter are passed to the preview fetch; the
	 * count call still uses the full value.
	 */
	private static final int EMAIL_NUMBER_LIMIT_FOR_PREVIEW = 100;

	private EmailTemplateTesterProxyView view;

	/**
	 * Result of the last email build; an email's index is used as a position in this list.
	 */
	private List<EmailAttachmentsData> emailAttachmentsDataList;
	private EmailTemplateData emailTemplateData;
	/**
	 * Null when built from EmailTemplateData, which makes init show nothing if no template is
	 * found.
	 */
	private Long idWebCall;
	private List<EmailTemplate> emailTemplates;

	public EmailTemplateTesterProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			EmailTemplateTesterProxyView view, Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		this.emailTemplateData = new EmailTemplateData();
		// Must run before init so the template type and ID parameter are already set when
		// templates are looked up.
		setEmailTemplateValuesFromWebCall(idWebCall);
		init();
	}

	/**
	 * The first parameter's string value becomes the template type and each later parameter
	 * contributes its number value. Example: params [type, 5, 7] give an ID parameter whose value
	 * is the list [5, 7], while [type, 5] give the plain value 5. With only the type parameter, no
	 * query parameters are set.
	 */
	private void setEmailTemplateValuesFromWebCall(Long idWebCall) {
		List<WebCallParam> webCallParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCall(idWebCall);
		if(Utils.isNullOrEmpty(webCallParams)) {
			return;
		}
		WebCallParam templateTypeParam = webCallParams.get(0);
		emailTemplateData.setTemplateType(templateTypeParam == null ? null : templateTypeParam.getStringValue());
		List<BigDecimal> numberParams = new ArrayList<>(webCallParams.size());
		for (int i = 1; i < webCallParams.size(); i++) {
			numberParams.add(webCallParams.get(i).getNumberValue());
		}
		if(!Utils.isNullOrEmpty(numberParams)) {
			QueryParameterData queryParamData = new QueryParameterData("ID");
			if(numberParams.size() == 1) {
				queryParamData.setValue(numberParams.get(0));
			}else {
				queryParamData.setValue(numberParams);
			}
			emailTemplateData.setParameters(Arrays.asList(queryParamData));
		}
	}

	/**
	 * Uses the given data object itself, so the template type, selected id and reference table set
	 * later are written into the caller's object; idWebCall stays null.
	 */
	public EmailTemplateTesterProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			EmailTemplateTesterProxyView view, EmailTemplateData emailTemplateData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailTemplateData = emailTemplateData;
		init();
	}

	private void init() {
		initEmailTemplatesFromEmailTemplateData();
		// No templates: without a web call nothing is shown; with one, a blank email form is
		// opened for the web call's customers.
		if(Utils.isNullOrEmpty(emailTemplates)) {
			if(Objects.isNull(idWebCall)) {
				return;
			}else {
				doActionOnEmptyEmailTemplateListForWebCall();
			}
		}else if(emailTemplateData.getEmailTemplateType().isEmptyTemplate()) {
			doActionOnEmptyTemplate();
		}else if(emailTemplates.size() == 1) {
			getEmailsFromEmailTemplateAndPeformActionsBasedOnResults(emailTemplates.get(0));
		}else {
			// Several matches: the user picks one, and the selection event continues in
			// getEmailsFromEmailTemplateAndPeformActionsBasedOnResults.
			view.showEmailTemplateSelectionView(emailTemplates);
		}
	}

	/**
	 * With an id set, the list holds the found entity, or is empty if no entity is found, so the
	 * empty-list branch of init is taken.
	 */
	private void initEmailTemplatesFromEmailTemplateData() {
		if(Objects.nonNull(emailTemplateData.getIdEmailTemplate())) {
			EmailTemplate emailTemplate = getEjbProxy().getUtils().findEntity(EmailTemplate.class, emailTemplateData.getIdEmailTemplate());
			emailTemplates = Objects.isNull(emailTemplate) ? new ArrayList<EmailTemplate>() : Arrays.asList(emailTemplate);
			// Replaces any template type already set with the found entity's type, or with null
			// when nothing is found.
			emailTemplateData.setTemplateType(Objects.isNull(emailTemplate) ? null : emailTemplate.getType());
		}else {
			emailTemplates = getProxy().getEjbProxy().getEmailTemplate().getAllActiveEmailTemplatesByEmailTemplateData(getMarinaProxy(), emailTemplateData);
			if(StringUtils.isNotBlank(emailTemplateData.getLanguageCode())) {
				// Templates without a language are kept alongside those whose trimmed language
				// code equals the requested one.
				emailTemplates = emailTemplates.stream()
						.filter(et -> StringUtils.isBlank(et.getLanguageCode())
								|| StringUtils.areTrimmedStrEql(et.getLanguageCode(), emailTemplateData.getLanguageCode()))
						.collect(Collectors.toList());
			}
		}
	}

	private void doActionOnEmptyEmailTemplateListForWebCall() {
		Email email = new Email();
		email.setMailingCode(emailTemplateData.getMailingCode());
		// Null attachments and false mark the email as not created by a template.
		view.showEmailFormView(email, null, false, getIdKupciListFromWebCall(), idWebCall, emailTemplateData.getEmailSentConsumer());
	}

	private void doActionOnEmptyTemplate() {
		Email email = null;
		if(Utils.isNotNullOrEmpty(emailTemplates)) {
			EmailTemplate emailTemplate = emailTemplates.get(0);
			email = getEjbProxy().getEmailTemplate().getEmailFromEmptyTemplate(getMarinaProxy(), emailTemplate);			
		}
		// Falls back to an empty Email when there is no template or the service returns null.
		email = Objects.nonNull(email) ? email : new Email();
		email.setMailingCode(emailTemplateData.getMailingCode());
		view.showEmailFormView(email, null, false, getIdKupciListFromWebCallOrEmailTemplate(), idWebCall, emailTemplateData.getEmailSentConsumer());
	}

	private void getEmailsFromEmailTemplateAndPeformActionsBasedOnResults(EmailTemplate emailTemplate) {
		// Only the first parameter's value drives the queries; it may be a single value or a list.
		Object topQueryParamValue = Utils.isNullOrEmpty(emailTemplateData.getParameters()) ? null : emailTemplateData.getParameters().get(0).getValue();
		// Changes the template entity so the queries below use the caller's reference table when
		// the template has none of its own.
		if(StringUtils.isBlank(emailTemplate.getReferenceTable()) && StringUtils.isNotBlank(emailTemplateData.getReferenceTable())) {
			emailTemplate.setReferenceTable(emailTemplateData.getReferenceTable());
		}
		// Counts with the unlimited value so the tester view can report the total. Example: 250
		// IDs give a count over all 250, while the preview below is fetched for the first 100
		// only.
		int allEmailAttachmentsDataCount = getEjbProxy().getEmailTemplate()
				.countEmailAttachmentsDataFromEmailTemplates(getMarinaProxy(), Arrays.asList(emailTemplate), topQueryParamValue);
		emailAttachmentsDataList = getEjbProxy().getEmailTemplate()
				.getEmailAttachmentsDataListFromEmailTemplatesNumbered(getMarinaProxy(), Arrays.asList(emailTemplate), limitTopQueryParamValueForPreview(topQueryParamValue));
		// Replaces the attachments of every row with the fixed ones from emailTemplateData.
		if(emailTemplateData.isOverwriteTemplateAttachments()) {
			getEjbProxy().getEmailTemplate().setFixedEmailAttachmentsToEmailAttachmentsDataList(emailAttachmentsDataList, emailTemplateData.getAttachments());			
		}
		List<Email> emailList = getEmailListFromEmailAttachmentsDataList();
		// A single email skips the tester view; its index locates its row in
		// emailAttachmentsDataList.
		if(Utils.isNotNullOrEmpty(emailList) && emailList.size() == 1) {
			EmailAttachmentsData emailAttachmentsData = emailAttachmentsDataList.get(emailList.get(0).getIndex().intValue());
			showEmailFormViewFromEmailAttachmentsData(emailAttachmentsData);
		}else {
			view.showEmailTemplateTesterView(emailTemplateData, emailAttachmentsDataList, idWebCall, allEmailAttachmentsDataCount);			
		}
	}

	@SuppressWarnings("unchecked")
	private Object limitTopQueryParamValueForPreview(Object value) {
		// Returns a new list of the first min(size, 100) elements, so a 3-element list yields a
		// 3-element copy. Non-list values, including null, pass through unchanged.
		if(value instanceof List) {
			List<Object> list = (List<Object>) value;
			List<Object> listCopy = new ArrayList<>(list.size() < EMAIL_NUMBER_LIMIT_FOR_PREVIEW ? list.size() : EMAIL_NUMBER_LIMIT_FOR_PREVIEW);
			for (int i = 0; i < list.size() && i < EMAIL_NUMBER_LIMIT_FOR_PREVIEW; i++) {
				listCopy.add(list.get(i));
			}
			return listCopy;
		}else {
			return value;
		}
	}
	@SuppressWarnings("unchecked")
	private List<Long> getIdKupciListFromWebCallOrEmailTemplate() {
		// A web call takes precedence over the data's parameters.
		if(idWebCall != null) {
			return getIdKupciListFromWebCall();
		}else {
			if(Utils.isNullOrEmpty(emailTemplateData.getParameters())) {
				return null;
			}else{
				QueryParameterData paramData = emailTemplateData.getParameters().get(0);
				// A Long gives a one-element list, a List is returned as is without checking its
				// element types, and any other type, such as BigDecimal, gives null.
				if(paramData.getValue() instanceof Long) {
					return Arrays.asList((Long) paramData.getValue());
				}else if(paramData.getValue() instanceof List) {
					return (List<Long>) paramData.getValue();
				}else {
					return null;
				}
			}
		}
	}

	private List<Long> getIdKupciListFromWebCall() {
		// Reads the web call parameters whose string value is K and lets the service turn their
		// values into Longs.
		List<WebCallParam> webCallOwnerParameters = getEjbProxy().getWebcall()
			.getAllWebCallParametersForWebCallByStringValue(idWebCall, "K", false);
		return getEjbProxy().getWebcall().getLongWebCallValuesFromParameterList(webCallOwnerParameters);
	}

	private List<Email> getEmailListFromEmailAttachmentsDataList() {
		List<Email> emailList = new ArrayList<>();
		for (EmailAttachmentsData emailAttachmentsData : emailAttachmentsDataList) {
			emailList.add(emailAttachmentsData.getEmail());
		}
		return emailList;
	}

	private void showEmailFormViewFromEmailAttachmentsData(EmailAttachmentsData emailAttachmentsData) {
		if(Objects.isNull(emailAttachmentsData)) {
			return;
		}
		// True marks the email as created by a template; the customer list holds the email's own
		// customer id, or is null when that id is missing.
		view.showEmailFormView(emailAttachmentsData.getEmail(), emailAttachmentsData.getAttachments(), true, 
				emailAttachmentsData.getEmail().getKupciId() == null ? null : Arrays.asList(emailAttachmentsData.getEmail().getKupciId()),
				idWebCall, emailTemplateData.getEmailSentConsumer());
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.EmailTemplateSelectionSuccessEvent event) {
		// Records the chosen id, then runs the same path as a single-template init.
		emailTemplateData.setIdEmailTemplate(((EmailTemplate) event.getEntity()).getIdEmailTemplate());
		getEmailsFromEmailTemplateAndPeformActionsBasedOnResults((EmailTemplate) event.getEntity());
	}

	@Subscribe
	public void handleEvent(EmailEvents.SendAllEmailsEvent event) {
		// Forwarded from the presenter bus to the global bus so subscribers outside this presenter
		// receive it.
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		getGlobalEventBus().post(event);
	}

}
