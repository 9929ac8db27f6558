/*
 * Builds JPQL fragments and queries: ORDER BY clauses from ordered property maps, LIKE conditions
 * and SELECT queries filtered by a list of IDs. ID lists are split into chunks of 1000, and each
 * chunk gets its own numbered parameter, joined with OR. The text builder and the parameter setter
 * split the list the same way, so every named parameter gets bound. The other methods read single,
 * first or paged results from a query.
 */
package si.galsavo.mm.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;

public class QueryUtils {

	/**
	 * For prefix s, ID id and the map {name=true, date=false}, this returns " ORDER BY s.name ASC,
	 * s.date DESC, s.id DESC"; a null or empty map returns an empty string.
	 */
	public static String createSortCriteria(String tablePrefix, String tableID, LinkedHashMap<String, Boolean> propSortStates) {
		StringBuilder sortBuilder = new StringBuilder();
		sortBuilder.append("");
		
		if (propSortStates != null && !propSortStates.isEmpty()) {
			sortBuilder.append(" ORDER BY ");
			
			sortBuilder.append(createSortCriteriaWithoutOrderByAndId(tablePrefix, propSortStates));
			// The ID in descending order always comes last, which breaks ties between rows whose
			// sort values are equal.
			sortBuilder.append(", ").append(tablePrefix).append(".").append(tableID).append(" DESC");
		}
		return sortBuilder.toString();
	}

	private static String createSortCriteriaWithoutOrderByAndId(String tablePrefix,
			LinkedHashMap<String, Boolean> propSortStates) {
		StringBuilder sortBuilder = new StringBuilder();
		int counter = 0;
		for (String property : propSortStates.keySet()) {
			Boolean state = propSortStates.get(property);
			sortBuilder.append(tablePrefix).append(".").append(property).append(" ").
					append(state ? "ASC" : "DESC");	
			if (++counter < propSortStates.keySet().size()) {
				sortBuilder.append(", ");
			}
		}
		return sortBuilder.toString();
	}

	/**
	 * Lists the same columns in map order, without directions; the map must not be null.
	 */
	public static String getCommaSeparatedColumnsFromSortMap(String tablePrefix, LinkedHashMap<String, Boolean> propSortStates) {
		StringBuilder sortBuilder = new StringBuilder();
		int counter = 0;
		for (String property : propSortStates.keySet()) {
			sortBuilder.append(tablePrefix).append(".").append(property);	
			if (++counter < propSortStates.keySet().size()) {
				sortBuilder.append(", ");
			}
		}
		return sortBuilder.toString();
	}
	
	public static Long countResults(TypedQuery<Long> query) {
		// No row, or more than one row, counts as zero.
		return NumberUtils.zeroIfNull(getSingleResultOrNull(query));
	}
	
	public static <T> T getSingleResultOrNull(TypedQuery<T> query) {
		List<T> resultList = query.getResultList();
		// Returns null when the query yields no row or more than one row.
		if (!Utils.isNullOrEmpty(resultList) && resultList.size() == 1) {
			return resultList.get(0);
		}
		return null;
	}
	
	public static <T> T getSingleResultOrNull(Query query) {
		List<T> resultList = query.getResultList();
		if (!Utils.isNullOrEmpty(resultList) && resultList.size() == 1) {
			return resultList.get(0);
		}
		return null;
	}
	
	public static <T> T getFirstResultOrNull(TypedQuery<T> query) {
		List<T> resultList = query.getResultList();
		if (!Utils.isNullOrEmpty(resultList)) {
			return resultList.get(0);
		}
		return null;
	}
	
	public static <T, E> List<T> getFinalQueryResultListForIdList(EntityManager em, Class<T> entityClass, String prefix,
			String id, List<E> idList) {
		// A null or empty ID list returns an empty list without running a query.
		if (!Objects.isNull(idList) && !idList.isEmpty()) {
			TypedQuery<T> query = getFinalQueryForIdList(em, entityClass, prefix, id, idList, null);
			return query.getResultList();
		}
		return Collections.emptyList();
	}
	
	public static <T, E> TypedQuery<T> getFinalQueryForIdList(EntityManager em, Class<T> entityClass, String prefix,
			String id, List<E> idList) {
		return getFinalQueryForIdList(em, entityClass, prefix, id, idList, null);
	}
	
	public static <T, E> TypedQuery<T> getFinalQueryForIdList(EntityManager em, Class<T> entityClass, String prefix,
			String id, List<E> idList, String sortCriteria) {
		// The query uses the class's fully qualified name as the entity name.
		return getFinalQueryForIdList(em, entityClass, entityClass.getName(), prefix, id, idList, sortCriteria);
	}
	
	public static <T, E> TypedQuery<T> getFinalQueryForIdList(EntityManager em, Class<T> entityClass, String entity, 
			String prefix, String id, List<E> idList, String sortCriteria) {
		if (idList == null) {
			return null;
		}
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT ").append(prefix).append(" FROM ").append(entity).append(" ").append(prefix);
		queryBuilder.append(" WHERE ");
		
		queryBuilder.append(createInQueryForIdList(prefix, id, idList));
		
		if (StringUtils.isNotBlank(sortCriteria)) {
			// The criteria text is appended right after the IN conditions, so it must begin with a
			// space, as the output of createSortCriteria does.
			queryBuilder.append(sortCriteria);
		}
		
		TypedQuery<T> query = em.createQuery(queryBuilder.toString(), entityClass);
		setQueryParametersForIdList(query, idList);	
		return query;
	}
	
	public static <E> String createInQueryForIdList(String prefix, String id, List<E> idList) {
		int thousandCount;
		int idListSizeMod1000 = idList.size() % 1000;
		// The count rounds up, so 2500 IDs give 3 chunks and the text "p.id IN :idList0 OR p.id IN
		// :idList1 OR p.id IN :idList2".
		thousandCount = idList.size() / 1000 + (idListSizeMod1000 == 0 ? 0 : 1);
		StringBuilder queryBuilder = new StringBuilder();
		for (int i = 0; i < thousandCount; i++) {
			queryBuilder.append(prefix).append(".").append(id).append(" IN ").append(":idList").append(i);
			if (i < thousandCount -1) {
				queryBuilder.append(" OR ");
			}
		}
		
		return queryBuilder.toString();
	}

	public static <T, E> void setQueryParametersForIdList(TypedQuery<T> query, List<E> idList) {
		int thousandCount;
		int indexFrom;
		int indexTo;
		int idListSizeMod1000 = idList.size() % 1000;
		thousandCount = idList.size() / 1000 + (idListSizeMod1000 == 0 ? 0 : 1);
		for (int i = 0; i < thousandCount; i++) {
			indexFrom = i * 1000;
			if (i == thousandCount - 1 && idListSizeMod1000 != 0) {
				// The last, partial chunk ends at the list size, so for 2500 IDs the ranges are 0
				// to 1000, 1000 to 2000 and 2000 to 2500.
				indexTo = (thousandCount - 1) * 1000 + idList.size() % 1000;
			} else {
				indexTo = (i + 1) * 1000;
			}
			if (indexFrom != indexTo) {
				// subList returns a view of idList, so the list must not change before the query
				// runs.
				List<E> idSublist = idList.subList(indexFrom, indexTo);
				query.setParameter("idList" + i, idSublist);
			}
		}
	}
	
	public static String createLikeCondition(String tablePrefix, String fieldName, String parameterName) {
		return createLikeCondition(tablePrefix, fieldName, parameterName, false);
	}

	public static String createLikeCondition(String tablePrefix, String fieldName, String parameterName, boolean concat) {
		String tablePrefixFieldName = new StringBuilder(String.valueOf(tablePrefix)).
				append(".").append(fieldName).toString();
		// With concat, the field is wrapped as CONCAT(s.code, '') to make it a string expression;
		// the result reads like "UPPER(s.name) LIKE :name", so matching ignores case only if the
		// parameter value is uppercase.
		String upperInnerPart = concat ? new StringBuilder("CONCAT(")
			.append(tablePrefixFieldName).append(", '')").toString() :
				tablePrefixFieldName;
		return new StringBuilder("UPPER(")
				.append(upperInnerPart)
				.append(") LIKE :")
				.append(parameterName).toString();
	}
	
	public static <T> List<T> getResultList(TypedQuery<T> query, int startIndex, int count) {
		// Passing -1 for both start and count returns all rows; otherwise the page starts at
		// startIndex and holds at most count rows.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
}
