/*
 * Lists the calls the quick options presenter makes on its window: close it, show messages, toggle
 * the account button, and open the account or action log views.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface RecordTypeQuickOptionsView extends BaseView {

	void closeView();
	
	void showWarning(String message);
	
	void showError(String message);
	
	void setAccountButtonVisible(boolean visible);

	void showNotification(String notification);

	void showAccountFormView(PravilaKnjizenja pravilaKnjizenja);

	void showActManagerView(VAct vAct);
	
}
