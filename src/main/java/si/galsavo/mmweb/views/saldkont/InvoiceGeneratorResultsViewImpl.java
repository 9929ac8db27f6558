/*
 * Builds and drives the invoice-generator results screen: a bordered two-row filter form bound to
 * a VSaldkont filter bean, a search bar, a lazily loaded invoice table with a checkbox selection
 * column, a row of action buttons, and an invoice line-data table. Every control is wired to the
 * presenter's EventBus, so clicks come back to the presenter as InvoiceEvents instead of being
 * handled here. The presenter must call init first, which creates the empty slots, then
 * addInvoiceTable, then addMainButtons, because the button bar is attached to the invoice table's
 * page navigation. The many setters let the presenter push filter values, enable or hide buttons,
 * and open dialogs through the proxy's window manager and view shower.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * The state is filled in stages. The form fields are set in init, the invoice table in
 * addInvoiceTable, and the button fields in addMainButtons. Any method that touches a field before
 * its stage has run gets null.
 */
public class InvoiceGeneratorResultsViewImpl extends BaseViewVerticalLayoutImpl implements InvoiceGeneratorResultsView {

	/**
	 * Holds the filter fields bound to the VSaldkont filter bean. The field setters below look
	 * fields up here by property id and cast them to the type FieldCreator produced for that
	 * property.
	 */
	private BeanFieldGroup<VSaldkont> saldkontFilterForm;
	private FieldCreator<VSaldkont> saldkontFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	private VerticalLayout invoiceTableLayout;
	/**
	 * Stays null until addInvoiceTable runs. The header, footer, selection and addMainButtons
	 * methods all dereference it.
	 */
	private SaldkontTableViewImpl invoiceTableViewImpl;
	private HorizontalLayout mainButtonsLayout;
	private VerticalLayout invoiceDataTableLayout;
	private EditButton changeDateButton;
	private EditButton changeMaturityDateButton;
	/**
	 * These button references are kept only so the presenter can later change visibility,
	 * enablement or caption. They stay null until addMainButtons runs.
	 */
	private MoneyButton processDdAndCcPaymentsButton;
	private FileDownloadButton abaInvExportButton;
	private ControlButton autoOffsetButton;

	public InvoiceGeneratorResultsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, true, true);
	}

	/**
	 * Forms must exist before the layout is built, because initLayout asks
	 * saldkontFilterFieldCreator for each component.
	 */
	@Override
	public void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(saldkontFilterData, dataSourceMap);
		initLayout();
	}

	/**
	 * The same filter bean instance is handed to both the form and the FieldCreator. Components
	 * created later are therefore bound to the presenter's filter data, and list-type fields draw
	 * their options from dataSourceMap.
	 */
	private void initFormsAndFieldCreators(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		saldkontFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSaldkont.class, saldkontFilterData);
		saldkontFilterFieldCreator = new FieldCreator<>(VSaldkont.class, saldkontFilterForm, dataSourceMap,
				getPresenterEventBus(), saldkontFilterData, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * Components are stacked top to bottom in this order: filters, search buttons, invoice table
	 * slot, main button bar, invoice-data table slot. The three slots are left empty here and are
	 * filled by addInvoiceTable, addMainButtons and addInvoiceDataTable.
	 */
	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		addComponent(filterLayout);
		filterLayout.addComponent(createFirstFilterRowLayout());
		filterLayout.addComponent(createSecondFilterRowLayout());
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		addComponent(searchButtonsLayout);
		// The batch email date is a filter-bean property but sits beside the search buttons rather
		// than in the filter rows. setEmailDateFieldEnabled and setEmailDateFieldValue reach it
		// through the form under the same "batchEmailDate" id.
		Component emailDateField = saldkontFilterFieldCreator.createComponentByPropertyID("batchEmailDate");
		searchButtonsLayout.getRightLayout().addComponent(emailDateField);
		
		invoiceTableLayout = new VerticalLayout();
		addComponent(invoiceTableLayout);
		mainButtonsLayout = new HorizontalLayout();
		addComponent(mainButtonsLayout);
		invoiceDataTableLayout = new VerticalLayout();
		addComponent(invoiceDataTableLayout);
	}

	private HorizontalLayout createFirstFilterRowLayout() {
		// The cast assumes FieldCreator builds a BasicComboBox for this property.
		// setIdBatchFilterFieldValue and updateBatchFilterSelections rely on the same assumption.
		BasicComboBox idBatchField = (BasicComboBox) saldkontFilterFieldCreator.createComponentByPropertyID("saldkontIdBatch");
		// Null selection is disabled, so the user cannot clear the batch choice and a batch is
		// expected to stay selected.
		idBatchField.setNullSelectionAllowed(false);
		idBatchField.setWidth(100, Unit.POINTS);
		
		Component nRacunaFilterField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontNRacuna");
		nRacunaFilterField.setWidth(100, Unit.POINTS);
		
		Component ownerField = saldkontFilterFieldCreator.createComponentByPropertyID("owner");
		ownerField.setWidth(100, Unit.POINTS);
		
		Component kupciVrstaField = saldkontFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		kupciVrstaField.setWidth(100, Unit.POINTS);
		
		Component showOpenDocumentsField = saldkontFilterFieldCreator.createComponentByPropertyID("showOpenDocuments");
		showOpenDocumentsField.setWidth(100, Unit.POINTS);
		
		Component filterOnlyPrintableField = saldkontFilterFieldCreator.createComponentByPropertyID("filterOnlyPrintable");	
		filterOnlyPrintableField.setWidth(100, Unit.POINTS);
		
		Component filterPdfGeneratedField = saldkontFilterFieldCreator.createComponentByPropertyID("filterPdfGenerated");	
		filterPdfGeneratedField.setWidth(100, Unit.POINTS);
		
		Component kupciSendEmailsField = saldkontFilterFieldCreator.createComponentByPropertyID("kupciSendEmails");
		kupciSendEmailsField.setWidth(100, Unit.POINTS);
		
		HorizontalLayout firstFilterRowLayout = new HorizontalLayout();
		firstFilterRowLayout.setSpacing(true);
		firstFilterRowLayout.addComponents(idBatchField, nRacunaFilterField, ownerField, kupciVrstaField, showOpenDocumentsField, 
				filterOnlyPrintableField, filterPdfGeneratedField, kupciSendEmailsField);
		// Only these four fields are moved to the bottom of their cells. The other row members
		// keep the layout's default alignment.
		firstFilterRowLayout.setComponentAlignment(showOpenDocumentsField, Alignment.BOTTOM_LEFT);
		firstFilterRowLayout.setComponentAlignment(filterOnlyPrintableField, Alignment.BOTTOM_LEFT);
		firstFilterRowLayout.setComponentAlignment(filterPdfGeneratedField, Alignment.BOTTOM_LEFT);
		firstFilterRowLayout.setComponentAlignment(kupciSendEmailsField, Alignment.BOTTOM_LEFT);
		
		return firstFilterRowLayout;
	}
	
	/**
	 * The second row holds the three payment-method filters; they are sized and bottom-aligned
	 * like the first row's last fields.
	 */
	private HorizontalLayout createSecondFilterRowLayout() {
		Component filterCustomersWithCcField = saldkontFilterFieldCreator.createComponentByPropertyID("filterCustomersWithCc");
		filterCustomersWithCcField.setWidth(100, Unit.POINTS);

		
		Component filterCustomersWithDdField = saldkontFilterFieldCreator.createComponentByPropertyID("filterCustomersWithDd");
		filterCustomersWithDdField.setWidth(100, Unit.POINTS);
		
		Component filterCustomersWithNoCcOrDdField = saldkontFilterFieldCreator.createComponentByPropertyID("filterCustomersWithNoCcOrDd");
		filterCustomersWithNoCcOrDdField.setWidth(100, Unit.POINTS);

		HorizontalLayout secondFilterRowLayout = new HorizontalLayout();
		secondFilterRowLayout.setSpacing(true);
		secondFilterRowLayout.addComponents(filterCustomersWithCcField, filterCustomersWithDdField, filterCustomersWithNoCcOrDdField);
		secondFilterRowLayout.setComponentAlignment(filterCustomersWithCcField, Alignment.BOTTOM_LEFT);
		secondFilterRowLayout.setComponentAlignment(filterCustomersWithDdField, Alignment.BOTTOM_LEFT);
		secondFilterRowLayout.setComponentAlignment(filterCustomersWithNoCcOrDdField, Alignment.BOTTOM_LEFT);
		
		return secondFilterRowLayout;
	}

	/**
	 * The presenter bus is passed to the window manager together with senderId, so the answer
	 * event reaches the presenter carrying that id.
	 */
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	/**
	 * This variant also passes file data, with an extra true flag, to the window manager.
	 */
	@Override
	public void showQuestion(String senderId, String question, FileByteData fileByteData) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question, fileByteData, true);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	/**
	 * Creates a separate EventBus for the table's view–presenter pair. The returned presenter also
	 * receives the shared presenter bus, so it can talk to both sides. Each call replaces
	 * invoiceTableViewImpl and appends another table to invoiceTableLayout.
	 */
	@Override
	public SaldkontTablePresenter addInvoiceTable(ProxyData proxyData, VSaldkont saldkontFilterData, 
			List<VSaldkont> selectedInvoices) {
		EventBus localEventBus = new EventBus();
		invoiceTableViewImpl = new SaldkontTableViewImpl(localEventBus, getProxy());
		SaldkontTablePresenter saldkontTablePresenter = new SaldkontTablePresenter(
				getPresenterEventBus(), localEventBus, proxyData, invoiceTableViewImpl, saldkontFilterData);
		
		// Every checkbox cell shares the selectedInvoices list passed in by the caller and posts
		// to the presenter bus. This lets the outer presenter track the selection.
		CheckBoxColumnGenerator<VSaldkont> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(
				getPresenterEventBus(), selectedInvoices);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn("saldkontTableColumnId", checkBoxColumnGenerator);
		invoiceTableViewImpl.getLazyCustomTable().getCustomTable().addExtraColumns(selectedExtraColumn);
		// Header shows an empty ballot box symbol above the selection column
		setInvoiceTableHeaderCaption("saldkontTableColumnId", "&#x2610;");
		
		// The footer is switched on so that setInvoiceTableFooterValues has visible cells to fill.
		invoiceTableViewImpl.setFooterVisible(true);
		invoiceTableLayout.addComponent(invoiceTableViewImpl.getLazyCustomTable());
		return saldkontTablePresenter;
	}	
	
	/**
	 * Follows the same local-bus pattern as addInvoiceTable, but no reference to the view is kept.
	 * Further control of this table goes only through the returned presenter.
	 */
	@Override
	public InvoiceDataTablePresenter addInvoiceDataTable(ProxyData proxyData, VRacunData racunDataFilterData) {
		EventBus localEventBus = new EventBus();
		InvoiceDataTableViewImpl invoiceDataTableViewImpl = new InvoiceDataTableViewImpl(localEventBus, getProxy());
		InvoiceDataTablePresenter invoiceDataTablePresenter = new InvoiceDataTablePresenter(
				getPresenterEventBus(), localEventBus, proxyData, invoiceDataTableViewImpl, racunDataFilterData);
		invoiceDataTableLayout.addComponent(invoiceDataTableViewImpl.getLazyCustomTable());
		return invoiceDataTablePresenter;
	}

	/**
	 * Works on the column's header by property id, including the extra checkbox column registered
	 * in addInvoiceTable.
	 */
	@Override
	public void setInvoiceTableHeaderCaption(String propertyId, String caption) {
		invoiceTableViewImpl.getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}
	
	@Override
	public void setInvoiceTableFooterValues(Map<String, String> footerValues) {
		invoiceTableViewImpl.setTableFooterValues(footerValues);
	}
	
	/**
	 * Builds two button groups. The document actions sit next to the invoice table's page
	 * navigation, while the payment, export and offset buttons go into mainButtonsLayout below the
	 * table. Each button only posts its InvoiceEvents instance to the presenter bus.
	 */
	@Override
	public void addMainButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// This line requires addInvoiceTable to have run already, otherwise invoiceTableViewImpl
		// is null.
		invoiceTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		
		PrintButton createInvoiceDocumentsButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_PDFS"), 
				new InvoiceEvents.CreateInvoiceDocumentsEvent());
		buttonsLayout.addComponent(createInvoiceDocumentsButton);
		
		FileDownloadButton downloadDocumentsButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("DOWNLOAD_V"), 
				new InvoiceEvents.DownloadInvoiceDocumentsEvent());
		buttonsLayout.addComponent(downloadDocumentsButton);
		
		EmailButton sendEmailsButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAILS"), 
				new InvoiceEvents.SendInvoicesByEmail());
		buttonsLayout.addComponent(sendEmailsButton);
		
		changeDateButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("CHANGE_DATE"), 
				new InvoiceEvents.ChangeDateEvent());
		buttonsLayout.addComponent(changeDateButton);
		
		changeMaturityDateButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("CHANGE_MATURITY_DATE"),
				new InvoiceEvents.ChangeMaturityDateEvent());
		buttonsLayout.addComponent(changeMaturityDateButton);
		
		// Created here but placed in mainButtonsLayout further down, together with the export and
		// offset buttons.
		processDdAndCcPaymentsButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PROCESS_DD_AND_CC_PAYMENTS"), 
				new InvoiceEvents.ProcessDDAndCCPaymentsEvent());
		
		PrintButton printAllPdfsButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("PRINT_ALL_PDFS"), 
				new InvoiceEvents.PrintPdfInvoices());
		buttonsLayout.addComponents(createInvoiceDocumentsButton, printAllPdfsButton);
		
		abaInvExportButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("ABA_EXPORT"), 
				new InvoiceEvents.AbaExportInvoicesEvent());
		
		autoOffsetButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("AUTO_OFFSET"), 
				new InvoiceEvents.AutoOffsetButtonEvent());
		
		// Only these three buttons have visibility setters, so the presenter can hide this whole
		// bar button by button.
		mainButtonsLayout.addComponents(processDdAndCcPaymentsButton, abaInvExportButton, autoOffsetButton);
	}
	
	@Override
	public void setChangeDateButtonEnabled(boolean enabled) {
		changeDateButton.setEnabled(enabled);
	}
	
	@Override
	public void setChangeMaturityDateButtonEnabled(boolean enabled) {
		changeMaturityDateButton.setEnabled(enabled);
	}
	
	/**
	 * The field is looked up in the form rather than kept in a field of this class. This works
	 * only because FieldCreator bound it under "batchEmailDate" during initLayout.
	 */
	@Override
	public void setEmailDateFieldEnabled(boolean enabled) {
		((BasicDateField) saldkontFilterForm.getField("batchEmailDate")).setEnabled(enabled);
	}
	
	@Override
	public void setProcessDdAndCcPaymentsButtonVisible(boolean visible) {
		processDdAndCcPaymentsButton.setVisible(visible);
	}

	@Override
	public void setExportAbaInvoicesButtonVisible(boolean visible) {
		abaInvExportButton.setVisible(visible);
	}
	
	@Override
	public void setAutoOffsetButtonVisible(boolean visible) {
		autoOffsetButton.setVisible(visible);
	}
	
	@Override
	public void setProcessDdAndCcPaymentsButtonCaption(String caption) {
		processDdAndCcPaymentsButton.setCaption(caption);		
	}
	
	/**
	 * Selects the entry whose id equals value. The options must already be loaded, for example
	 * through updateBatchFilterSelections.
	 */
	@Override
	public void setIdBatchFilterFieldValue(Long value) {
		((BasicComboBox) saldkontFilterForm.getField("saldkontIdBatch")).selectValueById(value);
	}
	
	@Override
	public void setNRacunaFilterFieldValue(String value) {
		((BasicTextField) saldkontFilterForm.getField("saldkontNRacuna")).setValue(value);
	}
	
	@Override
	public void setOwnerFilterFieldValue(String value) {
		((BasicTextField) saldkontFilterForm.getField("owner")).setValue(value);
	}
	
	@Override
	public void setKupciVrstaFieldValue(String value) {
		((BasicComboBox) saldkontFilterForm.getField("kupciVrsta")).selectValueById(value);
	}
	
	@Override
	public void setEmailDateFieldValue(LocalDate value) {
		((BasicDateField) saldkontFilterForm.getField("batchEmailDate")).setConvertedValue(value);
	}
	
	/**
	 * This is a generic setter for any checkbox filter, such as "showOpenDocuments". It assumes
	 * the id names a field that FieldCreator built as a BasicCheckBox, otherwise the cast fails.
	 */
	@Override
	public void setCheckboxFieldValueById(String id, Boolean value) {
		((BasicCheckBox) saldkontFilterForm.getField(id)).setConvertedValue(value);
	}

	/**
	 * Refreshes the batch combo's options from the given Batch beans, with Long as the item id
	 * type. This matches the Long passed to setIdBatchFilterFieldValue.
	 */
	@Override
	public void updateBatchFilterSelections(List<Batch> batches) {
		((BasicComboBox) saldkontFilterForm.getField("saldkontIdBatch")).updateBeanContainer(batches, Batch.class, Long.class);
	}
	
	/**
	 * Selects by item id, so idSaldkont must match the id the lazy table uses for its rows.
	 */
	@Override
	public void selectInvoiceById(Long idSaldkont) {
		invoiceTableViewImpl.getLazyCustomTable().getCustomTable().select(idSaldkont);
	}
	
	/**
	 * The presenter can add the Enter-key shortcut here and remove it with
	 * removeSearchButtonClickShortcut below, so Enter only triggers a search while the presenter
	 * allows it.
	 */
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	/**
	 * Dialog-opening methods delegate to the proxy's view shower and pass the presenter bus.
	 * Results from the opened view therefore arrive back at this screen's presenter.
	 */
	@Override
	public void showSaldkontClickOptionsView(VSaldkont saldkontFilterData, VSaldkont saldkontSelected) {
		getProxy().getViewShower().showSaldkontClickOptionsView(getPresenterEventBus(), saldkontFilterData, saldkontSelected);
	}
	
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}
	
	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
	
	@Override
	public void showSimpleDateInsertFormView(String id, String viewCaption, String dateCaption, LocalDate date) {
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, viewCaption, dateCaption, date);
	}
	
	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}
	
	/**
	 * The id is handed to the text form so that its result can be told apart from other inputs.
	 * The captions come from translations, and the remaining arguments are passed unchanged to
	 * showSimpleTextFormView.
	 */
	@Override
	public void showSimpleTextInput(String id) {
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), id, getProxy().getTranslation("REVERSE_ALL"), 
				getProxy().getTranslation("COMMENT_NS"), null, 80, 260, true, true);
	}
	
	@Override
	public void showExportTransactionFormView(VTransactionExport transactionExport) {
		getProxy().getViewShower().showExportTransactionFormView(getPresenterEventBus(), transactionExport);
	}
	
}
