/*
 * Declares the search window's form setup, the table it adds (returning that table's presenter),
 * and its clear and result-showing steps.
 */
package si.galsavo.mmweb.views.userqueries;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserQuerySearchView extends BaseView {

	void init(SqlScripts sqlScriptsFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	UserQueryTablePresenter addUserQueryTable(ProxyData proxyData, SqlScripts sqlScriptsFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}

