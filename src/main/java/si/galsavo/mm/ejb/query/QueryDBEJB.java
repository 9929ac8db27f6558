/*
 * Manages stored SQL query definitions (`QueryDB`) together with their active columns and
 * parameters. It lists and pages them by filter, validates and normalizes them before saving, and
 * runs their native SQL to get scalar values, rows, name/value pairs, blob bytes or temporary
 * files. It also exports and imports definitions as serialized `QueryTransferData`. Saving runs
 * `checkQuery` before normalizing and persisting. Paging fetches sorted ids first and then loads
 * those entities. Import must insert queries before their columns and parameters, because the
 * children are re-pointed through an old-to-new id map built during the query inserts.
 */
package si.galsavo.mm.ejb.query;

import java.io.File;
import java.io.IOException;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.email.EmailAttachmentTemplateEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryDB.QueryName;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.NndatatypeType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryTransferData;

@Stateless
@LocalBean
public class QueryDBEJB implements QueryDBEJBLocal {
	
	/**
	 * Container-managed persistence context used for both the JPQL filter queries and the native
	 * SQL of stored queries.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private QueryParameterEJBLocal queryParameterEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	@EJB
	private EmailTemplateEJBLocal emailTemplateEJB;
	@EJB
	private EmailAttachmentTemplateEJBLocal emailAttachmentTemplateEJB;
	
	/**
	 * Stamps the creating user and the database clock time, then inserts. The id is read back
	 * after the insert, so the value returned is the one assigned on insertion;
	 * `writeQueryTransferData` depends on this to map exported ids to new ones.
	 */
	@Override
	public Long insertQueryDB(MarinaProxy marinaProxy, QueryDB queryDB) {
		queryDB.setUserCreated(marinaProxy.getUser());
		queryDB.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, queryDB);
		return queryDB.getIdQuery();
	}

	/**
	 * Stamps the changing user and the database clock time before updating; creation fields are
	 * left untouched.
	 */
	@Override
	public void updateQueryDB(MarinaProxy marinaProxy, QueryDB queryDB) {
		queryDB.setUserChanged(marinaProxy.getUser());
		queryDB.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, queryDB);
	}
	
	/**
	 * Uses the same WHERE builder as the page query, with `count` set to true, so the total and
	 * the pages always cover the same rows.
	 */
	@Override
	public Long getQueryFilterResultsCount(MarinaProxy marinaProxy, QueryDB queryFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(queryFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, queryFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Works in two steps: the sorted, paged id list comes first, and the full entities are loaded
	 * by those ids afterwards. For example, `startIndex` 20 and `count` 10 select the 21st to 30th
	 * ids. Passing -1 for both returns every matching id.
	 */
	@Override
	public List<QueryDB> getQueryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, QueryDB queryFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort clause is appended to both the id query and the entity query, because an
		// `IN` list carries no order of its own.
		String sortCriteria = QueryUtils.createSortCriteria("Q", "idQuery", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortCondition(queryFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, queryFilterData, queryIdStr);
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early keeps an empty list out of the `IN :idList` parameter.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT Q FROM QueryDB Q WHERE Q.idQuery IN :idList " + sortCriteria;
		TypedQuery<QueryDB> queryObject = em.createQuery(queryObjectStr, QueryDB.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Each condition appended here has a matching `setParameter` in `setParametersAndReturnQuery`
	 * under the identical test. If one side is changed without the other, the query fails on a
	 * missing or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(QueryDB queryFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Q) FROM QueryDB Q");
		} else {
			queryBuilder.append("SELECT Q.idQuery FROM QueryDB Q");
		}
		// `idQuery IS NOT NULL` holds for every stored row, so every optional filter below can
		// start with `AND`.
		queryBuilder.append(" WHERE Q.idQuery IS NOT NULL ");
		
		if(queryFilterData.getIdQuery() != null) {
			queryBuilder.append(" AND Q.idQuery = :idQuery ");
		}
		// The name filter is a prefix match and the SQL filter is a substring match, both compared
		// in upper case.
		if(!StringUtils.isBlank(queryFilterData.getName())) {
			queryBuilder.append(" AND UPPER(Q.name) LIKE :name ");
		}
		if(!StringUtils.isBlank(queryFilterData.getSql())) {
			queryBuilder.append(" AND UPPER(Q.sql) LIKE :sql ");
		}
		if(StringUtils.getBoolFromStr(queryFilterData.getAct(), true)) {
			queryBuilder.append(" AND Q.act = :act ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, QueryDB queryFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(queryFilterData.getIdQuery() != null) {
			query.setParameter("idQuery", queryFilterData.getIdQuery());
		}
		if(!StringUtils.isBlank(queryFilterData.getName())) {
			// Trims and upper-cases with the caller's locale and appends a wildcard. For example,
			// " ord" becomes "ORD%".
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), queryFilterData.getName()) + "%");
		}
		if(!StringUtils.isBlank(queryFilterData.getSql())) {
			// Wraps the text on both sides, so "select" becomes "%SELECT%" and matches anywhere in
			// the stored SQL.
			query.setParameter("sql", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), queryFilterData.getSql()) + "%");
		}
		if(StringUtils.getBoolFromStr(queryFilterData.getAct(), true)) {
			query.setParameter("act", queryFilterData.getAct());
		}
		return query;
	}
	
	/**
	 * Validation runs on the name as the user typed it. Only afterwards is the name stored trimmed
	 * and upper-cased, so saved names are upper case, which the upper-cased name lookups elsewhere
	 * compare against. `isNewEntry` decides between insert and update.
	 */
	@Override
	public void checkAndInsertOrUpdateQueryDB(MarinaProxy marinaProxy, QueryDB queryDB) throws CheckException {
		checkQuery(marinaProxy, queryDB);
		
		queryDB.setName(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), queryDB.getName()));
		queryDB.setSql(formatQuery(queryDB.getSql()));
		
		if(queryDB.isNewEntry()) {
			insertQueryDB(marinaProxy, queryDB);
		} else {
			updateQueryDB(marinaProxy, queryDB);
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure is thrown as a translated
	 * `CheckException`. The order is: a name is present, it is not a reserved special name, it has
	 * no spaces, SQL is present, and it is unique among active queries.
	 */
	private void checkQuery(MarinaProxy marinaProxy, QueryDB queryDB) throws CheckException {
		if(StringUtils.isBlank(queryDB.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUERY_NAME")));
		}
		if(StringUtils.doesArrayContainString(queryDB.getName(), QueryDB.SPECIAL_QUERY_NAMES)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_NOT_ALLOWED", queryDB.getName()));
		}
		if(StringUtils.containsSpace(queryDB.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_NOT_CONTAIN_SPACES", marinaProxy.getTranslation("QUERY_NAME")));
		}
		if(StringUtils.isBlank(queryDB.getSql())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SQL")));
		}
		if(StringUtils.getBoolFromStr(queryDB.getAct(), true)) {
			checkQueryExistanceWithSameName(marinaProxy, queryDB.getName(), queryDB.getIdQuery());
		}
		
		// For an existing entry the stored version is reloaded. If that stored query is active and
		// is now being deactivated or renamed, anything that refers to the old name is checked.
		// For example, renaming active "ORDERS" to "ORDERS2" checks templates that use ORDERS,
		// while changing only the SQL checks nothing.
		if(!queryDB.isNewEntry()) {
			QueryDB originalQueryDB = utilsEJB.findEntity(QueryDB.class, queryDB.getIdQuery());
			if(StringUtils.getBoolFromEngStr(originalQueryDB.getAct())) {
				if(StringUtils.getBoolFromEngStr(queryDB.getAct())) {
					if(!StringUtils.areTrimmedUpperStrEql(originalQueryDB.getName(), queryDB.getName())) {
						checkQueryDependenciesByName(marinaProxy, originalQueryDB.getName());
					}
				}else {
					checkQueryDependenciesByName(marinaProxy, originalQueryDB.getName());
				}
			}
		}
	}
	
	/**
	 * Passing the query's own id as `idQueryExclude` lets an update keep its current name without
	 * matching itself as a duplicate.
	 */
	@Override
	public void checkQueryExistanceWithSameName(MarinaProxy marinaProxy, String name, Long idQueryExclude) throws CheckException {
		QueryDB queryDB = getActiveQueryByName(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), name));
		if(queryDB != null && !NumberUtils.isEqualTo(queryDB.getIdQuery(), idQueryExclude)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB", marinaProxy.getTranslation("QUERY_NS"), name));
		}
	}
	
	/**
	 * A blank name is ignored. Email templates and email attachment templates refer to queries by
	 * name, so an active template of either kind with tags for this name blocks the change.
	 */
	@Override
	public void checkQueryDependenciesByName(MarinaProxy marinaProxy, String name) throws CheckException {
		if(StringUtils.isBlank(name)) {
			return;
		}
		
		// The name is upper-cased for the count, but it is passed to the template counts as given.
		if(countActiveQueriesByName(name.toUpperCase()) > 1L) {	//vec od ene sql uporablja metodo to preveri
			return;
		}
		
		String exceptionMessage = marinaProxy.getTranslation("OBJECT_IS_USED_AND_CANNOT_BE_EDITED", marinaProxy.getTranslation("QUERY_NS") + " " + name);
		
		if(emailTemplateEJB.countActiveEmailTemplatesWithTagsByGivenName(name) > 0L) {
			throw new CheckException(exceptionMessage);
		}
		if(emailAttachmentTemplateEJB.countActiveEmailAttachmentTemplatesWithTagsByGivenName(name) > 0L) {
			throw new CheckException(exceptionMessage);
		}
	}
	
	/**
	 * Returns the string unchanged; blank input passes straight through.
	 */
	@Override
	public String formatQuery(String queryStr) {
		if(StringUtils.isBlank(queryStr)) {
			return queryStr;
		}
		return queryStr;
	}
	
	/**
	 * Executes the stored SQL as a native update through the entity manager. A null query or blank
	 * SQL does nothing.
	 */
	@Override
	public void executeDataManipulationQuery(QueryDB queryDB) {
		if(queryDB == null || StringUtils.isBlank(queryDB.getSql())) {
			return;
		}
		em.createNativeQuery(queryDB.getSql()).executeUpdate();
	}
	
	/**
	 * Maps the name to a `QueryName`. Only user-related names produce a value; every other name
	 * gives null.
	 */
	@Override
	public String getValueFromSpecialQuery(MarinaProxy marinaProxy, String queryNameStr) {
		QueryName queryName = QueryName.fromString(queryNameStr);
		if(queryName.isForUser()) {
			return getUserValueFromSpecialQuery(marinaProxy, queryName);
		}
		return null;
	}
	
	/**
	 * Loads the `Nuser` keyed by the caller's user and returns the field picked by `queryName`.
	 * For the email signature it resolves the user's `WebPageTemplate` and returns its content, or
	 * null when no template is found.
	 */
	private String getUserValueFromSpecialQuery(MarinaProxy marinaProxy, QueryName queryName) {
		Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
		if(nuser == null) {
			return null;
		}
		if(queryName == QueryName.USER) {
			return nuser.getUser();
		}else if(queryName == QueryName.USER_JOB_TITLE) {
			return nuser.getJobTitle();
		}else if(queryName == QueryName.USER_EMAIL) {
			return nuser.getEmail();
		}else if(queryName == QueryName.USER_EMAIL_SIGNATURE) {
			WebPageTemplate webPageTemplate = utilsEJB.findEntity(WebPageTemplate.class, nuser.getIdTemplateEmailSignature());
			return Objects.nonNull(webPageTemplate) ? webPageTemplate.getContent() : null;
		}
		return null;
	}
	
	@Override
	public void checkSelectQuery(MarinaProxy marinaProxy, String selectQuery) throws CheckException {
		//only SELECT statements with something between SELECT and FROM are accepted
		if(StringUtils.isBlank(selectQuery)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUERY_NS")));
		}
		
		// Works on a trimmed, upper-cased copy, so "select" and "SELECT" are treated alike.
		// Example: "select id from t" becomes "SELECT ID FROM T". FROM is found at index 10, the
		// text between the two words is " ID ", and the query passes. "SELECT FROM t" leaves only
		// blanks between them and is rejected.
		String trimUpSelectQuery = StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), selectQuery);
		
		if(!trimUpSelectQuery.startsWith("SELECT")) {
			throw new CheckException(marinaProxy.getTranslation("ONLY_SELECT_QUERIES_ARE_ALLOWED"));
		}
		
		if(!trimUpSelectQuery.contains("FROM")) {
			throw new CheckException(marinaProxy.getTranslation("QUERY_MUST_CONTAIN_WORD", "FROM"));
		}
		
		int selectWordStartIndex = trimUpSelectQuery.indexOf("SELECT");
		int fromWordStartIndex = trimUpSelectQuery.indexOf("FROM");
		
		if(fromWordStartIndex < selectWordStartIndex) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_IS_IN_WRONG_FORMAT", marinaProxy.getTranslation("QUERY_NS")));
		}
		
		// Cuts out the text after the leading SELECT and before the first FROM; the select list
		// must not be blank.
		String queryWithoutFirstSelectAndFromWords = trimUpSelectQuery.substring(selectWordStartIndex + "SELECT".length(), fromWordStartIndex);
		
		if(StringUtils.isBlank(queryWithoutFirstSelectAndFromWords)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_IS_IN_WRONG_FORMAT", marinaProxy.getTranslation("QUERY_NS")));
		}
	}
	
	/**
	 * Passes when at least one active column's type equals the type's code, compared trimmed and
	 * case-insensitively.
	 */
	@Override
	public void checkQueryColumnsType(MarinaProxy marinaProxy, QueryDB query, NndatatypeType columnType) throws CheckException {
		List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(query.getIdQuery());
		if(!doesQueryColumnListContainType(queryColumns, columnType.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("QUERY_MUST_CONTAIN_COLUMN_WITH_TYPE", query.getName(), columnType.name()));
		}
	}
	
	private boolean doesQueryColumnListContainType(List<QueryColumn> queryColumns, String columnType) {
		for(QueryColumn queryColumn : queryColumns) {
			if(StringUtils.areTrimmedUpperStrEql(columnType, queryColumn.getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads the query by id and delegates to the entity overload.
	 */
	@Override
	public void checkQueryForNColumns(MarinaProxy marinaProxy, Long idQuery, int numColumns) throws CheckException {
		checkQueryForNColumns(marinaProxy, utilsEJB.findEntity(QueryDB.class, idQuery), numColumns);
	}
	
	/**
	 * Requires the number of active columns to equal `numColumns` exactly.
	 */
	@Override
	public void checkQueryForNColumns(MarinaProxy marinaProxy, QueryDB query, int numColumns) throws CheckException {
		List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(query.getIdQuery());
		if(queryColumns.size() != numColumns) {
			throw new CheckException(marinaProxy.getTranslation("QUERY_MUST_HAVE_N_COLUMNS", query.getName(), String.valueOf(numColumns)));
		}
	}

	/**
	 * Loads the query by id and delegates to the entity overload.
	 */
	@Override
	public void checkQueryForNParameters(MarinaProxy marinaProxy, Long idQuery, int numParams) throws CheckException {
		checkQueryForNParameters(marinaProxy, utilsEJB.findEntity(QueryDB.class, idQuery), numParams);
	}

	/**
	 * Requires the number of active parameters to equal `numParams` exactly.
	 */
	@Override
	public void checkQueryForNParameters(MarinaProxy marinaProxy, QueryDB query, int numParams) throws CheckException {
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		if(queryParameters.size() != numParams) {
			throw new CheckException(marinaProxy.getTranslation("QUERY_MUST_HAVE_N_PARAMETERS", query.getName(), String.valueOf(numParams)));
		}
	}
	
	/**
	 * Loads the query by id and delegates to the entity overload.
	 */
	@Override
	public void checkQueryForMaxNParameters(MarinaProxy marinaProxy, Long idQuery, int numParams) throws CheckException {
		checkQueryForMaxNParameters(marinaProxy, utilsEJB.findEntity(QueryDB.class, idQuery), numParams);
	}

	/**
	 * A query without parameters always passes. Otherwise the count may not exceed `numParams`;
	 * for example, a limit of 1 rejects a query with two parameters.
	 */
	@Override
	public void checkQueryForMaxNParameters(MarinaProxy marinaProxy, QueryDB query, int numParams) throws CheckException {
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		if(!Utils.isNullOrEmpty(queryParameters) && queryParameters.size() > numParams) {
			throw new CheckException(marinaProxy.getTranslation("QUERY_CAN_HAVE_MAX_N_PARAMETERS", query.getName(), String.valueOf(numParams)));
		}
	}

	/**
	 * Reuses the named query for several names, binding a single name to its `names` parameter.
	 * The result is the single matching row, or null. Callers pass the name already upper-cased.
	 */
	@Override
	public QueryDB getActiveQueryByName(String name) {
		TypedQuery<QueryDB> query = em.createNamedQuery("QueryDB.getAllActiveByNames", QueryDB.class);
		query.setParameter("names", name);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Turns a null count into zero, so the caller's `> 1L` test works on a plain number.
	 */
	private Long countActiveQueriesByName(String name) {
		TypedQuery<Long> query = em.createNamedQuery("QueryDB.getAllActiveByName", Long.class);
		query.setParameter("name", name);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Loads all active queries for the names in one round trip, then requires a match for each
	 * name that is not special. Special names are skipped because `checkQuery` never lets them be
	 * stored. The list that comes back is in database order and may hold fewer entries than
	 * `names`.
	 */
	@Override
	public List<QueryDB> getActiveQueriesByNames(MarinaProxy marinaProxy, List<String> names) throws CheckException {
		List<QueryDB> queries = new ArrayList<>();
		if(Utils.isNullOrEmpty(names)) {
			return queries;
		}
		TypedQuery<QueryDB> query = em.createNamedQuery("QueryDB.getAllActiveByNames", QueryDB.class);
		query.setParameter("names", names);
		queries = query.getResultList();
		
		for(String name : names) {
			if(StringUtils.doesArrayContainString(name, QueryDB.SPECIAL_QUERY_NAMES)) {
				continue;
			}
			if(!doesQueryListContainQueryWithName(queries, name)) {
				throw new CheckException(marinaProxy.getTranslation("QUERY_WITH_NAME_DOES_NOT_EXIST", name));
			}
		}
		return queries;
	}
	
	/**
	 * Compares names trimmed and upper-cased.
	 */
	private boolean doesQueryListContainQueryWithName(List<QueryDB> queries, String name) {
		for(QueryDB query : queries) {
			if(StringUtils.areTrimmedUpperStrEql(name, query.getName())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public List<QueryDB> getAllQueriesByIdQueryList(List<Long> idQueryList) {
		TypedQuery<QueryDB> query = em.createNamedQuery("QueryDB.getAllByIdQueryList", QueryDB.class);
		query.setParameter("idQueryList", idQueryList);
		return query.getResultList();
	}

	/**
	 * Gives the first row, or null when the query returns no rows.
	 */
	@Override
	public <T> T getFirstResultFromNativeQuery(String queryStr) {
		List<T> resultList = getResultListFromNativeQuery(queryStr);
		return Utils.isNotNullOrEmpty(resultList) ? resultList.get(0) : null;
	}

	/**
	 * The element type is an unchecked cast. In JPA, a multi-column native result comes back as an
	 * `Object[]` per row and a single-column result as the bare value.
	 */
	@Override
	public <T> List<T> getResultListFromNativeQuery(String queryStr) {
		Query query = em.createNativeQuery(queryStr);
		return query.getResultList();
	}

	/**
	 * Binds exactly one named parameter, using the `QueryParameter`'s name as the placeholder name
	 * in the SQL.
	 */
	@Override
	public <T1, T2> List<T1> getResultListFromNativeQueryWithSingleParameter(String queryStr, QueryParameter param,
			T2 paramValue) {
		Query query = em.createNativeQuery(queryStr);
		query.setParameter(param.getName(), paramValue);
		return query.getResultList();
	}

	@Override
	public <T1, T2> T1 getFirstResultFromNativeQueryWithSingleParameter(String queryStr, QueryParameter param, T2 paramValue) {
		List<T1> resultList = getResultListFromNativeQueryWithSingleParameter(queryStr, param, paramValue);
		return Utils.isNotNullOrEmpty(resultList) ? resultList.get(0) : null;
	}

	/**
	 * Each row's first column is the value and the second its name; a one-column row is its own
	 * name.
	 */
	@Override
	public <T> List<NameValueData> getNameValueDataListFromNativeQuery(String queryStr) {
		List<Object> rows = getResultListFromNativeQuery(queryStr);
		List<NameValueData> nameValues = new ArrayList<>(rows.size());
		for (Object row : rows) {
			if (row instanceof Object[]) {
				Object[] columns = (Object[]) row;
				// Example: row [5, "Five"] gives name "Five" and value 5. Row [5] gives name "5"
				// and value 5. A null name stays null instead of becoming "null".
				Object value = columns.length > 0 ? columns[0] : null;
				Object name = columns.length > 1 ? columns[1] : value;
				nameValues.add(new NameValueData(Objects.isNull(name) ? null : name.toString(), value));
			} else {
				nameValues.add(new NameValueData(Objects.isNull(row) ? null : row.toString(), row));
			}
		}
		return nameValues;
	}

	/**
	 * Expects a single blob result and writes it under a fresh temporary directory with the given
	 * file name. Null is returned when there is no blob or when reading or writing fails; the
	 * exception is logged first.
	 */
	@Override
	public File getFileFromNativeQuery(String queryStr, String fileName) {
		Query query = em.createNativeQuery(queryStr);
		return getFileFromQuery(query, fileName);
	}
	
	@Override
	public <T> File getFileFromNativeQueryWithSingleParameter(String queryStr, QueryParameter param, T paramValue, String fileName) {
		Query query = em.createNativeQuery(queryStr);
		query.setParameter(param.getName(), paramValue);
		return getFileFromQuery(query, fileName);
	}
	
	private File getFileFromQuery(Query query, String fileName) {
		Blob blob = (Blob) QueryUtils.getSingleResultOrNull(query);
		if(Objects.isNull(blob)) {
			return null;
		}
		try {
			// `Blob` positions start at 1, so this reads the whole blob. The length is narrowed to
			// `int` for the array size.
			byte[] blobAsBytes = blob.getBytes(1, (int) blob.length());
			return FileUtils.convertByteArrayToFile(blobAsBytes, CommonUtils.getUniqueTemporaryDirectoryPath() + fileName);
		} catch(SQLException e) {
			Logger.log(e);
			return null;
		} catch(IOException e) {
			Logger.log(e);
			return null;
		}
	}
	
	@Override
	public byte[] getBlobBytesFromNativeQuery(String queryStr) {
		Query query = em.createNativeQuery(queryStr);
		return getBlobBytesFromQuery(query);
	}
	
	/**
	 * Gives an empty array rather than null both when no blob exists and on an SQL error, so
	 * callers cannot tell the two apart.
	 */
	private byte[] getBlobBytesFromQuery(Query query) {
		Blob blob = (Blob) QueryUtils.getSingleResultOrNull(query);
		if(Objects.isNull(blob)) {
			return new byte[0];
		}
		try {
			return blob.getBytes(1, (int) blob.length());
		} catch(SQLException e) {
			Logger.log(e);
			return new byte[0];
		}
	}
	
	@Override
	public <T> byte[] getBlobBytesFromNativeQueryWithSingleParameter(String queryStr, QueryParameter param, T paramValue) {
		Query query = em.createNativeQuery(queryStr);
		query.setParameter(param.getName(), paramValue);
		return getBlobBytesFromQuery(query);
	}

	/**
	 * Gives null when `topLevelQuery` is null. When the query's return-parameter flag is set, its
	 * SQL is not run and the parameter value itself becomes the result. A value whose runtime
	 * class is `ArrayList` contributes its elements; any other non-null value, including other
	 * `List` types, is added as one element; a null value gives null.
	 */
	@Override
	public <T1, T2> List<T1> getTopLevelQueryResultList(QueryDB topLevelQuery, T2 topQueryParamValue) {
		if (topLevelQuery == null) {
			return null;
		}

		List<T1> topLevelQueryResultList = null;
		
		if(StringUtils.getBoolFromEngStr(topLevelQuery.getReturnParameter())) {
			if(topQueryParamValue != null) {
				topLevelQueryResultList = new ArrayList<>();
				if(topQueryParamValue.getClass().isAssignableFrom(ArrayList.class)) {
					topLevelQueryResultList.addAll((List<T1>) topQueryParamValue);
				} else {
					topLevelQueryResultList.add((T1) topQueryParamValue);
				}
			}
			return topLevelQueryResultList;
		}
		
		// Otherwise the SQL runs only when the query has exactly one active column. The first
		// active parameter, if any, is bound to `topQueryParamValue`. Any other column count
		// returns null.
		List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(topLevelQuery.getIdQuery());
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(topLevelQuery.getIdQuery());
		
		if (Utils.isNullOrEmpty(queryParameters)) {
			if (!Utils.isNullOrEmpty(queryColumns) && queryColumns.size() == 1) {
				topLevelQueryResultList = getResultListFromNativeQuery(topLevelQuery.getSql());
			}
		} else {
			if (!Utils.isNullOrEmpty(queryColumns) && queryColumns.size() == 1) {
				topLevelQueryResultList = getResultListFromNativeQueryWithSingleParameter(topLevelQuery.getSql(),
						queryParameters.get(0), topQueryParamValue);
			}
		}
		return topLevelQueryResultList;
	}

	/**
	 * The first row of the query, run with the value for its first active parameter when it has
	 * one.
	 */
	@Override
	public <T1, T2> T1 getQueryFirstResult(QueryDB queryDB, T2 parameterValue) {
		if (Objects.isNull(queryDB)) {
			return null;
		}
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(queryDB.getIdQuery());
		// Without active parameters the SQL runs unbound. Otherwise only the first active
		// parameter is bound.
		if (Utils.isNullOrEmpty(queryParameters)) {
			return getFirstResultFromNativeQuery(queryDB.getSql());
		}
		return getFirstResultFromNativeQueryWithSingleParameter(queryDB.getSql(), queryParameters.get(0), parameterValue);
	}

	/**
	 * The multi-column counterpart: it runs only when there is more than one active column, so
	 * each row is an `Object[]`. There is no return-parameter shortcut, and null is returned when
	 * there are no columns or only one.
	 */
	@Override
	public <T1, T2> List<T1> getTopLevelQueryResultListWithMultipleValues(QueryDB topLevelQuery, T2 topQueryParamValue) {
		if(topLevelQuery == null) {
			return null;
		}
		
		List<T1> topLevelQueryResultListWithMultipleValues = null;
		List<QueryColumn> queryColumns = queryColumnEJB.getActiveQueryColumnsByIdQueryOrdered(topLevelQuery.getIdQuery());
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(topLevelQuery.getIdQuery());
		
		if(Utils.isNullOrEmpty(queryParameters)) {
			if(!Utils.isNullOrEmpty(queryColumns) && queryColumns.size() > 1) {
				topLevelQueryResultListWithMultipleValues = getResultListFromNativeQuery(topLevelQuery.getSql());
			}
		} else {
			if(!Utils.isNullOrEmpty(queryColumns) && queryColumns.size() > 1) {
				topLevelQueryResultListWithMultipleValues = getResultListFromNativeQueryWithSingleParameter(topLevelQuery.getSql(), queryParameters.get(0), topQueryParamValue);
			}
		}
		return topLevelQueryResultListWithMultipleValues;
	}

	/**
	 * An empty or null id list is a `CheckException`. A serialization result that is null or empty
	 * becomes an `InternalException`.
	 */
	@Override
	public byte[] getQueryTransferByteDataFromIdQueryList(MarinaProxy marinaProxy, List<Long> idQueryList) throws IrmException {
		if (Utils.isNullOrEmpty(idQueryList)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
		
		QueryTransferData queryTransferData = readQueryTransferData(idQueryList);
		
		byte[] queryTransferByteData = SerializeUtils.serializeObjectToByteArray(queryTransferData);
		
		if(queryTransferByteData == null || queryTransferByteData.length == 0) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		return queryTransferByteData;
	}
	
	/**
	 * Reads the queries, their columns and their parameters in three independent queries by the
	 * same id list. The children keep the exported `idQuery` values, which import later remaps.
	 */
	@Override
	public QueryTransferData readQueryTransferData(List<Long> idQueryList) {
		QueryTransferData queryTransferData = new QueryTransferData();
		
		List<QueryDB> queryList = getAllQueriesByIdQueryList(idQueryList);
		queryTransferData.setQueryList(queryList);
		
		List<QueryColumn> queryColumnList = queryColumnEJB.getAllQueryColumnsByIdQueryList(idQueryList);
		queryTransferData.setQueryColumnList(queryColumnList);
		
		List<QueryParameter> queryParameterList = queryParameterEJB.getAllQueryParametersByIdQueryList(idQueryList);
		queryTransferData.setQueryParameterList(queryParameterList);
		
		return queryTransferData;
	}

	/**
	 * Rejects a missing file or one without the SER extension before deserializing. A null result
	 * after deserializing is an `InternalException`. The id map returned by the write is not used
	 * here.
	 */
	@Override
	public void writeQueryTransferDataInFileToDatabase(MarinaProxy marinaProxy, File queryTransferDataFile) throws IrmException {
		if(queryTransferDataFile == null) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		}
		
		if(!FileUtils.isFileExtensionOK(queryTransferDataFile, FileType.SER)) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
		
		QueryTransferData queryTransferData = (QueryTransferData) SerializeUtils.deserializeObjectFromFile(queryTransferDataFile);
		
		if(queryTransferData == null) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		
		writeQueryTransferData(marinaProxy, queryTransferData);
	}

	/**
	 * Queries must be inserted before columns and parameters so that the map is complete. Example:
	 * exported query 7 is inserted as 42, giving the entry 7→42, and a column with `idQuery` 7 is
	 * stored with 42. A child whose old id is not in the map gets a null `idQuery`. Imported
	 * queries go through `insertQueryDB` directly, so `checkQuery` and name normalization are not
	 * applied, and the creator becomes the importing user.
	 */
	@Override
	public Map<Long, Long> writeQueryTransferData(MarinaProxy marinaProxy, QueryTransferData queryTransferData) {
		Map<Long, Long> oldToNewQueryIdMap = new HashMap<>();
		for(QueryDB query : queryTransferData.getQueryList()) {
			Long oldQueryId = new Long(query.getIdQuery());	//rabiš neke vmesne spremenljivke, ker hocjes dobit novo id k je avtomatsko
			// Clearing the id makes the insert assign a fresh key instead of reusing the exported
			// one.
			query.setIdQuery(null);
			insertQueryDB(marinaProxy, query);
			oldToNewQueryIdMap.put(oldQueryId, query.getIdQuery());
		}
		
		for(QueryColumn queryColumn : queryTransferData.getQueryColumnList()) {
			// Child ids are cleared for the same reason, so each insert gets its own new key.
			queryColumn.setIdQueryColumn(null);
			queryColumn.setIdQuery(oldToNewQueryIdMap.get(queryColumn.getIdQuery()));
			queryColumnEJB.insertQueryColumn(marinaProxy, queryColumn);
		}
		
		for(QueryParameter queryParameter : queryTransferData.getQueryParameterList()) {
			queryParameter.setIdQueryParameter(null);
			queryParameter.setIdQuery(oldToNewQueryIdMap.get(queryParameter.getIdQuery()));
			queryParameterEJB.insertQueryParameter(marinaProxy, queryParameter);
		}
		
		return oldToNewQueryIdMap;
	}
}
