/*
 * Drives the preview window of notifications generated from a template. The constructor fills the
 * window at once: it sets the caption, blanks the total label, shows how many notifications the
 * preview holds and loads them into the table. Selecting a row opens the notification form for
 * that notification. The send-all event makes the service create and insert notifications for the
 * template data, then confirms, closes the window and re-posts the event on the global bus.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class NotificationTemplateTesterPresenter extends BasePresenter {

	private NotificationTemplateTesterView view;
	private NotificationTemplateData notificationTemplateData;
	private List<Notification> notifications;
	private Notification selectedNotification;
	
	public NotificationTemplateTesterPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			NotificationTemplateTesterView view, NotificationTemplateData notificationTemplateData, List<Notification> notifications) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notificationTemplateData = notificationTemplateData;
		this.notifications = notifications;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("NOTIFICATION_NP"));
		view.setNumberOfAllNotificationLabelValue("");
		// The count is the size of the list passed in, for example "…: 3" for three notifications.
		view.setNumberOfNotificationInPreviewLabelValue(getProxy().getTranslation("NUMBER_OF_MESSAGES_IN_PREVIEW") + ": " + notifications.size());
		view.updateNotificationTable(notifications);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection from a table of another type, or a cleared selection, resets the field to
		// null, and then no form is opened.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Notification.class)) {
			selectedNotification = (Notification) event.getSelectedBean();
		}else {
			selectedNotification = null;
		}
		if(Objects.nonNull(selectedNotification)) {
			// The dummy id is cleared so the form treats the notification as new. The form
			// receives a one-element owner list taken from the selected notification.
			selectedNotification.setIdNotification(null);
			view.showNotificationFormView(selectedNotification, Arrays.asList(selectedNotification.getIdLastnika()));
		}
	}
	
	@Subscribe
	public void handleEvent(NotificationEvents.SendAllNotificationEvent event) {
		getEjbProxy().getNotificationTemplate().createAndInsertNotificationsOnUserExecution(getMarinaProxy(), notificationTemplateData);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// The same event object is re-posted so listeners outside this window learn that sending
		// has finished.
		getGlobalEventBus().post(event);
	}

}
