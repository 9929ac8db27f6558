/*
 * Records audit entries (Act rows) through JPA and reads them back from the VAct view with
 * optional filters, sorting and paging. Every writer builds a new Act, fills company, action code,
 * user, time, database and application through setCommonValuesToAct, then sets table name, record
 * id and a content string before persisting it. Content is a chain of "value#|key#|" pairs, which
 * parseCntToDataList turns back into name/value items. Filter queries are built as JPQL text, and
 * their clauses and parameters are added under the same conditions.
 */
package si.galsavo.mm.ejb;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Act;
import si.galsavo.mm.entities.ActColumns;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class ActEJB implements ActEJBLocal{

	/**
	 * Act rows persisted here join the caller's transaction, except in methods marked
	 * REQUIRES_NEW.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the database's current time, used as the timestamp of every record.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Takes the application code and user from the proxy through CommonUtils and logs an insert of
	 * the given entity.
	 */
	public <T> void writeTableInsert(MarinaProxy marinaProxy, T entityObj){
		writeTableChange(ActSfact.INSERT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), entityObj);
	}
	
	public <T> void writeTableEdit(MarinaProxy marinaProxy, T entityObj){
		writeTableChange(ActSfact.EDIT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), entityObj);
	}
	
	public <T> void writeTableChange(ActSfact sfact, ActSfapp sfapp, String usr, T entityObj){
		writeTableChange(sfact, sfapp, usr, null, null, entityObj);
	}

	/**
	 * Table name, id and content are all derived from the entity object by ActUtils, so a null
	 * entity throws at getClass.
	 */
	private <T> void writeTableChange(ActSfact sfact, ActSfapp sfapp, String usr, LocalDateTime cas, 
			String cmp, T entityObj){
		Act act = new Act();
		setCommonValuesToAct(act, sfact, usr, cas, sfapp, cmp);
		act.setTbl(ActUtils.getTableNameFromEntity(entityObj.getClass()));
		act.setId(ActUtils.getIdForEntity(entityObj));
		act.setCnt(ActUtils.getCntFromEntityObj(entityObj));
		em.persist(act);
	}

	@Override
	public <T> void writeAction(ActSfact sfact, ActSfapp sfapp, String usr, String id, Class<T> entityCls, String actionCnt) {
		writeAction(sfact, sfapp, usr, null, id, null, entityCls, actionCnt);
	}

	private <T> void writeAction(ActSfact sfact, ActSfapp sfapp, String usr, LocalDateTime cas, String id, 
			String cmp, Class<T> entityCls, String actionCnt) {
		Act act = new Act();
		setCommonValuesToAct(act, sfact, usr, cas, sfapp, cmp);
		act.setTbl(ActUtils.getTableNameFromEntity(entityCls));
		act.setId(id);
		// The single value is stored under the key ACTION. For example, "closed" becomes
		// "closed#|ACTION#|" and null becomes "#|ACTION#|".
		act.setCnt(StringUtils.emptyIfNull(actionCnt) + "#|ACTION#|");
		em.persist(act);
	}
	
	@Override
	public void writeTableAction(MarinaProxy marinaProxy, ActSfact sfact, String id, String tableName, String actionCnt) {
		writeTableAction(sfact, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), null, id, null, tableName, actionCnt);
	}
	
	/**
	 * Converts the numeric id to text with StringUtils before delegating.
	 */
	@Override
	public void writeTableAction(MarinaProxy marinaProxy, ActSfact sfact, Long id, String tableName, String actionCnt) {
		writeTableAction(sfact, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), null, 
				StringUtils.getStringFromLong(id), null, tableName, actionCnt);
	}
	
	/**
	 * Works like the class-based writeAction but takes the table name directly instead of deriving
	 * it from an entity class.
	 */
	private <T> void writeTableAction(ActSfact sfact, ActSfapp sfapp, String usr, LocalDateTime cas, 
			String id, String cmp, String tableName, String actionCnt){
		Act act = new Act();
		setCommonValuesToAct(act, sfact, usr, cas, sfapp, cmp);
		act.setTbl(tableName);
		act.setId(id);
		act.setCnt(StringUtils.emptyIfNull(actionCnt) + "#|ACTION#|");
		em.persist(act);
	}

	@Override
	public <T> void writeAction(ActSfact sfact, ActSfapp sfapp, String usr, String id, Class<T> entityCls, Map<String, String> actionCnt) {
		writeAction(sfact, sfapp, usr, null, id, null, entityCls, actionCnt);
	}
	
	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this record on its own, so it
	 * remains even if the caller later rolls back.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public <T> void writeActionInTransaction(ActSfact sfact, ActSfapp sfapp, String usr, String id, Class<T> entityCls, Map<String, String> actionCnt) {
		writeAction(sfact, sfapp, usr, null, id, null, entityCls, actionCnt);
	}
	
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public <T> void writeActionInTransaction(ActSfact sfact, ActSfapp sfapp, String usr, String id, String table, Map<String, String> actionCnt) {
		writeAction(sfact, sfapp, usr, null, id, null, table, actionCnt);
	}
	
	private <T> void writeAction(ActSfact sfact, ActSfapp sfapp, String usr, LocalDateTime cas,
			String id, String cmp, Class<T> entityCls, Map<String, String> actionCnt) {
		Act act = new Act();
		setCommonValuesToAct(act, sfact, usr, cas, sfapp, cmp);
		act.setTbl(ActUtils.getTableNameFromEntity(entityCls));
		act.setId(id);
		// Each entry becomes "value#|key#|" in the map's iteration order. For example, {A=1, B=2}
		// in a LinkedHashMap gives "1#|A#|2#|B#|". An empty map stores an empty string, and a null
		// map throws.
		String cnt = "";
		for(String key : actionCnt.keySet()){
			cnt += actionCnt.get(key) + "#|" + key + "#|";
		}
		act.setCnt(cnt);
		em.persist(act);
	}
	
	/**
	 * Same encoding as the class-based map variant above, and a null map throws here as well.
	 */
	private <T> void writeAction(ActSfact sfact, ActSfapp sfapp, String usr, LocalDateTime cas,
			String id, String cmp, String table, Map<String, String> actionCnt) {
		Act act = new Act();
		setCommonValuesToAct(act, sfact, usr, cas, sfapp, cmp);
		act.setTbl(table);
		act.setId(id);
		String cnt = "";
		for(String key : actionCnt.keySet()){
			cnt += actionCnt.get(key) + "#|" + key + "#|";
		}
		act.setCnt(cnt);
		em.persist(act);
	}
	
	/**
	 * Runs in its own transaction like writeActionInTransaction. Table and id are fixed strings.
	 * Content "user#|USERNAME#|" is set only for LOGIN, LOGOUT and WRONG_LOGIN and is left unset
	 * for any other action code.
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void writeLoginEvent(ActSfact sfact, ActSfapp sfapp, String usr) {
		Act act = new Act();
		setCommonValuesToAct(act, sfact, usr, null, sfapp, null);
		act.setTbl("LOGIN");
		act.setId("USERNAME");
		if(sfact.equals(ActSfact.LOGIN) || sfact.equals(ActSfact.LOGOUT)){
			act.setCnt(StringUtils.emptyIfNull(usr) + "#|USERNAME#|");
		}else if(sfact.equals(ActSfact.WRONG_LOGIN)){
			act.setCnt(StringUtils.emptyIfNull(usr) + "#|USERNAME#|");
		}
		em.persist(act);
	}

	/**
	 * Any sfapp outside the four listed cases leaves cmp unset, and a null sfapp throws in the
	 * switch. Every caller here passes null for cmp and cas, so cmp becomes WEB_USER or SYSTEM and
	 * the time comes from the database.
	 */
	private void setCommonValuesToAct(Act act, ActSfact sfact, String usr, LocalDateTime cas, ActSfapp sfapp, String cmp) {
		switch (sfapp) {
		case UNKNOWN:
		case MARINA_MASTER:
		case MARINA_MASTER_PORTAL:
			act.setCmp(cmp == null ? "WEB_USER" : cmp);
			break;
		case SYSTEM:
			act.setCmp(cmp == null ? "SYSTEM" : cmp);
			break;
		default:
			break;
		}
		
		act.setSfact(sfact.getCode());
		act.setDb("ORC");
		act.setUsr(usr);
		act.setCas(cas == null ? utilsEJB.getCurrentDBLocalDateTime() : cas);
		act.setSfapp(sfapp.getCode());
	}

	@Override
	public Long getActFilterResultsCount(MarinaProxy marinaProxy, VAct actFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(actFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, actFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VAct> getActFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VAct actFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "Z" must match the alias used in createQueryStringWithoutSortCondition.
		String sortCriteria = getActSortCriteria(marinaProxy, "Z", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(actFilterData, false) + sortCriteria;
		TypedQuery<VAct> query = setParametersAndReturnQuery(VAct.class, actFilterData, queryStr);
		List<VAct> resultList;
		// Every row is loaded only when both startIndex and count are -1. Any other pair goes to
		// setFirstResult/setMaxResults, so (40, 20) returns rows 41 to 60 of the sorted result.
		if(startIndex == -1 && count == -1){
			resultList = query.getResultList();
		}else{
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Fills the localized action description for each loaded row.
		setCalculatedFieldsForAct(marinaProxy, resultList);
		return resultList;
	}
	
	private void setCalculatedFieldsForAct(MarinaProxy marinaProxy, List<VAct> actList){
		for(VAct record: actList){
			// Looks up the ActSfact from the stored code and renders its description for the
			// proxy's locale.
			record.setSfactType(ActSfact.fromCode(record.getSfact()).getDescription(
					record.getSfact(), marinaProxy.getLocale()));
		}
	}

	private String createQueryStringWithoutSortCondition(VAct actFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(Z) FROM VAct Z ");
		}else{
			queryBuilder.append("SELECT Z FROM VAct Z ");
		}
		// The always-true idact condition lets every optional filter start with AND.
		queryBuilder.append("WHERE ");
		queryBuilder.append("Z.idact IS NOT NULL ");
		// Each clause here needs a matching setParameter call under the same condition in
		// setParametersAndReturnQuery. A clause without its parameter, or a parameter without its
		// clause, makes the query fail.
		if(actFilterData.getDateFrom() != null){
			queryBuilder.append("AND TRUNC(Z.cas) >= :dateFrom ");
		}
		if(actFilterData.getDateTo() != null){
			queryBuilder.append("AND TRUNC(Z.cas) <= :dateTo ");
		}
		// Blank strings count as absent, so an empty user, table or id filter adds no condition.
		if(StringUtils.isNotBlank(actFilterData.getUsr())){
			queryBuilder.append("AND Z.usr = :usr ");
		}
		if(StringUtils.isNotBlank(actFilterData.getTbl())){
			queryBuilder.append("AND Z.tbl = :tbl ");
		}
		if(StringUtils.isNotBlank(actFilterData.getId())){
			queryBuilder.append("AND Z.id = :id ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, VAct actFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(actFilterData.getDateFrom() != null){
			// Both dates become start-of-day LocalDateTime values, which are compared against
			// TRUNC(Z.cas).
			query.setParameter("dateFrom", actFilterData.getDateFrom().atStartOfDay());
		}
		if(actFilterData.getDateTo() != null){
			query.setParameter("dateTo", actFilterData.getDateTo().atStartOfDay());
		}
		if(StringUtils.isNotBlank(actFilterData.getUsr())){
			query.setParameter("usr", actFilterData.getUsr());
		}
		if(StringUtils.isNotBlank(actFilterData.getTbl())){
			query.setParameter("tbl", actFilterData.getTbl());
		}
		if(StringUtils.isNotBlank(actFilterData.getId())){
			query.setParameter("id", actFilterData.getId());
		}
		return query;
	}

	private String getActSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, sorting falls back to the single entry cas=false. Both
		// branches pass idact to QueryUtils.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("cas", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idact", defaultPropSortStates);
		}else{
			return QueryUtils.createSortCriteria(entityPrefix, "idact", propertiesSortStates);
		}
	}
	
	/**
	 * Returns the index of the next "#|" separator, or -1 when none remains.
	 */
	public int getPosition(String data) {
		return data.indexOf("#|");
	}
	
	/**
	 * Parses alternating value and key segments, so "1#|A#|2#|B#|" yields A=1 then B=2. A null
	 * input yields an empty list.
	 */
	public List<NameValueData> parseCntToDataList(String cnt) {
		List<NameValueData> dataList = new ArrayList<>();
		int pos;
		String value;
		String fieldName;
		String data = StringUtils.emptyIfNull(cnt);
		pos = getPosition(data);
		while(pos > -1){
			value = data.substring(0, pos);
			data = data.substring(pos+2, data.length());
			pos = getPosition(data);
			fieldName = null;
			// When the separator comes right at the start (pos 0), the key is empty, fieldName
			// stays null and that pair is skipped.
			if (pos > 0) {
				fieldName = data.substring(0, pos);
			}
			data = data.substring(pos+2, data.length());
			if(Objects.nonNull(fieldName)){
				dataList.add(new NameValueData(null, fieldName, null, value));
			}
			pos = getPosition(data);
		}
		return dataList;
	}
	
	/**
	 * Loads the column rows for one table through the named query ActColumns.getByTableNameSorted.
	 */
	public List<ActColumns> getColumnsForTable(String tableName) {
		return em.createNamedQuery("ActColumns.getByTableNameSorted", ActColumns.class)
				.setParameter("tableName", tableName)
				.getResultList();
	}
}
