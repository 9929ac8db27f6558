package si.galsavo.mmweb.views.saldkont;

import java.util.List;
import java.util.Map;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * An owner's open advance payments and the ones used on the invoice being made, with a button for
 * a new advance payment. init must run before the other calls.
 */
public interface PrepaymentSelectionView extends BaseView {

	void init();

	void updateAvailablePrepaymentsTable(List<VSaldkont> availablePrepayments);

	void updateUsedPrepaymentsTable(List<PaymentData> usedPrepayments);

	void setUsedPrepaymentsTableFooterValues(Map<String, String> footerValues);

	void setAdvancePaymentButtonVisible(boolean visible);

	PaymentFormPresenter showPaymentFormView(PaymentData paymentData);
}
