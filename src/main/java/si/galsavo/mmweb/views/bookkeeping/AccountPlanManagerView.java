/*
 * Calls the manager presenter makes beyond searching: setting up the buttons, enabling them,
 * closing, and opening the form and quick-options windows.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.Sifkont;

public interface AccountPlanManagerView extends AccountPlanSearchView {
	
	void initView();
	void closeView();
	void setInsertAccountPlanButtonEnabled(boolean enabled);
	void setEditAccountPlanButtonEnabled(boolean enabled);
	void showAccountPlanFormView(Sifkont sifkont);
	void showAccountPlanQuickOptionsView(Sifkont selectedSifkont);
	
}
