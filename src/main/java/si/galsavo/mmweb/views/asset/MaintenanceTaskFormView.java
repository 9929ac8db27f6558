package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one maintenance plan. init must run before the field setters.
 */
public interface MaintenanceTaskFormView extends BaseView {

	void init(MaintenanceTask maintenanceTask, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setPeriodicFieldsVisible(boolean visible);
}
