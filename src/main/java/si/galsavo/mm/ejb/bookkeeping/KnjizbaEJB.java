/*
 * Stateless EJB service for bookkeeping data. It maintains record types (Nknjizba) and, when web
 * bookkeeping is on, their account rules. It runs filtered, sorted and paged searches over
 * bookkeeping rows, record types, rules and the bookkeeping log, and keeps the per-invoice account
 * split rows (SaldkontKnjizbe). It answers whether a date falls in a locked year or period, and
 * creates Knjizbe rows, each committed in a transaction of its own. Every search pairs a builder
 * that appends one AND clause per filled filter field with a binder that sets exactly those
 * parameters; counts reuse the same builder with COUNT(V).
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.KnjizbeLog;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.CreditDebitType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Container-managed transactions apply. Methods without an attribute join the caller's
 * transaction, while the createRecord overloads and addToKnjizbeLog start a new one.
 */
@Stateless
@LocalBean
public class KnjizbaEJB implements KnjizbaEJBLocal {
	
	/**
	 * The one persistence context used by every query, persist and merge in this bean.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	/**
	 * Only used when the BOOKKEEPING_ON_WEB setting is on, to keep rules in step with saved record
	 * types.
	 */
	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	
	/**
	 * Returns the key the entity holds after utilsEJB.insertEntity has run.
	 */
	@Override
	public Long insertNknjizba(MarinaProxy marinaProxy, Nknjizba nknjizba) {
		utilsEJB.insertEntity(marinaProxy, nknjizba);
		return nknjizba.getNknjizba();
	}
	
	@Override
	public void updateNknjizba(MarinaProxy marinaProxy, Nknjizba nknjizba) {
		utilsEJB.updateEntity(marinaProxy, nknjizba);
	}

	@Override
	public void checkAndInsertOrUpdateNknjizba(MarinaProxy marinaProxy, Nknjizba nknjizba) {
		// isNewEntry on the entity, not a null key, decides between insert and update.
		if(nknjizba.isNewEntry()) {
			insertNknjizba(marinaProxy, nknjizba);
		} else {
			updateNknjizba(marinaProxy, nknjizba);
		}
		
		// With web bookkeeping on, each save also upserts a RECORD rule for this location. The
		// domestic account goes in with no condition; the foreign account goes in with the FOREIGN
		// condition and only when one is set. Both use the record type's saldkont code as the data
		// code.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB)) {
			bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.RECORD, marinaProxy.getLocationId(), nknjizba.getKontoDom(),
					nknjizba.getSlo(), nknjizba.getSaldkont(), null, nknjizba.getPkontoDom());
			if(Objects.nonNull(nknjizba.getKontoTuj())) {
				bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.RECORD, marinaProxy.getLocationId(), nknjizba.getKontoTuj(),
						nknjizba.getSlo(), nknjizba.getSaldkont(), BookkeepingRules.ConditionType.FOREIGN.getCode(), nknjizba.getPkontoTuj());
			}
		}
	}
	
	@Override
	public List<VKnjizbe> getAllKnjizbeFilterResultList(MarinaProxy marinaProxy, VKnjizbe knjizbeFilterData) {
		// -1 for both startIndex and count turns paging off, and a null sort map falls back to the
		// default order.
		return getKnjizbeFilterResultList(marinaProxy, -1, -1, knjizbeFilterData, null);
	}

	@Override
	public Long getKnjizbeFilterResultsCount(MarinaProxy marinaProxy, VKnjizbe knjizbeFilterData) {
		// Same WHERE clauses as the list query but no ORDER BY, so the count matches the unpaged
		// list.
		String queryStr = createQueryStringWithoutSortConditionForKnjizbe(knjizbeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKnjizbe(marinaProxy, Long.class, knjizbeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VKnjizbe> getKnjizbeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VKnjizbe knjizbeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort string is appended to both queries below, so the loaded rows come back in
		// the order the page was cut in.
		String sortCriteria = getKnjizbeSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForKnjizbe(knjizbeFilterData, false) + sortCriteria;
		
		// Step one selects only the ctrl keys, so paging is applied to a sorted list of keys.
		TypedQuery<Long> queryId = setParametersAndReturnQueryForKnjizbe(marinaProxy, Long.class, knjizbeFilterData, queryIdStr);
		
		List<Long> idList;
		// Paging is skipped only when both values are -1; any other pair goes to setFirstResult
		// and setMaxResults.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// An empty page returns at once, which also keeps the IN clause below from getting an
		// empty list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// Step two loads the full view rows for those keys. IN by itself gives no order, hence the
		// sort is applied again.
		String queryObjectStr = " SELECT V FROM VKnjizbe V WHERE V.ctrl IN :idList " + sortCriteria;
		TypedQuery<VKnjizbe> queryObject = em.createQuery(queryObjectStr, VKnjizbe.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}

	/**
	 * Builds the JPQL without ORDER BY. The always-true "V.ctrl IS NOT NULL" lets each filter
	 * begin with AND. For example, with datumvFrom and idVoucher set the text is "SELECT V.ctrl
	 * FROM VKnjizbe V WHERE V.ctrl IS NOT NULL AND V.datumv >= :datumvFrom AND V.idVoucher =
	 * :idVoucher". Both ends of each date range are inclusive.
	 */
	private String createQueryStringWithoutSortConditionForKnjizbe(VKnjizbe knjizbeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VKnjizbe V ");
		} else {
			queryBuilder.append("SELECT V.ctrl FROM VKnjizbe V ");
		}
		
		queryBuilder.append("WHERE V.ctrl IS NOT NULL ");
		if(Objects.nonNull(knjizbeFilterData.getDatumvFrom())) {
			queryBuilder.append("AND V.datumv >= :datumvFrom  ");
		}
		if(Objects.nonNull(knjizbeFilterData.getDatumvTo())) {
			queryBuilder.append("AND V.datumv <= :datumvTo  ");
		}
		if(Objects.nonNull(knjizbeFilterData.getDatumkFrom())) {
			queryBuilder.append("AND V.datumk >= :datumkFrom  ");
		}
		if(Objects.nonNull(knjizbeFilterData.getDatumkTo())) {
			queryBuilder.append("AND V.datumk <= :datumkTo  ");
		}
		if(Objects.nonNull(knjizbeFilterData.getIdSaldkont())) {
			queryBuilder.append("AND V.idSaldkont = :idSaldkont  ");
		}
		if(Objects.nonNull(knjizbeFilterData.getIdVoucher())) {
			queryBuilder.append("AND V.idVoucher = :idVoucher  ");
		}
		if(Objects.nonNull(knjizbeFilterData.getIdmaster())) {
			queryBuilder.append("AND V.idmaster = :idmaster  ");
		}
		// The location filter applies only to a non-empty id list, so an empty list means no
		// location restriction rather than no rows.
		if(Utils.isNotNullOrEmpty(knjizbeFilterData.getSaldkontNnlocationIds())) {
			queryBuilder.append("AND V.saldkontNnlocationId IN :saldkontNnlocationIds  ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters the builder above added, with the same tests in the same cases.
	 * A clause added there without a bind here, or the reverse, makes JPA reject the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForKnjizbe(MarinaProxy marinaProxy, Class<T> targetClass,
			VKnjizbe knjizbeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(knjizbeFilterData.getDatumvFrom())) {
			// LocalDate filter values become java.util.Date and are bound as DATE, so only the day
			// part is compared.
			query.setParameter("datumvFrom", DateUtils.convertLocalDateToDate(knjizbeFilterData.getDatumvFrom()), TemporalType.DATE);
		}
		if(Objects.nonNull(knjizbeFilterData.getDatumvTo())) {
			query.setParameter("datumvTo", DateUtils.convertLocalDateToDate(knjizbeFilterData.getDatumvTo()), TemporalType.DATE);
		}
		if(Objects.nonNull(knjizbeFilterData.getDatumkFrom())) {
			query.setParameter("datumkFrom", DateUtils.convertLocalDateToDate(knjizbeFilterData.getDatumkFrom()), TemporalType.DATE);
		}
		if(Objects.nonNull(knjizbeFilterData.getDatumkTo())) {
			query.setParameter("datumkTo", DateUtils.convertLocalDateToDate(knjizbeFilterData.getDatumkTo()), TemporalType.DATE);
		}
		if(Objects.nonNull(knjizbeFilterData.getIdSaldkont())) {
			query.setParameter("idSaldkont", knjizbeFilterData.getIdSaldkont());
		}
		if(Objects.nonNull(knjizbeFilterData.getIdVoucher())) {
			query.setParameter("idVoucher", knjizbeFilterData.getIdVoucher());
		}
		if(Objects.nonNull(knjizbeFilterData.getIdmaster())) {
			query.setParameter("idmaster", knjizbeFilterData.getIdmaster());
		}
		if(Utils.isNotNullOrEmpty(knjizbeFilterData.getSaldkontNnlocationIds())) {
			query.setParameter("saldkontNnlocationIds", knjizbeFilterData.getSaldkontNnlocationIds());
		}
		return query;
	}
	
	private String getKnjizbeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort asked for, rows are ordered by datumv, then idSaldkont, then sifkontOznaka,
		// each flagged true.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumv", true);
			defaultPropSortStates.put("idSaldkont", true);
			defaultPropSortStates.put("sifkontOznaka", true);
			return QueryUtils.createSortCriteria(entityPrefix, "ctrl", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "ctrl", propertiesSortStates);
	}
	
	@Override
	public Nknjizba getNknjizbaBySaldkont(String saldkont){
		// Takes the first match, or null when no record type has this saldkont code.
		TypedQuery<Nknjizba> query = em.createNamedQuery("Nknjizba.getBySaldkont", Nknjizba.class);
		query.setParameter("saldkont", saldkont);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Nknjizba getNknjizbaFromPaymentData(PaymentData paymentData) {
		// Tried in order, and the first source present wins: an explicit record type key, then the
		// record type code, then the payment type's card id mapped to a saldkont code, then the
		// card id of the first detail line. With none of them the result is null. A payment
		// carrying both a key and a code resolves by the key alone.
		if (Objects.nonNull(paymentData.getNknjizba())) {
			return utilsEJB.findEntity(Nknjizba.class, paymentData.getNknjizba());
		}
		if (StringUtils.isNotBlank(paymentData.getRecordType())) {
			return getNknjizbaBySaldkont(paymentData.getRecordType());
		}
		if(StringUtils.isNotBlank(paymentData.getIdCards())) {
			String saldkontFromCards = paymentTypeEJB.getSaldkontByIdIdCards(paymentData.getIdCards());
			return getNknjizbaBySaldkont(saldkontFromCards);
		}
		if(Objects.nonNull(paymentData.getFirstPaymentDataDetail()) && 
				StringUtils.isNotBlank(paymentData.getFirstPaymentDataDetail().getIdCards())) {
			String saldkontFromCards = paymentTypeEJB.getSaldkontByIdIdCards(paymentData.getFirstPaymentDataDetail().getIdCards());
			return getNknjizbaBySaldkont(saldkontFromCards);
		}
		return null;
	}
	
	@Override
	public Long getNknjizbaIdBySaldkont(String saldkont){
		Nknjizba knjizba = getNknjizbaBySaldkont(saldkont);
		// Null when no record type has the code.
		return knjizba == null ? null : knjizba.getNknjizba();
	}
	
	@Override
	public List<Nknjizba> getNknjizbaListBySaldkont(String saldkont){
		Nknjizba nknjizba = getNknjizbaBySaldkont(saldkont);
		// Always a one-element list. With no match that element is null rather than the list being
		// empty.
		return Arrays.asList(nknjizba);
	}
	
	@Override
	public List<Nknjizba> getAllNknjizbeBySdkRnTipAndSdkRnPl(String sdkRnTip, String sdkRnPl) {
		TypedQuery<Nknjizba> query = em.createNamedQuery("Nknjizba.getBySdkRnTipAndSdkRnPl", Nknjizba.class);
		query.setParameter("sdkRnTip", sdkRnTip);
		query.setParameter("sdkRnPl", sdkRnPl);
		return query.getResultList();
	}
	
	@Override
	public List<Nknjizba> getAllNknjizbeBySdkRnTipAndSdkRnPlForRocniVnos(String sdkRnTip, String sdkRnPl) {
		TypedQuery<Nknjizba> query = em.createNamedQuery("Nknjizba.getBySdkRnTipAndSdkRnPlAndRocniVnos", Nknjizba.class);
		query.setParameter("sdkRnTip", sdkRnTip);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("rocniVnos", YesNoKey.YES.sloVal());
		return query.getResultList();
	}
	
	@Override
	public List<Nknjizba> getAllNknjizbeBySdkRnTipAndSdkRnPlAndSaldkontList(String sdkRnTip, String sdkRnPl, List<String> saldkontList) {
		// A null or empty code list returns an empty list without running the IN query.
		if(Utils.isNullOrEmpty(saldkontList)) {
			return Collections.emptyList();
		}
		TypedQuery<Nknjizba> query = em.createNamedQuery("Nknjizba.getBySdkRnTipAndSdkRnPlAndSaldkontList", Nknjizba.class);
		query.setParameter("sdkRnTip", sdkRnTip);
		query.setParameter("sdkRnPl", sdkRnPl);
		query.setParameter("saldkontList", saldkontList);
		return query.getResultList();
	}
	
	@Override
	public List<Nknjizba> getAllNknjizbeForDeposits() {
		TypedQuery<Nknjizba> query = em.createNamedQuery("Nknjizba.getAllDeposits", Nknjizba.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nknjizba> getAllNknjizbeForDepositsWithoutAdvancePayment() {
		TypedQuery<Nknjizba> query = em.createNamedQuery("Nknjizba.getAllDepositsWithoutAdvancePayment", Nknjizba.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nknjizba> getAllNknjizbeForRefunds() {
		TypedQuery<Nknjizba> query = em.createNamedQuery("Nknjizba.getAllRefunds", Nknjizba.class);
		return query.getResultList();
	}
	
	@Override
	public List<String> getAllRecordTypeStringsForInvoices() {
		// Fixed codes from the enum, not read from the database.
		return Arrays.asList(
				Nknjizba.NknjizbaType.BY_POST.getCode(), 
				Nknjizba.NknjizbaType.REGISTER.getCode());
	}
	
	@Override
	public List<String> getAllRecordTypeStringsForPaymentDetails() {
		return Arrays.asList(
				Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), 
				Nknjizba.NknjizbaType.REGISTER.getCode(),
				Nknjizba.NknjizbaType.PAYMENT.getCode(),
				Nknjizba.NknjizbaType.RECORD_RETURN.getCode());
	}
	
	@Override
	public List<String> getAllRecordTypeStringsForCreditNotes() {
		return Arrays.asList(
				Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), 
				Nknjizba.NknjizbaType.RECORD_CREDIT_CATERING.getCode());
	}
	
	@Override
	public List<String> getAllRecordTypeStringsForDeposits() {
		// Deposit codes come from the database: the saldkont code of each deposit record type.
		List<Nknjizba> recordTypes = getAllNknjizbeForDeposits();
		return recordTypes.stream().map(Nknjizba::getSaldkont).collect(Collectors.toList());
	}
	
	@Override
	public List<String> getAllRecordTypeStringsForDepositRefunds() {
		List<Nknjizba> recordTypes = getAllNknjizbeForDepositsWithoutAdvancePayment();
		return recordTypes.stream().map(Nknjizba::getSaldkont).collect(Collectors.toList());
	}

	/**
	 * Union of the saldkont codes of refund record types and of payment types marked for refunds.
	 * Blank codes are dropped, and the set merges codes present in both, so each code appears
	 * once; the list order is not defined.
	 */
	@Override
	public List<String> getAllRecordTypeStringsForRefunds() {
		List<Nknjizba> recordTypes = getAllNknjizbeForRefunds();
		List<Nncard> paymentTypes = paymentTypeEJB.getNncardListForRefundWithRefundRecordTypes();
		Set<String> recordTypesSet = recordTypes.stream().map(Nknjizba::getSaldkont).filter(sald -> StringUtils.isNotBlank(sald)).collect(Collectors.toSet());
		Set<String> paymentTypesSet = paymentTypes.stream().map(Nncard::getSaldkont).filter(sald -> StringUtils.isNotBlank(sald)).collect(Collectors.toSet());
		
		Set<String> unionTypeSet = new HashSet<>(recordTypesSet);
		unionTypeSet.addAll(paymentTypesSet);
		
		return new ArrayList<>(unionTypeSet);
	}
	
	@Override
	public List<String> getAllRecordTypeStringsForAdvancePayments() {
		return Arrays.asList(
				Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), 
				Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(),
				Nknjizba.NknjizbaType.RECORD_RETURN.getCode(),
				Nknjizba.NknjizbaType.PREPAYMENT_RETURN.getCode());
	}
	
	@Override
	public List<String> getAllRecordTypes() {
		return em.createNamedQuery("Nknjizba.getByAllRecordTypeList", String.class).getResultList();
	}
	
	/**
	 * Removes one occurrence of each excluded code from the database list. excludeList must not be
	 * null, and a code the list holds twice keeps its second copy.
	 */
	@Override
	public List<String> getAllRecordTypes(List<String> excludeList) {
		List<String> recordTypes = getAllRecordTypes();
		for(String type : excludeList) {
			recordTypes.remove(type);
		}
		return recordTypes;
	}
	
	@Override
	public List<String> getAllExportRecordTypes() {
		return em.createNamedQuery("Nknjizba.getAllExportRecordTypeList", String.class).getResultList();
	}
	
	@Override
	public List<VKnjizbe> getKnjizbeByDateRange(Date dateFrom, Date dateTo){
		TypedQuery<VKnjizbe> query = em.createNamedQuery("VKnjizbe.getAllByDateRange", VKnjizbe.class);
		// Both ends are bound as DATE, so time of day plays no part in the range.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<VKnjizbe> getKnjizbeByDateRangeAndSaldkontVrstaRacunaList(Date dateFrom, Date dateTo, List<String> saldkontVrstaRacunaList){
		TypedQuery<VKnjizbe> query = em.createNamedQuery("VKnjizbe.getAllByDateRangeAndSaldkontVrstaRacunaList", VKnjizbe.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("saldkontVrstaRacunaList", saldkontVrstaRacunaList);
		return query.getResultList();
	}
	
	@Override
	public List<VKnjizbe> getKnjizbeByInvoiceDateRangeAndDeferral(Date dateFrom, Date dateTo){
		TypedQuery<VKnjizbe> query = em.createNamedQuery("VKnjizbe.getAllByInvoiceDateRangeAndDeferral", VKnjizbe.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}
	
	@Override
	public void insertSaldkontKnjizbeFromBookkeepingDetails(MarinaProxy marinaProxy, List<PaymentData> bookkeepingDetails) {
		// Null or empty input inserts nothing. Otherwise each detail becomes one split row,
		// inserted in list order.
		if(Utils.isNullOrEmpty(bookkeepingDetails)) {
			return;
		}
		for(PaymentData bookkeepingDetail : bookkeepingDetails) {
			createAndInsertSaldkontKnjizbaFromPaymentData(marinaProxy, bookkeepingDetail);
		}
	}
	
	private void createAndInsertSaldkontKnjizbaFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		SaldkontKnjizbe saldkontKnjizba = createSaldkontKnjizbaFromPaymentData(paymentData);
		insertSaldkontKnjizba(marinaProxy, saldkontKnjizba);
	}
	
	/**
	 * Field for field the inverse of getPaymentDataBookeepingDetailsFromSaldkontKnjizbeList:
	 * account key, profit centre and net amount are stored on the invoice's row.
	 */
	private SaldkontKnjizbe createSaldkontKnjizbaFromPaymentData(PaymentData paymentData) {
		SaldkontKnjizbe saldkontKnjizba = new SaldkontKnjizbe();
		saldkontKnjizba.setIdSaldkont(paymentData.getIdSaldkont());
		saldkontKnjizba.setKonto(paymentData.getAccountId());
		saldkontKnjizba.setPc(paymentData.getProfitCenterCode());
		saldkontKnjizba.setZnesek(paymentData.getNetAmount());
		return saldkontKnjizba;
	}
	
	/**
	 * Returns the key read from the entity once utilsEJB.insertEntity has run.
	 */
	@Override
	public Long insertSaldkontKnjizba(MarinaProxy marinaProxy, SaldkontKnjizbe saldkontKnjizba) {
		utilsEJB.insertEntity(marinaProxy, saldkontKnjizba);
		return saldkontKnjizba.getIdSaldKnj();
	}

	@Override
	public void updateSaldkontKnjizba(MarinaProxy marinaProxy, SaldkontKnjizbe saldkontKnjizba) {
		utilsEJB.updateEntity(marinaProxy, saldkontKnjizba);
	}
	
	@Override
	public void deleteSaldkontKnjizba(MarinaProxy marinaProxy, SaldkontKnjizbe saldkontKnjizba) {
		utilsEJB.deleteEntity(marinaProxy, saldkontKnjizba);
	}
	
	@Override
	public void deleteSaldkontKnjizbeByIdSaldkont(MarinaProxy marinaProxy, Long idSaldkont) {
		// Loads every split row of the invoice and deletes them one by one, through the same path
		// as a single delete.
		List<SaldkontKnjizbe> items = em.createNamedQuery("SaldkontKnjizbe.getByIdSaldkont", SaldkontKnjizbe.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(SaldkontKnjizbe item : items) {
			deleteSaldkontKnjizba(marinaProxy, item);
		}
	}
	
	@Override
	public Long insertSaldkontKnjizbaForInvoice(MarinaProxy marinaProxy, Long idSaldkont, String konto, String pc) {
		
		// A blank account code inserts nothing and returns null.
		if(StringUtils.isBlank(konto)) {
			return null;
		} 
		
		// The row's amount is the invoice's whole net sum, and the account is found by code or
		// created as a credit account; its ctrl key is what is stored.
		BigDecimal sumNeto = invoiceDataEJB.getSumNetoByIdSaldkont(idSaldkont);
		Sifkont sifkont = kontoEJB.getSifkontByOznakaOrCreateNewOneIfDoesNotExist(marinaProxy, konto, CreditDebitType.CREDIT);
		return insertSaldkontKnjizba(marinaProxy, idSaldkont, sifkont.getCtrl(), pc, sumNeto);
	}
	
	private Long insertSaldkontKnjizba(MarinaProxy marinaProxy, Long idSaldkont, Long konto, String pc, BigDecimal znesek) {
		SaldkontKnjizbe saldkontKnjizba = new SaldkontKnjizbe();
		saldkontKnjizba.setKonto(konto);
		saldkontKnjizba.setIdSaldkont(idSaldkont);
		saldkontKnjizba.setPc(pc);
		saldkontKnjizba.setZnesek(znesek);
		return insertSaldkontKnjizba(marinaProxy, saldkontKnjizba);
	}
	
	@Override
	public void cancelSaldkontKnjizbe(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontStorno) {
		// Each row of the original invoice is copied to the cancelling document with the amount
		// negated. A row of 120.50 gets a copy of -120.50, so the two documents sum to zero per
		// account and profit centre. The original rows stay as they are, and a row with a null
		// amount stops the loop with a NullPointerException.
		List<SaldkontKnjizbe> skList = em.createNamedQuery("SaldkontKnjizbe.getByIdSaldkont", SaldkontKnjizbe.class).
				setParameter("idSaldkont", idSaldkont).getResultList();
		for(SaldkontKnjizbe sk : skList) {
			SaldkontKnjizbe nsk = new SaldkontKnjizbe();
			nsk.setIdSaldkont(idSaldkontStorno);
			nsk.setKonto(sk.getKonto());
			nsk.setPc(sk.getPc());
			nsk.setZnesek(sk.getZnesek().negate());		
			insertSaldkontKnjizba(marinaProxy, nsk);
		}
	}
	
	@Override
	public void checkBooksYearFinish(MarinaProxy marinaProxy, Date date) throws CheckException {
		// Throws the translated BOOKS_YEAR_IS_FINISHED message when the date's year is closed.
		if (isBooksYearFinishedOnDate(date)) {
			throw new CheckException(marinaProxy.getTranslation("BOOKS_YEAR_IS_FINISHED"));
		}
	}
	
	@Override
	public boolean isBooksYearFinishedOnDate(Date date){
		// YEAR_FINISH holds a year as text. With the setting at N, any date in year N or earlier
		// counts as finished. A blank setting means no year is closed, and text that is not an
		// integer throws NumberFormatException.
		String finishDateInString = settingsEJB.getCustomNastavitev("MARINA", SNastavitveSekcija.KNJIZENJE.getName(), SNastavitveNaziv.YEAR_FINISH.getName());
		if (StringUtils.isNotBlank(finishDateInString) && Utils.getYearFromDate(date) <= Integer.parseInt(finishDateInString)) {
			return true;
		}
		return false;
	}
	
	@Override
	public void checkTaxPeriodConclusion(MarinaProxy marinaProxy, Date date) throws CheckException {
		if(isTaxPeriodConcludedOnDate(date)) {
			throw new CheckException(marinaProxy.getTranslation("TAX_PERIOD_IS_ALREADY_CONCLUDED"));
		}
	}
	
	@Override
	public boolean isTaxPeriodConcludedOnDate(Date date) {
		// The ZAKLJUCEKDDV lock date under the KNJIZENJE section. With none set, no date is
		// locked; otherwise the lock date is passed first to
		// Utils.isAfterOrEqualWithoutTimeInstance.
		Date taxPeriodLockDate = settingsEJB.getCustomNastavitevDate("MARINA", SNastavitveSekcija.KNJIZENJE.getName(), 
				SNastavitveNaziv.ZAKLJUCEKDDV.getName(), null);
		if(Objects.nonNull(taxPeriodLockDate) && Utils.isAfterOrEqualWithoutTimeInstance(taxPeriodLockDate, date)) {
			return true;
		}
		return false;
	}
	
	@Override
	public void checkBookeepingPeriodConclusion(MarinaProxy marinaProxy, Date date) throws CheckException {
		if(isBookeepingPeriodConcludedOnDate(date)) {
			throw new CheckException(marinaProxy.getTranslation("BOOKEEPING_PERIOD_IS_ALREADY_CONCLUDED"));
		}
	}
	
	@Override
	public boolean isBookeepingPeriodConcludedOnDate(Date date) {
		// The same test as the tax period, but against the ZAKLJUCEK_KNJIZENJE lock date.
		Date taxPeriodLockDate = settingsEJB.getCustomNastavitevDate("MARINA", SNastavitveSekcija.KNJIZENJE.getName(), 
				SNastavitveNaziv.ZAKLJUCEK_KNJIZENJE.getName(), null);
		if(Objects.nonNull(taxPeriodLockDate) && Utils.isAfterOrEqualWithoutTimeInstance(taxPeriodLockDate, date)) {
			return true;
		}
		return false;
	}
	
	@Override
	public LocalDate getBookeepingConclusionDate() {
		// The bookkeeping lock date as a LocalDate, or null when the setting is empty.
		Date bookeepingPeriodLockDate = settingsEJB.getCustomNastavitevDate("MARINA", SNastavitveSekcija.KNJIZENJE.getName(), 
				SNastavitveNaziv.ZAKLJUCEK_KNJIZENJE.getName(), null);
		if(Objects.nonNull(bookeepingPeriodLockDate)) {
			return DateUtils.convertDateToLocalDate(bookeepingPeriodLockDate);
		}
		return null;
	}

	@Override
	public LocalDate getBookeepingDate() {
		// Read from the MARINA section, not KNJIZENJE like the locks above; null when unset.
		Date bookeepingDate = settingsEJB.getCustomNastavitevDate("MARINA", SNastavitveSekcija.MARINA.getName(),
				SNastavitveNaziv.AUTO_BOOKEEPING_DATE.getName(), null);
		if (Objects.nonNull(bookeepingDate)) {
			return DateUtils.convertDateToLocalDate(bookeepingDate);
		}
		return null;
	}
	
	@Override
	public void checkTaxPeriodAndBookeepingPeriodConclusion(MarinaProxy marinaProxy, Date date) throws CheckException {
		// The tax period is checked first, so when both are locked the tax-period message is the
		// one thrown.
		checkTaxPeriodConclusion(marinaProxy, date);
		checkBookeepingPeriodConclusion(marinaProxy, date);
	}
	
	@Override
	public boolean isBookeepingOrTaxPeriodConcludedOnDate(MarinaProxy marinaProxy, Date date) {
		// True when any of the three locks covers the date. The checks short-circuit, so the
		// year-finish setting is parsed only when both period tests pass.
		if(isBookeepingPeriodConcludedOnDate(date) || 
				isTaxPeriodConcludedOnDate(date) || isBooksYearFinishedOnDate(date)) {
			return true;
		}
		return false;
	}
	
	@Override
	public List<SaldkontKnjizbe> getSaldkontKnjizbaListFromSaldkont(Long idSaldkont){
		// Every split row of the invoice, in the order the named query gives them.
		return em.createNamedQuery("SaldkontKnjizbe.getByIdSaldkont", SaldkontKnjizbe.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
	}
	
	@Override
	public List<PaymentData> getPaymentDataBookeepingDetailsFromSaldkontKnjizbeList(List<SaldkontKnjizbe> knjizbe) {
		List<PaymentData> recordsList = new ArrayList<>();
		// The ids given to the PaymentData rows are positions in this list, starting at 1 on each
		// call, not database keys. Three rows get ids 1, 2 and 3.
		int id = 1;
		for (SaldkontKnjizbe knjizba : knjizbe) {
			PaymentData record = new PaymentData();
			record.setIdSaldkont(knjizba.getIdSaldkont());
			record.setAccountId(knjizba.getKonto());
			record.setProfitCenterCode(knjizba.getPc());
			record.setNetAmount(knjizba.getZnesek());
			// Every row comes back as both editable and deletable.
			record.setCanBeDeleted(true);
			record.setCanBeEdited(true);
			record.setId(new Long(id));
			recordsList.add(record);
			id += 1;
		}
		return recordsList;
	} 

	
	@Override
	public Long getNknjizbaFilterResultsCount(MarinaProxy marinaProxy, Nknjizba nknjizbaFilterData) {
		// Same WHERE clause as the list query, without ORDER BY.
		String queryStr = createQueryStringWithoutSortConditionForNknjizba(nknjizbaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNknjizba(marinaProxy, Long.class, nknjizbaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nknjizba> getNknjizbaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nknjizba nknjizbaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Unlike the VKnjizbe list, this runs one query that selects whole entities and pages them
		// directly.
		String sortCriteria = getNknjizbaSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNknjizba(nknjizbaFilterData, false) + sortCriteria;
		
		TypedQuery<Nknjizba> query = setParametersAndReturnQueryForNknjizba(marinaProxy, Nknjizba.class, nknjizbaFilterData, queryStr);
		
		// -1 for both startIndex and count returns every match unpaged.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForNknjizba(Nknjizba nknjizbaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM Nknjizba V ");
		} else {
			queryBuilder.append("SELECT V FROM Nknjizba V ");
		}

		// The always-true condition lets the optional description filter start with AND.
		queryBuilder.append("WHERE V.nknjizba IS NOT NULL ");
		if (StringUtils.isNotBlank(nknjizbaFilterData.getSlo())) {
			// The slo filter is a prefix match on UPPER(V.slo), bound under the name opis.
			queryBuilder.append("AND UPPER(V.slo) LIKE :opis ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNknjizba(MarinaProxy marinaProxy, Class<T> targetClass,
			Nknjizba nknjizbaFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(nknjizbaFilterData.getSlo())) {
			// The typed text goes through StringUtils.trimAndSetToUpperCase with the user's locale
			// and gets a trailing %, so only the start of the description has to match.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nknjizbaFilterData.getSlo()) + "%");

		}
		return query;
	}
	
	private String getNknjizbaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort asked for, record types are ordered by slo.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("slo", true);
			return QueryUtils.createSortCriteria(entityPrefix, "nknjizba", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "nknjizba", propertiesSortStates);
	}
	
	
	/**
	 * Turns an account code into its key, inserting the account with the given side when it does
	 * not exist yet.
	 */
	private Long getAccount(MarinaProxy marinaProxy, String account, Knjizbe.StranType stran) {
		return kontoEJB.getOrInsertKontoByOznaka(marinaProxy, account, stran);
	}

	public void insertRecord(MarinaProxy marinaProxy, Knjizbe knjizba) {
		utilsEJB.insertEntity(marinaProxy, knjizba);
	}

	public void updateRecord(MarinaProxy marinaProxy, Knjizbe knjizba) {
		utilsEJB.updateEntity(marinaProxy, knjizba);
	}
	
	@Override
	public void checkAndInsertOrUpdateRecord(MarinaProxy marinaProxy, Knjizbe knjizba) {
		// A null ctrl means the row has not been stored yet, so it is inserted; otherwise it is
		// updated.
		if (Objects.isNull(knjizba.getCtrl())) {
			insertRecord(marinaProxy, knjizba);
		} else {
			updateRecord(marinaProxy, knjizba);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Knjizbe.TipKnjType tipknjType,
			Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, String account, BigDecimal amount) {

		// A blank account creates no row and returns null, so callers can pass an optional account
		// without a check.
		if (StringUtils.isBlank(account)) {
			return null;
		}
		// Runs inside this method's new transaction, so an account created here is committed
		// together with the row.
		Long konto = getAccount(marinaProxy,account, stranType);

		Knjizbe knjizba = new Knjizbe(saldkont, tipknjType, vrstaknjType, stranType, konto, amount);
		// REQUIRES_NEW commits this row when the method returns. A later rollback in the caller
		// does not remove it.
		em.persist(knjizba);
		return knjizba;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Date datum, Knjizbe.TipKnjType tipknjType,
								Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, boolean isRazmejitev,
								String account, BigDecimal amount, BigDecimal domesticAmount, VRacunData detail) {

		// A blank account again means no row and a null result.
		if (StringUtils.isBlank(account)) {
			return null;
		}
		Long konto = getAccount(marinaProxy,account, stranType);

		// Carries the deferral flag and the domestic amount, and stamps datumv with the given date
		// instead of leaving the constructor's value.
		Knjizbe knjizba = new Knjizbe(saldkont, tipknjType, vrstaknjType, stranType, isRazmejitev, konto, amount, domesticAmount);
		knjizba.setDatumv(datum);
		setInvoiceLineValues(knjizba, detail);
		em.persist(knjizba);
		return knjizba;
	}

	/**
	 * As the overload above; contraAccount is kept on the row for the exports that pair accounts.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Date datum, Knjizbe.TipKnjType tipknjType,
								Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, boolean isRazmejitev,
								String account, String contraAccount, BigDecimal amount, BigDecimal domesticAmount, VRacunData detail) {
		// A call on this, not through the container proxy, so it joins this method's transaction
		// rather than opening another. A null result from a blank account is passed on unchanged.
		Knjizbe knjizba = createRecord(marinaProxy, saldkont, datum, tipknjType, vrstaknjType, stranType, isRazmejitev, account, amount, domesticAmount, detail);
		if (Objects.nonNull(knjizba)) {
			// Set on an entity already persisted in this transaction, so the value is written at
			// commit.
			knjizba.setContraAccount(contraAccount);
		}
		return knjizba;
	}

	/**
	 * As the String-account overload, with the row tied to its invoice line: the line id goes to
	 * idgroup (where the exports look it up), with its service, article, quantity and tax rate.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Knjizbe.TipKnjType tipknjType,
			Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, String account, BigDecimal amount, VRacunData detail) {
		if (StringUtils.isBlank(account)) {
			return null;
		}
		// A blank account gives null; otherwise the account is found or created before the row is
		// built.
		Knjizbe knjizba = new Knjizbe(saldkont, tipknjType, vrstaknjType, stranType, getAccount(marinaProxy, account, stranType), amount);
		setInvoiceLineValues(knjizba, detail);
		em.persist(knjizba);
		return knjizba;
	}

	/**
	 * As the String-account overload, with the payment's type and exchange on the row.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Knjizbe.TipKnjType tipknjType,
			Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, String account, BigDecimal amount, VMoney money) {
		if (StringUtils.isBlank(account)) {
			return null;
		}
		Knjizbe knjizba = new Knjizbe(saldkont, tipknjType, vrstaknjType, stranType, getAccount(marinaProxy, account, stranType), amount);
		// A null money leaves card and exchange unset and still persists the row.
		if (Objects.nonNull(money)) {
			knjizba.setIdCards(money.getIdCards());
			knjizba.setIdExchange(money.getIdMenjave());
		}
		em.persist(knjizba);
		return knjizba;
	}

	/**
	 * As the String-account overload, for a document closed by another: idDoc (the closing
	 * payment line) goes to idobd and idRacunData (the invoice line, when there is one) to
	 * idgroup.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Long idDoc, Long idRacunData,
			Knjizbe.TipKnjType tipknjType, Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, String account, BigDecimal amount) {
		// A blank account gives null and no row.
		if (StringUtils.isBlank(account)) {
			return null;
		}
		Knjizbe knjizba = new Knjizbe(saldkont, tipknjType, vrstaknjType, stranType, getAccount(marinaProxy, account, stranType), amount);
		knjizba.setIdobd(idDoc);
		knjizba.setIdgroup(idRacunData);
		em.persist(knjizba);
		return knjizba;
	}

	/**
	 * Copies invoice line fields onto the row. A null line leaves them unset, which lets the
	 * overloads pass an optional detail.
	 */
	private void setInvoiceLineValues(Knjizbe knjizba, VRacunData detail) {
		if (Objects.isNull(detail)) {
			return;
		}
		knjizba.setIdgroup(detail.getIdRacunData());
		knjizba.setSifraStor(detail.getStoritveStoritev());
		knjizba.setIdArtikel(detail.getObracunIdArtikel());
		knjizba.setKolicina(detail.getKolicina());
		knjizba.setProcentDavka(detail.getDavStopnja());
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Knjizbe.TipKnjType tipknjType,
			Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, Long idAccount, BigDecimal amount) {

		// The key is used as given, with no lookup, no creation of an account and no blank or null
		// guard.
		Long konto = idAccount;
		Knjizbe knjizba = new Knjizbe(saldkont, tipknjType, vrstaknjType, stranType, konto, amount);
		em.persist(knjizba);
		return knjizba;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Knjizbe createRecord(MarinaProxy marinaProxy, Knjizbe knjizbaIn, Knjizbe.TipKnjType tipknjType,
			Knjizbe.VrstaKnjType vrstaknjType, Knjizbe.StranType stranType, String account, BigDecimal amount, BigDecimal domesticAmount ) {

		// Unlike the String overloads, a blank account is not turned away; it goes to getAccount
		// as given. The new row takes its document fields from knjizbaIn through the constructor.
		Long konto = getAccount(marinaProxy,account, stranType);
		Knjizbe knjizba = new Knjizbe(knjizbaIn, tipknjType, vrstaknjType, stranType, konto, amount, domesticAmount);
		em.persist(knjizba);
		return knjizba;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void addToKnjizbeLog (MarinaProxy marinaProxy, String tableName, Long id, LocalDate date, String number, String description, String status) 					
	{
		Long idSaldkont = null;
		Long idVoucher = null;
		Long idSaldkontZap = null;
		
		KnjizbeLog log = null;
		// tableName picks which key id belongs to and which lookup finds the document's existing
		// log row, so each document keeps a single row. A null tableName throws
		// NullPointerException.
		if (tableName.equals("SALDKONT")) {
			idSaldkont = id; 		
			log = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("KnjizbeLog.getByIdSaldkont", KnjizbeLog.class).
					setParameter("idSaldkont", idSaldkont));
		}
		
		if (tableName.equals("SALDKONT_ZAP")) {
			idSaldkontZap = id;
			log = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("KnjizbeLog.getByIdSaldkontZap", KnjizbeLog.class).
					setParameter("idSaldkontZap", idSaldkontZap));
		}
		
		if (tableName.equals("VOUCHER")) {
			idVoucher = id; 
			log = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("KnjizbeLog.getByIdVoucher", KnjizbeLog.class).
					setParameter("idVoucher", idVoucher));
		}
		
		// No row found, including for an unknown tableName, means a new row is persisted. An
		// unknown table gives a row with all three keys null.
		if (Objects.isNull(log)) {
			log = new KnjizbeLog(date, number, status, description, idSaldkont, idVoucher, idSaldkontZap);
			// Both branches stamp dateCreate with the database's current time, so the field always
			// shows the last write.
			log.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
			em.persist(log);
		} else {
			// The update overwrites status, description, date and number, keeping no earlier
			// message. REQUIRES_NEW keeps the entry even when the caller's transaction rolls back.
			log.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
			log.setStatus(status);
			log.setDescription(description);
			log.setRecordDate(date);
			log.setRecordNumber(number);
			em.merge(log);
		}
	}

	/**
	 * The message of the log row of the record's document, as addToKnjizbeLog keeps it: an
	 * invoice, a payment line or a voucher. Null when none is logged.
	 */
	@Override
	public String getKnjizbeLog(String tableName, Long id) {
		// A null table or id returns null before any query. An unknown table name also ends with
		// null.
		if (Objects.isNull(tableName) || Objects.isNull(id)) {
			return null;
		}
		KnjizbeLog log = null;
		if (tableName.equals("SALDKONT")) {
			log = QueryUtils.getSingleResultOrNull(em.createNamedQuery("KnjizbeLog.getByIdSaldkont", KnjizbeLog.class).setParameter("idSaldkont", id));
		} else if (tableName.equals("SALDKONT_ZAP")) {
			log = QueryUtils.getSingleResultOrNull(em.createNamedQuery("KnjizbeLog.getByIdSaldkontZap", KnjizbeLog.class).setParameter("idSaldkontZap", id));
		} else if (tableName.equals("VOUCHER")) {
			log = QueryUtils.getSingleResultOrNull(em.createNamedQuery("KnjizbeLog.getByIdVoucher", KnjizbeLog.class).setParameter("idVoucher", id));
		}
		return Objects.isNull(log) ? null : log.getDescription();
	}

	@Override
	public String getKnjizbeLog(VKnjizbe knjizba) {
		if (Objects.isNull(knjizba)) {
			return null;
		}
		// An invoice key wins over a voucher key. With neither set, the voucher branch passes a
		// null id and the guard above returns null.
		if (Objects.nonNull(knjizba.getIdSaldkont())) {
			return getKnjizbeLog("SALDKONT", knjizba.getIdSaldkont());
		}
		return getKnjizbeLog("VOUCHER", knjizba.getIdVoucher());
	}

	@Override
	public boolean isWebBookkeeping() {
		// The setting is read with false given as the second argument.
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB, false);
	}

	/**
	 * Records are made online, as each document is saved, only with web bookkeeping on.
	 */
	@Override
	public boolean isOnlineWebBookkeeping() {
		return isWebBookkeeping() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ONLINE, false);
	}

	/**
	 * The record types of payments, pre-authorisations left out.
	 */
	@Override
	public List<Nknjizba> getAllGeneratePaymentsRecordTypes() {
		// Loads every record type ordered by slo and filters in memory, so the kept entries stay
		// in slo order.
		return em.createQuery("SELECT N FROM Nknjizba N ORDER BY N.slo", Nknjizba.class).getResultList().stream()
				.filter(n -> n.isPayment() && !n.isPreauthorization()).collect(Collectors.toList());
	}

	@Override
	public void updateKnjizbaExportNr(MarinaProxy marinaProxy, Long ctrl, Long exportNr) {
		// A ctrl with no row is skipped without an error.
		Knjizbe knjizba = utilsEJB.findEntity(Knjizbe.class, ctrl);
		if (Objects.nonNull(knjizba)) {
			knjizba.setrExportNr(exportNr);
			updateRecord(marinaProxy, knjizba);
		}
	}

	@Override
	public void updateKnjizbeExportNr(MarinaProxy marinaProxy, List<Knjizbe> knjizbeList, Long exportNr) {
		// Each row is found again by ctrl and updated on its own, so the list's objects only
		// supply keys.
		for (Knjizbe knjizba : knjizbeList) {
			updateKnjizbaExportNr(marinaProxy, knjizba.getCtrl(), exportNr);
		}
	}

	@Override
	public Long getBookkeepingRulesFilterResultsCount(MarinaProxy marinaProxy, BookkeepingRules rulesFilterData) {
		// Same WHERE clauses as the rule list, without ORDER BY.
		String queryStr = createQueryStringWithoutSortConditionForBookkeepingRules(rulesFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForBookkeepingRules(marinaProxy, Long.class, rulesFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * -1 for both startIndex and count disables paging, as in the Nknjizba list.
	 */
	@Override
	public List<BookkeepingRules> getBookkeepingRulesFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			BookkeepingRules rulesFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		LinkedHashMap<String, Boolean> sortStates = propSortStates;
		// With no sort asked for, rules are ordered by type.
		if (Utils.isNullOrEmpty(sortStates)) {
			sortStates = new LinkedHashMap<>();
			sortStates.put("type", true);
		}
		String queryStr = createQueryStringWithoutSortConditionForBookkeepingRules(rulesFilterData, false)
				+ QueryUtils.createSortCriteria("V", "idBookkeepingRules", sortStates);
		TypedQuery<BookkeepingRules> query = setParametersAndReturnQueryForBookkeepingRules(marinaProxy, BookkeepingRules.class, rulesFilterData, queryStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Type, location and data code match exactly; the account is a prefix match.
	 */
	private String createQueryStringWithoutSortConditionForBookkeepingRules(BookkeepingRules rulesFilterData, boolean count) {
		// The always-true key condition lets every filter start with AND.
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(V) FROM BookkeepingRules V " : "SELECT V FROM BookkeepingRules V ");
		queryBuilder.append("WHERE V.idBookkeepingRules IS NOT NULL ");
		if (StringUtils.isNotBlank(rulesFilterData.getType())) {
			queryBuilder.append("AND V.type = :type ");
		}
		if (Objects.nonNull(rulesFilterData.getNnlocationId())) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if (StringUtils.isNotBlank(rulesFilterData.getDataCode())) {
			queryBuilder.append("AND V.dataCode = :dataCode ");
		}
		if (StringUtils.isNotBlank(rulesFilterData.getAccount())) {
			queryBuilder.append("AND V.account LIKE :account ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForBookkeepingRules(MarinaProxy marinaProxy, Class<T> targetClass,
			BookkeepingRules rulesFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(rulesFilterData.getType())) {
			query.setParameter("type", rulesFilterData.getType());
		}
		if (Objects.nonNull(rulesFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", rulesFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(rulesFilterData.getDataCode())) {
			// Data code and account are trimmed before binding; type and location are bound as
			// typed. An account filter of " 76 " becomes "76%".
			query.setParameter("dataCode", rulesFilterData.getDataCode().trim());
		}
		if (StringUtils.isNotBlank(rulesFilterData.getAccount())) {
			query.setParameter("account", rulesFilterData.getAccount().trim() + "%");
		}
		return query;
	}

	@Override
	public Long getKnjizbeLogFilterResultsCount(MarinaProxy marinaProxy, VKnjizbeLog logFilterData) {
		// Same WHERE clauses as the log list, without ORDER BY.
		String queryStr = createQueryStringWithoutSortConditionForKnjizbeLog(logFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKnjizbeLog(marinaProxy, Long.class, logFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The newest entries come first unless another order is asked for.
	 */
	@Override
	public List<VKnjizbeLog> getKnjizbeLogFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKnjizbeLog logFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		LinkedHashMap<String, Boolean> sortStates = propSortStates;
		// The default is dateCreate with the flag false.
		if (Utils.isNullOrEmpty(sortStates)) {
			sortStates = new LinkedHashMap<>();
			sortStates.put("dateCreate", false);
		}
		String queryStr = createQueryStringWithoutSortConditionForKnjizbeLog(logFilterData, false)
				+ QueryUtils.createSortCriteria("V", "idKnjizbeLog", sortStates);
		TypedQuery<VKnjizbeLog> query = setParametersAndReturnQueryForKnjizbeLog(marinaProxy, VKnjizbeLog.class, logFilterData, queryStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Status matches exactly, the description (the filter field of the log's view) is a
	 * case-insensitive prefix and the record date is the first day listed.
	 */
	private String createQueryStringWithoutSortConditionForKnjizbeLog(VKnjizbeLog logFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(V) FROM VKnjizbeLog V " : "SELECT V FROM VKnjizbeLog V ");
		// The always-true key condition lets every filter start with AND.
		queryBuilder.append("WHERE V.idKnjizbeLog IS NOT NULL ");
		if (StringUtils.isNotBlank(logFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		if (StringUtils.isNotBlank(logFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(V.description) LIKE :description ");
		}
		if (Objects.nonNull(logFilterData.getRecordDate())) {
			queryBuilder.append("AND V.recordDate >= :recordDate ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForKnjizbeLog(MarinaProxy marinaProxy, Class<T> targetClass,
			VKnjizbeLog logFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(logFilterData.getStatus())) {
			query.setParameter("status", logFilterData.getStatus());
		}
		if (StringUtils.isNotBlank(logFilterData.getDescription())) {
			// Trimmed and upper-cased with the user's locale, then given a trailing %, matching
			// against UPPER(V.description).
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), logFilterData.getDescription()) + "%");
		}
		if (Objects.nonNull(logFilterData.getRecordDate())) {
			// Bound without a TemporalType, unlike the date filters of the VKnjizbe search.
			query.setParameter("recordDate", logFilterData.getRecordDate());
		}
		return query;
	}
}
