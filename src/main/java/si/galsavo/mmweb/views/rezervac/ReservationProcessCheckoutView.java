package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Contract for the reservation checkout step of the portal's reservation process.
 */
public interface ReservationProcessCheckoutView extends BaseView {

	void showReservationProcessExistingOwnerFormView(Kupci kupci);

	void showError(String message);

	void showNotification(String message);

	void replaceCurrentPageWithNewHtmlContent(String htmlContent);
}
