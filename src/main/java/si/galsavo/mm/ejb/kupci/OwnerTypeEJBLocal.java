/*
 * Declares the local EJB contract for owner types: the Nnvrskup code list, its attribute rows
 * (NnvrskupAtributi), and the KupciVrsta rows that link an owner id to a type code. Filtered
 * listing for each comes as a count method plus a page method, which takes a start index, a size
 * and an ordered sort map over the V-prefixed view entities. Validating variants throw
 * CheckException. Attribute values can be read as raw rows, as booleans or as strings, for an
 * attribute code within a type code.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.VKupciVrsta;
import si.galsavo.mm.entities.VNnvrskup;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mm.enums.KupciVrstaType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerTypeEJBLocal {

	Long insertKupciVrsta(MarinaProxy marinaProxy, KupciVrsta kupciVrsta);
	void updateKupciVrsta(MarinaProxy marinaProxy, KupciVrsta kupciVrsta);
	void deleteKupciVrsta(MarinaProxy marinaProxy, Long idKupciVrsta);
	
	void insertNnvrskup(MarinaProxy marinaProxy, Nnvrskup nnvrskup);
	void updateNnvrskup(MarinaProxy marinaProxy, Nnvrskup nnvrskup);
	/**
	 * Default-filling methods for Nnvrskup and NnvrskupAtributi are exposed on their own, apart
	 * from insert and update.
	 */
	void setDefaultNnvrskupValues(Nnvrskup nnvrskup);
	void checkAndInsertOrUpdateNnvrskup(MarinaProxy marinaProxy, Nnvrskup nnvrskup) throws CheckException;
	
	KupciVrsta getKupciVrstaByIdKupcaAndVrsta(Long idKupca, String vrsta);
	void deleteKupciVrstaByIdKupcaAndVrsta(Long idKupca, String vrsta);
	Long insertKupciVrstaWithExistanceCheck(MarinaProxy marinaProxy, KupciVrsta kupciVrsta); 
	
	NnvrskupAtributi getValidAttributeBySifraAtributAndSifraVrskup(String sifraAtributa, String sifraVrskup);
	Boolean getValidBooleanAttributeValueBySifraAtributAndSifraVrskup(String sifraAtributa, String sifraVrskup);
	String getValidStringAttributeValueBySifraAtributAndSifraVrskup(String sifraAtributa, String sifraVrskup);
	
	Long getOwnerTypeFilterResultsCount(MarinaProxy marinaProxy, VNnvrskup nnvrskupFilterData);
	List<VNnvrskup> getOwnerTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNnvrskup nnvrskupFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	Long getKupciVrstaFilterResultsCount(MarinaProxy marinaProxy, VKupciVrsta kupciVrstaFilterData);
	List<VKupciVrsta> getKupciVrstaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKupciVrsta kupciVrstaFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	/**
	 * Returns the sort clause as text instead of applying it, given the entity alias in
	 * dbIdentifier, so callers that build their own query strings can append it.
	 */
	String getKupciVrstaSortCriteria(MarinaProxy marinaProxy, String dbIdentifier,
				LinkedHashMap<String, Boolean> propertiesSortStates);
	
	void checkAndInsertOrUpdateKupciVrsta(MarinaProxy marinaProxy, KupciVrsta kupciVrsta) throws CheckException;
	
	boolean isOwnerOfSubtype(Long idKupca, KupciVrstaType type);
	List<Nnvrskup> getNnvrskupListByIdKupca(Long idKupca);
	List<Nnvrskup> getAllActiveOwnerMainTypes();
	List<Nnvrskup> getAllActiveOwnerYachtClubTypes();
	List<Nnvrskup> getAllActiveOwnerAgencyTypes();
	Nnvrskup getFirstYachtClubType();
	/**
	 * Takes a whole Kupci entity rather than an id, and picks a single Nnvrskup by colour
	 * priority.
	 */
	Nnvrskup getMostImportantOwnerTypeBasedOnColorPriority(Kupci kupci);
	
	Long getNnvrskupAtributiFilterResultsCount(MarinaProxy marinaProxy, VNnvrskupAtributi nnvrskupAtributiFilterData);
	List<VNnvrskupAtributi> getNnvrskupAtributiFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNnvrskupAtributi nnvrskupAtributiFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	void insertNnvrskupAtributi(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi);
	void setDefaultNnvrskupAtributiValues(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi);
	void updateNnvrskupAtributi(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi);
	void checkAndInsertOrUpdateNnvrskupAtributi(MarinaProxy marinaProxy, NnvrskupAtributi nnvrskupAtributi) throws CheckException;
}
