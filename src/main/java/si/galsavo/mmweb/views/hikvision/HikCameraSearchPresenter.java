/*
 * Drives the camera search window. On construction it builds the filter form and the table around
 * one HikCamera filter bean and runs the first search, so the table is already filled when the
 * window opens. A search click returns the table to its first page and queries again with the
 * bean's current values; a clear click empties the form fields.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class HikCameraSearchPresenter extends BasePresenter {

	private HikCameraSearchView view;
	/**
	 * The same instance is bound to the form and handed to the table presenter, so whatever the
	 * user types into the form is the table's filter.
	 */
	private HikCamera filterData;
	private HikCameraTablePresenter hikCameraTablePresenter;

	public HikCameraSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, HikCameraSearchView view,
			HikCamera filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.filterData = filterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CAMERA_NP"));
		view.init(filterData, getDataSourceMap());
		// Must follow view.init, because the view appends the table to its layout and it has to
		// land below the filter row and buttons already there.
		hikCameraTablePresenter = view.addCameraTable(getProxy(), filterData);
		hikCameraTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		hikCameraTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only clears the form; the table keeps its rows until the next search click.
		view.clearAllFormFields();
	}

	public HikCameraTablePresenter getCameraTablePresenter() {
		return hikCameraTablePresenter;
	}

	public HikCamera getFilterData() {
		return filterData;
	}
}
