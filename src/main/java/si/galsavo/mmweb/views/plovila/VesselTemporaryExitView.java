package si.galsavo.mmweb.views.plovila;

import java.util.Date;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A vessel's temporary exit: its period (from, to and number of days) and the sublease of its
 * berth meanwhile.
 */
public interface VesselTemporaryExitView extends BaseView {

	void init(PlovilaMovementData plovilaMovementData, CommonBindData commonBindData, Map<String, ListDataSource<?>> dataSourceMap);

	void setDateFromValue(Date dateFrom);

	void setDateToValue(Date dateTo);

	void setNumberOfDaysValue(Integer numberOfDays);

	void setSubleaseFieldVisible(boolean visible);

	void setFieldVisibleById(String fieldId, boolean visible);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
