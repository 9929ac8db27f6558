/*
 * Lists the calls the manager presenter makes on its screen: message dialogs, the checkbox column
 * and its header, enabling of the action buttons, and opening the template form, the tester and
 * the query parameter form.
 */
package si.galsavo.mmweb.views.notification;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.utils.data.NotificationTemplateData;

public interface NotificationTemplateManagerView extends NotificationTemplateSearchView {
	
	void initView();
	void closeView();
	void showWarning(String message);
	void showError(String message);
	void showNotification(String message);
	/**
	 * The presenter passes a null senderId and supplies the file data that goes with the question.
	 */
	void showQuestion(String senderId, String message, FileByteData fileByteData);
	
	/**
	 * The list passed here is the presenter's own selection list, which it keeps changing in
	 * place.
	 */
	void addTableCheckBoxExtraColumn(String propertyId, List<VNotificationTemplate> selectedList);
	void setTableHeaderCaption(String propertyId, String caption);
	
	void setInsertNotificationTemplateButtonEnabled(boolean enabled);
	void setEditNotificationTemplateButtonEnabled(boolean enabled);
	void setTestNotificationTemplateButtonEnabled(boolean enabled);
	void setExportNotificationTemplatesButtonEnabled(boolean enabled);
	
	void showNotificationTemplateFormView(NotificationTemplate notificationTemplate);
	void showNotificationTemplateTesterProxyView(NotificationTemplateData notificationTemplateData);
	void showQueryParameterInsertFormView(Long idQuery);
	
	void showCodebookQuickOptionsView(String formCaption, NotificationTemplate notificationTemplate);
}
