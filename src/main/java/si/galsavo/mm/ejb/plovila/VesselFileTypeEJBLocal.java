/*
 * Declares the local business contract for Nntippriloge records: insert, update, removal by string
 * id, a filtered count and a paged, sorted list, a checked insert-or-update that can raise
 * CheckException, and a list of active boat file types that takes no MarinaProxy.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselFileTypeEJBLocal {

	void insertNntippriloge(MarinaProxy marinaProxy, Nntippriloge nntippriloge);
	
	void updateNntippriloge(MarinaProxy marinaProxy, Nntippriloge nntippriloge);
	
	void deleteNntippriloge(MarinaProxy marinaProxy, String id);
	
	Long getNntipprilogeFilterResultsCount(MarinaProxy marinaProxy, Nntippriloge nntipprilogeFilterData);
	
	List<Nntippriloge> getNntipprilogeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			Nntippriloge nntipprilogeFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateNntippriloge(MarinaProxy marinaProxy, Nntippriloge nntippriloge, boolean edit)
		throws CheckException;
	
	List<Nntippriloge> getAllActiveBoatFileTypesForMissingFileCheck();
	
}
