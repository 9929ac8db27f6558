/*
 * Declares the UI operations the manager presenter needs: setting up the insert button and the
 * caption row, toggling the button, closing, and opening the timeline, quick-option,
 * management-option and vessel-owner views.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.webcommon.enums.CommonStyleType;

public interface ReservationManagerView extends ReservationSearchView {

	void initView();

	@Override
	void closeView();
	
	void addCaptionsLayout();

	/**
	 * eventOnClick is posted on the presenter's event bus each time the label is clicked.
	 */
	void addCaptionLabel(String value, Object eventOnClick, CommonStyleType... styles);

	void setInsertReservationButtonVisible(boolean visible);

	void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData, Rezervac reservationParamData);

	void showReservationQuickOptionsView(Long idRezervac, Long idRezervacDetail);

	void showReservationManagementOptionsView(VReservation selectedReservation);

	void showVesselOwnerInfoView(Long idPlovila);
}
