/*
 * Manages event types and their subtypes, dated events, per-day resource reservations, event
 * certificates and owner-type visibility rows, storing them through the injected EntityManager or
 * the STC utility bean. Callers are expected to run a doCheck method first, which throws
 * CheckException with a translated message on the first failed rule, and then call the matching
 * save or delete method. Listing methods come in count/list pairs that build JPQL text and bind
 * its parameters together, with getEventFilter and setEventFilterParams sharing one set of
 * conditions. Application forms, participant counts, membership pricing, services and certificates
 * are delegated to the enroll, price-list and settings beans.
 */
package si.galsavo.mm.ejb.stc;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.ScEvRes;
import si.galsavo.mm.entities.ScEvSub;
import si.galsavo.mm.entities.ScEvType;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventCertificate;
import si.galsavo.mm.entities.ScEventOwnerTypeVisibility;
import si.galsavo.mm.entities.ScEventParticipant;
import si.galsavo.mm.entities.ScEventRes;
import si.galsavo.mm.entities.ScKupci;
import si.galsavo.mm.entities.ScResType;
import si.galsavo.mm.entities.ScResource;
import si.galsavo.mm.entities.ScVisibilityType;
import si.galsavo.mm.entities.VScEventRes;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceSelectData;

@Stateless
public class STCEventEJB implements STCEventEJBLocal {
	
	/**
	 * Colour strings handed out unchanged by getAvailableEventColor and getBusyEventColor; nothing
	 * else in this class reads them.
	 */
	private static final String EVENT_COLOR_AVAILABLE = "#3cb371";
	private static final String EVENT_COLOR_BUSY = "#cd5c5c";
	
	/**
	 * Container-managed persistence context used for all queries, persists, merges and removes in
	 * this bean.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private STCUtilEJBLocal utilEJB;
	/**
	 * Supplies participant counts, membership pricing, application-form copying and the service
	 * and certificate steps of event completion.
	 */
	@EJB
	private STCEnrollEJBLocal enrollEJB;
	@EJB
	private UtilsEJBLocal marinaUtilsEJB;
	@EJB
	private OwnerTypeEJBLocal ownerTypeEJB;
	@EJB
	private CenikEJBLocal cenikEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * Read-only snapshot of an event's status flags, built by getEventState; the no-argument
	 * constructor leaves every flag false.
	 */
	public static class EventState {
		private boolean finished = false;
		private boolean inProgress = false;
		private boolean future = false;
		private boolean participants = false;
		private boolean preparedServices = false;
		
		public EventState() {}
		
		public EventState(boolean isFinished, boolean isInProgress, boolean isFuture, boolean hasParticipants, boolean preparedServices) {
			this.finished = isFinished;
			this.inProgress = isInProgress;
			this.future = isFuture;
			this.participants = hasParticipants;
			this.preparedServices = preparedServices;
		}

		public boolean isFinished() {
			return finished;
		}

		public boolean isInProgress() {
			return inProgress;
		}

		public boolean isFuture() {
			return future;
		}

		public boolean hasParticipants() {
			return participants;
		}
		
		public boolean hasPreparedServices() {
			return preparedServices;
		}

	}

	@Override
	public Long getEvTypesResultsCount() {
		TypedQuery<Long> query = em.createNamedQuery("ScEvType.countAll", Long.class);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ScEvType> getEvTypesResultList(int startIndex, int count, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause comes from QueryUtils.createSortCriteria with alias e and id passed
		// alongside the caller's sort states; startIndex and count then page the result.
		String queryStr = new StringBuilder()
				.append("SELECT e FROM ScEvType e")
				.append(QueryUtils.createSortCriteria("e", "id", propSortStates))
				.toString();

		return em.createQuery(queryStr, ScEvType.class)
				.setFirstResult(startIndex).setMaxResults(count)
				.getResultList();
	}
	
	@Override
	public void doCheckEvType(MarinaProxy marinaProxy, ScEvType evType) throws CheckException {
		// Checks run in order and stop at the first failure, so only one message is returned; a
		// name made only of whitespace counts as missing.
		if(evType.getName() == null || evType.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("EVENT_NAME")));
		}
		if(evType.getInternalName() == null || evType.getInternalName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(evTypeDuplicate(evType.getId(), evType.getName())) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVTYPE_DUPLICATE_NAME"));
		}
	}
	
	/**
	 * Only the first row returned by ScEvType.findByName is compared: a match is a duplicate
	 * unless it carries the same id as the type being checked. For a new type the id is null, so
	 * any existing row with that name counts, e.g. id null against a row with id 5 gives true.
	 */
	private boolean evTypeDuplicate(Long id, String name) {
		List<ScEvType> items = em.createNamedQuery("ScEvType.findByName", ScEvType.class)
				.setParameter("name", name).getResultList();
		if (items.size() > 0) {
			if (!items.get(0).getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Long saveEvType(MarinaProxy marinaProxy, ScEvType evType) {
		// Copies the selected resource-type ids before saving, because deleteUncheckedEvResTypes
		// removes entries from this list and the type's own collection must stay untouched.
		List<Long> resTypesList = new ArrayList<>();
		resTypesList.addAll(evType.getResTypes());
		ActSfact sfAct = ActSfact.INSERT;
		// An existing type is merged and the local reference is replaced by the managed instance,
		// so the links and log entry written afterwards refer to it; the logged action becomes
		// EDIT instead of INSERT.
		if(evType.getId() != null) {
			evType = em.merge(evType);
			sfAct = ActSfact.EDIT;
		}
		em.persist(evType);
		// Resource-type links are reconciled only after the type is stored, since the link query
		// and new link rows need the type's id.
		saveEvTypeResTypes(marinaProxy, evType, resTypesList);
		actEJB.writeTableChange(sfAct, marinaProxy.getSfApp(), marinaProxy.getUser(), evType);
		return evType.getId();
	}
	
	/**
	 * Reconciles the ScEvRes link rows with the selected ids: first unselected links are removed,
	 * which also strips already-linked ids from resTypesList, then whatever ids remain are
	 * inserted. Example: selected 1, 2, 3 with existing links to 2 and 4 deletes the link to 4,
	 * keeps 2, and inserts 1 and 3.
	 */
	private void saveEvTypeResTypes(MarinaProxy marinaProxy, ScEvType evType, List<Long> resTypesList) {
		List<ScEvRes> resList = em.createNamedQuery("ScEvRes.findByEvTypeId", ScEvRes.class)
				.setParameter("scEvTypeId", evType.getId()).getResultList();
		deleteUncheckedEvResTypes(marinaProxy, resTypesList, resList);
		insertNewEvResTypes(marinaProxy, evType, resTypesList);
	}

	/**
	 * Expects resTypesList to hold only ids that have no link yet; each id is resolved with
	 * em.find and every new row is logged as INSERT.
	 */
	private void insertNewEvResTypes(MarinaProxy marinaProxy, ScEvType evType, List<Long> resTypesList) {
		for(Long resTypeId : resTypesList) {
			ScEvRes res = new ScEvRes();
			res.setScEvType(evType);
			res.setScResType(em.find(ScResType.class, resTypeId));
			em.persist(res);
			actEJB.writeTableChange(ActSfact.INSERT, marinaProxy.getSfApp(), marinaProxy.getUser(), res);
		}
	}

	private void deleteUncheckedEvResTypes(MarinaProxy marinaProxy, List<Long> resTypesList, List<ScEvRes> resList) {
		for(ScEvRes res : resList) {
			// Membership is tested on the resource type's id; a link whose type id is not selected
			// is removed and logged as DELETE.
			if(!resTypesList.contains(res.getScResType().getId())) {
				em.remove(res);
				actEJB.writeTableChange(ActSfact.DELETE, marinaProxy.getSfApp(), marinaProxy.getUser(), res);
			} else {
				// getId() returns a Long, so this calls List.remove(Object) and drops the matching
				// id value rather than an index, leaving only unlinked ids for
				// insertNewEvResTypes.
				resTypesList.remove(res.getScResType().getId());
			}
		}
	}

	@Override
	public void deleteEvType(MarinaProxy marinaProxy, ScEvType evType)  throws CheckException {
		// A type flagged predefined is refused before any delete is attempted.
		if(evType.isPredefined()) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVTYPE_PREDEFINED_DELETE_ERROR"));
		}
		utilEJB.doDelete(marinaProxy, evType);
	}

	@Override
	public List<ScEvRes> getResTypesForEvType(Long evTypeId) {
		return em.createNamedQuery("ScEvRes.findByEvTypeId", ScEvRes.class)
				.setParameter("scEvTypeId", evTypeId).getResultList();
	}
	
	@Override
	public Long getEvSubsResultsCount(Long evTypeId, boolean nullIsAll) {
		// A null type id returns the count of all subtypes only when nullIsAll is set and 0
		// otherwise; getEvSubsResultList follows the same three cases so the count matches the
		// list.
		if(evTypeId != null) {
			TypedQuery<Long> query = em.createNamedQuery("ScEvSub.countByEvType", Long.class);
			fillEvSubsQueryParams(query, evTypeId);
			return QueryUtils.getSingleResultOrNull(query);
		} else if(nullIsAll) {
			TypedQuery<Long> query = em.createNamedQuery("ScEvSub.countAll", Long.class);
			return QueryUtils.getSingleResultOrNull(query);
		}
		return 0L;
	}

	/**
	 * Shared by the count and list queries so both bind scEvTypeId the same way.
	 */
	private void fillEvSubsQueryParams(TypedQuery<?> query, Long evTypeId) {
		query.setParameter("scEvTypeId", evTypeId);
	}

	@Override
	public List<ScEvSub> getEvSubsResultList(int startIndex, int count, Long evTypeId, LinkedHashMap<String, Boolean> propSortStates,
			boolean nullIsAll) {		
		// Filters on the type's id through the scEvType relation; with no type and nullIsAll false
		// an empty list comes back without any query.
		if(evTypeId != null) {
			String queryStr = new StringBuilder()
					.append("SELECT s FROM ScEvSub s WHERE s.scEvType.id = :scEvTypeId")
					.append(QueryUtils.createSortCriteria("s", "id", propSortStates))
					.toString();

			TypedQuery<ScEvSub> query = em.createQuery(queryStr, ScEvSub.class);
			fillEvSubsQueryParams(query, evTypeId);
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		} else if(nullIsAll) {
			String queryStr = new StringBuilder()
					.append("SELECT s FROM ScEvSub s")
					.append(QueryUtils.createSortCriteria("s", "id", propSortStates))
					.toString();

			TypedQuery<ScEvSub> query = em.createQuery(queryStr, ScEvSub.class);
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		return new ArrayList<>();
	}

	@Override
	public List<ScEvType> getAllEvTypes() {
		return em.createNamedQuery("ScEvType.findAll", ScEvType.class).getResultList();
	}

	@Override
	public void deleteEvSub(MarinaProxy marinaProxy, ScEvSub evSub) {
		utilEJB.doDelete(marinaProxy, evSub);
	}

	@Override
	public void doCheckEvSub(MarinaProxy marinaProxy, ScEvSub evSub) throws CheckException {
		// The type is checked first because evSubDuplicate later reads its id; each numeric null
		// check precedes its comparison, so compareTo never sees null.
		if(evSub.getScEvType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_EVTYPE_NAME")));
		}
		if(evSub.getName() == null || evSub.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("EVENT_NAME")));
		}
		if(evSub.getMinParticipants() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_MIN_PARTICIPANTS")));
		}
		// Participant limits must be zero or more and min may equal max, so 0 and 0 passes while
		// min 5 with max 3 fails with the max-versus-min message.
		if(evSub.getMinParticipants().compareTo(0) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_MIN_PARTICIPANTS"), BigDecimal.ZERO.toString()));
		}
		if(evSub.getMaxParticipants() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_MAX_PARTICIPANTS")));
		}
		if(evSub.getMaxParticipants().compareTo(0) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_MAX_PARTICIPANTS"), BigDecimal.ZERO.toString()));
		}
		if(evSub.getMinParticipants().compareTo(evSub.getMaxParticipants()) > 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_MAX_PARTICIPANTS"), marinaProxy.getTranslation("STC_MIN_PARTICIPANTS")));
		}
		// Both the regular and the member price are required and may be zero but not negative.
		if(evSub.getPrice() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_PRICE")));
		}
		if(evSub.getPrice().compareTo(BigDecimal.ZERO) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_PRICE"), BigDecimal.ZERO.toString()));
		}
		if(evSub.getPriceMember() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_PRICE_MEMBER")));
		}
		if(evSub.getPriceMember().compareTo(BigDecimal.ZERO) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_PRICE_MEMBER"), BigDecimal.ZERO.toString()));
		}
		// Name uniqueness is scoped to the event type, so two types may each have a subtype with
		// the same name.
		if(evSubDuplicate(evSub.getScEvType().getId(), evSub.getId(), evSub.getName())) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVSUBTYPE_DUPLICATE_NAME"));
		}
	}

	/**
	 * As in evTypeDuplicate, only the first match is compared, and a null id treats any match as a
	 * duplicate.
	 */
	private boolean evSubDuplicate(Long evTypeId, Long id, String name) {
		List<ScEvSub> items = em.createNamedQuery("ScEvSub.findByEvTypeAndName", ScEvSub.class)
				.setParameter("scEvTypeId", evTypeId).setParameter("name", name).getResultList();
		if(items.size() > 0) {
			if(!items.get(0).getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Long saveEvSub(MarinaProxy marinaProxy, ScEvSub evSub) {
		// Storing and change logging are left to utilEJB.doSave, whose returned id is passed
		// through.
		return utilEJB.doSave(marinaProxy, evSub);
	}

	@Override
	public List<Long> getIdsFromEventList(List<ScEvent> scEventList) {
		// Keeps the input order; the list is sized up front to the input's size.
		List<Long> ids = new ArrayList<>(scEventList.size());
		for(ScEvent scEvent : scEventList) {
			ids.add(scEvent.getId());
		}
		return ids;
	}

	@Override
	public Long getEventsResultCount(ScEvent filter, Long idKupcaPortal) {
		// Uses the same WHERE text and parameter binding as getEventsResultList, so the count
		// matches that list before any portal filtering.
		String queryStr = new StringBuilder()
				.append("SELECT COUNT(e) FROM ScEvent e")
				.append(getEventFilter(filter, "e", idKupcaPortal))
				.toString();

		TypedQuery<Long> query = em.createQuery(queryStr, Long.class);
		setEventFilterParams(query, filter, idKupcaPortal);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Must bind exactly the placeholders getEventFilter wrote for the same filter and
	 * idKupcaPortal; JPA rejects a parameter name the query lacks and fails on one left unbound,
	 * so change both methods together.
	 */
	private void setEventFilterParams(TypedQuery<?> query, ScEvent filter, Long idKupcaPortal) {
		if(filter.getScEvSub() != null) {
			query.setParameter("scEvSub", filter.getScEvSub());
		}
		if(filter.getDateStart() != null) {
			query.setParameter("dateStart", filter.getDateStart());
		}
		if(filter.getDateEnd() != null) {
			query.setParameter("dateEnd", filter.getDateEnd());
		}
		if(Objects.nonNull(filter.getNnlocationId())) {
			query.setParameter("nnlocationId", filter.getNnlocationId());
		}
		if(filter.getEventStatus() != null) {
			// The status is matched on its code, not on the enum value.
			query.setParameter("eventStatusCode", filter.getEventStatus().code());
		}
		if(filter.getScVisibilityType() != null) {
			query.setParameter("scVisibilityType", filter.getScVisibilityType());
			// For a portal customer, the customer's vrsta is resolved to its Nnvrskup owner type,
			// and a BY_OWNER_TYPE visibility value is bound for the EXISTS branch.
			if(idKupcaPortal != null) {
				Kupci kupec = marinaUtilsEJB.findEntity(Kupci.class, idKupcaPortal);
				query.setParameter("ownerType", utilEJB.find(Nnvrskup.class, kupec.getVrsta()));
				query.setParameter("ownerTypeVisibility", new ScVisibilityType(ScVisibilityType.ScVisibilitytype.BY_OWNER_TYPE));
			}
		}
	}
	
	/**
	 * Builds the WHERE clause from the non-null filter fields. It always starts with an id IS NOT
	 * NULL term so every further condition can begin with AND, e.g. a filter holding only dateEnd
	 * yields " WHERE e.id IS NOT NULL AND e.dateStart <= :dateEnd ".
	 */
	private String getEventFilter(ScEvent filter, String alias, Long idKupcaPortal) {
		StringBuilder condition = new StringBuilder("");
		condition.append(alias).append(".id IS NOT NULL ");
		if(filter.getScEvSub() != null) {
			condition.append("AND ").append(alias).append(".scEvSub = :scEvSub ");
		}
		if(filter.getDateStart() != null) {
			condition.append("AND ").append(alias).append(".dateStart >= :dateStart ");
		}
		if(filter.getDateEnd() != null) {
			// dateEnd is compared against the event's start, so the two dates select events that
			// start between them, whatever their end.
			condition.append("AND ").append(alias).append(".dateStart <= :dateEnd ");
		}
		if(Objects.nonNull(filter.getNnlocationId())) {
			// With locationCanBeEmpty set, events with no location also pass the location filter.
			if(Utils.getPrimitiveFromBoolean(filter.getLocationCanBeEmpty())) {
				condition.append("AND (").append(alias).append(".nnlocationId IS NULL OR ")
						.append(alias).append(".nnlocationId = :nnlocationId")
						.append(") ");
			} else {
				condition.append("AND ").append(alias).append(".nnlocationId = :nnlocationId ");
			}
		}
		if(filter.getEventStatus() != null) {
			condition.append("AND ").append(alias).append(".eventStatusCode = :eventStatusCode ");
		}
		// Without a portal customer this is a plain visibility match. With one it becomes a
		// bracketed OR: either the visibility equals the filter's, or an owner-type row exists for
		// this event and the customer's owner type while the event's visibility is BY_OWNER_TYPE.
		if(filter.getScVisibilityType() != null) {
			condition.append("AND ").append(idKupcaPortal == null ? "" : "(");
			condition.append(alias).append(".scVisibilityType = :scVisibilityType ");
			if(idKupcaPortal != null) {
				condition.append("OR EXISTS ");
				condition.append("(SELECT v FROM ScEventOwnerTypeVisibility v WHERE v.scEvent = ").append(alias).append(" AND v.ownerType = :ownerType ");
				condition.append("AND ").append(alias).append(".scVisibilityType = :ownerTypeVisibility").append(")");
				condition.append(")");
			}
		}

		return condition.toString().equals("") ? "" : new StringBuilder().append(" WHERE ").append(condition.toString()).append(" ").toString();
	}

	@Override
	public List<ScEvent> getEventsResultList(ScEvent filter, int startIndex, int count, LinkedHashMap<String, Boolean> propSortStates, Long idKupcaPortal) {
		String queryStr = new StringBuilder()
				.append("SELECT e FROM ScEvent e")
				.append(getEventFilter(filter, "e", idKupcaPortal))
				.append(QueryUtils.createSortCriteria("e", "id", propSortStates))
				.toString();
		TypedQuery<ScEvent> query = em.createQuery(queryStr, ScEvent.class);
		setEventFilterParams(query, filter, idKupcaPortal);
		// fillPortalInfo works on the fetched page and can drop events from it, so for a portal
		// customer the list may be shorter than count.
		List<ScEvent> result = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		if(idKupcaPortal != null) {
			fillPortalInfo(result, idKupcaPortal, filter);
		}
		return result;
	}

	/**
	 * For a portal customer, sets each event's shown price to the member or regular price
	 * depending on enrollEJB.hasMemberPrice and stores a participant count, then drops events that
	 * fail the open-slot or my-events filters. An unknown idKupcaPortal throws
	 * IllegalArgumentException before any event is touched.
	 */
	private void fillPortalInfo(List<ScEvent> events, Long idKupcaPortal, ScEvent filter) {
		ScKupci kupci = utilEJB.find(ScKupci.class, idKupcaPortal);
		if (kupci == null) {
			throw new IllegalArgumentException("Invalid portal user id: " + idKupcaPortal);
		}
		boolean hasMemberPrice = enrollEJB.hasMemberPrice(kupci);
		// An explicit Iterator is used so events can be removed while walking the list.
		Iterator<ScEvent> eventsIterator = events.iterator();
		while(eventsIterator.hasNext()) {
			ScEvent event = eventsIterator.next();
			event.setPricePortalUser(hasMemberPrice ? event.getPriceMember() : event.getPrice());
			// The count comes from enrollEJB with the Denied status passed, and is narrowed to an
			// int for the event.
			event.setNumParticipants(enrollEJB.getEvParticipantsResultCount(event, ScEventParticipant.ParticipationStatus.Denied).intValue());
			// hasOpenSlots true keeps only events below maxParticipants, false keeps only full
			// ones, null keeps all. With max 10, an event with 10 participants is removed under
			// true and kept under false; one with 9 is the reverse.
			if (filter.getHasOpenSlots() != null) {
				if (filter.getHasOpenSlots()) {
					if (event.getNumParticipants().compareTo(event.getMaxParticipants()) >= 0) {
						eventsIterator.remove();
						continue;
					}
				} else if (!filter.getHasOpenSlots() && event.getNumParticipants().compareTo(event.getMaxParticipants()) < 0) {
					eventsIterator.remove();
					continue;
				}
			}
			// My-events filtering runs only on events that survived the slot filter, asking
			// enrollEJB once per remaining event.
			if (filter.getShowMyEvents() != null && filter.getShowMyEvents()) {
				if (!enrollEJB.isEventParticipant(kupci, event)) {
					eventsIterator.remove();
					continue;
				}
			}
		}
	}

	@Override
	public List<ScEvSub> getAllEvSubTypes() {
		return em.createNamedQuery("ScEvSub.findAll", ScEvSub.class).getResultList();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void deleteEvent(MarinaProxy marinaProxy, ScEvent event)  throws CheckException {
		// New events skip the checks; a stored one can't be deleted while any resource reservation
		// exists (nullIsAll true counts all of them) or any participant exists.
		if(!event.isNew()) {
			if(getEventResResultCount(event.getId(), null, true).compareTo(0L) > 0) {
				throw new CheckException(marinaProxy.getTranslation("STC_EVENT_DELETE_ERROR_RESOURCES"));
			}
			if(getEventParticipantsResultCount(event).compareTo(0L) > 0) {
				throw new CheckException(marinaProxy.getTranslation("STC_EVENT_DELETE_ERROR_PARTICIPANTS"));
			}
		}
		// Application-form data for the event is deleted before the event row itself.
		enrollEJB.deleteAppFormForEvent(marinaProxy, event);
		utilEJB.doDelete(marinaProxy, event);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void saveEvent(MarinaProxy marinaProxy, ScEvent event) throws CheckException {
		// Captured before doSave so the application form is copied only for an event that was new
		// on entry.
		boolean isNew = event.isNew();
		// A missing location is filled from the proxy before saving.
		setDefaultEventValues(marinaProxy, event);
		utilEJB.doSave(marinaProxy, event);
		if(isNew && event.getScAppForm() != null) {
			enrollEJB.copyAppFormToEvent(marinaProxy, event, event.getScAppForm());
		}
		// Saving with the Completed status code also runs completeEvent, which prepares services,
		// generates certificates and saves the event again.
		if(event.getEventStatusCode() != null && ScEvent.EventStatus.fromCode(event.getEventStatusCode()) == ScEvent.EventStatus.Completed) {
			completeEvent(event, marinaProxy);
		}
	}

	private void setDefaultEventValues(MarinaProxy marinaProxy, ScEvent event) {
		if (Objects.isNull(event.getNnlocationId())) {
			event.setNnlocationId(marinaProxy.getLocationId());
		}
	}

	@Override
	public void doCheckEvent(MarinaProxy marinaProxy, ScEvent event) throws CheckException {
		// Field checks come first; the two database-backed checks at the end run only once all
		// required fields are present.
		if(event.getScEvSub() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_EVENT_SUBTYPE_NAME")));
		}
		if(event.getName() == null || event.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("EVENT_NAME")));
		}
		if(event.getDateStart() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_FROM")));
		}
		if(event.getDateEnd() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_TO")));
		}
		// A one-day event has equal start and end dates, which passes; only a start after the end
		// fails.
		if(event.getDateStart().isAfter(event.getDateEnd())) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENT_START_AFTER_END_ERROR"));
		}
		if(event.getPrice() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_PRICE")));
		}
		if(event.getPrice().compareTo(BigDecimal.ZERO) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_PRICE"), BigDecimal.ZERO.toString()));
		}
		if(event.getPriceMember() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_PRICE_MEMBER")));
		}
		if(event.getPriceMember().compareTo(BigDecimal.ZERO) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_PRICE_MEMBER"), BigDecimal.ZERO.toString()));
		}
		if (event.getScAppForm() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("APPLICATION_FORM")));
		}
		if(event.getMinParticipants() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_MIN_PARTICIPANTS")));
		}
		if(event.getMinParticipants().compareTo(0) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_MIN_PARTICIPANTS"), BigDecimal.ZERO.toString()));
		}
		if(event.getMaxParticipants() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_MAX_PARTICIPANTS")));
		}
		if(event.getMaxParticipants().compareTo(0) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_MAX_PARTICIPANTS"), BigDecimal.ZERO.toString()));
		}
		if(event.getMinParticipants().compareTo(event.getMaxParticipants()) > 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("STC_MAX_PARTICIPANTS"), marinaProxy.getTranslation("STC_MIN_PARTICIPANTS")));
		}
		// The event's service must still match any invoice already prepared, and all stored
		// reservations must fall within the event's dates.
		if(!eventServiceValid(event, marinaProxy)) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENT_SERVICE_INVALID_ERROR"));
		}
		if(!checkEventResourceReservations(event)) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENTRES_OUTOFBOUNDS_ERROR"));
		}
	}

	/**
	 * For a stored event, takes the first participant with a prepared invoice from the list
	 * fetched with the Denied status code and compares that participant's service code with the
	 * event's service code, using "" when the event has no service. Returns true for new events,
	 * when no participant has a prepared invoice, or when the service or its code can't be found.
	 */
	private boolean eventServiceValid(ScEvent event, MarinaProxy marinaProxy) {
		if(!event.isNew()) {
			LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
			List<ScEventParticipant> participants = enrollEJB.getEvParticipantsResultList(event, 
					Arrays.asList(ScEventParticipant.ParticipationStatus.Denied.code()), 0, STCUtilEJB.FETCH_ALL, propSortStates, marinaProxy);
			Long idStoritve = null;
			for(ScEventParticipant participant : participants) {
				if(participant.isInvoicePrepared()) {
					idStoritve = participant.getIdStoritve();
					break;
				}
			}
			if(idStoritve != null) {
				MStoritve service = utilEJB.find(MStoritve.class, idStoritve);
				if(service != null && service.getStoritev() != null) {
					return service.getStoritev().equals(event.getService() == null ? "" : event.getService().getSifra());
				}
			}
		}
		return true;
	}
	
	private boolean checkEventResourceReservations(ScEvent event) {
		// Events without an id have no stored reservations to check.
		if(event.getId() == null) {
			return true;
		}
		// Last millisecond of the event's end day: end day D becomes D+1 at 00:00 minus 1,000,000
		// ns, that is D at 23:59:59.999, so reservations anywhere on the last day stay in range.
		LocalDateTime dateTimeEnd = event.getDateEnd().plusDays(1).atStartOfDay().minusNanos(1000000);
		// Valid only when ScEventRes.findOutOfRange returns no rows for the event between midnight
		// of its first day and that end instant.
		if(em.createNamedQuery("ScEventRes.findOutOfRange", ScEventRes.class).setParameter("eventId", event.getId())
				.setParameter("timeStart", event.getDateStart().atStartOfDay()).setParameter("timeEnd", dateTimeEnd).getResultList().size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public Long getEventParticipantsResultCount(ScEvent event) {
		TypedQuery<Long> query = em.createNamedQuery("ScEventParticipant.countByEvent", Long.class);
		fillEventParticipantsQueryParams(query, event);
		return QueryUtils.getSingleResultOrNull(query);
	}

	private void fillEventParticipantsQueryParams(TypedQuery<?> query, ScEvent event) {
		query.setParameter("scEvent", event);
	}

	@Override
	public List<ScEventParticipant> getEventParticipantsResultList(ScEvent event, int startIndex, int count,
			LinkedHashMap<String, Boolean> propSortStates) {
		// A null or unsaved event returns an empty list without querying.
		if(event != null && event.getId() != null) {
			String queryStr = new StringBuilder()
					.append("SELECT p FROM ScEventParticipant p WHERE p.scEvent = :scEvent")
					.append(QueryUtils.createSortCriteria("p", "id", propSortStates))
					.toString();

			TypedQuery<ScEventParticipant> query = em.createQuery(queryStr, ScEventParticipant.class);
			fillEventParticipantsQueryParams(query, event);
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();			
		}
		return new ArrayList<>();
	}

	@Override
	public List<ScEvent> getEvents(MarinaProxy marinaProxy, LocalDate startDate, int numDays, ScEvent event, ScEvType eventType) {
		LocalDate dateFrom = startDate;
		LocalDate dateTo = dateFrom.plusDays(numDays);

		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT e FROM ScEvent e ");
		queryBuilder.append("WHERE e.dateStart <= :dateEnd ");
		queryBuilder.append("AND e.dateEnd >= :dateStart ");
		if(marinaProxy.isLocationKnown()) {
			queryBuilder.append("AND (e.nnlocationId IS NULL OR e.nnlocationId = :nnlocationId) ");
		}
		if(event != null) {
			queryBuilder.append("AND e.id = :id ");
		}
		if(eventType != null) {
			queryBuilder.append("AND e.scEvSub.scEvType = :eventType ");
		}
		// Ordered by start and then end so overlapping events list chronologically.
		queryBuilder.append("ORDER BY e.dateStart, e.dateEnd ");
		TypedQuery<ScEvent> query = em.createQuery(queryBuilder.toString(), ScEvent.class);
		query.setParameter("dateStart", dateFrom);
		query.setParameter("dateEnd", dateTo);
		if(marinaProxy.isLocationKnown()) {
			query.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		if(event != null) {
			query.setParameter("id", event.getId());
		}
		if(eventType != null) {
			query.setParameter("eventType", eventType);
		}
		return query.getResultList();
	}

	@Override
	public List<ScEvRes> getEvResTypesForEvent(ScEvent event) {
		// A null event, subtype or type returns an empty list.
		if(event != null && event.getScEvSub() != null && 
				event.getScEvSub().getScEvType() != null) {
			return getResTypesForEvType(event.getScEvSub().getScEvType().getId());
		}
		return new ArrayList<>();
	}

	@Override
	public void deleteEventRes(MarinaProxy marinaProxy, ScEventRes eventRes) {
		utilEJB.doDelete(marinaProxy, eventRes);
	}

	@Override
	public void doCheckEventRes(MarinaProxy marinaProxy, ScEventRes eventRes) throws CheckException {
		// Every link, the date and both times must be present before the times are normalised
		// below.
		if(eventRes.getScEvent() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("EVENT_NS")));
		}
		if(eventRes.getScEvRes() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_EVENT_RESOURCE")));
		}
		if(eventRes.getScResource() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_RESOURCE_NAME")));
		}
		if(eventRes.getDateRes() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_NS")));
		}
		if(eventRes.getTimeStart() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TIME_FROM")));
		}
		if(eventRes.getTimeEnd() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TIME_TO")));
		}
		// The date part of the start and end times is replaced by dateRes and seconds are dropped,
		// keeping only hour and minute, e.g. a start of 09:30:45 on any day becomes 09:30 on
		// dateRes. The normalised times are written back into eventRes, so the caller saves them.
		LocalDate dateRes = eventRes.getDateRes();
		LocalDateTime timeFrom = eventRes.getTimeStart();
		LocalDateTime timeTo = eventRes.getTimeEnd();
		eventRes.setTimeStart(LocalDateTime.of(dateRes.getYear(), dateRes.getMonth(), dateRes.getDayOfMonth(),
				timeFrom.getHour(), timeFrom.getMinute()));
		eventRes.setTimeEnd(LocalDateTime.of(dateRes.getYear(), dateRes.getMonth(), dateRes.getDayOfMonth(),
				timeTo.getHour(), timeTo.getMinute()));
		// Start must be strictly before end; equal times fail.
		if(eventRes.getTimeStart().isAfter(eventRes.getTimeEnd())||
				eventRes.getTimeStart().isEqual(eventRes.getTimeEnd())) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENT_START_AFTER_END_ERROR"));
		}
		if(!eventRes.getTimeStart().toLocalDate().isEqual(eventRes.getTimeEnd().toLocalDate())) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENTRES_MULTIDAY_ERROR"));
		}
		// Only new reservations can span several days; an existing one is always checked for a
		// single day. Zero or a negative count is rejected.
		int numberOfDays = eventRes.getId() == null ? eventRes.getNumberOfDays() : 1;
		if(numberOfDays <= 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("NUMBER_OF_DAYS"), Integer.valueOf(0).toString()));
		}
		LocalDate eventDateStart = eventRes.getScEvent().getDateStart();
		LocalDate eventDateEnd = eventRes.getScEvent().getDateEnd();
		LocalDateTime eventTimeStart = eventRes.getTimeStart();
		LocalDateTime eventTimeEnd = eventRes.getTimeEnd();
		// Each pass checks one day and then shifts both times by a day. Example: an event running
		// from day D to D+2 with a 3-day reservation starting on D checks D, D+1 and D+2; asking
		// for 4 days fails on D+3 with the start error.
		for(int i = 1; i <= numberOfDays; i++) {
			if(!checkDateWithin(eventTimeStart, eventDateStart, eventDateEnd)) {
				throw new CheckException(marinaProxy.getTranslation("STC_EVENTRES_START_ERROR"));
			}
			if(!checkDateWithin(eventTimeEnd, eventDateStart, eventDateEnd)) {
				throw new CheckException(marinaProxy.getTranslation("STC_EVENTRES_END_ERROR"));
			}
			if(!resourceAvailable(eventRes, eventTimeStart, eventTimeEnd)) {
				throw new CheckException(marinaProxy.getTranslation("STC_EVENTRES_NOTAVAILABLE_ERROR"));
			}
			eventTimeStart = eventTimeStart.plusDays(1);
			eventTimeEnd = eventTimeEnd.plusDays(1);
		}
	}

	/**
	 * New reservations use ScEventRes.findInRangeNew with the resource and times; stored ones use
	 * findInRangeExisting, which also receives the reservation's id. Any returned row means the
	 * resource is reported unavailable.
	 */
	private boolean resourceAvailable(ScEventRes eventRes, LocalDateTime dateStart, LocalDateTime dateEnd) {
		if(eventRes.getId() == null) {
			if(em.createNamedQuery("ScEventRes.findInRangeNew", ScEventRes.class)
					.setParameter("scResource", eventRes.getScResource())
						.setParameter("timeStart", dateStart).setParameter("timeEnd", dateEnd).getResultList().size() == 0) {
				return true;
			}
			return false;
		}
		if(em.createNamedQuery("ScEventRes.findInRangeExisting", ScEventRes.class)
				.setParameter("id", eventRes.getId())
				.setParameter("scResource", eventRes.getScResource())
				.setParameter("timeStart", dateStart).setParameter("timeEnd", dateEnd).getResultList().size() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Bounds are inclusive at both ends, and only the date part of the time is compared.
	 */
	private boolean checkDateWithin(LocalDateTime date, LocalDate eventDateStart, LocalDate eventDateEnd) {
		LocalDate dateLocal = date.toLocalDate();
		if(!(dateLocal.isAfter(eventDateStart) || dateLocal.isEqual(eventDateStart)) ||
				!(dateLocal.isBefore(eventDateEnd) || dateLocal.isEqual(eventDateEnd))) {
			return false;
		}
		return true;
	}

	@Override
	public void saveEventRes(MarinaProxy marinaProxy, ScEventRes eventRes) {
		// Must match the number of days validated in doCheckEventRes.
		int numberOfDays = eventRes.getId() == null ? eventRes.getNumberOfDays() : 1;
		for(int i = 1; i <= numberOfDays; i++) {
			// From the second pass on, the same object is reused as a new row: id cleared, date
			// and times shifted one day, then detached so the row saved in the previous pass is no
			// longer tracked through this object. For 3 days, rows on dateRes, dateRes+1 and
			// dateRes+2 are saved.
			if(i > 1) {
				eventRes.setId(null);
				eventRes.setDateRes(eventRes.getDateRes().plusDays(1));
				eventRes.setTimeStart(eventRes.getTimeStart().plusDays(1));
				eventRes.setTimeEnd(eventRes.getTimeEnd().plusDays(1));
				em.detach(eventRes);
			}
			utilEJB.doSave(marinaProxy, eventRes);
		}
	}

	@Override
	public List<VScEventRes> getEventResources(LocalDate startDate, int numDays, Boolean showBoats,
			Boolean showRooms, Boolean showInstructors, Boolean showCustom, VScEventRes filter) {
		// All four flags off returns an empty list without querying.
		if(!showBoats && !showRooms && !showInstructors && !showCustom) {
			return new ArrayList<>();
		}
		LocalDate dateFrom = startDate;
		LocalDate dateTo = dateFrom.plusDays(numDays);
		StringBuilder sql = new StringBuilder();
		// Selects reservations overlapping the window from midnight of startDate to midnight of
		// startDate plus numDays.
		sql.append("SELECT r FROM VScEventRes r ")
				.append("WHERE r.").append("timeStart").append(" <= :timeEnd")
				.append(" AND r.").append("timeEnd").append(" >= :timeStart");
		if(filter.getEvent() != null) {
			// The event id is appended as literal text rather than bound as a parameter.
			sql.append(" AND r.").append("scEventId").append(" = ").append(filter.getEvent().getId());
		}
		// The type group is added only when some flag is off or a specific resource is chosen;
		// with all flags on and no resource, every type is returned. Example: showBoats off gives
		// in effect AND ((scResTypeId = 3) OR (scResTypeId = 1) OR (scResTypeId >= 4)).
		if(!showBoats || !showRooms || !showInstructors || !showCustom || 
				filter.getBoatRes() != null || filter.getInstructorRes() != null ||
				filter.getRoomRes() != null || filter.getCustomRes() != null) {
			sql.append(" AND (");
			String operator = "";
			operator = addCondition(sql, showBoats, " = 2", filter.getBoatRes(), operator);
			operator = addCondition(sql, showInstructors, " = 3", filter.getInstructorRes(), operator);
			operator = addCondition(sql, showRooms, " = 1", filter.getRoomRes(), operator);
			operator = addCondition(sql, showCustom, " >= 4", filter.getCustomRes(), operator);
			sql.append(")");
		}
		sql.append(" ORDER BY r.").append("timeStart").append(", r.").append("timeEnd");
		
		return em.createQuery(sql.toString(), VScEventRes.class)
				.setParameter("timeStart", dateFrom.atStartOfDay())
				.setParameter("timeEnd", dateTo.atStartOfDay())
				.getResultList();
	}

	/**
	 * Appends one type condition when show is set, prefixed by the operator carried from earlier
	 * calls, and returns OR so later conditions are joined with OR; the first condition gets the
	 * empty operator. A chosen resource narrows that condition to its id, appended as literal
	 * text.
	 */
	private String addCondition(StringBuilder sql, Boolean show, String condition, ScResource resource, String operator) {
		if(show) {
			sql.append(" ").append(operator).append(" (").append("scResTypeId")
									.append(" ").append(condition);
			if(resource != null) {
				sql.append(" AND ").append("scResourceId").append(" = ").append(resource.getId());
			}
			sql.append(")");
			return "OR";
		}
		return operator;
	}

	@Override
	public Long getEventResResultCount(Long eventId, Long evResId, boolean nullIsAll) {
		// No event gives 0; no evResId gives 0 unless nullIsAll is set, in which case all the
		// event's reservations are counted. getEventResResultList applies the same rules.
		if (eventId == null) {
			return 0L;
		}
		if (evResId == null && !nullIsAll) {
			return 0L;
		}
		// The named query is picked by whether evResId is set, and scEvResId is bound only for the
		// query that declares it.
		String queryName = evResId != null ? "VScEventRes.countByEventIdAndEvResId" : "VScEventRes.countByEventId";
		TypedQuery<Long> query = em.createNamedQuery(queryName, Long.class);
		query = query.setParameter("scEventId", eventId);
		if (evResId != null) {
			query = query.setParameter("scEvResId", evResId);
		}
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VScEventRes> getEventResResultList(int startIndex, int count, Long eventId, Long evResId, 
			LinkedHashMap<String, Boolean> propSortStates, boolean nullIsAll) {
		List<VScEventRes> empty = new ArrayList<>();
		if (eventId == null) {
			return empty;
		}
		if (evResId == null && !nullIsAll) {
			return empty;
		}
		String queryStr = new StringBuilder()
				.append("SELECT r FROM VScEventRes r WHERE r.scEventId = :scEventId")
				.append(evResId != null ? " AND r.scEvResId = :scEvResId" : "")
				.append(QueryUtils.createSortCriteria("r", "id", propSortStates))
				.toString();
		TypedQuery<VScEventRes> query = em.createQuery(queryStr, VScEventRes.class);
		query = query.setParameter("scEventId", eventId);
		if (evResId != null) {
			query = query.setParameter("scEvResId", evResId);
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	@Override
	public EventState getEventState(MarinaProxy marinaProxy, ScEvent event) {
		LocalDate today = marinaUtilsEJB.getCurrentDBLocalDate();
		// The flags are independent: a completed event whose dates span today is still in
		// progress, and both the start and the end day count as in progress while only a start
		// after today counts as future.
		boolean isFinished = event.isCompleted();
		boolean isInProgress = (event.getDateEnd().isAfter(today) || event.getDateEnd().isEqual(today)) && 
				(event.getDateStart().isBefore(today)  || event.getDateStart().isEqual(today));
		boolean isFuture = event.getDateStart().isAfter(today);
		boolean hasParticipants = enrollEJB.getEvParticipantsResultCount(event, 
				ScEventParticipant.ParticipationStatus.Denied) > 0L;
		boolean hasPreparedServices = enrollEJB.getEvParticipantsWithPreparedServicesResultCount(event, marinaProxy) > 0L;
		return new EventState(isFinished, isInProgress, isFuture, hasParticipants, hasPreparedServices);
	}

	@Override
	public Long getEventCertificatesResultCount(ScEvent event, ScEventCertificate.CertificateType certificateType) {
		// Unsaved events return 0 without a query; a null certificateType counts certificates of
		// every type.
		if (event.isNew()) {
			return 0L;
		}
		StringBuilder sql = new StringBuilder("SELECT COUNT(c) FROM ScEventCertificate c WHERE c.event = :event");
		if (certificateType != null) {
			sql.append(" AND c.certificateTypeCode = :certificateTypeCode");
		}
		TypedQuery<Long> query = em.createQuery(sql.toString(), Long.class)
				.setParameter("event", event);
		if (certificateType != null) {
			query.setParameter("certificateTypeCode", certificateType.code());
		}
		return query.getSingleResult();
	}
	
	@Override
	public List<ScEventCertificate> getEventCertificatesResultList(
			ScEvent event, ScEventCertificate.CertificateType certificateType, int start, int count, LinkedHashMap<String, Boolean> propSortStates) {
		if (event.isNew()) {
			return new ArrayList<>();
		}
		StringBuilder sql = new StringBuilder("SELECT c FROM ScEventCertificate c WHERE c.event = :event");
		if (certificateType != null) {
			sql.append(" AND c.certificateTypeCode = :certificateTypeCode");
		}
		sql.append(QueryUtils.createSortCriteria("c", "id", propSortStates));
		TypedQuery<ScEventCertificate> query = em.createQuery(sql.toString(), ScEventCertificate.class)
				.setParameter("event", event);
		if (certificateType != null) {
			query.setParameter("certificateTypeCode", certificateType.code());
		}
		// Paging is applied by utilEJB.fetchResult with start and count.
		return utilEJB.fetchResult(query, start, count);
	}

	@Override
	public void deleteEventCertificate(MarinaProxy marinaProxy, ScEventCertificate eventCertificate) {
		utilEJB.doDelete(marinaProxy, eventCertificate);
	}

	@Override
	public void doCheckEventCertificate(MarinaProxy marinaProxy, ScEventCertificate eventCertificate)
			throws CheckException {
		if(eventCertificate.getEvent() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("EVENT_NS")));
		}
		if(eventCertificate.getCertificateType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_CERTIFICATE_TYPE")));
		}
		if(eventCertificate.getCertificate() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("STC_CERTIFICATE")));
		}
		if(isDuplicateEventCertificate(eventCertificate, marinaProxy)) {
			throw new CheckException(marinaProxy.getTranslation("STC_CERTIFICATE_DUPLICATE_SAVE_ERROR"));
		}
	}

	/**
	 * Counts other certificates with the same event, certificate and type code; for a stored
	 * certificate its own id is excluded, so re-saving it unchanged passes.
	 */
	private boolean isDuplicateEventCertificate(ScEventCertificate eventCertificate, MarinaProxy marinaProxy) {
		String sql = "SELECT COUNT(c) FROM ScEventCertificate c WHERE c.event = :event AND c.certificate = :certificate "
		+ " AND c.certificateTypeCode = :certificateTypeCode";
		if(!eventCertificate.isNew()) {
			sql += " AND c.id <> :eventCertificateId";
		}
		TypedQuery<Long> query = em.createQuery(sql, Long.class)
				.setParameter("event", eventCertificate.getEvent())
				.setParameter("certificate", eventCertificate.getCertificate())
				.setParameter("certificateTypeCode", eventCertificate.getCertificateTypeCode());
		if(!eventCertificate.isNew()) {
			query.setParameter("eventCertificateId", eventCertificate.getId());
		}
		if(query.getSingleResult().compareTo(0L) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void saveEventCertificate(MarinaProxy marinaProxy, ScEventCertificate eventCertificate) {
		utilEJB.doSave(marinaProxy, eventCertificate);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void completeEvent(ScEvent event, MarinaProxy marinaProxy) throws CheckException {
		// Order is validation, status set to Completed, services prepared, certificates generated,
		// then one save of the event; a new event fails before anything changes.
		validateEventForCompletion(event, marinaProxy);
		event.setEventStatus(ScEvent.EventStatus.Completed);
		enrollEJB.prepareServices(marinaProxy, event);
		enrollEJB.generateParticipantCertificates(marinaProxy, event);
		utilEJB.doSave(marinaProxy, event);
	}
	
	private void validateEventForCompletion(ScEvent event, MarinaProxy marinaProxy) throws CheckException {
		if (event.isNew()) {
			throw new CheckException(marinaProxy.getTranslation("STC_EVENT_COMPLETE_NEW_ERROR"));
		}
	}

	@Override
	public String getAvailableEventColor() {
		return EVENT_COLOR_AVAILABLE;
	}
	
	@Override
	public String getBusyEventColor() {
		return EVENT_COLOR_BUSY;
	}

	@Override
	public boolean isEventAvailable(ScEvent event, LocalDate date, MarinaProxy marinaProxy) {
		// With no date, only publication and free capacity matter. With a date, it must fall
		// strictly before the start day, so on the start day itself, or with no start date, the
		// event is not available.
		boolean dateValid = true;
		if (date != null) {
			dateValid = (Objects.nonNull(event.getDateStart()) && date.isBefore(event.getDateStart()));
		}
		if(event.isPublished() && dateValid && !enrollEJB.isEventFull(event)) {
			return true;
		}		
		return false;
	}
	
	@Override
	public List<ScEventOwnerTypeVisibility> getEventOwnerTypeVisibilitiesForEvent(ScEvent scEvent) {
		TypedQuery<ScEventOwnerTypeVisibility> query = em.createNamedQuery(
				"ScEventOwnerTypeVisibility.getAllByScEvent", 
				ScEventOwnerTypeVisibility.class);
		query.setParameter("scEvent", scEvent);
		return query.getResultList();
	}
	 
	@Override
	public Long countEventOwnerTypeVisibilitiesByEventAndOwnerType(ScEvent scEvent, Nnvrskup ownerType) {
		TypedQuery<Long> query = em.createNamedQuery(
				"ScEventOwnerTypeVisibility.countByScEventAndOwnerType", 
				Long.class);
		query.setParameter("scEvent", scEvent);
		query.setParameter("ownerType", ownerType);
		// A null count from the query becomes zero.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public void insertEventOwnerTypeVisibilities(MarinaProxy marinaProxy,
			List<ScEventOwnerTypeVisibility> scEventOwnerTypeVisibilities) {
		for (ScEventOwnerTypeVisibility scEventOwnerTypeVisibility : scEventOwnerTypeVisibilities) {
			insertEventOwnerTypeVisibility(marinaProxy, scEventOwnerTypeVisibility);
		}
	}
	
	@Override
	public void insertEventOwnerTypeVisibility(MarinaProxy marinaProxy, ScEventOwnerTypeVisibility scEventOwnerTypeVisibility) {
		// Rows missing the event or owner type, or whose pair already exists, are skipped without
		// error, so each event and owner-type pair is stored at most once through this method.
		if (scEventOwnerTypeVisibility.getScEvent() == null || scEventOwnerTypeVisibility.getOwnerType() == null) {
			return;
		}
		if (countEventOwnerTypeVisibilitiesByEventAndOwnerType(scEventOwnerTypeVisibility.getScEvent(), scEventOwnerTypeVisibility.getOwnerType()) > 0) {
			return;
		}
		utilEJB.doSave(marinaProxy, scEventOwnerTypeVisibility);
	}

	@Override
	public void deleteEventOwnerTypeVisibility(MarinaProxy marinaProxy, ScEventOwnerTypeVisibility scEventOwnerTypeVisibility) {
		utilEJB.doDelete(marinaProxy, scEventOwnerTypeVisibility);
	}
	
	@Override
	public String getEventDurationDescription(MarinaProxy marinaProxy, ScEvent event) {
		// Produces "start - end (n day)" with dates in the proxy locale's short style; DAY_NS is
		// used only when n is 1 and DAY_NP otherwise, both lowercased.
		int numDaysDuration = event.getNumDaysOfDuration();
		StringBuilder sb = new StringBuilder();
		sb.append(FormatUtils.formatLocalDateWithShortStyleByLocale(event.getDateStart(), marinaProxy.getLocale()));
		sb.append(" - ");
		sb.append(FormatUtils.formatLocalDateWithShortStyleByLocale(event.getDateEnd(), marinaProxy.getLocale()));
		sb.append(" (").append(numDaysDuration).append(" ")
				.append(numDaysDuration == 1 ? marinaProxy.getTranslation("DAY_NS").toLowerCase() : marinaProxy.getTranslation("DAY_NP").toLowerCase())
				.append(")");
		return sb.toString();
	}

	@Override
	public BigDecimal getMemberPriceFromPriceList(MarinaProxy marinaProxy, MNnstomar service) {
		// A null service gives null; the member price category comes from settings and the lookup
		// uses the price-list bean's non-throwing variant.
		if(service == null) {
			return null;
		}
		PriceSelectData memberPriceSelectData = getPriceSelectData(service.getSifra(), settingsEJB.getStcMemberPriceCategory(true));
		return cenikEJB.getGrossHomePriceWithoutException(marinaProxy, memberPriceSelectData);
	}
	
	@Override
	public BigDecimal getNonMemberPriceFromPriceList(MarinaProxy marinaProxy, MNnstomar service) {
		if(service == null) {
			return null;
		}
		PriceSelectData nonMemberPriceSelectData = getPriceSelectData(service.getSifra(), settingsEJB.getStcNonMemberPriceCategory(true));
		return cenikEJB.getGrossHomePriceWithoutException(marinaProxy, nonMemberPriceSelectData);
	}
	
	/**
	 * Describes a price lookup for one unit of the given service code in the given category, with
	 * the instr quantity set to zero.
	 */
	private PriceSelectData getPriceSelectData(String storitev, String kat) {
		PriceSelectData priceSelectData = new PriceSelectData();
		priceSelectData.setStoritev(storitev);
		priceSelectData.setKat(kat);
		priceSelectData.setKolicina(BigDecimal.ONE);
		priceSelectData.setKolicinaInstr(BigDecimal.ZERO);
		return priceSelectData;
	}

}
