/*
 * Operations the tester presenter uses: closing the window, dialogs, filling the table and the two
 * count labels, and opening the notification form with a list of owner ids.
 */
package si.galsavo.mmweb.views.notification;

import java.util.List;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mmweb.views.base.BaseView;

public interface NotificationTemplateTesterView extends BaseView {
	
	//close
	void closeView();
	
	//dialogs
	void showNotification(String message);
	void showWarning(String message);
	void showError(String message);
	
	void updateNotificationTable(List<Notification> notificationList);
	void setNumberOfAllNotificationLabelValue(String value);
	void setNumberOfNotificationInPreviewLabelValue(String value);
	
	void showNotificationFormView(Notification notification, List<Long> idKupciList);

}
