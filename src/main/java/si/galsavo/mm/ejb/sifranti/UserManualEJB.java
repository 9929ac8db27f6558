/*
 * Stores and queries UserManual records. Saving validates the description first and then chooses
 * insert or update from the entity's isNewEntry flag. The filtered list runs in two steps: an
 * id-only query applies the filters, the sort and the paging, and a second query loads the
 * entities for those ids with the same sort. The WHERE builder and the parameter binder test the
 * same filter conditions, so every named parameter in the query string gets a value.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class UserManualEJB implements UserManualEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertUserManual(MarinaProxy marinaProxy, UserManual userManual) {
		utilsEJB.insertEntity(marinaProxy, userManual);
	}

	@Override
	public void updateUserManual(MarinaProxy marinaProxy, UserManual userManual) {
		utilsEJB.updateEntity(marinaProxy, userManual);
	}
	
	@Override
	public void checkAndInsertOrUpdateUserManual(MarinaProxy marinaProxy, UserManual userManual) throws CheckException {
		checkUserManual(marinaProxy, userManual);
		
		// The choice between insert and update comes from isNewEntry, not from whether an id is
		// null.
		if(userManual.isNewEntry()){
			insertUserManual(marinaProxy, userManual);			
		}else{
			updateUserManual(marinaProxy, userManual);
		}
	}
	
	/**
	 * Rejects a blank description with a CheckException whose translated message names the
	 * description field.
	 */
	public void checkUserManual(MarinaProxy marinaProxy, UserManual userManual) throws CheckException{
		if(StringUtils.isBlank(userManual.getDescription())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}

	}

	@Override
	public Long getUserManualFilterResultsCount(MarinaProxy marinaProxy, UserManual userManualFilterData) {
		// Passing true selects the COUNT form, which shares its filters with the id query of the
		// list method.
		String queryStr = createQueryStringWithoutSortConditionForUserManual(userManualFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForUserManual(marinaProxy, Long.class, userManualFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<UserManual> getUserManualFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, UserManual userManualFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getUserManualSortCriteria(marinaProxy, "U", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForUserManual(userManualFilterData, false) + sortCriteria;
		// Only ids are selected here, so paging limits the set of ids that the second query will
		// load.
		TypedQuery<Long> queryId = setParametersAndReturnQueryForUserManual(marinaProxy, Long.class, userManualFilterData,queryIdStr);
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		}else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty page returns an empty list early, so the second query is never run with an
		// empty IN collection.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort criteria are appended again because an IN query returns rows in no guaranteed
		// order. Without them, a page of ten ids would come back unsorted.
		String queryObjectStr = " SELECT U FROM UserManual U WHERE U.idUserManual IN :idList " + sortCriteria;
		TypedQuery<UserManual> queryObject = em.createQuery(queryObjectStr, UserManual.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Builds the filter query without ORDER BY. Each condition that adds a named parameter must
	 * use the same test as the binder below.
	 */
	private String createQueryStringWithoutSortConditionForUserManual(UserManual userManualFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(U) FROM UserManual U ");
		} else {
			queryBuilder.append("SELECT U.idUserManual FROM UserManual U ");
		}
		queryBuilder.append("WHERE U.idUserManual IS NOT NULL ");
		if(Objects.nonNull(userManualFilterData.getNnlocationId())) {
			// When location may be empty, manuals with no location are also returned; otherwise
			// only exact matches on nnlocationId are returned.
			if(Utils.getPrimitiveFromBoolean(userManualFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (U.nnlocationId IS NULL OR U.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND U.nnlocationId = :nnlocationId ");
			}
			
		}
		if(StringUtils.isNotBlank(userManualFilterData.getDescription())) {
			// Uppercasing the column here, together with the uppercased parameter, gives a
			// case-insensitive prefix match.
			queryBuilder.append("AND UPPER(U.description) LIKE :description ");
		}
		if(StringUtils.getBoolFromEngStr(userManualFilterData.getActive())) {
			queryBuilder.append("AND U.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds only the parameters whose conditions the builder added. JPA throws
	 * IllegalArgumentException when a value is set for a name that does not appear in the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForUserManual(MarinaProxy marinaProxy, Class<T> targetClass,
			UserManual userManualFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(userManualFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", userManualFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(userManualFilterData.getDescription())) {
			// Trims and uppercases using the user's locale, then appends %, so "  ab" becomes
			// "AB%" and matches descriptions that start with "ab" in any case.
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), userManualFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	/**
	 * A null or empty sort map falls back to the "sort" property mapped to true, with idUserManual
	 * passed as the id property.
	 */
	private String getUserManualSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true); //first sort by sort order
			return QueryUtils.createSortCriteria(entityPrefix, "idUserManual", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idUserManual", propertiesSortStates);
		}
	}
	
}
