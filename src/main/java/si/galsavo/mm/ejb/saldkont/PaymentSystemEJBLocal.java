/*
 * Declares the local EJB view for gateway-level payment work. It covers filtering PaymentResponse
 * views, updating a payment link's status in a new transaction, resolving payment systems and card
 * types, and building per-gateway credentials, customer data and transaction data. It also covers
 * sending gateway requests, handling webhook and terminal responses, and the make, capture, refund
 * and void operations. Builder return types match the request parameters of the send methods; for
 * example, getCommonApcopayRequestData returns the APRequestData that
 * sendApcopayRequestAndReadResponse accepts. PaymentSystemCallerEJB calls
 * performActionsOnPendingPaymentTransactionsInNewTransaction from its pending pass.
 */
package si.galsavo.mm.ejb.saldkont;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.freedompay.freeway.data.FreewayCredentialData;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAccountData;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWMiddlewareRequest;
import si.galsavo.merchantwarrior.data.request.MWNotifyData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.monri.data.MonriAuthData;
import si.galsavo.monri.data.MonriPaymentRequest;
import si.galsavo.networkinternational.data.NICustomerData;
import si.galsavo.networkinternational.data.NIPaymentData;
import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.nexi.data.NCustomerInfo;
import si.galsavo.payment.data.ItemData;
import si.galsavo.payment.data.OAuthData;
import si.galsavo.rcb.data.RcbAuthData;
import si.galsavo.square.data.SquareCard;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.vistamoney.data.VMAuthData;
import si.galsavo.vivawallet.data.VWCustomerData;
import si.galsavo.webecr.data.WEAuthData;

@Local
public interface PaymentSystemEJBLocal {

	/**
	 * The count and the page query share one VPaymentResponse filter; sortingField is a
	 * LinkedHashMap, so the order of the sort keys is kept.
	 */
	Long getPaymentResponseFilterResultsCount(MarinaProxy marinaProxy, VPaymentResponse vPaymentResponse);
	
	List<VPaymentResponse> getPaymentResponseFilterResultList(MarinaProxy marinaProxy, int startPosition, int limit,
			VPaymentResponse vPaymentResponse, LinkedHashMap<String, Boolean> sortingField);
	
	/**
	 * This overload records gateway information, a transaction id and a Saldkont id; the overload
	 * below records a request id and a message instead.
	 */
	void updatePaymentLinkStatusAndResponseInNewTransaction(MarinaProxy marinaProxy, Long idPaymentLink, PaymentLink.PaymentLinkStatus paymentLinkStatus, 
			String gatewayInformation, String transactionId, Long idSaldkont);
	
	void updatePaymentLinkStatusAndResponseInNewTransaction(MarinaProxy marinaProxy, Long idPaymentLink, PaymentLink.PaymentLinkStatus paymentLinkStatus, 
			String requestId, String message);
	
	NnpaymentSystem getDefaultPaymentSystem();
	
	NnpaymentSystem getPaymentSystemByCode(String code);
	
	/**
	 * Differs from the next method only by the extra wsRequestId argument; both return an Nncard.
	 */
	Nncard getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(String cardIssuerCodeFromStripe, String maskedCardNumber, String wsRequestId);

	Nncard getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(String cardIssuerCodeFromMerchantWarrior, String maskedCardNumber);
	
	Nncard getDefaultCreditCard();
	
	List<NnpaymentSystem> getAvailablePaymentSystems();
	
	PaymentResponse getPaymentResponseForSaldkont(Saldkont saldkont);

	List<ItemData> getItemsForInvoiceOrWorkOrder(Long idRacun, Long idDelovninalog);

	/**
	 * Overloaded to resolve credentials either from the proxy or from an explicit payment system
	 * id.
	 */
	MWAuthData getMerchantWarriorAuthData(MarinaProxy marinaProxy);
	
	MWAuthData getMerchantWarriorAuthData(Long idPaymentSystem);
	
	MWTransactionData getMerchantWarriorTransactionData(Saldkont saldkont, Kupci kupci);
	
	MWTransactionData getMerchantWarriorTransactionDataFromPaymentData(PaymentData paymentData);
	
	MWAccountData getMerchantWarriorAccountDataFromPaymentData(PaymentData paymentData);
	
	MWAccountData getMerchantWarriorAccountDataFromAccount(Long idNastevitve);
	
	MWCustomerData getMerchantWarriorCustomerDataFromPaymentData(PaymentData paymentData);
	
	/**
	 * Customer data can come from a customer id, a Kupci entity or, below, a reservation.
	 */
	MWCustomerData getMerchantWarriorCustomerData(Long idKupca);

	MWCustomerData getMerchantWarriorCustomerData(Kupci kupci);

	MWCustomerData getMerchantWarriorCustomerDataFromReservation(Rezervac rezervation);
	
	MWNotifyData getMerchantWarriorNotifyData(MarinaProxy marinaProxy);
	
	/**
	 * Takes the PaymentLink and an MWResponseData together and returns a LocalDateTime.
	 */
	LocalDateTime getTokenExpirationDateFromMWResponseDataOrApi(PaymentLink paymentLink, MWResponseData mwResponseData);
	
	FreewayCredentialData getFreewayCredentialData(MarinaProxy marinaProxy);

	VMAuthData getVistaMoneyAuthData(MarinaProxy marinaProxy);
	
	RcbAuthData getRcbAuthData(MarinaProxy marinaProxy);

	/**
	 * Viva Wallet and Network International auth both return the shared OAuthData type, not a
	 * gateway-specific class.
	 */
	OAuthData getVivaWalletAuthData(MarinaProxy marinaProxy);
	
	VWCustomerData getVivaWalletCustomerData(Long idKupca);

	OAuthData getNetworkInternationalAuthData(MarinaProxy marinaProxy);

	NICustomerData getNetworkInternationalCustomerData(Long idKupca);
	
	String getNexiApiKey(MarinaProxy marinaProxy);
	
	NCustomerInfo getNexiCustomerData(Long idKupca);

	WEAuthData getWebEcrAuthData(Device device);
	
	/**
	 * Unlike the auth-data getters, this turns an authorization code into a String and declares
	 * IrmException.
	 */
	String createWebEcrApiKeyFromAuthCode(String authCode) throws IrmException;

	MonriAuthData getMonriAuthData(MarinaProxy marinaProxy);

	/**
	 * Returns nothing, so any result must land in the MonriPaymentRequest passed in.
	 */
	void fillMonriPaymentRequestDataFromOwner(MonriPaymentRequest monriPaymentRequest, Long idPlovila);
	
	APRequestData getCommonApcopayRequestData(MarinaProxy marinaProxy);

	/**
	 * Returns void, so its effect must land on the APTransaction passed in.
	 */
	void setReturnUrlsToApcopayTransaction(APTransaction transaction);

	APResponseData sendApcopayRequestAndReadResponse(MarinaProxy marinaProxy, APRequestData requestData) 
			throws IrmException;

	String generateVivaWalletPosSaleRequestForInvoice(MarinaProxy marinaProxy, Saldkont invoice);

	NIRequestData getNetworkInternationalOrderRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, boolean isForPostAuth);
	
	<T> T sendNetworkInternationalRequestAndReadResponse(MarinaProxy marinaProxy, Class<T> responseClass,
			String requestMethod, String requestUrl, Object requestData) throws IrmException;

	NIResponseData getNetworkInternationalOrderDetails(MarinaProxy marinaProxy, String orderReference) 
			throws IrmException;
 
	/**
	 * Returns void and works on the SquareRequest passed in.
	 */
	void setCommonValuesToSquareRequestData(SquareRequest squareRequest);

	String getOrCreateSquareCustomerIdFromOwner(MarinaProxy marinaProxy, Long idPlovila) throws IrmException;

	SquareCard createSquareCardFromCustomerIdAndCardNonce(MarinaProxy marinaProxy, String customerId, String cardNonce) throws IrmException;

	/**
	 * The only method here that declares MWException instead of IrmException.
	 */
	MWResponseData sendMerchantWarriorMiddlewareRequestAndReadResponse(MWMiddlewareRequest mwRequest) throws MWException;

	String getOrCreateStripeCustomerIdFromOwner(MarinaProxy marinaProxy, Long idPlovila) throws IrmException;

	/**
	 * A get-or-create operation that declares no checked exception.
	 */
	PaymentResponse getOrCreatePaymentResponseFromApcopayTransactionResponse(MarinaProxy marinaProxy,
			APTransactionResponse responseData);

	void updatePaymentResponseFromMerchantWarriorPosResponse(MarinaProxy marinaProxy, String response) throws IrmException;
	
	void handleSquareBackendJsonResponse(MarinaProxy marinaProxy, String response) throws IrmException;
	
	void createInvoicePaymentFromVivaWalletPosResponse(MarinaProxy marinaProxy, Saldkont saldkont, 
			String response) throws IrmException; 
	
	/**
	 * This method and the Merchant Warrior one below return a Long after inserting a
	 * PaymentResponse.
	 */
	Long createAndInsertPaymentResponseFromNetworkInternationalResponse(MarinaProxy marinaProxy,
			NIPaymentData responseData);
	
	Long createAndInsertPaymentResponseFromMerchantWarriorResponse(MarinaProxy marinaProxy,
			MWResponseData responseData);

	/**
	 * The three webhook handlers declare no checked exceptions; the Stripe one takes the payload
	 * together with its signature.
	 */
	void tryToHandleApcopayWebhookResponse(MarinaProxy marinaProxy, String jsonString, boolean isMoto);

	void tryToHandleStripeWebhookResponse(MarinaProxy marinaProxy, String payload, String signature);

	void tryToHandleMonriWebhookResponse(MarinaProxy marinaProxy, String authenticityToken);

	/**
	 * Maps a Money entity to a PaymentResponse and can throw IrmException.
	 */
	PaymentResponse checkAndUpdatePendingPaymentResponseFromMoney(MarinaProxy marinaProxy, Money money) throws IrmException;
	
	/**
	 * This operation and the five below all take a MarinaProxy and a PaymentData and declare
	 * IrmException.
	 */
	void captureOrMakeOrRefundPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	void makeOrRefundPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	void makePayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	void refundPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	void capturePayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	void voidPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;

	/**
	 * The amount arrives as a String, not as a BigDecimal.
	 */
	void simulateTerminalPayment(MarinaProxy marinaProxy, Device terminal, String amountString) throws IrmException;
	
	LocalDateTime getCreditCardTokenExpirationDate(Long idCreditCard, String cardToken);

	void createAndInsertCreditCardWithToken(MarinaProxy marinaProxy, Long idKupca, Long idCreditCard) throws IrmException;

	void reverseExpiredPreauthorizations(MarinaProxy marinaProxy);

	/**
	 * PaymentSystemCallerEJB calls this once per pending Saldkont id and null-checks the returned
	 * list before running post-create actions on each element.
	 */
	List<Saldkont> performActionsOnPendingPaymentTransactionsInNewTransaction(MarinaProxy marinaProxy, Long idSaldkont);
	

	/**
	 * Needs only the token; no MarinaProxy is passed.
	 */
	String generateApcopayFinalActionUrlFromToken(String token);
}
