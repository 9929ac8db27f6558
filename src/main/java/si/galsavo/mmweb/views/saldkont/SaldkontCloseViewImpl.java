/*
 * Builds and serves the window where open invoices of one side are closed against open payments,
 * with the side switched by a tab sheet. The presenter calls init once, then fills the four tables
 * and the amount fields, and shows or hides the balance fields and action buttons. User actions
 * leave the window only as events posted on the presenter's event bus, such as the tab change
 * event, which carries the code of the side now selected. Every method that touches a table,
 * field, button or the tab sheet needs init to have run first, because all of them are created
 * there.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;

/**
 * Closing window: a tab per side (issued, received) whose id is the record side's code; below it
 * the open invoices and the open payments, each with the table of the ones chosen to be closed
 * (the amount to close can be changed there), their total and balance.
 */
public class SaldkontCloseViewImpl extends BaseViewWindowImpl implements SaldkontCloseView {

	/**
	 * The two tabs are empty labels that carry only their side's code as id; the tables below them
	 * serve both sides.
	 */
	private TabSheet tabSheet;
	private Component issuedTab;
	private Component receivedTab;
	/**
	 * invoicesTable and paymentsTable list all open records; the two selected tables hold only
	 * those chosen to be closed.
	 */
	private CustomTable<VSaldkont> invoicesTable;
	private CustomTable<VSaldkont> selectedInvoicesTable;
	private CustomTable<VSaldkont> paymentsTable;
	private CustomTable<VSaldkont> selectedPaymentsTable;
	/**
	 * Read-only number fields, written only through setAmountFieldValue.
	 */
	private TextField invoicesTotalAmountField;
	private TextField invoicesBalanceField;
	private TextField paymentsTotalAmountField;
	private TextField paymentsBalanceField;
	private InsertButton storeInvoiceButton;
	private MoneyButton paymentButton;

	public SaldkontCloseViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWidth(90f, Sizeable.Unit.PERCENTAGE);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ProxyData proxyData, VSaldkont invoiceFilterData, VSaldkont paymentFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		tabSheet = new TabSheet();
		issuedTab = new Label();
		issuedTab.setId(SdkRnTipType.ISSUED.getCode());
		receivedTab = new Label();
		receivedTab.setId(SdkRnTipType.RECEIVED.getCode());
		tabSheet.addTab(issuedTab, getProxy().getTranslation("ISSUED"));
		tabSheet.addTab(receivedTab, getProxy().getTranslation("RECEIVED"));
		// The listener is registered after both tabs are added, so the automatic selection of the
		// first tab by addTab posts nothing. A later change of tab, whether by the user or by
		// selectIssuedTab or selectReceivedTab, posts the new tab's id, which is its side code.
		tabSheet.addSelectedTabChangeListener(
				event -> getPresenterEventBus().post(new TabSelectionChangedEvent(tabSheet.getSelectedTab().getId())));

		// The ids come from the presenter's constants, so both classes name the tables the same
		// way; only the two selected tables are editable.
		invoicesTable = createTable(SaldkontClosePresenter.INVOICES_TABLE_ID, false);
		selectedInvoicesTable = createTable(SaldkontClosePresenter.SELECTED_INVOICES_TABLE_ID, true);
		paymentsTable = createTable(SaldkontClosePresenter.PAYMENTS_TABLE_ID, false);
		selectedPaymentsTable = createTable(SaldkontClosePresenter.SELECTED_PAYMENTS_TABLE_ID, true);
		invoicesTotalAmountField = createAmountField("TOTAL_AMOUNT");
		invoicesBalanceField = createAmountField("BALANCE");
		paymentsTotalAmountField = createAmountField("TOTAL_AMOUNT");
		paymentsBalanceField = createAmountField("BALANCE");
		// Each button is built with the presenter bus and the event object it carries, so the
		// presenter decides what a click does.
		storeInvoiceButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_NS"),
				new InvoiceEvents.StoreInvoiceByPostEvent());
		paymentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PAYMENT_NS"), new InvoiceEvents.StandalonePaymentEvent());

		// Each column stacks the open table, the selected table and a row of total, balance and
		// action button; the invoice column sits left of the payment column in a full-width row.
		VerticalLayout invoicesLayout = new VerticalLayout(invoicesTable, selectedInvoicesTable,
				new HorizontalLayout(invoicesTotalAmountField, invoicesBalanceField, storeInvoiceButton));
		invoicesLayout.setSpacing(true);
		VerticalLayout paymentsLayout = new VerticalLayout(paymentsTable, selectedPaymentsTable,
				new HorizontalLayout(paymentsTotalAmountField, paymentsBalanceField, paymentButton));
		paymentsLayout.setSpacing(true);
		HorizontalLayout tablesLayout = new HorizontalLayout(invoicesLayout, paymentsLayout);
		tablesLayout.setSpacing(true);
		tablesLayout.setWidth(100f, Sizeable.Unit.PERCENTAGE);

		// The tab sheet goes on top and the common buttons, built with the presenter bus and
		// locale, at the bottom.
		getLayout().addComponents(tabSheet, tablesLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * The tables of chosen records edit the amount to close in place.
	 */
	private CustomTable<VSaldkont> createTable(String tableId, boolean editable) {
		// Open and selected tables share the key property and the PROPERTY_SET_ID_CLOSE property
		// set, so their columns match.
		CustomTable<VSaldkont> table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VSaldkont.class,
				VSaldkont.SALDKONT_ID_SALDKONT, VSaldkont.PROPERTY_SET_ID_CLOSE);
		table.setTableId(tableId);
		table.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// The selected tables show 5 rows and the open ones 8, so in each column the open list is
		// the taller one.
		table.setPageLength(editable ? 5 : 8);
		if (editable) {
			// The factory is set before editing is switched on so the edit fields come from it,
			// and it works with the table's own helper.
			table.setTableFieldFactory(new CustomTableFieldFactory<>(VSaldkont.class, null, getPresenterEventBus(),
					getProxy().getFieldCreatorProxyData(), table.getTcHelper()));
			table.setEditable(true);
		}
		return table;
	}

	private TextField createAmountField(String captionKey) {
		TextField field = new TextField(getProxy().getTranslation(captionKey));
		// Read-only so the user cannot type over a computed amount.
		field.setReadOnly(true);
		return field;
	}

	private void setAmountFieldValue(TextField field, BigDecimal value) {
		// A read-only Vaadin field rejects setValue with a ReadOnlyException, so the lock is
		// lifted only for this write and set again at once.
		field.setReadOnly(false);
		// The number is formatted for the proxy's locale.
		field.setValue(FormatUtils.formatNumberByLocale(value, getProxy().getLocale()));
		field.setReadOnly(true);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}

	@Override
	public void showDialog(String senderId, DialogType dialogType, Severity severity, String message, boolean hideMessageOnClosing) {
		// The window manager takes the sender id last, and hideMessageOnClosing goes in the fifth
		// argument.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), dialogType, severity, message, hideMessageOnClosing, senderId);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void focusView() {
		focus();
	}

	@Override
	public void selectIssuedTab() {
		// Changing the tab here fires the tab listener set up in init, unless this tab is already
		// selected.
		tabSheet.setSelectedTab(issuedTab);
	}

	@Override
	public void selectReceivedTab() {
		tabSheet.setSelectedTab(receivedTab);
	}

	@Override
	public void updateInvoicesTable(List<VSaldkont> invoices) {
		// Only the rows are replaced; the columns and settings from createTable stay.
		invoicesTable.getTcHelper().updateData(invoices);
	}

	@Override
	public void updateSelectedInvoicesTable(List<VSaldkont> selectedInvoices) {
		selectedInvoicesTable.getTcHelper().updateData(selectedInvoices);
	}

	@Override
	public void updatePaymentsTable(List<VSaldkont> payments) {
		paymentsTable.getTcHelper().updateData(payments);
	}

	@Override
	public void updateSelectedPaymentsTable(List<VSaldkont> selectedPayments) {
		selectedPaymentsTable.getTcHelper().updateData(selectedPayments);
	}

	@Override
	public void setInvoicesBalanceFieldVisible(boolean visible) {
		invoicesBalanceField.setVisible(visible);
	}

	@Override
	public void setPaymentsBalanceFieldVisible(boolean visible) {
		paymentsBalanceField.setVisible(visible);
	}

	@Override
	public void setStoreInvoiceButtonVisible(boolean visible) {
		storeInvoiceButton.setVisible(visible);
	}

	@Override
	public void setPaymentButtonVisible(boolean visible) {
		paymentButton.setVisible(visible);
	}

	@Override
	public void setInvoicesTotalAmountFieldValue(BigDecimal totalAmountValue) {
		// Each amount setter goes through setAmountFieldValue so the field is read-only again
		// after the write.
		setAmountFieldValue(invoicesTotalAmountField, totalAmountValue);
	}

	@Override
	public void setInvoicesBalanceFieldValue(BigDecimal balanceValue) {
		setAmountFieldValue(invoicesBalanceField, balanceValue);
	}

	@Override
	public void setPaymentsTotalAmountFieldValue(BigDecimal totalAmountValue) {
		setAmountFieldValue(paymentsTotalAmountField, totalAmountValue);
	}

	@Override
	public void setPaymentsBalanceFieldValue(BigDecimal balanceValue) {
		setAmountFieldValue(paymentsBalanceField, balanceValue);
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		// Returns the presenter of the opened view so the caller can keep working with it.
		return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), callerClass, paymentData);
	}

	@Override
	public void showPaymentFormView(PaymentData paymentData) {
		getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}
}
