/*
 * Builds and drives the main application window. On construction it decides which menu items the
 * signed-in user may see, adds menu entries that depend on data, builds the selector menus for
 * long operations, food-and-beverage areas, warehouses and locations, then loads user shortcuts
 * and the default search view. After that it reacts to events posted on the Guava presenter bus.
 * Most handlers build a fresh filter object, sometimes filled from parameters of a web call named
 * by idWebCall, and ask MainView to open the matching view. A few handlers change per-user state
 * through the EJB proxy (current location, warehouse or food-and-beverage area) and then refresh
 * captions and menu visibility.
 */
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
import java.util.Collections;
import java.util.Objects;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VNndataExport;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.BerthIncomeEvents;
import si.galsavo.mmweb.events.main.BerthReservationEvent;
import si.galsavo.mmweb.events.main.CarParkEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.views.user.UserPasswordChangeFormPresenter;
import com.google.common.eventbus.Subscribe;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.events.main.AddNewCustomerSupplierEvent;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.CodeTableEvent;
import si.galsavo.mmweb.events.main.ContactEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.SettingsEvents;
import si.galsavo.mmweb.events.main.SettingsPortalEvent;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.events.main.UpdateContractStatusEvent;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.YachtClubEvents;
import si.galsavo.webcommon.events.login.LogoutEvent;
import java.time.temporal.TemporalAdjusters;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.enums.BerthIncomeType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.FormFieldPropertyEvents;
import si.galsavo.mmweb.events.main.MarinaEventEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.PeopleCounterEvents;
import si.galsavo.mmweb.events.main.QuickSearchEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.TableColumnSortEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.WeatherEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.attachment.AttachmentStatesPresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthIncomePresenter;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.events.main.FolderEvents;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.events.main.PreliminaryReceptionEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.events.main.UserManualEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.folder.FolderManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import java.io.File;
import java.util.LinkedHashMap;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.KnjizbeLog;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNndelavc;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mmweb.events.main.AccessDataEvents;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.ChecklistEvents;
import si.galsavo.mmweb.events.main.CurrencyEvents;
import si.galsavo.mmweb.events.main.DataExportEvents;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.events.main.GuestBookEvents;
import si.galsavo.mmweb.events.main.LongOperationEvents;
import si.galsavo.mmweb.events.main.MainMenuEvents;
import si.galsavo.mmweb.events.main.MaintenanceEvents;
import si.galsavo.mmweb.events.main.MembershipEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.events.main.PulsEvents;
import si.galsavo.mmweb.events.main.RegisterEvents;
import si.galsavo.mmweb.events.main.RentalPoolEvents;
import si.galsavo.mmweb.events.main.SchedulerEvents;
import si.galsavo.mmweb.events.main.SurveyDaysEvents;
import si.galsavo.mmweb.events.main.TransactionExportEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.events.main.ViewLogEvents;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.DateInsertedEvent;

/**
 * Extends BasePresenter, which supplies the proxy, the EJB proxy and both event buses. The
 * MainPresenterIntf methods let other presenters ask this one to refresh shortcuts, show a
 * signature form or update the long-operation caption. Every method annotated with Subscribe is
 * called by the Guava EventBus for events whose type matches its parameter.
 */
public class MainPresenter extends BasePresenter implements MainPresenterIntf {

	/**
	 * These keys tag a confirmation question or a date prompt, so that the shared reply events can
	 * be routed back to the right action. Each value must equal the id passed to showQuestion or
	 * showDateSelectView and the id compared in the matching reply handler.
	 */
	private static final String FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID = "FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID";
	private static final String UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID = "UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID";
	public static final String WAREHOUSE_CLOSE_WAREHOUSE_ID = "WAREHOUSE_CLOSE_WAREHOUSE_ID";

	/**
	 * Holds the same object that is passed to super, typed as MainView so the main-window methods
	 * used throughout this class can be called on it.
	 */
	private MainView view;

	/**
	 * Holds the OPEN_VIEW shortcuts of the current user. It is replaced on every
	 * refreshAndAddUserShortcuts call and read by addCssStylesForUserShortcuts straight after that
	 * replacement.
	 */
	private List<UserShortcut> userShortcuts;
	/**
	 * Set only by addDefaultView, and only when the user holds the MAIN_SEARCH right. Otherwise it
	 * stays null, and handleZoomCallback then does nothing.
	 */
	private VesselOwnerManagerPresenter vesselOwnerManagerPresenter;

	/**
	 * Stores the view and runs init at once, so the whole menu is built before the constructor
	 * returns. The view therefore has to accept menu calls at construction time.
	 */
	public MainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MainView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	/**
	 * Order matters here. Leaf items are shown or hidden first, then data-driven entries are
	 * added, and only then are parent menus counted and hidden when empty. Selector menus,
	 * shortcuts and the default view come last, after the menu structure is settled.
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
	 * Ties nearly every menu item to one MarinaViewType and shows it only when the user's rights
	 * set allows that view. A few items depend instead on a plain right, a settings flag or the
	 * info-user status. The method is called again from resetCurrentAndParentMenuItemVisibility
	 * after a warehouse or location switch, so each setter here must give the same result when
	 * repeated.
	 */
	private void setMenuItemVisiblity() {
		//dezurno
		view.setMarinaStateMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MARINA_STATE_VIEW, getProxy().getRightsSetForUser()));

		//rezervacije
		view.setBerthReservationMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.RESERVATION_VIEW, getProxy().getRightsSetForUser()));
		// The reservation group below shows each item only if its own view type is allowed. A user
		// can therefore see the waitlist without the charter timeline, for example.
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
		view.setAccessesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ACCESS_DATA_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//lastniki
		view.setAddNewCustomerMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OWNER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setAddNewCustomerSupplierMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VESSEL_OWNER_INSERT_VIEW, getProxy().getRightsSetForUser()));
		view.setApplicationFormMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.APPLICATION_FORM_VIEW, getProxy().getRightsSetForUser()));
		view.setMassServiceInputMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MASS_SERVICE_INPUT_VIEW, getProxy().getRightsSetForUser()));
		view.setContractExtensionMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CONTRACT_EXTENSION_VIEW, getProxy().getRightsSetForUser()));
		view.setLoyaltyManagementOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OWNER_LOYALTY_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setQualtricsSurveysOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUALTRICS_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setVouchersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VOUCHER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		// Gift cards use the same VOUCHER_MANAGER_VIEW check as vouchers, so the two items always
		// appear or disappear together.
		view.setGiftCardsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VOUCHER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setCardsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CARD_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setBoatFilesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VESSEL_FILE_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setOwnerFilesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OWNER_FILE_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//commisioning
		view.setWorkOrdersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORK_ORDER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setCranePlanningOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.CRANE_PLANNING_VIEW, getProxy().getRightsSetForUser()));
		// Online induction needs two things: the questionnaire answer manager view right and at
		// least one ONLINE_INDUCTION questionnaire at the current location. A user who holds the
		// right but whose location has no such questionnaire does not see the item.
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
		// Asset work orders reuse the ASSET_MANAGER_VIEW check. This matches the handler further
		// down that opens the work order manager in ASSET mode.
		view.setAssetsWorkOrderOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ASSET_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setMaintenancePlanningOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.MAINTENANCE_PLANNING_VIEW, getProxy().getRightsSetForUser()));

		//opravilni cas
		view.setWorkersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setWorkersCalendarOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_TASK_TIMELINE_VIEW, getProxy().getRightsSetForUser()));
		// The timesheet calendar shares the worker task timeline view right with the workers
		// calendar. Both open the same timeline handler, which tells them apart by event fields.
		view.setTimesheetCalendarOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_TASK_TIMELINE_VIEW, getProxy().getRightsSetForUser()));
		view.setMyTimesheetOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.WORKER_TASK_SIMPLE_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//racuni
		view.setStoreOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.STORE_REGISTER_INVOICE_VIEW, getProxy().getRightsSetForUser()));
		// The per-customer and generic variants of store, register and by-post invoicing share the
		// STORE_REGISTER_INVOICE_VIEW and STORE_INVOICE_BY_POST_VIEW checks.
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
		view.setStatementsOfAccountsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SALDKONT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setInvoiceGeneratorOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.INVOICE_GENERATOR_VIEW, getProxy().getRightsSetForUser()));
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
		view.setQuestionnaireAnswersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//ostalo
		boolean hasGB = getEjbProxy().getGuestBook().hasGuestBook() && getProxy().doesUserHaveRight(RightsPravica.GUEST_REGISTRATION);
		// The guest items need both that a guest book exists and the GUEST_REGISTRATION right. One
		// flag is computed once and reused so the two items stay consistent.
		view.setGuestsMiVisible(hasGB);
		view.setGuestListMiVisible(hasGB);
		// The export item additionally requires the default country to match the SLOVENIJA code.
		// The enum code is on the left side of equals, so a null default country simply yields
		// false.
		view.setExportToAjpesMiVisible(hasGB && DrzavaType.SLOVENIJA.getCode().equals(getEjbProxy().getSettings().getDefaultCountry(false)));
		// The four Puls items share one flag, which needs both the module check and the PULS
		// right.
		boolean hasPuls = getEjbProxy().getPuls().hasPuls() && getProxy().doesUserHaveRight(RightsPravica.PULS);
		view.setPulsMiVisible(hasPuls);
		view.setPulsMainMiVisible(hasPuls);
		view.setPulsReadingsMiVisible(hasPuls);
		view.setPulsExportReadingsMiVisible(hasPuls);

		//poročila
		view.setReportsOptionVisible(true);
		// The reports parent is forced visible on the line above. If all its children end up
		// hidden here, setParentMenuItemsVisibility hides it again later.
		view.setCustomSqlQueriesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.USER_QUERY_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setPhysicalIndicatorsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PHYSICAL_INDICATORS_VIEW, getProxy().getRightsSetForUser()));
		view.setFinancialIndicatorsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.FINANCIAL_INDICATORS_VIEW, getProxy().getRightsSetForUser()));
		view.setOccupancyStatisticsMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OCCUPANCY_STATISTICS_VIEW, getProxy().getRightsSetForUser()));
		view.setOccupancyAnalysisMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.OCCUPANCY_ANALYSIS_VIEW, getProxy().getRightsSetForUser()));
		view.setSpreadsheetMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.SPREADSHEET_VIEW, getProxy().getRightsSetForUser()));
		view.setBoatBerthYieldMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.BERTH_INCOME_VIEW, getProxy().getRightsSetForUser()));
		// The boat-berth yield item and the berth income item both depend on BERTH_INCOME_VIEW.
		view.setBerthIncomeMiVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.BERTH_INCOME_VIEW, getProxy().getRightsSetForUser()));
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
		// The raw SQL query tool is gated only by info-user status, not by a view right. This is
		// the same gate used for the scheduler log and the maintenance procedures below.
		view.setSqlQueryOptionVisible(getProxy().isInfoUser());

		//uporabniki
		view.setUserLogOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.ACT_MANAGER_VIEW, getProxy().getRightsSetForUser()));
		view.setViewLogOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.VIEW_LOG_MANAGER_VIEW, getProxy().getRightsSetForUser()));

		//zapisi
		view.setSchedulerLogMiVisible(getProxy().isInfoUser());
		// The server log is open to info users and to partner users, which is wider than the
		// scheduler log above.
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
		view.setExportInvoicesDataOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.INVOICES_EXPORT_FORM_VIEW, getProxy().getRightsSetForUser()));
		// The GL journal export needs the transaction export view right and the
		// ENABLE_GL_JOURNAL_EXPORT setting. The next export item also needs the locations module.
		view.setExportGlJournalTransactionDataOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.TRANSACTION_EXPORT_FORM_VIEW, getProxy().getRightsSetForUser())
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_GL_JOURNAL_EXPORT));
		view.setExportGreentreeTransactionDataOptionVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false)
				&& getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.TRANSACTION_EXPORT_FORM_VIEW, getProxy().getRightsSetForUser())
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_GREENTREE_EXPORT));

		//knjigovodstvo
		view.setBookkeepingMiVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && getProxy().doesUserHaveRight(RightsPravica.FINANCE));
		// The records log uses the same two conditions as the bookkeeping item above it: the
		// BOOKKEEPING_ON_WEB setting and the FINANCE right.
		view.setRecordsLogMiVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && getProxy().doesUserHaveRight(RightsPravica.FINANCE));

		//akcije
		view.setWarehouseCloseMiVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.WAREHOUSE_MANAGEMENT));
		// The action entries from here on depend on single rights or on info-user status rather
		// than on view rights. The warehouse close entry above depends only on the
		// WAREHOUSE_MANAGEMENT setting.
		view.setUpdateContractStatusMiVisible(getProxy().doesUserHaveRight(RightsPravica.ASPOGODB));
		// The SUBLEASE_EDIT right is read once and gates both sublease actions.
		boolean subleaseEditRight = getProxy().doesUserHaveRight(RightsPravica.SUBLEASE_EDIT);
		view.setUpdateSubleaseServicesOptionVisible(subleaseEditRight);
		view.setCreateInvoicesForSubleaseOptionVisible(subleaseEditRight);
		view.setCalculateCRNForCustomersOptionVisible(getProxy().doesUserHaveRight(RightsPravica.LASTNIK));
		// These three bulk maintenance procedures are offered only to info users. Each of them
		// runs over all records once confirmed or submitted.
		view.setFillEmptyCcExpirationDatesOptionVisible(getProxy().isInfoUser());
		view.setUpdateAllSamplePricesOptionVisible(getProxy().isInfoUser());
		view.setTransferFilesFromDatabaseToFileSystemOptionVisible(getProxy().isInfoUser());

		//pomoc podpora
		view.setUserManualsOptionVisible(true);
		// The help entries are always shown. Support and new releases follow the SUPPORT_MODULE
		// and SHOW_NEW_RELEASES settings.
		view.setHelpMiVisible(true);
		view.setHelpdeskMiVisible(true);
		view.setSupportOptionVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SUPPORT_MODULE));
		view.setNewVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_NEW_RELEASES));

		//uporabniske nastavitve in bliznjice
		view.setUserSettingsMiVisible(true);
		view.setUserShortcutsOptionVisible(true);
	}


	/**
	 * Adds entries whose presence depends on settings and data, not on simple visibility. These
	 * are the location choice entries, subuser entries, report categories and export entries. It
	 * runs before setParentMenuItemsVisibility, so these entries already exist when the parents
	 * are counted.
	 */
	private void addOrRemoveMenuOptions() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			// Both rights are required. With only SWITCH_LOCATION the user can still change
			// location through the locations selector menu, but does not get these graphical
			// choice entries.
			if(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION) && getProxy().doesUserHaveRight(RightsPravica.GRAPHICAL_LOCATION_SELECTION)) {				
				view.addDefaultLocationOption();
				view.addSelectLocationOption();
				
				// The same pair of entries is added a second time for the berth income menu, so
				// both views offer the default-location and chooser options.
				view.addDefaultLocationOptionForBerthIncome();
				view.addSelectLocationOptionForBerthIncome();				
			}
		}	
		// Subuser entries appear only when the ENABLE_SUBUSERS setting is on.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_SUBUSERS)) {
			addMenuItemsForSubusers();
		}
		// Report category entries and export entries are added for every user. Each export list
		// returns early when its right is missing.
		addMenuItemsForReports();
		refreshToolsExportsOptions();
	}

	/**
	 * Prefers the user's child subusers. Only when there are none does it fall back to the parent
	 * subusers, so a user who has children never sees the parents.
	 */
	private void addMenuItemsForSubusers() {
		List<Nuser> subusers = getEjbProxy().getUsers().getAllChildSubusersForUser(getMarinaProxy(), getProxy().getNuser().getId());
		if(Utils.isNullOrEmpty(subusers)) {
			subusers = getEjbProxy().getUsers().getAllParentSubusersForUser(getMarinaProxy(), getProxy().getNuser().getId());
		}
		// Subusers whose code is blank are skipped. For example, of two subusers with codes A and
		// a single space, only A gets a menu entry.
		if(Utils.isNotNullOrEmpty(subusers)) {
			subusers.stream()
					.filter(s -> StringUtils.isNotBlank(s.getCode()))
					.forEach(s -> {
						view.addSubuserOption(s);
					});
		}
	}

	/**
	 * Asks for category program codes that are already sorted by translation, and adds entries in
	 * that order. Only codes whose ProgramType reports isMain become menu entries.
	 */
	private void addMenuItemsForReports() {
		List<String> reportCategoryPrograms = getEjbProxy().getReportCategory().getAllCategoryProgramsForUserSortedByTranslation(getMarinaProxy(), getProxy().getNuser());
		for (String reportCategoryProgram : reportCategoryPrograms) {
			Kategorije.ProgramType programType = Kategorije.ProgramType.fromCode(reportCategoryProgram);
			if(programType.isMain()) {	
				view.addReportCategoryProgramOption(programType);
			}
		}
	}

	/**
	 * Rebuilds both export lists. It runs at init and again after every location change, because
	 * both filters use the current location.
	 */
	private void refreshToolsExportsOptions() {
		refreshToolsTransactionExportsOptions();
		refreshToolsDataExportsOptions();
	}

	/**
	 * Returns without touching the menu when the user lacks EXPORT_TRANS_DATA. Otherwise it first
	 * removes every entry whose id starts with TRANSACTION_EXPORT, so a refresh after a location
	 * change replaces the entries instead of duplicating them.
	 */
	private void refreshToolsTransactionExportsOptions() {
		if(!getProxy().doesUserHaveRight(RightsPravica.EXPORT_TRANS_DATA)) {
			return;
		}
		view.removeToolsExportsOptionsStartingWithId("TRANSACTION_EXPORT");
		List<VTransactionExport> transactionExports = getEjbProxy().getTransactionExport()
				.getAllTransactionExportFilterResultListByDefaultOrder(getMarinaProxy(), getTransactionExportFilterData());
		for (VTransactionExport transactionExport : transactionExports) {
			// The entry id is the prefix followed by the export id. For example, export 42 becomes
			// TRANSACTION_EXPORT42, which the prefix removal above will match on the next refresh.
			String menuItemId = new StringBuilder("TRANSACTION_EXPORT").append(transactionExport.getIdTransactionExport()).toString();
			view.addToolsExportsTransactionExportOptionById(menuItemId, transactionExport);
		}
	}

	/**
	 * Builds the filter for the transaction export menu: current location, active records only,
	 * and only exports without a subtype.
	 */
	private VTransactionExport getTransactionExportFilterData() {
		VTransactionExport transactionExportFilterData = new VTransactionExport();
		transactionExportFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		// This tri-state flag is true when the location is known and null otherwise, so it is
		// never false here.
		transactionExportFilterData.setLocationCanBeEmpty(getMarinaProxy().isLocationKnown() ? true : null);
		transactionExportFilterData.setExportSubtypeMustBeEmpty(true);
		transactionExportFilterData.setActive(YesNoKey.YES.engVal());
		return transactionExportFilterData;
	}

	/**
	 * Works like the transaction export list, with the NNDATA_EXPORT prefix and the
	 * CUSTOM_DATA_EXPORTS right. The two prefixes differ, so clearing one list leaves the other
	 * alone.
	 */
	private void refreshToolsDataExportsOptions() {
		if(!getProxy().doesUserHaveRight(RightsPravica.CUSTOM_DATA_EXPORTS)) {
			return;
		}
		view.removeToolsExportsOptionsStartingWithId("NNDATA_EXPORT");
		List<VNndataExport> dataExports = getEjbProxy().getDataExport().getDataExportFilterResultList(getMarinaProxy(), -1, -1, getDataExportFilterData(), null);
		for (VNndataExport dataExport : dataExports) {
			String menuItemId = new StringBuilder("NNDATA_EXPORT").append(dataExport.getIdNndataExport()).toString();
			view.addToolsExportsDataExportOptionById(menuItemId, dataExport);
		}
	}

	/**
	 * Unlike the transaction export filter, locationCanBeEmpty is always true here, and no subtype
	 * restriction is applied.
	 */
	private VNndataExport getDataExportFilterData() {
		VNndataExport dataExportFilterData = new VNndataExport();
		dataExportFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		dataExportFilterData.setLocationCanBeEmpty(true);
		dataExportFilterData.setActive(YesNoKey.YES.engVal());
		return dataExportFilterData;
	}

	/**
	 * This is the second visibility pass. It hides each parent menu whose count of visible
	 * children is zero. It only ever hides and never shows, so after any change that could bring
	 * children back, the parents must first be reset to visible, which
	 * resetCurrentAndParentMenuItemVisibility does.
	 */
	private void setParentMenuItemsVisibility() {
		if(view.countVisibleControlMenuItems() == 0) {
			view.setControlMiVisible(false);
		}
		if(view.countVisibleOwnerAndBoatMenuItems() == 0) {
			view.setOwnerAndBoatMiVisible(false);
		}
		if(view.countVisibleBoatyardWarehouseMenuItems() == 0) {
			view.setWarehouseOptionVisible(false);
		}
		if(view.countVisibleBoatyardMenuItems() == 0) {
			view.setBoatyardOptionVisible(false);
		}
		if(view.countVisibleStoreMenuItems() == 0) {
			view.setStoreOptionVisible(false);
		}
		if(view.countVisibleRegisterMenuItems() == 0) {
			view.setRegisterOptionVisible(false);
		}
		if(view.countVisibleAssetsAndMaintenaceMenuItems() == 0) {
			view.setAssetsAndMaintenanceOptionVisible(false);
		}
		if(view.countVisibleTimesheetsMenuItems() == 0) {
			view.setTimesheetsOptionVisible(false);
		}		
		if(view.countVisiblePosMenuItems() == 0) {
			view.setPosOptionVisible(false);
		}
		if(view.countVisibleAccountsMenuItems() == 0) {
			view.setAccountsOptionVisible(false);
		}
		if(view.countVisibleFbMenuItems() == 0) {
			view.setFbOptionVisible(false);
		}
		if(view.countVisibleEventMenuItems() == 0) {
			view.setEventsMainMiVisible(false);
		}
		if(view.countVisibleCrmMenuItems() == 0) {
			view.setCrmMiVisible(false);
		}
		if(view.countVisibleReportsMenuItems() == 0) {
			view.setReportsOptionVisible(false);
		}
		if(view.countVisibleStatisticsMenuItems() == 0) {
			view.setStatisticsMiVisible(false);
		}
		if(view.countVisibleToolsTemplatesItems() == 0) {
			view.setToolsTemplatesOptionVisible(false);
		}
		if(view.countVisibleToolsExportsItems() == 0) {
			view.setToolsExportsOptionVisible(false);
		}
		if(view.countVisibleToolsProceduresItems() == 0) {
			view.setToolsProceduresOptionVisible(false);
		}
		// The tools parent is checked after its templates, exports and procedures submenus, so its
		// count is taken once those have been settled.
		if(view.countVisibleToolsMenuItems() == 0) {
			view.setToolsMiVisible(false);
		}
		if(view.countVisibleGuestsMenuItems() == 0) {
			view.setGuestsMiVisible(false);
		}
	}

	/**
	 * Recomputes visibility after a warehouse or location switch in three steps: show the parents,
	 * reapply the leaf rules, then hide empty parents again. Without the first step, a parent
	 * hidden earlier would stay hidden even after it regained visible children.
	 */
	private void resetCurrentAndParentMenuItemVisibility() {
		setParentMenuItemsVisibile();
		setMenuItemVisiblity();
		setParentMenuItemsVisibility();
	}

	/**
	 * Makes the parent menus visible again so that the following passes start from shown parents
	 * and can hide only the ones that are empty now.
	 */
	private void setParentMenuItemsVisibile() {
		view.setControlMiVisible(true);
		view.setOwnerAndBoatMiVisible(true);
		view.setBoatyardOptionVisible(true);
		view.setWarehouseOptionVisible(true);
		view.setAssetsAndMaintenanceOptionVisible(true);
		view.setPosOptionVisible(true);
		view.setRegisterOptionVisible(true);
		view.setAccountsOptionVisible(true);
		view.setEventsMainMiVisible(true);
		view.setCrmMiVisible(true);
		view.setReportsOptionVisible(true);
		view.setStatisticsMiVisible(true);
		view.setToolsTemplatesOptionVisible(true);
		view.setToolsExportsOptionVisible(true);
		view.setToolsProceduresOptionVisible(true);
		view.setToolsMiVisible(true);
		view.setGuestsMiVisible(true);
	}

	/**
	 * Opens the user's configured first view. It posts the same event a menu click would post, so
	 * the ordinary handlers below do the work. Nothing happens if the stored id maps to no view or
	 * to UNKNOWN, if the rights set no longer allows that view, or if the view has no case in the
	 * switch.
	 */
	public void showFirstViewBasedOnUserSettings() {
		Long firstViewToShowId = getProxy().getNuser().getFirstView();
		// fromCode may give null or UNKNOWN for an id that is missing or not recognised. Both
		// cases return before the rights check.
		MarinaViewType marinaViewToShow = MarinaViewType.fromCode(firstViewToShowId);
		if(marinaViewToShow == null || marinaViewToShow == MarinaViewType.UNKNOWN) {
			return;
		}
		// The stored setting is checked again against the current rights set, so a user whose
		// rights were reduced is not sent to a view that the menu now hides.
		if(!getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), marinaViewToShow, getProxy().getRightsSetForUser())) {
			return;
		}
		switch (marinaViewToShow) {
			case BERTH_INCOME_VIEW:
				getPresenterEventBus().post(new BerthIncomeEvents.ShowBerthIncomeViewEvent());
				break;
			case RESERVATION_VIEW:
				getPresenterEventBus().post(new BerthReservationEvent());
				break;
			case RESERVATION_MANAGEMENT_VIEW:
				getPresenterEventBus().post(new ReservationEvents.ShowReservationsManagementViewEvent());
				break;
			case MARINA_STATE_VIEW:
				getPresenterEventBus().post(new MarinaOverviewEvent());
				break;
			// The TV variant posts the same overview event with true. For example, a stored code
			// for MARINA_STATE_TV_VIEW opens the marina state in TV mode.
			case MARINA_STATE_TV_VIEW:
				getPresenterEventBus().post(new MarinaOverviewEvent(true));
				break;
			case FINANCIAL_INDICATORS_VIEW:
				getPresenterEventBus().post(new StatisticsEvents.ShowFinancialIndicatorsViewEvent());
				break;
			case PHYSICAL_INDICATORS_VIEW:
				getPresenterEventBus().post(new StatisticsEvents.ShowPhysicalIndicatorsViewEvent());
				break;
			case OCCUPANCY_ANALYSIS_VIEW:
				getPresenterEventBus().post(new StatisticsEvents.ShowOccupancyAnalysisViewEvent());
				break;
			case OCCUPANCY_STATISTICS_VIEW:
				getPresenterEventBus().post(new StatisticsEvents.ShowOccupancyStatisticsViewEvent());
				break;
			case SMS_MANAGER_VIEW:
				getPresenterEventBus().post(new SmsEvents.ShowSmsManagerViewEvent());
				break;
			case EMAIL_MANAGER_VIEW:
				getPresenterEventBus().post(new EmailEvents.ShowEmailManagerViewEvent());
				break;
			case FB_ORDER_MANAGER_VIEW:
				getPresenterEventBus().post(new FbEvents.ShowFbOrderManagerViewEvent());
				break;
			case FB_TOUCH_ORDER_MANAGER_VIEW:
				getPresenterEventBus().post(new FbEvents.ShowFbTouchOrderManagerViewEvent());
				break;
			case FB_RESERVATION_TIMELINE_VIEW:
				getPresenterEventBus().post(new FbEvents.ShowFbReservationTimelineViewEvent());
				break;
			case CRM_VIEW:
				getPresenterEventBus().post(new OwnerCRMEvents.ShowOwnerCRMMainViewEvent());
				break;
			case STORE_REGISTER_INVOICE_VIEW:
				getPresenterEventBus().post(new InvoiceEvents.StoreRegisterInvoiceEvent());
				break;
			case EVENT_VIEW:
				getPresenterEventBus().post(new STCEvents.Events());
				break;
			case EVENT_PLANNING_VIEW:
				getPresenterEventBus().post(new STCEvents.EventPlan());
				break;
			case ALARM_RECEIVE_MANAGER_VIEW:
				getPresenterEventBus().post(new AlarmEvents.ShowAlarmManagerViewEvent());
				break;
			case CAR_PARK_CALC_MANAGER_VIEW:
				getPresenterEventBus().post(new CarParkEvents.ShowCarParkCalcManagerViewEvent());
				break;
			case CRANE_PLANNING_VIEW:
				getPresenterEventBus().post(new AnnouncementEvents.ShowCranePlanningViewEvent());
				break;
			case USER_FORM_VIEW:
				getPresenterEventBus().post(new UserEvents.ShowUserFormViewEvent());
				break;
			case PURCHASE_ORDER_MANAGER_VIEW:
				getPresenterEventBus().post(new PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent());
				break;
			// View types without a case here, such as most manager views, are silently ignored.
			default:
				break;
		}
	}

	/**
	 * Runs after login in a fixed order: location choice, then pending alarms, then the password
	 * change form. The password form is therefore opened last.
	 */
	public void showAdditionalViewsAfterLogin() {
		showMarinaLocationSelectionIfNeeded();
		showAlarmReceiveManagerViewIfNeeded();
		showUserPasswordChangeFormIfNeeded();
	}

	/**
	 * Acts only when the locations module and the MARINA_LOCATION_SELECTION_AFTER_LOGIN setting
	 * are both on.
	 */
	private void showMarinaLocationSelectionIfNeeded() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false) && getEjbProxy().getSettings().
				getMarinaMarinaBooleanSetting(SNastavitveNaziv.MARINA_LOCATION_SELECTION_AFTER_LOGIN, false)) {
			List<Nnlocation> marinaLocations = getMarinaLocationsForSelection();
			// The form appears only when there are at least two locations to choose from. A single
			// location, or a user without SWITCH_LOCATION (who gets an empty list), sees nothing.
			if(Utils.isNotNullOrEmpty(marinaLocations) && marinaLocations.size() > 1) {
				view.showLocationSelectionFormView(marinaLocations, getProxy().getLocationId());
			}
		}
	}

	/**
	 * Needs the alarm module. After that, the user's show-alarm flag must read true and at least
	 * one matching alarm must exist, so an empty alarm list never opens the view at login.
	 */
	private void showAlarmReceiveManagerViewIfNeeded() {
		if(!getEjbProxy().getSettings().isAlarmModule(false)) {
			return;
		}
		if(StringUtils.getBoolFromEngStr(getMarinaProxy().getNuser().getShowAlarm()) &&
				getEjbProxy().getAlarm().getAlarmReceiveFilterResultsCount(getMarinaProxy(), getAlarmReceiveFilterData()) > 0L) {
			showAlarmReceiveManagerView();
		}
	}

	private void showAlarmReceiveManagerView() {
		view.showAlarmReceiveManagerView(getAlarmReceiveFilterData());
	}

	/**
	 * Builds the filter for alarms the current user still has to confirm: active status,
	 * unconfirmed, and due no later than the end of today's database date. The same filter serves
	 * the login check and the alarm menu handler.
	 */
	private VAlarmReceive getAlarmReceiveFilterData() {
		VAlarmReceive alarmReceiveFilterData = new VAlarmReceive();
		alarmReceiveFilterData.setUserRecieve(getProxy().getUser());
		// For a database date D, plusDays(1).atStartOfDay() is midnight after D, and
		// minusSeconds(1) gives D at 23:59:59. Alarms due at any time on D are therefore included.
		alarmReceiveFilterData.setDatumZapadlostDo(getEjbProxy().getUtils().getCurrentDBLocalDate().plusDays(1L).atStartOfDay().minusSeconds(1));
		alarmReceiveFilterData.setUnconfirmed(YesNoKey.YES.engVal());
		alarmReceiveFilterData.setStatus(AlarmData.AlarmStatus.ACTIVE.getCode());
		// The filter is restricted to the current location only when the locations module is on.
		// Otherwise the location is left null.
		alarmReceiveFilterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		return alarmReceiveFilterData;
	}

	/**
	 * The form is shown if either check holds: the user is flagged to change the password, or the
	 * password has expired.
	 */
	private void showUserPasswordChangeFormIfNeeded() {
		if(getEjbProxy().getUserCredential().checkIfUserMustChangePassword(getMarinaProxy(), getProxy().getNuser()) ||
				getEjbProxy().getUserCredential().checkIfPasswordExpired(getMarinaProxy(), getProxy().getNuser())) {
			UserPasswordChangeFormPresenter userPasswordChangeFormPresenter = view.showUserPasswordChangeFormView();
			// Marks the form so it cannot be closed, which forces the user to change the password
			// before going on.
			userPasswordChangeFormPresenter.preventFromClosing();
		}
	}

	/**
	 * Builds the selector menus. Each creator returns early when its module or right is missing,
	 * except the long operations menu, which is always added.
	 */
	private void createAdditionalMenus() {
		createLongOperationsMenu();
		createFbLocationsMenu();
		createWarehousesMenu();
		createLocationsMenu();
	}

	/**
	 * Adds the long operations menu with the plain label and false, which is the state before any
	 * progress has been reported.
	 */
	private void createLongOperationsMenu() {
		view.addLongOperationsMenuBarAndItem();
		view.setLongOperationsMenuItemCaption(getProxy().getTranslation("OPERATION_NP"), false);
	}

	/**
	 * Called with progress updates for a running operation. It rewrites the caption with the
	 * progress and informs the user once the status is completed.
	 */
	@Override
	public void updateLongOperationsMenuForOperation(LongOperation longOperation) {
		// Null counters are printed as 0. For example, counter 3 of 10 with complete 30 gives the
		// translated label followed by (3/10 - 30%).
		String progressStr = NumberUtils.zeroIfNull(longOperation.getExecutionCounter()) + "/" + 
				NumberUtils.zeroIfNull(longOperation.getNumberOfExecutions()) + " - " + 
				longOperation.getComplete() + "%";
		view.setLongOperationsMenuItemCaption(getProxy().getTranslation("OPERATION_NP") + " (" + progressStr + ")", true);
		
		// The completion message depends on a setting. With SHOW_INFO_ON_LONG_OPERATION_COMPLETE
		// on, an info dialog names the operation type; otherwise a plain notification is shown.
		if(longOperation.getOperationStatus().isCompleted()) {
			if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_INFO_ON_LONG_OPERATION_COMPLETE)) {
				LongOperationType longOperationType = getEjbProxy().getUtils().findEntity(LongOperationType.class, longOperation.getType());				
				// A missing type record gives an empty name, so the info text is still shown, just
				// without a type name.
				String operationTypeName = Objects.nonNull(longOperationType) ? longOperationType.getDescription() : "";				
				view.showInfo(getProxy().getTranslation("SPECIFIC_OPERATION_WAS_SUCCESSFULLY_COMPLETED", operationTypeName), true);
			} else {
				view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"), true);
			}
		}
	}

	/**
	 * The food-and-beverage area selector needs both the FB_MODULE setting and the
	 * FOOD_AND_BEVERAGE right.
	 */
	private void createFbLocationsMenu() {
		if(!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_MODULE, false) || 
				!getProxy().doesUserHaveRight(RightsPravica.FOOD_AND_BEVERAGE)) {
			return;
		}
		view.addFbLocationsMenuBarAndItem();
		refreshFbLocationsMenu();	
	}

	/**
	 * Lists the areas allowed by the proxy filter and captions the menu with the current area. It
	 * is also called after a location switch, once the current area has been realigned.
	 */
	private void refreshFbLocationsMenu() {
		List<FbLocation> fbLocations = getEjbProxy().getFbLocation().getFbLocationsByProxyFilter(getMarinaProxy());
		FbLocation currentFbLocation = getEjbProxy().getUtils().findEntity(FbLocation.class, getProxy().getFbLocationId());
		
		// If the stored area id matches no record, including a null id, the caption falls back to
		// the translated SELECT_FB_AREA prompt.
		String currentFbLocationStr = Objects.isNull(currentFbLocation) ? getProxy().getTranslation("SELECT_FB_AREA") : currentFbLocation.getDescription();		
		view.setFbLocationsMenuItemCaption(currentFbLocationStr);
		view.refreshFbLocationsMenuItem(fbLocations);
	}

	/**
	 * Added only with the warehouse module. The caption and the list are filled by
	 * refreshWarehousesMenu.
	 */
	private void createWarehousesMenu() {
		if(!getEjbProxy().getSettings().isWarehouseModule(false)) {
			return;
		}
		view.addWarehousesMenuBarAndItem();
		refreshWarehousesMenu();
	}

	/**
	 * Same pattern as the area menu. The caption uses the warehouse's localised description, or
	 * the SELECT_WAREHOUSE prompt when no current warehouse is found.
	 */
	private void refreshWarehousesMenu() {
		List<SLokacije> warehouses = getEjbProxy().getWarehouse().getWarehousesByProxyFilter(getMarinaProxy(), true);
		SLokacije currentWarehouse = getEjbProxy().getUtils().findEntity(SLokacije.class, getProxy().getWarehouseId());
		
		String currentWarehouseStr = Objects.isNull(currentWarehouse) 
				? getProxy().getTranslation("SELECT_WAREHOUSE") : currentWarehouse.getDescriptionByLocale(getProxy().getLocale());		
		view.setWarehousesMenuItemCaption(currentWarehouseStr);
		view.refreshWarehousesMenuItem(warehouses);
	}

	/**
	 * Added only with the locations module. The same module check gates the post-login location
	 * choice.
	 */
	private void createLocationsMenu() {
		if(!getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			return;
		}
		view.addLocationsMenuBarAndItem();
		refreshLocationsMenu();
	}

	/**
	 * The caption comes from the current location's localised description, or from SELECT_LOCATION
	 * when none is found. The list comes from getMarinaLocationsForSelection.
	 */
	private void refreshLocationsMenu() {
		Nnlocation currentLocation = getEjbProxy().getUtils().findEntity(Nnlocation.class, getProxy().getLocationId());
		
		String currentLocationStr = currentLocation == null ? getProxy().getTranslation("SELECT_LOCATION") : 
				(currentLocation.getDescriptionByLocale(getProxy().getLocale()));		
		view.setLocationsMenuItemCaption(currentLocationStr);
		view.refreshLocationsMenuItem(getMarinaLocationsForSelection());
	}

	/**
	 * Without SWITCH_LOCATION this returns an empty list. The locations menu then offers nothing,
	 * and the post-login choice is skipped.
	 */
	private List<Nnlocation> getMarinaLocationsForSelection() {
		if(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION)) {
    		return getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser());
    	}
		return Collections.emptyList();
	}

	/**
	 * Loads the shortcuts with the init flag set, so their CSS can be injected, and then adds the
	 * default search view.
	 */
	private void addOrReplaceComponents() {
		refreshAndAddUserShortcuts(true);
		addDefaultView();
	}

	/**
	 * Reloads the OPEN_VIEW shortcuts into the field and hands them to the view. The second
	 * argument tells the view whether the call is a later refresh rather than the first build.
	 */
	@Override
	public void refreshAndAddUserShortcuts(boolean initProcedure) {
		userShortcuts = getEjbProxy().getUserShortcut().getUserShortcutsWithParametersByType(getMarinaProxy(), getProxy().getUser(), UserShortcut.Type.OPEN_VIEW);
		// CSS is injected only during init, and only when at least one shortcut has a colour.
		// Later refreshes do not add styles.
		if(initProcedure && Utils.isNotNullOrEmpty(userShortcuts) 
				&& userShortcuts.stream().anyMatch(us -> StringUtils.isNotBlank(us.getColor()))) {
			addCssStylesForUserShortcuts();
		}
		view.refreshUserShortcuts(userShortcuts, !initProcedure);
	}

	/**
	 * Maps each coloured shortcut's style name to an RGB string and injects the resulting CSS.
	 * Nothing is added when every rule string turns out blank.
	 */
	private void addCssStylesForUserShortcuts() {
		Map<String, String> styleNameToRgbMap = new HashMap<>();
		for (UserShortcut shortcut : userShortcuts) {
			if (StringUtils.isNotBlank(shortcut.getColor())) {
				// The map is keyed by style name, so shortcuts that yield the same style name
				// produce one rule, and the value written last wins.
				styleNameToRgbMap.put(shortcut.getStyleNameFromColor(), Utils.getStringRGBFromCSVString(shortcut.getColor()));
			}
		}
		String cssStyles = getNativeButtonCssStylesFromStyleNameToRgbMap(styleNameToRgbMap);
		if (StringUtils.isNotBlank(cssStyles)) {
			view.addCssStyles(cssStyles);
		}
	}

	/**
	 * Builds one rule per map entry. For example, style name s1 mapped to rgb(1,2,3) gives
	 * .v-nativebutton-mainview-s1 with background-color:rgb(1,2,3), 3px top and bottom padding and
	 * a 5px radius. An empty map gives an empty string. The rule order follows HashMap iteration
	 * and is not fixed.
	 */
	private String getNativeButtonCssStylesFromStyleNameToRgbMap(Map<String, String> styleNameToRgbMap) {
		StringBuilder cssBuilder = new StringBuilder();
		Set<Map.Entry<String, String>> entrySet = styleNameToRgbMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			// The class name is a fixed prefix followed by the style name. The shortcut buttons
			// must use this same prefix for the rules to apply.
			cssBuilder.append(".v-nativebutton-mainview-").append(entry.getKey()).append(" ");
			cssBuilder.append("{");
			cssBuilder.append("background-color:").append(entry.getValue()).append(";");
			cssBuilder.append("padding-top: 3px;");
			cssBuilder.append("padding-bottom: 3px;");
			cssBuilder.append("border-radius: 5px;");
			cssBuilder.append("} ");
		}
		return cssBuilder.toString();
	}

	/**
	 * Adds the combined search view only for users with MAIN_SEARCH and keeps its presenter, which
	 * handleZoomCallback reuses later.
	 */
	private void addDefaultView() {
		if (getProxy().doesUserHaveRight(RightsPravica.MAIN_SEARCH)) {
			vesselOwnerManagerPresenter = view.addVesselOwnerManagerView(getProxy(), getClass(), new VKupciPlovila());
		}
	}

	/**
	 * Opens whatever the clicked shortcut stands for through a proxy view, passing this class as
	 * the caller.
	 */
	@Subscribe
	public void handleEvent(UserShortcutEvents.UserShortcutClickEvent event) {
		view.showUserShortcutProxyView(getClass(), event.getUserShortcut());
	}

	/**
	 * Stores the chosen area for the user and updates the caption. Unlike a warehouse switch, it
	 * does not rerun menu visibility.
	 */
	@Subscribe
	public void handleEvent(FbEvents.SelectedFbLocationEvent event) {
		getEjbProxy().getUsers().setCurrentFbLocationForCurrentUser(getMarinaProxy(), event.getFbLocation().getIdFbLocation());
		view.setFbLocationsMenuItemCaption(event.getFbLocation().getDescription());
	}

	/**
	 * A warehouse switch reruns the full visibility pass after storing the choice.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.SelectedWarehouseEvent event) {
		getEjbProxy().getUsers().setCurrentWarehouseForCurrentUser(getMarinaProxy(), event.getSLokacije().getIdLokacija());
		view.setWarehousesMenuItemCaption(event.getSLokacije().getDescriptionByLocale(getProxy().getLocale()));
		resetCurrentAndParentMenuItemVisibility();
	}

	/**
	 * Applies the location change locally first, then reposts the same event on the global bus.
	 * Other presenters subscribed there are notified only after the stored location and the
	 * dependent selections have been updated.
	 */
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationEvent event) {
		doActionOnSelectedLocation(event.getLocation());
		getGlobalEventBus().post(event);
	}

	/**
	 * Stores the location and updates the caption, then realigns the selections that depend on it.
	 * Areas are realigned when FB_MODULE is on, warehouses when the warehouse module works by
	 * locations, and the export entries always, because their filters read the current location.
	 */
	private void doActionOnSelectedLocation(Nnlocation location) {
		getEjbProxy().getUsers().setCurrentLocationForCurrentUser(getMarinaProxy(), location.getId());
		view.setLocationsMenuItemCaption(location.getDescriptionByLocale(getProxy().getLocale()));
		
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_MODULE, false)) {
			refreshFbLocationsOnMarinaLocationSelection(location);
		}
		
		// Warehouses follow the location only when both the warehouse module and the by-locations
		// setting are on. Otherwise the current warehouse is kept.
		if (getEjbProxy().getSettings().isWarehouseModule(false) && getEjbProxy().getSettings().isWarehouseByLocations(false)) {			
			refreshWarehousesOnMarinaLocationSelection(location);
		}
		
		refreshToolsExportsOptions();
	}

	/**
	 * Keeps the current area if it belongs to the list for the new location. Otherwise it switches
	 * to the first area in that list, or clears the choice when the list is empty. For example,
	 * current area 5 with a new list of 7 and 9 selects 7.
	 */
	private void refreshFbLocationsOnMarinaLocationSelection(Nnlocation location) {
		List<FbLocation> fbLocations = getEjbProxy().getFbLocation().getFbLocationsByProxyFilter(getMarinaProxy());
		if (fbLocations.stream().noneMatch(fl -> NumberUtils.isEqualTo(fl.getIdFbLocation(), getProxy().getFbLocationId()))) {
			FbLocation firstFbLocation = fbLocations.isEmpty() ? null : fbLocations.get(0);
			getEjbProxy().getUsers().setCurrentFbLocationForCurrentUser(getMarinaProxy(), 
					Objects.nonNull(firstFbLocation) ? firstFbLocation.getIdFbLocation() : null);
		}
		refreshFbLocationsMenu();
	}

	/**
	 * Always switches to the first warehouse of the new location, or to null when it has none,
	 * even if the previous warehouse would also fit. It then refreshes the menu and reruns
	 * visibility.
	 */
	private void refreshWarehousesOnMarinaLocationSelection(Nnlocation location) {
		SLokacije warehouseForLocation = getEjbProxy().getWarehouse().getFirstWarehouseByLocation(location.getId());
		getEjbProxy().getUsers().setCurrentWarehouseForCurrentUser(getMarinaProxy(), 
				Objects.nonNull(warehouseForLocation) ? warehouseForLocation.getIdLokacija() : null);
		refreshWarehousesMenu();
		resetCurrentAndParentMenuItemVisibility();
	}

	/**
	 * With the locations module, the marina state opens for the current location or through the
	 * location chooser, and the web call id is not forwarded. Without the module, it opens
	 * directly with no location and with the event's web call id.
	 */
	@Subscribe
	public void handleEvent(MarinaOverviewEvent event) {
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			showMarinaStateView(true, event.isTvMode());			
		} else {
			view.showMarinaStateView(event.getIdWebCall(), null, getMarinaStateFilterBindData(event.isTvMode()));
		}
	}

	/**
	 * The filter carries only the TV mode flag; all other filter fields are left at their
	 * defaults.
	 */
	private MarinaStateFilterBindData getMarinaStateFilterBindData(boolean tvMode) {
		MarinaStateFilterBindData marinaStateFilterData = new MarinaStateFilterBindData();
		marinaStateFilterData.setTvMode(tvMode);
		return marinaStateFilterData;
	}

	/**
	 * The statistics and settings handlers pass the whole proxy to the view, whereas most other
	 * handlers pass a filter object.
	 */
	@Subscribe
	public void handleEvent(StatisticsEvents.ShowPhysicalIndicatorsViewEvent event) {
		view.showPhysicalIndicatorsView(getProxy());
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowFinancialIndicatorsViewEvent event) {
		view.showFinancialIndicatorsView(getProxy());
	}

	@Subscribe
	public void handleEvent(SettingsEvents.ShowSettingsFormViewEvent event) {
		view.showSettingsFormView(getProxy());
	}

	/**
	 * Deletes the stored login token and writes a LOGOUT act, then closes the session and
	 * redirects. The token and log calls read the user from the proxy, so they run before the
	 * session is closed.
	 */
	@Subscribe
	public void handleEvent(LogoutEvent event) {
		getEjbProxy().getUserCredential().deleteLoginTokenForUser(getProxy().getNuser());
		getProxy().getEjbProxy().getAct().writeLoginEvent(ActSfact.LOGOUT, getProxy().getMarinaProxy().getSfApp(),
				getProxy().getMarinaProxy().getUser());
		view.closeSession();
		view.redirectToBaseURL();
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowOccupancyStatisticsViewEvent event) {
		view.showOccupancyStatisticsView(getProxy());
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowOccupancyAnalysisViewEvent event) {
		view.showOccupancyAnalysisView();
	}

	/**
	 * Opens the reservation timeline with a filter built from the event's web call and an empty
	 * Nnprivez.
	 */
	@Subscribe
	public void handleEvent(BerthReservationEvent event) {
		VRezervac rezervacFilterData = getRezervacFilterDataForReservationTimeline(event.getIdWebCall());
		view.showReservationTimelineView(getProxy(), rezervacFilterData, new Nnprivez());
	}

	/**
	 * Builds the timeline filter from a web call. Without a web call, only the null id is set.
	 */
	private VRezervac getRezervacFilterDataForReservationTimeline(Long idWebCall) {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setIdWebCall(idWebCall);
		
		if (Objects.nonNull(idWebCall)) {
			List<WebCallParam> boatParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(
					idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode());
			
			// Only the first BOAT parameter is used. A missing parameter, or one with a null
			// number, leaves the vessel id null.
			BigDecimal idValue = Utils.isNotNullOrEmpty(boatParams) ? boatParams.get(0).getNumberValue() : null;
			// longValue drops any fraction. For example, a stored number 123.0 becomes 123.
			rezervacFilterData.setIdPlovilaParam(Objects.isNull(idValue) ? null : idValue.longValue());
		}
		return rezervacFilterData;
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationsManagementViewEvent event) {
		view.showReservationsManagementView(getClass(), new VReservation(), false);
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationCalendarViewEvent event) {
		view.showReservationCalendarView(new VRezervac());
	}

	/**
	 * With a NOTE parameter the existing note is loaded. Otherwise a new note is prepared for the
	 * vessel named by the BOAT parameter. In both cases the web call id is attached before the
	 * form opens.
	 */
	@Subscribe
	public void handleEvent(VesselNoteEvents.ShowVesselNoteFormViewEvent event) {
		Long idPlbelezke = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.NOTE);
		Plovilabelezke plovilaBelezke = null;
		if (idPlbelezke != null) {
			plovilaBelezke = getEjbProxy().getUtils().findEntity(Plovilabelezke.class, idPlbelezke);
		} else {
			plovilaBelezke = new Plovilabelezke();
			plovilaBelezke.setIdplovila(getFirstLongParameterFromWebCallByIdGroup(
					event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
		}
		plovilaBelezke.setIdWebCall(event.getIdWebCall());
		view.showVesselNoteFormView(plovilaBelezke);
	}

	/**
	 * Filters the note list by the web call's BOAT parameter. Without a web call, the vessel id is
	 * null.
	 */
	@Subscribe
	public void handleEvent(VesselNoteEvents.ShowVesselNoteManagerViewEvent event) {
		VPlovilabelezke plovilaBelezkeFilterData = new VPlovilabelezke();
		plovilaBelezkeFilterData.setIdplovila(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
		plovilaBelezkeFilterData.setIdWebCall(event.getIdWebCall());
		view.showVesselNoteManagerView(getClass(), plovilaBelezkeFilterData);
	}

	/**
	 * Mirrors the vessel note form, using OWNER instead of BOAT for a new note.
	 */
	@Subscribe
	public void handleEvent(OwnerNoteEvents.ShowOwnerNotesFormViewEvent event) {
		Long idKpbelezke = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.NOTE);
		Kupcibelezke kupciBelezke = null;
		if (idKpbelezke != null) {
			kupciBelezke = getEjbProxy().getUtils().findEntity(
					Kupcibelezke.class, idKpbelezke);
		} else {
			kupciBelezke = new Kupcibelezke();
			kupciBelezke.setIdkupca(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER));
		}
		kupciBelezke.setIdWebCall(event.getIdWebCall());
		view.showOwnerNoteFormView(kupciBelezke);
	}

	@Subscribe
	public void handleEvent(OwnerNoteEvents.ShowOwnerNotesManagerViewEvent event) {
		VKupcibelezke kupciBelezkeFilterData = new VKupcibelezke();
		kupciBelezkeFilterData.setIdkupca(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER));
		kupciBelezkeFilterData.setIdWebCall(event.getIdWebCall());
		view.showOwnerNoteManagerView(getClass(), kupciBelezkeFilterData);
	}

	/**
	 * Same pattern again, with the BERTH parameter filling the id of a new berth note.
	 */
	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteFormViewEvent event) {
		Long idPrbelezke = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.NOTE);
		Privezibelezke priveziBelezke = null;
		if (idPrbelezke != null) {
			priveziBelezke = getEjbProxy().getUtils().findEntity(
					Privezibelezke.class, idPrbelezke);
		} else {
			priveziBelezke = new Privezibelezke();
			priveziBelezke.setIdPrivez(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.BERTH));
		}
		priveziBelezke.setIdWebCall(event.getIdWebCall());
		view.showBerthNoteFormView(priveziBelezke);
	}

	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteManagerViewEvent event) {
		VPrivezibelezke priveziBelezkeFilterData = new VPrivezibelezke();
		priveziBelezkeFilterData.setIdPrivez(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.BERTH));
		priveziBelezkeFilterData.setIdWebCall(event.getIdWebCall());
		view.showBerthNoteManagerView(priveziBelezkeFilterData);
	}

	@Subscribe
	public void handleEvent(BerthFileEvents.ShowBerthFileManagerViewEvent event) {
		view.showBerthFileManagerView(new VDatotekePrivezov());
	}

	/**
	 * A new review gets both the BOAT and the OWNER parameters from the web call. An existing one
	 * is loaded by its REVIEW parameter.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReviewFormViewEvent event) {
		Long idPregledi = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.REVIEW);
		Pregledi pregledi = null;
		if (idPregledi != null) {
			pregledi = getEjbProxy().getUtils().findEntity(
					Pregledi.class, idPregledi);
		} else {
			pregledi = new Pregledi();
			pregledi.setIdPlovila(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
			pregledi.setIdLastnika(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER));
		}
		pregledi.setIdWebCall(event.getIdWebCall());
		view.showVesselReviewFormView(pregledi);
	}

	/**
	 * Defaults the list to yesterday and today by the database date, filtered by the web call's
	 * BOAT parameter when one is present.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReviewManagerViewEvent event) {
		VPregledi preglediFilterData = new VPregledi();
		LocalDate dateNow = getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate();
		preglediFilterData.setDateFrom(dateNow.minusDays(1));
		preglediFilterData.setDateTo(dateNow);
		preglediFilterData.setIdPlovila(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
		preglediFilterData.setIdWebCall(event.getIdWebCall());
		view.showVesselReviewManagerView(getClass(), preglediFilterData);
	}

	/**
	 * Returns null when there is no web call or no parameter in the group. When a parameter exists
	 * but its number is null, zeroIfNull turns it into 0, so callers receive 0 rather than null.
	 * Only the first of several parameters is used.
	 */
	private Long getFirstLongParameterFromWebCallByIdGroup(Long idWebCall, WebCall.WebCallIdGroupType idGroup) {
		if (idWebCall == null) {
			return null;
		}
		List<WebCallParam> params = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(
				idWebCall, idGroup.getCode());
		return Utils.isNullOrEmpty(params) ? null : NumberUtils.zeroIfNull(params.get(0).getNumberValue()).longValue(); 
	}

	/**
	 * Defaults the berth review list to the same one-day window as vessel reviews. No web call is
	 * read here.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthReviewManagerViewEvent event) {
		VPreglediPrivez preglediPrivezFilterData = new VPreglediPrivez();
		LocalDate dateNow = getEjbProxy().getUtils().getCurrentDBLocalDate();
		preglediPrivezFilterData.setDateFrom(dateNow.minusDays(1));
		preglediPrivezFilterData.setDateTo(dateNow);
		view.showBerthReviewManagerView(getClass(), preglediPrivezFilterData);
	}

	/**
	 * Rechecks every reservation through the Rezervac bean. No result or notification is shown
	 * afterwards.
	 */
	@Subscribe
	public void handleEvent(UpdateContractStatusEvent event) {
		getProxy().getEjbProxy().getRezervac().recheckinAllReservations(getMarinaProxy());
	}

	@Subscribe
	public void handleEvent(SettingsPortalEvent event) {
		view.showSettingsPortalFormView();
	}

	/**
	 * With a web call, the insert view receives its id and false; without one, it receives no id
	 * and true. The first two arguments are always null.
	 */
	@Subscribe
	public void handleEvent(AddNewCustomerSupplierEvent event) {
		if (event.getIdWebCall() != null) {
			view.showVesselOwnerInsertView(null, null, event.getIdWebCall(), false);
		} else {
			view.showVesselOwnerInsertView(null, null, null, true);
		}
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowSpreadsheetViewEvent event) {
		view.showSpreadsheetView(getProxy());
	}

	@Subscribe
	public void handleEvent(CodeTableEvent event) {
		view.showCodeTableView(getProxy());
	}

	/**
	 * Chooses the overload by whether a web call id is present. Both calls pass true.
	 */
	@Subscribe
	public void handleEvent(YachtClubEvents.ShowApplicationFormViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showApplicationFormView(event.getIdWebCall(), true);			
		} else {
			view.showApplicationFormView(true);
		}
	}

	@Subscribe
	public void handleEvent(STCEvents.Events event) {
		view.showSTCEvents(getProxy(), event.getValue());
	}

	@Subscribe
	public void handleEvent(STCEvents.EventPlan event) {
		view.showSTCEventPlan(getProxy(), event.getValue());
	}

	/**
	 * The query, file and timer managers each open with false and an empty record as the filter.
	 */
	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event) {
		view.showQueryManagerView(false, new QueryDB());
	}

	@Subscribe
	public void handleEvent(FileDataEvents.ShowFileDataManagerViewEvent event) {
		view.showFileDataManagerView(false, new FileData());
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.ShowTimerDataManagerViewEvent event) {
		view.showTimerDataManagerView(false, new TimerData());
	}

	@Subscribe
	public void handleEvent(EmailEvents.ShowEmailManagerViewEvent event) {
		view.showEmailManagerView(new VEmail());
	}

	/**
	 * The extension view gets only the web call id. Any further parameters are read from that web
	 * call by the view itself.
	 */
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractExtensionViewEvent event) {
		VPogodbe contract = new VPogodbe();
		contract.setIdWebCall(event.getIdWebCall());
		view.showContractExtensionView(contract);
	}

	@Subscribe
	public void handleEvent(ContactEvents.ShowContactManagerViewEvent event) {
		view.showContactManagerView(new Contact());
	}

	/**
	 * The CRM view gets either the web call id or an empty Kupci record, never both.
	 */
	@Subscribe
	public void handleEvent(OwnerCRMEvents.ShowOwnerCRMMainViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showOwnerCRMView(event.getIdWebCall());
		} else {
			view.showOwnerCRMView(new Kupci());
		}
	}


	@Subscribe
	public void handleEvent(final OwnerCRMEvents.ShowOwnerCRMManagerViewEvent event) {
		view.showOwnerCRMManagerView(new VKupci());
	}

	/**
	 * Without a web call, a blank Email opens with the remaining arguments null and false.
	 */
	@Subscribe
	public void handleEvent(final EmailEvents.ShowEmailFormViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showEmailFormView(event.getIdWebCall(), true);
		} else {
			view.showEmailFormView(new Email(), null, false, null);
		}
	}

	@Subscribe
	public void handleEvent(final OwnerFileEvents.ShowOwnerFileManagerViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showOwnerFileManagerView(event.getIdWebCall());
		} else {
			view.showOwnerFileManagerView(new VDatotekeKupcev());
		}
	}

	@Subscribe
	public void handleEvent(final VesselFileEvents.ShowVesselFilesManagerViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showVesselFilesManagerView(event.getIdWebCall());
		} else {
			view.showVesselFileManagerView(new VDatotekePlovil());
		}
	}

	@Subscribe
	public void handleEvent(final TableColumnSortEvents.ShowTableColumnSortViewEvent event) {
		view.showTableColumnSortView();
	}

	@Subscribe
	public void handleEvent(final ServiceEvents.ShowMassServiceInputViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showMassServiceInputView(event.getIdWebCall());
		} else {
			view.showMassServiceInputView();
		}
	}

	@Subscribe
	public void handleEvent(final EmailTemplateEvents.ShowEmailTemplateTesterProxyViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showEmailTemplateTesterProxyView(event.getIdWebCall());
		} else {
			view.showEmailTemplateTesterProxyView(new EmailTemplateData());
		}
	}

	@Subscribe
	public void handleEvent(final FormFieldPropertyEvents.ShowFormFieldPropertyManagerViewEvent event) {
		view.showFormFieldPropertyManagerView(new VFormFieldProperty());
	}

	/**
	 * Uses the same filter as the login check, but skips the count check, so the view opens even
	 * when no alarms are pending.
	 */
	@Subscribe
	public void handleEvent(final AlarmEvents.ShowAlarmManagerViewEvent event) {
		showAlarmReceiveManagerView();
	}

	@Subscribe
	public void handleEvent(final AlarmEvents.InsertAlarmDataEvent event) {
		view.showAlarmDataFormView(new AlarmData());
	}

	/**
	 * Routes a location chooser's answer by the caller class. isAssignableFrom is true when the
	 * event's class is the named presenter or one of its supertypes. An unmatched caller class is
	 * ignored.
	 */
	@Subscribe
	public void handleEvent(final LocationEvents.ShowLocationStateViewEvent event) {
		if (event.getCallerClass().isAssignableFrom(MarinaStatePresenter.class)) {
			showMarinaStateView(event.isUseDefaultLocation(), false);
		} else if (event.getCallerClass().isAssignableFrom(BerthIncomePresenter.class)) {
			showBerthIncomeView(event.isUseDefaultLocation(), null);
		} else if (event.getCallerClass().isAssignableFrom(AttachmentStatesPresenter.class)) {
			showAttachmentStatesView(event.isUseDefaultLocation());
		}
	}

	/**
	 * Uses the current location directly when asked to and when one is set. Otherwise it opens the
	 * location chooser tagged with MarinaStatePresenter, the class the routing handler above
	 * matches.
	 */
	private void showMarinaStateView(boolean useDefaultLocation, boolean tvMode) {
		if (useDefaultLocation && getProxy().getLocationId() != null) {
			showMarinaStateView(null, getProxy().getLocationId(), getMarinaStateFilterBindData(tvMode));
		} else {
			view.showLocationStateProxyView(MarinaStatePresenter.class);
		}
	}

	private void showMarinaStateView(Long idWebCall, Long nnlocationId, MarinaStateFilterBindData marinaStateFilterData) {
		view.showMarinaStateView(idWebCall, nnlocationId, marinaStateFilterData);
	}

	/**
	 * A web call fills the filter from named parameters. A regular call opens a blank manager that
	 * shows info when a row is selected.
	 */
	@Subscribe
	public void handleEvent(final OwnerEvents.ShowOwnerViewEvent event) {
		if (Objects.nonNull(event.getIdWebCall())) {
			showOwnerManagerViewFromWebCall(event.getIdWebCall());
		} else {
			showOwnerManagerViewFromRegularCall();
		}
	}

	/**
	 * Reads the parameters named Owner and ShowOwnerForm. The first Owner text, when not blank,
	 * becomes the Priimek filter. The manager opens only when the first ShowOwnerForm value reads
	 * as true, so a web call without that parameter shows nothing.
	 */
	private void showOwnerManagerViewFromWebCall(Long idWebCall) {
		Kupci kupciFilterData = new Kupci();
		List<WebCallParam> ownerParams =
				getProxy().getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, "Owner");
		if (!Utils.isNullOrEmptyOrFullOfNulls(ownerParams) && !StringUtils.isBlank(ownerParams.get(0).getStringValue())) {
			kupciFilterData.setPriimek(ownerParams.get(0).getStringValue());
		}
		List<WebCallParam> ownerFormParams =
				getProxy().getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, "ShowOwnerForm");
		if (!Utils.isNullOrEmptyOrFullOfNulls(ownerFormParams) && StringUtils.getBoolFromStr(ownerFormParams.get(0).getStringValue(), true)) {
			OwnerManagerPresenter ownerManagerPresenter = view.showOwnerManagerView(kupciFilterData, new Kupci(), true, false, idWebCall, null, true);
			// Simulates an insert click straight away, so a new-record form opens over the
			// filtered manager.
			ownerManagerPresenter.handleEvent(new ButtonInsertClickedEvent());
		}
	}

	/**
	 * Opens with blank records and tells the manager to show owner info when a table row is
	 * selected.
	 */
	private void showOwnerManagerViewFromRegularCall() {
		OwnerManagerPresenter ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), new Kupci(), true, true, null, null, true);
		ownerManagerPresenter.setShowOwnerInfoViewOnTableSelection(true);
	}

	/**
	 * Both form handlers pass the web call id through unchanged, null included.
	 */
	@Subscribe
	public void handleEvent(final VesselEvents.ShowVesselFormViewEvent event) {
		view.showVesselFormView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(final OwnerEvents.ShowOwnerFormViewEvent event) {
		view.showOwnerFormView(event.getIdWebCall());
	}

	/**
	 * The weather and people counter filters carry only the web call id.
	 */
	@Subscribe
	public void handleEvent(final WeatherEvents.ShowWeatherManagerViewEvent event) {
		VWeather weatherFilterData = new VWeather();
		weatherFilterData.setIdWebCall(event.getIdWebCall());
		view.showWeatherManagerView(weatherFilterData);
	}

	@Subscribe
	public void handleEvent(final PeopleCounterEvents.ShowPeopleCounterManagerViewEvent event) {
		VPeopleCounter peopleCounterFilterData = new VPeopleCounter();
		peopleCounterFilterData.setIdWebCall(event.getIdWebCall());
		view.showPeopleCounterManagerView(peopleCounterFilterData);
	}

	@Subscribe
	public void handleEvent(final MarinaEventEvents.ShowMarinaEventManagerViewEvent event) {
		view.showMarinaEventManagerView(new MarinaEvent());
	}

	/**
	 * Mirrors the marina overview handler. With the locations module it uses the current location
	 * or the chooser; without it, the view opens with a null location.
	 */
	@Subscribe
	public void handleEvent(final BerthIncomeEvents.ShowBerthIncomeViewEvent event) {
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			showBerthIncomeView(true, event.getIdWebCall());
		} else {
			view.showBerthIncomeView(null, event.getIdWebCall());
		}
	}

	/**
	 * Same rule as for the marina state, tagging the chooser with BerthIncomePresenter and
	 * forwarding the web call id only in the direct case.
	 */
	private void showBerthIncomeView(boolean useDefaultLocation, Long idWebCall) {
		if (useDefaultLocation && getProxy().getLocationId() != null) {
			view.showBerthIncomeView(getProxy().getLocationId(), idWebCall);
		} else {
			view.showLocationStateProxyView(BerthIncomePresenter.class);
		}
	}

	/**
	 * Defaults to the whole previous calendar month by database date, berth income only.
	 * minusMonths clamps a day that does not exist, such as the 31st before a 30-day month, and
	 * the adjusters then still span that whole month.
	 */
	@Subscribe
	public void handleEvent(final BerthIncomeEvents.ShowServiceIncomeManagerViewEvent event) {
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		LocalDate previousMonth = currentDate.minusMonths(1);
		VStoritveIncome serviceIncomeFilterData = new VStoritveIncome();
		serviceIncomeFilterData.setDateFromFilter(previousMonth.with(TemporalAdjusters.firstDayOfMonth()));
		serviceIncomeFilterData.setDateToFilter(previousMonth.with(TemporalAdjusters.lastDayOfMonth()));
		serviceIncomeFilterData.setIncomeType(BerthIncomeType.BERTH_INCOME.getCode());
		serviceIncomeFilterData.setOnlyIncome(YesNoKey.YES.engVal());
		view.showServiceIncomeManagerView(serviceIncomeFilterData);
	}

	@Subscribe
	public void handleEvent(final VesselEvents.ShowVesselFinalDepartureViewEvent event) {
		view.showVesselFinalDepartureView(event.getIdWebCall());
	}

	/**
	 * The SMS and notification managers receive this class as the caller and an empty filter
	 * record.
	 */
	@Subscribe
	public void handleEvent(final SmsEvents.ShowSmsManagerViewEvent event) {
		view.showSmsManagerView(getClass(), new VSms());
	}

	@Subscribe
	public void handleEvent(final SmsEvents.ShowSmsFormViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showSmsFormView(event.getIdWebCall());
		} else {
			view.showSmsFormView(new Sms());
		}
	}

	@Subscribe
	public void handleEvent(final NotificationEvents.ShowNotificationManagerViewEvent event) {
		view.showNotificationManagerView(getClass(), new VNotification());
	}

	@Subscribe
	public void handleEvent(final NotificationEvents.ShowNotificationFormViewEvent event) {
		view.showNotificationFormView(new Notification());
	}

	/**
	 * Passes null as the first argument and forwards the web call id.
	 */
	@Subscribe
	public void handleEvent(final AttachmentEvents.ShowCounterInventoryStateFormViewEvent event) {
		view.showCounterInventoryStateFormView(null, event.getIdWebCall());
	}

	/**
	 * Loads a fresh Nuser entity by id rather than passing the proxy's object to the form.
	 */
	@Subscribe
	public void handleEvent(final UserEvents.ShowUserFormViewEvent event) {
		Nuser nuser = getEjbProxy().getUtils().findEntity(Nuser.class, getProxy().getNuser().getNuser());
		view.showUserFormView(nuser);
	}

	/**
	 * Both help handlers read their page address from settings and open it in a new tab.
	 */
	@Subscribe
	public void handleEvent(final MarinaEvents.HelpdeskEvent event) {
		String helpdeskUrl = getEjbProxy().getSettings().getHelpdeskLink(false);
		view.showPageInNewTab(helpdeskUrl);
	}

	@Subscribe
	public void handleEvent(final MenuEvents.ShowMenuManagerViewEvent event) {
		view.showMenuManagerView(new VMenu(), event.getIdWebCall());
	}

	/**
	 * Opens the work order list without tabs, showing WORK_ORDER records with OPEN status.
	 */
	@Subscribe
	public void handleEvent(final WorkOrderEvents.ShowWorkOrderManagerWithoutTabsViewEvent event) {
		VMDeNa mDeNaFilterData = new VMDeNa();
		mDeNaFilterData.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		mDeNaFilterData.setStatus(NnstatdnType.OPEN.getCode());
		view.showWorkOrderManagerWithoutTabsView(mDeNaFilterData);
	}

	/**
	 * The attachment manager lists active records only.
	 */
	@Subscribe
	public void handleEvent(final AttachmentEvents.ShowWorkAttachmentManagerViewEvent event) {
		VNnpriklj nnprikljFilterData = new VNnpriklj();
		nnprikljFilterData.setActive(YesNoKey.YES.engVal());
		view.showWorkAttachmentManagerView(nnprikljFilterData, event.getIdWebCall());
	}

	/**
	 * One flag switches between two modes. Statistics mode sets no table property set, marks timer
	 * data as inserted, and hides the timer filter, click options and insert. Ordinary reports use
	 * reportDetailsTablePropertySetId with the opposite flags.
	 */
	@Subscribe
	public void handleEvent(final ReportEvents.ShowReportManagerViewEvent event) {
		VPorocila porocilaFilterData = new VPorocila();
		porocilaFilterData.setTablePropertySetId(event.isStatistics() ? null : "reportDetailsTablePropertySetId");
		porocilaFilterData.setTimerDataInserted(event.isStatistics());
		porocilaFilterData.setShowTimerDataFilter(!event.isStatistics());
		porocilaFilterData.setShowOptionsOnClick(!event.isStatistics());
		porocilaFilterData.setInsertOperationEnabled(!event.isStatistics());
		view.showReportManagerView(porocilaFilterData);
	}

	@Subscribe
	public void handleEvent(final VesselEvents.ShowFinalDepartureManagerViewEvent event) {
		view.showFinalDepartureManagerView(new VFinalDeparture());
	}

	/**
	 * Needs a web call with a SERVICE parameter and a matching record; otherwise nothing opens. A
	 * null parameter number is looked up as id 0.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceFormViewEvent event) {
		if (Objects.isNull(event.getIdWebCall())) {
			return;
		}
		List<WebCallParam> webCallParam =
				getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue(event.getIdWebCall(), WebCall.WebCallIdGroupType.SERVICE.getCode(), false);
		MStoritve mStoritve = Utils.isNullOrEmpty(webCallParam) ? null
				: getEjbProxy().getUtils().findEntity(MStoritve.class, NumberUtils.zeroIfNull(webCallParam.get(0).getNumberValue()).longValue());
		if (mStoritve == null) {
			return;
		}
		mStoritve.setIdWebCall(event.getIdWebCall());
		view.showServiceFormView(mStoritve);
	}

	/**
	 * Exceptions from the update are not caught here, so the notification appears only after a
	 * successful run.
	 */
	@Subscribe
	public void handleEvent(final BerthEvents.UpdateSubleaseServicesEvent event) {
		getEjbProxy().getBerthSublease().updateSubleaseServices(getMarinaProxy());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	/**
	 * A CheckException is shown as a warning with its message. Other exceptions are not caught
	 * here.
	 */
	@Subscribe
	public void handleEvent(final BerthEvents.CreateInvoicesForSubleaseEvent event) {
		try {
			getEjbProxy().getBerthSublease().createSubleaseOwnerReceivedInvoicesFromAllSubleaseServices(getMarinaProxy());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * The filter comes from the sublease bean. When it returns null, no view opens.
	 */
	@Subscribe
	public void handleEvent(final InvoiceEvents.DebtorRefundPaymentsEvent event) {
		VSaldkont saldkontFilterData = getEjbProxy().getBerthSublease().getInvoiceFilterDataForDebtorRefundPayments();
		if (saldkontFilterData != null) {
			view.showInvoicePaymentManagerView(saldkontFilterData, event.getIdWebCall());
		}
	}

	/**
	 * The crane plan filter includes completed entries and carries the web call id.
	 */
	@Subscribe
	public void handleEvent(final AnnouncementEvents.ShowCranePlanningViewEvent event) {
		VNajave najaveFilterData = new VNajave();
		najaveFilterData.setIdWebCall(event.getIdWebCall());
		najaveFilterData.setShowCompleted(true);
		view.showCranePlanningView(najaveFilterData);
	}

	/**
	 * Recalculates the numbers for all owners in one call, then notifies the user.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.CalculateCRNForCustomersEvent event) {
		getEjbProxy().getKupci().calculateAndFillCRNsForAllOwners(getMarinaProxy());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(MarinaEvents.MarinaMasterHelpEvent event) {
		view.showPageInNewTab(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.USER_MANUAL_LINK, false));
	}

	/**
	 * The vessel operation views below each receive the web call id unchanged.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReceiveViewEvent event) {
		view.showVesselReceiveView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselTemporaryExitViewEvent event) {
		view.showVesselTemporaryExitView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselContractReturnViewEvent event) {
		view.showVesselContractReturnView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselMoveViewEvent event) {
		view.showVesselMoveView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(ReservationCharterEvents.ShowReservationCharterViewEvent event) {
		view.showReservationCharterTimelineView();
	}

	@Subscribe
	public void handleEvent(CardEvents.ShowCardManagerViewEvent event) {
		view.showCardManagerView(new VNcard(), event.getIdWebCall());
	}

	/**
	 * Builds the filter from the same web call that is also passed as the second argument.
	 */
	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		view.showDocumentFileManagerView(getDocumentFileFilterDataFromWebCall(event.getIdWebCall()), event.getIdWebCall());
	}

	/**
	 * The ID parameter gives idMaster, and a null number stays null here, unlike in
	 * getFirstLongParameterFromWebCallByIdGroup. The TABLE parameter gives the table name. Missing
	 * parameters leave the fields unset.
	 */
	private DocumentFile getDocumentFileFilterDataFromWebCall(Long idWebCall) {
		DocumentFile documentFileFilterData = new DocumentFile();

		List<WebCallParam> idParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.ID.getCode());
		if (!Utils.isNullOrEmpty(idParams)) {
			BigDecimal idValue = idParams.get(0).getNumberValue();
			documentFileFilterData.setIdMaster(idValue == null ? null : idValue.longValue());
		}

		List<WebCallParam> tableParams =
				getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.TABLE.getCode());
		if (!Utils.isNullOrEmpty(tableParams)) {
			documentFileFilterData.setTablename(tableParams.get(0).getStringValue());
		}

		return documentFileFilterData;
	}

	@Subscribe
	public void handleEvent(QuickSearchEvents.ShowQuickSearchProxyViewEvent event) {
		view.showQuickSearchProxyView(event.getIdWebCall());
	}

	/**
	 * Only asks for confirmation. The bulk update runs when the reply arrives as a
	 * DialogButtonClickedEvent with the matching sender id.
	 */
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.UpdateCreditCardTokensWithEmptyExpirationDateEvent event) {
		String question = getProxy().getTranslation("FILL_EMPTY_CREDIT_CARD_EXPIRATION_DATES") + "<br />" + getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE");
		view.showQuestion("FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID", question);
	}


	@Subscribe
	public void handleEvent(SampleEvents.UpdatePricesOnAllSamplesEvent event) {
		// String.valueOf is used for the first translation, so the question is always built, even
		// when that translation is null.
		String question = new StringBuilder(String.valueOf(getProxy().getTranslation("UPDATE_PRICES_ON_ALL_SAMPLES_MIGRATION")))
				.append("<br />").append(getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE")).toString();
		view.showQuestion("UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID", question);
	}

	/**
	 * Every dialog reply on this bus arrives here. Only the two sender ids asked for above are
	 * acted on, compared after trimming; other replies are ignored.
	 */
	@Subscribe 
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), "FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID")) {
			doActionOnFillEmptyCcExpirationDatesDecision(event);
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), "UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID")) {
			doActionOnUpdatePricesOnAllSamples(event);
		}		
	}

	private void doActionOnFillEmptyCcExpirationDatesDecision(DialogButtonClickedEvent event) {
		// Only YES runs the update. Any other button leaves the data unchanged and shows nothing.
		if(event.getDialogButtonType() == DialogButtonType.YES) {
			getEjbProxy().getOwnerCreditCard().updateCreditCardTokensWithEmptyExpirationDate(getMarinaProxy());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		}
	}

	private void doActionOnUpdatePricesOnAllSamples(DialogButtonClickedEvent event) {
		// Same rule: only YES runs the price update over all samples.
		if(event.getDialogButtonType() == DialogButtonType.YES) {
			getEjbProxy().getSample().updatePricesOnAllSamples(getMarinaProxy());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		}
	}

	/**
	 * The record export form opens in transaction mode, with invoice export off and the customer
	 * type taken from the event.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowTransactionRecordExportFormViewEvent event) {
		Knjizbe knjizbe = new Knjizbe();
		knjizbe.setIdWebCall(event.getIdWebCall());
		knjizbe.setExportCustomerTypeCode(event.getExportCustomerTypeCode());
		knjizbe.setExportInvoices(false);
		view.showTransactionRecordExportFormView(knjizbe);
	}

	/**
	 * The same form opens in invoice mode. No web call or customer type is passed.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoicesExportFormViewEvent event) {
		Knjizbe knjizbe = new Knjizbe();
		knjizbe.setExportInvoices(true);
		view.showTransactionRecordExportFormView(knjizbe);
	}

	/**
	 * The USE_SIMPLIFIED_BANK_FEED setting chooses the plain manager instead of the main view.
	 * Both start from an empty filter.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowPaymentTransactionMainViewEvent event) {
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_SIMPLIFIED_BANK_FEED, false)) {
			view.showPaymentTransactionManagerView(new VPaymentTransaction());
		} else {
			view.showPaymentTransactionMainView(new VPaymentTransaction());	
		}
	}

	/**
	 * The contract form gets a blank MPogodbe that carries only the web call id.
	 */
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractFormViewEvent event){
		MPogodbe pogodba = new MPogodbe();
		pogodba.setIdWebCall(event.getIdWebCall());
		view.showContractFormView(pogodba);
	}

	@Subscribe
	public void handleEvent(SignatureEvents.ShowSignatureFormViewEvent event){
		CommonParam commonParam = new CommonParam.Builder().setIdWebCall(event.getIdWebCall()).build();
		view.showSignatureFormView(commonParam);
	}

	/**
	 * Reports through the interface that this is the full main presenter.
	 */
	@Override
	public boolean isSimpleMainPresenter() {
		return false;
	}

	/**
	 * Opens the signature form by contract id. The handler above opens the same form by web call
	 * id instead.
	 */
	@Override
	public void showSignatureFormView(Long idPogodbe) {
		view.showSignatureFormView(new CommonParam.Builder().setIdPogodbe(idPogodbe).build());
	}

	/**
	 * Opens a fixed external support page in a new tab. Unlike the help links, this address is not
	 * read from settings.
	 */
	@Subscribe
	public void handleEvent(MarinaEvents.SupportEvent event) {
		view.showPageInNewTab("https://www.islonline.net/start/ISLLightClient?custom=vendor-example");
	}

	@Subscribe
	public void handleEvent(MarinaEvents.NewReleasesEvent event) {
		view.showPageInNewTab("https://releases.example/newreleases.php");
	}

	/**
	 * The owner comes from the web call's OWNER parameter. Confirm selection is shown only when
	 * the view was opened from a web call.
	 */
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.ShowOwnerCreditCardManagerViewEvent event) {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdWebCall(event.getIdWebCall());
		kupciCreditCardFilterData.setIdKupca(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(),
				WebCall.WebCallIdGroupType.OWNER.getCode()));	
		kupciCreditCardFilterData.setShowConfirmSelection(Objects.nonNull(event.getIdWebCall()));
		view.showOwnerCreditCardManagerView(kupciCreditCardFilterData);
	}

	@Subscribe
	public void handleEvent(CarParkEvents.ShowCarParkCalcManagerViewEvent event) {
		view.showCarParkCalcManagerView(new VCarparkCalc());
	}

	/**
	 * Filters by the web call's OWNER and BOAT parameters. If the web call also carries a
	 * WORK_ORDER id, that order's form is opened through the returned presenter.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderManagerViewEvent event) {	
		VMDeNa mDeNaFilterData = getMDeNaFilterDataFromWebCall(event.getIdWebCall());
		mDeNaFilterData.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());	
		WorkOrderManagerPresenter workOrderManagerPresenter = view.showWorkOrderManagerView(mDeNaFilterData);
		
		Long idDn = getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.WORK_ORDER.getCode());
		if(Objects.nonNull(idDn)) {
			workOrderManagerPresenter.showWorkOrderForm(idDn);
		}
	}

	/**
	 * Fills the web call id together with the owner and vessel read from its parameters. The type
	 * is left for the caller to set.
	 */
	private VMDeNa getMDeNaFilterDataFromWebCall(Long idWebCall) {
		VMDeNa mDeNaFilterData = new VMDeNa();		
		mDeNaFilterData.setIdWebCall(idWebCall);
		mDeNaFilterData.setIdLastnika(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()));
		mDeNaFilterData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode()));
		return mDeNaFilterData;
	}

	/**
	 * Offers reuse the same web call filter, restricted to the OFFER type and the OPEN confirmed
	 * state.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowOfferManagerViewEvent event) {
		VMDeNa mDeNaFilterData = getMDeNaFilterDataFromWebCall(event.getIdWebCall());
		mDeNaFilterData.setType(MDeNa.WorkOrderType.OFFER.getCode());
		mDeNaFilterData.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		view.showOfferManagerView(mDeNaFilterData);
	}

	@Subscribe
	public void handleEvent(PriceListEvents.ShowPriceListManagerViewEvent event) {
		view.showPriceListManagerView(new VMNncenmar());
	}

	@Subscribe
	public void handleEvent(FileDataEvents.TransferAllFilesFromDatabaseToFileSystemEvent event) {
		view.showFileSystemDataTransferFormView();
	}

	/**
	 * The balance list is filtered by the web call's OWNER parameter.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerBalanceManagerViewEvent event) {
		VKupciBalance kupciBalanceFilterData = getKupciBalanceFilterDataFromWebCall(event.getIdWebCall());
		view.showOwnerBalanceManagerView(kupciBalanceFilterData);
	}

	private VKupciBalance getKupciBalanceFilterDataFromWebCall(Long idWebCall) {
		VKupciBalance kupciBalanceFilterData = new VKupciBalance();
		kupciBalanceFilterData.setIdWebCall(idWebCall);
		kupciBalanceFilterData.setKupciId(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()));
		return kupciBalanceFilterData;		
	}

	/**
	 * Stores the chosen user's code in the USER_CODE_WEB cookie, then calls the logout handler
	 * directly rather than through the bus. The code is therefore saved before the session is
	 * closed and the page is redirected. A null user does nothing.
	 */
	@Subscribe
	public void handleEvent(UserEvents.SwitchUserEvent event) {
		if(Objects.nonNull(event.getUser())) {
			view.setValueToCookie("USER_CODE_WEB", event.getUser().getCode());
			handleEvent(new LogoutEvent(null));
		}

	}

	/**
	 * The selection view is limited to the program type carried by the event.
	 */
	@Subscribe
	public void handleEvent(ReportEvents.ShowReportSelectionViewEvent event) {
		Porocila porocilaFilterData = new Porocila();
		porocilaFilterData.setCategoryProgramType(event.getProgramType());
		view.showReportSelectionView(porocilaFilterData);
	}

	/**
	 * Needs a web call with a SAMPLE parameter; a null parameter number is looked up as id 0.
	 */
	@Subscribe
	public void handleEvent(SampleEvents.ShowSampleFormViewEvent event) {
		if(Objects.isNull(event.getIdWebCall())) {
			return;
		}
		List<WebCallParam> webCallParam = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.SAMPLE.getCode());
		MVzorciPs mVzorciPs = Utils.isNullOrEmpty(webCallParam) ? null : getEjbProxy().getUtils().findEntity(MVzorciPs.class, 
				NumberUtils.zeroIfNull(webCallParam.get(0).getNumberValue()).longValue());
		// no sample parameter on the web call or no such sample
		if(Objects.isNull(mVzorciPs)) {
			return;
		}
		mVzorciPs.setIdWebCall(event.getIdWebCall());
        view.showSampleFormView(mVzorciPs);
    }

	/**
	 * The change-owner data carries the web call id and the vessel from its BOAT parameter.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselChangeOwnerViewEvent event) {
		ChangeVesselOwnerData changeVesselOwnerData = new ChangeVesselOwnerData();
		changeVesselOwnerData.setIdWebCall(event.getIdWebCall());
		changeVesselOwnerData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT.getCode()));
		view.showVesselChangeOwnerView(changeVesselOwnerData);
	}

	/**
	 * Lists open contracts only, filtered by the web call's vessel and owner and tagged with this
	 * class as the caller.
	 */
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractManagerViewEvent event) {
		VPogodbe filterData = new VPogodbe();
		filterData.setIdWebCall(event.getIdWebCall());
		filterData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT.getCode()));
		filterData.setIdLastnika(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER.getCode()));
		filterData.setCallerClass(getClass());
		filterData.setListOpenContracts(true);
		view.showContractManagerView(filterData);
	}

	/**
	 * The owner falls back to the POS customer when the web call gives none. With customer
	 * selection, the store chooser opens and the ids are not used; otherwise payment data is
	 * prepared and the store view opens directly.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreRegisterInvoiceEvent event) {
		Long idLastnika = getIdLastnikaFromWebCall(event.getIdWebCall());
		Long idPlovila = getIdPlovilaFromWebCall(event.getIdWebCall());
		
		if(Objects.isNull(idLastnika)) {
			idLastnika = getEjbProxy().getKupci().getPosCustomerId(getMarinaProxy());
		}

		if(event.isCustomerSelection()) {
			view.showStoreProxyView(getClass(), Nknjizba.NknjizbaType.REGISTER);
		} else {
			PaymentData storeData = getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType.REGISTER, idLastnika, idPlovila);
			view.showInvoiceServiceView(getClass(), storeData).showStoreView();
		}
	}

	/**
	 * Both helpers return null when there is no web call, so the register and by-post flows can
	 * call them unconditionally.
	 */
	private Long getIdLastnikaFromWebCall(Long idWebCall) {
		return Objects.nonNull(idWebCall) ? getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()) : null;
	}

	private Long getIdPlovilaFromWebCall(Long idWebCall) {
		return Objects.nonNull(idWebCall) ? getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode()) : null;
	}

	/**
	 * Packs the ids into PaymentData and lets the Saldkont bean complete it for the given record
	 * type.
	 */
	private PaymentData getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType recordType, Long idLastnika, Long idPlovila) {
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(idLastnika);
		paramData.setIdPlovila(idPlovila);
		return getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), recordType, paramData);
	}

	/**
	 * There are three paths. A web call with an owner opens the store view directly; a web call
	 * without one opens the chooser; no web call opens the chooser or, without selection, the POS
	 * customer with no vessel. Unlike the register flow, a web call without an owner does not fall
	 * back to the POS customer.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreInvoiceByPostEvent event) {
		if(Objects.nonNull(event.getIdWebCall())) {
			Long idLastnika = getIdLastnikaFromWebCall(event.getIdWebCall());
			Long idPlovila = getIdPlovilaFromWebCall(event.getIdWebCall());
			
			if(Objects.nonNull(idLastnika)) {
				PaymentData storeData = getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType.BY_POST, idLastnika, idPlovila);
				view.showInvoiceServiceView(getClass(), storeData).showStoreView();
			} else {
				view.showStoreProxyView(getClass(), Nknjizba.NknjizbaType.BY_POST);
			}

		} else {
			if(event.isCustomerSelection()) {
				view.showStoreProxyView(getClass(), Nknjizba.NknjizbaType.BY_POST);
			} else {
				Long idLastnika = getEjbProxy().getKupci().getPosCustomerId(getMarinaProxy());
				PaymentData storeData = getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType.BY_POST, idLastnika, null);
				view.showInvoiceServiceView(getClass(), storeData).showStoreView();
			}
		}
	}

	/**
	 * The document list is narrowed by the event's type code and its transfer flag.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseDocumentManagerViewEvent event) {
		VSDokument dokumentFilterData = new VSDokument();
		dokumentFilterData.setTip(event.getType().getCode());
		dokumentFilterData.setTransfer(event.getTransfer());
		view.showWarehouseDocumentManagerView(dokumentFilterData);
	}

	@Subscribe
	public void handleEvent(PreliminaryReceptionEvents.ShowPreliminaryReceptionManagerViewEvent event){
		VPrespr filterData = new VPrespr();
		filterData.setIdWebCall(event.getIdWebCall());
		view.showPreliminaryReceptionManagerView(filterData);
	}

	/**
	 * Opens the code list view first and then the folder code manager inside it, using the
	 * presenter that call returns.
	 */
	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderCodeManagerViewEvent event) {
		VNmape filterData = new VNmape();
		filterData.setIdWebCall(event.getIdWebCall());
		view.showCodeListView().showFolderCodeManagerView(filterData);
	}

	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderManagerViewEvent event) {
		showFolderManagerView(event.getIdWebCall());
	}

	/**
	 * Returns the folder manager presenter, so the insert and remove handlers can open their forms
	 * on top of the same filtered list.
	 */
	private FolderManagerPresenter showFolderManagerView(Long idWebCall) {
		VMape filterData = new VMape();
		filterData.setIdWebCall(idWebCall);
		filterData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode()));
		filterData.setIdLastnika(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()));
		return view.showFolderManagerView(filterData);
	}

	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderInsertFormViewEvent event) {
		showFolderManagerView(event.getIdWebCall()).showFolderInsertFormView();
	}

	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderRemoveFormViewEvent event) {
		showFolderManagerView(event.getIdWebCall()).showFolderRemoveFormView();
	}

	@Subscribe
	public void handleEvent(UserManualEvents.ShowUserManualManagerViewEvent event) {
		view.showUserManualManagerView(new UserManual());
	}

	@Subscribe
	public void handleEvent(QuickSearchEvents.ShowQuickSearchManagerViewEvent event) {
		view.showQuickSearchManagerView(new Nniskanje());
	}

	@Subscribe
	public void handleEvent(AlarmEvents.ShowAlarmCheckManagerViewEvent event) {
		view.showAlarmCheckManagerView(new AlarmCheck());
	}

	@Subscribe
	public void handleEvent(ReportEvents.ShowPrintModuleManagerViewEvent event) {
		view.showPrintModuleManagerView(new VPrintModuli());
	}

	/**
	 * The template and tool managers below each open with an empty filter object of their own
	 * entity type.
	 */
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireManagerViewEvent event) {
		view.showQuestionnaireManagerView(new Questionnaire());
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowEmailTemplateManagerViewEvent event) {
		view.showEmailTemplateManagerView(new VEmailTemplate());
	}

	@Subscribe
	public void handleEvent(SmsTemplateEvents.ShowSmsTemplateManagerViewEvent event) {
		view.showSmsTemplateManagerView(new VSmsTemplate());
	}

	@Subscribe
	public void handleEvent(NotificationTemplateEvents.ShowNotificationTemplateManagerViewEvent event) {
		view.showNotificationTemplateManagerView(new VNotificationTemplate());
	}

	@Subscribe
	public void handleEvent(WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent event) {
		view.showWebPageTemplateManagerView(new VWebPageTemplate());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceScriptManagerViewEvent event) {
		view.showInvoiceScriptManagerView(new VRacunSkripte());
	}	

	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderTemplateManagerViewEvent event) {
		view.showWorkOrderTemplateManagerView(new VWorkOrderTemplate());
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceGroupTemplateManagerViewEvent event) {
		view.showServiceGroupTemplateManagerView(new VServiceGroupTemplate());
	}

	/**
	 * Loads the export again by its id, so the form works on a freshly loaded record rather than
	 * on the object held by the menu entry.
	 */
	@Subscribe
	public void handleEvent(TransactionExportEvents.ShowExportTransactionFormViewEvent event) {
		VTransactionExport transactionExport = getEjbProxy().getUtils().findEntity(VTransactionExport.class, event.getTransactionExport().getIdTransactionExport());
		view.showExportTransactionFormView(transactionExport);
	}

	/**
	 * The same pattern as above, but the NndataExport entity is loaded instead of the
	 * VNndataExport view row used in the menu.
	 */
	@Subscribe
	public void handleEvent(DataExportEvents.ShowDataExportFormViewEvent event) {
		NndataExport dataExport = getEjbProxy().getUtils().findEntity(NndataExport.class, event.getDataExport().getIdNndataExport());
		view.showDataExportFormView(dataExport);
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentStatesViewEvent event) {
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			showAttachmentStatesView(true);
		} else {
			view.showAttachmentStatesView(null);
		}
	}

	/**
	 * Here the current location counts only when isLocationKnown is true, whereas the other two
	 * location helpers check the id for null.
	 */
	private void showAttachmentStatesView(boolean useDefaultLocation) {
		if (useDefaultLocation && getProxy().isLocationKnown()) {
			view.showAttachmentStatesView(getProxy().getLocationId());
		} else {
			view.showLocationStateProxyView(AttachmentStatesPresenter.class);
		}
	}

	@Subscribe
	public void handleEvent(CurrencyEvents.ShowTeclistManagerViewEvent event) {
		Teclist recordFilterData = new Teclist();
		view.showCurrencyListManagerView(recordFilterData);
	}

	/**
	 * The user query list shows active scripts only.
	 */
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowUserQueryManagerViewEvent event) {
		SqlScripts recordFilterData = new SqlScripts();
		recordFilterData.setActive(YesNoKey.YES.engVal());
		view.showUserQueryManagerView(recordFilterData);
	}

	/**
	 * The report form starts with its name set to the translated SQL label.
	 */
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowUserQueryReportFormViewEvent event) {
		SqlScripts recordFilterData = new SqlScripts();
		recordFilterData.setNaziv(getMarinaProxy().getTranslation("SQL"));
		view.showUserQueryReportFormView(recordFilterData);
	}

	/**
	 * The open flag is inverted into the invoiced filter, so open services are those not yet
	 * invoiced.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceManagerViewEvent event) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setmStoritveInvoiced(!event.isOpen());
		view.showServiceManagerView(storitveFilterData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontManagerViewEvent event) {
		view.showSaldkontManagerView(getSaldkontFilterData());
	}

	/**
	 * Starts the account list at today's database date, shows the default end date, and uses the
	 * unknown-owner table property set.
	 */
	private VSaldkont getSaldkontFilterData() {
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setSaldkontDatumOd(currentDate);
		saldkontFilterData.setShowDefaultDatumDo(true);
		saldkontFilterData.setTablePropertySetId("PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER");
		return saldkontFilterData;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceGeneratorViewEvent event) {
		view.showInvoiceGeneratorView(new VSaldkont());
	}

	@Subscribe
	public void handleEvent(LongOperationEvents.ShowLongOperationManagerViewEvent event) {
		showLongOperationManagerView();
	}

	private void showLongOperationManagerView() {
		view.showLongOperationManagerView(new VLongOperation());
	}

	@Subscribe
	public void handleEvent(UserShortcutEvents.ShowUserShortcutManagerViewEvent event) {
		view.showUserShortcutManagerView(new UserShortcut());
	}

	@Subscribe
	public void handleEvent(RegisterEvents.ShowRegisterTransactionManagerViewEvent event) {
		view.showRegisterTransactionManagerView(new VMoney());
	}

	/**
	 * The register closure form and the credit cards closure form differ only by closure type.
	 */
	@Subscribe
	public void handleEvent(RegisterEvents.RegisterClosureEvent event) {
		Exchange registerParamData = new Exchange();
		registerParamData.setClosureType(Exchange.ClosureType.CASH_REGISTER_CLOSURE);
		view.showRegisterClosureFormView(registerParamData);
	}

	/**
	 * The two closure lists differ only by the KreditKartica value: 0 here, 1 in the credit cards
	 * list.
	 */
	@Subscribe
	public void handleEvent(RegisterEvents.OpenRegisterClosuresEvent event) {
		VZakljucekBlagajne closureParamData = new VZakljucekBlagajne();
		closureParamData.setKreditKartica(0L);
		view.showRegisterClosureManagerView(closureParamData);
	}

	@Subscribe
	public void handleEvent(RegisterEvents.OpenCreditCardsClosuresEvent event) {
		VZakljucekBlagajne closureParamData = new VZakljucekBlagajne();
		closureParamData.setKreditKartica(1L);
		view.showRegisterClosureManagerView(closureParamData);
	}

	@Subscribe
	public void handleEvent(RegisterEvents.CreditCardsClosureEvent event) {
		Exchange registerParamData = new Exchange();
		registerParamData.setClosureType(Exchange.ClosureType.CARDS_CLOSURE);
		view.showRegisterClosureFormView(registerParamData);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseInventoryManagerViewEvent event) {
		view.showWarehouseInventoryManagerView(new VSInventura());
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleManagerViewEvent event) {
		view.showWarehouseArticleManagerView(new VSArtikli());
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowMinimumStockMaterialViewEvent event) {
		view.showMinimumStockMaterialView();
	}

	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetManagerViewEvent event) {
		view.showAssetManagerView(new VAsset());
	}

	/**
	 * Asset rentals open filtered to the RENTED status.
	 */
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetRentalManagerViewEvent event) {
		VAssetRental filterData = new VAssetRental();
		filterData.setStatus(AssetRentalStatus.Status.RENTED.getCode());
		view.showAssetRentalManagerView(filterData);
	}

	@Subscribe
	public void handleEvent(ChecklistEvents.ShowChecklistManagerViewEvent event) {
		view.showChecklistManagerView(new VChecklist());
	}

	/**
	 * Opens the ordinary work order manager in ASSET mode with the WORK_ORDER type. Its menu item
	 * uses the asset manager right.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowAssetWorkOrderManagerViewEvent event) {
		VMDeNa mDeNaFilterData = new VMDeNa();
		mDeNaFilterData.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		mDeNaFilterData.setWorkOrderMode(MDeNa.WorkOrderModeType.ASSET);
		view.showWorkOrderManagerView(mDeNaFilterData);
	}

	@Subscribe
	public void handleEvent(MaintenanceEvents.ShowMaintenancePlanningViewEvent event) {
		view.showMaintenancePlanningView();
	}

	@Subscribe
	public void handleEvent(DataImportEvents.ShowImportLinksManagerFormViewEvent event) {
		VImportLinks importLinksFilterData = new VImportLinks();
		view.showImportLinksManagerView(importLinksFilterData);
	}

	@Subscribe
	public void handleEvent(SurveyDaysEvents.ShowSurveyEventsManagerViewEvent event) {
		VSurveyEvents surveyEventsFilterData = new VSurveyEvents();
		view.showQualtricsManagerView(surveyEventsFilterData);
	}

	/**
	 * Reads the whole server log into memory and offers it as server.log. Any failure is printed
	 * and shown as a warning instead of being rethrown.
	 */
	@Subscribe
	public void handleEvent(MainMenuEvents.GetServerLogEvent event) {
		File file = ConfigUtils.getServerLog();
		try {
			byte[] fileByte = FileUtils.convertFileToByteArray(file);
			FileByteData fileByteData = new FileByteData();
			fileByteData.setFileData(fileByte);
			fileByteData.setFilename("server.log");
			
			view.showGetServerLogView(fileByteData);
		} catch (Exception e) {
			e.printStackTrace();
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(WorkerEvents.ShowWorkerManagerViewEvent event) {
		view.showWorkerManagerView(new Nndelavc());
	}

	/**
	 * For a personal timesheet, the filter narrows to the worker linked to the user by manager,
	 * code and type. If no worker is linked, only the timeline type is set.
	 */
	@Subscribe
	public void handleEvent(WorkerEvents.ShowWorkerTaskTimelineViewEvent event) {
		VDelavci workerTaskFilterData = new VDelavci();
		workerTaskFilterData.setTimelineType(event.getTimelineType());
		if(event.isUserTimesheet()) {
			VNndelavc worker = getEjbProxy().getWorker().getWorkerViewAssignedToUser(getMarinaProxy()); 
			if(Objects.nonNull(worker)) {
				workerTaskFilterData.setNndelavcManager(worker.getManager());
				workerTaskFilterData.setSifra(worker.getSifra());
				workerTaskFilterData.setNndelavcType(worker.getType());
			}
		}
		view.showWorkerTaskTimelineView(workerTaskFilterData);
	}

	@Subscribe
	public void handleEvent(FbEvents.ShowFbReservationTimelineViewEvent event) {
		view.showFbReservationTimelineView(new VFbReservation());
	}

	@Subscribe
	public void handleEvent(FbEvents.ShowFbPriceListManagerViewEvent event) {
		view.showFbPriceListManagerView(new VFbPriceList());
	}

	/**
	 * Turns off default area assignment for the order list filter.
	 */
	@Subscribe
	public void handleEvent(FbEvents.ShowFbOrderManagerViewEvent event) {
		VFbOrder orderFilterData = new VFbOrder();
		orderFilterData.setAssignDefaultFbLocation(false);
		view.showFbOrderManagerView(orderFilterData);
	}

	/**
	 * The touch order manager opens its quick-order form at once through the presenter it returns.
	 */
	@Subscribe
	public void handleEvent(FbEvents.ShowFbTouchOrderManagerViewEvent event) {
		view.showFbTouchOrderManagerView(new VFbOrder()).showFbTouchOrderFormForQuickOrders();
	}

	@Subscribe
	public void handleEvent(AccessDataEvents.ShowAccessDataManagerViewEvent event) {
		view.showAccessDataManagerView(new VAccessData());
	}

	@Subscribe
	public void handleEvent(MembershipEvents.ShowOwnerLoyaltyManagerViewEvent event) {
		view.showOwnerLoyaltyManagerView(new VKupci());
	}

	/**
	 * The answer list is filtered by the event's questionnaire type code, or left unfiltered when
	 * the event carries no type.
	 */
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView event) {
		VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData = new VQuestionnaireAnswerMaster();
		questionnaireAnswerMasterFilterData.setQuestionnaireType(Objects.nonNull(event.getQuestionnaireType())
				? event.getQuestionnaireType().getCode() : null);
		view.showQuestionnaireAnswerMasterManagerView(questionnaireAnswerMasterFilterData);
	}

	/**
	 * Vouchers and gift cards reach this same handler and are told apart by the event's main type
	 * code.
	 */
	@Subscribe
	public void handleEvent(VoucherEvents.ShowVoucherManagerViewEvent event) {
		VVoucher voucherFilterData = new VVoucher();
		voucherFilterData.setTypeType(event.getMainType().getCode());
		view.showVoucherManagerView(voucherFilterData);
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.showActManagerView(new VAct());
	}

	@Subscribe
	public void handleEvent(ViewLogEvents.ShowViewLogManagerViewEvent event) {
		view.showViewLogManagerView(new ViewLog());
	}

	@Subscribe
	public void handleEvent(WaitlistEvents.ShowWaitlistManagerViewEvent event) {
		view.showWaitlistManagerView(new VWaitlist());
	}

	@Subscribe
	public void handleEvent(GuestBookEvents.ShowPersonViewEvent event) {
		view.showPersonView(new VOsebe());
	}

	@Subscribe
	public void handleEvent(GuestBookEvents.ShowExportToAjpesEvent event) {
		view.showExportToAjpesFormView();
	}

	@Subscribe
	public void handleEvent(PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent event) {
		VPurchaseOrder recordFilterData = new VPurchaseOrder();
		view.showPurchaseOrderManagerView(recordFilterData);
	}

	@Subscribe
	public void handleEvent(PulsEvents.ShowPulsMainViewEvent event) {
		view.showPulsMainView();
	}

	@Subscribe
	public void handleEvent(PulsEvents.ShowPulsReadingsViewEvent event) {
		view.showPulsReadingsView();
	}

	@Subscribe
	public void handleEvent(PulsEvents.ShowPulsExportReadingsViewEvent event) {
		view.showPulsExportReadingsView();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowBookkeepingEvent event) {
		Knjizbe knjizbe = new Knjizbe();
		knjizbe.setExportCustomerTypeCode(ExportCustomerType.BOOKKEEPING.getCode());
		view.showTransactionRecordExportFormView(knjizbe);
	}

	/**
	 * Shows error records from twelve months back, measured from LocalDate.now on the server clock
	 * rather than from the database date used elsewhere.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowRecordsLogEvent event) {
		VKnjizbeLog knjizbe = new VKnjizbeLog();
		knjizbe.setStatus(KnjizbeLog.KnjizbeLogStatusType.ERROR.getCode());
		knjizbe.setRecordDate(LocalDate.now().minusMonths(12));
		view.showRecordsLogManagerFormView(knjizbe);
	}

	/**
	 * Prompts for the closing date, starting from the earliest closure date for the current
	 * warehouse, or from yesterday when there is none. The chosen date returns as a
	 * DateInsertedEvent carrying WAREHOUSE_CLOSE_WAREHOUSE_ID.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.CloseWarehouseEvent event) {
		LocalDate startDate = getEjbProxy().getWarehouse().getMinDateFromWarehouseClosure(getMarinaProxy(), getMarinaProxy().getWarehouseId(), 0);
		if (Objects.isNull(startDate)) {
			startDate = LocalDate.now().minusDays(1);
		}
		view.showDateSelectView("WAREHOUSE_CLOSE_WAREHOUSE_ID", getProxy().getTranslation("CLOSE_V") + " " 
				+ getProxy().getTranslation("WAREHOUSE_NS"), getProxy().getTranslation("DATE_TO"), startDate);
	}

	/**
	 * Only the warehouse-close prompt is acted on. The manual closure runs for the chosen date
	 * without a further question or notification.
	 */
	@Subscribe
	public void handleEvent(DateInsertedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), "WAREHOUSE_CLOSE_WAREHOUSE_ID")) {
			getEjbProxy().getWarehouse().calculateWarehouseManualClosure(getMarinaProxy(), event.getDate());
		}
	}

	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentLinkManagerViewEvent event) {
		view.showPaymentLinkManagerView(new VPaymentLink());
	}

	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentResponseManagerViewEvent event) {
		view.showPaymentResponseManagerView(new VPaymentResponse());
	}

	@Subscribe
	public void handleEvent(SchedulerEvents.ShowSchedulerLogManagerViewEvent event) {
		view.showSchedulerLogManagerView(new SchedulerLog());
	}

	@Subscribe
	public void handleEvent(RentalPoolEvents.ShowRentalPoolManagerViewEvent event) {
		view.showRentalPoolManagerView(new VRentalPoolCalc());
	}

	/**
	 * Applies a search text or a numeric client id to the default search view. A clientId that is
	 * not a number gives 0, which means no id. Nothing happens without the search view, or when
	 * the text is blank and the id is 0. The id takes precedence over the text in both filters
	 * below.
	 */
	public void handleZoomCallback(String searchString, String clientId) {
		long idKupca = NumberUtils.getLongFromStringOrZero(clientId);
		if(vesselOwnerManagerPresenter != null && 
				(StringUtils.isNotBlank(searchString) || idKupca != 0L)) {
			if(idKupca != 0L) {
				vesselOwnerManagerPresenter.getKupciPlovilaFilterData().setIdLastnika(idKupca);
			} else {
				vesselOwnerManagerPresenter.getKupciPlovilaFilterData().setGeneralSearch(searchString);
			}
			
			Kupci filter = new Kupci();
			if(idKupca != 0L) {
				filter.setId(idKupca);
			} else {
				filter.setGeneralSearch(searchString);
			}
			
			LinkedHashMap<String, Boolean> sort = new LinkedHashMap<>();
			// Fetches at most two rows starting at 0, which is enough to tell exactly one match
			// from none or several.
			List<Kupci> list = getEjbProxy().getKupci().getKupciFilterResultList(getMarinaProxy(), 0, 2, filter, sort);
			// Exactly one match runs the search and opens that record's info. For example,
			// clientId 15 matching one row opens record 15. Otherwise a search click is simulated
			// so the user can pick from the list.
			if(list.size() == 1) {
				vesselOwnerManagerPresenter.doSearch();
				// The vessel id is passed as null, so only the owner id decides what opens.
				Long vesselId = null;
				vesselOwnerManagerPresenter.openOwnerOrVesselInfoViewBasedOnIds(list.get(0).getId(), vesselId);
			} else {
				vesselOwnerManagerPresenter.handleEvent(new ButtonSearchClickedEvent(null));
			}
		}
	}
}
