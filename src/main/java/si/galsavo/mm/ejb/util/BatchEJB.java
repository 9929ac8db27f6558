/*
 * Creates, looks up, filters and updates Batch entities. New batches are built in memory with a
 * type, an optional date range and a completion flag, then get defaults, a database timestamp and
 * a user before utilsEJB stores them. The methods ending in InNewTransaction run in their own
 * container transaction, which commits apart from the caller's. Filtering builds one JPQL string
 * from whichever fields of a filter Batch are set and binds the same fields as parameters, so the
 * count query and the list query share their conditions. The DD/CC marker starts as NO, and
 * checkAndUpdateBatchDdCcBatch moves it to COMPLETE, which takes the batch out of
 * getBatchListForDdCcPayments.
 */
package si.galsavo.mm.ejb.util;

import java.time.LocalDate;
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
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.Batch.BatchType;
import si.galsavo.mm.entities.Batch.DdCcBatchType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless  
@LocalBean
public class BatchEJB implements BatchEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;

	@Override
	public void insertBatch(MarinaProxy marinaProxy, Batch batch) {
		// Defaults run first and fill only fields the caller left null, so a location or DD/CC
		// marker set beforehand is kept.
		setDefaultBatchValues(marinaProxy, batch);
		batch.setDtCreate(utilsEJB.getCurrentDBLocalDateTime());
		// datum is the date part of the timestamp set just above, so this line must follow
		// setDtCreate; a batch created at 23:59 gets that same day's date.
		batch.setDatum(batch.getDtCreate().toLocalDate());
		batch.setUporabnik(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, batch);
	}

	private void setDefaultBatchValues(MarinaProxy marinaProxy, Batch batch) {
		// A batch without a location takes the proxy's location, and a missing DD/CC marker starts
		// as NO, the value getBatchListForDdCcPayments selects on.
		if(Objects.isNull(batch.getNnlocationId())) {
			batch.setNnlocationId(marinaProxy.getLocationId());
		}
		if(Objects.isNull(batch.getDdAndCcBatch())) {
			batch.setDdAndCcBatch(DdCcBatchType.NO.getCode());
		}
	}

	@Override
	public Batch createAndInsertCompletedBatchByType(MarinaProxy marinaProxy, Batch.BatchType batchType) {
		return createAndInsertCompletedBatchForDateRangeByType(marinaProxy, null, null, batchType);
	}
	
	/**
	 * REQUIRES_NEW suspends any caller transaction, so the inserted batch commits when this method
	 * returns even if the caller later rolls back; the inner call is a plain self-call and runs in
	 * that same new transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Batch createAndInsertCompletedBatchByTypeInNewTransaction(MarinaProxy marinaProxy, Batch.BatchType batchType) {
		return createAndInsertCompletedBatchForDateRangeByType(marinaProxy, null, null, batchType);
	}
	
	@Override
	public Batch createAndInsertCompletedBatchForDateRangeByType(MarinaProxy marinaProxy, LocalDate dateFrom,
			LocalDate dateTo, Batch.BatchType batchType) {
		Batch batch = getCompletedBatchForDateRangeAndType(dateFrom, dateTo, batchType);
		insertBatch(marinaProxy, batch);
		return batch;
	}
	
	/**
	 * Same new-transaction behaviour as above, but the batch is stored with complete set to NO, so
	 * queries that ask for complete batches skip it until completeBatchInNewTransaction marks it.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Batch createAndInsertUnCompletedBatchByTypeInNewTransaction(MarinaProxy marinaProxy, Batch.BatchType batchType) {
		return createAndInsertUnCompletedBatchForDateRangeByType(marinaProxy, null, null, batchType);
	}
	
	@Override
	public Batch createAndInsertUnCompletedBatchForDateRangeByType(MarinaProxy marinaProxy, LocalDate dateFrom,
			LocalDate dateTo, BatchType batchType) {
		Batch batch = getCompletedBatchForDateRangeAndType(dateFrom, dateTo, batchType);
		batch.setComplete(YesNoKey.NO.engVal());
		insertBatch(marinaProxy, batch);
		return batch;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateBatchToCreateAlarmInNewTransaction(Long idBatch) {
		// "A" marks the batch for an alarm entry
		Batch batch = utilsEJB.findEntity(Batch.class, idBatch);
		batch.setSettings("A");
		// merge and flush write the settings change to the database inside this new transaction,
		// before the method returns.
		em.merge(batch);
		em.flush();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void completeBatchInNewTransaction(Long idBatch) {
		Batch batch = utilsEJB.findEntity(Batch.class, idBatch);
		if(Objects.nonNull(batch)) {
			batch.setComplete(YesNoKey.YES.engVal());
		}
	}
	
	private Batch getCompletedBatchForDateRangeAndType(LocalDate dateFrom, LocalDate dateTo, Batch.BatchType batchType) {
		Batch batch = new Batch();
		batch.setDateFrom(dateFrom);
		batch.setDateTo(dateTo);
		batch.setVrsta(Objects.nonNull(batchType) ? batchType.getCode() : null);
		batch.setComplete(YesNoKey.YES.engVal());
		return batch;
	}
	
	@Override
	public Batch getLastBatchByDateAndType(MarinaProxy marinaProxy, LocalDate date, Batch.BatchType batchType) {
		Batch batchFilterData = new Batch();
		batchFilterData.setDatum(date);
		batchFilterData.setVrsta(batchType.getCode());
		batchFilterData.setComplete(YesNoKey.YES.engVal());
		// The location condition is used only when settingsEJB.isMarinaLocationsModule(false)
		// returns true; otherwise batches from every location match.
		batchFilterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		// No sort map is passed, so the default dtCreate order from getBatchSortCriteria applies;
		// at most two rows are read and the first is returned, or null when none match. batchType
		// must be non-null because its code is read above.
		List<Batch> batches = getBatchFilterResultList(marinaProxy, 0, 2, batchFilterData, null);
		return Utils.isNotNullOrEmpty(batches) ? batches.get(0) : null;
	}

	@Override
	public boolean doesAnyBatchExistByFileName(String fileName) {
		TypedQuery<Long> query = em.createNamedQuery("Batch.countByFileName", Long.class);
		query.setParameter("fileName", fileName);
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean doesAnyBatchExistByFileNameAndType(String fileName, String type) {
		TypedQuery<Long> query = em.createNamedQuery("Batch.countByFileNameAndType", Long.class);
		query.setParameter("fileName", fileName);
		query.setParameter("vrsta", type);
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}
	
	//##########################################################
	//################### Batch List filtering #################
	//##########################################################

	@Override
	public Long getBatchFilterResultsCount(MarinaProxy marinaProxy, Batch batchFilterData) {
		// With count set to true the query selects COUNT(B) and gets no sort clause, while its
		// filter conditions match the list query's.
		String queryStr = createQueryStringWithoutSortConditionForBatch(batchFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForBatch(Long.class, batchFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Batch> getBatchFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Batch batchFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getBatchSortCriteria(marinaProxy, "B", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForBatch(batchFilterData, false)
				+ sortCriteria;
		TypedQuery<Batch> query = setParametersAndReturnQueryForBatch(Batch.class, batchFilterData, queryStr);
		List<Batch> resultList;
		// -1 for both start index and count loads all results
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			// Any other pair is used as offset and page size; a negative offset, such as -1 with a
			// count of 10, makes JPA throw IllegalArgumentException.
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		setCalculatedValuesToBatchResultList(marinaProxy, resultList);
		return resultList;
	}
	
	private void setCalculatedValuesToBatchResultList(MarinaProxy marinaProxy, List<Batch> resultList) {
		for(Batch batch : resultList) {
			batch.setName(createNameForBatch(marinaProxy, batch));
		}
	}

	private String createNameForBatch(MarinaProxy marinaProxy, Batch batch) {
		// idBatch cannot be null here because the filter query requires B.idBatch IS NOT NULL;
		// batch 42 with a datum is named 42 followed by the formatted date in parentheses, and
		// without a datum it is just 42.
		String name = batch.getIdBatch().toString();
		if (Objects.nonNull(batch.getDatum())) {
			name += " (" + utilsEJB.getFormattedDateValueFromUserOrProxy(marinaProxy, batch.getDatum()) + ")";
		}
		return name;
	}
	
	private String createQueryStringWithoutSortConditionForBatch(Batch batchFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(B) FROM Batch B ");
		}
		else {
			queryBuilder.append("SELECT B FROM Batch B ");
		}
		// The always-true base condition lets every optional filter below begin with AND.
		queryBuilder.append("WHERE B.idBatch IS NOT NULL ");
		
		if (Objects.nonNull(batchFilterData.getNnlocationId())) {
			queryBuilder.append("AND B.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(batchFilterData.getDatum())) {
			// TRUNC drops any time part of the stored datum before comparing it with the filter
			// date.
			queryBuilder.append("AND TRUNC(B.datum) = :datum ");
		}
		if(StringUtils.isNotBlank(batchFilterData.getUporabnik())) {
			queryBuilder.append("AND B.uporabnik = :uporabnik ");
		}
		if(StringUtils.isNotBlank(batchFilterData.getVrsta())) {
			queryBuilder.append("AND B.vrsta = :vrsta ");
		}
		// complete is written as a literal, so no parameter is bound for it; when the filter's
		// complete value is not read as true, no completion condition is added and complete and
		// incomplete batches both match.
		if(StringUtils.getBoolFromEngStr(batchFilterData.getComplete())) {
			queryBuilder.append("AND B.complete = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForBatch(Class<T> targetClass, Batch batchFilterData,
			String queryStr) {
		// Each condition here mirrors one in createQueryStringWithoutSortConditionForBatch;
		// binding a name that is not in the query, or leaving one in the query unbound, makes JPA
		// reject it.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(batchFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", batchFilterData.getNnlocationId());
		}
		
		if(Objects.nonNull(batchFilterData.getDatum())) {
			query.setParameter("datum", batchFilterData.getDatum());
		}
		
		if(StringUtils.isNotBlank(batchFilterData.getUporabnik())) {
			query.setParameter("uporabnik", batchFilterData.getUporabnik());
		}
		
		if(StringUtils.isNotBlank(batchFilterData.getVrsta())) {
			query.setParameter("vrsta", batchFilterData.getVrsta());
		}
		
		return query;
	}
	
	private String getBatchSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to dtCreate with the flag false; the prefix and
		// idBatch are passed to QueryUtils in both cases.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dtCreate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idBatch", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idBatch", propertiesSortStates);
	}

	@Override
	public void updateBatchEmailDate(MarinaProxy marinaProxy, Long idBatch) {
		if (Objects.isNull(idBatch)) {
			return;
		}

		Batch batch = utilsEJB.findEntity(Batch.class, idBatch);
		if (Objects.nonNull(batch)) {
			batch.setEmailDate(utilsEJB.getCurrentDBLocalDate());
			utilsEJB.updateEntity(marinaProxy, batch);
		}
	}

	@Override
	public void updateBatchDdCcStatus(MarinaProxy marinaProxy, Long idBatch, DdCcBatchType type) {
		if (Objects.isNull(idBatch)) {
			return;
		}

		Batch batch = utilsEJB.findEntity(Batch.class, idBatch);
		if (Objects.nonNull(batch)) {
			batch.setDdAndCcBatch(type.getCode());
			utilsEJB.updateEntity(marinaProxy, batch);
		}
	}

	@Override
	public List<Batch> getBatchListForDdCcPayments() {
		// Selects invoice batches whose DD/CC marker is still NO, the value new batches default
		// to; once checkAndUpdateBatchDdCcBatch sets COMPLETE, a batch drops out of this list.
		return em.createNamedQuery("Batch.getByTypeAndDdCcBatch", Batch.class)
				.setParameter("vrsta", Batch.BatchType.INVOICE.getCode())
				.setParameter("ddAndCcBatch", DdCcBatchType.NO.getCode()).getResultList();
	}

	@Override
	public void checkAndUpdateBatchDdCcBatch(MarinaProxy marinaProxy, Long idBatch) {
		List<Saldkont> saldkontList = em.createNamedQuery("Saldkont.getAllByIdBatch", Saldkont.class)
				.setParameter("idBatch", idBatch).getResultList();
		// Starts as true, so a batch with no Saldkont rows, or with only closed or reversed ones,
		// is marked COMPLETE.
		boolean isComplete = true;
		for (Saldkont saldkont : saldkontList) {
			if (!saldkont.isOpen() || !saldkont.isNotReversed()) {
				continue;
			}

			VKupciCreditCard ownerCreditCard = ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy,
					saldkont.getIdKupca(), saldkont.getIdPlovila(), true);
			VRacuniKupcev ownerAccount = ownerAccountEJB
					.getFirstPrefferedAuthorizedDirectDebitAccountForOwner(marinaProxy, saldkont.getIdKupca());
			// An open, non-reversed entry for whose idKupca a preferred card or authorized direct
			// debit account is found keeps the batch from completing; later entries cannot turn
			// the flag back to true.
			if (Objects.nonNull(ownerCreditCard) || Objects.nonNull(ownerAccount)) {
				isComplete = false;
			}
		}

		if (isComplete) {
			updateBatchDdCcStatus(marinaProxy, idBatch, DdCcBatchType.COMPLETE);
		}

	}

}
