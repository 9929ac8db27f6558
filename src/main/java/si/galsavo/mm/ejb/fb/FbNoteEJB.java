/*
 * Saves notes after checking that their text is filled in, keeps each note's links to locations
 * matched to a given location list, and runs filtered, sorted, paged searches over the VFbNote
 * view. Writes go through UtilsEJBLocal's insert, update and delete calls, while reads use the
 * injected EntityManager with named queries or JPQL built at runtime. The count search and the
 * list search share one WHERE-clause builder and one parameter binder. A filter field that adds a
 * :name placeholder in the builder must therefore be bound in the binder under exactly the same
 * condition.
 */
package si.galsavo.mm.ejb.fb;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbNote;
import si.galsavo.mm.entities.FbNoteLocation;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class FbNoteEJB implements FbNoteEJBLocal {
	/**
	 * Used only for reads here, through named queries and runtime-built JPQL; every write is
	 * delegated to utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public void insertFbNote(MarinaProxy marinaProxy, FbNote fbNote) {
		// Defaults are applied before the insert so that the inserted entity already carries them.
		setDefaultFbNoteValues(fbNote);
		utilsEJB.insertEntity(marinaProxy, fbNote);
	}

	/**
	 * Fills active with the YES value only when it is blank, so an explicit value set by the
	 * caller, including a "no" value, is kept.
	 */
	private void setDefaultFbNoteValues(FbNote fbNote) {
		if (StringUtils.isBlank(fbNote.getActive())) {
			fbNote.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateFbNote(MarinaProxy marinaProxy, FbNote fbNote) {
		// Unlike insert, no defaults are applied, so a blank active value is passed on as given.
		utilsEJB.updateEntity(marinaProxy, fbNote);
	}

	@Override
	public void checkAndInsertOrUpdateFbNote(MarinaProxy marinaProxy, final FbNote fbNote) throws CheckException {
		// The check runs first, so a blank note throws CheckException before anything is written.
		checkFbNote(marinaProxy, fbNote);
		if (fbNote.isNewEntry()) {
			insertFbNote(marinaProxy, fbNote);
		} else {
			updateFbNote(marinaProxy, fbNote);
		}
		// A null location list leaves existing links untouched, while an empty list removes every
		// link. This runs after the save because the link rows are built from
		// fbNote.getIdFbNote().
		if (Objects.nonNull(fbNote.getFbLocations())) {
			insertOrUpdateFbNoteLocations(marinaProxy, fbNote, fbNote.getFbLocations());
		}
	}

	private void checkFbNote(MarinaProxy marinaProxy, FbNote fbNote) throws CheckException {
		if (StringUtils.isBlank(fbNote.getNote())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NOTE_NS")));
		}
	}

	/**
	 * Syncs links by comparing ids rather than replacing everything. For example, with stored
	 * links {1,2} and requested locations {2,3}, the link to 1 is deleted, a link to 3 is inserted
	 * and the link to 2 is left alone. Both loops compare against the stored list read once at the
	 * start.
	 */
	private void insertOrUpdateFbNoteLocations(MarinaProxy marinaProxy, FbNote fbNote, List<FbLocation> fbLocations) {
		List<FbNoteLocation> fbNoteLocations = getFbNoteLocationsForFbNote(fbNote.getIdFbNote());
		for (FbNoteLocation fbNoteLocation : fbNoteLocations) {
			if (fbLocations.stream().noneMatch(fl -> NumberUtils.isEqualTo(fl.getIdFbLocation(), fbNoteLocation.getIdFbLocation()))) {
				utilsEJB.deleteEntity(marinaProxy, fbNoteLocation);
			}
		}
		for (FbLocation fbLocation : fbLocations) {
			if (fbNoteLocations.stream().noneMatch(nl -> NumberUtils.isEqualTo(nl.getIdFbLocation(), fbLocation.getIdFbLocation()))) {
				utilsEJB.insertEntity(marinaProxy, new FbNoteLocation(fbNote.getIdFbNote(), fbLocation.getIdFbLocation()));
			}
		}
	}

	private List<FbNoteLocation> getFbNoteLocationsForFbNote(Long idFbNote) {
		TypedQuery<FbNoteLocation> query = em.createNamedQuery("FbNoteLocation.getAllByIdFbNote", FbNoteLocation.class);
		query.setParameter("idFbNote", idFbNote);
		return query.getResultList();
	}

	@Override
	public Long getFbNoteFilterResultsCount(MarinaProxy marinaProxy, VFbNote fbNoteFilterData) {
		// The count variant adds no ORDER BY, but it applies the same WHERE clause and parameters
		// as the list, so the total matches the pages.
		String queryStr = createQueryStringWithoutSortConditionForFbNote(fbNoteFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbNote(marinaProxy, Long.class, fbNoteFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VFbNote> getFbNoteFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbNote fbNoteFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The sort is built for alias "FN", which must match the alias used in the query builder.
		String sortCriteria = getFbNoteSortCriteria(marinaProxy, "FN", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForFbNote(fbNoteFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VFbNote> query = setParametersAndReturnQueryForFbNote(marinaProxy, VFbNote.class, fbNoteFilterData, queryIdStr);
		// All rows are returned only when both values are -1. Any other pair pages the results:
		// startIndex 20 with count 10 returns the 21st to 30th rows.
		if (startIndex == -1 && count == -1) { // get all data without limits
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * The base condition "FN.idFbNote IS NOT NULL" lets every optional filter start with AND, so
	 * the filters can be appended in any combination.
	 */
	private String createQueryStringWithoutSortConditionForFbNote(VFbNote fbNoteFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(FN) FROM VFbNote FN ");
		} else {
			queryBuilder.append("SELECT FN FROM VFbNote FN ");
		}
		queryBuilder.append("WHERE FN.idFbNote IS NOT NULL ");
		if (Objects.nonNull(fbNoteFilterData.getIdArtikel())) {
			// When FbProductCanBeEmpty is true, notes with no product also match the requested
			// product.
			if (Utils.getPrimitiveFromBoolean(fbNoteFilterData.getFbProductCanBeEmpty())) {
				queryBuilder.append("AND (FN.idArtikel IS NULL OR FN.idArtikel = :idArtikel) ");
			} else {
				queryBuilder.append("AND FN.idArtikel = :idArtikel ");
			}
			// Applies only when idArtikel is set, and it reuses :idArtikel inside the subquery, so
			// no extra parameter is needed. With idArtikel 5, both flags set and product 5 in
			// group 7: a note with no product and no group matches, a note with no product and
			// group 7 matches, and a note for product 5 in group 8 does not.
			if (Utils.getPrimitiveFromBoolean(fbNoteFilterData.getFilterByProductGroup())) {
				queryBuilder.append("AND (FN.idGrupa IS NULL OR FN.idGrupa IN (SELECT S.idGrupa FROM SArtikli S WHERE S.idArtikel = :idArtikel)) ");
			}
		}
		if (Objects.nonNull(fbNoteFilterData.getIdGrupa())) {
			queryBuilder.append("AND FN.idGrupa = :idGrupa ");
		}
		if (Objects.nonNull(fbNoteFilterData.getType())) {
			queryBuilder.append("AND FN.type = :type ");
		}
		if (Objects.nonNull(fbNoteFilterData.getPriority())) {
			queryBuilder.append("AND FN.priority = :priority ");
		}
		// These empty-value filters and the ones below use no parameters, so the binder does not
		// need to handle them.
		if (fbNoteFilterData.isFilterEmptyType()) {
			queryBuilder.append("AND FN.type IS NULL ");
		}
		if (fbNoteFilterData.isFilterEmptyPriority()) {
			queryBuilder.append("AND FN.priority IS NULL ");
		}
		if (Utils.getPrimitiveFromBoolean(fbNoteFilterData.getShowOnlyGeneral())) {
			queryBuilder.append("AND FN.idArtikel IS NULL AND FN.idGrupa IS NULL ");
		}
		// Only a true value restricts the results to active notes; any other value applies no
		// active filter at all.
		if (StringUtils.getBoolFromEngStr(fbNoteFilterData.getActive())) {
			queryBuilder.append("AND FN.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Mirrors the builder's placeholder conditions exactly, because JPA rejects binding a name
	 * that is missing from the query and fails on an unbound one. The generic target type lets the
	 * same binder serve the Long count and the VFbNote list.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbNote(MarinaProxy marinaProxy, Class<T> targetClass, VFbNote fbNoteFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(fbNoteFilterData.getIdArtikel())) {
			query.setParameter("idArtikel", fbNoteFilterData.getIdArtikel());
		}
		if (Objects.nonNull(fbNoteFilterData.getIdGrupa())) {
			query.setParameter("idGrupa", fbNoteFilterData.getIdGrupa());
		}
		if (Objects.nonNull(fbNoteFilterData.getType())) {
			query.setParameter("type", fbNoteFilterData.getType());
		}
		if (Objects.nonNull(fbNoteFilterData.getPriority())) {
			query.setParameter("priority", fbNoteFilterData.getPriority());
		}
		return query;
	}

	private String getFbNoteSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort states are given, a map of note to true is used in their place; idFbNote is
		// passed to createSortCriteria in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("note", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbNote", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idFbNote", propertiesSortStates);
		}
	}

	@Override
	public List<FbLocation> getFbLocationsForNote(Long idFbNote) {
		// Reads the linked locations through the named query FbLocation.getAllByFbNote, bound by
		// the note id.
		TypedQuery<FbLocation> query = em.createNamedQuery("FbLocation.getAllByFbNote", FbLocation.class);
		query.setParameter("idFbNote", idFbNote);
		return query.getResultList();
	}
}
