/*
 * Stores and queries ViewLog records. insertViewLog fills in the application type from the
 * MarinaProxy when the record has none, stamps the creation time and user, persists the record and
 * returns its id as read after persist. updateDialogDecision later changes the decision on a
 * stored record. The count and list queries share one JPQL builder and one parameter binder, and
 * the list query adds sorting, paging and translated descriptions for the dialog type and
 * decision.
 */
package si.galsavo.mm.ejb.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ViewLogEJB implements ViewLogEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertViewLog(MarinaProxy marinaProxy, ViewLog viewLog) {
		setDefaultViewLogValues(marinaProxy, viewLog);
		viewLog.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		viewLog.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		em.persist(viewLog);
		return viewLog.getIdViewLog();
	}
	
	/**
	 * A non-blank appType is left untouched; the proxy's application type code is copied only when
	 * it is present and not UNKNOWN, otherwise appType stays blank.
	 */
	private void setDefaultViewLogValues(MarinaProxy marinaProxy, ViewLog viewLog) {
		if(StringUtils.isBlank(viewLog.getAppType())){
			Nnaplication.NnaplicationType applicationType = marinaProxy.getApplicationType();
			if(applicationType != null && !applicationType.equals(Nnaplication.NnaplicationType.UNKNOWN)){
				viewLog.setAppType(applicationType.getCode());			
			}
		}
	}
	
	@Override
	public void updateDialogDecision(Long idViewLog, String decision) {
		// A missing id is ignored without an error. No merge or persist is called here, so the new
		// decision reaches the database only if the returned entity is managed.
		ViewLog viewLog = utilsEJB.findEntity(ViewLog.class, idViewLog);
		if(Objects.nonNull(viewLog)){
			viewLog.setDialogDecision(decision);
		}
	}

	@Override
	public Long getViewLogFilterResultsCount(MarinaProxy marinaProxy, ViewLog viewLogFilterData) {
		// Passing true makes the shared builder emit SELECT COUNT(V) with the same WHERE
		// conditions as the list query, so the total matches the rows that paging walks through.
		String queryStr = createQueryStringWithoutSortConditionForViewLog(viewLogFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForViewLog(Long.class, viewLogFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ViewLog> getViewLogFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			ViewLog viewLogFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Sort criteria are built for the alias V used by the query builder and appended after all
		// WHERE conditions.
		String sortCriteria = getViewLogSortCriteria(marinaProxy, "V", propertiesSortStates);
		StringBuilder sb = new StringBuilder();
		sb.append(createQueryStringWithoutSortConditionForViewLog(viewLogFilterData, false)).append(sortCriteria);
		String queryStr = sb.toString();
		TypedQuery<ViewLog> query = setParametersAndReturnQueryForViewLog(ViewLog.class, viewLogFilterData, queryStr);
		List<ViewLog> resultList = QueryUtils.getResultList(query, startPosition, maxResult);
		// Descriptions are filled after paging, so only the rows of the returned page are
		// translated.
		setCalculatedValuesToViewLogResultList(marinaProxy, resultList);
		return resultList;
	}
	
	private void setCalculatedValuesToViewLogResultList(MarinaProxy marinaProxy, List<ViewLog> resultList){
		for(ViewLog viewLog : resultList){
			// When fromCode gives null for a code, the matching description is set to null instead
			// of being translated.
			ViewLog.ViewLogDialogType dialogType = ViewLog.ViewLogDialogType.fromCode(viewLog.getDialogType());
			ViewLog.ViewLogDialogDecision dialogDecision = ViewLog.ViewLogDialogDecision.fromCode(viewLog.getDialogDecision());
			viewLog.setDialogTypeDescription(
					Objects.nonNull(dialogType) ? marinaProxy.getTranslation(dialogType.getTransKey()) : null);
			viewLog.setDialogDecisionDescription(
					Objects.nonNull(dialogDecision) ? marinaProxy.getTranslation(dialogDecision.getTransKey()) : null);
		}
	}

	private String createQueryStringWithoutSortConditionForViewLog(ViewLog viewLogFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM ViewLog V ");
		} else {
			queryBuilder.append("SELECT V FROM ViewLog V ");
		}
		// A condition that holds for every row, so each optional filter below can start with AND.
		queryBuilder.append("WHERE V.idViewLog IS NOT NULL ");

		if (StringUtils.isNotBlank(viewLogFilterData.getAppType())) {
			queryBuilder.append("AND V.appType = :appType ");
		}
		if (Objects.nonNull(viewLogFilterData.getDateFrom())) {
			// TRUNC drops the time part of dateCreated, and both parameters are midnight of their
			// day, so both bounds take whole days: from day D to day D+2 matches rows created at
			// any time on those three days.
			queryBuilder.append("AND TRUNC(V.dateCreated) >= :dateFrom ");
		}
		if (Objects.nonNull(viewLogFilterData.getDateTo())) {
			queryBuilder.append("AND TRUNC(V.dateCreated) <= :dateTo ");
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getUserCreated())) {
			queryBuilder.append("AND V.userCreated = :userCreated ");
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getViewName())) {
			// Case-insensitive prefix match: for a filter of menu the bound value is MENU%, so
			// MENUMAIN matches but MAINMENU does not.
			queryBuilder.append("AND UPPER(V.viewName) LIKE :viewName ");
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getDialogType())) {
			queryBuilder.append("AND V.dialogType = :dialogType ");
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getDialogDecision())) {
			queryBuilder.append("AND V.dialogDecision = :dialogDecision ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each check here mirrors one in createQueryStringWithoutSortConditionForViewLog. If one side
	 * adds or drops a condition without the other, JPA rejects the query with an unknown or
	 * unbound named parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForViewLog(Class<T> returnEntityClass, 
			ViewLog viewLogFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, returnEntityClass);
		if (StringUtils.isNotBlank(viewLogFilterData.getAppType())) {
			query.setParameter("appType", viewLogFilterData.getAppType());
		}
		if (Objects.nonNull(viewLogFilterData.getDateFrom())) {
			// Both date bounds are bound as the start of their day, to be compared with the
			// truncated creation date.
			query.setParameter("dateFrom", viewLogFilterData.getDateFrom().atStartOfDay());
		}
		if (Objects.nonNull(viewLogFilterData.getDateTo())) {
			query.setParameter("dateTo", viewLogFilterData.getDateTo().atStartOfDay());
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getUserCreated())) {
			query.setParameter("userCreated", viewLogFilterData.getUserCreated());
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getViewName())) {
			// Upper-casing here pairs with UPPER() on the column, and the single trailing % is
			// what makes this a prefix match.
			query.setParameter("viewName", new StringBuilder(viewLogFilterData.getViewName().toUpperCase()).append("%").toString());
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getDialogType())) {
			query.setParameter("dialogType", viewLogFilterData.getDialogType());
		}
		if (StringUtils.isNotBlank(viewLogFilterData.getDialogDecision())) {
			query.setParameter("dialogDecision", viewLogFilterData.getDialogDecision());
		}
		return query;
	}
	
	private String getViewLogSortCriteria(MarinaProxy marinaProxy, String entityLetter, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, a single default entry for dateCreated with flag false is
		// used; idViewLog is passed to QueryUtils in both branches.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateCreated", false);
			return QueryUtils.createSortCriteria(entityLetter, "idViewLog", defaultPropSortStates);
		}else{
			return QueryUtils.createSortCriteria(entityLetter, "idViewLog", propertiesSortStates);
		}
	}
	
}
