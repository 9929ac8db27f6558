/*
 * A stateless bean that maintains NnenotaMoci records. It validates and then inserts or updates
 * them, deletes them by sifra, and counts or pages through them filtered by an opis prefix. Writes
 * and single lookups go through the injected UtilsEJBLocal, while filter queries are built as JPQL
 * strings on the container-managed EntityManager. The count and list paths share one WHERE builder
 * and one parameter setter. These must test the same filter fields, so that every named parameter
 * in the string gets a value. Listing runs in two steps: sorted, paged sifra values first, then
 * the entities for those values.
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
import si.galsavo.mm.entities.NnenotaMoci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PowerUnitEJB implements PowerUnitEJBLocal {

	/**
	 * The persistence context is used only for the filter queries below; writes and single lookups
	 * go through utilsEJB.
	 */
	@PersistenceContext	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertNnenotaMoci(MarinaProxy marinaProxy, NnenotaMoci nnenotaMoci) {
		utilsEJB.insertEntity(marinaProxy, nnenotaMoci);
	}
	
	@Override
	public void updateNnenotaMoci(MarinaProxy marinaProxy, NnenotaMoci nnenotaMoci) {
		utilsEJB.updateEntity(marinaProxy, nnenotaMoci);
	}
	
	@Override
	public void deleteNnenotaMoci(MarinaProxy marinaProxy, String sifra) {
		NnenotaMoci nnenotaMoci = utilsEJB.findEntity(NnenotaMoci.class, sifra);
		// A sifra with no record is ignored, so deleting an unknown key or deleting twice does
		// nothing.
		if (nnenotaMoci == null) return;
		utilsEJB.deleteEntity(marinaProxy, nnenotaMoci);
	}

	@Override
	public Long getNnenotaMociFilterResultsCount(MarinaProxy marinaProxy, NnenotaMoci nnenotaMociFilterData) {
		// The count variant shares the list's WHERE clause but has no sort, since only one COUNT
		// row comes back.
		String queryStr = createQueryStringWithoutSortConditionForNnenotaMoci(nnenotaMociFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnenotaMoci(marinaProxy, Long.class, nnenotaMociFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<NnenotaMoci> getNnenotaMociFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnenotaMoci nnenotaMociFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Computed once and appended to both queries below, so the page of ids and the loaded
		// entities come back in the same order.
		String sortCriteria = getNnenotaMociSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForNnenotaMoci(nnenotaMociFilterData, false))
				.append(sortCriteria)
				.toString();
		TypedQuery<String> queryId = setParametersAndReturnQueryForNnenotaMoci(marinaProxy, String.class, nnenotaMociFilterData, queryIdStr);

		List<String> idList;
		// -1 for both startIndex and count means no paging. Any other pair goes to setFirstResult
		// and setMaxResults; for example, startIndex 20 and count 10 yield the 21st to 30th sifra
		// in sort order.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		List<NnenotaMoci> resultList = new ArrayList<>();
		// With no matching ids the second query is skipped and an empty list is returned, so no
		// query with an empty IN list is run.
		if(!idList.isEmpty()) {
			// The IN query does not keep the order of idList, so the same sort criteria are
			// applied again. It has no paging, because idList already holds only one page.
			String queryObjectStr = new StringBuilder(" SELECT N FROM NnenotaMoci N WHERE N.sifra IN :idList ")
					.append(sortCriteria)
					.toString();
			TypedQuery<NnenotaMoci> queryObject = em.createQuery(queryObjectStr, NnenotaMoci.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}

	/**
	 * Builds the SELECT and WHERE part shared by count and list: count selects COUNT(N), otherwise
	 * only N.sifra is selected. The always-true sifra IS NOT NULL test lets each optional filter
	 * start with AND.
	 */
	private String createQueryStringWithoutSortConditionForNnenotaMoci(NnenotaMoci nnenotaMociFilterData, boolean count) {
		final StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM NnenotaMoci N ");
		} else {
			queryBuilder.append("SELECT N.sifra FROM NnenotaMoci N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if (!StringUtils.isBlank(nnenotaMociFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds :opis only when opis is not blank, the same test used when building the string. The
	 * value is trimmed, uppercased with the proxy's locale and given a trailing %, so " ab "
	 * becomes "AB%" and matches opis values starting with ab in any case.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnenotaMoci(MarinaProxy marinaProxy, Class<T> targetClass, 
			NnenotaMoci nnenotaMociFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(nnenotaMociFilterData.getOpis())) {
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnenotaMociFilterData.getOpis()) + "%");
		}
		return query;
	}

	/**
	 * A null or empty map is replaced by a one-entry map of opis to true. sifra is passed to
	 * QueryUtils.createSortCriteria with either map.
	 */
	private String getNnenotaMociSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateNnenotaMoci(MarinaProxy marinaProxy, NnenotaMoci nnenotaMoci, boolean insert) throws CheckException {
		// Validation runs first, so nothing is written when a CheckException is thrown.
		checkNnenotaMoci(marinaProxy, nnenotaMoci, insert);
		if(insert) {
			insertNnenotaMoci(marinaProxy, nnenotaMoci);
		} else {
			updateNnenotaMoci(marinaProxy, nnenotaMoci);
		}
	}
	
	/**
	 * Checks in order that sifra is present, that opis is present, and, on insert only, that no
	 * record with that sifra exists yet. The first failure throws with a translated message naming
	 * the field or POWER_UNIT.
	 */
	private void checkNnenotaMoci(MarinaProxy marinaProxy, NnenotaMoci nnenotaMoci, boolean insert) throws CheckException {
		if(StringUtils.isBlank(nnenotaMoci.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnenotaMoci.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(insert && utilsEJB.findEntity(NnenotaMoci.class, nnenotaMoci.getSifra()) != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("POWER_UNIT")));
		}
	}

}
