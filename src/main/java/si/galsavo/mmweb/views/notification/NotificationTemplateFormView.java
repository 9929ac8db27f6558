/*
 * Contract the presenter uses to drive the notification template window. init takes the bean and
 * its drop-down data sources keyed by property id, and must run before the field and button
 * setters, which work on what it builds.
 */
package si.galsavo.mmweb.views.notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.views.base.BaseView;

public interface NotificationTemplateFormView extends BaseView {
	
	void init(NotificationTemplate notificationTemplate, Map<String, ListDataSource<?>> dataSourceMap);

	void showError(String error);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setNotificationTemplateDatasource(NotificationTemplate notificationTemplate);

	void setNameFieldInputRequired();

	/**
	 * fieldId is a bean property id, such as nnlocationId.
	 */
	void setFieldEnabledById(String fieldId, boolean enabled);

	void setFieldVisibleById(String fieldId, boolean visible);

	void setAddValueTagButtonVisible(boolean visible);

	void setAddReceiverTagButtonVisible(boolean visible);

	void setAddTitleTagButtonVisible(boolean visible);

	void setAddContentTagButtonVisible(boolean visible);

	void showQueryManagerView(boolean showConfirmSelectionOption, QueryDB queryFilterData);

}
