/*
 * Drives the search over camera access events. Construction sets the caption, builds the filter
 * form with a list of cameras, adds the event table over the same HikEvent filter bean and runs a
 * first search. A search click goes back to the first page and queries with the bean's current
 * values; a clear click empties every filter field.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the camera access events (the cameras' access log): camera and period filter, and the
 * event table.
 */
public class HikEventSearchPresenter extends BasePresenter {

	private HikEventSearchView view;
	/**
	 * Shared by reference with the form and the table presenter, so the table always filters on
	 * the form's live values.
	 */
	private HikEvent filterData;
	private HikEventTablePresenter eventTablePresenter;

	public HikEventSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, HikEventSearchView view,
			HikEvent filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.filterData = filterData;
		init();
	}

	private void init() {
		// Uses the same CAMERA_NP caption key as the camera search window.
		view.setViewCaption(getProxy().getTranslation("CAMERA_NP"));
		view.init(filterData, getDataSourceMap());
		// The view is initialised first so the table is added below the filter row.
		eventTablePresenter = view.addEventTable(getProxy(), filterData);
		eventTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The camera field's choices are the active cameras, loaded once here; a camera activated
		// later shows up only when a new presenter is built.
		dataSourceMap.put("hikCameraId", new ListDataSource<>(getEjbProxy().getHikVisionAccessControl().getAllActiveCameras(getMarinaProxy()),
				HikCamera.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		eventTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears the form only; the rows already shown stay until the next search.
		view.clearAllFormFields();
	}

	public HikEventTablePresenter getEventTablePresenter() {
		return eventTablePresenter;
	}

	public HikEvent getFilterData() {
		return filterData;
	}
}
