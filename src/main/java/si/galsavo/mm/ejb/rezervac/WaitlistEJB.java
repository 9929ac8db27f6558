/*
 * Keeps marina waitlist entries and their waitlist types: it validates and saves them, and it runs
 * filtered, sorted and paged searches over the VWaitlist view and the WaitlistType entity. Saving
 * a waitlist goes check, then insert or update, then follow-up work: an owner note on insert and a
 * telex copy onto the owner record. Each search is built twice from the same filter object, once
 * as a JPQL string and once as parameter bindings. Those two builders must stay in step condition
 * for condition. The count and list methods share them, so paging totals match the rows shown.
 */
package si.galsavo.mm.ejb.rezervac;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.kupci.OwnerNoteEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless session bean with no state of its own between calls; all persistence goes through the
 * injected EntityManager or through UtilsEJBLocal.
 */
@Stateless
@LocalBean
public class WaitlistEJB implements WaitlistEJBLocal {

	/**
	 * Container-injected persistence context, used directly only for the search and named queries;
	 * entity inserts and updates go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private OwnerNoteEJBLocal ownerNoteEJB;
	
	/**
	 * Fills defaults before stamping the creating user, so caller-supplied location, status and
	 * creation date survive and only missing ones are filled; no change date is set on insert.
	 */
	@Override
	public void insertWaitlist(MarinaProxy marinaProxy, Waitlist waitlist) {
		setDefaultWaitlistValues(marinaProxy, waitlist);
		waitlist.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, waitlist);
	}
	
	/**
	 * Every update restamps the changing user and takes the change time from the database clock,
	 * not the JVM clock.
	 */
	@Override
	public void updateWaitlist(MarinaProxy marinaProxy, Waitlist waitlist) {
		waitlist.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		waitlist.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, waitlist);
	}
	
	/**
	 * Each default applies only when the field is null, so calling this twice, or on an entry that
	 * already has values, changes nothing; the location comes from the proxy's current location.
	 */
	@Override
	public void setDefaultWaitlistValues(MarinaProxy marinaProxy, Waitlist waitlist) {
		if (Objects.isNull(waitlist.getNnlocationId())) {
			waitlist.setNnlocationId(marinaProxy.getLocationId());
		}
		if (Objects.isNull(waitlist.getStatus())) {
			waitlist.setStatus(WaitlistStatus.Status.OPEN.getCode());
		}
		if (Objects.isNull(waitlist.getDateCreated())) {
			waitlist.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		}
	}
	
	/**
	 * The check runs before insertWaitlist applies defaults, so an entry with a null status is
	 * rejected here even though setDefaultWaitlistValues would have set it to OPEN. The owner note
	 * is created only on the insert branch, so editing the comment of an existing entry adds no
	 * new note. Dependent data is updated on both branches.
	 */
	@Override
	public void checkAndInsertOrUpdateWaitlist(MarinaProxy marinaProxy, Waitlist waitlist) throws CheckException {
		checkWaitlist(marinaProxy, waitlist);
		if (waitlist.isNewEntry()) {
			insertWaitlist(marinaProxy, waitlist);
			doActionsAfterWaitlistInsert(marinaProxy, waitlist);
		} else {
			updateWaitlist(marinaProxy, waitlist);
		}
		updateWaitlistDependentData(marinaProxy, waitlist);
	}
	
	/**
	 * Throws a CheckException with a translated message naming the first missing field: status is
	 * checked before owner, so when both are missing only the status message is reported.
	 */
	private void checkWaitlist(MarinaProxy marinaProxy, Waitlist waitlist) throws CheckException {
		if (Objects.isNull(waitlist.getStatus())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
		if (Objects.isNull(waitlist.getIdLastnika())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
	}
	
	/**
	 * Runs only after a successful insert; a null, empty or blank user comment creates no owner
	 * note.
	 */
	private void doActionsAfterWaitlistInsert(MarinaProxy marinaProxy, Waitlist waitlist) throws CheckException {
		if (StringUtils.isNotBlank(waitlist.getUserComment())) {
			createAndInsertOwnerNotes(marinaProxy, waitlist);
		}
	}
	
	/**
	 * Copies the waitlist comment into a new owner note for the same owner id. The note is
	 * timestamped with the JVM clock via LocalDateTime.now(), unlike the waitlist dates taken from
	 * the database. Its own id is set to null before being handed to the note EJB, which does its
	 * own checking and may throw CheckException.
	 */
	private void createAndInsertOwnerNotes(MarinaProxy marinaProxy, Waitlist waitlist) throws CheckException {
		if (Objects.isNull(waitlist.getIdLastnika())) {
			return;
		}
		Kupcibelezke kupciBelezke = new Kupcibelezke();
		kupciBelezke.setIdkupca(waitlist.getIdLastnika());
		kupciBelezke.setDatumkreiranja(LocalDateTime.now());
		kupciBelezke.setBelezka(waitlist.getUserComment());
		kupciBelezke.setIdKpbelezke(null);
		
		ownerNoteEJB.checkAndInsertOrUpdateKupciBelezke(marinaProxy, kupciBelezke);
	}
	
	/**
	 * Runs only when both the owner id and an owner object are present. It loads the owner record
	 * by id and copies only the telex value from the attached owner object onto it. It makes no
	 * explicit update call here.
	 */
	private void updateWaitlistDependentData(MarinaProxy marinaProxy, Waitlist waitlist) {
		if (Objects.nonNull(waitlist.getIdLastnika()) && Objects.nonNull(waitlist.getOwner())) {
			Kupci owner = utilsEJB.findEntity(Kupci.class, waitlist.getIdLastnika());
			owner.setTelex(waitlist.getOwner().getTelex());
		}
	}
	
	/**
	 * Uses the same WHERE clause as the result list but selects COUNT(V), with no sort criteria
	 * because ordering is irrelevant to a count.
	 */
	@Override
	public Long getWaitlistFilterResultsCount(MarinaProxy marinaProxy, VWaitlist waitlistFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForWaitlist(waitlistFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWaitlist(marinaProxy, Long.class, waitlistFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * The sort clause is appended after the filter conditions, which end in a trailing space.
	 * Paging is skipped only when startIndex and count are both -1; any other pair goes straight
	 * to setFirstResult and setMaxResults, and JPA rejects negative values there with
	 * IllegalArgumentException.
	 */
	@Override
	public List<VWaitlist> getWaitlistFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VWaitlist waitlistFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getWaitlistSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForWaitlist(waitlistFilterData, false) + sortCriteria;
		TypedQuery<VWaitlist> query = setParametersAndReturnQueryForWaitlist(marinaProxy, VWaitlist.class, waitlistFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * Starts with an always-true condition on idWaitlist so every optional filter can be appended
	 * uniformly with AND. Each condition appended here has a named parameter that the binding
	 * method must set under the exact same test. A condition without its binding fails at
	 * execution, and a binding without its condition makes JPA throw IllegalArgumentException.
	 */
	private String createQueryStringWithoutSortConditionForWaitlist(VWaitlist waitlistFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VWaitlist V ");
		} else {
			queryBuilder.append("SELECT V FROM VWaitlist V ");
		}
		queryBuilder.append("WHERE V.idWaitlist IS NOT NULL ");
		if (Objects.nonNull(waitlistFilterData.getNnlocationId())) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if (Objects.nonNull(waitlistFilterData.getIdType())) {
			queryBuilder.append("AND V.idType = :idType ");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getArea())) {
			queryBuilder.append("AND V.area = :area ");
		} 
		if (Objects.nonNull(waitlistFilterData.getIdPlovila())) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(waitlistFilterData.getIdLastnika())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(waitlistFilterData.getIdPrivez())) {
			queryBuilder.append("AND V.idPrivez = :idPrivez ");
		}
		// Both created-date bounds compare the truncated creation time against the start of the
		// filter day, so both ends are inclusive. With From and To both equal to a date D, this
		// matches entries created at any time on D.
		if (Objects.nonNull(waitlistFilterData.getDateCreatedFrom())) {
			queryBuilder.append("AND TRUNC(V.dateCreated) >= :dateCreatedFrom ");
		}
		if (Objects.nonNull(waitlistFilterData.getDateCreatedTo())) {
			queryBuilder.append("AND TRUNC(V.dateCreated) <= :dateCreatedTo ");
		}
		// These two conditions select entries whose period overlaps the filter period, with strict
		// comparisons. Example: a filter of 10 to 15 excludes an entry running 5 to 10, because
		// its dateTo of 10 is not greater than 10, but includes one running 5 to 11.
		if (Objects.nonNull(waitlistFilterData.getDateFromFilter())) {
			queryBuilder.append("AND V.dateTo > :dateFromFilter ");
		}
		if (Objects.nonNull(waitlistFilterData.getDateToFilter())) {
			queryBuilder.append("AND V.dateFrom < :dateToFilter ");
		}
		// Exact length of stay and the From/To range are independent filters and can all apply at
		// once; setting an exact value outside the range yields no rows.
		if (Objects.nonNull(waitlistFilterData.getLengthOfStay())) {
			queryBuilder.append("AND V.lengthOfStay = :lengthOfStay ");
		}
		if (Objects.nonNull(waitlistFilterData.getLengthOfStayFrom())) {
			queryBuilder.append("AND V.lengthOfStay >= :lengthOfStayFrom ");
		}
		if (Objects.nonNull(waitlistFilterData.getLengthOfStayTo())) {
			queryBuilder.append("AND V.lengthOfStay <= :lengthOfStayTo ");
		}
		// The text filters compare upper-cased columns with LIKE; the binding side wraps the
		// trimmed, upper-cased input in percent signs, giving a case-insensitive contains match.
		if (StringUtils.isNotBlank(waitlistFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getBoatName())) {
			queryBuilder.append("AND UPPER(V.boatName) LIKE :boatName ");
		}
		if (Objects.nonNull(waitlistFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getOwnerType())) {
			queryBuilder.append("AND V.ownerType = :ownerType ");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getOwnerSubtype())) {
			queryBuilder.append("AND V.ownerSubtype = :ownerSubtype ");
		}
		if (Objects.nonNull(waitlistFilterData.getBoatLengthFrom())) {
			queryBuilder.append("AND V.boatLength >= :boatLengthFrom ");
		}
		if (Objects.nonNull(waitlistFilterData.getBoatLengthTo())) {
			queryBuilder.append("AND V.boatLength <= :boatLengthTo ");
		}
		if (Objects.nonNull(waitlistFilterData.getBoatWidthFrom())) {
			queryBuilder.append("AND V.boatWidth >= :boatWidthFrom ");
		}
		if (Objects.nonNull(waitlistFilterData.getBoatWidthTo())) {
			queryBuilder.append("AND V.boatWidth <= :boatWidthTo ");
		}
		if (Objects.nonNull(waitlistFilterData.getBoatDraughtFrom())) {
			queryBuilder.append("AND V.boatDraught >= :boatDraughtFrom ");
		}
		if (Objects.nonNull(waitlistFilterData.getBoatDraughtTo())) {
			queryBuilder.append("AND V.boatDraught <= :boatDraughtTo ");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getBerthLengthDesc())) {
			queryBuilder.append("AND UPPER(V.berthLengthDesc) LIKE :berthLengthDesc ");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getUserComment())) {
			queryBuilder.append("AND UPPER(V.userComment) LIKE :userComment ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds every parameter whose filter field passes the same null or blank test used when
	 * building the string. Generic over the result class so one binder serves both the Long count
	 * query and the VWaitlist list query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWaitlist(MarinaProxy marinaProxy, Class<T> targetClass, VWaitlist waitlistFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(waitlistFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", waitlistFilterData.getNnlocationId());
		}
		if (Objects.nonNull(waitlistFilterData.getIdType())) {
			query.setParameter("idType", waitlistFilterData.getIdType());
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getArea())) {
			query.setParameter("area", waitlistFilterData.getArea());
		}
		if (Objects.nonNull(waitlistFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", waitlistFilterData.getIdPlovila());
		}	
		if (Objects.nonNull(waitlistFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", waitlistFilterData.getIdLastnika());
		}
		if (Objects.nonNull(waitlistFilterData.getIdPrivez())) {
			query.setParameter("idPrivez", waitlistFilterData.getIdPrivez());
		}
		// The filter dates are converted to midnight LocalDateTime values to match the truncated
		// creation timestamps in the query.
		if (Objects.nonNull(waitlistFilterData.getDateCreatedFrom())) {
			query.setParameter("dateCreatedFrom", waitlistFilterData.getDateCreatedFrom().atStartOfDay());
		}
		if (Objects.nonNull(waitlistFilterData.getDateCreatedTo())) {
			query.setParameter("dateCreatedTo", waitlistFilterData.getDateCreatedTo().atStartOfDay());
		}
		if (Objects.nonNull(waitlistFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", waitlistFilterData.getDateFromFilter());
		}
		if (Objects.nonNull(waitlistFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", waitlistFilterData.getDateToFilter());
		}
		if (Objects.nonNull(waitlistFilterData.getLengthOfStay())) {
			query.setParameter("lengthOfStay", waitlistFilterData.getLengthOfStay());
		}
		if (Objects.nonNull(waitlistFilterData.getLengthOfStayFrom())) {
			query.setParameter("lengthOfStayFrom", waitlistFilterData.getLengthOfStayFrom());
		}
		if (Objects.nonNull(waitlistFilterData.getLengthOfStayTo())) {
			query.setParameter("lengthOfStayTo", waitlistFilterData.getLengthOfStayTo());
		}
		// Example: an owner filter of " smith " is trimmed and upper-cased with the user's locale
		// and bound as %SMITH%, which matches any owner containing that text.
		if (StringUtils.isNotBlank(waitlistFilterData.getOwner())) {
			query.setParameter("owner", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					waitlistFilterData.getOwner()) + "%");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getBoatName())) {
			query.setParameter("boatName", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					waitlistFilterData.getBoatName()) + "%");
		}
		if (Objects.nonNull(waitlistFilterData.getStatus())) {
			query.setParameter("status", waitlistFilterData.getStatus());
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getOwnerType())) {
			query.setParameter("ownerType", waitlistFilterData.getOwnerType());
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getOwnerSubtype())) {
			query.setParameter("ownerSubtype", waitlistFilterData.getOwnerSubtype());
		}
		if (Objects.nonNull(waitlistFilterData.getBoatLengthFrom())) {
			query.setParameter("boatLengthFrom", waitlistFilterData.getBoatLengthFrom());
		}
		if (Objects.nonNull(waitlistFilterData.getBoatLengthTo())) {
			query.setParameter("boatLengthTo", waitlistFilterData.getBoatLengthTo());
		}
		if (Objects.nonNull(waitlistFilterData.getBoatWidthFrom())) {
			query.setParameter("boatWidthFrom", waitlistFilterData.getBoatWidthFrom());
		}
		if (Objects.nonNull(waitlistFilterData.getBoatWidthTo())) {
			query.setParameter("boatWidthTo", waitlistFilterData.getBoatWidthTo());
		}
		if (Objects.nonNull(waitlistFilterData.getBoatDraughtFrom())) {
			query.setParameter("boatDraughtFrom", waitlistFilterData.getBoatDraughtFrom());
		}
		if (Objects.nonNull(waitlistFilterData.getBoatDraughtTo())) {
			query.setParameter("boatDraughtTo", waitlistFilterData.getBoatDraughtTo());
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getBerthLengthDesc())) {
			query.setParameter("berthLengthDesc", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					waitlistFilterData.getBerthLengthDesc()) + "%");
		}
		if (StringUtils.isNotBlank(waitlistFilterData.getUserComment())) {
			query.setParameter("userComment", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					waitlistFilterData.getUserComment()) + "%");
		}
		return query;
	}
	
	/**
	 * An empty or null sort map is replaced by a fresh map holding only dateCreated with flag
	 * false, so the caller's map is never modified. In both cases idWaitlist is passed as the
	 * extra key argument to QueryUtils.createSortCriteria.
	 */
	private String getWaitlistSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateCreated", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idWaitlist", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idWaitlist", propertiesSortStates);
	}
	
	/**
	 * Sets the status of the WAITLIST entry to COMPLETED if the entry exists and its status is OPEN or FOLLOW-UP.
	 * Does nothing otherwise.
	 * 
	 * @param marinaProxy data holder for user data
	 * @param idWaitlist WAITLIST entry we want to update
	 */
	@Override
	public void completeOpenWaitlist(MarinaProxy marinaProxy, Long idWaitlist) {
		Waitlist waitlist = utilsEJB.findEntity(Waitlist.class, idWaitlist);
		// The null check must come first, since getStatusType is called on the loaded entity; an
		// entry in any other status is left untouched, not updated.
		if (Objects.isNull(waitlist) || !waitlist.getStatusType().isOpenOrFollowUp()) {
			return;
		}
		
		waitlist.setStatus(WaitlistStatus.Status.COMPLETED.getCode());
		updateWaitlist(marinaProxy, waitlist);
	}
	
	/**
	 * An unknown id is silently ignored. A null status throws NullPointerException on getCode, but
	 * only when the entry exists, since the lookup happens first. The update restamps the changing
	 * user and time.
	 */
	@Override
	public void updateWaitlistStatus(MarinaProxy marinaProxy, Long idWaitlist, WaitlistStatus.Status status) {
		Waitlist waitlist = utilsEJB.findEntity(Waitlist.class, idWaitlist);
		if (Objects.nonNull(waitlist)) {
			waitlist.setStatus(status.getCode());
			updateWaitlist(marinaProxy, waitlist);
		}
	}
	
	/**
	 * Works on a copy of the instruction string and replaces each instruction tag in turn: both
	 * dates formatted with the user's locale, the area and berth descriptions, and the length of
	 * stay as text. A null length of stay is passed on as null rather than converted.
	 */
	@Override
	public String generateWaitlistDataStringFromInstruction(MarinaProxy marinaProxy, VWaitlist waitlist, String waitlistDataBuildInstruction) {
		String dataString = new String(waitlistDataBuildInstruction);
		
		dataString = StringUtils.replaceStringWithLocalDate(dataString, Waitlist.WaitlistInstructionTag.WAITLIST_DATE_FROM.getCode(), waitlist.getDateFrom(), marinaProxy.getLocale());
		dataString = StringUtils.replaceStringWithLocalDate(dataString, Waitlist.WaitlistInstructionTag.WAITLIST_DATE_TO.getCode(), waitlist.getDateTo(), marinaProxy.getLocale());
		dataString = StringUtils.replaceString(dataString, Waitlist.WaitlistInstructionTag.WAITLIST_AREA_DESCRIPTION.getCode(), waitlist.getAreaDescription());
		dataString = StringUtils.replaceString(dataString, Waitlist.WaitlistInstructionTag.WAITLIST_BERTH_DESCRIPTION.getCode(), waitlist.getBerthDescription());
		dataString = StringUtils.replaceString(dataString, Waitlist.WaitlistInstructionTag.WAITLIST_LENGTH_OF_STAY.getCode(), 
				Objects.nonNull(waitlist.getLengthOfStay()) ? waitlist.getLengthOfStay().toString() : null);
		
		return dataString;
	}
	
	/**
	 * Uses the first row of the named hash query, so if several entries share a hash only one is
	 * returned.
	 */
	@Override
	public Waitlist getWaitlistByIdHash(String idHash) {
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery(Waitlist.QUERY_NAME_GET_ALL_BY_ID_HASH, Waitlist.class)
				.setParameter("idHash", idHash));
	}

	/**
	 * The times of day a waitlist entry can start or end at, an hour apart.
	 */
	@Override
	public List<NameValueData> getWaitlistSelectionTimes(MarinaProxy marinaProxy) {
		return DateUtils.getTimesAsNameValueDataObjectsByMinuteStep(Rezervac.TimeUnit.HOUR.getMinutes());
	}

	/**
	 * The lookup goes through the named query Rezervac.getActiveByIdWaitlist, bound by waitlist
	 * id, and hands its result to QueryUtils.getSingleResultOrNull.
	 */
	@Override
	public Rezervac getActiveReservationForWaitlist(Long idWaitlist) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdWaitlist", Rezervac.class);
		query.setParameter("idWaitlist", idWaitlist);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	//WAITLIST TYPE
	@Override
	public void insertWaitlistType(MarinaProxy marinaProxy, WaitlistType waitlistType) {
		utilsEJB.insertEntity(marinaProxy, waitlistType);
	}
	
	@Override
	public void updateWaitlistType(MarinaProxy marinaProxy, WaitlistType waitlistType) {
		utilsEJB.updateEntity(marinaProxy, waitlistType);
	}
	
	/**
	 * Rejects a type whose description is null, empty or blank before choosing insert or update
	 * from isNewEntry.
	 */
	@Override
	public void checkAndInsertOrUpdateWaitlistType(MarinaProxy marinaProxy, WaitlistType waitlistType) throws CheckException {
		checkWaitlistType(marinaProxy, waitlistType);
		if (waitlistType.isNewEntry()) {
			insertWaitlistType(marinaProxy, waitlistType);
		} else {
			updateWaitlistType(marinaProxy, waitlistType);
		}
	}
	
	private void checkWaitlistType(MarinaProxy marinaProxy, WaitlistType waitlistType) throws CheckException {
		if (StringUtils.isBlank(waitlistType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	/**
	 * Builds the count query from the same filter string as the type result list, with no sort
	 * clause.
	 */
	@Override
	public Long getWaitlistTypeFilterResultsCount(MarinaProxy marinaProxy, WaitlistType waitlistTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForWaitlistType(waitlistTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWaitlistType(marinaProxy, Long.class, waitlistTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Same paging rule as the waitlist list: both arguments must be -1 to return every row.
	 */
	@Override
	public List<WaitlistType> getWaitlistTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, WaitlistType waitlistTypeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getWaitlistTypeSortCriteria(marinaProxy, "VT", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForWaitlistType(waitlistTypeFilterData, false) + sortCriteria;
		TypedQuery<WaitlistType> query = setParametersAndReturnQueryForWaitlistType(marinaProxy, WaitlistType.class, waitlistTypeFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * The active filter adds a literal condition with no parameter, and only when the filter's
	 * active value reads as true. A false or unset value adds no condition, so both active and
	 * inactive types are returned.
	 */
	private String createQueryStringWithoutSortConditionForWaitlistType(WaitlistType waitlistTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(VT) FROM WaitlistType VT ");
		} else {
			queryBuilder.append("SELECT VT FROM WaitlistType VT ");
		}
		queryBuilder.append("WHERE VT.idWaitlistType IS NOT NULL ");
		if (StringUtils.isNotBlank(waitlistTypeFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(VT.description) LIKE :description ");
		}
		if (StringUtils.getBoolFromEngStr(waitlistTypeFilterData.getActive())) {
			queryBuilder.append("AND VT.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Only the description needs binding. Unlike the waitlist text filters, it gets a trailing
	 * percent sign only, so it is a case-insensitive prefix match: "ab" is bound as AB% and
	 * matches "Abc" but not "Cab".
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWaitlistType(MarinaProxy marinaProxy, Class<T> targetClass, 
			WaitlistType waitlistTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(waitlistTypeFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					waitlistTypeFilterData.getDescription()) + "%");
		}
		return query;
	}

	/**
	 * With no sort map given, types are ordered by description with flag true; idWaitlistType is
	 * passed as the extra key argument to QueryUtils.createSortCriteria.
	 */
	private String getWaitlistTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idWaitlistType", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idWaitlistType", propertiesSortStates);
	}
}
