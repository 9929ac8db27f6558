/*
 * Stateless bean managing NnkonsMat records, keyed by their String sifra, through a
 * container-managed EntityManager and the shared UtilsEJBLocal helpers. Listing uses two queries:
 * a filtered, sorted and optionally paged query for sifra keys, then a query loading those
 * entities in the same order. The caller tells the save method whether it is an insert, and
 * validation then rejects a duplicate key on insert.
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
import si.galsavo.mm.entities.NnkonsMat;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ConstructionMaterialEJB implements ConstructionMaterialEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNnkonsMat(MarinaProxy marinaProxy, NnkonsMat nnkonsMat) {
		utilsEJB.insertEntity(marinaProxy, nnkonsMat);
	}

	@Override
	public void updateNnkonsMat(MarinaProxy marinaProxy, NnkonsMat nnkonsMat) {
		utilsEJB.updateEntity(marinaProxy, nnkonsMat);
	}

	/**
	 * Deleting a sifra that is not found returns without doing anything.
	 */
	@Override
	public void deleteNnkonsMat(MarinaProxy marinaProxy, String sifra) {
		NnkonsMat nnkonsMat = utilsEJB.findEntity(NnkonsMat.class, sifra);
		if(nnkonsMat == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, nnkonsMat);
	}
	
	/**
	 * Uses the count form of the same filter as the list, so totals match the pages.
	 */
	@Override
	public Long getNnkonsMatFilterResultsCount(MarinaProxy marinaProxy, NnkonsMat nnkonsMatFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNnkonsMat(nnkonsMatFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnkonsMat(marinaProxy, Long.class, nnkonsMatFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Only when startIndex and count are both -1 are all keys returned; otherwise the page window
	 * is applied to the key query. When no keys match, an empty ArrayList comes back and the IN
	 * query is skipped.
	 */
	@Override
	public List<NnkonsMat> getNnkonsMatFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnkonsMat nnkonsMatFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNnkonsMatSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNnkonsMat(nnkonsMatFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNnkonsMat(marinaProxy, String.class, nnkonsMatFilterData, queryIdStr);
		
		List<String> idList;
		if(startIndex == -1 && count == -1) { 
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<NnkonsMat> resultList = new ArrayList<>();
		if(!idList.isEmpty()) {
			// The sort criteria are repeated because the IN lookup does not keep the order of the
			// keys.
			String queryObjectStr = " SELECT N FROM NnkonsMat N WHERE N.sifra IN :idList " + sortCriteria;
			TypedQuery<NnkonsMat> queryObject = em.createQuery(queryObjectStr, NnkonsMat.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	/**
	 * count true selects COUNT(N) instead of N.sifra. The base condition on sifra lets the opis
	 * filter be joined with AND.
	 */
	private String createQueryStringWithoutSortConditionForNnkonsMat(NnkonsMat nnkonsMatFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM NnkonsMat N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM NnkonsMat N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if(!StringUtils.isBlank(nnkonsMatFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnkonsMat(MarinaProxy marinaProxy, Class<T> targetClass,
			NnkonsMat nnkonsMatFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Binds a prefix match on the description: trimmed, uppercased with the caller's locale,
		// then followed by "%". This blank test must match the builder's, so :opis is bound
		// exactly when it is in the query.
		if(!StringUtils.isBlank(nnkonsMatFilterData.getOpis())) {
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnkonsMatFilterData.getOpis()) + "%");
		}
		return query;
	}
	
	/**
	 * With no sort states, falls back to opis with flag true; sifra is passed to
	 * createSortCriteria as the key column.
	 */
	private String getNnkonsMatSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}

	/**
	 * The insert flag, not a null key, chooses the path, because sifra must be non-blank for both
	 * paths and so cannot tell new rows from existing ones.
	 */
	@Override
	public void checkAndInsertOrUpdateNnkonsMat(MarinaProxy marinaProxy, NnkonsMat nnkonsMat, boolean insert) throws CheckException {
		checkNnkonsMat(marinaProxy, nnkonsMat, insert);
		if(insert) {
			insertNnkonsMat(marinaProxy, nnkonsMat);
		} else {
			updateNnkonsMat(marinaProxy, nnkonsMat);
		}
	}
	
	/**
	 * Checks sifra and then opis, so the first missing field is the one reported. The duplicate
	 * lookup by key runs only on insert, so updates of existing rows pass.
	 */
	private void checkNnkonsMat(MarinaProxy marinaProxy, NnkonsMat nnkonsMat, boolean insert) throws CheckException {
		if(StringUtils.isBlank(nnkonsMat.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnkonsMat.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(insert && utilsEJB.findEntity(NnkonsMat.class, nnkonsMat.getSifra()) != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("CONSTRUCTION_MATERIAL")));
		}
	}
	
}
