package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * final departure: the filter form over a VFinalDeparture bean and the table below it.
 */
public interface FinalDepartureManagerView extends BaseView {

	void init(VFinalDeparture finalDepartureFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	FinalDepartureTablePresenter addTable(ProxyData proxy, VFinalDeparture finalDepartureFilterData);

	void clearAllFormFields();

	void closeView();
}
