package si.galsavo.mm.ejb.saldkont;

import com.stripe.Stripe;
import com.stripe.exception.SignatureVerificationException;
import com.stripe.exception.StripeException;
import com.stripe.model.Event;
import com.stripe.model.PaymentIntent;
import com.stripe.model.PaymentMethod;
import com.stripe.model.SetupIntent;
import com.stripe.model.StripeError;
import com.stripe.model.checkout.Session;
import com.stripe.net.Webhook;
import com.stripe.param.checkout.SessionListParams;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.apcopay.main.ApcopayUtils;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.DirectDebitType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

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
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;

	private static final String VW_STATUS_PARAM = "status";
	private static final String VW_STATUS_SUCCESS = "success";
	private static final String VW_ACCOUNT_NR_PARAM = "accountNumber";
	private static final String VW_CARD_TYPE_PARAM = "cardType";
	private static final String VW_MESSAGE_PARAM = "message";

	@Override
	public void createInvoicePaymentFromVivaWalletPosResponse(MarinaProxy marinaProxy, Saldkont invoice, String posResponseUrl) throws IrmException {
		Map<String, String> parameters = Utils.getParameterValueMapFromParamValueString(posResponseUrl.substring(posResponseUrl.indexOf("?") + 1));
		if (StringUtils.areTrimmedStrEql(parameters.get(VW_STATUS_PARAM), VW_STATUS_SUCCESS)) {
			Nncard creditCard = getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(
					parameters.get(VW_CARD_TYPE_PARAM), parameters.get(VW_ACCOUNT_NR_PARAM));
			List<Saldkont> generatedSaldkont = new ArrayList<>();
			saldkontEJB.createCreditCardPaymentForInvoice(marinaProxy, invoice, creditCard, invoice.getZaPlacilo(), null, null, true, generatedSaldkont);
			em.flush();
			saldkontEJB.doActionsAfterSaldkontCreateAndCommit(marinaProxy, generatedSaldkont, null, null);
		} else {
			throw new IrmException(StringUtils.emptyIfNull(parameters.get(VW_MESSAGE_PARAM)));
		}
	}

	@Override
	@Asynchronous
	public void tryToHandleApcopayWebhookResponse(MarinaProxy marinaProxy, String response, boolean paymentLinkResponse) {
		APTransactionResponse transactionResponse = getTransactionResponseFromResponse(response);
		try {
			handleApcopayWebhookResponse(marinaProxy, transactionResponse, paymentLinkResponse);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	private APTransactionResponse getTransactionResponseFromResponse(String response) {
		String transactionString = response.substring(response.indexOf("=") + 1);
		transactionString = StringUtils.urlDecodeString(transactionString);
		APTransactionResponse transactionResponse = ApcopayUtils.getTransactionResponseFromTransactionStringResponse(transactionString);
		return transactionResponse;
	}

	private void handleApcopayWebhookResponse(MarinaProxy marinaProxy, APTransactionResponse transactionResponse, boolean paymentLinkResponse) throws IrmException {
		if (Objects.isNull(transactionResponse)) {
			throw new IrmException("APTransactionResponse not found");
		}

		if (paymentLinkResponse) {
			handleApcopayWebhookPaymentLinkResponse(marinaProxy, transactionResponse);
		} else {
			handleApcopayPaymentResponse(marinaProxy, transactionResponse);
		}
	}

	private void handleApcopayWebhookPaymentLinkResponse(MarinaProxy marinaProxy, APTransactionResponse transactionResponse) throws IrmException {
		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkByUniqueCode(transactionResponse.getOrderReference());
		if (Objects.isNull(paymentLink)) {
			throw new IrmException("PaymentLink not found for code: " + transactionResponse.getOrderReference());
		}
		marinaProxy.setLocationId(paymentLink.getNnlocationId());

		PaymentResponse paymentResponse = createAndInsertPaymentResponseFromApcopayTransactionResponse(marinaProxy, transactionResponse);
		updatePaymentLinkFromPaymentResponse(marinaProxy, paymentLink, paymentResponse);
		if (paymentResponse.isSuccessful()) {
			if (paymentLink.isTokenTransaction()) {
				voidPayment(marinaProxy, getApcopayPaymentDataForVoidFromPaymentLink(paymentLink));
			}

			paymentLinkEJB.performActionsOnSuccessfulPaymentLink(marinaProxy, paymentLink);
		}
	}

	private PaymentData getApcopayPaymentDataForVoidFromPaymentLink(PaymentLink paymentLink) {
		PaymentData voidData = new PaymentData();
		voidData.setTransactionId(paymentLink.getTransactionId());
		voidData.setUuid(paymentLink.getUniqueCode());
		voidData.setWholeAmount(paymentLink.getAmount());
		voidData.setPaymentCurrency(paymentLink.getCurrency());
		return voidData;
	}

	private void handleApcopayPaymentResponse(MarinaProxy marinaProxy, APTransactionResponse transactionResponse) throws IrmException {
		PaymentResponse paymentResponse = getPaymentResponseByReferenceCode(transactionResponse.getOrderReference());
		if (Objects.isNull(paymentResponse)) {
			throw new IrmException("Payment response not found for code: " + transactionResponse.getOrderReference());
		}

		paymentResponse.setTransactionId(transactionResponse.getPspId());
		updatePaymentResponse(marinaProxy, paymentResponse);
	}

	@Override
	@Asynchronous
	public void tryToHandleStripeWebhookResponse(MarinaProxy marinaProxy, String jsonResponse, String signature) {
		try {
			handleStripeWebhookResponse(marinaProxy, jsonResponse, signature);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	private void handleStripeWebhookResponse(MarinaProxy marinaProxy, String jsonResponse, String signature) throws IrmException {
		StripeAuthData authData = getStripeAuthData();

		Event event;
		try {
			event = Webhook.constructEvent(jsonResponse, signature, authData.getSignatureSecret(), getSignatureTolerance());
		} catch (SignatureVerificationException e) {
			throw new IrmException("Stripe error: Invalid signature");
		}
		Stripe.apiKey = authData.getApiKey();
		switch (StringUtils.emptyIfNull(event.getType())) {
		case "payment_intent.succeeded":
		case "payment_intent.payment_failed":
			handleStripePaymentIntentFromEvent(marinaProxy, event);
			break;
		case "setup_intent.succeeded":
		case "setup_intent.setup_failed":
			handleStripeSetupIntentFromEvent(marinaProxy, event);
			break;
		}
	}

	private StripeAuthData getStripeAuthData() {
		StripeAuthData authData = new StripeAuthData();
		authData.setApiKey(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.STRIPE_API_KEY));
		authData.setSignatureSecret(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.STRIPE_SIGNATURE_SECRET));
		return authData;
	}

	private long getSignatureTolerance() {
		Integer toleranceFromSettings = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.STRIPE_SIGNATURE_TOLERANCE);
		return Objects.nonNull(toleranceFromSettings) ? toleranceFromSettings.longValue() : 300L;
	}

	private void handleStripePaymentIntentFromEvent(MarinaProxy marinaProxy, Event event) throws IrmException {
		PaymentIntent paymentIntent = getStripePaymentIntentFromEvent(event);
		PaymentLink paymentLink = getPaymentLinkFromPaymentIntent(paymentIntent.getId());
		if (Objects.isNull(paymentLink)) {
			return;
		}
		marinaProxy.setLocationId(paymentLink.getNnlocationId());
		PaymentResponse paymentResponse = insertOrUpdatePaymentResponseFromStripePaymentIntent(marinaProxy, paymentLink.getIdPaymentResponse(),
				paymentIntent);
		updatePaymentLinkFromPaymentResponse(marinaProxy, paymentLink, paymentResponse);
		if (paymentResponse.isSuccessful()) {
			paymentLinkEJB.performActionsOnSuccessfulPaymentLink(marinaProxy, paymentLink);
		}
	}

	private PaymentIntent getStripePaymentIntentFromEvent(Event event) throws IrmException {
		PaymentIntent paymentIntent = (PaymentIntent) event.getDataObjectDeserializer().getObject().orElse(null);
		if (Objects.isNull(paymentIntent)) {
			throw new IrmException("Stripe payment intent not found for event: " + event.getId());
		}
		return paymentIntent;
	}

	private PaymentLink getPaymentLinkFromPaymentIntent(String paymentIntentId) {
		Session session = getStripeSessionFromPaymentIntent(paymentIntentId);
		if (Objects.isNull(session)) {
			Logger.log("Stripe session not found for payment intent " + paymentIntentId);
			return null;
		}

		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkByRequestId(session.getId());
		if (Objects.isNull(paymentLink)) {
			Logger.log("Payment link not found for request ID " + session.getId());
			return null;
		}
		return paymentLink;
	}

	private Session getStripeSessionFromPaymentIntent(String paymentIntentId) {
		SessionListParams params = SessionListParams.builder()
 				.setPaymentIntent(paymentIntentId)
 				.build();

		try {
			List<Session> sessions = Session.list(params).getData();
			return Utils.isNotNullOrEmpty(sessions) ? sessions.get(0) : null;
		} catch (StripeException e) {
			Logger.log(e);
			return null;
		}
	}

	private PaymentResponse insertOrUpdatePaymentResponseFromStripePaymentIntent(MarinaProxy marinaProxy, Long idPaymentResponse, PaymentIntent paymentIntent) {
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, idPaymentResponse);
		if (Objects.isNull(paymentResponse)) {
			paymentResponse = createPaymentResponseFromStripePaymentIntent(paymentIntent);
			insertPaymentResponse(marinaProxy, paymentResponse);
		} else {
			fillPaymentResponseFieldsFromStripePaymentIntent(paymentResponse, paymentIntent);
		}
		return paymentResponse;
	}

	private PaymentResponse createPaymentResponseFromStripePaymentIntent(PaymentIntent paymentIntent) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromStripePaymentIntent(paymentResponse, paymentIntent);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromStripePaymentIntent(PaymentResponse paymentResponse, PaymentIntent paymentIntent) {
		PaymentResponse.InternalStatus status = Objects.nonNull(paymentIntent.getLastPaymentError()) ? PaymentResponse.InternalStatus.FAILED :
				getPaymentResponseStatusFromIntentStatus(paymentIntent.getStatus());
		PaymentMethod paymentMethod = status.isSuccessOrPending() ? getStripePaymentMethod(paymentIntent.getPaymentMethod()) : null;
		String paymentMethodType = Objects.nonNull(paymentMethod) ? paymentMethod.getType() : null;
		boolean ccPayment = StringUtils.areTrimmedStrEql(paymentMethodType, "card");
		boolean ddPayment = StringUtils.toLowerCase(paymentMethodType).endsWith("debit");

		paymentResponse.setTransactionId(paymentIntent.getId());
		paymentResponse.setInternalStatus(status.getCode());
		paymentResponse.setStatusCode(paymentResponse.getInternalStatus().toString());
		paymentResponse.setMessage(status.isSuccessOrPending() ? getTransactionMessageFromPaymentResponseStatus(status) :
			getErrorMessageFromStripeError(paymentIntent.getLastPaymentError()));
		paymentResponse.setApprovedAmount(status.isSuccessOrPending() ? NumberUtils.getAmountFromCents(paymentIntent.getAmount()) : null);
		paymentResponse.setContent(paymentIntent.toString());

		if (ccPayment) {
			paymentResponse.setIdCards(getPaymentTypeFromStripePaymentMethod(paymentMethod).getIdCards());
		} else if (ddPayment) {
			paymentResponse.setIdCards(paymentTypeEJB.getDefaultPaymentTypeIdForAccountTransfer());
		}

		if (Objects.nonNull(paymentMethod) && ccPayment
				&& StringUtils.areTrimmedStrEql(paymentMethod.getAllowRedisplay(), "always")) {
			paymentResponse.setCardholderName(Objects.nonNull(paymentMethod.getBillingDetails()) ? paymentMethod.getBillingDetails().getName() : null);
			paymentResponse.setCardExpiryDate(getCardExpiryDateFromPaymentMethod(paymentMethod));
			paymentResponse.setToken(paymentIntent.getPaymentMethod());
		}
	}

	private PaymentResponse.InternalStatus getPaymentResponseStatusFromIntentStatus(String status) {
		if (StringUtils.areTrimmedStrEql(status, "succeeded")) {
			return PaymentResponse.InternalStatus.SUCCESS;
		}else if (StringUtils.areTrimmedStrEql(status, "processing")
			|| StringUtils.areTrimmedStrEql(status, "requires_payment_method")) {
			return PaymentResponse.InternalStatus.PENDING;
		}
		return PaymentResponse.InternalStatus.FAILED;
	}

	private String getErrorMessageFromStripeError(StripeError stripeError) {
		if (Objects.nonNull(stripeError)) {
			return StringUtils.emptyIfNull(stripeError.getCode()).concat(", ").concat(StringUtils.emptyIfNull(
				stripeError.getDeclineCode())).concat(", ").concat(StringUtils.emptyIfNull(stripeError.getMessage()));
		}
		return getTransactionFailedMessage();
	}

	private Nncard getPaymentTypeFromStripePaymentMethod(PaymentMethod paymentMethod) {
		String cardBrand = null;
		if (Objects.nonNull(paymentMethod)) {
			cardBrand = Objects.nonNull(paymentMethod.getCard()) ? paymentMethod.getCard().getBrand() : null;
		}
		return getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(cardBrand, null);
	}

	private PaymentMethod getStripePaymentMethod(String id) {
		try {
			return PaymentMethod.retrieve(id);
		} catch (StripeException e) {
			Logger.log(e);
			return null;
		}
	}

	private void updatePaymentLinkFromPaymentResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, PaymentResponse paymentResponse) {
		paymentLink.setIdPaymentResponse(paymentResponse.getId());
		paymentLink.setTransactionId(paymentResponse.getTransactionId());
		paymentLink.setIdCards(paymentResponse.getIdCards());
		paymentLink.setCreditCardIssuer(paymentResponse.getCardIssuer());
		paymentLink.setStatus(paymentResponse.isSuccessful() ?
				PaymentLink.PaymentLinkStatus.APPROVED.getCode() :
				PaymentLink.PaymentLinkStatus.ERROR.getCode());
		paymentLink.setResponseMessage(paymentResponse.getMessage());
		utilsEJB.updateEntity(marinaProxy, paymentLink);
	}

	private void handleStripeSetupIntentFromEvent(MarinaProxy marinaProxy, Event event) throws IrmException {
		SetupIntent setupIntent = getStripeSetupIntentFromEvent(event);
		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkByLinkReferenceId(setupIntent.getId());
		if (Objects.isNull(paymentLink)) {
			Logger.log("Payment link not found for setup intent ID " + setupIntent.getId());
			return;
		}
		marinaProxy.setLocationId(paymentLink.getNnlocationId());

		PaymentResponse paymentResponse = insertOrUpdatePaymentResponseFromStripeSetupIntent(marinaProxy, paymentLink, setupIntent);
		updatePaymentLinkFromPaymentResponse(marinaProxy, paymentLink, paymentResponse);
		if (paymentResponse.isSuccessful()) {
			paymentLinkEJB.performActionsOnSuccessfulPaymentLink(marinaProxy, paymentLink);
		}
	}

	private SetupIntent getStripeSetupIntentFromEvent(Event event) throws IrmException {
		SetupIntent setupIntent = (SetupIntent) event.getDataObjectDeserializer().getObject().orElse(null);
		if (Objects.isNull(setupIntent)) {
			throw new IrmException("Stripe setup intent not found for event: " + event.getId());
		}
		return setupIntent;
	}

	private PaymentResponse insertOrUpdatePaymentResponseFromStripeSetupIntent(MarinaProxy marinaProxy, PaymentLink paymentLink,
			SetupIntent setupIntent) {
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, paymentLink.getIdPaymentResponse());
		if (Objects.isNull(paymentResponse)) {
			paymentResponse = createPaymentResponseFromStripeSetupIntent(setupIntent, paymentLink);
			insertPaymentResponse(marinaProxy, paymentResponse);
		} else {
			fillPaymentResponseFieldsFromStripeSetupIntent(paymentResponse, setupIntent, paymentLink);
		}
		return paymentResponse;
	}

	private PaymentResponse createPaymentResponseFromStripeSetupIntent(SetupIntent setupIntent, PaymentLink paymentLink) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromStripeSetupIntent(paymentResponse, setupIntent, paymentLink);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromStripeSetupIntent(PaymentResponse paymentResponse, SetupIntent setupIntent, PaymentLink paymentLink) {
		PaymentResponse.InternalStatus status = getPaymentResponseStatusFromIntentStatus(setupIntent.getStatus());
		PaymentMethod paymentMethod = status.isSuccess() ? getStripePaymentMethod(setupIntent.getPaymentMethod()) : null;
		PaymentMethod.BillingDetails billingDetails = Objects.nonNull(paymentMethod) ? paymentMethod.getBillingDetails() : null;

		paymentResponse.setTransactionId(setupIntent.getId());
		paymentResponse.setInternalStatus(status.getCode());
		paymentResponse.setStatusCode(paymentResponse.getInternalStatus().toString());
		paymentResponse.setMessage(status.isSuccess() ? getTransactionApprovedMessage() : getErrorMessageFromStripeError(setupIntent.getLastSetupError()));
		paymentResponse.setToken(setupIntent.getPaymentMethod());
		paymentResponse.setContent(setupIntent.toString());

		if (paymentLink.isTokenTransaction()) {
			paymentResponse.setIdCards(Objects.nonNull(paymentMethod) ? getPaymentTypeFromStripePaymentMethod(paymentMethod).getIdCards() : null);
			paymentResponse.setCardholderName(Objects.nonNull(billingDetails) ? billingDetails.getName() : null);
			paymentResponse.setCardExpiryDate(Objects.nonNull(paymentMethod) ? getCardExpiryDateFromPaymentMethod(paymentMethod) : null);
		} else if (paymentLink.isDirectDebitSetup()) {
			paymentResponse.setIdCards(paymentTypeEJB.getDefaultPaymentTypeIdForAccountTransfer());
			paymentResponse.setMandate(setupIntent.getMandate());
			fillPaymentResponseFieldsFromDebitPaymentMethod(paymentResponse, paymentMethod);
		}
	}

	private LocalDate getCardExpiryDateFromPaymentMethod(PaymentMethod paymentMethod) {
		PaymentMethod.Card card = paymentMethod.getCard();
		if (Objects.nonNull(card) && Objects.nonNull(card.getExpMonth()) && Objects.nonNull(card.getExpYear())) {
			LocalDate monthStart = LocalDate.of(card.getExpYear().intValue(), card.getExpMonth().intValue(), 1);
			return DateUtils.getLastDayOfMonth(monthStart);
		}
		return null;
	}

	private DirectDebitType getPaymentSystemDirectDebitType() {
		return DirectDebitType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PAYMENT_SYSTEM_DIRECT_DEBIT_TYPE));
	}

	class StripeAuthData {
		private String apiKey;
		private String signatureSecret;

		public String getApiKey() {
			return apiKey;
		}

		public void setApiKey(String apiKey) {
			this.apiKey = apiKey;
		}

		public String getSignatureSecret() {
			return signatureSecret;
		}

		public void setSignatureSecret(String signatureSecret) {
			this.signatureSecret = signatureSecret;
		}
	}

}
