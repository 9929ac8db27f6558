/*
 * Supplies a lazy VWeather table with its total count and its pages, both taken from the weather
 * back-end service and filtered by the bean given at construction. The constructor stores that
 * bean first and then initialises the view with id as the key property and the configured default
 * row count.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VWeather. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class WeatherTablePresenter extends LazyPresenter<VWeather> {

	/**
	 * Held by reference, so changes made to this bean apply to the next count or page query
	 * without rebuilding the presenter.
	 */
	private VWeather weatherFilterData;

	public WeatherTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WeatherTableView view,
			VWeather weatherFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VWeather.class);
		this.weatherFilterData = weatherFilterData;
		view.initView(VWeather.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWeather().getWeatherFilterResultsCount(getMarinaProxy(), weatherFilterData);
	}

	@Override
	public List<VWeather> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The page query passes the window and the sort states straight on, with the same filter
		// as the count, so pages and total agree.
		return getEjbProxy().getWeather().getWeatherFilterResultList(getMarinaProxy(), startIndex, count, weatherFilterData, userPropSortStates);
	}
}
