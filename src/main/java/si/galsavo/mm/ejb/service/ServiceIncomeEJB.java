/*
 * A stateless EJB that filters, pages, counts and sums service income rows from VStoritveIncome
 * and berth income rows from MStorBerthIncome, then turns the sums into per-berth yield text and
 * colours. Each query is built in two steps. One helper appends a JPQL condition for each filter
 * field that is set, and a second helper creates the query and binds a parameter under the same
 * guard, so the two must change together. Sum queries build BerthIncomeSumData rows grouped by
 * berth. Per-berth lookups then pick or merge those rows. The yield text and colours compare gross
 * or net sums, chosen on every call by the INCLUDE_GST_ON_YIELD_ANALYSIS marina setting.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStorBerthIncome;
import si.galsavo.mm.entities.MStoritveIncome;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.enums.BerthIncomeType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BerthIncomeSumData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ServiceIncomeEJB implements ServiceIncomeEJBLocal {
	
	/**
	 * Runs every dynamic JPQL query and the named query that loads the berth-income services.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Read each time a sum is picked, to choose between the bruto and the znesek amounts.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public Long getStoritveIncomeFilterResultsCount(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData) {
		// Uses the COUNT form of the same filtered query, and no sort is appended because ordering
		// does not change a count.
		String queryStr = createQueryStringWithoutSortConditionForStoritveIncome(storitveIncomeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForStoritveIncome(marinaProxy, Long.class, storitveIncomeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VStoritveIncome> getStoritveIncomeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VStoritveIncome storitveIncomeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The "V" prefix must match the alias used in the query string, because the sort criteria
		// are appended straight after the WHERE clause.
		String sortCriteria = getStoritveIncomeSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForStoritveIncome(storitveIncomeFilterData, false) + sortCriteria;
		TypedQuery<VStoritveIncome> query = setParametersAndReturnQueryForStoritveIncome(marinaProxy, VStoritveIncome.class, storitveIncomeFilterData, queryStr);
		// Only the requested page is fetched: count rows starting at startIndex.
		List<VStoritveIncome> resultList = QueryUtils.getResultList(query, startIndex, count);
		// Skips loading the service lists when the page is empty, because there would be nothing
		// to classify.
		if (!resultList.isEmpty()) {
			setCalculatedValuesToStoritveIncomeResultList(marinaProxy, resultList);
		}
		return resultList;
	}
	
	/**
	 * Shared by the count and the list methods, so both always apply identical filters and only
	 * the SELECT clause differs.
	 */
	private String createQueryStringWithoutSortConditionForStoritveIncome(VStoritveIncome storitveIncomeFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();		
		if(count){
			queryBuilder.append("SELECT COUNT(V) FROM VStoritveIncome V ");
		}else{
			queryBuilder.append("SELECT V FROM VStoritveIncome V ");
		}
		appendWhereQueryConditionForVStoritveIncome(queryBuilder, storitveIncomeFilterData);
		return queryBuilder.toString();
	}

	private void appendWhereQueryConditionForVStoritveIncome(StringBuilder queryBuilder, VStoritveIncome storitveIncomeFilterData) {
		// This condition is always true for stored rows and gives a fixed WHERE, so every optional
		// filter below can start with AND.
		queryBuilder.append("WHERE V.idStoritveIncome IS NOT NULL ");
		if (Objects.nonNull(storitveIncomeFilterData.getDateFromFilter())) {
			// TRUNC drops the time of day. A row at 15:30 on the dateTo day still passes the <=
			// dateTo test, so both bounds include whole days.
			queryBuilder.append("AND TRUNC(V.datum) >= :dateFromFilter ");
		}
		if (Objects.nonNull(storitveIncomeFilterData.getDateToFilter())) {
			queryBuilder.append("AND TRUNC(V.datum) <= :dateToFilter ");
		}
		// If idPrivez and idPrivezList are both set, both conditions apply, so the single berth
		// must also be in the list.
		if (Objects.nonNull(storitveIncomeFilterData.getIdPrivez())) {
			queryBuilder.append("AND V.idPrivez = :idPrivez ");
		}
		if (Utils.isNotNullOrEmpty(storitveIncomeFilterData.getIdPrivezList())) {
			queryBuilder.append("AND V.idPrivez IN :idPrivezList ");
		}
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getNnprivezObjekt())) {
			queryBuilder.append("AND V.nnprivezObjekt = :nnprivezObjekt ");
		}
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getNnprivezKategorija())) {
			queryBuilder.append("AND V.nnprivezKategorija = :nnprivezKategorija ");
		}
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getNnprivezNPriveza())) {
			// A prefix match: the bound value only gets a trailing %. The owner and boat-name
			// filters below get % on both sides, so they match anywhere in the text.
			queryBuilder.append("AND UPPER(V.nnprivezNPriveza) LIKE :nnprivezNPriveza ");
		}
		if (Objects.nonNull(storitveIncomeFilterData.getBerthLengthFrom())) {
			queryBuilder.append("AND V.nnprivezDolzina >= :berthLengthFrom ");
		}
		if (Objects.nonNull(storitveIncomeFilterData.getBerthLengthTo())) {
			queryBuilder.append("AND V.nnprivezDolzina <= :berthLengthTo ");
		}
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if (Objects.nonNull(storitveIncomeFilterData.getMStoritveNnlocationId())) {
			queryBuilder.append("AND V.MStoritveNnlocationId = :mStoritveNnlocationId ");
		}
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getMStoritveNRacuna())) {
			queryBuilder.append("AND UPPER(V.MStoritveNRacuna) LIKE :mStoritveNRacuna ");
		}
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getMStoritveStoritev())) {
			queryBuilder.append("AND V.MStoritveStoritev = :mStoritveStoritev ");
		}
		// Only a true flag adds a condition. False and unset flags do not filter, so rows without
		// invoice data are not excluded.
		if (Utils.getPrimitiveFromBoolean(storitveIncomeFilterData.getInvoiceDataFilled())) {
			queryBuilder.append("AND V.idRacunData IS NOT NULL ");
		}
		if (Utils.getPrimitiveFromBoolean(storitveIncomeFilterData.getBerthYield())) {
			queryBuilder.append("AND V.MNnstomarBerthYield = 'Y' ");
		}
		// Contract means the row's service is berth income with the contract price flag 'Y'.
		// Transit means berth income with that flag null or 'N'. Other service types add no
		// condition.
		if (StringUtils.isNotBlank(storitveIncomeFilterData.getServiceType())) {
			MStoritveIncome.ServiceType serviceType = storitveIncomeFilterData.getServiceIncomeServiceType();
			if (serviceType.isContract()) {
				queryBuilder.append("AND V.MNnstomarBerthIncome = 'Y' AND V.MNnstomarContractPrice = 'Y' ");
			} else if (serviceType.isTransit()) {
				queryBuilder.append("AND V.MNnstomarBerthIncome = 'Y' AND (V.MNnstomarContractPrice IS NULL OR V.MNnstomarContractPrice = 'N') ");
			}
		}
	}
	
	/**
	 * Every guard here mirrors the matching guard in appendWhereQueryConditionForVStoritveIncome.
	 * JPA rejects a parameter name that is absent from the query, and a placeholder left unbound
	 * fails when the query runs.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForStoritveIncome(MarinaProxy marinaProxy, Class<T> targetClass, VStoritveIncome storitveIncomeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(storitveIncomeFilterData.getDateFromFilter())){
			query.setParameter("dateFromFilter", storitveIncomeFilterData.getDateFromFilter());
		}
		if(Objects.nonNull(storitveIncomeFilterData.getDateToFilter())){
			query.setParameter("dateToFilter", storitveIncomeFilterData.getDateToFilter());
		}
		if(Objects.nonNull(storitveIncomeFilterData.getIdPrivez())){
			query.setParameter("idPrivez", storitveIncomeFilterData.getIdPrivez());
		}
		if (Utils.isNotNullOrEmpty(storitveIncomeFilterData.getIdPrivezList())) {
			query.setParameter("idPrivezList", storitveIncomeFilterData.getIdPrivezList());
		}
		if(StringUtils.isNotBlank(storitveIncomeFilterData.getNnprivezObjekt())){
			query.setParameter("nnprivezObjekt", storitveIncomeFilterData.getNnprivezObjekt());
		}
		if(StringUtils.isNotBlank(storitveIncomeFilterData.getNnprivezKategorija())){
			query.setParameter("nnprivezKategorija", storitveIncomeFilterData.getNnprivezKategorija());
		}
		if(StringUtils.isNotBlank(storitveIncomeFilterData.getNnprivezNPriveza())){
			// The value is trimmed and upper-cased using the marina's locale, then given a
			// trailing %. For example, " ab" becomes "AB%" and matches berth numbers starting with
			// AB.
			query.setParameter("nnprivezNPriveza", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveIncomeFilterData.getNnprivezNPriveza()) + "%");
		}
		if(Objects.nonNull(storitveIncomeFilterData.getBerthLengthFrom())){
			query.setParameter("berthLengthFrom", storitveIncomeFilterData.getBerthLengthFrom());
		}
		if(Objects.nonNull(storitveIncomeFilterData.getBerthLengthTo())){
			query.setParameter("berthLengthTo", storitveIncomeFilterData.getBerthLengthTo());
		}
		if(StringUtils.isNotBlank(storitveIncomeFilterData.getOwner())){
			// Wrapped in % on both sides, so " smith" becomes "%SMITH%" and matches any owner name
			// containing it.
			query.setParameter("owner", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					storitveIncomeFilterData.getOwner()) + "%");
		}
		if(StringUtils.isNotBlank(storitveIncomeFilterData.getPlovilaIme())){
			query.setParameter("plovilaIme", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					storitveIncomeFilterData.getPlovilaIme()) + "%");
		}
		if(Objects.nonNull(storitveIncomeFilterData.getMStoritveNnlocationId())){
			query.setParameter("mStoritveNnlocationId", storitveIncomeFilterData.getMStoritveNnlocationId());
		}
		if(StringUtils.isNotBlank(storitveIncomeFilterData.getMStoritveNRacuna())){
			query.setParameter("mStoritveNRacuna", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveIncomeFilterData.getMStoritveNRacuna()) + "%");
		}
		if(StringUtils.isNotBlank(storitveIncomeFilterData.getMStoritveStoritev())){
			query.setParameter("mStoritveStoritev", storitveIncomeFilterData.getMStoritveStoritev());
		}
		return query;
	}
	
	/**
	 * With no sort states, the list sorts by datum with flag false. idStoritveIncome is always
	 * passed to createSortCriteria alongside the sort properties.
	 */
	private String getStoritveIncomeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idStoritveIncome", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idStoritveIncome", propertiesSortStates);
	}
	
	/**
	 * Loads the active berth-income services and splits their sifra codes by the contract price
	 * flag. Each service goes to exactly one list, because the two filters use a predicate and its
	 * negation.
	 */
	private void setCalculatedValuesToStoritveIncomeResultList(MarinaProxy marinaProxy, List<VStoritveIncome> resultList) {
		List<MNnstomar> berthIncomeServices = em.createNamedQuery("MNnstomar.getAllActiveForBerthIncome", MNnstomar.class).getResultList();
		Predicate<MNnstomar> contractPredicate = s -> StringUtils.getBoolFromEngStr(s.getContractPrice());
		List<String> contractServices = berthIncomeServices.stream().filter(contractPredicate).map(s -> s.getSifra()).collect(Collectors.toList());
		List<String> transitServices = berthIncomeServices.stream().filter(contractPredicate.negate()).map(s -> s.getSifra()).collect(Collectors.toList());
		// Each row's MStoritveStoritev is looked up in the contract list first, then the transit
		// list. A code found in both lists becomes CONTRACT, and a code in neither keeps its
		// serviceType unchanged.
		for (VStoritveIncome storitveIncome : resultList) {
			if (Utils.isNotNullOrEmpty(contractServices)
					&& contractServices.contains(StringUtils.emptyIfNull(storitveIncome.getMStoritveStoritev()))) {
				storitveIncome.setServiceType(MStoritveIncome.ServiceType.CONTRACT.getCode());
			} else if (Utils.isNotNullOrEmpty(transitServices)
					&& transitServices.contains(StringUtils.emptyIfNull(storitveIncome.getMStoritveStoritev()))) {
				storitveIncome.setServiceType(MStoritveIncome.ServiceType.TRANSIT.getCode());
			}
		}
	}
	
	@Override
	public Long getServiceBerthIncomeFilterResultsCount(MarinaProxy marinaProxy, MStorBerthIncome serviceBerthIncomeFilterData) {
		// Same pattern as the VStoritveIncome count, but against MStorBerthIncome with only date
		// and berth filters.
		String queryStr = createQueryStringWithoutSortConditionForServiceBerthIncome(serviceBerthIncomeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForServiceBerthIncome(Long.class, serviceBerthIncomeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<MStorBerthIncome> getServiceBerthIncomeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, MStorBerthIncome serviceBerthIncomeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The "M" prefix must match the alias in the MStorBerthIncome query string.
		String sortCriteria = getServiceBerthIncomeSortCriteria(marinaProxy, "M", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForServiceBerthIncome(serviceBerthIncomeFilterData, false) + sortCriteria;
		TypedQuery<MStorBerthIncome> query = setParametersAndReturnQueryForServiceBerthIncome(MStorBerthIncome.class, serviceBerthIncomeFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	private String createQueryStringWithoutSortConditionForServiceBerthIncome(MStorBerthIncome serviceBerthIncomeFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();		
		if(count){
			queryBuilder.append("SELECT COUNT(M) FROM MStorBerthIncome M ");
		}else{
			queryBuilder.append("SELECT M FROM MStorBerthIncome M ");
		}
		// The same fixed WHERE trick, so the optional date and berth conditions can all start with
		// AND.
		queryBuilder.append("WHERE M.idMsbi IS NOT NULL ");
		if (Objects.nonNull(serviceBerthIncomeFilterData.getDateFromFilter())) {
			queryBuilder.append("AND TRUNC(M.datum) >= :dateFromFilter ");
		}
		if (Objects.nonNull(serviceBerthIncomeFilterData.getDateToFilter())) {
			queryBuilder.append("AND TRUNC(M.datum) <= :dateToFilter ");
		}
		if (Objects.nonNull(serviceBerthIncomeFilterData.getIdPrivez())) {
			queryBuilder.append("AND M.idPrivez = :idPrivez ");
		}
		if (Utils.isNotNullOrEmpty(serviceBerthIncomeFilterData.getIdPrivezList())) {
			queryBuilder.append("AND M.idPrivez IN :idPrivezList ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForServiceBerthIncome(Class<T> targetClass, MStorBerthIncome serviceBerthIncomeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(serviceBerthIncomeFilterData.getDateFromFilter())){
			// The LocalDate filter is converted to a Date and bound as TemporalType.DATE, so it
			// compares as a plain date against TRUNC(M.datum).
			query.setParameter("dateFromFilter", DateUtils.convertLocalDateToDate(serviceBerthIncomeFilterData.getDateFromFilter()), TemporalType.DATE);
		}
		if(Objects.nonNull(serviceBerthIncomeFilterData.getDateToFilter())){
			query.setParameter("dateToFilter", DateUtils.convertLocalDateToDate(serviceBerthIncomeFilterData.getDateToFilter()), TemporalType.DATE);
		}
		if(Objects.nonNull(serviceBerthIncomeFilterData.getIdPrivez())){
			query.setParameter("idPrivez", serviceBerthIncomeFilterData.getIdPrivez());
		}
		if (Utils.isNotNullOrEmpty(serviceBerthIncomeFilterData.getIdPrivezList())) {
			query.setParameter("idPrivezList", serviceBerthIncomeFilterData.getIdPrivezList());
		}
		return query;
	}
	
	/**
	 * Mirrors the VStoritveIncome sort: default datum with flag false, with idMsbi as the id
	 * property.
	 */
	private String getServiceBerthIncomeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idMsbi", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idMsbi", propertiesSortStates);
	}
	
	@Override
	public List<BerthIncomeSumData> getBerthIncomeDataByStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData) {
		// Reuses the shared WHERE builder and parameter binder, so the sums cover exactly the rows
		// the listing would show for the same filter.
		String queryStr = createQueryStringForBerthIncomeSumDataByFilter(storitveIncomeFilterData);
		TypedQuery<BerthIncomeSumData> query = setParametersAndReturnQueryForStoritveIncome(marinaProxy, BerthIncomeSumData.class, storitveIncomeFilterData, queryStr);
		return query.getResultList();
	}
	
	private String createQueryStringForBerthIncomeSumDataByFilter(VStoritveIncome storitveIncomeFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		
		// A constructor expression. The ten selected values must stay in the order and types of a
		// matching BerthIncomeSumData constructor, or the query fails.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.BerthIncomeSumData(");
		queryBuilder.append("V.idPrivez, ");
		queryBuilder.append("V.nnprivezNPriveza, ");
		queryBuilder.append("V.nnprivezDolzina, ");
		queryBuilder.append("V.plovilaDolzina, ");
		// COALESCE turns null amounts into 0 before summing, so a berth whose rows all lack an
		// amount sums to 0 instead of null.
		queryBuilder.append("SUM(COALESCE(V.bruto, 0)), ");
		queryBuilder.append("SUM(COALESCE(V.brutoFull, 0)), ");
		queryBuilder.append("SUM(COALESCE(V.brutoBerth, 0)), ");
		queryBuilder.append("SUM(COALESCE(V.znesek, 0)), ");
		queryBuilder.append("SUM(COALESCE(V.znesekFull, 0)), ");
		queryBuilder.append("SUM(COALESCE(V.znesekBerth, 0)) ");
		queryBuilder.append(") ");
		queryBuilder.append("FROM VStoritveIncome V ");
		appendWhereQueryConditionForVStoritveIncome(queryBuilder, storitveIncomeFilterData);
		// Grouping includes plovilaDolzina, so one berth can yield several rows when boats of
		// different lengths used it. getBerthIncomeDataForBerthFromList merges those rows back
		// into one.
		queryBuilder.append("GROUP BY ");
		queryBuilder.append("V.idPrivez, ");
		queryBuilder.append("V.nnprivezNPriveza, ");
		queryBuilder.append("V.nnprivezDolzina, ");
		queryBuilder.append("V.plovilaDolzina");
		
		return queryBuilder.toString();
	}
	
	@Override
	public List<BerthIncomeSumData> getServiceBerthIncomeDataByServiceIncomeFilterData(VStoritveIncome storitveIncomeFilterData) {
		// Translates the income filter into a berth income filter that keeps only the date and
		// berth criteria, then runs the grouped berth income sum.
		MStorBerthIncome serviceBerthIncomeFilterData = getServiceBerthIncomeFilterDataFromServiceIncomeFilterData(storitveIncomeFilterData);
		return getServiceBerthIncomeDataByServiceBerthIncomeFilterData(serviceBerthIncomeFilterData);
	}

	@Override
	public List<BerthIncomeSumData> getServiceBerthIncomeDataByServiceBerthIncomeFilterData(MStorBerthIncome serviceBerthIncomeFilterData) {
		String queryStr = createQueryStringForServiceBerthIncomeSumDataByFilter(serviceBerthIncomeFilterData);
		TypedQuery<BerthIncomeSumData> query = em.createQuery(queryStr, BerthIncomeSumData.class);
		// Binding must mirror the conditions appended by
		// createQueryStringForServiceBerthIncomeSumDataByFilter.
		setQueryParametersForServiceBerthIncomeSumDataByFilter(query, serviceBerthIncomeFilterData);
		return query.getResultList();
	}
	
	private String createQueryStringForServiceBerthIncomeSumDataByFilter(MStorBerthIncome serviceBerthIncomeFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		
		// Uses the three-argument BerthIncomeSumData constructor: berth id, summed bruto and
		// summed znesek.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.BerthIncomeSumData(");
		queryBuilder.append("M.idPrivez, ");
		queryBuilder.append("SUM(COALESCE(M.bruto, 0)), ");
		queryBuilder.append("SUM(COALESCE(M.znesek, 0)))");
		queryBuilder.append("FROM MStorBerthIncome M WHERE M.idMsbi IS NOT NULL ");
		if (Objects.nonNull(serviceBerthIncomeFilterData.getDateFromFilter())) {
			// Here the bound date is compared with M.datum directly, without TRUNC.
			queryBuilder.append("AND M.datum >= :dateFromFilter ");
		}
		if (Objects.nonNull(serviceBerthIncomeFilterData.getDateToFilter())) {
			queryBuilder.append("AND M.datum <= :dateToFilter ");
		}
		if (Objects.nonNull(serviceBerthIncomeFilterData.getIdPrivez())) {
			queryBuilder.append("AND M.idPrivez = :idPrivez ");
		}
		if (Utils.isNotNullOrEmpty(serviceBerthIncomeFilterData.getIdPrivezList())) {
			queryBuilder.append("AND M.idPrivez IN :idPrivezList ");
		}
		// Grouped only by idPrivez, so each berth gets at most one row. That is why
		// getServiceBerthIncomeDataForBerthFromList takes the first match.
		queryBuilder.append("GROUP BY M.idPrivez");
		
		return queryBuilder.toString();
	}
	
	private void setQueryParametersForServiceBerthIncomeSumDataByFilter(TypedQuery<BerthIncomeSumData> query, MStorBerthIncome serviceBerthIncomeFilterData) {
		if(Objects.nonNull(serviceBerthIncomeFilterData.getDateFromFilter())){
			query.setParameter("dateFromFilter", DateUtils.convertLocalDateToDate(serviceBerthIncomeFilterData.getDateFromFilter()), TemporalType.DATE);
		}
		if(Objects.nonNull(serviceBerthIncomeFilterData.getDateToFilter())){
			query.setParameter("dateToFilter", DateUtils.convertLocalDateToDate(serviceBerthIncomeFilterData.getDateToFilter()), TemporalType.DATE);
		}
		if (Objects.nonNull(serviceBerthIncomeFilterData.getIdPrivez())) {
			query.setParameter("idPrivez", serviceBerthIncomeFilterData.getIdPrivez());
		}
		if (Utils.isNotNullOrEmpty(serviceBerthIncomeFilterData.getIdPrivezList())) {
			query.setParameter("idPrivezList", serviceBerthIncomeFilterData.getIdPrivezList());
		}
	}

	/**
	 * Merges all grouped rows for one berth into a single result, and returns null when no row
	 * matches. For example, rows for berth 7 with sumBruto 100 and 50 (two boat lengths) give one
	 * result with sumBruto 150. The non-sum fields come from the first row.
	 */
	@Override
	public BerthIncomeSumData getBerthIncomeDataForBerthFromList(List<BerthIncomeSumData> berthIncomeSumDataList, Long idPrivez) {
		List<BerthIncomeSumData> berthIncomeSumDataListForBerth = getBerthIncomeSumDataListForBerth(berthIncomeSumDataList, idPrivez);		
		if(Utils.isNullOrEmpty(berthIncomeSumDataListForBerth)){
			return null;
		}
		
		// Built from the first matching row, then every sum is reset to zero. Without the reset,
		// the first row's amounts would be counted twice, because the loop below adds that row
		// again.
		BerthIncomeSumData berthIncomeSumFinalData = new BerthIncomeSumData(berthIncomeSumDataListForBerth.get(0));
		berthIncomeSumFinalData.setSumBruto(BigDecimal.ZERO);
		berthIncomeSumFinalData.setSumBrutoFull(BigDecimal.ZERO);
		berthIncomeSumFinalData.setSumBrutoBerth(BigDecimal.ZERO);
		berthIncomeSumFinalData.setSumZnesek(BigDecimal.ZERO);
		berthIncomeSumFinalData.setSumZnesekFull(BigDecimal.ZERO);
		berthIncomeSumFinalData.setSumZnesekBerth(BigDecimal.ZERO);
		for (BerthIncomeSumData berthIncomeDataForBerth : berthIncomeSumDataListForBerth) {
			berthIncomeSumFinalData.setSumBruto(NumberUtils.sum(berthIncomeSumFinalData.getSumBruto(), berthIncomeDataForBerth.getSumBruto()));
			berthIncomeSumFinalData.setSumBrutoFull(NumberUtils.sum(berthIncomeSumFinalData.getSumBrutoFull(), berthIncomeDataForBerth.getSumBrutoFull()));
			berthIncomeSumFinalData.setSumBrutoBerth(NumberUtils.sum(berthIncomeSumFinalData.getSumBrutoBerth(), berthIncomeDataForBerth.getSumBrutoBerth()));
			berthIncomeSumFinalData.setSumZnesek(NumberUtils.sum(berthIncomeSumFinalData.getSumZnesek(), berthIncomeDataForBerth.getSumZnesek()));
			berthIncomeSumFinalData.setSumZnesekFull(NumberUtils.sum(berthIncomeSumFinalData.getSumZnesekFull(), berthIncomeDataForBerth.getSumZnesekFull()));
			berthIncomeSumFinalData.setSumZnesekBerth(NumberUtils.sum(berthIncomeSumFinalData.getSumZnesekBerth(), berthIncomeDataForBerth.getSumZnesekBerth()));
		}
		return berthIncomeSumFinalData;
	}
	
	private List<BerthIncomeSumData> getBerthIncomeSumDataListForBerth(List<BerthIncomeSumData> berthIncomeSumDataList, Long idPrivez) {
		return berthIncomeSumDataList.stream().filter(bi -> NumberUtils.isEqualTo(bi.getIdPrivez(), idPrivez)).collect(Collectors.toList());
	}
	
	@Override
	public BerthIncomeSumData getServiceBerthIncomeDataForBerthFromList(List<BerthIncomeSumData> serviceBerthIncomeSumDataList, Long idPrivez) {
		// Takes the first row for the berth, or null. The service berth sum query yields one row
		// per berth.
		return serviceBerthIncomeSumDataList.stream().filter(bi -> NumberUtils.isEqualTo(bi.getIdPrivez(), idPrivez)).findFirst().orElse(null);
	}
	
	@Override
	public String getBoatBerthYieldInfoFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData) {
		// The berth is taken from the first element of idPrivezList. The single idPrivez filter
		// field is not used here, and an empty or missing list gives a null berth.
		Long idPrivez = Utils.isNotNullOrEmpty(storitveIncomeFilterData.getIdPrivezList()) ? storitveIncomeFilterData.getIdPrivezList().get(0) : null;
		
		// Both sums are computed, including the service berth sum, before the income type is
		// checked. Boat income text uses only the first of them.
		List<BerthIncomeSumData> berthIncomeSumData = getBerthIncomeDataByStoritveIncomeFilterData(marinaProxy, storitveIncomeFilterData);
		BerthIncomeSumData berthIncomeSumDataFinal = getBerthIncomeDataForBerthFromList(berthIncomeSumData, idPrivez);
		
		List<BerthIncomeSumData> serviceBerthIncomeSumData = getServiceBerthIncomeDataByServiceIncomeFilterData(storitveIncomeFilterData);
		BerthIncomeSumData serviceBerthIncomeSumDataFinal = getServiceBerthIncomeDataForBerthFromList(serviceBerthIncomeSumData, idPrivez);
		
		// Null means neither query returned a row for this berth, so there is no yield text to
		// show.
		if(berthIncomeSumDataFinal == null && serviceBerthIncomeSumDataFinal == null){
			return null;
		}
		
		// BOAT_INCOME gives the boat text. Any other code, including one that fromCode does not
		// match, falls through to the berth text.
		BerthIncomeType berthIncomeType = BerthIncomeType.fromCode(storitveIncomeFilterData.getIncomeType());
		if(berthIncomeType == BerthIncomeType.BOAT_INCOME){
			return getBoatYieldInfo(marinaProxy, berthIncomeSumDataFinal, StringUtils.getBoolFromEngStr(storitveIncomeFilterData.getOnlyIncome()));
		}
		
		return getBerthYieldInfo(marinaProxy, berthIncomeSumDataFinal, serviceBerthIncomeSumDataFinal, StringUtils.getBoolFromEngStr(storitveIncomeFilterData.getOnlyIncome()));
	}
	
	/**
	 * Copies only dates, idPrivez and idPrivezList. The list is copied into a new ArrayList so
	 * later changes to either filter's list do not reach the other, and a null list stays null.
	 */
	@Override
	public MStorBerthIncome getServiceBerthIncomeFilterDataFromServiceIncomeFilterData(VStoritveIncome storitveIncomeFilterData) {
		MStorBerthIncome filterData = new MStorBerthIncome();
		filterData.setDateFromFilter(storitveIncomeFilterData.getDateFromFilter());
		filterData.setDateToFilter(storitveIncomeFilterData.getDateToFilter());
		filterData.setIdPrivez(storitveIncomeFilterData.getIdPrivez());
		filterData.setIdPrivezList(Objects.nonNull(storitveIncomeFilterData.getIdPrivezList()) ? new ArrayList<>(storitveIncomeFilterData.getIdPrivezList()) : null);
		return filterData;
	}
	
	@Override
	public BigDecimal calculateTotalIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData) {
		List<BerthIncomeSumData> berthIncomeSumContractData = getBerthIncomeDataByStoritveIncomeFilterData(marinaProxy, storitveIncomeFilterData);
		// Adds the chosen amount (gross or net per the setting) over every grouped row. zeroIfNull
		// keeps a null sum from breaking the reduction, and an empty result gives ZERO.
		BigDecimal totalIncomeSum = berthIncomeSumContractData.stream().map(bis -> NumberUtils.zeroIfNull(getSumAmountFromBerthIncomeSumData(bis))).reduce(BigDecimal.ZERO, BigDecimal::add);
		return totalIncomeSum;
	}
	
	/**
	 * A null row counts as zero. Otherwise the INCLUDE_GST_ON_YIELD_ANALYSIS setting, defaulting
	 * to false, picks sumBruto when true and sumZnesek when false.
	 */
	private BigDecimal getSumAmountFromBerthIncomeSumData(BerthIncomeSumData berthIncomeSumData) {
		if(Objects.isNull(berthIncomeSumData)){
			return BigDecimal.ZERO;
		}else if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_GST_ON_YIELD_ANALYSIS, false)){
			return berthIncomeSumData.getSumBruto();
		}else{
			return berthIncomeSumData.getSumZnesek();
		}
	}
	
	@Override
	public BigDecimal calculateContractIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData) {
		// Works on a copy of the filter so the caller's service type is left untouched. Setting
		// CONTRACT makes the shared WHERE builder add the contract-price condition.
		VStoritveIncome contractFilterData = new VStoritveIncome(storitveIncomeFilterData);
		contractFilterData.setServiceType(MStoritveIncome.ServiceType.CONTRACT.getCode());
		List<BerthIncomeSumData> berthIncomeSumContractData = getBerthIncomeDataByStoritveIncomeFilterData(marinaProxy, contractFilterData);
		return berthIncomeSumContractData.stream().map(bis -> NumberUtils.zeroIfNull(getSumAmountFromBerthIncomeSumData(bis))).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	@Override
	public BigDecimal calculateTransitIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData) {
		// Same as the contract sum but with TRANSIT, which selects rows whose contract price flag
		// is null or 'N'.
		VStoritveIncome transitFilterData = new VStoritveIncome(storitveIncomeFilterData);
		transitFilterData.setServiceType(MStoritveIncome.ServiceType.TRANSIT.getCode());
		List<BerthIncomeSumData> berthIncomeSumContractData = getBerthIncomeDataByStoritveIncomeFilterData(marinaProxy, transitFilterData);
		return berthIncomeSumContractData.stream().map(bis -> NumberUtils.zeroIfNull(getSumAmountFromBerthIncomeSumData(bis))).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	@Override
	public BigDecimal calculatePotentialBerthIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData) {
		// Sums MStorBerthIncome rows, using only the date and berth criteria of the filter and
		// ignoring every other field.
		List<BerthIncomeSumData> serviceBerthIncomeSumData = getServiceBerthIncomeDataByServiceIncomeFilterData(storitveIncomeFilterData);
		return serviceBerthIncomeSumData.stream().map(bis -> NumberUtils.zeroIfNull(getSumAmountFromBerthIncomeSumData(bis))).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	@Override
	public String getBoatYieldInfo(MarinaProxy marinaProxy, BerthIncomeSumData berthIncomeSumData, boolean onlyIncome) {
		StringBuilder sb = new StringBuilder();
		// With onlyIncome the text is just the chosen amount as a locale-formatted number.
		// Otherwise it reads "R <full amount>, V <boat length>, I <amount>", with both amounts
		// formatted as currency without fractions.
		if(onlyIncome){
			sb.append(FormatUtils.formatNumberByLocale(getSumAmountFromBerthIncomeSumData(berthIncomeSumData), marinaProxy.getLocale()));
		}else{
			// With no data row, the boat length shows as zero, and both amount helpers also return
			// zero.
			BigDecimal boatLength = Objects.nonNull(berthIncomeSumData) ? berthIncomeSumData.getPlovilaDolzina() : BigDecimal.ZERO;			
			sb.append("R ").append(FormatUtils.formatCurrencyWithoutFractionsByLocale(getSumFullAmountFromBerthIncomeSumData(berthIncomeSumData), marinaProxy.getLocale())).append(", ");
			sb.append("V ").append(FormatUtils.formatNumberByLocale(boatLength, marinaProxy.getLocale())).append(", ");
			sb.append("I ").append(FormatUtils.formatCurrencyWithoutFractionsByLocale(getSumAmountFromBerthIncomeSumData(berthIncomeSumData), marinaProxy.getLocale()));
		}
		return sb.toString();
	}
	
	/**
	 * The "full" counterpart of getSumAmountFromBerthIncomeSumData. It uses the same setting to
	 * choose sumBrutoFull or sumZnesekFull, and gives zero for a null row.
	 */
	private BigDecimal getSumFullAmountFromBerthIncomeSumData(BerthIncomeSumData berthIncomeSumData) {
		if(Objects.isNull(berthIncomeSumData)){
			return BigDecimal.ZERO;
		}else if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_GST_ON_YIELD_ANALYSIS, false)){
			return berthIncomeSumData.getSumBrutoFull();
		}else{
			return berthIncomeSumData.getSumZnesekFull();
		}
	}
	
	@Override
	public String getBerthYieldInfo(MarinaProxy marinaProxy, BerthIncomeSumData berthIncomeSumData, BerthIncomeSumData serviceBerthIncomeSumData, boolean onlyIncome) {
		StringBuilder sb = new StringBuilder();
		// Without onlyIncome the text reads "P <service berth amount>, B <berth length>, V <boat
		// length>, I <amount>". P comes from the MStorBerthIncome sum, and the rest come from the
		// VStoritveIncome sum.
		if(onlyIncome){
			sb.append(FormatUtils.formatNumberByLocale(getSumAmountFromBerthIncomeSumData(berthIncomeSumData), marinaProxy.getLocale()));
		}else{
			// Lengths fall back to zero when there is no VStoritveIncome row, even if a service
			// berth row exists.
			BigDecimal berthLength = Objects.nonNull(berthIncomeSumData) ? berthIncomeSumData.getNnprivezDolzina() : BigDecimal.ZERO;
			BigDecimal boatLength = Objects.nonNull(berthIncomeSumData) ? berthIncomeSumData.getPlovilaDolzina() : BigDecimal.ZERO;
			sb.append("P ").append(FormatUtils.formatCurrencyWithoutFractionsByLocale(getSumBerthAmountFromServiceBerthIncomeSumData(serviceBerthIncomeSumData), marinaProxy.getLocale())).append(", ");
			sb.append("B ").append(FormatUtils.formatNumberByLocale(berthLength, marinaProxy.getLocale())).append(", ");
			sb.append("V ").append(FormatUtils.formatNumberByLocale(boatLength, marinaProxy.getLocale())).append(", ");
			sb.append("I ").append(FormatUtils.formatCurrencyWithoutFractionsByLocale(getSumAmountFromBerthIncomeSumData(berthIncomeSumData), marinaProxy.getLocale()));
		}
		return sb.toString();
	}
	
	/**
	 * Only sumBruto or sumZnesek are read, because the three-argument MStorBerthIncome sum query
	 * fills only those two.
	 */
	private BigDecimal getSumBerthAmountFromServiceBerthIncomeSumData(BerthIncomeSumData serviceBerthIncomeSumData) {
		if(Objects.isNull(serviceBerthIncomeSumData)){
			return BigDecimal.ZERO;
		}else if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_GST_ON_YIELD_ANALYSIS, false)){
			return serviceBerthIncomeSumData.getSumBruto();
		}else{
			return serviceBerthIncomeSumData.getSumZnesek();
		}
	}

	@Override
	public String getColorForBoatYield(BerthIncomeSumData berthIncomeSumData) {
		// Both values are rounded to two decimals away from zero before comparing. For example, a
		// full amount of 10.001 becomes 10.01, which exceeds an amount of 10.00, so the colour is
		// red.
		BigDecimal sumBrutoFullRounded = getSumFullAmountFromBerthIncomeSumData(berthIncomeSumData).setScale(2, RoundingMode.UP);
		BigDecimal getSumBrutoRounded = getSumAmountFromBerthIncomeSumData(berthIncomeSumData).setScale(2, RoundingMode.UP);
		// Full amount above the actual amount gives red, below it gives light blue, and equal
		// gives green. A null row makes both values zero, so it gives green.
		if(NumberUtils.isBiggerThan(sumBrutoFullRounded, getSumBrutoRounded)){
			return Utils.getHexStringFromColorStringArray(Const.COLOR_RED);
		}else if(NumberUtils.isSmallerThan(sumBrutoFullRounded, getSumBrutoRounded)){
			return Utils.getHexStringFromColorStringArray(Const.COLOR_LIGHT_BLUE);
		}
		return Utils.getHexStringFromColorStringArray(Const.COLOR_GREEN);
	}

	/**
	 * Compares the service berth amount (P) with the actual income amount (I), using the same
	 * rounding and the same red, light blue and green rules as the boat colour.
	 */
	@Override
	public String getColorForBerthYield(BerthIncomeSumData berthIncomeSumData, BerthIncomeSumData serviceBerthIncomeSumData) {
		BigDecimal sumBrutoBerthRounded = getSumBerthAmountFromServiceBerthIncomeSumData(serviceBerthIncomeSumData).setScale(2, RoundingMode.UP);
		BigDecimal getSumBrutoRounded = getSumAmountFromBerthIncomeSumData(berthIncomeSumData).setScale(2, RoundingMode.UP);
		if(NumberUtils.isBiggerThan(sumBrutoBerthRounded, getSumBrutoRounded)){
			return Utils.getHexStringFromColorStringArray(Const.COLOR_RED);
		}else if(NumberUtils.isSmallerThan(sumBrutoBerthRounded, getSumBrutoRounded)){
			return Utils.getHexStringFromColorStringArray(Const.COLOR_LIGHT_BLUE);
		}
		return Utils.getHexStringFromColorStringArray(Const.COLOR_GREEN);
	}
}
