/*
 * Each test makes its own service codes, owners and services through small helpers, then calls one
 * method of the services bean. Services run from a fixed day to the day after, for quantity one.
 * They are stored through the bean's check-and-insert method, so they get ids and open status as
 * they would in use. After a change, the tests flush and clear the context so the assertions read
 * stored rows.
 */
package si.galsavo.mm.ejb.service;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.QuantityInstructionType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Services: a service is charged to an owner; deposits are invoiced apart from regular
 * services; group edits and reversals change only the services still open.
 */
@ExtendWith(EjbExtension.class)
class ServicesEJBTest {

	/**
	 * A fixed day keeps the date filters and the comment time independent of the day the tests
	 * run.
	 */
	private static final LocalDate DAY = LocalDate.of(2031, 8, 1);

	@EJB
	private ServicesEJBLocal servicesEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aServiceIsChargedToAnOwner() throws IrmException {
		// Each test persists its service codes first; a null trigger means a regular service
		// rather than a deposit.
		serviceCode("MOORING", null);
		Kupci owner = owner();
		MStoritve service = service("MOORING", owner);

		servicesEJB.checkAndInsertOrUpdateMStoritve(marinaProxy, service, null);
		em.flush();
		em.clear();

		// The id is set on the object passed in, so the row can be looked up again after clearing.
		assertNotNull(service.getIdStoritve());
		MStoritve saved = em.find(MStoritve.class, service.getIdStoritve());
		assertEquals(owner.getId(), saved.getIdLastnika());
		assertEquals("MOORING", saved.getStoritev());
		assertTrue(saved.isOpen());
	}

	@Test
	void aBoatWidthServiceOnABerthWithoutABoatIsNotChargedTheBerthLength() {
		// This code and berth are never persisted; the quantity is computed from the objects
		// alone.
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra("BEAM");
		serviceCode.setQuantityInstr(QuantityInstructionType.BOAT_WIDTH.getCode());
		Nnprivez berth = new Nnprivez();
		berth.setDolzina(new BigDecimal("12"));
		berth.setSirina(new BigDecimal("4"));
		MStoritve service = service("BEAM", owner());
		// The berth is 12 long and 4 wide, but the service has no boat, so the expected quantity
		// is 1 rather than 12 or 4.
		service.setNnprivez(berth);

		assertEquals(BigDecimal.ONE, servicesEJB.getQuantityForServiceByInstruction(service, serviceCode));
	}

	@Test
	void depositsAndRegularServicesAreInvoicedApart() {
		serviceCode("DEPOSIT", "Y");
		serviceCode("WATER", null);

		// A deposit code (trigger "Y") mixed with a regular one is refused; deposits alone, even
		// repeated, or regular codes alone pass.
		assertThrows(CheckException.class,
				() -> servicesEJB.depositAndRegularServicesOnInvoiceCheck(marinaProxy, Arrays.asList("WATER", "DEPOSIT")));
		assertDoesNotThrow(() -> servicesEJB.depositAndRegularServicesOnInvoiceCheck(marinaProxy, Arrays.asList("DEPOSIT", "DEPOSIT")));
		assertDoesNotThrow(() -> servicesEJB.depositAndRegularServicesOnInvoiceCheck(marinaProxy, Arrays.asList("WATER")));
	}

	@Test
	void aGroupEditGivesItsDiscountsToTheOpenServicesOnly() throws IrmException {
		serviceCode("CRANE", null);
		Kupci owner = owner();
		// The first service stays open; the second carries an invoice number and must keep its
		// null discount after the group edit.
		MStoritve open = saved(service("CRANE", owner));
		MStoritve invoiced = service("CRANE", owner);
		invoiced.setNRacuna("2031-15");
		saved(invoiced);
		MStoritve groupValues = new MStoritve();
		groupValues.setPopust(new BigDecimal("15"));

		// The group is passed as views that hold only ids, and the template sets only the 15 %
		// discount.
		servicesEJB.updateMStoritveGroup(marinaProxy, Arrays.asList(view(open), view(invoiced)), groupValues);
		em.flush();
		em.clear();

		assertEquals(0, new BigDecimal("15").compareTo(em.find(MStoritve.class, open.getIdStoritve()).getPopust()));
		assertNull(em.find(MStoritve.class, invoiced.getIdStoritve()).getPopust());
	}

	@Test
	void reversedServicesAreClosedAsReversed() throws IrmException {
		serviceCode("STORAGE", null);
		Kupci owner = owner();
		MStoritve first = saved(service("STORAGE", owner));
		MStoritve second = saved(service("STORAGE", owner));

		// The reversal works from ids alone, with both services in one call.
		servicesEJB.doReversalOnServicesByIdList(marinaProxy, Arrays.asList(first.getIdStoritve(), second.getIdStoritve()));
		em.flush();
		em.clear();

		assertTrue(em.find(MStoritve.class, first.getIdStoritve()).isReversed());
		assertTrue(em.find(MStoritve.class, second.getIdStoritve()).isReversed());
	}

	@Test
	void theServiceListFiltersByTheEndDate() throws IrmException {
		serviceCode("BUOY", null);
		Kupci owner = owner();
		saved(service("BUOY", owner));
		VStoritve filter = new VStoritve();
		filter.setIdLastnika(owner.getId());
		// The service ends on DAY + 1, so a range from DAY + 1 to DAY + 1 includes it; moving the
		// start to DAY + 2 leaves an empty range and a count of 0.
		filter.setDatumDoFromFilter(DAY.plusDays(1));
		filter.setDatumDoToFilter(DAY.plusDays(1));

		assertEquals(1L, servicesEJB.getMStoritveFilterResultsCount(marinaProxy, filter));
		filter.setDatumDoFromFilter(DAY.plusDays(2));
		assertEquals(0L, servicesEJB.getMStoritveFilterResultsCount(marinaProxy, filter));
	}

	@Test
	void theLatestServicesOfAnOwnerOfAGivenTypeAreListed() throws IrmException {
		serviceCode("FUEL", null);
		Kupci owner = owner();
		// Links the owner to type CLUB so the owner-type filter keeps this owner's services.
		KupciVrsta ownerType = new KupciVrsta();
		ownerType.setIdKupca(owner.getId());
		ownerType.setVrsta("CLUB");
		em.persist(ownerType);
		// Two FUEL services, the second starting a day later; with the latest-only flag the count
		// is 1, not 2.
		saved(service("FUEL", owner));
		MStoritve later = service("FUEL", owner);
		later.setDatumOd(DateUtils.convertLocalDateToDate(DAY.plusDays(1)));
		saved(later);
		VStoritve filter = new VStoritve();
		filter.setIdLastnika(owner.getId());
		filter.setKupciVrsta("CLUB");
		filter.setFilterOnlyLatestServicesOfSameServiceType(true);

		assertEquals(1L, servicesEJB.getMStoritveFilterResultsCount(marinaProxy, filter));
	}

	@Test
	void commentsAreRewrittenOnlyForACompleteInvoicingPeriod() {
		// Either end of the period left null makes the call throw, even with a service in the
		// list.
		VStoritve anyService = new VStoritve();
		assertThrows(CheckException.class,
				() -> servicesEJB.updateServicesCommentWithDatePeriod(marinaProxy, Arrays.asList(anyService), null, DAY));
		assertThrows(CheckException.class,
				() -> servicesEJB.updateServicesCommentWithDatePeriod(marinaProxy, Arrays.asList(anyService), DAY, null));
	}

	@Test
	void anAfternoonTimeKeepsItsHourInTheServiceComment() {
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra("LIFT");
		// The comment template holds only the start-time placeholder, so the whole comment is the
		// formatted time.
		serviceCode.setKomentarBuild("%TIMEFROM%");
		em.persist(serviceCode);
		MStoritve service = service("LIFT", owner());
		service.setCasOd(DAY.atTime(14, 30));

		// 14:30 must come out as 14:30:00, not 02:30:00, which is what a 12-hour clock would give.
		assertEquals("14:30:00", servicesEJB.createServiceComment(marinaProxy, service));
	}

	/**
	 * Stores the service through the bean's check and flushes so its id and values are in the
	 * database before the next step.
	 */
	private MStoritve saved(MStoritve service) throws IrmException {
		servicesEJB.checkAndInsertOrUpdateMStoritve(marinaProxy, service, null);
		em.flush();
		return service;
	}

	/**
	 * Only the id is set on the view handed to the group edit.
	 */
	private VStoritve view(MStoritve service) {
		VStoritve view = new VStoritve();
		view.setIdStoritve(service.getIdStoritve());
		return view;
	}

	/**
	 * Persists and flushes a service code; triggerDeposit "Y" marks it as a deposit, and null
	 * marks a regular service.
	 */
	private void serviceCode(String code, String triggerDeposit) {
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra(code);
		serviceCode.setTriggerDeposit(triggerDeposit);
		em.persist(serviceCode);
		em.flush();
	}

	private Kupci owner() {
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		em.persist(owner);
		return owner;
	}

	/**
	 * Builds, but does not store, a one-unit service from DAY to DAY + 1 for the owner.
	 */
	private MStoritve service(String code, Kupci owner) {
		MStoritve service = new MStoritve();
		service.setStoritev(code);
		service.setIdLastnika(owner.getId());
		service.setKolicina(BigDecimal.ONE);
		service.setDatumOd(DateUtils.convertLocalDateToDate(DAY));
		service.setDatumDo(DateUtils.convertLocalDateToDate(DAY.plusDays(1)));
		return service;
	}
}
