/*
 * Maintains Nnproizvajalec records keyed by the string sifra. Insert, update and delete go through
 * the injected UtilsEJBLocal, while filtered counting and paged listing build JPQL here against
 * the container-managed EntityManager. The count and list paths share one query builder and one
 * parameter binder, so a filter on opis is applied the same way to both. Listing runs in two
 * steps: it first selects a page of sifra values and then loads those entities, with the same sort
 * applied to each step. checkAndInsertOrUpdateNnproizvajalec validates before it writes and raises
 * CheckException with a translated message instead of persisting.
 */
package si.galsavo.mm.ejb.sifranti;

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
import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ManufacturerEJB implements ManufacturerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertNnproizvajalec(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalec) {
		utilsEJB.insertEntity(marinaProxy, nnproizvajalec);
	}

	@Override
	public void updateNnproizvajalec(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalec) {
		utilsEJB.updateEntity(marinaProxy, nnproizvajalec);
	}

	@Override
	public void deleteNnproizvajalec(MarinaProxy marinaProxy, String sifra) {
		// A sifra with no matching row is not an error; the method returns without deleting
		// anything.
		Nnproizvajalec nnproizvajalec = utilsEJB.findEntity(Nnproizvajalec.class, sifra);
		if(nnproizvajalec == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, nnproizvajalec);
	}

	@Override
	public Long getNnproizvajalecFilterResultsCount(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalecFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNnproizvajalec(nnproizvajalecFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnproizvajalec(marinaProxy, Long.class, nnproizvajalecFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nnproizvajalec> getNnproizvajalecFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nnproizvajalec nnproizvajalecFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort is built once and appended to both queries, because the IN query in the second
		// step does not keep the order of the page of ids.
		String sortCriteria = getNnproizvajalecSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNnproizvajalec(nnproizvajalecFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNnproizvajalec(marinaProxy, String.class, nnproizvajalecFilterData, queryIdStr);
		List<String> idList;
		// Only when both arguments are -1 is the whole match list fetched. Any other pair is used
		// as first row and row limit, so 20 and 10 give matches 21 to 30.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();	
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<Nnproizvajalec> resultList = new ArrayList<>();
		// With no matching ids the entity query is skipped and an empty list is returned.
		if(!idList.isEmpty()) {
			String queryObjectStr = " SELECT N FROM Nnproizvajalec N WHERE N.sifra IN :idList " + sortCriteria;
			TypedQuery<Nnproizvajalec> queryObject = em.createQuery(queryObjectStr, Nnproizvajalec.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}

	private String createQueryStringWithoutSortConditionForNnproizvajalec(Nnproizvajalec nnproizvajalecFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nnproizvajalec N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM Nnproizvajalec N ");
		}
		// This always-true condition on the key lets each optional filter below start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// This test must match the one in setParametersAndReturnQueryForNnproizvajalec, or :opis
		// is either declared without a value or bound without being declared.
		if(!StringUtils.isBlank(nnproizvajalecFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNnproizvajalec(MarinaProxy marinaProxy, Class<T> targetClass,
			Nnproizvajalec nnproizvajalecFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(nnproizvajalecFilterData.getOpis())) {
			// The value is trimmed, upper-cased in the caller's locale and suffixed with %, so the
			// match is a case-insensitive prefix: " abc" is bound as "ABC%".
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnproizvajalecFilterData.getOpis()) + "%");
		}
		return query;
	}

	private String getNnproizvajalecSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to a single entry, opis set to true.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		} 
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateNnproizvajalec(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalec, boolean insert) throws CheckException {
		checkNnproizvajalec(marinaProxy, nnproizvajalec, insert);
		if(insert) {
			insertNnproizvajalec(marinaProxy, nnproizvajalec);
		} else {
			updateNnproizvajalec(marinaProxy, nnproizvajalec);
		}
	}
	
	private void checkNnproizvajalec(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalec, boolean insert) throws CheckException {
		if(StringUtils.isBlank(nnproizvajalec.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnproizvajalec.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// Checks run in the order code, description, duplicate. The duplicate lookup by sifra
		// happens only on insert, because an update is expected to target an existing row.
		if(insert && utilsEJB.findEntity(Nnproizvajalec.class, nnproizvajalec.getSifra()) != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("MANUFACTURER_NS")));
		}
	}

}
