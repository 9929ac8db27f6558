/*
 * Declares the local EJB view for PurchaseOrder headers and their PurchaseDetail lines, and gives
 * each level the same set of operations: an insert returning a Long, an update, a check-and-save
 * entry that may throw CheckException, default-value setup, and a count plus a paged list over the
 * V-prefixed view types. Further members tie the two levels together, produce a String number,
 * change status, and build an SDokument from an order. Most of these take a MarinaProxy first.
 */
package si.galsavo.mm.ejb.purchaseorder;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.PurchaseStatus;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PurchaseOrderEJBLocal {

	Long insertPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder);
	
	void updatePurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder);
	
	void checkAndInsertOrUpdatePurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) throws CheckException;
	
	void setDefaultPurchaseOrderValues(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder);
	
	/**
	 * isInsert and checkExistingNumber are two independent flags passed alongside the order.
	 */
	String getPurchaseOrderNumber(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder, boolean isInsert, boolean checkExistingNumber);
	
	/**
	 * Status values are limited to the nested PurchaseStatus.PurchaseStatusType, and the order is
	 * identified by idNarocilo rather than by the entity.
	 */
	void changePurchaseOrderStatus(MarinaProxy marinaProxy, Long idNarocilo, PurchaseStatus.PurchaseStatusType statusType);
	
	void updatePurchaseOrderValue(MarinaProxy marinaProxy, Long idNarocilo);
	
	Long getPurchaseOrderFilterResultsCount(MarinaProxy marinaProxy, VPurchaseOrder vPurchaseOrder);

	List<VPurchaseOrder> getPurchaseOrderFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VPurchaseOrder vPurchaseOrder,
			LinkedHashMap<String, Boolean> sortingField);

	Long insertPurchaseDetail(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail);
	
	void updatePurchaseDetail(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail);
	
	void checkAndInsertOrUpdatePurchaseDetail(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail) throws CheckException;
	
	void deletePurchaseDetail(MarinaProxy marinaProxy, Long idPurchaseDetail);
	
	void setDefaultPurchaseDetailValues(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail);
	
	Long getPurchaseDetailFilterResultsCount(MarinaProxy marinaProxy, VPurchaseDetail vPurchaseDetail);

	List<VPurchaseDetail> getPurchaseDetailFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VPurchaseDetail vPurchaseDetail,
			LinkedHashMap<String, Boolean> sortingField);
	
	List<VPurchaseDetail> getPurchaseDetailListForPurchaseOrderId(MarinaProxy marinaProxy, Long idPurchaseOrder);
	
	/**
	 * The only member that takes no MarinaProxy; it returns a BigDecimal quantity for the given
	 * idNarocilo.
	 */
	BigDecimal getPurchaseOrderDetailReceiptQuantity(Long idNarocilo);

	/**
	 * Takes VSArtikli rows and returns nothing, so callers get no handle on any orders it creates.
	 */
	void createPurchaseOrdersFromMinStockMaterials(MarinaProxy marinaProxy, List<VSArtikli> vSArtikliPoorSupplyList);

	/**
	 * Takes the order plus the VPurchaseDetail rows passed as vPurchaseDetailPartialList and
	 * returns an SDokument; it may throw CheckException.
	 */
	SDokument createWarehouseReceiptFromPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrderData,
			List<VPurchaseDetail> vPurchaseDetailPartialList) throws CheckException;
	
	void checkAllReceivedPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder);
	
}
