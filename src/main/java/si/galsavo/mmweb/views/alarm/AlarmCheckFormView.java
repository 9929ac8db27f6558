/*
 * Contract through which AlarmCheckFormPresenter drives the alarm-check form window. init binds
 * the bean and option lists, the setters adjust single fields and the recipients button
 * afterwards, and the show and close methods report results to the user.
 */
package si.galsavo.mmweb.views.alarm;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;

public interface AlarmCheckFormView extends BaseView {

	/**
	 * Must be called before the field setters and setAlarmReceiversButtonVisible, because those
	 * work on the fields and the button that init builds.
	 */
	void init(AlarmCheck alarmCheck, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
	
	void setSifraFieldInputRequired();

	void setOpisFieldInputRequired();
	
	void setSifraFieldEnabled(boolean enabled);
	
	void setAlarmReceiversButtonVisible(boolean visible);

	void setMessageFieldValue(String value);

	<T> CodebookManagerPresenter<T> showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier,
			String caption, T codebookFilterData, List<CodebookField> codebookFields,
			Map<String, ListDataSource<?>> dataSourceMap);

}
