/*
 * Gives a presenter a way to close the map-click options window and a separate visibility switch
 * for each vessel action button. A presenter can therefore show only the actions that apply to the
 * vessel clicked.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * The actions offered for a vessel clicked on the marina map.
 */
public interface VesselClickOptionsView extends BaseView {

	void closeView();

	void setShowVesselInfoButtonVisible(boolean visible);

	void setResetPositionTuningButtonVisible(boolean visible);

	void setPositionTuneButtonVisible(boolean visible);

	void setTakeVesselPhotoButtonVisible(boolean visible);

	void setMoveVesselButtonVisible(boolean visible);

	void setTemporaryExitButtonVisible(boolean visible);

	void setFinalDepartureButtonVisible(boolean visible);

	void setSendEmailButtonVisible(boolean visible);
}
