/*
 * Builds the mobile main menu and carries out the presenter's requests to change it or to open
 * other views. init creates every option button and the two store buttons in the navigation bar,
 * all tied to the presenter event bus; it must run before any enabled or visible setter, since
 * those dereference the buttons. An option button carries either an option id, read by the
 * presenter's click switch, or a typed event of its own that a separate subscriber handles. Each
 * show method hands the presenter event bus to the proxy's mobile view shower. The submenu ones
 * return the new submenu presenter, and the vessel-owner manager is kept so it can be closed
 * later.
 */
package si.galsavo.mmwebmobile.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.warehouse.StoreMainPresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.mmwebmobile.views.menu.CommunicationMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.ControlMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.FoodAndBeverageMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.RegisterMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.ServiceMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.StatisticsMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.WarehouseMenuPresenter;
import si.galsavo.mmwebmobile.views.plovilakupci.VesselOwnerManagerViewImplMobile;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webmobilecommon.uiutils.button.NoniconizedNavigationButton;

/**
 * Mobile main menu: one navigation button per option, and in the navigation bar the two quick
 * register invoice buttons (to the POS customer, or with a customer chosen first).
 */
public class MainMenuViewImplMobile extends BaseViewNavigationImplMobile implements MainMenuView {

	private static final long serialVersionUID = 1L;

	/**
	 * Option buttons, null until init creates them; each setter below goes straight to one of
	 * them.
	 */
	private NoniconizedNavigationButton quickSearchButton;
	private NoniconizedNavigationButton controlButton;
	private NoniconizedNavigationButton searchButton;
	private NoniconizedNavigationButton statisticsButton;
	private NoniconizedNavigationButton receiveVesselButton;
	private NoniconizedNavigationButton communicationButton;
	private NoniconizedNavigationButton reportsButton;
	private NoniconizedNavigationButton registerInvoiceButton;
	private NoniconizedNavigationButton invoiceByPostButton;
	private NoniconizedNavigationButton questionnaireButton;
	private NoniconizedNavigationButton serviceButton;
	private NoniconizedNavigationButton warehouseButton;
	private NoniconizedNavigationButton registerButton;
	private NoniconizedNavigationButton reservationButton;
	private NoniconizedNavigationButton timesheetsButton;
	private NoniconizedNavigationButton myTimesheetButton;
	private NoniconizedNavigationButton userSettingsButton;
	private NoniconizedNavigationButton foodAndBeverageButton;
	/**
	 * Navigation bar buttons that both fire StoreRegisterInvoiceEvent and differ only in its
	 * customer selection flag.
	 */
	private NormalButton storeRegisterInvoiceButton;
	private NormalButton storeRegisterInvoiceCustomerSelectionButton;
	/**
	 * Last vessel-owner manager this view opened, null before the first;
	 * closeVesselOwnerManagerView compares it with the current navigation component.
	 */
	private VesselOwnerManagerViewImplMobile vesselOwnerManagerView;

	/**
	 * Builds nothing yet; the presenter calls init after setting the caption.
	 */
	public MainMenuViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void init() {
		// Caption keys are translated through the proxy; buttons given an option id are handled by
		// the presenter's click switch.
		quickSearchButton = createOptionButton("QUICK_SEARCH", MainMenuPresenter.QUICK_SEARCH_OPTION_ID);
		controlButton = createOptionButton("CONTROL_NS", MainMenuPresenter.CONTROL_OPTION_ID);
		searchButton = createOptionButton("SEARCH_NS", MainMenuPresenter.SEARCH_OPTION_ID);
		statisticsButton = createOptionButton("STATISTICS_NP", MainMenuPresenter.STATISTICS_OPTION_ID);
		// This and the other event buttons carry a ready event instead of an id, and the presenter
		// has one subscriber per event type.
		receiveVesselButton = createOptionButton("RECEIVE_VESSEL", new VesselEvents.ShowVesselReceiveViewEvent());
		communicationButton = createOptionButton("COMMUNICATION_NS", MainMenuPresenter.COMMUNICATION_OPTION_ID);
		reportsButton = createOptionButton("REPORT_NP", MainMenuPresenter.REPORTS_OPTION_ID);
		// The menu option passes true, so the store asks for the customer first; the POS button
		// below sends the same event with false and skips that step.
		registerInvoiceButton = createOptionButton("STORE_REGISTER_INVOICE", new InvoiceEvents.StoreRegisterInvoiceEvent(true));
		// The by-post option likewise asks for the customer first.
		invoiceByPostButton = createOptionButton("STORE_INVOICE_BY_POST", new InvoiceEvents.StoreInvoiceByPostEvent(true));
		questionnaireButton = createOptionButton("QUESTIONNAIRE_NP", new QuestionnaireEvents.ShowQuestionnaireProxyViewEvent());
		serviceButton = createOptionButton("SERVICE_NS", MainMenuPresenter.SERVICE_OPTION_ID);
		warehouseButton = createOptionButton("WAREHOUSE_NS", MainMenuPresenter.WAREHOUSE_OPTION_ID);
		registerButton = createOptionButton("REGISTER_NS", MainMenuPresenter.REGISTER_OPTION_ID);
		reservationButton = createOptionButton("RESERVATION_NS", MainMenuPresenter.RESERVATION_OPTION_ID);
		timesheetsButton = createOptionButton("TIMESHEET_CALENDAR",
				new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.TIMESHEET));
		// The extra true marks a personal timesheet, which the presenter narrows to the worker
		// assigned to the user; the button above leaves the timesheet calendar unnarrowed.
		myTimesheetButton = createOptionButton("MY_TIMESHEET",
				new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.TIMESHEET, true));
		userSettingsButton = createOptionButton("SETTING_NP", new UserEvents.ShowUserFormViewEvent());
		foodAndBeverageButton = createOptionButton("FOOD_AND_BEVERAGE", MainMenuPresenter.FOOD_AND_BEVERAGE_OPTION_ID);

		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		// The array order is the order of the options on screen; a hidden option keeps its place
		// in the group and reappears there when made visible.
		menuButtons.addComponents(new Component[] { quickSearchButton, controlButton, searchButton, statisticsButton,
				receiveVesselButton, communicationButton, reportsButton, registerInvoiceButton, invoiceByPostButton,
				questionnaireButton, serviceButton, warehouseButton, registerButton, reservationButton, timesheetsButton,
				myTimesheetButton, userSettingsButton, foodAndBeverageButton });
		// The group is wrapped in a CssLayout that becomes the navigation view's content.
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		setContent(content);

		// false: the invoice goes straight to the marina's POS customer.
		storeRegisterInvoiceButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("POS"),
				new InvoiceEvents.StoreRegisterInvoiceEvent(false));
		// true: the store asks for the customer first, as the menu option does.
		storeRegisterInvoiceCustomerSelectionButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("STORE_NS"),
				new InvoiceEvents.StoreRegisterInvoiceEvent(true));
		HorizontalLayout storeButtonsHL = new HorizontalLayout(storeRegisterInvoiceButton, storeRegisterInvoiceCustomerSelectionButton);
		storeButtonsHL.setSpacing(true);
		// Both store buttons sit side by side, spaced, on the right of the navigation bar.
		setRightComponent(storeButtonsHL);
	}

	/**
	 * Sets the id and leaves the event null. A String argument always binds to this overload
	 * rather than the Object one, because Java picks the more specific parameter type.
	 */
	private NoniconizedNavigationButton createOptionButton(String captionKey, String optionId) {
		return new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation(captionKey), optionId, null);
	}

	/**
	 * Leaves the id null and hands the button the given event; the presenter's click switch sends
	 * an empty or unknown id to its default case.
	 */
	private NoniconizedNavigationButton createOptionButton(String captionKey, Object eventToFire) {
		return new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation(captionKey), null, eventToFire);
	}

	@Override
	public void showError(String whatIsWrong) {
		// Errors and questions are shown through the mobile window manager, given the presenter
		// event bus.
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), whatIsWrong);
	}

	@Override
	public void showQuestion(String question) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), null, question);
	}

	@Override
	public void closeView() {
		// Closing the menu is one step back in the navigation manager.
		getProxy().getNavigationViewManager().navigateBack();
	}

	/**
	 * The enabled setters only forward to their button and, like the visible setters below, throw
	 * NullPointerException if called before init.
	 */
	@Override
	public void setQuickSearchOptionEnabled(boolean enabled) {
		quickSearchButton.setEnabled(enabled);
	}

	@Override
	public void setControlOptionEnabled(boolean enabled) {
		controlButton.setEnabled(enabled);
	}

	@Override
	public void setSearchOptionEnabled(boolean enabled) {
		searchButton.setEnabled(enabled);
	}

	@Override
	public void setStatisticsOptionEnabled(boolean enabled) {
		statisticsButton.setEnabled(enabled);
	}

	@Override
	public void setReceiveVesselOptionEnabled(boolean enabled) {
		receiveVesselButton.setEnabled(enabled);
	}

	@Override
	public void setCommunicationOptionEnabled(boolean enabled) {
		communicationButton.setEnabled(enabled);
	}

	@Override
	public void setReportsOptionEnabled(boolean enabled) {
		reportsButton.setEnabled(enabled);
	}

	@Override
	public void setRegisterInvoiceOptionEnabled(boolean enabled) {
		registerInvoiceButton.setEnabled(enabled);
	}

	@Override
	public void setInvoiceByPostOptionEnabled(boolean enabled) {
		invoiceByPostButton.setEnabled(enabled);
	}

	@Override
	public void setQuestionnaireOptionEnabled(boolean enabled) {
		questionnaireButton.setEnabled(enabled);
	}

	@Override
	public void setServiceOptionEnabled(boolean enabled) {
		serviceButton.setEnabled(enabled);
	}

	@Override
	public void setWarehouseOptionEnabled(boolean enabled) {
		warehouseButton.setEnabled(enabled);
	}

	/**
	 * These two act on the navigation bar buttons, not on menu options.
	 */
	@Override
	public void setStoreRegisterInvoiceButtonEnabled(boolean enabled) {
		storeRegisterInvoiceButton.setEnabled(enabled);
	}

	@Override
	public void setStoreRegisterInvoiceCustomerSelectionButtonEnabled(boolean enabled) {
		storeRegisterInvoiceCustomerSelectionButton.setEnabled(enabled);
	}

	@Override
	public void setRegisterOptionEnabled(boolean enabled) {
		registerButton.setEnabled(enabled);
	}

	@Override
	public void setReservationOptionEnabled(boolean enabled) {
		reservationButton.setEnabled(enabled);
	}

	@Override
	public void setTimesheetsOptionEnabled(boolean enabled) {
		timesheetsButton.setEnabled(enabled);
	}

	@Override
	public void setMyTimesheetOptionEnabled(boolean enabled) {
		myTimesheetButton.setEnabled(enabled);
	}

	@Override
	public void setUserSettingsOptionEnabled(boolean enabled) {
		userSettingsButton.setEnabled(enabled);
	}

	/**
	 * Visibility is set by the presenter from the user's rights when the menu is built.
	 */
	@Override
	public void setQuickSearchOptionVisible(boolean visible) {
		quickSearchButton.setVisible(visible);
	}

	@Override
	public void setControlOptionVisible(boolean visible) {
		controlButton.setVisible(visible);
	}

	@Override
	public void setSearchOptionVisible(boolean visible) {
		searchButton.setVisible(visible);
	}

	@Override
	public void setStatisticsOptionVisible(boolean visible) {
		statisticsButton.setVisible(visible);
	}

	@Override
	public void setReceiveVesselOptionVisible(boolean visible) {
		receiveVesselButton.setVisible(visible);
	}

	@Override
	public void setCommunicationOptionVisible(boolean visible) {
		communicationButton.setVisible(visible);
	}

	@Override
	public void setReportsOptionVisible(boolean visible) {
		reportsButton.setVisible(visible);
	}

	@Override
	public void setRegisterInvoiceOptionVisible(boolean visible) {
		registerInvoiceButton.setVisible(visible);
	}

	@Override
	public void setInvoiceByPostOptionVisible(boolean visible) {
		invoiceByPostButton.setVisible(visible);
	}

	@Override
	public void setQuestionnaireOptionVisible(boolean visible) {
		questionnaireButton.setVisible(visible);
	}

	@Override
	public void setServiceOptionVisible(boolean visible) {
		serviceButton.setVisible(visible);
	}

	@Override
	public void setWarehouseOptionVisible(boolean visible) {
		warehouseButton.setVisible(visible);
	}

	/**
	 * The presenter sets both navigation bar buttons from the same right as the register invoice
	 * option.
	 */
	@Override
	public void setStoreRegisterInvoiceButtonVisible(boolean visible) {
		storeRegisterInvoiceButton.setVisible(visible);
	}

	@Override
	public void setStoreRegisterInvoiceCustomerSelectionButtonVisible(boolean visible) {
		storeRegisterInvoiceCustomerSelectionButton.setVisible(visible);
	}

	@Override
	public void setRegisterOptionVisible(boolean visible) {
		registerButton.setVisible(visible);
	}

	@Override
	public void setReservationOptionVisible(boolean visible) {
		reservationButton.setVisible(visible);
	}

	@Override
	public void setTimesheetsOptionVisible(boolean visible) {
		timesheetsButton.setVisible(visible);
	}

	@Override
	public void setMyTimesheetOptionVisible(boolean visible) {
		myTimesheetButton.setVisible(visible);
	}

	@Override
	public void setFoodAndBeverageOptionVisible(boolean visible) {
		foodAndBeverageButton.setVisible(visible);
	}

	@Override
	public void setUserSettingsOptionVisible(boolean visible) {
		userSettingsButton.setVisible(visible);
	}

	@Override
	public void showQuickSearchSelectView() {
		// Quick search opens with an empty Nniskanje as its filter.
		getProxy().getViewShowerMobile().showQuickSearchManagerView(getPresenterEventBus(), new Nniskanje());
	}

	@Override
	public ControlMenuPresenter showControlMenuView() {
		// Submenu openers return the submenu's presenter from the view shower; MainMenuPresenter
		// does not keep it.
		return getProxy().getViewShowerMobile().showControlMenuView(getPresenterEventBus());
	}

	@Override
	public void showVesselOwnerManagerView(Class<?> targetService, VKupciPlovila vKupciPlovila, boolean editMode) {
		// editMode and the target class are forwarded, and the last argument is false from here.
		// The returned view replaces any earlier one in the field, for
		// closeVesselOwnerManagerView.
		vesselOwnerManagerView = getProxy().getViewShowerMobile().showVesselOwnerManagerView(getPresenterEventBus(), vKupciPlovila,
				targetService, editMode, false);
	}

	@Override
	public void closeVesselOwnerManagerView() {
		// Goes back only while that manager is still the current component; once the user has
		// moved on or left it, going back would pop a different view.
		if (Objects.nonNull(vesselOwnerManagerView)
				&& vesselOwnerManagerView.equals(getProxy().getNavigationViewManager().getCurrentComponent())) {
			getProxy().getNavigationViewManager().navigateBack();
		}
	}

	@Override
	public StatisticsMenuPresenter showStatisticsMenuView() {
		return getProxy().getViewShowerMobile().showStatisticsMenuView(getPresenterEventBus());
	}

	@Override
	public void showVesselReceiveProxyView(Class<?> callerClass, List<Long> idsList, Long idLastnika, Long idPlovila) {
		// Only the caller, id list, owner and vessel are passed through; the two slots after the
		// caller and the four after the vessel are filled with null or false.
		getProxy().getViewShowerMobile().showVesselReceiveProxyView(getPresenterEventBus(), callerClass, null, null, idsList,
				idLastnika, idPlovila, null, null, false, false);
	}

	@Override
	public CommunicationMenuPresenter showCommunicationMenuView() {
		return getProxy().getViewShowerMobile().showCommunicationMenuView(getPresenterEventBus());
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> masterView, PaymentData paymentData) {
		// Returns the invoice service presenter so the caller can go on with it, as
		// MainMenuPresenter does by opening the store on it at once.
		return getProxy().getViewShowerMobile().showInvoiceServiceView(getPresenterEventBus(), masterView, paymentData);
	}

	@Override
	public void showStoreProxyView(Class<?> masterView, Nknjizba.NknjizbaType nknjizbaType) {
		getProxy().getViewShowerMobile().showStoreProxyView(getPresenterEventBus(), masterView, nknjizbaType);
	}

	@Override
	public StoreMainPresenter showStoreMainView(PaymentData paymentDataMain) {
		// Opens the store main view on the given payment data and returns its presenter.
		return getProxy().getViewShowerMobile().showStoreMainView(getPresenterEventBus(), paymentDataMain);
	}

	@Override
	public void showQuestionnaireProxyView() {
		// The questionnaire option lands on the answer manager with an empty filter.
		getProxy().getViewShowerMobile().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), new VQuestionnaireAnswerMaster());
	}

	@Override
	public ServiceMenuPresenter showServiceMenuView() {
		return getProxy().getViewShowerMobile().showServiceMenuView(getPresenterEventBus());
	}

	@Override
	public WarehouseMenuPresenter showWarehouseMenuView() {
		return getProxy().getViewShowerMobile().showWarehouseMenuView(getPresenterEventBus());
	}

	@Override
	public RegisterMenuPresenter showRegisterMenuView() {
		return getProxy().getViewShowerMobile().showRegisterMenuView(getPresenterEventBus());
	}

	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShowerMobile().showReservationFormView(getPresenterEventBus(), rezervac);
	}

	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster, boolean isSetFilterValues) {
		getProxy().getViewShowerMobile().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerMaster, isSetFilterValues);
	}

	@Override
	public void showUserFormView(Nuser currentUser) {
		// Opens the settings form on the user entity the presenter loaded.
		getProxy().getViewShowerMobile().showUserFormView(getPresenterEventBus(), currentUser);
	}

	@Override
	public void showReportsMenu() {
		// Reports open the report manager straight away with an empty filter, not through a
		// submenu.
		getProxy().getViewShowerMobile().showReportManagerView(getPresenterEventBus(), new VPorocila());
	}

	@Override
	public void showWorkerTaskManagerView(VDelavci worker) {
		// Opens the worker task timeline view, filtered by the given VDelavci.
		getProxy().getViewShowerMobile().showWorkerTaskTimelineView(getPresenterEventBus(), worker);
	}

	@Override
	public FoodAndBeverageMenuPresenter showFoodAndBeverageMenuView() {
		// Returns its presenter like the other submenus.
		return getProxy().getViewShowerMobile().showFoodAndBeverageMenuView(getPresenterEventBus());
	}
}
