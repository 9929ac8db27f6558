/*
 * At construction the presenter opens the vessel owner manager with an empty filter and keeps its
 * window. When an owner and vessel are chosen, the selection event arrives here and the manager
 * window is closed. The presenter then loads invoice payment data for that owner and vessel with
 * the record type given at construction, closes the hidden proxy view, and opens the invoice
 * service view for the caller class, shown as the store.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.ui.Window;

import java.util.Objects;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Customer selection before the store: the user picks an owner and vessel, and the store opens
 * with invoice data of the given record type for them.
 */
public class StoreProxyPresenter extends BasePresenter {

	private StoreProxyView view;
	private Class<?> callerClass;
	private Nknjizba.NknjizbaType nknjizbaType;
	private Window vesselOwnerManagerWindow;

	public StoreProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, StoreProxyView view,
			Class<?> callerClass, Nknjizba.NknjizbaType nknjizbaType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.nknjizbaType = nknjizbaType;
		// The returned window is kept so the selection handler can close it, after first checking
		// it for null.
		vesselOwnerManagerWindow = view.showVesselOwnerManagerView(new VKupciPlovila(), getClass());
	}

	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		if (Objects.nonNull(vesselOwnerManagerWindow)) {
			vesselOwnerManagerWindow.close();
		}
		VKupciPlovila vesselOwner = event.getKupciPlovila();
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(vesselOwner.getIdLastnika());
		paramData.setIdPlovila(vesselOwner.getPlovilaId());
		PaymentData storeData = getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), nknjizbaType, paramData);
		view.closeView();
		view.showInvoiceServiceView(callerClass, storeData).showStoreView();
	}
}
