/*
 * Declares the local EJB contract for user records: creating and updating Nuser entities, checking
 * role flags and rights, filtered and paged searches over VNuser rows, lookups by name, id or
 * code, parent and child subuser links, department membership through Nuserdep, and per-user view,
 * date and time format and current location settings. Every method that inserts, updates, adds,
 * removes, deletes or sets takes a MarinaProxy as its first argument.
 */
package si.galsavo.mm.ejb.user;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a local business interface, it is reached only from within the same application, and
 * arguments such as the Nuser entities are passed by reference rather than serialized.
 */
@Local
public interface UsersEJBLocal {
	
	Long insertNuser(MarinaProxy marinaProxy, Nuser nuser);
	void updateNuser(MarinaProxy marinaProxy, Nuser nuser);
	void updateNuserNoAct(MarinaProxy marinaProxy, Nuser nuser);
	
	boolean isInfoUser(Nuser nuser);
	boolean isPartnerUser(Nuser nuser);
	boolean isPowerUser(Nuser nuser);
	boolean hasRight(Nuser nuser, RightsPravica right);
	
	/**
	 * Takes the same VNuser filter object as getUserFilterResultList, so a caller can get the
	 * total here and one page of rows from that method.
	 */
	Long getUserFilterResultsCount(MarinaProxy marinaProxy, VNuser vNuserFilterData);
	/**
	 * Within the filtered set, startIndex and count select the page of results.
	 */
	List<VNuser> getUserFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNuser vNuserFilterData, 
			LinkedHashMap<String, Boolean> propSortStates);
	
	List<Nuser> getAllUsers();
	List<Nuser> getAllActiveUsers();
	List<Nuser> getAllNuserByNuserList(List<String> nuserList);
	List<Nuser> getAllNuserByIdList(List<Long> idList);
	List<Nuser> getAllNuserFromVNuserList(List<VNuser> vNuserList);
	Nuser getUserByNuser(String nuser);
	Nuser getUserById(Long idUser);
	Nuser getActiveUserByNuser(String nuser);
	Nuser getActiveUserByCode(String code);

	/**
	 * This is the only method declaring the checked IrmException, so every caller must catch or
	 * rethrow it.
	 */
	void checkAndInsertOrUpdateUser(MarinaProxy marinaProxy, Nuser nuser) throws IrmException;
	
	void addUserToSubusers(MarinaProxy marinaProxy, Long idUser, Long idSubuser);
	void removeUserFromSubusers(MarinaProxy marinaProxy, Long idUser, Long idSubuser);
	
	List<Nuser> getAllChildSubusersForUser(MarinaProxy marinaProxy, Long idSubuser);
	List<Nuser> getAllParentSubusersForUser(MarinaProxy marinaProxy, Long idSubuser);
	
	void insertNuserdep(MarinaProxy marinaProxy, Nuserdep nuserdep);
	void deleteNuserdep(MarinaProxy marinaProxy, Nuserdep nuserdep);
	
	Nuserdep getNuserdepByNdepartmentAndNuser(String ndepartment, String nuser);
	
	void addUserToDepartment(MarinaProxy marinaProxy, String ndepartment, String nuser);
	void removeUserFromDepartment(MarinaProxy marinaProxy, String ndepartment, String nuser);
	List<Nuser> getAllUsersInDepartments(List<String> ndepartmentList);
	List<Nuser> getAllUsersOnDuty();
	
	boolean doesUserBelongToDepartments(String nuser, List<String> ndepartmentList);
	
	List<NameValueData> getAvailableMarinaViewSelectionsForUser(MarinaProxy marinaProxy, Nuser nuser);
	/**
	 * Unlike the Nuser-based checks, this takes a plain set of right strings.
	 */
	boolean isMarinaViewAvailableForRightsSet(MarinaProxy marinaProxy, MarinaViewType marinaViewType, Set<String> rightsSet);
	
	String getUserInterfaceDateFormatPattern(Nuser nuser);
	String getUserInterfaceTimeFormatPattern(Nuser nuser);
	
	void setCurrentFbLocationForCurrentUser(MarinaProxy marinaProxy, Long idFbLocation);
	void setCurrentWarehouseForCurrentUser(MarinaProxy marinaProxy, String warehouseCode);
	void setCurrentLocationForCurrentUser(MarinaProxy marinaProxy, Long idLocation);
	
}
