/*
 * Saves user queries (SqlScripts) after checking their code and description, and keeps SQL typed
 * into their form as a linked QueryDB record before the row is written. It also serves a filtered,
 * sorted, paged list of user queries and the matching count. The list runs in two steps: the
 * filtered and sorted codes (sifra) are read first, with paging applied, and then the entities
 * with those codes are loaded. The count query and the code query share one WHERE builder and one
 * parameter binder. Both decide on the same filter fields, so each named parameter exists exactly
 * when its clause was added.
 */
package si.galsavo.mm.ejb.report;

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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class UserQueryEJB implements UserQueryEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private QueryDBEJBLocal queryDBEJB;

	private void insertSqlScripts(MarinaProxy marinaProxy, SqlScripts sqlScripts) {
		utilsEJB.insertEntity(marinaProxy, sqlScripts);
	}

	private void updateSqlScripts(MarinaProxy marinaProxy, SqlScripts sqlScripts) {
		utilsEJB.updateEntity(marinaProxy, sqlScripts);
	}

	@Override
	public void checkAndInsertOrUpdateSqlScripts(MarinaProxy marinaProxy,
			SqlScripts sqlScripts, boolean insertOperation) throws CheckException {
		// Validation runs first, so no QueryDB row is written for a record that fails. The SQL is
		// kept before the insert or update so the idQuery it sets is saved with the user query.
		checkSqlScripts(marinaProxy, sqlScripts);
		checkAndKeepSqlQuery(marinaProxy, sqlScripts);
		// The caller decides between insert and update through the flag; the record's id is not
		// inspected here.
		if(insertOperation) {
			insertSqlScripts(marinaProxy, sqlScripts);
		}else {
			updateSqlScripts(marinaProxy, sqlScripts);
		}
	}

	/**
	 * The SQL typed into the form (not a column of SQL_SCRIPTS) is kept as the SQL of the query that the
	 * user query names (idQuery), which its run reads: a user query without one gets a new query named
	 * after its code. A user query with a script file runs that file, so its SQL stays there.
	 */
	private void checkAndKeepSqlQuery(MarinaProxy marinaProxy, SqlScripts sqlScripts) throws CheckException {
		// Nothing is kept when the form holds no SQL, or when a script file is named, since that
		// file supplies what the run executes.
		if(StringUtils.isBlank(sqlScripts.getSqlQuery()) || StringUtils.isNotBlank(sqlScripts.getFilename())) {
			return;
		}
		// A missing idQuery, or one that finds no entity, leads to a new active query whose name
		// is the user query's code.
		QueryDB query = Objects.nonNull(sqlScripts.getIdQuery()) ? utilsEJB.findEntity(QueryDB.class, sqlScripts.getIdQuery()) : null;
		if(Objects.isNull(query)) {
			query = new QueryDB();
			query.setName(sqlScripts.getSifra());
			query.setAct(YesNoKey.YES.engVal());
		} else if(sqlScripts.getSqlQuery().equals(query.getSql())) {
			return;
		}
		query.setSql(sqlScripts.getSqlQuery());
		queryDBEJB.checkAndInsertOrUpdateQueryDB(marinaProxy, query);
		// The id is copied back after the query is saved, so a newly created query becomes linked
		// to this user query.
		sqlScripts.setIdQuery(query.getIdQuery());
	}

	private void checkSqlScripts(MarinaProxy marinaProxy, SqlScripts sqlScripts) throws CheckException {
		// Only null is rejected here; the code is checked first, so a record missing both fields
		// reports the code.
		if(Objects.isNull(sqlScripts.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}else if(Objects.isNull(sqlScripts.getNaziv())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getSqlScriptsFilterResultsCount(MarinaProxy marinaProxy, SqlScripts sqlScriptsFilterData) {
		// The flag true makes the shared builder produce SELECT COUNT(N) over the same filters as
		// the list.
		String queryStr = createQueryStringWithoutSortConditionForSqlScripts(sqlScriptsFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSqlScripts(marinaProxy, Long.class, sqlScriptsFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<SqlScripts> getSqlScriptsFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, SqlScripts sqlScriptsFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort string is built once and appended to both queries, so the final entity list
		// keeps the order used for paging.
		String sortCriteria = getSqlScriptsSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForSqlScripts(sqlScriptsFilterData, false)).append(sortCriteria).toString();
		TypedQuery<String> queryId = setParametersAndReturnQueryForSqlScripts(marinaProxy, String.class, sqlScriptsFilterData, queryIdStr);
		List<String> idList;
		// Both values must be -1 to mean no paging. For example, startIndex 20 with count 10
		// returns codes 21 to 30 in sort order.
		if(startIndex == -1 && count == -1){
			//return all results -> do not set startIndex and/or count
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty page returns at once, so the IN query below never runs with an empty list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}

		// An IN condition does not keep the order of idList, so the sort criteria are applied
		// again to the loaded entities.
		String queryObjectStr = new StringBuilder(" SELECT N FROM SqlScripts N "
				+ "WHERE N.sifra IN :idList ")
				.append(sortCriteria)
				.toString();

		TypedQuery<SqlScripts> queryObject = em.createQuery(queryObjectStr, SqlScripts.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortConditionForSqlScripts(SqlScripts sqlScriptsFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM SqlScripts N ");
		}else{
			queryBuilder.append("SELECT N.sifra FROM SqlScripts N ");
		}

		// This always-present condition lets each optional filter start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");

		if(StringUtils.isNotBlank(sqlScriptsFilterData.getNaziv())){
			queryBuilder.append("AND UPPER(N.naziv) LIKE :naziv ");
		}
		if(StringUtils.isNotBlank(sqlScriptsFilterData.getActive())){
			queryBuilder.append("AND UPPER(N.active) = :active ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSqlScripts(MarinaProxy marinaProxy, Class<T> targetClass,
			SqlScripts sqlScriptsFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if(!StringUtils.isBlank(sqlScriptsFilterData.getNaziv())){
			// The name filter is a prefix match: " abc " is trimmed and uppercased with the user's
			// locale to "ABC%", matching names that begin with ABC.
			query.setParameter("naziv", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sqlScriptsFilterData.getNaziv())).append("%").toString());
		}
		if(!StringUtils.isBlank(sqlScriptsFilterData.getActive())){
			query.setParameter("active", sqlScriptsFilterData.getActive());
		}
		return query;
	}

	/**
	 * Metoda vrne del query stavka, ki doloca sortiranje rezultatov
	 */
	private String getSqlScriptsSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, naziv mapped to true is used; in both cases sifra is passed
		// as the second argument to createSortCriteria.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("naziv", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
}
