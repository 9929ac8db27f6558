package si.galsavo.mm.ejb.rezervac;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NvirRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Local view of the NvirRezervac code-list bean.
 */
@Local
public interface RezervacSourceTypeEJBLocal {
	void insertNvirRezervac(MarinaProxy marinaProxy, NvirRezervac nvirRezervac);
	void updateNvirRezervac(MarinaProxy marinaProxy, NvirRezervac nvirRezervac);
	void deleteNvirRezervac(MarinaProxy marinaProxy, String sifra);
	
	Long getNvirRezervacFilterResultsCount(MarinaProxy marinaProxy, NvirRezervac nvirRezervacFilterData);
	/**
	 * Pass -1 as both startIndex and count to get all matching entries. The entries come back in
	 * the given sort order, or by opis if none is given.
	 */
	List<NvirRezervac> getNvirRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, NvirRezervac nvirRezervacFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateNvirRezervac(MarinaProxy marinaProxy, NvirRezervac nvirRezervac, boolean insert) throws CheckException;
}
