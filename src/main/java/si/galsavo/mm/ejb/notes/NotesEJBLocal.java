/*
 * Local view of the notes bean: plain and validated saves, a filtered count and paged search over
 * the notes view, and a count of active notes for a table name and master id. The count and list
 * methods take the same filter object, so a caller can size its paging and then fetch a page.
 */
package si.galsavo.mm.ejb.notes;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Notes;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface NotesEJBLocal {
	
	public Long insertNotes(MarinaProxy marinaProxy, Notes notes);
	
	public void updateNotes(MarinaProxy marinaProxy, Notes notes);
	
	public void checkAndInsertOrUpdateNotes(MarinaProxy marinaProxy, Notes notes) throws CheckException;
	
	public Long getNotesFilterResultsCount(MarinaProxy marinaProxy, VNotes notesFilterData);
	
	public List<VNotes> getNotesFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNotes notesFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	public Long countActiveNotesByTablenameAndIdMaster(String tablename, Long idMaster);
}
