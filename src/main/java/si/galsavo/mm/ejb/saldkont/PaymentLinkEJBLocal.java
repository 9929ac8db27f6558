/*
 * Declares the local EJB business view for payment links. It covers storing and querying
 * PaymentLink and VPaymentLink rows, creating links from invoices, work orders, card tokens or
 * action/hash pairs, and applying responses that arrive in several gateway-specific response
 * types. Being @Local, callers in the same application obtain it by injection, as
 * PaymentSystemCallerEJB does, and arguments pass by reference instead of being serialized. Most
 * operations take a MarinaProxy first; the single-key lookups and
 * shouldPaymentLinkResponsesBeHandledByNotifyUrl do not. Checked failures surface as IrmException,
 * CheckException or plain Exception, depending on the method.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.rcb.data.RcbPostResponseData;
import si.galsavo.vistamoney.data.VMResponseData;

@Local
public interface PaymentLinkEJBLocal {

	/**
	 * Returns a Long, while updatePaymentLink below returns nothing.
	 */
	Long insertPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink);

	void updatePaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink);

	/**
	 * The count and the page query take the same VPaymentLink filter, so a paging view can size
	 * itself first and then fetch a window chosen by startposition and limit.
	 */
	Long getPaymentLinkFilterResultsCount(MarinaProxy marinaProxy, VPaymentLink filterEntity);

	/**
	 * sortFields is a LinkedHashMap, so the insertion order of the sort keys is kept, with each
	 * key mapped to a Boolean.
	 */
	List<VPaymentLink> getPaymentLinkFilterResultList(MarinaProxy marinaProxy, int startposition, int limit,
			VPaymentLink filterEntity, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * This lookup and the five below each take one key and no MarinaProxy, and return a single
	 * PaymentLink.
	 */
	PaymentLink getPaymentLinkForWorkOrder(Long idDelovninalog);
	
	PaymentLink getPaymentLinkByUniqueCode(String uniqueCode);
	
	PaymentLink getPaymentLinkByTransactionId(String transactionId);
	
	PaymentLink getPaymentLinkByRequestId(String requestId);
	
	PaymentLink getPaymentLinkByLinkReferenceId(String linkReferenceId);
	
	PaymentLink getPaymentLinkByIdHash(String idHash);
	/**
	 * Both the batch and the single-invoice variant declare plain Exception, so callers must catch
	 * or rethrow any checked exception.
	 */
	void createPaymentLinkForInvoices(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws Exception;
	void createPaymentLinkForInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws Exception;
	
	boolean shouldPaymentLinkResponsesBeHandledByNotifyUrl();

	PaymentLink createPaymentLinkForWorkOrder(MarinaProxy marinaProxy, Long idDelovninalog, boolean onNotifyUrlOnly) throws IrmException;
	
	PaymentLink createPaymentLinkForCreditCardToken(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;
	
	void captureTransaction(MarinaProxy marinaProxy, String transactionId) throws IrmException;
	
	/**
	 * The requestId variant declares no checked exception; the transactionId variant below can
	 * throw CheckException.
	 */
	void setTransactionOnPaymentLinkAsVoidedByRequestId(MarinaProxy marinaProxy, String requestId);
	
	void setTransactionOnPaymentLinkAsVoidedByTransactionId(MarinaProxy marinaProxy, String transactionId) throws CheckException;
	
	String createGlobalPaymentLinkFromActionAndHash(MarinaProxy marinaProxy, String action, String hash);
	
	/**
	 * Overload of the method above with an extra type argument; both return a String, not a
	 * PaymentLink.
	 */
	String createGlobalPaymentLinkFromActionAndHash(MarinaProxy marinaProxy, String action, String type, String hash);

	PaymentLink createPaymentLinkFromActionAndHash(MarinaProxy marinaProxy, String action, String hash, String linkType,
			String paymentSystemCode, BigDecimal amount, boolean onNotifyUrlOnly) throws IrmException;

	PaymentLink createPaymentlinkFromActionAndHashAndFillFormTemplateAndReturnStringContent(MarinaProxy marinaProxy,
			String action, String hash, String linkType, String paymentSystemCode) throws IrmException;

	PaymentLink createPaymentlinkAndFillFormTemplateAndReturnStringContent(MarinaProxy marinaProxy,
			PaymentData paymentData) throws IrmException;
	
	String getWebPageTemplateContentForPaymentLinkOnSuccess(MarinaProxy marinaProxy, PaymentLink paymentLink);
	
	String getWebPageTemplateContentForPaymentLinkOnFailure(MarinaProxy marinaProxy, PaymentLink paymentLink);

	PaymentLink performActionOnPaymentLinkResponse(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException;
	
	PaymentLink performActionOnMerchantWarriorPaymentLinkResponse(MarinaProxy marinaProxy, MWResponseData responseData)
			throws IrmException;
	/**
	 * Takes the raw response String instead of MWResponseData, returns void and declares no
	 * checked exception.
	 */
	void performActionOnMerchantWarriorPaymentLinkResponseViaXml(MarinaProxy marinaProxy, String response);
	
	/**
	 * Receives a PaymentLink the caller has already resolved, returns void, and still declares
	 * IrmException.
	 */
	void performActionOnMerchantWarriorPaylinkResponseWithKnownPaylinkAsync(MarinaProxy marinaProxy, MWResponseData responseData, 
			PaymentLink paymentLink) throws IrmException;

	PaymentLink performActionOnFreewayPaymentLinkResponse(MarinaProxy marinaProxy, String transactionId, String gatewayId) 
			throws IrmException;

	PaymentLink performActionOnVistaMoneyPaymentLinkResponse(MarinaProxy marinaProxy, VMResponseData responseData) 
			throws IrmException;
	
	PaymentLink performActionOnRcbPaymentLinkResponse(MarinaProxy marinaProxy, RcbPostResponseData responseData)
			throws IrmException;

	PaymentLink performActionOnApcopayPaymentLinkResponse(MarinaProxy marinaProxy, APTransactionResponse responseData) 
			throws IrmException;
	/**
	 * Like the Merchant Warrior variant, this takes a known PaymentLink and returns void, but it
	 * takes no response data object.
	 */
	void performActionOnApcopayPaymentLinkResponseWithKnownPaylinkAsync(MarinaProxy marinaProxy, PaymentLink paymentLink) 
			throws IrmException;

	PaymentLink performActionOnVivaWalletPaymentLinkResponse(MarinaProxy marinaProxy, String responseCode, 
			String eventData, String paylinkToken) throws IrmException;

	PaymentLink performActionOnNetworkInternationalPaymentLinkResponse(MarinaProxy marinaProxy, String orderReference) 
			throws IrmException;

	PaymentLink performActionOnNexiPaymentLinkResponse(MarinaProxy marinaProxy, String orderId) 
			throws IrmException;

	void performActionsOnSuccessfulPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink);

	/**
	 * PaymentSystemCallerEJB.checkOnlinePaymentTransactions calls this once for each uncompleted
	 * link, after it sets the proxy's location id from that link.
	 */
	void checkAndProcessPaymentLinkInNewTransaction(MarinaProxy marinaProxy, PaymentLink paymentLink);

}
