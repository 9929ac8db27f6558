/*
 * Manages assistance requests raised for customers and the catalogue of assistance types
 * (Nnassistance) they can pick from. New requests get default values and a validation check, are
 * saved through utilsEJB, and get reminders; on the portal they can also queue email, SMS and
 * alarm records. When the proxy reports isMarinaMaster and a save changes a request's status to
 * confirmed, a Firebase push goes to the customer. Filtered, paged listings build JPQL text in one
 * helper and bind its parameters in a second helper, and the two must test the same fields. Alarm,
 * comment and push texts come from build instructions whose plovila, kupci and assistance tags are
 * replaced in that order.
 */
package si.galsavo.mm.ejb.assistance;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.menu.MenuEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.reminder.ReminderEJBLocal;
import si.galsavo.mm.ejb.sms.SmsEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.PushNotificationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.AssistanceStatus;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.firebase.data.FirebaseMessage;
import si.galsavo.mm.util.GsonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean with no per-request state of its own; every field is a container-injected
 * collaborator.
 */
@Stateless
@LocalBean
public class AssistanceEJB implements AssistanceEJBLocal {

	/**
	 * Used only for named and dynamic JPQL reads; all entity writes go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Does every find, insert and update here and supplies the database's current time, so default
	 * dates follow the database clock and not the application server's clock.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private ReminderEJBLocal reminderEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	@EJB
	private SmsEJBLocal smsEJB;
	@EJB
	private SmsTemplateEJBLocal smsTemplateEJB;
	@EJB
	private MenuEJBLocal menuEJB;
	@EJB
	private BroadcastEJBLocal broadcastEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private PushNotificationEJBLocal pushNotificationEJB;

	@Override
	public Long insertNnassistance(MarinaProxy marinaProxy, Nnassistance nnassistance) {
		// The id is read from the entity after the insert, so the caller gets whatever value the
		// insert left in getId_2.
		utilsEJB.insertEntity(marinaProxy, nnassistance);
		return nnassistance.getId_2();
	}

	@Override
	public void updateNnassistance(MarinaProxy marinaProxy, Nnassistance nnassistance) {
		utilsEJB.updateEntity(marinaProxy, nnassistance);
	}

	@Override
	public Long insertAssistance(MarinaProxy marinaProxy, Assistance assistance) {
		// Defaults are filled in only here. On the checkAndInsertOrUpdateAssistance path,
		// checkAssistance has already required a date and a type, so on that path only the status
		// default can take effect.
		setDefaultAssistanceValues(marinaProxy, assistance);
		utilsEJB.insertEntity(marinaProxy, assistance);
		return assistance.getId();
	}
	
	@Override
	public void setDefaultAssistanceValues(MarinaProxy marinaProxy, Assistance assistance) {
		// A missing date becomes the next full hour on the database clock: 14:20 becomes 15:20 and
		// truncates to 15:00, and exactly 14:00 becomes 15:00.
		if (Objects.isNull(assistance.getAssistanceDate())) {
			LocalDateTime dateTimeNow = utilsEJB.getCurrentDBLocalDateTime();
			assistance.setAssistanceDate(dateTimeNow.plusHours(1).truncatedTo(ChronoUnit.HOURS));
		}
		if (Objects.isNull(assistance.getAssistanceType())) {
			// When no BOAT type row is found, the type stays null instead of raising an error.
			Nnassistance boatAssistance = getNnassistanceByType(Nnassistance.NnassistanceType.BOAT);
			assistance.setAssistanceType(boatAssistance == null ? null : boatAssistance.getId_2());
		}
		if (Objects.isNull(assistance.getStatus())) {
			assistance.setStatus(AssistanceStatus.Status.OPEN.getCode());
		}
	}

	@Override
	public void updateAssistance(MarinaProxy marinaProxy, Assistance assistance) {
		// Status-change actions run only when the proxy reports isMarinaMaster. They must run
		// before updateEntity, because they compare against the stored row; once the update is
		// written, the stored status would equal the new one and no change would be seen.
		if (marinaProxy.isMarinaMaster()) {
			doActionsOnAssistanceUpdate(marinaProxy, assistance);
		}
		utilsEJB.updateEntity(marinaProxy, assistance);
	}

	private void doActionsOnAssistanceUpdate(MarinaProxy marinaProxy, Assistance assistance) {
		// A new or unknown id has no stored view row, so no actions run.
		VAssistance originalAssistance = utilsEJB.findEntity(VAssistance.class, assistance.getId());
		if (Objects.isNull(originalAssistance)) {
			return;
		}

		// Only a transition fires: the stored and new statuses must differ and the new one must be
		// confirmed, so saving an already confirmed request again sends nothing.
		if (NumberUtils.isNotEqualTo(originalAssistance.getStatus(), assistance.getStatus())) {
			if (assistance.getStatusType().isConfirmed()) {
				doActionsOnConfirmedAssistance(marinaProxy, assistance);
			}
		}
	}

	private void doActionsOnConfirmedAssistance(MarinaProxy marinaProxy, Assistance assistance) {
		// Without a type row there is no notification setup to read, so nothing is sent.
		Nnassistance nnassistance = utilsEJB.findEntity(Nnassistance.class, assistance.getAssistanceType());
		if (Objects.isNull(nnassistance)) {
			return;
		}

		// A push needs all three: a customer id, the type's notification flag read as an English
		// boolean, and non-blank content-building text.
		if (Objects.nonNull(assistance.getIdLastnika())
				&& StringUtils.getBoolFromEngStr(nnassistance.getNotification())
				&& StringUtils.isNotBlank(nnassistance.getNotificationContentBuild())) {
			String notificationContent = generateFinalAssistanceStringFromBuildInstruction(marinaProxy, assistance, nnassistance.getNotificationContentBuild());
			FirebaseMessage firebaseMessage = new FirebaseMessage();
			// A non-blank type title wins; otherwise the translated ASSISTANCE_CONFIRMED text is
			// used as the title.
			firebaseMessage.setNotificationTitle(StringUtils.isNotBlank(nnassistance.getNotificationTitle())
					? nnassistance.getNotificationTitle() : marinaProxy.getTranslation("ASSISTANCE_CONFIRMED"));
			firebaseMessage.setNotificationBody(notificationContent);
			firebaseMessage.addTypeData(FirebaseMessage.DataType.ASSISTANCE);
			// The whole assistance is serialised to JSON and tagged with the ASSISTANCE data type,
			// so the receiving app gets the record alongside the visible text.
			firebaseMessage.addJsonObjectData(GsonUtils.getJsonStringFromObject(assistance));

			// The message is addressed by idLastnika, the same customer whose data filled the
			// text.
			pushNotificationEJB.sendFirebaseMessageToMyMarinaCustomer(assistance.getIdLastnika(), firebaseMessage);
		}
	}

	@Override
	public void cancelAssistance(MarinaProxy marinaProxy, Long id) {
		// An unknown id is ignored. The save calls updateEntity directly instead of
		// updateAssistance, so cancelling never triggers status-change actions.
		Assistance assistance = utilsEJB.findEntity(Assistance.class, id);
		if (Objects.nonNull(assistance)) {
			assistance.setStatus(AssistanceStatus.Status.CANCELLED.getCode());
			utilsEJB.updateEntity(marinaProxy, assistance);
		}
	}

	@Override
	public void confirmAssistance(MarinaProxy marinaProxy, Long id) {
		// An unknown id is ignored. A known one is saved as confirmed, which notifies the owner.
		Assistance assistance = utilsEJB.findEntity(Assistance.class, id);
		if (Objects.nonNull(assistance)) {
			assistance.setStatus(AssistanceStatus.Status.CONFIRMED.getCode());
			// Saving through updateAssistance, not updateEntity, is what lets the confirmation
			// actions run when the proxy reports isMarinaMaster.
			updateAssistance(marinaProxy, assistance);
		}
	}

	@Override
	public Nnassistance getNnassistanceByType(Nnassistance.NnassistanceType assistanceType) {
		// Looks up the single type row whose type column equals the enum's code; the result is
		// null when there is no match.
		TypedQuery<Nnassistance> query = em.createNamedQuery("Nnassistance.getAllByType", Nnassistance.class);
		query.setParameter("type", assistanceType.getCode());
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nnassistance> getAssistanceTypesForPortal() {
		// The filtering for portal use lives in the named query definition, not here.
		TypedQuery<Nnassistance> query = em.createNamedQuery("Nnassistance.getAllActiveForPortal", Nnassistance.class);
		return query.getResultList();
	}

	//------------------------------ Handle AssistanceTypes (low level) --------------------------------------------------

	@Override
	public Long getAssistanceTypeFilterResultsCount(MarinaProxy marinaProxy, Nnassistance assistanceFilterData) {
		// Shares its WHERE text with the list query, so the count always describes the same rows
		// the list pages through.
		String queryStr = createQueryStringWithoutSortConditionForAssistanceType(assistanceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAssistanceType(Long.class, assistanceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nnassistance> getAssistanceTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			Nnassistance assistanceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort text is built once and appended to both queries. The second query loads
		// entities by IN, which does not keep the id order, so re-sorting keeps each page in the
		// order the ids were chosen.
		String sortCriteria = getAssistanceTypeSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForAssistanceType(assistanceFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForAssistanceType(Long.class, assistanceFilterData, queryIdStr);
		
		List<Long> idList;
		// Passing -1 for both arguments means no paging. Any other pair is used as offset and
		// limit, so startIndex 20 with count 10 returns rows 21 to 30.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		List<Nnassistance> resultList = new ArrayList<>();
		// An empty page skips the second query entirely. This also avoids binding an empty
		// collection to IN and returns an empty list instead.
		if (!idList.isEmpty()) {
			String queryObjectStr = " SELECT A FROM Nnassistance A WHERE A.id IN :idList " + sortCriteria;
			TypedQuery<Nnassistance> queryObject = em.createQuery(queryObjectStr, Nnassistance.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}

	private String createQueryStringWithoutSortConditionForAssistanceType(Nnassistance assistanceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		// Only the projection depends on count; the WHERE part is identical for the count and list
		// variants.
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM Nnassistance A ");
		} else {
			queryBuilder.append("SELECT A.id FROM Nnassistance A ");
		}
		queryBuilder.append("WHERE A.id IS NOT NULL ");
		// An unrecognised akt value counts as true, so only active types are listed; a blank one
		// lists all types.
		if (StringUtils.getBoolFromStr(assistanceFilterData.getAkt(), true)) {
			queryBuilder.append("AND A.akt = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * The type filter emits only a literal condition and no named parameters, so the query is only
	 * created here. Any :param added to the builder needs a matching setParameter here.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForAssistanceType(Class<T> targetClass, Nnassistance assistanceFilterData, String queryStr) {
		return em.createQuery(queryStr, targetClass);
	}
	
	private String getAssistanceTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the default map holds only opis=true; "id" is passed to
		// createSortCriteria as well in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateNnassistance(MarinaProxy marinaProxy, Nnassistance nnassistance) throws CheckException {
		// Validation runs first, so an invalid type is neither inserted nor updated. A null
		// getId_2 selects insert; any other value selects update.
		checkNnassistance(marinaProxy, nnassistance);
		if (nnassistance.getId_2() == null) {
			insertNnassistance(marinaProxy, nnassistance);
		}else {
			updateNnassistance(marinaProxy, nnassistance);
		}
	}
	
	public void checkNnassistance(MarinaProxy marinaProxy, Nnassistance nnassistance) throws CheckException {
		// A blank opis is rejected with a translated message that names the description field.
		if (StringUtils.isBlank(nnassistance.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	//----------------------------- Handle Assistance (low level) --------------------------------------------------------

	@Override
	public Long getAssistanceFilterResultsCount(MarinaProxy marinaProxy, VAssistance assistanceFilterData) {
		// Uses the same builder and binder pair as the list query, so filters apply identically to
		// the count.
		String queryStr = createQueryStringWithoutSortConditionForAssistance(assistanceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAssistance(Long.class, assistanceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VAssistance> getAssistanceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VAssistance assistanceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getAssistanceSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForAssistance(assistanceFilterData, false) + sortCriteria;
		// Unlike the type listing, view rows are loaded and paged in a single query, ordered by
		// the same sort text.
		TypedQuery<VAssistance> query = setParametersAndReturnQueryForAssistance(VAssistance.class, assistanceFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Each condition appended here must be bound under the identical test in
	 * setParametersAndReturnQueryForAssistance; a mismatch leaves a parameter unbound or binds one
	 * the query does not declare.
	 */
	private String createQueryStringWithoutSortConditionForAssistance(VAssistance assistanceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM VAssistance A ");
		} else {
			queryBuilder.append("SELECT A FROM VAssistance A ");
		}
		queryBuilder.append("WHERE A.id IS NOT NULL ");
		
		if (Objects.nonNull(assistanceFilterData.getIdLastnika())) {
			queryBuilder.append("AND A.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(assistanceFilterData.getAssistanceDateFrom())) {
			// TRUNC drops the time of day and the bounds are bound as midnight, so both days are
			// inclusive: a request at 18:00 on the To day truncates to that day's midnight and
			// still matches the To condition.
			queryBuilder.append("AND TRUNC(A.assistanceDate) >= :assistanceDateFrom ");
		}
		if (Objects.nonNull(assistanceFilterData.getAssistanceDateTo())) {
			queryBuilder.append("AND TRUNC(A.assistanceDate) <= :assistanceDateTo ");
		}
		if (Objects.nonNull(assistanceFilterData.getAssistanceType())) {
			queryBuilder.append("AND A.assistanceType = :assistanceType ");
		}
		if (Objects.nonNull(assistanceFilterData.getStatus())) {
			queryBuilder.append("AND A.status = :status ");
		}
		if (Objects.nonNull(assistanceFilterData.getStatusExclude())) {
			queryBuilder.append("AND A.status <> :statusExclude ");
		}
		if (StringUtils.isNotBlank(assistanceFilterData.getKupciManager())) {
			queryBuilder.append("AND A.kupciManager = :kupciManager ");
		}
		if (StringUtils.isNotBlank(assistanceFilterData.getKupciVrsta())) {
			queryBuilder.append("AND A.kupciVrsta = :kupciVrsta ");
		}
		if (StringUtils.isNotBlank(assistanceFilterData.getBoatName())) {
			// Matches by boat name prefix through a subquery on Plovila. The bound value is
			// trimmed, uppercased and suffixed with %, so "  sea " becomes "SEA%" and matches a
			// boat named Seabird.
			queryBuilder.append("AND A.idPlovila IN (SELECT P.id FROM Plovila P WHERE UPPER(P.ime) LIKE :boatName) ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForAssistance(Class<T> targetClass, VAssistance assistanceFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(assistanceFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", assistanceFilterData.getIdLastnika());
		}
		if (Objects.nonNull(assistanceFilterData.getAssistanceDateFrom())) {
			// atStartOfDay turns the filter's LocalDate into a midnight LocalDateTime, so it
			// compares with the truncated assistanceDate values.
			query.setParameter("assistanceDateFrom", assistanceFilterData.getAssistanceDateFrom().atStartOfDay());
		}
		if (Objects.nonNull(assistanceFilterData.getAssistanceDateTo())) {
			query.setParameter("assistanceDateTo", assistanceFilterData.getAssistanceDateTo().atStartOfDay());
		}
		if (Objects.nonNull(assistanceFilterData.getAssistanceType())) {
			query.setParameter("assistanceType", assistanceFilterData.getAssistanceType());
		}
		if (Objects.nonNull(assistanceFilterData.getStatus())) {
			query.setParameter("status", assistanceFilterData.getStatus());
		}
		if (Objects.nonNull(assistanceFilterData.getStatusExclude())) {
			query.setParameter("statusExclude", assistanceFilterData.getStatusExclude());
		}
		if (StringUtils.isNotBlank(assistanceFilterData.getKupciManager())) {
			query.setParameter("kupciManager", assistanceFilterData.getKupciManager());
		}
		if (StringUtils.isNotBlank(assistanceFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", assistanceFilterData.getKupciVrsta());
		}
		if (StringUtils.isNotBlank(assistanceFilterData.getBoatName())) {
			query.setParameter("boatName", StringUtils.trimAndSetToUpperCase(null, assistanceFilterData.getBoatName()) + "%");
		}
		
		return query;
	}
	
	private String getAssistanceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the default map holds only assistanceDate=false; "id" is
		// passed as well.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("assistanceDate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateAssistance(MarinaProxy marinaProxy, Assistance assistance) throws CheckException {
		// The check runs before both insert and update. Portal notifications run only after the
		// save, so the assistance has an id for the email, SMS and alarm references, and they run
		// for updates as well as inserts.
		checkAssistance(marinaProxy, assistance);
		if (assistance.getId() == null) {
			insertAssistanceWithAllRequirements(marinaProxy, assistance);
		} else {
			updateAssistance(marinaProxy, assistance);
		}
		if (marinaProxy.isMarinaMasterPortal() && assistance.isSendNotifications()) {
			sendAssistanceNotificationsForPortal(marinaProxy, assistance);
		}
	}
	
	/**
	 * Only the date and the type are required; status, customer and boat may be empty.
	 */
	public void checkAssistance(MarinaProxy marinaProxy, Assistance assistance) throws CheckException {
		if (assistance.getAssistanceDate() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_NS")));
		}
		if (assistance.getAssistanceType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TYPE_NS")));
		}
	}
	
	private void insertAssistanceWithAllRequirements(MarinaProxy marinaProxy, Assistance assistance) {
		// The insert comes first so the reminders can reference the new id; updates never create
		// reminders.
		insertAssistance(marinaProxy, assistance);
		reminderEJB.insertOpominiForAssistance(marinaProxy, assistance);
	}
	
	private void sendAssistanceNotificationsForPortal(MarinaProxy marinaProxy, Assistance assistance) {
		Nnassistance nnassistance = utilsEJB.findEntity(Nnassistance.class, assistance.getAssistanceType());
		if (nnassistance == null) {
			return;
		}
		// Each channel flag counts as on when it is unrecognised and off when blank. This differs
		// from the push flag, which is read with getBoolFromEngStr.
		if (StringUtils.getBoolFromStr(nnassistance.getEmail(), true)) {
			// The email is queued from the PORTAL_OWNER_ASSISTANCE template and keyed by the
			// assistance id.
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_OWNER_ASSISTANCE.getCode(), assistance.getId());
		} 
		if (StringUtils.getBoolFromStr(nnassistance.getSms(), true)) {
			sendSmsMessagesOnAssistance(marinaProxy, assistance.getId());
		}
		if (StringUtils.getBoolFromStr(nnassistance.getAlarm(), true)) {
			createAlarmOnAssistance(marinaProxy, nnassistance, assistance);
		}
	}
	
	private void sendSmsMessagesOnAssistance(MarinaProxy marinaProxy, Long idAssistence) {
		smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy,
				NnsmsTemplateType.SmsTemplateType.PORTAL_OWNER_ASSISTANCE.getCode(), idAssistence);
	}
	/**
	 * Builds an immediate, priority-1, owner-assistance alarm for the portal module. It is linked
	 * to the ASSISTANCE table by id, and its message comes from the type's comment instruction or
	 * the settings fallback.
	 */
	private void createAlarmOnAssistance(MarinaProxy marinaProxy, Nnassistance nnassistance, Assistance assistance) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.PORTAL.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("ASSISTANCE");
		alarmData.setAsociatedData(String.valueOf(assistance.getId()));
		alarmData.setIdLastnika(assistance.getIdLastnika());
		alarmData.setUserMessage(generateOwnerAssistanceString(marinaProxy, assistance));
		alarmData.setPriority(AlarmPriority.PRIORITY1.getCode());
		alarmData.setTopicType(Nntopic.TopicType.OWNER_ASSISTANCE);
		// The DALBORA data check is set only when the assistance asks for that confirmation.
		if (assistance.isDalboraConfirmation()) {
			alarmData.setDataCheck("DALBORA");
		}
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.ASSISTANCE_PORTAL, alarmData);
	}

	@Override
	public void createImmediateAssistanceForOwnerByType(MarinaProxy marinaProxy, Long idLastnika, Nnassistance.NnassistanceType assistanceType) throws CheckException {
		// A missing type row makes the call a silent no-op; no assistance and no exception result.
		Nnassistance nnassistance = getNnassistanceByType(assistanceType);
		if (nnassistance == null) {
			return; //do nothing
		}
		LocalDateTime currentDateTime = utilsEJB.getCurrentDBLocalDateTime();
		Assistance assistance = new Assistance();
		assistance.setIdLastnika(idLastnika);
		assistance.setAssistanceType(nnassistance.getId_2());
		// One hour is added without truncation, unlike the default date: 14:20 gives 15:20.
		assistance.setAssistanceDate(currentDateTime.plusHours(1));
		// The comment is built before the save, so tags read the unsaved assistance: the customer,
		// type and date are set, but the status has not yet been defaulted and there is no id.
		assistance.setAssistanceComment(generateOwnerAssistanceString(marinaProxy, assistance));
		checkAndInsertOrUpdateAssistance(marinaProxy, assistance);
	}

	@Override
	public void createAssistanceFromSelectedMenus(MarinaProxy marinaProxy, Long idLastnika, List<VMenu> selectedMenus) throws CheckException {
		Nnassistance nnassistance = getNnassistanceByType(Nnassistance.NnassistanceType.MENU_ORDER);
		if (nnassistance == null) {
			return;
		}
		// The menus are checked before anything is built, so an exception from that check aborts
		// before any assistance exists.
		menuEJB.checkSelectedMenus(marinaProxy, selectedMenus);
		Assistance assistance = new Assistance();
		assistance.setIdLastnika(idLastnika);
		assistance.setAssistanceType(nnassistance.getId_2());
		// The current database time is used as is, with no offset or rounding.
		assistance.setAssistanceDate(utilsEJB.getCurrentDBLocalDateTime());
		assistance.setAssistanceComment(getAssistanceCommentForMenus(selectedMenus));
		checkAndInsertOrUpdateAssistance(marinaProxy, assistance);
	}
	
	/**
	 * One line per menu, in list order; an empty list yields an empty comment.
	 */
	private String getAssistanceCommentForMenus(List<VMenu> selectedMenus) {
		StringBuilder sb = new StringBuilder();
		for (VMenu menu : selectedMenus) {
			sb.append(getAssistanceCommentForOneMenu(menu));
		}
		return sb.toString();
	}

	private String getAssistanceCommentForOneMenu(VMenu menu) {
		StringBuilder sb = new StringBuilder();
		// A menu "Soup" with quantity 2 and comment "no salt" gives "- Soup (2): no salt" followed
		// by a newline; a blank comment omits the colon part.
		sb.append("- ").append(menu.getMenuName());
		sb.append(" (").append(menu.getQuantity()).append(")");
		if (!StringUtils.isBlank(menu.getComment())) {
			sb.append(": ").append(menu.getComment());
		}
		sb.append("\n");
		return sb.toString();
	}

	//---------------------------------- GENERATE ASSISTANCE STRING -------------------------------------------

	@Override
	public String generateOwnerAssistanceString(MarinaProxy marinaProxy, Assistance assistance) {
		if (assistance == null) {
			return null;
		}
		// zeroIfNull turns a missing type into id 0 for the lookup; when that finds nothing, the
		// settings instruction below is used.
		Nnassistance nnassistance = utilsEJB.findEntity(Nnassistance.class, NumberUtils.zeroIfNull(assistance.getAssistanceType()));

		// The type's own commentBuild takes priority; the setting from settingsEJB is the fallback
		// for missing types or a null commentBuild.
		String ownerAssistanceBuildInstruction = Objects.nonNull(nnassistance) && Objects.nonNull(nnassistance.getCommentBuild())
				? nnassistance.getCommentBuild() : settingsEJB.getOwnerAssistanceBuildInstruction(true);
		
		return generateFinalAssistanceStringFromBuildInstruction(marinaProxy, assistance, ownerAssistanceBuildInstruction);
	}
	
	private String generateFinalAssistanceStringFromBuildInstruction(MarinaProxy marinaProxy, Assistance assistance, String buildInstruction) {
		if (assistance == null) {
			return null;
		}
		// The customer view is found by idLastnika and feeds the kupci tag step.
		VKupci kupci = utilsEJB.findEntity(VKupci.class, assistance.getIdLastnika());

		// Boat choice: the explicit idPlovila first. If that is absent or not found, the first
		// vessel getAllActiveVesselsForOwner returns for the customer is used; with none, the boat
		// stays null.
		VPlovila plovila = Objects.isNull(assistance.getIdPlovila()) ? null
				: utilsEJB.findEntity(VPlovila.class, assistance.getIdPlovila());
		if (Objects.isNull(plovila)) {
			List<Plovila> ownerBoats = plovilaEJB.getAllActiveVesselsForOwner(assistance.getIdLastnika());
			plovila = Utils.isNullOrEmpty(ownerBoats) ? null
					: utilsEJB.findEntity(VPlovila.class, ownerBoats.get(0).getId_2());
		}

		// Each step receives the previous step's output: plovila tags, then kupci tags, then
		// assistance tags. Because the comment is inserted in the last step, any tags written
		// inside a comment stay as literal text.
		String commonName = new String(buildInstruction);
		commonName = plovilaEJB.generateBoatNameFromInstruction(marinaProxy, plovila, commonName);
		commonName = kupciEJB.generateOwnerNameFromInstruction(marinaProxy, kupci, commonName);
		commonName = generateAssistanceStringFromBuildInstruction(marinaProxy, assistance, commonName);

		return commonName;
	}

	@Override
	public String generateAssistanceStringFromBuildInstruction(MarinaProxy marinaProxy, Assistance assistance, String buildInstruction) {
		// A null assistance is replaced by an empty one, so the tag replacement still runs, with
		// every field unset.
		if (assistance == null) {
			assistance = new Assistance();
		}
		Nnassistance assistanceType = utilsEJB.findEntity(Nnassistance.class, assistance.getAssistanceType());
		AssistanceStatus assistanceStatus = utilsEJB.findEntity(AssistanceStatus.class, assistance.getStatus());
		
		String assistanceString = new String(buildInstruction);
		// A type or status row that is not found puts an empty string in place of its tag.
		assistanceString = StringUtils.replaceString(assistanceString, Assistance.AssistanceInstructionTag.ASSISTANCE_TYPE_DESCRIPTION.getCode(),
				assistanceType == null ? "" : assistanceType.getOpis());
		assistanceString = StringUtils.replaceString(assistanceString, Assistance.AssistanceInstructionTag.ASSISTANCE_STATUS_DESCRIPTION.getCode(),
				assistanceStatus == null ? "" : assistanceStatus.getDescription());
		// The date tag is formatted with the proxy's locale, while the time tag is formatted
		// without one.
		assistanceString = StringUtils.replaceStringWithDate(assistanceString, Assistance.AssistanceInstructionTag.ASSISTANCE_DATE.getCode(),
				DateUtils.convertLocalDateTimeToDate(assistance.getAssistanceDate()), marinaProxy.getLocale());
		assistanceString = StringUtils.replaceStringWithTime(assistanceString, Assistance.AssistanceInstructionTag.ASSISTANCE_TIME.getCode(),
				DateUtils.convertLocalDateTimeToDate(assistance.getAssistanceDate()));
		// The stored comment text is put in place of its tag as the last replacement, so tags
		// inside it are never expanded.
		assistanceString = StringUtils.replaceString(assistanceString, Assistance.AssistanceInstructionTag.ASSISTANCE_COMMENT.getCode(),
				assistance.getAssistanceComment());
		
		return assistanceString;
	}

}
