package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import si.galsavo.common.data.BooleanData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

/**
 * Stateless bean that prices a service over a requested period, one method per price type. Each
 * method walks the matching price lists in order and adds up a quantity per list. It returns the
 * date where the next calculation should resume, so periods can be chained.
 */
@Stateless
@LocalBean
public class CenikEJB implements CenikEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;

	/**
	 * Falls back to the price list with id 1 when no list matches the service, category and
	 * period. Callers therefore always get a list back unless that entity lookup itself yields
	 * nothing. The category is passed as null here, unlike the per-type methods.
	 */
	private MPriceList getDefaultPriceList(PriceSelectData priceSelectData, String timekat) {
		MPriceList priceList = null;
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), timekat, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(),
				priceSelectData.getLocationId(), priceSelectData, null);

        if (!priceLists.isEmpty()) {
        	priceList = priceLists.get(0);
        } else {
        	priceList = utilsEJB.findEntity(MPriceList.class, 1L);
        }

		return priceList;
	}

	/**
	 * Quantity is counted in whole hours, from the requested start time (or the resume point) up
	 * to the end of each price list's validity or the requested end, whichever is earlier.
	 */
	private PriceData getPriceDataForHourlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		// When resuming, the lists are clipped from the resume date rather than the requested
		// start. The lists themselves are still fetched for the whole requested period.
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			// The previous list's start and end are fed back in, so the helpers see the lists in
			// sequence. The order of the returned list matters.
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			// A list that yields no start date contributes nothing and leaves the resume point
			// unchanged.
			if (Objects.isNull(priceStart)) {
				continue;
			}

			// Unlike the day-based types, the hourly type starts from the requested start time,
			// not from the price list's start date. This keeps the time of day.
			LocalDateTime newStartDate = dateFromForNextCalc == null ? priceSelectData.getDateTimeFrom()
					: DateUtils.convertDateToLocalDateTime(dateFromForNextCalc);
			// The cut-off is midnight after the list's last day, capped by the requested end. With
			// priceEnd on 10 Jun and a requested end of 12 Jun 09:00, the cut-off is 11 Jun 00:00.
			LocalDateTime timeTo = DateUtils.convertDateToLocalDate(priceEnd).plusDays(1l).atStartOfDay()
					.isBefore(priceSelectData.getDateTimeTo())
							? DateUtils.convertDateToLocalDate(priceEnd).plusDays(1l).atStartOfDay()
							: priceSelectData.getDateTimeTo();
			long numHours;

			if (Objects.nonNull(category.getBufferAmount())) {
				numHours = DateUtils.getWholeHoursBetweenLocalDateTimesWithMinuteBuffer(newStartDate, timeTo,
						category.getBufferAmount());
			} else {
				// toHours truncates, so 5 h 40 min counts as 5. The remaining 40 minutes stay
				// before the resume point set below.
				numHours = Duration.between(newStartDate, timeTo).toHours();
			}
			// The resume point advances by whole hours only, so the next list starts exactly where
			// this one's billed hours end.
			LocalDateTime nextDateTime = newStartDate.plusHours(numHours);
			dateFromForNextCalc = DateUtils.convertLocalDateTimeToDate(nextDateTime);
			
			BigDecimal kolicina = new BigDecimal(numHours);
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			// The hourly type sums with different flags than every other type.
			priceData = sumPriceData(tempPriceData, priceData, true, false);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Quantity is in days. A positive category duration caps how many days one list may bill.
	 */
	private PriceData getPriceDataForDailyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			// The first list starts at its own clipped start date. Later lists continue from where
			// the previous list stopped.
			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numDays = getNumberOfDaysBetweenDates(newStartDate, priceEnd, true, true);
			BigDecimal kolicina = new BigDecimal(numDays);
			int duration = category.getTrajanje() == null ? 0 : category.getTrajanje().intValue();
			// A duration of null or 0 means no cap. With 10 days available and a duration of 7,
			// the quantity is 7 and the next calculation resumes 7 days after the start. The
			// remaining 3 days are left for a later call.
			if (duration < numDays && duration > 0) {
				kolicina = new BigDecimal(duration);
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, duration);
			} else {
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, numDays);
			}

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Nights variant of the day calculation. The start/end helpers are called with the nights flag
	 * set to true.
	 */
	private PriceData getPriceDataForNightlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();
		// If no price list applies, the result still carries a quantity of 1, unlike the other
		// types, which return an empty PriceData.
		priceData.setKolicina(BigDecimal.ONE);

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, true);
			
			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numDays = getNumberOfDaysBetweenDates(newStartDate, priceEnd, false, priceSelectData.getDatumOd().equals(dateFromForNextCalc));
			BigDecimal kolicina = new BigDecimal(numDays);
			int duration = category.getTrajanje() == null ? 0 : category.getTrajanje().intValue();
			
			// Same duration cap as the daily type. Without a cap, the resume point advances by the
			// full number of nights counted.
			if (duration < numDays && duration > 0) {
				kolicina = new BigDecimal(duration);
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, duration);
			} else {
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, numDays);
			}
			
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Quantity is in whole weeks. The resume point moves by whole weeks, so a leftover part week
	 * is left for a later call.
	 */
	private PriceData getPriceDataForWeeklyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			// One day is added to the list's last day so the helper gets the day after the period.
			// With priceEnd on 14 Jun it receives 15 Jun.
			int numWeeks = Utils.getNumOfWeeksBetweenDates(newStartDate,
					Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1));
			dateFromForNextCalc = Utils.addWeeksToDateAndReturnNewDate(newStartDate, numWeeks);
			BigDecimal kolicina = new BigDecimal(numWeeks);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Nights variant of the weekly type. The list's end date is passed as is, without the extra
	 * day the weekly type adds.
	 */
	private PriceData getPriceDataForWeeklyNightsPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, true);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			// No day is added here, in contrast to the weekly type, because nights end on the last
			// date rather than after it.
			int numWeeks = Utils.getNumOfWeeksBetweenDates(newStartDate, priceEnd);
			dateFromForNextCalc = Utils.addWeeksToDateAndReturnNewDate(newStartDate, numWeeks);

			BigDecimal kolicina = new BigDecimal(numWeeks);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}

		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Quantity is in whole months. The resume point is the start plus that many months.
	 */
	private PriceData getPriceDataForMonthlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			// As with weeks, the day after the list's last day is passed, for example 1 Jul when
			// priceEnd is 30 Jun.
			int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate,
					Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1));
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);
			BigDecimal kolicina = new BigDecimal(numMonths);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Nights variant of the monthly type. The list end is passed without the extra day.
	 */
	private PriceData getPriceDataForMonthlyNightsPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, true);
			
			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate, priceEnd);
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);

			BigDecimal kolicina = new BigDecimal(numMonths);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}

		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Quantity is in whole years. The resume point is the start plus that many years.
	 */
	private PriceData getPriceDataForYearlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			// The day after the list's last day is passed, for example 1 Jan when priceEnd is 31
			// Dec.
			int numYears = Utils.getNumOfYearsBetweenDates(newStartDate,
					Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1));
			dateFromForNextCalc = Utils.addYearsToDateAndReturnNewDate(newStartDate, numYears);
			BigDecimal kolicina = new BigDecimal(numYears);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			// Each list's quantity and price are folded into the running total, which replaces the
			// accumulator on every pass.
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		// If no list applied, the incoming resume date is passed back unchanged.
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

}
