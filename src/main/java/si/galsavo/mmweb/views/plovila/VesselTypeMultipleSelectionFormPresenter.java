/*
 * Drives the vessel-type picker: the constructor captions the window and fills it with every Nntip
 * entry that getAllEntries returns for "opis", ticking the caller's codes. Cancel only closes the
 * window; confirm reads the ticked codes, closes the window and posts them on the global bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.mm.entities.Nntip;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user tick vessel types, starting from the caller's selection. The ticked codes
 * (possibly none) go back to the caller in a SelectedVesselTypeCodesEvent.
 */
public class VesselTypeMultipleSelectionFormPresenter extends BasePresenter {

	private VesselTypeMultipleSelectionFormView view;

	public VesselTypeMultipleSelectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VesselTypeMultipleSelectionFormView view, List<String> selectedVesselTypeCodes) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("BOAT_TYPES"));
		view.init(getEjbProxy().getSifranti().getAllEntries(Nntip.class, "opis"), selectedVesselTypeCodes);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Nothing is posted, so the caller receives no event on cancel.
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<String> selectedCodes = view.getSelectedVesselTypeCodes();
		view.closeView();
		// Posted after closing; the list is empty, never null, when nothing is ticked.
		getGlobalEventBus().post(new VesselTypeEvents.SelectedVesselTypeCodesEvent(selectedCodes));
	}
}
