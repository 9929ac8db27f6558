package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.enums.PriceType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

/**
 * Computes service prices from the price lists by price type, period and berth.
 */
@Stateless
@LocalBean
public class CenikEJB implements CenikEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private SettingsEJBLocal settingsEJB;

	@EJB
	private KategorijeEJBLocal kategorijeEJB;

	@EJB
	private PriveziEJBLocal priveziEJB;

	/**
	 * Counts days between two dates truncated to midnight, adding one when addOneDay asks for an
	 * inclusive count.
	 */
	private int getNumberOfDaysBetweenDates(Date beforeDate, Date afterDate, boolean addOneDay, boolean returnOneOnEqualDates) {
		// A missing date yields zero days rather than an error.
		if(beforeDate == null || afterDate == null) {
			return 0;
		}
		// Equal dates give 1 here even when addOneDay is set, so a same-day service counts one
		// day, not two.
		if(returnOneOnEqualDates && Utils.isEqualWithoutTimeInstance(beforeDate, afterDate)) {
			return 1;
		}
		int numberOfDays = Utils.getNumOfDaysBetweenDates(Utils.truncDate(beforeDate), Utils.truncDate(afterDate));
		int numberOfLeapDays = Utils.getNumOfLeapDaysInDateRange(Utils.truncDate(beforeDate), Utils.truncDate(afterDate));
		// With this setting on, leap days are dropped, so a leap-year period counts as if the year
		// had 365 days.
		if(numberOfLeapDays > 0 && settingsEJB.isUse365DaysOnLeapYearForServices(true)) {
			numberOfDays -= numberOfLeapDays;
		}
		return numberOfDays + (addOneDay ? 1 : 0);
	}

	public int getNumberOfDaysBetweenDates(LocalDate beforeDate, LocalDate afterDate, boolean addOneDay, boolean returnOneOnEqualDates) {
		return getNumberOfDaysBetweenDates(DateUtils.convertLocalDateToDate(beforeDate),
				DateUtils.convertLocalDateToDate(afterDate), addOneDay, returnOneOnEqualDates);
	}

	private PriceSelectData checkPriceSelectData(PriceSelectData priceSelectData) {
		MNnstomar nnStomar = utilsEJB.findEntity(MNnstomar.class, priceSelectData.getStoritev());
		priceSelectData.setNightsPrice(StringUtils.getBoolFromEngStr(nnStomar.getNightsPrice()));
		if(Objects.isNull(priceSelectData.getDatumOd())) {
			priceSelectData.setDatumOd(utilsEJB.getCurrentDBLocalDate());
		}
		if(Objects.isNull(priceSelectData.getDatumDo())) {
			// A missing end date defaults to one night for nightly services and to a single day
			// otherwise.
			if(priceSelectData.getNightsPrice()) {
				priceSelectData.setDatumDo(priceSelectData.getDatumOd().plusDays(1));
			}else {
				priceSelectData.setDatumDo(priceSelectData.getDatumOd());
			}
		}
		return priceSelectData;
	}

	@Override
	public PriceData getPrice(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		// Must run first, because defaults for the dates and the nights flag are used below and in
		// getMinBerthPrice.
		priceSelectData = checkPriceSelectData(priceSelectData);
		MNnstomar sifStor = em.find(MNnstomar.class, priceSelectData.getStoritev());
		PriceData priceData = null;
		// A blank type is handled before priceType is used. Any code that matches none of the
		// branches falls back to the plain price of the first price list.
		MNnkateg.PeriodPriceType priceType = MNnkateg.PeriodPriceType.fromCode(StringUtils.emptyIfNull(priceSelectData.getVrsta()).toUpperCase());
		if(StringUtils.isBlank(priceSelectData.getVrsta())) {
			priceData = getPriceForTypeNull(marinaProxy, priceSelectData, getFirstPriceListIdFromPriceSelectData(priceSelectData));
		}else if(priceType == MNnkateg.PeriodPriceType.I_PRICE_TYPE) {
			priceData = getPriceForTypeI(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.P_PRICE_TYPE) {
			priceData = getPriceForTypeP(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.N_PRICE_TYPE) {
			priceData = getPriceForTypeN(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.A_PRICE_TYPE || priceType == MNnkateg.PeriodPriceType.B_PRICE_TYPE) {
			priceData = getPriceForTypeAB(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.C_PRICE_TYPE || priceType == MNnkateg.PeriodPriceType.D_PRICE_TYPE) {
			priceData = getPriceForTypeCD(marinaProxy, priceSelectData);
		}else {
			priceData = getPriceForTypeNull(marinaProxy, priceSelectData, getFirstPriceListIdFromPriceSelectData(priceSelectData));
		}
		// Rounding is applied to the unit price before the instrument quantity multiplies it. The
		// minimum berth price is compared after that multiplication and is not rounded.
		priceData.setBrutoDomaca(NumberUtils.roundByRoundTypeString(sifStor.getRounding(), priceData.getBrutoDomaca()));
		priceData.setBrutoTuja(NumberUtils.roundByRoundTypeString(sifStor.getRounding(), priceData.getBrutoTuja()));
		priceData.setVrsta(priceSelectData.getVrsta());
		if(StringUtils.getBoolFromStr(sifStor.getInstrPrice(), true)){
			priceData.setBrutoDomaca(NumberUtils.multiply(priceData.getBrutoDomaca(), priceSelectData.getKolicinaInstr()));
			priceData.setBrutoTuja(NumberUtils.multiply(priceData.getBrutoTuja(), priceSelectData.getKolicinaInstr()));
		}
		if(StringUtils.emptyIfNull(sifStor.getCheckBerthMinPrice()).equals(YesNoKey.YES.engVal())
				&& Objects.nonNull(priceSelectData.getIdPrivez())) {
			BigDecimal minBerthPrice = getMinBerthPrice(priceSelectData);
			if(Objects.nonNull(minBerthPrice) && NumberUtils.isBiggerThan(minBerthPrice, BigDecimal.ZERO)) {
				// Only one currency column is raised to the berth minimum, chosen by the service's
				// starting price. The other column keeps the computed value.
				if(sifStor.getZacetnaCena().equals(MNnstomar.ZacetnaCenaType.BRUTO_TUJA.getCode())){
					if(NumberUtils.isBiggerThan(minBerthPrice, priceData.getBrutoTuja())) {
						priceData.setBrutoTuja(minBerthPrice);
					}
				}else{
					if(NumberUtils.isBiggerThan(minBerthPrice, priceData.getBrutoDomaca())) {
						priceData.setBrutoDomaca(minBerthPrice);
					}
				}
			}
		}
		return priceData;
	}

	/**
	 * Returns the berth minimum as stored unless the setting asks for a yearly price prorated to
	 * the selected days.
	 */
	private BigDecimal getMinBerthPrice(PriceSelectData data) {
		BigDecimal minBerthPrice = priveziEJB.getMinBerthPrice(data.getIdPrivez(), null);
		Nnprivez.MinBerthPriceType priceType = Nnprivez.MinBerthPriceType.fromString(
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MIN_BERTH_PRICE_TYPE, false));
		switch(priceType) {
			case PRICE_PER_YEAR_PRORATA: {
				// yearly minimum price prorated to the number of days in the selected period
				BigDecimal prorataPrice = minBerthPrice;
				// With addOneDay off for nightly prices, both the year and the period are counted
				// the same way. Example: a yearly minimum of 3650 over a 365-day year gives 100
				// for a 10-day period.
				int yearDays = getNumberOfDaysBetweenDates(data.getDatumOd().with(TemporalAdjusters.firstDayOfYear()),
						data.getDatumOd().with(TemporalAdjusters.lastDayOfYear()), !data.getNightsPrice().booleanValue(), true);
				int days = getNumberOfDaysBetweenDates(data.getDatumOd(), data.getDatumDo(),
						!data.getNightsPrice().booleanValue(), true);
				// Prevents a division by zero.
				if(yearDays == 0) {
					yearDays = 1;
				}
				prorataPrice = NumberUtils.multiply(NumberUtils.divide(prorataPrice, new BigDecimal(yearDays)), new BigDecimal(days));
				return prorataPrice;
			}
			default:
				return minBerthPrice;
		}
	}

	/**
	 * The single list row fills both the totals and the unit price fields.
	 */
	private PriceData getPriceForTypeNull(MarinaProxy marinaProxy, String storitev, String kat, String timekat, Long nnLocationId, Long idPricelist) throws IrmException {
		PriceData priceData = new PriceData();
		MNncenmar mnncenmar = getMNncenmar(marinaProxy, idPricelist, storitev, kat, timekat, nnLocationId);
		priceData.addBrutoDomaca(mnncenmar.getBrutoDomacaValuta());
		priceData.addNetoDomaca(mnncenmar.getNetoDomacaValuta());
		priceData.addBrutoTuja(mnncenmar.getBrutoTujaValuta());
		priceData.addNetoTuja(mnncenmar.getNetoTujaValuta());
		priceData.setBrutoDomacaPrice(mnncenmar.getBrutoDomacaValuta());
		priceData.setNetoDomacaPrice(mnncenmar.getNetoDomacaValuta());
		priceData.setBrutoTujaPrice(mnncenmar.getBrutoTujaValuta());
		priceData.setNetoTujaPrice(mnncenmar.getNetoTujaValuta());
		return priceData;
	}

	private PriceData getPriceForTypeNull(MarinaProxy marinaProxy, PriceSelectData priceSelectData, Long idPricelist) throws IrmException {
		return getPriceForTypeNull(marinaProxy, priceSelectData.getStoritev(), priceSelectData.getKat(),
				priceSelectData.getTimekat(), priceSelectData.getLocationId(), idPricelist);
	}

	private LocalDate getPriceListStartDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			LocalDate priceListStart, LocalDate priceListEnd, boolean nightly) {
		LocalDate compareFrom = nightly ? priceList.getFromDate() : priceList.getFromDate();
		LocalDate compareTo = nightly ? priceList.getToDate() : priceList.getToDate();
		// A night is charged for the day it starts, so for nightly prices the departure day is not
		// part of the period being compared.
		LocalDate serviceCompareEnd = nightly ? serviceEnd.minusDays(1) : serviceEnd;

		if(Objects.nonNull(priceList.getToDate()) && priceList.getToDate().isBefore(serviceCompareEnd)) {
			serviceCompareEnd = priceList.getToDate();
		}
		if(!compareFrom.isAfter(serviceCompareEnd) && (!Objects.nonNull(compareTo) || !compareTo.isBefore(serviceStart))) {
			// the price list overlaps the service period
			if(Objects.isNull(priceListStart)) {
				priceListStart = serviceStart;
			}else {
				// Slices are chained: the first overlapping list starts at the service start, and
				// each later one starts where the previous slice ended. A nightly end is the
				// checkout day and so already the next start, while a daily end is inclusive, so
				// the next list starts a day later. This only gives contiguous slices if the lists
				// are visited in ascending date order.
				priceListStart = nightly ? priceListEnd : priceListEnd.plusDays(1);
			}
			return priceListStart;
		}
		return null;
	}

	private Date getPriceListStartDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			Date priceListStart, Date priceListEnd, boolean nightly) {
		return DateUtils.convertLocalDateToDate(getPriceListStartDate(priceList, serviceStart, serviceEnd,
				DateUtils.convertDateToLocalDate(priceListStart), DateUtils.convertDateToLocalDate(priceListEnd), nightly));
	}

	/**
	 * Returns the end of this list's slice of the service period, or null when the list does not
	 * overlap it. For nightly prices a list that closes before the service ends ends on its
	 * to-date plus one, the checkout after its last night.
	 */
	private LocalDate getPriceListEndDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			LocalDate priceListStart, LocalDate priceListEnd, boolean nightly) {
		LocalDate compareFrom = nightly ? priceList.getFromDate() : priceList.getFromDate();
		LocalDate compareTo = nightly && Objects.nonNull(priceList.getToDate()) ?
				priceList.getToDate().plusDays(1) : priceList.getToDate();
		LocalDate serviceCompareEnd = nightly ? serviceEnd.minusDays(1) : serviceEnd;

		if(Objects.nonNull(priceList.getToDate()) && priceList.getToDate().isBefore(serviceCompareEnd)) {
			serviceCompareEnd = priceList.getToDate();
		}
		if(!compareFrom.isAfter(serviceCompareEnd) && (!Objects.nonNull(compareTo) || !compareTo.isBefore(serviceStart))) {
			// the price list overlaps the service period
			if(Objects.isNull(priceList.getToDate())) {
				priceListEnd = serviceEnd;
			}else if(priceList.getToDate().isBefore(serviceEnd)) {
				priceListEnd = nightly && Objects.nonNull(priceList.getToDate()) ?
						priceList.getToDate().plusDays(1) : priceList.getToDate();
			}else {
				priceListEnd = serviceEnd;
			}
			return priceListEnd;
		}
		return null;
	}

	private Date getPriceListEndDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			Date priceListStart, Date priceListEnd, boolean nightly) {
		return DateUtils.convertLocalDateToDate(getPriceListEndDate(priceList, serviceStart, serviceEnd,
				DateUtils.convertDateToLocalDate(priceListStart), DateUtils.convertDateToLocalDate(priceListEnd), nightly));
	}

	/**
	 * True when the number falls in the inclusive range set in settings. A range with from greater
	 * than to never matches.
	 */
	private boolean isWeekDayNumberAWeekendDay(Integer weekDayNumber) {
		Integer dan = weekDayNumber;
		if(dan.intValue() >= settingsEJB.getWeekDayFrom(false).intValue() &&
				dan.intValue() <= settingsEJB.getWeekDayTo(false).intValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Sums a price for every level-2 category of the time group across every price list that
	 * overlaps the service period. Each amount is the number of matching days times that
	 * category's unit price.
	 */
	private PriceData getPriceForDaysInWeekInPeriod(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		Logger.log("getPriceForDaysInWeekInPeriod " + priceSelectData.getDatumOd().toString()+"-"+priceSelectData.getDatumDo().toString());
		List<MNnkateg> categoryList = kategorijeEJB.getMNnkategListBySifraSklopaAndNivo(priceSelectData.getSklopTimekat(), 2);
		List<MPriceList> priceLists = getAllPriceListsForServiceAndPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId());
		LocalDate dateStart = priceSelectData.getDatumOd();
		LocalDate dateEnd = priceSelectData.getDatumDo();
		PriceData price = new PriceData();
		price.setVrsta(priceSelectData.getVrsta());
		for(MNnkateg category:categoryList) {
			// Chaining restarts for every category, since each one walks all price lists on its
			// own.
			LocalDate priceStart = null;
			LocalDate priceEnd = null;
			for(MPriceList priceList:priceLists) {
				PriceType categPriceType = PriceType.fromString(category.getPriceType());
				priceStart = getPriceListStartDate(priceList, dateStart, dateEnd, priceStart, priceEnd,
						categPriceType == PriceType.NIGHTLY_PRICE);
				priceEnd = getPriceListEndDate(priceList, dateStart, dateEnd, priceStart, priceEnd,
						categPriceType == PriceType.NIGHTLY_PRICE);
				if(Objects.isNull(priceStart) || Objects.isNull(priceEnd)) {
					continue;
				}
				BigDecimal kolicina = new BigDecimal(0);
				DayOfWeek compareDay = null;
				// Durations 1 to 7 are the weekdays Monday to Sunday and 8 is holidays. Any other
				// value leaves the quantity at zero, so that category adds nothing.
				switch(category.getTrajanje()) {
					case(1):
						compareDay = DayOfWeek.MONDAY;
						break;
					case(2):
						compareDay = DayOfWeek.TUESDAY;
						break;
					case(3):
						compareDay = DayOfWeek.WEDNESDAY;
						break;
					case(4):
						compareDay = DayOfWeek.THURSDAY;
						break;
					case(5):
						compareDay = DayOfWeek.FRIDAY;
						break;
					case(6):
						compareDay = DayOfWeek.SATURDAY;
						break;
					case(7):
						compareDay = DayOfWeek.SUNDAY;
						break;
				}
				if(Objects.nonNull(compareDay)) {
					if(categPriceType == PriceType.STATIC_PRICE || categPriceType == PriceType.DAILY_PRICE) {
						long numberOfDays = DateUtils.getNumberOfWeekDaysInPeriod(priceStart, priceEnd, compareDay);
						// Holidays on the weekday are subtracted so they are charged only through
						// the holiday category.
						long numberOfHolidayDays = countNumberOfHolidayWeekDays(marinaProxy, priceStart, priceEnd, compareDay);
						kolicina = new BigDecimal(numberOfDays - numberOfHolidayDays);
					}else if(categPriceType == PriceType.NIGHTLY_PRICE) {
						LocalDate dateEndNightly = priceEnd;
						// When start equals end the day is kept, so a zero-length nightly slice
						// still counts its start day.
						if(priceEnd.isAfter(priceStart)) {
							dateEndNightly = priceEnd.minusDays(1);
						}
						long numberOfDays = DateUtils.getNumberOfWeekDaysInPeriod(priceStart, dateEndNightly, compareDay);
						long numberOfHolidayDays = countNumberOfHolidayWeekDays(marinaProxy, priceStart, dateEndNightly, compareDay);
						kolicina = new BigDecimal(numberOfDays - numberOfHolidayDays);
					}else {
						kolicina = new BigDecimal(0);
					}
				}else if(category.getTrajanje().equals(8)) {
					LocalDate compareDateEnd = priceEnd;
					if(categPriceType == PriceType.NIGHTLY_PRICE && priceEnd.isAfter(priceStart)) {
						compareDateEnd = compareDateEnd.minusDays(1);
					}
					kolicina = new BigDecimal(countHolidayDaysFromPeriod(marinaProxy, priceStart, compareDateEnd));
				}
				String comment = null;
				// Only positive quantities get a comment, but any nonzero quantity is priced.
				if(NumberUtils.isBiggerThanZero(kolicina)) {
					comment = category.getOpis() + " " + kolicina.toString();
				}
				if(!NumberUtils.isEqualTo(kolicina, new BigDecimal(0))) {
					PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
							priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
					if(tempPriceData != null) {
						if(Objects.nonNull(comment)) {
							comment = comment + "x" +tempPriceData.getBrutoDomaca().toString();
						}
						price.addBrutoDomaca(NumberUtils.zeroIfNull(tempPriceData.getBrutoDomaca()).multiply(kolicina));
						price.addBrutoTuja(NumberUtils.zeroIfNull(tempPriceData.getBrutoTuja()).multiply(kolicina));
						price.addNetoDomaca(NumberUtils.zeroIfNull(tempPriceData.getNetoDomaca()).multiply(kolicina));
						price.addNetoTuja(NumberUtils.zeroIfNull(tempPriceData.getNetoTuja()).multiply(kolicina));
						// Unit price fields are overwritten on each match and so hold the last
						// list and category priced.
						price.setBrutoDomacaPrice(NumberUtils.zeroIfNull(tempPriceData.getBrutoDomaca()));
						price.setBrutoTujaPrice(NumberUtils.zeroIfNull(tempPriceData.getBrutoTuja()));
						price.setNetoDomacaPrice(NumberUtils.zeroIfNull(tempPriceData.getNetoDomaca()));
						price.setNetoTujaPrice(NumberUtils.zeroIfNull(tempPriceData.getNetoTuja()));
						if(Objects.nonNull(comment)) {
							// Comments from each category and list are joined with commas.
							price.setKomentar(
									Objects.isNull(price.getKomentar()) ?
											comment
											:
												price.getKomentar() + ", " + comment);
						}
					}
				}
			}
		}
		return price;
	}
}
