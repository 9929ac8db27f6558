/*
 * Declares the local EJB contract for recording, removing and querying marina events and for
 * managing event situations. Events are written through overloaded insert methods that return a
 * Long and read through a filter count paired with a paged, ordered list. Daily exit and return
 * events have their own list, count, insert and deactivate calls. Event situations follow the same
 * count and paged-list pattern, plus lookups by event type.
 */
package si.galsavo.mm.ejb.dogodki;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Dogodki;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VEventSituation;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

/**
 * Local view of event and event-situation operations.
 */
@Local
public interface DogodkiEJBLocal {
	
	/**
	 * The overloads differ in how much of the event the caller supplies: a ready entity, just the
	 * type, boat and customer, or the full set of times, device, notes and operations.
	 */
	Long insertDogodki(MarinaProxy marinaProxy, Dogodki dogodki);
	Long insertDogodki(MarinaProxy marinaProxy, NdogodekType ndogodek, Long plovilaId, Long strankeId);
	Long insertDogodki(MarinaProxy marinaProxy, NdogodekType ndogodek, Long plovilaId, Long strankeId, LocalDateTime startDate,
			LocalDateTime dateTimeOut, Long obratovaPId, String szDevice, String opomba1, String opomba2, String operacije);
	/**
	 * Carries the movement history in and the operation history out as lists of movement data,
	 * alongside the event fields.
	 */
	Long insertDogodkiWithDetails(MarinaProxy marinaProxy, NdogodekType ndogodek, Long plovilaId, Long strankeId, LocalDateTime startDate, 
			LocalDateTime dateTimeOut, List<NnprivezPlovilaMovementData> movementHistoryIn, List<NnprivezPlovilaMovementData> operationHistoryOut, String operacije, String opomba1);
	void deleteDogodki(MarinaProxy marinaProxy, Long id);
	void deactivateDogodki(MarinaProxy marinaProxy, Long dogodkiId);
	/**
	 * Takes the same filter as the paged list, so a count and its pages stay consistent.
	 */
	Long getDogodkiFilterResultsCount(MarinaProxy marinaProxy, VDogodki vDogodki);
	/**
	 * Results are paged by startPosition and maxResult. The LinkedHashMap keeps the order of the
	 * sort fields as they were inserted.
	 */
	List<VDogodki> getDogodkiFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VDogodki vDogodki, LinkedHashMap<String, Boolean> orderByFields);
	List<VDogodki> getAllExitReturnDailyEvents(MarinaProxy marinaProxy);
	List<VDogodki> getAllExitReturnDailyEventsForBoat(MarinaProxy marinaProxy, Long plovilaId);
	List<VDogodki> getAllExitReturnDailyEventsForOwner(MarinaProxy marinaProxy, Long strankaId);
	/**
	 * Takes no proxy argument, so the date range and the boat id are the only inputs to the count.
	 */
	Long countChangeOwnerEvents(LocalDate startDate, LocalDate endDate, Long plovilaId);
	Long countExitReturnDailyEvents(Long plovilaId, LocalDate date);
	void deactivateAllExitReturnDailyEvents(MarinaProxy marinaProxy, Long plovilaId);
	void insertDailyExitReturnEvent(MarinaProxy marinaProxy, Long plovilaId);
	Long insertEventSituation(MarinaProxy marinaProxy, EventSituation eventSituation);
	void updateEventSituation(MarinaProxy marinaProxy, EventSituation eventSituation);
	/**
	 * The same count-then-page pair as for events, taking a VEventSituation filter and ordered
	 * sort fields.
	 */
	Long getEventSituationFilterResultsCount(MarinaProxy marinaProxy, VEventSituation vEventSituation);
	List<VEventSituation> getEventSituationFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VEventSituation vEventSituation,
			LinkedHashMap<String, Boolean> orderByFields);
	/**
	 * Throws CheckException when the situation fails validation, instead of saving it.
	 */
	void checkAndInsertOrUpdateEventSituation(MarinaProxy marinaProxy, EventSituation eventSituation) throws CheckException;
	/**
	 * Three lookups by event type, none of which takes a proxy: all situations, those preventing
	 * execution, and those used for alarm creation.
	 */
	List<EventSituation> getAllEventSituationsByEventType(NdogodekType eventType);
	List<EventSituation> getEventSituationsByEventTypePreventingExecution(NdogodekType eventType);
	List<EventSituation> getEventSituationsByEventTypeForAlarmCreation(NdogodekType eventType);
}
