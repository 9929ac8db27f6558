package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VSRazniDok table below it.
 */
public interface WarehouseVariousDocumentSearchView extends BaseView {

	void init(VSRazniDok warehouseVariousDocumentFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WarehouseVariousDocumentTablePresenter addWarehouseVariousDocumentTable(ProxyData proxyData, VSRazniDok warehouseVariousDocumentFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
