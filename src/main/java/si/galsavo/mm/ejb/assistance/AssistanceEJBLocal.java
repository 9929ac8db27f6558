/*
 * Declares the local EJB contract for assistance records and their types (Nnassistance):
 * inserting, updating, cancelling, confirming, listing, and building descriptive strings. Most
 * operations take a MarinaProxy as their first argument, but the enum-based type lookup and the
 * portal type list do not. Filtered listings come in pairs: a count method and a list method that
 * take a filter object of the same type, plus a start position and page size, so callers can size
 * their paging from the count.
 */
package si.galsavo.mm.ejb.assistance;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a local business view, callers in the same application get objects passed by reference rather
 * than as serialized copies.
 */
@Local
public interface AssistanceEJBLocal {

	Long insertNnassistance(MarinaProxy marinaProxy, Nnassistance filterNnassistance);
	void updateNnassistance(MarinaProxy marinaProxy, Nnassistance filterNnassistance);

	Long insertAssistance(MarinaProxy marinaProxy, Assistance filterAssistance);
	void setDefaultAssistanceValues(MarinaProxy marinaProxy, Assistance filterAssistance);
	void updateAssistance(MarinaProxy marinaProxy, Assistance filterAssistance);
	/**
	 * Cancel and confirm identify the record only by its id, unlike update, which takes the whole
	 * entity.
	 */
	void cancelAssistance(MarinaProxy marinaProxy, Long assistanceId);
	void confirmAssistance(MarinaProxy marinaProxy, Long assistanceId);

	Nnassistance getNnassistanceByType(Nnassistance.NnassistanceType nnassistanceType);
	List<Nnassistance> getAssistanceTypesForPortal();

	Long getAssistanceTypeFilterResultsCount(MarinaProxy marinaProxy, Nnassistance filterObject);
	/**
	 * The LinkedHashMap keeps insertion order, so the order in which sorting criteria are put in
	 * is preserved for the implementation.
	 */
	List<Nnassistance> getAssistanceTypeFilterResultList(MarinaProxy marinaProxy, int startPosition, int pageSize,
			Nnassistance filterNnassistance, LinkedHashMap<String, Boolean> sortingCriteria);
	/**
	 * Only the check-and-save and create methods declare CheckException, so only their callers
	 * must handle a rejected check.
	 */
	void checkAndInsertOrUpdateNnassistance(MarinaProxy marinaProxy, Nnassistance oldNnassistance) throws CheckException;

	/**
	 * Listing and counting assistances use the VAssistance type, while the write methods above
	 * take Assistance.
	 */
	Long getAssistanceFilterResultsCount(MarinaProxy marinaProxy, VAssistance filterObject);
	List<VAssistance> getAssistanceFilterResultList(MarinaProxy marinaProxy, int startPosition, int pageSize,
			VAssistance filterAssistance, LinkedHashMap<String, Boolean> sortingCriteria);
	void checkAndInsertOrUpdateAssistance(MarinaProxy marinaProxy, Assistance oldAssistance) throws CheckException;

	/**
	 * The type is given as an enum constant, the same kind getNnassistanceByType accepts.
	 */
	void createImmediateAssistanceForOwnerByType(MarinaProxy marinaProxy, Long ownerId, Nnassistance.NnassistanceType nnassistanceType) throws CheckException;
	void createAssistanceFromSelectedMenus(MarinaProxy marinaProxy, Long ownerId, List<VMenu> selectedMenuList) throws CheckException;

	String generateOwnerAssistanceString(MarinaProxy marinaProxy, Assistance assistance);
	/**
	 * Unlike generateOwnerAssistanceString, this variant takes an extra buildInstruction string.
	 */
	String generateAssistanceStringFromBuildInstruction(MarinaProxy marinaProxy, Assistance assistance, String buildInstruction);

}
