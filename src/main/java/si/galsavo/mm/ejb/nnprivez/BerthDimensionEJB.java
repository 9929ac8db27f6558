/*
 * Stateless bean that saves, soft-deletes, validates, searches and pages BerthDimension records.
 * It also picks the entry whose length and/or width range holds a given boat size. Filtered
 * searches build a JPQL string and then bind its parameters in a separate method keyed on the same
 * filter fields. Paged lists load a page of ids first, then fetch the entities for those ids in
 * the same order. Range checks read a setting on each call to decide which end of a range counts
 * as inside.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthDimension;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BerthDimensionEJB implements BerthDimensionEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public Long insertBerthDimension(MarinaProxy marinaProxy, BerthDimension berthDimension) {
		utilsEJB.insertEntity(marinaProxy, berthDimension);
		return berthDimension.getId();
	}

	@Override
	public void updateBerthDimension(MarinaProxy marinaProxy, BerthDimension berthDimension) {
		utilsEJB.updateEntity(marinaProxy, berthDimension);
	}

	@Override
	public void markBerthDimensionAsDeleted(MarinaProxy marinaProxy, Long id) {
		BerthDimension berthDimension = utilsEJB.findEntity(BerthDimension.class, id);
		if (berthDimension == null) {
			return;
		}
		berthDimension.setStatus(BerthDimension.Status.DELETED.getCode());
		updateBerthDimension(marinaProxy, berthDimension);
	}

	@Override
	public Long getBerthDimensionFilterResultsCount(MarinaProxy marinaProxy, BerthDimension berthDimensionFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForBerthDimension(berthDimensionFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForBerthDimension(marinaProxy, Long.class, berthDimensionFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<BerthDimension> getBerthDimensionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, BerthDimension berthDimensionFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getBerthDimensionSortCriteria(marinaProxy, "B", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForBerthDimension(berthDimensionFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForBerthDimension(marinaProxy, Long.class, berthDimensionFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		List<BerthDimension> resultList = new LinkedList<>();
		// An empty page skips the second query and returns an empty LinkedList.
		if (!idList.isEmpty()) {
			String queryObjectStr = new StringBuilder(" SELECT B FROM BerthDimension B WHERE B.id IN :idList ")
					.append(sortCriteria).toString();
			TypedQuery<BerthDimension> queryObject = em.createQuery(queryObjectStr, BerthDimension.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}

	/**
	 * Any filter clause added here needs its matching setParameter in
	 * setParametersAndReturnQueryForBerthDimension, or the query fails on an unbound or unknown
	 * parameter.
	 */
	private String createQueryStringWithoutSortConditionForBerthDimension(BerthDimension berthDimensionFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count) {
			queryBuilder.append("SELECT COUNT(B) FROM BerthDimension B ");
		} else {
			queryBuilder.append("SELECT B.id FROM BerthDimension B ");
		}
		// Always-true base condition lets every optional filter be appended with a leading AND.
		queryBuilder.append("WHERE B.id IS NOT NULL ");
		
		if(!StringUtils.isBlank(berthDimensionFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(B.description) LIKE :description ");
		}
		
		if(berthDimensionFilterData.getDimensionType() != null) {
			queryBuilder.append("AND B.dimensionType = :dimensionType ");
		}
		
		if(berthDimensionFilterData.getStatus() != null) {
			queryBuilder.append("AND B.status = :status ");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * Binds only the parameters whose filter fields are set, in step with the clauses built in
	 * createQueryStringWithoutSortConditionForBerthDimension.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForBerthDimension(MarinaProxy marinaProxy, Class<T> targetClass, BerthDimension berthDimensionFilterData, String queryStr) {
		TypedQuery<T> query;
		query = em.createQuery(queryStr, targetClass);
		
		if(!StringUtils.isBlank(berthDimensionFilterData.getDescription())) {
			// Trims and upper-cases the text with the caller's locale and appends %, so it matches
			// by prefix, for example " deck " becomes "DECK%" against UPPER(B.description).
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), berthDimensionFilterData.getDescription()) + "%");
		}
		
		if(berthDimensionFilterData.getDimensionType() != null) {
			query.setParameter("dimensionType", berthDimensionFilterData.getDimensionType());
		}
		
		if(berthDimensionFilterData.getStatus() != null) {
			query.setParameter("status", berthDimensionFilterData.getStatus());
		}
		
		return query;
	}

	/**
	 * With no sort states given, falls back to sort and then dimensionFrom, each flagged true; the
	 * "B" prefix must match the alias used in both queries.
	 */
	private String getBerthDimensionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("dimensionFrom", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateBerthDimension(MarinaProxy marinaProxy, BerthDimension berthDimension) throws CheckException {
		checkBerthDimension(marinaProxy, berthDimension);
		if(berthDimension.getId() == null) {
			insertBerthDimension(marinaProxy, berthDimension);
		} else {
			updateBerthDimension(marinaProxy, berthDimension);
		}
	}
	
	public void checkBerthDimension(MarinaProxy marinaProxy, BerthDimension berthDimension) throws CheckException {
		// A blank colour passes; otherwise it must split into exactly three comma-separated parts,
		// so "255,0,0" passes and "255,0" fails. split drops trailing empty parts, so "1,2," also
		// fails.
		if(!StringUtils.isBlank(berthDimension.getColor()) && berthDimension.getColor().split(",").length != 3) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_IS_IN_WRONG_FORMAT", marinaProxy.getTranslation("COLOR_NS")));
		}
	}

	@Override
	public List<BerthDimension> getAllActiveBerthDimensions() {
		TypedQuery<BerthDimension> query = em.createNamedQuery("BerthDimension.getAllActive", BerthDimension.class);
		return query.getResultList();
	}

	@Override
	public List<BerthDimension> getAllActiveBerthDimensionsForLegend() {
		TypedQuery<BerthDimension> query = em.createNamedQuery("BerthDimension.getAllActiveForLegend", BerthDimension.class);
		return query.getResultList();
	}

	@Override
	public BerthDimension getBerthDimensionFromListByDimensions(List<BerthDimension> berthDimensions, BigDecimal length, BigDecimal width) {
		for(BerthDimension berthDimension : berthDimensions) {
			if(berthDimension.isLengthRangePresent() && !berthDimension.isWidthRangePresent()) {
				if(isLengthInBerthDimensionRange(length, berthDimension)) {
					return berthDimension;
				}
			} else if(!berthDimension.isLengthRangePresent() && berthDimension.isWidthRangePresent()) {
				if(isWidthInBerthDimensionRange(width, berthDimension)) {
					return berthDimension;
				}
			} else if(berthDimension.isLengthRangePresent() && berthDimension.isWidthRangePresent()) {
				if (isLengthInBerthDimensionRange(length, berthDimension) && isWidthInBerthDimensionRange(width, berthDimension)) {
					return berthDimension;
				}
			}
		}
		return null;
	}

	private boolean isLengthInBerthDimensionRange(BigDecimal length, BerthDimension berthDimension) {
		return isDimensionInDimensionRange(length, berthDimension.getDimensionFrom(), berthDimension.getDimensionTo());
	}

	private boolean isWidthInBerthDimensionRange(BigDecimal width, BerthDimension berthDimension) {
		return isDimensionInDimensionRange(width, berthDimension.getWidthFrom(), berthDimension.getWidthTo());
	}

	private boolean isDimensionInDimensionRange(BigDecimal dimension, BigDecimal dimensionFrom, BigDecimal dimensionTo) {
		// When the setting is true the range is (from, to], otherwise [from, to). With from 10 and
		// to 12, a size of 12 matches only when it is true, and a size of 10 only when it is
		// false.
		boolean includeBerthToDimension = settingsEJB.isIncludeToDimensionOnBerthColouring(false);
		if(includeBerthToDimension) {
			if(NumberUtils.isSmallerThan(dimensionFrom, dimension) && NumberUtils.isBiggerThanOrEqualTo(dimensionTo, dimension)) {
				return true;
			}
		} else {
			if (NumberUtils.isSmallerThanOrEqualTo(dimensionFrom, dimension) && NumberUtils.isBiggerThan(dimensionTo, dimension)) {
				return true;
			}
		}
		return false;
	}
}
