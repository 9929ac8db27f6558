package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VIssueDocumentTemplate table below it.
 */
public interface WarehouseDocumentTemplateSearchView extends BaseView {

	void init(VIssueDocumentTemplate warehouseDocumentTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WarehouseDocumentTemplateTablePresenter addWarehouseDocumentTemplateTable(ProxyData proxyData, VIssueDocumentTemplate warehouseDocumentTemplateFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
