/*
 * Local EJB contract for invoice line data. It covers inserting and updating RacunData rows,
 * paging filtered VRacunData views, and turning payments, services, materials, store articles and
 * earlier lines into PaymentData details. It also covers totalling and currency conversion of
 * amounts, lookups and sums by Saldkont id, cancellation, and payment-state updates. Every member
 * is abstract, so all behaviour lives in the implementing bean, and many calls take a MarinaProxy
 * as their first argument.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

import javax.ejb.Local;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VRacunDataTaxRateSum;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface InvoiceDataEJBLocal {
	
	/**
	 * Returns a Long for the inserted row, whereas updateRacunData takes the same pair of
	 * arguments and returns nothing.
	 */
	Long insertRacunData(MarinaProxy marinaProxy, RacunData racunData);
	void updateRacunData(MarinaProxy marinaProxy, RacunData racunData);
	
	/**
	 * The count and list queries take the same VRacunData filter, so a pager can read the total
	 * first and then fetch one page.
	 */
	Long getRacunDataFilterResultsCount(MarinaProxy marinaProxy, VRacunData vRacunData);
	/**
	 * A page holds at most maxResults rows starting at firstResult, and sortFields is a
	 * LinkedHashMap, so its keys keep their insertion order, each mapped to a Boolean.
	 */
	List<VRacunData> getRacunDataFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VRacunData vRacunData, LinkedHashMap<String, Boolean> sortFields);
	
	List<RacunData> createAndInsertRacunDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);
	List<RacunData> createAndInsertRacunDataFromServicesList(MarinaProxy marinaProxy, Long oldIdSaldkont, List<MStoritve> storitve);
	
	/**
	 * Together with the methods below, this turns different sources into lists of PaymentData
	 * details. Those for service lists, RacunData lists and material lists take no MarinaProxy.
	 */
	List<PaymentData> getInvoiceDataDetailsFromServiceFilterData(MarinaProxy marinaProxy, PaymentData selectedPaymentData, MStoritve selectedService);
	List<PaymentData> getInvoiceDataDetailsFromSaldkont(MarinaProxy marinaProxy, PaymentData invoicePD, Long idSaldkont);
	List<PaymentData> getInvoiceDataDetailsFromServiceList(PaymentData selectedPaymentData, List<MStoritve> selectedServiceList);
	/**
	 * Builds one detail for a single service, and the position is a primitive long, so a null
	 * position cannot be passed.
	 */
	PaymentData getToBeInvoicedPaymentDataFromService(PaymentData selectedPaymentData, MStoritve service, MNnstomar owner, MDeNa idDeNa, long nextPosition);
	List<PaymentData> getInvoiceDataDetailsFromRacunDataList(PaymentData selectedPaymentData, List<RacunData> remainingRacunData);
	List<PaymentData> getInvoiceDataDetailsFromMaterialList(PaymentData selectedPaymentData, List<SObracun> selectedMaterialList);
	List<PaymentData> getInvoiceDataDetailsFromInvoicedStoreArticles(MarinaProxy marinaProxy, PaymentData selectedPaymentData, List<VSObracun> selectedStoreArticleList);
	/**
	 * Overload taking the article by its Long id, while the next one takes the SArtikli itself
	 * with the same BigDecimal quantity.
	 */
	PaymentData getInvoiceDataDetailForStoreArticle(MarinaProxy marinaProxy, PaymentData selectedPaymentData, Long idArticle, BigDecimal quantity);
	PaymentData getInvoiceDataDetailForStoreArticle(MarinaProxy marinaProxy, PaymentData selectedPaymentData, SArtikli article, BigDecimal quantity);
	PaymentData splitInvoiceDataDetailForTaxExempt(MarinaProxy marinaProxy, PaymentData paymentData);
	
	List<PaymentData> groupPaymentDataDetailsByBoatAndOwnerAndTaxAndDiscount(MarinaProxy marinaProxy, List<PaymentData> paymentDataList);
	/**
	 * Both totalling methods use a Predicate to pick which details count, but only the second
	 * returns its total as a BigDecimal.
	 */
	void setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(PaymentData paymentData, Predicate<PaymentData> paymentDataPredicate);
	BigDecimal getTotalAmountFromInvoiceDataDetailsByPredicate(PaymentData paymentData, Predicate<PaymentData> paymentDataPredicate);

	/**
	 * This conversion and the next form a pair between domestic and foreign amounts. Each gets the
	 * parent PaymentData and one detail besides the amount to convert.
	 */
	BigDecimal getRoundedForeignAmountFromDomesticAmountOnPaymentData(PaymentData paymentData, PaymentData paymentDataDetail, BigDecimal domestic);
	BigDecimal getRoundedDomesticAmountFromForeignAmountOnPaymentData(PaymentData paymentData, PaymentData paymentDataDetail, BigDecimal foreign);
	/**
	 * These recalculations return nothing, and each takes a list of PaymentData along with the new
	 * tax, date or cancelled payment.
	 */
	void recalculateCreditNoteAvailableAmountsOnInvoiceDataDetails(PaymentData paymentDataForCancel, List<PaymentData> paymentDataList);
	void recalculateAmountsOnPaymentDataDetailsOnTaxChange(SDavek newTax, List<PaymentData> paymentDataList);
	void recalculateAmountsOnPaymentDataDetailsOnDateChange(LocalDate newDate, List<PaymentData> paymentDataList);
	
	/**
	 * The lookups below go by Saldkont id, service id or invoice number, and some return a single
	 * RacunData while others return lists.
	 */
	RacunData getSingleRacunDataByIdSaldkont(Long idSaldkont);
	RacunData getLastRacunDataByWarehouseMaterialGroupNumber(Integer materialGroupNumber);
	List<RacunData> getRacunDataByIdSaldkont(Long idSaldkont);
	List<RacunData> getSubleaseRacunDataByIdSaldkont(Long idSaldkont);
	List<VRacunData> getVRacunDataByIdSaldkont(Long idSaldkont);
	List<RacunData> getRacunDataReceivedByIdStoritve(Long idStoritve);
	List<RacunData> getRacunDataReceivedByWithoutService();
	List<RacunData> getRacunDataIssuedByNRacuna(String nRacuna);
	List<RacunData> getRacunDataByIdSaldkontAndIdStoritve(Long idSaldkont, Long idStoritve);
	RacunData getSingleRacunDataByIdSaldkontAndIdStoritve(Long idSaldkont, Long idStoritve);
	List<RacunData> getRacunDataBySaldkontRecordTypeAndIdStoritveList(String saldkontRecordType, List<Long> idStoritveList);
	List<RacunData> getRacunDataBySaldkontRecordTypeAndIdObracunList(String saldkontRecordType, List<Long> idObracunList);
	List<RacunData> getRacunDataByIdSaldkontForDeposit(Long idSaldkont);
	BigDecimal getDepositAmountByIdSaldkontForDeposit(Long idSaldkont);
	List<RacunData> getRacunDataByIdSaldkontForVoucher(Long idSaldkont);
	
	/**
	 * Sums per Saldkont id are returned as BigDecimal.
	 */
	BigDecimal getSumZnesekIdSaldkont(Long idSaldkont);
	BigDecimal getSumNetoByIdSaldkont(Long idSaldkont);
	List<VRacunDataTaxRateSum> getRacunDataTaxRateSumForInvoice(Long idSaldkont);
	
	/**
	 * The cancel flags are primitives except canSendAlarm, which is a boxed Boolean and so may be
	 * null. Failure is reported through CheckException or IrmException.
	 */
	void cancelRacunData(MarinaProxy marinaProxy, Long idRacunData, Long idUser, boolean cancelGCAmount,
			boolean cancelLoyalty, Boolean canSendAlarm) throws CheckException, IrmException;
	
	BigDecimal getSumDiscountByIdSaldkont(Long idSaldkont);
	BigDecimal getSumVatByIdSaldkont(Long idSaldkont);
	BigDecimal getSumNetoReductionByIdSaldkont(Long idSaldkont);
	/**
	 * Both service-fee methods return a BigDecimal, take a doInsertItems flag and may throw
	 * IrmException.
	 */
	BigDecimal createServiceFeeServiceAndAddItToToBeInvoicedPaymentData(MarinaProxy marinaProxy, PaymentData paymentData,
			boolean doInsertItems, boolean createServiceFees) throws IrmException;
	BigDecimal createAutoCreatedServiceFeeServicesAndAddItToToBeInvoicedPaymentDataIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData,
			boolean doInsertItems) throws IrmException;
	/**
	 * Returns nothing, so a failed check can only be signalled through CheckException.
	 */
	void checkMandatoryItemsOnInvoice(MarinaProxy marinaProxy, List<PaymentData> toBeInvoicedPaymentDataList) throws CheckException;
	
	/**
	 * The payment-state updates are keyed by a RacunData id, and the partial-payment update and
	 * its reversal also carry the amount involved.
	 */
	void updateInvoiceDataDetailsPayment(MarinaProxy marinaProxy, Saldkont newSDn, List<VRacunData> racunDataDetailList) throws IrmException;
	void updateInvoiceDataDetailsAsPartialyPaid(MarinaProxy marinaProxy, Long idRacunData, BigDecimal movedAmount);
	void updateInvoiceDataDetailsAsFullPaid(MarinaProxy marinaProxy, Long idRacunData);
	void updateInvoiceDataDetailsAsUnPaid(MarinaProxy marinaProxy, Long idRacunData);
	void reverseInvoiceDataDetailsAsPartialyPaid(MarinaProxy marinaProxy, Long idRacunData, BigDecimal amountToReverse);
	
	boolean hasPrepaymentTax(Long idSaldkont);
	BigDecimal getSubleaseManagementFee(Long idSaldkont);
}
