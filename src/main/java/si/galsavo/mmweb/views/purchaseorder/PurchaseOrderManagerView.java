/*
 * Adds the manager's own actions to the order search view: one-time setup, the insert button
 * toggle, and opening an order's form or its quick options.
 */
package si.galsavo.mmweb.views.purchaseorder;

import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VPurchaseOrder;

public interface PurchaseOrderManagerView extends PurchaseOrderSearchView {

	void initView();

	void setInsertPurchaseOrderButtonVisible(boolean visible);

	void showPurchaseOrderFormView(PurchaseOrder purchaseOrder);

	void showPurchaseOrderQuickOptionsView(VPurchaseOrder purchaseOrder);
}
