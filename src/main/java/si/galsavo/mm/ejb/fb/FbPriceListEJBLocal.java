/*
 * Local business contract for price lists, the products on them and their special pricing,
 * covering checked saves, filtered searches, product additions and removals, price updates, list
 * copies and price lookups for a product at a given moment.
 */
package si.galsavo.mm.ejb.fb;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.FbPriceListSpecial;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbPriceListSpecial;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.FbPriceListProductPriceData;
import si.galsavo.mm.utils.data.FbPriceListUpdateData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;

@Local
public interface FbPriceListEJBLocal {

	/**
	 * Saves of price lists and special pricing, and the bulk price update, report failed checks as
	 * CheckException.
	 */
	void checkAndInsertOrUpdateFbPriceList(MarinaProxy marinaProxy, FbPriceList fbPriceList) throws CheckException;

	Long insertFbPriceList(MarinaProxy marinaProxy, FbPriceList fbPriceList);

	void setDefaultFbPriceListValues(MarinaProxy marinaProxy, FbPriceList fbPriceList);

	void updateFbPriceList(MarinaProxy marinaProxy, FbPriceList fbPriceList);

	/**
	 * The count and list methods form a pair taking the same VFbPriceList filter; the
	 * special-pricing search below repeats the pattern with VFbPriceListSpecial.
	 */
	Long getFbPriceListFilterResultsCount(MarinaProxy marinaProxy, VFbPriceList fbPriceListFilterData);

	List<VFbPriceList> getFbPriceListFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbPriceList fbPriceListFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	List<FbLocation> getFbLocationsForFbPriceList(Long idFbPriceList);

	List<FbPriceList> getPriceListsForProduct(Long idArtikel);

	/**
	 * Returns FbPriceListProductPriceData rows rather than entities, using the same startIndex,
	 * count and sort-state parameters as the other searches.
	 */
	List<FbPriceListProductPriceData> getFbPriceListProductPriceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			FbPriceListProductPriceData fbPriceListProductPriceFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void deletePriceListProduct(MarinaProxy marinaProxy, Long idFbPriceListProduct);

	/**
	 * Adds a list of VSArtikli to one price list, while the next method adds one SArtikli to
	 * several lists by id.
	 */
	void addProductsToPriceList(MarinaProxy marinaProxy, Long idFbPriceList, List<VSArtikli> vsArtikli);

	/**
	 * The overrideExistingProductPrice flag decides whether a price already stored for the product
	 * on a target list is replaced.
	 */
	void addProductToPriceLists(MarinaProxy marinaProxy, SArtikli artikel, List<Long> idFbPriceLists, boolean overrideExistingProductPrice);

	void updatePricesFromMaterials(MarinaProxy marinaProxy, Long idFbPriceList);

	void updateProductPrices(MarinaProxy marinaProxy, List<FbPriceListProduct> fbPriceListProducts);

	void checkAndUpdatePricesOnPriceList(MarinaProxy marinaProxy, FbPriceListUpdateData fbPriceListUpdateData) throws CheckException;

	/**
	 * The withProducts flag chooses whether the copy also takes the list's products.
	 */
	FbPriceList createPriceListCopy(MarinaProxy marinaProxy, Long idFbPriceList, boolean withProducts);

	/**
	 * The price depends on a LocalDateTime as well as the product and list ids, and it is returned
	 * as PriceData.
	 */
	PriceData getPriceForProduct(MarinaProxy marinaProxy, LocalDateTime priceDate, Long idArtikel, Long idFbPriceList);

	void checkAndInsertOrUpdateFbPriceListSpecial(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial) throws CheckException;

	void setDefaultFbPriceListSpecialValues(MarinaProxy marinaProxy, FbPriceListSpecial fbPriceListSpecial); 
	
	Long getFbPriceListSpecialFilterResultsCount(MarinaProxy marinaProxy, VFbPriceListSpecial fbPriceListSpecialFilterData);
	
	List<VFbPriceListSpecial> getFbPriceListSpecialFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbPriceListSpecial fbPriceListSpecialFilterData, LinkedHashMap<String, Boolean> propSortStates);

	List<FbPriceListSpecial> getAllActiveSpecialPricingForPriceList(Long idFbPriceList);

	/**
	 * Takes no arguments and reports only a yes or no answer.
	 */
	boolean isAnyFbDiscountPresent();

}
