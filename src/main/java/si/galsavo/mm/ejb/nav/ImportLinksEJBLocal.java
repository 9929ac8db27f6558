/*
 * Declares the local EJB operations over ImportLinks records and their VImportLinks view. These
 * cover lookups by table name with an internal id, an external id or a record GUID, get-or-insert
 * and field updates, and filtered counting and paging. It also declares calls that send invoices,
 * confirm records, mark records as OK or in error, delete records and create a timer. Checked
 * failures are reported as IrmException.
 */
package si.galsavo.mm.ejb.nav;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ImportLinksEJBLocal {

	boolean isOnlineDataExchange();
	
	/**
	 * The two overloads differ only in taking the id as a String or as a Long.
	 */
	ImportLinks getByTableNameAndId(String tableId, String idName);

	ImportLinks getByTableNameAndId(String tableId, Long idName);
			
	ImportLinks getByTableNameAndExtId(String tableId, String extIdName);
	
	ImportLinks getByRecordGuid(String recordGuid);
	
	ImportLinks getOrInsertImportLinksRecord(String tableId, String recordId,
			Long idTable, String idTableStr, String recordGuid, String recordDescription) throws IrmException;

	/**
	 * Same parameters as the six-argument form, plus a dimension5Code value.
	 */
	ImportLinks getOrInsertImportLinksRecord(String tableId, String recordId,
			Long idTable, String idTableStr, String recordGuid, String recordDescription, String dimension5Code) throws IrmException;

	ImportLinks getOrInsertImportLinksRecordByExtKey(String tableId, String recordId,
			String idTableStr, String recordGuid, String recordDescription) throws IrmException;

	void updateImportLinksDescription(Long idImportLinks, String recordId, String idTableStr, String recordDescription);

	void updateImportLinksData(Long idImportLinks, String recordGuid);
	
	void updateImportLinksIntKey(Long idImportLinks, String tableId, Long idTable, String idTableStr, String recordGuid);
	
	void updateImportLinksExtKey(Long idImportLinks, String idTableStr, String recordGuid, String recordDescription);

	void updateImportLinksExtKeyAndCreateDate(Long idImportLinks, String idTableStr, String dimension5Code, String recordDescription);

	void resetImportLinksCount(Long idImportLinks);

	/**
	 * Pairs with getImportLinksFilterResultList, which takes the same marinaProxy and filter
	 * object plus a page window and a sort order.
	 */
	Long getImportLinksFilterResultsCount(MarinaProxy marinaProxy, VImportLinks importLinksFilterData);

	/**
	 * startPosition and maxResult select the page window; sortingCriteria is a LinkedHashMap, so
	 * its entries keep a fixed iteration order.
	 */
	List<VImportLinks> getImportLinksFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VImportLinks importLinksFilterData,
			LinkedHashMap<String, Boolean> sortingCriteria);

	Long getNavReceipt() throws IrmException;

	void sendInvoice(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontZap, Long idExchange) throws IrmException;

	void sendEInvoice(MarinaProxy marinaProxy, Long idRacuni) throws IrmException;

	void confirmImportLinks(VImportLinks importLinksListTableData) throws IrmException;

	void createFirstLevelTimerForNavImport();

	void updateImportLinksToOk(VImportLinks importLinksData) throws IrmException;

	void updateImportLinksToError(MarinaProxy marinaProxy, VImportLinks importLinksData) throws IrmException;

	void deleteImportLinks(MarinaProxy marinaProxy, ImportLinks importLinks) throws IrmException;

}
