/*
 * Local EJB contract for data export definitions. It covers saving them with defaults or with
 * checks, a paged filter over the VNndataExport view with a separate total, a list of the active
 * exports assigned to a timer, and running an export in one of three ways: in a new transaction,
 * through an API call, or as a file that is either returned or saved.
 */
package si.galsavo.mm.ejb.util;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.VNndataExport;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DataExportEJBLocal {

	void insertDataExport(MarinaProxy marinaProxy, NndataExport dataExport);

	void setDefaultDataExportValues(MarinaProxy marinaProxy, NndataExport dataExport);

	void updateDataExport(MarinaProxy marinaProxy, NndataExport dataExport);

	void checkAndInsertOrUpdateDataExport(MarinaProxy marinaProxy, NndataExport dataExport) throws CheckException;

	Long getDataExportResultsCount(MarinaProxy marinaProxy, VNndataExport dataExportFilterData);

	List<VNndataExport> getDataExportFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNndataExport dataExportFilterData, LinkedHashMap<String, Boolean> propSortStates);

	List<NndataExport> getAllActiveDataExportsAssignedToTimer(Long idTimerData);

	void exportDataFromDataExportCodeListInNewTransaction(MarinaProxy marinaProxy, NndataExport dataExportCodelist);

	/**
	 * This and the save variant below declare InternalNRException, and the new-transaction variant
	 * above declares none.
	 */
	void exportDataFromDataExportCodeListViaApi(MarinaProxy marinaProxy, NndataExport dataExportCodelist) throws InternalNRException;

	void createExportFileFromDataExportCodeListAndSaveIt(MarinaProxy marinaProxy, NndataExport dataExportCodelist) throws InternalNRException;

	/**
	 * Returns the file as FileByteData, where the method above saves it, and declares no checked
	 * exception.
	 */
	FileByteData createExportFileFromDataExportCodelist(MarinaProxy marinaProxy, NndataExport dataExportCodelist);
}
