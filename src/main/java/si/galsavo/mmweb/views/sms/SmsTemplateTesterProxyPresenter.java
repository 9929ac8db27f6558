/*
 * Decides at construction how to preview the messages an SMS template produces. It finds the
 * template by id, or else by type for the current location. It then asks the SMS template service
 * for messages built from the first query parameter value and numbers them. Exactly one message
 * opens the SMS form together with the IdKupci list taken from the parameters, and any other count
 * opens the tester view with the whole list.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

public class SmsTemplateTesterProxyPresenter extends BasePresenter {
	
	/**
	 * Passed to createSmsMessagesFromSmsTemplate as its limit argument when building preview
	 * messages.
	 */
	private static final int SMS_NUMBER_LIMIT_FOR_PREVIEW = 100;
	
	private SmsTemplateTesterProxyView view;
	
	private List<Sms> smsList; 
	private SmsTemplateData smsTemplateData;
	
	public SmsTemplateTesterProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			SmsTemplateTesterProxyView view, SmsTemplateData smsTemplateData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.smsTemplateData = smsTemplateData;
		
		init();
	}
	
	private void init() {
		getSmsMessagesFromSmsTemplateAndPeformActionsBasedOnResults(getSmsTemplate());
	}
	
	private SmsTemplate getSmsTemplate() {
		SmsTemplate smsTemplate = null;
		// An id takes priority over the type; when neither is given, the template stays null.
		if(Objects.nonNull(smsTemplateData.getIdSmsTemplate())) {
			smsTemplate = getEjbProxy().getUtils().findEntity(SmsTemplate.class, smsTemplateData.getIdSmsTemplate());
		} else if(StringUtils.isNotBlank(smsTemplateData.getTemplateType())) {
			// When several active templates share the type, the first in the returned list is
			// used; a null or empty list gives null.
			List<SmsTemplate> smsTemplates = getEjbProxy().getSmsTemplate().getAllActiveSmsTemplatesByTypeAndLocation(smsTemplateData.getTemplateType(), 
					getMarinaProxy().getLocationId());
			return Utils.isNotNullOrEmpty(smsTemplates) ? smsTemplates.get(0) : null;
		}		
		return smsTemplate;
	}
	
	private void getSmsMessagesFromSmsTemplateAndPeformActionsBasedOnResults(SmsTemplate smsTemplate) {
		// Only the first parameter's value is used, and an absent or empty parameter list gives
		// null.
		Object topQueryParamValue = Utils.isNullOrEmpty(smsTemplateData.getParameters()) ? null : smsTemplateData.getParameters().get(0).getValue();
		smsList = getEjbProxy().getSmsTemplate().createSmsMessagesFromSmsTemplate(getMarinaProxy(), smsTemplate, topQueryParamValue, SMS_NUMBER_LIMIT_FOR_PREVIEW);
		assignManualIdsToSmsList(smsList);
		// With one message its manual id 0 is cleared before the form opens; with zero or several,
		// for example three carrying ids 0, 1 and 2, the tester view gets the list.
		if(Utils.isNotNullOrEmpty(smsList) && smsList.size() == 1) {
			Sms firstSms = smsList.get(0);
			firstSms.setId(null);
			view.showSmsFormView(firstSms, getIdKupciListFromSmsTemplateData());
		} else {
			view.showSmsTemplateTesterView(smsTemplateData, smsList);
		}
	}
	
	private void assignManualIdsToSmsList(List<Sms> smsList) {
		// Ids start at 0 and follow list order, so three messages get 0, 1 and 2.
		Long idCounter = 0L;
		for(Sms sms : smsList) {
			sms.setId(idCounter++);
		}
	}

	private List<Long> getIdKupciListFromSmsTemplateData() {
		if(Utils.isNullOrEmpty(smsTemplateData.getParameters())) {
			return null;
		}
		QueryParameterData paramData = smsTemplateData.getParameters().get(0);
		// A single Long becomes a one-element list, a List value is returned as it is through an
		// unchecked cast, and any other value gives null.
		if(paramData.getValue() instanceof Long) {
			return Arrays.asList((Long) paramData.getValue());
		} else if(paramData.getValue() instanceof List<?>) {
			return (List<Long>) paramData.getValue();
		}
		return null;
	}
}
