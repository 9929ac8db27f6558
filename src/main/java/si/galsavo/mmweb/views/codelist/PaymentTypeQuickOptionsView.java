/*
 * The operations the quick-options presenter calls on its window: closing it, showing messages,
 * showing or hiding the account button, and opening the account-form and act-log views.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface PaymentTypeQuickOptionsView extends BaseView {
	
	void closeView();
	void showWarning(String warning);
	void showError(String error);
	void setAccountButtonVisible(boolean visible);
	void showNotification(String notification);
	void showAccountFormView(PravilaKnjizenja pravilaKnjizenja);
	void showActManagerView(VAct actFilterData);
	
}
