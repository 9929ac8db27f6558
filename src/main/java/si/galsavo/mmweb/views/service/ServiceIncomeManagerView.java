package si.galsavo.mmweb.views.service;

/**
 * The service income search as a window of its own.
 */
public interface ServiceIncomeManagerView extends ServiceIncomeSearchView {

	void closeView();
}
