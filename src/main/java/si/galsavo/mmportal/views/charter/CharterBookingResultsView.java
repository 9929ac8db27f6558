package si.galsavo.mmportal.views.charter;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The portal's charter search results: one row per free boat (image, description, prices and
 * buttons), added in order, and the views the buttons open.
 */
public interface CharterBookingResultsView extends BaseView {

	void init();

	/**
	 * Space for the boat images, in pixels.
	 */
	int getViewWidth();

	int getViewHeight();

	void addImage(byte[] imageData);

	void addBoatDescription(String description);

	void addPriceLayout();

	void addMainPriceLabel(String caption);

	void addDepositPriceLabel(String caption);

	void addShowBoatDetailsButton(VPlovila boat);

	void addShowPriceDetailsButton(VPlovila boat);

	void addVerticalSpacer(int heightPoints);

	void addBookNowButton(VPlovila boat);

	void addLineBreak();

	void showFileShowView(FileByteData fileData);

	void showCharterBookingPriceDetailsView(MDeNa offer);

	void showCharterBookingFormView(Rezervacije charterReservation);

	void showWarning(String warning);

	void closeView();
}
