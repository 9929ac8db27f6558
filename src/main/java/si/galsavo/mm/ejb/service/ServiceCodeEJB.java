/*
 * Saves and queries marina service codes (MNnstomar) and service filters (Nnstofilter). A save
 * validates the code, fills blank fields with defaults, writes it, syncs its location, boat type
 * and work type link rows, and then stores its income and discount bookkeeping rules. Each
 * filtered list has a query builder and a parameter binder that test the filter the same way, so
 * every named parameter appended to the JPQL is bound under the same condition. Service code lists
 * are read in two steps: first a page of codes, then the entities for those codes, loaded again
 * with the same sort.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.util.Collections;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingRulesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnstomarBoatType;
import si.galsavo.mm.entities.MNnstomarLocation;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.ServiceWorkType;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.PaymentMethod;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ServiceCodeEJB implements ServiceCodeEJBLocal {

	/**
	 * Only queries use this context directly; every insert, update and delete in this class goes
	 * through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Performs the writes and the duplicate lookup, always passing the caller's MarinaProxy along.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Receives the code's income and discount accounts after every checked save.
	 */
	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	
	/**
	 * Defaults are filled before the insert, so a blank flag is stored with its default instead of
	 * empty; this path skips the required-field and duplicate checks.
	 */
	@Override
	public void insertServiceCode(MarinaProxy marinaProxy, MNnstomar serviceCode) {
		setDefaultServiceCodeValues(marinaProxy, serviceCode);
		utilsEJB.insertEntity(marinaProxy, serviceCode);
	}

	/**
	 * Changes only fields that are null or blank, so values the caller already set are kept and a
	 * second call changes nothing.
	 */
	@Override
	public void setDefaultServiceCodeValues(MarinaProxy marinaProxy, MNnstomar serviceCode) {
		// A code without a location takes the current location of the MarinaProxy.
		if(Objects.isNull(serviceCode.getNnlocationId())) {
			serviceCode.setNnlocationId(marinaProxy.getLocationId());
		}
		
		// The quantity bounds and the minimum price default to zero, and the sort order to 0 just
		// below.
		if(Objects.isNull(serviceCode.getMinQuantityInstr())) {
			serviceCode.setMinQuantityInstr(BigDecimal.ZERO);
		}
		if(Objects.isNull(serviceCode.getMaxQuantityInstr())) {
			serviceCode.setMaxQuantityInstr(BigDecimal.ZERO);
		}
		if(Objects.isNull(serviceCode.getMinPrice())) {
			serviceCode.setMinPrice(BigDecimal.ZERO);
		}
		
		if(Objects.isNull(serviceCode.getSort())) {
			serviceCode.setSort(0);
		}
		
		// The price basis defaults to the BRUTO_DOMACA code and the auto-create method to
		// PaymentMethod.DEFAULT.
		if(StringUtils.isBlank(serviceCode.getZacetnaCena())) {
			serviceCode.setZacetnaCena(MNnstomar.ZacetnaCenaType.BRUTO_DOMACA.getCode());
		}
		if(StringUtils.isBlank(serviceCode.getAutoCreateMethod())) {
			serviceCode.setAutoCreateMethod(PaymentMethod.DEFAULT.getCode());
		}
		
		// Flag fields hold YesNoKey English values; each flag from here down to checkBerthMinPrice
		// defaults to NO.
		if(StringUtils.isBlank(serviceCode.getSestavnica())) {
			serviceCode.setSestavnica(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getMaxsirina())) {
			serviceCode.setMaxsirina(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getJeProvizija())) {
			serviceCode.setJeProvizija(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getPortal())) {
			serviceCode.setPortal(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getWebAppUse())) {
			serviceCode.setWebAppUse(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getBerthIncome())) {
			serviceCode.setBerthIncome(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getNightsPrice())) {
			serviceCode.setNightsPrice(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getContractPrice())) {
			serviceCode.setContractPrice(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getCommentRequired())) {
			serviceCode.setCommentRequired(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getDepartureCheck())) {
			serviceCode.setDepartureCheck(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getOccupancy())) {
			serviceCode.setOccupancy(YesNoKey.NO.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getCheckBerthMinPrice())) {
			serviceCode.setCheckBerthMinPrice(YesNoKey.NO.engVal());
		}
		// Workers and akt are the two flags that default to YES, so a new code is active unless
		// the caller set akt.
		if(StringUtils.isBlank(serviceCode.getWorkers())) {
			serviceCode.setWorkers(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(serviceCode.getAkt())) {
			serviceCode.setAkt(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Writes the entity as it is: no defaults are applied, so blank fields stay blank on update.
	 */
	@Override
	public void updateServiceCode(MarinaProxy marinaProxy, MNnstomar serviceCode) {
		utilsEJB.updateEntity(marinaProxy, serviceCode);
	}
	
	/**
	 * The check runs before any write, so a CheckException leaves the database untouched; link
	 * rows are synced after the code itself is written, and the bookkeeping rules last.
	 */
	@Override
	public void checkAndInsertOrUpdateServiceCode(MarinaProxy marinaProxy, MNnstomar serviceCode, boolean insert) throws CheckException {
		checkServiceCode(marinaProxy, serviceCode, insert);
		
		if (insert) {
			insertServiceCode(marinaProxy, serviceCode);
		} else {
			updateServiceCode(marinaProxy, serviceCode);
		}
		
		// A null list leaves the stored link rows as they are, while an empty list deletes all of
		// them for this code.
		if(Objects.nonNull(serviceCode.getLocationIds())) {
			insertOrUpdateServiceCodeLocations(marinaProxy, serviceCode, serviceCode.getLocationIds());
		}
		
		if(Objects.nonNull(serviceCode.getBoatTypeCodes())) {
			insertOrUpdateServiceCodeBoatTypes(marinaProxy, serviceCode, serviceCode.getBoatTypeCodes());
		}
		
		if(Objects.nonNull(serviceCode.getWorkTypes())) {
			insertOrUpdateServiceWorkTypes(marinaProxy, serviceCode, serviceCode.getWorkTypes());
		}
		// The income and discount accounts of the form are the service's bookkeeping rules, as a service
		// group's are (SifrantiEJB.updateNngrustoBookkeepingRules).
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.SERVICE_INCOME, marinaProxy.getLocationId(),
				serviceCode.getAccount(), null, serviceCode.getOpis(), serviceCode.getSifra(), null, null);
		// Both rules are keyed by the proxy's current location, which may differ from the code's
		// own nnlocationId.
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.SERVICE_DISCOUNT, marinaProxy.getLocationId(),
				serviceCode.getAccountDiscount(), null, serviceCode.getOpis(), serviceCode.getSifra(), null, null);
	}
	
	/**
	 * Sifra and opis are required, and each missing one yields a translated message naming the
	 * field.
	 */
	private void checkServiceCode(MarinaProxy marinaProxy, MNnstomar serviceCode, boolean insert) throws CheckException {
		if (StringUtils.isBlank(serviceCode.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(serviceCode.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		
		// Only an insert looks up an existing code with the same sifra; an update does not check
		// that the code exists.
		if(insert) {
			if (Objects.nonNull(utilsEJB.findEntity(MNnstomar.class, serviceCode.getSifra()))) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB", marinaProxy.getTranslation("SERVICE_NS"), serviceCode.getSifra()));
			}	
		}
	}

	/**
	 * Syncs the link rows with locationIds by difference. Example: stored {1, 2}, requested {2,
	 * 3}: 1 is deleted, 3 is inserted and 2 is left alone.
	 */
	private void insertOrUpdateServiceCodeLocations(MarinaProxy marinaProxy, MNnstomar serviceCode, List<Long> locationIds) {
		List<MNnstomarLocation> serviceCodeLocations = getServiceCodeLocationsForServiceCode(serviceCode.getSifra());
		// Stored rows whose location is missing from the request are deleted.
		for(MNnstomarLocation serviceCodeLocation : serviceCodeLocations) {
			if(locationIds.stream().noneMatch(l -> NumberUtils.isEqualTo(l, serviceCodeLocation.getNnlocationId()))) {
				utilsEJB.deleteEntity(marinaProxy, serviceCodeLocation);
			}
		}
		
		// The stored list is read once before this loop, so an id repeated in locationIds and not
		// yet stored is inserted once per repetition.
		for(Long locationId : locationIds) {
			if(serviceCodeLocations.stream().noneMatch(sl -> NumberUtils.isEqualTo(sl.getNnlocationId(), locationId))) {
				utilsEJB.insertEntity(marinaProxy, new MNnstomarLocation(serviceCode.getSifra(), locationId));
			}
		}
	}

	/**
	 * Returns every location link row of one code through a named query; the sync above and the
	 * read-back methods below share it.
	 */
	private List<MNnstomarLocation> getServiceCodeLocationsForServiceCode(String serviceCode) {
		TypedQuery<MNnstomarLocation> query = em.createNamedQuery("MNnstomarLocation.getAllByServiceCode", MNnstomarLocation.class);
		query.setParameter("serviceCode", serviceCode);
		return query.getResultList();
	}
	
	/**
	 * Same difference sync as for locations, with boat type codes compared through
	 * StringUtils.areTrimmedStrEql instead of numeric equality.
	 */
	private void insertOrUpdateServiceCodeBoatTypes(MarinaProxy marinaProxy, MNnstomar serviceCode, List<String> boatTypeCodes) {
		List<MNnstomarBoatType> serviceCodeBoatTypes = getServiceCodeBoatTypesForServiceCode(serviceCode.getSifra());
		for(MNnstomarBoatType serviceCodeBoatType : serviceCodeBoatTypes) {
			if(boatTypeCodes.stream().noneMatch(c -> StringUtils.areTrimmedStrEql(c, serviceCodeBoatType.getBoatType()))) {
				utilsEJB.deleteEntity(marinaProxy, serviceCodeBoatType);
			}
		}
		
		for(String boatTypeCode : boatTypeCodes) {
			if(serviceCodeBoatTypes.stream().noneMatch(sl -> StringUtils.areTrimmedStrEql(sl.getBoatType(), boatTypeCode))) {
				utilsEJB.insertEntity(marinaProxy, new MNnstomarBoatType(serviceCode.getSifra(), boatTypeCode));
			}
		}		
	}

	private List<MNnstomarBoatType> getServiceCodeBoatTypesForServiceCode(String serviceCode) {
		TypedQuery<MNnstomarBoatType> query = em.createNamedQuery("MNnstomarBoatType.getAllByServiceCode", MNnstomarBoatType.class);
		query.setParameter("serviceCode", serviceCode);
		return query.getResultList();
	}
	
	/**
	 * Work types are matched by the Tipservis sifra against the stored work type code, and a new
	 * link row stores only that code.
	 */
	private void insertOrUpdateServiceWorkTypes(MarinaProxy marinaProxy, MNnstomar serviceCode, List<Tipservis> workTypes) {
		List<ServiceWorkType> serviceWorkTypes = getServiceWorkTypesForService(serviceCode.getSifra());
		for(ServiceWorkType serviceWorkType : serviceWorkTypes) {
			if(workTypes.stream().noneMatch(wt -> StringUtils.areTrimmedStrEql(wt.getSifra(), serviceWorkType.getWorkTypeCode()))) {
				utilsEJB.deleteEntity(marinaProxy, serviceWorkType);
			}
		}
		
		for(Tipservis workType : workTypes) {
			if(serviceWorkTypes.stream().noneMatch(wwt -> StringUtils.areTrimmedStrEql(wwt.getWorkTypeCode(), workType.getSifra()))) {
				utilsEJB.insertEntity(marinaProxy, new ServiceWorkType(serviceCode.getSifra(), workType.getSifra()));
			}
		}		
	}
	
	private List<ServiceWorkType> getServiceWorkTypesForService(String serviceCode) {
		TypedQuery<ServiceWorkType> query = em.createNamedQuery("ServiceWorkType.getAllByService", ServiceWorkType.class);
		query.setParameter("serviceCode", serviceCode);
		return query.getResultList();
	}
	
	/**
	 * Uses the same builder in count mode, so the total covers exactly the rows the list query
	 * would return without paging.
	 */
	@Override
	public Long getServiceCodeFilterResultsCount(MarinaProxy marinaProxy, VMNnstomar serviceCodeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForServiceCode(serviceCodeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForServiceCode(marinaProxy, Long.class, serviceCodeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Passing -1 for both startIndex and count returns every match; any other pair is handed to
	 * the JPA paging calls as it is.
	 */
	@Override
	public List<VMNnstomar> getServiceCodeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VMNnstomar serviceCodeFilterData,
														   LinkedHashMap<String, Boolean> propSortStates) {
		// The alias "M" must match the alias the builder gives VMNnstomar, or the ORDER BY refers
		// to an unknown name.
		String sortCriteria = getServiceCodeSortCriteria(marinaProxy, "M", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForServiceCode(serviceCodeFilterData, false) + sortCriteria;
		TypedQuery<VMNnstomar> query = setParametersAndReturnQueryForServiceCode(marinaProxy, VMNnstomar.class, serviceCodeFilterData, queryIdStr);
		
		if((startIndex == -1) && (count == -1)){
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * Builds JPQL over the VMNnstomar view; the selected expression is COUNT(M) or M depending on
	 * the count flag.
	 */
	private String createQueryStringWithoutSortConditionForServiceCode(VMNnstomar serviceCodeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(M) FROM VMNnstomar M ");
		}else{
			queryBuilder.append("SELECT M FROM VMNnstomar M ");
		}
		
		// An always-true start lets each optional condition below begin with AND.
		queryBuilder.append("WHERE M.sifra IS NOT NULL ");

		// With locationCanBeEmpty set, a code matches through its VServiceLocation rows instead of
		// its own nnlocationId column.
		if(Objects.nonNull(serviceCodeFilterData.getNnlocationId())) {
			if (Utils.getPrimitiveFromBoolean(serviceCodeFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND M.sifra IN (SELECT VS.sifra FROM VServiceLocation VS WHERE VS.nnlocationId = :nnlocationId) ");				
			} else {
				queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
			}
		}

		if(Objects.nonNull(serviceCodeFilterData.getFilter())) {
			queryBuilder.append("AND M.filter = :filter ");
		}
		if(Objects.nonNull(serviceCodeFilterData.getNgrupa())) {
			queryBuilder.append("AND M.ngrupa = :ngrupa ");
		}
		if(StringUtils.isNotBlank(serviceCodeFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(M.opis) LIKE :opis ");
		}
		// The active condition is a literal, so it needs no parameter; when the flag does not read
		// as true, inactive codes are listed too.
		if(StringUtils.getBoolFromEngStr(serviceCodeFilterData.getAkt())) {
			queryBuilder.append("AND M.akt = 'Y' ");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters the builder added, tested the same way; a condition added there
	 * without a binding here fails when the query runs.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForServiceCode(MarinaProxy marinaProxy, Class<T> targetClass, VMNnstomar serviceCodeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(serviceCodeFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", serviceCodeFilterData.getNnlocationId());
		}

		if(Objects.nonNull(serviceCodeFilterData.getFilter())) {
			query.setParameter("filter", serviceCodeFilterData.getFilter());
		}
		if(Objects.nonNull(serviceCodeFilterData.getNgrupa())) {
			query.setParameter("ngrupa", serviceCodeFilterData.getNgrupa());
		}
		if(StringUtils.isNotBlank(serviceCodeFilterData.getOpis())) {
			// A prefix match: opis "buoy" becomes "BUOY%", uppercased in the proxy's locale to
			// match UPPER(M.opis), so only descriptions starting with the text qualify.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), serviceCodeFilterData.getOpis()) + "%");
		}

		return query;
	}
	
	/**
	 * Without requested sort states, a single opis entry is used; in both branches sifra is passed
	 * as the second argument to createSortCriteria.
	 */
	private String getServiceCodeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}

		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	/**
	 * Returns every match unpaged, in the default opis order because no sort states are given.
	 */
	@Override
	public List<MNnstomar> getAllMNnstomarResultList(MarinaProxy marinaProxy, MNnstomar mNnstomarFilterData) {
		return getMNnstomarResultList(marinaProxy, -1, -1, mNnstomarFilterData, null);
	}
	
	/**
	 * Counts MNnstomar rows with the same conditions the list uses for its code query.
	 */
	@Override
	public Long getMNnstomarFilterResultsCount(MarinaProxy marinaProxy, MNnstomar mNnstomarFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForMNnstomar(mNnstomarFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMNnstomar(marinaProxy, Long.class, mNnstomarFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * First a query returns only the matching codes, sorted and paged; a second query loads the
	 * entities for those codes with the same sort, because an IN list does not keep the order of
	 * the first query.
	 */
	@Override
	public List<MNnstomar> getMNnstomarResultList(MarinaProxy marinaProxy, int startIndex, int count, MNnstomar mNnstomarFilterData,
													   LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getMNnstomarSortCriteria(marinaProxy, "M", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForMNnstomar(mNnstomarFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForMNnstomar(marinaProxy, String.class, mNnstomarFilterData, queryIdStr);
		
		List<String> idList;
		if((startIndex == -1) && (count == -1)){
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returns before the IN query is built, so it never runs with an empty list; the empty
		// list returned cannot be modified.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// Reuses the sort string built for alias "M", so both queries must keep that alias.
		String queryObjectStr = " SELECT M FROM MNnstomar M WHERE M.sifra IN :idList " + sortCriteria;
		TypedQuery<MNnstomar> queryObject = em.createQuery(queryObjectStr, MNnstomar.class);
		queryObject.setParameter("idList", idList);
		List<MNnstomar> mNnstomarList = queryObject.getResultList();
		// Marks entities as selected before they are returned; it reads the filter, not the proxy.
		setCalculatedValuesToMNnstomarResultList(mNnstomarFilterData, mNnstomarList);
		return mNnstomarList;
	}
	
	/**
	 * Builds JPQL over MNnstomar; list mode selects only M.sifra, which feeds the IN query of the
	 * list method.
	 */
	private String createQueryStringWithoutSortConditionForMNnstomar(MNnstomar mNnstomarFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(M) FROM MNnstomar M ");
		}else{
			queryBuilder.append("SELECT M.sifra FROM MNnstomar M ");
		}
		
		queryBuilder.append("WHERE M.sifra IS NOT NULL ");
		if(!StringUtils.isBlank(mNnstomarFilterData.getSifra())){
			queryBuilder.append("AND M.sifra = :sifra ");
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getKat())){
			queryBuilder.append("AND M.kat = :kat ");
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getTimekat())){
			queryBuilder.append("AND M.timekat = :timekat ");
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getOpis())){
			queryBuilder.append("AND UPPER(M.opis) LIKE :opis ");
		}
		// With filterExactInternalDescription set the column is compared as is, otherwise
		// case-insensitively as a contains match.
		if(!StringUtils.isBlank(mNnstomarFilterData.getInterniOpis())){
			if (Utils.getPrimitiveFromBoolean(mNnstomarFilterData.getFilterExactInternalDescription())) {
				queryBuilder.append("AND M.interniOpis = :interniOpis ");				
			} else {
				queryBuilder.append("AND UPPER(M.interniOpis) LIKE :interniOpis ");
			}
		}
		// The single filter and the filters list can both be set, and then both conditions apply
		// together.
		if(mNnstomarFilterData.getFilter() != null){
			queryBuilder.append("AND M.filter = :filter ");
		}
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getFilters())) {
			queryBuilder.append("AND M.filter IN :filters ");
		}
		if(StringUtils.isNotBlank(mNnstomarFilterData.getSettings())) {
			queryBuilder.append("AND UPPER(M.settings) LIKE :settings ");
		}		
		if(!StringUtils.isBlank(mNnstomarFilterData.getNgrupa())){
			queryBuilder.append("AND M.ngrupa = :ngrupa ");
		}	
		if(!StringUtils.isBlank(mNnstomarFilterData.getWebAppUse())){
			queryBuilder.append("AND M.webAppUse = :webAppUse ");
		}	
		if(!StringUtils.isBlank(mNnstomarFilterData.getPortal())){
			queryBuilder.append("AND M.portal = :portal ");
		}	
		if(!StringUtils.isBlank(mNnstomarFilterData.getTriggerDeposit())){
			queryBuilder.append("AND M.triggerDeposit = :triggerDeposit ");
		}	
		if(StringUtils.isNotBlank(mNnstomarFilterData.getBerthIncome())){
			queryBuilder.append("AND M.berthIncome = :berthIncome ");
		}
		if(StringUtils.isNotBlank(mNnstomarFilterData.getBerthYield())) {
			queryBuilder.append("AND M.berthYield = :berthYield ");
		}
		// Same location choice as in the view query: link-view membership or the code's own
		// location column.
		if(Objects.nonNull(mNnstomarFilterData.getNnlocationId())) {
			if (Utils.getPrimitiveFromBoolean(mNnstomarFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND M.sifra IN (SELECT VS.sifra FROM VServiceLocation VS WHERE VS.nnlocationId = :nnlocationId) ");				
			} else {
				queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
			}
		}	
		// A code without a purpose of use matches every requested purpose.
		if(StringUtils.isNotBlank(mNnstomarFilterData.getPurposeOfUse())){
			queryBuilder.append("AND (M.purposeOfUse IS NULL OR M.purposeOfUse = :purposeOfUse) ");
		}	
		// Keeps only codes that a PlannerTypeService row assigns to the requested planner type.
		if(StringUtils.isNotBlank(mNnstomarFilterData.getCranePlannerType())) {
			queryBuilder.append("AND M.sifra IN (SELECT PTS.serviceCode FROM PlannerTypeService PTS WHERE PTS.plannerTypeCode = :plannerTypeCode) ");
		}
		// A code with no boat type rows applies to every boat type. Example: A has no rows, B has
		// SAIL, C has MOTOR; filter [SAIL] returns A and B.
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getBoatTypeCodes())) {
			queryBuilder.append("AND ( ");
			queryBuilder.append("(NOT EXISTS (SELECT BT FROM MNnstomarBoatType BT WHERE BT.serviceCode = M.sifra)) OR ");
			queryBuilder.append("(M.sifra IN (SELECT BT.serviceCode FROM MNnstomarBoatType BT WHERE BT.boatType IN :boatTypeCodes))");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getAkt())){
			queryBuilder.append("AND M.akt = :akt ");
		}
		// One search text is tried against code, description and internal description, and any of
		// the three matching is enough.
		if(!StringUtils.isBlank(mNnstomarFilterData.getCommonFilter())){
			queryBuilder.append("AND (");
			queryBuilder.append("(UPPER(M.sifra) LIKE :commonFilter)").append(" OR ");
			queryBuilder.append("(UPPER(M.opis) LIKE :commonFilter)").append(" OR ");
			queryBuilder.append("(UPPER(M.interniOpis) LIKE :commonFilter)");
			queryBuilder.append(") ");
		}
		// The include and exclude code lists can be combined; a code in both is excluded.
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getCodes())) {
			queryBuilder.append("AND M.sifra IN :codes ");
		}
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getExcludeCodes())) {
			queryBuilder.append("AND M.sifra NOT IN :excludeCodes ");
		}
		// This condition has no parameter, so the binder has no matching step.
		if(Utils.getPrimitiveFromBoolean(mNnstomarFilterData.getCranePlannerColorPresent())) {
			queryBuilder.append("AND M.cranePlannerColor IS NOT NULL ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Mirrors the MNnstomar builder condition by condition; text searches are wrapped in % on both
	 * sides after trimAndSetToUpperCase with the proxy's locale.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMNnstomar(MarinaProxy marinaProxy, Class<T> targetClass, MNnstomar mNnstomarFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(mNnstomarFilterData.getSifra())){
			query.setParameter("sifra", mNnstomarFilterData.getSifra());
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getKat())){
			query.setParameter("kat", mNnstomarFilterData.getKat());
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getTimekat())){
			query.setParameter("timekat", mNnstomarFilterData.getTimekat());
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getOpis())){
			// A contains match: "hull" becomes "%HULL%", matching a description with the text
			// anywhere in it.
			query.setParameter("opis", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mNnstomarFilterData.getOpis()) + "%");
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getInterniOpis())){
			// The exact internal description is bound as given, without uppercasing or wildcards.
			if (Utils.getPrimitiveFromBoolean(mNnstomarFilterData.getFilterExactInternalDescription())) {
				query.setParameter("interniOpis", mNnstomarFilterData.getInterniOpis());				
			} else {
				query.setParameter("interniOpis", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mNnstomarFilterData.getInterniOpis()) + "%");
			}
		}
		if(mNnstomarFilterData.getFilter() != null){
			query.setParameter("filter", mNnstomarFilterData.getFilter());
		}
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getFilters())) {
			query.setParameter("filters", mNnstomarFilterData.getFilters());
		}
		if(StringUtils.isNotBlank(mNnstomarFilterData.getSettings())) {
			query.setParameter("settings", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mNnstomarFilterData.getSettings()) + "%");
		}		
		if(!StringUtils.isBlank(mNnstomarFilterData.getNgrupa())){
			query.setParameter("ngrupa", mNnstomarFilterData.getNgrupa());
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getWebAppUse())){
			query.setParameter("webAppUse", mNnstomarFilterData.getWebAppUse());
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getPortal())){
			query.setParameter("portal", mNnstomarFilterData.getPortal());
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getTriggerDeposit())){
			query.setParameter("triggerDeposit", mNnstomarFilterData.getTriggerDeposit());
		}
		if(StringUtils.isNotBlank(mNnstomarFilterData.getBerthIncome())){
			query.setParameter("berthIncome", mNnstomarFilterData.getBerthIncome());
		}
		if(StringUtils.isNotBlank(mNnstomarFilterData.getBerthYield())) {
			query.setParameter("berthYield", mNnstomarFilterData.getBerthYield());
		}
		if(Objects.nonNull(mNnstomarFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", mNnstomarFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(mNnstomarFilterData.getPurposeOfUse())){
			query.setParameter("purposeOfUse", mNnstomarFilterData.getPurposeOfUse());
		}
		if(StringUtils.isNotBlank(mNnstomarFilterData.getCranePlannerType())) {
			query.setParameter("plannerTypeCode", mNnstomarFilterData.getCranePlannerType());
		}
		// One list parameter serves the boat type subquery; the NOT EXISTS branch needs no
		// binding.
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getBoatTypeCodes())) {
			query.setParameter("boatTypeCodes", mNnstomarFilterData.getBoatTypeCodes());
		}
		if(!StringUtils.isBlank(mNnstomarFilterData.getAkt())){
			query.setParameter("akt", mNnstomarFilterData.getAkt());
		}
		// The commonFilter binds its own name, shared by its three conditions, so it does not
		// overwrite the single-field sifra, opis and interniOpis filters when both kinds are set.
		if(!StringUtils.isBlank(mNnstomarFilterData.getCommonFilter())){
			query.setParameter("commonFilter", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mNnstomarFilterData.getCommonFilter()) + "%");
		}
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getCodes())) {
			query.setParameter("codes", mNnstomarFilterData.getCodes());
		}
		if(Utils.isNotNullOrEmpty(mNnstomarFilterData.getExcludeCodes())) {
			query.setParameter("excludeCodes", mNnstomarFilterData.getExcludeCodes());
		}
		
		return query;
	}
	
	/**
	 * Same default as the view sort: a single opis entry when none are requested, with sifra
	 * passed along in both branches.
	 */
	private String getMNnstomarSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}

		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	/**
	 * Fills the code's locations, boat types and work types from their link tables, as the save
	 * stores them.
	 */
	@Override
	public void setCalculatedValuesToMNnstomar(MarinaProxy marinaProxy, MNnstomar serviceCode) {
		// A null code or one without sifra is returned unchanged; otherwise the three lists are
		// replaced outright, not merged.
		if (Objects.isNull(serviceCode) || StringUtils.isBlank(serviceCode.getSifra())) {
			return;
		}
		serviceCode.setLocationIds(getServiceCodeLocationsForServiceCode(serviceCode.getSifra()).stream()
				.map(MNnstomarLocation::getNnlocationId).collect(Collectors.toList()));
		serviceCode.setBoatTypeCodes(getServiceCodeBoatTypesForServiceCode(serviceCode.getSifra()).stream()
				.map(MNnstomarBoatType::getBoatType).collect(Collectors.toList()));
		// Work types are read as full Tipservis entities, while locations and boat types are
		// reduced to ids and codes.
		serviceCode.setWorkTypes(getWorkTypesForService(serviceCode.getSifra()));
	}

	/**
	 * Sets selected only when the filter asks for price-update selection and the entity's
	 * updatePrice flag reads as true; selected is never cleared here.
	 */
	private void setCalculatedValuesToMNnstomarResultList(MNnstomar mNnstomarFilterData, List<MNnstomar> mNnstomarList) {
		for(MNnstomar mNnstomar : mNnstomarList) {
			if(Utils.getPrimitiveFromBoolean(mNnstomarFilterData.getSelectionOnPriceUpdate())) {
				if(StringUtils.getBoolFromEngStr(mNnstomar.getUpdatePrice())) {
					mNnstomar.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Returns the first active code with that internal description, or null; when several match,
	 * the named query's order decides.
	 */
	@Override
	public MNnstomar getServiceCodeByInternalDescription(String internalDescription) {
		TypedQuery<MNnstomar> query = em.createNamedQuery("MNnstomar.getAllActiveByInternalDescription", MNnstomar.class);
		query.setParameter("interniOpis", internalDescription);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * A null or empty list returns an empty list without running the IN query.
	 */
	@Override
	public List<MNnstomar> getAllServiceCodesByIdList(List<String> sifraList){
		if(Utils.isNullOrEmpty(sifraList)) {
			return Collections.emptyList();
		} else {
			TypedQuery<MNnstomar> queryObject = em.createNamedQuery("MNnstomar.getAllBySifraList", MNnstomar.class);
			queryObject.setParameter("sifraList", sifraList);
			return queryObject.getResultList();
		}
	}

	/**
	 * The named query decides which codes count as active; the methods below each use their own
	 * named query in the same way.
	 */
	@Override
	public List<MNnstomar> getAllActiveServiceCodes() {
		TypedQuery<MNnstomar> query = em.createNamedQuery("MNnstomar.getAllActive", MNnstomar.class);
		return query.getResultList();
	}
	
	@Override
	public List<MNnstomar> getAllActiveServiceCodesForDeposit() {
		TypedQuery<MNnstomar> query = em.createNamedQuery("MNnstomar.getAllActiveForDeposit", MNnstomar.class);
		return query.getResultList();
	}

	@Override
	public List<MNnstomar> getAllActiveServiceCodesForWebApp() {
		TypedQuery<MNnstomar> query = em.createNamedQuery("MNnstomar.getAllActiveForWebApp", MNnstomar.class);
		return query.getResultList();
	}

	/**
	 * A missing count result is returned as zero, so callers never receive null.
	 */
	@Override
	public Long countAciveServiceCodesForPriceUpdate() {
		TypedQuery<Long> query = em.createNamedQuery("MNnstomar.countAllActiveForPriceUpdate", Long.class);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<MNnstomar> getAllActiveServiceCodesForPriceUpdate() {
		TypedQuery<MNnstomar> query = em.createNamedQuery("MNnstomar.getAllActiveForPriceUpdate", MNnstomar.class);
		return query.getResultList();
	}
	
	@Override
	public List<MNnstomar> getAllActiveServiceCodesForCranePlannerColor() {
		TypedQuery<MNnstomar> query = em.createNamedQuery("MNnstomar.getAllActiveForCranePlannerColor", MNnstomar.class);
		return query.getResultList();
	}
	
	/**
	 * Maps the location link rows of one code to their location ids, in query order.
	 */
	@Override
	public List<Long> getServiceLocationIdsForService(String serviceCode) {
		List<MNnstomarLocation> locations = getServiceCodeLocationsForServiceCode(serviceCode);
		return locations.stream().map(l -> l.getNnlocationId()).collect(Collectors.toList());
	}
	
	@Override
	public List<String> getServiceBoatTypeCodesForService(String serviceCode) {
		List<MNnstomarBoatType> boatTypes = getServiceCodeBoatTypesForServiceCode(serviceCode);
		return boatTypes.stream().map(b -> b.getBoatType()).collect(Collectors.toList());
	}
	
	/**
	 * Returns the Tipservis entities linked to a code; setCalculatedValuesToMNnstomar fills the
	 * code's work types from it.
	 */
	@Override
	public List<Tipservis> getWorkTypesForService(String serviceCode) {
		TypedQuery<Tipservis> query = em.createNamedQuery("Tipservis.getAllByService", Tipservis.class);
		query.setParameter("serviceCode", serviceCode);
		return query.getResultList();
	}
	
	/**
	 * Counts the work type links of one service; the next method counts them for one work type
	 * instead.
	 */
	@Override
	public Long countServiceWorkTypesByServiceCode(String serviceCode) {
		TypedQuery<Long> query = em.createNamedQuery("ServiceWorkType.countAllByServiceCode", Long.class);
		query.setParameter("serviceCode", serviceCode);
		return QueryUtils.countResults(query);
	}
	
	@Override
	public Long countServiceWorkTypesByWorkTypeCode(String workTypeCode) {
		TypedQuery<Long> query = em.createNamedQuery("ServiceWorkType.countAllByWorkTypeCode", Long.class);
		query.setParameter("workTypeCode", workTypeCode);
		return QueryUtils.countResults(query);
	}
	
	/**
	 * Returns the filters used by the services of one group, as the named query defines it.
	 */
	@Override
	public List<Nnstofilter> getAllServiceFiltersForServicesInGroup(String ngrupa) {
		TypedQuery<Nnstofilter> queryObject = em.createNamedQuery("Nnstofilter.getAllForServicesInGroup", Nnstofilter.class);
		queryObject.setParameter("ngrupa", ngrupa);
		return queryObject.getResultList();
	}
	
	/**
	 * Defaults active to YES when blank, then inserts the filter.
	 */
	@Override
	public void insertServiceFilter(MarinaProxy marinaProxy, Nnstofilter serviceFilter) {
		setDefaultServiceFilterValues(marinaProxy, serviceFilter);
		utilsEJB.insertEntity(marinaProxy, serviceFilter);
	}
	
	private void setDefaultServiceFilterValues(MarinaProxy marinaProxy, Nnstofilter serviceFilter) {
		if(StringUtils.isBlank(serviceFilter.getActive())) {
			serviceFilter.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateServiceFilter(MarinaProxy marinaProxy, Nnstofilter serviceFilter) {
		utilsEJB.updateEntity(marinaProxy, serviceFilter);
	}
	
	/**
	 * Unlike service codes, insert or update is chosen by the filter's own isNewEntry flag, not by
	 * a caller argument.
	 */
	@Override
	public void checkAndInsertOrUpdateServiceFilter(MarinaProxy marinaProxy, Nnstofilter serviceFilter) throws CheckException {
		checkServiceFilter(marinaProxy, serviceFilter);
		
		// The check runs first, so a filter without a description is never written.
		if (serviceFilter.isNewEntry()) {
			insertServiceFilter(marinaProxy, serviceFilter);
		} else {
			updateServiceFilter(marinaProxy, serviceFilter);
		}
	}
	
	/**
	 * Description is the only required field of a filter.
	 */
	private void checkServiceFilter(MarinaProxy marinaProxy, Nnstofilter serviceFilter) throws CheckException {
		if(StringUtils.isBlank(serviceFilter.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getServiceFilterFilterResultsCount(MarinaProxy marinaProxy, Nnstofilter serviceFilterFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForServiceFilter(serviceFilterFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForServiceFilter(marinaProxy, Long.class, serviceFilterFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Same paging rule as the other lists: -1 for both arguments returns every match, and the
	 * alias "S" must match the builder.
	 */
	@Override
	public List<Nnstofilter> getServiceFilterFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnstofilter serviceFilterFilterData,
														   LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getServiceFilterSortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForServiceFilter(serviceFilterFilterData, false) + sortCriteria;
		TypedQuery<Nnstofilter> query = setParametersAndReturnQueryForServiceFilter(marinaProxy, Nnstofilter.class, serviceFilterFilterData, queryIdStr);
		
		if((startIndex == -1) && (count == -1)){
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * Builds JPQL over Nnstofilter with an always-true id condition, so the optional conditions
	 * can start with AND.
	 */
	private String createQueryStringWithoutSortConditionForServiceFilter(Nnstofilter serviceFilterFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(S) FROM Nnstofilter S ");
		}else{
			queryBuilder.append("SELECT S FROM Nnstofilter S ");
		}
		
		queryBuilder.append("WHERE S.id IS NOT NULL ");

		if(StringUtils.isNotBlank(serviceFilterFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(S.opis) LIKE :opis ");
		}
		// Active is a literal condition with no parameter; when the flag does not read as true,
		// inactive filters are listed too.
		if(StringUtils.getBoolFromEngStr(serviceFilterFilterData.getActive())) {
			queryBuilder.append("AND S.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * Binds the description as a prefix match, uppercased in the proxy's locale, the same way as
	 * the service code view filter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForServiceFilter(MarinaProxy marinaProxy, Class<T> targetClass, Nnstofilter serviceFilterFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if(StringUtils.isNotBlank(serviceFilterFilterData.getOpis())) {
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), serviceFilterFilterData.getOpis()) + "%");
		}

		return query;
	}
	
	private String getServiceFilterSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}

		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
}
