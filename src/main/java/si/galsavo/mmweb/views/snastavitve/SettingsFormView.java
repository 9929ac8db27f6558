package si.galsavo.mmweb.views.snastavitve;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.SettingsData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The marina settings form: one bean holds every setting shown, bound to the form's fields.
 */
public interface SettingsFormView extends BaseView {

	void init(SettingsData settings, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeWindow();

	boolean isInputValid();

	void setTextFieldValueById(String id, String value);
}
