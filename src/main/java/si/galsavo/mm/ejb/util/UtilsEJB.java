/*
 * A stateless session bean of shared database helpers. It reads the database clock and sequences,
 * and builds JPQL filter queries from a filter object's non-null persistent fields. It offers
 * generic find, insert, update and delete calls that record each change through actEJB, and
 * assembles text from build instructions by passing it through other beans. It fills a
 * MarinaProxy's unknown location and user from records or portal URL parameters, and keeps
 * scheduler logs in their own transactions. The bean holds no state beyond the injected
 * EntityManager and beans, so every call runs in the caller's transaction unless its annotation
 * says otherwise.
 */
package si.galsavo.mm.ejb.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.ObjectFieldData;
import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.WaitlistEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.worker.WorkerTaskEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.Ids;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class UtilsEJB implements UtilsEJBLocal {

	/**
	 * Every query and write below goes through this context, so changes join the caller's
	 * container transaction except in the two REQUIRES_NEW methods.
	 */
	@PersistenceContext private EntityManager em;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private PlovilaEJBLocal plovilaEJB;
	@EJB private KupciEJBLocal kupciEJB;
	@EJB private ActEJBLocal actEJB;
	@EJB private UsersEJBLocal usersEJB;
	@EJB private LoyaltyEJBLocal loyaltyEJB;
	@EJB private LocationEJBLocal locationEJB;
	@EJB private WorkOrderEJBLocal workOrderEJB;
	@EJB private NajaveEJBLocal najaveEJB;
	@EJB private RezervacEJBLocal rezervacEJB;
	@EJB private WaitlistEJBLocal waitlistEJB;
	@EJB private WorkerTaskEJBLocal workerTaskEJB;

	@Deprecated
	@Override
	public Date getCurrentDBDate() {
		// Dual yields exactly one row, and the value comes from the database clock rather than the
		// application server's.
		Query query = em.createQuery("SELECT CURRENT_TIMESTAMP FROM Dual");
		return (Date) query.getSingleResult();
	}
	
	@Deprecated
	@Override
	public Date getCurrentDBDateWithoutTime() {
		return Utils.truncDate(getCurrentDBDate());
	}
	
	@Override
	public LocalDate getCurrentDBLocalDate() {
		Query query = em.createQuery("SELECT CURRENT_DATE FROM Dual");
		return DateUtils.convertSqlDateToLocalDate((java.sql.Date) query.getSingleResult());
	}
	
	@Override
	public LocalDateTime getCurrentDBLocalDateTime() {
		Query query = em.createQuery("SELECT CURRENT_TIMESTAMP FROM Dual");
		return DateUtils.convertSqlTimestampToLocalDateTime((Timestamp) query.getSingleResult());
	}
	
	@Override
	public Ids getSingleRecordFromIdTable() {
		TypedQuery<Ids> query = em.createNamedQuery("Ids.getAll", Ids.class);
		// Expects the table to hold at least one row: an empty table makes get(0) throw, and with
		// several rows the first in query order wins.
		return query.getResultList().get(0);
	}
	
	@Override
	public Long getNextSequenceValue(Sequence sequence) {
		// The sequence code is spliced in as the sequence name, so code S gives "SELECT S.NEXTVAL
		// FROM Dual"; each call advances the sequence even if the caller never uses the value.
		Query query = em.createNativeQuery(new StringBuilder("SELECT ").append(sequence.getCode())
				.append(".NEXTVAL FROM Dual").toString());
		// A null result becomes 0.
		Number result = (Number) query.getSingleResult();
		return result == null ? 0L : result.longValue();
	}

	@Override
	public <T> T getSumFromTable(String selectClause, String fromClause, String whereClause,
			String[] paramNames, Object[] paramValues, Class<T> returnClass) {
		// The three clauses go into the JPQL text verbatim. For example "x.v", "E x" and "x.k =
		// :k" give "SELECT SUM(x.v) FROM E x WHERE x.k = :k". Names and values are paired by
		// index, so paramValues must be at least as long as paramNames, and SUM over no matching
		// rows yields null.
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT SUM(").append(selectClause).append(") ");
		sb.append("FROM ").append(fromClause).append(" ");
		sb.append("WHERE ").append(whereClause);
		TypedQuery<T> query = em.createQuery(sb.toString(), returnClass);
		for (int i = 0; i < paramNames.length; i++) {
			query.setParameter(paramNames[i], paramValues[i]);
		}
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public <T> Long getCommonFilterResultsCount(T filterData, String idFieldName, Class<?> idClass) {
		List<ObjectFieldData> objectFieldDataList = CommonUtils.getPersistentObjectFieldDataListFromObject(filterData);
		// Shares the condition builder and binder with the list query, so the count always matches
		// the rows the same filter would page through.
		String queryStr = createQueryStringWithoutSortCondition(filterData, idFieldName, true, objectFieldDataList);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, filterData, queryStr, objectFieldDataList);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public <T> List<T> getCommonFilterResultList(int startIndex, int count, Class<T> entityClass, T filterData,
			String idFieldName, Class<?> idClass, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The sort text targets alias "A", which both queries below use, so the alias here and in
		// the builder must stay the same.
		String sortCriteria = QueryUtils.createSortCriteria("A", idFieldName, propertiesSortStates);
		List<ObjectFieldData> objectFieldDataList = CommonUtils.getPersistentObjectFieldDataListFromObject(filterData);
		// Works in two steps: it pages over ids alone with filter and sort applied, then loads the
		// full entities for just those ids.
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortCondition(filterData, idFieldName, false, objectFieldDataList)).append(sortCriteria).toString();
		TypedQuery<?> queryId = setParametersAndReturnQuery(idClass, filterData, queryIdStr, objectFieldDataList);
		List<?> idList = null;
		// Passing -1 for both values disables paging. Any other pair pages: startIndex 20 with
		// count 10 returns the 21st to 30th ids in sort order.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<T> resultList = new ArrayList<>();
		// An empty page skips the second query and returns an empty mutable list.
		if (!idList.isEmpty()) {
			StringBuilder querySb = new StringBuilder();
			// The entity name comes from filterData's class, not entityClass, so the filter object
			// must be an instance of the mapped entity whose simple name is its JPQL name.
			querySb.append("SELECT A FROM ").append(filterData.getClass().getSimpleName()).append(" A ");
			querySb.append("WHERE A.").append(idFieldName).append(" IN :idList ");
			// The sort is applied again because an IN query returns rows in no guaranteed order.
			querySb.append(sortCriteria);
			TypedQuery<T> queryObject = em.createQuery(querySb.toString(), entityClass);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}

	private <T> String createQueryStringWithoutSortCondition(T filterData, String idFieldName, boolean count,
			List<ObjectFieldData> objectFieldDataList) {
		// With count true it selects COUNT(A), otherwise only the id field. The leading IS NOT
		// NULL condition lets every filter condition start with AND.
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(A) ");
		} else {
			queryBuilder.append("SELECT A.").append(idFieldName).append(" ");
		}
		queryBuilder.append("FROM ").append(filterData.getClass().getSimpleName()).append(" A ");
		queryBuilder.append("WHERE A.").append(idFieldName).append(" IS NOT NULL ");

		// Only fields whose getter returns non-null become conditions, each with a placeholder
		// named after the field. A String field f becomes "AND UPPER(A.f) LIKE :f", and any other
		// field becomes "AND A.f = :f".
		for (ObjectFieldData filterValueData : objectFieldDataList) {
			if (filterValueData.getReadMethodValue() != null) {
				// The test is true when the getter's declared type is String or a supertype of it.
				if (filterValueData.getReadMethodReturnType().isAssignableFrom(String.class)) {
					queryBuilder.append("AND UPPER(A.").append(filterValueData.getFieldName()).append(") LIKE :").append(filterValueData.getFieldName());
				}  else {
					queryBuilder.append("AND A.").append(filterValueData.getFieldName()).append(" = :").append(filterValueData.getFieldName());
				}
				queryBuilder.append(" ");
			}
		}
		return queryBuilder.toString();
	}

	private <A, T> TypedQuery<A> setParametersAndReturnQuery(Class<A> returnQueryClass, T filterData, String queryStr,
			List<ObjectFieldData> objectFieldDataList) {
		// Must walk the same list with the same null and String tests as the builder, so every
		// placeholder gets exactly one binding. Changing one method without the other leaves
		// parameters unbound or unknown.
		TypedQuery<A> query = em.createQuery(queryStr, returnQueryClass);
		for (ObjectFieldData filterValueData : objectFieldDataList) {
			if (filterValueData.getReadMethodValue() != null) {
				if (filterValueData.getReadMethodReturnType().isAssignableFrom(String.class)) {
					// The value is upper-cased and gets a trailing "%", so "ab" binds as "AB%", a
					// case-insensitive prefix match. A '%' or '_' in the value also acts as a
					// wildcard.
					query.setParameter(
							filterValueData.getFieldName(),
							new StringBuilder(((String) filterValueData.getReadMethodValue()).toUpperCase()).append("%").toString());
				} else if (filterValueData.getReadMethodReturnType().isAssignableFrom(Date.class)) {
					// Binding as TemporalType.DATE drops the time part, so the equality compares
					// whole days.
					query.setParameter(
							filterValueData.getFieldName(),
							(Date) filterValueData.getReadMethodValue(), TemporalType.DATE);
				} else {
					query.setParameter(filterValueData.getFieldName(), filterValueData.getReadMethodValue());
				}
			}
		}
		return query;
	}

	@Override
	public <T> List<T> getAllEntriesForEntity(Class<T> entityClass) {
		// No ORDER BY is added, so the order of the result is up to the database.
		String queryStr = new StringBuilder("SELECT E FROM ").append(entityClass.getSimpleName()).append(" E").toString();
		TypedQuery<T> query = em.createQuery(queryStr, entityClass);
		return query.getResultList();
	}

	@Override
	public <T, T2> List<T> getAllEntriesForEntityByIds(Class<T> entityClass, String idFieldName, List<T2> ids) {
		// A null or empty list returns an immutable empty list without querying, and callers must
		// not add to it.
		if (Utils.isNullOrEmpty(ids)) {
			return Collections.emptyList();
		}
		String queryStr = new StringBuilder("SELECT E FROM ").append(entityClass.getSimpleName())
				.append(" E WHERE E.").append(idFieldName).append(" IN :ids").toString();
		TypedQuery<T> query = em.createQuery(queryStr, entityClass);
		query.setParameter("ids", ids);
		return query.getResultList();
	}

	@Override
	public <T> T findEntity(Class<T> entityClass, Object id) {
		// em.find rejects a null key with an exception, so a null id yields null here. An id with
		// no row also yields null.
		if (id == null) {
			return null;
		}
		return em.find(entityClass, id);
	}

	@Override
	public <T> void insertEntity(MarinaProxy marinaProxy, T entity) {
		// Defaults to recording the insert through actEJB.
		insertEntity(marinaProxy, entity, true);
	}

	@Override
	public <T> void insertEntity(MarinaProxy marinaProxy, T entity, boolean addToAct){
		// Persisting first means a failed persist records nothing.
		em.persist(entity);
		if(addToAct){
			actEJB.writeTableChange(ActSfact.INSERT,
					CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy),
					entity);
		}
	}

	@Override
	public <T> void updateEntity(MarinaProxy marinaProxy, T entity) {
		// The return value of merge is discarded. A detached argument stays detached, later
		// changes to it are not tracked, and the change record is written for the passed object
		// rather than the managed copy.
		em.merge(entity);
		actEJB.writeTableChange(ActSfact.EDIT, 
				CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy),
				entity);
	}

	@Override
	public <T> void updateEntity(MarinaProxy marinaProxy, T entity, boolean addToAct) {
		em.merge(entity);
		if (addToAct) {
			actEJB.writeTableChange(ActSfact.EDIT, 
					CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy),
					entity);
		}
	}

	@Override
	public <T> void updateEntityBySfAct(MarinaProxy marinaProxy, T entity, ActSfact act) {
		// Same as updateEntity, except that the caller chooses which action is recorded instead of
		// EDIT.
		em.merge(entity);
		actEJB.writeTableChange(act,
				CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy),
				entity);
	}

	@Override
	public <T> void deleteEntity(MarinaProxy marinaProxy, T entity) {
		// A null entity is ignored, which lets deleteEntityById pass a missing record through
		// harmlessly.
		if (entity == null) {
			return;
		}
		// The deletion is recorded before removal while the entity still holds its state.
		// em.remove throws for a detached instance, so callers must pass a managed entity, such as
		// one from findEntity.
		actEJB.writeTableChange(ActSfact.DELETE,
				CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy),
				entity);
		em.remove(entity);
	}

	@Override
	public <T> void deleteEntityById(MarinaProxy marinaProxy, Class<T> entityClass, Object id) {
		// A null id or a missing row makes the whole call a no-op.
		T entity = findEntity(entityClass, id);
		deleteEntity(marinaProxy, entity);
	}

	@Override
	public <T> void deleteEntities(MarinaProxy marinaProxy, List<T> entities) {
		if (Utils.isNullOrEmpty(entities)) {
			return;
		}
		// Each deletion is recorded separately. The first failure stops the loop, and the earlier
		// removals stay pending in the transaction.
		for (T entity : entities) {
			deleteEntity(marinaProxy, entity);
		}
	}

	@Override
	public void flush() {
		// Sends pending SQL now, so constraint errors surface at this call instead of at commit.
		em.flush();
	}

	@Override
	public String generateCustomNameFromBuildInstruction(MarinaProxy marinaProxy, String buildInstruction, VPlovila plovila, VKupci kupci) {
		// The instruction passes through the Plovila step and then the Kupci step, and each step
		// receives the previous step's output.
		String commonName = new String(buildInstruction);
		commonName = plovilaEJB.generateBoatNameFromInstruction(marinaProxy, plovila, commonName);
		commonName = kupciEJB.generateOwnerNameFromInstruction(marinaProxy, kupci, commonName);
		return commonName;
	}
	
	@Override
	public String generateCustomNameFromBuildInstruction(MarinaProxy marinaProxy, String buildInstruction, CommonParam commonParam) {
		// A null parameter returns the instruction unchanged.
		if(Objects.isNull(commonParam)){
			return buildInstruction;
		}
		String commonName = new String(buildInstruction);
		// Each id that is set costs one lookup and one rewrite, always in this fixed order, so
		// later steps see earlier replacements. The found entity may be null when the id has no
		// row.
		if(Objects.nonNull(commonParam.getIdPlovila())){
			commonName = plovilaEJB.generateBoatNameFromInstruction(marinaProxy, findEntity(VPlovila.class, commonParam.getIdPlovila()), commonName);
		}
		if(Objects.nonNull(commonParam.getIdKupca())){
			commonName = kupciEJB.generateOwnerNameFromInstruction(marinaProxy, findEntity(VKupci.class, commonParam.getIdKupca()), commonName);
		}
		if(Objects.nonNull(commonParam.getIdDn())){
			commonName = workOrderEJB.generateWorkOrderNameFromInstruction(marinaProxy, findEntity(VMDeNa.class, commonParam.getIdDn()), commonName);
		}
		if(Objects.nonNull(commonParam.getIdNajave())){
			commonName = najaveEJB.generateCraneNameFromInstruction(marinaProxy, findEntity(VNajave.class, commonParam.getIdNajave()), commonName);
		}
		if(Objects.nonNull(commonParam.getIdRezervac())){
			commonName = rezervacEJB.generateReservationNameFromInstruction(marinaProxy, findEntity(VRezervac.class, commonParam.getIdRezervac()), commonName, null, null);
		}
		if(Objects.nonNull(commonParam.getIdWaitlist())){
			commonName = waitlistEJB.generateWaitlistDataStringFromInstruction(marinaProxy, findEntity(VWaitlist.class, commonParam.getIdWaitlist()), commonName);
		}
		if(Objects.nonNull(commonParam.getIdDelavci())){
			commonName = workerTaskEJB.generateWorkerTaskNameFromInstruction(marinaProxy, findEntity(VDelavci.class, commonParam.getIdDelavci()), commonName);
		}
		return commonName;
	}

	@Override
	public String getMeasurementUnitAbbreviation() {
		// Any unit other than METER yields "ft".
		MeasurementUnit primaryMeasurementUnit = MeasurementUnit.fromCode(settingsEJB.getMeasurementUnit(false));
		return (primaryMeasurementUnit == MeasurementUnit.METER) ? "m" : "ft";
	}

	@Override
	public String getFormattedDateValueFromUserOrProxy(MarinaProxy marinaProxy, LocalDate date) {
		if (Objects.isNull(date)) {
			return null;
		}
		// Without a proxy the pattern is looked up for a null user.
		String userInterfaceDateFormatPattern = usersEJB.getUserInterfaceDateFormatPattern(Objects.isNull(marinaProxy) ? null : marinaProxy.getNuser());
		DateTimeFormatter dateTimeFormatter = null;
		// A blank pattern falls back to the localized short style, using the proxy's locale when
		// there is one and otherwise the JVM default locale.
		if (StringUtils.isNotBlank(userInterfaceDateFormatPattern)) {
			dateTimeFormatter = DateTimeFormatter.ofPattern(userInterfaceDateFormatPattern);
		} else {
			dateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
			if (Objects.nonNull(marinaProxy) && Objects.nonNull(marinaProxy.getLocale())) {
				dateTimeFormatter = dateTimeFormatter.withLocale(marinaProxy.getLocale());
			}
		}
		return dateTimeFormatter.format(date);
	}

	@Override
	public void setUnknownMarinaProxyValues(MarinaProxy marinaProxy, Long nnlocationId, Long idLastnika, String nuser) {
		// Only the parts the proxy reports as unknown are set, and known values are kept. Which
		// identity is filled depends on the portal flag: Kupci by idLastnika, otherwise Nuser by
		// the nuser key. A null key leaves that field null through findEntity.
		if (marinaProxy.isLocationUnknown()) {
			marinaProxy.setLocationId(nnlocationId);
		}
		if (marinaProxy.isUserUnknown()) {
			if (marinaProxy.isMarinaMasterPortal()) {
				marinaProxy.setKupci(findEntity(Kupci.class, idLastnika));
			} else {
				marinaProxy.setNuser(findEntity(Nuser.class, nuser));
			}
		}
	}

	@Override
	public void setUnknownMarinaProxyValuesFromSaldkont(MarinaProxy marinaProxy, Long idSaldkont) {
		// A missing record leaves the proxy unchanged.
		Saldkont saldkont = findEntity(Saldkont.class, idSaldkont);
		if (Objects.nonNull(saldkont)) {
			setUnknownMarinaProxyValues(marinaProxy, saldkont.getNnlocationId(), saldkont.getIdKupca(), saldkont.getUserKreiranja());
		}
	}

	@Override
	public void setUnknownMarinaProxyValuesFromWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		MDeNa workOrder = findEntity(MDeNa.class, idDn);
		if (Objects.nonNull(workOrder)) {
			setUnknownMarinaProxyValues(marinaProxy, workOrder.getNnlocationId(), workOrder.getIdLastnika(), workOrder.getUserKreiranja());
		}
	}

	@Override
	public void setUnknownMarinaProxyValuesFromOwnerAccount(MarinaProxy marinaProxy, Long idRacuna) {
		RacuniKupcev ownerAccount = findEntity(RacuniKupcev.class, idRacuna);
		if (Objects.nonNull(ownerAccount)) {
			// No user key is passed, so a non-portal proxy with an unknown user ends up with a
			// null Nuser.
			setUnknownMarinaProxyValues(marinaProxy, ownerAccount.getNnlocationId(), ownerAccount.getIdLastnika(), null);
		}
	}

	@Override
	public void setUnknownMarinaProxyValuesFromOwner(MarinaProxy marinaProxy, Long idLastnika) {
		// Only the Kupci id is given, so an unknown location is set to null.
		setUnknownMarinaProxyValues(marinaProxy, null, idLastnika, null);
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	@Override
	public SchedulerLog createSchedulerLog(String name) {
		// REQUIRES_NEW commits this row in its own transaction, so it survives a rollback of the
		// caller's batch. Start and end times are equal and complete is NO until
		// updateSchedulerLogEnd runs; the flush makes insert errors surface here.
		LocalDateTime currentDate = getCurrentDBLocalDateTime();
		SchedulerLog log = new SchedulerLog();
		log.setSchedulerName(name);
		log.setStartTime(currentDate);
		log.setEndTime(currentDate);
		log.setServerName(Utils.getServerName());
		log.setComplete(YesNoKey.NO.engVal());
		em.persist(log);
		em.flush();
		return log;
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void updateSchedulerLogEnd(SchedulerLog log) {
		log.setEndTime(getCurrentDBLocalDateTime());
		// The duration is measured between two database times in milliseconds. 90000 ms is stored
		// as the date-time 90 seconds after the epoch, as convertDateToLocalDateTime renders it.
		long milis = ChronoUnit.MILLIS.between(log.getStartTime(), log.getEndTime());
		log.setBatchDuration(DateUtils.convertDateToLocalDateTime(new Date(milis)));
		log.setComplete(YesNoKey.YES.engVal());
		// Merge is needed because the log went detached when its creating transaction ended.
		em.merge(log);
		em.flush();
	}

	@Asynchronous
	@Override
	public void createLoyaltyHistory(LocalDate startDate) {
		// Runs asynchronously, so the caller returns at once. The range splits into windows a
		// month long, and each toDate becomes the next fromDate so windows share their boundaries.
		// The loop stops once toDate passes two years after the database date, and a start later
		// than that runs no window.
		LocalDate fromDate = startDate;
		LocalDate toDate = fromDate.plusMonths(1);
		LocalDate endDate = getCurrentDBLocalDate().plusYears(2);
		while (toDate.isBefore(endDate) || toDate.isEqual(endDate)) {
			loyaltyEJB.createLoyaltyHistoryFromDate(fromDate, toDate);
			fromDate = toDate;
			// plusMonths clamps the day of the month: a start on the 31st becomes the 30th when
			// the next month has 30 days, and later windows keep the clamped day.
			toDate = toDate.plusMonths(1);
		}
	}
	
	@Override
	public String getJsonFromObject(Object object) {
		// A fresh mapper is built on each call. Failures are logged and swallowed, so null means
		// failure, because a null object serializes as the text "null".
		ObjectMapper mapper = new ObjectMapper();
		String json = null;
		try {
			json = mapper.writeValueAsString(object);
		} catch (Exception e) {
			Logger.log("getJsonFromObject error: " + e.getMessage());
		}
		return json;
	}

	@Override
	public <T> T getObjectFromJson(String json, Class<T> entityClass) {
		ObjectMapper mapper = new ObjectMapper();
		T object = null;
		try {
			// Null is returned both on a parse failure and when the JSON text is the literal null.
			object = mapper.readValue(json, entityClass);
		} catch (Exception e) {
			Logger.log("getObjectFromJson error: " + e.getMessage());
		}
		return object;
	}

	@Override
	public void executeCustomUpdateOrInsertQuery(String sql) throws IrmException {
		// The full statement is logged before it runs in the caller's transaction. On failure the
		// wrapping message holds at most its first 100 characters, so a 250-character statement
		// shows characters 1 to 100.
		Logger.log("runCustomSql: " + sql);
		Query query = em.createNativeQuery(sql);
		try {
			query.executeUpdate();
		} catch (Exception e) {
			throw new IrmException("Error executing statement: " + sql.toString().substring(0, Math.min(100, sql.length())), e);
		}		
	}

	/**
	 * The owner portal's address on the global application server.
	 */
	@Override
	public String getGlobalPortalBaseUrl() {
		return CommonUtils.getURLAddressForWebApplicationPath(settingsEJB.getGlobalApplicationServerAddress(false), "portal");
	}

	/**
	 * Appends "&name=hash" for each record of the parameter that has a hash (owner, boat,
	 * contract, work order, reservation, owner account), then the proxy's location code.
	 */
	@Override
	public void appendUrlAddressFromCommonParam(MarinaProxy marinaProxy, StringBuilder sb, CommonParam cParam) {
		if (Objects.nonNull(cParam)) {
			// Each record prefers the entity already on the parameter and otherwise loads it by
			// id; a null id loads nothing and adds no parameter. RacuniKupcev is only taken from
			// the parameter, never loaded.
			Kupci owner = Objects.nonNull(cParam.getKupci()) ? cParam.getKupci() : findEntity(Kupci.class, cParam.getIdKupca());
			Plovila boat = Objects.nonNull(cParam.getPlovila()) ? cParam.getPlovila() : findEntity(Plovila.class, cParam.getIdPlovila());
			MPogodbe contract = Objects.nonNull(cParam.getContract()) ? cParam.getContract() : findEntity(MPogodbe.class, cParam.getIdPogodbe());
			MDeNa workOrder = Objects.nonNull(cParam.getWorkOrder()) ? cParam.getWorkOrder() : findEntity(MDeNa.class, cParam.getIdDn());
			Rezervac reservation = Objects.nonNull(cParam.getRezervac()) ? cParam.getRezervac() : findEntity(Rezervac.class, cParam.getIdRezervac());
			appendUrlParameter(sb, URLParam.OWNER_HASH, Objects.isNull(owner) ? null : owner.getIdHash());
			appendUrlParameter(sb, URLParam.BOAT_HASH, Objects.isNull(boat) ? null : boat.getIdHash());
			appendUrlParameter(sb, URLParam.CONTRACT_HASH, Objects.isNull(contract) ? null : contract.getIdHash());
			appendUrlParameter(sb, URLParam.WORK_ORDER_HASH, Objects.isNull(workOrder) ? null : workOrder.getIdHash());
			appendUrlParameter(sb, URLParam.RESERVATION_HASH, Objects.isNull(reservation) ? null : reservation.getIdHash());
			appendUrlParameter(sb, URLParam.BANK_ACCOUNT_HASH, Objects.isNull(cParam.getRacuniKupcev()) ? null : cParam.getRacuniKupcev().getIdHash());
		}
		// The location code is appended last and is added even when cParam is null.
		Nnlocation location = Objects.isNull(marinaProxy) ? null : findEntity(Nnlocation.class, marinaProxy.getLocationId());
		appendUrlParameter(sb, URLParam.LOCATION, Objects.isNull(location) ? null : location.getSifra());
	}

	private void appendUrlParameter(StringBuilder sb, URLParam param, String value) {
		if (StringUtils.isNotBlank(value)) {
			// Blank values are skipped. The first parameter gets "?" unless the builder already
			// holds one, and later ones get "&", so base B becomes "B?n1=v1&n2=v2". Values are
			// appended without URL encoding.
			sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(param.getName()).append("=").append(value);
		}
	}

	/**
	 * Fills the proxy's unknown location and user from the parameters of a portal URL: the
	 * location (code or id), then the record a hash names (work order, owner account, contract,
	 * reservation's owner, owner), the first one found.
	 */
	@Override
	public void setUnknownMarinaProxyValuesFromUrl(MarinaProxy proxy, String url) {
		// The location is resolved first, so a record found later sets its own location only if
		// the proxy still reports it as unknown.
		Map<String, String> parameters = getUrlParameters(url);
		if (proxy.isLocationUnknown()) {
			// A location code takes precedence over a numeric location id.
			if (StringUtils.isNotBlank(parameters.get(URLParam.LOCATION.getName()))) {
				proxy.setLocationId(locationEJB.getLocationIdBySifra(parameters.get(URLParam.LOCATION.getName())));
			} else if (StringUtils.isNotBlank(parameters.get(URLParam.LOCATION_ID.getName()))) {
				proxy.setLocationId(StringUtils.getLongFromStr(parameters.get(URLParam.LOCATION_ID.getName())));
			}
		}
		String workOrderHash = parameters.get(URLParam.WORK_ORDER_HASH.getName());
		String bankAccountHash = parameters.get(URLParam.BANK_ACCOUNT_HASH.getName());
		String contractHash = parameters.get(URLParam.CONTRACT_HASH.getName());
		String reservationHash = parameters.get(URLParam.RESERVATION_HASH.getName());
		String ownerHash = parameters.get(URLParam.OWNER_HASH.getName());
		// The hashes are tried in a fixed order and the method returns at the first record found.
		// A hash that matches nothing falls through to the next kind.
		if (StringUtils.isNotBlank(workOrderHash)) {
			MDeNa workOrder = getFirstByIdHash(MDeNa.class, MDeNa.QUERY_NAME_GET_ALL_BY_ID_HASH, workOrderHash);
			if (Objects.nonNull(workOrder)) {
				setUnknownMarinaProxyValuesFromWorkOrder(proxy, workOrder.getIdDn());
				return;
			}
		}
		if (StringUtils.isNotBlank(bankAccountHash)) {
			RacuniKupcev ownerAccount = getFirstByIdHash(RacuniKupcev.class, RacuniKupcev.QUERY_NAME_GET_ALL_BY_ID_HASH, bankAccountHash);
			if (Objects.nonNull(ownerAccount)) {
				setUnknownMarinaProxyValues(proxy, ownerAccount.getNnlocationId(), ownerAccount.getIdLastnika(), null);
				return;
			}
		}
		if (StringUtils.isNotBlank(contractHash)) {
			MPogodbe contract = getFirstByIdHash(MPogodbe.class, MPogodbe.QUERY_NAME_GET_ALL_BY_ID_HASH, contractHash);
			if (Objects.nonNull(contract)) {
				setUnknownMarinaProxyValues(proxy, contract.getNnlocationId(), contract.getIdLastnika(), contract.getUserKreiranja());
				return;
			}
		}
		if (StringUtils.isNotBlank(reservationHash)) {
			Rezervac reservation = getFirstByIdHash(Rezervac.class, Rezervac.QUERY_NAME_GET_ALL_BY_ID_HASH, reservationHash);
			if (Objects.nonNull(reservation)) {
				// Only the Kupci id comes from this record, so the location and user key are not
				// taken from it.
				setUnknownMarinaProxyValuesFromOwner(proxy, reservation.getIdLastnika());
				return;
			}
		}
		if (StringUtils.isNotBlank(ownerHash)) {
			Kupci owner = getFirstByIdHash(Kupci.class, Kupci.QUERY_NAME_GET_BY_ID_HASH, ownerHash);
			if (Objects.nonNull(owner)) {
				setUnknownMarinaProxyValuesFromOwner(proxy, owner.getId());
			}
		}
	}

	private <T> T getFirstByIdHash(Class<T> entityClass, String queryName, String idHash) {
		// The named query must declare an "idHash" parameter, and when several rows match, the
		// first in query order is used.
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery(queryName, entityClass).setParameter("idHash", idHash));
	}

	private Map<String, String> getUrlParameters(String url) {
		// Pairs without '=' or with an empty name are dropped, and a repeated name keeps its last
		// value: "a=1&b&=2&a=3" gives only a=3. Form decoding also turns '+' into a space.
		Map<String, String> parameters = new HashMap<>();
		if (StringUtils.isBlank(url)) {
			return parameters;
		}
		String query;
		try {
			// The raw query keeps its percent escapes, so splitting on '&' happens before decoding
			// and an encoded '&' inside a value does not split it. Text that URI.create rejects
			// falls back to everything after the first '?', including any fragment.
			query = URI.create(url.trim()).getRawQuery();
		} catch (IllegalArgumentException e) {
			query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : null;
		}
		if (StringUtils.isBlank(query)) {
			return parameters;
		}
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				parameters.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	/**
	 * The schema of the database connection (the catalog where the database has no schemas).
	 */
	@Override
	public String getDBSchema() {
		// Runs on the JDBC connection behind the Hibernate session. A driver that predates
		// getSchema throws AbstractMethodError, and that case, an SQLException or a blank schema
		// all fall back to the catalog.
		return em.unwrap(org.hibernate.Session.class).doReturningWork(connection -> {
			try {
				String schema = connection.getSchema();
				return StringUtils.isNotBlank(schema) ? schema : connection.getCatalog();
			} catch (SQLException | AbstractMethodError e) {
				return connection.getCatalog();
			}
		});
	}

	/**
	 * Gathers the optimizer statistics of the owner's schema; a failure is logged.
	 */
	@Override
	public void executeDBStatistics(String owner) {
		try {
			// The owner is bound as positional parameter 1 of the anonymous block rather than
			// spliced into its text. Errors are only logged, so the caller gets no sign of
			// failure.
			em.createNativeQuery("BEGIN DBMS_STATS.GATHER_SCHEMA_STATS(?); END;").setParameter(1, owner).executeUpdate();
		} catch (Exception e) {
			Logger.log("executeDBStatistics " + owner + ": " + e.getMessage());
		}
	}
}
