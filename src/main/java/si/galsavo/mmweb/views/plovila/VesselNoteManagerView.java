package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.Plovilabelezke;

/**
 * Vessel notes search with an insert button; a note opens in the vessel note form.
 */
public interface VesselNoteManagerView extends VesselNoteSearchView {

	void addInsertButton();

	void showVesselNoteFormView(Plovilabelezke plovilabelezke);
}
