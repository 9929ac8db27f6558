/*
 * Drives LoyaltyEJB through the same calls the program makes when a service or a reservation is
 * saved, then checks the levels it hands out. Each level is an Nnvrskup type with a loyalty level
 * number and one NnvrskupAtributi requirement. In the first test the LY_BERTH service value is
 * compared with 500 and 1000. In the second test the requirement is switched to a
 * reservation-cancellation limit. Granted levels are read back as KupciVrsta rows and as the
 * owner's loyalty code.
 */
package si.galsavo.mm.ejb.loyalty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Loyalty: an owner in the programme collects the value of his services, and reaches the
 * highest level whose required value he meets; the level he outgrows is taken from him.
 */
@ExtendWith(EjbExtension.class)
class LoyaltyEJBTest {

	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void ownerReachesTheHighestLevelWhoseServiceValueHeMeets() {
		// Loyalty is on and manual assignment is off, then the settings are reloaded, so the
		// calculation assigns levels by itself.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.LOYALTY, "1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.LOYALTY_MANUAL_ASSIGN, "0");
		settingsEJB.loadSettings();
		level("SILVER", 1L, "500");
		level("GOLD", 2L, "1000");
		Kupci owner = new Kupci();
		owner.setPriimek("Loyal");
		// Only this owner is in the programme, because the outsider's loyalty flag is never set.
		owner.setLoyalty("Y");
		em.persist(owner);
		Kupci outsider = new Kupci();
		outsider.setPriimek("Not in the programme");
		em.persist(outsider);

		// 600 meets SILVER's 500 but not GOLD's 1000.
		save(service(owner, "600"));
		// The outsider's 2000 would meet both levels, yet he must end with none.
		save(service(outsider, "2000"));
		loyaltyEJB.calculateLoyaltyInTransaction(owner.getId());
		loyaltyEJB.calculateLoyaltyInTransaction(outsider.getId());
		em.flush();
		assertEquals(List.of("SILVER"), levels(owner));
		assertEquals(List.of(), levels(outsider));

		// A second service brings the owner to 600 + 500 = 1100, which now meets GOLD.
		save(service(owner, "500"));
		// The check returns GOLD before any recalculation has stored it. The location is given as
		// null.
		assertEquals("GOLD", loyaltyEJB.checkAndReturnLoyaltyForOwnerByLocation(owner.getId(), null));
		loyaltyEJB.calculateLoyaltyInTransaction(owner.getId());
		em.flush();
		// Cleared so that the finds below read the stored rows and not cached entities.
		em.clear();
		// SILVER is gone, so only the highest level met is kept.
		assertEquals(List.of("GOLD"), levels(owner));
		assertEquals("GOLD", em.find(Kupci.class, owner.getId()).getLoyaltyCode());
		assertNull(em.find(Kupci.class, outsider.getId()).getLoyaltyCode());
	}

	/** A level allows one cancellation: only cancelled reservations count against it, not kept ones. */
	@Test
	void onlyCancelledReservationsCountAgainstTheCancellationLimit() {
		NnvrskupAtributi limit = level("FAITHFUL", 1L, "1");
		// The requirement is still managed, so this switch to a cancellation compare is written at
		// the next flush. Its value of 1 is the allowed limit.
		limit.setTypeCompare(NnvrskupAtributi.AtributeCompareType.RESERVATION_CANCELLATION.getCode());
		Kupci owner = new Kupci();
		owner.setPriimek("Keeps his bookings");
		em.persist(owner);
		reservation(owner, RezervacStatusRezervac.REZERVACIJA_POTRJENA);
		reservation(owner, RezervacStatusRezervac.REZERVACIJA_POTRJENA);
		reservation(owner, RezervacStatusRezervac.REZERVACIJA_ODPOVED);
		em.flush();
		// With two confirmed reservations and one cancelled, the single cancellation is within the
		// limit of 1.
		assertEquals("FAITHFUL", loyaltyEJB.checkAndReturnLoyaltyForOwnerByLocation(owner.getId(), null));

		reservation(owner, RezervacStatusRezervac.REZERVACIJA_ODPOVED);
		em.flush();
		// A second cancellation goes over the limit, so no level is returned.
		assertNull(loyaltyEJB.checkAndReturnLoyaltyForOwnerByLocation(owner.getId(), null));
	}

	private void reservation(Kupci owner, RezervacStatusRezervac status) {
		Rezervac reservation = new Rezervac();
		reservation.setIdLastnika(owner.getId());
		reservation.setDatumRezervacije(new Date());
		// Ends two days from now, that is 2 × 86,400,000 ms later.
		reservation.setDatumDo(new Date(System.currentTimeMillis() + 2 * 86_400_000L));
		reservation.setStatusRezervac(status.getCode());
		em.persist(reservation);
		// Persisted first, so the reservation's id exists when it is handed to loyalty as a save
		// would hand it.
		loyaltyEJB.insertOrUpdateLoyaltyForReservation(reservation.getId(), reservation, false);
	}

	/**
	 * Creates an active level type with the given loyalty level and one active requirement valid
	 * from a year ago. Services dated today therefore fall inside its validity.
	 */
	private NnvrskupAtributi level(String code, Long level, String requiredValue) {
		Nnvrskup type = new Nnvrskup(code);
		type.setVrsta("YC");
		type.setActive("Y");
		type.setLevelLoyalty(level);
		em.persist(type);
		NnvrskupAtributi requirement = new NnvrskupAtributi();
		requirement.setSifraVrskup(code);
		// The requirement compares the value of service code LY_BERTH, the code that service()
		// uses, with the given amount.
		requirement.setSifraAtribut("BERTH_VALUE");
		requirement.setTypeCompare(NnvrskupAtributi.AtributeCompareType.SERVICE_VALUE.getCode());
		requirement.setCompareId("LY_BERTH");
		requirement.setNvrednost(new BigDecimal(requiredValue));
		requirement.setValidFrom(LocalDate.now().minusYears(1));
		requirement.setActive("Y");
		em.persist(requirement);
		return requirement;
	}

	private MStoritve service(Kupci owner, String amount) {
		MStoritve service = new MStoritve();
		service.setStoritev("LY_BERTH");
		service.setIdLastnika(owner.getId());
		service.setDatumOd(new Date());
		service.setKolicina(BigDecimal.ONE);
		service.setZnesek(new BigDecimal(amount));
		service.setDavek(BigDecimal.ZERO);
		em.persist(service);
		// Flushed so that the service has its id before save() passes it on.
		em.flush();
		return service;
	}

	/** As ServicesEJB does on saving a service, without the asynchronous recalculation. */
	private void save(MStoritve service) {
		loyaltyEJB.insertOrUpdateLoyaltyForService(service.getIdStoritve(), service, false);
	}

	private List<String> levels(Kupci owner) {
		// Ordered by code so that the list comparison does not depend on row order.
		return em.createQuery("SELECT k.vrsta FROM KupciVrsta k WHERE k.idKupca = :id ORDER BY k.vrsta", String.class)
				.setParameter("id", owner.getId()).getResultList();
	}
}
