/*
 * Shows the control submenu options that the user's rights allow and opens the view behind each.
 * Visibility is set once in the constructor from a rights set loaded there and not kept. Dock walk
 * and owner accounts arrive as option-id clicks, and every other option sends a typed event with
 * its own subscriber, which opens its view on a new filter, empty or with one preset. Owner
 * accounts take two steps: the owner selector opens with this class as target, and the
 * OwnerVesselSelectionEvent handler then opens the accounts of the chosen owner.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Set;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.AssistanceEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonNoniconizedClickedEvent;

/**
 * Presenter of the mobile control menu. It shows only the options the user's rights allow, and
 * turns each option into its view, opened with fresh filter data.
 */
public class ControlMenuPresenter extends BasePresenter {

	/**
	 * Ids of the two option-id buttons, compared trimmed with the clicked button's id.
	 */
	public static final String DOCK_WALK_OPTION_ID = "DOCK_WALK";
	public static final String OWNER_ACCOUNTS_OPTION_ID = "OWNER_ACCOUNTS";

	private ControlMenuView view;

	public ControlMenuPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ControlMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("CONTROL_NS"));
		setOptionsVisibility();
	}

	private void setOptionsVisibility() {
		// Fetched for this pass only, so the menu shows what the rights allowed when it was
		// opened.
		Set<String> rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		view.setDockWalkOptionVisible(isMarinaViewAvailable(MarinaViewType.DOCK_WALK_VIEW, rightsSetForUser));
		view.setMarinaStateOptionVisible(isMarinaViewAvailable(MarinaViewType.MARINA_STATE_VIEW, rightsSetForUser));
		view.setReservationsOptionVisible(isMarinaViewAvailable(MarinaViewType.RESERVATION_MANAGEMENT_VIEW, rightsSetForUser));
		view.setContractsOptionVisible(isMarinaViewAvailable(MarinaViewType.CONTRACT_MANAGER_EXTENDED_VIEW, rightsSetForUser));
		view.setBerthNotesOptionVisible(isMarinaViewAvailable(MarinaViewType.BERTH_NOTE_MANAGER_VIEW, rightsSetForUser));
		view.setBerthFilesOptionVisible(isMarinaViewAvailable(MarinaViewType.BERTH_FILE_MANAGER_VIEW, rightsSetForUser));
		view.setAssistanceOptionVisible(isMarinaViewAvailable(MarinaViewType.ASSISTANCE_MANAGER_VIEW, rightsSetForUser));
		view.setAssetRentalOptionVisible(isMarinaViewAvailable(MarinaViewType.ASSET_RENTAL_MANAGER_VIEW, rightsSetForUser));
		view.setOwnerAccountsOptionVisible(isMarinaViewAvailable(MarinaViewType.OWNER_MANAGER_VIEW, rightsSetForUser));
	}

	/**
	 * One lookup per view; the rights set is passed in so it is fetched only once for all nine
	 * options.
	 */
	private boolean isMarinaViewAvailable(MarinaViewType marinaViewType, Set<String> rightsSetForUser) {
		return getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), marinaViewType, rightsSetForUser);
	}

	@Subscribe
	public void handleEvent(ButtonNoniconizedClickedEvent event) {
		// Ids matching neither constant, including those of buttons that fire their own event, are
		// ignored here.
		if (StringUtils.areTrimmedStrEql(event.getId(), DOCK_WALK_OPTION_ID)) {
			// With the locations module on, the dock walk goes over the berths of the user's location.
			Nnprivez nnprivezFilterData = new Nnprivez();
			// Without the module the filter stays empty.
			if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
				nnprivezFilterData.setIdLocation(getProxy().getLocationId());
			}
			view.showDockWalkView(nnprivezFilterData);
		} else if (StringUtils.areTrimmedStrEql(event.getId(), OWNER_ACCOUNTS_OPTION_ID)) {
			// As the store's customer selection does, the owner is chosen first.
			view.showVesselOwnerManagerView(new VKupciPlovila(), getClass());
		}
	}

	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		// Only the owner id is taken from the selection; the vessel in it does not narrow the
		// accounts.
		VRacuniKupcev racuniKupcevFilterData = new VRacuniKupcev();
		racuniKupcevFilterData.setIdLastnika(event.getKupciPlovila().getIdLastnika());
		view.showOwnerAccountManagerView(racuniKupcevFilterData);
	}

	@Subscribe
	public void handleEvent(MarinaOverviewEvent event) {
		// The marina overview opens the berths-with-vessels search on empty berth and reservation
		// filters.
		view.showBerthWithVesselsSearchView(new Nnprivez(), new VRezervac());
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationsManagementViewEvent event) {
		// This class is passed as the caller, as it is for assistance below.
		view.showReservationSearchView(getClass(), new VRezervac());
	}

	@Subscribe
	public void handleEvent(ContractEvents.ShowContractManagerExtendedViewEvent event) {
		view.showContractSearchExtendedView(new VPogodbe());
	}

	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteManagerViewEvent event) {
		view.showBerthNoteSearchView(new VPrivezibelezke());
	}

	@Subscribe
	public void handleEvent(BerthFileEvents.ShowBerthFileManagerViewEvent event) {
		view.showBerthFileSearchView(new VDatotekePrivezov());
	}

	@Subscribe
	public void handleEvent(AssistanceEvents.ShowAssistanceManagerViewEvent event) {
		view.showAssistanceSearchView(getClass(), new VAssistance());
	}

	/**
	 * Like the desktop menu, the rental list opens on the assets that are rented now.
	 */
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetRentalManagerViewEvent event) {
		VAssetRental assetRentalFilterData = new VAssetRental();
		// The filter holds the code of RENTED, not the enum value itself.
		assetRentalFilterData.setStatus(AssetRentalStatus.Status.RENTED.getCode());
		view.showAssetRentalManagerView(assetRentalFilterData);
	}
}
