/*
 * Declares the local EJB contract for assets, asset types, asset categories and asset rentals.
 * Nearly every operation takes a MarinaProxy as its first argument. Each listing pairs a count
 * with a paged list that take the same filter object, so a caller can size a pager and then fetch
 * one page. Assets and rentals are filtered and listed through their view entities, while types
 * and categories use the entity itself as the filter.
 */
package si.galsavo.mm.ejb.asset;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.exceptions.IrmException;

/**
 * Local business view for assets, asset types and asset categories; each group follows the same
 * insert, update, checked save, count and paged list pattern.
 */
@Local
public interface AssetEJBLocal {

	void insertAsset(MarinaProxy marinaProxy, Asset asset);

	void updateAsset(MarinaProxy marinaProxy, Asset asset);

	/**
	 * The method returns void, so any default values it applies must land on the passed asset or
	 * elsewhere, not in a return value.
	 */
	void setDefaultAssetValues(MarinaProxy marinaProxy, Asset asset);

	/**
	 * Only the checked save declares CheckException; the plain insert and update methods do not,
	 * so only this path can reject the entity.
	 */
	void checkAndInsertOrUpdateAsset(MarinaProxy marinaProxy, Asset asset) throws CheckException;

	/**
	 * Pass the same filter used for the list so the total matches the pages; for example, 45
	 * results with a page size of 20 give three pages.
	 */
	Long getAssetFilterResultsCount(MarinaProxy marinaProxy, VAsset assetFilterData);

	/**
	 * startIndex and count pick the window, so startIndex 40 with count 20 asks for the third page
	 * of 20. The LinkedHashMap keeps the insertion order of the sort entries.
	 */
	List<VAsset> getAssetFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VAsset assetFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void insertAssetType(MarinaProxy marinaProxy, AssetType assetType);

	void updateAssetType(MarinaProxy marinaProxy, AssetType assetType);

	void checkAndInsertOrUpdateAssetType(MarinaProxy marinaProxy, AssetType assetType) throws CheckException;

	Long getAssetTypeFilterResultsCount(MarinaProxy marinaProxy, AssetType assetTypeFilterData);

	List<AssetType> getAssetTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, AssetType assetTypeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Unlike the other methods here, this takes only an id and no MarinaProxy.
	 */
	List<WorkOrderTemplate> getWorkOrderTemplatesForAssetType(Long idAssetType);

	void insertAssetCategory(MarinaProxy marinaProxy, AssetCategory assetCategory);

	void updateAssetCategory(MarinaProxy marinaProxy, AssetCategory assetCategory);

	void checkAndInsertOrUpdateAssetCategory(MarinaProxy marinaProxy, AssetCategory assetCategory) throws CheckException;

	Long getAssetCategoryFilterResultsCount(MarinaProxy marinaProxy, AssetCategory assetCategoryFilterData);

	List<AssetCategory> getAssetCategoryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			AssetCategory assetCategoryFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * The rental save declares IrmException rather than the CheckException used by the other
	 * checked saves.
	 */
	void checkAndInsertOrUpdateAssetRental(MarinaProxy marinaProxy, AssetRental assetRental) throws IrmException;

	List<VAssetRental> getAssetRentalFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VAssetRental assetRentalFilterData, LinkedHashMap<String, Boolean> propSortStates);

	Long getAssetRentalFilterResultsCount(MarinaProxy marinaProxy, VAssetRental assetRentalFilterData);

	/**
	 * Like the work order lookup, this takes only an id and no MarinaProxy, and it returns a view
	 * entity.
	 */
	VAssetRental getLastRentalForAsset(Long idAsset);

	/**
	 * The rental is identified by id alone rather than by passing the entity.
	 */
	void markAssetRentalAsDeleted(MarinaProxy marinaProxy, Long idAssetRental);

	void setDefaultAssetRentalValues(MarinaProxy marinaProxy, AssetRental assetRental);
}
