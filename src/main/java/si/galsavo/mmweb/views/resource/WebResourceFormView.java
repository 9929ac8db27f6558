/*
 * Declares what the form presenter drives in its dialog: building the form on an entity with
 * lookup lists, showing messages, closing, and setting required, enabled and value state per field
 * by entity property id.
 */
package si.galsavo.mmweb.views.resource;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mmweb.views.base.BaseView;

public interface WebResourceFormView extends BaseView {

	void init(WebResource webResource, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void setFileUploadComponentEnabled(boolean enabled);

	void setTextFieldValueById(String id, String value);

	void setTextAreaFieldValueById(String id, String value);

	void setWebResourceFormDataSource(WebResource webResource);

}
