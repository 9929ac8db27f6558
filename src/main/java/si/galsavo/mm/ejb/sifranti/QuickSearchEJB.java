/*
 * Manages Nniskanje records: validated insert or update through the shared UtilsEJBLocal bean, a
 * filtered and paged list with a matching count, and named-query reads of the active entries for
 * web and mobile. The count and the list build their JPQL from the same private builder and
 * parameter setter, so both apply identical filters. The list runs in two steps: a paged, sorted
 * query for the sifra keys, then a second query that loads the entities for those keys. The second
 * query reuses the same sort clause. The bean's only state is the injected EntityManager and
 * UtilsEJBLocal.
 */
package si.galsavo.mm.ejb.sifranti;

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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class QuickSearchEJB implements QuickSearchEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNniskanje(MarinaProxy marinaProxy, Nniskanje nniskanje) {
		utilsEJB.insertEntity(marinaProxy, nniskanje);
	}

	@Override
	public void updateNniskanje(MarinaProxy marinaProxy, Nniskanje nniskanje) {
		utilsEJB.updateEntity(marinaProxy, nniskanje);
	}

	@Override
	public Long getNniskanjeFilterResultsCount(MarinaProxy marinaProxy, Nniskanje nniskanjeFilterData) {
		// Passing true makes the builder select COUNT(N), so the count uses the same WHERE clause
		// as the list query.
		String queryStr = createQueryStringWithoutSortConditionForNniskanje(nniskanjeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNniskanje(marinaProxy, Long.class, nniskanjeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nniskanje> getNniskanjeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nniskanje nniskanjeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is built once and appended to both queries, because the second query's
		// IN list does not keep the order of idList.
		String sortCriteria = getNniskanjeSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNniskanje(nniskanjeFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNniskanje(marinaProxy, String.class, nniskanjeFilterData, queryIdStr);
		List<String> idList;
		// Both values must be -1 to fetch every key. Any other pair goes straight to
		// setFirstResult and setMaxResults, so startIndex 20 and count 10 return keys 21 to 30 in
		// sort order.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early so the entity query never runs with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT N FROM Nniskanje N WHERE N.sifra IN :idList " + sortCriteria;
		TypedQuery<Nniskanje> queryObject = em.createQuery(queryObjectStr, Nniskanje.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortConditionForNniskanje(Nniskanje nniskanjeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nniskanje N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM Nniskanje N ");
		}
		// An always-true base condition lets each optional filter below start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// This uses the same blank test that sets the opis parameter, so the clause and its
		// parameter are always added together. Changing one test without the other breaks the
		// query.
		if (!StringUtils.isBlank(nniskanjeFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		// When act does not read as true, no act filter is added and inactive rows are listed too.
		if (StringUtils.getBoolFromEngStr(nniskanjeFilterData.getAct())) {
			queryBuilder.append("AND N.act = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNniskanje(MarinaProxy marinaProxy, Class<T> targetClass,
			Nniskanje nniskanjeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(nniskanjeFilterData.getOpis())) {
			// The input is trimmed, uppercased with the caller's locale and suffixed with %, which
			// makes it a prefix match against UPPER(opis). For example, ' bo ' becomes 'BO%'.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nniskanjeFilterData.getOpis()) + "%");
		}
		return query;
	}
	
	private String getNniskanjeSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to a single entry, sort with flag true. The prefix
		// and sifra are passed to QueryUtils with either map.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateNniskanje(MarinaProxy marinaProxy, Nniskanje nniskanje, boolean insert) throws CheckException {
		// Validation runs first, so a CheckException stops the request before anything is inserted
		// or updated.
		checkNniskanje(marinaProxy, nniskanje, insert);

		if (insert) {
			insertNniskanje(marinaProxy, nniskanje);
		} else {
			updateNniskanje(marinaProxy, nniskanje);
		}
	}

	public void checkNniskanje(MarinaProxy marinaProxy, Nniskanje nniskanje, boolean insert) throws CheckException {
		if (StringUtils.isBlank(nniskanje.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(nniskanje.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// Only an insert looks for an existing row with the same sifra, and only an active match
		// rejects it. An inactive match passes the check.
		if (insert) {
			Nniskanje existingNniskanje = utilsEJB.findEntity(Nniskanje.class, nniskanje.getSifra());
			if (existingNniskanje != null && StringUtils.getBoolFromEngStr(existingNniskanje.getAct())) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("SEARCH_NS")));
			}
		}
	}
	
	@Override
	public List<Nniskanje> getAllActiveQuickSearchesForWebApp() {
		TypedQuery<Nniskanje> query = em.createNamedQuery("Nniskanje.getAllActiveForWebApp", Nniskanje.class);
		return query.getResultList();
	}

	@Override
	public Long countAllActiveQuickSearchesForWebApp() {
		TypedQuery<Long> query = em.createNamedQuery("Nniskanje.countAllActiveForWebApp", Long.class);
		// zeroIfNull makes the count 0 rather than null when no single result comes back.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public List<Nniskanje> getAllActiveQuickSearchesForMobileApp() {
		TypedQuery<Nniskanje> query = em.createNamedQuery("Nniskanje.getAllActiveForMobileApp", Nniskanje.class);
		return query.getResultList();
	}

	@Override
	public Long countAllActiveQuickSearchesForMobileApp() {
		TypedQuery<Long> query = em.createNamedQuery("Nniskanje.countAllActiveForMobileApp", Long.class);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
}
