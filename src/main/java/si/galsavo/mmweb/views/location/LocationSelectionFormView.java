/*
 * Contract for choosing one Nnlocation: init fills the choice, and getSelectedLocation reads it
 * back on confirm.
 */
package si.galsavo.mmweb.views.location;

import java.util.List;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Choice of one location from a list.
 */
public interface LocationSelectionFormView extends BaseView {

	void init(List<Nnlocation> locations, Nnlocation selectedLocation);

	Nnlocation getSelectedLocation();

	void showWarning(String warning);

	void closeView();
}
