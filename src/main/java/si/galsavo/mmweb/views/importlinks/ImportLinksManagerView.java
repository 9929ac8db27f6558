package si.galsavo.mmweb.views.importlinks;

/**
 * The data-exchange window opened from the menu: the link search with its exchange buttons.
 */
public interface ImportLinksManagerView extends ImportLinksSearchView {

	void closeView();
}
