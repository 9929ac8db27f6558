/*
 * Local business view of the berth-owner bean: audited insert, update and soft delete, filtered
 * count and paged search over the VBerthOwner view, named-query lookups by date, berth, owner and
 * type, and two validations that throw CheckException.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.BerthOwnerType;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BerthOwnerEJBLocal {

	Long insertBerthOwner(MarinaProxy marinaProxy, BerthOwner berthOwner);
	
	void updateBerthOwner(MarinaProxy marinaProxy, BerthOwner berthOwner);
	
	void markBerthOwnerAsDeleted(MarinaProxy marinaProxy, Long id);
	
	Long getBerthOwnerFilterResultsCount(MarinaProxy marinaProxy, VBerthOwner berthOwnerFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match. The count method applies the
	 * same filter conditions, so its total matches this list for paging.
	 */
	List<VBerthOwner> getBerthOwnerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VBerthOwner berthOwnerFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Validates the required fields first, then inserts when the id is null and updates otherwise.
	 */
	void checkAndInsertOrUpdateBerthOwner(MarinaProxy marinaProxy, BerthOwner berthOwner) throws CheckException;

	List<BerthOwner> getAllActiveBerthOwnersByDateRange(LocalDate dateFrom, LocalDate dateTo);
	
	List<BerthOwner> getAllActiveBerthOwnersByIdPrivezListAndTypeListAndDateRange(List<Long> idPrivezList, List<Long> typeList, LocalDate dateFrom, LocalDate dateTo);
	
	List<BerthOwner> getAllActiveBerthOwnersByIdPrivezAndDate(Long idPrivez, LocalDate date);
	
	/**
	 * Works in memory on the given list and prefers OWNER_OCCUPIED, then PRIVATE_RENTAL, then the
	 * first element; it returns null for an empty list.
	 */
	BerthOwner getFirstBerthOwnerFromListByPriority(List<BerthOwner> berthOwnerList);

	List<VBerthOwner> getAllActiveBerthOwnersByIdPrivezAndDateRange(List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo);

	List<VBerthOwner> getAllActiveBerthOwnersByIdLastnikaList(List<Long> idLastnikaList);

	VBerthOwner getLastActiveBerthOwnerByTypeForOwner(BerthOwnerType.Type berthOwnerType, Long idLastnika);
	
	VBerthOwner getLastActiveBerthOwnerByTypeForBerth(BerthOwnerType.Type berthOwnerType, Long idPrivez);
	
	void checkIfOwnerIsBerthOwnerInDateRange(MarinaProxy marinaProxy, Long idLastnika, List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) throws CheckException;
}
