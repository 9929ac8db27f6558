/*
 * Stores people-counter records and serves filtered, paged and sorted lists of the VPeopleCounter
 * view. Listing runs two queries: the first selects only ids that match the filter, with sort
 * order and paging applied, and the second loads the view rows for exactly those ids in the same
 * order. The count query and the id query share one WHERE builder and one parameter binder, so any
 * clause added there needs its parameter bound under the same condition. Saving first runs
 * checkPeopleCounter, which requires a date and, unless a setting allows more than one counter a
 * day, refuses a second active counter on the same day.
 */
package si.galsavo.mm.ejb.people;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PeopleCounter;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PeopleCounterEJB implements PeopleCounterEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public Long insertPeopleCounter(MarinaProxy marinaProxy, PeopleCounter peopleCounter) {
		utilsEJB.insertEntity(marinaProxy, peopleCounter);
		// Reads the id from the entity after the insert call, so the returned value is whatever
		// that call left in it.
		return peopleCounter.getId();
	}
	
	@Override
	public void updatePeopleCounter(MarinaProxy marinaProxy, PeopleCounter peopleCounter) {
		utilsEJB.updateEntity(marinaProxy, peopleCounter);
	}
	
	@Override
	public Long getPeopleCounterFilterResultsCount(MarinaProxy marinaProxy, VPeopleCounter peopleCounterFilterData) {
		// Same WHERE text as the id query but with no sort, so the count equals the unpaged length
		// of the list.
		String queryStr = createQueryStringWithoutSortConditionForPeopleCounter(peopleCounterFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPeopleCounter(marinaProxy, Long.class, peopleCounterFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VPeopleCounter> getPeopleCounterFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPeopleCounter peopleCounterFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		//Najprej dobimo id-je
		String sortCriteria = getPeopleCounterSortCriteria(marinaProxy, "P", propSortStates);
		// The ORDER BY text is built once and reused on the second query, so both queries return
		// rows in the same order.
		String queryIdStr = 
						new StringBuilder(createQueryStringWithoutSortConditionForPeopleCounter(peopleCounterFilterData, false))
								.append(sortCriteria).toString(); 
		TypedQuery<Long> queryId = setParametersAndReturnQueryForPeopleCounter(marinaProxy, Long.class, peopleCounterFilterData, queryIdStr);
		List<Long> idList;
		// Both -1 means no paging; otherwise startIndex is the offset and count the maximum, e.g.
		// 20 and 10 return the 21st to 30th ids in sort order.
		if(startIndex==-1 && count==-1){
			idList = queryId.getResultList();
		}else{
			idList =queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returning early skips a second query with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}else{
			//pridobimo objekte iz id-jev
			String queryObjectStr = 
							new StringBuilder(" SELECT P FROM VPeopleCounter P WHERE P.id IN :idList ")
									.append(sortCriteria).toString(); 
			TypedQuery<VPeopleCounter> queryObject = em.createQuery(queryObjectStr, VPeopleCounter.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}
	}
	
	/**
	 * The count flag selects COUNT(P) for the total or P.id for the paged id query.
	 */
	private String createQueryStringWithoutSortConditionForPeopleCounter(VPeopleCounter peopleCounterFilterData, boolean count) {

		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append( "SELECT COUNT(P) FROM VPeopleCounter P ");
		}else{
			queryBuilder.append( "SELECT P.id FROM VPeopleCounter P ");
		}
		
		// A clause that is always true, so each optional condition below can begin with AND.
		queryBuilder.append("WHERE P.id IS NOT NULL ");
		if(peopleCounterFilterData.getDateFromFilter()!=null){
			// TRUNC compares by day, so any time on the boundary day still matches.
			queryBuilder.append("AND TRUNC(P.onDate) >= :dateFromFilter " );
		}
		if(peopleCounterFilterData.getDateToFilter()!=null){
			queryBuilder.append("AND TRUNC(P.onDate) <= :dateToFilter " );
		}
		if(!StringUtils.isBlank(peopleCounterFilterData.getPlovilaIme())){
			queryBuilder.append("AND UPPER(P.plovilaIme) LIKE :plovilaIme " );
		}
		// When StringUtils.getBoolFromStr reports the filter's active flag as true, only rows with
		// active = 'Y' match; otherwise both active and inactive rows match.
		if(StringUtils.getBoolFromStr(peopleCounterFilterData.getActive(), true)){
			queryBuilder.append("AND P.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForPeopleCounter(MarinaProxy marinaProxy, Class<T> targetClass, VPeopleCounter peopleCounterFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(peopleCounterFilterData.getDateFromFilter()!=null){
			// A LocalDate is bound as midnight of that day, matching the truncated onDate in the
			// clause.
			query.setParameter("dateFromFilter", peopleCounterFilterData.getDateFromFilter().atStartOfDay());
		}
		if(peopleCounterFilterData.getDateToFilter()!=null){
			query.setParameter("dateToFilter", peopleCounterFilterData.getDateToFilter().atStartOfDay());
		}
		if(!StringUtils.isBlank(peopleCounterFilterData.getPlovilaIme())){
			// Prefix match: the name is trimmed and upper-cased with the user's locale, then gets
			// a trailing %, so " ab " becomes "AB%".
			query.setParameter("plovilaIme", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), peopleCounterFilterData.getPlovilaIme())).append("%").toString());
		}
		return query;
	}
	
	private String getPeopleCounterSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
	
		// A null or empty sort map falls back to onDate with flag false.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("onDate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdatePeopleCounter(MarinaProxy marinaProxy, PeopleCounter peopleCounter) throws CheckException {
		checkPeopleCounter(marinaProxy, peopleCounter);
		// A null id means a new record; any other id updates the existing one.
		if(peopleCounter.getId() == null){
			insertPeopleCounter(marinaProxy, peopleCounter);
		}else{
			updatePeopleCounter(marinaProxy, peopleCounter);
		}
	}
	
	public void checkPeopleCounter(MarinaProxy marinaProxy, PeopleCounter peopleCounter) throws CheckException {
		if (peopleCounter.getOnDate() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_NS")));
		}
		
		// This check runs only when the setting allows a single counter a day; with the setting
		// on, any number of counters per day passes.
		if(!settingsEJB.isMoreThanOneCounterSetInDay(false)){
			if(StringUtils.getBoolFromStr(peopleCounter.getActive(), true)){
				PeopleCounter existingPeopleCounterOnDate = getActivePeopleCounterByOnDate(peopleCounter.getOnDate().toLocalDate());
				// Comparing ids lets an update of the same record pass, since it finds itself;
				// only the first active counter of the day is compared.
				if(existingPeopleCounterOnDate!=null && !NumberUtils.isEqualTo(existingPeopleCounterOnDate.getId(), peopleCounter.getId())){
					throw new CheckException(marinaProxy.getTranslation("VALUE_IS_ALREADY_INSERTED",
							marinaProxy.getTranslation("PEOPLE_COUNTER")));
				}	
			}
		}
	}

	@Override
	public List<PeopleCounter> getAllActivePeopleCounterByOnDate(LocalDate onDate) {
		TypedQuery<PeopleCounter> query = em.createNamedQuery("PeopleCounter.getAllActiveByOnDate", PeopleCounter.class);
		// The named query receives midnight of the given day.
		query.setParameter("onDate", onDate.atStartOfDay());
		return query.getResultList();
	}
	
	@Override
	public PeopleCounter getActivePeopleCounterByOnDate(LocalDate onDate) {
		List<PeopleCounter> peopleCounterList = getAllActivePeopleCounterByOnDate(onDate);
		// Null when no active counter exists for that day; otherwise the first row the named query
		// returns.
		return Utils.isNullOrEmpty(peopleCounterList) ? null : peopleCounterList.get(0);
	}
}
