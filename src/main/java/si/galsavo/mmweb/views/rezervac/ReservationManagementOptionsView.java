/*
 * Options window contract: the presenter toggles each action button and, after closing the window,
 * opens the follow-up view for receive, final departure, service or acts, or shows a warning.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationManagementOptionsView extends BaseView {

	void closeView();

	void setReceiveButtonVisible(boolean visible);

	void setFinalDepartureButtonVisible(boolean visible);

	void setDeletePlannedMovementButtonVisible(boolean visible);

	void setInvoiceButtonVisible(boolean visible);

	void setReactivateButtonVisible(boolean visible);

	void setShowReservationLogButtonVisible(boolean visible);

	void showActManagerView(VAct actFilterData);

	/**
	 * Takes only the reservation id, not the list row.
	 */
	void showVesselReceiveView(Long idRezervac);

	void showVesselFinalDepartureView(PlovilaMovementData departureParam);

	void showServiceFormView(MStoritve service);

	void showWarning(String message);

}
