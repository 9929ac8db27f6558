/*
 * Window contract for the transfer form: init binds the bean and option lists, the show methods
 * report to the user, and closeView ends it.
 */
package si.galsavo.mmweb.views.utils;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.views.base.BaseView;

public interface FileSystemDataTransferFormView extends BaseView {

	void init(FileData fileData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
