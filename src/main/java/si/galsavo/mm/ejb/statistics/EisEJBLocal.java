/*
 * Declares the local EJB contract for marina statistics. It covers vessel counts split into
 * contract and transit, into three length bands set by two caller-supplied boundaries, and by flag
 * and type. It also covers monthly service sums and income/outcome series per year with a derived
 * saldo, and occupancy figures built from VOccupancyLengthSold rows. The count and getNumberOf
 * methods all take a MarinaProxy and an idLetnik. The signatures let a caller chain calls, passing
 * a TwoValueListData or a VOccupancyLengthSold list returned by one method into another that
 * shapes it into table or analysis rows.
 */
package si.galsavo.mm.ejb.statistics;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.GroupByData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.TwoValueListData;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.VEisMobile;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.FinancialIndicatorsTableData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.OccupancyAnalysisData;
import si.galsavo.mm.utils.data.OccupancyStatisticsData;
import si.galsavo.mm.utils.data.StatisticsBindData;
import si.galsavo.mm.utils.data.VEisMobileSumData;

@Local
public interface EisEJBLocal {
	
	// physical indicators with charts
	
	public Long countContractVessels(MarinaProxy marinaProxy, Long idLetnik);
	
	public Long countContractVesselsOnExit(MarinaProxy marinaProxy, Long idLetnik);
	
	public Long countTransitVessels(MarinaProxy marinaProxy, Long idLetnik);
	
	public Long countTransitVesselsOnExit(MarinaProxy marinaProxy, Long idLetnik);
	
	/**
	 * The three band methods split vessels by two boundaries: below lengthBoundary1, between the
	 * two, and above lengthBoundary2. With 10 and 15, a caller gets bands below 10, 10 to 15 and
	 * above 15. Where a length equal to a boundary falls is left to the implementation, so the
	 * same pair should go to all three calls.
	 */
	public Long countVesselsBelowFirstLengthBoundary(MarinaProxy marinaProxy, BigDecimal lengthBoundary1, Long idLetnik);
	
	public Long countVesselsBetweenLengthBoundaries(MarinaProxy marinaProxy, BigDecimal lengthBoundary1, BigDecimal lengthBoundary2, Long idLetnik);
	
	public Long countVesselsAboveSecondLengthBoundary(MarinaProxy marinaProxy, BigDecimal lengthBoundary2, Long idLetnik);
	
	/**
	 * Returns raw GroupByData counts, with no top-N limit; the getNumberOf variants below return
	 * NameValueData instead.
	 */
	public List<GroupByData> countVesselsGroupedByFlag(MarinaProxy marinaProxy, Long idLetnik);
	
	public List<GroupByData> countVesselsGroupedByType(MarinaProxy marinaProxy, Long idLetnik);
	
	/**
	 * Takes no idLetnik, so the category list does not depend on the selected idLetnik.
	 */
	public List<NameValueData> getCategoryDataForPhysicalIndicators(MarinaProxy marinaProxy);
	
	
	public List<NameValueData> getNumberOfContractAndTransitVessels(MarinaProxy marinaProxy, Long idLetnik);
	
	public List<NameValueData> getNumberOfVesselsGroupedByLength(MarinaProxy marinaProxy, BigDecimal lengthBoundary1, BigDecimal lengthBoundary2, Long idLetnik);
	
	/**
	 * Adds topFlagNumber to the inputs of countVesselsGroupedByFlag and returns NameValueData
	 * rather than GroupByData; the type variant below pairs with topTypeNumber in the same way.
	 */
	public List<NameValueData> getNumberOfVesselsGroupedByFlag(MarinaProxy marinaProxy, Integer topFlagNumber, Long idLetnik);
	
	public List<NameValueData> getNumberOfVesselsGroupedByType(MarinaProxy marinaProxy, Integer topTypeNumber, Long idLetnik);
	
	/**
	 * Takes no MarinaProxy, only the list of years; getAllAvailableYearsForEisData returns a list
	 * of the same element type.
	 */
	public List<VEisMobileSumData> getSumOfServicesAmountsForYearsGroupedByMonths(List<Integer> years);
	
	/**
	 * Returns VEisMobile rows selected by grptype, ictYear and ictMname, not sums.
	 */
	public List<VEisMobile> getAllGroupsByTypeYearAndMonth(String grptype, Integer ictYear, Integer ictMname);
	
	
	public List<Integer> getAllAvailableYearsForEisData();
	
	//financial indicators categories, income and outcome, saldo, vessel groups and areas financial data
	
	public List<NameValueData> getCategoryDataForFinancialIndicators(MarinaProxy marinaProxy);
		
	/**
	 * Returns years as NameValueData, unlike getAllAvailableYearsForEisData, which returns plain
	 * Integers.
	 */
	public List<NameValueData> getAvailableYearsData();
	
	//income and outcome part
	
	public List<FinancialIndicatorsTableData> getIncomeAndOutcomeTableData(TwoValueListData incomeAndOutcomeData, String[] months);
	
	public List<FinancialIndicatorsTableData> getIncomeTableDataForTwoYearsInPast(TwoValueListData incomeData, String[] months);
	
	/**
	 * saldoData is what getSaldoDataFromIncomeAndOutcome returns for the same TwoValueListData,
	 * and months is the same label array the other table builders take.
	 */
	public List<FinancialIndicatorsTableData> getIncomeAndOutcomeWithSaldoTableData(TwoValueListData incomeAndOutcomeData, List<BigDecimal> saldoData, String[] months);
	
	public List<FinancialIndicatorsTableData> getGroupTableData(List<NameValueData> nameValueDataList);
	
	/**
	 * The year is a primitive int and cannot be null, unlike the Integer ictYearEub taken by the
	 * two-years-in-past method.
	 */
	public TwoValueListData getIncomeAndOutcomeDataForYear(int year);
	
	public TwoValueListData getIncomeDataForTwoYearsInPast(Integer ictYearEub);
	
	/**
	 * Takes the TwoValueListData returned by getIncomeAndOutcomeDataForYear and yields a
	 * BigDecimal list for the saldo table.
	 */
	public List<BigDecimal> getSaldoDataFromIncomeAndOutcome(TwoValueListData dataForGraph);
	
	// occupancy
	public List<NameValueData> getAvailableOccupancyStatisticsCategoryTypes(MarinaProxy marinaProxy);

	/**
	 * The caller supplies the VRezervac rows; filterData carries the selection.
	 */
	public List<OccupancyStatisticsData> createOccupancyStatisticsData(StatisticsBindData filterData, List<VRezervac> rezervacList);

	/**
	 * Contract and transit counterparts of the band counts, with a Long total and a
	 * GroupByData-by-flag form for each band, taking the same boundary pair.
	 */
	public Long countContractVesselsBelowFirstLengthBoundary(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLetnik);

	public Long countContractVesselsBetweenLengthBoundaries(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public Long countContractVesselsAboveSecondLengthBoundary(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<GroupByData> countContractVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLetnik);

	public List<GroupByData> countContractVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<GroupByData> countContractVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLetnik);

	public Long countTransitVesselsBelowFirstLengthBoundary(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLetnik);

	public Long countTransitVesselsBetweenLengthBoundaries(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public Long countTransitVesselsAboveSecondLengthBoundary(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<GroupByData> countTransitVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLetnik);

	public List<GroupByData> countTransitVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<GroupByData> countTransitVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<GroupByData> countVesselsBelowFirstLengthBoundaryGroupedByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Long idLetnik);

	public List<GroupByData> countVesselsBetweenLengthBoundariesGroupedByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<GroupByData> countVesselsAboveSecondLengthBoundaryGroupedByType(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Long idLetnik);

	/**
	 * Narrows a band to one type string before grouping by flag; the ByFlagAndType and ByType
	 * counts further down return a single Long instead.
	 */
	public List<GroupByData> countVesselsBelowFirstLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String type, Long idLetnik);

	public List<GroupByData> countVesselsBetweenLengthBoundariesForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, String type, Long idLetnik);

	public List<GroupByData> countVesselsAboveSecondLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String type, Long idLetnik);

	public List<GroupByData> countVesselsForFlagGroupedByType(MarinaProxy marinaProxy, String flag, Long idLetnik);

	public Long countVesselsBelowFirstLengthBoundaryByFlagAndType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String flag, String type, Long idLetnik);

	public Long countVesselsBetweenLengthBoundariesByFlagAndType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, String flag, String type, Long idLetnik);

	public Long countVesselsAboveSecondLengthBoundaryByFlagAndType(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String flag, String type, Long idLetnik);

	public Long countVesselsBelowFirstLengthBoundaryByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String type, Long idLetnik);

	public Long countVesselsBetweenLengthBoundariesByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, String type, Long idLetnik);

	public Long countVesselsAboveSecondLengthBoundaryByType(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String type, Long idLetnik);

	/**
	 * Each getNumberOf method here pairs with a count method above, adding a topFlagNumber or
	 * topTypeNumber where it groups, and returning NameValueData.
	 */
	public List<NameValueData> getNumberOfContractVesselsGroupedByLength(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<NameValueData> getNumberOfContractVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfContractVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfContractVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfTransitVesselsGroupedByLength(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<NameValueData> getNumberOfTransitVesselsBelowFirstLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfTransitVesselsBetweenLengthBoundariesGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfTransitVesselsAboveSecondLengthBoundaryGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsBelowFirstLengthBoundaryGroupedByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, Integer topTypeNumber, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsBetweenLengthBoundariesGroupedByType(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Integer topTypeNumber, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsAboveSecondLengthBoundaryGroupedByType(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, Integer topTypeNumber, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsBelowFirstLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, String type, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsBetweenLengthBoundariesForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, String type, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsAboveSecondLengthBoundaryForTypeGroupedByFlag(MarinaProxy marinaProxy, BigDecimal secondLengthBoundary, String type, Integer topFlagNumber, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsForFlagGroupedByType(MarinaProxy marinaProxy, String flag, Integer topTypeNumber, Long idLetnik);

	/**
	 * The parameter order differs from the neighbouring methods: flag and type come before the
	 * boundaries here, while getNumberOfVesselsForTypeGroupedByLength takes type after them.
	 */
	public List<NameValueData> getNumberOfVesselsForFlagAndTypeGroupedByLength(MarinaProxy marinaProxy, String flag, String type, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, Long idLetnik);

	public List<NameValueData> getNumberOfVesselsForTypeGroupedByLength(MarinaProxy marinaProxy, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary, String type, Long idLetnik);

	// available occupancy lengths on berths
	public List<Nnobjekt> getAreasFromOccupancyLengthSoldList(List<VOccupancyLengthSold> occupancyLengthSoldList);

	/**
	 * Produces the VOccupancyLengthSold list that the occupancy methods below take as input.
	 */
	public List<VOccupancyLengthSold> getOccupancyLengthSoldListByFilterData(OccupancyAnalysisData filterData);

	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByYears(MarinaProxy marinaProxy, List<VOccupancyLengthSold> occupancyLengthSoldList, String occType);

	/**
	 * Breakdowns go by years, by months of one year, by days, groups or areas in a date range, and
	 * the parameters differ between them: the areas method takes no occType, and only the months
	 * and days methods take idLetnik.
	 */
	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByMonthsInYear(MarinaProxy marinaProxy, List<VOccupancyLengthSold> occupancyLengthSoldList, Integer year, Long idLetnik, String occType);

	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByDaysInDateRange(MarinaProxy marinaProxy, List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate occupancyDateFrom, LocalDate occupancyDateTo, Long idLetnik, String occType);

	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByGroupsInDateRange(MarinaProxy marinaProxy, List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate occupancyDateFrom, LocalDate occupancyDateTo, String occType);

	public List<OccupancyAnalysisData> getOccupancyAnalysisDataForLengthSoldByAreasInDateRange(MarinaProxy marinaProxy, List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate occupancyDateFrom, LocalDate occupancyDateTo);

	/**
	 * Returns a VOccupancyLengthSold list, so its result can be passed back into the other
	 * occupancy methods.
	 */
	public List<VOccupancyLengthSold> filterTransitAndContractOccupancyList(List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate occupancyDateFrom, LocalDate occupancyDateTo, Long idLetnik, String occType);

	/**
	 * Uses the same list, date range and occType as the breakdowns, but returns one BigDecimal
	 * total.
	 */
	public BigDecimal getAvailableBerthLengthFromOccupancyList(List<VOccupancyLengthSold> occupancyLengthSoldList, LocalDate occupancyDateFrom, LocalDate occupancyDateTo, String occType);

}
