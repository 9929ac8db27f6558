/*
 * Declares the local EJB contract for Fb view groups and the Fb view products in them. It covers
 * inserting, setting default values, updating and checked insert-or-update, plus filtered paged
 * listing, lookups by location or group, and swapping the sort order of two records. Each insert,
 * update, delete and filter method takes a MarinaProxy, while the lookups by id and the two swap
 * methods take only ids.
 */
package si.galsavo.mm.ejb.fb;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.VFbViewProduct;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a local interface it is reached only from the same application, and its arguments are passed
 * by reference, so changes an implementation makes to a passed entity are seen by the caller.
 */
@Local
public interface FbViewProductEJBLocal {

	void insertFbViewGroup(MarinaProxy marinaProxy, FbViewGroup fbViewGroup);
	
	void setDefaultFbViewGroupValues(MarinaProxy marinaProxy, FbViewGroup fbViewGroup);
	
	void updateFbViewGroup(MarinaProxy marinaProxy, FbViewGroup fbViewGroup);

	void checkAndInsertOrUpdateFbViewGroup(MarinaProxy marinaProxy, FbViewGroup fbViewGroup) throws CheckException;
	
	Long getFbViewGroupFilterResultsCount(MarinaProxy marinaProxy, FbViewGroup fbViewGroupModel);
	
	/**
	 * Pairs with the count method above for paging: both take the same filter model, startPosition
	 * and maxResult pick the page, and the LinkedHashMap keeps sort keys in insertion order.
	 */
	List<FbViewGroup> getFbViewGroupFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			FbViewGroup fbViewGroupModel, LinkedHashMap<String, Boolean> sortMap);
	
	List<FbViewGroup> getFbViewGroupsByIdFbLocation(Long idFbLocation);
	
	public void swapSortOnFbViewGroups(Long idFbViewGroup, Long idRelatedFbViewGroup);
	
	void insertFbViewProduct(MarinaProxy marinaProxy, FbViewProduct fbViewProduct);
	
	void setDefaultFbViewProductValues(MarinaProxy marinaProxy, FbViewProduct fbViewProduct);
	
	void updateFbViewProduct(MarinaProxy marinaProxy, FbViewProduct fbViewProduct);
	
	void deleteFbViewProduct(MarinaProxy marinaProxy, Long idFbViewProduct);
	
	void checkAndInsertOrUpdateFbViewProduct(MarinaProxy marinaProxy, FbViewProduct fbViewProduct) throws CheckException;
	
	void checkAndInsertOrUpdateFbViewProducts(MarinaProxy marinaProxy, List<FbViewProduct> fbViewProducts) throws CheckException;
	
	public void swapSortOnFbViewProducts(Long idFbViewProduct, Long idRelatedFbViewProduct);
	
	/**
	 * Product queries filter by and return VFbViewProduct, while the product write methods take
	 * FbViewProduct.
	 */
	Long getFbViewProductFilterResultsCount(MarinaProxy marinaProxy, VFbViewProduct vFbViewProductModel);
	
	List<VFbViewProduct> getFbViewProductFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			VFbViewProduct vFbViewProductModel, LinkedHashMap<String, Boolean> sortMap);
	
	List<VFbViewProduct> getFbViewProductsByIdFbLocation(Long idFbLocation);
	
	List<VFbViewProduct> getFbViewProductsByIdFbViewGroup(Long idFbViewGroup);
	

}
