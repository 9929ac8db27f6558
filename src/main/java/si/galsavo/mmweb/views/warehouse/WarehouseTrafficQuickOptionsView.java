/*
 * Defines the view calls for the warehouse traffic options window: closing, three levels of
 * messages, a question prompt, the log button's visibility and opening the act manager.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseTrafficQuickOptionsView extends BaseView {

	void closeView();
	
	void showNotification(String message);
	
	void showWarning(String message);
	
	void showError(String message);

	/**
	 * Takes a caption and a message text for the question.
	 */
	void showQuestion(String questionCaption, String questionMessage);
	
	void setShowLogButtonVisible(boolean visible);
	
	void showActManagerView(VAct vAct);
}
