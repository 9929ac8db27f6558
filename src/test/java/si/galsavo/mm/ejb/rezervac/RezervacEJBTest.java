/*
 * Tests for the reservation bean's save, which checks a reservation and writes it with one detail
 * per berth in the list it gets. Every reservation is built by the same helper, which fills the
 * fields the save checks: berth, dates, unconfirmed status, transit type, guest surname, vessel,
 * and a length of 12. The save helper flushes after each call, so a later save's overlap check and
 * the search for a boat's last booking both see the earlier rows. The overlap test switches on the
 * one-booking-per-berth setting and reloads the settings before saving.
 */
package si.galsavo.mm.ejb.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Berth reservations: a reservation is saved with its berth, and the rules that keep two
 * bookings off one berth and a booking's dates in order.
 */
@ExtendWith(EjbExtension.class)
class RezervacEJBTest {

	/**
	 * A ten-day base span; the tests shift it with plusDays and minusDays.
	 */
	private static final LocalDate FROM = LocalDate.of(2031, 7, 10);
	private static final LocalDate TO = LocalDate.of(2031, 7, 20);

	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacdetailEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aReservationIsSavedOnItsBerth() throws IrmException {
		// Each test uses its own berth name, so bookings from different tests are kept on separate
		// berths.
		Nnprivez berth = berth("R1");

		Rezervac rezervac = reservation(berth, FROM, TO);
		rezervacEJB.checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(marinaProxy, rezervac,
				new ArrayList<>(Arrays.asList(berth.getIdPrivez())), new UserDecisions());
		em.flush();
		// Clear detaches the entities, so the find below reads the stored row.
		em.clear();

		assertNotNull(rezervac.getId());
		Rezervac saved = em.find(Rezervac.class, rezervac.getId());
		assertEquals(DateUtils.convertLocalDateToDate(FROM), saved.getDatumRezervacije());
		// One detail is written for the single berth in the list.
		List<RezervacDetail> details = rezervacdetailEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
		assertEquals(1, details.size());
		assertEquals(berth.getIdPrivez(), details.get(0).getIdPrivez());
	}

	@Test
	void aSecondBookingOfABerthForOverlappingDaysIsRefused() throws IrmException {
		// The overlap check follows this setting, and the reload makes the bean see the new value.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.ONE_RESERVATION_PER_BERTH_IN_DATE_RANGE_CHECK, "1");
		settingsEJB.loadSettings();
		Nnprivez berth = berth("R2");
		save(reservation(berth, FROM, TO), berth);

		// This booking starts two days before the first one ends, so the two ranges share days and
		// the save throws.
		assertThrows(CheckException.class, () -> save(reservation(berth, TO.minusDays(2), TO.plusDays(5)), berth));
		// The day the first booking ends is free for the next one.
		save(reservation(berth, TO, TO.plusDays(5)), berth);
	}

	@Test
	void aReservationMustEndOnOrAfterItsStartAndHaveALength() {
		Nnprivez berth = berth("R3");

		// Swapped dates, ending ten days before they start, are refused.
		assertThrows(CheckException.class, () -> save(reservation(berth, TO, FROM), berth));
		Rezervac withoutLength = reservation(berth, FROM, TO);
		// Every other field stays valid, so only the missing length can cause this second refusal.
		withoutLength.setDolzina(null);
		assertThrows(CheckException.class, () -> save(withoutLength, berth));
	}

	@Test
	void theLastBookingOfABoatIsFoundAndACancelledOneIsNot() throws IrmException {
		Nnprivez berth = berth("R4");
		// Persisted so both reservations can carry the boat's id.
		Plovila boat = new Plovila();
		boat.setIme("Sea");
		em.persist(boat);
		Rezervac earlier = reservation(berth, FROM, TO);
		earlier.setIdPlovila(boat.getId());
		save(earlier, berth);
		// Starts ten days after the first booking ends, so the two do not overlap on the shared
		// berth.
		Rezervac later = reservation(berth, TO.plusDays(10), TO.plusDays(20));
		later.setIdPlovila(boat.getId());
		save(later, berth);

		// With both bookings unconfirmed, the later-dated one is returned.
		assertEquals(later.getId(), rezervacEJB.getLastConfirmedOrUnconfirmedRezervacForBoat(boat.getId()).getId());

		// Loaded, changed and flushed directly, without the bean's save.
		Rezervac cancelled = em.find(Rezervac.class, later.getId());
		cancelled.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		em.flush();
		// Once it is cancelled, the later booking is skipped and the earlier one is returned.
		assertEquals(earlier.getId(), rezervacEJB.getLastConfirmedOrUnconfirmedRezervacForBoat(boat.getId()).getId());
	}

	/**
	 * Saves the reservation on one berth and flushes, so later checks and queries see the row.
	 */
	private void save(Rezervac rezervac, Nnprivez berth) throws IrmException {
		rezervacEJB.checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(marinaProxy, rezervac,
				new ArrayList<>(Arrays.asList(berth.getIdPrivez())), new UserDecisions());
		em.flush();
	}

	private Nnprivez berth(String name) {
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza(name);
		em.persist(berth);
		return berth;
	}

	/**
	 * Not persisted: the bean's save stores it.
	 */
	private Rezervac reservation(Nnprivez berth, LocalDate from, LocalDate to) {
		Rezervac rezervac = new Rezervac();
		rezervac.setIdPrivez(berth.getIdPrivez());
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateToDate(from));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(to));
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		rezervac.setTipRezervac(NtipRezervac.Type.TRANSIT.getCode());
		rezervac.setPriimek("Guest");
		rezervac.setPlovilo("Sea");
		rezervac.setDolzina(new BigDecimal("12"));
		return rezervac;
	}
}
