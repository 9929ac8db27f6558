/*
 * The calls the general accounts form presenter makes on its window: build the form, show
 * warnings, errors and notices, and close it.
 */
package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mmweb.views.base.BaseView;

public interface GeneralAccountsFormView extends BaseView {
	
	void init(GeneralAccountsData generalAccountsData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
