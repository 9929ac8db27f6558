/*
 * Each mobile show method makes a fresh local EventBus, builds the mobile view over the mobile
 * view data, and builds its presenter with the caller's bus, that local bus and the shared
 * ProxyData. It then either navigates the NavigationViewManager to the view or hands the view to
 * the mobile window manager. Desktop show methods forward to the ViewShower copied from the
 * desktop view data when this object is built, some of them fixing an argument to null or false.
 * Three desktop screens are built here directly, over the desktop view data, and are shown in its
 * window manager.
 */
package si.galsavo.mmwebmobile.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.DatotekePrivezov;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.mmweb.views.asset.AssetRentalFormPresenter;
import si.galsavo.mmweb.views.asset.AssetRentalManagerPresenter;
import si.galsavo.mmweb.views.asset.AssetSearchPresenter;
import si.galsavo.mmweb.views.assistance.AssistanceFormPresenter;
import si.galsavo.mmweb.views.assistance.AssistanceSearchPresenter;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;
import si.galsavo.mmweb.views.contract.ContractSearchExtendedPresenter;
import si.galsavo.mmweb.views.email.EmailSearchPresenter;
import si.galsavo.mmweb.views.email.EmailTemplateTesterProxyPresenter;
import si.galsavo.mmweb.views.kupci.OwnerAccountFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerAccountManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerInfoPresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.najave.CraneFormPresenter;
import si.galsavo.mmweb.views.najave.FreeCraneTimeOverviewPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthFileSearchPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthManagerPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthManagerViewImpl;
import si.galsavo.mmweb.views.nnprivez.BerthNoteSearchPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthWithVesselsSearchPresenter;
import si.galsavo.mmweb.views.plovila.VesselContractReturnProxyPresenter;
import si.galsavo.mmweb.views.plovila.VesselContractReturnProxyViewImpl;
import si.galsavo.mmweb.views.plovila.VesselFinalDeparturePresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.plovila.VesselReviewFormPresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerPresenter;
import si.galsavo.mmweb.views.report.ReportFormPresenter;
import si.galsavo.mmweb.views.report.ReportGenerateFormPresenter;
import si.galsavo.mmweb.views.report.ReportManagerPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationFormPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationSearchPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationTimelinePresenter;
import si.galsavo.mmweb.views.rezervac.WaitlistFormPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.service.ServiceCreateFormPresenter;
import si.galsavo.mmweb.views.service.ServiceFormPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.mmweb.views.statistics.OccupancyStatisticsPresenter;
import si.galsavo.mmweb.views.user.UserFormPresenter;
import si.galsavo.mmweb.views.utils.SignatureFormPresenter;
import si.galsavo.mmweb.views.warehouse.StoreMainPresenter;
import si.galsavo.mmweb.views.warehouse.StoreMainViewImpl;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficManagerPresenter;
import si.galsavo.mmweb.views.workorder.OfferManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.mmwebmobile.views.asset.AssetRentalFormViewImplMobile;
import si.galsavo.mmwebmobile.views.asset.AssetRentalManagerViewImplMobile;
import si.galsavo.mmwebmobile.views.assistance.AssistanceFormViewImplMobile;
import si.galsavo.mmwebmobile.views.assistance.AssistanceSearchViewImplMobile;
import si.galsavo.mmwebmobile.views.contract.ContractSearchExtendedViewImplMobile;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkBerthClickOptionsPresenter;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkBerthClickOptionsViewImplMobile;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkPresenter;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkVesselClickOptionsPresenter;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkVesselClickOptionsViewImplMobile;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkViewImplMobile;
import si.galsavo.mmwebmobile.views.dockwalk.QuickDockWalkProxyPresenter;
import si.galsavo.mmwebmobile.views.dockwalk.QuickDockWalkProxyViewImplMobile;
import si.galsavo.mmwebmobile.views.email.EmailSearchViewImplMobile;
import si.galsavo.mmwebmobile.views.email.EmailTemplateTesterProxyViewImplMobile;
import si.galsavo.mmwebmobile.views.kupci.OwnerAccountFormViewImplMobile;
import si.galsavo.mmwebmobile.views.kupci.OwnerAccountManagerViewImplMobile;
import si.galsavo.mmwebmobile.views.kupci.OwnerManagerViewImplMobile;
import si.galsavo.mmwebmobile.views.menu.CommunicationMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.CommunicationMenuViewImplMobile;
import si.galsavo.mmwebmobile.views.menu.ControlMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.ControlMenuViewImplMobile;
import si.galsavo.mmwebmobile.views.menu.FoodAndBeverageMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.FoodAndBeverageMenuViewImplMobile;
import si.galsavo.mmwebmobile.views.menu.RegisterMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.RegisterMenuViewImplMobile;
import si.galsavo.mmwebmobile.views.menu.ServiceMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.ServiceMenuViewImplMobile;
import si.galsavo.mmwebmobile.views.menu.StatisticsMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.StatisticsMenuViewImplMobile;
import si.galsavo.mmwebmobile.views.menu.WarehouseMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.WarehouseMenuViewImplMobile;
import si.galsavo.mmwebmobile.views.najave.CraneFormViewImplMobile;
import si.galsavo.mmwebmobile.views.najave.FreeCraneTimeOverviewViewImplMobile;
import si.galsavo.mmwebmobile.views.nnprivez.BerthFileSearchViewImplMobile;
import si.galsavo.mmwebmobile.views.nnprivez.BerthNoteSearchViewImplMobile;
import si.galsavo.mmwebmobile.views.nnprivez.BerthWithVesselsSearchViewImplMobile;
import si.galsavo.mmwebmobile.views.plovila.VesselFinalDepartureViewImplMobile;
import si.galsavo.mmwebmobile.views.plovila.VesselReviewFormViewImplMobile;
import si.galsavo.mmwebmobile.views.plovilakupci.VesselOwnerManagerViewImplMobile;
import si.galsavo.mmwebmobile.views.report.ReportFormViewImplMobile;
import si.galsavo.mmwebmobile.views.report.ReportGenerateFormViewImplMobile;
import si.galsavo.mmwebmobile.views.report.ReportManagerViewImplMobile;
import si.galsavo.mmwebmobile.views.rezervac.ReservationSearchViewImplMobile;
import si.galsavo.mmwebmobile.views.rezervac.ReservationViewImplMobile;
import si.galsavo.mmwebmobile.views.rezervac.WaitlistFormViewImplMobile;
import si.galsavo.mmwebmobile.views.service.ServiceCreateFormViewImplMobile;
import si.galsavo.mmwebmobile.views.service.ServiceManagerViewImplMobile;
import si.galsavo.mmwebmobile.views.statistics.OccupancyStatisticsViewImplMobile;
import si.galsavo.mmwebmobile.views.user.UserFormViewImplMobile;
import si.galsavo.mmwebmobile.views.utils.SignatureFormViewImplMobile;
import si.galsavo.mmwebmobile.views.warehouse.WarehouseArticleFormViewImplMobile;
import si.galsavo.mmwebmobile.views.warehouse.WarehouseArticleManagerViewImplMobile;
import si.galsavo.mmwebmobile.views.warehouse.WarehouseInventoryTrafficManagerViewImplMobile;
import si.galsavo.webmobilecommon.uiutils.common.WindowManagerMobile;

/**
 * Builds the views of a mobile UI with their presenters, as the view shower does for the desktop.
 * A view that has a mobile form is navigated to (or, for a popover, shown over the current view);
 * a view that has none opens in its desktop form, as a window over the mobile UI, through the
 * desktop view shower.
 */
public class ViewShowerMobile {

	/**
	 * The shared data handed to every presenter built in this class.
	 */
	private ProxyData proxy;
	/**
	 * Holds the navigation view manager and the mobile window manager, both read on each call, and
	 * is passed to every mobile view built here.
	 */
	private ProxyMobileViewData mobileViewProxy;
	/**
	 * Desktop view data, used for the desktop screens built directly here and for their window
	 * manager.
	 */
	private ProxyViewData viewProxy;
	/**
	 * Copied once in the constructor, so a view shower set on the desktop view data later does not
	 * reach this field.
	 */
	private ViewShower viewShower;

	/**
	 * The desktop view data must hold its view shower, for the views that have no mobile form.
	 */
	public ViewShowerMobile(ProxyData proxy, ProxyMobileViewData mobileViewProxy, ProxyViewData viewProxy) {
		this.proxy = proxy;
		this.mobileViewProxy = mobileViewProxy;
		this.viewProxy = viewProxy;
		// The view shower is read here, not on each call. That is why MMWebMobileUI calls
		// setViewShower before building this object: in the other order, every desktop forward
		// below would go to whatever the view data held before.
		this.viewShower = viewProxy.getViewShower();
	}

	/**
	 * Looked up on each use, so the manager has to be on the mobile view data only before the
	 * first view is shown, not before this object is built.
	 */
	private NavigationViewManager getNavigationViewManager() {
		return mobileViewProxy.getNavigationViewManager();
	}

	/**
	 * Also looked up on each use. The popovers and the option views below go through it instead of
	 * the navigation stack.
	 */
	private WindowManagerMobile getWindowManagerMobile() {
		return mobileViewProxy.getWindowManagerMobile();
	}

	//******************************************************************************************************************//
	//MENUS
	//******************************************************************************************************************//

	public CommunicationMenuPresenter showCommunicationMenuView(EventBus eventBus) {
		// A new local bus on each call means each menu instance has a bus shared only by its own
		// view and presenter, and not by any other view built here.
		EventBus localEventBus = new EventBus();
		CommunicationMenuViewImplMobile viewImpl = new CommunicationMenuViewImplMobile(localEventBus, mobileViewProxy);
		CommunicationMenuPresenter presenter = new CommunicationMenuPresenter(eventBus, localEventBus, proxy, viewImpl);
		// navigateTo pushes the menu onto the view stack. If a view is already there, the menu
		// also gets a back button captioned with that view's caption, unless it already has a left
		// component. For example, with the first view and the main menu on the stack, this push
		// makes three, and the back button pops it back to two and shows the main menu again.
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public ControlMenuPresenter showControlMenuView(EventBus eventBus) {
		// Opening the same menu twice builds a second view and presenter and pushes them again.
		// Nothing here looks at the stack first; a caller that wants to avoid this can ask
		// isViewClassAlreadyOnViewStack.
		EventBus localEventBus = new EventBus();
		ControlMenuViewImplMobile viewImpl = new ControlMenuViewImplMobile(localEventBus, mobileViewProxy);
		ControlMenuPresenter presenter = new ControlMenuPresenter(eventBus, localEventBus, proxy, viewImpl);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public StatisticsMenuPresenter showStatisticsMenuView(EventBus eventBus) {
		// Same pattern for the statistics menu: a fresh view and presenter pair on every call,
		// pushed above the current view.
		EventBus localEventBus = new EventBus();
		StatisticsMenuViewImplMobile viewImpl = new StatisticsMenuViewImplMobile(localEventBus, mobileViewProxy);
		StatisticsMenuPresenter presenter = new StatisticsMenuPresenter(eventBus, localEventBus, proxy, viewImpl);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public ServiceMenuPresenter showServiceMenuView(EventBus eventBus) {
		// Service menu, built and pushed the same way; the presenter is returned so the caller can
		// keep a handle on it.
		EventBus localEventBus = new EventBus();
		ServiceMenuViewImplMobile viewImpl = new ServiceMenuViewImplMobile(localEventBus, mobileViewProxy);
		ServiceMenuPresenter presenter = new ServiceMenuPresenter(eventBus, localEventBus, proxy, viewImpl);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public WarehouseMenuPresenter showWarehouseMenuView(EventBus eventBus) {
		// Warehouse menu, built and pushed like the others.
		EventBus localEventBus = new EventBus();
		WarehouseMenuViewImplMobile viewImpl = new WarehouseMenuViewImplMobile(localEventBus, mobileViewProxy);
		WarehouseMenuPresenter presenter = new WarehouseMenuPresenter(eventBus, localEventBus, proxy, viewImpl);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public RegisterMenuPresenter showRegisterMenuView(EventBus eventBus) {
		// Register menu, built and pushed like the others.
		EventBus localEventBus = new EventBus();
		RegisterMenuViewImplMobile viewImpl = new RegisterMenuViewImplMobile(localEventBus, mobileViewProxy);
		RegisterMenuPresenter presenter = new RegisterMenuPresenter(eventBus, localEventBus, proxy, viewImpl);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public FoodAndBeverageMenuPresenter showFoodAndBeverageMenuView(EventBus eventBus) {
		// Food and beverage menu, the last of the menus, built and pushed like the others.
		EventBus localEventBus = new EventBus();
		FoodAndBeverageMenuViewImplMobile viewImpl = new FoodAndBeverageMenuViewImplMobile(localEventBus, mobileViewProxy);
		FoodAndBeverageMenuPresenter presenter = new FoodAndBeverageMenuPresenter(eventBus, localEventBus, proxy, viewImpl);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	//******************************************************************************************************************//
	//MOBILE VIEWS
	//******************************************************************************************************************//

	public VesselOwnerManagerViewImplMobile showVesselOwnerManagerView(EventBus eventBus, VKupciPlovila kupciPlovilaFilterData,
			Class<?> callerClass, boolean returnEventOnSelection, boolean editMode) {
		// Unlike most builders here, this one returns the view, not the presenter. The presenter
		// built next is neither kept nor returned by this method.
		EventBus localEventBus = new EventBus();
		VesselOwnerManagerViewImplMobile viewImpl = new VesselOwnerManagerViewImplMobile(localEventBus, mobileViewProxy);
		// The caller class, the selection flag and the edit flag reach the presenter unchanged,
		// after the filter.
		new VesselOwnerManagerPresenter(eventBus, localEventBus, proxy, viewImpl, kupciPlovilaFilterData, callerClass,
				returnEventOnSelection, editMode);
		getNavigationViewManager().navigateTo(viewImpl);
		return viewImpl;
	}

	/**
	 * Also returns the view rather than the presenter; the crane time filter goes to the presenter
	 * as given.
	 */
	public FreeCraneTimeOverviewViewImplMobile showFreeCraneTimeOverviewView(EventBus eventBus, FreeCraneTimeFilterData freeCraneTimeFilterData) {
		EventBus localEventBus = new EventBus();
		FreeCraneTimeOverviewViewImplMobile viewImpl = new FreeCraneTimeOverviewViewImplMobile(localEventBus, mobileViewProxy);
		new FreeCraneTimeOverviewPresenter(eventBus, localEventBus, proxy, viewImpl, freeCraneTimeFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return viewImpl;
	}

	/**
	 * The mobile reservation view is paired with the timeline presenter here, and both the
	 * reservation filter and the berth filter go to it in that order.
	 */
	public ReservationTimelinePresenter showReservationTimelineView(EventBus eventBus, VRezervac rezervacFilterData, Nnprivez nnprivezFilterData) {
		EventBus localEventBus = new EventBus();
		ReservationViewImplMobile viewImpl = new ReservationViewImplMobile(localEventBus, mobileViewProxy);
		ReservationTimelinePresenter presenter = new ReservationTimelinePresenter(eventBus, localEventBus, proxy, viewImpl, rezervacFilterData,
				nnprivezFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	/**
	 * The user form takes the Nuser as given; the presenter is returned after the view has been
	 * pushed.
	 */
	public UserFormPresenter showUserFormView(EventBus eventBus, Nuser nuser) {
		EventBus localEventBus = new EventBus();
		UserFormViewImplMobile viewImpl = new UserFormViewImplMobile(localEventBus, mobileViewProxy);
		UserFormPresenter presenter = new UserFormPresenter(eventBus, localEventBus, proxy, viewImpl, nuser);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	/**
	 * The movement data passes to the final departure presenter unchanged before the view is
	 * pushed.
	 */
	public VesselFinalDeparturePresenter showVesselFinalDepartureView(EventBus eventBus, PlovilaMovementData plovilaMovementData) {
		EventBus localEventBus = new EventBus();
		VesselFinalDepartureViewImplMobile viewImpl = new VesselFinalDepartureViewImplMobile(localEventBus, mobileViewProxy);
		VesselFinalDeparturePresenter presenter = new VesselFinalDeparturePresenter(eventBus, localEventBus, proxy, viewImpl, plovilaMovementData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	/**
	 * The services to invoice at a receive open in the mobile service manager, with the new
	 * service's values.
	 */
	public ServiceManagerPresenter showInvoiceServiceProxyView(EventBus eventBus, VStoritve storitveFilterData, VStoritve newStoritveParamData) {
		// The new service values become the manager's parameter data. The result is the same as
		// calling showServiceManagerView with these two arguments: a pushed mobile service manager
		// and its presenter.
		return showServiceManagerView(eventBus, storitveFilterData, newStoritveParamData);
	}

	/**
	 * The dock walk view is pushed like any mobile view; the berth filter goes to its presenter.
	 */
	public DockWalkPresenter showDockWalkView(EventBus eventBus, Nnprivez nnprivezFilterData) {
		EventBus localEventBus = new EventBus();
		DockWalkViewImplMobile viewImpl = new DockWalkViewImplMobile(localEventBus, mobileViewProxy);
		DockWalkPresenter presenter = new DockWalkPresenter(eventBus, localEventBus, proxy, viewImpl, nnprivezFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	/**
	 * The dock walk data, the clicked berth and the three show flags pass to the presenter
	 * unchanged and in order.
	 */
	public DockWalkBerthClickOptionsPresenter showDockWalkBerthClickOptionsView(EventBus eventBus, DockwalkData dockwalkData, Nnprivez berth,
			boolean showBerthOptions, boolean showVesselOptions, boolean showBoatMovementOptions) {
		EventBus localEventBus = new EventBus();
		DockWalkBerthClickOptionsViewImplMobile viewImpl = new DockWalkBerthClickOptionsViewImplMobile(localEventBus, mobileViewProxy);
		DockWalkBerthClickOptionsPresenter presenter = new DockWalkBerthClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl,
				dockwalkData, berth, showBerthOptions, showVesselOptions, showBoatMovementOptions);
		// This view is shown through the mobile window manager instead of being navigated to, so
		// this call pushes nothing on the view stack and adds no back button.
		getWindowManagerMobile().showWindow(viewImpl);
		return presenter;
	}

	public DockWalkVesselClickOptionsPresenter showDockWalkVesselClickOptionsView(EventBus eventBus, Rezervac rezervac, boolean showMovementOperations) {
		EventBus localEventBus = new EventBus();
		DockWalkVesselClickOptionsViewImplMobile viewImpl = new DockWalkVesselClickOptionsViewImplMobile(localEventBus, mobileViewProxy);
		DockWalkVesselClickOptionsPresenter presenter = new DockWalkVesselClickOptionsPresenter(eventBus, localEventBus, proxy, viewImpl,
				rezervac, showMovementOperations);
		// Like the berth options, this view is shown through the mobile window manager and stays
		// off the view stack; the movement flag passes on unchanged.
		getWindowManagerMobile().showWindow(viewImpl);
		return presenter;
	}

	public QuickDockWalkProxyPresenter showQuickDockWalkProxyView(EventBus eventBus, DockwalkData dockwalkData) {
		EventBus localEventBus = new EventBus();
		QuickDockWalkProxyViewImplMobile viewImpl = new QuickDockWalkProxyViewImplMobile(localEventBus, mobileViewProxy);
		QuickDockWalkProxyPresenter presenter = new QuickDockWalkProxyPresenter(eventBus, localEventBus, proxy, viewImpl, dockwalkData);
		// Unlike the two option views above, the quick dock walk is navigated to, so it is pushed
		// and gets a back button.
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public BerthWithVesselsSearchPresenter showBerthWithVesselsSearchView(EventBus eventBus, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		EventBus localEventBus = new EventBus();
		BerthWithVesselsSearchViewImplMobile viewImpl = new BerthWithVesselsSearchViewImplMobile(localEventBus, mobileViewProxy);
		// The berth filter and the reservation filter reach one presenter, in that order.
		BerthWithVesselsSearchPresenter presenter = new BerthWithVesselsSearchPresenter(eventBus, localEventBus, proxy, viewImpl,
				nnprivezFilterData, rezervacFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public BerthNoteSearchPresenter showBerthNoteSearchView(EventBus eventBus, VPrivezibelezke priveziBelezkeFilterData) {
		EventBus localEventBus = new EventBus();
		BerthNoteSearchViewImplMobile viewImpl = new BerthNoteSearchViewImplMobile(localEventBus, mobileViewProxy);
		BerthNoteSearchPresenter presenter = new BerthNoteSearchPresenter(eventBus, localEventBus, proxy, viewImpl, priveziBelezkeFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public BerthFileSearchPresenter showBerthFileSearchView(EventBus eventBus, VDatotekePrivezov datotekePrivezovFilterData) {
		EventBus localEventBus = new EventBus();
		BerthFileSearchViewImplMobile viewImpl = new BerthFileSearchViewImplMobile(localEventBus, mobileViewProxy);
		BerthFileSearchPresenter presenter = new BerthFileSearchPresenter(eventBus, localEventBus, proxy, viewImpl, datotekePrivezovFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public ReservationSearchPresenter showReservationSearchView(EventBus eventBus, Class<?> callerClass, VRezervac rezervacFilterData) {
		EventBus localEventBus = new EventBus();
		ReservationSearchViewImplMobile viewImpl = new ReservationSearchViewImplMobile(localEventBus, mobileViewProxy);
		// The caller class passes to the presenter unchanged, ahead of the reservation filter.
		ReservationSearchPresenter presenter = new ReservationSearchPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, rezervacFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public ContractSearchExtendedPresenter showContractSearchExtendedView(EventBus eventBus, VPogodbe pogodbeFilterData) {
		EventBus localEventBus = new EventBus();
		ContractSearchExtendedViewImplMobile viewImpl = new ContractSearchExtendedViewImplMobile(localEventBus, mobileViewProxy);
		// The contract filter goes to the extended contract search presenter as given.
		ContractSearchExtendedPresenter presenter = new ContractSearchExtendedPresenter(eventBus, localEventBus, proxy, viewImpl, pogodbeFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public AssistanceSearchPresenter showAssistanceSearchView(EventBus eventBus, Class<?> callerClass, VAssistance assistanceFilterData) {
		EventBus localEventBus = new EventBus();
		AssistanceSearchViewImplMobile viewImpl = new AssistanceSearchViewImplMobile(localEventBus, mobileViewProxy);
		// As with reservations, the caller class goes to the presenter ahead of the filter.
		AssistanceSearchPresenter presenter = new AssistanceSearchPresenter(eventBus, localEventBus, proxy, viewImpl, callerClass, assistanceFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public AssistanceFormPresenter showAssistanceFormView(EventBus eventBus, Assistance assistance) {
		EventBus localEventBus = new EventBus();
		AssistanceFormViewImplMobile viewImpl = new AssistanceFormViewImplMobile(localEventBus, mobileViewProxy);
		// The assistance entity goes to the form presenter; the form is pushed over the current
		// view.
		AssistanceFormPresenter presenter = new AssistanceFormPresenter(eventBus, localEventBus, proxy, viewImpl, assistance);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public OwnerManagerPresenter showOwnerManagerView(EventBus eventBus, Kupci kupciFilterData, Kupci kupciFormData,
			boolean closeViewAfterOwnerInsert, boolean shortcutEnabled, Long idWebCall, Long idRelated) {
		EventBus localEventBus = new EventBus();
		OwnerManagerViewImplMobile viewImpl = new OwnerManagerViewImplMobile(localEventBus, mobileViewProxy);
		// Both Kupci objects and all four values after them pass on unchanged and in order. This
		// method does not dereference the two Long ids, so for this call alone they may be null.
		OwnerManagerPresenter presenter = new OwnerManagerPresenter(eventBus, localEventBus, proxy, viewImpl, kupciFilterData, kupciFormData,
				closeViewAfterOwnerInsert, shortcutEnabled, idWebCall, idRelated);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public AssetRentalManagerPresenter showAssetRentalManagerView(EventBus eventBus, VAssetRental assetRentalFilterData) {
		EventBus localEventBus = new EventBus();
		AssetRentalManagerViewImplMobile viewImpl = new AssetRentalManagerViewImplMobile(localEventBus, mobileViewProxy);
		// The rental filter goes to the rental manager presenter as given.
		AssetRentalManagerPresenter presenter = new AssetRentalManagerPresenter(eventBus, localEventBus, proxy, viewImpl, assetRentalFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public AssetRentalFormPresenter showAssetRentalFormView(EventBus eventBus, AssetRental assetRental) {
		EventBus localEventBus = new EventBus();
		AssetRentalFormViewImplMobile viewImpl = new AssetRentalFormViewImplMobile(localEventBus, mobileViewProxy);
		// The rental entity goes to the rental form presenter; the form is pushed on the stack.
		AssetRentalFormPresenter presenter = new AssetRentalFormPresenter(eventBus, localEventBus, proxy, viewImpl, assetRental);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public OwnerAccountManagerPresenter showOwnerAccountManagerView(EventBus eventBus, VRacuniKupcev racuniKupcevFilterData) {
		EventBus localEventBus = new EventBus();
		OwnerAccountManagerViewImplMobile viewImpl = new OwnerAccountManagerViewImplMobile(localEventBus, mobileViewProxy);
		// The account filter goes to the owner account manager presenter as given.
		OwnerAccountManagerPresenter presenter = new OwnerAccountManagerPresenter(eventBus, localEventBus, proxy, viewImpl, racuniKupcevFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public OwnerAccountFormPresenter showOwnerAccountFormView(EventBus eventBus, RacuniKupcev racuniKupcev) {
		EventBus localEventBus = new EventBus();
		OwnerAccountFormViewImplMobile viewImpl = new OwnerAccountFormViewImplMobile(localEventBus, mobileViewProxy);
		// The account entity goes to the owner account form presenter; the form is pushed on the
		// stack.
		OwnerAccountFormPresenter presenter = new OwnerAccountFormPresenter(eventBus, localEventBus, proxy, viewImpl, racuniKupcev);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public CraneFormPresenter showCraneFormView(EventBus eventBus, Najave najave, boolean secondPairOperationProcedure) {
		EventBus localEventBus = new EventBus();
		CraneFormViewImplMobile viewImpl = new CraneFormViewImplMobile(localEventBus, mobileViewProxy);
		// The crane entity and the second pair flag pass to the crane form presenter unchanged.
		CraneFormPresenter presenter = new CraneFormPresenter(eventBus, localEventBus, proxy, viewImpl, najave, secondPairOperationProcedure);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	/**
	 * Takes no filter: the statistics presenter gets only the two buses, the shared data and the
	 * view.
	 */
	public OccupancyStatisticsPresenter showOccupancyStatisticsView(EventBus eventBus) {
		EventBus localEventBus = new EventBus();
		OccupancyStatisticsViewImplMobile viewImpl = new OccupancyStatisticsViewImplMobile(localEventBus, mobileViewProxy);
		OccupancyStatisticsPresenter presenter = new OccupancyStatisticsPresenter(eventBus, localEventBus, proxy, viewImpl);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	/**
	 * Also reached through showInvoiceServiceProxyView, which passes its new service values as
	 * storitveParamData.
	 */
	public ServiceManagerPresenter showServiceManagerView(EventBus eventBus, VStoritve storitveFilterData, VStoritve storitveParamData) {
		EventBus localEventBus = new EventBus();
		ServiceManagerViewImplMobile viewImpl = new ServiceManagerViewImplMobile(localEventBus, mobileViewProxy);
		ServiceManagerPresenter presenter = new ServiceManagerPresenter(eventBus, localEventBus, proxy, viewImpl, storitveFilterData, storitveParamData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public ServiceCreateFormPresenter showServiceCreateFormView(EventBus eventBus, MStoritve mStoritve, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		EventBus localEventBus = new EventBus();
		ServiceCreateFormViewImplMobile viewImpl = new ServiceCreateFormViewImplMobile(localEventBus, mobileViewProxy);
		ServiceCreateFormPresenter presenter = new ServiceCreateFormPresenter(eventBus, localEventBus, proxy, viewImpl, mStoritve, serviceGroupTemplateFilterData);
		// The service create form is shown through the mobile window manager, so it stays off the
		// view stack and gets no back button from this call.
		getWindowManagerMobile().showWindow(viewImpl);
		return presenter;
	}

	public ReportManagerPresenter showReportManagerView(EventBus eventBus, VPorocila porocilaFilterData) {
		EventBus localEventBus = new EventBus();
		ReportManagerViewImplMobile viewImpl = new ReportManagerViewImplMobile(localEventBus, mobileViewProxy);
		// The report filter goes to the report manager presenter as given.
		ReportManagerPresenter presenter = new ReportManagerPresenter(eventBus, localEventBus, proxy, viewImpl, porocilaFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public ReportFormPresenter showReportFormView(EventBus eventBus, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		ReportFormViewImplMobile viewImpl = new ReportFormViewImplMobile(localEventBus, mobileViewProxy);
		// The report form and the report generate form below take the same Porocila and differ
		// only in the view and presenter they build.
		ReportFormPresenter presenter = new ReportFormPresenter(eventBus, localEventBus, proxy, viewImpl, porocila);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public ReportGenerateFormPresenter showReportGenerateFormView(EventBus eventBus, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		ReportGenerateFormViewImplMobile viewImpl = new ReportGenerateFormViewImplMobile(localEventBus, mobileViewProxy);
		ReportGenerateFormPresenter presenter = new ReportGenerateFormPresenter(eventBus, localEventBus, proxy, viewImpl, porocila);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public VesselReviewFormPresenter showVesselReviewFormView(EventBus eventBus, Pregledi pregledi) {
		EventBus localEventBus = new EventBus();
		VesselReviewFormViewImplMobile viewImpl = new VesselReviewFormViewImplMobile(localEventBus, mobileViewProxy);
		// The review entity goes to the vessel review form presenter; the form is pushed on the
		// stack.
		VesselReviewFormPresenter presenter = new VesselReviewFormPresenter(eventBus, localEventBus, proxy, viewImpl, pregledi);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public WaitlistFormPresenter showWaitlistFormView(EventBus eventBus, Waitlist waitlist) {
		EventBus localEventBus = new EventBus();
		WaitlistFormViewImplMobile viewImpl = new WaitlistFormViewImplMobile(localEventBus, mobileViewProxy);
		// The waitlist entry goes to the waitlist form presenter; the form is pushed on the stack.
		WaitlistFormPresenter presenter = new WaitlistFormPresenter(eventBus, localEventBus, proxy, viewImpl, waitlist);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public SignatureFormPresenter showSignatureFormView(EventBus eventBus, CommonParam commonParam) {
		EventBus localEventBus = new EventBus();
		SignatureFormViewImplMobile viewImpl = new SignatureFormViewImplMobile(localEventBus, mobileViewProxy);
		// The common parameter passes to the signature presenter unchanged.
		SignatureFormPresenter presenter = new SignatureFormPresenter(eventBus, localEventBus, proxy, viewImpl, commonParam);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public EmailSearchPresenter showEmailManagerView(EventBus eventBus, VEmail emailFilterData) {
		EventBus localEventBus = new EventBus();
		EmailSearchViewImplMobile viewImpl = new EmailSearchViewImplMobile(localEventBus, mobileViewProxy);
		// Builds the mobile email search view and its search presenter for the given email filter.
		EmailSearchPresenter presenter = new EmailSearchPresenter(eventBus, localEventBus, proxy, viewImpl, emailFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public EmailTemplateTesterProxyPresenter showEmailTemplateTesterProxyView(EventBus eventBus, EmailTemplateData emailTemplateData) {
		EventBus localEventBus = new EventBus();
		EmailTemplateTesterProxyViewImplMobile viewImpl = new EmailTemplateTesterProxyViewImplMobile(localEventBus, mobileViewProxy);
		// The template data goes to the tester proxy presenter unchanged.
		EmailTemplateTesterProxyPresenter presenter = new EmailTemplateTesterProxyPresenter(eventBus, localEventBus, proxy, viewImpl, emailTemplateData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public WarehouseArticleManagerPresenter showWarehouseArticleManagerView(EventBus eventBus, VSArtikli warehouseArticleFilterData) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleManagerViewImplMobile viewImpl = new WarehouseArticleManagerViewImplMobile(localEventBus, mobileViewProxy);
		// The article filter goes to the warehouse article manager presenter as given.
		WarehouseArticleManagerPresenter presenter = new WarehouseArticleManagerPresenter(eventBus, localEventBus, proxy, viewImpl, warehouseArticleFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public WarehouseArticleFormPresenter showWarehouseArticleFormView(EventBus eventBus, SArtikli sArtikli) {
		EventBus localEventBus = new EventBus();
		WarehouseArticleFormViewImplMobile viewImpl = new WarehouseArticleFormViewImplMobile(localEventBus, mobileViewProxy);
		// The article entity goes to the article form presenter; the form is pushed on the stack.
		WarehouseArticleFormPresenter presenter = new WarehouseArticleFormPresenter(eventBus, localEventBus, proxy, viewImpl, sArtikli);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	public WarehouseInventoryTrafficManagerPresenter showWarehouseInventoryTrafficManagerView(EventBus eventBus, VSInvPromet invPrometFilterData) {
		EventBus localEventBus = new EventBus();
		WarehouseInventoryTrafficManagerViewImplMobile viewImpl = new WarehouseInventoryTrafficManagerViewImplMobile(localEventBus, mobileViewProxy);
		// The inventory traffic filter is passed on last, after the view.
		WarehouseInventoryTrafficManagerPresenter presenter = new WarehouseInventoryTrafficManagerPresenter(eventBus, localEventBus, proxy, viewImpl,
				invPrometFilterData);
		getNavigationViewManager().navigateTo(viewImpl);
		return presenter;
	}

	/**
	 * A message with a caption, shown over the current view until the user closes it.
	 */
	public void showUserMessageView(EventBus eventBus, String caption, String userMessage) {
		// The message is the popover's only content, held in a plain label, and the caption
		// becomes the popover caption.
		Label messageLabel = new Label(userMessage);
		Popover popover = getWindowManagerMobile().getPopoverFromViewImpl(messageLabel, true, caption);
		getWindowManagerMobile().showWindow(popover);
	}

	/**
	 * Asks for the marina's verification code before a login from the native app. The code is
	 * checked against the setting; a match closes the popover and posts
	 * MarinaCodeVerificationSuccessEvent, anything else shows a warning.
	 */
	public void showMarinaCodeVerifierView(EventBus eventBus) {
		TextField codeField = new TextField(proxy.getTranslation("CODE_NS"));
		Button confirmButton = new Button(proxy.getTranslation("CONFIRM_V"));
		Popover popover = getWindowManagerMobile().getPopoverFromViewImpl(new CssLayout(codeField, confirmButton), true,
				proxy.getTranslation("CODE_NS"));
		// The listener is added after the popover exists because it closes that popover. Each
		// click asks the settings for the code again, so a code changed in the settings counts at
		// once.
		confirmButton.addClickListener(event -> {
			if (StringUtils.areTrimmedStrEql(codeField.getValue(), proxy.getEjbProxy().getSettings().getMarinaVerificationCode(true))) {
				popover.close();
				eventBus.post(new MarinaEvents.MarinaCodeVerificationSuccessEvent());
			} else {
				// A wrong code leaves the popover open for another try; only the warning is shown,
				// on the caller's bus.
				getWindowManagerMobile().showWarning(eventBus, proxy.getTranslation("INVALID_VALUE"));
			}
		});
		getWindowManagerMobile().showWindow(popover);
	}

	//******************************************************************************************************************//
	//DESKTOP VIEWS
	//******************************************************************************************************************//

	public void showAlarmDataFormView(EventBus eventBus, AlarmData alarmData) {
		// Each forward below keeps the desktop call's arguments in order. Where this class
		// declares a return type, the desktop presenter is passed back as it is.
		viewShower.showAlarmDataFormView(eventBus, alarmData);
	}

	/**
	 * The alarm receive filter is handed on unchanged.
	 */
	public void showAlarmReceiveManagerView(EventBus eventBus, VAlarmReceive alarmReceiveFilterData) {
		viewShower.showAlarmReceiveManagerView(eventBus, alarmReceiveFilterData);
	}

	/**
	 * Returns the desktop asset search presenter as it is.
	 */
	public AssetSearchPresenter showAssetSearchView(EventBus eventBus, VAsset assetFilterData) {
		return viewShower.showAssetSearchView(eventBus, assetFilterData);
	}

	/**
	 * Returns the desktop attachment detail presenter as it is.
	 */
	public AttachmentDetailManagerPresenter showAttachmentDetailManagerView(EventBus eventBus, VPriklj prikljFilterData) {
		return viewShower.showAttachmentDetailManagerView(eventBus, prikljFilterData);
	}

	public void showBatchPrintFormView(EventBus eventBus, BatchPrint batchPrint) {
		viewShower.showBatchPrintFormView(eventBus, batchPrint);
	}

	public void showBatchPrintManagerView(EventBus eventBus, VBatchPrint batchPrintFilterData) {
		viewShower.showBatchPrintManagerView(eventBus, batchPrintFilterData);
	}

	/**
	 * Takes a berth id rather than an entity; the id passes on unchanged.
	 */
	public void showBerthInfoView(EventBus eventBus, Long idPriveza) {
		viewShower.showBerthInfoView(eventBus, idPriveza);
	}

	public void showBerthNoteFormView(EventBus eventBus, Privezibelezke priveziBelezke) {
		viewShower.showBerthNoteFormView(eventBus, priveziBelezke);
	}

	public void showBerthReviewFormView(EventBus eventBus, PreglediPrivez preglediPrivez) {
		viewShower.showBerthReviewFormView(eventBus, preglediPrivez);
	}

	/**
	 * The web call id goes with the card filter unchanged.
	 */
	public void showCardManagerView(EventBus eventBus, VNcard cardFilterData, Long idWebCall) {
		viewShower.showCardManagerView(eventBus, cardFilterData, idWebCall);
	}

	public void showContractFormView(EventBus eventBus, MPogodbe contract) {
		viewShower.showContractFormView(eventBus, contract);
	}

	public void showContractManagerExtendedView(EventBus eventBus, VPogodbe contractFilterData) {
		viewShower.showContractManagerExtendedView(eventBus, contractFilterData);
	}

	public void showCraneServiceManagerView(EventBus eventBus, VNajaveService najaveServiceFilterData) {
		viewShower.showCraneServiceManagerView(eventBus, najaveServiceFilterData);
	}

	public void showEmailFormView(EventBus eventBus, Email email, List<EmailsAttach> emailAttachments,
			boolean deleteAttachmentsAfterSend, boolean createdByTemplate, List<Long> idKupciList) {
		// The attachment list, both flags and the owner id list pass on unchanged and in the same
		// order.
		viewShower.showEmailFormView(eventBus, email, emailAttachments, deleteAttachmentsAfterSend, createdByTemplate, idKupciList);
	}

	public void showEmailTemplateSelectionView(EventBus eventBus, List<EmailTemplate> emailTemplates) {
		viewShower.showEmailTemplateSelectionView(eventBus, emailTemplates);
	}

	public void showFileShowView(EventBus eventBus, FileByteData fileByteData) {
		viewShower.showFileShowView(eventBus, fileByteData);
	}

	/**
	 * The caller class and the payment data pass on, and the desktop invoice presenter comes back
	 * as it is.
	 */
	public InvoiceServicePresenter showInvoiceServiceView(EventBus eventBus, Class<?> callerClass, PaymentData paymentData) {
		return viewShower.showInvoiceServiceView(eventBus, callerClass, paymentData);
	}

	/**
	 * The selected location is typed as Object here and passes on as it is.
	 */
	public void showLocationSelectionFormView(EventBus eventBus, Nnlocation locationFilterData, Object selectedLocation) {
		viewShower.showLocationSelectionFormView(eventBus, locationFilterData, selectedLocation);
	}

	/**
	 * The location id and the state filter pass on; the desktop marina state presenter is
	 * returned.
	 */
	public MarinaStatePresenter showMarinaStateView(EventBus eventBus, Long nnlocationId, MarinaStateFilterBindData marinaStateFilterData) {
		return viewShower.showMarinaStateView(eventBus, nnlocationId, marinaStateFilterData);
	}

	public OfferManagerPresenter showOfferManagerView(EventBus eventBus, VMDeNa mDeNaFilterData) {
		return viewShower.showOfferManagerView(eventBus, mDeNaFilterData);
	}

	public void showOwnerActivityFormView(EventBus eventBus, Long idKupca, Activity activity) {
		viewShower.showOwnerActivityFormView(eventBus, idKupca, activity);
	}

	public void showOwnerBalanceManagerView(EventBus eventBus, VKupciBalance kupciBalanceFilterData) {
		viewShower.showOwnerBalanceManagerView(eventBus, kupciBalanceFilterData);
	}

	public void showOwnerCRMView(EventBus eventBus, Kupci kupciFilterData) {
		viewShower.showOwnerCRMView(eventBus, kupciFilterData);
	}

	public void showOwnerFileManagerView(EventBus eventBus, VDatotekeKupcev datotekeKupcevFilterData) {
		viewShower.showOwnerFileManagerView(eventBus, datotekeKupcevFilterData);
	}

	public void showOwnerForgotPasswordView(EventBus eventBus, String username) {
		viewShower.showOwnerForgotPasswordView(eventBus, username);
	}

	/**
	 * Returns the desktop owner form presenter; showOwnerInsertFormView below opens the same form
	 * but returns nothing.
	 */
	public OwnerFormPresenter showOwnerFormView(EventBus eventBus, Kupci kupci) {
		return viewShower.showOwnerFormView(eventBus, kupci);
	}

	public OwnerInfoPresenter showOwnerInfoView(EventBus eventBus, Long idLastnika) {
		return viewShower.showOwnerInfoView(eventBus, idLastnika);
	}

	public void showPrevodDataFormView(EventBus eventBus, PrevodData prevodData) {
		viewShower.showPrevodDataFormView(eventBus, prevodData);
	}

	public void showQuestionnaireAnswerFormProxyView(EventBus eventBus, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		viewShower.showQuestionnaireAnswerFormProxyView(eventBus, questionnaireAnswerMaster);
	}

	public void showQuestionnaireAnswerFormView(EventBus eventBus, QuestionnaireAnswerMaster questionnaireAnswerMaster, boolean setFilterValues) {
		viewShower.showQuestionnaireAnswerFormView(eventBus, questionnaireAnswerMaster, setFilterValues);
	}

	public void showQuestionnaireAnswerMasterManagerView(EventBus eventBus, VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData) {
		viewShower.showQuestionnaireAnswerMasterManagerView(eventBus, questionnaireAnswerMasterFilterData);
	}

	/**
	 * Two overloads that follow the desktop ones; the second also passes a reservation to compare
	 * against.
	 */
	public ReservationFormPresenter showReservationFormView(EventBus eventBus, Rezervac rezervac) {
		return viewShower.showReservationFormView(eventBus, rezervac);
	}

	public ReservationFormPresenter showReservationFormView(EventBus eventBus, Rezervac rezervac, Rezervac reservationToCompare) {
		return viewShower.showReservationFormView(eventBus, rezervac, reservationToCompare);
	}

	public void showReservationManagerView(EventBus eventBus, Class<?> callerClass, VRezervac rezervacFilterData) {
		viewShower.showReservationManagerView(eventBus, callerClass, rezervacFilterData);
	}

	public void showSaldkontManagerView(EventBus eventBus, VSaldkont saldkontFilterData) {
		viewShower.showSaldkontManagerView(eventBus, saldkontFilterData);
	}

	public void showServiceCheckFormView(EventBus eventBus, List<MStoritve> services) {
		viewShower.showServiceCheckFormView(eventBus, services);
	}

	public void showServiceCodeSelectionView(EventBus eventBus, MNnstomar serviceCodeFilterData, List<String> selectedServiceCodes) {
		viewShower.showServiceCodeSelectionView(eventBus, serviceCodeFilterData, selectedServiceCodes);
	}

	public ServiceFormPresenter showServiceFormView(EventBus eventBus, MStoritve service) {
		return viewShower.showServiceFormView(eventBus, service);
	}

	public void showSignUpFormView(EventBus eventBus) {
		viewShower.showSignUpFormView(eventBus);
	}

	public void showVesselFilesManagerView(EventBus eventBus, VDatotekePlovil datotekePlovilFilterData) {
		viewShower.showVesselFilesManagerView(eventBus, datotekePlovilFilterData);
	}

	public void showVesselMoveProxyView(EventBus eventBus, Long idPlovila, List<Long> selectedIdNnprivezList) {
		viewShower.showVesselMoveProxyView(eventBus, idPlovila, selectedIdNnprivezList);
	}

	public void showVesselNoteFormView(EventBus eventBus, Plovilabelezke plovilaBelezke) {
		viewShower.showVesselNoteFormView(eventBus, plovilaBelezke);
	}

	public VesselOverviewPresenter showVesselOverviewView(EventBus eventBus, VPlovila plovilaFilterData) {
		return viewShower.showVesselOverviewView(eventBus, plovilaFilterData);
	}

	/**
	 * This overload calls the desktop overload without editMode, so the mode it uses is settled
	 * there.
	 */
	public void showVesselOwnerInfoView(EventBus eventBus, Long idPlovila) {
		viewShower.showVesselOwnerInfoView(eventBus, idPlovila);
	}

	public void showVesselOwnerInfoView(EventBus eventBus, Long idPlovila, boolean editMode) {
		viewShower.showVesselOwnerInfoView(eventBus, idPlovila, editMode);
	}

	public void showVesselOwnerInsertView(EventBus eventBus, Long vesselId, Long ownerId, boolean ownerOnly, boolean vesselOnly) {
		viewShower.showVesselOwnerInsertView(eventBus, vesselId, ownerId, ownerOnly, vesselOnly);
	}

	public void showVesselTemporaryExitView(EventBus eventBus, Long idPlovila) {
		// Always passes false as the desktop call's third argument, so callers cannot set it
		// through this method.
		viewShower.showVesselTemporaryExitView(eventBus, idPlovila, false);
	}

	public void showWorkOrderCreateFormView(EventBus eventBus, MDeNa workOrder, WorkOrderTemplate.Filter filter) {
		viewShower.showWorkOrderCreateFormView(eventBus, workOrder, filter);
	}

	public WorkOrderFormPresenter showWorkOrderFormView(EventBus eventBus, MDeNa workOrder) {
		return viewShower.showWorkOrderFormView(eventBus, workOrder);
	}

	public WorkOrderManagerPresenter showWorkOrderManagerView(EventBus eventBus, VMDeNa mDeNaFilterData) {
		return viewShower.showWorkOrderManagerView(eventBus, mDeNaFilterData);
	}

	public void showWorkOrderManagerWithoutTabsView(EventBus eventBus, VMDeNa mDeNaFilterData) {
		viewShower.showWorkOrderManagerWithoutTabsView(eventBus, mDeNaFilterData);
	}

	public void showOwnerCreditCardManagerView(EventBus eventBus, VKupciCreditCard kupciCreditCardFilterData, KupciCreditCard kupciCreditCardData) {
		viewShower.showOwnerCreditCardManagerView(eventBus, kupciCreditCardFilterData);
	}

	public void showFbTouchOrderManagerView(EventBus eventBus, VFbOrder fbOrderFilterData) {
		viewShower.showFbTouchOrderManagerView(eventBus, fbOrderFilterData);
	}

	public void showFbOrderManagerView(EventBus eventBus, VFbOrder fbOrderFilterData) {
		viewShower.showFbOrderManagerView(eventBus, fbOrderFilterData);
	}

	public void showRegisterClosureManagerView(EventBus eventBus, VZakljucekBlagajne registerClosureFilterData) {
		viewShower.showRegisterClosureManagerView(eventBus, registerClosureFilterData);
	}

	public void showRegisterTransactionManagerView(EventBus eventBus, VMoney moneyFilterData) {
		viewShower.showRegisterTransactionManagerView(eventBus, moneyFilterData);
	}

	public void showQuickSearchManagerView(EventBus eventBus, Nniskanje quickSearchFilterData) {
		viewShower.showQuickSearchManagerView(eventBus, quickSearchFilterData);
	}


	public void showAttachmentManagerView(EventBus eventBus, VNnpriklj nnprikljFilterData) {
		// Maps to the desktop showWorkAttachmentManagerView, with null as its third argument.
		viewShower.showWorkAttachmentManagerView(eventBus, nnprikljFilterData, null);
	}

	public void showContactFormView(EventBus eventBus) {
		viewShower.showContactFormView(eventBus);
	}

	public void showEmailTemplateTesterView(EventBus eventBus, EmailTemplateData emailTemplateData, List<EmailAttachmentsData> emailAttachments,
			int numberOfAllEmails) {
		// The fourth desktop argument is fixed to null; the other four pass on in order.
		viewShower.showEmailTemplateTesterView(eventBus, emailTemplateData, emailAttachments, null, numberOfAllEmails);
	}

	public void showOwnerInsertFormView(EventBus eventBus, Kupci kupci) {
		// Forwards to the same desktop owner form as showOwnerFormView but returns nothing.
		viewShower.showOwnerFormView(eventBus, kupci);
	}

	/**
	 * Receives the vessel of a reservation: its owner, vessel and dates come from the reservation.
	 * The two flags are the caller's and are handed on.
	 */
	public void showVesselReceiveProxyView(EventBus eventBus, Class<?> callerClass, List<Long> selectedIdNnprivezList, Long idRezervac,
			boolean startOperation, boolean finalizeDeparture) {
		// The reservation is loaded by id through the entity manager. idRezervac must name an
		// existing reservation, because its fields are read straight away.
		Rezervac rezervac = proxy.getEjbProxy().getEntityManager().find(Rezervac.class, idRezervac);
		// The reservation's date becomes dateFrom and its end date dateTo, followed by its owner
		// id and vessel id. Last port and next port go as null, while the caller's berth list and
		// both flags pass on unchanged.
		viewShower.showVesselReceiveProxyView(eventBus, callerClass, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), selectedIdNnprivezList,
				rezervac.getIdLastnika(), rezervac.getIdPlovila(), null, null, startOperation, finalizeDeparture);
	}

	public void showVesselReceiveProxyView(EventBus eventBus, Class<?> callerClass, Date dateFrom, Date dateTo, List<Long> selectedIdNnprivezList,
			Long idLastnika, Long idPlovila, String lastPort, String nextPort, boolean startOperation, boolean finalizeDeparture) {
		// The same desktop call, with every value given by the caller.
		viewShower.showVesselReceiveProxyView(eventBus, callerClass, dateFrom, dateTo, selectedIdNnprivezList, idLastnika, idPlovila,
				lastPort, nextPort, startOperation, finalizeDeparture);
	}

	public void showStoreProxyView(EventBus eventBus, Class<?> callerClass, Nknjizba.NknjizbaType nknjizbaType) {
		// The booking type passes on with the caller class unchanged.
		viewShower.showStoreProxyView(eventBus, callerClass, nknjizbaType);
	}

	/**
	 * The store has no mobile form and the desktop view shower does not build it, so it is built
	 * here, as a window of its desktop form.
	 */
	public StoreMainPresenter showStoreMainView(EventBus eventBus, PaymentData storeData) {
		// Built over the desktop view data, not the mobile one, and shown in the desktop window
		// manager. So this call does not push it on the navigation view stack.
		EventBus localEventBus = new EventBus();
		StoreMainViewImpl viewImpl = new StoreMainViewImpl(localEventBus, viewProxy);
		StoreMainPresenter presenter = new StoreMainPresenter(eventBus, localEventBus, proxy, viewImpl, storeData);
		viewProxy.getWindowManager().showWindow(viewImpl);
		return presenter;
	}

	/**
	 * The berth manager has no mobile form and the desktop view shower does not build it, so it is
	 * built here, as a window of its desktop form.
	 */
	public BerthManagerPresenter showBerthManagerView(EventBus eventBus, boolean showConfirmSelectionOption, Nnprivez nnprivezFilterData,
			Nnpomol nnpomolFilterData) {
		EventBus localEventBus = new EventBus();
		// Same pattern as the store; the selection flag and the two filters pass to the desktop
		// berth manager presenter unchanged.
		BerthManagerViewImpl viewImpl = new BerthManagerViewImpl(localEventBus, viewProxy);
		BerthManagerPresenter presenter = new BerthManagerPresenter(eventBus, localEventBus, proxy, viewImpl, showConfirmSelectionOption,
				nnprivezFilterData, nnpomolFilterData);
		viewProxy.getWindowManager().showWindow(viewImpl);
		return presenter;
	}

	/**
	 * The contract return of a berth is built here, as a window of its desktop form, because the
	 * desktop view shower builds it only for a vessel.
	 */
	public VesselContractReturnProxyPresenter showVesselContractReturnProxyView(EventBus eventBus, Long idPrivez) {
		EventBus localEventBus = new EventBus();
		// Takes a berth id and builds the presenter with it, then shows the view like the store,
		// in the desktop window manager.
		VesselContractReturnProxyViewImpl viewImpl = new VesselContractReturnProxyViewImpl(localEventBus, viewProxy);
		VesselContractReturnProxyPresenter presenter = new VesselContractReturnProxyPresenter(eventBus, localEventBus, proxy, viewImpl, idPrivez);
		viewProxy.getWindowManager().showWindow(viewImpl);
		return presenter;
	}

	//******************************************************************************************************************//
	//VIEWS THIS BUILD DOES NOT HOLD
	//******************************************************************************************************************//

	/*
	 * Neither the mobile nor the desktop build holds these screens, so these open nothing; where a
	 * desktop view has the same call, it leaves it empty too.
	 */

	public void showBerthFileFormProxyView(EventBus eventBus, DatotekePrivezov datotekePrivezov, FileSourceType fileSourceType,
			boolean saveValuesAfterFileUpload) {
	}

	public void showBerthMaintenanceFormView(EventBus eventBus, BerthMaintenance berthMaintenance) {
	}

	public void showBerthOwnerManagerView(EventBus eventBus, VBerthOwner berthOwnerFilterData, Class<?> callerClass) {
	}

	public void showBerthSortOnDockSelectView(EventBus eventBus, Nnprivez nnprivez) {
	}

	public void showBerthSubleaseManagerView(EventBus eventBus, VBerthSublease berthSubleaseFilterData) {
	}

	public void showDepartureReasonManagerView(EventBus eventBus, NndepartureReason departureReasonFilterData, boolean addSelection) {
	}

	public void showEventView(EventBus eventBus, VDogodki dogodkiFilterData, Class<?> callerClass) {
	}

	public void showVesselFilesFormProxyView(EventBus eventBus, DatotekePlovil datotekePlovil, FileSourceType fileSourceType,
			boolean saveValuesAfterFileUpload) {
	}

	public void showWorkerTaskTimelineView(EventBus eventBus, VDelavci workerTaskFilterData) {
		// Unlike the empty methods around it, this one forwards to the desktop ViewShower.
		viewShower.showWorkerTaskTimelineView(eventBus, workerTaskFilterData);
	}

	public <T> CodebookManagerPresenter<T> showCodebookManagerView(EventBus eventBus, Class<T> targetClass, Supplier<T> newInstanceSupplier,
			String caption, T codebookFilterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap) {
		// Passes the codebook arguments on in order, adds null as the last desktop argument, and
		// returns the typed presenter as it is.
		return viewShower.showCodebookManagerView(eventBus, targetClass, newInstanceSupplier, caption, codebookFilterData, codebookFields,
				dataSourceMap, null);
	}
}
