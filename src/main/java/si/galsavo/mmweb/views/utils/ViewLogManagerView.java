package si.galsavo.mmweb.views.utils;

/**
 * View log search with initView and closeView hooks.
 */
public interface ViewLogManagerView extends ViewLogSearchView {

	void initView();

	void closeView();
}
