/*
 * Manages vessel review records: it fills their defaults, inserts and updates them, and builds
 * filtered, sorted, paged queries over the VPregledi view. An insert fills missing fields from the
 * vessel, its berth and the state code list, and truncates the date to midnight. It then persists
 * the record, optionally sends a notification, and raises an alarm when the chosen state is
 * flagged for alarms. The JPQL builder and the parameter binder test the same filter fields the
 * same way, because JPA fails on any named parameter that is left unbound or bound without being
 * used. The daily and dock-walk helpers read reviews for the current database date.
 */
package si.galsavo.mm.ejb.plovila;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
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

import si.galsavo.common.data.Pair;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.dock.DockEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.notification.NotificationTemplateEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NotificationTemplateType;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.enums.NstanjeType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so nothing is kept between calls; all shared state lives in the persistence context
 * and the injected beans.
 */
@Stateless
@LocalBean
public class VesselReviewEJB implements VesselReviewEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private DockEJBLocal dockEJB;
	@EJB
	private NnprivezEJBLocal berthEJB;
	@EJB
	private NotificationTemplateEJBLocal notificationTemplateEJB;

	@Override
	public void insertPregledi(MarinaProxy marinaProxy, Pregledi pregledi) {
		// Defaults run first, so datum, cas, state and sendNotification are set before the
		// truncation, notification and alarm steps below read them.
		setDefaultPreglediValues(marinaProxy, pregledi);
		// Creator and creation time are always overwritten, whatever the caller passed.
		pregledi.setUserKreiranja(marinaProxy.getUser());
		pregledi.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		// Only the date part is stored, so a review taken at 14:35 gets midnight of that day. The
		// time of day survives in cas, which the defaults formatted from the untruncated datum.
		pregledi.setDatum(pregledi.getDatum().toLocalDate().atStartOfDay());
		utilsEJB.insertEntity(marinaProxy, pregledi);
		
		// A notification is sent only when sendNotification is true. When the caller left it null,
		// the defaults took it from the state's notification flag.
		if(Utils.getPrimitiveFromBoolean(pregledi.getSendNotification())) {
			notificationTemplateEJB.createAndInsertNotificationsOnUserExecution(marinaProxy, NotificationTemplateType.TemplateType.BOAT_REVIEW_INSERT.getCode(), pregledi.getIdPregledi(), pregledi);
		}
		
		// An alarm is raised only when the state code resolves to an Nstanje whose alarm flag
		// reads true; an unmatched code raises none.
		Nstanje nstanjeObj = utilsEJB.findEntity(Nstanje.class, pregledi.getNstanje());
		if(nstanjeObj != null && StringUtils.getBoolFromEngStr(nstanjeObj.getAlarm())) {
			insertAlarmFromVesselReview(marinaProxy, pregledi);
		}
	}

	@Override
	public void setDefaultPreglediValues(MarinaProxy marinaProxy, Pregledi pregledi) {
		LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
		Plovila plovila = utilsEJB.findEntity(Plovila.class, pregledi.getIdPlovila());
		// The state list is loaded once and reused by the three lookups below.
		List<Nstanje> boatStates = sifrantiEJB.getAllEntries(Nstanje.class, false);
		if(StringUtils.isBlank(pregledi.getNstanje())) {
			// Picks the first state whose defaultState trims to the English YES value; with none,
			// nstanje stays null and checkPregledi would later reject it.
			Nstanje defaultState = boatStates.stream().filter(s -> StringUtils.areTrimmedStrEql(s.getDefaultState(), YesNoKey.YES.engVal())).findFirst().orElse(null);
			pregledi.setNstanje(Objects.nonNull(defaultState) ? defaultState.getNstanje() : null);
		}
		if(Objects.isNull(pregledi.getDatum())) {
			pregledi.setDatum(currentDate);
		}
		if(Objects.isNull(pregledi.getCas())) {
			// Formats cas from datum, so 09:05:30 on the datum becomes "09:05:30"; datum is never
			// null here because of the step above.
			pregledi.setCas(DateTimeFormatter.ofPattern("HH:mm:ss").format(pregledi.getDatum()));
		}
		if(Objects.isNull(pregledi.getIdLastnika())) {
			pregledi.setIdLastnika(Objects.nonNull(plovila) ? plovila.getIdLastnika() : null);
		}
		// The default comment comes from the state resolved above, so the state step must stay
		// before this one.
		if(StringUtils.isBlank(pregledi.getKomentar())) {
			Nstanje currentState = boatStates.stream().filter(s -> StringUtils.areTrimmedStrEql(pregledi.getNstanje(), s.getNstanje())).findFirst().orElse(null);
			pregledi.setKomentar(Objects.nonNull(currentState) ? currentState.getDefaultComment() : null);
		}
		// Location fields are taken from the vessel only when both berth number and object are
		// blank, so a caller who set either keeps their own location, including idPrivez.
		if(StringUtils.isBlank(pregledi.getNPriveza()) &&
				StringUtils.isBlank(pregledi.getObjekt())) {
			if(Objects.nonNull(plovila)) {
				Nnprivez berth = berthEJB.getMainTemporaryBerthByIdPlovila(plovila.getId_2());
				pregledi.setIdPrivez(Objects.nonNull(berth) ? berth.getIdPrivez() : null);
			}
			// Without a vessel, berth number and object are set to null and idPrivez is left as it
			// was.
			pregledi.setNPriveza(Objects.nonNull(plovila) ? plovila.getTrenutnaNPriveza() : null);
			pregledi.setObjekt(Objects.nonNull(plovila) ? plovila.getTrenutniObjektPriveza(): null);
		}
		if(Objects.isNull(pregledi.getSendNotification())) {
			Nstanje currentState = boatStates.stream().filter(s -> StringUtils.areTrimmedStrEql(pregledi.getNstanje(), s.getNstanje())).findFirst().orElse(null);
			// False when no state matches the code, so an unknown state sends no notification.
			pregledi.setSendNotification(Objects.nonNull(currentState) && StringUtils.getBoolFromEngStr(currentState.getNotification()));
		}
	}
	
	private void insertAlarmFromVesselReview(MarinaProxy marinaProxy, Pregledi pregledi) {
		// Flushing writes the pending review insert to the database before the alarm is built from
		// the review's id.
		em.flush();
		// The alarm names the PREGLEDI table and carries the review id as a string key, together
		// with the owner and vessel ids.
		AlarmData alarmData = new AlarmData(Nnalarmmodule.AlarmModuleType.VESSEL_CHECK, Nnalarm.AlarmType.DATA_UPDATE, "PREGLEDI", String.valueOf(pregledi.getIdPregledi()), 
				pregledi.getIdLastnika(), pregledi.getIdPlovila());
		alarmData.setAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_REVIEW.getCode());
		CommonParam commonParam = new CommonParam.Builder()
				.setIdPregledi(pregledi.getIdPregledi())
				.setIdKupca(pregledi.getIdLastnika())
				.setIdPlovila(pregledi.getIdPlovila())
				.build();
		alarmData.setCommonParam(commonParam);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.VESSEL_REVIEW, alarmData);
	}

	@Override
	public void updatePregledi(MarinaProxy marinaProxy, Pregledi pregledi) {
		// Updates truncate the date the same way inserts do; a null date stays null.
		pregledi.setDatum(Objects.nonNull(pregledi.getDatum()) ? pregledi.getDatum().toLocalDate().atStartOfDay() : null);
		utilsEJB.updateEntity(marinaProxy, pregledi);
	}

	@Override
	public void checkAndInsertOrUpdatePregledi(MarinaProxy marinaProxy, Pregledi pregledi) throws CheckException {
		// Validation runs before the defaults, so on this path the caller must supply state and
		// comment; the defaults cannot fill them here.
		checkPregledi(marinaProxy, pregledi);
		// A null id means a new record and goes to insertPregledi; any other id goes to
		// updatePregledi.
		if(pregledi.getIdPregledi() == null) {
			insertPregledi(marinaProxy, pregledi);
		}else {
			updatePregledi(marinaProxy, pregledi);
		}
	}

	/**
	 * State is checked before comment, so only the first missing field is reported, in a
	 * translated message.
	 */
	public void checkPregledi(MarinaProxy marinaProxy, Pregledi pregledi) throws CheckException {
		if(StringUtils.isBlank(pregledi.getNstanje())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CONDITION_NS")));
		}
		if(StringUtils.isBlank(pregledi.getKomentar())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMMENT_NS")));
		}
	}
	
	@Override
	public void insertCheckCommentFromNstanjeType(MarinaProxy marinaProxy, Long idPlovila, String nstanjeType, String comment, Long idPrivez) throws CheckException {
		// Fails with a translated error when no state is configured for the given type code.
		Nstanje nstanje = sifrantiEJB.getNstanjeByNstanjeType(nstanjeType);
		if(nstanje == null) {
			throw new CheckException(marinaProxy.getTranslation("NO_TYPE_FOUND"));
		}
		insertCheckComment(marinaProxy, idPlovila, nstanje == null ? null : nstanje.getNstanje(), comment, idPrivez, null);
	}
	
	@Override
	public void insertCheckComment(MarinaProxy marinaProxy, Long idPlovila, String nstanje, String comment, Long idPrivez, LocalDateTime datum) {
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		Pregledi pregledi = new Pregledi();
		pregledi.setIdPlovila(idPlovila);
		pregledi.setDatum(datum);
		pregledi.setNstanje(nstanje);
		pregledi.setKomentar(comment);
		// Berth fields are copied only when idPrivez resolves. Otherwise object and berth number
		// stay blank, and the defaults fill them from the vessel's current berth.
		if(Objects.nonNull(nnprivez)) {
			pregledi.setIdPrivez(idPrivez);
			pregledi.setObjekt(nnprivez.getObjekt());
			pregledi.setNPriveza(nnprivez.getNPriveza());
		}
		insertPregledi(marinaProxy, pregledi);
	}

	@Override
	public void insertOrUpdateCheckCommentForVesselByOppositeNstanjeOnDailyBasis(MarinaProxy marinaProxy, Long idPlovila, String nstanjeStr, Long idPrivez) throws CheckException {
		NstanjeType nstanjeType = NstanjeType.fromString(nstanjeStr);
		NstanjeType oppositeNstanjeType = NstanjeType.getOppositeTypeFrom(nstanjeType);
		
		// A type without a known opposite is ignored silently rather than treated as an error.
		if(nstanjeType == NstanjeType.UNKNOWN || oppositeNstanjeType == NstanjeType.UNKNOWN) {
			return;
		}
		
		Nstanje nstanje = sifrantiEJB.getNstanjeByNstanjeType(nstanjeType.getCode());
		Nstanje oppositeNstanje = sifrantiEJB.getNstanjeByNstanjeType(oppositeNstanjeType.getCode());
		if(nstanje == null || oppositeNstanje == null) {
			throw new CheckException(marinaProxy.getTranslation("NO_TYPE_FOUND"));
		}
		
		// Searches only the current database date, so reviews from earlier days are never
		// rewritten.
		List<Pregledi> oppositeCheckComments = getAllPreglediByIdPlovilaDatumAndNstanjeType(idPlovila, utilsEJB.getCurrentDBLocalDate(), oppositeNstanjeType.getCode());
		if(Utils.isNullOrEmpty(oppositeCheckComments)) {
			
			insertCheckComment(marinaProxy, idPlovila, nstanje.getNstanje(), NstanjeType.getTranslationForType(marinaProxy, nstanjeType), 
					idPrivez, null);
			
		}else {
			LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
			// Only the first match is rewritten; any further matches for the same day are left
			// unchanged.
			Pregledi oppositeCheckComment = oppositeCheckComments.get(0);
			oppositeCheckComment.setNstanje(nstanje.getNstanje());
			oppositeCheckComment.setDatum(currentDate);
			// cas keeps the full time, while updatePregledi truncates datum to midnight.
			oppositeCheckComment.setCas(DateTimeFormatter.ofPattern("HH:mm:ss").format(currentDate));
			oppositeCheckComment.setKomentar(NstanjeType.getTranslationForType(marinaProxy, nstanjeType));
			// The rewritten record is attributed to the current user through userKreiranja.
			oppositeCheckComment.setUserKreiranja(marinaProxy.getUser());
			
			updatePregledi(marinaProxy, oppositeCheckComment);
		}
	}
	
	@Override
	public Long getPreglediFilterResultsCount(MarinaProxy marinaProxy, VPregledi preglediFilterData) {
		// The count uses the same builder with no sort clause, so it counts exactly the rows the
		// list query pages over.
		String queryStr = createQueryStringWithoutSortConditionForPregledi(preglediFilterData, true);	
		TypedQuery<Long> query = setParametersAndReturnQueryForPregledi(marinaProxy, Long.class, preglediFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPregledi> getPreglediFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPregledi preglediFilterData, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The prefix "P" must match the alias used by the query builder.
		String sortCriteria = getVesselReviewSortCriteria(marinaProxy, "P", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPregledi(preglediFilterData, false) + sortCriteria;
		TypedQuery<VPregledi> query = setParametersAndReturnQueryForPregledi(marinaProxy, VPregledi.class, preglediFilterData, queryStr);
		// -1 for both arguments returns every row. Otherwise rows are paged, so startIndex 20 with
		// count 10 returns rows 21 to 30.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Returns JPQL over alias P; the count flag switches between COUNT(P) and the entities
	 * themselves.
	 */
	private String createQueryStringWithoutSortConditionForPregledi(VPregledi preglediFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPregledi P ");
		}else {
			queryBuilder.append("SELECT P FROM VPregledi P ");
		}
		// Nnprivez is added as a second range variable only when a berth filter is set. The
		// condition here and the one below must stay identical, or NP is either unjoined or
		// undeclared.
		if(Objects.nonNull(preglediFilterData.getKategorija()) 
				|| Objects.nonNull(preglediFilterData.getObjekt())
				|| StringUtils.isNotBlank(preglediFilterData.getNPriveza())) {
			queryBuilder.append(", Nnprivez NP ");
		}
		// An always-true first condition lets every later clause start with AND.
		queryBuilder.append("WHERE P.idPregledi IS NOT NULL ");
		if(Objects.nonNull(preglediFilterData.getKategorija()) 
				|| Objects.nonNull(preglediFilterData.getObjekt())
				|| StringUtils.isNotBlank(preglediFilterData.getNPriveza())) {
			queryBuilder.append(" AND P.idPrivez = NP.idPrivez ");
		}
		if(Objects.nonNull(preglediFilterData.getIdPlovila())) {
			queryBuilder.append("AND P.idPlovila = :idPlovila ");
		}
		if(Objects.nonNull(preglediFilterData.getIdLastnika())) {
			queryBuilder.append("AND P.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(preglediFilterData.getNnlocationId())) {
			// With locationCanBeEmpty, reviews with no location also match.
			if(Utils.getPrimitiveFromBoolean(preglediFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (P.nnlocationId IS NULL OR P.nnlocationId = :nnlocationId) ");
			}else {
				queryBuilder.append("AND P.nnlocationId = :nnlocationId ");
			}
		}
		if(!StringUtils.isBlank(preglediFilterData.getNstanje())) {
			// Compared in upper case; the binder trims and upper-cases the filter value with the
			// caller's locale.
			queryBuilder.append("AND UPPER(P.nstanje) = :nstanje ");
		}
		if(Objects.nonNull(preglediFilterData.getDateFrom())){
			// TRUNC drops the time of day, so a review at any hour of the dateTo day still matches
			// the midnight bound.
			queryBuilder.append("AND TRUNC(P.datum) >= :dateFrom ");
		}
		if(Objects.nonNull(preglediFilterData.getDateTo())) {
			queryBuilder.append("AND TRUNC(P.datum) <= :dateTo ");
		}
		
		if (!StringUtils.isBlank(preglediFilterData.getLastnikObvescen())) {
			// Filtering on the Slovenian NO value also matches rows where the flag was never set.
			if (StringUtils.areTrimmedUpperStrEql(preglediFilterData.getLastnikObvescen(), YesNoKey.NO.sloVal())) {
				queryBuilder.append("AND (UPPER(P.lastnikObvescen) = :lastnikObvescen OR P.lastnikObvescen IS NULL) ");
			} else {
				queryBuilder.append("AND UPPER(P.lastnikObvescen) = :lastnikObvescen ");
			}
		}
		
		if(!StringUtils.isBlank(preglediFilterData.getStatus())) {
			queryBuilder.append("AND P.status = :status ");
		}
		
		if(StringUtils.getBoolFromEngStr(preglediFilterData.getNstanjePortal())) {
			// Uses a literal rather than a parameter, so the binder has nothing to set for it.
			queryBuilder.append("AND P.nstanjePortal = 'Y' ");
		}
		
		// Applies only when includeOkStatuses is set and false; null means no filter at all.
		if(Objects.nonNull(preglediFilterData.getIncludeOkStatuses()) && !StringUtils.getBoolFromEngStr(preglediFilterData.getIncludeOkStatuses())) {
			queryBuilder.append("AND (P.nstanjeType IS NULL OR P.nstanjeType <> 'CHECK_OK') ");
		}
		
		if(Utils.getPrimitiveFromBoolean(preglediFilterData.getOnlyActive())) {
			queryBuilder.append("AND P.status NOT IN ('A', 'D')");
		}
		// The NP filters depend on the join added above.
		if(Objects.nonNull(preglediFilterData.getKategorija())) {
			queryBuilder.append("AND NP.kategorija = :kategorija ");
		}
		if(Objects.nonNull(preglediFilterData.getObjekt())) {
			queryBuilder.append("AND NP.objekt = :objekt ");
		}
		if(StringUtils.isNotBlank(preglediFilterData.getNPriveza())) {
			queryBuilder.append("AND NP.NPriveza = :nPriveza ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters the builder appended, using the same null and blank tests in
	 * the same order.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPregledi(MarinaProxy marinaProxy, Class<T> targetClass, VPregledi preglediFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(preglediFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", preglediFilterData.getIdPlovila());
		}
		if(Objects.nonNull(preglediFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", preglediFilterData.getIdLastnika());
		}
		if(Objects.nonNull(preglediFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", preglediFilterData.getNnlocationId());
		}
		if(!StringUtils.isBlank(preglediFilterData.getNstanje())) {
			query.setParameter("nstanje", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), preglediFilterData.getNstanje()));
		}
		if(Objects.nonNull(preglediFilterData.getDateFrom())){
			// Both date bounds are passed as midnight to compare against TRUNC(P.datum).
			query.setParameter("dateFrom", preglediFilterData.getDateFrom().atStartOfDay());
		}
		if(Objects.nonNull(preglediFilterData.getDateTo())) {
			query.setParameter("dateTo", preglediFilterData.getDateTo().atStartOfDay());
		}
		if (!StringUtils.isBlank(preglediFilterData.getLastnikObvescen())) {
			query.setParameter("lastnikObvescen", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), preglediFilterData.getLastnikObvescen()));
		}
		
		if(!StringUtils.isBlank(preglediFilterData.getStatus())) {
			query.setParameter("status", preglediFilterData.getStatus());
		}
		if(Objects.nonNull(preglediFilterData.getKategorija())) {
			query.setParameter("kategorija", preglediFilterData.getKategorija());
		}
		if(Objects.nonNull(preglediFilterData.getObjekt())) {
			query.setParameter("objekt", preglediFilterData.getObjekt());
		}
		if(StringUtils.isNotBlank(preglediFilterData.getNPriveza())) {
			query.setParameter("nPriveza", preglediFilterData.getNPriveza());
		}
		return query;
	}
	
	/**
	 * A null or empty sort map falls back to sorting on datum with flag false. idPregledi is
	 * always passed to createSortCriteria along with the map.
	 */
	private String getVesselReviewSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idPregledi", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "idPregledi", propertiesSortStates);
	}
	
	@Override
	public List<Pregledi> getAllActivePreglediForDockwalk(MarinaProxy marinaProxy){
		LocalDateTime currentDateTime = utilsEJB.getCurrentDBLocalDateTime();
		List<LocalTime> dockWalkResetTimes = dockEJB.getDockWalkResetTimes(marinaProxy);
		if(Utils.isNullOrEmpty(dockWalkResetTimes)) {
			return getAllActivePreglediByDatum(currentDateTime.toLocalDate().atStartOfDay());
		}else {
			Pair<LocalTime, LocalTime> timeRange = DateUtils.getTimeRangeFromTimesByTime(dockWalkResetTimes, currentDateTime.toLocalTime());
			if(Objects.nonNull(timeRange)) {
				return getAllActivePreglediByDatumAndCasRange(currentDateTime.toLocalDate().atStartOfDay(), timeRange.getFirst(), timeRange.getSecond());
			}else {
				return Collections.emptyList();
			}
		}
	}
	
	private List<Pregledi> getAllActivePreglediByDatum(LocalDateTime datum){
		TypedQuery<Pregledi> query = em.createNamedQuery("Pregledi.getAllActiveByDatum", Pregledi.class);
		query.setParameter("datum", datum);
		return query.getResultList();
	}
	
	private List<Pregledi> getAllActivePreglediByDatumAndCasRange(LocalDateTime datum, LocalTime minCas, LocalTime maxCas){
		TypedQuery<Pregledi> query = em.createNamedQuery("Pregledi.getAllActiveByDatumAndCasRange", Pregledi.class);
		query.setParameter("datum", datum);
		// The window bounds are passed as HH:mm strings for the named query to compare with cas.
		query.setParameter("minCas", DateTimeFormatter.ofPattern("HH:mm").format(minCas));
		query.setParameter("maxCas", DateTimeFormatter.ofPattern("HH:mm").format(maxCas));
		return query.getResultList();
	}
	
	@Override
	public List<Pregledi> getAllPreglediByDateRange(LocalDate dateFrom, LocalDate dateTo){
		TypedQuery<Pregledi> query = em.createNamedQuery("Pregledi.getAllByDateRange", Pregledi.class);
		// Both bounds are turned into midnight of their dates.
		query.setParameter("dateFrom", dateFrom.atStartOfDay());
		query.setParameter("dateTo", dateTo.atStartOfDay());
		return query.getResultList();
	}
	
	@Override
	public List<Pregledi> getAllPreglediByIdPlovilaDatumAndNstanjeType(Long idPlovila, LocalDate datum, String nstanjeType){
		TypedQuery<Pregledi> query = em.createNamedQuery("Pregledi.getAllByIdPlovilaDatumAndNstanjeType", Pregledi.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("datum", datum.atStartOfDay());
		// A null type is sent as an empty string.
		query.setParameter("nstanjeType", StringUtils.emptyIfNull(nstanjeType));
		return query.getResultList();
	}
	
	@Override
	public void markVesselReviewAsReadByOwner(MarinaProxy marinaProxy, Long idPregledi) {
		Pregledi pregledi = em.find(Pregledi.class, idPregledi);
		// Sets the owner-notified flag that the lastnikObvescen filter above reads.
		pregledi.setLastnikObvescen(YesNoKey.YES.sloVal());
		updatePregledi(marinaProxy, pregledi);
	}

	@Override
	public void markVesselReviewAsArchived(MarinaProxy marinaProxy, Long idPregledi) {
		Pregledi pregledi = utilsEJB.findEntity(Pregledi.class, idPregledi);
		// Goes through updatePregledi, so the date is truncated again on save.
		pregledi.setStatus(Pregledi.PreglediStatusType.ARCHIVE.getCode());
		updatePregledi(marinaProxy, pregledi);
	}

	@Override
	public void markVesselReviewAsDeleted(MarinaProxy marinaProxy, Long idPregledi) {
		Pregledi pregledi = utilsEJB.findEntity(Pregledi.class, idPregledi);
		pregledi.setStatus(Pregledi.PreglediStatusType.DELETED.getCode());
		updatePregledi(marinaProxy, pregledi);
	}

	@Override
	public String generateBoatReviewNameFromInstruction(MarinaProxy marinaProxy, VPregledi boatReview, String buildInstruction) {
		if(Objects.isNull(boatReview)) {
			boatReview = new VPregledi();
		}
		
		String name = new String(buildInstruction);
		// Replaces each tag in turn: date in the caller's locale, then time, state description and
		// comment.
		name = StringUtils.replaceStringWithLocalDate(name, Pregledi.BoatReviewInstructionTag.BOAT_REVIEW_DATE.getCode(), 
				Objects.nonNull(boatReview.getDatum()) ? boatReview.getDatum().toLocalDate() : null, marinaProxy.getLocale());
		name = StringUtils.replaceString(name, Pregledi.BoatReviewInstructionTag.BOAT_REVIEW_TIME.getCode(), boatReview.getCas());
		name = StringUtils.replaceString(name, Pregledi.BoatReviewInstructionTag.BOAT_REVIEW_STATE_DESCRIPTION.getCode(), boatReview.getNstanjeOpis());
		name = StringUtils.replaceString(name, Pregledi.BoatReviewInstructionTag.BOAT_REVIEW_COMMENT.getCode(), boatReview.getKomentar());
		
		return name;
	}
	
}
