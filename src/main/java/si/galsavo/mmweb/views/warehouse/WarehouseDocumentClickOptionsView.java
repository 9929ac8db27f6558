/*
 * Declares what the warehouse document options presenter needs from its window: closing it, user
 * messages, toggling the three option buttons, and opening the cancellation and change log views.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseDocumentClickOptionsView extends BaseView {

	void closeView();
	
	void showNotification(String notification);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showQuestion(String senderId, String question);

	void setCancelButtonVisible(boolean visible);

	void setReopenButtonVisible(boolean visible);
	
	void setShowLogButtonVisible(boolean visible);

	void showCancelWarehouseDocumentView(SDokument dokument);
	
	void showActManagerView(VAct actFilterData);
}
