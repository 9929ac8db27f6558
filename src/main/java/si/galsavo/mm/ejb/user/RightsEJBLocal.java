/*
 * Declares the local EJB view for rights management: the catalogue of rights (Nrights), per-user
 * grants (Rights, with VRights and VUserRights views) and per-department grants (DepartmentRights,
 * VDepartmentRights), plus export and import of department grants. All insert, update, delete,
 * assign, filter and transfer methods take a MarinaProxy as first argument, while plain lookups
 * take only identifiers or a Nuser. Each filter is split into a count method and a paged list
 * method that share one filter entity, so a caller can size a pager before fetching a page.
 */
package si.galsavo.mm.ejb.user;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

import si.galsavo.mm.entities.DepartmentRights;
import si.galsavo.mm.entities.Nrights;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Rights;
import si.galsavo.mm.entities.VDepartmentRights;
import si.galsavo.mm.entities.VRights;
import si.galsavo.mm.entities.VUserRights;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RightsEJBLocal {

	List<Nrights> getAllRights();
	
	boolean hasNoRights(Nuser nuser);
	
	/**
	 * Takes the user as a String key, while the Set variant below takes a Nuser; that Set pairs
	 * with doesRightsSetContainsRight, so rights can be loaded once and tested many times.
	 */
	List<VRights> getAllRightsForUser(String nuser);

	Set<String> getAllRightsForUserInSet(final Nuser nuser);

	boolean doesRightsSetContainsRight(Set<String> userRights, RightsPravica right);
	
	void checkAllRights();

	boolean doesUserHaveRegularRight(String nuser, String rightName);

	void insertNrights(MarinaProxy marinaProxy, Nrights rights);

	void updateNrights(MarinaProxy marinaProxy, Nrights rights);

	void insertUserRight(MarinaProxy marinaProxy, String rightId, String nuser);
	
	void insertRights(MarinaProxy marinaProxy, Rights rights);
	
	public void updateRights(MarinaProxy marinaProxy, Rights rights);

	/**
	 * The grant is addressed by right id and user key together, the same pair getRights takes, and
	 * the checked IrmException must be handled.
	 */
	void deleteRights(MarinaProxy marinaProxy, String nrights, String nuser) throws IrmException;

	Rights getRights(String nrightsId, String nuser);

	Long getNrightsFilterResultsCount(MarinaProxy marinaProxy, Nrights nrightsFilterData);

	/**
	 * startIndex and endIndex bound the page; a LinkedHashMap keeps insertion order, so the caller
	 * fixes the order in which the sort entries are visited.
	 */
	List<Nrights> getNrightsFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex, Nrights nrightsFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates);

	/**
	 * Unlike insertNrights and updateNrights, which declare nothing, this path declares
	 * CheckException.
	 */
	void checkAndInsertOrUpdateNrights(MarinaProxy marinaProxy, Nrights nrightsData) throws CheckException;

	public void insertDepartmentRights(MarinaProxy marinaProxy, DepartmentRights data);

	public void deleteDepartmentRights(MarinaProxy marinaProxy, Long id);

	public Long getDepartmentRightsFilterResultsCount(MarinaProxy marinaProxy,
			VDepartmentRights departmentRightsFilterData);

	public List<VDepartmentRights> getDepartmentRightsFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex,
			VDepartmentRights departmentRightsFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	public void addDepartmentRight(MarinaProxy marinaProxy, String nrightsId, String ndepartmentId);

	public List<Nrights> getAllRightsForDepartment(String ndepartmentId);

	public void assignAllDepartmentRightsToAllUsersInThatDepartment(MarinaProxy marinaProxy, String ndepartmentId);

	List<DepartmentRights> getAllDepartmentRightsForDepartment(String ndepartmentId);

	void deleteAllRightsForDepartment(MarinaProxy marinaProxy, String ndepartmentId);

	/**
	 * Export returns raw bytes, and the import below reads a File named zipFile; both declare
	 * IrmException.
	 */
	byte[] getDepartmentRightsTransferByteData(MarinaProxy marinaProxy) throws IrmException;

	void writeDepartmentRightsTransferDataInFileToDatabase(MarinaProxy marinaProxy, File zipFile) throws IrmException;

	List<DepartmentRights> getAllDepartmentRights();

	Long getUserRightsFilterResultsCount(MarinaProxy marinaProxy, VUserRights userRightsFilterData);

	List<VUserRights> getUserRightsFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex,
			VUserRights userRightsFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	void assignAllRightsToUser(MarinaProxy marinaProxy, String nuser);

	void deleteAllRightsForUser(MarinaProxy marinaProxy, String username);

}
