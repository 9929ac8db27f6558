package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.nexi.data.NCreateHostedOrderRequest;
import si.galsavo.nexi.data.NCreateHostedOrderResponse;
import si.galsavo.nexi.data.NOrder;
import si.galsavo.nexi.data.NPaymentSession;
import si.galsavo.nexi.data.NRecurringSettings;
import si.galsavo.nexi.main.NexiUtils;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.rcb.data.RcbAuthData;
import si.galsavo.rcb.data.RcbException;
import si.galsavo.rcb.data.RcbOrderData;
import si.galsavo.rcb.data.RcbOrderParamData;
import si.galsavo.rcb.data.RcbRequest;
import si.galsavo.rcb.data.RcbRequestData;
import si.galsavo.rcb.data.RcbResponse;
import si.galsavo.rcb.main.Rcb;
import si.galsavo.rcb.main.RcbUtils;
import si.galsavo.vistamoney.main.VistaMoneyUtils;
import si.galsavo.vivawallet.data.VWRequestData;
import si.galsavo.vivawallet.data.VWResponseData;
import si.galsavo.vivawallet.main.VivaWallet;
import si.galsavo.vivawallet.main.VivaWalletUtils;

/**
 * Creates payment links through whichever payment system is configured as default. Each provider
 * fills in the link URL and, where it has one, a unique code or transaction id.
 */
@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {

	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private KupciEJBLocal kupciEJB;

	/**
	 * Builds the payment data from the two hashes, gives it a fresh UUID and the internal-call
	 * flag, then creates and inserts the link. Returns null when no default payment system is
	 * configured.
	 */
	private PaymentLink createPaymentLinkForCreditCardInvoicePaymentFromHash(MarinaProxy marinaProxy, String hash,String parameterDataHash,
			BigDecimal amount, boolean internalCall) throws IrmException {
		PaymentData invoicePaymentData = getInvoicePaymentDataFromHashes(marinaProxy, hash, parameterDataHash, amount);
		//dodaj še podatke, ki do sedaj še niso postavljeni
		invoicePaymentData.setUuid(generateDefaultRandomUUID());
		invoicePaymentData.setInternalCall(internalCall);
		
		PaymentLink paymentLink = insertPaymentLinkFromPaymentData(marinaProxy, invoicePaymentData);
		return paymentLink;
	}

	private PaymentLink insertPaymentLinkFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// When the default payment system is UNKNOWN, nothing is inserted and null is returned, so
		// callers must handle a null link.
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.UNKNOWN) {
			return null;
		}
		
		PaymentLink paymentLink = createPaylinkFromPaymentData(marinaProxy, paymentData);
		// If the code matches none of these branches, the link is still inserted, with only the
		// values set when it was built.
		if (defaultPaymentSystem.isFreeway()) {
			setPaymentLinkValuesForFreeway(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isVistaMoney()) {
			setPaymentLinkValuesForVistaMoney(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isRcb()) {
			setPaymentLinkValuesForRcb(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isApcopay()) {
			setPaymentLinkValuesForApcopay(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isVivaWallet()) {
			setPaymentLinkValuesForVivaWallet(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isNetworkInternational()) {
			setPaymentLinkValuesForNetworkInternational(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isNexi()) {
			setPaymentLinkValuesForNexi(marinaProxy, paymentData, paymentLink);
		}
		
		insertPaymentLink(marinaProxy, paymentLink);
		
		return paymentLink;
	}

	private void setPaymentLinkValuesForFreeway(MarinaProxy marinaProxy,PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		String existingToken = getCreditCardTokenFromOwnerAndBoat(marinaProxy, paymentData.getIdPlovila(), paymentData.getIdLastnika());
		// A new card token is requested only when the owner and boat have no preferred card token;
		// otherwise the existing token is passed on.
		boolean createToken = StringUtils.isBlank(existingToken);
		CreateTransactionResponse response = callFreewayHPPTransactionForPaymentLink(marinaProxy, paymentData.getIdSaldkont(),
				paymentData.getIdDn(), paymentData.getIdLastnika(), paymentData.getDocumentNumber(), paymentData.getWholeAmount(),
				existingToken, createToken, paymentData.getPaymentSystemOperation().isAuthorizeAndCaptureCreditCardTransaction());
		// A null response message means success; any message text is raised as the error, and the
		// link gets no transaction id or URL.
		if (response.getResponseMessage().getValue() == null) {
			paymentLink.setTransactionId(response.getTransactionId());
			paymentLink.setLink(response.getCheckoutUrl().getValue());
		} else {
			throw new IrmException(response.getResponseMessage().getValue());
		}
	}

	/**
	 * Returns null when the owner and boat have no preferred credit card.
	 */
	private String getCreditCardTokenFromOwnerAndBoat(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika) {
		VKupciCreditCard creditCard = ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy, idLastnika, idPlovila, true);
		return Objects.nonNull(creditCard) ? creditCard.getCreditCardToken() : null;
	}

	private void setPaymentLinkValuesForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		paymentLink.setLink(createPaymentLinkUrlFromPaymentDataForVistaMoney(marinaProxy, paymentData));
	}

	private String createPaymentLinkUrlFromPaymentDataForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String encodedParametersData = getBase64EncodedEncrypedParametersDataFromPaymentDataForVistaMoney(marinaProxy, paymentData);
		
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_PAYLINK_URL, false));
		urlBuilder.append("?epay=").append(encodedParametersData);
		
		return urlBuilder.toString();
	}

	private String getBase64EncodedEncrypedParametersDataFromPaymentDataForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String publicKeyFilePath = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_PUBLIC_KEY_FILE_PATH, false);
		// The key file is checked up front so that a missing or unset path gives a translated
		// CheckException instead of a generic crypto error.
		if (StringUtils.isBlank(publicKeyFilePath) || Files.notExists(Paths.get(publicKeyFilePath))) {
			throw new CheckException(marinaProxy.getTranslation("FILE_DOES_NOT_EXIST", marinaProxy.getTranslation("PUBLIC_KEY_NS")));
		}
		
		String urlParametersData = getPaymentLinkUrlParametersDataFromPaymentDataForVistaMoney(marinaProxy, paymentData);
		try {
			String encodedData = encryptAndEncodeVistaMoneyUrlParameters(urlParametersData, publicKeyFilePath);
			return encodedData;
		} catch (Exception e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Builds the plain query-style string that is encrypted and sent as the single "epay"
	 * parameter. The trackId is the payment UUID.
	 */
	private String getPaymentLinkUrlParametersDataFromPaymentDataForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) {
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("trackId=").append(paymentData.getUuid());
		paramBuilder.append("&terminalId=").append(paymentSystemEJB.getVistaMoneyAuthData(marinaProxy).getTerminalId());
		paramBuilder.append("&amount=").append(VistaMoneyUtils.convertAmountToString(paymentData.getWholeAmount()));
		paramBuilder.append("&currency=").append(getPaymentCurrencyFromPaymentData(paymentData));
		// Every Vista Money link is requested as recurring.
		paramBuilder.append("&isrecurring=yes");
		
		
		return paramBuilder.toString();
	}

	/**
	 * Falls back to the home currency when the payment data has no currency. Vista Money, RCB,
	 * Apcopay and Nexi use this; the Viva Wallet request sets no currency.
	 */
	private String getPaymentCurrencyFromPaymentData(PaymentData paymentData) {
		return StringUtils.isNotBlank(paymentData.getPaymentCurrency())
				? paymentData.getPaymentCurrency()
				: settingsEJB.getHomeCurrency(false);
	}

	private String encryptAndEncodeVistaMoneyUrlParameters(String urlParametersData, String publicKeyFilePath) throws Exception {
		// With PKCS#1 v1.5 padding, RSA encrypts at most the key length in bytes minus 11 in one
		// block (245 bytes for a 2048-bit key), so the whole parameter string must fit within
		// that.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		PublicKey publicKey = null;
		byte[] bytes = Files.readAllBytes(Paths.get(publicKeyFilePath));
		X509EncodedKeySpec ks = new X509EncodedKeySpec(bytes);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		publicKey = kf.generatePublic(ks);
		
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encryptedMessage = cipher.doFinal(urlParametersData.getBytes("UTF-8"));
		
		// Standard Base64 may contain '+', '/' and '=', which would be altered in a query string,
		// so the result is URL-encoded ("+" becomes "%2B").
		return URLEncoder.encode(new String(Base64.getEncoder().encodeToString(encryptedMessage)), "UTF-8");
	}

	private void setPaymentLinkValuesForRcb(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		RcbRequest rcbPurchaseRequest = createRcbPurchaseRequestFromPaymentData(marinaProxy, paymentData);
		RcbResponse response = sendRcbRequestAndReadResponse(marinaProxy, rcbPurchaseRequest);
		paymentLink.setLink(response.getData().getOrder().createPaymentUrl());
		// Unique code is "orderId-sessionId", e.g. order 123 with session "abc" gives "123-abc".
		// String.valueOf turns a null order id into the text "null".
		paymentLink.setUniqueCode(new StringBuilder(String.valueOf(response.getData().getOrder().getOrderId()))
				.append("-").append(response.getData().getOrder().getSessionId()).toString());
	}

	private RcbRequest createRcbPurchaseRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		RcbAuthData authData = paymentSystemEJB.getRcbAuthData(marinaProxy);
		RcbRequestData requestData = createCommonRcbRequestData(authData);
		requestData.setOperation(RcbRequestData.OperationType.CREATE_ORDER.getCode());
		
		RcbOrderData orderData = createCommonRcbOrderData(authData);
		requestData.setOrder(orderData);
		
		orderData.setOrderType(RcbOrderData.OrderType.PURCHASE.getCode());
		orderData.setDescription(paymentData.getDocumentNumber());
		orderData.setAmount(RcbUtils.convertAmountToRcbAmount(paymentData.getWholeAmount()));
		orderData.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(getPaymentCurrencyFromPaymentData(paymentData)));
		setReturnUrlsToRcbOrderData(orderData);
		
		RcbOrderParamData orderParamData = new RcbOrderParamData();
		orderData.setOrderParameters(orderParamData);
		
		orderParamData.setTransType("01");
		orderParamData.setOrderExpirationPeriod(60);
		
		return new RcbRequest(requestData);
	}

	private RcbRequestData createCommonRcbRequestData(RcbAuthData authData) {
		RcbRequestData requestData = new RcbRequestData();
		requestData.setMerchantId(authData.getMerchantId());
		requestData.setMerchantPassword(authData.getMerchantPassword());
		requestData.setUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.RCB_DIRECT_API_URL, false));
		requestData.setLanguage("EN");
		
		return requestData;
	}

	private RcbOrderData createCommonRcbOrderData(RcbAuthData authData) {
		RcbOrderData orderData = new RcbOrderData();
		orderData.setMerchant(authData.getMerchantId());
		
		return orderData;
	}

	private void setReturnUrlsToRcbOrderData(RcbOrderData orderData) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String returnUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		orderData.setApproveUrl(returnUrl);
		// Approve, cancel and decline all return to the same portal address, so the return URL
		// alone does not show the outcome.
		orderData.setCancelUrl(returnUrl);
		orderData.setDeclineUrl(returnUrl);
	}
	
	private RcbResponse sendRcbRequestAndReadResponse(MarinaProxy marinaProxy, RcbRequest request) throws IrmException {
		try {
			RcbResponse response = Rcb.getRcbResponseFromRequest(request);
			// A null or unsuccessful response becomes a generic translated error. An RcbException
			// keeps its own message.
			if (Objects.isNull(response) || !response.isSuccessful()) {
				throw new IrmException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
			}
			return response;
		} catch (RcbException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void setPaymentLinkValuesForApcopay(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		APRequestData purchaseRequest = createApcopayPurchaseRequestFromPaymentData(marinaProxy, paymentData);
		APResponseData response = paymentSystemEJB.sendApcopayRequestAndReadResponse(marinaProxy, purchaseRequest);
		String link = paymentSystemEJB.generateApcopayFinalActionUrlFromToken(response.getToken());
		paymentLink.setLink(link);
	}

	private APRequestData createApcopayPurchaseRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		APRequestData requestData = paymentSystemEJB.getCommonApcopayRequestData(marinaProxy);
		
		APTransaction transaction = requestData.getTransaction();
		transaction.setActionType(APTransaction.ActionType.PURCHASE.getCode());
		transaction.setValue(paymentData.getWholeAmount());
		transaction.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(getPaymentCurrencyFromPaymentData(paymentData)));
		transaction.setOrderReference(paymentData.getUuid());
		paymentSystemEJB.setReturnUrlsToApcopayTransaction(transaction);
		requestData.setTransaction(transaction);
		
		return requestData;
	}

	private void setPaymentLinkValuesForVivaWallet(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		VWRequestData requestData = createVivaWalletOrderRequestFromPaymentData(marinaProxy, paymentData);
		
		VWResponseData responseData = sendVivaWalletRequestAndReadResponse(marinaProxy, requestData);
		
		// String.valueOf turns an unset URL setting into the text "null" rather than failing. The
		// order code is both the link reference and the unique code.
		String link = new StringBuilder(String.valueOf(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_PAYMENT_URL)))
				.append("?ref=").append(responseData.getOrderCode()).toString();
		paymentLink.setLink(link);
		paymentLink.setUniqueCode(responseData.getOrderCode());
	}

	private VWRequestData createVivaWalletOrderRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		VWRequestData requestData = new VWRequestData();
		requestData.setApiUrl(getVivaWalletApiUrlForEndpoint(VWRequestData.ApiEndpoint.ORDERS));
		requestData.setApiEndpoint(VWRequestData.ApiEndpoint.ORDERS);
		requestData.setSourceCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_PAYMENT_SOURCE_CODE));
		requestData.setAmount(VivaWalletUtils.convertAmountToVivaWalletAmount(paymentData.getWholeAmount()));
		requestData.setCustomerTrns(paymentData.getDocumentNumber());
		requestData.setMerchantTrns(paymentData.getDocumentNumber());
		requestData.setCustomer(paymentSystemEJB.getVivaWalletCustomerData(paymentData.getIdLastnika()));
		
		return requestData;
	}

	private String getVivaWalletApiUrlForEndpoint(VWRequestData.ApiEndpoint apiEndpoint) {
		String baseApiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_API_URL);
		// A slash is added only when the base lacks one, so "x" and "x/" both give "x/" followed
		// by the endpoint.
		String finalUrl = new StringBuilder(String.valueOf(StringUtils.addTrailingStringWithExistanceCheck(baseApiUrl, "/")))
				.append(apiEndpoint.getUrlEndpoint()).toString();
		return finalUrl;
	}

	private VWResponseData sendVivaWalletRequestAndReadResponse(MarinaProxy marinaProxy, VWRequestData requestData) throws IrmException {
		try {
			VWResponseData response = VivaWallet.getVivaWalletResponseFromRequest(paymentSystemEJB.getVivaWalletAuthData(marinaProxy), requestData);
			// A blank order code counts as failure, because the link and the unique code are both
			// built from it.
			if (Objects.isNull(response) || StringUtils.isBlank(response.getOrderCode())) {
				throw new IrmException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
			}
			return response;
		} catch (PaymentSystemException e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	private void setPaymentLinkValuesForNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		NIRequestData requestData = paymentSystemEJB.getNetworkInternationalOrderRequestFromPaymentData(marinaProxy, paymentData, true);
		NIResponseData responseData = paymentSystemEJB.sendNetworkInternationalRequestAndReadResponse(marinaProxy,
				NIResponseData.class, requestData.getApiUrl(), requestData.getHttpMethod().getCode(), requestData);
		
		// The link URL is set only when the response carries a payment href. The reference is
		// stored and the row inserted even without one.
		if (Objects.nonNull(responseData.getLinks()) && Objects.nonNull(responseData.getLinks().getPayment())) {
			paymentLink.setLink(responseData.getLinks().getPayment().getHref());
		}
		paymentLink.setUniqueCode(responseData.getReference());
	}

	private void setPaymentLinkValuesForNexi(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		// This replaces the UUID set when the payment data was built, so for Nexi the stored
		// payment data and the order request share this new value rather than the earlier one. It
		// must be set before the send call, which reads it back.
		paymentData.setUuid(UUID.randomUUID().toString());
		NCreateHostedOrderRequest requestData = createNexiOrderRequestFromPaymentData(marinaProxy, paymentData, paymentLink);
		NCreateHostedOrderResponse responseData = sendNexiOrderRequestAndReadResponse(marinaProxy, paymentData.getUuid(), requestData);
		paymentLink.setLink(responseData.getHostedPage());

		// The transaction id is taken from the hosted page URL, not from a separate response
		// field.
		paymentLink.setTransactionId(responseData.getPaymentIdFromHostedPageUrl());
	}

	private NCreateHostedOrderRequest createNexiOrderRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) {
		NOrder order = new NOrder();
		// The link row is not inserted yet (that happens after the provider branch returns), so
		// the order id is whatever the freshly built link already holds.
		order.setOrderId(StringUtils.getStringFromLong(paymentLink.getIdBasedOnTransactionType()));
		order.setDescription(paymentData.getDocumentNumber());
		order.setAmount(NexiUtils.convertAmountToNexiAmount(paymentData.getWholeAmount()));
		order.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		order.setCustomerInfo(paymentSystemEJB.getNexiCustomerData(paymentData.getIdLastnika()));
		
		String iso6392Language = kupciEJB.getIso6392LanguageCodeForOwner(paymentData.getIdLastnika());
		NPaymentSession paymentSession = new NPaymentSession();
		paymentSession.setActionType(NPaymentSession.ActionType.PAY);
		paymentSession.setRecurrence(new NRecurringSettings(NRecurringSettings.RecurringAction.NO_RECURRING));
		paymentSession.setAmount(order.getAmount());
		// Falls back to "eng", the ISO 639-2 three-letter code, when the owner has no language
		// code.
		paymentSession.setLanguage(StringUtils.isNotBlank(iso6392Language) ? iso6392Language : "eng");
		paymentSession.setResultUrl(getNexiResultUrl());
		// Cancelling returns to the same URL as completing the payment.
		paymentSession.setCancelUrl(paymentSession.getResultUrl());
		
		return new NCreateHostedOrderRequest(order, paymentSession);
	}

	private String getNexiResultUrl() {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String resultUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		// Result URL is the portal address plus "/nexi", e.g. "<portal>/nexi".
		return new StringBuilder(String.valueOf(resultUrl)).append("/nexi").toString();
	}

}
