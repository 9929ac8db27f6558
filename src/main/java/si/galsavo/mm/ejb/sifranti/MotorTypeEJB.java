/*
 * Stateless bean that keeps NntipMotorja rows, keyed by the string sifra. It passes insert,
 * update, delete and lookup by key to the shared utilsEJB bean. It builds JPQL for filtered counts
 * and for paged lists. The list runs in two steps: a sorted and paged query selects the sifra
 * keys, then a second query loads the entities with those keys. The count and key queries share
 * one query builder and one parameter setter, so their WHERE clauses and bound parameters always
 * agree.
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
import si.galsavo.mm.entities.NntipMotorja;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class MotorTypeEJB implements MotorTypeEJBLocal {
    
    /**
     * Only the second step of the list query uses this directly; the other reads and writes go
     * through utilsEJB.
     */
    @PersistenceContext
    private EntityManager em;
    @EJB
    private UtilsEJBLocal utilsEJB;


	@Override
	public void insertNntipMotorja(MarinaProxy marinaProxy, NntipMotorja nntipMotorja) {
		utilsEJB.insertEntity(marinaProxy, nntipMotorja);
	}

	@Override
	public void updateNntipMotorja(MarinaProxy marinaProxy, NntipMotorja nntipMotorja) {
		utilsEJB.updateEntity(marinaProxy, nntipMotorja);
	}

	@Override
	public void deleteNntipMotorja(MarinaProxy marinaProxy, String sifra) {
		// Deleting a code that does not exist is a silent no-op rather than an error.
		NntipMotorja nntipMotorja = utilsEJB.findEntity(NntipMotorja.class, sifra);
		if(nntipMotorja == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, nntipMotorja);
	}
	
	@Override
	public Long getNntipMotorjaFilterResultsCount(MarinaProxy marinaProxy, NntipMotorja nntipMotorjaFilterData) {
		// Passing true selects COUNT(N) over the same filter the list uses, so the count matches
		// the unpaged list length.
		String queryStr = createQueryStringWithoutSortConditionForNntipMotorja(nntipMotorjaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNntipMotorja(marinaProxy, Long.class, nntipMotorjaFilterData, queryStr);	
		return QueryUtils.getSingleResultOrNull(query);
	}	

	@Override
	public List<NntipMotorja> getNntipMotorjaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, NntipMotorja nntipMotorjaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The "N" prefix must match the alias in both queries the sort text is appended to.
		String sortCriteria = getNntipMotorjaSortCriteria(marinaProxy, "N", propSortStates);
		// Sorting is part of the key query, so the page is cut from the sorted order rather than
		// from an arbitrary one.
		String queryIdStr = createQueryStringWithoutSortConditionForNntipMotorja(nntipMotorjaFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNntipMotorja(marinaProxy, String.class, nntipMotorjaFilterData, queryIdStr);

		// -1 for both start index and count means no paging
		List<String> idList;
		// Only the pair -1/-1 turns paging off; any other combination is passed to setFirstResult
		// and setMaxResults as given.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<NntipMotorja> resultList = new ArrayList<>();
		// An empty page returns a new empty list without running the second query.
		if(!idList.isEmpty()){
			// The sort is applied again because an IN match returns rows in no guaranteed order;
			// page keys [B, A] would otherwise come back unordered.
			String queryObjectStr = " SELECT N FROM NntipMotorja N WHERE N.sifra IN :idList " + sortCriteria;
			TypedQuery<NntipMotorja> queryObject = em.createQuery(queryObjectStr, NntipMotorja.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}		
		return resultList;
	}

	/**
	 * The count flag switches only the SELECT part; the filter text is the same either way.
	 */
	private String createQueryStringWithoutSortConditionForNntipMotorja(NntipMotorja nntipMotorjaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM NntipMotorja N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM NntipMotorja N ");
		}
		// This always-true condition lets each optional filter begin with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// This test must stay the same as the one in the parameter setter, so the :opis
		// placeholder and its binding are both present or both absent.
		if(!StringUtils.isBlank(nntipMotorjaFilterData.getOpis())){
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNntipMotorja(MarinaProxy marinaProxy, Class<T> targetClass, NntipMotorja nntipMotorjaFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(nntipMotorjaFilterData.getOpis())){
			// The value is passed through trimAndSetToUpperCase with the caller's locale and a
			// trailing % is added, so it becomes a prefix match against UPPER(N.opis).
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nntipMotorjaFilterData.getOpis()) + "%");
		}
		return query;
	}

	/**
	 * With no sort states given, the result is ordered by the single entry opis -> true.
	 */
	private String getNntipMotorjaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);	
		}
	}

	@Override
	public void checkAndInsertOrUpdateNntipMotorja(MarinaProxy marinaProxy, NntipMotorja nntipMotorja, boolean insert)
			throws CheckException {
		// Validation runs first, so nothing is written when it throws.
		checkNntipMotorja(marinaProxy, nntipMotorja, insert);
		if(insert) {
			insertNntipMotorja(marinaProxy, nntipMotorja);	
		} else {
			updateNntipMotorja(marinaProxy, nntipMotorja);
		}
	}
	
	private void checkNntipMotorja(MarinaProxy marinaProxy, NntipMotorja nntipMotorja, boolean insert) throws CheckException {
		if(StringUtils.isBlank(nntipMotorja.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nntipMotorja.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// The duplicate check only runs on insert; an update may keep its existing sifra.
		if(insert && utilsEJB.findEntity(NntipMotorja.class, nntipMotorja.getSifra()) != null){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("TYPE_NS")));
		}
	}
}
