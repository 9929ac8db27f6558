/*
 * Adds the button behaviour to the inventory search presenter. It tracks the VSInventura selected
 * in the table and keeps the open button enabled only while one is selected. A left click or the
 * open button shows that count's lines. Insert creates an SInventura with default values through
 * the inventory service, and a finished count also reloads the list from the first page.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SInventura;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists stock-takings. Insert starts a new count for the current warehouse, filled from its
 * stock; the selected count opens in the stock-taking lines manager.
 */
public class WarehouseInventoryManagerPresenter extends WarehouseInventorySearchPresenter {

	private WarehouseInventoryManagerView view;
	private VSInventura selected;

	public WarehouseInventoryManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseInventoryManagerView view, VSInventura inventoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, inventoryFilterData);
		this.view = view;
		// The super constructor has already added the table, so the paging bar exists when
		// initView adds the buttons. Nothing is selected yet, so the open button starts disabled.
		view.initView();
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Resets first, so a cleared selection or a bean of another class leaves the open button
		// disabled.
		selected = null;
		// isAssignableFrom holds when the target class is VSInventura or one of its supertypes,
		// which makes the cast below valid.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSInventura.class)) {
			selected = (VSInventura) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Unlike a selection change, a non-matching click leaves the previous selection in place.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSInventura.class)) {
			selected = (VSInventura) event.getSelectedBean();
			showSelectedInventory();
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseInventoryTrafficManagerViewEvent event) {
		showSelectedInventory();
	}

	private void showSelectedInventory() {
		// With nothing selected, the open button event and showSelectedInventory do nothing.
		if (Objects.nonNull(selected)) {
			VSInvPromet invPrometFilterData = new VSInvPromet();
			// Only the inventory id is set on the filter, so the lines view lists the lines of
			// this one count.
			invPrometFilterData.setIdInventura(selected.getIdInventura());
			view.showWarehouseInventoryTrafficManagerView(invPrometFilterData);
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseInventoryEvent event) {
		SInventura inventory = new SInventura();
		// Defaults are filled before the check. A CheckException shows a warning and leaves the
		// table as it was.
		getEjbProxy().getWarehouseInventory().setDefaultSInventuraValues(getMarinaProxy(), inventory);
		try {
			getEjbProxy().getWarehouseInventory().checkAndInsertInventory(getMarinaProxy(), inventory);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			getGlobalEventBus().post(new WarehouseEvents.WarehouseInventoryWriteToDBSuccessEvent().setEntity(inventory));
			// Reloads from the first page so the new count appears.
			getWarehouseInventoryTablePresenter().goToFirstPageAndSearch();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.FinishInventoryEvent event) {
		getWarehouseInventoryTablePresenter().goToFirstPageAndSearch();
	}
}
