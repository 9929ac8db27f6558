/*
 * Keeps its own copy of the boats and refreshes the table after each change. Selection events
 * track which boat delete removes. A left click on a VPlovila row from the vessel search closes
 * that search and adds the boat. Cancel closes without posting, so the caller's list stays as it
 * was.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Edits the list of boats a work order template applies to: insert opens the search of active boats,
 * whose clicked boat joins the list; confirm hands the list back to the template form.
 */
public class WorkOrderTemplateBoatsPresenter extends BasePresenter {

	private WorkOrderTemplateBoatsView view;
	private List<Plovila> boats;
	private Plovila selectedBoat;
	private VesselOverviewPresenter vesselOverviewPresenter;

	public WorkOrderTemplateBoatsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkOrderTemplateBoatsView view, WorkOrderTemplate workOrderTemplate, List<Plovila> boats) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Copies the list so edits stay local until confirm; null starts an empty list.
		this.boats = Objects.isNull(boats) ? new ArrayList<>() : new ArrayList<>(boats);
		view.setViewCaption(getProxy().getTranslation("BOATS_NP"));
		view.init();
		view.updateBoatsTable(this.boats);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Cleared first, so a deselection or an event from another table leaves nothing selected.
		selectedBoat = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Plovila.class)) {
			selectedBoat = (Plovila) event.getSelectedBean();
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		VPlovila boatFilterData = new VPlovila();
		// The vessel search opens with act set to the YES value.
		boatFilterData.setAct(YesNoKey.YES.engVal());
		vesselOverviewPresenter = view.showVesselOverviewView(boatFilterData);
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (event.getSelectedBean() instanceof VPlovila) {
			vesselOverviewPresenter.getView().closeView();
			Long idPlovila = ((VPlovila) event.getSelectedBean()).getId();
			// Boats already in the list, matched by id, are not added twice. The boat is loaded by
			// id as a Plovila, since the click carries a VPlovila.
			if (boats.stream().noneMatch(boat -> Objects.equals(boat.getId(), idPlovila))) {
				boats.add(getEjbProxy().getUtils().findEntity(Plovila.class, idPlovila));
				view.updateBoatsTable(boats);
			}
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		if (Objects.nonNull(selectedBoat)) {
			// Removal relies on Plovila equals to find the selected bean in the list. The
			// selection is reset, so a second delete does nothing.
			boats.remove(selectedBoat);
			selectedBoat = null;
			view.updateBoatsTable(boats);
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Posts the working list itself, not a copy, before closing.
		getGlobalEventBus().post(new WorkOrderEvents.WorkOrderTemplateBoatsConfirmEvent(boats));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
