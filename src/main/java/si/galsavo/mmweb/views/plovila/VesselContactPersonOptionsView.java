package si.galsavo.mmweb.views.plovila;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * Options for a selected vessel contact person: show the vessel with its owner, or the person.
 */
public interface VesselContactPersonOptionsView extends BaseView {

	void closeView();
}
