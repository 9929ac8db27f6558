/*
 * Contract the worker form presenter drives: init with the bean and its choice lists, then
 * required-field marking, warnings, notices and closing.
 */
package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form for one Nndelavc, with cancel and confirm buttons.
 */
public interface WorkerFormView extends BaseView {

	void init(Nndelavc nndelavc, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequired(String propertyId);
}
