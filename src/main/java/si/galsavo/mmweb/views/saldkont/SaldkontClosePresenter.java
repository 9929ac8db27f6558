/*
 * Lets a user pair open invoices with open payments for one owner and close them against each
 * other. The constructor copies any records preselected in the parameter data into the selected
 * lists, then loads the remaining open records from the data source, leaving out the selected ids,
 * and fills four tables. Clicks move records between the available and selected lists; each move
 * and each edit of a close amount or percentage recalculates the totals. Confirm runs the location
 * and voucher checks, closes the selection on the server, sends eligible invoices to fiscalization
 * and reloads what is still open. The four lists, the remembered dialog answers and the list of
 * failed fiscalizations are shared by all the handlers.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class SaldkontClosePresenter extends BasePresenter{

	/**
	 * Table ids compared with the table id of a left-click event to decide which list the clicked
	 * row moves from.
	 */
	public static final String INVOICES_TABLE_ID = "INVOICE_TABLE_ID";
	public static final String SELECTED_INVOICES_TABLE_ID = "SELECTED_INVOICES_TABLE_ID";
	public static final String PAYMENTS_TABLE_ID = "PAYMENTS_TABLE_ID";
	public static final String SELECTED_PAYMENTS_TABLE_ID = "SELECTED_PAYMENTS_TABLE_ID";

	/**
	 * Sender id of the voucher question dialog; it is also the key under which a yes answer is
	 * stored in userDecisions, so the next confirm skips the voucher check.
	 */
	private static final String VOUCHER_PAYMENT_RULE_SENDER_ID = "VOUCHER_PAYMENT_RULE_SENDER_ID";
	/**
	 * Sender id of the yes/no dialog shown when sending an invoice to fiscalization fails and a
	 * retry is possible.
	 */
	private static final String RETRY_FISCALIZATION_SENDER_ID = "RETRY_FISCALIZATION_SENDER_ID";

	private SaldkontCloseView view;
	private VSaldkont saldkontParamData;

	/**
	 * Empty records handed to view.init; no value is set on them here.
	 */
	private VSaldkont invoicesData;
	private VSaldkont paymentsData;

	/**
	 * Open invoices not yet selected; records are removed from here when selected and added back
	 * when deselected.
	 */
	private List<VSaldkont> invoices;
	/**
	 * Invoices chosen for closing; their ids are left out of every reload of the invoices list, so
	 * a record never sits in both tables.
	 */
	private List<VSaldkont> selectedInvoices;

	private List<VSaldkont> payments;
	private List<VSaldkont> selectedPayments;

	/**
	 * Holds yes answers given on question dialogs, keyed by sender id.
	 */
	private UserDecisions userDecisions;

	/**
	 * False while init() runs, so field value events raised while the view is being filled are
	 * ignored.
	 */
	private boolean viewInitialized;

	/**
	 * The invoice that callFiscalizationServer sends; it is set just before each call.
	 */
	private VSaldkont fiscalizationInvoice;

	/**
	 * Invoices whose fiscalization failed with a retry possible; a yes on the retry dialog sends
	 * them again.
	 */
	private List<VSaldkont> failedFiscalizationInvoices = new ArrayList<>();

	/**
	 * Order matters: the selected lists must exist before init(), because loading filters out
	 * their ids and the tables show them.
	 */
	public SaldkontClosePresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxyData, SaldkontCloseView view, VSaldkont saldkontParamData) {
		super(eventBus, viewEventBus, proxyData, view);
		this.view = view;
		this.saldkontParamData = saldkontParamData;
		this.invoicesData = new VSaldkont();
		this.paymentsData = new VSaldkont();
		this.userDecisions = new UserDecisions();

		// Copies are taken so that moving records between tables does not change the lists held by
		// the parameter data.
		this.selectedInvoices = Objects.nonNull(saldkontParamData.getInvoices()) ? new ArrayList<>(saldkontParamData.getInvoices()) : new ArrayList<>();
		this.selectedPayments = Objects.nonNull(saldkontParamData.getPayments()) ? new ArrayList<>(saldkontParamData.getPayments()) : new ArrayList<>();
		// Every preselected record starts closing its full outstanding amount at 100 percent.
		setCalculatedValuesToSelectedInvoicesAndPayments();
		this.viewInitialized = false;
		init();
		this.viewInitialized = true;
	}

	private void setCalculatedValuesToSelectedInvoicesAndPayments() {
		for (VSaldkont invoice : selectedInvoices) {
			setCalculatedValuesForSaldkontView(invoice);
		}
		for (VSaldkont payment : selectedPayments) {
			setCalculatedValuesForSaldkontView(payment);
		}
	}

	/**
	 * Resets a record to close all it still owes: outstanding 250.00 gives close amount 250.00 and
	 * percentage 100. Called on every move into a selected list and on every record reloaded after
	 * closing.
	 */
	private void setCalculatedValuesForSaldkontView(VSaldkont saldkont) {
		saldkont.setCloseAmount(saldkont.getOutstanding());
		saldkont.setCloseAmountPercentage(Const.ONE_HUNDRED);
	}

	/**
	 * Sets up the view in a fixed order: caption, default type (needed by the load filters), view
	 * init, tab, loading, tables and button visibility. If the parameter data carries an id, that
	 * record is looked up to see whether it is a payment or an invoice, and the matching entry in
	 * the loaded list is moved to the selected side.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(getProxy(), invoicesData, paymentsData, null);
		selectProperTab();
		loadInvoicesAndPayments();
		updateTablesAndRefreshAmounts();
		setFieldsVisibility();

		// The loaded lists are searched by getId while other lookups use getSaldkontIdSaldkont; a
		// record not among the open loaded ones is simply not selected.
		if (Objects.nonNull(saldkontParamData.getId())) {
			VSaldkont selectedSaldkont = getEjbProxy().getUtils().findEntity(VSaldkont.class, saldkontParamData.getId());
			if (Objects.nonNull(selectedSaldkont) && selectedSaldkont.getSaldkontSdkRnPl().equals(SdkRnPlType.PAYMENT.getCode())) {
				selectedSaldkont = payments.stream().filter(p -> p.getId().equals(saldkontParamData.getId())).findFirst().orElse(null);
				if (Objects.nonNull(selectedSaldkont)) {
					doActionOnPaymentSelection(selectedSaldkont);
				}
			}
			if (Objects.nonNull(selectedSaldkont) && selectedSaldkont.getSaldkontSdkRnPl().equals(SdkRnPlType.INVOICE.getCode())) {
				selectedSaldkont = invoices.stream().filter(p -> p.getId().equals(saldkontParamData.getId())).findFirst().orElse(null);
				if (Objects.nonNull(selectedSaldkont)) {
					doActionOnInvoiceSelection(selectedSaldkont);
				}
			}
		}
	}

	/**
	 * Translated caption, followed by " - " and the owner's name when the owner id is set and the
	 * owner is found.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("CLOSE_V");
		if (Objects.nonNull(saldkontParamData.getSaldkontIdKupca())) {
			Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, saldkontParamData.getSaldkontIdKupca());
			caption += (Objects.nonNull(owner) ? " - " + owner.getName() : "");
		}
		return caption;
	}

	private void setDefaultValues() {
		// With no type given, the issued type is used; a tab change later overwrites this field
		// with the tab id.
		if (StringUtils.isBlank(saldkontParamData.getSaldkontSdkRnTip())) {
			saldkontParamData.setSaldkontSdkRnTip(SdkRnTipType.ISSUED.getCode());
		}
	}

	private void loadInvoicesAndPayments() {
		loadInvoices();
		loadPayments();
	}

	private void loadInvoices() {
		invoices = getInvoicesFromDataSourceWithoutSelectedOnes();
	}

	private void loadPayments() {
		payments = getPaymentsFromDataSourceWithoutSelectedOnes();
	}

	private void selectProperTab() {
		// Shows the tab that matches the type of the parameter data.
		if (saldkontParamData.getSdkRnType().isIssued()) {
			view.selectIssuedTab();
		} else {
			view.selectReceivedTab();
		}
	}

	private List<VSaldkont> getInvoicesFromDataSourceWithoutSelectedOnes() {
		// Records moved back from the selected table are added to this list, so an empty result is
		// replaced by a fresh ArrayList.
		List<VSaldkont> invoices = getEjbProxy().getSaldkont().getSaldkontFilterResultList(getMarinaProxy(), getFilterDataForInvoices());
		return invoices.isEmpty() ? new ArrayList<>() : invoices;
	}

	/**
	 * Filters for open invoices of the owner and type, leaving out the selected ids and applying
	 * the vessel filter. When deposit filtering is null or false, the
	 * EXCLUDE_DEPOSITS_FROM_CLOSING setting (default false) decides whether deposits are left out.
	 */
	private VSaldkont getFilterDataForInvoices() {
		VSaldkont invoicesFilterData = createCommonFilterData();
		invoicesFilterData.setInvoiceForClosing(true);
		invoicesFilterData.setFilterDeposits(saldkontParamData.getFilterDeposits());
		if (Objects.isNull(saldkontParamData.getFilterDeposits()) || !saldkontParamData.getFilterDeposits()) {
			invoicesFilterData.setExcludeDeposits(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_DEPOSITS_FROM_CLOSING, false));
		}
		invoicesFilterData.setSaldkontIdsExclude(getSelectedInvoicesIds());
		invoicesFilterData.setIdPlovilaFilter(saldkontParamData.getIdPlovilaFilter());
		return invoicesFilterData;
	}

	private List<Long> getSelectedInvoicesIds() {
		return selectedInvoices.stream().map(VSaldkont::getSaldkontIdSaldkont).collect(Collectors.toList());
	}

	/**
	 * Conditions shared by both loads: open documents only, the owner and the issued or received
	 * type. With the locations module on, the company of the current location is added; if that
	 * location is not found, the company filter is null.
	 */
	private VSaldkont createCommonFilterData() {
		VSaldkont filterData = new VSaldkont();
		filterData.setShowOpenDocuments(true);
		filterData.setSaldkontIdKupca(saldkontParamData.getSaldkontIdKupca());
		filterData.setSaldkontSdkRnTip(saldkontParamData.getSaldkontSdkRnTip());
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			Nnlocation nnlocation = getEjbProxy().getUtils().findEntity(Nnlocation.class, getProxy().getLocationId());
			filterData.setSaldkontNnfirmaId(Objects.nonNull(nnlocation) ? nnlocation.getNnfirmaId() : null);
		}
		return filterData;
	}

	/**
	 * Same as the invoice load but for payments; an empty result becomes a fresh ArrayList for
	 * later additions.
	 */
	private List<VSaldkont> getPaymentsFromDataSourceWithoutSelectedOnes() {
		List<VSaldkont> payments = getEjbProxy().getSaldkont().getSaldkontFilterResultList(getMarinaProxy(), getFilterDataForPayments());
		return payments.isEmpty() ? new ArrayList<>() : payments;
	}

	/**
	 * Mirrors getFilterDataForInvoices with the payment flag and the selected payment ids
	 * excluded.
	 */
	private VSaldkont getFilterDataForPayments() {
		VSaldkont paymentFilterData = createCommonFilterData();
		paymentFilterData.setPaymentForClosing(true);
		paymentFilterData.setFilterDeposits(saldkontParamData.getFilterDeposits());
		if (Objects.isNull(saldkontParamData.getFilterDeposits()) || !saldkontParamData.getFilterDeposits()) {
			paymentFilterData.setExcludeDeposits(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_DEPOSITS_FROM_CLOSING, false));
		}
		paymentFilterData.setSaldkontIdsExclude(getSelectedPaymentsIds());
		paymentFilterData.setIdPlovilaFilter(saldkontParamData.getIdPlovilaFilter());
		return paymentFilterData;
	}

	private List<Long> getSelectedPaymentsIds() {
		return selectedPayments.stream().map(VSaldkont::getSaldkontIdSaldkont).collect(Collectors.toList());
	}

	/**
	 * Called after every change of the lists, so the tables and totals never show stale values.
	 */
	private void updateTablesAndRefreshAmounts() {
		updateInvoicesAndPaymentsTable();
		refreshAmounts();
	}

	private void updateInvoicesAndPaymentsTable() {
		updateInvoicesAndSelectedInvoicesTable();
		updatePaymentsAndSelectedPaymentsTable();
	}

	private void updateInvoicesAndSelectedInvoicesTable() {
		updateInvoicesTable();
		updateSelectedInvoicesTable();
	}

	private void updateInvoicesTable() {
		view.updateInvoicesTable(invoices);
	}

	private void updateSelectedInvoicesTable() {
		view.updateSelectedInvoicesTable(selectedInvoices);
	}

	private void updatePaymentsAndSelectedPaymentsTable() {
		updatePaymentsTable();
		updateSelectedPaymentsTable();
	}

	private void updatePaymentsTable() {
		view.updatePaymentsTable(payments);
	}

	private void updateSelectedPaymentsTable() {
		view.updateSelectedPaymentsTable(selectedPayments);
	}

	/**
	 * Totals are sums of absolute close amounts, and each balance is one total minus the other.
	 * Example: invoices 300 and payments 200 give an invoice balance of 100, which is shown, and a
	 * payment balance of -100, which is hidden.
	 */
	private void refreshAmounts() {
		BigDecimal selectedInvoicesTotalOutstandingAmount = getTotalCloseAmountOnSelectedInvoices();
		BigDecimal selectedPaymentsTotalOutstandingAmount = getTotalCloseAmountOnSelectedPayments();

		BigDecimal invoicesBalance = NumberUtils.subtract(selectedInvoicesTotalOutstandingAmount, selectedPaymentsTotalOutstandingAmount);
		BigDecimal paymentsBalance = NumberUtils.subtract(selectedPaymentsTotalOutstandingAmount, selectedInvoicesTotalOutstandingAmount);

		view.setInvoicesTotalAmountFieldValue(selectedInvoicesTotalOutstandingAmount);
		view.setPaymentsTotalAmountFieldValue(selectedPaymentsTotalOutstandingAmount);

		view.setInvoicesBalanceFieldValue(invoicesBalance);
		view.setPaymentsBalanceFieldValue(paymentsBalance);

		view.setInvoicesBalanceFieldVisible(NumberUtils.isPositive(invoicesBalance));
		view.setPaymentsBalanceFieldVisible(NumberUtils.isPositive(paymentsBalance));
	}

	/**
	 * Absolute values are summed, so the sign of the stored amounts does not affect the total; an
	 * empty list gives zero.
	 */
	private BigDecimal getTotalCloseAmountOnSelectedInvoices() {
		return selectedInvoices.stream().map(VSaldkont::getCloseAmount).map(val -> NumberUtils.absoluteValue(val)).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private BigDecimal getTotalCloseAmountOnSelectedPayments() {
		return selectedPayments.stream().map(VSaldkont::getCloseAmount).map(val -> NumberUtils.absoluteValue(val)).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private void setFieldsVisibility() {
		// The store invoice button needs both the STORE_MODULE setting and the STORE right of the
		// user.
		view.setStoreInvoiceButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.STORE_MODULE, false)
				&& getProxy().doesUserHaveRight(RightsPravica.STORE));
		view.setPaymentButtonVisible(true);
	}

	@Subscribe
	public void handleEvent(TabSelectionChangedEvent event) {
		// A blank tab id is ignored.
		if (StringUtils.isNotBlank(event.getId())) {
			doActionOnTabSelectionChange(event.getId());
		}
	}

	/**
	 * The tab id becomes the type code, both selections are dropped and both lists are reloaded
	 * for the new type.
	 */
	private void doActionOnTabSelectionChange(String tabId) {
		saldkontParamData.setSaldkontSdkRnTip(tabId);
		selectedInvoices.clear();
		selectedPayments.clear();
		loadInvoicesAndPayments();
		updateTablesAndRefreshAmounts();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {

	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {

	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {

	}

	/**
	 * A click on an available row selects it, with automatic pairing when enabled; a click on a
	 * selected row returns it to the available list. Clicks without a row are ignored.
	 */
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (Objects.isNull(event.getSelectedBean())) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(event.getTableId(), INVOICES_TABLE_ID)) {
			doActionOnInvoiceSelectionAndAutoSelectPayments((VSaldkont) event.getSelectedBean());
		} else if (StringUtils.areTrimmedStrEql(event.getTableId(), SELECTED_INVOICES_TABLE_ID)) {
			doActionOnSelectedInvoiceSelection((VSaldkont) event.getSelectedBean());
		} else if (StringUtils.areTrimmedStrEql(event.getTableId(), PAYMENTS_TABLE_ID)) {
			doActionOnPaymentSelectionAndAutoSelectInvoices((VSaldkont) event.getSelectedBean());
		} else if (StringUtils.areTrimmedStrEql(event.getTableId(), SELECTED_PAYMENTS_TABLE_ID)) {
			doActionOnSelectedPaymentSelection((VSaldkont) event.getSelectedBean());
		}
		view.focusView();
	}

	/**
	 * Read from settings on every click, so a change of the setting applies to the next click.
	 */
	private boolean isAutoCloseEnabled() {
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTO_ASSIGN_RECORD_CLOSINGS);
	}

	/**
	 * The invoice is moved first, so its close amount is part of the totals used below. If some
	 * payment owes exactly the invoice's close amount, only that payment is selected. Otherwise
	 * the first available payment is taken again and again until the payments total reaches the
	 * invoices total or no payments remain. Example: invoice 500 with payments 200, 200, 200
	 * selects all three and stops at 600.
	 */
	private void doActionOnInvoiceSelectionAndAutoSelectPayments(VSaldkont invoice) {
		doActionOnInvoiceSelection(invoice);
		if (isAutoCloseEnabled()) {
			VSaldkont payment = findMatchingPayment(invoice);
			if (!Objects.nonNull(payment)) {
				// No exact match: keep selecting payments until they cover the selected invoices
				BigDecimal selectedInvoicesTotalOutstandingAmount = getTotalCloseAmountOnSelectedInvoices();
				BigDecimal selectedPaymentsTotalOutstandingAmount = getTotalCloseAmountOnSelectedPayments();
				int i = 0;
				while (Utils.isNotNullOrEmpty(payments) && NumberUtils.isBiggerThan(selectedInvoicesTotalOutstandingAmount, selectedPaymentsTotalOutstandingAmount)) {
					// Selecting removes the payment from the list, so index 0 is a new record each
					// time and the loop ends when the list is empty; the counter caps it at about
					// 1000 rounds.
					doActionOnPaymentSelection(payments.get(0));
					selectedPaymentsTotalOutstandingAmount = getTotalCloseAmountOnSelectedPayments();
					i++;
					if (i > 1000) {
						break;
					}
				}
			} else {
				doActionOnPaymentSelection(payment);
			}
		}
	}

	/**
	 * Returns the first payment, in list order, whose outstanding amount equals the invoice's
	 * close amount. BigDecimal.equals also compares scale, so 100.0 does not match 100.00.
	 */
	private VSaldkont findMatchingPayment(VSaldkont invoice) {
		for (VSaldkont payment : payments) {
			if (invoice.getCloseAmount().equals(payment.getOutstanding())) {
				return payment;
			}
		}
		return null;
	}

	/**
	 * Mirror of the invoice case: selects the clicked payment, then an exactly matching invoice,
	 * or else the first available invoices until they cover the selected payments.
	 */
	private void doActionOnPaymentSelectionAndAutoSelectInvoices(VSaldkont payment) {
		doActionOnPaymentSelection(payment);
		if (isAutoCloseEnabled()) {
			VSaldkont invoice = findMatchingInvoice(payment);
			if (!Objects.nonNull(invoice)) {
				// No exact match: keep selecting invoices until they cover the selected payments
				BigDecimal selectedInvoicesTotalOutstandingAmount = getTotalCloseAmountOnSelectedInvoices();
				BigDecimal selectedPaymentsTotalOutstandingAmount = getTotalCloseAmountOnSelectedPayments();
				int i = 0;
				while (Utils.isNotNullOrEmpty(invoices) && NumberUtils.isBiggerThan(selectedPaymentsTotalOutstandingAmount, selectedInvoicesTotalOutstandingAmount)) {
					doActionOnInvoiceSelection(invoices.get(0));
					selectedInvoicesTotalOutstandingAmount = getTotalCloseAmountOnSelectedInvoices();
					i++;
					if (i > 1000) {
						break;
					}
				}
			} else {
				doActionOnInvoiceSelection(invoice);
			}
		}
	}

	/**
	 * Same exact BigDecimal.equals test as findMatchingPayment, with the roles swapped.
	 */
	private VSaldkont findMatchingInvoice(VSaldkont payment) {
		for (VSaldkont invoice : invoices) {
			if (payment.getCloseAmount().equals(invoice.getOutstanding())) {
				return invoice;
			}
		}
		return null;
	}

	/**
	 * Moving a record to the selected side always resets it to its full outstanding amount; moving
	 * it back leaves its amounts as they are until it is selected again.
	 */
	private void doActionOnInvoiceSelection(VSaldkont invoice) {
		invoices.remove(invoice);
		selectedInvoices.add(invoice);
		setCalculatedValuesForSaldkontView(invoice);
		updateTablesAndRefreshAmounts();
	}

	private void doActionOnSelectedInvoiceSelection(VSaldkont selectedInvoice) {
		selectedInvoices.remove(selectedInvoice);
		invoices.add(selectedInvoice);
		updateTablesAndRefreshAmounts();
	}

	private void doActionOnPaymentSelection(VSaldkont payment) {
		payments.remove(payment);
		selectedPayments.add(payment);
		setCalculatedValuesForSaldkontView(payment);
		updateTablesAndRefreshAmounts();
	}

	private void doActionOnSelectedPaymentSelection(VSaldkont selectedPayment) {
		selectedPayments.remove(selectedPayment);
		payments.add(selectedPayment);
		updateTablesAndRefreshAmounts();
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), VOUCHER_PAYMENT_RULE_SENDER_ID)) {
			if (event.getDialogButtonType() == DialogButtonType.YES) {
				userDecisions.makeYesDecision(VOUCHER_PAYMENT_RULE_SENDER_ID);
				doActionOnButtonConfirmClick();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), RETRY_FISCALIZATION_SENDER_ID)) {
			doActionOnRetryFiscalizationResponse(event.getDialogButtonType().isYes());
		}
	}

	/**
	 * The item id of an edited row is the record's saldkont id, used to find it among the selected
	 * invoices and payments.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "closeAmount")) {
			doActionOnCloseAmountFieldValueChange((Long) event.getItemID());
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "closeAmountPercentage")) {
			doActionOnCloseAmountPercentageFieldValueChange((Long) event.getItemID());
		}
	}

	/**
	 * An empty or out-of-range close amount is set back to the outstanding amount. The percentage
	 * is then the close amount divided by the outstanding amount, times 100, rounded to two
	 * places: 100 of 300 gives 33.33.
	 */
	private void doActionOnCloseAmountFieldValueChange(Long idSaldkont) {
		VSaldkont saldkont = getSaldkontFromSelectedInvoicesOrPaymentsById(idSaldkont);
		if (Objects.isNull(saldkont)) {
			return;
		}
		if (!saldkont.isCloseAmountInsertedAndWithinProperRange()) {
			saldkont.setCloseAmount(saldkont.getOutstanding());
		}

		BigDecimal closeAmountPercentageExact = NumberUtils.multiply(CommonUtils.divide(saldkont.getCloseAmount(), saldkont.getOutstanding()), Const.ONE_HUNDRED);
		saldkont.setCloseAmountPercentage(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, closeAmountPercentageExact));

		updateTablesAndRefreshAmounts();
	}

	/**
	 * Selected invoices are searched before selected payments; null when the id is in neither
	 * list.
	 */
	private VSaldkont getSaldkontFromSelectedInvoicesOrPaymentsById(Long idSaldkont) {
		VSaldkont saldkontFromInvoices = getSaldkontFromSelectedInvoicesById(idSaldkont);
		if (Objects.nonNull(saldkontFromInvoices)) {
			return saldkontFromInvoices;
		}
		return getSaldkontFromSelectedPaymentsById(idSaldkont);
	}

	private VSaldkont getSaldkontFromSelectedInvoicesById(Long idSaldkont) {
		return selectedInvoices.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getSaldkontIdSaldkont(), idSaldkont))
				.findFirst().orElse(null);
	}

	private VSaldkont getSaldkontFromSelectedPaymentsById(Long idSaldkont) {
		return selectedPayments.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getSaldkontIdSaldkont(), idSaldkont))
				.findFirst().orElse(null);
	}

	/**
	 * An empty or out-of-range percentage is set back to 100. The close amount is then
	 * percentage/100 times the outstanding amount, rounded for the record's currency: 25 percent
	 * of 80.00 gives 20.00.
	 */
	private void doActionOnCloseAmountPercentageFieldValueChange(Long idSaldkont) {
		VSaldkont saldkont = getSaldkontFromSelectedInvoicesOrPaymentsById(idSaldkont);
		if (Objects.isNull(saldkont)) {
			return;
		}
		if (!saldkont.isCloseAmountPercentageInsertedAndWithinProperRange()) {
			saldkont.setCloseAmountPercentage(Const.ONE_HUNDRED);
		}

		BigDecimal closeAmountExact = NumberUtils.multiply(CommonUtils.divide(saldkont.getCloseAmountPercentage(), Const.ONE_HUNDRED), saldkont.getOutstanding());
		saldkont.setCloseAmount(getEjbProxy().getCurrency().roundAmountForCurrency(saldkont.getSaldkontValutaRn(), closeAmountExact));

		updateTablesAndRefreshAmounts();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * Always closes the current selected lists, including on the re-run after a yes on the voucher
	 * question.
	 */
	private void doActionOnButtonConfirmClick() {
		tryToCloseInvoicesWithPayments(selectedInvoices, selectedPayments);
	}

	/**
	 * The narrower exceptions are caught ahead of IrmException: a failed check becomes a warning,
	 * a pending question becomes a dialog keyed by its sender id, and anything else becomes an
	 * error. Any of them stops closing.
	 */
	private void tryToCloseInvoicesWithPayments(List<VSaldkont> invoices, List<VSaldkont> payments) {
		try {
			performChecksBeforeClosing(invoices, payments);
			closeInvoicesWithPayments(invoices, payments);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (UserInputRequiredException e) {
			view.showQuestion(e.getKey(), e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * With either list empty, no check runs and closing still goes ahead.
	 */
	private void performChecksBeforeClosing(List<VSaldkont> invoices, List<VSaldkont> payments)
			throws IrmException {
		if (Utils.isNullOrEmpty(invoices) || Utils.isNullOrEmpty(payments)) {
			return;
		}
		checkLocations(invoices, payments);
		checkVoucherPaymentRules(invoices, payments);
	}

	/**
	 * When the setting is on, every invoice and every payment must have the same location as the
	 * first invoice.
	 */
	private void checkLocations(List<VSaldkont> invoices, List<VSaldkont> payments) throws IrmException {
		if (!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREVENT_CLOSING_STATEMENTS_ON_DIFFERENT_LOCATIONS)) {
			return;
		}
		Long invoiceLocationId = invoices.get(0).getSaldkontNnlocationId();
		boolean sameInvoiceLocations = invoices.stream().allMatch(inv -> NumberUtils.isEqualTo(inv.getSaldkontNnlocationId(), invoiceLocationId));
		boolean samePaymentLocations = payments.stream().allMatch(pay -> NumberUtils.isEqualTo(pay.getSaldkontNnlocationId(), invoiceLocationId));
		if (!sameInvoiceLocations || !samePaymentLocations) {
			throw new CheckException(getProxy().getTranslation("INVOICE_AND_PAYMENT_LOCATIONS_DO_NOT_MATCH"));
		}
	}

	/**
	 * Collects the vouchers behind the selected payments and checks the invoices against each
	 * voucher type's payment rules. The first type that fails turns its message into a yes/no
	 * question; after a yes, the stored decision makes this method return at once.
	 */
	private void checkVoucherPaymentRules(List<VSaldkont> invoices, List<VSaldkont> payments) throws UserInputRequiredException {
		if (userDecisions.isYesDecision(VOUCHER_PAYMENT_RULE_SENDER_ID)) {
			return;
		}
		final List<Long> invoiceIds = invoices.stream().map(p -> p.getSaldkontIdSaldkont()).collect(Collectors.toList());
		final List<Long> paymentIds = payments.stream().map(p -> p.getSaldkontIdSaldkont()).collect(Collectors.toList());
		List<VMoney> paymentDetails = getEjbProxy().getMoney().getViewMoneyByIdSaldkontList(paymentIds);
		List<Long> voucherIds = paymentDetails.stream().filter(m -> Objects.nonNull(m.getIdVoucher())).map(m -> m.getIdVoucher()).collect(Collectors.toList());
		List<VoucherType> voucherTypes = getEjbProxy().getVoucher().getVoucherTypesFromVoucherIds(voucherIds);
		for (VoucherType voucherType : voucherTypes) {
			try {
				getEjbProxy().getVoucher().checkInvoicesAgainstVoucherPaymentRules(getMarinaProxy(), invoiceIds, voucherType.getIdVoucherType());
			} catch (CheckException e) {
				throw new UserInputRequiredException(VOUCHER_PAYMENT_RULE_SENDER_ID,
						e.getMessage() + "<br />" + getProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_APPLY_PAYMENT", voucherType.getDescription()));
			}
		}
	}

	/**
	 * Converts the view records to entities and closes them on the server. Fiscalization, the
	 * reload of the selection and the notification follow only if closing did not throw.
	 */
	private void closeInvoicesWithPayments(List<VSaldkont> viewInvoices, List<VSaldkont> viewPayments) throws IrmException {
		List<Saldkont> invoices = getEjbProxy().getSaldkont().getSaldkontListBySaldkontViewList(viewInvoices);
		List<Saldkont> payments = getEjbProxy().getSaldkont().getSaldkontListBySaldkontViewList(viewPayments);
		getEjbProxy().getSaldkont().checkAndCloseInvoicesWithPayments(getMarinaProxy(), invoices, payments);
		sendInvoicesToFiscalization(viewInvoices);
		refreshSelectedInvoicesAndPaymentsAfterClosure();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	/**
	 * Runs only when fiscalization is enabled, and only for invoices whose record type applies.
	 */
	private void sendInvoicesToFiscalization(List<VSaldkont> viewInvoices) throws IrmException {
		if(getEjbProxy().getFiscalization().isFiscalizationEnabled()) {
			for(VSaldkont invoice : viewInvoices) {
				if(getEjbProxy().getFiscalization().isRecordTypeApplicableForFiscalization(invoice.getSaldkontVrstaRacuna())) {
					// The loop does not wait for the retry dialog: each invoice whose sending fails
					// is kept, and a yes answer on the retry dialog re-sends all of them.
					this.fiscalizationInvoice = invoice;
					callFiscalizationServer();
				}
			}
		}
	}

	/**
	 * Sends the closings of fiscalizationInvoice. On failure, if the configured fiscalization type
	 * allows a retry, the invoice is recorded and a yes/no dialog opens, as a warning for a
	 * CheckException and an error otherwise; if not, only an error is shown.
	 */
	private void callFiscalizationServer() {
		if(fiscalizationInvoice != null) {
			try {
				getEjbProxy().getSaldkont().sendInvoiceClosingsToFiscalization(
						getMarinaProxy(), fiscalizationInvoice.getSaldkontIdSaldkont());
			} catch (IrmException e) {
				if(FiscalizationType.fromString(getEjbProxy().getSettings().getFiscalizationType(false))
						.isRetryPossible()) {
					failedFiscalizationInvoices.add(fiscalizationInvoice);
					showRetryDialog(e instanceof CheckException ? Severity.WARNING : Severity.ERROR, 
							CommonUtils.getFirstNonEmptyExceptionMessage(e));
				} else {
					view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
				}
			}
		}
	}

	private void showRetryDialog(Severity severity, String message) {
		String question = message + "<br />"
				+ getProxy().getTranslation("WOULD_YOU_LIKE_TO_RETRY_THIS_OPERATION");
		view.showDialog(RETRY_FISCALIZATION_SENDER_ID, DialogType.YES_NO, severity, question, false);
	}

	/**
	 * The failed list is copied and cleared before sending again, so invoices that fail again are
	 * collected afresh and raise a new dialog. A no answer just forgets them.
	 */
	private void doActionOnRetryFiscalizationResponse(boolean isYes) {
		List<VSaldkont> failedInvoices = new ArrayList<>(failedFiscalizationInvoices);
		failedFiscalizationInvoices.clear();
		if(isYes) {
			for(VSaldkont invoice : failedInvoices) {
				this.fiscalizationInvoice = invoice;
				callFiscalizationServer();
			}
		}
	}

	/**
	 * After closing, each selected record is read again; fully closed ones leave the selection and
	 * partly closed ones stay with their new outstanding amount.
	 */
	private void refreshSelectedInvoicesAndPaymentsAfterClosure() {
		refreshSelectedInvoicesAfterClosure();
		refreshSelectedPaymentsAfterClosure();
		refreshAmounts();
	}

	private void refreshSelectedInvoicesAfterClosure() {
		List<VSaldkont> newSelectedInvoices = new ArrayList<>(selectedInvoices.size());
		for (VSaldkont selectedInvoice : selectedInvoices) {
			getSaldkontByIdAndAddToListIfOpen(selectedInvoice.getSaldkontIdSaldkont(), newSelectedInvoices);
		}
		this.selectedInvoices = newSelectedInvoices;
		updateSelectedInvoicesTable();
	}

	/**
	 * Reads the current view record, resets it to close its full remaining amount and adds it to
	 * the list only while it is still open.
	 */
	private void getSaldkontByIdAndAddToListIfOpen(Long idSaldkont, List<VSaldkont> saldkontList) {
		VSaldkont saldkontView = getEjbProxy().getUtils().findEntity(VSaldkont.class, idSaldkont);
		setCalculatedValuesForSaldkontView(saldkontView);
		if (saldkontView.isOpen()) {
			saldkontList.add(saldkontView);
		}
	}

	private void refreshSelectedPaymentsAfterClosure() {
		List<VSaldkont> newSelectedPayments = new ArrayList<>(selectedPayments.size());
		for (VSaldkont selectedPayment : selectedPayments) {
			getSaldkontByIdAndAddToListIfOpen(selectedPayment.getSaldkontIdSaldkont(), newSelectedPayments);
		}
		this.selectedPayments = newSelectedPayments;
		updateSelectedPaymentsTable();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.StoreInvoiceByPostEvent event) {
		view.showInvoiceServiceView(this.getClass(), getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType.BY_POST)).showStoreView();
	}

	private PaymentData getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType recordType) {
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(saldkontParamData.getSaldkontIdKupca());
		return getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), recordType, paramData);
	}

	/**
	 * After an invoice is created, the available invoices are reloaded (selected ids stay
	 * excluded) and the new one is moved to the selected side, if it is among them.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		loadInvoices();
		VSaldkont invoiceToSelect = invoices.stream()
				.filter(i -> NumberUtils.isEqualTo(i.getSaldkontIdSaldkont(), event.getIdSaldkont()))
				.findFirst().orElse(null);
		if (Objects.nonNull(invoiceToSelect)) {
			doActionOnInvoiceSelection(invoiceToSelect);
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.StandalonePaymentEvent event) {
		// A standalone payment needs at least one selected invoice or payment.
		if (Utils.isNullOrEmpty(selectedInvoices) && Utils.isNullOrEmpty(selectedPayments)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		} else {
			showPaymentFormViewForSelectedInvoicesOrPayments();
		}
	}

	private void showPaymentFormViewForSelectedInvoicesOrPayments() {
		PaymentData paymentData = getPaymentDataForInvoicesOrPayments();
		view.showPaymentFormView(paymentData);
	}

	/**
	 * The payment amount is the invoices total minus the payments total. A negative result sets
	 * negateAmount and the absolute value is used. Example: invoices 150 and payments 200 give
	 * -50, so negateAmount is set and the amount is 50.
	 */
	private PaymentData getPaymentDataForInvoicesOrPayments() {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdPlovila(getIdPlovilaFromSelectedInvoicesOrPayments());
		paymentData.setIdLastnika(saldkontParamData.getSaldkontIdKupca());
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.PAYMENT.getCode()));

		BigDecimal wholeAmount = NumberUtils.subtract(getTotalCloseAmountOnSelectedInvoices(), getTotalCloseAmountOnSelectedPayments());
		if (NumberUtils.isNegative(wholeAmount)) {
			paymentData.setNegateAmount(true);
		}
		BigDecimal wholeAmountAbsolute = NumberUtils.absoluteValue(wholeAmount);

		paymentData.setTotalPrice(wholeAmountAbsolute);
		paymentData.setWholeAmount(wholeAmountAbsolute);
		paymentData.setWholeAmountDomestic(wholeAmountAbsolute);

		return paymentData;
	}

	/**
	 * Returns the vessel of the first selected invoice only when all selected invoices and
	 * payments share it. allMatch can only become true with invoices selected, so a selection of
	 * payments alone gives null.
	 */
	private Long getIdPlovilaFromSelectedInvoicesOrPayments() {
		Long firstIdPlovila = Utils.isNotNullOrEmpty(selectedInvoices) ? selectedInvoices.get(0).getSaldkontIdPlovila() : selectedPayments.get(0).getSaldkontIdPlovila();
		boolean allMatch = false;
		if (Utils.isNotNullOrEmpty(selectedInvoices) && selectedInvoices.stream().allMatch(s -> NumberUtils.isEqualTo(s.getSaldkontIdPlovila(), firstIdPlovila))) {
			allMatch = true;
		}
		if (allMatch && Utils.isNotNullOrEmpty(selectedPayments) && !(selectedPayments.stream().allMatch(s -> NumberUtils.isEqualTo(s.getSaldkontIdPlovila(), firstIdPlovila)))) {
			allMatch = false;
		}
		return allMatch ? firstIdPlovila : null;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		VSaldkont saldkont = getEjbProxy().getUtils().findEntity(VSaldkont.class, event.getPaymentData().getIdSaldkont());
		if (saldkont.isPaymentBasedOnTypeAndAmount()) {
			doActionAfterPaymentSuccess(event.getPaymentData().getIdSaldkont());
		} else if (saldkont.isInvoiceBasedOnTypeAndAmount()) {
			doActionAfterInvoiceSuccess(event.getPaymentData().getIdSaldkont());
		}
	}

	/**
	 * Reloads the available payments, selects the new one and runs confirm at once, closing it
	 * with the current selection.
	 */
	private void doActionAfterPaymentSuccess(Long idSaldkont) {
		loadPayments();
		VSaldkont paymentToSelect = payments.stream()
				.filter(i -> NumberUtils.isEqualTo(i.getSaldkontIdSaldkont(), idSaldkont))
				.findFirst().orElse(null);
		if (Objects.nonNull(paymentToSelect)) {
			doActionOnPaymentSelection(paymentToSelect);
			doActionOnButtonConfirmClick();
		}
	}

	/**
	 * Same as doActionAfterPaymentSuccess, for a newly created invoice.
	 */
	private void doActionAfterInvoiceSuccess(Long idSaldkont) {
		loadInvoices();
		VSaldkont invoiceToSelect = invoices.stream()
				.filter(i -> NumberUtils.isEqualTo(i.getSaldkontIdSaldkont(), idSaldkont))
				.findFirst().orElse(null);
		if (Objects.nonNull(invoiceToSelect)) {
			doActionOnInvoiceSelection(invoiceToSelect);
			doActionOnButtonConfirmClick();
		}
	}

}
