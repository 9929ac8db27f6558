/*
 * Local contract for managing NndatotekeKupcevVrsta records: single-record insert, update, delete
 * by sifra, a validated insert-or-update, a filtered count with its matching paged and sorted
 * list, and the set of active types used for a missing-file check. Every method except the last
 * takes a MarinaProxy.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerFileTypeEJBLocal {

	void insertNndatotekeKupcevVrsta(MarinaProxy marinaProxy, NndatotekeKupcevVrsta nndatotekeKupcevVrsta);

	void updateNndatotekeKupcevVrsta(MarinaProxy marinaProxy, NndatotekeKupcevVrsta nndatotekeKupcevVrsta);

	void deleteNndatotekeKupcevVrsta(MarinaProxy marinaProxy, String sifra);

	Long getNndatotekeKupcevVrstaFilterResultsCount(MarinaProxy marinaProxy, NndatotekeKupcevVrsta nndatotekeKupcevVrstaFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matches without paging.
	 */
	List<NndatotekeKupcevVrsta> getNndatotekeKupcevVrstaFilterResultList(MarinaProxy marinaProxy, 
			int startIndex, int count, NndatotekeKupcevVrsta nndatotekeKupcevVrstaFilterData, 
			LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateNndatotekeKupcevVrsta(MarinaProxy marinaProxy, 
			NndatotekeKupcevVrsta nndatotekeKupcevVrsta, boolean insert) throws CheckException;

	List<NndatotekeKupcevVrsta> getAllActiveOwnerFileTypesForMissingFileCheck();
}
