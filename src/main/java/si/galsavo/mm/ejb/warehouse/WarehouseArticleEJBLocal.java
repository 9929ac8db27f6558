/*
 * Declares the local EJB business view for SArtikli records and their SArtikliWarehouse,
 * SArtikliLocation, material supplier and SDavek data, so callers in the same application reach
 * the implementing bean through the container. Most operations take a MarinaProxy first, but plain
 * lookups such as roundAmountForArticle, getAllArticlesByWarehouse and
 * getRecipeArticlesByIdArtikel do not, so they can be called without one. Filtered listings pair a
 * count method with a paged list method over the same view object. Writes come as plain insert or
 * update beside a checkAndInsertOrUpdate form; only those check forms and mergeArticle declare
 * CheckException.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliLocation;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.WarehouseArticlePriceListImportData;

@Local
public interface WarehouseArticleEJBLocal {

	Long insertSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli);
	
	void setDefaultSArtikliValues(MarinaProxy marinaProxy, SArtikli sArtikli);
	
	void updateSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli);
	
	void checkAndInsertOrUpdateSArtikli(MarinaProxy marinaProxy, SArtikli sArtikli) throws CheckException;

	Long getSArtikliFilterResultsCount(MarinaProxy marinaProxy, VSArtikli vSArtikli);

	/**
	 * Takes the same VSArtikli filter as the count method, plus startIndex, limit and sortFields;
	 * being a LinkedHashMap, sortFields keeps its keys in insertion order when iterated.
	 */
	List<VSArtikli> getSArtikliFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, VSArtikli vSArtikli, LinkedHashMap<String, Boolean> sortFields);

	BigDecimal roundAmountForArticle(Long idArtikel, BigDecimal amount);
	
	List<SArtikli> getAllArticlesByWarehouse(String warehouseId);
	
	List<SArtikli> getAllArticlesByIdArtikelList(List<Long> idArtikelList);
	
	List<SArtikliLocation> getArticleLocationsForArticle(Long idArtikel);
	
	List<VSArtikli> getAllMinimumStockArticles(MarinaProxy marinaProxy);
	
	void createAlarmsForMinimumStockArticles(MarinaProxy marinaProxy, AlarmCheck alarmCheck);
	
	void insertSArtikliWarehouse(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse);
	
	void updateSArtikliWarehouse(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse);
	
	void deleteSArtikliWarehouse(MarinaProxy marinaProxy, Long idSArtikliWarehouse);
	
	void checkAndInsertOrUpdateSArtikliWarehouse(MarinaProxy marinaProxy, SArtikliWarehouse sArtikliWarehouse) throws CheckException;

	Long getSArtikliWarehouseFilterResultsCount(MarinaProxy marinaProxy, VSArtikliWarehouse vSArtikliWarehouse);

	/**
	 * Same paging shape as the SArtikli listing, here over VSArtikliWarehouse records.
	 */
	List<VSArtikliWarehouse> getSArtikliWarehouseFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			VSArtikliWarehouse vSArtikliWarehouse, LinkedHashMap<String, Boolean> sortFields);

	Long countRecipesForArticleDetail(Long idArtikel);

	List<SArtikliWarehouse> getWarehouseArticlesByIdArtikel(Long idArtikel);
	
	List<SArtikli> getRecipeArticlesByIdArtikel(Long idArtikel);
	
	void updatePricesOnAllRecipesForArticleDetail(MarinaProxy marinaProxy, Long idArtikel);
	
	/**
	 * Returns void, so whatever it loads reaches the caller only through the passed SArtikli or
	 * other state; getSArtikliComplexTaxList returns the SDavek list by id instead.
	 */
	void loadSArtikliComplexTaxes(SArtikli sArtikli);
	
	List<SDavek> getSArtikliComplexTaxList(Long idArtikel);

	/**
	 * Export returns FileByteData built from the given VSArtikli list, while import returns
	 * nothing; both declare IrmException.
	 */
	FileByteData exportWarehouseArticlePrices(MarinaProxy marinaProxy, List<VSArtikli> vSArtikliList) throws IrmException;

	void importWarehouseArticlePrices(MarinaProxy marinaProxy, WarehouseArticlePriceListImportData importData) throws IrmException;
	
	/**
	 * Takes the record and a second SArtikli named as its replacement, and declares
	 * CheckException.
	 */
	void mergeArticle(MarinaProxy marinaProxy, SArtikli sArtikli, SArtikli sArtikliReplacement) throws CheckException;
	
	Long getMaterialSupplierFilterResultsCount(MarinaProxy marinaProxy, VMaterialSupplier vMaterialSupplier);
	
	/**
	 * Unlike the other list methods here, this one takes no sortFields map.
	 */
	List<VMaterialSupplier> getMaterialSupplierFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			VMaterialSupplier vMaterialSupplier);
	
	/**
	 * Takes ids, price and quantity as separate values rather than a MaterialSupplier entity, and
	 * declares no CheckException, unlike checkAndInsertOrUpdateMaterialSupplier.
	 */
	void createOrUpdateMaterialSupplier(MarinaProxy marinaProxy, Long idMaterial, Long recIdZaposleni, Long idMaterialSupplier, 
			BigDecimal purchasePrice, BigDecimal quantity);
	
	void checkAndInsertOrUpdateMaterialSupplier(MarinaProxy marinaProxy, MaterialSupplier materialSupplier) throws CheckException;
	
	/**
	 * Returns a list of ids, so a caller must handle several matches or none for one barcode.
	 */
	List<Long> getMaterialIdListForBarcode(MarinaProxy marinaProxy, String clientBarcode);
}
