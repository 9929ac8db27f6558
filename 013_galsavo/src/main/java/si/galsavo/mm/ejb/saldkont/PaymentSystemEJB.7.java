package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.utils.Base64;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;
import si.galsavo.freedompay.fcc.main.FccService;
import si.galsavo.freedompay.fcc.main.FccServiceImpl;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAccountData;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWCardholderData;
import si.galsavo.merchantwarrior.data.request.MWCustomData;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWRequestData;
import si.galsavo.merchantwarrior.data.request.MWTokenPaymentsData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardIssuerEJBLocal;
import si.galsavo.mm.ejb.sifranti.DeviceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.payment.data.ItemData;

/**
 * Stateless bean that builds gateway requests for FCC terminals and MerchantWarrior, sends them,
 * and stores request and response records.
 */
@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	
	@EJB
	private CardIssuerEJBLocal cardIssuerEJB;
	
	@EJB
	private DeviceEJBLocal deviceEJB;
	
	private ItemData getItemDataFromService(MStoritve service) {
		ItemData item = new ItemData();
		fillItemProductDataFromService(item, service);
		
		BigDecimal brutoValue = service.getBrutoServiceValue();
		BigDecimal netoValue = service.getNetoServiceValue();
		
		item.setTotalAmount(brutoValue);
		item.setQuantity(service.getKolicina());
		// Unit price is net over quantity and tax is gross minus net. For example, gross 122, net
		// 100 and quantity 4 give a unit price of 25, tax of 22 and a total of 122.
		item.setUnitPrice(NumberUtils.divide(netoValue, service.getKolicina()));
		item.setTaxAmount(NumberUtils.subtract(brutoValue, netoValue));
		item.setTaxIncluded(true);
		
		return item;
	}
	
	private ItemData getItemDataFromMaterial(SObracun material) {
		ItemData item = new ItemData();
		fillItemProductDataFromMaterial(item, material);
		
		// Material lines take stored totals, unit price and tax as they are, without recomputing
		// them from quantity.
		item.setTotalAmount(material.getSkupaj());
		item.setQuantity(material.getKolicina());
		item.setUnitPrice(material.getNetUnitPrice());
		item.setTaxAmount(material.getZnDavka());
		item.setTaxIncluded(true);
		
		return item;
	}
	
	private BigDecimal getTaxAmountSumFromItems(List<ItemData> items) {
		// Null tax amounts are skipped, and an empty list yields zero.
		return items.stream().filter(i -> Objects.nonNull(i.getTaxAmount())).map(i -> i.getTaxAmount()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	private POSResponse sendFreewayPosRequest(MarinaProxy marinaProxy, POSRequest posRequest)
			throws InternalException {
		// A new FCC client is built for each call from the configured server address.
		FccService freedompayFcc = new FccServiceImpl(settingsEJB.getFreewayFccXmlServerAddress(false));
		POSResponse response = null;
		try {
			response = freedompayFcc.submit(posRequest);
		} catch (SocketTimeoutException e) {
			Logger.log("Connection timeout reached");
			// On timeout a cancel is sent before rethrowing, so the terminal is not left holding a
			// pending request. Other failures are only logged and wrapped, with no cancel.
			cancelPosRequest(freedompayFcc, posRequest);
			throw new InternalException(e.getMessage());
		} catch (Exception e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
		// This throws for a missing or non-approved response, so a returned response is always
		// approved.
		handleFreewayPosResponse(marinaProxy, freedompayFcc, posRequest, response);
		return response;
	}
	
	private void cancelPosRequest(FccService freedompayFcc, POSRequest posRequest) {
		Logger.log("Trying to cancel current request...");
		// This changes the caller's request object in place and resends it. Once this runs, that
		// request's type stays CANCEL.
		posRequest.setRequestType(POSRequest.RequestType.CANCEL.getCode());
		try {
			freedompayFcc.submit(posRequest);
			Logger.log("Request cancelled");
		} catch (Exception e) {
			Logger.log(e);
		}
	}
	
	private void handleFreewayPosResponse(MarinaProxy marinaProxy, FccService freedompayFcc, POSRequest posRequest,
			POSResponse response) throws InternalException {
		if (response == null) {
			throw new InternalException(marinaProxy.getTranslation("INSUFFICIENT_DATA_FROM_RESPONSE"));
		}
		String errorCode = StringUtils.emptyIfNull(response.getErrorCode());
		// Four-digit error codes starting with 3 leave the request pending, so it gets cancelled
		if (errorCode.length() == 4 && errorCode.startsWith("3")) {
			cancelPosRequest(freedompayFcc, posRequest);
		}
		// This is checked before the generic approval test so that code 251 gets the debit-card
		// message instead of the terminal's own text. Any cancel above has already been sent by
		// the time either exception is thrown.
		if (StringUtils.areTrimmedStrEql(errorCode, "251")) {
			throw new InternalException(new StringBuilder(String.valueOf(response.getErrorCode())).append(" ")
					.append(marinaProxy.getTranslation("TRANSACTION_NOT_SUPPORTED_FOR_DEBIT_CARD")).toString());
		}
		// Every code other than APPROVED ends here, with the raw code and the response message
		// joined by a space.
		if (POSResponse.ErrorCode.fromCode(response.getErrorCode()) != POSResponse.ErrorCode.APPROVED) {
			throw new InternalException(new StringBuilder(String.valueOf(response.getErrorCode())).append(" ")
					.append(response.getMessage()).toString());
		}
	}
	
	private void createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(MarinaProxy marinaProxy,
			POSResponse posResponse, PaymentData paymentData) {
		// A card record is written only when no stored card was used and saving was requested.
		// Payments made with an existing stored card never create one.
		if (paymentData.getIdKupciCc() == null && Utils.getPrimitiveFromBoolean(paymentData.getSaveCreditCard())) {
			CreditCardData creditCardData = getCreditCardDataFromResponseAndPaymentData(posResponse, paymentData);
			ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
		}
	}
	
	private CreditCardData getCreditCardDataFromResponseAndPaymentData(POSResponse posResponse,
			PaymentData paymentData) {
		// The token expiry is expected in the form yyyy-MM-dd'T'HH:mm:ss.SSS.
		Date tokenExpirationDate = StringUtils.getDateFromStr(posResponse.getTokenExpiration(),
				"yyyy-MM-dd'T'HH:mm:ss.SSS");
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(paymentData.getIdLastnika());
		creditCardData.setIdPlovila(paymentData.getIdPlovila());
		creditCardData.setIdCards(paymentData.getIdCards());
		// The issuer name from the terminal is mapped to the internal issuer code before saving.
		creditCardData.setIssuerCode(cardIssuerEJB.getCardIssuerCodeByPaymentSystemCode(posResponse.getIssuerName()));
		creditCardData.setNumber(posResponse.getMaskedCardNumber());
		creditCardData.setToken(posResponse.getToken());
		creditCardData.setTokenExpirationDate(DateUtils.convertDateToLocalDateTime(tokenExpirationDate));
		return creditCardData;
	}
	
	private Long createAndInsertPaymentReqestFromPosRequest(MarinaProxy marinaProxy, POSRequest posRequest) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(posRequest.convertToFormattedString());
		insertPaymentRequest(marinaProxy, paymentRequest);
		// The id is read after the insert, so it is the one set when the record was stored.
		return paymentRequest.getId();
	}
	
	private Long createAndInsertPaymentResponseFromPosResponse(MarinaProxy marinaProxy, Long idPaymentRequest,
			POSResponse posResponse) {
		PaymentResponse paymentResponse = getPaymentResponseFromPOSResponse(posResponse);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}
	
	private PaymentResponse getPaymentResponseFromPOSResponse(POSResponse posResponse) {
		PaymentResponse paymentResponse = new PaymentResponse();
		POSResponse.ErrorCode posResponseCode = POSResponse.ErrorCode.fromCode(posResponse.getErrorCode());
		paymentResponse.setRequestId(posResponse.getRequestId());
		paymentResponse.setTransactionId(posResponse.getTransactionId());
		paymentResponse.setReferenceCode(posResponse.getMerchantReferenceCode());
		paymentResponse.setApprovedAmount(posResponse.getApprovedAmount());
		paymentResponse.setToken(posResponse.getToken());
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setStatusCode(posResponse.getErrorCode());
		paymentResponse
				.setInternalStatus(getPaymentResponseInternalStatusFromFreewayPOSResponseCode(posResponseCode).getCode());
		paymentResponse.setMessage(posResponse.getMessage());
		paymentResponse.setReceiptText(posResponse.getReceiptText());
		paymentResponse.setSignatureFormat(posResponse.getSignatureFormat());
		paymentResponse.setSignature(getSignatureFromPOSResponse(posResponse));
		paymentResponse.setContent(posResponse.convertToFormattedString());
		return paymentResponse;
	}
	
	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromFreewayPOSResponseCode(
			POSResponse.ErrorCode posResponseCode) {
		// SUCCESS is recorded only for approved codes, and every other code is stored as FAILED.
		if (posResponseCode.isApproved()) {
			return PaymentResponse.InternalStatus.SUCCESS;
		} else {
			return PaymentResponse.InternalStatus.FAILED;
		}
	}
	
	private byte[] getSignatureFromPOSResponse(POSResponse posResponse) {
		String signatureBase64Encoded = posResponse.getSignature();
		// A signature is decoded only when both the data and its format are non-blank, and null is
		// returned otherwise. Only PNG data has its transparency removed, and other formats are
		// stored as decoded.
		if (!StringUtils.isBlank(signatureBase64Encoded) && !StringUtils.isBlank(posResponse.getSignatureFormat())) {
			byte[] signatureBase64Decoded = Base64.decode(signatureBase64Encoded);
			if (StringUtils.areTrimmedUpperStrEql(posResponse.getSignatureFormat(), ImageExtension.PNG.getExt())) {
				return ImageUtils.removeImageByteDataTransparency(signatureBase64Decoded,
						posResponse.getSignatureFormat());
			} else {
				return signatureBase64Decoded;
			}
		}
		return null;
	}
	
	/**
	 * The order of the branches sets the route: a stored card token wins over a bank account,
	 * which wins over the workstation terminal. The checks before it ensure that, without a
	 * terminal on the first device, either a token or an account is present, so one branch always
	 * runs.
	 */
	private void makePaymentViaMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeMerchantWarriorPayment(marinaProxy, paymentData, workstation);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendMerchantWarriorTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if (Objects.nonNull(paymentData.getIdRacuna())) {
			sendMerchantWarriorDirectApiDirectDebitRequestAndSaveResponse(marinaProxy, paymentData);
		} else if (Objects.nonNull(workstation)) {
			sendMerchantWarriorPOSRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}
	
	private Workstation getWorkstationWithDevices(MarinaProxy marinaProxy, PaymentData paymentData) {
		Workstation workstation = utilsEJB.findEntity(Workstation.class, getWorkstationId(marinaProxy, paymentData));
		if (Objects.isNull(workstation)) {
			return null;
		}
		List<Device> devices = deviceEJB.getAllDevicesForWorkstation(workstation.getId_2());
		workstation.setDevices(devices);
		return workstation;
	}
	
	private void doChecksBeforeMerchantWarriorPayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation)
			throws CheckException {
		// Card or account data is required only when there is no workstation, or when its first
		// device has no terminal id. A terminal payment needs neither.
		if (Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}
		if (Objects.nonNull(paymentData.getIdRacuna())) {
			checkBankAccountData(marinaProxy, paymentData.getIdRacuna(), true);
		}
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}
	
	private void checkCreditCardTokenOrAccountOnPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Either a stored card or a bank account must be chosen. A card without a token is
		// accepted only when an account is also given.
		if (Objects.isNull(paymentData.getIdKupciCc()) && Objects.isNull(paymentData.getIdRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("CREDIT_CARD_OR_ACCOUNT_MUST_BE_SELECTED"));
		}
		if (StringUtils.isBlank(paymentData.getCreditCardToken()) && Objects.isNull(paymentData.getIdRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("TOKEN_DOES_NOT_EXIST"));
		}
	}
	
	private void checkAndSetOwnerOnPaymentData(MarinaProxy marinaProxy, PaymentData paymentData)
			throws CheckException {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		if (Objects.isNull(kupci)) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_DOES_NOT_EXIST"));
		}
		if (StringUtils.isBlank(kupci.getValutaPlacila())) {
			throw new CheckException(marinaProxy.getTranslation("PAYMENT_CURRENCY_IS_UNKNOWN"));
		}
		// The owner is set here and read later by the request builders through
		// paymentData.getKupci(), so these checks must run before any request is built.
		paymentData.setKupci(kupci);
	}
	
	private void sendMerchantWarriorTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException {
		String tokenPaymentsUrl = settingsEJB.getMerchantWarriorTokenPaymentsUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWTokenPaymentsData tokenPaymentsData = getMerchantWarriorTokenPaymentsDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = null;
			if (paymentData.isPreauthorization()) {
				responseData = MerchantWarrior.TokenPayments.processAuth(tokenPaymentsUrl, authData, tokenPaymentsData);
			} else {
				responseData = MerchantWarrior.TokenPayments.processCard(tokenPaymentsUrl, authData, tokenPaymentsData);
			}
			// The request record is stored only after the gateway call returns. If MerchantWarrior
			// throws, nothing is saved and only the message survives in the IrmException.
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, tokenPaymentsData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
			// This runs only if the response check above did not throw.
			performAdditionalActionsAfterMerchantWarriorCreditCardTokenPayment(marinaProxy, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private MWTokenPaymentsData getMerchantWarriorTokenPaymentsDataFromPaymentData(PaymentData paymentData) {
		MWTransactionData transactionData = getMerchantWarriorTransactionDataFromPaymentData(paymentData);
		MWCustomerData customerData = getMerchantWarriorCustomerData(paymentData.getKupci());
		MWCardholderData cardholderData = getMerchantWarriorCardholderDataForCreditCardToken(paymentData.getCreditCardToken());
		MWCustomData customData = getMerchantWarriorCustomDataForReferenceCode();
		MWTokenPaymentsData tokenPaymentsData = new MWTokenPaymentsData();
		tokenPaymentsData.setTransactionData(transactionData);
		tokenPaymentsData.setCustomerData(customerData);
		tokenPaymentsData.setCardholderData(cardholderData);
		tokenPaymentsData.setCustomData(customData);
		return tokenPaymentsData;
	}
	
	private Long createAndInsertPaymentRequestFromMWRequestData(MarinaProxy marinaProxy, MWRequestData mwRequestData) {
		return createAndInsertPaymentRequestFromMWRequestData(marinaProxy, mwRequestData, false);
	}
	
	private Long createAndInsertPaymentRequestFromMWRequestData(MarinaProxy marinaProxy, MWRequestData mwRequestData,
			boolean terminal) {
		PaymentRequest paymentRequest = new PaymentRequest();
		// The terminal flag is true only for the POS path, and the token and direct-debit requests
		// store false.
		paymentRequest.setTerminal(StringUtils.getStringFromBoolean(terminal));
		// When there is no request data, the record is stored with empty content.
		paymentRequest.setContent(Objects.nonNull(mwRequestData) ? mwRequestData.getRawContent() : null);
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}
	
	private void sendMerchantWarriorDirectApiDirectDebitRequestAndSaveResponse(MarinaProxy marinaProxy,
			PaymentData paymentData) throws IrmException {
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWDirectApiData directDebitApiData = getMerchantWarriorDirectDebitDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = MerchantWarrior.DirectApi.processDDebit(directApiUrl, authData, directDebitApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, directDebitApiData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private MWDirectApiData getMerchantWarriorDirectDebitDataFromPaymentData(PaymentData paymentData) {
		MWDirectApiData directDebitApiData = new MWDirectApiData();
		directDebitApiData.setTransactionData(getMerchantWarriorTransactionDataFromPaymentData(paymentData));
		directDebitApiData.setAccountData(getMerchantWarriorAccountDataFromPaymentData(paymentData));
		directDebitApiData.setCustomerData(getMerchantWarriorCustomerDataFromPaymentData(paymentData));
		directDebitApiData.setCustomData(getMerchantWarriorCustomDataForReferenceCode());
		return directDebitApiData;
	}
	
	private void sendMerchantWarriorPOSRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation)
			throws IrmException {
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		// The POS id comes from the first device of the workstation only.
		authData.setPosID(workstation.getTerminalIdFromFirstDevice());
		MWDirectApiData posDirectApiData = getMerchantWarriorPOSDirectApiDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = MerchantWarrior.POS.processPOS(directApiUrl, authData, posDirectApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, posDirectApiData, true);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private MWDirectApiData getMerchantWarriorPOSDirectApiDataFromPaymentData(PaymentData paymentData) {
		MWDirectApiData directDebitApiData = new MWDirectApiData();
		MWTransactionData posTransactionData = getMerchantWarriorTransactionDataFromPaymentData(paymentData);
		// The product field is replaced by the saldkont id, and a null id is sent as "0". The
		// amount is sent as its absolute value, so -50.00 goes out as 50.00.
		posTransactionData.setTransactionProduct(NumberUtils.zeroIfNull(paymentData.getIdSaldkont()).toString());
		posTransactionData.setTransactionAmount(NumberUtils.absoluteValue(posTransactionData.getTransactionAmount()));
		directDebitApiData.setTransactionData(posTransactionData);
		directDebitApiData.setCustomerData(getMerchantWarriorCustomerDataFromPaymentData(paymentData));
		directDebitApiData.setCustomData(getMerchantWarriorCustomDataForReferenceCode());
		return directDebitApiData;
	}
	
	@Override
	public MWTransactionData getMerchantWarriorTransactionDataFromPaymentData(PaymentData paymentData) {
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionProduct(paymentData.getDocumentNumber());
		transactionData.setTransactionAmount(paymentData.getWholeAmount());
		// A blank payment currency falls back to the home currency.
		transactionData.setTransactionCurrency(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ?
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		// The surcharge flag is only ever switched on here, and when the setting is off it keeps
		// its default.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_APPLIED_BY_PAYMENT_SYSTEM)) {
			transactionData.setSurcharge(true);
		}
		// The invoice amount excludes commission, and the commission amount and percentage are
		// passed alongside it.
		transactionData.setInvoiceAmount(paymentData.getAmountWithoutCommission());
		transactionData.setCommissionAmount(paymentData.getCommissionAmount());
		transactionData.setCommissionPercentage(paymentData.getCommissionPercentage());
		return transactionData;
	}
	
	@Override
	public MWAccountData getMerchantWarriorAccountDataFromPaymentData(PaymentData paymentData) {
		return getMerchantWarriorAccountDataFromAccount(paymentData.getIdRacuna());
	}
	
	@Override
	public MWAccountData getMerchantWarriorAccountDataFromAccount(Long idRacuna) {
		MWAccountData accountData = new MWAccountData();
		RacuniKupcev racunKupca = utilsEJB.findEntity(RacuniKupcev.class, idRacuna);
		// An unknown account yields account data with no fields set. A missing owner leaves only
		// the account name null.
		if (Objects.nonNull(racunKupca)) {
			Kupci kupci = utilsEJB.findEntity(Kupci.class, racunKupca.getIdLastnika());
			accountData.setAccountName(Objects.nonNull(kupci) ? kupci.getName() : null);
			accountData.setAccountBSB(racunKupca.getBanka());
			accountData.setAccountNumber(racunKupca.getStRacuna());
		}
		return accountData;
	}
	
	private MWCardholderData getMerchantWarriorCardholderDataForCreditCardToken(String token) {
		MWCardholderData cardData = new MWCardholderData();
		// The stored card token is sent as the card id, so no card number is passed.
		cardData.setCardID(token);
		return cardData;
	}

}
