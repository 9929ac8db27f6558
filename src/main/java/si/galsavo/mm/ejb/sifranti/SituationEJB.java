/*
 * Stores and queries Nnsituation records. Saving goes through the shared utility bean, and callers
 * can validate first and then pick insert or update by whether the id is null. The count and list
 * queries are built by the same WHERE builder, so a count always matches the rows the list can
 * page through. The list query then gets sort criteria appended, defaulting to opis when the
 * caller gives none. A separate helper checks whether a given id occurs in an in-memory list.
 */
package si.galsavo.mm.ejb.sifranti;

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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SituationEJB implements SituationEJBLocal {
	
	/**
	 * Container-injected persistence context used to create the JPQL queries below.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Shared utility bean that performs the actual insert and update of entities.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertNnsituation(MarinaProxy marinaProxy, Nnsituation nnSituation) {
		utilsEJB.insertEntity(marinaProxy, nnSituation);
		// Returns whatever id the entity carries once insertEntity has returned.
		return nnSituation.getId();
	}

	@Override
	public void updateNnsituation(MarinaProxy marinaProxy, Nnsituation nnSituation) {
		utilsEJB.updateEntity(marinaProxy, nnSituation);
	}

	@Override
	public Long getNnsituationFilterResultsCount(MarinaProxy marinaProxy, Nnsituation situationFilterData) {
		// Passing true selects the COUNT form of the same filtered query the list method uses.
		String queryStr = createQueryStringWithoutSortConditionForSituation(situationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSituation(Long.class, situationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nnsituation> getNnsituationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnsituation situationFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSituationSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForSituation(situationFilterData, false) + sortCriteria;
		TypedQuery<Nnsituation> query = setParametersAndReturnQueryForSituation(Nnsituation.class, situationFilterData, queryStr);
		// The pair -1/-1 means fetch every matching row. Any other pair pages the result:
		// startIndex 20 with count 10 returns the 21st to 30th sorted rows.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		}else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * Builds the SELECT and WHERE parts with no ORDER BY, because the sort string is appended
	 * directly after it. The always-true "S.id IS NOT NULL" lets every optional filter begin with
	 * AND.
	 */
	private String createQueryStringWithoutSortConditionForSituation(Nnsituation situationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(S) FROM Nnsituation S ");
		}else {
			queryBuilder.append("SELECT S FROM Nnsituation S ");
		}
		queryBuilder.append("WHERE S.id IS NOT NULL ");
		
		// The active flag is the only filter applied here. When it reads true, rows whose akt is
		// not 'Y' are excluded; otherwise active and inactive rows are both returned.
		if(StringUtils.getBoolFromEngStr(situationFilterData.getAkt())) {
			queryBuilder.append("AND S.akt = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSituation(Class<T> targetClass, Nnsituation situationFilterData, String queryStr) {
		return em.createQuery(queryStr, targetClass);
	}

	/**
	 * A null or empty sort map falls back to a single entry of opis mapped to true. In both
	 * branches "id" is passed to QueryUtils.createSortCriteria as the id property.
	 */
	private String getSituationSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true); //first sort by description
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateNnsituation(MarinaProxy marinaProxy, Nnsituation nnsituation) throws CheckException {
		// Validation runs before any write, so a record with a blank description is never inserted
		// or updated.
		checkNnsituation(marinaProxy, nnsituation);
		
		if(nnsituation.getId() == null){
			insertNnsituation(marinaProxy, nnsituation);			
		}else{
			updateNnsituation(marinaProxy, nnsituation);
		}
	}
	
	/**
	 * Rejects a blank opis with a CheckException whose translated message names the description
	 * field.
	 */
	public void checkNnsituation(MarinaProxy marinaProxy, Nnsituation nnsituation) throws CheckException{
		if(StringUtils.isBlank(nnsituation.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public boolean doesSituationExistsInSituationsListById(List<Nnsituation> situationList, Long situationId) {
		// A null or empty list returns false at once; otherwise the method scans linearly and
		// stops at the first id match.
		if(Utils.isNullOrEmpty(situationList)) {
			return false;
		}
		for (Nnsituation situation : situationList) {
			if(NumberUtils.isEqualTo(situation.getId(), situationId)) {
				return true;
			}
		}
		return false;
	}
	
}
