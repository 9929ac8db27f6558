/*
 * Declares the local operations on Sifkont accounts that KontoEJB implements. It covers inserts
 * and updates with defaults and validation, a filtered count and a paged list meant to be called
 * with the same filter, lookups and get-or-create calls by oznaka, the service-to-Temgru map, and
 * descriptions chosen by location.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.enums.CreditDebitType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface KontoEJBLocal {
	
	void insertSifkont(MarinaProxy marinaProxy, Sifkont sifkont);
	
	void setDefaultSifkontValues(MarinaProxy marinaProxy, Sifkont sifkont);
	
	void updateSifkont(MarinaProxy marinaProxy, Sifkont sifkont);
	
	void checkAndInsertOrUpdateSifkont(MarinaProxy marinaProxy, Sifkont sifkont) throws CheckException;
	
	Long getSifkontFilterResultsCount(MarinaProxy marinaProxy, Sifkont sifkontFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns every match; a null or empty propSortStates
	 * sorts by oznaka.
	 */
	List<Sifkont> getSifkontFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Sifkont sifkontFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	Sifkont getSifkontByOznaka(String account);

	/**
	 * Returns null for a blank oznaka; otherwise returns the existing record or a newly inserted
	 * one.
	 */
	Sifkont getSifkontByOznakaOrCreateNewOneIfDoesNotExist(MarinaProxy marinaProxy, String oznaka, CreditDebitType creditDebit);

	List<Sifkont> getAllSifkont();
	
	List<Sifkont> getAllSifkontByCtrlList(List<Long> ctrlList);

	Map<String, Temgru> getServiceKontoMap();

	String getServiceKontoDomestic(String storitev);
	
	/**
	 * Changes the given list's elements in place by setting nazivCalculated on each.
	 */
	void setCalculatedDescriptionByLocationForEachSifkontInList( List<Sifkont> sifkontList, Long nnlocationId);

	Sifkont getOrInsertSifkontByOznaka(MarinaProxy marinaProxy, String oznaka, Knjizbe.StranType stran);
	
	Long getOrInsertKontoByOznaka(MarinaProxy marinaProxy, String oznaka, Knjizbe.StranType stran);
	
	String getAccount(Long id);

	SifkontDetail getSifkontDetailBySifkontAndLocation(Long sifkont, Long nnlocationId);
	
}
