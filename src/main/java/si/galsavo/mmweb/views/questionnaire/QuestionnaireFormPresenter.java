/*
 * Drives a questionnaire form that handles both inserting and editing one Questionnaire object.
 * The constructor chooses insert mode when the id is null, fills defaults, builds the combobox
 * data sources and applies derived field values, enabled states and visibility. The subscribed
 * handlers then react to field changes and dialog results, reading the current values from the
 * questionnaire object rather than from the events. querySenderId and translationSenderId remember
 * which field opened a dialog, so the later selection or confirmation event updates the right
 * property. Confirm saves through the questionnaire service and posts a success event on the
 * global bus; a CheckException leaves the form open with a warning.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.DuplicateCheck;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.NnemailTemplateType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.PurposeOfUse;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class QuestionnaireFormPresenter extends BasePresenter {

	/**
	 * Sender ids for the two query pickers: one for validation and one for the payment link. They
	 * are compared with the ids carried by the query events to route selections and clears.
	 */
	public static final String QUERY_VALIDATION_ID = "QUERY_VALIDATION_ID";
	public static final String QUERY_PAYMENT_LINK_ID = "QUERY_PAYMENT_LINK_ID";
	
	private QuestionnaireFormView view;
	private Questionnaire questionnaire;
	/**
	 * Fixed once in the constructor and never changed, so the caption, the defaults and the save
	 * path all follow the same mode.
	 */
	private boolean insertOperation;
	/**
	 * Stays false while init runs, so any field-change events raised while the view is being
	 * populated are ignored by the field-change handler.
	 */
	private boolean viewInitialized;
	/**
	 * Holds the id of the last query field that opened the query manager. A later selection event
	 * is routed by this value, so only one picker can be pending at a time.
	 */
	private String querySenderId;
	/**
	 * Holds the text field ("name", "header" or "footer") whose translation dialog was opened
	 * last. The confirmation event is applied to this field.
	 */
	private String translationSenderId;
	
	public QuestionnaireFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireFormView view, Questionnaire questionnaireData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.questionnaire = questionnaireData;
		// A null id means the entity has never been stored, so the form works in insert mode.
		this.insertOperation = questionnaireData.getId() == null;
		init();
		// Set only after init has finished, so the changes init makes through the view do not
		// trigger the dependent-field handlers.
		viewInitialized = true;
	}
	
	/**
	 * Defaults are set before view.init so the form shows them. The calculated names, required
	 * flags, enabled states and visibility come after view.init because they address form fields
	 * by id.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(questionnaire, getDataSourceMap());
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		// For example, this gives the translated QUESTIONNAIRE_NS text, then " - ", then the
		// translated INSERT_V or EDIT_V text.
		String caption = getProxy().getTranslation("QUESTIONNAIRE_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		// Defaults apply only to new questionnaires, and each one fills a value only when it is
		// empty.
		if (!insertOperation) {
			return;
		}
		if(Objects.isNull(questionnaire.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			questionnaire.setNnlocationId(getProxy().getLocationId());
		}
		// The type is defaulted before the userLog check below, because getQuestionnaireType reads
		// the type.
		if(Objects.isNull(questionnaire.getType())) {
			questionnaire.setType(QuestionnaireType.Type.REGULAR.getCode());
		}
		if(StringUtils.isBlank(questionnaire.getUserLog()) && questionnaire.getQuestionnaireType().isUserLog()){
			questionnaire.setUserLog(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(questionnaire.getAct())) {
			questionnaire.setAct(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Builds the map from property id to combobox items. The web page template list is shared by
	 * three combos and the alarm check list by two. The print translation and report file type
	 * lists depend on the entity's current values, and the change handlers replace them later.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("type", new ListDataSource<QuestionnaireType>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(QuestionnaireType.class, "act", YesNoKey.YES.engVal(), "opis"), QuestionnaireType.class));
		List<WebPageTemplate> webPageTemplates = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(WebPageTemplate.class, "active", YesNoKey.YES.engVal(), "name");
		dataSourceMap.put("idWebPageTemplate", new ListDataSource<>(webPageTemplates, WebPageTemplate.class));
		dataSourceMap.put("idWebPageTemplateSuccess", new ListDataSource<>(webPageTemplates, WebPageTemplate.class));
		dataSourceMap.put("idWebTemplateValidation", new ListDataSource<>(webPageTemplates, WebPageTemplate.class));
		dataSourceMap.put("idEmailTemplate", new ListDataSource<VEmailTemplate>(getEmailTemplates(), VEmailTemplate.class));
		dataSourceMap.put("emailTemplateType", new ListDataSource<NnemailTemplateType>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnemailTemplateType.class, "akt", YesNoKey.YES.engVal(), "opis"), NnemailTemplateType.class));
		dataSourceMap.put("idServiceGroupTemplate", new ListDataSource<ServiceGroupTemplate>(getEjbProxy().getServiceTemplate()
				.getAllActiveServiceGroupTemplates(getMarinaProxy()), ServiceGroupTemplate.class));
		List<AlarmCheck> alarmChecks = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AlarmCheck.class, "active", YesNoKey.YES.engVal(), "opis");
		dataSourceMap.put("alarmCheckCode", new ListDataSource<>(alarmChecks, AlarmCheck.class));
		dataSourceMap.put("alarmCheckCodeUpdate", new ListDataSource<>(alarmChecks, AlarmCheck.class));
		dataSourceMap.put("languageCode", new ListDataSource<PrevodJeziki>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(PrevodJeziki.class, "active", YesNoKey.YES.engVal(), "opis"), PrevodJeziki.class));
		dataSourceMap.put("idDuplicateCheckOwner", new ListDataSource<DuplicateCheck>(
				getEjbProxy().getDuplicateCheck().getDuplicateChecksByType(DuplicateCheck.Type.OWNER), DuplicateCheck.class));
		dataSourceMap.put("idDuplicateCheckBoat", new ListDataSource<DuplicateCheck>(
				getEjbProxy().getDuplicateCheck().getDuplicateChecksByType(DuplicateCheck.Type.BOAT), DuplicateCheck.class));
		dataSourceMap.put("purposeOfUse", new ListDataSource<PurposeOfUse>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(PurposeOfUse.class, "active", YesNoKey.YES.engVal(), "description"), PurposeOfUse.class));
		dataSourceMap.put("idPrintModule", new ListDataSource<PrintModuli>(getEjbProxy().getPrint().getPrintModulesByNonEmptyType(), PrintModuli.class));
		dataSourceMap.put("idPrintPrevod", new ListDataSource<PrintPrevod>(getReportTranslations(questionnaire.getIdPrintModule()), PrintPrevod.class));
		dataSourceMap.put("idPrintPrevodPayment", new ListDataSource<PrintPrevod>(
				getReportTranslations(PrintModuli.PrintModuleId.POTRDILOPLACILAPOS.getCode()), PrintPrevod.class));
		dataSourceMap.put("reportFileDestinationTable", new ListDataSource<NameValueData>(getReportFileDestinationTables(), NameValueData.class));
		dataSourceMap.put("reportFileType", new ListDataSource<NameValueData>(getReportFileTypesBasedOnDestinationTableName(), NameValueData.class));
		return dataSourceMap;
	}
	
	private List<VEmailTemplate> getEmailTemplates() {
		return getEjbProxy().getEmailTemplate().getAllEmailTemplateFilterResultList(getMarinaProxy(), getEmailTemplateFilterData());
	}
	
	/**
	 * Builds an email template filter with the questionnaire's location, the location-can-be-empty
	 * flag set and act set to YES.
	 */
	private VEmailTemplate getEmailTemplateFilterData() {
		VEmailTemplate emailTemplateFilterData = new VEmailTemplate();
		emailTemplateFilterData.setNnlocationId(questionnaire.getNnlocationId());
		emailTemplateFilterData.setLocationCanBeEmpty(true);
		emailTemplateFilterData.setAct(YesNoKey.YES.engVal());
		return emailTemplateFilterData;
	}
	
	private List<PrintPrevod> getReportTranslations(String idPrintModule) {
		// A blank module id returns an empty list without a backend call, for example on a new
		// questionnaire with no print module chosen.
		if(StringUtils.isBlank(idPrintModule)) {
			return Collections.emptyList();
		}
		return getEjbProxy().getPrint().getAllReportTranslationsByModuleId(getMarinaProxy(), idPrintModule);
	}

	/**
	 * Offers two fixed destination table names; each entry uses the table name as both name and
	 * value.
	 */
	private List<NameValueData> getReportFileDestinationTables() {
		List<NameValueData> tables = new ArrayList<>();
		tables.add(new NameValueData("DATOTEKE_KUPCEV", "DATOTEKE_KUPCEV"));
		tables.add(new NameValueData("DATOTEKE_PLOVIL", "DATOTEKE_PLOVIL"));
		return tables;
	}

	/**
	 * The match ignores surrounding spaces and case, so " datoteke_plovil " takes the first
	 * branch. That branch lists all attachment types ordered by opis. DATOTEKE_KUPCEV lists only
	 * the active customer file kinds. Any other value, including none, gives an empty list.
	 */
	private List<NameValueData> getReportFileTypesBasedOnDestinationTableName() {
		if(StringUtils.areTrimmedUpperStrEql(questionnaire.getReportFileDestinationTable(), "DATOTEKE_PLOVIL")) {
			return getEjbProxy().getSifranti().getAllEntries(Nntippriloge.class, "opis").stream()
					.map(s -> s.getNameValueData()).collect(Collectors.toList());
		} else if(StringUtils.areTrimmedUpperStrEql(questionnaire.getReportFileDestinationTable(), "DATOTEKE_KUPCEV")) {
			return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NndatotekeKupcevVrsta.class, "akt", "opis").stream()
					.map(s -> s.getNameValueData()).collect(Collectors.toList());
		} else {
			return Collections.emptyList();
		}		
	}
	
	private void setCalculatedValues() {
		setQueryValidationName();
		setQueryPaymentLinkName();
	}
	
	private void setQueryValidationName() {
		// Looks up the stored query by id and shows its name in the read-only name field, or null
		// when no query is found, which clears the field.
		QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, questionnaire.getIdQueryValidation());
		view.setTextFieldValueById("queryNameValidation", Objects.nonNull(query) ? query.getName() : null);
	}
	
	private void setQueryPaymentLinkName() {
		QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, questionnaire.getIdQueryPaymentLink());
		view.setTextFieldValueById("queryNamePaymentLink", Objects.nonNull(query) ? query.getName() : null);
	}
	
	private void setRequiredFields() {
		view.setNameFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The location combo can be changed only by users with the SWITCH_LOCATION right.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		// A questionnaire marked as a data proxy keeps its type locked. The two mapped-data
		// options below are enabled only for data proxies.
		view.setFieldEnabledById("type", !StringUtils.getBoolFromEngStr(questionnaire.getDataProxy()));
		// The type code decides which duplicate-check selectors apply.
		view.setFieldEnabledById("idDuplicateCheckOwner", QuestionnaireType.Type.fromCode(questionnaire.getType()).isOwnerDuplicate());
		view.setFieldEnabledById("idDuplicateCheckBoat", QuestionnaireType.Type.fromCode(questionnaire.getType()).isBoatDuplicate());
		view.setFieldEnabledById("disableMappedDataUpdate", StringUtils.getBoolFromEngStr(questionnaire.getDataProxy()));
		view.setFieldEnabledById("sendAnswerIdParameter", StringUtils.getBoolFromEngStr(questionnaire.getDataProxy()));
		// The invoice report, payment link and payment report options are enabled only while
		// invoice is YES.
		view.setFieldEnabledById("invoiceReport", StringUtils.getBoolFromEngStr(questionnaire.getInvoice()));
		view.setFieldEnabledById("paymentLink", StringUtils.getBoolFromEngStr(questionnaire.getInvoice()));
		view.setFieldEnabledById("paymentReport", StringUtils.getBoolFromEngStr(questionnaire.getInvoice()));
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// The report translation and report file fields are shown only when a print module is
		// selected.
		view.setFieldVisibleById("idPrintPrevod", Objects.nonNull(questionnaire.getIdPrintModule()));
		view.setFieldVisibleById("reportFileDestinationTable", Objects.nonNull(questionnaire.getIdPrintModule()));
		view.setFieldVisibleById("reportFileType", Objects.nonNull(questionnaire.getIdPrintModule()));
		view.setFieldVisibleById("reportFileId", Objects.nonNull(questionnaire.getIdPrintModule()));
		view.setReportFileOnAllLocationsFieldVisible(Objects.nonNull(questionnaire.getIdPrintModule()));
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Events that arrive before the constructor has finished are ignored, so init does not
		// trigger side effects.
		if(!viewInitialized) {
			return;
		}
		// Dispatches on the trimmed property id; changes to other fields do nothing here.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "type")) {
			doActionOnTypeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idEmailTemplate")) {
			doActionOnEmailTemplateFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "emailTemplateType")) {
			doActionOnEmailTemplateTypeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idPrintModule")) {
			doActionOnIdPrintModuleFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "reportFileDestinationTable")) {
			doActionOnReportFileDestinationTableChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "updateMappedData")) {
			doActionOnUpdateMappedDataFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dataProxy")) {
			doActionOnDataProxyChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "invoice")) {
			doActionOnInvoiceChange();
		}
	}
	
	private void doActionOnTypeFieldValueChange() {
		// A type change resets the user-log checkbox to the new type's default. It then
		// re-evaluates the enabled states, because the duplicate-check selectors depend on the
		// type.
		view.setUserLogFieldValue(questionnaire.getQuestionnaireType().isUserLog());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void doActionOnEmailTemplateFieldValueChange() {
		// A specific email template and an email template type exclude each other. Choosing a
		// template clears the type when both are set. If that clearing raises another change
		// event, the paired handler finds one side empty and stops, so no loop forms.
		if(Objects.nonNull(questionnaire.getIdEmailTemplate()) && StringUtils.isNotBlank(questionnaire.getEmailTemplateType())) {
			view.setComboboxValueById("emailTemplateType", null);
		}
	}

	private void doActionOnEmailTemplateTypeFieldValueChange() {
		// This mirrors the rule above: choosing a type clears any selected specific template.
		if(StringUtils.isNotBlank(questionnaire.getEmailTemplateType()) && Objects.nonNull(questionnaire.getIdEmailTemplate())) {
			view.setComboboxValueById("idEmailTemplate", null);
		}
	}
	
	private void doActionOnIdPrintModuleFieldValueChange() {
		// The translation list is reloaded for the new module, or emptied when the module is
		// cleared.
		view.updateReportTranslations(getReportTranslations(questionnaire.getIdPrintModule()));
		// When the module is removed, every report field that depends on it is cleared before
		// those fields are hidden.
		if(Objects.isNull(questionnaire.getIdPrintModule())) {
			view.setComboboxValueById("idPrintPrevod", null);
			view.setComboboxValueById("reportFileDestinationTable", null);
			view.setComboboxValueById("reportFileType", null);
			view.setTextFieldValueById("reportFileId", null);
			view.setCheckboxConvertedValueById("reportFileOnAllLocations", null);
		}
		setFieldsVisibility();
	}
	
	private void doActionOnReportFileDestinationTableChange() {
		// The old file type is cleared before the list is swapped, so a type from the other
		// table's list is not kept.
		view.setComboboxValueById("reportFileType", null);
		view.updateReportFileTypes(getReportFileTypesBasedOnDestinationTableName());
	}
	
	private void doActionOnUpdateMappedDataFieldValueChange() {
		// Turning on updateMappedData turns off dataProxy and both of its dependent options.
		if(StringUtils.getBoolFromEngStr(questionnaire.getUpdateMappedData())) {
			view.setCheckboxConvertedValueById("dataProxy", false);
			view.setCheckboxConvertedValueById("disableMappedDataUpdate", false);
			view.setCheckboxConvertedValueById("sendAnswerIdParameter", false);
		}
	}
	
	private void doActionOnDataProxyChange() {
		// Turning on dataProxy forces the REGULAR type and turns off updateMappedData. Turning it
		// off clears the two options that only a data proxy can use. The enabled states are
		// refreshed afterwards in both cases.
		if(StringUtils.getBoolFromEngStr(questionnaire.getDataProxy())) {
			view.setComboboxValueById("type", QuestionnaireType.Type.REGULAR.getCode());
			view.setCheckboxConvertedValueById("updateMappedData", false);
		} else {
			view.setCheckboxConvertedValueById("disableMappedDataUpdate", false);
			view.setCheckboxConvertedValueById("sendAnswerIdParameter", false);
		}
		setFieldsEnabledOrDisabled();
	}
	
	private void doActionOnInvoiceChange() {
		// Turning off invoice also clears the three invoice-dependent options before they are
		// disabled.
		if(!StringUtils.getBoolFromEngStr(questionnaire.getInvoice())) {
			view.setCheckboxConvertedValueById("invoiceReport", false);
			view.setCheckboxConvertedValueById("paymentLink", false);
			view.setCheckboxConvertedValueById("paymentReport", false);
		}
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		// The sender is stored before the dialog opens, so the later confirmation is applied to
		// this field. An unknown id is still stored, but no dialog is shown.
		translationSenderId = event.getId();
		if(StringUtils.areTrimmedStrEql(event.getId(), "name")) {
				view.showItemTranslationFormView(questionnaire.getItemTranslationDataForName());
		} else if(StringUtils.areTrimmedStrEql(event.getId(), "header")) {
			view.showItemTranslationFormView(questionnaire.getItemTranslationDataForHeader());
		} else if(StringUtils.areTrimmedStrEql(event.getId(), "footer")) {
			view.showItemTranslationFormView(questionnaire.getItemTranslationDataForFooter());
		}
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		// The confirmed translations go to the field that opened the dialog; if no sender matches,
		// nothing is written.
		if(StringUtils.areTrimmedStrEql(translationSenderId, "name")) {
			questionnaire.setTranslationsFromDataForName(event.getItemTranslationData());
		} else if(StringUtils.areTrimmedStrEql(translationSenderId, "header")) {
			questionnaire.setTranslationsFromDataForHeader(event.getItemTranslationData());
		} else if(StringUtils.areTrimmedStrEql(translationSenderId, "footer")) {
			questionnaire.setTranslationsFromDataForFooter(event.getItemTranslationData());
		}
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event) {
		// The requesting field is remembered so that the selection can be routed back to it.
		querySenderId = event.getId();
		view.showQueryManagerView(getQueryFilterData());
	}

	/**
	 * The query manager filter starts with the current query name of the field that opened it; for
	 * an unknown sender the filter stays empty.
	 */
	private QueryDB getQueryFilterData() {
		QueryDB queryFilterData = new QueryDB();
		if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_VALIDATION_ID)) {
			queryFilterData.setName(questionnaire.getQueryNameValidation());
		} else if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_PAYMENT_LINK_ID)) {
			queryFilterData.setName(questionnaire.getQueryNamePaymentLink());
		}
		return queryFilterData;
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		// The selected query's id is routed by the remembered sender.
		doActionOnQuerySelection(event.getEntity().getIdQuery());
	}
	
	private void doActionOnQuerySelection(Long idQuery) {
		// The id is stored and the name field is refreshed; a sender that matches neither constant
		// is ignored.
		if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_VALIDATION_ID)) {
			questionnaire.setIdQueryValidation(idQuery);
			setQueryValidationName();
		} else if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_PAYMENT_LINK_ID)) {
			questionnaire.setIdQueryPaymentLink(idQuery);
			setQueryPaymentLinkName();			
		}
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.ClearQueryEvent event) {
		// Clearing uses the id carried by the event, not querySenderId, so it works without first
		// opening the manager.
		if(StringUtils.areTrimmedStrEql(event.getId(), QUERY_VALIDATION_ID)) {
			questionnaire.setIdQueryValidation(null);
			setQueryValidationName();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), QUERY_PAYMENT_LINK_ID)) {
			questionnaire.setIdQueryPaymentLink(null);
			setQueryPaymentLinkName();
		}
	}
	
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent event) {
		// The template managers are opened with empty filter objects.
		view.showWebPageTemplateManagerView(new VWebPageTemplate());
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowEmailTemplateManagerViewEvent event) {
		view.showEmailTemplateManagerView(new VEmailTemplate());
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceGroupTemplateManagerViewEvent event) {
		view.showServiceGroupTemplateManagerView(new VServiceGroupTemplate());
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Closes the form without saving; any changes already written into the questionnaire
		// object are not stored.
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			// Inserts are sent with a null id right before saving, so the entity is stored as a
			// new row.
			if(insertOperation) {
				questionnaire.setId(null);
			}
			// The service checks the entity and then inserts or updates it. A failed check throws
			// CheckException, and in that case none of the following steps run.
			getEjbProxy().getQuestionnaire().checkAndInsertOrUpdateQuestionnaire(getProxy().getMarinaProxy(), questionnaire);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The success event is posted only after the view closes and carries the saved entity
			// for listeners elsewhere.
			getGlobalEventBus().post(new QuestionnaireEvents.QuestionnaireWriteToDBSuccessEvent().setEntity(questionnaire));
		} catch (CheckException e) {
			// Check failures are shown as a warning and the form stays open for correction; other
			// exceptions are not caught here.
			view.showWarning(e.getMessage());
		}
	}
}
