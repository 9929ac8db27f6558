/*
 * Local EJB contract for the Nnpomol and dock walk operations, which callers in the same
 * application use without a remote interface. Validation, paging and reset-time rules apply as
 * follows.
 */
package si.galsavo.mm.ejb.dock;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.DockWalk;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.time.LocalTime;

@Local
public interface DockEJBLocal {

	String insertNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol);

	void updateNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol);
	
	/**
	 * Throws before any write when a check fails; the insert path also rejects a code that already
	 * exists.
	 */
	void checkAndInsertOrUpdateNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol, boolean insert) throws IrmException;

	Long getNnpomolFilterResultsCount(MarinaProxy marinaProxy, Nnpomol nnpomolFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match unpaged; a null or empty sort
	 * map uses the default ordering.
	 */
	List<Nnpomol> getNnpomolFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnpomol nnpomolFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates);

	String getNnpomolSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	void startDockWalk(MarinaProxy marinaProxy);
	
	void endDockWalk(MarinaProxy marinaProxy);

	/**
	 * Can return a time later than dateTime, or null when no reset time is configured or parseable
	 * and no walk started that day.
	 */
	LocalDateTime getDockWalkStateResetTime(MarinaProxy marinaProxy, LocalDateTime dateTime);

	DockWalk getLastNotEndedDockWalkStartedOnDate(MarinaProxy marinaProxy, LocalDate startDate);

	DockWalk getLastDockWalkStartedOnDate(MarinaProxy marinaProxy, LocalDate startDate);
	
	Long getDockWalkFilterResultsCount(MarinaProxy marinaProxy, DockWalk dockWalkFilterData);
	
	List<DockWalk> getDockWalkFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, DockWalk dockWalkFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates);

	/**
	 * An empty list means no reset time is configured.
	 */
	List<LocalTime> getDockWalkResetTimes(MarinaProxy marinaProxy);
}
