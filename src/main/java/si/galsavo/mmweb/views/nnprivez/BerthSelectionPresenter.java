/*
 * Runs the berth selection window: it sets the caption, builds the selection panel with the
 * caller's ids and filters, then waits for a button. Cancel only closes the window. Confirm
 * resolves the chosen ids to berth entities. When at least one is found, it closes the window
 * before posting them on the global bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user choose berths among those that fit the vessel of the reservation filter, starting
 * from the caller's berths. The chosen berths go back to the caller in a SelectedBerthsListEvent;
 * confirming without a berth is refused.
 */
public class BerthSelectionPresenter extends BasePresenter {

	private BerthSelectionView view;
	private BerthSelectionMainPresenter berthSelectionMainPresenter;

	public BerthSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthSelectionView view,
			List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("BERTH_SELECTION"));
		// Null filters become empty beans, so the table presenters always get a non-null filter to
		// query with.
		berthSelectionMainPresenter = view.addBerthSelectionMainView(getProxy(), selectedIdPrivezList,
				Objects.isNull(nnprivezFilterData) ? new Nnprivez() : nnprivezFilterData,
				Objects.isNull(rezervacFilterData) ? new VRezervac() : rezervacFilterData);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Ids are resolved afresh, and any whose lookup returns null are left out of the result.
		List<Nnprivez> selectedBerths = berthSelectionMainPresenter.getSelectedIdPrivezList().stream()
				.map(id -> getEjbProxy().getUtils().findEntity(Nnprivez.class, id)).filter(Objects::nonNull).collect(Collectors.toList());
		// With no berth left, the window stays open after the warning and nothing is posted.
		if (Utils.isNullOrEmpty(selectedBerths)) {
			view.showWarning(getProxy().getTranslation("NO_BERTHS_SELECTED"));
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new BerthEvents.SelectedBerthsListEvent(selectedBerths));
	}
}
