package si.galsavo.mmweb.views.email;

import si.galsavo.mm.entities.Email;

/**
 * The email search with a button for a new email; a row opens its email.
 */
public interface EmailManagerView extends EmailSearchView {

	void initView();

	void showEmailFormView(Email email);

	void showEmailFormView(Long idEmail);
}
