/*
 * Local business view of the UserManual bean, used to save manuals with or without validation and
 * to run filtered count and paged list queries.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface UserManualEJBLocal {

	void insertUserManual(MarinaProxy marinaProxy, UserManual userManual);

	void updateUserManual(MarinaProxy marinaProxy, UserManual userManual);
	
	void checkAndInsertOrUpdateUserManual(MarinaProxy marinaProxy, UserManual userManual) throws CheckException;

	Long getUserManualFilterResultsCount(MarinaProxy marinaProxy, UserManual userManualFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matching manuals without paging.
	 */
	List<UserManual> getUserManualFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, UserManual userManualFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

}
