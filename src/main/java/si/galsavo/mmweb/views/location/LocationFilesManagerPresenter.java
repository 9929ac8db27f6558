/*
 * Drives a window that filters and pages the files of marina locations. The constructor stores the
 * filter bean, builds the form with a location choice list, then gets the table presenter from the
 * view and runs the first search. Because the form and the table share that one bean, search and
 * clear only have to reload from the first page. A selected file row is forwarded to the global
 * bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The files of the marina locations.
 */
public class LocationFilesManagerPresenter extends BasePresenter {

	private LocationFilesManagerView view;
	private LocationFilesTablePresenter tablePresenter;
	private NnlocationFiles locationFilesFilterData;

	public LocationFilesManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationFilesManagerView view,
			NnlocationFiles locationFilesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter is replaced so that the form and the table always have a bean to bind to
		// and read.
		this.locationFilesFilterData = locationFilesFilterData == null ? new NnlocationFiles() : locationFilesFilterData;
		view.setViewCaption(getProxy().getTranslation("FILE_NP"));
		view.init(this.locationFilesFilterData, getDataSourceMap());
		// Runs after view.init, so the table is added below the filter row and the search buttons.
		tablePresenter = view.addTable(getProxy(), this.locationFilesFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The location field offers the locations that the back end returns for the current user;
		// the list is loaded once, when the window opens.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// No filter is passed here; the table reads the shared bean when it searches.
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The fields are cleared first so that the search which follows sees the emptied filter.
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Empty selections, and selections from tables whose target class does not accept
		// NnlocationFiles, are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(NnlocationFiles.class)) {
			NnlocationFiles row = (NnlocationFiles) event.getSelectedBean();
			// The same event object is forwarded, not a new one.
			getGlobalEventBus().post(event);

		}
	}

	public LocationFilesTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	/**
	 * Returns the bean that the form and the table use; a change to it affects the next search.
	 */
	public NnlocationFiles getLocationFilesFilterData() {
		return locationFilesFilterData;
	}
}
