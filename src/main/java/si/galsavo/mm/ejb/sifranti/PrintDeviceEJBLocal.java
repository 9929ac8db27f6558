/*
 * The local business view of the print-device bean: record writes, a validated insert-or-update, a
 * filtered count and paged list, a listing of printer names, and printing of a file or a generated
 * report on a stored device.
 */
package si.galsavo.mm.ejb.sifranti;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.PrintDevice;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PrintDeviceEJBLocal {
	
	void insertPrintDevice(MarinaProxy marinaProxy, PrintDevice printDevice);
	void updatePrintDevice(MarinaProxy marinaProxy, PrintDevice printDevice);
	
	void checkAndInsertOrUpdatePrintDevice(MarinaProxy marinaProxy, PrintDevice printDevice) throws CheckException;

	Long getPrintDeviceFilterResultsCount(MarinaProxy marinaProxy, PrintDevice printDeviceFilterData);
	/**
	 * -1 for both startIndex and count returns all matches.
	 */
	List<PrintDevice> getPrintDeviceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			PrintDevice printDeviceFilterData, LinkedHashMap<String, Boolean> propSortStates);

	String getInfoAboutAllConnectedPrintDevices(String lineSeparator);
	/**
	 * The implementation is asynchronous when called through this view, so the caller may return
	 * before printing finishes.
	 */
	void printFileOnPrintDevice(MarinaProxy marinaProxy, Long idPrintDevice, FileByteData fileData) throws IrmException;
	void createAndPrintDocumentFromPrintModuleId(MarinaProxy marinaProxy, Long idPrintDevice, 
			String printModuleId, Long id, LocalDate date, String actTableName) throws IrmException;
}
