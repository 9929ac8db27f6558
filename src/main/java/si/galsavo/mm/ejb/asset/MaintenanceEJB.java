/*
 * Manages maintenance tasks, their types and their statuses in a stateless session bean. It
 * validates and stores tasks, generates series of periodic tasks, and builds filtered, sorted and
 * paged JPQL queries over the task view and the type and status tables. Writes go through the
 * injected utilities bean, while the entity manager runs the dynamic and named queries. Each task
 * of a periodic series is linked to one shared period record by its own detail row, and editing
 * one task can shift the dates and copy the status of every other task in the series. Inserting a
 * task whose checklist carries a service code also creates a service owned by the company customer
 * and links it to the task.
 */
package si.galsavo.mm.ejb.asset;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.worker.WorkerTaskEJBLocal;
import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MaintenanceStatus;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.MaintenanceTaskPeriodDetail;
import si.galsavo.mm.entities.MaintenanceType;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Container-managed stateless bean, exposed both through MaintenanceEJBLocal and as a no-interface
 * local view. Its fields hold only injected references, so all working data arrives through the
 * MarinaProxy and entity arguments of each call.
 */
@Stateless
@LocalBean
public class MaintenanceEJB implements MaintenanceEJBLocal {
	
	/**
	 * Used directly only for reading: the dynamic filter queries and the named queries. Inserts
	 * and updates go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Performs entity inserts, updates and lookups by id. It also supplies the database's current
	 * date and time, used for completion stamps and default dates.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Supplies the worker rows whose hours are summed per task when a worker code filter is set.
	 */
	@EJB
	private WorkerTaskEJBLocal serviceWorkerEJB;
	/**
	 * Resolves the company customer id that the checklist service check and the created services
	 * depend on.
	 */
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * Fills defaults on, builds the comment for, and inserts the service created for a checklist
	 * task.
	 */
	@EJB
	private ServicesEJBLocal servicesEJB;
	
	
	/**
	 * Defaults are applied first, so the completed-status test below runs after an empty status
	 * has been given the OPEN code. A task inserted already completed gets its completion user and
	 * time before it is written.
	 */
	@Override
	public void insertMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) {
		setDefaultMaintenanceTaskValues(marinaProxy, maintenanceTask);
		if (maintenanceTask.getMaintenanceStatus().isCompleted()) {
			setDateAndUserCompleted(marinaProxy, maintenanceTask);
		}
		utilsEJB.insertEntity(marinaProxy, maintenanceTask);
	}
	
	/**
	 * Stamps the current proxy user and the database's current time, not the application server
	 * clock.
	 */
	private void setDateAndUserCompleted(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) {
		maintenanceTask.setUserCompleted(marinaProxy.getUser());
		maintenanceTask.setDateCompleted(utilsEJB.getCurrentDBLocalDateTime());
	}
	
	/**
	 * Stamps completion only on a move into a completed status: the stored row must exist and not
	 * be completed, while the incoming task is completed. Saving an already completed task again
	 * keeps its first stamp. A task with no stored view row is updated without a stamp.
	 */
	@Override
	public void updateMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) {
		// The view row gives the stored status as it was before this update is written.
		VMaintenanceTask originalMaintenanceTask = utilsEJB.findEntity(VMaintenanceTask.class, maintenanceTask.getIdMaintenanceTask());
		if (Objects.nonNull(originalMaintenanceTask) && !originalMaintenanceTask.getMaintenanceStatus().isCompleted() && maintenanceTask.getMaintenanceStatus().isCompleted()) {
			setDateAndUserCompleted(marinaProxy, maintenanceTask);
		}
		utilsEJB.updateEntity(marinaProxy, maintenanceTask);
	}
	
	/**
	 * Fills only empty fields, so a location or status chosen by the caller is kept. A task
	 * without a status starts as OPEN.
	 */
	@Override
	public void setDefaultMaintenanceTaskValues(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) {
		if (Objects.isNull(maintenanceTask.getNnlocationId())) {
			maintenanceTask.setNnlocationId(marinaProxy.getLocationId());
		}
		if (Objects.isNull(maintenanceTask.getIdStatus())) {
			maintenanceTask.setIdStatus(MaintenanceStatus.Status.OPEN.getCode());
		}
	}
	
	/**
	 * Does nothing when no task has the given id, because the private overload returns on null.
	 */
	@Override
	public void markMaintenanceTaskAsDeleted(MarinaProxy marinaProxy, Long idMaintenanceTask) {
		MaintenanceTask maintenanceTask = utilsEJB.findEntity(MaintenanceTask.class, idMaintenanceTask);
		markMaintenanceTaskAsDeleted(marinaProxy, maintenanceTask);
	}
	
	/**
	 * Deletion is a status change written through updateMaintenanceTask, so the row itself stays
	 * in the table. Null tasks and tasks already in the deleted status are skipped, so repeated
	 * calls cause no further writes.
	 */
	private void markMaintenanceTaskAsDeleted(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) {
		if (Objects.isNull(maintenanceTask) || maintenanceTask.getMaintenanceStatus().isDeleted()) {
			return;
		}
		maintenanceTask.setIdStatus(MaintenanceStatus.Status.DELETED.getCode());
		updateMaintenanceTask(marinaProxy, maintenanceTask);
	}
	
	/**
	 * Walks every task that the period detail query links to the given task's series, and marks
	 * each one deleted individually through the same null and already-deleted guard.
	 */
	@Override
	public void markAllPeriodicMaintenanceTasksAsDeleted(MarinaProxy marinaProxy, Long idMaintenanceTask) {
		List<MaintenanceTask> periodicMaintenanceTasks = getAllPeriodicMaintenanceTasksByIdMaintenanceTask(idMaintenanceTask);
		for(MaintenanceTask task : periodicMaintenanceTasks) {
			markMaintenanceTaskAsDeleted(marinaProxy, task);
		}
	}

	
	/**
	 * Validation runs before any write for this task. New entries are inserted and may get a
	 * linked service. Existing entries are updated; when they belong to a series and the caller
	 * asked for it, their date shift and status are then copied to the rest of the series.
	 */
	@Override
	public void checkAndInsertOrUpdateMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) throws CheckException {
		checkMaintenanceTask(marinaProxy, maintenanceTask);
		if (maintenanceTask.isNewEntry()) {
			insertMaintenanceTask(marinaProxy, maintenanceTask);
			doActionsAfterMaintenanceTaskInsert(marinaProxy, maintenanceTask);
		} else {
			updateMaintenanceTask(marinaProxy, maintenanceTask);
			// The sibling update needs both a period detail row for this task and the
			// update-periodic flag read as true.
			if (isMaintenanceTaskPeriodic(maintenanceTask)&& Utils.getPrimitiveFromBoolean(maintenanceTask.getUpdatePeriodicTasks())) {
				updateAllPeriodicMaintenanceTasksFromTask(marinaProxy, maintenanceTask);
			}
		}
	}
	
	/**
	 * Both lookups happen before any check. The type must exist, because the asset and checklist
	 * rules below read its main type. Checks stop at the first failure with a translated message
	 * naming the field, in this order: type, start, end, status, asset, checklist, then the
	 * company customer.
	 */
	private void checkMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) throws CheckException {
		MaintenanceType maintenanceType = utilsEJB.findEntity(MaintenanceType.class, maintenanceTask.getIdType());
		Checklist checklist = utilsEJB.findEntity(Checklist.class, maintenanceTask.getIdChecklist());
		if (Objects.isNull(maintenanceType)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (Objects.isNull(maintenanceTask.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(maintenanceTask.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if (Objects.isNull(maintenanceTask.getIdStatus())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
		if (Objects.isNull(maintenanceTask.getIdAsset()) && maintenanceType.getMainType().isAsset()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ASSET_NS")));
		}
		if (Objects.isNull(maintenanceTask.getIdChecklist()) && maintenanceType.getMainType().isChecklist()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CHECKLIST_NS")));
		}
		// A checklist with a service code produces a service owned by the company customer after
		// insert, so that customer must be set up before the task is accepted.
		if (Objects.nonNull(checklist) && StringUtils.isNotBlank(checklist.getServiceCode()) && Objects.isNull(kupciEJB.getCompanyId(marinaProxy))) {
			throw new CheckException(marinaProxy.getTranslation("DEFAULT_CUSTOMER_IS_NOT_SETUP"));
		}
	}
	
	/**
	 * Runs only after an insert, and only when a checklist is set and no service is linked yet, so
	 * a caller that already supplied a service id does not get a second service.
	 */
	private void doActionsAfterMaintenanceTaskInsert(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) {
		if (Objects.nonNull(maintenanceTask.getIdChecklist()) && Objects.isNull(maintenanceTask.getIdStoritve())) {
			Checklist checklist = utilsEJB.findEntity(Checklist.class, maintenanceTask.getIdChecklist());
			if (Objects.nonNull(checklist) && StringUtils.isNotBlank(checklist.getServiceCode())) {
				MStoritve service = createServiceFromMaintenanceTaskAndChecklist(marinaProxy, maintenanceTask, checklist);
				// The new service's id is set on the task object after the task itself has been
				// inserted.
				maintenanceTask.setIdStoritve(service.getIdStoritve());
			}
		}
	}
	
	/**
	 * The service copies the checklist's service code and the task's start and end, converted to
	 * Date; its owner is the company customer that checkMaintenanceTask required. Defaults are
	 * applied before the comment is built, so the comment sees a service with its default values
	 * filled in.
	 */
	private MStoritve createServiceFromMaintenanceTaskAndChecklist(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask, Checklist checklist) {
		MStoritve service = new MStoritve();
		service.setStoritev(checklist.getServiceCode());
		service.setIdLastnika(kupciEJB.getCompanyId(marinaProxy));
		service.setDatumOd(DateUtils.convertLocalDateTimeToDate(maintenanceTask.getDateFrom()));
		service.setDatumDo(DateUtils.convertLocalDateTimeToDate(maintenanceTask.getDateTo()));
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
		service.setKomentar(servicesEJB.createServiceComment(marinaProxy, service));
		servicesEJB.insertMStoritve(marinaProxy, service);
		return service;
	}
	
	/**
	 * Shifts every other task of the series by how far the edited task's start and end moved
	 * compared with the stored view row, and copies its status. Example: the view holds
	 * 09:00–11:00 and the edit sets 10:30–12:00. Each sibling's start then moves by 1h30m and its
	 * end by 1h, so a sibling at 09:00–11:00 a week later becomes 10:30–12:00 that week. Nothing
	 * happens if the view row is not found.
	 */
	private void updateAllPeriodicMaintenanceTasksFromTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) {
		VMaintenanceTask maintenanceTaskView = utilsEJB.findEntity(VMaintenanceTask.class, maintenanceTask.getIdMaintenanceTask());
		if (Objects.isNull(maintenanceTaskView)) {
			return;
		}
		List<MaintenanceTask> periodicMaintenanceTasks = getAllPeriodicMaintenanceTasksByIdMaintenanceTask(maintenanceTask.getIdMaintenanceTask());
		Duration dateFromDurationChange = getDurationBetweenTwoDateTimes(maintenanceTaskView.getDateFrom(), maintenanceTask.getDateFrom());
		Duration dateToDurationChange = getDurationBetweenTwoDateTimes(maintenanceTaskView.getDateTo(), maintenanceTask.getDateTo());
		for (MaintenanceTask task : periodicMaintenanceTasks) {
			// The series list also contains the edited task, which the caller has already saved.
			if (NumberUtils.isEqualTo(task.getIdMaintenanceTask(), maintenanceTask.getIdMaintenanceTask())) { //don't update the original task
				continue;
			}
			// A sibling with no date takes the edited task's date unchanged, since there is
			// nothing to shift.
			task.setDateFrom(Objects.nonNull(task.getDateFrom()) ? task.getDateFrom().plus(dateFromDurationChange) : maintenanceTask.getDateFrom());
			task.setDateTo(Objects.nonNull(task.getDateTo()) ? task.getDateTo().plus(dateToDurationChange) : maintenanceTask.getDateTo());
			// Each sibling goes through updateMaintenanceTask, so a sibling moving into a
			// completed status gets its own completion stamp.
			task.setIdStatus(maintenanceTask.getIdStatus());
			updateMaintenanceTask(marinaProxy, task);
		}
	}
	
	/**
	 * Returns the signed difference from the first time to the second, negative when the time
	 * moved earlier. A null on either side yields zero, which leaves the matching sibling dates
	 * where they are.
	 */
	private Duration getDurationBetweenTwoDateTimes(LocalDateTime dateTime1, LocalDateTime dateTime2) {
		if (Objects.nonNull(dateTime1) && Objects.nonNull(dateTime2)) {
			return Duration.between(dateTime1, dateTime2);
		}
		return Duration.ZERO;
	}	
	
	/**
	 * Creates one period record from the start date to the period end date. It then copies the
	 * parameter task once per frequency step; each copy is validated, inserted and linked to the
	 * period by a detail row. Example, weekly, start Monday 09:00, period end three weeks later on
	 * a Monday: copies start on the first three Mondays. The fourth would fall on the end date and
	 * is not created, because the loop needs a start strictly before midnight of that date.
	 */
	@Override
	public void checkAndInsertPeriodicMaintenanceTasks(MarinaProxy marinaProxy, MaintenanceTask maintenanceTaskParameter) throws CheckException {
		checkPeriodicMaintenanceTask(marinaProxy, maintenanceTaskParameter);
		LocalDateTime maintenanceTaskDateFrom = maintenanceTaskParameter.getDateFrom();
		LocalDateTime maintenanceTaskDateTo = maintenanceTaskParameter.getDateTo();
		// The period end is a date. Taking its start of day excludes any copy that would start on
		// the end date itself.
		LocalDateTime periodDateTo = maintenanceTaskParameter.getPeriodDateTo().atStartOfDay();
		// The frequency code is resolved once and reused for the period record and for every
		// increment.
		MaintenanceTaskPeriod.FrequencyType frequencyType = MaintenanceTaskPeriod.FrequencyType.fromCode(maintenanceTaskParameter.getFrequency());
		MaintenanceTaskPeriod maintenanceTaskPeriod = createAndInsertMaintenanceTaskPeriod(marinaProxy, maintenanceTaskDateFrom.toLocalDate(), 
																						   periodDateTo.toLocalDate(), frequencyType);
		// Start and end each advance by the same frequency step, but only the start is compared
		// with the period end.
		while (maintenanceTaskDateFrom.isBefore(periodDateTo)) {
			//create and insert maintenanceTask, maintenanceTaskPeriodDetail
			MaintenanceTask maintenanceTask = new MaintenanceTask(maintenanceTaskParameter);
			maintenanceTask.setDateFrom(maintenanceTaskDateFrom);
			maintenanceTask.setDateTo(maintenanceTaskDateTo);
			// Each copy goes through the full task check. A copy that fails raises CheckException
			// and stops the loop; this method does not remove the tasks and details inserted in
			// earlier passes.
			checkAndInsertMaintenanceTaskAndPeriodDetail(marinaProxy, maintenanceTask, maintenanceTaskPeriod.getIdMaintenanceTaskPeriod());
			//increment date
			maintenanceTaskDateFrom = incrementDateTimeByFrequencyType(maintenanceTaskDateFrom, frequencyType);
			maintenanceTaskDateTo = incrementDateTimeByFrequencyType(maintenanceTaskDateTo, frequencyType);
		}
	}
	
	/**
	 * The period stores only dates and the frequency code; the time of day stays on the individual
	 * tasks.
	 */
	private MaintenanceTaskPeriod createAndInsertMaintenanceTaskPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, MaintenanceTaskPeriod.FrequencyType frequencyType) {
		MaintenanceTaskPeriod maintenanceTaskPeriod = new MaintenanceTaskPeriod();
		maintenanceTaskPeriod.setDateFrom(dateFrom);
		maintenanceTaskPeriod.setDateTo(dateTo);
		maintenanceTaskPeriod.setFrequency(frequencyType.getCode());
		utilsEJB.insertEntity(marinaProxy, maintenanceTaskPeriod);
		return maintenanceTaskPeriod;
	}
	
	/**
	 * The task is inserted first because the detail row needs its id, which is read after the
	 * insert.
	 */
	private void checkAndInsertMaintenanceTaskAndPeriodDetail(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask, Long idMaintenanceTaskPeriod) throws CheckException {
		checkAndInsertOrUpdateMaintenanceTask(marinaProxy, maintenanceTask);
		createAndInsertMaintenanceTaskPeriodDetail(marinaProxy, idMaintenanceTaskPeriod, maintenanceTask.getIdMaintenanceTask());
	}
	
	private MaintenanceTaskPeriodDetail createAndInsertMaintenanceTaskPeriodDetail(MarinaProxy marinaProxy, Long idMaintenanceTaskPeriod, Long idMaintenanceTask) {
		MaintenanceTaskPeriodDetail detail = new MaintenanceTaskPeriodDetail(idMaintenanceTaskPeriod, idMaintenanceTask);
		utilsEJB.insertEntity(marinaProxy, detail);
		return detail;
	}
	
	/**
	 * Steps by calendar units through LocalDateTime. A monthly step from the 31st lands on the
	 * last day of a shorter month, and the half-yearly step adds six months.
	 */
	private LocalDateTime incrementDateTimeByFrequencyType(LocalDateTime dateTime, MaintenanceTaskPeriod.FrequencyType frequencyType) {
		switch(frequencyType) {
			case DAILY: return dateTime.plusDays(1L);
			case WEEKLY: return dateTime.plusWeeks(1L);
			case MONTHLY: return dateTime.plusMonths(1L);
			case HALF_YEARLY: return dateTime.plusMonths(6L);
			case YEARLY: return dateTime.plusYears(1L);
			default: return null;
		}
	}
	
	/**
	 * Only frequency, start and period end are required here. The end time, type, status and the
	 * rest are checked for each copy by checkMaintenanceTask inside the loop.
	 */
	private void checkPeriodicMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTaskParameter) throws CheckException {
		if (Objects.isNull(maintenanceTaskParameter.getFrequency())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FREQUENCY_NS")));
		}
		if (Objects.isNull(maintenanceTaskParameter.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(maintenanceTaskParameter.getPeriodDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PERIOD_DATE_TO")));
		}
	}
	
	
	/**
	 * Uses the same WHERE clause and bindings as the result list but selects COUNT, so the total
	 * matches the rows the list can page through.
	 */
	@Override
	public Long getMaintenanceTaskFilterResultsCount(MarinaProxy marinaProxy, VMaintenanceTask maintenanceTaskFilterData) {
		//napravi pogoj
		String queryStr = createQueryStringWithoutSortConditionForMaintenanceTask(
				maintenanceTaskFilterData, true);
		//pripni parametre na pogoj
		TypedQuery<Long> query = setParametersAndReturnQueryForMaintenanceTask(
				marinaProxy, Long.class, maintenanceTaskFilterData, queryStr);
		//vrni rezultate
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Builds the filter query with the sort clause appended, pages it, then adds computed worker
	 * hours to the rows. Passing -1 as both startIndex and count returns every matching row; any
	 * other pair is used as first row and maximum row count.
	 */
	@Override
	public List<VMaintenanceTask> getMaintenanceTaskFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			 													 VMaintenanceTask maintenanceTaskFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		//napravi sortCriteria
		String sortCriteria = getMaintenanceTaskSortCriteria(marinaProxy, "M", propSortStates);
		//napravi pogoj
		String queryIdStr = createQueryStringWithoutSortConditionForMaintenanceTask(
				maintenanceTaskFilterData, false) + sortCriteria;;
		//pripni parametre na pogoj
		TypedQuery<VMaintenanceTask> query = setParametersAndReturnQueryForMaintenanceTask(
				marinaProxy, VMaintenanceTask.class, maintenanceTaskFilterData, queryIdStr);
		//vrni rezultate
		List<VMaintenanceTask> resultList = null;
		if(startIndex == -1 && count == -1) {
			//vrni rezultate
			resultList = query.getResultList();
		} else {
			//nastavi first & max result in vrni rezultate
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		} 
		//dodaj izracunane vrednosti na result-liste
		setCalculatedValuesToMaintenanceTaskResultList(marinaProxy, maintenanceTaskFilterData, resultList);
		return resultList;
	}
	
	/**
	 * Worker hours are computed only when the filter names a worker code, since each sum belongs
	 * to that one worker.
	 */
	private void setCalculatedValuesToMaintenanceTaskResultList(MarinaProxy marinaProxy, VMaintenanceTask maintenanceTaskFilterData, List<VMaintenanceTask> resultList) {
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getWorkerCode())) {
			setWorkerHoursSumToMaintenanceTaskResultList(marinaProxy, maintenanceTaskFilterData, resultList);
		}
	}
	
	/**
	 * Collects the page's work order ids and loads all worker rows for them and the worker code in
	 * one call. For each task it sums the hours of rows with the same work order id and the same
	 * trimmed worker code, counting null hours as zero. Example: rows with 2.5 and null hours for
	 * a task's work order give 2.5. Nothing is set when no row on the page has a work order id.
	 */
	private void setWorkerHoursSumToMaintenanceTaskResultList(MarinaProxy marinaProxy, VMaintenanceTask maintenanceTaskFilterData, List<VMaintenanceTask> resultList) {
		List<Long> idDnList = resultList.stream().filter(mt -> Objects.nonNull(mt.getIdDn())).map(mt -> mt.getIdDn()).collect(Collectors.toList());
		if (Utils.isNotNullOrEmpty(idDnList)) {
			//preberi vse ustrezne delavce 
			VDelavci workersFilterData = new VDelavci();
			workersFilterData.setIdDnList(idDnList);
			workersFilterData.setSifra(maintenanceTaskFilterData.getWorkerCode());
			// -1, -1 asks for the full unpaged worker result, and no sort states are passed.
			List<VDelavci> workers = serviceWorkerEJB.getDelavciFilterResultList(marinaProxy, -1, -1, workersFilterData, null);
			for (VMaintenanceTask maintenanceTask : resultList) {
				//definiraj prediakta
				Predicate<VDelavci> maintenanceWorkOrderPredicate = d -> NumberUtils.isEqualTo(d.getIdDn(), maintenanceTask.getIdDn());
				// The worker code is compared again because the loaded rows are matched to each
				// task in memory.
				Predicate<VDelavci> maintenanceWorkerPredicate = d -> StringUtils.areTrimmedStrEql(d.getSifra(), maintenanceTaskFilterData.getWorkerCode());
				//stream in filter workers
				List<VDelavci> maintenanceWorkers = workers.stream().filter(maintenanceWorkOrderPredicate.and(maintenanceWorkerPredicate)).collect(Collectors.toList());
				//stream in map to BigDecimal in reduce to sum
				BigDecimal hoursSum = maintenanceWorkers.stream().map(d -> NumberUtils.zeroIfNull(d.getSteviloUr())).reduce(BigDecimal.ZERO, BigDecimal::add);
				//set hours sum
				maintenanceTask.setWorkerHoursSum(hoursSum);
			}
		}
	}
	
	/**
	 * Starts with a condition every row with an id satisfies, so each optional filter can be
	 * appended with AND. Each named parameter added here must be bound under the same condition in
	 * setParametersAndReturnQueryForMaintenanceTask. The lift-code-present and active-status
	 * conditions use no parameter. The count flag changes only the SELECT part, so count and list
	 * share one WHERE clause.
	 */
	private String createQueryStringWithoutSortConditionForMaintenanceTask(VMaintenanceTask maintenanceTaskFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM VMaintenanceTask M ");
		} else {
			queryBuilder.append("SELECT M FROM VMaintenanceTask M ");
		}
		queryBuilder.append("WHERE M.idMaintenanceTask IS NOT NULL ");
		if (Objects.nonNull(maintenanceTaskFilterData.getNnlocationId())) {
			queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdAsset())) {
			queryBuilder.append("AND M.idAsset = :idAsset ");
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdChecklist())) {
			queryBuilder.append("AND M.idChecklist = :idChecklist ");
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdType())) {
			queryBuilder.append("AND M.idType = :idType ");
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdStatus())) {
			queryBuilder.append("AND M.idStatus = :idStatus ");
		}
		if (Utils.isNotNullOrEmpty(maintenanceTaskFilterData.getIdStatusExcludeList())) {
			queryBuilder.append("AND M.idStatus NOT IN :idStatusExcludeList ");
		}
		// The manager column follows the filter's main type: asset manager for asset types,
		// checklist manager for checklist types, and no manager condition otherwise.
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getManager())) {
			if (maintenanceTaskFilterData.getMainType().isAsset()) {
				queryBuilder.append("AND M.assetManager = :manager ");
			} else if (maintenanceTaskFilterData.getMainType().isChecklist()) {
				queryBuilder.append("AND M.checklistManager = :manager ");
			}
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getAssetName())) {
			queryBuilder.append("AND UPPER(M.assetName) LIKE :assetName ");
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getChecklistName())) {
			queryBuilder.append("AND UPPER(M.checklistName) LIKE :checklistName ");
		}
		// Overlap test: a task matches a date window when it ends after the window opens and
		// starts before it closes. Example: for a window of 08:00–12:00, a task of 07:00–09:00
		// matches, while one of 12:00–13:00 does not, because its start is not before 12:00.
		if (Objects.nonNull(maintenanceTaskFilterData.getDateFromFilter())) {
			queryBuilder.append("AND M.dateTo > :dateFromFilter ");
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getDateToFilter())) {
			queryBuilder.append("AND M.dateFrom < :dateToFilter ");
		}
		// Only requires that a lift code exists; a specific code is matched by the next condition.
		if (Utils.getPrimitiveFromBoolean(maintenanceTaskFilterData.getAssetLiftCodePresent())) {
			queryBuilder.append("AND M.assetLiftCode IS NOT NULL ");
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getAssetLiftCode())) {
			queryBuilder.append("AND M.assetLiftCode = :assetLiftCode ");
		}
		// Asset tasks reach workers through the services of their work order, checklist tasks
		// through their own service id. The path chosen again follows the filter's main type.
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getWorkerCode())) {
			if (maintenanceTaskFilterData.getMainType().isAsset()) {
				queryBuilder.append("AND M.idDn IN (SELECT S.idDn FROM MStoritve S, Delavci D WHERE S.idStoritve = D.idStoritve AND D.sifra = :workerCode) ");
			} else if (maintenanceTaskFilterData.getMainType().isChecklist()) {
				queryBuilder.append("AND M.idStoritve IN (SELECT D.idStoritve FROM Delavci D WHERE D.sifra = :workerCode) ");
			}
		}
		// Keeps only statuses whose id is above zero.
		if (Utils.getPrimitiveFromBoolean(maintenanceTaskFilterData.getActiveStatus())) {
			queryBuilder.append("AND M.idStatus > 0 ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Creates the typed query from the built string and binds each filter value under the same
	 * condition that added its placeholder, so this binder and the builder must change together.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMaintenanceTask(MarinaProxy marinaProxy, Class<T> targetClass, VMaintenanceTask maintenanceTaskFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(maintenanceTaskFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", maintenanceTaskFilterData.getNnlocationId());
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdAsset())) {
			query.setParameter("idAsset", maintenanceTaskFilterData.getIdAsset());
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdChecklist())) {
			query.setParameter("idChecklist", maintenanceTaskFilterData.getIdChecklist());
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdType())) {
			query.setParameter("idType", maintenanceTaskFilterData.getIdType());
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getIdStatus())) {
			query.setParameter("idStatus", maintenanceTaskFilterData.getIdStatus());
		}
		if (Utils.isNotNullOrEmpty(maintenanceTaskFilterData.getIdStatusExcludeList())) {
			query.setParameter("idStatusExcludeList", maintenanceTaskFilterData.getIdStatusExcludeList());
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getManager())) {
			query.setParameter("manager", maintenanceTaskFilterData.getManager());
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getAssetName())) {
			// Name filters match anywhere in the text. The value is trimmed, upper-cased with the
			// caller's locale and wrapped in % on both sides, which matches the UPPER applied to
			// the column.
			query.setParameter("assetName", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
						  maintenanceTaskFilterData.getAssetName()) + "%");
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getChecklistName())) {
			query.setParameter("checklistName", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
					maintenanceTaskFilterData.getChecklistName()) + "%");
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", maintenanceTaskFilterData.getDateFromFilter());
		}
		if (Objects.nonNull(maintenanceTaskFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", maintenanceTaskFilterData.getDateToFilter());
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getAssetLiftCode())) {
			query.setParameter("assetLiftCode", maintenanceTaskFilterData.getAssetLiftCode());
		}
		if (StringUtils.isNotBlank(maintenanceTaskFilterData.getWorkerCode())) {
			query.setParameter("workerCode", maintenanceTaskFilterData.getWorkerCode());
		}
		return query;
	}

	/**
	 * Without caller sort states, tasks are sorted by dateFrom with sort state false. In both
	 * cases idMaintenanceTask and the entity alias are passed to QueryUtils.
	 */
	private String getMaintenanceTaskSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idMaintenanceTask", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idMaintenanceTask", propertiesSortStates);
		}
	}
	
	/**
	 * Returns the tasks linked through period detail rows to the same period as the given task.
	 */
	@Override
	public List<MaintenanceTask> getAllPeriodicMaintenanceTasksByIdMaintenanceTask(Long idMaintenanceTask) {
		TypedQuery<MaintenanceTask> query = em.createNamedQuery("MaintenanceTaskPeriodDetail.getAllTasksInPeriodByIdMaintenanecTask", MaintenanceTask.class);
		query.setParameter("idMaintenanceTask", idMaintenanceTask);
		return query.getResultList();
	}
	
	/**
	 * Falls back to HOUR when the type is missing or has a blank time unit.
	 */
	@Override
	public Najave.TimeUnit getMaintenancePlanningTimeUnit(Long idType) {
		MaintenanceType maintenanceType = utilsEJB.findEntity(MaintenanceType.class, idType);
		if (Objects.nonNull(maintenanceType) && StringUtils.isNotBlank(maintenanceType.getTimeUnit())) {
			return Najave.TimeUnit.fromCode(maintenanceType.getTimeUnit());
		}
		return Najave.TimeUnit.HOUR;
	}
	
	/**
	 * Defaults to 8:00 when the type or its work start is missing; the chosen text is parsed as a
	 * 24-hour time.
	 */
	@Override
	public LocalTime getMaintenancePlanningWorkTimeFrom(Long idType) {
		String workTimeFromString = "8:00";
		MaintenanceType maintenanceType = utilsEJB.findEntity(MaintenanceType.class, idType);
		if (Objects.nonNull(maintenanceType) && StringUtils.isNotBlank(maintenanceType.getWorkTimeFrom())) {
			workTimeFromString = maintenanceType.getWorkTimeFrom();
		}
		return DateUtils.getLocalTimeFrom24HourTimeString(workTimeFromString);
	}
	
	/**
	 * Works like the start time, with 16:00 as the default end of the working day.
	 */
	@Override
	public LocalTime getMaintenancePlanningWorkTimeTo(Long idType) {
		String workTimeToString = "16:00";
		MaintenanceType maintenanceType = utilsEJB.findEntity(MaintenanceType.class, idType);
		if (Objects.nonNull(maintenanceType) && StringUtils.isNotBlank(maintenanceType.getWorkTimeTo())) {
			workTimeToString = maintenanceType.getWorkTimeTo();
		}
		return DateUtils.getLocalTimeFrom24HourTimeString(workTimeToString);
	}
	
	/**
	 * The colors come straight from the view row's status color columns; marinaProxy is not used.
	 */
	@Override
	public ColorRGBData getColorDataForMaintenanceTask(MarinaProxy marinaProxy, VMaintenanceTask maintenanceTask) {
		return new ColorRGBData(
				maintenanceTask.getStatusColor(),
				maintenanceTask.getStatusTextColor());
	}
	
	/**
	 * Uses only the first task the query returns for the work order, and returns null when there
	 * is none.
	 */
	@Override
	public Long getMaintenanceTaskIdForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		TypedQuery<MaintenanceTask> query = em.createNamedQuery("MaintenanceTask.getAllByIdDn", MaintenanceTask.class);
		query.setParameter("idDn", idDn);
		MaintenanceTask maintenanceTask = QueryUtils.getFirstResultOrNull(query);
		return Objects.nonNull(maintenanceTask) ? maintenanceTask.getIdMaintenanceTask() : null;
	}
	
	/**
	 * Returns the first task linked to the service, or null when none is found.
	 */
	@Override
	public MaintenanceTask getMaintenanceTaskForService(Long idStoritve) {
		TypedQuery<MaintenanceTask> query = em.createNamedQuery("MaintenanceTask.getAllByIdStoritve", MaintenanceTask.class);
		query.setParameter("idStoritve", idStoritve);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * A task counts as periodic when at least one period detail row references it; a null count is
	 * treated as zero.
	 */
	@Override
	public boolean isMaintenanceTaskPeriodic(MaintenanceTask maintenanceTask) {
		TypedQuery<Long> query = em.createNamedQuery("MaintenanceTaskPeriodDetail.countAllByIdMaintenanceTask", Long.class);
		query.setParameter("idMaintenanceTask", maintenanceTask.getIdMaintenanceTask());
		if (NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the result with getSingleResultOrNull, so at most one period per task is expected.
	 */
	@Override
	public MaintenanceTaskPeriod getMaintenanceTaskPeriodForMaintenanceTask(Long idMaintenanceTask) {
		TypedQuery<MaintenanceTaskPeriod> query = em.createNamedQuery("MaintenanceTaskPeriod.getAllByIdMaintenanceTask", MaintenanceTaskPeriod.class);
		query.setParameter("idMaintenanceTask", idMaintenanceTask);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Links a service to an existing task through the normal update path, so the completion stamp
	 * rules still apply. An unknown id is ignored.
	 */
	@Override
	public void updateMaintenanceTaskWithService(MarinaProxy marinaProxy, Long idMaintenanceTask, Long idStoritve) {
		MaintenanceTask maintenanceTask = utilsEJB.findEntity(MaintenanceTask.class, idMaintenanceTask);
		if(Objects.nonNull(maintenanceTask)) {
			maintenanceTask.setIdStoritve(idStoritve);
			updateMaintenanceTask(marinaProxy, maintenanceTask);
		}
	}

	
	/**
	 * A new type becomes active when no active flag is given.
	 */
	@Override
	public void insertMaintenanceType(MarinaProxy marinaProxy, MaintenanceType maintenanceType) {
		setDefaultMaintenanceTypeValues(marinaProxy, maintenanceType);
		utilsEJB.insertEntity(marinaProxy, maintenanceType);
	}
	
	/**
	 * Only a blank flag is replaced; an explicit value is kept.
	 */
	private void setDefaultMaintenanceTypeValues(MarinaProxy marinaProxy, MaintenanceType maintenanceType) {
		if (StringUtils.isBlank(maintenanceType.getActive())) {
			maintenanceType.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateMaintenanceType(MarinaProxy marinaProxy, MaintenanceType maintenanceType) {
		utilsEJB.updateEntity(marinaProxy, maintenanceType);
	}
	
	
	/**
	 * Type, description and time unit must be filled before either an insert or an update.
	 */
	@Override
	public void checkAndInsertOrUpdateMaintenanceType(MarinaProxy marinaProxy, MaintenanceType maintenanceType) throws CheckException {
		checkMaintenanceType(marinaProxy, maintenanceType);
		if (maintenanceType.isNewEntry()) {
			insertMaintenanceType(marinaProxy, maintenanceType);
		} else {
			updateMaintenanceType(marinaProxy, maintenanceType);
		}
	}
	
	/**
	 * Checks stop at the first blank field and report it with a translated message.
	 */
	private void checkMaintenanceType(MarinaProxy marinaProxy, MaintenanceType maintenanceType) throws CheckException {
		if (StringUtils.isBlank(maintenanceType.getType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (StringUtils.isBlank(maintenanceType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if (StringUtils.isBlank(maintenanceType.getTimeUnit())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TIME_UNIT")));
		}
	}
	
	
	/**
	 * Follows the task filter's pattern: the count and the list share the WHERE clause built
	 * below.
	 */
	@Override
	public Long getMaintenanceTypeFilterResultsCount(MarinaProxy marinaProxy, MaintenanceType maintenanceTypeFilterData) {
		//napravi pogoj
		String queryStr = createQueryStringWithoutSortConditionForMaintenanceType(
				maintenanceTypeFilterData, true);
		//pripni parametre na pogoj
		TypedQuery<Long> query = setParametersAndReturnQueryForMaintenanceType(
				marinaProxy, Long.class, maintenanceTypeFilterData, queryStr);
		//vrni rezultate
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * -1 as both startIndex and count returns all rows; types get no computed values.
	 */
	@Override
	public List<MaintenanceType> getMaintenanceTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			 													 MaintenanceType maintenanceTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		//napravi sortCriteria
		String sortCriteria = getMaintenanceTypeSortCriteria(marinaProxy, "M", propSortStates);
		//napravi pogoj
		String queryIdStr = createQueryStringWithoutSortConditionForMaintenanceType(
				maintenanceTypeFilterData, false) + sortCriteria;;
		//pripni parametre na pogoj
		TypedQuery<MaintenanceType> query = setParametersAndReturnQueryForMaintenanceType(
				marinaProxy, MaintenanceType.class, maintenanceTypeFilterData, queryIdStr);
		//vrni rezultate
		if(startIndex == -1 && count == -1) {
			//vrni rezultate
			return query.getResultList();
		} else {
			//nastavi first & max result in vrni rezultate
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * The type code is matched exactly, the description by prefix.
	 */
	private String createQueryStringWithoutSortConditionForMaintenanceType(MaintenanceType maintenanceTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM MaintenanceType M ");
		} else {
			queryBuilder.append("SELECT M FROM MaintenanceType M ");
		}
		queryBuilder.append("WHERE M.idMaintenanceType IS NOT NULL ");
		if (StringUtils.isNotBlank(maintenanceTypeFilterData.getType())) {
			queryBuilder.append("AND M.type = :type ");
		}
		if (StringUtils.isNotBlank(maintenanceTypeFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(M.description) LIKE :description ");
		}
		// The active filter only narrows the result. When the filter's active string reads as
		// true, only 'Y' rows are kept; any other value adds no active condition, so inactive
		// types are not selected on their own.
		if (StringUtils.getBoolFromEngStr(maintenanceTypeFilterData.getActive())) {
			queryBuilder.append("AND M.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Only type and description need binding, because the active condition is a literal.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMaintenanceType(
			MarinaProxy marinaProxy, Class<T> targetClass,
			MaintenanceType maintenanceTypeFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(maintenanceTypeFilterData.getType())) {
			query.setParameter("type", maintenanceTypeFilterData.getType());
		}
		if (StringUtils.isNotBlank(maintenanceTypeFilterData.getDescription())) {
			// Unlike the task name filters, the description is matched as a prefix: only a
			// trailing % is added.
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), maintenanceTypeFilterData.getDescription()) + "%");
		}
		return query;
	}

	/**
	 * Without caller sort states, types are sorted by description with sort state true.
	 */
	private String getMaintenanceTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			//definiraj default hash-map
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			//napravi sortCriteria
			return QueryUtils.createSortCriteria(entityPrefix, "idMaintenanceType", defaultPropSortStates);
		} else {
			//napravi sortCriteria
			return QueryUtils.createSortCriteria(entityPrefix, "idMaintenanceType", propertiesSortStates);
		}
	}

	
	/**
	 * A new status becomes active when no active flag is given.
	 */
	@Override
	public void insertMaintenanceStatus(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus) {
		setDefaultMaintenanceStatusValues(marinaProxy, maintenanceStatus);
		utilsEJB.insertEntity(marinaProxy, maintenanceStatus);
	}
	
	private void setDefaultMaintenanceStatusValues(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus) {
		if (StringUtils.isBlank(maintenanceStatus.getActive())) {
			maintenanceStatus.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateMaintenanceStatus(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus) {
		utilsEJB.updateEntity(marinaProxy, maintenanceStatus);
	}
	
	/**
	 * A status only needs a description to be saved.
	 */
	@Override
	public void checkAndInsertOrUpdateMaintenanceStatus(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus) throws CheckException {
		checkMaintenanceStatus(marinaProxy, maintenanceStatus);
		if (maintenanceStatus.isNewEntry()) {
			insertMaintenanceStatus(marinaProxy, maintenanceStatus);
		} else {
			updateMaintenanceStatus(marinaProxy, maintenanceStatus);
		}
	}
	
	private void checkMaintenanceStatus(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus) throws CheckException {
		if (StringUtils.isBlank(maintenanceStatus.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	
	/**
	 * The count uses the same WHERE clause as the status list.
	 */
	@Override
	public Long getMaintenanceStatusFilterResultsCount(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatusFilterData) {
		//napravi pogoj
		String queryStr = createQueryStringWithoutSortConditionForMaintenanceStatus(
				maintenanceStatusFilterData, true);
		//pripni parametre na pogoj
		TypedQuery<Long> query = setParametersAndReturnQueryForMaintenanceStatus(
				marinaProxy, Long.class, maintenanceStatusFilterData, queryStr);
		//vrni rezultate
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * -1 as both startIndex and count returns all rows.
	 */
	@Override
	public List<MaintenanceStatus> getMaintenanceStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			 													 MaintenanceStatus maintenanceStatusFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		//napravi sortCriteria
		String sortCriteria = getMaintenanceStatusSortCriteria(marinaProxy, "M", propSortStates);
		//napravi pogoj
		String queryIdStr = createQueryStringWithoutSortConditionForMaintenanceStatus(
				maintenanceStatusFilterData, false) + sortCriteria;;
		//pripni parametre na pogoj
		TypedQuery<MaintenanceStatus> query = setParametersAndReturnQueryForMaintenanceStatus(
				marinaProxy, MaintenanceStatus.class, maintenanceStatusFilterData, queryIdStr);
		//vrni rezultate
		if(startIndex == -1 && count == -1) {
			//vrni rezultate
			return query.getResultList();
		} else {
			//nastavi first & max result in vrni rezultate
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * Filters by description prefix and, when the filter's active string reads as true, keeps
	 * active rows only.
	 */
	private String createQueryStringWithoutSortConditionForMaintenanceStatus(MaintenanceStatus maintenanceStatusFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM MaintenanceStatus M ");
		} else {
			queryBuilder.append("SELECT M FROM MaintenanceStatus M ");
		}
		queryBuilder.append("WHERE M.idMaintenanceStatus IS NOT NULL ");
		if (StringUtils.isNotBlank(maintenanceStatusFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(M.description) LIKE :description ");
		}
		if (StringUtils.getBoolFromEngStr(maintenanceStatusFilterData.getActive())) {
			queryBuilder.append("AND M.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds the description as trimmed text, upper-cased with the caller's locale, with a trailing
	 * %.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMaintenanceStatus(
			MarinaProxy marinaProxy, Class<T> targetClass,
			MaintenanceStatus maintenanceStatusFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(maintenanceStatusFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), maintenanceStatusFilterData.getDescription()) + "%");
		}
		return query;
	}

	/**
	 * Without caller sort states, statuses are sorted by description with sort state true.
	 */
	private String getMaintenanceStatusSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			//definiraj default hash-map
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			//napravi sortCriteria
			return QueryUtils.createSortCriteria(entityPrefix, "idMaintenanceStatus", defaultPropSortStates);
		} else {
			//napravi sortCriteria
			return QueryUtils.createSortCriteria(entityPrefix, "idMaintenanceStatus", propertiesSortStates);
		}
	}


	/**
	 * Returns the start date of the first task found for the work order and asset, or the
	 * database's current date when there is none.
	 */
	@Override
	public LocalDate getMaintenanceDateFromDnAndAsset(Long idDn, Long idAsset) {
		LocalDate maintenanceDate = utilsEJB.getCurrentDBLocalDate();
		List<MaintenanceTask> tasks = em.createNamedQuery("MaintenanceTask.getAllByIdDnAndIdAsset", MaintenanceTask.class)
		        .setParameter("idDn", idDn).setParameter("idAsset", idAsset).getResultList();
		// only the first task's date is used
		for (MaintenanceTask task : tasks) {
			// The loop ends after its first pass, so later tasks from the query never change the
			// result.
			maintenanceDate = task.getDateFrom().toLocalDate();
			break;
		}
		return maintenanceDate;
	}

}
