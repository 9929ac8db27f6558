/*
 * Local business interface for the vessel contact person bean. It declares CRUD for KontOsbPlovila
 * links, filtered and paged reads of the VKontOsbPlovila view, lookups by vessel and person, and
 * reads of a link's relationship codes.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselContactPersonEJBLocal {
	
	/**
	 * Returns the id of the newly inserted link.
	 */
	Long insertKontOsbPlovila(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila);
	
	void updateKontOsbPlovila(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila);
	
	void deleteKontOsbPlovila(MarinaProxy marinaProxy, Long idKontOsbPlovila);
	
	List<VKontOsbPlovila> getContactPersonsForVessel(MarinaProxy marinaProxy, Long idPlovila, String preferred, LinkedHashMap<String, Boolean> propSortStates);
	
	VKontOsbPlovila getFirstPreferredContactPersonForVessel(MarinaProxy marinaProxy, Long idPlovila);
	
	List<Kupci> getKupciContactPersonsByIdPlovila(Long idPlovila);
	
	void insertKontOsbPlovilaByIdPlovilaAndIdOsebe(MarinaProxy marinaProxy, Long idPlovila, Long idOsebe);
	
	List<KontOsbPlovila> getAllKontOsbPlovilaByIdPlovila(Long idPlovila);
	
	KontOsbPlovila getKontOsbPlovilaByIdPlovilaAndIdOsebe(Long idPlovila, Long idOsebe);
	
	Long getKontOsbPlovilaFilterResultsCount(MarinaProxy marinaProxy, VKontOsbPlovila kontOsbPlovilaFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<VKontOsbPlovila> getKontOsbPlovilaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKontOsbPlovila kontOsbPlovilaFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Throws CheckException when the vessel or person is missing, or when a new link duplicates an
	 * existing vessel and person pair.
	 */
	void checkAndInsertOrUpdateKontOsbPlovila(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila) throws CheckException;

	/**
	 * The contact's additional relationships as an editable list.
	 */
	List<NnodnosPlovilaKupci> getRelationshipsForBoatContactPerson(Long idKontOsbPlovila);
}
