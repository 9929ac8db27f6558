/*
 * Operations the timer log search presenter needs from its window: bind the filter form, add the
 * results table, clear the form and react after a search.
 */
package si.galsavo.mmweb.views.timer;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface TimerLogSearchView extends BaseView {
	
	void init(VTimerLog timerLogFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	TimerLogTablePresenter addTimerLogTable(ProxyData proxyData, VTimerLog timerLogFilterData);
	void clearAllFormFields();
	void showResultsOnSearch();
}
