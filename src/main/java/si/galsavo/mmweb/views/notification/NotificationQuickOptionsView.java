/*
 * Contract the quick-options presenter uses to drive its window: closing it, showing a message,
 * toggling each of four buttons and opening the follow-up views.
 */
package si.galsavo.mmweb.views.notification;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mmweb.views.base.BaseView;

public interface NotificationQuickOptionsView extends BaseView {

	void closeView();	
	
	void showNotification(String notificationText);

	void setShowNotificationButtonVisible(boolean visible);
	
	void setShowNotificationStatusButtonVisible(boolean visible);
	
	void setShowOwnerInfoButtonVisible(boolean visible);
	
	void setDeleteNotificationButtonVisible(boolean visible);

	void showNotificationFormView(Notification notification);
	
	/**
	 * The quick-options presenter passes null for tableComponentId.
	 */
	void showSimpleTextFormView(String tableComponentId, String editFormCaption, String textFieldCaption, String text, Integer textFieldMaxLength, boolean mandatory);
	
	void showOwnerInfoView(Long idLastnika);
	
}
