/*
 * Local view of the reading service: filtered counts and pages for two reading views, starting,
 * ending and editing readings, meter availability checks and filling in a reading's live status.
 */
package si.galsavo.mm.ejb.puls;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PlsReading;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PulsReadingsEJBLocal {

	Long getReadingsFilterResultsCount(MarinaProxy marinaProxy, VPlsReading filterData);

	/**
	 * The sort map's entries come in order, and results are paged by startIndex and count.
	 */
	List<VPlsReading> getReadingsFilterResults(MarinaProxy marinaProxy, VPlsReading filterData, 
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int count);

	Long getReadingsExpFilterResultsCount(MarinaProxy marinaProxy, VPlsReadingExp filterData);
	
	List<VPlsReadingExp> getReadingsExpFilterResults(MarinaProxy marinaProxy, VPlsReadingExp filterData, 
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int count);
	
	/**
	 * The insert flag picks insert or update and whether the meter must be free or already in use.
	 */
	void checkAndInsertReading(MarinaProxy marinaProxy, PlsReading reading, boolean insert) throws CheckException;

	boolean canAttach(Long plsMeterId);

	boolean canDetach(Long plsMeterId);

	void updateReadingStatus(MarinaProxy marinaProxy, PlsReading reading);

	/**
	 * updateReadings controls whether the live count and conversion factor overwrite the reading's
	 * end values.
	 */
	void checkAndDetachReading(MarinaProxy marinaProxy, PlsReading reading, boolean updateReadings, boolean insert) throws CheckException;

	void checkAndUpdateReading(MarinaProxy marinaProxy, PlsReading reading) throws CheckException;

}
