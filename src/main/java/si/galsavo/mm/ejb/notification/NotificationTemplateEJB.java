/*
 * Manages notification templates and turns them into notifications. Templates are validated and
 * saved, found through a filtered, sorted and paged query on the VNotificationTemplate view, and
 * exported to or imported from serialized transfer data. Notification creation starts from a
 * timer, a template type, or a template id. It loads the active templates, then builds one
 * notification, one per listed value, or one per row of the query named in the template value. For
 * each notification it renders receiver, title and content through the template manager, attaches
 * owner and payload data, and passes it to the notification bean to insert and send, either in a
 * new transaction or in the caller's.
 */
package si.galsavo.mm.ejb.notification;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.ejb.util.NotificationEJBLocal;
import si.galsavo.mm.ejb.util.TemplateManagerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.NotificationTemplateType;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.NnidType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NotificationMessageData;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mm.utils.data.NotificationTemplateTransferData;

/**
 * Stateless bean whose only fields are injected resources, so no data is carried between calls.
 */
@Stateless
@LocalBean
public class NotificationTemplateEJB implements NotificationTemplateEJBLocal {
	
	/**
	 * Runs both JPQL strings built at runtime for filtering and the named queries defined on
	 * NotificationTemplate.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Looks up the queries named by tags in template strings, checks their shape and runs the
	 * top-level value query.
	 */
	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	@EJB 
	private QueryParameterEJBLocal queryParameterEJB;
	/**
	 * Extracts tag names from template strings and renders receiver, title and content for a given
	 * parameter value.
	 */
	@EJB
	private TemplateManagerEJBLocal templateManagerEJB;
	/**
	 * Receives each finished notification for insertion and sending.
	 */
	@EJB
	private NotificationEJBLocal notificationEJB;
	
	/* CRUD */
	
	@Override
	public Long insertNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate) {
		// Creator and creation time are stamped here, with time taken from the database clock, so
		// callers need not set them; the returned id is whatever the entity holds after
		// insertEntity.
		notificationTemplate.setUserCreated(marinaProxy.getUser());
		notificationTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, notificationTemplate);
		return notificationTemplate.getIdNotificationTemplate();
	}
	
	@Override
	public void updateNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate) {
		// Only the changer and change time are stamped; creation fields are left as the caller
		// supplied them.
		notificationTemplate.setUserChanged(marinaProxy.getUser());
		notificationTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, notificationTemplate);
	}
	
	/* FILTERING */
	
	@Override
	public Long getNotificationTemplateFilterResultsCount(MarinaProxy marinaProxy, VNotificationTemplate notificationTemplateFilterData) {
		// The count uses the same condition string as the result list, minus the sort, so the
		// total matches the paged rows.
		String queryStr = createQueryStringWithoutSortCondition(notificationTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, notificationTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VNotificationTemplate> getNotificationTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNotificationTemplate notificationTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "N" must match the alias used in createQueryStringWithoutSortCondition,
		// because the sort clause refers to it.
		String sortCriteria = getNotificationTemplateSortCriteria(marinaProxy, "N", propSortStates);
		// Sort criteria are appended directly after the WHERE conditions, so the condition string
		// must end without a trailing clause.
		String queryStr = createQueryStringWithoutSortCondition(notificationTemplateFilterData, false) + sortCriteria;
		TypedQuery<VNotificationTemplate> query =
				setParametersAndReturnQuery(marinaProxy, VNotificationTemplate.class, notificationTemplateFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Builds the JPQL text from filter fields that are set. Each clause with a named parameter has
	 * a matching setParameter in setParametersAndReturnQuery guarded by the same test; if the two
	 * tests differ, the query gets an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(VNotificationTemplate notificationTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM VNotificationTemplate N ");
		} else {
			queryBuilder.append("SELECT N FROM VNotificationTemplate N ");
		}
		// Always true on persisted rows, so every optional clause below can start with AND.
		queryBuilder.append("WHERE N.idNotificationTemplate IS NOT NULL ");
		
		if (Objects.nonNull(notificationTemplateFilterData.getNnlocationId())) {
			// Templates without a location are kept alongside the ones for the given location, so
			// location-less templates apply everywhere.
			queryBuilder.append("AND (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ");
		}
		if (Objects.nonNull(notificationTemplateFilterData.getIdTimerData())) {
			queryBuilder.append("AND N.idTimerData = :idTimerData ");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getType())) {
			queryBuilder.append("AND N.type = :type ");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getName())) {
			queryBuilder.append("AND UPPER(N.name) LIKE :name ");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getReceiver())) {
			queryBuilder.append("AND UPPER(N.receiver) LIKE :receiver ");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getTitle())) {
			queryBuilder.append("AND UPPER(N.title) LIKE :title ");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getContent())) {
			queryBuilder.append("AND UPPER(N.content) LIKE :content ");
		}
		// These flags only narrow the result when they read as true; a false or blank flag adds no
		// condition, so inactive and active rows both show.
		if (StringUtils.getBoolFromEngStr(notificationTemplateFilterData.getUserSelectable())) {
			queryBuilder.append("AND N.userSelectable = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(notificationTemplateFilterData.getActive())) {
			queryBuilder.append("AND N.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			VNotificationTemplate notificationTemplateFilterData, String queryStr) {
		// The target class decides between the count query (Long) and the row query
		// (VNotificationTemplate).
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(notificationTemplateFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", notificationTemplateFilterData.getNnlocationId());
		}
		if (Objects.nonNull(notificationTemplateFilterData.getIdTimerData())) {
			query.setParameter("idTimerData", notificationTemplateFilterData.getIdTimerData());
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getType())) {
			query.setParameter("type", notificationTemplateFilterData.getType());
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getName())) {
			// Name matches as a prefix only, e.g. "rem" becomes "REM%", while receiver, title and
			// content below match anywhere with "%" on both sides; input is trimmed and uppercased
			// with the user's locale to compare against UPPER(column).
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notificationTemplateFilterData.getName()) + "%");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getReceiver())) {
			query.setParameter("receiver", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notificationTemplateFilterData.getReceiver()) + "%");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getTitle())) {
			query.setParameter("title", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notificationTemplateFilterData.getTitle()) + "%");
		}
		if (StringUtils.isNotBlank(notificationTemplateFilterData.getContent())) {
			query.setParameter("content", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notificationTemplateFilterData.getContent()) + "%");
		}
		return query;
	}
	
	private String getNotificationTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort state given, a one-entry map sorting on name with the flag false is used;
		// idNotificationTemplate is passed to QueryUtils in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idNotificationTemplate", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idNotificationTemplate", propertiesSortStates);
	}
	
	/* NOTIFICATION TEMPLATE */
	
	@Override
	public boolean isAnyNotificationTemplateActiveByType(MarinaProxy marinaProxy, String type) {
		// Reuses the filter count, so templates with no location also count as active for the
		// caller's location.
		VNotificationTemplate filterData = new VNotificationTemplate();
		filterData.setType(type);
		filterData.setNnlocationId(marinaProxy.getLocationId());
		filterData.setActive(YesNoKey.YES.engVal());
		if (getNotificationTemplateFilterResultsCount(marinaProxy, filterData) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public Long insertOrUpdateNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate) throws CheckException {
		// Validation runs before the insert/update choice, so invalid templates are never saved; a
		// null id means insert.
		checkNotificationTemplate(marinaProxy, notificationTemplate);
		if (Objects.isNull(notificationTemplate.getIdNotificationTemplate())) {
			insertNotificationTemplate(marinaProxy, notificationTemplate);
		} else {
			updateNotificationTemplate(marinaProxy, notificationTemplate);
		}
		return notificationTemplate.getIdNotificationTemplate();
	}
	
	/**
	 * Each of value, receiver and title may hold at most one tag, while content may hold any
	 * number. Every tagged receiver, title and content query must return one column and take at
	 * most one parameter; the value query is only checked for parameters, since its rows may carry
	 * several columns.
	 */
	private void checkNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate) throws CheckException {
		checkNotificationTemplateInput(marinaProxy, notificationTemplate);
		List<String> valueTags = templateManagerEJB.getTagsForTemplate(notificationTemplate.getValue());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("VALUE_NS"), valueTags, 1);
		if (valueTags.size() > 0) {
			// Only the first query returned is checked, which matches the single tag allowed
			// above.
			List<QueryDB> valueQueries = queryEJB.getActiveQueriesByNames(marinaProxy, valueTags);
			queryEJB.checkQueryForMaxNParameters(marinaProxy, valueQueries.get(0), 1);
		}
		List<String> receiverTags = templateManagerEJB.getTagsForTemplate(notificationTemplate.getReceiver());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("RECEIVER_NS"), receiverTags, 1);
		if (receiverTags.size() > 0) {
			List<QueryDB> receiverQueries = queryEJB.getActiveQueriesByNames(marinaProxy, receiverTags);
			queryEJB.checkQueryForNColumns(marinaProxy, receiverQueries.get(0), 1);
			queryEJB.checkQueryForMaxNParameters(marinaProxy, receiverQueries.get(0), 1);
		}
		List<String> titleTags = templateManagerEJB.getTagsForTemplate(notificationTemplate.getTitle());
		checkTemplateForMaxNTags(marinaProxy, marinaProxy.getTranslation("TITLE_NS"), titleTags, 1);
		if (titleTags.size() > 0) {
			List<QueryDB> titleQueries = queryEJB.getActiveQueriesByNames(marinaProxy, titleTags);
			queryEJB.checkQueryForNColumns(marinaProxy, titleQueries.get(0), 1);
			queryEJB.checkQueryForMaxNParameters(marinaProxy, titleQueries.get(0), 1);
		}
		List<String> contentTags = templateManagerEJB.getTagsForTemplate(notificationTemplate.getContent());
		// Content allows several tags, so every named query is checked in turn.
		if (contentTags.size() > 0) {
			List<QueryDB> contentQueries = queryEJB.getActiveQueriesByNames(marinaProxy, contentTags);
			for (QueryDB contentQuery : contentQueries) {
				queryEJB.checkQueryForNColumns(marinaProxy, contentQuery, 1);
				queryEJB.checkQueryForMaxNParameters(marinaProxy, contentQuery, 1);
			}
		}
	}
	
	private void checkNotificationTemplateInput(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate) throws CheckException {
		if (StringUtils.isBlank(notificationTemplate.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEMPLATE_NAME")));
		}
	}
	
	/**
	 * A null or empty tag list passes; the message carries the translated field label and the
	 * limit.
	 */
	private void checkTemplateForMaxNTags(MarinaProxy marinaProxy, String template, List<String> tags, int maxTags) throws CheckException {
		if (!Utils.isNullOrEmpty(tags) && tags.size() > maxTags) {
			throw new CheckException(marinaProxy.getTranslation("TEMPLATE_CAN_HAVE_MAX_N_TAGS", template, String.valueOf(maxTags)));
		}
	}
	
	/* NOTIFICATIONS IMPLEMENTATION */
	
	@Override
	public void createAndInsertNotificationsForAllTemplatesAssignedToTimer(TimerData timerData) {
		// A system proxy named after the timer and using the default locale stands in for a user,
		// since no request context exists here.
		MarinaProxy marinaProxy = new MarinaProxy(timerData.getTimerWithIdName(), settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM);
		List<NotificationTemplate> notificationTemplates = getAllActiveNotificationTemplatesByIdTimerData(timerData.getIdTimerData());
		for (NotificationTemplate notificationTemplate : notificationTemplates) {
			// No top-level parameter is passed and each notification gets its own transaction, so
			// one failing send does not roll back the others.
			createAndInsertNotificationsOnUserExecution(marinaProxy, notificationTemplate, null, null, true);
		}
	}
	
	private List<NotificationTemplate> getAllActiveNotificationTemplatesByIdTimerData(Long idTimerData) {
		// The named query selects active templates linked to the given timer.
		TypedQuery<NotificationTemplate> query = em.createNamedQuery("NotificationTemplate.getAllActiveByIdTimerData", NotificationTemplate.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}
	
	@Override
	@Asynchronous
	public <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy marinaProxy, NotificationTemplateData notificationTemplateData) {
		// A new proxy object is built from the caller's, so this asynchronous run does not share
		// the caller's instance.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// Only the first parameter's value is used as the top-level query parameter; the rest are
		// ignored.
		Object topQueryParamValue = Utils.isNullOrEmpty(notificationTemplateData.getParameters()) ? null
				: notificationTemplateData.getParameters().get(0).getValue();
		// A template id takes precedence over the type; an unknown id yields null, which the
		// template overload logs and skips.
		if (Objects.nonNull(notificationTemplateData.getIdNotificationTemplate())) {
			NotificationTemplate template = utilsEJB.findEntity(NotificationTemplate.class, notificationTemplateData.getIdNotificationTemplate());
			createAndInsertNotificationsOnUserExecution(marinaProxy, template, topQueryParamValue, null, true);
		} else {
			createAndInsertNotificationsOnUserExecution(marinaProxy, notificationTemplateData.getTemplateType(), topQueryParamValue, null, true);
		}
	}
	
	@Override
	public <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy marinaProxy, String templateType, T topQueryParamValue) {
		createAndInsertNotificationsOnUserExecution(marinaProxy, templateType, topQueryParamValue, null);
	}
	
	@Override
	public <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy marinaProxy, String templateType, T topQueryParamValue, Object dataObject) {
		// User-triggered calls insert and send within the caller's transaction (newTransaction
		// false).
		createAndInsertNotificationsOnUserExecution(marinaProxy, templateType, topQueryParamValue, dataObject, false);
	}
	
	private <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy marinaProxy, String templateType,
			T topQueryParamValue, Object dataObject, boolean newTransaction) {
		// Location comes from the proxy; an empty result means no active template of this type,
		// and nothing is sent.
		List<NotificationTemplate> notificationTemplates = getAllActiveNotificationTemplatesByTypeAndLocation(templateType, marinaProxy.getLocationId());
		if (Utils.isNullOrEmpty(notificationTemplates)) {
			return;
		}
		for (NotificationTemplate notificationTemplate : notificationTemplates) {
			createAndInsertNotificationsOnUserExecution(marinaProxy, notificationTemplate, topQueryParamValue, dataObject, newTransaction);
		}
	}
	
	private List<NotificationTemplate> getAllActiveNotificationTemplatesByTypeAndLocation(String type, Long nnlocationId) {
		// The location-aware named query is used only when the proxy has a location and the
		// locations module is on; otherwise all active templates of the type are loaded.
		boolean locations = Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false);
		String queryStr = locations ? "NotificationTemplate.getAllActiveByTypeAndLocation" : "NotificationTemplate.getAllActiveByType";
		TypedQuery<NotificationTemplate> query = em.createNamedQuery(queryStr, NotificationTemplate.class);
		query.setParameter("type", type);
		if (locations) {
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query.getResultList();
	}
	
	private <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate,
			T topQueryParamValue, Object dataObject, boolean newTransaction) {
		// A missing template is logged and ignored instead of failing the caller.
		if (Objects.isNull(notificationTemplate)) {
			Logger.log("Notification template not found");
			return;
		}
		createAndInsertNotificationsFromNotificationTemplate(marinaProxy, notificationTemplate, topQueryParamValue, dataObject, newTransaction);
	}
	
	private <T1,T2> void createAndInsertNotificationsFromNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate,
			T2 topQueryParamValue, Object dataObject, boolean newTransaction) {
		// maxResults is null here, so every generated notification is kept.
		List<Notification> notificationMessages = createNotificationsFromNotificationTemplate(marinaProxy, notificationTemplate, topQueryParamValue, null);
		for (Notification notificationMessage : notificationMessages) {
			// A blank receiver, for example when the receiver query returned nothing, means the
			// notification is skipped entirely and never stored.
			if (StringUtils.isBlank(notificationMessage.getReceiver())) {
				continue;
			}
			notificationMessage.setData(getNotificationMessageData(notificationMessage, notificationTemplate, dataObject));
			// In the new-transaction case each notification is inserted and sent on its own;
			// otherwise it is wrapped in a one-element list for the caller's transaction.
			if (newTransaction) {
				notificationEJB.insertAndSendNotificationInNewTransaction(marinaProxy, notificationMessage);
			} else {
				notificationEJB.insertAndSendNotifications(marinaProxy, Arrays.asList(notificationMessage));
			}
		}
	}
	
	/**
	 * The type code is always set; object type and JSON payload are added only when the data
	 * object implements ApiDataConvertible, with the object type taken from the notification's
	 * reference object type.
	 */
	private NotificationMessageData getNotificationMessageData(Notification notification, NotificationTemplate notificationTemplate, Object dataObject) {
		NotificationMessageData messageData = new NotificationMessageData();
		messageData.setTypeCode(notificationTemplate.getType());
		if (Objects.nonNull(dataObject) && dataObject instanceof ApiDataConvertible) {
			ApiDataConvertible<?> convertible = (ApiDataConvertible<?>) dataObject;
			messageData.setObjectType(notification.getReferenceObjectType());
			messageData.setJsonObject(convertible.toApiData());
		}
		return messageData;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T1, T2> List<Notification> createNotificationsFromNotificationTemplate(MarinaProxy marinaProxy,
			NotificationTemplate notificationTemplate, T2 topQueryParamValue, Integer maxResults) {
		// A LinkedList is returned, and it is empty when the value query yields no rows.
		List<Notification> notifications = new LinkedList<>();
		if (StringUtils.isBlank(notificationTemplate.getValue())) { // no value: a single notification without a reference
			Notification notification = createNotificationFromNotificationTemplate(marinaProxy, notificationTemplate, null, null);
			notifications.add(notification);
		} else { // template value is set
			List<String> valueTags = templateManagerEJB.getTagsForTemplate(notificationTemplate.getValue());
			if (Utils.isNullOrEmpty(valueTags)) { // value without tags is a list of values separated by commas or semicolons
				// Semicolons are first turned into commas, so "12;15,18" splits into "12", "15"
				// and "18"; each piece is a String, so no reference id is set and no owner is
				// attached, but rendering still receives the value.
				for (String value : StringUtils.emptyIfNull(notificationTemplate.getValue()).replaceAll(";", ",").split(",")) {
					createNotificationFromNotificationTemplateAndAddToList(marinaProxy, notifications, notificationTemplate, value, null, maxResults);
				}
			} else { // values come from the result list of the query named by the first tag
				// Only the first tag names the top-level query, which runs with
				// topQueryParamValue.
				QueryDB topLevelQuery = queryEJB.getActiveQueryByName(valueTags.get(0));
				List<T1> topLevelQueryResultList = queryEJB.getTopLevelQueryResultList(topLevelQuery, topQueryParamValue);
				List<T1[]> topLevelQueryResultListWithMultipleValues = null;
				// A null single-column result is the signal to run the query again as multi-column
				// rows; an empty list does not trigger this.
				if (topLevelQueryResultList == null) {
					topLevelQueryResultListWithMultipleValues = queryEJB.getTopLevelQueryResultListWithMultipleValues(topLevelQuery, topQueryParamValue);
				}
				if (Utils.isNullOrEmpty(topLevelQueryResultList) && Utils.isNullOrEmpty(topLevelQueryResultListWithMultipleValues)) {
					return notifications;
				}
				// Column position of the owner id in the query result; a negative value means no
				// such column, so no owner is attached.
				int queryColumnOwnerIdTypePosIndex = queryColumnEJB.getPositionIndexForQueryColumnOfIdType(topLevelQuery.getIdQuery(), NnidType.OWNER_ID.getCode());
				if (!Utils.isNullOrEmpty(topLevelQueryResultList)) {
					for (T1 queryParamValue : topLevelQueryResultList) {
						// For single-column results the whole value is taken as owner id whenever
						// an owner column exists, which holds when that one column is the owner
						// id.
						T2 idKupca = queryColumnOwnerIdTypePosIndex >= 0 ? (T2) queryParamValue : null;
						createNotificationFromNotificationTemplateAndAddToList(marinaProxy, notifications, notificationTemplate, queryParamValue, idKupca, maxResults);
					}
				} else {
					for (T1[] queryParamValue : topLevelQueryResultListWithMultipleValues) {
						// In multi-column rows column 0 is the value used for reference and
						// rendering, and the owner is read at its own position; e.g. row [42, 7]
						// with owner index 1 gives reference 42 and owner 7.
						T2 idKupca = queryColumnOwnerIdTypePosIndex >= 0 ? (T2) queryParamValue[queryColumnOwnerIdTypePosIndex] : null;
						createNotificationFromNotificationTemplateAndAddToList(marinaProxy, notifications, notificationTemplate, queryParamValue[0], idKupca, maxResults);
					}
				}
			}
		}
		return notifications;
	}
	
	private <T1,T2> void createNotificationFromNotificationTemplateAndAddToList(MarinaProxy marinaProxy, List<Notification> notifications,
			NotificationTemplate notificationTemplate, T1 paramValue, T2 idKupca, Integer maxResults) {
		Notification notification = createNotificationFromNotificationTemplate(marinaProxy, notificationTemplate, paramValue, idKupca);
		// The notification is built and rendered before the limit check, so all values are
		// processed even when only the first maxResults are kept; e.g. limit 2 with 5 values
		// renders 5 and keeps 2.
		if (Objects.isNull(maxResults) || notifications.size() < maxResults) {
			notifications.add(notification);
		}
	}
	
	private <T1,T2> Notification createNotificationFromNotificationTemplate(MarinaProxy marinaProxy,
			NotificationTemplate notificationTemplate, T1 paramValue, T2 idKupca) {
		Notification notification = getConcreteNotificationFromNotificationTemplate(marinaProxy, notificationTemplate, paramValue);
		// Every newly built notification starts as NOT_SENT; sending is left to the notification
		// bean.
		notification.setStatus(NotificationStatus.Status.NOT_SENT.getCode());
		setOwnerValuesToNotification(notification, idKupca);
		return notification;
	}
	
	private <T> void setOwnerValuesToNotification(Notification notification, T idKupca) {
		Long idKupcaCasted = null;
		// the owner id comes either as BigDecimal or as Long
		if (idKupca != null) {
			// A BigDecimal owner id is converted with longValue, dropping any fraction; any other
			// non-null value is cast to Long and fails with ClassCastException if it is not one.
			if (idKupca.getClass().isAssignableFrom(BigDecimal.class)) {
				idKupcaCasted = ((BigDecimal) idKupca).longValue();
			} else {
				idKupcaCasted = (Long) idKupca;
			}
		}
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupcaCasted);
		// An owner that is not found leaves the owner id and name fields unset.
		if (Objects.nonNull(owner)) {
			notification.setIdLastnika(owner.getId_2());
			notification.setKupciPriimek(owner.getPriimek());
			notification.setKupciIme(owner.getIme());
		}
	}
	
	// paramValue is used as the reference id when it is a Long or a BigDecimal
	private <T> Notification getConcreteNotificationFromNotificationTemplate(MarinaProxy marinaProxy,
			NotificationTemplate notificationTemplate, T paramValue) {
		// Reference id is set only for Long or BigDecimal values; other types, such as the String
		// pieces of a value list, leave it null.
		Notification notification = new Notification();
		if (Objects.nonNull(paramValue)) {
			if (paramValue instanceof Long) {
				notification.setReferenceId((Long) paramValue);
			} else if (paramValue instanceof BigDecimal) {
				notification.setReferenceId(NumberUtils.getLongFromBigDecimal((BigDecimal) paramValue));
			}
		}
		notification.setIdNotificationTemplate(notificationTemplate.getIdNotificationTemplate());
		notification.setNnlocationId(notificationTemplate.getNnlocationId());
		// Reference table comes from the template's type record, not from the template itself.
		notification.setReferenceTable(getReferenceTableFromTemplate(notificationTemplate));
		// Receiver, title and content are each rendered from their template string with the same
		// parameter value; a blank receiver later causes the notification to be skipped.
		notification.setReceiver(templateManagerEJB.getContentForTemplate(marinaProxy, notificationTemplate, notificationTemplate.getReceiver(), paramValue));
		notification.setTitle(templateManagerEJB.getContentForTemplate(marinaProxy, notificationTemplate, notificationTemplate.getTitle(), paramValue));
		notification.setContent(templateManagerEJB.getContentForTemplate(marinaProxy, notificationTemplate, notificationTemplate.getContent(), paramValue));
		return notification;
	}

	private String getReferenceTableFromTemplate(NotificationTemplate notificationTemplate) {
		// The template's type code is the key of NotificationTemplateType; null is returned when
		// no type record exists or its table name is blank.
		NotificationTemplateType templateType = utilsEJB.findEntity(NotificationTemplateType.class, notificationTemplate.getType());
		if (Objects.nonNull(templateType) && StringUtils.isNotBlank(templateType.getTableName())) {
			return templateType.getTableName();
		}
		return null;
	}

	@Override
	public byte[] getNotificationTemplateTransferDataFromIdList(MarinaProxy marinaProxy, List<Long> idList) throws IrmException {
		// An empty selection is rejected before any database access.
		if (Utils.isNullOrEmpty(idList)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
		// Ids that match no template are simply absent from the exported list.
		NotificationTemplateTransferData templateTransferData = readNotificationTemplateTransferData(idList);
		byte[] smsTemplateTransferByteData = SerializeUtils.serializeObjectToByteArray(templateTransferData);
		// Null or zero-length serialized bytes are treated as an internal error rather than
		// returned as an empty export.
		if (smsTemplateTransferByteData == null || smsTemplateTransferByteData.length == 0) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		return smsTemplateTransferByteData;
	}

	private NotificationTemplateTransferData readNotificationTemplateTransferData(List<Long> idList) {
		NotificationTemplateTransferData templateTransferData = new NotificationTemplateTransferData();
		List<NotificationTemplate> templateList = getAllNotificationTemplatesByIdList(idList);
		templateTransferData.setNotificationTemplateList(templateList);
		return templateTransferData;
	}

	@Override
	public void writeNotificationTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy, File notificationTemplateTransferDataFile) throws IrmException {
		// Checks run in order: file given, extension of the SER type, then deserialization; a null
		// result means the contents could not be read as transfer data.
		if (notificationTemplateTransferDataFile == null) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		}
		if (!FileUtils.isFileExtensionOK(notificationTemplateTransferDataFile, FileType.SER)) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}
		// The deserialized object is cast to NotificationTemplateTransferData, so a file holding
		// another type fails with ClassCastException.
		NotificationTemplateTransferData templateTransferData = (NotificationTemplateTransferData) SerializeUtils.deserializeObjectFromFile(notificationTemplateTransferDataFile);
		if (templateTransferData == null) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		writeNotificationTemplateTransferData(marinaProxy, templateTransferData);
	}

	private void writeNotificationTemplateTransferData(MarinaProxy marinaProxy, NotificationTemplateTransferData transferData) {
		for (NotificationTemplate notificationTemplate : transferData.getNotificationTemplateList()) {
			// The id is cleared so each imported template becomes a new row and never replaces an
			// existing one; creator and date are stamped again on insert, and
			// checkNotificationTemplate is not run here.
			notificationTemplate.setIdNotificationTemplate(null);
			insertNotificationTemplate(marinaProxy, notificationTemplate);
		}
	}
	
	/**
	 * Loads templates whose ids appear in the list, binding the whole list as the idList parameter
	 * of the named query.
	 */
	public List<NotificationTemplate> getAllNotificationTemplatesByIdList(List<Long> idList) {
		TypedQuery<NotificationTemplate> query = em.createNamedQuery("NotificationTemplate.getAllByIdList", NotificationTemplate.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
}
