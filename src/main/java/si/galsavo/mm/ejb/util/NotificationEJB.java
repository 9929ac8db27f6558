/*
 * Stores push notifications, finds them with optional filters, and sends them through a remote
 * Firebase bean found by JNDI lookup. On the send path, insertAndSendNotifications tries each
 * notification first and then inserts it. Validation runs, then the Firebase call, and the outcome
 * is written to the entity as SENT_OK or ERROR, so a failed send still ends up as a stored row.
 * The filter count and the paged list share one query builder and one parameter binder, and the
 * two must test the same optional conditions. Missing location, creator, date and status are
 * filled in just before each insert.
 */
package si.galsavo.mm.ejb.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerDeviceEJBLocal;
import si.galsavo.mm.ejb.user.TopicEJBLocal;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.exceptions.NotificationException;
import si.galsavo.mm.firebase.data.FirebaseApplication;
import si.galsavo.mm.firebase.data.FirebaseMessage;
import si.galsavo.mm.firebase.inter.FirebaseEJBRemote;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.JsonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class NotificationEJB implements NotificationEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private TopicEJBLocal topicEJB;
	@EJB
	private OwnerDeviceEJBLocal ownerDeviceEJB;
	
	@Override
	public Long insertNotification(MarinaProxy marinaProxy, Notification notification) {
		setDefaultNotificationValues(marinaProxy, notification);
		// Defaults are filled before the insert, and the id is read back from the entity after
		// insertEntity has run.
		utilsEJB.insertEntity(marinaProxy, notification);
		return notification.getIdNotification();
	}
	
	/**
	 * Only unset fields are filled, so values a caller already set are kept. Status defaults to
	 * NOT_SENT; on the send path the status was already set by tryToSendNotification, so this
	 * default does not apply there.
	 */
	private void setDefaultNotificationValues(MarinaProxy marinaProxy, Notification notification) {
		if (Objects.isNull(notification.getNnlocationId())) {
			notification.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if (StringUtils.isBlank(notification.getUserCreated())) {
			notification.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
		if (notification.getDateCreated() == null) {
			notification.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		}
		if (notification.getStatus() == null) {
			notification.setStatus(NotificationStatus.Status.NOT_SENT.getCode());
		}
	}

	@Override
	public void updateNotification(MarinaProxy marinaProxy, Notification notification) {
		utilsEJB.updateEntity(marinaProxy, notification);
	}

	@Override
	public void markNotificationAsDeleted(MarinaProxy marinaProxy, Long idNotification) {
		Notification notification = utilsEJB.findEntity(Notification.class, idNotification);
		// An unknown id is ignored. The row is not removed; only its status becomes DELETED, which
		// list callers can hide through excludeStatusList.
		if (Objects.nonNull(notification)) {
			notification.setStatus(NotificationStatus.Status.DELETED.getCode());
			updateNotification(marinaProxy, notification);
		}
	}

	@Override
	public Long getNotificationFilterResultsCount(MarinaProxy marinaProxy, VNotification notificationFilterData) {
		// The count flag selects COUNT(N) with the same WHERE clause the list uses, so the total
		// matches the pages.
		String queryStr = createQueryStringWithoutSortCondition(notificationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, notificationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VNotification> getNotificationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNotification notificationFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// "N" must match the alias used in the query string built below.
		String sortCriteria = getNotificationSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(notificationFilterData, false) + sortCriteria;
		TypedQuery<VNotification> query = setParametersAndReturnQuery(marinaProxy, VNotification.class, notificationFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * The always-true idNotification IS NOT NULL clause lets every optional condition start with
	 * AND. Each condition here is paired with a binding in setParametersAndReturnQuery under the
	 * same test. Adding a filter means changing both methods, otherwise the query has an unbound
	 * or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(VNotification notificationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM VNotification N");
		} else {
			queryBuilder.append("SELECT N FROM VNotification N");
		}
		queryBuilder.append(" WHERE N.idNotification IS NOT NULL ");
		if (notificationFilterData.getIdLastnika() != null) {
			queryBuilder.append("AND N.idLastnika = :idLastnika ");
		}
		if (notificationFilterData.getStatus() != null) {
			queryBuilder.append("AND N.status = :status ");
		}
		if (!StringUtils.isBlank(notificationFilterData.getReceiver())) {
			// Receiver, title and content are matched as case-insensitive substrings, because the
			// bound value is upper-cased and wrapped in % signs.
			queryBuilder.append("AND UPPER(N.receiver) LIKE :receiver ");
		}
		if (!StringUtils.isBlank(notificationFilterData.getTopicCode())) {
			queryBuilder.append("AND N.topicCode = :topicCode ");
		}
		if (!StringUtils.isBlank(notificationFilterData.getTitle())) {
			queryBuilder.append("AND UPPER(N.title) LIKE :title ");
		}
		if (!StringUtils.isBlank(notificationFilterData.getContent())) {
			queryBuilder.append("AND UPPER(N.content) LIKE :content ");
		}
		if (notificationFilterData.getDateCreatedFrom() != null) {
			// TRUNC drops the time of day, so both bounds include whole days: a from and to on the
			// same day match every row created that day.
			queryBuilder.append("AND TRUNC(N.dateCreated) >= :dateCreatedFrom ");
		}
		if (notificationFilterData.getDateCreatedTo() != null) {
			queryBuilder.append("AND TRUNC(N.dateCreated) <= :dateCreatedTo ");
		}
		if (Utils.isNotNullOrEmpty(notificationFilterData.getExcludeStatusList())) {
			queryBuilder.append("AND N.status NOT IN :excludeStatusList ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VNotification notificationFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (notificationFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", notificationFilterData.getIdLastnika());
		}
		if (notificationFilterData.getStatus() != null) {
			query.setParameter("status", notificationFilterData.getStatus());
		}
		if (!StringUtils.isBlank(notificationFilterData.getReceiver())) {
			// For example, a receiver filter of " abc " is trimmed and upper-cased with the
			// proxy's locale, then bound as "%ABC%".
			query.setParameter("receiver", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notificationFilterData.getReceiver()) + "%");
		}
		if (!StringUtils.isBlank(notificationFilterData.getTopicCode())) {
			query.setParameter("topicCode", notificationFilterData.getTopicCode());
		}
		if (!StringUtils.isBlank(notificationFilterData.getTitle())) {
			query.setParameter("title", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notificationFilterData.getTitle()) + "%");
		}
		if (!StringUtils.isBlank(notificationFilterData.getContent())) {
			query.setParameter("content", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notificationFilterData.getContent()) + "%");
		}
		if (notificationFilterData.getDateCreatedFrom() != null) {
			// Bound as midnight of the given date, to compare against the truncated creation date.
			query.setParameter("dateCreatedFrom", notificationFilterData.getDateCreatedFrom().atStartOfDay());
		}
		if (notificationFilterData.getDateCreatedTo() != null) {
			query.setParameter("dateCreatedTo", notificationFilterData.getDateCreatedTo().atStartOfDay());
		}
		if (Utils.isNotNullOrEmpty(notificationFilterData.getExcludeStatusList())) {
			query.setParameter("excludeStatusList", notificationFilterData.getExcludeStatusList());
		}
		return query;
	}
	
	private String getNotificationSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, a single dateCreated entry with flag false is used instead.
		// idNotification is passed to createSortCriteria on both paths.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateCreated", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idNotification", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idNotification", propertiesSortStates);
		}
	}
	
	@Override
	public void checkNotification(MarinaProxy marinaProxy, Notification notification) throws NotificationException {
		// A broadcast notification may have no receiver; any other one needs a device token. Each
		// failure carries a translated message and, on the send path, is caught in
		// tryToSendNotification and stored as an ERROR status.
		if (!notification.isBroadcast() && StringUtils.isBlank(notification.getReceiver())) {
			throw new NotificationException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_NS")));
		}
		if (StringUtils.isBlank(notification.getTitle())) {
			throw new NotificationException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TITLE_NS")));
		}
		if (StringUtils.isBlank(notification.getContent())) {
			throw new NotificationException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MESSAGE_NS")));
		}
	}

	@Override
	public void insertAndSendNotificationMessage(MarinaProxy marinaProxy, Notification notification, List<Long> idKupciList) {
		// With customer ids, one copy is made for each customer who has a registration token, and
		// customers without one get no row. If no customer has a token, the list is empty and
		// nothing is inserted. Without ids, the given notification is sent as it is.
		if (!Utils.isNullOrEmpty(idKupciList)) {
			List<Notification> notifications = new LinkedList<>();
			for (Long idKupca : idKupciList) {
				String receiver = ownerDeviceEJB.getCustomerDeviceRegistrationToken(idKupca);
				if (StringUtils.isBlank(receiver)) continue;
				Notification notificationCopy = new Notification(notification);
				// The id is cleared so each copy is inserted as its own new row.
				notificationCopy.setIdNotification(null);
				notificationCopy.setReceiver(receiver);
				notificationCopy.setIdLastnika(idKupca);
				notifications.add(notificationCopy);
			}
			insertAndSendNotifications(marinaProxy, notifications);
		} else {
			insertAndSendNotifications(marinaProxy, Arrays.asList(notification));
		}
	}
	
	/**
	 * REQUIRES_NEW makes the container run this in its own transaction, so the insert commits or
	 * rolls back apart from the caller's transaction.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void insertAndSendNotificationInNewTransaction(MarinaProxy marinaProxy, Notification notification) {
		insertAndSendNotification(marinaProxy, notification);
	}
	
	private void insertAndSendNotification(MarinaProxy marinaProxy, Notification notification) {
		insertAndSendNotifications(marinaProxy, Arrays.asList(notification));
	}
	
	@Override
	public void insertAndSendNotifications(MarinaProxy marinaProxy, List<Notification> notifications) {
		// A null list, an empty list or one holding only nulls does nothing.
		if (Utils.isNullOrEmptyOrFullOfNulls(notifications)) {
			return;
		}
		for (Notification notification : notifications) {
			// The send is tried before the insert so the stored row records the send outcome and
			// its status message.
			tryToSendNotification(marinaProxy, notification);
			insertNotification(marinaProxy, notification);
		}
	}

	private void tryToSendNotification(MarinaProxy marinaProxy, Notification notification) {
		// Validation errors and failed Firebase calls both arrive as NotificationException. They
		// are stored as ERROR with the message cut to at most 1000 characters. On success, any
		// earlier status message is cleared.
		try {
			checkNotification(marinaProxy, notification);
			sendFirebaseMessage(getFirebaseAppForNotification(notification), getFirebaseMessageFromNotification(marinaProxy, notification));
			notification.setStatus(NotificationStatus.Status.SENT_OK.getCode());
			notification.setStatusMessage(null);
		} catch (NotificationException e) {
			notification.setStatus(NotificationStatus.Status.ERROR.getCode());
			notification.setStatusMessage(StringUtils.shortenLongString(e.getMessage(), 1000));
		}
	}
	
	private FirebaseMessage getFirebaseMessageFromNotification(MarinaProxy marinaProxy, Notification notification) {
		FirebaseMessage firebaseMessage = new FirebaseMessage();
		firebaseMessage.setDeviceToken(notification.getReceiver());
		firebaseMessage.setNotificationTitle(notification.getTitle());
		firebaseMessage.setNotificationBody(notification.getContent());
		// A topic is set only when a topic code is present, using the full name resolved for this
		// proxy.
		if (StringUtils.isNotBlank(notification.getTopicCode())) {
			firebaseMessage.setTopic(topicEJB.getFullTopicNameForTopic(marinaProxy, notification.getTopicCode()));
		}
		if (Objects.nonNull(notification.getData())) {
			// Extra data is sent as a JSON string, made by the helper that does not throw.
			firebaseMessage.addJsonData(JsonUtils.getJsonStringFromObjectWithoutException(notification.getData()));
		}
		return firebaseMessage;
	}
	
	private void sendFirebaseMessage(FirebaseApplication firebaseApplication, FirebaseMessage firebaseMessage) throws NotificationException {
		InitialContext context = null;
		try {
			// A new naming context is created for each send and closed in finally. Any exception,
			// including a failed lookup, is logged and rethrown as NotificationException with the
			// same message.
			context = new InitialContext();
			FirebaseEJBRemote firebaseEJB = (FirebaseEJBRemote)context.lookup("java:jboss/exported/FirebaseEJB");
			firebaseEJB.sendMessage(firebaseApplication, firebaseMessage);
		} catch (Exception e) {
			Logger.log(e);
			throw new NotificationException(e.getMessage());
		} finally {
			if (context != null) {
				try {
					// A failure to close is only logged, so it cannot replace the outcome of the
					// send.
					context.close();
				} catch (NamingException e) {
					Logger.log(e);
				}
			}
		}
	}
	
	private FirebaseApplication getFirebaseAppForNotification(Notification notification) {
		// Broadcast notifications go through the MARINA_MASTER application, and all others through
		// MY_MARINA.
		if (notification.isBroadcast()) {
			return FirebaseApplication.MARINA_MASTER;
		} else {
			return FirebaseApplication.MY_MARINA;
		}
	}

	@Override
	public void sendNotificationsForTopic(MarinaProxy marinaProxy, String topicCode, String title, String content) {
		// Returns without action if the topic code, title or content is blank, or if mobile push
		// notifications are disabled in settings.
		if (StringUtils.isBlank(topicCode) || StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
			return;
		}
		if (!settingsEJB.isEnableMobilePushNotifications(false)) {
			return;
		}
		insertAndSendNotification(marinaProxy, new Notification(topicCode, title, content));
	}

}
