/*
 * Drives the charter booking filter presenter by posting a search click on its view event bus and
 * checking what a reflective recording view received. Each test first seeds charter templates,
 * boats and template links through the entity manager, and stores marina settings through the
 * settings bean. It calls loadSettings after those writes and before the presenter is built. The
 * outcome is read from the recorded method names and arguments: either a warning, or a results
 * view holding the free boats.
 */
package si.galsavo.mmportal.views.charter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplateBoat;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.BookingType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The portal's charter booking: the owner's search offers the charter boats of the
 * chosen charter that are free in the period, each priced by an offer from the charter's template;
 * a period that cannot be booked is refused.
 */
@ExtendWith(EjbExtension.class)
class CharterBookingFilterFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Filled in step by the recording view in call order, so index i of calls matches index i of
	 * arguments; indexOf finds the first call with a given name.
	 */
	private final List<String> calls = new ArrayList<>();
	private final List<Object[]> arguments = new ArrayList<>();

	@Test
	void searchOffersTheFreeCharterBoatsOfTheChosenCharter() {
		Long idTemplate = charterTemplate();
		// Only this boat is linked to the configured template, so it is the one boat the search is
		// expected to offer.
		Long idCharterBoat = charterBoat("Sea Breeze", idTemplate);
		// A charter boat with no template link, which must stay out of the results even though it
		// is active and free.
		charterBoat("Other Charter Boat", null);
		// The offer template is stored as a string setting holding the template's id.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.CHARTER_BOOKING_OFFER_TEMPLATE, idTemplate.toString());
		settingsEJB.loadSettings();
		EventBus viewEventBus = new EventBus();
		// The first bus is not used here; the search click is posted only on viewEventBus.
		new CharterBookingFilterFormPresenter(new EventBus(), viewEventBus, ownerProxy(), recordingView());

		// Guava's EventBus dispatches on the posting thread, so the presenter's handling has
		// finished before the assertions run.
		viewEventBus.post(new ButtonSearchClickedEvent(null));

		assertFalse(calls.contains("showWarning"));
		@SuppressWarnings("unchecked")
		List<VPlovila> freeBoats = (List<VPlovila>) arguments.get(calls.indexOf("showCharterBookingResultsView"))[1];
		assertEquals(1, freeBoats.size());
		assertEquals(idCharterBoat, freeBoats.get(0).getId());
	}

	@Test
	void aTimeSlotThatEndsBeforeItStartsIsRefused() {
		// With an HOUR planning unit the time filters matter, so 14:00 to 10:00 is a slot ending
		// four hours before it starts.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.CHARTER_PLANNING_TIME_UNIT, "HOUR");
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.CHARTER_BOOKING_OFFER_TEMPLATE, charterTemplate().toString());
		settingsEJB.loadSettings();
		EventBus viewEventBus = new EventBus();
		CharterBookingFilterFormPresenter presenter = new CharterBookingFilterFormPresenter(new EventBus(), viewEventBus,
				ownerProxy(), recordingView());
		presenter.getRezervacijeFilterData().setTimeFromFilter("14:00");
		presenter.getRezervacijeFilterData().setTimeToFilter("10:00");

		viewEventBus.post(new ButtonSearchClickedEvent(null));

		assertTrue(calls.contains("showWarning"));
		assertFalse(calls.contains("showCharterBookingResultsView"));
	}

	@Test
	void aPeriodThatEndsBeforeItStartsIsRefused() {
		Long idTemplate = charterTemplate();
		charterBoat("Sea Breeze", idTemplate);
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.CHARTER_PLANNING_TIME_UNIT, "DAY");
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.CHARTER_BOOKING_OFFER_TEMPLATE, idTemplate.toString());
		settingsEJB.loadSettings();
		EventBus viewEventBus = new EventBus();
		CharterBookingFilterFormPresenter presenter = new CharterBookingFilterFormPresenter(new EventBus(), viewEventBus,
				ownerProxy(), recordingView());
		// Moves the end to one day before the presenter's own start date, making the period
		// negative.
		presenter.getRezervacijeFilterData().setDateToFilter(presenter.getRezervacijeFilterData().getDateFromFilter().minusDays(1L));

		viewEventBus.post(new ButtonSearchClickedEvent(null));

		assertTrue(calls.contains("showWarning"));
		assertFalse(calls.contains("showCharterBookingResultsView"));
	}

	/**
	 * Persists an owner and flushes so he has an id, then sets him as the customer on the portal's
	 * marina proxy so the search runs for him.
	 */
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

	private Long charterTemplate() {
		WorkOrderTemplate template = new WorkOrderTemplate();
		template.setFilter(WorkOrderTemplate.Filter.CHARTER.getCode());
		template.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		em.persist(template);
		em.flush();
		return template.getId();
	}

	/**
	 * Creates an active charter-type boat, and links it to the template only when an id is given;
	 * returns the boat's id.
	 */
	private Long charterBoat(String name, Long idTemplate) {
		Plovila boat = new Plovila();
		boat.setIme(name);
		boat.setBooking(BookingType.CHARTER.getCode());
		boat.setAct(YesNoKey.YES.engVal());
		em.persist(boat);
		em.flush();
		if (idTemplate != null) {
			WorkOrderTemplateBoat templateBoat = new WorkOrderTemplateBoat();
			templateBoat.setIdWorkOrderTemplate(idTemplate);
			templateBoat.setIdPlovila(boat.getId());
			em.persist(templateBoat);
			em.flush();
		}
		return boat.getId();
	}

	private CharterBookingFilterFormView recordingView() {
		// Every view call is recorded and returns null; a method with no arguments is stored with
		// an empty array so the two lists stay aligned.
		return (CharterBookingFilterFormView) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { CharterBookingFilterFormView.class }, (proxyInstance, method, args) -> {
					calls.add(method.getName());
					arguments.add(args == null ? new Object[0] : args);
					return null;
				});
	}
}
