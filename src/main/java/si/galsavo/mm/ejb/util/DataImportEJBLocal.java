/*
 * Local interface of the data-import bean: category linking, sorting and filtered paging, plus
 * fixed-width file import with lookups of import definitions and their columns.
 */
package si.galsavo.mm.ejb.util;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.DataImportCategory;
import si.galsavo.mm.entities.Nnimport;
import si.galsavo.mm.entities.NnimportColumn;
import si.galsavo.mm.entities.VDataImportCategory;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DataImportEJBLocal {
	
	Long insertDataImportCategory(MarinaProxy marinaProxy, DataImportCategory dataImportCategory);
	
	void addDataImportCategoryToDataImport(MarinaProxy marinaProxy, Long idDataImport, Long idDataCategory);
	
	void removeDataImportCategoryFromDataImport(MarinaProxy marinaProxy, Long idDataImport, Long idDataCategory);
	
	Integer getMaxSortForDataImportCategoryByIdDataImport(Long idDataImport);
	
	void updateDataImportCategoryDataFromViewData(MarinaProxy marinaProxy, List<VDataImportCategory> dataImportCategoryList);

	Long getDataImportCategoryFilterResultsCount(MarinaProxy marinaProxy, VDataImportCategory dataImportCategoryFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matches unpaged.
	 */
	List<VDataImportCategory> getDataImportCategoryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VDataImportCategory dataImportCategoryFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void importDataFromAsciiFile(MarinaProxy marinaProxy, List<String> fileLines, String importType)
			throws CheckException;

	/**
	 * Imports one line in a separate transaction and returns false instead of throwing when it
	 * fails.
	 */
	boolean importDataFromAsciiFileLineInNewTransaction(MarinaProxy marinaProxy, Nnimport nnimport,
			List<NnimportColumn> columns, LocalDateTime dateNow, String fileLine);

	List<Nnimport> getAllImportsByTableName(String tableName);

	/**
	 * Returns the column definitions for an import code, which drive the line import.
	 */
	List<NnimportColumn> getAllImportColumnsByCode(String code);
}
