/*
 * Maintains the NtipRezervac code table, keyed by the string sifra with a description opis.
 * Single-entity writes and lookups go through UtilsEJBLocal, while filtered counts and paged
 * listings are built as JPQL here. A query-text builder and a parameter binder must test the same
 * filter fields so that placeholders and bindings match. A listing selects the sorted, paged keys
 * first and then fetches their entities, and validation precedes every insert or update.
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
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacTypeEJB implements RezervacTypeEJBLocal {
	
	/**
	 * Only the filter queries use this; finds and writes go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNtipRezervac(MarinaProxy marinaProxy, NtipRezervac ntipRezervac) {
		utilsEJB.insertEntity(marinaProxy, ntipRezervac);
	}

	@Override
	public void updateNtipRezervac(MarinaProxy marinaProxy, NtipRezervac ntipRezervac) {
		utilsEJB.updateEntity(marinaProxy, ntipRezervac);
	}

	@Override
	public void deleteNtipRezervac(MarinaProxy marinaProxy, String sifra) {
		// If no row has this code, the method returns without deleting anything or raising an
		// error.
		NtipRezervac ntipRezervac = utilsEJB.findEntity(NtipRezervac.class, sifra);
		if(ntipRezervac == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, ntipRezervac);
	}

	@Override
	public Long getNtipRezervacFilterResultsCount(MarinaProxy marinaProxy, NtipRezervac ntipRezervacFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNtipRezervac(ntipRezervacFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNtipRezervac(marinaProxy, Long.class, ntipRezervacFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NtipRezervac> getNtipRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NtipRezervac ntipRezervacFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is shared by the key query and the entity query, so the final list keeps
		// the page's order.
		String sortCriteria = getNtipRezervacSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNtipRezervac(ntipRezervacFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNtipRezervac(marinaProxy, String.class, ntipRezervacFilterData, queryIdStr);
		List<String> idList;
		// Using -1 for both means every matching key is read. A single -1 reaches setFirstResult
		// or setMaxResults, and JPA throws IllegalArgumentException for a negative value.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Without this return the entity query would run with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The IN list does not preserve order, so the same sort clause is appended again.
		String queryObjectStr = " SELECT N FROM NtipRezervac N WHERE N.sifra IN :idList " + sortCriteria;
		TypedQuery<NtipRezervac> queryObject = em.createQuery(queryObjectStr, NtipRezervac.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * When count is true the query selects COUNT(N); otherwise it selects only the key column. The
	 * fixed N.sifra IS NOT NULL lets each optional filter be appended with AND.
	 */
	private String createQueryStringWithoutSortConditionForNtipRezervac(NtipRezervac ntipRezervacFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM NtipRezervac N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM NtipRezervac N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		
		// The binder below checks the same blank condition, so :opis is bound exactly when this
		// clause is present.
		if (!StringUtils.isBlank(ntipRezervacFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNtipRezervac(MarinaProxy marinaProxy,
			Class<T> targetClass, NtipRezervac ntipRezervacFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(ntipRezervacFilterData.getOpis())) {
			// Appending % gives a starts-with match against UPPER(N.opis): a prepared value X
			// becomes X% and matches descriptions beginning with X.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), ntipRezervacFilterData.getOpis()) + "%");
		}
		return query;
	}
	/**
	 * With a null or empty map the sort defaults to opis alone; otherwise the caller's map is
	 * used. In both cases sifra is also handed to QueryUtils.createSortCriteria.
	 */
	private String getNtipRezervacSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateNtipRezervac(MarinaProxy marinaProxy, NtipRezervac ntipRezervac,
			boolean insert) throws CheckException {
		// Validation runs first, so a failed check stops the call before any write.
		checkNtipRezervac(marinaProxy, ntipRezervac, insert);
		if(insert) {
			insertNtipRezervac(marinaProxy, ntipRezervac);
		} else {
			updateNtipRezervac(marinaProxy, ntipRezervac);
		}
	}
	
	/**
	 * Blank code or description fails with a translated message. On insert, an existing row with
	 * the same code blocks the insert only when its active flag reads as true. Updates do not look
	 * up the code at all.
	 */
	private void checkNtipRezervac(MarinaProxy marinaProxy, NtipRezervac ntipRezervac, boolean insert) throws CheckException {
		if(StringUtils.isBlank(ntipRezervac.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(ntipRezervac.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(insert) {
			NtipRezervac existingNtipRezervac = utilsEJB.findEntity(NtipRezervac.class, ntipRezervac.getSifra());
			if(existingNtipRezervac != null && StringUtils.getBoolFromEngStr(existingNtipRezervac.getActive())) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("SOURCE_NS")));	
			}
		}
	}
}
