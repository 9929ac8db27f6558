package si.galsavo.mmweb.views.plovila;

import java.util.List;

import si.galsavo.mm.entities.Nntip;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A list of vessel types with a tick for each; the ticked ones are the selection.
 */
public interface VesselTypeMultipleSelectionFormView extends BaseView {

	void init(List<Nntip> vesselTypes, List<String> selectedVesselTypeCodes);

	List<String> getSelectedVesselTypeCodes();

	void closeView();
}
