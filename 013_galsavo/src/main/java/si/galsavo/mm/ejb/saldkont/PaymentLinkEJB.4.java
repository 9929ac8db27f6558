package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.ParameterManagerEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.ParameterData;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.nexi.data.NCreateHostedOrderRequest;
import si.galsavo.nexi.data.NCreateHostedOrderResponse;
import si.galsavo.nexi.main.Nexi;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.PaymentSystemException;

@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {

	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private ParameterManagerEJBLocal parameterManagerEJB;
	@EJB
	private ContractEJBLocal contractEJB;

	/**
	 * Requests a hosted payment page from Nexi and returns the response only when it contains a
	 * hosted page URL; every other outcome ends in an IrmException.
	 */
	private NCreateHostedOrderResponse sendNexiOrderRequestAndReadResponse(MarinaProxy marinaProxy, String correlationId,
			NCreateHostedOrderRequest request) throws IrmException {
		try {
			NCreateHostedOrderResponse response = Nexi.getCreateHostedOrderResponse(getNexiApiUrl() + "/orders/hpp", HttpMethod.POST.getCode(),
					paymentSystemEJB.getNexiApiKey(marinaProxy), correlationId, request);
			// A response without a hosted page counts as a failure even when it is not null. The
			// gateway's own error text is appended to the translated message when it has one.
			if (Objects.isNull(response) || StringUtils.isBlank(response.getHostedPage())) {
				String message = marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED");
				String errorMessage = Objects.nonNull(response) ? response.getErrorMessage() : null;
				if (StringUtils.isNotBlank(errorMessage)) {
					message += "<br /><br />" + errorMessage;
				}
				throw new IrmException(message);
			}
			return response;
		} catch (PaymentSystemException e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	private String getNexiApiUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NEXI_API_URL);
	}

	private PaymentLink createPaymentLinkForCreditCardOfferPaymentFromHash(MarinaProxy marinaProxy, String hash,
			BigDecimal amount, boolean internalCall) throws IrmException {
		MDeNa offer = getAndCheckOfferFromIdHash(marinaProxy, hash);
		PaymentData offerPaymentData = getCreditCardPaymentDataFromOffer(offer, amount);
		// Every link gets a fresh UUID. The internalCall flag is carried into the stored payment
		// data.
		offerPaymentData.setUuid(generateDefaultRandomUUID());
		offerPaymentData.setInternalCall(internalCall);
		PaymentLink paymentLink = insertPaymentLinkFromPaymentData(marinaProxy, offerPaymentData);
		return paymentLink;
	}

	/**
	 * Loads the offer by hash and rejects it when it is missing, already paid or at another
	 * location.
	 */
	private MDeNa getAndCheckOfferFromIdHash(MarinaProxy marinaProxy, String idHash) throws CheckException {
		MDeNa offer = workOrderEJB.getWorkOrderByIdHash(idHash);
		if (Objects.isNull(offer)) {
			throw new CheckException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		// Any unreversed advance payment on the offer blocks a new link, so the same offer cannot
		// be paid twice.
		List<Saldkont> existingAdvancePayments = saldkontEJB.getUnreversedSaldkontListByIdDnAndSdkRnPlAndVrstaRacuna(
				offer.getIdDn(), SdkRnPlType.PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		if (Utils.isNotNullOrEmpty(existingAdvancePayments)) {
			throw new CheckException(marinaProxy.getTranslation("OFFER_WAS_ALREADY_PAID"));
		}
		// Location matching is enforced only when the marina locations module is enabled.
		if (settingsEJB.isMarinaLocationsModule(false) &&
				NumberUtils.isNotEqualTo(marinaProxy.getLocationId(), offer.getNnlocationId())) {
			throw new CheckException(marinaProxy.getTranslation("INVALID_LOCATION"));
		}
		return offer;
	}

	private PaymentData getCreditCardPaymentDataFromOffer(MDeNa offer, BigDecimal amount) {
		// An explicit amount overrides the offer's advance amount. The commission is always
		// computed on whichever amount is used.
		BigDecimal offerAmount = Objects.nonNull(amount) ? amount : offer.getZnesekAvans();
		BigDecimal creditCardCommissionPercentage = paymentTypeEJB.getDefaultCreditCardCommissionPercentage(offer.getNnlocationId());
		// Unlike the invoice path, the commission is not rounded here. For an amount of 150 at
		// 2.5%, the commission is 3.75 and the total is 153.75.
		BigDecimal commissionAmount = NumberUtils.multiply(offerAmount, CommonUtils.divide(creditCardCommissionPercentage, Const.ONE_HUNDRED));
		BigDecimal amountToBePaid = NumberUtils.sum(offerAmount, commissionAmount);
		PaymentData creditCardPaymentData = new PaymentData();
		creditCardPaymentData.setPaymentLinkRequestType(PaymentLink.RequestType.WORK_ORDER.getCode());
		creditCardPaymentData.setPaymentSystemOperation(PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION);
		creditCardPaymentData.setIdDn(offer.getIdDn());
		creditCardPaymentData.setIdLastnika(offer.getIdLastnika());
		creditCardPaymentData.setIdPlovila(offer.getIdPlovila());
		creditCardPaymentData.setDocumentNumber(offer.getStevilka());
		// Offers and contracts are always charged in the home currency, whereas invoices use their
		// own invoice currency.
		creditCardPaymentData.setPaymentCurrency(settingsEJB.getHomeCurrency(false));
		creditCardPaymentData.setWholeAmount(amountToBePaid);
		creditCardPaymentData.setCommissionAmount(commissionAmount);
		creditCardPaymentData.setCommissionPercentage(creditCardCommissionPercentage);
		creditCardPaymentData.setSaveCreditCard(false);
		creditCardPaymentData.setCancelAction("NONE");
		return creditCardPaymentData;
	}

	private PaymentLink createPaymentLinkForCreditCardContractPaymentFromHash(MarinaProxy marinaProxy, String hash,
			BigDecimal amount, boolean internalCall) throws IrmException {
		MPogodbe contract = getAndCheckContractFromIdHash(marinaProxy, hash);
		PaymentData contractPaymentData = getCreditCardPaymentDataFromContract(marinaProxy, contract, amount);
		contractPaymentData.setUuid(generateDefaultRandomUUID());
		contractPaymentData.setInternalCall(internalCall);
		PaymentLink paymentLink = insertPaymentLinkFromPaymentData(marinaProxy, contractPaymentData);
		return paymentLink;
	}

	/**
	 * Loads the contract by hash and rejects it when it is missing, already paid or at another
	 * location.
	 */
	private MPogodbe getAndCheckContractFromIdHash(MarinaProxy marinaProxy, String idHash) throws CheckException {
		MPogodbe contract = contractEJB.getContractByIdHash(idHash);
		if (Objects.isNull(contract)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CONTRACT_NS")));
		}
		// Same rule as for offers: an unreversed advance payment on the contract blocks another
		// link.
		List<Saldkont> existingPayments = saldkontEJB.getUnreversedSaldkontListByIdPogodbeAndSdkRnPlAndVrstaRacuna(
				contract.getIdPogodbe(), SdkRnPlType.PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		if (Utils.isNotNullOrEmpty(existingPayments)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_WAS_ALREADY_PAID"));
		}
		if (settingsEJB.isMarinaLocationsModule(false) &&
				NumberUtils.isNotEqualTo(marinaProxy.getLocationId(), contract.getNnlocationId())) {
			throw new CheckException(marinaProxy.getTranslation("INVALID_LOCATION"));
		}
		return contract;
	}

	private PaymentData getCreditCardPaymentDataFromContract(MarinaProxy marinaProxy,
			MPogodbe contract, BigDecimal amount) throws IrmException {
		// Without an explicit amount, the contract's gross value for advance payment is charged.
		BigDecimal contractAmount = Objects.nonNull(amount) ? amount : contractEJB.getBrutoContractValueForAdvancePayment(marinaProxy, contract.getIdPogodbe());
		BigDecimal creditCardCommissionPercentage = paymentTypeEJB.getDefaultCreditCardCommissionPercentage(contract.getNnlocationId());
		BigDecimal commissionAmount = NumberUtils.multiply(contractAmount, CommonUtils.divide(creditCardCommissionPercentage, Const.ONE_HUNDRED));
		BigDecimal amountToBePaid = NumberUtils.sum(contractAmount, commissionAmount);
		PaymentData creditCardPaymentData = new PaymentData();
		creditCardPaymentData.setPaymentLinkRequestType(PaymentLink.RequestType.CONTRACT.getCode());
		creditCardPaymentData.setPaymentSystemOperation(PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION);
		creditCardPaymentData.setIdPogodbe(contract.getIdPogodbe());
		creditCardPaymentData.setIdLastnika(contract.getIdLastnika());
		creditCardPaymentData.setIdPlovila(contract.getIdPlovila());
		creditCardPaymentData.setDocumentNumber(contract.getNPogodbe());
		creditCardPaymentData.setPaymentCurrency(settingsEJB.getHomeCurrency(false));
		creditCardPaymentData.setWholeAmount(amountToBePaid);
		creditCardPaymentData.setCommissionAmount(commissionAmount);
		creditCardPaymentData.setCommissionPercentage(creditCardCommissionPercentage);
		creditCardPaymentData.setSaveCreditCard(false);
		creditCardPaymentData.setCancelAction("NONE");
		return creditCardPaymentData;
	}

	/**
	 * Dispatches on action and type. Card payments are supported for invoices and work orders, and
	 * direct debit authorisation for owner accounts; any other combination returns null.
	 */
	@Override
	public PaymentLink createPaymentlinkFromActionAndHashAndFillFormTemplateAndReturnStringContent(MarinaProxy marinaProxy,
			String action, String type, String hash, String parameterDataHash) throws IrmException {
		PaymentSystemOperation paymentSystemOperation = PaymentSystemOperation.fromAction(action);
		if (paymentSystemOperation.isUnknown()) {
			throw new IrmException(marinaProxy.getTranslation("UNKNOWN_OPERATION"));
		}
		if (paymentSystemOperation.isAuthorizeAndCaptureCreditCardTransaction()) {
			// A null type is treated as empty and the value is upper-cased, so the code matches
			// regardless of case. Request types other than invoice and work order fall through to
			// the null return below.
			PaymentLink.RequestType requestType = PaymentLink.RequestType.fromCode(StringUtils.emptyIfNull(type).toUpperCase());
			if (requestType.isInvoice()) {
				return createPaymentLinkAndFillFormTemplateForCreditCardInvoicePaymentFromHash(marinaProxy, hash, parameterDataHash);
			} else if(requestType.isWorkOrder()) {
				return createPaymentLinkAndFillFormTemplateForCreditCardOfferPaymentFromHash(marinaProxy, hash);
			}
		} else if (paymentSystemOperation.isAuthorizeDirectDebitTransaction()) {
			return createPaymentLinkAndFillFormTemplateForDirectDebitAuthorizationFromHash(marinaProxy, hash);
		}
		return null;
	}

	private PaymentLink createPaymentLinkAndFillFormTemplateForCreditCardInvoicePaymentFromHash(MarinaProxy marinaProxy, String hash, String parameterDataHash)
			throws IrmException {
		PaymentData invoicePaymentData = getInvoicePaymentDataFromHashes(marinaProxy, hash, parameterDataHash, null);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, invoicePaymentData);
	}
	
	private PaymentData getInvoicePaymentDataFromHashes(MarinaProxy marinaProxy, String hash, String parameterDataHash, BigDecimal amount) throws IrmException {
		// A single invoice hash takes precedence over parameterDataHash. When both are blank this
		// returns null.
		if(StringUtils.isNotBlank(hash)) {
			Saldkont invoice = getAndCheckInvoiceFromHash(marinaProxy, hash);
			return getCreditCardPaymentDataFromInvoice(invoice, amount);
		} else if(StringUtils.isNotBlank(parameterDataHash)) {
			ParameterData parameterData = parameterManagerEJB.getParameterDataByIdHash(parameterDataHash);
			// The argument is evaluated first, so a null parameterData throws a CheckException
			// before the getIdParameterData call below can dereference it.
			PaymentData paymentData = getCreditCardPaymentDataFromInvoices(getAndCheckInvoicesFromParameterData(marinaProxy, parameterData));
			paymentData.setIdParameterData(parameterData.getIdParameterData());
			return paymentData;
		}
		return null;
	}

	private Saldkont getAndCheckInvoiceFromHash(MarinaProxy marinaProxy, String hash) throws CheckException {
		Saldkont invoice = saldkontEJB.getSaldkontByIdHash(hash);
		if (Objects.isNull(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
		}
		checkInvoice(marinaProxy, invoice);
		return invoice;
	}

	private void checkInvoice(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		// A closed invoice is rejected. The message carries the invoice number, or nothing when
		// the number is null.
		if (saldkont.isClosed()) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALREADY_PAID") + " - " + StringUtils.emptyIfNull(saldkont.getNRacuna()));
		}
		if (settingsEJB.isMarinaLocationsModule(false) &&
				NumberUtils.isNotEqualTo(marinaProxy.getLocationId(), saldkont.getNnlocationId())) {
			throw new CheckException(marinaProxy.getTranslation("INVALID_LOCATION"));
		}
	}

	private PaymentData getCreditCardPaymentDataFromInvoice(Saldkont invoice, BigDecimal amount) {
		// Without an explicit amount, the invoice's outstanding amount is charged.
		BigDecimal invoiceAmount = Objects.nonNull(amount) ? amount : invoice.getOutstandingAmount();
		PaymentData creditCardPaymentData = new PaymentData();
		creditCardPaymentData.setPaymentLinkRequestType(PaymentLink.RequestType.INVOICE.getCode());
		creditCardPaymentData.setPaymentSystemOperation(PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION);
		creditCardPaymentData.setIdSaldkont(invoice.getIdSaldkont());
		creditCardPaymentData.setIdLastnika(invoice.getIdKupca());
		creditCardPaymentData.setIdPlovila(invoice.getIdPlovila());
		creditCardPaymentData.setDocumentNumber(invoice.getNRacuna());
		creditCardPaymentData.setPaymentCurrency(invoice.getValutaRn());
		creditCardPaymentData.setWholeAmount(invoiceAmount);
		creditCardPaymentData.setSaveCreditCard(false);
		creditCardPaymentData.setCancelAction("NONE");
		
		// When the payment system applies the surcharge itself, the whole amount stays at the
		// plain invoice amount and no commission fields are set. Otherwise, for an amount of 200
		// at 3%, the commission is 200 * 0.03 = 6, rounded for the home currency, and the customer
		// pays 206.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_APPLIED_BY_PAYMENT_SYSTEM)) {
			BigDecimal creditCardCommissionPercentage = paymentTypeEJB.getDefaultCreditCardCommissionPercentage(invoice.getNnlocationId());
			BigDecimal commissionAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.multiply(invoiceAmount, CommonUtils.divide(creditCardCommissionPercentage, Const.ONE_HUNDRED)));
			BigDecimal amountToBePaid = NumberUtils.sum(invoiceAmount, commissionAmount);
			creditCardPaymentData.setWholeAmount(amountToBePaid);
			creditCardPaymentData.setWholeAmountDomestic(amountToBePaid);
			creditCardPaymentData.setCommissionAmount(commissionAmount);
			creditCardPaymentData.setCommissionPercentage(creditCardCommissionPercentage);
		}
		
		return creditCardPaymentData;
	}
	
	private List<Saldkont> getAndCheckInvoicesFromParameterData(MarinaProxy marinaProxy, ParameterData parameterData) throws CheckException {
		if (Objects.isNull(parameterData)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
		}
		List<Saldkont> invoices = getInvoicesForParameterData(parameterData.getIdParameterData());
		if (Utils.isNullOrEmpty(invoices)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
		}
		// Every invoice must pass the closed and location checks; one failing invoice stops the
		// whole batch.
		for(Saldkont invoice : invoices) {
			checkInvoice(marinaProxy, invoice);
		}
		return invoices;
	}
	
	private PaymentData getCreditCardPaymentDataFromInvoices(List<Saldkont> invoices) {
		// The list is never empty here, because getAndCheckInvoicesFromParameterData throws on a
		// null or empty list before this runs. The first invoice seeds the totals, its currency
		// and its commission percentage.
		PaymentData mainPaymentData = getCreditCardPaymentDataFromInvoice(invoices.get(0), null);
		// Document numbers of all invoices are joined with ", ", and a null number contributes an
		// empty entry.
		mainPaymentData.setDocumentNumber(invoices.stream()
				.map(s -> StringUtils.emptyIfNull(s.getNRacuna()))
				.collect(Collectors.joining(", ")));
		// This starts at 1 because invoice 0 is already in mainPaymentData. Amounts and
		// commissions are summed per invoice, each with its own location's percentage. For
		// example, invoices of 100 and 50 at 2% give a whole amount of 102 + 51 = 153 and a
		// commission of 3.
		for(int i = 1; i < invoices.size(); i++) {
			PaymentData paymentDataDetail = getCreditCardPaymentDataFromInvoice(invoices.get(i), null);
			mainPaymentData.setWholeAmount(NumberUtils.sum(mainPaymentData.getWholeAmount(), paymentDataDetail.getWholeAmount()));
			mainPaymentData.setWholeAmountDomestic(NumberUtils.sum(mainPaymentData.getWholeAmountDomestic(), paymentDataDetail.getWholeAmountDomestic()));
			mainPaymentData.setCommissionAmount(NumberUtils.sum(mainPaymentData.getCommissionAmount(), paymentDataDetail.getCommissionAmount()));
		}
		return mainPaymentData;
	}
	
	private PaymentLink createPaymentLinkAndFillFormTemplateForCreditCardOfferPaymentFromHash(MarinaProxy marinaProxy, String hash)
			throws IrmException {
		MDeNa offer = getAndCheckOfferFromIdHash(marinaProxy, hash);
		PaymentData offerPaymentData = getCreditCardPaymentDataFromOffer(offer, null);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, offerPaymentData);
	}

	private PaymentLink createPaymentLinkAndFillFormTemplateForDirectDebitAuthorizationFromHash(MarinaProxy marinaProxy, String hash)
			throws IrmException {
		RacuniKupcev racunKupca = ownerAccountEJB.getAccountForOwnerByIdHash(hash);
		if (Objects.isNull(racunKupca)) {
			throw new CheckException(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
		}
		// Accounts that already have direct debit authorisation are rejected.
		if (StringUtils.getBoolFromEngStr(racunKupca.getDirectDebitAuth())) {
			throw new CheckException(marinaProxy.getTranslation("ACCOUNT_ALREADY_AUTHORIZED"));
		}
		PaymentData ddAuthData = getDirectDebitAuthorizationDataFromOwnerAccount(racunKupca);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, ddAuthData);
	}

	private PaymentData getDirectDebitAuthorizationDataFromOwnerAccount(RacuniKupcev racunKupca) {
		PaymentData ddAuthData = new PaymentData();
		ddAuthData.setPaymentSystemOperation(PaymentSystemOperation.AUTHORIZE_DIRECT_DEBIT_TRANSACTION);
		ddAuthData.setIdLastnika(racunKupca.getIdLastnika());
		ddAuthData.setIdRacuna(racunKupca.getIdRacuna());
		return ddAuthData;
	}

	@Override
	public PaymentLink createPaymentlinkAndFillFormTemplateAndReturnStringContent(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		// Null is returned when no default payment system is recognised or the data carries no
		// operation. MERCHANT_WARRIOR is the only system handled; any other system also yields
		// null.
		if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.UNKNOWN || Objects.isNull(paymentData.getPaymentSystemOperation())) {
			return null;
		} else if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.MERCHANT_WARRIOR) {
			return makeChecksAndCreatePaylinkAndFillFormTemplateAndReturnStringContentForMerchantWarrior(marinaProxy, paymentData);
		}
		return null;
	}

}
