/*
 * Maintains the Nntipp code list, keyed by its sifra code, with insert, update, delete, a
 * validated save, and filtered counting and listing. Basic persistence goes through the utility
 * bean. Queries are built as JPQL strings, so each added filter clause needs a matching parameter.
 * Listing runs in two phases: a sorted, paged query selects the codes, then a second query loads
 * the entities for those codes, ordered the same way.
 */
package si.galsavo.mm.ejb.plovila;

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
import si.galsavo.mm.entities.Nntipp;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselModelTypeEJB implements VesselModelTypeEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNntipp(MarinaProxy marinaProxy, Nntipp nntipp) {
		utilsEJB.insertEntity(marinaProxy, nntipp);
	}

	@Override
	public void updateNntipp(MarinaProxy marinaProxy, Nntipp nntipp) {
		utilsEJB.updateEntity(marinaProxy, nntipp);
	}

	@Override
	public void deleteNntipp(MarinaProxy marinaProxy, String sifra) {
		// A code with no matching row makes the delete return without doing anything.
		Nntipp nntipp = utilsEJB.findEntity(Nntipp.class, sifra);
		if (nntipp == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, nntipp);
	}
	
	@Override
	public Long getNntippFilterResultsCount(MarinaProxy marinaProxy, Nntipp nntippFilterData) {
		// The count and the list share one WHERE builder, so the count equals the length of the
		// unpaged list for the same filter.
		String queryStr = createQueryStringWithoutSortConditionForNntipp(nntippFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNtipp(marinaProxy, Long.class, nntippFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}


	@Override
	public List<Nntipp> getNntippFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nntipp nntippFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The sort criteria are computed once and appended to both queries, because the IN query
		// would otherwise return the loaded rows in no defined order.
		String sortCriteria = getNntippSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder()
				.append(createQueryStringWithoutSortConditionForNntipp(nntippFilterData, false))
				.append(sortCriteria)
				.toString();
		TypedQuery<String> queryId = setParametersAndReturnQueryForNtipp(marinaProxy, String.class, nntippFilterData, queryIdStr);
		List<String> idList;
		// Only -1 for both startIndex and count disables paging; any other pair goes to
		// setFirstResult and setMaxResults as given.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<Nntipp> resultList = new ArrayList<>();
		// An empty code list skips the second query entirely and returns an empty ArrayList rather
		// than running an IN with no values.
		if(!idList.isEmpty()){
			String queryObjectStr = new StringBuilder()
					.append(" SELECT N FROM Nntipp N WHERE N.sifra IN :idList ")
					.append(sortCriteria)
					.toString();
			TypedQuery<Nntipp> queryObject = em.createQuery(queryObjectStr, Nntipp.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	/**
	 * With count true it selects COUNT(N), otherwise N.sifra; every clause added here must get its
	 * parameter in setParametersAndReturnQueryForNtipp.
	 */
	private String createQueryStringWithoutSortConditionForNntipp(Nntipp nntippFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nntipp N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM Nntipp N ");
		}
		// This condition holds for every stored row, so each optional filter can simply begin with
		// AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		//where conditions
		if (!StringUtils.isBlank(nntippFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNtipp(MarinaProxy marinaProxy, Class<T> targetClass,
			Nntipp nntippFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		//parameters
		if (!StringUtils.isBlank(nntippFilterData.getOpis())) {
			// The filter value is normalised with the proxy locale and given a trailing %, making
			// this a prefix match against UPPER(N.opis); the MarinaProxy must be non-null whenever
			// opis is set.
			query.setParameter("opis", new StringBuilder()
					.append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nntippFilterData.getOpis()))
					.append("%")
					.toString());
		}
		return query;
	}
	
	@SuppressWarnings("unused")
	private String getNntippSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states supplied, a default map with opis set to true is used; sifra is
		// always passed as the key property to createSortCriteria.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}


	@Override
	public void checkAndInsertOrUpdateNntipp(MarinaProxy marinaProxy, Nntipp nntipp, boolean insert)
			throws CheckException {
		// Validation runs first, so a CheckException leaves the database untouched.
		checkNntipp(marinaProxy, nntipp, insert);
		if (insert) {
			insertNntipp(marinaProxy, nntipp);
		} else {
			updateNntipp(marinaProxy, nntipp);
		}
	}


	private void checkNntipp(MarinaProxy marinaProxy, Nntipp nntipp, boolean insert) throws CheckException {
		// Checks run in order (blank sifra, blank opis, then duplicate code on insert), and the
		// first failure is thrown with a translated message.
		if (StringUtils.isBlank(nntipp.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(nntipp.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// The duplicate lookup runs only on insert; an update is not checked for the row's
		// existence here.
		if (insert && utilsEJB.findEntity(Nntipp.class, nntipp.getSifra()) != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
					marinaProxy.getTranslation("TYPE_NS")));
		}
	}
}
