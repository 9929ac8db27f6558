package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VWorkOrderTemplate table below it.
 */
public interface WorkOrderTemplateSearchView extends BaseView {

	void init(VWorkOrderTemplate workOrderTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WorkOrderTemplateTablePresenter addWorkOrderTemplateTable(ProxyData proxyData, VWorkOrderTemplate workOrderTemplateFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
