/*
 * Decides which main menu options the signed-in user sees, and turns clicks on them into views.
 * The constructor captions the view with the user and makes the view build its buttons. It then
 * loads the user's rights set once into a field and sets each option's visibility from it. Clicks
 * arrive on the presenter event bus in two forms. Buttons built with an option id send a
 * ButtonNoniconizedClickedEvent, which one switch handles; the other buttons send their own typed
 * event, each with its own subscriber, which builds the filter or entity its view starts with.
 */
package si.galsavo.mmwebmobile.views.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VNndelavc;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonNoniconizedClickedEvent;

/**
 * Presenter of the mobile main menu, shown after the login. An option is shown only when the
 * user's rights allow its view; a submenu, when they allow any of the views in it. Each option
 * opens its submenu or view, with the same filter data as the desktop menu.
 */
public class MainMenuPresenter extends BasePresenter {

	/**
	 * Shared with the view, which passes these as the ids of its option buttons; the click switch
	 * below matches on them, and an id with no case falls to the default and does nothing.
	 */
	public static final String QUICK_SEARCH_OPTION_ID = "QUICK_SEARCH";
	public static final String CONTROL_OPTION_ID = "CONTROL";
	public static final String SEARCH_OPTION_ID = "SEARCH";
	public static final String STATISTICS_OPTION_ID = "STATISTICS";
	public static final String COMMUNICATION_OPTION_ID = "COMMUNICATION";
	public static final String REPORTS_OPTION_ID = "REPORTS";
	public static final String SERVICE_OPTION_ID = "SERVICE";
	public static final String WAREHOUSE_OPTION_ID = "WAREHOUSE";
	public static final String REGISTER_OPTION_ID = "REGISTER";
	public static final String RESERVATION_OPTION_ID = "RESERVATION";
	public static final String FOOD_AND_BEVERAGE_OPTION_ID = "FOOD_AND_BEVERAGE";

	private MainMenuView view;
	/**
	 * Rights of the signed-in user, loaded once in the constructor and read by every visibility
	 * check; rights changed later in the session are not seen by this presenter.
	 */
	private Set<String> rightsSetForUser;

	public MainMenuPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MainMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getUser());
		// The view's init creates the buttons, so it must run before setOptionsVisibility, whose
		// setters would otherwise reach unset button fields.
		view.init();
		rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		setOptionsVisibility();
	}

	/**
	 * An option that opens a submenu lists every view in that submenu and is shown when at least
	 * one is allowed; a user allowed only BERTH_NOTE_MANAGER_VIEW still sees the control option.
	 * The register invoice option and both navigation bar store buttons all hang on
	 * STORE_REGISTER_INVOICE_VIEW, so they appear and vanish together.
	 */
	private void setOptionsVisibility() {
		view.setQuickSearchOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.QUICK_SEARCH_MANAGER_VIEW));
		view.setControlOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.DOCK_WALK_VIEW, MarinaViewType.MARINA_STATE_VIEW,
				MarinaViewType.RESERVATION_MANAGEMENT_VIEW, MarinaViewType.CONTRACT_MANAGER_EXTENDED_VIEW, MarinaViewType.BERTH_NOTE_MANAGER_VIEW,
				MarinaViewType.BERTH_FILE_MANAGER_VIEW, MarinaViewType.ASSISTANCE_MANAGER_VIEW, MarinaViewType.ASSET_RENTAL_MANAGER_VIEW,
				MarinaViewType.OWNER_MANAGER_VIEW));
		view.setSearchOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.VESSEL_OWNER_SEARCH_VIEW));
		view.setStatisticsOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.OCCUPANCY_STATISTICS_VIEW));
		view.setReceiveVesselOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.VESSEL_RECEIVE_VIEW));
		view.setCommunicationOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.CRM_VIEW, MarinaViewType.ALARM_RECEIVE_MANAGER_VIEW,
				MarinaViewType.ALARM_DATA_FORM_VIEW, MarinaViewType.EMAIL_MANAGER_VIEW, MarinaViewType.QUESTIONNAIRE_MANAGER_VIEW));
		view.setReportsOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.REPORT_MANAGER_VIEW));
		view.setRegisterInvoiceOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.STORE_REGISTER_INVOICE_VIEW));
		view.setStoreRegisterInvoiceButtonVisible(isAnyMarinaViewAvailable(MarinaViewType.STORE_REGISTER_INVOICE_VIEW));
		view.setStoreRegisterInvoiceCustomerSelectionButtonVisible(isAnyMarinaViewAvailable(MarinaViewType.STORE_REGISTER_INVOICE_VIEW));
		view.setInvoiceByPostOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.STORE_INVOICE_BY_POST_VIEW));
		view.setQuestionnaireOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.QUESTIONNAIRE_VIEW));
		view.setServiceOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.SERVICE_MANAGER_VIEW, MarinaViewType.WORK_ORDER_MANAGER_VIEW));
		view.setWarehouseOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.WAREHOUSE_INVENTORY_MANAGER_VIEW));
		view.setRegisterOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.REGISTER_TRANSACTION_MANAGER_VIEW,
				MarinaViewType.REGISTER_CLOSURES_MANAGER_VIEW));
		view.setReservationOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.RESERVATION_FORM_VIEW));
		view.setTimesheetsOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.WORKER_TASK_TIMELINE_VIEW));
		view.setMyTimesheetOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.WORKER_TASK_SIMPLE_MANAGER_VIEW));
		view.setUserSettingsOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.USER_FORM_VIEW));
		view.setFoodAndBeverageOptionVisible(isAnyMarinaViewAvailable(MarinaViewType.FB_ORDER_MANAGER_VIEW,
				MarinaViewType.FB_TOUCH_ORDER_MANAGER_VIEW));
	}

	/**
	 * Checks the views in the order given and stops at the first one the rights set allows; with
	 * no views passed the stream is empty and the result is false.
	 */
	private boolean isAnyMarinaViewAvailable(MarinaViewType... marinaViewTypes) {
		return Arrays.stream(marinaViewTypes).anyMatch(marinaViewType ->
				getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), marinaViewType, rightsSetForUser));
	}

	@Subscribe
	public void handleEvent(ButtonNoniconizedClickedEvent event) {
		// A switch on a null String throws NullPointerException, so the id goes through
		// emptyIfNull first; ids that match no case, such as those of buttons built to fire a
		// typed event, reach the default and do nothing.
		String optionId = StringUtils.emptyIfNull(event.getId());
		switch (optionId) {
		case QUICK_SEARCH_OPTION_ID:
			view.showQuickSearchSelectView();
			break;
		case CONTROL_OPTION_ID:
			view.showControlMenuView();
			break;
		case SEARCH_OPTION_ID:
			// Search opens the vessel-owner manager with an empty filter, not in edit mode, and
			// with this presenter's class as its target.
			view.showVesselOwnerManagerView(getClass(), new VKupciPlovila(), false);
			break;
		case STATISTICS_OPTION_ID:
			view.showStatisticsMenuView();
			break;
		case COMMUNICATION_OPTION_ID:
			view.showCommunicationMenuView();
			break;
		case REPORTS_OPTION_ID:
			view.showReportsMenu();
			break;
		case SERVICE_OPTION_ID:
			view.showServiceMenuView();
			break;
		case WAREHOUSE_OPTION_ID:
			view.showWarehouseMenuView();
			break;
		case REGISTER_OPTION_ID:
			view.showRegisterMenuView();
			break;
		case RESERVATION_OPTION_ID:
			// A new reservation starts at the user's location; its other fields are left for the
			// form.
			Rezervac rezervac = new Rezervac();
			rezervac.setNnlocationId(getProxy().getLocationId());
			view.showReservationFormView(rezervac);
			break;
		case FOOD_AND_BEVERAGE_OPTION_ID:
			view.showFoodAndBeverageMenuView();
			break;
		default:
			break;
		}
	}

	/**
	 * The receipt starts with no berth, owner or vessel chosen.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReceiveViewEvent event) {
		view.showVesselReceiveProxyView(getClass(), new ArrayList<>(), null, null);
	}

	/**
	 * As in the desktop menu: with customer selection the store asks for the customer, otherwise
	 * the invoice goes to the marina's POS customer.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreRegisterInvoiceEvent event) {
		showStoreView(Nknjizba.NknjizbaType.REGISTER, event.isCustomerSelection());
	}

	/**
	 * Same path as the register invoice, only with the BY_POST record type.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreInvoiceByPostEvent event) {
		showStoreView(Nknjizba.NknjizbaType.BY_POST, event.isCustomerSelection());
	}

	/**
	 * With customer selection the proxy view opens and takes over the choice of customer. Without
	 * it, a PaymentData holding only the POS customer id is sent with the record type to the
	 * saldkont service, and the data it returns opens the invoice service view.
	 */
	private void showStoreView(Nknjizba.NknjizbaType recordType, boolean customerSelection) {
		if (customerSelection) {
			view.showStoreProxyView(getClass(), recordType);
		} else {
			PaymentData paramData = new PaymentData();
			paramData.setIdLastnika(getEjbProxy().getKupci().getPosCustomerId(getMarinaProxy()));
			PaymentData storeData = getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), recordType, paramData);
			// showInvoiceServiceView returns the presenter of the view it opened, and
			// showStoreView is called on it at once, so the user lands straight in the store.
			view.showInvoiceServiceView(getClass(), storeData).showStoreView();
		}
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireProxyViewEvent event) {
		view.showQuestionnaireProxyView();
	}

	/**
	 * As in the desktop menu, a personal timesheet is narrowed to the worker assigned to the user;
	 * without one it stays unfiltered.
	 */
	@Subscribe
	public void handleEvent(WorkerEvents.ShowWorkerTaskTimelineViewEvent event) {
		// The filter starts with only the timeline type and is sent as is when the timesheet is
		// not personal or no worker is assigned.
		VDelavci workerTaskFilterData = new VDelavci();
		workerTaskFilterData.setTimelineType(event.getTimelineType());
		if (event.isUserTimesheet()) {
			// May be null when no worker is assigned to the user; the check below then leaves the
			// filter unnarrowed.
			VNndelavc worker = getEjbProxy().getWorker().getWorkerViewAssignedToUser(getMarinaProxy());
			if (Objects.nonNull(worker)) {
				// Manager, sifra and type together narrow the timeline to this one worker.
				workerTaskFilterData.setNndelavcManager(worker.getManager());
				workerTaskFilterData.setSifra(worker.getSifra());
				workerTaskFilterData.setNndelavcType(worker.getType());
			}
		}
		view.showWorkerTaskManagerView(workerTaskFilterData);
	}

	@Subscribe
	public void handleEvent(UserEvents.ShowUserFormViewEvent event) {
		// The user is read again by the key of the session's Nuser, so the form gets the entity as
		// findEntity returns it rather than the object held in the session.
		Nuser nuser = getEjbProxy().getUtils().findEntity(Nuser.class, getProxy().getNuser().getNuser());
		view.showUserFormView(nuser);
	}
}
