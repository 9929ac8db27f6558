/*
 * Contract the search presenter uses to build the filter screen: init binds the form to the filter
 * bean, and addSchedulerLogTable creates and returns the results table presenter.
 */
package si.galsavo.mmweb.views.scheduler;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SchedulerLogSearchView extends BaseView {
	
	void init(SchedulerLog schedulerLogFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	SchedulerLogTablePresenter addSchedulerLogTable(ProxyData proxyData, SchedulerLog schedulerLogFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
