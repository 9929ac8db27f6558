/*
 * Loads the quick-selection material groups once, in the constructor, and passes them to the view.
 * A selection event that the view posts on the presenter bus is posted again, unchanged, on the
 * global bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows the quick-selection material groups and hands the clicked group to the store.
 */
public class WarehouseMaterialGroupQuickSelectionPresenter extends BasePresenter {

	public WarehouseMaterialGroupQuickSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseMaterialGroupQuickSelectionView view, SGrupe groupFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		view.updateMaterialGroups(getEjbProxy().getWarehouseMaterialGroup().getSortedMaterialGroupsForQuickSelection());
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseMaterialGroupSelectionSuccessEvent event) {
		// The same event object is reposted, so global listeners receive the entity the view set
		// on it.
		getGlobalEventBus().post(event);
	}
}
