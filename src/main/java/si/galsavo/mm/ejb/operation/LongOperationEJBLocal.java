/*
 * Local view of the long-operation service. Callers start an operation, bump its counter, add
 * detail rows and stop it through the InNewTransaction methods. They query operations and details
 * with a filter object, an ordered map of sort properties and paging arguments.
 */
package si.galsavo.mm.ejb.operation;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface LongOperationEJBLocal {

	void insertLongOperation(MarinaProxy marinaProxy, LongOperation longOperation);
	
	void updateLongOperation(MarinaProxy marinaProxy, LongOperation longOperation);
	
	/**
	 * A null idBatch drops the batch condition, so any in-progress operation of the type matches.
	 */
	boolean isAnyLongOperationForBatchInProgress(MarinaProxy marinaProxy, LongOperationType.Type type, Long idBatch);
	
	boolean isAnyLongOperationByTypeInProgress(LongOperationType.Type type);
	
	boolean isAnyLongOperationByTypeAndLocationInProgress(LongOperationType.Type type, Long nnlocationId);
	
	/**
	 * The returned operation is already inserted and is the instance to pass to the counter,
	 * description and stop methods.
	 */
	LongOperation startLongOperationInNewTransaction(MarinaProxy marinaProxy, LongOperationType.Type type, Integer numberOfExecutions, Long idBatch);
	
	void stopLongOperationInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation);
	
	void incrementExecutionCounterInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation);
	
	void updateDescriptionInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation, String description);
	
	Long getLongOperationFilterResultsCount(MarinaProxy marinaProxy, VLongOperation longOperationFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns all rows; a null or empty sort map falls
	 * back to a default order.
	 */
	List<VLongOperation> getLongOperationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VLongOperation longOperationFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void insertLongOperationDetail(MarinaProxy marinaProxy, LongOperationDetail longOperationDetail);
	
	void updateLongOperationDetail(MarinaProxy marinaProxy, LongOperationDetail longOperationDetail);
	
	void createAndInsertLongOperationDetailInNewTransaction(MarinaProxy marinaProxy, Long idLongOperation, Long idReference, 
			String tableReference, LongOperationDetail.Status status, String statusMessage);
	
	Long getLongOperationDetailFilterResultsCount(MarinaProxy marinaProxy, LongOperationDetail longOperationDetailFilterData);
	
	List<LongOperationDetail> getLongOperationDetailFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			LongOperationDetail longOperationDetailFilterData, LinkedHashMap<String, Boolean> propSortStates);
}
