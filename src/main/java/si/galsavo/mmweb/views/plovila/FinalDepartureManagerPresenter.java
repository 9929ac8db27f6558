/*
 * Runs the final-departure search: one filter bean is handed to both the view's form and the table
 * presenter, and the first search runs at once. Search and clear clicks rerun the search from the
 * first page. A selected final-departure row is reposted on the global bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The planned final departures of vessels.
 */
public class FinalDepartureManagerPresenter extends BasePresenter {

	private FinalDepartureManagerView view;
	private FinalDepartureTablePresenter tablePresenter;
	/**
	 * The same object backs the filter form and the table queries.
	 */
	private VFinalDeparture finalDepartureFilterData;

	public FinalDepartureManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FinalDepartureManagerView view,
			VFinalDeparture finalDepartureFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean, so the view and table always get an object.
		this.finalDepartureFilterData = finalDepartureFilterData == null ? new VFinalDeparture() : finalDepartureFilterData;
		view.setViewCaption(getProxy().getTranslation("FINAL_DEPARTURE"));
		view.init(this.finalDepartureFilterData, getDataSourceMap());
		// addTable must follow init: init adds the filter row and buttons, and addTable appends
		// the table after them.
		tablePresenter = view.addTable(getProxy(), this.finalDepartureFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// No lookup lists are supplied to the filter form.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing first means the search that follows runs with no filter values set.
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only events with a bean whose target class is VFinalDeparture or a supertype of it pass;
		// events from other tables are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VFinalDeparture.class)) {
			VFinalDeparture row = (VFinalDeparture) event.getSelectedBean();
			// The event object itself is reposted, unchanged.
			getGlobalEventBus().post(event);

		}
	}

	public FinalDepartureTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VFinalDeparture getFinalDepartureFilterData() {
		return finalDepartureFilterData;
	}
}
