/*
 * Stateless EJB that stores, validates and looks up QueryColumn entities through JPA. Inserts and
 * updates stamp the user from the MarinaProxy and the database time, then delegate persistence to
 * UtilsEJBLocal; the checkAnd variants run checkQueryColumn first. Filtered reads build JPQL from
 * a shared FROM/WHERE clause, and the conditions added in createQueryStringWithoutSortCondition
 * must match the parameters bound in setParametersAndReturnQuery. Listing is two-step: a sorted,
 * optionally paged query for ids, then a query that builds QueryColumnViewData for those ids.
 */
package si.galsavo.mm.ejb.query;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryColumnViewData;

@Stateless
@LocalBean
public class QueryColumnEJB implements QueryColumnEJBLocal {
	
	/**
	 * Shared by the count, id and view queries; the join on type = sifra drops columns with no
	 * matching Nndatatype row, and the trailing space plus the existing WHERE let filters be
	 * appended as " AND ...".
	 */
	private static String queryColumnFromWhereClause = " FROM QueryColumn Q, Nndatatype D WHERE Q.type = D.sifra ";
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn) {
		// Audit fields are set before insertEntity, so they are part of the insert; the id is read
		// back from the entity afterwards.
		queryColumn.setUserCreated(marinaProxy.getUser());
		queryColumn.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		
		utilsEJB.insertEntity(marinaProxy, queryColumn);
		
		return queryColumn.getIdQueryColumn();
	}

	@Override
	public void updateQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn) {
		queryColumn.setUserChanged(marinaProxy.getUser());
		queryColumn.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		
		utilsEJB.updateEntity(marinaProxy, queryColumn);
	}

	@Override
	public Long getQueryColumnFilterResultsCount(MarinaProxy marinaProxy, QueryColumn queryColumnFilterData) {
		// The count variant selects COUNT(Q) and takes no sort, but binds the same filter
		// parameters as the listing.
		String queryStr = createQueryStringWithoutSortCondition(queryColumnFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, queryColumnFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<QueryColumnViewData> getQueryColumnFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			QueryColumn queryColumnFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The same ORDER BY text is used for the id query and the view query, so the page is cut
		// and then returned in one order; the IN list alone does not order rows.
		String sortCriteria = getQueryColumnSortCriteria(marinaProxy, "Q", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(queryColumnFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, queryColumnFilterData, queryIdStr);
		
		List<Long> idList = null;
		// Both values -1 means fetch every id; otherwise, for example, startIndex 20 and count 10
		// returns the 21st to 30th ids in sort order.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returns before the second query so it never runs with an empty IN parameter.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		StringBuilder queryBuilder = new StringBuilder();
		// D.opis, the joined data type row's column, is passed as the last constructor argument
		// after the QueryColumn fields.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QueryColumnViewData(Q.idQueryColumn, Q.idQuery, "
				+ "Q.name, Q.description, Q.type, Q.position, Q.dateChanged, Q.dateCreated, Q.userChanged, Q.userCreated, Q.act, D.opis)");
		queryBuilder.append(queryColumnFromWhereClause);
		
		queryBuilder.append("AND Q.idQueryColumn IN :idList ").append(sortCriteria);
		
		Query queryObject = em.createQuery(queryBuilder.toString());
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * Each condition appended here needs a matching setParameter in setParametersAndReturnQuery
	 * under the same test; a named parameter with no bound value, or a bound name absent from the
	 * text, makes JPA fail.
	 */
	private String createQueryStringWithoutSortCondition(QueryColumn queryColumnFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Q) ".concat(queryColumnFromWhereClause));
		} else {
			queryBuilder.append("SELECT Q.idQueryColumn ".concat(queryColumnFromWhereClause));
		}
		
		if(queryColumnFilterData.getIdQuery() != null) {
			queryBuilder.append(" AND Q.idQuery = :idQuery ");
		}
		if(!StringUtils.isBlank(queryColumnFilterData.getName())) {
			// Prefix match ignoring case: the bound value is trimmed, upper-cased with the proxy
			// locale and given a trailing %, so " cust" becomes "CUST%".
			queryBuilder.append(" AND UPPER(Q.name) LIKE :name ");
		}
		if(!StringUtils.isBlank(queryColumnFilterData.getType())) {
			queryBuilder.append(" AND Q.type = :type ");
		}
		// The act condition depends on StringUtils.getBoolFromStr(act, true), while the raw act
		// string is what gets bound.
		if(StringUtils.getBoolFromStr(queryColumnFilterData.getAct(), true)) {
			queryBuilder.append(" AND Q.act = :act ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, QueryColumn queryColumnFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(queryColumnFilterData.getIdQuery() != null) {
			query.setParameter("idQuery", queryColumnFilterData.getIdQuery());
		}
		if(!StringUtils.isBlank(queryColumnFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), queryColumnFilterData.getName()) + "%");
		}
		if(!StringUtils.isBlank(queryColumnFilterData.getType())) {
			query.setParameter("type", queryColumnFilterData.getType());
		}
		if(StringUtils.getBoolFromStr(queryColumnFilterData.getAct(), true)) {
			query.setParameter("act", queryColumnFilterData.getAct());
		}
		
		return query;
	}
	
	/**
	 * Without sort states the order falls back to position with flag true; idQueryColumn is always
	 * passed to createSortCriteria with the entity prefix.
	 */
	private String getQueryColumnSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("position", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idQueryColumn", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idQueryColumn", propertiesSortStates);
	}

	@Override
	public Long checkAndInsertQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn) throws CheckException {
		// A failed check throws CheckException before anything is written.
		checkQueryColumn(marinaProxy, queryColumn);
		return insertQueryColumn(marinaProxy, queryColumn);
	}
	
	@Override
	public void checkAndUpdateQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn) throws CheckException {
		checkQueryColumn(marinaProxy, queryColumn);
		updateQueryColumn(marinaProxy, queryColumn);
	}
	
	/**
	 * Checks run in order (name present, name without spaces, type present, position present) and
	 * the first failure's translated message is thrown.
	 */
	private void checkQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn) throws CheckException {
		if(StringUtils.isBlank(queryColumn.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("COLUMN_NAME")));
		}
		if(StringUtils.containsSpace(queryColumn.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_NOT_CONTAIN_SPACES", 
					marinaProxy.getTranslation("COLUMN_NAME")));
		}
		if(StringUtils.isBlank(queryColumn.getType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TYPE_NS")));
		}
		if(queryColumn.getPosition() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("POSITION_NS")));
		}
	}

	@Override
	public List<QueryColumn> getActiveQueryColumnsByIdQueryOrdered(Long idQuery) {
		TypedQuery<QueryColumn> query = em.createNamedQuery(
				"QueryColumn.getAllActiveByIdQueryOrdered", QueryColumn.class);
		// A null idQuery is bound as 0 rather than null.
		query.setParameter("idQuery", NumberUtils.zeroIfNull(idQuery));
		return query.getResultList();
	}
	
	@Override
	public int getPositionIndexForQueryColumnOfIdType(Long idQuery, String idType) {
		// Returns the index within the active, ordered list, e.g. idTypes [A, B, C] and "B" give
		// 1; no match gives -1.
		List<QueryColumn> queryColumns = getActiveQueryColumnsByIdQueryOrdered(idQuery);
		for(int i = 0; i < queryColumns.size(); i++) {
			if(StringUtils.areTrimmedStrEql(queryColumns.get(i).getIdType(), idType)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public List<QueryColumn> getAllQueryColumnsByIdQueryList(List<Long> idQueryList) {
		// The whole id list is bound as one collection parameter.
		TypedQuery<QueryColumn> query = em.createNamedQuery("QueryColumn.getAllByIdQueryList", QueryColumn.class);
		query.setParameter("idQueryList", idQueryList);
		return query.getResultList();
	}

	
}
