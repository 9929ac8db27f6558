package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VNndelavcTemplate table below it.
 */
public interface WorkerTaskTemplateSearchView extends BaseView {

	void init(VNndelavcTemplate workerTaskTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WorkerTaskTemplateTablePresenter addWorkerTaskTemplateTable(ProxyData proxyData, VNndelavcTemplate workerTaskTemplateFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
