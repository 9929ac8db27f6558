package si.galsavo.mm.ejb.saldkont;

import java.util.Arrays;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;
import si.galsavo.freedompay.freeway.data.SignatureFormat;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;
import si.galsavo.freedompay.freeway.service.CCCreditService;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWPayoutData;
import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeAddressData;
import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeContactData;
import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeData;
import si.galsavo.merchantwarrior.data.request.MWPayoutTransactionData;
import si.galsavo.merchantwarrior.data.request.MWPayoutsData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWJsonResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.JsonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private SettingsEJBLocal settingsEJB;

	private void refundPaymentViaFreewayWeb(MarinaProxy marinaProxy, PaymentData paymentData, String existingCreditCardStringToken) throws IrmException {
		Kupci owner = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		RequestMessage request = createCommonFreewayWebRequest(marinaProxy);
		request.setCcCreditService(getCCCreditService());
		request.setCard(getCardForToken(paymentData.getIdKupciCc(), existingCreditCardStringToken));
		request.setPos(getPos());
		// wholeAmount may carry a sign, so the gateway always receives its magnitude. For example,
		// -25.00 is sent as 25.00.
		request.setPurchaseTotals(getPurchaseTotals(NumberUtils.absoluteValue(paymentData.getWholeAmount())));
		request.setInvoiceHeader(getInvoiceHeader(paymentData.getDocumentNumber(), owner.getId_2()));
		request.setBillTo(getBillToFromOwner(owner));
		// The reply is obtained first, and the request row is inserted afterwards. The token is
		// also passed on so the response record can reference the card used.
		ReplyMessage reply = sendFreewayWebRequest(marinaProxy, request);
		Long paymentRequestId = createAndInsertPaymentRequestFromFreewayWebRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromFreewayWebReply(marinaProxy, paymentRequestId, reply, existingCreditCardStringToken);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private CCCreditService getCCCreditService() {
		CCCreditService ccCreditService = new CCCreditService();
		// The credit service is switched on through a string flag.
		ccCreditService.setRun("true");
		return ccCreditService;
	}

	private void refundPaymentViaFreewayPOS(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, paymentData);
		setFreewayPosRefundRequestDataValuesFromPaymentData(marinaProxy, request, paymentData);
		POSResponse response = sendFreewayPosRequest(marinaProxy, request);
		// The card token from the POS response is stored before the request and response rows are
		// inserted.
		createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(marinaProxy, response, paymentData);
		Long paymentRequestId = createAndInsertPaymentReqestFromPosRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromPosResponse(marinaProxy, paymentRequestId, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void setFreewayPosRefundRequestDataValuesFromPaymentData(MarinaProxy marinaProxy, POSRequest request, PaymentData paymentData) {
		// Refund details are looked up only when an original Money id is given. Without one, the
		// POS request goes out with no request id.
		RefundData refundData = (Objects.nonNull(paymentData.getIdMoneyOrg()) ? getRefundDataFromPaymentData(paymentData) : null);
		request.setRequestType(POSRequest.RequestType.REFUND.getCode());
		if (Objects.nonNull(refundData)) {
			request.setRequestId(refundData.getRequestId());
		}
		request.setSignatureFormat(SignatureFormat.PNG.getCode());
		request.setChargeAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
		// The original ledger entry's invoice number is preferred. If that entry is not found, the
		// current document number is used.
		request.setInvoiceNumber(Objects.nonNull(originalTransaction) ? originalTransaction.getNRacuna() : paymentData.getDocumentNumber());
		setOrRequestTokenInPosRequestIfNeeded(marinaProxy, request, paymentData);
	}

	private PaymentResponse getOriginalPaymentResponseForRefund(PaymentData paymentData) {
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		if (Objects.nonNull(originalMoneyTransaction)) {
			return utilsEJB.findEntity(PaymentResponse.class, originalMoneyTransaction.getPaymentResponseId());
		}
		return null;
	}

	/**
	 * A customer bank account id means a payout to that account. Otherwise the refund goes back
	 * through the channel of the original payment, POS or direct API.
	 */
	private void refundPaymentViaMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeMerchantWarriorRefund(marinaProxy, paymentData);
		if (Objects.nonNull(paymentData.getIdRacuna())) {
			sendMerchantWarriorAccountRefundRequestAndSaveResponse(marinaProxy, paymentData);
		} else {
			Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
			// The original Money row is not null here because the checks already rejected refunds
			// whose original transaction is missing or was not performed on the payment system.
			if (originalMoneyTransaction.wasPaymentPerformedByPOS()) {
				sendMerchantWarriorPOSRefundRequestAndSaveResponse(marinaProxy, paymentData);
			} else {
				sendMerchantWarriorDirectApiRefundRequestAndSaveResponse(marinaProxy, paymentData);
			}
		}
	}

	/**
	 * Preauthorizations cannot be refunded. Account payouts validate the bank account without
	 * requiring direct debit authorization. Card refunds require a performed original transaction.
	 */
	private void doChecksBeforeMerchantWarriorRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (paymentData.isPreauthorization()) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
		if (Objects.nonNull(paymentData.getIdRacuna())) {
			checkBankAccountData(marinaProxy, paymentData.getIdRacuna(), false);
		} else {
			checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		}
		// Later steps read paymentData.getKupci() for payee details and the refund currency.
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void checkAccountOrPreauthorizationRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (Objects.nonNull(paymentData.getIdRacuna()) || paymentData.isPreauthorization()) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
	}

	private void checkBankAccountData(MarinaProxy marinaProxy, Long idRacuna, boolean checkDdAuth) throws CheckException {
		RacuniKupcev racunKupca = utilsEJB.findEntity(RacuniKupcev.class, idRacuna);
		if (Objects.isNull(racunKupca)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NS")));
		}
		if (StringUtils.isBlank(racunKupca.getBanka())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BANK_NS")));
		}
		if (StringUtils.isBlank(racunKupca.getStRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NUMBER")));
		}
		// With checkDdAuth set, both the direct debit flag and the direct debit authorization flag
		// must read true.
		if (checkDdAuth && (!StringUtils.getBoolFromEngStr(racunKupca.getDirectDebit()) || !StringUtils.getBoolFromEngStr(racunKupca.getDirectDebitAuth()))) {
			throw new CheckException(marinaProxy.getTranslation("ACCOUNT_IS_NOT_AUTHORIZED_FOR_DD"));
		}
	}

	private void checkOriginalTransactionOnRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		// The original must exist and must have been performed on the payment system. Otherwise
		// there is nothing on the gateway to refund.
		if (Objects.isNull(originalMoneyTransaction) || !originalMoneyTransaction.wasPaymentOnPaymentSystemPeformed()) {
			throw new CheckException(marinaProxy.getTranslation("ORIGINAL_PAYMENT_TRANSACTION_DOES_NOT_EXIST"));
		}
	}



	private void sendMerchantWarriorAccountRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MERCHANT_WARRIOR_API_URL);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWPayoutsData payoutsData = getMerchantWarriorPayoutsDataFromPaymentData(paymentData);
		try {
			// The payout is sent before the request row is stored, so a thrown MWException leaves
			// no request record. A non-successful reply stores the request but no response and
			// raises the gateway reason, or a generic message if the reason is blank.
			MWJsonResponseData<MWPayoutResponseData> responseData = MerchantWarrior.Payouts.processPayout(apiUrl, authData, payoutsData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWPayoutsData(marinaProxy, payoutsData);
			checkMerchantWarriorPayoutResponseDataAndSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWPayoutsData getMerchantWarriorPayoutsDataFromPaymentData(PaymentData paymentData) {
		MWPayoutsData payoutsData = new MWPayoutsData();
		payoutsData.setReference(getMerchantReferenceCode());
		MWPayoutPayeeData payeeData = getMerchantWarriorPayeeDataFromOwner(paymentData.getKupci());
		MWPayoutTransactionData transactionData = getMerchantWarriorPayoutTransactionDataFromPaymentData(paymentData);
		MWPayoutData payoutData = new MWPayoutData(payeeData, transactionData);
		// Each refund is sent as a batch holding exactly one payout.
		payoutsData.setPayouts(Arrays.asList(payoutData));
		return payoutsData;
	}

	private MWPayoutPayeeData getMerchantWarriorPayeeDataFromOwner(Kupci owner) {
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		MWPayoutPayeeAddressData address = new MWPayoutPayeeAddressData();
		address.setStreet(owner.getNaslov());
		address.setCity(owner.getMesto());
		address.setState(owner.getState());
		address.setPostcode(owner.getPosta());
		// If the owner's country row is not found, the country is sent as null rather than
		// failing.
		address.setCountry(Objects.isNull(customerCountry) ? null : customerCountry.getOpis());
		MWPayoutPayeeContactData contact = new MWPayoutPayeeContactData();
		contact.setPhone(owner.getTelex());
		contact.setEmail(owner.getFirstEmail());
		MWPayoutPayeeData payee = new MWPayoutPayeeData();
		payee.setName(owner.getPriimekAndIme());
		payee.setAddress(address);
		payee.setContact(contact);
		return payee;
	}

	private MWPayoutTransactionData getMerchantWarriorPayoutTransactionDataFromPaymentData(PaymentData paymentData) {
		MWPayoutTransactionData payoutTransactionData = new MWPayoutTransactionData();
		// The ledger entry id serves as the per-payout reference.
		payoutTransactionData.setReference(paymentData.getIdSaldkont().toString());
		payoutTransactionData.setProduct("Refund");
		payoutTransactionData.setAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		// The account's bank field is sent as the BSB. Both fields stay unset if the account is
		// not found.
		RacuniKupcev racunKupca = utilsEJB.findEntity(RacuniKupcev.class, paymentData.getIdRacuna());
		if (Objects.nonNull(racunKupca)) {
			payoutTransactionData.setBsb(racunKupca.getBanka());
			payoutTransactionData.setAccNumber(racunKupca.getStRacuna());
		}
		return payoutTransactionData;
	}

	private Long createAndInsertPaymentRequestFromMWPayoutsData(MarinaProxy marinaProxy, MWPayoutsData payoutsData) {
		PaymentRequest paymentRequest = new PaymentRequest();
		// The stored request content is the payout batch serialized to JSON.
		paymentRequest.setContent(JsonUtils.getJsonStringFromObjectWithoutException(payoutsData));
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private void checkMerchantWarriorPayoutResponseDataAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, MWJsonResponseData<MWPayoutResponseData> responseData,
			PaymentData paymentData) throws IrmException {
		if (isSuccessfulOperationOnPayoutResponse(responseData)) {
			Long paymentResponseId = createAndInsertPaymentResponseFromMerchantWarriorPayoutResponse(marinaProxy, idPaymentRequest, responseData);
			paymentData.setPaymentResponseId(paymentResponseId);
		} else {
			String responseMessage = getResponseMessageFromMWPayoutResponseData(responseData);
			throw new IrmException(StringUtils.isNotBlank(responseMessage) ? responseMessage : marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	/**
	 * Success needs all three: a successful operation flag, a result object and a non-blank payout
	 * id.
	 */
	private boolean isSuccessfulOperationOnPayoutResponse(MWJsonResponseData<MWPayoutResponseData> responseData) {
		if (Objects.nonNull(responseData)) {
			MWPayoutResponseData payoutResponse = responseData.getResult();
			if (responseData.isSuccessfulOperation() && Objects.nonNull(payoutResponse) && StringUtils.isNotBlank(payoutResponse.getPayoutId())) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	private Long createAndInsertPaymentResponseFromMerchantWarriorPayoutResponse(MarinaProxy marinaProxy, Long idPaymentRequest, MWJsonResponseData<MWPayoutResponseData> responseData) {
		PaymentResponse paymentResponse = createPaymentResponseFromMerchantWarriorPayoutResponse(responseData);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromMerchantWarriorPayoutResponse(MWJsonResponseData<MWPayoutResponseData> responseData) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromMerchantWarriorPayoutResponseData(paymentResponse, responseData);
		return paymentResponse;
	}

	/**
	 * Called only after isSuccessfulOperationOnPayoutResponse, which guarantees getResult() is
	 * non-null.
	 */
	private void fillPaymentResponseFieldsFromMerchantWarriorPayoutResponseData(PaymentResponse paymentResponse, MWJsonResponseData<MWPayoutResponseData> responseData) {
		MWPayoutResponseData payoutResponse = responseData.getResult();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setContent(responseData.toJsonString());
		if (StringUtils.isNotBlank(payoutResponse.getPayoutId())) {
			paymentResponse.setTransactionId(payoutResponse.getPayoutId());
		}
		if (StringUtils.isNotBlank(payoutResponse.getReference())) {
			paymentResponse.setReferenceCode(payoutResponse.getReference());
		}
		// A reason from the first invalid payout summary detail takes precedence over the
		// top-level response code and message.
		Integer responseCode = getResponseCodeFromMWPayoutResponseData(responseData);
		String responseMessage = getResponseMessageFromMWPayoutResponseData(responseData);
		if (Objects.nonNull(responseCode)) {
			MWResponseData.MWResponseCode mwResponseCode = MWResponseData.MWResponseCode.fromCode(responseCode);
			// An approved payout is only queued, so it is recorded as pending
			if (mwResponseCode.isTransactionApproved()) {
				paymentResponse.setStatusCode(MWResponseData.MWResponseCode.TRANSACTION_PENDING.getCode().toString());
				paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromMWResponseCode(MWResponseData.MWResponseCode.TRANSACTION_PENDING).getCode());
				paymentResponse.setMessage("Transaction pending");
			} else {
				paymentResponse.setStatusCode(responseCode.toString());
				paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromMWResponseCode(MWResponseData.MWResponseCode.fromCode(responseCode)).getCode());
				paymentResponse.setMessage(responseMessage);
			}
		}
	}

	/**
	 * Precedence: the first invalid payout detail's reason code, then the top-level code; null
	 * only when there is no response at all.
	 */
	private Integer getResponseCodeFromMWPayoutResponseData(MWJsonResponseData<MWPayoutResponseData> responseData) {
		if (Objects.isNull(responseData)) {
			return null;
		}
		MWPayoutResponseData payoutResponse = responseData.getResult();
		if (Objects.nonNull(payoutResponse) && Objects.nonNull(payoutResponse.getFirstInvalidPayoutSummaryDetail())) {
			return payoutResponse.getFirstInvalidPayoutSummaryDetail().getReasonCode();
		} else {
			return responseData.getResponseCode();
		}
	}

	private String getResponseMessageFromMWPayoutResponseData(MWJsonResponseData<MWPayoutResponseData> responseData) {
		if (Objects.isNull(responseData)) {
			return null;
		}
		MWPayoutResponseData payoutResponse = responseData.getResult();
		if (Objects.nonNull(payoutResponse) && Objects.nonNull(payoutResponse.getFirstInvalidPayoutSummaryDetail())) {
			return payoutResponse.getFirstInvalidPayoutSummaryDetail().getReason();
		} else {
			return responseData.getResponseMessage();
		}
	}

	private void sendMerchantWarriorDirectApiRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWDirectApiData refundDirectApiData = getMerchantWarriorRefundDataFromPaymentData(paymentData);
		// A transaction that the gateway already reports as fully refunded or voided is skipped
		// silently: no refund is sent, nothing is recorded and paymentResponseId stays unset, so
		// callers must not assume a response id after this method.
		if (isMerchantWarriorTransactionAlreadyFullyRefundedOrVoided(marinaProxy, refundDirectApiData.getTransactionData().getTransactionID())) {
			return;
		}
		try {
			// As with payouts, the request row is written only after the gateway returns a
			// response.
			MWResponseData responseData = MerchantWarrior.DirectApi.refundCard(directApiUrl, authData, refundDirectApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, refundDirectApiData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private boolean isMerchantWarriorTransactionAlreadyFullyRefundedOrVoided(MarinaProxy marinaProxy, String transactionId) {
		// A blank original transaction id skips the query, and the refund is attempted anyway.
		if (StringUtils.isBlank(transactionId)) {
			return false;
		}
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		try {
			// The status query needs only the transaction id.
			MWResponseData queryData = MerchantWarrior.DirectApi.queryCard(directApiUrl, authData, new MWDirectApiData(new MWTransactionData(transactionId)));
			if (Objects.nonNull(queryData) && queryData.isFullyRefundedOrVoided()) {
				return true;
			}
			return false;
		} catch (MWException e) {
			// A failed status query counts as "not refunded", so a query outage never blocks the
			// refund; the refund call itself still decides the outcome.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * transactionAmount is the original approved amount, and refundAmount is the magnitude of this
	 * refund. For example, an original of 100.00 and a wholeAmount of -40.00 send 100.00 and
	 * 40.00.
	 */
	private MWDirectApiData getMerchantWarriorRefundDataFromPaymentData(PaymentData paymentData) {
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionID(refundData.getTransactionId());
		transactionData.setTransactionAmount(refundData.getOriginalAmount());
		transactionData.setRefundAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		transactionData.setTransactionCurrency(paymentData.getKupci().getValutaPlacila());
		return new MWDirectApiData(transactionData);
	}

	/**
	 * The lookup order is the original Money's payment response, then its payment link, otherwise
	 * null. The payment-link path has no txn id and is never treated as a terminal payment.
	 */
	private RefundData getRefundDataFromPaymentData(PaymentData paymentData) {
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, originalMoneyTransaction.getPaymentResponseId());
		if (Objects.nonNull(paymentResponse)) {
			return new RefundData(
					paymentResponse.getTransactionId(),
					paymentResponse.getTxnId(),
					paymentResponse.getRequestId(),
					paymentResponse.getReferenceCode(),
					paymentResponse.getApprovedAmount(),
					StringUtils.getBoolFromEngStr(paymentResponse.getTerminal()));
		}
		PaymentLink paymentLink = utilsEJB.findEntity(PaymentLink.class, originalMoneyTransaction.getIdPaymentLink());
		if (Objects.nonNull(paymentLink)) {
			return new RefundData(
					paymentLink.getTransactionId(),
					null,
					paymentLink.getRequestId(),
					paymentLink.getUniqueCode(),
					paymentLink.getAmount(),
					false);
		}
		return null;
	}

}
