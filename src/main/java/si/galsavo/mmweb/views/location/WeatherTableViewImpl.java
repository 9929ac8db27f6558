/*
 * Lazy VWeather table view. All table behaviour comes from LazyViewImpl, and the constructor only
 * passes on its event bus and proxy.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VWeather;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WeatherTableViewImpl extends LazyViewImpl<VWeather> implements WeatherTableView {

	public WeatherTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
