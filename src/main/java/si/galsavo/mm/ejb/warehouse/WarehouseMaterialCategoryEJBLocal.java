/*
 * Declares the local contract for maintaining SCategory rows: plain insert, update and delete; a
 * validating insert-or-update that can throw CheckException; and filtered search as a count, a
 * full list, or a paged list sorted by an ordered map of property flags.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SCategory;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WarehouseMaterialCategoryEJBLocal {

	void insertSCategory(MarinaProxy marinaProxy, SCategory sCategory);

	void updateSCategory(MarinaProxy marinaProxy, SCategory selectedSCategory);

	void deleteSCategory(MarinaProxy marinaProxy, Long idCategory);
	
	void checkAndInsertOrUpdateSCategory(MarinaProxy marinaProxy, SCategory sCategory, boolean insertOperation) throws CheckException;

	Long getSCategoryFilterResultsCount(MarinaProxy marinaProxy, SCategory sCategoryFilterData);

	List<SCategory> getAllSCategoryFilterResultList(MarinaProxy marinaProxy, SCategory sCategoryFilterData);

	List<SCategory> getSCategoryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SCategory sCategoryFilterData, LinkedHashMap<String, Boolean> propSortStates);

}
