package si.galsavo.mmweb.views.resource;

import si.galsavo.mm.entities.WebResource;

/**
 * Search view plus the manager's buttons and the form it opens.
 */
public interface WebResourceManagerView extends WebResourceSearchView {

	/**
	 * Must run before any button setter, since the setters act on the buttons it creates.
	 */
	void initView();

	void closeView();

	void setConfirmSelectionButtonEnabled(boolean enabled);

	void setEditWebResourceButtonEnabled(boolean enabled);

	void showWebResourceFormView(WebResource webResource);
}
