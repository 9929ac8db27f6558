/*
 * Runs the weather search window. It takes or creates a VWeather filter bean, gives it to both the
 * form and the table presenter, and searches once while it is being constructed. The form's
 * nnlocationId field draws its choices from the current user's active locations. Search and clear
 * both return to the first page and search again, clear after emptying the fields. A table
 * selection with a VWeather bean is passed on to the global bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The weather readings of the marina locations.
 */
public class WeatherManagerPresenter extends BasePresenter {

	private WeatherManagerView view;
	private WeatherTablePresenter tablePresenter;
	private VWeather weatherFilterData;

	public WeatherManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WeatherManagerView view,
			VWeather weatherFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument gets a new bean, so the form and the table always share a non-null
		// filter.
		this.weatherFilterData = weatherFilterData == null ? new VWeather() : weatherFilterData;
		view.setViewCaption(getProxy().getTranslation("WEATHER_NP"));
		// init runs before addTable, so the form and buttons sit above the table.
		view.init(this.weatherFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.weatherFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The choices for the nnlocationId field are loaded once, when the window is built, from
		// the current user's active locations.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		// The fields are emptied before the first page is fetched again.
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-null bean whose target class VWeather fits is passed on; a deselect with a
		// null bean is dropped. The same event object is posted unchanged.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VWeather.class)) {
			VWeather row = (VWeather) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	/**
	 * Returns the table presenter created in the constructor.
	 */
	public WeatherTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	/**
	 * Returns the shared filter bean, never null after construction.
	 */
	public VWeather getWeatherFilterData() {
		return weatherFilterData;
	}
}
