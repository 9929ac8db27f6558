/*
 * Integration tests that persist pool berths, owners, ownership periods and invoiced income, run
 * the rental pool calculation for June 2025, and check each owner's share, tax and fee. They also
 * check the invoices and usage rows a save writes, and how a later save on the same day treats the
 * rows saved before it. The helpers that add ownerships and income flush, so the bean's queries
 * can see the rows. The calls go in a fixed order: a calculation is created, then saved. The
 * boolean passed to the save decides whether received invoices are made for the rows.
 */
package si.galsavo.mm.ejb.nnprivez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.BerthOwnerType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.RentalPoolCalc;
import si.galsavo.mm.entities.RentalPoolServices;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Rental pool: the rental income of the pool's berths is shared among their owners by
 * meter-nights, taxed and charged the marina's fee, and saved as the owners' received invoices.
 */
@ExtendWith(EjbExtension.class)
class RentalPoolEJBTest {

	/**
	 * The period runs from 1 June to 1 July 2025, which is 30 nights, and every meter-night figure
	 * below uses it; for example, a 10 m berth owned for the whole month gives 10 × 30 = 300.
	 */
	private static final LocalDate FROM = LocalDate.of(2025, 6, 1);
	private static final LocalDate TO = LocalDate.of(2025, 7, 1);

	@EJB
	private RentalPoolEJBLocal rentalPoolEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void ownersShareOfTheRentalIncomeIsCalculatedAndInvoicedToThem() throws IrmException {
		BerthOwnerType pool = ownerType("Y");
		Nnprivez small = berth("A1", "10");
		Nnprivez large = berth("A2", "20");
		Kupci ownerSmall = owner(null, null, null);
		Kupci ownerLarge = owner(null, null, null);
		berthOwner(small, ownerSmall, pool, FROM, null);
		berthOwner(large, ownerLarge, pool, FROM, null);
		// Income is booked only on the small berth, yet both owners share it. The small berth has
		// 10 m × 30 nights = 300 meter-nights and the large one has 600, so 300 of income splits
		// into 100 and 200, and the small owner's Mquantity is its 300 meter-nights.
		income(small, "300", FROM, TO, null, false, "Y");

		List<VRentalPoolCalc> calculations = rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L);

		assertEquals(2, calculations.size());
		assertAmount("100.00", calculationOf(calculations, ownerSmall).getAmount());
		assertAmount("200.00", calculationOf(calculations, ownerLarge).getAmount());
		assertAmount("300", calculationOf(calculations, ownerSmall).getMquantity());

		// Saving with true gives each row a received invoice for its owner, while saving with
		// false leaves the invoice id empty. Flushing and clearing make the finds below read the
		// database rather than entities still held in the persistence context.
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, calculations, true);
		em.flush();
		em.clear();

		RentalPoolCalc saved = em.find(RentalPoolCalc.class, calculationOf(calculations, ownerLarge).getIdRentalPool());
		assertNotNull(saved.getIdSaldkont());
		Saldkont invoice = em.find(Saldkont.class, saved.getIdSaldkont());
		assertEquals(ownerLarge.getId(), invoice.getIdKupca());
		assertEquals(SdkRnTipType.RECEIVED.getCode(), invoice.getSdkRnTip());
		assertAmount("200.00", invoice.getZaPlacilo());
		// The invoice id leads back to the same calculation row it was made from.
		assertEquals(saved.getIdRentalPool(), rentalPoolEJB.getRentalPoolCalcByIdSaldkont(marinaProxy, invoice.getIdSaldkont()).getIdRentalPool());
		// The one income line used is recorded under the calculation's date with its whole 300,
		// even though only the small berth earned it.
		List<RentalPoolServices> usedIncome = em.createNamedQuery(RentalPoolServices.QUERY_NAME_GET_ALL_BY_DATE_CALC, RentalPoolServices.class)
				.setParameter("dateCalc", saved.getCalcDate()).getResultList();
		assertEquals(1, usedIncome.size());
		assertAmount("300.00", usedIncome.get(0).getAmountUsed());
	}

	@Test
	void aNightOfABerthWithTwoOwnersIsSplitBetweenThem() {
		BerthOwnerType pool = ownerType("Y");
		Nnprivez berth = berth("B1", "10");
		Kupci wholeMonth = owner(null, null, null);
		Kupci lastTenDays = owner(null, null, null);
		// The first ownership covers the whole month, and the second starts on 21 June, so the
		// last 10 nights of the period have two owners.
		berthOwner(berth, wholeMonth, pool, FROM.minusMonths(2), TO.plusMonths(2));
		berthOwner(berth, lastTenDays, pool, TO.minusDays(10), null);
		income(berth, "300", FROM, TO, null, false, "Y");

		List<VRentalPoolCalc> calculations = rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, null);

		// Nights with two owners are split evenly. The first owner gets 20 nights × 10 m plus half
		// of 10 nights × 10 m, 200 + 50 = 250, and the second gets 50. With 300 meter-nights in
		// all, 300 of income pays 1 per meter-night.
		assertAmount("250", calculationOf(calculations, wholeMonth).getMquantity());
		assertAmount("50", calculationOf(calculations, lastTenDays).getMquantity());
		assertAmount("250.00", calculationOf(calculations, wholeMonth).getAmount());
		assertAmount("50.00", calculationOf(calculations, lastTenDays).getAmount());
		assertAmount("10", calculationOf(calculations, lastTenDays).getQuantity());
	}

	@Test
	void onlyTheOwnersOfAPoolTypeShare() {
		Nnprivez poolBerth = berth("C1", "10");
		Nnprivez otherBerth = berth("C2", "10");
		Kupci poolOwner = owner(null, null, null);
		Kupci otherOwner = owner(null, null, null);
		berthOwner(poolBerth, poolOwner, ownerType("Y"), FROM, null);
		// The second berth's owner is of a type whose rentalPool is N. Its 500 of pool-service
		// income is left out and its owner gets no row, so the pool owner alone takes the 90.
		berthOwner(otherBerth, otherOwner, ownerType("N"), FROM, null);
		income(poolBerth, "90", FROM, TO, null, false, "Y");
		income(otherBerth, "500", FROM, TO, null, false, "Y");

		List<VRentalPoolCalc> calculations = rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L);

		assertEquals(1, calculations.size());
		assertEquals(poolOwner.getId(), calculations.get(0).getIdOwner());
		assertAmount("90.00", calculations.get(0).getAmount());
	}

	@Test
	void onlyThePeriodsPartOfUnreversedRentalPoolIncomeIsShared() {
		BerthOwnerType pool = ownerType("Y");
		Nnprivez berth = berth("D1", "10");
		Kupci owner = owner(null, null, null);
		berthOwner(berth, owner, pool, FROM, null);
		// 60 days of which the last 30 are in the period: half of 120.
		income(berth, "120", FROM.minusDays(30), TO, null, false, "Y");
		// A reversed invoice and a service whose code is not a pool one are both left out, even
		// though both fall wholly inside the period.
		income(berth, "1000", FROM, TO, null, true, "Y");
		income(berth, "1000", FROM, TO, null, false, "N");

		List<VRentalPoolCalc> calculations = rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L);

		// With a single owner, the period's total and the owner's share are the same prorated 60.
		assertAmount("60.00", calculations.get(0).getPeriodTotal());
		assertAmount("60.00", calculations.get(0).getAmount());
	}

	@Test
	void aTaxpayerGetsTheServiceTaxAndPaysTheCommissionAsFee() {
		BerthOwnerType pool = ownerType("Y");
		Nnprivez taxpayerBerth = berth("E1", "10");
		Nnprivez privateBerth = berth("E2", "10");
		Kupci taxpayer = owner("D", "10", "Y");
		Kupci privateOwner = owner("N", "5", "N");
		berthOwner(taxpayerBerth, taxpayer, pool, FROM, null);
		berthOwner(privateBerth, privateOwner, pool, FROM, null);
		SDavek tax = tax("22");
		// Only the taxpayer's berth has income, taxed at 22 %, but the two equal berths still
		// split the 400 into 200 each.
		income(taxpayerBerth, "400", FROM, TO, tax, false, "Y");

		List<VRentalPoolCalc> calculations = rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L);

		VRentalPoolCalc taxpayerShare = calculationOf(calculations, taxpayer);
		// The taxpayer's share carries the tax of the income line, 22 % of 200 = 44. Its fee is
		// the 10 % commission, 20, which is taxed again at 22 % to give 4.40.
		assertAmount("200.00", taxpayerShare.getAmount());
		assertEquals(tax.getIdDavek(), taxpayerShare.getIdTax());
		assertAmount("44.00", taxpayerShare.getAmountTax());
		assertAmount("20.00", taxpayerShare.getAmountFee());
		assertAmount("4.40", taxpayerShare.getAmountTaxFee());
		VRentalPoolCalc privateShare = calculationOf(calculations, privateOwner);
		// The private owner is not a taxpayer and has an untaxed commission, so it gets no tax on
		// its share or on its fee, and its fee is 5 % of 200 = 10.
		assertAmount("0", privateShare.getAmountTax());
		assertAmount("10.00", privateShare.getAmountFee());
		assertAmount("0", privateShare.getAmountTaxFee());
	}

	@Test
	void aNewCalculationReplacesTheUninvoicedOneOfTheDayButNotAnInvoicedOne() throws IrmException {
		BerthOwnerType pool = ownerType("Y");
		Nnprivez berth = berth("F1", "10");
		Kupci owner = owner(null, null, null);
		berthOwner(berth, owner, pool, FROM, null);
		income(berth, "100", FROM, TO, null, false, "Y");

		// Two uninvoiced saves on the same day leave a single row with no invoice id and the whole
		// 100, so the second save replaced the first.
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L), false);
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L), false);
		em.flush();

		List<RentalPoolCalc> saved = em.createQuery("SELECT R FROM RentalPoolCalc R WHERE R.idOwner = :idOwner", RentalPoolCalc.class)
				.setParameter("idOwner", owner.getId()).getResultList();
		assertEquals(1, saved.size());
		assertNull(saved.get(0).getIdSaldkont());
		assertAmount("100.00", saved.get(0).getAmount());

		// Once the day's rows are invoiced, saving a fresh calculation for the same day fails with
		// IrmException rather than replacing them.
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L), true);
		List<VRentalPoolCalc> again = rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L);
		assertThrows(IrmException.class, () -> rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, again, false));
	}

	@Test
	void aLocationsCalculationReplacesOnlyThatLocationsRowsOfTheDay() throws IrmException {
		BerthOwnerType pool = ownerType("Y");
		Kupci northOwner = owner(null, null, null);
		Kupci southOwner = owner(null, null, null);
		// Each owner's berth stands alone at its own location, with 100 of pool income.
		Long north = poolBerthAtNewLocation("G1", northOwner, pool);
		Long south = poolBerthAtNewLocation("G2", southOwner, pool);

		// Saving for one location and then for the other keeps both, giving two usage rows dated
		// with today's database date.
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, north), false);
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, south), false);
		em.flush();
		assertEquals(2, em.createNamedQuery(RentalPoolServices.QUERY_NAME_GET_ALL_BY_DATE_CALC, RentalPoolServices.class)
				.setParameter("dateCalc", utilsEJB.getCurrentDBLocalDate()).getResultList().size());

		// Two saves with location 0L still leave exactly one row per owner, so they replaced the
		// per-location rows of the day as well as each other.
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L), false);
		rentalPoolEJB.saveRentalPoolCalculations(marinaProxy, rentalPoolEJB.createRentalPoolCalculationForDate(marinaProxy, FROM, TO, 0L), false);
		em.flush();
		for (Kupci owner : new Kupci[] { northOwner, southOwner }) {
			assertEquals(1, em.createQuery("SELECT R FROM RentalPoolCalc R WHERE R.idOwner = :idOwner", RentalPoolCalc.class)
					.setParameter("idOwner", owner.getId()).getResultList().size());
		}
	}

	@Test
	void theDefaultPeriodIsTheMonthBeforeTheCurrentOne() {
		LocalDate firstOfThisMonth = utilsEJB.getCurrentDBLocalDate().withDayOfMonth(1);
		VRentalPoolCalc filter = new VRentalPoolCalc();

		// With no dates given, the period is the previous calendar month, and the calculation date
		// is today's date as read from the database.
		rentalPoolEJB.setRentalPoolDefaultDates(filter, null, null);

		assertEquals(firstOfThisMonth.minusMonths(1), filter.getDateFrom());
		assertEquals(firstOfThisMonth, filter.getDateTo());
		assertEquals(utilsEJB.getCurrentDBLocalDate(), filter.getCalcDate());

		// With 15 March 2025 as the third argument, the start moves back exactly one month, to 15
		// February.
		rentalPoolEJB.setRentalPoolDefaultDates(filter, null, LocalDate.of(2025, 3, 15));
		assertEquals(LocalDate.of(2025, 2, 15), filter.getDateFrom());
	}

	/**
	 * Returns the row for the owner, and fails the test with AssertionError when the owner has no
	 * row.
	 */
	private VRentalPoolCalc calculationOf(List<VRentalPoolCalc> calculations, Kupci owner) {
		return calculations.stream().filter(c -> owner.getId().equals(c.getIdOwner())).findFirst().orElseThrow(AssertionError::new);
	}

	/**
	 * Compares by value with compareTo, so 100 and 100.00 match despite their different scales; a
	 * null amount fails before the comparison.
	 */
	private static void assertAmount(String expected, BigDecimal actual) {
		assertNotNull(actual);
		assertTrue(new BigDecimal(expected).compareTo(actual) == 0, "expected " + expected + " but was " + actual);
	}

	/**
	 * Persists an owner type whose rentalPool flag, Y or N in these tests, decides whether owners
	 * of that type take part in the pool.
	 */
	private BerthOwnerType ownerType(String rentalPool) {
		BerthOwnerType type = new BerthOwnerType();
		type.setOpis("Pool " + rentalPool);
		type.setRentalPool(rentalPool);
		em.persist(type);
		return type;
	}

	/**
	 * Persists a berth whose length weights its owners' meter-nights.
	 */
	private Nnprivez berth(String name, String length) {
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza(name);
		berth.setDolzina(new BigDecimal(length));
		em.persist(berth);
		return berth;
	}

	/**
	 * A pool berth with 100 of rental income, alone on the dock of a new location; returns the
	 * location's id.
	 */
	private Long poolBerthAtNewLocation(String name, Kupci owner, BerthOwnerType pool) {
		Nnlocation location = new Nnlocation();
		location.setOpis(name);
		em.persist(location);
		Nnpomol dock = new Nnpomol();
		dock.setSifra(name);
		dock.setNnlocationId(location.getId());
		em.persist(dock);
		Nnprivez berth = berth(name, "10");
		// The berth is tied to the dock only by carrying the dock's code as its kategorija. The
		// berth is already managed, so this change is written by the flush in berthOwner.
		berth.setKategorija(name);
		berthOwner(berth, owner, pool, FROM, null);
		income(berth, "100", FROM, TO, null, false, "Y");
		return location.getId();
	}

	/**
	 * Takes the taxpayer flag, the commission percentage and whether the commission is taxed. The
	 * commission is left null when none is given.
	 */
	private Kupci owner(String taxpayer, String commission, String commissionTaxed) {
		Kupci kupci = new Kupci();
		kupci.setPriimek("Owner");
		kupci.setDavcniZavezanec(taxpayer);
		kupci.setProvizijaDelitve(commission == null ? null : new BigDecimal(commission));
		kupci.setProvizijaDdv(commissionTaxed);
		em.persist(kupci);
		return kupci;
	}

	/**
	 * Adds an active ownership (status 1) from dateFrom to dateTo, with a null dateTo leaving it
	 * open. It flushes so the bean's queries can see the ownership.
	 */
	private void berthOwner(Nnprivez berth, Kupci owner, BerthOwnerType type, LocalDate dateFrom, LocalDate dateTo) {
		BerthOwner berthOwner = new BerthOwner();
		berthOwner.setIdPrivez(berth.getIdPrivez());
		berthOwner.setIdLastnika(owner.getId());
		berthOwner.setType(type.getId());
		berthOwner.setStatus(1);
		berthOwner.setDateFrom(dateFrom);
		berthOwner.setDateTo(dateTo);
		em.persist(berthOwner);
		em.flush();
	}

	/**
	 * Persists a tax whose rate is a percentage, for example 22.
	 */
	private SDavek tax(String rate) {
		SDavek tax = new SDavek();
		tax.setOpis("VAT " + rate);
		tax.setStopnja(new BigDecimal(rate));
		em.persist(tax);
		return tax;
	}

	/**
	 * An invoice line of one service on the berth, for the given service period.
	 */
	private void income(Nnprivez berth, String neto, LocalDate dateFrom, LocalDate dateTo, SDavek tax, boolean reversed, String rentalPool) {
		// One service code per pool flag, RPY or RPN, is shared by every income line with that
		// flag. It is created only on first use, because persisting it again would repeat its key.
		String code = "RP" + rentalPool;
		if (em.find(MNnstomar.class, code) == null) {
			MNnstomar serviceCode = new MNnstomar();
			serviceCode.setSifra(code);
			serviceCode.setRentalPool(rentalPool);
			em.persist(serviceCode);
		}
		MStoritve service = new MStoritve();
		service.setStoritev(code);
		service.setIdPrivez(berth.getIdPrivez());
		em.persist(service);
		Saldkont invoice = new Saldkont();
		// The line sits under an issued invoice, and a reversed invoice carries the reversal code,
		// which keeps its line out of the pool income.
		invoice.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		invoice.setStorno(reversed ? Saldkont.Storno.INVOICE_REVERSAL.getCode() : null);
		em.persist(invoice);
		RacunData line = new RacunData();
		line.setIdSaldkont(invoice.getIdSaldkont());
		line.setIdStoritve(service.getIdStoritve());
		line.setNeto(new BigDecimal(neto));
		line.setIdDavek(tax == null ? null : tax.getIdDavek());
		// The service period's dates are stored as java.util.Date, and only the part of them
		// inside the calculated period is counted.
		line.setDatumOd(DateUtils.convertLocalDateToDate(dateFrom));
		line.setDatumDo(DateUtils.convertLocalDateToDate(dateTo));
		em.persist(line);
		em.flush();
	}
}
