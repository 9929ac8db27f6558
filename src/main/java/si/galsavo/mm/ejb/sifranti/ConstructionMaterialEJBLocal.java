/*
 * Local EJB view that ConstructionMaterialEJB implements for NnkonsMat records keyed by a String
 * sifra. It offers insert, update, delete by key, filtered counts and paged lists with ordered
 * sort states, and a validated save where the caller's insert flag chooses between insert and
 * update.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NnkonsMat;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ConstructionMaterialEJBLocal {
	
	void insertNnkonsMat(MarinaProxy marinaProxy, NnkonsMat nnkonsMat);

	void updateNnkonsMat(MarinaProxy marinaProxy, NnkonsMat nnkonsMat);

	void deleteNnkonsMat(MarinaProxy marinaProxy, String sifra);

	Long getNnkonsMatFilterResultsCount(MarinaProxy marinaProxy, NnkonsMat nnkonsMatFilterData);

	List<NnkonsMat> getNnkonsMatFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnkonsMat nnkonsMatFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	void checkAndInsertOrUpdateNnkonsMat(MarinaProxy marinaProxy, NnkonsMat nnkonsMat, boolean insert) throws CheckException;

	
}
