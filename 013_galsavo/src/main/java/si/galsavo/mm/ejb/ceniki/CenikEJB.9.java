package si.galsavo.mm.ejb.ceniki;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.Nholiday;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceSelectData;

@Stateless
@LocalBean
public class CenikEJB implements CenikEJBLocal {

    @PersistenceContext
    private EntityManager em;
    @EJB
    private UtilsEJBLocal utilsEJB;
    
	/**
	 * Returns price lists for the service, narrowed by location when given, that are active in the
	 * period. Falls back to price list 1.
	 */
	public List<MPriceList> getAllPriceListsForServiceAndPeriod(String service, LocalDate dateFrom, LocalDate dateTo, Long nnlocationId) {
		List<Long> priceListIds;
		if(Objects.isNull(nnlocationId)){
			priceListIds = em.createNamedQuery("MNncenmar.getAllIdPriceListForService", Long.class)
					.setParameter("storitev", service).getResultList();
		}else{
			priceListIds = em.createNamedQuery("MNncenmar.getAllIdPriceListForServiceAndLocation", Long.class)
					.setParameter("storitev", service).setParameter("nnlocationId", nnlocationId).getResultList();
		}
		
		if(Utils.isNullOrEmpty(priceListIds)){//ce ni cenikov, vzamemo osnovni cenik
			priceListIds.add(1L);
		}
		List<MPriceList> priceListsFound = null;
		if(Utils.isNotNullOrEmpty(priceListIds)){
			priceListsFound = em.createNamedQuery("MPricelist.getAllActiveInPeriodForServiceAndIdPricelist", MPriceList.class)
					.setParameter("idPricelists", priceListIds).setParameter("dateFrom", dateFrom)
					.setParameter("dateTo", dateTo).getResultList();
		}
		if(Utils.isNullOrEmpty(priceListsFound)){// ce ni najdenih cenikov, dodamo osnovni cenik
			if(Objects.isNull(priceListsFound)){
				priceListsFound = new ArrayList<>();
			}
			// If price list 1 is missing too, an empty list is returned, not null.
			MPriceList defaultPriceList = utilsEJB.findEntity(MPriceList.class, 1L);
			if(Objects.nonNull(defaultPriceList)){
				priceListsFound.add(defaultPriceList);
			}
		}
		return priceListsFound;
	}
	
	public List<MPriceList> getAllPricesForServiceAndCategoryInPeriod(String service, String kat, String timekat,
			LocalDate dateFrom, LocalDate dateTo, Long nnlocationId, PriceSelectData priceSelectData, MNnkateg category) {
		// With a category given, its code replaces timekat if the select data has a time category,
		// otherwise kat if it has a category. Time category wins when both are set, and
		// priceSelectData must then be non-null.
		if(Objects.nonNull(category)){
			if(Objects.nonNull(priceSelectData.getTimekat())){
				timekat = category.getSifra();
			}else if(Objects.nonNull(priceSelectData.getKat())){
				kat = category.getSifra();
			}
		}
		List<Long> priceListIds = getPriceListsForServiceAndKAtAndTimekatAndLocation(service, kat, timekat, nnlocationId);
		if(Utils.isNullOrEmpty(priceListIds)){//ce ni cenikov, vzamemo osnovni cenik
			priceListIds.add(1L);
		}
		List<MPriceList> priceListsFound = em.createNamedQuery("MPricelist.getAllActiveInPeriodForServiceAndIdPricelist", MPriceList.class)
				.setParameter("idPricelists", priceListIds).setParameter("dateFrom", dateFrom)
				.setParameter("dateTo", dateTo).getResultList();
		if(Utils.isNullOrEmpty(priceListsFound)){// ce ni najdenih cenikov, dodamo osnovni cenik
			if(Objects.isNull(priceListsFound)){
				priceListsFound = new ArrayList<>();
			}
			MPriceList defaultPriceList = utilsEJB.findEntity(MPriceList.class, 1L);
			if(Objects.nonNull(defaultPriceList)){
				priceListsFound.add(defaultPriceList);
			}
		}
		return priceListsFound;
	}
	
	/**
	 * Builds the query from the filters: a null kat, timekat or location drops that condition
	 * entirely rather than matching NULL. Only mappings with a non-zero domestic gross price
	 * count.
	 */
	private List<Long> getPriceListsForServiceAndKAtAndTimekatAndLocation(String service, String kat, String timekat, 
			Long nnlocationId){
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT Z.idPricelist FROM MPriceList Z, MNncenmar c ");
		queryBuilder.append("WHERE Z.idPricelist=c.idPricelist ");
		queryBuilder.append(" AND c.storitev = :storitev");
		if(Objects.nonNull(kat)){
			queryBuilder.append(" AND c.kat = :kat");
		}
		if(Objects.nonNull(timekat)){
			queryBuilder.append(" AND c.timekat = :timekat");
		}
		if(Objects.nonNull(nnlocationId)){
			queryBuilder.append(" AND c.nnlocationId = :nnlocationId");
		}
		queryBuilder.append(" AND c.brutoDomacaValuta IS NOT NULL AND c.brutoDomacaValuta <> 0");
		// Parameters must be bound under the same null checks as the clauses above, or the query
		// fails on a missing or unknown parameter.
		TypedQuery<Long> query = em.createQuery(queryBuilder.toString(), Long.class);
		query.setParameter("storitev", service);
		if(Objects.nonNull(kat)){
			query.setParameter("kat", kat);
		}
		if(Objects.nonNull(timekat)){
			query.setParameter("timekat", timekat);
		}
		if(Objects.nonNull(nnlocationId)){
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query.getResultList();
	}
	
	@Override
	public List<LocalDate> getHolidayDaysFromPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) throws IrmException {
		if(Objects.isNull(dateFrom)){
			throw new IrmException("Internal error: getHolidayDaysFromPeriod date from is empty!");
		}
		// A missing or reversed end date shrinks the period to the single day dateFrom.
		if(Objects.isNull(dateTo) || dateTo.isBefore(dateFrom)) {
			dateTo = dateFrom;
		}
		List<LocalDate> holidayDaysList = new ArrayList<>();
		// Active holidays are loaded once and matched in memory for every day.
		List<Nholiday> holidays = em.createNamedQuery("Nholiday.getAllActive", Nholiday.class).getResultList();	
		// Both ends are inclusive, so a period from the 1st to the 3rd checks three days.
		for (LocalDate date = dateFrom; date.isBefore(dateTo) || date.isEqual(dateTo); date = date.plusDays(1)) {
			for (Nholiday holiday : holidays) {
				// A fixed holidayDate is used only when day and month are both empty. Rows with
				// day and month set take the next branch even if holidayDate is filled.
				if (Objects.isNull(holiday.getDay()) && Objects.isNull(holiday.getMonth()) && 
						Objects.nonNull(holiday.getHolidayDate())) {// praznik s tocnim datumom
					if(holiday.getHolidayDate().equals(date)){
						holidayDaysList.add(date);
					}
				} else if(Objects.nonNull(holiday.getDay()) && Objects.nonNull(holiday.getMonth())) {
					// A holiday without a year recurs yearly and is matched against the year of
					// the day being checked.
					int year = Objects.nonNull(holiday.getYear()) ? holiday.getYear().intValue() : date.getYear();
					LocalDate holidayDate = LocalDate.of(year, holiday.getMonth().intValue(), holiday.getDay().intValue());
					if(holidayDate.equals(date)) {
						holidayDaysList.add(date);
					}
				}
			}
		}
		return holidayDaysList;
	}

	public long countHolidayDaysFromPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) throws IrmException {
		List<LocalDate> holidays = getHolidayDaysFromPeriod(marinaProxy, dateFrom, dateTo);
		long numberOfHolidayDays = 0;
		for (LocalDate holiday : holidays) {// add holiday days which are part of billing period
			// Both bounds are inclusive and use the dates as the caller passed them.
			if(holiday.isEqual(dateFrom) || holiday.isEqual(dateTo) || (holiday.isAfter(dateFrom) && holiday.isBefore(dateTo)) ) {
				numberOfHolidayDays += 1;
			}
		}
		return numberOfHolidayDays;
	}

	public long countNumberOfHolidayWeekDays(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, DayOfWeek compareDay) throws IrmException {
		List<LocalDate> holidays = getHolidayDaysFromPeriod(marinaProxy, dateFrom, dateTo);
		long numberOfHolidayDays = 0;
		for (LocalDate holiday : holidays) {// count holiday days which fall on compareDay
			if(holiday.getDayOfWeek() == compareDay) {
				numberOfHolidayDays += 1;
			}
		}
		return numberOfHolidayDays;
	}

}
