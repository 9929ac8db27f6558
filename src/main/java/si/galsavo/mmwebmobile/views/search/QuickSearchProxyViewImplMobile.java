/*
 * Mobile quick-search view that turns navigation requests into calls on the proxy's mobile view
 * shower, passing the presenter event bus so that the opened view reports to the same presenter.
 * Each request carries the filter entity for its target view, and some targets also receive fixed
 * extra arguments here. Warnings go through the mobile window manager together with the same event
 * bus.
 */
package si.galsavo.mmwebmobile.views.search;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.search.QuickSearchProxyView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;

public class QuickSearchProxyViewImplMobile extends BaseViewNavigationImplMobile implements QuickSearchProxyView {

	/**
	 * The event bus and proxy are held by the base class and read back through
	 * getPresenterEventBus and getProxy.
	 */
	public QuickSearchProxyViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showReservationManagementView(Class<?> callerClass, VReservation reservationFilterData) {
	}

	@Override
	public void showBerthManagerView(Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData) {
		// The boolean argument is fixed to false for every berth manager opened from quick search.
		getProxy().getViewShowerMobile().showBerthManagerView(getPresenterEventBus(), 
				false, nnprivezFilterData, nnpomolFilterData);
		
	}

	@Override
	public void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData) {
		getProxy().getViewShowerMobile().showReservationTimelineView(getPresenterEventBus(), rezervacFilterData, nnprivezFilterData);
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass) {
		// Both trailing flags are fixed to false, and the caller class is passed through
		// unchanged.
		getProxy().getViewShowerMobile().showVesselOwnerManagerView(getPresenterEventBus(), 
				kupciPlovilaFilterData, callerClass, false, false);
		
	}

	@Override
	public void showOwnerBalanceManagerView(VKupciBalance kupciBalanceFilterData) {
		getProxy().getViewShowerMobile().showOwnerBalanceManagerView(getPresenterEventBus(), kupciBalanceFilterData);
	}

	@Override
	public void showWorkOrderManagerWithoutTabsView(VMDeNa mDeNaFilterData) {
		getProxy().getViewShowerMobile().showWorkOrderManagerWithoutTabsView(getPresenterEventBus(), mDeNaFilterData);
	}

	@Override
	public void showServiceManagerView(VStoritve storitveFilterData) {
		// The second argument is always null from here, so only the filter entity is supplied.
		getProxy().getViewShowerMobile().showServiceManagerView(getPresenterEventBus(), 
				storitveFilterData, null);
	}

	@Override
	public void showBerthOwnerManagerView(VBerthOwner berthOwnerFilterData) {
		// As with the service manager, only the filter is supplied and the second argument stays
		// null.
		getProxy().getViewShowerMobile().showBerthOwnerManagerView(getPresenterEventBus(), 
				berthOwnerFilterData, null);
	}

	@Override
	public void showBerthSubleaseManagerView(VBerthSublease berthSubleaseFilterData) {
		getProxy().getViewShowerMobile().showBerthSubleaseManagerView(getPresenterEventBus(), berthSubleaseFilterData);
	}

	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		getProxy().getViewShowerMobile().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData);
	}

	@Override
	public void showEventManagerView(VDogodki dogodkiFilterData, Class<?> callerClass) {
		// Maps the event-manager request to the view shower's showEventView, passing the caller
		// class along.
		getProxy().getViewShowerMobile().showEventView(getPresenterEventBus(), dogodkiFilterData, callerClass);
	}

	@Override
	public void showContractManagerExtensionView(VPogodbe contract) {
		// The contract itself is forwarded as the argument for the extended contract view.
		getProxy().getViewShowerMobile().showContractManagerExtendedView(getPresenterEventBus(), contract);
	}

	@Override
	public void showVesselFileManagerView(VDatotekePlovil datotekePlovilFilterData) {
		getProxy().getViewShowerMobile().showVesselFilesManagerView(getPresenterEventBus(), datotekePlovilFilterData);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData) {
		getProxy().getViewShowerMobile().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
	}

	@Override
	public void showFolderCodeManagerView(VNmape mapeFilterData) {
	}
}
