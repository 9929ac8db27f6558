/*
 * Callers fill the form once from an FbOrder and lookup lists keyed by property ID, then steer it
 * with messages, required marks, item rows and button visibility. Two calls open other windows:
 * the warehouse article manager, filtered by a VSArtikli, and the invoice window, whose presenter
 * is returned so the caller can work with it.
 */
package si.galsavo.mmweb.views.fb;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderDetail;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;

/**
 * Form of one record. init must run before the field setters.
 */
public interface FbOrderFormView extends BaseView {

	void init(FbOrder fbOrder, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void updateOrderDetailsTable(List<FbOrderDetail> orderDetails);

	void setAddProductsButtonVisible(boolean visible);

	void setInvoiceButtonVisible(boolean visible);

	void showWarehouseArticleManagerView(VSArtikli articleFilterData);

	InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData);
}
