package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.VAct;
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

}
