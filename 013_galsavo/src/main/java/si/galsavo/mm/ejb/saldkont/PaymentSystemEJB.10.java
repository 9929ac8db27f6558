package si.galsavo.mm.ejb.saldkont;

import com.stripe.Stripe;
import com.stripe.exception.StripeException;
import com.stripe.model.PaymentIntent;
import com.stripe.param.PaymentIntentCreateParams;
import java.util.Objects;
import java.util.UUID;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.greece.data.GreekPosResponse;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.data.RawContentSettable;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.webecr.data.WEProviderData;
import si.galsavo.webecr.data.WETransactionData;
import si.galsavo.webecr.data.WETransactionIntentData;
import si.galsavo.webecr.data.WETransactionRequestData;
import si.galsavo.webecr.data.WETransactionResponseData;
import si.galsavo.webecr.data.WETransactionType;
import si.galsavo.webecr.main.WebEcr;
import si.galsavo.webecr.main.WebEcrUtils;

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
	private FiscalizationEJBLocal fiscalizationEJB;
	
	@Override
	public NIResponseData getNetworkInternationalOrderDetails(MarinaProxy marinaProxy, String reference) throws IrmException {
		if(StringUtils.isBlank(reference)) {
			return null;
		}
		NIRequestData requestData = new NIRequestData();
		requestData.setApiUrl(getNIOrdersApiUrl() + "/" + reference);
		requestData.setHttpMethod(HttpMethod.GET);
		NIResponseData responseData = sendNetworkInternationalRequestAndReadResponse(marinaProxy, requestData);
		return responseData;
	}

	@Override
	public void setCommonValuesToSquareRequestData(SquareRequest squareRequest) {
		squareRequest.setIdempotencyKey(UUID.randomUUID().toString());
		squareRequest.setApiBaseUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SQUARE_API_URL));
		squareRequest.setAccessToken(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SQUARE_ACCESS_TOKEN));
	}
	
	private void makePaymentViaNexi(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeWebEcrPayment(marinaProxy, paymentData);
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			throw new CheckException("Credit card payments are not yet supported via WebECR");
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			throw new CheckException("Direct debit payments are not yet supported via WebECR");
		} else if(Objects.nonNull(workstation)) {
			checkWebEcrTransactionOrMakePaymentRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}

	private void doChecksBeforeWebEcrPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
	
	private void checkWebEcrTransactionOrMakePaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData,
			Workstation workstation) throws IrmException {
		Device device = workstation.getFirstDevice();
		if(paymentData.isRecheckPaymentSystemTransactionStatus()) {
			checkWebEcrTransactionAndSaveResponse(marinaProxy, paymentData, device);
		} else {
			sendWebEcrPaymentRequestAndSaveResponse(marinaProxy, paymentData, device);
		}
	}

	private void checkWebEcrTransactionAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Device device) throws IrmException {
		try {
			WETransactionIntentData transactionIntent = WebEcr.getTransactionIntent(getWebEcrNewApiUrl(), paymentData.getPaymentResponse().getResponseId(), getWebEcrAuthData(device));
			WETransactionResponseData response = getWebEcrTransactionResponseFromIntent(transactionIntent, device);
			checkWebEcrResponseAndSaveResponse(marinaProxy, null, null, response, paymentData, true);
			transferPaymentResponseDataFromPaymentDataMemoryToActualResponse(paymentData);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private WETransactionResponseData getWebEcrTransactionResponseFromIntent(WETransactionIntentData transactionIntent, Device device) throws IrmException {
		WETransactionResponseData responseData = new WETransactionResponseData(transactionIntent);
		responseData.setRawContent(transactionIntent.getRawContent());
		if(StringUtils.isNotBlank(transactionIntent.getTransaction())) {
			WETransactionData transactionData = getWebEcrTransactionData(transactionIntent.getTransaction(), device);
			responseData.setTransaction(transactionData);
		}
		return responseData;
	}
	
	private WETransactionData getWebEcrTransactionData(String transactionId, Device device) throws IrmException {
		try {
			WETransactionData transaction = WebEcr.getTransaction(getWebEcrNewApiUrl(), transactionId, getWebEcrAuthData(device));
			return transaction;
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private void transferPaymentResponseDataFromPaymentDataMemoryToActualResponse(PaymentData paymentData) {
		PaymentResponse originalResponse = paymentData.getPaymentResponse();
		PaymentResponse currentResponse = utilsEJB.findEntity(PaymentResponse.class, paymentData.getPaymentResponseId());
		if(!Objects.isNull(originalResponse) && !Objects.isNull(currentResponse)) {
			currentResponse.setProviderSignature(originalResponse.getProviderSignature());
			currentResponse.setPosInput(originalResponse.getPosInput());
			em.merge(currentResponse);
		}
	}
	
	private void sendWebEcrPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Device device) throws IrmException {
		WETransactionRequestData request = getWebEcrTransactionRequestFromPaymentData(marinaProxy, paymentData, device);
		sendWebEcrTransactionRequestAndSaveResponse(marinaProxy, request, paymentData, device);
	}

	private void sendWebEcrTransactionRequestAndSaveResponse(MarinaProxy marinaProxy, WETransactionRequestData request, PaymentData paymentData, Device device)
			throws IrmException {
		try {
			WETransactionResponseData response = WebEcr.createTransaction(getWebEcrNewApiUrl(), device.getLocationId(), getWebEcrAuthData(device), request);
			Long idPaymentRequest = createAndInsertPaymentRequestFromWebEcrTransactionRequest(marinaProxy, request);
			checkWebEcrResponseAndSaveResponse(marinaProxy, idPaymentRequest, request, response, paymentData, request.getTransactionType().isSale());
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private WETransactionRequestData getWebEcrTransactionRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, Device device) throws IrmException {
		WETransactionRequestData requestData = new WETransactionRequestData();
		requestData.setTxnType(WETransactionType.SALE.getCode());
		requestData.setAmount(WebEcrUtils.convertAmountToWebEcrAmount(paymentData.getWholeAmount()).longValue());
		requestData.setCustomerReference(SecurityUtils.generateSecureRandomString(32));
		requestData.setProviderData(createProviderDataFromPaymentData(marinaProxy, paymentData, device, false));
		return requestData;
	}

	private WEProviderData createProviderDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, Device device, boolean refund) throws IrmException {
		Saldkont invoice = getInvoiceFromPaymentData(paymentData);
		GreekPosResponse posResponse = fiscalizationEJB.callGetPosSignatureFromSloveniaFiscalization(marinaProxy, invoice, device.getTerminalId(), NumberUtils.absoluteValue(paymentData.getWholeAmount()), refund);
		WEProviderData providerData = getWebEcrProviderDataFromGreekPosResponse(posResponse);
		providerData.setTerminalId(device.getTerminalId());
		return providerData;
	}

	private Saldkont getInvoiceFromPaymentData(PaymentData paymentData) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkont());
		if(Objects.nonNull(saldkont) && saldkont.isRegisterInvoiceTransaction()) {
			return saldkont;
		} else {
			Saldkont saldkontOrg = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
			if(Objects.nonNull(saldkontOrg)) {
				if(saldkontOrg.isInvoice()) {
					return saldkontOrg;
				} else {
					return utilsEJB.findEntity(Saldkont.class, saldkontOrg.getIdSaldkontGen());
				}
			} else {
				return saldkont;
			}
		}
	}

	private WEProviderData getWebEcrProviderDataFromGreekPosResponse(GreekPosResponse posResponse) {
		String[] posInput = StringUtils.emptyIfNull(posResponse.getInput()).split(";");
		WEProviderData providerData = new WEProviderData();
		providerData.setPosInput(posResponse.getInput());
		providerData.setProviderSignature(posResponse.getSignature());
		providerData.setUid(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.uid.position", "0"))]);
		providerData.setSignatureTimestamp(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.datetime.position", "2"))]);
		providerData.setNetAmount(StringUtils.getLongFromStr(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.netamount.position", "3"))]));
		providerData.setVatAmount(StringUtils.getLongFromStr(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.vatamount.position", "4"))]));
		providerData.setTotalAmount(StringUtils.getLongFromStr(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.totalamount.position", "5"))]));
		providerData.setProviderId(Integer.parseInt(ConfigUtils.getProperty("greece.provider.id", "3")));
		providerData.setSignature(StringUtils.convertBase64ToHex(posResponse.getSignature()));
		return providerData;
	}

	private Long createAndInsertPaymentRequestFromWebEcrTransactionRequest(MarinaProxy marinaProxy, RawContentSettable request) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(request.getRawContent());
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private void checkWebEcrResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, WETransactionRequestData request,
			WETransactionResponseData response, PaymentData paymentData, boolean saleTransaction) throws IrmException {
		if(saleTransaction && !Objects.isNull(response) && response.isTransactionUnknown()) {
			if(!paymentData.isRecheckPaymentSystemTransactionStatus()) {
				paymentData.setRecheckPaymentSystemTransactionStatus(true);
				paymentData.setPaymentResponse(createPaymentResponseFromWebEcrRequestAndResponse(marinaProxy, idPaymentRequest, request, response));
			}
			throw new CheckException(CheckException.CheckType.TRANSACTION_STATUS_UNKNOWN, marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		} else if(!Objects.isNull(response) && response.isTransactionApproved()) {
			Long paymentResponseId = createAndInsertPaymentResponseFromWebEcrRequestAndResponse(marinaProxy, idPaymentRequest, request, response);
			paymentData.setPaymentResponseId(paymentResponseId);
		} else {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}
	
	public Long createAndInsertPaymentResponseFromWebEcrRequestAndResponse(MarinaProxy marinaProxy, Long idPaymentRequest, 
			WETransactionRequestData request, WETransactionResponseData response) {
		PaymentResponse paymentResponse = createPaymentResponseFromWebEcrRequestAndResponse(marinaProxy, idPaymentRequest, request, response);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}
	
	private PaymentResponse createPaymentResponseFromWebEcrRequestAndResponse(MarinaProxy marinaProxy, Long idPaymentRequest, 
			WETransactionRequestData request, WETransactionResponseData response) {
		PaymentResponse paymentResponse = new PaymentResponse();
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		if(Objects.nonNull(request)) {
			fillPaymentResponseFieldsFromWebEcrTransactionRequest(paymentResponse, request);
		}
		fillPaymentResponseFieldsFromWebEcrResponse(paymentResponse, response);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromWebEcrTransactionRequest(PaymentResponse paymentResponse, WETransactionRequestData request) {
		if(StringUtils.isNotBlank(request.getProviderData().getProviderSignature())) {
			paymentResponse.setProviderSignature(request.getProviderData().getProviderSignature());
		}
		if(StringUtils.isNotBlank(request.getProviderData().getPosInput())) {
			paymentResponse.setPosInput(request.getProviderData().getPosInput());
		}
	}
	
	private void fillPaymentResponseFieldsFromWebEcrResponse(PaymentResponse paymentResponse, WETransactionResponseData response) {
		WETransactionData transaction = Objects.nonNull(response.getTransaction()) ? response.getTransaction() : new WETransactionData();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setTerminal(YesNoKey.YES.engVal());
		if(StringUtils.isNotBlank(response.getId())) {
			paymentResponse.setResponseId(response.getId());
		} else if(StringUtils.isNotBlank(response.getSecondaryId())) {
			paymentResponse.setResponseId(response.getSecondaryId());
		}
		if(StringUtils.isNotBlank(response.getTransactionId())) {
			paymentResponse.setTransactionId(response.getTransactionId());
		}
		if(StringUtils.isNotBlank(transaction.getId())) {
			paymentResponse.setTxnId(transaction.getId());
		}
		if(StringUtils.isNotBlank(transaction.getTid())) {
			paymentResponse.setTerminalId(transaction.getTid());
		}
		if(StringUtils.isNotBlank(transaction.getCardPAN())) {
			paymentResponse.setCardNumber(transaction.getCardPAN());
		}
		if(StringUtils.isNotBlank(transaction.getRrn())) {
			paymentResponse.setRrn(transaction.getRrn());
		}
		if(StringUtils.isNotBlank(transaction.getCustomerReference())) {
			paymentResponse.setReferenceCode(transaction.getCustomerReference());
		}
		if(Objects.nonNull(transaction.getAmount())) {
			paymentResponse.setApprovedAmount(WebEcrUtils.convertWebEcrAmountToAmount(transaction.getAmount()));
		}
		if(Objects.nonNull(response.getResult())) {
			paymentResponse.setStatusCode(response.getResult().toString());
			paymentResponse.setInternalStatus(response.isTransactionApproved() ? PaymentResponse.InternalStatus.SUCCESS.getCode() : PaymentResponse.InternalStatus.FAILED.getCode());
		}
		if(StringUtils.isNotBlank(response.getRawContent())) {
			paymentResponse.setContent(response.getRawContent());
		}
	}

	private void makePaymentViaStripe(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeStripePayment(marinaProxy, paymentData, workstation);
		Stripe.apiKey = getStripeAuthData().getApiKey();
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendStripePaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			sendStripePaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if(Objects.nonNull(workstation)) {
			sendStripeTerminalPaymentRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}

	private void doChecksBeforeStripePayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws CheckException {
		boolean nonTerminalPayment = Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice());
		if(nonTerminalPayment) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
		if(nonTerminalPayment && StringUtils.isBlank(paymentData.getKupci().getIdExternalPayment())) {
			throw new CheckException("Customer is not connected to the Stripe payment system yet.");
		}
	}
	
	private void sendStripePaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentIntent paymentIntent = sendStripePaymentRequestAndReadResponse(paymentData);
		checkStripePaymentIntentAndSaveResponse(marinaProxy, paymentIntent, paymentData);
	}

	private PaymentIntent sendStripePaymentRequestAndReadResponse(PaymentData paymentData) throws IrmException {
		PaymentIntentCreateParams params = createStripePaymentIntentParamsFromPaymentData(paymentData);
		try {
			PaymentIntent paymentIntent = PaymentIntent.create(params);
			return paymentIntent;
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private PaymentIntentCreateParams createStripePaymentIntentParamsFromPaymentData(PaymentData paymentData) {
		PaymentIntentCreateParams.Builder paramBuilder = PaymentIntentCreateParams.builder();
		paramBuilder.setAmount(NumberUtils.getLongAmountInCents(paymentData.getWholeAmount()));
		paramBuilder.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		paramBuilder.setCustomer(paymentData.getKupci().getIdExternalPayment());
		paramBuilder.setPaymentMethod(getStripePaymentMethodFromPaymentData(paymentData));
		paramBuilder.setConfirm(true);
		paramBuilder.setOffSession(true);
		return paramBuilder.build();
	}
	
	private String getStripePaymentMethodFromPaymentData(PaymentData paymentData) {
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			return paymentData.getCreditCardToken();
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			RacuniKupcev ownerAccount = utilsEJB.findEntity(RacuniKupcev.class, paymentData.getIdRacuna());
			return Objects.nonNull(ownerAccount) ? ownerAccount.getStRacuna() : null;
		}
		return null;
	}

	private void checkStripePaymentIntentAndSaveResponse(MarinaProxy marinaProxy, PaymentIntent paymentIntent, PaymentData paymentData) throws IrmException {
		handleStripePaymentIntentResponse(marinaProxy, paymentIntent);
		PaymentResponse paymentResponse = createPaymentResponseFromStripePaymentIntent(paymentIntent);
		insertPaymentResponse(marinaProxy, paymentResponse);
		paymentData.setPaymentResponseId(paymentResponse.getId());
	}
	
	private void handleStripePaymentIntentResponse(MarinaProxy marinaProxy, PaymentIntent paymentIntent) throws IrmException {
		if(Objects.nonNull(paymentIntent.getLastPaymentError())) {
			throw new IrmException(getErrorMessageFromStripeError(paymentIntent.getLastPaymentError()));
		} else if(!StringUtils.areTrimmedStrEql(paymentIntent.getStatus(), "succeeded")
				&& !StringUtils.areTrimmedStrEql(paymentIntent.getStatus(), "processing")
				&& !StringUtils.areTrimmedStrEql(paymentIntent.getStatus(), "requires_payment_method")) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}
	
	private void sendStripeTerminalPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws IrmException {
		PaymentIntent paymentIntent = sendStripeTerminalPaymentRequestAndReadResponse(marinaProxy, paymentData, workstation);
		checkStripePaymentIntentAndSaveResponse(marinaProxy, paymentIntent, paymentData);
	}

}
