/*
 * Picking search for work orders. The constructor captions the window, builds the filter form with
 * no data sources, adds a 15-row table and runs the first search. The same filter bean goes to
 * both the form and the table, which queries with it.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Work order search for picking one: a click on a row is handed to the caller's bus.
 */
public class WorkOrderSearchWithoutTabsPresenter extends BasePresenter {

	private WorkOrderSearchWithoutTabsView view;
	private WorkOrderTablePresenter workOrderTablePresenter;

	public WorkOrderSearchWithoutTabsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkOrderSearchWithoutTabsView view, VMDeNa mDeNaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("WORK_ORDER_NP"));
		view.init(mDeNaFilterData, new HashMap<>());
		workOrderTablePresenter = view.addWorkOrderTable(proxy, mDeNaFilterData);
		workOrderTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts from the first page, so a narrowed filter does not leave the table on a later
		// page.
		workOrderTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing only empties the fields; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		getGlobalEventBus().post(event);
	}

	public WorkOrderSearchWithoutTabsView getView() {
		return view;
	}
}
