/*
 * Each test builds a ReservationFormPresenter around a recording view and a Rezervac, posts a
 * confirm on the form's own bus, and checks the warnings, closeView, the entity's id or the stored
 * rows. Piers, berths, owners, boats and the waitlist entry are persisted straight through the
 * EntityManager and flushed before any presenter queries them. After a save, flush and clear are
 * called so that em.find reads the stored rows and not the instances already in the persistence
 * context. The waitlist test also goes through the waitlist options presenter to get its prefilled
 * reservation.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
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
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Berth reservations: the reservation form checks the reservation through RezervacEJB
 * before it saves it; one without its arrival and departure dates is rejected and not saved; one
 * opened with no berth, owner or boat (the mobile staff app's Reservation) gets them picked on the
 * form and is saved with them. A reservation made on the portal is saved as an
 * unconfirmed one of the default type.
 */
@ExtendWith(EjbExtension.class)
class ReservationFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aReservationWithoutDatesIsRejected() {
		// The staff app on PC.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Rezervac rezervac = new Rezervac();
		// Only the name is set; both dates are left empty.
		rezervac.setNaziv("Smith");
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ReservationFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("showWarning"));
		// The form stays open because the confirm was refused.
		assertFalse(formView.wasCalled("closeView"));
		assertNull(rezervac.getId());
	}

	@Test
	void aReservationIsSavedWithTheBerthOwnerAndBoatPickedOnTheForm() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The ADMIN user from the test database becomes the current user.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nnpomol dock = new Nnpomol();
		dock.setSifra("RFP");
		dock.setNaziv("Form pier");
		em.persist(dock);
		Nnprivez berth = new Nnprivez();
		// The berth's category is the new pier's code RFP, and the berth is active.
		berth.setKategorija("RFP");
		berth.setNPriveza("RF-01");
		berth.setActive("Y");
		em.persist(berth);
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Sea Star");
		// The boat belongs to the new owner.
		boat.setIdLastnika(owner.getId());
		boat.setDolzina(new BigDecimal("10"));
		em.persist(boat);
		em.flush();
		Rezervac rezervac = new Rezervac();
		// The arrival is one day ahead and the departure three days ahead; 86400000 ms is one day.
		rezervac.setDatumRezervacije(new Date(System.currentTimeMillis() + 86400000L));
		rezervac.setDatumDo(new Date(System.currentTimeMillis() + 3 * 86400000L));
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ReservationFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);
		// The second init argument maps field names to list sources; the "idPrivez" list must
		// offer the new berth.
		List<?> berths = ((Map<String, ListDataSource<?>>) formView.lastArguments("init")[1]).get("idPrivez").getDataList();
		assertTrue(berths.stream().anyMatch(b -> berth.getIdPrivez().equals(((Nnprivez) b).getIdPrivez())));
		rezervac.setIdPrivez(berth.getIdPrivez());
		// Opening the owner and boat picker must ask the view for the vessel owner manager.
		formEventBus.post(new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent());
		assertTrue(formView.wasCalled("showVesselOwnerManagerView"));
		// The picked row carries only the owner and boat ids; the asserts below show that the
		// saved reservation gets them along with the boat's name.
		VKupciPlovila ownerBoat = new VKupciPlovila();
		ownerBoat.setIdLastnika(owner.getId());
		ownerBoat.setPlovilaId(boat.getId());
		formEventBus.post(new OwnerEvents.OwnerVesselSelectionEvent(ownerBoat));

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertFalse(formView.wasCalled("showWarning"));
		em.flush();
		// Clear detaches everything, so the find below reads the stored row.
		em.clear();
		Rezervac stored = em.find(Rezervac.class, rezervac.getId());
		assertEquals(owner.getId(), stored.getIdLastnika());
		assertEquals(boat.getId(), stored.getIdPlovila());
		// The berth is stored as its berth number text and the boat as its name.
		assertEquals("RF-01", stored.getPrivez());
		assertEquals("Sea Star", stored.getPlovilo());
	}

	/**
	 * Waitlist > an entry's options > Make reservation: the form shows the entry's owner, boat and
	 * berth, is saved as it stands, and the entry then shows itself completed.
	 */
	@Test
	void aReservationFromTheWaitlistKeepsItsOwnerBoatAndBerth() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nnpomol dock = new Nnpomol();
		// The same fixture shape as the test above, with pier RFW and berth RW-01.
		dock.setSifra("RFW");
		dock.setNaziv("Waitlist pier");
		em.persist(dock);
		Nnprivez berth = new Nnprivez();
		berth.setKategorija("RFW");
		berth.setNPriveza("RW-01");
		berth.setActive("Y");
		em.persist(berth);
		Kupci owner = new Kupci();
		owner.setPriimek("Horvat");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Blue Wave");
		boat.setIdLastnika(owner.getId());
		boat.setDolzina(new BigDecimal("11"));
		em.persist(boat);
		Waitlist entry = new Waitlist();
		entry.setIdLastnika(owner.getId());
		entry.setIdPlovila(boat.getId());
		entry.setIdPrivez(berth.getIdPrivez());
		entry.setDateFrom(LocalDate.now().plusDays(1));
		entry.setDateTo(LocalDate.now().plusDays(3));
		// An OPEN entry for that owner, boat and berth, running from tomorrow to three days from
		// now.
		entry.setStatus(WaitlistStatus.Status.OPEN.getCode());
		em.persist(entry);
		em.flush();
		RecordingView optionsView = new RecordingView();
		EventBus optionsEventBus = new EventBus();
		new WaitlistQuickOptionsPresenter(new EventBus(), optionsEventBus, proxy, RecordingView.create(WaitlistQuickOptionsView.class, optionsView),
				em.find(VWaitlist.class, entry.getIdWaitlist()));
		// Make reservation must ask the view to show the reservation form; its first argument is
		// the prefilled Rezervac.
		optionsEventBus.post(new ReservationEvents.InsertReservationEvent());
		Rezervac rezervac = (Rezervac) optionsView.lastArguments("showReservationFormView")[0];
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ReservationFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);
		// The name comes from the owner's surname, and the boat name and length come from the
		// boat.
		assertEquals("Horvat", rezervac.getNaziv());
		assertEquals("Blue Wave", rezervac.getPlovilo());
		// compareTo ignores scale, so 11 and 11.00 count as equal, which BigDecimal.equals would
		// not.
		assertEquals(0, new BigDecimal("11").compareTo(rezervac.getDolzina()));

		// Nothing is changed on the form before the confirm.
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertFalse(formView.wasCalled("showWarning"));
		em.flush();
		em.clear();
		assertEquals("RW-01", em.find(Rezervac.class, rezervac.getId()).getPrivez());
		// Reading the entry back through VWaitlist after the save must give the status description
		// "Completed".
		assertEquals("Completed", em.find(VWaitlist.class, entry.getIdWaitlist()).getStatusDescription());
	}

	@Test
	void aPortalReservationIsSavedUnconfirmedOfTheDefaultType() {
		// The portal app, where the reservation carries the customer's own details instead of a
		// picked owner.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		Rezervac rezervac = new Rezervac();
		rezervac.setDatumRezervacije(new Date());
		// The stay runs from now to one day later.
		rezervac.setDatumDo(new Date(System.currentTimeMillis() + 86400000L));
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ReservationFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);
		rezervac.setIme("Ana");
		rezervac.setPriimek("Novak");
		rezervac.setEmail("ana@example.com");
		rezervac.setMobilePhone("+386 40 000 000");
		rezervac.setPlovilo("Sea Star");
		rezervac.setDolzina(new BigDecimal("12"));
		rezervac.setSirina(new BigDecimal("4"));

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertNotNull(rezervac.getId());
		// The stored status must be the unconfirmed reservation code, compared as a long value.
		assertEquals(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode(), rezervac.getStatusRezervac().longValue());
		// The type must be the settings' default reservation type, read with the argument false.
		assertEquals(ejbProxy.getSettings().getDefaultReservationType(false), rezervac.getTipRezervac());
	}
}
