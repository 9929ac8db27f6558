/*
 * Operations the vessel search presenter calls on its window: build the filter form, attach the
 * results table, clear filters, react to searches and close.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface VesselSearchView extends BaseView {

	void init(VPlovila plovilaFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	VesselTablePresenter addVesselTable(ProxyData proxy, VPlovila plovilaFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void closeView();

}
