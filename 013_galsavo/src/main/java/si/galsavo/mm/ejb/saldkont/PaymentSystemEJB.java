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
	 * Uses the same filter builder as the list query, so the count matches the filtered rows.
	 */
	@Override
	public Long getPaymentResponseFilterResultsCount(MarinaProxy marinaProxy, VPaymentResponse paymentResponseFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPaymentResponse(marinaProxy, paymentResponseFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPaymentResponse(marinaProxy, Long.class, paymentResponseFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPaymentResponse> getPaymentResponseFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPaymentResponse paymentResponseFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Prefix "P" must match the alias used in the query string.
		String sortCriteria = getPaymentResponseSortCriteria(marinaProxy, "P", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForPaymentResponse(marinaProxy, paymentResponseFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<VPaymentResponse> query = setParametersAndReturnQueryForPaymentResponse(marinaProxy, VPaymentResponse.class, paymentResponseFilterData, queryStr);
		List<VPaymentResponse> resultList = QueryUtils.getResultList(query, startIndex, count);
		setCalculatedValuesToPaymentResponseResultList(marinaProxy, resultList);
		return resultList;
	}
	
	/**
	 * Every condition added here is guarded by the same check used to bind its parameter in
	 * setParametersAndReturnQueryForPaymentResponse. The two must change together, or the query
	 * gets a named parameter that is never set, or a binding with no matching parameter.
	 */
	private String createQueryStringWithoutSortConditionForPaymentResponse(MarinaProxy marinaProxy, VPaymentResponse filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPaymentResponse P");
		} else {
			queryBuilder.append("SELECT P FROM VPaymentResponse P");
		}
		// An always-true condition, so each optional filter can start with "AND" whichever of them
		// are present.
		queryBuilder.append(" WHERE P.id IS NOT NULL ");
		if (Objects.nonNull(filterData.getId())) {
			queryBuilder.append("AND P.id = :id ");
		}
		if (Objects.nonNull(filterData.getResponseDateFrom())) {
			// TRUNC drops the time of day, and both bounds are bound as midnight of the chosen
			// day, so the range covers whole days. A response at 18:30 on the "to" day truncates
			// to that day's midnight, equals the bound and is included.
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
			// Matches responses by the paymentResponseId stored on Saldkont rows only.
			queryBuilder.append("AND P.id IN (SELECT S.paymentResponseId FROM Saldkont S WHERE S.idSaldkont = :idSaldkont) ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds only the parameters whose guard matched in the query builder. Dates become
	 * LocalDateTime at start of day to compare with TRUNC(P.responseDate).
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPaymentResponse(MarinaProxy marinaProxy, Class<T> targetClass, 
			VPaymentResponse filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(filterData.getId())) {
			query.setParameter("id", filterData.getId());
		}
		if (Objects.nonNull(filterData.getResponseDateFrom())) {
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
	
	private String getPaymentResponseSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort state given, results sort by responseDate with flag false.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("responseDate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	/**
	 * The translated description is set only when a status code is present and its translation key
	 * is not blank.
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
	 * Persist comes first because the content file is named after the generated id. The entity is
	 * then managed, so the cleared content and file reference set afterwards are saved with it.
	 */
	private void insertPaymentRequest(MarinaProxy marinaProxy, PaymentRequest paymentRequest) {
		setDefaultPaymentRequestValues(paymentRequest);
		em.persist(paymentRequest);
		tryToSavePaymentRequestContentToFileSystemIfNeeded(marinaProxy, paymentRequest, true);
		actEJB.writeTableInsert(marinaProxy, paymentRequest);
	}
	
	private void setDefaultPaymentRequestValues(PaymentRequest paymentRequest) {
		if (Objects.isNull(paymentRequest.getRequestDate())) {
			paymentRequest.setRequestDate(utilsEJB.getCurrentDBLocalDateTime());
		}
	}
	
	/**
	 * On insert the content moves to a file only if it has no file yet and the file-system setting
	 * is on. On update it is rewritten only if it already lives in a file, so content kept in the
	 * database stays there even after the setting is switched on.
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
	
	private void tryToSavePaymentRequestContentFile(PaymentRequest paymentRequest) {
		// Null content is written as an empty UTF-8 file.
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
	
	private void insertPaymentResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) {
		setDefaultPaymentResponseValues(paymentResponse);
		em.persist(paymentResponse);
		tryToSavePaymentResponseContentToFileSystemIfNeeded(marinaProxy, paymentResponse, true);
		actEJB.writeTableInsert(marinaProxy, paymentResponse);
	}
	
	/**
	 * The *Org fields keep the first values seen at insert and are filled only when empty, so
	 * values a caller already supplied win. responseDate is defaulted first because
	 * responseDateOrg copies it.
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
	 * The file is saved before updateEntity so the new reference and cleared content are part of
	 * the update.
	 */
	private void updatePaymentResponse(MarinaProxy marinaProxy, PaymentResponse paymentResponse) {
		tryToSavePaymentResponseContentToFileSystemIfNeeded(marinaProxy, paymentResponse, false);
		utilsEJB.updateEntity(marinaProxy, paymentResponse);
	}

	/**
	 * REQUIRES_NEW commits the link status separately, so it remains even if the caller's
	 * transaction rolls back. An unknown idPaymentLink is ignored. status must not be null.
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

	@Override
	public NnpaymentSystem getDefaultPaymentSystem() {
		return getPaymentSystemByCode(settingsEJB.getDefaultPaymentSystem(false));
	}
	
	/**
	 * A blank code returns null without querying. If several rows share the code, the first is
	 * returned.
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
	 * Fallback order is issuer code, masked card number, idCards as primary key, and finally the
	 * configured default card.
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
	 * The issuer code wins over the masked number. Blank inputs are skipped without a lookup.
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
	 * The setting holds an Nncard key. If it resolves to nothing, the first credit-card type is
	 * used. The result is null when there is none.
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
		Nncard firstCreditCard = Utils.isNotNullOrEmpty(creditCardList) ? creditCardList.get(0) : null;
		return firstCreditCard;
	}

	/**
	 * Keeps only active entries, ordered by opis, whose sifra is one of the types listed by
	 * NnpaymentSystem.PaymentSystem. Values are turned to strings to compare with sifra.
	 */
	@Override
	public List<NnpaymentSystem> getAvailablePaymentSystems() {
		List<NameValueData> types = NnpaymentSystem.PaymentSystem.getAvailableTypes();
		List<String> codes = types.stream().map(vd -> vd.getValue()).map(Objects::toString).collect(Collectors.toList());
		List<NnpaymentSystem> paymentSystems = sifrantiEJB.getAllActiveEntriesOrdered(NnpaymentSystem.class, "akt", YesNoKey.YES.engVal(), "opis");
		return paymentSystems.stream().filter(ps -> codes.contains(ps.getSifra())).collect(Collectors.toList());
	}

	/**
	 * Returns null for a missing or non-payment saldkont, or when no default payment system is
	 * configured. Lookup order is the id on the saldkont, then the id on its first Money, then the
	 * response of that Money's payment link.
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
	 * With the locations module on, credentials come from the location. An unknown location yields
	 * an object with all fields null instead of an error. Otherwise the global settings are used.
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

	@Override
	public MWTransactionData getMerchantWarriorTransactionData(Saldkont saldkont, Kupci kupci) {
		MWTransactionData transactionData = new MWTransactionData();
		// Charges only the outstanding part: zaPlacilo 100.00 with porabljeno 40.00 gives 60.00.
		BigDecimal transactionAmount = NumberUtils.subtract(saldkont.getZaPlacilo(), saldkont.getPorabljeno());
		transactionData.setTransactionAmount(transactionAmount);
		transactionData.setTransactionCurrency(kupci.getValutaPlacila());
		transactionData.setTransactionProduct(saldkont.getNRacuna());
		// The saldkont id is sent as the link reference, so the saldkont must already have an id.
		transactionData.setLinkReferenceID(saldkont.getIdSaldkont().toString());
		transactionData.setExpiry(DateUtils.convertDateToLocalDateTime(saldkont.getDatumValutacije()));
		return transactionData;
	}

}
