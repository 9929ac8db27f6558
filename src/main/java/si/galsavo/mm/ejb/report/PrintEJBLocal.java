/*
 * Local business view of PrintEJB. It covers checked inserts and updates of print modules and
 * report translations, filtered paged searches with separate count queries, and lookups of a
 * module's default report file.
 */
package si.galsavo.mm.ejb.report;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PrintModuleType;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PrintEJBLocal {

	void insertPrintModuli(MarinaProxy marinaProxy, PrintModuli printModuli);

	void updatePrintModuli(MarinaProxy marinaProxy, PrintModuli printModuli);

	/**
	 * When insert is true, an existing moduleId is rejected with a CheckException.
	 */
	void checkAndInsertOrUpdatePrintModuli(MarinaProxy marinaProxy, PrintModuli printModuli, boolean insert) throws CheckException;

	Long getPrintModuliFilterResultsCount(MarinaProxy marinaProxy, VPrintModuli printModuliFilterData);

	/**
	 * Pass -1 for both startIndex and count to get every match. A null or empty sort map falls
	 * back to sorting on opis.
	 */
	List<VPrintModuli> getPrintModuliFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPrintModuli printModuliFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	List<PrintModuli> getPrintModulesByNonEmptyType();

	List<PrintModuli> getPrintModulesByType(PrintModuleType.Type type);

	/**
	 * Returns null when no translation matches the module, location and filter type.
	 */
	String getDefaultReportFileNameByModuleIdAndFilterType(MarinaProxy marinaProxy, PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType);

	void insertPrintPrevod(MarinaProxy marinaProxy, PrintPrevod printPrevod);

	void updatePrintPrevod(MarinaProxy marinaProxy, PrintPrevod printPrevod);
	
	void deletePrintPrevod(MarinaProxy marinaProxy, Long idPrintprevod);

	/**
	 * Whether this inserts or updates depends on the entity's isNewEntry flag.
	 */
	void checkAndInsertOrUpdatePrintPrevod(MarinaProxy marinaProxy, PrintPrevod printPrevod) throws CheckException;
	
	List<PrintPrevod> getAllReportTranslationsByModuleId(MarinaProxy marinaProxy, String moduleId);

	Long getPrintPrevodFilterResultsCount(MarinaProxy marinaProxy, VPrintPrevod printPrevodFilterData);

	/**
	 * Returns every match without paging, in the default jezik order.
	 */
	List<VPrintPrevod> getAllPrintPrevodFilterResultList(MarinaProxy marinaProxy, VPrintPrevod printPrevodFilterData);

	List<VPrintPrevod> getPrintPrevodFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPrintPrevod printPrevodFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
}
