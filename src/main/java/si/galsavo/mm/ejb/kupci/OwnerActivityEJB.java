/*
 * Keeps two kinds of owner data: an owner's mail-activity rows (ActivitiesMail) and the links
 * between owners and activity records (KupciActivity). Two filtered, paged searches run over
 * views, each built from a pair of private methods. One pair writes the JPQL text with one clause
 * per filter field that is set, and the other binds the values under the same tests, so the two
 * must change together. A print path stores owner ids as report rows for one computer, rewrites
 * the web call's parameters and then completes the call. A further entry point creates
 * birthday-card activities for owners whose birthdays fall in a short window ahead of today.
 */
package si.galsavo.mm.ejb.kupci;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.activity.ActivityEJBLocal;
import si.galsavo.mm.ejb.activity.ActivityTypeEJBLocal;
import si.galsavo.mm.ejb.report.ReportSqlEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.util.WebcallEJBLocal;
import si.galsavo.mm.entities.ActivitiesMail;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciActivity;
import si.galsavo.mm.entities.Nnactivity;
import si.galsavo.mm.entities.NnactivityType;
import si.galsavo.mm.entities.ReportSql;
import si.galsavo.mm.entities.VActivitiesMail;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.NnvrscorrType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local session bean; it keeps no state of its own between calls, and all data work goes
 * through the injected entity manager and the other beans.
 */
@Stateless
@LocalBean
public class OwnerActivityEJB implements OwnerActivityEJBLocal {
	
	/**
	 * Used for named queries, for the dynamic JPQL of the two filtered searches, and for the
	 * direct removal in insertOrUpdateMemberActivitiesMail.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Stores, updates and completes Activity rows; this bean only adds the owner link row beside
	 * them.
	 */
	@EJB
	ActivityEJBLocal activityEJB;
	@EJB
	UtilsEJBLocal utilsEJB;
	@EJB
	ActivityTypeEJBLocal activityTypeEJB;
	@EJB
	KupciEJBLocal kupciEJB;
	@EJB
	ReportSqlEJBLocal reportSqlEJB;
	/**
	 * Reads and rewrites the parameters of a web call in the print path, and completes the call.
	 */
	@EJB
	WebcallEJBLocal webcallEJB;	
	
	@Override
	public Long insertActivitiesMail(MarinaProxy marinaProxy, ActivitiesMail activitiesMail) {
		// The id is read back from the same object after the insert, so the result is whatever the
		// insert left set on it.
		utilsEJB.insertEntity(marinaProxy, activitiesMail);
		return activitiesMail.getId();
	}
	
	@Override
	public void updateActivitiesMail(MarinaProxy marinaProxy, ActivitiesMail activitiesMail) {
		utilsEJB.updateEntity(marinaProxy, activitiesMail);
	}

	@Override
	public void deleteActivitiesMail(MarinaProxy marinaProxy, Long idActivitiesMail) {
		// Loads the row by id first, because the delete call takes the entity rather than its id.
		ActivitiesMail activitiesMail = utilsEJB.findEntity(ActivitiesMail.class, idActivitiesMail);
		utilsEJB.deleteEntity(marinaProxy, activitiesMail);
	}

	@Override
	public Long insertActivitiesMail(MarinaProxy marinaProxy, Long idKupca, String sifraAktivnosti) {
		// Builds an active row with only the owner and code set; the correspondence kind and
		// preferred flag stay unset, unlike the rows made by createDefaultOwnerMailActivities.
		ActivitiesMail activitiesMail = new ActivitiesMail();
		activitiesMail.setIdKupca(idKupca);
		activitiesMail.setSifraAktivnosti(sifraAktivnosti);
		activitiesMail.setAkt(YesNoKey.YES.engVal());
		return insertActivitiesMail(marinaProxy, activitiesMail);
	}

	@Override
	public List<ActivitiesMail> getActiveActivitiesMailsByIdKupca(Long idKupca) {
		TypedQuery<ActivitiesMail> query = em.createNamedQuery("ActivitiesMail.getAllActiveByIdKupca", ActivitiesMail.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}

	@Override
	public Long countActiveActivitiesMailByIdKupcaAndSifraAktivnosti(Long idKupca, String sifraAktivnosti) {
		TypedQuery<Long> query = em.createNamedQuery("ActivitiesMail.countAllActiveByIdKupcaAndSifraAktivnosti", Long.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("sifraAktivnosti", sifraAktivnosti);
		// A missing result becomes zero, so callers can compare with > 0 directly, as the birthday
		// loop does.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public List<ActivitiesMail> getActiveSubscribedActivitiesMailsByIdKupcaAndSifraAktivnostiAndNntipcorr(Long idKupca, String sifraAktivnosti, String nntipcorr) {
		TypedQuery<ActivitiesMail> query = em.createNamedQuery("ActivitiesMail.getAllActiveSubscribedByIdKupcaAndSifraAktivnostiNntipcorr", ActivitiesMail.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("sifraAktivnosti", sifraAktivnosti);
		query.setParameter("nntipcorr", nntipcorr);
		return query.getResultList();
	}
	
	@Override
	public void insertOrUpdateMemberActivitiesMail(MarinaProxy marinaProxy, Long idKupca, LinkedHashSet<String> activitiesMailSet) {
		if (activitiesMailSet == null) {
			activitiesMailSet = new LinkedHashSet<>();
		}
		List<ActivitiesMail> activitiesMailList = getActiveActivitiesMailsByIdKupca(idKupca);
		for (String sifraAktivnosti : activitiesMailSet) {
			if (!doesActivitiesMailListContainsSifraAktivnosti(activitiesMailList, sifraAktivnosti)) {
				insertActivitiesMail(marinaProxy, idKupca, sifraAktivnosti);
			}
		}
		// Second pass drops active rows whose code is no longer wanted. This membership test uses
		// the same trimmed upper-case comparison as above.
		for (ActivitiesMail activitiesMail : activitiesMailList) {
			if (!doesSifraAktivnostiSetContainSifraAktivnosti(activitiesMailSet, activitiesMail.getSifraAktivnosti())) {
				// Removed through the entity manager directly, not through utilsEJB as
				// deleteActivitiesMail does.
				em.remove(activitiesMail);
			}
		}
	}

	/**
	 * Linear scan of the wanted codes; true on the first trimmed, upper-cased match, and false for
	 * an empty set.
	 */
	private boolean doesSifraAktivnostiSetContainSifraAktivnosti(LinkedHashSet<String> activitiesMailSet, String sifraAktivnosti) {
		for (String sifra : activitiesMailSet) {
			if (StringUtils.areTrimmedUpperStrEql(sifra, sifraAktivnosti)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear scan of the loaded rows with the same trimmed, upper-cased comparison; false for an
	 * empty list.
	 */
	private boolean doesActivitiesMailListContainsSifraAktivnosti(List<ActivitiesMail> activitiesMailList, String sifraAktivnosti) {
		for (ActivitiesMail activitiesMail : activitiesMailList) {
			if (StringUtils.areTrimmedUpperStrEql(activitiesMail.getSifraAktivnosti(), sifraAktivnosti)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Long insertKupciActivity(MarinaProxy marinaProxy, KupciActivity kupciActivity) {
		utilsEJB.insertEntity(marinaProxy, kupciActivity);
		return kupciActivity.getIdKupciActivity();
	}

	@Override
	public void updateKupciActivity(MarinaProxy marinaProxy, KupciActivity kupciActivity) {
		utilsEJB.updateEntity(marinaProxy, kupciActivity);
	}

	@Override
	public Long getVKupciActivityFilterResultsCount(Locale locale, VKupciActivity kupciActivityFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForVKupciActivity(locale, kupciActivityFilterData, true);		
		TypedQuery<Long> query = setParametersAndReturnQueryForVKupciActivity(locale, Long.class, kupciActivityFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupciActivity> getVKupciActivityFilterResultList(Locale locale, int startIndex, int count, VKupciActivity kupciActivityFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getOwnerActivitySortCriteria("VK", propSortStates);		
		// The sort clause is appended after the WHERE clauses, so it must start with its own ORDER
		// BY keyword as produced by QueryUtils.
		String queryStr = createQueryStringWithoutSortConditionForVKupciActivity(locale, kupciActivityFilterData, false) + sortCriteria;
		TypedQuery<VKupciActivity> query = setParametersAndReturnQueryForVKupciActivity(locale, VKupciActivity.class, kupciActivityFilterData, queryStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForVKupciActivity(Locale locale, VKupciActivity kupciActivityFilterData, boolean count) {
		// The always-true first condition lets every filter clause begin with AND. Each clause
		// that names a parameter needs the matching setParameter call, under the same test, in
		// setParametersAndReturnQueryForVKupciActivity; if one is bound without the other, the
		// query fails when it is built or run. The auto-create and completed clauses use literals
		// and bind nothing.
		StringBuilder queryBuilder = new StringBuilder();		
		if (count) {
			queryBuilder.append("SELECT COUNT(VK) FROM VKupciActivity VK ");
		} else {
			queryBuilder.append("SELECT VK FROM VKupciActivity VK ");
		}
		queryBuilder.append("WHERE VK.idKupciActivity IS NOT NULL ");
		if (kupciActivityFilterData.getKupciId() != null) {
			queryBuilder.append("AND VK.kupciId = :kupciId ");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getKupciIdMember())) {
			// The member id, surname, first name and boat name filters are prefix matches; the
			// bound value is upper-cased and gets a trailing %, matched against the upper-cased
			// column.
			queryBuilder.append("AND UPPER(VK.kupciIdMember) LIKE :kupciIdMember ");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getKupciPriimek())) {
			queryBuilder.append("AND UPPER(VK.kupciPriimek) LIKE :kupciPriimek ");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getKupciIme())) {
			queryBuilder.append("AND UPPER(VK.kupciIme) LIKE :kupciIme ");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getBoatName())) {
			// Keeps owners that have an active boat whose name starts with the given text; the
			// subquery ties boats to owners through idLastnika.
			queryBuilder.append("AND VK.kupciId IN (SELECT P.idLastnika FROM Plovila P WHERE UPPER(P.ime) LIKE :boatName AND P.act = 'Y') ");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciManager())) {
			queryBuilder.append("AND VK.kupciManager = :kupciManager ");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciVrsta())) {
			queryBuilder.append("AND VK.kupciVrsta = :kupciVrsta ");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciNdrzava())) {
			queryBuilder.append("AND VK.kupciNdrzava = :kupciNdrzava ");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciKodaJezika())) {
			queryBuilder.append("AND VK.kupciKodaJezika = :kupciKodaJezika ");
		}
		if (kupciActivityFilterData.getActivityDateFromFilterFrom() != null) {
			queryBuilder.append("AND VK.activityDateFrom >= :activityDateFromFilterFrom ");
		}
		if (kupciActivityFilterData.getActivityDateFromFilterTo() != null) {
			queryBuilder.append("AND VK.activityDateFrom <= :activityDateFromFilterTo ");
		}
		if (kupciActivityFilterData.getActivityType() != null) {
			queryBuilder.append("AND VK.activityType = :activityType ");
		}
		if (kupciActivityFilterData.getActivitySource() != null) {
			queryBuilder.append("AND VK.activitySource = :activitySource ");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getActivityDescription())) {
			queryBuilder.append("AND UPPER(VK.activityDescription) LIKE :activityDescription ");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getActivityStatus())) {
			queryBuilder.append("AND VK.activityStatus = :activityStatus ");
		}
		// Adds a condition only when the flag reads as true through getBoolFromStr; any other
		// value leaves auto-created and manual rows both in the result.
		if (StringUtils.getBoolFromStr(kupciActivityFilterData.getActivityAutoCreate(), true)) {
			queryBuilder.append("AND VK.activityAutoCreate = 'Y' ");
		}
		// A blank flag applies no filter. True keeps 'Y'. Any other non-blank value keeps rows
		// whose completed column is NULL or 'N', so both count as not completed.
		if (!StringUtils.isBlank(kupciActivityFilterData.getActivityCompleted())) {
			if (StringUtils.getBoolFromStr(kupciActivityFilterData.getActivityCompleted(), true)) {
				queryBuilder.append("AND VK.activityCompleted = 'Y' ");
			} else {
				queryBuilder.append("AND (VK.activityCompleted IS NULL OR VK.activityCompleted = 'N') ");
			}
		}
		// A null or empty id list adds no condition, so it means no restriction rather than no
		// rows.
		if (!Utils.isNullOrEmpty(kupciActivityFilterData.getIdKupciActivityList())) {
			queryBuilder.append("AND VK.idKupciActivity IN :idKupciActivityList ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForVKupciActivity(
			Locale locale, Class<T> targetClass, VKupciActivity kupciActivityFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (kupciActivityFilterData.getKupciId() != null) {
			query.setParameter("kupciId", kupciActivityFilterData.getKupciId());
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getKupciIdMember())) {
			// Upper-casing uses the caller's locale, so a value such as "kov" is bound as "KOV%"
			// and matches surnames that begin with it.
			query.setParameter("kupciIdMember", StringUtils.toUpperCase(locale, kupciActivityFilterData.getKupciIdMember()) + "%");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getKupciPriimek())) {
			query.setParameter("kupciPriimek", StringUtils.toUpperCase(locale, kupciActivityFilterData.getKupciPriimek()) + "%");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getKupciIme())) {
			query.setParameter("kupciIme", StringUtils.toUpperCase(locale, kupciActivityFilterData.getKupciIme()) + "%");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getBoatName())) {
			query.setParameter("boatName", StringUtils.toUpperCase(locale, kupciActivityFilterData.getBoatName()) + "%");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciManager())) {
			query.setParameter("kupciManager", kupciActivityFilterData.getKupciManager());
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", kupciActivityFilterData.getKupciVrsta());
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciNdrzava())) {
			query.setParameter("kupciNdrzava", kupciActivityFilterData.getKupciNdrzava());
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciKodaJezika())) {
			query.setParameter("kupciKodaJezika", kupciActivityFilterData.getKupciKodaJezika());
		}
		if (kupciActivityFilterData.getActivityDateFromFilterFrom() != null) {
			query.setParameter("activityDateFromFilterFrom", kupciActivityFilterData.getActivityDateFromFilterFrom());
		}
		if (kupciActivityFilterData.getActivityDateFromFilterTo() != null) {
			query.setParameter("activityDateFromFilterTo", kupciActivityFilterData.getActivityDateFromFilterTo());
		}
		if (kupciActivityFilterData.getActivityType() != null) {
			query.setParameter("activityType", kupciActivityFilterData.getActivityType());
		}
		if (kupciActivityFilterData.getActivitySource() != null) {
			query.setParameter("activitySource", kupciActivityFilterData.getActivitySource());
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getActivityDescription())) {
			// Wrapped in % on both sides, so the description matches anywhere in the text, unlike
			// the prefix filters above.
			query.setParameter("activityDescription", "%" + StringUtils.trimAndSetToUpperCase(locale, kupciActivityFilterData.getActivityDescription()) + "%");
		}
		if (!StringUtils.isBlank(kupciActivityFilterData.getActivityStatus())) {
			query.setParameter("activityStatus", kupciActivityFilterData.getActivityStatus());
		}
		if (!Utils.isNullOrEmpty(kupciActivityFilterData.getIdKupciActivityList())) {
			query.setParameter("idKupciActivityList", kupciActivityFilterData.getIdKupciActivityList());
		}
		return query;
	}
	
	private String getOwnerActivitySortCriteria(String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states from the caller, a single entry for activityDateFrom is used.
		// idKupciActivity is handed to createSortCriteria in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("activityDateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idKupciActivity", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idKupciActivity", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateKupciActivity(MarinaProxy marinaProxy, Long idKupca, Activity activity) throws CheckException {
		checkKupciActivity(marinaProxy, idKupca, activity);
		if (activity.getIdActivity() == null) {
			Long idActivity = activityEJB.insertActivity(marinaProxy, activity);
			KupciActivity kupciActivityNew = new KupciActivity();
			kupciActivityNew.setIdKupca(idKupca);
			kupciActivityNew.setIdActivity(idActivity);
			insertKupciActivity(marinaProxy, kupciActivityNew);
		} else {
			activityEJB.updateActivity(marinaProxy, activity);
		}
	}

	private void checkKupciActivity(MarinaProxy marinaProxy, Long idKupca, Activity activity) throws CheckException {
		// Checks run in order and the first failure throws a translated message; the owner is
		// required even when an existing activity is updated.
		if (idKupca == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (activity.getDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if (activity.getActivityType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
	}

	@Override
	public void completeAllActivitiesForOwner(MarinaProxy marinaProxy, Long idKupca) {
		List<Activity> uncompletedActivities = getAllUncompletedActivitiesForOwner(idKupca);
		activityEJB.completeActivities(marinaProxy, uncompletedActivities);
	}

	@Override
	public void completeAllOwnerActivities(MarinaProxy marinaProxy) {
		List<Activity> uncompletedActivities = getAllUncompletedOwnerActivities();
		activityEJB.completeActivities(marinaProxy, uncompletedActivities);
	}

	@Override
	public void completeOwnerActivitiesByIdKupciActivityList(MarinaProxy marinaProxy, List<Long> idKupciActivityList) {
		List<Activity> uncompletedActivities = getUncompletedOwnerActivitiesByIdKupciActivityList(idKupciActivityList);
		activityEJB.completeActivities(marinaProxy, uncompletedActivities);
	}

	@Override
	public void completeWebCallAndMarkActivitiesToBePrintedByIdKupciActivityList(MarinaProxy marinaProxy,
			VKupciActivity kupciActivityFilterData, Long idWebCall, List<Long> idKupciActivityList) {
		WebCall webCall = utilsEJB.findEntity(WebCall.class, idWebCall);
		if (Objects.isNull(webCall)) {
			return;
		}
		
		String computer = getComputerParameterFromWebCall(idWebCall);
		if (StringUtils.isBlank(computer)) {
			return;
		}
		markActivitiesToBePrintedByIdKupciActivityList(marinaProxy, computer, idKupciActivityList);
		updateWebCallParametersOnActivitiesMarkedAsPrinted(marinaProxy, idWebCall, kupciActivityFilterData, idKupciActivityList);
	}

	private String getComputerParameterFromWebCall(Long idWebCall) {
		// Returns the string value of the first parameter the web call bean gives for number zero,
		// or null when there is none.
		List<WebCallParam> computerParams  = webcallEJB.getAllWebCallParametersForWebCallByNumberAndNonNullStringValue(idWebCall, BigDecimal.ZERO);
		return Utils.isNotNullOrEmpty(computerParams) ? computerParams.get(0).getStringValue() : null;
	}

	private void markActivitiesToBePrintedByIdKupciActivityList(MarinaProxy marinaProxy, String computer, List<Long> idKupciActivityList) {
		// Deletes every report row of this computer before inserting, so only this run's owners
		// remain. Each distinct owner gets one row with its id in num1. Example: link ids 5, 6 and
		// 7 belonging to owners 10, 10 and 12 give two rows, for 10 and 12.
		List<Long> idKupciList = getAllDistinctIdKupciListByIdKupciActivityList(idKupciActivityList);
		reportSqlEJB.deleteAllReportSqlByComputer(marinaProxy, computer);
		// With no owners found, no new report rows are written, and the caller still goes on to
		// rewrite the web call parameters.
		if (Utils.isNullOrEmpty(idKupciList)) {
			return;
		}
		for (Long idKupca : idKupciList) {
			ReportSql reportSql = new ReportSql();
			reportSql.setComputer(computer);
			reportSql.setNum1(BigDecimal.valueOf(idKupca));
			reportSqlEJB.insertReportSql(marinaProxy, reportSql);
		}
	}

	private void updateWebCallParametersOnActivitiesMarkedAsPrinted(MarinaProxy marinaProxy, Long idWebCall,
			VKupciActivity kupciActivityFilterData, List<Long> idKupciActivityList) {		
		// Old ACTIVITY parameters and the labelled parameters go first, so a repeated call does
		// not pile up values. Then one ACTIVITY parameter is written per link id, then the filter
		// values, and last the call is completed with a table return type pointing at REPORT_SQL.
		webcallEJB.deleteWebCallParamsByIdWebCallAndStringValue(marinaProxy, idWebCall, "ACTIVITY");
		webcallEJB.deleteWebCallParasByIdWebCallAndNonNullStringValue2(marinaProxy, idWebCall);
		webcallEJB.insertLongWebCallParametersWithStringValue(marinaProxy, idWebCall, "ACTIVITY", idKupciActivityList);
		insertWebCallParametersFromKupciActivityFilterData(marinaProxy, idWebCall, kupciActivityFilterData);
		webcallEJB.fillFirstAndSecondIdAndCompleteWebcall(idWebCall, WebCall.CommonReturnType.TABLE.getCode(), "REPORT_SQL");
	}

	private void insertWebCallParametersFromKupciActivityFilterData(MarinaProxy marinaProxy, Long idWebCall, VKupciActivity kupciActivityFilterData) {
		// Writes one labelled parameter per set filter value, named after its field. Only the two
		// dates, type, description, completed, source, surname and first name are recorded; the
		// other filter fields are not.
		if (Objects.nonNull(kupciActivityFilterData.getActivityDateFromFilterFrom())) {
			webcallEJB.insertWebCallParamWithDateAndStringValue2(
					marinaProxy, idWebCall, kupciActivityFilterData.getActivityDateFromFilterFrom(), "activityDateFromFilterFrom");
		}
		if (Objects.nonNull(kupciActivityFilterData.getActivityDateFromFilterTo())) {
			webcallEJB.insertWebCallParamWithDateAndStringValue2(
					marinaProxy, idWebCall, kupciActivityFilterData.getActivityDateFromFilterTo(), "activityDateFromFilterTo");
		}
		if (Objects.nonNull(kupciActivityFilterData.getActivityType())) {
			// The activity type is stored as a number parameter, so it is converted to BigDecimal.
			webcallEJB.insertWebCallParamWithNumberAndStringValue2(
					marinaProxy, idWebCall, BigDecimal.valueOf(kupciActivityFilterData.getActivityType()), "activityType");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getActivityDescription())) {
			webcallEJB.insertWebCallParamWithStringAndStringValue2(
					marinaProxy, idWebCall, kupciActivityFilterData.getActivityDescription(), "activityDescription");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getActivityCompleted())) {
			webcallEJB.insertWebCallParamWithStringAndStringValue2(
					marinaProxy, idWebCall, kupciActivityFilterData.getActivityCompleted(), "activityCompleted");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getActivitySource())) {
			webcallEJB.insertWebCallParamWithStringAndStringValue2(
					marinaProxy, idWebCall, kupciActivityFilterData.getActivitySource(), "activitySource");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciPriimek())) {
			webcallEJB.insertWebCallParamWithStringAndStringValue2(
					marinaProxy, idWebCall, kupciActivityFilterData.getKupciPriimek(), "kupciPriimek");
		}
		if (StringUtils.isNotBlank(kupciActivityFilterData.getKupciIme())) {
			webcallEJB.insertWebCallParamWithStringAndStringValue2(
					marinaProxy, idWebCall, kupciActivityFilterData.getKupciIme(), "kupciIme");
		}
	}

	@Override
	public Activity getLastCompletedActivityForOwner(Long idKupca) {
		TypedQuery<Activity> query = em.createNamedQuery("KupciActivity.getAllCompletedActivitiesByIdKupca", Activity.class);
		query.setParameter("idKupca", idKupca);
		// At most two rows are fetched and only the first is used; which activity comes first is
		// set by the named query's order. The result is null when the owner has none.
		List<Activity> completedActivities = query.setFirstResult(0).setMaxResults(2).getResultList();
		return Utils.isNullOrEmpty(completedActivities) ? null : completedActivities.get(0);
	}
	
	@Override
	public Activity getLastCompletedActivityForOwnerExcludeType(Long idKupca, Long activityTypeExclude) {
		TypedQuery<Activity> query = em.createNamedQuery("KupciActivity.getAllCompletedActivitiesByIdKupcaExcludeType", Activity.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("activityTypeExclude", activityTypeExclude);
		// Same as getLastCompletedActivityForOwner, with activities of the excluded type left out
		// by the named query.
		List<Activity> completedActivities = query.setFirstResult(0).setMaxResults(2).getResultList();
		return Utils.isNullOrEmpty(completedActivities) ? null : completedActivities.get(0);
	}
	
	/**
	 * The uncompleted activity of the owner with the earliest start, activities of the excluded type
	 * left out; null when there is none.
	 */
	@Override
	public Activity getFirstUncompletedActivityForOwnerExcludeType(Long idKupca, Long activityTypeExclude) {
		TypedQuery<Activity> query = em.createNamedQuery("KupciActivity.getAllUncompletedActivitiesByIdKupcaExcludeType", Activity.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("activityTypeExclude", activityTypeExclude);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Activity getFirstUncompletedActivityInFutureForOwnerExcludeType(Long idKupca, Long activityTypeExclude) {
		// The first row of the named query's future uncompleted activities, the excluded type left
		// out; null when there are none.
		TypedQuery<Activity> query = em.createNamedQuery("KupciActivity.getAllFutureUncompletedActivitiesByIdKupcaExcludeType", Activity.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("activityTypeExclude", activityTypeExclude);
		List<Activity> uncompletedActivities = query.setFirstResult(0).setMaxResults(2).getResultList();
		return Utils.isNullOrEmpty(uncompletedActivities) ? null : uncompletedActivities.get(0);
	}

	@Override
	public List<Activity> getAllUncompletedActivitiesForOwner(Long idKupca) {
		// All uncompleted activities linked to the owner; an empty list when there are none.
		TypedQuery<Activity> query = em.createNamedQuery("KupciActivity.getAllUncompletedActivitiesByIdKupca", Activity.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}
	
	@Override
	public List<Activity> getAllUncompletedOwnerActivities() {
		// Uncompleted activities of all owners, as one list with no paging.
		TypedQuery<Activity> query = em.createNamedQuery("KupciActivity.getAllUncompletedActivities", Activity.class);
		return query.getResultList();
	}
	
	@Override
	public List<Activity> getUncompletedOwnerActivitiesByIdKupciActivityList(List<Long> idKupciActivityList) {
		// Restricted to the given link ids; used by the completion path for a chosen set of rows.
		TypedQuery<Activity> query = em.createNamedQuery("KupciActivity.getAllUncompletedActivitiesByIdKupciActivityList", Activity.class);
		query.setParameter("idKupciActivityList", idKupciActivityList);
		return query.getResultList();
	}
	
	@Override
	public List<Long> getAllDistinctIdKupciListByIdKupciActivityList(List<Long> idKupciActivityList) {
		// Distinct owner ids behind the given link ids, so an owner with several selected
		// activities appears once.
		TypedQuery<Long> query = em.createNamedQuery("KupciActivity.getAllDistinctIdKupciByIdKupciActivityList", Long.class);
		query.setParameter("idKupciActivityList", idKupciActivityList);
		return query.getResultList();
	}
	
	@Override
	public Long getActivitiesMailFilterResultsCount(MarinaProxy marinaProxy, VActivitiesMail activitiesMailFilterData) {
		// Same WHERE text and binding as the list query without sort; the result can be null.
		String queryStr = createQueryStringWithoutSortConditionForActivitiesMail(marinaProxy, activitiesMailFilterData, true);		
		TypedQuery<Long> query = setParametersAndReturnQueryForActivitiesMail(marinaProxy, Long.class, activitiesMailFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VActivitiesMail> getActivitiesMailFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VActivitiesMail activitiesMailFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getActivitiesMailSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForActivitiesMail(marinaProxy, activitiesMailFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForActivitiesMail(marinaProxy, Long.class, activitiesMailFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<VActivitiesMail> resultList = new ArrayList<>();
		if (!idList.isEmpty()) {
			String queryObjectStr = ("SELECT V FROM VActivitiesMail V WHERE V.idActivitiesMail IN :idList ") + sortCriteria;
			TypedQuery<VActivitiesMail> queryObject = em.createQuery(queryObjectStr, VActivitiesMail.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	private String createQueryStringWithoutSortConditionForActivitiesMail(MarinaProxy marinaProxy, VActivitiesMail activitiesMailFilterData, boolean count) {
		// The non-count form selects only idActivitiesMail, for the first step of
		// getActivitiesMailFilterResultList; getActivitiesMailFilterResultsCount uses the count
		// form.
		StringBuilder queryBuilder = new StringBuilder();		
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VActivitiesMail V ");
		} else {
			queryBuilder.append("SELECT V.idActivitiesMail FROM VActivitiesMail V ");
		}
		queryBuilder.append("WHERE V.idActivitiesMail IS NOT NULL ");
		if (activitiesMailFilterData.getIdKupca() != null) {
			queryBuilder.append("AND V.idKupca = :idKupca ");
		}
		// The preferred and active flags add a condition only when they read as true; otherwise
		// both values pass.
		if (StringUtils.getBoolFromStr(activitiesMailFilterData.getPreferred(), true)) {
			queryBuilder.append("AND V.preferred = 'Y' ");
		}
		if (StringUtils.getBoolFromStr(activitiesMailFilterData.getAkt(), true)) {
			queryBuilder.append("AND V.akt = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForActivitiesMail(MarinaProxy marinaProxy, Class<T> targetClass, VActivitiesMail activitiesMailFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (activitiesMailFilterData.getIdKupca() != null) {
			query.setParameter("idKupca", activitiesMailFilterData.getIdKupca());
		}
		return query;
	}
	
	@Override
	public String getActivitiesMailSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("nnactivitiesOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idActivitiesMail", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idActivitiesMail", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateActivitiesMail(MarinaProxy marinaProxy, ActivitiesMail activitiesMail) throws CheckException {
		checkActivitiesMail(marinaProxy, activitiesMail);
		if (activitiesMail.getId() == null) {
			insertActivitiesMail(marinaProxy, activitiesMail);
		} else {
			updateActivitiesMail(marinaProxy, activitiesMail);
		}
	}
	
	private void checkActivitiesMail(MarinaProxy marinaProxy, ActivitiesMail activitiesMail) throws CheckException {
		// Owner and activity code are always required. An address is required only when the
		// correspondence kind is set and maps to OTHER; other kinds need no idKupciCorrespondence.
		if (activitiesMail.getIdKupca() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (StringUtils.isBlank(activitiesMail.getSifraAktivnosti())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACTIVITY_NS")));
		}
		if (activitiesMail.getVrstaCorr() != null && NnvrscorrType.fromCode(activitiesMail.getVrstaCorr()) == NnvrscorrType.OTHER &&
				activitiesMail.getIdKupciCorrespondence() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ADDRESS_NS")));
		}
	}
	
	@Override
	public List<VActivitiesMail> getActivitiesMailForOwner(MarinaProxy marinaProxy, Long idLastnika, String preferred, LinkedHashMap<String, Boolean> propSortStates) {
		VActivitiesMail activitiesMailFilterData = new VActivitiesMail();
		activitiesMailFilterData.setIdKupca(idLastnika);
		activitiesMailFilterData.setPreferred(preferred);
		activitiesMailFilterData.setAkt(YesNoKey.YES.engVal());
		return getActivitiesMailFilterResultList(marinaProxy, -1, -1, activitiesMailFilterData, propSortStates);
	}
	
	@Override
	public VActivitiesMail getFirstPreferredActivityForOwner(MarinaProxy marinaProxy, Long idKupca) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idActivitiesMail", true);
		List<VActivitiesMail> ownerActivities = getActivitiesMailForOwner(marinaProxy, idKupca, YesNoKey.YES.engVal(), propSortStates);
		return Utils.isNullOrEmpty(ownerActivities) ? null : ownerActivities.get(0);
	}

	@Override
	public void createAutomaticOwnerActivities(MarinaProxy marinaProxy) {
		createAutomaticBirthdayActivities(marinaProxy);
	}
	
	private void createAutomaticBirthdayActivities(MarinaProxy marinaProxy) {		
		// Does nothing unless the birthday-card type exists, has a day count set and is active.
		// Today comes from the database, not the server clock. Example: today 10 March and a day
		// count of 7 give a window from 14 to 17 March.
		NnactivityType birthdayCardActivityType = activityTypeEJB.getActivityTypeBySifra(NnactivityType.ActivityType.BIRTHDAY_CARD.getCode());
		if (birthdayCardActivityType == null || birthdayCardActivityType.getAutoCreateNumDays() == null ||
				!StringUtils.getBoolFromEngStr(birthdayCardActivityType.getAkt())) {
			return;
		}
		int numDaysTolerance = 3;
		LocalDate dateNow = utilsEJB.getCurrentDBLocalDate();
		List<Kupci> ownersWithBirthdays = kupciEJB.getAllOwnersByBirthdayDateFilled();
		if (Utils.isNullOrEmpty(ownersWithBirthdays)) {
			return;
		}
		// birthdays falling within the tolerance window that ends autoCreateNumDays from today
		LocalDate birthdayRangeDateTo = dateNow.plusDays(birthdayCardActivityType.getAutoCreateNumDays());
		LocalDate birthdayRangeDateFrom = birthdayRangeDateTo.minusDays(numDaysTolerance);
		List<Kupci> ownersWithBirthdaysInNearFuture = new ArrayList<>();
		for (Kupci owner : ownersWithBirthdays) {
			LocalDate ownerBirthDate = DateUtils.convertDateToLocalDate(owner.getDatumRojstva());
			// The birth year is replaced by the year of the window's end, or by the year of its
			// start when that date falls after the window. A 29 February birthday
			// becomes 28 February in a non-leap year, since LocalDate.withYear moves to the last
			// valid day.
			LocalDate birthDateWithFutureYear = ownerBirthDate.withYear(birthdayRangeDateTo.getYear());
			// Year-end example: today 28 December with a day count of 5 gives a window from 30
			// December to 2 January. A 31 December birthday first moves to next year, is after the
			// window end, and is moved back to this year, which falls inside the window.
			if (birthDateWithFutureYear.isAfter(birthdayRangeDateTo)) {
				birthDateWithFutureYear = ownerBirthDate.withYear(birthdayRangeDateFrom.getYear());
			}
			if (!birthDateWithFutureYear.isBefore(birthdayRangeDateFrom) && !birthDateWithFutureYear.isAfter(birthdayRangeDateTo)) {
				ownersWithBirthdaysInNearFuture.add(owner);
			}
		}
		if (Utils.isNullOrEmpty(ownersWithBirthdaysInNearFuture)) {
			return;
		}
		// Auto-created birthday activities dated in the last three days or today are loaded once.
		// A birthday stays in the window for four days, so later runs find the card made on an
		// earlier day and skip that owner.
		LocalDate activityRangeDateFrom = dateNow.minusDays(numDaysTolerance);
		List<VKupciActivity> autoCreatedBirthdayActivities = getAutoCreatedActivitiesByActivityTypeAndDateRange(
				birthdayCardActivityType.getIdNnactivityType(), activityRangeDateFrom, dateNow);
		for (Kupci owner : ownersWithBirthdaysInNearFuture) {
			// Owners with an active opt-out row for birthday cards get no activity.
			if (countActiveActivitiesMailByIdKupcaAndSifraAktivnosti(owner.getId_2(), Nnactivity.NnactivitiesType.DO_NOT_SEND_BD_CARD.getCode()) > 0 ) {
				continue;				
			}
			if (doesKupciActivityListContainsIdKupca(autoCreatedBirthdayActivities, owner.getId_2())) {
				continue;
			}
			// The birth date is formatted with the default locale, not the owner's language.
			String birthdayDesc = "Birthday on " + FormatUtils.formatDateByLocale(owner.getDatumRojstva(), Utils.getDefaultLocale());
			// The activity is dated today, not on the birthday; it is marked auto-created and gets
			// status NEW inside createOwnerActivity.
			createOwnerActivity(marinaProxy, owner.getId_2(), birthdayCardActivityType.getIdNnactivityType(), dateNow, YesNoKey.YES.engVal(), birthdayDesc);
		}
	}

	private List<VKupciActivity> getAutoCreatedActivitiesByActivityTypeAndDateRange(Long acitivityType, LocalDate dateFrom, LocalDate dateTo) {
		// The filter sets only the type, the date range and the auto-create flag. The fixed locale
		// affects only text filters, and none are set here. Passing null sort states picks the
		// default sort.
		VKupciActivity kupciActivityFilterData = new VKupciActivity();
		kupciActivityFilterData.setActivityType(acitivityType);
		kupciActivityFilterData.setActivityDateFromFilterFrom(dateFrom);
		kupciActivityFilterData.setActivityDateFromFilterTo(dateTo);
		kupciActivityFilterData.setActivityAutoCreate(YesNoKey.YES.engVal());
		return getVKupciActivityFilterResultList(BaseLocaleID.en_GB.getLocale(), -1, -1, kupciActivityFilterData, null);
	}
	
	private boolean doesKupciActivityListContainsIdKupca(List<VKupciActivity> kupciActivityList, Long idKupca) {
		// Linear scan comparing owner ids through NumberUtils.isEqualTo; false for an empty list.
		for (VKupciActivity kupciActivity : kupciActivityList) {
			if (NumberUtils.isEqualTo(idKupca, kupciActivity.getKupciId())) {
				return true;
			}
		}
		return false;
	}

	private void createOwnerActivity(MarinaProxy marinaProxy, Long idKupca, Long activityType, LocalDate dateFrom, String autoCreate, String description) {
		// The activity is inserted first because its generated id is needed for the owner link row
		// written next.
		Activity activity = new Activity();
		activity.setActivityType(activityType);
		activity.setDateFrom(dateFrom);
		activity.setStatus(Activity.ActivityStatus.NEW.getCode());
		activity.setAutoCreate(autoCreate);
		activity.setDescription(description);
		Long idActivity = activityEJB.insertActivity(marinaProxy, activity);
		
		KupciActivity kupciActivity = new KupciActivity();
		kupciActivity.setIdActivity(idActivity);
		kupciActivity.setIdKupca(idKupca);
		insertKupciActivity(marinaProxy, kupciActivity);
	}
	
	private List<Nnactivity> getAllActivitiesForOwnerPersonalEmail() {
		// Active activity codes meant for the owner's personal email, from a named query.
		TypedQuery<Nnactivity> query = em.createNamedQuery("Nnactivity.getAllActiveForOwnerPersonalEmail", Nnactivity.class);
		return query.getResultList();
	}
	
	private List<Nnactivity> getAllActivitiesForOwnerResidentialAddress() {
		// Active activity codes meant for the owner's residential address, from a named query.
		TypedQuery<Nnactivity> query = em.createNamedQuery("Nnactivity.getAllActiveForOwnerResidentialAddress", Nnactivity.class);
		return query.getResultList();
	}
	
	private void createOwnerMailActivitiesForPersonalEmail(MarinaProxy marinaProxy, Long idKupca) {
		// Adds one active, preferred row per code, tagged as personal email. Existing rows are not
		// looked at, so each call adds a full set.
		List<Nnactivity> activitiesForPersonalEmail = getAllActivitiesForOwnerPersonalEmail();
		if (Utils.isNullOrEmpty(activitiesForPersonalEmail)) {
			return;
		}
		for (Nnactivity activityForPersonalEmail : activitiesForPersonalEmail) {
			ActivitiesMail activitiesMail = new ActivitiesMail();
			activitiesMail.setIdKupca(idKupca);
			activitiesMail.setSifraAktivnosti(activityForPersonalEmail.getSifra());
			activitiesMail.setVrstaCorr(NnvrscorrType.PERSONAL_EMAIL.getCode());
			activitiesMail.setAkt(YesNoKey.YES.engVal());
			activitiesMail.setPreferred(YesNoKey.YES.engVal());
			insertActivitiesMail(marinaProxy, activitiesMail);
		}
	}
	
	private void createOwnerMailActivitiesForResidentialAddress(MarinaProxy marinaProxy, Long idKupca) {
		// Same as the personal-email case, tagged as residential address.
		List<Nnactivity> activitiesForResidentialAddress = getAllActivitiesForOwnerResidentialAddress();
		if (Utils.isNullOrEmpty(activitiesForResidentialAddress)) {
			return;
		}
		for (Nnactivity activityForResidentialAddress : activitiesForResidentialAddress) {
			ActivitiesMail activitiesMail = new ActivitiesMail();
			activitiesMail.setIdKupca(idKupca);
			activitiesMail.setSifraAktivnosti(activityForResidentialAddress.getSifra());
			activitiesMail.setVrstaCorr(NnvrscorrType.RESIDENTIAL_ADDRESS.getCode());
			activitiesMail.setAkt(YesNoKey.YES.engVal());
			activitiesMail.setPreferred(YesNoKey.YES.engVal());
			insertActivitiesMail(marinaProxy, activitiesMail);
		}
	}
	
	@Override
	public void createDefaultOwnerMailActivities(MarinaProxy marinaProxy, Long idKupca) {		
		createOwnerMailActivitiesForPersonalEmail(marinaProxy, idKupca);
		createOwnerMailActivitiesForResidentialAddress(marinaProxy, idKupca);
	}
	
}
