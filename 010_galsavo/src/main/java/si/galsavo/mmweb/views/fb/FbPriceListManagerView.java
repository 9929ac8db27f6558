package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.FbPriceList;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface FbPriceListManagerView extends FbPriceListSearchView {

	void initView();

	void closeView();

	void setEditFbPriceListButtonEnabled(boolean enabled);

	void showFbPriceListFormView(FbPriceList fbPriceList);
}
