package si.galsavo.mmweb.views.folder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form with the folder number and a comment. init must run before the field setters.
 */
public interface FolderRemoveFormView extends BaseView {

	void init(Mape mape, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);
}
