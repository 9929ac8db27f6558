/*
 * Loads, once in the constructor, a map from each given owner to its duplicates, and keeps it for
 * the merge. The table shows the duplicates flattened into one list. The merge button is enabled
 * only when that list is non-empty. Confirm turns the map into owner id to duplicate id lists and
 * sends them in one back-end call. On success it notifies, closes and posts a merge-success event
 * on the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Shows the owners KupciEJB finds as duplicates of the given owners; confirm merges each owner's
 * duplicates into it.
 */
public class OwnerDuplicatesPresenter extends BasePresenter {

	private OwnerDuplicatesView view;
	private Map<VKupci, List<VKupci>> duplicatedOwners;

	public OwnerDuplicatesPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerDuplicatesView view,
			List<Long> idKupciList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.duplicatedOwners = getEjbProxy().getKupci().getDuplicatedOwnersForOwners(getMarinaProxy(), idKupciList);
		view.setViewCaption(getProxy().getTranslation("DUPLICATES_NP"));
		view.init();
		List<VKupci> duplicates = new ArrayList<>();
		// Example: owner A with duplicates B and C, and owner D with duplicate E, give the table
		// B, C and E in the map's order. A and D themselves are not listed.
		duplicatedOwners.values().forEach(duplicates::addAll);
		view.updateDuplicatesTable(duplicates);
		view.setMergeButtonEnabled(!duplicates.isEmpty());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		Map<Long, List<Long>> joinOwnerIdMap = new HashMap<>();
		// The map keeps one key per owner, so an owner given twice still produces a single entry.
		duplicatedOwners.forEach((owner, duplicates) -> joinOwnerIdMap.put(owner.getId(),
				duplicates.stream().map(VKupci::getId).collect(Collectors.toList())));
		try {
			getEjbProxy().getKupci().joinMultipleOwners(getMarinaProxy(), joinOwnerIdMap);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new OwnerEvents.OwnerDuplicatesMergeSuccessEvent());
	}
}
