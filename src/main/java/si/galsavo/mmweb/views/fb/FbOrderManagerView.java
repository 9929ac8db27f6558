package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.FbOrder;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface FbOrderManagerView extends FbOrderSearchView {

	void initView();

	void closeView();

	void setEditFbOrderButtonEnabled(boolean enabled);

	void showFbOrderFormView(FbOrder fbOrder);
}
