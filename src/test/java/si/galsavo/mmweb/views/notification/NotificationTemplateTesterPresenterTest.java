/*
 * Hands the template tester presenter a preview list of two unsaved notifications, selects the
 * second one in the table and reads the notification that the presenter passes to the form view.
 */
package si.galsavo.mmweb.views.notification;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * CRM > Notification templates: a notification picked from a template's preview list opens
 * in the form as a new notification, not as the stored one its preview row number names.
 */
@ExtendWith(EjbExtension.class)
class NotificationTemplateTesterPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aPreviewedNotificationOpensAsNew() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		List<Notification> preview = new ArrayList<>();
		for (long previewId = 0; previewId < 2; previewId++) {
			Notification notification = new Notification("NEWS", "Title", "Content");
			// Each preview notification gets its index as its id, so the selected one carries id
			// 1.
			notification.setIdNotification(previewId);
			preview.add(notification);
		}
		RecordingView view = new RecordingView();
		EventBus eventBus = new EventBus();
		new NotificationTemplateTesterPresenter(new EventBus(), eventBus, proxy, RecordingView.create(NotificationTemplateTesterView.class, view),
				new NotificationTemplateData(), preview);

		eventBus.post(new TableSelectionChangedEvent(null, Notification.class, preview.get(1), 1L));
		// A null id in the form's notification shows that the presenter did not pass on the
		// preview's id 1, so the form treats it as new.
		assertNull(((Notification) view.lastArguments("showNotificationFormView")[0]).getIdNotification());
	}
}
