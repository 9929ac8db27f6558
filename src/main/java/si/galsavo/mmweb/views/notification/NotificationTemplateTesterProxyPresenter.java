/*
 * Decides which window to open when a template is tested, and shows nothing itself. All work runs
 * from the constructor. It loads the template by id and asks the service for at most 100
 * notifications, using the first query parameter's value. It then numbers the notifications and
 * opens the notification form directly when there is exactly one. Otherwise it opens the tester
 * preview with the whole list.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

public class NotificationTemplateTesterProxyPresenter extends BasePresenter {

	/**
	 * Passed to the service as the maximum number of notifications to generate for the preview.
	 */
	private static final int NUMBER_LIMIT_FOR_PREVIEW = 100;
	
	private NotificationTemplateTesterProxyView view;
	private List<Notification> notificationList;
	private NotificationTemplateData notificationTemplateData;
	
	public NotificationTemplateTesterProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			NotificationTemplateTesterProxyView view, NotificationTemplateData notificationTemplateData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notificationTemplateData = notificationTemplateData;
		init();
	}

	private void init() {
		NotificationTemplate notificationTemplate = getEjbProxy().getUtils().findEntity(NotificationTemplate.class, notificationTemplateData.getIdNotificationTemplate());
		getNotificationMessagesFromNotificationTemplateAndPeformActionsBasedOnResults(notificationTemplate);
	}

	private void getNotificationMessagesFromNotificationTemplateAndPeformActionsBasedOnResults(NotificationTemplate notificationTemplate) {
		// Only the first parameter is used. With no parameters the value is null.
		Object topQueryParamValue = Utils.isNullOrEmpty(notificationTemplateData.getParameters()) ? 
				null : notificationTemplateData.getParameters().get(0).getValue();
				
		notificationList = getEjbProxy().getNotificationTemplate().createNotificationsFromNotificationTemplate(
				getMarinaProxy(), notificationTemplate, topQueryParamValue, NUMBER_LIMIT_FOR_PREVIEW);
		// Gives each generated notification a distinct temporary id, for example 0, 1, 2 for three
		// of them, since the tester table keys its rows by idNotification.
		assignManualIdsToNotificationList(notificationList);
		
		// Exactly one result skips the preview. An empty list goes to the tester view and shows an
		// empty table.
		if(Utils.isNotNullOrEmpty(notificationList) && notificationList.size() == 1) {
			Notification firstNotification = notificationList.get(0);
			// The temporary id is cleared so the form receives the notification without an id, as
			// the tester presenter also does for a selected row.
			firstNotification.setIdNotification(null);
			view.showNotificationFormView(firstNotification, getIdKupciListFromNotificationTemplateData());
		}else {
			view.showNotificationTemplateTesterView(notificationTemplateData, notificationList);
		}
	}
	
	private void assignManualIdsToNotificationList(List<Notification> notificationList) {
		Long idCounter = 0L;
		for(Notification notification : notificationList) {
			notification.setIdNotification(idCounter++);
		}
	}
	
	/**
	 * A single Long value is wrapped, for example 42L becomes [42], and a List value is returned
	 * as it is. No parameters, or a value of any other type, gives null.
	 */
	private List<Long> getIdKupciListFromNotificationTemplateData() {
		if(Utils.isNullOrEmpty(notificationTemplateData.getParameters())) {
			return null;
		}
		QueryParameterData paramData = notificationTemplateData.getParameters().get(0);
		if(paramData.getValue() instanceof Long) {
			return Arrays.asList((Long) paramData.getValue());
		}else if(paramData.getValue() instanceof List<?>) {
			// The cast is unchecked, so the list's elements are not verified to be Long.
			return (List<Long>) paramData.getValue();
		}
		return null;
	}
	
}
