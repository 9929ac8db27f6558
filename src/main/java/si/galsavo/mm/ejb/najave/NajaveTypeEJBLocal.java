/*
 * Local EJB view of the VrstaNajave service: callers use it to insert, update, validate and save,
 * filter, count and look up VrstaNajave records, and to read their service codes.
 */
package si.galsavo.mm.ejb.najave;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface NajaveTypeEJBLocal {

	void insertVrstaNajave(MarinaProxy marinaProxy, VrstaNajave vrstaNajave);

	void setDefaultVrstaNajaveValues(MarinaProxy marinaProxy, VrstaNajave vrstaNajave);

	void updateVrstaNajave(MarinaProxy marinaProxy, VrstaNajave vrstaNajave);

	Long getVrstaNajaveFilterResultsCount(MarinaProxy marinaProxy, VrstaNajave vrstaNajaveFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row without paging.
	 */
	List<VrstaNajave> getVrstaNajaveFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VrstaNajave vrstaNajaveFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException when sifra or opis is blank, or on insert when the sifra already
	 * exists.
	 */
	void checkAndInsertOrUpdateVrstaNajave(MarinaProxy marinaProxy, VrstaNajave vrstaNajave, boolean insert) throws CheckException;

	boolean doesVrstaNajaveExistsByCode(String code);

	List<MNnstomar> getServiceCodesForPlannerType(String plannerTypeCode);

}
