package si.galsavo.mm.ejb.saldkont;
import com.stripe.exception.StripeException;
import com.stripe.model.PaymentIntent;
import com.stripe.model.terminal.Reader;
import com.stripe.param.PaymentIntentCreateParams;
import com.stripe.param.terminal.ReaderProcessPaymentIntentParams;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.cloudecr.data.CEAuthData;
import si.galsavo.cloudecr.data.CEErrorMessage;
import si.galsavo.cloudecr.data.CEResponse;
import si.galsavo.cloudecr.data.CETerminalStatusCheckRequest;
import si.galsavo.cloudecr.data.CETerminalStatusCheckResponse;
import si.galsavo.cloudecr.data.CETransactionConfirmRequest;
import si.galsavo.cloudecr.data.CETransactionConfirmResponse;
import si.galsavo.cloudecr.data.CETransactionIdentifier;
import si.galsavo.cloudecr.data.CETransactionRequest;
import si.galsavo.cloudecr.data.CETransactionResponse;
import si.galsavo.cloudecr.data.CETransactionType;
import si.galsavo.cloudecr.main.CloudEcr;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.monri.data.MonriPaymentRequest;
import si.galsavo.monri.data.MonriPaymentResponse;
import si.galsavo.monri.data.MonriTransactionRequest;
import si.galsavo.monri.data.MonriTransactionResponse;
import si.galsavo.monri.main.Monri;
import si.galsavo.payment.data.PaymentSystemException;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;

	private PaymentIntent sendStripeTerminalPaymentRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws IrmException {
		// The customer id must be stored on the owner before the params are built, because the
		// builder reads it back from there.
		String customerId = getOrCreateStripeCustomerIdFromOwner(marinaProxy, paymentData.getIdLastnika());
		paymentData.getKupci().setIdExternalPayment(customerId);
		try {
			PaymentIntentCreateParams paymentIntentParams = createStripePaymentIntentParamsFromPaymentDataForTerminal(paymentData);
			PaymentIntent paymentIntent = PaymentIntent.create(paymentIntentParams);
			getStripeReaderAndProcessPaymentIntent(workstation.getTerminalIdFromFirstDevice(), paymentIntent);
			return paymentIntent;
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private PaymentIntentCreateParams createStripePaymentIntentParamsFromPaymentDataForTerminal(PaymentData paymentData) {
		PaymentIntentCreateParams.Builder paramBuilder = PaymentIntentCreateParams.builder();
		paramBuilder.setAmount(NumberUtils.getLongAmountInCents(paymentData.getWholeAmount()));
		paramBuilder.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		paramBuilder.setCustomer(paymentData.getKupci().getIdExternalPayment());
		paramBuilder.addPaymentMethodType("card_present");
		// With automatic capture, the funds are captured as soon as the reader completes the
		// payment, with no separate capture call.
		paramBuilder.setCaptureMethod(PaymentIntentCreateParams.CaptureMethod.AUTOMATIC);
		return paramBuilder.build();
	}

	private void getStripeReaderAndProcessPaymentIntent(String terminalId, PaymentIntent paymentIntent) throws StripeException {
		Reader reader = Reader.retrieve(terminalId);
		ReaderProcessPaymentIntentParams intentParams =
				ReaderProcessPaymentIntentParams.builder()
						.setPaymentIntent(paymentIntent.getId())
						.build();
		// The reader only receives the intent id. The intent returned to the caller is the object
		// from create and is not refreshed after the reader processes it.
		reader.processPaymentIntent(intentParams);
	}

	private void makePaymentViaMonri(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeMonriPayment(marinaProxy, paymentData, workstation);
		// Priority is saved card token, then invoice, then terminal. When none applies, no request
		// is sent and no error is raised.
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendMonriPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			throw new CheckException("Direct debit payments are not yet supported via Monri");
		} else if(Objects.nonNull(workstation)) {
			sendCloudEcrTerminalPaymentRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}

	private void doChecksBeforeMonriPayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws CheckException {
		// The token or account check applies only when no terminal is configured. A terminal
		// payment needs neither.
		if(Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendMonriPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		MonriTransactionRequest transactionRequest = createMonriTransactionRequestFromPaymentData(marinaProxy, paymentData);
		try {
			MonriTransactionResponse response = Monri.createTransaction(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MONRI_API_URL),
					getMonriAuthData(marinaProxy), transactionRequest);
			checkMonriTransactionResponseAndSaveResponse(marinaProxy, response, paymentData);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MonriTransactionRequest createMonriTransactionRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		MonriTransactionRequest request = new MonriTransactionRequest();
		request.setPaymentRequest(createMonriPaymentRequestFromPaymentData(marinaProxy, paymentData));
		return request;
	}

	private MonriPaymentRequest createMonriPaymentRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		MonriPaymentRequest request = new MonriPaymentRequest();
		request.setTransactionType(MonriPaymentRequest.MonriTransactionType.PURCHASE.getCode());
		// The amount is in cents, so 12.34 is sent as 1234.
		request.setAmount(NumberUtils.getLongAmountInCents(paymentData.getWholeAmount()));
		request.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		// Each attempt gets a new random order number, so a retry is a new order at the provider.
		request.setOrderNumber(generateDefaultRandomUUID());
		request.setOrderInfo(paymentData.getDocumentNumber());
		request.setPanToken(paymentData.getCreditCardToken());
		// The stored card token is charged without the cardholder present, so the request is
		// flagged as moto.
		request.setMoto(true);
		request.setIp("127.0.0.1");
		fillMonriPaymentRequestDataFromOwner(request, paymentData.getIdLastnika());
		return request;
	}

	private void checkMonriTransactionResponseAndSaveResponse(MarinaProxy marinaProxy, MonriTransactionResponse transactionResponse, PaymentData paymentData) throws IrmException {
		handleMonriTransactionResponse(marinaProxy, transactionResponse);
		PaymentResponse paymentResponse = createPaymentResponseFromMonriPaymentResponse(transactionResponse.getPaymentResponse());
		// The raw reply is kept so the stored response holds the full provider content.
		paymentResponse.setContent(transactionResponse.getRawContent());
		insertPaymentResponse(marinaProxy, paymentResponse);
		// The caller gets the id of the stored response through paymentData.
		paymentData.setPaymentResponseId(paymentResponse.getId());
	}

	private void handleMonriTransactionResponse(MarinaProxy marinaProxy, MonriTransactionResponse transactionResponse) throws IrmException {
		// Provider errors take precedence over the payment response and are joined with ", " into
		// one message.
		if(Utils.isNotNullOrEmpty(transactionResponse.getErrors())) {
			throw new IrmException(transactionResponse.getErrors().stream().collect(Collectors.joining(", ")));
		}
		MonriPaymentResponse paymentResponse = transactionResponse.getPaymentResponse();
		if(Objects.isNull(paymentResponse)) {
			throw new IrmException("Transaction failed - empty payment response");
		} else if(!paymentResponse.isApproved()) {
			// An empty provider message falls back to the translated generic failure text.
			String errorMessage = StringUtils.isNotBlank(paymentResponse.getResponseMessage()) ? paymentResponse.getResponseMessage()
					: marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
			throw new IrmException(errorMessage);
		}
	}

	private void sendCloudEcrTerminalPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws IrmException {
		Device terminal = workstation.getFirstDevice();
		checkCloudEcrTerminalStatus(marinaProxy, terminal);
		try {
			CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(getCloudEcrApiUrl(), getCloudEcrAuthData(terminal), getCloudEcrPaymentTransactionRequest(terminal, paymentData));
			checkCloudEcrTransactionAndSaveResponse(marinaProxy, terminal, paymentData, response);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private String getCloudEcrApiUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLOUD_ECR_API_URL);
	}

	private CEAuthData getCloudEcrAuthData(Device device) {
		CEAuthData authData = new CEAuthData();
		authData.setApiKey(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLOUD_ECR_API_KEY));
		authData.setSlaveDeviceId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLOUD_ECR_SLAVE_ID));
		// The master id comes from each device's code. The API key and slave id are marina-wide
		// settings.
		authData.setConnectMasterId(device.getDeviceCode());
		return authData;
	}

	private void checkCloudEcrTerminalStatus(MarinaProxy marinaProxy, Device terminal) throws IrmException {
		try {
			CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(getCloudEcrApiUrl(), getCloudEcrAuthData(terminal), getCloudEcrTerminalStatusCheckRequest(terminal));
			if(response instanceof CEErrorMessage) {
				CEErrorMessage errorMessage = (CEErrorMessage) response;
				// A terminal still waiting to confirm an earlier transaction is confirmed here,
				// and the payment then goes ahead. An error response is never a status response,
				// so the idle check below is skipped in that case.
				if(errorMessage.getCEEventType().isWaitingConfirmCommand()) {
					Logger.log("Terminal is waiting for confirm command. Sending confirmation...");
					confirmCloudEcrTransaction(terminal, errorMessage.toConfirmRequest());
				} else {
					throw new IrmException(errorMessage.getMessage());
				}
			}
			if(response instanceof CETerminalStatusCheckResponse) {
				CETerminalStatusCheckResponse checkResponse = (CETerminalStatusCheckResponse) response;
				if(!checkResponse.isIdleAndReadyForNewTransaction()) {
					throw new IrmException("Terminal is not ready for new transaction! Status code: " + checkResponse.getTerminalStatus());
				}
			}
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private CETerminalStatusCheckRequest getCloudEcrTerminalStatusCheckRequest(Device terminal) {
		CETerminalStatusCheckRequest request = new CETerminalStatusCheckRequest();
		request.setTerminalName(terminal.getTerminalId());
		request.setIdentifier(CETransactionIdentifier.TERMINAL_STATUS_CHECK.getCode());
		request.setTimeout(10);
		return request;
	}

	private void confirmCloudEcrTransaction(Device terminal, CETransactionConfirmRequest request) throws IrmException {
		try {
			CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(getCloudEcrApiUrl(), getCloudEcrAuthData(terminal), request);
			if(response instanceof CEErrorMessage) {
				throw new IrmException(((CEErrorMessage) response).getMessage());
			}
			// Any reply other than a confirm response counts as a failed confirmation.
			if(!(response instanceof CETransactionConfirmResponse)) {
				throw new IrmException("Transaction confirmation error ocurred for invoice number: " + request.getInvoiceNumber());
			}
			Logger.log("CloudEcr transaction succesfully confirmed for invoice number: " + request.getInvoiceNumber());
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private CETransactionRequest getCloudEcrPaymentTransactionRequest(Device device, PaymentData paymentData) {
		CETransactionRequest transactionRequest = new CETransactionRequest();
		transactionRequest.setTerminalName(device.getTerminalId());
		transactionRequest.setTransactionType(CETransactionType.SALE.getCode());
		// CloudEcr takes the whole amount as is, unlike Monri and Stripe, which receive cents.
		transactionRequest.setTransactionAmount1(paymentData.getWholeAmount());
		return transactionRequest;
	}

	private void checkCloudEcrTransactionAndSaveResponse(MarinaProxy marinaProxy, Device terminal, PaymentData paymentData, CEResponse response) throws IrmException {
		if(response instanceof CEErrorMessage) {
			throw new IrmException(((CEErrorMessage) response).getMessage());
		}
		// Any reply other than a transaction response is treated as an unsuccessful transaction.
		if(!(response instanceof CETransactionResponse)) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
		CETransactionResponse transactionResponse = (CETransactionResponse) response;
		if(!transactionResponse.isApprovedTransaction()) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
		// The confirmation is only scheduled, to run 30 seconds later. The response is saved right
		// away, so a failed confirmation does not undo the recorded payment.
		confirmCloudEcrTransactionResponseWithDelay(terminal, transactionResponse);
		saveCloudEcrTransactionResponse(marinaProxy, paymentData, transactionResponse);
	}

	private void confirmCloudEcrTransactionResponseWithDelay(Device terminal, CETransactionResponse transactionResponse) {
		// This runs after the caller has returned, so errors can only be logged. A terminal left
		// waiting for confirmation is handled by the status check before the next payment.
		Utils.executeRunnableAfterDelay(() -> {
			try {
				Logger.log("Confirming transaction response after delay...");
				confirmCloudEcrTransaction(terminal, transactionResponse.toConfirmRequest());
			} catch (IrmException e) {
				Logger.log(e);
			}
		}, 30L, TimeUnit.SECONDS);
	}

	private void saveCloudEcrTransactionResponse(MarinaProxy marinaProxy, PaymentData paymentData, CETransactionResponse transactionResponse) {
		PaymentResponse paymentResponse = createPaymentResponseFromCloudEcrTransactionResponse(transactionResponse);
		insertPaymentResponse(marinaProxy, paymentResponse);
		paymentData.setPaymentResponseId(paymentResponse.getId());
	}

	private PaymentResponse createPaymentResponseFromCloudEcrTransactionResponse(CETransactionResponse transactionResponse) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromCloudEcrTransactionResponse(paymentResponse, transactionResponse);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromCloudEcrTransactionResponse(PaymentResponse paymentResponse, CETransactionResponse transactionResponse) {
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setTerminal(YesNoKey.YES.engVal());
		// Each field is copied only when present, so missing values leave the entity's defaults.
		if(Objects.nonNull(transactionResponse.getInvoiceNumber())) {
			paymentResponse.setTransactionId(transactionResponse.getInvoiceNumber().toString());
		}
		if(Objects.nonNull(transactionResponse.getTransactionStatus())) {
			paymentResponse.setStatusCode(transactionResponse.getTransactionStatus().toString());
			// Internal status is set only when the terminal reported a transaction status.
			paymentResponse.setInternalStatus(transactionResponse.isApprovedTransaction()
					? PaymentResponse.InternalStatus.SUCCESS.getCode()
					: PaymentResponse.InternalStatus.FAILED.getCode());
		}
		if(StringUtils.isNotBlank(transactionResponse.getAuthorizationMessage())) {
			paymentResponse.setMessage(transactionResponse.getAuthorizationMessage());
		}
		if(Objects.nonNull(transactionResponse.getTransactionAmount1())) {
			paymentResponse.setApprovedAmount(transactionResponse.getTransactionAmount1());
		}
		if(StringUtils.isNotBlank(transactionResponse.getRawContent())) {
			paymentResponse.setContent(transactionResponse.getRawContent());
		}
	}

	@Override
	public void refundPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Without an original money record or a card there is nothing to reverse.
		if(Objects.isNull(paymentData.getIdMoneyOrg()) && StringUtils.isBlank(paymentData.getIdCards())) {
			return;
		}
		if(!paymentData.isUsePaymentSystem()) {
			return;
		}
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		// A missing card means no standalone refund.
		boolean standaloneRefund = Objects.nonNull(nncard) && nncard.canBeUsedAsStandaloneRefund();
		Money money = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		// Skip the refund when the original money record exists but was never processed on a
		// payment system, unless the card allows a standalone refund. A missing money record does
		// not stop the refund.
		if(Objects.nonNull(money) && !money.wasPaymentOnPaymentSystemPeformed() && !standaloneRefund) {
			return;
		}
		// Use the card's payment system when a card is found, otherwise the default one.
		String paymentSystemCode = Objects.nonNull(nncard) ? nncard.getUsePaymentSystem() : settingsEJB.getDefaultPaymentSystem(false);
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(paymentSystemCode);
		// The void check runs before the provider dispatch, so any payment system gets a void
		// instead of a refund when the reversal type asks for it or the issuer window matches.
		if(shouldVoidBeExecuted(marinaProxy, paymentData, nncard)) {
			voidPayment(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.FREEWAY) {
			refundPaymentViaFreeway(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.MERCHANT_WARRIOR) {
			refundPaymentViaMerchantWarrior(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.SQUARE) {
			refundPaymentViaSquare(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.VISTA_MONEY) {
			refundPaymentViaVistaMoney(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.APCOPAY) {
			refundPaymentViaApcopay(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.NETWORK_INTERNATIONAL) {
			voidOrRefundPaymentViaNetworkInternational(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.NEXI) {
			refundPaymentViaNexi(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.STRIPE) {
			refundPaymentViaStripe(marinaProxy, paymentData);
		} else if(paymentSystem == NnpaymentSystem.PaymentSystem.MONRI) {
			refundPaymentViaMonri(marinaProxy, paymentData);
		}
		// This is reached after every branch, including a payment system that matches none of
		// them. It is not reached on the early returns above.
		ownerCreditCardEJB.deactivateTemporaryOwnerCreditCardOrSetItAsPersistent(marinaProxy, paymentData);
	}

	private boolean shouldVoidBeExecuted(MarinaProxy marinaProxy, PaymentData paymentData, Nncard nncard) throws IrmException {
		if(Objects.nonNull(paymentData.getPaymentSystemReversalType()) && paymentData.getPaymentSystemReversalType().isVoid()) {
			return true;
		} else if(Objects.nonNull(nncard) && StringUtils.isNotBlank(nncard.getCardIssuer()) && Objects.nonNull(paymentData.getIdSaldkontOrg())) {
			NncardIssuer cardIssuer = utilsEJB.findEntity(NncardIssuer.class, nncard.getCardIssuer());
			if(Objects.nonNull(cardIssuer) && Objects.nonNull(cardIssuer.getVoidDuration())) {
				Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
				if(Objects.nonNull(originalTransaction) && Objects.nonNull(originalTransaction.getDatumKreiranja())) {
					// The void window runs from the original transaction's creation time for the
					// issuer's void duration in hours, compared with the database clock. Created
					// at 10:00 with a duration of 24, a void is possible until 10:00 the next day.
					// Inside the window, only a full reversal voids. Both amounts are compared as
					// absolute values, so a refund of -150 against 150 voids, while 100 against
					// 150 falls through to a refund.
					if(DateUtils.convertDateToLocalDateTime(originalTransaction.getDatumKreiranja()).plusHours(cardIssuer.getVoidDuration().intValue()).isAfter(utilsEJB.getCurrentDBLocalDateTime())) {
						return CommonUtils.isEqualToWithPrecision(NumberUtils.absoluteValue(originalTransaction.getZaPlacilo()),
								NumberUtils.absoluteValue(paymentData.getWholeAmount()));
					}
				}
			}
		}
		return false;
	}

	private void refundPaymentViaFreeway(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String existingCreditCardStringToken = ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(paymentData.getIdKupciCc());
		// A saved card token allows a web refund. Otherwise the refund goes through the POS
		// terminal.
		if(StringUtils.isNotBlank(existingCreditCardStringToken)) {
			refundPaymentViaFreewayWeb(marinaProxy, paymentData, existingCreditCardStringToken);
		} else {
			refundPaymentViaFreewayPOS(marinaProxy, paymentData);
		}
	}

}
