package si.galsavo.mm.ejb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.CustomerDevice;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A push notification to owners: each owner whose app registered a device gets a copy
 * addressed to its token, an owner without one gets none; the outcome of the send is kept on the
 * copy (the Firebase program is not deployed beside the tests, so here the send fails).
 */
@ExtendWith(EjbExtension.class)
class NotificationEJBTest {

	@EJB
	private NotificationEJBLocal notificationEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void eachOwnerWithADeviceGetsACopyAndItsSendOutcomeIsKept() {
		CustomerDevice device = new CustomerDevice();
		device.setIdLastnika(7L);
		device.setRegistrationToken("token-7");
		em.persist(device);
		Notification notification = new Notification();
		notification.setTitle("Crane");
		notification.setContent("Your boat is launched");

		notificationEJB.insertAndSendNotificationMessage(marinaProxy, notification, Arrays.asList(7L, 8L));
		em.flush();

		List<Notification> stored = em.createQuery("SELECT n FROM Notification n", Notification.class).getResultList();
		assertEquals(1, stored.size());
		assertEquals("token-7", stored.get(0).getReceiver());
		assertEquals(7L, stored.get(0).getIdLastnika());
		assertEquals(NotificationStatus.Status.ERROR.getCode(), stored.get(0).getStatus());
		assertNotNull(stored.get(0).getStatusMessage());
		assertNotNull(stored.get(0).getDateCreated());
	}
}
