/*
 * Drives the invoice generator results screen. It loads batches and customer types into filter
 * data sources, picks a default batch, fills an invoice table, and fills a detail table for the
 * focused invoice. It also keeps a list of checked invoices that most toolbar actions work on.
 * Event bus handlers react to filter changes, checkbox and header clicks, dialog answers and
 * success events from other views, usually by searching the table again. Batch actions first check
 * that at least one invoice is checked, then pass the checked ids and the filter's batch id to
 * server calls.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.enums.TransactionExportFormat;
import si.galsavo.mm.enums.TransactionExportType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.DateInsertedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.events.base.TextInsertedEvent;

public class InvoiceGeneratorResultsPresenter extends BasePresenter {

	/**
	 * Column id of the selection checkbox column. Header clicks on this column toggle select-all,
	 * and its header caption is swapped to show the current state.
	 */
	public static final String SALDKONT_TABLE_COLUMN_ID = "saldkontTableColumnId";
	/**
	 * Sender ids tag each dialog so that DialogButtonClickedEvent and DateInsertedEvent can route
	 * the answer back to the action that asked for it.
	 */
	public static final String CREATE_ONLY_NONEXISTENT_DOCUMENTS_SENDER_ID = "createOnlyNonexistentDocumentsSenderId";
	public static final String PROCESS_DD_AND_CC_PAYMENTS_SENDER_ID = "processDDAndCCpaymentsSenderId";
	public static final String CHANGE_DATE_SENDER_ID = "changeDateSenderId";
	public static final String CHANGE_MATURITY_DATE_SENDER_ID = "changeMaturityDateSenderId";
	/**
	 * Matched against the text prompt's id in the TextInsertedEvent handler to start the reversal
	 * of all checked invoices.
	 */
	private static final String REVERSE_ALL_CONFIRMATION_SENDER_ID = "REVERSE_ALL_CONFIRMATION_SENDER_ID";
	
	private InvoiceGeneratorResultsView view;
	private SaldkontTablePresenter invoiceTablePresenter;
	private InvoiceDataTablePresenter invoiceDataTablePresenter;

	/**
	 * Filter bean handed to the view and the invoice table. Its batch id is also the batch passed
	 * to every batch-level server call in this presenter.
	 */
	private VSaldkont saldkontFilterData;
	/**
	 * Filter for the detail table. Only its invoice id is changed, by
	 * updateInvoiceDataTableForInvoice.
	 */
	private VRacunData racunDataFilterData;

	/**
	 * Invoices the user has checked, kept free of duplicate ids. Every batch action reads it, and
	 * the same list object is handed to the invoice table presenter in addInvoiceTable.
	 */
	private List<VSaldkont> selectedInvoices;
	/**
	 * Invoice last right-clicked in the table. The location change handler acts on it and ignores
	 * location events while it is null.
	 */
	private VSaldkont selectedSaldkont;
	/**
	 * Starts true, so the first search checks every row. Clicks on the selection column header
	 * flip it.
	 */
	private boolean selectAll;
	/**
	 * Keeps the dialog answer from createPdfDocuments until the later batch print selection event,
	 * which does not carry that answer.
	 */
	private boolean createOnlyNonexistentDocuments;
	/**
	 * Set only after init returns, so field-change events fired while the view is being built are
	 * ignored.
	 */
	private boolean viewInitialized = false;
	private Map<String, ListDataSource<?>> dataSourceMap;
	/**
	 * First active ABA invoice export definition found for this location, or null when there is
	 * none. A null value hides the export button.
	 */
	private VTransactionExport abaInvoicesExport;

	public InvoiceGeneratorResultsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			InvoiceGeneratorResultsView view, VSaldkont saldkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontFilterData = saldkontFilterData;
		selectedInvoices = new ArrayList<>();
		selectedSaldkont = null;
		selectAll = true;
		racunDataFilterData = new VRacunData();
		// Looked up before init because setFieldsVisibility reads it.
		abaInvoicesExport = findAbaInvoiceExport();

		init();
		viewInitialized = true;
	}

	/**
	 * Takes the first match in the default order. An empty result gives null.
	 */
	private VTransactionExport findAbaInvoiceExport() {
		List<VTransactionExport> transactionExports = getEjbProxy().getTransactionExport().getAllTransactionExportFilterResultListByDefaultOrder(getMarinaProxy(), getTransactionExportFilterData());
		return transactionExports.size() > 0 ? transactionExports.get(0) : null;
	}

	private VTransactionExport getTransactionExportFilterData() {
		VTransactionExport transactionExportFilterData = new VTransactionExport();
		transactionExportFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		// When the location is known, the flag is set to true, which lets exports without a
		// location match as well. Otherwise null is passed rather than false.
		transactionExportFilterData.setLocationCanBeEmpty(getMarinaProxy().isLocationKnown() ? true : null);
		transactionExportFilterData.setExportSubtypeMustBeEmpty(true);
		transactionExportFilterData.setActive(YesNoKey.YES.engVal());
		transactionExportFilterData.setExportFormat(TransactionExportFormat.ABA.getCode());
		transactionExportFilterData.setTransactionType(TransactionExportType.INVOICES.getCode());
		return transactionExportFilterData;
	}

	/**
	 * Order matters. The data sources are built first because setDefaultFilterValues reads the
	 * batch list. view.init needs the filled filter. Both table presenters must exist before
	 * updateInvoiceAndInvoiceDataTable searches them.
	 */
	private void init() {
		dataSourceMap = getDataSourceMap();
		setDefaultFilterValues();
		view.init(saldkontFilterData, dataSourceMap);
		addOrReplaceComponents();
		setCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		updateInvoiceAndInvoiceDataTable();
	}

	/**
	 * Sets defaults only for empty values: the invoice type becomes by-post, and the batch becomes
	 * the first listed batch. For example, batches listed as [12, 7] select 12. With no batches
	 * the id is set to -1, so the batch filter is never left null.
	 */
	private void setDefaultFilterValues() {
		if (StringUtils.isBlank(saldkontFilterData.getSaldkontVrstaRacuna())) {
			saldkontFilterData.setSaldkontVrstaRacuna(Nknjizba.NknjizbaType.BY_POST.getCode());
		}
		if (Objects.isNull(saldkontFilterData.getSaldkontIdBatch())) {
			if (!dataSourceMap.get("saldkontIdBatch").getDataList().isEmpty()) {
				Batch firstBatch = (Batch) dataSourceMap.get("saldkontIdBatch").getDataList().get(0);
				saldkontFilterData.setSaldkontIdBatch(firstBatch.getIdBatch());
			} else {
				saldkontFilterData.setSaldkontIdBatch(-1L);
			}
		}
	}

	/**
	 * Data sources are keyed by filter property name. Batches come from getAvailableBatches.
	 * Customer types are active entries ordered by "opis".
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();

		dataSourceMap.put("saldkontIdBatch", new ListDataSource(getAvailableBatches(), Batch.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvrskup.class, "active"
				, YesNoKey.YES.engVal(), "opis", true), Nnvrskup.class));

		return dataSourceMap;
	}

	/**
	 * Reloads the batch choices into the view without changing the current filter value or running
	 * a search.
	 */
	public void updateBatchFilterSelections() {
		view.updateBatchFilterSelections(getAvailableBatches());
	}

	/**
	 * Fetches batches that match the filter built by createBatchFilterData.
	 */
	private List<Batch> getAvailableBatches() {
		Batch batchFilterData = createBatchFilterData();
		return getEjbProxy().getBatch().getBatchFilterResultList(getMarinaProxy(), -1, -1, batchFilterData, null);
	}

	/**
	 * Limits the results to invoice batches. The location is added only when it is known and the
	 * locations module is enabled; otherwise no location filter is set.
	 */
	private Batch createBatchFilterData() {
		Batch batchFilterData = new Batch();
		batchFilterData.setVrsta(Batch.BatchType.INVOICE.getCode());
		if (getProxy().isLocationKnown() && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			batchFilterData.setNnlocationId(getProxy().getLocationId());
		}
		return batchFilterData;
	}

	private void addOrReplaceComponents() {
		addInvoiceTable();
		addInvoiceDataTable();
		view.addMainButtons();
	}

	/**
	 * Sets a page size of 10 and a table property set id on the filter before the table presenter
	 * is created from it.
	 */
	private void addInvoiceTable() {
		saldkontFilterData.setNumberOfRows(10);
		saldkontFilterData.setTablePropertySetId("PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER");
		invoiceTablePresenter = view.addInvoiceTable(getProxy(), saldkontFilterData, selectedInvoices);
	}

	/**
	 * The detail table shows 5 rows per page.
	 */
	private void addInvoiceDataTable() {
		racunDataFilterData.setNumberOfRows(5);
		invoiceDataTablePresenter = view.addInvoiceDataTable(getProxy(), racunDataFilterData);
	}

	private void setCaptions() {
		setProcessDdAndCcPaymentsButtonCaption();
	}

	/**
	 * The caption reflects which of the two payment settings is on. With both off no caption is
	 * set, and setFieldsVisibility hides the button in that case.
	 */
	private void setProcessDdAndCcPaymentsButtonCaption() {
		boolean processCcPayments = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROCESS_CC_PAYMENTS);
		boolean processDdPayments = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROCESS_DD_PAYMENTS);

		if (processCcPayments && processDdPayments) {
			view.setProcessDdAndCcPaymentsButtonCaption(getProxy().getTranslation("PROCESS_DD_AND_CC_PAYMENTS"));
		} else if (processCcPayments && !processDdPayments) {
			view.setProcessDdAndCcPaymentsButtonCaption(getProxy().getTranslation("PROCESS_CC_PAYMENTS"));
		} else if (!processCcPayments && processDdPayments) {
			view.setProcessDdAndCcPaymentsButtonCaption(getProxy().getTranslation("PROCESS_DD_PAYMENTS"));
		}
	}

	private void setFieldsEnabledOrDisabled() {
		view.setChangeDateButtonEnabled(isChangeDateButtonEnabled());
		view.setChangeMaturityDateButtonEnabled(isChangeMaturityDateButtonEnabled());
		view.setEmailDateFieldEnabled(false);	
	}

	/**
	 * Enabled only when invoices are checked and the user has the SPRDATRAC right. If a tax-period
	 * lock date is set, every checked invoice must have a date strictly after it. For example,
	 * with a lock of 31 March, an invoice dated 31 March or one with no date disables the button,
	 * while 1 April passes. With no lock date the button is enabled.
	 */
	private boolean isChangeDateButtonEnabled() {
		if (!Utils.isNullOrEmpty(selectedInvoices) && getProxy().doesUserHaveRight(RightsPravica.SPRDATRAC)) {
			Date taxPeriodLockDate = getEjbProxy().getSettings().getCustomNastavitevDate("MARINA", SNastavitveSekcija.KNJIZENJE.getName(), SNastavitveNaziv.ZAKLJUCEKDDV.getName(), null);
			if (Objects.isNull(taxPeriodLockDate) || selectedInvoices.stream().allMatch(i -> Objects.nonNull(i.getSaldkontDatum()) && i.getSaldkontDatum().isAfter(DateUtils.convertDateToLocalDate(taxPeriodLockDate)))) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Needs at least one checked invoice and the SALDKONT_EDIT_DATA right.
	 */
	private boolean isChangeMaturityDateButtonEnabled() {
		if (Utils.isNotNullOrEmpty(selectedInvoices) && getProxy().doesUserHaveRight(RightsPravica.SALDKONT_EDIT_DATA)) {
			return true;
		}
		return false;
	}

	/**
	 * The payments button shows only when the generator payments setting is on and at least one of
	 * CC or DD processing is on. The auto offset button depends only on the user's right.
	 */
	private void setFieldsVisibility() {
		view.setProcessDdAndCcPaymentsButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_PROCESS_PAYMENTS)
				&& (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROCESS_CC_PAYMENTS)
						|| getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROCESS_DD_PAYMENTS)));
		view.setExportAbaInvoicesButtonVisible(abaInvoicesExport != null);
		view.setAutoOffsetButtonVisible(getProxy().doesUserHaveRight(RightsPravica.AUTO_OFFSET));
	}

	/**
	 * After the search, the first row of the last result gets focus and fills the detail table. An
	 * empty result clears the detail table instead.
	 */
	public void updateInvoiceAndInvoiceDataTable() {
		updateInvoiceTable();
		if (!invoiceTablePresenter.getLastResultList().isEmpty()) {
			VSaldkont selectedInvoice = invoiceTablePresenter.getLastResultList().get(0);
			view.selectInvoiceById(selectedInvoice.getSaldkontIdSaldkont());
			updateInvoiceDataTableForInvoice(selectedInvoice);
		} else {
			updateInvoiceDataTableForInvoice(null);
		}
	}

	/**
	 * The selection is emptied and rebuilt from the select-all state before the search runs. The
	 * footers and the email date are then refreshed from the new results and the current filter.
	 */
	private void updateInvoiceTable() {
		selectedInvoices.clear();
		selectOrDeselectAllInvoices();
		invoiceTablePresenter.goToFirstPageAndSearch();
		refreshFooterValues();
		refreshEmailDateValueFromBatch();
	}

	/**
	 * Sums the outstanding, invoiced and paid amounts over the table presenter's full result list
	 * and formats each total with the user's locale for the footer.
	 */
	private void refreshFooterValues() {
		List<VSaldkont> saldkontList = invoiceTablePresenter.getAllResultList();

		BigDecimal totalOutstanding = CommonUtils.getTotalOutstandingAmountFromSaldkontList(saldkontList);
		BigDecimal totalInvoices = CommonUtils.getTotalInvoiceAmountFromSaldkontList(saldkontList);
		BigDecimal totalPayments = CommonUtils.getTotalPaymentAmountFromSaldkontList(saldkontList);

		Map<String, String> footerValues = new HashMap<>();
		footerValues.put("outstanding"
				, FormatUtils.formatNumberByLocale(totalOutstanding, getProxy().getLocale()));
		footerValues.put("invoiceAmount"
				, FormatUtils.formatNumberByLocale(totalInvoices, getProxy().getLocale()));
		footerValues.put("payedAmount"
				, FormatUtils.formatNumberByLocale(totalPayments, getProxy().getLocale()));

		view.setInvoiceTableFooterValues(footerValues);
	}

	/**
	 * Shows the email date stored on the filtered batch. A null batch id or a batch that is not
	 * found clears the field.
	 */
	private void refreshEmailDateValueFromBatch() {
		Long idBatch = saldkontFilterData.getSaldkontIdBatch();
		if (Objects.isNull(idBatch)) {
			view.setEmailDateFieldValue(null);
		} else {
			Batch batch = getEjbProxy().getUtils().findEntity(Batch.class, idBatch);
			if (Objects.isNull(batch)) {
				view.setEmailDateFieldValue(null);
			} else {
				view.setEmailDateFieldValue(batch.getEmailDate());
			}
		}
	}

	/**
	 * Matches by id rather than by object identity, so a row bean reloaded by a new search still
	 * finds its earlier entry. Returns null when nothing matches.
	 */
	private VSaldkont getInvoiceFromSelectedListById(Long idSaldkont) {
		for (VSaldkont selectedInvoice : selectedInvoices) {
			if (NumberUtils.isEqualTo(selectedInvoice.getSaldkontIdSaldkont(), idSaldkont)) {
				return selectedInvoice;
			}
		}
		return null;
	}

	/**
	 * A null invoice sets the detail filter id to -10 instead of null. The detail table then
	 * reloads from its first page.
	 */
	private void updateInvoiceDataTableForInvoice(VSaldkont invoice) {
		racunDataFilterData.setIdSaldkont(Objects.nonNull(invoice) ? invoice.getSaldkontIdSaldkont().longValue() : -10L);
		invoiceDataTablePresenter.goToFirstPageAndSearch();
	}

	public VSaldkont getSaldkontFilterData() {
		return saldkontFilterData;
	}

	public InvoiceGeneratorResultsView getView() {
		return view;
	}

	/* Event handlers */

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Drops events fired while the constructor is still building the view.
		if (!viewInitialized) {
			return;
		}

		// A batch change runs the full search again. The three payment filters are kept apart: any
		// change to the CC or DD box sets "no CC or DD" to false, and a change to "no CC or DD"
		// sets both of the others to false.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "saldkontIdBatch")) {
			updateInvoiceAndInvoiceDataTable();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "filterCustomersWithCc")) {
			view.setCheckboxFieldValueById("filterCustomersWithNoCcOrDd", false);
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "filterCustomersWithDd")) {
			view.setCheckboxFieldValueById("filterCustomersWithNoCcOrDd", false);
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "filterCustomersWithNoCcOrDd")) {
			view.setCheckboxFieldValueById("filterCustomersWithCc", false);
			view.setCheckboxFieldValueById("filterCustomersWithDd", false);
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		updateInvoiceAndInvoiceDataTable();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		clearAllFilters();
	}

	/**
	 * Resets only the invoice number, owner and customer type filters. The batch and payment
	 * filters keep their values, and no search is run.
	 */
	private void clearAllFilters() {
		view.setNRacunaFilterFieldValue(null);
		view.setOwnerFilterFieldValue(null);
		view.setKupciVrstaFieldValue(null);
	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), SALDKONT_TABLE_COLUMN_ID)) {
			doActionOnSaldkontSelectedColumnClick();
		}
	}

	/**
	 * Each header click flips select-all, applies it, and then searches again without going back
	 * to the first page.
	 */
	private void doActionOnSaldkontSelectedColumnClick() {
		selectAll = !selectAll;
		selectOrDeselectAllInvoicesAndRefresh();
	}

	private void selectOrDeselectAllInvoicesAndRefresh() {
		selectOrDeselectAllInvoices();
		invoiceTablePresenter.search();
	}

	/**
	 * Updates the header caption to show the state. Selecting all adds every row from the full
	 * result list; deselecting empties the list. The date buttons are then re-evaluated because
	 * they depend on the selection.
	 */
	private void selectOrDeselectAllInvoices() {
		view.setInvoiceTableHeaderCaption(SALDKONT_TABLE_COLUMN_ID, selectAll ? "&#x2611;" : "&#x2610;");
		if (selectAll) {
			selectAllInvoices();
		} else {
			selectedInvoices.clear();
		}
		setFieldsEnabledOrDisabled();
	}

	/**
	 * Skips rows that are already present by id, so repeated select-all never adds duplicates.
	 */
	private void selectAllInvoices() {
		for (VSaldkont invoice : invoiceTablePresenter.getAllResultList()) {
			if (Objects.isNull(getInvoiceFromSelectedListById(invoice.getSaldkontIdSaldkont()))) {
				selectedInvoices.add(invoice);
			}
		}
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Ignores events whose bean is not a VSaldkont, such as events from the detail table.
		if (!Objects.isNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(VSaldkont.class)) {
			VSaldkont invoice = (VSaldkont) event.getBean();
			if (event.isChecked()) {
				selectInvoice(invoice);
			} else {
				deselectInvoiceByIdSaldkont(invoice.getSaldkontIdSaldkont());
			}
			// The date buttons depend on the selection, so their state is recomputed after every
			// check or uncheck.
			setFieldsEnabledOrDisabled();
		}
	}

	private void selectInvoice(VSaldkont invoice) {
		if (Objects.nonNull(invoice) && Objects.isNull(getInvoiceFromSelectedListById(invoice.getSaldkontIdSaldkont()))) {
			selectedInvoices.add(invoice);
		}
	}

	private void deselectInvoiceByIdSaldkont(Long idSaldkont) {
		VSaldkont invoiceToRemove = getInvoiceFromSelectedListById(idSaldkont);
		if (Objects.nonNull(invoiceToRemove)) {
			selectedInvoices.remove(invoiceToRemove);
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Row focus only reloads the detail table. It does not change the checked list.
		if (Objects.nonNull(event.getSelectedBean()) && event.getSelectedBean().getClass().isAssignableFrom(VSaldkont.class)) {
			doActionOnInvoiceTableSelectionChanged((VSaldkont) event.getSelectedBean());
		}
	}

	private void doActionOnInvoiceTableSelectionChanged(VSaldkont invoice) {
		updateInvoiceDataTableForInvoice(invoice);
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Cleared first, so a right-click on another kind of row leaves no stale invoice for the
		// location handler.
		selectedSaldkont = null;
		if (Objects.nonNull(event.getSelectedBean()) && event.getSelectedBean().getClass().isAssignableFrom(VSaldkont.class)) {
			selectedSaldkont = (VSaldkont) event.getSelectedBean();
			doActionOnInvoiceTableRightClick((VSaldkont) event.getSelectedBean());
		}
	}

	/**
	 * Marks the bean for full reversal, then opens the context options with an empty VSaldkont as
	 * the first argument.
	 */
	private void doActionOnInvoiceTableRightClick(VSaldkont invoice) {
		invoice.setReverseAll(true);
		view.showSaldkontClickOptionsView(new VSaldkont(), invoice);
	}

	/**
	 * Searches again while keeping the current page and selection, unlike updateInvoiceTable.
	 */
	private void refreshInvoiceTable() {
		invoiceTablePresenter.search();
	}

	/**
	 * This handler and the success and close handlers below it only search the invoice table
	 * again, so results changed by other views show up here.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCloseViewCloseEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.FiscalizationSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCompensationViewCloseEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DepositRefundCreditNoteSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteRefundSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.AdvancePaymentFullRefundSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CancelClosingSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontWriteToDBSuccessEvent event) {
		refreshInvoiceTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.DeleteSaldkontSuccessEvent event) {
		refreshInvoiceTable();
	}

	/**
	 * Asks whether to create only missing documents. The answer comes back through
	 * DialogButtonClickedEvent.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.CreateInvoiceDocumentsEvent event) {
		if (performChecksBeforeCreateInvoiceDocumentsAndReturnIfAllOK()) {
			view.showQuestion(CREATE_ONLY_NONEXISTENT_DOCUMENTS_SENDER_ID
					, getProxy().getTranslation("CREATE_ONLY_NONEXISTENT_DOCUMENTS"));
		}
	}

	private boolean performChecksBeforeCreateInvoiceDocumentsAndReturnIfAllOK() {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		return true;
	}

	/**
	 * The server merges the PDFs of the checked invoices into one file and passes it to a
	 * confirmation dialog. No sender id is given because no answer is handled here.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.DownloadInvoiceDocumentsEvent event) {
		if (performChecksBeforeDocumentsDownloadAndReturnIfAllOK()) {
			FileByteData fileByteData = getEjbProxy().getPrintDok().getPDFDocumentsInOneFileForInvoices(getSelectedInvoicesIds());
			view.showQuestion(null, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"), fileByteData);
		}
	}

	/**
	 * Checks the flags on rows from the current table results rather than on the beans held in the
	 * selection list. Only checked ids that are still present in those results are tested.
	 */
	private boolean performChecksBeforeDocumentsDownloadAndReturnIfAllOK() {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		List<VSaldkont> refreshedSelectedInvoices = getRefreshedSelectedInvoices();
		if (!refreshedSelectedInvoices.stream().allMatch(VSaldkont::isPrintedDocumentPresent)) {
			view.showWarning(getProxy().getTranslation("AT_LEAST_ONE_OF_THE_INVOICES_DOES_NOT_HAVE_GENERATED_PDF"));
			return false;
		}
		return true;
	}

	/**
	 * For example, checked ids [5, 9] and results holding 5 and 7 return only the row for 5.
	 */
	private List<VSaldkont> getRefreshedSelectedInvoices() {
		List<Long> selectedInvoicesIds = getSelectedInvoicesIds();
		return invoiceTablePresenter.getAllResultList().stream().filter(v -> selectedInvoicesIds.contains(v.getSaldkontIdSaldkont())).collect(Collectors.toList());
	}

	private List<Long> getSelectedInvoicesIds() {
		return selectedInvoices.stream().map(VSaldkont::getSaldkontIdSaldkont).collect(Collectors.toList());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ProcessDDAndCCPaymentsEvent event) {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		view.showQuestion(PROCESS_DD_AND_CC_PAYMENTS_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	/**
	 * Looks up the stored document for each checked invoice by invoice type and id. Invoices
	 * without a document are skipped, and the rest are merged into one PDF shown in the viewer.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PrintPdfInvoices event) {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}

		List<PrintDok> documents = new ArrayList<>();
		for (VSaldkont invoice : selectedInvoices) {
			PrintDok printDok = getEjbProxy().getPrintDok().getPrintedDocumentByModulAndReferenca(invoice.getSaldkontVrstaRacuna(), invoice.getSaldkontIdSaldkont().toString());
			if (Objects.nonNull(printDok)) {
				documents.add(printDok);
			}
		}
		FileByteData newPdfData = getEjbProxy().getPrintDok().mergePdfDocumentsToSinglePdfFromPrintDok(documents);
		view.showFileShowView(newPdfData);
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// For the create-documents question, both Yes and No start creation; Yes means only
		// missing documents. Any other button cancels. Payments run only on Yes.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), CREATE_ONLY_NONEXISTENT_DOCUMENTS_SENDER_ID)) {
			if (event.getDialogButtonType().isYes() || event.getDialogButtonType().isNo()) {
				createPdfDocuments(event.getDialogButtonType().isYes());
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), PROCESS_DD_AND_CC_PAYMENTS_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				processDDAndCCPayments();
			}
		}
	}

	/**
	 * With the report selection setting on, the user first picks a report in a batch print form,
	 * and creation resumes in BatchPrintSelectionSuccessEvent. Otherwise creation starts at once
	 * with no report parameters.
	 */
	public void createPdfDocuments(boolean createOnlyNonexistent) {
		createOnlyNonexistentDocuments = createOnlyNonexistent;
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_REPORT_SELECTION, false)) {
			view.showBatchPrintFormView(getBatchPrintForInvoices());
		} else {
			createAndSaveSaldkontReportsFromBatch(null);
		}
	}

	/**
	 * Builds an urgent print request for the by-post invoice module. The report is not saved to
	 * the database, the selection is returned here, and the request is tied to the filtered batch.
	 */
	private BatchPrint getBatchPrintForInvoices() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.RACUNPOPOSTI.getCode());
		batchPrint.setVrsta(BatchPrint.BatchPrintType.INVOICE.getCode());
		batchPrint.setPriority(BatchPrint.BatchPrintPriority.URGENT.getPriority());
		batchPrint.setSaveReportToDatabase(false);
		batchPrint.setReturnSelection(true);
		batchPrint.setIdBatch(saldkontFilterData.getSaldkontIdBatch());
		return batchPrint;
	}

	@Subscribe
	public void handleEvent(ReportEvents.BatchPrintSelectionSuccessEvent event) {
		// Stops when the returned selection carries no batch id.
		if (Objects.isNull(event.getBatchPrint().getIdBatch())) {
			return;
		}
		createAndSaveSaldkontReportsFromBatch(event.getBatchPrint());
	}

	/**
	 * The server call is asynchronous, so the user only gets a message that the operation has
	 * started.
	 */
	private void createAndSaveSaldkontReportsFromBatch(BatchPrint reportParamData) {
		getEjbProxy().getSaldkontReportCaller().createAndSaveSaldkontReportsFromIdListAsynchronus(getMarinaProxy(), saldkontFilterData.getSaldkontIdBatch(), getSelectedInvoicesIds()
				, createOnlyNonexistentDocuments, reportParamData);
		showInfoForLongOperationStart();
	}

	private void showInfoForLongOperationStart() {
		String info = new StringBuilder(String.valueOf(getProxy().getTranslation("OPERATION_HAS_STARTED_SUCCESSFULLY"))).append("<br />")
				.append(getProxy().getTranslation("YOU_CAN_NOW_CONTINUE_WITH_YOUR_WORK_AND_CHECK_THE_PROGRESS_IN_MAIN_MENU")).toString();
		view.showInfo(info);
	}

	/**
	 * Starts DD or CC payment creation on the server for the checked ids in the filtered batch,
	 * then shows the operation-started message.
	 */
	private void processDDAndCCPayments() {
		getEjbProxy().getSaldkontCaller().createDirectDebitOrCreditCardPaymentsForInvoicesFromIdList(getMarinaProxy(), saldkontFilterData.getSaldkontIdBatch(), getSelectedInvoicesIds());
		showInfoForLongOperationStart();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.SendInvoicesByEmail event) {
		if (performChecksBeforeEmailsSendAndReturnIfAllOK()) {
			view.showEmailTemplateTesterProxyView(getEmailTemplateDataForSelectedInvoices());
		}
	}

	/**
	 * Same checks as for download: something must be checked, and each refreshed row must have a
	 * generated PDF.
	 */
	private boolean performChecksBeforeEmailsSendAndReturnIfAllOK() {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		List<VSaldkont> refreshedSelectedInvoices = getRefreshedSelectedInvoices();
		if (!refreshedSelectedInvoices.stream().allMatch(VSaldkont::isPrintedDocumentPresent)) {
			view.showWarning(getProxy().getTranslation("AT_LEAST_ONE_OF_THE_INVOICES_DOES_NOT_HAVE_GENERATED_PDF"));
			return false;
		}
		return true;
	}

	/**
	 * The email template receives the checked ids as the ID_SALDKONT_LIST query parameter.
	 */
	private EmailTemplateData getEmailTemplateDataForSelectedInvoices() {
		QueryParameterData queryParam = new QueryParameterData("ID_SALDKONT_LIST", getSelectedInvoicesIds());
		return new EmailTemplateData(EmailTemplateType.INVOICE_GENERATOR.getCode(), Arrays.asList(queryParam));
	}

	@Subscribe
	public void handleEvent(EmailEvents.SendAllEmailsEvent event) {
		updateSelectedBatchEmailDateToCurrentDate();
	}

	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		updateSelectedBatchEmailDateToCurrentDate();
	}

	/**
	 * Both email events stamp the email date of the filtered batch on the server. The date field
	 * on screen is not reloaded here.
	 */
	private void updateSelectedBatchEmailDateToCurrentDate() {
		if (Objects.nonNull(saldkontFilterData.getSaldkontIdBatch())) {
			getEjbProxy().getBatch().updateBatchEmailDate(getMarinaProxy(), saldkontFilterData.getSaldkontIdBatch());
		}
	}

	/**
	 * Opens a date prompt that defaults to the database's current date. The chosen date comes back
	 * through DateInsertedEvent with CHANGE_DATE_SENDER_ID.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ChangeDateEvent event) {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		view.showSimpleDateInsertFormView(CHANGE_DATE_SENDER_ID, getProxy().getTranslation("CHANGE_DATE")
				, getProxy().getTranslation("DATE_NS"), getEjbProxy().getUtils().getCurrentDBLocalDate());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ChangeMaturityDateEvent event) {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		// The default maturity date is computed by the server from the database's current date.
		LocalDate defaultMaturityDate = DateUtils.convertDateToLocalDate(getEjbProxy().getSaldkont().getMaturityDateForSaldkontFromDate(getEjbProxy().getUtils().getCurrentDBDate(), null));
		view.showSimpleDateInsertFormView(CHANGE_MATURITY_DATE_SENDER_ID, getProxy().getTranslation("CHANGE_MATURITY_DATE")
				, getProxy().getTranslation("MATURITY_NS"), defaultMaturityDate);
	}

	@Subscribe
	public void handleEvent(DateInsertedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getId(),CHANGE_DATE_SENDER_ID)) {
			doActionOnChangeDateConfirmation(event.getDate());
		} else if (StringUtils.areTrimmedStrEql(event.getId(),CHANGE_MATURITY_DATE_SENDER_ID)) {
			doActionOnChangeMaturityDateConfirmation(event.getDate());
		}
	}

	/**
	 * The server validates and updates the dates. On CheckException its message is shown as a
	 * warning, and the table is not refreshed.
	 */
	private void doActionOnChangeDateConfirmation(LocalDate date) {
		try {
			getEjbProxy().getSaldkont().checkAndUpdateInvoicesDates(getMarinaProxy(), getSelectedInvoicesIds(), date);
			refreshInvoiceTable();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void doActionOnChangeMaturityDateConfirmation(LocalDate date) {
		try {
			getEjbProxy().getSaldkont().checkAndUpdateInvoicesMaturityDates(getMarinaProxy(), getSelectedInvoicesIds(), date);
			refreshInvoiceTable();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * Asks for a comment text before reversing; the text comes back through TextInsertedEvent.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalAllEvent event) {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		view.showSimpleTextInput(REVERSE_ALL_CONFIRMATION_SENDER_ID);
	}
	
	@Subscribe
	public void handleEvent(TextInsertedEvent event) {
		if (event.getId().equals(REVERSE_ALL_CONFIRMATION_SENDER_ID)) {
			doActionOnReverseAll(event.getText());
		}
	}

	/**
	 * Reverses all checked invoices with the given comment. An IrmException is shown as an error.
	 * No table refresh happens in this method.
	 */
	private void doActionOnReverseAll(String comment) {
		try {
			getEjbProxy().getSaldkont().cancelSaldkontList(getMarinaProxy(), selectedInvoices, comment);
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}		
	}
	
	/**
	 * Applies the location picked after a right-click to that invoice. A null location shows an
	 * error and stops. The table is searched again even when the server call fails.
	 */
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationEvent event) {
		if (Objects.isNull(selectedSaldkont)) {
			return;
		}
		Long idSaldkont = selectedSaldkont.getSaldkontIdSaldkont();
		Nnlocation nnlocation = event.getLocation();
		if (Objects.isNull(nnlocation)) {
			view.showError(getMarinaProxy().getTranslation("VALUE_MUST_BE_SELECTED") + " " + getMarinaProxy().getTranslation("LOCATION_NS"));
			return;
		}
		try {
			getEjbProxy().getSaldkont().changeSaldkontLocation(getMarinaProxy(), idSaldkont, nnlocation.getId());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
		refreshInvoiceTable();
	}
	
	/**
	 * Reloads the export definition from storage, then sets the batch id taken from the first
	 * checked invoice and all checked ids before opening the export form. A batch that is not
	 * found shows an error with its id.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.AbaExportInvoicesEvent event) {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		Batch batch = getEjbProxy().getUtils().findEntity(Batch.class, saldkontFilterData.getSaldkontIdBatch());
		if (batch != null) {
			abaInvoicesExport = getEjbProxy().getUtils().findEntity(VTransactionExport.class, abaInvoicesExport.getIdTransactionExport());
			abaInvoicesExport.setSaldkontIdBatch(selectedInvoices.get(0).getSaldkontIdBatch());
			abaInvoicesExport.setSelectedInvoiceIds(getSelectedInvoicesIds());
			view.showExportTransactionFormView(abaInvoicesExport);
		} else {
			view.showError(getMarinaProxy().getTranslation("INVOICE_BATCH_NOT_FOUND"
					, new String[]{String.valueOf(saldkontFilterData.getSaldkontIdBatch())}));
		}
	}
	
	/**
	 * Collects distinct non-zero customer ids from the checked invoices, then closes compensation
	 * records by FIFO for the current location. For example, customers [4, 0, 4, 8] give [4, 8].
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.AutoOffsetButtonEvent event) {
		if (Utils.isNullOrEmpty(selectedInvoices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		Batch batch = getEjbProxy().getUtils().findEntity(Batch.class, saldkontFilterData.getSaldkontIdBatch());
		if (batch != null) {
			List<Long> kupciList = selectedInvoices.stream().map(s -> s.getSaldkontIdKupca())
					.filter(idLastnika -> NumberUtils.isNotEmptyOrZero(idLastnika)).distinct().collect(Collectors.toList());
			try {
				getEjbProxy().getSaldkont().closeCompensationRecordsByFifoForLocation(getMarinaProxy(), kupciList, getMarinaProxy().getLocationId());
			} catch (IrmException e) {
				view.showError(e.getMessage());
			}			
		} else {
			view.showError(getMarinaProxy().getTranslation("INVOICE_BATCH_NOT_FOUND"
					, new String[]{String.valueOf(saldkontFilterData.getSaldkontIdBatch())}));
		}
	}

}
