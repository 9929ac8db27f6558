package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VSInventura table below it.
 */
public interface WarehouseInventorySearchView extends BaseView {

	void init(VSInventura warehouseInventoryFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WarehouseInventoryTablePresenter addWarehouseInventoryTable(ProxyData proxyData, VSInventura warehouseInventoryFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
