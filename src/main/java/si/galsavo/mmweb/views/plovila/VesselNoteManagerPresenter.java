/*
 * Turns the notes search into an editor. Table selection, insert clicks and save results arrive as
 * events. A selected row is reloaded as a full Plovilabelezke and opened in the form. A successful
 * save refreshes the table, and the same event is passed on to the caller's bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Vessel notes search extended with inserting and editing notes through the vessel note form. A
 * new note belongs to the filter's vessel, so insert is offered only for a known vessel.
 */
public class VesselNoteManagerPresenter extends VesselNoteSearchPresenter {

	private VesselNoteManagerView view;

	public VesselNoteManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselNoteManagerView view,
			Class<?> callerClass, VPlovilabelezke plovilabelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, plovilabelezkeFilterData);
		this.view = view;
		// The super constructor has already built the table, so the button can go into the table's
		// navigation bar.
		if (getPlovilabelezkeFilterData().isVesselKnown()) {
			view.addInsertButton();
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		Plovilabelezke plovilabelezke = new Plovilabelezke();
		// Without an id the form treats the note as an insert and fills its defaults.
		plovilabelezke.setIdplovila(getPlovilabelezkeFilterData().getIdplovila());
		view.showVesselNoteFormView(plovilabelezke);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A null selected bean fails the instanceof check and is ignored.
		if (event.getSelectedBean() instanceof VPlovilabelezke) {
			VPlovilabelezke selected = (VPlovilabelezke) event.getSelectedBean();
			// The row is a VPlovilabelezke; the form edits the Plovilabelezke entity loaded by its
			// id, and having that id makes the form an edit rather than an insert.
			view.showVesselNoteFormView(getEjbProxy().getUtils().findEntity(Plovilabelezke.class, selected.getIdPlbelezke()));
		}
	}

	@Subscribe
	public void handleEvent(VesselNoteEvents.VesselNoteWriteToDBSuccessEvent event) {
		// The table is refreshed first, then the same event object is forwarded.
		getVesselNoteTablePresenter().search();
		getGlobalEventBus().post(event);
	}
}
