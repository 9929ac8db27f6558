package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.merchantwarrior.data.request.MWCustomData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.square.data.SquareAmountMoney;
import si.galsavo.square.data.SquareCard;
import si.galsavo.square.data.SquareCardRequest;
import si.galsavo.square.data.SquareCardResponse;
import si.galsavo.square.data.SquareCheckout;
import si.galsavo.square.data.SquareCheckoutRequest;
import si.galsavo.square.data.SquareCheckoutResponse;
import si.galsavo.square.data.SquareCustomer;
import si.galsavo.square.data.SquareCustomerResponse;
import si.galsavo.square.data.SquareDeviceOptions;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquarePayment;
import si.galsavo.square.data.SquarePaymentRequest;
import si.galsavo.square.data.SquarePaymentResponse;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.data.SquareTipSettings;
import si.galsavo.square.main.Square;
import si.galsavo.square.main.SquareUtils;

/**
 * Stateless bean that sends payments to Merchant Warrior and Square and records each request and
 * response as PaymentRequest and PaymentResponse rows.
 */
@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;

	private MWCustomData getMerchantWarriorCustomDataForReferenceCode() {
		MWCustomData customData = new MWCustomData();
		// Custom1 carries the merchant reference code. It is read back from the response into the
		// reference code.
		customData.setCustom1(getMerchantReferenceCode());
		return customData;
	}

	/**
	 * Throws before anything is stored when the transaction is neither approved nor pending.
	 * Otherwise the response row is stored and its id is put on the payment data.
	 */
	private void checkMerchantWarriorResponseDataSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, MWResponseData responseData,
			PaymentData paymentData) throws IrmException {
		handleMerchantWarriorResponseData(marinaProxy, responseData);

		Long paymentResponseId = createAndInsertPaymentResponseFromMerchantWarriorResponse(marinaProxy, idPaymentRequest, responseData);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleMerchantWarriorResponseData(MarinaProxy marinaProxy, MWResponseData responseData) throws IrmException {
		// Both approved and pending transactions pass. Everything else fails, with the gateway's
		// own message when it has one.
		if (!responseData.isTransactionApprovedOrPending()) {
			throw new IrmException(StringUtils.isNotBlank(responseData.getResponseMessage()) ? responseData.getResponseMessage()
					: marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	@Override
	public Long createAndInsertPaymentResponseFromMerchantWarriorResponse(MarinaProxy marinaProxy, MWResponseData responseData) {
		return createAndInsertPaymentResponseFromMerchantWarriorResponse(marinaProxy, null, responseData);
	}

	private Long createAndInsertPaymentResponseFromMerchantWarriorResponse(MarinaProxy marinaProxy, Long idPaymentRequest, MWResponseData responseData) {
		PaymentResponse paymentResponse = createPaymentResponseFromMerchantWarriorResponse(responseData);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		// The public overload passes a null request id. The terminal value is copied only when a
		// request row is actually found.
		PaymentRequest paymentRequest = utilsEJB.findEntity(PaymentRequest.class, idPaymentRequest);
		if (Objects.nonNull(paymentRequest)) {
			paymentResponse.setTerminal(paymentRequest.getTerminal());
		}
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromMerchantWarriorResponse(MWResponseData responseData) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromMerchantWarriorResponseData(paymentResponse, responseData);
		return paymentResponse;
	}

	/**
	 * Fields stay unset when the gateway value is blank or null, so a partial response still
	 * produces a row.
	 */
	private void fillPaymentResponseFieldsFromMerchantWarriorResponseData(PaymentResponse paymentResponse, MWResponseData responseData) {
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (StringUtils.isNotBlank(responseData.getTransactionID())) {
			paymentResponse.setTransactionId(responseData.getTransactionID());
		}
		if (Objects.nonNull(responseData.getResponseCode())) {
			paymentResponse.setStatusCode(responseData.getResponseCode().getCode().toString());
			// Approved maps to SUCCESS and pending maps to PENDING. Every other code maps to
			// FAILED.
			paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromMWResponseCode(responseData.getResponseCode()).getCode());
		}
		// No response code, only a transaction status
		if (StringUtils.isNotBlank(responseData.getStatus()) && Objects.isNull(responseData.getResponseCode())) {
			if (responseData.isTransactionStatusApproved()) {
				paymentResponse.setStatusCode(MWResponseData.MWResponseCode.TRANSACTION_APPROVED.getCode().toString());
				paymentResponse.setInternalStatus(PaymentResponse.InternalStatus.SUCCESS.getCode());
			} else {
				paymentResponse.setStatusCode(MWResponseData.MWResponseCode.UNKNOWN.getCode().toString());
				paymentResponse.setInternalStatus(PaymentResponse.InternalStatus.FAILED.getCode());
			}
		}
		if (StringUtils.isNotBlank(responseData.getResponseMessageOrMessageIfResponseMessageIsBlank())) {
			paymentResponse.setMessage(responseData.getResponseMessageOrMessageIfResponseMessageIsBlank());
		}
		if (StringUtils.isNotBlank(responseData.getCustom1())) {
			paymentResponse.setReferenceCode(responseData.getCustom1());
		}
		if (Objects.nonNull(responseData.getTransactionAmount())) {
			paymentResponse.setApprovedAmount(responseData.getTransactionAmount());
		}
		if (StringUtils.isNotBlank(responseData.getReceiptNo())) {
			paymentResponse.setReceiptText(responseData.getReceiptNo());
		}
		if (StringUtils.isNotBlank(responseData.getChannelType())) {
			paymentResponse.setDigitalWallet(responseData.getChannelType());
		}
		if (StringUtils.isNotBlank(responseData.getRawContent())) {
			paymentResponse.setContent(responseData.getRawContent());
		}
	}

	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromMWResponseCode(MWResponseData.MWResponseCode mwResponseCode) {
		if (mwResponseCode.isTransactionApproved()) {
			return PaymentResponse.InternalStatus.SUCCESS;
		} else if (mwResponseCode.isTransactionPending()) {
			return PaymentResponse.InternalStatus.PENDING;
		} else {
			return PaymentResponse.InternalStatus.FAILED;
		}
	}

	/**
	 * Runs only when the surcharge setting is on.
	 */
	private void performAdditionalActionsAfterMerchantWarriorCreditCardTokenPayment(MarinaProxy marinaProxy, MWResponseData responseData,
			PaymentData paymentData) throws IrmException {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM)) {
			Money money = utilsEJB.findEntity(Money.class, paymentData.getIdMoney());
			// The surcharge is the part of the charged amount above the stored money amount:
			// stored 100.00 and charged 102.50 adds 2.50 as commission. Equal or smaller amounts,
			// or a missing money row, change nothing.
			if (Objects.nonNull(money) && NumberUtils.isBiggerThan(responseData.getTransactionAmount(), money.getZnesek())) {
				BigDecimal commissionAmount = NumberUtils.subtract(responseData.getTransactionAmount(), money.getZnesek());
				moneyEJB.increaseMoneyValueByCommissionAmount(marinaProxy, money.getIdMoney(), commissionAmount);
			}
		}
	}

	/**
	 * Checks run before any request is sent, so a failed check reaches neither Square nor the
	 * database.
	 */
	private void makePaymentViaSquare(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeSquarePayment(marinaProxy, paymentData, workstation);

		// A card token always means a direct card payment. Without one, an invoice id is rejected,
		// and otherwise a terminal checkout is started.
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendSquarePaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else {
			if (Objects.nonNull(paymentData.getIdRacuna())) {
				throw new CheckException("Direct debit payments are not yet supported via Square");
			} else {
				if(Objects.nonNull(workstation)) {
					sendSquareTerminalCheckoutRequestAndSaveResponse(marinaProxy, paymentData, workstation);
				}
				
			}
		}
	}

	/**
	 * The owner is always checked and set, whatever the payment path.
	 */
	private void doChecksBeforeSquarePayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws CheckException {
		// The token or account check is needed only when there is no workstation or its first
		// device has no device ID. With a terminal, the card is presented on the device.
		if(Objects.isNull(workstation) || StringUtils.isBlank(workstation.getDeviceIdFromFirstDevice())) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}		
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	/**
	 * The request is built and the common Square values are set before sending.
	 */
	private void sendSquarePaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		SquarePaymentRequest paymentRequest = getSquarePaymentRequestFromPaymentData(marinaProxy, paymentData);
		setCommonValuesToSquareRequestData(paymentRequest);

		try {
			SquarePaymentResponse response = Square.createPayment(paymentRequest);
			// The request row is written only after Square has answered, so a SquareException
			// leaves no stored request and no response.
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, paymentRequest);
			checkSquarePaymentResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			// Only the message of the Square exception is kept in the IrmException.
			throw new IrmException(e.getMessage());
		}
	}

	private SquarePaymentRequest getSquarePaymentRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		SquarePaymentRequest squarePaymentRequest = new SquarePaymentRequest();
		squarePaymentRequest.setCustomerId(Objects.nonNull(owner) ? owner.getIdExternal() : null);
		squarePaymentRequest.setSourceId(paymentData.getCreditCardToken());
		squarePaymentRequest.setAmountMoney(getSquarePaymentAmountMoneyFromPaymentData(paymentData));
		return squarePaymentRequest;
	}

	private SquareAmountMoney getSquarePaymentAmountMoneyFromPaymentData(PaymentData paymentData) {
		Integer amount = SquareUtils.convertAmountToSquareAmount(paymentData.getWholeAmount());
		// A blank payment currency falls back to the home currency.
		String currency = StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency()
				: settingsEJB.getHomeCurrency(false);
		return new SquareAmountMoney(amount, currency);
	}

	/**
	 * Throws before storing when the payment is not completed. Otherwise the response id is put on
	 * the payment data.
	 */
	private void checkSquarePaymentResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquarePaymentResponse response,
			PaymentData paymentData) throws IrmException {
		handleSquarePaymentResponse(marinaProxy, response);

		Long paymentResponseId = createAndInsertPaymentResponseFromSquarePaymentResponse(marinaProxy, idPaymentRequest, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleSquarePaymentResponse(MarinaProxy marinaProxy, SquarePaymentResponse response) throws IrmException {
		if (!(Objects.isNull(response) || Objects.isNull(response.getPayment()))) {
			// A card payment, by contrast, must already be completed. A missing response or
			// payment, or any other status, is a failure.
			if (response.getPayment().getTransactionStatus().isCompleted()) {
				return;
			}
		}
		throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
	}

	public Long createAndInsertPaymentResponseFromSquarePaymentResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquarePaymentResponse response) {
		PaymentResponse paymentResponse = createPaymentResponseFromSquarePaymentResponse(response);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromSquarePaymentResponse(SquarePaymentResponse response) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromSquarePaymentResponse(paymentResponse, response);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromSquarePaymentResponse(PaymentResponse paymentResponse, SquarePaymentResponse response) {
		SquarePayment squarePayment = response.getPayment();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (StringUtils.isNotBlank(squarePayment.getId())) {
			paymentResponse.setTransactionId(squarePayment.getId());
		}
		if (StringUtils.isNotBlank(squarePayment.getStatus())) {
			paymentResponse.setStatusCode(squarePayment.getStatus());
			paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromSquareTransactionStatus(squarePayment.getTransactionStatus()).getCode());
			paymentResponse.setMessage(new StringBuilder("Transaction ").append(squarePayment.getStatus()).toString());
		}
		if (Objects.nonNull(squarePayment.getAmountMoney())) {
			// Square amounts are integers in the smallest currency unit: 12345 becomes 123.45,
			// rounded to two decimal places.
			BigDecimal amount = CommonUtils.divide(NumberUtils.getBigDecimalFromInteger(squarePayment.getAmountMoney().getAmount()), Const.ONE_HUNDRED);
			paymentResponse.setApprovedAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, amount));
		}
		if (StringUtils.isNotBlank(response.getRawContent())) {
			paymentResponse.setContent(response.getRawContent());
		}
	}

	/**
	 * Returns null when the owner does not exist, and the existing external id when one is set.
	 * Only otherwise is a Square customer created.
	 */
	@Override
	public String getOrCreateSquareCustomerIdFromOwner(MarinaProxy marinaProxy, Long idLastnika) throws IrmException {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.isNull(owner)) {
			return null;
		}
		if (StringUtils.isNotBlank(owner.getIdExternal())) {
			return owner.getIdExternal();
		}
		// The new id is stored on the owner so later calls reuse it instead of creating another
		// customer. If the response has no customer, null is stored and returned, and the next
		// call tries again.
		String newCustomerId = createSquareCustomerFromOwner(owner);
		owner.setIdExternal(newCustomerId);
		utilsEJB.updateEntity(marinaProxy, owner);
		return newCustomerId;
	}

	private String createSquareCustomerFromOwner(Kupci owner) throws IrmException {
		SquareCustomer customerRequest = getSquareCustomerFromOwner(owner);
		setCommonValuesToSquareRequestData(customerRequest);
		try {
			SquareCustomerResponse response = Square.createCustomer(customerRequest);
			return Objects.nonNull(response.getCustomer()) ? response.getCustomer().getId() : null;
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private SquareCustomer getSquareCustomerFromOwner(Kupci owner) {
		SquareCustomer customerRequest = new SquareCustomer();
		customerRequest.setGivenName(owner.getIme());
		customerRequest.setFamilyName(owner.getPriimek());
		customerRequest.setEmailAddress(owner.getFirstEmail());
		customerRequest.setReferenceId(owner.getId_2().toString());
		return customerRequest;
	}

	/**
	 * Turns a card nonce into a stored card for the given customer. Square errors surface as
	 * IrmException.
	 */
	@Override
	public SquareCard createSquareCardFromCustomerIdAndCardNonce(MarinaProxy marinaProxy, String customerId, String cardNonce) throws IrmException {
		SquareCardRequest cardRequest = new SquareCardRequest(cardNonce);
		setCommonValuesToSquareRequestData(cardRequest);

		SquareCard squareCard = new SquareCard();
		squareCard.setCustomerId(customerId);
		cardRequest.setCard(squareCard);

		try {
			SquareCardResponse response = Square.createCard(cardRequest);
			return response.getCard();
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * The request row is written after Square answers, then the response is checked and stored.
	 */
	private void sendSquareTerminalCheckoutRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData,
			Workstation workstation) throws IrmException {
		SquareCheckout squareCheckout = getSquareCheckoutDataFromPaymentData(paymentData);
		// Only the first device of the workstation is used. Without a device, no device options
		// are sent.
		squareCheckout.setDeviceOptions(getSquareDeviceOptions(workstation.getFirstDevice()));
		SquareCheckoutRequest checkoutRequest = new SquareCheckoutRequest(squareCheckout);
		setCommonValuesToSquareRequestData(checkoutRequest);

		try {
			SquareCheckoutResponse response = Square.createTerminalCheckout(checkoutRequest);
			// This flag is what later marks the stored response as a terminal response with YES.
			response.setTerminalResponse(true);
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, checkoutRequest);
			checkSquareCheckoutResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private SquareCheckout getSquareCheckoutDataFromPaymentData(PaymentData paymentData) {
		SquareCheckout squareCheckout = new SquareCheckout();
		Integer amount = SquareUtils.convertAmountToSquareAmount(paymentData.getWholeAmount());
		String currency = StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency()
				: settingsEJB.getHomeCurrency(false);
		squareCheckout.setAmountMoney(new SquareAmountMoney(amount, currency));

		// The saldkont id travels as the checkout reference and comes back as the response
		// reference code.
		squareCheckout.setReferenceId(Objects.nonNull(paymentData.getIdSaldkont()) ? paymentData.getIdSaldkont().toString() : null);
		return squareCheckout;
	}

	private SquareDeviceOptions getSquareDeviceOptions(Device device) {
		if (Objects.isNull(device)) {
			return null;
		}
		SquareDeviceOptions deviceOptions = new SquareDeviceOptions(device.getDeviceId());
		// Tipping is switched on only when the device tip flag reads as an English true value.
		if (StringUtils.getBoolFromEngStr(device.getTip())) {
			SquareTipSettings tipSettings = new SquareTipSettings();
			tipSettings.setAllowTipping(true);
			tipSettings.setCustomTipField(true);
			tipSettings.setSmartTipping(true);
			deviceOptions.setTipSettings(tipSettings);
		}
		return deviceOptions;
	}

	/**
	 * Stores only the raw request content. The id comes from the insert.
	 */
	private Long createAndInsertPaymentRequestFromSquareRequest(MarinaProxy marinaProxy, SquareRequest squareRequest) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(squareRequest.getRawContent());
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	/**
	 * Throws before storing when the checkout is not pending.
	 */
	private void checkSquareCheckoutResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquareCheckoutResponse response,
			PaymentData paymentData) throws IrmException {
		handleSquareCheckoutResponse(marinaProxy, response);

		Long paymentResponseId = createAndInsertPaymentResponseFromSquareCheckoutResponse(marinaProxy, idPaymentRequest, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleSquareCheckoutResponse(MarinaProxy marinaProxy, SquareCheckoutResponse response) throws IrmException {
		if (!(Objects.isNull(response) || Objects.isNull(response.getCheckout()))) {
			// A newly created terminal checkout is accepted only while pending. Any other status,
			// or a missing response or checkout, raises the generic failure.
			if (response.getCheckout().getTransactionStatus().isPending()) {
				return;
			}
		}
		throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
	}

	public Long createAndInsertPaymentResponseFromSquareCheckoutResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquareCheckoutResponse response) {
		PaymentResponse paymentResponse = createPaymentResponseFromSquareCheckoutResponse(response);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromSquareCheckoutResponse(SquareCheckoutResponse response) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromSquareCheckoutResponse(paymentResponse, response);
		return paymentResponse;
	}

	/**
	 * The same blank and null guards apply here as for the payment response.
	 */
	private void fillPaymentResponseFieldsFromSquareCheckoutResponse(PaymentResponse paymentResponse, SquareCheckoutResponse response) {
		SquareCheckout squareCheckout = response.getCheckout();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (StringUtils.isNotBlank(squareCheckout.getId())) {
			// The checkout id goes into the response id. The transaction id comes from the first
			// payment attached to the checkout, and is left unset while there is none.
			paymentResponse.setResponseId(squareCheckout.getId());
		}
		String transactionId = squareCheckout.getFirstPaymentId();
		if (StringUtils.isNotBlank(transactionId)) {
			paymentResponse.setTransactionId(transactionId);
		}
		if (StringUtils.isNotBlank(squareCheckout.getStatus())) {
			paymentResponse.setStatusCode(squareCheckout.getStatus());
			paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromSquareTransactionStatus(squareCheckout.getTransactionStatus()).getCode());
			paymentResponse.setMessage(new StringBuilder("Transaction ").append(squareCheckout.getStatus()).toString());
		}
		if (StringUtils.isNotBlank(squareCheckout.getReferenceId())) {
			paymentResponse.setReferenceCode(squareCheckout.getReferenceId());
		}

		if (Objects.nonNull(squareCheckout.getAmountMoney())) {
			BigDecimal amount = CommonUtils.divide(NumberUtils.getBigDecimalFromInteger(squareCheckout.getAmountMoney().getAmount()), Const.ONE_HUNDRED);
			paymentResponse.setApprovedAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, amount));
		}

		if (StringUtils.isNotBlank(response.getRawContent())) {
			paymentResponse.setContent(response.getRawContent());
		}
		if (Utils.getPrimitiveFromBoolean(response.getTerminalResponse())) {
			paymentResponse.setTerminal(YesNoKey.YES.engVal());
		}
	}
}
