package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.cloudecr.data.CEResponse;
import si.galsavo.cloudecr.data.CETransactionRequest;
import si.galsavo.cloudecr.data.CETransactionType;
import si.galsavo.cloudecr.main.CloudEcr;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;
import si.galsavo.freedompay.freeway.service.VoidService;
import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.main.CheckoutService;
import si.galsavo.freedompay.hpp.main.ICheckoutServiceSoap;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.networkinternational.data.NIPaymentData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.vistamoney.data.VMException;
import si.galsavo.vistamoney.data.VMRequestData;
import si.galsavo.vistamoney.data.VMResponseData;
import si.galsavo.vistamoney.main.VistaMoney;
import si.galsavo.webecr.data.WETransactionResponseData;
import si.galsavo.webecr.data.WETransactionVoidRequestData;
import si.galsavo.webecr.main.WebEcr;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;

	private void refundPaymentViaMonri(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		// The void goes to the first device of the workstation, so that device must carry a
		// terminal id; a workstation without one is reported as not found.
		if (Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		// Without a stored transaction id there is nothing on the terminal side to void, so this
		// fails before any request is sent.
		if (Objects.isNull(refundData) || StringUtils.isBlank(refundData.getTransactionId())) {
			throw new CheckException(marinaProxy.getTranslation("ORIGINAL_PAYMENT_TRANSACTION_DOES_NOT_EXIST"));
		}
		// Only a terminal payment refunded in its full original amount can be voided
		if (refundData.isTerminal() && !NumberUtils.isNotEqualTo(NumberUtils.absoluteValue(paymentData.getWholeAmount()), refundData.getOriginalAmount())) {
			sendCloudEcrTerminalVoidRequestAndSaveResponse(marinaProxy, paymentData, refundData, workstation);
		} else {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
	}

	private void sendCloudEcrTerminalVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, 
			RefundData refundData, Workstation workstation) throws IrmException {
		Device terminal = workstation.getFirstDevice();
		// The terminal status is checked before the void request, so an unusable terminal never
		// receives a request.
		checkCloudEcrTerminalStatus(marinaProxy, terminal);
		try {
			CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(getCloudEcrApiUrl(), getCloudEcrAuthData(terminal),
					getCloudEcrVoidTransactionRequest(terminal, refundData));
			// The response is checked and saved only when the send returns; a
			// PaymentSystemException leaves nothing saved and keeps only its message.
			checkCloudEcrTransactionAndSaveResponse(marinaProxy, terminal, paymentData, response);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private CETransactionRequest getCloudEcrVoidTransactionRequest(Device terminal, RefundData refundData) {			
		CETransactionRequest transactionRequest = new CETransactionRequest();
		transactionRequest.setTerminalName(terminal.getTerminalId());
		transactionRequest.setTransactionType(CETransactionType.VOID.getCode());
		// The terminal identifies the transaction to void by its invoice number, taken here from
		// the stored transaction id read as a long.
		transactionRequest.setInvoiceNumber(StringUtils.getLongFromStr(refundData.getTransactionId()));
		// The void always uses the original amount, which is sound because the caller only reaches
		// this path when the refund equals that amount.
		transactionRequest.setTransactionAmount1(refundData.getOriginalAmount());
		// A void carries no second amount, so it is sent as zero.
		transactionRequest.setTransactionAmount2(new BigDecimal(0));
		return transactionRequest;
	}

	@Override
	public void capturePayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		// Capture is skipped without error when the card type has no payment system or this
		// payment opted out; the owner card step below is then skipped too.
		if (Objects.isNull(nncard) || !nncard.shouldUsePaymentSystem() || !paymentData.isUsePaymentSystem()) {
			return;
		}
		fillMissingPaymentDataBeforePaymentCapture(paymentData);
		// If no transaction id can be found even after the lookup, nothing is captured and the
		// owner card is left untouched.
		if (StringUtils.isBlank(paymentData.getTransactionId())) {
			return;
		}
		// Card types on other payment systems pass through without a capture but still reach the
		// owner card step.
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(nncard.getUsePaymentSystem());
		if (paymentSystem.isFreeway()) {
			captureTransactionViaFreepay(marinaProxy, paymentData);
		} else if (paymentSystem.isMerchantWarrior()) {
			capturePaymentViaMerchantWarrior(marinaProxy, paymentData);
		}
		// This runs only after a capture call that returned without an exception.
		ownerCreditCardEJB.deactivateTemporaryOwnerCreditCardOrSetItAsPersistent(marinaProxy, paymentData);
	}

	private void fillMissingPaymentDataBeforePaymentCapture(PaymentData paymentData) {
		// The stored response is read only when one of the two values is missing. When it is
		// found, it overwrites both values, including one that was already set.
		if (StringUtils.isNotBlank(paymentData.getTransactionId()) && Objects.nonNull(paymentData.getOriginalAmount())) {
			return;
		}
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, 
				Objects.nonNull(originalMoneyTransaction) ? originalMoneyTransaction.getPaymentResponseId() : null);
		if (Objects.nonNull(paymentResponse)) {
			paymentData.setTransactionId(paymentResponse.getTransactionId());
			paymentData.setOriginalAmount(paymentResponse.getApprovedAmount());
		}
	}

	private void captureTransactionViaFreepay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		CaptureResponse captureResponse = getFreewayHPPCheckoutServiceSoap().captureTransaction(paymentData.getTransactionId());
		String responseMessage = (String) captureResponse.getResponseMessage().getValue();
		// Any non-blank message from the capture service is treated as a failure.
		if (StringUtils.isNotBlank(responseMessage)) {
			throw new IrmException(responseMessage);
		}
	}

	private ICheckoutServiceSoap getFreewayHPPCheckoutServiceSoap() {
		CheckoutService checkoutService = new CheckoutService(settingsEJB.getFreewayHppWsdlUrl(false));
		ICheckoutServiceSoap checkoutServiceSoap = checkoutService.getSoapEndPoint();
		return checkoutServiceSoap;
	}

	private void capturePaymentViaMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {		
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWDirectApiData directApiData = getMerchantWarriorDirectApiDataForCaptureFromPaymentData(paymentData);			
		try {
			MWResponseData responseData = MerchantWarrior.DirectApi.processCapture(directApiUrl, authData, directApiData);
			// The request row is inserted only after processCapture returns, so a capture that
			// throws MWException leaves no request or response stored.
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, directApiData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWDirectApiData getMerchantWarriorDirectApiDataForCaptureFromPaymentData(PaymentData paymentData) {
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionID(paymentData.getTransactionId());
		transactionData.setTransactionAmount(paymentData.getOriginalAmount());
		// The transaction amount is the originally approved amount and the capture amount is the
		// current whole amount, so the two may differ.
		transactionData.setCaptureAmount(paymentData.getWholeAmount());
		transactionData.setTransactionCurrency(
				StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		MWDirectApiData directApiData = new MWDirectApiData(transactionData);
		return directApiData;
	}

	@Override
	public void voidPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// The provider is chosen from the default payment system in settings, not from the card.
		// Any system not listed here makes the void a silent no-op.
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (paymentSystem == NnpaymentSystem.PaymentSystem.FREEWAY) {
			voidPaymentViaFreeway(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.VISTA_MONEY) {
			voidPaymentViaVistaMoney(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.APCOPAY) {
			voidPaymentViaApcopay(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.NETWORK_INTERNATIONAL) {
			voidOrRefundPaymentViaNetworkInternational(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.NEXI) {
			voidPaymentViaNexi(marinaProxy, paymentData);
		}
	}

	private void voidPaymentViaFreeway(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String requestId = getRequestIdForPaymentVoidViaFreeway(paymentData);
		// Without a request id, neither the payment link nor the provider is touched.
		if (StringUtils.isBlank(requestId)) {
			return;
		}
		// The payment link is marked voided before the provider request is sent.
		paymentLinkEJB.setTransactionOnPaymentLinkAsVoidedByRequestId(marinaProxy, requestId);
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		// The POS route is taken only when the original Money row exists and was paid at a POS;
		// otherwise the web service is used.
		if (Objects.nonNull(originalMoneyTransaction) && originalMoneyTransaction.wasPaymentPerformedByPOS()) {
			voidPaymentViaFreewayPOS(marinaProxy, paymentData, requestId);
		} else {
			voidPaymentViaFreewayWeb(marinaProxy, paymentData, requestId);
		}
	}

	private String getRequestIdForPaymentVoidViaFreeway(PaymentData paymentData) {
		// A request id on the payment data takes priority over the one stored with the original
		// payment.
		if (StringUtils.isNotBlank(paymentData.getRequestId())) {
			return paymentData.getRequestId();
		}
		if (Objects.nonNull(paymentData.getIdMoneyOrg())) {
			RefundData refundData = getRefundDataFromPaymentData(paymentData);
			return Objects.nonNull(refundData) ? refundData.getRequestId() : null;
		}
		return null;
	}

	private void voidPaymentViaFreewayWeb(MarinaProxy marinaProxy, PaymentData paymentData, String requestId) throws IrmException {
		Kupci owner = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());	
		RequestMessage request = createCommonFreewayWebRequest(marinaProxy);
		request.setVoidService(getVoidService());
		request.setOrderRequestID(requestId);
		Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
		// The document number of the original Saldkont is preferred, and the payment data's number
		// is used only when that row is missing.
		String documentNumber = Objects.nonNull(originalTransaction) ? originalTransaction.getNRacuna() : paymentData.getDocumentNumber();
		request.setInvoiceHeader(getInvoiceHeader(documentNumber, owner.getId_2()));						
		ReplyMessage reply = sendFreewayWebRequest(marinaProxy, request);
		// The request and response are stored only after a reply has been received.
		Long paymentRequestId = createAndInsertPaymentRequestFromFreewayWebRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromFreewayWebReply(marinaProxy, paymentRequestId, reply, null);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private VoidService getVoidService() {
		VoidService voidService = new VoidService();
		voidService.setRun("true");
		return voidService;
	}

	private void voidPaymentViaFreewayPOS(MarinaProxy marinaProxy, PaymentData paymentData, String requestId) throws IrmException {
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, paymentData);			
		request.setRequestType(POSRequest.RequestType.VOID.getCode());
		request.setRequestId(requestId);
		Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
		request.setInvoiceNumber(Objects.nonNull(originalTransaction) ? originalTransaction.getNRacuna() : paymentData.getDocumentNumber());
		POSResponse posResponse = sendFreewayPosRequest(marinaProxy, request);
		Long paymentRequestId = createAndInsertPaymentReqestFromPosRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromPosResponse(marinaProxy, paymentRequestId, posResponse);		
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void voidPaymentViaVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Both the uuid and the transaction id are needed to address the void. If either is blank,
		// the void is skipped without error.
		if (StringUtils.isBlank(paymentData.getUuid()) || StringUtils.isBlank(paymentData.getTransactionId())) {
			return;
		}
		paymentLinkEJB.setTransactionOnPaymentLinkAsVoidedByTransactionId(marinaProxy, paymentData.getTransactionId());
		sendVistaMoneyVoidRequestAndSaveResponse(marinaProxy, paymentData);
	}

	private void sendVistaMoneyVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		try {
			VMResponseData responseData = sendVistaMoneyVoidRequestAndReadResponse(marinaProxy, paymentData);
			checkVistaMoneyResponseDataAndSaveResponse(marinaProxy, responseData, paymentData);
		} catch (VMException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private VMResponseData sendVistaMoneyVoidRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws VMException {
		VMRequestData requestData = createCommonVistaMoneyDirectApiRequest(marinaProxy);			
		setVistaMoneyVoidRequestDataValuesFromPaymentData(requestData, paymentData);
		VMResponseData responseData = VistaMoney.getVistaMoneyResponseFromRequest(requestData);
		return responseData;
	}

	private void setVistaMoneyVoidRequestDataValuesFromPaymentData(VMRequestData requestData, PaymentData paymentData) {
		requestData.setAction(VMRequestData.ActionType.VOID.getCode());
		requestData.setTrackId(paymentData.getUuid());
		// Voids can carry a negative whole amount, and the provider expects a positive one, so
		// -150.00 is sent as 150.00.
		requestData.setAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		requestData.setCurrencyCode(paymentData.getPaymentCurrency());
		requestData.setTransId(paymentData.getTransactionId());
	}

	private void voidPaymentViaApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		if (StringUtils.isBlank(paymentData.getUuid()) || StringUtils.isBlank(paymentData.getTransactionId())) {
			return;
		}
		paymentLinkEJB.setTransactionOnPaymentLinkAsVoidedByTransactionId(marinaProxy, paymentData.getTransactionId());
		sendApcopayVoidRequestAndSaveResponse(marinaProxy, paymentData);
	}

	private void sendApcopayVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {				
		APTransactionResponse response = sendApcopayVoidRequestAndReadResponse(marinaProxy, paymentData);
		checkApcopayTransactionResponseDataAndSaveResponse(marinaProxy, response, paymentData);
	}

	private APTransactionResponse sendApcopayVoidRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		APRequestData buildTokenRequest = getCommonApcopayRequestData(marinaProxy);
		setApcopayTransactionVoidDataFromPaymentData(buildTokenRequest.getTransaction(), paymentData);
		setReturnUrlsToApcopayTransaction(buildTokenRequest.getTransaction());
		return createApcopayTokenFromRequestAndReadResponseFromFinalUrl(marinaProxy, buildTokenRequest);
	}

	private void setApcopayTransactionVoidDataFromPaymentData(APTransaction transaction, PaymentData paymentData) {
		transaction.setActionType(APTransaction.ActionType.VOID_PURCHASE.getCode());
		transaction.setPspId(paymentData.getTransactionId());
		transaction.setValue(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		// The provider takes a currency code, which is looked up from the payment currency.
		transaction.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(paymentData.getPaymentCurrency()));
		// Each void request gets a new random order reference.
		transaction.setOrderReference(generateDefaultRandomUUID());
	}

	private void voidOrRefundPaymentViaNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		RefundData refundData = getRefundDataFromPaymentData(paymentData);		
		NIResponseData response = getNetworkInternationalOrderDetails(marinaProxy, refundData.getReferenceCode());
		// A cancel link means the payment can still be voided, otherwise it is refunded
		boolean voidOperation = StringUtils.isNotBlank(response.getPaymentCancelLink());
		// The chosen link is the only target, so an order with neither link cannot be voided or
		// refunded.
		String paymentCancelLink = voidOperation ? response.getPaymentCancelLink() : response.getPaymentRefundLink();
		if (StringUtils.isBlank(paymentCancelLink)) {
			throw new IrmException(marinaProxy.getTranslation("MISSING_DATA"));
		}
		// Cancelling uses PUT on the cancel link and refunding uses POST on the refund link.
		HttpMethod httpMethod = voidOperation ? HttpMethod.PUT : HttpMethod.POST;		
		NIPaymentData paymentResponse = sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIPaymentData.class, paymentCancelLink, httpMethod.getCode(), null);
		checkNetworkInternationalResponseDataAndSaveResponse(marinaProxy, paymentResponse, paymentData);
	}

	private void voidPaymentViaNexi(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		// Only a missing workstation is rejected here; the first device is used as it is.
		if (Objects.isNull(workstation)) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		Device device = workstation.getFirstDevice();
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		sendWebEcrTransactionVoidRequestAndSaveResponse(marinaProxy, paymentData, refundData, device);
	}

	private void sendWebEcrTransactionVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, RefundData refundData, Device device) throws IrmException {
		WETransactionVoidRequestData request = new WETransactionVoidRequestData(refundData.getTransactionId());
		try {
			WETransactionResponseData response = WebEcr.voidTransaction(getWebEcrNewApiUrl(), device.getLocationId(), getWebEcrAuthData(device), request);
			Long idPaymentRequest = createAndInsertPaymentRequestFromWebEcrTransactionRequest(marinaProxy, request);
			checkWebEcrResponseAndSaveResponse(marinaProxy, idPaymentRequest, null, response, paymentData, false);
			// This has to run after the response is saved, because it updates the saved response
			// by its id.
			transferPaymentResponseDataForWebEcrVoidTransaction(paymentData);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void transferPaymentResponseDataForWebEcrVoidTransaction(PaymentData paymentData) {
		// The void response takes the transaction id, provider signature and POS input from the
		// original payment's response. If either response is missing, nothing is copied.
		PaymentResponse originalResponse = getOriginalPaymentResponseForRefund(paymentData);
		PaymentResponse currentResponse = utilsEJB.findEntity(PaymentResponse.class, paymentData.getPaymentResponseId());
		if (Objects.nonNull(originalResponse) && Objects.nonNull(currentResponse)) {
			currentResponse.setTransactionId(originalResponse.getTransactionId());
			currentResponse.setProviderSignature(originalResponse.getProviderSignature());
			currentResponse.setPosInput(originalResponse.getPosInput());
			em.merge(currentResponse);
		}
	}

	@Override
	public void simulateTerminalPayment(MarinaProxy marinaProxy, Device device, String cardNumber) throws IrmException {
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		// Only Stripe supports simulated terminal payments; for any other default system this call
		// does nothing.
		if (paymentSystem == NnpaymentSystem.PaymentSystem.STRIPE) {
			simulateTerminalPaymentViaStripe(marinaProxy, device, cardNumber);
		}
	}
}
