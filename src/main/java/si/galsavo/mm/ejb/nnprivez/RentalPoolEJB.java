/*
 * Computes how the income of rental pool services is shared among berth owners in the rental pool,
 * saves the result, and lists saved calculations with filters. createRentalPoolCalculationForDate
 * builds unsaved rows: it splits each berth's nights among its owners, sums the prorated income of
 * the berths' invoice lines and gives each row its part with tax and fee.
 * saveRentalPoolCalculations clears the same day's unbilled calculation and its income records,
 * records the income lines used, then saves each row in a transaction of its own, optionally with
 * a received invoice and bookkeeping, and finally makes the invoice documents, again one
 * transaction each. The count and list queries share one query builder and one parameter setter,
 * so a total matches its page.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportCallerEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.RentalPoolCalc;
import si.galsavo.mm.entities.RentalPoolServices;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SKljuciCounter;

/**
 * Rental pool: the income of the services marked rentalPool on the service code (MNnstomar), charged
 * on the berths whose owners are in the rental pool (berth owner type with rentalPool = 'Y'), is
 * shared among those owners for a period [dateFrom, dateTo), dateTo being the first day not counted.
 * Each owner's share is the meter-nights of his ownership (berth length times the nights he owned
 * the berth, a night owned by several owners split evenly among them) over the meter-nights of the
 * whole pool. An owner who is a taxpayer gets the tax of the pool's services on his share; the
 * marina's fee is the owner's share commission (Kupci.provizijaDelitve, in percent), taxed when the
 * owner's commission is taxed (Kupci.provizijaDdv). A saved calculation becomes the owner's received
 * invoice (record type Nknjizba RENTAL_POOL), which bookkeeping records with the fee.
 */
@Stateless
@LocalBean
public class RentalPoolEJB implements RentalPoolEJBLocal {

	@PersistenceContext
	private EntityManager em;
	/**
	 * Gives the bean's own container proxy; calls through it get their REQUIRES_NEW transactions,
	 * which a plain call on this would not, since it would run in the caller's transaction.
	 */
	@Resource
	private SessionContext context;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerBalanceEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	/**
	 * Its failures are logged, not thrown, so a saved invoice is kept even when it cannot be
	 * recorded.
	 */
	@EJB
	private BookkeepingEJBLocal bookkeepingEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private SaldkontReportCallerEJBLocal saldkontReportCallerEJB;

	/**
	 * Builds the same WHERE clause as the list with count set, so the total counts exactly the
	 * rows the list pages through.
	 */
	@Override
	public Long getRentalPoolFilterResultsCount(MarinaProxy marinaProxy, VRentalPoolCalc vRentalPoolCalcFilter) {
		String queryStr = createQueryStringWithoutSortConditionForRentalPool(vRentalPoolCalcFilter, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForRentalPool(Long.class, vRentalPoolCalcFilter, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VRentalPoolCalc> getRentalPoolFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			VRentalPoolCalc vRentalPoolCalcFilter, LinkedHashMap<String, Boolean> sortingCriteria) {
		LinkedHashMap<String, Boolean> sortStates = sortingCriteria;
		// With no sort given, the rows are sorted by the berth number entry, with the value true.
		if (Utils.isNullOrEmpty(sortStates)) {
			sortStates = new LinkedHashMap<>();
			sortStates.put(VRentalPoolCalc.NNPRIVEZ_N_PRIVEZA, true);
		}
		String queryStr = createQueryStringWithoutSortConditionForRentalPool(vRentalPoolCalcFilter, false)
				+ QueryUtils.createSortCriteria("V", VRentalPoolCalc.ID_RENTAL_POOL, sortStates);
		TypedQuery<VRentalPoolCalc> query = setParametersAndReturnQueryForRentalPool(VRentalPoolCalc.class, vRentalPoolCalcFilter, queryStr);
		// startPosition and maxResult select one page of the sorted result.
		return QueryUtils.getResultList(query, startPosition, maxResult);
	}

	/**
	 * Each condition added here has a matching setParameter in
	 * setParametersAndReturnQueryForRentalPool under the same test; a new filter must be added to
	 * both, or the query has a named parameter left unbound or bound but unused.
	 */
	private String createQueryStringWithoutSortConditionForRentalPool(VRentalPoolCalc filter, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(V) FROM VRentalPoolCalc V " : "SELECT V FROM VRentalPoolCalc V ");
		// Only rows with an id, that is saved calculations, are listed; unsaved rows from
		// createRentalPoolCalculationForDate have none.
		queryBuilder.append("WHERE V.idRentalPool IS NOT NULL ");
		// Location 0 stands for "no locations module", so it does not filter.
		if (NumberUtils.isNotEmptyOrZero(filter.getNnlocationId())) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if (Objects.nonNull(filter.getCalcDate())) {
			queryBuilder.append("AND V.calcDate = :calcDate ");
		}
		if (Objects.nonNull(filter.getDateFrom())) {
			// The two date conditions select calculations whose period [dateFrom, dateTo) overlaps
			// the filter's. A filter from day 10 to day 20 matches a calculation from day 1 to day
			// 15, but not one from day 1 to day 10, since its dateTo is not after day 10.
			queryBuilder.append("AND V.dateTo > :dateFrom ");
		}
		if (Objects.nonNull(filter.getDateTo())) {
			queryBuilder.append("AND V.dateFrom < :dateTo ");
		}
		if (StringUtils.isNotBlank(filter.getKupciPriimek())) {
			// The name and berth number filters are prefix matches; their values come from
			// getLikeValue.
			queryBuilder.append("AND ").append(QueryUtils.createLikeCondition("V", VRentalPoolCalc.KUPCI_PRIIMEK, "kupciPriimek")).append(" ");
		}
		if (StringUtils.isNotBlank(filter.getKupciIme())) {
			queryBuilder.append("AND ").append(QueryUtils.createLikeCondition("V", VRentalPoolCalc.KUPCI_IME, "kupciIme")).append(" ");
		}
		if (StringUtils.isNotBlank(filter.getNnprivezNPriveza())) {
			queryBuilder.append("AND ").append(QueryUtils.createLikeCondition("V", VRentalPoolCalc.NNPRIVEZ_N_PRIVEZA, "nnprivezNPriveza")).append(" ");
		}
		if (StringUtils.isNotBlank(filter.getDavcniZavezanec())) {
			// The tax payer filter goes through the owner record, since it compares
			// Kupci.davcniZavezanec.
			queryBuilder.append("AND V.idOwner IN (SELECT K.id FROM Kupci K WHERE K.davcniZavezanec = :davcniZavezanec) ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Generic in the result type so the count (Long) and the list (VRentalPoolCalc) bind their
	 * parameters the same way.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForRentalPool(Class<T> targetClass, VRentalPoolCalc filter, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (NumberUtils.isNotEmptyOrZero(filter.getNnlocationId())) {
			query.setParameter("nnlocationId", filter.getNnlocationId());
		}
		if (Objects.nonNull(filter.getCalcDate())) {
			query.setParameter("calcDate", filter.getCalcDate());
		}
		if (Objects.nonNull(filter.getDateFrom())) {
			query.setParameter("dateFrom", filter.getDateFrom());
		}
		if (Objects.nonNull(filter.getDateTo())) {
			query.setParameter("dateTo", filter.getDateTo());
		}
		if (StringUtils.isNotBlank(filter.getKupciPriimek())) {
			query.setParameter("kupciPriimek", getLikeValue(filter.getKupciPriimek()));
		}
		if (StringUtils.isNotBlank(filter.getKupciIme())) {
			query.setParameter("kupciIme", getLikeValue(filter.getKupciIme()));
		}
		if (StringUtils.isNotBlank(filter.getNnprivezNPriveza())) {
			query.setParameter("nnprivezNPriveza", getLikeValue(filter.getNnprivezNPriveza()));
		}
		if (StringUtils.isNotBlank(filter.getDavcniZavezanec())) {
			query.setParameter("davcniZavezanec", filter.getDavcniZavezanec());
		}
		return query;
	}

	/**
	 * Callers pass only non-blank values; " ab " becomes "AB%".
	 */
	private String getLikeValue(String value) {
		return value.trim().toUpperCase() + "%";
	}

	/**
	 * The period is one month, dateTo being the first day after it. Given dateFrom, dateTo is a
	 * month later; given dateTo, dateFrom is a month earlier; given neither, the period is the
	 * previous month. The calculation date is set to today when it is empty.
	 */
	@Override
	public void setRentalPoolDefaultDates(VRentalPoolCalc vRentalPoolCalcFilter, LocalDate dateRentFrom, LocalDate dateRentTo) {
		if (Objects.isNull(vRentalPoolCalcFilter.getCalcDate())) {
			vRentalPoolCalcFilter.setCalcDate(utilsEJB.getCurrentDBLocalDate());
		}
		if (Objects.nonNull(dateRentFrom)) {
			vRentalPoolCalcFilter.setDateFrom(dateRentFrom);
			// plusMonths keeps the day of month where it can and otherwise falls back to the last
			// day of the month, so a dateFrom on the 31st before a 30-day month gives a dateTo on
			// the 30th.
			vRentalPoolCalcFilter.setDateTo(dateRentFrom.plusMonths(1));
		} else if (Objects.nonNull(dateRentTo)) {
			vRentalPoolCalcFilter.setDateFrom(dateRentTo.minusMonths(1));
			vRentalPoolCalcFilter.setDateTo(dateRentTo);
		} else {
			// On any day of a month, the period runs from the first day of the previous month to
			// the first day of the current one.
			LocalDate firstDayOfMonth = utilsEJB.getCurrentDBLocalDate().withDayOfMonth(1);
			vRentalPoolCalcFilter.setDateFrom(firstDayOfMonth.minusMonths(1));
			vRentalPoolCalcFilter.setDateTo(firstDayOfMonth);
		}
	}

	/**
	 * One row per rental pool berth ownership in the period at the location (0 or null: every
	 * location), not yet saved.
	 */
	@Override
	public List<VRentalPoolCalc> createRentalPoolCalculationForDate(MarinaProxy marinaProxy, LocalDate dateRentFrom, LocalDate dateRentTo, Long nnlocationId) {
		List<VRentalPoolCalc> calculations = new ArrayList<>();
		// A missing date or a period that is empty or reversed yields an empty list, not an error.
		if (Objects.isNull(dateRentFrom) || Objects.isNull(dateRentTo) || !dateRentFrom.isBefore(dateRentTo)) {
			return calculations;
		}
		// The database's current date; it marks the rows and is the key saveRentalPoolCalculations
		// uses to replace a calculation made earlier on the same day.
		LocalDate calcDate = utilsEJB.getCurrentDBLocalDate();
		List<VBerthOwner> berthOwners = getRentalPoolBerthOwners(dateRentFrom, dateRentTo, nnlocationId);
		// Grouped by berth, keeping the query's order, so the rows come out berth by berth in that
		// order.
		Map<Long, List<VBerthOwner>> ownersByBerth = berthOwners.stream()
				.collect(Collectors.groupingBy(VBerthOwner::getIdPrivez, LinkedHashMap::new, Collectors.toList()));
		for (List<VBerthOwner> berthOwnerList : ownersByBerth.values()) {
			calculations.addAll(createCalculationsForBerth(berthOwnerList, dateRentFrom, dateRentTo, calcDate, nnlocationId));
		}
		// Income is collected only from berths that have a rental pool owner in the period.
		List<RentalPoolIncome> incomes = getRentalPoolIncomes(calcDate, dateRentFrom, dateRentTo, ownersByBerth.keySet());
		BigDecimal periodTotal = incomes.stream().map(RentalPoolIncome::getAmountUsed).reduce(BigDecimal.ZERO, BigDecimal::add);
		// periodNights is the meter-nights of every row, so each row's amount is periodTotal times
		// its meter-nights over this sum. With 1000 of income and rows of 30 and 90 meter-nights,
		// the rows get 250 and 750.
		BigDecimal periodNights = calculations.stream().map(VRentalPoolCalc::getMquantity).reduce(BigDecimal.ZERO, BigDecimal::add);
		// One tax, chosen from the incomes, is applied to every row.
		SDavek serviceTax = getRentalPoolServiceTax(incomes);
		for (VRentalPoolCalc calculation : calculations) {
			calculation.setPeriodTotal(periodTotal);
			calculation.setPeriodNights(periodNights);
			setAmountsToCalculation(calculation, serviceTax);
		}
		return calculations;
	}

	private List<VBerthOwner> getRentalPoolBerthOwners(LocalDate dateFrom, LocalDate dateTo, Long nnlocationId) {
		if (NumberUtils.isNotEmptyOrZero(nnlocationId)) {
			return em.createNamedQuery(VBerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE_FOR_RENTAL_POOL, VBerthOwner.class)
					.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
					.setParameter(VBerthOwner.NNLOCATION_ID, nnlocationId).getResultList();
		}
		// Without a location, ownerships with status above zero, starting before dateTo and ending
		// on or after dateFrom or not ending, on a berth type with rentalPool 'Y'. The end is
		// compared with >= because the ownership's dateTo is a day it still owns.
		return em.createQuery("SELECT B FROM VBerthOwner B, BerthOwnerType T WHERE T.id = B.type AND B.status > 0 AND "
				+ "B.dateFrom < :dateTo AND (B.dateTo IS NULL OR B.dateTo >= :dateFrom) AND T.rentalPool = 'Y' "
				+ "ORDER BY B.nnprivezNPriveza, B.idPrivez, B.dateFrom", VBerthOwner.class)
				.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo).getResultList();
	}

	/**
	 * An ownership counts from its dateFrom to its dateTo, both days included. Each night of the
	 * period is split evenly among the owners of the berth on that day.
	 */
	private List<VRentalPoolCalc> createCalculationsForBerth(List<VBerthOwner> berthOwnerList, LocalDate dateFrom, LocalDate dateTo,
			LocalDate calcDate, Long nnlocationId) {
		// Accumulates, per ownership row, its share of nights as a fraction: a night held alone
		// adds 1, a night held with one other owner adds 0.5.
		Map<VBerthOwner, BigDecimal> ownerShares = new LinkedHashMap<>();
		berthOwnerList.forEach(owner -> ownerShares.put(owner, BigDecimal.ZERO));
		// Each day in [dateFrom, dateTo) counts as one night; dateTo itself is not counted.
		for (LocalDate day = dateFrom; day.isBefore(dateTo); day = day.plusDays(1)) {
			LocalDate night = day;
			List<VBerthOwner> ownersOnDay = berthOwnerList.stream().filter(owner -> isOwnerOnDay(owner, night)).collect(Collectors.toList());
			for (VBerthOwner owner : ownersOnDay) {
				// berthNights counts whole nights held, with no splitting; the split goes only
				// into ownerShares.
				owner.setBerthNights(owner.getBerthNights() + 1);
				// Divided to 13 decimals with HALF_EVEN, so with three owners on a day each gets
				// 0.3333333333333.
				ownerShares.put(owner, ownerShares.get(owner).add(BigDecimal.ONE.divide(BigDecimal.valueOf(ownersOnDay.size()), 13, RoundingMode.HALF_EVEN)));
			}
		}
		// Every row in the list is on the same berth, so the first row's length stands for all.
		// Without a length, the settings' default is used, and zero if that is empty too, which
		// leaves the owners with no meter-nights and no amount.
		BigDecimal berthLength = Objects.nonNull(berthOwnerList.get(0).getNnprivezDolzina()) ? berthOwnerList.get(0).getNnprivezDolzina()
				: NumberUtils.zeroIfNull(settingsEJB.getBerthLengthIfNull(false));
		// Distinct owner ids with at least one night, so an owner with two ownership rows on the
		// berth counts once.
		long numberOfOwners = berthOwnerList.stream().filter(owner -> owner.getBerthNights() > 0).map(VBerthOwner::getIdLastnika).distinct().count();
		List<VRentalPoolCalc> calculations = new ArrayList<>();
		for (VBerthOwner owner : berthOwnerList) {
			// Ownership rows with no night in the period get no calculation row.
			if (owner.getBerthNights() == 0) {
				continue;
			}
			// The nights in the whole period, e.g. 30 for a 30-day month.
			owner.setTotalNights(ChronoUnit.DAYS.between(dateFrom, dateTo));
			// Berth length times the owner's share, rounded to 4 decimals: a 12 m berth held alone
			// for 15 nights and shared for 1 night gives 12 × 15.5 = 186.0000.
			owner.setmQuantity(NumberUtils.round(NumberUtils.multiply(berthLength, ownerShares.get(owner)), 4));
			VRentalPoolCalc calculation = new VRentalPoolCalc();
			calculation.setBerthOwner(owner);
			calculation.setBerthData(owner);
			calculation.setCalcDate(calcDate);
			calculation.setDateFrom(dateFrom);
			calculation.setDateTo(dateTo);
			// With a location given, every row carries it; otherwise each row takes its owner's
			// location.
			calculation.setNnlocationId(NumberUtils.isNotEmptyOrZero(nnlocationId) ? nnlocationId : owner.getNnlocationId());
			calculation.setQuantity(BigDecimal.valueOf(owner.getBerthNights()));
			calculation.setMquantity(owner.getmQuantity());
			calculation.setNrOfBerthOwners(BigDecimal.valueOf(numberOfOwners));
			calculations.add(calculation);
		}
		return calculations;
	}

	/**
	 * Both ends are included; an ownership with no dateTo has no end.
	 */
	private boolean isOwnerOnDay(VBerthOwner owner, LocalDate day) {
		return !owner.getDateFrom().isAfter(day) && (Objects.isNull(owner.getDateTo()) || !owner.getDateTo().isBefore(day));
	}

	private void setAmountsToCalculation(VRentalPoolCalc calculation, SDavek serviceTax) {
		// Zero meter-nights for the whole period gives an amount of zero instead of a division by
		// zero; otherwise periodTotal × mquantity / periodNights, rounded for the home currency.
		BigDecimal amount = NumberUtils.isEmptyOrZero(calculation.getPeriodNights()) ? BigDecimal.ZERO
				: currencyEJB.roundAmountForHomeCurrency(NumberUtils.divide(NumberUtils.multiply(calculation.getPeriodTotal(), calculation.getMquantity()),
						calculation.getPeriodNights()));
		calculation.setAmount(amount);
		Kupci owner = utilsEJB.findEntity(Kupci.class, calculation.getIdOwner());
		// An owner who is not a tax payer, or is not found, or a pool without a service tax, falls
		// to the tax found for rate zero; if none is found, the row has no tax id and a tax rate
		// of zero.
		SDavek tax = Objects.nonNull(owner) && owner.isTaxPayer() ? serviceTax : null;
		if (Objects.isNull(tax)) {
			tax = taxEJB.getTaxByStopnja(BigDecimal.ZERO);
		}
		BigDecimal taxRate = Objects.isNull(tax) ? BigDecimal.ZERO : NumberUtils.zeroIfNull(tax.getStopnja());
		calculation.setIdTax(Objects.isNull(tax) ? null : tax.getIdDavek());
		calculation.setSDavekOpis(Objects.isNull(tax) ? null : tax.getOpis());
		calculation.setAmountTax(currencyEJB.roundAmountForHomeCurrency(CommonUtils.getValueByPercentage(amount, taxRate)));
		// Without the owner record the fee is zero.
		BigDecimal feePercentage = Objects.isNull(owner) ? BigDecimal.ZERO : NumberUtils.zeroIfNull(owner.getProvizijaDelitve());
		BigDecimal amountFee = currencyEJB.roundAmountForHomeCurrency(CommonUtils.getValueByPercentage(amount, feePercentage));
		calculation.setAmountFee(amountFee);
		boolean feeTaxed = Objects.nonNull(owner) && StringUtils.getBoolFromEngStr(owner.getProvizijaDdv());
		// The fee's tax uses the service tax rate whether or not the owner is a tax payer; it
		// applies only when the owner's provizijaDdv reads as true.
		BigDecimal feeTaxRate = Objects.isNull(serviceTax) ? BigDecimal.ZERO : NumberUtils.zeroIfNull(serviceTax.getStopnja());
		calculation.setAmountTaxFee(feeTaxed ? currencyEJB.roundAmountForHomeCurrency(CommonUtils.getValueByPercentage(amountFee, feeTaxRate)) : BigDecimal.ZERO);
		if (Objects.nonNull(owner)) {
			// The tax payer value is stored on the row so the list can filter by it.
			calculation.setDavcniZavezanec(owner.getDavcniZavezanec());
		}
	}

	/**
	 * The tax of the income line with the largest amount; null without income.
	 */
	private SDavek getRentalPoolServiceTax(List<RentalPoolIncome> incomes) {
		// Lines without a tax id are not considered; the largest is chosen by absolute amount, so
		// a large negative line can decide the tax.
		return incomes.stream().filter(income -> Objects.nonNull(income.getRacunData().getIdDavek()))
				.max((a, b) -> a.getAmountUsed().abs().compareTo(b.getAmountUsed().abs()))
				.map(income -> utilsEJB.findEntity(SDavek.class, income.getRacunData().getIdDavek())).orElse(null);
	}

	/**
	 * The net of each issued, unreversed invoice line of a rental pool service on the berths,
	 * counted for the days of its service period that fall into [dateFrom, dateTo). A line already
	 * shared in a calculation of another day for an overlapping period is left out.
	 */
	private List<RentalPoolIncome> getRentalPoolIncomes(LocalDate calcDate, LocalDate dateFrom, LocalDate dateTo, java.util.Collection<Long> idPrivezList) {
		List<RentalPoolIncome> incomes = new ArrayList<>();
		// No berths means no income, and the query never gets an empty IN list.
		if (idPrivezList.isEmpty()) {
			return incomes;
		}
		// RacunData's period is compared as java.util.Date, while RentalPoolServices keeps
		// LocalDate, so both forms of the period are bound.
		Date periodFrom = DateUtils.convertLocalDateToDate(dateFrom);
		Date periodTo = DateUtils.convertLocalDateToDate(dateTo);
		// Issued, unreversed invoices whose line is for a service marked rentalPool on one of the
		// berths, with a period overlapping the calculation's. The NOT EXISTS skips lines already
		// recorded for another calcDate over an overlapping range; records of the same calcDate
		// are ignored, so recalculating on the same day still finds the lines saved earlier that
		// day.
		List<RacunData> lines = em.createQuery("SELECT R FROM RacunData R, Saldkont S, MStoritve M, MNnstomar N "
				+ "WHERE S.idSaldkont = R.idSaldkont AND M.idStoritve = R.idStoritve AND N.sifra = M.storitev "
				+ "AND N.rentalPool = 'Y' AND S.storno IS NULL AND S.sdkRnTip = :issued "
				+ "AND M.idPrivez IN :idPrivezList AND R.datumOd < :dateTo AND (R.datumDo IS NULL OR R.datumDo >= :dateFrom) "
				+ "AND NOT EXISTS (SELECT P FROM RentalPoolServices P WHERE P.idRacunData = R.idRacunData AND P.dateCalc <> :calcDate "
				+ "AND P.serviceDateFrom < :localDateTo AND P.serviceDateTo > :localDateFrom) "
				+ "ORDER BY R.idRacunData", RacunData.class)
				.setParameter("issued", SdkRnTipType.ISSUED.getCode())
				.setParameter("idPrivezList", new ArrayList<>(idPrivezList))
				.setParameter("dateFrom", periodFrom).setParameter("dateTo", periodTo)
				.setParameter("calcDate", calcDate).setParameter("localDateFrom", dateFrom).setParameter("localDateTo", dateTo)
				.getResultList();
		for (RacunData line : lines) {
			LocalDate lineFrom = DateUtils.convertDateToLocalDate(line.getDatumOd());
			LocalDate lineTo = Objects.isNull(line.getDatumDo()) ? null : DateUtils.convertDateToLocalDate(line.getDatumDo());
			BigDecimal amountUsed;
			LocalDate usedFrom;
			LocalDate usedTo;
			// A line with no end, or with an end not after its start, is a one-day item: it counts
			// in full when its start is in the period and not at all when it starts earlier.
			if (Objects.isNull(lineTo) || !lineTo.isAfter(lineFrom)) {
				if (lineFrom.isBefore(dateFrom)) {
					continue;
				}
				amountUsed = NumberUtils.zeroIfNull(line.getNeto());
				usedFrom = lineFrom;
				usedTo = lineFrom.plusDays(1);
			} else {
				// The line's period is clipped to the calculation's and its net prorated by days.
				// A line of 300 over 30 days with 10 of them in the period counts 300 × 10 / 30 =
				// 100.
				usedFrom = lineFrom.isAfter(dateFrom) ? lineFrom : dateFrom;
				usedTo = lineTo.isBefore(dateTo) ? lineTo : dateTo;
				long usedDays = ChronoUnit.DAYS.between(usedFrom, usedTo);
				// Happens when the line ends exactly on dateFrom, which the query's >= lets
				// through.
				if (usedDays <= 0) {
					continue;
				}
				amountUsed = NumberUtils.divide(NumberUtils.multiply(line.getNeto(), BigDecimal.valueOf(usedDays)),
						BigDecimal.valueOf(ChronoUnit.DAYS.between(lineFrom, lineTo)));
			}
			// usedFrom and usedTo are saved with the line in RentalPoolServices, and the NOT
			// EXISTS above reads them to keep a later calculation from counting the same days
			// again.
			incomes.add(new RentalPoolIncome(line, currencyEJB.roundAmountForHomeCurrency(amountUsed), usedFrom, usedTo));
		}
		return incomes;
	}

	/**
	 * Saves the calculation: a row not saved yet is inserted, after the unbilled calculation saved
	 * before on the same day for the same location has been removed, together with the income
	 * lines it used. With generateInvoiceSendToBooking every row gets its owner's received invoice,
	 * which goes to bookkeeping, and the invoices get their documents.
	 */
	@Override
	public void saveRentalPoolCalculations(MarinaProxy marinaProxy, List<VRentalPoolCalc> rentalPoolCalcList,
			boolean generateInvoiceSendToBooking) throws IrmException {
		if (Utils.isNullOrEmpty(rentalPoolCalcList)) {
			return;
		}
		// Rows with an id are already saved; they are not inserted again but can still get their
		// invoice below.
		List<VRentalPoolCalc> newCalculations = rentalPoolCalcList.stream().filter(calc -> Objects.isNull(calc.getIdRentalPool())).collect(Collectors.toList());
		if (!newCalculations.isEmpty()) {
			// The first new row's calcDate and period stand for all new rows, so they must all
			// come from one calculation.
			VRentalPoolCalc first = newCalculations.get(0);
			for (Long nnlocationId : newCalculations.stream().map(VRentalPoolCalc::getNnlocationId).distinct().collect(Collectors.toList())) {
				// One removal per location among the new rows; a null or zero location removes the
				// whole day's calculation.
				removePreviousCalculations(marinaProxy, first.getCalcDate(), nnlocationId);
			}
			// The incomes are found again with the calculation's arguments, and recorded after the
			// removal so the same day's records are not stored twice.
			List<RentalPoolIncome> incomes = getRentalPoolIncomes(first.getCalcDate(), first.getDateFrom(), first.getDateTo(),
					newCalculations.stream().map(VRentalPoolCalc::getIdPrivez).distinct().collect(Collectors.toList()));
			for (RentalPoolIncome income : incomes) {
				utilsEJB.insertEntity(marinaProxy, new RentalPoolServices(income.getRacunData().getIdSaldkont(), income.getRacunData().getIdRacunData(),
						income.getRacunData().getIdStoritve(), first.getCalcDate(), income.getAmountUsed(), income.getUsedFrom(), income.getUsedTo()));
			}
		}
		// Through the proxy each row commits on its own: rows saved before a failure stay, and the
		// failure goes up to the caller.
		RentalPoolEJBLocal self = context.getBusinessObject(RentalPoolEJBLocal.class);
		List<Saldkont> invoices = new ArrayList<>();
		for (VRentalPoolCalc calculation : rentalPoolCalcList) {
			Saldkont invoice = self.createOneRentalPoolCalculationInNewTransaction(marinaProxy, calculation, generateInvoiceSendToBooking);
			if (Objects.nonNull(invoice)) {
				invoices.add(invoice);
			}
		}
		// Documents are made only after every row has its invoice.
		if (!invoices.isEmpty()) {
			createRentalPoolReports(marinaProxy, invoices);
		}
	}

	/**
	 * An earlier calculation of the day that already has an invoice stops the save with
	 * IrmException, since its invoice would lose its calculation; it is checked before anything of
	 * it is deleted.
	 */
	private void removePreviousCalculations(MarinaProxy marinaProxy, LocalDate calcDate, Long nnlocationId) throws IrmException {
		TypedQuery<RentalPoolCalc> query = em.createQuery("SELECT R FROM RentalPoolCalc R WHERE R.calcDate = :calcDate"
				+ (NumberUtils.isNotEmptyOrZero(nnlocationId) ? " AND R.nnlocationId = :nnlocationId" : ""), RentalPoolCalc.class)
				.setParameter("calcDate", calcDate);
		if (NumberUtils.isNotEmptyOrZero(nnlocationId)) {
			query.setParameter("nnlocationId", nnlocationId);
		}
		List<RentalPoolCalc> previous = query.getResultList();
		if (previous.stream().anyMatch(calc -> NumberUtils.isNotEmptyOrZero(calc.getIdSaldkont()))) {
			throw new IrmException(marinaProxy.getTranslation("RENTAL_POOL") + " - " + marinaProxy.getTranslation("INVOICES_ALREADY_CREATED"));
		}
		utilsEJB.deleteEntities(marinaProxy, previous);
		if (NumberUtils.isNotEmptyOrZero(nnlocationId)) {
			// With a location, only the day's income records whose invoice line's service is on a
			// berth at that location are deleted.
			utilsEJB.deleteEntities(marinaProxy, em.createQuery("SELECT P FROM RentalPoolServices P WHERE P.dateCalc = :dateCalc AND P.idRacunData IN "
					+ "(SELECT R.idRacunData FROM RacunData R, MStoritve M, VBerthOwner B WHERE M.idStoritve = R.idStoritve "
					+ "AND B.idPrivez = M.idPrivez AND B.nnlocationId = :nnlocationId)", RentalPoolServices.class)
					.setParameter("dateCalc", calcDate).setParameter("nnlocationId", nnlocationId).getResultList());
		} else {
			utilsEJB.deleteEntities(marinaProxy, em.createNamedQuery(RentalPoolServices.QUERY_NAME_GET_ALL_BY_DATE_CALC, RentalPoolServices.class)
					.setParameter("dateCalc", calcDate).getResultList());
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Saldkont createOneRentalPoolCalculationInNewTransaction(MarinaProxy marinaProxy, VRentalPoolCalc vRentalPoolCalc,
			boolean generateInvoiceSendToBooking) {
		RentalPoolCalc rentalPoolCalc;
		// A new row is inserted with its user and database time, and its id is copied back to the
		// view row so a repeated save treats the row as saved.
		if (Objects.isNull(vRentalPoolCalc.getIdRentalPool())) {
			rentalPoolCalc = new RentalPoolCalc(vRentalPoolCalc);
			rentalPoolCalc.setUserCreate(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
			rentalPoolCalc.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
			utilsEJB.insertEntity(marinaProxy, rentalPoolCalc);
			vRentalPoolCalc.setIdRentalPool(rentalPoolCalc.getIdRentalPool());
		} else {
			rentalPoolCalc = utilsEJB.findEntity(RentalPoolCalc.class, vRentalPoolCalc.getIdRentalPool());
		}
		// Returns null when no invoice is asked for or the row already has one, so saving the same
		// rows again makes no second invoice.
		if (!generateInvoiceSendToBooking || NumberUtils.isNotEmptyOrZero(rentalPoolCalc.getIdSaldkont())) {
			return null;
		}
		Saldkont invoice = createRentalPoolOwnerReceivedInvoice(marinaProxy, rentalPoolCalc);
		rentalPoolCalc.setIdSaldkont(invoice.getIdSaldkont());
		utilsEJB.updateEntity(marinaProxy, rentalPoolCalc);
		vRentalPoolCalc.setIdSaldkont(invoice.getIdSaldkont());
		vRentalPoolCalc.setSaldkontNRacuna(invoice.getNRacuna());
		// Writes the invoice and the calculation before bookkeeping reads them.
		em.flush();
		try {
			bookkeepingEJB.generateRecordsForSaldkont(marinaProxy, invoice.getIdSaldkont(), invoice);
		} catch (IrmException e) {
			// A bookkeeping failure is only logged; the invoice and calculation still commit,
			// unrecorded.
			Logger.log("Rental pool invoice " + invoice.getIdSaldkont() + " not recorded: " + e.getMessage());
		}
		return invoice;
	}

	/**
	 * The owner's received invoice over his share (net plus tax) for the calculation period, with
	 * one line; the fee is not on it, bookkeeping records it from the calculation.
	 */
	@Override
	public Saldkont createRentalPoolOwnerReceivedInvoice(MarinaProxy marinaProxy, RentalPoolCalc rentalPoolCalc) {
		// Without a record type for RENTAL_POOL, its code is used as the invoice type and no
		// record entry is made below.
		Nknjizba recordType = knjizbaEJB.getNknjizbaBySaldkont(Nknjizba.NknjizbaType.RENTAL_POOL.getCode());
		String vrstaRacuna = Objects.nonNull(recordType) ? recordType.getSaldkont() : Nknjizba.NknjizbaType.RENTAL_POOL.getCode();
		BigDecimal neto = NumberUtils.zeroIfNull(rentalPoolCalc.getAmount());
		BigDecimal tax = NumberUtils.zeroIfNull(rentalPoolCalc.getAmountTax());
		// Gross is the share plus its tax, e.g. 250 net and 50 tax give 300; the fee is not
		// subtracted.
		BigDecimal bruto = neto.add(tax);
		// The invoice is dated on the calculation date, or today when it has none.
		Date invoiceDate = DateUtils.convertLocalDateToDate(Objects.nonNull(rentalPoolCalc.getCalcDate()) ? rentalPoolCalc.getCalcDate() : utilsEJB.getCurrentDBLocalDate());
		String currency = settingsEJB.getHomeCurrency(true);

		Saldkont saldkont = new Saldkont();
		// A null counter leaves the invoice without a number.
		SKljuciCounter counter = saldkontEJB.getInvoiceCounterByType(marinaProxy, vrstaRacuna, invoiceDate, null);
		if (Objects.nonNull(counter)) {
			saldkont.setNRacuna(counter.getCounterFormattedValue());
			saldkont.setCounter(counter.getCounter());
		}
		saldkont.setVrstaRacuna(vrstaRacuna);
		saldkont.setSdkRnTip(SdkRnTipType.RECEIVED.getCode());
		saldkont.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		saldkont.setIdKupca(rentalPoolCalc.getIdOwner());
		saldkont.setNnlocationId(rentalPoolCalc.getNnlocationId());
		saldkont.setDatum(invoiceDate);
		saldkont.setDatumOrg(invoiceDate);
		saldkont.setZnesek(bruto);
		saldkont.setZaPlacilo(bruto);
		saldkont.setProtivrednost(bruto);
		saldkont.setPorabljeno(BigDecimal.ZERO);
		saldkont.setDavekNaStoritve(tax);
		saldkont.setDavekNaMaterial(BigDecimal.ZERO);
		saldkont.setZaprto("0");
		saldkont.setValutaRn(currency);
		saldkont.setValutaPl(currency);
		// Rates of 1 because the invoice is in the home currency.
		saldkont.setTecajValute(BigDecimal.ONE);
		saldkont.setTecajPreracun(BigDecimal.ONE);
		saldkont.setKomentar(new StringBuilder(marinaProxy.getTranslation("RENTAL_POOL")).append(" ")
				.append(rentalPoolCalc.getDateFrom()).append(" - ").append(rentalPoolCalc.getDateTo()).toString());
		// The invoice is inserted first; its id is needed by the owner balance entry and the line.
		saldkontEJB.insertSaldkont(marinaProxy, saldkont);
		ownerBalanceEJB.insertSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), saldkont.getIdKupca());

		SDavek sDavek = Objects.isNull(rentalPoolCalc.getIdTax()) ? null : utilsEJB.findEntity(SDavek.class, rentalPoolCalc.getIdTax());
		RacunData racunData = new RacunData();
		racunData.setIdSaldkont(saldkont.getIdSaldkont());
		racunData.setNRacuna(saldkont.getNRacuna());
		racunData.setKolicina(BigDecimal.ONE);
		racunData.setCenabd(neto);
		racunData.setNeto(neto);
		racunData.setZnDavka(tax);
		racunData.setZnesek(bruto);
		racunData.setPopust(BigDecimal.ZERO);
		racunData.setIdDavek(rentalPoolCalc.getIdTax());
		// The line's rate comes from the calculation's tax, zero when it has none.
		racunData.setDavStopnja(Objects.isNull(sDavek) ? BigDecimal.ZERO : sDavek.getStopnja());
		racunData.setZapSt(1);
		racunData.setTip(SdkRnTipType.RECEIVED.getCode());
		racunData.setDatumOd(DateUtils.convertLocalDateToDate(rentalPoolCalc.getDateFrom()));
		racunData.setDatumDo(DateUtils.convertLocalDateToDate(rentalPoolCalc.getDateTo()));
		racunData.setKomentar(saldkont.getKomentar());
		invoiceDataEJB.insertRacunData(marinaProxy, racunData);
		// Writes the invoice and its line before the record entry is made from them.
		em.flush();
		if (Objects.nonNull(recordType)) {
			knjizbaEJB.insertSaldkontKnjizbaForInvoice(marinaProxy, saldkont.getIdSaldkont(), recordType.getPkontoDom(), null);
		}
		return saldkont;
	}

	@Override
	public void createRentalPoolReports(MarinaProxy marinaProxy, List<Saldkont> saldkontRentalPoolReceivedList) {
		// Through the proxy each document gets its own transaction.
		RentalPoolEJBLocal self = context.getBusinessObject(RentalPoolEJBLocal.class);
		for (Saldkont saldkont : saldkontRentalPoolReceivedList) {
			// A document that cannot be made (no report for the record type) only rolls back its
			// own transaction; the invoices stay and their documents can be made later.
			try {
				self.createRentalPoolReportInNewTransaction(marinaProxy, saldkont);
			} catch (RuntimeException e) {
				Logger.log("Rental pool invoice document " + saldkont.getIdSaldkont() + ": " + e.getMessage());
			}
		}
	}

	/**
	 * A failed document is logged and does not undo the invoice.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createRentalPoolReportInNewTransaction(MarinaProxy marinaProxy, Saldkont saldkont) {
		try {
			saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, saldkont);
		} catch (InternalException e) {
			Logger.log("Rental pool invoice document " + saldkont.getIdSaldkont() + ": " + e.getMessage());
		}
	}

	@Override
	public RentalPoolCalc getRentalPoolCalcByIdSaldkont(MarinaProxy marinaProxy, Long idSaldkont) {
		// The first calculation with this invoice id, or null.
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery(RentalPoolCalc.QUERY_NAME_GET_BY_ID_SALDKONT, RentalPoolCalc.class)
				.setParameter("idSaldkont", idSaldkont));
	}

	@Override
	public void createRentalPoolInvoiceReports(MarinaProxy marinaProxy, List<Long> selectedForCombinedReportIdList) {
		// Null ids are dropped and duplicates removed before the documents are made.
		saldkontReportCallerEJB.createAndSaveSaldkontReportsFromIdList(marinaProxy, null,
				selectedForCombinedReportIdList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList()), false, null);
	}

	/**
	 * One invoice line's income counted in a calculation, with the days it was counted for.
	 */
	private static class RentalPoolIncome {
		private final RacunData racunData;
		private final BigDecimal amountUsed;
		private final LocalDate usedFrom;
		private final LocalDate usedTo;

		RentalPoolIncome(RacunData racunData, BigDecimal amountUsed, LocalDate usedFrom, LocalDate usedTo) {
			this.racunData = racunData;
			this.amountUsed = amountUsed;
			this.usedFrom = usedFrom;
			this.usedTo = usedTo;
		}

		RacunData getRacunData() {
			return racunData;
		}

		BigDecimal getAmountUsed() {
			return amountUsed;
		}

		LocalDate getUsedFrom() {
			return usedFrom;
		}

		LocalDate getUsedTo() {
			return usedTo;
		}
	}
}
