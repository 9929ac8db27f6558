package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Refund of a deposit: date, amount and reason of its credit note. init must run before the field
 * setters.
 */
public interface DepositRefundFormView extends BaseView {

	void init(PaymentData creditNoteParamData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
