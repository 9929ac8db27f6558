package si.galsavo.mmweb.views.workorder;

import java.util.List;

import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;

/**
 * The boats a work order template is limited to, with add (from the vessel search), remove and confirm.
 */
public interface WorkOrderTemplateBoatsView extends BaseView {

	void init();

	void updateBoatsTable(List<Plovila> boats);

	VesselOverviewPresenter showVesselOverviewView(VPlovila boatFilterData);

	void closeView();
}
