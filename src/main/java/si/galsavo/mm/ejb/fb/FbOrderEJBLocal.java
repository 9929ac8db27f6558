/*
 * Local business contract for orders, their details and their statuses, covering saves, filtered
 * searches, invoicing marks, reversal, sending, report creation, and lookups of Saldkont,
 * PaymentData and register numbers.
 */
package si.galsavo.mm.ejb.fb;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderDetail;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface FbOrderEJBLocal {

	void insertFbOrderStatus(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus);

	void updateFbOrderStatus(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus);

	/**
	 * The status save signals failed checks with CheckException, while the order save, reverse,
	 * send and report methods below declare IrmException; callers must handle the matching type.
	 */
	void checkAndInsertOrUpdateFbOrderStatus(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatus) throws CheckException;

	/**
	 * The count and list methods form a pair and take the same filter type, so a pager can ask for
	 * the total first and then for a page. The order search below follows the same pattern with
	 * VFbOrder.
	 */
	Long getFbOrderStatusFilterResultsCount(MarinaProxy marinaProxy, FbOrderStatus fbOrderStatusFilterData);

	List<FbOrderStatus> getFbOrderStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, FbOrderStatus fbOrderStatusFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateFbOrder(MarinaProxy marinaProxy, FbOrder fbOrder) throws IrmException;

	/**
	 * Insert returns a Long, while update returns nothing.
	 */
	Long insertFbOrder(MarinaProxy marinaProxy, FbOrder fbOrder);

	void setDefaultFbOrderValues(MarinaProxy marinaProxy, FbOrder fbOrder);

	void updateFbOrder(MarinaProxy marinaProxy, FbOrder fbOrder);

	void markFbOrderAsDeleted(MarinaProxy marinaProxy, Long idFbOrder);

	Long getFbOrderFilterResultsCount(MarinaProxy marinaProxy, VFbOrder fbOrderFilterData);

	List<VFbOrder> getFbOrderFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbOrder fbOrderFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	List<FbOrder> getOpenOrdersForTable(Long idTable);

	Saldkont getSaldkontForFbOrder(Long idFbOrder);

	/**
	 * Takes the nested Nknjizba.NknjizbaType enum together with a location id.
	 */
	Saldkont getLastSaldkontForFbByTypeAndFbLocation(Nknjizba.NknjizbaType nknjizbaType, Long idFbLocation);

	/**
	 * Unlike the other methods, this one takes the filter first and MarinaProxy second.
	 */
	void setDefaultFbOrderFilterDataForOpenOrders(VFbOrder fbOrderFilterData, MarinaProxy marinaProxy);
	
	FbOrder createFbOrderCopyForReinvoice(MarinaProxy marinaProxy, Long idFbOrder);

	void reverseFbOrder(MarinaProxy marinaProxy, Long idFbOrder) throws IrmException;

	void sendFbOrder(MarinaProxy marinaProxy, Long idFbOrder) throws IrmException;

	FileByteData createReportForFbOrderOnLocation(MarinaProxy marinaProxy, Long idFbOrder, Long idFbLocation) throws IrmException;

	/**
	 * The two overloads take either an order id or an FbOrder entity.
	 */
	List<FbOrderDetail> getAllOrderDetailsWithCalculatedValuesForOrder(MarinaProxy marinaProxy, Long idFbOrder);

	List<FbOrderDetail> getAllOrderDetailsWithCalculatedValuesForOrder(MarinaProxy marinaProxy, FbOrder fbOrder);

	/**
	 * Takes the order and its detail list together, returning nothing.
	 */
	void setCalculatedValuesForOrderDetails(MarinaProxy marinaProxy, FbOrder fbOrder, List<FbOrderDetail> fbOrderDetails);

	PaymentData getPaymentDataForForFbOrderInvoice(MarinaProxy marinaProxy, Nknjizba.NknjizbaType type, Long idFbLocation, boolean isForNewInvoice);

	PaymentData getPaymentParamDataFromFbOrder(FbOrder fbOrder);
	
	/**
	 * Looks up a detail by order, product id and BigDecimal price, so the same product at two
	 * prices is looked up separately.
	 */
	FbOrderDetail getOrderDetailFromOrderAndProduct(MarinaProxy marinaProxy, FbOrder fbOrder, Long idArtikel, BigDecimal price);
	
	void openInvoicedFbOrderAndDetails(MarinaProxy marinaProxy, Long idFbOrder);
	
	void markFbOrderAsInvoicedBasedOnInvoicedProducts(MarinaProxy marinaProxy, Long idFbOrder);
	
	void markFbOrderDetailAsInvoiced(MarinaProxy marinaProxy, Long idFbOrder, Long idFbOrderDetail);

	/**
	 * The register number can be asked for by order or by location; both return an Integer.
	 */
	Integer getFbOrderRegisterNr(MarinaProxy marinaProxy, Long idFbOrder);

	Integer getFbLocationRegisterNr(MarinaProxy marinaProxy, Long idFbLocation);
}
