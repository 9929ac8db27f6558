/*
 * Keeps the working list of chosen berth ids for the selection dialog and shows their berth
 * numbers in the view. The constructor copies the incoming ids, builds the table through the view,
 * and runs the table's first search before it fills the read-only field. A table selection
 * replaces the whole list with the one berth picked, so the list holds at most one id after any
 * pick.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Keeps the berths chosen for a vessel. It starts with the caller's berths; a berth picked in the
 * table replaces them. The caller reads the choice through getSelectedIdPrivezList.
 */
public class BerthSelectionMainPresenter extends BasePresenter {

	private BerthSelectionMainView view;
	private List<Long> selectedIdPrivezList;
	private BerthSelectionTablePresenter berthSelectionTablePresenter;

	public BerthSelectionMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthSelectionMainView view,
			List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A copy, so picks never change the caller's list; null starts as an empty list.
		this.selectedIdPrivezList = Objects.isNull(selectedIdPrivezList) ? new ArrayList<>() : new ArrayList<>(selectedIdPrivezList);
		berthSelectionTablePresenter = view.addBerthSelectionTable(proxy, nnprivezFilterData, rezervacFilterData);
		berthSelectionTablePresenter.goToFirstPageAndSearch();
		refreshSelectedBerths();
	}

	private void refreshSelectedBerths() {
		// Looks each id up again and joins the berth numbers with ", ", so two berths numbered A1
		// and B2 show as "A1, B2". Ids whose lookup yields null are dropped, and an empty list
		// shows an empty string.
		view.setSelectedBerthsValue(selectedIdPrivezList.stream()
				.map(id -> getEjbProxy().getUtils().findEntity(Nnprivez.class, id))
				.filter(Objects::nonNull)
				.map(Nnprivez::getNPriveza)
				.collect(Collectors.joining(", ")));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnprivez.class)) {
			selectedIdPrivezList.clear();
			selectedIdPrivezList.add(((Nnprivez) event.getSelectedBean()).getIdPrivez());
			refreshSelectedBerths();
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Long> getSelectedIdPrivezList() {
		return selectedIdPrivezList;
	}

	public BerthSelectionTablePresenter getBerthSelectionTablePresenter() {
		return berthSelectionTablePresenter;
	}
}
