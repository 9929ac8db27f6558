package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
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
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.freedompay.fcc.data.POSRequest.TokenType;
import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTokenTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateVerificationTransactionRequest;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nndrzave.CountryType;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.PaymentData;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;
import javax.crypto.Cipher;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.nexi.data.NCreateHostedOrderRequest;
import si.galsavo.nexi.data.NCreateHostedOrderResponse;
import si.galsavo.nexi.data.NOrder;
import si.galsavo.nexi.data.NPaymentSession;
import si.galsavo.nexi.data.NRecurringSettings;
import si.galsavo.nexi.main.NexiUtils;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.rcb.data.RcbAuthData;
import si.galsavo.rcb.data.RcbException;
import si.galsavo.rcb.data.RcbOrderData;
import si.galsavo.rcb.data.RcbOrderParamData;
import si.galsavo.rcb.data.RcbRequest;
import si.galsavo.rcb.data.RcbRequestData;
import si.galsavo.rcb.data.RcbResponse;
import si.galsavo.rcb.main.Rcb;
import si.galsavo.rcb.main.RcbUtils;
import si.galsavo.vistamoney.main.VistaMoneyUtils;
import si.galsavo.vivawallet.data.VWRequestData;
import si.galsavo.vivawallet.data.VWResponseData;
import si.galsavo.vivawallet.main.VivaWallet;
import si.galsavo.vivawallet.main.VivaWalletUtils;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.ParameterData;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.nexi.main.Nexi;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.common.utils.Logger;
import si.galsavo.merchantwarrior.data.other.MWTemplateTag;
import si.galsavo.merchantwarrior.data.request.MWAccountData;
import si.galsavo.merchantwarrior.data.request.MWTransparentRedirectData;
import si.galsavo.merchantwarrior.main.MerchantWarriorUtils;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.WebPageTemplate;
import javax.ejb.Asynchronous;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import java.util.Arrays;
import si.galsavo.common.enums.LogSeverity;
import si.galsavo.freedompay.hpp.checkoutservice.CheckoutStatus;
import si.galsavo.freedompay.hpp.checkoutservice.TransactionDetailsResponse;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.common.enums.URLParam;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.CreditCardData;
import java.util.Date;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.freedompay.freeway.data.FreewayResponseCode;
import si.galsavo.freedompay.hpp.checkoutservice.ArrayOfCaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.FreewayReply;
import si.galsavo.freedompay.hpp.checkoutservice.TokenInformation;
import si.galsavo.mm.entities.Nnavs;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.vistamoney.data.VMResponseData;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.rcb.data.RcbPostResponseData;
import java.time.LocalDateTime;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import si.galsavo.networkinternational.data.NIPaymentData;
import si.galsavo.nexi.data.NOperation;

/**
 * Stateless bean with no mutable fields of its own besides the injected EntityManager and
 * collaborator beans, so each call reads its gateway choice and settings afresh from settingsEJB
 * and shares nothing with earlier calls.
 */
@Stateless
@LocalBean
public class PaymentLinkEJB implements PaymentLinkEJBLocal {

	/**
	 * Persistence context for the named and JPQL queries in this bean; it is also flushed before
	 * the portal payment email is queued and used to merge the RCB approval code onto an invoice
	 * payment.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Generic entity find, insert and update plus the database clock; every insert and update of a
	 * PaymentLink in this bean passes through it, as do the fills of unknown proxy values.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Source of the default payment system code, gateway URLs, timeouts and the boolean feature
	 * settings that steer most branches below; the false argument many getters receive is passed
	 * on as it stands.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	/**
	 * Shared gateway helper: credentials, request builders, card type lookup by issuer code or
	 * masked number, voids, and the ERROR status update that the failure paths here call with the
	 * link id.
	 */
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
	
	/**
	 * Fills missing defaults, stamps the creation time from the database clock and the user from
	 * the proxy (or a default user when the proxy lacks one), persists, and returns the id read
	 * back from the link after insertEntity. Every save helper in this bean ends here, so a new
	 * link gets the CREATED status unless its builder set another one.
	 */
	@Override
	public Long insertPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		setDefaultPaymentLinkValue(marinaProxy, paymentLink);
		paymentLink.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		paymentLink.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, paymentLink);
		return paymentLink.getId();
	}
	
	/**
	 * Only fills gaps: a status or application id the caller already set is kept. A blank
	 * application id becomes the code of the proxy's application type, so links created from
	 * different applications can be told apart.
	 */
	private void setDefaultPaymentLinkValue(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (Objects.isNull(paymentLink.getStatus())) {
			paymentLink.setStatus(PaymentLinkStatus.CREATED.getCode());
		}
		if (StringUtils.isBlank(paymentLink.getApplicationId())) {
			paymentLink.setApplicationId(marinaProxy.getApplicationType().getCode());
		}
	}

	/**
	 * Merges the link through utilsEJB; callers change the entity first (status, transaction id,
	 * capture or voided flag, request id) and then call this to write it.
	 */
	@Override
	public void updatePaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		utilsEJB.updateEntity(marinaProxy, paymentLink);
	}

	/**
	 * True when an INVOICE link already exists for the Saldkont id; createPaymentLinkForInvoice
	 * uses it so Merchant Warrior is not asked for a second pay link for the same invoice.
	 */
	private boolean doesPaymentLinkAlreadyExistForSaldkont(Long idSaldkont) {
		if (getPaymentLinkForSaldkont(idSaldkont) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Looks only at links of INVOICE request type and takes the first row, so links of other types
	 * on the same Saldkont are ignored and duplicates are not reported; null when none exists.
	 */
	private PaymentLink getPaymentLinkForSaldkont(Long idSaldkont) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByIdSaldkontAndRequestType", PaymentLink.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("requestType", RequestType.INVOICE.getCode());
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Same guard for WORK_ORDER links; when it is true createPaymentLinkForWorkOrder returns null
	 * instead of creating another link for the same MDeNa record.
	 */
	private boolean doesPaymentLinkAlreadyExistForWorkOrder(Long idDn) {
		if (getPaymentLinkForWorkOrder(idDn) != null) {
			return true;
		}
		return false;
	}

	/**
	 * First WORK_ORDER link for the MDeNa id, or null; links of other request types that carry the
	 * same id are not returned.
	 */
	@Override
	public PaymentLink getPaymentLinkForWorkOrder(Long idDn) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByIdDnAndRequestType", PaymentLink.class);
		query.setParameter("idDn", idDn);
		query.setParameter("requestType", RequestType.WORK_ORDER.getCode());
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * The unique code is the key that most callbacks echo back: Merchant Warrior custom1,
	 * VistaMoney trackId, the RCB unique code, the Apcopay order reference, the Viva Wallet order
	 * id and the Network International reference all arrive here; first match or null.
	 */
	@Override
	public PaymentLink getPaymentLinkByUniqueCode(String uniqueCode) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByUniqueCode", PaymentLink.class);
		query.setParameter("uniqueCode", uniqueCode);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Transaction id lookup serves the Freeway and Nexi callbacks, capture, and voiding by
	 * transaction id; first match or null.
	 */
	@Override
	public PaymentLink getPaymentLinkByTransactionId(String transactionId) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByTransactionId", PaymentLink.class);
		query.setParameter("transactionId", transactionId);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * The request id is the Freeway request id stored on approval or on a failed transaction;
	 * voiding by request id finds the link through it.
	 */
	@Override
	public PaymentLink getPaymentLinkByRequestId(String requestId) {
		TypedQuery<PaymentLink> query = em.createNamedQuery("PaymentLink.getByRequestId", PaymentLink.class);
		query.setParameter("requestId", requestId);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * Inline JPQL rather than a named query; matches the link reference id that the Merchant
	 * Warrior pay link flow stores on invoice links. First match or null.
	 */
	@Override
	public PaymentLink getPaymentLinkByLinkReferenceId(String linkReferenceId) {
		return QueryUtils.getFirstResultOrNull(em.createQuery("SELECT P FROM PaymentLink P WHERE P.linkReferenceId = :linkReferenceId",
				PaymentLink.class).setParameter("linkReferenceId", linkReferenceId));
	}

	/**
	 * A payment link's hash is its unique code.
	 */
	@Override
	public PaymentLink getPaymentLinkByIdHash(String idHash) {
		return getPaymentLinkByUniqueCode(idHash);
	}

	/**
	 * Counts rows of the VPaymentLink view using the same WHERE clause as the list query, built
	 * with the count flag so both stay in step; the marina proxy is not used for filtering.
	 */
	@Override
	public Long getPaymentLinkFilterResultsCount(MarinaProxy marinaProxy, VPaymentLink filterEntity) {
		return QueryUtils.getSingleResultOrNull(setParametersAndReturnQueryForPaymentLink(Long.class, filterEntity,
				createQueryStringWithoutSortConditionForPaymentLink(filterEntity, true)));
	}

	/**
	 * Pages over VPaymentLink with the filter. Without sort fields the order is dateCreated with
	 * the value false, and createSortCriteria also receives alias V and "id"; the LinkedHashMap
	 * keeps sort keys in insertion order, so the first key given is applied first.
	 */
	@Override
	public List<VPaymentLink> getPaymentLinkFilterResultList(MarinaProxy marinaProxy, int startposition, int limit,
			VPaymentLink filterEntity, LinkedHashMap<String, Boolean> sortFields) {
		// A new map is created for the default sort, so an empty map passed by the caller is never
		// filled in; a non-empty map is used as given and not changed here.
		LinkedHashMap<String, Boolean> sortStates = sortFields;
		if (Utils.isNullOrEmpty(sortStates)) {
			sortStates = new LinkedHashMap<>();
			sortStates.put("dateCreated", false);
		}
		// The sort clause is appended only here, after the filter text, because the same builder
		// also produces the count query, which must not carry an ORDER BY.
		String queryStr = createQueryStringWithoutSortConditionForPaymentLink(filterEntity, false) + QueryUtils.createSortCriteria("V", "id", sortStates);
		return QueryUtils.getResultList(setParametersAndReturnQueryForPaymentLink(VPaymentLink.class, filterEntity, queryStr), startposition, limit);
	}

	/**
	 * Builds the JPQL text: each filter field that is set adds one AND clause with a named
	 * parameter. The leading V.id IS NOT NULL only lets every later clause start with AND. Any
	 * clause added here must get the same condition in setParametersAndReturnQueryForPaymentLink,
	 * or the query has a parameter without a value or a value without a parameter.
	 */
	private String createQueryStringWithoutSortConditionForPaymentLink(VPaymentLink filter, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(V) FROM VPaymentLink V " : "SELECT V FROM VPaymentLink V ");
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if (Objects.nonNull(filter.getNnlocationId())) {
			// With locationCanBeEmpty true, rows without a location also match, e.g. filter
			// location 5 returns rows with location 5 and rows with no location at all.
			queryBuilder.append(Utils.getPrimitiveFromBoolean(filter.getLocationCanBeEmpty())
					? "AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) " : "AND V.nnlocationId = :nnlocationId ");
		}
		if (Objects.nonNull(filter.getIdLastnika())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(filter.getIdSaldkont())) {
			queryBuilder.append("AND V.idSaldkont = :idSaldkont ");
		}
		if (Objects.nonNull(filter.getIdDn())) {
			queryBuilder.append("AND V.idDn = :idDn ");
		}
		if (Objects.nonNull(filter.getIdPogodbe())) {
			queryBuilder.append("AND V.idPogodbe = :idPogodbe ");
		}
		if (Objects.nonNull(filter.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		if (StringUtils.isNotBlank(filter.getRequestType())) {
			queryBuilder.append("AND V.requestType = :requestType ");
		}
		if (StringUtils.isNotBlank(filter.getTransactionId())) {
			queryBuilder.append("AND V.transactionId = :transactionId ");
		}
		if (StringUtils.isNotBlank(filter.getOwner())) {
			// Owner is a case-insensitive prefix match; the parameter side upper-cases the value
			// and appends %, so a filter of "smi" matches an owner "SMITH J".
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		if (Objects.nonNull(filter.getDateCreatedFrom())) {
			queryBuilder.append("AND V.dateCreated >= :dateCreatedFrom ");
		}
		if (Objects.nonNull(filter.getDateCreatedTo())) {
			// The to-date bound is strict, and its parameter is the start of the following day, so
			// the whole end date is included.
			queryBuilder.append("AND V.dateCreated < :dateCreatedTo ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Creates the typed query (Long for the count, VPaymentLink for rows) and binds exactly the
	 * parameters whose clauses the builder added, using identical null and blank checks.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPaymentLink(Class<T> targetClass, VPaymentLink filter, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(filter.getNnlocationId())) {
			query.setParameter("nnlocationId", filter.getNnlocationId());
		}
		if (Objects.nonNull(filter.getIdLastnika())) {
			query.setParameter("idLastnika", filter.getIdLastnika());
		}
		if (Objects.nonNull(filter.getIdSaldkont())) {
			query.setParameter("idSaldkont", filter.getIdSaldkont());
		}
		if (Objects.nonNull(filter.getIdDn())) {
			query.setParameter("idDn", filter.getIdDn());
		}
		if (Objects.nonNull(filter.getIdPogodbe())) {
			query.setParameter("idPogodbe", filter.getIdPogodbe());
		}
		if (Objects.nonNull(filter.getStatus())) {
			query.setParameter("status", filter.getStatus());
		}
		if (StringUtils.isNotBlank(filter.getRequestType())) {
			query.setParameter("requestType", filter.getRequestType());
		}
		if (StringUtils.isNotBlank(filter.getTransactionId())) {
			query.setParameter("transactionId", filter.getTransactionId());
		}
		if (StringUtils.isNotBlank(filter.getOwner())) {
			// Trimmed, upper-cased and given a trailing %, matching the UPPER(...) LIKE clause;
			// e.g. " ann " becomes "ANN%".
			query.setParameter("owner", filter.getOwner().trim().toUpperCase() + "%");
		}
		if (Objects.nonNull(filter.getDateCreatedFrom())) {
			// The from-date becomes midnight at its start, so every record created on that day
			// matches the >= clause.
			query.setParameter("dateCreatedFrom", filter.getDateCreatedFrom().atStartOfDay());
		}
		if (Objects.nonNull(filter.getDateCreatedTo())) {
			// For a to-date D the bound is D plus one day at 00:00; with the strict < clause,
			// timestamps up to the last instant of D still match.
			query.setParameter("dateCreatedTo", filter.getDateCreatedTo().plusDays(1).atStartOfDay());
		}
		return query;
	}

	/**
	 * Only Merchant Warrior posts its results to the notify URL.
	 */
	@Override
	public boolean shouldPaymentLinkResponsesBeHandledByNotifyUrl() {
		// Reads the default payment system code on each call and maps it with fromCode; any other
		// code, including an unknown one, gives false.
		return NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false)) == NnpaymentSystem.PaymentSystem.MERCHANT_WARRIOR;
	}

	/**
	 * Convenience overload without a record type; the type parameter is then left out of the URL
	 * entirely.
	 */
	@Override
	public String createGlobalPaymentLinkFromActionAndHash(MarinaProxy marinaProxy, String action, String hash) {
		return createGlobalPaymentLinkFromActionAndHash(marinaProxy, action, null, hash);
	}

	/**
	 * The owner portal's address with the action, the type of the paid record and its hash, and
	 * the proxy's location code.
	 */
	@Override
	public String createGlobalPaymentLinkFromActionAndHash(MarinaProxy marinaProxy, String action, String type, String hash) {
		// Starts from the portal path under the global application server address; action, type
		// and hash are appended as given, with no URL encoding.
		StringBuilder urlBuilder = new StringBuilder(CommonUtils.getURLAddressForWebApplicationPath(
				settingsEJB.getGlobalApplicationServerAddress(false), "portal"));
		urlBuilder.append("?").append(URLParam.ACTION.getName()).append("=").append(action);
		if (StringUtils.isNotBlank(type)) {
			urlBuilder.append("&").append(URLParam.TYPE.getName()).append("=").append(type);
		}
		urlBuilder.append("&").append(URLParam.HASH.getName()).append("=").append(hash);
		// The location parameter is added only when the proxy's location id resolves to an
		// Nnlocation, giving portal?<action>=…&<type>=…&<hash>=…&<location>=<sifra> with the
		// URLParam names as keys; an unknown location simply leaves it out.
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		if (Objects.nonNull(location)) {
			urlBuilder.append("&").append(URLParam.LOCATION.getName()).append("=").append(location.getSifra());
		}
		return urlBuilder.toString();
	}

	/**
	 * A gateway reply that arrives as payment data: the link of its unique code is approved with
	 * the transaction and its payment made.
	 */
	@Override
	public PaymentLink performActionOnPaymentLinkResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// The PaymentData uuid is the link's unique code. The check throws for a missing or
		// already approved link and fills unknown proxy values before anything on the link is
		// changed.
		PaymentLink paymentLink = getPaymentLinkByUniqueCode(paymentData.getUuid());
		checkPaymentLinkAndAssignUnknownMarinaProxyValues(marinaProxy, paymentLink);
		// The gateway transaction id is set and merged before the payment is booked, so it is
		// already on the link when booking starts.
		paymentLink.setTransactionId(paymentData.getTransactionId());
		updatePaymentLink(marinaProxy, paymentLink);
		performActionsOnSuccessfulPaymentLink(marinaProxy, paymentLink);
		return paymentLink;
	}

	/**
	 * After the gateway approved the link: the payment of the paid offer, contract or invoice is
	 * made with the link's card, the link is approved and the alarm raised. A failure marks the
	 * link as failed.
	 */
	@Override
	public void performActionsOnSuccessfulPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		// Only IrmException is caught: it becomes an ERROR status with the exception message
		// through the separate status update, and the method then returns normally, so the caller
		// does not see that booking failed. Other exceptions are not caught here.
		try {
			// The card type for booking comes from the link's idCards; a blank value passes a null
			// card to the booking methods.
			Nncard creditCard = StringUtils.isBlank(paymentLink.getIdCards()) ? null : utilsEJB.findEntity(Nncard.class, paymentLink.getIdCards());
			// The branch follows the link's request type and needs the matching id; a link with
			// neither, such as a token link, books nothing but is still approved below.
			if (paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
				createPaymentLinkOfferPayment(marinaProxy, paymentLink, creditCard);
			} else if (paymentLink.isContractTransaction() && Objects.nonNull(paymentLink.getIdPogodbe())) {
				createPaymentLinkContractPayment(marinaProxy, paymentLink, creditCard);
			} else if (paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
				createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
			}
			// Reached only when booking did not throw, so a failed booking leaves the link
			// unapproved and marked ERROR instead.
			approvePaymentLink(marinaProxy, paymentLink);
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
		}
	}

	@Override
	public void createPaymentLinkForInvoices(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws Exception {
		StringBuilder errorMessageBuilder = new StringBuilder();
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
		
		if (defaultPaymentSystem == PaymentSystem.MERCHANT_WARRIOR &&
				!doesPaymentLinkAlreadyExistForSaldkont(idSaldkont)) {
			createPaymentLinkForInvoiceFromMerchantWarrior(marinaProxy, saldkont, kupci);
		}
	}
		
	/**
	 * Requests a pay link from Merchant Warrior with transaction, notify and optional customer
	 * data. An approved response stores a new INVOICE link and returns; any other response code,
	 * or an exception from the request or from saving, becomes an error text that is prefixed with
	 * the invoice number and owner name and thrown as MWException.
	 */
	private void createPaymentLinkForInvoiceFromMerchantWarrior(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupci) throws MWException {
		MWPayLinkData payLinkData = getMerchantWarriorPayLinkDataFromInvoiceData(marinaProxy, saldkont, kupci);
		String errorString = null;
		try {
			MWResponseData response = MerchantWarrior.PaymentLink.requestPayLinkGeneration(getUrlForMerchantWarriorPaylink(),
					paymentSystemEJB.getMerchantWarriorAuthData(marinaProxy), payLinkData);
			if (response.getResponseCode() == MWResponseData.MWResponseCode.TRANSACTION_APPROVED) {
				savePaymentLinkOnMerchantWarriorResponseSuccess(marinaProxy, response, saldkont);
				return;
			} else {
				// The error text is the response code followed by a space and the response
				// message, i.e. "<code> <message>".
				errorString = response.getResponseCode() + " " + response.getResponseMessage();
			}			
		} catch (Exception e) {
			// Falls back to the exception's toString when its message is blank, so an exception
			// without a message still yields a non-blank error text.
			errorString = StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : e.toString();
		}
		// The exception is raised only when an error text exists. An exception without a message
		// is reported by its own description instead.
		if (!StringUtils.isBlank(errorString)) {
			throw new MWException(generateErrorMessageForInvoiceData(saldkont, kupci, errorString));
		}
	}
	
	private String getUrlForMerchantWarriorPaylink() {
		return settingsEJB.getMerchantWarriorPaylinkUrl(false);
	}
	
	/**
	 * Builds "<invoice number> (<owner name>): <message>", so each line of the combined error from
	 * createPaymentLinkForInvoices names its invoice and owner.
	 */
	private String generateErrorMessageForInvoiceData(Saldkont saldkont, Kupci kupci, String message) {
		StringBuilder errorMessageBuilder = new StringBuilder();
		errorMessageBuilder.append(saldkont.getNRacuna()).append(" (");
		errorMessageBuilder.append(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek())).append("): ");
		errorMessageBuilder.append(message);
		return errorMessageBuilder.toString();
	}

	/**
	 * Customer data is sent only when the setting for passing owner data to Merchant Warrior is
	 * on; otherwise null is handed to MWPayLinkData in its place.
	 */
	private MWPayLinkData getMerchantWarriorPayLinkDataFromInvoiceData(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupci) {
		MWTransactionData transactionData = paymentSystemEJB.getMerchantWarriorTransactionData(saldkont, kupci);
		MWNotifyData notifyData = paymentSystemEJB.getMerchantWarriorNotifyData(marinaProxy);
		MWCustomerData customerData = null;
		if (settingsEJB.isSendOwnerDataToMerchantWarrior(false)) {
			customerData = paymentSystemEJB.getMerchantWarriorCustomerData(kupci);	
		}
		return new MWPayLinkData(transactionData, customerData, notifyData);
	}

	/**
	 * Copies what Merchant Warrior returned (link URL, link reference id, unique code, product,
	 * amount, currency and expiry) onto a new INVOICE link, so later lookups by unique code or
	 * link reference id find it. The stored amount is the gateway's, not recomputed from the
	 * Saldkont.
	 */
	private void savePaymentLinkOnMerchantWarriorResponseSuccess(MarinaProxy marinaProxy, MWResponseData responseData, Saldkont saldkont) {
		PaymentLink paymentLink = new PaymentLink();
		paymentLink.setRequestType(RequestType.INVOICE.getCode());
		paymentLink.setIdSaldkont(saldkont.getIdSaldkont());
		paymentLink.setLink(responseData.getLinkURL());
		paymentLink.setLinkReferenceId(responseData.getLinkReferenceID());
		paymentLink.setUniqueCode(responseData.getUniqueCode());
		paymentLink.setProduct(responseData.getTransactionProduct());
		paymentLink.setAmount(responseData.getTransactionAmount());
		paymentLink.setCurrency(responseData.getTransactionCurrency());
		paymentLink.setExpiry(responseData.getExpiry());
		insertPaymentLink(marinaProxy, paymentLink);
	}
	
	/**
	 * Returns null, without an error, for an unknown payment system, a missing MDeNa, an existing
	 * WORK_ORDER link, or any system other than FREEWAY, MERCHANT_WARRIOR and VISTA_MONEY. The
	 * capture flag chooses authorize only or authorize and capture for FREEWAY and
	 * MERCHANT_WARRIOR; VISTA_MONEY always authorizes and captures.
	 */
	@Override
	public PaymentLink createPaymentLinkForWorkOrder(MarinaProxy marinaProxy, Long idDn, boolean capture) throws IrmException {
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
	
	/**
	 * Reuses the token of the card already attached to the MDeNa when there is one, otherwise asks
	 * Freeway to create a token. A null response message is treated as success and stores the
	 * link; any message text is thrown as IrmException and nothing is stored.
	 */
	private PaymentLink createPaymentLinkForWorkOrderFromFreeway(MarinaProxy marinaProxy, MDeNa workOrder, boolean capture) throws IrmException {
		String existingToken = ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(workOrder.getIdKupciCc());
		boolean createToken = StringUtils.isBlank(existingToken);
		CreateTransactionResponse response = callFreewayHPPTransactionForPaymentLink(marinaProxy, null,
				workOrder.getIdDn(), workOrder.getIdLastnika(), workOrder.getStevilka(), 
				workOrder.getZnesekAvans(), existingToken, createToken, capture);
		if (response.getResponseMessage().getValue() == null) {
			return savePaymentLinkOnFreewayHppResponseSuccess(marinaProxy, response, workOrder, capture);
		} else {
			throw new IrmException(response.getResponseMessage().getValue());
		}
	}
	
	/**
	 * Builds a hosted checkout transaction with capture mode, total, invoice number, customer
	 * code, token handling, optional billing address and item data, and logs request and response
	 * around the SOAP call. The customer code is the owner id as text, or the invoice number when
	 * there is no owner id.
	 */
	private CreateTransactionResponse callFreewayHPPTransactionForPaymentLink(MarinaProxy marinaProxy, Long idSaldkont, Long idDn,
			Long idLastnika, String invoiceNumber, BigDecimal transactionTotal, String token, boolean createToken, boolean capture) {
		CreateTransactionRequest request = createFreewayHPPTransactionRequest(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		request.setCaptureMode(capture);
		request.setTransactionTotal(transactionTotal);
		request.setInvoiceNumber(objectFactory.createCreateTransactionRequestInvoiceNumber(invoiceNumber));
		String customerCode = Objects.nonNull(idLastnika) ? idLastnika.toString() : invoiceNumber;
		request.setCustomerCode(objectFactory.createCreateTransactionRequestCustomerCode(customerCode));
		// With an existing token the request pays with it and asks for no new token; without one,
		// a token is requested only when createToken is true, and only then is the token type
		// sent.
		if (!StringUtils.isBlank(token)) {
			request.setRequestToken(false);
			request.setTokenValue(objectFactory.createCreateTransactionRequestTokenValue(token));
		} else {
			request.setRequestToken(createToken); //If we want to generate a token on this transaction
			if (createToken) {
				request.setTokenType(objectFactory.createCreateTransactionRequestTokenType(POSRequest.TokenType.SIX.getCode())); //Always use type 6
			}
		}
		setOwnerAddressDataInCreateTransactionRequest(request, idLastnika);
		// On the work-order path idSaldkont is null, so paymentSystemEJB takes the items from the
		// MDeNa id instead of an invoice.
		setLevel2AndLevel3DataInCreateTransactionRequest(marinaProxy, request, idSaldkont, idDn);
		
		FreedompayUtils.logCreateTransactionRequest(request);
		CreateTransactionResponse response = getFreewayHPPCheckoutServiceSoap().createTransaction(request);
		FreedompayUtils.logCreateTransactionResponse(response);
		return response;
	}
	
	/**
	 * Common header for hosted transactions: store and terminal from the Freeway credentials, a
	 * random merchant reference code from generateRandomUUID(16), and the timeout in minutes when
	 * configured; a null timeout leaves the field unset.
	 */
	private CreateTransactionRequest createFreewayHPPTransactionRequest(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = paymentSystemEJB.getFreewayCredentialData(marinaProxy);		
		ObjectFactory objectFactory = new ObjectFactory();
		CreateTransactionRequest request = objectFactory.createCreateTransactionRequest();
		request.setStoreId(freewayCredentialData.getStoreId());
		request.setTerminalId(freewayCredentialData.getTerminalId());
		request.setMerchantReferenceCode(objectFactory.createCreateTransactionRequestMerchantReferenceCode(StringUtils.generateRandomUUID(16)));
		Integer transactionTimeout = settingsEJB.getFreewayHppTransactionTimeoutInMinutes(false);
		if (transactionTimeout != null) {
			request.setTimeoutMinutes(objectFactory.createCreateTransactionRequestTimeoutMinutes(transactionTimeout));
		}
		return request;
	}
	
	/**
	 * Builds a new SOAP client from the configured WSDL URL on every call; nothing is cached
	 * between calls or shared between requests.
	 */
	private ICheckoutServiceSoap getFreewayHPPCheckoutServiceSoap() {
		CheckoutService checkoutService = new CheckoutService(settingsEJB.getFreewayHppWsdlUrl(false));
		return checkoutService.getSoapEndPoint();
	}
	
	/**
	 * Does nothing unless FREEWAY_AVS_CHECK is on. Then the hosted page must collect and show an
	 * address, international input follows shouldInternationalAddressInputBeAllowed, and a billing
	 * address is prefilled only when the owner has both a street and a postal code.
	 */
	private void setOwnerAddressDataInCreateTransactionRequest(CreateTransactionRequest request, Long idLastnika) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK)) {
			return;
		}
		request.setAddressRequired(true);
		request.setShowAddress(true);
		// The owner lookup result, which may be null, decides both the international address rule
		// and whether any billing address is prefilled.
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (shouldInternationalAddressInputBeAllowed(owner)) {
			request.setAllowInternationalAddresses(true);
		}
		if (Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getNaslov()) && StringUtils.isNotBlank(owner.getPosta())) {
			AddressData addressData = createAddressDataFromOwner(ObjectFactory.getInstance(), owner);
			request.setBillingAddress(ObjectFactory.getInstance().createCreateTransactionRequestBillingAddress(addressData));
		}
	}
	
	/**
	 * Adds level-three line items and their tax total only when the invoice or MDeNa has items; an
	 * empty or null list leaves both fields unset on the request.
	 */
	private void setLevel2AndLevel3DataInCreateTransactionRequest(MarinaProxy marinaProxy, CreateTransactionRequest request, Long idSaldkont, Long idDn) {
		List<ItemData> items = paymentSystemEJB.getItemsForInvoiceOrWorkOrder(idSaldkont, idDn);
		if (Utils.isNotNullOrEmpty(items)) {
			ArrayOfLevelThreeItemData arrayOfItems = new ArrayOfLevelThreeItemData();
			arrayOfItems.getLevelThreeItemData().addAll(items.stream().map(i -> new LevelThreeItemData(i)).collect(Collectors.toList()));
			request.setLevelThreeItems(ObjectFactory.getInstance().createCreateTransactionRequestLevelThreeItems(arrayOfItems));
			// The tax total is rounded with RoundType.TWO_DECIMAL_PLACES after summing, not per
			// item.
			BigDecimal taxTotal = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, getTaxAmountSumFromItems(items));
			request.setTaxTotal(ObjectFactory.getInstance().createCreateTransactionRequestTaxTotal(taxTotal));
		}
	}
	
	/**
	 * Sums tax only over items that have one; null amounts are filtered out and so count as
	 * nothing, e.g. 1.20, null and 2.35 give 3.55. An empty list gives zero.
	 */
	private BigDecimal getTaxAmountSumFromItems(List<ItemData> items) {
		return items.stream().filter(i -> Objects.nonNull(i.getTaxAmount()))
				.map(i -> i.getTaxAmount())
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Stores a WORK_ORDER link with Freeway's transaction id and checkout URL. The amount is the
	 * MDeNa advance amount without commission, and capture is stored as the text form of the flag
	 * that later decides whether a callback books the advance payment.
	 */
	private PaymentLink savePaymentLinkOnFreewayHppResponseSuccess(MarinaProxy marinaProxy, CreateTransactionResponse response, MDeNa workOrder, boolean capture) {
		PaymentLink paymentLink = new PaymentLink();
		paymentLink.setRequestType(RequestType.WORK_ORDER.getCode());
		paymentLink.setIdDn(workOrder.getIdDn());
		paymentLink.setIdLastnika(workOrder.getIdLastnika());
		paymentLink.setTransactionId(response.getTransactionId());
		paymentLink.setLink(response.getCheckoutUrl().getValue());
		paymentLink.setProduct(workOrder.getStevilka());
		paymentLink.setAmount(workOrder.getZnesekAvans());
		paymentLink.setCapture(StringUtils.getStringFromBoolean(capture));
		insertPaymentLink(marinaProxy, paymentLink);
		return paymentLink;
	}
	

	/**
	 * Chooses the operation from the capture flag and hands a PaymentData to the Merchant Warrior
	 * form path, which stores rendered form HTML as page content instead of a gateway URL.
	 */
	private PaymentLink createPaymentLinkForWorkOrderFromMerchantWarrior(MarinaProxy marinaProxy, MDeNa workOrder, boolean capture) throws IrmException {
		PaymentSystemOperation paymentSystemOperation = capture 
				?  PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION 
				: PaymentSystemOperation.AUTHORIZE_CREDIT_CARD_TRANSACTION;
		PaymentData paymentData = getPaymentDataForPaymentLinkFromWorkOrder(marinaProxy, paymentSystemOperation, workOrder);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, paymentData);
	}

	/**
	 * The amount to pay adds the default card commission of the MDeNa location, with no rounding:
	 * e.g. advance 200.00 at 2.5 % gives commission 5.00 and a whole amount of 205.00. The random
	 * uuid set here is replaced by a new one on the Merchant Warrior form path, while VistaMoney
	 * keeps it as the trackId.
	 */
	private PaymentData getPaymentDataForPaymentLinkFromWorkOrder(MarinaProxy marinaProxy,
			PaymentSystemOperation paymentSystemOperation, MDeNa workOrder) {
		BigDecimal creditCardCommissionPercentage = paymentTypeEJB.getDefaultCreditCardCommissionPercentage(workOrder.getNnlocationId());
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
	 * For a Marina master proxy an internal call means a user is attached; for any other proxy it
	 * means a Kupci owner is attached. The result ends up as the link's internal flag.
	 */
	private boolean isInternalCall(MarinaProxy marinaProxy) {
		if (marinaProxy.isMarinaMaster()) {
			return Objects.nonNull(marinaProxy.getNuser());
		}
		return Objects.nonNull(marinaProxy.getKupci());
	}

	/**
	 * VistaMoney work orders always authorize and capture; the link URL comes from the encrypted
	 * parameter string built in insertPaymentLinkFromPaymentData.
	 */
	private PaymentLink createPaymentLinkForWorkOrderFromVistaMoney(MarinaProxy marinaProxy, MDeNa workOrder) throws IrmException {
		PaymentData paymentData = getPaymentDataForPaymentLinkFromWorkOrder(
				marinaProxy, PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION, workOrder);
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * Creates a card tokenization link. It needs a known payment system and either an owner id or
	 * a questionnaire answer id; otherwise, or for a system other than FREEWAY, VISTA_MONEY,
	 * APCOPAY and NETWORK_INTERNATIONAL, it returns null without storing anything.
	 */
	@Override
	public PaymentLink createPaymentLinkForCreditCardToken(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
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

	/**
	 * With AVS checking on, a verification transaction that collects the billing address is used,
	 * otherwise a plain token transaction. A null response message stores a TOKEN link; any
	 * message text is thrown and nothing is stored.
	 */
	private PaymentLink createPaymentLinkForCreditCardTokenFromFreeway(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		CreateTransactionResponse response = null;
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK)) {
			response = callFreewayHPPTokenVerificationTransactionForPaymentLink(marinaProxy, paymentData);
		} else {
			response = callFreewayHPPTokenTransactionForPaymentLink(marinaProxy);
		}
		FreedompayUtils.logCreateTransactionResponse(response);
		if (response.getResponseMessage().getValue() == null) {
			return savePaymentLinkOnFreewayHppTokenTransactionResponseSuccess(marinaProxy, paymentData, response.getTransactionId(), response.getCheckoutUrl().getValue());
		}
		throw new IrmException(response.getResponseMessage().getValue());
	}

	/**
	 * Verification request that collects and shows an address, disables DCC and requests a type
	 * SIX token. The owner is taken from the PaymentData when present, else loaded by id, so a
	 * questionnaire flow without an owner id falls to the setting-based international address
	 * rule.
	 */
	private CreateTransactionResponse callFreewayHPPTokenVerificationTransactionForPaymentLink(MarinaProxy marinaProxy, PaymentData paymentData) {
		CreateVerificationTransactionRequest request = createFreewayHPPTokenVerificationTransactionRequest(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		request.setAddressRequired(true);
		request.setShowAddress(true);
		request.setDCCenabled(false);
		request.setRequestToken(true);
		request.setTokenType(objectFactory.createCreateTokenTransactionRequestTokenType(TokenType.SIX.getCode()));
		Kupci owner = Objects.nonNull(paymentData.getKupci()) ? paymentData.getKupci() : utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		if (shouldInternationalAddressInputBeAllowed(owner)) {
			request.setAllowInternationalAddresses(true);
		}
		if (Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getNaslov()) && StringUtils.isNotBlank(owner.getPosta())) {
			AddressData addressData = createAddressDataFromOwner(objectFactory, owner);
			request.setBillingAddress(objectFactory.createCreateVerificationTransactionRequestBillingAddress(addressData));
		}
		FreedompayUtils.logCreateVerificationTransactionRequest(request);
		return getFreewayHPPCheckoutServiceSoap().createVerificationTransaction(request);
	}

	/**
	 * Same header fields as the hosted transaction (store, terminal, optional timeout), but no
	 * merchant reference code is set.
	 */
	private CreateVerificationTransactionRequest createFreewayHPPTokenVerificationTransactionRequest(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = paymentSystemEJB.getFreewayCredentialData(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		CreateVerificationTransactionRequest request = objectFactory.createCreateVerificationTransactionRequest();
		request.setStoreId(freewayCredentialData.getStoreId());
		request.setTerminalId(freewayCredentialData.getTerminalId());
		Integer transactionTimeout = settingsEJB.getFreewayHppTransactionTimeoutInMinutes(false);
		if(transactionTimeout != null) {
			request.setTimeoutMinutes(objectFactory.createCreateVerificationTransactionRequestTimeoutMinutes(transactionTimeout));
		}
		return request;
	}

	/**
	 * A known owner may enter international addresses unless the owner's country code maps to USA;
	 * an owner with a blank country also gets true. Without an owner the
	 * FREEWAY_ALLOW_INTERNATIONAL_ADDRESSES setting decides.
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

	/**
	 * Prefills the billing address from the owner. The name is first and last name joined by a
	 * space and trimmed, so a missing first name yields just the surname; the country comes from
	 * the Nndrzave oznaka and the state from the Nnstate code. Blank or unresolved fields are
	 * simply not set.
	 */
	private AddressData createAddressDataFromOwner(ObjectFactory objectFactory, Kupci owner) {
		Nndrzave ownerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		Nnstate ownerState = utilsEJB.findEntity(Nnstate.class, owner.getIdState());
		AddressData addressData = objectFactory.createAddressData();
		if(StringUtils.isNotBlank(owner.getIme()) || StringUtils.isNotBlank(owner.getPriimek())) {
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

	/**
	 * Plain token transaction: beyond the common header only the token type is set, and no address
	 * is collected.
	 */
	private CreateTransactionResponse callFreewayHPPTokenTransactionForPaymentLink(MarinaProxy marinaProxy) {
		CreateTokenTransactionRequest request = createFreewayHPPTokenTransactionRequest(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		request.setTokenType(objectFactory.createCreateTokenTransactionRequestTokenType(TokenType.SIX.getCode()));
		return getFreewayHPPCheckoutServiceSoap().createTokenTransaction(request);
	}

	/**
	 * Header for the plain token transaction: store, terminal and an optional timeout, matching
	 * the verification header.
	 */
	private CreateTokenTransactionRequest createFreewayHPPTokenTransactionRequest(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = paymentSystemEJB.getFreewayCredentialData(marinaProxy);
		ObjectFactory objectFactory = new ObjectFactory();
		CreateTokenTransactionRequest request = objectFactory.createCreateTokenTransactionRequest();
		request.setStoreId(freewayCredentialData.getStoreId());
		request.setTerminalId(freewayCredentialData.getTerminalId());
		Integer transactionTimeout = settingsEJB.getFreewayHppTransactionTimeoutInMinutes(false);
		if(transactionTimeout != null) {
			request.setTimeoutMinutes(objectFactory.createCreateTokenTransactionRequestTimeoutMinutes(transactionTimeout));
		}
		return request;
	}

	/**
	 * TOKEN link from a Freeway token transaction. It keeps owner, boat, contract, questionnaire
	 * answer, caller action, location, card type and issuer so the callback can attach the card
	 * and pick the success page; no amount or capture flag is stored.
	 */
	private PaymentLink savePaymentLinkOnFreewayHppTokenTransactionResponseSuccess(MarinaProxy marinaProxy, PaymentData paymentData, String transactionId,
			String link) {
		PaymentLink paymentLink = new PaymentLink();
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
	 * VistaMoney tokenizes through a payment of 1; the token callback voids it again with the
	 * link's amount and currency.
	 */
	private PaymentLink createPaymentLinkForCreditCardTokenFromVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		paymentData.setUuid(generateDefaultRandomUUID());
		paymentData.setWholeAmount(BigDecimal.ONE);
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * Apcopay tokenizes through a charge of 0.01, which performActionOnApcopayTokenResponse voids
	 * after the card is saved.
	 */
	private PaymentLink createPaymentLinkForCreditCardTokenFromApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		paymentData.setUuid(generateDefaultRandomUUID());
		paymentData.setWholeAmount(new BigDecimal("0.01"));
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * Network International uses a zero amount; its token callback cancels the payment through the
	 * cancel link when one is present.
	 */
	private PaymentLink createPaymentLinkForCreditCardTokenFromNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		paymentData.setUuid(generateDefaultRandomUUID());
		paymentData.setWholeAmount(BigDecimal.ZERO);
		return insertPaymentLinkFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * Captures a previously authorized transaction. An unknown system does nothing, and a missing
	 * link is a CheckException. Only FREEWAY and MERCHANT_WARRIOR contact a gateway; for any other
	 * system the link is still marked as captured without a gateway call.
	 */
	@Override
	public void captureTransaction(MarinaProxy marinaProxy, String transactionId) throws IrmException {
		PaymentSystem defaultPaymentSystem = PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == PaymentSystem.UNKNOWN) {
			return;
		}
		PaymentLink paymentLink = getPaymentLinkByTransactionId(transactionId);
		if (Objects.isNull(paymentLink)) {
			throw new CheckException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		if (defaultPaymentSystem == PaymentSystem.FREEWAY) {
			captureTransactionViaFreepay(paymentLink);
		} else if (defaultPaymentSystem == PaymentSystem.MERCHANT_WARRIOR) {
			captureTransactionViaMerchantWarrior(marinaProxy, paymentLink);
		}
		setPaymentLinkAsCaptured(marinaProxy, paymentLink);
	}

	private void setPaymentLinkAsCaptured(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		paymentLink.setCapture(YesNoKey.YES.engVal());
		updatePaymentLink(marinaProxy, paymentLink);
	}

	/**
	 * Freeway signals success with a blank response message; any text becomes an IrmException
	 * before the link is marked as captured.
	 */
	private void captureTransactionViaFreepay(PaymentLink paymentLink) throws IrmException {
		CaptureResponse captureResponse = getFreewayHPPCheckoutServiceSoap().captureTransaction(paymentLink.getTransactionId());
		String responseMessage = captureResponse.getResponseMessage().getValue();
		if (StringUtils.isBlank(responseMessage)) {
			return;
		} else {
			throw new IrmException(responseMessage);
		}
	}

	/**
	 * Captures by transaction id through the direct API; a Merchant Warrior failure is rethrown as
	 * IrmException with its message, so the capture flag is not set.
	 */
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

	/**
	 * Transaction and capture amount are both the stored link amount in the link currency, so this
	 * path always captures the whole amount.
	 */
	private MWDirectApiData getMerchantWarriorDirectApiDataForCaptureFromPaymentLink(PaymentLink paymentLink) {
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionID(paymentLink.getTransactionId());
		transactionData.setTransactionAmount(paymentLink.getAmount());
		transactionData.setCaptureAmount(paymentLink.getAmount());
		transactionData.setTransactionCurrency(paymentLink.getCurrency());
		return new MWDirectApiData(transactionData);
	}

	/**
	 * A blank request id or no matching link is silently ignored; otherwise the link's voided flag
	 * is set to the English YES value and merged.
	 */
	@Override
	public void setTransactionOnPaymentLinkAsVoidedByRequestId(MarinaProxy marinaProxy, String requestId) {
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

	/**
	 * Unlike the request-id variant, an unknown transaction id is reported as a CheckException
	 * before anything is changed.
	 */
	@Override
	public void setTransactionOnPaymentLinkAsVoidedByTransactionId(MarinaProxy marinaProxy, String transactionId) throws CheckException {
		PaymentLink paymentLink = getPaymentLinkByTransactionId(transactionId);
		if (Objects.isNull(paymentLink)) {
			throw new CheckException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		setPaymentLinkAsVoided(marinaProxy, paymentLink);
	}

	/**
	 * Creates a link from a portal action. Only authorize-and-capture actions create anything,
	 * chosen by the type, which is upper-cased first so "invoice" and "INVOICE" are the same:
	 * invoice, work order or contract. Other known actions and unmatched types return null; an
	 * unknown action throws.
	 */
	@Override
	public PaymentLink createPaymentLinkFromActionAndHash(MarinaProxy marinaProxy, String action, String type, String hash,
			String parameterDataHash, BigDecimal amount, boolean internalCall) throws IrmException {
		PaymentSystemOperation paymentSystemOperation = PaymentSystemOperation.fromAction(action);
		if (paymentSystemOperation.isUnknown()) {
			throw new IrmException(marinaProxy.getTranslation("UNKNOWN_OPERATION"));
		}
		if (paymentSystemOperation.isAuthorizeAndCaptureCreditCardTransaction()) {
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


	/**
	 * Invoice payment from a single invoice hash or a stored parameter set, with an optional
	 * custom amount; a fresh uuid and the internal flag are added before the gateway-specific link
	 * is created.
	 */
	private PaymentLink createPaymentLinkForCreditCardInvoicePaymentFromHash(MarinaProxy marinaProxy, String hash,String parameterDataHash,
			BigDecimal amount, boolean internalCall) throws IrmException {
		PaymentData invoicePaymentData = getInvoicePaymentDataFromHashes(marinaProxy, hash, parameterDataHash, amount);
		//dodaj še podatke, ki do sedaj še niso postavljeni
		invoicePaymentData.setUuid(generateDefaultRandomUUID());
		invoicePaymentData.setInternalCall(internalCall);
		
		return insertPaymentLinkFromPaymentData(marinaProxy, invoicePaymentData);
	}

	/**
	 * Central insert for gateway-hosted links: maps the PaymentData onto a new link, lets the
	 * configured system fill URL, transaction id or unique code (each branch may call its gateway
	 * and throw), then persists. A system without a branch here, such as MERCHANT_WARRIOR, gets a
	 * stored link without a URL; an unknown system returns null and stores nothing.
	 */
	private PaymentLink insertPaymentLinkFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.UNKNOWN) {
			return null;
		}
		
		// The link is built before the gateway call because the Nexi branch reads it for the order
		// id, and it is inserted only after the branch returned normally, so a gateway failure
		// leaves no row behind.
		PaymentLink paymentLink = createPaylinkFromPaymentData(marinaProxy, paymentData);
		if (defaultPaymentSystem.isFreeway()) {
			setPaymentLinkValuesForFreeway(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isVistaMoney()) {
			setPaymentLinkValuesForVistaMoney(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isRcb()) {
			setPaymentLinkValuesForRcb(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isApcopay()) {
			setPaymentLinkValuesForApcopay(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isVivaWallet()) {
			setPaymentLinkValuesForVivaWallet(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isNetworkInternational()) {
			setPaymentLinkValuesForNetworkInternational(marinaProxy, paymentData, paymentLink);
		} else if (defaultPaymentSystem.isNexi()) {
			setPaymentLinkValuesForNexi(marinaProxy, paymentData, paymentLink);
		}
		
		insertPaymentLink(marinaProxy, paymentLink);
		
		return paymentLink;
	}

	/**
	 * Pays with the owner's preferred card token for the boat when one exists, otherwise asks for
	 * a new token; capture follows the operation. Success sets transaction id and checkout URL on
	 * the unsaved link, any response message is thrown.
	 */
	private void setPaymentLinkValuesForFreeway(MarinaProxy marinaProxy,PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		String existingToken = getCreditCardTokenFromOwnerAndBoat(marinaProxy, paymentData.getIdPlovila(), paymentData.getIdLastnika());
		boolean createToken = StringUtils.isBlank(existingToken);
		CreateTransactionResponse response = callFreewayHPPTransactionForPaymentLink(marinaProxy, paymentData.getIdSaldkont(),
				paymentData.getIdDn(), paymentData.getIdLastnika(), paymentData.getDocumentNumber(), paymentData.getWholeAmount(),
				existingToken, createToken, paymentData.getPaymentSystemOperation().isAuthorizeAndCaptureCreditCardTransaction());
		if (response.getResponseMessage().getValue() == null) {
			paymentLink.setTransactionId(response.getTransactionId());
			paymentLink.setLink(response.getCheckoutUrl().getValue());
		} else {
			throw new IrmException(response.getResponseMessage().getValue());
		}
	}

	/**
	 * First preferred card of the owner and boat, with the true flag passed as given; null when
	 * none exists, which makes the Freeway request create a token.
	 */
	private String getCreditCardTokenFromOwnerAndBoat(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika) {
		VKupciCreditCard creditCard = ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy, idLastnika, idPlovila, true);
		return Objects.nonNull(creditCard) ? creditCard.getCreditCardToken() : null;
	}

	private void setPaymentLinkValuesForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		paymentLink.setLink(createPaymentLinkUrlFromPaymentDataForVistaMoney(marinaProxy, paymentData));
	}

	/**
	 * The URL is the configured VISTA_MONEY_PAYLINK_URL followed by ?epay= and the encrypted,
	 * encoded parameter string.
	 */
	private String createPaymentLinkUrlFromPaymentDataForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String encodedParametersData = getBase64EncodedEncrypedParametersDataFromPaymentDataForVistaMoney(marinaProxy, paymentData);
		
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_PAYLINK_URL, false));
		urlBuilder.append("?epay=").append(encodedParametersData);
		
		return urlBuilder.toString();
	}

	/**
	 * Requires a configured public key file path that exists, else a CheckException naming the
	 * missing public key. Any failure while encrypting is rethrown as IrmException with its
	 * message.
	 */
	private String getBase64EncodedEncrypedParametersDataFromPaymentDataForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		String publicKeyFilePath = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_PUBLIC_KEY_FILE_PATH, false);
		if (StringUtils.isBlank(publicKeyFilePath) || Files.notExists(Paths.get(publicKeyFilePath))) {
			throw new CheckException(marinaProxy.getTranslation("FILE_DOES_NOT_EXIST", marinaProxy.getTranslation("PUBLIC_KEY_NS")));
		}
		
		String urlParametersData = getPaymentLinkUrlParametersDataFromPaymentDataForVistaMoney(marinaProxy, paymentData);
		try {
			return encryptAndEncodeVistaMoneyUrlParameters(urlParametersData, publicKeyFilePath);
		} catch (Exception e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Plain query string that is encrypted afterwards: trackId is the uuid the callback uses to
	 * find the link, then the terminal id, the amount formatted by VistaMoneyUtils, the currency
	 * and isrecurring=yes.
	 */
	private String getPaymentLinkUrlParametersDataFromPaymentDataForVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) {
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("trackId=").append(paymentData.getUuid());
		paramBuilder.append("&terminalId=").append(paymentSystemEJB.getVistaMoneyAuthData(marinaProxy).getTerminalId());
		paramBuilder.append("&amount=").append(VistaMoneyUtils.convertAmountToString(paymentData.getWholeAmount()));
		paramBuilder.append("&currency=").append(getPaymentCurrencyFromPaymentData(paymentData));
		paramBuilder.append("&isrecurring=yes");
		
		
		return paramBuilder.toString();
	}

	/**
	 * The PaymentData currency when set, otherwise the home currency; the same value is stored as
	 * the link currency and sent to RCB, Apcopay and Nexi.
	 */
	private String getPaymentCurrencyFromPaymentData(PaymentData paymentData) {
		return StringUtils.isNotBlank(paymentData.getPaymentCurrency())
				? paymentData.getPaymentCurrency()
				: settingsEJB.getHomeCurrency(false);
	}

	/**
	 * Reads the file as X.509 encoded RSA public key bytes, encrypts the UTF-8 parameter text with
	 * RSA/ECB/PKCS1Padding, Base64-encodes and URL-encodes the result. PKCS#1 v1.5 padding limits
	 * the plaintext to the key length in bytes minus 11, e.g. 245 bytes for a 2048-bit key, so a
	 * longer parameter string fails in doFinal.
	 */
	private String encryptAndEncodeVistaMoneyUrlParameters(String urlParametersData, String publicKeyFilePath) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		PublicKey publicKey = null;
		byte[] bytes = Files.readAllBytes(Paths.get(publicKeyFilePath));
		X509EncodedKeySpec ks = new X509EncodedKeySpec(bytes);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		publicKey = kf.generatePublic(ks);
		
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encryptedMessage = cipher.doFinal(urlParametersData.getBytes("UTF-8"));
		
		// URL encoding is needed because Base64 output can contain +, / and =, which would
		// otherwise change meaning inside a query value.
		return URLEncoder.encode(new String(Base64.getEncoder().encodeToString(encryptedMessage)), "UTF-8");
	}

	/**
	 * RCB creates an order and returns data for the payment URL; the unique code is stored as
	 * orderId-sessionId, e.g. order 123 with session ab gives "123-ab", which the status poll
	 * later splits on "-".
	 */
	private void setPaymentLinkValuesForRcb(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		RcbRequest rcbPurchaseRequest = createRcbPurchaseRequestFromPaymentData(marinaProxy, paymentData);
		RcbResponse response = sendRcbRequestAndReadResponse(marinaProxy, rcbPurchaseRequest);
		paymentLink.setLink(response.getData().getOrder().createPaymentUrl());
		paymentLink.setUniqueCode(new StringBuilder(String.valueOf(response.getData().getOrder().getOrderId()))
				.append("-").append(response.getData().getOrder().getSessionId()).toString());
	}

	/**
	 * PURCHASE order: the description is the document number, the amount is converted by RcbUtils,
	 * the currency code comes from currencyEJB by currency mark, all return URLs point to the
	 * portal, and the order parameters carry transType "01" and an expiration period of 60 as
	 * given.
	 */
	private RcbRequest createRcbPurchaseRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		RcbAuthData authData = paymentSystemEJB.getRcbAuthData(marinaProxy);
		RcbRequestData requestData = createCommonRcbRequestData(authData);
		requestData.setOperation(RcbRequestData.OperationType.CREATE_ORDER.getCode());
		
		RcbOrderData orderData = createCommonRcbOrderData(authData);
		requestData.setOrder(orderData);
		
		orderData.setOrderType(RcbOrderData.OrderType.PURCHASE.getCode());
		orderData.setDescription(paymentData.getDocumentNumber());
		orderData.setAmount(RcbUtils.convertAmountToRcbAmount(paymentData.getWholeAmount()));
		orderData.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(getPaymentCurrencyFromPaymentData(paymentData)));
		setReturnUrlsToRcbOrderData(orderData);
		
		RcbOrderParamData orderParamData = new RcbOrderParamData();
		orderData.setOrderParameters(orderParamData);
		
		orderParamData.setTransType("01");
		orderParamData.setOrderExpirationPeriod(60);
		
		return new RcbRequest(requestData);
	}

	/**
	 * Shared RCB request header: merchant id and password from the auth data, the direct API URL
	 * from settings, and language EN; both the purchase and the status request start from it.
	 */
	private RcbRequestData createCommonRcbRequestData(RcbAuthData authData) {
		RcbRequestData requestData = new RcbRequestData();
		requestData.setMerchantId(authData.getMerchantId());
		requestData.setMerchantPassword(authData.getMerchantPassword());
		requestData.setUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.RCB_DIRECT_API_URL, false));
		requestData.setLanguage("EN");
		
		return requestData;
	}

	private RcbOrderData createCommonRcbOrderData(RcbAuthData authData) {
		RcbOrderData orderData = new RcbOrderData();
		orderData.setMerchant(authData.getMerchantId());
		
		return orderData;
	}

	/**
	 * Approve, cancel and decline all return to the same portal address, so the return address
	 * alone does not tell the outcome.
	 */
	private void setReturnUrlsToRcbOrderData(RcbOrderData orderData) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String returnUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		orderData.setApproveUrl(returnUrl);
		orderData.setCancelUrl(returnUrl);
		orderData.setDeclineUrl(returnUrl);
	}

	/**
	 * A null or unsuccessful response becomes a translated internal error; an RcbException is
	 * rethrown as IrmException carrying its message.
	 */
	private RcbResponse sendRcbRequestAndReadResponse(MarinaProxy marinaProxy, RcbRequest request) throws IrmException {
		try {
			RcbResponse response = Rcb.getRcbResponseFromRequest(request);
			if (Objects.isNull(response) || !response.isSuccessful()) {
				throw new IrmException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
			}
			return response;
		} catch (RcbException e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Sends the purchase request through paymentSystemEJB and turns the returned token into the
	 * final action URL stored as the link.
	 */
	private void setPaymentLinkValuesForApcopay(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		APRequestData purchaseRequest = createApcopayPurchaseRequestFromPaymentData(marinaProxy, paymentData);
		APResponseData response = paymentSystemEJB.sendApcopayRequestAndReadResponse(marinaProxy, purchaseRequest);
		String link = paymentSystemEJB.generateApcopayFinalActionUrlFromToken(response.getToken());
		paymentLink.setLink(link);
	}

	/**
	 * Starts from the common Apcopay request and sets PURCHASE, amount, currency code, return URLs
	 * and the uuid as order reference; the Apcopay callback finds the link by that reference.
	 */
	private APRequestData createApcopayPurchaseRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		APRequestData requestData = paymentSystemEJB.getCommonApcopayRequestData(marinaProxy);
		
		APTransaction transaction = requestData.getTransaction();
		transaction.setActionType(APTransaction.ActionType.PURCHASE.getCode());
		transaction.setValue(paymentData.getWholeAmount());
		transaction.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(getPaymentCurrencyFromPaymentData(paymentData)));
		transaction.setOrderReference(paymentData.getUuid());
		paymentSystemEJB.setReturnUrlsToApcopayTransaction(transaction);
		requestData.setTransaction(transaction);
		
		return requestData;
	}

	/**
	 * Creates a Viva Wallet order; the link is VIVA_WALLET_PAYMENT_URL plus ?ref=<orderCode>, and
	 * the order code is also stored as unique code so the callback's order id finds the link.
	 */
	private void setPaymentLinkValuesForVivaWallet(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		VWRequestData requestData = createVivaWalletOrderRequestFromPaymentData(marinaProxy, paymentData);
		
		VWResponseData responseData = sendVivaWalletRequestAndReadResponse(marinaProxy, requestData);
		
		String link = new StringBuilder(String.valueOf(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_PAYMENT_URL)))
				.append("?ref=").append(responseData.getOrderCode()).toString();
		paymentLink.setLink(link);
		paymentLink.setUniqueCode(responseData.getOrderCode());
	}

	/**
	 * Order request: amount converted by VivaWalletUtils, the document number used as both
	 * customer and merchant transaction text, and customer data looked up by owner id.
	 */
	private VWRequestData createVivaWalletOrderRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		VWRequestData requestData = new VWRequestData();
		requestData.setApiUrl(getVivaWalletApiUrlForEndpoint(VWRequestData.ApiEndpoint.ORDERS));
		requestData.setApiEndpoint(VWRequestData.ApiEndpoint.ORDERS);
		requestData.setSourceCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_PAYMENT_SOURCE_CODE));
		requestData.setAmount(VivaWalletUtils.convertAmountToVivaWalletAmount(paymentData.getWholeAmount()));
		requestData.setCustomerTrns(paymentData.getDocumentNumber());
		requestData.setMerchantTrns(paymentData.getDocumentNumber());
		requestData.setCustomer(paymentSystemEJB.getVivaWalletCustomerData(paymentData.getIdLastnika()));
		
		return requestData;
	}

	/**
	 * The base API URL gets a trailing slash only when it lacks one, then the endpoint path, so
	 * "x" and "x/" both give "x/<endpoint>".
	 */
	private String getVivaWalletApiUrlForEndpoint(VWRequestData.ApiEndpoint apiEndpoint) {
		String baseApiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_API_URL);
		String finalUrl = new StringBuilder(String.valueOf(StringUtils.addTrailingStringWithExistanceCheck(baseApiUrl, "/")))
				.append(apiEndpoint.getUrlEndpoint()).toString();
		return finalUrl;
	}

	/**
	 * A null response or one without an order code is a failure. The transaction lookup in the
	 * Viva Wallet callback goes through this same check, so a reply without an order code fails
	 * there as well.
	 */
	private VWResponseData sendVivaWalletRequestAndReadResponse(MarinaProxy marinaProxy, VWRequestData requestData) throws IrmException {
		try {
			VWResponseData response = VivaWallet.getVivaWalletResponseFromRequest(paymentSystemEJB.getVivaWalletAuthData(marinaProxy), requestData);
			if (Objects.isNull(response) || StringUtils.isBlank(response.getOrderCode())) {
				throw new IrmException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
			}
			return response;
		} catch (PaymentSystemException e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * The order request comes from paymentSystemEJB with the true flag passed as given; the
	 * payment href is stored only when the response has one, while the order reference always
	 * becomes the unique code the callback passes back.
	 */
	private void setPaymentLinkValuesForNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		NIRequestData requestData = paymentSystemEJB.getNetworkInternationalOrderRequestFromPaymentData(marinaProxy, paymentData, true);
		NIResponseData responseData = paymentSystemEJB.sendNetworkInternationalRequestAndReadResponse(marinaProxy,
				NIResponseData.class, requestData.getApiUrl(), requestData.getHttpMethod().getCode(), requestData);
		
		if (Objects.nonNull(responseData.getLinks()) && Objects.nonNull(responseData.getLinks().getPayment())) {
			paymentLink.setLink(responseData.getLinks().getPayment().getHref());
		}
		paymentLink.setUniqueCode(responseData.getReference());
	}

	/**
	 * A new random UUID replaces the PaymentData uuid and is sent as correlation id. The link
	 * keeps the unique code set earlier from the previous uuid, since it was built before this
	 * step. The hosted page becomes the link, and the payment id parsed from that page URL becomes
	 * the transaction id the Nexi callback looks up.
	 */
	private void setPaymentLinkValuesForNexi(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) throws IrmException {
		paymentData.setUuid(UUID.randomUUID().toString());
		NCreateHostedOrderRequest requestData = createNexiOrderRequestFromPaymentData(marinaProxy, paymentData, paymentLink);
		NCreateHostedOrderResponse responseData = sendNexiOrderRequestAndReadResponse(marinaProxy, paymentData.getUuid(), requestData);
		paymentLink.setLink(responseData.getHostedPage());

		paymentLink.setTransactionId(responseData.getPaymentIdFromHostedPageUrl());
	}

	/**
	 * Runs before the link is inserted, so the order id can only use values already on it. The
	 * session is a single PAY with no recurrence, the owner's ISO 639-2 language or "eng" when
	 * none is known, and the same portal /nexi address for both result and cancel.
	 */
	private NCreateHostedOrderRequest createNexiOrderRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, PaymentLink paymentLink) {
		NOrder order = new NOrder();
		order.setOrderId(StringUtils.getStringFromLong(paymentLink.getIdBasedOnTransactionType()));
		order.setDescription(paymentData.getDocumentNumber());
		order.setAmount(NexiUtils.convertAmountToNexiAmount(paymentData.getWholeAmount()));
		order.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		order.setCustomerInfo(paymentSystemEJB.getNexiCustomerData(paymentData.getIdLastnika()));
		
		String iso6392Language = kupciEJB.getIso6392LanguageCodeForOwner(paymentData.getIdLastnika());
		NPaymentSession paymentSession = new NPaymentSession();
		paymentSession.setActionType(NPaymentSession.ActionType.PAY);
		paymentSession.setRecurrence(new NRecurringSettings(NRecurringSettings.RecurringAction.NO_RECURRING));
		paymentSession.setAmount(order.getAmount());
		paymentSession.setLanguage(StringUtils.isNotBlank(iso6392Language) ? iso6392Language : "eng");
		paymentSession.setResultUrl(getNexiResultUrl());
		paymentSession.setCancelUrl(paymentSession.getResultUrl());
		
		return new NCreateHostedOrderRequest(order, paymentSession);
	}

	/**
	 * The portal address under the global server address with "/nexi" appended.
	 */
	private String getNexiResultUrl() {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String resultUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		return new StringBuilder(String.valueOf(resultUrl)).append("/nexi").toString();
	}

	/**
	 * Posts to <NEXI_API_URL>/orders/hpp. A null response or a missing hosted page is a failure
	 * whose message appends Nexi's error text after two HTML line breaks when there is one; a
	 * PaymentSystemException is printed and rethrown as IrmException.
	 */
	private NCreateHostedOrderResponse sendNexiOrderRequestAndReadResponse(MarinaProxy marinaProxy, String correlationId,
			NCreateHostedOrderRequest request) throws IrmException {
		try {
			NCreateHostedOrderResponse response = Nexi.getCreateHostedOrderResponse(getNexiApiUrl() + "/orders/hpp", HttpMethod.POST.getCode(),
					paymentSystemEJB.getNexiApiKey(marinaProxy), correlationId, request);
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

	/**
	 * Offer payment from a hash: validated MDeNa, optional custom amount, fresh uuid and internal
	 * flag, then the gateway-specific link.
	 */
	private PaymentLink createPaymentLinkForCreditCardOfferPaymentFromHash(MarinaProxy marinaProxy, String hash,
			BigDecimal amount, boolean internalCall) throws IrmException {
		MDeNa offer = getAndCheckOfferFromIdHash(marinaProxy, hash);
		PaymentData offerPaymentData = getCreditCardPaymentDataFromOffer(offer, amount);
		offerPaymentData.setUuid(generateDefaultRandomUUID());
		offerPaymentData.setInternalCall(internalCall);
		return insertPaymentLinkFromPaymentData(marinaProxy, offerPaymentData);
	}

	/**
	 * Rejects a missing offer, an offer that already has an unreversed ADVANCE_PAYMENT payment
	 * record, and, when the locations module is on, an offer whose location differs from the
	 * proxy's.
	 */
	private MDeNa getAndCheckOfferFromIdHash(MarinaProxy marinaProxy, String idHash) throws CheckException {
		MDeNa offer = workOrderEJB.getWorkOrderByIdHash(idHash);
		if (Objects.isNull(offer)) {
			throw new CheckException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		List<Saldkont> existingAdvancePayments = saldkontEJB.getUnreversedSaldkontListByIdDnAndSdkRnPlAndVrstaRacuna(
				offer.getIdDn(), SdkRnPlType.PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		if (Utils.isNotNullOrEmpty(existingAdvancePayments)) {
			throw new CheckException(marinaProxy.getTranslation("OFFER_WAS_ALREADY_PAID"));
		}
		if (settingsEJB.isMarinaLocationsModule(false) &&
				NumberUtils.isNotEqualTo(marinaProxy.getLocationId(), offer.getNnlocationId())) {
			throw new CheckException(marinaProxy.getTranslation("INVALID_LOCATION"));
		}
		return offer;
	}

	/**
	 * The amount is the given one or the MDeNa advance amount, plus the default card commission of
	 * its location with no rounding, e.g. 300.00 at 3 % gives 9.00 commission and 309.00 to pay.
	 * Currency is the home currency, card saving is off, and the cancel action is NONE.
	 */
	private PaymentData getCreditCardPaymentDataFromOffer(MDeNa offer, BigDecimal amount) {
		BigDecimal offerAmount = Objects.nonNull(amount) ? amount : offer.getZnesekAvans();
		BigDecimal creditCardCommissionPercentage = paymentTypeEJB.getDefaultCreditCardCommissionPercentage(offer.getNnlocationId());
		BigDecimal commissionAmount = NumberUtils.multiply(offerAmount, CommonUtils.divide(creditCardCommissionPercentage, Const.ONE_HUNDRED));
		BigDecimal amountToBePaid = NumberUtils.sum(offerAmount, commissionAmount);
		PaymentData creditCardPaymentData = new PaymentData();
		creditCardPaymentData.setPaymentLinkRequestType(PaymentLink.RequestType.WORK_ORDER.getCode());
		creditCardPaymentData.setPaymentSystemOperation(PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION);
		creditCardPaymentData.setIdRezervac(offer.getIdRezervac());
		creditCardPaymentData.setIdDn(offer.getIdDn());
		creditCardPaymentData.setIdLastnika(offer.getIdLastnika());
		creditCardPaymentData.setIdPlovila(offer.getIdPlovila());
		creditCardPaymentData.setDocumentNumber(offer.getStevilka());
		creditCardPaymentData.setPaymentCurrency(settingsEJB.getHomeCurrency(false));
		creditCardPaymentData.setWholeAmount(amountToBePaid);
		creditCardPaymentData.setCommissionAmount(commissionAmount);
		creditCardPaymentData.setCommissionPercentage(creditCardCommissionPercentage);
		creditCardPaymentData.setSaveCreditCard(false);
		creditCardPaymentData.setCancelAction("NONE");
		return creditCardPaymentData;
	}

	/**
	 * Contract payment from a hash, built like the offer case: validated MPogodbe, optional custom
	 * amount, fresh uuid and internal flag.
	 */
	private PaymentLink createPaymentLinkForCreditCardContractPaymentFromHash(MarinaProxy marinaProxy, String hash,
			BigDecimal amount, boolean internalCall) throws IrmException {
		MPogodbe contract = getAndCheckContractFromIdHash(marinaProxy, hash);
		PaymentData contractPaymentData = getCreditCardPaymentDataFromContract(marinaProxy, contract, amount);
		contractPaymentData.setUuid(generateDefaultRandomUUID());
		contractPaymentData.setInternalCall(internalCall);
		return insertPaymentLinkFromPaymentData(marinaProxy, contractPaymentData);
	}

	/**
	 * Same three checks as for offers, against MPogodbe: a missing contract, an existing
	 * unreversed ADVANCE_PAYMENT payment record, or a different location when the locations module
	 * is on.
	 */
	private MPogodbe getAndCheckContractFromIdHash(MarinaProxy marinaProxy, String idHash) throws CheckException {
		MPogodbe contract = contractEJB.getContractByIdHash(idHash);
		if (Objects.isNull(contract)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CONTRACT_NS")));
		}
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

	/**
	 * Without a given amount the gross contract value for advance payment from contractEJB is
	 * used, and that call may throw. Commission is added as for offers, e.g. 1000.00 at 1.5 %
	 * gives 15.00 and 1015.00 in total.
	 */
	private PaymentData getCreditCardPaymentDataFromContract(MarinaProxy marinaProxy,
			MPogodbe contract, BigDecimal amount) throws IrmException {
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
	 * Form-template variant for Merchant Warrior hosted forms. Authorize-and-capture covers
	 * invoice and work-order types, and direct debit authorization works by owner account hash;
	 * contract types and other operations fall through to null, and an unknown action throws.
	 */
	@Override
	public PaymentLink createPaymentlinkFromActionAndHashAndFillFormTemplateAndReturnStringContent(MarinaProxy marinaProxy,
			String action, String type, String hash, String parameterDataHash) throws IrmException {
		PaymentSystemOperation paymentSystemOperation = PaymentSystemOperation.fromAction(action);
		if (paymentSystemOperation.isUnknown()) {
			throw new IrmException(marinaProxy.getTranslation("UNKNOWN_OPERATION"));
		}
		if (paymentSystemOperation.isAuthorizeAndCaptureCreditCardTransaction()) {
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

	/**
	 * Invoice form without a custom amount, so the outstanding amount of the invoice, or the sum
	 * over a parameter set, is charged.
	 */
	private PaymentLink createPaymentLinkAndFillFormTemplateForCreditCardInvoicePaymentFromHash(MarinaProxy marinaProxy, String hash, String parameterDataHash)
			throws IrmException {
		PaymentData invoicePaymentData = getInvoicePaymentDataFromHashes(marinaProxy, hash, parameterDataHash, null);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, invoicePaymentData);
	}

	private PaymentData getInvoicePaymentDataFromHashes(MarinaProxy marinaProxy, String hash, String parameterDataHash, BigDecimal amount) throws IrmException {
		// A single invoice hash takes precedence over parameterDataHash. When both are blank this
		// throws a CheckException.
		if(StringUtils.isNotBlank(hash)) {
			Saldkont invoice = getAndCheckInvoiceFromHash(marinaProxy, hash);
			return getCreditCardPaymentDataFromInvoice(invoice, amount);
		} else if(StringUtils.isNotBlank(parameterDataHash)) {
			// parameterDataHash names a stored set of Saldkont ids; the combined PaymentData keeps
			// the set's id so the booking later reloads the same invoices.
			ParameterData parameterData = parameterManagerEJB.getParameterDataByIdHash(parameterDataHash);
			PaymentData paymentData = getCreditCardPaymentDataFromInvoices(getAndCheckInvoicesFromParameterData(marinaProxy, parameterData));
			paymentData.setIdParameterData(parameterData.getIdParameterData());
			return paymentData;
		}
		throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
	}

	/**
	 * A missing invoice is a CheckException; an existing one must still pass the closed and
	 * location check.
	 */
	private Saldkont getAndCheckInvoiceFromHash(MarinaProxy marinaProxy, String hash) throws CheckException {
		Saldkont invoice = saldkontEJB.getSaldkontByIdHash(hash);
		if (Objects.isNull(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
		}
		checkInvoice(marinaProxy, invoice);
		return invoice;
	}

	/**
	 * A closed invoice fails with the already-paid text followed by " - " and its number. When the
	 * locations module is on, the proxy location must equal the invoice location.
	 */
	private void checkInvoice(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		if (saldkont.isClosed()) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALREADY_PAID") + " - " + StringUtils.emptyIfNull(saldkont.getNRacuna()));
		}
		if (settingsEJB.isMarinaLocationsModule(false) &&
				NumberUtils.isNotEqualTo(marinaProxy.getLocationId(), saldkont.getNnlocationId())) {
			throw new CheckException(marinaProxy.getTranslation("INVALID_LOCATION"));
		}
	}

	/**
	 * The amount is the given one or the outstanding amount, in the invoice currency. Unless
	 * SURCHARGE_APPLIED_BY_PAYMENT_SYSTEM is on, the default commission of the invoice location is
	 * added and rounded for the home currency, e.g. 150.00 at 2 % gives 3.00 and a whole amount of
	 * 153.00, also stored as the domestic amount; with the setting on, no commission is stored.
	 */
	private PaymentData getCreditCardPaymentDataFromInvoice(Saldkont invoice, BigDecimal amount) {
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

	/**
	 * A null parameter set or one that resolves to no invoices both give INVOICE_DOES_NOT_EXIST;
	 * every invoice must then pass the closed and location check, so a single paid invoice fails
	 * the whole set.
	 */
	private List<Saldkont> getAndCheckInvoicesFromParameterData(MarinaProxy marinaProxy, ParameterData parameterData) throws CheckException {
		if (Objects.isNull(parameterData)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
		}
		List<Saldkont> invoices = getInvoicesForParameterData(parameterData.getIdParameterData());
		if (Utils.isNullOrEmpty(invoices)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
		}
		for(Saldkont invoice : invoices) {
			checkInvoice(marinaProxy, invoice);
		}
		return invoices;
	}

	/**
	 * The first invoice supplies ids, owner, boat, currency and commission percentage, and all
	 * document numbers are joined with ", ". The totals of the remaining invoices are added in:
	 * e.g. 100.00 and 50.00 at 2 % give a whole amount of 153.00 and a commission of 3.00.
	 */
	private PaymentData getCreditCardPaymentDataFromInvoices(List<Saldkont> invoices) {
		// invoices.get(0) needs a non-empty list, which getAndCheckInvoicesFromParameterData
		// guarantees by throwing on an empty one.
		PaymentData mainPaymentData = getCreditCardPaymentDataFromInvoice(invoices.get(0), null);
		mainPaymentData.setDocumentNumber(invoices.stream()
				.map(s -> StringUtils.emptyIfNull(s.getNRacuna()))
				.collect(Collectors.joining(", ")));
		for(int i = 1; i < invoices.size(); i++) {
			PaymentData paymentDataDetail = getCreditCardPaymentDataFromInvoice(invoices.get(i), null);
			mainPaymentData.setWholeAmount(NumberUtils.sum(mainPaymentData.getWholeAmount(), paymentDataDetail.getWholeAmount()));
			mainPaymentData.setWholeAmountDomestic(NumberUtils.sum(mainPaymentData.getWholeAmountDomestic(), paymentDataDetail.getWholeAmountDomestic()));
			mainPaymentData.setCommissionAmount(NumberUtils.sum(mainPaymentData.getCommissionAmount(), paymentDataDetail.getCommissionAmount()));
		}
		return mainPaymentData;
	}

	/**
	 * Offer form without a custom amount, so the MDeNa advance amount plus commission is charged.
	 */
	private PaymentLink createPaymentLinkAndFillFormTemplateForCreditCardOfferPaymentFromHash(MarinaProxy marinaProxy, String hash)
			throws IrmException {
		MDeNa offer = getAndCheckOfferFromIdHash(marinaProxy, hash);
		PaymentData offerPaymentData = getCreditCardPaymentDataFromOffer(offer, null);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, offerPaymentData);
	}

	/**
	 * Rejects an unknown account hash and an account whose direct debit authorization flag already
	 * reads true.
	 */
	private PaymentLink createPaymentLinkAndFillFormTemplateForDirectDebitAuthorizationFromHash(MarinaProxy marinaProxy, String hash)
			throws IrmException {
		RacuniKupcev racunKupca = ownerAccountEJB.getAccountForOwnerByIdHash(hash);
		if (Objects.isNull(racunKupca)) {
			throw new CheckException(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
		}
		if (StringUtils.getBoolFromEngStr(racunKupca.getDirectDebitAuth())) {
			throw new CheckException(marinaProxy.getTranslation("ACCOUNT_ALREADY_AUTHORIZED"));
		}
		PaymentData ddAuthData = getDirectDebitAuthorizationDataFromOwnerAccount(racunKupca);
		return createPaymentlinkAndFillFormTemplateAndReturnStringContent(marinaProxy, ddAuthData);
	}

	/**
	 * A direct debit authorization carries only the owner and account ids, with no amount,
	 * document number or currency.
	 */
	private PaymentData getDirectDebitAuthorizationDataFromOwnerAccount(RacuniKupcev racunKupca) {
		PaymentData ddAuthData = new PaymentData();
		ddAuthData.setPaymentSystemOperation(PaymentSystemOperation.AUTHORIZE_DIRECT_DEBIT_TRANSACTION);
		ddAuthData.setIdLastnika(racunKupca.getIdLastnika());
		ddAuthData.setIdRacuna(racunKupca.getIdRacuna());
		return ddAuthData;
	}

	/**
	 * Only MERCHANT_WARRIOR renders a form here; an unknown system, a missing operation or any
	 * other system returns null.
	 */
	@Override
	public PaymentLink createPaymentlinkAndFillFormTemplateAndReturnStringContent(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.UNKNOWN || Objects.isNull(paymentData.getPaymentSystemOperation())) {
			return null;
		} else if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.MERCHANT_WARRIOR) {
			return makeChecksAndCreatePaylinkAndFillFormTemplateAndReturnStringContentForMerchantWarrior(marinaProxy, paymentData);
		}
		return null;
	}


	/**
	 * Builds Merchant Warrior customer, transaction and account data, looks up the stored token
	 * for idKupciCc, assigns a new uuid, validates, fills the template, collapses whitespace and
	 * stores the HTML as the link's page content. The uuid must be set before filling because
	 * CUSTOM_1 carries it and the callback finds the link by it.
	 */
	private PaymentLink makeChecksAndCreatePaylinkAndFillFormTemplateAndReturnStringContentForMerchantWarrior(MarinaProxy marinaProxy, 
			PaymentData paymentData) throws IrmException {
		MWCustomerData customerData = paymentSystemEJB.getMerchantWarriorCustomerDataFromPaymentData(paymentData);
		MWTransactionData transactionData = paymentSystemEJB.getMerchantWarriorTransactionDataFromPaymentData(paymentData);
		MWAccountData accountData = paymentSystemEJB.getMerchantWarriorAccountDataFromPaymentData(paymentData);
		
		String creditCardToken = 
				ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(paymentData.getIdKupciCc());
		paymentData.setCreditCardToken(creditCardToken);
		
		paymentData.setUuid(generateDefaultRandomUUID());
		
		doChecksBeforeFormTemplateFillingForMerchantWarrior(marinaProxy, paymentData, transactionData, accountData, customerData);
		
		String templateContent = 
				getFormTemplateAndReturnStringContentForMerchantWarrior(marinaProxy, paymentData, customerData, transactionData, accountData);
		// normalizeSpace trims the text and turns every run of whitespace into a single space, so
		// the stored HTML contains no line breaks.
		templateContent = org.apache.commons.lang3.StringUtils.normalizeSpace(templateContent);
		return createAndInsertPaylinkFromPaymentDataAndTemplateContent(marinaProxy, paymentData, templateContent);
	}

	/**
	 * Value from generateRandomUUID(30), used as the unique code of links created by this bean.
	 */
	private String generateDefaultRandomUUID() {
		return StringUtils.generateRandomUUID(30);
	}

	/**
	 * Escapes HTML entities, then quotes $ and \ so the value can be a replaceAll replacement;
	 * e.g. "A&B $5" ends up in the page as "A&amp;B $5".
	 */
	private String getHtmlSafeReplacement(String value) {
		return java.util.regex.Matcher.quoteReplacement(
				org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(StringUtils.emptyIfNull(value)));
	}

	/**
	 * Runs the three checks in a fixed order; the first missing or malformed value throws, so the
	 * user sees one error at a time.
	 */
	private void doChecksBeforeFormTemplateFillingForMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWTransactionData transactionData, MWAccountData accountData, MWCustomerData customerData) throws CheckException {
		doChecksBeforeFormTemplateFillingForMerchantWarriorTransactionData(marinaProxy, paymentData, transactionData);
		doChecksBeforeFormTemplateFillingForMerchantWarriorPaymentData(marinaProxy, paymentData, accountData);
		doChecksBeforeFormTemplateFillingForMerchantWarriorCustomerData(marinaProxy, paymentData, customerData);
	}

	/**
	 * For any card authorize operation, amount and product (document number) are required;
	 * currency is checked only for operations where isAuthorizeTransaction is true.
	 */
	private void doChecksBeforeFormTemplateFillingForMerchantWarriorTransactionData(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWTransactionData transactionData) throws CheckException {
		if (paymentData.getPaymentSystemOperation().isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction()) {
			if (Objects.isNull(transactionData.getTransactionAmount())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
			}
			if (StringUtils.isBlank(transactionData.getTransactionProduct())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DOCUMENT_NUMBER")));
			}
		}
		if (paymentData.getPaymentSystemOperation().isAuthorizeTransaction()) {
			if (StringUtils.isBlank(transactionData.getTransactionCurrency())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CURRENCY_NS")));
			}
		}
	}

	/**
	 * Direct debit needs account name, BSB and account number; card operations skip these checks.
	 */
	private void doChecksBeforeFormTemplateFillingForMerchantWarriorPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWAccountData accountData) throws CheckException {
		if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			if (StringUtils.isBlank(accountData.getAccountName())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NAME")));
			}
			if (StringUtils.isBlank(accountData.getAccountBSB())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BANK_NS")));
			}
			if (StringUtils.isBlank(accountData.getAccountNumber())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NUMBER")));
			}
		}
	}

	/**
	 * A customer name is always required. Direct debit also needs an email that is present and
	 * valid and a phone that is present and phone-shaped; authorize operations need country,
	 * address, city, post code and state.
	 */
	private void doChecksBeforeFormTemplateFillingForMerchantWarriorCustomerData(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWCustomerData customerData) throws CheckException {
		if (StringUtils.isBlank(customerData.getCustomerName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			if (StringUtils.isBlank(customerData.getCustomerEmail())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EMAIL_NS")));
			}
			if (!Utils.isEmailValid(customerData.getCustomerEmail())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_IN_WRONG_FORMAT", marinaProxy.getTranslation("EMAIL_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerPhone())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MOBILE_PHONE")));
			}
			if (!StringUtils.doesStringRepresentsPhoneNumber(customerData.getCustomerPhone())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_IN_WRONG_FORMAT", marinaProxy.getTranslation("MOBILE_PHONE")));
			}
		}
		if (paymentData.getPaymentSystemOperation().isAuthorizeTransaction()) {
			if (StringUtils.isBlank(customerData.getCustomerCountry())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COUNTRY_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerAddress())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ADDRESS_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerCity())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CITY_NS")));
			}
			if (StringUtils.isBlank(customerData.getCustomerPostCode())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("POST_OFFICE")));
			}
			if (StringUtils.isBlank(customerData.getCustomerState())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATE_NS")));
			}
		}
	}

	/**
	 * Fills the tags in groups; every group uses replaceAll, so tags are read as regular
	 * expressions and values as replacement patterns, which is why user values pass through
	 * getHtmlSafeReplacement.
	 */
	private String getFormTemplateAndReturnStringContentForMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData, 
			MWCustomerData customerData, MWTransactionData transactionData, MWAccountData accountData) throws IrmException {
		String templateContent = getMerchantWarriorFormTemplateFromPaymentData(marinaProxy, paymentData);
		templateContent = 
				replaceMerchantWarriorFormTemplateContentTagsWithCommonValues(marinaProxy, templateContent, paymentData, transactionData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithPaymentCardValues(marinaProxy, templateContent, customerData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithTransactionValues(marinaProxy, templateContent, transactionData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithAccountDataValues(marinaProxy, templateContent, accountData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithGlobalCreditCardData(marinaProxy, templateContent, paymentData, customerData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithCustomerValues(marinaProxy, templateContent, customerData);
		templateContent = replaceMerchantWarriorFormTemplateContentTagsWithCommonFormValues(marinaProxy, templateContent, paymentData);
		return templateContent;		
	}

	/**
	 * Picks the web page template by operation: token creation, card payment or direct debit
	 * authorization. No template, or one with blank content, is a CheckException.
	 */
	private String getMerchantWarriorFormTemplateFromPaymentData(MarinaProxy marinaProxy, 
			PaymentData paymentData) throws CheckException {
		WebPageTemplate webPageTemplate = null;
		if (paymentData.getPaymentSystemOperation().isCreateCreditCardTokenTransaction()) {
			webPageTemplate = webPageTemplateEJB.
					getWebPageTemplateByType(marinaProxy, NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_ADDITION);
		} else if (paymentData.getPaymentSystemOperation().isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction()) {
			webPageTemplate = webPageTemplateEJB.
					getWebPageTemplateByType(marinaProxy, NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_PAYMENT);
		} else if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			webPageTemplate = webPageTemplateEJB.
					getWebPageTemplateByType(marinaProxy, NnwebPageTemplateType.WebPageTemplateType.DIRECT_DEBIT_AUTHORIZATION);
		}
		if (Objects.isNull(webPageTemplate) || StringUtils.isBlank(webPageTemplate.getContent())) {
			throw new CheckException(marinaProxy.getTranslation("FILE_DOES_NOT_EXIST", marinaProxy.getTranslation("TEMPLATE_NS")));
		}
		return webPageTemplate.getContent();
	}

	/**
	 * Fills merchant UUID, API key, an access token for card operations, notify and return URLs,
	 * the URL hash (also put in HASH_SALT), the transaction hash when transaction data exists, and
	 * CUSTOM_1 with the link uuid; CUSTOM_2 is emptied. These values go in without escaping.
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithCommonValues(MarinaProxy marinaProxy, String templateContent, 
			PaymentData paymentData, MWTransactionData transactionData) throws IrmException {
		MWAuthData mwAuthData = paymentSystemEJB.getMerchantWarriorAuthData(marinaProxy);
		templateContent = templateContent.replaceAll(MWTemplateTag.MERCHANT_UUID.getTag(), mwAuthData.getMerchantUUID());
		templateContent = templateContent.replaceAll(MWTemplateTag.API_KEY.getTag(), mwAuthData.getApiKey());
		if (paymentData.getPaymentSystemOperation().isCreateCreditCardTokenTransaction() || 
				paymentData.getPaymentSystemOperation().isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction()) {
			// The access token needs a call to Merchant Warrior; a null token becomes an empty
			// string in the page.
			String accessToken = getAccessTokenForMerchantWarriorTransparentRedirect(marinaProxy, transactionData);
			templateContent = templateContent.replaceAll(MWTemplateTag.ACCESS_TOKEN.getTag(), StringUtils.emptyIfNull(accessToken));
		}
		MWNotifyData mwNotifyData = paymentSystemEJB.getMerchantWarriorNotifyData(marinaProxy);
		templateContent = templateContent.replaceAll(MWTemplateTag.NOTIFY_URL.getTag(), mwNotifyData.getNotifyURL());
		templateContent = templateContent.replaceAll(MWTemplateTag.RETURN_URL.getTag(), mwNotifyData.getReturnURL());
		String urlHash = MerchantWarriorUtils.generateUrlHash(mwAuthData, mwNotifyData);
		templateContent = templateContent.replaceAll(MWTemplateTag.URL_HASH.getTag(), urlHash);
		templateContent = templateContent.replaceAll(MWTemplateTag.HASH_SALT.getTag(), urlHash);
		if (Objects.nonNull(transactionData)) {
			String transactionHash = MerchantWarriorUtils.generateTransactionHash(mwAuthData, transactionData);
			templateContent = templateContent.replaceAll(MWTemplateTag.HASH.getTag(), transactionHash);
		}
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOM_1.getTag(), paymentData.getUuid());
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOM_2.getTag(), "");
		return templateContent;
	}

	/**
	 * Requests a transparent-redirect access token for this transaction; a failure is logged and
	 * wrapped in IrmException, which stops link creation.
	 */
	private String getAccessTokenForMerchantWarriorTransparentRedirect(MarinaProxy marinaProxy, MWTransactionData transactionData) throws IrmException {
		String transferUrl = settingsEJB.getMerchantWarriorTransferUrl(false);
		MWAuthData authData = paymentSystemEJB.getMerchantWarriorAuthData(marinaProxy);
		MWNotifyData notifyData = paymentSystemEJB.getMerchantWarriorNotifyData(marinaProxy);
		MWTransparentRedirectData transparentRedirectData = new MWTransparentRedirectData(notifyData, transactionData);
		try {
			MWResponseData responseData = MerchantWarrior.TransparentRedirect.getAccessToken(transferUrl, authData, transparentRedirectData);
			return responseData.getToken();
		} catch (MWException e) {
			Logger.log(e);
			throw new IrmException(e);
		}
	}

	/**
	 * Card section: labels from translations with " *" marking required fields, fixed hint texts,
	 * and the cardholder name prefilled from the customer name after escaping.
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithPaymentCardValues(MarinaProxy marinaProxy, String templateContent, 
			MWCustomerData customerData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.CREDIT_CARD_DATA_TITLE.getTag(), marinaProxy.getTranslation("CREDIT_CARD_DATA"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NAME_LABEL.getTag(), marinaProxy.getTranslation("CARDHOLDER_NS")+" *");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NAME_HINT.getTag(), "John Smith");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NAME_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NUMBER_LABEL.getTag(), marinaProxy.getTranslation("CARD_NUMBER")+" *");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_NUMBER_HINT.getTag(), "4444333322221111");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_EXPIRY_LABEL.getTag(), marinaProxy.getTranslation("EXPIRY_DATE")+" *");
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_CARD_EXPIRY_HINT.getTag(), "0125");
		return templateContent;
	}

	/**
	 * Transaction section: product cut to 40 characters, invoice amount, a commission label made
	 * of the translation, the formatted percentage and " %", commission, total, currency, and
	 * SURCHARGE as "1" or "0".
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithTransactionValues(MarinaProxy marinaProxy, String templateContent, 
			MWTransactionData transactionData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_DATA_TITLE.getTag(), marinaProxy.getTranslation("TRANSACTION_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_PRODUCT_LABEL.getTag(), marinaProxy.getTranslation("DOCUMENT_NUMBER"));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_PRODUCT_VALUE.getTag(), 
				StringUtils.getMaxLengthString(transactionData.getTransactionProduct(), 40));
		templateContent = templateContent.replaceAll(MWTemplateTag.INVOICE_AMOUNT_LABEL.getTag(), marinaProxy.getTranslation("INVOICE_TOTAL"));
		templateContent = templateContent.replaceAll(MWTemplateTag.INVOICE_AMOUNT_VALUE.getTag(), 
				MerchantWarriorUtils.convertAmountToString(transactionData.getInvoiceAmount()));
		String creditCardFeePercentage = marinaProxy.getTranslation("CREDIT_CARD_FEE")+" "+
				MerchantWarriorUtils.convertAmountToString(transactionData.getCommissionPercentage())+" %";
		templateContent = templateContent.replaceAll(MWTemplateTag.COMMISSION_AMOUNT_LABEL.getTag(), creditCardFeePercentage);
		templateContent = templateContent.replaceAll(MWTemplateTag.COMMISSION_AMOUNT_VALUE.getTag(), 
				MerchantWarriorUtils.convertAmountToString(transactionData.getCommissionAmount()));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_AMOUNT_LABEL.getTag(), marinaProxy.getTranslation("TOTAL_PAYABLE"));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_AMOUNT_VALUE.getTag(), 
				MerchantWarriorUtils.convertAmountToString(transactionData.getTransactionAmount()));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_CURRENCY_LABEL.getTag(), marinaProxy.getTranslation("CURRENCY_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.TRANSACTION_CURRENCY_VALUE.getTag(), 
				StringUtils.emptyIfNull(transactionData.getTransactionCurrency()));
		templateContent = templateContent.replaceAll(MWTemplateTag.SURCHARGE.getTag(), 
				Utils.getPrimitiveFromBoolean(transactionData.getSurcharge()) ? "1" : "0");
		return templateContent;
	}

	/**
	 * Account section; only the account name is escaped, while BSB and account number go in as
	 * they are, with null turned into empty text.
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithAccountDataValues(MarinaProxy marinaProxy, String templateContent, 
			MWAccountData accountData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.ACCOUNT_DATA_TITLE.getTag(), marinaProxy.getTranslation("ACCOUNT_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NAME_LABEL.getTag(), marinaProxy.getTranslation("ACCOUNT_NAME"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NAME_VALUE.getTag(), 
				getHtmlSafeReplacement(accountData.getAccountName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_BSB_LABEL.getTag(), marinaProxy.getTranslation("BANK_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_BSB_VALUE.getTag(), 
				StringUtils.emptyIfNull(accountData.getAccountBSB()));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NUMBER_LABEL.getTag(), marinaProxy.getTranslation("ACCOUNT_NUMBER"));
		templateContent = templateContent.replaceAll(MWTemplateTag.PAYMENT_ACCOUNT_NUMBER_VALUE.getTag(), 
				StringUtils.emptyIfNull(accountData.getAccountNumber()));
		return templateContent;
	}

	/**
	 * ADD_CARD is "1" or "0" from shouldCreditCardBeSaved, and CARD_GLOBAL is always "0".
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithGlobalCreditCardData(MarinaProxy marinaProxy,
			String templateContent, PaymentData paymentData, MWCustomerData customerData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.PREFERRED_CARD_LABEL.getTag(), marinaProxy.getTranslation("PREFERRED"));
		templateContent = templateContent.replaceAll(MWTemplateTag.ADD_CARD_LABEL.getTag(), marinaProxy.getTranslation("SAVE_CREDIT_CARD"));
		templateContent = templateContent.replaceAll(MWTemplateTag.ADD_CARD.getTag(), shouldCreditCardBeSaved(paymentData) ? "1" : "0");
		templateContent = templateContent.replaceAll(MWTemplateTag.CARD_GLOBAL.getTag(), "0");
		return templateContent;
	}

	/**
	 * An explicit saveCreditCard value wins, and the invoice, offer and contract builders set it
	 * to false; otherwise the card is saved only when no token exists yet.
	 */
	private boolean shouldCreditCardBeSaved(PaymentData paymentData) {
		if (Objects.nonNull(paymentData.getSaveCreditCard())) {
			return Utils.getPrimitiveFromBoolean(paymentData.getSaveCreditCard());
		}
		return StringUtils.isBlank(paymentData.getCreditCardToken());
	}

	/**
	 * Customer section; values are escaped, the phone is reduced by
	 * formatStringAsPhoneNumberWithoutSpecialCharactersExceptPlus without escaping, and the email
	 * is trimmed before escaping.
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithCustomerValues(MarinaProxy marinaProxy, String templateContent, MWCustomerData customerData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_DATA_TITLE.getTag(), marinaProxy.getTranslation("CUSTOMER_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_FIRST_NAME_LABEL.getTag(), marinaProxy.getTranslation("FIRST_NAME"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_FIRST_NAME_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerFirstName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_NAME_LABEL.getTag(), marinaProxy.getTranslation("NAME_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_NAME_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerName()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_COUNTRY_LABEL.getTag(), marinaProxy.getTranslation("COUNTRY_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_COUNTRY_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerCountry()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_STATE_LABEL.getTag(), marinaProxy.getTranslation("STATE_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_STATE_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerState()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_CITY_LABEL.getTag(), marinaProxy.getTranslation("CITY_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_CITY_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerCity()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_ADDRESS_LABEL.getTag(), marinaProxy.getTranslation("ADDRESS_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_ADDRESS_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerAddress()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_POST_CODE_LABEL.getTag(), marinaProxy.getTranslation("POST_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_POST_CODE_VALUE.getTag(), getHtmlSafeReplacement(customerData.getCustomerPostCode()));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_PHONE_LABEL.getTag(), marinaProxy.getTranslation("TELEPHONE_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_PHONE_VALUE.getTag(), StringUtils.formatStringAsPhoneNumberWithoutSpecialCharactersExceptPlus(StringUtils.emptyIfNull(customerData.getCustomerPhone())));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_EMAIL_LABEL.getTag(), marinaProxy.getTranslation("EMAIL_NS"));
		templateContent = templateContent.replaceAll(MWTemplateTag.CUSTOMER_EMAIL_VALUE.getTag(), getHtmlSafeReplacement(StringUtils.emptyIfNull(customerData.getCustomerEmail()).trim()));
		return templateContent;
	}

	/**
	 * Method, form action and both titles follow the operation. The cancel action is the
	 * PaymentData value, else "CLOSE" for a Marina master proxy and "RELOAD" for any other.
	 */
	private String replaceMerchantWarriorFormTemplateContentTagsWithCommonFormValues(MarinaProxy marinaProxy, String templateContent, PaymentData paymentData) {
		templateContent = templateContent.replaceAll(MWTemplateTag.METHOD.getTag(), getMerchantWarriorFormTemplateMethodFromPaymentData(paymentData));
		templateContent = templateContent.replaceAll(MWTemplateTag.FORM_ACTION.getTag(), getMerchantWarriorFormTemplateActionFromPaymentData(paymentData));
		String title = getMerchantWarriorFormTemplateTitleFromPaymentData(marinaProxy, paymentData);
		templateContent = templateContent.replaceAll(MWTemplateTag.BAR_TITLE.getTag(), title);
		templateContent = templateContent.replaceAll(MWTemplateTag.MAIN_TITLE.getTag(), title);
		String cancelAction = StringUtils.isNotBlank(paymentData.getCancelAction()) ? paymentData.getCancelAction() : (marinaProxy.isMarinaMaster() ? "CLOSE" : "RELOAD");
		templateContent = templateContent.replaceAll(MWTemplateTag.CANCEL_ACTION.getTag(), cancelAction);
		templateContent = templateContent.replaceAll(MWTemplateTag.CANCEL_LABEL.getTag(), marinaProxy.getTranslation("CANCEL_V"));
		templateContent = templateContent.replaceAll(MWTemplateTag.SUBMIT_LABEL.getTag(), marinaProxy.getTranslation("CONFIRM_V"));
		return templateContent;
	}

	/**
	 * Maps the operation to the METHOD value expected by the form; any operation not listed gives
	 * an empty string.
	 */
	private String getMerchantWarriorFormTemplateMethodFromPaymentData(PaymentData paymentData) {
		switch (paymentData.getPaymentSystemOperation()) {
		case AUTHORIZE_DIRECT_DEBIT_TRANSACTION:
			return "processDDebitAuth";
		case AUTHORIZE_CREDIT_CARD_TRANSACTION:
			return "processAuth";
		case AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION:
			return "processCard";
		case CREATE_CREDIT_CARD_TOKEN_TRANSACTION:
			return "addCard";
		default:
			return "";
		}
	}

	/**
	 * Direct debit posts to the hosted payments URL and card operations to the transfer URL; a
	 * missing setting becomes an empty string.
	 */
	private String getMerchantWarriorFormTemplateActionFromPaymentData(PaymentData paymentData) {
		switch (paymentData.getPaymentSystemOperation()) {
		case AUTHORIZE_DIRECT_DEBIT_TRANSACTION:
			return StringUtils.emptyIfNull(settingsEJB.getMerchantWarriorHostedPaymentsUrl(false));
		case AUTHORIZE_CREDIT_CARD_TRANSACTION:
		case AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION:
		case CREATE_CREDIT_CARD_TOKEN_TRANSACTION:
			return StringUtils.emptyIfNull(settingsEJB.getMerchantWarriorTransferUrl(false));
		default:
			return "";
		}
	}

	/**
	 * Translated page title for the operation; operations not listed give an empty title.
	 */
	private String getMerchantWarriorFormTemplateTitleFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		switch (paymentData.getPaymentSystemOperation()) {
		case AUTHORIZE_DIRECT_DEBIT_TRANSACTION:
			return marinaProxy.getTranslation("DIRECT_DEBIT_AUTHORIZATION");
		case AUTHORIZE_CREDIT_CARD_TRANSACTION:
		case AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION:
			return marinaProxy.getTranslation("PAYMENT_NS");
		case CREATE_CREDIT_CARD_TOKEN_TRANSACTION:
			return marinaProxy.getTranslation("ADD_CREDIT_CARD");
		default:
			return "";
		}
	}

	/**
	 * Stores the rendered form on a new link; no gateway call happens here, and the link's URL
	 * stays empty.
	 */
	private PaymentLink createAndInsertPaylinkFromPaymentDataAndTemplateContent(MarinaProxy marinaProxy, PaymentData paymentData, String templateContent) {
		PaymentLink paymentLink = createPaylinkFromPaymentData(marinaProxy, paymentData);
		paymentLink.setPageContent(templateContent);
		insertPaymentLink(marinaProxy, paymentLink);
		return paymentLink;
	}

	/**
	 * Copies PaymentData onto a new, unsaved link. Ids that are null or zero are stored as null,
	 * while idParameterData and idRacuna are copied as given. Capture is the English boolean text
	 * of whether the operation is authorize and capture, and internal is YES or null.
	 */
	private PaymentLink createPaylinkFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		PaymentLink paymentLink = new PaymentLink();
		paymentLink.setUniqueCode(paymentData.getUuid());
		paymentLink.setRequestType(getPaylinkRequestTypeFromPaymentData(paymentData).getCode());
		paymentLink.setIdLastnika(NumberUtils.isNotEmptyOrZero(paymentData.getIdLastnika()) ? paymentData.getIdLastnika() : null);
		paymentLink.setIdPlovila(NumberUtils.isNotEmptyOrZero(paymentData.getIdPlovila()) ? paymentData.getIdPlovila() : null);
		paymentLink.setIdPogodbe(NumberUtils.isNotEmptyOrZero(paymentData.getIdPogodbe()) ? paymentData.getIdPogodbe() : null);
		paymentLink.setCallerUrlAction(paymentData.getUrlAction());
		paymentLink.setNnlocationId(marinaProxy.getLocationId());
		paymentLink.setIdDn(NumberUtils.isNotEmptyOrZero(paymentData.getIdDn()) ? paymentData.getIdDn() : null);
		paymentLink.setIdSaldkont(NumberUtils.isNotEmptyOrZero(paymentData.getIdSaldkont()) ? paymentData.getIdSaldkont() : null);
		paymentLink.setIdParameterData(paymentData.getIdParameterData());
		paymentLink.setIdRacuna(paymentData.getIdRacuna());
		paymentLink.setProduct(paymentData.getDocumentNumber());
		paymentLink.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		paymentLink.setAmount(paymentData.getWholeAmount());
		paymentLink.setCommissionAmount(paymentData.getCommissionAmount());
		paymentLink.setCapture(StringUtils.getStringFromBoolean(paymentData.getPaymentSystemOperation().isAuthorizeAndCaptureCreditCardTransaction()));
		paymentLink.setIdCards(paymentData.getIdCards());
		paymentLink.setCreditCardIssuer(paymentData.getCreditCardIssuer());
		paymentLink.setTemporaryCreditCard(StringUtils.getStringFromBoolean(paymentData.isTemporaryCreditCard()));
		paymentLink.setInternal(paymentData.isInternalCall() ? YesNoKey.YES.engVal() : null);
		return paymentLink;
	}

	/**
	 * An explicit request type wins; otherwise WORK_ORDER for an MDeNa id, then INVOICE for a
	 * Saldkont id, then DIRECT_DEBIT_AUTH for that operation, else TOKEN. Presence is tested with
	 * nonNull, so an id of 0 still picks the type although the link then stores that id as null.
	 */
	private PaymentLink.RequestType getPaylinkRequestTypeFromPaymentData(PaymentData paymentData) {
		if (StringUtils.isNotBlank(paymentData.getPaymentLinkRequestType())) {
			return PaymentLink.RequestType.fromCode(paymentData.getPaymentLinkRequestType());
		}
		if (Objects.nonNull(paymentData.getIdDn())) {
			return PaymentLink.RequestType.WORK_ORDER;
		}
		if (Objects.nonNull(paymentData.getIdSaldkont())) {
			return PaymentLink.RequestType.INVOICE;
		}
		if (paymentData.getPaymentSystemOperation().isAuthorizeDirectDebitTransaction()) {
			return PaymentLink.RequestType.DIRECT_DEBIT_AUTH;
		}
		return PaymentLink.RequestType.TOKEN;
	}

	/**
	 * A null link gives null; otherwise the success page for the link's kind, which may itself be
	 * null.
	 */
	@Override
	public String getWebPageTemplateContentForPaymentLinkOnSuccess(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (Objects.isNull(paymentLink)) {
			return null;
		}
		return getWebPageTemplateContentByPaymentLinkForSuccess(marinaProxy, paymentLink);
	}

	/**
	 * Token links from a questionnaire show that questionnaire's success template; other token,
	 * payment and direct debit links use their success template type with the link id as query
	 * parameter; anything else gives null.
	 */
	private String getWebPageTemplateContentByPaymentLinkForSuccess(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (paymentLink.isTokenTransaction()) {
			if (Objects.nonNull(paymentLink.getIdQuestionnaireAnswerMaster())) {
				return getWebPageContentFromQuestionnaireAnswerMaster(marinaProxy, paymentLink.getIdQuestionnaireAnswerMaster());
			}
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_TOKEN_CREATION_SUCCESS, paymentLink.getId());
		} else if (paymentLink.isPaymentTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_PAYMENT_SUCCESS, paymentLink.getId());
		} else if (paymentLink.isDirectDebitAuthTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.DIRECT_DEBIT_AUTHORIZATION_SUCCESS, paymentLink.getId());
		} else {
			return null;
		}
	}

	/**
	 * Null when the answer, its questionnaire or the questionnaire's success template id is
	 * missing; the answer id is the query parameter.
	 */
	private String getWebPageContentFromQuestionnaireAnswerMaster(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster) {
		QuestionnaireAnswerMaster answerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, Objects.nonNull(answerMaster) ? answerMaster.getIdQuestionnaire() : null);
		if (Objects.nonNull(questionnaire) && Objects.nonNull(questionnaire.getIdWebPageTemplateSuccess())) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByIdAndQueryParameter(marinaProxy,
					questionnaire.getIdWebPageTemplateSuccess(), answerMaster.getId());
		}
		return null;
	}

	@Override
	public String getWebPageTemplateContentForPaymentLinkOnFailure(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (Objects.isNull(paymentLink)) {
			return null;
		}
		return getWebPageTemplateContentByPaymentLinkForFailure(marinaProxy, paymentLink);
	}

	/**
	 * Failure pages mirror the success ones, but a token link from a questionnaire gets the
	 * generic token failure template.
	 */
	private String getWebPageTemplateContentByPaymentLinkForFailure(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (paymentLink.isTokenTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_TOKEN_CREATION_FAILURE, paymentLink.getId());
		} else if (paymentLink.isPaymentTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy,
					NnwebPageTemplateType.WebPageTemplateType.CREDIT_CARD_PAYMENT_FAILURE, paymentLink.getId());
		} else if (paymentLink.isDirectDebitAuthTransaction()) {
			return webPageTemplateEJB.getWebPageContentFromTemplateByTypeAndQueryParameter(marinaProxy, 
					NnwebPageTemplateType.WebPageTemplateType.DIRECT_DEBIT_AUTHORIZATION_FAILURE, paymentLink.getId());
		} else {
			return null;
		}
	}

	/**
	 * Either approval flag counts as success. Success approves the link found by custom1, with
	 * Merchant Warrior's reference as transaction id; failure marks the link ERROR and throws.
	 */
	@Override
	public PaymentLink performActionOnMerchantWarriorPaymentLinkResponse(MarinaProxy marinaProxy,
			MWResponseData responseData) throws IrmException {
		if (responseData.isTransactionStatusApproved() || responseData.isTransactionApproved()) {
			return doActionOnMerchantWarriorAcceptedTransaction(marinaProxy, responseData);
		} else {
			doActionOnMerchantWarriorNotAcceptedTransaction(marinaProxy, responseData);
			return null;
		}
	}

	/**
	 * Marks the link found by custom1 as ERROR with the response message, then always throws the
	 * translated failure text plus that message; a missing link only skips the status update.
	 */
	private void doActionOnMerchantWarriorNotAcceptedTransaction(MarinaProxy marinaProxy, MWResponseData responseData) throws IrmException {
		String responseMessage = responseData.getResponseMessageOrMessageIfResponseMessageIsBlank();
		PaymentLink paymentLink = getPaymentLinkByUniqueCode(responseData.getCustom1());
		if (Objects.nonNull(paymentLink)) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, null, responseMessage);
		}
		throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL") + "<br />" + responseMessage);
	}

	/**
	 * Only checks and approves the link; the payment, card or direct debit work happens in the
	 * asynchronous handler that receives the known link.
	 */
	private PaymentLink doActionOnMerchantWarriorAcceptedTransaction(MarinaProxy marinaProxy, MWResponseData responseData)
			throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getCustom1());
		approvePaymentLinkWithTransactionId(marinaProxy, paymentLink, responseData.getReference());
		return paymentLink;
	}

	private PaymentLink getAndCheckPaymentLinkByUniqueCode(MarinaProxy marinaProxy, String uniqueCode) throws IrmException {
		PaymentLink paymentLink = getPaymentLinkByUniqueCode(uniqueCode);
		checkPaymentLinkAndAssignUnknownMarinaProxyValues(marinaProxy, paymentLink);
		return paymentLink;
	}

	/**
	 * A missing link and an APPROVED link both throw, so a repeated callback cannot book twice; a
	 * link in ERROR can still be processed. Proxy gaps are then filled from the link.
	 */
	private void checkPaymentLinkAndAssignUnknownMarinaProxyValues(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		if (Objects.isNull(paymentLink)) {
			throw new IrmException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		if (PaymentLink.PaymentLinkStatus.fromCode(paymentLink.getStatus()).isApproved()) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_ALREADY_PROCESSED"));
		}
		assignUnknownMarinaProxyValuesFromPaymentLink(marinaProxy, paymentLink);
	}

	/**
	 * Acts only when the proxy lacks a location or user, filling them from the first linked record
	 * found in the order Saldkont, MDeNa, owner account, owner.
	 */
	private void assignUnknownMarinaProxyValuesFromPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (marinaProxy.isLocationUnknown() || marinaProxy.isUserUnknown()) {
			if (Objects.nonNull(paymentLink.getIdSaldkont())) {
				utilsEJB.setUnknownMarinaProxyValuesFromSaldkont(marinaProxy, paymentLink.getIdSaldkont());
			} else if (Objects.nonNull(paymentLink.getIdDn())) {
				utilsEJB.setUnknownMarinaProxyValuesFromWorkOrder(marinaProxy, paymentLink.getIdDn());
			} else if (Objects.nonNull(paymentLink.getIdRacuna())) {
				utilsEJB.setUnknownMarinaProxyValuesFromOwnerAccount(marinaProxy, paymentLink.getIdRacuna());
			} else if (Objects.nonNull(paymentLink.getIdLastnika())) {
				utilsEJB.setUnknownMarinaProxyValuesFromOwner(marinaProxy, paymentLink.getIdLastnika());
			}
		}
	}

	/**
	 * Works on a copy of the proxy, so later changes by the caller do not reach this thread.
	 * Errors are logged and rethrown; for a void asynchronous EJB method the container does not
	 * hand them back to the caller.
	 */
	@Override
	@Asynchronous
	public void performActionOnMerchantWarriorPaylinkResponseWithKnownPaylinkAsync(MarinaProxy marinaProxy,
			MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			performActionOnMerchantWarriorPaylinkResponseWithKnownPaylink(marinaProxy, responseData, paymentLink);
		} catch (IrmException e) {
			Logger.log(e);
			throw e;
		}
	}

    /**
     * Dispatch by request type, each needing its matching id; a link missing that id does nothing
     * here.
     */
    private void performActionOnMerchantWarriorPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy,
                                                                               MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
        if (paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
            performActionOnMerchantWarriorWorkOrderResponse(marinaProxy, responseData, paymentLink);
        } else if (paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
            performActionOnMerchantWarriorInvoiceResponse(marinaProxy, responseData, paymentLink);
        } else if (paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
            performActionOnMerchantWarriorTokenResponse(marinaProxy, responseData, paymentLink);
        } else if (paymentLink.isDirectDebitAuthTransaction() && Objects.nonNull(paymentLink.getIdRacuna())) {
            performActionOnMerchantWarriorDirectDebitAuthResponse(marinaProxy, responseData, paymentLink);
        }
    }

    /**
     * A missing MDeNa throws. The card type comes from Merchant Warrior's card type or masked
     * number. When the MDeNa has no card and a card id came back, the card is saved and linked to
     * it; the advance payment is booked only for capture links.
     */
    private void performActionOnMerchantWarriorWorkOrderResponse(MarinaProxy marinaProxy,
                                                                 MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
        MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
        if (Objects.isNull(workOrder)) {
            throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
        }
        Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(
                responseData.getCardType(), responseData.getPaymentCardNumber());
        if (Objects.isNull(workOrder.getIdKupciCc()) && StringUtils.isNotBlank(responseData.getCardID())) {
            KupciCreditCard newCreditCard = insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(marinaProxy,
                    responseData, paymentLink, workOrder.getIdLastnika(), workOrder.getIdPlovila(), creditCard);
            workOrder.setIdKupciCc(Objects.isNull(newCreditCard) ? null : newCreditCard.getIdKupciCc());
            workOrderEJB.updateMDeNa(marinaProxy, workOrder);
        }
        if (StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
            doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
        }
    }

    /**
     * The number is the masked card number, else the card id; the token is the card id. Card type
     * and issuer come from the resolved card, else from the link, and the card is preferred only
     * when PREFERRED_CARD trims to "true".
     */
    private KupciCreditCard insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(MarinaProxy marinaProxy,
                                                                                      MWResponseData responseData, PaymentLink paymentLink,
                                                                                      Long idLastnika, Long idPlovila, Nncard creditCard) {
        CreditCardData creditCardData = new CreditCardData();
        creditCardData.setIdKupca(idLastnika);
        creditCardData.setIdPlovila(idPlovila);
        creditCardData.setNnlocationId(paymentLink.getNnlocationId());
        creditCardData.setNumber(responseData.getPaymentCardNumberOrCardIDIfPaymentCardNumberIsBlank());
        creditCardData.setToken(responseData.getCardID());
        creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
        creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
        creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
        String preferredCard = responseData.getCustomParameterValue(MWResponseData.CustomParameter.PREFERRED_CARD);
        creditCardData.setMarkAsPreferred(StringUtils.areTrimmedStrEql(preferredCard, "true"));
        return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
    }

    /**
     * Books the invoice payment with amount and surcharge chosen by the surcharge setting, then
     * saves the card when a card id came back, using the payment's owner and boat.
     */
    private void performActionOnMerchantWarriorInvoiceResponse(MarinaProxy marinaProxy,
                                                               MWResponseData responseData, PaymentLink paymentLink) throws IrmException {
        Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(
                responseData.getCardType(), responseData.getPaymentCardNumber());
        BigDecimal transactionAmount = getTransactionAmountForMerchantWarrior(responseData, paymentLink);
        BigDecimal surchargeAmount = getSurchargeAmountForMerchantWarrior(responseData, paymentLink);
        Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard, transactionAmount,
                surchargeAmount);
        if (StringUtils.isNotBlank(responseData.getCardID())) {
            insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(marinaProxy,
                    responseData, paymentLink, payment.getIdKupca(), payment.getIdPlovila(), creditCard);
        }
    }

    /**
     * With SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM on, the amount actually charged by the gateway
     * is booked; otherwise the stored link amount.
     */
    private BigDecimal getTransactionAmountForMerchantWarrior(MWResponseData responseData, PaymentLink paymentLink) {
        if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM)) {
            return responseData.getTransactionAmount();
        }
        return paymentLink.getAmount();
    }

    private BigDecimal getSurchargeAmountForMerchantWarrior(MWResponseData responseData, PaymentLink paymentLink) {
        // The surcharge is whatever the payment system charged above the link amount
        if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM)) {
            // E.g. link 100.00 and charged 102.20 give a surcharge of 2.20; without the setting
            // the link's stored commission is used.
            return NumberUtils.subtract(responseData.getTransactionAmount(), paymentLink.getAmount());
        }
        return paymentLink.getCommissionAmount();
    }

    /**
     * Books with the stored link amount and commission.
     */
    private Saldkont createPaymentLinkInvoicePayment(MarinaProxy marinaProxy, PaymentLink paymentLink, Nncard creditCard) throws IrmException {
        return createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard, paymentLink.getAmount(), paymentLink.getCommissionAmount());
    }

    /**
     * Loads the invoices, one Saldkont or the parameter set, creates one card payment against the
     * first and closes every invoice with that payment, passing the false flag as given. A payment
     * response id on the link is copied to the payment, then the PORTAL_ONLINE_PAYMENT email is
     * queued for the payment.
     */
    private Saldkont createPaymentLinkInvoicePayment(MarinaProxy marinaProxy, PaymentLink paymentLink,
                                                     Nncard creditCard, BigDecimal amount, BigDecimal commissionAmount) throws IrmException {
        List<Saldkont> invoices = getInvoicesFromPaymentLink(marinaProxy, paymentLink);
        if (Utils.isNullOrEmpty(invoices)) {
            throw new IrmException(marinaProxy.getTranslation("INVOICE_DOES_NOT_EXIST"));
        }
        Saldkont payment = saldkontEJB.createCreditCardPaymentForInvoice(marinaProxy, invoices.get(0), creditCard,
                amount, commissionAmount, paymentLink.getId(), false);
        if (Objects.nonNull(paymentLink.getIdPaymentResponse())) {
            payment.setPaymentResponseId(paymentLink.getIdPaymentResponse());
        }
        for (Saldkont invoice : invoices) {
            saldkontEJB.closeInvoiceWithPayment(marinaProxy, invoice, payment);
        }
        if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PORTAL_CREATE_PDF_FOR_PAYMENTS)) {
            // With portal payment PDFs on, pending inserts and updates are written to the database
            // before the email is queued, so queries made later in the same transaction see the
            // new payment and closed invoices.
            em.flush();
        }
        emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_ONLINE_PAYMENT.getCode(), payment.getIdSaldkont());
        return payment;
    }

    /**
     * With a parameter set the invoices come from it; otherwise the result is a one-element list
     * with the link's Saldkont.
     */
    private List<Saldkont> getInvoicesFromPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
        if (Objects.nonNull(paymentLink.getIdParameterData())) {
            return getInvoicesForParameterData(paymentLink.getIdParameterData());
        } else {
            return Arrays.asList(utilsEJB.findEntity(Saldkont.class, paymentLink.getIdSaldkont()));
        }
    }

    /**
     * Reads the Long ids stored under STATEMENT_OF_ACCOUNT for the set and keeps only invoice
     * records.
     */
    private List<Saldkont> getInvoicesForParameterData(Long idParameterData) {
        List<Long> ids = parameterManagerEJB.getLongParameterDetailsByType(idParameterData, ParameterData.ParameterDataType.STATEMENT_OF_ACCOUNT);
        return getInvoicesFromSaldkontIds(ids);
    }

    /**
     * Fetches without ordering, then drops every record that is not an invoice, so payments or
     * other entries in the set are ignored.
     */
    private List<Saldkont> getInvoicesFromSaldkontIds(List<Long> ids) {
        List<Saldkont> saldkonts = saldkontEJB.getSaldkontListByIdSaldkontListUnordered(ids);
        return saldkonts.stream().filter(s -> s.isInvoice()).collect(Collectors.toList());
    }

    /**
     * Token link: only saves the card; no card type is passed, so the link's stored card type and
     * issuer are used.
     */
    private void performActionOnMerchantWarriorTokenResponse(MarinaProxy marinaProxy,
                                                             MWResponseData responseData, PaymentLink paymentLink) {
        insertOwnerCreditCardWithTokenFromMerchantWarriorResponse(marinaProxy, responseData, paymentLink,
                paymentLink.getIdLastnika(), paymentLink.getIdPlovila(), null);
    }

    /**
     * Direct debit: marks the owner account as authorized for direct debit through
     * ownerAccountEJB.
     */
    private void performActionOnMerchantWarriorDirectDebitAuthResponse(MarinaProxy marinaProxy,
                                                                       MWResponseData responseData, PaymentLink paymentLink) {
        ownerAccountEJB.authorizeOwnerAccountForDirectDebit(marinaProxy, paymentLink.getIdRacuna());
    }

    private void approvePaymentLinkWithTransactionId(MarinaProxy marinaProxy, PaymentLink paymentLink,
                                                     String transactionId) {
        paymentLink.setTransactionId(transactionId);
        approvePaymentLink(marinaProxy, paymentLink);
    }

    /**
     * Sets APPROVED, clears an earlier error message, merges and raises the alarm; once approved,
     * checkPaymentLinkAndAssignUnknownMarinaProxyValues refuses any further processing of the
     * link.
     */
    private void approvePaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) {
        paymentLink.setStatus(PaymentLink.PaymentLinkStatus.APPROVED.getCode());
        paymentLink.setResponseMessage(null);
        updatePaymentLink(marinaProxy, paymentLink);
        createPaymentLinkApprovalAlarm(marinaProxy, paymentLink);
    }

    /**
     * The alarm is raised only for portal links of token or payment kind; it carries the link id,
     * owner and boat, and its topic and check type say whether a card token or a card payment
     * arrived.
     */
    private void createPaymentLinkApprovalAlarm(MarinaProxy marinaProxy, PaymentLink paymentLink) {
        boolean createAlarm = paymentLink.getAplicationType().isPortal() &&
                (paymentLink.isTokenTransaction() || paymentLink.isPaymentTransaction());
        if (!createAlarm) {
            return;
        }
        AlarmData alarmData = new AlarmData(
                Nnalarmmodule.AlarmModuleType.MARINA_MASTER, Nnalarm.AlarmType.DATA_UPDATE,
                "PAYMENT_LINK", String.valueOf(paymentLink.getId()),
                paymentLink.getIdLastnika(), paymentLink.getIdPlovila());
        alarmData.setTopicType(paymentLink.isTokenTransaction() ? Nntopic.TopicType.CREDIT_CARD_TOKEN : Nntopic.TopicType.CREDIT_CARD_PAYMENT);
        alarmData.setCommonParam(new CommonParam.Builder()
                .setIdKupca(paymentLink.getIdLastnika()).setIdPlovila(paymentLink.getIdPlovila()).build());
        AlarmCheck.AlarmCheckType alarmCheckType = paymentLink.isTokenTransaction() ?
                AlarmCheck.AlarmCheckType.CREDIT_CARD_TOKEN : AlarmCheck.AlarmCheckType.CREDIT_CARD_PAYMENT;
        alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, alarmCheckType, alarmData);
    }

    /**
     * XML notify path: an approved response sets the link with its unique code, if found, to
     * APPROVED, reads the Saldkont id from the link reference id and pays that invoice with the
     * first credit-card Nncard, or null when there is none. Payment errors and non-approved
     * responses are only logged; nothing is thrown.
     */
    @Override
    public void performActionOnMerchantWarriorPaymentLinkResponseViaXml(MarinaProxy marinaProxy, String response) {
        MWResponseData responseData = MerchantWarrior.parseMearchantWarriorResponseFromString(response);
        if (responseData != null && responseData.getResponseCode() == MWResponseData.MWResponseCode.TRANSACTION_APPROVED) {
            PaymentLink paymentLink = null;
            if (!StringUtils.isBlank(responseData.getUniqueCode())) {
                paymentLink = getPaymentLinkByUniqueCode(responseData.getUniqueCode());
                setPaymentLinkStatus(marinaProxy, paymentLink, PaymentLink.PaymentLinkStatus.APPROVED);
            }
            Long idSaldkont = StringUtils.getLongFromStr(responseData.getLinkReferenceID());
            List<Nncard> creditCardList = paymentTypeEJB.getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.CREDIT_CARD.getCode());
            String idCards = Utils.isNullOrEmpty(creditCardList) ? null : creditCardList.get(0).getIdCards();
            try {
                invoicePaymentEJB.payInvoice(marinaProxy, idSaldkont, null, idCards, null);
                Logger.log("Merchant Warrior payment from response success: " + responseData.toString());
            } catch (IrmException e) {
                Logger.log(LogSeverity.ERROR, "Merchant Warrior payment from response error: " + responseData.toString());
            }
        } else {
            Logger.log(LogSeverity.ERROR, "Merchant Warrior response error: " + responseData);
        }
    }

    /**
     * A null link is ignored; otherwise the status is set and merged.
     */
    private void setPaymentLinkStatus(MarinaProxy marinaProxy, PaymentLink paymentLink, PaymentLink.PaymentLinkStatus status) {
        if (paymentLink == null) {
            return;
        }
        paymentLink.setStatus(status.getCode());
        updatePaymentLink(marinaProxy, paymentLink);
    }

    /**
     * Fetches the Freeway transaction details for the id whatever the status. A null status is
     * handled like ACCEPT; any other status than ACCEPT records an error and throws, so only the
     * accepted branch returns a link.
     */
    @Override
    public PaymentLink performActionOnFreewayPaymentLinkResponse(MarinaProxy marinaProxy, String transactionId,
                                                                 String status) throws IrmException {
        CheckoutStatus checkoutStatus = CheckoutStatus.fromCode(status);
        ICheckoutServiceSoap checkoutServiceSoap = getFreewayHPPCheckoutServiceSoap();
        TransactionDetailsResponse transactionDetails = checkoutServiceSoap.getTransaction(transactionId);
        FreedompayUtils.logTransactionDetailsResponse(transactionDetails);
        if (status != null && checkoutStatus != CheckoutStatus.ACCEPT) {
            doActionOnFreewayNotAcceptedTransaction(marinaProxy, checkoutStatus, transactionId, transactionDetails);
        } else {
            return doActionOnFreewayAcceptedTransaction(marinaProxy, transactionId, transactionDetails);
        }
        return null;
    }

    /**
     * Order: check the link, copy the billing address back to the owner when enabled, book by
     * request type, store the request id, approve. An exception while booking leaves the link
     * unapproved.
     */
    private PaymentLink doActionOnFreewayAcceptedTransaction(MarinaProxy marinaProxy, String transactionId,
                                                             TransactionDetailsResponse transactionDetails) throws IrmException {
        Logger.log(LogSeverity.INFO, "Freeway HPP transaction success for transactionId: " + transactionId);
        PaymentLink paymentLink = getAndCheckPaymentLinkByTransactionId(marinaProxy, transactionId);
        saveOwnerAddressDataFromTransactionResponse(marinaProxy, transactionDetails, paymentLink.getIdLastnika());
        processAcceptedTransactionBasedOnRequestType(marinaProxy, paymentLink, transactionDetails);
        paymentLink.setRequestId(getFreewayRequestIdFromTransactionDetails(transactionDetails));
        approvePaymentLink(marinaProxy, paymentLink);
        return paymentLink;
    }

    private PaymentLink getAndCheckPaymentLinkByTransactionId(MarinaProxy marinaProxy, String transactionId) throws IrmException {
        PaymentLink paymentLink = getPaymentLinkByTransactionId(transactionId);
        checkPaymentLinkAndAssignUnknownMarinaProxyValues(marinaProxy, paymentLink);
        return paymentLink;
    }

    /**
     * Skipped when FREEWAY_UPDATE_OWNER_ADDRESS_DATA is off or there is no auth response;
     * otherwise the billing address is copied when present.
     */
    private void saveOwnerAddressDataFromTransactionResponse(MarinaProxy marinaProxy,
                                                             TransactionDetailsResponse transactionResponse, Long idLastnika) {
        if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_UPDATE_OWNER_ADDRESS_DATA) ||
                Objects.isNull(transactionResponse.getAuthResponse().getValue())) {
            return;
        }
        AddressData addressData = transactionResponse.getAuthResponse().getValue().
                getBillingAddress().getValue();
        if (Objects.nonNull(addressData)) {
            saveAddressDataToOwner(marinaProxy, addressData, idLastnika);
        }
    }

    /**
     * Overwrites only fields that came back non-blank. The country code is mapped to Nndrzave and
     * stored by its sifra, skipped when unknown; a known state sets id and description, an unknown
     * one keeps the raw text.
     */
    private void saveAddressDataToOwner(MarinaProxy marinaProxy, AddressData addressData, Long idLastnika) {
        Kupci owner = utilsEJB.findEntity(Kupci.class,  idLastnika);
        if (Objects.isNull(owner)) {
            return;
        }
        if (StringUtils.isNotBlank(addressData.getCity().getValue())) {
            owner.setMesto(addressData.getCity().getValue());
        }
        if (StringUtils.isNotBlank(addressData.getPostalCode().getValue())) {
            owner.setPosta(addressData.getPostalCode().getValue());
        }
        if (StringUtils.isNotBlank(addressData.getStreet1().getValue())) {
            owner.setNaslov(addressData.getStreet1().getValue());
        }
        if (StringUtils.isNotBlank(addressData.getCountryCode().getValue())) {
            Nndrzave country = countryEJB.getCountryByCountryCode(addressData.getCountryCode().getValue());
            if (Objects.nonNull(country)) {
                owner.setNdrzava(country.getSifra());
            }
        }
        if (StringUtils.isNotBlank(addressData.getState().getValue())) {
            Nnstate state = countryEJB.getStateByCode(addressData.getState().getValue());
            if (Objects.nonNull(state)) {
                owner.setIdState(state.getIdState());
                owner.setState(state.getDescription());
            } else {
                owner.setState(addressData.getState().getValue());
            }
        }
        utilsEJB.updateEntity(marinaProxy, owner);
    }


	/**
	 * Dispatch: work order needs an MDeNa id, invoice a Saldkont id, token an owner or
	 * questionnaire answer id; other combinations book nothing but are still approved by the
	 * caller.
	 */
	private void processAcceptedTransactionBasedOnRequestType(MarinaProxy marinaProxy,PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		PaymentLink.RequestType requestType = PaymentLink.RequestType.fromCode(paymentLink.getRequestType());
		if (requestType == PaymentLink.RequestType.WORK_ORDER && Objects.nonNull(paymentLink.getIdDn())) {
			doActionOnFreewayAcceptedTransactionForOffer(marinaProxy, paymentLink, transactionDetails);
		} else if (requestType == PaymentLink.RequestType.INVOICE && Objects.nonNull(paymentLink.getIdSaldkont())) {
			doActionOnFreewayAcceptedTransactionForInvoice(marinaProxy, paymentLink, transactionDetails);
		} else if (requestType == PaymentLink.RequestType.TOKEN && (Objects.nonNull(paymentLink.getIdLastnika()) || Objects.nonNull(paymentLink.getIdQuestionnaireAnswerMaster()))) {
			doActionOnFreewayAcceptedTransactionForToken(marinaProxy, paymentLink, transactionDetails);
		}
	}

	/**
	 * The card type comes from issuer, masked number or the link's idCards. A card token is saved
	 * and linked only when the MDeNa has no card yet, and capture links then book the advance
	 * payment.
	 */
	private void doActionOnFreewayAcceptedTransactionForOffer(MarinaProxy marinaProxy, PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		MDeNa offer = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(Objects.isNull(offer)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(transactionDetails.getCardIssuer().getValue(),
				transactionDetails.getMaskedCardNumber().getValue(), paymentLink.getIdCards());
		if(Objects.isNull(offer.getIdKupciCc())) {
			KupciCreditCard newCreditCard = createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(marinaProxy, transactionDetails, paymentLink,
					offer.getIdLastnika(), offer.getIdPlovila(), creditCard);
			offer.setIdKupciCc(newCreditCard == null ? null : newCreditCard.getIdKupciCc());
			workOrderEJB.updateMDeNa(marinaProxy, offer);
		}
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			doActionOnOfferPayment(marinaProxy, paymentLink, offer, creditCard);
		}
	}

	/**
	 * Returns null when Freeway sent no token information. Otherwise saves masked number, token,
	 * temporary flag and an expiry parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS, and marks
	 * the card preferred.
	 */
	private KupciCreditCard createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(MarinaProxy marinaProxy,TransactionDetailsResponse transactionDetails,
			PaymentLink paymentLink, Long idLastnika, Long idPlovila, Nncard creditCard) {
		if(Objects.isNull(transactionDetails.getTokenInformation().getValue())) {
			return null;
		}
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(idLastnika);
		creditCardData.setIdPlovila(idPlovila);
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		creditCardData.setNumber(transactionDetails.getMaskedCardNumber().getValue());
		creditCardData.setToken(transactionDetails.getTokenInformation().getValue().getToken().getValue());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		creditCardData.setMarkAsPreferred(true);
		if(Objects.nonNull(creditCard)) {
			creditCardData.setIdCards(creditCard.getIdCards());
			creditCardData.setIssuerCode(creditCard.getCardIssuer());
		}
		Date tokenExpirationDate = StringUtils.getDateFromStr(transactionDetails.getTokenInformation().getValue().getTokenExpiration().getValue(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
		creditCardData.setTokenExpirationDate(DateUtils.convertDateToLocalDateTime(tokenExpirationDate));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}

	/**
	 * Offer booking without card saving, used by the generic success path and by Nexi; it books
	 * only for capture links.
	 */
	private void createPaymentLinkOfferPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, Nncard creditCard) throws IrmException {
		MDeNa offer = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(Objects.isNull(offer)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			doActionOnOfferPayment(marinaProxy, paymentLink, offer, creditCard);
		}
	}

	/**
	 * Creates the offer's advance payment with link amount, commission and link id, then follows
	 * up on the reservation, or failing that on the charter reservation; an offer with neither
	 * just gets the advance payment.
	 */
	private void doActionOnOfferPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, MDeNa offer, Nncard creditCard) throws IrmException {
		if(Objects.isNull(offer)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		Saldkont advancePayment = workOrderEJB.createAdvancePaymentForOffer(marinaProxy, offer, Objects.nonNull(creditCard) ? creditCard.getIdCards() : null, paymentLink.getAmount(),
				paymentLink.getCommissionAmount(), paymentLink.getId(), false);
		if(Objects.nonNull(offer.getIdRezervac())) {
			doActionOnReservationOfferPayment(marinaProxy, paymentLink, offer, advancePayment);	
		} else if(Objects.nonNull(offer.getIdRezervacije())) {
			doActionOnCharterOfferPayment(marinaProxy, offer, advancePayment);
		}
	}

	/**
	 * For an unknown owner or boat, creates both from the reservation and assigns them to the
	 * offer, its dependants and the link. Then closes the offer, optionally creates a by-post
	 * invoice closed against the advance payment with its report, and confirms the reservation.
	 */
	private void doActionOnReservationOfferPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, MDeNa offer, Saldkont advancePayment) throws IrmException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, offer.getIdRezervac());
		if(!rezervac.isOwnerKnown() || !rezervac.isVesselKnown()) {
			rezervacEJB.createNewOwnerAndBoatFromReservation(marinaProxy, rezervac);
			workOrderEJB.assignOwnerAndBoatToWorkOrderAndItsDependants(marinaProxy, offer.getIdDn(), rezervac.getIdLastnika(), rezervac.getIdPlovila());
			paymentLink.setIdLastnika(rezervac.getIdLastnika());
		}
		workOrderEJB.closeOffer(marinaProxy, offer.getIdDn());
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_INVOICE_ON_RESERVATION_PAYMENT)) {
			Saldkont invoiceByPost = rezervacEJB.createInvoiceByPostForReservationServices(marinaProxy, rezervac);
			saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoiceByPost), Arrays.asList(advancePayment));
			rezervacEJB.createAndSaveInvoiceReportForReservation(marinaProxy, invoiceByPost);	
		}
		rezervacEJB.confirmReservationAndSendFeedback(marinaProxy, rezervac, true);
	}

	/**
	 * Closes the first unreversed BY_POST invoice of the charter reservation against the advance
	 * payment when one exists, then creates charter reports and sends feedback with that invoice
	 * or null.
	 */
	private void doActionOnCharterOfferPayment(MarinaProxy marinaProxy, MDeNa offer, Saldkont advancePayment) throws IrmException {
		Rezervacije charterReservation = utilsEJB.findEntity(Rezervacije.class, offer.getIdRezervacije());
		List<Saldkont> existingInvoicesByPost = saldkontEJB.getUnreversedSaldkontListByIdRezervacijeAndSdkRnPlAndVrstaRacuna(offer.getIdRezervacije(), SdkRnPlType.INVOICE.getCode(),
				Nknjizba.NknjizbaType.BY_POST.getCode());
		Saldkont invoiceByPost = Utils.isNotNullOrEmpty(existingInvoicesByPost) ? existingInvoicesByPost.get(0) : null;
		if(Objects.nonNull(invoiceByPost)) {
			saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoiceByPost), Arrays.asList(advancePayment));
		}
		reservationCharterEJB.createCharterReportsAndSendFeedback(marinaProxy, charterReservation, invoiceByPost);
	}

	/**
	 * A missing contract throws; otherwise the contract advance payment is booked with the link
	 * amount, commission and link id.
	 */
	private void createPaymentLinkContractPayment(MarinaProxy marinaProxy, PaymentLink paymentLink, Nncard creditCard) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, paymentLink.getIdPogodbe());
		if(Objects.isNull(contract)) {
			throw new IrmException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CONTRACT_NS")));
		}
		contractEJB.createAdvancePaymentForContract(marinaProxy, contract, Objects.nonNull(creditCard) ? creditCard.getIdCards() : null, paymentLink.getAmount(),
				paymentLink.getCommissionAmount(), paymentLink.getId());
	}

	/**
	 * Saves the card token, when Freeway returned one, before booking the invoice payment.
	 */
	private void doActionOnFreewayAcceptedTransactionForInvoice(MarinaProxy marinaProxy, PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(transactionDetails.getCardIssuer().getValue(), 
				transactionDetails.getMaskedCardNumber().getValue(), paymentLink.getIdCards());
		createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(marinaProxy, transactionDetails, paymentLink, paymentLink.getIdLastnika(),
				paymentLink.getIdPlovila(), creditCard);
		createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
	}

	/**
	 * The questionnaire actions run first because they copy owner and boat onto the link, which
	 * the card save then uses.
	 */
	private void doActionOnFreewayAcceptedTransactionForToken(MarinaProxy marinaProxy, PaymentLink paymentLink, TransactionDetailsResponse transactionDetails) throws IrmException {
		checkQuestionnaireAnswerMasterAndPerformActions(marinaProxy, paymentLink);
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(transactionDetails.getCardIssuer().getValue(), 
				transactionDetails.getMaskedCardNumber().getValue(), paymentLink.getIdCards());
		createOrUpdateOwnerCreditCardWithTokenFromHPPTransactionDetailsResponse(marinaProxy, transactionDetails, paymentLink, paymentLink.getIdLastnika(),
				paymentLink.getIdPlovila(), creditCard);
	}

	/**
	 * Runs the answer's follow-up actions, then takes its owner and boat onto the link; the link
	 * is merged later by the approval.
	 */
	private void checkQuestionnaireAnswerMasterAndPerformActions(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		if(Objects.nonNull(paymentLink.getIdQuestionnaireAnswerMaster())) {
			QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, paymentLink.getIdQuestionnaireAnswerMaster());
			questionnaireEJB.doActionsAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
			paymentLink.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
			paymentLink.setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
		}
	}

	/**
	 * Reads the failed request id and builds the error text before looking up the link, stores
	 * ERROR with "<br />" replaced by " - " in the stored message, then throws the original text.
	 */
	private void doActionOnFreewayNotAcceptedTransaction(MarinaProxy marinaProxy, CheckoutStatus checkoutStatus,String transactionId, TransactionDetailsResponse transactionDetails) throws IrmException {
		Logger.log(LogSeverity.ERROR, "Freeway HPP transaction error for transactionId: " + transactionId);
		String requestId = getFreewayRequestIdFromFailedTransactionDetails(transactionDetails);
		String errorDescription = getFreewayErrorDescriptionFromTransactionDetails(marinaProxy, checkoutStatus, transactionDetails);
		PaymentLink paymentLink = getAndCheckPaymentLinkByTransactionId(marinaProxy, transactionId);
		paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, requestId, errorDescription.replaceAll("<br />", " - "));
		throw new IrmException(errorDescription);
	}

	/**
	 * Starts as "<status label>: <name>"; when AVS checking is on and the response code is not
	 * whitelisted, the matching Nnavs description is added after a line break.
	 */
	private String getFreewayErrorDescriptionFromTransactionDetails(MarinaProxy marinaProxy, CheckoutStatus errorStatus,TransactionDetailsResponse transactionDetails) {
		FreewayResponseCode responseCode = getFreewayResponseCodeFromTransactionDetails(transactionDetails);
		String error = marinaProxy.getTranslation("TRANSACTION_STATUS") + ": " + errorStatus.name();
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK) && responseCode.isAvsCvnValidationCodeNotWhitelisted()) {
			Nnavs avsCode = getAvsByCode(getFreewayFailedAvsResponseCodeFromTransactionDetails(transactionDetails));
			if(Objects.nonNull(avsCode) && StringUtils.isNotBlank(avsCode.getDescription())) {
				error += "<br />" + avsCode.getDescription();
			}
		}
		return error;
	}

	/**
	 * Missing details or a missing response code map to UNKNOWN.
	 */
	private FreewayResponseCode getFreewayResponseCodeFromTransactionDetails(TransactionDetailsResponse transactionDetails) {
		if(Objects.nonNull(transactionDetails) && Objects.nonNull(transactionDetails.getFreewayResponseCode())) {
			return FreewayResponseCode.fromCode(transactionDetails.getFreewayResponseCode().getValue());
		} else {
			return FreewayResponseCode.UNKNOWN;
		}
	}

	/**
	 * AVS code from the first failed capture response, or null when there is none.
	 */
	private String getFreewayFailedAvsResponseCodeFromTransactionDetails(TransactionDetailsResponse transactionDetails) {
		ArrayOfCaptureResponse arrayResponse = (Objects.nonNull(transactionDetails.getFailedResponses()) ? transactionDetails.getFailedResponses().getValue() : null);
		if(Objects.nonNull(arrayResponse) && Objects.nonNull(arrayResponse.getCaptureResponse()) && !arrayResponse.getCaptureResponse().isEmpty()) {
			CaptureResponse response = arrayResponse.getCaptureResponse().get(0);
			if(Objects.nonNull(response.getFreewayResponse().getValue()) && Objects.nonNull(response.getFreewayResponse().getValue().getAvsResponse().getValue())) {
				return response.getFreewayResponse().getValue().getAvsResponse().getValue();
			}
		}
		return null;
	}

	/**
	 * A blank code gives null without querying.
	 */
	private Nnavs getAvsByCode(String code) {
		if(StringUtils.isBlank(code)) {
			return null;
		}
		TypedQuery<Nnavs> query = em.createNamedQuery("Nnavs.getAllByCode", Nnavs.class);
		query.setParameter("code", code);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Request id from the first failed capture response, or null when any level is missing.
	 */
	private String getFreewayRequestIdFromFailedTransactionDetails(TransactionDetailsResponse transactionDetails) {
		ArrayOfCaptureResponse arrayResponse = (Objects.nonNull(transactionDetails.getFailedResponses()) ? transactionDetails.getFailedResponses().getValue() : null);
		if(Objects.nonNull(arrayResponse) && Objects.nonNull(arrayResponse.getCaptureResponse()) && !arrayResponse.getCaptureResponse().isEmpty()) {
			CaptureResponse response = arrayResponse.getCaptureResponse().get(0);
			if(Objects.nonNull(response.getFreewayResponse()) && Objects.nonNull(response.getFreewayResponse().getValue()) &&
					Objects.nonNull(response.getFreewayResponse().getValue().getFreewayRequestId())) {
				return response.getFreewayResponse().getValue().getFreewayRequestId().getValue();
			}
		}
		return null;
	}

	/**
	 * Walks the nested optional fields of the auth response; a missing level at any step gives
	 * null.
	 */
	private String getFreewayRequestIdFromTransactionDetails(TransactionDetailsResponse transactionDetails) {
		boolean requestIdFilled = 
				Objects.nonNull(transactionDetails) && Objects.nonNull(transactionDetails.getAuthResponse()) && Objects.nonNull(transactionDetails.getAuthResponse().getValue()) &&
				Objects.nonNull(transactionDetails.getAuthResponse().getValue().getFreewayResponse()) && Objects.nonNull(transactionDetails.getAuthResponse().getValue().getFreewayResponse().getValue()) &&
				Objects.nonNull(transactionDetails.getAuthResponse().getValue().getFreewayResponse().getValue().getFreewayRequestId());
		if(requestIdFilled) {
			return transactionDetails.getAuthResponse().getValue().getFreewayResponse().getValue().getFreewayRequestId().getValue();
		} else {
			return null;
		}		
	}

	/**
	 * Checks success first, then finds the link by trackId, then compares the amount and books.
	 */
	@Override
	public PaymentLink performActionOnVistaMoneyPaymentLinkResponse(MarinaProxy marinaProxy, VMResponseData responseData) throws IrmException {
		checkVistaMoneyPaymentLinkResponse(marinaProxy, responseData);
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getTrackId());
		performActionOnVistaMoneyPaylinkResponseWithKnownPaylink(marinaProxy, responseData, paymentLink);
		return paymentLink;
	}

	/**
	 * A null or unsuccessful response throws with the udf5 text appended after a line break.
	 */
	private void checkVistaMoneyPaymentLinkResponse(MarinaProxy marinaProxy, VMResponseData responseData) throws IrmException {
		if(Objects.isNull(responseData) || !responseData.isTransactionSuccessful()) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL") + "<br />"
					+ StringUtils.emptyIfNull(Objects.isNull(responseData) ? null : responseData.getUdf5()));
		}
	}


	/**
	 * The amount must match within CommonUtils precision. Here the link is approved with the
	 * gateway transaction id before booking.
	 */
	private void performActionOnVistaMoneyPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, 
			VMResponseData responseData, PaymentLink paymentLink) throws IrmException {
		checkPaymentLinkAmountWithActualAmount(marinaProxy, paymentLink.getAmount(), responseData.getAmount());
		approvePaymentLinkWithTransactionId(marinaProxy, paymentLink, responseData.getTranId());
		
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnVistaMoneyWorkOrderResponse(marinaProxy, responseData, paymentLink);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnVistaMoneyInvoiceResponse(marinaProxy, responseData, paymentLink);
		} else if(paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
			performActionOnVistaMoneyTokenResponse(marinaProxy, responseData, paymentLink);
		}
	}

	private void checkPaymentLinkAmountWithActualAmount(MarinaProxy marinaProxy, BigDecimal paymentLinkAmount, BigDecimal actualAmount) 
			throws CheckException {
		if(!CommonUtils.isEqualToWithPrecision(paymentLinkAmount, actualAmount)) {
			throw new CheckException(marinaProxy.getTranslation("REQUESTED_AND_ACTUAL_PAYMENT_AMOUNT_DO_NOT_MATCH"));
		}
	}

	/**
	 * A missing MDeNa throws. The default card type is used throughout; the token is saved only
	 * when the MDeNa has no card yet, and capture links book the advance payment.
	 */
	private void performActionOnVistaMoneyWorkOrderResponse(MarinaProxy marinaProxy, VMResponseData responseData, 
			PaymentLink paymentLink) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(Objects.isNull(workOrder)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		Nncard creditCard = paymentSystemEJB.getDefaultCreditCard();
		if(Objects.isNull(workOrder.getIdKupciCc()) && StringUtils.isNotBlank(responseData.getToken())) {
			KupciCreditCard newCreditCard = insertOwnerCreditCardWithTokenFromVistaMoneyResponse(marinaProxy, responseData, paymentLink,
					workOrder.getIdLastnika(), workOrder.getIdPlovila(), creditCard);
			workOrder.setIdKupciCc(Objects.isNull(newCreditCard) ? null : newCreditCard.getIdKupciCc());
			workOrderEJB.updateMDeNa(marinaProxy, workOrder);
		}
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {			
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}

	/**
	 * The VistaMoney token is stored both as card number and as token.
	 */
	private KupciCreditCard insertOwnerCreditCardWithTokenFromVistaMoneyResponse(MarinaProxy marinaProxy, 
			VMResponseData responseData, PaymentLink paymentLink, Long idLastnika, Long idPlovila,
			Nncard creditCard) {
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(idLastnika);
		creditCardData.setIdPlovila(idPlovila);
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		creditCardData.setNumber(responseData.getToken());
		creditCardData.setToken(responseData.getToken());
		creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
		creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}

	/**
	 * Books with the default card type, then saves the token when one came back, using the
	 * payment's owner and boat.
	 */
	private void performActionOnVistaMoneyInvoiceResponse(MarinaProxy marinaProxy, VMResponseData responseData, PaymentLink paymentLink) 
			throws IrmException {
		Nncard creditCard = paymentSystemEJB.getDefaultCreditCard();
		Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		if(StringUtils.isNotBlank(responseData.getToken())) {
			insertOwnerCreditCardWithTokenFromVistaMoneyResponse(marinaProxy, responseData, paymentLink, 
					payment.getIdKupca(), payment.getIdPlovila(), creditCard);
		}
	}

	/**
	 * Saves the card, then voids the tokenization payment using the link's transaction id, unique
	 * code, amount and currency.
	 */
	private void performActionOnVistaMoneyTokenResponse(MarinaProxy marinaProxy, VMResponseData responseData, 
			PaymentLink paymentLink) throws IrmException {
		insertOwnerCreditCardWithTokenFromVistaMoneyResponse(marinaProxy, responseData, paymentLink, paymentLink.getIdLastnika(),
				paymentLink.getIdPlovila(), paymentSystemEJB.getDefaultCreditCard());
		paymentSystemEJB.voidPayment(marinaProxy, getVistaMoneyPaymentDataForVoidFromPaymentLink(paymentLink));
	}

	private PaymentData getVistaMoneyPaymentDataForVoidFromPaymentLink(PaymentLink paymentLink) {
		PaymentData voidData = new PaymentData();
		voidData.setTransactionId(paymentLink.getTransactionId());
		voidData.setUuid(paymentLink.getUniqueCode());
		voidData.setWholeAmount(paymentLink.getAmount());
		voidData.setPaymentCurrency(paymentLink.getCurrency());
		return voidData;
	}

	/**
	 * The link is found by the RCB unique code. Check and booking errors mark the link ERROR and
	 * are rethrown; a missing or approved link throws before that handler.
	 */
	@Override
	public PaymentLink performActionOnRcbPaymentLinkResponse(MarinaProxy marinaProxy, RcbPostResponseData responseData) 
			throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getUniqueCode());
		try {
			checkRcbPaymentLinkResponse(marinaProxy, responseData, paymentLink);
			performActionOnRcbPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, responseData.getApprovalCodeScr());
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), 
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}

	/**
	 * An approved order status is required. The error text is RCB's description or the generic
	 * failure, plus " - <status>" when a status is present.
	 */
	private void checkRcbPaymentLinkResponse(MarinaProxy marinaProxy, RcbPostResponseData responseData, PaymentLink paymentLink) 
			throws IrmException {
		if(Objects.isNull(responseData) || !RcbOrderData.OrderStatus.fromCode(responseData.getOrderStatus()).isApproved()) {
			String errorMessage = StringUtils.isNotBlank(responseData.getResponseDescription()) ? responseData.getResponseDescription() : 
				marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
			if(StringUtils.isNotBlank(responseData.getOrderStatus())) {				
				errorMessage += (" - " + responseData.getOrderStatus());
			}
			throw new IrmException(errorMessage);
		}
	}

	/**
	 * Books by type, then approves; for invoices the approval code is stored on the payment.
	 */
	private void performActionOnRcbPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink, String paymentReferenceCode) 
			throws IrmException {
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnRcbWorkOrderResponse(marinaProxy, paymentLink);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnRcbInvoiceResponse(marinaProxy, paymentLink, paymentReferenceCode);
		}
		approvePaymentLink(marinaProxy, paymentLink);
	}

	/**
	 * Work orders book only for capture links, using the default card type.
	 */
	private void performActionOnRcbWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, paymentSystemEJB.getDefaultCreditCard());
		}
	}

	/**
	 * The approval code is set as the payment's document number and merged into the persistence
	 * context.
	 */
	private void performActionOnRcbInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, String paymentReferenceCode) 
			throws IrmException {
		Nncard creditCard = paymentSystemEJB.getDefaultCreditCard();
		Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		if(StringUtils.isNotBlank(paymentReferenceCode)) {	
			payment.setnListine(paymentReferenceCode);
			em.merge(payment);
		}
	}

	/**
	 * Only validates: the link is returned unapproved, and booking and approval are left to the
	 * asynchronous method.
	 */
	@Override
	public PaymentLink performActionOnApcopayPaymentLinkResponse(MarinaProxy marinaProxy, APTransactionResponse responseData) 
			throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, responseData.getOrderReference());
		try {
			checkApcopayPaymentLinkResponse(marinaProxy, responseData);
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(),
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}

	/**
	 * A failed Apcopay result throws with the gateway's result text after " - ".
	 */
	private void checkApcopayPaymentLinkResponse(MarinaProxy marinaProxy, APTransactionResponse responseData) throws IrmException {
		if(!responseData.isSuccess()) {
			String errorMessage = marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL") + " - " + responseData.getResult();
			throw new IrmException(errorMessage);
		}
	}

	/**
	 * Works on a copy of the proxy; errors are logged and rethrown inside the asynchronous call.
	 */
	@Override
	@Asynchronous
	public void performActionOnApcopayPaymentLinkResponseWithKnownPaylinkAsync(MarinaProxy marinaProxy, PaymentLink paymentLink) 
			throws IrmException {
		try {
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			performActionOnApcopayPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink);
		} catch (IrmException e) {
			Logger.log(e);
			throw e;
		}
	}

	/**
	 * Books by type, then approves; a token link saves the card and voids the 0.01 charge.
	 */
	private void performActionOnApcopayPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink) 
			throws IrmException {
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnApcopayWorkOrderResponse(marinaProxy, paymentLink);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnApcopayInvoiceResponse(marinaProxy, paymentLink);
		} else if(paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
			performActionOnApcopayTokenResponse(marinaProxy, paymentLink);
		}
		approvePaymentLink(marinaProxy, paymentLink);
	}

	private void performActionOnApcopayWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			Nncard creditCard = getCreditCardByIdOrDefault(paymentLink.getIdCards());
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}

	/**
	 * Card type by idCards, falling back to the default card type.
	 */
	private Nncard getCreditCardByIdOrDefault(String idCards) {
		Nncard creditCard = utilsEJB.findEntity(Nncard.class, idCards);
		return Objects.nonNull(creditCard) ? creditCard : paymentSystemEJB.getDefaultCreditCard();
	}

	private void performActionOnApcopayInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		Nncard creditCard = getCreditCardByIdOrDefault(paymentLink.getIdCards());
		createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
	}

	/**
	 * Saves the card, then voids the 0.01 charge with the link's transaction data.
	 */
	private void performActionOnApcopayTokenResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		insertOwnerCreditCardWithTokenFromApcopayResponse(marinaProxy, paymentLink);
		paymentSystemEJB.voidPayment(marinaProxy, getApcopayPaymentDataForVoidFromPaymentLink(paymentLink));
	}

	/**
	 * The Apcopay transaction id serves as both card number and token.
	 */
	private KupciCreditCard insertOwnerCreditCardWithTokenFromApcopayResponse(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		Nncard creditCard = getCreditCardByIdOrDefault(paymentLink.getIdCards());
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(paymentLink.getIdLastnika());
		creditCardData.setIdPlovila(paymentLink.getIdPlovila());
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		creditCardData.setNumber(paymentLink.getTransactionId());
		creditCardData.setToken(paymentLink.getTransactionId());
		creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
		creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}

	private PaymentData getApcopayPaymentDataForVoidFromPaymentLink(PaymentLink paymentLink) {
		PaymentData voidData = new PaymentData();
		voidData.setTransactionId(paymentLink.getTransactionId());
		voidData.setUuid(paymentLink.getUniqueCode());
		voidData.setWholeAmount(paymentLink.getAmount());
		voidData.setPaymentCurrency(paymentLink.getCurrency());
		return voidData;
	}

	/**
	 * The order id finds the link by its unique code, the Viva Wallet order code. The transaction
	 * is fetched, the event id must be "0", then booking and approval follow.
	 */
	@Override
	public PaymentLink performActionOnVivaWalletPaymentLinkResponse(MarinaProxy marinaProxy, String transactionId, String orderId, String eventId) 
			throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, orderId);
		try {
			VWResponseData response = getVivaWalletTransactionResponse(marinaProxy, transactionId);
			checkVivaWalletPaymentLinkResponse(marinaProxy, response, eventId);
			performActionOnVivaWalletPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, transactionId, response);
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), 
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}

	/**
	 * A blank transaction id gives null, which the check then treats as a failure.
	 */
	private VWResponseData getVivaWalletTransactionResponse(MarinaProxy marinaProxy, String transactionId) throws IrmException {
		if(StringUtils.isBlank(transactionId)) {
			return null;
		}
		VWRequestData requestData = new VWRequestData();
		requestData.setApiUrl(getVivaWalletApiUrlForEndpoint(VWRequestData.ApiEndpoint.TRANSACTIONS) + "/" + transactionId);
		requestData.setApiEndpoint(VWRequestData.ApiEndpoint.TRANSACTIONS);		
		return sendVivaWalletRequestAndReadResponse(marinaProxy, requestData);
	}

	/**
	 * Fails for a null response or an event id other than "0", e.g. event "1821" gives "<failure
	 * text> - 1821".
	 */
	private void checkVivaWalletPaymentLinkResponse(MarinaProxy marinaProxy, VWResponseData response, String eventId) throws IrmException {
		if(Objects.isNull(response) || !StringUtils.areTrimmedStrEql(eventId, "0")) {
			String errorMessage = marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
			if(StringUtils.isNotBlank(eventId)) {				
				errorMessage += (" - " + eventId);
			}
			throw new IrmException(errorMessage);
		}
	}

	/**
	 * Books by type, then approves with the Viva Wallet transaction id.
	 */
	private void performActionOnVivaWalletPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink, 
			String transactionId, VWResponseData response) throws IrmException {
		if(paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnVivaWalletWorkOrderResponse(marinaProxy, paymentLink, response);
		} else if(paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnVivaWalletInvoiceResponse(marinaProxy, paymentLink, response);
		}
		approvePaymentLinkWithTransactionId(marinaProxy, paymentLink, transactionId);
	}

	private void performActionOnVivaWalletWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, VWResponseData response) 
			throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if(StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			Nncard creditCard = getCreditCardByMaskedCreditCardNumberOrDefault(response.getCardNumber());
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}

	/**
	 * Card type by masked number, else the default card type.
	 */
	private Nncard getCreditCardByMaskedCreditCardNumberOrDefault(String maskedCreditCardNumber) {
		Nncard creditCard = paymentTypeEJB.getNncardByMaskedCreditCardNumber(maskedCreditCardNumber);
		return Objects.nonNull(creditCard) ? creditCard : paymentSystemEJB.getDefaultCreditCard();
	}

	private void performActionOnVivaWalletInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, VWResponseData response) 
			throws IrmException {
		Nncard creditCard = getCreditCardByMaskedCreditCardNumberOrDefault(response.getCardNumber());
		createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
	}

	/**
	 * Reads the order details by reference, checks the payment state, books and approves; errors
	 * mark the link ERROR and are rethrown.
	 */
	@Override
	public PaymentLink performActionOnNetworkInternationalPaymentLinkResponse(MarinaProxy marinaProxy, String reference) 
			throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByUniqueCode(marinaProxy, reference);
		try {
			NIResponseData response = paymentSystemEJB.getNetworkInternationalOrderDetails(marinaProxy, reference);
			checkNetworkInternationalPaymentLinkResponse(marinaProxy, paymentLink, response);
			performActionOnNetworkInternationalPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, reference, response);
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), 
					PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}

	/**
	 * Needs payment data in the order details. Token links must be in the authorized state, all
	 * others purchased; otherwise, or without payment data, it fails.
	 */
	private void checkNetworkInternationalPaymentLinkResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, NIResponseData response) throws IrmException {
		if (!Objects.isNull(response) && response.isPaymentDataPresent()) {
			boolean transactionFailed = false;
			if (paymentLink.isTokenTransaction()) {
				if (!response.isPaymentStateAuthorized()) {
					transactionFailed = true;
				}
			} else {
				if (!response.isPaymentStatePurchased()) {
					transactionFailed = true;
				}
			}
			if (transactionFailed) {
				throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
			} else {
				return;
			}
		}
		throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
	}

	/**
	 * Stores a payment response record for the first embedded payment and keeps its id on the
	 * link, so the invoice booking copies it onto the payment; then books by type and approves.
	 */
	private void performActionOnNetworkInternationalPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink,
			String reference, NIResponseData response) throws IrmException {
		if (Objects.nonNull(response.getEmbedded()) && Utils.isNotNullOrEmpty(response.getEmbedded().getPayments())) {
			Long idPaymentResponse = paymentSystemEJB.createAndInsertPaymentResponseFromNetworkInternationalResponse(marinaProxy, response.getEmbedded().getPayments().get(0));
			paymentLink.setIdPaymentResponse(idPaymentResponse);
		}
		if (paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			performActionOnNetworkInternationalWorkOrderResponse(marinaProxy, paymentLink, response);
		} else if (paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			performActionOnNetworkInternationalInvoiceResponse(marinaProxy, paymentLink, response);
		} else if (paymentLink.isTokenTransaction() && Objects.nonNull(paymentLink.getIdLastnika())) {
			performActionOnNetworkInternationalTokenResponse(marinaProxy, response, paymentLink);
		}
		approvePaymentLink(marinaProxy, paymentLink);
	}

	/**
	 * A missing MDeNa throws. The saved token is linked only when the MDeNa has no card yet, and
	 * capture links book the advance payment.
	 */
	private void performActionOnNetworkInternationalWorkOrderResponse(MarinaProxy marinaProxy, PaymentLink paymentLink,
			NIResponseData response) throws IrmException {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, paymentLink.getIdDn());
		if (Objects.isNull(workOrder)) {
			throw new IrmException(marinaProxy.getTranslation("OFFER_DOES_NOT_EXIST"));
		}
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(response.getPaymentMethodName(),
				response.getPaymentMethodMaskedPan());
		if (Objects.isNull(workOrder.getIdKupciCc()) && StringUtils.isNotBlank(response.getSavedCardToken())) {
			KupciCreditCard newCreditCard = insertOwnerCreditCardWithTokenFromNIResponse(marinaProxy, response, paymentLink, workOrder.getIdLastnika(),
					workOrder.getIdPlovila(), creditCard);
			workOrder.setIdKupciCc(Objects.isNull(newCreditCard) ? null : newCreditCard.getIdKupciCc());
			workOrderEJB.updateMDeNa(marinaProxy, workOrder);
		}

		if (StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			doActionOnOfferPayment(marinaProxy, paymentLink, workOrder, creditCard);
		}
	}

	/**
	 * Saves masked number, cardholder name, token and its expiry; card type and issuer come from
	 * the resolved card, else from the link.
	 */
	private KupciCreditCard insertOwnerCreditCardWithTokenFromNIResponse(MarinaProxy marinaProxy, NIResponseData responseData, PaymentLink paymentLink,
			Long idLastnika, Long idPlovila, Nncard creditCard) {
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(idLastnika);
		creditCardData.setIdPlovila(idPlovila);
		creditCardData.setNnlocationId(paymentLink.getNnlocationId());
		creditCardData.setNumber(responseData.getSavedCardMaskedPan());
		creditCardData.setCardholderName(responseData.getSavedCardCardholderName());
		creditCardData.setToken(responseData.getSavedCardToken());
		creditCardData.setTokenExpirationDate(responseData.getSavedCardExpirationDate());
		creditCardData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : paymentLink.getIdCards());
		creditCardData.setIssuerCode(Objects.nonNull(creditCard) ? creditCard.getCardIssuer() : paymentLink.getCreditCardIssuer());
		creditCardData.setTemporary(StringUtils.getBoolFromEngStr(paymentLink.getTemporaryCreditCard()));
		return ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
	}

	private void performActionOnNetworkInternationalInvoiceResponse(MarinaProxy marinaProxy, PaymentLink paymentLink,
			NIResponseData response) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(response.getPaymentMethodName(),
				response.getPaymentMethodMaskedPan());
		Saldkont payment = createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		if (StringUtils.isNotBlank(response.getSavedCardToken())) {
			insertOwnerCreditCardWithTokenFromNIResponse(marinaProxy, response, paymentLink, payment.getIdKupca(), payment.getIdPlovila(), creditCard);
		}
	}

	/**
	 * Saves the card, then cancels the zero-amount payment with a PUT to the cancel link when one
	 * is present.
	 */
	private void performActionOnNetworkInternationalTokenResponse(MarinaProxy marinaProxy, NIResponseData response,
			PaymentLink paymentLink) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(response.getPaymentMethodName(),
				response.getPaymentMethodMaskedPan());
		insertOwnerCreditCardWithTokenFromNIResponse(marinaProxy, response, paymentLink, paymentLink.getIdLastnika(), paymentLink.getIdPlovila(), creditCard);
		if (Objects.nonNull(response.getPaymentCancelLink())) {
			paymentSystemEJB.sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIPaymentData.class, response.getPaymentCancelLink(), HttpMethod.PUT.getCode(), null);
		}
	}

	/**
	 * The link is found by the Nexi payment id stored as transaction id; errors mark it ERROR and
	 * are rethrown.
	 */
	@Override
	public PaymentLink performActionOnNexiPaymentLinkResponse(MarinaProxy marinaProxy, String paymentId) throws IrmException {
		PaymentLink paymentLink = getAndCheckPaymentLinkByTransactionId(marinaProxy, paymentId);
		try {
			NOperation transactionResponse = getNexiTransactionResponse(marinaProxy, paymentId);
			checkNexiTransactionResponse(marinaProxy, transactionResponse);
			performActionOnNexiPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, transactionResponse);
			return paymentLink;
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
			throw e;
		}
	}

	/**
	 * A blank id gives null, which the check treats as a failure; each call sends a new random
	 * correlation id.
	 */
	private NOperation getNexiTransactionResponse(MarinaProxy marinaProxy, String operationId) throws IrmException {
		if (StringUtils.isBlank(operationId)) {
			return null;
		}
		try {
			NOperation transactionResponse = Nexi.getOperationResponse(new StringBuilder(String.valueOf(getNexiApiUrl())).append("/operations/").toString(),
					HttpMethod.GET.getCode(), paymentSystemEJB.getNexiApiKey(marinaProxy), UUID.randomUUID().toString(), operationId);
			return transactionResponse;
		} catch (PaymentSystemException e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Fails unless the operation executed successfully, appending the operation result when there
	 * is one.
	 */
	private void checkNexiTransactionResponse(MarinaProxy marinaProxy, NOperation transactionResponse) throws IrmException {
		if (!Objects.isNull(transactionResponse) && transactionResponse.wasSuccessfullyExecuted()) {
			return;
		}
		String errorMessage = marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
		if (Objects.nonNull(transactionResponse) && StringUtils.isNotBlank(transactionResponse.getOperationResult())) {
			errorMessage = new StringBuilder(String.valueOf(errorMessage)).append(" - ").append(transactionResponse.getOperationResult()).toString();
		}
		throw new IrmException(errorMessage);
	}

	/**
	 * Card type from payment circuit or masked number; books offer, contract or invoice, then
	 * approves.
	 */
	private void performActionOnNexiPaylinkResponseWithKnownPaylink(MarinaProxy marinaProxy, PaymentLink paymentLink,
			NOperation transactionResponse) throws IrmException {
		Nncard creditCard = paymentSystemEJB.getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(transactionResponse.getPaymentCircuit(),
				transactionResponse.getMaskedPan());
		if (paymentLink.isWorkOrderTransaction() && Objects.nonNull(paymentLink.getIdDn())) {
			createPaymentLinkOfferPayment(marinaProxy, paymentLink, creditCard);
		} else if (paymentLink.isContractTransaction() && Objects.nonNull(paymentLink.getIdPogodbe())) {
			createPaymentLinkContractPayment(marinaProxy, paymentLink, creditCard);
		} else if (paymentLink.isInvoiceTransaction() && Objects.nonNull(paymentLink.getIdSaldkont())) {
			createPaymentLinkInvoicePayment(marinaProxy, paymentLink, creditCard);
		}
		approvePaymentLink(marinaProxy, paymentLink);
	}

	/**
	 * REQUIRES_NEW gives this call its own container transaction, committed or rolled back apart
	 * from the caller's. Failures mark the link ERROR instead of propagating.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void checkAndProcessPaymentLinkInNewTransaction(MarinaProxy marinaProxy, PaymentLink paymentLink) {
		if (!shouldPaymentBeCreatedFromPaymentLink(paymentLink)) {
			return;
		}
		try {
			checkPaymentLinkAndAssignUnknownMarinaProxyValues(marinaProxy, paymentLink);
			checkAndCreatePaymentFromPaymentLink(marinaProxy, paymentLink);
		} catch (IrmException e) {
			paymentSystemEJB.updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, paymentLink.getId(), PaymentLink.PaymentLinkStatus.ERROR, null, e.getMessage());
		}
	}

	// Only links still in the created state and older than an hour are processed
	private boolean shouldPaymentBeCreatedFromPaymentLink(PaymentLink paymentLink) {
		if (Objects.isNull(paymentLink) || !PaymentLink.PaymentLinkStatus.fromCode(paymentLink.getStatus()).isCreated()) {
			return false;
		}
		// E.g. a link created at 10:30 is skipped until 11:30 by the database clock; a link
		// without a creation time is processed.
		LocalDateTime nowMinusHour = utilsEJB.getCurrentDBLocalDateTime().minusHours(1L);
		if (Objects.nonNull(paymentLink.getDateCreated()) && paymentLink.getDateCreated().isAfter(nowMinusHour)) {
			return false;
		}
		return true;
	}

	/**
	 * Only RCB has a status poll; every other system returns without doing anything.
	 */
	private void checkAndCreatePaymentFromPaymentLink(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (defaultPaymentSystem == NnpaymentSystem.PaymentSystem.UNKNOWN) {
			return;
		}
		if (defaultPaymentSystem.isRcb()) {
			checkAndCreatePaymentFromPaymentLinkForRcb(marinaProxy, paymentLink);
		}
	}

	// The unique code holds the order id and the session id separated by "-"
	private void checkAndCreatePaymentFromPaymentLinkForRcb(MarinaProxy marinaProxy, PaymentLink paymentLink) throws IrmException {
		// A code that does not split into exactly two parts is skipped; "123-ab" gives order "123"
		// and session "ab".
		String[] uniqueCodeSplitted = StringUtils.emptyIfNull(paymentLink.getUniqueCode()).split("-");
		if (uniqueCodeSplitted.length != 2) {
			return;
		}
		RcbRequest rcbRequest = createRcbGetOrderStatusRequestFromIds(marinaProxy, uniqueCodeSplitted[0], uniqueCodeSplitted[1]);
		RcbResponse response = sendRcbRequestAndReadResponse(marinaProxy, rcbRequest);
		if (Objects.isNull(response.getData()) || Objects.isNull(response.getData().getOrder())) {
			throw new IrmException("Empty RCB response data");
		}

		// An approved status books and approves without an approval code; any other status throws
		// its code, which the caller stores as the ERROR message.
		RcbOrderData.OrderStatus status = response.getData().getOrder().getOrderStatusType();
		if (status.isApproved()) {
			performActionOnRcbPaylinkResponseWithKnownPaylink(marinaProxy, paymentLink, null);
		} else {
			throw new IrmException(status.getCode());
		}
	}

	/**
	 * Status request: session id on the request, order id on the order, both built on the shared
	 * RCB header.
	 */
	private RcbRequest createRcbGetOrderStatusRequestFromIds(MarinaProxy marinaProxy, String orderId, String sessionId) {
		RcbAuthData authData = paymentSystemEJB.getRcbAuthData(marinaProxy);
		RcbRequestData requestData = createCommonRcbRequestData(authData);
		requestData.setOperation(RcbRequestData.OperationType.GET_ORDER_STATUS.getCode());
		requestData.setSessionId(sessionId);
		RcbOrderData orderData = createCommonRcbOrderData(authData);
		orderData.setOrderId(orderId);
		requestData.setOrder(orderData);
		return new RcbRequest(requestData);
	}
}
