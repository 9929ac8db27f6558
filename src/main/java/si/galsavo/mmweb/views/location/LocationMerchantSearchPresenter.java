/*
 * Drives a location-merchant search window. During construction it captions the view, builds the
 * form over the filter entity, creates the result table and runs a first search. The same filter
 * object is handed to both the form and the table presenter. A search click reruns the table query
 * from page one, and a clear click empties the form. A local window-close event is relayed to the
 * global bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.WindowClosedEvent;

public class LocationMerchantSearchPresenter extends BasePresenter {
	
	private LocationMerchantSearchView view;
	private LocationMerchantTablePresenter locationMerchantTablePresenter;
	
	private NnlocationMerchant filterData;

	public LocationMerchantSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationMerchantSearchView view, NnlocationMerchant filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.filterData = filterData;
		
		// Runs inside the constructor, before any subclass constructor body. Subclass fields are
		// therefore still unset while it executes.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("MW_ADDITIONAL_ACCOUNTS"));
		setDefaultFilterValues();
		// A null data-source map is passed, so the form is built without list data sources.
		view.init(filterData, null);
		
		locationMerchantTablePresenter = view.addLocationMerchantTable(getProxy(), filterData);
		// Fills the table once, so the window opens with results rather than an empty grid.
		locationMerchantTablePresenter.goToFirstPageAndSearch();
	}

	private void setDefaultFilterValues() {
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Each new search restarts from the first page, so a narrower result set is never shown at
		// a stale page offset.
		locationMerchantTablePresenter.goToFirstPageAndSearch();
		
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}
	
	/**
	 * Lets the manager subclass refresh the table after a successful write.
	 */
	public LocationMerchantTablePresenter getLocationMerchantTablePresenter() {
		return locationMerchantTablePresenter;
	}
	
	@Subscribe
	public void handleEvent(WindowClosedEvent event) {
		// Converts the window's own close event into a LocationSearchViewClosedEvent on the global
		// bus, so listeners outside this screen learn that it closed.
		getGlobalEventBus().post(new LocationEvents.LocationSearchViewClosedEvent());
	}

	public LocationMerchantSearchView getLocationMerchantSearchView() {
		return view;
	}

	public NnlocationMerchant getFilterData() {
		return filterData;
	}
	
}
