/*
 * Implements the quick search opener as a hidden window that forwards requests to the proxy's view
 * shower, passing its own presenter bus along. The target views therefore run on this window's bus
 * rather than on a bus of their own. QuickSearchManagerViewImpl inherits these forwards and only
 * changes visibility and caption, so the list window opens searches the same way.
 */
package si.galsavo.mmweb.views.search;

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
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Kept invisible: it only opens the quick search's view through the view shower, passing this
 * presenter's bus. The desktop program has no berth owner, sublease, event or folder code
 * manager, so those searches open nothing here.
 */
public class QuickSearchProxyViewImpl extends BaseViewWindowImpl implements QuickSearchProxyView {

	public QuickSearchProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The window is hidden right after construction. A subclass that wants to be seen has to
		// call setVisible(true) after super, as QuickSearchManagerViewImpl does.
		setVisible(false);
	}

	/**
	 * The caption is dropped because this window is never shown. Subclasses that are shown
	 * override this method.
	 */
	@Override
	public void setViewCaption(String caption) {
	}

	@Override
	public void showWarning(String warning) {
		// The warning goes through the window manager on this window's presenter bus, not through
		// this hidden window.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showReservationManagementView(Class<?> callerClass, VReservation reservationFilterData) {
		// The filter bean and caller class go through unchanged. The trailing false is a fixed
		// argument of the view shower's method.
		getProxy().getViewShower().showReservationManagementView(getPresenterEventBus(), callerClass, reservationFilterData, false);
	}

	@Override
	public void showBerthManagerView(Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData) {
		getProxy().getViewShower().showBerthManagerView(getPresenterEventBus(), false, nnprivezFilterData, nnpomolFilterData);
	}

	@Override
	public void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData) {
		// The view shower's last argument is null for every call from here.
		getProxy().getViewShower().showReservationTimelineView(getPresenterEventBus(), rezervacFilterData, nnprivezFilterData, null);
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass) {
		getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass, false, false);
	}

	@Override
	public void showOwnerBalanceManagerView(VKupciBalance kupciBalanceFilterData) {
		getProxy().getViewShower().showOwnerBalanceManagerView(getPresenterEventBus(), kupciBalanceFilterData);
	}

	@Override
	public void showWorkOrderManagerWithoutTabsView(VMDeNa mDeNaFilterData) {
		getProxy().getViewShower().showWorkOrderManagerWithoutTabsView(getPresenterEventBus(), mDeNaFilterData);
	}

	@Override
	public void showServiceManagerView(VStoritve storitveFilterData) {
		// The view shower's third argument is fixed to null here.
		getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, null);
	}

	@Override
	public void showBerthOwnerManagerView(VBerthOwner berthOwnerFilterData) {
		// Opens the view shower's berth owner search view, whose name differs from this method's.
		getProxy().getViewShower().showBerthOwnerSearchView(getPresenterEventBus(), berthOwnerFilterData);
	}

	@Override
	public void showBerthSubleaseManagerView(VBerthSublease berthSubleaseFilterData) {
	}

	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData);
	}

	@Override
	public void showEventManagerView(VDogodki dogodkiFilterData, Class<?> callerClass) {
	}

	@Override
	public void showContractManagerExtensionView(VPogodbe contract) {
		// Forwards to the view shower's showContractManagerExtendedView, whose name differs from
		// this method's.
		getProxy().getViewShower().showContractManagerExtendedView(getPresenterEventBus(), contract);
	}

	@Override
	public void showVesselFileManagerView(VDatotekePlovil datotekePlovilFilterData) {
		getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), datotekePlovilFilterData);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData) {
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
	}

	@Override
	public void showFolderCodeManagerView(VNmape mapeFilterData) {
		// Works in two steps: the code list view is opened first, then its returned object is
		// asked to show the folder code manager with the filter.
		getProxy().getViewShower().showCodeListView(getPresenterEventBus()).showFolderCodeManagerView(mapeFilterData);
	}
}
