/*
 * The local business view of the NnenotaMoci maintenance bean: single-record insert, update and
 * delete by sifra, a filtered count and paged list, and a validating insert-or-update.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NnenotaMoci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PowerUnitEJBLocal {
	
	void insertNnenotaMoci(MarinaProxy marinaProxy, NnenotaMoci nnenotaMoci);
	void updateNnenotaMoci(MarinaProxy marinaProxy, NnenotaMoci nnenotaMoci);
	void deleteNnenotaMoci(MarinaProxy marinaProxy, String sifra);

	Long getNnenotaMociFilterResultsCount(MarinaProxy marinaProxy, NnenotaMoci nnenotaMociFilterData);
	/**
	 * Passing -1 for both startIndex and count returns every match.
	 */
	List<NnenotaMoci> getNnenotaMociFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnenotaMoci nnenotaMociFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateNnenotaMoci(MarinaProxy marinaProxy, NnenotaMoci nnenotaMoci, boolean insert) throws CheckException;
}
