package si.galsavo.mmweb.views.search;

import java.util.List;

import si.galsavo.mm.entities.Nniskanje;

/**
 * The list of quick searches; a chosen one opens through the show methods of QuickSearchProxyView.
 */
public interface QuickSearchManagerView extends QuickSearchProxyView {

	void init(List<Nniskanje> quickSearches);

	void closeView();
}
