/*
 * Operations the occupancy manager presenter calls to build the filter form and the table, to show
 * the footer sums and the available length text, and to open the vessel owner or service views.
 */
package si.galsavo.mmweb.views.statistics;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface OccupancyLengthSoldManagerView extends BaseView {

	void init(VOccupancyLengthSold filterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	/**
	 * Returns the presenter of the table it creates, and the caller fills rows through that
	 * presenter.
	 */
	OccupancyLengthSoldTablePresenter addTable(ProxyData proxy);

	void setTableFooterValues(Map<String, String> footerValues);

	void setAvailableBerthLengthLabelValue(String availableBerthLengthStr);

	void showVesselOwnerInfoView(Long idPlovila);

	void showServiceFormView(MStoritve service);

}
