package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.MenuBar;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.CarParkEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.CurrencyEvents;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MainMenuEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.events.main.PreliminaryReceptionEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.QuickSearchEvents;
import si.galsavo.mmweb.events.main.RegisterEvents;
import si.galsavo.mmweb.events.main.RentalPoolEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.events.main.SchedulerEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.events.main.SurveyDaysEvents;
import si.galsavo.mmweb.events.main.UserManualEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

/**
 * Main application view. Every menu action here only posts an event to the Guava EventBus.
 * Whatever is subscribed on that bus decides what happens next, so menu entries can be added or
 * rearranged without touching the handling side.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {
	
	/**
	 * Read each time a command fires, not when the commands are built. That lets the command
	 * fields below be initialised before this is assigned. It must hold a bus by the time any menu
	 * item is selected.
	 */
	private EventBus presenterEventBus;
	
	/**
	 * Commands ignore the selected MenuItem argument. The same command instance can be attached to
	 * several menu entries and will post the same event for each of them.
	 */
	private MenuBar.Command cranePlanningCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AnnouncementEvents.ShowCranePlanningViewEvent());
		}
	};
	private MenuBar.Command calculateCRNForCustomersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new OwnerEvents.CalculateCRNForCustomersEvent());
		}
	};
	private MenuBar.Command marinaMasterHelpCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.MarinaMasterHelpEvent());
		}
	};
	private MenuBar.Command charterBookingCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReservationCharterEvents.ShowReservationCharterViewEvent());
		}
	};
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
			presenterEventBus.post(new OwnerCreditCardEvents.UpdateCreditCardTokensWithEmptyExpirationDateEvent());
		}
	};
	private MenuBar.Command updateAllSamplePricesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SampleEvents.UpdatePricesOnAllSamplesEvent());
		}
	};
	private MenuBar.Command exportTransactionDataCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowTransactionRecordExportFormViewEvent());
		}
	};
	private MenuBar.Command exportInvoicesDataCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowInvoicesExportFormViewEvent());
		}
	};
	private MenuBar.Command paymentTransactionsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowPaymentTransactionMainViewEvent());
		}
	};
	private MenuBar.Command paymentLinksCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PaymentSystemEvents.ShowPaymentLinkManagerViewEvent());
		}
	};
	private MenuBar.Command paymentResponsesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PaymentSystemEvents.ShowPaymentResponseManagerViewEvent());
		}
	};
	private MenuBar.Command rentalPoolCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new RentalPoolEvents.ShowRentalPoolManagerViewEvent());
		}
	};
	private MenuBar.Command supportCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.SupportEvent());
		}
	};
	private MenuBar.Command newCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.NewReleasesEvent());
		}
	};
	private MenuBar.Command priceListCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PriceListEvents.ShowPriceListManagerViewEvent());
		}
	};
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
			presenterEventBus.post(new FileDataEvents.TransferAllFilesFromDatabaseToFileSystemEvent());
		}
	};
	private MenuBar.Command storeRegisterInvoiceCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.StoreRegisterInvoiceEvent());
		}
	};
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
			presenterEventBus.post(new InvoiceEvents.StoreInvoiceByPostEvent(true));
		}
	};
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
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseDocumentManagerViewEvent(SDokument.Tip.ISSUE, false));
		}
	};
	/**
	 * Receipts use the constructor without the boolean.
	 */
	private MenuBar.Command warehouseReceiptsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseDocumentManagerViewEvent(SDokument.Tip.RECEIPT));
		}
	};
	private MenuBar.Command preliminaryReceptionCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PreliminaryReceptionEvents.ShowPreliminaryReceptionManagerViewEvent());
		}
	};
	private MenuBar.Command userManualsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserManualEvents.ShowUserManualManagerViewEvent());
		}
	};
	private MenuBar.Command quickSearchCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new QuickSearchEvents.ShowQuickSearchManagerViewEvent());
		}
	};
	private MenuBar.Command alarmCheckCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AlarmEvents.ShowAlarmCheckManagerViewEvent());
		}
	};
	private MenuBar.Command printModulesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReportEvents.ShowPrintModuleManagerViewEvent());
		}
	};
	private MenuBar.Command importLinksCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new DataImportEvents.ShowImportLinksManagerFormViewEvent());
		}
	};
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
			presenterEventBus.post(new MainMenuEvents.GetServerLogEvent());
		}
	};
	private MenuBar.Command schedulerLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SchedulerEvents.ShowSchedulerLogManagerViewEvent());
		}
	};
	private MenuBar.Command emailTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new EmailTemplateEvents.ShowEmailTemplateManagerViewEvent());
		}
	};
	private MenuBar.Command smsTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SmsTemplateEvents.ShowSmsTemplateManagerViewEvent());
		}
	};
	private MenuBar.Command notificationTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new NotificationTemplateEvents.ShowNotificationTemplateManagerViewEvent());
		}
	};
	private MenuBar.Command questionnaireCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new QuestionnaireEvents.ShowQuestionnaireManagerViewEvent());
		}
	};
	private MenuBar.Command invoiceScriptCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowInvoiceScriptManagerViewEvent());
		}
	};
	private MenuBar.Command workOrderTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WorkOrderEvents.ShowWorkOrderTemplateManagerViewEvent());
		}
	};
	private MenuBar.Command serviceGroupTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ServiceEvents.ShowServiceGroupTemplateManagerViewEvent());
		}
	};
	private MenuBar.Command webPageTemplatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent());
		}
	};
	private MenuBar.Command attachmentStatesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AttachmentEvents.ShowAttachmentStatesViewEvent());
		}
	};
	private MenuBar.Command attachmentStatesGraphicalViewCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AttachmentEvents.ShowAttachmentStatesViewEvent());
		}
	};
	private MenuBar.Command currencyListCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new CurrencyEvents.ShowTeclistManagerViewEvent());
		}
	};
	private MenuBar.Command customSqlQueriesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserQueryEvents.ShowUserQueryManagerViewEvent());
		}
	};
	private MenuBar.Command servicesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ServiceEvents.ShowServiceManagerViewEvent(true));
		}
	};
	private MenuBar.Command statementsOfAccountsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowSaldkontManagerViewEvent());
		}
	};
	private MenuBar.Command invoiceGeneratorCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowInvoiceGeneratorViewEvent());
		}
	};
	private MenuBar.Command userShortcutsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserShortcutEvents.ShowUserShortcutManagerViewEvent());
		}
	};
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
			presenterEventBus.post(new RegisterEvents.RegisterClosureEvent());
		}
	};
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
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseDocumentManagerViewEvent(SDokument.Tip.ISSUE, true));
		}
	};
	private MenuBar.Command warehouseInventoryCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseInventoryManagerViewEvent());
		}
	};
	private MenuBar.Command warehouseArticlesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WarehouseEvents.ShowWarehouseArticleManagerViewEvent());
		}
	};
	private MenuBar.Command warehouseMinimumStockCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WarehouseEvents.ShowMinimumStockMaterialViewEvent());
		}
	};
	private MenuBar.Command purchaseOrdersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent());
		}
	};
	private MenuBar.Command assetsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AssetEvents.ShowAssetManagerViewEvent());
		}
	};
}
