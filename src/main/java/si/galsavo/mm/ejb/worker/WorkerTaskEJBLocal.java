/*
 * Declares the local operations on Delavci entities, their VDelavci view rows and WorkerTaskStatus
 * records, along with period lookup, hour and price sums, timeline bounds and selection times.
 * Both record kinds follow the filter pattern of the other beans in this package: a count method
 * and a paged, sortable list method take the same filter object. The checkAndInsert methods and
 * approveWorkerTasksHours declare CheckException for rejected input.
 */
package si.galsavo.mm.ejb.worker;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.WorkerTaskPeriod;
import si.galsavo.mm.entities.WorkerTaskStatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WorkerTaskEJBLocal {

	Long insertDelavci(MarinaProxy marinaProxy, Delavci delavci);
	void updateDelavci(MarinaProxy marinaProxy, Delavci delavci);
	void deleteDelavci(MarinaProxy marinaProxy, Long idDelavci);
	void deleteAllPeriodicDelavci(MarinaProxy marinaProxy, Long idDelavci);
	/**
	 * As in the weather and template beans, count and list take the same filter type, so one
	 * filter object can drive both the total and the current page.
	 */
	Long getDelavciFilterResultsCount(MarinaProxy marinaProxy, VDelavci delavciFilterData);
	List<VDelavci> getDelavciFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VDelavci delavciFilterData, LinkedHashMap<String, Boolean> propSortStates);
	void checkAndInsertOrUpdateDelavci(MarinaProxy marinaProxy, Delavci delavci) throws CheckException;
	void checkAndInsertPeriodicDelavci(MarinaProxy marinaProxy, Delavci delavci) throws CheckException;
	WorkerTaskPeriod getWorkerTaskPeriodForWorkerTask(Long idDelavec);
	BigDecimal getSumOfActualWorkerHoursOnDate(String workerCode, LocalDate date, Long idServiceIn);
	BigDecimal getWorkersSalePriceSumForService(MarinaProxy marinaProxy, Long idService);
	List<NameValueData> getWorkerTaskSelectionTimesByTimeUnit(Delavci.TimeUnit timeUnit);
	LocalTime getWorkerTaskTimelineTimeFrom();
	LocalTime getWorkerTaskTimelineTimeTo();
	String generateWorkerTaskNameFromInstruction(MarinaProxy marinaProxy, VDelavci delavecVwData, String instruction);
	/**
	 * CheckException is declared here, so callers must handle a rejected approval of the listed
	 * task ids.
	 */
	void approveWorkerTasksHours(MarinaProxy marinaProxy, List<Long> selectedWorkerTasks,
			boolean performCheckbeforeUpdate, boolean validUsingShowWarning) throws CheckException;
	List<Delavci> createServiceWorkerFromServiceTemplate(MarinaProxy marinaProxy, Long idServiceTemplate,
			Long idService, boolean doNotCopyWorkerIfSameWorkerCodeExists);
	void insertWorkerTaskStatus(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus);
	void updateWorkerTaskStatus(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus);
	void checkAndInsertOrUpdateWorkerTaskStatus(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatus) throws CheckException;
	/**
	 * WorkerTaskStatus serves as its own filter type, unlike Delavci, which is filtered through
	 * VDelavci.
	 */
	Long getWorkerTaskStatusFilterResultsCount(MarinaProxy marinaProxy, WorkerTaskStatus workerTaskStatusFilterData);
	List<WorkerTaskStatus> getWorkerTaskStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			WorkerTaskStatus workerTaskStatusFilterData, LinkedHashMap<String, Boolean> propSortStates);
}
