/*
 * Exercises the reservations management presenter with recording views, posting table clicks and
 * search clicks on its own bus. The management view double builds a real table presenter when
 * asked for one, so the listed results come from the database. In the first test the view double
 * also collects every reservation passed to showReservationManagementOptionsView. The second test
 * seeds two reservations at separate locations and reads the table's ordered results through a
 * helper that keeps only the seeded ids.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Reservations management: each click on a row opens that reservation's options, also a
 * second click on the row that stays selected once its options are closed.
 */
@ExtendWith(EjbExtension.class)
class ReservationsManagementPresenterTest {

	/**
	 * Injected by EjbExtension, as is the entity manager below.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void everyClickOnARowOpensItsOptions() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		EventBus managementEventBus = new EventBus();
		// Collects the first argument of each showReservationManagementOptionsView call, in call
		// order.
		List<Object> opened = new ArrayList<>();
		RecordingView managementView = new RecordingView()
				.answer("addReservationManagementTable", args -> new ReservationManagementTablePresenter(new EventBus(), new EventBus(),
						proxy, RecordingView.create(ReservationManagementTableView.class, new RecordingView()), (VReservation) args[1]))
				.answer("showReservationManagementOptionsView", args -> opened.add(args[0]));
		// managementEventBus is the presenter's own bus, where the row clicks are posted.
		new ReservationsManagementPresenter(new EventBus(), managementEventBus, proxy,
				RecordingView.create(ReservationsManagementView.class, managementView), null, null, false);
		// Only an id is set on the clicked row.
		VReservation reservation = new VReservation();
		reservation.setIdRezervac(1L);

		managementEventBus.post(new TableLeftClickEvent(VReservation.class, reservation));
		managementEventBus.post(new TableLeftClickEvent(VReservation.class, reservation));

		// Two entries show that the second click on the same row opened its options again rather
		// than being dropped as a repeated selection.
		assertEquals(List.of(reservation, reservation), opened);
	}

	/**
	 * With the locations module on, the list opens on the user's current location, which the
	 * location filter shows, and another location chosen on the form narrows it on Search.
	 */
	@Test
	void theListFollowsTheLocationInTheFilter() {
		// Switches the locations module on with no proxy given and reloads the settings before the
		// presenter is built.
		ejbProxy.getSettings().setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		ejbProxy.getSettings().loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		// Each call creates its own location, so each seeded reservation belongs to exactly one of
		// the two locations.
		Long north = reservationAtLocation("RMN");
		Long south = reservationAtLocation("RMS");
		// The user's current location becomes the north dock's location, read back from the dock
		// the helper persisted.
		proxy.getMarinaProxy().setLocationId(em.find(Nnpomol.class, "RMN").getNnlocationId());
		EventBus managementEventBus = new EventBus();
		RecordingView managementView = new RecordingView()
				.answer("addReservationManagementTable", args -> new ReservationManagementTablePresenter(new EventBus(), new EventBus(),
						proxy, RecordingView.create(ReservationManagementTableView.class, new RecordingView()), (VReservation) args[1]));
		ReservationsManagementPresenter presenter = new ReservationsManagementPresenter(new EventBus(), managementEventBus, proxy,
				RecordingView.create(ReservationsManagementView.class, managementView), null, null, false);
		// init's first argument is the filter bean the form binds, and the same bean is read again
		// when Search is clicked.
		VReservation filter = (VReservation) managementView.lastArguments("init")[0];
		assertEquals(proxy.getLocationId(), filter.getLocationFilter());
		// At opening only the north reservation shows among the two seeded ones.
		assertEquals(List.of(north), found(presenter, north, south));

		// Points the filter at the south location, as choosing it on the form would.
		filter.setLocationFilter(em.find(Nnpomol.class, "RMS").getNnlocationId());
		managementEventBus.post(new ButtonSearchClickedEvent(null));

		assertEquals(List.of(south), found(presenter, north, south));
	}

	/**
	 * Keeps the table's ids, in table order, that are among the given ones, dropping any other
	 * reservations in the database.
	 */
	private List<Long> found(ReservationsManagementPresenter presenter, Long... among) {
		return presenter.getReservationManagementTablePresenter().getAllResultsOrdered().stream().map(VReservation::getIdRezervac)
				.filter(List.of(among)::contains).collect(Collectors.toList());
	}

	/**
	 * Persists a location described by the dock code, a dock with that code at the location, a
	 * berth whose kategorija is the code, a reservation on that berth and one detail row, then
	 * returns the reservation id; for example RMN gives berth RMN-1.
	 */
	private Long reservationAtLocation(String dockCode) {
		Nnlocation location = new Nnlocation();
		location.setOpis(dockCode);
		em.persist(location);
		Nnpomol dock = new Nnpomol();
		dock.setSifra(dockCode);
		dock.setNnlocationId(location.getId());
		em.persist(dock);
		Nnprivez berth = new Nnprivez();
		berth.setKategorija(dockCode);
		berth.setNPriveza(dockCode + "-1");
		em.persist(berth);
		Rezervac rezervac = new Rezervac();
		rezervac.setIdPrivez(berth.getIdPrivez());
		rezervac.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		rezervac.setStatusRezervac(1L);
		em.persist(rezervac);
		// The detail row repeats the berth, so both the reservation and its detail point at it.
		RezervacDetail detail = new RezervacDetail();
		detail.setIdRezervac(rezervac.getId());
		detail.setIdPrivez(berth.getIdPrivez());
		em.persist(detail);
		// Flushed so the presenter's queries see the rows.
		em.flush();
		return rezervac.getId();
	}
}
