/*
 * Contract that the portal settings form offers its caller: the form is filled from a settings
 * bean plus string-keyed list sources, then reports messages, validation and field changes.
 */
package si.galsavo.mmportal.views.snastavitve;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.utils.data.SettingsDataPortal;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The portal settings form: one bean holds every setting shown, bound to the form's fields.
 */
public interface SettingsPortalFormView extends BaseView {

	void init(SettingsDataPortal settings, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void showError(String error);

	void closeWindow();

	/**
	 * Returns the form's own verdict on the entered input; the rules are up to the implementation.
	 */
	boolean isInputValid();

	void setGenerateUsernamesAndPasswordsButtonVisible(boolean visible);

	void setTextFieldValueById(String id, String value);

	void showWebResourceManagerView(VWebResource webResourceFilterData);
}
