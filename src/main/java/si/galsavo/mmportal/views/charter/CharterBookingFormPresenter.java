/*
 * Prepares a charter reservation for the booking window and saves it when the user confirms. The
 * constructor fills the display-only boat and owner captions. It then initialises the view with
 * the reservation and two option lists, one for the payment-type field and one for the stored-card
 * field. The view's form and the confirm handler are given the same Rezervacije instance. On
 * confirm, a failed check shows its message and keeps the window open. A success closes the
 * window, announces the save on the global bus and, if the booking has a payment link, leaves the
 * page for it.
 */
package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Books the charter boat for the owner who signed in to the portal, through
 * ReservationCharterEJB, which checks the booking and makes its offer with an advance payment or
 * a payment link. With a payment link the owner goes on to pay, and the reports and e-mails follow
 * the payment; otherwise they are made at once.
 */
public class CharterBookingFormPresenter extends BasePresenter {

	private CharterBookingFormView view;
	/**
	 * The reservation that the form shows and that confirm saves. After a successful save, its
	 * payment link ID is read from it.
	 */
	private Rezervacije charterReservation;

	public CharterBookingFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CharterBookingFormView view,
			Rezervacije charterReservation) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.charterReservation = charterReservation;
		// If the boat ID has no entity, the boat caption becomes null instead of the constructor
		// failing.
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, charterReservation.getIdplovila());
		charterReservation.setBoat(Objects.nonNull(boat) ? boat.getIme() : null);
		// The owner caption comes from the signed-in owner on the proxy, not from the
		// reservation's idkupca.
		charterReservation.setOwner(CommonUtils.getOwnerFromNameAndSurname(getProxy().getKupci().getIme(), getProxy().getKupci().getPriimek()));
		view.setViewCaption(getProxy().getTranslation("CHARTER_BOOKING"));
		// init must run after setBoat and setOwner, because the view builds its read-only fields
		// from these values.
		view.init(charterReservation, getDataSourceMap());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The map is keyed by the Rezervacije property IDs of the payment-type and stored-card
		// fields that the booking view builds.
		dataSourceMap.put(Rezervacije.ID_CARDS, new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nncard.class,
				"charter", YesNoKey.YES.engVal(), "opis"), Nncard.class));
		// The cards are looked up for the reservation's idkupca and the proxy's location, with
		// null passed in the last argument.
		dataSourceMap.put(Rezervacije.ID_KUPCI_CC, new ListDataSource<>(getEjbProxy().getOwnerCreditCard()
				.getActiveCreditCardsWithTokenForOwnerAndBoatByDefaultPaymentSystem(getMarinaProxy(), getProxy().getLocationId(),
						charterReservation.getIdkupca(), null), KupciCreditCard.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Cancel closes the window without saving anything.
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The EJB checks and saves the reservation. The payment link ID is read from the
			// reservation only after this call.
			getEjbProxy().getReservationCharter().checkAndInsertOrUpdateRezervacije(getMarinaProxy(), charterReservation);
		} catch (IrmException e) {
			// The first non-empty message from the exception is shown. The early return keeps the
			// window open, and nothing is posted.
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		// A null result means the booking has no payment link.
		PaymentLink paymentLink = getEjbProxy().getUtils().findEntity(PaymentLink.class, charterReservation.getIdPaymentLink());
		if (Objects.isNull(paymentLink)) {
			// Reports and feedback are started here only when there is no link. The call is named
			// async, and the code does not wait for a result here.
			getEjbProxy().getReservationCharter().createCharterReportsAndSendFeedbackAsync(getMarinaProxy(), charterReservation);
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted on the global bus after a save, whether or not the booking has a payment link.
		getGlobalEventBus().post(new ReservationCharterEvents.ReservationCharterWriteToDBSuccessEvent());
		// A link takes precedence over page content.
		if (Objects.nonNull(paymentLink) && StringUtils.isNotBlank(paymentLink.getLink())) {
			view.redirectToUrl(paymentLink.getLink());
		} else if (Objects.nonNull(paymentLink) && StringUtils.isNotBlank(paymentLink.getPageContent())) {
			// A link with neither a URL nor page content leaves the current page as it is.
			view.replaceCurrentPageWithNewHtmlContent(paymentLink.getPageContent());
		}
	}
}
