package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.Notes;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface GeneralNotesManagerView extends GeneralNotesSearchView {

	void initView();

	void closeView();

	void setEditGeneralNotesButtonEnabled(boolean enabled);

	void showGeneralNotesFormView(Notes notes);
}
