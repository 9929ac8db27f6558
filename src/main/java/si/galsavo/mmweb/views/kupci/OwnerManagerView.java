package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.UserShortcut;

/**
 * Owner search extended with an insert button, the owner form and owner info, and shortcut
 * creation. Callers that picked an owner close the window through closeView.
 */
public interface OwnerManagerView extends OwnerSearchView {

	void showWarning(String warning);

	void showWarning(String warning, String senderId);

	void showError(String error);

	void showQuestion(String question, String senderId);

	void closeView();

	/**
	 * True while the window is open.
	 */
	boolean isViewVisible();

	void setUriFragment(String uriFragment);

	void addInsertButton();

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showOwnerInsertFormView(Kupci kupci);

	OwnerFormPresenter showOwnerFormView(Kupci kupci);

	OwnerInfoPresenter showOwnerInfoView(Long idLastnika);
}
