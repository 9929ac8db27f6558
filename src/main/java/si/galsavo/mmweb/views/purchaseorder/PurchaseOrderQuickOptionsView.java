/*
 * Declares what the purchase-order options window offers its presenter: closing, messages, showing
 * or hiding the receipt and log buttons, and opening owner, vessel-owner, receipt-creation and act
 * views.
 */
package si.galsavo.mmweb.views.purchaseorder;

import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface PurchaseOrderQuickOptionsView extends BaseView {

	void closeView();

	void showNotification(String message);

	void showWarning(String message);

	void showError(String message);

	void setCreateReceiptButtonVisible(boolean visible);

	void setShowPurchaseOrderLogButtonVisible(boolean visible);

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idKupca);

	void showCreateReceiptFromPurchaseOrderView(PurchaseOrder purchaseOrder);

	void showActManagerView(VAct actFilterData);

}
