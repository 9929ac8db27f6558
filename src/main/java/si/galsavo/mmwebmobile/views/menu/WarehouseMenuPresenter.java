/*
 * Drives the warehouse menu. The constructor sets the caption and shows the inventory button only
 * if the current user's rights allow the inventory manager view. When a
 * ShowWarehouseInventoryTrafficManagerViewEvent arrives, it looks up an open inventory for the
 * current warehouse. If none is found it shows a warning. Otherwise it opens the manager view with
 * a VSInvPromet filter set to that inventory's id.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.SInventura;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class WarehouseMenuPresenter extends BasePresenter {

	private WarehouseMenuView view;

	public WarehouseMenuPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, WarehouseMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("WAREHOUSE_NS"));
		// The view is passed in already constructed, so its button exists when visibility is set
		// here.
		setMenuButtonsVisiblity();
	}

	private void setMenuButtonsVisiblity() {
		Set<String> rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		// The rights set is checked against the single view type WAREHOUSE_INVENTORY_MANAGER_VIEW.
		view.setWarehouseInventoryTrafficButtonVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WAREHOUSE_INVENTORY_MANAGER_VIEW, rightsSetForUser));
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseInventoryTrafficManagerViewEvent event) {
		VSInventura openInventory = getOpenInventory();
		if(Objects.isNull(openInventory)) {
			// The message reads as OBJECT_NOT_FOUND with the translated inventory word filled in.
			view.showUserMessageView(getProxy().getTranslation("WARNING_NS"), getProxy().getTranslation("OBJECT_NOT_FOUND", getProxy().getTranslation("INVENTORY_NS")));
		} else {
			showWarehouseInventoryTrafficManagerView(openInventory.getIdInventura());
		}
	}

	private VSInventura getOpenInventory() {
		VSInventura inventoryFilterData = new VSInventura();
		// The filter matches rows for the proxy's current warehouse whose status is the OPEN code.
		inventoryFilterData.setIdLokacija(getProxy().getWarehouseId());
		inventoryFilterData.setStatus(SInventura.InventoryStatus.OPEN.getCode());
		// Called with arguments 0 and 2 and a null last argument. Only the first returned row is
		// used.
		List<VSInventura> inventories = getEjbProxy().getWarehouseInventory().getSInventuraFilterResultList(getMarinaProxy(), 0, 2, inventoryFilterData, null);
		// Gives null both for a null list and for an empty one, which sends the caller to the
		// warning branch.
		return Utils.isNotNullOrEmpty(inventories) ? inventories.get(0) : null;
	}

	private void showWarehouseInventoryTrafficManagerView(Long idInventura) {
		VSInvPromet invPrometFilterData = new VSInvPromet();
		// Only the inventory id is set on the new filter, so the manager view starts scoped to
		// that one inventory.
		invPrometFilterData.setIdInventura(idInventura);
		view.showWarehouseInventoryTrafficManagerView(invPrometFilterData);
	}
}
