/*
 * Local contract for country and state code tables: home-country, country-by-code and phone-code
 * country lookups, state lookups by country or code, and state insert, update and validated save.
 * It also has count and list queries for filtered state views; both take the same filter object,
 * so a pager can pair them.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.VNnstate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CountryEJBLocal {
	
	Nndrzave getHomeCountry();
	
	Nndrzave getCountryByCountryCode(String countryCode);
	
	List<Nndrzave> getCountriesWithPhoneCode();

	List<Nnstate> getAllStatesForCountry(String countryCode);
	
	Nnstate getDefaultStateForCountry(String countryCode);
	
	Nnstate getStateByCode(String code);
	
	void insertNnstate(MarinaProxy marinaProxy, Nnstate nnstate);

	void updateNnstate(MarinaProxy marinaProxy, Nnstate nnstate);

	void checkAndInsertOrUpdateNnstate(MarinaProxy marinaProxy, Nnstate nnstate) throws CheckException;

	Long getNnstateFilterResultsCount(MarinaProxy marinaProxy, VNnstate nnstateFilterData);

	/**
	 * Passing -1 as both startIndex and count returns every matching row, without paging.
	 */
	List<VNnstate> getNnstateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNnstate nnstateFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

}
