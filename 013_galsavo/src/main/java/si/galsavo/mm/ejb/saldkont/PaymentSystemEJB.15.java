package si.galsavo.mm.ejb.saldkont;

import com.stripe.Stripe;
import com.stripe.exception.StripeException;
import com.stripe.model.PaymentIntent;
import com.stripe.model.terminal.Reader;
import com.stripe.param.terminal.ReaderPresentPaymentMethodParams;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWCardholderData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWTokenPaymentsData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWCardResponseData;
import si.galsavo.merchantwarrior.data.response.MWJsonResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutTransactionResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData.MWResponseCode;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardIssuerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.NnpaymentSystem.PaymentSystem;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.PaymentResponse.InternalStatus;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Saldkont.Status;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private CardIssuerEJBLocal cardIssuerEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;

	/**
	 * Presents a card number to the terminal reader registered as device.getTerminalId(), through
	 * the Stripe test helpers, to simulate a card tap. Any StripeException is logged and rethrown
	 * as IrmException carrying only its message.
	 */
	private void simulateTerminalPaymentViaStripe(MarinaProxy marinaProxy, Device device, String cardNumber) throws IrmException {

		String secretKey = getStripeAuthData().getApiKey();
		// Stripe.apiKey is a static field, so this assignment changes the key used by every later
		// Stripe call in the same JVM, including PaymentIntent.retrieve in the direct debit query.
		Stripe.apiKey = secretKey;
		
		try {
			Reader resource = Reader.retrieve(device.getTerminalId());

			ReaderPresentPaymentMethodParams.CardPresent.Builder cardPresentBuilder = ReaderPresentPaymentMethodParams.CardPresent.builder()
					.setNumber(cardNumber);
			ReaderPresentPaymentMethodParams.CardPresent cardPresent = cardPresentBuilder.build();

			ReaderPresentPaymentMethodParams.Builder presentPaymentMethodParamsBuilder = ReaderPresentPaymentMethodParams.builder()
					.setCardPresent(cardPresent)
					.setType(ReaderPresentPaymentMethodParams.Type.CARD_PRESENT);
			ReaderPresentPaymentMethodParams params =	presentPaymentMethodParamsBuilder.build();

			// Test helpers belong to Stripe test mode, so this call needs a test mode key.
			Reader reader = resource.getTestHelpers().presentPaymentMethod(params);
			System.out.println(reader);
		} catch (StripeException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	@Override
	public LocalDateTime getCreditCardTokenExpirationDate(Long nnlocationId, String token) {
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem.isMerchantWarrior()) {
			return getCreditCardTokenExpirationDateViaMerchantWarrior(nnlocationId, token);
		} else {
			return null;
		}
	}

	private LocalDateTime getCreditCardTokenExpirationDateViaMerchantWarrior(Long nnlocationId, String token) {
		MWResponseData response = sendMerchantWarriorCardInfoRequestAndReadResponse(nnlocationId, token);
		return getTokenExpirationDateFromMWResponseData(response);
	}

	/**
	 * An MWException is logged and turned into null, so a failed lookup cannot be told apart from
	 * a card with no expiration date.
	 */
	private MWResponseData sendMerchantWarriorCardInfoRequestAndReadResponse(Long nnlocationId, String cardID) {
		String tokenPaymentsUrl =  settingsEJB.getMerchantWarriorTokenPaymentsUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(nnlocationId);
		MWCardholderData cardData = new MWCardholderData();
		cardData.setCardID(cardID);
		MWTokenPaymentsData tokenPaymentsData = new MWTokenPaymentsData();
		tokenPaymentsData.setCardholderData(cardData);
		try {
			MWResponseData response = MerchantWarrior.TokenPayments.cardInfo(tokenPaymentsUrl, authData, tokenPaymentsData);
			return response;
		} catch (MWException e) {
			Logger.log(e);
			return null;
		}
	}

	/**
	 * Returns null when the response, its card data or the card expiration date is missing.
	 * Otherwise the date is returned at midnight, so an expiration of 31 March becomes 31 March
	 * 00:00.
	 */
	private LocalDateTime getTokenExpirationDateFromMWResponseData(MWResponseData responseData) {
		if (Objects.isNull(responseData)) {
			return null;
		}
		LocalDate tokenExpirationDate = null;
		MWCardResponseData cardResponse =  responseData.getCardResponseData();
		if (Objects.nonNull(cardResponse)) {
			tokenExpirationDate = cardResponse.getCardExpirationDate();
		}
		return Objects.nonNull(tokenExpirationDate) ? tokenExpirationDate.atStartOfDay() : null;
	}

	@Override
	public void createAndInsertCreditCardWithToken(MarinaProxy marinaProxy, Long idKupca, Long idPlovila) throws IrmException {
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == PaymentSystem.UNKNOWN) {
			return;
		} else if (defaultPaymentSystem == PaymentSystem.FREEWAY) {
			createAndInsertCreditCardWithTokenViaFreeway(marinaProxy, idKupca, idPlovila);
		}
	}

	private void createAndInsertCreditCardWithTokenViaFreeway(MarinaProxy marinaProxy, Long idKupca, Long idPlovila) throws IrmException {
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, null);
		request.setRequestType(POSRequest.RequestType.AUTH.getCode());
		request.setTokenType(POSRequest.TokenType.SIX.getCode());
		// A zero amount AUTH with token type SIX obtains a card token without charging the
		// customer.
		request.setChargeAmount(BigDecimal.ZERO);
		// Each authorization takes the next AUTH_ZVAV counter value for the current database date
		// as its invoice number.
		request.setInvoiceNumber(sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.AUTH_ZVAV.getCode(),
				utilsEJB.getCurrentDBDate(), true).getCounterFormattedValue());
		POSResponse response = sendFreewayPosRequest(marinaProxy, request);
		PaymentData creditCardParamData = createPaymentDataForOwnerCreditCardTokenCreation(idKupca, idPlovila);
		createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(marinaProxy, response, creditCardParamData);
	}

	private PaymentData createPaymentDataForOwnerCreditCardTokenCreation(Long idKupca, Long idPlovila) {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(idKupca);
		paymentData.setIdPlovila(idPlovila);
		// The save flag is set so the token from the POS response is stored as a credit card for
		// this owner and vessel.
		paymentData.setSaveCreditCard(true);
		return paymentData;
	}

	@Override
	public void reverseExpiredPreauthorizations(MarinaProxy marinaProxy) {
		Integer minAuthDuration = cardIssuerEJB.getMinAuthDuration();
		if (Objects.isNull(minAuthDuration)) {
			return;
		}
		LocalDate dateNow = utilsEJB.getCurrentDBLocalDate();
		// Example: with a minimum of 7 and an issuer duration of 10, a preauthorization 8 days old
		// is loaded here but kept by reversePreauthorizationIfNeeded, while one 11 days old is
		// reversed.
		LocalDate todayMinusMinAuthDate = dateNow.minusDays(minAuthDuration);
		List<Saldkont> preauthorizations = saldkontEJB.getOpenSaldkontListByVrstaRacunaWithOriginalDateBeforeDate(
				NknjizbaType.PREAUTHORIZATION.getCode(), todayMinusMinAuthDate);
		for (Saldkont preauthorization : preauthorizations) {
			// The shared proxy is switched to each preauthorization's location and keeps the last
			// one after the loop.
			marinaProxy.setLocationId(preauthorization.getNnlocationId());
			reversePreauthorizationIfNeeded(marinaProxy, dateNow, preauthorization);
		}
	}

	/**
	 * Skips preauthorizations without an original date and those whose card issuer or its duration
	 * is missing. The comparison is strict, so a preauthorization exactly at the cutoff is kept.
	 */
	private void reversePreauthorizationIfNeeded(MarinaProxy marinaProxy, LocalDate dateNow, Saldkont preauthorization) {
		if (Objects.isNull(preauthorization.getDatumOrg())) {
			return;
		}
		NncardIssuer cardIssuer = saldkontEJB.getFirstCardIssuerByIdSaldkont(preauthorization.getIdSaldkont());
		if (Objects.isNull(cardIssuer) || Objects.isNull(cardIssuer.getAuthDuration())) {
			return;
		}
		LocalDate todayMinusCardIssuerAuthDate = dateNow.minusDays(cardIssuer.getAuthDuration());
		if (DateUtils.convertDateToLocalDate(preauthorization.getDatumOrg()).isBefore(todayMinusCardIssuerAuthDate)) {
			saldkontEJB.reversePreauthorizationInNewTransaction(marinaProxy, preauthorization);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List<Saldkont> performActionsOnPendingPaymentTransactionsInNewTransaction(MarinaProxy marinaProxy, Long idSaldkont) {
		try {
			return performActionsOnPendingPaymentTransactions(marinaProxy, idSaldkont);
		} catch (IrmException e) {
			Logger.log(e);
			return null;
		}
	}

	private List<Saldkont> performActionsOnPendingPaymentTransactions(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// The location is set from the transaction before any settings or gateway calls that
		// depend on it.
		marinaProxy.setLocationId(saldkont.getNnlocationId());
		if (saldkont.isDirectDebitOrAccountRefundTransaction()) {
			return performActionsOnAccountPendingTransaction(marinaProxy, saldkont);
		}
		return null;
	}

	/**
	 * Returns null when there is no payment response or its status cannot be determined. Success
	 * creates the account transfer and closes the original, failure cancels it, and pending yields
	 * an empty list with no status written.
	 */
	private List<Saldkont> performActionsOnAccountPendingTransaction(MarinaProxy marinaProxy, Saldkont accountTransaction) throws IrmException {
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, accountTransaction.getPaymentResponseId());
		if (Objects.isNull(paymentResponse)) {
			return null;
		}
		Status status = checkAndUpdatePaymentResponseAndReturnSaldkontStatus(marinaProxy, accountTransaction, paymentResponse);
		if (Objects.isNull(status)) {
			return null;
		}
		List<Saldkont> saldkontList = new ArrayList<>();
		if (status.isSuccess()) {
			List<Saldkont> createdList = saldkontEJB.createAccountTransferFromAccountTransactionAndCloseOriginalTransaction(marinaProxy, accountTransaction);
			saldkontList.addAll(createdList);
		} else if (status.isFailed()) {
			Saldkont cancel = saldkontEJB.cancelSaldkontInternal(marinaProxy, accountTransaction.getIdSaldkont(), false, null, utilsEJB.getCurrentDBDate(), null, true, false, null);
			saldkontList.add(cancel);
		}
		if (!status.isPending()) {
			accountTransaction.setStatus(status.getCode());
			saldkontEJB.updateSaldkont(marinaProxy, accountTransaction);
		}
		return saldkontList;
	}

	/**
	 * Returns null, leaving the transaction untouched, when there is no gateway transaction id,
	 * when the default system is neither MerchantWarrior nor Stripe, or when the gateway query
	 * fails.
	 */
	private Status checkAndUpdatePaymentResponseAndReturnSaldkontStatus(MarinaProxy marinaProxy, Saldkont saldkont, PaymentResponse paymentResponse) {
		if (StringUtils.isBlank(paymentResponse.getTransactionId())) {
			return null;
		}
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		boolean checkStatusSuccess = false;
		if (defaultPaymentSystem.isMerchantWarrior()) {
			checkStatusSuccess = checkAndUpdatePaymentResponseByMerchantWarriorAndReturnStatus(marinaProxy, saldkont, paymentResponse);
		} else if (defaultPaymentSystem.isStripe()) {
			checkStatusSuccess = checkAndUpdatePaymentResponseByStripeAndReturnStatus(marinaProxy, saldkont, paymentResponse);
		}
		return checkStatusSuccess ? getSaldkontStatusFromPaymentResponse(paymentResponse) : null;
	}

	private boolean checkAndUpdatePaymentResponseByMerchantWarriorAndReturnStatus(MarinaProxy marinaProxy, Saldkont saldkont, PaymentResponse paymentResponse) {
		try {
			if (saldkont.isDirectDebitTransaction()) {
				sendMerchantWarriorDirectApiDirectDebitQueryRequestAndUpdateResponse(marinaProxy, paymentResponse);
			} else if (saldkont.isAccountRefundTransaction()) {
				sendMerchantWarriorPayoutTransactionRequestAndUpdateResponse(marinaProxy, saldkont, paymentResponse);
			}
			return true;
		} catch (IrmException e) {
			Logger.log(e);
			return false;
		}
	}

	/**
	 * Anything that is neither success nor pending counts as FAILED.
	 */
	private Status getSaldkontStatusFromPaymentResponse(PaymentResponse paymentResponse) {
		if (paymentResponse.getInternalStatusType().isSuccess()) {
			return Status.SUCCESS;
		} else if (paymentResponse.getInternalStatusType().isPending()) {
			return Status.PENDING;
		} else {
			return Status.FAILED;
		}
	}

	private void sendMerchantWarriorPayoutTransactionRequestAndUpdateResponse(MarinaProxy marinaProxy, Saldkont directDebit, PaymentResponse paymentResponse) throws IrmException {
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MERCHANT_WARRIOR_API_URL);
		MWAuthData authData =  getMerchantWarriorAuthData(marinaProxy);
		try {
			MWJsonResponseData<MWPayoutTransactionResponseData> responseData =
					MerchantWarrior.Payouts.getPayoutTransactionStatus(apiUrl, authData, paymentResponse.getTransactionId(), directDebit.getIdSaldkont().toString());
			if (Objects.nonNull(responseData) && Objects.nonNull(responseData.getResult())) {
				fillPaymentResponseFieldsFromMerchantWarriorTransactionResponseData(paymentResponse, responseData);
				updatePaymentResponse(marinaProxy, paymentResponse);
			}
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void fillPaymentResponseFieldsFromMerchantWarriorTransactionResponseData(PaymentResponse paymentResponse,
																					 MWJsonResponseData<MWPayoutTransactionResponseData> responseData) {
		MWPayoutTransactionResponseData transactionResponse = responseData.getResult();
		// The response date is always refreshed. When no payout is approved and not all are
		// declined, the internal status, code and message keep their previous values.
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (transactionResponse.isAnyPayoutApproved()) {
			paymentResponse.setStatusCode(MWResponseCode.TRANSACTION_APPROVED.getCode().toString());
			paymentResponse.setInternalStatus(InternalStatus.SUCCESS.getCode());
			paymentResponse.setMessage(getTransactionApprovedMessage());
		} else if (transactionResponse.areAllPayoutsDeclined()) {
			paymentResponse.setStatusCode(MWResponseCode.TRANSACTION_DECLINED.getCode().toString());
			paymentResponse.setInternalStatus(InternalStatus.FAILED.getCode());
			paymentResponse.setMessage(getTransactionDeclinedMessage());
		}
	}

	private String getTransactionApprovedMessage() {
		return "Transaction approved";
	}

	private String getTransactionPendingMessage() {
		return "Transaction pending";
	}

	private String getTransactionDeclinedMessage() {
		return "Transaction declined";
	}

	private String getTransactionFailedMessage() {
		return "Transaction failed";
	}

	/**
	 * Every status other than success or pending maps to the generic failed message.
	 */
	private String getTransactionMessageFromPaymentResponseStatus(InternalStatus status) {
		if (status.isSuccess()) {
			return getTransactionApprovedMessage();
		} else if (status.isPending()) {
			return getTransactionPendingMessage();
		} else {
			return getTransactionFailedMessage();
		}
	}

	private void sendMerchantWarriorDirectApiDirectDebitQueryRequestAndUpdateResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		String directApiUrl =  settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData =  getMerchantWarriorAuthData(marinaProxy);
		MWTransactionData transactionQueryData = getMerchantWarriorTransactionDataForTransactionQuery(paymentResponse.getTransactionId());
		MWDirectApiData directApiData = new MWDirectApiData(transactionQueryData);
		try {
			MWResponseData responseData = MerchantWarrior.DirectApi.queryDD(directApiUrl, authData, directApiData);
			fillPaymentResponseFieldsFromMerchantWarriorResponseData(paymentResponse, responseData);
			updatePaymentResponse(marinaProxy, paymentResponse);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWTransactionData getMerchantWarriorTransactionDataForTransactionQuery(String transactionId) {
		MWTransactionData transactionData = new MWTransactionData();
		// The query flag makes this a lookup of the existing transaction rather than a new debit.
		transactionData.setQuery(true);
		transactionData.setTransactionID(transactionId);
		return transactionData;
	}

	private boolean checkAndUpdatePaymentResponseByStripeAndReturnStatus(MarinaProxy marinaProxy, Saldkont saldkont, PaymentResponse paymentResponse) {
		try {
			if (saldkont.isDirectDebitTransaction()) {
				sendStripeDirectApiDirectDebitQueryRequestAndUpdateResponse(marinaProxy, paymentResponse);
			}
			return true;
		} catch (StripeException e) {
			Logger.log(e);
			return false;
		}
	}

	private void sendStripeDirectApiDirectDebitQueryRequestAndUpdateResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws StripeException {
		// This uses whatever Stripe.apiKey holds at call time, because this path does not set it.
		PaymentIntent paymentIntent = PaymentIntent.retrieve(paymentResponse.getTransactionId());
		fillPaymentResponseFieldsFromStripePaymentIntent(paymentResponse, paymentIntent);
		updatePaymentResponse(marinaProxy, paymentResponse);
	}

	/**
	 * Holds the identifiers and original amount needed for a refund, plus whether the payment was
	 * made on a terminal. As an inner class, each instance keeps a reference to the enclosing
	 * bean.
	 */
	class RefundData {
		private String transactionId;
		private String txnId;
		private String requestId;
		private String referenceCode;
		private BigDecimal originalAmount;
		private boolean terminal;

		public RefundData(String transactionId, String txnId, String requestId, String referenceCode, BigDecimal originalAmount, boolean terminal) {
			this.transactionId = transactionId;
			this.txnId = txnId;
			this.requestId = requestId;
			this.referenceCode = referenceCode;
			this.originalAmount = originalAmount;
			this.terminal = terminal;
		}

		public String getTransactionId() {
			return transactionId;
		}
		public void setTransactionId(String transactionId) {
			this.transactionId = transactionId;
		}
		public String getTxnId() {
			return txnId;
		}
		public void setTxnId(String txnId) {
			this.txnId = txnId;
		}
		public String getRequestId() {
			return requestId;
		}
		public void setRequestId(String requestId) {
			this.requestId = requestId;
		}
		public String getReferenceCode() {
			return referenceCode;
		}
		public void setReferenceCode(String referenceCode) {
			this.referenceCode = referenceCode;
		}
		public BigDecimal getOriginalAmount() {
			return originalAmount;
		}
		public void setOriginalAmount(BigDecimal originalAmount) {
			this.originalAmount = originalAmount;
		}
		public boolean isTerminal() {
			return terminal;
		}
		public void setTerminal(boolean terminal) {
			this.terminal = terminal;
		}
	}

	/**
	 * Holds the Stripe API key and signature secret. The API key is what
	 * simulateTerminalPaymentViaStripe assigns to the global Stripe key.
	 */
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
