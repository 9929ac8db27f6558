package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.Kupcibelezke;

/**
 * Owner notes search with an insert button; a note opens in the note form.
 */
public interface OwnerNotesManagerView extends OwnerNotesSearchView {

	void addInsertButton();

	void showOwnerNoteFormView(Kupcibelezke kupcibelezke);

	void closeView();
}
