/*
 * Local business view of the discount bean. It holds the write and check methods for Nnpopust and
 * Nnamenpopust, the paired count and page queries for filter screens, and the lookups that choose
 * a discount or a daily total for a service over a date range.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nnpopust;
import si.galsavo.mm.entities.Nnpopust.NnpopustType;
import si.galsavo.mm.entities.VNnpopust;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ServiceDiscountEJBLocal {
	
	void insertNnpopust(MarinaProxy marinaProxy, Nnpopust nnpopust);
	
	void setDefaultNnpopustValues(MarinaProxy marinaProxy, Nnpopust nnpopust);

	void updateNnpopust(MarinaProxy marinaProxy, Nnpopust nnpopust);

	/**
	 * Throws CheckException before anything is saved when a required value is missing.
	 */
	void checkAndInsertOrUpdateNnpopust(MarinaProxy marinaProxy, Nnpopust nnpopust) throws CheckException;

	Long getNnpopustFilterResultsCount(MarinaProxy marinaProxy, VNnpopust nnpopustFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<VNnpopust> getNnpopustFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VNnpopust nnpopustFilterData, LinkedHashMap<String, Boolean> propSortStates);

	List<Nnpopust> getAllDiscountsForService(String storitev);	
	
	List<Nnpopust> getAllDiscountsForServiceByType(String storitev, NnpopustType discountType);
	
	Nnpopust getFirstDiscountForService(String storitev);
	
	Nnpopust getFirstFixedDiscountForServiceByPurpose(String storitev, Long namenpopust);
	
	/**
	 * Returns null when the service has no fixed discount or no interval matches the day count.
	 */
	Nnpopust getFixedDiscountFromServiceDiscountTable(String service, Date dateFrom, Date dateTo);
	
	/**
	 * Returns null when the service has no discount; otherwise the sum of the per-day prices.
	 */
	BigDecimal getDailyDiscountedPriceFromServiceDiscountTable(String service, Date dateFrom, Date dateTo, BigDecimal pricePerDay);
	

	void insertNamenPopust(MarinaProxy marinaProxy, Nnamenpopust namenPopust);

	void updateNnamenPopust(MarinaProxy marinaProxy, Nnamenpopust namenPopust);

	void deleteNnamenPopust(MarinaProxy marinaProxy, Long sifra);

	void checkAndInsertOrUpdateNnamenPopust(MarinaProxy marinaProxy, Nnamenpopust namenPopust) throws CheckException;

	Long getNnamenPopustFilterResultsCount(MarinaProxy marinaProxy, Nnamenpopust namenPopustFilterData);

	List<Nnamenpopust> getNnamenPopustFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			Nnamenpopust namenPopustFilterData, LinkedHashMap<String, Boolean> propSortStates);
}
