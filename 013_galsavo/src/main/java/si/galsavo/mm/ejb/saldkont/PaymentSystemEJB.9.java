package si.galsavo.mm.ejb.saldkont;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.apcopay.data.APException;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.apcopay.main.ApcopayUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.CreditCardToken;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.networkinternational.data.NIAmountData;
import si.galsavo.networkinternational.data.NIAuthResponseData;
import si.galsavo.networkinternational.data.NICustomerData;
import si.galsavo.networkinternational.data.NIMerchantAttributesData;
import si.galsavo.networkinternational.data.NIPaymentData;
import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.networkinternational.data.NISavedCardData;
import si.galsavo.networkinternational.main.NetworkInternational;
import si.galsavo.networkinternational.main.NetworkInternationalUtils;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.square.data.SquareTransactionStatus;
import si.galsavo.vistamoney.data.VMAuthData;
import si.galsavo.vistamoney.data.VMException;
import si.galsavo.vistamoney.data.VMRequestData;
import si.galsavo.vistamoney.data.VMResponseData;
import si.galsavo.vistamoney.main.VistaMoney;

/**
 * Card-token payments through VistaMoney, Apcopay and Network International. Each successful
 * payment stores a PaymentResponse and writes its id back onto the PaymentData.
 */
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
	 * Completed maps to SUCCESS and pending or in progress to PENDING. Every other state maps to
	 * FAILED.
	 */
	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromSquareTransactionStatus(SquareTransactionStatus status) {
		if (status.isCompleted()) {
			return PaymentResponse.InternalStatus.SUCCESS;
		} else if (status.isPendingOrInProgress()) {
			return PaymentResponse.InternalStatus.PENDING;
		}
		return PaymentResponse.InternalStatus.FAILED;
	}
	
	/**
	 * Without a token, only the checks run: no request is sent and the payment response id is left
	 * untouched.
	 */
	private void makePaymentViaVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeVistaMoneyPayment(marinaProxy, paymentData);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendVistaMoneyTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		}
	}
	
	private void doChecksBeforeVistaMoneyPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
		
	private void sendVistaMoneyTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		try {
			VMResponseData responseData = sendVistaMoneyTokenPaymentRequestAndReadResponse(marinaProxy, paymentData);
			checkVistaMoneyResponseDataAndSaveResponse(marinaProxy, responseData, paymentData);
		} catch (VMException e) {
			// Only the message survives, and the VMException itself is not chained.
			throw new IrmException(e.getMessage());
		}
	}
	
	private VMResponseData sendVistaMoneyTokenPaymentRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws VMException {
		VMRequestData requestData = createCommonVistaMoneyDirectApiRequest(marinaProxy);
		setVistaMoneyTokenPaymentRequestDataValuesFromPaymentData(requestData, paymentData);
		VMResponseData responseData = VistaMoney.getVistaMoneyResponseFromRequest(requestData);
		return responseData;
	}
	
	private VMRequestData createCommonVistaMoneyDirectApiRequest(MarinaProxy marinaProxy) {
		VMAuthData authData = getVistaMoneyAuthData(marinaProxy);
		VMRequestData requestData = new VMRequestData();
		requestData.setTerminalId(authData.getTerminalId());
		requestData.setPassword(authData.getTerminalPassword());
		requestData.setUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_DIRECT_API_URL, false));
		return requestData;
	}
	
	private void setVistaMoneyTokenPaymentRequestDataValuesFromPaymentData(VMRequestData requestData, PaymentData paymentData) {
		requestData.setAction(VMRequestData.ActionType.PURCHASE.getCode());
		requestData.setTrackId(getMerchantReferenceCode());
		requestData.setAmount(paymentData.getWholeAmount());
		// A blank payment currency falls back to the home currency, the same rule as
		// getPaymentCurrencyFromPaymentData.
		requestData.setCurrencyCode(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? 
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		requestData.setToken(paymentData.getCreditCardToken());
	}
	
	private void checkVistaMoneyResponseDataAndSaveResponse(MarinaProxy marinaProxy, VMResponseData responseData,
			PaymentData paymentData) throws IrmException {
		// This throws on an unsuccessful transaction before anything is inserted, so only
		// successful VistaMoney results are saved from this flow.
		handleVistaMoneyResponseData(marinaProxy, responseData);
		Long paymentResponseId = createAndInsertPaymentResponseFromVistaMoneyResponse(marinaProxy, responseData);
		paymentData.setPaymentResponseId(paymentResponseId);
	}
	
	private void handleVistaMoneyResponseData(MarinaProxy marinaProxy, VMResponseData responseData) throws IrmException {
		if (!responseData.isTransactionSuccessful()) {
			throw new IrmException(StringUtils.isNotBlank(responseData.getTransactionStatusMessage()) ? 
					responseData.getTransactionStatusMessage() : marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}
	
	private Long createAndInsertPaymentResponseFromVistaMoneyResponse(MarinaProxy marinaProxy, VMResponseData responseData) {
		PaymentResponse paymentResponse = createPaymentResponseFromVistaMoneyResponse(responseData);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}
	
	private PaymentResponse createPaymentResponseFromVistaMoneyResponse(VMResponseData responseData) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromVistaMoneyResponseData(paymentResponse, responseData);
		return paymentResponse;
	}
	
	private void fillPaymentResponseFieldsFromVistaMoneyResponseData(PaymentResponse paymentResponse, VMResponseData responseData) {
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		// An empty transaction id or response code is stored as null, while the remaining text
		// fields are stored as empty strings when null.
		paymentResponse.setTransactionId(StringUtils.nullIfEmpty(responseData.getTranId()));
		paymentResponse.setStatusCode(StringUtils.nullIfEmpty(responseData.getResponseCode()));
		paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromVMResponseData(responseData).getCode());
		paymentResponse.setMessage(StringUtils.emptyIfNull(responseData.getTransactionStatusMessage()));
		paymentResponse.setReferenceCode(StringUtils.emptyIfNull(responseData.getTrackId()));
		paymentResponse.setToken(StringUtils.emptyIfNull(responseData.getToken()));
		paymentResponse.setEci(StringUtils.emptyIfNull(responseData.getEci()));
		paymentResponse.setRrn(StringUtils.emptyIfNull(responseData.getRrn()));
	}
	
	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromVMResponseData(VMResponseData responseData) {
		// Within this class it is reached only after handleVistaMoneyResponseData has passed.
		return responseData.isTransactionSuccessful() ? PaymentResponse.InternalStatus.SUCCESS : PaymentResponse.InternalStatus.FAILED;
	}
	
	/**
	 * As with VistaMoney, a blank token means the checks run but nothing is sent to Apcopay.
	 */
	private void makePaymentViaApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeApcopayPayment(marinaProxy, paymentData);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendApcopayTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		}
	}
	
	private void doChecksBeforeApcopayPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
	
	private void sendApcopayTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException {
		APTransactionResponse response = sendApcopayTokenPaymentRequestAndReadResponse(marinaProxy, paymentData);
		checkApcopayTransactionResponseDataAndSaveResponse(marinaProxy, response, paymentData);
	}
	
	private APTransactionResponse sendApcopayTokenPaymentRequestAndReadResponse(MarinaProxy marinaProxy,
			PaymentData paymentData) throws IrmException {
		APRequestData buildTokenRequest = getCommonApcopayRequestData(marinaProxy);
		setApcopayTransactionTokenPaymentDataFromPaymentData(buildTokenRequest.getTransaction(), paymentData);
		setReturnUrlsToApcopayTransaction(buildTokenRequest.getTransaction());
		return createApcopayTokenFromRequestAndReadResponseFromFinalUrl(marinaProxy, buildTokenRequest);
	}
	
	private void setApcopayTransactionTokenPaymentDataFromPaymentData(APTransaction transaction, PaymentData paymentData) {
		// Apcopay gets the code looked up from the currency mark, while VistaMoney receives the
		// mark itself.
		String currencyCode = currencyEJB.getCurrencyCodeByOznaka(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? 
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		transaction.setActionType(APTransaction.ActionType.REPEAT_PURCHASE.getCode());
		transaction.setPspId(paymentData.getCreditCardToken());
		transaction.setValue(paymentData.getWholeAmount());
		transaction.setCurrencyCode(currencyCode);
		// A new 30-character reference is made on every call, so a resent payment never reuses an
		// order reference.
		transaction.setOrderReference(generateDefaultRandomUUID());
	}
	
	private String generateDefaultRandomUUID() {
		return StringUtils.generateRandomUUID(30);
	}
		
	private APTransactionResponse createApcopayTokenFromRequestAndReadResponseFromFinalUrl(MarinaProxy marinaProxy,
			APRequestData buildTokenRequest) throws IrmException {
		// The build request returns a payment page URL, and the transaction result is read from
		// that URL in a second call.
		APResponseData linkResponse = sendApcopayRequestAndReadResponse(marinaProxy, buildTokenRequest);
		String finalUrl = linkResponse.getPaymentPageUrl();
		try {
			APTransactionResponse finalResponse = ApcopayUtils.getTransactionResponseFromUrl(finalUrl);
			return finalResponse;
		} catch (APException e) {
			// The APException is kept as the cause, while the VistaMoney path keeps only the
			// message.
			throw new IrmException(e);
		}
	}
	
	private void checkApcopayTransactionResponseDataAndSaveResponse(MarinaProxy marinaProxy,
			APTransactionResponse response, PaymentData paymentData) throws IrmException {
		// A failed Apcopay transaction throws here, before any PaymentResponse is looked up or
		// created.
		handleApcopayTransactionResponseData(marinaProxy, response);
		PaymentResponse paymentResponse = getOrCreatePaymentResponseFromApcopayTransactionResponse(marinaProxy, response);
		// Unlike the other gateways, this can leave the payment response id null when no
		// PaymentResponse is returned.
		paymentData.setPaymentResponseId(Objects.nonNull(paymentResponse) ? paymentResponse.getId() : null);
	}
	
	private void handleApcopayTransactionResponseData(MarinaProxy marinaProxy, APTransactionResponse response) throws IrmException {
		if (response.isError()) {
			throw new IrmException(StringUtils.isNotBlank(response.getIsoResponse()) ? 
					response.getIsoResponse() : marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}
		
	/**
	 * As with the other gateways, a blank token means the checks run but no order is created.
	 */
	private void makePaymentViaNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeNetworkInternationalPayment(marinaProxy, paymentData);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendNetworkInternationalTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		}
	}
	
	private void doChecksBeforeNetworkInternationalPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
	
	private void sendNetworkInternationalTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		NIRequestData orderRequest = getNetworkInternationalOrderRequestFromPaymentData(marinaProxy, paymentData);
		NIResponseData orderResponse = sendNetworkInternationalRequestAndReadResponse(marinaProxy, orderRequest);
		// Network International takes two calls: create the order, then PUT the saved card to the
		// link returned on that order. With no such link there is nothing to pay against.
		String savedCardPaymentLink = orderResponse.getPaymentSavedCardLink();
		if (StringUtils.isBlank(savedCardPaymentLink)) {
			throw new IrmException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		NIPaymentData paymentResponse = sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIPaymentData.class,
				savedCardPaymentLink, HttpMethod.PUT.getCode(), getNISavedCardDataFromPaymentData(paymentData));
		checkNetworkInternationalResponseDataAndSaveResponse(marinaProxy, paymentResponse, paymentData);
	}
	
	private NISavedCardData getNISavedCardDataFromPaymentData(PaymentData paymentData) {
		KupciCreditCard ownerCreditCard = utilsEJB.findEntity(KupciCreditCard.class, paymentData.getIdKupciCc());
		// When the customer card is missing, a null id is passed on, and the method returns null
		// unless a token is found.
		CreditCardToken creditCardToken = utilsEJB.findEntity(CreditCardToken.class, Objects.nonNull(ownerCreditCard) ? 
				ownerCreditCard.getIdCreditCardToken() : null);
		if (Objects.isNull(creditCardToken)) {
			return null;
		}
		NISavedCardData savedCardData = new NISavedCardData();
		savedCardData.setMaskedPan(ownerCreditCard.getCardNumber());
		savedCardData.setCardholderName(ownerCreditCard.getCardOwner());
		savedCardData.setCardToken(creditCardToken.getToken());
		// The expiry is sent as a four-digit year and a two-digit month joined by a dash.
		savedCardData.setExpiry(FormatUtils.formatLocalDateTimeByPattern(creditCardToken.getExpirationDate(), "yyyy-MM"));
		savedCardData.setRecaptureCsc(true);
		return savedCardData;
	}
	
	private NIRequestData getNetworkInternationalOrderRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		// The internal token flow always passes false, so these orders skip 3DS and carry no
		// redirect URL.
		return getNetworkInternationalOrderRequestFromPaymentData(marinaProxy, paymentData, false);
	}
	
	@Override
	public NIRequestData getNetworkInternationalOrderRequestFromPaymentData(MarinaProxy marinaProxy, 
			PaymentData paymentData, boolean paymentLink) {
		NIRequestData requestData = new NIRequestData();
		requestData.setApiUrl(getNIOrdersApiUrl());
		requestData.setHttpMethod(HttpMethod.POST);
		// AUTH is used only for a token-creation operation. A null operation falls through to
		// PURCHASE.
		if (Objects.nonNull(paymentData.getPaymentSystemOperation()) 
				&& paymentData.getPaymentSystemOperation().isCreateCreditCardTokenTransaction()) {
			requestData.setAction(NIRequestData.Action.AUTH.getCode());
		} else {
			requestData.setAction(NIRequestData.Action.PURCHASE.getCode());
		}
		requestData.setAmount(getNIAmountDataFromPaymentData(paymentData));
		requestData.setMerchantAttributes(getNIMerchantAttributes(paymentLink));
		// The owner id read here is checked in doChecksBeforeNetworkInternationalPayment, which
		// runs before this request is built.
		NICustomerData customerData = getNetworkInternationalCustomerData(paymentData.getIdLastnika());
		// Without customer data, the order goes out with no email or billing address.
		if (Objects.nonNull(customerData)) {
			requestData.setEmailAddress(customerData.getEmail());
			requestData.setBillingAddress(customerData.getBillingAddress());
		}
		return requestData;
	}
	
	private String getNIOrdersApiUrl() {
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_API_URL);
		String outletReference = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_OUTLET_REFERENCE);
		// The slash is added only when missing, so "X" and "X/" both give
		// "X/transactions/outlets/{outletReference}/orders".
		return new StringBuilder(String.valueOf(StringUtils.addTrailingStringWithExistanceCheck(apiUrl, "/")))
				.append("transactions/outlets/").append(outletReference).append("/orders").toString();
	}
	
	private NIAmountData getNIAmountDataFromPaymentData(PaymentData paymentData) {
		NIAmountData amountData = new NIAmountData();
		amountData.setCurrencyCode(getPaymentCurrencyFromPaymentData(paymentData));
		// Unlike VistaMoney and Apcopay, which receive getWholeAmount() unchanged, Network
		// International gets the amount converted by its own utility.
		amountData.setValue(NetworkInternationalUtils.convertAmountToNetworkInternationalAmount(paymentData.getWholeAmount()));
		return amountData;
	}
	
	private String getPaymentCurrencyFromPaymentData(PaymentData paymentData) {
		return StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? 
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false);
	}
	
	private NIMerchantAttributesData getNIMerchantAttributes(boolean paymentLink) {
		NIMerchantAttributesData merchantAttributes = new NIMerchantAttributesData();
		// Payment-link orders return the customer to the portal without a confirmation page.
		// Direct saved-card orders skip 3DS instead.
		if (paymentLink) {
			merchantAttributes.setRedirectUrl(CommonUtils.getURLAddressForWebApplicationPath(
					settingsEJB.getGlobalApplicationServerAddress(false), "portal"));
			merchantAttributes.setSkipConfirmationPage(true);
		} else {
			merchantAttributes.setSkip3DS(true);
		}
		return merchantAttributes;
	}
	
	private NIResponseData sendNetworkInternationalRequestAndReadResponse(MarinaProxy marinaProxy,
			NIRequestData orderRequest) throws IrmException {
		return sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIResponseData.class, orderRequest.getApiUrl(),
				orderRequest.getHttpMethod().getCode(), orderRequest);
	}
	
	@Override
	public <T> T sendNetworkInternationalRequestAndReadResponse(MarinaProxy marinaProxy, Class<T> responseClass, 
			String apiUrl, String httpMethod, Object request) throws IrmException {
		try {
			T response = (T)NetworkInternational.getNetworkInternationalResponseFromRequest(responseClass, 
					getNetworkInternationalAuthData(marinaProxy), apiUrl, httpMethod, request);
			// The NIPaymentData branch is tested first and runs whenever responseClass is
			// NIPaymentData or a supertype of it. The NIResponseData branch applies only after
			// that, and any other class is returned without a check.
			if (responseClass.isAssignableFrom(NIPaymentData.class)) {
				checkNIPaymentResponseData(marinaProxy, (NIPaymentData)response);
			} else if (responseClass.isAssignableFrom(NIResponseData.class)) {
				checkNIResponseData(marinaProxy, (NIResponseData)response);
			}
			return response;
		} catch (PaymentSystemException e) {
			// Only the message is passed on, so the stack trace is printed here to keep the
			// original cause visible.
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}
	
	private void checkNIPaymentResponseData(MarinaProxy marinaProxy, NIPaymentData response) throws IrmException {
		// A response with a blank reference counts as failed. Gateway error text is shown when the
		// response lists errors, otherwise a translated generic message.
		if (Objects.isNull(response) || StringUtils.isBlank(response.getReference())) {
			String errorMessage = marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED");
			if (Objects.nonNull(response) && Utils.isNotNullOrEmpty(response.getErrors())) {
				errorMessage = response.getErrorMessage();
			}
			throw new IrmException(errorMessage);
		}
	}
	
	private void checkNIResponseData(MarinaProxy marinaProxy, NIResponseData response) throws IrmException {
		if (Objects.isNull(response) || StringUtils.isBlank(response.getReference())) {
			String errorMessage = marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED");
			if (Objects.nonNull(response) && Utils.isNotNullOrEmpty(response.getErrors())) {
				errorMessage = response.getErrorMessage();
			}
			throw new IrmException(errorMessage);
		}
	}
	
	private void checkNetworkInternationalResponseDataAndSaveResponse(MarinaProxy marinaProxy, NIPaymentData responseData,
			PaymentData paymentData) throws IrmException {
		// This must run before the insert, so a response without an auth result is rejected and
		// never stored.
		handleNIPaymentResponseData(marinaProxy, responseData);
		Long paymentResponseId = createAndInsertPaymentResponseFromNetworkInternationalResponse(marinaProxy, responseData);
		paymentData.setPaymentResponseId(paymentResponseId);
	}
	
	private void handleNIPaymentResponseData(MarinaProxy marinaProxy, NIPaymentData response) throws IrmException {
		if (Objects.isNull(response.getAuthResponse())) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}
	
	/**
	 * The fill step dereferences getAuthResponse() without a check, so callers must ensure it is
	 * non-null, as handleNIPaymentResponseData does in the token flow.
	 */
	@Override
	public Long createAndInsertPaymentResponseFromNetworkInternationalResponse(MarinaProxy marinaProxy, NIPaymentData responseData) {
		PaymentResponse paymentResponse = createPaymentResponseFromNetworkInternationalResponse(responseData);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}
	
	private PaymentResponse createPaymentResponseFromNetworkInternationalResponse(NIPaymentData responseData) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromNetworkInternationalResponseData(paymentResponse, responseData);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromNetworkInternationalResponseData(PaymentResponse paymentResponse, NIPaymentData responseData) {
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setReferenceCode(responseData.getOrderReference());
		paymentResponse.setTransactionId(responseData.getReference());
		NIAuthResponseData authResponse = responseData.getAuthResponse();
		PaymentResponse.InternalStatus internalStatus = Utils.getPrimitiveFromBoolean(authResponse.getSuccess()) ? 
				PaymentResponse.InternalStatus.SUCCESS : PaymentResponse.InternalStatus.FAILED;
		paymentResponse.setInternalStatus(internalStatus.getCode());
		paymentResponse.setStatusCode(authResponse.getResultCode());
		paymentResponse.setMessage(authResponse.getResultMessage());
		paymentResponse.setRrn(authResponse.getRrn());
		// The full gateway response is stored as JSON next to the extracted fields.
		paymentResponse.setContent(responseData.toJsonString());
	}
	
}
