package si.galsavo.mmweb.views.location;

import java.util.List;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A list of locations with a tick for each; the ticked ones are the selection.
 */
public interface LocationMultipleSelectionFormView extends BaseView {

	void init(List<Nnlocation> locations, List<Long> selectedLocationIds);

	List<Long> getSelectedLocationIds();

	void closeView();
}
