/*
 * Contract for the timer search window: init builds the filter form with choice lists keyed by
 * property id, and addTimerDataTable creates the table and returns its presenter.
 */
package si.galsavo.mmweb.views.timer;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface TimerDataSearchView extends BaseView {

	void init(TimerData timerDataFilterData, Map<String, ListDataSource<?>> listDataSourceMap);

	TimerDataTablePresenter addTimerDataTable(ProxyData proxyData, TimerData timerDataFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}

