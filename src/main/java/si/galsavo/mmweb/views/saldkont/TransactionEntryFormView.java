package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;

/**
 * Form of one manually entered transaction of a statement of accounts. init must run before the
 * field setters.
 */
public interface TransactionEntryFormView extends BaseView {

	void init(PaymentData paymentData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void setOwnerFieldValue(String owner);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData);
}
