/*
 * Declares the local view of the event detail bean: saving with and without date checks, filtered
 * counting and paging, soft deletion, status lookups for one or several events, the combined list
 * of stored active and computed non-active ranges, and the display colors. The count and list
 * methods take the same filter object, so their results agree when given the same filter values.
 * Each color method returns one fixed value or one chosen from the event's availability and the
 * detail's status.
 */
package si.galsavo.mm.ejb.stc;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventDetail;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface STCEventDetailEJBLocal {
	
	Long insertEventDetail(MarinaProxy marinaProxy, ScEventDetail scEventDetail);
	
	void updateEventDetail(MarinaProxy marinaProxy, ScEventDetail scEventDetail);

	Long getEventDetailFilterResultsCount(ScEventDetail mooringFilterData);
	
	/**
	 * startIndex and limit are row offsets into the sorted filtered result; propSortStates gives
	 * the sort order, which is applied to both the ids and the loaded entities.
	 */
	List<ScEventDetail> getEventDetailFilterResultList(int startIndex, int limit, ScEventDetail mooringFilterData, LinkedHashMap<String, Boolean> propSortStates);

	Long checkAndInsertEventDetail(MarinaProxy marinaProxy, ScEventDetail eventDetailToSave) throws CheckException;
	
	void checkAndUpdateEventDetail(MarinaProxy marinaProxy, ScEventDetail eventDetailToSave) throws CheckException;
	
	void markEventDetailAsDeleted(Long idScEventDetail);
	
	Long countEventDetailsByStatus(Long idScEvent, String status);
	
	boolean hasEventAnyActiveDetails(Long idScEvent);
	
	List<Long> getIdsFromEventDetailList(List<ScEventDetail> scEventDetailList);

	List<ScEventDetail> getAllEventDetailsForEventsByStatus(List<Long> idScEventList, String statusActive);
	
	List<ScEventDetail> getActiveEventDetailsForEvents(List<Long> idScEventList);

	List<ScEventDetail> getAllEventDetailsForEventByStatus(Long idScEvent, String statusActive);
	
	List<ScEventDetail> getActiveEventDetailsForEvent(Long idScEvent);
	
	/**
	 * When the passed list of active details is null or empty, the active details are read from
	 * the database instead.
	 */
	List<ScEventDetail> getActiveAndNonActiveEventDetailsForEvent(ScEvent event, List<ScEventDetail> existingActiveEventDetails);
	
	String getNonActiveAvailableEventDetailColor();
	
	String getNonActiveBusyEventDetailColor();
	
	String getColorForEventDetail(MarinaProxy marinaProxy, Long idScEvent, Long idScEventDetail);
	
	String getColorForEventDetail(MarinaProxy marinaProxy, ScEvent scEvent, ScEventDetail scEventDetail);

	int countNumberOfDaysInActiveEventDetails(Long idScEvent);

	LocalDate getLastDateToInActiveEventDetailsForEvent(Long idScEvent);
	
}
