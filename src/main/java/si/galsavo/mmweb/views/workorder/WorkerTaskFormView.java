/*
 * Contract the worker task form presenter drives: init with the Delavci bean and its choice lists,
 * then required-field marking, warnings, notices and closing.
 */
package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form for one Delavci, with cancel and confirm buttons.
 */
public interface WorkerTaskFormView extends BaseView {

	void init(Delavci delavci, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequired(String propertyId);
}
