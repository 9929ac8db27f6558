/*
 * Declares what the control menu presenter can ask of its screen: nine setters that each show or
 * hide one menu option, and ten methods that open a follow-up view seeded with filter data. An
 * implementation decides how an option is drawn and how the target view is opened. Callers only
 * pass booleans and filter objects.
 */
package si.galsavo.mmwebmobile.views.menu;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Contract between the control menu presenter and its view: one option per control task, each
 * shown or hidden by the user's rights, and the views those options open.
 */
public interface ControlMenuView extends BaseView {

	void setDockWalkOptionVisible(boolean visible);

	void setMarinaStateOptionVisible(boolean visible);

	void setReservationsOptionVisible(boolean visible);

	void setContractsOptionVisible(boolean visible);

	void setBerthNotesOptionVisible(boolean visible);

	void setBerthFilesOptionVisible(boolean visible);

	void setAssistanceOptionVisible(boolean visible);

	void setAssetRentalOptionVisible(boolean visible);

	void setOwnerAccountsOptionVisible(boolean visible);

	void showDockWalkView(Nnprivez nnprivezFilterData);

	void showBerthWithVesselsSearchView(Nnprivez nnprivezFilterData, VRezervac rezervacFilterData);

	/**
	 * The caller class comes first here and in showAssistanceSearchView, unlike
	 * showVesselOwnerManagerView, where it follows the filter data.
	 */
	void showReservationSearchView(Class<?> callerClass, VRezervac rezervacFilterData);

	void showContractSearchExtendedView(VPogodbe pogodbeFilterData);

	void showBerthNoteSearchView(VPrivezibelezke priveziBelezkeFilterData);

	void showBerthFileSearchView(VDatotekePrivezov datotekePrivezovFilterData);

	void showAssistanceSearchView(Class<?> callerClass, VAssistance assistanceFilterData);

	void showAssetRentalManagerView(VAssetRental assetRentalFilterData);

	void showOwnerAccountManagerView(VRacuniKupcev racuniKupcevFilterData);

	/**
	 * Takes the filter data before the caller class, so implementations and callers must keep this
	 * order.
	 */
	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass);
}
