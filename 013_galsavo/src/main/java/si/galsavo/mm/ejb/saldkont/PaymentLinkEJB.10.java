package si.galsavo.mm.ejb.saldkont;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.UUID;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.networkinternational.data.NIPaymentData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.nexi.data.NOperation;
import si.galsavo.nexi.main.Nexi;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.rcb.data.RcbAuthData;
import si.galsavo.rcb.data.RcbOrderData;
import si.galsavo.rcb.data.RcbRequest;
import si.galsavo.rcb.data.RcbRequestData;
import si.galsavo.rcb.data.RcbResponse;

@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;

	/**
	 * Fails unless the response carries payment data. Token transactions must end in the
	 * authorized state and all others in the purchased state.
	 */
	private void checkNetworkInternationalPaymentLinkResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, NIResponseData response) throws IrmException {
		if (!Objects.isNull(response) && response.isPaymentDataPresent()) {
			boolean transactionFailed = false;
			if (paymentLink.isTokenTransaction()) {
				if (!response.isPaymentStateAuthorized()) {
					transactionFailed = true;
				}
			} else {
				if (!response.isPaymentStatePurchased()) {
					transactionFailed = true;
				}
			}
			if (transactionFailed) {
				throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
			} else {
				return;
			}
		}
		// Reached when the response is null or has no payment data.
		throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
	}

	private void performActionOnNetworkInternationalPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink,
			String reference, NIResponseData response) throws IrmException {
		// Only the first embedded payment is stored as the link's payment response. Any further
		// payments are ignored.
		if (Objects.nonNull(response.getEmbedded()) && Utils.isNotNullOrEmpty(response.getEmbedded().getPayments())) {
			Long idPaymentResponse = paymentSystemEJB.createAndInsertPaymentResponseFromNetworkInternationalResponse(marinaProxy, response.getEmbedded().getPayments().get(0));
			paymentLink.setIdPaymentResponse(idPaymentResponse);
		}
		if (paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnNetworkInternationalWorkOrderResponse(marinaProxy, paymentLink, response);
		} else if (paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnNetworkInternationalInvoiceResponse(marinaProxy, paymentLink, response);
		} else if (paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
			performActionOnNetworkInternationalTokenResponse(marinaProxy, response, paymentLink);
		}
		// The link is approved even when no branch above matched, for example a work order link
		// without an id.
		approvePaymentLink(marinaProxy, paymentLink);
	}

	private void performActionOnNetworkInternationalWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink,
			NIResponseData response) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if (Objects.isNull(workOrder)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(response.getPaymentMethodName(),
				response.getPaymentMethodMaskedPan());
		// A card is stored only when the work order has none yet and the response returned a
		// saved-card token. An existing card is never replaced.
		if (Objects.isNull(workOrder.getIdKupciCc()) && StringUtils.isNotBlank(response.getSavedCardToken())) {
			KupciCreditCard newCreditCard = insertOwnerCreditCardWithTokenFromNIResponse(marinaProxy, response, paymentLink, workOrder.getIdLastnika(),
					workOrder.getIdPlovila(), creditCard);
			// Left null if no card was created or updated.
			workOrder.setIdKupciCc(Objects.isNull(newCreditCard) ? null : newCreditCard.getIdKupciCc());
			workOrderEJB.updateMDeNa(marinaProxy, workOrder);
		}

		// Without the capture flag, only the card token is kept and no offer payment is made.
		if (StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}

	private KupciCreditCard insertOwnerCreditCardWithTokenFromNIResponse(MarinaProxy marinaProxy, NIResponseData responseData, PaymentLink paymentLink,
			Long idLastnika, Long idPlovila, Nncard creditCard) {
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(idLastnika);
		creditCardData.setIdPlovila(idPlovila);
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		creditCardData.setNumber(responseData.getSavedCardMaskedPan());
		creditCardData.setCardholderName(responseData.getSavedCardCardholderName());
		creditCardData.setToken(responseData.getSavedCardToken());
		creditCardData.setTokenExpirationDate(responseData.getSavedCardExpirationDate());
		// When no card could be matched from the response, the card type and issuer come from the
		// link itself.
		creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
		creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}

	private void performActionOnNetworkInternationalInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink,
			NIResponseData response) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(response.getPaymentMethodName(),
				response.getPaymentMethodMaskedPan());
		Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		if (StringUtils.isNotBlank(response.getSavedCardToken())) {
			insertOwnerCreditCardWithTokenFromNIResponse(marinaProxy, response, paymentLink, payment.getIdKupca(), payment.getIdPlovila(), creditCard);
		}
	}

	private void performActionOnNetworkInternationalTokenResponse(MarinaProxy marinaProxy, NIResponseData response,
			PaymentLink paymentLink) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(response.getPaymentMethodName(),
				response.getPaymentMethodMaskedPan());
		insertOwnerCreditCardWithTokenFromNIResponse(marinaProxy, response, paymentLink, paymentLink.getIdLastnika(), paymentLink.getIdPlovila(), creditCard);
		// After the token is stored, a PUT is sent to the cancel link if the response has one.
		if (Objects.nonNull(response.getPaymentCancelLink())) {
			paymentSystemEJB.sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIPaymentData.class, response.getPaymentCancelLink(), HttpMethod.PUT.getCode(), null);
		}
	}

	@Override
	public PaymentLink performActionOnNexiPaymentLinkResponse(MarinaProxy marinaProxy, String paymentId) throws IrmException {
		// This lookup sits outside the try, so if it fails the link is not marked ERROR.
		PaymentLink paymentLink = getAndCheckPaymentLinkByTransactionId(marinaProxy, paymentId);
		try {
			NOperation transactionResponse = getNexiTransactionResponse(marinaProxy, paymentId);
			checkNexiTransactionResponse(marinaProxy, transactionResponse);
			performActionOnNexiPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, transactionResponse);
			return paymentLink;
		} catch (IrmException e) {
			// The link is marked ERROR with the message before rethrowing, so the caller still
			// sees the failure.
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}

	private NOperation getNexiTransactionResponse(MarinaProxy marinaProxy, String operationId) throws IrmException {
		if (StringUtils.isBlank(operationId)) {
			// A blank id yields null, which checkNexiTransactionResponse then rejects.
			return null;
		}
		try {
			// The URL is the API base followed by "/operations/", with the operation id passed
			// separately. A fresh UUID is generated on every call.
			NOperation transactionResponse = Nexi.getOperationResponse(new StringBuilder(String.valueOf(getNexiApiUrl())).append("/operations/").toString(),
					HttpMethod.GET.getCode(), paymentSystemEJB.getNexiApiKey(marinaProxy), UUID.randomUUID().toString(), operationId);
			return transactionResponse;
		} catch (PaymentSystemException e) {
			// Wrapping the error as IrmException lets the caller's catch mark the link ERROR.
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	private void checkNexiTransactionResponse(MarinaProxy marinaProxy, NOperation transactionResponse) throws IrmException {
		if (!Objects.isNull(transactionResponse) && transactionResponse.wasSuccessfullyExecuted()) {
			return;
		}
		String errorMessage = marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
		if (Objects.nonNull(transactionResponse) && StringUtils.isNotBlank(transactionResponse.getOperationResult())) {
			// For example, "<translated text> - <operation result>".
			errorMessage = new StringBuilder(String.valueOf(errorMessage)).append(" - ").append(transactionResponse.getOperationResult()).toString();
		}
		throw new IrmException(errorMessage);
	}

	private void performActionOnNexiPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink,
			NOperation transactionResponse) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(transactionResponse.getPaymentCircuit(),
				transactionResponse.getMaskedPan());
		// Unlike the Network International path, this handles contract links but not token links.
		if (paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			createPaymentLinkOfferPayment(marinaProxy, paymentLink, creditCard);
		} else if (paymentLink.isContractTransaction() && Objects.nonNull(paymentLink.getIdPogodbe())) {
			createPaymentLinkContractPayment(marinaProxy, paymentLink, creditCard);
		} else if (paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		}
		approvePaymentLink(marinaProxy, paymentLink);
	}

	/**
	 * Runs in its own transaction. Only IrmException is caught and recorded on the link; runtime
	 * exceptions still propagate.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void checkAndCreatePaymentFromPaymentLinkInNewTransaction(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (!shouldPaymentBeCreatedFromPaymentLink(paymentLink)) {
			return;
		}
		try {
			// Must run first so later steps see the filled proxy values.
			checkPaymentLinkAndAssignUnknownMarinaProxyValues(marinaProxy, paymentLink);
			checkAndCreatePaymentFromPaymentLink(marinaProxy, paymentLink);
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
		}
	}

	// Only links still in the created state and older than an hour are processed
	private boolean shouldPaymentBeCreatedFromPaymentLink(PaymentLink paymentLink) {
		if (Objects.isNull(paymentLink) || !PaymentLink.PaymentLinkStatus.fromCode(paymentLink.getStatus()).isCreated()) {
			return false;
		}
		// Uses database time, so the one-hour window doesn't depend on the server clock. With the
		// database at 12:30, a link created at 11:45 is skipped.
		LocalDateTime nowMinusHour = utilsEJB.getCurrentDBLocalDateTime().minusHours(1L);
		// A link with no creation date counts as old enough and is processed.
		if (Objects.nonNull(paymentLink.getDateCreated()) && paymentLink.getDateCreated().isAfter(nowMinusHour)) {
			return false;
		}
		return true;
	}

	private void checkAndCreatePaymentFromPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		// An unknown system returns without error, so the link stays in the created state. RCB is
		// the only system handled.
		if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.UNKNOWN) {
			return;
		}
		if (defaultPaymentSystem.isRcb()) {
			checkAndCreatePaymentFromPaymentLinkForRcb(marinaProxy, paymentLink);
		}
	}

	// The unique code holds the order id and the session id separated by "-"
	private void checkAndCreatePaymentFromPaymentLinkForRcb(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		// For example, "123-abc" gives order "123" and session "abc". A code with no dash or extra
		// dashes is skipped silently, and so is "123-", because split drops the trailing empty
		// part.
		String[] uniqueCodeSplitted = StringUtils.emptyIfNull(paymentLink.getUniqueCode()).split("-");
		if (uniqueCodeSplitted.length != 2) {
			return;
		}
		RcbRequest rcbRequest = createRcbGetOrderStatusRequestFromIds(marinaProxy, uniqueCodeSplitted[0], uniqueCodeSplitted[1]);
		RcbResponse response = sendRcbRequestAndReadResponse(marinaProxy, rcbRequest);
		// The response itself is not null-checked here; only its data and order are.
		if (Objects.isNull(response.getData()) || Objects.isNull(response.getData().getOrder())) {
			throw new IrmException("Empty RCB response data");
		}

		RcbOrderData.OrderStatus status = response.getData().getOrder().getOrderStatusType();
		if (status.isApproved()) {
			// No response object is passed for this path.
			performActionOnRcbPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, null);
		} else {
			// The status code becomes the error message, which the caller stores on the link as
			// ERROR.
			throw new IrmException(status.getCode());
		}
	}

	private RcbRequest createRcbGetOrderStatusRequestFromIds(MarinaProxy marinaProxy, String orderId, String sessionId) {
		RcbAuthData authData = paymentSystemEJB.getRcbAuthData(marinaProxy);
		RcbRequestData requestData = createCommonRcbRequestData(authData);
		requestData.setOperation(RcbRequestData.OperationType.GET_ORDER_STATUS.getCode());
		requestData.setSessionId(sessionId);
		RcbOrderData orderData = createCommonRcbOrderData(authData);
		orderData.setOrderId(orderId);
		requestData.setOrder(orderData);
		return new RcbRequest(requestData);
	}

}
