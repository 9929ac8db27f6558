/*
 * Manages RangeValue rows and looks up the value whose numeric range contains a given input.
 * Writes are validated and then handed to the shared UtilsEJBLocal bean, with the entity's own
 * isNewEntry flag choosing insert or update. Filtering and paging run over the VRangeValue view in
 * two steps: a sorted, paged query for idRangeValue keys, then an entity query for those keys that
 * reuses the same sort clause. The lookup reads the active rows for a reference code through a
 * named query. It returns the first in-range row's value, converted toward the input's type.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.RangeReference;
import si.galsavo.mm.entities.RangeValue;
import si.galsavo.mm.entities.VRangeValue;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RangeValueEJB implements RangeValueEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertRangeValue(MarinaProxy marinaProxy, RangeValue rangeValue) {
		utilsEJB.insertEntity(marinaProxy, rangeValue);
	}

	@Override
	public void updateRangeValue(MarinaProxy marinaProxy, RangeValue rangeValue) {
		utilsEJB.updateEntity(marinaProxy, rangeValue);
	}

	@Override
	public void checkAndInsertOrUpdateRangeValue(MarinaProxy marinaProxy, RangeValue rangeValue) throws CheckException {
		checkRangeValue(marinaProxy, rangeValue);

		// The entity's own isNewEntry flag, not a caller argument, picks insert or update.
		if (rangeValue.isNewEntry()) {
			insertRangeValue(marinaProxy, rangeValue);
		} else {
			updateRangeValue(marinaProxy, rangeValue);
		}
	}

	/**
	 * Reference is checked before value, so a row missing both reports only the missing reference.
	 */
	public void checkRangeValue(MarinaProxy marinaProxy, RangeValue rangeValue) throws CheckException {
		if (StringUtils.isBlank(rangeValue.getReference())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REFERENCE_NS")));
		}
		if (StringUtils.isBlank(rangeValue.getValue())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALUE_NS")));
		}
	}

	@Override
	public Long getRangeValueFilterResultsCount(MarinaProxy marinaProxy, VRangeValue rangeValueFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForRangeValue(rangeValueFilterData, true);
		// No locale is needed here because the reference filter is an exact match, not an
		// uppercased prefix.
		TypedQuery<Long> query = setParametersAndReturnQueryForRangeValue(Long.class, rangeValueFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VRangeValue> getRangeValueFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VRangeValue rangeValueFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getRangeValueSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForRangeValue(rangeValueFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForRangeValue(Long.class, rangeValueFilterData, queryIdStr);
		List<Long> idList;
		// Both values must be -1 to skip paging. For example, startIndex 0 and count 25 return the
		// first 25 keys in sort order.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early so the view query never runs with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort clause is appended again because the IN list does not carry the order of
		// idList.
		String queryObjectStr = " SELECT V FROM VRangeValue V WHERE V.idRangeValue IN :idList " + sortCriteria;
		TypedQuery<VRangeValue> queryObject = em.createQuery(queryObjectStr, VRangeValue.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortConditionForRangeValue(VRangeValue rangeValueFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VRangeValue V ");
		} else {
			queryBuilder.append("SELECT V.idRangeValue FROM VRangeValue V ");
		}
		queryBuilder.append("WHERE V.idRangeValue IS NOT NULL ");
		// The reference clause and its parameter share the same isNotBlank test, so they are
		// always added together.
		if (StringUtils.isNotBlank(rangeValueFilterData.getReference())) {
			queryBuilder.append("AND V.reference = :reference ");
		}
		if (StringUtils.getBoolFromEngStr(rangeValueFilterData.getAct())) {
			queryBuilder.append("AND V.act = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForRangeValue(Class<T> targetClass, VRangeValue rangeValueFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(rangeValueFilterData.getReference())) {
			query.setParameter("reference", rangeValueFilterData.getReference());
		}
		return query;
	}
	
	private String getRangeValueSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// LinkedHashMap keeps insertion order, so the default sorts by reference first and
			// then by sort within each reference.
			defaultPropSortStates.put("reference", true);
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idRangeValue", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idRangeValue", propertiesSortStates);
	}

	@Override
	public Object getRangeValueByReferenceType(RangeReference.RangeReferenceType referenceType, Object value) {
		// A null input returns null without querying.
		if (Objects.isNull(value)) {
			return null;
		}
		List<RangeValue> rangeValues = getActiveRangeValuesByReference(referenceType.getCode());
		
		// Rows are tried in the named query's order, and the first in-range row with a non-blank
		// value wins. An in-range row with a blank value is skipped and the search continues.
		for (RangeValue rangeValue : rangeValues) {
			if (isValueInRange(rangeValue, value)) {
				if(StringUtils.isNotBlank(rangeValue.getValue())) {
					// value.getClass() is passed so the stored string is converted toward the
					// input's own type.
					return Utils.convertStringValueToConvertedObjectValue(value.getClass(), rangeValue.getValue());
				}
			}
		}
		
		// Null also results when no active row matches or when the input is not a BigDecimal.
		return null;
	}
	
	private List<RangeValue> getActiveRangeValuesByReference(String reference) {
		TypedQuery<RangeValue> query = em.createNamedQuery("RangeValue.getAllActiveByReference", RangeValue.class);
		query.setParameter("reference", reference);

		return query.getResultList();
	}
	
	private boolean isValueInRange(RangeValue rangeValue, Object value) {
		// Only an input whose class is BigDecimal is compared. Any other type returns false, so
		// the lookup yields null.
		if (value.getClass().isAssignableFrom(BigDecimal.class)) {
			return isBigDecimalValueInRange(rangeValue, (BigDecimal) value);
		} else {
			return false;
		}
	}
	
	private boolean isBigDecimalValueInRange(RangeValue rangeValue, BigDecimal value) {
		// The bounds are stored as strings and parsed on each call. The include flags from the
		// same row are passed so that NumberUtils.isBetween decides whether each bound itself
		// counts.
		BigDecimal rangeFrom = StringUtils.getBigDecimalFromStr(rangeValue.getRangeFrom());
		BigDecimal rangeTo = StringUtils.getBigDecimalFromStr(rangeValue.getRangeTo());
		return NumberUtils.isBetween(value, rangeFrom, rangeTo, StringUtils.getBoolFromEngStr(rangeValue.getIncludeFrom()),
				StringUtils.getBoolFromEngStr(rangeValue.getIncludeTo()));
	}
}
