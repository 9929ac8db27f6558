package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.FbNote;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface FbNoteManagerView extends FbNoteSearchView {

	void initView();

	void closeView();

	void setEditFbNoteButtonEnabled(boolean enabled);

	void showFbNoteFormView(FbNote fbNote);
}
