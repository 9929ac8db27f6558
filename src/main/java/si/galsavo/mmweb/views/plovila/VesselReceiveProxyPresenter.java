package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Receives a vessel: without a vessel from the caller the user picks it among the owners' vessels
 * first; then the receive opens with the caller's period, berths and ports. The receive's success
 * is passed on to the caller.
 */
public class VesselReceiveProxyPresenter extends BasePresenter {

	private VesselReceiveProxyView view;
	private Date dateFrom;
	private Date dateTo;
	private List<Long> selectedIdPrivezList;
	private String lastPort;
	private String nextPort;

	/**
	 * startOperation and finalizeDeparture are the caller's and do not change the receive.
	 */
	public VesselReceiveProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReceiveProxyView view,
			Class<?> callerClass, Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila, String lastPort,
			String nextPort, boolean startOperation, boolean finalizeDeparture) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.selectedIdPrivezList = selectedIdPrivezList;
		this.lastPort = lastPort;
		this.nextPort = nextPort;
		if (Objects.isNull(idPlovila)) {
			VKupciPlovila kupciPlovilaFilterData = new VKupciPlovila();
			kupciPlovilaFilterData.setIdLastnika(idLastnika);
			view.showVesselOwnerSearchView(kupciPlovilaFilterData);
		} else {
			view.showVesselReceiveView(dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila, lastPort, nextPort);
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (event.getSelectedBean() instanceof VKupciPlovila) {
			VKupciPlovila vessel = (VKupciPlovila) event.getSelectedBean();
			view.closeVesselOwnerSearchView();
			view.showVesselReceiveView(dateFrom, dateTo, selectedIdPrivezList, vessel.getIdLastnika(), vessel.getPlovilaId(), lastPort, nextPort);
		}
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveSuccessEvent event) {
		getGlobalEventBus().post(event);
	}
}
