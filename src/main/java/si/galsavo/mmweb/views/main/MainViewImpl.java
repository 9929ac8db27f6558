/*
 * Builds the main screen: a menu row whose first bar comes from createMenuBar, above a content
 * area for user shortcut buttons and the vessel and owner search. Menu clicks, F4 and shortcut
 * buttons only post new events to the presenter's Guava EventBus, and the show methods hand the
 * presenter's requests to the view shower from getProxy() along with that bus. The presenter
 * shapes the menu through MainView, hiding entries, counting visible children, setting captions
 * and adding entries. The long operation, F&B location, warehouse and location bars exist only
 * once their add method has run, so their caption and refresh methods must come after it.
 */
package si.galsavo.mmweb.views.main;

import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerViewImpl;
import com.google.common.eventbus.EventBus;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutListener;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.MenuBar.MenuItem;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import java.util.HashMap;
import java.util.Map;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.events.main.AddNewCustomerSupplierEvent;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthIncomeEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.BerthReservationEvent;
import si.galsavo.mmweb.events.main.CodeTableEvent;
import si.galsavo.mmweb.events.main.ContactEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.events.main.FormFieldPropertyEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.MarinaEventEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PeopleCounterEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SettingsEvents;
import si.galsavo.mmweb.events.main.SettingsPortalEvent;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.events.main.TableColumnSortEvents;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.events.main.UpdateContractStatusEvent;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WeatherEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.events.main.YachtClubEvents;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthIncomePresenter;
import si.galsavo.webcommon.events.login.LogoutEvent;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.CarParkEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.CurrencyEvents;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.MainMenuEvents;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.events.main.PreliminaryReceptionEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.QuickSearchEvents;
import si.galsavo.mmweb.events.main.RegisterEvents;
import si.galsavo.mmweb.events.main.RentalPoolEvents;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.events.main.SchedulerEvents;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.events.main.SurveyDaysEvents;
import si.galsavo.mmweb.events.main.UserManualEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import com.vaadin.server.Page;
import com.vaadin.ui.Component;
import com.vaadin.ui.MenuBar.Command;
import com.vaadin.ui.NativeButton;
import java.util.List;
import java.util.Objects;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.events.main.AccessDataEvents;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ChecklistEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.GuestBookEvents;
import si.galsavo.mmweb.events.main.LongOperationEvents;
import si.galsavo.mmweb.events.main.MaintenanceEvents;
import si.galsavo.mmweb.events.main.MembershipEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.PulsEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.ViewLogEvents;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.NormalNativeButton;
import java.util.Set;
import java.util.stream.Collectors;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNndataExport;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mmweb.events.main.DataExportEvents;
import si.galsavo.mmweb.events.main.TransactionExportEvents;
import java.time.LocalDate;
import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.codelist.CodeListPresenter;
import si.galsavo.mmweb.views.fb.FbTouchOrderManagerPresenter;
import si.galsavo.mmweb.views.folder.FolderManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.user.UserPasswordChangeFormPresenter;

/**
 * Main view which builds the top-level menu layout and its shortcut keys.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {
	
	/**
	 * Menu commands and the message methods post to this field directly. The F4 listener, the
	 * shortcut buttons and the show methods go through getPresenterEventBus() from the base class
	 * instead. The constructor fills it from the same argument it passes to super.
	 */
	private EventBus presenterEventBus;
	
	/**
	 * Read only in the accessUi branches, where work is handed to ui.access. Code that runs with
	 * accessUi false never touches it.
	 */
	private UI ui;
	
	/**
	 * Holds the main bar first, then each extra bar appended to its right by the
	 * add...MenuBarAndItem methods, in the order those methods are called.
	 */
	private HorizontalLayout menuLayout;
	/**
	 * Content area under the menu row. It holds the user shortcut row and any vessel and owner
	 * search views in the order they were added, so whichever was added first is shown on top.
	 */
	private VerticalLayout submenuLayout;
	/**
	 * Null until the first non-empty shortcut list arrives. It is replaced by a new layout
	 * whenever the row has to be added again after a removal.
	 */
	private HorizontalLayout userShortcutLayout;
	
	/**
	 * Null until addLongOperationsMenuBarAndItem runs. setLongOperationsMenuItemCaption
	 * dereferences it, so calling that setter first throws NullPointerException.
	 */
	private MenuItem longOperationsMenuItem;
	
	/**
	 * Set by addFbLocationsMenuBarAndItem. setFbLocationsMenuItemCaption and
	 * refreshFbLocationsMenuItem both dereference it and fail on null if they are called before
	 * that method.
	 */
	private MenuItem fbLocationsMenuItem;
	/**
	 * Set by addWarehousesMenuBarAndItem. The warehouse caption setter and refresh method need it
	 * to be set first.
	 */
	private MenuItem warehousesMenuItem;
	/**
	 * Set by addLocationsMenuBarAndItem. The location caption setter and refresh method need it to
	 * be set first.
	 */
	private MenuItem locationsMenuItem;
	
	/**
	 * Maps a menu item id to its item. Putting the same id again replaces the earlier item.
	 */
	private Map<String, MenuItem> idToMenuItemMap = new HashMap<String, MenuBar.MenuItem>();
	
	/**
	 * The build order is the F4 listener, then the menu row, then the content area, so the row
	 * sits above the content. presenterEventBus and ui are assigned before createMenu runs,
	 * although the commands read the bus only when an item is clicked.
	 */
	public MainViewImpl(EventBus presenterEventBus, ProxyViewData proxy, UI ui) {
		super(presenterEventBus, proxy, true, false, false);
		// Assigned before createMenu, so the field already holds the bus by the time any command
		// built as a field initializer can be clicked.
		this.presenterEventBus = presenterEventBus;
		// Only needed when a caller passes accessUi = true to one of the message, caption or
		// refresh methods.
		this.ui = ui;
		
		// Field initializers run before the rest of the constructor body, so f4shortcutListener is
		// already set when it is registered here.
		addShortcutListeners();
		// createMenu reads every caption through getProxy(), so it depends on the proxy handed to
		// the super constructor above.
		createMenu();
		
		// The submenu area is added after createMenu has added the menu row, so it appears below
		// the menu.
		submenuLayout = new VerticalLayout();
		addComponent(submenuLayout);
	}
	
	
	/**
	 * Calls have no effect, so this view never shows a caption.
	 */
	@Override
	public void setViewCaption(String caption) {
		
	}

	
	/**
	 * A Vaadin shortcut on a component fires only while focus is inside that component, so F4
	 * works anywhere within this view.
	 */
	private void addShortcutListeners() {
		this.addShortcutListener(f4shortcutListener);
	}
	
	// F4 opens the store register invoice
	private ShortcutListener f4shortcutListener = new ShortcutListener("F4", KeyCode.F4, null) {
		
		// sender and target are ignored. The listener posts the same event class, built with the
		// same no-argument constructor, as storeRegisterInvoiceCommand, but it goes through
		// getPresenterEventBus() rather than the field. The null passed as modifiers means F4 is
		// matched with no modifier key held.
		@Override
		public void handleAction(Object sender, Object target) {
			// Each key press posts a fresh event, so pressing F4 repeatedly posts one event per
			// press.
			getPresenterEventBus().post(new InvoiceEvents.StoreRegisterInvoiceEvent());
		}
	};
	
	/**
	 * Only the main bar gets an expand ratio. Bars added to this row later keep their natural
	 * width and line up at the right-hand end.
	 */
	private void createMenu() {
		menuLayout = new HorizontalLayout();
		// Full size lets the expand ratio below share out the whole row width.
		menuLayout.setSizeFull();
		// The row is added to this view before createMenuBar attaches the bar, which makes it the
		// view's first child, ahead of the content area the constructor adds afterwards.
		addComponent(menuLayout);
		
		// createMenuBar also assigns every menu item field, so the visibility setters and
		// visible-item counters work only after this call returns.
		MenuBar menuBar = createMenuBar(menuLayout);
		// With auto open, top-level menus open on mouse hover once the bar is active, without
		// another click.
		menuBar.setAutoOpen(true);
		// Vaadin rejects an expand ratio for a component that is not in the layout, so menuBar
		// must already be a child of menuLayout here. A ratio of 1 gives it all spare width in the
		// row.
		menuLayout.setExpandRatio(menuBar, 1);
	}
	
	/**
	 * Top-level Control entry. countVisibleControlMenuItems counts its children, and hiding it
	 * hides everything from marina state down to accesses.
	 */
	private MenuItem controlMi;
	/**
	 * Besides its own command, it can gain Default location and Select location children through
	 * addDefaultLocationOption and addSelectLocationOption.
	 */
	private MenuItem marinaStateMi;
	private MenuItem statisticsMi;
	private MenuItem physicalIndicatorsMi;
	private MenuItem financialIndicatorsMi;
	private MenuItem occupancyStatisticsMi;
	private MenuItem occupancyAnalysisMi;
	private MenuItem spreadsheetMi;
	private MenuItem toolsMi;
	/**
	 * The Tools settings entry, which posts SettingsEvents.ShowSettingsFormViewEvent.
	 * userSettingsMi posts UserEvents.ShowUserFormViewEvent instead.
	 */
	private MenuItem settingsMi;
	/**
	 * Top-level user menu. Its caption is the text passed to setUser, and addSubuserOption inserts
	 * subuser entries into it above userSettingsMi.
	 */
	private MenuItem userMi;
	private MenuItem berthReservationMi;
	private MenuItem reservationCalendarMi;
	private MenuItem reservationsManagementMi;
	private MenuItem vesselReviewsMi;
	private MenuItem berthReviewsMi;
	private MenuItem berthNotesMi;
	private MenuItem berthFilesMi;
	private MenuItem ownerAndBoatMi;
	/**
	 * Sits under Tools/Procedures, so it also disappears whenever toolsProceduresMi is hidden.
	 */
	private MenuItem updateContractStatusMi;
	private MenuItem applicationFormMi;
	private MenuItem settingsPortalMi;
	private MenuItem addNewCustomerSupplierMi;
	private MenuItem filesMi;
	private MenuItem timersMi;
	private MenuItem queriesMi;
	private MenuItem emailsMi;
	private MenuItem contractExtensionMi;
	private MenuItem eventsMainMi;
	private MenuItem eventsMi;
	private MenuItem eventPlanningMi;
	private MenuItem crmCommunicationMi;
	private MenuItem crmQueryMi;
	private MenuItem tableColumnSortMi;
	private MenuItem massServiceInputMi;
	private MenuItem formFieldPropertyMi;
	private MenuItem crmMi;
	private MenuItem alarmsMi;
	private MenuItem addNewCustomerMi;
	private MenuItem weatherMi;
	private MenuItem peopleCounterMi;
	private MenuItem marinaEventsMi;
	private MenuItem smsMi;
	private MenuItem notificationsMi;
	
	private MenuItem codeTableMi;
	private MenuItem contactsMi;
	/**
	 * Statistics entry that can gain berth income location children through
	 * addDefaultLocationOptionForBerthIncome and addSelectLocationOptionForBerthIncome.
	 */
	private MenuItem boatBerthYieldMi;
	private MenuItem berthIncomeMi;
	private MenuItem userSettingsMi;
	private MenuItem helpMi;
	private MenuItem helpdeskMi;
	private MenuItem menusMi;
	private MenuItem boatyardMi;
	private MenuItem workOrdersMi;
	private MenuItem counterInventoryMi;
	/**
	 * The REPORT_NP entry under Statistics. It is paired with reportsToolsMi through the
	 * true/false flag of ShowReportManagerViewEvent.
	 */
	private MenuItem reportsStatisticsMi;
	private MenuItem reportsToolsMi;
	private MenuItem finalDeparturesMi;
	private MenuItem updateSubleaseServicesMi;
	private MenuItem createInvoicesForSubleaseMi;
	private MenuItem debtorRefoundPaymentsMi;
	private MenuItem cranePlanningMi;
	private MenuItem calculateCRNForCustomersMi;
	private MenuItem marinaMasterHelpMi;
	private MenuItem charterBookingMi;
	private MenuItem cardsMi;
	private MenuItem fillEmptyCcExpirationDatesMi;
	private MenuItem updateAllSamplePricesMi;
	private MenuItem exportTransactionDataMi;
	private MenuItem paymentTransactionsMi;
	private MenuItem paymentLinksMi;
	private MenuItem paymentResponsesMi;
	private MenuItem supportMi;
	private MenuItem carParkMi;
	/**
	 * Tools/Exports parent. removeToolsExportsOptionsStartingWithId removes only children recorded
	 * in idToMenuItemMap, so the four fixed children created in createMenuBar are never removed by
	 * it.
	 */
	private MenuItem toolsExportsMi;
	private MenuItem toolsProceduresMi;
	private MenuItem exportGlJournalTransactionDataMi;
	private MenuItem exportGreentreeTransactionDataMi;
	private MenuItem priceListMi;
	private MenuItem transferFilesFromDatabaseToFileSystemMi;
	/**
	 * Top-level Reports entry. It starts with only the custom queries child, and
	 * addReportCategoryProgramOption appends one more child per call.
	 */
	private MenuItem reportsMi;
	/**
	 * Store entry under POS. It has a command of its own as well as four children, and
	 * countVisibleStoreMenuItems is given this item.
	 */
	private MenuItem storeMi;
	private MenuItem storeInvoiceByPostForSpecificCustomerMi;
	private MenuItem storeRegisterInvoiceForSpecificCustomerMi;
	private MenuItem storeInvoiceByPostMi;
	private MenuItem storeRegisterInvoiceMi;
	private MenuItem warehouseMi;
	private MenuItem warehouseIssuesMi;
	private MenuItem warehouseReceiptsMi;
	private MenuItem preliminaryReceptionMi;
	private MenuItem userManualsMi;
	private MenuItem quickSearchMi;
	private MenuItem alarmChecksMi;
	private MenuItem printModulesMi;
	private MenuItem toolsTemplatesMi;
	private MenuItem emailTemplatesMi;
	private MenuItem smsTemplatesMi;
	private MenuItem notificationTemplatesMi;
	private MenuItem questionnairesMi;
	private MenuItem invoiceTemplatesMi;
	private MenuItem workOrderTemplatesMi;
	private MenuItem serviceGroupTemplatesMi;
	private MenuItem webPageTemplatesMi;
	private MenuItem attachmentStatesMi;
	private MenuItem posMi;
	private MenuItem accountsMi;
	private MenuItem servicesMi;
	private MenuItem statementsOfAccountsMi;
	private MenuItem invoiceGeneratorMi;
	private MenuItem userShortcutsMi;
	private MenuItem registerMi;
	private MenuItem registerTransactionsMi;
	private MenuItem registerClosureMi;
	private MenuItem creditCardsClosureMi;
	private MenuItem registerClosuresMi;
	private MenuItem creditCardsClosuresMi;
	private MenuItem warehouseTransferMi;
	private MenuItem warehouseInventoryMi;
	private MenuItem warehouseArticlesMi;
	private MenuItem warehouseMinimumStockMi;
	private MenuItem assetsAndMaintenanceMi;
	private MenuItem assetsMi;
	private MenuItem assetRentalsMi;
	private MenuItem checklistsMi;
	private MenuItem assetsWorkOrderMi;
	private MenuItem maintenancePlanningMi;
	private MenuItem dataExchangeMi;
	private MenuItem qualtricsSurveysMi;
	private MenuItem timesheetsMi;
	private MenuItem workersMi;
	private MenuItem workersCalendarMi;
	private MenuItem timesheetCalendarMi;
	private MenuItem myTimesheetMi;
	private MenuItem fbMi;
	private MenuItem fbReservationsMi;
	private MenuItem fbPriceListsMi;
	private MenuItem fbOrdersMi;
	private MenuItem fbOrdersTouchMi;
	private MenuItem accessesMi;
	private MenuItem loyaltyManagementMi;
	private MenuItem questionnaireAnswersMi;
	private MenuItem onlineInductionMi;
	/**
	 * The server log entry under Tools, shown or hidden through setServerLogMiVisible.
	 */
	private MenuItem getServerLogMi;
	private MenuItem vouchersMi;
	private MenuItem giftCardsMi;
	private MenuItem newMi;
	private MenuItem userLogMi;
	private MenuItem viewLogMi;
	private MenuItem waitlistMi;
	private MenuItem boatFilesMi;
	private MenuItem ownerFilesMi;
	private MenuItem guestsMi;
	private MenuItem guestListMi;
	private MenuItem exportToAjpesMi;
	private MenuItem currencyListMi;
	private MenuItem customSqlQueriesMi;
	private MenuItem sqlQueryMi;
	private MenuItem exportInvoicesDataMi;
	private MenuItem purchaseOrdersMi;
	private MenuItem pulsMi;
	private MenuItem pulsMainMi;
	private MenuItem pulsReadingsMi;
	private MenuItem pulsExportReadingsMi;
	private MenuItem bookkeepingMi;
	private MenuItem recordsLogMi;
	private MenuItem warehouseCloseMi;
	private MenuItem schedulerLogMi;
	private MenuItem rentalPoolMi;
	

/*
 * Main view of the application. Its menu bar is built by createMenuBar, which keeps the created
 * items in the fields below.
 */

	/**
	 * Builds the whole main menu bar, adds it to the given layout and returns it. Top-level
	 * entries appear left to right, and submenu entries top to bottom, in the order of the addItem
	 * calls. Moving a line therefore moves the entry in the menu. Each call creates new items and
	 * points every menu field at them, while any bar added by an earlier call stays in its layout.
	 * A null layout fails with a NullPointerException only at the end, after all fields have
	 * already been reassigned.
	 */
	private MenuBar createMenuBar(HorizontalLayout layout) {
		MenuBar menubar = new MenuBar();
		// Makes the bar fill the full size of the layout it is placed in.
		menubar.setSizeFull();

		// Parent entries get a null command, so selecting them only opens their submenu.
		controlMi = menubar.addItem(getProxy().getTranslation("CONTROL_NS"), null);
		marinaStateMi = controlMi.addItem(getProxy().getTranslation("MARINA_STATE"), showMarinaStateCommand);
		berthReservationMi = controlMi.addItem(getProxy().getTranslation("BERTH_RESERVATION_SYSTEM"), berthReservationCommand);
		reservationCalendarMi = controlMi.addItem(getProxy().getTranslation("RESERVATION_CALENDAR"), reservationCalendarCommand);
		reservationsManagementMi = controlMi.addItem(getProxy().getTranslation("RESERVATIONS_MANAGEMENT"), reservationsManagementCommand);
		waitlistMi = controlMi.addItem(getProxy().getTranslation("WAITLIST_NS"), waitlistCommand);
		preliminaryReceptionMi = controlMi.addItem(getProxy().getTranslation("PRELIMINARY_RECEPTION"), preliminaryReceptionCommand);
		charterBookingMi = controlMi.addItem(getProxy().getTranslation("CHARTER_BOOKING"), charterBookingCommand);
		finalDeparturesMi = controlMi.addItem(getProxy().getTranslation("FINAL_DEPARTURES"), finalDeparturesCommand);
		vesselReviewsMi = controlMi.addItem(getProxy().getTranslation("BOAT_REVIEWS"), showVesselReviewsCommand);
		berthReviewsMi = controlMi.addItem(getProxy().getTranslation("BERTH_REVIEWS"), showBerthReviewsCommand);
		berthNotesMi = controlMi.addItem(getProxy().getTranslation("BERTH_NOTES"), showBerthNotesCommand);
		berthFilesMi = controlMi.addItem(getProxy().getTranslation("BERTH_FILES"), showBerthFilesCommand);
		weatherMi = controlMi.addItem(getProxy().getTranslation("WEATHER_NS"), weatherCommand);
		peopleCounterMi = controlMi.addItem(getProxy().getTranslation("COUNTER_NP"), peopleCounterCommand);
		menusMi = controlMi.addItem(getProxy().getTranslation("MENU_NP"), menusCommand);
		// Counter inventory and the graphical view are added under attachmentStatesMi, not under
		// controlMi, so they form a third menu level. The graphical view item is kept in no field
		// and can only be reached through its parent.
		attachmentStatesMi = controlMi.addItem(getProxy().getTranslation("ATTACHMENT_METERS"), attachmentStatesCommand);
		counterInventoryMi = attachmentStatesMi.addItem(getProxy().getTranslation("COUNTER_INVENTORY"), counterInventoryCommand);
		// Posts the same no-argument ShowAttachmentStatesViewEvent as the command of its parent
		// attachmentStatesMi, so both entries reach the same subscribers.
		attachmentStatesMi.addItem(getProxy().getTranslation("GRAPHICAL_VIEW_NS"), attachmentStatesGraphicalViewCommand);
		carParkMi = controlMi.addItem(getProxy().getTranslation("CAR_PARK"), carParkCommand);
		accessesMi = controlMi.addItem(getProxy().getTranslation("ACCESS_NP"), accessesCommand);


		// Owner and boat menu. countVisibleOwnerAndBoatMenuItems counts the twelve children added
		// below it.
		ownerAndBoatMi = menubar.addItem(getProxy().getTranslation("OWNER_AND_BOAT"), null);
		addNewCustomerMi = ownerAndBoatMi.addItem(getProxy().getTranslation("ADD_NEW_CUSTOMER"), addNewCustomerCommand);
		addNewCustomerSupplierMi = ownerAndBoatMi.addItem(getProxy().getTranslation("ADD_NEW_CUSTOMER_AND_BOAT"), addNewCustomerSupplierCommand);
		applicationFormMi = ownerAndBoatMi.addItem(getProxy().getTranslation("APPLICATION_FORM"), showApplicationFormCommand);
		contractExtensionMi = ownerAndBoatMi.addItem(getProxy().getTranslation("CONTRACT_EXTENSION"), contractExtensionCommand);
		massServiceInputMi = ownerAndBoatMi.addItem(getProxy().getTranslation("MASS_INPUT_OF_SERVICES"), massServiceInputCommand);
		loyaltyManagementMi = ownerAndBoatMi.addItem(getProxy().getTranslation("LOYALTY_MANAGEMENT"), loyaltyManagementCommand);
		qualtricsSurveysMi = ownerAndBoatMi.addItem(getProxy().getTranslation("SURVEY_MANAGEMENT"), qualtricsSurveysCommand);
		vouchersMi = ownerAndBoatMi.addItem(getProxy().getTranslation("VOUCHER_NP"), vouchersCommand);
		giftCardsMi = ownerAndBoatMi.addItem(getProxy().getTranslation("GIFT_CARD_NP"), giftCardsCommand);
		cardsMi = ownerAndBoatMi.addItem(getProxy().getTranslation("CARD_NP"), cardsCommand);
		boatFilesMi = ownerAndBoatMi.addItem(getProxy().getTranslation("VESSEL_FILES"), boatFilesCommand);
		ownerFilesMi = ownerAndBoatMi.addItem(getProxy().getTranslation("OWNER_FILES"), ownerFilesCommand);

		// Boatyard menu with three children, counted by countVisibleBoatyardMenuItems.
		boatyardMi = menubar.addItem(getProxy().getTranslation("BOATYARD_NS"), null);
		workOrdersMi = boatyardMi.addItem(getProxy().getTranslation("WORK_ORDERS"), workOrdersCommand);
		cranePlanningMi = boatyardMi.addItem(getProxy().getTranslation("CRANE_PLANNING"), cranePlanningCommand);
		onlineInductionMi = boatyardMi.addItem(getProxy().getTranslation("ONLINE_INDUCTION"), onlineInductionCommand);

		// Warehouse menu with seven children. Its counter is
		// countVisibleBoatyardWarehouseMenuItems.
		warehouseMi = menubar.addItem(getProxy().getTranslation("WAREHOUSE_NS"), null);
		warehouseArticlesMi = warehouseMi.addItem(getProxy().getTranslation("MATERIAL_NP"), warehouseArticlesCommand);
		warehouseIssuesMi = warehouseMi.addItem(getProxy().getTranslation("ISSUE_NP"), warehouseIssuesCommand);
		warehouseReceiptsMi = warehouseMi.addItem(getProxy().getTranslation("RECEIPT_NP"), warehouseReceiptsCommand);
		warehouseTransferMi = warehouseMi.addItem(getProxy().getTranslation("TRANSFER_NS"), warehouseTransferCommand);
		warehouseInventoryMi = warehouseMi.addItem(getProxy().getTranslation("INVENTORY_NS"), warehouseInventoryCommand);
		warehouseMinimumStockMi = warehouseMi.addItem(getProxy().getTranslation("MINIMUM_STOCK"), warehouseMinimumStockCommand);
		purchaseOrdersMi = warehouseMi.addItem(getProxy().getTranslation("PURCHASE_ORDER_NP"), purchaseOrdersCommand);

		// Assets and maintenance menu with five children, counted by
		// countVisibleAssetsAndMaintenaceMenuItems.
		assetsAndMaintenanceMi = menubar.addItem(getProxy().getTranslation("ASSETS_AND_MAINTENANCE"), null);
		assetsMi = assetsAndMaintenanceMi.addItem(getProxy().getTranslation("ASSET_NP"), assetsCommand);
		assetRentalsMi = assetsAndMaintenanceMi.addItem(getProxy().getTranslation("ASSET_RENTAL_NP"), assetRentalsCommand);
		checklistsMi = assetsAndMaintenanceMi.addItem(getProxy().getTranslation("CHECKLIST_NP"), checklistsCommand);
		// WORK_ORDERS is also the caption of workOrdersMi in the boatyard menu. Several other
		// captions repeat across menus as well: REPORT_NP, SETTING_NP, ALARM_NP, QUESTIONNAIRE_NP,
		// EVENT_NP, HELP_NS and GUEST_NP. Items must be told apart by their fields, not by caption
		// text.
		assetsWorkOrderMi = assetsAndMaintenanceMi.addItem(getProxy().getTranslation("WORK_ORDERS"), assetsWorkOrderCommand);
		maintenancePlanningMi = assetsAndMaintenanceMi.addItem(getProxy().getTranslation("MAINTENANCE_PLANNING"), maintenancePlanningCommand);

		// Timesheets menu with four children, counted by countVisibleTimesheetsMenuItems. Three of
		// them post the same timeline event class with different arguments.
		timesheetsMi = menubar.addItem(getProxy().getTranslation("TIMESHEET_NP"), null);
		workersMi = timesheetsMi.addItem(getProxy().getTranslation("WORKER_NP"), workersCommand);
		workersCalendarMi = timesheetsMi.addItem(getProxy().getTranslation("WORKERS_CALENDAR"), workersCalendarCommand);
		timesheetCalendarMi = timesheetsMi.addItem(getProxy().getTranslation("TIMESHEET_CALENDAR"), timesheetCalendarCommand);
		myTimesheetMi = timesheetsMi.addItem(getProxy().getTranslation("MY_TIMESHEET"), myTimesheetCommand);

		// POS menu. countVisiblePosMenuItems is given posMi, while countVisibleStoreMenuItems and
		// countVisibleRegisterMenuItems are given the two sub-parents Store and Register.
		posMi = menubar.addItem(getProxy().getTranslation("POS"), null);
		// storeMi has storeRegisterInvoiceCommand of its own as well as four children. The same
		// command is also given to storeRegisterInvoiceMi below, so both entries run the same
		// action.
		storeMi = posMi.addItem(getProxy().getTranslation("STORE_NS"), storeRegisterInvoiceCommand);
		// These captions join two translations. The second is lower-cased with
		// String.toLowerCase(), which follows the JVM default locale, not the language of the
		// translation. For example, "Invoice by post" and "Owner known" give "Invoice by post -
		// owner known".
		storeInvoiceByPostForSpecificCustomerMi = storeMi.addItem(getProxy().getTranslation("STORE_INVOICE_BY_POST") + " - " + getProxy().getTranslation("OWNER_KNOWN").toLowerCase(), storeInvoiceByPostForSpecificCustomerCommand);
		storeInvoiceByPostMi = storeMi.addItem(getProxy().getTranslation("STORE_INVOICE_BY_POST") + " - " + getProxy().getTranslation("OWNER_UNKNOWN").toLowerCase(), storeInvoiceByPostCommand);
		storeRegisterInvoiceForSpecificCustomerMi = storeMi.addItem(getProxy().getTranslation("STORE_REGISTER_INVOICE") + "  - " + getProxy().getTranslation("OWNER_KNOWN").toLowerCase(), storeRegisterInvoiceForSpecificCustomerCommand);
		storeRegisterInvoiceMi = storeMi.addItem(getProxy().getTranslation("STORE_REGISTER_INVOICE") + " - " + getProxy().getTranslation("OWNER_UNKNOWN").toLowerCase(), storeRegisterInvoiceCommand);

		// Register submenu under POS: transactions, the two closure actions and the two closure
		// histories. Its parent entry has a null command, unlike storeMi.
		registerMi = posMi.addItem(getProxy().getTranslation("REGISTER_NS"), null);
		registerTransactionsMi = registerMi.addItem(getProxy().getTranslation("REGISTER_TRANSACTION_NP"), registerTransactionsCommand);
		registerClosureMi = registerMi.addItem(getProxy().getTranslation("REGISTER_CLOSURE"), registerClosureCommand);
		creditCardsClosureMi = registerMi.addItem(getProxy().getTranslation("CREDIT_CARDS_CLOSURE"), creditCardsClosureCommand);
		registerClosuresMi = registerMi.addItem(getProxy().getTranslation("REGISTER_CLOSURE_HISTORY"), registerClosuresCommand);
		creditCardsClosuresMi = registerMi.addItem(getProxy().getTranslation("CREDIT_CARD_CLOSURE_HISTORY"), creditCardsClosuresCommand);

		// Accounts menu with nine children, counted by countVisibleAccountsMenuItems.
		accountsMi = menubar.addItem(getProxy().getTranslation("ACCOUNT_STATEMENT_NP"), null);
		currencyListMi = accountsMi.addItem(getProxy().getTranslation("CURRENCY_EXCHANGE_RATE_LIST"), currencyListCommand);
		servicesMi = accountsMi.addItem(getProxy().getTranslation("SERVICE_NP"), servicesCommand);
		statementsOfAccountsMi = accountsMi.addItem(getProxy().getTranslation("STATEMENTS_OF_ACCOUNTS"), statementsOfAccountsCommand);
		invoiceGeneratorMi = accountsMi.addItem(getProxy().getTranslation("INVOICE_GENERATOR"), invoiceGeneratorCommand);
		debtorRefoundPaymentsMi = accountsMi.addItem(getProxy().getTranslation("DEBTOR_REFUND_PAYMENTS"), debtorRefundPaymentsCommand);
		paymentTransactionsMi = accountsMi.addItem(getProxy().getTranslation("PAYMENT_TRANSACTIONS"), paymentTransactionsCommand);
		paymentLinksMi = accountsMi.addItem(getProxy().getTranslation("PAYMENT_LINKS"), paymentLinksCommand);
		paymentResponsesMi = accountsMi.addItem(getProxy().getTranslation("PAYMENT_RESPONSES"), paymentResponsesCommand);
		rentalPoolMi = accountsMi.addItem(getProxy().getTranslation("RENTAL_POOL"), rentalPoolCommand);

		// Food and beverage menu with four children, counted by countVisibleFbMenuItems. It is
		// separate from the F&B locations bar that addFbLocationsMenuBarAndItem adds to the row.
		fbMi = menubar.addItem(getProxy().getTranslation("FOOD_AND_BEVERAGE"), null);
		fbReservationsMi = fbMi.addItem(getProxy().getTranslation("TABLE_RESERVATION_NP"), fbReservationsCommand);
		fbPriceListsMi = fbMi.addItem(getProxy().getTranslation("PRICE_LISTS"), fbPriceListsCommand);
		fbOrdersMi = fbMi.addItem(getProxy().getTranslation("ORDER_NP"), fbOrdersCommand);
		// Shares the ORDER_NP base caption with fbOrdersMi, so the appended touch screen
		// translation is what lets users tell the two entries apart.
		fbOrdersTouchMi = fbMi.addItem(getProxy().getTranslation("ORDER_NP") + " - " + getProxy().getTranslation("TOUCH_SCREEN_NS") , fbOrdersTouchCommand);

		// Events menu with two children, counted by countVisibleEventMenuItems.
		eventsMainMi = menubar.addItem(getProxy().getTranslation("EVENT_NP"), null);
		// Uses the same EVENT_NP caption as its parent eventsMainMi, so the menu shows the same
		// text on two levels.
		eventsMi = eventsMainMi.addItem(getProxy().getTranslation("EVENT_NP"), stcEventsCommand);
		eventPlanningMi = eventsMainMi.addItem(getProxy().getTranslation("STC_EVENT_PLANNING"), stcEventPlanCommand);

		// CRM menu. Four of its children, alarms, emails, SMS and notifications, are parents of
		// their own two-entry submenus.
		crmMi = menubar.addItem(getProxy().getTranslation("CRM"), null);
		// The COMMUNICATION_NS entry opens the owner CRM main view, while the next entry opens the
		// owner CRM manager. Both event classes come from OwnerCRMEvents.
		crmCommunicationMi = crmMi.addItem(getProxy().getTranslation("COMMUNICATION_NS"), ownerCommunicationCommand);
		crmQueryMi = crmMi.addItem(getProxy().getTranslation("CRM_QUERY"), crmQueryCommand);
		// The log and create/send entries of alarms, emails, SMS and notifications are kept in no
		// field. Only the parent item of each pair is held.
		alarmsMi = crmMi.addItem(getProxy().getTranslation("ALARM_NP"), null);
		// Log entry first and create entry second, the same order used for the email, SMS and
		// notification pairs below.
		alarmsMi.addItem(getProxy().getTranslation("ALARMS_LOG"), alarmsCommand);
		alarmsMi.addItem(getProxy().getTranslation("CREATE_ALARM"), createAlarmCommand);
		emailsMi = crmMi.addItem(getProxy().getTranslation("EMAIL_NP"), null);
		emailsMi.addItem(getProxy().getTranslation("EMAILS_LOG"), emailLogCommand);
		emailsMi.addItem(getProxy().getTranslation("SEND_EMAIL"), sendEmailCommand);
		smsMi = crmMi.addItem(getProxy().getTranslation("SMS"), null);
		smsMi.addItem(getProxy().getTranslation("SMS_LOG"), smsLogCommand);
		smsMi.addItem(getProxy().getTranslation("SEND_SMS"), sendSmsCommand);
		notificationsMi = crmMi.addItem(getProxy().getTranslation("NOTIFICATION_NP"), null);
		notificationsMi.addItem(getProxy().getTranslation("NOTIFICATIONS_LOG"), notificationsLogCommand);
		notificationsMi.addItem(getProxy().getTranslation("SEND_NOTIFICATION"), sendNotificationCommand);
		marinaEventsMi = crmMi.addItem(getProxy().getTranslation("EXTERNAL_EVENTS"), marinaEventsCommand);
		// The CRM questionnaire entry posts the answers event with no type, while the boatyard
		// online induction entry posts the same event class limited to ONLINE_INDUCTION.
		questionnaireAnswersMi = crmMi.addItem(getProxy().getTranslation("QUESTIONNAIRE_NP"), questionnaireAnswersCommand);

		// Guests menu with two children, counted by countVisibleGuestsMenuItems.
		guestsMi = menubar.addItem(getProxy().getTranslation("GUEST_NP"), null);
		// Uses the same GUEST_NP caption as its parent guestsMi.
		guestListMi = guestsMi.addItem(getProxy().getTranslation("GUEST_NP"), showGuestListCommand);
		exportToAjpesMi = guestsMi.addItem(getProxy().getTranslation("GUESTS_EXPORT_TO_AJPES"), showExportToAjpesCommand);

		// Meter menu with three children, each posting a different PulsEvents class.
		pulsMi = menubar.addItem(getProxy().getTranslation("PULS_NS"), null);
		pulsMainMi = pulsMi.addItem(getProxy().getTranslation("METER_NP"), showPulsMainCommand);
		pulsReadingsMi = pulsMi.addItem(getProxy().getTranslation("METER_READINGS"), showPulsReadingsCommand);
		pulsExportReadingsMi = pulsMi.addItem(getProxy().getTranslation("EXPORT_METER_READINGS"), showPulsExportReadingsCommand);

		reportsMi = menubar.addItem(getProxy().getTranslation("REPORT_NP"), null);
		// The only child of Reports created here. Program type entries are appended after it by
		// addReportCategoryProgramOption.
		customSqlQueriesMi = reportsMi.addItem(getProxy().getTranslation("QUERY_REPORTS"), customSqlQueriesCommand);

		// Statistics menu with eight children, counted by countVisibleStatisticsMenuItems.
		statisticsMi = menubar.addItem(getProxy().getTranslation("STATISTICS_NP"), null);
		physicalIndicatorsMi = statisticsMi.addItem(getProxy().getTranslation("PHYSICAL_INDICATORS"), showPhysicalIndicatorsCommand);
		financialIndicatorsMi = statisticsMi.addItem(getProxy().getTranslation("FINANCIAL_INDICATORS"), showFinancialIndicatorsCommand);
		occupancyStatisticsMi = statisticsMi.addItem(getProxy().getTranslation("OCCUPANCY_STATISTICS"), showOccupancyStatisticsCommand);
		occupancyAnalysisMi = statisticsMi.addItem(getProxy().getTranslation("OCCUPANCY_ANALYSIS"), occupancyAnalysisCommand);
		spreadsheetMi = statisticsMi.addItem(getProxy().getTranslation("SPREADSHEET_NS"), spreadsheetCommand);
		boatBerthYieldMi = statisticsMi.addItem(getProxy().getTranslation("BOAT_AND_BERTH_YIELD_ANALYSIS"), boatAndBerthYieldCommand);
		berthIncomeMi = statisticsMi.addItem(getProxy().getTranslation("BERTH_INCOME"), berthIncomeCommand);
		reportsStatisticsMi = statisticsMi.addItem(getProxy().getTranslation("REPORT_NP"), reportsStatisticsCommand);

		// Tools menu. Its own entries come first and the Templates, Exports and Procedures
		// submenus are added after them, so those three appear at the bottom of Tools.
		toolsMi = menubar.addItem(getProxy().getTranslation("TOOL_NP"), null);
		// SETTING_NP is also used for userSettingsMi in the user menu.
		settingsMi = toolsMi.addItem(getProxy().getTranslation("SETTING_NP"), openSettingsCommand);
		settingsPortalMi = toolsMi.addItem(getProxy().getTranslation("PORTAL_SETTINGS"), openSettingsPortalCommand);
		codeTableMi = toolsMi.addItem(getProxy().getTranslation("CODE_TABLE"), codeTableCommand);
		priceListMi = toolsMi.addItem(getProxy().getTranslation("PRICE_LIST"), priceListCommand);
		filesMi = toolsMi.addItem(getProxy().getTranslation("FILE_NP"), fileManagerCommand);
		timersMi = toolsMi.addItem(getProxy().getTranslation("TIMER_NP"), timersCommand);
		queriesMi = toolsMi.addItem(getProxy().getTranslation("QUERY_NP"), queriesCommand);
		contactsMi = toolsMi.addItem(getProxy().getTranslation("CONTACT_NP"), contactsCommand);
		tableColumnSortMi = toolsMi.addItem(getProxy().getTranslation("TABLE_COLUMNS_SORT"), tableColumnsSortCommand);
		formFieldPropertyMi = toolsMi.addItem(getProxy().getTranslation("FORM_FIELD_PROPERTIES"), formFieldPropertyCommand);
		// REPORT_NP is also the caption of the top-level reportsMi and of reportsStatisticsMi. All
		// three run different commands.
		reportsToolsMi = toolsMi.addItem(getProxy().getTranslation("REPORT_NP"), reportsToolsCommand);
		quickSearchMi = toolsMi.addItem(getProxy().getTranslation("QUICK_SEARCH"), quickSearchCommand);
		alarmChecksMi = toolsMi.addItem(getProxy().getTranslation("ALARM_NP"), alarmCheckCommand);
		printModulesMi = toolsMi.addItem(getProxy().getTranslation("PRINT_MODULES"), printModulesCommand);
		dataExchangeMi = toolsMi.addItem(getProxy().getTranslation("DATA_EXCHANGE"), importLinksCommand);
		// The Tools SQL entry opens the user query report form, while the custom queries entry
		// under Reports opens the user query manager. Both event classes are in UserQueryEvents.
		sqlQueryMi = toolsMi.addItem(getProxy().getTranslation("SQL"), sqlQueryCommand);
		userLogMi = toolsMi.addItem(getProxy().getTranslation("USER_LOG_NS"), userLogCommand);
		viewLogMi = toolsMi.addItem(getProxy().getTranslation("VIEW_LOG"), viewLogCommand);
		// This caption and those below join two translations with a single space. The store and
		// food and beverage entries use " - " instead, and the invoice export uses ": ".
		schedulerLogMi = toolsMi.addItem(getProxy().getTranslation("SCHEDULER_NS") + " " + getProxy().getTranslation("LOG_NS"), schedulerLogCommand);
		getServerLogMi = toolsMi.addItem(getProxy().getTranslation("SERVER_NS") + " " + getProxy().getTranslation("LOG_NS"), getServerLogCommand);

		// Templates submenu with eight children, counted by countVisibleToolsTemplatesItems.
		toolsTemplatesMi = toolsMi.addItem(getProxy().getTranslation("TEMPLATE_NP"), null);
		questionnairesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("QUESTIONNAIRE_NP"), questionnaireCommand);
		emailTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("EMAIL_TEMPLATES"), emailTemplatesCommand);
		smsTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("SMS_TEMPLATES"), smsTemplatesCommand);
		notificationTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("NOTIFICATION_TEMPLATES"), notificationTemplatesCommand);
		webPageTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("WEB_PAGE_TEMPLATES"), webPageTemplatesCommand);
		invoiceTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("INVOICE_TEMPLATES"), invoiceScriptCommand);
		workOrderTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("WORK_ORDER_TEMPLATES"), workOrderTemplatesCommand);
		serviceGroupTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("SERVICE_GROUP_TEMPLATES"), serviceGroupTemplatesCommand);

		// Items added by id are appended after the four fixed children below, in the order their
		// add methods are called.
		toolsExportsMi = toolsMi.addItem(getProxy().getTranslation("EXPORT_NP"), null);
		exportTransactionDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_TRANSACTION_DATA"), exportTransactionDataCommand);
		exportInvoicesDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_TRANSACTION_DATA") + ": " + getProxy().getTranslation("INVOICE_NP"), exportInvoicesDataCommand);
		exportGlJournalTransactionDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_GL_JOURNAL"), exportGlJournalTransactionDataCommand);
		exportGreentreeTransactionDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_GREENTREE"), exportGreentreeTransactionDataCommand);

		// Procedures submenu with ten children, counted by countVisibleToolsProceduresItems. Seven
		// of them post events that are not named Show...View.
		toolsProceduresMi = toolsMi.addItem(getProxy().getTranslation("PROCEDURE_NP"), null);
		bookkeepingMi = toolsProceduresMi.addItem(getProxy().getTranslation("BOOKKEEPING_NS"), bookkeepingCommand);
		recordsLogMi = toolsProceduresMi.addItem(getProxy().getTranslation("BOOKKEEPING_NS") + " " + getProxy().getTranslation("LOG_NS"), recordsLogCommand);
		warehouseCloseMi = toolsProceduresMi.addItem(getProxy().getTranslation("WAREHOUSE_NS") + " " + getProxy().getTranslation("CLOSE_V"), warehouseCloseCommand);
		updateContractStatusMi = toolsProceduresMi.addItem(getProxy().getTranslation("UPDATE_CONTRACT_STATUS"), updateContractStatusCommand);
		updateSubleaseServicesMi = toolsProceduresMi.addItem(getProxy().getTranslation("UPDATE_SUBLEASE_SERVICES"), updateSubleaseServicesCommand);
		createInvoicesForSubleaseMi = toolsProceduresMi.addItem(getProxy().getTranslation("CREATE_INVOICES_FOR_SUBLEASE"), createInvoicesForSubleaseCommand);
		calculateCRNForCustomersMi = toolsProceduresMi.addItem(getProxy().getTranslation("CALCULATE_CRN_FOR_EXISTING_CUSTOMERS"), calculateCRNForCustomersCommand);
		fillEmptyCcExpirationDatesMi = toolsProceduresMi.addItem(getProxy().getTranslation("FILL_EMPTY_CREDIT_CARD_EXPIRATION_DATES"), fillEmptyCcExpirationDatesCommand);
		updateAllSamplePricesMi = toolsProceduresMi.addItem(getProxy().getTranslation("UPDATE_PRICES_ON_ALL_SAMPLES_MIGRATION"), updateAllSamplePricesCommand);
		transferFilesFromDatabaseToFileSystemMi = toolsProceduresMi.addItem(getProxy().getTranslation("TRANSFER_ALL_FILES_FROM_DATABASE_TO_FILE_SYSTEM"), transferAllFilesFromDatabaseToFileSystemCommand);

		// Help menu with four children. Its first child repeats the parent caption.
		helpMi = menubar.addItem(getProxy().getTranslation("HELP_NS"), null);
		// Uses the same HELP_NS caption as its parent helpMi.
		marinaMasterHelpMi = helpMi.addItem(getProxy().getTranslation("HELP_NS"), marinaMasterHelpCommand);
		userManualsMi = helpMi.addItem(getProxy().getTranslation("USER_MANUALS"), userManualsCommand);
		helpdeskMi = helpMi.addItem(getProxy().getTranslation("HELPDESK_NS"), helpdeskCommand);
		supportMi = helpMi.addItem(getProxy().getTranslation("SUPPORT_NS"), supportCommand);

		// The only top-level entry that has a command of its own and no submenu.
		newMi = menubar.addItem(getProxy().getTranslation("NEW_A_1PM"), newCommand);

		// The user entry is created with an empty caption instead of a translation, and nothing in
		// this method sets one.
		userMi = menubar.addItem("", null);
		userSettingsMi = userMi.addItem(getProxy().getTranslation("SETTING_NP"), userSettingsCommand);
		// User shortcuts manager entry. The shortcut buttons themselves are built by
		// refreshUserShortcuts, not by this menu.
		userShortcutsMi = userMi.addItem(getProxy().getTranslation("SHORTCUT_NP"), userShortcutsCommand);
		// The logout item is kept in no field, unlike the other entries of the user menu.
		userMi.addItem(getProxy().getTranslation("LOGOUT_NS"), logoutCommand);

		// The bar is attached to the layout only after every item has been created.
		layout.addComponent(menubar);
		return menubar;
	}

/*
 * Main view implementation. Each menu command object posts its matching
 * event to the presenter event bus.
 */

	/**
	 * Every command follows one pattern: it ignores the clicked MenuItem and posts a new event
	 * instance. One command object can therefore be attached to several menu items, and each click
	 * produces a separate event. Guava's EventBus routes by event class. An event with no
	 * registered subscriber is wrapped in a DeadEvent, and the click has no visible effect.
	 */
	private MenuBar.Command showMarinaStateCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired only to marinaStateMi. It posts MarinaOverviewEvent, not a LocationEvents
			// class, so it differs from the location options that may be added under the same
			// item.
			presenterEventBus.post(new MarinaOverviewEvent());
		}
	};

	/**
	 * Wired to physicalIndicatorsMi under Statistics.
	 */
	private MenuBar.Command showPhysicalIndicatorsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowPhysicalIndicatorsViewEvent());
		}
	};

	/**
	 * Wired to financialIndicatorsMi under Statistics.
	 */
	private MenuBar.Command showFinancialIndicatorsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowFinancialIndicatorsViewEvent());
		}
	};

	/**
	 * Wired to settingsMi under Tools.
	 */
	private MenuBar.Command openSettingsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the settings form event; the portal settings item uses
			// SettingsPortalEvent instead.
			presenterEventBus.post(new SettingsEvents.ShowSettingsFormViewEvent());
		}
	};

	/**
	 * Wired to the logout entry of the user menu. That entry is held in no field, so no visibility
	 * setter in this class reaches it.
	 */
	private MenuBar.Command logoutCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// LogoutEvent is built with a null argument, so nothing from this view is passed along
			// with the logout request.
			presenterEventBus.post(new LogoutEvent(null));
		}
	};

	/**
	 * Wired to berthReservationMi, the second entry of Control.
	 */
	private MenuBar.Command berthReservationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthReservationEvent());
		}
	};

	/**
	 * Wired to reservationCalendarMi in Control.
	 */
	private MenuBar.Command reservationCalendarCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReservationEvents.ShowReservationCalendarViewEvent());
		}
	};

	/**
	 * Wired to occupancyStatisticsMi. occupancyAnalysisCommand below posts a different
	 * StatisticsEvents class.
	 */
	private MenuBar.Command showOccupancyStatisticsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowOccupancyStatisticsViewEvent());
		}
	};

	/**
	 * Wired to occupancyAnalysisMi under Statistics.
	 */
	private MenuBar.Command occupancyAnalysisCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowOccupancyAnalysisViewEvent());
		}
	};

	/**
	 * Wired to reservationsManagementMi in Control.
	 */
	private MenuBar.Command reservationsManagementCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReservationEvents.ShowReservationsManagementViewEvent());
		}
	};

	/**
	 * Wired to vesselReviewsMi. The berth reviews command posts a BerthEvents class instead of a
	 * VesselEvents one.
	 */
	private MenuBar.Command showVesselReviewsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new VesselEvents.ShowVesselReviewManagerViewEvent());
		}
	};

	/**
	 * Wired to berthReviewsMi in Control.
	 */
	private MenuBar.Command showBerthReviewsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthEvents.ShowBerthReviewManagerViewEvent());
		}
	};

	/**
	 * Wired to berthNotesMi in Control.
	 */
	private MenuBar.Command showBerthNotesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthNoteEvents.ShowBerthNoteManagerViewEvent());
		}
	};

	/**
	 * Wired to berthFilesMi, the last of the review, note and file entries in Control.
	 */
	private MenuBar.Command showBerthFilesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthFileEvents.ShowBerthFileManagerViewEvent());
		}
	};

	/**
	 * Wired to bookkeepingMi under Tools/Procedures. recordsLogCommand posts the companion
	 * InvoiceEvents log event.
	 */
	private MenuBar.Command bookkeepingCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowBookkeepingEvent());
		}
	};

	/**
	 * Wired to recordsLogMi, whose caption is the bookkeeping caption followed by LOG_NS.
	 */
	private MenuBar.Command recordsLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowRecordsLogEvent());
		}
	};

	/**
	 * Wired to warehouseCloseMi under Tools/Procedures, not to an entry of the Warehouse menu.
	 */
	private MenuBar.Command warehouseCloseCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Unlike the Show*View events, this event and the ones posted by
			// updateContractStatusCommand, updateSubleaseServicesCommand,
			// createInvoicesForSubleaseCommand and debtorRefundPaymentsCommand are not named as
			// views. They take no constructor arguments, so whatever they do is decided entirely
			// by their subscribers.
			presenterEventBus.post(new WarehouseEvents.CloseWarehouseEvent());
		}
	};

	/**
	 * Wired to updateContractStatusMi under Tools/Procedures.
	 */
	private MenuBar.Command updateContractStatusCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UpdateContractStatusEvent());
		}
	};

	/**
	 * Wired to settingsPortalMi, just below settingsMi in Tools.
	 */
	private MenuBar.Command openSettingsPortalCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SettingsPortalEvent());
		}
	};

	/**
	 * Wired to addNewCustomerSupplierMi, whose caption key is ADD_NEW_CUSTOMER_AND_BOAT.
	 */
	private MenuBar.Command addNewCustomerSupplierCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts its own event class, separate from the owner view event used by
			// addNewCustomerCommand, so the two menu items reach different subscribers.
			presenterEventBus.post(new AddNewCustomerSupplierEvent());
		}
	};

	/**
	 * Wired to spreadsheetMi under Statistics.
	 */
	private MenuBar.Command spreadsheetCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowSpreadsheetViewEvent());
		}
	};

	/**
	 * Wired to applicationFormMi in the owner and boat menu. The event comes from YachtClubEvents.
	 */
	private MenuBar.Command showApplicationFormCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new YachtClubEvents.ShowApplicationFormViewEvent());
		}
	};

	/**
	 * Wired to eventsMi, which shares the EVENT_NP caption with its parent.
	 */
	private MenuBar.Command stcEventsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new STCEvents.Events());
		}
	};

	/**
	 * Wired to eventPlanningMi, captioned STC_EVENT_PLANNING.
	 */
	private MenuBar.Command stcEventPlanCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This command and stcEventsCommand post two different nested event classes, so each
			// can be subscribed to separately.
			presenterEventBus.post(new STCEvents.EventPlan());
		}
	};

	/**
	 * Wired to queriesMi under Tools.
	 */
	private MenuBar.Command queriesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new QueryEvents.ShowQueryManagerViewEvent());
		}
	};

	/**
	 * Wired to codeTableMi under Tools.
	 */
	private MenuBar.Command codeTableCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new CodeTableEvent());
		}
	};

	/**
	 * Wired to filesMi, the FILE_NP entry under Tools.
	 */
	private MenuBar.Command fileManagerCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new FileDataEvents.ShowFileDataManagerViewEvent());
		}
	};

	/**
	 * Wired to timersMi under Tools.
	 */
	private MenuBar.Command timersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new TimerDataEvents.ShowTimerDataManagerViewEvent());
		}
	};

	/**
	 * Wired to the email log entry, which has no field of its own. emailsMi holds only the parent.
	 */
	private MenuBar.Command emailLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new EmailEvents.ShowEmailManagerViewEvent());
		}
	};

	/**
	 * Wired to contractExtensionMi in the owner and boat menu.
	 */
	private MenuBar.Command contractExtensionCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ContractEvents.ShowContractExtensionViewEvent());
		}
	};

	/**
	 * Wired to contactsMi under Tools.
	 */
	private MenuBar.Command contactsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ContactEvents.ShowContactManagerViewEvent());
		}
	};

	/**
	 * Wired to crmCommunicationMi under CRM.
	 */
	private MenuBar.Command ownerCommunicationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new OwnerCRMEvents.ShowOwnerCRMMainViewEvent());
		}
	};

	/**
	 * Wired to crmQueryMi under CRM.
	 */
	private MenuBar.Command crmQueryCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new OwnerCRMEvents.ShowOwnerCRMManagerViewEvent());
		}
	};

	/**
	 * Wired to the send email entry under emailsMi, which is held in no field.
	 */
	private MenuBar.Command sendEmailCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The send and log commands for email, SMS and notifications post different event
			// classes within each family: a form view event for sending and a manager view event
			// for the log.
			presenterEventBus.post(new EmailEvents.ShowEmailFormViewEvent());
		}
	};

	/**
	 * Wired to tableColumnSortMi under Tools.
	 */
	private MenuBar.Command tableColumnsSortCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new TableColumnSortEvents.ShowTableColumnSortViewEvent());
		}
	};

	/**
	 * Wired to massServiceInputMi in the owner and boat menu.
	 */
	private MenuBar.Command massServiceInputCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ServiceEvents.ShowMassServiceInputViewEvent());
		}
	};

	/**
	 * Wired to formFieldPropertyMi under Tools.
	 */
	private MenuBar.Command formFieldPropertyCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new FormFieldPropertyEvents.ShowFormFieldPropertyManagerViewEvent());
		}
	};

	/**
	 * Wired to the alarm log entry under alarmsMi. It posts the manager view event.
	 */
	private MenuBar.Command alarmsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AlarmEvents.ShowAlarmManagerViewEvent());
		}
	};

	/**
	 * Wired to the create alarm entry. InsertAlarmDataEvent is not a Show...View event, unlike the
	 * log entry's event.
	 */
	private MenuBar.Command createAlarmCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AlarmEvents.InsertAlarmDataEvent());
		}
	};

	/**
	 * Wired by addDefaultLocationOption rather than by createMenuBar, so no item runs it until
	 * that method has been called.
	 */
	private MenuBar.Command defaultLocationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The default and select location commands post the same event class and differ only
			// in the boolean, which is true here and false in selectLocationCommand. Subscribers
			// must read both that flag and the presenter class to tell the four location commands
			// apart.
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(MarinaStatePresenter.class, true));
		}
	};

	/**
	 * Wired by addSelectLocationOption, under marinaStateMi.
	 */
	private MenuBar.Command selectLocationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(MarinaStatePresenter.class, false));
		}
	};

	/**
	 * Wired to addNewCustomerMi, the first owner and boat entry.
	 */
	private MenuBar.Command addNewCustomerCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the owner view event; no separate customer event class is involved.
			presenterEventBus.post(new OwnerEvents.ShowOwnerViewEvent());
		}
	};

	/**
	 * Wired to weatherMi in Control.
	 */
	private MenuBar.Command weatherCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WeatherEvents.ShowWeatherManagerViewEvent());
		}
	};

	/**
	 * Wired to peopleCounterMi, captioned COUNTER_NP.
	 */
	private MenuBar.Command peopleCounterCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PeopleCounterEvents.ShowPeopleCounterManagerViewEvent());
		}
	};

	/**
	 * Wired to marinaEventsMi, captioned EXTERNAL_EVENTS.
	 */
	private MenuBar.Command marinaEventsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEventEvents.ShowMarinaEventManagerViewEvent());
		}
	};

	/**
	 * Wired to boatBerthYieldMi, which may also hold the berth income location options.
	 */
	private MenuBar.Command boatAndBerthYieldCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The posted event decides what happens, not the field name. This command posts the
			// berth income view event, while berthIncomeCommand below posts the service income
			// manager event.
			presenterEventBus.post(new BerthIncomeEvents.ShowBerthIncomeViewEvent());
		}
	};

	/**
	 * Wired to berthIncomeMi under Statistics.
	 */
	private MenuBar.Command berthIncomeCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthIncomeEvents.ShowServiceIncomeManagerViewEvent());
		}
	};

	/**
	 * Wired to the SMS log entry under smsMi.
	 */
	private MenuBar.Command smsLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SmsEvents.ShowSmsManagerViewEvent());
		}
	};

	/**
	 * Wired to the send SMS entry under smsMi.
	 */
	private MenuBar.Command sendSmsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SmsEvents.ShowSmsFormViewEvent());
		}
	};

	/**
	 * Wired to the notification log entry under notificationsMi.
	 */
	private MenuBar.Command notificationsLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new NotificationEvents.ShowNotificationManagerViewEvent());
		}
	};

	/**
	 * Wired to the send notification entry under notificationsMi.
	 */
	private MenuBar.Command sendNotificationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new NotificationEvents.ShowNotificationFormViewEvent());
		}
	};

	/**
	 * Wired by addDefaultLocationOptionForBerthIncome, under boatBerthYieldMi.
	 */
	private MenuBar.Command defaultLocationBerthIncomeCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This is the same default/select pair as the marina state commands, but it targets
			// BerthIncomePresenter. The flag is true for the default location and false in
			// selectLocationBerthIncomeCommand.
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(BerthIncomePresenter.class, true));
		}
	};

	/**
	 * Wired by addSelectLocationOptionForBerthIncome, under boatBerthYieldMi.
	 */
	private MenuBar.Command selectLocationBerthIncomeCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(BerthIncomePresenter.class, false));
		}
	};

	/**
	 * Wired to userSettingsMi in the user menu.
	 */
	private MenuBar.Command userSettingsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserEvents.ShowUserFormViewEvent());
		}
	};

	/**
	 * Wired to helpdeskMi in Help.
	 */
	private MenuBar.Command helpdeskCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.HelpdeskEvent());
		}
	};

	/**
	 * Wired to menusMi in Control.
	 */
	private MenuBar.Command menusCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MenuEvents.ShowMenuManagerViewEvent());
		}
	};

	/**
	 * Wired to workOrdersMi in Boatyard. The assets work order entry posts
	 * ShowAssetWorkOrderManagerViewEvent instead.
	 */
	private MenuBar.Command workOrdersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the work order manager variant without tabs, not the tabbed one.
			presenterEventBus.post(new WorkOrderEvents.ShowWorkOrderManagerWithoutTabsViewEvent());
		}
	};

	/**
	 * Wired to counterInventoryMi, the child of attachmentStatesMi.
	 */
	private MenuBar.Command counterInventoryCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the work attachment manager event from the counter inventory menu item.
			presenterEventBus.post(new AttachmentEvents.ShowWorkAttachmentManagerViewEvent());
		}
	};

	/**
	 * Wired to reportsStatisticsMi under Statistics.
	 */
	private MenuBar.Command reportsStatisticsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The statistics and tools report commands share ShowReportManagerViewEvent and differ
			// only in this flag, which is true here and false in reportsToolsCommand. A subscriber
			// to that class receives both and must branch on the flag.
			presenterEventBus.post(new ReportEvents.ShowReportManagerViewEvent(true));
		}
	};

	/**
	 * Wired to reportsToolsMi under Tools.
	 */
	private MenuBar.Command reportsToolsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReportEvents.ShowReportManagerViewEvent(false));
		}
	};

	/**
	 * Wired to finalDeparturesMi in Control.
	 */
	private MenuBar.Command finalDeparturesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new VesselEvents.ShowFinalDepartureManagerViewEvent());
		}
	};

	/**
	 * Wired to updateSubleaseServicesMi under Tools/Procedures.
	 */
	private MenuBar.Command updateSubleaseServicesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthEvents.UpdateSubleaseServicesEvent());
		}
	};

	/**
	 * Wired to createInvoicesForSubleaseMi under Tools/Procedures.
	 */
	private MenuBar.Command createInvoicesForSubleaseCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthEvents.CreateInvoicesForSubleaseEvent());
		}
	};

	/**
	 * Wired to debtorRefoundPaymentsMi under Accounts.
	 */
	private MenuBar.Command debtorRefundPaymentsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.DebtorRefundPaymentsEvent());
		}
	};

/*
 * Main application view. Every menu action here only posts an event to the Guava EventBus.
 * Whatever is subscribed on that bus decides what happens next, so menu entries can be added or
 * rearranged without touching the handling side.
 */

	/**
	 * Commands ignore the selected MenuItem argument. The same command instance can be attached to
	 * several menu entries and will post the same event for each of them.
	 */
	private MenuBar.Command cranePlanningCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to cranePlanningMi in Boatyard. The event comes from AnnouncementEvents.
			presenterEventBus.post(new AnnouncementEvents.ShowCranePlanningViewEvent());
		}
	};

	/**
	 * Wired to calculateCRNForCustomersMi under Tools/Procedures. It posts a bulk event, not a
	 * view event.
	 */
	private MenuBar.Command calculateCRNForCustomersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new OwnerEvents.CalculateCRNForCustomersEvent());
		}
	};

	/**
	 * Wired to marinaMasterHelpMi, the HELP_NS child of the Help menu.
	 */
	private MenuBar.Command marinaMasterHelpCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.MarinaMasterHelpEvent());
		}
	};

	/**
	 * Wired to charterBookingMi in Control.
	 */
	private MenuBar.Command charterBookingCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReservationCharterEvents.ShowReservationCharterViewEvent());
		}
	};

	/**
	 * Wired to cardsMi in the owner and boat menu.
	 */
	private MenuBar.Command cardsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new CardEvents.ShowCardManagerViewEvent());
		}
	};

	/**
	 * This is a bulk update over stored credit card tokens, not a view-opening event. This class
	 * posts it as soon as the item is selected, with no confirmation step of its own. The same
	 * holds for the CRN calculation, the sample price update and the file transfer commands.
	 */
	private MenuBar.Command fillEmptyCcExpirationDatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to fillEmptyCcExpirationDatesMi under Tools/Procedures.
			presenterEventBus.post(new OwnerCreditCardEvents.UpdateCreditCardTokensWithEmptyExpirationDateEvent());
		}
	};

	/**
	 * Wired to updateAllSamplePricesMi under Tools/Procedures.
	 */
	private MenuBar.Command updateAllSamplePricesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SampleEvents.UpdatePricesOnAllSamplesEvent());
		}
	};

	/**
	 * Wired to exportTransactionDataMi, the first fixed entry under Tools/Exports.
	 */
	private MenuBar.Command exportTransactionDataCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowTransactionRecordExportFormViewEvent());
		}
	};

	/**
	 * Wired to exportInvoicesDataMi. It posts a separate InvoiceEvents form event, not a typed
	 * variant of the transaction export event.
	 */
	private MenuBar.Command exportInvoicesDataCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowInvoicesExportFormViewEvent());
		}
	};

	/**
	 * Wired to paymentTransactionsMi under Accounts.
	 */
	private MenuBar.Command paymentTransactionsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowPaymentTransactionMainViewEvent());
		}
	};

	/**
	 * Wired to paymentLinksMi under Accounts.
	 */
	private MenuBar.Command paymentLinksCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PaymentSystemEvents.ShowPaymentLinkManagerViewEvent());
		}
	};

	/**
	 * Wired to paymentResponsesMi under Accounts.
	 */
	private MenuBar.Command paymentResponsesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PaymentSystemEvents.ShowPaymentResponseManagerViewEvent());
		}
	};

	/**
	 * Wired to rentalPoolMi, the last Accounts entry.
	 */
	private MenuBar.Command rentalPoolCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new RentalPoolEvents.ShowRentalPoolManagerViewEvent());
		}
	};

	/**
	 * Wired to supportMi in Help.
	 */
	private MenuBar.Command supportCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.SupportEvent());
		}
	};

	/**
	 * Wired to newMi, the top-level entry with a command of its own. It posts NewReleasesEvent.
	 */
	private MenuBar.Command newCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.NewReleasesEvent());
		}
	};

	/**
	 * Wired to priceListMi under Tools.
	 */
	private MenuBar.Command priceListCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PriceListEvents.ShowPriceListManagerViewEvent());
		}
	};

	/**
	 * Wired to carParkMi in Control.
	 */
	private MenuBar.Command carParkCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new CarParkEvents.ShowCarParkCalcManagerViewEvent());
		}
	};

	/**
	 * Uses the same event class as exportTransactionDataCommand, but built with an export customer
	 * type code. The code passed to the constructor is the only thing that separates these
	 * variants from the untyped command, which uses the no-argument constructor.
	 */
	private MenuBar.Command exportGlJournalTransactionDataCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to exportGlJournalTransactionDataMi under Tools/Exports.
			presenterEventBus.post(new InvoiceEvents.ShowTransactionRecordExportFormViewEvent(ExportCustomerType.GL_JOURNAL.getCode()));
		}
	};

	/**
	 * The code is taken from ExportCustomerType rather than written as a literal, so it stays in
	 * step with the enum.
	 */
	private MenuBar.Command exportGreentreeTransactionDataCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowTransactionRecordExportFormViewEvent(ExportCustomerType.GREENTREE.getCode()));
		}
	};

	/**
	 * Posted straight from the menu like the other bulk actions. Nothing in this class asks for
	 * confirmation before posting.
	 */
	private MenuBar.Command transferAllFilesFromDatabaseToFileSystemCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to transferFilesFromDatabaseToFileSystemMi under Tools/Procedures.
			presenterEventBus.post(new FileDataEvents.TransferAllFilesFromDatabaseToFileSystemEvent());
		}
	};

	/**
	 * Wired to two items, storeMi itself and storeRegisterInvoiceMi. The F4 listener posts the
	 * same event class built the same way.
	 */
	private MenuBar.Command storeRegisterInvoiceCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.StoreRegisterInvoiceEvent());
		}
	};

	/**
	 * Wired to storeInvoiceByPostMi, the owner unknown variant.
	 */
	private MenuBar.Command storeInvoiceByPostCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.StoreInvoiceByPostEvent());
		}
	};

	/**
	 * Differs from storeInvoiceByPostCommand only by the true argument.
	 * storeRegisterInvoiceForSpecificCustomerCommand and storeRegisterInvoiceCommand form the same
	 * kind of pair. A change to either event's constructors therefore affects both menu entries of
	 * that pair.
	 */
	private MenuBar.Command storeInvoiceByPostForSpecificCustomerCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to storeInvoiceByPostForSpecificCustomerMi, the owner known variant.
			presenterEventBus.post(new InvoiceEvents.StoreInvoiceByPostEvent(true));
		}
	};

	/**
	 * Wired to storeRegisterInvoiceForSpecificCustomerMi. The true argument is what separates it
	 * from storeRegisterInvoiceCommand.
	 */
	private MenuBar.Command storeRegisterInvoiceForSpecificCustomerCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.StoreRegisterInvoiceEvent(true));
		}
	};

	/**
	 * Issue documents are opened with false as the second argument. warehouseTransferCommand posts
	 * the same event with the same ISSUE type and true. That boolean is the only thing separating
	 * the two menu entries.
	 */
	private MenuBar.Command warehouseIssuesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to warehouseIssuesMi, captioned ISSUE_NP.
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseDocumentManagerViewEvent(SDokument.Tip.ISSUE, false));
		}
	};

	/**
	 * Receipts use the constructor without the boolean.
	 */
	private MenuBar.Command warehouseReceiptsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to warehouseReceiptsMi, captioned RECEIPT_NP.
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseDocumentManagerViewEvent(SDokument.Tip.RECEIPT));
		}
	};

	/**
	 * Wired to preliminaryReceptionMi in Control.
	 */
	private MenuBar.Command preliminaryReceptionCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PreliminaryReceptionEvents.ShowPreliminaryReceptionManagerViewEvent());
		}
	};

	/**
	 * Wired to userManualsMi in Help.
	 */
	private MenuBar.Command userManualsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserManualEvents.ShowUserManualManagerViewEvent());
		}
	};

	/**
	 * Wired to quickSearchMi under Tools.
	 */
	private MenuBar.Command quickSearchCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new QuickSearchEvents.ShowQuickSearchManagerViewEvent());
		}
	};

	/**
	 * Wired to alarmChecksMi under Tools, not to the CRM alarm entries.
	 */
	private MenuBar.Command alarmCheckCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AlarmEvents.ShowAlarmCheckManagerViewEvent());
		}
	};

	/**
	 * Wired to printModulesMi. The event comes from ReportEvents, like the report manager events.
	 */
	private MenuBar.Command printModulesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReportEvents.ShowPrintModuleManagerViewEvent());
		}
	};

	/**
	 * Wired to dataExchangeMi, captioned DATA_EXCHANGE.
	 */
	private MenuBar.Command importLinksCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new DataImportEvents.ShowImportLinksManagerFormViewEvent());
		}
	};

	/**
	 * Wired to the SURVEY_MANAGEMENT entry of the owner and boat menu. The event comes from
	 * SurveyDaysEvents.
	 */
	private MenuBar.Command qualtricsSurveysCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SurveyDaysEvents.ShowSurveyEventsManagerViewEvent());
		}
	};

	/**
	 * Posted directly on selection; this view does no work of its own to fetch the log.
	 */
	private MenuBar.Command getServerLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to getServerLogMi under Tools.
			presenterEventBus.post(new MainMenuEvents.GetServerLogEvent());
		}
	};

	/**
	 * Wired to schedulerLogMi under Tools.
	 */
	private MenuBar.Command schedulerLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SchedulerEvents.ShowSchedulerLogManagerViewEvent());
		}
	};

	/**
	 * Wired to emailTemplatesMi under Tools/Templates.
	 */
	private MenuBar.Command emailTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new EmailTemplateEvents.ShowEmailTemplateManagerViewEvent());
		}
	};

	/**
	 * Wired to smsTemplatesMi under Tools/Templates.
	 */
	private MenuBar.Command smsTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SmsTemplateEvents.ShowSmsTemplateManagerViewEvent());
		}
	};

	/**
	 * Wired to notificationTemplatesMi under Tools/Templates.
	 */
	private MenuBar.Command notificationTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new NotificationTemplateEvents.ShowNotificationTemplateManagerViewEvent());
		}
	};

	/**
	 * Wired to questionnairesMi under Tools/Templates, which manages questionnaires rather than
	 * their answers.
	 */
	private MenuBar.Command questionnaireCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new QuestionnaireEvents.ShowQuestionnaireManagerViewEvent());
		}
	};

	/**
	 * Wired to invoiceTemplatesMi, captioned INVOICE_TEMPLATES, which posts the invoice script
	 * manager event.
	 */
	private MenuBar.Command invoiceScriptCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowInvoiceScriptManagerViewEvent());
		}
	};

	/**
	 * Wired to workOrderTemplatesMi under Tools/Templates.
	 */
	private MenuBar.Command workOrderTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WorkOrderEvents.ShowWorkOrderTemplateManagerViewEvent());
		}
	};

	/**
	 * Wired to serviceGroupTemplatesMi, the last Templates entry.
	 */
	private MenuBar.Command serviceGroupTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ServiceEvents.ShowServiceGroupTemplateManagerViewEvent());
		}
	};

	/**
	 * Wired to webPageTemplatesMi under Tools/Templates.
	 */
	private MenuBar.Command webPageTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent());
		}
	};

	/**
	 * Wired to attachmentStatesMi, captioned ATTACHMENT_METERS.
	 */
	private MenuBar.Command attachmentStatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AttachmentEvents.ShowAttachmentStatesViewEvent());
		}
	};

	/**
	 * Wired to the graphical view child of attachmentStatesMi, which has no field of its own.
	 */
	private MenuBar.Command attachmentStatesGraphicalViewCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AttachmentEvents.ShowAttachmentStatesViewEvent());
		}
	};

	/**
	 * Wired to currencyListMi under Accounts. The event is ShowTeclistManagerViewEvent.
	 */
	private MenuBar.Command currencyListCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new CurrencyEvents.ShowTeclistManagerViewEvent());
		}
	};

	/**
	 * Wired to customSqlQueriesMi, the Reports child created in createMenuBar.
	 */
	private MenuBar.Command customSqlQueriesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserQueryEvents.ShowUserQueryManagerViewEvent());
		}
	};

	/**
	 * Wired to servicesMi under Accounts. It posts with true, and no other command in this class
	 * builds ShowServiceManagerViewEvent.
	 */
	private MenuBar.Command servicesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ServiceEvents.ShowServiceManagerViewEvent(true));
		}
	};

	/**
	 * Wired to statementsOfAccountsMi under Accounts.
	 */
	private MenuBar.Command statementsOfAccountsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowSaldkontManagerViewEvent());
		}
	};

	/**
	 * Wired to invoiceGeneratorMi under Accounts.
	 */
	private MenuBar.Command invoiceGeneratorCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowInvoiceGeneratorViewEvent());
		}
	};

	/**
	 * Wired to userShortcutsMi in the user menu.
	 */
	private MenuBar.Command userShortcutsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserShortcutEvents.ShowUserShortcutManagerViewEvent());
		}
	};

	/**
	 * Wired to registerTransactionsMi, the first Register entry.
	 */
	private MenuBar.Command registerTransactionsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new RegisterEvents.ShowRegisterTransactionManagerViewEvent());
		}
	};

	/**
	 * The singular closure commands post the action events, RegisterClosureEvent and
	 * CreditCardsClosureEvent. The plural ones below post the Open...Event variants. The field
	 * names differ by a single letter, so check which command is wired to which menu entry before
	 * moving one.
	 */
	private MenuBar.Command registerClosureCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to registerClosureMi, captioned REGISTER_CLOSURE.
			presenterEventBus.post(new RegisterEvents.RegisterClosureEvent());
		}
	};

	/**
	 * Wired to creditCardsClosureMi, captioned CREDIT_CARDS_CLOSURE.
	 */
	private MenuBar.Command creditCardsClosureCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new RegisterEvents.CreditCardsClosureEvent());
		}
	};

	/**
	 * Plural counterpart of registerClosureCommand; it posts OpenRegisterClosuresEvent rather than
	 * the closure action.
	 */
	private MenuBar.Command registerClosuresCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to registerClosuresMi, captioned REGISTER_CLOSURE_HISTORY.
			presenterEventBus.post(new RegisterEvents.OpenRegisterClosuresEvent());
		}
	};

	/**
	 * Plural counterpart of creditCardsClosureCommand; it posts OpenCreditCardsClosuresEvent
	 * rather than the closure action.
	 */
	private MenuBar.Command creditCardsClosuresCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to creditCardsClosuresMi, captioned CREDIT_CARD_CLOSURE_HISTORY.
			presenterEventBus.post(new RegisterEvents.OpenCreditCardsClosuresEvent());
		}
	};

	/**
	 * Transfers reuse SDokument.Tip.ISSUE and are told apart from plain issues only by the true
	 * flag; see warehouseIssuesCommand.
	 */
	private MenuBar.Command warehouseTransferCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// Wired to warehouseTransferMi, captioned TRANSFER_NS.
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseDocumentManagerViewEvent(SDokument.Tip.ISSUE, true));
		}
	};

	/**
	 * Wired to warehouseInventoryMi under Warehouse.
	 */
	private MenuBar.Command warehouseInventoryCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseInventoryManagerViewEvent());
		}
	};

	/**
	 * Wired to warehouseArticlesMi, captioned MATERIAL_NP and listed first in Warehouse.
	 */
	private MenuBar.Command warehouseArticlesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseArticleManagerViewEvent());
		}
	};

	/**
	 * Wired to warehouseMinimumStockMi under Warehouse.
	 */
	private MenuBar.Command warehouseMinimumStockCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WarehouseEvents.ShowMinimumStockMaterialViewEvent());
		}
	};

	/**
	 * Wired to purchaseOrdersMi, the last Warehouse entry.
	 */
	private MenuBar.Command purchaseOrdersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent());
		}
	};

	/**
	 * Wired to assetsMi, the first entry of Assets and maintenance.
	 */
	private MenuBar.Command assetsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AssetEvents.ShowAssetManagerViewEvent());
		}
	};

/*
 * Main application view. It holds the top menu and a submenu area for user shortcuts, and routes
 * menu clicks to the presenter as events on presenterEventBus.
 */

	/**
	 * The Vaadin session is closed first, then the underlying HTTP session is invalidated. An
	 * invalidation failure is only logged, so the caller always gets a normal return.
	 */
	@Override
	public void closeSession(){
		getSession().close();
		try {
			// A null wrapped session or a failing invalidate() both throw inside the try, so
			// either case is only logged.
			getSession().getSession().invalidate();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	@Override
	public void showInfo(String info) {
		// Defaults to accessUi false, so the message is shown on the calling thread without taking
		// the session lock.
		showInfo(info, false);
	}

	/**
	 * Pass accessUi = true when calling from a thread that does not hold the session lock.
	 * ui.access takes the lock before touching the UI, and ui must be non-null in that case.
	 */
	@Override
	public void showInfo(String info, boolean accessUi) {
		// In the accessUi branch, ui.access may run the call after this method has returned, so
		// callers must not expect the message to be on screen yet.
		if (accessUi) {
			ui.access(new Runnable() {
				@Override
				public void run() {
					getProxy().getWindowManager().showInfo(presenterEventBus, info);
				}
			});
		} else {
			getProxy().getWindowManager().showInfo(presenterEventBus, info);
		}
	}

	@Override
	public void showWarning(String warning) {
		// There is no accessUi overload, so this must be called where the session lock is already
		// held.
		getProxy().getWindowManager().showWarning(presenterEventBus, warning);
	}

	@Override
	public void showNotification(String notification) {
		showNotification(notification, false);
	}

	@Override
	public void showNotification(final String notification, boolean accessUi) {
		if (accessUi) {
			ui.access(new Runnable() {
				@Override
				public void run() {
					// Unlike showInfo and showWarning, the window manager gets no event bus for a
					// notification.
					getProxy().getWindowManager().showNotification(notification);
				}
			});
		} else {
			getProxy().getWindowManager().showNotification(notification);
		}
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// senderId goes to the window manager together with the bus. This class does nothing
		// further with the answer.
		getProxy().getWindowManager().showQuestion(presenterEventBus, senderId, question);
	}

	@Override
	public void setUser(String user) {
		// userMi starts with an empty caption, so the user menu shows no text until this is
		// called.
		userMi.setText(user);
	}

	@Override
	public void redirectToBaseURL() {
		getProxy().getWebUtilityManager().redirectToBaseURL();
	}

	@Override
	public void setValueToCookie(String cookieName, String value) {
		getProxy().getCookieManager().setValueToCookie(cookieName, value);
	}

	@Override
	public void showPageInNewTab(String url) {
		getProxy().getWebUtilityManager().showPage(url);
	}

	@Override
	public void addCssStyles(String cssStyles) {
		// Page.getCurrent() comes from the UI bound to the current thread, so this needs a request
		// thread or a ui.access block. There is no accessUi variant.
		Page.getCurrent().getStyles().add(cssStyles);
	}

	/**
	 * Same threading rule as showInfo: use accessUi for calls from background threads.
	 */
	@Override
	public void refreshUserShortcuts(List<UserShortcut> userShortcuts, boolean accessUi) {
		if (accessUi) {
			// Lambda form of the same ui.access call that the other methods write as an anonymous
			// Runnable.
			ui.access(() -> clearAndAddUserShortcuts(userShortcuts));
		} else {
			clearAndAddUserShortcuts(userShortcuts);
		}
	}

	/**
	 * A null or empty list removes the shortcut row entirely. A non-empty list rebuilds the row
	 * from scratch, so shortcuts are replaced, not appended.
	 */
	private void clearAndAddUserShortcuts(List<UserShortcut> userShortcuts) {
		if (!Utils.isNullOrEmpty(userShortcuts)) {
			// Creates a new layout whenever the old one is missing or was detached. A layout
			// removed earlier is never reused.
			if (!isUserShortcutLayoutPresent()) {
				addUserShortcutLayout();
			}
			// Runs after the layout has been ensured, so a fresh or reused row is emptied first
			// and then filled in list order.
			removeAllUserShortcuts();
			for (UserShortcut userShortcut : userShortcuts) {
				addUserShortcutButton(userShortcut);
			}
		} else {
			// Removal happens only if the row is attached, which keeps removeAllUserShortcuts from
			// running on a null layout.
			if (isUserShortcutLayoutPresent()) {
				removeAllUserShortcuts();
				// Afterwards userShortcutLayout still refers to the detached row, which
				// isUserShortcutLayoutPresent then reports as absent.
				removeUserShortcutLayout();
			}
		}
	}

	// A layout that was removed from the submenu no longer counts as present
	private boolean isUserShortcutLayoutPresent() {
		// Both checks are needed, because the field starts out null and a layout that was created
		// and later removed is still non-null.
		return Objects.nonNull(userShortcutLayout) && Objects.nonNull(userShortcutLayout.getParent());
	}

	/**
	 * Precondition: userShortcutLayout is non-null. Both callers check isUserShortcutLayoutPresent
	 * first.
	 */
	private void removeAllUserShortcuts() {
		userShortcutLayout.removeAllComponents();
	}

	private void addUserShortcutLayout() {
		// A new layout on every call, so spacing and styles are set again each time the row is
		// re-created.
		userShortcutLayout = new HorizontalLayout();
		userShortcutLayout.setSpacing(true);
		// Styles go through the proxy's style generator rather than addStyleName, using the common
		// small padding and the flex wrap start style.
		getProxy().getStyleGenerator().addStyle(userShortcutLayout, CommonStyleType.PADDING_ALL_SMALL, CommonStyleType.DISPLAY_FLEX_WRAP_START);
		// Appended at the end of submenuLayout. If a vessel and owner search view is already
		// there, the shortcut row appears below it.
		submenuLayout.addComponent(userShortcutLayout);
	}

	private void removeUserShortcutLayout() {
		submenuLayout.removeComponent(userShortcutLayout);
	}

	/**
	 * A shortcut with a non-blank colour gets a styled native button. Otherwise it gets a plain
	 * button. Both post a UserShortcutClickEvent for that shortcut.
	 */
	private void addUserShortcutButton(UserShortcut userShortcut) {
		Component userShortcutButton = null;
		// getColor() decides the button type. A colour made only of whitespace counts as blank and
		// gives a plain button.
		if (StringUtils.isNotBlank(userShortcut.getColor())) {
			userShortcutButton = createNativeShortcutButton(userShortcut);
		} else {
			userShortcutButton = createNormalShortcutButton(userShortcut);
		}

		userShortcutLayout.addComponent(userShortcutButton);
	}

	private NativeButton createNativeShortcutButton(UserShortcut userShortcut) {
		// The click event is built once, when the button is made, and holds this UserShortcut.
		NativeButton userShortcutButton = new NormalNativeButton(getPresenterEventBus(),
				userShortcut.getName(), new UserShortcutEvents.UserShortcutClickEvent(userShortcut));
		// The caption set by the constructor is replaced with the name wrapped in bold tags, e.g.
		// "Berths" becomes "<b>Berths</b>".
		userShortcutButton.setCaption(new StringBuilder("<b>").append(userShortcut.getName()).append("</b>").toString());
		// The style name is "mainview-" plus the colour-derived name, e.g. "red" gives
		// "mainview-red".
		userShortcutButton.addStyleName(new StringBuilder("mainview-").append(userShortcut.getStyleNameFromColor()).toString());
		return userShortcutButton;
	}

	private NormalButton createNormalShortcutButton(UserShortcut userShortcut) {
		// The plain button keeps the caption given to its constructor, with no bold wrapping and
		// no colour style.
		return new NormalButton(getPresenterEventBus(), userShortcut.getName(),
				new UserShortcutEvents.UserShortcutClickEvent(userShortcut));
	}

	/**
	 * The item starts with an empty caption. setLongOperationsMenuItemCaption fills it in and must
	 * be called only after this method has created the item.
	 */
	@Override
	public void addLongOperationsMenuBarAndItem() {
		// Each call builds a new bar and repoints longOperationsMenuItem at it. A second call
		// leaves the first bar in the row with a caption that no setter can reach.
		MenuBar longOperationsMenuBar = new MenuBar();
		longOperationsMenuBar.setAutoOpen(true);
		// Unlike the other three top-level items, this one is clickable itself and opens the
		// long-operation manager.
		longOperationsMenuItem = longOperationsMenuBar.addItem("", longOperationsCommand);
		// Appended after the main bar and any extra bars added before it, in call order.
		menuLayout.addComponent(longOperationsMenuBar);
	}

	private Command longOperationsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			// Posts the manager event with no filter of its own.
			presenterEventBus.post(new LongOperationEvents.ShowLongOperationManagerViewEvent());
		}
	};

	/**
	 * The item gets a null command, so it acts only as a parent for the submenu built by
	 * refreshFbLocationsMenuItem. Auto-open shows the submenu on hover.
	 */
	@Override
	public void addFbLocationsMenuBarAndItem() {
		// As with the long operations bar, calling this twice leaves two bars and points
		// fbLocationsMenuItem at the second.
		MenuBar fbLocationsMenuBar = new MenuBar();
		fbLocationsMenuBar.setAutoOpen(true);
		fbLocationsMenuItem = fbLocationsMenuBar.addItem("", null);
		menuLayout.addComponent(fbLocationsMenuBar);
	}

	/**
	 * Same pattern as the F&B locations item. The submenu comes from refreshWarehousesMenuItem.
	 */
	@Override
	public void addWarehousesMenuBarAndItem() {
		// Calling it again adds another bar, and only the newest one stays reachable through
		// warehousesMenuItem.
		MenuBar warehousesMenuBar = new MenuBar();
		warehousesMenuBar.setAutoOpen(true);
		warehousesMenuItem = warehousesMenuBar.addItem("", null);
		menuLayout.addComponent(warehousesMenuBar);
	}

	/**
	 * Same pattern as the F&B locations item. The submenu comes from refreshLocationsMenuItem.
	 */
	@Override
	public void addLocationsMenuBarAndItem() {
		// Calling it again adds another bar, and only the newest one stays reachable through
		// locationsMenuItem.
		MenuBar locationsMenuBar = new MenuBar();
		locationsMenuBar.setAutoOpen(true);
		locationsMenuItem = locationsMenuBar.addItem("", null);
		menuLayout.addComponent(locationsMenuBar);
	}

	/**
	 * accessUi follows the same rule as showInfo, since long-operation captions can change from a
	 * background thread.
	 */
	@Override
	public void setLongOperationsMenuItemCaption(final String caption, boolean accessUi) {
		// The caption parameter is final so the Runnable passed to ui.access can read it when it
		// runs.
		if (accessUi) {
			ui.access(new Runnable() {
				@Override
				public void run() {
					longOperationsMenuItem.setText(caption);
				}
			});
		} else {
			longOperationsMenuItem.setText(caption);
		}
	}

	@Override
	public void setFbLocationsMenuItemCaption(String caption) {
		// There is no accessUi variant, so call this only on a thread holding the session lock,
		// and only after addFbLocationsMenuBarAndItem.
		fbLocationsMenuItem.setText(caption);
	}

	@Override
	public void setWarehousesMenuItemCaption(String caption) {
		// Requires addWarehousesMenuBarAndItem to have run first. There is no accessUi variant.
		warehousesMenuItem.setText(caption);
	}

	@Override
	public void setLocationsMenuItemCaption(String caption) {
		// Requires addLocationsMenuBarAndItem to have run first. There is no accessUi variant.
		locationsMenuItem.setText(caption);
	}

	/**
	 * Existing children are removed first, so repeated refreshes do not duplicate entries. An
	 * empty list leaves the submenu empty, and a null list throws. Each entry's command keeps its
	 * own FbLocation.
	 */
	@Override
	public void refreshFbLocationsMenuItem(List<FbLocation> fbLocations) {
		fbLocationsMenuItem.removeChildren();
		for (final FbLocation fbLocation : fbLocations) {
			fbLocationsMenuItem.addItem(fbLocation.getDescription(), new MenuBar.Command() {
				@Override
				public void menuSelected(MenuItem selectedItem) {
					// The FbLocation object itself is posted, not an id, so subscribers receive
					// the same object that was in the list at refresh time.
					presenterEventBus.post(new FbEvents.SelectedFbLocationEvent(fbLocation));
				}
			});
		}
	}

	/**
	 * Labels use the description for the current locale, while F&B locations use their plain
	 * description.
	 */
	@Override
	public void refreshWarehousesMenuItem(List<SLokacije> warehouses) {
		// Same clear-then-rebuild pattern as refreshFbLocationsMenuItem. A null list throws only
		// after the old entries have already been removed.
		warehousesMenuItem.removeChildren();
		for (final SLokacije warehouse : warehouses) {
			// The locale is read at refresh time, so captions keep their old language after a
			// locale change until the next refresh.
			warehousesMenuItem.addItem(warehouse.getDescriptionByLocale(getProxy().getLocale()), new MenuBar.Command() {
				@Override
				public void menuSelected(MenuItem selectedItem) {
					// Posts the SLokacije object captured for this entry.
					presenterEventBus.post(new WarehouseEvents.SelectedWarehouseEvent(warehouse));
				}
			});
		}
	}

	@Override
	public void refreshLocationsMenuItem(List<Nnlocation> locations) {
		// Also clears first, so a null list throws only after the existing entries are gone.
		locationsMenuItem.removeChildren();
		for (final Nnlocation location : locations) {
			locationsMenuItem.addItem(location.getDescriptionByLocale(getProxy().getLocale()), new MenuBar.Command() {
				@Override
				public void menuSelected(MenuItem selectedItem) {
					// Selection is reported with SelectedLocationEvent, not with the
					// ShowLocationStateViewEvent used by the location option commands.
					presenterEventBus.post(new LocationEvents.SelectedLocationEvent(location));
				}
			});
		}
	}

	/**
	 * These visibility setters need the matching menu item to exist already. Otherwise they throw
	 * a NullPointerException.
	 */
	@Override
	public void setControlMiVisible(boolean visible) {
		// Hiding controlMi removes the whole Control menu, including any location options added
		// under marinaStateMi.
		controlMi.setVisible(visible);
	}

	@Override
	public void setMarinaStateMiVisible(boolean visible) {
		// Also hides any Default location and Select location children added under this item.
		marinaStateMi.setVisible(visible);
	}

	@Override
	public void setBerthReservationMiVisible(boolean visible) {
		berthReservationMi.setVisible(visible);
	}

	@Override
	public void setReservationCalendarMiVisible(boolean visible) {
		reservationCalendarMi.setVisible(visible);
	}

	@Override
	public void setReservationsManagementMiVisible(boolean visible) {
		reservationsManagementMi.setVisible(visible);
	}

	/**
	 * Commands are field initializers, but they read presenterEventBus only when an item is
	 * selected. The bus can therefore be assigned after construction, as long as that happens
	 * before the menu is used. Each selection posts a new event instance.
	 */
	private Command assetRentalsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		// Wired to assetRentalsMi under Assets and maintenance.
    		presenterEventBus.post(new AssetEvents.ShowAssetRentalManagerViewEvent());
        }
    };

    /**
     * Wired to checklistsMi under Assets and maintenance.
     */
    private Command checklistsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new ChecklistEvents.ShowChecklistManagerViewEvent());
        }
    };

    /**
     * Wired to assetsWorkOrderMi, which shares the WORK_ORDERS caption with the Boatyard entry but
     * posts the asset work order event.
     */
    private Command assetsWorkOrderCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkOrderEvents.ShowAssetWorkOrderManagerViewEvent());
        }
    };

    /**
     * Wired to maintenancePlanningMi, the last entry of Assets and maintenance.
     */
    private Command maintenancePlanningCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new MaintenanceEvents.ShowMaintenancePlanningViewEvent());
        }
    };

    /**
     * Wired to workersMi under Timesheets. It posts a manager event, unlike its three timeline
     * siblings.
     */
    private Command workersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkerEvents.ShowWorkerManagerViewEvent());
        }
    };

    /**
     * Worker calendar, timesheet calendar and my timesheet all open the same timeline view. They
     * differ only in the TimelineType and the extra true flag.
     */
    private Command workersCalendarCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		// Wired to workersCalendarMi. It uses TimelineType.WORKER with the one-argument
    		// constructor.
    		presenterEventBus.post(new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.WORKER));
        }
    };

    /**
     * Wired to timesheetCalendarMi. It uses TIMESHEET without the extra flag.
     */
    private Command timesheetCalendarCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.TIMESHEET));
        }
    };

    /**
     * Wired to myTimesheetMi. TIMESHEET plus true is its only difference from
     * timesheetCalendarCommand.
     */
    private Command myTimesheetCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.TIMESHEET, true));
        }
    };

    /**
     * Wired to fbReservationsMi. It opens a timeline view, while the other food and beverage
     * entries open manager views.
     */
    private Command fbReservationsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbReservationTimelineViewEvent());
        }
    };

    /**
     * Wired to fbPriceListsMi, captioned PRICE_LISTS.
     */
    private Command fbPriceListsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbPriceListManagerViewEvent());
        }
    };

    /**
     * Wired to fbOrdersMi, captioned ORDER_NP.
     */
    private Command fbOrdersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbOrderManagerViewEvent());
        }
    };

    /**
     * Wired to fbOrdersTouchMi. It posts a different FbEvents class from fbOrdersCommand, although
     * both captions start with ORDER_NP.
     */
    private Command fbOrdersTouchCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbTouchOrderManagerViewEvent());
        }
    };

    /**
     * Wired to accessesMi, the last Control entry.
     */
    private Command accessesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new AccessDataEvents.ShowAccessDataManagerViewEvent());
        }
    };

    /**
     * Wired to loyaltyManagementMi. The event comes from MembershipEvents.
     */
    private Command loyaltyManagementCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new MembershipEvents.ShowOwnerLoyaltyManagerViewEvent());
        }
    };

    /**
     * With no type argument this opens all questionnaire answers. onlineInductionCommand below
     * restricts the view to ONLINE_INDUCTION.
     */
    private Command questionnaireAnswersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		// Wired to questionnaireAnswersMi under CRM.
    		presenterEventBus.post(new QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView());
        }
    };

    /**
     * Wired to onlineInductionMi in Boatyard, not in CRM.
     */
    private Command onlineInductionCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView(QuestionnaireType.Type.ONLINE_INDUCTION));
        }
    };

    /**
     * Vouchers and gift cards share one manager view, told apart by VoucherType.Type.
     */
    private Command vouchersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		// Wired to vouchersMi, captioned VOUCHER_NP.
    		presenterEventBus.post(new VoucherEvents.ShowVoucherManagerViewEvent(VoucherType.Type.VOUCHER));
        }
    };

    /**
     * Wired to giftCardsMi, captioned GIFT_CARD_NP.
     */
    private Command giftCardsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new VoucherEvents.ShowVoucherManagerViewEvent(VoucherType.Type.GIFT_CARD));
        }
    };

    /**
     * Wired to userLogMi, captioned USER_LOG_NS. The event comes from ActEvents.
     */
    private Command userLogCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new ActEvents.ShowActManagerViewEvent());
        }
    };

    /**
     * Wired to viewLogMi under Tools.
     */
    private Command viewLogCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new ViewLogEvents.ShowViewLogManagerViewEvent());
        }
    };

    /**
     * Wired to sqlQueryMi under Tools.
     */
    private Command sqlQueryCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new UserQueryEvents.ShowUserQueryReportFormViewEvent());
        }
    };

    /**
     * Wired to waitlistMi in Control.
     */
    private Command waitlistCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WaitlistEvents.ShowWaitlistManagerViewEvent());
        }
    };

    /**
     * Wired to boatFilesMi, captioned VESSEL_FILES.
     */
    private Command boatFilesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new VesselFileEvents.ShowVesselFilesManagerViewEvent());
        }
    };

    /**
     * Wired to ownerFilesMi, the last owner and boat entry.
     */
    private Command ownerFilesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new OwnerFileEvents.ShowOwnerFileManagerViewEvent());
        }
    };

    /**
     * Wired to guestListMi. The event is GuestBookEvents.ShowPersonViewEvent.
     */
    private Command showGuestListCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new GuestBookEvents.ShowPersonViewEvent());
        }
    };

    private Command showExportToAjpesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new GuestBookEvents.ShowExportToAjpesEvent());
        }
    };

    /**
     * Wired to pulsMainMi, captioned METER_NP.
     */
    private Command showPulsMainCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new PulsEvents.ShowPulsMainViewEvent());
        }
    };

    /**
     * Wired to pulsReadingsMi, captioned METER_READINGS.
     */
    private Command showPulsReadingsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new PulsEvents.ShowPulsReadingsViewEvent());
        }
    };

    /**
     * Wired to pulsExportReadingsMi, captioned EXPORT_METER_READINGS.
     */
    private Command showPulsExportReadingsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new PulsEvents.ShowPulsExportReadingsViewEvent());
        }
    };

/*
 * This is the top menu bar of the main view. It only builds and shows or hides menu items and
 * turns clicks into events on presenterEventBus. Which items are visible, and which dynamic items
 * exist, is decided by whoever calls the MainView methods.
 */

	/**
	 * Each visibility setter only toggles its own item. Its field must already hold a created
	 * MenuItem, or the call fails with NullPointerException. Hiding a parent item also hides its
	 * children, whatever their own flags are.
	 */
	@Override
	public void setVesselReviewsMiVisible(boolean visible) {
		vesselReviewsMi.setVisible(visible);
	}

	@Override
	public void setBerthReviewsMiVisible(boolean visible) {
		berthReviewsMi.setVisible(visible);
	}

	@Override
	public void setBerthNotesMiVisible(boolean visible) {
		berthNotesMi.setVisible(visible);
	}

	@Override
	public void setBerthFilesMiVisible(boolean visible) {
		berthFilesMi.setVisible(visible);
	}

	@Override
	public void setStatisticsMiVisible(boolean visible) {
		// Hides the whole Statistics menu, including reportsStatisticsMi and any berth income
		// location options.
		statisticsMi.setVisible(visible);
	}

	@Override
	public void setPhysicalIndicatorsMiVisible(boolean visible) {
		physicalIndicatorsMi.setVisible(visible);
	}

	@Override
	public void setFinancialIndicatorsMiVisible(boolean visible) {
		financialIndicatorsMi.setVisible(visible);
	}

	@Override
	public void setOccupancyStatisticsMiVisible(boolean visible) {
		occupancyStatisticsMi.setVisible(visible);
	}

	@Override
	public void setOccupancyAnalysisMiVisible(boolean visible) {
		occupancyAnalysisMi.setVisible(visible);
	}

	@Override
	public void setSpreadsheetMiVisible(boolean visible) {
		spreadsheetMi.setVisible(visible);
	}

	@Override
	public void setBoatBerthYieldMiVisible(boolean visible) {
		boatBerthYieldMi.setVisible(visible);
	}

	@Override
	public void setBerthIncomeMiVisible(boolean visible) {
		berthIncomeMi.setVisible(visible);
	}

	@Override
	public void setToolsMiVisible(boolean visible) {
		// Hides all of Tools, including its Templates, Exports and Procedures submenus and any
		// export items added by id.
		toolsMi.setVisible(visible);
	}

	@Override
	public void setSettingsMiVisible(boolean visible) {
		// Only the Tools settings entry. setUserSettingsMiVisible controls the one in the user
		// menu.
		settingsMi.setVisible(visible);
	}

	@Override
	public void setUpdateContractStatusMiVisible(boolean visible) {
		// updateContractStatusMi sits under Tools/Procedures, so it stays hidden while that
		// submenu is hidden.
		updateContractStatusMi.setVisible(visible);
	}

	@Override
	public void setApplicationFormMiVisible(boolean visible) {
		applicationFormMi.setVisible(visible);
	}

	@Override
	public void setSettingsPortalMiVisible(boolean visible) {
		settingsPortalMi.setVisible(visible);
	}

	@Override
	public void setAddNewCustomerSupplierMiVisible(boolean visible) {
		addNewCustomerSupplierMi.setVisible(visible);
	}

	@Override
	public void setFilesMiVisible(boolean visible) {
		filesMi.setVisible(visible);
	}

	@Override
	public void setTimersMiVisible(boolean visible) {
		timersMi.setVisible(visible);
	}

	@Override
	public void setQueriesMiVisible(boolean visible) {
		queriesMi.setVisible(visible);
	}

	@Override
	public void setEmailsMiVisible(boolean visible) {
		// emailsMi is the parent of the email log and send entries, and those two have no fields,
		// so this is the only setter that hides them.
		emailsMi.setVisible(visible);
	}

	@Override
	public void setContractExtensionMiVisible(boolean visible) {
		contractExtensionMi.setVisible(visible);
	}

	@Override
	public void setCrmMiVisible(boolean visible) {
		// Hides the whole CRM menu together with its four nested submenus.
		crmMi.setVisible(visible);
	}

	@Override
	public void setCrmCommunicationMiVisible(boolean visible) {
		crmCommunicationMi.setVisible(visible);
	}

	@Override
	public void setCrmQueryMiVisible(boolean visible) {
		crmQueryMi.setVisible(visible);
	}

	@Override
	public void setEventsMainMiVisible(boolean visible) {
		// Hides the Events menu. eventsMi and eventPlanningMi have their own setters below.
		eventsMainMi.setVisible(visible);
	}

	@Override
	public void setEventsMiVisible(boolean visible) {
		eventsMi.setVisible(visible);
	}

	@Override
	public void setEventPlanningMiVisible(boolean visible) {
		eventPlanningMi.setVisible(visible);
	}

	@Override
	public void setTableColumnSortMiVisible(boolean visible) {
		tableColumnSortMi.setVisible(visible);
	}

	@Override
	public void setMassServiceInputMiVisible(boolean visible) {
		massServiceInputMi.setVisible(visible);
	}

	@Override
	public void setFormFieldProperyMiVisible(boolean visible) {
		formFieldPropertyMi.setVisible(visible);
	}

	@Override
	public void setAlarmsMiVisible(boolean visible) {
		// alarmsMi is the parent of the alarm log and create entries, which have no setters of
		// their own.
		alarmsMi.setVisible(visible);
	}

	@Override
	public void setAddNewCustomerMiVisible(boolean visible) {
		addNewCustomerMi.setVisible(visible);
	}

	@Override
	public void setWeatherMiVisible(boolean visible) {
		weatherMi.setVisible(visible);
	}

	@Override
	public void setPeopleCounterMiVisible(boolean visible) {
		peopleCounterMi.setVisible(visible);
	}

	@Override
	public void setMarinaEventsMiVisible(boolean visible) {
		marinaEventsMi.setVisible(visible);
	}

	@Override
	public void setSmsMiVisible(boolean visible) {
		// Hides the SMS log and send entries along with their parent.
		smsMi.setVisible(visible);
	}

	@Override
	public void setNotificationsMiVisible(boolean visible) {
		// Hides the notification log and send entries along with their parent.
		notificationsMi.setVisible(visible);
	}

	@Override
	public void setCodeTableMiVisible(boolean visible) {
		codeTableMi.setVisible(visible);
	}

	@Override
	public void setContactsMiVisible(boolean visible) {
		contactsMi.setVisible(visible);
	}

	@Override
	public void setUserSettingsMiVisible(boolean visible) {
		// Hides user settings only. The shortcut and logout entries of the user menu are not
		// affected.
		userSettingsMi.setVisible(visible);
	}

	@Override
	public void setOwnerAndBoatMiVisible(boolean visible) {
		// Hides the whole owner and boat menu with its twelve entries.
		ownerAndBoatMi.setVisible(visible);
	}

	@Override
	public void setHelpMiVisible(boolean visible) {
		helpMi.setVisible(visible);
	}

	@Override
	public void setHelpdeskMiVisible(boolean visible) {
		helpdeskMi.setVisible(visible);
	}

	@Override
	public void setMenusOptionVisible(boolean visible) {
		menusMi.setVisible(visible);
	}

	@Override
	public void setBoatyardOptionVisible(boolean visible) {
		boatyardMi.setVisible(visible);
	}

	@Override
	public void setWorkOrdersOptionVisible(boolean visible) {
		// Only the Boatyard work orders entry. setAssetsWorkOrderOptionVisible covers the one
		// under Assets and maintenance.
		workOrdersMi.setVisible(visible);
	}

	@Override
	public void setCounterInventoryOptionVisible(boolean visible) {
		counterInventoryMi.setVisible(visible);
	}

	@Override
	public void setReportsStatisticsOptionVisible(boolean visible) {
		// The Statistics report entry. setReportsToolsOptionVisible covers the one under Tools.
		reportsStatisticsMi.setVisible(visible);
	}

	@Override
	public void setReportsToolsOptionVisible(boolean visible) {
		reportsToolsMi.setVisible(visible);
	}

	@Override
	public void setFinalDeparturesOptionVisible(boolean visible) {
		finalDeparturesMi.setVisible(visible);
	}

	@Override
	public void setUpdateSubleaseServicesOptionVisible(boolean visible) {
		updateSubleaseServicesMi.setVisible(visible);
	}

	@Override
	public void setCreateInvoicesForSubleaseOptionVisible(boolean visible) {
		createInvoicesForSubleaseMi.setVisible(visible);
	}

	@Override
	public void setDebtorRefoundPaymentsOptionVisible(boolean visible) {
		debtorRefoundPaymentsMi.setVisible(visible);
	}

	@Override
	public void setCranePlanningOptionVisible(boolean visible) {
		cranePlanningMi.setVisible(visible);
	}

	@Override
	public void setCalculateCRNForCustomersOptionVisible(boolean visible) {
		calculateCRNForCustomersMi.setVisible(visible);
	}

	@Override
	public void setMarinaMasterHelpOptionVisible(boolean visible) {
		marinaMasterHelpMi.setVisible(visible);
	}

	@Override
	public void setCharterBookingOptionVisible(boolean visible) {
		charterBookingMi.setVisible(visible);
	}

	@Override
	public void setCardsOptionVisible(boolean visible) {
		cardsMi.setVisible(visible);
	}

	@Override
	public void setFillEmptyCcExpirationDatesOptionVisible(boolean visible) {
		fillEmptyCcExpirationDatesMi.setVisible(visible);
	}

	@Override
	public void setUpdateAllSamplePricesOptionVisible(boolean visible) {
		updateAllSamplePricesMi.setVisible(visible);
	}

	@Override
	public void setExportTransactionDataOptionVisible(boolean visible) {
		exportTransactionDataMi.setVisible(visible);
	}

	@Override
	public void setExportInvoicesDataOptionVisible(boolean visible) {
		exportInvoicesDataMi.setVisible(visible);
	}

	@Override
	public void setPaymentTransactionsOptionVisible(boolean visible) {
		paymentTransactionsMi.setVisible(visible);
	}

	@Override
	public void setPaymentLinksOptionVisible(boolean visible) {
		paymentLinksMi.setVisible(visible);
	}

	@Override
	public void setPaymentResponsesOptionVisible(boolean visible) {
		paymentResponsesMi.setVisible(visible);
	}

	@Override
	public void setRentalPoolOptionVisible(boolean visible) {
		rentalPoolMi.setVisible(visible);
	}

	@Override
	public void setSupportOptionVisible(boolean visible) {
		supportMi.setVisible(visible);
	}

	@Override
	public void setNewVisible(boolean visible) {
		// newMi is a top-level item with its own command, so hiding it removes that entry from the
		// bar.
		newMi.setVisible(visible);
	}

	@Override
	public void setCarParkOptionVisible(boolean visible) {
		carParkMi.setVisible(visible);
	}

	@Override
	public void setToolsExportsOptionVisible(boolean visible) {
		// Hiding the Exports submenu also hides any items added by id, which stay recorded in
		// idToMenuItemMap.
		toolsExportsMi.setVisible(visible);
	}

	@Override
	public void setToolsProceduresOptionVisible(boolean visible) {
		// Hides all ten Procedures entries at once.
		toolsProceduresMi.setVisible(visible);
	}

	@Override
	public void setExportGlJournalTransactionDataOptionVisible(boolean visible) {
		exportGlJournalTransactionDataMi.setVisible(visible);
	}

	@Override
	public void setExportGreentreeTransactionDataOptionVisible(boolean visible) {
		exportGreentreeTransactionDataMi.setVisible(visible);
	}

	@Override
	public void setPriceListOptionVisible(boolean visible) {
		priceListMi.setVisible(visible);
	}

	@Override
	public void setPurchaseOrderOptionVisible(boolean visible) {
		// The field is purchaseOrdersMi, under Warehouse.
		purchaseOrdersMi.setVisible(visible);
	}

	/**
	 * Each call adds another item under marinaStateMi, so calling it twice shows the option twice.
	 */
	@Override
	public void addDefaultLocationOption() {
		marinaStateMi.addItem(getProxy().getTranslation("DEFAULT_LOCATION"), defaultLocationCommand);
	}

	@Override
	public void addSelectLocationOption() {
		// Like addDefaultLocationOption, each call adds another entry.
		marinaStateMi.addItem(getProxy().getTranslation("SELECT_LOCATION"), selectLocationCommand);
	}

	/**
	 * These location options go under boatBerthYieldMi and use their own commands, separate from
	 * the ones under marinaStateMi.
	 */
	@Override
	public void addDefaultLocationOptionForBerthIncome() {
		boatBerthYieldMi.addItem(getProxy().getTranslation("DEFAULT_LOCATION"), defaultLocationBerthIncomeCommand);
	}

	@Override
	public void addSelectLocationOptionForBerthIncome() {
		boatBerthYieldMi.addItem(getProxy().getTranslation("SELECT_LOCATION"), selectLocationBerthIncomeCommand);
	}

	/**
	 * Each call adds one more entry, and the command captures this subuser, so selecting it
	 * switches to exactly that user.
	 */
	@Override
	public void addSubuserOption(Nuser subuser) {
		Command subuserCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new UserEvents.SwitchUserEvent(subuser));
			}
		};
		// The entry is placed before userSettingsMi, so subusers appear above the user settings
		// entry. userSettingsMi must already be a child of userMi. A null user name becomes an
		// empty caption.
		userMi.addItemBefore(StringUtils.emptyIfNull(subuser.getUser()), null, subuserCommand, userSettingsMi);
	}

	/**
	 * One item is added per call, captioned with the translation of the program type's key. The
	 * item opens report selection filtered to that program type.
	 */
	@Override
	public void addReportCategoryProgramOption(Kategorije.ProgramType reportCategoryProgram) {
		Command reportProgramCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new ReportEvents.ShowReportSelectionViewEvent(reportCategoryProgram));
			}
		};

		// Items are appended after the custom queries entry, in call order. Passing the same
		// program type twice gives two identical entries.
		reportsMi.addItem(getProxy().getTranslation(reportCategoryProgram.getTransKey()), reportProgramCommand);
	}

	/**
	 * The id should be unique among Tools/Exports items and share a prefix with the other items of
	 * its group, so removeToolsExportsOptionsStartingWithId can drop the whole group later. put
	 * replaces any earlier item stored under the same id, so only the newest item for that id can
	 * still be removed by id.
	 */
	@Override
	public void addToolsExportsTransactionExportOptionById(String id, VTransactionExport transactionExport) {
		Command transactionExportOptionCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new TransactionExportEvents.ShowExportTransactionFormViewEvent(transactionExport));
			}
		};
		// The transaction export's description becomes the caption, and the export object is
		// captured by the command, so each item opens its own export.
		MenuItem exportMenuItem = toolsExportsMi.addItem(transactionExport.getDescription(), transactionExportOptionCommand);
		// For example, adding id "tx1" twice leaves both menu items visible but maps "tx1" only to
		// the second, so a later removal by "tx" drops the second item and leaves the first in the
		// menu.
		idToMenuItemMap.put(id, exportMenuItem);
	}

	/**
	 * This follows the same id rules as the transaction export variant, but the caption comes from
	 * the data export's name instead.
	 */
	@Override
	public void addToolsExportsDataExportOptionById(String id, VNndataExport dataExport) {
		Command dataExportOptionCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new DataExportEvents.ShowDataExportFormViewEvent(dataExport));
			}
		};
		// Appended after any Exports items already present, with dataExport.getName() as the
		// caption.
		MenuItem exportMenuItem = toolsExportsMi.addItem(dataExport.getName(), dataExportOptionCommand);
		idToMenuItemMap.put(id, exportMenuItem);
	}

	/**
	 * Matching keys are collected into a separate set first, because removing entries from
	 * idToMenuItemMap while streaming over its own key set would throw
	 * ConcurrentModificationException. Matching is by prefix, so an id of "tx" also removes "tx1"
	 * and "tx_2". When nothing matches, the menu is left unchanged.
	 */
	@Override
	public void removeToolsExportsOptionsStartingWithId(String id) {
		Set<String> keysToRemove = idToMenuItemMap.keySet().stream()
				.filter(key -> key.startsWith(id))
				.collect(Collectors.toSet());
		for (String keyToRemove : keysToRemove) {
			// The map entry and the menu child are removed in one step, so the map never keeps an
			// item that is no longer in the menu.
			toolsExportsMi.removeChild(idToMenuItemMap.remove(keyToRemove));
		}
	}

	@Override
	public void setTransferFilesFromDatabaseToFileSystemOptionVisible(boolean visible) {
		transferFilesFromDatabaseToFileSystemMi.setVisible(visible);
	}

	@Override
	public void setReportsOptionVisible(boolean visible) {
		// Hides Reports together with its custom queries entry and any program type entries added
		// later.
		reportsMi.setVisible(visible);
	}

	@Override
	public void setStoreOptionVisible(boolean visible) {
		// Hides the Store entry together with its four invoice children.
		storeMi.setVisible(visible);
	}

	@Override
	public void setWarehouseOptionVisible(boolean visible) {
		// Hides the whole Warehouse menu with its seven entries.
		warehouseMi.setVisible(visible);
	}

	@Override
	public void setWarehouseIssuesOptionVisible(boolean visible) {
		warehouseIssuesMi.setVisible(visible);
	}

	@Override
	public void setWarehouseReceiptsOptionVisible(boolean visible) {
		warehouseReceiptsMi.setVisible(visible);
	}

	@Override
	public void setPreliminaryReceptionOptionVisible(boolean visible) {
		preliminaryReceptionMi.setVisible(visible);
	}

	@Override
	public void setUserManualsOptionVisible(boolean visible) {
		userManualsMi.setVisible(visible);
	}

	@Override
	public void setQuickSearchOptionVisible(boolean visible) {
		quickSearchMi.setVisible(visible);
	}

	@Override
	public void setAlarmChecksOptionVisible(boolean visible) {
		alarmChecksMi.setVisible(visible);
	}

	@Override
	public void setPrintModulesOptionVisible(boolean visible) {
		printModulesMi.setVisible(visible);
	}

	@Override
	public void setToolsTemplatesOptionVisible(boolean visible) {
		toolsTemplatesMi.setVisible(visible);
	}

	@Override
	public void setEmailTemplatesOptionVisible(boolean visible) {
		emailTemplatesMi.setVisible(visible);
	}

	@Override
	public void setSmsTemplatesOptionVisible(boolean visible) {
		smsTemplatesMi.setVisible(visible);
	}

/*
 * Implements MainView by forwarding every request to the view shower from getProxy(), always
 * handing it this view's getPresenterEventBus(). No method here builds a component itself, so a
 * new entry point needs only the matching shower call with the same bus.
 */

    @Override
    public void showContractManagerView(VPogodbe pogodbeFilterData) {
        // The filter is a VPogodbe, the same type showContractExtensionView takes.
        // showContractFormView takes an MPogodbe instead.
        getProxy().getViewShower().showContractManagerView(getPresenterEventBus(), pogodbeFilterData);
    }

    @Override
    public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerPresenterClass, PaymentData paymentData) {
        // Returns the shower's presenter so the caller can keep a handle on the open invoice view.
        // callerPresenterClass is forwarded so the shown view knows which presenter opened it.
        return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), callerPresenterClass, paymentData);
    }

    @Override
    public void showWarehouseDocumentManagerView(VSDokument dokumentFilterData) {
        getProxy().getViewShower().showWarehouseDocumentManagerView(getPresenterEventBus(), dokumentFilterData);
    }

    @Override
    public void showPreliminaryReceptionManagerView(VPrespr presprFilterData) {
        getProxy().getViewShower().showPreliminaryReceptionManagerView(getPresenterEventBus(), presprFilterData);
    }

    @Override
    public void showOwnerInfoView(Long idOwner) {
        // The owner id is forwarded as is, and a null id is not rejected here.
        getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idOwner);
    }

    @Override
    public CodeListPresenter showCodeListView() {
        // Returns the code list presenter created by the shower, for callers that need to act on
        // the open view.
        return getProxy().getViewShower().showCodeListView(getPresenterEventBus());
    }

    @Override
    public FolderManagerPresenter showFolderManagerView(VMape mapeFilterData) {
        // Returns the folder manager presenter so the caller can keep working with the view it
        // just opened.
        return getProxy().getViewShower().showFolderManagerView(getPresenterEventBus(), mapeFilterData);
    }

    @Override
    public void showFolderInsertFormView(Mape mapaData) {
        // The insert and remove forms both take a Mape, while showFolderManagerView filters on a
        // VMape.
        getProxy().getViewShower().showFolderInsertFormView(getPresenterEventBus(), mapaData);
    }

    @Override
    public void showFolderRemoveFormView(Mape mapaData) {
        getProxy().getViewShower().showFolderRemoveFormView(getPresenterEventBus(), mapaData);
    }

    @Override
    public UserPasswordChangeFormPresenter showUserPasswordChangeFormView() {
        // Returns the password change presenter from the shower, which lets the caller keep a
        // reference to the form.
        return getProxy().getViewShower().showUserPasswordChangeFormView(getPresenterEventBus());
    }

    @Override
    public void showUserManualManagerView(UserManual userManualFilterData) {
        getProxy().getViewShower().showUserManualManagerView(getPresenterEventBus(), userManualFilterData);
    }

    @Override
    public void showAlarmCheckManagerView(AlarmCheck alarmCheckFilterData) {
        getProxy().getViewShower().showAlarmCheckManagerView(getPresenterEventBus(), alarmCheckFilterData);
    }

    @Override
    public void showQuickSearchManagerView(Nniskanje quickFilterData) {
        getProxy().getViewShower().showQuickSearchManagerView(getPresenterEventBus(), quickFilterData);
    }

    @Override
    public void showPrintModuleManagerView(VPrintModuli printModuliFilterData) {
        getProxy().getViewShower().showPrintModuleManagerView(getPresenterEventBus(), printModuliFilterData);
    }

    @Override
    public void showEmailTemplateManagerView(VEmailTemplate emailTemplateFilterData) {
        getProxy().getViewShower().showEmailTemplateManagerView(getPresenterEventBus(), emailTemplateFilterData);
    }

    @Override
    public void showSmsTemplateManagerView(VSmsTemplate smsTemplateFilterData) {
        getProxy().getViewShower().showSmsTemplateManagerView(getPresenterEventBus(), smsTemplateFilterData);
    }

    @Override
    public void showNotificationTemplateManagerView(VNotificationTemplate notificationTemplateFilterData) {
        getProxy().getViewShower().showNotificationTemplateManagerView(getPresenterEventBus(), notificationTemplateFilterData);
    }

    @Override
    public void showQuestionnaireManagerView(Questionnaire questionnaireFilterData) {
        getProxy().getViewShower().showQuestionnaireManagerView(getPresenterEventBus(), questionnaireFilterData);
    }

    @Override
    public void showWebPageTemplateManagerView(VWebPageTemplate webPageTemplateFilterData) {
        getProxy().getViewShower().showWebPageTemplateManagerView(getPresenterEventBus(), webPageTemplateFilterData);
    }

    @Override
    public void showInvoiceScriptManagerView(VRacunSkripte racunSkripteFilterData) {
        getProxy().getViewShower().showInvoiceScriptManagerView(getPresenterEventBus(), racunSkripteFilterData);
    }

    @Override
    public void showWorkOrderTemplateManagerView(VWorkOrderTemplate workOrderTemplateFilterData) {
        getProxy().getViewShower().showWorkOrderTemplateManagerView(getPresenterEventBus(), workOrderTemplateFilterData);
    }

    @Override
    public void showServiceGroupTemplateManagerView(VServiceGroupTemplate serviceGroupTemplateFilterData) {
        getProxy().getViewShower().showServiceGroupTemplateManagerView(getPresenterEventBus(), serviceGroupTemplateFilterData);
    }

    @Override
    public void showExportTransactionFormView(VTransactionExport transactionExportData) {
        // Takes the VTransactionExport type that addToolsExportsTransactionExportOptionById
        // captures for its menu items.
        getProxy().getViewShower().showExportTransactionFormView(getPresenterEventBus(), transactionExportData);
    }

    @Override
    public void showAttachmentStatesView(Long nnlocationId) {
        // The location id is forwarded unchanged, with no lookup or null check in this class.
        getProxy().getViewShower().showAttachmentStatesView(getPresenterEventBus(), nnlocationId);
    }

    @Override
    public void showCurrencyListManagerView(Teclist currencyFilterData) {
        getProxy().getViewShower().showCurrencyListManagerView(getPresenterEventBus(), currencyFilterData);
    }

    @Override
    public void showServiceManagerView(VStoritve storitveFilterData) {
        // The shower takes a third argument that this entry point never supplies. It is always
        // null here, so any caller needing that value must call the shower directly.
        getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, null);
    }

    @Override
    public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
        // VSaldkont is also the data type of showInvoicePaymentManagerView, which adds a payment
        // type.
        getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData);
    }

    @Override
    public void showInvoiceGeneratorView(VSaldkont saldkontFilterData) {
        // Takes the same filter type as the saldkont manager but opens the invoice generator
        // instead.
        getProxy().getViewShower().showInvoiceGeneratorView(getPresenterEventBus(), saldkontFilterData);
    }

    @Override
    public void showLongOperationManagerView(VLongOperation longOperationFilterData) {
        getProxy().getViewShower().showLongOperationManagerView(getPresenterEventBus(), longOperationFilterData);
    }

    @Override
    public void showUserShortcutProxyView(Class<?> callingPresenterClass, UserShortcut userShortcutData) {
        // The calling presenter class is forwarded with the shortcut data, so the proxy view knows
        // who asked.
        getProxy().getViewShower().showUserShortcutProxyView(getPresenterEventBus(), callingPresenterClass, userShortcutData);
    }

    @Override
    public void showUserShortcutManagerView(UserShortcut userShortcutFilterData) {
        // The manager view for shortcuts, as opposed to showUserShortcutProxyView, which also
        // takes the calling presenter class.
        getProxy().getViewShower().showUserShortcutManagerView(getPresenterEventBus(), userShortcutFilterData);
    }

    @Override
    public void showRegisterTransactionManagerView(VMoney moneyFilterData) {
        getProxy().getViewShower().showRegisterTransactionManagerView(getPresenterEventBus(), moneyFilterData);
    }

    @Override
    public void showRegisterClosureFormView(Exchange exchangeData) {
        // Opens the closure form for the given exchange data. The list of past closures is the
        // separate manager view below.
        getProxy().getViewShower().showRegisterClosureFormView(getPresenterEventBus(), exchangeData);
    }

    @Override
    public void showRegisterClosureManagerView(VZakljucekBlagajne closureParamData) {
        // Takes a VZakljucekBlagajne, not the Exchange used by the closure form.
        getProxy().getViewShower().showRegisterClosureManagerView(getPresenterEventBus(), closureParamData);
    }

    @Override
    public void showStoreProxyView(Class<?> callingPresenterClass, Nknjizba.NknjizbaType knjizbaType) {
        // The calling presenter class and the posting type are forwarded unchanged. This method
        // does no check on knjizbaType.
        getProxy().getViewShower().showStoreProxyView(getPresenterEventBus(), callingPresenterClass, knjizbaType);
    }

    @Override
    public void showWarehouseInventoryManagerView(VSInventura inventuraFilterData) {
        getProxy().getViewShower().showWarehouseInventoryManagerView(getPresenterEventBus(), inventuraFilterData);
    }

    @Override
    public void showAssetManagerView(VAsset assetFilterData) {
        getProxy().getViewShower().showAssetManagerView(getPresenterEventBus(), assetFilterData);
    }

    @Override
    public void showAssetRentalManagerView(VAssetRental assetRentalFilterData) {
        getProxy().getViewShower().showAssetRentalManagerView(getPresenterEventBus(), assetRentalFilterData);
    }

    @Override
    public void showChecklistManagerView(VChecklist checklistFilterData) {
        getProxy().getViewShower().showChecklistManagerView(getPresenterEventBus(), checklistFilterData);
    }

    @Override
    public void showMaintenancePlanningView() {
        // Both extra arguments are always null, so planning opens with no preset context from this
        // path.
        getProxy().getViewShower().showMaintenancePlanningView(getPresenterEventBus(), null, null);
    }

    @Override
    public void showDataExportFormView(NndataExport dataExportData) {
        // Takes an NndataExport, while addToolsExportsDataExportOptionById captures a
        // VNndataExport.
        getProxy().getViewShower().showDataExportFormView(getPresenterEventBus(), dataExportData);
    }

    @Override
    public void showImportLinksManagerView(VImportLinks importLinksFilterData) {
        getProxy().getViewShower().showImportLinksManagerView(getPresenterEventBus(), importLinksFilterData);
    }

    @Override
    public void showQualtricsManagerView(VSurveyEvents filterData) {
        getProxy().getViewShower().showQualtricsManagerView(getPresenterEventBus(), filterData);
    }

    @Override
    public void showGetServerLogView(FileByteData fileByteData) {
        // The server log has no dedicated screen. The bytes given are shown through the generic
        // file download view, so whatever the caller puts in fileByteData is what the user
        // receives.
        getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
    }

    @Override
    public void showWorkerManagerView(Nndelavc workerFilterData) {
        getProxy().getViewShower().showWorkerManagerView(getPresenterEventBus(), workerFilterData);
    }

    /**
     * Takes VDelavci, unlike showWorkerManagerView, which filters on Nndelavc.
     */
    @Override
    public void showWorkerTaskTimelineView(VDelavci workerFilterData) {
        getProxy().getViewShower().showWorkerTaskTimelineView(getPresenterEventBus(), workerFilterData);
    }

    @Override
    public void showFbReservationTimelineView(VFbReservation fbReservationFilterData) {
        getProxy().getViewShower().showFbReservationTimelineView(getPresenterEventBus(), fbReservationFilterData);
    }

    @Override
    public void showFbPriceListManagerView(VFbPriceList fbPriceListFilterData) {
        getProxy().getViewShower().showFbPriceListManagerView(getPresenterEventBus(), fbPriceListFilterData);
    }

    @Override
    public void showFbOrderManagerView(VFbOrder fbOrderFilterData) {
        getProxy().getViewShower().showFbOrderManagerView(getPresenterEventBus(), fbOrderFilterData);
    }

    @Override
    public FbTouchOrderManagerPresenter showFbTouchOrderManagerView(VFbOrder fbOrderFilterData) {
        // Unlike showFbOrderManagerView, which opens from the same filter type, this variant
        // returns the touch presenter to the caller.
        return getProxy().getViewShower().showFbTouchOrderManagerView(getPresenterEventBus(), fbOrderFilterData);
    }

    @Override
    public void showLocationSelectionFormView(List<Nnlocation> orderedLocationsList, Long nnlocationId) {
        // The list is passed on as given. This method neither sorts nor copies it, so the caller's
        // order is the order the shower receives.
        getProxy().getViewShower().showLocationSelectionFormView(getPresenterEventBus(), orderedLocationsList, nnlocationId);
    }

    @Override
    public void showPaymentTransactionManagerView(VPaymentTransaction paymentTransactionFilterData) {
        // showPaymentTransactionMainView takes the same VPaymentTransaction type but opens the
        // main view.
        getProxy().getViewShower().showPaymentTransactionManagerView(getPresenterEventBus(), paymentTransactionFilterData);
    }

    @Override
    public void showAccessDataManagerView(VAccessData accessDataFilterData) {
        getProxy().getViewShower().showAccessDataManagerView(getPresenterEventBus(), accessDataFilterData);
    }

    @Override
    public void showOwnerLoyaltyManagerView(VKupci kupciFilterData) {
        getProxy().getViewShower().showOwnerLoyaltyManagerView(getPresenterEventBus(), kupciFilterData);
    }

    @Override
    public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster quesAnsMasterFilterData) {
        getProxy().getViewShower().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), quesAnsMasterFilterData);
    }

    @Override
    public void showVoucherManagerView(VVoucher voucherFilterData) {
        // This method sets no VoucherType itself. It passes only the filter it is given.
        getProxy().getViewShower().showVoucherManagerView(getPresenterEventBus(), voucherFilterData);
    }

    @Override
    public void showActManagerView(VAct actFilterData) {
        getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
    }

    @Override
    public void showWaitlistManagerView(VWaitlist waitlistFilterData) {
        getProxy().getViewShower().showWaitlistManagerView(getPresenterEventBus(), waitlistFilterData);
    }

    @Override
    public void showVesselFileManagerView(VDatotekePlovil datotekePlovilFilterData) {
        // The shower method is the plural showVesselFilesManagerView, while this method name is
        // singular. A search by one name will miss the other.
        getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), datotekePlovilFilterData);
    }

    @Override
    public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData) {
        // showOwnerFileManagerView(Long) further down reaches the same shower method name with an
        // owner id instead of a filter.
        getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
    }

    @Override
    public void showWarehouseArticleManagerView(VSArtikli sartikliFilterData) {
        getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), sartikliFilterData);
    }

    @Override
    public void showFileSystemDataTransferFormView() {
        // Takes no argument, so the transfer form starts with nothing preset from here.
        getProxy().getViewShower().showFileSystemDataTransferFormView(getPresenterEventBus());
    }

    @Override
    public void showPersonView(VOsebe personFilterData) {
        // The shower method is the person manager. The false flag is fixed for this entry point,
        // and the filter is passed through unchanged, null included.
        getProxy().getViewShower().showPersonManagerView(getPresenterEventBus(), false, personFilterData);
    }

    @Override
    public void showExportToAjpesFormView() {
        // The shower method is spelled showExportToAjpesFormFiew. A search for the "View" spelling
        // will not find it, and a rename on either side must keep this call in step.
        getProxy().getViewShower().showExportToAjpesFormFiew(getPresenterEventBus());
    }

    @Override
    public void showUserQueryManagerView(SqlScripts sqlScriptsFilterData) {
        // A filter here, whereas the report form below needs a loaded SqlScripts because it reads
        // its name.
        getProxy().getViewShower().showUserQueryManagerView(getPresenterEventBus(), sqlScriptsFilterData);
    }

    @Override
    public void showUserQueryReportFormView(SqlScripts sqlScriptsData) {
    	// The report caption is read from sqlScriptsData.getNaziv(), so a null argument throws
    	// NullPointerException here, before the shower is reached. Callers must pass a loaded
    	// SqlScripts rather than a bare filter. The trailing true is fixed for every call from
    	// this entry point.
    	getProxy().getViewShower().showUserQueryReportFormView(getPresenterEventBus(), sqlScriptsData, sqlScriptsData.getNaziv(), true);
    }

    @Override
    public void showPurchaseOrderManagerView(VPurchaseOrder purchaseOrderFilterData) {
        getProxy().getViewShower().showPurchaseOrderManagerView(getPresenterEventBus(), purchaseOrderFilterData);
    }

    @Override
    public void showPulsMainView() {
        // A new empty PlsMeter is built on every call. No filter state carries over from an
        // earlier opening, and callers cannot preset one through this method.
        getProxy().getViewShower().showPulsView(getPresenterEventBus(), new PlsMeter());
    }

    @Override
    public void showPulsReadingsView() {
        // A fresh empty VPlsReading is passed each time, for the same reason as the meter view
        // above.
        getProxy().getViewShower().showPulsReadingsView(getPresenterEventBus(), new VPlsReading());
    }

    @Override
    public void showPulsExportReadingsView() {
        // A fresh empty VPlsReadingExp is passed each time, so the export view always starts from
        // an empty filter.
        getProxy().getViewShower().showPulsExportReadingsView(getPresenterEventBus(), new VPlsReadingExp());
    }

    @Override
    public void showServiceIncomeManagerView(VStoritveIncome serviceIncomeFilterData) {
        getProxy().getViewShower().showServiceIncomeManagerView(getPresenterEventBus(), serviceIncomeFilterData);
    }

    @Override
    public void showPaymentLinkManagerView(VPaymentLink paymentLinkFilterData) {
        getProxy().getViewShower().showPaymentLinkManagerView(getPresenterEventBus(), paymentLinkFilterData);
    }

    @Override
    public void showPaymentResponseManagerView(VPaymentResponse paymentResponseFilterData) {
        getProxy().getViewShower().showPaymentResponseManagerView(getPresenterEventBus(), paymentResponseFilterData);
    }

    @Override
    public void showViewLogManagerView(ViewLog viewLogFilterData) {
        getProxy().getViewShower().showViewLogManagerView(getPresenterEventBus(), viewLogFilterData);
    }

    @Override
    public void showRecordsLogManagerFormView(VKnjizbeLog knjizbeLogFilterData) {
        // This method says "FormView", but it opens showRecordsLogManagerView. Only the interface
        // name differs.
        getProxy().getViewShower().showRecordsLogManagerView(getPresenterEventBus(), knjizbeLogFilterData);
    }

    @Override
    public void showDateSelectView(String id, String caption, String dateLabel, LocalDate date) {
        // Maps to the simple date insert form. id, caption, label and date are passed unchanged,
        // so the caller's id is what the form carries back with it.
        getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, caption, dateLabel, date);
    }

	@Override
	public void showMinimumStockMaterialView() {
		// Takes no argument, so the shower is called with the bus alone and nothing is preset from
		// here.
		getProxy().getViewShower().showMinimumStockMaterialView(getPresenterEventBus());
	}

    @Override
    public void showSchedulerLogManagerView(SchedulerLog schedulerLogFilterData) {
        getProxy().getViewShower().showSchedulerLogManagerView(getPresenterEventBus(), schedulerLogFilterData);
    }

    @Override
    public void showRentalPoolManagerView(VRentalPoolCalc rentalPoolFilterData) {
        getProxy().getViewShower().showRentalPoolManagerView(getPresenterEventBus(), rentalPoolFilterData);
    }

    @Override
    public void showBerthFileManagerView(VDatotekePrivezov datotekePrivezovFilterData) {
        getProxy().getViewShower().showBerthFileManagerView(getPresenterEventBus(), datotekePrivezovFilterData);
    }

	@Override
	public void setQuestionnairesOptionVisible(boolean visible) {
		questionnairesMi.setVisible(visible);
	}

	@Override
	public void setNotificationTemplatesOptionVisible(boolean visible) {
		notificationTemplatesMi.setVisible(visible);
	}

	@Override
	public void setWebPageTemplatesOptionVisible(boolean visible) {
		webPageTemplatesMi.setVisible(visible);
	}

	@Override
	public void setInvoiceTemplatesOptionVisible(boolean visible) {
		invoiceTemplatesMi.setVisible(visible);
	}

	@Override
	public void setWorkOrderTemplatesOptionVisible(boolean visible) {
		workOrderTemplatesMi.setVisible(visible);
	}

	@Override
	public void setServiceGroupTemplatesOptionVisible(boolean visible) {
		serviceGroupTemplatesMi.setVisible(visible);
	}

	@Override
	public void setAttachmentStatesOptionVisible(boolean visible) {
		// Hides the meter states entry together with its counter inventory and graphical view
		// children.
		attachmentStatesMi.setVisible(visible);
	}

	@Override
	public void setPosOptionVisible(boolean visible) {
		// Hides POS with both the Store and Register submenus.
		posMi.setVisible(visible);
	}

	@Override
	public void setAccountsOptionVisible(boolean visible) {
		// Hides Accounts and all nine of its entries.
		accountsMi.setVisible(visible);
	}

	@Override
	public void setCurrencyListOptionVisible(boolean visible) {
		currencyListMi.setVisible(visible);
	}

	@Override
	public void setCustomSqlQueriesOptionVisible(boolean visible) {
		customSqlQueriesMi.setVisible(visible);
	}

	@Override
	public void setSqlQueryOptionVisible(boolean visible) {
		// sqlQueryMi under Tools, not the custom queries entry under Reports.
		sqlQueryMi.setVisible(visible);
	}

	@Override
	public void setServicesOptionVisible(boolean visible) {
		servicesMi.setVisible(visible);
	}

	@Override
	public void setStatementsOfAccountsOptionVisible(boolean visible) {
		statementsOfAccountsMi.setVisible(visible);
	}

	@Override
	public void setInvoiceGeneratorOptionVisible(boolean visible) {
		invoiceGeneratorMi.setVisible(visible);
	}

	@Override
	public void setUserShortcutsOptionVisible(boolean visible) {
		userShortcutsMi.setVisible(visible);
	}

	@Override
	public void setRegisterOptionVisible(boolean visible) {
		// Hides the Register submenu with its five entries.
		registerMi.setVisible(visible);
	}

	@Override
	public void setRegisterTransactionsOptionVisible(boolean visible) {
		registerTransactionsMi.setVisible(visible);
	}

	@Override
	public void setRegisterClosureOptionVisible(boolean visible) {
		registerClosureMi.setVisible(visible);
	}

	@Override
	public void setCreditCardsClosureOptionVisible(boolean visible) {
		creditCardsClosureMi.setVisible(visible);
	}

	@Override
	public void setRegisterClosuresOptionVisible(boolean visible) {
		registerClosuresMi.setVisible(visible);
	}

	@Override
	public void setCreditCardsClosuresOptionVisible(boolean visible) {
		creditCardsClosuresMi.setVisible(visible);
	}

	@Override
	public void setStoreInvoiceByPostForSpecificCustomerOptionVisible(boolean visible) {
		storeInvoiceByPostForSpecificCustomerMi.setVisible(visible);
	}

	@Override
	public void setStoreRegisterInvoiceForSpecificCustomerOptionVisible(boolean visible) {
		storeRegisterInvoiceForSpecificCustomerMi.setVisible(visible);
	}

	@Override
	public void setStoreInvoiceByPostOptionVisible(boolean visible) {
		storeInvoiceByPostMi.setVisible(visible);
	}

	@Override
	public void setStoreRegisterInvoiceOptionVisible(boolean visible) {
		storeRegisterInvoiceMi.setVisible(visible);
	}

	@Override
	public void setWarehouseTransferOptionVisible(boolean visible) {
		warehouseTransferMi.setVisible(visible);
	}

	@Override
	public void setWarehouseInventoryOptionVisible(boolean visible) {
		warehouseInventoryMi.setVisible(visible);
	}

	@Override
	public void setWarehouseArticlesOptionVisible(boolean visible) {
		warehouseArticlesMi.setVisible(visible);
	}

	@Override
	public void setWarehouseMinimumStockOptionVisible(boolean visible) {
		warehouseMinimumStockMi.setVisible(visible);
	}

	@Override
	public void setAssetsAndMaintenanceOptionVisible(boolean visible) {
		// Hides all five entries of Assets and maintenance.
		assetsAndMaintenanceMi.setVisible(visible);
	}

	@Override
	public void setAssetsOptionVisible(boolean visible) {
		assetsMi.setVisible(visible);
	}

	@Override
	public void setAssetRentalsOptionVisible(boolean visible) {
		assetRentalsMi.setVisible(visible);
	}

	@Override
	public void setChecklistsOptionVisible(boolean visible) {
		checklistsMi.setVisible(visible);
	}

	@Override
	public void setAssetsWorkOrderOptionVisible(boolean visible) {
		assetsWorkOrderMi.setVisible(visible);
	}

	@Override
	public void setMaintenancePlanningOptionVisible(boolean visible) {
		maintenancePlanningMi.setVisible(visible);
	}

	@Override
	public void setDataExchangeOptionVisible(boolean visible) {
		dataExchangeMi.setVisible(visible);
	}

	@Override
	public void setQualtricsSurveysOptionVisible(boolean visible) {
		qualtricsSurveysMi.setVisible(visible);
	}

	@Override
	public void setTimesheetsOptionVisible(boolean visible) {
		// Hides Timesheets with its four entries.
		timesheetsMi.setVisible(visible);
	}

	@Override
	public void setWorkersOptionVisible(boolean visible) {
		workersMi.setVisible(visible);
	}

	@Override
	public void setWorkersCalendarOptionVisible(boolean visible) {
		workersCalendarMi.setVisible(visible);
	}

	@Override
	public void setTimesheetCalendarOptionVisible(boolean visible) {
		timesheetCalendarMi.setVisible(visible);
	}

	@Override
	public void setMyTimesheetOptionVisible(boolean visible) {
		myTimesheetMi.setVisible(visible);
	}

	@Override
	public void setFbOptionVisible(boolean visible) {
		// Hides the food and beverage menu. The separate F&B locations bar is not affected.
		fbMi.setVisible(visible);
	}

	@Override
	public void setFbReservationsOptionVisible(boolean visible) {
		fbReservationsMi.setVisible(visible);
	}

	@Override
	public void setFbPriceListsOptionVisible(boolean visible) {
		fbPriceListsMi.setVisible(visible);
	}

	@Override
	public void setFbOrdersOptionVisible(boolean visible) {
		fbOrdersMi.setVisible(visible);
	}

	@Override
	public void setFbOrdersTouchOptionVisible(boolean visible) {
		fbOrdersTouchMi.setVisible(visible);
	}

	@Override
	public void setAccessesOptionVisible(boolean visible) {
		accessesMi.setVisible(visible);
	}

	@Override
	public void setLoyaltyManagementOptionVisible(boolean visible) {
		loyaltyManagementMi.setVisible(visible);
	}

	@Override
	public void setQuestionnaireAnswersOptionVisible(boolean visible) {
		questionnaireAnswersMi.setVisible(visible);
	}

	@Override
	public void setOnlineInductionOptionVisible(boolean visible) {
		onlineInductionMi.setVisible(visible);
	}

	@Override
	public void setVouchersOptionVisible(boolean visible) {
		vouchersMi.setVisible(visible);
	}

	@Override
	public void setGiftCardsOptionVisible(boolean visible) {
		giftCardsMi.setVisible(visible);
	}

	@Override
	public void setUserLogOptionVisible(boolean visible) {
		userLogMi.setVisible(visible);
	}

	@Override
	public void setViewLogOptionVisible(boolean visible) {
		viewLogMi.setVisible(visible);
	}

	@Override
	public void setWaitlistOptionVisible(boolean visible) {
		waitlistMi.setVisible(visible);
	}

	@Override
	public void setBoatFilesOptionVisible(boolean visible) {
		boatFilesMi.setVisible(visible);
	}

	@Override
	public void setOwnerFilesOptionVisible(boolean visible) {
		ownerFilesMi.setVisible(visible);
	}

	@Override
	public void setGuestsMiVisible(boolean visible) {
		// Hides the Guests menu with both of its children.
		guestsMi.setVisible(visible);
	}

	@Override
	public void setGuestListMiVisible(boolean visible) {
		guestListMi.setVisible(visible);
	}

	@Override
	public void setExportToAjpesMiVisible(boolean visible) {
		exportToAjpesMi.setVisible(visible);
	}

	@Override
	public void setPulsMiVisible(boolean visible) {
		// Hides the meter menu with its three entries.
		pulsMi.setVisible(visible);
	}

	@Override
	public void setPulsMainMiVisible(boolean visible) {
		pulsMainMi.setVisible(visible);
	}

	@Override
	public void setPulsReadingsMiVisible(boolean visible) {
		pulsReadingsMi.setVisible(visible);
	}

	@Override
	public void setPulsExportReadingsMiVisible(boolean visible) {
		pulsExportReadingsMi.setVisible(visible);
	}

	@Override
	public void setBookkeepingMiVisible(boolean visible) {
		bookkeepingMi.setVisible(visible);
	}

	@Override
	public void setRecordsLogMiVisible(boolean visible) {
		recordsLogMi.setVisible(visible);
	}

	@Override
	public void setWarehouseCloseMiVisible(boolean visible) {
		warehouseCloseMi.setVisible(visible);
	}

	@Override
	public void setSchedulerLogMiVisible(boolean visible) {
		schedulerLogMi.setVisible(visible);
	}

	@Override
	public int countVisibleControlMenuItems() {
		// The web utility manager is handed the live item, so the result reflects every visibility
		// setter called before this.
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(controlMi);
	}

	@Override
	public int countVisibleOwnerAndBoatMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(ownerAndBoatMi);
	}

	@Override
	public int countVisibleBoatyardMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(boatyardMi);
	}

	@Override
	public int countVisibleCrmMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(crmMi);
	}

	@Override
	public int countVisibleStatisticsMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(statisticsMi);
	}

	@Override
	public int countVisibleToolsMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(toolsMi);
	}

	@Override
	public int countVisibleToolsTemplatesItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(toolsTemplatesMi);
	}

	@Override
	public int countVisibleToolsExportsItems() {
		// Items added by id are children of toolsExportsMi too, so they fall within what this
		// counts.
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(toolsExportsMi);
	}

	@Override
	public int countVisibleToolsProceduresItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(toolsProceduresMi);
	}

	@Override
	public int countVisibleReportsMenuItems() {
		// Program type items added later are children of reportsMi and fall within this count.
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(reportsMi);
	}

	@Override
	public int countVisibleStoreMenuItems() {
		// Given storeMi, so the count covers the Store submenu, not POS as a whole.
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(storeMi);
	}

	@Override
	public int countVisibleRegisterMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(registerMi);
	}

	@Override
	public int countVisiblePosMenuItems() {
		// Given posMi. Store and Register have counters of their own.
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(posMi);
	}

	@Override
	public int countVisibleAccountsMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(accountsMi);
	}

	@Override
	public int countVisibleTimesheetsMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(timesheetsMi);
	}

	@Override
	public int countVisibleFbMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(fbMi);
	}

	@Override
	public int countVisibleGuestsMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(guestsMi);
	}

	@Override
	public void showSettingsFormView(ProxyData proxyData) {
		// ProxyData goes to the settings form. The portal settings form further down takes no
		// argument.
		getProxy().getViewShower().showSettingsFormView(getPresenterEventBus(), proxyData);
	}

	@Override
	public void showPhysicalIndicatorsView(ProxyData proxyData) {
		getProxy().getViewShower().showPhysicalIndicatorsView(getPresenterEventBus(), proxyData);
	}

	@Override
	public void showFinancialIndicatorsView(ProxyData proxyData) {
		getProxy().getViewShower().showFinancialIndicatorsView(getPresenterEventBus(), proxyData);
	}

	@Override
	public void showOccupancyStatisticsView(ProxyData proxyData) {
		getProxy().getViewShower().showOccupancyStatisticsView(getPresenterEventBus(), proxyData);
	}

	@Override
	public void showOccupancyAnalysisView() {
		getProxy().getViewShower().showOccupancyAnalysisView(getPresenterEventBus());
	}

	@Override
	public void showReservationTimelineView(ProxyData proxyData, VRezervac reservationData, Nnprivez berthData) {
		getProxy().getViewShower().showReservationTimelineView(getPresenterEventBus(), proxyData, reservationData, berthData);
	}

	@Override
	public void showReservationCalendarView(VRezervac reservationData) {
		getProxy().getViewShower().showReservationCalendarView(getPresenterEventBus(), reservationData);
	}

	@Override
	public void showReservationsManagementView(Class<?> sourceClass, VReservation reservationData, boolean addNew) {
		// sourceClass and addNew are passed through without being read here.
		getProxy().getViewShower().showReservationsManagementView(getPresenterEventBus(), sourceClass, reservationData, addNew);
	}

	@Override
	public void showVesselNoteFormView(Plovilabelezke vesselNoteData) {
		getProxy().getViewShower().showVesselNoteFormView(getPresenterEventBus(), vesselNoteData);
	}

	@Override
	public void showVesselNoteManagerView(Class<?> sourceClass, VPlovilabelezke vesselNoteViewData) {
		getProxy().getViewShower().showVesselNoteManagerView(getPresenterEventBus(), sourceClass, vesselNoteViewData);
	}

	@Override
	public void showOwnerNoteFormView(Kupcibelezke ownerNotaData) {
		getProxy().getViewShower().showOwnerNoteFormView(getPresenterEventBus(), ownerNotaData);
	}

	@Override
	public void showOwnerNoteManagerView(Class<?> sourceClass, VKupcibelezke ownerCrmViewData) {
		getProxy().getViewShower().showOwnerNoteManagerView(getPresenterEventBus(), sourceClass, ownerCrmViewData);
	}

	@Override
	public void showBerthNoteFormView(Privezibelezke privezibelezkeData) {
		getProxy().getViewShower().showBerthNoteFormView(getPresenterEventBus(), privezibelezkeData);
	}

	@Override
	public void showBerthNoteManagerView(VPrivezibelezke privezibelezkeViewData) {
		getProxy().getViewShower().showBerthNoteManagerView(getPresenterEventBus(), privezibelezkeViewData);
	}

	@Override
	public void showVesselReviewFormView(Pregledi vesselReviewFormData) {
		getProxy().getViewShower().showVesselReviewFormView(getPresenterEventBus(), vesselReviewFormData);
	}

	@Override
	public void showVesselReviewManagerView(Class<?> sourceClass, VPregledi vesselReviewViewData) {
		getProxy().getViewShower().showVesselReviewManagerView(getPresenterEventBus(), sourceClass, vesselReviewViewData);
	}

	@Override
	public void showBerthReviewManagerView(Class<?> sourceClass, VPreglediPrivez berthReviewViewData) {
		getProxy().getViewShower().showBerthReviewManagerView(getPresenterEventBus(), sourceClass, berthReviewViewData);
	}

	@Override
	public void showSettingsPortalFormView() {
		getProxy().getViewShower().showSettingsPortalFormView(getPresenterEventBus());
	}

	@Override
	public void showVesselOwnerInsertView(Long vesselId, Long ownerId, Long ownerPlovilaId, boolean idlastnika) {
		getProxy().getViewShower().showVesselOwnerInsertView(getPresenterEventBus(), vesselId, ownerId, ownerPlovilaId, idlastnika);
	}

	@Override
	public void showSpreadsheetView(ProxyData proxyData) {
		getProxy().getViewShower().showSpreadsheetView(getPresenterEventBus(), proxyData);
	}

	@Override
	public void showApplicationFormView(boolean editable) {
		// Two overloads, one without an id and one with applicationId. editable is passed through
		// in both.
		getProxy().getViewShower().showApplicationFormView(getPresenterEventBus(), editable);
	}

	@Override
	public void showApplicationFormView(Long applicationId, boolean editable) {
		getProxy().getViewShower().showApplicationFormView(getPresenterEventBus(), applicationId, editable);
	}

	@Override
	public void showSTCEvents(ProxyData proxyData, Long vesselId) {
		getProxy().getViewShower().showSTCEvents(getPresenterEventBus(), proxyData, vesselId);
	}

	@Override
	public void showSTCEventPlan(ProxyData proxyData, Long eventId) {
		getProxy().getViewShower().showSTCEventPlan(getPresenterEventBus(), proxyData, eventId);
	}

	@Override
	public void showQueryManagerView(boolean addNew, QueryDB query) {
		// addNew comes first and the data second, the same order used by showFileDataManagerView
		// and showTimerDataManagerView.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), addNew, query);
	}

	@Override
	public void showCodeTableView(ProxyData proxyData) {
		getProxy().getViewShower().showCodeTableView(getPresenterEventBus(), proxyData);
	}

	@Override
	public void showFileDataManagerView(boolean addNew, FileData fileData) {
		getProxy().getViewShower().showFileDataManagerView(getPresenterEventBus(), addNew, fileData);
	}

	@Override
	public void showTimerDataManagerView(boolean addNew, TimerData timerData) {
		getProxy().getViewShower().showTimerDataManagerView(getPresenterEventBus(), addNew, timerData);
	}

	@Override
	public void showEmailManagerView(VEmail emailData) {
		getProxy().getViewShower().showEmailManagerView(getPresenterEventBus(), emailData);
	}

	@Override
	public void showContractExtensionView(VPogodbe pogodbeData) {
		getProxy().getViewShower().showContractExtensionView(getPresenterEventBus(), pogodbeData);
	}

	@Override
	public void showContactManagerView(Contact contactData) {
		getProxy().getViewShower().showContactManagerView(getPresenterEventBus(), contactData);
	}

	@Override
	public void showOwnerCRMView(Kupci ownerData) {
		getProxy().getViewShower().showOwnerCRMView(getPresenterEventBus(), ownerData);
	}

	@Override
	public void showOwnerCRMManagerView(VKupci ownerViewData) {
		getProxy().getViewShower().showOwnerCRMManagerView(getPresenterEventBus(), ownerViewData);
	}

	@Override
	public void showEmailFormView(Email emailData, List<EmailsAttach> emailAttachsList, boolean editable, List<Long> selectedMasterRecordIds) {
		// Two overloads reach the shower's showEmailFormView: this one with prepared email data
		// and attachments, and the other with a master record id and a table flag.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), emailData, emailAttachsList, editable, selectedMasterRecordIds);
	}

	@Override
	public void showEmailFormView(Long vMasterId, boolean masterTableIsVPrivezi) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), vMasterId, masterTableIsVPrivezi);
	}

	@Override
	public void showVesselFilesManagerView(Long vesselId) {
		// Same shower method as showVesselFileManagerView, but called with a vessel id rather than
		// a VDatotekePlovil filter.
		getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), vesselId);
	}

	@Override
	public void showLocationStateProxyView(Class<?> locTypeClass) {
		getProxy().getViewShower().showLocationStateProxyView(getPresenterEventBus(), locTypeClass);
	}

	@Override
	public void showMarinaStateView(Long locationId, Long locationTypeOptionData, MarinaStateFilterBindData marinaStateFilterBindData) {
		getProxy().getViewShower().showMarinaStateView(getPresenterEventBus(), locationId, locationTypeOptionData, marinaStateFilterBindData);
	}

	@Override
	public void showTableColumnSortView() {
		getProxy().getViewShower().showTableColumnSortView(getPresenterEventBus());
	}

	@Override
	public void showMassServiceInputView() {
		// Overloads without and with a service id.
		getProxy().getViewShower().showMassServiceInputView(getPresenterEventBus());
	}

	@Override
	public void showMassServiceInputView(Long serviceId) {
		getProxy().getViewShower().showMassServiceInputView(getPresenterEventBus(), serviceId);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		// Overloads taking either prepared template data or a template id.
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showEmailTemplateTesterProxyView(Long emailTemplateId) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateId);
	}

	@Override
	public void showFormFieldPropertyManagerView(VFormFieldProperty formFieldPropertyViewData) {
		getProxy().getViewShower().showFormFieldPropertyManagerView(getPresenterEventBus(), formFieldPropertyViewData);
	}

	@Override
	public void showAlarmReceiveManagerView(VAlarmReceive alarmReceiveViewData) {
		getProxy().getViewShower().showAlarmReceiveManagerView(getPresenterEventBus(), alarmReceiveViewData);
	}

	@Override
	public void showAlarmDataFormView(AlarmData alarmDataFormData) {
		getProxy().getViewShower().showAlarmDataFormView(getPresenterEventBus(), alarmDataFormData);
	}

	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci ownerData, Kupci tableFilterData, boolean idLastnika, boolean proxy, Long plovilaId, Long privezId, boolean novoMenu) {
		// Returns the presenter from the shower. All seven arguments are forwarded after the bus
		// in the same order.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), ownerData, tableFilterData, idLastnika, proxy, plovilaId, privezId, novoMenu);
	}

	@Override
	public void showVesselFormView(Long vesselId) {
		getProxy().getViewShower().showVesselFormView(getPresenterEventBus(), vesselId);
	}

	@Override
	public void showOwnerFormView(Long ownerId) {
		getProxy().getViewShower().showOwnerFormView(getPresenterEventBus(), ownerId);
	}

	@Override
	public void showWeatherManagerView(VWeather weatherViewData) {
		getProxy().getViewShower().showWeatherManagerView(getPresenterEventBus(), weatherViewData);
	}

	@Override
	public void showPeopleCounterManagerView(VPeopleCounter peopleCounterViewData) {
		getProxy().getViewShower().showPeopleCounterManagerView(getPresenterEventBus(), peopleCounterViewData);
	}

	@Override
	public void showMarinaEventManagerView(MarinaEvent marinaEventData) {
		getProxy().getViewShower().showMarinaEventManagerView(getPresenterEventBus(), marinaEventData);
	}

	@Override
	public void showBerthIncomeView(Long locationId, Long locationTypeOptionData) {
		getProxy().getViewShower().showBerthIncomeView(getPresenterEventBus(), locationId, locationTypeOptionData);
	}

	@Override
	public void showOwnerCRMView(Long ownerId) {
		// Overload of showOwnerCRMView taking an owner id instead of a Kupci object.
		getProxy().getViewShower().showOwnerCRMView(getPresenterEventBus(), ownerId);
	}

	@Override
	public void showVesselFinalDepartureView(Long vesselId) {
		getProxy().getViewShower().showVesselFinalDepartureView(getPresenterEventBus(), vesselId);
	}

	@Override
	public void showSmsManagerView(Class<?> narocniki, VSms tableFilterData) {
		// The Class argument is forwarded unchanged. The notification manager further down takes
		// the same pair of arguments.
		getProxy().getViewShower().showSmsManagerView(getPresenterEventBus(), narocniki, tableFilterData);
	}

	@Override
	public void showSmsFormView(Sms smsData) {
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), smsData);
	}

	@Override
	public void showNotificationManagerView(Class<?> narocniki, VNotification tableFilterData) {
		getProxy().getViewShower().showNotificationManagerView(getPresenterEventBus(), narocniki, tableFilterData);
	}

	@Override
	public void showNotificationFormView(Notification notification) {
		getProxy().getViewShower().showNotificationFormView(getPresenterEventBus(), notification);
	}

	@Override
	public void showCounterInventoryStateFormView(Long skladisceId, Long inventuraId) {
		getProxy().getViewShower().showCounterInventoryStateFormView(getPresenterEventBus(), skladisceId, inventuraId);
	}

	@Override
	public void showUserFormView(Nuser userData) {
		getProxy().getViewShower().showUserFormView(getPresenterEventBus(), userData);
	}

	@Override
	public void showMenuManagerView(VMenu menu, Long idWebCall) {
		getProxy().getViewShower().showMenuManagerView(getPresenterEventBus(), menu, idWebCall);
	}

	@Override
	public void showWorkOrderManagerWithoutTabsView(VMDeNa vMDeNaData) {
		getProxy().getViewShower().showWorkOrderManagerWithoutTabsView(getPresenterEventBus(), vMDeNaData);
	}

	@Override
	public void showSmsFormView(Long smsReportId) {
		// Overload of showSmsFormView that takes an SMS report id instead of an Sms object.
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), smsReportId);
	}

	@Override
	public void showWorkAttachmentManagerView(VNnpriklj viewData, Long idWebCall) {
		getProxy().getViewShower().showWorkAttachmentManagerView(getPresenterEventBus(), viewData, idWebCall);
	}

	@Override
	public void showReportManagerView(VPorocila reportData) {
		getProxy().getViewShower().showReportManagerView(getPresenterEventBus(), reportData);
	}

	@Override
	public void showFinalDepartureManagerView(VFinalDeparture viewData) {
		getProxy().getViewShower().showFinalDepartureManagerView(getPresenterEventBus(), viewData);
	}

	@Override
	public void showServiceFormView(MStoritve serviceData) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), serviceData);
	}

	@Override
	public void showInvoicePaymentManagerView(VSaldkont saldkontViewData, Long paymentType) {
		getProxy().getViewShower().showInvoicePaymentManagerView(getPresenterEventBus(), saldkontViewData, paymentType);
	}

	@Override
	public void showCranePlanningView(VNajave navigationAnnountementData) {
		getProxy().getViewShower().showCranePlanningView(getPresenterEventBus(), navigationAnnountementData);
	}

	@Override
	public void showVesselReceiveView(Long vesselId) {
		getProxy().getViewShower().showVesselReceiveView(getPresenterEventBus(), vesselId);
	}

	@Override
	public void showVesselTemporaryExitView(Long vesselId) {
		getProxy().getViewShower().showVesselTemporaryExitView(getPresenterEventBus(), vesselId);
	}

	@Override
	public void showVesselContractReturnView(Long idWebCall) {
		getProxy().getViewShower().showVesselContractReturnView(getPresenterEventBus(), idWebCall);
	}

	@Override
	public void showVesselMoveView(Long idWebCall) {
		getProxy().getViewShower().showVesselMoveView(getPresenterEventBus(), idWebCall);
	}

	@Override
	public void showReservationCharterTimelineView() {
		getProxy().getViewShower().showReservationCharterTimelineView(getPresenterEventBus());
	}

	@Override
	public void showCardManagerView(VNcard ncardData, Long vPrivezId) {
		getProxy().getViewShower().showCardManagerView(getPresenterEventBus(), ncardData, vPrivezId);
	}

	@Override
	public void showDocumentFileManagerView(DocumentFile documentFileData, Long masterId) {
		getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileData, masterId);
	}

	@Override
	public void showQuickSearchProxyView(Long quickSearchId) {
		getProxy().getViewShower().showQuickSearchProxyView(getPresenterEventBus(), quickSearchId);
	}

	@Override
	public void showTransactionRecordExportFormView(Knjizbe knjizbeData) {
		getProxy().getViewShower().showTransactionRecordExportFormView(getPresenterEventBus(), knjizbeData);
	}

	@Override
	public void showPaymentTransactionMainView(VPaymentTransaction vPaymentTransaction) {
		getProxy().getViewShower().showPaymentTransactionMainView(getPresenterEventBus(), vPaymentTransaction);
	}

	@Override
	public void showContractFormView(MPogodbe mPogodbeData) {
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), mPogodbeData);
	}

	@Override
	public void showSignatureFormView(CommonParam commonParam) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), commonParam);
	}

	@Override
	public void showOwnerCreditCardManagerView(VKupciCreditCard viewData) {
		getProxy().getViewShower().showOwnerCreditCardManagerView(getPresenterEventBus(), viewData);
	}

	@Override
	public void showCarParkCalcManagerView(VCarparkCalc carparkCalcData) {
		getProxy().getViewShower().showCarParkCalcManagerView(getPresenterEventBus(), carparkCalcData);
	}

	@Override
	public WorkOrderManagerPresenter showWorkOrderManagerView(VMDeNa vMDeNaData) {
		// The only work order entry point here that returns its presenter. The without-tabs and
		// offer views take the same VMDeNa and return nothing.
		return getProxy().getViewShower().showWorkOrderManagerView(getPresenterEventBus(), vMDeNaData);
	}

	@Override
	public void showOfferManagerView(VMDeNa vMDeNaData) {
		getProxy().getViewShower().showOfferManagerView(getPresenterEventBus(), vMDeNaData);
	}

	@Override
	public void showPriceListManagerView(VMNncenmar vMNncenmar) {
		getProxy().getViewShower().showPriceListManagerView(getPresenterEventBus(), vMNncenmar);
	}

	@Override
	public void showOwnerBalanceManagerView(VKupciBalance vKupciBalanceData) {
		getProxy().getViewShower().showOwnerBalanceManagerView(getPresenterEventBus(), vKupciBalanceData);
	}

	@Override
	public void showReportSelectionView(Porocila porociloData) {
		getProxy().getViewShower().showReportSelectionView(getPresenterEventBus(), porociloData);
	}

	@Override
	public void showSampleFormView(MVzorciPs mVzorciPsData) {
		getProxy().getViewShower().showSampleFormView(getPresenterEventBus(), mVzorciPsData);
	}

	@Override
	public void showVesselChangeOwnerView(ChangeVesselOwnerData changeVesselOwnerData) {
		getProxy().getViewShower().showVesselChangeOwnerView(getPresenterEventBus(), changeVesselOwnerData);
	}

	@Override
	public void showOwnerFileManagerView(Long ownerId) {
		// Overload taking an owner id. The earlier showOwnerFileManagerView takes a
		// VDatotekeKupcev filter.
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), ownerId);
	}

	@Override
	public void setServerLogMiVisible(boolean visible) {
		getServerLogMi.setVisible(visible);
	}

	@Override
	public int countVisibleEventMenuItems() {
		// Counts the children of eventsMainMi, not those of eventsMi.
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(eventsMainMi);
	}

	@Override
	public int countVisibleBoatyardWarehouseMenuItems() {
		// Given warehouseMi, the top-level Warehouse menu.
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(warehouseMi);
	}

	@Override
	public int countVisibleAssetsAndMaintenaceMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(assetsAndMaintenanceMi);
	}

	/**
	 * The vessel and owner search is the default content of the main view, below the menu.
	 */
	@Override
	public VesselOwnerManagerPresenter addVesselOwnerManagerView(ProxyData proxyData, Class<?> sourceClass, VKupciPlovila vesselOwner) {
		// The view is built on this new bus, and the presenter receives both it and the main
		// presenter bus. Each call gets a bus of its own.
		EventBus localEventBus = new EventBus();
		VesselOwnerManagerViewImpl vesselOwnerManagerViewImpl = new VesselOwnerManagerViewImpl(localEventBus, getProxy());
		VesselOwnerManagerPresenter vesselOwnerManagerPresenter = new VesselOwnerManagerPresenter(getPresenterEventBus(), localEventBus,
				proxyData, vesselOwnerManagerViewImpl, vesselOwner, sourceClass, null, false);
		// Appended to submenuLayout, so repeated calls stack several search views, and any
		// shortcut row added earlier stays above them.
		submenuLayout.addComponent(vesselOwnerManagerViewImpl);
		// The caller gets the presenter. This class keeps no reference to it or to the view.
		return vesselOwnerManagerPresenter;
	}
}
