package si.galsavo.mmweb.views.timer;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Ids are TimerData property ids bound in init, so init must run before the other calls.
 */
public interface TimerDataFormView extends BaseView {

	void init(TimerData timerData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
