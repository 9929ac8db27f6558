/*
 * Local contract that TaxEJB implements, covering SDavek saving, filtered counts and pages for
 * three entities, and single-record tax lookups. For paging, callers pair each count method with
 * its list method and pass -1 for both startIndex and count to fetch every match.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TaxEJBLocal {
	
	void insertSDavek(MarinaProxy marinaProxy, SDavek sDavek);
	
	void updateSDavek(MarinaProxy marinaProxy, SDavek sDavek);

	/**
	 * Throws CheckException before any write when description or stopnja is missing.
	 */
	void checkAndInsertOrUpdateSDavek(MarinaProxy marinaProxy, SDavek sDavek) throws CheckException;
	
	Long getSDavekFilterResultsCount(MarinaProxy marinaProxy, SDavek sDavekFilterData);

    List<SDavek> getSDavekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SDavek sDavekFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Returns null for a null argument or when nothing matches; a match with privzeto 1 is
	 * preferred.
	 */
	SDavek getTaxByStopnja(BigDecimal stopnja);

	Long getTaxIdByStopnja(BigDecimal stopnja);

	SDavek getZeroTax();

	SDavek getDefaultTax();
	
	BigDecimal getDefaultTaxValue();

	List<SDavek> getAllActiveTaxes();
	
	List<SDavek> getAllActiveTaxesForInvoiceTaxChange();

	Long getSArtikliDavekFilterResultsCount(MarinaProxy marinaProxy, SArtikliDavek sDavekFilterData);

	List<SArtikliDavek> getSArtikliDavekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SArtikliDavek sDavekFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	Long getMNnstomarDavekFilterResultsCount(MarinaProxy marinaProxy, MNnstomarDavek sDavekFilterData);

	List<MNnstomarDavek> getMNnstomarDavekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, MNnstomarDavek sDavekFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Null when no record exists for the id.
	 */
	String getTaxExtCode(Long idDavek);
	
}
