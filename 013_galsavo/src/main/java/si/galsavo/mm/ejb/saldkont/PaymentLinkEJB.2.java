package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.freedompay.fcc.data.POSRequest.TokenType;
import si.galsavo.freedompay.freeway.data.FreewayCredentialData;
import si.galsavo.freedompay.hpp.checkoutservice.AddressData;
import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTokenTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateVerificationTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.ObjectFactory;
import si.galsavo.freedompay.utils.FreedompayUtils;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nndrzave.CountryType;
import si.galsavo.mm.entities.NnpaymentSystem.PaymentSystem;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentLink.RequestType;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB private PaymentTypeEJBLocal paymentTypeEJB;

	private PaymentLink createPaymentLinkForWorkOrderFromMerchantWarrior(MarinaProxy marinaProxy, MDeNa workOrder, boolean capture) throws IrmException {
		// The capture flag chooses between a plain authorisation and authorisation with capture.
		PaymentSystemOperation paymentSystemOperation = capture 
				?  PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION 
				: PaymentSystemOperation.AUTHORIZE_CREDIT_CARD_TRANSACTION;
		PaymentData paymentData = getPaymentDataForPaymentLinkFromWorkOrder(marinaProxy, paymentSystemOperation, workOrder);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, paymentData);
	}

	/**
	 * Builds payment data for a work order's advance payment. The whole amount already includes
	 * the location's default card commission, and a fresh UUID is generated on every call.
	 */
	private PaymentData getPaymentDataForPaymentLinkFromWorkOrder(MarinaProxy marinaProxy,
			PaymentSystemOperation paymentSystemOperation, MDeNa workOrder) {
		BigDecimal creditCardCommissionPercentage = paymentTypeEJB.getDefaultCreditCardCommissionPercentage(workOrder.getNnlocationId());
		// The card commission is charged on top of the work order's advance amount. For example,
		// an advance of 200 at 3 percent gives a commission of 200 × 0.03 = 6, so 206 is to be
		// paid.
		BigDecimal commissionAmount = NumberUtils.multiply(workOrder.getZnesekAvans(), CommonUtils.divide(creditCardCommissionPercentage, Const.ONE_HUNDRED));
		BigDecimal amountToBePaid = NumberUtils.sum(workOrder.getZnesekAvans(), commissionAmount);
		PaymentData paymentData = new PaymentData();
		paymentData.setPaymentSystemOperation(paymentSystemOperation);
		paymentData.setUuid(generateDefaultRandomUUID());
		paymentData.setIdRezervac(workOrder.getIdRezervac());
		paymentData.setIdDn(workOrder.getIdDn());
		paymentData.setIdLastnika(workOrder.getIdLastnika());
		paymentData.setIdPlovila(workOrder.getIdPlovila());
		paymentData.setDocumentNumber(workOrder.getStevilka());
		paymentData.setWholeAmount(amountToBePaid);
		paymentData.setCommissionAmount(commissionAmount);
		paymentData.setCommissionPercentage(creditCardCommissionPercentage);
		paymentData.setIdKupciCc(workOrder.getIdKupciCc());
		paymentData.setInternalCall(isInternalCall(marinaProxy));
		return paymentData;
	}

	/**
	 * A marina master call counts as internal only when a user is set on the proxy. Any other call
	 * counts as internal only when a customer is set.
	 */
	private boolean isInternalCall(MarinaProxy marinaProxy) {
		if (marinaProxy.isMarinaMaster()) {
			return Objects.nonNull(marinaProxy.getNuser());
		}
		return Objects.nonNull(marinaProxy.getKupci());
	}

	private PaymentLink createPaymentLinkForWorkOrderFromVistaMoney(MarinaProxy marinaProxy, MDeNa workOrder) throws IrmException {
		// Work order links for Vista Money always authorise and capture. They are stored straight
		// from the payment data.
		PaymentData paymentData = getPaymentDataForPaymentLinkFromWorkOrder(
				marinaProxy, PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION, workOrder);
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}

	@Override
	public PaymentLink createPaymentLinkForCreditCardToken(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		// A link is made only when a payment system is configured and the data names either an
		// owner or a questionnaire answer master. If either is missing, or the configured system
		// is not one of the four handled here, null is returned.
		if (defaultPaymentSystem != PaymentSystem.UNKNOWN && (!Objects.isNull(paymentData.getIdLastnika()) || !Objects.isNull(paymentData.getIdQuestionnaireAnswerMaster()))) {
			if (defaultPaymentSystem == PaymentSystem.FREEWAY) {
				return createPaymentLinkForCreditCardTokenFromFreeway(marinaProxy, paymentData);
			} else if (defaultPaymentSystem == PaymentSystem.VISTA_MONEY) {
				return createPaymentLinkForCreditCardTokenFromVistaMoney(marinaProxy, paymentData);
			} else if(defaultPaymentSystem == PaymentSystem.APCOPAY) {
				return createPaymentLinkForCreditCardTokenFromApcopay(marinaProxy, paymentData);
			}else if(defaultPaymentSystem == PaymentSystem.NETWORK_INTERNATIONAL) {
				return createPaymentLinkForCreditCardTokenFromNetworkInternational(marinaProxy, paymentData);
			}
		}
		return null;
	}

	private PaymentLink createPaymentLinkForCreditCardTokenFromFreeway(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		CreateTransactionResponse response = null;
		// With the AVS check on, a verification transaction is sent that carries the owner's
		// billing address. Otherwise a plain token transaction is sent without any address.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK)) {
			response = callFreewayHPPTokenVerificationTransactionForPaymentLink(marinaProxy, paymentData);
		} else {
			response = callFreewayHPPTokenTransactionForPaymentLink(marinaProxy);
		}
		FreedompayUtils.logCreateTransactionResponse(response);
		// A null response message means success. Any message text is treated as an error and
		// thrown as is.
		if (response.getResponseMessage().getValue() == null) {
			return savePaymentLinkOnFreewayHppTokenTransactionResponseSuccess(marinaProxy, paymentData, response.getTransactionId(), response.getCheckoutUrl().getValue());
		}
		throw new IrmException(response.getResponseMessage().getValue());
	}

	private CreateTransactionResponse callFreewayHPPTokenVerificationTransactionForPaymentLink(MarinaProxy marinaProxy, PaymentData paymentData) {
		CreateVerificationTransactionRequest request = createFreewayHPPTokenVerificationTransactionRequest(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		// The verification page must show the address and require it. Currency conversion is
		// turned off and a token is requested.
		request.setAddressRequired(true);
		request.setShowAddress(true);
		request.setDCCenabled(false);
		request.setRequestToken(true);
		request.setTokenType(objectFactory.createCreateTokenTransactionRequestTokenType(TokenType.SIX.getCode()));
		// The owner from the payment data wins. The owner is looked up by its id only when the
		// payment data carries none.
		Kupci owner = Objects.nonNull(paymentData.getKupci()) ? paymentData.getKupci() : utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		if (shouldInternationalAddressInputBeAllowed(owner)) {
			request.setAllowInternationalAddresses(true);
		}
		// A billing address is sent only when the owner has both a street and a postal code. A
		// partial address is left for the payer to enter.
		if (Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getNaslov()) && StringUtils.isNotBlank(owner.getPosta())) {
			AddressData addressData = createAddressDataFromOwner(objectFactory, owner);
			request.setBillingAddress(objectFactory.createCreateVerificationTransactionRequestBillingAddress(addressData));
		}
		FreedompayUtils.logCreateVerificationTransactionRequest(request);
		return getFreewayHPPCheckoutServiceSoap().createVerificationTransaction(request);
	}

	private CreateVerificationTransactionRequest createFreewayHPPTokenVerificationTransactionRequest(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = paymentSystemEJB.getFreewayCredentialData(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		CreateVerificationTransactionRequest request = objectFactory.createCreateVerificationTransactionRequest();
		request.setStoreId(freewayCredentialData.getStoreId());
		request.setTerminalId(freewayCredentialData.getTerminalId());
		// The timeout is optional. When no value is set, the request carries no timeout.
		Integer transactionTimeout = settingsEJB.getFreewayHppTransactionTimeoutInMinutes(false);
		if(transactionTimeout != null) {
			request.setTimeoutMinutes(objectFactory.createCreateVerificationTransactionRequestTimeoutMinutes(transactionTimeout));
		}
		return request;
	}

	/**
	 * Owners from the USA are limited to domestic addresses. Owners with any other or a blank
	 * country may enter international addresses. Without an owner, the marina setting decides.
	 */
	private boolean shouldInternationalAddressInputBeAllowed(Kupci owner) {
		if (Objects.nonNull(owner)) {
			if (StringUtils.isNotBlank(owner.getNdrzava()) && CountryType.fromCode(owner.getNdrzava()) == CountryType.USA) {
				return false;
			}
			return true;
		} else {
			return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_ALLOW_INTERNATIONAL_ADDRESSES);
		}
	}

	private AddressData createAddressDataFromOwner(ObjectFactory objectFactory, Kupci owner) {
		Nndrzave ownerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		Nnstate ownerState = utilsEJB.findEntity(Nnstate.class, owner.getIdState());
		AddressData addressData = objectFactory.createAddressData();
		if(StringUtils.isNotBlank(owner.getIme()) || StringUtils.isNotBlank(owner.getPriimek())) {
			// First and last name are joined with a space and then trimmed, so a name with only
			// one part has no stray space.
			String name = new StringBuilder(StringUtils.emptyIfNull(owner.getIme())).append(" ").append(StringUtils.emptyIfNull(owner.getPriimek())).toString();
			addressData.setName(objectFactory.createAddressDataName(name.trim()));
		}
		if (StringUtils.isNotBlank(owner.getMesto())) {
			addressData.setCity(objectFactory.createAddressDataCity(owner.getMesto()));
		}
		if (StringUtils.isNotBlank(owner.getPosta())) {
			addressData.setPostalCode(objectFactory.createAddressDataPostalCode(owner.getPosta()));
		}
		if (StringUtils.isNotBlank(owner.getNaslov())) {
			addressData.setStreet1(objectFactory.createAddressDataStreet1(owner.getNaslov()));
		}
		if (Objects.nonNull(ownerCountry) && StringUtils.isNotBlank(ownerCountry.getOznaka())) {
			addressData.setCountryCode(objectFactory.createAddressDataCountryCode(ownerCountry.getOznaka()));
		}
		if (Objects.nonNull(ownerState) && StringUtils.isNotBlank(ownerState.getCode())) {
			addressData.setState(objectFactory.createAddressDataState(ownerState.getCode()));
		}
		return addressData;
	}

	private CreateTransactionResponse callFreewayHPPTokenTransactionForPaymentLink(MarinaProxy marinaProxy) {
		CreateTokenTransactionRequest request = createFreewayHPPTokenTransactionRequest(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		request.setTokenType(objectFactory.createCreateTokenTransactionRequestTokenType(TokenType.SIX.getCode()));
		return getFreewayHPPCheckoutServiceSoap().createTokenTransaction(request);
	}

	private CreateTokenTransactionRequest createFreewayHPPTokenTransactionRequest(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = paymentSystemEJB.getFreewayCredentialData(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		CreateTokenTransactionRequest request = objectFactory.createCreateTokenTransactionRequest();
		request.setStoreId(freewayCredentialData.getStoreId());
		request.setTerminalId(freewayCredentialData.getTerminalId());
		// The timeout is optional. When no value is set, the request carries no timeout.
		Integer transactionTimeout = settingsEJB.getFreewayHppTransactionTimeoutInMinutes(false);
		if(transactionTimeout != null) {
			request.setTimeoutMinutes(objectFactory.createCreateTokenTransactionRequestTimeoutMinutes(transactionTimeout));
		}
		return request;
	}

	private PaymentLink savePaymentLinkOnFreewayHppTokenTransactionResponseSuccess(MarinaProxy marinaProxy, PaymentData paymentData, String transactionId,
			String link) {
		PaymentLink paymentLink = new PaymentLink();
		// Links saved here are always of the token request type and take their location from the
		// caller's proxy.
		paymentLink.setRequestType(RequestType.TOKEN.getCode());
		paymentLink.setIdLastnika(paymentData.getIdLastnika());
		paymentLink.setIdPlovila(paymentData.getIdPlovila());
		paymentLink.setIdPogodbe(paymentData.getIdPogodbe());
		paymentLink.setIdQuestionnaireAnswerMaster(paymentData.getIdQuestionnaireAnswerMaster());
		paymentLink.setCallerUrlAction(paymentData.getUrlAction());
		paymentLink.setNnlocationId(marinaProxy.getLocationId());
		paymentLink.setTransactionId(transactionId);
		paymentLink.setLink(link);
		paymentLink.setTemporaryCreditCard(StringUtils.getStringFromBoolean(paymentData.isTemporaryCreditCard()));
		paymentLink.setIdCards(paymentData.getIdCards());
		paymentLink.setCreditCardIssuer(paymentData.getCreditCardIssuer());
		insertPaymentLink(marinaProxy, paymentLink);
		return paymentLink;
	}

	/**
	 * Token requests carry a fixed amount, and it differs per system: 1 here, 0.01 for Apcopay and
	 * 0 for Network International.
	 */
	private PaymentLink createPaymentLinkForCreditCardTokenFromVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		paymentData.setUuid(generateDefaultRandomUUID());
		paymentData.setWholeAmount(BigDecimal.ONE);
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}

	private PaymentLink createPaymentLinkForCreditCardTokenFromApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		paymentData.setUuid(generateDefaultRandomUUID());
		paymentData.setWholeAmount(new BigDecimal("0.01"));
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}
	
	private PaymentLink createPaymentLinkForCreditCardTokenFromNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		paymentData.setUuid(generateDefaultRandomUUID());
		paymentData.setWholeAmount(BigDecimal.ZERO);
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}

	@Override
	public void captureTransaction(MarinaProxy marinaProxy, String transactionId) throws IrmException {
		// With no payment system configured, this returns without looking up the link and without
		// marking anything.
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == PaymentSystem.UNKNOWN) {
			return;
		}
		PaymentLink paymentLink = getPaymentLinkByTransactionId(transactionId);
		if (Objects.isNull(paymentLink)) {
			throw new CheckException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		// Only Freeway and Merchant Warrior get a remote capture call. Other systems are only
		// marked as captured locally.
		if (defaultPaymentSystem == PaymentSystem.FREEWAY) {
			captureTransactionViaFreepay(paymentLink);
		} else if (defaultPaymentSystem == PaymentSystem.MERCHANT_WARRIOR) {
			captureTransactionViaMerchantWarrior(marinaProxy, paymentLink);
		}
		// The link is marked as captured only after the remote capture returns. A failed capture
		// throws first and leaves the flag unset.
		setPaymentLinkAsCaptured(marinaProxy, paymentLink);
	}

	private void setPaymentLinkAsCaptured(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		paymentLink.setCapture(YesNoKey.YES.engVal());
		updatePaymentLink(marinaProxy, paymentLink);
	}

	private void captureTransactionViaFreepay(PaymentLink paymentLink) throws IrmException {
		CaptureResponse captureResponse = getFreewayHPPCheckoutServiceSoap().captureTransaction(paymentLink.getTransactionId());
		String responseMessage = captureResponse.getResponseMessage().getValue();
		// A blank response message means the capture succeeded. Any text is thrown as an error.
		if (StringUtils.isBlank(responseMessage)) {
			return;
		} else {
			throw new IrmException(responseMessage);
		}
	}

	private void captureTransactionViaMerchantWarrior(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = paymentSystemEJB.getMerchantWarriorAuthData(marinaProxy);
		MWDirectApiData directApiData = getMerchantWarriorDirectApiDataForCaptureFromPaymentLink(paymentLink);
		
		try {
			MerchantWarrior.DirectApi.processCapture(directApiUrl, authData, directApiData);
			return;
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWDirectApiData getMerchantWarriorDirectApiDataForCaptureFromPaymentLink(PaymentLink paymentLink) {
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionID(paymentLink.getTransactionId());
		// Capture amount equals the transaction amount, so the whole authorised amount is
		// captured.
		transactionData.setTransactionAmount(paymentLink.getAmount());
		transactionData.setCaptureAmount(paymentLink.getAmount());
		transactionData.setTransactionCurrency(paymentLink.getCurrency());
		MWDirectApiData directApiData = new MWDirectApiData(transactionData);
		return directApiData;
	}

	@Override
	public void setTransactionOnPaymentLinkAsVoidedByRequestId(MarinaProxy marinaProxy, String requestId) {
		// A blank request id or an unknown link is ignored silently. Voiding by transaction id
		// instead throws when the link is missing.
		if (StringUtils.isBlank(requestId)) {
			return;
		}
		PaymentLink paymentLink = getPaymentLinkByRequestId(requestId);
		if (Objects.nonNull(paymentLink)) {
			setPaymentLinkAsVoided(marinaProxy, paymentLink);
		}
	}

	private void setPaymentLinkAsVoided(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		paymentLink.setVoided(YesNoKey.YES.engVal());
		updatePaymentLink(marinaProxy, paymentLink);
	}

	@Override
	public void setTransactionOnPaymentLinkAsVoidedByTransactionId(MarinaProxy marinaProxy, String transactionId) throws CheckException {
		PaymentLink paymentLink = getPaymentLinkByTransactionId(transactionId);
		if (Objects.isNull(paymentLink)) {
			throw new CheckException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		setPaymentLinkAsVoided(marinaProxy, paymentLink);
	}

	@Override
	public PaymentLink createPaymentLinkFromActionAndHash(MarinaProxy marinaProxy, String action, String type, String hash,
			String parameterDataHash, BigDecimal amount, boolean internalCall) throws IrmException {
		// Only authorize-and-capture actions produce a link. Other known operations return null,
		// and unknown ones throw.
		PaymentSystemOperation paymentSystemOperation = PaymentSystemOperation.fromAction(action);
		if (paymentSystemOperation.isUnknown()) {
			throw new IrmException(marinaProxy.getTranslation("UNKNOWN_OPERATION"));
		}
		if (paymentSystemOperation.isAuthorizeAndCaptureCreditCardTransaction()) {
			// The type is matched in upper case, and a null type becomes empty. A type that
			// matches none of the cases below falls through to null.
			RequestType requestType = RequestType.fromCode(StringUtils.emptyIfNull(type).toUpperCase());
			if (requestType.isInvoice()) {
				return createPaymentLinkForCreditCardInvoicePaymentFromHash(marinaProxy, hash, parameterDataHash, amount, internalCall);	
			} else if (requestType.isWorkOrder()) {
				return createPaymentLinkForCreditCardOfferPaymentFromHash(marinaProxy, hash, amount, internalCall);
			} else if (requestType.isContract()) {
				return createPaymentLinkForCreditCardContractPaymentFromHash(marinaProxy, hash, amount, internalCall);
			}
		}
		return null;
	}
}
