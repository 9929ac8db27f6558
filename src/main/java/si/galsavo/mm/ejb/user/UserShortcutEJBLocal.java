/*
 * Local EJB contract for the user shortcut service, through which callers save, delete, build and
 * search shortcuts with their parameters and department links.
 */
package si.galsavo.mm.ejb.user;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutDep;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface UserShortcutEJBLocal {
	
	void insertUserShortcut(MarinaProxy marinaProxy, UserShortcut userShortcut);
	
	void setDefaultUserShortcutValues(MarinaProxy marinaProxy, UserShortcut userShortcut);

	void updateUserShortcut(MarinaProxy marinaProxy, UserShortcut userShortcut);
	
	/**
	 * Throws CheckException for a blank name. Otherwise it inserts or updates, syncs departments
	 * when a list is set, and notifies the owner.
	 */
	void checkAndInsertOrUpdateUserShortcutWithParameters(MarinaProxy marinaProxy, UserShortcut userShortcutWithParameters) throws CheckException;
	
	void deleteUserShortcutWithParameters(MarinaProxy marinaProxy, Long idUserShortcut);
	
	UserShortcut createUserShortcutWithParametersForMarinaView(MarinaProxy marinaProxy, MarinaViewType marinaView, String viewName);

	Long getUserShortcutFilterResultsCount(MarinaProxy marinaProxy, UserShortcut userShortcutFilterData);

	/**
	 * startIndex and count page the results, and a null or empty sort map orders by the sort
	 * field.
	 */
	List<UserShortcut> getUserShortcutFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			UserShortcut userShortcutFilterData, LinkedHashMap<String, Boolean> propSortStates);

	Long countUserShortcutsWithParametersByType(MarinaProxy marinaProxy, String nuser, UserShortcut.Type type);
	
	List<UserShortcut> getUserShortcutsWithParametersByType(MarinaProxy marinaProxy, String nuser, UserShortcut.Type type);

	/**
	 * Returns null when the shortcut has no VIEW_ID parameter with a number.
	 */
	Long getViewIdParameterForUserShortcut(Long idUserShortcut);
	
	List<UserShortcutDep> getUserShortcutDepartmentsForUserShortcut(Long idUserShortcut);

	List<Ndepartment> getDepartmentsForUserShortcut(Long idUserShortcut);
}
