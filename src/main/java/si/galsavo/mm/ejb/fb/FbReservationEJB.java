/*
 * Stateless bean that validates, defaults and saves Fb reservation statuses and Fb reservations,
 * and builds JPQL filter queries for their paged lists. Inserts and updates go through the utility
 * bean, while the entity manager is used only for filter queries. Each list has a count path and a
 * result path. Both paths share one query-text builder and one parameter setter, so the WHERE
 * clauses and the bound parameters follow the same filter fields. Deleting a reservation only sets
 * its status to DELETED. Work-time limits come from marina string settings, and reservation names
 * are built by replacing tags in an instruction string.
 */
package si.galsavo.mm.ejb.fb;

import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.FbReservationStatus;
import si.galsavo.mm.entities.FbTable;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class FbReservationEJB implements FbReservationEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	
	@Override
	public void insertFbReservationStatus(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus) {
		// Defaults are applied before the insert so that a status saved with a blank active flag
		// is stored as active.
		setDefaultFbReservationStatusValues(marinaProxy, fbReservationStatus);
		utilsEJB.insertEntity(marinaProxy, fbReservationStatus);
	}
	
	private void setDefaultFbReservationStatusValues(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus) {
		// Only a blank value is replaced; any value already set, including a no value, is kept as
		// it is.
		if(StringUtils.isBlank(fbReservationStatus.getActive())) {
			fbReservationStatus.setActive(YesNoKey.YES.engVal());
		}	
	}
	
	@Override
	public void updateFbReservationStatus(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus) {
		// No validation runs on this path; only checkAndInsertOrUpdateFbReservationStatus checks
		// the description first.
		utilsEJB.updateEntity(marinaProxy, fbReservationStatus);
	}
	
	@Override
	public void checkAndInsertOrUpdateFbReservationStatus(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus) throws CheckException {
		// Validation comes before the insert-or-update choice, so a blank description throws
		// CheckException and nothing is written; isNewEntry then picks insert or update.
		checkFbReservationStatus(marinaProxy, fbReservationStatus);
		if(fbReservationStatus.isNewEntry()) {
			insertFbReservationStatus(marinaProxy, fbReservationStatus);
		} else {
			updateFbReservationStatus(marinaProxy, fbReservationStatus);
		}
	}
	
	private void checkFbReservationStatus(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus) throws CheckException {
		if(StringUtils.isBlank(fbReservationStatus.getDescription())) {
			// The message is built from translation keys, with the translated description label
			// nested into the generic must-be-inserted text.
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getFbReservationStatusFilterResultsCount(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatusFilterData) {
		// Passing true makes the builder emit SELECT COUNT, and the same filter object then binds
		// the matching parameters.
		String queryStr = createQueryStringWithoutSortConditionForFbReservationStatus(fbReservationStatusFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbReservationStatus(marinaProxy, Long.class, fbReservationStatusFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<FbReservationStatus> getFbReservationStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, FbReservationStatus fbReservationStatusFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbReservationStatusSortCriteria(marinaProxy, "F", propSortStates);
		// The sort is appended only to the list query; the count query carries no ORDER BY.
		String queryIdStr = createQueryStringWithoutSortConditionForFbReservationStatus(fbReservationStatusFilterData, false) + sortCriteria;
		TypedQuery<FbReservationStatus> query = setParametersAndReturnQueryForFbReservationStatus(marinaProxy, FbReservationStatus.class, fbReservationStatusFilterData, queryIdStr);
		
		// The pair -1, -1 returns every match unpaged; any other pair is used as offset and page
		// size, e.g. startIndex 20 and count 10 give matches 21 to 30.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForFbReservationStatus(FbReservationStatus fbReservationStatusFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count) {
			queryBuilder.append("SELECT COUNT(F) FROM FbReservationStatus F ");
		} else {
			queryBuilder.append("SELECT F FROM FbReservationStatus F ");
		}
		
		// This condition is always true for stored rows, which lets every optional filter below
		// start with AND.
		queryBuilder.append("WHERE F.idFbReservationStatus IS NOT NULL ");
		if(StringUtils.isNotBlank(fbReservationStatusFilterData.getDescription())) {
			// This is a prefix match, because the setter appends only a trailing %: " bar " is
			// bound as "BAR%".
			queryBuilder.append("AND UPPER(F.description) LIKE :description ");
		}
		// The clause is added only when the flag reads as true; otherwise active and inactive
		// statuses are listed alike.
		if(StringUtils.getBoolFromEngStr(fbReservationStatusFilterData.getActive())) {
			queryBuilder.append("AND F.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbReservationStatus(MarinaProxy marinaProxy, Class<T> targetClass, FbReservationStatus fbReservationStatusFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// This must mirror the condition in the builder, because JPA rejects a parameter name that
		// the query text does not contain.
		if(StringUtils.isNotBlank(fbReservationStatusFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbReservationStatusFilterData.getDescription()) + "%");
		}
		
		return query;
	}
	
	private String getFbReservationStatusSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to description with a true flag; the id column is
		// always passed alongside the sort map.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbReservationStatus", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idFbReservationStatus", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateFbReservation(MarinaProxy marinaProxy, FbReservation fbReservation) throws IrmException {
		// The checks run first, so an invalid reservation throws before any insert or update.
		checkFbReservation(marinaProxy, fbReservation);
		if(fbReservation.isNewEntry()){
			insertFbReservation(marinaProxy, fbReservation);
		} else {
			updateFbReservation(marinaProxy, fbReservation);
		}
	}
	
	/**
	 * Fields are checked in order, and the first missing one throws with its translated label.
	 * Because status is required here, the OPEN default in setDefaultFbReservationValues only
	 * matters when insertFbReservation is called directly.
	 */
	public void checkFbReservation(MarinaProxy marinaProxy, FbReservation fbReservation) throws CheckException {
		if(Objects.isNull(fbReservation.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(Objects.isNull(fbReservation.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if(Objects.isNull(fbReservation.getIdFbTable())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FB_TABLE_NS")));
		}
		if(Objects.isNull(fbReservation.getIdStatus())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
	}
	
	@Override
	public Long insertFbReservation(MarinaProxy marinaProxy, FbReservation fbReservation) {
		// Defaults are set before the insert so that the location taken from the table is saved
		// with the row.
		setDefaultFbReservationValues(marinaProxy, fbReservation);
		utilsEJB.insertEntity(marinaProxy, fbReservation);
		// The id is read from the entity after insertEntity has run.
		return fbReservation.getIdFbReservation();
	}
	
	@Override
	public void setDefaultFbReservationValues(MarinaProxy marinaProxy, FbReservation fbReservation) {
		if(Objects.isNull(fbReservation.getIdStatus())) {
			fbReservation.setIdStatus(FbReservationStatus.Status.OPEN.getCode());
		}
		// The location is copied from the table only when the location is empty and a table is
		// set. An existing location is kept even if it differs from the table's location, and a
		// table id that finds no row leaves the location null.
		if(Objects.isNull(fbReservation.getIdFbLocation()) && Objects.nonNull(fbReservation.getIdFbTable())) {
			FbTable fbTable = utilsEJB.findEntity(FbTable.class, fbReservation.getIdFbTable());
			fbReservation.setIdFbLocation(Objects.nonNull(fbTable) ? fbTable.getIdFbLocation() : null);
		}
	}
	
	@Override
	public void updateFbReservation(MarinaProxy marinaProxy, FbReservation fbReservation) {
		// No defaults are applied here, so changing the table on an existing reservation does not
		// change its location.
		utilsEJB.updateEntity(marinaProxy, fbReservation);
	}
	
	@Override
	public void markFbReservationAsDeleted(MarinaProxy marinaProxy, Long idFbReservation) {
		// When the id finds no row, the null result is passed on, and the overload then does
		// nothing.
		FbReservation fbReservation = utilsEJB.findEntity(FbReservation.class, idFbReservation);
		markFbReservationAsDeleted(marinaProxy, fbReservation);
	}
	
	@Override
	public void markFbReservationAsDeleted(MarinaProxy marinaProxy, FbReservation fbReservation) {
		// An early return on null or an already deleted reservation avoids a repeated update.
		if(Objects.isNull(fbReservation) || fbReservation.getReservationStatus().isDeleted()) {
			return;
		}
		// The row is kept as a soft delete; list callers can hide it through the status exclude
		// list.
		fbReservation.setIdStatus(FbReservationStatus.Status.DELETED.getCode());
		utilsEJB.updateEntity(marinaProxy, fbReservation);
	}
	
	@Override
	public Long getFbReservationFilterResultsCount(MarinaProxy marinaProxy, VFbReservation fbReservationFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForFbReservation(fbReservationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbReservation(marinaProxy, Long.class, fbReservationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VFbReservation> getFbReservationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbReservation fbReservationFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix V must match the alias used in the query text.
		String sortCriteria = getFbReservationSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForFbReservation(fbReservationFilterData, false) + sortCriteria;
		TypedQuery<VFbReservation> query = setParametersAndReturnQueryForFbReservation(marinaProxy, VFbReservation.class, fbReservationFilterData, queryIdStr);
		
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForFbReservation(VFbReservation fbReservationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VFbReservation V ");
		} else {
			queryBuilder.append("SELECT V FROM VFbReservation V ");
		}
		
		queryBuilder.append("WHERE V.idFbReservation IS NOT NULL ");
		// These two clauses form an overlap test: with a filter from day 10 to day 12,
		// reservations 9–11 and 11–14 match, but 13–15 does not.
		if(Objects.nonNull(fbReservationFilterData.getDateFromFilter())) {
			queryBuilder.append("AND V.dateTo >= :dateFromFilter ");
		}
		if(Objects.nonNull(fbReservationFilterData.getDateToFilter())) {
			queryBuilder.append("AND V.dateFrom <= :dateToFilter ");
		}
		if(Objects.nonNull(fbReservationFilterData.getIdFbLocation())) {
			// With the can-be-empty flag set, reservations that have no location also match the
			// chosen location.
			if(Utils.getPrimitiveFromBoolean(fbReservationFilterData.getFbLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.idFbLocation IS NULL OR V.idFbLocation = :idFbLocation) ");
			} else {
				queryBuilder.append("AND V.idFbLocation = :idFbLocation ");
			}
		}
		if(Objects.nonNull(fbReservationFilterData.getIdFbTable())) {
			queryBuilder.append("AND V.idFbTable = :idFbTable ");
		}
		if(Objects.nonNull(fbReservationFilterData.getIdStatus())) {
			queryBuilder.append("AND V.idStatus = :idStatus ");
		}
		if(Objects.nonNull(fbReservationFilterData.getMinCapacity())) {
			// The minimum capacity is inclusive, so a filter of 4 matches tables of capacity 4 and
			// above.
			queryBuilder.append("AND V.tableCapacity >= :minCapacity ");
		}
		if(!StringUtils.isBlank(fbReservationFilterData.getOwner())) {
			// This is a contains match, because the setter wraps the value in % on both sides.
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		if(Utils.isNotNullOrEmpty(fbReservationFilterData.getIdStatusExcludeList())) {
			queryBuilder.append("AND V.idStatus NOT IN :idStatusExcludeLIst ");
		}
		// Only reservations that no FbOrder references are kept.
		if(Utils.getPrimitiveFromBoolean(fbReservationFilterData.getFilterOnlyWithoutOrders())) {
			queryBuilder.append("AND NOT EXISTS (SELECT FO FROM FbOrder FO WHERE FO.idFbReservation = V.idFbReservation) ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForFbReservation(MarinaProxy marinaProxy, Class<T> targetClass, VFbReservation fbReservationFilterData, String queryStr) {
		// Each condition repeats the matching one in the builder, and parameter names must equal
		// the query text exactly, including idStatusExcludeLIst.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(fbReservationFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", fbReservationFilterData.getDateFromFilter());
		}
		if(Objects.nonNull(fbReservationFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", fbReservationFilterData.getDateToFilter());
		}
		if(Objects.nonNull(fbReservationFilterData.getIdFbLocation())) {
			query.setParameter("idFbLocation", fbReservationFilterData.getIdFbLocation());
		}
		if(Objects.nonNull(fbReservationFilterData.getIdFbTable())) {
			query.setParameter("idFbTable", fbReservationFilterData.getIdFbTable());
		}
		if(Objects.nonNull(fbReservationFilterData.getIdStatus())) {
			query.setParameter("idStatus", fbReservationFilterData.getIdStatus());
		}
		if(Objects.nonNull(fbReservationFilterData.getMinCapacity())) {
			query.setParameter("minCapacity", fbReservationFilterData.getMinCapacity());
		}
		if(!StringUtils.isBlank(fbReservationFilterData.getOwner())) {
			// The value is trimmed and upper-cased in the user's locale, so " ab " becomes "%AB%".
			query.setParameter("owner", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbReservationFilterData.getOwner()) + "%");
		}
		if(Utils.isNotNullOrEmpty(fbReservationFilterData.getIdStatusExcludeList())) {
			query.setParameter("idStatusExcludeLIst", fbReservationFilterData.getIdStatusExcludeList());
		}
		
		return query;
	}
	
	private String getFbReservationSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// The default sort is by dateFrom when the caller gives no sort map.
			defaultPropSortStates.put("dateFrom", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbReservation", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idFbReservation", propertiesSortStates);
	}
	
	@Override
	public LocalTime getFbWorkTimeFrom() {
		// The marina setting is read as a 24-hour time string and converted to LocalTime.
		return DateUtils.getLocalTimeFrom24HourTimeString(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FB_WORK_TIME_FROM, false));
	}
	
	@Override
	public LocalTime getFbWorkTimeTo() {
		return DateUtils.getLocalTimeFrom24HourTimeString(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FB_WORK_TIME_TO, false));
	}

	@Override
	public String generateFbReservationNameFromInstruction(MarinaProxy marinaProxy, VFbReservation fbReservation, String buildInstruction) {
		// A null reservation is replaced by an empty one, so every tag is still replaced, using
		// the empty object's getter values.
		if(Objects.isNull(fbReservation)) {
			fbReservation = new VFbReservation();
		}
		// Each tag is replaced in turn; the person count and the table capacity are turned into
		// strings first.
		String name = new String(buildInstruction);
		name = StringUtils.replaceString(name, FbReservation.FbReservationInstructionTag.OWNER_NAME.getCode(), fbReservation.getOwner());
		name = StringUtils.replaceString(name, FbReservation.FbReservationInstructionTag.NUMBER_OF_PERSONS.getCode(), StringUtils.getStringFromInteger(fbReservation.getNumberOfPersons()));
		name = StringUtils.replaceString(name, FbReservation.FbReservationInstructionTag.TABLE_CAPACITY.getCode(), StringUtils.getStringFromInteger(fbReservation.getTableCapacity()));
		name = StringUtils.replaceString(name, FbReservation.FbReservationInstructionTag.COMMENT.getCode(), fbReservation.getComment());
		return name;
	}
}
