package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CenikParamData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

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
    private TecajEJBLocal tecajEJB;
    
    
    private BigDecimal getNumberOfWeekendNightsByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
        BigDecimal days = BigDecimal.ZERO;
        Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
        // The last day is the departure day, not a night, so overlap is counted up to the day
        // before. A stay from the 1st to the 4th covers the nights of the 1st, 2nd and 3rd.
        Date datumDo = Utils.addDaysToCurrentDateAndReturnNewDate(DateUtils.convertLocalDateToDate(toDate),-1);
        // With a season range on the category, only nights inside that range count. The range is
        // resolved against currentDate.
        if(category.getDatumOd() != null && category.getDatumDo() != null){
        	Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
        	Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
	        for (int weekDay = 1; weekDay <= 7; weekDay++) {
	            if (isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za vikend dan
	                days = days.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay))); // Koliko je krat doloceni dan flot v intervalu
	            }
	        }
	        return days;
        }
        for (int weekDay = 1; weekDay <= 7; weekDay++) {
            if (isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za vikend dan
                days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay)))); // Koliko je krat doloceni dan flot v intervalu
            }
        }
        return days;
    }
    
    private BigDecimal getNumberOfNotWeekendNightsByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
        BigDecimal days = BigDecimal.ZERO;
        Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
        // Same departure-day rule as the weekend count: the night of toDate itself is never
        // counted.
        Date datumDo = Utils.addDaysToCurrentDateAndReturnNewDate(DateUtils.convertLocalDateToDate(toDate), -1);
        if(category.getDatumOd() != null && category.getDatumDo() != null){
        	Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
        	Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
	        for (int weekDay = 1; weekDay <= 7; weekDay++) {
	            if (!isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za dan, ki ni vikend
	                days = days.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay))); // Koliko je krat doloceni dan flot v intervalu
	            }
	        }
	        return days;
        }
        for (int weekDay = 1; weekDay <= 7; weekDay++) {
            if (!isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za dan, ki ni vikend
                days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay)))); // Koliko je krat doloceni dan flot v intervalu
            }
        }
        return days;
    }
    
    /**
     * A nightly price ends one day before datumDo, so a stay from the 10th to the 13th is priced
     * as the days from the 10th to the 12th. If datumDo is not after datumOd, the end is kept, so
     * a one-day range still counts.
     */
    private BigDecimal getKolicinaForNightlyPriceByDateRange(Date currentDate, Date datumOd, Date datumDo, MNnkateg category, BigDecimal sumKolicina) { // Ustrezen kolicino vrne glede na datum katerega zajema kategorija oz veljavo v sezoni
    	Date izracunDo = datumDo;
    	if (datumDo.after(datumOd)){
    		izracunDo = Utils.addDaysToCurrentDateAndReturnNewDate(datumDo, -1);
    	}
    	return getKolicinaForDailyPriceByDateRange(currentDate, datumOd, izracunDo, category, sumKolicina);
    }
    
    /**
     * Each month of the season range adds the fraction of it covered by the stay. For example, 10
     * overlapping days in a 30-day month add 10/30, about 0.333. The overlapping days are also
     * added to cenikParam's day count.
     */
    private BigDecimal getKolicinaForMonthlyFairPriceByDateRange(Date currentDate, Date datumOd, Date datumDo, MNnkateg category, CenikParamData cenikParam) {
    	if(category.getDatumOd() != null && category.getDatumDo() != null){
	    	Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
	    	Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
        	BigDecimal kolicinaSum = BigDecimal.ZERO;
        	List<Integer> months = Utils.getMonthsBetweenDates(dateFromRange, dateToRange);
        	for(Integer month : months){
        		// Every month is placed in the year of the range start.
        		Date monthStart = Utils.getDateFromDayMonthAndYear(1, month.intValue() - 1, Utils.getYearFromDate(dateFromRange));
        		Date monthEnd = Utils.setDayOfMonthToLastAndReturnNewDate(monthStart);
        		int numDaysOverlap = Utils.getNumberOfDaysInDateRangeOverlap(datumOd, datumDo, monthStart, monthEnd);
        		BigDecimal kolicina = numDaysOverlap == 0 ? BigDecimal.ZERO : CommonUtils.divide(new BigDecimal(numDaysOverlap), new BigDecimal(Utils.getNumberOfDaysInMonth(monthStart)));
        		kolicinaSum = kolicinaSum.add(kolicina);
        		cenikParam.setNumberOfDays(cenikParam.getNumberOfDays() + numDaysOverlap);
        	}
        	return kolicinaSum;
    	}
    	// Without a range, only the days not already counted into cenikParam by ranged categories
    	// are charged, at 30 days to a month. Categories with ranges must therefore be handled
    	// first, or those days are charged twice.
    	int numberOfAllDays = getNumberOfDaysBetweenDates(datumOd, datumDo, true, true);
    	int numDaysLeft = numberOfAllDays - cenikParam.getNumberOfDays();
    	if(numDaysLeft > 0){
    		return CommonUtils.divide(new BigDecimal(numDaysLeft), Const.THIRTY);
    	}
    	return BigDecimal.ZERO;
    }
    
    /**
     * Steps one calendar month at a time from datumOd. A step counts as a whole month when it
     * starts inside the season range and its last day, start plus one month minus one day, is not
     * after datumDo. For example, Jan 15 to Mar 14 gives 2.
     */
    private BigDecimal getKolicinaForMonthlyPriceByDateRange(Date currentDate, LocalDate datumOd, LocalDate datumDo, MNnkateg category, boolean roundup) {
        if(category.getDatumOd() != null && category.getDatumDo() != null) {
        	LocalDate dateFromRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumOd()));
        	LocalDate dateToRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumDo()));
        	BigDecimal kolicinaSum = BigDecimal.ZERO;
        	LocalDate localDateFrom = datumOd;
        	LocalDate localDateTo = datumDo;
        	Period oneMonth = Period.ofMonths(1);
        	// Period.ofMonths clamps to the month end. Jan 31 steps to Feb 28 (or 29), and the
        	// following steps start from that day.
        	while(localDateFrom.isBefore(localDateTo)) {
	    		// Only the start of each step is checked against the season range. A month that
	    		// begins inside the range counts in full even if it runs past the range end.
	    		if((localDateFrom.isAfter(dateFromRange) || localDateFrom.isEqual(dateFromRange)) && (localDateFrom.isBefore(dateToRange) || localDateFrom.isEqual(dateToRange))) {
	    			if(localDateFrom.plus(oneMonth).minusDays(1).isBefore(localDateTo) || localDateFrom.plus(oneMonth).minusDays(1).isEqual(localDateTo)) {
	       				kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
	       			}
	       		}
        		localDateFrom = localDateFrom.plus(oneMonth);
        	}
        	// zaokrozi navzgor
        	if(roundup && localDateFrom.isAfter(localDateTo.minusDays(1))){ 
        		kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
        	}
        	return kolicinaSum;
        }
        return BigDecimal.ZERO;
    }
    
    /**
     * A month of nights ends on the checkout day, so a step counts when start plus one month is
     * not after datumDo. Jan 15 to Feb 15 is one month.
     */
    private BigDecimal getKolicinaForMonthlyNightsPriceByDateRange(Date currentDate, LocalDate datumOd, LocalDate datumDo, MNnkateg category, boolean roundup) {
        if(category.getDatumOd() != null && category.getDatumDo() != null) {
        	LocalDate dateFromRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumOd()));
        	LocalDate dateToRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumDo()));
        	BigDecimal kolicinaSum = BigDecimal.ZERO;
        	LocalDate localDateFrom = datumOd;
        	LocalDate localDateTo = datumDo;
        	Period oneMonth = Period.ofMonths(1);
        	List<Integer> months = new ArrayList<>();
        	while(localDateFrom.isBefore(localDateTo)) {
	    		if((localDateFrom.isAfter(dateFromRange) || localDateFrom.isEqual(dateFromRange)) && (localDateFrom.isBefore(dateToRange) || localDateFrom.isEqual(dateToRange))) {
	       			if(localDateFrom.plus(oneMonth).isBefore(localDateTo) || localDateFrom.plus(oneMonth).isEqual(localDateTo)) {
	       				kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
	       			}
	       		}
	    		months.add(localDateFrom.getMonthValue());
        		localDateFrom = localDateFrom.plus(oneMonth);
        	}
        	// zaokrozi navzgor, ce zadnji mesec ni poln
        	if(roundup && localDateFrom.isAfter(localDateTo)){ 
        		kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
        	}
        	return kolicinaSum;
        }
        return BigDecimal.ZERO;
    }
    
    /**
     * Never throws IrmException. It logs the message and returns null, so callers must handle
     * null.
     */
    @Override
	public BigDecimal getGrossHomePriceWithoutException(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
    	BigDecimal price = null;
		try {
			price = getGrossHomePrice(marinaProxy, priceSelectData);
			return roundPriceByServiceCode(price, priceSelectData.getStoritev());
		} catch (IrmException e) {
			Logger.log(e.getMessage());
			return null;
		}
	}

    /**
     * The rounding type comes from the MNnstomar row whose key is the service code.
     */
    private BigDecimal roundPriceByServiceCode(BigDecimal price, String storitev) {
    	MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, storitev);
    	return roundPriceByMNnstomar(price, stomar);
	}
    
    private BigDecimal roundPriceByMNnstomar(BigDecimal price, MNnstomar stomar) {
    	return NumberUtils.roundByRoundTypeString(stomar.getRounding(), price);
	}

	private BigDecimal getGrossHomePrice(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
    	BigDecimal grossHomePrice = null;
    	// With recalculation on and no starting price chosen, this writes BRUTO_TUJA into
    	// priceSelectData. The caller's object keeps that value.
    	if(settingsEJB.isPriceRecalculation(false)){
    		if(StringUtils.isBlank(priceSelectData.getZacetnaCena())){ //če nimamo izbrano začetno ceno, vzamemo privzeto bruto tuja
    			priceSelectData.setZacetnaCena(MNnstomar.ZacetnaCenaType.BRUTO_TUJA.getCode());
    		}
    		grossHomePrice = getGrossHomePriceWithRecalculation(marinaProxy, priceSelectData);
    	}else{
    		grossHomePrice = getGrossHomePriceWithoutRecalculation(marinaProxy, priceSelectData);
    	}
    	return roundPriceByServiceCode(grossHomePrice, priceSelectData.getStoritev());
    }
    
    private BigDecimal getGrossHomePriceWithRecalculation(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
    	MNnstomar.ZacetnaCenaType zacetnaCenaType = MNnstomar.ZacetnaCenaType.fromCode(priceSelectData.getZacetnaCena());
    	if (zacetnaCenaType.isBrutoTuja()) { //bruto tuja korak
    		return getGrossHomePriceFromForeignPriceFromPriceSelectData(marinaProxy, priceSelectData);
    	} else {
    		BigDecimal price = getGrossHomePriceWithoutRecalculation(marinaProxy, priceSelectData); //ostane bruto domaca, zaokroževanje na tej ceni
    		return roundPriceByServiceCode(price, priceSelectData.getStoritev());
    	}
    }
    
    /**
     * Foreign gross times quantity times rate, then rounded. For example, 10.00 × 3 × 1.1 = 33.00.
     * A rate set on priceSelectData takes precedence over the current rate for the service's
     * currency. The method also stores the price-list comment on priceSelectData.
     */
    private BigDecimal getGrossHomePriceFromForeignPriceFromPriceSelectData(MarinaProxy marinaProxy, PriceSelectData priceSelectData) 
    		throws IrmException { // na izbrano tuja krat tecaj indreks aktivnega tecaja po tem tecaju in zaokrožitvi glede na storitev dobimo bruto
    	PriceData priceData = getPrice(marinaProxy, priceSelectData);
    	priceSelectData.setPriceListComment(priceData.getKomentar());
    	priceData.setVrsta(priceSelectData.getVrsta());
    	BigDecimal grossForeignPrice = NumberUtils.multiply(priceData.getBrutoTuja(), priceSelectData.getKolicina()); //dobimo bruto tuja
    	// izračun bruto domača glede na tip storitve
    	MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, priceSelectData.getStoritev());
    	BigDecimal rate = Objects.nonNull(priceSelectData.getCurrencyRate()) ? priceSelectData.getCurrencyRate() : 
    					  tecajEJB.getForeignCurrencyRateWithoutException(null, serviceCode.getValuta()); //get the currency rate to use for this price
    	BigDecimal price = NumberUtils.multiply(grossForeignPrice, rate);
    	return roundPriceByServiceCode(price, priceSelectData.getStoritev());	
    }
    
    private BigDecimal getGrossHomePriceWithoutRecalculation(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
    	PriceData priceData = getPrice(marinaProxy, priceSelectData);
    	priceSelectData.setPriceListComment(priceData.getKomentar());
    	priceData.setVrsta(priceSelectData.getVrsta());
    	// Home gross times quantity, rounded by the service's rounding type.
    	BigDecimal price = NumberUtils.multiply(priceData.getBrutoDomaca(), priceSelectData.getKolicina());
    	return roundPriceByServiceCode(price, priceSelectData.getStoritev());
    }

    @Override
    public Long getMPriceListFilterResultsCount(MarinaProxy marinaProxy, MPriceList mPriceListFilterData) {
    	// Uses the same filter builder as the list query, so the count and the pages agree.
    	String queryStr = createQueryStringWithoutSortCondition(mPriceListFilterData, true);
    	TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, mPriceListFilterData, queryStr);
    	return QueryUtils.getSingleResultOrNull(query);
    }
    
    @Override
    public List<MPriceList> getMPriceListFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, MPriceList mPriceListFilterData, LinkedHashMap<String, Boolean> propSortStates) {
    	String sortCriteria = getPriceListSortCriteria(marinaProxy, "Z", propSortStates);
    	// First pages over IDs only, then loads the entities. The same sort is applied again on
    	// the second query because an IN lookup does not keep the ID order.
    	String queryIdStr = createQueryStringWithoutSortCondition(mPriceListFilterData, false) + sortCriteria;
    	TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, mPriceListFilterData, queryIdStr);
    	List<Long> idList;
    	// -1 for both startIndex and count means no paging.
    	if(startIndex == -1 && count == -1){ //brez ostranjevanja
    		idList = queryId.getResultList();
    	}else{ //paging
    		idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
    	}
    	// Returns early so the IN query never runs with an empty list.
    	if(idList.isEmpty()){
    		return Collections.emptyList();
    	}
    	String queryObjectStr = " SELECT Z FROM MPriceList Z WHERE Z.idPricelist IN :idList " + sortCriteria;
    	TypedQuery<MPriceList> queryObject = em.createQuery(queryObjectStr, MPriceList.class);
    	queryObject.setParameter("idList", idList);
    	List<MPriceList> mPriceListResultList = queryObject.getResultList();
    	return mPriceListResultList;
    }
    
    /**
     * Every condition added here needs a matching parameter in setParametersAndReturnQuery, under
     * the same test. Otherwise a named parameter is left unbound or set without being used.
     */
    private String createQueryStringWithoutSortCondition(MPriceList mPriceListFilterData, boolean count){
    	StringBuilder queryBuilder = new StringBuilder();
    	if(count){
    		queryBuilder.append("SELECT COUNT(Z) FROM MPriceList Z ");
    	}else{
    		queryBuilder.append("SELECT Z.idPricelist FROM MPriceList Z ");
    	}
    	// This condition holds for every row, so each filter can start with AND.
    	queryBuilder.append("WHERE Z.idPricelist IS NOT NULL ");
    	if(mPriceListFilterData.getDescription() != null) {
    		// The description is bound as given, so any wildcards must be part of the value.
    		queryBuilder.append("AND Z.description LIKE :description ");
    	}
    	if(mPriceListFilterData.getFromDate() != null) {
    		// Keeps price lists valid on the given date. A null toDate means the list has no end.
    		queryBuilder.append("AND Z.fromDate <= :date AND (Z.toDate IS NULL or Z.toDate >= :date) ");
    	}
    	// Filters only when act is YES. Any other value applies no act filter.
    	if(Objects.nonNull(mPriceListFilterData.getAct()) && mPriceListFilterData.getAct().equals(YesNoKey.YES.engVal())) {
    		queryBuilder.append("AND Z.act = :act ");
    	}
    	if(Objects.nonNull(mPriceListFilterData.getIdPriceListExclude())) {
    		queryBuilder.append("AND Z.idPricelist <> :idPricelist ");
    	}
    	return queryBuilder.toString();
    }
    
    private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, MPriceList mPriceListFilterData, String queryStr){
    	TypedQuery<T> query = em.createQuery(queryStr, targetClass);
    	if(mPriceListFilterData.getDescription() != null) {
    		query.setParameter("description", mPriceListFilterData.getDescription());
    	}
		if(mPriceListFilterData.getFromDate() != null) {
			query.setParameter("date", mPriceListFilterData.getFromDate());
		}
		if(Objects.nonNull(mPriceListFilterData.getAct()) && mPriceListFilterData.getAct().equals(YesNoKey.YES.engVal())) {
			query.setParameter("act", mPriceListFilterData.getAct());
		}
		if(Objects.nonNull(mPriceListFilterData.getIdPriceListExclude())) {
			query.setParameter("idPricelist", mPriceListFilterData.getIdPriceListExclude());
		}
		return query;
    }
    
    private String getPriceListSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
    	// With no sort states, the list sorts by description by default.
    	if(Utils.isNullOrEmpty(propertiesSortStates)){
    		LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
    		defaultPropSortStates.put("description", false);
    		return QueryUtils.createSortCriteria(entityPrefix, "idPricelist", defaultPropSortStates);
    	}
    	return QueryUtils.createSortCriteria(entityPrefix, "idPricelist", propertiesSortStates);
    }

    public void insertMPriceList(MarinaProxy marinaProxy, MPriceList mPriceList){
    	// Creator and creation time are set only on insert. The time comes from the database, not
    	// the server clock.
    	mPriceList.setUserCreate(marinaProxy.getUser());
		mPriceList.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, mPriceList);
    }
    
    public void updateMPriceList(MarinaProxy marinaProxy, MPriceList mPriceList){
    	utilsEJB.updateEntity(marinaProxy, mPriceList);
    }
    
    @Override
    public void insertOrUpdateMPriceList(MarinaProxy marinaProxy, MPriceList mPriceList) {
    	if (mPriceList.isNewEntry()) {
    		insertMPriceList(marinaProxy, mPriceList);
    	} else {
    		updateMPriceList(marinaProxy, mPriceList);
    	}
    }

	@Override
	public List<MPriceList> getAllActivePriceLists(){
		return em.createNamedQuery("MPricelist.getAllActive", MPriceList.class).getResultList();
	}
}
