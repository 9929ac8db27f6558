/*
 * Adds insert and edit to the material group search. It tracks the table's selected VSGrupe row
 * and keeps the edit button enabled only while a row is selected. After a write or delete success
 * event it reruns the search from the first page. The parent constructor has already built the
 * filter form and table and run the first search by the time initView adds the buttons.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WarehouseMaterialGroupManagerPresenter extends WarehouseMaterialGroupSearchPresenter {

	private WarehouseMaterialGroupManagerView view;
	/**
	 * Last VSGrupe row reported by the table; null when nothing is selected or the selection
	 * belongs to another class.
	 */
	private VSGrupe selected;

	public WarehouseMaterialGroupManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseMaterialGroupManagerView view, VSGrupe filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		// Must come before setEditButtonEnabled, because the edit button is only created inside
		// initView.
		view.initView();
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selected = null;
		// isAssignableFrom passes when the event's target class is VSGrupe or one of its
		// supertypes; any other selection leaves the row cleared.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSGrupe.class)) {
			selected = (VSGrupe) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseMaterialGroupEvent event) {
		view.showWarehouseMaterialGroupFormView(new SGrupe());
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseMaterialGroupEvent event) {
		if (Objects.nonNull(selected)) {
			// The table rows are VSGrupe, so the SGrupe entity is fetched again by idGrupa before
			// the form opens.
			view.showWarehouseMaterialGroupFormView(getEjbProxy().getUtils().findEntity(SGrupe.class, selected.getIdGrupa()));
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseMaterialGroupWriteToDBSuccessEvent event) {
		getWarehouseMaterialGroupTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseMaterialGroupDeleteFromDBSuccessEvent event) {
		getWarehouseMaterialGroupTablePresenter().goToFirstPageAndSearch();
	}
}
