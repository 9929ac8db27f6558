package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.FbViewGroup;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface FbViewGroupManagerView extends FbViewGroupSearchView {

	void initView();

	void closeView();

	void setEditFbViewGroupButtonEnabled(boolean enabled);

	void showFbViewGroupFormView(FbViewGroup fbViewGroup);
}
