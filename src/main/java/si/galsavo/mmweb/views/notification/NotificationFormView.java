/*
 * Contract the notification form presenter uses to drive its window. It covers binding a
 * notification with list sources keyed by property id, toggling fields by property id, showing
 * messages, and opening the template tester and owner selection views.
 */
package si.galsavo.mmweb.views.notification;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface NotificationFormView extends BaseView {

	/**
	 * Must be called before the by-id setters, which work on the fields created here.
	 */
	void init(Notification notification, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	/**
	 * Closes only this form window.
	 */
	void closeView();

	void setFieldInputRequiredById(String id);

	void setShowRecipientsButtonEnabled(boolean enabled);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setConfirmButtonVisible(boolean visible);

	void setContentFieldValue(String value);

	void showNotificationTemplateTesterProxyView(NotificationTemplateData notificationTemplateData);

	void showOwnerSelectionView(VKupci kupciFilterData, List<VKupci> ownerList);
}
