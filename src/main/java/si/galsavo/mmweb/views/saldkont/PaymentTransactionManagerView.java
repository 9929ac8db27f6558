package si.galsavo.mmweb.views.saldkont;

import java.util.List;

import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Imported bank transactions with a check box column and the button that books the ticked ones
 * as payments.
 */
public interface PaymentTransactionManagerView extends BaseView {

	PaymentTransactionTablePresenter addPaymentTransactionTable(ProxyData proxy, VPaymentTransaction filterData,
			List<VPaymentTransaction> selectedPaymentTransactions);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);
}
