package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.enums.PriceType;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.utils.data.CenikParamData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

@Stateless
@LocalBean
public class CenikEJB implements CenikEJBLocal {

	@EJB
	private KategorijeEJBLocal kategorijeEJB;

	/**
	 * Adds tempPriceData's amounts into priceData, multiplied by tempPriceData's quantity when
	 * multiplyKolicina is set. Unit prices are overwritten on every call, so the last one added
	 * wins. The price list id is kept from the first call that supplies one.
	 */
	private PriceData sumPriceData(PriceData tempPriceData, PriceData priceData, boolean sumKolicina, boolean multiplyKolicina) {
		priceData.addBrutoDomaca(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getBrutoDomaca(), tempPriceData.getKolicina()) 
						: tempPriceData.getBrutoDomaca());
		priceData.addBrutoTuja(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getBrutoTuja(), tempPriceData.getKolicina()) 
						: tempPriceData.getBrutoTuja());
		priceData.addNetoDomaca(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getNetoDomaca(), tempPriceData.getKolicina()) 
						: tempPriceData.getNetoDomaca());
		priceData.addNetoTuja(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getNetoTuja(), tempPriceData.getKolicina()) 
						: tempPriceData.getNetoTuja());
		
		// Totals that were already multiplied must not be multiplied by the quantity again
		// downstream.
		priceData.setMultiplyQuantity(!multiplyKolicina);
		priceData.setBrutoDomacaPrice(tempPriceData.getBrutoDomaca());
		priceData.setBrutoTujaPrice(tempPriceData.getBrutoTuja());
		priceData.setNetoDomacaPrice(tempPriceData.getNetoDomaca());
		priceData.setNetoTujaPrice(tempPriceData.getNetoTuja());
		priceData.addKolicina(sumKolicina ? tempPriceData.getKolicina() : BigDecimal.ZERO);
		priceData.addPriceDivideBy(tempPriceData.getPriceDivideBy());
		priceData.addProrataDays(tempPriceData.getProrataDays());
		priceData.addProrataPeriods(tempPriceData.getProrataPeriods());
		if(Objects.isNull(priceData.getIdPricelist())) {
			priceData.setIdPricelist(tempPriceData.getIdPricelist());
		}
		// When quantities are not summed, the result still carries a quantity of 1 as long as any
		// input had a nonzero quantity.
		if(NumberUtils.isEmptyOrZero(priceData.getKolicina()) && NumberUtils.isNotEmptyOrZero(tempPriceData.getKolicina())) {
			priceData.setKolicina(BigDecimal.ONE);
		}
		return priceData;
	}
	
	/**
	 * A failed lookup yields an empty PriceData with no price list id set.
	 */
	private PriceData getPriceDataFilledWithPrice(MarinaProxy marinaProxy, String storitev, String kat, String katSifra, Long nnLocationId, Long idPricelist) {
		PriceData priceData = null;
		try {
			priceData = getPriceForTypeNull(marinaProxy, storitev, kat, katSifra, nnLocationId, idPricelist);
			priceData.setIdPricelist(idPricelist);
		} catch (IrmException e) {
			priceData = new PriceData();
		}
		return priceData;
	}
	
	/**
	 * The row is added only if the bruto price matching the service's starting price type is
	 * nonzero: foreign for BRUTO_TUJA, domestic otherwise. A null category description becomes the
	 * text "null" in the comment.
	 */
	private void setPriceDataValuesAndAddToList(MNnstomar service, List<PriceData> priceDataList, PriceData priceData, MNnkateg category, BigDecimal kolicina) {
		priceData.setKolicina(kolicina);
		priceData.setKomentar(new StringBuilder(String.valueOf(category.getOpis())).append(": ").toString());
		
		MNnstomar.ZacetnaCenaType zacetnaCenaType = MNnstomar.ZacetnaCenaType.fromCode(service.getZacetnaCena());		
		boolean brutoForeignPrice = zacetnaCenaType == MNnstomar.ZacetnaCenaType.BRUTO_TUJA;
		
		boolean nonNullPrice = 
				(!brutoForeignPrice && NumberUtils.isNotEmptyOrZero(priceData.getBrutoDomacaPrice())) 
			 || (brutoForeignPrice && NumberUtils.isNotEmptyOrZero(priceData.getBrutoTujaPrice()));
		if(nonNullPrice) {
			priceDataList.add(priceData);
		}
	}
	
	/**
	 * Splits the requested range into calendar-year slices and prices each dated category against
	 * each price list that overlaps a slice. For example, 2023-12-20 to 2024-01-10 becomes
	 * 2023-12-20..2023-12-31 and 2024-01-01..2024-01-10. Categories without both dates are
	 * skipped, and a missing end date makes it a single-day request.
	 */
	private List<PriceData> getPriceListDataFromCategoriesLimitiedByDateRanges(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws InternalNRException {
		List<MNnkateg> categoryList = kategorijeEJB.getMNnkategListBySifraSklopaOrderedBySort(priceSelectData.getService().getTimekat());
		
		priceSelectData.setDatumOd(priceSelectData.getDatumOd());
		priceSelectData.setDatumDo(priceSelectData.getDatumDo());
		if (Objects.isNull(priceSelectData.getDatumDo())) {
			priceSelectData.setDatumDo(priceSelectData.getDatumOd());
		}
		
		int startYear = priceSelectData.getDatumOd().getYear();
		int endYear = priceSelectData.getDatumDo().getYear();
		// Accumulates positive quantities across all years, categories and price lists, and is
		// passed on to the nightly and daily helpers.
		BigDecimal sumKolicina = BigDecimal.ZERO;
		
		CenikParamData cenikParam = new CenikParamData();
		List<PriceData> pricesList = new ArrayList<>();
		
		for (int year = startYear; year <= endYear; year++) {
			Date yearStart = DateUtils.convertLocalDateToDate(LocalDate.of(year, 1, 1));
			Date yearEnd = DateUtils.convertLocalDateToDate(LocalDate.of(year, 12, 31));
			
			Date yearDateFrom = 
					DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()).before(yearStart) 
						? yearStart 
						: DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd());
			
			Date yearDateTo = 
					DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()).after(yearEnd)
						? yearEnd
						: DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo());

			List<MPriceList> priceLists = getAllPriceListsForServiceAndPeriod(priceSelectData.getService().getSifra(), 
					DateUtils.convertDateToLocalDate(yearDateFrom), 
					DateUtils.convertDateToLocalDate(yearDateTo), priceSelectData.getLocationId());
			
			for(MNnkateg category : categoryList) {
				//only categories with a date range are handled here
				if(Objects.isNull(category.getDatumOd()) || Objects.isNull(category.getDatumDo())) {
					continue;
				}
				
				for (MPriceList priceList : priceLists) {
					Date priceStart = null;
					Date priceEnd = null;
					
					// The start is resolved first with null bounds. The end call then receives
					// that start, so these two lines must stay in this order.
					priceStart = DateUtils.convertLocalDateToDate(getPriceListStartDate(priceList, DateUtils.convertDateToLocalDate(yearDateFrom), DateUtils.convertDateToLocalDate(yearDateTo), DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), false));
					priceEnd = DateUtils.convertLocalDateToDate(getPriceListEndDate(priceList, DateUtils.convertDateToLocalDate(yearDateFrom), DateUtils.convertDateToLocalDate(yearDateTo), DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), false));
					
					// A price list with no resolvable start aborts the whole calculation instead
					// of being skipped.
					if(Objects.isNull(priceStart)) {
						throw new InternalNRException("Internal error: Price list data in period not found!");
					}
					
					BigDecimal kolicina = null;
					PriceType priceType = PriceType.fromString(category.getPriceType());
					
					if(Objects.isNull(priceEnd)) {
						priceEnd = priceStart;
					}
					
					// If this slice ends on the requested end date, that date is the departure and
					// is used as is. Otherwise one day is added so the night leading into the next
					// slice is counted. A stay ending 10 Jan gives a slice ending 31 Dec a compare
					// date of 1 Jan.
					Date compareDateToNightly = DateUtils.convertDateToLocalDate(priceEnd).equals(priceSelectData.getDatumDo())
							? priceEnd
							: Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1);
					
					switch (priceType) {
					case NIGHTLY:
						if(priceStart.equals(compareDateToNightly)) {
							kolicina = BigDecimal.ZERO;
						} else {
							kolicina = getKolicinaForNightlyPriceByDateRange(yearStart, priceStart, compareDateToNightly, category, sumKolicina);
						}
						break;
					case NIGHTLY_DAILY:
						// A duration of zero counts as no duration and gives a fixed quantity of
						// 1. Otherwise nights are divided by the duration, so 14 nights with 7
						// gives 2.
						if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
							if(priceStart.equals(compareDateToNightly)) {
								kolicina = BigDecimal.ZERO;
							} else {
								kolicina = getKolicinaForNightlyPriceByDateRange(yearStart, priceStart, compareDateToNightly, category, sumKolicina);
								if(NumberUtils.isBiggerThanZero(kolicina)) {
									kolicina = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
								}
							}
						} else {
							kolicina = BigDecimal.ONE;
						}
						break;
					case NIGHTLY_NOT_WEEKEND:
						if(priceStart.equals(compareDateToNightly)) {
							kolicina = BigDecimal.ZERO;
						} else {
							kolicina = getNumberOfNotWeekendNightsByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(compareDateToNightly), category, yearStart);
						}
						break;
					case NIGHTLY_WEEKEND:
						if(priceStart.equals(compareDateToNightly)) {
							kolicina = BigDecimal.ZERO;
						} else {
							kolicina = getNumberOfWeekendNightsByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(compareDateToNightly), category, yearStart);
						}
						break;
					case DAILY:
						// Only dated categories reach this point, so the helper always takes its
						// overlap branch and sumKolicina does not reduce the result.
						kolicina = getKolicinaForDailyPriceByDateRange(yearStart, priceStart, priceEnd, category, sumKolicina);
						break;
					case DAILY_NOT_WEEKEND:
						kolicina = getNumberOfNotWeekendDaysByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), category, yearStart);
						break;
					case DAILY_WEEKEND:
						kolicina = getNumberOfWeekendDaysByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), category, yearStart);
						break;
					case PERIODIC_FAIR:
						// Only in the last year, for nights pricing, and when both the year slice
						// and the price list end on the requested end date, is the end moved back
						// a day so the departure day is not charged.
						if(year == endYear && priceSelectData.getNightsPrice() 
								&& priceSelectData.getDatumDo().equals(DateUtils.convertDateToLocalDate(yearDateTo))
								&& priceSelectData.getDatumDo().equals(DateUtils.convertDateToLocalDate(priceEnd))) {
							kolicina = getKolicinaForMonthlyFairPriceByDateRange(yearStart, priceStart, Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, -1), category, cenikParam);
						} else {
							kolicina = getKolicinaForMonthlyFairPriceByDateRange(yearStart, priceStart, priceEnd, category, cenikParam);
						}
						break;
					case PERIODIC_MONTHLY:
						// Uses the whole requested range, not this price list slice, so every year
						// and price list repeats the same quantity.
						kolicina = getKolicinaForMonthlyPriceByDateRange(yearStart, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), category, false);
						break;
					case PERIODIC_MONTHLY_ROUNDED:
						// Rounds up to whole periods. For example, 45 days with a duration of 30
						// gives 1.5, which becomes 2.
						if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
							kolicina = new BigDecimal(getNumberOfDaysBetweenDates(priceStart, priceEnd, true, true));
							BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
							kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
							if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
								//round up
								kolicina = kolicina.add(BigDecimal.ONE);
							}
						} else {
							kolicina = getKolicinaForMonthlyPriceByDateRange(yearStart, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), category, true);
						}
						break;
					case PERIODIC_MONTHLY_ROUNDED_NIGHTS:
						if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
							kolicina = new BigDecimal(getNumberOfDaysBetweenDates(priceStart, priceEnd, false, true));
							BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
							kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
							if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
								//round up
								kolicina = kolicina.add(BigDecimal.ONE);
							}
						} else {
							// Uses the price list slice, unlike PERIODIC_MONTHLY_NIGHTS below,
							// which uses the whole requested range.
							kolicina = getKolicinaForMonthlyNightsPriceByDateRange(yearStart, DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), category, true);
						}
						break;
					case PERIODIC_MONTHLY_NIGHTS:
						kolicina = getKolicinaForMonthlyNightsPriceByDateRange(yearStart, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), category, false);
						break;
					default:
						kolicina = BigDecimal.ONE;
						break;
					}					
					// Null and negative quantities are left out of the running sum.
					if(NumberUtils.isBiggerThanZero(NumberUtils.zeroIfNull(kolicina))) {
						sumKolicina = sumKolicina.add(NumberUtils.zeroIfNull(kolicina));
					}
					
					// BigDecimal.equals compares scale too, so only a zero of scale 0 is skipped
					// here. Negative quantities still produce a price row.
					if (!kolicina.equals(BigDecimal.ZERO)) {
						PriceData priceData = getPriceDataFilledWithPrice(
								marinaProxy, 
								priceSelectData.getService().getSifra(), 
								priceSelectData.getKat(), 
								category.getSifra(), 
								priceSelectData.getLocationId(), 
								priceList.getIdPricelist());
						
						priceData.setVrsta(priceSelectData.getVrsta());
						
						setPriceDataValuesAndAddToList(priceSelectData.getService(), pricesList, priceData, category, kolicina);
					}
				}
			}			
		}
		return pricesList;
	}

	/**
	 * Quantity for daily prices: the overlap with the category date range if the category has one,
	 * otherwise the days between start and end date not yet counted in sumKolicina
	 */
	private BigDecimal getKolicinaForDailyPriceByDateRange(Date currentDate, Date datumOd, Date datumDo, MNnkateg category, BigDecimal sumKolicina) {
		if(Objects.isNull(category.getDatumOd()) || Objects.isNull(category.getDatumDo())) {
			// If the helper returns 9 for the 1st to the 10th, then +1 gives 10 days. Subtracting
			// 3 already counted leaves 7.
			int numDaysLeft = Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1 - sumKolicina.intValue();
			return BigDecimal.valueOf(numDaysLeft);
		}
		// The category's recurring date range is placed in the year of currentDate.
		Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
		Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
		
		int numDaysOverlap = Utils.getNumberOfDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange);
		return BigDecimal.valueOf(numDaysOverlap);
	}
	
	/**
	 * Period days divided by category days. Category days come from the category date range in
	 * datumOd's year, else from the duration, else 1. A result of zero is forced to 1 so the
	 * division cannot fail. For example, 15 days against a duration of 30 gives 0.5. nightsPrice
	 * is unboxed, so null throws.
	 */
	private BigDecimal getKolicinaForPeriodProrataPrice(Date datumOd, Date datumDo, MNnkateg category, Boolean nightsPrice) {
		BigDecimal kolicina = BigDecimal.ONE;
		int numberOfCategoryDays = 1;
		int numberOfPeriodDays = 1;
		if (Objects.nonNull(category.getDatumOd()) && Objects.nonNull(category.getDatumDo())) {
			Date dateFromRange = DateParseUtils.parseDate(datumOd, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(datumOd, category.getDatumDo());
			numberOfCategoryDays = getNumberOfDaysBetweenDates(dateFromRange, dateToRange, !nightsPrice, true);
		} else if (Objects.nonNull(category.getTrajanje())) {
			numberOfCategoryDays = category.getTrajanje();
		}
		if (Objects.nonNull(datumOd) && Objects.nonNull(datumDo)) {
			numberOfPeriodDays = getNumberOfDaysBetweenDates(datumOd, datumDo, !nightsPrice, true);
		}
		if (numberOfCategoryDays == 0) {
			numberOfCategoryDays = 1;
		}
		kolicina = CommonUtils.divide(new BigDecimal(numberOfPeriodDays), new BigDecimal(numberOfCategoryDays));
		return kolicina;
	}
	
	/**
	 * ISO numbering: 1 is Monday and 7 is Sunday. Any other number gives null.
	 */
	private DayOfWeek getDayOfWeekFromWeekDayNumber(int weekDayNumber) {
		switch (weekDayNumber) {
			case 1:
				return DayOfWeek.MONDAY;
			case 2:
				return DayOfWeek.TUESDAY;
			case 3:
				return DayOfWeek.WEDNESDAY;
			case 4:
				return DayOfWeek.THURSDAY;
			case 5:
				return DayOfWeek.FRIDAY;
			case 6:
				return DayOfWeek.SATURDAY;
			case 7:
				return DayOfWeek.SUNDAY;
	
			default:
				return null;
		}
	}

	/**
	 * Sums the counts of each weekday that isWeekDayNumberAWeekendDay accepts. With a category
	 * date range, only days overlapping that range in currentDate's year are counted.
	 */
	private BigDecimal getNumberOfWeekendDaysByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
		BigDecimal days = BigDecimal.ZERO;
		
		Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
		Date datumDo = DateUtils.convertLocalDateToDate(toDate);
		
		if(Objects.nonNull(category.getDatumOd()) && Objects.nonNull(category.getDatumDo())) {
			Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
			
			for (int weekDay = 1; weekDay <= 7; weekDay++) {
				if (isWeekDayNumberAWeekendDay(weekDay)) {
					days = days
							.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay)));
				}
			}
			return days;
		}
		
		for (int weekDay = 1; weekDay <= 7; weekDay++) {
			if (isWeekDayNumberAWeekendDay(weekDay)) {
				days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay))));
			}
		}
		return days;
	}
	
	/**
	 * Counterpart of the weekend count: it sums the weekdays that isWeekDayNumberAWeekendDay
	 * rejects.
	 */
	private BigDecimal getNumberOfNotWeekendDaysByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
		BigDecimal days = BigDecimal.ZERO;
		
		Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
		Date datumDo = DateUtils.convertLocalDateToDate(toDate);
		
		if(Objects.nonNull(category.getDatumOd()) && Objects.nonNull(category.getDatumDo())) {
			Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
			
			for (int weekDay = 1; weekDay <= 7; weekDay++) {
				if (!isWeekDayNumberAWeekendDay(weekDay)) {
					days = days
							.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay)));
				}
			}
			return days;
		}
		
		for (int weekDay = 1; weekDay <= 7; weekDay++) {
			if (!isWeekDayNumberAWeekendDay(weekDay)) {
				days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay))));
			}
		}
		return days;
	}
}
