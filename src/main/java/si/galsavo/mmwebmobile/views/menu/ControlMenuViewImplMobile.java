/*
 * Draws the control menu as a vertical group of nine text-only navigation buttons and carries out
 * the presenter's requests on it. Every button is given this view's presenter event bus, and the
 * view has no click handling of its own. The visibility setters only toggle the matching button.
 * Each show method hands its filter data, together with the same event bus, to the mobile view
 * shower obtained from the proxy. All buttons are built in the constructor, so any setter called
 * after construction finds its field assigned.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.AssistanceEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.button.NoniconizedNavigationButton;

/**
 * Mobile menu with one navigation button for each control option.
 */
public class ControlMenuViewImplMobile extends BaseViewNavigationImplMobile implements ControlMenuView {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are assigned only in initLayout. The setters below use them without null
	 * checks, so initLayout must run before any of them.
	 */
	private NoniconizedNavigationButton dockWalkButton;
	private NoniconizedNavigationButton marinaStateButton;
	private NoniconizedNavigationButton reservationsButton;
	private NoniconizedNavigationButton contractsButton;
	private NoniconizedNavigationButton berthNotesButton;
	private NoniconizedNavigationButton berthFilesButton;
	private NoniconizedNavigationButton assistanceButton;
	private NoniconizedNavigationButton assetRentalButton;
	private NoniconizedNavigationButton ownerAccountsButton;

	public ControlMenuViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The buttons must exist before the presenter's constructor sets their visibility.
		initLayout();
	}

	/**
	 * Creates the buttons, puts them in a VerticalComponentGroup inside a CssLayout, and installs
	 * that layout as the view content. The on-screen order comes from the array passed to
	 * addComponents, not from the order of the field assignments, so reordering the menu means
	 * reordering that array.
	 */
	private void initLayout() {
		// Dock walk and owner accounts are identified by an option id constant from
		// ControlMenuPresenter and get a null event. The seven other buttons carry a ready-made
		// event object and a null id. Each existing button supplies exactly one of the two.
		dockWalkButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("DOCK_WALK"),
				ControlMenuPresenter.DOCK_WALK_OPTION_ID, null);
		marinaStateButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("MARINA_STATE"),
				null, new MarinaOverviewEvent());
		reservationsButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("RESERVATIONS_MANAGEMENT"),
				null, new ReservationEvents.ShowReservationsManagementViewEvent());
		contractsButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("CONTRACT_NP"),
				null, new ContractEvents.ShowContractManagerExtendedViewEvent());
		berthNotesButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("BERTH_NOTES"),
				null, new BerthNoteEvents.ShowBerthNoteManagerViewEvent());
		berthFilesButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("BERTH_FILES"),
				null, new BerthFileEvents.ShowBerthFileManagerViewEvent());
		assistanceButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("ASSISTANCE_NS"),
				null, new AssistanceEvents.ShowAssistanceManagerViewEvent());
		assetRentalButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("ASSET_RENTAL_NP"),
				null, new AssetEvents.ShowAssetRentalManagerViewEvent());
		ownerAccountsButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("OWNER_ACCOUNTS"),
				ControlMenuPresenter.OWNER_ACCOUNTS_OPTION_ID, null);

		// The group holds all nine buttons. Hiding one through a setter leaves the others in place
		// and in their order.
		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		menuButtons.addComponents(new Component[] { dockWalkButton, marinaStateButton, reservationsButton, contractsButton,
				berthNotesButton, berthFilesButton, assistanceButton, assetRentalButton, ownerAccountsButton });
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		setContent(content);
	}

	/**
	 * Each of the nine visibility setters passes the flag unchanged to one button. False stops the
	 * button from being rendered but keeps the object, so a later true shows it again.
	 */
	@Override
	public void setDockWalkOptionVisible(boolean visible) {
		dockWalkButton.setVisible(visible);
	}

	@Override
	public void setMarinaStateOptionVisible(boolean visible) {
		marinaStateButton.setVisible(visible);
	}

	@Override
	public void setReservationsOptionVisible(boolean visible) {
		reservationsButton.setVisible(visible);
	}

	@Override
	public void setContractsOptionVisible(boolean visible) {
		contractsButton.setVisible(visible);
	}

	@Override
	public void setBerthNotesOptionVisible(boolean visible) {
		berthNotesButton.setVisible(visible);
	}

	@Override
	public void setBerthFilesOptionVisible(boolean visible) {
		berthFilesButton.setVisible(visible);
	}

	@Override
	public void setAssistanceOptionVisible(boolean visible) {
		assistanceButton.setVisible(visible);
	}

	@Override
	public void setAssetRentalOptionVisible(boolean visible) {
		assetRentalButton.setVisible(visible);
	}

	@Override
	public void setOwnerAccountsOptionVisible(boolean visible) {
		ownerAccountsButton.setVisible(visible);
	}

	/**
	 * None of the show methods opens anything itself. Each passes the presenter event bus first
	 * and then its own arguments, unchanged and in the same order, to the matching method of the
	 * mobile view shower.
	 */
	@Override
	public void showDockWalkView(Nnprivez nnprivezFilterData) {
		getProxy().getViewShowerMobile().showDockWalkView(getPresenterEventBus(), nnprivezFilterData);
	}

	@Override
	public void showBerthWithVesselsSearchView(Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		getProxy().getViewShowerMobile().showBerthWithVesselsSearchView(getPresenterEventBus(), nnprivezFilterData, rezervacFilterData);
	}

	@Override
	public void showReservationSearchView(Class<?> callerClass, VRezervac rezervacFilterData) {
		getProxy().getViewShowerMobile().showReservationSearchView(getPresenterEventBus(), callerClass, rezervacFilterData);
	}

	@Override
	public void showContractSearchExtendedView(VPogodbe pogodbeFilterData) {
		getProxy().getViewShowerMobile().showContractSearchExtendedView(getPresenterEventBus(), pogodbeFilterData);
	}

	@Override
	public void showBerthNoteSearchView(VPrivezibelezke priveziBelezkeFilterData) {
		getProxy().getViewShowerMobile().showBerthNoteSearchView(getPresenterEventBus(), priveziBelezkeFilterData);
	}

	@Override
	public void showBerthFileSearchView(VDatotekePrivezov datotekePrivezovFilterData) {
		getProxy().getViewShowerMobile().showBerthFileSearchView(getPresenterEventBus(), datotekePrivezovFilterData);
	}

	@Override
	public void showAssistanceSearchView(Class<?> callerClass, VAssistance assistanceFilterData) {
		getProxy().getViewShowerMobile().showAssistanceSearchView(getPresenterEventBus(), callerClass, assistanceFilterData);
	}

	@Override
	public void showAssetRentalManagerView(VAssetRental assetRentalFilterData) {
		getProxy().getViewShowerMobile().showAssetRentalManagerView(getPresenterEventBus(), assetRentalFilterData);
	}

	@Override
	public void showOwnerAccountManagerView(VRacuniKupcev racuniKupcevFilterData) {
		getProxy().getViewShowerMobile().showOwnerAccountManagerView(getPresenterEventBus(), racuniKupcevFilterData);
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass) {
		// Two fixed flags, true then false, are appended after the caller's arguments; the
		// interface gives the presenter no way to choose them.
		getProxy().getViewShowerMobile().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass, true, false);
	}
}
