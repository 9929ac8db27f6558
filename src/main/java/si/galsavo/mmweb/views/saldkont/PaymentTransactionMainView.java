package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The bank feed: imported bank transactions above, the statements of account they are applied to
 * below.
 */
public interface PaymentTransactionMainView extends BaseView {

	PaymentTransactionTablePresenter addPaymentTransactionTable(ProxyData proxy, VPaymentTransaction filterData);

	PaymentTransactionInternalPresenter addPaymentTransactionInternalView(ProxyData proxy, VSaldkont saldkontFilterData);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);
}
