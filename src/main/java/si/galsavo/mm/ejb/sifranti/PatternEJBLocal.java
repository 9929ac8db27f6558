/*
 * Local view of the pattern bean. Writes take Nnpattern, while the filtered count and paged list
 * read VPattern. The save validates the entity, then inserts or updates it depending on whether it
 * already has an id.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnpattern;
import si.galsavo.mm.entities.VPattern;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PatternEJBLocal {
	
	/**
	 * Returns the new entity's id_2 after the insert.
	 */
	Long insertNnpattern(MarinaProxy marinaProxy, Nnpattern nnpattern);

	void updateNnpattern(MarinaProxy marinaProxy, Nnpattern nnpattern);

	Long getPatternFilterResultsCount(MarinaProxy marinaProxy, VPattern patternFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<VPattern> getPatternFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPattern patternFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException before writing when type, pattern or opis is blank.
	 */
	void checkAndInsertOrUpdateNnpattern(MarinaProxy marinaProxy, Nnpattern nnpattern) throws CheckException;

	List<Nnpattern> getAllValidPatternsByType(String type);

}
