/*
 * Local EJB contract for spreadsheet handling: listing stored SpreadsheetData, all or by dataset,
 * writing it into an existing spreadsheet file, reading import rows for an NndataImport and its
 * categories, and exporting table or custom query results as FileByteData. The write, read and
 * export methods declare IrmException, so callers must handle it; the two listing methods declare
 * none.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.SpreadsheetData;
import si.galsavo.mm.entities.VDataImportCategory;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CustomQueryColumn;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SpreadsheetImportData;

@Local
public interface SpreadsheetEJBLocal {

	List<SpreadsheetData> getAllSpreadsheetData();
	
	List<SpreadsheetData> getAllSpreadsheetDataByDataset(String datasetId);
	
	void writeSpreadsheetDataToExistingSpreadsheetFile(MarinaProxy marinaProxy, SpreadsheetData spreadsheetData) throws IrmException;
	
	List<SpreadsheetImportData> readDataFromSpreadsheet(MarinaProxy marinaProxy, NndataImport nndataImport, List<VDataImportCategory> importCategories) throws IrmException;
	
	<T> FileByteData generateSpreadsheetFileFromTableResults(MarinaProxy marinaProxy, Class<T> classOfT, List<T> resultList, 
			String fileTitle, String[] defaultColumnsToInclude) throws IrmException;
	
	FileByteData generateSpreadsheetFileFromCustomResults(MarinaProxy marinaProxy, List<List<CustomQueryColumn>> rows,
			List<CustomQueryColumn> columns, String[] defaultColumnsToInclude) throws IrmException;
	
}
