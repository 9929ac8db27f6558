package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardIssuerEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.DeviceEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.ImageEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.time.LocalDateTime;
import si.galsavo.apcopay.data.APAuthData;
import si.galsavo.apcopay.data.APException;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APStatusUrl;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.apcopay.main.Apcopay;
import si.galsavo.freedompay.freeway.data.FreewayCredentialData;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWNotifyData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.ParamTestProd;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.monri.data.MonriAuthData;
import si.galsavo.monri.data.MonriPaymentRequest;
import si.galsavo.networkinternational.data.NIBillingAddressData;
import si.galsavo.networkinternational.data.NICustomerData;
import si.galsavo.nexi.data.NBillingAddress;
import si.galsavo.nexi.data.NCustomerInfo;
import si.galsavo.payment.data.OAuthData;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.rcb.data.RcbAuthData;
import si.galsavo.vistamoney.data.VMAuthData;
import si.galsavo.vivawallet.data.VWCustomerData;
import si.galsavo.webecr.data.WEApiTokenRequest;
import si.galsavo.webecr.data.WEApiTokenResponse;
import si.galsavo.webecr.data.WEAuthCodeRequest;
import si.galsavo.webecr.data.WEAuthCodeResponse;
import si.galsavo.webecr.data.WEAuthData;
import si.galsavo.webecr.main.WebEcr;
import com.stripe.exception.StripeException;
import com.stripe.model.Customer;
import com.stripe.param.CustomerCreateParams;
import java.util.ArrayList;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWMiddlewareRequest;
import si.galsavo.merchantwarrior.main.MerchantWarrior;
import si.galsavo.merchantwarrior.main.MerchantWarriorUtils;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.square.data.SquareCheckoutResponse;
import si.galsavo.square.data.SquareRefundResponse;
import si.galsavo.square.data.SquareWebhookEvent;
import si.galsavo.square.data.SquareWebhookEventType;
import si.galsavo.square.main.SquareUtils;
import si.galsavo.vivawallet.main.VivaWalletUtils;
import com.stripe.Stripe;
import com.stripe.exception.SignatureVerificationException;
import com.stripe.model.Event;
import com.stripe.model.PaymentIntent;
import com.stripe.model.PaymentMethod;
import com.stripe.model.SetupIntent;
import com.stripe.model.StripeError;
import com.stripe.model.checkout.Session;
import com.stripe.net.Webhook;
import com.stripe.param.checkout.SessionListParams;
import java.time.LocalDate;
import java.util.Map;
import javax.ejb.Asynchronous;
import si.galsavo.apcopay.main.ApcopayUtils;
import si.galsavo.mm.enums.DirectDebitType;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;
import si.galsavo.freedompay.freeway.data.Card;
import si.galsavo.freedompay.freeway.data.ClientMetadata;
import si.galsavo.freedompay.freeway.data.InvoiceHeader;
import si.galsavo.freedompay.freeway.data.Pos;
import si.galsavo.freedompay.freeway.data.PurchaseTotals;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;
import si.galsavo.freedompay.freeway.service.CCAuthService;
import si.galsavo.freedompay.freeway.service.CCCaptureService;
import si.galsavo.mm.ejb.EnvBean;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.monri.data.MonriPaymentResponse;
import si.galsavo.monri.main.MonriUtils;
import si.galsavo.square.data.SquareCardDetail;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquarePayment;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.main.Square;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import javax.xml.ws.WebServiceException;
import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;
import si.galsavo.freedompay.freeway.data.BillTo;
import si.galsavo.freedompay.freeway.data.FreewayResponseCode;
import si.galsavo.freedompay.freeway.data.Item;
import si.galsavo.freedompay.freeway.data.SignatureFormat;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItem;
import si.galsavo.freedompay.freeway.main.FreewayService;
import si.galsavo.freedompay.freeway.main.FreewayServiceSoap;
import si.galsavo.freedompay.freeway.service.TORService;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnavs;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.payment.data.ItemData;
import java.util.Date;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.utils.Base64;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.freedompay.fcc.main.FccService;
import si.galsavo.freedompay.fcc.main.FccServiceImpl;
import si.galsavo.merchantwarrior.data.request.MWAccountData;
import si.galsavo.merchantwarrior.data.request.MWCardholderData;
import si.galsavo.merchantwarrior.data.request.MWCustomData;
import si.galsavo.merchantwarrior.data.request.MWRequestData;
import si.galsavo.merchantwarrior.data.request.MWTokenPaymentsData;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.utils.data.CreditCardData;
import si.galsavo.square.data.SquareAmountMoney;
import si.galsavo.square.data.SquareCard;
import si.galsavo.square.data.SquareCardRequest;
import si.galsavo.square.data.SquareCardResponse;
import si.galsavo.square.data.SquareCheckout;
import si.galsavo.square.data.SquareCheckoutRequest;
import si.galsavo.square.data.SquareCustomer;
import si.galsavo.square.data.SquareCustomerResponse;
import si.galsavo.square.data.SquareDeviceOptions;
import si.galsavo.square.data.SquarePaymentRequest;
import si.galsavo.square.data.SquarePaymentResponse;
import si.galsavo.square.data.SquareTipSettings;
import si.galsavo.mm.entities.CreditCardToken;
import si.galsavo.networkinternational.data.NIAmountData;
import si.galsavo.networkinternational.data.NIAuthResponseData;
import si.galsavo.networkinternational.data.NIMerchantAttributesData;
import si.galsavo.networkinternational.data.NIPaymentData;
import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.networkinternational.data.NISavedCardData;
import si.galsavo.networkinternational.main.NetworkInternational;
import si.galsavo.networkinternational.main.NetworkInternationalUtils;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.square.data.SquareTransactionStatus;
import si.galsavo.vistamoney.data.VMException;
import si.galsavo.vistamoney.data.VMRequestData;
import si.galsavo.vistamoney.data.VMResponseData;
import si.galsavo.vistamoney.main.VistaMoney;
import com.stripe.param.PaymentIntentCreateParams;
import java.util.UUID;
import si.galsavo.mm.greece.data.GreekPosResponse;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.payment.data.RawContentSettable;
import si.galsavo.webecr.data.WEProviderData;
import si.galsavo.webecr.data.WETransactionData;
import si.galsavo.webecr.data.WETransactionIntentData;
import si.galsavo.webecr.data.WETransactionRequestData;
import si.galsavo.webecr.data.WETransactionResponseData;
import si.galsavo.webecr.data.WETransactionType;
import si.galsavo.webecr.main.WebEcrUtils;
import com.stripe.model.terminal.Reader;
import com.stripe.param.terminal.ReaderProcessPaymentIntentParams;
import java.util.concurrent.TimeUnit;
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
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.monri.data.MonriTransactionRequest;
import si.galsavo.monri.data.MonriTransactionResponse;
import si.galsavo.monri.main.Monri;
import java.util.Arrays;
import si.galsavo.freedompay.freeway.service.CCCreditService;
import si.galsavo.merchantwarrior.data.request.MWPayoutData;
import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeAddressData;
import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeContactData;
import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeData;
import si.galsavo.merchantwarrior.data.request.MWPayoutTransactionData;
import si.galsavo.merchantwarrior.data.request.MWPayoutsData;
import si.galsavo.merchantwarrior.data.response.MWJsonResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutResponseData;
import si.galsavo.mm.util.JsonUtils;
import com.stripe.model.Refund;
import com.stripe.param.RefundCreateParams;
import si.galsavo.square.data.SquareRefund;
import si.galsavo.square.data.SquareRefundRequest;
import si.galsavo.square.data.SquareTerminalRefundRequest;
import si.galsavo.freedompay.freeway.service.VoidService;
import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.main.CheckoutService;
import si.galsavo.freedompay.hpp.main.ICheckoutServiceSoap;
import si.galsavo.webecr.data.WETransactionVoidRequestData;
import com.stripe.param.terminal.ReaderPresentPaymentMethodParams;
import si.galsavo.merchantwarrior.data.response.MWCardResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutTransactionResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData.MWResponseCode;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.NnpaymentSystem.PaymentSystem;
import si.galsavo.mm.entities.PaymentResponse.InternalStatus;
import si.galsavo.mm.entities.Saldkont.Status;
import si.galsavo.mm.enums.SKljuciIdkljuc;

@Stateless
@LocalBean
public class PaymentSystemEJB implements PaymentSystemEJBLocal {
	
	/**
	 * JPA persistence context behind the dynamic filter queries, the named lookups and the direct
	 * persist and merge calls on payment records.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private InvoicePaymentEJBLocal invoicePaymentEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private ImageEJBLocal imageEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private CardIssuerEJBLocal cardIssuerEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private DeviceEJBLocal deviceEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;

	/**
	 * Builds the same filtered JPQL as the list query, but with COUNT(P) and no ORDER BY, so the
	 * total shown for paging matches the rows the list would return. The same parameter binder is
	 * reused with Long as the result type, and QueryUtils reduces the query to its single value.
	 */
	@Override
	public Long getPaymentResponseFilterResultsCount(MarinaProxy marinaProxy, VPaymentResponse paymentResponseFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPaymentResponse(marinaProxy, paymentResponseFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPaymentResponse(marinaProxy, Long.class, paymentResponseFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Appends the sort clause to the shared filter query, binds the same parameters, fetches one
	 * page starting at startIndex with at most count rows, and then fills each row's translated
	 * internal-status description, which is computed here rather than read from the query.
	 */
	@Override
	public List<VPaymentResponse> getPaymentResponseFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPaymentResponse paymentResponseFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getPaymentResponseSortCriteria(marinaProxy, "P", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForPaymentResponse(marinaProxy, paymentResponseFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<VPaymentResponse> query = setParametersAndReturnQueryForPaymentResponse(marinaProxy, VPaymentResponse.class, paymentResponseFilterData, queryStr);
		List<VPaymentResponse> resultList = QueryUtils.getResultList(query, startIndex, count);
		setCalculatedValuesToPaymentResponseResultList(marinaProxy, resultList);
		return resultList;
	}
	
	/**
	 * Starts with "WHERE P.id IS NOT NULL" so that every optional filter can be appended the same
	 * way as "AND ...". Each condition added here needs a matching setParameter call, under the
	 * same null or blank test, in setParametersAndReturnQueryForPaymentResponse; otherwise JPA
	 * fails on an unbound parameter or on a parameter that does not exist in the query.
	 */
	private String createQueryStringWithoutSortConditionForPaymentResponse(MarinaProxy marinaProxy, VPaymentResponse filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPaymentResponse P");
		} else {
			queryBuilder.append("SELECT P FROM VPaymentResponse P");
		}
		queryBuilder.append(" WHERE P.id IS NOT NULL ");
		if (Objects.nonNull(filterData.getId())) {
			queryBuilder.append("AND P.id = :id ");
		}
		if (Objects.nonNull(filterData.getResponseDateFrom())) {
			// Both date bounds compare the truncated responseDate with a midnight value, so they
			// are inclusive of whole days: a To date matches responses at any time of that day,
			// and a From date matches the whole of its day.
			queryBuilder.append("AND TRUNC(P.responseDate) >= :responseDateFrom ");
		}
		if (Objects.nonNull(filterData.getResponseDateTo())) {
			queryBuilder.append("AND TRUNC(P.responseDate) <= :responseDateTo ");
		}
		if (StringUtils.isNotBlank(filterData.getTransactionId())) {
			queryBuilder.append("AND P.transactionId = :transactionId ");
		}
		if (StringUtils.isNotBlank(filterData.getReferenceCode())) {
			queryBuilder.append("AND P.referenceCode = :referenceCode ");
		}
		if (Objects.nonNull(filterData.getApprovedAmount())) {
			queryBuilder.append("AND P.approvedAmount = :approvedAmount ");
		}
		if (Objects.nonNull(filterData.getInternalStatus())) {
			queryBuilder.append("AND P.internalStatus = :internalStatus ");
		}
		if (Objects.nonNull(filterData.getIdSaldkont())) {
			// The Saldkont filter goes through a subquery on Saldkont.paymentResponseId, so only
			// responses that the Saldkont row references directly match. Responses reached only
			// through its Money rows or payment links are not found by this filter.
			queryBuilder.append("AND P.id IN (SELECT S.paymentResponseId FROM Saldkont S WHERE S.idSaldkont = :idSaldkont) ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters the query builder added, under the same tests. The generic
	 * target class lets the count variant (Long) and the list variant (VPaymentResponse) share one
	 * binder, so the two cannot drift apart in their filters.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPaymentResponse(MarinaProxy marinaProxy, Class<T> targetClass, 
			VPaymentResponse filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(filterData.getId())) {
			query.setParameter("id", filterData.getId());
		}
		if (Objects.nonNull(filterData.getResponseDateFrom())) {
			// The LocalDate filters are turned into LocalDateTime values at the start of the day,
			// to compare with the TRUNC of the stored response date.
			query.setParameter("responseDateFrom", filterData.getResponseDateFrom().atStartOfDay());
		}
		if (Objects.nonNull(filterData.getResponseDateTo())) {
			query.setParameter("responseDateTo", filterData.getResponseDateTo().atStartOfDay());
		}
		if (StringUtils.isNotBlank(filterData.getTransactionId())) {
			query.setParameter("transactionId", filterData.getTransactionId());
		}
		if (StringUtils.isNotBlank(filterData.getReferenceCode())) {
			query.setParameter("referenceCode", filterData.getReferenceCode());
		}
		if (Objects.nonNull(filterData.getApprovedAmount())) {
			query.setParameter("approvedAmount", filterData.getApprovedAmount());
		}
		if (Objects.nonNull(filterData.getInternalStatus())) {
			query.setParameter("internalStatus", filterData.getInternalStatus());
		}
		if (Objects.nonNull(filterData.getIdSaldkont())) {
			query.setParameter("idSaldkont", filterData.getIdSaldkont());
		}
		
		return query;
	}
	
	/**
	 * Without any requested sort state, a single default entry of responseDate with the flag false
	 * is used. The extra "id" key is handed to QueryUtils in both cases, together with the entity
	 * prefix, when it builds the ORDER BY text.
	 */
	private String getPaymentResponseSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("responseDate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	/**
	 * For each row that has an internal status code, resolves the InternalStatus enum from the
	 * code and translates its key in the proxy's language. A status whose enum has no translation
	 * key gets a null description, and rows without a status code are left untouched.
	 */
	private void setCalculatedValuesToPaymentResponseResultList(MarinaProxy marinaProxy, List<VPaymentResponse> resultList) {
		for (VPaymentResponse paymentResponse : resultList) {
			if (Objects.nonNull(paymentResponse.getInternalStatus())) {
				PaymentResponse.InternalStatus internalStatus = PaymentResponse.InternalStatus.fromCode(paymentResponse.getInternalStatus());
				paymentResponse.setInternalStatusDescription(
						StringUtils.isNotBlank(internalStatus.getTransKey()) ? 
								marinaProxy.getTranslation(internalStatus.getTransKey()) : null);
			}
		}
	}
	
	/**
	 * The order of steps matters. Defaults are set first, then persist gives the row its id, and
	 * only then can the content be moved to a file named after that id. The audit insert record is
	 * written last, after the content column may already have been cleared.
	 */
	private void insertPaymentRequest(MarinaProxy marinaProxy, PaymentRequest paymentRequest) {
		setDefaultPaymentRequestValues(paymentRequest);
		em.persist(paymentRequest);
		tryToSavePaymentRequestContentToFileSystemIfNeeded(marinaProxy, paymentRequest, true);
		actEJB.writeTableInsert(marinaProxy, paymentRequest);
	}
	
	/**
	 * The request date defaults to the database's current time rather than the application
	 * server's clock, and only when the caller left it empty.
	 */
	private void setDefaultPaymentRequestValues(PaymentRequest paymentRequest) {
		if (Objects.isNull(paymentRequest.getRequestDate())) {
			paymentRequest.setRequestDate(utilsEJB.getCurrentDBLocalDateTime());
		}
	}
	
	/**
	 * On insert, content is moved to the file system only when it is not already stored there and
	 * the global setting asks for files. On update, it is rewritten only for rows that already
	 * keep their content as a file, so rows whose content lives in the database stay that way.
	 */
	private void tryToSavePaymentRequestContentToFileSystemIfNeeded(MarinaProxy marinaProxy, 
			PaymentRequest paymentRequest, boolean insert) {
		if (insert) {
			if (StringUtils.isBlank(paymentRequest.getContentFileReference()) && settingsEJB.isUseFileSystemForFiles(false)) {
				tryToSavePaymentRequestContentFile(paymentRequest);
			}
		} else if (StringUtils.isNotBlank(paymentRequest.getContentFileReference())) {
			tryToSavePaymentRequestContentFile(paymentRequest);
		}
	}
	
	/**
	 * Saves the content, with null turned into an empty text, as UTF-8 "content.txt" in the
	 * PAYMENT_REQUEST area keyed by the row id. It then records the file extension in upper case
	 * and the file reference, and clears the content column. A failed save is only logged, which
	 * leaves the content in the database and the file fields unset.
	 */
	private void tryToSavePaymentRequestContentFile(PaymentRequest paymentRequest) {
		FileByteData fileData = new FileByteData(paymentRequest.getId().toString(), "content.txt", 
				StringUtils.emptyIfNull(paymentRequest.getContent()).getBytes(StandardCharsets.UTF_8));
		try {
			FileCRUD.saveFile("PAYMENT_REQUEST", fileData);
			paymentRequest.setContentFileExtension(fileData.getFileExtension().toUpperCase());
			paymentRequest.setContentFileReference(fileData.getId());
			paymentRequest.setContent(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * Same sequence as for requests: defaults and the original-value snapshot first, then persist
	 * for the id, then the optional move of the content to a file, and the audit insert record
	 * last.
	 */
	private void insertPaymentResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) {
		setDefaultPaymentResponseValues(paymentResponse);
		em.persist(paymentResponse);
		tryToSavePaymentResponseContentToFileSystemIfNeeded(marinaProxy, paymentResponse, true);
		actEJB.writeTableInsert(marinaProxy, paymentResponse);
	}
	
	/**
	 * On first insert, the *Org fields copy the current date, status code, internal status and
	 * message. Later updates, for example from a webhook turning a pending payment into a success,
	 * change only the current fields, so the row keeps both the first answer and the latest one.
	 */
	private void setDefaultPaymentResponseValues(PaymentResponse paymentResponse) {
		if (Objects.isNull(paymentResponse.getResponseDate())) {
			paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		}
		if (Objects.isNull(paymentResponse.getResponseDateOrg())) {
			paymentResponse.setResponseDateOrg(paymentResponse.getResponseDate());
		}
		if (StringUtils.isBlank(paymentResponse.getStatusCodeOrg())) {
			paymentResponse.setStatusCodeOrg(paymentResponse.getStatusCode());
		}
		if (Objects.isNull(paymentResponse.getInternalStatusOrg())) {
			paymentResponse.setInternalStatusOrg(paymentResponse.getInternalStatus());
		}
		if (StringUtils.isBlank(paymentResponse.getMessageOrg())) {
			paymentResponse.setMessageOrg(paymentResponse.getMessage());
		}
	}
	
	/**
	 * Same rule as for requests: new rows go to files only when the setting is on and no file
	 * exists yet, and updated rows are rewritten only if they already use a file.
	 */
	private void tryToSavePaymentResponseContentToFileSystemIfNeeded(MarinaProxy marinaProxy, 
			PaymentResponse paymentResponse, boolean insert) {
		if (insert) {
			if (StringUtils.isBlank(paymentResponse.getContentFileReference()) && settingsEJB.isUseFileSystemForFiles(false)) {
				tryToSavePaymentResponseContentFile(paymentResponse);
			}
		} else if (StringUtils.isNotBlank(paymentResponse.getContentFileReference())) {
			tryToSavePaymentResponseContentFile(paymentResponse);
		}
	}
	
	/**
	 * Writes the response content to "content.txt" in the PAYMENT_RESPONSE area under the row id,
	 * then stores the extension and reference and clears the column. A failed write is only
	 * logged, and the content then stays in the database.
	 */
	private void tryToSavePaymentResponseContentFile(PaymentResponse paymentResponse) {
		FileByteData fileData = new FileByteData(paymentResponse.getId().toString(), "content.txt", 
				StringUtils.emptyIfNull(paymentResponse.getContent()).getBytes(StandardCharsets.UTF_8));
		try {
			FileCRUD.saveFile("PAYMENT_RESPONSE", fileData);
			paymentResponse.setContentFileExtension(fileData.getFileExtension().toUpperCase());
			paymentResponse.setContentFileReference(fileData.getId());
			paymentResponse.setContent(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * Rewrites the content file first, for file-backed rows only, so that updateEntity saves the
	 * cleared content column together with the new status fields in one update.
	 */
	private void updatePaymentResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) {
		tryToSavePaymentResponseContentToFileSystemIfNeeded(marinaProxy, paymentResponse, false);
		utilsEJB.updateEntity(marinaProxy, paymentResponse);
	}

	/**
	 * REQUIRES_NEW runs this in its own transaction, which commits independently of the caller's,
	 * so the link status and message are stored even if the caller's transaction later rolls back.
	 * An unknown link id is ignored without an error.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updatePaymentLinkStatusAndResponseInNewTransaction(MarinaProxy marinaProxy, Long idPaymentLink, PaymentLink.PaymentLinkStatus status,
			String requestId, String message, Long idPaymentResponse) {
		PaymentLink paymentLink = utilsEJB.findEntity(PaymentLink.class, idPaymentLink);
		if (Objects.nonNull(paymentLink)) {
			paymentLink.setStatus(status.getCode());
			paymentLink.setRequestId(requestId);
			paymentLink.setResponseMessage(message);
			paymentLink.setIdPaymentResponse(idPaymentResponse);
			utilsEJB.updateEntity(marinaProxy, paymentLink);
		}
	}

	/**
	 * As the overload above, keeping the link's payment response.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updatePaymentLinkStatusAndResponseInNewTransaction(MarinaProxy marinaProxy, Long idPaymentLink, PaymentLink.PaymentLinkStatus status,
			String requestId, String message) {
		PaymentLink paymentLink = utilsEJB.findEntity(PaymentLink.class, idPaymentLink);
		if (Objects.nonNull(paymentLink)) {
			// The call to the other overload is a plain Java call on this instance, not through
			// the container, so it runs inside this method's new transaction instead of opening
			// another one. It passes the link's current payment response id, so that id stays
			// unchanged.
			updatePaymentLinkStatusAndResponseInNewTransaction(marinaProxy, idPaymentLink, status, requestId, message, paymentLink.getIdPaymentResponse());
		}
	}

	/**
	 * Resolves the code held in the default payment system setting; a blank setting makes
	 * getPaymentSystemByCode return null.
	 */
	@Override
	public NnpaymentSystem getDefaultPaymentSystem() {
		return getPaymentSystemByCode(settingsEJB.getDefaultPaymentSystem(false));
	}
	
	/**
	 * Returns the first NnpaymentSystem with that sifra code, or null for a blank code or when no
	 * row matches.
	 */
	@Override
	public NnpaymentSystem getPaymentSystemByCode(String sifra) {
		if (StringUtils.isBlank(sifra)) {
			return null;
		}
		TypedQuery<NnpaymentSystem> query = em.createNamedQuery("NnpaymentSystem.getAllBySifra", NnpaymentSystem.class);
		query.setParameter("sifra", sifra);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Fallback chain: first the issuer code from the payment system, then the masked card number,
	 * then the Nncard whose key is idCards, and finally the configured default credit card type.
	 * Only the last step can return null, when no credit card type exists at all.
	 */
	@Override
	public Nncard getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrIdOrDefaultIfUnknown(String cardIssuerPaymentSystemCode, 
			String maskedCreditCardNumber, String idCards) {
		Nncard creditCard = getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumber(cardIssuerPaymentSystemCode, maskedCreditCardNumber);
		if (Objects.nonNull(creditCard)) {
			return creditCard;
		}
		creditCard = utilsEJB.findEntity(Nncard.class, idCards);
		if (Objects.nonNull(creditCard)) {
			return creditCard;
		}
		return getDefaultCreditCard();
	}

	@Override
	public Nncard getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(String cardIssuerPaymentSystemCode, 
			String maskedCreditCardNumber) {
		Nncard creditCard = getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumber(cardIssuerPaymentSystemCode, maskedCreditCardNumber);
		if (Objects.nonNull(creditCard)) {
			return creditCard;
		}
		return getDefaultCreditCard();
	}
	
	/**
	 * The issuer code is tried before the masked card number, and each lookup is skipped when its
	 * input is blank. Returns null when neither finds a card type, so callers can add their own
	 * fallbacks.
	 */
	private Nncard getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumber(String cardIssuerPaymentSystemCode, String maskedCreditCardNumber) {
		Nncard creditCard = StringUtils.isNotBlank(cardIssuerPaymentSystemCode) ? 
				paymentTypeEJB.getNcardByCardIssuerPaymentSystemCode(cardIssuerPaymentSystemCode) : null;
		if (Objects.nonNull(creditCard)) {
			return creditCard;
		}
		creditCard = StringUtils.isNotBlank(maskedCreditCardNumber) ? 
				paymentTypeEJB.getNncardByMaskedCreditCardNumber(maskedCreditCardNumber) : null;
		if (Objects.nonNull(creditCard)) {
			return creditCard;
		}
		return null;
	}
	
	/**
	 * Uses the PAYMENT_SYSTEM_DEFAULT_PAYMENT_TYPE setting as an Nncard key. If it is unset or
	 * names no card type, falls back to the first Nncard whose money type is CREDIT_CARD, and
	 * returns null when there is none.
	 */
	@Override
	public Nncard getDefaultCreditCard() {
		String paymentSystemDefaultPaymentTypeCode = settingsEJB.getMarinaMarinaStringSetting(
				SNastavitveNaziv.PAYMENT_SYSTEM_DEFAULT_PAYMENT_TYPE, false);
		Nncard paymentSystemDefaultPaymentType = utilsEJB.findEntity(Nncard.class, paymentSystemDefaultPaymentTypeCode);
		if (Objects.nonNull(paymentSystemDefaultPaymentType)) {
			return paymentSystemDefaultPaymentType;
		}
		List<Nncard> creditCardList = paymentTypeEJB.getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.CREDIT_CARD.getCode());
		return Utils.isNotNullOrEmpty(creditCardList) ? creditCardList.get(0) : null;
	}

	/**
	 * Intersects the active NnpaymentSystem rows (akt set to yes, ordered by opis) with the codes
	 * the PaymentSystem enum reports as available. The result keeps the database order, and enum
	 * values are compared as text with each row's sifra.
	 */
	@Override
	public List<NnpaymentSystem> getAvailablePaymentSystems() {
		List<NameValueData> types = NnpaymentSystem.PaymentSystem.getAvailableTypes();
		List<String> codes = types.stream().map(vd -> vd.getValue()).map(Objects::toString).collect(Collectors.toList());
		List<NnpaymentSystem> paymentSystems = sifrantiEJB.getAllActiveEntriesOrdered(NnpaymentSystem.class, "akt", YesNoKey.YES.engVal(), "opis");
		return paymentSystems.stream().filter(ps -> codes.contains(ps.getSifra())).collect(Collectors.toList());
	}

	/**
	 * Finds the gateway response behind a payment Saldkont. Returns null for a non-payment or when
	 * no default payment system is configured. Otherwise it prefers the Saldkont's own response
	 * id, then the first Money row's response id, then the response recorded on that Money's
	 * payment link.
	 */
	@Override
	public PaymentResponse getPaymentResponseForSaldkont(Saldkont saldkont) {
		if (Objects.isNull(saldkont) || !saldkont.isPayment() || StringUtils.isBlank(settingsEJB.getDefaultPaymentSystem(false))) {
			return null;
		}
		if (Objects.nonNull(saldkont.getPaymentResponseId())) {
			return utilsEJB.findEntity(PaymentResponse.class, saldkont.getPaymentResponseId());
		}
		Money money = saldkontEJB.getFirstMoneyByIdSaldkont(saldkont.getIdSaldkont());
		if (Objects.isNull(money)) {
			return null;
		}
		Long paymentResponseIdFromMoney = null;
		if (Objects.nonNull(money.getPaymentResponseId())) {
			paymentResponseIdFromMoney = money.getPaymentResponseId();
		} else if (Objects.nonNull(money.getIdPaymentLink())) {
			PaymentLink paymentLink = utilsEJB.findEntity(PaymentLink.class, money.getIdPaymentLink());
			paymentResponseIdFromMoney = Objects.nonNull(paymentLink) ? paymentLink.getIdPaymentResponse() : null;
		}
		return utilsEJB.findEntity(PaymentResponse.class, paymentResponseIdFromMoney);
	}

	@Override
	public MWAuthData getMerchantWarriorAuthData(MarinaProxy marinaProxy) {
		return getMerchantWarriorAuthData(marinaProxy.getLocationId());
	}
	
	/**
	 * With the locations module on, all three credentials come only from the Nnlocation row, and
	 * they are all null when the location is missing. Otherwise they all come from the global
	 * MerchantWarrior settings. The two sources are never mixed.
	 */
	@Override
	public MWAuthData getMerchantWarriorAuthData(Long nnlocationId) {
		MWAuthData authData = new MWAuthData();
		if (settingsEJB.isMarinaLocationsModule(false)) {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, nnlocationId);
			authData.setMerchantUUID(Objects.nonNull(location) ? location.getMerchantUuid() : null);
			authData.setApiKey(Objects.nonNull(location) ? location.getApiKey() : null);
			authData.setApiPassphrase(Objects.nonNull(location) ? location.getApiPassphrase() : null);
		} else {
			authData.setMerchantUUID(settingsEJB.getMerchantWarriorUuid(false));
			authData.setApiKey(settingsEJB.getMerchantWarriorApiKey(false));
			authData.setApiPassphrase(settingsEJB.getMerchantWarriorApiPassphrase(false));
		}
		return authData;
	}

	/**
	 * The amount is the still-open part of the document, zaPlacilo minus porabljeno; for example
	 * 120.00 due with 20.00 already used gives 100.00. The currency is the customer's payment
	 * currency, the invoice number is sent as product, and the Saldkont id is sent as link
	 * reference id.
	 */
	@Override
	public MWTransactionData getMerchantWarriorTransactionData(Saldkont saldkont, Kupci kupci) {
		MWTransactionData transactionData = new MWTransactionData();
		BigDecimal transactionAmount = NumberUtils.subtract(saldkont.getZaPlacilo(), saldkont.getPorabljeno());
		transactionData.setTransactionAmount(transactionAmount);
		transactionData.setTransactionCurrency(kupci.getValutaPlacila());
		transactionData.setTransactionProduct(saldkont.getNRacuna());
		transactionData.setLinkReferenceID(saldkont.getIdSaldkont().toString());
		// The link expiry is taken from the document's due date (datumValutacije).
		transactionData.setExpiry(DateUtils.convertDateToLocalDateTime(saldkont.getDatumValutacije()));
		return transactionData;
	}



	@Override
	public MWCustomerData getMerchantWarriorCustomerDataFromPaymentData(PaymentData paymentData) {
		if (NumberUtils.isNotEmptyOrZero(paymentData.getIdLastnika())) {
			return getMerchantWarriorCustomerData(utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika()));
		} else if (NumberUtils.isNotEmptyOrZero(paymentData.getIdRezervac())) {
			return getMerchantWarriorCustomerDataFromReservation(utilsEJB.findEntity(Rezervac.class, paymentData.getIdRezervac()));
		} else {
			return new MWCustomerData();
		}
	}

	@Override
	public MWCustomerData getMerchantWarriorCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		return Objects.nonNull(kupci) ? getMerchantWarriorCustomerData(kupci) : new MWCustomerData();
	}

	@Override
	public MWCustomerData getMerchantWarriorCustomerData(Kupci kupci) {
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
		MWCustomerData customerData = new MWCustomerData();
		customerData.setCustomerFirstName(kupci.getIme());
		customerData.setCustomerName(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
		customerData.setCustomerCountry(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		customerData.setCustomerState(kupci.getState());
		customerData.setCustomerCity(kupci.getMesto());
		customerData.setCustomerAddress(kupci.getNaslov());
		customerData.setCustomerPostCode(kupci.getPosta());
		customerData.setCustomerPhone(kupci.getTelex());
		customerData.setCustomerEmail(kupci.getFirstEmail());
		return customerData;
	}

	@Override
	public MWCustomerData getMerchantWarriorCustomerDataFromReservation(Rezervac rezervac) {
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, rezervac.getNdrzava());
		MWCustomerData customerData = new MWCustomerData();
		customerData.setCustomerFirstName(rezervac.getIme());
		customerData.setCustomerName(CommonUtils.getOwnerFromNameAndSurname(rezervac.getIme(), rezervac.getPriimek()));
		customerData.setCustomerCountry(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		customerData.setCustomerState(rezervac.getState());
		customerData.setCustomerCity(rezervac.getMesto());
		customerData.setCustomerAddress(rezervac.getNaslov());
		customerData.setCustomerPostCode(rezervac.getPosta());
		customerData.setCustomerPhone(rezervac.getMobilePhone());
		customerData.setCustomerEmail(rezervac.getFirstEmail());
		return customerData;
	}

	@Override
	public MWNotifyData getMerchantWarriorNotifyData(MarinaProxy marinaProxy) {
		String returnUrl = getMWReturnUrl(marinaProxy);
		String notifyUrl = getMWNotifyUrl();
		String middlewareUrl = getMWMiddlewareUrl();
		return new MWNotifyData(returnUrl, notifyUrl, middlewareUrl);
	}

	//portal or portalmobile
	private String getMWReturnUrl(MarinaProxy marinaProxy) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		if (marinaProxy.isPcVersion()) {
			return CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		} else {
			return CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portalmobile");
		}
	}

	private String getMWNotifyUrl() {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		return CommonUtils.getURLAddressForRestMethod(globalServerAddress, "postMwResponse");
	}

	private String getMWMiddlewareUrl() {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		return getURLAddressForRestMethod(globalServerAddress, "mw", "middleware");
	}

	@Override
	public LocalDateTime getTokenExpirationDateFromMWResponseDataOrApi(PaymentLink paymentLink, MWResponseData responseData) {
		LocalDateTime tokenExpirationDate = getTokenExpirationDateFromMWResponseData(responseData);
		if (Objects.nonNull(tokenExpirationDate)) {
			return tokenExpirationDate;
		} else if (StringUtils.isNotBlank(responseData.getCardID())) {
			return getCreditCardTokenExpirationDateViaMerchantWarrior(paymentLink.getNnlocationId(), responseData.getCardID());
		}
		return null;
	}

	@Override
	public FreewayCredentialData getFreewayCredentialData(MarinaProxy marinaProxy) {
		FreewayCredentialData freewayCredentialData = new FreewayCredentialData();
		if (settingsEJB.isMarinaLocationsModule(false)) {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
			freewayCredentialData.setStoreId(location == null ? null : location.getStoreId());
			freewayCredentialData.setTerminalId(location == null ? null : location.getTerminalId());
			freewayCredentialData.setEsKey(location == null ? null : location.getApiPassphrase());
		} else {
			freewayCredentialData.setStoreId(settingsEJB.getFreewayStoreId(false));
			freewayCredentialData.setTerminalId(settingsEJB.getFreewayTerminalId(false));
		}
		return freewayCredentialData;
	}

	@Override
	public VMAuthData getVistaMoneyAuthData(MarinaProxy marinaProxy) {
		VMAuthData authData = new VMAuthData();
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getTerminalId())) {
			authData.setTerminalId(location.getTerminalId());
		} else {
			authData.setTerminalId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_TERMINAL_ID, false));
		}
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiPassphrase())) {
			authData.setTerminalPassword(location.getApiPassphrase());
		} else {
			authData.setTerminalPassword(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_TERMINAL_PASSWORD, false));
		}
		return authData;
	}

	@Override
	public RcbAuthData getRcbAuthData(MarinaProxy marinaProxy) {
		RcbAuthData authData = new RcbAuthData();
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getMerchantUuid())) {
			authData.setMerchantId(location.getMerchantUuid());
		} else {
			authData.setMerchantId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.RCB_MERCHANT_ID, false));
		}
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiPassphrase())) {
			authData.setMerchantPassword(location.getApiPassphrase());
		} else {
			authData.setMerchantPassword(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.RCB_MERCHANT_PASSWORD, false));
		}
		return authData;
	}

	@Override
	public OAuthData getVivaWalletAuthData(MarinaProxy marinaProxy) {
		OAuthData authData = new OAuthData();
		authData.setAuthServerUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_AUTH_SERVER_URL));
		authData.setClientId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_CLIENT_ID));
		authData.setClientSecret(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VIVA_WALLET_CLIENT_SECRET));
		authData.setGrantType(OAuthData.GrantType.CLIENT_CREDENTIALS);
		return authData;
	}

	@Override
	public VWCustomerData getVivaWalletCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (Objects.isNull(kupci)) {
			return null;
		}
		
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
		
		VWCustomerData customerData = new VWCustomerData();
		customerData.setFullName(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
		customerData.setEmail(kupci.getFirstEmail());
		customerData.setPhone(kupci.getTelex());
		customerData.setCountryCode(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		customerData.setRequestLang("en-GB");
		return customerData;
	}

	@Override
	public OAuthData getNetworkInternationalAuthData(MarinaProxy marinaProxy) {
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_API_URL);
		OAuthData authData = new OAuthData();
		authData.setAuthServerUrl(StringUtils.addTrailingStringWithExistanceCheck(apiUrl, "/") + "identity/auth/access-token");
		authData.setBase64Auth(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_API_KEY));
		authData.setContentType("application/vnd.ni-identity.v1+json");
		return authData;
	}

	@Override
	public NICustomerData getNetworkInternationalCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (Objects.isNull(kupci)) {
			return null;
		}
		
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
		
		NIBillingAddressData addressData = new NIBillingAddressData();
		addressData.setFirstName(kupci.getIme());
		addressData.setLastName(kupci.getPriimek());
		addressData.setAddress(kupci.getNaslov());
		addressData.setCity(kupci.getMesto());
		addressData.setCountryCode(Objects.isNull(customerCountry) ? null : customerCountry.getOznaka());
		
		NICustomerData customerData = new NICustomerData();
		customerData.setEmail(kupci.getFirstEmail());
		customerData.setBillingAddress(addressData);
		return customerData;
	}

	@Override
	public String getNexiApiKey(MarinaProxy marinaProxy) {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NEXI_API_KEY);
	}

	@Override
	public WEAuthData getWebEcrAuthData(Device device) {
		WEAuthData authData = new WEAuthData(getWebEcrAccessToken());
		authData.setApiKey(Objects.nonNull(device) ? device.getDeviceCodeId() : null);
		return authData;
	}

	private String getWebEcrAccessToken() {
		// The token is requested from the old API URL, while transactions use the new API URL. A
		// failed login is logged and gives null, so the auth data then carries a null token.
		WEApiTokenRequest tokenRequest = new WEApiTokenRequest(
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_API_USER),
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_API_PASS));
		try {
			WEApiTokenResponse tokenResponse = WebEcr.getApiToken(getWebEcrOldApiUrl(), tokenRequest);
			return tokenResponse.getAccessToken();
		} catch (PaymentSystemException e) {
			Logger.log(e);
			return null;
		}
	}

	private String getWebEcrOldApiUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_OLD_API_URL);
	}

	private String getWebEcrNewApiUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_NEW_API_URL);
	}

	@Override
	public String createWebEcrApiKeyFromAuthCode(String authCode) throws IrmException {
		try {
			WEAuthCodeResponse authCodeResponse = WebEcr.getApiKey(getWebEcrNewApiUrl(), getWebEcrAuthData(null),
					new WEAuthCodeRequest("webecr", authCode));
			if (StringUtils.isBlank(authCodeResponse.getId()) &&
					StringUtils.isNotBlank(authCodeResponse.getStatus())) {
				throw new IrmException(authCodeResponse.getStatus());
			}
			return authCodeResponse.getId();
		} catch (PaymentSystemException e) {
			Logger.log(e);
			throw new IrmException(e);
		}
	}

	@Override
	public NCustomerInfo getNexiCustomerData(Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (Objects.isNull(kupci)) {
			return null;
		}
		NCustomerInfo customerInfo = new NCustomerInfo();
		customerInfo.setCardHolderName(kupci.getName());
		customerInfo.setCardHolderEmail(kupci.getFirstEmail());
		NBillingAddress billingAddress = new NBillingAddress();
		billingAddress.setName(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getName(), 50));
		billingAddress.setStreet(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getNaslov(), 50));
		billingAddress.setCity(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getMesto(), 40));
		billingAddress.setPostCode(StringUtils.getMaxLengthStringOrNullIfBlank(kupci.getPosta(), 10));
		customerInfo.setBillingAddress(billingAddress);
		return customerInfo;
	}

	@Override
	public MonriAuthData getMonriAuthData(MarinaProxy marinaProxy) {
		MonriAuthData authData = new MonriAuthData();
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiKey())) {
			authData.setApiKey(location.getApiKey());
		} else {
			authData.setApiKey(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MONRI_API_KEY));
		}
		if (Objects.nonNull(location) && StringUtils.isNotBlank(location.getApiPassphrase())) {
			authData.setAuthToken(location.getApiPassphrase());
		} else {
			authData.setAuthToken(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MONRI_AUTH_TOKEN));
		}
		return authData;
	}

	@Override
	public void fillMonriPaymentRequestDataFromOwner(MonriPaymentRequest request, Long idLastnika) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.isNull(owner)) {
			return;
		}
		
		request.setChFullName(owner.getName());
		
		request.setChAddress(owner.getNaslov());
		request.setChCity(owner.getMesto());
		request.setChZip(owner.getPosta());
		request.setChPhone(owner.getTelex());
		request.setChEmail(owner.getFirstEmail());
		
		Nndrzave ownerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		if (Objects.nonNull(ownerCountry)) {
			request.setChCountry(ownerCountry.getOznaka());
			request.setLanguage(ownerCountry.isCroatia() ? "hr" : "en");
		}
	}

	//*** apcopay ****
	@Override
	public APRequestData getCommonApcopayRequestData(MarinaProxy marinaProxy) {
		APAuthData authData = getApcopayAuthData(marinaProxy);
		APRequestData requestData = new APRequestData();
		requestData.setMerchantId(authData.getMerchantId());
		requestData.setMerchantPassword(authData.getMerchantPassword());
		requestData.setBuildTokenUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_BUILD_TOKEN_URL));
		
		APTransaction transaction = createCommonApcopayTransaction(authData);
		requestData.setTransaction(transaction);
		
		return requestData;
	}

	private APAuthData getApcopayAuthData(MarinaProxy marinaProxy) {
		// Same all-or-nothing source rule as MerchantWarrior: with the locations module the
		// merchant id, password and profile id come from the location's merchant UUID, passphrase
		// and store id; otherwise from the Apcopay settings.
		APAuthData authData = new APAuthData();
		if (settingsEJB.isMarinaLocationsModule(false)) {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
			authData.setMerchantId(location == null ? null : location.getMerchantUuid());
			authData.setMerchantPassword(location == null ? null : location.getApiPassphrase());
			authData.setProfileId(location == null ? null : location.getStoreId());
		} else {
			authData.setMerchantId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_MERCHANT_ID));
			authData.setMerchantPassword(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_MERCHANT_PASSWORD));
			authData.setProfileId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_PROFILE_ID));
		}
		return authData;
	}

	private APTransaction createCommonApcopayTransaction(APAuthData authData) {
		// The language is always English. In test mode Test is set to an empty string; in
		// production it is left null.
		APTransaction transaction = new APTransaction();
		transaction.setProfileId(authData.getProfileId());
		transaction.setLanguageCode("en");
		ParamTestProd testProd = ParamTestProd.fromCode(settingsEJB.getTestProd(false));
		if (testProd.isTest()) {
			transaction.setTest("");
		}
		return transaction;
	}

	@Override
	public void setReturnUrlsToApcopayTransaction(APTransaction transaction) {
		String globalServerAddress = settingsEJB.getGlobalApplicationServerAddress(false);
		String redirectionUrl = CommonUtils.getURLAddressForWebApplicationPath(globalServerAddress, "portal");
		String urlMethod = transaction.getActionTypeFromCode().isUserInterventionNeeded() ? "handleUserTransactionResponse" 
				: "handleNonUserTransactionResponse";
		String statusUrl = getURLAddressForRestMethod(globalServerAddress, "apcopay", urlMethod);
		transaction.setRedirectionUrl(redirectionUrl);
		transaction.setFailedRedirectionURL(redirectionUrl);
		transaction.setStatusUrl(new APStatusUrl(statusUrl));
	}

	//<server>/MarinaMasterRest/rest/<serviceName>/<methodName>
	private String getURLAddressForRestMethod(String globalServerAddress, String serviceName, String methodName) {
		// Adds a slash only when the server address lacks one, then appends MarinaMasterRest,
		// rest, the service name and the method name, separated by slashes.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(StringUtils.addTrailingStringWithExistanceCheck(globalServerAddress, "/"));
		urlBuilder.append("MarinaMasterRest").append("/").append("rest").append("/");
		urlBuilder.append(serviceName).append("/").append(methodName);
		return urlBuilder.toString();
	}

	@Override
	public APResponseData sendApcopayRequestAndReadResponse(MarinaProxy marinaProxy, APRequestData request) throws IrmException {
		try {
			APResponseData response = Apcopay.getAPResponseFromRequest(request);
			if (Objects.isNull(response) || !response.isSuccessful()) {
				String errorMessage = marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED");
				if (Objects.nonNull(response) && StringUtils.isNotBlank(response.getErrorMessage())) {
					errorMessage += " - " + response.getErrorMessage();
				}
				throw new IrmException(errorMessage);
			}
			return response;
		} catch (APException e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * The hosted payment page (APCOPAY_ACTION_URL) for the one-time token of a built request.
	 */
	@Override
	public String generateApcopayFinalActionUrlFromToken(String token) {
		// String.valueOf turns an unset action URL setting into the text "null" instead of
		// throwing, so the result is always a non-null string ending in "?ott=" and the token.
		return new StringBuilder(String.valueOf(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.APCOPAY_ACTION_URL)))
				.append("?ott=").append(token).toString();
	}

	@Override
	public String generateVivaWalletPosSaleRequestForInvoice(MarinaProxy marinaProxy, Saldkont invoice) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("vivapayclient://pay/v1");
		urlBuilder.append("?appId=YOUR_APP_ID");
		urlBuilder.append("&callback=urlcallbackscheme://result");
		urlBuilder.append("&action=sale");
		urlBuilder.append(new StringBuilder("&clientTransactionId=").append(createVivaWalletClientTransactionId(marinaProxy, invoice)).toString());
		urlBuilder.append(new StringBuilder("&amount=").append(VivaWalletUtils.convertAmountToVivaWalletAmount(invoice.getZaPlacilo()).toString()).toString());
		urlBuilder.append("&show_receipt=true");
		urlBuilder.append("&show_transaction_result=true");
		return urlBuilder.toString();
	}

	private String createVivaWalletClientTransactionId(MarinaProxy marinaProxy, Saldkont invoice) {
		// The client transaction id reads like "boat name - 3 day,120 kWh - 4711": the boat name
		// and a dash only when a boat with a name exists, then the summed quantities per unit,
		// then the Saldkont id.
		Plovila boat = utilsEJB.findEntity(Plovila.class, invoice.getIdPlovila());
		StringBuilder builder = new StringBuilder();
		if(Objects.nonNull(boat) && StringUtils.isNotBlank(boat.getIme())) {
			builder.append(boat.getIme());
			builder.append(" - ");
		}
		builder.append(createVivaWalletInvoicedItemsDescription(marinaProxy, invoice));
		builder.append(" - ");
		builder.append(invoice.getIdSaldkont());
		return builder.toString();
	}

	private String createVivaWalletInvoicedItemsDescription(MarinaProxy marinaProxy, Saldkont invoice) {
		// Groups the invoice lines by their base unit, ignoring lines without one. Quantities are
		// summed per unit with null counted as zero, and each sum is formatted in the user's
		// locale with its unit. The parts are joined with commas and no spaces, in the order in
		// which the units first appear.
		List<VRacunData> invoiceDetails = invoiceDataEJB.getVRacunDataByIdSaldkont(invoice.getIdSaldkont());
		List<String> units = invoiceDetails.stream()
				.filter(r -> StringUtils.isNotBlank(r.getObracunEnotaOsnEnota()))
				.map(r -> r.getObracunEnotaOsnEnota())
				.distinct()
				.collect(Collectors.toList());
		List<String> unitQuantitySumList = new ArrayList<>(units.size());
		for(String unit : units) {
			BigDecimal quantitySum = invoiceDetails.stream()
					.filter(r -> StringUtils.areTrimmedStrEql(r.getObracunEnotaOsnEnota(), unit))
					.map(r -> NumberUtils.zeroIfNull(r.getObracunKolicina()))
					.reduce(BigDecimal.ZERO, BigDecimal::add);
			String unitQuantitySum = new StringBuilder(String.valueOf(FormatUtils.formatNumberByLocale(quantitySum, marinaProxy.getLocale())))
					.append(" ")
					.append(unit)
					.toString();
			unitQuantitySumList.add(unitQuantitySum);
		}
		return unitQuantitySumList.stream().collect(Collectors.joining(","));
	}

	@Override
	public MWResponseData sendMerchantWarriorMiddlewareRequestAndReadResponse(MWMiddlewareRequest middlewareRequest) throws MWException {
		MarinaProxy marinaProxy = new MarinaProxy(middlewareRequest.getCustomerName(), settingsEJB.getDefaultLocale(), ActSfapp.MARINA_MASTER_PORTAL);
		if(StringUtils.areTrimmedStrEql(middlewareRequest.getMethod(), "getMerchantSession")) {
			return sendMerchantWarriorGetMerchantSessionRequestAndReadResponse(middlewareRequest);
		} else if(StringUtils.areTrimmedStrEql(middlewareRequest.getMethod(), "processCard")) {
			return sendMerchantWarriorProcessCardRequestAndReadResponse(marinaProxy, middlewareRequest);
		}
		return null;
	}

	private MWResponseData sendMerchantWarriorGetMerchantSessionRequestAndReadResponse(MWMiddlewareRequest middlewareRequest) throws MWException {
		// The merchant session request uses the merchant UUID and API key sent in the middleware
		// request itself rather than stored credentials, and goes to the URL held in the
		// MERCHANT_WARRIOR_APPLE_PAY_URL setting.
		String applePayUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MERCHANT_WARRIOR_APPLE_PAY_URL);
		MWAuthData authData = new MWAuthData(middlewareRequest.getMerchantUUID(), middlewareRequest.getApiKey());
		MWDirectApiData directApiData = MerchantWarriorUtils.getDirectApiDataFromMWMiddlewareMerchantSessionRequest(middlewareRequest);
		return MerchantWarrior.DirectApi.getMerchantSession(applePayUrl, authData, directApiData);
	}

	private MWResponseData sendMerchantWarriorProcessCardRequestAndReadResponse(MarinaProxy marinaProxy, MWMiddlewareRequest middlewareRequest) throws MWException {
		// The payment link is found by the unique code carried in custom1, and its location
		// supplies the credentials that process the card. The card response is returned to the
		// caller even if updating the link fails, since such failures are only logged.
		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkByUniqueCode(middlewareRequest.getCustom1());
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(paymentLink.getNnlocationId());
		MWDirectApiData directApiData = MerchantWarriorUtils.getDirectApiDataFromMWMiddlewareProcessCardRequest(middlewareRequest);
		MWResponseData responseData = MerchantWarrior.DirectApi.processCard(directApiUrl, authData, directApiData);
		try {
			// The generic response handler runs first and the link-specific one second, on the
			// link already found here; the second one is asynchronous by its name.
			paymentLinkEJB.performActionOnMerchantWarriorPaymentLinkResponse(marinaProxy, responseData);
			paymentLinkEJB.performActionOnMerchantWarriorPaylinkResponseWithKnownPaylinkAsync(marinaProxy, responseData, paymentLink);
		} catch (IrmException e) {
			Logger.log(e);
		}
		return responseData;
	}

	@Override
	public String getOrCreateStripeCustomerIdFromOwner(MarinaProxy marinaProxy, Long idLastnika) throws IrmException {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if(Objects.isNull(owner)) {
			return null;
		}
		if(StringUtils.isNotBlank(owner.getIdExternalPayment())) {
			return owner.getIdExternalPayment();
		}
		if(StringUtils.isBlank(owner.getEmail())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EMAIL_NS")));
		}
		String newCustomerId = createStripeCustomerFromOwner(owner);
		owner.setIdExternalPayment(newCustomerId);
		utilsEJB.updateEntity(marinaProxy, owner);
		return newCustomerId;
	}

	private String createStripeCustomerFromOwner(Kupci owner) throws IrmException {
		// The new customer gets the owner's name and first email address. Stripe errors become an
		// IrmException with the library's message.
		CustomerCreateParams customerCreateParams = CustomerCreateParams.builder()
																				 .setName(owner.getName())
																				 .setEmail(owner.getFirstEmail())
																				 .build();
		try {
			Customer customer = Customer.create(customerCreateParams);
			return customer.getId();
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}

	@Override
	public PaymentResponse getOrCreatePaymentResponseFromApcopayTransactionResponse(MarinaProxy marinaProxy, APTransactionResponse transactionResponse) {
		PaymentResponse paymentResponse = getPaymentResponseByReferenceCode(transactionResponse.getOrderReference());
		if(Objects.nonNull(paymentResponse)) {
			return paymentResponse;
		}
		return createAndInsertPaymentResponseFromApcopayTransactionResponse(marinaProxy, transactionResponse);
	}

	private PaymentResponse getPaymentResponseByReferenceCode(String referenceCode) {
		// Each of these lookups returns the first row of its named query, or null. With duplicate
		// keys, which row is returned depends on that query's ordering.
		TypedQuery<PaymentResponse> query = em.createNamedQuery("PaymentResponse.getByReferenceCode", PaymentResponse.class);
		query.setParameter("referenceCode", referenceCode);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private PaymentResponse getPaymentResponseByTransactionId(String transactionId) {
		TypedQuery<PaymentResponse> query = em.createNamedQuery("PaymentResponse.getByTransactionId", PaymentResponse.class);
		query.setParameter("transactionId", transactionId);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private PaymentResponse getPaymentResponseByResponseId(String responseId) {
		TypedQuery<PaymentResponse> query = em.createNamedQuery("PaymentResponse.getByResponseId", PaymentResponse.class);
		query.setParameter("responseId", responseId);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private PaymentResponse createAndInsertPaymentResponseFromApcopayTransactionResponse(MarinaProxy marinaProxy, APTransactionResponse transactionResponse) {
		PaymentResponse paymentResponse = createPaymentResponseFromApcopayTransactionResponse(transactionResponse);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse;
	}

	private PaymentResponse createPaymentResponseFromApcopayTransactionResponse(APTransactionResponse transactionResponse) {
		// The PSP id serves as both transaction id and token. The token is what a later
		// REPEAT_PURCHASE sends back as PSP id. The status is only SUCCESS or FAILED, and the card
		// type is set only when extended data is present.
		PaymentResponse paymentResponse = new PaymentResponse();
		paymentResponse.setReferenceCode(transactionResponse.getOrderReference());
		paymentResponse.setTransactionId(transactionResponse.getPspId());
		paymentResponse.setToken(paymentResponse.getTransactionId());
		paymentResponse.setApprovedAmount(transactionResponse.getValue());
		paymentResponse.setStatusCode(transactionResponse.getResult());
		paymentResponse.setMessage(transactionResponse.getIsoResponse());
		paymentResponse.setInternalStatus(transactionResponse.isSuccess() ? PaymentResponse.InternalStatus.SUCCESS.getCode() : PaymentResponse.InternalStatus.FAILED.getCode());
		if(Objects.nonNull(transactionResponse.getExtendedData())) {
			setPaymentResponseCreditCardData(paymentResponse, transactionResponse.getExtendedData().getCardType());
		}
		return paymentResponse;
	}

	private void setPaymentResponseCreditCardData(PaymentResponse paymentResponse, String cardIssuer) {
		// Does nothing when both card type and issuer are already set. Otherwise it maps the
		// provider's card type text to an internal issuer code and fills only the blank fields.
		// The card type comes from that issuer, or, when the issuer is unknown, from the default
		// credit card type.
		if(StringUtils.isNotBlank(paymentResponse.getIdCards()) &&
				StringUtils.isNotBlank(paymentResponse.getCardIssuer())) {
			return;
		}
		String cardIssuerCode = cardIssuerEJB.getCardIssuerCodeByPaymentSystemCode(cardIssuer);
		if(StringUtils.isBlank(paymentResponse.getCardIssuer())) {
			paymentResponse.setCardIssuer(cardIssuerCode);
		}
		if(StringUtils.isBlank(paymentResponse.getIdCards())) {
			if(StringUtils.isNotBlank(cardIssuerCode)) {
				paymentResponse.setIdCards(paymentTypeEJB.getIdCardsFromCardIssuer(cardIssuerCode));
			} else {
				Nncard defaultCard = getDefaultCreditCard();
				paymentResponse.setIdCards(Objects.nonNull(defaultCard) ? defaultCard.getIdCards() : null);
			}
		}
	}

	@Override
	public void updatePaymentResponseFromMerchantWarriorPosResponse(MarinaProxy marinaProxy, String jsonPosResponse) throws IrmException {
		MWResponseData posResponse = getMWResponseFromResponseJsonString(jsonPosResponse);
		updatePaymentResponseFromMerchantWarriorResponse(marinaProxy, posResponse, jsonPosResponse);
	}

	private PaymentResponse updatePaymentResponseFromMerchantWarriorResponse(MarinaProxy marinaProxy, MWResponseData response, String jsonResponse) throws IrmException {
		// The stored response is found by the MerchantWarrior transaction id. It is refreshed with
		// the current date, message, raw JSON, the amount when present, and the mapped status when
		// a response code is present. For example, with the surcharge setting on, money of 100.00
		// and an approved 101.50 raise the Money row by 1.50.
		PaymentResponse paymentResponse = getPaymentResponseByTransactionId(response.getTransactionID());
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setMessage(response.getResponseMessage());
		paymentResponse.setContent(jsonResponse);
		if(Objects.nonNull(response.getTransactionAmount())) {
			paymentResponse.setApprovedAmount(response.getTransactionAmount());
		}
		if(Objects.nonNull(response.getResponseCode())) {
			paymentResponse.setStatusCode(response.getResponseCode().getCode().toString());
			paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromMWResponseCode(response.getResponseCode()).getCode());
		}
		updatePaymentResponse(marinaProxy, paymentResponse);
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM)) {
			// the part of the approved amount above the money amount is the surcharge added by the payment system
			Money money = moneyEJB.getMoneyByPaymentResponseId(paymentResponse.getId());
			if(Objects.nonNull(money) && !NumberUtils.isSmallerThanZero(money.getZnesek()) &&
					NumberUtils.isBiggerThan(paymentResponse.getApprovedAmount(), money.getZnesek())) {
				BigDecimal commissionAmount = NumberUtils.subtract(paymentResponse.getApprovedAmount(), money.getZnesek());
				moneyEJB.increaseMoneyValueByCommissionAmount(marinaProxy, money.getIdMoney(), commissionAmount);
			}
		}
		return paymentResponse;
	}

	private MWResponseData getMWResponseFromResponseJsonString(String response) throws IrmException {
		// Turns a MerchantWarrior parse error and a null parse result into IrmException, so
		// callers always get a parsed response or an exception.
		MWResponseData reponseData = null;
		try {
			reponseData = MerchantWarriorUtils.getResponseFromResponseJsonString(response);
		} catch (MWException e) {
			throw new IrmException(e);
		}
		if(Objects.isNull(reponseData)) {
			throw new IrmException("No response from POS");
		}
		return reponseData;
	}

	@Override
	public void handleSquareBackendJsonResponse(MarinaProxy marinaProxy, String jsonResponse) throws IrmException {
		SquareWebhookEventType type = SquareUtils.getWebhookEventTypeFromJsonResponse(jsonResponse);
		if(Objects.isNull(type)) {
			throw new IrmException("Webhook type unknown");
		}
		if(type.getEventType().isTerminalCheckoutUpdated()) {
			handleSquareTerminalCheckoutResponse(marinaProxy, jsonResponse);
		} else if(type.getEventType().isTerminalRefundUpdated() || type.getEventType().isRefundUpdated()) {
			handleSquareRefundResponse(marinaProxy, jsonResponse, type.getEventType().isTerminalRefundUpdated());
		}
	}

	private void handleSquareTerminalCheckoutResponse(MarinaProxy marinaProxy, String jsonResponse) throws IrmException {
		// A checkout that is still pending or in progress is only logged and skipped, so a later
		// event with the final status does the update. A final state updates the stored response
		// by checkout id with the terminal flag set, and on success copies the refund-on-terminal
		// choice and the tip to the Money row.
		SquareWebhookEvent<SquareCheckoutResponse> terminalCheckoutEvent = SquareUtils.getCheckoutEventFromJsonResponse(jsonResponse);
		if(Objects.isNull(terminalCheckoutEvent) || Objects.isNull(terminalCheckoutEvent.getData()) || Objects.isNull(terminalCheckoutEvent.getData().getObject())) {
			throw new IrmException("SquareCheckoutResponse unknown");
		}
		SquareCheckoutResponse checkoutResponse = terminalCheckoutEvent.getData().getObject();
		if(checkoutResponse.getCheckout().getTransactionStatus().isPendingOrInProgress()) {
			Logger.log(new StringBuilder("Checkout status is ").append(checkoutResponse.getCheckout().getTransactionStatus().getCode()).append(". Skipping execution.").toString());
			return;
		}
		checkoutResponse.setRawContent(jsonResponse);
		checkoutResponse.setTerminalResponse(true);
		PaymentResponse updatedResponse = updatePaymentResponseFromSquareCheckoutResponse(marinaProxy, checkoutResponse);
		updateMoneyFromSquarePaymentResponse(updatedResponse);
	}

	private PaymentResponse updatePaymentResponseFromSquareCheckoutResponse(MarinaProxy marinaProxy, SquareCheckoutResponse checkoutResponse) throws IrmException {
		// The stored row is keyed by response id, which holds the checkout id saved when the
		// terminal checkout was created.
		PaymentResponse paymentResponse = getPaymentResponseByResponseId(checkoutResponse.getCheckout().getId());
		if(Objects.isNull(paymentResponse)) {
			throw new IrmException("Payment response not found");
		}
		fillPaymentResponseFieldsFromSquareCheckoutResponse(paymentResponse, checkoutResponse);
		updatePaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse;
	}

	private void handleSquareRefundResponse(MarinaProxy marinaProxy, String jsonResponse, boolean terminal) throws IrmException {
		// Non-final refund states are skipped the same way. After the response is updated, an
		// online refund that did not complete cancels the refund Saldkont reached through Money
		// and Exchange. Terminal refunds never trigger that cancel here.
		SquareWebhookEvent<SquareRefundResponse> refundEvent = SquareUtils.getRefundEventFromJsonResponse(jsonResponse);
		if(Objects.isNull(refundEvent) || Objects.isNull(refundEvent.getData()) || Objects.isNull(refundEvent.getData().getObject())) {
			throw new IrmException("SquareRefundResponse unknown");
		}
		SquareRefundResponse refundResponse = refundEvent.getData().getObject();
		if(refundResponse.getRefund().getTransactionStatus().isPendingOrInProgress()) {
			Logger.log(new StringBuilder("Refund status is ").append(refundResponse.getRefund().getTransactionStatus().getCode()).append(". Skipping execution.").toString());
			return;
		}
		refundResponse.setRawContent(jsonResponse);
		refundResponse.setTerminalResponse(terminal);
		PaymentResponse paymentResponse = updatePaymentResponseFromSquareRefundResponse(marinaProxy, refundResponse);
		if(!terminal && refundResponse.getRefund().getTransactionStatus().isNotCompleted()) {
			reverseSaldkontFromPaymentResponse(marinaProxy, paymentResponse);
		}
	}

	private PaymentResponse updatePaymentResponseFromSquareRefundResponse(MarinaProxy marinaProxy, SquareRefundResponse refundResponse) throws IrmException {
		// Terminal refunds were stored with the refund id as response id and online refunds with
		// it as transaction id, as fillPaymentResponseFieldsFromSquareRefundResponse does, so the
		// lookup key follows the terminal flag.
		PaymentResponse paymentResponse = null;
		if(Utils.getPrimitiveFromBoolean(refundResponse.getTerminalResponse())) {
			paymentResponse = getPaymentResponseByResponseId(refundResponse.getRefund().getId());
		} else {
			paymentResponse = getPaymentResponseByTransactionId(refundResponse.getRefund().getId());
		}
		if(Objects.isNull(paymentResponse)) {
			throw new IrmException("Payment response not found");
		}
		fillPaymentResponseFieldsFromSquareRefundResponse(paymentResponse, refundResponse);
		updatePaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse;
	}

	private void reverseSaldkontFromPaymentResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		// Walks from the response to its Money row, the Money's Exchange and the Exchange's
		// Saldkont; a missing step in the chain ends quietly. The refund Saldkont found is
		// cancelled as of the database's current date.
		Money money = moneyEJB.getMoneyByPaymentResponseId(paymentResponse.getId());
		Exchange exchange = utilsEJB.findEntity(Exchange.class, Objects.nonNull(money) ? money.getIdMenjave() : null);
		Saldkont refundTransaction = utilsEJB.findEntity(Saldkont.class, Objects.nonNull(exchange) ? exchange.getIdSaldkont() : null);
		if(Objects.nonNull(refundTransaction)) {
			saldkontEJB.cancelSaldkont(marinaProxy, refundTransaction.getIdSaldkont(), false, null, utilsEJB.getCurrentDBDate(), null);
		}
	}

	/**
	 * Query parameter names and the success value read from the Viva Wallet POS callback URL in
	 * createInvoicePaymentFromVivaWalletPosResponse.
	 */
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
			saldkontEJB.createCreditCardPaymentForInvoice(marinaProxy, invoice, creditCard, invoice.getZaPlacilo(), null, null, true);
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
		// Takes everything after the first "=" as the URL-encoded transaction payload, decodes it
		// and parses it. With no "=", indexOf gives -1, so the whole body is used.
		String transactionString = response.substring(response.indexOf("=") + 1);
		transactionString = StringUtils.urlDecodeString(transactionString);
		return ApcopayUtils.getTransactionResponseFromTransactionStringResponse(transactionString);
	}

	private void handleApcopayWebhookResponse(MarinaProxy marinaProxy, APTransactionResponse transactionResponse, boolean paymentLinkResponse) throws IrmException {
		// A null parsed transaction is an error. Otherwise the flag chooses between the
		// payment-link path and the path that updates a stored payment response.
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
		// The link found by order reference sets the location used for the rest of the handling.
		// Each notification inserts a new response row and links it. On success, a token
		// transaction's payment is voided first, then the link's success actions run.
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
		// Void data reuses the link's transaction id, its unique code as uuid, its amount and
		// currency. The Apcopay and Vista Money void paths skip the void when uuid or transaction
		// id is blank.
		PaymentData voidData = new PaymentData();
		voidData.setTransactionId(paymentLink.getTransactionId());
		voidData.setUuid(paymentLink.getUniqueCode());
		voidData.setWholeAmount(paymentLink.getAmount());
		voidData.setPaymentCurrency(paymentLink.getCurrency());
		return voidData;
	}

	private void handleApcopayPaymentResponse(MarinaProxy marinaProxy, APTransactionResponse transactionResponse) throws IrmException {
		// Notifications outside a payment link only record the PSP id on the response created
		// earlier with the same order reference; no other field is changed.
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
		// Verifies the signature with the configured secret and tolerance before reading the
		// payload, and a bad signature throws. Only payment-intent succeeded and failed events and
		// setup-intent succeeded and failed events are handled; other types fall through the
		// switch.
		StripeAuthData authData = getStripeAuthData();

		Event event;
		try {
			event = Webhook.constructEvent(jsonResponse, signature, authData.getSignatureSecret(), getSignatureTolerance());
		} catch (SignatureVerificationException e) {
			throw new IrmException("Stripe error: Invalid signature");
		}
		// The static library key has to be set before the handlers call Session.list or
		// PaymentMethod.retrieve.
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
		// Tolerance in seconds taken from settings, and 300 when the setting is unset.
		Integer toleranceFromSettings = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.STRIPE_SIGNATURE_TOLERANCE);
		return Objects.nonNull(toleranceFromSettings) ? toleranceFromSettings.longValue() : 300L;
	}

	private void handleStripePaymentIntentFromEvent(MarinaProxy marinaProxy, Event event) throws IrmException {
		// Intents that did not start from a payment link, with no checkout session or no link for
		// the session, are ignored. Otherwise the link's location is adopted, its response is
		// inserted or refreshed, and success actions run when the payment succeeded.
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
		// Goes from the intent to its checkout session, and from the session to the link that
		// stored the session id as request id. Each miss is logged and gives null.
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
		// Lists the checkout sessions filtered by this payment intent and takes the first one. A
		// Stripe error is logged and treated as no session.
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
		// Refreshes the response already linked, for example from an earlier event, in place; when
		// there is none, builds a new response from the intent and inserts it.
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
		// The status is FAILED whenever a last payment error exists, and otherwise mapped from the
		// intent status. The payment method is fetched only for success or pending, since its type
		// decides the card type: "card" maps through the card brand, and a type ending in "debit"
		// uses the account-transfer type. For example, an amount of 12345 cents is stored as
		// 123.45.
		PaymentResponse.InternalStatus status = Objects.nonNull(paymentIntent.getLastPaymentError()) ? PaymentResponse.InternalStatus.FAILED :
				getPaymentResponseStatusFromIntentStatus(paymentIntent.getStatus());
		PaymentMethod paymentMethod = status.isSuccessOrPending() ? getStripePaymentMethod(paymentIntent.getPaymentMethod()) : null;
		String paymentMethodType = Objects.nonNull(paymentMethod) ? paymentMethod.getType() : null;
		boolean ccPayment = StringUtils.areTrimmedStrEql(paymentMethodType, "card");
		boolean ddPayment = StringUtils.toLowerCase(paymentMethodType).endsWith("debit");

		paymentResponse.setTransactionId(paymentIntent.getId());
		paymentResponse.setInternalStatus(status.getCode());
		// The status code stores the internal status code as text.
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

		// Cardholder name, expiry date and the payment method id as reusable token are stored only
		// for cards whose allow_redisplay is "always".
		if (Objects.nonNull(paymentMethod) && ccPayment
				&& StringUtils.areTrimmedStrEql(getAllowRedisplayFromStripePaymentMethod(paymentMethod), "always")) {
			paymentResponse.setCardholderName(Objects.nonNull(paymentMethod.getBillingDetails()) ? paymentMethod.getBillingDetails().getName() : null);
			paymentResponse.setCardExpiryDate(getCardExpiryDateFromPaymentMethod(paymentMethod));
			paymentResponse.setToken(paymentIntent.getPaymentMethod());
		}
	}

	/**
	 * The payment method's allow_redisplay, read from its JSON: the stripe-java release in the
	 * build has no getter for it.
	 */
	private String getAllowRedisplayFromStripePaymentMethod(PaymentMethod paymentMethod) {
		com.google.gson.JsonObject json = paymentMethod.getRawJsonObject();
		if (Objects.isNull(json) || !json.has("allow_redisplay") || json.get("allow_redisplay").isJsonNull()) {
			return null;
		}
		return json.get("allow_redisplay").getAsString();
	}

	/**
	 * "succeeded" maps to SUCCESS; "processing" and "requires_payment_method" map to PENDING; any
	 * other status, for example "canceled" or "requires_action", maps to FAILED.
	 */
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
		// Joins code, decline code and message with ", ", with empty text for missing parts, for
		// example "card_declined, insufficient_funds, Your card has insufficient funds.". Without
		// an error object it gives the generic failure message.
		if (Objects.nonNull(stripeError)) {
			return StringUtils.emptyIfNull(stripeError.getCode()).concat(", ").concat(StringUtils.emptyIfNull(
				stripeError.getDeclineCode())).concat(", ").concat(StringUtils.emptyIfNull(stripeError.getMessage()));
		}
		return getTransactionFailedMessage();
	}

	private Nncard getPaymentTypeFromStripePaymentMethod(PaymentMethod paymentMethod) {
		// The card brand is used as the issuer code, and lookup falls back to the default credit
		// card type, so the result is null only when no credit card type exists at all.
		String cardBrand = null;
		if (Objects.nonNull(paymentMethod)) {
			cardBrand = Objects.nonNull(paymentMethod.getCard()) ? paymentMethod.getCard().getBrand() : null;
		}
		return getCreditCardByCardIssuerFromCodeOrMaskedCreditCardNumberOrDefaultIfUnknown(cardBrand, null);
	}

	private PaymentMethod getStripePaymentMethod(String id) {
		// Errors are logged and give null, which leaves the card type and cardholder fields unset.
		try {
			return PaymentMethod.retrieve(id);
		} catch (StripeException e) {
			Logger.log(e);
			return null;
		}
	}

	private void updatePaymentLinkFromPaymentResponse(MarinaProxy marinaProxy, PaymentLink paymentLink, PaymentResponse paymentResponse) {
		// Copies response id, transaction id, card type and issuer onto the link and sets APPROVED
		// when the response reports success; any other response sets ERROR. The response message
		// becomes the link message.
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
		// Setup intents are matched to links by the link reference id, not through a checkout
		// session. Unmatched intents are logged and ignored.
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
		// Setup intents carry no amount, and the payment method is fetched only on SUCCESS. Token
		// links store card type, holder name and expiry date. Direct-debit authorisation links
		// store the account-transfer type, the mandate and the bank details of the configured
		// debit type. The payment method id is always kept as token.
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
		} else if (paymentLink.isDirectDebitAuthTransaction()) {
			paymentResponse.setIdCards(paymentTypeEJB.getDefaultPaymentTypeIdForAccountTransfer());
			paymentResponse.setMandate(setupIntent.getMandate());
			fillPaymentResponseFieldsFromDebitPaymentMethod(paymentResponse, paymentMethod);
		}
	}

	private LocalDate getCardExpiryDateFromPaymentMethod(PaymentMethod paymentMethod) {
		// The expiry date is the last day of the card's expiry month; for example, expiry month 4
		// gives the 30th of April of that year. Missing month or year gives null.
		PaymentMethod.Card card = paymentMethod.getCard();
		if (Objects.nonNull(card) && Objects.nonNull(card.getExpMonth()) && Objects.nonNull(card.getExpYear())) {
			LocalDate monthStart = LocalDate.of(card.getExpYear().intValue(), card.getExpMonth().intValue(), 1);
			return DateUtils.getLastDayOfMonth(monthStart);
		}
		return null;
	}

	private DirectDebitType getPaymentSystemDirectDebitType() {
		// Reads the direct debit scheme from the PAYMENT_SYSTEM_DIRECT_DEBIT_TYPE setting; it
		// decides which bank fields a debit payment method fills.
		return DirectDebitType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PAYMENT_SYSTEM_DIRECT_DEBIT_TYPE));
	}

	/**
	 * Holds the API key and the webhook signing secret read from settings for one call.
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

	private void fillPaymentResponseFieldsFromDebitPaymentMethod(PaymentResponse paymentResponse, PaymentMethod paymentMethod) {
		// BACS stores the sort code as bank, and SEPA stores the bank code as bank abbreviation.
		// Other debit types store nothing.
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
		// The raw JSON is kept on the parsed response so that it becomes the stored content.
		MonriPaymentResponse paymentResponse = MonriUtils.getPaymentResponseFromJsonString(jsonResponse);
		if(Objects.isNull(paymentResponse)) {
			throw new IrmException("MonriPaymentResponse not found");
		}
		paymentResponse.setRawContent(jsonResponse);
		handleMonriWebhookPaymentLinkResponse(marinaProxy, paymentResponse);
	}

	private void handleMonriWebhookPaymentLinkResponse(MarinaProxy marinaProxy, MonriPaymentResponse response) throws IrmException {
		// The link is found by order number, and its location is adopted. Each notification
		// inserts a new response row, then the link is updated and its success actions run when
		// the payment was approved.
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
		// The amount arrives in minor units, for example 12345 becomes 123.45. The approval code
		// is stored as transaction id. The card type comes from ccType or the masked PAN, falling
		// back to the default card type. The PAN token and expiry date are kept for reuse.
		PaymentResponse paymentResponse = new PaymentResponse();
		paymentResponse.setReferenceCode(response.getOrderNumber());
		paymentResponse.setTransactionId(response.getApprovalCode());
		paymentResponse.setApprovedAmount(
				Objects.nonNull(response.getAmount()) ? NumberUtils.getAmountFromCents(Long.valueOf(response.getAmount().longValue())) : null);
		paymentResponse.setStatusCode(response.getResponseCode());
		// The response message is preferred, with the general message used when it is blank.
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
		// Queries the card transaction by its stored id and applies the result through the same
		// update used for POS responses, surcharge adjustment included.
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
		// Square refunds and checkouts are stored under different keys, so the Money row's refund
		// flag chooses which terminal object to fetch.
		if(money.isRefundTransaction()) {
			return checkAndUpdatePendingPaymentResponseFromSquareRefund(marinaProxy, paymentResponse);
		}
		return checkAndUpdatePendingPaymentResponseFromSquareCheckout(marinaProxy, paymentResponse);
	}

	private PaymentResponse checkAndUpdatePendingPaymentResponseFromSquareRefund(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		// Terminal refunds are fetched by the response id stored at creation and marked as
		// terminal, so the update finds the row by response id.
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
		// Fetches the terminal checkout by the stored response id, refreshes the response, and on
		// success copies tip and refund choice to Money.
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
		// Runs only for successful responses. It fetches the Square payment by transaction id and
		// records on Money whether refunds must go through the terminal, which is yes when
		// isInteracCardBrand is true. The tip is converted from cents, for example 250 gives 2.50.
		// Missing card details raise a CheckException.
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
		// Sets the Stripe key, re-reads the intent by transaction id, refreshes the response
		// through the shared intent mapping, saves it and updates Money.
		Stripe.apiKey = getStripeAuthData().getApiKey();
		PaymentIntent paymentIntent = getStripePaymentIntentById(paymentResponse.getTransactionId());
		fillPaymentResponseFieldsFromStripePaymentIntent(paymentResponse, paymentIntent);
		updatePaymentResponse(marinaProxy, paymentResponse);
		updateMoneyFromStripePaymentResponse(paymentResponse);
		return paymentResponse;
	}

	private PaymentIntent getStripePaymentIntentById(String id) throws IrmException {
		try {
			return PaymentIntent.retrieve(id);
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void updateMoneyFromStripePaymentResponse(PaymentResponse paymentResponse) throws IrmException {
		// Successful Stripe payments are marked for online refund (refundOnTerminal set to No).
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
		// Zero counts as a payment; only amounts below zero, compared with the precision helper,
		// are refunded.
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
		// A stored token means a card-not-present web payment; without one, the payment goes to
		// the physical terminal.
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			makePaymentViaFreewayWeb(marinaProxy, paymentData);
		} else {
			makePaymentViaFreewayPOS(marinaProxy, paymentData);
		}
	}

	private void makePaymentViaFreewayWeb(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Token sale in which one request runs both authorisation and capture. The reply is
		// checked and throws on any reason code other than 100 before the request and response
		// rows are written, so rejected attempts leave no rows. The new response id is written
		// back to PaymentData.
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
		// Common header: store id, terminal id and ES key, a new random 16-character merchant
		// reference, and client metadata naming the calling application and build version.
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
		// A new 16-character random id on each call; it also serves as the MerchantWarrior custom1
		// reference and the Vista Money track id.
		return StringUtils.generateRandomUUID(16);
	}

	private String getClientEnvironmentString(MarinaProxy marinaProxy) {
		return marinaProxy.getApplicationName() + " " + EnvBean.version;
	}

	private CCAuthService getCCAuthService() {
		// Authorisation runs as an internet transaction. AVS is requested only when
		// FREEWAY_AVS_CHECK is on, and the same setting decides whether AVS rejections get a
		// descriptive message.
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
		// Token cards use the card type "token" with the token in the account number field. The
		// holder name is cut to 26 characters when a non-blank one is known.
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
		// Marks the entry as keyed with no card present, matching a stored-token charge.
		Pos pos = new Pos();
		pos.setEntryMode("keyed");
		pos.setCardPresent(YesNoKey.NO.engVal());
		return pos;
	}

	private PurchaseTotals getPurchaseTotals(BigDecimal chargeAmount) {
		// The amount is sent as text with two decimals, rounded half up, with null as 0.00; for
		// example 10.005 becomes "10.01".
		PurchaseTotals purchaseTotals = new PurchaseTotals();
		purchaseTotals.setChargeAmount(NumberUtils.zeroIfNull(chargeAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		return purchaseTotals;
	}

	private InvoiceHeader getInvoiceHeader(String documentNumber, Long idLastnika) {
		// The purchaser code is the owner id, falling back to the document number.
		InvoiceHeader invoiceHeader = new InvoiceHeader();
		invoiceHeader.setInvoiceNumber(documentNumber);
		invoiceHeader.setPurchaserCode(Objects.nonNull(idLastnika) ? idLastnika.toString() : documentNumber);
		return invoiceHeader;
	}

	private BillTo getBillToFromOwner(Kupci owner) {
		// Field limits: first and last name and street 60, phone 15, email 255, city 50, postal
		// code 9 characters, with blank values as null. State and country codes are set only when
		// they are known.
		if (Objects.isNull(owner)) {
			return null;
		}
		Nnstate ownerState = utilsEJB.findEntity(Nnstate.class, owner.getIdState());
		Nndrzave ownerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		BillTo billTo = new BillTo();
		billTo.setCustomerID(owner.getId_2().toString());
		billTo.setFirstName(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getIme(), 60));
		billTo.setLastName(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getPriimek(), 60));
		billTo.setPhoneNumber(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getTelex(), 15));
		billTo.setEmail(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getFirstEmail(), 255));
		billTo.setStreet1(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getNaslov(), 60));
		billTo.setCity(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getMesto(), 50));
		billTo.setPostalCode(StringUtils.getMaxLengthStringOrNullIfBlank(owner.getPosta(), 9));
		if (Objects.nonNull(ownerState) && StringUtils.isNotBlank(ownerState.getCode())) {
			billTo.setState(ownerState.getCode());
		}
		if (Objects.nonNull(ownerCountry) && StringUtils.isNotBlank(ownerCountry.getOznaka())) {
			billTo.setCountry(ownerCountry.getOznaka());
		}
		return billTo;
	}

	private void setLevel2AndLevel3DataInRequestMessage(MarinaProxy marinaProxy, RequestMessage requestMessage, PaymentData paymentData) {
		// Level 2 and 3 item data is sent only when the setting is on. The items come from the
		// invoice, or from the work order when there is no invoice. The tax total is the sum of
		// item taxes with two decimals, rounded half up.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_SEND_LEVEL_2_AND_LEVEL_3_DATA)) {
			return;
		}
		// Register-invoice postings send their own Saldkont; other postings send the Saldkont they
		// close.
		Long invoiceId = paymentData.getNknjizbaType().isRegisterInvoice() ? paymentData.getIdSaldkont() : paymentData.getIdSaldkontToClose();
		List<ItemData> items = getItemsForInvoiceOrWorkOrder(invoiceId, paymentData.getIdDn());
		if (Utils.isNotNullOrEmpty(items)) {
			ArrayOfItem arrayOfItems = new ArrayOfItem();
			arrayOfItems.getItem().addAll(items.stream().map(i -> new Item(i)).collect(Collectors.toList()));
			requestMessage.setItems(arrayOfItems);
			requestMessage.getPurchaseTotals().setTaxTotal(String.valueOf(getTaxAmountSumFromItems(items).setScale(2, BigDecimal.ROUND_HALF_UP)));
		}
	}

	private ReplyMessage sendFreewayWebRequest(MarinaProxy marinaProxy, RequestMessage request) throws InternalException {
		// Logs the request and the reply and validates the reply. On a SOAP error caused by a
		// socket timeout, it submits a reversal (TOR) of the same request and throws; other SOAP
		// errors give null.
		Logger.log(request.convertToFormattedString());
		FreewayServiceSoap freewayServiceSoap = getFreewayServiceSoap();
		try {
			ReplyMessage reply = freewayServiceSoap.submit(request);
			Logger.log(reply.convertToFormattedString());
			handleFreewayWebReply(marinaProxy, reply);
			return reply;
		} catch (WebServiceException e) {
			if (Objects.nonNull(e.getCause()) && e.getCause().getClass().isAssignableFrom(SocketTimeoutException.class)) {
				Logger.log("Connection timeout reached");
				cancelFreewayWebRequest(freewayServiceSoap, request);
				throw new InternalException("Connection timeout reached");
			}
			return null;
		}
	}

	private FreewayServiceSoap getFreewayServiceSoap() {
		// A new SOAP client is built from the configured WSDL URL on each call.
		FreewayService freewayService = new FreewayService(settingsEJB.getFreewayWsdlUrl(false));
		return freewayService.getFreewayServiceSoap();
	}

	private void cancelFreewayWebRequest(FreewayServiceSoap freewayServiceSoap, RequestMessage request) {
		// Reuses the original request with a TOR service added. The cancel reply is only logged,
		// not checked.
		Logger.log("Trying to cancel current request...");
		request.setTorService(getTorService());
		Logger.log(request.convertToFormattedString());
		ReplyMessage cancelReply = freewayServiceSoap.submit(request);
		Logger.log(cancelReply.convertToFormattedString());
	}

	private TORService getTorService() {
		TORService torService = new TORService();
		torService.setRun("true");
		return torService;
	}

	private void handleFreewayWebReply(MarinaProxy marinaProxy, ReplyMessage reply) throws InternalException {
		// A missing reply or reason code throws. Reason code 100 passes; any other code goes to
		// the rejection handler, which always throws.
		if (Objects.isNull(reply) || Objects.isNull(reply.getReasonCode())) {
			throw new InternalException(marinaProxy.getTranslation("INSUFFICIENT_DATA_FROM_RESPONSE"));
		}
		if (reply.getReasonCode().intValue() != 100) {
			doActionOnNotAcceptedWebReply(marinaProxy, reply);
		}
	}

	private void doActionOnNotAcceptedWebReply(MarinaProxy marinaProxy, ReplyMessage reply) throws InternalException {
		// With AVS checking on, an auth reply rejected with the AVS/CVN whitelist reason uses the
		// Nnavs description of its AVS code as the message. Otherwise the message is the
		// translated invalid-response text, then " - (" reason ") " and the decision, plus " -
		// Invalid fields: " and a comma list when fields are listed.
		if (Objects.nonNull(reply.getCcAuthReply()) && reply.getReasonCode().intValue() == FreewayResponseCode.AVS_CVN_VALIDATION_CODE_NOT_WHITELISTED.getIntCode()
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_AVS_CHECK)) {
			Nnavs avsCode = getAvsByCode(reply.getCcAuthReply().getAvsCode());
			if (Objects.nonNull(avsCode) && StringUtils.isNotBlank(avsCode.getDescription())) {
				throw new InternalException(avsCode.getDescription());
			}
		}
		String errorMessage = new StringBuilder(String.valueOf(marinaProxy.getTranslation("INVALID_RESPONSE_CODE"))).append(" - ")
				.append("(").append(reply.getReasonCode().toString()).append(") ").append(reply.getDecision()).toString();
		if (Objects.nonNull(reply.getInvalidFields())) {
			List<String> invalidFields = reply.getInvalidFields().getInvalidField();
			if (Utils.isNotNullOrEmpty(invalidFields)) {
				errorMessage = new StringBuilder(errorMessage).append(" - Invalid fields: ").append(invalidFields.stream().collect(Collectors.joining(","))).toString();
			}
		}
		throw new InternalException(errorMessage);
	}

	private Nnavs getAvsByCode(String code) {
		// A blank AVS code gives null; otherwise the first Nnavs row with that code.
		if (StringUtils.isBlank(code)) {
			return null;
		}
		TypedQuery<Nnavs> query = em.createNamedQuery("Nnavs.getAllByCode", Nnavs.class);
		query.setParameter("code", code);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private Long createAndInsertPaymentRequestFromFreewayWebRequest(MarinaProxy marinaProxy, RequestMessage request) {
		// The request row keeps the formatted request text as content; its id links the response
		// row.
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(request.convertToFormattedString());
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private Long createAndInsertPaymentResponseFromFreewayWebReply(MarinaProxy marinaProxy, Long idPaymentRequest, ReplyMessage reply, String token) {
		PaymentResponse paymentResponse = getPaymentResponseFromFreewayWebReply(reply, token);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse getPaymentResponseFromFreewayWebReply(ReplyMessage reply, String token) {
		// Capture replies (sales) and credit replies (refunds) carry the processor transaction id
		// and amount. Void replies have neither, so both stay null there.
		PaymentResponse paymentResponse = new PaymentResponse();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setRequestId(reply.getRequestID());
		paymentResponse.setReferenceCode(reply.getMerchantReferenceCode());
		paymentResponse.setStatusCode(reply.getReasonCode().toString());
		paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromFreewayWebReplyResponseCode(reply.getReasonCode()).getCode());
		paymentResponse.setMessage(reply.getDecision());
		paymentResponse.setToken(token);
		paymentResponse.setContent(reply.convertToFormattedString());
		if (Objects.nonNull(reply.getCcCaptureReply())) {
			paymentResponse.setTransactionId(reply.getCcCaptureReply().getProcessorTransactionID());
			String amountStr = Objects.nonNull(reply.getCcCaptureReply().getAmount()) ? reply.getCcCaptureReply().getAmount() : null;
			paymentResponse.setApprovedAmount(StringUtils.isNotBlank(amountStr) ? new BigDecimal(amountStr) : null);
		} else if (Objects.nonNull(reply.getCcCreditReply())) {
			paymentResponse.setTransactionId(reply.getCcCreditReply().getProcessorTransactionID());
			String amountStr = Objects.nonNull(reply.getCcCreditReply().getAmount()) ? reply.getCcCreditReply().getAmount() : null;
			paymentResponse.setApprovedAmount(StringUtils.isNotBlank(amountStr) ? new BigDecimal(amountStr) : null);
		}
		return paymentResponse;
	}

	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromFreewayWebReplyResponseCode(BigInteger responseCode) {
		// Only reason code 100 is SUCCESS; null or any other code is FAILED.
		if (Objects.nonNull(responseCode) && responseCode.intValue() == 100) {
			return PaymentResponse.InternalStatus.SUCCESS;
		}
		return PaymentResponse.InternalStatus.FAILED;
	}

	private void makePaymentViaFreewayPOS(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Card-present sale on the workstation's terminal, with PNG signature capture. The
		// customer code is the owner id or the invoice number. Order: send, save the new token
		// card when one was asked for, then insert the request and response rows.
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, paymentData);
		request.setRequestType(POSRequest.RequestType.SALE.getCode());
		request.setSignatureFormat(SignatureFormat.PNG.getCode());
		request.setChargeAmount(paymentData.getWholeAmount());
		request.setInvoiceNumber(paymentData.getDocumentNumber());
		request.setCustomerCode(Objects.nonNull(paymentData.getIdLastnika()) ? paymentData.getIdLastnika().toString() : request.getInvoiceNumber());
		setOrRequestTokenInPosRequestIfNeeded(marinaProxy, request, paymentData);
		setLevel2AndLevel3DataInPosRequest(marinaProxy, request, paymentData);
		POSResponse response = sendFreewayPosRequest(marinaProxy, request);
		createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(marinaProxy, response, paymentData);
		Long paymentRequestId = createAndInsertPaymentReqestFromPosRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromPosResponse(marinaProxy, paymentRequestId, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private POSRequest createCommonFreewayPosRequest(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// The terminal id from the credentials is replaced by the first device's terminal id when
		// the workstation has a device with one; the lane id is set the same way.
		POSRequest posRequest = new POSRequest();
		FreewayCredentialData freewayCredentialData = getFreewayCredentialData(marinaProxy);
		posRequest.setStoreId(freewayCredentialData.getStoreId());
		posRequest.setTerminalId(freewayCredentialData.getTerminalId());
		posRequest.setMerchantReferenceCode(getMerchantReferenceCode());
		posRequest.setClientEnvironment(getClientEnvironmentString(marinaProxy));
		Workstation workstation = getWorkstation(marinaProxy, paymentData);
		posRequest.setWorkstationId(workstation.getWorkstationId());
		List<Device> devices = deviceEJB.getAllDevicesForWorkstation(workstation.getId_2());
		if (Utils.isNotNullOrEmpty(devices)) {
			Device device = devices.get(0);
			if (Objects.nonNull(device.getLaneId())) {
				posRequest.setLaneId(device.getLaneId());
			}
			if (StringUtils.isNotBlank(device.getTerminalId())) {
				posRequest.setTerminalId(device.getTerminalId());
			}
		}
		return posRequest;
	}

	private Workstation getWorkstation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Needs a known user and a resolvable workstation; each missing one is a CheckException
		// with a translated message.
		Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
		if (nuser == null) {
			throw new CheckException(marinaProxy.getTranslation("USER_UNKNOWN"));
		}
		Workstation workstation = utilsEJB.findEntity(Workstation.class, getWorkstationId(marinaProxy, paymentData));
		if (Objects.isNull(workstation)) {
			throw new CheckException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		return workstation;
	}

	private Long getWorkstationId(MarinaProxy marinaProxy, PaymentData paymentData) {
		// Priority: an explicit workstation in PaymentData, then, for negative amounts, the
		// workstation of the original Money row, and then the current user's own workstation.
		if (Objects.nonNull(paymentData) && Objects.nonNull(paymentData.getIdWorkstation())) {
			return paymentData.getIdWorkstation();
		}
		if (Objects.nonNull(paymentData.getIdMoneyOrg()) && paymentData.isNegativeAmount()) {
			Money moneyOrg = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
			if (Objects.nonNull(moneyOrg) && Objects.nonNull(moneyOrg.getIdWorkstation())) {
				return moneyOrg.getIdWorkstation();
			}
		}
		Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
		return Objects.nonNull(nuser) ? nuser.getIdWorkstation() : null;
	}

	private void setOrRequestTokenInPosRequestIfNeeded(MarinaProxy marinaProxy, POSRequest posRequest, PaymentData paymentData) {
		// A saved token is sent as card number with card type TOKEN. Without one, a token is
		// requested (type SIX) only when the card should be saved.
		String existingCreditCardStringToken = ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(paymentData.getIdKupciCc());
		if (StringUtils.isNotBlank(existingCreditCardStringToken)) {
			posRequest.setCardNumber(existingCreditCardStringToken);
			posRequest.setCardType(POSRequest.CardType.TOKEN.getCode());
		} else if (Utils.getPrimitiveFromBoolean(paymentData.getSaveCreditCard())) {
			posRequest.setTokenType(POSRequest.TokenType.SIX.getCode());
		}
	}

	private void setLevel2AndLevel3DataInPosRequest(MarinaProxy marinaProxy, POSRequest posRequest, PaymentData paymentData) {
		// Same item selection as for web requests; the tax amount is rounded to two decimal
		// places.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FREEWAY_SEND_LEVEL_2_AND_LEVEL_3_DATA)) {
			return;
		}
		Long invoiceId = paymentData.getNknjizbaType().isRegisterInvoice() ? paymentData.getIdSaldkont() : paymentData.getIdSaldkontToClose();
		List<ItemData> items = getItemsForInvoiceOrWorkOrder(invoiceId, paymentData.getIdDn());
		if (Utils.isNotNullOrEmpty(items)) {
			posRequest.setItems(items.stream().map(i -> new Item(i)).collect(Collectors.toList()));
			posRequest.setTaxAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, getTaxAmountSumFromItems(items)));
		}
	}

	@Override
	public List<ItemData> getItemsForInvoiceOrWorkOrder(Long idSaldkont, Long idDn) {
		if (NumberUtils.isNotEmptyOrZero(idSaldkont)) {
			return getItemsForInvoice(idSaldkont);
		} else if (NumberUtils.isNotEmptyOrZero(idDn)) {
			return getItemsForWorkOrder(idDn);
		}
		return null;
	}

	private List<ItemData> getItemsForInvoice(Long idSaldkont) {
		// One ItemData per invoice line, or null when the invoice has no lines.
		List<RacunData> invoiceDataList = invoiceDataEJB.getRacunDataByIdSaldkont(idSaldkont);
		if (Utils.isNullOrEmpty(invoiceDataList)) {
			return null;
		}
		List<ItemData> items = new ArrayList<>(invoiceDataList.size());
		for (RacunData invoiceData : invoiceDataList) {
			items.add(getItemDataFromInvoiceData(invoiceData));
		}
		return items;
	}

	private ItemData getItemDataFromInvoiceData(RacunData invoiceData) {
		// Lines are tax-inclusive; total, quantity, net unit price and tax come straight from the
		// invoice data.
		ItemData item = new ItemData();
		fillItemProductDataFromInvoiceData(item, invoiceData);
		item.setTotalAmount(invoiceData.getZnesek());
		item.setQuantity(invoiceData.getKolicina());
		item.setUnitPrice(invoiceData.getNetUnitPrice());
		item.setTaxAmount(invoiceData.getZnDavka());
		item.setTaxIncluded(true);
		return item;
	}

	private void fillItemProductDataFromInvoiceData(ItemData item, RacunData invoiceData) {
		// Service lines take product code and name from their service code; otherwise material
		// lines take them from the article.
		if (Objects.nonNull(invoiceData.getIdStoritve())) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, invoiceData.getIdStoritve());
			fillItemProductDataFromService(item, service);
		} else if (Objects.nonNull(invoiceData.getIdObracun())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, invoiceData.getIdObracun());
			fillItemProductDataFromMaterial(item, obracun);
		}
	}

	private void fillItemProductDataFromService(ItemData item, MStoritve service) {
		// The code is cut to 15 characters and name and description to 35, the limits used for
		// level 3 items.
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, Objects.nonNull(service) ? service.getStoritev() : null);
		if (Objects.nonNull(serviceCode)) {
			item.setProductCode(StringUtils.getMaxLengthStringOrNullIfBlank(serviceCode.getSifra(), 15));
			item.setProductName(StringUtils.getMaxLengthStringOrNullIfBlank(serviceCode.getOpis(), 35));
			item.setProductDescription(StringUtils.getMaxLengthStringOrNullIfBlank(serviceCode.getOpis(), 35));
		}
	}

	private void fillItemProductDataFromMaterial(ItemData item, SObracun material) {
		// The article's naziv becomes the code and naziv1 the name and description.
		SArtikli article = utilsEJB.findEntity(SArtikli.class, Objects.nonNull(material) ? material.getIdArtikel() : null);
		if (Objects.nonNull(article)) {
			item.setProductCode(StringUtils.getMaxLengthStringOrNullIfBlank(article.getNaziv(), 15));
			item.setProductName(StringUtils.getMaxLengthStringOrNullIfBlank(article.getNaziv1(), 35));
			item.setProductDescription(StringUtils.getMaxLengthStringOrNullIfBlank(article.getNaziv1(), 35));
		}
	}

	private List<ItemData> getItemsForWorkOrder(Long idDn) {
		// Uses services not yet calculated or invoiced, and uninvoiced materials, with services
		// first and then materials. Returns null when both lists are empty.
		List<MStoritve> services = servicesEJB.getAllServicesForWorkOrder(idDn);
		services = services.stream().filter(m -> StringUtils.isBlank(m.getCalculating()) && StringUtils.isBlank(m.getNRacuna())).collect(Collectors.toList());
		List<SObracun> materials = warehouseInvoiceEJB.getUninvoicedMaterialsForWorkOrder(idDn);
		if (services.isEmpty() && materials.isEmpty()) {
			return null;
		}
		List<ItemData> items = new ArrayList<>(services.size() + materials.size());
		for (MStoritve service : services) {
			items.add(getItemDataFromService(service));
		}
		for (SObracun material : materials) {
			items.add(getItemDataFromMaterial(material));
		}
		return items;
	}


	private ItemData getItemDataFromService(MStoritve service) {
		// Tax is gross minus net, and the unit price is net divided by quantity; for example gross
		// 122, net 100 and quantity 4 give tax 22 and unit price 25.
		ItemData item = new ItemData();
		fillItemProductDataFromService(item, service);
		
		BigDecimal brutoValue = service.getBrutoServiceValue();
		BigDecimal netoValue = service.getNetoServiceValue();
		
		item.setTotalAmount(brutoValue);
		item.setQuantity(service.getKolicina());
		item.setUnitPrice(NumberUtils.divide(netoValue, service.getKolicina()));
		item.setTaxAmount(NumberUtils.subtract(brutoValue, netoValue));
		item.setTaxIncluded(true);
		
		return item;
	}

	private ItemData getItemDataFromMaterial(SObracun material) {
		// Material lines use the stored total, quantity, net unit price and tax as they are.
		ItemData item = new ItemData();
		fillItemProductDataFromMaterial(item, material);
		
		item.setTotalAmount(material.getSkupaj());
		item.setQuantity(material.getKolicina());
		item.setUnitPrice(material.getNetUnitPrice());
		item.setTaxAmount(material.getZnDavka());
		item.setTaxIncluded(true);
		
		return item;
	}

	private BigDecimal getTaxAmountSumFromItems(List<ItemData> items) {
		// Items without a tax amount are skipped, and the sum starts from zero.
		return items.stream().filter(i -> Objects.nonNull(i.getTaxAmount())).map(i -> i.getTaxAmount()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private POSResponse sendFreewayPosRequest(MarinaProxy marinaProxy, POSRequest posRequest)
			throws InternalException {
		FccService freedompayFcc = new FccServiceImpl(settingsEJB.getFreewayFccXmlServerAddress(false));
		POSResponse response = null;
		try {
			response = freedompayFcc.submit(posRequest);
		} catch (SocketTimeoutException e) {
			Logger.log("Connection timeout reached");
			cancelPosRequest(freedompayFcc, posRequest);
			throw new InternalException(e.getMessage());
		} catch (Exception e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
		handleFreewayPosResponse(marinaProxy, freedompayFcc, posRequest, response);
		return response;
	}

	private void cancelPosRequest(FccService freedompayFcc, POSRequest posRequest) {
		// Changes the request type to CANCEL and resubmits; the outcome is only logged.
		Logger.log("Trying to cancel current request...");
		posRequest.setRequestType(POSRequest.RequestType.CANCEL.getCode());
		try {
			freedompayFcc.submit(posRequest);
			Logger.log("Request cancelled");
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	private void handleFreewayPosResponse(MarinaProxy marinaProxy, FccService freedompayFcc, POSRequest posRequest,
			POSResponse response) throws InternalException {
		if (response == null) {
			// A null response throws before any error code is read.
			throw new InternalException(marinaProxy.getTranslation("INSUFFICIENT_DATA_FROM_RESPONSE"));
		}
		String errorCode = StringUtils.emptyIfNull(response.getErrorCode());
		// Four-digit error codes starting with 3 leave the request pending, so it gets cancelled
		if (errorCode.length() == 4 && errorCode.startsWith("3")) {
			cancelPosRequest(freedompayFcc, posRequest);
		}
		// Code 251 gets a translated debit-card message. It is tested before the generic check, so
		// its text wins.
		if (StringUtils.areTrimmedStrEql(errorCode, "251")) {
			throw new InternalException(new StringBuilder(String.valueOf(response.getErrorCode())).append(" ")
					.append(marinaProxy.getTranslation("TRANSACTION_NOT_SUPPORTED_FOR_DEBIT_CARD")).toString());
		}
		// Any code that does not map to APPROVED throws with the code and the terminal's message.
		if (POSResponse.ErrorCode.fromCode(response.getErrorCode()) != POSResponse.ErrorCode.APPROVED) {
			throw new InternalException(new StringBuilder(String.valueOf(response.getErrorCode())).append(" ")
					.append(response.getMessage()).toString());
		}
	}

	private void createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(MarinaProxy marinaProxy,
			POSResponse posResponse, PaymentData paymentData) {
		if (paymentData.getIdKupciCc() == null && Utils.getPrimitiveFromBoolean(paymentData.getSaveCreditCard())) {
			CreditCardData creditCardData = getCreditCardDataFromResponseAndPaymentData(posResponse, paymentData);
			ownerCreditCardEJB.createNewCreditCardWithTokenOrUpdateExisting(marinaProxy, creditCardData);
		}
	}

	private CreditCardData getCreditCardDataFromResponseAndPaymentData(POSResponse posResponse,
			PaymentData paymentData) {
		// Token expiry is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS. The issuer name from
		// the terminal is mapped to an internal issuer code.
		Date tokenExpirationDate = StringUtils.getDateFromStr(posResponse.getTokenExpiration(),
				"yyyy-MM-dd'T'HH:mm:ss.SSS");
		CreditCardData creditCardData = new CreditCardData();
		creditCardData.setIdKupca(paymentData.getIdLastnika());
		creditCardData.setIdPlovila(paymentData.getIdPlovila());
		creditCardData.setIdCards(paymentData.getIdCards());
		creditCardData.setIssuerCode(cardIssuerEJB.getCardIssuerCodeByPaymentSystemCode(posResponse.getIssuerName()));
		creditCardData.setNumber(posResponse.getMaskedCardNumber());
		creditCardData.setToken(posResponse.getToken());
		creditCardData.setTokenExpirationDate(DateUtils.convertDateToLocalDateTime(tokenExpirationDate));
		return creditCardData;
	}

	private Long createAndInsertPaymentReqestFromPosRequest(MarinaProxy marinaProxy, POSRequest posRequest) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(posRequest.convertToFormattedString());
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private Long createAndInsertPaymentResponseFromPosResponse(MarinaProxy marinaProxy, Long idPaymentRequest,
			POSResponse posResponse) {
		PaymentResponse paymentResponse = getPaymentResponseFromPOSResponse(posResponse);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse getPaymentResponseFromPOSResponse(POSResponse posResponse) {
		// Status is SUCCESS only for the APPROVED code. Receipt text, signature format and the
		// decoded signature image are kept with the response.
		PaymentResponse paymentResponse = new PaymentResponse();
		POSResponse.ErrorCode posResponseCode = POSResponse.ErrorCode.fromCode(posResponse.getErrorCode());
		paymentResponse.setRequestId(posResponse.getRequestId());
		paymentResponse.setTransactionId(posResponse.getTransactionId());
		paymentResponse.setReferenceCode(posResponse.getMerchantReferenceCode());
		paymentResponse.setApprovedAmount(posResponse.getApprovedAmount());
		paymentResponse.setToken(posResponse.getToken());
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setStatusCode(posResponse.getErrorCode());
		paymentResponse
				.setInternalStatus(getPaymentResponseInternalStatusFromFreewayPOSResponseCode(posResponseCode).getCode());
		paymentResponse.setMessage(posResponse.getMessage());
		paymentResponse.setReceiptText(posResponse.getReceiptText());
		paymentResponse.setSignatureFormat(posResponse.getSignatureFormat());
		paymentResponse.setSignature(getSignatureFromPOSResponse(posResponse));
		paymentResponse.setContent(posResponse.convertToFormattedString());
		return paymentResponse;
	}

	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromFreewayPOSResponseCode(
			POSResponse.ErrorCode posResponseCode) {
		if (posResponseCode.isApproved()) {
			return PaymentResponse.InternalStatus.SUCCESS;
		} else {
			return PaymentResponse.InternalStatus.FAILED;
		}
	}

	private byte[] getSignatureFromPOSResponse(POSResponse posResponse) {
		// Decodes the Base64 signature. PNG images have their transparency removed; other formats
		// are stored as decoded. A missing signature or format gives null.
		String signatureBase64Encoded = posResponse.getSignature();
		if (!StringUtils.isBlank(signatureBase64Encoded) && !StringUtils.isBlank(posResponse.getSignatureFormat())) {
			byte[] signatureBase64Decoded = Base64.decode(signatureBase64Encoded);
			if (StringUtils.areTrimmedUpperStrEql(posResponse.getSignatureFormat(), ImageExtension.PNG.getExt())) {
				return ImageUtils.removeImageByteDataTransparency(signatureBase64Decoded,
						posResponse.getSignatureFormat());
			} else {
				return signatureBase64Decoded;
			}
		}
		return null;
	}

	private void makePaymentViaMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Order of choice: a saved token leads to a token payment, a bank account to a direct
		// debit, and otherwise a workstation to a terminal payment. With none of them, nothing is
		// sent and no response id is set.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeMerchantWarriorPayment(marinaProxy, paymentData, workstation);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendMerchantWarriorTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if (Objects.nonNull(paymentData.getIdRacuna())) {
			sendMerchantWarriorDirectApiDirectDebitRequestAndSaveResponse(marinaProxy, paymentData);
		} else if (Objects.nonNull(workstation)) {
			sendMerchantWarriorPOSRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}

	private Workstation getWorkstationWithDevices(MarinaProxy marinaProxy, PaymentData paymentData) {
		// Attaches the workstation's devices so that helpers such as getTerminalIdFromFirstDevice
		// work. Returns null when no workstation resolves.
		Workstation workstation = utilsEJB.findEntity(Workstation.class, getWorkstationId(marinaProxy, paymentData));
		if (Objects.isNull(workstation)) {
			return null;
		}
		List<Device> devices = deviceEJB.getAllDevicesForWorkstation(workstation.getId_2());
		workstation.setDevices(devices);
		return workstation;
	}

	private void doChecksBeforeMerchantWarriorPayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation)
			throws CheckException {
		// A token or account is needed only when no terminal is on the workstation. An account
		// must be authorised for direct debit. The owner and its payment currency must exist in
		// every case.
		if (Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}
		if (Objects.nonNull(paymentData.getIdRacuna())) {
			checkBankAccountData(marinaProxy, paymentData.getIdRacuna(), true);
		}
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void checkCreditCardTokenOrAccountOnPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Either a card or an account must be chosen, and a card chosen without a token is
		// rejected unless an account is also given.
		if (Objects.isNull(paymentData.getIdKupciCc()) && Objects.isNull(paymentData.getIdRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("CREDIT_CARD_OR_ACCOUNT_MUST_BE_SELECTED"));
		}
		if (StringUtils.isBlank(paymentData.getCreditCardToken()) && Objects.isNull(paymentData.getIdRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("TOKEN_DOES_NOT_EXIST"));
		}
	}

	private void checkAndSetOwnerOnPaymentData(MarinaProxy marinaProxy, PaymentData paymentData)
			throws CheckException {
		// Loads the owner onto PaymentData; later builders read it from there, for example its
		// payment currency and external customer ids.
		Kupci kupci = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		if (Objects.isNull(kupci)) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_DOES_NOT_EXIST"));
		}
		if (StringUtils.isBlank(kupci.getValutaPlacila())) {
			throw new CheckException(marinaProxy.getTranslation("PAYMENT_CURRENCY_IS_UNKNOWN"));
		}
		paymentData.setKupci(kupci);
	}

	private void sendMerchantWarriorTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException {
		String tokenPaymentsUrl = settingsEJB.getMerchantWarriorTokenPaymentsUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWTokenPaymentsData tokenPaymentsData = getMerchantWarriorTokenPaymentsDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = null;
			if (paymentData.isPreauthorization()) {
				responseData = MerchantWarrior.TokenPayments.processAuth(tokenPaymentsUrl, authData, tokenPaymentsData);
			} else {
				responseData = MerchantWarrior.TokenPayments.processCard(tokenPaymentsUrl, authData, tokenPaymentsData);
			}
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, tokenPaymentsData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
			performAdditionalActionsAfterMerchantWarriorCreditCardTokenPayment(marinaProxy, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWTokenPaymentsData getMerchantWarriorTokenPaymentsDataFromPaymentData(PaymentData paymentData) {
		// Combines transaction amounts, owner details, the token as card id, and a random
		// reference in custom1.
		MWTransactionData transactionData = getMerchantWarriorTransactionDataFromPaymentData(paymentData);
		MWCustomerData customerData = getMerchantWarriorCustomerData(paymentData.getKupci());
		MWCardholderData cardholderData = getMerchantWarriorCardholderDataForCreditCardToken(paymentData.getCreditCardToken());
		MWCustomData customData = getMerchantWarriorCustomDataForReferenceCode();
		MWTokenPaymentsData tokenPaymentsData = new MWTokenPaymentsData();
		tokenPaymentsData.setTransactionData(transactionData);
		tokenPaymentsData.setCustomerData(customerData);
		tokenPaymentsData.setCardholderData(cardholderData);
		tokenPaymentsData.setCustomData(customData);
		return tokenPaymentsData;
	}

	private Long createAndInsertPaymentRequestFromMWRequestData(MarinaProxy marinaProxy, MWRequestData mwRequestData) {
		return createAndInsertPaymentRequestFromMWRequestData(marinaProxy, mwRequestData, false);
	}

	private Long createAndInsertPaymentRequestFromMWRequestData(MarinaProxy marinaProxy, MWRequestData mwRequestData,
			boolean terminal) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setTerminal(StringUtils.getStringFromBoolean(terminal));
		paymentRequest.setContent(Objects.nonNull(mwRequestData) ? mwRequestData.getRawContent() : null);
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private void sendMerchantWarriorDirectApiDirectDebitRequestAndSaveResponse(MarinaProxy marinaProxy,
			PaymentData paymentData) throws IrmException {
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWDirectApiData directDebitApiData = getMerchantWarriorDirectDebitDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = MerchantWarrior.DirectApi.processDDebit(directApiUrl, authData, directDebitApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, directDebitApiData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWDirectApiData getMerchantWarriorDirectDebitDataFromPaymentData(PaymentData paymentData) {
		MWDirectApiData directDebitApiData = new MWDirectApiData();
		directDebitApiData.setTransactionData(getMerchantWarriorTransactionDataFromPaymentData(paymentData));
		directDebitApiData.setAccountData(getMerchantWarriorAccountDataFromPaymentData(paymentData));
		directDebitApiData.setCustomerData(getMerchantWarriorCustomerDataFromPaymentData(paymentData));
		directDebitApiData.setCustomData(getMerchantWarriorCustomDataForReferenceCode());
		return directDebitApiData;
	}

	private void sendMerchantWarriorPOSRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation)
			throws IrmException {
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		authData.setPosID(workstation.getTerminalIdFromFirstDevice());
		MWDirectApiData posDirectApiData = getMerchantWarriorPOSDirectApiDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = MerchantWarrior.POS.processPOS(directApiUrl, authData, posDirectApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, posDirectApiData, true);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWDirectApiData getMerchantWarriorPOSDirectApiDataFromPaymentData(PaymentData paymentData) {
		// For POS, the product is the Saldkont id (0 when missing) and the amount is made
		// positive, so the same builder serves POS refunds with negative totals.
		MWDirectApiData directDebitApiData = new MWDirectApiData();
		MWTransactionData posTransactionData = getMerchantWarriorTransactionDataFromPaymentData(paymentData);
		posTransactionData.setTransactionProduct(NumberUtils.zeroIfNull(paymentData.getIdSaldkont()).toString());
		posTransactionData.setTransactionAmount(NumberUtils.absoluteValue(posTransactionData.getTransactionAmount()));
		directDebitApiData.setTransactionData(posTransactionData);
		directDebitApiData.setCustomerData(getMerchantWarriorCustomerDataFromPaymentData(paymentData));
		directDebitApiData.setCustomData(getMerchantWarriorCustomDataForReferenceCode());
		return directDebitApiData;
	}

	@Override
	public MWTransactionData getMerchantWarriorTransactionDataFromPaymentData(PaymentData paymentData) {
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionProduct(paymentData.getDocumentNumber());
		transactionData.setTransactionAmount(paymentData.getWholeAmount());
		transactionData.setTransactionCurrency(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ?
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_APPLIED_BY_PAYMENT_SYSTEM)) {
			transactionData.setSurcharge(true);
		}
		transactionData.setInvoiceAmount(paymentData.getAmountWithoutCommission());
		transactionData.setCommissionAmount(paymentData.getCommissionAmount());
		transactionData.setCommissionPercentage(paymentData.getCommissionPercentage());
		return transactionData;
	}

	@Override
	public MWAccountData getMerchantWarriorAccountDataFromPaymentData(PaymentData paymentData) {
		return getMerchantWarriorAccountDataFromAccount(paymentData.getIdRacuna());
	}

	@Override
	public MWAccountData getMerchantWarriorAccountDataFromAccount(Long idRacuna) {
		MWAccountData accountData = new MWAccountData();
		RacuniKupcev racunKupca = utilsEJB.findEntity(RacuniKupcev.class, idRacuna);
		if (Objects.nonNull(racunKupca)) {
			Kupci kupci = utilsEJB.findEntity(Kupci.class, racunKupca.getIdLastnika());
			accountData.setAccountName(Objects.nonNull(kupci) ? kupci.getName() : null);
			accountData.setAccountBSB(racunKupca.getBanka());
			accountData.setAccountNumber(racunKupca.getStRacuna());
		}
		return accountData;
	}

	private MWCardholderData getMerchantWarriorCardholderDataForCreditCardToken(String token) {
		MWCardholderData cardData = new MWCardholderData();
		cardData.setCardID(token);
		return cardData;
	}


	private MWCustomData getMerchantWarriorCustomDataForReferenceCode() {
		// custom1 carries a new random merchant reference, which is stored later as the response's
		// reference code.
		MWCustomData customData = new MWCustomData();
		customData.setCustom1(getMerchantReferenceCode());
		return customData;
	}

	private void checkMerchantWarriorResponseDataSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, MWResponseData responseData,
			PaymentData paymentData) throws IrmException {
		handleMerchantWarriorResponseData(marinaProxy, responseData);

		Long paymentResponseId = createAndInsertPaymentResponseFromMerchantWarriorResponse(marinaProxy, idPaymentRequest, responseData);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleMerchantWarriorResponseData(MarinaProxy marinaProxy, MWResponseData responseData) throws IrmException {
		// Approved or pending passes; anything else throws with the provider message or a
		// translated default.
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
		// The response takes the request's terminal flag; with a null request id nothing is
		// copied.
		PaymentResponse paymentResponse = createPaymentResponseFromMerchantWarriorResponse(responseData);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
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

	private void fillPaymentResponseFieldsFromMerchantWarriorResponseData(PaymentResponse paymentResponse, MWResponseData responseData) {
		// Only non-blank or non-null fields overwrite, so a later status query keeps the earlier
		// values for fields it does not return.
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (StringUtils.isNotBlank(responseData.getTransactionID())) {
			paymentResponse.setTransactionId(responseData.getTransactionID());
		}
		if (Objects.nonNull(responseData.getResponseCode())) {
			paymentResponse.setStatusCode(responseData.getResponseCode().getCode().toString());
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
		// Approved maps to SUCCESS and pending to PENDING; every other code is FAILED.
		if (mwResponseCode.isTransactionApproved()) {
			return PaymentResponse.InternalStatus.SUCCESS;
		} else if (mwResponseCode.isTransactionPending()) {
			return PaymentResponse.InternalStatus.PENDING;
		} else {
			return PaymentResponse.InternalStatus.FAILED;
		}
	}

	private void performAdditionalActionsAfterMerchantWarriorCreditCardTokenPayment(MarinaProxy marinaProxy, MWResponseData responseData,
			PaymentData paymentData) throws IrmException {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM)) {
			Money money = utilsEJB.findEntity(Money.class, paymentData.getIdMoney());
			if (Objects.nonNull(money) && NumberUtils.isBiggerThan(responseData.getTransactionAmount(), money.getZnesek())) {
				BigDecimal commissionAmount = NumberUtils.subtract(responseData.getTransactionAmount(), money.getZnesek());
				moneyEJB.increaseMoneyValueByCommissionAmount(marinaProxy, money.getIdMoney(), commissionAmount);
			}
		}
	}

	private void makePaymentViaSquare(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// A token leads to a card payment, and an account is rejected as unsupported. Otherwise a
		// workstation leads to a terminal checkout, and without a workstation nothing is sent.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeSquarePayment(marinaProxy, paymentData, workstation);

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

	private void doChecksBeforeSquarePayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws CheckException {
		// A token or account is needed only when the workstation has no device id, and the owner
		// must exist.
		if(Objects.isNull(workstation) || StringUtils.isBlank(workstation.getDeviceIdFromFirstDevice())) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}		
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendSquarePaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// The request row is inserted only after the call returns, and the response is checked
		// before it is saved.
		SquarePaymentRequest paymentRequest = getSquarePaymentRequestFromPaymentData(marinaProxy, paymentData);
		setCommonValuesToSquareRequestData(paymentRequest);

		try {
			SquarePaymentResponse response = Square.createPayment(paymentRequest);
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, paymentRequest);
			checkSquarePaymentResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private SquarePaymentRequest getSquarePaymentRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		// The customer id is the owner's external Square id (idExternal, separate from the Stripe
		// id); the source is the card token.
		Kupci owner = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		SquarePaymentRequest squarePaymentRequest = new SquarePaymentRequest();
		squarePaymentRequest.setCustomerId(Objects.nonNull(owner) ? owner.getIdExternal() : null);
		squarePaymentRequest.setSourceId(paymentData.getCreditCardToken());
		squarePaymentRequest.setAmountMoney(getSquarePaymentAmountMoneyFromPaymentData(paymentData));
		return squarePaymentRequest;
	}

	private SquareAmountMoney getSquarePaymentAmountMoneyFromPaymentData(PaymentData paymentData) {
		// The amount is converted by SquareUtils, and responses are divided by 100 when read back.
		Integer amount = SquareUtils.convertAmountToSquareAmount(paymentData.getWholeAmount());
		String currency = StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency()
				: settingsEJB.getHomeCurrency(false);
		return new SquareAmountMoney(amount, currency);
	}

	private void checkSquarePaymentResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquarePaymentResponse response,
			PaymentData paymentData) throws IrmException {
		handleSquarePaymentResponse(marinaProxy, response);

		Long paymentResponseId = createAndInsertPaymentResponseFromSquarePaymentResponse(marinaProxy, idPaymentRequest, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleSquarePaymentResponse(MarinaProxy marinaProxy, SquarePaymentResponse response) throws IrmException {
		// Only COMPLETED payments pass; a null response or payment, or any other status, throws.
		if (!(Objects.isNull(response) || Objects.isNull(response.getPayment()))) {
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
		// The amount is divided by 100 with two decimals, so 1999 gives 19.99, and the message
		// reads "Transaction " followed by the status.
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
			BigDecimal amount = CommonUtils.divide(NumberUtils.getBigDecimalFromInteger(squarePayment.getAmountMoney().getAmount()), Const.ONE_HUNDRED);
			paymentResponse.setApprovedAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, amount));
		}
		if (StringUtils.isNotBlank(response.getRawContent())) {
			paymentResponse.setContent(response.getRawContent());
		}
	}

	@Override
	public String getOrCreateSquareCustomerIdFromOwner(MarinaProxy marinaProxy, Long idLastnika) throws IrmException {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.isNull(owner)) {
			return null;
		}
		if (StringUtils.isNotBlank(owner.getIdExternal())) {
			return owner.getIdExternal();
		}
		String newCustomerId = createSquareCustomerFromOwner(owner);
		owner.setIdExternal(newCustomerId);
		utilsEJB.updateEntity(marinaProxy, owner);
		return newCustomerId;
	}

	private String createSquareCustomerFromOwner(Kupci owner) throws IrmException {
		// Returns the new customer's id, or null when the response has no customer.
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
		// Given and family name, first email, and the owner id as reference id.
		SquareCustomer customerRequest = new SquareCustomer();
		customerRequest.setGivenName(owner.getIme());
		customerRequest.setFamilyName(owner.getPriimek());
		customerRequest.setEmailAddress(owner.getFirstEmail());
		customerRequest.setReferenceId(owner.getId_2().toString());
		return customerRequest;
	}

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

	private void sendSquareTerminalCheckoutRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData,
			Workstation workstation) throws IrmException {
		SquareCheckout squareCheckout = getSquareCheckoutDataFromPaymentData(paymentData);
		squareCheckout.setDeviceOptions(getSquareDeviceOptions(workstation.getFirstDevice()));
		SquareCheckoutRequest checkoutRequest = new SquareCheckoutRequest(squareCheckout);
		setCommonValuesToSquareRequestData(checkoutRequest);

		try {
			SquareCheckoutResponse response = Square.createTerminalCheckout(checkoutRequest);
			response.setTerminalResponse(true);
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, checkoutRequest);
			checkSquareCheckoutResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private SquareCheckout getSquareCheckoutDataFromPaymentData(PaymentData paymentData) {
		// The reference id is the Saldkont id, which later fills the response's reference code.
		SquareCheckout squareCheckout = new SquareCheckout();
		Integer amount = SquareUtils.convertAmountToSquareAmount(paymentData.getWholeAmount());
		String currency = StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency()
				: settingsEJB.getHomeCurrency(false);
		squareCheckout.setAmountMoney(new SquareAmountMoney(amount, currency));

		squareCheckout.setReferenceId(Objects.nonNull(paymentData.getIdSaldkont()) ? paymentData.getIdSaldkont().toString() : null);
		return squareCheckout;
	}

	private SquareDeviceOptions getSquareDeviceOptions(Device device) {
		// Tipping, with custom amounts and smart tipping, is enabled when the device's tip flag is
		// yes. A null device gives null options.
		if (Objects.isNull(device)) {
			return null;
		}
		SquareDeviceOptions deviceOptions = new SquareDeviceOptions(device.getDeviceId());
		if (StringUtils.getBoolFromEngStr(device.getTip())) {
			SquareTipSettings tipSettings = new SquareTipSettings();
			tipSettings.setAllowTipping(true);
			tipSettings.setCustomTipField(true);
			tipSettings.setSmartTipping(true);
			deviceOptions.setTipSettings(tipSettings);
		}
		return deviceOptions;
	}

	private Long createAndInsertPaymentRequestFromSquareRequest(MarinaProxy marinaProxy, SquareRequest squareRequest) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(squareRequest.getRawContent());
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private void checkSquareCheckoutResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquareCheckoutResponse response,
			PaymentData paymentData) throws IrmException {
		handleSquareCheckoutResponse(marinaProxy, response);

		Long paymentResponseId = createAndInsertPaymentResponseFromSquareCheckoutResponse(marinaProxy, idPaymentRequest, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleSquareCheckoutResponse(MarinaProxy marinaProxy, SquareCheckoutResponse response) throws IrmException {
		// A terminal checkout is expected to be PENDING right after creation; the final result
		// arrives by webhook or through a pending re-check.
		if (!(Objects.isNull(response) || Objects.isNull(response.getCheckout()))) {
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

	private void fillPaymentResponseFieldsFromSquareCheckoutResponse(PaymentResponse paymentResponse, SquareCheckoutResponse response) {
		// The checkout id is stored as response id, the key for webhooks and re-checks, and the
		// first payment id as transaction id, which is used to fetch payment details.
		SquareCheckout squareCheckout = response.getCheckout();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (StringUtils.isNotBlank(squareCheckout.getId())) {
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


	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromSquareTransactionStatus(SquareTransactionStatus status) {
		// COMPLETED maps to SUCCESS, pending or in progress to PENDING, and everything else to
		// FAILED.
		if (status.isCompleted()) {
			return PaymentResponse.InternalStatus.SUCCESS;
		} else if (status.isPendingOrInProgress()) {
			return PaymentResponse.InternalStatus.PENDING;
		}
		return PaymentResponse.InternalStatus.FAILED;
	}

	private void makePaymentViaVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Vista Money is used only for token payments here; without a token nothing is sent after
		// the checks.
		doChecksBeforeVistaMoneyPayment(marinaProxy, paymentData);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendVistaMoneyTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		}
	}

	private void doChecksBeforeVistaMoneyPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendVistaMoneyTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		try {
			VMResponseData responseData = sendVistaMoneyTokenPaymentRequestAndReadResponse(marinaProxy, paymentData);
			checkVistaMoneyResponseDataAndSaveResponse(marinaProxy, responseData, paymentData);
		} catch (VMException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private VMResponseData sendVistaMoneyTokenPaymentRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws VMException {
		VMRequestData requestData = createCommonVistaMoneyDirectApiRequest(marinaProxy);
		setVistaMoneyTokenPaymentRequestDataValuesFromPaymentData(requestData, paymentData);
		return VistaMoney.getVistaMoneyResponseFromRequest(requestData);
	}

	private VMRequestData createCommonVistaMoneyDirectApiRequest(MarinaProxy marinaProxy) {
		// Terminal id and password come from location or settings, and the URL from the direct API
		// setting.
		VMAuthData authData = getVistaMoneyAuthData(marinaProxy);
		VMRequestData requestData = new VMRequestData();
		requestData.setTerminalId(authData.getTerminalId());
		requestData.setPassword(authData.getTerminalPassword());
		requestData.setUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VISTA_MONEY_DIRECT_API_URL, false));
		return requestData;
	}

	private void setVistaMoneyTokenPaymentRequestDataValuesFromPaymentData(VMRequestData requestData, PaymentData paymentData) {
		// A purchase with a random track id, the whole amount, the currency (falling back to home
		// currency) and the token.
		requestData.setAction(VMRequestData.ActionType.PURCHASE.getCode());
		requestData.setTrackId(getMerchantReferenceCode());
		requestData.setAmount(paymentData.getWholeAmount());
		requestData.setCurrencyCode(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? 
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		requestData.setToken(paymentData.getCreditCardToken());
	}

	private void checkVistaMoneyResponseDataAndSaveResponse(MarinaProxy marinaProxy, VMResponseData responseData,
			PaymentData paymentData) throws IrmException {
		handleVistaMoneyResponseData(marinaProxy, responseData);
		Long paymentResponseId = createAndInsertPaymentResponseFromVistaMoneyResponse(marinaProxy, responseData);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleVistaMoneyResponseData(MarinaProxy marinaProxy, VMResponseData responseData) throws IrmException {
		if (!responseData.isTransactionSuccessful()) {
			throw new IrmException(StringUtils.isNotBlank(responseData.getTransactionStatusMessage()) ? 
					responseData.getTransactionStatusMessage() : marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	private Long createAndInsertPaymentResponseFromVistaMoneyResponse(MarinaProxy marinaProxy, VMResponseData responseData) {
		PaymentResponse paymentResponse = createPaymentResponseFromVistaMoneyResponse(responseData);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromVistaMoneyResponse(VMResponseData responseData) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromVistaMoneyResponseData(paymentResponse, responseData);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromVistaMoneyResponseData(PaymentResponse paymentResponse, VMResponseData responseData) {
		// nullIfEmpty is used for id and code, and empty strings for the other fields.
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setTransactionId(StringUtils.nullIfEmpty(responseData.getTranId()));
		paymentResponse.setStatusCode(StringUtils.nullIfEmpty(responseData.getResponseCode()));
		paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromVMResponseData(responseData).getCode());
		paymentResponse.setMessage(StringUtils.emptyIfNull(responseData.getTransactionStatusMessage()));
		paymentResponse.setReferenceCode(StringUtils.emptyIfNull(responseData.getTrackId()));
		paymentResponse.setToken(StringUtils.emptyIfNull(responseData.getToken()));
		paymentResponse.setEci(StringUtils.emptyIfNull(responseData.getEci()));
		paymentResponse.setRrn(StringUtils.emptyIfNull(responseData.getRrn()));
	}

	private PaymentResponse.InternalStatus getPaymentResponseInternalStatusFromVMResponseData(VMResponseData responseData) {
		return responseData.isTransactionSuccessful() ? PaymentResponse.InternalStatus.SUCCESS : PaymentResponse.InternalStatus.FAILED;
	}

	private void makePaymentViaApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Apcopay is used only for token payments here; without a token nothing is sent.
		doChecksBeforeApcopayPayment(marinaProxy, paymentData);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendApcopayTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		}
	}

	private void doChecksBeforeApcopayPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendApcopayTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException {
		APTransactionResponse response = sendApcopayTokenPaymentRequestAndReadResponse(marinaProxy, paymentData);
		checkApcopayTransactionResponseDataAndSaveResponse(marinaProxy, response, paymentData);
	}

	private APTransactionResponse sendApcopayTokenPaymentRequestAndReadResponse(MarinaProxy marinaProxy,
			PaymentData paymentData) throws IrmException {
		APRequestData buildTokenRequest = getCommonApcopayRequestData(marinaProxy);
		setApcopayTransactionTokenPaymentDataFromPaymentData(buildTokenRequest.getTransaction(), paymentData);
		setReturnUrlsToApcopayTransaction(buildTokenRequest.getTransaction());
		return createApcopayTokenFromRequestAndReadResponseFromFinalUrl(marinaProxy, buildTokenRequest);
	}

	private void setApcopayTransactionTokenPaymentDataFromPaymentData(APTransaction transaction, PaymentData paymentData) {
		// The currency code is looked up by the currency's label (oznaka). The order reference is
		// a random 30-character id, new for each attempt.
		String currencyCode = currencyEJB.getCurrencyCodeByOznaka(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? 
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		transaction.setActionType(APTransaction.ActionType.REPEAT_PURCHASE.getCode());
		transaction.setPspId(paymentData.getCreditCardToken());
		transaction.setValue(paymentData.getWholeAmount());
		transaction.setCurrencyCode(currencyCode);
		transaction.setOrderReference(generateDefaultRandomUUID());
	}

	private String generateDefaultRandomUUID() {
		return StringUtils.generateRandomUUID(30);
	}

	private APTransactionResponse createApcopayTokenFromRequestAndReadResponseFromFinalUrl(MarinaProxy marinaProxy,
			APRequestData buildTokenRequest) throws IrmException {
		APResponseData linkResponse = sendApcopayRequestAndReadResponse(marinaProxy, buildTokenRequest);
		String finalUrl = linkResponse.getPaymentPageUrl();
		try {
			return ApcopayUtils.getTransactionResponseFromUrl(finalUrl);
		} catch (APException e) {
			throw new IrmException(e);
		}
	}

	private void checkApcopayTransactionResponseDataAndSaveResponse(MarinaProxy marinaProxy,
			APTransactionResponse response, PaymentData paymentData) throws IrmException {
		handleApcopayTransactionResponseData(marinaProxy, response);
		PaymentResponse paymentResponse = getOrCreatePaymentResponseFromApcopayTransactionResponse(marinaProxy, response);
		paymentData.setPaymentResponseId(Objects.nonNull(paymentResponse) ? paymentResponse.getId() : null);
	}

	private void handleApcopayTransactionResponseData(MarinaProxy marinaProxy, APTransactionResponse response) throws IrmException {
		// An error result throws with the ISO response or a translated default.
		if (response.isError()) {
			throw new IrmException(StringUtils.isNotBlank(response.getIsoResponse()) ? 
					response.getIsoResponse() : marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	private void makePaymentViaNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Network International is used only for token payments here.
		doChecksBeforeNetworkInternationalPayment(marinaProxy, paymentData);
		if (StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendNetworkInternationalTokenPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		}
	}

	private void doChecksBeforeNetworkInternationalPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendNetworkInternationalTokenPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Two steps: create the order, then PUT the saved card to the order's saved-card link. A
		// missing link throws.
		NIRequestData orderRequest = getNetworkInternationalOrderRequestFromPaymentData(marinaProxy, paymentData);
		NIResponseData orderResponse = sendNetworkInternationalRequestAndReadResponse(marinaProxy, orderRequest);
		String savedCardPaymentLink = orderResponse.getPaymentSavedCardLink();
		if (StringUtils.isBlank(savedCardPaymentLink)) {
			throw new IrmException(marinaProxy.getTranslation("PAYMENT_LINK_DOES_NOT_EXIST"));
		}
		NIPaymentData paymentResponse = sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIPaymentData.class,
				savedCardPaymentLink, HttpMethod.PUT.getCode(), getNISavedCardDataFromPaymentData(paymentData));
		checkNetworkInternationalResponseDataAndSaveResponse(marinaProxy, paymentResponse, paymentData);
	}

	private NISavedCardData getNISavedCardDataFromPaymentData(PaymentData paymentData) {
		// Gives null when no token row exists. The expiry is formatted as yyyy-MM, and card
		// security code recapture is requested.
		KupciCreditCard ownerCreditCard = utilsEJB.findEntity(KupciCreditCard.class, paymentData.getIdKupciCc());
		CreditCardToken creditCardToken = utilsEJB.findEntity(CreditCardToken.class, Objects.nonNull(ownerCreditCard) ? 
				ownerCreditCard.getIdCreditCardToken() : null);
		if (Objects.isNull(creditCardToken)) {
			return null;
		}
		NISavedCardData savedCardData = new NISavedCardData();
		savedCardData.setMaskedPan(ownerCreditCard.getCardNumber());
		savedCardData.setCardholderName(ownerCreditCard.getCardOwner());
		savedCardData.setCardToken(creditCardToken.getToken());
		savedCardData.setExpiry(FormatUtils.formatLocalDateTimeByPattern(creditCardToken.getExpirationDate(), "yyyy-MM"));
		savedCardData.setRecaptureCsc(true);
		return savedCardData;
	}

	private NIRequestData getNetworkInternationalOrderRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		return getNetworkInternationalOrderRequestFromPaymentData(marinaProxy, paymentData, false);
	}

	@Override
	public NIRequestData getNetworkInternationalOrderRequestFromPaymentData(MarinaProxy marinaProxy, 
			PaymentData paymentData, boolean paymentLink) {
		NIRequestData requestData = new NIRequestData();
		requestData.setApiUrl(getNIOrdersApiUrl());
		requestData.setHttpMethod(HttpMethod.POST);
		if (Objects.nonNull(paymentData.getPaymentSystemOperation()) 
				&& paymentData.getPaymentSystemOperation().isCreateCreditCardTokenTransaction()) {
			requestData.setAction(NIRequestData.Action.AUTH.getCode());
		} else {
			requestData.setAction(NIRequestData.Action.PURCHASE.getCode());
		}
		requestData.setAmount(getNIAmountDataFromPaymentData(paymentData));
		requestData.setMerchantAttributes(getNIMerchantAttributes(paymentLink));
		NICustomerData customerData = getNetworkInternationalCustomerData(paymentData.getIdLastnika());
		if (Objects.nonNull(customerData)) {
			requestData.setEmailAddress(customerData.getEmail());
			requestData.setBillingAddress(customerData.getBillingAddress());
		}
		return requestData;
	}

	private String getNIOrdersApiUrl() {
		// Builds the orders URL from the API URL, transactions/outlets, the outlet reference and
		// orders.
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_API_URL);
		String outletReference = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.NETWORK_INTERNATIONAL_OUTLET_REFERENCE);
		return new StringBuilder(String.valueOf(StringUtils.addTrailingStringWithExistanceCheck(apiUrl, "/")))
				.append("transactions/outlets/").append(outletReference).append("/orders").toString();
	}

	private NIAmountData getNIAmountDataFromPaymentData(PaymentData paymentData) {
		// The amount is converted by the provider utilities, and the currency falls back to the
		// home currency.
		NIAmountData amountData = new NIAmountData();
		amountData.setCurrencyCode(getPaymentCurrencyFromPaymentData(paymentData));
		amountData.setValue(NetworkInternationalUtils.convertAmountToNetworkInternationalAmount(paymentData.getWholeAmount()));
		return amountData;
	}

	private String getPaymentCurrencyFromPaymentData(PaymentData paymentData) {
		return StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? 
				paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false);
	}

	private NIMerchantAttributesData getNIMerchantAttributes(boolean paymentLink) {
		NIMerchantAttributesData merchantAttributes = new NIMerchantAttributesData();
		if (paymentLink) {
			merchantAttributes.setRedirectUrl(CommonUtils.getURLAddressForWebApplicationPath(
					settingsEJB.getGlobalApplicationServerAddress(false), "portal"));
			merchantAttributes.setSkipConfirmationPage(true);
		} else {
			merchantAttributes.setSkip3DS(true);
		}
		return merchantAttributes;
	}

	private NIResponseData sendNetworkInternationalRequestAndReadResponse(MarinaProxy marinaProxy,
			NIRequestData orderRequest) throws IrmException {
		return sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIResponseData.class, orderRequest.getApiUrl(),
				orderRequest.getHttpMethod().getCode(), orderRequest);
	}

	@Override
	public <T> T sendNetworkInternationalRequestAndReadResponse(MarinaProxy marinaProxy, Class<T> responseClass, 
			String apiUrl, String httpMethod, Object request) throws IrmException {
		try {
			T response = NetworkInternational.getNetworkInternationalResponseFromRequest(responseClass, 
					getNetworkInternationalAuthData(marinaProxy), apiUrl, httpMethod, request);
			if (responseClass.isAssignableFrom(NIPaymentData.class)) {
				checkNIPaymentResponseData(marinaProxy, (NIPaymentData)response);
			} else if (responseClass.isAssignableFrom(NIResponseData.class)) {
				checkNIResponseData(marinaProxy, (NIResponseData)response);
			}
			return response;
		} catch (PaymentSystemException e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	private void checkNIPaymentResponseData(MarinaProxy marinaProxy, NIPaymentData response) throws IrmException {
		// An errors list in the response replaces the generic translated message.
		if (Objects.isNull(response) || StringUtils.isBlank(response.getReference())) {
			String errorMessage = marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED");
			if (Objects.nonNull(response) && Utils.isNotNullOrEmpty(response.getErrors())) {
				errorMessage = response.getErrorMessage();
			}
			throw new IrmException(errorMessage);
		}
	}

	private void checkNIResponseData(MarinaProxy marinaProxy, NIResponseData response) throws IrmException {
		if (Objects.isNull(response) || StringUtils.isBlank(response.getReference())) {
			String errorMessage = marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED");
			if (Objects.nonNull(response) && Utils.isNotNullOrEmpty(response.getErrors())) {
				errorMessage = response.getErrorMessage();
			}
			throw new IrmException(errorMessage);
		}
	}

	private void checkNetworkInternationalResponseDataAndSaveResponse(MarinaProxy marinaProxy, NIPaymentData responseData,
			PaymentData paymentData) throws IrmException {
		handleNIPaymentResponseData(marinaProxy, responseData);
		Long paymentResponseId = createAndInsertPaymentResponseFromNetworkInternationalResponse(marinaProxy, responseData);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleNIPaymentResponseData(MarinaProxy marinaProxy, NIPaymentData response) throws IrmException {
		// A missing auth response means the payment did not reach authorisation.
		if (Objects.isNull(response.getAuthResponse())) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	@Override
	public Long createAndInsertPaymentResponseFromNetworkInternationalResponse(MarinaProxy marinaProxy, NIPaymentData responseData) {
		PaymentResponse paymentResponse = createPaymentResponseFromNetworkInternationalResponse(responseData);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromNetworkInternationalResponse(NIPaymentData responseData) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromNetworkInternationalResponseData(paymentResponse, responseData);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromNetworkInternationalResponseData(PaymentResponse paymentResponse, NIPaymentData responseData) {
		// The status follows the auth response's success flag; the order reference and the payment
		// reference are kept.
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setReferenceCode(responseData.getOrderReference());
		paymentResponse.setTransactionId(responseData.getReference());
		NIAuthResponseData authResponse = responseData.getAuthResponse();
		PaymentResponse.InternalStatus internalStatus = Utils.getPrimitiveFromBoolean(authResponse.getSuccess()) ? 
				PaymentResponse.InternalStatus.SUCCESS : PaymentResponse.InternalStatus.FAILED;
		paymentResponse.setInternalStatus(internalStatus.getCode());
		paymentResponse.setStatusCode(authResponse.getResultCode());
		paymentResponse.setMessage(authResponse.getResultMessage());
		paymentResponse.setRrn(authResponse.getRrn());
		paymentResponse.setContent(responseData.toJsonString());
	}

	@Override
	public NIResponseData getNetworkInternationalOrderDetails(MarinaProxy marinaProxy, String reference) throws IrmException {
		if(StringUtils.isBlank(reference)) {
			return null;
		}
		NIRequestData requestData = new NIRequestData();
		requestData.setApiUrl(getNIOrdersApiUrl() + "/" + reference);
		requestData.setHttpMethod(HttpMethod.GET);
		return sendNetworkInternationalRequestAndReadResponse(marinaProxy, requestData);
	}

	@Override
	public void setCommonValuesToSquareRequestData(SquareRequest squareRequest) {
		squareRequest.setIdempotencyKey(UUID.randomUUID().toString());
		squareRequest.setApiBaseUrl(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SQUARE_API_URL));
		squareRequest.setAccessToken(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SQUARE_ACCESS_TOKEN));
	}

	private void makePaymentViaNexi(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Only terminal payments go through WebECR; a token or an account throws.
		doChecksBeforeWebEcrPayment(marinaProxy, paymentData);
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			throw new CheckException("Credit card payments are not yet supported via WebECR");
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			throw new CheckException("Direct debit payments are not yet supported via WebECR");
		} else if(Objects.nonNull(workstation)) {
			checkWebEcrTransactionOrMakePaymentRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}

	private void doChecksBeforeWebEcrPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void checkWebEcrTransactionOrMakePaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData,
			Workstation workstation) throws IrmException {
		Device device = workstation.getFirstDevice();
		if(paymentData.isRecheckPaymentSystemTransactionStatus()) {
			checkWebEcrTransactionAndSaveResponse(marinaProxy, paymentData, device);
		} else {
			sendWebEcrPaymentRequestAndSaveResponse(marinaProxy, paymentData, device);
		}
	}

	private void checkWebEcrTransactionAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Device device) throws IrmException {
		// Reads the intent by the response id saved in memory from the first attempt, loads its
		// transaction, checks it as a sale, and then copies the fiscal signature and POS input
		// from memory to the newly stored response.
		try {
			WETransactionIntentData transactionIntent = WebEcr.getTransactionIntent(getWebEcrNewApiUrl(), paymentData.getPaymentResponse().getResponseId(), getWebEcrAuthData(device));
			WETransactionResponseData response = getWebEcrTransactionResponseFromIntent(transactionIntent, device);
			checkWebEcrResponseAndSaveResponse(marinaProxy, null, null, response, paymentData, true);
			transferPaymentResponseDataFromPaymentDataMemoryToActualResponse(paymentData);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private WETransactionResponseData getWebEcrTransactionResponseFromIntent(WETransactionIntentData transactionIntent, Device device) throws IrmException {
		// Wraps the intent as a transaction response and loads the transaction details when a
		// transaction id is present.
		WETransactionResponseData responseData = new WETransactionResponseData(transactionIntent);
		responseData.setRawContent(transactionIntent.getRawContent());
		if(StringUtils.isNotBlank(transactionIntent.getTransaction())) {
			WETransactionData transactionData = getWebEcrTransactionData(transactionIntent.getTransaction(), device);
			responseData.setTransaction(transactionData);
		}
		return responseData;
	}

	private WETransactionData getWebEcrTransactionData(String transactionId, Device device) throws IrmException {
		try {
			return WebEcr.getTransaction(getWebEcrNewApiUrl(), transactionId, getWebEcrAuthData(device));
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void transferPaymentResponseDataFromPaymentDataMemoryToActualResponse(PaymentData paymentData) {
		// The response built during the first attempt was kept only in memory; its signature and
		// POS input are merged into the newly inserted row.
		PaymentResponse originalResponse = paymentData.getPaymentResponse();
		PaymentResponse currentResponse = utilsEJB.findEntity(PaymentResponse.class, paymentData.getPaymentResponseId());
		if(!Objects.isNull(originalResponse) && !Objects.isNull(currentResponse)) {
			currentResponse.setProviderSignature(originalResponse.getProviderSignature());
			currentResponse.setPosInput(originalResponse.getPosInput());
			em.merge(currentResponse);
		}
	}

	private void sendWebEcrPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Device device) throws IrmException {
		WETransactionRequestData request = getWebEcrTransactionRequestFromPaymentData(marinaProxy, paymentData, device);
		sendWebEcrTransactionRequestAndSaveResponse(marinaProxy, request, paymentData, device);
	}

	private void sendWebEcrTransactionRequestAndSaveResponse(MarinaProxy marinaProxy, WETransactionRequestData request, PaymentData paymentData, Device device)
			throws IrmException {
		try {
			WETransactionResponseData response = WebEcr.createTransaction(getWebEcrNewApiUrl(), device.getLocationId(), getWebEcrAuthData(device), request);
			Long idPaymentRequest = createAndInsertPaymentRequestFromWebEcrTransactionRequest(marinaProxy, request);
			checkWebEcrResponseAndSaveResponse(marinaProxy, idPaymentRequest, request, response, paymentData, request.getTransactionType().isSale());
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private WETransactionRequestData getWebEcrTransactionRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, Device device) throws IrmException {
		// The amount is in WebECR units, the customer reference is a 32-character secure random
		// text, and the provider data carries the fiscal signature.
		WETransactionRequestData requestData = new WETransactionRequestData();
		requestData.setTxnType(WETransactionType.SALE.getCode());
		requestData.setAmount(WebEcrUtils.convertAmountToWebEcrAmount(paymentData.getWholeAmount()).longValue());
		requestData.setCustomerReference(SecurityUtils.generateSecureRandomString(32));
		requestData.setProviderData(createProviderDataFromPaymentData(marinaProxy, paymentData, device, false));
		return requestData;
	}

	private WEProviderData createProviderDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, Device device, boolean refund) throws IrmException {
		// Gets the fiscal POS signature for the invoice with the absolute amount and the refund
		// flag, then maps it and adds the device's terminal id.
		Saldkont invoice = getInvoiceFromPaymentData(paymentData);
		GreekPosResponse posResponse = fiscalizationEJB.callGetPosSignatureFromSloveniaFiscalization(marinaProxy, invoice, device.getTerminalId(), NumberUtils.absoluteValue(paymentData.getWholeAmount()), refund);
		WEProviderData providerData = getWebEcrProviderDataFromGreekPosResponse(posResponse);
		providerData.setTerminalId(device.getTerminalId());
		return providerData;
	}

	private Saldkont getInvoiceFromPaymentData(PaymentData paymentData) {
		// Invoice for fiscal signing: the Saldkont itself if it registers an invoice; otherwise
		// the original Saldkont if that is an invoice, or else the Saldkont that generated it.
		// With no original, the Saldkont itself.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkont());
		if(Objects.nonNull(saldkont) && saldkont.isRegisterInvoiceTransaction()) {
			return saldkont;
		} else {
			Saldkont saldkontOrg = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
			if(Objects.nonNull(saldkontOrg)) {
				if(saldkontOrg.isInvoice()) {
					return saldkontOrg;
				} else {
					return utilsEJB.findEntity(Saldkont.class, saldkontOrg.getIdSaldkontGen());
				}
			} else {
				return saldkont;
			}
		}
	}

	private WEProviderData getWebEcrProviderDataFromGreekPosResponse(GreekPosResponse posResponse) {
		// The POS input is split on ";" and fields are read at positions configurable in
		// properties (defaults: uid 0, timestamp 2, net 3, VAT 4, total 5). The provider id
		// defaults to 3, and the Base64 signature is also sent as hex.
		String[] posInput = StringUtils.emptyIfNull(posResponse.getInput()).split(";");
		WEProviderData providerData = new WEProviderData();
		providerData.setPosInput(posResponse.getInput());
		providerData.setProviderSignature(posResponse.getSignature());
		providerData.setUid(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.uid.position", "0"))]);
		providerData.setSignatureTimestamp(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.datetime.position", "2"))]);
		providerData.setNetAmount(StringUtils.getLongFromStr(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.netamount.position", "3"))]));
		providerData.setVatAmount(StringUtils.getLongFromStr(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.vatamount.position", "4"))]));
		providerData.setTotalAmount(StringUtils.getLongFromStr(posInput[Integer.parseInt(ConfigUtils.getProperty("greece.provider.input.totalamount.position", "5"))]));
		providerData.setProviderId(Integer.parseInt(ConfigUtils.getProperty("greece.provider.id", "3")));
		providerData.setSignature(StringUtils.convertBase64ToHex(posResponse.getSignature()));
		return providerData;
	}

	private Long createAndInsertPaymentRequestFromWebEcrTransactionRequest(MarinaProxy marinaProxy, RawContentSettable request) {
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setContent(request.getRawContent());
		insertPaymentRequest(marinaProxy, paymentRequest);
		return paymentRequest.getId();
	}

	private void checkWebEcrResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, WETransactionRequestData request,
			WETransactionResponseData response, PaymentData paymentData, boolean saleTransaction) throws IrmException {
		if(saleTransaction && !Objects.isNull(response) && response.isTransactionUnknown()) {
			if(!paymentData.isRecheckPaymentSystemTransactionStatus()) {
				paymentData.setRecheckPaymentSystemTransactionStatus(true);
				paymentData.setPaymentResponse(createPaymentResponseFromWebEcrRequestAndResponse(marinaProxy, idPaymentRequest, request, response));
			}
			throw new CheckException(CheckException.CheckType.TRANSACTION_STATUS_UNKNOWN, marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		} else if(!Objects.isNull(response) && response.isTransactionApproved()) {
			Long paymentResponseId = createAndInsertPaymentResponseFromWebEcrRequestAndResponse(marinaProxy, idPaymentRequest, request, response);
			paymentData.setPaymentResponseId(paymentResponseId);
		} else {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	public Long createAndInsertPaymentResponseFromWebEcrRequestAndResponse(MarinaProxy marinaProxy, Long idPaymentRequest, 
			WETransactionRequestData request, WETransactionResponseData response) {
		PaymentResponse paymentResponse = createPaymentResponseFromWebEcrRequestAndResponse(marinaProxy, idPaymentRequest, request, response);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromWebEcrRequestAndResponse(MarinaProxy marinaProxy, Long idPaymentRequest, 
			WETransactionRequestData request, WETransactionResponseData response) {
		PaymentResponse paymentResponse = new PaymentResponse();
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		if(Objects.nonNull(request)) {
			fillPaymentResponseFieldsFromWebEcrTransactionRequest(paymentResponse, request);
		}
		fillPaymentResponseFieldsFromWebEcrResponse(paymentResponse, response);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromWebEcrTransactionRequest(PaymentResponse paymentResponse, WETransactionRequestData request) {
		// Only non-blank provider signature and POS input are copied.
		if(StringUtils.isNotBlank(request.getProviderData().getProviderSignature())) {
			paymentResponse.setProviderSignature(request.getProviderData().getProviderSignature());
		}
		if(StringUtils.isNotBlank(request.getProviderData().getPosInput())) {
			paymentResponse.setPosInput(request.getProviderData().getPosInput());
		}
	}

	private void fillPaymentResponseFieldsFromWebEcrResponse(PaymentResponse paymentResponse, WETransactionResponseData response) {
		// The response id falls back to the secondary id, and the terminal flag is yes. The amount
		// is converted from WebECR units, and the status is SUCCESS only when approved.
		WETransactionData transaction = Objects.nonNull(response.getTransaction()) ? response.getTransaction() : new WETransactionData();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setTerminal(YesNoKey.YES.engVal());
		if(StringUtils.isNotBlank(response.getId())) {
			paymentResponse.setResponseId(response.getId());
		} else if(StringUtils.isNotBlank(response.getSecondaryId())) {
			paymentResponse.setResponseId(response.getSecondaryId());
		}
		if(StringUtils.isNotBlank(response.getTransactionId())) {
			paymentResponse.setTransactionId(response.getTransactionId());
		}
		if(StringUtils.isNotBlank(transaction.getId())) {
			paymentResponse.setTxnId(transaction.getId());
		}
		if(StringUtils.isNotBlank(transaction.getTid())) {
			paymentResponse.setTerminalId(transaction.getTid());
		}
		if(StringUtils.isNotBlank(transaction.getCardPAN())) {
			paymentResponse.setCardNumber(transaction.getCardPAN());
		}
		if(StringUtils.isNotBlank(transaction.getRrn())) {
			paymentResponse.setRrn(transaction.getRrn());
		}
		if(StringUtils.isNotBlank(transaction.getCustomerReference())) {
			paymentResponse.setReferenceCode(transaction.getCustomerReference());
		}
		if(Objects.nonNull(transaction.getAmount())) {
			paymentResponse.setApprovedAmount(WebEcrUtils.convertWebEcrAmountToAmount(transaction.getAmount()));
		}
		if(Objects.nonNull(response.getResult())) {
			paymentResponse.setStatusCode(response.getResult().toString());
			paymentResponse.setInternalStatus(response.isTransactionApproved() ? PaymentResponse.InternalStatus.SUCCESS.getCode() : PaymentResponse.InternalStatus.FAILED.getCode());
		}
		if(StringUtils.isNotBlank(response.getRawContent())) {
			paymentResponse.setContent(response.getRawContent());
		}
	}

	private void makePaymentViaStripe(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// The token and account paths both create an off-session, confirmed intent; with neither,
		// a terminal reader payment.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeStripePayment(marinaProxy, paymentData, workstation);
		Stripe.apiKey = getStripeAuthData().getApiKey();
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendStripePaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			sendStripePaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if(Objects.nonNull(workstation)) {
			sendStripeTerminalPaymentRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}

	private void doChecksBeforeStripePayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws CheckException {
		// Non-terminal payments need a card or account and a Stripe customer id on the owner.
		boolean nonTerminalPayment = Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice());
		if(nonTerminalPayment) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
		if(nonTerminalPayment && StringUtils.isBlank(paymentData.getKupci().getIdExternalPayment())) {
			throw new CheckException("Customer is not connected to the Stripe payment system yet.");
		}
	}

	private void sendStripePaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentIntent paymentIntent = sendStripePaymentRequestAndReadResponse(paymentData);
		checkStripePaymentIntentAndSaveResponse(marinaProxy, paymentIntent, paymentData);
	}

	private PaymentIntent sendStripePaymentRequestAndReadResponse(PaymentData paymentData) throws IrmException {
		PaymentIntentCreateParams params = createStripePaymentIntentParamsFromPaymentData(paymentData);
		try {
			return PaymentIntent.create(params);
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private PaymentIntentCreateParams createStripePaymentIntentParamsFromPaymentData(PaymentData paymentData) {
		// The amount is in cents, for example 10.50 becomes 1050. confirm and off_session make
		// Stripe charge at once without the customer present.
		PaymentIntentCreateParams.Builder paramBuilder = PaymentIntentCreateParams.builder();
		paramBuilder.setAmount(NumberUtils.getLongAmountInCents(paymentData.getWholeAmount()));
		paramBuilder.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		paramBuilder.setCustomer(paymentData.getKupci().getIdExternalPayment());
		paramBuilder.setPaymentMethod(getStripePaymentMethodFromPaymentData(paymentData));
		paramBuilder.setConfirm(true);
		paramBuilder.setOffSession(true);
		return paramBuilder.build();
	}

	private String getStripePaymentMethodFromPaymentData(PaymentData paymentData) {
		// The payment method is the card token, or otherwise the stored account number of the
		// owner's account.
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			return paymentData.getCreditCardToken();
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			RacuniKupcev ownerAccount = utilsEJB.findEntity(RacuniKupcev.class, paymentData.getIdRacuna());
			return Objects.nonNull(ownerAccount) ? ownerAccount.getStRacuna() : null;
		}
		return null;
	}

	private void checkStripePaymentIntentAndSaveResponse(MarinaProxy marinaProxy, PaymentIntent paymentIntent, PaymentData paymentData) throws IrmException {
		// Pending intents pass the check and are saved too.
		handleStripePaymentIntentResponse(marinaProxy, paymentIntent);
		PaymentResponse paymentResponse = createPaymentResponseFromStripePaymentIntent(paymentIntent);
		insertPaymentResponse(marinaProxy, paymentResponse);
		paymentData.setPaymentResponseId(paymentResponse.getId());
	}

	private void handleStripePaymentIntentResponse(MarinaProxy marinaProxy, PaymentIntent paymentIntent) throws IrmException {
		// A payment error throws with its formatted message; "succeeded", "processing" and
		// "requires_payment_method" pass.
		if(Objects.nonNull(paymentIntent.getLastPaymentError())) {
			throw new IrmException(getErrorMessageFromStripeError(paymentIntent.getLastPaymentError()));
		} else if(!StringUtils.areTrimmedStrEql(paymentIntent.getStatus(), "succeeded")
				&& !StringUtils.areTrimmedStrEql(paymentIntent.getStatus(), "processing")
				&& !StringUtils.areTrimmedStrEql(paymentIntent.getStatus(), "requires_payment_method")) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	private void sendStripeTerminalPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws IrmException {
		PaymentIntent paymentIntent = sendStripeTerminalPaymentRequestAndReadResponse(marinaProxy, paymentData, workstation);
		checkStripePaymentIntentAndSaveResponse(marinaProxy, paymentIntent, paymentData);
	}

	private PaymentIntent sendStripeTerminalPaymentRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws IrmException {
		// Ensures a Stripe customer, creating it if needed, and copies its id to the loaded owner.
		// It then creates a card_present intent and hands it to the reader by terminal id. The
		// returned intent is the one as created.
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
		paramBuilder.setCaptureMethod(PaymentIntentCreateParams.CaptureMethod.AUTOMATIC);
		return paramBuilder.build();
	}

	private void getStripeReaderAndProcessPaymentIntent(String terminalId, PaymentIntent paymentIntent) throws StripeException {
		// Asks the reader to process the given intent; the intent's final status comes later.
		Reader reader = Reader.retrieve(terminalId);
		ReaderProcessPaymentIntentParams intentParams =
				ReaderProcessPaymentIntentParams.builder()
						.setPaymentIntent(paymentIntent.getId())
						.build();
		reader.processPaymentIntent(intentParams);
	}

	private void makePaymentViaMonri(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// A token goes to the Monri API, and an account is rejected as unsupported. Otherwise a
		// workstation goes to the CloudECR terminal.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		doChecksBeforeMonriPayment(marinaProxy, paymentData, workstation);
		if(StringUtils.isNotBlank(paymentData.getCreditCardToken())) {
			sendMonriPaymentRequestAndSaveResponse(marinaProxy, paymentData);
		} else if(Objects.nonNull(paymentData.getIdRacuna())) {
			throw new CheckException("Direct debit payments are not yet supported via Monri");
		} else if(Objects.nonNull(workstation)) {
			sendCloudEcrTerminalPaymentRequestAndSaveResponse(marinaProxy, paymentData, workstation);
		}
	}

	private void doChecksBeforeMonriPayment(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws CheckException {
		// A token or account is required only without a terminal; the owner must exist.
		if(Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			checkCreditCardTokenOrAccountOnPaymentData(marinaProxy, paymentData);
		}
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendMonriPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Sends the request to the MONRI_API_URL with location or setting credentials.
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
		// A MOTO purchase with the token, the amount in cents, a random order number and the
		// invoice number as order info. The IP is the loopback address, and the cardholder fields
		// come from the owner.
		MonriPaymentRequest request = new MonriPaymentRequest();
		request.setTransactionType(MonriPaymentRequest.MonriTransactionType.PURCHASE.getCode());
		request.setAmount(NumberUtils.getLongAmountInCents(paymentData.getWholeAmount()));
		request.setCurrency(getPaymentCurrencyFromPaymentData(paymentData));
		request.setOrderNumber(generateDefaultRandomUUID());
		request.setOrderInfo(paymentData.getDocumentNumber());
		request.setPanToken(paymentData.getCreditCardToken());
		request.setMoto(true);
		request.setIp("127.0.0.1");
		fillMonriPaymentRequestDataFromOwner(request, paymentData.getIdLastnika());
		return request;
	}

	private void checkMonriTransactionResponseAndSaveResponse(MarinaProxy marinaProxy, MonriTransactionResponse transactionResponse, PaymentData paymentData) throws IrmException {
		// The whole transaction response's raw content replaces the payment response's content
		// before the insert.
		handleMonriTransactionResponse(marinaProxy, transactionResponse);
		PaymentResponse paymentResponse = createPaymentResponseFromMonriPaymentResponse(transactionResponse.getPaymentResponse());
		paymentResponse.setContent(transactionResponse.getRawContent());
		insertPaymentResponse(marinaProxy, paymentResponse);
		paymentData.setPaymentResponseId(paymentResponse.getId());
	}

	private void handleMonriTransactionResponse(MarinaProxy marinaProxy, MonriTransactionResponse transactionResponse) throws IrmException {
		// The error list is joined with ", "; a missing payment response or one that is not
		// approved also throws.
		if(Utils.isNotNullOrEmpty(transactionResponse.getErrors())) {
			throw new IrmException(transactionResponse.getErrors().stream().collect(Collectors.joining(", ")));
		}
		MonriPaymentResponse paymentResponse = transactionResponse.getPaymentResponse();
		if(Objects.isNull(paymentResponse)) {
			throw new IrmException("Transaction failed - empty payment response");
		} else if(!paymentResponse.isApproved()) {
			String errorMessage = StringUtils.isNotBlank(paymentResponse.getResponseMessage()) ? paymentResponse.getResponseMessage()
					: marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL");
			throw new IrmException(errorMessage);
		}
	}

	private void sendCloudEcrTerminalPaymentRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, Workstation workstation) throws IrmException {
		// A status check runs first, and may confirm a stuck transaction; then the sale is sent.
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
		// API key and slave id come from settings, with the device code as connect master id.
		CEAuthData authData = new CEAuthData();
		authData.setApiKey(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLOUD_ECR_API_KEY));
		authData.setSlaveDeviceId(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLOUD_ECR_SLAVE_ID));
		authData.setConnectMasterId(device.getDeviceCode());
		return authData;
	}

	private void checkCloudEcrTerminalStatus(MarinaProxy marinaProxy, Device terminal) throws IrmException {
		// An error saying the terminal waits for confirmation triggers the confirmation and
		// continues; other errors throw. A status response must report idle and ready.
		try {
			CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(getCloudEcrApiUrl(), getCloudEcrAuthData(terminal), getCloudEcrTerminalStatusCheckRequest(terminal));
			if(response instanceof CEErrorMessage) {
				CEErrorMessage errorMessage = (CEErrorMessage) response;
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
		// The terminal name comes from the device's terminal id, with a 10 timeout.
		CETerminalStatusCheckRequest request = new CETerminalStatusCheckRequest();
		request.setTerminalName(terminal.getTerminalId());
		request.setIdentifier(CETransactionIdentifier.TERMINAL_STATUS_CHECK.getCode());
		request.setTimeout(10);
		return request;
	}

	private void confirmCloudEcrTransaction(Device terminal, CETransactionConfirmRequest request) throws IrmException {
		// An error or any reply that is not a confirm response throws; success is logged with the
		// invoice number.
		try {
			CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(getCloudEcrApiUrl(), getCloudEcrAuthData(terminal), request);
			if(response instanceof CEErrorMessage) {
				throw new IrmException(((CEErrorMessage) response).getMessage());
			}
			if(!(response instanceof CETransactionConfirmResponse)) {
				throw new IrmException("Transaction confirmation error ocurred for invoice number: " + request.getInvoiceNumber());
			}
			Logger.log("CloudEcr transaction succesfully confirmed for invoice number: " + request.getInvoiceNumber());
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private CETransactionRequest getCloudEcrPaymentTransactionRequest(Device device, PaymentData paymentData) {
		// A sale of the whole amount on the named terminal.
		CETransactionRequest transactionRequest = new CETransactionRequest();
		transactionRequest.setTerminalName(device.getTerminalId());
		transactionRequest.setTransactionType(CETransactionType.SALE.getCode());
		transactionRequest.setTransactionAmount1(paymentData.getWholeAmount());
		return transactionRequest;
	}

	private void checkCloudEcrTransactionAndSaveResponse(MarinaProxy marinaProxy, Device terminal, PaymentData paymentData, CEResponse response) throws IrmException {
		// An error, a non-transaction reply or an unapproved transaction throws. An approved one
		// schedules confirmation in 30 seconds and saves the response at once.
		if(response instanceof CEErrorMessage) {
			throw new IrmException(((CEErrorMessage) response).getMessage());
		}
		if(!(response instanceof CETransactionResponse)) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
		CETransactionResponse transactionResponse = (CETransactionResponse) response;
		if(!transactionResponse.isApprovedTransaction()) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
		confirmCloudEcrTransactionResponseWithDelay(terminal, transactionResponse);
		saveCloudEcrTransactionResponse(marinaProxy, paymentData, transactionResponse);
	}

	private void confirmCloudEcrTransactionResponseWithDelay(Device terminal, CETransactionResponse transactionResponse) {
		// Confirmation runs after a 30-second delay outside the current call; its failures are
		// only logged.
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
		// The response id is returned through PaymentData.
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
		// The terminal's invoice number becomes the transaction id; a later void parses it back as
		// the invoice number.
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setTerminal(YesNoKey.YES.engVal());
		if(Objects.nonNull(transactionResponse.getInvoiceNumber())) {
			paymentResponse.setTransactionId(transactionResponse.getInvoiceNumber().toString());
		}
		if(Objects.nonNull(transactionResponse.getTransactionStatus())) {
			paymentResponse.setStatusCode(transactionResponse.getTransactionStatus().toString());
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
		if(Objects.isNull(paymentData.getIdMoneyOrg()) && StringUtils.isBlank(paymentData.getIdCards())) {
			return;
		}
		if(!paymentData.isUsePaymentSystem()) {
			return;
		}
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		boolean standaloneRefund = Objects.nonNull(nncard) && nncard.canBeUsedAsStandaloneRefund();
		Money money = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		if(Objects.nonNull(money) && !money.wasPaymentOnPaymentSystemPeformed() && !standaloneRefund) {
			return;
		}
		String paymentSystemCode = Objects.nonNull(nncard) ? nncard.getUsePaymentSystem() : settingsEJB.getDefaultPaymentSystem(false);
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(paymentSystemCode);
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
		ownerCreditCardEJB.deactivateTemporaryOwnerCreditCardOrSetItAsPersistent(marinaProxy, paymentData);
	}

	private boolean shouldVoidBeExecuted(MarinaProxy marinaProxy, PaymentData paymentData, Nncard nncard) throws IrmException {
		// Void when explicitly requested. Otherwise void when the card's issuer has a void
		// duration in hours, the original Saldkont was created less than that long ago, and the
		// refund equals the original total in absolute value. For example, 24 hours, created 10
		// hours ago, 50.00 original and -50.00 refund void; -20.00 refunds.
		if(Objects.nonNull(paymentData.getPaymentSystemReversalType()) && paymentData.getPaymentSystemReversalType().isVoid()) {
			return true;
		} else if(Objects.nonNull(nncard) && StringUtils.isNotBlank(nncard.getCardIssuer()) && Objects.nonNull(paymentData.getIdSaldkontOrg())) {
			NncardIssuer cardIssuer = utilsEJB.findEntity(NncardIssuer.class, nncard.getCardIssuer());
			if(Objects.nonNull(cardIssuer) && Objects.nonNull(cardIssuer.getVoidDuration())) {
				Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
				if(Objects.nonNull(originalTransaction) && Objects.nonNull(originalTransaction.getDatumKreiranja())) {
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
		// A saved token means an online credit; otherwise the refund goes to the terminal.
		String existingCreditCardStringToken = ownerCreditCardEJB.getCreditCardStringTokenForCreditCard(paymentData.getIdKupciCc());
		if(StringUtils.isNotBlank(existingCreditCardStringToken)) {
			refundPaymentViaFreewayWeb(marinaProxy, paymentData, existingCreditCardStringToken);
		} else {
			refundPaymentViaFreewayPOS(marinaProxy, paymentData);
		}
	}

	private void refundPaymentViaFreewayWeb(MarinaProxy marinaProxy, PaymentData paymentData, String existingCreditCardStringToken) throws IrmException {
		// Credit service with the absolute amount and the token card; the rows are written after
		// the reply check.
		Kupci owner = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		RequestMessage request = createCommonFreewayWebRequest(marinaProxy);
		request.setCcCreditService(getCCCreditService());
		request.setCard(getCardForToken(paymentData.getIdKupciCc(), existingCreditCardStringToken));
		request.setPos(getPos());
		request.setPurchaseTotals(getPurchaseTotals(NumberUtils.absoluteValue(paymentData.getWholeAmount())));
		request.setInvoiceHeader(getInvoiceHeader(paymentData.getDocumentNumber(), owner.getId_2()));
		request.setBillTo(getBillToFromOwner(owner));
		ReplyMessage reply = sendFreewayWebRequest(marinaProxy, request);
		Long paymentRequestId = createAndInsertPaymentRequestFromFreewayWebRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromFreewayWebReply(marinaProxy, paymentRequestId, reply, existingCreditCardStringToken);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private CCCreditService getCCCreditService() {
		CCCreditService ccCreditService = new CCCreditService();
		ccCreditService.setRun("true");
		return ccCreditService;
	}

	private void refundPaymentViaFreewayPOS(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Terminal refund; the rows are written after a successful reply.
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, paymentData);
		setFreewayPosRefundRequestDataValuesFromPaymentData(marinaProxy, request, paymentData);
		POSResponse response = sendFreewayPosRequest(marinaProxy, request);
		createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(marinaProxy, response, paymentData);
		Long paymentRequestId = createAndInsertPaymentReqestFromPosRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromPosResponse(marinaProxy, paymentRequestId, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void setFreewayPosRefundRequestDataValuesFromPaymentData(MarinaProxy marinaProxy, POSRequest request, PaymentData paymentData) {
		// The request id of the original sale is sent when original Money exists. The invoice
		// number is the original Saldkont's number, falling back to the document number.
		RefundData refundData = (Objects.nonNull(paymentData.getIdMoneyOrg()) ? getRefundDataFromPaymentData(paymentData) : null);
		request.setRequestType(POSRequest.RequestType.REFUND.getCode());
		if (Objects.nonNull(refundData)) {
			request.setRequestId(refundData.getRequestId());
		}
		request.setSignatureFormat(SignatureFormat.PNG.getCode());
		request.setChargeAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
		request.setInvoiceNumber(Objects.nonNull(originalTransaction) ? originalTransaction.getNRacuna() : paymentData.getDocumentNumber());
		setOrRequestTokenInPosRequestIfNeeded(marinaProxy, request, paymentData);
	}

	private PaymentResponse getOriginalPaymentResponseForRefund(PaymentData paymentData) {
		// The response behind the original Money row, or null.
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		if (Objects.nonNull(originalMoneyTransaction)) {
			return utilsEJB.findEntity(PaymentResponse.class, originalMoneyTransaction.getPaymentResponseId());
		}
		return null;
	}

	private void refundPaymentViaMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Account refunds go out as payouts; card refunds go through the POS when the original
		// payment did, and otherwise through the direct API.
		doChecksBeforeMerchantWarriorRefund(marinaProxy, paymentData);
		if (Objects.nonNull(paymentData.getIdRacuna())) {
			sendMerchantWarriorAccountRefundRequestAndSaveResponse(marinaProxy, paymentData);
		} else {
			Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
			// The original Money row is not null here, because the refund checks reject a missing
			// one for refunds without an account.
			if (originalMoneyTransaction.wasPaymentPerformedByPOS()) {
				sendMerchantWarriorPOSRefundRequestAndSaveResponse(marinaProxy, paymentData);
			} else {
				sendMerchantWarriorDirectApiRefundRequestAndSaveResponse(marinaProxy, paymentData);
			}
		}
	}

	private void doChecksBeforeMerchantWarriorRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Preauthorisations cannot be refunded. Account refunds check the account without the
		// direct-debit flags; card refunds need the original payment.
		if (paymentData.isPreauthorization()) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
		if (Objects.nonNull(paymentData.getIdRacuna())) {
			checkBankAccountData(marinaProxy, paymentData.getIdRacuna(), false);
		} else {
			checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		}
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void checkAccountOrPreauthorizationRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Account and preauthorisation refunds are rejected for systems that support neither.
		if (Objects.nonNull(paymentData.getIdRacuna()) || paymentData.isPreauthorization()) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
	}

	private void checkBankAccountData(MarinaProxy marinaProxy, Long idRacuna, boolean checkDdAuth) throws CheckException {
		// Account, bank and number must exist; for debits, the directDebit and directDebitAuth
		// flags must also be yes.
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
		if (checkDdAuth && (!StringUtils.getBoolFromEngStr(racunKupca.getDirectDebit()) || !StringUtils.getBoolFromEngStr(racunKupca.getDirectDebitAuth()))) {
			throw new CheckException(marinaProxy.getTranslation("ACCOUNT_IS_NOT_AUTHORIZED_FOR_DD"));
		}
	}

	private void checkOriginalTransactionOnRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// The original Money must exist and must have gone through a payment system.
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		if (Objects.isNull(originalMoneyTransaction) || !originalMoneyTransaction.wasPaymentOnPaymentSystemPeformed()) {
			throw new CheckException(marinaProxy.getTranslation("ORIGINAL_PAYMENT_TRANSACTION_DOES_NOT_EXIST"));
		}
	}

	private void sendMerchantWarriorAccountRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// The payout request goes to the MERCHANT_WARRIOR_API_URL; the request row is stored as
		// JSON after the call.
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MERCHANT_WARRIOR_API_URL);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWPayoutsData payoutsData = getMerchantWarriorPayoutsDataFromPaymentData(paymentData);
		try {
			MWJsonResponseData<MWPayoutResponseData> responseData = MerchantWarrior.Payouts.processPayout(apiUrl, authData, payoutsData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWPayoutsData(marinaProxy, payoutsData);
			checkMerchantWarriorPayoutResponseDataAndSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWPayoutsData getMerchantWarriorPayoutsDataFromPaymentData(PaymentData paymentData) {
		// A single payout with a random batch reference, payee details from the owner, and a
		// transaction referencing the Saldkont id.
		MWPayoutsData payoutsData = new MWPayoutsData();
		payoutsData.setReference(getMerchantReferenceCode());
		MWPayoutPayeeData payeeData = getMerchantWarriorPayeeDataFromOwner(paymentData.getKupci());
		MWPayoutTransactionData transactionData = getMerchantWarriorPayoutTransactionDataFromPaymentData(paymentData);
		MWPayoutData payoutData = new MWPayoutData(payeeData, transactionData);
		payoutsData.setPayouts(Arrays.asList(payoutData));
		return payoutsData;
	}

	private MWPayoutPayeeData getMerchantWarriorPayeeDataFromOwner(Kupci owner) {
		// The country is its description (opis), not its code; the payee name is surname first.
		Nndrzave customerCountry = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		MWPayoutPayeeAddressData address = new MWPayoutPayeeAddressData();
		address.setStreet(owner.getNaslov());
		address.setCity(owner.getMesto());
		address.setState(owner.getState());
		address.setPostcode(owner.getPosta());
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
		// The product is "Refund", with the absolute amount and the BSB and number of the account.
		MWPayoutTransactionData payoutTransactionData = new MWPayoutTransactionData();
		payoutTransactionData.setReference(paymentData.getIdSaldkont().toString());
		payoutTransactionData.setProduct("Refund");
		payoutTransactionData.setAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		RacuniKupcev racunKupca = utilsEJB.findEntity(RacuniKupcev.class, paymentData.getIdRacuna());
		if (Objects.nonNull(racunKupca)) {
			payoutTransactionData.setBsb(racunKupca.getBanka());
			payoutTransactionData.setAccNumber(racunKupca.getStRacuna());
		}
		return payoutTransactionData;
	}

	private Long createAndInsertPaymentRequestFromMWPayoutsData(MarinaProxy marinaProxy, MWPayoutsData payoutsData) {
		PaymentRequest paymentRequest = new PaymentRequest();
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

	private boolean isSuccessfulOperationOnPayoutResponse(MWJsonResponseData<MWPayoutResponseData> responseData) {
		// Success needs a successful operation and a non-blank payout id.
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

	private void fillPaymentResponseFieldsFromMerchantWarriorPayoutResponseData(PaymentResponse paymentResponse, MWJsonResponseData<MWPayoutResponseData> responseData) {
		// Reason code and message come from the first invalid payout detail when there is one.
		MWPayoutResponseData payoutResponse = responseData.getResult();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setContent(responseData.toJsonString());
		if (StringUtils.isNotBlank(payoutResponse.getPayoutId())) {
			paymentResponse.setTransactionId(payoutResponse.getPayoutId());
		}
		if (StringUtils.isNotBlank(payoutResponse.getReference())) {
			paymentResponse.setReferenceCode(payoutResponse.getReference());
		}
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

	private Integer getResponseCodeFromMWPayoutResponseData(MWJsonResponseData<MWPayoutResponseData> responseData) {
		// The first invalid detail's reason code wins over the general response code.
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
		// The first invalid detail's reason wins over the general message.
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
		// Skips the refund when a query shows the original already fully refunded or voided; a
		// failed query counts as not refunded.
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWDirectApiData refundDirectApiData = getMerchantWarriorRefundDataFromPaymentData(paymentData);
		if (isMerchantWarriorTransactionAlreadyFullyRefundedOrVoided(marinaProxy, refundDirectApiData.getTransactionData().getTransactionID())) {
			return;
		}
		try {
			MWResponseData responseData = MerchantWarrior.DirectApi.refundCard(directApiUrl, authData, refundDirectApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, refundDirectApiData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private boolean isMerchantWarriorTransactionAlreadyFullyRefundedOrVoided(MarinaProxy marinaProxy, String transactionId) {
		if (StringUtils.isBlank(transactionId)) {
			return false;
		}
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		try {
			MWResponseData queryData = MerchantWarrior.DirectApi.queryCard(directApiUrl, authData, new MWDirectApiData(new MWTransactionData(transactionId)));
			if (Objects.nonNull(queryData) && queryData.isFullyRefundedOrVoided()) {
				return true;
			}
			return false;
		} catch (MWException e) {
			e.printStackTrace();
			return false;
		}
	}

	private MWDirectApiData getMerchantWarriorRefundDataFromPaymentData(PaymentData paymentData) {
		// Sends the original transaction id and approved amount with the refund amount; the
		// currency is the owner's payment currency.
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionID(refundData.getTransactionId());
		transactionData.setTransactionAmount(refundData.getOriginalAmount());
		transactionData.setRefundAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		transactionData.setTransactionCurrency(paymentData.getKupci().getValutaPlacila());
		return new MWDirectApiData(transactionData);
	}

	private RefundData getRefundDataFromPaymentData(PaymentData paymentData) {
		// Refund keys come from the original Money row's payment response; without one, from its
		// payment link, with no txnId and not terminal; null when neither exists.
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

	private void sendMerchantWarriorPOSRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Terminal refund on the workstation's first device, using the same positive-amount POS
		// builder.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		if (Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		authData.setPosID(workstation.getTerminalIdFromFirstDevice());
		MWDirectApiData posDirectApiData = getMerchantWarriorPOSDirectApiDataFromPaymentData(paymentData);
		try {
			MWResponseData responseData = MerchantWarrior.POS.refundPOS(directApiUrl, authData, posDirectApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, posDirectApiData, true);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void refundPaymentViaSquare(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Needs the original transaction id. POS payments marked for refund on the terminal refund
		// there; all others refund online.
		doChecksBeforeSquareRefund(marinaProxy, paymentData);
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		if (Objects.isNull(refundData) || StringUtils.isBlank(refundData.getTransactionId())) {
			throw new CheckException(marinaProxy.getTranslation("ORIGINAL_PAYMENT_TRANSACTION_DOES_NOT_EXIST"));
		}
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		if (originalMoneyTransaction.wasPaymentPerformedByPOS()) {
			if (StringUtils.getBoolFromEngStr(originalMoneyTransaction.getRefundOnTerminal())) {
				sendSquareTerminalRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData.getTransactionId());
			} else {
				sendSquareRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData.getTransactionId());
			}
		} else {
			sendSquareRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData.getTransactionId());
		}
	}

	private void doChecksBeforeSquareRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Rejects account and preauthorisation refunds, needs the original payment, and loads the
		// owner.
		checkAccountOrPreauthorizationRefund(marinaProxy, paymentData);
		checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private SquarePayment getSquarePayment(String paymentId) throws IrmException {
		// Fetches one payment by id with a fresh request.
		SquareRequest squareRequest = new SquareRequest();
		setCommonValuesToSquareRequestData(squareRequest);
		try {
			SquarePaymentResponse response = Square.getPayment(squareRequest, paymentId);
			return response.getPayment();
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void sendSquareTerminalRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, String transactionId) throws IrmException {
		// Terminal refund on the workstation's device for the absolute amount; the reply is
		// flagged terminal before saving.
		Workstation workstation = getAndCheckSquareWorkstation(marinaProxy, paymentData);
		SquareRefund squareRefund = getSquareRefundFromPaymentData(paymentData, transactionId);
		squareRefund.setDeviceId(workstation.getDeviceIdFromFirstDevice());
		SquareTerminalRefundRequest refundRequest = new SquareTerminalRefundRequest(squareRefund);
		setCommonValuesToSquareRequestData(refundRequest);
		try {
			SquareRefundResponse response = Square.createTerminalRefund(refundRequest);
			response.setTerminalResponse(true);
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, refundRequest);
			checkSquareRefundResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private Workstation getAndCheckSquareWorkstation(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Requires a workstation whose first device has a device id.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		if (Objects.isNull(workstation) || Objects.isNull(workstation.getDeviceIdFromFirstDevice())) {
			throw new CheckException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		return workstation;
	}

	private SquareRefund getSquareRefundFromPaymentData(PaymentData paymentData, String transactionId) {
		// Refund of the original payment with the reason text "Refund".
		SquareRefund squareRefund = new SquareRefund();
		squareRefund.setAmountMoney(getSquareRefundAmountMoneyFromPaymentData(paymentData));
		squareRefund.setPaymentId(transactionId);
		squareRefund.setReason("Refund");
		return squareRefund;
	}

	private SquareAmountMoney getSquareRefundAmountMoneyFromPaymentData(PaymentData paymentData) {
		// The absolute amount is converted to Square units, with the currency falling back to the
		// home currency.
		Integer amount = SquareUtils.convertAmountToSquareAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		String currency = StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false);
		return new SquareAmountMoney(amount, currency);
	}

	private void checkSquareRefundResponseAndSaveResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquareRefundResponse response, PaymentData paymentData) throws IrmException {
		// The check comes before the insert, so rejected refunds have only a request row.
		handleSquareRefundResponse(marinaProxy, response);
		Long paymentResponseId = createAndInsertPaymentResponseFromSquareRefundResponse(marinaProxy, idPaymentRequest, response);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleSquareRefundResponse(MarinaProxy marinaProxy, SquareRefundResponse response) throws IrmException {
		// Refunds are expected to be PENDING right after creation; the final status arrives by
		// webhook.
		if (Objects.isNull(response) || Objects.isNull(response.getRefund()) || !response.getRefund().getTransactionStatus().isPending()) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	public Long createAndInsertPaymentResponseFromSquareRefundResponse(MarinaProxy marinaProxy, Long idPaymentRequest, SquareRefundResponse response) {
		// Inserts the response linked to its request row.
		PaymentResponse paymentResponse = createPaymentResponseFromSquareRefundResponse(response);
		paymentResponse.setIdPaymentRequest(idPaymentRequest);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromSquareRefundResponse(SquareRefundResponse response) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromSquareRefundResponse(paymentResponse, response);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromSquareRefundResponse(PaymentResponse paymentResponse, SquareRefundResponse response) {
		// For terminal refunds the refund id goes to the response id and the inner refundId to the
		// transaction id; for online refunds the id goes to the transaction id. The webhook lookup
		// relies on this split.
		SquareRefund squareRefund = response.getRefund();
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		if (StringUtils.isNotBlank(squareRefund.getId())) {
			if (Utils.getPrimitiveFromBoolean(response.getTerminalResponse())) {
				paymentResponse.setResponseId(squareRefund.getId());
			} else {
				paymentResponse.setTransactionId(squareRefund.getId());
			}
		}
		if (StringUtils.isNotBlank(squareRefund.getRefundId()) && Utils.getPrimitiveFromBoolean(response.getTerminalResponse())) {
			paymentResponse.setTransactionId(squareRefund.getRefundId());
		}
		if (StringUtils.isNotBlank(squareRefund.getStatus())) {
			paymentResponse.setStatusCode(squareRefund.getStatus());
			paymentResponse.setInternalStatus(getPaymentResponseInternalStatusFromSquareTransactionStatus(squareRefund.getTransactionStatus()).getCode());
			paymentResponse.setMessage(new StringBuilder("Transaction ").append(squareRefund.getStatus()).toString());
		}
		if (Objects.nonNull(squareRefund.getAmountMoney())) {
			BigDecimal amount = CommonUtils.divide(NumberUtils.getBigDecimalFromInteger(squareRefund.getAmountMoney().getAmount()), Const.ONE_HUNDRED);
			paymentResponse.setApprovedAmount(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, amount));
		}
		if (StringUtils.isNotBlank(response.getRawContent())) {
			paymentResponse.setContent(response.getRawContent());
		}
		if (Utils.getPrimitiveFromBoolean(response.getTerminalResponse())) {
			paymentResponse.setTerminal(YesNoKey.YES.engVal());
		}
	}

	private void sendSquareRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, String transactionId) throws IrmException {
		// Online refund; the request row is written after the call.
		SquareRefundRequest refundRequest = getSquareRefundRequestFromPaymentData(paymentData, transactionId);
		setCommonValuesToSquareRequestData(refundRequest);
		try {
			SquareRefundResponse response = Square.createRefund(refundRequest);
			Long idPaymentRequest = createAndInsertPaymentRequestFromSquareRequest(marinaProxy, refundRequest);
			checkSquareRefundResponseAndSaveResponse(marinaProxy, idPaymentRequest, response, paymentData);
		} catch (SquareException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private SquareRefundRequest getSquareRefundRequestFromPaymentData(PaymentData paymentData, String transactionId) {
		// Payment id, absolute amount and the reason "Refund".
		SquareRefundRequest squareRefundRequest = new SquareRefundRequest();
		squareRefundRequest.setAmountMoney(getSquareRefundAmountMoneyFromPaymentData(paymentData));
		squareRefundRequest.setPaymentId(transactionId);
		squareRefundRequest.setReason("Refund");
		return squareRefundRequest;
	}

	private void refundPaymentViaVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		doChecksBeforeVistaMoneyRefund(marinaProxy, paymentData);
		sendVistaMoneyRefundRequestAndSaveResponse(marinaProxy, paymentData);
	}

	private void doChecksBeforeVistaMoneyRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Needs the original payment and the owner.
		checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendVistaMoneyRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Sends the refund and stores the checked reply.
		try {
			VMResponseData responseData = sendVistaMoneyRefundRequestAndReadResponse(marinaProxy, paymentData);
			checkVistaMoneyResponseDataAndSaveResponse(marinaProxy, responseData, paymentData);
		} catch (VMException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private VMResponseData sendVistaMoneyRefundRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws VMException {
		VMRequestData requestData = createCommonVistaMoneyDirectApiRequest(marinaProxy);
		setVistaMoneyRefundRequestDataValuesFromPaymentData(requestData, paymentData);
		return VistaMoney.getVistaMoneyResponseFromRequest(requestData);
	}

	private void setVistaMoneyRefundRequestDataValuesFromPaymentData(VMRequestData requestData, PaymentData paymentData) {
		// The refund uses the original reference code as track id and the original transaction id;
		// the currency is the owner's payment currency.
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		requestData.setAction(VMRequestData.ActionType.REFUND.getCode());
		requestData.setTrackId(refundData.getReferenceCode());
		requestData.setAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		requestData.setCurrencyCode(paymentData.getKupci().getValutaPlacila());
		requestData.setTransId(refundData.getTransactionId());
	}

	private void refundPaymentViaApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Needs the original payment, then sends a REFUND built as a token request.
		doChecksBeforeApcopayRefund(marinaProxy, paymentData);
		sendApcopayRefundRequestAndSaveResponse(marinaProxy, paymentData);
	}

	private void doChecksBeforeApcopayRefund(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		checkOriginalTransactionOnRefund(marinaProxy, paymentData);
		checkAndSetOwnerOnPaymentData(marinaProxy, paymentData);
	}

	private void sendApcopayRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		APTransactionResponse response = sendApcopayRefundRequestAndReadResponse(marinaProxy, paymentData);
		checkApcopayTransactionResponseDataAndSaveResponse(marinaProxy, response, paymentData);
	}

	private APTransactionResponse sendApcopayRefundRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		APRequestData buildTokenRequest = getCommonApcopayRequestData(marinaProxy);
		setApcopayTransactionRefundDataFromPaymentData(buildTokenRequest.getTransaction(), paymentData);
		setReturnUrlsToApcopayTransaction(buildTokenRequest.getTransaction());
		return createApcopayTokenFromRequestAndReadResponseFromFinalUrl(marinaProxy, buildTokenRequest);
	}

	private void setApcopayTransactionRefundDataFromPaymentData(APTransaction transaction, PaymentData paymentData) {
		// Refund against the original PSP id, for the absolute amount with a new random order
		// reference.
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		transaction.setActionType(APTransaction.ActionType.REFUND.getCode());
		transaction.setPspId(refundData.getTransactionId());
		transaction.setValue(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		transaction.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(paymentData.getKupci().getValutaPlacila()));
		transaction.setOrderReference(generateDefaultRandomUUID());
	}

	private void refundPaymentViaNexi(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Refund on the first device of the workstation.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		if (Objects.isNull(workstation)) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		Device device = workstation.getFirstDevice();
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		sendWebEcrRefundRequestAndSaveResponse(marinaProxy, paymentData, refundData, device);
	}

	private void sendWebEcrRefundRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, RefundData refundData, Device device) throws IrmException {
		WETransactionRequestData request = getWebEcrTransactionRefundRequestFromPaymentData(marinaProxy, paymentData, refundData, device);
		sendWebEcrTransactionRequestAndSaveResponse(marinaProxy, request, paymentData, device);
	}

	private WETransactionRequestData getWebEcrTransactionRefundRequestFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, RefundData refundData, Device device) throws IrmException {
		// The initial transaction is the original WebECR txn id, and the refund flag goes into the
		// fiscal signature.
		WETransactionRequestData requestData = new WETransactionRequestData();
		requestData.setTxnType(WETransactionType.REFUND.getCode());
		requestData.setInitialTransaction(refundData.getTxnId());
		requestData.setAmount(WebEcrUtils.convertAmountToWebEcrAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount())).longValue());
		requestData.setCustomerReference(SecurityUtils.generateSecureRandomString(32));
		requestData.setProviderData(createProviderDataFromPaymentData(marinaProxy, paymentData, device, true));
		return requestData;
	}

	private void refundPaymentViaStripe(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Sets the Stripe key and refunds the original intent.
		Stripe.apiKey = getStripeAuthData().getApiKey();
		Refund refund = sendStripeRefundRequestAndReadResponse(paymentData);
		checkStripeRefundAndSaveResponse(marinaProxy, refund, paymentData);
	}

	private Refund sendStripeRefundRequestAndReadResponse(PaymentData paymentData) throws IrmException {
		RefundCreateParams params = getStripeRefundParamsFromPaymentData(paymentData);
		try {
			return Refund.create(params);
		} catch (StripeException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private RefundCreateParams getStripeRefundParamsFromPaymentData(PaymentData paymentData) {
		// Refunds against the original intent id, with the absolute amount in cents.
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		RefundCreateParams.Builder paramBuilder = RefundCreateParams.builder();
		paramBuilder.setPaymentIntent(refundData.getTransactionId());
		paramBuilder.setAmount(NumberUtils.getLongAmountInCents(NumberUtils.absoluteValue(paymentData.getWholeAmount())));
		return paramBuilder.build();
	}

	private void checkStripeRefundAndSaveResponse(MarinaProxy marinaProxy, Refund refund, PaymentData paymentData) throws IrmException {
		// The check comes before the insert.
		handleStripeRefundResponse(marinaProxy, refund);
		Long paymentResponseId = createAndInsertPaymentResponseFromStripeRefund(marinaProxy, refund);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void handleStripeRefundResponse(MarinaProxy marinaProxy, Refund refund) throws IrmException {
		// Only "succeeded" is accepted; pending refunds also throw.
		if (!StringUtils.areTrimmedStrEql(refund.getStatus(), "succeeded")) {
			throw new IrmException(marinaProxy.getTranslation("TRANSACTION_WAS_NOT_SUCCESSFUL"));
		}
	}

	private Long createAndInsertPaymentResponseFromStripeRefund(MarinaProxy marinaProxy, Refund refund) {
		PaymentResponse paymentResponse = createPaymentResponseFromStripeRefund(refund);
		insertPaymentResponse(marinaProxy, paymentResponse);
		return paymentResponse.getId();
	}

	private PaymentResponse createPaymentResponseFromStripeRefund(Refund refund) {
		PaymentResponse paymentResponse = new PaymentResponse();
		fillPaymentResponseFieldsFromStripeRefund(paymentResponse, refund);
		return paymentResponse;
	}

	private void fillPaymentResponseFieldsFromStripeRefund(PaymentResponse paymentResponse, Refund refund) {
		// Always SUCCESS, since only succeeded refunds reach here; the reference code holds the
		// intent id.
		paymentResponse.setResponseDate(utilsEJB.getCurrentDBLocalDateTime());
		paymentResponse.setTransactionId(StringUtils.nullIfEmpty(refund.getId()));
		paymentResponse.setReferenceCode(StringUtils.emptyIfNull(refund.getPaymentIntent()));
		paymentResponse.setApprovedAmount(NumberUtils.getAmountFromCents(refund.getAmount()));
		paymentResponse.setInternalStatus(PaymentResponse.InternalStatus.SUCCESS.getCode());
		paymentResponse.setStatusCode(paymentResponse.getInternalStatus().toString());
		paymentResponse.setMessage(getTransactionApprovedMessage());
		paymentResponse.setContent(refund.toString());
	}

	private void refundPaymentViaMonri(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Requires a workstation terminal and the original transaction id.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		if (Objects.isNull(workstation) || StringUtils.isBlank(workstation.getTerminalIdFromFirstDevice())) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		if (Objects.isNull(refundData) || StringUtils.isBlank(refundData.getTransactionId())) {
			throw new CheckException(marinaProxy.getTranslation("ORIGINAL_PAYMENT_TRANSACTION_DOES_NOT_EXIST"));
		}
		// Only a terminal payment refunded in its full original amount can be voided
		if (refundData.isTerminal() && !NumberUtils.isNotEqualTo(NumberUtils.absoluteValue(paymentData.getWholeAmount()), refundData.getOriginalAmount())) {
			sendCloudEcrTerminalVoidRequestAndSaveResponse(marinaProxy, paymentData, refundData, workstation);
		} else {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
	}

	private void sendCloudEcrTerminalVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, 
			RefundData refundData, Workstation workstation) throws IrmException {
		Device terminal = workstation.getFirstDevice();
		checkCloudEcrTerminalStatus(marinaProxy, terminal);
		try {
			CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(getCloudEcrApiUrl(), getCloudEcrAuthData(terminal),
					getCloudEcrVoidTransactionRequest(terminal, refundData));
			checkCloudEcrTransactionAndSaveResponse(marinaProxy, terminal, paymentData, response);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private CETransactionRequest getCloudEcrVoidTransactionRequest(Device terminal, RefundData refundData) {			
		// The original amount goes in amount1 and zero in amount2; the invoice number is parsed
		// from the stored transaction id.
		CETransactionRequest transactionRequest = new CETransactionRequest();
		transactionRequest.setTerminalName(terminal.getTerminalId());
		transactionRequest.setTransactionType(CETransactionType.VOID.getCode());
		transactionRequest.setInvoiceNumber(StringUtils.getLongFromStr(refundData.getTransactionId()));
		transactionRequest.setTransactionAmount1(refundData.getOriginalAmount());
		transactionRequest.setTransactionAmount2(BigDecimal.ZERO);
		return transactionRequest;
	}

	@Override
	public void capturePayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if (Objects.isNull(nncard) || !nncard.shouldUsePaymentSystem() || !paymentData.isUsePaymentSystem()) {
			return;
		}
		fillMissingPaymentDataBeforePaymentCapture(paymentData);
		if (StringUtils.isBlank(paymentData.getTransactionId())) {
			return;
		}
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(nncard.getUsePaymentSystem());
		if (paymentSystem.isFreeway()) {
			captureTransactionViaFreepay(marinaProxy, paymentData);
		} else if (paymentSystem.isMerchantWarrior()) {
			capturePaymentViaMerchantWarrior(marinaProxy, paymentData);
		}
		ownerCreditCardEJB.deactivateTemporaryOwnerCreditCardOrSetItAsPersistent(marinaProxy, paymentData);
	}

	private void fillMissingPaymentDataBeforePaymentCapture(PaymentData paymentData) {
		// Fills the transaction id and original amount from the original response only when one of
		// them is missing.
		if (StringUtils.isNotBlank(paymentData.getTransactionId()) && Objects.nonNull(paymentData.getOriginalAmount())) {
			return;
		}
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		PaymentResponse paymentResponse = utilsEJB.findEntity(PaymentResponse.class, 
				Objects.nonNull(originalMoneyTransaction) ? originalMoneyTransaction.getPaymentResponseId() : null);
		if (Objects.nonNull(paymentResponse)) {
			paymentData.setTransactionId(paymentResponse.getTransactionId());
			paymentData.setOriginalAmount(paymentResponse.getApprovedAmount());
		}
	}

	private void captureTransactionViaFreepay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// A non-blank capture response message means failure and throws.
		CaptureResponse captureResponse = getFreewayHPPCheckoutServiceSoap().captureTransaction(paymentData.getTransactionId());
		String responseMessage = captureResponse.getResponseMessage().getValue();
		if (StringUtils.isNotBlank(responseMessage)) {
			throw new IrmException(responseMessage);
		}
	}

	private ICheckoutServiceSoap getFreewayHPPCheckoutServiceSoap() {
		// A new hosted-checkout SOAP client per call.
		CheckoutService checkoutService = new CheckoutService(settingsEJB.getFreewayHppWsdlUrl(false));
		return checkoutService.getSoapEndPoint();
	}

	private void capturePaymentViaMerchantWarrior(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {		
		// Captures with the original and the captured amounts.
		String directApiUrl = settingsEJB.getMerchantWarriorDirectApiUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(marinaProxy);
		MWDirectApiData directApiData = getMerchantWarriorDirectApiDataForCaptureFromPaymentData(paymentData);			
		try {
			MWResponseData responseData = MerchantWarrior.DirectApi.processCapture(directApiUrl, authData, directApiData);
			Long idPaymentRequest = createAndInsertPaymentRequestFromMWRequestData(marinaProxy, directApiData);
			checkMerchantWarriorResponseDataSaveResponse(marinaProxy, idPaymentRequest, responseData, paymentData);
		} catch (MWException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private MWDirectApiData getMerchantWarriorDirectApiDataForCaptureFromPaymentData(PaymentData paymentData) {
		// Sends the original authorised amount and the amount to capture.
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setTransactionID(paymentData.getTransactionId());
		transactionData.setTransactionAmount(paymentData.getOriginalAmount());
		transactionData.setCaptureAmount(paymentData.getWholeAmount());
		transactionData.setTransactionCurrency(
				StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency() : settingsEJB.getHomeCurrency(false));
		return new MWDirectApiData(transactionData);
	}

	@Override
	public void voidPayment(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (paymentSystem == NnpaymentSystem.PaymentSystem.FREEWAY) {
			voidPaymentViaFreeway(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.VISTA_MONEY) {
			voidPaymentViaVistaMoney(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.APCOPAY) {
			voidPaymentViaApcopay(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.NETWORK_INTERNATIONAL) {
			voidOrRefundPaymentViaNetworkInternational(marinaProxy, paymentData);
		} else if (paymentSystem == NnpaymentSystem.PaymentSystem.NEXI) {
			voidPaymentViaNexi(marinaProxy, paymentData);
		}
	}

	private void voidPaymentViaFreeway(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Marks the link's transaction as voided before sending; it goes to the POS when the
		// original Money was a POS payment.
		String requestId = getRequestIdForPaymentVoidViaFreeway(paymentData);
		if (StringUtils.isBlank(requestId)) {
			return;
		}
		paymentLinkEJB.setTransactionOnPaymentLinkAsVoidedByRequestId(marinaProxy, requestId);
		Money originalMoneyTransaction = utilsEJB.findEntity(Money.class, paymentData.getIdMoneyOrg());
		if (Objects.nonNull(originalMoneyTransaction) && originalMoneyTransaction.wasPaymentPerformedByPOS()) {
			voidPaymentViaFreewayPOS(marinaProxy, paymentData, requestId);
		} else {
			voidPaymentViaFreewayWeb(marinaProxy, paymentData, requestId);
		}
	}

	private String getRequestIdForPaymentVoidViaFreeway(PaymentData paymentData) {
		// An explicit request id wins; otherwise the one stored on the original payment.
		if (StringUtils.isNotBlank(paymentData.getRequestId())) {
			return paymentData.getRequestId();
		}
		if (Objects.nonNull(paymentData.getIdMoneyOrg())) {
			RefundData refundData = getRefundDataFromPaymentData(paymentData);
			return Objects.nonNull(refundData) ? refundData.getRequestId() : null;
		}
		return null;
	}

	private void voidPaymentViaFreewayWeb(MarinaProxy marinaProxy, PaymentData paymentData, String requestId) throws IrmException {
		// Void service referencing the original request id; the invoice number is the original
		// Saldkont's.
		Kupci owner = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());	
		RequestMessage request = createCommonFreewayWebRequest(marinaProxy);
		request.setVoidService(getVoidService());
		request.setOrderRequestID(requestId);
		Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
		String documentNumber = Objects.nonNull(originalTransaction) ? originalTransaction.getNRacuna() : paymentData.getDocumentNumber();
		request.setInvoiceHeader(getInvoiceHeader(documentNumber, owner.getId_2()));						
		ReplyMessage reply = sendFreewayWebRequest(marinaProxy, request);
		Long paymentRequestId = createAndInsertPaymentRequestFromFreewayWebRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromFreewayWebReply(marinaProxy, paymentRequestId, reply, null);
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private VoidService getVoidService() {
		// Enables the void service.
		VoidService voidService = new VoidService();
		voidService.setRun("true");
		return voidService;
	}

	private void voidPaymentViaFreewayPOS(MarinaProxy marinaProxy, PaymentData paymentData, String requestId) throws IrmException {
		// Terminal VOID with the original request id and invoice number.
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, paymentData);			
		request.setRequestType(POSRequest.RequestType.VOID.getCode());
		request.setRequestId(requestId);
		Saldkont originalTransaction = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontOrg());
		request.setInvoiceNumber(Objects.nonNull(originalTransaction) ? originalTransaction.getNRacuna() : paymentData.getDocumentNumber());
		POSResponse posResponse = sendFreewayPosRequest(marinaProxy, request);
		Long paymentRequestId = createAndInsertPaymentReqestFromPosRequest(marinaProxy, request);
		Long paymentResponseId = createAndInsertPaymentResponseFromPosResponse(marinaProxy, paymentRequestId, posResponse);		
		paymentData.setPaymentResponseId(paymentResponseId);
	}

	private void voidPaymentViaVistaMoney(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Needs both uuid and transaction id; marks the link voided, then sends.
		if (StringUtils.isBlank(paymentData.getUuid()) || StringUtils.isBlank(paymentData.getTransactionId())) {
			return;
		}
		paymentLinkEJB.setTransactionOnPaymentLinkAsVoidedByTransactionId(marinaProxy, paymentData.getTransactionId());
		sendVistaMoneyVoidRequestAndSaveResponse(marinaProxy, paymentData);
	}

	private void sendVistaMoneyVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		try {
			VMResponseData responseData = sendVistaMoneyVoidRequestAndReadResponse(marinaProxy, paymentData);
			checkVistaMoneyResponseDataAndSaveResponse(marinaProxy, responseData, paymentData);
		} catch (VMException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private VMResponseData sendVistaMoneyVoidRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws VMException {
		VMRequestData requestData = createCommonVistaMoneyDirectApiRequest(marinaProxy);			
		setVistaMoneyVoidRequestDataValuesFromPaymentData(requestData, paymentData);
		return VistaMoney.getVistaMoneyResponseFromRequest(requestData);
	}

	private void setVistaMoneyVoidRequestDataValuesFromPaymentData(VMRequestData requestData, PaymentData paymentData) {
		// The currency comes from payment data with no home-currency fallback.
		requestData.setAction(VMRequestData.ActionType.VOID.getCode());
		requestData.setTrackId(paymentData.getUuid());
		requestData.setAmount(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		requestData.setCurrencyCode(paymentData.getPaymentCurrency());
		requestData.setTransId(paymentData.getTransactionId());
	}

	private void voidPaymentViaApcopay(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Needs uuid and transaction id; marks the link voided, then sends.
		if (StringUtils.isBlank(paymentData.getUuid()) || StringUtils.isBlank(paymentData.getTransactionId())) {
			return;
		}
		paymentLinkEJB.setTransactionOnPaymentLinkAsVoidedByTransactionId(marinaProxy, paymentData.getTransactionId());
		sendApcopayVoidRequestAndSaveResponse(marinaProxy, paymentData);
	}

	private void sendApcopayVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {				
		APTransactionResponse response = sendApcopayVoidRequestAndReadResponse(marinaProxy, paymentData);
		checkApcopayTransactionResponseDataAndSaveResponse(marinaProxy, response, paymentData);
	}

	private APTransactionResponse sendApcopayVoidRequestAndReadResponse(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		APRequestData buildTokenRequest = getCommonApcopayRequestData(marinaProxy);
		setApcopayTransactionVoidDataFromPaymentData(buildTokenRequest.getTransaction(), paymentData);
		setReturnUrlsToApcopayTransaction(buildTokenRequest.getTransaction());
		return createApcopayTokenFromRequestAndReadResponseFromFinalUrl(marinaProxy, buildTokenRequest);
	}

	private void setApcopayTransactionVoidDataFromPaymentData(APTransaction transaction, PaymentData paymentData) {
		// VOID_PURCHASE against the original PSP id with a new random order reference.
		transaction.setActionType(APTransaction.ActionType.VOID_PURCHASE.getCode());
		transaction.setPspId(paymentData.getTransactionId());
		transaction.setValue(NumberUtils.absoluteValue(paymentData.getWholeAmount()));
		transaction.setCurrencyCode(currencyEJB.getCurrencyCodeByOznaka(paymentData.getPaymentCurrency()));
		transaction.setOrderReference(generateDefaultRandomUUID());
	}

	private void voidOrRefundPaymentViaNetworkInternational(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Reads the order by the original reference code; cancel uses PUT and refund POST, both
		// with no body.
		RefundData refundData = getRefundDataFromPaymentData(paymentData);		
		NIResponseData response = getNetworkInternationalOrderDetails(marinaProxy, refundData.getReferenceCode());
		// A cancel link means the payment can still be voided, otherwise it is refunded
		boolean voidOperation = StringUtils.isNotBlank(response.getPaymentCancelLink());
		String paymentCancelLink = voidOperation ? response.getPaymentCancelLink() : response.getPaymentRefundLink();
		if (StringUtils.isBlank(paymentCancelLink)) {
			throw new IrmException(marinaProxy.getTranslation("MISSING_DATA"));
		}
		HttpMethod httpMethod = voidOperation ? HttpMethod.PUT : HttpMethod.POST;		
		NIPaymentData paymentResponse = sendNetworkInternationalRequestAndReadResponse(marinaProxy, NIPaymentData.class, paymentCancelLink, httpMethod.getCode(), null);
		checkNetworkInternationalResponseDataAndSaveResponse(marinaProxy, paymentResponse, paymentData);
	}

	private void voidPaymentViaNexi(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Void on the workstation's first device.
		Workstation workstation = getWorkstationWithDevices(marinaProxy, paymentData);
		if (Objects.isNull(workstation)) {
			throw new IrmException(marinaProxy.getTranslation("WORKSTATION_NOT_FOUND"));
		}
		Device device = workstation.getFirstDevice();
		RefundData refundData = getRefundDataFromPaymentData(paymentData);
		sendWebEcrTransactionVoidRequestAndSaveResponse(marinaProxy, paymentData, refundData, device);
	}

	private void sendWebEcrTransactionVoidRequestAndSaveResponse(MarinaProxy marinaProxy, PaymentData paymentData, RefundData refundData, Device device) throws IrmException {
		// Voids by the original transaction id. It is not treated as a sale, so an unknown status
		// just throws. Afterwards it copies the original transaction id, signature and POS input
		// onto the new response.
		WETransactionVoidRequestData request = new WETransactionVoidRequestData(refundData.getTransactionId());
		try {
			WETransactionResponseData response = WebEcr.voidTransaction(getWebEcrNewApiUrl(), device.getLocationId(), getWebEcrAuthData(device), request);
			Long idPaymentRequest = createAndInsertPaymentRequestFromWebEcrTransactionRequest(marinaProxy, request);
			checkWebEcrResponseAndSaveResponse(marinaProxy, idPaymentRequest, null, response, paymentData, false);
			transferPaymentResponseDataForWebEcrVoidTransaction(paymentData);
		} catch (PaymentSystemException e) {
			throw new IrmException(e.getMessage());
		}
	}

	private void transferPaymentResponseDataForWebEcrVoidTransaction(PaymentData paymentData) {
		// Copies the original transaction id, signature and POS input onto the void's response and
		// merges it.
		PaymentResponse originalResponse = getOriginalPaymentResponseForRefund(paymentData);
		PaymentResponse currentResponse = utilsEJB.findEntity(PaymentResponse.class, paymentData.getPaymentResponseId());
		if (Objects.nonNull(originalResponse) && Objects.nonNull(currentResponse)) {
			currentResponse.setTransactionId(originalResponse.getTransactionId());
			currentResponse.setProviderSignature(originalResponse.getProviderSignature());
			currentResponse.setPosInput(originalResponse.getPosInput());
			em.merge(currentResponse);
		}
	}

	@Override
	public void simulateTerminalPayment(MarinaProxy marinaProxy, Device device, String cardNumber) throws IrmException {
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (paymentSystem == NnpaymentSystem.PaymentSystem.STRIPE) {
			simulateTerminalPaymentViaStripe(marinaProxy, device, cardNumber);
		}
	}

	private void simulateTerminalPaymentViaStripe(MarinaProxy marinaProxy, Device device, String cardNumber) throws IrmException {

		String secretKey = getStripeAuthData().getApiKey();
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

	private MWResponseData sendMerchantWarriorCardInfoRequestAndReadResponse(Long nnlocationId, String cardID) {
		// Card info lookup by card id; failures are logged and give null.
		String tokenPaymentsUrl =  settingsEJB.getMerchantWarriorTokenPaymentsUrl(false);
		MWAuthData authData = getMerchantWarriorAuthData(nnlocationId);
		MWCardholderData cardData = new MWCardholderData();
		cardData.setCardID(cardID);
		MWTokenPaymentsData tokenPaymentsData = new MWTokenPaymentsData();
		tokenPaymentsData.setCardholderData(cardData);
		try {
			return MerchantWarrior.TokenPayments.cardInfo(tokenPaymentsUrl, authData, tokenPaymentsData);
		} catch (MWException e) {
			Logger.log(e);
			return null;
		}
	}

	private LocalDateTime getTokenExpirationDateFromMWResponseData(MWResponseData responseData) {
		// The card expiry date at the start of the day, or null.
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
		// A zero-amount AUTH on the terminal asking for a token, with the invoice number from the
		// AUTH_ZVAV counter for today; the token is saved as a new owner card.
		POSRequest request = createCommonFreewayPosRequest(marinaProxy, null);
		request.setRequestType(POSRequest.RequestType.AUTH.getCode());
		request.setTokenType(POSRequest.TokenType.SIX.getCode());
		request.setChargeAmount(BigDecimal.ZERO);
		request.setInvoiceNumber(sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.AUTH_ZVAV.getCode(),
				utilsEJB.getCurrentDBDate(), true).getCounterFormattedValue());
		POSResponse response = sendFreewayPosRequest(marinaProxy, request);
		PaymentData creditCardParamData = createPaymentDataForOwnerCreditCardTokenCreation(idKupca, idPlovila);
		createOrUpdateCreditCardWithTokenFromPOSResponseIfNeeded(marinaProxy, response, creditCardParamData);
	}

	private PaymentData createPaymentDataForOwnerCreditCardTokenCreation(Long idKupca, Long idPlovila) {
		// PaymentData flagged to save the card, with no existing owner card.
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(idKupca);
		paymentData.setIdPlovila(idPlovila);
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
		LocalDate todayMinusMinAuthDate = dateNow.minusDays(minAuthDuration);
		List<Saldkont> preauthorizations = saldkontEJB.getOpenSaldkontListByVrstaRacunaWithOriginalDateBeforeDate(
				NknjizbaType.PREAUTHORIZATION.getCode(), todayMinusMinAuthDate);
		for (Saldkont preauthorization : preauthorizations) {
			// The location is set per row, so each reversal uses its own credentials.
			marinaProxy.setLocationId(preauthorization.getNnlocationId());
			reversePreauthorizationIfNeeded(marinaProxy, dateNow, preauthorization);
		}
	}

	private void reversePreauthorizationIfNeeded(MarinaProxy marinaProxy, LocalDate dateNow, Saldkont preauthorization) {
		// Skips rows without an original date or without an issuer auth duration.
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
		// Only direct debit and account refund transactions are handled.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		marinaProxy.setLocationId(saldkont.getNnlocationId());
		if (saldkont.isDirectDebitOrAccountRefundTransaction()) {
			return performActionsOnAccountPendingTransaction(marinaProxy, saldkont);
		}
		return null;
	}

	private List<Saldkont> performActionsOnAccountPendingTransaction(MarinaProxy marinaProxy, Saldkont accountTransaction) throws IrmException {
		// Success creates an account transfer and closes the original; failure cancels it and
		// returns the cancel Saldkont. A non-pending status is stored; pending changes nothing and
		// gives an empty list.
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
			saldkontEJB.createAccountTransferFromDirectDebitAndCloseOriginalTransaction(marinaProxy, accountTransaction);
		} else if (status.isFailed()) {
			Saldkont cancel = utilsEJB.findEntity(Saldkont.class,
					saldkontEJB.cancelSaldkont(marinaProxy, accountTransaction.getIdSaldkont(), false, null, utilsEJB.getCurrentDBDate(), null, true, false));
			saldkontList.add(cancel);
		}
		if (!status.isPending()) {
			accountTransaction.setStatus(status.getCode());
			saldkontEJB.updateSaldkont(marinaProxy, accountTransaction);
		}
		return saldkontList;
	}

	private Status checkAndUpdatePaymentResponseAndReturnSaldkontStatus(MarinaProxy marinaProxy, Saldkont saldkont, PaymentResponse paymentResponse) {
		// Gives null when there is no transaction id, the query failed, or the default system is
		// neither MerchantWarrior nor Stripe.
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
		// Direct debits query the DD status; account refunds query the payout status. Errors are
		// logged and give false.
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

	private Status getSaldkontStatusFromPaymentResponse(PaymentResponse paymentResponse) {
		// Maps the response's internal status to the Saldkont status.
		if (paymentResponse.getInternalStatusType().isSuccess()) {
			return Status.SUCCESS;
		} else if (paymentResponse.getInternalStatusType().isPending()) {
			return Status.PENDING;
		} else {
			return Status.FAILED;
		}
	}

	private void sendMerchantWarriorPayoutTransactionRequestAndUpdateResponse(MarinaProxy marinaProxy, Saldkont directDebit, PaymentResponse paymentResponse) throws IrmException {
		// Queries the payout by transaction id and Saldkont id, updating only when a result
		// exists.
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

	private String getTransactionMessageFromPaymentResponseStatus(InternalStatus status) {
		// Success, pending and failure texts.
		if (status.isSuccess()) {
			return getTransactionApprovedMessage();
		} else if (status.isPending()) {
			return getTransactionPendingMessage();
		} else {
			return getTransactionFailedMessage();
		}
	}

	private void sendMerchantWarriorDirectApiDirectDebitQueryRequestAndUpdateResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) throws IrmException {
		// Queries the direct debit and refreshes the response.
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
		// A query-type transaction carrying only the id.
		MWTransactionData transactionData = new MWTransactionData();
		transactionData.setQuery(true);
		transactionData.setTransactionID(transactionId);
		return transactionData;
	}

	private boolean checkAndUpdatePaymentResponseByStripeAndReturnStatus(MarinaProxy marinaProxy, Saldkont saldkont, PaymentResponse paymentResponse) {
		// Stripe checks only direct debits; others count as checked without change.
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
		// Re-reads the intent and refreshes the response.
		PaymentIntent paymentIntent = PaymentIntent.retrieve(paymentResponse.getTransactionId());
		fillPaymentResponseFieldsFromStripePaymentIntent(paymentResponse, paymentIntent);
		updatePaymentResponse(marinaProxy, paymentResponse);
	}

	/**
	 * Keys of the original payment needed to refund or void it: gateway transaction id, WebECR txn
	 * id, request id, reference code, the original approved amount, and whether it went through a
	 * terminal.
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
}
