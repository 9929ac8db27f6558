/*
 * Contract the rental pool manager presenter uses to build its screen, toggle its five action
 * buttons and open error, warning, context option, shortcut, owner and email dialogs; it extends
 * the search view contract.
 */
package si.galsavo.mmweb.views.rentalpool;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.utils.data.EmailTemplateData;

public interface RentalPoolManagerView extends RentalPoolSearchView{

	/**
	 * Creates the action buttons; must be called before any of the button visibility setters.
	 */
	void initView();

	void showError(String error);

	void showWarning(String warning);

	void closeView();

	void setCreateCalculationButtonVisible(boolean visible);

	void setSaveCalculationButtonVisible(boolean visible);

	void setCreateInvoicesButtonVisible(boolean visible);

	void setCreateInvoiceDocumentsButtonVisible(boolean visible);

	void setSendEmailsButtonVisible(boolean visible);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	/**
	 * Receives the owner id of the right-clicked row.
	 */
	void showOwnerInfoView(Long idLastnika);

	void showRentalPoolClickOptionsView(VRentalPoolCalc selected);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

}
