/*
 * Contract the picking search presenter drives: init builds the filter form over the given bean,
 * addWorkOrderTable returns the table's presenter, and clearAllFormFields empties the filters.
 */
package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Work order search for picking a work order.
 */
public interface WorkOrderSearchWithoutTabsView extends BaseView {

	void init(VMDeNa mDeNaFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WorkOrderTablePresenter addWorkOrderTable(ProxyData proxyData, VMDeNa mDeNaFilterData);

	void clearAllFormFields();

	void closeView();
}
