/*
 * Operations the tester proxy presenter needs from its view: a warning dialog, and opening either
 * the tester preview or the notification form.
 */
package si.galsavo.mmweb.views.notification;

import java.util.List;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface NotificationTemplateTesterProxyView extends BaseView {
	
	//dialogs
	void showWarning(String message);
	
	//view showers
	void showNotificationTemplateTesterView(NotificationTemplateData notificationTemplateData, List<Notification> notificationList);
	void showNotificationFormView(Notification notification, List<Long> idKupciList);

}
