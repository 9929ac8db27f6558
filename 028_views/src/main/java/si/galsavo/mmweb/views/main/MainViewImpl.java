package si.galsavo.mmweb.views.main;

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

/**
 * Main view which builds the top-level menu layout and its shortcut keys.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {
	
	private EventBus presenterEventBus;
	
	private UI ui;
	
	private HorizontalLayout menuLayout;
	private VerticalLayout submenuLayout;
	private HorizontalLayout userShortcutLayout;
	
	private MenuItem longOperationsMenuItem;
	
	private MenuItem fbLocationsMenuItem;
	private MenuItem warehousesMenuItem;
	private MenuItem locationsMenuItem;
	
	/**
	 * Maps a menu item id to its item. Putting the same id again replaces the earlier item.
	 */
	private Map<String, MenuItem> idToMenuItemMap = new HashMap<String, MenuBar.MenuItem>();
	
	public MainViewImpl(EventBus presenterEventBus, ProxyViewData proxy, UI ui) {
		super(presenterEventBus, proxy, true, false, false);
		this.presenterEventBus = presenterEventBus;
		this.ui = ui;
		
		// Field initializers run before the rest of the constructor body, so f4shortcutListener is
		// already set when it is registered here.
		addShortcutListeners();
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
		
		@Override
		public void handleAction(Object sender, Object target) {
			// Each key press posts a fresh event, so pressing F4 repeatedly posts one event per
			// press.
			getPresenterEventBus().post(new InvoiceEvents.StoreRegisterInvoiceEvent());
		}
	};
	
	private void createMenu() {
		menuLayout = new HorizontalLayout();
		// Full size lets the expand ratio below share out the whole row width.
		menuLayout.setSizeFull();
		addComponent(menuLayout);
		
		MenuBar menuBar = createMenuBar(menuLayout);
		// With auto open, top-level menus open on mouse hover once the bar is active, without
		// another click.
		menuBar.setAutoOpen(true);
		// Vaadin rejects an expand ratio for a component that is not in the layout, so menuBar
		// must already be a child of menuLayout here. A ratio of 1 gives it all spare width in the
		// row.
		menuLayout.setExpandRatio(menuBar, 1);
	}
	
	private MenuItem controlMi;
	private MenuItem marinaStateMi;
	private MenuItem statisticsMi;
	private MenuItem physicalIndicatorsMi;
	private MenuItem financialIndicatorsMi;
	private MenuItem occupancyStatisticsMi;
	private MenuItem occupancyAnalysisMi;
	private MenuItem spreadsheetMi;
	private MenuItem toolsMi;
	private MenuItem settingsMi;
	private MenuItem userMi;
	private MenuItem berthReservationMi;
	private MenuItem reservationCalendarMi;
	private MenuItem reservationsManagementMi;
	private MenuItem vesselReviewsMi;
	private MenuItem berthReviewsMi;
	private MenuItem berthNotesMi;
	private MenuItem berthFilesMi;
	private MenuItem ownerAndBoatMi;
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
	private MenuItem boatBerthYieldMi;
	private MenuItem berthIncomeMi;
	private MenuItem userSettingsMi;
	private MenuItem helpMi;
	private MenuItem helpdeskMi;
	private MenuItem menusMi;
	private MenuItem boatyardMi;
	private MenuItem workOrdersMi;
	private MenuItem counterInventoryMi;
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
	private MenuItem toolsExportsMi;
	private MenuItem toolsProceduresMi;
	private MenuItem exportGlJournalTransactionDataMi;
	private MenuItem exportGreentreeTransactionDataMi;
	private MenuItem priceListMi;
	private MenuItem transferFilesFromDatabaseToFileSystemMi;
	private MenuItem reportsMi;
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
	
}
