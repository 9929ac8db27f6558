package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy Nndelavc table below it.
 */
public interface WorkerSearchView extends BaseView {

	void init(Nndelavc workerFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WorkerTablePresenter addWorkerTable(ProxyData proxyData, Nndelavc workerFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
