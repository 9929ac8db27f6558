/*
 * Fills a search-results view with one row per free charter boat and answers the buttons on those
 * rows. The constructor stores the search criteria and boat list, then calls init(), so every row
 * is built before the constructor returns. Each row gets a resized photo, a description, price
 * labels and buttons. The @Subscribe handlers open the boat's PDF or price details, or build a new
 * reservation from the boat and the stored criteria. On a successful save they close the view and
 * pass the event on to the global bus.
 */
package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class CharterBookingResultsPresenter extends BasePresenter {

	private CharterBookingResultsView view;
	/**
	 * Search criteria. Only used when booking, to copy the date range and offer template into the
	 * new reservation.
	 */
	private VRezervacije charterFilterData;
	/**
	 * Boats are rendered in list order, one row each. An empty list leaves the view with only its
	 * caption.
	 */
	private List<VPlovila> freeCharterBoats;
	
	public CharterBookingResultsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CharterBookingResultsView view, VRezervacije charterFilterData, List<VPlovila> freeCharterBoats) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.charterFilterData = charterFilterData;
		this.freeCharterBoats = freeCharterBoats;
		init();
	}

	private void init() {
		view.init();
		view.setViewCaption(getProxy().getTranslation("SEARCH_RESULTS"));
		addOrReplaceComponents();
	}
	
	private void addOrReplaceComponents() {
		// Appends rows without clearing the view first, so calling this twice would duplicate
		// every row.
		for (VPlovila boat : freeCharterBoats) {
			addRowComponentsForBoat(boat);
		}
	}

	private void addRowComponentsForBoat(VPlovila boat) {
		// Passes null to the view when the boat has no photo data.
		view.addImage(getResizedImageFromBoat(boat));
		view.addBoatDescription(getEjbProxy().getReservationCharter().getCharterBoatDescription(getMarinaProxy(), boat));
		addPriceLabels(boat);
		view.addShowBoatDetailsButton(boat);
		// The price-details button appears only when the boat has an offer, because its handler
		// hands getOffer() straight to the view.
		if (Objects.nonNull(boat.getOffer())) {
			view.addShowPriceDetailsButton(boat);
		}
		view.addVerticalSpacer(3);
		view.addBookNowButton(boat);
		view.addLineBreak();
	}
	
	private byte[] getResizedImageFromBoat(VPlovila boat) {
		if (Objects.isNull(boat.getBoatPhotoData())) {
			return null;
		}
		// Scales the photo to the view's width minus 50 and its full height, using the stored file
		// extension to read the bytes.
		return getProxy().getEjbProxy().getImage()
				.resizeImageByteData(boat.getBoatPhotoData().getFileData(), 
						boat.getBoatPhotoData().getFileExtension(), (view.getViewWidth() - 50), view.getViewHeight());
	}

	private void addPriceLabels(VPlovila boat) {
		view.addPriceLayout();
		// Both values stay null when there is no offer. The main label then shows zero and the
		// deposit label is skipped.
		BigDecimal priceWithoutDeposits = null;
		BigDecimal priceForOnlyDeposits = null;
		if (Objects.nonNull(boat.getOffer())) {
			// The main price is the offer amount with deposit services taken out. For example,
			// 1200 with a 200 deposit gives 1000 on the main label and 200 on the deposit label.
			priceWithoutDeposits = NumberUtils.subtract(boat.getOffer().getZnesekAvans(), 
					boat.getOffer().getDepositServicesValue());
			priceForOnlyDeposits = boat.getOffer().getDepositServicesValue();
		}
		StringBuilder mainPriceBuilder = new StringBuilder();
		mainPriceBuilder.append(FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(priceWithoutDeposits), getProxy().getLocale()));
		mainPriceBuilder.append(" ").append(getEjbProxy().getSettings().getHomeCurrency(false));
		view.addMainPriceLabel(mainPriceBuilder.toString());
		// A missing or zero deposit adds no deposit label.
		if (NumberUtils.isNotEmptyOrZero(priceForOnlyDeposits)) {
			StringBuilder depositPriceBuilder = new StringBuilder();
			// The text starts with the HTML entity for a non-breaking space, so the view must
			// render this label as HTML.
			depositPriceBuilder.append("&nbsp;").append("(").append(getProxy().getTranslation("DEPOSIT_NS")).append(": ");
			depositPriceBuilder.append(FormatUtils.formatNumberByLocale(priceForOnlyDeposits, getProxy().getLocale()));
			depositPriceBuilder.append(" ").append(getEjbProxy().getSettings().getHomeCurrency(false)).append(")");
			view.addDepositPriceLabel(depositPriceBuilder.toString());
		}
	}
	
	@Subscribe
	public void handleEvent(ReservationCharterEvents.ShowCharterBoatDetailsEvent event) {
		// Looks up charter-type attachments for just this one boat by wrapping its id in a
		// single-element list.
		List<DatotekePlovil> charterBoatFiles = getEjbProxy().getVesselFile().getAllVesselFilesForBoatsByDocumentType(
				Arrays.asList(event.getBoat().getId()), Nntippriloge.TipPrilogeType.CHARTER);
		// Only the first attachment whose type passes the PDF check is shown; any others are
		// ignored.
		DatotekePlovil charterPdfBoatFile = charterBoatFiles.stream()
				.filter(dp -> FileUtils.isFileExtensionOK(dp.getTip(), FileType.PDF)).findFirst().orElse(null);
		if (Objects.nonNull(charterPdfBoatFile)) {
			view.showFileShowView(charterPdfBoatFile.getFileData());
		} else {
			// A boat with no PDF attachment gets a warning instead of a viewer.
			view.showWarning(getProxy().getTranslation("NO_RESULTS"));
		}
	}
	
	@Subscribe
	public void handleEvent(ReservationCharterEvents.ShowCharterPriceDetailsEvent event) {
		view.showCharterBookingPriceDetailsView(event.getBoat().getOffer());
	}
	
	@Subscribe
	public void handleEvent(ReservationCharterEvents.BookCharterBoatEvent event) {
		view.showCharterBookingFormView(getCharterBookingReservationFromBoat(event.getBoat()));
	}

	private Rezervacije getCharterBookingReservationFromBoat(VPlovila boat) {
		Rezervacije charterReservation = new Rezervacije();
		// Defaults must be applied first so the setters that follow can override them with this
		// booking's values.
		getEjbProxy().getReservationCharter().setDefaultRezervacijeValues(getMarinaProxy(), charterReservation);
		charterReservation.setIdplovila(boat.getId());
		// The customer id comes from the proxy's Kupci, not from the boat.
		charterReservation.setIdkupca(getProxy().getKupci().getId());
		charterReservation.setDatumOd(charterFilterData.getDateFromFilter());
		charterReservation.setDatumDo(charterFilterData.getDateToFilter());
		charterReservation.setIdOfferTemplate(charterFilterData.getIdOfferTemplate());
		charterReservation.setOffer(boat.getOffer());
		return charterReservation;
	}
	
	@Subscribe
	public void handleEvent(ReservationCharterEvents.ReservationCharterWriteToDBSuccessEvent event) {
		// The results view is closed before the event is re-posted. Listeners on the global bus
		// therefore see the save after this view is gone.
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
}
