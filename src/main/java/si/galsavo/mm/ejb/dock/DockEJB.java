/*
 * Stores and queries Nnpomol records and DockWalk records for a marina, and works out when the
 * dock walk state resets. A Nnpomol write runs validation first, then a duplicate check on insert,
 * then the insert or update, and then an SVG conversion keyed by the record's code. Each filtered
 * search builds a JPQL string from whichever filter fields are set, and a second method binds
 * parameters under the same conditions; count and list variants share both. Dock walks are opened
 * and closed using database time and are looked up by start date and, optionally, by location.
 * Reset times come from the DOCKWALK_STATE_RESET_TIME setting, or else from the day's last dock
 * walk.
 */
package si.galsavo.mm.ejb.dock;

import java.time.LocalDate;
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

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.location.LocationSvgDocEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DockWalk;
import si.galsavo.mm.entities.NnlocationSvgDoc;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.time.LocalTime;
import java.util.ArrayList;

@Stateless
@LocalBean
public class DockEJB implements DockEJBLocal {
	
	/**
	 * Used only to build the filter queries; inserts and updates go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private LocationSvgDocEJBLocal locationSvgDocEJB;

	/**
	 * The code is read after insertEntity has run, so the caller gets the value as it stands after
	 * the insert.
	 */
	@Override
	public String insertNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol) {
		utilsEJB.insertEntity(marinaProxy, nnpomol);
		return nnpomol.getSifra();
	}	

	@Override
	public void updateNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol) {
		utilsEJB.updateEntity(marinaProxy, nnpomol);
	}

	/**
	 * Both checks throw before anything is written, so a failed validation leaves no record and no
	 * SVG conversion; the conversion runs only after a successful insert or update.
	 */
	@Override
	public void checkAndInsertOrUpdateNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol, boolean insert) throws IrmException {
		checkNnpomol(marinaProxy, nnpomol);
		if(insert){
			checkExistingNnpomol(marinaProxy, nnpomol);
			insertNnpomol(marinaProxy, nnpomol);
		}else{
			updateNnpomol(marinaProxy, nnpomol);
		}
		locationSvgDocEJB.convertMainSvgDocOnObjectWriteAndInsertOrUpdateConversions(NnlocationSvgDoc.SvgType.SHELF, null, nnpomol.getSifra());
	}

	private void checkNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol) throws CheckException {
		// With the locations module on, a location is mandatory; with it off, a null location is
		// accepted.
		boolean isMarinaLocationsModule = settingsEJB.isMarinaLocationsModule(true);
		if(isMarinaLocationsModule && nnpomol.getNnlocationId() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("MARINA_LOCATION")));
		}
		
		if(StringUtils.isBlank(nnpomol.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnpomol.getNaziv())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DOCK_NS")));
		}
	}

	private void checkExistingNnpomol(MarinaProxy marinaProxy, Nnpomol nnpomol) throws CheckException {
		// The lookup key is the code trimmed and upper-cased in the user's locale, so an input of
		// " ab" counts as a duplicate of a stored "AB".
		Nnpomol existingNnpomol = utilsEJB.findEntity(Nnpomol.class, StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnpomol.getSifra()));
		if(existingNnpomol != null){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", 
					(marinaProxy.getTranslation("DOCK_NS") + " " + existingNnpomol.getSifra())));
		}
	}

	@Override
	public Long getNnpomolFilterResultsCount(MarinaProxy marinaProxy, Nnpomol nnpomolFilterData) {
		// The count uses the same WHERE clauses and parameters as the list query but no sort, so
		// the total matches the unpaged list.
		String queryStr = createQueryStringWithoutSortCondition(nnpomolFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, nnpomolFilterData, queryStr);
		return query.getSingleResult();
	}

	@Override
	public List<Nnpomol> getNnpomolFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnpomol nnpomolFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The prefix "N" must equal the alias used in the query string, otherwise the ORDER BY
		// refers to an unknown identifier.
		String sortCriteria = getNnpomolSortCriteria(marinaProxy, "N", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(nnpomolFilterData, false) + sortCriteria;
		TypedQuery<Nnpomol> query = setParametersAndReturnQuery(marinaProxy, Nnpomol.class, nnpomolFilterData, queryIdStr);
		// Only the pair -1, -1 turns paging off; any other pair is passed to setFirstResult and
		// setMaxResults as given.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}else{
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * Every clause added here needs a setParameter under the identical condition in
	 * setParametersAndReturnQuery; JPA fails on a named parameter that is bound without being in
	 * the query, or that is in the query but left unbound.
	 */
	private String createQueryStringWithoutSortCondition(Nnpomol nnpomolFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM Nnpomol N ");
		}else{
			queryBuilder.append("SELECT N FROM Nnpomol N ");			
		}
		// A condition that always holds, so each optional filter can start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if(!StringUtils.isBlank(nnpomolFilterData.getSifra())){
			queryBuilder.append("AND N.sifra = :sifra ");
		}
		if(!StringUtils.isBlank(nnpomolFilterData.getNaziv())){
			// The bound value is trimmed, upper-cased and given a trailing %, which makes this a
			// case-insensitive prefix match: " pier" becomes "PIER%" and matches "Pier 3".
			queryBuilder.append("AND UPPER(N.naziv) LIKE :naziv ");
		}
		if(nnpomolFilterData.getNnlocationId() != null) {
			queryBuilder.append("AND N.nnlocationId = :nnlocationId ");
		}
		if(!StringUtils.isBlank(nnpomolFilterData.getDockwalk())) {
			queryBuilder.append("AND N.dockwalk = :dockwalk ");
		}
		// Keeps only codes that appear as kategorija in Nnprivez rows with the given objekt; when
		// both areaCode and areaCodes are set, both subqueries apply and are ANDed.
		if(StringUtils.isNotBlank(nnpomolFilterData.getAreaCode())) {
			queryBuilder.append("AND N.sifra IN (SELECT DISTINCT(NP.kategorija) "
					+ "FROM Nnprivez NP "
					+ "WHERE NP.objekt = :areaCode) ");
		}
		if(Utils.isNotNullOrEmpty(nnpomolFilterData.getAreaCodes())) {
			queryBuilder.append("AND N.sifra IN (SELECT DISTINCT(NP.kategorija) "
					+ "FROM Nnprivez NP "
					+ "WHERE NP.objekt IN :areaCodes) ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, Nnpomol nnpomolFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(nnpomolFilterData.getSifra())){
			query.setParameter("sifra", nnpomolFilterData.getSifra());
		}
		if(!StringUtils.isBlank(nnpomolFilterData.getNaziv())){
			query.setParameter("naziv", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnpomolFilterData.getNaziv()) + "%");
		}
		if(nnpomolFilterData.getNnlocationId() != null) {
			query.setParameter("nnlocationId", nnpomolFilterData.getNnlocationId());
		}
		if(!StringUtils.isBlank(nnpomolFilterData.getDockwalk())) {
			query.setParameter("dockwalk", nnpomolFilterData.getDockwalk());
		}
		if(StringUtils.isNotBlank(nnpomolFilterData.getAreaCode())) {
			query.setParameter("areaCode", nnpomolFilterData.getAreaCode());
		}
		if(Utils.isNotNullOrEmpty(nnpomolFilterData.getAreaCodes())) {
			query.setParameter("areaCodes", nnpomolFilterData.getAreaCodes());
		}
		return query;
	}

	@Override
	public String getNnpomolSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Without caller sort states, the default map orders by sort, then naziv, both flagged
		// true; "sifra" is passed to QueryUtils in either case.
		if(Utils.isNullOrEmpty(propertiesSortStates)){			
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("naziv", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	private void insertDockWalk(MarinaProxy marinaProxy, DockWalk dockwalk) {
		setDefaultDockWalkValues(marinaProxy, dockwalk);
		utilsEJB.insertEntity(marinaProxy, dockwalk);
	}

	/**
	 * The proxy's location fills in only when none is set, so a location the caller supplies is
	 * kept.
	 */
	private void setDefaultDockWalkValues(MarinaProxy marinaProxy, DockWalk dockwalk) {
		if(Objects.isNull(dockwalk.getNnlocationId())) {
			dockwalk.setNnlocationId(marinaProxy.getLocationId());
		}
	}

	private void updateDockWalk(MarinaProxy marinaProxy, DockWalk dockwalk) {
		utilsEJB.updateEntity(marinaProxy, dockwalk);
	}

	/**
	 * The start time comes from the database clock, the same source endDockWalk uses, so both ends
	 * of a walk are stamped by one clock.
	 */
	@Override
	public void startDockWalk(MarinaProxy marinaProxy) {
		DockWalk dockwalk = new DockWalk();
		dockwalk.setUserStarted(marinaProxy.getUser());
		dockwalk.setDateStarted(utilsEJB.getCurrentDBLocalDateTime());
		insertDockWalk(marinaProxy, dockwalk);
	}

	@Override
	public void endDockWalk(MarinaProxy marinaProxy) {
		LocalDateTime timeNow = utilsEJB.getCurrentDBLocalDateTime();
		// Only walks started on the current database date are searched, so a walk begun on an
		// earlier day is not closed here.
		DockWalk existingDockWalk = getLastNotEndedDockWalkStartedOnDate(marinaProxy, timeNow.toLocalDate());
		// With no open walk, the call does nothing and raises no error.
		if(Objects.isNull(existingDockWalk)) {
			return;
		}
		existingDockWalk.setDateEnded(timeNow);
		updateDockWalk(marinaProxy, existingDockWalk);
	}

	@Override
	public LocalDateTime getDockWalkStateResetTime(MarinaProxy marinaProxy, LocalDateTime dateTime) {
		// Expected as one or more comma-separated 24-hour times; entries that DateUtils cannot
		// parse come back null and are skipped.
		String dockwalkStateResetTime = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DOCKWALK_STATE_RESET_TIME, true);
		if(StringUtils.isNotBlank(dockwalkStateResetTime)) {
			LocalDateTime resetDateTime = null;
			LocalDateTime earliestResetDateTime = null;
			for (String time : dockwalkStateResetTime.split(",")) {
				LocalDateTime candidate = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(dateTime.toLocalDate(), time);
				if (Objects.isNull(candidate)) {
					continue;
				}
				if (Objects.isNull(earliestResetDateTime) || candidate.isBefore(earliestResetDateTime)) {
					earliestResetDateTime = candidate;
				}
				// Keeps the latest reset time that is not after dateTime; with "06:00,14:00" and
				// 10:30, the result is 06:00 of that day.
				if (!candidate.isAfter(dateTime) && (Objects.isNull(resetDateTime) || candidate.isAfter(resetDateTime))) {
					resetDateTime = candidate;
				}
			}
			// When dateTime lies before every reset time (05:00 in the example above), the day's
			// earliest one, 06:00, is returned even though it is later than dateTime; if no entry
			// parsed, both are null and null is returned.
			return Objects.nonNull(resetDateTime) ? resetDateTime : earliestResetDateTime;
		}else {
			// Without the setting, the reset point is the end of the day's last walk, or its start
			// if it is still open; it is null when no walk started that day.
			DockWalk lastDockWalk = getLastDockWalkStartedOnDate(marinaProxy, dateTime.toLocalDate());
			if(Objects.nonNull(lastDockWalk)) {
				return Objects.nonNull(lastDockWalk.getDateEnded()) ? lastDockWalk.getDateEnded() : lastDockWalk.getDateStarted();
			}
		}
		return null;
	}

	@Override
	public DockWalk getLastNotEndedDockWalkStartedOnDate(MarinaProxy marinaProxy, LocalDate startDate) {
		// Takes the first open walk in the default dateStarted ordering from
		// getDockWalkSortCriteria; the result depends on that ordering.
		List<DockWalk> dockWalks = getDockWalksStartedOnDate(marinaProxy, startDate);
		return dockWalks.stream()
				.filter(d -> Objects.isNull(d.getDateEnded()))
				.findFirst()
				.orElse(null);
	}

	@Override
	public DockWalk getLastDockWalkStartedOnDate(MarinaProxy marinaProxy, LocalDate startDate) {
		List<DockWalk> dockWalks = getDockWalksStartedOnDate(marinaProxy, startDate);
		return Utils.isNotNullOrEmpty(dockWalks) ? dockWalks.get(0) : null; 
	}
	
	/**
	 * The location filter applies only when the locations module is on and the proxy knows its
	 * location; otherwise walks from all locations that day are returned. The null sort argument
	 * selects the default ordering.
	 */
	private List<DockWalk> getDockWalksStartedOnDate(MarinaProxy marinaProxy, LocalDate startDate) {
		DockWalk dockWalkFilterData = new DockWalk();
		dockWalkFilterData.setDateStartedTrunc(startDate);
		if(settingsEJB.isMarinaLocationsModule(false) && marinaProxy.isLocationKnown()) {
			dockWalkFilterData.setNnlocationId(marinaProxy.getLocationId());
		}
		return getDockWalkFilterResultList(marinaProxy, -1, -1, dockWalkFilterData, null);
	}

	@Override
	public Long getDockWalkFilterResultsCount(MarinaProxy marinaProxy, DockWalk dockWalkFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDockWalk(dockWalkFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDockWalk(marinaProxy, Long.class, dockWalkFilterData, queryStr);
		return query.getSingleResult();
	}

	@Override
	public List<DockWalk> getDockWalkFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, DockWalk dockWalkFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		String sortCriteria = getDockWalkSortCriteria(marinaProxy, "D", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortConditionForDockWalk(dockWalkFilterData, false) + sortCriteria;
		TypedQuery<DockWalk> query = setParametersAndReturnQueryForDockWalk(marinaProxy, DockWalk.class, dockWalkFilterData, queryStr);
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}else{
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForDockWalk(DockWalk dockWalkFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(D) FROM DockWalk D ");
		}else{
			queryBuilder.append("SELECT D FROM DockWalk D ");			
		}
		queryBuilder.append("WHERE D.idDockWalk IS NOT NULL ");
		if(Objects.nonNull(dockWalkFilterData.getDateStartedTrunc())){
			// TRUNC is passed to the database as a function call; the parameter is bound as the
			// start of the day, so a date D is compared with D at 00:00.
			queryBuilder.append("AND TRUNC(D.dateStarted) = :dateStartedTrunc ");
		}
		if(Objects.nonNull(dockWalkFilterData.getNnlocationId())) {
			queryBuilder.append("AND D.nnlocationId = :nnlocationId ");
		}		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForDockWalk(MarinaProxy marinaProxy, Class<T> targetClass, DockWalk dockWalkFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(dockWalkFilterData.getDateStartedTrunc())){
			// Converts the LocalDate to midnight so it matches the type of the truncated
			// dateStarted.
			query.setParameter("dateStartedTrunc", dockWalkFilterData.getDateStartedTrunc().atStartOfDay());
		}
		if(Objects.nonNull(dockWalkFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", dockWalkFilterData.getNnlocationId());
		}		
		return query;
	}

	private String getDockWalkSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){			
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// The default ordering is dateStarted flagged false; the first-element lookups above
			// rely on it.
			defaultPropSortStates.put("dateStarted", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idDockWalk", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idDockWalk", propertiesSortStates);
	}
	

	/**
	 * The reset times of the dock walk state (DOCKWALK_STATE_RESET_TIME, one time or several separated
	 * by commas) with the start and end of the day, so that they split the whole day into ranges;
	 * empty when no reset time is set.
	 */
	@Override
	public List<LocalTime> getDockWalkResetTimes(MarinaProxy marinaProxy) {
		String dockwalkStateResetTimes = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DOCKWALK_STATE_RESET_TIME, true);
		List<LocalTime> resetTimes = new ArrayList<>();
		if (StringUtils.isBlank(dockwalkStateResetTimes)) {
			return resetTimes;
		}
		// MIN is added first, so a configured "00:00" is dropped by the contains check and the
		// day's start appears only once.
		resetTimes.add(LocalTime.MIN);
		for (String time : dockwalkStateResetTimes.split(",")) {
			LocalTime resetTime = DateUtils.getLocalTimeFrom24HourTimeString(time);
			// Duplicate and unparseable entries are dropped: "14:00,06:00,06:00" gives 06:00 and
			// 14:00 once each.
			if (Objects.nonNull(resetTime) && !resetTimes.contains(resetTime)) {
				resetTimes.add(resetTime);
			}
		}
		// Sorted in natural time order; MAX is appended after sorting so it always ends the list.
		// The example above gives 00:00, 06:00, 14:00, 23:59:59.999999999, and a setting with no
		// parseable entry gives just MIN and MAX.
		resetTimes.sort(null);
		resetTimes.add(LocalTime.MAX);
		return resetTimes;
	}
}
