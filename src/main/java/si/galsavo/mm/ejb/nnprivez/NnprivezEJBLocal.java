/*
 * Declares the local business operations on Nnprivez berths and NnprivezType berth types. These
 * cover creating and updating berths, paged filtering with a matching count, and building sort
 * strings. Further methods find berths by vessel, contract, location, hash or code, mark berths
 * clean or dirty, and provide naming, dimension, availability and sorting helpers. The insert,
 * update and marking methods take a MarinaProxy as their first argument.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.NumberData;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.entities.VNnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.NnprivezSumData;

@Local
public interface NnprivezEJBLocal {
	
	Long insertNnprivez(MarinaProxy marinaProxy, Nnprivez nnprivez);
	
	void updateNnprivez(MarinaProxy marinaProxy, Nnprivez nnprivez);
	
	/**
	 * CheckException is checked, so callers must catch or declare it;
	 * checkSelectedBerthsInBerthGeneration below works the same way.
	 */
	void checkAndInsertOrUpdateNnprivez(MarinaProxy marinaProxy, Nnprivez nnprivez) throws CheckException;
	
	/**
	 * Paged query: firstResult and maxResults select the page. getFilterResultsCount takes the
	 * same nnprivez filter and pier, so a pager can size itself from the count before fetching
	 * pages.
	 */
	List<Nnprivez> getFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, Nnprivez nnprivez, Nnpomol selectedNnpomol,
			LinkedHashMap<String, Boolean> sortCriteria);

	Long getFilterResultsCount(MarinaProxy marinaProxy, Nnprivez nnprivez, Nnpomol selectedNnpomol);

	/**
	 * sortCriteria is a LinkedHashMap, so its key insertion order is kept and can stand for the
	 * column priority of the sort.
	 */
	String getNnprivezSortCriteria(MarinaProxy marinaProxy, String sortDefinition, LinkedHashMap<String, Boolean> sortCriteria);

	Nnprivez getMainTemporaryBerthByIdPlovila(Long idPlovila);
	
	Nnprivez getMainContractBerthByIdPlovila(Long idPlovila);

	List<Nnprivez> getTemporaryBerthsByIdPlovila(Long idPlovila);
	
	List<Nnprivez> getContractBerthsByIdPlovila(Long idPlovila);

	List<Nnprivez> getContractBerthsByIdPogodbe(Long idPogodbe);

	List<NnprivezSumData> getNnprivezSumDataByFilterData(Nnprivez nnprivez);

	void toogleBerthCleanDirty(MarinaProxy marinaProxy, Long idPrivez);

	void markBerthsAsDirty(MarinaProxy marinaProxy, List<Nnprivez> nnprivezList);

	void checkSelectedBerthsInBerthGeneration(MarinaProxy marinaProxy, List<Nnprivez> allNnprivezList, List<Nnprivez> selectedNnprivezList)
			throws CheckException;
	
	boolean isReservedBerth(String berthCode);
	
	boolean isBerthLocationForOwnerOnly(Long idPrivez);
	
	Nnprivez getBerthByIdHash(String idHash);
	
	Nnprivez getNnprivezByObjektAndNpriveza(String sifraObjekta, String npriveza);
	
	List<Nnprivez> getNnprivezActiveListByObjekt(String sifraObjekta);
	
	/**
	 * Returns the VNnprivez view type rather than the Nnprivez entity.
	 */
	VNnprivez getFirstFreeBerthOnLocationClosestToBerth(Long idLocation, Long idPrivez);
	
	String getBerthDimensionsInString(MarinaProxy marinaProxy, Nnprivez nnprivez);
	
	/**
	 * The period is given as LocalDate values, with no time of day or time zone; existing
	 * reservations come in as VRezervac rows.
	 */
	NumberData calculateAvailableDimensionsOnBerths(LocalDate dateFrom, LocalDate dateTo, List<Long> poveznoIdPrivezList,
			List<VRezervac> existingVRezervacList);
	
	Long getBerthSumLimitsForOccupancyStatisticsByObject(String sifraObjekta);

	List<Nnprivez> getNnprivezListByIdPrivezList(List<Long> idPrivezList);

	List<VNnprivez> getVNnprivezListByIdPrivezList(List<Long> idPrivezList);

	List<VNnprivez> getVNnprivezListByIdPrivezListInExactOrder(List<Long> idPrivezList);
	
	List<Long> getIdPrivezListByNnprivezList(List<Nnprivez> selectedNnprivezList);
	
	List<NnprivezPlovilaMovementData> getNnprivezPlovilaMovementDataListFromIdPrivezList(List<Long> idPrivezList);

	List<NnprivezPlovilaMovementData> getNnprivezPlovilaMovementDataListFromBerthList(List<Nnprivez> selectedBerthList);

	List<NameValueData> getAvailableBerthOnDockSortNameValueList(MarinaProxy marinaProxy);

	List<Nnprivez> sortBerthsOnDockBySortType(List<Nnprivez> berthsOnDockList, String sortType);

	Nnobjekt getLocationByIdPrivez(Long idPrivez);

	Nnobjekt getLocationBySifraFromList(List<Nnobjekt> objekti, String sifraObjekta);
	
	List<Nnprivez> getAllBerthsByIdPlovilaPogodba(Long idPlovilaPogodba);
	
	List<Nnprivez> getAllBerthsForMarinaLocation(Long idLocation);
	
	/**
	 * This overload takes no instruction string; the next one receives the instruction explicitly.
	 */
	String generateBerthNameFromInstruction(MarinaProxy marinaProxy, VNnprivez vNnprivez);
	
	String generateBerthNameFromInstruction(MarinaProxy marinaProxy, VNnprivez vNnprivez, String instruction);

	Long getBerthTypeFilterResultsCount(MarinaProxy marinaProxy, NnprivezType nnprivezType);

	/**
	 * This pairs with getBerthTypeFilterResultsCount above, in the same way getFilterResultList
	 * pairs with getFilterResultsCount for berths.
	 */
	List<NnprivezType> getBerthTypeFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, NnprivezType nnprivezType,
			LinkedHashMap<String, Boolean> sortingCriteria);

	String getBerthTypeSortCriteria(MarinaProxy marinaProxy, String sortDefinition, LinkedHashMap<String, Boolean> sortCriteria);

	/**
	 * The caller supplies the date as a LocalDate rather than the method reading the clock.
	 */
	void createOrUpdateNnprivezCoodebookToHistoryOnFirstDayOfMonth(MarinaProxy marinaProxy, LocalDate date);
}
