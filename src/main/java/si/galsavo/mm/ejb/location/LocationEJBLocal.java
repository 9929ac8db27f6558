/*
 * Local EJB contract for locations: saving locations, filtered paging over locations, their files
 * and their merchant accounts, and lookups that tie berths, companies, groups and users to
 * locations. Each paged list takes a start index, a limit, a filter entity and an ordered map of
 * property sort states, and each has a count method that takes the same filter type. The check
 * methods take the caller's earlier UserDecisions and report a rejection by throwing IrmException.
 */
package si.galsavo.mm.ejb.location;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VPrivezLocation;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface LocationEJBLocal {

	Long insertLocation(MarinaProxy marinaProxy, Nnlocation location);
	void updateLocation(MarinaProxy marinaProxy, Nnlocation location);
	Long getLocationFilterResultsCount(MarinaProxy marinaProxy, Nnlocation locationFilterData);
	List<Nnlocation> getLocationFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			Nnlocation locationFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	/**
	 * The check can be run alone, or through the combined check-and-save variant below, which
	 * takes the same arguments and throws the same exception.
	 */
	void checkLocation(MarinaProxy marinaProxy, Nnlocation location, UserDecisions userDecisions) throws IrmException;
	void checkAndInsertOrUpdateLocation(MarinaProxy marinaProxy, Nnlocation location, UserDecisions userDecisions) throws IrmException;

	Nnlocation getActiveLocationById(Long nnlocationId);
	/**
	 * Two overloads reach the same view: one by numeric berth id, the other by the pair of mooring
	 * and berth codes.
	 */
	VPrivezLocation getPrivezLocationForBerth(Long mooringId);
	VPrivezLocation getPrivezLocationForBerth(String mooringSifra, String berthSifra);
	String getDefaultReservationBerthLocationForLocation(Long locationId);
	Long getLocationIdBySifra(String sifra);
	/**
	 * Like the view lookups above, the location id can be found by berth id or by mooring and
	 * berth codes.
	 */
	Long getLocationIdForBerth(Long idPrivez);
	Long getLocationIdForBerth(String mooringSifra, String berthSifra);
	Long getFirstLocationIdForCompany(Long idFranchiseGroup);
	List<Nnlocation> getActiveLocationsForCompany(Long idFranchiseGroup);
	/**
	 * The locations for a user are resolved from the Nuser entity, while the access check below
	 * takes only a username and a location id.
	 */
	List<Nnlocation> getActiveLocationsForUser(Nuser activeUser);
	List<Nnlocation> getActiveLocationsWithAssignedNumber();
	List<Nnlocation> getActiveLocationsForIdGroup(Long idGroup);
	boolean doesUserHaveAccessToLocation(String username, Long nnlocationId);
	void insertOrUpdateLocationsForUser(MarinaProxy marinaProxy, Nuser user, List<Nnlocation> newUserLocations);
	Long getBerthSumLimitsForOccupancyStatisticsByObjectAndLocation(String mooringSifra, Long nnLocationId);
	
	List<NnlocationFiles> getLocationFilesFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			NnlocationFiles locationFilesFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	Long getLocationFilesFilterResultsCount(MarinaProxy marinaProxy, NnlocationFiles locationFilesFilterData);
	void checkAndCreateExistingLocationFilesTypes(NnlocationFiles nnlocationFiles);
	/**
	 * A blob is stored for one location file, chosen by location id, file id and blob type,
	 * together with the file's original name and its raw bytes.
	 */
	void saveLocationFilesBlobByIdAndType(Long nnlocationId, String originalFileName, 
			Long nnlocationFilesId, NnlocationFiles.LocationBlobType locationBlobType, byte[] data);
	
	/**
	 * Merchant accounts are paged with the same count-and-list pattern as locations and location
	 * files.
	 */
	Long getLocationMwAccountsFilterResultsCount(MarinaProxy marinaProxy, NnlocationMerchant nnLocationMerchantFilterData);
	List<NnlocationMerchant> getLocationMwAccountsFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			NnlocationMerchant nnLocationMerchantFilterData, LinkedHashMap<String, Boolean> propSortStates);
	void checkAndInsertOrUpdateLocationMerchant(MarinaProxy marinaProxy, NnlocationMerchant nnlocationMerchant,
			UserDecisions userDecisions) throws IrmException;

}
