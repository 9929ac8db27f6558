/*
 * Declares the view calls that open each quick search's target view with its filter bean, plus a
 * warning for a search with nothing to open. QuickSearchProxyPresenter.showQuickSearch is written
 * against this interface only, so both the hidden proxy window and the visible quick search list
 * can serve as the opener.
 */
package si.galsavo.mmweb.views.search;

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
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Opens the manager view that a saved quick search stands for, with the search's filter.
 */
public interface QuickSearchProxyView extends BaseView {

	/**
	 * Used for every quick search type that maps to no view.
	 */
	void showWarning(String warning);

	/**
	 * The caller class comes first here but last in showVesselOwnerManagerView and
	 * showEventManagerView, so watch the order when adding a call.
	 */
	void showReservationManagementView(Class<?> callerClass, VReservation reservationFilterData);

	void showBerthManagerView(Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData);

	void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData);

	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass);

	void showOwnerBalanceManagerView(VKupciBalance kupciBalanceFilterData);

	void showWorkOrderManagerWithoutTabsView(VMDeNa mDeNaFilterData);

	void showServiceManagerView(VStoritve storitveFilterData);

	void showBerthOwnerManagerView(VBerthOwner berthOwnerFilterData);

	void showBerthSubleaseManagerView(VBerthSublease berthSubleaseFilterData);

	void showSaldkontManagerView(VSaldkont saldkontFilterData);

	void showEventManagerView(VDogodki dogodkiFilterData, Class<?> callerClass);

	void showContractManagerExtensionView(VPogodbe contract);

	void showVesselFileManagerView(VDatotekePlovil datotekePlovilFilterData);

	void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData);

	void showFolderCodeManagerView(VNmape mapeFilterData);
}
