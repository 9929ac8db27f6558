/*
 * Reads customer balance rows from the VKupciBalance view and vessel balances from
 * VPlovilaBalance. When a location id is given and the marina locations module setting is on,
 * results are narrowed to that location's company, either through a location-aware named query or
 * through an extra JPQL condition; the location parameter is bound only in that case. In the
 * filtered-list path and the debtor-sum path, amounts pass through getFinalOwnerBalance, which can
 * flip their sign by setting. The filtered list and its count share one JPQL builder and one
 * parameter binder, so conditions and bound parameters must stay in step. Separately, owner and
 * company details are copied into SaldkontKupec rows keyed by the Saldkont id.
 */
package si.galsavo.mm.ejb.kupci;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VPlovilaBalance;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BalanceData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerBalanceEJB implements OwnerBalanceEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	
	@Override
	public VKupciBalance getOwnerBalance(MarinaProxy marinaProxy, Long idKupca) {
		// Delegates with the proxy's current location id, so location filtering applies whenever
		// the proxy carries one and the module setting is on.
		return getOwnerBalance(idKupca, marinaProxy.getLocationId());
	}

	@Override
	public VKupciBalance getOwnerBalance(Long idKupca, Long nnlocationId) {
		// The named query is chosen by the location rule, and the row is taken through
		// QueryUtils.getFirstResultOrNull.
		TypedQuery<VKupciBalance> query = getQueryForOwnerBalance(idKupca, nnlocationId);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private TypedQuery<VKupciBalance> getQueryForOwnerBalance(Long idKupca, Long nnlocationId) {
		boolean filterByLocation = Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false);
		String queryStr = getQueryStringForOwnerBalance(filterByLocation);
		TypedQuery<VKupciBalance> query = em.createNamedQuery(queryStr, VKupciBalance.class);
		query.setParameter("kupciId", idKupca);
		// The location parameter is set only for the location-aware named query; JPA rejects a
		// parameter name that the chosen query does not declare.
		if(filterByLocation) {
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query;
	}
	
	private String getQueryStringForOwnerBalance(boolean filterByLocation) {
		String queryStr = null;
		if(filterByLocation) {
			queryStr = "VKupciBalance.getAllByKupciIdAndNnlocationId";
		}else {
			queryStr = "VKupciBalance.getAllByKupciId";
		}
		return queryStr;
	}
	
	@Override
	public List<VKupciBalance> getOwnerBalancesFromOwnerIds(List<Long> ownerIds, Long nnlocationId) {
		// A null or empty id list returns an empty list before any IN query is built.
		if(Utils.isNullOrEmpty(ownerIds)) {
			return Collections.emptyList();
		}
		
		// The query and its parameters are built from the same id list by two QueryUtils helpers;
		// both calls must receive that same list.
		TypedQuery<VKupciBalance> query = QueryUtils.getFinalQueryForIdList(em, VKupciBalance.class, "V", "kupciId", ownerIds);
		QueryUtils.setQueryParametersForIdList(query, ownerIds);
		
		List<VKupciBalance> ownerBalances = query.getResultList();
		
		// Unlike the single-owner lookup, location filtering here runs in memory after the query.
		// Rows with no company id are kept, as are rows of the location's company: with location
		// company 3 and rows for companies 3, 5 and null, rows 3 and null remain. If the location
		// or its company id is missing, every row is returned.
		boolean filterByLocation = Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false);
		if(filterByLocation) {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, nnlocationId);
			if(Objects.nonNull(location) && Objects.nonNull(location.getNnfirmaId())) {
				ownerBalances = ownerBalances.stream()
						.filter(ob -> ob.getNnfirmaId() == null ||
								NumberUtils.isEqualTo(ob.getNnfirmaId(), location.getNnfirmaId()))
						.collect(Collectors.toList());
			}
		}
		return ownerBalances;
	}

	@Override
	public List<VKupciBalance> getOwnerBalances(Long idKupca) {
		// Returns every balance row of the owner with no location filtering, one per company as
		// the view supplies them.
		TypedQuery<VKupciBalance> query = em.createNamedQuery("VKupciBalance.getAllByKupciId", VKupciBalance.class);
		query.setParameter("kupciId", idKupca);
		return query.getResultList();
	}
	
	@Override
	public VKupciBalance getOwnerBalanceFromBalances(MarinaProxy marinaProxy, List<VKupciBalance> ownerBalances) {
		// Passes null lists, so the helper resolves the company through companyEJB rather than
		// from preloaded data.
		return getOwnerBalanceByLocationAndLocationCompanyListFromBalances(marinaProxy.getLocationId(), null, null, ownerBalances);
	}
	
	/**
	 * With the locations module on, finds the location's company and returns the first balance row
	 * of that company, or null. With it off, returns the first row whatever the location. Null or
	 * empty balances give null.
	 */
	private VKupciBalance getOwnerBalanceByLocationAndLocationCompanyListFromBalances(Long nnlocationId, List<Nnlocation> locationList,
			List<Nnfirma> companyList, List<VKupciBalance> ownerBalances) {
		if(Utils.isNullOrEmpty(ownerBalances)) {
			return null;
		}
		if(settingsEJB.isMarinaLocationsModule(false)) {
			Nnfirma company = null;
			// Both preloaded lists must be non-empty to be used. If the location is not among
			// them, the company stays null and null is returned, with no fallback to companyEJB.
			if(Utils.isNotNullOrEmpty(locationList) && Utils.isNotNullOrEmpty(companyList)) {
				Optional<Nnlocation> locationOpt = locationList.stream().filter
						(l -> NumberUtils.isEqualTo(l.getId(), nnlocationId)).findFirst();
				if(locationOpt.isPresent()) {
					company = companyList.stream().filter(c -> NumberUtils.isEqualTo(locationOpt.get().getNnfirmaId(), c.getId())).findFirst().orElse(null);
				}
			}else {
				company = companyEJB.getCompany(nnlocationId);
			}
			if(Objects.isNull(company)) {
				return null;
			}
			Long companyId = company.getId();
			return ownerBalances.stream().filter(ob -> NumberUtils.isEqualTo(companyId, ob.getNnfirmaId())).findFirst().orElse(null);
		} else {
			return ownerBalances.get(0);
		}
	}
	
	@Override
	public VPlovilaBalance getPloviloBalance(Long idPlovila, Long nnlocationId) {
		// A null vessel id yields an empty VPlovilaBalance, so this method does not return null.
		if(Objects.isNull(idPlovila)) {
			return new VPlovilaBalance();
		}
		VPlovilaBalance balance = null;
		// Without a location, the query looks for the vessel's row whose company id is null.
		if(Objects.isNull(nnlocationId)) {
			balance = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("VPlovilaBalance.getByPlovilaIdAndNullNnfirmaId", VPlovilaBalance.class)
					.setParameter("plovilaId", idPlovila));
		} else {
			balance = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("VPlovilaBalance.getByPlovilaIdAndNnlocationId", VPlovilaBalance.class)
					.setParameter("plovilaId", idPlovila).setParameter("nnlocationId", nnlocationId));
		}
		// A missing row is replaced by an empty instance, so callers can read it without a null
		// check.
		if(Objects.isNull(balance)) {
			return new VPlovilaBalance();
		}
		return balance;
	}
	
	@Override
	public BigDecimal calculateOwnerGroupBalanceFromBalances(List<VKupciBalance> ownerBalances) {
		// Null balances count as zero, and an empty list sums to ZERO. Example: balances 10, null
		// and -4 give 6.
		return ownerBalances.stream().map(ob -> NumberUtils.zeroIfNull(ob.getBalance())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	@Override
	public boolean hasOwnerAnyOutstandingValuesOutsideCurrentLocationFromBalances(MarinaProxy marinaProxy, List<VKupciBalance> ownerBalances) {
		// Returns false when the proxy has no location, the module is off, or no company is found
		// for the location. Otherwise, only rows whose company differs from the location's company
		// are checked for any outstanding amount.
		if(!Objects.isNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
			if(Objects.isNull(company)) {
				return false;
			}
			return ownerBalances.stream().filter(ob -> NumberUtils.isNotEqualTo(company.getId(), ob.getNnfirmaId()))
					.anyMatch(ob -> ob.isAnyReceivedBalanceOrCommercialBalanceOrDepositsOrWorkOrdersOrOpenServicesOutstanding());
		}
		return false;
	}

	@Override
	public BalanceData getBalanceSumForDebtors(Long nnlocationId) {
		TypedQuery<BalanceData> query = getQueryForBalanceSumForDebtors(nnlocationId);
		BalanceData balanceData = QueryUtils.getFirstResultOrNull(query);
		// A null projection is returned unchanged. Otherwise each sum is converted to the
		// displayed sign, and a null sum, such as when no debtor matches, becomes zero.
		if(Objects.nonNull(balanceData)) {
			balanceData.setBalance(getFinalOwnerBalance(balanceData.getBalance()));
			balanceData.setCommercialBalance(getFinalOwnerBalance(balanceData.getCommercialBalance()));
			balanceData.setTotalBalance(getFinalOwnerBalance(balanceData.getTotalBalance()));
			balanceData.setOutstandingBalance(getFinalOwnerBalance(balanceData.getOutstandingBalance()));
		}
		return balanceData;
	}

	private TypedQuery<BalanceData> getQueryForBalanceSumForDebtors(Long nnlocationId) {
		boolean filterByLocation = Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false);
		String queryStr = getQueryStringForBalanceSumForDebtors(filterByLocation);
		TypedQuery<BalanceData> query = em.createQuery(queryStr, BalanceData.class);
		if(filterByLocation) {
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query;
	}
	
	private String getQueryStringForBalanceSumForDebtors(boolean filterByLocation) {
		StringBuilder queryBuilder = new StringBuilder();
		// The constructor expression needs a BalanceData constructor taking the four SUM values in
		// this order.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.BalanceData(");
		queryBuilder.append("SUM(V.balance), SUM(V.commercialBalance), SUM(V.totalBalance), SUM(V.outstandingBalance) )");
		queryBuilder.append("FROM VKupciBalance V ");
		// A debtor has its saldakontiSit or its saldakontiDem at or below -0.01, so a value of
		// -0.005 does not qualify. The same rule is repeated in the filtered-list builder.
		queryBuilder.append("WHERE ( (V.saldakontiSit IS NOT NULL AND V.saldakontiSit <= -0.01) OR ");
		queryBuilder.append("(V.saldakontiDem IS NOT NULL AND V.saldakontiDem <= -0.01) ) ");
		
		if(filterByLocation) {
			// The subquery resolves the location's company, so the sums cover that company's rows
			// only.
			queryBuilder.append("AND V.nnfirmaId = (SELECT N.nnfirmaId FROM Nnlocation N WHERE N.id = :nnlocationId) ");
		}
		
		return queryBuilder.toString();
	}
	
	@Override
	public BigDecimal getFinalOwnerBalance(BigDecimal balance) {
		if(Objects.isNull(balance)) {
			return BigDecimal.ZERO;
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_BALANCE_OPPOSITE_SIGN)){
			if(NumberUtils.isSmallerThanZero(balance)) {
				return balance.abs();
			}else if(NumberUtils.isBiggerThanZero(balance)) {
				return NumberUtils.negate(balance);
			}
		}
		return balance;
	}
	
	@Override
	public BigDecimal getOriginalOwnerBalance(BigDecimal finalBalance) {
		// The sign flip is its own inverse, so applying the same mapping to a final value restores
		// the original: with the setting on, 25.50 maps back to -25.50.
		return getFinalOwnerBalance(finalBalance);
	}

	@Override
	public boolean isOwnerBalanceNegative(BigDecimal balance) {
		// With the opposite-sign setting on, a positive value counts as negative. This matches a
		// value already passed through getFinalOwnerBalance, where an originally negative balance
		// shows as positive.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_BALANCE_OPPOSITE_SIGN)){
			return NumberUtils.isBiggerThanZero(balance);
		}
		return NumberUtils.isSmallerThanZero(balance);
	}
	
	@Override
	public Long getKupciBalanceFilterResultsCount(MarinaProxy marinaProxy, VKupciBalance kupciBalanceFilterData) {
		// Builds the same conditions as the list query as a COUNT with no sort clause, so the
		// count matches the unpaged list.
		String queryStr = createQueryStringWithoutSortConditionForKupciBalance(kupciBalanceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKupciBalance(marinaProxy, Long.class, kupciBalanceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupciBalance> getKupciBalanceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKupciBalance kupciBalanceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getKupciBalanceSortCriteria(marinaProxy, "V", propSortStates);
		// The sort clause is appended after the last WHERE condition, so the builder must not end
		// with a clause that ORDER BY cannot follow.
		String queryStr = createQueryStringWithoutSortConditionForKupciBalance(kupciBalanceFilterData, false) + sortCriteria;
		TypedQuery<VKupciBalance> query = setParametersAndReturnQueryForKupciBalance(marinaProxy, VKupciBalance.class, kupciBalanceFilterData, queryStr);
		List<VKupciBalance> results = null;
		// Passing -1 for both start index and count disables paging. Any other pair is passed
		// straight to setFirstResult and setMaxResults.
		if (startIndex == -1 && count == -1) {
			results = query.getResultList();
		} else {
			results = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// The sign conversion is applied in place to the returned objects, after the query has
		// filtered and sorted on the stored values.
		setCalculatedValuesToKupciBalanceResultList(results);
		return results;
	}
	
	private String createQueryStringWithoutSortConditionForKupciBalance(VKupciBalance kupciBalanceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VKupciBalance V ");
		}else {
			queryBuilder.append("SELECT V FROM VKupciBalance V ");
		}
		// This base condition gives each optional filter below a WHERE clause to attach its AND
		// to.
		queryBuilder.append("WHERE V.VKupciBalanceId IS NOT NULL ");
		
		if(Objects.nonNull(kupciBalanceFilterData.getKupciId())){
			queryBuilder.append("AND V.kupciId = :kupciId ");
		}
		if(Utils.isNotNullOrEmpty(kupciBalanceFilterData.getKupciIdList())) {
			queryBuilder.append("AND V.kupciId IN :kupciIdList ");
		}
		if(StringUtils.isNotBlank(kupciBalanceFilterData.getKupciIme())) {
			// The column is upper-cased here, and the parameter binder trims, upper-cases and
			// appends '%', making this a prefix match: "mar" is bound as "MAR%".
			queryBuilder.append("AND UPPER(V.kupciIme) LIKE :kupciIme ");
		}
		if(StringUtils.isNotBlank(kupciBalanceFilterData.getKupciPriimek())) {
			queryBuilder.append("AND UPPER(V.kupciPriimek) LIKE :kupciPriimek ");
		}
		if(Objects.nonNull(kupciBalanceFilterData.getNnlocationId())){
			// Unlike the other location paths, this condition does not check the locations module
			// setting; a non-null nnlocationId in the filter data is enough.
			queryBuilder.append("AND V.nnfirmaId IN (SELECT N.nnfirmaId FROM Nnlocation N WHERE N.id = :nnlocationId) ");
		}
		// The debtor threshold is compared against the stored sign, before getFinalOwnerBalance is
		// applied to the results.
		if(Utils.getPrimitiveFromBoolean(kupciBalanceFilterData.getDebtors())) {
			queryBuilder.append("AND ( (V.saldakontiSit IS NOT NULL AND V.saldakontiSit <= -0.01) ");
			queryBuilder.append(" OR ");
			queryBuilder.append("(V.saldakontiDem IS NOT NULL AND V.saldakontiDem <= -0.01) )");
		}
		if(Utils.getPrimitiveFromBoolean(kupciBalanceFilterData.getOnlyOutstanding())) {
			queryBuilder.append("AND (V.outstandingBalance IS NOT NULL AND V.outstandingBalance < 0) ");
		}
		// If both onlyContracts and onlyTransit are true, the IN and NOT IN conditions exclude
		// each other and no row matches.
		if(Objects.nonNull(kupciBalanceFilterData.getOnlyContracts()) && kupciBalanceFilterData.getOnlyContracts()){
			queryBuilder.append(" AND V.kupciId in (SELECT P.idLastnika FROM VContractOwners P)");
		}
		if(Objects.nonNull(kupciBalanceFilterData.getOnlyTransit()) && kupciBalanceFilterData.getOnlyTransit()){
			queryBuilder.append(" AND V.kupciId not in (SELECT P.idLastnika FROM VContractOwners P)");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForKupciBalance(MarinaProxy marinaProxy, Class<T> targetClass,
			VKupciBalance kupciBalanceFilterData, String queryStr) {
		// Each check mirrors a condition in the builder; binding a parameter the string lacks, or
		// skipping one it contains, makes the query fail.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(kupciBalanceFilterData.getKupciId())){
			query.setParameter("kupciId", kupciBalanceFilterData.getKupciId());
		}
		if(Utils.isNotNullOrEmpty(kupciBalanceFilterData.getKupciIdList())) {
			query.setParameter("kupciIdList", kupciBalanceFilterData.getKupciIdList());
		}
		if(StringUtils.isNotBlank(kupciBalanceFilterData.getKupciIme())) {
			// Upper-casing uses the proxy's locale, so the comparison depends on that locale's
			// case rules.
			query.setParameter("kupciIme", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
					kupciBalanceFilterData.getKupciIme()) + "%");
		}
		if(StringUtils.isNotBlank(kupciBalanceFilterData.getKupciPriimek())) {
			query.setParameter("kupciPriimek", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
					kupciBalanceFilterData.getKupciPriimek()) + "%");
		}
		if(Objects.nonNull(kupciBalanceFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", kupciBalanceFilterData.getNnlocationId());
		}
		return query;
	}
	
	private String getKupciBalanceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, results are ordered by outstandingBalance and then
		// totalBalance, both with the flag true. VKupciBalanceId is passed to createSortCriteria
		// in either case.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("outstandingBalance", true);
			defaultPropSortStates.put("totalBalance", true);
			return QueryUtils.createSortCriteria(entityPrefix, "VKupciBalanceId", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "VKupciBalanceId", propertiesSortStates);
	}
	
	private void setCalculatedValuesToKupciBalanceResultList(List<VKupciBalance> resultList) {
		for(VKupciBalance ownerBalance : resultList) {
			// Each of the seven amount fields is converted in turn, and null amounts become zero.
			ownerBalance.setSaldakontiSit(getFinalOwnerBalance(ownerBalance.getSaldakontiSit()));
			ownerBalance.setSaldakontiDem(getFinalOwnerBalance(ownerBalance.getSaldakontiDem()));
			ownerBalance.setBalance(getFinalOwnerBalance(ownerBalance.getBalance()));
			ownerBalance.setCommercialBalance(getFinalOwnerBalance(ownerBalance.getCommercialBalance()));
			ownerBalance.setReceivedBalance(getFinalOwnerBalance(ownerBalance.getReceivedBalance()));
			ownerBalance.setOutstandingBalance(getFinalOwnerBalance(ownerBalance.getOutstandingBalance()));
			ownerBalance.setTotalBalance(getFinalOwnerBalance(ownerBalance.getTotalBalance()));
		}
	}
	
	@Override
	public Long insertSaldkontKupec(MarinaProxy marinaProxy, SaldkontKupec saldkontKupec) {
		// The id is read from the entity after insertEntity, so it is the value set on the object
		// before or during the insert.
		utilsEJB.insertEntity(marinaProxy,saldkontKupec);
		return saldkontKupec.getIdSaldkont();
	}
	
	@Override
	public Long updateSaldkontKupec(MarinaProxy marinaProxy, SaldkontKupec saldkontKupec) {
		utilsEJB.updateEntity(marinaProxy,saldkontKupec);
		return saldkontKupec.getIdSaldkont();
	}

	@Override
	public Long insertSaldkontKupec(MarinaProxy marinaProxy, Long idSaldkont, Long idKupca) {
		// A null owner id returns null before any lookup.
		if(idKupca == null){
			return null;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// SaldkontKupec is looked up by the Saldkont id, so both rows share one key. When a row
		// already exists, its id is returned without refreshing its data; the update method
		// refreshes it instead.
		SaldkontKupec existingSaldkontKupec = utilsEJB.findEntity(SaldkontKupec.class, idSaldkont);
		if(existingSaldkontKupec != null){
			return existingSaldkontKupec.getIdSaldkont();
		}
		SaldkontKupec saldkontKupec = new SaldkontKupec();
		saldkontKupec.setIdSaldkont(idSaldkont);
		fillSaldkontKupecDataFromOwner(saldkontKupec, idKupca);
		fillSaldkontKupecDataFromCompany(saldkontKupec, saldkont.getNnlocationId());
		return insertSaldkontKupec(marinaProxy, saldkontKupec);
	}
	
	@Override
	public Long updateSaldkontKupec(MarinaProxy marinaProxy, Long idSaldkont, Long idKupca) {
		if(idKupca == null){
			return null;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		SaldkontKupec existingSaldkontKupec = utilsEJB.findEntity(SaldkontKupec.class, idSaldkont);
		// An existing row is refilled with current owner and company data and then updated.
		// Otherwise a new row is built and inserted, as in the insert method.
		if(existingSaldkontKupec != null){
			fillSaldkontKupecDataFromOwner(existingSaldkontKupec, idKupca);
			fillSaldkontKupecDataFromCompany(existingSaldkontKupec, saldkont.getNnlocationId());
			return updateSaldkontKupec(marinaProxy, existingSaldkontKupec);
		}
		SaldkontKupec saldkontKupec = new SaldkontKupec();
		saldkontKupec.setIdSaldkont(idSaldkont);
		fillSaldkontKupecDataFromOwner(saldkontKupec, idKupca);
		fillSaldkontKupecDataFromCompany(saldkontKupec, saldkont.getNnlocationId());
		return insertSaldkontKupec(marinaProxy, saldkontKupec);
	}
	
	/**
	 * Copies the owner's name, address and tax data into the row. If the owner is not found, every
	 * field stays unset, including idKupca.
	 */
	private void fillSaldkontKupecDataFromOwner(SaldkontKupec saldkontKupec, Long idKupca) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupca);
		if(owner == null){
			return;
		}
		saldkontKupec.setIdKupca(owner.getId());
		
		saldkontKupec.setIme(owner.getIme());
		saldkontKupec.setPriimek(owner.getPriimek());
		saldkontKupec.setInicialke(owner.getInicialke());
		saldkontKupec.setNaslov(owner.getNaslov());
		saldkontKupec.setMesto(owner.getMesto());
		saldkontKupec.setPosta(owner.getPosta());
		
		saldkontKupec.setDavcnaStevilka(owner.getDavcnaStevilka());
		saldkontKupec.setDavcniZavezanec(owner.getDavcniZavezanec());
		saldkontKupec.setRegistrationNr(owner.getMaticnaStevilka());
		
		// The country description is resolved from the owner's country id, and it is null when no
		// matching Nndrzave row is found.
		Nndrzave nndrzave = utilsEJB.findEntity(Nndrzave.class, owner.getNdrzava());
		saldkontKupec.setDrzava(nndrzave == null ? null : nndrzave.getOpis());
	}
	
	private void fillSaldkontKupecDataFromCompany(SaldkontKupec saldkontKupec, Long nnlocationId) {
		// The company is resolved from the Saldkont's location. If none is found, the company
		// fields keep their previous values, which are unset on a new row.
		Nnfirma company = companyEJB.getCompany(nnlocationId);
		if(company == null){
			return;
		}
		saldkontKupec.setFirma(company.getFirma());
		saldkontKupec.setFNaslov(company.getNaslov());
		saldkontKupec.setFMesto(company.getMesto());
		
		saldkontKupec.setFTolarskiZiroRacun(company.getTolarskiZiroRacun());
		saldkontKupec.setFDevizniZiroRacun(company.getDevizniZiroRacun());
		saldkontKupec.setFPrehodniDevizniRacun(company.getPrehodniDevizniRacun());
		
		saldkontKupec.setFDirektor(company.getDirektor());
		saldkontKupec.setFSdk(company.getSdk());
		saldkontKupec.setFTelefon(company.getTelefon());
		saldkontKupec.setFDavcnaStevilka(company.getDavcnaStevilka());
		saldkontKupec.setfRegistrationNr(company.getRegistrationNr());
	}
	
}
