/*
 * Local contract for service income reporting. It offers paged, filtered lists with matching
 * counts for VStoritveIncome and MStorBerthIncome, per-berth BerthIncomeSumData lists, and
 * BigDecimal income sums. It also produces yield text and colour strings for boats and berths.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MStorBerthIncome;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.utils.data.BerthIncomeSumData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ServiceIncomeEJBLocal {

	/**
	 * The count pairs with getStoritveIncomeFilterResultList so callers can page through the same
	 * filter.
	 */
	Long getStoritveIncomeFilterResultsCount(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData);
	
	/**
	 * startPosition and maxResults select the page. sortFields is a LinkedHashMap, so the order in
	 * which the sort fields were added is kept.
	 */
	List<VStoritveIncome> getStoritveIncomeFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResults, 
			VStoritveIncome storitveIncomeFilterData, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * The count pairs with getServiceBerthIncomeFilterResultList for paging with the same filter.
	 */
	Long getServiceBerthIncomeFilterResultsCount(MarinaProxy marinaProxy, MStorBerthIncome serviceBerthIncomeFilterData);
	
	List<MStorBerthIncome> getServiceBerthIncomeFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResults, 
			MStorBerthIncome serviceBerthIncomeFilterData, LinkedHashMap<String, Boolean> sortFields);

	List<BerthIncomeSumData> getBerthIncomeDataByStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData);

	/**
	 * Unlike most methods here, this takes no MarinaProxy, only the VStoritveIncome filter.
	 */
	List<BerthIncomeSumData> getServiceBerthIncomeDataByServiceIncomeFilterData(VStoritveIncome serviceIncomeFilterData);

	List<BerthIncomeSumData> getServiceBerthIncomeDataByServiceBerthIncomeFilterData(MStorBerthIncome serviceBerthIncomeFilterData);
	
	/**
	 * Takes an already loaded list plus an idVez, so no new query is needed per berth.
	 */
	BerthIncomeSumData getBerthIncomeDataForBerthFromList(List<BerthIncomeSumData> berthIncomeDataList, Long idVez);

	BerthIncomeSumData getServiceBerthIncomeDataForBerthFromList(List<BerthIncomeSumData> berthIncomeDataList, Long idVez);

	String getBoatBerthYieldInfoFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData);

	/**
	 * Maps a VStoritveIncome filter onto an MStorBerthIncome filter, so both views can be queried
	 * with one set of criteria.
	 */
	MStorBerthIncome getServiceBerthIncomeFilterDataFromServiceIncomeFilterData(VStoritveIncome serviceIncomeFilterData);

	BigDecimal calculateTotalIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData);

	BigDecimal calculateContractIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData);

	BigDecimal calculateTransitIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData);

	BigDecimal calculatePotentialBerthIncomeSumFromStoritveIncomeFilterData(MarinaProxy marinaProxy, VStoritveIncome storitveIncomeFilterData);

	/**
	 * isBerthAmountInfoOnly is a flag passed through to the implementation to select which form of
	 * the text is built.
	 */
	String getBoatYieldInfo(MarinaProxy marinaProxy, BerthIncomeSumData berthIncomeData, boolean isBerthAmountInfoOnly);

	/**
	 * The berth's data is supplied together with totalBerthIncomeData, so the result can relate
	 * one berth to the total.
	 */
	String getBerthYieldInfo(MarinaProxy marinaProxy, BerthIncomeSumData berthIncomeData,
			BerthIncomeSumData totalBerthIncomeData, boolean isBerthAmountInfoOnly);

	String getColorForBoatYield(BerthIncomeSumData boatIncomeData);

	String getColorForBerthYield(BerthIncomeSumData berthIncomeData, BerthIncomeSumData totalBerthIncomeData);

}
