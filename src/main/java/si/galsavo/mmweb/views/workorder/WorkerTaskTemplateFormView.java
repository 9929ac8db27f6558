/*
 * Contract that WorkerTaskTemplateFormPresenter drives. init must run before
 * setFieldInputRequired, which looks up a field that init created.
 */
package si.galsavo.mmweb.views.workorder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form for one NndelavcTemplate, with cancel and confirm buttons.
 */
public interface WorkerTaskTemplateFormView extends BaseView {

	void init(NndelavcTemplate nndelavcTemplate, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	/**
	 * propertyId must be one of the properties init added as a field.
	 */
	void setFieldInputRequired(String propertyId);
}
