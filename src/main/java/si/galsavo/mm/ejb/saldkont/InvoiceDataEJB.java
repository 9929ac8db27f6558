/*
 * Builds, stores, queries and reverses the line records (RacunData) of an invoice (Saldkont), and
 * turns services, materials, store articles and stored lines into PaymentData details for an
 * invoice being composed. Detail lists come from the getInvoiceDataDetails* methods, and in-memory
 * helpers then adjust them: tax-exempt splits, grouping, totals, currency conversion, and
 * recalculation on tax or date change. createAndInsertRacunDataFromPaymentData turns the details
 * into RacunData rows, and each row goes through insertRacunData, which fills defaults and the
 * next zapSt. cancelRacunData writes negated copies onto a reversal Saldkont and can reopen
 * services, POS sales and work orders. Payment helpers spread a paid amount over the lines'
 * payment field.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.fb.FbPriceListEJBLocal;
import si.galsavo.mm.ejb.liveaboard.LiveaboardEJBLocal;
import si.galsavo.mm.ejb.membership.YachtClubEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.service.ServiceCodeEJBLocal;
import si.galsavo.mm.ejb.service.ServiceFeeEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTaxEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseArticleEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.ServiceFee;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VRacunDataTaxRateSum;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PriceData;

/**
 * Container-managed bean that keeps no state of its own between calls. Every collaborator below is
 * injected by the container, and all persistence goes through the shared EntityManager or through
 * utilsEJB.
 */
@Stateless
@LocalBean
public class InvoiceDataEJB implements InvoiceDataEJBLocal {
	
	/**
	 * Used for the named queries, for the JPQL strings built by the filter methods, for the merge
	 * in cancelRacunData and for the bulk paid/unpaid updates.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the home currency for totals and the DEPOSIT_MANAGEMENT marina setting that decides
	 * whether cancellations also cancel deposits.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	@EJB
	private YachtClubEJBLocal yachtClubEJB;
	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;
	/**
	 * Gives the foreign currency rate for a date when the main PaymentData does not ask for the
	 * saved rate.
	 */
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private LiveaboardEJBLocal liveaboardEJB;
	@EJB
	private FbPriceListEJBLocal fbPriceListEJB;
	@EJB
	private ServiceFeeEJBLocal serviceFeeEJB;

	@Override
	public Long insertRacunData(MarinaProxy marinaProxy, RacunData racunData) {
		setDefaultRacunDataValues(marinaProxy, racunData);
		utilsEJB.insertEntity(marinaProxy, racunData);
		return racunData.getIdRacunData();
	}

	/**
	 * Fills only the fields that are still null, so values the caller set are never overwritten.
	 * Zeros for the numeric fields let later sums and subtractions run without null checks.
	 */
	private void setDefaultRacunDataValues(MarinaProxy marinaProxy, RacunData racunData) {
		if (Objects.isNull(racunData.getZnDavka())) {
			racunData.setZnDavka(BigDecimal.ZERO);
		}
		if (Objects.isNull(racunData.getDavStopnja())) {
			racunData.setDavStopnja(BigDecimal.ZERO);
		}
		if (Objects.isNull(racunData.getNetoReduction())) {
			racunData.setNetoReduction(BigDecimal.ZERO);
		}
		if (Objects.isNull(racunData.getPopust())) {
			racunData.setPopust(BigDecimal.ZERO);
		}
		if (Objects.isNull(racunData.getZapSt())){
			if (Objects.nonNull(racunData.getIdSaldkont())){
				Integer lastZapSt = getRacunDataMaxZapStByIdSaldkont(racunData.getIdSaldkont());
				racunData.setZapSt(lastZapSt + 1);
			} else{
				racunData.setZapSt(1);
			}
		}
		
		// The English form of the NO key is stored, matching what
		// createRacunDataFromPaymentDataDetail writes through getStringFromBoolean.
		if(Objects.isNull(racunData.getNonRefund())) {
			racunData.setNonRefund(YesNoKey.NO.engVal());
		}
	}

	/**
	 * Returns 0 instead of null when the Saldkont has no lines, so the caller can add 1 directly.
	 */
	private Integer getRacunDataMaxZapStByIdSaldkont(Long idSaldkont) {
		TypedQuery<Integer> query = em.createNamedQuery("RacunData.getMaxZapStByIdSaldkont", Integer.class);
		query.setParameter("idSaldkont", idSaldkont);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public void updateRacunData(MarinaProxy marinaProxy, RacunData racunData) {
		utilsEJB.updateEntity(marinaProxy, racunData);
	}

	/**
	 * Uses the same WHERE builder and parameter binder as the list method, with COUNT(R) in place
	 * of the id projection, so the count always matches the filtered list size. The result can be
	 * null because getSingleResultOrNull is used.
	 */
	@Override
	public Long getRacunDataFilterResultsCount(MarinaProxy marinaProxy, VRacunData racunDataFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForRacunData(marinaProxy, racunDataFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForRacunData(marinaProxy, Long.class, racunDataFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Pages in two steps. It first selects only the ids that match the filter, sorted and paged,
	 * and then loads the full view rows for those ids. Passing -1 for both startIndex and count
	 * returns every matching id. Any other values go straight to setFirstResult and setMaxResults.
	 */
	@Override
	public List<VRacunData> getRacunDataFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VRacunData racunDataFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getRacunDataSortCriteria(marinaProxy, "R", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForRacunData(marinaProxy, racunDataFilterData, false)).append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForRacunData(marinaProxy, Long.class, racunDataFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early on an empty page, so the second query never runs with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort criteria are appended again here because an IN lookup does not keep the order
		// of the id list, and without them the page would come back unsorted.
		String queryObjectStr = new StringBuilder(" SELECT R FROM VRacunData R WHERE R.idRacunData IN :idList ").append(sortCriteria).toString();
		TypedQuery<VRacunData> queryObject = em.createQuery(queryObjectStr, VRacunData.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * Always opens with the condition that idRacunData is not null, so every optional filter can
	 * be appended with a plain AND. Each non-null field of the filter adds one clause with a named
	 * parameter, and setParametersAndReturnQueryForRacunData must bind exactly the same set. A
	 * clause added here without a matching binding, or the reverse, makes the query fail when it
	 * runs.
	 */
	private String createQueryStringWithoutSortConditionForRacunData(MarinaProxy marinaProxy, VRacunData racunDataFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(R) FROM VRacunData R ");
		} else {
			queryBuilder.append("SELECT R.idRacunData FROM VRacunData R ");
		}
		queryBuilder.append("WHERE R.idRacunData IS NOT NULL ");
		if (Objects.nonNull(racunDataFilterData.getIdSaldkont())) {
			queryBuilder.append("AND R.idSaldkont = :idSaldkont ");
		}
		if (Objects.nonNull(racunDataFilterData.getNnstomarSublease())) {
			// The sublease filter also restricts the rows to tip 'I' lines that have no
			// subleaseFee yet.
			queryBuilder.append("AND R.nnstomarSublease = :nnstomarSublease AND R.tip = 'I' AND R.subleaseFee IS NULL ");
		}
		if (Objects.nonNull(racunDataFilterData.getKupciPriimek())) {
			// LIKE uses the filter value exactly as given. No wildcards are added here, so a value
			// without them acts as an exact match.
			queryBuilder.append("AND R.kupciPriimek LIKE :kupciPriimek ");
		}
		if (Objects.nonNull(racunDataFilterData.getPlovilaIme())) {
			queryBuilder.append("AND R.plovilaIme LIKE :plovilaIme ");
		}
		if (Objects.nonNull(racunDataFilterData.getSaldkontNRacuna())) {
			queryBuilder.append("AND R.saldkontNRacuna LIKE :saldkontNRacuna ");
		}
		if (Objects.nonNull(racunDataFilterData.getSaldkontDatum())) {
			queryBuilder.append("AND R.saldkontDatum = :saldkontDatum ");
		}
		if (Objects.nonNull(racunDataFilterData.getNnprivezNPriveza())) {
			queryBuilder.append("AND R.nnprivezNPriveza LIKE :nnprivezNPriveza ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds a parameter under the same null check that added its clause in
	 * createQueryStringWithoutSortConditionForRacunData. The generic target class lets the count
	 * query (Long) and the id query (Long) share this code.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForRacunData(MarinaProxy marinaProxy, Class<T> targetClass, VRacunData racunDataFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(racunDataFilterData.getIdSaldkont())) {
			query.setParameter("idSaldkont", racunDataFilterData.getIdSaldkont());
		}
		if (Objects.nonNull(racunDataFilterData.getNnstomarSublease())) {
			query.setParameter("nnstomarSublease", racunDataFilterData.getNnstomarSublease());
		}
		if (Objects.nonNull(racunDataFilterData.getKupciPriimek())) {
			query.setParameter("kupciPriimek", racunDataFilterData.getKupciPriimek());
		}
		if (Objects.nonNull(racunDataFilterData.getPlovilaIme())) {
			query.setParameter("plovilaIme", racunDataFilterData.getPlovilaIme());
		}
		if (Objects.nonNull(racunDataFilterData.getSaldkontNRacuna())) {
			query.setParameter("saldkontNRacuna", racunDataFilterData.getSaldkontNRacuna());
		}
		if (Objects.nonNull(racunDataFilterData.getSaldkontDatum())) {
			query.setParameter("saldkontDatum", racunDataFilterData.getSaldkontDatum());
		}
		if (Objects.nonNull(racunDataFilterData.getNnprivezNPriveza())) {
			query.setParameter("nnprivezNPriveza", racunDataFilterData.getNnprivezNPriveza());
		}
		return query;
	}

	/**
	 * With no sort states, a one-entry map of zapSt mapped to false is used, so unsorted requests
	 * still get a fixed order. Both branches pass the entity prefix and idRacunData to
	 * QueryUtils.createSortCriteria, and the returned string is appended after the WHERE clause.
	 */
	private String getRacunDataSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("zapSt", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idRacunData", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idRacunData", propertiesSortStates);
	}

	/**
	 * Returns null, not an empty list, when the Nknjizba found for the record type has
	 * skipRacunData set, so callers must handle null. Otherwise each detail becomes one inserted
	 * line with zapSt 1, 2, 3 and so on, in list order. Because zapSt is set here, insertRacunData
	 * does not query the maximum.
	 */
	@Override
	public List<RacunData> createAndInsertRacunDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		int sequenceNumber = 1;
		Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(paymentData.getRecordType());
		if(Objects.nonNull(knjizba) && knjizba.isSkipRacunData()) {
			return null;
		}
		
		List<RacunData> racunDataList = new ArrayList<>();
		for (PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
			// Every detail receives the main PaymentData's sublease data before conversion, so the
			// sublease branch below sees the same source line for all details.
			invoiceDataDetail.setSubleaseServiceData(paymentData.getSubleaseServiceData());
			// The cancellation flag is true for both full and partial credit notes, and only then
			// is idRdStorno copied onto the new line.
			RacunData racunData = createRacunDataFromPaymentDataDetail(marinaProxy, invoiceDataDetail, sequenceNumber++, paymentData.isCreditNote() || paymentData.isPartialCreditNote());
			
			// For sublease record types the new line is tied to the sublease line: it takes that
			// line's id, service, dates and quantity. subleaseFee is the stored line's neto minus
			// this line's neto, so 1000 against 800 gives a fee of 200.
			if (Nknjizba.NknjizbaType.fromCode(paymentData.getRecordType()).isSublease()) {
				if (Objects.nonNull(invoiceDataDetail.getSubleaseServiceData())) {
					VRacunData subleaseData = invoiceDataDetail.getSubleaseServiceData();
					racunData.setIdRdSublease(subleaseData.getIdRacunData());
					racunData.setIdStoritve(subleaseData.getIdStoritve());
					racunData.setDatumOd(DateUtils.convertLocalDateToDate(subleaseData.getDatumOd()));
					racunData.setDatumDo(DateUtils.convertLocalDateToDate(subleaseData.getDatumDo()));
					racunData.setKolicina(subleaseData.getKolicina());
					RacunData subleaseRacunData = utilsEJB.findEntity(RacunData.class, subleaseData.getIdRacunData());
					if (Objects.nonNull(subleaseRacunData)) {
						racunData.setSubleaseFee(NumberUtils.subtract(subleaseRacunData.getNeto(),
								racunData.getNeto()));
					}
				}
			}
			insertRacunData(marinaProxy, racunData);
			racunDataList.add(racunData);
			
			// The persisted line is attached back to its detail, so callers can follow each detail
			// to the row it produced.
			invoiceDataDetail.setRacunData(racunData);
		}
		return racunDataList;
	}

	/**
	 * The Saldkont named by the detail must exist, because its id and invoice number are read
	 * without a null check. cenabd falls back to the plain amount when there is no net price, and
	 * neto falls back to it when there is no net amount. tip comes from the Nknjizba that
	 * knjizbaEJB resolves for the detail.
	 */
	private RacunData createRacunDataFromPaymentDataDetail(MarinaProxy marinaProxy, PaymentData paymentData, Integer sequenceNumber, boolean isCancellation) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkont());
		Nknjizba record = knjizbaEJB.getNknjizbaFromPaymentData(paymentData);
		RacunData racunData = new RacunData();
		racunData.setZapSt(sequenceNumber);
		racunData.setIdSaldkont(saldkont.getIdSaldkont());
		racunData.setNRacuna(saldkont.getNRacuna());
		racunData.setStDn(paymentData.getWorkOrderNumber());
		racunData.setIdPlovila(paymentData.getIdPlovila());
		racunData.setIdStoritve(paymentData.getIdStoritve());
		racunData.setIdObracun(paymentData.getIdObracun());
		racunData.setKolicina(paymentData.getQuantityForInvoiceData());
		racunData.setZnDavka(paymentData.getTaxAmount());
		racunData.setDavStopnja(paymentData.getTaxRate());
		racunData.setIdDavek(paymentData.getIdDavek());
		racunData.setCenabd(Objects.nonNull(paymentData.getNetPrice()) ? paymentData.getNetPrice() : paymentData.getAmount());
		racunData.setNeto(Objects.nonNull(paymentData.getNetAmount()) ? paymentData.getNetAmount() : paymentData.getAmount());
		racunData.setNetoReduction(paymentData.getNetReductionAmount());
		racunData.setZnesek(paymentData.getAmount());
		racunData.setPopust(paymentData.getDiscount());
		racunData.setTip(record.getSdkRnTip());
		racunData.setNonRefund(StringUtils.getStringFromBoolean(paymentData.getNonRefund()));
		// posSales is set to the English YES only when the detail contains a store article.
		// Otherwise it stays null, which cancelRacunData reads as not a POS sale.
		racunData.setPosSales(paymentData.doesContainStoreArticle() ? YesNoKey.YES.engVal() : null);
		racunData.setDatumOd(paymentData.getDateFrom());
		racunData.setDatumDo(paymentData.getDateTo());
		racunData.setKomentar(paymentData.getComment());
		if (isCancellation) {
			racunData.setIdRdStorno(paymentData.getIdRdStorno());
		}
		return racunData;
	}

	@Override
	public List<RacunData> createAndInsertRacunDataFromServicesList(MarinaProxy marinaProxy, Long idSaldkont, List<MStoritve> services) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		int idCounter = 0;
		List<RacunData> racunDataList = new ArrayList<>(services.size());
		for (MStoritve service : services) {
			PaymentData toBeInvoicedDataDetail = getToBeInvoicedPaymentDataFromService(new PaymentData(), service, null, null, idCounter++);
			toBeInvoicedDataDetail.setIdSaldkont(idSaldkont);
			toBeInvoicedDataDetail.setRecordType(saldkont.getVrstaRacuna());
			RacunData racunData = createRacunDataFromPaymentDataDetail(marinaProxy, toBeInvoicedDataDetail, null, false);
			insertRacunData(marinaProxy, racunData);
			racunDataList.add(racunData);
		}
		return racunDataList;
	}

	@Override
	public List<PaymentData> getInvoiceDataDetailsFromServiceFilterData(MarinaProxy marinaProxy, PaymentData mainPaymentData, MStoritve serviceFilterData) {
		List<MStoritve> services = servicesEJB.getAllServiceResultList(marinaProxy, serviceFilterData);
		return getInvoiceDataDetailsFromServiceList(mainPaymentData, services);
	}
	
	@Override
	public List<PaymentData> getInvoiceDataDetailsFromSaldkont(MarinaProxy marinaProxy, PaymentData mainPaymentData, Long idSaldkont) {
		List<MStoritve> services = servicesEJB.getAllServicesForSaldkont(idSaldkont);
		return getInvoiceDataDetailsFromServiceList(mainPaymentData, services);
	}

	/**
	 * Returns a new, mutable empty list for null or empty input. Service codes (distinct,
	 * non-blank) and work orders (distinct ids, non-zero) are each loaded in one call. They are
	 * then matched to each service in memory: codes by trimmed string equality, work orders by
	 * numeric id equality. A service with no match passes null, and
	 * getToBeInvoicedPaymentDataFromService then looks the entity up itself. Detail ids run 0, 1,
	 * 2 and so on.
	 */
	@Override
	public List<PaymentData> getInvoiceDataDetailsFromServiceList(PaymentData mainPaymentData, List<MStoritve> serviceList) {
		if(Utils.isNullOrEmpty(serviceList)) {
			return new ArrayList<>();
		}
		
		List<String> serviceCodeIds = serviceList.stream().map(s -> s.getStoritev()).filter(code -> StringUtils.isNotBlank(code)).distinct().collect(Collectors.toList());
		List<MNnstomar> serviceCodes = serviceCodeEJB.getAllServiceCodesByIdList(serviceCodeIds);
		
		List<Long> idDnList = serviceList.stream().map(s -> s.getIdDn()).filter(idDn -> NumberUtils.isNotEmptyOrZero(idDn)).distinct().collect(Collectors.toList());
		List<MDeNa> workOrders = workOrderEJB.getWorkOrdersByIdList(idDnList);
		
		List<PaymentData> invoiceDataDetails = new ArrayList<>(serviceList.size());
		long idCounter = 0L;
		for (MStoritve service : serviceList) {
			MNnstomar serviceCode = serviceCodes.stream().filter(sc -> StringUtils.areTrimmedStrEql(sc.getSifra(), service.getStoritev())).findFirst().orElse(null);
			MDeNa workOrder = workOrders.stream().filter(wo -> NumberUtils.isEqualTo(wo.getIdDn(), service.getIdDn())).findFirst().orElse(null);
			invoiceDataDetails.add(getToBeInvoicedPaymentDataFromService(mainPaymentData, service, serviceCode, workOrder, idCounter++));
		}
		return invoiceDataDetails;
	}

	@Override
	public PaymentData getToBeInvoicedPaymentDataFromService(PaymentData mainPaymentData, MStoritve service, MNnstomar serviceCode, MDeNa workOrder, long idCounter) {
		BrutoNetoTaxValue serviceValue = servicesEJB.getRoundedServiceBrutoNetoAndTaxValue(service, DateUtils.convertDateToLocalDate(mainPaymentData.getDate()), mainPaymentData.isUseSavedCurrencyRate());
		if(Objects.isNull(serviceCode)) {
			serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		}
		if(Objects.isNull(workOrder) && Objects.nonNull(service.getIdDn())) {
			workOrder = utilsEJB.findEntity(MDeNa.class, service.getIdDn());
		}
		
		PaymentData invoiceDataDetail = new PaymentData();
		invoiceDataDetail.setId(idCounter++);
		invoiceDataDetail.setRecordType(mainPaymentData.getRecordType());
		invoiceDataDetail.setNknjizba(mainPaymentData.getNknjizba());
		invoiceDataDetail.setIdStoritve(service.getIdStoritve());
		// A stored boat id of 0 becomes null, so zero and missing are treated alike by the
		// grouping predicate and later lookups.
		invoiceDataDetail.setIdPlovila(NumberUtils.nullIfZero(service.getIdPlovila()));
		invoiceDataDetail.setIdLastnika(service.getIdLastnika());
		invoiceDataDetail.setDescription(Objects.nonNull(serviceCode) ? serviceCode.getOpis() : null);
		invoiceDataDetail.setWorkOrderNumber(Objects.nonNull(workOrder) ? workOrder.getStevilka() : null);
		invoiceDataDetail.setQuantity(service.getKolicina());
		invoiceDataDetail.setQuantityByInstruction(service.getKolicinaInstr());
		invoiceDataDetail.setTaxRate(service.getDavek());
		// The original tax rate, tax id and gross amount are snapshots that
		// recalculateAmountsOnPaymentDataDetailsOnTaxChange uses to restore or recompute amounts.
		// They must be set from the same values as the current fields.
		invoiceDataDetail.setOriginalTaxRate(invoiceDataDetail.getTaxRate());
		invoiceDataDetail.setIdDavek(service.getIdDavek());
		invoiceDataDetail.setOriginalIdDavek(invoiceDataDetail.getIdDavek());
		invoiceDataDetail.setNetPrice(serviceValue.getNetPrice());
		invoiceDataDetail.setWholeAmount(serviceValue.getBruto());
		invoiceDataDetail.setOriginalAmount(invoiceDataDetail.getWholeAmount());
		invoiceDataDetail.setWholeAmountForeign(serviceValue.getBrutoForeign());
		invoiceDataDetail.setNetAmount(serviceValue.getNeto());
		invoiceDataDetail.setTaxAmount(serviceValue.getTax());
		invoiceDataDetail.setInvoiceCurrency(service.getValuta());
		invoiceDataDetail.setCurrencyRate(service.getTecajp());
		invoiceDataDetail.setDiscount(service.getPopust());
		invoiceDataDetail.setDateFrom(service.getDatumOd());
		invoiceDataDetail.setDateTo(service.getDatumDo());
		invoiceDataDetail.setComment(service.getKomentar());
		invoiceDataDetail.setServiceCode(service.getStoritev());
		return invoiceDataDetail;
	}

	@Override
	public List<PaymentData> getInvoiceDataDetailsFromRacunDataList(PaymentData mainPaymentData, List<RacunData> racunDataList) {
		List<Long> idSaldkontList = racunDataList.stream().map(r -> r.getIdSaldkont())
				.filter(id -> NumberUtils.isNotEmptyOrZero(id)).distinct().collect(Collectors.toList());
		List<Saldkont> saldkontList = saldkontEJB.getSaldkontListByIdSaldkontList(idSaldkontList);
		
		List<Long> idStoritveList = racunDataList.stream().map(r -> r.getIdStoritve())
				.filter(id -> NumberUtils.isNotEmptyOrZero(id)).distinct().collect(Collectors.toList());
		List<MStoritve> servicesList = servicesEJB.getAllServicesByIdStoritveList(idStoritveList);
		
		List<String> serviceCodeIds = servicesList.stream().map(s -> s.getStoritev()).filter(code -> StringUtils.isNotBlank(code)).distinct().collect(Collectors.toList());
		List<MNnstomar> serviceCodes = serviceCodeEJB.getAllServiceCodesByIdList(serviceCodeIds);
		
		List<PaymentData> invoiceDataDetails = new ArrayList<>(racunDataList.size());
		long idCounter = 0L;
		for (RacunData racunData : racunDataList) {
			Saldkont saldkont = saldkontList.stream().filter(s -> NumberUtils.isEqualTo(s.getIdSaldkont(), racunData.getIdSaldkont())).findFirst().orElse(null);
			MStoritve service = servicesList.stream().filter(s -> NumberUtils.isEqualTo(s.getIdStoritve(), racunData.getIdStoritve())).findFirst().orElse(null);
			
			MNnstomar serviceCode = null;
			String itemDescription = null; 
			SObracun obracun = null;
			// A line with a service takes its description from the service code. A line without a
			// service but with an idObracun takes it from SObracun, and that SObracun also
			// supplies the article and unit ids and marks the detail as a store item through
			// setStore.
			if (Objects.nonNull(racunData.getIdStoritve())) {
				if (Objects.nonNull(service)) {
					serviceCode = serviceCodes.stream().filter(s -> StringUtils.areTrimmedStrEql(s.getSifra(), service.getStoritev())).findFirst().orElse(null);
				}
			} else if (Objects.nonNull(racunData.getIdObracun())) {
				obracun = utilsEJB.findEntity(SObracun.class, racunData.getIdObracun());
				if (Objects.nonNull(obracun)) {
					itemDescription = obracun.getOpis();
				}
			}

			PaymentData invoiceDataDetail = new PaymentData();
			invoiceDataDetail.setId(idCounter++);
			invoiceDataDetail.setRecordType(mainPaymentData.getRecordType());
			invoiceDataDetail.setNknjizba(mainPaymentData.getNknjizba());
			invoiceDataDetail.setIdSaldkont(racunData.getIdSaldkont());
			invoiceDataDetail.setIdStoritve(racunData.getIdStoritve());
			invoiceDataDetail.setIdObracun(racunData.getIdObracun());
			invoiceDataDetail.setIdArtikel(Objects.nonNull(obracun) ? obracun.getIdArtikel() : null);
			invoiceDataDetail.setIdEnota(Objects.nonNull(obracun) ? obracun.getIdEnota() : null);
			invoiceDataDetail.setStore(Objects.nonNull(obracun));
			// Boat and owner come from the line's Saldkont rather than from the service, and a
			// zero id becomes null.
			invoiceDataDetail.setIdPlovila(Objects.nonNull(saldkont) ? NumberUtils.nullIfZero(saldkont.getIdPlovila()) : null);
			invoiceDataDetail.setIdLastnika(Objects.nonNull(saldkont) ? NumberUtils.nullIfZero(saldkont.getIdKupca()) : null);
			invoiceDataDetail.setDescription(Objects.nonNull(serviceCode) ? serviceCode.getOpis() : itemDescription);

			invoiceDataDetail.setQuantity(racunData.getKolicina());
			invoiceDataDetail.setTaxRate(racunData.getDavStopnja());
			invoiceDataDetail.setOriginalTaxRate(invoiceDataDetail.getTaxRate());
			invoiceDataDetail.setIdDavek(racunData.getIdDavek());
			invoiceDataDetail.setOriginalIdDavek(invoiceDataDetail.getIdDavek());

			invoiceDataDetail.setNetPrice(racunData.getCenabd());
			invoiceDataDetail.setWholeAmount(racunData.getZnesek());
			invoiceDataDetail.setOriginalAmount(invoiceDataDetail.getWholeAmount());
			invoiceDataDetail.setNetAmount(racunData.getNeto());
			invoiceDataDetail.setTaxAmount(racunData.getZnDavka());
			invoiceDataDetail.setNetReductionAmount(racunData.getNetoReduction());

			// Currency and rate come from the Saldkont. The foreign amount is the domestic gross
			// divided by the rate and rounded for that currency, so 117.20 at a rate of 1.172
			// gives 100.00.
			invoiceDataDetail.setInvoiceCurrency(saldkont.getValutaRn());
			invoiceDataDetail.setCurrencyRate(saldkont.getTecajValute());
			BigDecimal wholeAmountForeign = CommonUtils.divide(invoiceDataDetail.getWholeAmount(), invoiceDataDetail.getCurrencyRate());
			invoiceDataDetail.setWholeAmountForeign(currencyEJB.roundAmountForCurrency(invoiceDataDetail.getInvoiceCurrency(), wholeAmountForeign));

			invoiceDataDetail.setDiscount(racunData.getPopust());
			// Only the plain discount is stored on the line. The secondary discounts and per-unit
			// discounts can be filled only when the service row is still found.
			if (Objects.nonNull(service)) {
				invoiceDataDetail.setDiscount1(service.getPopust1());
				invoiceDataDetail.setDiscount2(service.getPopust2());
				invoiceDataDetail.setUnitDiscount(service.getDiscountByUnit());
				invoiceDataDetail.setUnitDiscount1(service.getDiscountByUnit1());
				invoiceDataDetail.setUnitDiscount2(service.getDiscountByUnit2());
			}

			invoiceDataDetail.setDateFrom(racunData.getDatumOd());
			invoiceDataDetail.setDateTo(racunData.getDatumDo());
			invoiceDataDetail.setComment(racunData.getKomentar());
			invoiceDataDetail.setWorkOrderNumber(racunData.getStDn());
			invoiceDataDetail.setIdRdStorno(racunData.getIdRacunData());
			
			invoiceDataDetails.add(invoiceDataDetail);
		}
		return invoiceDataDetails;
	}

	/**
	 * An empty or null list returns Collections.emptyList, which is immutable, so callers must not
	 * add to the result in that case. Work orders are loaded in one call and matched by id. Each
	 * material gets its complex taxes loaded onto the entity before warehouseInvoiceEJB computes
	 * its gross, net and tax.
	 */
	@Override
	public List<PaymentData> getInvoiceDataDetailsFromMaterialList(PaymentData mainPaymentData, List<SObracun> materialList) {
		if (Utils.isNullOrEmpty(materialList)) {
			return Collections.emptyList();
		}
		
		List<Long> idDnList = materialList.stream().map(s -> s.getDelNalog()).filter(idDn -> NumberUtils.isNotEmptyOrZero(idDn)).distinct().collect(Collectors.toList());
		List<MDeNa> workOrders = workOrderEJB.getWorkOrdersByIdList(idDnList);

		List<PaymentData> invoiceDataDetails = new ArrayList<>(materialList.size());
		for (SObracun material : materialList) {
			material.setComplexTaxes(warehouseInvoiceEJB.getSObracunComplexTaxList(material.getIdObracun()));
			BrutoNetoTaxValue materialValue = warehouseInvoiceEJB.getMaterialBrutoNetoAndTaxValue(material);
			MDeNa workOrder = workOrders.stream().filter(wo -> NumberUtils.isEqualTo(wo.getIdDn(), material.getDelNalog())).findFirst().orElse(null);

			PaymentData invoiceDataDetail = new PaymentData();
			invoiceDataDetail.setRecordType(mainPaymentData.getRecordType());
			invoiceDataDetail.setNknjizba(mainPaymentData.getNknjizba());
			invoiceDataDetail.setIdObracun(material.getIdObracun());
			invoiceDataDetail.setIdArtikel(material.getIdArtikel());
			// Boat, owner and work order number stay null when the material has no work order or
			// the work order is not found.
			invoiceDataDetail.setIdPlovila(Objects.nonNull(workOrder) ? workOrder.getIdPlovila() : null);
			invoiceDataDetail.setIdLastnika(Objects.nonNull(workOrder) ? workOrder.getIdLastnika() : null);
			invoiceDataDetail.setDescription(material.getOpis());
			invoiceDataDetail.setWorkOrderNumber(Objects.nonNull(workOrder) ? workOrder.getStevilka() : null);
			invoiceDataDetail.setQuantity(material.getKolicina());
			invoiceDataDetail.setTaxRate(material.getDavStopnja());
			invoiceDataDetail.setOriginalTaxRate(invoiceDataDetail.getTaxRate());
			// The tax id is looked up from the material's rate, because SObracun only carries the
			// rate.
			invoiceDataDetail.setIdDavek(taxEJB.getTaxIdByStopnja(material.getDavStopnja()));
			invoiceDataDetail.setOriginalIdDavek(invoiceDataDetail.getIdDavek());
			// The net price is neto divided by the one-minus-percentage factor of the discount,
			// which undoes the discount: with a factor of 0.9 for a discount of 10, a neto of 90
			// gives a net price of 100.
			invoiceDataDetail.setNetPrice(CommonUtils.divide(materialValue.getNeto(), CommonUtils.getOneMinusPercentageValue(material.getRabat())));
			invoiceDataDetail.setWholeAmount(materialValue.getBruto());
			invoiceDataDetail.setOriginalAmount(invoiceDataDetail.getWholeAmount());
			invoiceDataDetail.setNetAmount(materialValue.getNeto());
			invoiceDataDetail.setTaxAmount(materialValue.getTax());
			invoiceDataDetail.setDiscount(material.getRabat());

			invoiceDataDetails.add(invoiceDataDetail);
		}
		return invoiceDataDetails;
	}
	
	@Override
	public List<PaymentData> getInvoiceDataDetailsFromInvoicedStoreArticles(MarinaProxy marinaProxy, PaymentData mainPaymentData, List<VSObracun> invoicedStoreArticles) {
		List<PaymentData> invoiceDataDetails = new ArrayList<>(invoicedStoreArticles.size());
		for (VSObracun invoicedStoreArticle : invoicedStoreArticles) {
			PaymentData invoiceDataDetail = getInvoiceDataDetailForStoreArticle(marinaProxy, mainPaymentData, invoicedStoreArticle.getIdArtikel(), invoicedStoreArticle.getKolicina());
			invoiceDataDetail.setIdPlovila(invoicedStoreArticle.getIdPlovila());
			invoiceDataDetail.setBoat(invoicedStoreArticle.getPlovilaIme());
			invoiceDataDetail.setIdLastnika(invoicedStoreArticle.getIdLastnika());
			invoiceDataDetail.setOwner(invoicedStoreArticle.getKupciPriimek());
			invoiceDataDetail.setIdObracun(invoicedStoreArticle.getIdObracun());
			invoiceDataDetail.setIdPromet(invoicedStoreArticle.getIdPromet());
			invoiceDataDetail.setIdDn(invoicedStoreArticle.getDelNalog());
			invoiceDataDetail.setWholeAmount(invoicedStoreArticle.getSkupaj());
			invoiceDataDetail.setQuantity(invoicedStoreArticle.getKolicina());
			invoiceDataDetail.setNetPrice(CommonUtils.divide(invoicedStoreArticle.getZnBrezDavka(), CommonUtils.getOneMinusPercentageValue(invoicedStoreArticle.getRabat())));
			invoiceDataDetail.setNetAmount(invoicedStoreArticle.getZnBrezDavka());
			invoiceDataDetail.setTaxRate(invoicedStoreArticle.getDavStopnja());
			invoiceDataDetail.setTaxAmount(invoicedStoreArticle.getZnDavka());
			invoiceDataDetail.setDiscount(invoicedStoreArticle.getRabat());
			// Rows tied to a work order (non-empty, non-zero delNalog) cannot be edited.
			invoiceDataDetail.setCanBeEdited(NumberUtils.isEmptyOrZero(invoicedStoreArticle.getDelNalog()));
			
			// The unit amount is the invoiced total over the quantity, so a total of 50 for 4
			// units gives 12.5.
			invoiceDataDetail.setUnitAmount(NumberUtils.divide(invoicedStoreArticle.getSkupaj(), invoicedStoreArticle.getKolicina()));
			
			invoiceDataDetails.add(invoiceDataDetail);
		}
		return invoiceDataDetails;
	}

	@Override
	public PaymentData getInvoiceDataDetailForStoreArticle(MarinaProxy marinaProxy, PaymentData mainPaymentData, Long idArtikel, BigDecimal quantity) {
		SArtikli article = utilsEJB.findEntity(SArtikli.class, idArtikel);
		if (Objects.nonNull(article)) {
			warehouseArticleEJB.loadSArtikliComplexTaxes(article);
			return getInvoiceDataDetailForStoreArticle(marinaProxy, mainPaymentData, article, quantity);
		}
		return null;
	}

	@Override
	public PaymentData getInvoiceDataDetailForStoreArticle(MarinaProxy marinaProxy, PaymentData mainPaymentData, SArtikli article, BigDecimal quantity) {
		PaymentData invoiceDataDetail = new PaymentData();
		invoiceDataDetail.setStore(true);
		invoiceDataDetail.setFoodAndBeverage(article.isFoodAndBeverage());
		invoiceDataDetail.setCanBeDeleted(true);
		invoiceDataDetail.setCanBeEdited(true);
		invoiceDataDetail.setRecordType(mainPaymentData.getRecordType());
		invoiceDataDetail.setNknjizba(mainPaymentData.getNknjizba());
		invoiceDataDetail.setIdPlovila(mainPaymentData.getIdPlovila());
		invoiceDataDetail.setBoat(mainPaymentData.getBoat());
		invoiceDataDetail.setIdLastnika(mainPaymentData.getIdLastnika());
		invoiceDataDetail.setOwner(mainPaymentData.getOwner());
		invoiceDataDetail.setNcard(mainPaymentData.getNcard());
		invoiceDataDetail.setIdVoucherType(article.getIdVoucherType());
		invoiceDataDetail.setIdArtikel(article.getIdArtikel());
		invoiceDataDetail.setIdEnota(article.getIdEnota());
		invoiceDataDetail.setDescription(article.getNaziv1());
		invoiceDataDetail.setQuantity(quantity);
		invoiceDataDetail.setTaxRate(article.getDavStopnja());
		invoiceDataDetail.setOriginalTaxRate(invoiceDataDetail.getTaxRate());
		invoiceDataDetail.setIdDavek(article.getIdDavek());
		invoiceDataDetail.setOriginalIdDavek(invoiceDataDetail.getIdDavek());
		invoiceDataDetail.setPrice(getSaleGrossPriceForStoreArticle(marinaProxy, mainPaymentData, article));
		invoiceDataDetail.setUnitAmount(invoiceDataDetail.getPrice());

		invoiceDataDetail.setComplexTaxes(article.getComplexTaxes());
		
		invoiceDataDetail.setCanChangePrice(StringUtils.getBoolFromEngStr(article.getAllowPriceChange()));
		
		setDiscountsForStoreInvoiceDataDetail(marinaProxy, invoiceDataDetail, mainPaymentData, article);
		calculateAmountsForStoreInvoiceDataDetail(invoiceDataDetail);
		return invoiceDataDetail;
	}

	/**
	 * Food and beverage articles are priced from the F&B price list for the owner. The price date
	 * is the order's dateFrom when that order and date exist, and otherwise the main PaymentData's
	 * date. When the list has no price, the result is zero. Other articles use their stored
	 * cenazddv.
	 */
	private BigDecimal getSaleGrossPriceForStoreArticle(MarinaProxy marinaProxy, PaymentData mainPaymentData, SArtikli article) {
		if (article.isFoodAndBeverage()) {
			FbOrder fbOrder = utilsEJB.findEntity(FbOrder.class, mainPaymentData.getIdFbOrder());
			LocalDateTime dateTime = (Objects.nonNull(fbOrder) && Objects.nonNull(fbOrder.getDateFrom())) ? fbOrder.getDateFrom() : DateUtils.convertDateToLocalDateTime(mainPaymentData.getDate());
			PriceData priceData = fbPriceListEJB.getPriceForProduct(marinaProxy, dateTime, article.getIdArtikel(), mainPaymentData.getIdLastnika());
			return Objects.nonNull(priceData) ? priceData.getBrutoDomaca() : BigDecimal.ZERO;
		} else {
			return article.getCenazddv();
		}
	}

	/**
	 * A yacht club match is looked up only when the main PaymentData has an owner. A club
	 * percentage discount takes precedence. Failing that, a fixed club amount is stored as the
	 * unit amount discount and turned into a percentage by PaymentData. Both fields end up
	 * non-null, defaulting to zero, so the arithmetic that follows never meets null.
	 */
	private void setDiscountsForStoreInvoiceDataDetail(MarinaProxy marinaProxy, PaymentData invoiceDataDetail, PaymentData mainPaymentData, SArtikli article) {
		if (Objects.nonNull(mainPaymentData.getIdLastnika())) {
			YachtClub yachtClub = yachtClubEJB.getYachtClubForArticleAndBoatAndOwner(article.getIdArtikel(), mainPaymentData.getIdPlovila(), mainPaymentData.getIdLastnika());
			if (Objects.nonNull(yachtClub) && NumberUtils.isNotEmptyOrZero(yachtClub.getPopust())) {
				invoiceDataDetail.setDiscount(yachtClub.getPopust());
			} else if (Objects.nonNull(yachtClub) && NumberUtils.isNotEmptyOrZero(yachtClub.getAmount())) {
				invoiceDataDetail.setUnitAmountDiscount(yachtClub.getAmount());
				invoiceDataDetail.setDiscount(invoiceDataDetail.calculateDiscountFromUnitAmountAndUnitAmountDiscount());
			}
		}
		if (Objects.isNull(invoiceDataDetail.getDiscount())) {
			invoiceDataDetail.setDiscount(BigDecimal.ZERO);
		}
		if (Objects.isNull(invoiceDataDetail.getUnitAmountDiscount())) {
			invoiceDataDetail.setUnitAmountDiscount(BigDecimal.ZERO);
		}
	}

	/**
	 * The whole amount is computed first and every other figure is derived from it by
	 * PaymentData's own methods, so the order matters. originalAmount keeps the first gross for
	 * later restoration on a tax change.
	 */
	private void calculateAmountsForStoreInvoiceDataDetail(PaymentData paymentData) {
		paymentData.setWholeAmount(getWholeAmountForStorePaymentDataRounded(paymentData));
		paymentData.setOriginalAmount(paymentData.getWholeAmount());
		paymentData.setUnitNetAmount(paymentData.calculateUnitNetAmountFromWholeAmountAndQuantity());
		paymentData.setUnitNetAmountExact(paymentData.calculateUnitNetAmountFromUnitAmount());
		paymentData.setNetAmount(paymentData.calculateNetAmountFromWholeAmount());
		paymentData.setNetPrice(paymentData.calculateNetPriceFromNetAmount());
		paymentData.setTaxAmount(paymentData.calculateTaxAmount());
	}

	/**
	 * The gross is price times quantity, reduced by the discount percentage and rounded by the
	 * article's rounding rule. A price of 12.00 for 3 units with a discount of 10 gives 36.00
	 * before the reduction and 32.40 after it.
	 */
	private BigDecimal getWholeAmountForStorePaymentDataRounded(PaymentData paymentData) {
		BigDecimal priceByQuantity = NumberUtils.multiply(paymentData.getPrice(), paymentData.getQuantity());
		BigDecimal priceByQuantityReducedByDiscount = CommonUtils.getReducedValueByPercentage(priceByQuantity, paymentData.getDiscount());
		return warehouseArticleEJB.roundAmountForArticle(paymentData.getIdArtikel(), priceByQuantityReducedByDiscount);
	}

	/**
	 * Returns null, and leaves the detail untouched, when there is no owner, no quantity, a zero
	 * or empty tax rate, no yacht club match or no exempt percentage. Otherwise the detail is
	 * split in two: a new zero-tax detail for the exempt share of the quantity, and the original
	 * detail, changed in place, for the rest. The caller must add the returned detail to its list.
	 */
	@Override
	public PaymentData splitInvoiceDataDetailForTaxExempt(MarinaProxy marinaProxy, PaymentData invoiceDataDetail) {
		if (Objects.isNull(invoiceDataDetail.getIdLastnika()) || Objects.isNull(invoiceDataDetail.getQuantity()) || NumberUtils.isEmptyOrZero(invoiceDataDetail.getTaxRate())) {
			return null;
		}
		//invoiceDataDetail ima neko tax rate
		YachtClub yachtClub = yachtClubEJB.getYachtClubForArticleAndBoatAndOwner(invoiceDataDetail.getIdArtikel(), invoiceDataDetail.getIdPlovila(), invoiceDataDetail.getIdLastnika());
		if (Objects.isNull(yachtClub) || Objects.isNull(yachtClub.getTaxExemptPercentage())) {
			return null;
		}
		//za artikel in lastnika obstaja yachtclub z percentage
		SDavek zeroTax = taxEJB.getZeroTax();
		// The exempt share is that percentage of the quantity: 10 units at 30 percent gives 3
		// exempt units, and the original detail keeps 7.
		BigDecimal taxExemptQuantity = NumberUtils.getValueByPercentage(invoiceDataDetail.getQuantity(), yachtClub.getTaxExemptPercentage());
		
		// The copy records which detail it came from and the exempt percentage, so the two halves
		// can be matched again later.
		PaymentData taxExemptDetail = new PaymentData(invoiceDataDetail);
		taxExemptDetail.setIdGeneratedFrom(invoiceDataDetail.getId());
		taxExemptDetail.setTaxExemptSplit(true);
		taxExemptDetail.setTaxExemptPercentage(yachtClub.getTaxExemptPercentage());
		
		taxExemptDetail.setQuantity(taxExemptQuantity);
		taxExemptDetail.setTaxRate(zeroTax.getStopnja());
		taxExemptDetail.setOriginalTaxRate(taxExemptDetail.getTaxRate());
		taxExemptDetail.setIdDavek(zeroTax.getIdDavek());
		taxExemptDetail.setOriginalIdDavek(taxExemptDetail.getIdDavek());
		// The exempt price is the gross price with the original tax taken out, rounded to four
		// places: 12.20 at a rate of 22 gives 10.0000. It is computed from the original detail
		// before that detail's quantity is reduced.
		BigDecimal exactPrice = CommonUtils.getNetPriceFromGrossPrice(invoiceDataDetail.getPrice(), invoiceDataDetail.getTaxRate());
		taxExemptDetail.setPrice(NumberUtils.roundByRoundType(RoundType.FOUR_DECIMAL_PLACES, exactPrice));
		taxExemptDetail.setUnitAmount(taxExemptDetail.getPrice());
		
		calculateAmountsForStoreInvoiceDataDetail(taxExemptDetail);
		
		invoiceDataDetail.setQuantity(NumberUtils.subtract(invoiceDataDetail.getQuantity(), taxExemptQuantity));
		// Both halves are flagged as split and recalculated from their new quantities, so each
		// total matches its own quantity and tax.
		invoiceDataDetail.setTaxExemptSplit(true);
		calculateAmountsForStoreInvoiceDataDetail(invoiceDataDetail);
		return taxExemptDetail;
	}

	/**
	 * Details are merged into groups that share owner, boat, tax id and discount, found by a
	 * linear search of the groups built so far. The first detail of a group is copied, so the
	 * input details are never changed. Later members add their whole amount, net amount, net price
	 * and tax to the group: whole amounts of 100 and 50 give a group of 150. Quantity and all
	 * other fields stay those of the first member.
	 */
	@Override
	public List<PaymentData> groupPaymentDataDetailsByBoatAndOwnerAndTaxAndDiscount(MarinaProxy marinaProxy, List<PaymentData> paymentDataDetails) {
		List<PaymentData> paymentDataGroups = new ArrayList<>();
		for (PaymentData paymentData : paymentDataDetails) {
			Predicate<PaymentData> groupPredicate = getInvoiceDataGroupPredicateForOwnerAndBoatAndTaxAndDiscount(paymentData.getIdLastnika(),
					paymentData.getIdPlovila(), paymentData.getIdDavek(), paymentData.getDiscount());
			PaymentData paymentDataGroup = paymentDataGroups.stream()
					.filter(groupPredicate).findFirst().orElse(null);
			if (Objects.isNull(paymentDataGroup)) {
				paymentDataGroup = new PaymentData(paymentData);
				paymentDataGroups.add(paymentDataGroup);
			} else {
				paymentDataGroup.setWholeAmount(NumberUtils.sum(paymentDataGroup.getWholeAmount(), paymentData.getWholeAmount()));
				paymentDataGroup.setNetAmount(NumberUtils.sum(paymentDataGroup.getNetAmount(), paymentData.getNetAmount()));
				paymentDataGroup.setNetPrice(NumberUtils.sum(paymentDataGroup.getNetPrice(), paymentData.getNetPrice()));
				paymentDataGroup.setTaxAmount(NumberUtils.sum(paymentDataGroup.getTaxAmount(), paymentData.getTaxAmount()));
			}
		}
		return paymentDataGroups;
	}

	/**
	 * The owner is compared with NumberUtils.isEqualTo. For boat, tax and discount, a null key
	 * matches only details whose field is also null, and a non-null key is compared with
	 * isEqualTo. This keeps missing values in their own groups.
	 */
	private Predicate<PaymentData> getInvoiceDataGroupPredicateForOwnerAndBoatAndTaxAndDiscount(Long idLastnika, Long idPlovila, Long idDavek, BigDecimal discount) {
		Predicate<PaymentData> invoiceDataGroupPredicate = pd -> NumberUtils.isEqualTo(pd.getIdLastnika(), idLastnika);
		if (Objects.isNull(idPlovila)) {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> Objects.isNull(pd.getIdPlovila()));
		} else {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> NumberUtils.isEqualTo(pd.getIdPlovila(), idPlovila));
		}
		if (Objects.isNull(idDavek)) {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> Objects.isNull(pd.getIdDavek()));
		} else {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> NumberUtils.isEqualTo(pd.getIdDavek(), idDavek));
		}
		if (Objects.isNull(discount)) {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> Objects.isNull(pd.getDiscount()));
		} else {
			invoiceDataGroupPredicate = invoiceDataGroupPredicate.and(pd -> NumberUtils.isEqualTo(pd.getDiscount(), discount));
		}
		return invoiceDataGroupPredicate;
	}
	
	@Override
	public void setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(PaymentData paymentData, Predicate<PaymentData> predicate) {
		BigDecimal wholeAmountInHomeCurrency = getTotalAmountFromInvoiceDataDetailsByPredicate(paymentData, predicate);
		paymentData.setWholeAmountDomestic(wholeAmountInHomeCurrency);
		BigDecimal wholeAmount = wholeAmountInHomeCurrency;
		// The amount is converted only when an invoice currency is set and it differs from the
		// home currency, compared trimmed and upper-cased. Division is by the main PaymentData's
		// rate, so a domestic 234.40 at 1.172 gives 200. The result is not rounded here.
		if (StringUtils.isNotBlank(paymentData.getInvoiceCurrency()) &&
				!StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), paymentData.getInvoiceCurrency())) {
			wholeAmount = CommonUtils.divide(wholeAmountInHomeCurrency, paymentData.getCurrencyRate());
		}
		paymentData.setTotalPrice(wholeAmount);
		paymentData.setWholeAmount(wholeAmount);
		paymentData.setWholeAmountDomestic(wholeAmountInHomeCurrency);
		BigDecimal totalServiceTaxAmount = getTotalServiceTaxAmountFromInvoiceDataDetailsByPredicate(paymentData.getToBeInvoicedDataDetails(), predicate);
		paymentData.setServiceTaxAmount(totalServiceTaxAmount);
		BigDecimal totalMaterialTaxAmount = getTotalMaterialTaxAmountFromInvoiceDataDetailsByPredicate(paymentData.getToBeInvoicedDataDetails(), predicate);
		paymentData.setMaterialTaxAmount(totalMaterialTaxAmount);
	}

	@Override
	public BigDecimal getTotalAmountFromInvoiceDataDetailsByPredicate(PaymentData paymentData, Predicate<PaymentData> predicate) {
		Function<PaymentData, BigDecimal> paymentDataAmountFunction = p -> NumberUtils.zeroIfNull(p.getWholeAmount());
		if (paymentData.getSaldkontSubtype().isNotPayableTax()) {
			paymentDataAmountFunction = p -> NumberUtils.zeroIfNull(p.getNetAmount());
		}
		BigDecimal invoiceDataDetailsSum = paymentData.getToBeInvoicedDataDetails().stream()
				.filter(predicate)
				.map(paymentDataAmountFunction)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		
		BigDecimal totalAmount = invoiceDataDetailsSum;
		if (paymentData.getSaldkontSubtype().isTypeApplicableForNetAmountReduction()) {
			BigDecimal totalAmountReduced = NumberUtils.subtract(totalAmount, paymentData.getNetReductionAmountSumFromToBeInvoicedDataDetails());
			totalAmount = currencyEJB.roundAmountForHomeCurrency(totalAmountReduced);
		}
		return totalAmount;
	}
	
	/**
	 * Counts the tax of details that already hold a service and of details still flagged as
	 * applicable for service creation, such as fee lines added before their service row exists.
	 */
	private BigDecimal getTotalServiceTaxAmountFromInvoiceDataDetailsByPredicate(List<PaymentData> invoiceDataDetals, Predicate<PaymentData> predicate) {
		Predicate<PaymentData> servicePredicate = p -> p.doesContainService();
		servicePredicate = servicePredicate.or(p -> p.isApplicableForServiceCreation());
		return invoiceDataDetals.stream()
				.filter(predicate)
				.filter(servicePredicate)
				.map(p -> NumberUtils.zeroIfNull(p.getTaxAmount()))
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	/**
	 * Counts the tax of details holding a material sale or a store article, so this sum and the
	 * service tax sum are built from different sets of details.
	 */
	private BigDecimal getTotalMaterialTaxAmountFromInvoiceDataDetailsByPredicate(List<PaymentData> invoiceDataDetals, Predicate<PaymentData> predicate) {
		return invoiceDataDetals.stream()
				.filter(predicate)
				.filter(p -> p.doesContainMaterialSaleOrStoreArticle())
				.map(p -> NumberUtils.zeroIfNull(p.getTaxAmount()))
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	@Override
	public BigDecimal getRoundedForeignAmountFromDomesticAmountOnPaymentData(PaymentData mainPaymentData, PaymentData paymentDataDetail, BigDecimal amount) {
		BigDecimal amountForeign = getForeignAmountFromDomesticAmountOnPaymentData(mainPaymentData, paymentDataDetail, amount);
		return currencyEJB.roundAmountForCurrency(paymentDataDetail.getInvoiceCurrency(), amountForeign);
	}

	/**
	 * With the saved-rate flag set, the domestic amount is divided by the rate stored on the
	 * detail. Otherwise the rate for the main PaymentData's date is fetched without throwing. At a
	 * rate of 1.172, 117.20 becomes 100.
	 */
	private BigDecimal getForeignAmountFromDomesticAmountOnPaymentData(PaymentData mainPaymentData, PaymentData paymentDataDetail, BigDecimal amount) {
		BigDecimal amountForeign = null;
		if (mainPaymentData.isUseSavedCurrencyRate()) {
			amountForeign = CommonUtils.divide(amount, paymentDataDetail.getCurrencyRate());
		} else {
			BigDecimal foreignCurrencyRate = tecajEJB.getForeignCurrencyRateWithoutException(DateUtils.convertDateToLocalDate(mainPaymentData.getDate()), paymentDataDetail.getInvoiceCurrency());
			amountForeign = CommonUtils.divide(amount, foreignCurrencyRate);
		}
		return amountForeign;
	}

	@Override
	public BigDecimal getRoundedDomesticAmountFromForeignAmountOnPaymentData(PaymentData mainPaymentData, PaymentData paymentDataDetail, BigDecimal amount) {
		BigDecimal amountDomestic = getDomesticAmountFromForeignAmountOnPaymentData(mainPaymentData, paymentDataDetail, amount);
		return currencyEJB.roundAmountForHomeCurrency(amountDomestic);
	}

	/**
	 * The rate is chosen by the same rule as in getForeignAmountFromDomesticAmountOnPaymentData,
	 * so a round trip uses one rate: 100 at 1.172 gives 117.20.
	 */
	private BigDecimal getDomesticAmountFromForeignAmountOnPaymentData(PaymentData mainPaymentData, PaymentData paymentDataDetail, BigDecimal amount) {
		BigDecimal amountDomestic = null;
		if (mainPaymentData.isUseSavedCurrencyRate()) {
			amountDomestic = NumberUtils.multiply(amount, paymentDataDetail.getCurrencyRate());
		} else {
			BigDecimal foreignCurrencyRate = tecajEJB.getForeignCurrencyRateWithoutException(DateUtils.convertDateToLocalDate(mainPaymentData.getDate()), paymentDataDetail.getInvoiceCurrency());
			amountDomestic =  NumberUtils.multiply(amount, foreignCurrencyRate);
		}
		return amountDomestic;
	}

	@Override
	public void recalculateCreditNoteAvailableAmountsOnInvoiceDataDetails(PaymentData paymentData, List<PaymentData> invoiceDataDetails) {
		List<Long> idStoritveList = invoiceDataDetails.stream()
				.filter(PaymentData::doesContainService)
				.map(PaymentData::getIdStoritve)
				.collect(Collectors.toList());
		List<Long> idObracunList = invoiceDataDetails.stream()
				.filter(PaymentData::doesContainMaterialSale)
				.map(PaymentData::getIdObracun)
				.collect(Collectors.toList());
		if (Utils.isNullOrEmpty(idStoritveList) && Utils.isNullOrEmpty(idObracunList)) {
			return;
		}
		List<RacunData> creditNotesInvoiceServiceData = Utils.isNullOrEmpty(idStoritveList) ? null :
			getRacunDataBySaldkontRecordTypeAndIdStoritveList(Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), idStoritveList);
		List<RacunData> creditNotesInvoiceObracunData = Utils.isNullOrEmpty(idObracunList) ? null :
			getRacunDataBySaldkontRecordTypeAndIdObracunList(Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), idObracunList);
		
		BigDecimal openServiceFaktor = NumberUtils.divide(paymentData.getOutstandingAmount(), paymentData.getWholeAmount());
		openServiceFaktor = Objects.isNull(openServiceFaktor) ? BigDecimal.ONE : openServiceFaktor;
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			BigDecimal sumQuantityForService = BigDecimal.ZERO;
			BigDecimal sumCreditNoteAmountForService = BigDecimal.ZERO;
			// The amount already credited comes from a sum query over lines whose idRdStorno is
			// this detail's source line. Its absolute value is used, so the negated amounts stored
			// by reversals count as positive.
			if (Objects.nonNull(invoiceDataDetail.getIdRdStorno())) {
				sumCreditNoteAmountForService = QueryUtils.getSingleResultOrNull(
						em.createNamedQuery("RacunData.getSumByIdRdStorno", BigDecimal.class)
						.setParameter("idRdStorno", invoiceDataDetail.getIdRdStorno()));
			}
			// The quantity already credited is the sum of the absolute kolicina over every
			// credit-note line with the same service id, or else the same idObracun. It is matched
			// by service or obracun, not by the source line.
			if (Objects.nonNull(invoiceDataDetail.getIdStoritve())) {
				sumQuantityForService = creditNotesInvoiceServiceData.stream()
						.filter(r -> NumberUtils.isEqualTo(r.getIdStoritve(), invoiceDataDetail.getIdStoritve()))
						.map(r -> NumberUtils.absoluteValue(NumberUtils.zeroIfNull(r.getKolicina())))
						.reduce(BigDecimal.ZERO, BigDecimal::add);
			} else if (Objects.nonNull(invoiceDataDetail.getIdObracun())) {
				sumQuantityForService = creditNotesInvoiceObracunData.stream()
						.filter(r -> NumberUtils.isEqualTo(r.getIdObracun(), invoiceDataDetail.getIdObracun()))
						.map(r -> NumberUtils.absoluteValue(NumberUtils.zeroIfNull(r.getKolicina())))
						.reduce(BigDecimal.ZERO, BigDecimal::add);
			}
			// With a whole amount of 500 and -200 already credited, 300 is available. With a
			// quantity of 5 and 2 already credited, 3 remain. The credit note amount defaults to
			// everything that is available, and its foreign value follows the main PaymentData's
			// rate rule.
			invoiceDataDetail.setAvailableAmount(NumberUtils.subtract(invoiceDataDetail.getWholeAmount(), NumberUtils.zeroIfNull(sumCreditNoteAmountForService).abs()));
			invoiceDataDetail.setCreditNoteQuantity(NumberUtils.subtract(invoiceDataDetail.getQuantity(), sumQuantityForService));
			invoiceDataDetail.setCreditNoteAmount(invoiceDataDetail.getAvailableAmount());
			
			BigDecimal creditNoteAmountForeign = getRoundedForeignAmountFromDomesticAmountOnPaymentData(paymentData, invoiceDataDetail, invoiceDataDetail.getCreditNoteAmount());
			invoiceDataDetail.setCreditNoteAmountForeign(creditNoteAmountForeign);
		}
	}
	
	@Override
	public void recalculateAmountsOnPaymentDataDetailsOnTaxChange(SDavek tax, List<PaymentData> paymentDataDetails) {
		for(PaymentData paymentData : paymentDataDetails) {
			paymentData.setTaxRate(Objects.nonNull(tax) ? tax.getStopnja() : paymentData.getOriginalTaxRate());
			paymentData.setIdDavek(Objects.nonNull(tax) ? tax.getIdDavek() : paymentData.getOriginalIdDavek());
			BigDecimal newWholeAmount = paymentData.getOriginalAmount();
			BigDecimal newWholeAmountForeign = paymentData.getWholeAmountForeign();
			
			//originalAmount je brutto (with the original tax)
			//we take the original Amount and subtract the tax, now it should be net amount
			//we add the new tax again and it should get the new whole amount
			if(Objects.nonNull(tax)) {
				// The tax is taken out of the original gross at the original rate and the new rate
				// is applied: 122 at 22 gives a net of 100, which at 9.5 gives 109.5.
				BigDecimal originalNetAmount = CommonUtils.getNetPriceFromGrossPrice(paymentData.getOriginalAmount(), paymentData.getOriginalTaxRate());
				newWholeAmount = CommonUtils.getGrossPriceFromNetPrice(originalNetAmount, tax.getStopnja());
			}
			
			// The foreign amount is recomputed only when the detail's rate is non-null and not
			// equal to BigDecimal.ZERO. Otherwise the existing foreign amount is rounded and kept.
			if (Objects.nonNull(paymentData.getCurrencyRate()) && !paymentData.getCurrencyRate().equals(BigDecimal.ZERO)) {
				newWholeAmountForeign = NumberUtils.divide(newWholeAmount, paymentData.getCurrencyRate());
			}
			paymentData.setWholeAmount(newWholeAmount);
			paymentData.setWholeAmountForeign(currencyEJB.roundAmountForCurrency(paymentData.getInvoiceCurrency(), newWholeAmountForeign));
			paymentData.recalculateAllAmountsFromWholeAmount();
		}
	}
	
	@Override
	public void recalculateAmountsOnPaymentDataDetailsOnDateChange(LocalDate date, List<PaymentData> paymentDataDetails) {
		List<Long> serviceIds = paymentDataDetails.stream().filter(pd -> pd.doesContainService()).map(pd -> pd.getIdStoritve()).collect(Collectors.toList());
		List<MStoritve> services = servicesEJB.getAllServicesByIdStoritveList(serviceIds);
		
		for(PaymentData paymentData : paymentDataDetails) {
			if(!paymentData.doesContainService()) {
				continue;
			}
			MStoritve service = services.stream()
					.filter(s -> NumberUtils.isEqualTo(s.getIdStoritve(), paymentData.getIdStoritve())).findFirst().orElse(null);
			if(Objects.isNull(service)) {
				continue;
			}

			BrutoNetoTaxValue serviceValue = servicesEJB.getRoundedServiceBrutoNetoAndTaxValue(service, date, false);
			paymentData.setWholeAmount(serviceValue.getBruto());
			paymentData.setOriginalAmount(paymentData.getWholeAmount());
			paymentData.setWholeAmountForeign(serviceValue.getBrutoForeign());
			// The credit note fields are reset to the full new quantity and amounts, so any
			// partial credit selection is cleared by a date change.
			paymentData.setCreditNoteQuantity(paymentData.getQuantity());
			paymentData.setAvailableAmount(paymentData.getWholeAmount());
			paymentData.setCreditNoteAmount(paymentData.getWholeAmount());
			paymentData.setCreditNoteAmountForeign(paymentData.getWholeAmountForeign());
			paymentData.recalculateAllAmountsFromWholeAmount();
		}
	}
	
	@Override
	public RacunData getSingleRacunDataByIdSaldkont(Long idSaldkont) {
		List<RacunData> racunDataList = getRacunDataByIdSaldkont(idSaldkont);
		return Utils.isNullOrEmpty(racunDataList) ? null : racunDataList.get(0);
	}
	
	@Override
	public RacunData getLastRacunDataByWarehouseMaterialGroupNumber(Integer groupNumber) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getLastByWarehouseGroupNumber", RacunData.class);
		query.setParameter("groupNumber", groupNumber);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<RacunData> getRacunDataByIdSaldkont(Long idSaldkont) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	@Override
	public List<RacunData> getSubleaseRacunDataByIdSaldkont(Long idSaldkont) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getSubleaseServicesByIdSaldkont", RacunData.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}

	@Override
	public List<VRacunData> getVRacunDataByIdSaldkont(Long idSaldkont) {
		TypedQuery<VRacunData> query = em.createNamedQuery("VRacunData.getAllByIdSaldkont", VRacunData.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}

	@Override
	public List<RacunData> getRacunDataReceivedByIdStoritve(Long idStoritve) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getReceivedByIdStoritve", RacunData.class);
		query.setParameter("idStoritve", idStoritve);
		return query.getResultList();
	}

	@Override
	public List<RacunData> getRacunDataReceivedByWithoutService() {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getReceivedWithoutService", RacunData.class);
		return query.getResultList();
	}
	
	@Override
	public List<RacunData> getRacunDataIssuedByNRacuna(String nRacuna) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getIssuedByNRacuna", RacunData.class);
		query.setParameter("nRacuna", nRacuna);
		return query.getResultList();
	}
	
	@Override
	public List<RacunData> getRacunDataByIdSaldkontAndIdStoritve(Long idSaldkont, Long idStoritve) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getAllByIdSaldkontAndIdStoritve", RacunData.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("idStoritve", idStoritve);
		return query.getResultList();
	}

	@Override
	public RacunData getSingleRacunDataByIdSaldkontAndIdStoritve(Long idSaldkont, Long idStoritve) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getAllByIdSaldkontAndIdStoritve", RacunData.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("idStoritve", idStoritve);
		List<RacunData> racunDataList = query.getResultList();
		if (Utils.isNotNullOrEmpty(racunDataList) && racunDataList.size() == 1){
			return racunDataList.get(0);
		}
		return null;
	}
	
	@Override
	public List<RacunData> getRacunDataBySaldkontRecordTypeAndIdStoritveList(String recordType, List<Long> idStoritveList) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getAllByIdSaldkontVrstaRacunaAndIdStoritveList", RacunData.class);
		query.setParameter("vrstaRacuna", recordType);
		query.setParameter("idStoritveList", idStoritveList);
		return query.getResultList();
	}
	
	@Override
	public List<RacunData> getRacunDataBySaldkontRecordTypeAndIdObracunList(String recordType, List<Long> idObracunList) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getAllByIdSaldkontVrstaRacunaAndIdObracunList", RacunData.class);
		query.setParameter("vrstaRacuna", recordType);
		query.setParameter("idObracunList", idObracunList);
		return query.getResultList();
	}

	@Override
	public List<RacunData> getRacunDataByIdSaldkontForDeposit(Long idSaldkont) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getAllByIdSaldkontAndNonNullDeposit", RacunData.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	@Override
	public BigDecimal getDepositAmountByIdSaldkontForDeposit(Long idSaldkont) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("RacunData.getSumByIdSaldkontAndNonNullDeposit", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getSingleResultOrNull(query);
	}
	

	@Override
	public List<RacunData> getRacunDataByIdSaldkontForVoucher(Long idSaldkont) {
		TypedQuery<RacunData> query = em.createNamedQuery("RacunData.getAllByIdSaldkontAndNonNullVoucher", RacunData.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}

	@Override
	public BigDecimal getSumZnesekIdSaldkont(Long idSaldkont){
		TypedQuery<BigDecimal> query = em.createNamedQuery("RacunData.getSumZnesekByIdSaldkont", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public BigDecimal getSumNetoByIdSaldkont(Long idSaldkont){
		TypedQuery<BigDecimal> query = em.createNamedQuery("RacunData.getSumNetoByIdSaldkont", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public BigDecimal getSumDiscountByIdSaldkont(Long idSaldkont){
		TypedQuery<BigDecimal> query = em.createNamedQuery("RacunData.getSumDiscountByIdSaldkont", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public BigDecimal getSumVatByIdSaldkont(Long idSaldkont){
		TypedQuery<BigDecimal> query = em.createNamedQuery("RacunData.getSumVatByIdSaldkont", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public BigDecimal getSumNetoReductionByIdSaldkont(Long idSaldkont){
		TypedQuery<BigDecimal> query = em.createNamedQuery("RacunData.getSumNetoReductionByIdSaldkont", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VRacunDataTaxRateSum> getRacunDataTaxRateSumForInvoice(Long idSaldkont) {
		TypedQuery<VRacunDataTaxRateSum> query = em.createNamedQuery("VRacunDataTaxRateSum.getAllByIdSaldkont", VRacunDataTaxRateSum.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	/**
	 * Reopens an invoiced service as a new open copy. The copy is inserted first, then gets
	 * idStoritveStorno pointing at the original, and takes over the liveaboards when its service
	 * code is flagged for them. The original is then reversed. When the named query finds an
	 * unreversed Saldkont for the service, the sublease owner's received invoices are cancelled
	 * against the reversal Saldkont.
	 */
	private void openCanceledService(MarinaProxy marinaProxy, Long idStoritve, Long idSaldkontStorno, Long idSaldkont) throws IrmException {
		MStoritve originalMStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		MStoritve newMStoritve = copyCanceledService(marinaProxy, originalMStoritve);
		newMStoritve.setIdStoritveStorno(originalMStoritve.getIdStoritve());
		Saldkont originalSaldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, newMStoritve.getStoritev());
		if (Objects.nonNull(stomar) && StringUtils.getBoolFromEngStr(stomar.getLiveaboard())) {
			liveaboardEJB.copyLiveaboardsFromOneServiceToAnother(marinaProxy, idStoritve, newMStoritve.getIdStoritve());
		}
		servicesEJB.doReversalOnService(marinaProxy, originalMStoritve);
		
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllUnreversedDsuByIdStoritve", Saldkont.class);
		query.setParameter("idStoritve", idStoritve);
		Saldkont dsuSaldkont = QueryUtils.getSingleResultOrNull(query);
		if (dsuSaldkont != null) {
			berthSubleaseEJB.cancelSubleaseOwnerReceivedInvoicesFromSubleaseService(marinaProxy, idStoritve, idSaldkontStorno);
		}

		// The tax fields of the copy are reset from the service code only when the original
		// Saldkont's brezDavka equals the Slovenian form of YES and the code exists.
		if(originalSaldkont.getBrezDavka()!=null && originalSaldkont.getBrezDavka().equals(YesNoKey.YES.sloVal()) && Objects.nonNull(stomar)){
			newMStoritve.setDavek(stomar.getDavek());
			newMStoritve.setIdDavek(stomar.getIdDavek());
		}
		// A work-order type service marks its work order uninvoiced. A plain service tied to a
		// work order takes its boat from that work order.
		if(newMStoritve.getVrsta().equals(MStoritve.Vrsta.WORK_ORDER.getCode()) && newMStoritve.getIdDn()!=null) {
			markWorkOrderAsUninvoiced(newMStoritve.getIdDn());
		}
		if(newMStoritve.getVrsta().equals(MStoritve.Vrsta.SERVICE.getCode()) && newMStoritve.getIdDn()!=null){
			MDeNa dn = utilsEJB.findEntity(MDeNa.class, newMStoritve.getIdDn());
			newMStoritve.setIdPlovila(dn.getIdPlovila());
		}
	}
	
	/**
	 * Does nothing when the work order is missing. For a work order of work-order type whose
	 * status is not open, the status is set to the CLOSED code. The invoice number is cleared in
	 * every case where the work order exists.
	 */
	private void markWorkOrderAsUninvoiced(Long idDn) {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
		if (Objects.isNull(workOrder)) {
			return;
		}
		if (workOrder.getWorkOrderType().isWorkOrder() && !workOrder.getStatusType().isOpenWorkOrder()) {
			workOrder.setStatus(NnstatdnType.CLOSED.getCode());
		}
		workOrder.setnRacuna(null);
	}

	/**
	 * The copy has no Saldkont, invoice number or invoice date, zakljucen is 0 and complete is
	 * Const.ONE_HUNDRED. It is inserted right away, so it has an id before the liveaboards are
	 * copied.
	 */
	private MStoritve copyCanceledService(MarinaProxy marinaProxy, MStoritve originalMStoritve) {
		MStoritve mStoritve = new MStoritve(originalMStoritve);
		mStoritve.setIdSaldkont(null);
		mStoritve.setNRacuna(null);
		mStoritve.setDatumRacuna(null);
		mStoritve.setZakljucen(BigDecimal.ZERO);
		mStoritve.setComplete(Const.ONE_HUNDRED);
		servicesEJB.insertMStoritve(marinaProxy, mStoritve);
		return mStoritve;
	}

	@Override
	public void cancelRacunData(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontStorno, boolean dobropis, boolean openServices, Boolean materialReturn) throws CheckException, IrmException {
		List<RacunData> rdList = getRacunDataByIdSaldkont(idSaldkont);
		Saldkont storno = utilsEJB.findEntity(Saldkont.class, idSaldkontStorno);
		Nknjizba.NknjizbaType recordType = Nknjizba.NknjizbaType.fromCode(storno.getVrstaRacuna());
		openServices = openServices && (recordType == Nknjizba.NknjizbaType.BY_POST  || recordType == Nknjizba.NknjizbaType.REGISTER || recordType == Nknjizba.NknjizbaType.INVOICE_FB|| recordType == Nknjizba.NknjizbaType.INVOICE_CREDIT_CARDS);
		for (RacunData rd : rdList) {
			Long idObracun = rd.getIdObracun();
			// Since && binds tighter than ||, a POS sale line is reversed in the warehouse when it
			// is not a credit note or when materialReturn is TRUE. The warehouse reversal is dated
			// to the reversal Saldkont's date, and its new SObracun id, or null, replaces
			// idObracun on the negated line. Otherwise the original idObracun is kept.
			if ((!dobropis || Objects.nonNull(materialReturn) && materialReturn) && StringUtils.getBoolFromEngStr(rd.getPosSales())) {
				SObracun newObracun = warehouseDocumentEJB.cancelPosSale(marinaProxy, rd.getIdObracun(), DateUtils.convertDateToLocalDate(storno.getDatum()));
				idObracun = Objects.nonNull(newObracun) ? newObracun.getIdObracun() : null;
			}
			
			// The negated line is inserted first and its idObracun set afterwards, then merged, so
			// the insert and the later id change are both written.
			RacunData newRd = createAndInsertCancelledInvoiceDataFromReversalSaldkontAndInvoiceData(marinaProxy, storno, rd);
			newRd.setIdObracun(idObracun);
			em.merge(newRd);			
			if (!dobropis && openServices) {
				// A line that generated a service reopens that generated service. Otherwise a
				// material line is handled first and then the line's own service is reopened.
				if (rd.getIdStoritveGen() != null) {
					openCanceledService(marinaProxy, rd.getIdStoritveGen(), idSaldkontStorno, idSaldkont);
				}
				else {
					if (rd.getIdObracun() != null) {
						Saldkont originalSaldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
						SObracun obr = utilsEJB.findEntity(SObracun.class, rd.getIdObracun());
						// For a tax-free original, the SObracun totals are rebuilt from its
						// SPromet rows. Each row gives kolicina times cena, with the marza factor
						// added, the rabat factor taken off and the tax factor added, so 2 at 10
						// with no marza or rabat at 22 gives 24.40. The rate left on the SObracun
						// is that of the last row, and the tax is the new total less znBrezDavka.
						if(originalSaldkont.getBrezDavka() != null && originalSaldkont.getBrezDavka().equals(YesNoKey.YES.sloVal())) {
							List<SPromet> prometList = em.createNamedQuery("SPromet.getAllByIdObracun", SPromet.class)
									.setParameter("idObracun", obr.getIdObracun()).getResultList();
							
							BigDecimal skupaj = BigDecimal.ZERO;
							
							for(SPromet promet : prometList) {
								obr.setDavStopnja(promet.getDavStopnja());
								BigDecimal znesek = NumberUtils.multiply(promet.getKolicina(), promet.getCena());
								znesek = NumberUtils.multiply(znesek, NumberUtils.getOnePlusPercentageValue(promet.getMarza(), 8));
								znesek = NumberUtils.multiply(znesek, NumberUtils.getOneMinusPercentageValue(promet.getRabat(), 8));
								znesek = NumberUtils.multiply(znesek, NumberUtils.getOnePlusPercentageValue(promet.getDavStopnja(), 8));
								skupaj = skupaj.add(znesek);
							}
							
							obr.setSkupaj(NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, skupaj));
							obr.setZnDavka(NumberUtils.subtract(obr.getSkupaj(), obr.getZnBrezDavka()));
						}
						// A material tied to a work order marks that work order uninvoiced.
						if (Objects.nonNull(obr.getDelNalog())) {
							markWorkOrderAsUninvoiced(obr.getDelNalog());
						}
					}
					if (rd.getIdStoritve() != null) {
						openCanceledService(marinaProxy, rd.getIdStoritve(), idSaldkontStorno, idSaldkont);
					}
				}
			}
			// This runs for every line with a service, whether or not services are reopened.
			// Services with a lease owner have their sublease owner's received invoices cancelled.
			if (Objects.nonNull(rd.getIdStoritve())) {
				MStoritve storitev= utilsEJB.findEntity(MStoritve.class, rd.getIdStoritve());
				if (Objects.nonNull(storitev) && Objects.nonNull(storitev.getIdLastnikLease())) {
					berthSubleaseEJB.cancelSubleaseOwnerReceivedInvoicesFromSubleaseService(marinaProxy, storitev.getIdStoritve(), idSaldkontStorno);
				}
			}
			// With deposit management on, the deposit for the service line is cancelled, given
			// both the original and the negated line ids, the original znesek and the reversal
			// date.
			if (Objects.nonNull(rd.getIdStoritve()) && settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.DEPOSIT_MANAGEMENT, false)) {
				depositEJB.cancelServiceDeposit(marinaProxy, idSaldkontStorno, rd.getIdRacunData(), newRd.getIdRacunData(), rd.getZnesek(), storno.getDatum());
			}
		}
	}

	private RacunData createAndInsertCancelledInvoiceDataFromReversalSaldkontAndInvoiceData(MarinaProxy marinaProxy, Saldkont reversalSaldkont, RacunData invoiceData) {
		// The copy keeps the original zapSt, so insertRacunData does not renumber it, and it gains
		// zero defaults only where the original had nulls.
		RacunData cancelledInvoicedData = createCancelledInvoiceDataFromReversalSaldkontAndInvoiceData(reversalSaldkont, invoiceData);
		insertRacunData(marinaProxy, cancelledInvoicedData);
		return cancelledInvoicedData;
	}

	/**
	 * Quantity, tax, net price, gross, net and reduction are negated, so 122 becomes -122. Rate,
	 * discount, zapSt, tip, dates, tax id, comment and work order number are copied unchanged.
	 * idRdStorno points at the original line. idObracun is not copied, because cancelRacunData
	 * sets it.
	 */
	private RacunData createCancelledInvoiceDataFromReversalSaldkontAndInvoiceData(Saldkont reversalSaldkont, RacunData invoiceData) {
		RacunData cancelledInvoiceData = new RacunData();
		cancelledInvoiceData.setIdSaldkont(reversalSaldkont.getIdSaldkont());
		cancelledInvoiceData.setNRacuna(reversalSaldkont.getNRacuna());
		cancelledInvoiceData.setIdStoritve(invoiceData.getIdStoritve());
		cancelledInvoiceData.setIdPlovila(invoiceData.getIdPlovila());
		cancelledInvoiceData.setKolicina(NumberUtils.negate(invoiceData.getKolicina()));
		cancelledInvoiceData.setZnDavka(NumberUtils.negate(invoiceData.getZnDavka()));
		cancelledInvoiceData.setCenabd(NumberUtils.negate(invoiceData.getCenabd()));
		cancelledInvoiceData.setZnesek(NumberUtils.negate(invoiceData.getZnesek()));
		cancelledInvoiceData.setNeto(NumberUtils.negate(invoiceData.getNeto()));
		cancelledInvoiceData.setNetoReduction(NumberUtils.negate(invoiceData.getNetoReduction()));
		cancelledInvoiceData.setPopust(invoiceData.getPopust());
		cancelledInvoiceData.setDavStopnja(invoiceData.getDavStopnja());
		cancelledInvoiceData.setZapSt(invoiceData.getZapSt());
		cancelledInvoiceData.setTip(invoiceData.getTip());
		cancelledInvoiceData.setDatumOd(invoiceData.getDatumOd());
		cancelledInvoiceData.setDatumDo(invoiceData.getDatumDo());
		cancelledInvoiceData.setIdDavek(invoiceData.getIdDavek());
		cancelledInvoiceData.setKomentar(invoiceData.getKomentar());
		cancelledInvoiceData.setStDn(invoiceData.getStDn());
		cancelledInvoiceData.setIdRdStorno(invoiceData.getIdRacunData());
		return cancelledInvoiceData;
	}
	
	@Override
	public BigDecimal createServiceFeeServiceAndAddItToToBeInvoicedPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, boolean atInvoiceCreate, boolean doNotCreateServices) throws IrmException {
		if(Utils.isNullOrEmpty(paymentData.getToBeInvoicedDataDetails())) {
			return BigDecimal.ZERO;
		}
		
		BigDecimal serviceAmount = BigDecimal.ZERO;
		List<ServiceFee> serviceFees = new ArrayList<>();
		if(Objects.nonNull(paymentData.getIdServiceFee())) {
			ServiceFee serviceFee = utilsEJB.findEntity(ServiceFee.class, paymentData.getIdServiceFee());
			serviceFees.add(serviceFee);
		} else {
			serviceFees = em.createNamedQuery("ServiceFee.getAllAutoInsert", ServiceFee.class).getResultList();
		}
		
		for(ServiceFee serviceFee : serviceFees) {
			MStoritve service = serviceFeeEJB.addServiceFeeService(marinaProxy, paymentData, serviceFee, atInvoiceCreate, true);
			if(Objects.nonNull(service)) {
				serviceAmount = service.getBrutoDomacaVrednost();
				// A new fee detail takes the next id after the highest one in the list, or 1 when
				// there is none.
				Long idCounter = Objects.isNull(paymentData.getMaxIdFromToBeInvoicedDataDetails()) ? 1L : paymentData.getMaxIdFromToBeInvoicedDataDetails() + 1L;
				BrutoNetoTaxValue serviceFeeValueBefore = null;
				
				//Locate the payment data, add the service to be invoiced
				PaymentData paymentDataServiceFee = findPaymentDataforServiceCode(paymentData.getToBeInvoicedDataDetails(), serviceFee.getIdServiceFee());
				// A new fee detail starts selected and flagged to create its service. An existing
				// one keeps its identity and is updated in place, after its old gross, net and tax
				// are saved so that only the change is added to the totals below.
				if(Objects.isNull(paymentDataServiceFee)) {
					paymentDataServiceFee = getToBeInvoicedPaymentDataFromService(paymentData, service, null, null, idCounter);
					paymentDataServiceFee.setSelected(true);
					paymentDataServiceFee.setCreateService(true);
					paymentDataServiceFee.setIdServiceFee(serviceFee.getIdServiceFee());
					paymentData.getToBeInvoicedDataDetails().add(paymentDataServiceFee);
				} else {
					serviceFeeValueBefore = new BrutoNetoTaxValue();
					serviceFeeValueBefore.setBruto(paymentDataServiceFee.getWholeAmount());
					serviceFeeValueBefore.setNeto(paymentDataServiceFee.getNetAmount());
					serviceFeeValueBefore.setTax(paymentDataServiceFee.getTaxAmount());
					updateToBeInvoicedPaymentDataFromService(paymentData, paymentDataServiceFee, service, null, null);
				}
				
				if(Objects.nonNull(paymentDataServiceFee) && paymentDataServiceFee.getSelected()) {
					//Add to invoice details
					if (atInvoiceCreate && paymentData.getToBeInvoicedDataDetails() != paymentData.getInvoiceDataDetails() &&
							Objects.isNull(findPaymentDataforServiceCode(paymentData.getInvoiceDataDetails(), serviceFee.getIdServiceFee()))) {
						paymentData.getInvoiceDataDetails().add(paymentDataServiceFee);
					}
					
					//Update payment data amounts
					if (Objects.nonNull(paymentDataServiceFee)) {
						BrutoNetoTaxValue serviceFeeValue = servicesEJB.getRoundedServiceBrutoNetoAndTaxValue(service, DateUtils.convertDateToLocalDate(paymentData.getDate()), false);
						// For an updated fee only the difference is added: an old gross of 10 and
						// a new gross of 12 add 2 to the total price, the whole amount and the
						// domestic amount. Only the tax change goes into the service tax.
						if(Objects.nonNull(serviceFeeValueBefore)) {
							serviceFeeValue.setBruto(NumberUtils.subtract(serviceFeeValue.getBruto(), serviceFeeValueBefore.getBruto()));
							serviceFeeValue.setNeto(NumberUtils.subtract(serviceFeeValue.getNeto(), serviceFeeValueBefore.getNeto()));
							serviceFeeValue.setTax(NumberUtils.subtract(serviceFeeValue.getTax(), serviceFeeValueBefore.getTax()));
						}
						paymentData.setTotalPrice(NumberUtils.sum(paymentData.getTotalPrice(), serviceFeeValue.getBruto()));
						paymentData.setWholeAmount(NumberUtils.sum(paymentData.getWholeAmount(), serviceFeeValue.getBruto()));
						paymentData.setWholeAmountDomestic(NumberUtils.sum(paymentData.getWholeAmountDomestic(), serviceFeeValue.getBruto()));
						paymentData.setServiceTaxAmount(NumberUtils.sum(paymentData.getServiceTaxAmount(), serviceFeeValue.getTax()));
					}
				}
			} else {
				paymentData.getToBeInvoicedDataDetails().removeIf(p -> Objects.nonNull(p.getIdServiceFee()) && p.getIdServiceFee().equals(serviceFee.getIdServiceFee()));
			}
		}
		return serviceAmount;
	}


	/**
	 * Returns the first detail whose idServiceFee equals the given one, or null when none matches.
	 */
	private PaymentData findPaymentDataforServiceCode(List<PaymentData> paymentDataList, Long idServiceFee) {
		for(PaymentData pd : paymentDataList) {
			if(Objects.nonNull(pd.getIdServiceFee()) && pd.getIdServiceFee().equals(idServiceFee)) {
				return pd;
			}
		}
		return null;
	}
	
	/**
	 * Changes the given detail in place with the same field mapping as
	 * getToBeInvoicedPaymentDataFromService, keeping its id, selection and fee flags. The two
	 * methods must be kept in step when fields are added.
	 */
	private PaymentData updateToBeInvoicedPaymentDataFromService(PaymentData mainPaymentData, PaymentData invoicedPaymentData, MStoritve service, MNnstomar serviceCode, MDeNa workOrder) {
		BrutoNetoTaxValue serviceValue = servicesEJB.getRoundedServiceBrutoNetoAndTaxValue(service, DateUtils.convertDateToLocalDate(mainPaymentData.getDate()), mainPaymentData.isUseSavedCurrencyRate());
		if(Objects.isNull(serviceCode)) {
			serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		}
		if(Objects.isNull(workOrder) && Objects.nonNull(service.getIdDn())) {
			workOrder = utilsEJB.findEntity(MDeNa.class, service.getIdDn());
		}
		
		PaymentData invoiceDataDetail = invoicedPaymentData;
		invoiceDataDetail.setRecordType(mainPaymentData.getRecordType());
		invoiceDataDetail.setNknjizba(mainPaymentData.getNknjizba());
		invoiceDataDetail.setIdStoritve(service.getIdStoritve());
		invoiceDataDetail.setIdPlovila(NumberUtils.nullIfZero(service.getIdPlovila()));
		invoiceDataDetail.setIdLastnika(service.getIdLastnika());
		invoiceDataDetail.setDescription(Objects.nonNull(serviceCode) ? serviceCode.getOpis() : null);
		invoiceDataDetail.setWorkOrderNumber(Objects.nonNull(workOrder) ? workOrder.getStevilka() : null);
		invoiceDataDetail.setQuantity(service.getKolicina());
		invoiceDataDetail.setQuantityByInstruction(service.getKolicinaInstr());
		invoiceDataDetail.setTaxRate(service.getDavek());
		invoiceDataDetail.setOriginalTaxRate(invoiceDataDetail.getTaxRate());
		invoiceDataDetail.setIdDavek(service.getIdDavek());
		invoiceDataDetail.setOriginalIdDavek(invoiceDataDetail.getIdDavek());
		invoiceDataDetail.setNetPrice(serviceValue.getNetPrice());
		invoiceDataDetail.setWholeAmount(serviceValue.getBruto());
		invoiceDataDetail.setOriginalAmount(invoiceDataDetail.getWholeAmount());
		invoiceDataDetail.setWholeAmountForeign(serviceValue.getBrutoForeign());
		invoiceDataDetail.setNetAmount(serviceValue.getNeto());
		invoiceDataDetail.setTaxAmount(serviceValue.getTax());
		invoiceDataDetail.setInvoiceCurrency(service.getValuta());
		invoiceDataDetail.setCurrencyRate(service.getTecajp());
		invoiceDataDetail.setDiscount(service.getPopust());
		invoiceDataDetail.setDateFrom(service.getDatumOd());
		invoiceDataDetail.setDateTo(service.getDatumDo());
		invoiceDataDetail.setComment(service.getKomentar());
		invoiceDataDetail.setServiceCode(service.getStoritev());
		return invoiceDataDetail;
	}

	@Override
	public BigDecimal createAutoCreatedServiceFeeServicesAndAddItToToBeInvoicedPaymentDataIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData, boolean doNotCreateServices) throws IrmException {
		if(!paymentData.isRegisterInvoiceOrIncomeTransferOrInvoiceByPost()) {
			return BigDecimal.ZERO;
		}
		
		BigDecimal serviceFeeAmount = BigDecimal.ZERO;
		List<ServiceFee> serviceFeeList = em.createNamedQuery("ServiceFee.getAllAutoInsert", ServiceFee.class).getResultList();
		for(ServiceFee serviceFee : serviceFeeList) {
			paymentData.setIdServiceFee(serviceFee.getIdServiceFee());
			serviceFeeAmount = serviceFeeAmount.add(createServiceFeeServiceAndAddItToToBeInvoicedPaymentData(marinaProxy, paymentData, true, doNotCreateServices));
		}
		return serviceFeeAmount;
	}

	@Override
	public void checkMandatoryItemsOnInvoice(MarinaProxy marinaProxy, List<PaymentData> toBeInvoicedDataDetails) throws CheckException {
		if (Utils.isNullOrEmpty(toBeInvoicedDataDetails)) {
			return;
		}
		
		List<Long> idStoritveList = toBeInvoicedDataDetails.stream()
				.filter(d -> Utils.getPrimitiveFromBoolean(d.getSelected()))
				.filter(d -> Objects.nonNull(d.getIdStoritve()))
				.map(d -> d.getIdStoritve())
				.collect(Collectors.toList());
		List<MStoritve> services = servicesEJB.getAllServicesByIdStoritveList(idStoritveList);
		if (Utils.isNotNullOrEmpty(services)) {
			checkServicesOnInvoice(marinaProxy, services);
		}
		
	}

	/**
	 * For each service, the invoiceServices value of its code is read as a comma-separated list of
	 * trimmed codes, so "A, B" gives A and B. Each listed code must either be among the codes on
	 * this invoice or have been invoiced before, or a CheckException is thrown.
	 */
	private void checkServicesOnInvoice(MarinaProxy marinaProxy, List<MStoritve> services) throws CheckException {
		List<String> serviceCodesStr = services.stream().map(s -> s.getStoritev()).collect(Collectors.toList());
		List<MNnstomar> serviceCodes = serviceCodeEJB.getAllServiceCodesByIdList(serviceCodesStr);
		for (MStoritve service : services) {
			MNnstomar serviceCode = serviceCodes.stream()
					.filter(sc -> StringUtils.areTrimmedStrEql(sc.getSifra(), service.getStoritev())).findFirst().orElse(null);
			if (Objects.nonNull(serviceCode) && StringUtils.isNotBlank(serviceCode.getInvoiceServices())) {
				List<String> mandatoryServicesToBeInvoiced = StringUtils.getListWithTrimmedStringsFromCSVString(serviceCode.getInvoiceServices());
				for (String mandatoryService : mandatoryServicesToBeInvoiced) {
					checkIfServiceIsPresentOnInvoiceListOrAlreadyInvoiced(marinaProxy, serviceCodes, service, mandatoryService);
				}
			}
		}
	}

	private void checkIfServiceIsPresentOnInvoiceListOrAlreadyInvoiced(MarinaProxy marinaProxy, List<MNnstomar> serviceCodes,
			MStoritve serviceParam, String serviceCode) throws CheckException {
		// A code counts as present when it matches, trimmed, any service code loaded for the
		// services on this invoice.
		if (serviceCodes.stream().anyMatch(sc -> StringUtils.areTrimmedStrEql(sc.getSifra(), serviceCode))) {
			return;
		}
		if (!isServiceAlreadyInvoiced(marinaProxy, serviceParam, serviceCode)) {
			MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, serviceCode);
			String serviceDescription = Objects.nonNull(stomar) ? stomar.getOpis() : serviceCode;
			// The message uses the required code's description when it is found, and otherwise the
			// bare code.
			throw new CheckException(marinaProxy.getTranslation("SERVICE_MUST_ALSO_BE_INVOICED", serviceDescription));
		}
	}
	
	/**
	 * Counts invoiced, unreversed services with the required code for the same owner and boat
	 * within the service's date range, with filled and empty end dates filtered separately. Any
	 * match counts as already invoiced.
	 */
	private boolean isServiceAlreadyInvoiced(MarinaProxy marinaProxy, MStoritve serviceParam, String serviceCode) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setStoritev(serviceCode);
		storitveFilterData.setIdLastnika(serviceParam.getIdLastnika());
		storitveFilterData.setIdPlovila(serviceParam.getIdPlovila());
		storitveFilterData.setDateFromFilter(serviceParam.getDatumOdDate());
		storitveFilterData.setDateToFilter(serviceParam.getDatumDoDate());
		storitveFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		storitveFilterData.setmStoritveInvoicedAndNotReversed(true);
		if (servicesEJB.getMStoritveFilterResultsCount(marinaProxy, storitveFilterData) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public void updateInvoiceDataDetailsPayment(MarinaProxy marinaProxy, Saldkont saldkont, List<VRacunData> invoiceDetails) throws IrmException {
		BigDecimal totalPayments = BigDecimal.ZERO;
		for (VRacunData detail : invoiceDetails) {
			if (Objects.nonNull(detail.getInsertPayment())) {
				if (NumberUtils.isBiggerThanZero(detail.getZnesek())) {
					if (NumberUtils.isBiggerThan(detail.getInsertPayment(), detail.getZnesek())) {
						throw new IrmException(marinaProxy.getTranslation("ILEGAL_PAYMENT_AMOUNT"));
					}
					if (NumberUtils.isSmallerThanZero(detail.getInsertPayment())) {
						throw new IrmException(marinaProxy.getTranslation("ILEGAL_PAYMENT_AMOUNT"));
					}
				} else {
					if (NumberUtils.isSmallerThan(detail.getInsertPayment(), detail.getZnesek())) {
						throw new IrmException(marinaProxy.getTranslation("ILEGAL_PAYMENT_AMOUNT"));
					}
					if (NumberUtils.isBiggerThanZero(detail.getInsertPayment())) {
						throw new IrmException(marinaProxy.getTranslation("ILEGAL_PAYMENT_AMOUNT"));
					}
				}
				totalPayments = NumberUtils.sum(totalPayments, detail.getInsertPayment());
			}
		}
		if (Objects.nonNull(saldkont) && NumberUtils.isBiggerThan(totalPayments, saldkont.getPorabljeno())) {
			throw new IrmException(marinaProxy.getTranslation("ILEGAL_PAYMENT_AMOUNT"));
		}
		// Each found line takes its detail's payment as given, including null for details where no
		// payment was entered.
		for (VRacunData detail : invoiceDetails) {
			RacunData racunData = utilsEJB.findEntity(RacunData.class, detail.getIdRacunData());
			if (Objects.nonNull(racunData)) {
				racunData.setPayment(detail.getInsertPayment());
				updateRacunData(marinaProxy, racunData);
			}
		}
	}
	
	@Override
	public void updateInvoiceDataDetailsAsPartialyPaid(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount) {
		List<RacunData> details = getRacunDataByIdSaldkont(idSaldkont);
		BigDecimal amountAllocated = BigDecimal.ZERO;
		BigDecimal availableAmount = amount;
		for (RacunData detail : details) {
			BigDecimal openAmount = NumberUtils.subtract(detail.getZnesek(), NumberUtils.zeroIfNull(detail.getPayment()));
			if (NumberUtils.isBiggerThanZero(openAmount)) {
				BigDecimal allocateAmount = NumberUtils.isBiggerThan(availableAmount, openAmount) ? openAmount : availableAmount;
				if (NumberUtils.isBiggerThanZero(allocateAmount)) {
					detail.setPayment(NumberUtils.sum(NumberUtils.zeroIfNull(detail.getPayment()),allocateAmount));
					updateRacunData(marinaProxy, detail);
					amountAllocated = NumberUtils.sum(amountAllocated, allocateAmount);
					availableAmount = NumberUtils.subtract(availableAmount, allocateAmount);
				}
			}
			if (NumberUtils.isEqualTo(amountAllocated, amount) || NumberUtils.isBiggerThan(amountAllocated, amount)) {
				break;
			}
		}
	}

	@Override
	public void updateInvoiceDataDetailsAsFullPaid(MarinaProxy marinaProxy, Long idSaldkont) {
		// A bulk update through a named query. Already loaded RacunData entities in the
		// persistence context are not refreshed by it.
		em.createNamedQuery("RacunData.setDetailsAsPaid").setParameter("idSaldkont", idSaldkont).executeUpdate();
	}

	@Override
	public void updateInvoiceDataDetailsAsUnPaid(MarinaProxy marinaProxy, Long idSaldkont) {
		em.createNamedQuery("RacunData.setDetailsAsUnpaid").setParameter("idSaldkont", idSaldkont).executeUpdate();
	}

	@Override
	public void reverseInvoiceDataDetailsAsPartialyPaid(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount) {
		List<RacunData> details = getRacunDataByIdSaldkont(idSaldkont);
		if (Utils.isNullOrEmpty(details)) { return; }
		Collections.reverse(details);
		BigDecimal amountAllocated = BigDecimal.ZERO;
		BigDecimal availableAmount = amount;
		for (RacunData detail : details) {
			BigDecimal paymentAmount = NumberUtils.zeroIfNull(detail.getPayment());
			if (NumberUtils.isBiggerThanZero(paymentAmount)) {
				BigDecimal deallocateAmount = NumberUtils.isBiggerThan(availableAmount, paymentAmount) ? paymentAmount : availableAmount;
				if (NumberUtils.isBiggerThanZero(deallocateAmount)) {
					detail.setPayment(NumberUtils.subtract(NumberUtils.zeroIfNull(detail.getPayment()), deallocateAmount));
					updateRacunData(marinaProxy, detail);
					amountAllocated = NumberUtils.sum(amountAllocated, deallocateAmount);
					availableAmount = NumberUtils.subtract(availableAmount, deallocateAmount);
				}
			}
			if (NumberUtils.isEqualTo(amountAllocated, amount) || NumberUtils.isBiggerThan(amountAllocated, amount)) {
				break;
			}
		}
		
	}

	@Override
	public boolean hasPrepaymentTax(Long idSaldkont) {
		RacunData racunData = getSingleRacunDataByIdSaldkont(idSaldkont);
		if (Objects.nonNull(racunData)) {
			return Objects.nonNull(racunData.getIdDavek());
		}
		return false;
	}
	
	@Override
	public BigDecimal getSubleaseManagementFee(Long idSaldkont) {
		if (Objects.isNull(idSaldkont)) {
			return BigDecimal.ZERO;
		}
		List<RacunData> details = getRacunDataByIdSaldkont(idSaldkont);
		BigDecimal fee = BigDecimal.ZERO;
		for (RacunData detail : details) {
			if (Objects.nonNull(detail.getSubleaseFee()) && NumberUtils.isNotEmptyOrZero(detail.getSubleaseFee())) {
				fee = NumberUtils.sum(fee, detail.getSubleaseFee());
			}
		}
		return fee;
	}
	
}
