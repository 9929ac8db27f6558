package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.freeway.data.FreewayCredentialData;
import si.galsavo.freedompay.hpp.checkoutservice.AddressData;
import si.galsavo.freedompay.hpp.checkoutservice.ArrayOfLevelThreeItemData;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse;
import si.galsavo.freedompay.hpp.checkoutservice.LevelThreeItemData;
import si.galsavo.freedompay.hpp.checkoutservice.ObjectFactory;
import si.galsavo.freedompay.hpp.main.CheckoutService;
import si.galsavo.freedompay.hpp.main.ICheckoutServiceSoap;
import si.galsavo.freedompay.utils.FreedompayUtils;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWNotifyData;
import si.galsavo.merchantwarrior.data.request.MWPayLinkData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionnaireEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardIssuerEJBLocal;
import si.galsavo.mm.ejb.sifranti.CountryEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.sifranti.WebPageTemplateEJBLocal;
import si.galsavo.mm.ejb.util.ParameterManagerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.NnpaymentSystem.PaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentLink.PaymentLinkStatus;
import si.galsavo.mm.entities.PaymentLink.RequestType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.payment.data.ItemData;

@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private InvoicePaymentEJBLocal invoicePaymentEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private CardIssuerEJBLocal cardIssuerEJB;
	@EJB
	private WebPageTemplateEJBLocal webPageTemplateEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;
	@EJB
	private CountryEJBLocal countryEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private ParameterManagerEJBLocal parameterManagerEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	
	@Override
	public Long insertPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		// Defaults are applied before insertion so that status and application id are set on the
		// stored row.
		setDefaultPaymentLinkValue(marinaProxy, paymentLink);
		paymentLink.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		paymentLink.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, paymentLink);
		return paymentLink.getId();
	}
	
	private void setDefaultPaymentLinkValue(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		// Only missing values are defaulted; a status or application id set by the caller is kept.
		if (Objects.isNull(paymentLink.getStatus())) {
			paymentLink.setStatus(PaymentLinkStatus.CREATED.getCode());
		}
		if (StringUtils.isBlank(paymentLink.getApplicationId())) {
			paymentLink.setApplicationId(marinaProxy.getApplicationType().getCode());
		}
	}

	@Override
	public void updatePaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		utilsEJB.updateEntity(marinaProxy, paymentLink);
	}

	private boolean doesPaymentLinkAlreadyExistForSaldkont(Long idSaldkont) {
		if (getPaymentLinkForSaldkont(idSaldkont) != null) {
			return true;
		}
		return false;
	}
	
	private PaymentLink getPaymentLinkForSaldkont(Long idSaldkont) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByIdSaldkontAndRequestType", PaymentLink.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("requestType", RequestType.INVOICE.getCode());
		// If several links match, only the first result is used; null means none exists.
		return QueryUtils.getFirstResultOrNull(query);
	}

	private boolean doesPaymentLinkAlreadyExistForWorkOrder(Long idDn) {
		if (getPaymentLinkForWorkOrder(idDn) != null) {
			return true;
		}
		return false;
	}

	@Override
	public PaymentLink getPaymentLinkForWorkOrder(Long idDn) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByIdDnAndRequestType", PaymentLink.class);
		query.setParameter("idDn", idDn);
		query.setParameter("requestType", RequestType.WORK_ORDER.getCode());
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public PaymentLink getPaymentLinkByUniqueCode(String uniqueCode) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByUniqueCode", PaymentLink.class);
		query.setParameter("uniqueCode", uniqueCode);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public PaymentLink getPaymentLinkByTransactionId(String transactionId) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByTransactionId", PaymentLink.class);
		query.setParameter("transactionId", transactionId);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	private PaymentLink getPaymentLinkByRequestId(String requestId) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByRequestId", PaymentLink.class);
		query.setParameter("requestId", requestId);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public void createPaymentLinkForInvoices(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws Exception {
		StringBuilder errorMessageBuilder = new StringBuilder();
		// Each invoice is tried independently, so one failure does not stop the rest. All messages
		// are gathered and thrown together at the end as a single MWException, joined with "<br
		// />".
		for (Long idSaldkont : idSaldkontList) {
			try {
				createPaymentLinkForInvoice(marinaProxy, idSaldkont);
			} catch (Exception e) {
				errorMessageBuilder.append(e.getMessage()).append("<br />");
			}
		}
		if (errorMessageBuilder.length() > 0) {
			throw new MWException(errorMessageBuilder.toString());
		}
	}
	
	@Override
	public void createPaymentLinkForInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws Exception {
		// With no usable payment system, a missing or closed saldkont, or a missing customer, the
		// method returns without error, so batch callers report nothing for these invoices.
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == PaymentSystem.UNKNOWN) {
			return;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (saldkont == null || !saldkont.isOpen()) {
			return;
		}
		Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		if (kupci == null) {
			return;
		}
		
		// A link is requested only for MERCHANT_WARRIOR and only if no INVOICE link exists yet for
		// this saldkont. Other payment systems return silently.
		if (defaultPaymentSystem == PaymentSystem.MERCHANT_WARRIOR &&
				!doesPaymentLinkAlreadyExistForSaldkont(idSaldkont)) {
			createPaymentLinkForInvoiceFromMerchantWarrior(marinaProxy, saldkont, kupci);
		}
	}
		
	private void createPaymentLinkForInvoiceFromMerchantWarrior(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupci) throws MWException {
		MWPayLinkData payLinkData = getMerchantWarriorPayLinkDataFromInvoiceData(marinaProxy, saldkont, kupci);
		String errorString = null;
		try {
			MWResponseData response = MerchantWarrior.PaymentLink.requestPayLinkGeneration(getUrlForMerchantWarriorPaylink(),
					paymentSystemEJB.getMerchantWarriorAuthData(marinaProxy), payLinkData);
			// Only TRANSACTION_APPROVED stores a link. Any other code becomes an error of the form
			// "code message".
			if (response.getResponseCode() == MWResponseData.MWResponseCode.TRANSACTION_APPROVED) {
				savePaymentLinkOnMerchantWarriorResponseSuccess(marinaProxy, response, saldkont);
				return;
			} else {
				errorString = response.getResponseCode() + " " + response.getResponseMessage();
			}			
		} catch (Exception e) {
			errorString = e.getMessage();
		}
		// The exception is raised only when an error text exists. An exception without a message
		// leaves this blank, and the method then returns without saving or throwing.
		if (!StringUtils.isBlank(errorString)) {
			throw new MWException(generateErrorMessageForInvoiceData(saldkont, kupci, errorString));
		}
	}
	
	private String getUrlForMerchantWarriorPaylink() {
		return settingsEJB.getMerchantWarriorPaylinkUrl(false);
	}
	
	private String generateErrorMessageForInvoiceData(Saldkont saldkont, Kupci kupci, String message) {
		StringBuilder errorMessageBuilder = new StringBuilder();
		// The message has the form "invoice number (owner name): error text".
		errorMessageBuilder.append(saldkont.getNRacuna()).append(" (");
		errorMessageBuilder.append(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek())).append("): ");
		errorMessageBuilder.append(message);
		return errorMessageBuilder.toString();
	}

	private MWPayLinkData getMerchantWarriorPayLinkDataFromInvoiceData(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupci) {
		MWTransactionData transactionData = paymentSystemEJB.getMerchantWarriorTransactionData(saldkont, kupci);
		MWNotifyData notifyData = paymentSystemEJB.getMerchantWarriorNotifyData(marinaProxy);
		MWCustomerData customerData = null;
		// Customer data stays null unless the setting allows sending owner data.
		if (settingsEJB.isSendOwnerDataToMerchantWarrior(false)) {
			customerData = paymentSystemEJB.getMerchantWarriorCustomerData(kupci);	
		}
		return new MWPayLinkData(transactionData, customerData, notifyData);
	}

	private void savePaymentLinkOnMerchantWarriorResponseSuccess(MarinaProxy marinaProxy, MWResponseData responseData, Saldkont saldkont) {
		PaymentLink paymentLink = new PaymentLink();
		paymentLink.setRequestType(RequestType.INVOICE.getCode());
		paymentLink.setIdSaldkont(saldkont.getIdSaldkont());
		// Link, amount, currency and expiry are taken from the gateway response, not from the
		// saldkont.
		paymentLink.setLink(responseData.getLinkURL());
		paymentLink.setLinkReferenceId(responseData.getLinkReferenceID());
		paymentLink.setUniqueCode(responseData.getUniqueCode());
		paymentLink.setProduct(responseData.getTransactionProduct());
		paymentLink.setAmount(responseData.getTransactionAmount());
		paymentLink.setCurrency(responseData.getTransactionCurrency());
		paymentLink.setExpiry(responseData.getExpiry());
		insertPaymentLink(marinaProxy, paymentLink);
	}
	
	@Override
	public PaymentLink createPaymentLinkForWorkOrder(MarinaProxy marinaProxy, Long idDn, boolean capture) throws IrmException {
		// Returns null when no payment system is set, the work order is missing, a WORK_ORDER link
		// already exists, or the system is not one of the three handled below. Callers must handle
		// null.
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == PaymentSystem.UNKNOWN) {
			return null;
		}
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
		if (Objects.isNull(workOrder)) {
			return null;
		}
		if (doesPaymentLinkAlreadyExistForWorkOrder(idDn)) {
			return null;
		}
		if (defaultPaymentSystem == PaymentSystem.FREEWAY) {
			return createPaymentLinkForWorkOrderFromFreeway(marinaProxy, workOrder, capture);
		} else if (defaultPaymentSystem == PaymentSystem.MERCHANT_WARRIOR) {
			return createPaymentLinkForWorkOrderFromMerchantWarrior(marinaProxy, workOrder, capture);
		} else if (defaultPaymentSystem == PaymentSystem.VISTA_MONEY) {
			return createPaymentLinkForWorkOrderFromVistaMoney(marinaProxy, workOrder);
		}
		return null;
	}
	
	private PaymentLink createPaymentLinkForWorkOrderFromFreeway(MarinaProxy marinaProxy, MDeNa workOrder, boolean capture) throws IrmException {
		// A stored card token is reused when present. A new token is requested only when the card
		// has none.
		String existingToken = ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(workOrder.getIdKupciCc());
		boolean createToken = StringUtils.isBlank(existingToken);
		// Work-order links pass no saldkont id, so the line items are looked up by idDn alone.
		CreateTransactionResponse response = callFreewayHPPTransactionForPaymentLink(marinaProxy, null,
				workOrder.getIdDn(), workOrder.getIdLastnika(), workOrder.getStevilka(), 
				workOrder.getZnesekAvans(), existingToken, createToken, capture);
		// A null response message is how this treats the call as successful; any non-null message
		// is raised as an IrmException and no link is saved.
		if (response.getResponseMessage().getValue() == null) {
			return savePaymentLinkOnFreewayHppResponseSuccess(marinaProxy, response, workOrder, capture);
		} else {
			throw new IrmException((String) response.getResponseMessage().getValue());
		}
	}
	
	private CreateTransactionResponse callFreewayHPPTransactionForPaymentLink(MarinaProxy marinaProxy, Long idSaldkont, Long idDn,
			Long idLastnika, String invoiceNumber, BigDecimal transactionTotal, String token, boolean createToken, boolean capture) {
		CreateTransactionRequest request = createFreewayHPPTransactionRequest(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		request.setCaptureMode(capture);
		request.setTransactionTotal(transactionTotal);
		request.setInvoiceNumber(objectFactory.createCreateTransactionRequestInvoiceNumber(invoiceNumber));
		// Without an owner id, the invoice number serves as the customer code.
		String customerCode = Objects.nonNull(idLastnika) ? idLastnika.toString() : invoiceNumber;
		request.setCustomerCode(objectFactory.createCreateTransactionRequestCustomerCode(customerCode));
		// A given token always wins: token generation is switched off and createToken is ignored.
		if (!StringUtils.isBlank(token)) {
			request.setRequestToken(false);
			request.setTokenValue(objectFactory.createCreateTransactionRequestTokenValue(token));
		} else {
			request.setRequestToken(createToken); //If we want to generate a token on this transaction
			if (createToken) {
				// A token type is sent only when a new token is requested.
				request.setTokenType(objectFactory.createCreateTransactionRequestTokenType(POSRequest.TokenType.SIX.getCode())); //Always use type 6
			}
		}
		setOwnerAddressDataInCreateTransactionRequest(request, idLastnika);
		setLevel2AndLevel3DataInCreateTransactionRequest(marinaProxy, request, idSaldkont, idDn);
		
		FreedompayUtils.logCreateTransactionRequest(request);
		CreateTransactionResponse response = getFreewayHPPCheckoutServiceSoap().createTransaction(request);
		FreedompayUtils.logCreateTransactionResponse(response);
		return response;
	}
	
	private CreateTransactionRequest createFreewayHPPTransactionRequest(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = paymentSystemEJB.getFreewayCredentialData(marinaProxy);		
		ObjectFactory objectFactory = new ObjectFactory();
		CreateTransactionRequest request = objectFactory.createCreateTransactionRequest();
		request.setStoreId(freewayCredentialData.getStoreId());
		request.setTerminalId(freewayCredentialData.getTerminalId());
		// Each request gets a fresh 16-character random merchant reference.
		request.setMerchantReferenceCode(objectFactory.createCreateTransactionRequestMerchantReferenceCode(StringUtils.generateRandomUUID(16)));
		Integer transactionTimeout = settingsEJB.getFreewayHppTransactionTimeoutInMinutes(false);
		// If no timeout is configured, the field is left out of the request entirely.
		if (transactionTimeout != null) {
			request.setTimeoutMinutes(objectFactory.createCreateTransactionRequestTimeoutMinutes(transactionTimeout));
		}
		return request;
	}
	
	private ICheckoutServiceSoap getFreewayHPPCheckoutServiceSoap() {
		// A new service client is built from the configured WSDL URL on every call.
		CheckoutService checkoutService = new CheckoutService(settingsEJB.getFreewayHppWsdlUrl(false));
		ICheckoutServiceSoap checkoutServiceSoap = checkoutService.getSoapEndPoint();
		return checkoutServiceSoap;
	}
	
	private void setOwnerAddressDataInCreateTransactionRequest(CreateTransactionRequest request, Long idLastnika) {
		// With the AVS check off, no address fields are sent at all.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK)) {
			return;
		}
		request.setAddressRequired(true);
		request.setShowAddress(true);
		// The owner may be null here; the billing address is sent only when both the address and
		// the post fields are filled.
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (shouldInternationalAddressInputBeAllowed(owner)) {
			request.setAllowInternationalAddresses(true);
		}
		if (Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getNaslov()) && StringUtils.isNotBlank(owner.getPosta())) {
			AddressData addressData = createAddressDataFromOwner(ObjectFactory.getInstance(), owner);
			request.setBillingAddress(ObjectFactory.getInstance().createCreateTransactionRequestBillingAddress(addressData));
		}
	}
	
	private void setLevel2AndLevel3DataInCreateTransactionRequest(MarinaProxy marinaProxy, CreateTransactionRequest request, Long idSaldkont, Long idDn) {
		List<ItemData> items = paymentSystemEJB.getItemsForInvoiceOrWorkOrder(idSaldkont, idDn);
		// With no items, neither level-three data nor a tax total is added to the request.
		if (Utils.isNotNullOrEmpty(items)) {
			ArrayOfLevelThreeItemData arrayOfItems = new ArrayOfLevelThreeItemData();
			arrayOfItems.getLevelThreeItemData().addAll(items.stream().map(i -> new LevelThreeItemData(i)).collect(Collectors.toList()));
			request.setLevelThreeItems(ObjectFactory.getInstance().createCreateTransactionRequestLevelThreeItems(arrayOfItems));
			// Items taxed 1.20, null and 0.35 give a tax total of 1.55, already at two decimals
			// before rounding.
			BigDecimal taxTotal = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, getTaxAmountSumFromItems(items));
			request.setTaxTotal(ObjectFactory.getInstance().createCreateTransactionRequestTaxTotal(taxTotal));
		}
	}
	
	private BigDecimal getTaxAmountSumFromItems(List<ItemData> items) {
		// Items with no tax amount are skipped, and an empty list sums to ZERO.
		return items.stream().filter(i -> Objects.nonNull(i.getTaxAmount()))
				.map(i -> i.getTaxAmount())
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private PaymentLink savePaymentLinkOnFreewayHppResponseSuccess(MarinaProxy marinaProxy, CreateTransactionResponse response, MDeNa workOrder, boolean capture) {
		PaymentLink paymentLink = new PaymentLink();
		paymentLink.setRequestType(RequestType.WORK_ORDER.getCode());
		paymentLink.setIdDn(workOrder.getIdDn());
		paymentLink.setIdLastnika(workOrder.getIdLastnika());
		// The transaction id is stored so that getPaymentLinkByTransactionId can find this link
		// later.
		paymentLink.setTransactionId(response.getTransactionId());
		paymentLink.setLink((String) response.getCheckoutUrl().getValue());
		paymentLink.setProduct(workOrder.getStevilka());
		paymentLink.setAmount(workOrder.getZnesekAvans());
		// The capture flag is stored as a string.
		paymentLink.setCapture(StringUtils.getStringFromBoolean(capture));
		insertPaymentLink(marinaProxy, paymentLink);
		return paymentLink;
	}
	
}
