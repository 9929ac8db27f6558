/*
 * Local EJB contract for the NtipRezervac code table. It covers insert, update and delete by code,
 * a filtered count, a paged and sorted filtered list, and a validating insert-or-update that
 * reports problems as CheckException.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RezervacTypeEJBLocal {
	void insertNtipRezervac(MarinaProxy marinaProxy, NtipRezervac ntipRezervac);
	void updateNtipRezervac(MarinaProxy marinaProxy, NtipRezervac ntipRezervac);
	void deleteNtipRezervac(MarinaProxy marinaProxy, String sifra);
	
	Long getNtipRezervacFilterResultsCount(MarinaProxy marinaProxy, NtipRezervac ntipRezervacFilterData);
	/**
	 * Pass -1 as both startIndex and count to get every match.
	 */
	List<NtipRezervac> getNtipRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NtipRezervac ntipRezervacFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateNtipRezervac(MarinaProxy marinaProxy, NtipRezervac ntipRezervac, boolean insert) throws CheckException;
}
