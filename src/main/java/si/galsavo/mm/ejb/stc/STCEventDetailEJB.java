/*
 * Stores, validates, searches and colors event details, each a date range with a status that
 * belongs to one event. Inserts and updates stamp the user and the database time and go through
 * utilsEJB; the checked variants first validate the dates against the parent event. Filtered
 * search builds one JPQL string and binds the same optional parameters in a helper that must match
 * it, then pages by ids before it loads entities. For display, active details are joined by
 * non-active ranges computed day by day for event dates no active detail covers, and colors follow
 * the event's availability and the detail's status.
 */
package si.galsavo.mm.ejb.stc;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventDetail;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class STCEventDetailEJB implements STCEventDetailEJBLocal {

	/**
	 * Color for a non-active detail when the event is available; an active detail gets
	 * stcEventEJB's available color instead.
	 */
	private static final String EVENT_DETAIL_COLOR_NON_ACTIVE_AVAILABLE = "#00fa9a"; //MediumSpringGreen
	/**
	 * Color for a non-active detail when the event is not available; an active detail gets
	 * stcEventEJB's busy color instead.
	 */
	private static final String EVENT_DETAIL_COLOR_NON_ACTIVE_BUSY = "#ffa07a"; //LightSalmon
	
	/**
	 * Used directly for the filter and named queries, while entity writes go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private ActEJBLocal actEJB;

	@EJB
	private UtilsEJBLocal utilsEJB;

	/**
	 * Supplies the event availability check and the colors used for active details.
	 */
	@EJB
	private STCEventEJBLocal stcEventEJB;

	@Override
	public Long insertEventDetail(MarinaProxy marinaProxy, ScEventDetail scEventDetail) {
		// Creator and creation time are set before the entity is passed on, so they go in with the
		// insert; the id returned is whatever the entity holds after insertEntity returns.
		scEventDetail.setUserCreated(marinaProxy.getUser());
        scEventDetail.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
        utilsEJB.insertEntity(marinaProxy, scEventDetail);
        return scEventDetail.getIdScEventDetail();
	}
	
	@Override
	public void updateEventDetail(MarinaProxy marinaProxy, ScEventDetail scEventDetail) {
		// Only the change stamps are set here; creation fields are left as they are on the entity.
		scEventDetail.setUserChanged(marinaProxy.getUser());
		scEventDetail.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, scEventDetail);
	}

	@Override
	public Long getEventDetailFilterResultsCount(ScEventDetail eventDetailFilterData) {
		// Uses the count form of the same WHERE clause as the list query, so the total matches the
		// rows that getEventDetailFilterResultList pages through.
		String queryStr = createQueryStringWithoutSortCondition(eventDetailFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, eventDetailFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ScEventDetail> getEventDetailFilterResultList(int startIndex, int count, ScEventDetail eventFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Built once and appended to both queries: the id query needs it for stable paging, and
		// the entity query needs it again because IN does not keep the order of idList.
		String sortCriteria = QueryUtils.createSortCriteria("E", "idScEventDetail", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(eventFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, eventFilterData, queryIdStr);
		// Paging is applied to ids only, so offsets count event detail rows; startIndex 20 with
		// count 10 yields the 21st to 30th ids in sort order.
		List<Long> idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		// Returns early so an empty list is never bound to the IN parameter.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = " SELECT E FROM ScEventDetail E WHERE E.idScEventDetail IN :idList " + sortCriteria;
		TypedQuery<ScEventDetail> queryObject = em.createQuery(queryObjectStr, ScEventDetail.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortCondition(ScEventDetail eventDetailFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(E) FROM ScEventDetail E");
		} else {
			queryBuilder.append("SELECT E.idScEventDetail FROM ScEventDetail E");
		}
		// A condition true for every row, so each optional filter below can start with AND
		// whichever of them are present.
		queryBuilder.append(" WHERE E.idScEventDetail IS NOT NULL ");
		
		if (eventDetailFilterData.getIdScEvent() != null) {
			queryBuilder.append(" AND E.idScEvent = :idScEvent ");
		}
		// A blank status, like a null one, adds no condition.
		if (!StringUtils.isBlank(eventDetailFilterData.getStatus())) {
			queryBuilder.append(" AND E.status = :status ");
		}
		if (!StringUtils.isBlank(eventDetailFilterData.getExcludedStatus())) {
			queryBuilder.append(" AND E.status <> :excludedStatus ");
		}
		// Together the two date filters select details whose range overlaps the filter range, not
		// only those inside it: filter 10 to 20 matches a detail from 5 to 12, because 5 <= 20 and
		// 12 >= 10.
		if (eventDetailFilterData.getDateTo() != null) {
			queryBuilder.append(" AND E.dateFrom <= :dateTo ");
		}
		if (eventDetailFilterData.getDateFrom() != null) {
			queryBuilder.append(" AND E.dateTo >= :dateFrom ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each check here must mirror createQueryStringWithoutSortCondition exactly; binding a name
	 * the string lacks, or leaving one of its parameters unbound, makes the query fail.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, ScEventDetail eventDetailFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (eventDetailFilterData.getIdScEvent() != null) {
			query.setParameter("idScEvent", eventDetailFilterData.getIdScEvent());
		}
		if (!StringUtils.isBlank(eventDetailFilterData.getStatus())) {
			query.setParameter("status", eventDetailFilterData.getStatus());
		}
		if (!StringUtils.isBlank(eventDetailFilterData.getExcludedStatus())) {
			query.setParameter("excludedStatus", eventDetailFilterData.getExcludedStatus());
		}
		if (eventDetailFilterData.getDateTo() != null) {
			query.setParameter("dateTo", eventDetailFilterData.getDateTo());
		}
		if (eventDetailFilterData.getDateFrom() != null) {
			query.setParameter("dateFrom", eventDetailFilterData.getDateFrom());
		}
		return query;
	}

	@Override
	public Long checkAndInsertEventDetail(MarinaProxy marinaProxy, ScEventDetail scEventDetail) throws CheckException {
		// Validation runs first, so a CheckException leaves nothing inserted; the update variant
		// below follows the same order.
		checkEventDetail(marinaProxy, scEventDetail);
		return insertEventDetail(marinaProxy, scEventDetail);
	}

	@Override
	public void checkAndUpdateEventDetail(MarinaProxy marinaProxy, ScEventDetail scEventDetail) throws CheckException {
		checkEventDetail(marinaProxy, scEventDetail);
		updateEventDetail(marinaProxy, scEventDetail);
	}
	
	/**
	 * Checks in a fixed order, throwing at the first failure: both dates present, from not after
	 * to, then each date inside the parent event's start and end; messages are built from
	 * translation keys.
	 */
	private void checkEventDetail(MarinaProxy marinaProxy, ScEventDetail scEventDetail) throws CheckException {
		if(scEventDetail.getDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(scEventDetail.getDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		// Equal dates pass, so a one-day detail is allowed.
		if(scEventDetail.getDateFrom().isAfter(scEventDetail.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
		
		// The parent event is found by the idScEvent stored on the detail itself.
		ScEvent event = utilsEJB.findEntity(ScEvent.class, scEventDetail.getIdScEvent());
		
		String eventDateFromTrans = marinaProxy.getTranslation("EVENT_NS") + " - " + marinaProxy.getTranslation("DATE_FROM");
		String eventDateToTrans = marinaProxy.getTranslation("EVENT_NS") + " - " + marinaProxy.getTranslation("DATE_TO");
		
		// Both bounds are inclusive: for an event from day 1 to day 10, a dateFrom of 1 or 10
		// passes and 11 fails.
		if(!DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(scEventDetail.getDateFrom(), event.getDateStart()) ||
				!DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(scEventDetail.getDateFrom(), event.getDateEnd())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", marinaProxy.getTranslation("DATE_FROM"), 
					eventDateFromTrans, eventDateToTrans));
		}
		
		if(!DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(scEventDetail.getDateTo(), event.getDateStart()) ||
				!DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(scEventDetail.getDateTo(), event.getDateEnd())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", marinaProxy.getTranslation("DATE_TO"),
					eventDateFromTrans, eventDateToTrans));
		}
	}

	@Override
	public void markEventDetailAsDeleted(Long idScEventDetail) {
		ScEventDetail scEventDetail = utilsEJB.findEntity(ScEventDetail.class, idScEventDetail);
		if(scEventDetail == null) {
			return;
		}
		// Only the status changes, so the row stays and the status filters can leave it out; an
		// unknown id is silently ignored above.
		scEventDetail.setStatus(ScEventDetail.EventDetailStatus.DELETED.getCode());
	}
	
	@Override
	public Long countEventDetailsByStatus(Long idScEvent, String status) {
		TypedQuery<Long> query = em.createNamedQuery("scEventDetail..countAllByIdScEventAndStatus", Long.class);
		query.setParameter("idScEvent", idScEvent);
		query.setParameter("status", status);
		// A null result is turned into zero, so callers such as hasEventAnyActiveDetails can
		// compare with > 0 directly.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public boolean hasEventAnyActiveDetails(Long idScEvent) {
		if(countEventDetailsByStatus(idScEvent, ScEventDetail.EventDetailStatus.ACTIVE.getCode()) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public List<Long> getIdsFromEventDetailList(List<ScEventDetail> scEventDetailList) {
		// Keeps the order of the input list; a detail not yet saved, such as a computed non-active
		// one, adds a null id.
		List<Long> ids = new ArrayList<Long>(scEventDetailList.size());
		for(ScEventDetail scEventDetail : scEventDetailList) {
			ids.add(scEventDetail.getIdScEventDetail());
		}
		return ids;
	}

	@Override
	public List<ScEventDetail> getAllEventDetailsForEventsByStatus(List<Long> idScEventList, String status) {
		// A null or empty id list returns a new mutable empty list without querying.
		if(Utils.isNullOrEmpty(idScEventList)) {
			return new ArrayList<ScEventDetail>();
		}
		TypedQuery<ScEventDetail> query = em.createNamedQuery("scEventDetail..getAllByIdScEventListAndStatus", ScEventDetail.class);
		query.setParameter("idScEventList", idScEventList);
		query.setParameter("status", status);
		return query.getResultList();
	}
	
	@Override
	public List<ScEventDetail> getActiveEventDetailsForEvents(List<Long> idScEventList) {
		return getAllEventDetailsForEventsByStatus(idScEventList, ScEventDetail.EventDetailStatus.ACTIVE.getCode());
	}

	@Override
	public List<ScEventDetail> getAllEventDetailsForEventByStatus(Long idScEvent, String status) {
		TypedQuery<ScEventDetail> query = em.createNamedQuery("scEventDetail..getAllByIdScEventAndStatus", ScEventDetail.class);
		query.setParameter("idScEvent", idScEvent);
		query.setParameter("status", status);
		return query.getResultList();
	}
	
	@Override
	public List<ScEventDetail> getActiveEventDetailsForEvent(Long idScEvent) {
		return getAllEventDetailsForEventByStatus(idScEvent, ScEventDetail.EventDetailStatus.ACTIVE.getCode());
	}
	
	/*
	 * Returns one list with both ACTIVE and NON_ACTIVE event detail records
	 * */
	@Override
	public List<ScEventDetail> getActiveAndNonActiveEventDetailsForEvent(ScEvent event, List<ScEventDetail> existingActiveEventDetails) {
		//prepare all active event details for this event (if we already have a reference for active event details - so we don't have to query)
		List<ScEventDetail> activeEventDetails = Utils.isNullOrEmpty(existingActiveEventDetails) ? getActiveEventDetailsForEvent(event.getId()) : existingActiveEventDetails;
		
		//create virtual non active event details for event dates for which active event details doesn't exist
		List<ScEventDetail> nonActiveEventDetails = getNonActiveEventDetailsCalculatedFromEventAndActiveEventDetails(event, activeEventDetails);
		
		//create list to return (active and not active event details)
		List<ScEventDetail> activeAndNonActiveEventDetails = new ArrayList<ScEventDetail>();
		// Active details come first and non-active ones after, in event date order; the two groups
		// are not merged into one date order.
		activeAndNonActiveEventDetails.addAll(activeEventDetails);
		activeAndNonActiveEventDetails.addAll(nonActiveEventDetails);
		
		return activeAndNonActiveEventDetails;
	}
	
	/**
	 * Walks every day from event start to end inclusive and groups uncovered days into runs: for
	 * an event on days 1 to 5 with an active detail 2 to 3, day 1 starts [1,1], days 2 and 3 are
	 * skipped, day 4 finds no range ending on day 3 and starts [4,4], and day 5 extends it to
	 * [4,5].
	 */
	private List<ScEventDetail> getNonActiveEventDetailsCalculatedFromEventAndActiveEventDetails(ScEvent event, List<ScEventDetail> activeEventDetails) {
		List<ScEventDetail> nonActiveEventDetails = new ArrayList<ScEventDetail>();
		LocalDate date = event.getDateStart();
		while(DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, event.getDateEnd())) {
			if(!isDateBetweenAnyActiveEventDetail(date, activeEventDetails)) {
				//create new non active event detail if it doesn't exist yet
				ScEventDetail lastNonActiveEventDetail = findNonActiveEventDetailByDateTo(date.minusDays(1), nonActiveEventDetails);
				if(lastNonActiveEventDetail == null) {
					ScEventDetail nonActiveEventDetail = new ScEventDetail();
					nonActiveEventDetail.setIdScEvent(event.getId());
					nonActiveEventDetail.setDateFrom(date);
					nonActiveEventDetail.setDateTo(date);
					// These objects are only built in memory here; they are not persisted and
					// carry no id.
					nonActiveEventDetail.setStatus(ScEventDetail.EventDetailStatus.NON_ACTIVE.getCode());
					nonActiveEventDetails.add(nonActiveEventDetail);
				} else {
					lastNonActiveEventDetail.setDateTo(date);
				}
			}
			date = date.plusDays(1);
		}
		return nonActiveEventDetails;
	}
	
	private boolean isDateBetweenAnyActiveEventDetail(LocalDate date, List<ScEventDetail> activeEventDetails) {
		for(ScEventDetail activeEventDetail : activeEventDetails) {
			if(DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(date, activeEventDetail.getDateFrom()) 
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, activeEventDetail.getDateTo())) {
				return true;
			}
		}
		return false;
	}
	
	private ScEventDetail findNonActiveEventDetailByDateTo(LocalDate dateTo, List<ScEventDetail> nonActiveEventDetails) {
		for(ScEventDetail nonActiveEventDetail : nonActiveEventDetails) {
			// Ranges without dateTo are skipped instead of failing on isEqual.
			if(Objects.nonNull(nonActiveEventDetail.getDateTo()) && nonActiveEventDetail.getDateTo().isEqual(dateTo)) {
				return nonActiveEventDetail;
			}
		}
		return null;
	}
	
	@Override
	public String getNonActiveAvailableEventDetailColor() {
		return EVENT_DETAIL_COLOR_NON_ACTIVE_AVAILABLE;
	}
	
	@Override
	public String getNonActiveBusyEventDetailColor() {
		return EVENT_DETAIL_COLOR_NON_ACTIVE_BUSY;
	}
	
	@Override
	public String getColorForEventDetail(MarinaProxy marinaProxy, Long idScEvent, Long idScEventDetail) {
		// Loads both entities by id and delegates to the overload below.
		return getColorForEventDetail(marinaProxy, utilsEJB.findEntity(ScEvent.class, idScEvent), utilsEJB.findEntity(ScEventDetail.class, idScEventDetail));
	}

	@Override
	public String getColorForEventDetail(MarinaProxy marinaProxy, ScEvent scEvent, ScEventDetail scEventDetail) {
		ScEventDetail.EventDetailStatus eventDetailStatus = ScEventDetail.EventDetailStatus.fromCode(scEventDetail.getStatus());
		if(scEvent.getAvailable() == null) {
			// Availability is computed once against the current database date and stored on the
			// event object, so later calls with the same object reuse it.
			scEvent.setAvailable(stcEventEJB.isEventAvailable(scEvent, utilsEJB.getCurrentDBLocalDate(), marinaProxy));
		}
		// Four outcomes: available and active, available and non-active, busy and active, busy and
		// non-active; any status other than ACTIVE counts as non-active.
		if(scEvent.getAvailable()) {
			if(eventDetailStatus == ScEventDetail.EventDetailStatus.ACTIVE) {
				return stcEventEJB.getAvailableEventColor();
			}
			return getNonActiveAvailableEventDetailColor();
		} else {
			if(eventDetailStatus == ScEventDetail.EventDetailStatus.ACTIVE) {
				return stcEventEJB.getBusyEventColor();
			}
			return getNonActiveBusyEventDetailColor();
		}
	}
	
	@Override
	public int countNumberOfDaysInActiveEventDetails(Long idScEvent) {
		List<ScEventDetail> activeEventDetails = getActiveEventDetailsForEvent(idScEvent);
		// Summed as a long across all active details and narrowed to int only at the end.
		long numOfDays = 0;
		for(ScEventDetail activeEventDetail : activeEventDetails) {
			numOfDays += ChronoUnit.DAYS.between(activeEventDetail.getDateFrom(), activeEventDetail.getDateTo()) + 1; //+1 because it's inclusive (from 1.1. to 1.1. numberOfDays is 1)
		}
		return (int) numOfDays;
	}
	
	@Override
	public LocalDate getLastDateToInActiveEventDetailsForEvent(Long idScEvent) {
		TypedQuery<LocalDate> query = em.createNamedQuery("scEventDetail..getMaxDateByIdScEventAndStatus", LocalDate.class);
		query.setParameter("idScEvent", idScEvent);
		// Only details with the ACTIVE status take part in the search.
		query.setParameter("status", ScEventDetail.EventDetailStatus.ACTIVE.getCode());
		return QueryUtils.getSingleResultOrNull(query);
	}
}
