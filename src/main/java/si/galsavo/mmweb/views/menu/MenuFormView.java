/*
 * Lists what MenuFormPresenter needs from the menu form: building it from a menu and its location
 * choices, showing messages, and setting fields by property id.
 */
package si.galsavo.mmweb.views.menu;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mmweb.views.base.BaseView;

public interface MenuFormView extends BaseView {

	/**
	 * In MenuFormViewImpl this creates the fields, so the by-id setters work only after it.
	 */
	void init(Menu menu, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warningMsg);
	void showError(String errorMsg);
	void showNotification(String notificationMsg);
	void closeView();

	void setAllowedFileUploadExtensions(String[] allowedFileUploadExtensions);
	void setFieldInputRequiredById(String fieldId);
	void setFormEnabled(boolean enabled);
	void setFieldEnabledById(String fieldId, boolean enabled);
	void setButtonsVisible(boolean visible);
	void setFieldVisibleById(String fieldId, boolean visible);
	void setTextFieldValueById(String fieldId, String value);
	void refreshImage(byte[] imageBytes);
	
}
