/*
 * Maintains attachment types (Nntippriloge), which are keyed by a string code, sifra. Filtered
 * reads run in two passes. The first query fetches the matching codes with an optional
 * description-prefix filter, sort and paging. The second loads the entities IN those codes under
 * the same sort. The count query shares the WHERE builder and binder.
 * checkAndInsertOrUpdateNntippriloge validates first, then inserts or updates according to a flag
 * from the caller.
 */
package si.galsavo.mm.ejb.plovila;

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
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselFileTypeEJB implements VesselFileTypeEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNntippriloge(MarinaProxy marinaProxy, Nntippriloge nntippriloge) {
		utilsEJB.insertEntity(marinaProxy, nntippriloge);
	}
	
	@Override
	public void updateNntippriloge(MarinaProxy marinaProxy, Nntippriloge nntippriloge) {
		utilsEJB.updateEntity(marinaProxy, nntippriloge);
	}
	
	@Override
	public void deleteNntippriloge(MarinaProxy marinaProxy, String sifra) {
		Nntippriloge nntippriloge = utilsEJB.findEntity(Nntippriloge.class, sifra);
		// Deleting a code that does not exist does nothing and raises no error.
		if (nntippriloge == null) { return; }
		utilsEJB.deleteEntity(marinaProxy, nntippriloge);
	}
	
	@Override
	public Long getNntipprilogeFilterResultsCount(MarinaProxy marinaProxy, Nntippriloge nntipprilogeFilterData) {
		// Passing true selects COUNT(N). No sort is added because it would not change the count.
		String queryStr = createQueryStringWithoutSortConditionForNntippriloge(nntipprilogeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNntippriloge(marinaProxy, Long.class, nntipprilogeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nntippriloge> getNntipprilogeFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, Nntippriloge nntipprilogeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort is built once and appended to both queries, because the IN query does not keep
		// the order of idList.
		String sortCriteria = getNntipMotorjaSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNntippriloge(nntipprilogeFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNntippriloge(marinaProxy, String.class, nntipprilogeFilterData, queryIdStr);
		List<String> idList;
		// Only -1/-1 disables paging. Any other pair is used as the first row and the maximum
		// number of rows.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		//recept list of ids
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		// create select object with sort, params
		String queryObjectStr = " SELECT N FROM Nntippriloge N WHERE N.sifra IN :idList " + sortCriteria;
		TypedQuery<Nntippriloge> queryObject = em.createQuery(queryObjectStr, Nntippriloge.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForNntippriloge(Nntippriloge nntipprilogeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nntippriloge N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM Nntippriloge N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// The builder and the binder test the same blank check, so :opis is declared and bound in
		// the same cases.
		if (!StringUtils.isBlank(nntipprilogeFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNntippriloge(MarinaProxy marinaProxy, Class<T> targetClass, Nntippriloge nntipprilogeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(nntipprilogeFilterData.getOpis())) {
			// The description is trimmed and upper-cased with the marina's locale, and a % is
			// appended, giving a case-insensitive prefix match. For example, " boat " becomes
			// "BOAT%", which matches "Boat papers" but not "Old boat".
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nntipprilogeFilterData.getOpis()) + "%");
		}
		return query;
	}
	
	private String getNntipMotorjaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to ordering by opis. sifra is passed as the id
		// property.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateNntippriloge(MarinaProxy marinaProxy, Nntippriloge nntippriloge, boolean insert) throws CheckException {
		checkNntippriloge(marinaProxy, nntippriloge, insert);
		if (insert) {
			insertNntippriloge(marinaProxy, nntippriloge);
		} else {
			updateNntippriloge(marinaProxy, nntippriloge);
		}
	}

	/**
	 * The checks run in order (code, then description, then duplicate) and the first failure
	 * throws. The existence lookup by code runs only when inserting.
	 */
	private void checkNntippriloge(MarinaProxy marinaProxy, Nntippriloge nntippriloge, boolean insert) throws CheckException {
		if (StringUtils.isBlank(nntippriloge.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		} else if (StringUtils.isBlank(nntippriloge.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		} else if (insert && utilsEJB.findEntity(Nntippriloge.class, nntippriloge.getSifra()) != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("TYPE_NS")));
		}
	}

	@Override
	public List<Nntippriloge> getAllActiveBoatFileTypesForMissingFileCheck() {
		// Returns whatever the named query defines as active types for the missing-file check.
		TypedQuery<Nntippriloge> query = em.createNamedQuery("Nntippriloge.getAllActiveForMissingFileCheck", Nntippriloge.class);
		return query.getResultList();
	}
}
