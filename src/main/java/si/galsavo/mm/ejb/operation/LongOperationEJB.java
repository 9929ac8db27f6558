/*
 * Records long-running operations and their per-item detail rows, and answers filtered, paged
 * queries over them. A caller starts an operation, which creates its type row if missing and
 * inserts the operation as in progress. As work proceeds the caller bumps its execution counter
 * and writes detail rows, then stops it; at that point the status becomes ERROR if any detail row
 * has error status and SUCCESS otherwise. The public InNewTransaction methods run in their own
 * container transaction, so each step commits on its own. Start, stop and some increments push the
 * operation to the calling user, unless the proxy is null or its user is SYSTEM.
 */
package si.galsavo.mm.ejb.operation;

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

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class LongOperationEJB implements LongOperationEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private BroadcastEJBLocal broadcastEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public void insertLongOperation(MarinaProxy marinaProxy, LongOperation longOperation) {
		// Defaults only fill dateStarted and status when they are null, so a caller that sets them
		// keeps its own values.
		setDefaultLongOperationValues(marinaProxy, longOperation);
		longOperation.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		// The creation time comes from the same utilsEJB call that gives the start and end dates,
		// so all three timestamps share one time source.
		longOperation.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, longOperation);
	}

	private void setDefaultLongOperationValues(MarinaProxy marinaProxy, LongOperation longOperation) {
		if (Objects.isNull(longOperation.getDateStarted())) {
			longOperation.setDateStarted(utilsEJB.getCurrentDBLocalDateTime());
		}
		if (Objects.isNull(longOperation.getStatus())) {
			longOperation.setStatus(LongOperation.Status.IN_PROGRESS.getCode());
		}
	}

	@Override
	public void updateLongOperation(MarinaProxy marinaProxy, LongOperation longOperation) {
		utilsEJB.updateEntity(marinaProxy, longOperation);
	}

	@Override
	public boolean isAnyLongOperationForBatchInProgress(MarinaProxy marinaProxy, LongOperationType.Type type, Long idBatch) {
		VLongOperation longOperationFilterData = new VLongOperation();
		longOperationFilterData.setType(type.getCode());
		longOperationFilterData.setStatus(LongOperation.Status.IN_PROGRESS.getCode());
		longOperationFilterData.setIdBatch(idBatch);
		// The count query may return null, which zeroIfNull turns into 0, so a missing result
		// reads as nothing in progress.
		if (NumberUtils.zeroIfNull(getLongOperationFilterResultsCount(marinaProxy, longOperationFilterData)) > 0L) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isAnyLongOperationByTypeInProgress(LongOperationType.Type type) {
		// The named query is defined on the entity and binds only the type code; any returned row
		// makes the result true.
		List<LongOperation> longOperationList = em.createNamedQuery("LongOperation.getAllInProgressByType", LongOperation.class)
				.setParameter("type", type.getCode())
				.getResultList();
		return Utils.isNotNullOrEmpty(longOperationList);
	}
	
	@Override
	public boolean isAnyLongOperationByTypeAndLocationInProgress(LongOperationType.Type type, Long nnlocationId) {
		// With the locations module off, the location argument is ignored and the check falls back
		// to type only.
		if (!settingsEJB.isMarinaLocationsModule(false)) {
			return isAnyLongOperationByTypeInProgress(type);
		}
		
		List<LongOperation> longOperationList = em.createNamedQuery("LongOperation.getAllInProgressByTypeAndLocation", LongOperation.class)
				.setParameter("location", nnlocationId)
				.setParameter("type", type.getCode())
				.getResultList();
		return Utils.isNotNullOrEmpty(longOperationList);
	}

	private boolean broadcastNotification(MarinaProxy marinaProxy) {
		// A null user becomes an empty string and so counts as a non-system user, which means it
		// still passes this check.
		if (Objects.nonNull(marinaProxy) 
				&& !StringUtils.emptyIfNull(marinaProxy.getUser()).equals("SYSTEM")) {
			return true;
		}
		return false;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public LongOperation startLongOperationInNewTransaction(MarinaProxy marinaProxy, LongOperationType.Type type, Integer numberOfExecutions, Long idBatch) {
		LongOperation longOperation = startLongOperation(marinaProxy, type, numberOfExecutions, idBatch);
		if (broadcastNotification(marinaProxy)) {
			broadcastEJB.sendLongOperationUpdateToUser(marinaProxy.getUser(), longOperation);
		}
		return longOperation;
	}

	private LongOperation startLongOperation(MarinaProxy marinaProxy, LongOperationType.Type type, Integer numberOfExecutions, Long idBatch) {
		// The type row is looked up by code; if absent, it is created with the enum name as both
		// descriptions and flushed so it is written before the operation row that carries that
		// code.
		LongOperationType lot = utilsEJB.findEntity(LongOperationType.class, type.getCode());
		if (Objects.isNull(lot)) {
			lot = new LongOperationType();
			lot.setCode(type.getCode());
			lot.setDescription(type.name());
			lot.setInternalDescription(type.name());
			em.persist(lot);
			em.flush();
		}
		// dateStarted and status are set here already, so the defaults applied in
		// insertLongOperation leave them unchanged; numberOfExecutions is stored as given and may
		// be null.
		LongOperation longOperation = new LongOperation();
		longOperation.setType(type.getCode());
		longOperation.setNumberOfExecutions(numberOfExecutions);
		longOperation.setDateStarted(utilsEJB.getCurrentDBLocalDateTime());
		longOperation.setStatus(LongOperation.Status.IN_PROGRESS.getCode());
		longOperation.setIdBatch(idBatch);
		insertLongOperation(marinaProxy, longOperation);
		return longOperation;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void stopLongOperationInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation) {
		stopLongOperation(marinaProxy, longOperation);
		if (broadcastNotification(marinaProxy)) {
			broadcastEJB.sendLongOperationUpdateToUser(marinaProxy.getUser(), longOperation);
		}
	}

	private void stopLongOperation(MarinaProxy marinaProxy, LongOperation longOperation) {
		longOperation.setDateEnded(utilsEJB.getCurrentDBLocalDateTime());
		// A null counter is stored as 0, so a stopped operation always has a numeric count.
		if (Objects.isNull(longOperation.getExecutionCounter())) {
			longOperation.setExecutionCounter(0);
		}
		// Detail rows written through createAndInsertLongOperationDetailInNewTransaction are
		// already committed, so this count sees them when deciding between ERROR and SUCCESS.
		if (doesLongOperationContainAnyErrors(longOperation.getIdLongOperation())) {
			longOperation.setStatus(LongOperation.Status.ERROR.getCode());
		} else {
			longOperation.setStatus(LongOperation.Status.SUCCESS.getCode());
		}
		updateLongOperation(marinaProxy, longOperation);
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void incrementExecutionCounterInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation) {
		incrementExecutionCounter(marinaProxy, longOperation);
		// Notifies every refreshCount executions: with refreshCount 10 the user is told at counter
		// 10, 20, 30 and so on. A null refreshCount means no notification from here.
		Integer refreshCount = longOperation.getOperationType().getRefreshCount();
		if (Objects.nonNull(refreshCount) && NumberUtils.zeroIfNull(longOperation.getExecutionCounter()) % refreshCount == 0) {
			if (broadcastNotification(marinaProxy)) {
				broadcastEJB.sendLongOperationUpdateToUser(marinaProxy.getUser(), longOperation);
			}			
		}
	}

	private void incrementExecutionCounter(MarinaProxy marinaProxy, LongOperation longOperation) {
		// A null counter counts as 0, so the first increment stores 1; the passed instance is
		// changed before merge, so the check in the caller reads the new value.
		longOperation.setExecutionCounter(NumberUtils.zeroIfNull(longOperation.getExecutionCounter()) + 1);
		em.merge(longOperation);
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateDescriptionInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation, String description) {		
		updateLongOperationDescription(marinaProxy, longOperation, description);
	}

	private void updateLongOperationDescription(MarinaProxy marinaProxy, LongOperation longOperation, String description) {
		// The description is replaced, not appended, and written with merge rather than through
		// utilsEJB.
		longOperation.setDescription(description);
		em.merge(longOperation);
	}
	
	@Override
	public Long getLongOperationFilterResultsCount(MarinaProxy marinaProxy, VLongOperation longOperationFilterData) {
		// The count uses the same filters as the list query but no sort; callers such as
		// isAnyLongOperationForBatchInProgress guard against a null result.
		String queryStr = createQueryStringWithoutSortConditionForLongOperation(longOperationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForLongOperation(marinaProxy, Long.class, longOperationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VLongOperation> getLongOperationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VLongOperation longOperationFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "L" must match the alias used in the built query string.
		String sortCriteria = getLongOperationSortCriteria(marinaProxy, "L", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForLongOperation(longOperationFilterData, false) + sortCriteria;
		TypedQuery<VLongOperation> query = setParametersAndReturnQueryForLongOperation(marinaProxy, VLongOperation.class, longOperationFilterData, queryStr);
		// Passing -1 for both startIndex and count returns every row; otherwise, for example,
		// startIndex 20 and count 10 returns the 21st to 30th rows in sort order.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForLongOperation(VLongOperation longOperationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(L) FROM VLongOperation L ");
		} else {
			queryBuilder.append("SELECT L FROM VLongOperation L ");
		}
		// This always-true condition lets each optional filter be appended with a leading AND.
		queryBuilder.append("WHERE L.idLongOperation IS NOT NULL ");

		// type and userCreated need non-blank text, status and idBatch need non-null values;
		// setParametersAndReturnQueryForLongOperation repeats exactly these checks, so both must
		// change together or a placeholder goes unbound or an unknown parameter is set.
		if (StringUtils.isNotBlank(longOperationFilterData.getType())) {
			queryBuilder.append("AND L.type = :type ");
		}
		if (Objects.nonNull(longOperationFilterData.getStatus())) {
			queryBuilder.append("AND L.status = :status ");
		}
		if (Objects.nonNull(longOperationFilterData.getIdBatch())) {
			queryBuilder.append("AND L.idBatch = :idBatch ");
		}
		if (StringUtils.isNotBlank(longOperationFilterData.getUserCreated())) {
			queryBuilder.append("AND L.userCreated = :userCreated ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * targetClass must match the select clause: Long for the count string, VLongOperation for the
	 * list string.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForLongOperation(MarinaProxy marinaProxy, Class<T> targetClass, VLongOperation longOperationFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if (StringUtils.isNotBlank(longOperationFilterData.getType())) {
			query.setParameter("type", longOperationFilterData.getType());
		}
		if (Objects.nonNull(longOperationFilterData.getStatus())) {
			query.setParameter("status", longOperationFilterData.getStatus());
		}
		if (Objects.nonNull(longOperationFilterData.getIdBatch())) {
			query.setParameter("idBatch", longOperationFilterData.getIdBatch());
		}
		if (StringUtils.isNotBlank(longOperationFilterData.getUserCreated())) {
			query.setParameter("userCreated", longOperationFilterData.getUserCreated());
		}
		return query;
	}
	
	private String getLongOperationSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, ordering falls back to dateCreated with a false flag.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateCreated", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idLongOperation", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idLongOperation", propertiesSortStates);
	}
	
	@Override
	public void insertLongOperationDetail(MarinaProxy marinaProxy, LongOperationDetail longOperationDetail) {
		// Unlike insertLongOperation, no defaults or creation fields are set here; the detail is
		// stored as passed.
		utilsEJB.insertEntity(marinaProxy, longOperationDetail);
	}
	
	@Override
	public void updateLongOperationDetail(MarinaProxy marinaProxy, LongOperationDetail longOperationDetail) {
		utilsEJB.updateEntity(marinaProxy, longOperationDetail);
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createAndInsertLongOperationDetailInNewTransaction(MarinaProxy marinaProxy, Long idLongOperation, Long idReference, 
			String tableReference, LongOperationDetail.Status status, String statusMessage) {
		// Running in its own transaction, the detail row commits at once, so
		// stopLongOperationInNewTransaction later counts it even if the caller's work rolls back.
		createAndInsertLongOperationDetail(marinaProxy, idLongOperation, idReference, tableReference, status, statusMessage);
	}
	
	private void createAndInsertLongOperationDetail(MarinaProxy marinaProxy, Long idLongOperation, Long idReference, 
			String tableReference, LongOperationDetail.Status status, String statusMessage) {
		LongOperationDetail longOperationDetail = new LongOperationDetail();
		longOperationDetail.setIdLongOperation(idLongOperation);
		longOperationDetail.setIdReference(idReference);
		longOperationDetail.setTableReference(tableReference);
		// The status is stored as its code, the same form the error count and detail filters
		// compare against.
		longOperationDetail.setStatus(status.getCode());
		longOperationDetail.setStatusMessage(statusMessage);
		insertLongOperationDetail(marinaProxy, longOperationDetail);
	}
	
	private boolean doesLongOperationContainAnyErrors(Long idLongOperation) {
		if (countLongOperationDetailsByStatus(idLongOperation, LongOperationDetail.Status.ERROR) > 0L) {
			return true;
		} 
		return false;
	}
	
	private Long countLongOperationDetailsByStatus(Long idLongOperation, LongOperationDetail.Status status) {
		// The named query is read as a single Long, so it yields a count of detail rows; a null
		// result is treated as 0.
		TypedQuery<Long> query = em.createNamedQuery("LongOperationDetail.getAllByIdLongOperationAndStatus", Long.class);
		query.setParameter("idLongOperation", idLongOperation);
		query.setParameter("status", status.getCode());
		return NumberUtils.zeroIfNull(query.getSingleResult());
	}
	
	@Override
	public Long getLongOperationDetailFilterResultsCount(MarinaProxy marinaProxy, LongOperationDetail longOperationDetailFilterData) {
		// Mirrors the operation filter, with only idLongOperation and status as filters.
		String queryStr = createQueryStringWithoutSortConditionForLongOperationDetail(longOperationDetailFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForLongOperationDetail(marinaProxy, Long.class, longOperationDetailFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<LongOperationDetail> getLongOperationDetailFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, LongOperationDetail longOperationDetailFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getLongOperationDetailSortCriteria(marinaProxy, "L", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForLongOperationDetail(longOperationDetailFilterData, false) + sortCriteria;
		TypedQuery<LongOperationDetail> query = setParametersAndReturnQueryForLongOperationDetail(marinaProxy, LongOperationDetail.class, longOperationDetailFilterData, queryStr);
		// Same convention as the operation list: -1 for both arguments returns all rows, anything
		// else pages.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForLongOperationDetail(LongOperationDetail longOperationDetailFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(L) FROM LongOperationDetail L ");
		} else {
			queryBuilder.append("SELECT L FROM LongOperationDetail L ");
		}
		// Always true, so the optional filters below can each start with AND.
		queryBuilder.append("WHERE L.idLongOperationDetail IS NOT NULL ");

		if (Objects.nonNull(longOperationDetailFilterData.getIdLongOperation())) {
			queryBuilder.append("AND L.idLongOperation = :idLongOperation ");
		}
		if (Objects.nonNull(longOperationDetailFilterData.getStatus())) {
			queryBuilder.append("AND L.status = :status ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForLongOperationDetail(MarinaProxy marinaProxy, Class<T> targetClass, LongOperationDetail longOperationDetailFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		// These checks must match the conditions appended in
		// createQueryStringWithoutSortConditionForLongOperationDetail.
		if (Objects.nonNull(longOperationDetailFilterData.getIdLongOperation())) {
			query.setParameter("idLongOperation", longOperationDetailFilterData.getIdLongOperation());
		}
		if (Objects.nonNull(longOperationDetailFilterData.getStatus())) {
			query.setParameter("status", longOperationDetailFilterData.getStatus());
		}
		return query;
	}
	
	private String getLongOperationDetailSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, details are ordered by idLongOperation with a false flag.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idLongOperation", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idLongOperation", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idLongOperation", propertiesSortStates);
	}
	
}
