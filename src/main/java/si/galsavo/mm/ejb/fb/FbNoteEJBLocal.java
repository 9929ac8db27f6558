/*
 * Local business view of FbNoteEJB: a checked save of a note together with its location links, a
 * filtered VFbNote search with a matching count, and a lookup of the locations linked to a note.
 */
package si.galsavo.mm.ejb.fb;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbNote;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FbNoteEJBLocal {

	void insertFbNote(MarinaProxy marinaProxy, FbNote fbNote);

	void updateFbNote(MarinaProxy marinaProxy, FbNote fbNote);

	void checkAndInsertOrUpdateFbNote(MarinaProxy marinaProxy, FbNote fbNote) throws CheckException;

	Long getFbNoteFilterResultsCount(MarinaProxy marinaProxy, VFbNote fbNoteFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row. Pass the same filter
	 * object as to the count so that the total and the pages agree.
	 */
	List<VFbNote> getFbNoteFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbNote fbNoteFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	List<FbLocation> getFbLocationsForNote(Long idFbNote);

}
