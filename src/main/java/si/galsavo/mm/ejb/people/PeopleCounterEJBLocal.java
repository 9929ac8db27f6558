/*
 * Local business interface of the people-counter bean: saving counters with or without validation,
 * counting and paging filtered view rows, and looking up active counters by day. The count and
 * list methods take the same filter object, so a caller can pair them for paged display.
 */
package si.galsavo.mm.ejb.people;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PeopleCounter;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PeopleCounterEJBLocal {

	Long insertPeopleCounter(MarinaProxy marinaProxy, PeopleCounter peopleCounter);
	
	void updatePeopleCounter(MarinaProxy marinaProxy, PeopleCounter peopleCounter);

	Long getPeopleCounterFilterResultsCount(MarinaProxy marinaProxy, VPeopleCounter peopleCounterFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<VPeopleCounter> getPeopleCounterFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPeopleCounter peopleCounterFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdatePeopleCounter(MarinaProxy marinaProxy, PeopleCounter peopleCounter) throws CheckException;

	List<PeopleCounter> getAllActivePeopleCounterByOnDate(LocalDate onDate);
	
	PeopleCounter getActivePeopleCounterByOnDate(LocalDate onDate);

}
