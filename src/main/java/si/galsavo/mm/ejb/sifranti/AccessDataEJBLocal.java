/*
 * Declares the local EJB contract for access groups, access data and card-related access
 * operations, with no logic of its own. Groups and access data follow the same pattern: set
 * defaults, insert, update, a checked insert-or-update that can throw CheckException or
 * IrmException, and a count plus a paged, sorted filter list. The count and the list for each
 * entity take the same filter object.
 */
package si.galsavo.mm.ejb.sifranti;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.AccessData;
import si.galsavo.mm.entities.AccessGroup;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface AccessDataEJBLocal {
	
	void insertAccessGroup(MarinaProxy marinaProxy, AccessGroup accessGroup);

	void setDefaultAccessGroupValues(MarinaProxy marinaProxy, AccessGroup accessGroup);

	void updateAccessGroup(MarinaProxy marinaProxy, AccessGroup accessGroup);

	void checkAndInsertOrUpdateAccessGroup(MarinaProxy marinaProxy, AccessGroup accessGroup) throws CheckException;
	
	Long getAccessGroupResultsCount(MarinaProxy marinaProxy, AccessGroup filterData);
	
	/**
	 * A caller can size a pager with the count, then fetch one page with the index pair and the
	 * ordered map of sort states. For access data, both the filter and the result rows use
	 * VAccessData, while inserts and updates take AccessData.
	 */
	List<AccessGroup> getAccessGroupFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex, 
			AccessGroup filterData, LinkedHashMap<String, Boolean> propSortStates);

	void insertAccessData(MarinaProxy marinaProxy, AccessData accessData);
	
	void setDefaultAccessDataValues(MarinaProxy marinaProxy, AccessData accessData);

	void updateAccessData(MarinaProxy marinaProxy, AccessData accessData);

	void checkAndInsertOrUpdateAccessData(MarinaProxy marinaProxy, AccessData accessData) throws IrmException;

	Long getAccessDataResultsCount(MarinaProxy marinaProxy, VAccessData filterData);

	List<VAccessData> getAccessDataFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex,
			VAccessData filterData, LinkedHashMap<String, Boolean> propSortStates);
	
	Long countActiveAccessesForCard(Long idCard);
	
	void deactivateAccessesForCard(MarinaProxy marinaProxy, Long idCard) throws IrmException;
	
	void recalculateDatesForAllOwnerAndContactPersonsAccesses(MarinaProxy marinaProxy, Long idOwner);
	
	LocalDate calculateDateToForAccessData(MarinaProxy marinaProxy, AccessData accessData);

}
