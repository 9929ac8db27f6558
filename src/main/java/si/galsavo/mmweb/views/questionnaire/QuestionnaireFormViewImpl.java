/*
 * A Vaadin window that edits one Questionnaire bean through four tabs: basic data, templates,
 * report and other settings. init first binds the bean to a BeanFieldGroup and builds a
 * FieldCreator over it, then each tab builder asks that creator for components by property id and
 * places them in a three-column grid. Buttons in the tabs post events to the presenter event bus,
 * and the public setters and show methods let the other side enable, hide, fill or refill fields
 * and open related manager windows. Every method that touches a field needs init to have run
 * first.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Holds no questionnaire data of its own: field values live in questionnaireForm, and this class
 * only builds, arranges and adjusts the components bound there.
 */
public class QuestionnaireFormViewImpl extends BaseViewWindowImpl implements QuestionnaireFormView {
	
	
	/**
	 * Assigned in initFormsAndFieldCreators, so it is null until init runs; every later lookup by
	 * property id goes through this group.
	 */
	private BeanFieldGroup<Questionnaire> questionnaireForm;
	/**
	 * Shares questionnaireForm, the data-source map and the presenter bus, so each component it
	 * creates reads its options from that map and is tied to the same bean.
	 */
	private FieldCreator<Questionnaire> questionnaireFieldCreator;
	
	private TabSheet tabSheet;
	/**
	 * Kept as a field rather than looked up by id, because setReportFileOnAllLocationsFieldVisible
	 * reaches it directly; it is only assigned while the report tab is built.
	 */
	private CustomCheckBox reportFileOnAllLocationsField;
	private CommonButtonsLayout commonButtonsLayout;
	
	public QuestionnaireFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 460);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Questionnaire questionnaire, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(questionnaire, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Questionnaire questionnaire, Map<String, ListDataSource<?>> dataSourceMap) {
		// The bean handed in here is the object the form edits and the object given to the
		// FieldCreator below, so both work on the same questionnaire.
		questionnaireForm = getProxy().getWebUtilityManager().createFormForBean(Questionnaire.class, questionnaire);
		questionnaireFieldCreator = new FieldCreator<>(Questionnaire.class, questionnaireForm, dataSourceMap, getPresenterEventBus(), 
				questionnaire, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabSheet = new TabSheet();
		
		// Tabs are added in display order; setSelectedTab(0) below therefore opens on this
		// basic-data tab.
		TabSheet.Tab basicDataTab = tabSheet.addTab(createContentForBasicData(), getProxy().getTranslation("BASIC_A_1PM"));
		basicDataTab.setClosable(false);

		TabSheet.Tab templateTab = tabSheet.addTab(createContentForTemplateData(), getProxy().getTranslation("TEMPLATE_NS"));
		templateTab.setClosable(false);
		
		TabSheet.Tab reportTab = tabSheet.addTab(createContentForReportData(), getProxy().getTranslation("REPORT_NS"));
		reportTab.setClosable(false);
		
		TabSheet.Tab otherTab = tabSheet.addTab(createContentForOtherData(), getProxy().getTranslation("OTHER_P"));
		otherTab.setClosable(false);
		
		tabSheet.setSelectedTab(0);
		// The common button bar sits below the tab sheet rather than inside a tab, so it stays
		// visible whichever tab is selected; it gets the same presenter bus as the rest of the
		// view.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(tabSheet, commonButtonsLayout);
	}
	
	private VerticalLayout createContentForBasicData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		// Three columns by eight rows: the placement below uses rows 0 to 7, with the last row
		// filling only columns 0 and 1. Vaadin rejects cells outside the declared size, so a new
		// row here needs a larger row count.
		GridLayout contentGrid = new GridLayout(3, 8);
		contentGrid.setSpacing(true);
		
		Component nnlocationIdField = questionnaireFieldCreator.createComponentByPropertyID("nnlocationId");
		Component codeField = questionnaireFieldCreator.createComponentByPropertyID("code");
		Component typeField = questionnaireFieldCreator.createComponentByPropertyID("type");
		Component sortField = questionnaireFieldCreator.createComponentByPropertyID("sort");
		Component alarmCheckCodeField = questionnaireFieldCreator.createComponentByPropertyID("alarmCheckCode");
		// Both alarm fields get composed captions from two translation keys joined by " - ", so
		// with translations "Alarm" and "Insert" this one reads "Alarm - Insert", and the next
		// differs only in the second part.
		alarmCheckCodeField.setCaption(getProxy().getTranslation("ALARM_NS") + " - " + getProxy().getTranslation("INSERT_V"));
		Component alarmCheckCodeUpdateField = questionnaireFieldCreator.createComponentByPropertyID("alarmCheckCodeUpdate");
		alarmCheckCodeUpdateField.setCaption(getProxy().getTranslation("ALARM_NS") + " - " + getProxy().getTranslation("UPDATE_V"));
		Component languageCodeField = questionnaireFieldCreator.createComponentByPropertyID("languageCode");
		Component expiryPeriodField = questionnaireFieldCreator.createComponentByPropertyID("expiryPeriod");
		Component idDuplicateCheckOwnerField = questionnaireFieldCreator.createComponentByPropertyID("idDuplicateCheckOwner");
		Component idDuplicateCheckBoatField = questionnaireFieldCreator.createComponentByPropertyID("idDuplicateCheckBoat");
		Component portalField = questionnaireFieldCreator.createComponentByPropertyID("portal");
		Component portalLoginScreenField = questionnaireFieldCreator.createComponentByPropertyID("portalLoginScreen");
		Component portalMainScreenField = questionnaireFieldCreator.createComponentByPropertyID("portalMainScreen");
		Component userLogField = questionnaireFieldCreator.createComponentByPropertyID("userLog");
		Component manualOwnerBoatInsertField = questionnaireFieldCreator.createComponentByPropertyID("manualOwnerBoatInsert");
		Component updateMappedDataField = questionnaireFieldCreator.createComponentByPropertyID("updateMappedData");
		Component dockwalkField = questionnaireFieldCreator.createComponentByPropertyID("dockwalk");
		Component dataProxyField = questionnaireFieldCreator.createComponentByPropertyID("dataProxy");
		Component disableMappedDataUpdateField = questionnaireFieldCreator.createComponentByPropertyID("disableMappedDataUpdate");
		Component sendAnswerIdParameterField = questionnaireFieldCreator.createComponentByPropertyID("sendAnswerIdParameter");
		Component actField = questionnaireFieldCreator.createComponentByPropertyID("act");
		
		
		int row = 0;
		contentGrid.addComponent(nnlocationIdField, 0, row);
		contentGrid.addComponent(typeField, 1, row);
		contentGrid.addComponent(codeField, 2, row);
		row++;
		// The name field and its translation button span columns 0 to 1 of row 1, leaving column 2
		// for the sort field; an overlapping cell here would make the grid throw.
		contentGrid.addComponent(getNameFieldLayout(), 0, row, 1, row);
		contentGrid.addComponent(sortField, 2, row);
		row++;
		contentGrid.addComponent(alarmCheckCodeField, 0, row);
		contentGrid.addComponent(alarmCheckCodeUpdateField, 1, row);
		contentGrid.addComponent(languageCodeField, 2, row);
		row++;
		contentGrid.addComponent(idDuplicateCheckOwnerField, 0, row);
		contentGrid.addComponent(idDuplicateCheckBoatField, 1, row);
		contentGrid.addComponent(expiryPeriodField, 2, row);
		row++;
		contentGrid.addComponent(portalField, 0, row);
		contentGrid.addComponent(portalLoginScreenField, 1, row);
		contentGrid.addComponent(portalMainScreenField, 2, row);
		row++;
		contentGrid.addComponent(userLogField, 0, row);
		contentGrid.addComponent(manualOwnerBoatInsertField, 1, row);
		contentGrid.addComponent(dockwalkField, 2, row);
		row++;
		contentGrid.addComponent(updateMappedDataField, 0, row);
		contentGrid.addComponent(disableMappedDataUpdateField, 1, row);
		contentGrid.addComponent(dataProxyField, 2, row);
		row++;
		contentGrid.addComponent(sendAnswerIdParameterField, 0, row);
		contentGrid.addComponent(actField, 1, row);
		
		content.addComponent(contentGrid);
		return content;
	}
	
	/**
	 * Builds the name input with a button beside it; the button posts a
	 * ShowItemTranslationFormViewEvent for the property "name", so the same event type can also
	 * serve the header and footer layouts and be told apart by that string.
	 */
	private HorizontalLayout getNameFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		
		Component nameField = questionnaireFieldCreator.createComponentByPropertyID("name");
		// A fixed width in points, unlike most fields which keep the size the creator gives them,
		// lets the field fill its two-column span next to the button.
		nameField.setWidth(245, Sizeable.Unit.POINTS);
		layout.addComponent(nameField);
		
		TableButton translationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new TranslationEvents.ShowItemTranslationFormViewEvent("name"));
		layout.addComponent(translationsButton);
		// Bottom alignment lines the button up with the input box rather than with its caption
		// above it.
		layout.setComponentAlignment(translationsButton, Alignment.BOTTOM_RIGHT);
		
		return layout;
	}
	
	private VerticalLayout createContentForTemplateData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		// Three columns by six rows, matching rows 0 to 5 placed below; row 0 uses only column 0.
		GridLayout contentGrid = new GridLayout(3, 6);
		contentGrid.setSpacing(true);
		
		Component idWebPageTemplateField = questionnaireFieldCreator.createComponentByPropertyID("idWebPageTemplate");
		// The property id here is "idWebTemplateValidation", which differs from the variable name;
		// the form looks fields up by the property id, so that string is what setFieldEnabledById
		// and similar calls must use.
		Component idWebPageTemplateValidationField = questionnaireFieldCreator.createComponentByPropertyID("idWebTemplateValidation");
		Component idWebPageTemplateSuccessField = questionnaireFieldCreator.createComponentByPropertyID("idWebPageTemplateSuccess");
		Component idEmailTemplateField = questionnaireFieldCreator.createComponentByPropertyID("idEmailTemplate");
		Component emailTemplateTypeField = questionnaireFieldCreator.createComponentByPropertyID("emailTemplateType");
		Component idServiceGroupTemplateField = questionnaireFieldCreator.createComponentByPropertyID("idServiceGroupTemplate");
		Component invoiceField = questionnaireFieldCreator.createComponentByPropertyID("invoice");
		Component invoiceReportField = questionnaireFieldCreator.createComponentByPropertyID("invoiceReport");
		Component paymentLinkField = questionnaireFieldCreator.createComponentByPropertyID("paymentLink");
		Component paymentReportField = questionnaireFieldCreator.createComponentByPropertyID("paymentReport");
		Component idPrintPrevodPaymentField = questionnaireFieldCreator.createComponentByPropertyID("idPrintPrevodPayment");
		idPrintPrevodPaymentField.setCaption(getProxy().getTranslation("REPORT_NS") + " - " + getProxy().getTranslation("PAYMENT_NS"));
		
		// Unlike the translation buttons, these three are built directly with a caption and post
		// events with no payload, opening the template managers without a filter.
		TableButton webPageTemplatesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("WEB_PAGE_TEMPLATES"),
				new WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent());
		webPageTemplatesButton.setWidth(130, Sizeable.Unit.POINTS);
		
		TableButton emailTemplatesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("EMAIL_TEMPLATES"),
				new EmailTemplateEvents.ShowEmailTemplateManagerViewEvent());
		emailTemplatesButton.setWidth(130, Sizeable.Unit.POINTS);
		
		TableButton serviceGroupTemplatesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SERVICE_TEMPLATES"),
				new ServiceEvents.ShowServiceGroupTemplateManagerViewEvent());
		serviceGroupTemplatesButton.setWidth(130, Sizeable.Unit.POINTS);
		
		
		int row = 0;
		contentGrid.addComponent(idWebPageTemplateField, 0, row);
		row++;
		// Column 0 of row 1 holds a composite layout rather than a bound field, so the query name,
		// its search button and its clear button sit together in one cell.
		contentGrid.addComponent(getQueryValidationLayout(), 0, row);
		contentGrid.addComponent(idWebPageTemplateValidationField, 1, row);
		contentGrid.addComponent(idWebPageTemplateSuccessField, 2, row);
		row++;
		contentGrid.addComponent(idEmailTemplateField, 0, row);
		contentGrid.addComponent(emailTemplateTypeField, 1, row);
		contentGrid.addComponent(idServiceGroupTemplateField, 2, row);
		row++;
		contentGrid.addComponent(invoiceField, 0, row);
		contentGrid.addComponent(paymentLinkField, 1, row);
		// The payment-link query layout fills the last column of this row next to the paymentLink
		// field, mirroring how the validation query sits in row 1.
		contentGrid.addComponent(getQueryPaymentLinkLayout(), 2, row);
		row++;
		contentGrid.addComponent(invoiceReportField, 0, row);
		contentGrid.addComponent(paymentReportField, 1, row);
		contentGrid.addComponent(idPrintPrevodPaymentField, 2, row);
		row++;
		contentGrid.addComponent(webPageTemplatesButton, 0, row);
		contentGrid.addComponent(emailTemplatesButton, 1, row);
		contentGrid.addComponent(serviceGroupTemplatesButton, 2, row);
		
		// Bottom alignment is set only for these four fields, so they line up with the captioned
		// inputs beside them in the same rows.
		contentGrid.setComponentAlignment(invoiceField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(invoiceReportField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(paymentLinkField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(paymentReportField, Alignment.BOTTOM_LEFT);
		
		content.addComponent(contentGrid);
		return content;
	}
	
	/**
	 * The query name is created disabled, so the user cannot type it; it changes only through the
	 * search button, which posts ShowQueryManagerViewEvent, or the delete button, which posts
	 * ClearQueryEvent.
	 */
	private HorizontalLayout getQueryValidationLayout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		
		Component queryNameValidationField = questionnaireFieldCreator.createDisabledComponentByPropertyID("queryNameValidation");
		queryNameValidationField.setWidth(85, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameValidationField);
		
		SearchButton queryValidationSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_VALIDATION_ID"));
		queryLayout.addComponent(queryValidationSearchButton);
		queryLayout.setComponentAlignment(queryValidationSearchButton, Alignment.BOTTOM_LEFT);
		
		DeleteButton queryValidationDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(),
				new QueryEvents.ClearQueryEvent().setId("QUERY_VALIDATION_ID"));
		queryLayout.addComponent(queryValidationDeleteButton);
		queryLayout.setComponentAlignment(queryValidationDeleteButton, Alignment.BOTTOM_LEFT);
		
		return queryLayout;
	}
	
	/**
	 * Same shape as getQueryValidationLayout, but for the payment-link query, and with a composed
	 * caption built from "QUERY_NS" and "PAYMENT_LINK" joined by " - ".
	 */
	private HorizontalLayout getQueryPaymentLinkLayout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		
		Component queryNamePaymentLinkField = questionnaireFieldCreator.createDisabledComponentByPropertyID("queryNamePaymentLink");
		queryNamePaymentLinkField.setCaption(getProxy().getTranslation("QUERY_NS") + " - " + getProxy().getTranslation("PAYMENT_LINK"));
		queryNamePaymentLinkField.setWidth(85, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNamePaymentLinkField);
		
		SearchButton queryPaymentLinkSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_PAYMENT_LINK_ID"));
		queryLayout.addComponent(queryPaymentLinkSearchButton);
		queryLayout.setComponentAlignment(queryPaymentLinkSearchButton, Alignment.BOTTOM_LEFT);
		
		DeleteButton queryPaymentLinkDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(),
				new QueryEvents.ClearQueryEvent().setId("QUERY_PAYMENT_LINK_ID"));
		queryLayout.addComponent(queryPaymentLinkDeleteButton);
		queryLayout.setComponentAlignment(queryPaymentLinkDeleteButton, Alignment.BOTTOM_LEFT);
		
		return queryLayout;
	}
	
	private VerticalLayout createContentForReportData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		// Three columns by four rows for rows 0 to 3; rows 2 and 3 hold a single checkbox each in
		// column 0.
		GridLayout contentGrid = new GridLayout(3, 4);
		contentGrid.setSpacing(true);
		
		Component idPrintModuleField = questionnaireFieldCreator.createComponentByPropertyID("idPrintModule");
		Component idPrintPrevodField = questionnaireFieldCreator.createComponentByPropertyID("idPrintPrevod");
		Component reportFileDestinationTableField = questionnaireFieldCreator.createComponentByPropertyID("reportFileDestinationTable");
		reportFileDestinationTableField.setCaption(getProxy().getTranslation("REPORT_NS") + " - " + getProxy().getTranslation("TABLE_NAME_NS"));
		Component reportFileTypeField = questionnaireFieldCreator.createComponentByPropertyID("reportFileType");
		reportFileTypeField.setCaption(getProxy().getTranslation("REPORT_NS") + " - " + getProxy().getTranslation("FILE_TYPE_NS"));
		Component reportFileIdField = questionnaireFieldCreator.createComponentByPropertyID("reportFileId");
		reportFileIdField.setCaption(getProxy().getTranslation("REPORT_NS") + " - " + getProxy().getTranslation("FILE_ID"));
		// The cast makes the creator's component for this property a CustomCheckBox; if the
		// creator returns another type, building the report tab throws ClassCastException. The
		// reference is stored in a field for later visibility changes.
		reportFileOnAllLocationsField = (CustomCheckBox) questionnaireFieldCreator.createComponentByPropertyID("reportFileOnAllLocations");
		Component rebuildReportField = questionnaireFieldCreator.createComponentByPropertyID("rebuildReport");
		
		
		int row = 0;
		contentGrid.addComponent(idPrintModuleField, 0, row);
		contentGrid.addComponent(idPrintPrevodField, 1, row);
		row++;
		contentGrid.addComponent(reportFileDestinationTableField, 0, row);
		contentGrid.addComponent(reportFileTypeField, 1, row);
		contentGrid.addComponent(reportFileIdField, 2, row);
		row++;
		contentGrid.addComponent(reportFileOnAllLocationsField, 0, row);
		row++;
		contentGrid.addComponent(rebuildReportField, 0, row);
		
		// Bottom-left alignment keeps the checkbox level with the captioned text fields in the
		// grid.
		contentGrid.setComponentAlignment(reportFileOnAllLocationsField, Alignment.BOTTOM_LEFT);
		
		content.addComponent(contentGrid);
		return content;
	}
	
	private VerticalLayout createContentForOtherData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		// Three columns by five rows; rows 2 and 3 hold the header and footer layouts, each
		// spanning all three columns.
		GridLayout contentGrid = new GridLayout(3, 5);
		contentGrid.setSpacing(true);
		
		Component viewWidthField = questionnaireFieldCreator.createComponentByPropertyID("viewWidth");
		Component viewHeightField = questionnaireFieldCreator.createComponentByPropertyID("viewHeight");
		Component purposeOfUseField = questionnaireFieldCreator.createComponentByPropertyID("purposeOfUse");
		// The property id is "storedProcNameSuccess" even though the variable drops the suffix;
		// lookups by id must use the property string.
		Component storedProcNameField = questionnaireFieldCreator.createComponentByPropertyID("storedProcNameSuccess");
		Component disableBackNavigationField = questionnaireFieldCreator.createComponentByPropertyID("disableBackNavigation");
		Component confirmAtEndField = questionnaireFieldCreator.createComponentByPropertyID("confirmAtEnd");
		
		
		int row = 0;
		contentGrid.addComponent(viewWidthField, 0, row);
		contentGrid.addComponent(viewHeightField, 1, row);
		contentGrid.addComponent(storedProcNameField, 2, row);
		row++;
		contentGrid.addComponent(purposeOfUseField, 0, row);
		row++;
		// The header layout spans columns 0 to 2 of its row, giving room for the 385-point-wide
		// input and its button.
		contentGrid.addComponent(getHeaderFieldLayout(), 0, row, 2, row);
		row++;
		contentGrid.addComponent(getFooterFieldLayout(), 0, row, 2, row);
		row++;
		contentGrid.addComponent(disableBackNavigationField, 0, row);
		contentGrid.addComponent(confirmAtEndField, 1, row);
		
		content.addComponent(contentGrid);
		return content;
	}
	
	/**
	 * Same pattern as getNameFieldLayout, but for the "header" property with a fixed 385 by 50
	 * point input, so the translation event carries "header".
	 */
	private HorizontalLayout getHeaderFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		
		Component headerField = questionnaireFieldCreator.createComponentByPropertyID("header");
		headerField.setWidth(385, Sizeable.Unit.POINTS);
		headerField.setHeight(50, Sizeable.Unit.POINTS);
		layout.addComponent(headerField);
		
		TableButton translationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new TranslationEvents.ShowItemTranslationFormViewEvent("header"));
		layout.addComponent(translationsButton);
		layout.setComponentAlignment(translationsButton, Alignment.BOTTOM_RIGHT);
		
		return layout;
	}
	
	/**
	 * Mirrors getHeaderFieldLayout for the "footer" property; only the property id in the field
	 * lookup and in the translation event differs.
	 */
	private HorizontalLayout getFooterFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		
		Component footerField = questionnaireFieldCreator.createComponentByPropertyID("footer");
		footerField.setWidth(385, Sizeable.Unit.POINTS);
		footerField.setHeight(50, Sizeable.Unit.POINTS);
		layout.addComponent(footerField);
		
		TableButton translationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new TranslationEvents.ShowItemTranslationFormViewEvent("footer"));
		layout.addComponent(translationsButton);
		layout.setComponentAlignment(translationsButton, Alignment.BOTTOM_RIGHT);
		
		return layout;
	}
	
	@Override
	public void showWarning(String warning) {
		// Warnings and errors go through the window manager with the presenter bus, while
		// notifications below are passed only the text.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
	
	
	@Override
	public void setNameFieldInputRequired() {
		// Looks up the name field bound in questionnaireForm, so it only works after init has run.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(questionnaireForm.getField("name"));
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id is a bean property id as passed to the field creator, for example
		// "idWebTemplateValidation"; it needs init to have run, since the form is looked up here.
		questionnaireForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Hides a field found by property id; the grid cell stays in place, so other fields keep
		// their positions.
		questionnaireForm.getField(id).setVisible(visible);
	}
	
	@Override
	public void setReportFileOnAllLocationsFieldVisible(boolean visible) {
		// Uses the stored reference rather than a lookup by "reportFileOnAllLocations", so it
		// depends on the report tab having been built by init.
		reportFileOnAllLocationsField.setVisible(visible);
	}
	
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField) questionnaireForm.getField(id)).setValue(value);
	}
	
	@Override
	public void setComboboxValueById(String id, Object value) {
		((BasicComboBox) questionnaireForm.getField(id)).selectValueById(value);
	}
	
	@Override
	public void setCheckboxConvertedValueById(String id, Boolean value) {
		((BasicCheckBox) questionnaireForm.getField(id)).setValue(value);
	}
	
	@Override
	public void setUserLogFieldValue(Boolean value) {
		((BasicCheckBox) questionnaireForm.getField("userLog")).setValue(value);
	}
	
	@Override
	public void updateReportTranslations(List<PrintPrevod> reportTranslations) {
		((BasicComboBox) questionnaireForm.getField("idPrintPrevod")).updateBeanContainer(reportTranslations, PrintPrevod.class, Long.class);
	}
	
	@Override
	public void updateReportFileTypes(List<NameValueData> fileTypes) {
		((BasicComboBox) questionnaireForm.getField("reportFileType")).updateBeanContainer(fileTypes, NameValueData.class, Object.class);
	}
	
	@Override
	public void showQueryManagerView(QueryDB queryFilterData) {
		// Opens the query manager with the presenter bus, the flag true and the filter bean; the
		// flag's meaning lies in the view shower.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), true, queryFilterData);
	}
	
	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		// Opens the item-translation form with the data supplied, for example after a translation
		// button posted its event for "name", "header" or "footer".
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}
	
	@Override
	public void showWebPageTemplateManagerView(VWebPageTemplate filterData) {
		// Opens the web page template manager with the given filter on the same presenter bus as
		// this view.
		getProxy().getViewShower().showWebPageTemplateManagerView(getPresenterEventBus(), filterData);
	}
	
	@Override
	public void showEmailTemplateManagerView(VEmailTemplate filterData) {
		// Opens the email template manager with the given filter; it shares the presenter bus like
		// the other show methods.
		getProxy().getViewShower().showEmailTemplateManagerView(getPresenterEventBus(), filterData);
	}
	
	@Override
	public void showServiceGroupTemplateManagerView(VServiceGroupTemplate filterData) {
		// Opens the service group template manager, matching the third button row of the template
		// tab.
		getProxy().getViewShower().showServiceGroupTemplateManagerView(getPresenterEventBus(), filterData);
	}
}
