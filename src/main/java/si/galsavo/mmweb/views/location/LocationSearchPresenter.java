/*
 * The constructor replaces a null filter with a new bean, sets the caption, has the view build the
 * form, then gets the table presenter from the view and runs the first search. A subclass
 * constructor such as LocationManagerPresenter's therefore finds the table already built. Search
 * and clear reload from the first page, and search also asks the view to show the results. Clicked
 * location rows and the window-closed event are forwarded to the global bus for the caller.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Drives the Nnlocation search window. The form and the table presenter share one filter bean.
 */
public class LocationSearchPresenter extends BasePresenter {

	private LocationSearchView view;
	private LocationTablePresenter locationTablePresenter;
	private Nnlocation locationFilterData;

	public LocationSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationSearchView view,
			Nnlocation locationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean so that the form and the table always have one to
		// bind to and read.
		this.locationFilterData = locationFilterData == null ? new Nnlocation() : locationFilterData;
		view.setViewCaption(getProxy().getTranslation("MARINA_LOCATIONS"));
		view.init(this.locationFilterData, getDataSourceMap());
		locationTablePresenter = view.addLocationTable(getProxy(), this.locationFilterData);
		locationTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The map is empty, so no form field here gets a choice list.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The search restarts at the first page because a changed filter can shrink the result
		// count below the current page.
		locationTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The fields are cleared first so that the search runs with no filter left over from
		// before.
		view.clearAllFormFields();
		locationTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A row the user clicks is passed on to the caller's bus, where a picker takes it.
	 */
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Empty clicks, and clicks from tables whose target class does not accept Nnlocation, are
		// dropped.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnlocation.class)) {
			getGlobalEventBus().post(event);
		}
	}

	/**
	 * The caller learns that the window was closed, with or without a choice.
	 */
	@Subscribe
	public void handleEvent(LocationEvents.LocationSearchViewClosedEvent event) {
		getGlobalEventBus().post(event);
	}

	/**
	 * Subclasses use this to rerun the search; for example, LocationManagerPresenter does so after
	 * a location is saved.
	 */
	public LocationTablePresenter getLocationTablePresenter() {
		return locationTablePresenter;
	}

	public LocationSearchView getLocationSearchView() {
		return view;
	}

	/**
	 * Returns the bean that the form and the table share.
	 */
	public Nnlocation getLocationFilterData() {
		return locationFilterData;
	}
}
