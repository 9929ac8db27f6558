/*
 * Local business interface through which callers reach the workstation EJB. It covers create,
 * update, mark-as-deleted, filtered paging with a matching count, validated save and active
 * listings for the caller's location.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WorkstationEJBLocal {

	Long insertWorkstation(MarinaProxy marinaProxy, Workstation workstation);

	void updateWorkstation(MarinaProxy marinaProxy, Workstation workstation);

	void markWorkstationAsDeleted(MarinaProxy marinaProxy, Long id);

	Long getWorkstationFilterResultsCount(MarinaProxy marinaProxy, Workstation workstationFilterData);

	List<Workstation> getWorkstationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Workstation workstationFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * This is the only method here that declares CheckException, which is thrown when validation
	 * fails before any insert or update.
	 */
	void checkAndInsertOrUpdateWorkstation(MarinaProxy marinaProxy, Workstation workstation) throws CheckException;

	List<Workstation> getAllActiveWorkstations(MarinaProxy marinaProxy);

	Long countActiveWorkstations(MarinaProxy marinaProxy);
}
