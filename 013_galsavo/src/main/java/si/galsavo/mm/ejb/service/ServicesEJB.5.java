package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderDataEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ServiceTextEJBLocal serviceTextEJB;
	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;
	@EJB
	private KategorijeEJBLocal kategorijeEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private WorkOrderDataEJBLocal workOrderDataEJB;
	@EJB
	private SampleEJBLocal sampleEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;
	@EJB
	private CardEJBLocal cardEJB;
	
	@Override
	public List<MStoritve> getMStoritveListFromIdStoritveList(MarinaProxy marinaProxy, List<Long> idStoritveList) {
		// A null or empty id list yields an empty list. Otherwise the query result replaces it,
		// ordered by the service sort criteria rather than by the order of the ids.
		List<MStoritve> resultList = new ArrayList<>(Objects.nonNull(idStoritveList) ? idStoritveList.size() : 10);
		if (!Utils.isNullOrEmpty(idStoritveList)) {
			TypedQuery<MStoritve> query = QueryUtils.getFinalQueryForIdList(em, MStoritve.class,
					MStoritve.class.getName(), "M", "idStoritve", idStoritveList, getServiceSortCriteria(marinaProxy, "M", null));
			resultList = query.getResultList();
		}
		return resultList;
	}
	
	@Override
	public List<MStoritve> getMStoritveListFromMStoritveViewDataList(MarinaProxy marinaProxy, List<VStoritve> storitveViewDataList) {
		List<Long> idStoritveList = storitveViewDataList.stream().map(s -> s.getIdStoritve()).collect(Collectors.toList());
		return getMStoritveListFromIdStoritveList(marinaProxy, idStoritveList);
	}
	
	@Override
	public List<MStoritve> getAllClosedSubleasedServices() {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllClosedSubleased", MStoritve.class);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllSubleasedByIdPrivez(Long idPrivez) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllSubleasedByIdPrivez", MStoritve.class);
		query.setParameter("idPrivez", idPrivez);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllSubleasedForBoatAndOwnerByIdPrivez(Long idPlovila, Long idLastnika, Long idPrivez) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllSubleasedForBoatAndOwnerByIdPrivez", MStoritve.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPrivez", idPrivez);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllOpenServicesForCrane(Long idNajave) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdNajave", MStoritve.class);
		query.setParameter("idNajave", idNajave);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllOpenServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllOpenServicesForWorkOrder(Long idDn, List<String> storitveList) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdDnAndStoritveList", MStoritve.class);
		query.setParameter("idDn", idDn);
		query.setParameter("storitveList", storitveList);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllNonReversedServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllNonReversedByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllUnsignedServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllUnsignedByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllServicesForReservation(Long idRezervac) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllByIdRezervacije", MStoritve.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllServicesForSaldkont(Long idSaldkont) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllByIdSaldkont", MStoritve.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllOpenServicesFromReversedSaldkont(Long idSaldkont) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByReversedIdSaldkont", MStoritve.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	@Override
	public List<MStoritve> getAllNonReversedServicesForOccupancyStatisticsByDateRange(
			LocalDate dateFrom, LocalDate dateTo, Long nnlocationId) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllNonReversedForOccupancyByDateRange", MStoritve.class);
		// TemporalType.DATE binds only the date part, so times play no part in the range
		// comparison.
		query.setParameter("dateFrom", DateUtils.convertLocalDateToDate(dateFrom), TemporalType.DATE);
		query.setParameter("dateTo", DateUtils.convertLocalDateToDate(dateTo), TemporalType.DATE);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}
	
	@Override
	public List<Long> getAllWorkOrderIdsFromServiceIds(Set<Long> serviceIds) {
		// A null or empty set returns an empty list without running a query with an empty IN list.
		if (Utils.isNullOrEmpty(serviceIds)) {
			return Collections.emptyList();
		}
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.getAllIdDnByIdStoritveList", Long.class);
		query.setParameter("idStoritveList", serviceIds);
		return query.getResultList();
	}
	
	@Override
	public Long countOpenServicesForWorkOrder(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.countAllOpenByIdDn", Long.class);
		query.setParameter("idDn", idDn);
		// No row from the count query gives 0, never null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countOpenServicesForNajave(Long idNajave) {
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.countAllOpenByIdNajave", Long.class);
		query.setParameter("idNajave", idNajave);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public RangeData getServiceDateRangeDataFromCategoryForDate(String mnnstomarTimekat, String serviceTimekat, Date date) {
		MNnkateg category = kategorijeEJB.getCategoryBySifraSklopaAndSifraAndNivo(mnnstomarTimekat, serviceTimekat, 1);
		// A range is returned only for a level 1 category of type "P" with both dates known. Any
		// other case returns null.
		if (Objects.nonNull(category) && category.areDatesFromAndToKnown() && StringUtils.areTrimmedStrEql(category.getVrsta(), "P")) {
			// With no date given, the current database date without time is used as the base for
			// parsing the category dates.
			Date finalDate = Objects.nonNull(date) ? date : utilsEJB.getCurrentDBDateWithoutTime();
			Date dateFromRange = DateParseUtils.parseDate(finalDate, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(finalDate, category.getDatumDo());
			return new RangeData(dateFromRange, dateToRange);
		}
		return null;
	}
	
	@Override
	public void completeServices(MarinaProxy marinaProxy, List<MStoritve> services) {
		for (MStoritve service : services) {
			completeService(marinaProxy, service);
		}
	}
	
	private void completeService(MarinaProxy marinaProxy, MStoritve service) {
		// Completing a service sets its completion to 100 and records who changed it and when.
		service.setComplete(Const.ONE_HUNDRED);
		setUserAndDateChangedAndUpdateService(marinaProxy, service);
	}
	
	@Override
	public void completeService(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		// An unknown id is silently ignored.
		if (Objects.nonNull(service)) {
			completeService(marinaProxy, service);
		}
	}
	
	@Override
	public void resetUpdatePriceStatusForServicesBySifraList(List<String> sifraList) {
		// All flags are cleared first, then only the listed codes are set again. An empty or null
		// list therefore leaves every code cleared.
		em.createNamedQuery("MNnstomar.updateUpdatePricesToNull").executeUpdate();
		if (Utils.isNotNullOrEmpty(sifraList)) {
			em.createNamedQuery("MNnstomar.updateUpdatePricesToYesBySifraList")
			.setParameter("sifraList", sifraList).executeUpdate();
		}
	}
	
	@Override
	public Long insertMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// The id is cleared so the entity is always inserted as a new row, even when it was copied
		// from an existing service.
		mStoritve.setIdStoritve(null);
		mStoritve.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		mStoritve.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		mStoritve.setFullAmount(getFullAmountForService(marinaProxy, mStoritve));
		// The owner's foreign currency rate is used only when no rate was set on the service.
		if (Objects.isNull(mStoritve.getTecajp())) {
			mStoritve.setTecajp(kupciEJB.getOwnerCurrencyRateData(mStoritve.getIdLastnika()).getForeignCurrencyRate());
		}
		utilsEJB.insertEntity(marinaProxy, mStoritve);
		
		// The minimum fee check runs only when the min fee flag is explicitly false. A missing
		// value counts as true and skips the check.
		if (!StringUtils.getBoolFromStr(mStoritve.getMinFee(), true)) {
			// The check date is the day after the start date, for example a start on the 10th
			// gives the 11th. With no start date, the end date is used instead.
			Date minFeeDate = Objects.nonNull(mStoritve.getDatumOd()) ? 
					Utils.addDaysToCurrentDateAndReturnNewDate(mStoritve.getDatumOd(), 1) : mStoritve.getDatumDo();
			checkMinimumFeeService(marinaProxy, mStoritve.getStoritev(), mStoritve.getIdLastnika(), mStoritve.getIdPlovila(), minFeeDate);
		}
		
		// The text, tax, work order, loyalty and statistics steps run only after insertEntity,
		// because they rely on the generated id of the service.
		serviceTextEJB.insertMStoritveTextFromService(marinaProxy, mStoritve);
		serviceTaxEJB.insertMStoritveDavekFromService(marinaProxy, mStoritve);
		if (mStoritve.isWorkOrderKnown()) {
			workOrderEJB.recalculateWorkOrderValues(marinaProxy, mStoritve.getIdDn());
			workOrderDataEJB.insertWorkOrderServiceData(marinaProxy, mStoritve);
		}
		loyaltyEJB.insertOrUpdateLoyaltyForService(mStoritve.getIdStoritve(), mStoritve, true);
		statisticsCallerEJB.addServiceToIncome(marinaProxy, mStoritve.getIdStoritve());
		return mStoritve.getIdStoritve();
	}

	@Override
	public void updateMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// The full amount is recalculated before the update so that the dependent steps below see
		// the new value.
		mStoritve.setFullAmount(getFullAmountForService(marinaProxy, mStoritve));
		setUserAndDateChangedAndUpdateService(marinaProxy, mStoritve);
		serviceTextEJB.updateMStoritveTextFromService(marinaProxy, mStoritve);
		serviceTaxEJB.updateMStoritveDavekFromService(marinaProxy, mStoritve);
		if (mStoritve.isWorkOrderKnown()) {
			// The work order totals include this service, so they are recalculated after every
			// insert or update of a service.
			workOrderEJB.recalculateWorkOrderValues(marinaProxy, mStoritve.getIdDn());
			workOrderDataEJB.updateWorkOrderServiceData(marinaProxy, mStoritve);
		}
		if (mStoritve.isSampleKnown()) {
			sampleEJB.updateSampleValuesOnBillingChange(marinaProxy, mStoritve.getIdVps());
		}
		// The charter reservation is updated only when the service asks for it and a reservation
		// is linked.
		if (mStoritve.isUpdateCharterReservation() && mStoritve.isReservationCharterKnown()) {
			reservationCharterEJB.updateCharterReservationFromService(marinaProxy, mStoritve.getIdRezervacijeCharter(), mStoritve);
		}
		loyaltyEJB.insertOrUpdateLoyaltyForService(mStoritve.getIdStoritve(), mStoritve, true);
		statisticsCallerEJB.addServiceToIncome(marinaProxy, mStoritve.getIdStoritve());
	}
	
	private BigDecimal getFullAmountForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		BigDecimal fullAmount = getBrutoCenaForService(marinaProxy, mStoritve);
		// When the bruto price is null or zero, the full amount falls back to the bruto service
		// value.
		if (NumberUtils.isEmptyOrZero(fullAmount)) {
			fullAmount = getBrutoServiceValue(mStoritve);
		}
		return fullAmount;
	}
	
	private void setUserAndDateChangedAndUpdateService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// Every update path goes through here so that the change user and date are always set from
		// the proxy and the database clock.
		mStoritve.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		mStoritve.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.updateEntity(marinaProxy, mStoritve);
	}
	
	@Override
	public void checkAndInsertOrUpdateMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve, MStoritve mStoritveOriginal) throws CheckException {
		checkMStoritve(marinaProxy, mStoritve, mStoritveOriginal);
		// A null id means a new service, so it is inserted. Otherwise the existing row is updated.
		// Checks run first in both cases.
		if (mStoritve.getIdStoritve() == null) {
			insertMStoritve(marinaProxy, mStoritve);			
		} else {
			updateMStoritve(marinaProxy, mStoritve);
		}
	}
	
	private void checkMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve, MStoritve mStoritveOriginal) throws CheckException {
		if (Objects.isNull(mStoritve.getStoritev())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SERVICE_NS")));
		}
		
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (Objects.nonNull(serviceCode)) {
			// A comment is mandatory only when the service code requires one and the code exists.
			if (StringUtils.getBoolFromEngStr(serviceCode.getCommentRequired()) && StringUtils.isBlank(mStoritve.getKomentar())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMMENT_NS")));
			}
			// Check for cards
			List<NcardType> cardTypes = cardEJB.getNcardTypesByServiceCode(serviceCode.getSifra());
			// Card types for the code make a card mandatory, except when the work order is an
			// offer.
			Boolean isProforma = workOrderEJB.isMDeNaOfferByIdDn(mStoritve.getIdDn());
			if (Utils.isNotNullOrEmpty(cardTypes) && Objects.isNull(mStoritve.getNcard())) {
				if(!isProforma) {
					throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CARD_NS")));
				}
			}
		}
		
		// This is called even when the service code was not found, and then it returns without
		// checking.
		checkForMultipleServicesInTheSamePeriod(marinaProxy, serviceCode, mStoritve);
		berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, mStoritve.getIdLastnika(), Arrays.asList(mStoritve.getIdPrivez()), 
				DateUtils.convertDateToLocalDate(mStoritve.getDatumOd()), DateUtils.convertDateToLocalDate(mStoritve.getDatumDo()));
		checkServiceDataChange(marinaProxy, mStoritve, mStoritveOriginal);
	}
	
	private void checkForMultipleServicesInTheSamePeriod(MarinaProxy marinaProxy, MNnstomar serviceCode, MStoritve service) throws CheckException {
		// Only open services with a service code that has a filter take part in the period check.
		if (Objects.isNull(serviceCode) || Objects.isNull(serviceCode.getFilter()) || !service.isOpen()) {
			return;
		}

		Nnstofilter serviceFilter = utilsEJB.findEntity(Nnstofilter.class, serviceCode.getFilter());
		// The filter must also exist and have its period check flag enabled.
		if (Objects.isNull(serviceFilter) || !StringUtils.getBoolFromEngStr(serviceFilter.getServicePeriodCheck())) {
			return;
		}
		
		// Only whether a match exists, and the first match's period for the message, are used
		// here.
		List<VStoritve> existingServices = getMStoritveResultList(marinaProxy, 0, 2, getServiceFilterDataForServicePeriodCheck(service), null);
		if (Utils.isNotNullOrEmpty(existingServices)) {
			VStoritve viewService = existingServices.get(0);
			String periodString = new StringBuilder(String.valueOf(FormatUtils.formatLocalDateWithShortStyleByLocale(viewService.getDatumOd(), marinaProxy.getLocale())))
					.append(" - ")
					.append(FormatUtils.formatLocalDateWithShortStyleByLocale(viewService.getDatumDo(), marinaProxy.getLocale())).toString();
			
			throw new CheckException(marinaProxy.getTranslation("SERVICE_ALREADY_EXISTS_IN_PERIOD", StringUtils.emptyIfNull(serviceCode.getOpis()), periodString));
		}
	}
	
	private VStoritve getServiceFilterDataForServicePeriodCheck(MStoritve service) {
		VStoritve serviceFilterData = new VStoritve();
		serviceFilterData.setStoritevList(Arrays.asList(service.getStoritev()));
		serviceFilterData.setIdPlovila(service.getIdPlovila());
		serviceFilterData.setIdLastnika(service.getIdLastnika());
		serviceFilterData.setDateFromFilter(service.getDatumOdDate());
		// With no end date, the search range becomes the single start date.
		serviceFilterData.setDateToFilter(Objects.nonNull(service.getDatumDoDate()) ? service.getDatumDoDate() : service.getDatumOdDate());
		serviceFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		serviceFilterData.setmStoritveNotReversed(true);
		serviceFilterData.setNotReversedByCreditNote(true);
		// When an existing service is edited, it is excluded so that it does not clash with its
		// own period.
		serviceFilterData.setIdStoritveExcludeList(Objects.nonNull(service.getIdStoritve()) ? Arrays.asList(service.getIdStoritve()) : null);
		return serviceFilterData;
	}
	
	private void checkServiceDataChange(MarinaProxy marinaProxy, MStoritve service, MStoritve serviceOriginal) throws CheckException {
		// This check runs only for an existing service that comes with an original snapshot. New
		// services and callers that pass no original skip it.
		if (Objects.nonNull(service.getIdStoritve()) && Objects.nonNull(serviceOriginal)) {
			MStoritve serviceDb = utilsEJB.findEntity(MStoritve.class, service.getIdStoritve());
			// The original is the snapshot the caller loaded before editing. If any property of it
			// now differs from the row in the database, someone else changed the service in the
			// meantime, so the save is refused with DATA_CHANGE rather than overwriting their
			// change.
			if (!Utils.areObjectPropertyValuesEqual(MStoritve.class, serviceOriginal, serviceDb, false)) {
				throw new CheckException(CheckException.CheckType.DATA_CHANGE);
			}
		}
	}

	@Override
	public void setDefaultMStoritveValues(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// The service's own start date is used as the default date.
		setDefaultMStoritveValues(marinaProxy, mStoritve, mStoritve.getDatumOd());
	}

}
