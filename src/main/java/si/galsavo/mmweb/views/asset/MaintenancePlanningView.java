/*
 * Declares what MaintenancePlanningPresenter asks of its window: the filter row, the table with
 * its presenter, clearing filters, the edit button state and opening the task form.
 */
package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter row and result table. init must run before addMaintenancePlanningTable.
 */
public interface MaintenancePlanningView extends BaseView {

	void init(VMaintenanceTask maintenanceTaskFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	MaintenancePlanningTablePresenter addMaintenancePlanningTable(ProxyData proxy, VMaintenanceTask maintenanceTaskFilterData);

	void clearAllFormFields();

	/**
	 * Needs the edit button that addMaintenancePlanningTable creates.
	 */
	void setEditButtonEnabled(boolean enabled);

	void showMaintenanceTaskFormView(MaintenanceTask maintenanceTask);
}
