/*
 * Maintains the NvirRezervac code table, keyed by the string sifra with a description opis. Writes
 * and key lookups go through UtilsEJBLocal, while filtered counting and paged listing build JPQL
 * here. One private method writes the WHERE text and another binds its parameters, so both must
 * test the same filter fields. A listing first selects the sorted, paged keys and then loads the
 * entities for those keys, and validation always runs before an insert or update.
 */
package si.galsavo.mm.ejb.rezervac;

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
import si.galsavo.mm.entities.NvirRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacSourceTypeEJB implements RezervacSourceTypeEJBLocal {
	
	/**
	 * Used only by the filter queries; single-entity finds and writes go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNvirRezervac(MarinaProxy marinaProxy, NvirRezervac nvirRezervac) {
		utilsEJB.insertEntity(marinaProxy, nvirRezervac);
	}

	@Override
	public void updateNvirRezervac(MarinaProxy marinaProxy, NvirRezervac nvirRezervac) {
		utilsEJB.updateEntity(marinaProxy, nvirRezervac);
	}

	@Override
	public void deleteNvirRezervac(MarinaProxy marinaProxy, String sifra) {
		// An unknown code makes the delete a silent no-op rather than an error.
		NvirRezervac nvirRezervac = utilsEJB.findEntity(NvirRezervac.class, sifra);
		if(nvirRezervac == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, nvirRezervac);
	}

	@Override
	public Long getNvirRezervacFilterResultsCount(MarinaProxy marinaProxy, NvirRezervac nvirRezervacFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNvirRezervac(nvirRezervacFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNvirRezervac(marinaProxy, Long.class, nvirRezervacFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NvirRezervac> getNvirRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NvirRezervac nvirRezervacFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort text is built once and appended to both queries, so the loaded entities come
		// back in the order the paged key query chose.
		String sortCriteria = getNvirRezervacSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNvirRezervac(nvirRezervacFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNvirRezervac(marinaProxy, String.class, nvirRezervacFilterData, queryIdStr);
		List<String> idList;
		// Passing -1 for both disables paging and reads every matching key. If only one is -1,
		// that negative value reaches setFirstResult or setMaxResults, which JPA rejects with
		// IllegalArgumentException.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// The early return keeps the second query from running with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// An IN list carries no order, so the same sort criteria are repeated here.
		String queryObjectStr = " SELECT N FROM NvirRezervac N WHERE N.sifra IN :idList " + sortCriteria;
		TypedQuery<NvirRezervac> queryObject = em.createQuery(queryObjectStr, NvirRezervac.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * When count is true the query selects COUNT(N); otherwise it selects only the key, for
	 * paging. The fixed N.sifra IS NOT NULL gives each optional filter a WHERE clause to join with
	 * AND.
	 */
	private String createQueryStringWithoutSortConditionForNvirRezervac(NvirRezervac nvirRezervacFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM NvirRezervac N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM NvirRezervac N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		
		// setParametersAndReturnQueryForNvirRezervac repeats this exact blank test, so the :opis
		// placeholder and its binding always appear together.
		if (!StringUtils.isBlank(nvirRezervacFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNvirRezervac(MarinaProxy marinaProxy,
			Class<T> targetClass, NvirRezervac nvirRezervacFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(nvirRezervacFilterData.getOpis())) {
			// The trailing % makes a prefix match against UPPER(N.opis). For a prepared value X
			// the pattern is X%, which matches any description that starts with X.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nvirRezervacFilterData.getOpis()) + "%");
		}
		return query;
	}
	/**
	 * A null or empty map falls back to a one-entry default that sorts by opis. Either way, sifra
	 * is passed to QueryUtils.createSortCriteria along with the map.
	 */
	private String getNvirRezervacSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateNvirRezervac(MarinaProxy marinaProxy, NvirRezervac nvirRezervac,
			boolean insert) throws CheckException {
		// Checking first means a CheckException is thrown before anything is written.
		checkNvirRezervac(marinaProxy, nvirRezervac, insert);
		if(insert) {
			insertNvirRezervac(marinaProxy, nvirRezervac);
		} else {
			updateNvirRezervac(marinaProxy, nvirRezervac);
		}
	}
	
	/**
	 * A blank code or description is rejected with a translated message. Only an insert looks the
	 * code up, and only an existing row whose active flag reads as true blocks it; an inactive row
	 * with the same code does not. Updates skip the lookup.
	 */
	private void checkNvirRezervac(MarinaProxy marinaProxy, NvirRezervac nvirRezervac, boolean insert) throws CheckException {
		if(StringUtils.isBlank(nvirRezervac.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nvirRezervac.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(insert) {
			NvirRezervac existingNvirRezervac = utilsEJB.findEntity(NvirRezervac.class, nvirRezervac.getSifra());
			if(existingNvirRezervac != null && StringUtils.getBoolFromEngStr(existingNvirRezervac.getActive())) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("SOURCE_NS")));	
			}
		}
	}
}
