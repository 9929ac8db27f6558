package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * weather np: the filter form over a VWeather bean and the table below it.
 */
public interface WeatherManagerView extends BaseView {

	void init(VWeather weatherFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WeatherTablePresenter addTable(ProxyData proxy, VWeather weatherFilterData);

	void clearAllFormFields();

	void closeView();
}
