/*
 * Local contract for maintaining the Nntipp code list. It offers plain insert, update and delete
 * by code, plus a validated insert-or-update that declares CheckException. It also offers filtered
 * counting and paged, sorted listing.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nntipp;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselModelTypeEJBLocal {

	void insertNntipp(MarinaProxy marinaProxy, Nntipp nntipp);

	void updateNntipp(MarinaProxy marinaProxy, Nntipp nntipp);

	/**
	 * Takes the code rather than the entity.
	 */
	void deleteNntipp(MarinaProxy marinaProxy, String sifra);

	Long getNntippFilterResultsCount(MarinaProxy marinaProxy, Nntipp nntippFilterData);

	List<Nntipp> getNntippFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nntipp nntippFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateNntipp(MarinaProxy marinaProxy, Nntipp nntipp, boolean insert) throws CheckException;

}
