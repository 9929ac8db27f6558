package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VSGrupe table below it.
 */
public interface WarehouseMaterialGroupSearchView extends BaseView {

	void init(VSGrupe warehouseMaterialGroupFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WarehouseMaterialGroupTablePresenter addWarehouseMaterialGroupTable(ProxyData proxyData, VSGrupe warehouseMaterialGroupFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
