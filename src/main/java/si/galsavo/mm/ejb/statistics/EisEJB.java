/*
 * Computes marina statistics for reports and charts from four sources. Vessel counts by contract
 * or transit, length band, flag and type are built by filling a fresh VReservationsManagement
 * filter and passing it to reservationsManagementEJB, which runs the count or group-by. Monthly
 * income, outcome and running-balance series come from VEisMobile named queries and are reshaped
 * into twelve-slot lists and table rows. Daily occupancy percentages for one berth object are
 * calculated in memory from a caller-supplied VRezervac list by berth count, area or length.
 * Length-sold occupancy analysis buckets VOccupancyLengthSold rows, loaded first by
 * getOccupancyLengthSoldListByFilterData, by year, month, day, category or area.
 */
package si.galsavo.mm.ejb.statistics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.GroupByData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.data.TwoValueListData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.MeasurementRelation;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.UnknownType;
import si.galsavo.common.utils.DateIterator;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.location.LocationSvgEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthLocationEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationsManagementEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.VEisMobile;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VReservationsManagement;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.FinancialIndicatorsCategoryType;
import si.galsavo.mm.enums.OccupancyStatisticsCategoryType;
import si.galsavo.mm.enums.PhysicalIndicatorsCategoryType;
import si.galsavo.mm.enums.ReservationsManagementCategoryType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.VesselType;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.StatisticsUtils;
import si.galsavo.mm.utils.data.FinancialIndicatorsTableData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.OccupancyAnalysisData;
import si.galsavo.mm.utils.data.OccupancyStatisticsData;
import si.galsavo.mm.utils.data.StatisticsBindData;
import si.galsavo.mm.utils.data.VEisMobileSumData;

/**
 * Stateless bean: the only state is container-injected fields, so each call depends solely on its
 * arguments and on what the injected beans and the database return.
 */
@Stateless
@LocalBean
public class EisEJB implements EisEJBLocal {

	/**
	 * Runs the VEisMobile and VOccupancyLengthSold named queries; every other query goes through
	 * the injected beans below.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Provides the Nndrzave and Nntip code lists used to label flag and type groups.
	 */
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	/**
	 * Provides the marina boolean settings that decide which occupancy categories are offered, and
	 * the default and appended vessel dimensions used in the area and length occupancy sums.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Runs every vessel count and group-by in this class; this bean only decides which filter
	 * fields to set.
	 */
	@EJB
	private ReservationsManagementEJBLocal reservationsManagementEJB;
	@EJB
	private LocationSvgEJBLocal locationSvgEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Supplies the berth-limit total that the by-number occupancy percentages divide by.
	 */
	@EJB
	private LocationEJBLocal locationEJB;
	/**
	 * Supplies the services list read only when occupancy by length is calculated in sold mode.
	 */
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private KategorijeEJBLocal kategorijeEJB;
	@EJB
	private BerthLocationEJBLocal berthLocationEJB;
	
	@Override
	public Long countContractVessels(MarinaProxy marinaProxy, Long idLocation) {
		// Each call gets a new filter object, so setting the location here cannot leak into
		// another count.
		VReservationsManagement filterData = getAllContractVesselsFilterData();
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Counts contract vessels in the CURRENT_EXIT category instead of CURRENT_PRESENT. The
	 * open-contracts flag on the nested VPogodbe filter separates contract from transit, and the
	 * location goes through setrNnlocationId rather than the setNnlocationId that the
	 * present-vessel counts use.
	 */
	@Override
	public Long countContractVesselsOnExit(MarinaProxy marinaProxy, Long idLocation) {
		VPogodbe pogodbeFilterData = new VPogodbe();
		pogodbeFilterData.setListOpenContracts(true);
		
		VReservationsManagement filterData = new VReservationsManagement();
		filterData.setCategory(ReservationsManagementCategoryType.CURRENT_EXIT.name());
		filterData.setPogodbeFilterData(pogodbeFilterData);
		filterData.setrNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}
	
	@Override
	public Long countTransitVessels(MarinaProxy marinaProxy, Long idLocation) {
		VReservationsManagement filterData = getAllTransitVesselsFilterData();
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Mirror of countContractVesselsOnExit with listOpenContracts set to false. That flag is the
	 * only difference between the two exit counts, so changing it changes which vessels land in
	 * which total.
	 */
	@Override
	public Long countTransitVesselsOnExit(MarinaProxy marinaProxy, Long idLocation) {
		VPogodbe pogodbeFilterData = new VPogodbe();
		pogodbeFilterData.setListOpenContracts(false);
		
		VReservationsManagement filterData = new VReservationsManagement();
		filterData.setCategory(ReservationsManagementCategoryType.CURRENT_EXIT.name());
		filterData.setPogodbeFilterData(pogodbeFilterData);
		filterData.setrNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Factory for the base filter of contract vessels currently present: category CURRENT_PRESENT
	 * and vrsta set to the POGODBA code. Callers then add length, flag, type or location filters
	 * to the new instance.
	 */
	private VReservationsManagement getAllContractVesselsFilterData() {
		VReservationsManagement filterData = new VReservationsManagement();
		filterData.setCategory(ReservationsManagementCategoryType.CURRENT_PRESENT.name());
		filterData.setVrsta(RezervacVrsta.POGODBA.getCode());
		return filterData;
	}
	
	/**
	 * Same as getAllContractVesselsFilterData but with the TRANZIT code, so transit counts and
	 * contract counts differ only in vrsta.
	 */
	private VReservationsManagement getAllTransitVesselsFilterData() {
		VReservationsManagement filterData = new VReservationsManagement();
		filterData.setCategory(ReservationsManagementCategoryType.CURRENT_PRESENT.name());
		filterData.setVrsta(RezervacVrsta.TRANZIT.getCode());
		return filterData;
	}
	
	/**
	 * Below-band count: only the upper length filter dolzinaDoFilter is set, so every present
	 * vessel up to the boundary is counted regardless of contract or transit.
	 */
	@Override
	public Long countVesselsBelowFirstLengthBoundary(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);		
	}

	/**
	 * Between-band count: sets both the lower (dolzinaOdFilter) and upper (dolzinaDoFilter) length
	 * filters, using the same two boundaries as the below and above counts.
	 */
	@Override
	public Long countVesselsBetweenLengthBoundaries(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Above-band count: only the lower length filter is set, using the second boundary as the
	 * start.
	 */
	@Override
	public Long countVesselsAboveSecondLengthBoundary(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Groups present vessels by the "nzastava" column. The order of the returned list matters,
	 * because getNameValueDataListFromGroupByDataListForFlag keeps only its first entries.
	 */
	@Override
	public List<GroupByData> countVesselsGroupedByFlag(MarinaProxy marinaProxy, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	/**
	 * Same as countVesselsGroupedByFlag but groups by the "ntip" column; the result feeds the type
	 * top-N list.
	 */
	@Override
	public List<GroupByData> countVesselsGroupedByType(MarinaProxy marinaProxy, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "ntip", true);
	}
	
	/**
	 * Base filter for all currently present vessels with no vrsta restriction, shared by the
	 * overall, type and flag counts.
	 */
	private VReservationsManagement getAllVesselsFilterData() {
		VReservationsManagement filterData = new VReservationsManagement();
		filterData.setCategory(ReservationsManagementCategoryType.CURRENT_PRESENT.name());
		return filterData;
	}

	@Override
	public List<NameValueData> getCategoryDataForPhysicalIndicators(MarinaProxy marinaProxy) {
		List<NameValueData> statisticsCategoryDataList = new ArrayList<>();
		statisticsCategoryDataList.add(new NameValueData(marinaProxy.getTranslation("CONTRACT_NS"), PhysicalIndicatorsCategoryType.CONTRACT.getCode()));
		statisticsCategoryDataList.add(new NameValueData(marinaProxy.getTranslation("LENGTH_NS"), PhysicalIndicatorsCategoryType.LENGTH.getCode()));
		statisticsCategoryDataList.add(new NameValueData(marinaProxy.getTranslation("FLAG_NS"), PhysicalIndicatorsCategoryType.FLAG.getCode()));
		statisticsCategoryDataList.add(new NameValueData(marinaProxy.getTranslation("TYPE_NS"), PhysicalIndicatorsCategoryType.TYPE.getCode()));
		return statisticsCategoryDataList;
	}

	@Override
	public List<NameValueData> getNumberOfContractAndTransitVessels(MarinaProxy marinaProxy, Long idLocation) {
		List<NameValueData> nameValueDataList = new ArrayList<>();
		nameValueDataList.add(new NameValueData(VesselType.CONTRACT.name(), marinaProxy.getTranslation("CONTRACT_NS") , countContractVessels(marinaProxy, idLocation)));
		nameValueDataList.add(new NameValueData(VesselType.TRANSIT.name(), marinaProxy.getTranslation("TRANSIT_NS"), countTransitVessels(marinaProxy, idLocation)));
		return nameValueDataList;
	}
	
	@Override
	public List<NameValueData> getNumberOfVesselsGroupedByLength(MarinaProxy marinaProxy, BigDecimal lowerBoundary, BigDecimal upperBoundary, Long idLocation) {
		String[] boudaryNames = getLengthBoundaryNames(marinaProxy, lowerBoundary, upperBoundary);
		List<NameValueData> nameValueDataList = new ArrayList<>();
		nameValueDataList.add(new NameValueData(MeasurementRelation.BELOW.name(), boudaryNames[0], countVesselsBelowFirstLengthBoundary(marinaProxy, lowerBoundary, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.BETWEEN.name(), boudaryNames[1], countVesselsBetweenLengthBoundaries(marinaProxy, lowerBoundary, upperBoundary, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.ABOVE.name(), boudaryNames[2], countVesselsAboveSecondLengthBoundary(marinaProxy, upperBoundary, idLocation)));
		return nameValueDataList;
	}

	@Override
	public List<NameValueData> getNumberOfVesselsGroupedByFlag(MarinaProxy marinaProxy, Integer topFlags, Long idLocation) {
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy,
				countVesselsGroupedByFlag(marinaProxy, idLocation), topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsGroupedByType(MarinaProxy marinaProxy, Integer topTypes, Long idLocation) {
		return getNameValueDataListFromGroupByDataListForType(marinaProxy,
				countVesselsGroupedByType(marinaProxy, idLocation), topTypes);
	}

	/**
	 * Turns raw group-by rows into labelled entries, keeping at most topFlags of them. Example: 7
	 * groups with topFlags 5 gives upperBound 5, and 3 groups with topFlags 5 gives 3. Groups
	 * beyond the limit are dropped, not summed into a remainder.
	 */
	private List<NameValueData> getNameValueDataListFromGroupByDataListForFlag(MarinaProxy marinaProxy,
			List<GroupByData> groupByDataList, Integer topFlags) {
		
		int upperBound = groupByDataList.size() > topFlags ? topFlags : groupByDataList.size();
		// The whole flag list is loaded once per call and searched linearly for each kept group.
		List<Nndrzave> flagList = sifrantiEJB.getAllEntries(Nndrzave.class);
		
		List<NameValueData> nameValueDataList = new ArrayList<>();
		
		for(int i = 0; i < upperBound; i++) {
			Nndrzave flag = getFlagFromFlagListBySifra(marinaProxy, groupByDataList.get(i).getGroupByValue(), flagList);
			// A group with no matching flag gets the UNKNOWN key and the translated UNKNOWN_VALUE
			// label. Several unmatched groups therefore produce several entries with the same key,
			// each keeping its own count.
			if(flag == null) {
				nameValueDataList.add(new NameValueData(UnknownType.UNKNOWN.name(), 
						marinaProxy.getTranslation("UNKNOWN_VALUE"), groupByDataList.get(i).getCalculatedValue()));
			} else {
				// A matched flag keeps its sifra as the key even when its opis is blank; only the
				// label falls back to UNKNOWN_VALUE.
				nameValueDataList.add(new NameValueData(flag.getSifra(), 
						StringUtils.isBlank(flag.getOpis()) ? marinaProxy.getTranslation("UNKNOWN_VALUE") : flag.getOpis(), groupByDataList.get(i).getCalculatedValue()));
			}
		}
		
		return nameValueDataList;
	}
	
	/**
	 * Type counterpart of getNameValueDataListFromGroupByDataListForFlag: same top-N cut and the
	 * same UNKNOWN fallback, with labels taken from Nntip entries.
	 */
	private List<NameValueData> getNameValueDataListFromGroupByDataListForType(MarinaProxy marinaProxy,
			List<GroupByData> groupByDataList, Integer topTypes) {
		
		int upperBound = groupByDataList.size() > topTypes ? topTypes : groupByDataList.size();
		List<Nntip> typeList = sifrantiEJB.getAllEntries(Nntip.class, false);
		
		List<NameValueData> nameValueDataList = new ArrayList<>();
		
		for(int i = 0; i < upperBound; i++) {
			Nntip type = getTypeFromTypeCodeListBySifra(marinaProxy, groupByDataList.get(i).getGroupByValue(), typeList);
			if(type == null) {
				nameValueDataList.add(new NameValueData(UnknownType.UNKNOWN.name(), 
						marinaProxy.getTranslation("UNKNOWN_VALUE"), groupByDataList.get(i).getCalculatedValue()));
			} else {
				nameValueDataList.add(new NameValueData(type.getSifra(), 
						StringUtils.isBlank(type.getOpis()) ? marinaProxy.getTranslation("UNKNOWN_VALUE") : type.getOpis(), groupByDataList.get(i).getCalculatedValue()));
			}
		}
		
		return nameValueDataList;
	}
	
	/**
	 * Returns the first flag whose sifra matches through StringUtils.areTrimmedUpperStrEql, or
	 * null. A blank sifra returns null at once, which the caller turns into an UNKNOWN entry.
	 */
	private Nndrzave getFlagFromFlagListBySifra(MarinaProxy marinaProxy, String sifra, List<Nndrzave> flagList) {
		if(StringUtils.isBlank(sifra)) {
			return null;
		}
		for(Nndrzave flag : flagList) {
			if(StringUtils.areTrimmedUpperStrEql(flag.getSifra(), sifra)) {
				return flag;
			}
		}
		return null;
	}
	
	/**
	 * Linear search over the preloaded Nntip list with the same comparison and blank-input rule as
	 * getFlagFromFlagListBySifra.
	 */
	private Nntip getTypeFromTypeCodeListBySifra(MarinaProxy marinaProxy, String sifra, List<Nntip> typeList) {
		if(StringUtils.isBlank(sifra)) {
			return null;
		}
		for(Nntip type : typeList) {
			if(StringUtils.areTrimmedUpperStrEql(type.getSifra(), sifra)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Builds the three band labels, with numbers formatted for the caller's locale and the unit
	 * abbreviation appended after a space. Example: with boundaries 10 and 15 and unit
	 * abbreviation "m", the labels are the BELOW_PR text + " 10 m", "10 " + lowercased TO_PR text
	 * + " 15 m", and the ABOVE_PR text + " 15 m".
	 */
	private String[] getLengthBoundaryNames(MarinaProxy marinaProxy, BigDecimal lowerBoundary, BigDecimal upperBoundary) {
		String lowerBoundaryStr = FormatUtils.formatNumberByLocale(lowerBoundary, marinaProxy.getLocale());
		String upperBoundaryStr = FormatUtils.formatNumberByLocale(upperBoundary, marinaProxy.getLocale());
		String measurementUnitAbbr = new StringBuilder(" ").append(utilsEJB.getMeasurementUnitAbbreviation()).toString();
		
		String[] boundaryNames = new String[3];
		// String.valueOf turns a null translation into the text "null" instead of failing in the
		// StringBuilder constructor.
		boundaryNames[0] = new StringBuilder(String.valueOf(marinaProxy.getTranslation("BELOW_PR"))).append(" ").append(lowerBoundaryStr).append(measurementUnitAbbr).toString();
		boundaryNames[1] = new StringBuilder(String.valueOf(lowerBoundaryStr)).append(" ").append(marinaProxy.getTranslation("TO_PR").toLowerCase()).append(" ").append(upperBoundaryStr).append(measurementUnitAbbr).toString();
		boundaryNames[2] = new StringBuilder(String.valueOf(marinaProxy.getTranslation("ABOVE_PR"))).append(" ").append(upperBoundaryStr).append(measurementUnitAbbr).toString();
		return boundaryNames;
	}

	@Override
	public List<VEisMobileSumData> getSumOfServicesAmountsForYearsGroupedByMonths(List<Integer> leta) {
		Query query = em.createNamedQuery("VEisMobile.getSumZnesekForLetaGroupedByVrstaLetoAndMesec");
		query.setParameter("leta", leta);
		return query.getResultList();
	}
	
	@Override
	public List<VEisMobile> getAllGroupsByTypeYearAndMonth(String vrsta, Integer leto, Integer mesec) {
		TypedQuery<VEisMobile> query = em.createNamedQuery("VEisMobile.getAllByVrstaLetoAndMesec", VEisMobile.class);
		query.setParameter("vrsta", vrsta);
		query.setParameter("leto", leto);
		query.setParameter("mesec", mesec);
		return query.getResultList();
	}
	
	@Override
	public List<Integer> getAllAvailableYearsForEisData() {
		TypedQuery<Integer> query = em.createNamedQuery("VEisMobile.getAllAvailableYears", Integer.class);
		return query.getResultList();
	}

	@Override
	public List<NameValueData> getCategoryDataForFinancialIndicators(MarinaProxy marinaProxy) {
		List<NameValueData> statisticsCategoryList = new ArrayList<>();
		statisticsCategoryList.add(new NameValueData(marinaProxy.getTranslation("INCOME_AND_OUTCOME_COMPARISON"), FinancialIndicatorsCategoryType.INCOME_AND_OUTCOME_COMPARISON.getCode()));
		statisticsCategoryList.add(new NameValueData(marinaProxy.getTranslation("INCOME_COMPARISON_IN_LAST_TWO_YEARS"), FinancialIndicatorsCategoryType.INCOME_COMPARISON_IN_LAST_TWO_YEARS.getCode()));
		statisticsCategoryList.add(new NameValueData(marinaProxy.getTranslation("CASH_FLOW_OVERVIEW"), FinancialIndicatorsCategoryType.CASH_FLOW.getCode()));
		return statisticsCategoryList;
	}
	
	@Override
	public List<NameValueData> getAvailableYearsData() {
		List<Integer> availableYears = getAllAvailableYearsForEisData();
		List<NameValueData> availableYearsList = new ArrayList<>();
		for(Integer year : availableYears) {
			availableYearsList.add(new NameValueData(String.valueOf(year), year));
		}
		return availableYearsList;
	}
	
	@Override
	public List<FinancialIndicatorsTableData> getIncomeAndOutcomeTableData(TwoValueListData incomeOutcomeData, String[] months) {
		List<FinancialIndicatorsTableData> financialIndicatorsTableDataList = new ArrayList<>();
		for(int i = 0; i < 12; i++) {
			FinancialIndicatorsTableData financialIndicatorsTableData = new FinancialIndicatorsTableData();
			financialIndicatorsTableData.setId(i);
			financialIndicatorsTableData.setStrValue1(months[i]);
			// The first list is income and the second is outcome, matching the TwoValueListData
			// built by getIncomeAndOutcomeDataForYear.
			financialIndicatorsTableData.setNumValue1(incomeOutcomeData.getFirstValueList().get(i));
			financialIndicatorsTableData.setNumValue2(incomeOutcomeData.getSecondValueList().get(i));
			financialIndicatorsTableDataList.add(financialIndicatorsTableData);
		}
		return financialIndicatorsTableDataList;
	}

	@Override
	public List<FinancialIndicatorsTableData> getIncomeTableDataForTwoYearsInPast(TwoValueListData incomeData, String[] months) {
		List<FinancialIndicatorsTableData> financialIndicatorsTableDataList = new ArrayList<>();
		for(int i = 0; i < 12; i++) {
			FinancialIndicatorsTableData financialIndicatorsTableData = new FinancialIndicatorsTableData();
			financialIndicatorsTableData.setId(i);
			financialIndicatorsTableData.setStrValue1(months[i]);
			financialIndicatorsTableData.setNumValue1(incomeData.getSecondValueList().get(i));
			financialIndicatorsTableData.setNumValue2(incomeData.getFirstValueList().get(i));
			// The percentage is computed by Utils.getIncreasedPercentage with the previous-year
			// amount first and the current-year amount second; swapping them inverts the
			// comparison.
			financialIndicatorsTableData.setNumValue3(
					Utils.getIncreasedPercentage(incomeData.getSecondValueList().get(i), incomeData.getFirstValueList().get(i)));
			financialIndicatorsTableDataList.add(financialIndicatorsTableData);
		}
		return financialIndicatorsTableDataList;
	}

	@Override
	public List<FinancialIndicatorsTableData> getIncomeAndOutcomeWithSaldoTableData(TwoValueListData incomeOutcomeData, 
			List<BigDecimal> saldoData, String[] months) {
		List<FinancialIndicatorsTableData> financialIndicatorsTableDataList = new ArrayList<>();
		for(int i = 0; i < 12; i++) {
			FinancialIndicatorsTableData financialIndicatorsTableData = new FinancialIndicatorsTableData();
			financialIndicatorsTableData.setId(i);
			financialIndicatorsTableData.setStrValue1(months[i]);
			financialIndicatorsTableData.setNumValue1(incomeOutcomeData.getFirstValueList().get(i));
			financialIndicatorsTableData.setNumValue2(incomeOutcomeData.getSecondValueList().get(i));
			financialIndicatorsTableData.setNumValue3(saldoData.get(i));
			financialIndicatorsTableDataList.add(financialIndicatorsTableData);
		}
		return financialIndicatorsTableDataList;
	}
	
	@Override
	public List<FinancialIndicatorsTableData> getGroupTableData(List<NameValueData> groupNameAmountList) {
		List<FinancialIndicatorsTableData> financialIndicatorsTableDataList = new ArrayList<>();
		int count = 0;
		for(NameValueData group : groupNameAmountList) {
			FinancialIndicatorsTableData financialIndicatorsTableData = new FinancialIndicatorsTableData();
			financialIndicatorsTableData.setId(count++);
			financialIndicatorsTableData.setStrValue1(group.getName());
			financialIndicatorsTableData.setNumValue1((BigDecimal)group.getValue());
			financialIndicatorsTableDataList.add(financialIndicatorsTableData);
		}
		return financialIndicatorsTableDataList;
	}

	@Override
	public TwoValueListData getIncomeAndOutcomeDataForYear(int year) {
		List<VEisMobileSumData> eisSumDataList = getSumOfServicesAmountsForYearsGroupedByMonths(Arrays.asList(year));
		List<BigDecimal> incomeList = new ArrayList<>();
		List<BigDecimal> outcomeList = new ArrayList<>();
		// For each month the whole result is scanned. A row with vrsta "+" counts as income; any
		// other vrsta counts as outcome.
		for(int i = 1; i <= 12 ; i++) {
			boolean incomeForCurrentMonthAdded = false;
			boolean outcomeForCurrentMonthAdded = false;
			
			for(VEisMobileSumData sumData : eisSumDataList) {
				// The lists are filled by appending, so each list ends with exactly twelve entries
				// only if the query yields at most one row per month and vrsta.
				if(i == sumData.getMesec()) {
					if(sumData.getVrsta().equals("+")) {
						incomeList.add(sumData.getSumZnesek());
						incomeForCurrentMonthAdded = true;
					} else {
						outcomeList.add(sumData.getSumZnesek());
						outcomeForCurrentMonthAdded = true;
					}
				}
			}
			
			// Months without rows get zero, keeping the slot positions aligned. Example: rows only
			// for month 3 ("+" 500, "-" 200) give income[2]=500 and outcome[2]=200, with zeros in
			// every other slot.
			if(!incomeForCurrentMonthAdded) {
				incomeList.add(BigDecimal.ZERO);
			}
			if(!outcomeForCurrentMonthAdded) {
				outcomeList.add(BigDecimal.ZERO);
			}
		}
		return new TwoValueListData(incomeList, outcomeList);
	}

	@Override
	public TwoValueListData getIncomeDataForTwoYearsInPast(Integer currentYear) {
		List<VEisMobileSumData> sumDataTwoYears = getSumOfServicesAmountsForYearsGroupedByMonths(
				Arrays.asList(currentYear, currentYear - 1));
		List<BigDecimal> incomeCurrentYearList = new ArrayList<>();
		List<BigDecimal> incomePrevYearList = new ArrayList<>();
		for(int i = 1; i <= 12; i++) {
			boolean incomeCurrentYearForCurrentMonthAdded = false;
			boolean incomePrevYearForCurrentMonthAdded = false;
			
			for(VEisMobileSumData sumData : sumDataTwoYears) {
				// A row is routed by both year and month, so one row feeds at most one of the two
				// lists.
				if(sumData.getVrsta().equals("+") && sumData.getLeto().equals(currentYear) &&
						i == sumData.getMesec()) {
					incomeCurrentYearList.add(sumData.getSumZnesek());
					incomeCurrentYearForCurrentMonthAdded = true;
				}
				if(sumData.getVrsta().equals("+") && sumData.getLeto().equals(currentYear - 1) &&
						i == sumData.getMesec()) {
					incomePrevYearList.add(sumData.getSumZnesek());
					incomePrevYearForCurrentMonthAdded = true;
				}
			}
			
			// Zero fills a month with no income, so both lists keep twelve aligned slots.
			if(!incomeCurrentYearForCurrentMonthAdded) {
				incomeCurrentYearList.add(BigDecimal.ZERO);
			}
			if(!incomePrevYearForCurrentMonthAdded) {
				incomePrevYearList.add(BigDecimal.ZERO);
			}
		}
		return new TwoValueListData(incomeCurrentYearList, incomePrevYearList);
	}

	@Override
	public List<BigDecimal> getSaldoDataFromIncomeAndOutcome(TwoValueListData incomeAndOutcomeData) {
		List<BigDecimal> saldoList = new ArrayList<>();
		BigDecimal sumSaldo = BigDecimal.ZERO;
		for(int i = 1; i <= 12; i++) {
			BigDecimal monthIncome = incomeAndOutcomeData.getFirstValueList().get(i - 1);
			BigDecimal monthOutcome = incomeAndOutcomeData.getSecondValueList().get(i - 1);
			sumSaldo = sumSaldo.add(monthIncome.subtract(monthOutcome));
			saldoList.add(sumSaldo);
		}
		return saldoList;
	}
	
	@Override
	public List<NameValueData> getAvailableOccupancyStatisticsCategoryTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OCCUPANCY_STATISTICS_BY_NUMBER, false)) {
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("NUMBER_NS"), OccupancyStatisticsCategoryType.NUMBER.getCode()));
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OCCUPANCY_STATISTICS_BY_AREA, false)) {
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("AREA_NS"), OccupancyStatisticsCategoryType.AREA.getCode()));
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OCCUPANCY_STATISTICS_BY_LENGTH, false)) {
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("LENGTH_NS"), OccupancyStatisticsCategoryType.LENGTH.getCode()));
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OCCUPANCY_STATISTICS_BY_LENGTH_SOLD, false)) {
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("LENGTH_SOLD"), OccupancyStatisticsCategoryType.LENGTH_SOLD.getCode()));
		}
		return availableTypes;
	}

	@Override
	public List<OccupancyStatisticsData> createOccupancyStatisticsData(StatisticsBindData statisticsBindData, List<VRezervac> rezervacVessels) {
		if(!areAllParametersSetForOccupancyStatisticsData(statisticsBindData)) {
			return Collections.emptyList();
		}
		
		switch(statisticsBindData.getOccupancyStatisticsCategoryType()) {
			case AREA:
				return createOccupancyStatisticsDataByArea(statisticsBindData, rezervacVessels);
			case NUMBER:
				return createOccupancyStatisticsDataByNumber(statisticsBindData, rezervacVessels);
			case LENGTH:
				return createOccupancyStatisticsDataByLength(statisticsBindData, rezervacVessels, false);
			case LENGTH_SOLD:
				return createOccupancyStatisticsDataByLength(statisticsBindData, rezervacVessels, true);
			default:
				return Collections.emptyList();
		}
	}

	/**
	 * Checks only that dateFrom, dateTo and nnprivezSumData are present; idLocation and dockCode
	 * may be null.
	 */
	private boolean areAllParametersSetForOccupancyStatisticsData(StatisticsBindData statisticsBindData) {
		if(Objects.nonNull(statisticsBindData.getDateFrom()) 
				&& Objects.nonNull(statisticsBindData.getDateTo()) 
				&& Objects.nonNull(statisticsBindData.getNnprivezSumData())) {
			return true;
		}
		return false;
	}

	/**
	 * Length occupancy, one entry per day from DateIterator. In sold mode the non-reversed
	 * services for the whole range and location are fetched once before the loop and reused for
	 * every day. Otherwise an empty list is passed, so lengths come from the reservation side
	 * only.
	 */
	private List<OccupancyStatisticsData> createOccupancyStatisticsDataByLength(StatisticsBindData statisticsBindData, List<VRezervac> rezervacVessels, boolean sold) {
		List<OccupancyStatisticsData> statisticsData = new ArrayList<>();
		List<MStoritve> occupancyServicesList = sold ? servicesEJB.getAllNonReversedServicesForOccupancyStatisticsByDateRange(statisticsBindData.getDateFrom(), statisticsBindData.getDateTo(), statisticsBindData.getIdLocation()) : Collections.emptyList();
		DateIterator iterator = new DateIterator(statisticsBindData.getDateFrom(), statisticsBindData.getDateTo());
		
		while(iterator.hasNext()) {
			Date date = DateUtils.convertLocalDateToDate(iterator.next());
			NumberData vesselsLengthSumData = getVesselsLengthSumDataFromRezervacAndOccupancyServicesListOnDate(
					date, statisticsBindData, rezervacVessels, occupancyServicesList);
			NumberData vesselsLengthPercentageData = getVesselsLengthPercentageFromLengthSumData(
					statisticsBindData, vesselsLengthSumData);
				
			// The per-kind percentages are already capped at 100 each, and their total is capped
			// again. Example: 40, 50 and 30 give a total of 120, stored as 100.
			BigDecimal vesselLengthPercentageSum = vesselsLengthPercentageData.getNumber1().add(vesselsLengthPercentageData.getNumber2()).add(
					vesselsLengthPercentageData.getNumber3());
			statisticsData.add(new OccupancyStatisticsData(date, 
					vesselsLengthPercentageData.getNumber1(), vesselsLengthPercentageData.getNumber2(), vesselsLengthPercentageData.getNumber3(), 
					NumberUtils.trimByMaxValue(vesselLengthPercentageSum, Const.ONE_HUNDRED)));
		}
		return statisticsData;
	}
	
	/**
	 * Sums vessel lengths by reservation kind for one day. Both settings are read on every call,
	 * which means once per day of the range.
	 */
	private NumberData getVesselsLengthSumDataFromRezervacAndOccupancyServicesListOnDate(Date date, StatisticsBindData statisticsBindData, 
			List<VRezervac> rezervacVessels, List<MStoritve> occupancyServicesList) {
		BigDecimal defaultVesselLengthIfNull = settingsEJB.getVesselLengthIfNull(false);
		BigDecimal vesselLengthToAppend = settingsEJB.getVesselLengthAppendOnStatCalc(false);
		
		BigDecimal transitVesselsLengthSum = BigDecimal.ZERO;
		BigDecimal contractVesselsLengthSum = BigDecimal.ZERO;
		BigDecimal reservedVesselsLengthSum = BigDecimal.ZERO;
		
		for(VRezervac vRezervac : rezervacVessels) {
			if(isReservationApplicableForStatisticsCalculation(vRezervac, date, statisticsBindData)) {
				BigDecimal length = StatisticsUtils.getBoatLengthFromOccupancyServiceOrReservation(occupancyServicesList, vRezervac, date);
				// An empty or zero length falls back to the configured default, and the append
				// value is added to every vessel. Example: length missing, default 10, append 1
				// adds 11 to the sum.
				BigDecimal vesselLength = NumberUtils.isEmptyOrZero(length) ? defaultVesselLengthIfNull : length;
				// Only TRANZIT, POGODBA and REZERVACIJA codes are summed, compared after trimming;
				// reservations with any other vrsta are skipped.
				if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.TRANZIT.getCode())) {
					transitVesselsLengthSum = transitVesselsLengthSum.add(vesselLength.add(vesselLengthToAppend));
				} else if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.POGODBA.getCode())) {
					contractVesselsLengthSum = contractVesselsLengthSum.add(vesselLength.add(vesselLengthToAppend));
				} else if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode())) {
					reservedVesselsLengthSum = reservedVesselsLengthSum.add(vesselLength.add(vesselLengthToAppend));
				}
			}
		}
		return new NumberData(transitVesselsLengthSum, contractVesselsLengthSum, reservedVesselsLengthSum);
	}
	
	/**
	 * A reservation counts on a day when Utils.isBetweenDatesWithoutTimeInstance accepts the day
	 * against its rd dates and its rdObjekt matches the target object's sifra.
	 */
	private boolean isReservationApplicableForStatisticsCalculation(VRezervac vRezervac, Date date, StatisticsBindData statisticsBindData) {
		boolean applicable = Utils.isBetweenDatesWithoutTimeInstance(date, vRezervac.getRdDateFrom(), vRezervac.getRdDateTo(), true, false)
				&& StringUtils.areTrimmedUpperStrEql(vRezervac.getRdObjekt(), statisticsBindData.getNnprivezSumData().getSifra());
		
		// The dock filter applies only when a dock code is given; a blank code keeps every
		// category of the object.
		if(StringUtils.isNotBlank(statisticsBindData.getDockCode())) {
			applicable = applicable && StringUtils.areTrimmedUpperStrEql(vRezervac.getRdKategorija(), statisticsBindData.getDockCode());
		}
		return applicable;
	}

	/**
	 * Converts the three length sums into percentages of the object's total length. Each division
	 * keeps four decimals with HALF_EVEN before multiplying by 100. Example: 37 / 120 = 0.30833
	 * rounds to 0.3083, which gives 30.83. The total length must be non-zero for the division.
	 */
	private NumberData getVesselsLengthPercentageFromLengthSumData(StatisticsBindData statisticsBindData, 
			NumberData vesselsLengthSumData) {
		
		BigDecimal transitVesselLengthPercentage = vesselsLengthSumData.getNumber1()
				.divide(statisticsBindData.getNnprivezSumData().getLength(), 4, RoundingMode.HALF_EVEN).multiply(Const.ONE_HUNDRED);
		BigDecimal contractVesselLengthPercentage = vesselsLengthSumData.getNumber2()
				.divide(statisticsBindData.getNnprivezSumData().getLength(), 4, RoundingMode.HALF_EVEN).multiply(Const.ONE_HUNDRED);
		BigDecimal reservedVesselLengthPercentage = vesselsLengthSumData.getNumber3()
				.divide(statisticsBindData.getNnprivezSumData().getLength(), 4, RoundingMode.HALF_EVEN).multiply(Const.ONE_HUNDRED);
		
		// Each kind is capped at 100 on its own before the caller adds them up.
		return new NumberData(NumberUtils.trimByMaxValue(transitVesselLengthPercentage, Const.ONE_HUNDRED),
				NumberUtils.trimByMaxValue(contractVesselLengthPercentage, Const.ONE_HUNDRED),
				NumberUtils.trimByMaxValue(reservedVesselLengthPercentage, Const.ONE_HUNDRED));
	}

	/**
	 * Area counterpart of createOccupancyStatisticsDataByLength: it uses the same day loop, the
	 * same per-kind cap and the same capped total, but with area sums and the object's area.
	 */
	private List<OccupancyStatisticsData> createOccupancyStatisticsDataByArea(StatisticsBindData statisticsBindData, List<VRezervac> rezervacVessels) {
		List<OccupancyStatisticsData> statisticsData = new ArrayList<>();
		DateIterator iterator = new DateIterator(statisticsBindData.getDateFrom(), statisticsBindData.getDateTo());
		
		while(iterator.hasNext()) {
			Date date = DateUtils.convertLocalDateToDate(iterator.next());
			NumberData vesselsAreaSumData = getVesselsAreaSumDataFromRezervacListOnDate(date, statisticsBindData, rezervacVessels);
			NumberData vesselsAreaPercentageData = getVesselsAreaPercentageFromAreaSumData(statisticsBindData, vesselsAreaSumData);
			
			BigDecimal vesselsAreaPercentageSum = vesselsAreaPercentageData.getNumber1().add(vesselsAreaPercentageData.getNumber2()).add(
					vesselsAreaPercentageData.getNumber3());
			statisticsData.add(new OccupancyStatisticsData(date, 
					vesselsAreaPercentageData.getNumber1(), vesselsAreaPercentageData.getNumber2(), vesselsAreaPercentageData.getNumber3(), 
					NumberUtils.trimByMaxValue(vesselsAreaPercentageSum, Const.ONE_HUNDRED)));
		}
		return statisticsData;
	}

	/**
	 * Area per vessel uses the reservation's own dimensions, not services. Missing or zero width
	 * and length fall back to the defaults, and the append values are added before multiplying.
	 */
	private NumberData getVesselsAreaSumDataFromRezervacListOnDate(Date date, StatisticsBindData statisticsBindData, List<VRezervac> rezervacVessels) {
		BigDecimal defaultVesselWidthIfNull = settingsEJB.getVesselWidthIfNull(false);
		BigDecimal defaultVesselLengthIfNull = settingsEJB.getVesselLengthIfNull(false);
		BigDecimal vesselWidthToAppend = settingsEJB.getVesselWidthAppendOnStatCalc(false);
		BigDecimal vesselLengthToAppend = settingsEJB.getVesselLengthAppendOnStatCalc(false);
		
		BigDecimal occupiedTransitVesselsArea = BigDecimal.ZERO;
		BigDecimal occupiedContractVesselsArea = BigDecimal.ZERO;
		BigDecimal occupiedReservedVesselsArea = BigDecimal.ZERO;
		
		for(VRezervac vRezervac : rezervacVessels) {
			if(isReservationApplicableForStatisticsCalculation(vRezervac, date, statisticsBindData)) {
				BigDecimal vesselWidth = NumberUtils.isEmptyOrZero(vRezervac.getSirina()) ? defaultVesselWidthIfNull : vRezervac.getSirina();
				BigDecimal vesselLength = NumberUtils.isEmptyOrZero(vRezervac.getDolzina()) ? defaultVesselLengthIfNull : vRezervac.getDolzina();
				if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.TRANZIT.getCode())) {
					// Example: length 0 falls back to 12 and width is 4; with appends 1 and 0.5
					// the vessel adds 13 × 4.5 = 58.5.
					occupiedTransitVesselsArea = occupiedTransitVesselsArea.add(
							NumberUtils.multiply(vesselLength.add(vesselLengthToAppend), vesselWidth.add(vesselWidthToAppend)));
				} else if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.POGODBA.getCode())) {
					occupiedContractVesselsArea = occupiedContractVesselsArea.add(
							NumberUtils.multiply(vesselLength.add(vesselLengthToAppend), vesselWidth.add(vesselWidthToAppend)));
				} else if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode())) {
					occupiedReservedVesselsArea = occupiedReservedVesselsArea.add(
							NumberUtils.multiply(vesselLength.add(vesselLengthToAppend), vesselWidth.add(vesselWidthToAppend)));
				}
			}
		}
		return new NumberData(occupiedTransitVesselsArea, occupiedContractVesselsArea, occupiedReservedVesselsArea);
	}
	
	/**
	 * Same scale-4 HALF_EVEN division and 100 cap as the length percentages, using the object's
	 * area as the divisor, which must be non-zero.
	 */
	private NumberData getVesselsAreaPercentageFromAreaSumData(StatisticsBindData statisticsBindData, 
			NumberData vesselsAreaSumData) {
		
		BigDecimal occupiedTransitVesselAreaPercentage = vesselsAreaSumData.getNumber1()
				.divide(statisticsBindData.getNnprivezSumData().getArea(), 4, RoundingMode.HALF_EVEN).multiply(Const.ONE_HUNDRED);
		BigDecimal occupiedContractVesselAreaPercentage = vesselsAreaSumData.getNumber2()
				.divide(statisticsBindData.getNnprivezSumData().getArea(), 4, RoundingMode.HALF_EVEN).multiply(Const.ONE_HUNDRED);
		BigDecimal occupiedReservedVesselAreaPercentage = vesselsAreaSumData.getNumber3()
				.divide(statisticsBindData.getNnprivezSumData().getArea(), 4, RoundingMode.HALF_EVEN).multiply(Const.ONE_HUNDRED);
		
		return new NumberData(NumberUtils.trimByMaxValue(occupiedTransitVesselAreaPercentage, Const.ONE_HUNDRED), 
				NumberUtils.trimByMaxValue(occupiedContractVesselAreaPercentage, Const.ONE_HUNDRED), 
				NumberUtils.trimByMaxValue(occupiedReservedVesselAreaPercentage, Const.ONE_HUNDRED));
	}
	
	/**
	 * Berth-count occupancy. The berth limit total for the object and location is fetched once and
	 * used as the divisor for every day.
	 */
	private List<OccupancyStatisticsData> createOccupancyStatisticsDataByNumber(StatisticsBindData statisticsBindData, List<VRezervac> rezervacVessels) {
		List<OccupancyStatisticsData> statisticsData = new ArrayList<>();
		Long sumBerthLimits = locationEJB.getBerthSumLimitsForOccupancyStatisticsByObjectAndLocation(
				statisticsBindData.getNnprivezSumData().getSifra(), statisticsBindData.getIdLocation());
		DateIterator iterator = new DateIterator(statisticsBindData.getDateFrom(), statisticsBindData.getDateTo());
		
		while(iterator.hasNext()) {
			Date date = DateUtils.convertLocalDateToDate(iterator.next());
			NumberData vesselsOccupiedBerthSumData = getVesselsOccupiedBerthSumDataFromRezervacListOnDate(date, statisticsBindData, rezervacVessels);
			NumberData vesselsOccupiedBerthPercentageData = getVesselsOccupiedBerthPercentageFromOccupiedBerthSumData(statisticsBindData, vesselsOccupiedBerthSumData, sumBerthLimits);
			
			BigDecimal sumOccupancyPercentage = vesselsOccupiedBerthPercentageData.getNumber1().add(vesselsOccupiedBerthPercentageData.getNumber2()).add(
					vesselsOccupiedBerthPercentageData.getNumber3());
			statisticsData.add(new OccupancyStatisticsData(date, vesselsOccupiedBerthPercentageData.getNumber1(), vesselsOccupiedBerthPercentageData.getNumber2(),
					vesselsOccupiedBerthPercentageData.getNumber3(), NumberUtils.trimByMaxValue(sumOccupancyPercentage, Const.ONE_HUNDRED)));
		}
		return statisticsData;
	}

	/**
	 * Each applicable reservation counts as one occupied berth regardless of vessel size, split by
	 * vrsta code. Other codes are not counted.
	 */
	private NumberData getVesselsOccupiedBerthSumDataFromRezervacListOnDate(Date date, StatisticsBindData statisticsBindData, List<VRezervac> rezervacVessels) {
		int numOccupiedBerthsByTransits = 0;
		int numOccupiedBerthsByContracts = 0;
		int numOccupiedBerthsByReservations = 0;
		for(VRezervac vRezervac : rezervacVessels) {
			if(isReservationApplicableForStatisticsCalculation(vRezervac, date, statisticsBindData)) {
				if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.TRANZIT.getCode())) {
					numOccupiedBerthsByTransits++;
				} else if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.POGODBA.getCode())) {
					numOccupiedBerthsByContracts++;
				} else if(StringUtils.areTrimmedStrEql(vRezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode())) {
					numOccupiedBerthsByReservations++;
				}
			}
		}
		return new NumberData(new BigDecimal(numOccupiedBerthsByTransits), new BigDecimal(numOccupiedBerthsByContracts),
				new BigDecimal(numOccupiedBerthsByReservations));
	}

	/**
	 * Divides each count by the berth limit total through CommonUtils.divide, multiplies by 100
	 * and caps each kind at 100. Example: 3 transits against 20 limits gives 15.
	 */
	private NumberData getVesselsOccupiedBerthPercentageFromOccupiedBerthSumData(StatisticsBindData statisticsBindData,
			NumberData vesselsOccupiedBerthSumData, Long sumBerthLimits) {
		
		BigDecimal transitOccupancyPercentage = CommonUtils.divide(vesselsOccupiedBerthSumData.getNumber1(), new BigDecimal(sumBerthLimits)).multiply(Const.ONE_HUNDRED);
		BigDecimal contractOccupancyPercentage = CommonUtils.divide(vesselsOccupiedBerthSumData.getNumber2(), new BigDecimal(sumBerthLimits)).multiply(Const.ONE_HUNDRED);
		BigDecimal reservationOccupancyPercentage = CommonUtils.divide(vesselsOccupiedBerthSumData.getNumber3(), new BigDecimal(sumBerthLimits)).multiply(Const.ONE_HUNDRED);
		
		return new NumberData(NumberUtils.trimByMaxValue(transitOccupancyPercentage, Const.ONE_HUNDRED), 
				NumberUtils.trimByMaxValue(contractOccupancyPercentage, Const.ONE_HUNDRED), 
				NumberUtils.trimByMaxValue(reservationOccupancyPercentage, Const.ONE_HUNDRED));
	}

	/**
	 * Contract-only version of the three length-band counts, using the same boundary filters as
	 * the all-vessel counts.
	 */
	@Override
	public Long countContractVesselsBelowFirstLengthBoundary(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllContractVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countContractVesselsBetweenLengthBoundaries(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllContractVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countContractVesselsAboveSecondLengthBoundary(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllContractVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Contract vessels in a length band grouped by "nzastava", feeding the per-band flag top-N
	 * lists.
	 */
	@Override
	public List<GroupByData> countContractVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllContractVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	@Override
	public List<GroupByData> countContractVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy,
			BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllContractVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	@Override
	public List<GroupByData> countContractVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllContractVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	/**
	 * Transit-only version of the length-band counts; apart from the base filter it is identical
	 * to the contract version.
	 */
	@Override
	public Long countTransitVesselsBelowFirstLengthBoundary(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllTransitVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countTransitVesselsBetweenLengthBoundaries(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllTransitVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countTransitVesselsAboveSecondLengthBoundary(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllTransitVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Transit vessels in a length band grouped by "nzastava".
	 */
	@Override
	public List<GroupByData> countTransitVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllTransitVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	@Override
	public List<GroupByData> countTransitVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllTransitVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	@Override
	public List<GroupByData> countTransitVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllTransitVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	/**
	 * All present vessels in a length band grouped by "ntip", feeding the per-band type top-N
	 * lists.
	 */
	@Override
	public List<GroupByData> countVesselsBelowFirstLengthBoundaryGroupedByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "ntip", true);
	}

	@Override
	public List<GroupByData> countVesselsBetweenLengthBoundariesGroupedByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "ntip", true);
	}

	@Override
	public List<GroupByData> countVesselsAboveSecondLengthBoundaryGroupedByType(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "ntip", true);
	}

	/**
	 * Narrows to one type with setNtip, then groups the band by flag.
	 */
	@Override
	public List<GroupByData> countVesselsBelowFirstLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	@Override
	public List<GroupByData> countVesselsBetweenLengthBoundariesForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	@Override
	public List<GroupByData> countVesselsAboveSecondLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "nzastava", true);
	}

	/**
	 * Narrows to one flag with setNzastava, then groups by type.
	 */
	@Override
	public List<GroupByData> countVesselsForFlagGroupedByType(MarinaProxy marinaProxy, String flag, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setNzastava(flag);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getGroupByDataFromReservationsManagementFilterData(marinaProxy, filterData, "ntip", true);
	}

	/**
	 * Counts for one flag and type combination in a length band; both filters are set together so
	 * they must both match.
	 */
	@Override
	public Long countVesselsBelowFirstLengthBoundaryByFlagAndType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String flag, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNzastava(flag);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countVesselsBetweenLengthBoundariesByFlagAndType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, String flag, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNzastava(flag);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countVesselsAboveSecondLengthBoundaryByFlagAndType(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String flag, String type,
			Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNzastava(flag);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	/**
	 * Counts for one type in a length band, with no flag filter.
	 */
	@Override
	public Long countVesselsBelowFirstLengthBoundaryByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaDoFilter(firstLengthBoundary);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countVesselsBetweenLengthBoundariesByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(firstLengthBoundary);
		filterData.setDolzinaDoFilter(secondLengthBoundary);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}

	@Override
	public Long countVesselsAboveSecondLengthBoundaryByType(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String type, Long idLocation) {
		VReservationsManagement filterData = getAllVesselsFilterData();
		filterData.setDolzinaOdFilter(secondLengthBoundary);
		filterData.setNtip(type);
		filterData.setNnlocationId(idLocation);
		return reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filterData);
	}
	
	@Override
	public List<NameValueData> getNumberOfContractVesselsGroupedByLength(MarinaProxy marinaProxy, 
			BigDecimal lowerBoundary, BigDecimal upperBoundary, Long idLocation) {
		String[] boudaryNames = getLengthBoundaryNames(marinaProxy, lowerBoundary, upperBoundary);
		List<NameValueData> nameValueDataList = new ArrayList<>();
		nameValueDataList.add(new NameValueData(MeasurementRelation.BELOW.name(), 
				boudaryNames[0], countContractVesselsBelowFirstLengthBoundary(marinaProxy, lowerBoundary, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.BETWEEN.name(), boudaryNames[1], 
				countContractVesselsBetweenLengthBoundaries(marinaProxy, lowerBoundary, upperBoundary, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.ABOVE.name(), 
				boudaryNames[2], countContractVesselsAboveSecondLengthBoundary(marinaProxy, upperBoundary, idLocation)));
		return nameValueDataList;
	}
	
	@Override
	public List<NameValueData> getNumberOfContractVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy,
			BigDecimal firstLengthBoundary, Integer topFlags, Long idLocation) {
		
		List<GroupByData> groupByDataList = countContractVesselsBelowFirstLengthBoundaryGroupedByFlag(marinaProxy, firstLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfContractVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy,
			BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Integer topFlags, Long idLocation) {
		
		List<GroupByData> groupByDataList = countContractVesselsBetweenLengthBoundariesGroupedByFlag(marinaProxy, firstLengthBoundary, secondLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfContractVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy,
			BigDecimal secondLengthBoundary, Integer topFlags, Long idLocation) {
		
		List<GroupByData> groupByDataList = countContractVesselsAboveSecondLengthBoundaryGroupedByFlag(marinaProxy, secondLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}
	
	@Override
	public List<NameValueData> getNumberOfTransitVesselsGroupedByLength(MarinaProxy marinaProxy, 
			BigDecimal lowerBoundary, BigDecimal upperBoundary, Long idLocation) {
		String[] boudaryNames = getLengthBoundaryNames(marinaProxy, lowerBoundary, upperBoundary);
		List<NameValueData> nameValueDataList = new ArrayList<>();
		nameValueDataList.add(new NameValueData(MeasurementRelation.BELOW.name(), 
				boudaryNames[0], countTransitVesselsBelowFirstLengthBoundary(marinaProxy, lowerBoundary, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.BETWEEN.name(), boudaryNames[1], 
				countTransitVesselsBetweenLengthBoundaries(marinaProxy, lowerBoundary, upperBoundary, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.ABOVE.name(), 
				boudaryNames[2], countTransitVesselsAboveSecondLengthBoundary(marinaProxy, upperBoundary, idLocation)));
		return nameValueDataList;
	}
	
	@Override
	public List<NameValueData> getNumberOfTransitVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy,
			BigDecimal firstLengthBoundary, Integer topFlags, Long idLocation) {
		
		List<GroupByData> groupByDataList = countTransitVesselsBelowFirstLengthBoundaryGroupedByFlag(marinaProxy, firstLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfTransitVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy,
			BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Integer topFlags, Long idLocation) {
		
		List<GroupByData> groupByDataList = countTransitVesselsBetweenLengthBoundariesGroupedByFlag(marinaProxy, firstLengthBoundary, secondLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfTransitVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy,
			BigDecimal secondLengthBoundary, Integer topFlags, Long idLocation) {
		
		List<GroupByData> groupByDataList = countTransitVesselsAboveSecondLengthBoundaryGroupedByFlag(marinaProxy, secondLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsBelowFirstLengthBoundaryGroupedByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Integer topTypes, Long idLocation) {
		List<GroupByData> groupByDataList = countVesselsBelowFirstLengthBoundaryGroupedByType(marinaProxy, firstLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForType(marinaProxy, groupByDataList, topTypes);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsBetweenLengthBoundariesGroupedByType(MarinaProxy marinaProxy,
			BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Integer topTypes, Long idLocation) {
		List<GroupByData> groupByDataList = countVesselsBetweenLengthBoundariesGroupedByType(marinaProxy, firstLengthBoundary, secondLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForType(marinaProxy, groupByDataList, topTypes);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsAboveSecondLengthBoundaryGroupedByType(MarinaProxy marinaProxy,
			BigDecimal secondLengthBoundary, Integer topTypes, Long idLocation) {
		List<GroupByData> groupByDataList = countVesselsAboveSecondLengthBoundaryGroupedByType(marinaProxy, secondLengthBoundary, idLocation);
		return getNameValueDataListFromGroupByDataListForType(marinaProxy, groupByDataList, topTypes);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsBelowFirstLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String type, Integer topFlags, Long idLocation) {
		List<GroupByData> groupByDataList = countVesselsBelowFirstLengthBoundaryForTypeGroupedByFlag(marinaProxy, firstLengthBoundary, type, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsBetweenLengthBoundariesForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary,
			BigDecimal secondLengthBoundary, String type, Integer topFlags, Long idLocation) {
		List<GroupByData> groupByDataList = countVesselsBetweenLengthBoundariesForTypeGroupedByFlag(marinaProxy, firstLengthBoundary, secondLengthBoundary, type, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsAboveSecondLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String type, Integer topFlags, Long idLocation) {
		List<GroupByData> groupByDataList = countVesselsAboveSecondLengthBoundaryForTypeGroupedByFlag(marinaProxy, secondLengthBoundary, type, idLocation);
		return getNameValueDataListFromGroupByDataListForFlag(marinaProxy, groupByDataList, topFlags);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsForFlagGroupedByType(MarinaProxy marinaProxy, String flag, Integer topTypes, Long idLocation) {
		List<GroupByData> groupByDataList = countVesselsForFlagGroupedByType(marinaProxy, flag, idLocation);
		return getNameValueDataListFromGroupByDataListForType(marinaProxy, groupByDataList, topTypes);
	}

	@Override
	public List<NameValueData> getNumberOfVesselsForFlagAndTypeGroupedByLength(MarinaProxy marinaProxy, String flag, String type, 
			BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLocation) {
		String[] boudaryNames = getLengthBoundaryNames(marinaProxy, firstLengthBoundary, secondLengthBoundary);
		List<NameValueData> nameValueDataList = new ArrayList<>();
		nameValueDataList.add(new NameValueData(MeasurementRelation.BELOW.name(), 
				boudaryNames[0], countVesselsBelowFirstLengthBoundaryByFlagAndType(marinaProxy, firstLengthBoundary, flag, type, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.BETWEEN.name(), boudaryNames[1], 
				countVesselsBetweenLengthBoundariesByFlagAndType(marinaProxy, firstLengthBoundary, secondLengthBoundary, flag, type, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.ABOVE.name(), 
				boudaryNames[2], countVesselsAboveSecondLengthBoundaryByFlagAndType(marinaProxy, secondLengthBoundary, flag, type, idLocation)));
		return nameValueDataList;
	}

	@Override
	public List<NameValueData> getNumberOfVesselsForTypeGroupedByLength(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary,
			String type, Long idLocation) {
		String[] boudaryNames = getLengthBoundaryNames(marinaProxy, firstLengthBoundary, secondLengthBoundary);
		List<NameValueData> nameValueDataList = new ArrayList<>();
		nameValueDataList.add(new NameValueData(MeasurementRelation.BELOW.name(), 
				boudaryNames[0], countVesselsBelowFirstLengthBoundaryByType(marinaProxy, firstLengthBoundary, type, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.BETWEEN.name(), boudaryNames[1], 
				countVesselsBetweenLengthBoundariesByType(marinaProxy, firstLengthBoundary, secondLengthBoundary, type, idLocation)));
		nameValueDataList.add(new NameValueData(MeasurementRelation.ABOVE.name(), 
				boudaryNames[2], countVesselsAboveSecondLengthBoundaryByType(marinaProxy, secondLengthBoundary, type, idLocation)));
		return nameValueDataList;
	}

	@Override
	public List<Nnobjekt> getAreasFromOccupancyLengthSoldList(List<VOccupancyLengthSold> occupancyLengthSoldList) {
		List<String> areaCodes = occupancyLengthSoldList.stream()
				.filter(o -> StringUtils.isNotBlank(o.getArea()))
				.map(o -> o.getArea())
				.distinct()
				.collect(Collectors.toList());
		List<Nnobjekt> areas = berthLocationEJB.getAllAreasByCodeList(areaCodes);
		// Rows carrying the code "Unknown" get a synthetic area with that code and description, so
		// they still produce a bucket. The list returned by berthLocationEJB must be modifiable
		// for this add.
		if(areaCodes.contains("Unknown")) {
			areas.add(new Nnobjekt("Unknown", "Unknown"));
		}
		return areas;
	}
	
	@Override
	public List<VOccupancyLengthSold> getOccupancyLengthSoldListByFilterData(OccupancyAnalysisData filterData) {
		if(Objects.nonNull(filterData.getNnlocationId())) {
			return getOccupancyLengthSoldListByLocationId(filterData.getNnlocationId());
		}
		return getOccupancyLengthSoldList();
	}

	private List<VOccupancyLengthSold> getOccupancyLengthSoldList() {
		TypedQuery<VOccupancyLengthSold> query = em.createNamedQuery("VOccupancyLengthSold.getAll", VOccupancyLengthSold.class);
		return query.getResultList();
	}
	
	private List<VOccupancyLengthSold> getOccupancyLengthSoldListByLocationId(Long nnlocationId) {
		TypedQuery<VOccupancyLengthSold> query = em.createNamedQuery("VOccupancyLengthSold.getAllByLocation", VOccupancyLengthSold.class);
		query.setParameter("locationId", nnlocationId);
		return query.getResultList();
	}

	@Override
	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByYears(MarinaProxy marinaProxy,
			List<VOccupancyLengthSold> occupancyLengthSoldList, String areaCode) {
		LocalDate minDate = occupancyLengthSoldList.stream()
				.filter(o -> Objects.nonNull(o.getInvoiceDate()))
				.map(o -> o.getInvoiceDate())
				.min(Comparator.naturalOrder())
				.orElse(null);
		LocalDate maxDate = occupancyLengthSoldList.stream()
				.filter(o -> Objects.nonNull(o.getInvoiceDate()))
				.map(o -> o.getInvoiceDate())
				.max(Comparator.naturalOrder())
				.orElse(null);
		if(!Objects.isNull(minDate) && !Objects.isNull(maxDate)) {
			List<OccupancyAnalysisData> occupancyAnalysisDataList = new ArrayList<>();
			int minYear = minDate.getYear();
			int maxYear = maxDate.getYear();
			
			long id = 0L;
			for(int year = minYear; year <= maxYear; year++) {
				LocalDate yearStart = LocalDate.of(year, 1, 1);
				LocalDate yearEnd = LocalDate.of(year, 12, 31);
				// Year buckets pass a null idKat, so every category is counted in them.
				OccupancyAnalysisData yearData = getOccupancyAnalysisDataByFilters(
						occupancyLengthSoldList, yearStart, yearEnd, null, areaCode);
				yearData.setId(id++);
				yearData.setCategory(String.valueOf(year));
				occupancyAnalysisDataList.add(yearData);
			}
			return occupancyAnalysisDataList;
		}
		return Collections.emptyList();
	}

	@Override
	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByMonthsInYear(MarinaProxy marinaProxy,
			List<VOccupancyLengthSold> occupancyLengthSoldList, Integer year, Long idKat, String areaCode) {
		String[] monthNames = Utils.getMonthNamesByCurrentLocale(marinaProxy.getLocale());
		List<OccupancyAnalysisData> occupancyAnalysisDataList = new ArrayList<>();
		
		long id = 0L;
		for(int month = 1; month <= 12; month++) {
			LocalDate monthStart = LocalDate.of(year, month, 1);
			// The month end comes from DateUtils.getLastDayOfMonth, so each bucket covers the
			// whole month and the day count used for available length follows the month's length.
			LocalDate monthEnd = DateUtils.getLastDayOfMonth(monthStart);
			OccupancyAnalysisData monthData = getOccupancyAnalysisDataByFilters(occupancyLengthSoldList, monthStart, monthEnd, idKat, areaCode);
			monthData.setId(id++);
			monthData.setCategory(monthNames[month - 1]);
			occupancyAnalysisDataList.add(monthData);
		}
		return occupancyAnalysisDataList;
	}

	@Override
	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByDaysInDateRange(MarinaProxy marinaProxy,
			List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate dateFrom, LocalDate dateTo, Long idKat, String areaCode) {
		List<OccupancyAnalysisData> occupancyAnalysisDataList = new ArrayList<>();
		
		long id = 0L;
		for(LocalDate date = dateFrom; date.isBefore(dateTo) || date.isEqual(dateTo); date = date.plusDays(1L)) {
			OccupancyAnalysisData daysData = getOccupancyAnalysisDataByFilters(occupancyLengthSoldList, date, date, idKat, areaCode);
			daysData.setId(id++);
			daysData.setCategory(String.valueOf(date.getDayOfMonth()));
			occupancyAnalysisDataList.add(daysData);
		}
		return occupancyAnalysisDataList;
	}

	@Override
	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByGroupsInDateRange(MarinaProxy marinaProxy,
			List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate dateFrom, LocalDate dateTo, String areaCode) {
		// Category ids are taken from the rows themselves, so only categories that occur in the
		// rows and that kategorijeEJB returns become buckets.
		List<Long> idKatList = occupancyLengthSoldList.stream().map(o -> o.getIdKat()).distinct().collect(Collectors.toList());
		List<MNnkateg> categories = kategorijeEJB.getMNnkategListByIdKatList(idKatList);
		List<OccupancyAnalysisData> occupancyAnalysisDataList = new ArrayList<>();
		
		long id = 0L;
		for(MNnkateg category : categories) {
			OccupancyAnalysisData data = getOccupancyAnalysisDataByFilters(occupancyLengthSoldList, 
					dateFrom, dateTo, category.getIdKat(), areaCode);
			data.setId(id++);
			// The category's opis becomes the bucket label; each bucket covers the whole date
			// range.
			data.setCategory(category.getOpis());
			occupancyAnalysisDataList.add(data);
		}
		return occupancyAnalysisDataList;
	}

	@Override
	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByAreasInDateRange(MarinaProxy marinaProxy,
			List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate dateFrom, LocalDate dateTo) {
		List<Nnobjekt> areas = getAreasFromOccupancyLengthSoldList(occupancyLengthSoldList);
		List<OccupancyAnalysisData> occupancyAnalysisDataList = new ArrayList<>();
		
		long id = 0L;
		for(Nnobjekt area : areas) {
			OccupancyAnalysisData data = getOccupancyAnalysisDataByFilters(occupancyLengthSoldList, 
					dateFrom, dateTo, null, area.getSifra());
			data.setId(id++);
			data.setCategory(area.getOpis());
			occupancyAnalysisDataList.add(data);
		}
		return occupancyAnalysisDataList;
	}

	/**
	 * Builds one bucket. Available length is the berth length multiplied by the days in the range.
	 * Sold length is the daysLength total for transient and for contract rows. Each percentage is
	 * sold / available × 100 rounded to two decimals, and the total is the sum of the two rounded
	 * values. Example: berths of 100 and 50 over 30 days give 4500, and a transient daysLength
	 * total of 900 gives 20.00.
	 */
	private OccupancyAnalysisData getOccupancyAnalysisDataByFilters(List<VOccupancyLengthSold> occupancyLengthSoldList,
			LocalDate dateFrom, LocalDate dateTo, Long idKat, String areaCode) {
		OccupancyAnalysisData occupancyData = new OccupancyAnalysisData();
		occupancyData.setDateFrom(dateFrom);
		occupancyData.setDateTo(dateTo);
		occupancyData.setIdKat(idKat);
		occupancyData.setAreaCode(areaCode);
		
		BigDecimal availableBerthLength = getAvailableBerthLengthFromOccupancyList(occupancyLengthSoldList, dateFrom, dateTo, areaCode);
		// This call rewrites days on the contract rows for this range, and it runs before
		// getDaysLength is summed; reordering these steps would sum days set for a different
		// bucket.
		List<VOccupancyLengthSold> transitsAndContracts = filterTransitAndContractOccupancyList(
				occupancyLengthSoldList, dateFrom, dateTo, idKat, areaCode);
		BigDecimal transitSoldLength = transitsAndContracts.stream()
				.filter(o -> StringUtils.areTrimmedUpperStrEql(
						o.getType(), VOccupancyLengthSold.OccupancyLengthSoldType.TRANSIENT.getCode()))
				.map(o -> o.getDaysLength())
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal contractSoldLength = transitsAndContracts.stream()
				.filter(o -> StringUtils.areTrimmedUpperStrEql(
						o.getType(), VOccupancyLengthSold.OccupancyLengthSoldType.CONTRACT.getCode()))
				.map(o -> o.getDaysLength())
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		
		occupancyData.setTransientPercent(
				NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, 
				NumberUtils.multiply(NumberUtils.divide(transitSoldLength, availableBerthLength), Const.ONE_HUNDRED))
				);
		occupancyData.setContractPercent(
				NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, 
				NumberUtils.multiply(NumberUtils.divide(contractSoldLength, availableBerthLength), Const.ONE_HUNDRED))
				);
		occupancyData.setTotalPercent(
				NumberUtils.sum(occupancyData.getTransientPercent(), occupancyData.getContractPercent())
				);
		return occupancyData;
	}

	/**
	 * Sums the length of berth rows (optionally limited to one area) and multiplies by the
	 * inclusive day count. Example: the 1st to the 10th gives 10 days, so 150 of berth length
	 * yields 1500.
	 */
	@Override
	public BigDecimal getAvailableBerthLengthFromOccupancyList(List<VOccupancyLengthSold> occupancyLengthSoldList, 
			LocalDate dateFrom, LocalDate dateTo, String areaCode) {
		List<VOccupancyLengthSold> berths = filterAvailableBerthsOccupancyList(occupancyLengthSoldList, areaCode);
		BigDecimal berthLengthSum = berths.stream().map(o -> o.getLength()).reduce(BigDecimal.ZERO, BigDecimal::add);
		long daysInRange = ChronoUnit.DAYS.between(dateFrom, dateTo) + 1;
		return NumberUtils.multiply(berthLengthSum, new BigDecimal(daysInRange));
	}

	private List<VOccupancyLengthSold> filterAvailableBerthsOccupancyList(List<VOccupancyLengthSold> occupancyLengthSoldList,
			String areaCode) {
		// Only berth rows pass, which keeps service rows out of the available-length sum.
		return occupancyLengthSoldList.stream()
				.filter(getLengthSoldBerthPredicate(areaCode))
				.collect(Collectors.toList());
	}
	
	private Predicate<VOccupancyLengthSold> getLengthSoldBerthPredicate(String areaCode) {
		// record type 2 marks berth rows
		Predicate<VOccupancyLengthSold> berthPredicate = 
				o -> NumberUtils.isEqualTo(o.getRecordType(), Integer.valueOf(2))
					&& Objects.nonNull(o.getLength());
		// The area is compared with areTrimmedStrEql, not the upper-case variant used for type
		// codes, so area codes must match in case.
		if(StringUtils.isNotBlank(areaCode)) {
			berthPredicate = berthPredicate.and(o -> StringUtils.areTrimmedStrEql(o.getArea(), areaCode));
		}
		return berthPredicate;
	}

	@Override
	public List<VOccupancyLengthSold> filterTransitAndContractOccupancyList(List<VOccupancyLengthSold> occupancyLengthSoldList, 
			LocalDate dateFrom, LocalDate dateTo, Long idKat, String areaCode) {
		List<VOccupancyLengthSold> transientLengths = occupancyLengthSoldList.stream()
				.filter(getLengthSoldTransientPredicate(dateFrom, dateTo, idKat, areaCode))
				.collect(Collectors.toList());
		List<VOccupancyLengthSold> contractLengths = occupancyLengthSoldList.stream()
				.filter(getLengthSoldContractPredicate(dateFrom, dateTo, idKat, areaCode))
				.collect(Collectors.toList());
		contractLengths.stream()
				.forEach(o -> calculateNumberOfDaysForContractOccupancyPeriod(o, dateFrom, dateTo));
		return Stream.concat(transientLengths.stream(), contractLengths.stream()).collect(Collectors.toList());
	}

	/**
	 * Transient rows are selected by invoice date alone: a row falls in the bucket whose range
	 * contains its invoice date, using the DateUtils after-or-equal and before-or-equal checks.
	 */
	private Predicate<VOccupancyLengthSold> getLengthSoldTransientPredicate(LocalDate dateFrom, LocalDate dateTo, Long idKat, String areaCode) {
		// record type 1 marks service rows
		Predicate<VOccupancyLengthSold> transientPredicate = 
				o -> NumberUtils.isEqualTo(o.getRecordType(), Integer.valueOf(1))
					&& StringUtils.areTrimmedUpperStrEql(o.getType(), VOccupancyLengthSold.OccupancyLengthSoldType.TRANSIENT.getCode())
					&& Objects.nonNull(o.getLength());
		Predicate<VOccupancyLengthSold> transientDatePredicate =
				o -> DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(o.getInvoiceDate(), dateFrom)
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(o.getInvoiceDate(), dateTo);
		Predicate<VOccupancyLengthSold> finalPredicate = transientPredicate.and(transientDatePredicate);
		// A null idKat or a blank area code leaves that filter off instead of matching only empty
		// values.
		if(Objects.nonNull(idKat)) {
			finalPredicate = finalPredicate.and(o -> NumberUtils.isEqualTo(o.getIdKat(), idKat));
		}
		if(StringUtils.isNotBlank(areaCode)) {
			finalPredicate = finalPredicate.and(o -> StringUtils.areTrimmedStrEql(o.getArea(), areaCode));
		}
		return finalPredicate;
	}
	
	/**
	 * Contract rows are service rows with the CONTRACT type and a length, selected by one of two
	 * date rules combined with or.
	 */
	private Predicate<VOccupancyLengthSold> getLengthSoldContractPredicate(LocalDate dateFrom, LocalDate dateTo, Long idKat, String areaCode) {
		Predicate<VOccupancyLengthSold> contractPredicate = 
				o -> NumberUtils.isEqualTo(o.getRecordType(), Integer.valueOf(1))
					&& StringUtils.areTrimmedUpperStrEql(o.getType(), VOccupancyLengthSold.OccupancyLengthSoldType.CONTRACT.getCode())
					&& Objects.nonNull(o.getLength());
		// First rule: the service period overlaps the range and the invoice is dated no later than
		// the range end.
		Predicate<VOccupancyLengthSold> contractDatePredicate1 = 
				o -> DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(o.getServiceDateTo(), dateFrom)
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(o.getServiceDateFrom(), dateTo)
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(o.getInvoiceDate(), dateTo);
		// Second rule: the service ended by the range start but was invoiced inside the range, so
		// late-invoiced contracts are still counted in the bucket that holds the invoice.
		Predicate<VOccupancyLengthSold> contractDatePredicate2 = 
				o -> DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(o.getServiceDateTo(), dateFrom)
					&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(o.getInvoiceDate(), dateFrom)
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(o.getInvoiceDate(), dateTo);
		Predicate<VOccupancyLengthSold> contractDatePredicate = contractDatePredicate1.or(contractDatePredicate2);
		Predicate<VOccupancyLengthSold> finalPredicate = contractPredicate.and(contractDatePredicate);
		if(Objects.nonNull(idKat)) {
			finalPredicate = finalPredicate.and(o -> NumberUtils.isEqualTo(o.getIdKat(), idKat));
		}
		if(StringUtils.isNotBlank(areaCode)) {
			finalPredicate = finalPredicate.and(o -> StringUtils.areTrimmedStrEql(o.getArea(), areaCode));
		}
		return finalPredicate;
	}
	
	/**
	 * Stores the inclusive number of days between the computed start and end. Example: the 15th to
	 * the 31st gives 17 days.
	 */
	private void calculateNumberOfDaysForContractOccupancyPeriod(VOccupancyLengthSold contractOccupancy, LocalDate dateFrom, LocalDate dateTo) {
		LocalDate startDate = getContractOccupancyPeriodStartDate(contractOccupancy, dateFrom, dateTo);
		LocalDate endDate = getContractOccupancyPeriodEndDate(contractOccupancy, dateTo);
		long days = ChronoUnit.DAYS.between(startDate, endDate) + 1;
		contractOccupancy.setDays(new BigDecimal(days));
	}
	
	/**
	 * Picks the first counted day for a contract row within the range. If the row was invoiced
	 * after its service ended, the whole service period is counted from serviceDateFrom.
	 */
	private LocalDate getContractOccupancyPeriodStartDate(VOccupancyLengthSold contractOccupancy, LocalDate dateFrom, LocalDate dateTo) {
		LocalDate serviceDateTo = Objects.nonNull(contractOccupancy.getServiceDateTo()) ? contractOccupancy.getServiceDateTo() : contractOccupancy.getServiceDateFrom();
		if(contractOccupancy.getInvoiceDate() != null && contractOccupancy.getInvoiceDate().isAfter(serviceDateTo)) {
			return contractOccupancy.getServiceDateFrom();
		}
		// A missing service start is replaced by today's date.
		LocalDate serviceDate = Objects.nonNull(contractOccupancy.getServiceDateFrom()) ? contractOccupancy.getServiceDateFrom() : LocalDate.now();
		// Invoiced on or before the range start: counting starts at the later of the range start
		// and the service start.
		if(DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(contractOccupancy.getInvoiceDate(), dateFrom)) {
			return DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(serviceDate, dateFrom) ? dateFrom : serviceDate;
		} else if(contractOccupancy.getInvoiceDate().isAfter(dateTo)) {
			return dateTo;
		}
		// Invoiced inside the range: counting starts at the later of the invoice date and the
		// service start. Example: a range from the 1st to the 31st, service from the 10th and
		// invoice on the 15th gives a start on the 15th.
		return DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(contractOccupancy.getInvoiceDate(), serviceDate) ? serviceDate : contractOccupancy.getInvoiceDate();
	}
	
	/**
	 * Picks the last counted day. If the row was invoiced after its service ended, counting ends
	 * at the service end, or at the service start when no end is set.
	 */
	private LocalDate getContractOccupancyPeriodEndDate(VOccupancyLengthSold contractOccupancy, LocalDate dateTo) {
		LocalDate serviceDateTo = Objects.nonNull(contractOccupancy.getServiceDateTo()) ? contractOccupancy.getServiceDateTo() : contractOccupancy.getServiceDateFrom();
		if(contractOccupancy.getInvoiceDate() != null && contractOccupancy.getInvoiceDate().isAfter(serviceDateTo)) {
			return serviceDateTo;
		}
		LocalDate serviceDate = Objects.nonNull(contractOccupancy.getServiceDateTo()) ? contractOccupancy.getServiceDateTo() : contractOccupancy.getServiceDateFrom();
		// Invoiced by the range end: counting stops at the earlier of the service end and dateTo.
		// Example: service running into the next month with a range ending on the 31st gives an
		// end on the 31st.
		if(DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(contractOccupancy.getInvoiceDate(), dateTo)) {
			return DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(serviceDate, dateTo) ? serviceDate : dateTo;
		}
		// Invoiced after the range end: the end is dateTo, matching the dateTo start chosen in
		// getContractOccupancyPeriodStartDate.
		return dateTo;
	}
	
}
