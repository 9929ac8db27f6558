/*
 * Contract for the search window: building the filter form, creating the embedded table and
 * returning its presenter, clearing the filter, reacting to searches and adding or removing the
 * Enter shortcut on the search button.
 */
package si.galsavo.mmweb.views.notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface NotificationSearchView extends BaseView {

	void init(VNotification notificationFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	NotificationTablePresenter addNotificationTable(ProxyData proxy, Class<?> callerClass, VNotification notificationFilterData);
	
	void clearAllFormFields();
	
	void showResultsOnSearch();
	
	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

}
