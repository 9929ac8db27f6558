/*
 * Adds to the credit card search view the calls a manager presenter needs. These cover creating
 * the four buttons, setting each one's enabled state and, for all but edit, its visibility,
 * messages and questions, page content, a new tab or redirect, the card form, and selecting a
 * card's row.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.VKupciCreditCard;

/**
 * Owner credit card search with the select, insert, insert-on-web and edit buttons.
 */
public interface OwnerCreditCardManagerView extends OwnerCreditCardSearchView {

	void addButtons();

	void setConfirmCreditCardSelectionButtonEnabled(boolean enabled);

	void setConfirmCreditCardSelectionButtonVisible(boolean visible);

	void setInsertOwnerCreditCardButtonEnabled(boolean enabled);

	void setInsertOwnerCreditCardButtonVisible(boolean visible);

	void setInsertCreditCardTokenOnWebButtonEnabled(boolean enabled);

	void setInsertCreditCardTokenOnWebButtonVisible(boolean visible);

	void setEditOwnerCreditCardButtonEnabled(boolean enabled);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question, FileByteData fileByteData);

	void showPageContent(String pageContent);

	void showPageInNewTab(String url);

	void redirectToUrl(String url);

	void showOwnerCreditCardFormView(KupciCreditCard kupciCreditCard);

	/**
	 * Takes the view entity VKupciCreditCard, not the KupciCreditCard the form edits.
	 */
	void showOwnerCreditCardQuickOptionsView(VKupciCreditCard kupciCreditCard);
}
