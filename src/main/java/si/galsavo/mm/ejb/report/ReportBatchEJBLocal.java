/*
 * Local EJB contract for batch print work: inserting and updating BatchPrint entities, filtering
 * and paging VBatchPrint rows, creating report tasks, adding typed print parameters and fetching
 * PDF data. Most operations take a MarinaProxy as their first argument. Results come back as ids,
 * entity lists or FileByteData. Only createCompletedReportTaskWithReport and createReportTask
 * declare checked exceptions.
 */
package si.galsavo.mm.ejb.report;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ReportBatchEJBLocal {

	Long insertBatchPrint(MarinaProxy marinaProxy, BatchPrint insertData);
	
	void setDefaultBatchPrintValues(MarinaProxy marinaProxy, BatchPrint batchPrintData);
	
	void updateBatchPrint(MarinaProxy marinaProxy, BatchPrint updateData);
	
	Long getBatchPrintFilterResultsCount(MarinaProxy marinaProxy, VBatchPrint vBatchPrintFilterData);
	
	/**
	 * startIndex and limit select the page, and propSortStates is a LinkedHashMap, so the order in
	 * which properties are put into it is kept.
	 */
	List<VBatchPrint> getBatchPrintFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, VBatchPrint vBatchPrintFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	boolean checkSystem();
	
	void tryToCreateAndSaveReportForBookkeepingExport(MarinaProxy marinaProxy, Porocila report, Long idLocation);
	
	void createAndInsertCompletedBatchPrintFilledWithReportFromReportWithDefaultParameterValues(MarinaProxy marinaProxy, Porocila report, Long idKupca, boolean fromQuery);

	void createAndInsertPrinterServerTaskFromReportWithDefaultValues(MarinaProxy marinaProxy, Porocila report);

	/**
	 * Returns the report as FileByteData and declares IrmException, while createReportTask returns
	 * nothing and declares CheckException.
	 */
	FileByteData createCompletedReportTaskWithReport(MarinaProxy marinaProxy, BatchPrint batchPrintData) throws IrmException;

	void createReportTask(MarinaProxy marinaProxy, BatchPrint batchPrintData) throws CheckException;
	
	/**
	 * String, Date and Number values each have their own method, and all three take the batch
	 * print id, a parameter name and a paramTip string.
	 */
	void addReportPrintParamString(MarinaProxy marinaProxy, Long idBatchPrint, String paramName, String stringValue, String paramTip);
	
	void addReportPrintParamDate(MarinaProxy marinaProxy, Long idBatchPrint, String paramName, Date dateValue, String paramTip);
	
	void addReportPrintParamNumber(MarinaProxy marinaProxy, Long idBatchPrint, String paramName, Number numberValue, String paramTip);

	FileByteData getPdfFileFromBatchPrint(VBatchPrint vBatchPrint);

	BatchPrint getBatchPrintByTableNameAndId(String tableName, Long id);

	void performActionsAfterSuccessfullReportDocumentCreation(Long idBatchPrint);

	void transferAllBatchPrintFilesFromDatabaseToFileSystem();
}
