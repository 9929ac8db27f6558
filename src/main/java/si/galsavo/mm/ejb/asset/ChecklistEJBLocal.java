/*
 * Local business view of the checklist bean; ChecklistEJB is the implementation shown, and clients
 * depend only on these signatures.
 */
package si.galsavo.mm.ejb.asset;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.ChecklistType;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ChecklistEJBLocal {
	
	// Checklist
	void insertChecklist(MarinaProxy marinaProxy, Checklist checklist);

	void updateChecklist(MarinaProxy marinaProxy, Checklist checklist);

	/**
	 * Exposed so callers can fill in the location and active defaults without saving;
	 * insertChecklist already applies them itself.
	 */
	void setDefaultChecklistValues(MarinaProxy marinaProxy, Checklist checklist);

	/**
	 * Throws CheckException on a blank name before anything is saved.
	 */
	void checkAndInsertOrUpdateChecklist(MarinaProxy marinaProxy, Checklist checklist) throws CheckException;

	Long getChecklistFilterResultsCount(MarinaProxy marinaProxy, VChecklist checklistFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matches. A null or empty sort map falls
	 * back to ordering by name.
	 */
	List<VChecklist> getChecklistFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VChecklist checklistFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	// ChecklistType
	void insertChecklistType(MarinaProxy marinaProxy, ChecklistType checklistType);

	void updateChecklistType(MarinaProxy marinaProxy, ChecklistType checklistType);

	void checkAndInsertOrUpdateChecklistType(MarinaProxy marinaProxy, ChecklistType checklistType) throws CheckException;

	Long getChecklistTypeFilterResultsCount(MarinaProxy marinaProxy, ChecklistType checklistTypeFilterData);

	List<ChecklistType> getChecklistTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			ChecklistType checklistTypeFilterData, LinkedHashMap<String, Boolean> propSortStates);

}
