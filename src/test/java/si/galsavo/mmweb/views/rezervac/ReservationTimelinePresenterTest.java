/*
 * Drives the reservation timeline from start to finish against the injected EJB proxy and entity
 * manager. The presenters are real and RecordingView doubles stand in for the Vaadin views. The
 * timeline's view double answers the request for a filter form by building a real filter
 * presenter, so the timeline starts with working filter data. Events posted on the timeline's bus
 * stand for user actions. The arguments the view double recorded hand the new reservation to a
 * separately built form presenter. Test data is written through the entity manager and flushed
 * before any presenter queries it.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.JsonCodec;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.enums.RezervacTipRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.js.timeline.TimelineComponentStateJS;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Berth reservation system: the timeline's state reaches the browser with the month names
 * and the berths as rows; a reservation made on a berth's day goes through the reservation form,
 * is saved, and the timeline then holds it on that berth.
 */
@ExtendWith(EjbExtension.class)
class ReservationTimelinePresenterTest {

	/**
	 * Injected by EjbExtension; every ProxyData below is built on it, so the presenters reach the
	 * real services.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void aReservationMadeOnTheTimelineIsSavedAndShownOnItsBerth() {
		// A UK-locale PC proxy whose marina user is the one loaded by the key ADMIN.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nnprivez berth = persistBerth("TL-01");
		// The timeline asks its view to add a filter form; the answer builds a real filter
		// presenter from the call's second and third arguments, the VRezervac filter bean and the
		// Nnprivez berth.
		RecordingView timelineView = new RecordingView().answer("addReservationFilterFormView",
				args -> new ReservationFilterFormPresenter(new EventBus(), new EventBus(), proxy,
						RecordingView.create(ReservationFilterFormView.class, new RecordingView()), (VRezervac) args[1], (Nnprivez) args[2]));
		EventBus timelineEventBus = new EventBus();
		// timelineEventBus is the presenter's own bus, where the create and refresh events below
		// are posted; the empty VRezervac and Nnprivez are passed as its starting beans.
		ReservationTimelinePresenter timeline = new ReservationTimelinePresenter(new EventBus(), timelineEventBus, proxy,
				RecordingView.create(ReservationTimelineView.class, timelineView), new VRezervac(), new Nnprivez());
		// Encodes the component state with Vaadin's JsonCodec as TimelineComponentStateJS, the
		// form it takes on its way to the browser, so the check sees the serialised berth rows and
		// month labels.
		String state = JsonCodec.encode(timeline.getTimelineComponent().getState(), null, TimelineComponentStateJS.class, null)
				.getEncodedValue().toJson();
		// The berth name TL-01 must appear as a row and the English month name December among the
		// labels; the whole state string is the failure message.
		assertTrue(state.contains("\"TL-01\"") && state.contains("\"December\""), state);

		ReservationEvents.CreateReservationEvent createEvent = new ReservationEvents.CreateReservationEvent();
		createEvent.setIdPrivez(berth.getIdPrivez());
		// Tomorrow, as if the user clicked the berth's cell for the next day.
		createEvent.setDate(LocalDate.now().plusDays(1));
		timelineEventBus.post(createEvent);
		// Handling the create event makes the timeline call showReservationFormView, whose first
		// argument is the new Rezervac for the clicked berth and day.
		Rezervac rezervac = (Rezervac) timelineView.lastArguments("showReservationFormView")[0];
		// Vessel name, surname, a length of 10 and the TRANZIT type are filled in as a user would
		// on the form.
		rezervac.setPlovilo("Sea Star");
		rezervac.setPriimek("Novak");
		rezervac.setDolzina(new BigDecimal("10"));
		rezervac.setTipRezervac(RezervacTipRezervac.TRANZIT.getCode());
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		// The form presenter takes the timeline's bus as its outer bus and formEventBus as its
		// own; only its handling of events on formEventBus is needed, so it is not kept in a
		// variable.
		new ReservationFormPresenter(timelineEventBus, formEventBus, proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);
		// Stands for the form's confirm button.
		formEventBus.post(new ButtonConfirmClickedEvent());

		// No warning means the form accepted the data, and a set id means the reservation was
		// persisted.
		assertFalse(formView.wasCalled("showWarning"));
		assertNotNull(rezervac.getId());
		// The test runs in one transaction: the save is flushed before the timeline reads its view again.
		em.flush();
		// The refresh event makes the timeline read its reservations again, now including the
		// flushed one.
		timelineEventBus.post(new ReservationEvents.RefreshReservationViewEvent());
		// Both the reservation id and the berth id must match, so a reservation shown on another
		// berth fails the check.
		assertTrue(timeline.getCurrentReservations().stream()
				.anyMatch(r -> rezervac.getId().equals(r.getIdRezervac()) && berth.getIdPrivez().equals(r.getRdIdPrivez())));
	}

	/**
	 * With the locations module on, a reservation made on a berth's day is at the berth's location,
	 * and its form offers that location's berths only.
	 */
	@Test
	void aReservationMadeOnABerthIsAtTheBerthsLocation() {
		// Switches the locations module on with no proxy given, then reloads the settings so
		// presenters built afterwards see the new value.
		ejbProxy.getSettings().setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		ejbProxy.getSettings().loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nnprivez berth = persistBerth("TL-02");
		// The location is attached to dock TLP below, and TL-02's kategorija is TLP, so that berth
		// lies at this location.
		Nnlocation location = new Nnlocation();
		location.setOpis("North marina");
		em.persist(location);
		// The dock found is a managed entity, so its new location id is written by the flush
		// below.
		em.find(Nnpomol.class, "TLP").setNnlocationId(location.getId());
		// Kategorija A rather than TLP keeps TL-03 away from the new location.
		Nnprivez otherBerth = new Nnprivez();
		otherBerth.setKategorija("A");
		otherBerth.setNPriveza("TL-03");
		otherBerth.setActive("Y");
		em.persist(otherBerth);
		em.flush();
		// Same filter form answer as in the first test.
		RecordingView timelineView = new RecordingView().answer("addReservationFilterFormView",
				args -> new ReservationFilterFormPresenter(new EventBus(), new EventBus(), proxy,
						RecordingView.create(ReservationFilterFormView.class, new RecordingView()), (VRezervac) args[1], (Nnprivez) args[2]));
		EventBus timelineEventBus = new EventBus();
		new ReservationTimelinePresenter(new EventBus(), timelineEventBus, proxy, RecordingView.create(ReservationTimelineView.class, timelineView),
				new VRezervac(), new Nnprivez());
		ReservationEvents.CreateReservationEvent createEvent = new ReservationEvents.CreateReservationEvent();
		createEvent.setIdPrivez(berth.getIdPrivez());
		timelineEventBus.post(createEvent);
		Rezervac rezervac = (Rezervac) timelineView.lastArguments("showReservationFormView")[0];
		RecordingView formView = new RecordingView();
		// The checks read the reservation once both presenters have handled it, and read the lists
		// the form passed to init.
		new ReservationFormPresenter(timelineEventBus, new EventBus(), proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);

		assertEquals(location.getId(), rezervac.getNnlocationId());
		// init's second argument maps field names to list sources; the idPrivez source holds the
		// berths the form offers.
		List<?> berths = ((Map<String, ListDataSource<?>>) formView.lastArguments("init")[1]).get("idPrivez").getDataList();
		assertTrue(berths.stream().anyMatch(b -> berth.getIdPrivez().equals(((Nnprivez) b).getIdPrivez())));
		// TL-03 lies outside the location, so it must be missing from the offered berths.
		assertFalse(berths.stream().anyMatch(b -> otherBerth.getIdPrivez().equals(((Nnprivez) b).getIdPrivez())));
	}

	/**
	 * Persists area TL, dock TLP of the REGULAR type, and a berth tied to them through objekt TL
	 * and kategorija TLP. Every call creates a new area and dock with the same codes; each test
	 * here calls it once.
	 */
	private Nnprivez persistBerth(String berthName) {
		Nnobjekt area = new Nnobjekt();
		area.setSifra("TL");
		area.setOpis("Timeline area");
		em.persist(area);
		Nnpomol dock = new Nnpomol();
		dock.setSifra("TLP");
		dock.setNaziv("Timeline pier");
		dock.setNnpomolType(NnpomolType.REGULAR.getCode());
		em.persist(dock);
		Nnprivez berth = new Nnprivez();
		berth.setObjekt("TL");
		berth.setKategorija("TLP");
		berth.setNPriveza(berthName);
		berth.setActive("Y");
		berth.setLimit(1);
		berth.setZasedeno(0);
		// A berth 14 long and 5 wide, longer than the 10 given to the first test's reservation.
		berth.setDolzina(new BigDecimal("14"));
		berth.setSirina(new BigDecimal("5"));
		em.persist(berth);
		// Flushed so the presenters' queries see the rows.
		em.flush();
		return berth;
	}
}
