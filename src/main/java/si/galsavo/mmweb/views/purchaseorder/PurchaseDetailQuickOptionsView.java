/*
 * Operations the presenter calls on the quick-options window: closing it, showing messages,
 * toggling the log button and opening the act manager.
 */
package si.galsavo.mmweb.views.purchaseorder;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface PurchaseDetailQuickOptionsView extends BaseView {

	void closeView();
	
	void showNotification(String message);
	
	void showWarning(String message);
	
	void showError(String message);

	void setShowPurchaseDetailLogButtonVisible(boolean visible);
	
	void showActManagerView(VAct actFilterData);
	
}
