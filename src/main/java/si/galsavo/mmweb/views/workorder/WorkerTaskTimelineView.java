package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VDelavci table below it.
 */
public interface WorkerTaskTimelineView extends BaseView {

	void init(VDelavci workerTaskTimelineFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WorkerTaskTablePresenter addWorkerTaskTimelineTable(ProxyData proxyData, VDelavci workerTaskTimelineFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
