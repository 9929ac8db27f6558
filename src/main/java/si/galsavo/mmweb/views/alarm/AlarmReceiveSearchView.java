package si.galsavo.mmweb.views.alarm;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over VAlarmReceive with the received alarms table. Fields are addressed by property
 * ID; init must run before the setters.
 */
public interface AlarmReceiveSearchView extends BaseView {

	void init(VAlarmReceive alarmReceiveFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	AlarmReceiveTablePresenter addAlarmReceiveTable(ProxyData proxyData, VAlarmReceive alarmReceiveFilterData);

	void showResultsOnSearch();

	void setFieldEnabledById(String id, boolean enabled);

	void setDateFieldValueById(String id, Object value);

	void setComboboxFieldValueById(String id, Object value);

	void setOptionGroupFieldValueById(String id, Object value);

	void setTextFieldValueById(String id, String value);

	void setTextFieldConvertedValueById(String id, Object value);

	void setTextAreaFieldValueById(String id, String value);

	void setCheckBoxFieldValueById(String id, Boolean value);
}
