package si.galsavo.mmweb.views.query;

import si.galsavo.mm.entities.QueryDB;

/**
 * Search view plus the manager's buttons and the views it opens.
 */
public interface QueryManagerView extends QuerySearchView {

	/**
	 * Must run before any button setter, since the setters act on the buttons it creates.
	 */
	void initView();

	void closeView();

	void setConfirmSelectionButtonVisible(boolean visible);

	void setConfirmSelectionButtonEnabled(boolean enabled);

	void setEditQueryButtonEnabled(boolean enabled);

	void showQueryFormView(QueryDB query);

	void showQueryTesterView(String sql);
}
