/*
 * Declares the local EJB contract for SObracun records and their SObracunDetail lines, as far as
 * the signatures show. Write methods take a MarinaProxy alongside the entity. Filtered searches
 * take a VSObracun filter and come as a count, an unpaged list and a paged, sorted list. Other
 * lookups go by idObracun, idPromet or idWorkOrder. Two methods return BrutoNetoTaxValue totals,
 * for one SObracun or for a list of them, and several build SObracun objects from PaymentData or
 * from an existing SObracun.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SObracunDetail;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface WarehouseInvoiceEJBLocal {

	void insertSObracun(MarinaProxy marinaProxy, SObracun sObracun);

	/**
	 * Unlike insertSObracun, the update takes a checkVersion flag that the caller chooses for each
	 * call.
	 */
	void updateSObracun(MarinaProxy marinaProxy, SObracun sobracunLocal, boolean checkVersion);

	Long getSObracunFilterResultsCount(MarinaProxy marinaProxy, VSObracun sObracunFilterData);
	
	List<VSObracun> getSObracunFilterResultList(MarinaProxy marinaProxy, VSObracun sObracunFilterData);

	/**
	 * startIndex and rowCount select the page; sortingCriteria is an insertion-ordered map from
	 * property name to Boolean flag, so the caller fixes the order of its entries.
	 */
	List<VSObracun> getSObracunFilterResultList(MarinaProxy marinaProxy, int startIndex, int rowCount, VSObracun sObracunFilterData, LinkedHashMap<String, Boolean> sortingCriteria);

	void insertSObracunDetail(MarinaProxy marinaProxy, SObracunDetail sObracunDetail);

	void updateSObracunDetail(MarinaProxy proxy, SObracunDetail sObracunDetailLocal);

	/**
	 * These create-and-insert and update variants return the resulting entity, so callers keep
	 * working with the object handed back rather than the input.
	 */
	SObracunDetail createAndInsertSObracunDetailFromWarehouseTraffic(MarinaProxy marinaProxy, SPromet warehouseTraffic);

	List<SObracunDetail> getObracunDetailsByIdObracun(Long idObracun);

	SObracun createAndInsertSObracunFromStoreInvoiceDetail(MarinaProxy marinaProxy, PaymentData paymentData);

	SObracun updateSObracunFromStoreInvoiceDetail(MarinaProxy marinaProxy, PaymentData paymentData, SObracun existingSObracun);

	SObracun createSObracunWithNegativeAmountsFromExistingSObracun(SObracun existingSObracun);

	List<SObracun> getSObracunListFromSObracunViewDataList(List<VSObracun> sObracunViewDataList);

	List<SObracun> getSObracunListFromIdObracunList(List<Long> idObracunToAddList);
	
	List<Long> getAllWorkOrderIdsFromObracunIds(Set<Long> idObracunSet);

	List<SObracun> getSObracunListForSaldkont(Long idObracun);
	
	List<VSObracun> getSObracunViewListForSaldkont(Long idObracun);

	List<SObracun> getUninvoicedMaterialsForWorkOrder(Long idWorkOrder);

	Long countUninvoicedMaterialsForWorkOrder(Long idWorkOrder);
	
	BrutoNetoTaxValue getMaterialBrutoNetoAndTaxValue(SObracun sObracun);

	BrutoNetoTaxValue getSumBrutoNetoAndTaxValueForMaterialList(List<SObracun> materialList);

	void insertOrUpdateMaterialsForWorkOrderUninvoicedIssues(MarinaProxy marinaProxy, Long idWorkOrder);

	void markMaterialAsInvoiced(MarinaProxy marinaProxy, Long idObracun, String invoiceId);
	
	SObracun getSObracunByIdPromet(Long idPromet);
	
	SObracun getNezakljucenSObracunByIdPromet(Long idPromet);


	List<SDavek> getSObracunComplexTaxList(Long idObracun);
}
