/*
 * Presenter for the small window of actions offered when a dock is clicked. The constructor sets
 * the window caption, loads the dock entity by its code and decides which buttons to show. The
 * three button events arrive on the presenter bus from the view. Each handler closes the window
 * and re-posts the same event object on the global bus, so other presenters act on it.
 */
package si.galsavo.mmweb.views.dock;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthGeneratorPresenter;

@SuppressWarnings("serial")
public class DockClickOptionsPresenter extends BasePresenter {
	
	private DockClickOptionsView view;
	
	private Nnpomol dockSelected;
	
	public DockClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			DockClickOptionsView view, Class<?> callerClass, String nnpomolSifra) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(new StringBuilder(String.valueOf(proxy.getTranslation("OPTION_NP"))).append(" - ").append(proxy.getTranslation("DOCK_NS")).toString());
		// Looked up by primary key before setButtonsVisibility runs, because that method reads
		// this dock's type.
		this.dockSelected = getProxy().getEjbProxy().getEntityManager().find(Nnpomol.class, nnpomolSifra);
		setButtonsVisibility(callerClass);
	}

	private void setButtonsVisibility(Class<?> callerClass) {
		// All three buttons are hidden first, so any caller other than the berth generator sees no
		// buttons.
		view.setDeleteDockButtonVisible(false);
		view.setPositionTuneButtonVisible(false);
		view.setNewBerthsButtonVisible(false);
		// isAssignableFrom is true when callerClass is BerthGeneratorPresenter itself or one of
		// its supertypes.
		if(callerClass.isAssignableFrom(BerthGeneratorPresenter.class)) {
			view.setDeleteDockButtonVisible(true);
			// Position tuning is offered only in the PC version, and new berths only for dock
			// types in shelf mode.
			view.setPositionTuneButtonVisible(getProxy().isPcVersion());
			view.setNewBerthsButtonVisible(dockSelected.getDockType().isShelfMode());
		}
	}
	
	@Subscribe
	public void handleEvent(DockEvents.DeleteDockEvent event) {
		// The window is closed before forwarding, so it does not stay open while global listeners
		// handle the event.
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(DockEvents.DockPositionTuneStartEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.NewBerthsEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
