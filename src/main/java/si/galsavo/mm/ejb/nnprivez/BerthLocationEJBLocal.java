/*
 * Local business view of BerthLocationEJB. Through it, callers validate and save Nnobjekt records,
 * run the filtered search as a count plus a page, and read or replace a user's area assignments.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BerthLocationEJBLocal {

	String insertNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt);

	void updateNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt);
	
	void checkAndInsertOrUpdateNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt, 
			boolean insert) throws CheckException;
	
	void checkNnobjekt(MarinaProxy marinaProxy, Nnobjekt nnobjekt) throws CheckException;
	
	Long getNnobjektFilterResultsCount(MarinaProxy marinaProxy, Nnobjekt nnobjektFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns every match without paging.
	 */
	List<Nnobjekt> getNnobjektFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnobjekt nnobjektFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	List<Nnobjekt> getAllObjectsWithoutExit();

	List<Nnobjekt> getAllObjectsOnLocation(Long nnlocationId);
	
	List<Nnobjekt> getAreasForUser(Nuser user);
	
	/**
	 * With returnAllOnEmptyResults true, a user with no assigned areas gets all active areas
	 * instead.
	 */
	List<Nnobjekt> getAreasForUser(Nuser user, boolean returnAllOnEmptyResults);

	List<String> getAreaCodesForUser(Nuser user, boolean returnAllOnEmptyResults);

	void insertOrUpdateAreasForUser(MarinaProxy marinaProxy, Nuser user, List<Nnobjekt> areas);

	List<Nnobjekt> getAllAreasByCodeList(List<String> codeList);
}
