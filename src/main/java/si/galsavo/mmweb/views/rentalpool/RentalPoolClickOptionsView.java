/*
 * Contract the click options presenter uses to drive its dialog: messages and questions, the
 * caption, enabled and visible state of the two reversal buttons, and opening the payment and
 * saldkont reversal forms.
 */
package si.galsavo.mmweb.views.rentalpool;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.saldkont.PaymentFormPresenter;

public interface RentalPoolClickOptionsView extends BaseView{

	void closeView();

	void showNotification(String notification);

	void showWarning(String warning);

	void showError(String error);

	void showQuestion(String senderId, String question);

	void setReversalButtonCaption(String caption);

	void setReversalButtonEnabled(boolean enabled);

	void setReversalOfPaymentButtonEnabled(boolean enabled);

	void setReversalButtonVisible(boolean visible);

	void setReversalOfPaymentButtonVisible(boolean visible);

	/**
	 * Returns the presenter of the payment form it opens.
	 */
	PaymentFormPresenter showPaymentFormView(PaymentData paymentData);

	void showSaldkontReversalFormView(Saldkont saldkont);

}
