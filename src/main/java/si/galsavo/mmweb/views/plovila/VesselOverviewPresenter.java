package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The vessel search as a picker: a vessel the user clicks or selects is passed on to the caller's
 * bus, and the caller closes the window.
 */
public class VesselOverviewPresenter extends VesselSearchPresenter {

	private VesselOverviewView view;

	public VesselOverviewPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOverviewView view,
			VPlovila plovilaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, plovilaFilterData);
		this.view = view;
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (event.getSelectedBean() instanceof VPlovila) {
			getGlobalEventBus().post(event);
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() instanceof VPlovila) {
			getGlobalEventBus().post(event);
		}
	}

	@Override
	public VesselOverviewView getView() {
		return view;
	}
}
