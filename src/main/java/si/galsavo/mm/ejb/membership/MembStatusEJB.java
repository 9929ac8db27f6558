/*
 * Manages membership status records of type Nnmembstatus by validating and saving them, and by
 * counting and listing them with optional filters, paging and sorting. Saves go through the
 * injected utilities bean, while list and count queries run on the entity manager. A
 * check-and-save call validates the required fields, rejects an insert whose code already exists,
 * then inserts or updates. Filtered queries are built by one helper that writes the JPQL
 * conditions and another that binds the matching parameters, and both read the same filter object.
 */
package si.galsavo.mm.ejb.membership;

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
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnmembstatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class MembStatusEJB implements MembStatusEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public String insertNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus) {
		utilsEJB.insertEntity(marinaProxy, nnmembstatus);
		// Returns the code read from the entity after the insert call, so the caller gets the key
		// of the stored record.
		return nnmembstatus.getSifra();
	}
	
	@Override
	public void updateNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus) {
		utilsEJB.updateEntity(marinaProxy, nnmembstatus);
	}
	
	@Override
	public void checkAndInsertOrUpdateNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus, boolean insert) throws CheckException {
		// Field checks run for both inserts and updates; only inserts also look for an existing
		// record with the same code.
		checkNnmembstatus(marinaProxy, nnmembstatus);
		if(insert) {
			checkExistingNnmembstatus(marinaProxy, nnmembstatus);
			insertNnmembstatus(marinaProxy, nnmembstatus);
		} else {
			updateNnmembstatus(marinaProxy, nnmembstatus);
		}
	}
	
	/**
	 * Throws on the first blank field, checked in the order code, description, internal
	 * description, with a translated message naming that field.
	 */
	private void checkNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus) throws CheckException {
		if(StringUtils.isBlank(nnmembstatus.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnmembstatus.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(StringUtils.isBlank(nnmembstatus.getInterniOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INTERNAL_DESCRIPTION")));
		}
	}
	
	private void checkExistingNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus) throws CheckException {
		// Looks up the code as returned by trimAndSetToUpperCase with the caller's locale, so a
		// clash is found only when an existing key equals that normalised form.
		Nnmembstatus existingNnmembstatus = utilsEJB.findEntity(Nnmembstatus.class, StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnmembstatus.getSifra()));
		if(existingNnmembstatus != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("STATUS_NS") + " " + nnmembstatus.getSifra()));
		}
	}

	@Override
	public Long getNnmembstatusFilterResultsCount(MarinaProxy marinaProxy, Nnmembstatus nnmembstatusFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(nnmembstatusFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, nnmembstatusFilterData, queryStr);
		return query.getSingleResult();
	}

	@Override
	public List<Nnmembstatus> getNnmembstatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnmembstatus nnmembstatusFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The same sort clause goes on both queries: the first picks which codes fall in the page,
		// and the second restores that order, because IN does not keep the order of the list.
		String sortCriteria = QueryUtils.createSortCriteria("N", "sifra", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(nnmembstatusFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQuery(marinaProxy, String.class, nnmembstatusFilterData, queryIdStr);
		List<String> idList = null;
		// Passing -1 for both startIndex and count fetches all matching codes without paging.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early skips the second query when no codes match, so it never runs with an
		// empty IN list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = " SELECT N FROM Nnmembstatus N WHERE N.sifra IN :idList "
				+ sortCriteria;
		TypedQuery<Nnmembstatus> queryObject = em.createQuery(queryObjectStr, Nnmembstatus.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortCondition(Nnmembstatus nnmembstatusFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nnmembstatus N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM Nnmembstatus N ");
		}
		// This condition on the key gives every optional filter below a WHERE clause to follow
		// with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// Each condition here must pair with a parameter bound in setParametersAndReturnQuery
		// under the same blank test, or the query fails on a missing or unknown parameter; the
		// code matches exactly, while the descriptions match by prefix on the upper-cased column.
		if(!StringUtils.isBlank(nnmembstatusFilterData.getSifra())) {
			queryBuilder.append("AND N.sifra = :sifra ");
		}
		if(!StringUtils.isBlank(nnmembstatusFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if(!StringUtils.isBlank(nnmembstatusFilterData.getInterniOpis())) {
			queryBuilder.append("AND UPPER(N.interniOpis) LIKE :interniOpis ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, Nnmembstatus nnmembstatusFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(nnmembstatusFilterData.getSifra())) {
			query.setParameter("sifra", nnmembstatusFilterData.getSifra());
		}
		if(!StringUtils.isBlank(nnmembstatusFilterData.getOpis())) {
			// For input " ab " the bound value is the output of trimAndSetToUpperCase plus a
			// trailing %, such as "AB%", which matches descriptions starting with it.
			query.setParameter("opis", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnmembstatusFilterData.getOpis()) + "%");
		}
		if(!StringUtils.isBlank(nnmembstatusFilterData.getInterniOpis())) {
			query.setParameter("interniOpis", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnmembstatusFilterData.getInterniOpis()) + "%");
		}
		return query;
	}
}
