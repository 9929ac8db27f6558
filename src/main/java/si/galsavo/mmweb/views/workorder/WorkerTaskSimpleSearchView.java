package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VDelavci table below it.
 */
public interface WorkerTaskSimpleSearchView extends BaseView {

	void init(VDelavci workerTaskSimpleFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WorkerTaskTablePresenter addWorkerTaskSimpleTable(ProxyData proxyData, VDelavci workerTaskSimpleFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
