/*
 * Stateless bean that stores, soft-deletes, filters and copies Liveaboard records. Insert and
 * update stamp the acting user and the database time, then pass persistence to utilsEJB. Deletion
 * only sets the DELETED status and goes through update, so the change audit fields are stamped as
 * well. Filtering builds a JPQL string from the non-null filter fields and binds the same fields
 * as parameters, so the two helpers must stay in step. Bulk delete and copy act on the active rows
 * returned by named queries.
 */
package si.galsavo.mm.ejb.liveaboard;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Liveaboard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class LiveaboardEJB implements LiveaboardEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertLiveaboard(MarinaProxy marinaProxy, Liveaboard liveaboard) {
		// Creation audit fields are set before persisting, so the stored row already carries them.
		liveaboard.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		liveaboard.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, liveaboard);
		// Returns whatever id the entity holds after utilsEJB.insertEntity has run.
		return liveaboard.getId();
	}

	@Override
	public void updateLiveaboard(MarinaProxy marinaProxy, Liveaboard liveaboard) {
		liveaboard.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		liveaboard.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, liveaboard);
	}

	/**
	 * A missing entity comes back as null, which the private overload ignores, so an unknown id
	 * does nothing.
	 */
	@Override
	public void markLiveaboardAsDeleted(MarinaProxy marinaProxy, Long id) {
		Liveaboard liveaboard = utilsEJB.findEntity(Liveaboard.class, id);
		markLiveaboardAsDeleted(marinaProxy, liveaboard);
	}
	
	/**
	 * Soft delete: the row stays in place with the DELETED status code, and going through
	 * updateLiveaboard stamps userChanged and dateChanged.
	 */
	private void markLiveaboardAsDeleted(MarinaProxy marinaProxy, Liveaboard liveaboard) {
		if (liveaboard == null) {
			return;
		}
		liveaboard.setStatus(Liveaboard.Status.DELETED.getCode());
		updateLiveaboard(marinaProxy, liveaboard);
	}
	
	private void markLiveaboardsAsDeleted(MarinaProxy marinaProxy, List<Liveaboard> liveaboards) {
		for (Liveaboard liveaboard : liveaboards) {
			markLiveaboardAsDeleted(marinaProxy, liveaboard);
		}
	}
	
	/**
	 * Only rows that the named query returns as active are marked, each one updated separately.
	 */
	@Override
	public void markLiveaboardsAsDeletedForService(MarinaProxy marinaProxy, Long idStoritve) {
		List<Liveaboard> liveaboards = getAllActiveLiveaboardsForService(idStoritve);
		markLiveaboardsAsDeleted(marinaProxy, liveaboards);
	}
	
	@Override
	public void markLiveaboardsAsDeletedForSample(MarinaProxy marinaProxy, Long idSample) {
		List<Liveaboard> liveaboards = getAllActiveLiveaboardsForSample(idSample);
		markLiveaboardsAsDeleted(marinaProxy, liveaboards);
	}

	@Override
	public Long getLiveaboardFilterResultsCount(MarinaProxy marinaProxy, Liveaboard liveaboardFilterData) {
		// The same WHERE clause as the list query, with COUNT in the select, so the total matches
		// the rows that can be paged.
		String queryStr = createQueryStringWithoutSortConditionForLiveaboard(liveaboardFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForLiveaboard(marinaProxy, Long.class, liveaboardFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Liveaboard> getLiveaboardFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Liveaboard liveaboardFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The alias "L" must match the alias used in the query string built by
		// createQueryStringWithoutSortConditionForLiveaboard.
		String sortCriteria = getLiveaboardSortCriteria(marinaProxy, "L", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForLiveaboard(liveaboardFilterData, false) + sortCriteria;
		TypedQuery<Liveaboard> query = setParametersAndReturnQueryForLiveaboard(marinaProxy, Liveaboard.class, liveaboardFilterData, queryIdStr);

		// Passing -1 for both arguments returns every matching row. Otherwise start 20 with count
		// 10 returns the 21st to the 30th sorted rows.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}

		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortConditionForLiveaboard(Liveaboard liveaboardFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(L) FROM Liveaboard L ");
		} else {
			queryBuilder.append("SELECT L FROM Liveaboard L ");
		}
		// This condition is always true and exists only so that every optional filter can begin
		// with AND.
		queryBuilder.append("WHERE L.id IS NOT NULL ");
		if (Objects.nonNull(liveaboardFilterData.getIdPlovila())) {
			queryBuilder.append("AND L.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(liveaboardFilterData.getIdLastnika())) {
			// Owner filter works through the vessel: it keeps rows whose vessel belongs to the
			// given owner.
			queryBuilder.append("AND L.idPlovila IN (SELECT P.id FROM Plovila P WHERE P.idLastnika = :idLastnika) ");
		}
		// Overlap mode: with both bounds and the null-check flag set, open-ended rows match if
		// they start by dateTo, and closed rows match if they overlap the range. For a range of
		// days 10 to 20, a row from day 5 with no end matches, while a row from day 1 to day 8
		// does not.
		if (Objects.nonNull(liveaboardFilterData.getDateFrom())
				&& Objects.nonNull(liveaboardFilterData.getDateTo())
				&& liveaboardFilterData.isDateToFilterNullCheck()) {
			queryBuilder.append("AND ( ");
			queryBuilder.append("(L.dateTo IS NULL AND L.dateFrom <= :dateTo) ");
			queryBuilder.append("OR ");
			queryBuilder.append("(L.dateTo IS NOT NULL AND L.dateFrom <= :dateTo AND L.dateTo >= :dateFrom) ");
			queryBuilder.append(") ");
		} else {
			// Plain bounds: a row with a null dateTo never satisfies L.dateTo >= :dateFrom,
			// because SQL comparisons with NULL are not true.
			if (Objects.nonNull(liveaboardFilterData.getDateFrom())) {
				queryBuilder.append("AND L.dateTo >= :dateFrom ");
			}
			if (Objects.nonNull(liveaboardFilterData.getDateTo())) {
				queryBuilder.append("AND L.dateFrom <= :dateTo ");
			}
		}
		if (Objects.nonNull(liveaboardFilterData.getStatus())) {
			queryBuilder.append("AND L.status = :status ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Each parameter is bound under the same null check that added it to the query string. JPA
	 * rejects binding a name that is not in the query, and it fails when a name in the query is
	 * left unbound.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForLiveaboard(MarinaProxy marinaProxy, Class<T> targetClass,
			Liveaboard liveaboardFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(liveaboardFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", liveaboardFilterData.getIdPlovila());
		}
		if (Objects.nonNull(liveaboardFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", liveaboardFilterData.getIdLastnika());
		}
		if (Objects.nonNull(liveaboardFilterData.getDateFrom())) {
			query.setParameter("dateFrom", liveaboardFilterData.getDateFrom());
		}
		if (Objects.nonNull(liveaboardFilterData.getDateTo())) {
			query.setParameter("dateTo", liveaboardFilterData.getDateTo());
		}
		if (Objects.nonNull(liveaboardFilterData.getStatus())) {
			query.setParameter("status", liveaboardFilterData.getStatus());
		}
		return query;
	}

	/**
	 * With no sort states given, a single dateFrom entry with the value false is used. Both paths
	 * pass the prefix and "id" to QueryUtils.createSortCriteria.
	 */
	private String getLiveaboardSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateLiveaboard(MarinaProxy marinaProxy, Liveaboard liveaboard) throws CheckException {
		// Validation runs first, so a CheckException leaves nothing written. A null id then
		// selects insert, and any other id selects update.
		checkLiveaboard(marinaProxy, liveaboard);
		if (liveaboard.getId() == null) {
			insertLiveaboard(marinaProxy, liveaboard);
		} else {
			updateLiveaboard(marinaProxy, liveaboard);
		}
	}

	/**
	 * Requires a vessel id and a start date, and builds the error message from translation keys.
	 * The method is public and reachable through the no-interface view, although
	 * LiveaboardEJBLocal does not declare it.
	 */
	public void checkLiveaboard(MarinaProxy marinaProxy, Liveaboard liveaboard) throws CheckException {
		if (liveaboard.getIdPlovila() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_NS")));
		}
		if (liveaboard.getDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
	}

	@Override
	public void copyLiveaboardsFromOneServiceToAnother(MarinaProxy marinaProxy, Long idStoritveFrom, Long idStoritveTo) {
		List<Liveaboard> liveaboards = getAllActiveLiveaboardsForService(idStoritveFrom);
		for (Liveaboard liveaboard : liveaboards) {
			// Each active source row is copied, moved to the target service and inserted with
			// fresh creation audit fields. The source rows are left unchanged.
			Liveaboard newLiveaboard = new Liveaboard(liveaboard);
			newLiveaboard.setIdStoritve(idStoritveTo);
			insertLiveaboard(marinaProxy, newLiveaboard);
		}
	}

	@Override
	public List<Liveaboard> getAllActiveLiveaboardsInDateRange(LocalDate dateFrom, LocalDate dateTo) {
		// The filtering itself lives in the named query, and this method only binds both dates.
		TypedQuery<Liveaboard> query = em.createNamedQuery("Liveaboard.getAllActiveByDateRange", Liveaboard.class);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	@Override
	public List<Liveaboard> getAllActiveLiveaboardsForService(Long idStoritve) {
		TypedQuery<Liveaboard> query = em.createNamedQuery("Liveaboard.getAllActiveByIdStoritve", Liveaboard.class);
		query.setParameter("idStoritve", idStoritve);
		return query.getResultList();
	}
	
	@Override	
	public List<Liveaboard> getAllActiveLiveaboardsForSample(Long idVps) {
		TypedQuery<Liveaboard> query = em.createNamedQuery("Liveaboard.getAllActiveByIdVps", Liveaboard.class);
		query.setParameter("idVps", idVps);
		return query.getResultList();
	}
}
