/*
 * Stores and searches timer definitions (TimerData), the start log of timer runs, and links
 * between timers and stored database queries, and keeps container timers in step with the stored
 * rows through the timer bean. Every insert goes through insertTimerData, which fills the default
 * flags and audit fields before persisting. Each filtered search pairs a query-string builder with
 * a parameter binder; the two must test the same conditions, because a named parameter that is
 * bound but not in the string, or in the string but not bound, makes JPA fail. The
 * insert/update-with-timer methods validate first, and they create or cancel container timers only
 * on the main server instance. The factory methods build interval timers whose period comes from
 * settings.
 */
package si.galsavo.mm.ejb.timer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.TimerDataQuery;
import si.galsavo.mm.entities.TimerLog;
import si.galsavo.mm.entities.VTimerDataQuery;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mm.enums.NntimerType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class TimerDataEJB implements TimerDataEJBLocal {

	/**
	 * Used directly for the dynamic JPQL searches, the named queries and the persist of log rows;
	 * every other write goes through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Supplies system-generated timer ids and creates, cancels and lists the container timers that
	 * match the stored rows.
	 */
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;
	
	@Override
	public Long insertTimerData(MarinaProxy marinaProxy, TimerData timerData) {
		// Defaults are applied before the audit fields and the persist, so the stored row always
		// has a level and the three Y/N flags even when the caller left them empty.
		setDefaultTimerDataValues(marinaProxy, timerData);
		// The factory methods below pass a null proxy here; the created-by user is whatever
		// getUserFromProxyOrDefault returns in that case.
		timerData.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		timerData.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, timerData);
		// The id is read back from the entity after insertEntity, so callers get whatever key the
		// insert put on it.
		return timerData.getIdTimerData();
	}

	/**
	 * Only null or blank fields are filled: level 1, not persistent, not user-created, active.
	 * Values the caller set, including level 2 from the e-mail send factory, are kept.
	 */
	private void setDefaultTimerDataValues(MarinaProxy marinaProxy, TimerData timerData) {
		if(Objects.isNull(timerData.getTimerLevel())) {
			timerData.setTimerLevel(1L);
		}
		if(StringUtils.isBlank(timerData.getPersistent())) {
			timerData.setPersistent(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(timerData.getCreatedByUser())) {
			timerData.setCreatedByUser(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(timerData.getAct())) {
			timerData.setAct(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateTimerData(MarinaProxy marinaProxy, TimerData timerData) {
		// Only the changed-by fields are touched; the created-by fields set on insert stay as they
		// were.
		timerData.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		timerData.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, timerData);
	}

	@Override
	public Long getTimerDataFilterResultsCount(MarinaProxy marinaProxy, TimerData timerDataFilterData) {
		// Passing true makes the builder emit the COUNT form; the binder then sets the same
		// parameters as the list query, so the count matches the unpaged list.
		String queryStr = createQueryStringWithoutSortCondition(timerDataFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, timerDataFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<TimerData> getTimerDataFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, TimerData timerDataFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The alias T must match the alias used in the builder's FROM clause, because the sort
		// text is appended after the WHERE conditions.
		String sortCriteria = QueryUtils.createSortCriteria("T", "idTimerData", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(timerDataFilterData, false) + sortCriteria;
		TypedQuery<TimerData> query = setParametersAndReturnQuery(marinaProxy, TimerData.class, timerDataFilterData, queryIdStr);
		// The pair -1/-1 means no paging and returns every match. Any other pair pages the
		// results, for example startIndex 20 with count 10 returns the 21st to 30th rows.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {			
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortCondition(TimerData timerDataFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {			
			queryBuilder.append("SELECT COUNT(T.idTimerData) FROM TimerData T ");
		} else {
			queryBuilder.append("SELECT T FROM TimerData T ");
		}
		// This condition is always true. It lets every optional filter below start with AND,
		// whatever filters are present.
		queryBuilder.append("WHERE T.idTimerData IS NOT NULL ");
		// Gives a case-insensitive prefix match: the column is uppercased here, and the binder
		// uppercases the input and appends %.
		if(StringUtils.isNotBlank(timerDataFilterData.getTimerId())){
			queryBuilder.append("AND UPPER(T.timerId) LIKE :timerId ");
		}
		if(StringUtils.isNotBlank(timerDataFilterData.getIdType())){
			queryBuilder.append("AND T.idType = :idType ");
		}
		// A flag filter is added only when getBoolFromEngStr yields true for the filter value;
		// otherwise that column is not filtered at all.
		if(StringUtils.getBoolFromEngStr(timerDataFilterData.getPersistent())) {
			queryBuilder.append("AND T.persistent = :persistent ");
		}
		if(StringUtils.getBoolFromEngStr(timerDataFilterData.getAct())) {
			queryBuilder.append("AND T.act = :act ");
		}
		if(StringUtils.getBoolFromEngStr(timerDataFilterData.getCreatedByUser())) {
			queryBuilder.append("AND T.createdByUser = :createdByUser ");
		}
		// Restricts the results to timers that have at least one linked query. It uses a subquery
		// with no parameter, so the binder has no matching branch.
		if(Utils.getPrimitiveFromBoolean(timerDataFilterData.getAssignedQueries())) {
			queryBuilder.append("AND T.idTimerData IN (SELECT TQ.idTimerData FROM TimerDataQuery TQ) ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Its conditions must mirror createQueryStringWithoutSortCondition one for one, because each
	 * named parameter set here has to appear in the string.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			TimerData timerDataFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(timerDataFilterData.getTimerId())){
			// The input is trimmed and uppercased with the caller's locale, then given a trailing
			// wildcard, so " ab " becomes "AB%" and matches "ABC".
			query.setParameter("timerId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), timerDataFilterData.getTimerId()) + "%");
		}
		if(StringUtils.isNotBlank(timerDataFilterData.getIdType())){
			query.setParameter("idType", timerDataFilterData.getIdType());
		}
		if(StringUtils.getBoolFromEngStr(timerDataFilterData.getPersistent())) {
			query.setParameter("persistent", timerDataFilterData.getPersistent());
		}
		if(StringUtils.getBoolFromEngStr(timerDataFilterData.getAct())) {
			query.setParameter("act", timerDataFilterData.getAct());
		}
		if(StringUtils.getBoolFromEngStr(timerDataFilterData.getCreatedByUser())) {
			query.setParameter("createdByUser", timerDataFilterData.getCreatedByUser());
		}
		return query;
	}
	
	@Override
	public Long getTimerLogFilterResultsCount(MarinaProxy marinaProxy, VTimerLog timerLogFilterData) {
		// Same builder-and-binder pairing as for timer rows, but run against the VTimerLog view.
		String queryStr = createQueryStringWithoutSortConditionForTimerLog(timerLogFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForTimerLog(marinaProxy, Long.class, timerLogFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VTimerLog> getTimerLogFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VTimerLog timerLogFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("T", "idTimerLog", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForTimerLog(timerLogFilterData, false) + sortCriteria;
		TypedQuery<VTimerLog> query = setParametersAndReturnQueryForTimerLog(marinaProxy, VTimerLog.class, timerLogFilterData, queryIdStr);
		// Paging, including any unpaged case, is left to QueryUtils.getResultList instead of the
		// inline -1 check used for timer rows.
		return QueryUtils.getResultList(query, startIndex, count);
	}

	private String createQueryStringWithoutSortConditionForTimerLog(VTimerLog timerLogFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {			
			queryBuilder.append("SELECT COUNT(T.idTimerLog) FROM VTimerLog T ");
		} else {
			queryBuilder.append("SELECT T FROM VTimerLog T ");
		}
		// This condition is always true, so each optional filter can begin with AND.
		queryBuilder.append("WHERE T.idTimerLog IS NOT NULL ");
		
		if(Objects.nonNull(timerLogFilterData.getIdTimerData())) {
			queryBuilder.append("AND T.idTimerData = :idTimerData ");
		}
		if(Objects.nonNull(timerLogFilterData.getTimerIdType())) {
			queryBuilder.append("AND T.timerIdType = :timerIdType ");
		}
		if(StringUtils.isNotBlank(timerLogFilterData.getTimerId())){
			queryBuilder.append("AND UPPER(T.timerId) LIKE :timerId ");
		}
		if(StringUtils.isNotBlank(timerLogFilterData.getTimerDescription())){
			queryBuilder.append("AND UPPER(T.timerDescription) LIKE :timerDescription ");
		}
		if(Objects.nonNull(timerLogFilterData.getStartDateFrom())) {
			// The start date is truncated to the day and compared with the midnight values bound
			// below, so the range is inclusive by day. From and to set to the same day select
			// every log started that day.
			queryBuilder.append("AND TRUNC(T.startDate) >= :startDateFrom ");
		}
		if(Objects.nonNull(timerLogFilterData.getStartDateTo())) {
			queryBuilder.append("AND TRUNC(T.startDate) <= :startDateTo ");
		}
		if(StringUtils.getBoolFromEngStr(timerLogFilterData.getTimerCreatedByUser())) {
			// The 'Y' literal is written into the query, so the binder has no branch for this
			// filter.
			queryBuilder.append("AND T.timerCreatedByUser = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Must bind exactly the parameters the log builder adds; the created-by-user filter is
	 * deliberately absent here because it uses a literal.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForTimerLog(MarinaProxy marinaProxy, Class<T> targetClass,
			VTimerLog timerLogFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(timerLogFilterData.getIdTimerData())) {
			query.setParameter("idTimerData", timerLogFilterData.getIdTimerData());
		}
		if(Objects.nonNull(timerLogFilterData.getTimerIdType())) {
			query.setParameter("timerIdType", timerLogFilterData.getTimerIdType());
		}
		if(StringUtils.isNotBlank(timerLogFilterData.getTimerId())){
			query.setParameter("timerId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), timerLogFilterData.getTimerId()) + "%");
		}
		if(StringUtils.isNotBlank(timerLogFilterData.getTimerDescription())){
			// The description filter uses the same rule as the id filter: trimmed, uppercased with
			// the proxy's locale, and matched as a prefix.
			query.setParameter("timerDescription", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), timerLogFilterData.getTimerDescription()) + "%");
		}
		if(Objects.nonNull(timerLogFilterData.getStartDateFrom())) {
			// The filter date is turned into its midnight date-time so it compares equal to TRUNC
			// of any start time on that day.
			query.setParameter("startDateFrom", timerLogFilterData.getStartDateFrom().atStartOfDay());
		}
		if(Objects.nonNull(timerLogFilterData.getStartDateTo())) {
			query.setParameter("startDateTo", timerLogFilterData.getStartDateTo().atStartOfDay());
		}
		return query;
	}
	
	/**
	 * REQUIRES_NEW commits the log row on its own, so a start entry stays recorded even if the
	 * caller's transaction later rolls back.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void insertTimerDataLogInNewTransaction(TimerData timerData) {
		TimerLog timerLog = new TimerLog();
		timerLog.setIdTimerData(timerData.getIdTimerData());
		timerLog.setServerName(Utils.getServerName());
		timerLog.setStartDate(utilsEJB.getCurrentDBLocalDateTime());
		// Persisted directly, without utilsEJB, so only the timer id, server name and start time
		// are set.
		em.persist(timerLog);
	}
	
	/**
	 * The new transaction applies only when this method is called through the container reference.
	 * The inner call is a plain Java call and runs inside that new transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public TimerData insertSecondLevelTimerDataForEmailSendInNewTransaction() {
		return insertSecondLevelTimerDataForEmailSend();
	}

	@Override
	public TimerData insertSecondLevelTimerDataForEmailSend() {
		// The setting is read in seconds. A null value throws NullPointerException at intValue
		// below, before anything is inserted.
		Integer delayAfterEachEmailSent = settingsEJB.getDelayAfterEachEmailSent(false);
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.EMAIL_SEND.getCode());
		newTimerData.setType(NntimerType.INTERVAL.getCode());
		newTimerData.setInitialDuration(0L);
		// The multiplication is done in long, so large second values cannot overflow int. For
		// example, 5 seconds becomes 5000 ms.
		newTimerData.setIntervalDuration(Long.valueOf(delayAfterEachEmailSent.intValue()) * 1000); //CONVERT TO miliseconds
		newTimerData.setNumOfExecutions(0L);
		// Level 2 is set only by this factory. Every other factory here and the insert defaults
		// use level 1.
		newTimerData.setTimerLevel(2L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		// No proxy is available for system-created timers, so the audit user comes from the
		// fallback in insertTimerData.
		insertTimerData(null, newTimerData); // user could be null as it is automatically generated
		return newTimerData;
	}

	@Override
	public TimerData insertFirstLevelTimerDataForEmailRead() {
		Integer autoEmailReadDelay = settingsEJB.getAutomaticEmailReadInterval(false);
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.EMAIL_READ.getCode());
		newTimerData.setType(NntimerType.INTERVAL.getCode());
		newTimerData.setInitialDuration(0L);
		newTimerData.setIntervalDuration(Long.valueOf(autoEmailReadDelay.intValue()) * 1000); //CONVERT TO miliseconds
		newTimerData.setNumOfExecutions(0L);
		newTimerData.setTimerLevel(1L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		insertTimerData(null, newTimerData); // user could be null as it is automatically generated
		return newTimerData;
	}

	@Override
	public TimerData insertFirstLevelTimerDataForNavDataExchange() {
		Integer autoDataExchangeDelay = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE_INTERVAL, false);
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.NAV_DATA_EXCHANGE.getCode());
		newTimerData.setType(NntimerType.INTERVAL.getCode());
		newTimerData.setInitialDuration(0L);
		newTimerData.setIntervalDuration(Long.valueOf(autoDataExchangeDelay.intValue()) * 1000); //CONVERT TO miliseconds
		newTimerData.setNumOfExecutions(0L);
		newTimerData.setTimerLevel(1L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		insertTimerData(null, newTimerData); // user could be null as it is automatically generated
		return newTimerData;
	}
	
	@Override
	public TimerData insertFirstLevelTimerDataForRfid() {
		Integer autoDelay = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.RFID_TIMER_INTERVAL, false);
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.RFID.getCode());
		newTimerData.setType(NntimerType.INTERVAL.getCode());
		newTimerData.setInitialDuration(0L);
		newTimerData.setIntervalDuration(Long.valueOf(autoDelay.intValue()) * 1000); //CONVERT TO miliseconds
		newTimerData.setNumOfExecutions(0L);
		newTimerData.setTimerLevel(1L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		insertTimerData(null, newTimerData); // user could be null as it is automatically generated
		return newTimerData;
	}	
	
	@Override
	public TimerData insertFirstLevelTimerDataForMeetering() {
		Integer autoDelay = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.MEETERING_TIMER_INTERVAL, false);
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.MEETERING_CHECK.getCode());
		newTimerData.setType(NntimerType.INTERVAL.getCode());
		newTimerData.setInitialDuration(0L);
		newTimerData.setIntervalDuration(Long.valueOf(autoDelay.intValue()) * 1000); //CONVERT TO miliseconds
		newTimerData.setNumOfExecutions(0L);
		newTimerData.setTimerLevel(1L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		insertTimerData(null, newTimerData); // user could be null as it is automatically generated
		return newTimerData;
	}

	@Override
	public TimerData insertFirstLevelTimerDataForInterfaces() {
		Integer autoDelay = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.INTERFACE_TIMER_INTERVAL, false);
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.INTERFACE_SERVICES.getCode());
		newTimerData.setType(NntimerType.INTERVAL.getCode());
		newTimerData.setInitialDuration(0L);
		newTimerData.setIntervalDuration(Long.valueOf(autoDelay.intValue()) * 1000); //CONVERT TO miliseconds
		newTimerData.setNumOfExecutions(0L);
		newTimerData.setTimerLevel(1L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		insertTimerData(null, newTimerData); // user could be null as it is automatically generated
		return newTimerData;
	}
	
	@Override
	public TimerData insertFirstLevelTimerDataForQualtrics() {
		Integer autoDelay = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.QUALTRICS_TIMER_INTERVAL, false);
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.QUALTRICS_SURVEYS.getCode());
		newTimerData.setType(NntimerType.INTERVAL.getCode());
		newTimerData.setInitialDuration(0L);
		newTimerData.setIntervalDuration(Long.valueOf(autoDelay.intValue()) * 1000); //CONVERT TO miliseconds
		newTimerData.setNumOfExecutions(0L);
		newTimerData.setTimerLevel(1L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		insertTimerData(null, newTimerData); // user could be null as it is automatically generated
		return newTimerData;
	}

	@Override
	public Long insertTimerDataAndTimer(MarinaProxy marinaProxy, TimerData timerData) throws CheckException {
		// Validation runs before the insert, so a blank field or a duplicate active timer id
		// throws CheckException and nothing is stored.
		checkTimerData(marinaProxy, timerData);
		Long idTimerData = insertTimerData(marinaProxy, timerData);
		// On other server instances only the row is stored and no container timer is created.
		if(applicationEJB.isMainServerInstance()) {
			// Called after the insert, so timerData already carries its generated id when the
			// timer is built from it.
			timerEJB.createTimerFromTimerData(timerData);
			timerEJB.listAllInfoAboutActiveTimers();
		}
		return idTimerData;
	}

	@Override
	public void updateTimerDataAndTimer(MarinaProxy marinaProxy, TimerData timerData, boolean newTimerStateActive) throws CheckException {
		checkTimerData(marinaProxy, timerData);
		if(applicationEJB.isMainServerInstance()) {
			// The stored row is read before updateTimerData runs, so its act flag and schedule
			// show the state before this update.
			TimerData existingTimerData = utilsEJB.findEntity(TimerData.class, timerData.getIdTimerData());
			boolean existingTimerDataActive = StringUtils.getBoolFromEngStr(existingTimerData.getAct());
			if(existingTimerDataActive && !newTimerStateActive) {
				// The timer is cancelled by the stored timer id, not the incoming one, so renaming
				// the id while deactivating still finds the running timer.
				timerEJB.cancelTimerById(existingTimerData.getTimerId());
			} else if(!existingTimerDataActive && newTimerStateActive) {
				timerEJB.createTimerFromTimerData(timerData);
			} else if(newTimerStateActive && hasTimerSpecificDataChanged(timerData, existingTimerData)){
				// The cancel uses the old id and the create uses the new data, so a changed timer
				// id is handled by this pair.
				timerEJB.cancelTimerById(existingTimerData.getTimerId());
				timerEJB.createTimerFromTimerData(timerData);
			}
			timerEJB.listAllInfoAboutActiveTimers();
		}
		// The row is written after the timer changes. A CheckException from validation stops both
		// the timer changes and the row update.
		updateTimerData(marinaProxy, timerData);
	}

	/**
	 * Requires a timer id, a description and an id type, then checks that the id is unique among
	 * active timers. The proxy must be non-null because error messages are translated through it.
	 */
	private void checkTimerData(MarinaProxy marinaProxy, TimerData timerData) throws CheckException {
		if(StringUtils.isBlank(timerData.getTimerId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ID_NS")));
		}
		if(StringUtils.isBlank(timerData.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(StringUtils.isBlank(timerData.getIdType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ID_TYPE")));
		}
		checkTimerDataExistanceByTimerId(marinaProxy, timerData);
	}
	
	/**
	 * The fields are compared trimmed and case-insensitively, so " 5" and "5" count as unchanged.
	 * Only the timer id, the schedule parts, persistence, the type and the durations are compared;
	 * a change elsewhere leaves the running timer in place.
	 */
	private boolean hasTimerSpecificDataChanged(TimerData oldTimerData, TimerData newTimerData) {
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getTimerId(), newTimerData.getTimerId())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getSecond(), newTimerData.getSecond())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getMinute(), newTimerData.getMinute())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getHour(), newTimerData.getHour())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getDayOfWeek(), newTimerData.getDayOfWeek())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getDayOfMonth(), newTimerData.getDayOfMonth())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getMonth(), newTimerData.getMonth())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getYear(), newTimerData.getYear())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getPersistent(), newTimerData.getPersistent())) {
			return true;
		}
		if(!StringUtils.areTrimmedUpperStrEql(oldTimerData.getType(), newTimerData.getType())) {
			return true;
		}
		// The durations are compared as numbers through NumberUtils rather than as trimmed
		// strings.
		if(!NumberUtils.isEqualToWithNull(oldTimerData.getInitialDuration(), newTimerData.getInitialDuration())) {
			return true;
		}
		if(!NumberUtils.isEqualToWithNull(oldTimerData.getIntervalDuration(), newTimerData.getIntervalDuration())) {
			return true;
		}
		return false;
	}
	
	@Override
	public void checkTimerDataExistanceByTimerId(MarinaProxy marinaProxy, TimerData timerData) throws CheckException {
		// The check runs only for a non-blank id on a timer whose act flag reads as active, with
		// true passed as getBoolFromStr's default. An inactive timer may reuse an id held by an
		// active one.
		if(!StringUtils.isBlank(timerData.getTimerId()) && StringUtils.getBoolFromStr(timerData.getAct(), true)) {
			TimerData existingTimerData = getActiveTimerDataByTimerId(timerData.getTimerId().trim());
	    	// A match with the same idTimerData is the row being updated, not a conflict. For
	    	// example, updating row 7 with id "X" finds row 7 and passes, while a new row with no
	    	// id yet that finds row 7 throws.
	    	if(existingTimerData != null && !NumberUtils.isEqualTo(timerData.getIdTimerData(), existingTimerData.getIdTimerData())) {
	    		throw new CheckException(marinaProxy.getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB", marinaProxy.getTranslation("TIMER_NS"), timerData.getTimerId()));
	    	}
    	}
	}

	@Override
	public List<TimerData> getActiveTimerData() {
		// The query texts are defined as named queries on the entities; these methods only bind
		// the parameters and run them.
		TypedQuery<TimerData> query = em.createNamedQuery("TimerData.getAllActive", TimerData.class);
		return query.getResultList();
	}
	
	@Override
	public List<TimerData> getActivePersistentTimerData() {
		TypedQuery<TimerData> query = em.createNamedQuery("TimerData.getAllActivePersistent", TimerData.class);
		return query.getResultList();
	}

	@Override
	public List<TimerData> getActiveUserCreatedTimerData() {
		TypedQuery<TimerData> query = em.createNamedQuery("TimerData.getAllActiveUserCreated", TimerData.class);
		return query.getResultList();
	}

	@Override
	public TimerData getActiveTimerDataByTimerId(String timerId) {
		TypedQuery<TimerData> query = em.createNamedQuery("TimerData.getAllActiveByTimerId", TimerData.class);
		query.setParameter("timerId", timerId);
		// Returns null when no active timer has this id.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<TimerData> getInactiveTimerDataListByTimerId(String timerId) {
		TypedQuery<TimerData> query = em.createNamedQuery("TimerData.getAllInactiveByTimerId", TimerData.class);
		query.setParameter("timerId", timerId);
		return query.getResultList();
	}

	@Override
	public List<TimerData> getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType idType) {
		TypedQuery<TimerData> query = em.createNamedQuery("TimerData.getAllActiveUserCreatedByIdType", TimerData.class);
		// The enum is turned into its stored code before binding, because the column holds codes.
		query.setParameter("idType", idType.getCode());
		return query.getResultList();
	}

	@Override
	public void insertTimerDataQuery(MarinaProxy marinaProxy, TimerDataQuery timerDataQuery) {
		utilsEJB.insertEntity(marinaProxy, timerDataQuery);
	}
	
	@Override
	public void insertTimerDataQuery(MarinaProxy marinaProxy, Long idTimerData, Long idQuery) {
		// Makes the link insert idempotent: if the timer-query pair already exists, nothing new is
		// stored.
		if(getTimerDataQueryByIdTimerDataAndIdQuery(idTimerData, idQuery) != null) {
			return;
		}
		TimerDataQuery timerDataQuery = new TimerDataQuery();
		timerDataQuery.setIdTimerData(idTimerData);
		timerDataQuery.setIdQuery(idQuery);
		insertTimerDataQuery(marinaProxy, timerDataQuery);
	}

	private TimerDataQuery getTimerDataQueryByIdTimerDataAndIdQuery(Long idTimerData, Long idQuery) {
		TypedQuery<TimerDataQuery> query = em.createNamedQuery("TimerDataQuery.getAllByIdTimerDataAndIdQuery", TimerDataQuery.class);
		query.setParameter("idTimerData", idTimerData);
		query.setParameter("idQuery", idQuery);
		// The first result is taken, so the check still works if duplicate pairs exist.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public void deleteTimerDataQuery(MarinaProxy marinaProxy, Long id) {
		TimerDataQuery timerDataQuery = utilsEJB.findEntity(TimerDataQuery.class, id);
		// An id with no row is a silent no-op rather than an error.
		if(timerDataQuery == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, timerDataQuery);
	}
	
	@Override
	public List<VTimerDataQuery> getTimerDataQueriesByIdTimerData(Long idTimerData) {
		TypedQuery<VTimerDataQuery> query = em.createNamedQuery("TimerDataQuery.getAllByIdTimerData", VTimerDataQuery.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}

	@Override
	public void executeAllQueriesAssignedToTimer(TimerData timerData) {
		// The links are read from the VTimerDataQuery view. Each linked query is loaded by its id
		// and run through the query bean in list order, and a timer with no links returns at once.
		List<VTimerDataQuery> queries = getTimerDataQueriesByIdTimerData(timerData.getIdTimerData());
		if(Utils.isNullOrEmpty(queries)) {
			return;
		}
		for(VTimerDataQuery query:queries) {
			QueryDB queryDB = utilsEJB.findEntity(QueryDB.class, query.getIdQuery());
			queryEJB.executeDataManipulationQuery(queryDB);
		}
	}
}
