package si.galsavo.mm.ejb.saldkont;

import com.stripe.Stripe;
import com.stripe.exception.StripeException;
import com.stripe.model.PaymentIntent;
import com.stripe.model.PaymentMethod;

import java.math.BigDecimal;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.freedompay.freeway.data.Card;
import si.galsavo.freedompay.freeway.data.ClientMetadata;
import si.galsavo.freedompay.freeway.data.FreewayCredentialData;
import si.galsavo.freedompay.freeway.data.InvoiceHeader;
import si.galsavo.freedompay.freeway.data.Pos;
import si.galsavo.freedompay.freeway.data.PurchaseTotals;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;
import si.galsavo.freedompay.freeway.service.CCAuthService;
import si.galsavo.freedompay.freeway.service.CCCaptureService;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.EnvBean;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.enums.DirectDebitType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.monri.data.MonriPaymentResponse;
import si.galsavo.monri.main.MonriUtils;
import si.galsavo.square.data.SquareCardDetail;
import si.galsavo.square.data.SquareCheckoutResponse;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquarePayment;
import si.galsavo.square.data.SquareRefundResponse;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.main.Square;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	
	private void fillPaymentResponseFieldsFromDebitPaymentMethod(PaymentResponse paymentResponse, PaymentMethod paymentMethod) {
		DirectDebitType ddType = getPaymentSystemDirectDebitType();
		if(ddType.isBacs()) {
			fillPaymentResponseFieldsFromBacsDebitPaymentMethod(paymentResponse, paymentMethod);
		} else if(ddType.isSepa()) {
			fillPaymentResponseFieldsFromSepaDebitPaymentMethod(paymentResponse, paymentMethod);
		}
	}
	
	private void fillPaymentResponseFieldsFromBacsDebitPaymentMethod(PaymentResponse paymentResponse, PaymentMethod paymentMethod) {
		PaymentMethod.BacsDebit card = paymentMethod.getBacsDebit();
		if(Objects.nonNull(card)) {
			paymentResponse.setBank(card.getSortCode());
		}
	}
	
	private void fillPaymentResponseFieldsFromSepaDebitPaymentMethod(PaymentResponse paymentResponse, PaymentMethod paymentMethod) {
		PaymentMethod.SepaDebit card = paymentMethod.getSepaDebit();
		if(Objects.nonNull(card)) {
			paymentResponse.setBankAbbreviation(card.getBankCode());
		}
	}
	
	@Override
	@Asynchronous
	public void tryToHandleMonriWebhookResponse(MarinaProxy marinaProxy, String jsonResponse) {
		try {
			handleMonriWebhookResponse(marinaProxy, jsonResponse);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}
	
	private void handleMonriWebhookResponse(MarinaProxy marinaProxy, String jsonResponse) throws IrmException {
		MonriPaymentResponse paymentResponse = MonriUtils.getPaymentResponseFromJsonString(jsonResponse);
		if(Objects.isNull(paymentResponse)) {
			throw new IrmException("MonriPaymentResponse not found");
		}
		handleMonriWebhookPaymentLinkResponse(marinaProxy, paymentResponse);
	}
	
	private void handleMonriWebhookPaymentLinkResponse(MarinaProxy marinaProxy, MonriPaymentResponse response) throws IrmException {
		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkByUniqueCode(response.getOrderNumber());
		if(Objects.isNull(paymentLink)) {
			throw new IrmException("Payment link not found for code: " + response.getOrderNumber());
		}
		marinaProxy.setLocationId(paymentLink.getNnlocationId());
		PaymentResponse paymentResponse = createAndInsertPaymentResponseFromMonriPaymentResponse(marinaProxy, response);
		updatePaymentLinkFromPaymentResponse(marinaProxy, paymentLink, paymentResponse);
		if(paymentResponse.isSuccessful()) {
			paymentLinkEJB.performActionsOnSuccessfulPaymentLink(marinaProxy, paymentLink);
		}
	}
	
	private PaymentResponse createAndInsertPaymentResponseFromMonriPaymentResponse(MarinaProxy marinaProxy, MonriPaymentResponse response) {
		PaymentResponse paymentResponse = createPaymentResponseFromMonriPaymentResponse(response);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse;
	}
	
	private PaymentResponse createPaymentResponseFromMonriPaymentResponse(MonriPaymentResponse response) {
		PaymentResponse paymentResponse = new PaymentResponse();
		paymentResponse.setReferenceCode(response.getOrderNumber());
		paymentResponse.setTransactionId(response.getApprovalCode());
		paymentResponse.setApprovedAmount(
				Objects.nonNull(response.getAmount()) ? NumberUtils.getAmountFromCents(Long.valueOf(response.getAmount().longValue())) : null);
		paymentResponse.setStatusCode(response.getResponseCode());
		paymentResponse.setMessage(StringUtils.isNotBlank(response.getResponseMessage())
				? response.getResponseMessage() : response.getMessage());
		paymentResponse.setInternalStatus(
				response.isApproved() ? PaymentResponse.InternalStatus.SUCCESS.getCode() : PaymentResponse.InternalStatus.FAILED.getCode());
		paymentResponse.setContent(response.getRawContent());
		Nncard paymentType = getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(
				response.getCcType(), response.getMaskedPan());
		paymentResponse.setToken(response.getPanToken());
		paymentResponse.setIdCards(Objects.nonNull(paymentType) ? paymentType.getIdCards() : null);
		paymentResponse.setCardNumber(response.getMaskedPan());
		paymentResponse.setCardExpiryDate(MonriUtils.getLocalDateFromMonriStringDate(response.getExpirationDate()));
		return paymentResponse;
	}
	
	@Override
	public PaymentResponse checkAndUpdatePendingPaymentResponseFromMoney(MarinaProxy marinaProxy, Money money) throws IrmException {
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, money.getPaymentResponseId());
		Nncard nncard = utilsEJB.findEntity(Nncard.class, money.getIdCards());
		String paymentSystemCode = Objects.nonNull(nncard) ? nncard.getUsePaymentSystem() : settingsEJB.getDefaultPaymentSystem(false);
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(paymentSystemCode);
		if(paymentSystem.isMerchantWarrior()) {
			return checkAndUpdatePendingPaymentResponseFromMerchantWarrior(marinaProxy, paymentResponse);
		} else if(paymentSystem.isSquare()) {
			return checkAndUpdatePendingPaymentResponseFromSquare(marinaProxy, money, paymentResponse);
		} else if(paymentSystem.isStripe()) {
			return checkAndUpdatePendingPaymentResponseFromStripe(marinaProxy, paymentResponse);
		}
		return null;
	}
	
	private PaymentResponse checkAndUpdatePendingPaymentResponseFromMerchantWarrior(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		try {
			MWResponseData responseData = MerchantWarrior.DirectApi.queryCard(directApiUrl, authData, new MWDirectApiData(new MWTransactionData(paymentResponse.getTransactionId())));
			return updatePaymentResponseFromMerchantWarriorResponse(marinaProxy, responseData, responseData.toJsonString());
		} catch (MWException e) {
			throw new IrmException(e);
		}
	}
	
	private PaymentResponse checkAndUpdatePendingPaymentResponseFromSquare(MarinaProxy marinaProxy, Money money, PaymentResponse paymentResponse) throws IrmException {
		if(money.isRefundTransaction()) {
			return checkAndUpdatePendingPaymentResponseFromSquareRefund(marinaProxy, paymentResponse);
		}
		return checkAndUpdatePendingPaymentResponseFromSquareCheckout(marinaProxy, paymentResponse);
	}
	
	private PaymentResponse checkAndUpdatePendingPaymentResponseFromSquareRefund(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		SquareRequest request = new SquareRequest();
		setCommonValuesToSquareRequestData(request);
		try {
			SquareRefundResponse refundResponse = Square.getTerminalRefund(request, paymentResponse.getResponseId());
			refundResponse.setTerminalResponse(true);
			return updatePaymentResponseFromSquareRefundResponse(marinaProxy, refundResponse);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private PaymentResponse checkAndUpdatePendingPaymentResponseFromSquareCheckout(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		SquareRequest request = new SquareRequest();
		setCommonValuesToSquareRequestData(request);
		try {
			SquareCheckoutResponse response = Square.getTerminalCheckout(request, paymentResponse.getResponseId());
			response.setTerminalResponse(true);
			PaymentResponse updatedResponse = updatePaymentResponseFromSquareCheckoutResponse(marinaProxy, response);
			updateMoneyFromSquarePaymentResponse(updatedResponse);
			return updatedResponse;
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private void updateMoneyFromSquarePaymentResponse(PaymentResponse paymentResponse) throws IrmException {
		if(!paymentResponse.getInternalStatusType().isSuccess()) {
			return;
		}
		Money money = moneyEJB.getMoneyByPaymentResponseId(paymentResponse.getId());
		if(Objects.nonNull(money) && StringUtils.isNotBlank(paymentResponse.getTransactionId())) {
			SquarePayment squarePayment = getSquarePayment(paymentResponse.getTransactionId());
			if(Objects.isNull(squarePayment) || Objects.isNull(squarePayment.getCardDetails()) || Objects.isNull(squarePayment.getCardDetails().getCard())) {
				throw new CheckException("Payment details cannot be retrieved from payment system");
			}
			SquareCardDetail cardDetail = squarePayment.getCardDetails().getCard();
			money.setRefundOnTerminal(cardDetail.isInteracCardBrand() ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal());
			if(Objects.nonNull(squarePayment.getTipMoney())) {
				BigDecimal tipAmount = CommonUtils.divide(
						NumberUtils.getBigDecimalFromInteger(squarePayment.getTipMoney().getAmount()),
						Const.ONE_HUNDRED);
				money.setTipAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, tipAmount));
			}
		}
	}
	
	private PaymentResponse checkAndUpdatePendingPaymentResponseFromStripe(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		Stripe.apiKey = getStripeAuthData().getApiKey();
		PaymentIntent paymentIntent = getStripePaymentIntentById(paymentResponse.getTransactionId());
		fillPaymentResponseFieldsFromStripePaymentIntent(paymentResponse, paymentIntent);
		updatePaymentResponse(marinaProxy, paymentResponse);
		updateMoneyFromStripePaymentResponse(paymentResponse);
		return paymentResponse;
	}
	
	private PaymentIntent getStripePaymentIntentById(String id) throws IrmException {
		try {
			PaymentIntent paymentIntent = PaymentIntent.retrieve(id);
			return paymentIntent;
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}
	
	private void updateMoneyFromStripePaymentResponse(PaymentResponse paymentResponse) throws IrmException {
		if(!paymentResponse.getInternalStatusType().isSuccess()) {
			return;
		}
		Money money = moneyEJB.getMoneyByPaymentResponseId(paymentResponse.getId());
		if(Objects.nonNull(money)) {
			money.setRefundOnTerminal(YesNoKey.NO.engVal());
		}
	}
	
	@Override
	public void captureOrMakeOrRefundPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		if(paymentData.isPerformOnlyCapture()) {
			capturePayment(marinaProxy, paymentData);
		} else {
			makeOrRefundPayment(marinaProxy, paymentData);
		}
	}
	
	@Override
	public void makeOrRefundPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		if(CommonUtils.isBiggerThanOrEqualToWithPrecision(paymentData.getWholeAmount(), BigDecimal.ZERO)) {
			makePayment(marinaProxy, paymentData);
		} else {
			refundPayment(marinaProxy, paymentData);
		}
	}
	
	@Override
	public void makePayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if(Objects.isNull(nncard) || !nncard.shouldUsePaymentSystem() || !paymentData.isUsePaymentSystem()) {
			return;
		}
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(nncard.getUsePaymentSystem());
		if(Objects.nonNull(paymentData.getIdKupciCc())) {
			paymentData.setCreditCardToken(ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(paymentData.getIdKupciCc()));
		}
		if(paymentSystem == NnpaymentSystem.PaymentSystem.FREEWAY) {
			makePaymentViaFreeway(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.MERCHANT_WARRIOR) {
			makePaymentViaMerchantWarrior(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.SQUARE) {
			makePaymentViaSquare(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.VISTA_MONEY) {
			makePaymentViaVistaMoney(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.APCOPAY) {
			makePaymentViaApcopay(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.NETWORK_INTERNATIONAL) {
			makePaymentViaNetworkInternational(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.NEXI) {
			makePaymentViaNexi(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.STRIPE) {
			makePaymentViaStripe(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.MONRI) {
			makePaymentViaMonri(marinaProxy, paymentData);
		}
		ownerCreditCardEJB.deactivateTemporaryOwnerCreditCardOrSetItAsPersistent(marinaProxy, paymentData);
	}
	
	private void makePaymentViaFreeway(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			makePaymentViaFreewayWeb(marinaProxy, paymentData);
		} else {
			makePaymentViaFreewayPOS(marinaProxy, paymentData);
		}
	}
	
	private void makePaymentViaFreewayWeb(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Kupci owner = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		RequestMessage request = createCommonFreewayWebRequest(marinaProxy);
		request.setCcAuthService(getCCAuthService());
		request.setCcCaptureService(getCCCaptureService());
		request.setCard(getCardForToken(paymentData.getIdKupciCc(), paymentData.getCreditCardToken()));
		request.setPos(getPos());
		request.setPurchaseTotals(getPurchaseTotals(paymentData.getWholeAmount()));
		request.setInvoiceHeader(getInvoiceHeader(paymentData.getDocumentNumber(), owner.getId_2()));
		request.setBillTo(getBillToFromOwner(owner));
		setLevel2AndLevel3DataInRequestMessage(marinaProxy, request, paymentData);
		ReplyMessage reply = sendFreewayWebRequest(marinaProxy, request);
		Long paymentRequestId = createAndInsertPaymentRequestFromFreewayWebRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromFreewayWebReply(marinaProxy, paymentRequestId, reply, paymentData.getCreditCardToken());
		paymentData.setPaymentResponseId(paymentResponseId);
	}
	
	private RequestMessage createCommonFreewayWebRequest(MarinaProxy marinaProxy) throws CheckException {
		RequestMessage requestMessage = new RequestMessage();
		FreewayCredentialData freewayCredentialData = getFreewayCredentialData(marinaProxy);
		requestMessage.setStoreId(freewayCredentialData.getStoreId());
		requestMessage.setTerminalId(freewayCredentialData.getTerminalId());
		requestMessage.setEsKey(freewayCredentialData.getEsKey());
		requestMessage.setMerchantReferenceCode(getMerchantReferenceCode());
		requestMessage.setClientMetadata(getClientMetadata(marinaProxy));
		return requestMessage;
	}
	
	private ClientMetadata getClientMetadata(MarinaProxy marinaProxy) {
		ClientMetadata clientMetadata = new ClientMetadata();
		clientMetadata.setSellingSystemName("Marina Master");
		clientMetadata.setSellingSystemVersion(EnvBean.version);
		clientMetadata.setSellingMiddlewareName(marinaProxy.getApplicationName());
		clientMetadata.setSellingMiddlewareVersion(EnvBean.version);
		return clientMetadata;
	}
	
	private String getMerchantReferenceCode() {
		return StringUtils.generateRandomUUID(16);
	}
	
	private String getClientEnvironmentString(MarinaProxy marinaProxy) {
		return marinaProxy.getApplicationName() + " " + EnvBean.version;
	}
	
	private CCAuthService getCCAuthService() {
		CCAuthService ccAuthService = new CCAuthService();
		ccAuthService.setRun("true");
		ccAuthService.setCommerceIndicator("internet");
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK)) {
			ccAuthService.setEnableAVS(YesNoKey.YES.engVal());
		}
		return ccAuthService;
	}
	
	private CCCaptureService getCCCaptureService() {
		CCCaptureService ccCaptureService = new CCCaptureService();
		ccCaptureService.setRun("true");
		return ccCaptureService;
	}
	
	private Card getCardForToken(Long idKupciCc, String token) {
		Card card = new Card();
		card.setCardType("token");
		card.setAccountNumber(token);
		KupciCreditCard creditCard = utilsEJB.findEntity(KupciCreditCard.class, idKupciCc);
		if(Objects.nonNull(creditCard) && StringUtils.isNotBlank(creditCard.getCardOwner())) {
			card.setNameOnCard(StringUtils.getMaxLengthString(creditCard.getCardOwner(), 26));
		}
		return card;
	}
	
	private Pos getPos() {
		Pos pos = new Pos();
		pos.setEntryMode("keyed");
		pos.setCardPresent(YesNoKey.NO.engVal());
		return pos;
	}
	
	private PurchaseTotals getPurchaseTotals(BigDecimal chargeAmount) {
		PurchaseTotals purchaseTotals = new PurchaseTotals();
		purchaseTotals.setChargeAmount(NumberUtils.zeroIfNull(chargeAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		return purchaseTotals;
	}
	
	private InvoiceHeader getInvoiceHeader(String documentNumber, Long idLastnika) {
		InvoiceHeader invoiceHeader = new InvoiceHeader();
		invoiceHeader.setInvoiceNumber(documentNumber);
		invoiceHeader.setPurchaserCode(Objects.nonNull(idLastnika) ? idLastnika.toString() : documentNumber);
		return invoiceHeader;
	}
	
}
