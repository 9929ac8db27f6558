/*
 * Local view of the Nntip bean: create, update and delete, a count and a paged list driven by one
 * filter entity, a checked save that throws CheckException, and a lookup by NntipType.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.enums.NntipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselTypeEJBLocal {
	
	void insertNntip(MarinaProxy marinaProxy, Nntip nntip);
	void updateNntip(MarinaProxy marinaProxy, Nntip nntip);
	void deleteNntip(MarinaProxy marinaProxy, String sifra);
	Long getNntipFilterResultsCount(MarinaProxy marinaProxy, Nntip nntipFilterData);
	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<Nntip> getNntipFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nntip nntipFilterData, LinkedHashMap<String, Boolean> propSortStates);
	void checkAndInsertOrUpdateNntip(MarinaProxy marinaProxy, Nntip nntip, boolean insert) throws CheckException;
	Nntip getBoatTypeByNntipType(NntipType type);
}
