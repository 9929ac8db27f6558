/*
 * Lists the calls the search presenter makes on its screen: filling the filter form with its
 * dropdown data, adding the results table that returns its own presenter, showing results,
 * clearing the form, and enabling or showing fields by id.
 */
package si.galsavo.mmweb.views.notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface NotificationTemplateSearchView extends BaseView {
	
	void init(VNotificationTemplate notificationTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	NotificationTemplateTablePresenter addNotificationTemplateTable(ProxyData proxy, VNotificationTemplate notificationTemplateFormData);
	void clearAllFormFields();
	void showResultsOnSearch();
	void setFieldEnabledById(String fieldId, boolean enabled);
	void setFieldVisibleById(String fieldId, boolean visible);
}
