package si.galsavo.mmweb.views.userqueries;

import si.galsavo.mm.entities.SqlScripts;

/**
 * Search view plus the manager's buttons and the views it opens.
 */
public interface UserQueryManagerView extends UserQuerySearchView {

	/**
	 * Must run before any button setter, since the setters act on the buttons it creates.
	 */
	void initView();

	void closeView();

	void setEditUserQueryButtonEnabled(boolean enabled);

	void setRunUserQueryButtonEnabled(boolean enabled);

	void showUserQueryFormView(SqlScripts sqlScripts);

	void showUserQueryReportFormView(SqlScripts sqlScripts);
}
