package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VSDokument table below it.
 */
public interface WarehouseDocumentSearchView extends BaseView {

	void init(VSDokument warehouseDocumentFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WarehouseDocumentTablePresenter addWarehouseDocumentTable(ProxyData proxyData, VSDokument warehouseDocumentFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
