/*
 * Declares the local business view of the Nniskanje bean: inserts and updates, a filtered count
 * and paged list, a validated save, and reads of the active entries for web and mobile.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface QuickSearchEJBLocal {
	
	void insertNniskanje(MarinaProxy marinaProxy, Nniskanje nniskanje);

	void updateNniskanje(MarinaProxy marinaProxy, Nniskanje nniskanje);

	Long getNniskanjeFilterResultsCount(MarinaProxy marinaProxy, Nniskanje nniskanjeFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match instead of one page.
	 */
	List<Nniskanje> getNniskanjeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nniskanje nniskanjeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateNniskanje(MarinaProxy marinaProxy, Nniskanje nniskanje, boolean insert) throws CheckException;
	
	List<Nniskanje> getAllActiveQuickSearchesForWebApp();
	
	Long countAllActiveQuickSearchesForWebApp();
	
	List<Nniskanje> getAllActiveQuickSearchesForMobileApp();
	
	Long countAllActiveQuickSearchesForMobileApp();
}
