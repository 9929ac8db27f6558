package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.membership.YachtClubEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.StoritveDodatki;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.OpenServicesSumData;
import si.galsavo.mm.utils.data.OpenServicesSumViewData;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private YachtClubEJBLocal yachtClubEJB;
	
	/**
	 * Builds the JPQL for MStoritve without ORDER BY. Every condition added here must have its
	 * parameter bound in setServiceParametersAndReturnQuery under the same null/empty test,
	 * because JPA rejects a query whose named parameters are left unbound or bound to names it
	 * lacks.
	 */
	private String createServiceQueryStringWithoutSortCondition(MStoritve storitveFilterData, String queryStartStr, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		// A caller-supplied start string takes precedence over the count flag. It must select from
		// MStoritve with alias M, since every condition below refers to M.
		if (!StringUtils.isBlank(queryStartStr)) {
			queryBuilder.append(queryStartStr);
		} else if (count) {
			queryBuilder.append("SELECT COUNT(M) FROM MStoritve M ");
		} else {
			queryBuilder.append("SELECT M FROM MStoritve M ");
		}
		// This condition is always true for stored rows. It lets every optional condition below
		// start with AND, whether or not any of them are added.
		queryBuilder.append(" WHERE M.idStoritve IS NOT NULL ");
		if(Objects.nonNull(storitveFilterData.getIdDn())) {
			queryBuilder.append("AND M.idDn = :idDn ");
		}
		if(Objects.nonNull(storitveFilterData.getIdLastnika())) {
			queryBuilder.append("AND M.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(storitveFilterData.getIdPlovila())) {
			queryBuilder.append("AND M.idPlovila = :idPlovila ");
		}
		if(Objects.nonNull(storitveFilterData.getIdFbOrder())) {
			queryBuilder.append("AND M.idFbOrder = :idFbOrder ");
		}
		if(Objects.nonNull(storitveFilterData.getNnlocationId())) {
			queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(storitveFilterData.getNcard())) {
			queryBuilder.append("AND M.ncard = :ncard ");
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getVrstaList())) {
			queryBuilder.append("AND M.vrsta IN :vrstaList ");
		}
		// The open filter binds no parameter, so setServiceParametersAndReturnQuery has no
		// matching step. A null open flag is treated as false.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getOpen())){
			queryBuilder.append("AND M.NRacuna IS NULL ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setServiceParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, 
			MStoritve storitveFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(storitveFilterData.getIdDn())) {
			query.setParameter("idDn", storitveFilterData.getIdDn());
		}
		if(Objects.nonNull(storitveFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", storitveFilterData.getIdLastnika());
		}
		if(Objects.nonNull(storitveFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", storitveFilterData.getIdPlovila());
		}
		if(Objects.nonNull(storitveFilterData.getIdFbOrder())) {
			query.setParameter("idFbOrder", storitveFilterData.getIdFbOrder());
		}
		if(Objects.nonNull(storitveFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", storitveFilterData.getNnlocationId());
		}
		if(Objects.nonNull(storitveFilterData.getNcard())) {
			query.setParameter("ncard", storitveFilterData.getNcard());
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getVrstaList())) {
			query.setParameter("vrstaList", storitveFilterData.getVrstaList());
		}
		return query;
	}
	
	/**
	 * The defaults apply when the map is null or empty. A LinkedHashMap is used so the sort keys
	 * keep their insertion order.
	 */
	private String getServiceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("datumOd", false);
			defaultPropSortStates.put("datumKreiranja", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", propertiesSortStates);
	}

	@Override
	public MStoritve createAndInsertServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		MStoritve mStoritve = createServiceFromPaymentData(marinaProxy, paymentData);
		insertMStoritve(marinaProxy, mStoritve);
		return mStoritve;
	}
	
	private MStoritve createServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		MStoritve mStoritve = new MStoritve();
		mStoritve.setIdPlovila(paymentData.getIdPlovila());
		mStoritve.setIdLastnika(paymentData.getIdLastnika());
		mStoritve.setIdDn(paymentData.getIdDn());
		mStoritve.setNcard(paymentData.getNcard());
		mStoritve.setIdSaldkontGen(paymentData.getIdSaldkontOrg());
		mStoritve.setStoritev(paymentData.getServiceCode());
		mStoritve.setKolicina(paymentData.getQuantity());
		mStoritve.setDavek(paymentData.getTaxRate());
		mStoritve.setIdDavek(paymentData.getIdDavek());
		mStoritve.setZnesek(paymentData.getNetPrice());
		mStoritve.setPopust(paymentData.getDiscount());
		mStoritve.setDatumOd(paymentData.getDateFrom());
		mStoritve.setDatumDo(paymentData.getDateTo());
		mStoritve.setAuto(YesNoKey.NO.engVal());
		mStoritve.setKomentar(paymentData.getComment());
		// The comment is built before the defaults are applied, so it sees only the fields copied
		// from the payment data.
		mStoritve.setServiceComment(createServiceComment(marinaProxy, mStoritve, null, null, true));
		setDefaultMStoritveValues(marinaProxy, mStoritve);
		return mStoritve;
	}
	
	@Override
	public MStoritve createCommissionServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData){
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		// With no card, or a card without a service code, nothing is inserted and null is
		// returned.
		if(!Objects.isNull(nncard) && !StringUtils.isBlank(nncard.getStoritev())){
			MStoritve mStoritve = new MStoritve();
			mStoritve.setStoritev(nncard.getStoritev());
			mStoritve.setIdPlovila(paymentData.getIdPlovila());
			mStoritve.setIdLastnika(paymentData.getIdLastnika());
			mStoritve.setDatumOd(paymentData.getDate());
			mStoritve.setAuto(YesNoKey.NO.engVal());
			setDefaultMStoritveValues(marinaProxy, mStoritve);
			// davek is not set earlier in this method, so the rate used is whatever
			// setDefaultMStoritveValues leaves. Computing the net amount before that call would
			// read a missing rate. Keep the order.
			BigDecimal commissionNetAmount = CommonUtils.getNetPriceFromGrossPrice(paymentData.getCommissionAmount(), mStoritve.getDavek());
			mStoritve.setZnesek(commissionNetAmount);
			insertMStoritve(marinaProxy, mStoritve);
			return mStoritve;
		}
		return null;
	}

	@Override
	public MStoritve createNewOpenServiceFromExistingService(MStoritve existingService) {
		MStoritve service = new MStoritve(existingService);
		service.setIdStoritve(null);
		service.setNRacuna(null);
		service.setDatumRacuna(null);
		service.setZakljucen(null);
		service.setIdSaldkont(null);
		service.setComplete(null);
		service.setServiceTime(null);
		service.setDatumSpremembe(null);
		service.setUserSpremembe(null);
		service.setDatumKreiranja(null);
		service.setUserKreiranja(null);
		return service;
	}
	
	@Override
	public MStoritve getMStoritveFromVStoritve(VStoritve vStoritve) {
		MStoritve mStoritve = new MStoritve(vStoritve);
		if(Utils.getPrimitiveFromBoolean(vStoritve.getMarinaAsFilterValue())) {
			// Key 2 is looked up as stored. If that row is missing, the filter on the copy becomes
			// null.
			Nnstofilter serviceFilter = utilsEJB.findEntity(Nnstofilter.class, 2L);
			mStoritve.setNnstomarFilter(serviceFilter == null ? null : serviceFilter.getId_2());
		}
		if(Utils.getPrimitiveFromBoolean(vStoritve.getDefaultServiceAsStoritevValue())) {
			mStoritve.setStoritev(getDefaultServiceCodeFromViewService(vStoritve));
		}
		return mStoritve;
	}
	
	/**
	 * Yacht club members always get the club default, whatever their boat. Other owners get the
	 * berth service of the boat's current area when that is known and not blank. Otherwise they
	 * get the general default berth service.
	 */
	private String getDefaultServiceCodeFromViewService(VStoritve service) {
		if(yachtClubEJB.isYachtClubMember(service.getIdLastnika())) {
			return settingsEJB.getDefaultYCService(false);
		} else {
			Plovila boat = utilsEJB.findEntity(Plovila.class, service.getIdPlovila());
			if(Objects.nonNull(boat) && boat.isTemporaryLocationKnown()) {
				Nnobjekt area = utilsEJB.findEntity(Nnobjekt.class, boat.getTrenutniObjektPriveza());
				if(Objects.nonNull(area) && StringUtils.isNotBlank(area.getBerthService())) {
					return area.getBerthService();
				}
			}
			return settingsEJB.getDefaultBerthService(false);
		}
	}
	
	@Override
	public MStoritve getLastMStoritveForBoatAndOwnerByStoritev(Long idPlovila, Long idLastnika, String storitev) {
		List<MStoritve> resultList = getMStoritveForBoatAndOwnerByStoritev(idPlovila, idLastnika, storitev);
		// "Last" here is simply the first row in the named query's own ordering.
		return Utils.isNullOrEmpty(resultList) ? null : resultList.get(0);
	}
	
	private List<MStoritve> getMStoritveForBoatAndOwnerByStoritev(Long idPlovila, Long idLastnika, String storitev) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllForBoatAndOwnerByStoritev", MStoritve.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("storitev", storitev);
		
		return query.getResultList();
	}
	
	@Override
	public MStoritve getLastInvoicedServiceForDepartureCheckInDateRange(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long nnlocationId, 
			LocalDateTime dateFrom, LocalDateTime dateTo) {
		VStoritve storitveFilterData = getStoritveFilterDataForInvoicedServiceForDepartureCheck(idPlovila, idLastnika, nnlocationId, dateFrom, dateTo);
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		// false is the sort state for datumOd. Only the first row after sorting is used, and the
		// full entity is then reloaded by its id.
		propSortStates.put("datumOd", false);
		List<VStoritve> resultList = getMStoritveResultList(marinaProxy, 0, 2, storitveFilterData, propSortStates);
		
		if(Utils.isNullOrEmpty(resultList)) {
			return null;
		}
		return utilsEJB.findEntity(MStoritve.class, resultList.get(0).getIdStoritve());
	}
	
	private VStoritve getStoritveFilterDataForInvoicedServiceForDepartureCheck(Long idPlovila, Long idLastnika, Long nnlocationId, 
			LocalDateTime dateFrom, LocalDateTime dateTo) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setNnlocationId(nnlocationId);
		storitveFilterData.setmStoritveInvoicedAndNotReversed(true);
		storitveFilterData.setNnstomarDepartureCheck(YesNoKey.YES.engVal());
		// Only the date part of each bound is kept, so times of day are dropped from the range.
		storitveFilterData.setDateFromFilter(Objects.nonNull(dateFrom) ? dateFrom.toLocalDate() : null);
		storitveFilterData.setDateToFilter(Objects.nonNull(dateTo) ? dateTo.toLocalDate() : null);
		return storitveFilterData;
	}
	
	/**
	 * The branch is chosen by which arguments are null. When both storitev and filter are given,
	 * storitev wins and filter is ignored. Other combinations, such as only ntip, return null.
	 */
	private StoritveDodatki getStoritveDodatki(String storitev, String ntip, Long filter, Long nnlocationId) {
		if(Objects.nonNull(storitev) && Objects.nonNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevAndNtip", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			query.setParameter("ntip", ntip);
			return QueryUtils.getFirstResultOrNull(query);
		} else if(Objects.nonNull(storitev) && Objects.isNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevWithoutNtip", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.nonNull(filter) && Objects.nonNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterAndNtip", StoritveDodatki.class);
			query.setParameter("filter", filter);
			query.setParameter("ntip", ntip);
			return QueryUtils.getFirstResultOrNull(query);	
		} else if(Objects.nonNull(filter) && Objects.isNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterWihtoutNtip", StoritveDodatki.class);
			query.setParameter("filter", filter);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.isNull(storitev) && Objects.isNull(filter) && Objects.isNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getWithoutStoritevWithoutNtip", StoritveDodatki.class);
			return QueryUtils.getFirstResultOrNull(query);						
		} else if(Objects.nonNull(storitev) && Objects.nonNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevAndNtipAndLocation", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			query.setParameter("ntip", ntip);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.nonNull(storitev) && Objects.isNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevWithoutNtipAndLocation", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.nonNull(filter) && Objects.nonNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterAndNtipAndLocation", StoritveDodatki.class);
			query.setParameter("filter", filter);
			query.setParameter("ntip", ntip);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);
		} else if(Objects.nonNull(filter) && Objects.isNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterWihtoutNtipAndLocation", StoritveDodatki.class);
			query.setParameter("filter", filter);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.isNull(storitev) && Objects.isNull(filter) && Objects.isNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getWithoutStoritevWithoutNtipAndLocation", StoritveDodatki.class);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);
		} 
		return null;
	}
	
	private Long getFilterForService(String storitev) {
		if(Objects.isNull(storitev)) {
			return null;
		}
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, storitev);
		if(Objects.nonNull(stomar)) {
			return stomar.getFilter();
		}
		return null;
	}
	
	/**
	 * The location is used only when the marina locations module is enabled. Otherwise lookups
	 * ignore it.
	 */
	private Long getNnlocationId(Long nnlocationId) {
		if(settingsEJB.isMarinaLocationsModule(false)) {
			return nnlocationId;
		} else {
			return null;
		}
	}
	
	@Override
	public boolean doesAnyServiceAdditionExist() {
		TypedQuery<Long> query = em.createNamedQuery("StoritveDodatki.countAll", Long.class);
		// A null count is treated as zero, so no rows means false.
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		} else {
			return false;
		}
	}
	
	// Tries the most specific match first (location, service, type), then falls back to less specific ones
	@Override
	public StoritveDodatki getStoritveDodatkiByStoritevAndNtip(MarinaProxy marinaProxy, String storitev, String ntip) {
		StoritveDodatki sd = null;
		Long nnlocationId = getNnlocationId(marinaProxy.getLocationId());
		Long filter = getFilterForService(storitev);
		// Location-specific tiers run only when a location applies, and each one mirrors a tier
		// below. Any location match beats any match without a location, even a less specific one.
		if(Objects.nonNull(nnlocationId)) {
			sd = getStoritveDodatki(storitev, ntip, null, nnlocationId);
			if(Objects.nonNull(sd)) {
				return sd;
			}
			sd = getStoritveDodatki(storitev, null, null, nnlocationId);
			if(Objects.nonNull(sd)) {
				return sd;
			}
			if(Objects.nonNull(filter)) {
				sd = getStoritveDodatki(null, ntip, filter, nnlocationId);
				if(Objects.nonNull(sd)) {
					return sd;
				}
				sd = getStoritveDodatki(null, null, filter, nnlocationId);
				if(Objects.nonNull(sd)) {
					return sd;
				}
			}				
			sd = getStoritveDodatki(null, null, null, nnlocationId);
			if(Objects.nonNull(sd)) {
				return sd;
			}
		}
		sd = getStoritveDodatki(storitev, ntip, null, null);
		if(Objects.nonNull(sd)) {
			return sd;
		}
		sd = getStoritveDodatki(storitev, null, null, null);
		if(Objects.nonNull(sd)) {
			return sd;
		}

		if(Objects.nonNull(filter)) {
			sd = getStoritveDodatki(null, ntip, filter, null);
			if(Objects.nonNull(sd)) {
				return sd;
			}
			sd = getStoritveDodatki(null, null, filter, null);
			if(Objects.nonNull(sd)) {
				return sd;
			}
		}
		// This is the final fallback: an entry with no service, filter or type.
		sd = getStoritveDodatki(null, null, null, null);
		if(Objects.nonNull(sd)) {
			return sd;
		}
		
		return null;
	}
	
	@Override
	public OpenServicesSumViewData getOpenServicesSumData(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		Query query = createQueryForOpenServicesSumData(marinaProxy, idLastnika, idPlovila);
		List<OpenServicesSumData> openServicesSumList = query.getResultList();
		
		BigDecimal contractServices = BigDecimal.ZERO;
		BigDecimal ordinaryServices = BigDecimal.ZERO;
		
		// Types are compared case-insensitively. A type with no open services keeps a sum of zero.
		if(openServicesSumList != null && !openServicesSumList.isEmpty()){
			for(OpenServicesSumData openServicesSum : openServicesSumList){
				if(StringUtils.emptyIfNull(openServicesSum.getVrsta()).toLowerCase().equals("po")){
					contractServices = openServicesSum.getSum();
				}else if(StringUtils.emptyIfNull(openServicesSum.getVrsta()).toLowerCase().equals("st")){
					ordinaryServices = openServicesSum.getSum();
				}
			}
		}
		return new OpenServicesSumViewData(contractServices, ordinaryServices);
	}
	
	private Query createQueryForOpenServicesSumData(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		String queryStr = createQueryStringForOpenServicesSumData(marinaProxy, idLastnika, idPlovila);
		Query query = em.createQuery(queryStr);
		
		if(Objects.nonNull(idLastnika)){
			query.setParameter("idLastnika", idLastnika);
		}
		if(Objects.nonNull(idPlovila)){
			query.setParameter("idPlovila", idPlovila);
		}
		// This test must stay identical to the one in createQueryStringForOpenServicesSumData, or
		// the parameter and its condition fall out of step.
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			query.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		return query;
	}
	
	private String createQueryStringForOpenServicesSumData(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		StringBuilder queryBuilder = new StringBuilder();
		
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.OpenServicesSumData("); 
		// Gross open amount per service type, where null amount, discount and tax count as zero.
		// Example: znesek 100, popust 10, davek 22 gives 100 * 0.9 * 1.22 = 109.8.
		queryBuilder.append("M.vrsta, SUM(COALESCE(M.znesek, 0)*(1-COALESCE(M.popust, 0)/100)*(1+COALESCE(M.davek ,0)/100))) FROM MStoritve M "); 
		// Only rows without an invoice number count as open. Types other than po and st are left
		// out.
		queryBuilder.append("WHERE M.NRacuna IS NULL AND LOWER(M.vrsta) IN ('po','st') ");
		if(Objects.nonNull(idLastnika)){
			queryBuilder.append("AND M.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(idPlovila)){
			queryBuilder.append("AND M.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
		}
		queryBuilder.append("GROUP BY M.vrsta");
		
		return queryBuilder.toString();
	}
}
