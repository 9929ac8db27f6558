/*
 * The window operations PaymentFormPresenter drives: binding the PaymentData bean with its choice
 * lists, marking the payment type required, asking, warning, notifying and closing.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PaymentFormView extends BaseView {

	void init(PaymentData paymentData, Map<String, ListDataSource<?>> dataSourceMap);

	void setIdCardsFieldInputRequired();

	void showQuestion(String senderId, String question);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

}
