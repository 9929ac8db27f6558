package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.Privezibelezke;

/**
 * Berth notes search with an insert button; a note opens in the berth note form.
 */
public interface BerthNoteManagerView extends BerthNoteSearchView {

	void addInsertButton();

	void showBerthNoteFormView(Privezibelezke privezibelezke);
}
