/*
 * Local contract of the push notification bean: topic notifications gated by settings, a Firebase
 * message sent to a chosen application, and a Firebase message addressed to one owner's registered
 * device.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nntopic.TopicType;
import si.galsavo.mm.firebase.data.FirebaseApplication;
import si.galsavo.mm.firebase.data.FirebaseMessage;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PushNotificationEJBLocal {

	void sendNotificationsForTopic(MarinaProxy marinaProxy, TopicType topicType, String title, String notification);

	void sendFirebaseMessage(FirebaseApplication firebaseApplication, FirebaseMessage firebaseMessage);

	void sendFirebaseMessageToMyMarinaCustomer(Long idLastnika, FirebaseMessage firebaseMessage);

}
