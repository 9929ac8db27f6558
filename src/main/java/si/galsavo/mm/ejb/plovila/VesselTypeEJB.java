/*
 * Maintains the Nntip code table. Plain insert, update and delete go through the shared utility
 * bean, and a checked save validates before writing. The filtered list is paged in two steps: one
 * query selects only sifra keys with filter, sort and page bounds, then a second loads the
 * entities whose keys are in that list. One method builds the WHERE clause and another binds its
 * parameters, and both the count query and the key query use them, so a new filter must be added
 * to both methods.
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
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.enums.NntipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselTypeEJB implements VesselTypeEJBLocal { 

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNntip(MarinaProxy marinaProxy, Nntip nntip) {
		utilsEJB.insertEntity(marinaProxy, nntip);
	}
	
	@Override
	public void updateNntip(MarinaProxy marinaProxy, Nntip nntip) {
		utilsEJB.updateEntity(marinaProxy, nntip);
	}
	
	@Override
	public void deleteNntip(MarinaProxy marinaProxy, String sifra) {
		// Deleting a code that is not found returns quietly.
		Nntip nntip = utilsEJB.findEntity(Nntip.class, sifra);
		if (nntip == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, nntip);
	}
	
	@Override
	public Long getNntipFilterResultsCount(MarinaProxy marinaProxy, Nntip nntipFilterData) {
		// With count true the query selects COUNT(N) under the same WHERE clause as the key query,
		// so the total matches the list.
		String queryStr = createQueryStringWithoutSortConditionForNntip(nntipFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNtip(marinaProxy, Long.class, nntipFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nntip> getNntipFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nntip nntipFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort string is built once and used by both queries, so the page keys and the loaded
		// entities come back in the same order.
		String sortCriteria = getNntipSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr =
				new StringBuilder(createQueryStringWithoutSortConditionForNntip(nntipFilterData, false))
						.append(sortCriteria).toString();
		TypedQuery<String> queryId = setParametersAndReturnQueryForNtip(marinaProxy, String.class, nntipFilterData, queryIdStr);
		List<String> idList;
		// Both arguments at -1 mean no paging. For example, startIndex 20 and count 10 fetch the
		// 21st to 30th keys.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early skips the second query when no key matched.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The ORDER BY is applied again because the IN list does not keep the order of the keys.
		String queryObjectStr = new StringBuilder(" SELECT N FROM Nntip N WHERE N.sifra IN :idList ").append(sortCriteria).toString();
		TypedQuery<Nntip> queryObject = em.createQuery(queryObjectStr, Nntip.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForNntip(Nntip nntipFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nntip N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM Nntip N ");
		}
		// This condition lets every optional filter start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// This test must match the one in the parameter method, so that :opis is bound exactly
		// when it appears in the query.
		if (!StringUtils.isBlank(nntipFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNtip(MarinaProxy marinaProxy, Class<T> targetClass,
			Nntip nntipFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(nntipFilterData.getOpis())) {
			// Builds a case-insensitive prefix match: " boat " is trimmed and upper-cased with the
			// proxy's locale to "BOAT%" and compared with UPPER(N.opis).
			query.setParameter("opis", 
					new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nntipFilterData.getOpis()))).append("%").toString());
		}
		return query;
	}
	
	/**
	 * entityPrefix must equal the alias used in the query strings, "N". An empty or null map falls
	 * back to opis set to true.
	 */
	private String getNntipSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateNntip(MarinaProxy marinaProxy, Nntip nntip, boolean insert) throws CheckException {
		// A CheckException here stops the call before anything is written.
		checkNntip(marinaProxy, nntip, insert);
		if(insert) {
			insertNntip(marinaProxy, nntip);
		} else {
			updateNntip(marinaProxy, nntip);
		}
	}
	
	private void checkNntip(MarinaProxy marinaProxy, Nntip nntip, boolean insert) throws CheckException {
		// The checks run in order: blank code, then blank description, then a duplicate code. Each
		// message is translated through the proxy.
		if(StringUtils.isBlank(nntip.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nntip.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// Only an insert is checked for an existing row with the same code.
		if (insert && utilsEJB.findEntity(Nntip.class, nntip.getSifra()) != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", 
					marinaProxy.getTranslation("TYPE_NS")));
		}
	}

	@Override
	public Nntip getBoatTypeByNntipType(NntipType type) {
		TypedQuery<Nntip> query = em.createNamedQuery("Nntip.getAllByNntipType", Nntip.class);
		// The enum's code is bound, and the first matching row is returned, or null when none
		// matches.
		query.setParameter("nntipType", type.getCode());
		return QueryUtils.getFirstResultOrNull(query);
	}
}
