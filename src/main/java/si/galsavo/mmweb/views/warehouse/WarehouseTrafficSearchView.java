package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VSPromet table below it.
 */
public interface WarehouseTrafficSearchView extends BaseView {

	void init(VSPromet warehouseTrafficFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WarehouseTrafficTablePresenter addWarehouseTrafficTable(ProxyData proxyData, VSPromet warehouseTrafficFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
