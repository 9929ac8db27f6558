/*
 * Declares the waitlist options window as its presenter sees it. The presenter can close it,
 * toggle four button visibilities and check for an open reservation timeline window. It can also
 * open each follow-up view with data it prepares.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface WaitlistQuickOptionsView extends BaseView {

	void closeView();
	
	void setShowVesselOwnerInfoButtonVisible(boolean visible);
	void setShowLogButtonVisible(boolean visible);
	void setMakeReservationButtonVisible(boolean visible);
	void setSendEmailButtonVisible(boolean visible);
	/**
	 * Lets the presenter choose the reservation form instead of opening a second timeline.
	 */
	boolean isReservationTimelineViewAlreadyOnViewStack();

	void showVesselOwnerInfoView(Long idPlovila);
	void showOwnerInfoView(Long idLastnika);
	void showActManagerView(VAct actFilterData);
	void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData, Rezervac reservationParamData);
	void showReservationFormView(Rezervac rezervac);
	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);
	void showWaitlistStatusFormView();
}
