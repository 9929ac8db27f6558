package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import si.galsavo.common.data.BooleanData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

/**
 * Stateless bean that prices a service over a date range, with one method per price type. Each
 * method walks the price lists found for the range and adds one priced row per usable list.
 */
@Stateless
@LocalBean
public class CenikEJB implements CenikEJBLocal {
	
	private PriceData getPriceDataForYearlyNightsPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		
		PriceData priceData = new PriceData();
		// When a continuation date is passed in, price lists are looked up from that date instead
		// of the request start. This value is fixed before the loop and not moved forward inside
		// it.
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			// The start is computed before the end, and both helpers get the previous list's start
			// and end. Swapping these two lines would feed the end helper a stale start.
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			
			// A list that gets no start date adds nothing to the result.
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			// The start carries over between lists. After the first list, counting resumes where
			// the previous list's whole years ended.
			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numYears = Utils.getNumOfYearsBetweenDates(newStartDate, priceEnd);
			// Only whole years are counted. For example, 2.5 years between start and end gives
			// quantity 2, and the next start moves 2 years on.
			dateFromForNextCalc = Utils.addYearsToDateAndReturnNewDate(newStartDate, numYears);
			
			BigDecimal kolicina = new BigDecimal(numYears);
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		// The date after the last whole year counted is returned for the next calculation.
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}
	
	/**
	 * The quantity is counted over the whole request, from the start to the request end, not over
	 * each list's own range.
	 */
	private PriceData getPriceDataForPeriodRoudupPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			// A duration of 0 is treated like no duration, which also avoids dividing by zero.
			if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
				kolicina = new BigDecimal(getNumberOfDaysBetweenDates(DateUtils.convertDateToLocalDate(newStartDate), 
						DateUtils.convertDateToLocalDate(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())), true, true));
				// This rounds up to whole periods. For example, 10 days with a duration of 7 gives
				// 10/7 = 1.43, which truncates to 1 and is raised to 2.
				BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
				kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
				if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			} else {
				// One day is added to the end so the end day falls inside the range. A stay ending
				// on the last day of a month then reaches the next month's first day.
				int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate, Utils.addDaysToCurrentDateAndReturnNewDate(
						DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), 1));
				// Only the month branch moves the continuation date. With a duration set, it keeps
				// the value passed in.
				dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);
				
				kolicina = new BigDecimal(numMonths);
				// A partial month left over adds one period. A request starting and ending on the
				// same day is charged one period even when no whole month fits.
				if(dateFromForNextCalc.before(
						DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()))
						|| (priceSelectData.getDatumOd().equals(priceSelectData.getDatumDo()))) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			}
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}
	
	private PriceData getPriceDataForPeriodRoundupNightlyPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
				kolicina = new BigDecimal(getNumberOfDaysBetweenDates(DateUtils.convertDateToLocalDate(newStartDate), 
						DateUtils.convertDateToLocalDate(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())),
						false, true));
				BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
				kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
				if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			} else {
				// Nightly variant: the months are counted to the end date itself, without the
				// extra day, so the last day is not counted as a night.
				int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate, 
						DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()));
				dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);
				
				kolicina = new BigDecimal(numMonths);
				if(dateFromForNextCalc.before(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())) || priceSelectData.getDatumOd().equals(priceSelectData.getDatumDo())) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			}
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}
	
	/**
	 * Whole periods of the category duration are charged as periods, and the days left over are
	 * charged pro rata.
	 */
	private PriceData getPriceDataForMonthlyProrataPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc) throws IrmException {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		int prorataPeriods = 0;
		int prorataDays = 0;
		Long priceDivideBy = 1L;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = 
				getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), priceSelectData.getTimekat(), 
						priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		
		for(MPriceList priceList : priceLists) {		
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			
			Integer trajanje = category.getTrajanje();
			// With no duration, each month is one period.
			if(trajanje == null) {
				trajanje = 1;
			}
			prorataPeriods = Utils.getNumOfMonthsBetweenDates(newStartDate, 
					Utils.addDaysToCurrentDateAndReturnNewDate(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), 1));
			
			// Integer division drops any partial period. For example, 7 months with a duration of
			// 3 gives 2 periods, and the start moves on by 6 months.
			prorataPeriods = prorataPeriods / trajanje;
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, prorataPeriods * trajanje);
			newStartDate = dateFromForNextCalc;
						
			// The remainder is counted only while the moved start is on or before the end. A start
			// equal to the end still gives a day count.
			if(newStartDate.before(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())) || newStartDate.equals(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()))) {
				prorataDays = getNumberOfDaysBetweenDates(newStartDate, DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), 
						true, true);
			}
			
			kolicina = new BigDecimal(prorataDays);
			// The price is divided by this day count, so the leftover days are charged as a share
			// of one period.
			priceDivideBy = getNumberOfDaysForProrataPrice(newStartDate, category.getTrajanje());
			
			PriceData tempPriceData = 
					getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), 
							priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			tempPriceData.setPriceDivideBy(priceDivideBy);
			tempPriceData.setProrataPeriods(prorataPeriods);
			tempPriceData.setProrataDays(prorataDays);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}
	
	private PriceData getPriceDataForMonthlyProrataNightlyPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc) throws IrmException {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		int prorataPeriods = 0;
		int prorataDays = 0;
		Long priceDivideBy = 1L;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {			
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			
			Integer trajanje = category.getTrajanje();
			if(trajanje == null) {
				trajanje = 1;
			}

			prorataPeriods = Utils.getNumOfMonthsBetweenDates(newStartDate, 
					DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()));
			
			// Rounding down here matches integer division for non-negative month counts. For
			// example, 5 months with a duration of 2 gives 2 periods.
			prorataPeriods = NumberUtils.trunc(new BigDecimal(prorataPeriods).divide(new BigDecimal(trajanje), 0, RoundingMode.DOWN));
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, prorataPeriods * trajanje);
			newStartDate = dateFromForNextCalc;
						
			// Nightly variant: the remainder is counted only when the moved start is strictly
			// before the end. No night follows the end day.
			if(newStartDate.before(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()))) {
				prorataDays = getNumberOfDaysBetweenDates(newStartDate, DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()),
						false, DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()).equals(dateFromForNextCalc));
			}
			
			kolicina = new BigDecimal(prorataDays);
			priceDivideBy = getNumberOfDaysForProrataPrice(newStartDate, category.getTrajanje());
			
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			tempPriceData.setPriceDivideBy(priceDivideBy);
			tempPriceData.setProrataPeriods(prorataPeriods);
			tempPriceData.setProrataDays(prorataDays);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}
	
	/**
	 * The quantity scales the amounts directly, so the summed result is returned with quantity 1.
	 * The continuation date is passed back unchanged.
	 */
	private PriceData getPriceDataForPeriodProrataPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			// Whether nights or days are counted comes from the request here, not from the price
			// type.
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, priceSelectData.getNightsPrice());
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, priceSelectData.getNightsPrice());
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			// The quantity is computed from this list's own start and end, so each list charges
			// only its part of the range.
			kolicina = getKolicinaForPeriodProrataPrice(priceStart, priceEnd, category, priceSelectData.getNightsPrice());
			
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setBrutoDomaca(NumberUtils.multiply(tempPriceData.getBrutoDomaca(), kolicina));
			tempPriceData.setBrutoTuja(NumberUtils.multiply(tempPriceData.getBrutoTuja(), kolicina));
			tempPriceData.setNetoDomaca(NumberUtils.multiply(tempPriceData.getNetoDomaca(), kolicina));
			tempPriceData.setNetoTuja(NumberUtils.multiply(tempPriceData.getNetoTuja(), kolicina));
			priceData = sumPriceData(tempPriceData, priceData, false, false);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		priceData.setKolicina(BigDecimal.ONE);
		return priceData;
	}
	
}
