/*
 * Stores, validates, searches and approves worker task records, expands one task into a dated
 * series linked through a period record, and keeps a separate catalogue of task statuses. Single
 * saves flow through checkAndInsertOrUpdateDelavci: it validates (the overlap check reuses the
 * filtered search), stamps approvals, writes through utilsEJB, flushes and then may raise an alarm
 * whose text is a tag-filled template. Filtered searches for tasks and for statuses are each built
 * as JPQL text by one method and bound by a twin method, and the two must add the same conditions
 * for the same filter values. Nothing is kept between calls besides the injected entity manager
 * and beans.
 */
package si.galsavo.mm.ejb.worker;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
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

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.asset.MaintenanceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.WorkerTaskPeriod;
import si.galsavo.mm.entities.WorkerTaskPeriodDetail;
import si.galsavo.mm.entities.WorkerTaskStatus;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Container-managed stateless bean, so any pooled instance may serve a call; methods rely only on
 * their arguments, the database and the injected collaborators.
 */
@Stateless
@LocalBean
public class WorkerTaskEJB implements WorkerTaskEJBLocal {

	/**
	 * Used directly for finds, named and dynamic queries and the flush in the save path; inserts,
	 * updates and deletes go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	
    @EJB
    private UtilsEJBLocal utilsEJB;
    @EJB
    private SettingsEJBLocal settingsEJB;
    @EJB
    private WorkerTaskTemplateEJBLocal serviceWorkerTemplateEJB;
    @EJB
	private MaintenanceEJBLocal maintenanceEJB;
    @EJB
    private AlarmEJBLocal alarmEJB;
	
	@Override
	public Long insertDelavci(MarinaProxy marinaProxy, Delavci delavci) {
		// Defaults are applied before the insert, so a new row gets OPEN for any plan or actual
		// status the caller left null.
		setDefaultDelavciValues(marinaProxy, delavci);
		utilsEJB.insertEntity(marinaProxy, delavci);
		// The id is read from the entity after insertEntity returns, so the caller gets whatever
		// key the insert assigned.
		return delavci.getIdDelavci();
	}
	
	/**
	 * Only fills missing values: a status already set, for example APPROVED from
	 * setCalculatedValuesBeforeInsertOrUpdateDelavci, which runs earlier in the save path, is
	 * kept.
	 */
	private void setDefaultDelavciValues(MarinaProxy marinaProxy, Delavci delavci) {
		if(Objects.isNull(delavci.getStatusPlan())) {
			delavci.setStatusPlan(WorkerTaskStatus.Status.OPEN.getCode());
		}
		if(Objects.isNull(delavci.getStatusActual())) {
			delavci.setStatusActual(WorkerTaskStatus.Status.OPEN.getCode());
		}
	}
	
	@Override
	public void updateDelavci(MarinaProxy marinaProxy, Delavci delavci) {
		// Plain update with no validation and no approval stamping; checkAndInsertOrUpdateDelavci
		// is the validating path.
		utilsEJB.updateEntity(marinaProxy, delavci);
	}
	
	@Override
	public void deleteDelavci(MarinaProxy marinaProxy, Long idDelavci) {
		// Loads the entity by id first because utilsEJB deletes entity instances, not ids.
		Delavci delavci = em.find(Delavci.class, idDelavci);
		deleteDelavci(marinaProxy, delavci);
	}
	
	private void deleteDelavci(MarinaProxy marinaProxy, Delavci delavci) {
		utilsEJB.deleteEntity(marinaProxy, delavci);
	}

	/**
	 * Deletes a whole series given the id of one task in it: the detail rows and the series tasks
	 * are found through that task id, and the period through the first detail's
	 * idWorkerTaskPeriod, read before anything is removed.
	 */
	@Override
	public void deleteAllPeriodicDelavci(MarinaProxy marinaProxy, Long idDelavci) {
		List<WorkerTaskPeriodDetail> taskPeriodDetails = getAllWorkerTaskPeriodDetailsByIdTask(idDelavci);
		List<Delavci> periodicWorkerTasks = getAllPeriodicWorkerTasksByIdWorkerTask(idDelavci);
		WorkerTaskPeriod workerTaskPeriod = Utils.isNotNullOrEmpty(taskPeriodDetails) ? utilsEJB.findEntity(WorkerTaskPeriod.class, taskPeriodDetails.get(0).getIdWorkerTaskPeriod()) : null;
		// Details hold the pairs of period id and task id, and they are deleted before the tasks
		// and the period they point to.
		utilsEJB.deleteEntities(marinaProxy, taskPeriodDetails);
		utilsEJB.deleteEntities(marinaProxy, periodicWorkerTasks);
		utilsEJB.deleteEntity(marinaProxy, workerTaskPeriod);
	}
	
	/**
	 * Named query keyed by a task id; deleteAllPeriodicDelavci takes the period from the first
	 * returned detail only.
	 */
	private List<WorkerTaskPeriodDetail> getAllWorkerTaskPeriodDetailsByIdTask(Long idWorkerTask) {
		TypedQuery<WorkerTaskPeriodDetail> query = em.createNamedQuery("WorkerTaskPeriodDetail.getAllByDetailsByIdWorkerTask", WorkerTaskPeriodDetail.class);
		query.setParameter("idWorkerTask", idWorkerTask);
		return query.getResultList();
	}
	
	/**
	 * Returns the tasks of the series that contains the given task; the result can include the
	 * given task itself, which updateAllPeriodicWorkerTasksFromWorkerTask skips.
	 */
	private List<Delavci> getAllPeriodicWorkerTasksByIdWorkerTask(Long idWorkerTask) {
		TypedQuery<Delavci> query = em.createNamedQuery("WorkerTaskPeriodDetail.getAllTasksInPeriodByIdWorkerTask", Delavci.class);
		query.setParameter("idWorkerTask", idWorkerTask);
		return query.getResultList();
	}
	
	/**
	 * Count variant of the task search: the same conditions with COUNT(V) and no ORDER BY, so a
	 * paging total matches the list from getDelavciFilterResultList for the same filter.
	 */
	@Override
	public Long getDelavciFilterResultsCount(MarinaProxy marinaProxy, VDelavci delavciFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDelavci(marinaProxy, delavciFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDelavci(marinaProxy, Long.class, delavciFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VDelavci> getDelavciFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VDelavci delavciFilterData, 
			LinkedHashMap<String, Boolean> propSortStates) {
		// The alias "V" has to match the alias used in the query text built by
		// createQueryStringWithoutSortConditionForDelavci.
		String sortCriteria = getDelavciSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder().append(createQueryStringWithoutSortConditionForDelavci(marinaProxy, delavciFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<VDelavci> query = setParametersAndReturnQueryForDelavci(marinaProxy, VDelavci.class, delavciFilterData, queryIdStr);
		// Only the pair -1/-1 means unpaged; any other pair reaches setFirstResult and
		// setMaxResults, which in JPA reject negative values.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * Each optional condition added here has a named parameter that
	 * setParametersAndReturnQueryForDelavci must bind under exactly the same test; a parameter
	 * left unbound or bound without appearing in the text makes the query fail. Conditions with
	 * literals, such as the approval flags and source type, need no binding.
	 */
	private String createQueryStringWithoutSortConditionForDelavci(MarinaProxy marinaProxy, VDelavci delavciFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VDelavci V ");
		}else {
			queryBuilder.append("SELECT V FROM VDelavci V ");
		}
		// A condition true for every row, so each later condition can start with AND.
		queryBuilder.append("WHERE V.idDelavci IS NOT NULL ");
		if(Objects.nonNull(delavciFilterData.getIdDelavciExclude())) {
			queryBuilder.append("AND V.idDelavci <> :idDelavciExclude ");
		}
		// The source-linked filters (idStoritve, idDn, idDnList, maintenanceTaskId and source
		// type) apply only when filterTasksBySource reads true through
		// Utils.getPrimitiveFromBoolean; otherwise they are ignored even when set.
		if(Objects.nonNull(delavciFilterData.getIdStoritve()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			queryBuilder.append("AND V.idStoritve = :idStoritve ");
		}
		if(Objects.nonNull(delavciFilterData.getNndelavcKupciId())) {
			queryBuilder.append("AND V.nndelavcKupciId = :nndelavcKupciId ");
		}
		if(StringUtils.isNotBlank(delavciFilterData.getNndelavcManager())) {
			queryBuilder.append("AND V.nndelavcManager = :nndelavcManager ");
		}
		if(Objects.nonNull(delavciFilterData.getNndelavcType())) {
			queryBuilder.append("AND V.nndelavcType = :nndelavcType ");
		}
		if(StringUtils.isNotBlank(delavciFilterData.getSifra())) {
			queryBuilder.append("AND V.sifra = :sifra ");
		}
		if(StringUtils.isNotBlank(delavciFilterData.getIdTipservis())) {
			queryBuilder.append("AND V.idTipservis = :idTipservis ");
		}
		if(Objects.nonNull(delavciFilterData.getIdDn()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			queryBuilder.append("AND V.idDn = :idDn ");
		}
		if(Utils.isNotNullOrEmpty(delavciFilterData.getIdDnList()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			queryBuilder.append("AND V.idDn IN :idDnList ");
		}
		if(Objects.nonNull(delavciFilterData.getMaintenanceTaskId()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			queryBuilder.append("AND V.maintenanceTaskId = :maintenanceTaskId ");
		}
		if(Objects.nonNull(delavciFilterData.getDatum())) {
			queryBuilder.append("AND V.datum = :datum ");
		}
		if(Objects.nonNull(delavciFilterData.getDateFromFilter())) {
			// The date range works as interval overlap: a task stays when its planned or its
			// actual period ends on or after the start day. Example: filter from day 10, planned
			// days 8 to 9, actual days 9 to 11; the task is kept because the actual end reaches
			// day 11.
			queryBuilder.append("AND (TRUNC(V.dateToPlanned) >= :dateFromFilter OR TRUNC(V.dateToActual) >= :dateFromFilter) ");
		}
		// Mirror test for the other end: the planned or actual start must be on or before the end
		// day, so tasks that only touch the range also match.
		if(Objects.nonNull(delavciFilterData.getDateToFilter())) {
			queryBuilder.append("AND (TRUNC(V.dateFromPlanned) <= :dateToFilter OR TRUNC(V.dateFromActual) <= :dateToFilter)");
		}
		if(StringUtils.isNotBlank(delavciFilterData.getNndelavcNuser())) {
			queryBuilder.append("AND V.nndelavcNuser = :nndelavcNuser ");
		}
		if(Objects.nonNull(delavciFilterData.getNndelavcNnlocationId())) {
			// With workerLocationCanBeEmpty true, tasks without a location match as well; both
			// branches use the same parameter name, so one binding covers them.
			if(Utils.getPrimitiveFromBoolean(delavciFilterData.isWorkerLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nndelavcNnlocationId IS NULL OR V.nndelavcNnlocationId = :nndelavcNnlocationId) ");
			}else {
				queryBuilder.append("AND V.nndelavcNnlocationId = :nndelavcNnlocationId ");
			}
		}
		if(Objects.nonNull(delavciFilterData.getStatusPlan())) {
			queryBuilder.append("AND V.statusPlan = :statusPlan ");
		}
		if(Objects.nonNull(delavciFilterData.getStatusActual())) {
			queryBuilder.append("AND V.statusActual = :statusActual ");
		}
		// Compares with a literal status code instead of a parameter, as the statusActual test
		// below does too.
		if(Utils.getPrimitiveFromBoolean(delavciFilterData.getUnapprovedPlannedTasks())) {
			queryBuilder.append("AND V.statusPlan <> 2 ");
		}
		if(Utils.getPrimitiveFromBoolean(delavciFilterData.getUnapprovedActualTasks())) {
			queryBuilder.append("AND V.statusActual <> 2 ");
		}
		// The source type adds one subquery or condition: the isWorkOrderBoatyard case keeps work
		// orders whose MDeNa row has no idAsset, the isWorkOrderAsset case those with one, the
		// checklist case needs maintenanceTaskIdChecklist and the internal case a null idStoritve;
		// a type matching none of the four adds nothing.
		if(StringUtils.isNotBlank(delavciFilterData.getSourceTypeCode()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			if(delavciFilterData.getSourceType().isWorkOrderBoatyard()) {
				queryBuilder.append("AND V.idDn IN (SELECT M.idDn FROM MDeNa M WHERE M.idAsset IS NULL) ");
			}else if(delavciFilterData.getSourceType().isWorkOrderAsset()) {
				queryBuilder.append("AND V.idDn IN (SELECT M.idDn FROM MDeNa M WHERE M.idAsset IS NOT NULL) ");
			}else if(delavciFilterData.getSourceType().isMaintenanceChecklist()) {
				queryBuilder.append("AND V.maintenanceTaskIdChecklist IS NOT NULL ");
			}else if(delavciFilterData.getSourceType().isInternal()) {
				queryBuilder.append("AND V.idStoritve IS NULL ");
			}
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Creates the typed query for either the count (Long) or the list (VDelavci) and binds
	 * parameters under the same tests the builder used.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDelavci(MarinaProxy marinaProxy, Class<T> targetClass, VDelavci delavciFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(delavciFilterData.getIdDelavciExclude())) {
			query.setParameter("idDelavciExclude", delavciFilterData.getIdDelavciExclude());
		}
		if(Objects.nonNull(delavciFilterData.getIdStoritve()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			query.setParameter("idStoritve", delavciFilterData.getIdStoritve());
		}
		if(Objects.nonNull(delavciFilterData.getNndelavcKupciId())) {
			query.setParameter("nndelavcKupciId", delavciFilterData.getNndelavcKupciId());
		}
		if(StringUtils.isNotBlank(delavciFilterData.getNndelavcManager())) {
			query.setParameter("nndelavcManager", delavciFilterData.getNndelavcManager());
		}
		if(Objects.nonNull(delavciFilterData.getNndelavcType())) {
			query.setParameter("nndelavcType", delavciFilterData.getNndelavcType());
		}
		if(StringUtils.isNotBlank(delavciFilterData.getSifra())) {
			query.setParameter("sifra", delavciFilterData.getSifra());
		}
		if(StringUtils.isNotBlank(delavciFilterData.getIdTipservis())) {
			query.setParameter("idTipservis", delavciFilterData.getIdTipservis());
		}
		if(Objects.nonNull(delavciFilterData.getIdDn()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			query.setParameter("idDn", delavciFilterData.getIdDn());
		}
		if(Utils.isNotNullOrEmpty(delavciFilterData.getIdDnList()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			query.setParameter("idDnList", delavciFilterData.getIdDnList());
		}
		if(Objects.nonNull(delavciFilterData.getMaintenanceTaskId()) && Utils.getPrimitiveFromBoolean(delavciFilterData.getFilterTasksBySource())) {
			query.setParameter("maintenanceTaskId", delavciFilterData.getMaintenanceTaskId());
		}
		if(Objects.nonNull(delavciFilterData.getDatum())) {
			query.setParameter("datum", delavciFilterData.getDatum());
		}
		if(Objects.nonNull(delavciFilterData.getDateFromFilter())) {
			// LocalDate filters are bound as start-of-day LocalDateTime values to match the
			// TRUNC'd datetime columns they are compared with.
			query.setParameter("dateFromFilter", delavciFilterData.getDateFromFilter().atStartOfDay());
		}
		if(Objects.nonNull(delavciFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", delavciFilterData.getDateToFilter().atStartOfDay());
		}
		if(StringUtils.isNotBlank(delavciFilterData.getNndelavcNuser())) {
			query.setParameter("nndelavcNuser", delavciFilterData.getNndelavcNuser());
		}
		if(Objects.nonNull(delavciFilterData.getNndelavcNnlocationId())) {
			// Bound whenever a location id is set, which covers both location variants in the
			// builder.
			query.setParameter("nndelavcNnlocationId", delavciFilterData.getNndelavcNnlocationId());
		}
		if(Objects.nonNull(delavciFilterData.getStatusPlan())) {
			query.setParameter("statusPlan", delavciFilterData.getStatusPlan());
		}
		if(Objects.nonNull(delavciFilterData.getStatusActual())) {
			query.setParameter("statusActual", delavciFilterData.getStatusActual());
		}
		return query;
	}
	
	/**
	 * Without caller sort states the list is sorted by datum with flag false; idDelavci is passed
	 * to QueryUtils.createSortCriteria with either map.
	 */
	private String getDelavciSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idDelavci", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idDelavci", propertiesSortStates);
		}
	}
	
	/**
	 * Steps run in a fixed order: validation first, so a CheckException writes nothing; approval
	 * stamps before the write, so they are saved with it; flush before the alarm, so the alarm
	 * step's VDelavci lookup works on the written row.
	 */
	@Override
	public void checkAndInsertOrUpdateDelavci(MarinaProxy marinaProxy, Delavci delavci) throws CheckException {
		checkDelavci(marinaProxy, delavci);
		setCalculatedValuesBeforeInsertOrUpdateDelavci(marinaProxy, delavci);
		// A null id means a new row; an existing row gets a plain update.
		if(delavci.getIdDelavci() == null) {
			insertDelavci(marinaProxy, delavci);
		}else {
			updateDelavci(marinaProxy, delavci);
			// On request, copies hoursPlanned to the other tasks of the same series after this
			// task is updated.
			if(Utils.getPrimitiveFromBoolean(delavci.getUpdatePeriodicWorkerTasks())) {
				updateAllPeriodicWorkerTasksFromWorkerTask(marinaProxy, delavci);
			}
		}
		em.flush();
		createWorkerTaskAlarmIfNeeded(marinaProxy, delavci);
	}
	
	/**
	 * Checks run in order and the first failure is thrown with a translated message: worker code,
	 * date, planned hours when the mandatory-hours setting is on, hours for each side being
	 * approved, then overlap unless the overlap setting allows it.
	 */
	private void checkDelavci(MarinaProxy marinaProxy, Delavci delavci) throws CheckException {
		if(StringUtils.isBlank(delavci.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WORKER_NS")));
		}
		if(Objects.isNull(delavci.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(Objects.isNull(delavci.getHoursPlanned()) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.WORKER_TASK_MANDATORY_PLANNED_HOURS, false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PLANNED_HOUR_NP")));
		}
		// Approving actual time needs steviloUr and approving the plan needs hoursPlanned;
		// example: approvedPlan true with hoursPlanned null fails even when steviloUr is filled.
		if((Utils.getPrimitiveFromBoolean(delavci.getApprovedActual()) && Objects.isNull(delavci.getSteviloUr())) || 
				(Utils.getPrimitiveFromBoolean(delavci.getApprovedPlan()) && Objects.isNull(delavci.getHoursPlanned()))) {
			throw new CheckException(marinaProxy.getTranslation("THERE_ARE_NO_HOURS_TO_BE_APPROVED"));
		}
		// The overlap search runs unless the WORKER_TASK_OVERLAPPING_ALLOWED setting reads true.
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.WORKER_TASK_OVERLAPPING_ALLOWED, false)) {
			checkWorkerTaskForOverlapping(marinaProxy, delavci);
		}
	}
	
	/**
	 * Compares the task with the worker's other tasks on the same date and throws on the first
	 * overlap found. Planned intervals are compared only when hoursPlanned is set; when they don't
	 * overlap, actual intervals are compared if steviloUr is set.
	 */
	private void checkWorkerTaskForOverlapping(MarinaProxy marinaProxy, Delavci delavci) throws CheckException {
		List<VDelavci> workerTasks = getWorkerTasksForOverlappingCheck(marinaProxy, delavci);
		for(VDelavci workerTask : workerTasks) {
			if(Objects.nonNull(delavci.getHoursPlanned()) && DateUtils.doLocalDateTimeIntervalsOverlapWithoutBorderCheck(workerTask.getDateFromPlanned(), workerTask.getDateToPlanned(), delavci.getDateFromPlanned(), delavci.getDateToPlanned())) {
				throw new CheckException(getMessageForWorkerTaskOverlap(marinaProxy, workerTask, workerTask.getDateFromPlanned(), workerTask.getDateToPlanned()));
			}else if(Objects.nonNull(delavci.getSteviloUr()) && DateUtils.doLocalDateTimeIntervalsOverlapWithoutBorderCheck(workerTask.getDateFromActual(), workerTask.getDateToActual(), delavci.getDateFromActual(), delavci.getDateToActual())) {
				throw new CheckException(getMessageForWorkerTaskOverlap(marinaProxy, workerTask, workerTask.getDateFromActual(), workerTask.getDateToActual()));
			}
		}
	}
	
	/**
	 * Reuses the task search with sifra, datum and an exclusion id; a new task's null id becomes
	 * -1 so the <> condition still has a value. filterTasksBySource is not set, so the source
	 * conditions stay off.
	 */
	private List<VDelavci> getWorkerTasksForOverlappingCheck(MarinaProxy marinaProxy, Delavci delavci) {
		VDelavci workerTaskFilterData = new VDelavci();
		workerTaskFilterData.setSifra(delavci.getSifra());
		workerTaskFilterData.setDatum(delavci.getDatum());
		workerTaskFilterData.setIdDelavciExclude(NumberUtils.minusOneIfNull(delavci.getIdDelavci()));
		// -1/-1 fetches every match, and the null sort map falls back to datum ordering.
		return getDelavciFilterResultList(marinaProxy, -1, -1, workerTaskFilterData, null);
	}
	
	/**
	 * Message arguments are the worker description (empty when null), the work type description or
	 * the generic work translation when blank, and the clashing interval in 24-hour form.
	 */
	private String getMessageForWorkerTaskOverlap(MarinaProxy marinaProxy, VDelavci workerTask, LocalDateTime timeFrom, LocalDateTime timeTo) {
		return marinaProxy.getTranslation("WORKER_HAS_ALREADY_WORK_ASSIGNED_FROM_TO", 
				StringUtils.emptyIfNull(workerTask.getNndelavcOpis()), 
				StringUtils.isNotBlank(workerTask.getTipservisOpis()) ? workerTask.getTipservisOpis() : marinaProxy.getTranslation("WORK_NS"), 
				FormatUtils.formatLocalDateTimeIn24HourTime(timeFrom), FormatUtils.formatLocalDateTimeIn24HourTime(timeTo));
	}
	
	/**
	 * Each approval flag that reads true sets status APPROVED, the database's current time and the
	 * proxy user (or the default user); a false or null flag leaves that side's fields as they
	 * are.
	 */
	private void setCalculatedValuesBeforeInsertOrUpdateDelavci(MarinaProxy marinaProxy, Delavci delavci) {
		if(Utils.getPrimitiveFromBoolean(delavci.getApprovedPlan())) {
			delavci.setStatusPlan(WorkerTaskStatus.Status.APPROVED.getCode());
			delavci.setDateApprovedPlan(utilsEJB.getCurrentDBLocalDateTime());
			delavci.setUserApprovedPlan(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
		if(Utils.getPrimitiveFromBoolean(delavci.getApprovedActual())) {
			delavci.setStatusActual(WorkerTaskStatus.Status.APPROVED.getCode());
			delavci.setDateApprovedActual(utilsEJB.getCurrentDBLocalDateTime());
			delavci.setUserApprovedActual(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
	}
	
	/**
	 * Only hoursPlanned is propagated; the other tasks are saved with updateDelavci, so they get
	 * no validation, overlap check or alarm.
	 */
	private void updateAllPeriodicWorkerTasksFromWorkerTask(MarinaProxy marinaProxy, Delavci workerTask) {
		List<Delavci> periodicWorkerTasks = getAllPeriodicWorkerTasksByIdWorkerTask(workerTask.getIdDelavci());
		for(Delavci periodicWorkerTask : periodicWorkerTasks) {
			// Skips the task being saved, which was already updated by the caller.
			if(NumberUtils.isEqualTo(periodicWorkerTask.getIdDelavci(), workerTask.getIdDelavci())) {
				continue;
			}
			periodicWorkerTask.setHoursPlanned(workerTask.getHoursPlanned());
			updateDelavci(marinaProxy, periodicWorkerTask);
		}
	}
	
	/**
	 * An alarm is raised only when sendNotification on the saved entity reads true.
	 */
	private void createWorkerTaskAlarmIfNeeded(MarinaProxy marinaProxy, Delavci workerTask) {
		if(Utils.getPrimitiveFromBoolean(workerTask.getSendNotification())) {
			createWorkerTaskAlarm(marinaProxy, workerTask);
		}
	}
	
	/**
	 * WORKER_TASK is used both as check type and as topic, and the check type is passed to
	 * alarmEJB as well.
	 */
	private void createWorkerTaskAlarm(MarinaProxy marinaProxy, Delavci workerTask) {
		AlarmData alarmData = getAlarmDataForWorkerTask(marinaProxy, AlarmCheck.AlarmCheckType.WORKER_TASK, Nntopic.TopicType.WORKER_TASK, workerTask);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.WORKER_TASK, alarmData);
	}
	
	/**
	 * Fixed alarm values: marina module, data-update type, immediate trigger and PRIORITY3; the
	 * alarm points at table DELAVCI through the task id as text, so the task must already have an
	 * id, which the insert and flush before it provide.
	 */
	private AlarmData getAlarmDataForWorkerTask(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, Nntopic.TopicType topicType, Delavci workerTask) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("DELAVCI");
		alarmData.setAsociatedData(String.valueOf(workerTask.getIdDelavci()));
		alarmData.setUserMessage(getAlarmUserMessageForWorkerTask(marinaProxy, alarmCheckType, workerTask));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(topicType);
		return alarmData;
	}
	
	/**
	 * The message template comes from the AlarmCheck row keyed by the check type code; with no row
	 * or a blank message the alarm gets a null user message. Otherwise the tags are filled from
	 * the task's VDelavci row.
	 */
	private String getAlarmUserMessageForWorkerTask(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, Delavci workerTask) {
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, alarmCheckType.getCode());		
		if(Objects.isNull(alarmCheck) || StringUtils.isBlank(alarmCheck.getMessage())) {
			return null;
		}
		VDelavci vDelavci = utilsEJB.findEntity(VDelavci.class, workerTask.getIdDelavci());
		return generateWorkerTaskNameFromInstruction(marinaProxy, vDelavci, alarmCheck.getMessage());
	}
	
	/**
	 * Builds a series: one period record, then one task per occurrence from datum up to but not
	 * including periodDateTo, each saved like a single task and linked by a detail row. Example:
	 * weekly with periodDateTo four weeks after datum gives four tasks, since the fifth date
	 * equals the end and stops the loop.
	 */
	@Override
	public void checkAndInsertPeriodicDelavci(MarinaProxy marinaProxy, Delavci delavciParameter) throws CheckException {
		// Validates once before anything is written; each occurrence is validated again in the
		// loop, so a CheckException on a later date stops the loop after earlier occurrences were
		// already written in this call.
		checkDelavci(marinaProxy, delavciParameter);
		LocalDate workerTaskDateFrom = delavciParameter.getDatum();
		LocalDate periodDateTo = delavciParameter.getPeriodDateTo();
		WorkerTaskPeriod.FrequencyType frequencyType = WorkerTaskPeriod.FrequencyType.fromCode(delavciParameter.getFrequency());
		// Periodic maintenance tasks are loaded only when the template has a maintenance task id;
		// otherwise the empty list makes each date lookup return null.
		List<MaintenanceTask> periodicMaintenanceTasks = Objects.nonNull(delavciParameter.getIdMaintenanceTask()) ? maintenanceEJB.getAllPeriodicMaintenanceTasksByIdMaintenanceTask(delavciParameter.getIdMaintenanceTask()) : Collections.emptyList();
		// Inserted before the loop so its id exists for every detail row.
		WorkerTaskPeriod workerTaskPeriod = createAndInsertWorkerTaskPeriod(marinaProxy, workerTaskDateFrom, periodDateTo, frequencyType); 
		// isBefore makes the end exclusive; with periodDateTo on or before datum only the period
		// record is created.
		while(workerTaskDateFrom.isBefore(periodDateTo)) {
			// Each occurrence starts from the template, goes through
			// clearPlannedAndActualStatusesDatesAndUsers and then gets its own date.
			Delavci delavci = new Delavci(delavciParameter);
			delavci.clearPlannedAndActualStatusesDatesAndUsers();
			delavci.setDatum(workerTaskDateFrom);
			MaintenanceTask maintenanceTask = getMaintenanceTaskFromPeriodicMaintenanceTasksOnDate(periodicMaintenanceTasks, workerTaskDateFrom);
			// A maintenance task starting on this day supplies its idStoritve; otherwise the
			// template's value stays.
			if(Objects.nonNull(maintenanceTask) && Objects.nonNull(maintenanceTask.getIdStoritve())) {
				delavci.setIdStoritve(maintenanceTask.getIdStoritve());
			}
			checkAndInsertWorkerTaskAndPeriodDetail(marinaProxy, delavci, workerTaskPeriod.getIdWorkerTaskPeriod());
			workerTaskDateFrom = incrementDateByFrequencyType(workerTaskDateFrom, frequencyType);
		}
	}
	
	private WorkerTaskPeriod createAndInsertWorkerTaskPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, WorkerTaskPeriod.FrequencyType frequencyType) {
		WorkerTaskPeriod workerTaskPeriod = new WorkerTaskPeriod();
		workerTaskPeriod.setDateFrom(dateFrom);
		workerTaskPeriod.setDateTo(dateTo);
		workerTaskPeriod.setFrequency(frequencyType.getCode());
		utilsEJB.insertEntity(marinaProxy, workerTaskPeriod);
		return workerTaskPeriod;
	}
	
	/**
	 * Returns the first maintenance task whose dateFrom falls on the given day; tasks without a
	 * dateFrom are skipped.
	 */
	private MaintenanceTask getMaintenanceTaskFromPeriodicMaintenanceTasksOnDate(List<MaintenanceTask> periodicMaintenanceTasks, LocalDate date) {
		return periodicMaintenanceTasks.stream()
				.filter(mt -> Objects.nonNull(mt.getDateFrom()))
				.filter(mt -> mt.getDateFrom().toLocalDate().isEqual(date))
				.findFirst().orElse(null);
	}
	
	/**
	 * The task is saved first so its id exists for the detail row; the caller passes the worker
	 * task period id as the second id.
	 */
	private void checkAndInsertWorkerTaskAndPeriodDetail(MarinaProxy marinaProxy, Delavci workerTask, Long idMaintenanceTaskPeriod) throws CheckException {
		checkAndInsertOrUpdateDelavci(marinaProxy, workerTask);
		createAndInsertWorkerTaskPeriodDetail(marinaProxy, idMaintenanceTaskPeriod, workerTask.getIdDelavci());
	}
	
	private WorkerTaskPeriodDetail createAndInsertWorkerTaskPeriodDetail(MarinaProxy marinaProxy, Long idWorkerTaskPeriod, Long idWorkerTask) {
		WorkerTaskPeriodDetail detail = new WorkerTaskPeriodDetail(idWorkerTaskPeriod, idWorkerTask);
		utilsEJB.insertEntity(marinaProxy, detail);
		return detail;
	}
	
	/**
	 * Steps use java.time, so month-based steps clamp to the last valid day: starting on day 31,
	 * MONTHLY moves to day 30 or earlier in a shorter month, and later steps continue from that
	 * smaller day.
	 */
	private LocalDate incrementDateByFrequencyType(LocalDate date, WorkerTaskPeriod.FrequencyType frequencyType) {
		switch (frequencyType) {
			case DAILY:
				return date.plusDays(1);
			case WEEKLY:
				return date.plusWeeks(1);
			case MONTHLY:
				return date.plusMonths(1);
			case HALF_YEARLY:
				return date.plusMonths(6);
			case YEARLY:
				return date.plusYears(1);
			default:
				return null;
		}
	}
	
	/**
	 * Period of the series that holds the task, or null when QueryUtils.getSingleResultOrNull
	 * finds none.
	 */
	@Override
	public WorkerTaskPeriod getWorkerTaskPeriodForWorkerTask(Long idWorkerTask) {
		TypedQuery<WorkerTaskPeriod> query = em.createNamedQuery("WorkerTaskPeriod.getAllByIdWorkerTask", WorkerTaskPeriod.class);
		query.setParameter("idWorkerTask", idWorkerTask);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Sums hours from the named query for one worker and day, leaving out one task (-1 when none
	 * is given, so the exclusion still has a value); no result gives zero instead of null.
	 */
	@Override
	public BigDecimal getSumOfActualWorkerHoursOnDate(String workerCode, LocalDate date, Long idDelavciExclude) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("Delavci.getHoursSumByWorkerAndDate", BigDecimal.class);
		query.setParameter("sifra", workerCode);
		query.setParameter("datum", date);
		query.setParameter("idDelavciExclude", NumberUtils.minusOneIfNull(idDelavciExclude));
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Adds workerSalesPrice over the tasks from getApprovedWorkerTasksForService, counting a null
	 * price as zero; an empty list gives BigDecimal.ZERO.
	 */
	@Override
	public BigDecimal getWorkersSalePriceSumForService(MarinaProxy marinaProxy, Long idStoritve) {
		List<VDelavci> workerTasks = getApprovedWorkerTasksForService(marinaProxy, idStoritve);
		BigDecimal salesPriceSum = workerTasks.stream()
				.map(d -> NumberUtils.zeroIfNull(d.getWorkerSalesPrice()))
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		return salesPriceSum;
	}
	
	/**
	 * Filter data with idStoritve and APPROVED actual status, fetched unpaged with the default
	 * sort.
	 */
	private List<VDelavci> getApprovedWorkerTasksForService(MarinaProxy marinaProxy, Long idStoritve) {
		VDelavci workerTaskFilterData = new VDelavci();
		workerTaskFilterData.setIdStoritve(idStoritve);
		workerTaskFilterData.setStatusActual(WorkerTaskStatus.Status.APPROVED.getCode());
		return getDelavciFilterResultList(marinaProxy, -1, -1, workerTaskFilterData, null);
	}
	
	/**
	 * Produces time choices between the timeline start and end settings; the step is the unit's
	 * minutes when the unit is known and shorter than a day, otherwise an hour's minutes, so a
	 * day-long unit yields hourly choices.
	 */
	@Override
	public List<NameValueData> getWorkerTaskSelectionTimesByTimeUnit(Delavci.TimeUnit timeUnit) {
		return DateUtils.getTimesAsNameValueDataObjectsBetweenTimesByMinuteStep(getWorkerTaskTimelineTimeFrom(), getWorkerTaskTimelineTimeTo(), 
				!timeUnit.isUnknown() && timeUnit.isLessThanDay() ? timeUnit.getMinutes() : Delavci.TimeUnit.HOUR.getMinutes());
	}
	
	@Override
	public LocalTime getWorkerTaskTimelineTimeFrom() {
		// The setting holds a 24-hour time string that DateUtils parses; the end time below is
		// read the same way.
		return DateUtils.getLocalTimeFrom24HourTimeString(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WORKER_TIMESHEET_TIME_FROM, false));
	}
	
	@Override
	public LocalTime getWorkerTaskTimelineTimeTo() {
		return DateUtils.getLocalTimeFrom24HourTimeString(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WORKER_TIMESHEET_TIME_TO, false));
	}
	
	/**
	 * Fills a template by replacing each tag code with the matching task value in a fixed order,
	 * with hours formatted in the proxy locale; a null task is replaced by an empty VDelavci, so
	 * tags get the values of an empty row.
	 */
	@Override
	public String generateWorkerTaskNameFromInstruction(MarinaProxy marinaProxy, VDelavci workerTask, String buildInstruction) {
		if(Objects.isNull(workerTask)) {
			workerTask = new VDelavci();
		}
		String workerTaskName = new String(buildInstruction);
		workerTaskName = StringUtils.replaceString(workerTaskName, Delavci.WorkerTaskInstructionTag.WORKER_TASK_WORKER_NAME.getCode(), workerTask.getNndelavcOpis());
		workerTaskName = StringUtils.replaceStringWithLocalDateTime(workerTaskName, Delavci.WorkerTaskInstructionTag.WORKER_TASK_DATE_FROM_PLANNED.getCode(), workerTask.getDateFromPlanned());
		workerTaskName = StringUtils.replaceStringWithLocalDateTime(workerTaskName, Delavci.WorkerTaskInstructionTag.WORKER_TASK_DATE_TO_PLANNED.getCode(), workerTask.getDateToPlanned());
		workerTaskName = StringUtils.replaceStringWithNumber(workerTaskName, Delavci.WorkerTaskInstructionTag.WORKER_TASK_HOURS_PLANNED.getCode(), workerTask.getHoursPlanned(), marinaProxy.getLocale());
		workerTaskName = StringUtils.replaceString(workerTaskName, Delavci.WorkerTaskInstructionTag.WORKER_TASK_WORK_TYPE_DESCRIPTION.getCode(), workerTask.getTipservisOpis());
		workerTaskName = StringUtils.replaceString(workerTaskName, Delavci.WorkerTaskInstructionTag.WORKER_TASK_SERVICE_DESCRIPTION.getCode(), workerTask.getNnstomarOpis());
		workerTaskName = StringUtils.replaceString(workerTaskName, Delavci.WorkerTaskInstructionTag.WORKER_TASK_COMMENT.getCode(), workerTask.getKomentar());
		// The remaining tags take the boat, asset, checklist and work order values read from
		// VDelavci fields.
		workerTaskName = StringUtils.replaceString(workerTaskName, Plovila.PlovilaInstructionTag.BOAT_NAME.getCode(), workerTask.getWorkOrderBoatName());
		workerTaskName = StringUtils.replaceString(workerTaskName, Asset.AssetInstructionTag.ASSET_NAME.getCode(), workerTask.getWorkOrderAssetName());
		workerTaskName = StringUtils.replaceString(workerTaskName, Checklist.ChecklistInstructionTag.CHECKLIST_NAME.getCode(), workerTask.getMainTaskChecklistName());
		workerTaskName = StringUtils.replaceString(workerTaskName, MDeNa.MDeNaInstructionTag.WORK_ORDER_NUMBER.getCode(), workerTask.getmDeNaStevilka());
		return workerTaskName;
	}
	
	/**
	 * A flag is set only for a side that isn't APPROVED yet, and a task is saved only when either
	 * flag reads true afterwards, so an already approved side keeps its approval date and user.
	 * Example: approvePlan true, plan already approved, approveActual false: no flag is set and
	 * the task is skipped.
	 */
	@Override
	public void approveWorkerTasksHours(MarinaProxy marinaProxy, List<Long> idDelavciList, boolean approvePlan, boolean approveActual) throws CheckException {
		List<Delavci> workerTasks = getWorkerTasksByIdList(idDelavciList);
		for(Delavci workerTask : workerTasks) {
			if(approvePlan && !WorkerTaskStatus.Status.fromCode(workerTask.getStatusPlan()).isApproved()) {
				workerTask.setApprovedPlan(true);
			}
			if(approveActual && !WorkerTaskStatus.Status.fromCode(workerTask.getStatusActual()).isApproved()) {
				workerTask.setApprovedActual(true);
			}
			if(Utils.getPrimitiveFromBoolean(workerTask.getApprovedPlan()) || Utils.getPrimitiveFromBoolean(workerTask.getApprovedActual())) {
				// Full validation applies, so an overlap or missing hours throws CheckException
				// and stops the loop after earlier tasks in the list were saved.
				checkAndInsertOrUpdateDelavci(marinaProxy, workerTask);
			}
		}
	}
	
	/**
	 * Loads the entities for the given ids with a list parameter; the order of results is the
	 * named query's.
	 */
	private List<Delavci> getWorkerTasksByIdList(List<Long> idDelavciList) {
		TypedQuery<Delavci> query = em.createNamedQuery("Delavci.getAllByIdDelavciList", Delavci.class);
		query.setParameter("idDelavciList", idDelavciList);
		return query.getResultList();
	}
	
	/**
	 * One Delavci per worker template of the service template, in the returned order. With insert
	 * false the objects are only built and get no status defaults; with insert true each goes
	 * through insertDelavci, which does not run checkDelavci.
	 */
	@Override
	public List<Delavci> createServiceWorkerFromServiceTemplate(MarinaProxy marinaProxy, Long idServiceTemplate, Long idStoritve, boolean insert) {
		List<NndelavcTemplate> serviceWorkerTemplates = serviceWorkerTemplateEJB.getAllServiceWorkerTemplatesByIdServiceTemplate(idServiceTemplate);
		List<Delavci> workers = new ArrayList<>(serviceWorkerTemplates.size());
		for(NndelavcTemplate serviceWorkerTemplate : serviceWorkerTemplates) {
			Delavci worker = createServiceWorkerFromServiceWorkerTemplate(marinaProxy, serviceWorkerTemplate, idStoritve, insert);
			workers.add(worker);
		}
		return workers;
	}
	
	private Delavci createServiceWorkerFromServiceWorkerTemplate(MarinaProxy marinaProxy, NndelavcTemplate serviceWorkerTemplate, Long idStoritve, boolean insert) {
		Delavci serviceWorker = new Delavci();
		// The service id is set before the template values are filled in.
		serviceWorker.setIdStoritve(idStoritve);
		serviceWorkerTemplateEJB.fillServiceWorkerValuesFromTemplate(serviceWorker, serviceWorkerTemplate);
		if(insert) {
			insertDelavci(marinaProxy, serviceWorker);
		}
		return serviceWorker;
	}
	
	@Override
	public void insertWorkerTaskStatus(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus) {
		setDefaultWorkerTaskStatusValues(marinaProxy, workerTaskStatus);
		utilsEJB.insertEntity(marinaProxy, workerTaskStatus);
	}
	
	/**
	 * A blank active value becomes YES, so a new status is active unless the caller sets
	 * otherwise.
	 */
	private void setDefaultWorkerTaskStatusValues(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus) {
		if(StringUtils.isBlank(workerTaskStatus.getActive())) {
			workerTaskStatus.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateWorkerTaskStatus(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus) {
		utilsEJB.updateEntity(marinaProxy, workerTaskStatus);
	}
	
	/**
	 * Validates the description, then isNewEntry picks insert or update.
	 */
	@Override
	public void checkAndInsertOrUpdateWorkerTaskStatus(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus) throws CheckException {
		checkWorkerTaskStatus(marinaProxy, workerTaskStatus);
		if(workerTaskStatus.isNewEntry()) {
			insertWorkerTaskStatus(marinaProxy, workerTaskStatus);
		} else {
			updateWorkerTaskStatus(marinaProxy, workerTaskStatus);
		}
	}

	private void checkWorkerTaskStatus(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus) throws CheckException {
		if(StringUtils.isBlank(workerTaskStatus.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	/**
	 * Count variant of the status search with the same filter conditions and no ORDER BY.
	 */
	@Override
	public Long getWorkerTaskStatusFilterResultsCount(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatusFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForWorkerTaskStatus(workerTaskStatusFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWorkerTaskStatus(marinaProxy, Long.class, workerTaskStatusFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<WorkerTaskStatus> getWorkerTaskStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, WorkerTaskStatus workerTaskStatusFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getWorkerTaskStatusSortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = new StringBuilder().append(createQueryStringWithoutSortConditionForWorkerTaskStatus(workerTaskStatusFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<WorkerTaskStatus> query = setParametersAndReturnQueryForWorkerTaskStatus(marinaProxy, WorkerTaskStatus.class, workerTaskStatusFilterData, queryIdStr);
		// Same paging rule as the task search: only -1/-1 returns everything.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * The description filter is a case-insensitive prefix match; the active filter narrows to 'Y'
	 * only when active reads true, and any other value returns statuses of both kinds.
	 */
	private String createQueryStringWithoutSortConditionForWorkerTaskStatus(WorkerTaskStatus workerTaskStatusFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(S) FROM WorkerTaskStatus S ");
		}else {
			queryBuilder.append("SELECT S FROM WorkerTaskStatus S ");
		}
		queryBuilder.append("WHERE S.idWorkerTaskStatus IS NOT NULL ");
		if(StringUtils.isNotBlank(workerTaskStatusFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(S.description) LIKE :description ");
		}
		if(StringUtils.getBoolFromEngStr(workerTaskStatusFilterData.getActive())) {
			queryBuilder.append("AND S.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Only the description needs binding, since the active condition uses a literal.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWorkerTaskStatus(MarinaProxy marinaProxy, Class<T> targetClass, WorkerTaskStatus workerTaskStatusFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(workerTaskStatusFilterData.getDescription())) {
			// Trims and upper-cases with the proxy locale and appends %, so "ope" becomes "OPE%"
			// to compare with UPPER(S.description).
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), workerTaskStatusFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	/**
	 * Without caller sort states the list is sorted by description with flag true;
	 * idWorkerTaskStatus is passed to QueryUtils.createSortCriteria with either map.
	 */
	private String getWorkerTaskStatusSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idWorkerTaskStatus", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idWorkerTaskStatus", propertiesSortStates);
		}
	}

}
