/*
 * Local EJB contract for price lists and their price rows (MNncenmar). It covers saving rows one
 * at a time or as a list, copying a service's prices to other locations or price lists with an
 * optional percentage raise, and making plan prices the actual ones. It also covers looking up
 * single or filtered rows, resolving a price from a PriceSelectData, paged filtering of price
 * lists and finding holiday days in a period. Each write method takes a MarinaProxy, and the two
 * single-price lookups declare IrmException.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

@Local
public interface CenikEJBLocal {

	void insertMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar);

	void updateMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar);

	void insertOrUpdatePriceList(MarinaProxy marinaProxy, List<MNncenmar> mNncenmarList);

	/**
	 * A non-null multiplyPercentage raises the copied prices by that percentage.
	 */
	void copyPricesForServiceToOtherLocations(MarinaProxy marinaProxy, Long idPriceList, String serviceCode, List<Nnlocation> locations, BigDecimal multiplyPercentage);

	/**
	 * A null serviceCode copies the prices of all services.
	 */
	void copyPricesForServiceToOtherPriceLists(MarinaProxy marinaProxy, Long idPriceList, String serviceCode, List<MPriceList> priceLists, BigDecimal multiplyPercentage);

	/**
	 * Makes the plan (gross) prices the actual prices, with the net prices worked out from them.
	 */
	void updatePricesFromPlanPrices(MarinaProxy marinaProxy);

	MNncenmar getMNncenmar(MarinaProxy marinaProxy, Long idLocation, String serviceCode, String categoryCode, String timeCategoryCode, Long idPriceList) throws IrmException;

	/**
	 * The four list lookups cover each pairing of optional filters: with or without a price list,
	 * and with or without a location, always limited to the given service codes.
	 */
	List<MNncenmar> getAllMNncenmarByServiceCodeListForPriceList(Long idPriceList, List<String> serviceCodes);

	List<MNncenmar> getAllMNncenmarByServiceCodeList(List<String> serviceCodes);

	List<MNncenmar> getAllMNncenmarByServiceCodeListAndLocationForPriceList(Long idPriceList, List<String> serviceCodes, Long idLocation);

	List<MNncenmar> getAllMNncenmarByServiceCodeListAndLocation(List<String> serviceCodes, Long idLocation);

	PriceData getPrice(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException;
	
	/**
	 * Unlike getPrice, this declares no checked exception and returns only a BigDecimal rather
	 * than a PriceData.
	 */
	BigDecimal getGrossHomePriceWithoutException(MarinaProxy marinaProxy, PriceSelectData priceSelectData);

	/**
	 * The count and page methods take the same MPriceList as a filter, so a pager can pair the
	 * total with pages starting at first with up to pagesize rows.
	 */
	Long getMPriceListFilterResultsCount(MarinaProxy proxy, MPriceList mPriceList);

	/**
	 * A LinkedHashMap keeps the sort fields in the order they were put, with each field mapped to
	 * a Boolean.
	 */
	List<MPriceList> getMPriceListFilterResultList(MarinaProxy proxy, int first, int pagesize, MPriceList mPriceList,
			LinkedHashMap<String, Boolean> mapSortFields);

	void insertOrUpdateMPriceList(MarinaProxy proxy, MPriceList mPriceList);

	List<MPriceList> getAllActivePriceLists();

	/**
	 * Takes the period as LocalDate bounds and returns the matching days as a list of LocalDate.
	 */
	List<LocalDate> getHolidayDaysFromPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) throws IrmException;

}
