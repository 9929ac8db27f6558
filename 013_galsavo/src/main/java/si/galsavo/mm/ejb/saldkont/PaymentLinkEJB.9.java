package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Objects;
import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.rcb.data.RcbOrderData;
import si.galsavo.rcb.data.RcbPostResponseData;
import si.galsavo.vistamoney.data.VMResponseData;
import si.galsavo.vivawallet.data.VWRequestData;
import si.galsavo.vivawallet.data.VWResponseData;

/**
 * Stateless bean that handles payment link responses from each payment provider. It finds the link
 * by its unique code, checks the provider's result, books the work order, invoice or token action,
 * and approves the link.
 */
@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
    private UtilsEJBLocal utilsEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	
	private void performActionOnVistaMoneyPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, 
			VMResponseData responseData, PaymentLink paymentLink) throws IrmException {
		// The amount is checked before approval. On a mismatch nothing is approved or booked.
		checkPaymentLinkAmountWithActualAmount(marinaProxy, paymentLink.getAmount(), responseData.getAmount());
		// VistaMoney approves the link before booking. The RCB, Apcopay and Viva Wallet paths
		// approve only after booking succeeds.
		approvePaymentLinkWithTransactionId(marinaProxy, paymentLink, responseData.getTranId());
		
		// The first matching type wins. A matching type with a null target id does nothing more
		// than approval.
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnVistaMoneyWorkOrderResponse(marinaProxy, responseData, paymentLink);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnVistaMoneyInvoiceResponse(marinaProxy, responseData, paymentLink);
		} else if(paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
			performActionOnVistaMoneyTokenResponse(marinaProxy, responseData, paymentLink);
		}
	}
	
	private void checkPaymentLinkAmountWithActualAmount(MarinaProxy marinaProxy, BigDecimal paymentLinkAmount, BigDecimal actualAmount) 
			throws CheckException {
		// Amounts are compared with a tolerance, not with BigDecimal.equals, so a difference in
		// scale alone does not fail.
		if(!CommonUtils.isEqualToWithPrecision(paymentLinkAmount, actualAmount)) {
			throw new CheckException(marinaProxy.getTranslation("REQUESTED_AND_ACTUAL_PAYMENT_AMOUNT_DO_NOT_MATCH"));
		}
	}
	
	private void performActionOnVistaMoneyWorkOrderResponse(MarinaProxy marinaProxy, VMResponseData responseData, 
			PaymentLink paymentLink) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(Objects.isNull(workOrder)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		Nncard creditCard = paymentSystemEJB.getDefaultCreditCard();
		// A token is stored only when the work order has no card yet and the response carries a
		// token.
		if(Objects.isNull(workOrder.getIdKupciCc()) && StringUtils.isNotBlank(responseData.getToken())) {
			KupciCreditCard newCreditCard = insertOwnerCreditCardWithTokenFromVistaMoneyResponse(marinaProxy, responseData, paymentLink,
					workOrder.getIdLastnika(), workOrder.getIdPlovila(), creditCard);
			// If no card record comes back, the work order's card id is set to null.
			workOrder.setIdKupciCc(Objects.isNull(newCreditCard) ? null : newCreditCard.getIdKupciCc());
			workOrderEJB.updateMDeNa(marinaProxy, workOrder);
		}
		// Without the capture flag only the token is saved and no offer payment is booked.
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {			
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}
	
	private KupciCreditCard insertOwnerCreditCardWithTokenFromVistaMoneyResponse(MarinaProxy marinaProxy, 
			VMResponseData responseData, PaymentLink paymentLink, Long idLastnika, Long idPlovila,
			Nncard creditCard) {
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(idLastnika);
		creditCardData.setIdPlovila(idPlovila);
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		// The provider token serves as both the card number and the token.
		creditCardData.setNumber(responseData.getToken());
		creditCardData.setToken(responseData.getToken());
		// The default card's id and issuer take priority. The link's own values are used only when
		// no default card exists.
		creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
		creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}
	
	private void performActionOnVistaMoneyInvoiceResponse(MarinaProxy marinaProxy, VMResponseData responseData, PaymentLink paymentLink) 
			throws IrmException {
		Nncard creditCard = paymentSystemEJB.getDefaultCreditCard();
		// The invoice payment is created first so its owner and vessel ids can be attached to the
		// stored token.
		Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		if(StringUtils.isNotBlank(responseData.getToken())) {
			insertOwnerCreditCardWithTokenFromVistaMoneyResponse(marinaProxy, responseData, paymentLink, 
					payment.getIdKupca(), payment.getIdPlovila(), creditCard);
		}
	}
	
	private void performActionOnVistaMoneyTokenResponse(MarinaProxy marinaProxy, VMResponseData responseData, 
			PaymentLink paymentLink) throws IrmException {
		insertOwnerCreditCardWithTokenFromVistaMoneyResponse(marinaProxy, responseData, paymentLink, paymentLink.getIdLastnika(),
				paymentLink.getIdPlovila(), paymentSystemEJB.getDefaultCreditCard());
		// In a token-only transaction the charge for the link amount is voided after the card is
		// stored.
		paymentSystemEJB.voidPayment(marinaProxy, getVistaMoneyPaymentDataForVoidFromPaymentLink(paymentLink));
	}
	
	private PaymentData getVistaMoneyPaymentDataForVoidFromPaymentLink(PaymentLink paymentLink) {
		PaymentData voidData = new PaymentData();
		voidData.setTransactionId(paymentLink.getTransactionId());
		voidData.setUuid(paymentLink.getUniqueCode());
		voidData.setWholeAmount(paymentLink.getAmount());
		voidData.setPaymentCurrency(paymentLink.getCurrency());
		return voidData;
	}
	
	@Override
	public PaymentLink performActionOnRcbPaymentLinkResponse(MarinaProxy marinaProxy, RcbPostResponseData responseData) 
			throws IrmException {
		// The lookup stays outside the try, so an unknown unique code throws without touching any
		// status. Once the link is found, any IrmException marks it ERROR and is then rethrown.
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getUniqueCode());
		try {
			checkRcbPaymentLinkResponse(marinaProxy, responseData, paymentLink);
			performActionOnRcbPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, responseData.getApprovalCodeScr());
			return paymentLink;
		} catch (IrmException e) {
			// Status is written through a separate call that is named to run in a new transaction.
			// This keeps the ERROR mark when the exception rolls back this call's work.
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), 
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}
	
	private void checkRcbPaymentLinkResponse(MarinaProxy marinaProxy, RcbPostResponseData responseData, PaymentLink paymentLink) 
			throws IrmException {
		// The order status code is mapped through OrderStatus, and only an approved status passes.
		if(Objects.isNull(responseData) || !RcbOrderData.OrderStatus.fromCode(responseData.getOrderStatus()).isApproved()) {
			String errorMessage = StringUtils.isNotBlank(responseData.getResponseDescription()) ? responseData.getResponseDescription() : 
				marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
			if(StringUtils.isNotBlank(responseData.getOrderStatus())) {				
				// The raw status code is appended so the stored error keeps the provider's value.
				errorMessage += (" - " + responseData.getOrderStatus());
			}
			throw new IrmException(errorMessage);
		}
	}
	
	private void performActionOnRcbPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink, String paymentReferenceCode) 
			throws IrmException {
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnRcbWorkOrderResponse(marinaProxy, paymentLink);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnRcbInvoiceResponse(marinaProxy, paymentLink, paymentReferenceCode);
		}
		// Approval comes after booking. If booking throws, the link is marked ERROR instead.
		approvePaymentLink(marinaProxy, paymentLink);
	}
	
	private void performActionOnRcbWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			// RCB work orders always use the default card type.
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, paymentSystemEJB.getDefaultCreditCard());
		}
	}
	
	private void performActionOnRcbInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, String paymentReferenceCode) 
			throws IrmException {
		Nncard creditCard = paymentSystemEJB.getDefaultCreditCard();
		Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		if(StringUtils.isNotBlank(paymentReferenceCode)) {	
			// The provider's approval code is kept on the payment, and merge writes it back.
			payment.setnListine(paymentReferenceCode);
			em.merge(payment);
		}
	}
	
	@Override
	public PaymentLink performActionOnApcopayPaymentLinkResponse(MarinaProxy marinaProxy, APTransactionResponse responseData) 
			throws IrmException {
		// Only the provider result is checked here. Booking and approval run separately through
		// the asynchronous method below.
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getOrderReference());
		try {
			checkApcopayPaymentLinkResponse(marinaProxy, responseData);
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(),
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}
	
	private void checkApcopayPaymentLinkResponse(MarinaProxy marinaProxy, APTransactionResponse responseData) throws IrmException {
		if(!responseData.isSuccess()) {
			String errorMessage = marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL") + " - " + responseData.getResult();
			throw new IrmException(errorMessage);
		}
	}
	
	@Override
	@Asynchronous
	public void performActionOnApcopayPaymentLinkResponseWithKnownPaylinkAsync(MarinaProxy marinaProxy, PaymentLink paymentLink) 
			throws IrmException {
		try {
			// Works on a new MarinaProxy built from the caller's one, so the background run does
			// not share the caller's instance. A null proxy stays null.
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			performActionOnApcopayPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink);
		} catch (IrmException e) {
			// A void @Asynchronous method cannot pass its exception back to the caller, so it is
			// logged here before being rethrown.
			Logger.log(e);
			throw e;
		}
	}
	
	private void performActionOnApcopayPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink) 
			throws IrmException {
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnApcopayWorkOrderResponse(marinaProxy, paymentLink);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnApcopayInvoiceResponse(marinaProxy, paymentLink);
		} else if(paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
			performActionOnApcopayTokenResponse(marinaProxy, paymentLink);
		}
		// Approval follows booking, so a failed booking leaves the link unapproved.
		approvePaymentLink(marinaProxy, paymentLink);
	}
	
	private void performActionOnApcopayWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			Nncard creditCard = getCreditCardByIdOrDefault(paymentLink.getIdCards());
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}
	
	private Nncard getCreditCardByIdOrDefault(String idCards) {
		// Looks up the card type from the link's stored card id and falls back to the default when
		// none is found.
		Nncard creditCard = utilsEJB.findEntity(Nncard.class, idCards);
		return Objects.nonNull(creditCard) ? creditCard : paymentSystemEJB.getDefaultCreditCard();
	}
	
	private void performActionOnApcopayInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		Nncard creditCard = getCreditCardByIdOrDefault(paymentLink.getIdCards());
		createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
	}
	
	private void performActionOnApcopayTokenResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		insertOwnerCreditCardWithTokenFromApcopayResponse(marinaProxy, paymentLink);
		// The token transaction is voided only after the card has been stored.
		paymentSystemEJB.voidPayment(marinaProxy, getApcopayPaymentDataForVoidFromPaymentLink(paymentLink));
	}
	
	private KupciCreditCard insertOwnerCreditCardWithTokenFromApcopayResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		Nncard creditCard = getCreditCardByIdOrDefault(paymentLink.getIdCards());
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(paymentLink.getIdLastnika());
		creditCardData.setIdPlovila(paymentLink.getIdPlovila());
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		// For Apcopay the transaction id serves as both the card number and the token.
		creditCardData.setNumber(paymentLink.getTransactionId());
		creditCardData.setToken(paymentLink.getTransactionId());
		creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
		creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}
	
	private PaymentData getApcopayPaymentDataForVoidFromPaymentLink(PaymentLink paymentLink) {
		PaymentData voidData = new PaymentData();
		voidData.setTransactionId(paymentLink.getTransactionId());
		voidData.setUuid(paymentLink.getUniqueCode());
		voidData.setWholeAmount(paymentLink.getAmount());
		voidData.setPaymentCurrency(paymentLink.getCurrency());
		return voidData;
	}

	@Override
	public PaymentLink performActionOnVivaWalletPaymentLinkResponse(MarinaProxy marinaProxy, String transactionId, String orderId, String eventId) 
			throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, orderId);
		try {
			VWResponseData response = getVivaWalletTransactionResponse(marinaProxy, transactionId);
			checkVivaWalletPaymentLinkResponse(marinaProxy, response, eventId);
			performActionOnVivaWalletPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, transactionId, response);
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), 
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}
	
	private VWResponseData getVivaWalletTransactionResponse(MarinaProxy marinaProxy, String transactionId) throws IrmException {
		// A blank transaction id gives a null response, which the check then rejects as
		// unsuccessful.
		if(StringUtils.isBlank(transactionId)) {
			return null;
		}
		VWRequestData requestData = new VWRequestData();
		// The URL is the transactions endpoint followed by "/" and the transaction id.
		requestData.setApiUrl(getVivaWalletApiUrlForEndpoint(VWRequestData.ApiEndpoint.TRANSACTIONS) + "/" + transactionId);
		requestData.setApiEndpoint(VWRequestData.ApiEndpoint.TRANSACTIONS);		
		VWResponseData responseData = sendVivaWalletRequestAndReadResponse(marinaProxy, requestData);
		return responseData;
	}
	
	private void checkVivaWalletPaymentLinkResponse(MarinaProxy marinaProxy, VWResponseData response, String eventId) throws IrmException {
		// A missing response or any event id other than "0" (after trimming) is treated as
		// unsuccessful.
		if(Objects.isNull(response) || !StringUtils.areTrimmedStrEql(eventId, "0")) {
			String errorMessage = marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
			if(StringUtils.isNotBlank(eventId)) {				
				errorMessage += (" - " + eventId);
			}
			throw new IrmException(errorMessage);
		}
	}
	
	private void performActionOnVivaWalletPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink, 
			String transactionId, VWResponseData response) throws IrmException {
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnVivaWalletWorkOrderResponse(marinaProxy, paymentLink, response);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnVivaWalletInvoiceResponse(marinaProxy, paymentLink, response);
		}
		// The provider's transaction id is recorded on the link when it is approved.
		approvePaymentLinkWithTransactionId(marinaProxy, paymentLink, transactionId);
	}
	
	private void performActionOnVivaWalletWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, VWResponseData response) 
			throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			// The card type is matched by the masked card number in the response and falls back to
			// the default.
			Nncard creditCard = getCreditCardByMaskedCreditCardNumberOrDefault(response.getCardNumber());
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}
	
	private Nncard getCreditCardByMaskedCreditCardNumberOrDefault(String maskedCreditCardNumber) {
		Nncard creditCard = paymentTypeEJB.getNncardByMaskedCreditCardNumber(maskedCreditCardNumber);
		return Objects.nonNull(creditCard) ? creditCard : paymentSystemEJB.getDefaultCreditCard();
	}
	
	private void performActionOnVivaWalletInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, VWResponseData response) 
			throws IrmException {
		Nncard creditCard = getCreditCardByMaskedCreditCardNumberOrDefault(response.getCardNumber());
		createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
	}

	@Override
	public PaymentLink performActionOnNetworkInternationalPaymentLinkResponse(MarinaProxy marinaProxy, String reference) 
			throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, reference);
		try {
			// The same reference serves both as the link's unique code and as the order key for
			// the details call.
			NIResponseData response = paymentSystemEJB.getNetworkInternationalOrderDetails(marinaProxy, reference);
			checkNetworkInternationalPaymentLinkResponse(marinaProxy, paymentLink, response);
			performActionOnNetworkInternationalPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, reference, response);
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), 
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}
	
}
