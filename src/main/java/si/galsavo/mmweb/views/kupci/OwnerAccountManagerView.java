/*
 * Operations the account manager presenter calls on its window: adding the owner's account table
 * and the buttons, setting button states and captions, showing messages, and opening forms or a
 * browser tab.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface OwnerAccountManagerView extends BaseView {

	/**
	 * Returns the table's presenter so the caller can trigger searches on it.
	 */
	OwnerAccountTablePresenter addOwnerAccountTable(ProxyData proxy, VRacuniKupcev racuniKupcevFilterData);
	
	void addButtons();
	
	void showWarning(String message);

	void showError(String message);
	
	void closeView();
	
	void showQuestion(String senderId, String question, FileByteData fileByteData);
	
	void openPageInNewTab(String url);
	
	void setSetupAccountViaPaymentSystemButtonCaption(String caption);
	
	void setInsertOwnerAccountButtonEnabled(boolean enabled);
	
	void setEditOwnerAccountButtonEnabled(boolean enabled);
	
	void setSetupAccountViaPaymentSystemButtonVisible(boolean visible);

	void showOwnerAccountFormView(RacuniKupcev racuniKupcev);

	void showOwnerAccountQuickOptionsView(VRacuniKupcev racuniKupcev);
}
