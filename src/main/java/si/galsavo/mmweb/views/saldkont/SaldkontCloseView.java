/*
 * Declares what a presenter can ask of the view for closing invoices against payments. The view is
 * filled through init, then refreshed through separate tables for available and selected invoices
 * and payments, with total and balance fields for each side. It also offers issued and received
 * tabs, messages, dialogs and follow-up forms.
 */
package si.galsavo.mmweb.views.saldkont;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;

public interface SaldkontCloseView extends BaseView {
	
	/**
	 * Takes separate filter beans for the invoice side and the payment side, plus the data source
	 * map and proxy data.
	 */
	void init(ProxyData proxyData, VSaldkont invoiceFilterData, VSaldkont paymentFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	void showQuestion(String caption, String message);
	
	void showDialog(String caption, DialogType dialogType, Severity severity, String message, boolean hideMessageOnClosing);
	
	void closeView();
	
	void focusView();
	
	void selectIssuedTab();
	
	void selectReceivedTab();
	
	/**
	 * Each side has an available table and a selected table, and each table is updated
	 * independently.
	 */
	void updateInvoicesTable(List<VSaldkont> invoices);

	void updateSelectedInvoicesTable(List<VSaldkont> selectedInvoices);

	void updatePaymentsTable(List<VSaldkont> payments);

	void updateSelectedPaymentsTable(List<VSaldkont> selectedPayments);

	void setInvoicesBalanceFieldVisible(boolean visible);
	
	void setPaymentsBalanceFieldVisible(boolean visible);

	void setStoreInvoiceButtonVisible(boolean visible);

	void setPaymentButtonVisible(boolean visible);

	void setInvoicesTotalAmountFieldValue(BigDecimal totalAmountValue);

	void setInvoicesBalanceFieldValue(BigDecimal balanceValue);
	
	void setPaymentsTotalAmountFieldValue(BigDecimal totalAmountValue);
	
	void setPaymentsBalanceFieldValue(BigDecimal balanceValue);

	/**
	 * Returns the presenter of the opened service view. The payment form is opened without
	 * returning one.
	 */
	InvoiceServicePresenter showInvoiceServiceView(Class<?> clearSaldkontCache, PaymentData paymentData);

	void showPaymentFormView(PaymentData paymentData);


	
}
