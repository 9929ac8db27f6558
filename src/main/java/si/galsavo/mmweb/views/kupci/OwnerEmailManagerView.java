package si.galsavo.mmweb.views.kupci;

import java.util.List;

import si.galsavo.mm.entities.Email;

/**
 * The owners' e-mails search with an insert button; a new e-mail, or one chosen, opens in the
 * e-mail form.
 */
public interface OwnerEmailManagerView extends OwnerEmailSearchView {

	void addInsertButton();

	void showEmailFormView(Email email, List<Long> idKupciList);

	void showEmailFormView(Long idEmail);
}
