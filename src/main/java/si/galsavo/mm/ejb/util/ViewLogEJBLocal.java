/*
 * Local interface for writing ViewLog records, updating a stored record's dialog decision and
 * running the filtered count and the paged, sorted list queries over them.
 */
package si.galsavo.mm.ejb.util;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ViewLogEJBLocal {
	
	Long insertViewLog(MarinaProxy marinaProxy, ViewLog viewLog);
	
	/**
	 * Takes the id returned by insertViewLog.
	 */
	void updateDialogDecision(Long idViewLog, String decision);
	
	Long getViewLogFilterResultsCount(MarinaProxy marinaProxy, ViewLog viewLogFilterData);
	List<ViewLog> getViewLogFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			ViewLog viewLogFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
}
