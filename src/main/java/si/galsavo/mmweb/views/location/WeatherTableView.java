/*
 * Lazy table view type over VWeather rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.VWeather;
import si.galsavo.mmweb.views.search.LazyView;

public interface WeatherTableView extends LazyView<VWeather> {

}
