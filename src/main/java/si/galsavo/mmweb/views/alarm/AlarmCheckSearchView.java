package si.galsavo.mmweb.views.alarm;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over AlarmCheck with the result table below it.
 */
public interface AlarmCheckSearchView extends BaseView {

	void init(AlarmCheck alarmCheckFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds to its layout.
	 */
	AlarmCheckTablePresenter addAlarmCheckTable(ProxyData proxyData, AlarmCheck alarmCheckFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
