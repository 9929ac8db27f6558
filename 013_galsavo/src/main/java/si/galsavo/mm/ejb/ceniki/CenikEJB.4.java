package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.BooleanData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.enums.PriceType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.CenmarKategData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

// Builds price data for services from price categories, including linked, date-ranged and prorata pricing.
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
	
	
	/**
	 * Rows without a location always match the location filter. A blank kat matches only rows
	 * whose kat is null.
	 */
	private List<CenmarKategData> getCenmarKategDataForTypeCD(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.CenmarKategData(C.netoDomacaValuta, C.netoTujaValuta, ");
		queryBuilder.append("C.brutoDomacaValuta, C.brutoTujaValuta, K.datumOd, K.datumDo, K.trajanje, K.opis, I.i) ");
		queryBuilder.append("FROM MNncenmar C, MNnkateg K, Nnintervali I ");
		queryBuilder.append("WHERE I.sifra = TRIM(C.timekat) ");
		queryBuilder.append("AND I.sifra = K.id.sifra ");
		queryBuilder.append("AND C.storitev = :storitev ");
		queryBuilder.append("AND I.id = :id ");
		queryBuilder.append("AND K.id.sifraSklopa = :sifraSklopa ");
		if(locationsModule){
			queryBuilder.append("AND (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) ");	
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {	
			queryBuilder.append("AND C.kat = :kat ");
		} else {
			queryBuilder.append("AND C.kat IS NULL ");
		}
		// Results are ordered by the interval's i so callers get a stable order.
		queryBuilder.append("ORDER BY I.i ASC ");
		
		TypedQuery<CenmarKategData> query = em.createQuery(queryBuilder.toString(), CenmarKategData.class);
		query.setParameter("storitev", priceSelectData.getStoritev());
		query.setParameter("id", priceSelectData.getTimekat());
		query.setParameter("sifraSklopa", priceSelectData.getSklopTimekat());
		// Parameters are bound under the same conditions as their clauses were appended, because
		// JPA rejects unbound or unknown named parameters.
		if(locationsModule){
			query.setParameter("nnlocationId", CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {	
			query.setParameter("kat", priceSelectData.getKat());
		}
		return query.getResultList();
	}
	
	/**
	 * A null category gives zero. Null bounds and quantity count as zero and are rounded half-up
	 * to 2 decimals before comparing.
	 */
	private BigDecimal getProgresLinkRangeCategory(MNnkateg category, BigDecimal kolicinaInstr) {
		BigDecimal kolicina = new BigDecimal(0);
		kolicinaInstr = NumberUtils.zeroIfNull(kolicinaInstr).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		MNnkateg kateg = category;
		if (kateg != null) {
			BigDecimal rangeOd = NumberUtils.zeroIfNull(kateg.getRangeFrom()).setScale(2, BigDecimal.ROUND_HALF_UP);
			BigDecimal rangeDo = NumberUtils.zeroIfNull(kateg.getRangeTo()).setScale(2, BigDecimal.ROUND_HALF_UP);
			// Returns the part of the quantity that falls inside this category's band. With a band
			// of 10 to 20, a quantity of 15 gives 5, a quantity of 25 gives the full 10, and a
			// quantity of 10 or less gives 0.
			if ((rangeDo.equals(new BigDecimal(0)) || rangeDo.compareTo(kolicinaInstr) >= 0) && rangeOd.compareTo(kolicinaInstr) == -1) {
				kolicina = kolicinaInstr.subtract(rangeOd);
			} else {
				if (rangeOd.compareTo(kolicinaInstr) == -1 && rangeDo.compareTo(kolicinaInstr) == -1) {
					kolicina = rangeDo.subtract(rangeOd);
				}
			}
		}
		return kolicina;
	}
	
	private String getFormatedBrutoDomacaCenaForKComment(MarinaProxy marinaProxy, PriceData priceData) {
		return "";
	}

	private PriceData getPriceForTypeP(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		MNnstomar service = utilsEJB.findEntity(MNnstomar.class, priceSelectData.getStoritev());
		if(Objects.isNull(service)) {
			return new PriceData();
		}
		priceSelectData.setService(service);
		String priceTypeStr = kategorijeEJB.getPriceType(priceSelectData);
		PriceType priceType = PriceType.fromString(priceTypeStr);
		// A missing end date, or one before the start, is set to the start date, so later period
		// calculations never see an inverted span.
		if(priceSelectData.getDatumDo() == null || priceSelectData.getDatumDo().isBefore(priceSelectData.getDatumOd())){
			priceSelectData.setDatumDo(priceSelectData.getDatumOd());
		}
		// Static and day-of-week prices return before any category lookup, so linked and
		// date-ranged categories do not affect them.
		if (priceType == PriceType.STATIC_PRICE) {
			return getPriceForTypeNull(marinaProxy, priceSelectData, getFirstPriceListIdFromPriceSelectData(priceSelectData));
		} else if (priceType == PriceType.DAY_OF_WEEK_PRICE) {
			return getPriceForDaysInWeekInPeriod(marinaProxy, priceSelectData);
		}
		BooleanData bestPrice = new BooleanData(false);
		BooleanData progressPrice = new BooleanData(false);
		
		MNnkateg category = Objects.isNull(priceSelectData.getTimekat()) ? null : kategorijeEJB.getMNnkategBySifraSklopaAndSifra(
												priceSelectData.getSklopTimekat(), priceSelectData.getTimekat());
		List<PriceData> pricesList = null;
		// The date-range path is taken when the category says YES, or when its flag is unset and
		// any "P" category of the service's set has a date range. Any other explicit value uses
		// linked categories.
		if((Objects.isNull(category.getDateRangeCateg()) && kategorijeEJB.countMNkategBySifraSklopaAndVrstaWithDateRangeFilled(service.getTimekat(), "P") > 0) 
				|| StringUtils.emptyIfNull(category.getDateRangeCateg()).equals(YesNoKey.YES.engVal())){
			pricesList = getPriceListDataFromCategoriesLimitiedByDateRanges(marinaProxy, priceSelectData);
		} else {
			pricesList = getPriceListDataFromLinkedCategories(marinaProxy, priceSelectData, bestPrice, progressPrice);
		}
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		priceData.setKomentar("");
		// Walks the list backwards and prepends each comment, so the final comment text lists the
		// categories in list order.
		for (int i = pricesList.size() - 1; i >= 0; i--) {
			PriceData current = pricesList.get(i);
			BigDecimal regularPrice = new BigDecimal(0);
			// In best-price mode a category counts as a single unit unless it is flagged to
			// multiply by quantity.
			BigDecimal kolicina = current.isMultiplyQuantity() ? current.getKolicina() : BigDecimal.ONE;
			// Best-price check: regularPrice is the running total plus this category's units at
			// unit price, and categoryFullPrice is those units plus the category's fixed price.
			// Example: running total 100, 2 units at 10, fixed price 50 gives regular 120 and full
			// 70, so the total is replaced by 70.
			regularPrice = regularPrice.add(priceData.getBrutoDomaca().
					add(NumberUtils.multiply(kolicina, current.getBrutoDomaca())));
			BigDecimal categoryFullPrice = new BigDecimal(0);
			categoryFullPrice = categoryFullPrice.add(NumberUtils.multiply(
					kolicina, current.getBrutoDomaca()).add(current.getBrutoDomacaPrice()));
			// The amounts are set, not added, so a cheaper full category price discards everything
			// summed from later list entries.
			if (bestPrice.isBoolVal() && NumberUtils.isSmallerThan(categoryFullPrice, regularPrice)) {
				// The quantity is raised after kolicina was captured, so the amounts below use the
				// old count while the comment shows the raised one.
				current.setKolicina(current.getKolicina().add(new BigDecimal(1)));
				priceData.setBrutoDomaca(NumberUtils.multiply(kolicina, current.getBrutoDomaca()).add(current.getBrutoDomacaPrice()));
				priceData.setNetoDomaca(NumberUtils.multiply(kolicina, current.getNetoDomaca()).add(current.getNetoDomacaPrice()));
				priceData.setBrutoTuja(NumberUtils.multiply(kolicina, current.getBrutoTuja()).add(current.getBrutoTujaPrice()));
				priceData.setNetoTuja(NumberUtils.multiply(kolicina, current.getNetoTuja()).add(current.getNetoTujaPrice()));
				if(current.getKomentar() != null && current.getKolicina().compareTo(BigDecimal.ZERO) > 0){
					priceData.setKomentar(current.getKomentar() + NumberUtils.roundAndFormatNumberToNumFracDigits(current.getKolicina(), 2, marinaProxy.getLocale()) 
							+ getFormatedBrutoDomacaCenaForKComment(marinaProxy,current));
				}
			} else {
				// Outside best-price mode the quantity always multiplies the unit price, whatever
				// the multiply flag says.
				priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca()).
						add(NumberUtils.multiply(current.getKolicina(), current.getBrutoDomaca())));
				priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca()).
						add(NumberUtils.multiply(current.getKolicina(), current.getNetoDomaca())));
				priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja()).
						add(NumberUtils.multiply(current.getKolicina(), current.getBrutoTuja())));
				priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja()).
						add(NumberUtils.multiply(current.getKolicina(), current.getNetoTuja())));
				// Progress pricing writes no per-category comments into the result.
				if(current.getKolicina().compareTo(BigDecimal.ZERO) > 0 && !progressPrice.isBoolVal()) {
					if(priceData.getKomentar() != null && !priceData.getKomentar().equals("")) {
						priceData.setKomentar(current.getKomentar() + NumberUtils.roundAndFormatNumberToNumFracDigits(current.getKolicina(), 2, marinaProxy.getLocale()) 
								+ getFormatedBrutoDomacaCenaForKComment(marinaProxy,current) + ", " +priceData.getKomentar());
					} else {
						priceData.setKomentar(current.getKomentar() + NumberUtils.roundAndFormatNumberToNumFracDigits(current.getKolicina(), 2, marinaProxy.getLocale()) 
								+ getFormatedBrutoDomacaCenaForKComment(marinaProxy,current));
					}
				}
			}
		}
		// Amounts are rounded to 2 decimals only when neto prices are not inserted. Otherwise they
		// keep the 8-decimal precision left by the divisor.
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INSERT_NETO_PRICES)) {
			priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca()).setScale(2, BigDecimal.ROUND_HALF_UP));
			priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca()).setScale(2, BigDecimal.ROUND_HALF_UP));
			priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja()).setScale(2, BigDecimal.ROUND_HALF_UP));
			priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja()).setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		return priceData;
	}
	
	/**
	 * Null or zero months count as one. A positive setting gives fixed days per month, e.g. 30 × 3
	 * = 90. Otherwise actual month lengths are summed from the month of date: mid-January for 2
	 * months in a non-leap year gives 31 + 28 = 59.
	 */
	private Long getNumberOfDaysForProrataPrice(Date date, Integer months) throws IrmException {
		if(NumberUtils.isEmptyOrZero(months)) {
			months = 1;
		}
		Long daysPerMonth = settingsEJB.getMonthProrataDays(true);
		Long days = 0L;
		Date dateOfMonth = date;
		if(daysPerMonth <= 0) {
			for (int i = 1; i <= months.intValue(); i++) {
				int daysInMonth = Utils.getNumberOfDaysInMonth(dateOfMonth);
				days += daysInMonth;
				// Steps to the first day of the next month by going to the month's last day and
				// adding one.
				dateOfMonth = Utils.addDaysToCurrentDateAndReturnNewDate(Utils.setDayOfMonthToLastAndReturnNewDate(dateOfMonth), 1);
			}
		} else {
			days = daysPerMonth * months.longValue();
		}
		return days;
	}
	
	private List<PriceData> getPriceListDataFromLinkedCategories(MarinaProxy marinaProxy, PriceSelectData priceSelectData, BooleanData bestPrice, BooleanData progressPrice) 
			throws IrmException{
		if(Objects.isNull(priceSelectData.getDatumDo())) {
			priceSelectData.setDatumDo(priceSelectData.getDatumOd());
		}
		List<MNnkateg> categoryList = kategorijeEJB.getAllChainedCategoriesByKatLink(priceSelectData.getService().getSifra(), 
																								priceSelectData.getKat(), priceSelectData.getTimekat());
		// Each timed category starts where the previous one ended, so the order of categoryList
		// decides which period each category prices.
		Date dateFromForNextCalc = null;
		List<PriceData> categoryPricesList = new ArrayList<>();
		PriceData tempPriceData;
		// priceDivideBy is only refreshed by categories with computed data, so a following link
		// category reuses the previous divisor.
		Long priceDivideBy = 1L;
		for(MNnkateg category : categoryList) {
			tempPriceData = null;
			BigDecimal kolicina = null;
			PriceType categPriceType = PriceType.fromString(category.getPriceType());
			if(categPriceType == PriceType.HOURLY_PRICE) {
				tempPriceData = getPriceDataForHourlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			}else if(categPriceType == PriceType.DAILY_PRICE) {
				tempPriceData = getPriceDataForDailyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.NIGHTLY_PRICE) {
				tempPriceData = getPriceDataForNightlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.WEEKLY_PRICE) {
				tempPriceData = getPriceDataForWeeklyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.WEEKLY_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForWeeklyNightsPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.MONTHLY_PRICE) {
				tempPriceData = getPriceDataForMonthlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.MONTHLY_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForMonthlyNightsPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.YEARLY_PRICE) {
				tempPriceData = getPriceDataForYearlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.YEARLY_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForYearlyNightsPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.PERIOD_ROUNDUP_PRICE) {
				tempPriceData = getPriceDataForPeriodRoudupPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.PERIOD_ROUNDUP_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForPeriodRoundupNightlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.MONTHLY_PRORATA_PRICE) {
				tempPriceData = getPriceDataForMonthlyProrataPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.MONTHLY_PRORATA_NIGHTLY_PRICE) {
				tempPriceData = getPriceDataForMonthlyProrataNightlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.PERIOD_PRORATA_PRICE || categPriceType == PriceType.CUSTOM_PERIOD_PRORATA_PRICE) {
				tempPriceData = getPriceDataForPeriodProrataPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.PROGRESS_PRICE_LINK) {
				kolicina = getProgresLinkRangeCategory(category, priceSelectData.getKolicinaInstr());
				progressPrice.setBoolVal(true);
			} else if(categPriceType == PriceType.PRICE_LINK) {
				kolicina = new BigDecimal(0);
			} else if(categPriceType == PriceType.BEST_PRICE_LINK) {
				kolicina = new BigDecimal(0);
				bestPrice.setBoolVal(true);
				// An empty PriceData sends this category down the computed-data path, so it skips
				// the default price-list lookup.
				tempPriceData = new PriceData();
			} else {
				// Unrecognised price types count as one unit.
				kolicina = new BigDecimal(1);
			}
			
			if(Objects.nonNull(tempPriceData)) {
				kolicina = tempPriceData.getKolicina();
			}
			// A quantity below the category minimum is raised to that minimum, also in the
			// computed data that is carried forward.
			if(NumberUtils.isNotEmptyOrZero(category.getMinValue()) && 
					!CommonUtils.isBiggerThanOrEqualToWithPrecision(kolicina, category.getMinValue())) {
				kolicina = category.getMinValue();
				if(Objects.nonNull(tempPriceData)) {
					tempPriceData.setKolicina(kolicina);
				}
			}
			MPriceList priceList = null;
			if(Objects.isNull(tempPriceData)) {
				priceList = getDefaultPriceList(priceSelectData, category.getSifra());
				tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), 
						priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			} else {
				priceDivideBy = tempPriceData.getPriceDivideBy();
				dateFromForNextCalc = tempPriceData.getDateForNextCalc();
				kolicina = tempPriceData.getKolicina();
			}
			
			// priceDivideBy deli samo cene, ne pa tudi kolicine
			if(priceDivideBy > 1) {
				tempPriceData.setBrutoDomaca(NumberUtils.zeroIfNull(tempPriceData.getBrutoDomaca()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
				tempPriceData.setBrutoTuja(NumberUtils.zeroIfNull(tempPriceData.getBrutoTuja()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
				tempPriceData.setNetoDomaca(NumberUtils.zeroIfNull(tempPriceData.getNetoDomaca()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
				tempPriceData.setNetoTuja(NumberUtils.zeroIfNull(tempPriceData.getNetoTuja()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
			}
			
			setPriceDataValuesAndAddToList(priceSelectData.getService(), categoryPricesList, tempPriceData, category, kolicina);
			// Monthly prorata adds a second entry: the full month price times the number of whole
			// prorata periods, next to the partial-period entry.
			if((categPriceType == PriceType.MONTHLY_PRORATA_PRICE || categPriceType == PriceType.MONTHLY_PRORATA_NIGHTLY_PRICE) && tempPriceData.getProrataPeriods() > 0) {
				// The default price list is looked up only when neither the computed data nor the
				// earlier lookup supplied one.
				if(Objects.isNull(tempPriceData.getIdPricelist()) && Objects.isNull(priceList)) {
					priceList = getDefaultPriceList(priceSelectData, category.getSifra());
					if(Objects.nonNull(priceList)) {
						tempPriceData.setIdPricelist(priceList.getIdPricelist());
					}
				}
				PriceData monthPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), 
						priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), tempPriceData.getIdPricelist());
				setPriceDataValuesAndAddToList(priceSelectData.getService(), categoryPricesList, monthPriceData, category, new BigDecimal(tempPriceData.getProrataPeriods()));
			}
		}
		return categoryPricesList;
	}
	
}
