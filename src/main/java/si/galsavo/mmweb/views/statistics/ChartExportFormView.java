/*
 * Contract the chart export presenter uses to build the width and height form, report warnings and
 * errors, and close the dialog.
 */
package si.galsavo.mmweb.views.statistics;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NumberData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ChartExportFormView extends BaseView {

	void init(NumberData numberData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
