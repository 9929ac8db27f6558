/*
 * Validates, stores and searches SCategory rows through JPA, and hands insert, update, find and
 * delete to the injected UtilsEJBLocal together with the caller's MarinaProxy. Each search builds
 * one JPQL string from the filter object, either as a COUNT or as an entity select followed by a
 * sort clause. A second helper then binds the parameters that the first helper's conditions
 * introduced, so the two helpers must test the same filter fields in the same way. The stateless
 * bean keeps no per-call state beyond its injected EntityManager and helper bean.
 */
package si.galsavo.mm.ejb.warehouse;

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
import si.galsavo.mm.entities.SCategory;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WarehouseMaterialCategoryEJB implements WarehouseMaterialCategoryEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;


	@Override
	public void insertSCategory(MarinaProxy marinaProxy, SCategory sCategory) {
		utilsEJB.insertEntity(marinaProxy, sCategory);
	}

	@Override
	public void updateSCategory(MarinaProxy marinaProxy, SCategory sCategory) {
		utilsEJB.updateEntity(marinaProxy, sCategory);
	}

	@Override
	public void deleteSCategory(MarinaProxy marinaProxy, Long idCategory) {
		// The row is looked up by primary key first, because deleteEntity works on an entity
		// instance rather than an id.
		SCategory sCategory = utilsEJB.findEntity(SCategory.class, idCategory);
		utilsEJB.deleteEntity(marinaProxy, sCategory);
	}

	@Override
	public void checkAndInsertOrUpdateSCategory(MarinaProxy marinaProxy, SCategory sCategory, boolean insertOperation) throws CheckException {
		// Validation runs before any write, so a CheckException leaves the database untouched.
		checkSCategory(marinaProxy, sCategory, insertOperation);
		if(insertOperation) {
			insertSCategory(marinaProxy, sCategory);
		}else {
			updateSCategory(marinaProxy, sCategory);
		}
	}

	public void checkSCategory(MarinaProxy marinaProxy, SCategory sCategory, boolean insertOperation) throws CheckException {
		// Only the description is required; insertOperation does not change what is checked here.
		if(StringUtils.isBlank(sCategory.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getSCategoryFilterResultsCount(MarinaProxy marinaProxy, SCategory sCategoryFilterData) {
		// Uses the same WHERE clause as the list query without a sort, so the count matches the
		// total number of rows that paging walks through.
		String queryStr = createQueryStringWithoutSortConditionForSCategory(sCategoryFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSCategory(marinaProxy, Long.class, sCategoryFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<SCategory> getAllSCategoryFilterResultList(MarinaProxy marinaProxy, SCategory sCategoryFilterData) {
		// Passing -1 for both paging arguments means no paging, and passing null sorting means the
		// default sort.
		return getSCategoryFilterResultList(marinaProxy, -1, -1, sCategoryFilterData, null);
	}
	
	@Override
	public List<SCategory> getSCategoryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SCategory sCategoryFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSCategorySortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSCategory(sCategoryFilterData, false) + sortCriteria;
		TypedQuery<SCategory> query = setParametersAndReturnQueryForSCategory(marinaProxy, SCategory.class, sCategoryFilterData, queryIdStr);
		// Paging is skipped only when both arguments are -1; any other pair goes straight to
		// setFirstResult and setMaxResults.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForSCategory(SCategory sCategoryFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(S) FROM SCategory S ");
		} else {
			queryBuilder.append("SELECT S FROM SCategory S ");		
		}
		// This always-true condition on the key lets every optional filter below start with AND.
		queryBuilder.append("WHERE S.idCategory IS NOT NULL ");
		if (StringUtils.isNotBlank(sCategoryFilterData.getOpis())) {
			// Prefix match on the upper-cased description; the bound value gets a trailing %.
			queryBuilder.append("AND UPPER(S.opis) LIKE :opis ");
		}
		// Only a true act flag restricts the result to active rows; a false or unset flag leaves
		// inactive rows in.
		if (StringUtils.getBoolFromEngStr(sCategoryFilterData.getAct())) {
			queryBuilder.append("AND S.act = 'Y' ");
		}
		return queryBuilder.toString();		
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSCategory(MarinaProxy marinaProxy, Class<T> targetClass, SCategory sCategoryFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// The condition mirrors the one that added :opis to the query, because binding a parameter
		// the query does not contain, or omitting one it does, makes the query fail.
		if (StringUtils.isNotBlank(sCategoryFilterData.getOpis())) {
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sCategoryFilterData.getOpis())+"%");
		}
		return query;
	}
	
	private String getSCategorySortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no caller sort states, the sort falls back to a single entry for opis with flag
		// true; idCategory goes to createSortCriteria in both branches.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idCategory", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idCategory", propertiesSortStates);
		}
	}
}
