/*
 * Records berth inspections and answers searches, dockwalk lists and quick "check OK" actions over
 * them. A filtered search builds a JPQL string over the VPreglediPrivez view and then binds its
 * parameters in a separate method, so the count query and the paged list share one WHERE clause.
 * Saving validates first, then inserts or updates. A new review whose state row has its alarm flag
 * set also raises an immediate alarm. Dockwalk lists narrow today's reviews to the current
 * reset-time window.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Date;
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
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.dock.DockEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselReviewEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NstanjePrivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.NstanjeType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BerthReviewEJB implements BerthReviewEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private VesselReviewEJBLocal vesselCheckCommentEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private DockEJBLocal dockEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
	/**
	 * Runs the COUNT form of the same filtered query that getPreglediPrivezFilterResultList pages
	 * through, so a pager's total matches its rows.
	 */
	@Override
	public Long getPreglediPrivezFilterResultsCount(MarinaProxy marinaProxy, VPreglediPrivez preglediPrivezFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPreglediPrivez(preglediPrivezFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPreglediPrivez(marinaProxy,
				Long.class, preglediPrivezFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Passing -1 for both startIndex and count returns every matching row. Any other pair is
	 * applied as offset and page size, so -1 for only one of them is not treated as "unpaged".
	 * Sorting is appended after the filter, with alias P and idPreglediPrivez handed to
	 * QueryUtils.createSortCriteria.
	 */
	@Override
	public List<VPreglediPrivez> getPreglediPrivezFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPreglediPrivez preglediPrivezFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("P", "idPreglediPrivez", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPreglediPrivez(preglediPrivezFilterData, false)
				+ sortCriteria;
		TypedQuery<VPreglediPrivez> query = setParametersAndReturnQueryForPreglediPrivez(marinaProxy,
				VPreglediPrivez.class, preglediPrivezFilterData, queryStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * Each named parameter appended here has a matching binding in
	 * setParametersAndReturnQueryForPreglediPrivez under the same condition. The two methods must
	 * change together, or a parameter is bound that the query lacks, or the reverse.
	 */
	private String createQueryStringWithoutSortConditionForPreglediPrivez(VPreglediPrivez preglediPrivezFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPreglediPrivez P ");
		} else {
			queryBuilder.append("SELECT P FROM VPreglediPrivez P ");
		}
		// The Nnprivez join is added only for berth-level filters. It uses the same three-way test
		// as the join condition below, so the cross join is never left unconstrained.
		if(Objects.nonNull(preglediPrivezFilterData.getKategorija()) || Objects.nonNull(preglediPrivezFilterData.getObjekt())
				|| Objects.nonNull(preglediPrivezFilterData.getnPriveza())) {
			//iskanje po privezu filtrira use pregledi, ki so opravljeni na privezu iz nabora
			queryBuilder.append(", Nnprivez NP ");
		}
		// This always-true base condition lets every later clause start with AND, whichever
		// filters are present.
		queryBuilder.append("WHERE P.idPreglediPrivez IS NOT NULL ");
		if(Objects.nonNull(preglediPrivezFilterData.getKategorija()) || Objects.nonNull(preglediPrivezFilterData.getObjekt())
				|| Objects.nonNull(preglediPrivezFilterData.getnPriveza())) {
			queryBuilder.append(" AND P.idPrivez = NP.idPrivez ");
		}
		if(Objects.nonNull(preglediPrivezFilterData.getIdPrivez())) {
			queryBuilder.append("AND P.idPrivez = :idPrivez ");
		}
		if(Objects.nonNull(preglediPrivezFilterData.getNnlocationId())) {
			queryBuilder.append("AND P.nnlocationId = :nnlocationId ");
		}
		// The view column is upper-cased here and the bound value is trimmed and upper-cased with
		// the caller's locale, so the state match ignores case and surrounding spaces.
		if(!StringUtils.isBlank(preglediPrivezFilterData.getNstanjePrivez())) {
			queryBuilder.append("AND UPPER(P.nstanjePrivez) = :nstanjePrivez ");
		}
		if(Objects.nonNull(preglediPrivezFilterData.getDateFrom())) {
			queryBuilder.append("AND P.datum >= :dateFrom ");
		}
		if(Objects.nonNull(preglediPrivezFilterData.getDateTo())) {
			queryBuilder.append("AND P.datum <= :dateTo ");
		}
		// A null flag keeps all rows. Only a value that parses as false drops CHECK_OK reviews,
		// and rows with no nstanjeType are still kept.
		if(Objects.nonNull(preglediPrivezFilterData.getIncludeOkStatuses())
				&& !StringUtils.getBoolFromEngStr(preglediPrivezFilterData.getIncludeOkStatuses())) {
			queryBuilder.append(" AND (P.nstanjeType IS NULL OR P.nstanjeType <> 'CHECK_OK') ");
		}
		if(Objects.nonNull(preglediPrivezFilterData.getKategorija())) {
			queryBuilder.append("AND NP.kategorija = :kategorija ");
		}
		if(Objects.nonNull(preglediPrivezFilterData.getObjekt())) {
			queryBuilder.append("AND NP.objekt = :objekt ");
		}
		// This test is isNotBlank while the join test uses nonNull. A blank berth number therefore
		// adds the Nnprivez join but no NPriveza condition.
		if(StringUtils.isNotBlank(preglediPrivezFilterData.getnPriveza())) {
			queryBuilder.append("AND NP.NPriveza = :nPriveza ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForPreglediPrivez(MarinaProxy marinaProxy,
			Class<T> targetClass, VPreglediPrivez preglediPrivezFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(preglediPrivezFilterData.getIdPrivez())) {
			query.setParameter("idPrivez", preglediPrivezFilterData.getIdPrivez());
		}
		if(Objects.nonNull(preglediPrivezFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", preglediPrivezFilterData.getNnlocationId());
		}
		if(!StringUtils.isBlank(preglediPrivezFilterData.getNstanjePrivez())) {
			query.setParameter("nstanjePrivez", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					preglediPrivezFilterData.getNstanjePrivez()));
		}
		if(Objects.nonNull(preglediPrivezFilterData.getDateFrom())) {
			query.setParameter("dateFrom", preglediPrivezFilterData.getDateFrom());
		}
		if(Objects.nonNull(preglediPrivezFilterData.getDateTo())) {
			query.setParameter("dateTo", preglediPrivezFilterData.getDateTo());
		}
		if(Objects.nonNull(preglediPrivezFilterData.getKategorija())) {
			query.setParameter("kategorija", preglediPrivezFilterData.getKategorija());
		}
		if(Objects.nonNull(preglediPrivezFilterData.getObjekt())) {
			query.setParameter("objekt", preglediPrivezFilterData.getObjekt());
		}
		if(StringUtils.isNotBlank(preglediPrivezFilterData.getnPriveza())) {
			query.setParameter("nPriveza", preglediPrivezFilterData.getnPriveza());
		}
		return query;
	}

	/**
	 * Validation runs before any write, so a CheckException leaves nothing persisted. isNewEntry
	 * chooses between insert and update.
	 */
	@Override
	public void checkAndInsertOrUpdateBerthReview(MarinaProxy marinaProxy, PreglediPrivez preglediPrivez) throws CheckException {
		checkPreglediPrivez(marinaProxy, preglediPrivez);
		if(preglediPrivez.isNewEntry()) {
			insertPreglediPrivezAndSendAlarmIfNeeded(marinaProxy, preglediPrivez);
		} else {
			updatePreglediPrivez(marinaProxy, preglediPrivez);
		}
	}

	/**
	 * Both state and comment are required. The error text is the translated "must be inserted"
	 * message with the translated field name filled in.
	 */
	private void checkPreglediPrivez(MarinaProxy marinaProxy, PreglediPrivez preglediPrivez) throws CheckException {
		if(StringUtils.isBlank(preglediPrivez.getNstanjePrivez())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CONDITION_NS")));
		}
		if(StringUtils.isBlank(preglediPrivez.getKomentar())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("COMMENT_NS")));
		}
	}

	/**
	 * The review is inserted before the alarm is built, because the alarm stores the review's id
	 * as its associated data. A state code with no NstanjePrivez row, or an alarm flag that is not
	 * a yes value, inserts the review without an alarm.
	 */
	private void insertPreglediPrivezAndSendAlarmIfNeeded(MarinaProxy marinaProxy,
			PreglediPrivez preglediPrivez) {
		insertPreglediPrivez(marinaProxy, preglediPrivez);
		NstanjePrivez nstanjePrivezObj = utilsEJB.findEntity(NstanjePrivez.class, preglediPrivez.getNstanjePrivez());
		if(Objects.nonNull(nstanjePrivezObj)
				&& StringUtils.getBoolFromEngStr(nstanjePrivezObj.getAlarm())) {
			insertAlarmFromBerthReview(marinaProxy, preglediPrivez);
		}
	}

	private void insertPreglediPrivez(MarinaProxy marinaProxy, PreglediPrivez preglediPrivez) {
		setDefaultPreglediPrivezValues(preglediPrivez);
		preglediPrivez.setUserKreiranja(marinaProxy.getUser());
		preglediPrivez.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, preglediPrivez);
	}

	/**
	 * Fills only blank fields and is also public for callers that prefill a form. Date and time
	 * are set together, and only when both are missing. The comment step runs after the state step
	 * on purpose: a defaulted state supplies its own default comment. Example: a blank state and
	 * comment, with a default state S whose default comment is C, end up as S and C. If no state
	 * is flagged as default, both stay null.
	 */
	@Override
	public void setDefaultPreglediPrivezValues(PreglediPrivez preglediPrivez) {
		List<NstanjePrivez> berthStates = sifrantiEJB.getAllEntries(NstanjePrivez.class, false);
		if(StringUtils.isBlank(preglediPrivez.getNstanjePrivez())) {
			NstanjePrivez defaultState = berthStates.stream()
					.filter(s -> StringUtils.areTrimmedStrEql(s.getDefaultState(), YesNoKey.YES.engVal()))
					.findFirst()
					.orElse(null);
			preglediPrivez.setNstanjePrivez(Objects.nonNull(defaultState) ? defaultState.getSifra() : null);
		}
		if(Objects.isNull(preglediPrivez.getDatum()) && StringUtils.isBlank(preglediPrivez.getCas())) {
			LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
			preglediPrivez.setDatum(currentDate.toLocalDate());
			preglediPrivez.setCas(FormatUtils.formatLocalDateTimeByPattern(currentDate, "HH:mm:ss"));
		}
		if(StringUtils.isBlank(preglediPrivez.getKomentar())) {
			NstanjePrivez currentState = berthStates.stream()
					.filter(s -> StringUtils.areTrimmedStrEql(preglediPrivez.getNstanjePrivez(), s.getSifra()))
					.findFirst()
					.orElse(null);
			preglediPrivez.setKomentar(Objects.nonNull(currentState) ? currentState.getDefaultComment() : null);
		}
	}

	/**
	 * Every alarm from this path has the same fields: vessel-check module, review alarm type,
	 * berth-review check, immediate trigger and PRIORITY2. The text shown to users is the review
	 * comment.
	 */
	private void insertAlarmFromBerthReview(MarinaProxy marinaProxy, PreglediPrivez preglediPrivez) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.VESSEL_CHECK.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.REVIEW.getCode());
		alarmData.setAlarmCheck(AlarmCheck.AlarmCheckType.BERTH_REVIEW.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("PREGLEDI_PRIVEZ");
		alarmData.setAsociatedData(String.valueOf(preglediPrivez.getIdPreglediPrivez()));
		alarmData.setUserMessage(preglediPrivez.getKomentar());
		alarmData.setPriority(AlarmPriority.PRIORITY2.getCode());
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.BERTH_REVIEW, alarmData);
	}

	private void updatePreglediPrivez(MarinaProxy marinaProxy, PreglediPrivez preglediPrivez) {
		utilsEJB.updateEntity(marinaProxy, preglediPrivez);
	}

	/**
	 * Skips checkPreglediPrivez, so a blank state or comment is not rejected here. The defaults
	 * filled during insert supply them instead.
	 */
	@Override
	public void insertReview(MarinaProxy marinaProxy, Long idPrivez, String nstanjePrivez, String komentar) {
		PreglediPrivez preglediPrivez = new PreglediPrivez();
		preglediPrivez.setIdPrivez(idPrivez);
		preglediPrivez.setNstanjePrivez(nstanjePrivez);
		preglediPrivez.setKomentar(komentar);
		insertPreglediPrivezAndSendAlarmIfNeeded(marinaProxy, preglediPrivez);		
	}

	/**
	 * With no configured reset times, the result is every active review of the category for today.
	 * Otherwise DateUtils picks the window around the current time. When it finds none, an empty
	 * list is returned rather than all of today's reviews.
	 */
	@Override
	public List<PreglediPrivez> getAllActivePreglediPrivezForDockwalk(MarinaProxy marinaProxy, String kategorija) {
		LocalDateTime currentDateTime = utilsEJB.getCurrentDBLocalDateTime();
		List<LocalTime> dockWalkResetTimes = dockEJB.getDockWalkResetTimes(marinaProxy);
		if(Utils.isNullOrEmpty(dockWalkResetTimes)) {
			return getAllActivePreglediPrivezByKategorijaAndDatum(kategorija, currentDateTime.toLocalDate());
		}
		Pair<LocalTime, LocalTime> timeRange = DateUtils.getTimeRangeFromTimesByTime(dockWalkResetTimes, currentDateTime.toLocalTime());
		if(Objects.nonNull(timeRange)) {
			return getAllActivePreglediPrivezByKategorijaAndDatumAndCasRange(
					kategorija, currentDateTime.toLocalDate(), timeRange.getFirst(), timeRange.getSecond());
		} else {
			return Collections.emptyList();
		}
	}

	private List<PreglediPrivez> getAllActivePreglediPrivezByKategorijaAndDatum(String kategorija, LocalDate datum) {
		TypedQuery<PreglediPrivez> query = em.createNamedQuery("PreglediPrivez.getAllActiveByKategorijaAndDatum",
				PreglediPrivez.class);
		query.setParameter("kategorija", kategorija);
		query.setParameter("datum", datum);
		return query.getResultList();
	}

	/**
	 * Both bounds are passed as HH:mm text, not as LocalTime values. For example, 07:30 is bound
	 * as "07:30".
	 */
	private List<PreglediPrivez> getAllActivePreglediPrivezByKategorijaAndDatumAndCasRange(String kategorija,
			LocalDate datum, LocalTime minCas, LocalTime maxCas) {
		TypedQuery<PreglediPrivez> query = em.createNamedQuery("PreglediPrivez.getAllActiveByKategorijaAndDatumAndCasRange",
				PreglediPrivez.class);
		query.setParameter("kategorija", kategorija);
		query.setParameter("datum", datum);
		query.setParameter("minCas", DateTimeFormatter.ofPattern("HH:mm").format(minCas));
		query.setParameter("maxCas", DateTimeFormatter.ofPattern("HH:mm").format(maxCas));
		return query.getResultList();
	}

	/**
	 * Both java.util.Date bounds go through DateUtils.convertDateToLocalDate before binding,
	 * because the named query takes LocalDate parameters.
	 */
	@Override
	public List<PreglediPrivez> getAllPreglediPrivezByDateRange(Date dateFrom, Date dateTo) {
		TypedQuery<PreglediPrivez> query = em.createNamedQuery("PreglediPrivez.getAllByDateRange",
				PreglediPrivez.class);
		query.setParameter("dateFrom", DateUtils.convertDateToLocalDate(dateFrom));
		query.setParameter("dateTo", DateUtils.convertDateToLocalDate(dateTo));
		return query.getResultList();
	}

	/**
	 * An unknown berth id returns silently and writes nothing. Otherwise one OK_NO_CHANGES berth
	 * review is written, followed by a CHECK_OK vessel comment, tied to this berth, for each boat
	 * temporarily on the berth. An empty boat list leaves only the berth review.
	 */
	@Override
	public void insertCheckOkReviewOnBerthAndBoats(MarinaProxy marinaProxy, Long idPrivez) throws CheckException {
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		if(berth == null) {
			return;
		}
		insertReview(marinaProxy, idPrivez,
				NstanjePrivez.Type.OK_NO_CHANGES.getCode(), marinaProxy.getTranslation("CHECK_OK"));
		List<Plovila> boatsOnBerth = plovilaEJB.getAllVesselsTemporaryOnBerth(idPrivez);
		for(Plovila boat : boatsOnBerth) {
			vesselCheckCommentEJB.insertCheckCommentFromNstanjeType(marinaProxy, boat.getId_2(),
					NstanjeType.CHECK_OK.getCode(), marinaProxy.getTranslation("CHECK_OK"), idPrivez);
		}
	}

}
