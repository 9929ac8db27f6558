package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The sign-in of an existing owner in the portal's reservation process: his user name and
 * password.
 */
public interface ReservationProcessExistingOwnerFormView extends BaseView {

	void init(Kupci kupci);

	void showWarning(String warning);

	void closeView();
}
