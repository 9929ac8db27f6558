/*
 * Lets a presenter close the dock options window and show or hide its delete, position-tune and
 * new-berth buttons.
 */
package si.galsavo.mmweb.views.dock;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * Options of one clicked dock.
 */
public interface DockClickOptionsView extends BaseView {

	void closeView();

	void setDeleteDockButtonVisible(boolean visible);

	void setPositionTuneButtonVisible(boolean visible);

	void setNewBerthsButtonVisible(boolean visible);
}
