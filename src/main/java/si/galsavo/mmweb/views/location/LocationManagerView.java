package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.Nnlocation;

/**
 * The location search with the buttons that insert and edit a location and open the maps made for
 * the locations: the marina's locations, their placing on the marina map, and the placing of the
 * berths and docks on a location's map.
 */
public interface LocationManagerView extends LocationSearchView {

	void initView();

	void setInsertButtonEnabled(boolean enabled);

	void setEditButtonEnabled(boolean enabled);

	void showLocationFormView(Nnlocation location);

	void showMarinaLocationsView();

	void showLocationGeneratorView();

	void showBerthGeneratorView(Long nnlocationId);
}
