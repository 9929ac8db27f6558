package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import java.util.List;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.enums.DrzavaType;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerPresenter;

/**
 * Presenter for the main window. It builds the whole menu once, from the logged-in user's rights,
 * the marina's settings and the modules that are present.
 */
public class MainPresenter extends BasePresenter implements MainPresenterIntf {

	/**
	 * Sender IDs tag actions raised from this presenter. Each value equals its own name, so it
	 * stays distinct from other sender IDs and readable when logged.
	 */
	private static final String FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID = "FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID";
	private static final String UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID = "UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID";
	/**
	 * Public so code outside this class can match the warehouse close action by this ID.
	 */
	public static final String WAREHOUSE_CLOSE_WAREHOUSE_ID = "WAREHOUSE_CLOSE_WAREHOUSE_ID";

	private MainView view;

	/**
	 * Holds the user's shortcuts.
	 */
	private List<UserShortcut> userShortcuts;
	/**
	 * Presenter for the vessel owner manager, held by the main presenter.
	 */
	private VesselOwnerManagerPresenter vesselOwnerManagerPresenter;

	public MainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MainView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		// Typed as MainView so the menu setters below can be called directly.
		this.view = view;
		// init runs inside the constructor, so the view must already accept setter calls when it
		// is passed in. All menu state is worked out while the presenter is being built.
		init();
	}

	/**
	 * The user is set first. Leaf item visibility is fixed next, before menu options are added or
	 * removed, before parent items are handled, and before extra menus and components are added.
	 * When adding a step, keep it in this sequence, because each later step runs against the state
	 * the earlier ones left.
	 */
	private void init() {
		view.setUser(getProxy().getUser());
		setMenuItemVisiblity();
		addOrRemoveMenuOptions();
		setParentMenuItemsVisibility();
		createAdditionalMenus();
		addOrReplaceComponents();
	}

	/**
	 * Most items follow one rule: an item is visible only when the user's rights set grants the
	 * matching MarinaViewType at this marina. The exceptions are module checks, marina boolean
	 * settings, single rights, and the info or partner user flags. Every line queries the proxy
	 * again, so the rights set is fetched once per item.
	 */
	private void setMenuItemVisiblity() {
		//dezurno
		view.setMarinaStateMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MARINA_STATE_VIEW, getProxy().getRightsSetForUser()));

		//rezervacije
		view.setBerthReservationMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.RESERVATION_VIEW, getProxy().getRightsSetForUser()));
		// Reservation management has its own view type, separate from the berth reservation item.
		view.setReservationsManagementMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.RESERVATION_MANAGEMENT_VIEW, getProxy().getRightsSetForUser()));
		view.setWaitlistOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WAITLIST_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPreliminaryReceptionOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PRELIMINARY_RECEPTION_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setCharterBookingOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.RESERVATION_CHARTER_TIMELINE_VIEW, getProxy().getRightsSetForUser()));
		view.setFinalDeparturesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FINAL_DEPARTURE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setVesselReviewsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VESSEL_REVIEW_SEARCH_VIEW, getProxy().getRightsSetForUser()));
		view.setBerthReviewsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.BERTH_REVIEW_SEARCH_VIEW, getProxy().getRightsSetForUser()));
		view.setBerthNotesMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.BERTH_NOTE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setBerthFilesMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.BERTH_FILE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWeatherMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WEATHER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPeopleCounterMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PEOPLE_COUNTER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setMenusOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MENU_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setAttachmentStatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ATTACHMENT_STATES_VIEW, getProxy().getRightsSetForUser()));
		view.setCounterInventoryOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.COUNTER_INVENTORY_VIEW, getProxy().getRightsSetForUser()));
		view.setCarParkOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CAR_PARK_CALC_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// Accesses follow ACCESS_DATA_MANAGER_VIEW only.
		view.setAccessesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ACCESS_DATA_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//lastniki
		view.setAddNewCustomerMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OWNER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// Adding a customer or supplier uses VESSEL_OWNER_INSERT_VIEW, while adding a customer
		// uses OWNER_MANAGER_VIEW, so a user can be granted one without the other.
		view.setAddNewCustomerSupplierMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VESSEL_OWNER_INSERT_VIEW, getProxy().getRightsSetForUser()));
		view.setApplicationFormMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.APPLICATION_FORM_VIEW, getProxy().getRightsSetForUser()));
		view.setMassServiceInputMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MASS_SERVICE_INPUT_VIEW, getProxy().getRightsSetForUser()));
		view.setContractExtensionMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CONTRACT_EXTENSION_VIEW, getProxy().getRightsSetForUser()));
		view.setLoyaltyManagementOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OWNER_LOYALTY_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setQualtricsSurveysOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUALTRICS_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setVouchersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VOUCHER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// Gift cards have no view type of their own. They are shown exactly when vouchers are, so
		// changing VOUCHER_MANAGER_VIEW rights affects both.
		view.setGiftCardsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VOUCHER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setCardsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CARD_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setBoatFilesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VESSEL_FILE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setOwnerFilesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OWNER_FILE_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//commisioning
		view.setWorkOrdersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORK_ORDER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setCranePlanningOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CRANE_PLANNING_VIEW, getProxy().getRightsSetForUser()));
		// Online induction needs the questionnaire answer view and at least one ONLINE_INDUCTION
		// questionnaire at the current location. The questionnaire query runs only when the view
		// check passes. The questionnaire answers item uses the same view without the
		// questionnaire check, so that item can be visible while this one is hidden.
		view.setOnlineInductionOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW, getProxy().getRightsSetForUser())
				&& getEjbProxy().getQuestionnaire().isAnyQuestionnairePresentByTypeAndLocation(QuestionnaireType.Type.ONLINE_INDUCTION, getMarinaProxy().getLocationId()));

		//skladisce
		view.setWarehouseIssuesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WAREHOUSE_ISSUE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWarehouseReceiptsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WAREHOUSE_RECEIPT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWarehouseTransferOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WAREHOUSE_TRANSFER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWarehouseInventoryOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WAREHOUSE_INVENTORY_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWarehouseArticlesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WAREHOUSE_ARTICLE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWarehouseMinimumStockOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MINIMUM_STOCK_MATERIAL_VIEW, getProxy().getRightsSetForUser()));
		view.setPurchaseOrderOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PURCHASE_ORDER_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//sredstva
		view.setAssetsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ASSET_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setAssetRentalsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ASSET_RENTAL_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setChecklistsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CHECKLIST_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// The assets work order item shares ASSET_MANAGER_VIEW with the assets item, so the two
		// are always shown together.
		view.setAssetsWorkOrderOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ASSET_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setMaintenancePlanningOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MAINTENANCE_PLANNING_VIEW, getProxy().getRightsSetForUser()));

		//opravilni cas
		view.setWorkersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWorkersCalendarOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_TASK_TIMELINE_VIEW, getProxy().getRightsSetForUser()));
		// The timesheet calendar follows the same timeline view as the workers calendar.
		view.setTimesheetCalendarOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_TASK_TIMELINE_VIEW, getProxy().getRightsSetForUser()));
		view.setMyTimesheetOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_TASK_SIMPLE_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//racuni
		view.setStoreOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.STORE_REGISTER_INVOICE_VIEW, getProxy().getRightsSetForUser()));
		// The store items pair up by view. The two by-post items follow
		// STORE_INVOICE_BY_POST_VIEW. The store item and both register invoice items follow
		// STORE_REGISTER_INVOICE_VIEW.
		view.setStoreInvoiceByPostForSpecificCustomerOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.STORE_INVOICE_BY_POST_VIEW, getProxy().getRightsSetForUser()));
		view.setStoreRegisterInvoiceForSpecificCustomerOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.STORE_REGISTER_INVOICE_VIEW, getProxy().getRightsSetForUser()));
		view.setStoreInvoiceByPostOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.STORE_INVOICE_BY_POST_VIEW, getProxy().getRightsSetForUser()));
		view.setStoreRegisterInvoiceOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.STORE_REGISTER_INVOICE_VIEW, getProxy().getRightsSetForUser()));
		view.setRegisterTransactionsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.REGISTER_TRANSACTION_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setRegisterClosureOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.REGISTER_CLOSURE_VIEW, getProxy().getRightsSetForUser()));
		view.setCreditCardsClosureOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CREDIT_CARDS_CLOSURE_VIEW, getProxy().getRightsSetForUser()));
		view.setRegisterClosuresOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.REGISTER_CLOSURES_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setCreditCardsClosuresOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CREDIT_CARDS_CLOSURES_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setCurrencyListOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CURRENCY_LIST_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setServicesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SERVICE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// Statements of accounts follow SALDKONT_MANAGER_VIEW.
		view.setStatementsOfAccountsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SALDKONT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setInvoiceGeneratorOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.INVOICE_GENERATOR_VIEW, getProxy().getRightsSetForUser()));
		// Debtor refund payments are shown under the invoice payment manager view.
		view.setDebtorRefoundPaymentsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.INVOICE_PAYMENT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPaymentTransactionsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PAYMENT_TRANSACTION_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPaymentLinksOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PAYMENT_LINK_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPaymentResponsesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PAYMENT_RESPONSE_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//fnb
		view.setRentalPoolOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.RENTAL_POOL_VIEW, getProxy().getRightsSetForUser()));
		view.setFbReservationsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FB_RESERVATION_TIMELINE_VIEW, getProxy().getRightsSetForUser()));
		view.setFbPriceListsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FB_PRICE_LIST_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setFbOrdersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FB_ORDER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setFbOrdersTouchOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FB_TOUCH_ORDER_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//eventi
		view.setEventsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.EVENT_VIEW, getProxy().getRightsSetForUser()));
		view.setEventPlanningMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.EVENT_TIMELINE_VIEW, getProxy().getRightsSetForUser()));

		//crm
		view.setCrmCommunicationMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CRM_VIEW, getProxy().getRightsSetForUser()));
		view.setCrmQueryMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OWNER_CRM_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//alarmi komunikacija
		view.setAlarmsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ALARM_RECEIVE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setEmailsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.EMAIL_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setSmsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SMS_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setNotificationsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.NOTIFICATION_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setMarinaEventsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MARINA_EVENT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// Questionnaire answers depend only on the view, unlike online induction, which also needs
		// a questionnaire at the location.
		view.setQuestionnaireAnswersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//ostalo
		boolean hasGB = getEjbProxy().getGuestBook().hasGuestBook() && getProxy().doesUserHaveRight(RightsPravica.GUEST_REGISTRATION);
		// Guests and guest list use the same flag and are never shown apart.
		view.setGuestsMiVisible(hasGB);
		view.setGuestListMiVisible(hasGB);
		// The country code constant is on the left of equals, so a null default country gives
		// false rather than an exception. This item also needs hasGB, so it is never shown while
		// the guests items are hidden.
		view.setExportToAjpesMiVisible(hasGB && DrzavaType.SLOVENIJA.getCode().equals(getEjbProxy().getSettings().getDefaultCountry(false)));
		// All four puls items share one flag: the puls module must be present and the user must
		// hold the PULS right.
		boolean hasPuls = getEjbProxy().getPuls().hasPuls() && getProxy().doesUserHaveRight(RightsPravica.PULS);
		view.setPulsMiVisible(hasPuls);
		view.setPulsMainMiVisible(hasPuls);
		view.setPulsReadingsMiVisible(hasPuls);
		view.setPulsExportReadingsMiVisible(hasPuls);

		//poročila
		view.setReportsOptionVisible(true);
		view.setCustomSqlQueriesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.USER_QUERY_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPhysicalIndicatorsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PHYSICAL_INDICATORS_VIEW, getProxy().getRightsSetForUser()));
		view.setFinancialIndicatorsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FINANCIAL_INDICATORS_VIEW, getProxy().getRightsSetForUser()));
		view.setOccupancyStatisticsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OCCUPANCY_STATISTICS_VIEW, getProxy().getRightsSetForUser()));
		view.setOccupancyAnalysisMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OCCUPANCY_ANALYSIS_VIEW, getProxy().getRightsSetForUser()));
		view.setSpreadsheetMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SPREADSHEET_VIEW, getProxy().getRightsSetForUser()));
		// Boat berth yield and berth income are both driven by BERTH_INCOME_VIEW.
		view.setBoatBerthYieldMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.BERTH_INCOME_VIEW, getProxy().getRightsSetForUser()));
		view.setBerthIncomeMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.BERTH_INCOME_VIEW, getProxy().getRightsSetForUser()));
		// The statistics reports item shares REPORT_MANAGER_VIEW with the reports item under
		// tools, so granting that view shows both.
		view.setReportsStatisticsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.REPORT_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//nastavitve
		view.setSettingsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SETTINGS_FORM_VIEW, getProxy().getRightsSetForUser()));
		view.setSettingsPortalMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SETTINGS_PORTAL_FORM_VIEW, getProxy().getRightsSetForUser()));
		view.setCodeTableMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CODELIST_VIEW, getProxy().getRightsSetForUser()));
		view.setPriceListOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PRICE_LIST_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setFilesMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FILE_DATA_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setTimersMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.TIMER_DATA_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setQueriesMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUERY_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setContactsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CONTACT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setTableColumnSortMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.TABLE_COLUMN_SORT_VIEW, getProxy().getRightsSetForUser()));
		view.setFormFieldProperyMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FORM_FIELD_PROPERTY_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//orodja
		view.setReportsToolsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.REPORT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setQuickSearchOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUICK_SEARCH_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setAlarmChecksOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ALARM_CHECK_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPrintModulesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PRINT_MODULE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setDataExchangeOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.IMPORT_LINKS_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// The SQL query item ignores the rights set. Only info users see it, whatever views their
		// rights grant.
		view.setSqlQueryOptionVisible(getProxy().isInfoUser());

		//uporabniki
		view.setUserLogOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ACT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setViewLogOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VIEW_LOG_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//zapisi
		view.setSchedulerLogMiVisible(getProxy().isInfoUser());
		// The server log is shown to info and partner users, while the scheduler log above is
		// shown to info users only.
		view.setServerLogMiVisible(getProxy().isInfoUser() || getProxy().isPartnerUser());

		//predloge
		view.setQuestionnairesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUESTIONNAIRE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setEmailTemplatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.EMAIL_TEMPLATE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setSmsTemplatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SMS_TEMPLATE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setNotificationTemplatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.NOTIFICATION_TEMPLATE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWebPageTemplatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WEB_PAGE_TEMPLATE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setInvoiceTemplatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.INVOICE_SCRIPT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWorkOrderTemplatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORK_ORDER_TEMPLATE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setServiceGroupTemplatesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SERVICE_GROUP_TEMPLATE_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//izvoz
		view.setExportTransactionDataOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.TRANSACTION_EXPORT_FORM_VIEW, getProxy().getRightsSetForUser()));
		// Invoice export has its own view, separate from transaction export.
		view.setExportInvoicesDataOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.INVOICES_EXPORT_FORM_VIEW, getProxy().getRightsSetForUser()));
		// GL journal export needs the transaction export view and the ENABLE_GL_JOURNAL_EXPORT
		// setting. Plain transaction export needs only the view.
		view.setExportGlJournalTransactionDataOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.TRANSACTION_EXPORT_FORM_VIEW, getProxy().getRightsSetForUser())
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_GL_JOURNAL_EXPORT));
		// The locations module is tested first, and && short-circuits. When that module is off,
		// neither the view lookup nor the Greentree setting is queried. All three conditions must
		// hold.
		view.setExportGreentreeTransactionDataOptionVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false)
				&& getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.TRANSACTION_EXPORT_FORM_VIEW, getProxy().getRightsSetForUser())
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_GREENTREE_EXPORT));

		//knjigovodstvo
		view.setBookkeepingMiVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && getProxy().doesUserHaveRight(RightsPravica.FINANCE));
		view.setRecordsLogMiVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && getProxy().doesUserHaveRight(RightsPravica.FINANCE));

		//akcije
		view.setWarehouseCloseMiVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.WAREHOUSE_MANAGEMENT));
		// Updating contract status is gated by the ASPOGODB right alone, with no view check.
		view.setUpdateContractStatusMiVisible(getProxy().doesUserHaveRight(RightsPravica.ASPOGODB));
		boolean subleaseEditRight = getProxy().doesUserHaveRight(RightsPravica.SUBLEASE_EDIT);
		// Both sublease actions follow the single SUBLEASE_EDIT check, so they are shown or hidden
		// together.
		view.setUpdateSubleaseServicesOptionVisible(subleaseEditRight);
		view.setCreateInvoicesForSubleaseOptionVisible(subleaseEditRight);
		// Calculating CRN for customers is gated by the LASTNIK right alone.
		view.setCalculateCRNForCustomersOptionVisible(getProxy().doesUserHaveRight(RightsPravica.LASTNIK));
		// These three maintenance actions are shown to info users only. No rights check applies.
		view.setFillEmptyCcExpirationDatesOptionVisible(getProxy().isInfoUser());
		view.setUpdateAllSamplePricesOptionVisible(getProxy().isInfoUser());
		view.setTransferFilesFromDatabaseToFileSystemOptionVisible(getProxy().isInfoUser());

		//pomoc podpora
		view.setUserManualsOptionVisible(true);
		view.setHelpMiVisible(true);
		view.setHelpdeskMiVisible(true);
		// The support option is driven only by the SUPPORT_MODULE setting, not by user rights.
		view.setSupportOptionVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SUPPORT_MODULE));
		// The new releases item is driven only by the SHOW_NEW_RELEASES setting.
		view.setNewVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_NEW_RELEASES));

		//uporabniske nastavitve in bliznjice
		view.setUserSettingsMiVisible(true);
		// Shortcuts are always offered, even when the user has none stored.
		view.setUserShortcutsOptionVisible(true);
	}

}
