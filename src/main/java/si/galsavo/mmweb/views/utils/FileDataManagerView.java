/*
 * Declares the stored-file window: its form and table setup, showing and enabling the confirm
 * button, clearing the filter fields, notices, and closing. The confirm setters need
 * addFileDataTable to have run, because the button is created there.
 */
package si.galsavo.mmweb.views.utils;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * init runs first; addFileDataTable then adds the table with the manager's buttons.
 */
public interface FileDataManagerView extends BaseView {

	void init(FileData fileDataFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	FileDataTablePresenter addFileDataTable(ProxyData proxy, FileData fileDataFilterData);

	void setConfirmSelectionButtonVisible(boolean visible);

	void setConfirmSelectionButtonEnabled(boolean enabled);

	void clearAllFormFields();

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
