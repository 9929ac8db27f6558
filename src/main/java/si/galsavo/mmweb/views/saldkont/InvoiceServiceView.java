/*
 * Contract of the invoice window: init binds the payment record, the rows table is refilled from a
 * list, and the payment, store and print windows open from it, the payment form returning its
 * presenter.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;

public interface InvoiceServiceView extends BaseView {

	void init(PaymentData paymentData, Map<String, ListDataSource<?>> dataSourceMap);

	void updateInvoiceDataDetailsTable(List<PaymentData> invoiceDataDetails);

	void setMaturityDateFieldVisible(boolean visible);

	void refreshAmountField();

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	PaymentFormPresenter showPaymentFormView(PaymentData paymentData);

	void showStoreMainView(PaymentData storeData);

	void showBatchPrintFormView(BatchPrint batchPrint);

}
