package si.galsavo.mmweb.views.nnprivez;

import java.util.List;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A list of areas with a tick for each; the ticked ones are the selection.
 */
public interface AreaMultipleSelectionFormView extends BaseView {

	void init(List<Nnobjekt> areas, List<String> selectedAreaCodes);

	List<String> getSelectedAreaCodes();

	void closeView();
}
