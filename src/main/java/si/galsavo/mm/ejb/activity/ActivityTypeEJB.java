/*
 * Stateless bean for NnactivityType records: insert and update through the utilities bean, a
 * filtered count, a filtered paged list, lookup by sifra and validation. The paged list runs two
 * queries. The first selects only ids with the filters, sort and paging applied. The second loads
 * those entities with the same sort. The query-text builder and the parameter binder test the same
 * three conditions, so every named parameter in the JPQL is bound and no unused one is set.
 */
package si.galsavo.mm.ejb.activity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NnactivityType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ActivityTypeEJB implements ActivityTypeEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertActivityType(MarinaProxy marinaProxy, NnactivityType activityType) {
		utilsEJB.insertEntity(marinaProxy, activityType);
		return activityType.getIdNnactivityType();
	}
	
	@Override
	public void updateActivityType(MarinaProxy marinaProxy, NnactivityType activityType) {
		utilsEJB.updateEntity(marinaProxy, activityType);
	}

	@Override
	public Long getActivityTypeFilterResultsCount(MarinaProxy marinaProxy,
			NnactivityType activityTypeFilterData) {
		
		// The count query gets no sort clause; ordering does not change a count.
		String queryStr = createQueryStringWithoutSortCondition(activityTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, activityTypeFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<NnactivityType> getActivityTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnactivityType activityTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		// The same sort string is added to both the id query and the entity query. This keeps the
		// loaded page in the order the ids were chosen.
		final String sortCriteria = QueryUtils.createSortCriteria("A", "idNnactivityType", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(activityTypeFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, activityTypeFilterData, queryIdStr);
		
		List<Long> idList;
		// Paging is skipped only when both values are -1. Otherwise, for example, startIndex 20
		// with count 10 returns the 21st to 30th ids.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returning early avoids a second query with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT A")
			.append(" FROM NnactivityType A	WHERE A.idNnactivityType IN :idList ")
			.append(sortCriteria).toString();
		
		TypedQuery<NnactivityType> queryObject = em.createQuery(queryObjectStr, NnactivityType.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortCondition(NnactivityType activityTypeFilterData, boolean count){
		final StringBuilder queryBuilder = new StringBuilder();
		
		if(count){
			queryBuilder.append("SELECT COUNT(A) FROM NnactivityType A ");
		} else {
			queryBuilder.append("SELECT A.idNnactivityType FROM NnactivityType A ");
		}
		// This always-true condition lets every optional filter start with AND.
		queryBuilder.append("WHERE A.idNnactivityType IS NOT NULL ");
		
		// Description filters compare uppercased columns, so matching ignores case.
		if(!StringUtils.isBlank(activityTypeFilterData.getOpis())){
			queryBuilder.append("AND UPPER(A.opis) LIKE :opis ");
		}
		if(!StringUtils.isBlank(activityTypeFilterData.getInterniOpis())){
			queryBuilder.append("AND UPPER(A.interniOpis) LIKE :interniOpis ");
		}
		// This uses the same getBoolFromStr test as the binder, so the akt parameter is bound
		// exactly when this clause is present.
		if(StringUtils.getBoolFromStr(activityTypeFilterData.getAkt(), true)){
			queryBuilder.append("AND A.akt = :akt ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			NnactivityType activityTypeFilterData, String queryStr){
	
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(activityTypeFilterData.getOpis())){
			// The value is trimmed, uppercased in the proxy's locale and turned into a prefix
			// pattern. For example, " sail " becomes "SAIL%" and matches any description starting
			// with sail in any case.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), activityTypeFilterData.getOpis()) + "%");
		}
		if(!StringUtils.isBlank(activityTypeFilterData.getInterniOpis())){
			query.setParameter("interniOpis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), activityTypeFilterData.getInterniOpis()) + "%");
		}
		if(StringUtils.getBoolFromStr(activityTypeFilterData.getAkt(), true)){
			query.setParameter("akt", activityTypeFilterData.getAkt());
		}
		return query;
	}

	@Override
	public NnactivityType getActivityTypeBySifra(String sifra) {
		// When several rows share the sifra, only the first is returned; null is returned when
		// none match.
		TypedQuery<NnactivityType> query = em.createNamedQuery("NnactivityType.getAllBySifra", NnactivityType.class);
		query.setParameter("sifra", sifra);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public void checkActivityType(MarinaProxy marinaProxy, NnactivityType activityType) throws CheckException {
		// The description is the only required value. When it is blank, a CheckException is thrown
		// with a translated message naming the field.
		if(StringUtils.isBlank(activityType.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long checkAndInsertActivityType(MarinaProxy marinaProxy, NnactivityType activityType) throws CheckException {
		// Validation runs first, so an invalid type never reaches the insert.
		checkActivityType(marinaProxy, activityType);
		return insertActivityType(marinaProxy, activityType);
	}

	@Override
	public void checkAndUpdateActivityType(MarinaProxy marinaProxy, NnactivityType activityType) throws CheckException {
		checkActivityType(marinaProxy, activityType);
		updateActivityType(marinaProxy, activityType);
	}
}
