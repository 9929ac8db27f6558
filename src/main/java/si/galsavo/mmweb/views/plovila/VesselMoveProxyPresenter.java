package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Moves a vessel: without a vessel from the caller the user picks it first; then the move opens
 * with the caller's berths. The move's success is passed on to the caller.
 */
public class VesselMoveProxyPresenter extends BasePresenter {

	private VesselMoveProxyView view;
	private List<Long> selectedIdPrivezList;

	public VesselMoveProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselMoveProxyView view,
			Long idPlovila, List<Long> selectedIdPrivezList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.selectedIdPrivezList = selectedIdPrivezList;
		if (Objects.isNull(idPlovila)) {
			view.showVesselOwnerSearchView(new VKupciPlovila());
		} else {
			view.showVesselMoveView(idPlovila, selectedIdPrivezList);
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (event.getSelectedBean() instanceof VKupciPlovila) {
			view.closeVesselOwnerSearchView();
			view.showVesselMoveView(((VKupciPlovila) event.getSelectedBean()).getPlovilaId(), selectedIdPrivezList);
		}
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselMoveSuccessEvent event) {
		getGlobalEventBus().post(event);
	}
}
