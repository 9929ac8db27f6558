/*
 * Declares the local business view that BatchEJB implements, so other container components can
 * inject the batch service. Its methods create batches, find them by date, type or file name, list
 * and count them through a filter, and update their email date and DD/CC status.
 */
package si.galsavo.mm.ejb.util;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.Batch.BatchType;
import si.galsavo.mm.entities.Batch.DdCcBatchType;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BatchEJBLocal {


	void insertBatch(MarinaProxy marinaProxy, Batch batch);
	
	Batch createAndInsertCompletedBatchByType(MarinaProxy marinaProxy, BatchType batchType);

	/**
	 * The implementation runs in its own transaction, so the new batch is committed even if the
	 * caller's transaction rolls back.
	 */
	Batch createAndInsertCompletedBatchByTypeInNewTransaction(MarinaProxy marinaProxy, BatchType batchType);
	
	Batch createAndInsertUnCompletedBatchByTypeInNewTransaction(MarinaProxy marinaProxy, BatchType batchType);

	Batch createAndInsertUnCompletedBatchForDateRangeByType(MarinaProxy marinaProxy, LocalDate dateFrom,
			LocalDate dateTo, Batch.BatchType batchType);
	
	Batch createAndInsertCompletedBatchForDateRangeByType(MarinaProxy marinaProxy, LocalDate dateFrom,
			LocalDate dateTo, BatchType batchType);
	
	void updateBatchToCreateAlarmInNewTransaction(Long idBatch);

	void completeBatchInNewTransaction(Long idBatch);

	Batch getLastBatchByDateAndType(MarinaProxy marinaProxy, LocalDate date, BatchType batchType);

	boolean doesAnyBatchExistByFileName(String fileName);
	
	boolean doesAnyBatchExistByFileNameAndType(String fileName, String type);
	
	
	//##########################################################
	//################### Batch List filtering #################
	//##########################################################
	
	Long getBatchFilterResultsCount(MarinaProxy marinaProxy, Batch batchFilterData);

	/**
	 * Each returned batch already has its display name set.
	 */
	List<Batch> getBatchFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Batch batchFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void updateBatchEmailDate(MarinaProxy marinaProxy, Long idBatch);

	void updateBatchDdCcStatus(MarinaProxy marinaProxy, Long idBatch, DdCcBatchType type);

	List<Batch> getBatchListForDdCcPayments();

	/**
	 * Marks the batch COMPLETE only when none of its open, non-reversed entries has a preferred
	 * card or authorized direct debit account.
	 */
	void checkAndUpdateBatchDdCcBatch(MarinaProxy marinaProxy, Long idBatch);
	
}
