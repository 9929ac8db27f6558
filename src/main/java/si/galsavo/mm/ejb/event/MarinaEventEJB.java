/*
 * Stores and queries marina events through a container-managed EntityManager and hands inserts and
 * updates to the shared utilities bean. Filtered listing runs in two steps. First, a JPQL query
 * built from the filter entity selects ids, or a count, with optional title and active conditions.
 * Then, only if ids were found, a second query loads those MarinaEvent rows with the same ORDER
 * BY. The query-string builder and the parameter setter must test the title the same way, so that
 * the :title placeholder and its binding always appear together. Saving validates the title and
 * both dates first.
 */
package si.galsavo.mm.ejb.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class MarinaEventEJB implements MarinaEventEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertMarinaEvent(MarinaProxy marinaProxy, MarinaEvent marinaEvent) {
		utilsEJB.insertEntity(marinaProxy, marinaEvent);
		// The id is read back from the passed entity after insertEntity, not taken from a return
		// value.
		return marinaEvent.getId();
	}
	
	@Override
	public void updateMarinaEvent(MarinaProxy marinaProxy, MarinaEvent marinaEvent) {
		utilsEJB.updateEntity(marinaProxy, marinaEvent);
	}
	
	@Override
	public Long getMarinaEventFilterResultsCount(MarinaProxy marinaProxy, MarinaEvent marinaEventFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForMarinaEvent(marinaProxy, marinaEventFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMarinaEvent(marinaProxy, Long.class, marinaEventFilterData, queryStr);
		// Uses the same WHERE clause as the list but no ORDER BY, since a COUNT needs no order.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<MarinaEvent> getMarinaEventFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			MarinaEvent marinaEventFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The sort clause is built once and appended to both the id query and the object query, so
		// the loaded rows come back in the same order as the paged ids.
		String sortCriteria = getMarinaEventSortCriteria(marinaProxy, "M", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForMarinaEvent(marinaProxy, marinaEventFilterData, false)
				+ sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForMarinaEvent(marinaProxy, Long.class, marinaEventFilterData, queryIdStr);
		List<Long> idList;
		
		// Both set to -1 means no paging, and every matching id is returned. Any other pair goes
		// to setFirstResult and setMaxResults, e.g. startIndex 20 and pageSize 10 give the 21st to
		// 30th ids in sort order.
		if(startIndex == -1 && pageSize == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(pageSize).getResultList();
		}
		List<MarinaEvent> resultList = new ArrayList<>();
		// Skipped when no ids matched, so the method then returns an empty list without running a
		// second query.
		if(!idList.isEmpty()){
			String queryObjectStr = "SELECT M FROM MarinaEvent M "
					+ "WHERE M.id IN :idList "
					+ sortCriteria;
			TypedQuery<MarinaEvent> queryObject = em.createQuery(queryObjectStr, MarinaEvent.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	private String createQueryStringWithoutSortConditionForMarinaEvent(MarinaProxy marinaProxy, 
			MarinaEvent marinaEventFilterData,boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM MarinaEvent M ");
		}else {
			queryBuilder.append("SELECT M.id FROM MarinaEvent M ");
		}
		// This always-true condition lets each filter below start with AND.
		queryBuilder.append("WHERE M.id IS NOT NULL ");
		// Must match the title test in the parameter setter, or the query would have either an
		// unbound :title or a binding with no placeholder.
		if(!StringUtils.isBlank((marinaEventFilterData.getTitle()))) {
			queryBuilder.append("AND UPPER(M.title) LIKE :title ");
		}
		// getBoolFromStr gets true as its second argument. When it yields true, only events with
		// active 'Y' are kept; otherwise active is not filtered.
		if(StringUtils.getBoolFromStr(marinaEventFilterData.getActive(), true)) {
			queryBuilder.append("AND M.active = 'Y' ");
		}		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForMarinaEvent(MarinaProxy marinaProxy, Class<T> targetClass,
			MarinaEvent marinaEventFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(marinaEventFilterData.getTitle())){
			// The helper gets the proxy's locale, and its result is wrapped in % for a substring
			// match against UPPER(M.title), e.g. a processed value REG is bound as %REG%.
			query.setParameter("title", new StringBuilder("%").append(
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), marinaEventFilterData.getTitle())).
					append("%").toString());
		}
		return query;
	}
	
	private String getMarinaEventSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, a default map holding only title with true is used. id is
		// passed to QueryUtils in both branches.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("title", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateMarinaEvent(MarinaProxy marinaProxy, MarinaEvent marinaEvent) throws CheckException {
		// Validation runs before any write, so a CheckException leaves this call without an insert
		// or update.
		checkMarinaEvent(marinaProxy, marinaEvent);
		// A null id selects insert, and any non-null id is treated as an existing row and updated.
		if(marinaEvent.getId() == null) {
			insertMarinaEvent(marinaProxy, marinaEvent);
		}else {
			updateMarinaEvent(marinaProxy, marinaEvent);
		}
	}
	
	private void checkMarinaEvent(MarinaProxy marinaProxy, MarinaEvent marinaEvent) throws CheckException {
		// Checks run in the order title, date from, date to. The first missing value throws, so
		// only one message is reported at a time, built by nesting the field's translation in
		// VALUE_MUST_BE_INSERTED.
		if(StringUtils.isBlank(marinaEvent.getTitle())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TITLE_NS")));
		}
		if(marinaEvent.getDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DATE_FROM")));

		}
		if(marinaEvent.getDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DATE_TO")));

		}
	}
}
