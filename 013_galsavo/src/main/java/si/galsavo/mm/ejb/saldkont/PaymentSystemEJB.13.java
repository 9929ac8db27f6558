package si.galsavo.mm.ejb.saldkont;

import com.stripe.Stripe;
import com.stripe.exception.StripeException;
import com.stripe.model.Refund;
import com.stripe.param.RefundCreateParams;

import java.math.BigDecimal;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.square.data.SquareAmountMoney;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquarePayment;
import si.galsavo.square.data.SquarePaymentResponse;
import si.galsavo.square.data.SquareRefund;
import si.galsavo.square.data.SquareRefundRequest;
import si.galsavo.square.data.SquareRefundResponse;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.data.SquareTerminalRefundRequest;
import si.galsavo.square.main.Square;
import si.galsavo.square.main.SquareUtils;
import si.galsavo.vistamoney.data.VMException;
import si.galsavo.vistamoney.data.VMRequestData;
import si.galsavo.vistamoney.data.VMResponseData;
import si.galsavo.vistamoney.main.VistaMoney;
import si.galsavo.webecr.data.WETransactionRequestData;
import si.galsavo.webecr.data.WETransactionType;
import si.galsavo.webecr.main.WebEcrUtils;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
		
	/**
	 * Refunds a MerchantWarrior POS payment on the terminal of the first device of the workstation
	 * tied to the payment. Gateway errors are rethrown as IrmException carrying the gateway
	 * message.
	 */
	private void sendMerchantWarriorPOSRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		// A blank terminal id is rejected here too, because it becomes the POS id sent with the
		// request.
		if (Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		authData.setPosID(workstation.getTerminalIdFromFirstDevice());
		MWDirectApiData posDirectApiData = getMerchantWarriorPOSDirectApiDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = MerchantWarrior.POS.refundPOS(directApiUrl, authData, posDirectApiData);
			// The request row is written only after refundPOS returns. If the call throws, neither
			// request nor response is stored.
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, posDirectApiData, true);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	/**
	 * Runs the checks, then refunds the original Square payment. It goes through the terminal only
	 * when the original was a POS payment flagged for terminal refund. Every other case uses the
	 * online refund API.
	 */
	private void refundPaymentViaSquare(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeSquareRefund(marinaProxy, paymentData);
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		// Both Square paths send the original transaction id as the payment id, so a refund
		// without one is stopped before any call.
		if (Objects.isNull(refundData) || StringUtils.isBlank(refundData.getTransactionId())) {
			throw new CheckException(marinaProxy.getTranslation("ORIGINAL_PAYMENT_TRANSACTION_DOES_NOT_EXIST"));
		}
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		if (originalMoneyTransaction.wasPaymentPerformedByPOS()) {
			// The flag is read as an English yes/no string. Any value it does not accept as true
			// falls through to the online refund.
			if (StringUtils.getBoolFromEngStr(originalMoneyTransaction.getRefundOnTerminal())) {
				sendSquareTerminalRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData.getTransactionId());
			} else {
				sendSquareRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData.getTransactionId());
			}
		} else {
			sendSquareRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData.getTransactionId());
		}
	}
	
	/**
	 * The owner is set on paymentData last, after both refund checks have passed.
	 */
	private void doChecksBeforeSquareRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkAccountOrPreauthorizationRefund(marinaProxy, paymentData);
		checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
	
	private SquarePayment getSquarePayment(String paymentId) throws IrmException {
		SquareRequest squareRequest = new SquareRequest();
		setCommonValuesToSquareRequestData(squareRequest);
		try {
			SquarePaymentResponse response = Square.getPayment(squareRequest, paymentId);
			return response.getPayment();
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private void sendSquareTerminalRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, String transactionId) throws IrmException {
		Workstation workstation = getAndCheckSquareWorkstation(marinaProxy, paymentData);
		SquareRefund squareRefund = getSquareRefundFromPaymentData(paymentData, transactionId);
		squareRefund.setDeviceId(workstation.getDeviceIdFromFirstDevice());
		SquareTerminalRefundRequest refundRequest = new SquareTerminalRefundRequest(squareRefund);
		setCommonValuesToSquareRequestData(refundRequest);
		try {
			SquareRefundResponse response = Square.createTerminalRefund(refundRequest);
			// This must be set before the response is saved. The field mapping stores the refund
			// ids differently for terminal responses.
			response.setTerminalResponse(true);
			// As with the online refund, the request row is inserted only after Square answers
			// without an exception.
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, refundRequest);
			checkSquareRefundResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private Workstation getAndCheckSquareWorkstation(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		// Only a null device id is rejected here. A blank id is passed to Square as it is.
		if (Objects.isNull(workstation) || Objects.isNull(workstation.getDeviceIdFromFirstDevice())) {
			throw new CheckException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		return workstation;
	}
	
	private SquareRefund getSquareRefundFromPaymentData(PaymentData paymentData, String transactionId) {
		SquareRefund squareRefund = new SquareRefund();
		squareRefund.setAmountMoney(getSquareRefundAmountMoneyFromPaymentData(paymentData));
		squareRefund.setPaymentId(transactionId);
		squareRefund.setReason("Refund");
		return squareRefund;
	}
	
	private SquareAmountMoney getSquareRefundAmountMoneyFromPaymentData(PaymentData paymentData) {
		// The whole amount can be negative on a refund, so its absolute value is sent. Square
		// amounts are read back divided by 100, so 12.50 goes out as 1250.
		Integer amount = SquareUtils.convertAmountToSquareAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		// Falls back to the home currency when the payment carries none.
		String currency = StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false);
		return new SquareAmountMoney(amount, currency);
	}
	
	private void checkSquareRefundResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquareRefundResponse response, PaymentData paymentData) throws IrmException {
		handleSquareRefundResponse(marinaProxy, response);
		Long paymentResponseId = createAndInsertPaymentResponseFromSquareRefundResponse(marinaProxy, idPaymentRequest, response);
		// The saved response id is handed back to the caller through paymentData.
		paymentData.setPaymentResponseId(paymentResponseId);
	}
	
	private void handleSquareRefundResponse(MarinaProxy marinaProxy, SquareRefundResponse response) throws IrmException {
		// A refund is accepted only when its status reports pending. A missing response or refund,
		// or any other status, raises the same error.
		if (Objects.isNull(response) || Objects.isNull(response.getRefund()) || !response.getRefund().getTransactionStatus().isPending()) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	/**
	 * Links the response row to the request row inserted before it. Returns the id assigned on
	 * insert.
	 */
	public Long createAndInsertPaymentResponseFromSquareRefundResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquareRefundResponse response) {
		PaymentResponse paymentResponse = createPaymentResponseFromSquareRefundResponse(response);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromSquareRefundResponse(SquareRefundResponse response) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromSquareRefundResponse(paymentResponse, response);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromSquareRefundResponse(PaymentResponse paymentResponse, SquareRefundResponse response) {
		SquareRefund squareRefund = response.getRefund();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (StringUtils.isNotBlank(squareRefund.getId())) {
			// For a terminal refund, Square's own id goes to responseId and the refund id goes to
			// transactionId. For an online refund, the id itself is the transactionId.
			if (Utils.getPrimitiveFromBoolean(response.getTerminalResponse())) {
				paymentResponse.setResponseId(squareRefund.getId());
			} else {
				paymentResponse.setTransactionId(squareRefund.getId());
			}
		}
		if (StringUtils.isNotBlank(squareRefund.getRefundId()) && Utils.getPrimitiveFromBoolean(response.getTerminalResponse())) {
			paymentResponse.setTransactionId(squareRefund.getRefundId());
		}
		if (StringUtils.isNotBlank(squareRefund.getStatus())) {
			paymentResponse.setStatusCode(squareRefund.getStatus());
			// The internal status is set only when Square returned a status string. Otherwise it
			// stays unset.
			paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromSquareTransactionStatus(squareRefund.getTransactionStatus()).getCode());
			paymentResponse.setMessage(new StringBuilder("Transaction ").append(squareRefund.getStatus()).toString());
		}
		if (Objects.nonNull(squareRefund.getAmountMoney())) {
			// Square returns the amount in hundredths. For example, 1250 becomes 12.50, rounded to
			// two decimals.
			BigDecimal amount = CommonUtils.divide(NumberUtils.getBigDecimalFromInteger(squareRefund.getAmountMoney().getAmount()), Const.ONE_HUNDRED);
			paymentResponse.setApprovedAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, amount));
		}
		if (StringUtils.isNotBlank(response.getRawContent())) {
			paymentResponse.setContent(response.getRawContent());
		}
		// Only terminal responses are marked. Online responses leave the terminal flag unset.
		if (Utils.getPrimitiveFromBoolean(response.getTerminalResponse())) {
			paymentResponse.setTerminal(YesNoKey.YES.engVal());
		}
	}
	
	private void sendSquareRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, String transactionId) throws IrmException {
		SquareRefundRequest refundRequest = getSquareRefundRequestFromPaymentData(paymentData, transactionId);
		setCommonValuesToSquareRequestData(refundRequest);
		try {
			SquareRefundResponse response = Square.createRefund(refundRequest);
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, refundRequest);
			checkSquareRefundResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private SquareRefundRequest getSquareRefundRequestFromPaymentData(PaymentData paymentData, String transactionId) {
		SquareRefundRequest squareRefundRequest = new SquareRefundRequest();
		squareRefundRequest.setAmountMoney(getSquareRefundAmountMoneyFromPaymentData(paymentData));
		squareRefundRequest.setPaymentId(transactionId);
		squareRefundRequest.setReason("Refund");
		return squareRefundRequest;
	}
	
	private void refundPaymentViaVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeVistaMoneyRefund(marinaProxy, paymentData);
		sendVistaMoneyRefundRequestAndSaveResponse(marinaProxy, paymentData);
	}
	
	private void doChecksBeforeVistaMoneyRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
	
	private void sendVistaMoneyRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		try {
			VMResponseData responseData = sendVistaMoneyRefundRequestAndReadResponse(marinaProxy, paymentData);
			checkVistaMoneyResponseDataAndSaveResponse(marinaProxy, responseData, paymentData);
		} catch (VMException e) {
			// The gateway message becomes the IrmException text, so callers see one exception
			// type.
			throw new IrmException(e.getMessage());
		}
	}
	
	private VMResponseData sendVistaMoneyRefundRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws VMException {
		VMRequestData requestData = createCommonVistaMoneyDirectApiRequest(marinaProxy);
		setVistaMoneyRefundRequestDataValuesFromPaymentData(requestData, paymentData);
		VMResponseData responseData = VistaMoney.getVistaMoneyResponseFromRequest(requestData);
		return responseData;
	}
	
	private void setVistaMoneyRefundRequestDataValuesFromPaymentData(VMRequestData requestData, PaymentData paymentData) {
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		requestData.setAction(VMRequestData.ActionType.REFUND.getCode());
		requestData.setTrackId(refundData.getReferenceCode());
		requestData.setAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		// The currency comes from the customer's payment currency, not from the payment's own
		// currency as on Square.
		requestData.setCurrencyCode(paymentData.getKupci().getValutaPlacila());
		requestData.setTransId(refundData.getTransactionId());
	}
	
	private void refundPaymentViaApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeApcopayRefund(marinaProxy, paymentData);
		sendApcopayRefundRequestAndSaveResponse(marinaProxy, paymentData);
	}
	
	private void doChecksBeforeApcopayRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
	
	private void sendApcopayRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		APTransactionResponse response = sendApcopayRefundRequestAndReadResponse(marinaProxy, paymentData);
		checkApcopayTransactionResponseDataAndSaveResponse(marinaProxy, response, paymentData);
	}
	
	private APTransactionResponse sendApcopayRefundRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		APRequestData buildTokenRequest = getCommonApcopayRequestData(marinaProxy);
		setApcopayTransactionRefundDataFromPaymentData(buildTokenRequest.getTransaction(), paymentData);
		setReturnUrlsToApcopayTransaction(buildTokenRequest.getTransaction());
		return createApcopayTokenFromRequestAndReadResponseFromFinalUrl(marinaProxy, buildTokenRequest);
	}
	
	private void setApcopayTransactionRefundDataFromPaymentData(APTransaction transaction, PaymentData paymentData) {
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		transaction.setActionType(APTransaction.ActionType.REFUND.getCode());
		// Apcopay identifies the original payment by its PSP id, which here is the stored
		// transaction id.
		transaction.setPspId(refundData.getTransactionId());
		transaction.setValue(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		// Apcopay takes a currency code, which is looked up from the customer's payment currency
		// label.
		transaction.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(paymentData.getKupci().getValutaPlacila()));
		// A new random reference is used for every refund request. Repeating a refund therefore
		// never reuses an order reference.
		transaction.setOrderReference(generateDefaultRandomUUID());
	}
	
	private void refundPaymentViaNexi(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		// Only a missing workstation is rejected. The first device is passed on as returned.
		if (Objects.isNull(workstation)) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		Device device = workstation.getFirstDevice();
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		sendWebEcrRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData, device);
	}
	
	private void sendWebEcrRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, RefundData refundData, Device device) throws IrmException {
		WETransactionRequestData request = getWebEcrTransactionRefundRequestFromPaymentData(marinaProxy, paymentData, refundData, device);
		sendWebEcrTransactionRequestAndSaveResponse(marinaProxy, request, paymentData, device);
	}
	
	private WETransactionRequestData getWebEcrTransactionRefundRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, RefundData refundData, Device device) throws IrmException {
		WETransactionRequestData requestData = new WETransactionRequestData();
		requestData.setTxnType(WETransactionType.REFUND.getCode());
		// The refund points at the initial terminal transaction by its txn id, not by the stored
		// transaction id.
		requestData.setInitialTransaction(refundData.getTxnId());
		requestData.setAmount(WebEcrUtils.convertAmountToWebEcrAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount())).longValue());
		// Each request gets a fresh 32-character secure random customer reference.
		requestData.setCustomerReference(SecurityUtils.generateSecureRandomString(32));
		requestData.setProviderData(createProviderDataFromPaymentData(marinaProxy, paymentData, device, true));
		return requestData;
	}
	
	private void refundPaymentViaStripe(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Stripe.apiKey is a static field used by every Stripe call in the JVM. It is set right
		// before create so the key from the current settings is the one used.
		Stripe.apiKey = getStripeAuthData().getApiKey();
		Refund refund = sendStripeRefundRequestAndReadResponse(paymentData);
		checkStripeRefundAndSaveResponse(marinaProxy, refund, paymentData);
	}
	
	private Refund sendStripeRefundRequestAndReadResponse(PaymentData paymentData) throws IrmException {
		RefundCreateParams params = getStripeRefundParamsFromPaymentData(paymentData);
		try {
			Refund refund = Refund.create(params);
			return refund;
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	/**
	 * Stripe refunds the payment intent named by the stored transaction id. The amount goes in the
	 * smallest currency unit, so 12.50 becomes 1250.
	 */
	private RefundCreateParams getStripeRefundParamsFromPaymentData(PaymentData paymentData) {
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		RefundCreateParams.Builder paramBuilder = RefundCreateParams.builder();
		paramBuilder.setPaymentIntent(refundData.getTransactionId());
		paramBuilder.setAmount(NumberUtils.getLongAmountInCents(NumberUtils.absoluteValue(paymentData.getWholeAmount())));
		return paramBuilder.build();
	}
	
	private void checkStripeRefundAndSaveResponse(MarinaProxy marinaProxy, Refund refund, PaymentData paymentData) throws IrmException {
		handleStripeRefundResponse(marinaProxy, refund);
		Long paymentResponseId = createAndInsertPaymentResponseFromStripeRefund(marinaProxy, refund);
		paymentData.setPaymentResponseId(paymentResponseId);
	}
	
	private void handleStripeRefundResponse(MarinaProxy marinaProxy, Refund refund) throws IrmException {
		// Only a status of "succeeded", after trimming, passes. Pending or failed Stripe refunds
		// raise an error and save no response.
		if (!StringUtils.areTrimmedStrEql(refund.getStatus(), "succeeded")) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}
	
	/**
	 * No payment request row exists for Stripe, so this response is saved without an
	 * idPaymentRequest.
	 */
	private Long createAndInsertPaymentResponseFromStripeRefund(MarinaProxy marinaProxy, Refund refund) {
		PaymentResponse paymentResponse = createPaymentResponseFromStripeRefund(refund);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}
	
	private PaymentResponse createPaymentResponseFromStripeRefund(Refund refund) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromStripeRefund(paymentResponse, refund);
		return paymentResponse;
	}
	
	private void fillPaymentResponseFieldsFromStripeRefund(PaymentResponse paymentResponse, Refund refund) {
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		// An empty refund id is stored as null, while a missing payment intent is stored as an
		// empty reference.
		paymentResponse.setTransactionId(StringUtils.nullIfEmpty(refund.getId()));
		paymentResponse.setReferenceCode(StringUtils.emptyIfNull(refund.getPaymentIntent()));
		paymentResponse.setApprovedAmount(NumberUtils.getAmountFromCents(refund.getAmount()));
		// The status is fixed at SUCCESS because handleStripeRefundResponse has already rejected
		// every other outcome. The status code repeats the internal code as text.
		paymentResponse.setInternalStatus(PaymentResponse.InternalStatus.SUCCESS.getCode());
		paymentResponse.setStatusCode(paymentResponse.getInternalStatus().toString());
		paymentResponse.setMessage(getTransactionApprovedMessage());
		// The whole Stripe object's string form is kept as the raw content.
		paymentResponse.setContent(refund.toString());
	}

}
