/*
 * Stateless bean that stores query parameters and answers filtered, paged and sorted lookups over
 * them, joined with the description of their data type. Insert and update stamp the acting user
 * and a database timestamp before handing the entity to utilsEJB; the check variants validate
 * first and throw CheckException on the first failure. Listing is two-phase: an id query built by
 * createQueryStringWithoutSortCondition, with parameters bound by setParametersAndReturnQuery,
 * selects one page of ids, then view rows are loaded for those ids. The builder and the binder
 * must add conditions under identical tests, or the query fails on an unbound or unknown
 * parameter.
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
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryParameterViewData;

@Stateless
@LocalBean
public class QueryParameterEJB implements QueryParameterEJBLocal {
	
	/**
	 * Shared join of each parameter to its type row by type code, used by the count, id and view
	 * queries; the trailing space lets "AND ..." clauses be appended directly.
	 */
	private static String queryParameterFromWhereClause = " FROM QueryParameter Q, Nndatatype D WHERE Q.type = D.sifra ";
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter) {
		queryParameter.setUserCreated(marinaProxy.getUser());
		queryParameter.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, queryParameter);
		// The id is read from the entity after insertEntity returns.
		return queryParameter.getIdQueryParameter();
	}

	@Override
	public void updateQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter) {
		queryParameter.setUserChanged(marinaProxy.getUser());
		queryParameter.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, queryParameter);
	}
	
	@Override
	public Long getQueryParameterFilterResultsCount(MarinaProxy marinaProxy, QueryParameter queryParameterFilterData) {
		// Passing true selects COUNT(Q), and no sort criteria are appended because order does not
		// affect a count.
		String queryStr = createQueryStringWithoutSortCondition(queryParameterFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, queryParameterFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<QueryParameterViewData> getQueryParameterFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, QueryParameter queryParameterFilterData, 
			LinkedHashMap<String, Boolean> propSortStates) {
		// Computed once and appended to both the id query and the view query, so rows come back in
		// the same order as the paged ids.
		String sortCriteria = getQueryParameterSortCriteria(marinaProxy, "Q", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(queryParameterFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, queryParameterFilterData, queryIdStr);
		List<Long> idList;
		// A startIndex and count of -1 together fetch every matching id; any other pair pages,
		// e.g. startIndex 20 and count 10 return the 21st to 30th ids.
		if(startIndex==-1 && count==-1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early so the second query never runs with an empty id list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}else{			
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QueryParameterViewData(" +
					"Q.idQueryParameter, " +
					"Q.idQuery, " +
					"Q.name, " +
					"Q.type, " +
					"Q.dateChanged, " +
					"Q.dateCreated, " +
					"Q.userChanged, " +
					"Q.userCreated, " +
					"Q.act, " +
					"D.opis)");
			queryBuilder.append(queryParameterFromWhereClause);
			// The IN list does not carry order, so the sort criteria are applied again here.
			queryBuilder.append("AND Q.idQueryParameter IN :idList ").append(sortCriteria);
			Query queryObject = em.createQuery(queryBuilder.toString());
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}	
	}
	
	/**
	 * Each condition is added only when its filter field is set; the name is matched
	 * case-insensitively as a prefix through UPPER and LIKE.
	 */
	private String createQueryStringWithoutSortCondition(QueryParameter queryParameterFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(Q) ".concat(queryParameterFromWhereClause));
		}else{
			queryBuilder.append("SELECT Q.idQueryParameter ".concat(queryParameterFromWhereClause));
		}
		if(queryParameterFilterData.getIdQuery() != null){
			queryBuilder.append(" AND Q.idQuery = :idQuery ");
		}
		if(!StringUtils.isBlank(queryParameterFilterData.getName())){
			queryBuilder.append(" AND UPPER(Q.name) LIKE :name ");
		}
		if(!StringUtils.isBlank(queryParameterFilterData.getType())){
			queryBuilder.append(" AND Q.type = :type ");
		}
		// Same test as the act binding in setParametersAndReturnQuery; the two must stay
		// identical.
		if(StringUtils.getBoolFromStr(queryParameterFilterData.getAct(), true)){
			queryBuilder.append(" AND Q.act = :act ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters whose conditions the builder added, using the same tests in the
	 * same order.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			QueryParameter queryParameterFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(queryParameterFilterData.getIdQuery() != null){
			query.setParameter("idQuery", queryParameterFilterData.getIdQuery());
		}
		if(!StringUtils.isBlank(queryParameterFilterData.getName())){
			// Trimmed and upper-cased with the caller's locale, then "%" is appended for a prefix
			// match, e.g. " ab" becomes "AB%".
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), queryParameterFilterData.getName()) + "%");
		}
		if(!StringUtils.isBlank(queryParameterFilterData.getType())){
			query.setParameter("type", queryParameterFilterData.getType());
		}
		if(StringUtils.getBoolFromStr(queryParameterFilterData.getAct(), true)){
			query.setParameter("act", queryParameterFilterData.getAct());
		}
		return query;
	}
	
	private String getQueryParameterSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the default sorts by idQueryParameter with flag true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idQueryParameter", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idQueryParameter", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idQueryParameter", propertiesSortStates);
		}
	}
	
	@Override
	public Long checkAndInsertQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter) throws CheckException {
		checkQueryParameter(marinaProxy, queryParameter);
		return insertQueryParameter(marinaProxy, queryParameter);
	}

	@Override
	public void checkAndUpdateQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter) throws CheckException {
		checkQueryParameter(marinaProxy, queryParameter);
		updateQueryParameter(marinaProxy, queryParameter);
	}
	
	/**
	 * Checks run in order: name blank, name containing spaces, then type blank; the first failure
	 * throws with a translated message naming the field.
	 */
	private void checkQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter) throws CheckException{
		if(StringUtils.isBlank(queryParameter.getName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PARAMETER_NAME")));
		}else if(StringUtils.containsSpace(queryParameter.getName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_NOT_CONTAIN_SPACES", marinaProxy.getTranslation("PARAMETER_NAME")));
		}
		if(StringUtils.isBlank(queryParameter.getType())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
	}

	@Override
	public Long countActiveQueryParameteryByIdQuery(Long idQuery) {
		TypedQuery<Long> query = em.createNamedQuery("QueryParameter.countAllActiveByIdQuery", Long.class);
		// A null id is replaced by 0, so the parameter is never bound to null.
		query.setParameter("idQuery", NumberUtils.zeroIfNull(idQuery));
		// A missing result is turned into 0 rather than null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public List<QueryParameter> getActiveQueryParametersByIdQuery(Long idQuery) {
		TypedQuery<QueryParameter> query = em.createNamedQuery("QueryParameter.getAllActiveByIdQuery", QueryParameter.class);
		query.setParameter("idQuery", NumberUtils.zeroIfNull(idQuery));
		return query.getResultList();
	}
	
	@Override
	public List<QueryParameter> getAllQueryParametersByIdQueryList(List<Long> idQueryList) {
		TypedQuery<QueryParameter> query = em.createNamedQuery("QueryParameter.getAllByIdQueryList", QueryParameter.class);
		// The list is bound as given, with no null or empty handling.
		query.setParameter("idQueryList", idQueryList);
		return query.getResultList();
	}
	
	@Override
	public boolean doQueryParametersHaveSameName(List<QueryParameter> queryParameters) {
		String prevParameterName = null;
		for (QueryParameter queryParameter : queryParameters) {
			if (prevParameterName == null) {
				prevParameterName = queryParameter.getName();
				continue;
			} else {
				if (!StringUtils.areTrimmedStrEql(prevParameterName, queryParameter.getName())) {
					return false;
				}
				continue;
			}	
		}
		return true;
	}

}
