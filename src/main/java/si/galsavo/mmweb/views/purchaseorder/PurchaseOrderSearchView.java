/*
 * Contract the purchase order search presenter drives: init receives the filter bean and list data
 * sources, addPurchaseOrderTable returns a table presenter for that filter bean, and the setters
 * show, hide or enable single filter fields.
 */
package si.galsavo.mmweb.views.purchaseorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PurchaseOrderSearchView extends BaseView {

	void init(VPurchaseOrder purchaseOrderFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PurchaseOrderTablePresenter addPurchaseOrderTable(ProxyData proxyData, VPurchaseOrder purchaseOrderFilterData);

	void showResultsOnSearch();

	void clearAllFormFields();

	void closeView();

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setNnlocationIdFieldVisible(boolean visible);

	void setStatusFieldVisible(boolean visible);

}
