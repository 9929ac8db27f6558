/*
 * Runs the people counter search window. It takes or creates a VPeopleCounter filter bean and
 * gives that one bean to both the form and the table presenter, then searches once while it is
 * being constructed. Search goes back to the first page and searches again; clear does the same
 * after emptying the form fields. A table selection with a VPeopleCounter bean is passed on to the
 * global bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The readings of the people counters.
 */
public class PeopleCounterManagerPresenter extends BasePresenter {

	private PeopleCounterManagerView view;
	private PeopleCounterTablePresenter tablePresenter;
	private VPeopleCounter peopleCounterFilterData;

	public PeopleCounterManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PeopleCounterManagerView view,
			VPeopleCounter peopleCounterFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument gets a new bean, so the form and the table always receive a non-null
		// filter.
		this.peopleCounterFilterData = peopleCounterFilterData == null ? new VPeopleCounter() : peopleCounterFilterData;
		view.setViewCaption(getProxy().getTranslation("COUNTER_NP"));
		view.init(this.peopleCounterFilterData, getDataSourceMap());
		// Added after init, so the table sits below the filter row and the buttons.
		tablePresenter = view.addTable(getProxy(), this.peopleCounterFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// An empty map, so no list data sources are given to the filter fields.
		return new HashMap<>();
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
		// Only a non-null bean whose target class VPeopleCounter fits is passed on; a deselect
		// with a null bean is dropped. The same event object is posted unchanged.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPeopleCounter.class)) {
			VPeopleCounter row = (VPeopleCounter) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public PeopleCounterTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VPeopleCounter getPeopleCounterFilterData() {
		return peopleCounterFilterData;
	}
}
