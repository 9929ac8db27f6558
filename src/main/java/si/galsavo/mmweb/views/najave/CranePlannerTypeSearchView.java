package si.galsavo.mmweb.views.najave;

import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over the crane planner types: the filter form and the table below it.
 */
public interface CranePlannerTypeSearchView extends BaseView {

	void init(VrstaNajave vrstaNajaveFilterData);

	CranePlannerTypeTablePresenter addCranePlannerTypeTable(ProxyData proxyData, VrstaNajave vrstaNajaveFilterData);

	void clearAllFormFields();

	void closeView();
}
