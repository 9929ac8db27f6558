/*
 * Drives the SMS form. The constructors settle the Sms bean and the owner ids, which are either
 * given or read from a web call's "K" parameters. init then sets the location default, binds the
 * form, and marks fields required, enabled or visible by whether owners are present. Confirm first
 * checks the SMS; only when the check passes does it store and send it, close the form and post a
 * success event on the global bus. Owner selection events replace the owner list, and choosing a
 * template hands over to the template tester.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.exceptions.SmsException;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * One SMS to write and send. The SMS goes to the receiver typed in, or, when owners are given
 * (idKupciList), to each of those owners' mobile numbers. SmsEJB checks it first (receiver and
 * content must be filled in) and then stores and sends it.
 */
public class SmsFormPresenter extends BasePresenter {

	private SmsFormView view;
	private Sms sms;
	private List<Long> idKupciList;

	public SmsFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsFormView view, Sms sms) {
		// Without owners the receiver is typed in.
		this(globalEventBus, presenterEventBus, proxy, view, sms, null);
	}

	public SmsFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsFormView view, Sms sms,
			List<Long> idKupciList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sms = Objects.isNull(sms) ? new Sms() : sms;
		this.idKupciList = idKupciList;
		init();
	}

	/**
	 * A new SMS to the owners that the web call names (parameter "K").
	 */
	public SmsFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsFormView view, Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sms = new Sms();
		// The web call's "K" parameter values are read as Long owner ids.
		this.idKupciList = getEjbProxy().getWebcall().getLongWebCallValuesFromParameterList(
				getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue(idWebCall, "K", false));
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SMS"));
		setDefaultValues();
		view.init(sms, getDataSourceMap());
		setFieldsInputRequired();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private boolean hasOwners() {
		// Both null and an empty list count as no owners.
		return Utils.isNotNullOrEmpty(idKupciList);
	}

	private void setDefaultValues() {
		if (Objects.isNull(sms.getNnlocationId())) {
			// The template list in getDataSourceMap is filtered by this location, so the default
			// must be set before it runs.
			sms.setNnlocationId(getMarinaProxy().getLocationId());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		VSmsTemplate smsTemplateFilterData = new VSmsTemplate();
		smsTemplateFilterData.setNnlocationId(sms.getNnlocationId());
		// Templates without a location are offered as well, but only active ones.
		smsTemplateFilterData.setLocationCanBeEmpty(true);
		smsTemplateFilterData.setAct(YesNoKey.YES.engVal());
		dataSourceMap.put(Sms.ID_SMS_TEMPLATE, new ListDataSource<>(getEjbProxy().getSmsTemplate().getSmsTemplateFilterResultList(
				getMarinaProxy(), -1, -1, smsTemplateFilterData, null), VSmsTemplate.class));
		dataSourceMap.put(Sms.OWNER_TAG, new ListDataSource<>(Kupci.KupciInstructionTag.getAvailableTypes(), NameValueData.class));
		return dataSourceMap;
	}

	private void setFieldsInputRequired() {
		// The receiver is required only when it is typed in; with owners the numbers come from the
		// owners.
		if (!hasOwners()) {
			view.setReceiverFieldInputRequired();
		}
		if (getEjbProxy().getSms().doesSmsSystemSupportSubject()) {
			// Subject is required only where the SMS system supports it, the same rule that
			// decides its visibility.
			view.setSubjectFieldInputRequired();
		}
		view.setContentFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		// With owners the receivers are their mobile numbers, listed by the recipients button.
		view.setFieldEnabledById(Sms.RECEIVER, !hasOwners());
		view.setShowRecipientsButtonEnabled(hasOwners());
	}

	private void setFieldsVisibility() {
		view.setFieldVisibleById(Sms.SUBJECT, getEjbProxy().getSms().doesSmsSystemSupportSubject());
		view.setFieldVisibleById(Sms.OWNER_TAG, hasOwners());
		view.setConfirmButtonVisible(true);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// If the check throws, its message is shown as a warning, the form stays open, and
			// nothing is stored or sent.
			getEjbProxy().getSms().checkSms(getMarinaProxy(), getSmsForCheck(), true, idKupciList);
		} catch (SmsException e) {
			view.showWarning(e.getMessage());
			return;
		}
		// The form's own bean is sent, not the check copy, so the first owner's number is never
		// kept as its receiver.
		getEjbProxy().getSms().checkInsertAndSendSmsMessage(getMarinaProxy(), sms, idKupciList);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new SmsEvents.SmsWriteToDBSuccessEvent());
	}

	/**
	 * With owners the receiver is each owner's mobile number, so the check is made on a copy that
	 * goes to the first owner.
	 */
	private Sms getSmsForCheck() {
		// A typed-in receiver or no owners means the SMS is checked as it is.
		if (!hasOwners() || StringUtils.isNotBlank(sms.getReceiver())) {
			return sms;
		}
		// The copy leaves the bound bean's receiver unchanged. For example, with owners [12, 34]
		// and a blank receiver, the copy gets owner 12's mobile number.
		Sms smsForCheck = new Sms(sms);
		smsForCheck.setReceiver(getEjbProxy().getKupci().getGsmNumberForOwner(
				getEjbProxy().getUtils().findEntity(Kupci.class, idKupciList.get(0))));
		return smsForCheck;
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSelectionViewEvent event) {
		// The selection view opens with the current owners already listed, or with an empty list.
		List<VKupci> owners = hasOwners() ? getEjbProxy().getKupci().getAllVKupciByIdList(idKupciList) : new ArrayList<>();
		view.showOwnerSelectionView(new VKupci(), owners);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.OwnersSelectionSuccessEvent event) {
		idKupciList = event.getIdKupciList();
		// Only enabled and visible states are refreshed; the required marks set in init are left
		// as they are.
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	/**
	 * A chosen template makes the messages from the template for this SMS's owners, in the SMS
	 * template tester, instead of this form. A chosen owner tag is added to the content.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), Sms.ID_SMS_TEMPLATE) && Objects.nonNull(sms.getIdSmsTemplate())) {
			// Without owners the tester gets no query parameters.
			List<QueryParameterData> parameters = null;
			if (hasOwners()) {
				QueryParameterData queryParameterData = new QueryParameterData("ID");
				// One owner is passed as a single Long and several as the whole list: [7] gives 7,
				// and [7, 9] gives the list.
				queryParameterData.setValue(idKupciList.size() == 1 ? idKupciList.get(0) : idKupciList);
				parameters = Arrays.asList(queryParameterData);
			}
			view.showSmsTemplateTesterProxyView(new SmsTemplateData(sms.getIdSmsTemplate(), parameters));
			// The form closes after the tester opens, so the message is not sent from this form.
			view.closeView();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), Sms.OWNER_TAG) && StringUtils.isNotBlank(sms.getOwnerTag())) {
			// The chosen tag is appended to the current content.
			view.setContentFieldValue(StringUtils.concat(sms.getContent(), sms.getOwnerTag()));
		}
	}
}
