/*
 * Declares the local business view of the marina event bean: insert and update, a count and a
 * paged, sorted list for a filter entity, and a validated save that throws CheckException.
 */
package si.galsavo.mm.ejb.event;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MarinaEventEJBLocal {

	Long insertMarinaEvent(MarinaProxy marinaProxy, MarinaEvent marinaEvent);
	
	void updateMarinaEvent(MarinaProxy marinaProxy, MarinaEvent marinaEvent);
	
	Long getMarinaEventFilterResultsCount(MarinaProxy marinaProxy, MarinaEvent marinaEventFilterData);
	
	/**
	 * In the bean shown, passing -1 for both startIndex and pageSize returns every match.
	 */
	List<MarinaEvent> getMarinaEventFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int pageSize, MarinaEvent marinaEventFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	void checkAndInsertOrUpdateMarinaEvent(MarinaProxy marinaProxy, MarinaEvent marinaEvent) throws CheckException;
}
