/*
 * Calls the quick-options presenter makes on its window: close it, show a notice, and open the
 * action manager or the account plan form.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface AccountPlanQuickOptionsView extends BaseView {

	void showNotification(String notification);
	void closeView();
	void showActManagerView(VAct vAct);
	void showAccountPlanFormView(Sifkont sifkont);
	
}
