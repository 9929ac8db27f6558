/*
 * Sends mobile notifications two ways. Topic notifications go out through CloudMessageUtils only
 * when push notifications are enabled in settings and the topic type resolves to a non-blank name.
 * Firebase messages are handed to a remote bean looked up by its JNDI name on every call;
 * sendFirebaseMessageToMyMarinaCustomer fills in the owner's device registration token and
 * delegates to that path for the MY_MARINA application. Lookup and send failures are logged, not
 * thrown.
 */
package si.galsavo.mm.ejb.util;

import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerDeviceEJBLocal;
import si.galsavo.mm.ejb.user.TopicEJBLocal;
import si.galsavo.mm.entities.CustomerDevice;
import si.galsavo.mm.entities.Nntopic.TopicType;
import si.galsavo.mm.firebase.data.FirebaseApplication;
import si.galsavo.mm.firebase.data.FirebaseMessage;
import si.galsavo.mm.firebase.inter.FirebaseEJBRemote;
import si.galsavo.mm.util.CloudMessageUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class PushNotificationEJB implements PushNotificationEJBLocal {
	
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
	public void sendNotificationsForTopic(MarinaProxy marinaProxy, TopicType topicType, 
			String title, String notification) {
		// A null or UNKNOWN topic type or a blank title or text sends nothing and reports nothing.
		if(topicType == null || topicType == TopicType.UNKNOWN || 
				StringUtils.isBlank(title) || StringUtils.isBlank(notification)) {
			return;
		}
		if(!settingsEJB.isEnableMobilePushNotifications(false)) {
			return;
		}
		String topic = topicEJB.getFullTopicNameForTopic(marinaProxy, topicType.getCode());
		if(!StringUtils.isBlank(topic)) {
			CloudMessageUtils.sendFCMRequestForTopicNotification(topic, title, notification, true);
		}
	}

	@Override
	public void sendFirebaseMessage(FirebaseApplication firebaseApplication, FirebaseMessage firebaseMessage) {
		InitialContext ctx = null;
		try {
			// A new naming context is opened for each message and closed in finally, so no lookup
			// result is reused between calls.
			ctx = new InitialContext();
			FirebaseEJBRemote firebaseEJB = (FirebaseEJBRemote) ctx
						.lookup("java:jboss/exported/FirebaseEJB");
			firebaseEJB.sendMessage(firebaseApplication, firebaseMessage);
		} catch (Exception e) {
			Logger.log(e);
		} finally {
			if (ctx != null) {
				try {
					ctx.close();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
	}

	@Override
	public void sendFirebaseMessageToMyMarinaCustomer(Long idLastnika, FirebaseMessage firebaseMessage) {
		CustomerDevice customerDevice = ownerDeviceEJB.getCustomerDeviceByIdLastnika(idLastnika);
		// An owner with no device or a blank registration token gets no message.
		if(Objects.isNull(customerDevice) || StringUtils.isBlank(customerDevice.getRegistrationToken())) {
			return;
		} 
		// The token is set on the caller's message object, which is changed in place.
		firebaseMessage.setDeviceToken(customerDevice.getRegistrationToken());
		sendFirebaseMessage(FirebaseApplication.MY_MARINA, firebaseMessage);
	}
	
}
