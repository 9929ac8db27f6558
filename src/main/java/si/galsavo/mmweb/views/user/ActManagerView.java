/*
 * Adds a setup hook and a way to close the window to the act search view.
 */
package si.galsavo.mmweb.views.user;

public interface ActManagerView extends ActSearchView {

	void initView();

	void closeView();
}
