/*
 * Local contract of the notification bean: insert and status updates, a filtered count with a
 * matching paged list, validation, and the send paths that also store each notification.
 */
package si.galsavo.mm.ejb.util;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.exceptions.NotificationException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface NotificationEJBLocal {

	Long insertNotification(MarinaProxy marinaProxy, Notification notification);

	void updateNotification(MarinaProxy marinaProxy, Notification notification);

	void markNotificationAsDeleted(MarinaProxy marinaProxy, Long idNotification);

	Long getNotificationFilterResultsCount(MarinaProxy marinaProxy, VNotification notificationFilterData);

	List<VNotification> getNotificationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNotification notificationFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws NotificationException carrying a translated message when a required field is blank.
	 */
	void checkNotification(MarinaProxy marinaProxy, Notification notification) throws NotificationException;

	void insertAndSendNotificationMessage(MarinaProxy marinaProxy, Notification notification, List<Long> idKupciList);

	/**
	 * The implementation runs this in a new container transaction.
	 */
	void insertAndSendNotificationInNewTransaction(MarinaProxy marinaProxy, Notification notification);

	void insertAndSendNotifications(MarinaProxy marinaProxy, List<Notification> notifications);

	void sendNotificationsForTopic(MarinaProxy marinaProxy, String topicCode, String title, String content);

}
