/*
 * Local EJB contract for owner contact-person links (KontOsbLastnik). It covers insert, update and
 * delete, lookups returning links or Kupci customers, and a filtered, sortable, pageable listing
 * over VKontOsbLastnik with a matching count. The count and list methods take the same filter
 * object, so one filter can give both the total and a page of results.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VKontOsbLastnik;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerContactPersonEJBLocal {

	/**
	 * Returns the id of the inserted link; a blank active flag is stored as YES.
	 */
	Long insertKontOsbLastnik(MarinaProxy marinaProxy, KontOsbLastnik kontOsbLastnik);
	
	void updateKontOsbLastnik(MarinaProxy marinaProxy, KontOsbLastnik kontOsbLastnik);
	
	void deleteKontOsbLastnik(MarinaProxy marinaProxy, Long idKontOsbLastnik);

	List<VKontOsbLastnik> getContactPersonsForOwner(MarinaProxy marinaProxy, Long idLastnika, String preferred, LinkedHashMap<String, Boolean> propSortStates);
	
	VKontOsbLastnik getFirstPreferredContactPersonForOwner(MarinaProxy marinaProxy, Long idLastnika);

	void checkIfContactPersonAlreadyExistsInList(MarinaProxy marinaProxy, List<Kupci> contactPersons, Kupci contactPersonToAdd) throws CheckException;
	
	/**
	 * Builds the link from separate fields and, unlike the entity overload, returns no id.
	 */
	void insertKontOsbLastnik(MarinaProxy marinaProxy, Long idLastnika, Long idOsebe, String odnos, String depandent, String canSignInvoice, String hasMembCard, String crewId);

	void insertOwnerContactPersons(MarinaProxy marinaProxy, Long idLastnika, List<Long> idOsebeList);

	List<KontOsbLastnik> getKontOsbLastnikByIdLastnikaAndOdnos(Long idKupca, String odnos);
	
	List<KontOsbLastnik> getKontOsbLastnikByIdOsebeAndOdnos(Long idKupca, String odnos);

	List<Kupci> getContactPersonsByIdLastnika(Long idKupca);

	List<Kupci> getContactPersonsByIdOsebe(Long idOsebe);
	
	List<Kupci> getContactPersonsByIdLastnikaAndOdnos(Long idKupca, String odnos);
	
	List<Kupci> getContactPersonsByIdOsebeAndOdnosList(Long idOsebe, List<String> odnosList);
	
	List<Kupci> getActiveContactPersonsByIdOsebeAndOdnosList(Long idOsebe, List<String> odnosList);
	
	List<Kupci> getOwnerSponsorsBySifraSponzorstva(Long idKupca, String sifraSponzorstva);

	boolean doesKupciKontOsbLastnikContainsIdOsebe(List<KontOsbLastnik> kontOsbLastnikList, Long idOsebe);

	List<Kupci> getSuperiorContactPersonsByIdOsebeWhoCanSignInvoice(Long idOsebe);

	KontOsbLastnik getKontOsbLastnikByIdLastnikaAndIdOsebe(Long idLastnika, Long idOsebe);

	Long getKontOsbLastnikFilterResultsCount(MarinaProxy marinaProxy, VKontOsbLastnik kontOsbLastnikFilterData);

	/**
	 * Passing -1 for both startIndex and count disables paging; otherwise they are the offset and
	 * the page size.
	 */
	List<VKontOsbLastnik> getKontOsbLastnikFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VKontOsbLastnik kontOsbLastnikFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	String getVKontOsbLastnikSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates);

	/**
	 * Throws CheckException when idOsebe is missing, or when a new link repeats an existing owner
	 * and person pair.
	 */
	void checkAndInsertOrUpdateKontOsbLastnik(MarinaProxy marinaProxy, KontOsbLastnik kontOsbLastnik) throws CheckException;

}
