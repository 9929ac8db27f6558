/*
 * View contract for the SQL tester window: the presenter sets and reads the SQL text, reports
 * errors and notifications, shows query results and closes the window.
 */
package si.galsavo.mmweb.views.query;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.views.base.BaseView;

public interface QueryTesterView extends BaseView {

	void init(String sql);

	String getSql();

	void setSql(String sql);

	void showError(String error);

	void showNotification(String notification);

	void showUserQueryResultView(CustomQuerySelect result, SqlScripts sqlScripts);

	void closeView();
}
