/*
 * Books a charter boat the way the portal does: a results presenter gets a book event and opens a
 * booking form presenter, which is then confirmed. Both presenters talk to recording views and are
 * linked by separate Guava event buses; the results view's answer creates the form presenter. The
 * free boats come straight from the reservation bean with a filter for a one-day period two days
 * ahead. A first booking must close the form, store the booking for the owner and create one offer
 * work order; the same boat and period booked again must warn and leave the form open.
 */
package si.galsavo.mmportal.views.charter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplateBoat;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.BookingType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The portal's charter booking: the boat the owner books from the search results is
 * booked for him in the searched period together with its offer; the same boat cannot be booked
 * again for that period.
 */
@ExtendWith(EjbExtension.class)
class CharterBookingFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theBookedBoatIsBookedWithItsOfferAndOnlyOnce() {
		ProxyData proxy = ownerProxy();
		VRezervacije charterFilterData = new VRezervacije();
		charterFilterData.setIdOfferTemplate(charterTemplateWithBoat());
		// The start is two days ahead with nanoseconds cleared, and the end one day after it.
		charterFilterData.setDateFromFilter(LocalDateTime.now().plusDays(2).withNano(0));
		charterFilterData.setDateToFilter(charterFilterData.getDateFromFilter().plusDays(1));
		// Queries the free boats the way the filter step would, so the one boat linked to the
		// template is offered.
		List<VPlovila> freeBoats = ejbProxy.getReservationCharter().getAllFreeCharterBoatsByCharterFilterData(proxy.getMarinaProxy(),
				charterFilterData);

		RecordingView firstForm = book(proxy, charterFilterData, freeBoats.get(0));

		assertTrue(firstForm.wasCalled("closeView"));
		// The booking the form was opened with is the first argument of init; after confirm it is
		// expected to carry a database id.
		Rezervacije booking = (Rezervacije) firstForm.lastArguments("init")[0];
		assertNotNull(booking.getIdRezervacije());
		assertEquals(proxy.getKupci().getId(), booking.getIdkupca());
		// Exactly one work order in OFFER status must point at the new booking.
		assertEquals(1, ejbProxy.getWorkOrder().getWorkOrdersByStatusListAndIdRezervacije(List.of(NnstatdnType.OFFER.getCode()),
				booking.getIdRezervacije()).size());

		// The same boat for the same period again; this time the booking is refused.
		RecordingView secondForm = book(proxy, charterFilterData, freeBoats.get(0));

		assertTrue(secondForm.wasCalled("showWarning"));
		assertFalse(secondForm.wasCalled("closeView"));
	}

	/**
	 * Book now on the results, as their view opens the booking form.
	 */
	private RecordingView book(ProxyData proxy, VRezervacije charterFilterData, VPlovila boat) {
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		EventBus resultsEventBus = new EventBus();
		// When the results presenter asks its view to show the booking form, this answer builds
		// the form presenter on formEventBus with the booking passed as the first argument.
		RecordingView resultsView = new RecordingView().answer("showCharterBookingFormView", args -> new CharterBookingFormPresenter(
				resultsEventBus, formEventBus, proxy, RecordingView.create(CharterBookingFormView.class, formView), (Rezervacije) args[0]));
		new CharterBookingResultsPresenter(new EventBus(), resultsEventBus, proxy, RecordingView.create(CharterBookingResultsView.class,
				resultsView), charterFilterData, List.of(boat));
		// Must come before the confirm click, because the form presenter exists only once this
		// event has made the results view open it.
		resultsEventBus.post(new ReservationCharterEvents.BookCharterBoatEvent(boat));
		formEventBus.post(new ButtonConfirmClickedEvent());
		// Writes the booking and offer to the database before the caller queries them or books
		// again.
		em.flush();
		return formView;
	}

	private ProxyData ownerProxy() {
		Kupci owner = new Kupci();
		owner.setIme("Ana");
		owner.setPriimek("Novak");
		em.persist(owner);
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		proxy.getMarinaProxy().setKupci(owner);
		return proxy;
	}

	/**
	 * Persists an active charter template, an active charter boat and the link between them, then
	 * flushes; returns the template's id for the filter.
	 */
	private Long charterTemplateWithBoat() {
		WorkOrderTemplate template = new WorkOrderTemplate();
		template.setFilter(WorkOrderTemplate.Filter.CHARTER.getCode());
		template.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		em.persist(template);
		Plovila boat = new Plovila();
		boat.setIme("Sea Breeze");
		boat.setBooking(BookingType.CHARTER.getCode());
		boat.setAct(YesNoKey.YES.engVal());
		em.persist(boat);
		WorkOrderTemplateBoat templateBoat = new WorkOrderTemplateBoat();
		templateBoat.setIdWorkOrderTemplate(template.getId());
		templateBoat.setIdPlovila(boat.getId());
		em.persist(templateBoat);
		em.flush();
		return template.getId();
	}
}
