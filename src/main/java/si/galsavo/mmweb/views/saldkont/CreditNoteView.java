package si.galsavo.mmweb.views.saldkont;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A credit note: its date and comment and the rows it credits, whose quantity and amount to credit
 * can be changed. init must run before the other calls.
 */
public interface CreditNoteView extends BaseView {

	void init(PaymentData creditNoteData, Map<String, ListDataSource<?>> dataSourceMap);

	void updateCreditNoteDetailsTable(List<PaymentData> creditNoteDetails);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
