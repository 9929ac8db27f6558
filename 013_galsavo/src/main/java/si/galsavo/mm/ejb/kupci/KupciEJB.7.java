package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SortCriteria;

@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	
	/**
	 * Binds only the parameters whose filter field is set. The JPQL in queryStr must declare each
	 * named parameter under exactly the same condition used here. Binding a name the query lacks
	 * makes JPA throw IllegalArgumentException, and a declared parameter left unbound fails when
	 * the query runs.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVKupci(MarinaProxy marinaProxy, Class<T> targetClass, VKupci kupciFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(kupciFilterData.getId_2() != null) {
			query.setParameter("id", kupciFilterData.getId_2());
		}
		if(!StringUtils.isBlank(kupciFilterData.getIdMember())) {
			// Text filters are trimmed and upper-cased with the caller's locale, then get a
			// trailing "%" for a prefix match. For example, "  novak " becomes "NOVAK%".
			query.setParameter("idMember", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getIdMember())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getYachtClubId())) {
			query.setParameter("yachtClubId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getYachtClubId())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getPriimek())) {
			query.setParameter("priimek", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getPriimek())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getIme())) {
			query.setParameter("ime", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getIme())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getOwner())) {
			// Owner uses "%" on both sides, so it matches anywhere in the value and not just at
			// the start.
			query.setParameter("owner", "%"+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getOwner())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getVrsta())) {
			query.setParameter("vrsta", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getVrsta())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getLoyaltyCode())) {
			// These codes are bound as given, with no trimming or case change, so they must match
			// the stored value exactly.
			query.setParameter("loyaltyCode", kupciFilterData.getLoyaltyCode());
		}
		if(!StringUtils.isBlank(kupciFilterData.getManager())) {
			query.setParameter("manager", kupciFilterData.getManager());
		}
		if(!StringUtils.isBlank(kupciFilterData.getMesto())) {
			query.setParameter("mesto", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getMesto())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getState())) {
			query.setParameter("state", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getState())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getNdrzava())) {
			query.setParameter("ndrzava", kupciFilterData.getNdrzava());
		}
		if(!StringUtils.isBlank(kupciFilterData.getKodaJezika())) {
			query.setParameter("kodaJezika", kupciFilterData.getKodaJezika());
		}
		if(!StringUtils.isBlank(kupciFilterData.getCodeReferral())) {
			query.setParameter("codeReferral", kupciFilterData.getCodeReferral());
		}
		if(StringUtils.isNotBlank(kupciFilterData.getTelex())) {
			query.setParameter("telex", "%"+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getTelex())+"%");
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getIdList())) {
			query.setParameter("idList", kupciFilterData.getIdList());
		}
		if(kupciFilterData.getNnvrskupAtributi() != null) {
			// A missing nnvrskup or missing codes are bound as empty strings rather than null.
			query.setParameter("nnvrskupVrsta", kupciFilterData.getNnvrskup() == null ? "" : StringUtils.emptyIfNull(kupciFilterData.getNnvrskup().getVrsta()));
			query.setParameter("sifraAtribut", StringUtils.emptyIfNull(kupciFilterData.getNnvrskupAtributi().getSifraAtribut()));
			// The date comes from the database clock without its time part and is bound as a DATE.
			query.setParameter("validFrom", utilsEJB.getCurrentDBDateWithoutTime(), TemporalType.DATE);
			// Only one value parameter is bound, checked in the order cvrednost, nvrednost,
			// dvrednost. If several are set, only the first counts, and the query must declare
			// just that one.
			if(kupciFilterData.getNnvrskupAtributi().getCvrednost() != null) {
				query.setParameter("cvrednost", StringUtils.emptyIfNull(kupciFilterData.getNnvrskupAtributi().getCvrednost()));
			} else if(kupciFilterData.getNnvrskupAtributi().getNvrednost() != null) {
				query.setParameter("nvrednost", kupciFilterData.getNnvrskupAtributi().getNvrednost());
			} else if(kupciFilterData.getNnvrskupAtributi().getDvrednost() != null) {
				query.setParameter("dvrednost", kupciFilterData.getNnvrskupAtributi().getDvrednost());
			}
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getBoatLocationList())) {
			query.setParameter("boatLocationList", kupciFilterData.getBoatLocationList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getContractLocationList())) {
			query.setParameter("contractLocationList", kupciFilterData.getContractLocationList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getCurrentLocationList())) {
			query.setParameter("currentLocationList", kupciFilterData.getCurrentLocationList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getCountryList())) {
			query.setParameter("countryList", kupciFilterData.getCountryList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getOwnerTypeList())) {
			query.setParameter("ownerTypeList", kupciFilterData.getOwnerTypeList());
		}
		if(Objects.nonNull(kupciFilterData.getInitialContactDateFrom())) {
			query.setParameter("initialContactDateFrom", kupciFilterData.getInitialContactDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getInitialContactDateTo())) {
			query.setParameter("initialContactDateTo", kupciFilterData.getInitialContactDateTo());
		}
		if(Objects.nonNull(kupciFilterData.getLastContactDateFrom())) {
			query.setParameter("lastContactDateFrom", kupciFilterData.getLastContactDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getLastContactDateTo())) {
			query.setParameter("lastContactDateTo", kupciFilterData.getLastContactDateTo());
		}
		if(Objects.nonNull(kupciFilterData.getConversionDateFrom())) {
			query.setParameter("conversionDateFrom", kupciFilterData.getConversionDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getConversionDateTo())) {
			query.setParameter("conversionDateTo", kupciFilterData.getConversionDateTo());
		}
		if(Objects.nonNull(kupciFilterData.getMembershipStartDateFrom())) {
			query.setParameter("membershipStartDateFrom", kupciFilterData.getMembershipStartDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getMembershipStartDateTo())) {
			query.setParameter("membershipStartDateTo", kupciFilterData.getMembershipStartDateTo());
		}
		if(!StringUtils.isBlank(kupciFilterData.getEnquiryBoatLengthId())) {
			query.setParameter("enquiryBoatLengthId", kupciFilterData.getEnquiryBoatLengthId());
		}
		if(!StringUtils.isBlank(kupciFilterData.getSellPhaseStatus())) {
			query.setParameter("sellPhaseStatus", kupciFilterData.getSellPhaseStatus());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getSellPhaseList())) {
			query.setParameter("sellPhaseList", kupciFilterData.getSellPhaseList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList())) {
			query.setParameter("enquirySubjectList", kupciFilterData.getEnquirySubjectList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
			query.setParameter("enquiryTermList", kupciFilterData.getEnquiryTermList());
		}
		if(Objects.nonNull(kupciFilterData.getContractLocationId())) {
			query.setParameter("contractLocationId", kupciFilterData.getContractLocationId());
		}
		if(!StringUtils.isBlank(kupciFilterData.getNnactivity())) {
			query.setParameter("nnactivity", kupciFilterData.getNnactivity());
			// nntipcorr is only bound together with nnactivity. A type set on its own is ignored.
			if(!StringUtils.isBlank(kupciFilterData.getNntipcorr())) {
				query.setParameter("nntipcorr", kupciFilterData.getNntipcorr());
			}
		}
		// Boat parameters are bound only when isAnyBoatFieldFilled is true. The query must add its
		// boat conditions under the same check.
		if(kupciFilterData.isAnyBoatFieldFilled()) {
			if(StringUtils.isNotBlank(kupciFilterData.getBoatName())) {
				query.setParameter("boatName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getBoatName())+"%");
			}
			if(Objects.nonNull(kupciFilterData.getBoatLengthFrom())) {
				query.setParameter("boatLengthFrom", kupciFilterData.getBoatLengthFrom());
			}
			if(Objects.nonNull(kupciFilterData.getBoatLengthTo())) {
				query.setParameter("boatLengthTo", kupciFilterData.getBoatLengthTo());
			}
			if(StringUtils.isNotBlank(kupciFilterData.getBoatTemporaryArea())) {
				query.setParameter("boatTemporaryArea", kupciFilterData.getBoatTemporaryArea());
			}
			if(Utils.isNotNullOrEmpty(kupciFilterData.getBoatTypeList())) {
				query.setParameter("boatTypeList", kupciFilterData.getBoatTypeList());
			}
			if(Utils.isNotNullOrEmpty(kupciFilterData.getManufacturerList())) {
				query.setParameter("manufacturerList", kupciFilterData.getManufacturerList());
			}
		}
		// Sample parameters follow the same rule, guarded by isAnySampleFieldFilled.
		if(kupciFilterData.isAnySampleFieldFilled()) {
			if(Utils.isNotNullOrEmpty(kupciFilterData.getSampleServiceCodeList())) {
				query.setParameter("sampleServiceCodeList", kupciFilterData.getSampleServiceCodeList());
			}
			if(Objects.nonNull(kupciFilterData.getSampleTimekatIdKat())) {
				query.setParameter("sampleTimekatIdKat", kupciFilterData.getSampleTimekatIdKat());
			}
			if(Objects.nonNull(kupciFilterData.getSampleDateFrom())) {
				query.setParameter("sampleDateFrom", kupciFilterData.getSampleDateFrom());
			}
			if(Objects.nonNull(kupciFilterData.getSampleDateTo())) {
				query.setParameter("sampleDateTo", kupciFilterData.getSampleDateTo());
			}
		}
		return query;
	}
	
	@Override
	public SortCriteria getVKupciSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		SortCriteria sortCriteria = new SortCriteria();
		LinkedHashMap<String, Boolean> finalPropSortStates = propertiesSortStates;
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			finalPropSortStates = new LinkedHashMap<String, Boolean>();
			finalPropSortStates.put("priimek", false);
		}
		sortCriteria.setSortWithOrderByAndId(QueryUtils.createSortCriteria(entityPrefix, "id", finalPropSortStates));
		sortCriteria.setCommaSeparatedColumns(QueryUtils.getCommaSeparatedColumnsFromSortMap(entityPrefix, finalPropSortStates));
		return sortCriteria;
	}
	
	/**
	 * Makes one loyalty call per owner with a null location. The cost grows with the result size,
	 * so this should run only on lists of limited size.
	 */
	private void setCalculatedValuesToOwnerResultList(MarinaProxy marinaProxy, VKupci kupciFilterData, List<VKupci> owners) {
		if(kupciFilterData.isCalculateNewLoyaltyCode()) {
			for(VKupci owner : owners) {
				String newLoyaltyCode = loyaltyEJB.checkAndReturnLoyaltyForOwnerByLocation(owner.getId_2(), null);
				owner.setNewLoyaltyCode(newLoyaltyCode);
			}
		}
	}
	
	/**
	 * Filters only when the flag is true. Otherwise the same list instance is returned.
	 */
	private List<VKupci> filterOwnerResultListAfterKnownCalculatedValues(VKupci kupciFilterData, List<VKupci> owners) {
		if(Utils.getPrimitiveFromBoolean(kupciFilterData.getFilterOnlyChangedByLoyalty())) {
			return owners.stream().filter(o -> o.shouldLoyaltyTypeBeUpdated()).collect(Collectors.toList());
		}
		return owners;
	}
	
	@Override
	public Kupci getByUporabniskoIme(String uporabniskoIme) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByUporabniskoIme", Kupci.class);
		// A null username is searched as an empty string.
		query.setParameter("uporabniskoIme", StringUtils.emptyIfNull(uporabniskoIme));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Kupci getByUporabniskoImeCS(String uporabniskoIme) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByUpperUporabniskoIme", Kupci.class);
		// Upper-cases with the JVM default locale, unlike the locale-aware upper-casing used by
		// the filters.
		query.setParameter("uporabniskoIme", StringUtils.emptyIfNull(uporabniskoIme).toUpperCase());
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Kupci getByUporabniskoImeAndSettings(String uporabniskoIme) {
		Kupci kupci = null;
		// When the setting is true, the plain lookup is used. Otherwise the upper-cased lookup is
		// used. The setting defaults to false.
		if(settingsEJB.isUsernameCaseSensitive(false)) {
			kupci = getByUporabniskoIme(uporabniskoIme);
		} else {
			kupci = getByUporabniskoImeCS(uporabniskoIme);
		}
		return kupci;
	}
	
	@Override
	public Nmape getNmapeByIdLastnikaAndIdPlovila(Long idLastnika, Long idPlovila) {
		TypedQuery<Nmape> query = em.createNamedQuery("Nmape.getByIdLastnikaAndIdPlovila", Nmape.class);
		query.setParameter("idLastnika", idLastnika);
		// A null vessel id is sent as 0 so the parameter is never null.
		query.setParameter("idPlovila", NumberUtils.zeroIfNull(idPlovila));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Kupci getByToken(MarinaProxy marinaProxy, String token) throws CheckException {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByToken", Kupci.class);
		// Unlike the other lookups, a missing match throws a translated CheckException instead of
		// returning null.
		query.setParameter("token", StringUtils.emptyIfNull(token));
		Kupci kupci = QueryUtils.getSingleResultOrNull(query);
		if(kupci == null) {
			throw new CheckException(marinaProxy.getTranslation("TOKEN_HAS_EXPIRED"));
		}
		return kupci;
	}
	
	@Override
	public Kupci getByEmail(String email) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByEmail", Kupci.class);
		// Substring match on the lower-cased address. For example, "ann@x" also matches "joann@x".
		// With several hits, only the first row is returned.
		query.setParameter("email", "%"+StringUtils.emptyIfNull(email).toLowerCase()+"%");
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Kupci getByIntCode(String intCode) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByIntCode", Kupci.class);
		// Lower-cased without "%" wildcards. When several rows qualify, the first one is returned.
		query.setParameter("intCode", StringUtils.emptyIfNull(intCode).toLowerCase());
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Kupci getByMeterExtId(String meterExtId) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByMeterExtId", Kupci.class);
		query.setParameter("meterExtId", StringUtils.emptyIfNull(meterExtId).toLowerCase());
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Kupci getByPartialVehicleRegistrationNum(MarinaProxy marinaProxy, String vehicleRegistrationNum) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByVehicleRegistrationNum", Kupci.class);
		query.setParameter("vehicleRegistrationNum", 
				StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vehicleRegistrationNum)+"%");
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Kupci getByIdHash(String idHash) {
		// A blank hash returns null without running a query.
		if(StringUtils.isBlank(idHash)) {
			return null;
		}
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByIdHash", Kupci.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Kupci getCompany(MarinaProxy marinaProxy) {
		return utilsEJB.findEntity(Kupci.class, getCompanyId(marinaProxy));
	}
	
	@Override
	public Long getCompanyId(MarinaProxy marinaProxy) {
		Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
		if(Objects.nonNull(company) && Objects.nonNull(company.getDefaultCustomer())) {
			return company.getDefaultCustomer(); 
		}
		return settingsEJB.getMarinaLongSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.DEFAULT_SUPPLIER, false);
	}
	
	@Override
	public Kupci getPosCustomer(MarinaProxy marinaProxy) {
		return utilsEJB.findEntity(Kupci.class, getPosCustomerId(marinaProxy));
	}
	
	@Override
	public Long getPosCustomerId(MarinaProxy marinaProxy) {
		Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
		if(Objects.nonNull(company) && Objects.nonNull(company.getDefaultCustomerPos())) {
			return company.getDefaultCustomerPos();
		}
		return settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.STORE_CUSTOMER, false);
	}
}
