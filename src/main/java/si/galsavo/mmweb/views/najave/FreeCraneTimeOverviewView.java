package si.galsavo.mmweb.views.najave;

import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The free times of the cranes for a crane plan; a click on one takes it for the plan.
 */
public interface FreeCraneTimeOverviewView extends BaseView {

	FreeCraneTimeTablePresenter addFreeCraneTimeTable(ProxyData proxyData, FreeCraneTimeFilterData freeCraneTimeFilterData);
}
