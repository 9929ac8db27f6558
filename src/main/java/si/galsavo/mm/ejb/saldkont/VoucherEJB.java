/*
 * Stores vouchers, voucher types and voucher payment rules, and runs filtered searches over them.
 * A checked voucher save goes through checkVoucher, then insertVoucher or updateVoucher, a flush,
 * and bookkeeping records when two marina settings are on. Inserts take a number from the type's
 * counter and fill empty defaults such as main date, expiry, location and the active flag. Each
 * search pairs a JPQL builder with a parameter setter that must test the filter fields the same
 * way, then adds sort criteria and optional paging. Payment rules of a type list service codes and
 * article ids, and an invoice or pending payment must contain at least one of them.
 */
package si.galsavo.mm.ejb.saldkont;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static si.galsavo.common.utils.NumberUtils.isBiggerThanZero;
import static si.galsavo.common.utils.NumberUtils.isSmallerThan;
import static si.galsavo.common.utils.NumberUtils.zeroIfNull;
import static si.galsavo.common.utils.StringUtils.getBoolFromEngStr;
import static si.galsavo.common.utils.StringUtils.isBlank;
import static si.galsavo.common.utils.StringUtils.isNotBlank;
import static si.galsavo.common.utils.StringUtils.trimAndSetToUpperCase;
import static si.galsavo.common.utils.Utils.getPrimitiveFromBoolean;
import static si.galsavo.common.utils.Utils.isNotNullOrEmpty;
import static si.galsavo.common.utils.Utils.isNullOrEmpty;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingCallerEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VVoucherPaymentRule;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.entities.VoucherPaymentRule;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless bean: nothing is kept between calls except the injected persistence context and
 * collaborators, so every method works only from its arguments and the database.
 */
@Stateless
@LocalBean
public class VoucherEJB implements VoucherEJBLocal {
	
	/**
	 * Used directly for JPQL and named queries and for the flush after a checked voucher save;
	 * plain inserts, updates, finds and deletes go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
    
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	/**
	 * Supplies the numbering counters that getVoucherNumber reads or advances.
	 */
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	/**
	 * Called after a voucher save or write-off to generate voucher records, and only when both
	 * bookkeeping settings are on.
	 */
	@EJB
	private BookkeepingCallerEJBLocal bookkeepingEJB;

	@Override
	public Long insertVoucher(MarinaProxy marinaProxy, Voucher voucher) {
		voucher.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		if (nonNull(voucher.getIdType())) {
			// true makes the counter advance; the main date may still be null here, in which case
			// getVoucherNumber dates the counter with today.
			String voucherNumber = getVoucherNumber(marinaProxy, voucher, true);
			if (isNotBlank(voucherNumber)) {
				voucher.setUniqueNumber(voucherNumber);
			}
		}
		// Runs after numbering, so its own non-advancing counter read only happens when the
		// advancing read above left the number blank.
		setDefaultVoucherValues(marinaProxy, voucher);
		utilsEJB.insertEntity(marinaProxy, voucher);
		return voucher.getIdVoucher();
	}

	@Override
	public void updateVoucher(MarinaProxy marinaProxy, Voucher voucher) {
		// Writes the entity as given, with no checks, defaults, renumbering or bookkeeping;
		// checkAndInsertOrUpdateVoucher adds checks and bookkeeping around it.
		utilsEJB.updateEntity(marinaProxy, voucher);
	}

	@Override
	public void setDefaultVoucherValues(MarinaProxy marinaProxy, Voucher voucher) {
		if (isNull(voucher.getMainDate())) {
			voucher.setMainDate(utilsEJB.getCurrentDBLocalDate());
		}
		if (isNull(voucher.getExpiryDate()) && nonNull(voucher.getIdType())) {
			VoucherType voucherType = utilsEJB.findEntity(VoucherType.class, voucher.getIdType());
			if (nonNull(voucherType) && nonNull(voucherType.getValidityPeriod())) {
				// The validity period counts months: a period of 12 gives the same day twelve
				// months after the main date, and LocalDate.plusMonths moves a day missing from
				// the target month back to that month's last day. A type without a validity period
				// leaves the expiry empty.
				voucher.setExpiryDate(voucher.getMainDate().plusMonths(voucherType.getValidityPeriod().intValue()));
			}
		}
		if (isNull(voucher.getNnlocationId())) {
			voucher.setNnlocationId(marinaProxy.getLocationId());
		}
		if (isBlank(voucher.getUniqueNumber()) && nonNull(voucher.getIdType())) {
			// Passes false, so this fill-in reads the counter without consuming a number.
			voucher.setUniqueNumber(getVoucherNumber(marinaProxy, voucher, false));
		}
		if (isBlank(voucher.getActive())) {
			// New vouchers default to the YES value, which the active filters later compare
			// against.
			voucher.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public String getVoucherNumber(MarinaProxy marinaProxy, Voucher voucher, boolean updateCounter) {
		VoucherType type = utilsEJB.findEntity(VoucherType.class, voucher.getIdType());
		if (isNull(type) || isBlank(type.getIdCounter())) {
			return null;
		}
		// The counter is read as of the voucher's main date, falling back to today, and converted
		// to java.util.Date for sKljuciEJB.
		LocalDate counterDate = nonNull(voucher.getMainDate()) ? voucher.getMainDate() : utilsEJB.getCurrentDBLocalDate();
		return sKljuciEJB.getCounterOnDate(marinaProxy, type.getIdCounter(), //
				DateUtils.convertLocalDateToDate(counterDate), Boolean.valueOf(updateCounter), null).getCounterFormattedValue();
	}

	@Override
	public void checkAndInsertOrUpdateVoucher(MarinaProxy marinaProxy, Voucher voucher) throws CheckException {
		checkVoucher(marinaProxy, voucher);
		if (voucher.isNewEntry()) {
			insertVoucher(marinaProxy, voucher);
		} else {
			updateVoucher(marinaProxy, voucher);
		}
		// Pushes the pending insert or update to the database before the bookkeeping call receives
		// the voucher id.
		em.flush();
		doActionAfterVoucherSave(marinaProxy, voucher, false);
	}

	/**
	 * Both settings must be true. Any exception from record generation is printed and not
	 * rethrown, so the voucher save stands even when bookkeeping fails. isWriteoff is passed
	 * through: false after a save, true after a write-off.
	 */
	private void doActionAfterVoucherSave(MarinaProxy marinaProxy, Voucher voucher, boolean isWriteoff) {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && //
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ONLINE)) {
			try {
				bookkeepingEJB.generateVoucherRecords(marinaProxy, voucher.getIdVoucher(), isWriteoff);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure. Type, number, amount and main date must
	 * be present, and the amount must not be smaller than the used amount (an amount of 50 with 60
	 * used is rejected). The main date must then pass knjizbaEJB's tax period conclusion check,
	 * and a new voucher of the voucher kind must not share its number with an active open one.
	 */
	private void checkVoucher(MarinaProxy marinaProxy, Voucher voucher) throws CheckException {
		if (isNull(voucher.getIdType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (isBlank(voucher.getUniqueNumber())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_NS")));
		}
		if (isNull(voucher.getAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NS")));
		}
		if (isNull(voucher.getMainDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if (nonNull(voucher.getUsedAmount()) && isSmallerThan(voucher.getAmount(), voucher.getUsedAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("AMOUNT_NS"), marinaProxy.getTranslation("USED_AMOUNT")));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, DateUtils.convertLocalDateToDate(voucher.getMainDate()));
		// Applies only on insert and only when the type's main kind is voucher; other kinds skip
		// this duplicate check.
		if (voucher.isNewEntry() && voucher.getVoucherType().isVoucher()) {
			VVoucher existingVoucher = getActiveAndOpenVoucherByUniqueNumberAndMainType(voucher.getUniqueNumber(), voucher.getVoucherType());
			if (nonNull(existingVoucher)) {
				throw new CheckException(marinaProxy.getTranslation("ACTIVE_OBJECT_WITH_SAME_NUMBER_ALREADY_EXISTS",
						marinaProxy.getTranslation("VOUCHER_NS")));
			}
		}
	}

	@Override
	public Long insertVoucherFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		Voucher voucher = new Voucher();
		voucher.setIdLastnika(paymentData.getIdLastnika());
		voucher.setIdType(paymentData.getIdVoucherType());
		voucher.setUniqueNumber(paymentData.getCardNumber());
		voucher.setAmount(paymentData.getWholeAmount());
		voucher.setTaxAmount(paymentData.getTaxAmount());
		voucher.setIdDavek(paymentData.getIdDavek());
		
		return insertVoucher(marinaProxy, voucher);
	}
	
	@Override
	public void markVoucherAsWriteOff(MarinaProxy marinaProxy, Long idVoucher) {
		Voucher voucher = utilsEJB.findEntity(Voucher.class, idVoucher);
		if (isNull(voucher) || !getBoolFromEngStr(voucher.getActive())) {
			return;
		}
		voucher.setActive(YesNoKey.NO.engVal());
		voucher.setWriteOffDate(utilsEJB.getCurrentDBLocalDate());
		// Reads the bookkeeping-executed flag and the used amount from the view row with the same
		// id.
		VVoucher voucherView = utilsEJB.findEntity(VVoucher.class, voucher.getIdVoucher());
		if (nonNull(voucherView) && 
				(getBoolFromEngStr(voucherView.getBookkeepingExecuted()) || 
				isBiggerThanZero(voucherView.getUsedAmount()))) {
			voucher.setWriteOffDate(utilsEJB.getCurrentDBLocalDate());
		}
		updateVoucher(marinaProxy, voucher);
		doActionAfterVoucherSave(marinaProxy, voucher, true);
	}
	
	@Override
	public void createVouchersFromInvoiceServices(MarinaProxy marinaProxy, Long idSaldkont) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (isNull(saldkont)) {
			return;
		}
		List<RacunData> racunDataList = invoiceDataEJB.getRacunDataByIdSaldkontForVoucher(idSaldkont);
		for (RacunData racunData : racunDataList) {
			insertVoucherFromRacunData(marinaProxy, saldkont.getIdKupca(), racunData);
		}
	}
	
	/**
	 * A line yields a voucher only when its MStoritve exists with a code and that code's MNnstomar
	 * row gives both a voucher type and a voucher amount; otherwise the line is skipped without
	 * error. The main date is taken from getDatumOdDate, and it also dates the counter and the
	 * expiry.
	 */
	private void insertVoucherFromRacunData(MarinaProxy marinaProxy, Long idLastnika, RacunData racunData) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, racunData.getIdStoritve());
		if (isNull(service) || isBlank(service.getStoritev())) {
			return;
		}
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		if (isNull(serviceCode) || isNull(serviceCode.getIdVoucherType()) || isNull(serviceCode.getVoucherAmount())) {
			return;
		}
		Voucher voucher = new Voucher();
		voucher.setIdLastnika(idLastnika);
		voucher.setIdType(serviceCode.getIdVoucherType());
		voucher.setAmount(serviceCode.getVoucherAmount());
		voucher.setMainDate(service.getDatumOdDate());
		insertVoucher(marinaProxy, voucher);
	}
	
	@Override
	public Long getVoucherFilterResultsCount(MarinaProxy marinaProxy, VVoucher voucherFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForVoucher(voucherFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVoucher(marinaProxy, Long.class, voucherFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VVoucher> getVoucherFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VVoucher voucherFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getVoucherSortCriteria(marinaProxy, "V", propSortStates);
		// The sort criteria are appended directly after the WHERE clause.
		String queryStr = createQueryStringWithoutSortConditionForVoucher(voucherFilterData, false) + sortCriteria;
		TypedQuery<VVoucher> query = setParametersAndReturnQueryForVoucher(marinaProxy, VVoucher.class, voucherFilterData, queryStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * The always-true idVoucher IS NOT NULL lets every optional clause begin with AND. Each clause
	 * is added under the same test that setParametersAndReturnQueryForVoucher uses to bind its
	 * parameter; changing one side without the other leaves a named parameter unbound, or binds
	 * one the query lacks, and the JPA query then fails.
	 */
	private String createQueryStringWithoutSortConditionForVoucher(VVoucher voucherFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VVoucher V ");
		} else {
			queryBuilder.append("SELECT V FROM VVoucher V ");
		}
		queryBuilder.append("WHERE V.idVoucher IS NOT NULL ");
		if (nonNull(voucherFilterData.getIdLastnika())) {
			// With isOwnerCanBeEmpty, vouchers without an owner match as well as the given
			// owner's.
			if (voucherFilterData.isOwnerCanBeEmpty()) {
				queryBuilder.append("AND (V.idLastnika IS NULL OR V.idLastnika = :idLastnika) ");
			} else {
				queryBuilder.append("AND V.idLastnika = :idLastnika ");
			}
		}
		if (nonNull(voucherFilterData.getNnlocationId())) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if (nonNull(voucherFilterData.getIdType())) {
			queryBuilder.append("AND V.idType = :idType ");
		}
		if (nonNull(voucherFilterData.getTypeType())) {
			queryBuilder.append("AND V.typeType = :typeType ");
		}
		if (nonNull(voucherFilterData.getExpiryDateFrom())) {
			// Vouchers with no expiry date always pass this filter.
			queryBuilder.append("AND (V.expiryDate IS NULL OR V.expiryDate >= :expiryDateFrom) ");
		}
		if (isNotBlank(voucherFilterData.getOwner())) {
			// Owner and loose number matches compare upper-cased columns against a %text% pattern,
			// so a search for "abc" finds "XABCY".
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		if (isNotBlank(voucherFilterData.getUniqueNumber())) {
			if (voucherFilterData.isFilterExactUniqueNumber()) {
				queryBuilder.append("AND V.uniqueNumber = :uniqueNumber ");
			} else {
				queryBuilder.append("AND UPPER(V.uniqueNumber) LIKE :uniqueNumber ");
			}
		}
		if (isNotBlank(voucherFilterData.getReferenceNumber())) {
			queryBuilder.append("AND V.referenceNumber = :referenceNumber ");
		}
		if (getPrimitiveFromBoolean(voucherFilterData.getFilterOnlyOpen())) {
			// The only-open and active filters use literals and bind nothing; a null closed value
			// counts as open.
			queryBuilder.append("AND COALESCE(V.closed, 'N') = 'N' ");
		}
		if (getBoolFromEngStr(voucherFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds parameters under the same conditions the builder used. An exact number is bound as
	 * given, untrimmed; the loose form is trimmed, upper-cased in the caller's locale and wrapped
	 * in %.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVoucher(MarinaProxy marinaProxy, Class<T> targetClass,
			VVoucher voucherFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (nonNull(voucherFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", voucherFilterData.getIdLastnika());
		}
		if (nonNull(voucherFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", voucherFilterData.getNnlocationId());
		}
		if (nonNull(voucherFilterData.getIdType())) {
			query.setParameter("idType", voucherFilterData.getIdType());
		}
		if (nonNull(voucherFilterData.getTypeType())) {
			query.setParameter("typeType", voucherFilterData.getTypeType());
		}
		if (nonNull(voucherFilterData.getExpiryDateFrom())) {
			query.setParameter("expiryDateFrom", voucherFilterData.getExpiryDateFrom());
		}
		if (isNotBlank(voucherFilterData.getOwner())) {
			query.setParameter("owner", new StringBuilder("%").append(trimAndSetToUpperCase(marinaProxy.getLocale(), voucherFilterData.getOwner())).append("%").toString());
		}
		if (isNotBlank(voucherFilterData.getUniqueNumber())) {
			if (voucherFilterData.isFilterExactUniqueNumber()) {
				query.setParameter("uniqueNumber", voucherFilterData.getUniqueNumber());
			} else {
				query.setParameter("uniqueNumber", new StringBuilder("%").append(trimAndSetToUpperCase(marinaProxy.getLocale(), voucherFilterData.getUniqueNumber())).append("%").toString());
			}
		}
		if (isNotBlank(voucherFilterData.getReferenceNumber())) {
			query.setParameter("referenceNumber", voucherFilterData.getReferenceNumber());
		}
		return query;
	}
	
	/**
	 * Without sort states the list is ordered by dateCreated with the flag false; idVoucher is
	 * always passed to createSortCriteria as the extra key.
	 */
	private String getVoucherSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateCreated", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idVoucher", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idVoucher", propertiesSortStates);
		}
	}
	
	@Override
	public VVoucher tryToGetActiveAndOpenVoucherByUniqueNumberAndMainType(MarinaProxy marinaProxy, String uniqueNumber, VoucherType.Type type) throws CheckException {
		String objectName = type.isVoucher() ? marinaProxy.getTranslation("VOUCHER_NS") : marinaProxy.getTranslation("GIFT_CARD_NS");
		if (!doesAnyVoucherExistsByUniqueNumberAndMainType(uniqueNumber, type)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", objectName));
		}
		VVoucher voucher = getActiveAndOpenVoucherByUniqueNumberAndMainType(uniqueNumber, type);
		if (isNull(voucher)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_EXPIRED_OR_ALREADY_USED", objectName));
		}
		return voucher;
	}
	
	/**
	 * Counts every voucher with this number and main kind, whatever its state; a null count is
	 * treated as zero.
	 */
	private boolean doesAnyVoucherExistsByUniqueNumberAndMainType(String uniqueNumber, VoucherType.Type mainType) {
		TypedQuery<Long> query = em.createNamedQuery("VVoucher.countAllByUniqueNumberAndMainType", Long.class);
		query.setParameter("uniqueNumber", uniqueNumber);
		query.setParameter("mainType", mainType.getCode());
		if (zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Shared by the duplicate check in checkVoucher and by the lookup above; the named query
	 * decides what counts as active and open.
	 */
	private VVoucher getActiveAndOpenVoucherByUniqueNumberAndMainType(String uniqueNumber, VoucherType.Type mainType) {
		TypedQuery<VVoucher> query = em.createNamedQuery("VVoucher.getAllActiveAndOpenByUniqueNumberAndMainType", VVoucher.class);
		query.setParameter("uniqueNumber", uniqueNumber);
		query.setParameter("mainType", mainType.getCode());
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public void insertVoucherType(MarinaProxy marinaProxy, VoucherType voucherType) {
		utilsEJB.insertEntity(marinaProxy, voucherType);
	}
	
	@Override
	public void updateVoucherType(MarinaProxy marinaProxy, VoucherType voucherType) {
		utilsEJB.updateEntity(marinaProxy, voucherType);
	}

	@Override
	public void checkAndInsertOrUpdateVoucherType(MarinaProxy marinaProxy, VoucherType voucherType) throws CheckException {
		checkVoucherType(marinaProxy, voucherType);
		if (voucherType.isNewEntry()) {
			insertVoucherType(marinaProxy, voucherType);
		} else {
			updateVoucherType(marinaProxy, voucherType);
		}
	}
	
	private void checkVoucherType(MarinaProxy marinaProxy, VoucherType voucherType) throws CheckException {
		if (isNull(voucherType.getType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (isBlank(voucherType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getVoucherTypeFilterResultsCount(MarinaProxy marinaProxy, VoucherType voucherTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForVoucherType(voucherTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVoucherType(marinaProxy, Long.class, voucherTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VoucherType> getVoucherTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VoucherType voucherTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Paging follows the same -1/-1 rule as getVoucherFilterResultList.
		String sortCriteria = getVoucherTypeSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForVoucherType(voucherTypeFilterData, false) + sortCriteria;
		TypedQuery<VoucherType> query = setParametersAndReturnQueryForVoucherType(marinaProxy, VoucherType.class, voucherTypeFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForVoucherType(VoucherType voucherTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VoucherType V ");
		} else {
			queryBuilder.append("SELECT V FROM VoucherType V ");
		}
		queryBuilder.append("WHERE V.idVoucherType IS NOT NULL ");
		// The description filter is a prefix match: the bound value gets only a trailing %, so
		// "sum" finds "SUMMER" but not "END OF SUMMER".
		if (isNotBlank(voucherTypeFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(V.description) LIKE :description ");
		}
		if (getBoolFromEngStr(voucherTypeFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForVoucherType(MarinaProxy marinaProxy, Class<T> targetClass,
			VoucherType voucherTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (isNotBlank(voucherTypeFilterData.getDescription())) {
			query.setParameter("description", new StringBuilder(trimAndSetToUpperCase(marinaProxy.getLocale(), voucherTypeFilterData.getDescription())).append("%").toString());
		}
		return query;
	}
	
	/**
	 * Default order is description with the flag true; idVoucherType is passed as the extra key.
	 */
	private String getVoucherTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idVoucherType", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idVoucherType", propertiesSortStates);
		}
	}

	@Override
	public List<VoucherType> getVoucherTypesByType(VoucherType.Type type) {
		// Returns the active types whose main kind has the given type's code.
		TypedQuery<VoucherType> query = em.createNamedQuery("VoucherType.getAllActiveByType", VoucherType.class);
		query.setParameter("type", type.getCode());
		return query.getResultList();
	}
	
	@Override
	public List<VoucherType> getVoucherTypesFromVoucherIds(List<Long> voucherIds) {
		if (isNullOrEmpty(voucherIds)) {
			return Collections.emptyList();
		}
		TypedQuery<VoucherType> query = em.createNamedQuery("VoucherType.getAllActiveByVoucherIds", VoucherType.class);
		query.setParameter("voucherIds", voucherIds);
		return query.getResultList();
	}
	
	@Override
	public void insertVoucherPaymentRule(MarinaProxy marinaProxy, VoucherPaymentRule voucherPaymentRule) {
		utilsEJB.insertEntity(marinaProxy, voucherPaymentRule);
	}
	
	@Override
	public void updateVoucherPaymentRule(MarinaProxy marinaProxy, VoucherPaymentRule voucherPaymentRule) {
		utilsEJB.updateEntity(marinaProxy, voucherPaymentRule);
	}
	
	@Override
	public void deleteVoucherPaymentRule(MarinaProxy marinaProxy, Long idVoucherPaymentRule) {
		VoucherPaymentRule paymentRule = utilsEJB.findEntity(VoucherPaymentRule.class, idVoucherPaymentRule);
		if (nonNull(paymentRule)) {
			utilsEJB.deleteEntity(marinaProxy, paymentRule);
		}
	}

	@Override
	public void checkAndInsertOrUpdateVoucherPaymentRule(MarinaProxy marinaProxy, VoucherPaymentRule voucherPaymentRule) throws CheckException {
		checkVoucherPaymentRule(marinaProxy, voucherPaymentRule);
		if (voucherPaymentRule.isNewEntry()) {
			insertVoucherPaymentRule(marinaProxy, voucherPaymentRule);
		} else {
			updateVoucherPaymentRule(marinaProxy, voucherPaymentRule);
		}
	}
	
	/**
	 * A rule needs a voucher type and at least one of a service code or an article; having both is
	 * allowed.
	 */
	private void checkVoucherPaymentRule(MarinaProxy marinaProxy, VoucherPaymentRule voucherPaymentRule) throws CheckException {
		if (isNull(voucherPaymentRule.getIdVoucherType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (isNull(voucherPaymentRule.getServiceCode()) && isNull(voucherPaymentRule.getIdArtikel())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ITEM_NS")));
		}
	}
	
	@Override
	public Long getVoucherPaymentRuleFilterResultsCount(MarinaProxy marinaProxy, VVoucherPaymentRule voucherPaymentRuleFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForVoucherPaymentRule(voucherPaymentRuleFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVoucherPaymentRule(marinaProxy, Long.class, voucherPaymentRuleFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VVoucherPaymentRule> getVoucherPaymentRuleFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VVoucherPaymentRule voucherPaymentRuleFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getVoucherPaymentRuleSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForVoucherPaymentRule(voucherPaymentRuleFilterData, false) + sortCriteria;
		TypedQuery<VVoucherPaymentRule> query = setParametersAndReturnQueryForVoucherPaymentRule(marinaProxy, VVoucherPaymentRule.class, voucherPaymentRuleFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForVoucherPaymentRule(VVoucherPaymentRule voucherPaymentRuleFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VVoucherPaymentRule V ");
		} else {
			queryBuilder.append("SELECT V FROM VVoucherPaymentRule V ");
		}
		queryBuilder.append("WHERE V.idVoucherPaymentRule IS NOT NULL ");
		if (nonNull(voucherPaymentRuleFilterData.getIdVoucherType())) {
			queryBuilder.append("AND V.idVoucherType = :idVoucherType ");
		}
		// Service and article descriptions are prefix matches, like the voucher type description.
		if (isNotBlank(voucherPaymentRuleFilterData.getServiceDescription())) {
			queryBuilder.append("AND UPPER(V.serviceDescription) LIKE :serviceDescription ");
		}
		if (isNotBlank(voucherPaymentRuleFilterData.getArticleDescription())) {
			queryBuilder.append("AND UPPER(V.articleDescription) LIKE :articleDescription ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForVoucherPaymentRule(MarinaProxy marinaProxy, Class<T> targetClass,
			VVoucherPaymentRule voucherPaymentRuleFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (nonNull(voucherPaymentRuleFilterData.getIdVoucherType())) {
			query.setParameter("idVoucherType", voucherPaymentRuleFilterData.getIdVoucherType());
		}
		if (isNotBlank(voucherPaymentRuleFilterData.getServiceDescription())) {
			query.setParameter("serviceDescription", new StringBuilder(trimAndSetToUpperCase(marinaProxy.getLocale(), voucherPaymentRuleFilterData.getServiceDescription())).append("%").toString());
		}
		if (isNotBlank(voucherPaymentRuleFilterData.getArticleDescription())) {
			query.setParameter("articleDescription", new StringBuilder(trimAndSetToUpperCase(marinaProxy.getLocale(), voucherPaymentRuleFilterData.getArticleDescription())).append("%").toString());
		}
		return query;
	}
	
	/**
	 * Default order is service description then article description, in that insertion order;
	 * idVoucherType is the extra key passed to createSortCriteria.
	 */
	private String getVoucherPaymentRuleSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("serviceDescription", true);
			defaultPropSortStates.put("articleDescription", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idVoucherType", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idVoucherType", propertiesSortStates);
		}
	}
	
	@Override
	public void checkInvoicesAgainstVoucherPaymentRules(MarinaProxy marinaProxy, List<Long> idSaldkontList, Long idVoucherType) throws CheckException {
		List<VoucherPaymentRule> voucherPaymentRules = getVoucherPaymentRulesByIdVoucherType(idVoucherType);
		if (isNullOrEmpty(voucherPaymentRules)) {
			return;
		}
		List<String> serviceCodes = 
				voucherPaymentRules.stream().filter(p -> isNotBlank(p.getServiceCode())).map(p -> p.getServiceCode()).distinct().collect(Collectors.toList());
		List<Long> materialIds = 
				voucherPaymentRules.stream().filter(p -> nonNull(p.getIdArtikel())).map(p -> p.getIdArtikel()).distinct().collect(Collectors.toList());
		
		for (Long idSaldkont : idSaldkontList) {
			checkInvoiceDetailsForPresentServicesAndMaterials(marinaProxy, idSaldkont, serviceCodes, materialIds);
		}
	}
	
	public List<VoucherPaymentRule> getVoucherPaymentRulesByIdVoucherType(Long idVoucherType) {
		TypedQuery<VoucherPaymentRule> query = em.createNamedQuery("VoucherPaymentRule.getAllByIdVoucherType", VoucherPaymentRule.class);
		query.setParameter("idVoucherType", idVoucherType);
		return query.getResultList();
	}
	
	/**
	 * An invoice passes when it has at least one service line whose code is in serviceCodes or at
	 * least one material line whose article is in materialIds. With rules listing service A and
	 * article 7, an invoice holding only article 7 passes. One holding neither fails with a
	 * message naming A, because the service message is built first and the article message is used
	 * only when there are no service codes.
	 */
	private void checkInvoiceDetailsForPresentServicesAndMaterials(MarinaProxy marinaProxy, Long idSaldkont, List<String> serviceCodes, List<Long> materialIds) throws CheckException {
		if (isNullOrEmpty(serviceCodes) && isNullOrEmpty(materialIds)) {
			return;
		}
		List<VRacunData> invoiceDetails = invoiceDataEJB.getVRacunDataByIdSaldkont(idSaldkont);
		boolean existOne = false;
		String errorMessage = null;
		if (isNotNullOrEmpty(serviceCodes)) {
			// Only lines with an idStoritve count as service lines, matched by
			// getStoritveStoritev; the message names only the first rule code, even when several
			// are listed.
			if (invoiceDetails.stream().filter(id -> nonNull(id.getIdStoritve())).noneMatch(id -> serviceCodes.contains(id.getStoritveStoritev()))) {
				MNnstomar service = utilsEJB.findEntity(MNnstomar.class, serviceCodes.get(0));
				errorMessage = marinaProxy.getTranslation("INVOICE_DOES_NOT_CONTAIN_ITEM", nonNull(service) ? service.getOpis() : null);
			} else {
				existOne = true;
			}
		}
		if (isNotNullOrEmpty(materialIds)) {
			// Material lines are those with an idObracun, matched by getObracunIdArtikel.
			if (invoiceDetails.stream().filter(id -> nonNull(id.getIdObracun())).noneMatch(id -> materialIds.contains(id.getObracunIdArtikel()))) {
				SArtikli article = utilsEJB.findEntity(SArtikli.class, materialIds.get(0));
				if (isNull(errorMessage)) {
					errorMessage = marinaProxy.getTranslation("INVOICE_DOES_NOT_CONTAIN_ITEM", nonNull(article) ? article.getNaziv1() : null);
				}
			} else {
				existOne = true;
			}
		}
		// Throws only when neither list found a match; if either list matched, a message built for
		// the other list is discarded.
		if (!existOne && nonNull(errorMessage)) {
			throw new CheckException(errorMessage);
		}
	}
	
	@Override
	public void checkPaymentDataItemsAgainstVoucherPaymentRules(MarinaProxy marinaProxy, PaymentData paymentData, Long idVoucherType) throws CheckException {
		List<VoucherPaymentRule> voucherPaymentRules = getVoucherPaymentRulesByIdVoucherType(idVoucherType);
		if (isNullOrEmpty(voucherPaymentRules)) {
			return;
		}
		List<PaymentData> invoiceDetails = paymentData.getToBeInvoicedDataDetails();
		List<String> serviceCodes = voucherPaymentRules.stream().filter(p -> isNotBlank(p.getServiceCode())).map(p -> p.getServiceCode()).distinct().collect(Collectors.toList());
		List<Long> materialIds = voucherPaymentRules.stream().filter(p -> nonNull(p.getIdArtikel())).map(p -> p.getIdArtikel()).distinct().collect(Collectors.toList());
		// Rules that carry neither a service code nor an article impose no restriction.
		if (isNullOrEmpty(serviceCodes) && isNullOrEmpty(materialIds)) {
			return;
		}
		boolean existOne = false;
		String errorMessage = null;
		if (isNotNullOrEmpty(serviceCodes)) {
			if (invoiceDetails.stream().filter(id -> nonNull(id.getIdStoritve())).noneMatch(id -> serviceCodes.contains(id.getServiceCode()))) {
				MNnstomar service = utilsEJB.findEntity(MNnstomar.class, serviceCodes.get(0));
				errorMessage = marinaProxy.getTranslation("INVOICE_DOES_NOT_CONTAIN_ITEM", nonNull(service) ? service.getOpis() : null);
			} else {
				existOne = true;
			}
		}
		if (isNotNullOrEmpty(materialIds)) {
			if (invoiceDetails.stream().filter(id -> nonNull(id.getIdArtikel())).noneMatch(id -> materialIds.contains(id.getIdArtikel()))) {
				SArtikli article = utilsEJB.findEntity(SArtikli.class, materialIds.get(0));
				if (isNull(errorMessage)) {
					errorMessage = marinaProxy.getTranslation("INVOICE_DOES_NOT_CONTAIN_ITEM", nonNull(article) ? article.getNaziv1() : null);
				}
			} else {
				existOne = true;
			}
		}
		if (!existOne && nonNull(errorMessage)) {
			throw new CheckException(errorMessage);
		}
	}
}
