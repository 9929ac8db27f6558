package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.MenuBar;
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
import si.galsavo.mmweb.events.main.InvoiceEvents;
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
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthIncomePresenter;
import si.galsavo.webcommon.events.login.LogoutEvent;

/**
 * Main view implementation. Each menu command object posts its matching
 * event to the presenter event bus.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {

	/**
	 * Must be assigned before any menu item is selected. Every command below dereferences it on
	 * selection, so a null bus makes menuSelected throw a NullPointerException. The commands read
	 * this field when clicked, not when they are built, so setting it after construction is
	 * enough.
	 */
	private EventBus presenterEventBus;

	/**
	 * Every command follows one pattern: it ignores the clicked MenuItem and posts a new event
	 * instance. One command object can therefore be attached to several menu items, and each click
	 * produces a separate event. Guava's EventBus routes by event class. An event with no
	 * registered subscriber is wrapped in a DeadEvent, and the click has no visible effect.
	 */
	private MenuBar.Command showMarinaStateCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaOverviewEvent());
		}
	};
	private MenuBar.Command showPhysicalIndicatorsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowPhysicalIndicatorsViewEvent());
		}
	};
	private MenuBar.Command showFinancialIndicatorsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowFinancialIndicatorsViewEvent());
		}
	};
	private MenuBar.Command openSettingsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the settings form event; the portal settings item uses
			// SettingsPortalEvent instead.
			presenterEventBus.post(new SettingsEvents.ShowSettingsFormViewEvent());
		}
	};
	private MenuBar.Command logoutCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// LogoutEvent is built with a null argument, so nothing from this view is passed along
			// with the logout request.
			presenterEventBus.post(new LogoutEvent(null));
		}
	};
	private MenuBar.Command berthReservationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthReservationEvent());
		}
	};
	private MenuBar.Command reservationCalendarCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReservationEvents.ShowReservationCalendarViewEvent());
		}
	};
	private MenuBar.Command showOccupancyStatisticsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowOccupancyStatisticsViewEvent());
		}
	};
	private MenuBar.Command occupancyAnalysisCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowOccupancyAnalysisViewEvent());
		}
	};
	private MenuBar.Command reservationsManagementCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReservationEvents.ShowReservationsManagementViewEvent());
		}
	};
	private MenuBar.Command showVesselReviewsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new VesselEvents.ShowVesselReviewManagerViewEvent());
		}
	};
	private MenuBar.Command showBerthReviewsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthEvents.ShowBerthReviewManagerViewEvent());
		}
	};
	private MenuBar.Command showBerthNotesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthNoteEvents.ShowBerthNoteManagerViewEvent());
		}
	};
	private MenuBar.Command showBerthFilesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthFileEvents.ShowBerthFileManagerViewEvent());
		}
	};
	private MenuBar.Command bookkeepingCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowBookkeepingEvent());
		}
	};
	private MenuBar.Command recordsLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.ShowRecordsLogEvent());
		}
	};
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
	private MenuBar.Command updateContractStatusCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UpdateContractStatusEvent());
		}
	};
	private MenuBar.Command openSettingsPortalCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SettingsPortalEvent());
		}
	};
	private MenuBar.Command addNewCustomerSupplierCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts its own event class, separate from the owner view event used by
			// addNewCustomerCommand, so the two menu items reach different subscribers.
			presenterEventBus.post(new AddNewCustomerSupplierEvent());
		}
	};
	private MenuBar.Command spreadsheetCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new StatisticsEvents.ShowSpreadsheetViewEvent());
		}
	};
	private MenuBar.Command showApplicationFormCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new YachtClubEvents.ShowApplicationFormViewEvent());
		}
	};
	private MenuBar.Command stcEventsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new STCEvents.Events());
		}
	};
	private MenuBar.Command stcEventPlanCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This command and stcEventsCommand post two different nested event classes, so each
			// can be subscribed to separately.
			presenterEventBus.post(new STCEvents.EventPlan());
		}
	};
	private MenuBar.Command queriesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new QueryEvents.ShowQueryManagerViewEvent());
		}
	};
	private MenuBar.Command codeTableCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new CodeTableEvent());
		}
	};
	private MenuBar.Command fileManagerCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new FileDataEvents.ShowFileDataManagerViewEvent());
		}
	};
	private MenuBar.Command timersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new TimerDataEvents.ShowTimerDataManagerViewEvent());
		}
	};
	private MenuBar.Command emailLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new EmailEvents.ShowEmailManagerViewEvent());
		}
	};
	private MenuBar.Command contractExtensionCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ContractEvents.ShowContractExtensionViewEvent());
		}
	};
	private MenuBar.Command contactsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ContactEvents.ShowContactManagerViewEvent());
		}
	};
	private MenuBar.Command ownerCommunicationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new OwnerCRMEvents.ShowOwnerCRMMainViewEvent());
		}
	};
	private MenuBar.Command crmQueryCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new OwnerCRMEvents.ShowOwnerCRMManagerViewEvent());
		}
	};
	private MenuBar.Command sendEmailCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The send and log commands for email, SMS and notifications post different event
			// classes within each family: a form view event for sending and a manager view event
			// for the log.
			presenterEventBus.post(new EmailEvents.ShowEmailFormViewEvent());
		}
	};
	private MenuBar.Command tableColumnsSortCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new TableColumnSortEvents.ShowTableColumnSortViewEvent());
		}
	};
	private MenuBar.Command massServiceInputCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ServiceEvents.ShowMassServiceInputViewEvent());
		}
	};
	private MenuBar.Command formFieldPropertyCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new FormFieldPropertyEvents.ShowFormFieldPropertyManagerViewEvent());
		}
	};
	private MenuBar.Command alarmsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AlarmEvents.ShowAlarmManagerViewEvent());
		}
	};
	private MenuBar.Command createAlarmCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new AlarmEvents.InsertAlarmDataEvent());
		}
	};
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
	private MenuBar.Command selectLocationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(MarinaStatePresenter.class, false));
		}
	};
	private MenuBar.Command addNewCustomerCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the owner view event; no separate customer event class is involved.
			presenterEventBus.post(new OwnerEvents.ShowOwnerViewEvent());
		}
	};
	private MenuBar.Command weatherCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new WeatherEvents.ShowWeatherManagerViewEvent());
		}
	};
	private MenuBar.Command peopleCounterCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new PeopleCounterEvents.ShowPeopleCounterManagerViewEvent());
		}
	};
	private MenuBar.Command marinaEventsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEventEvents.ShowMarinaEventManagerViewEvent());
		}
	};
	private MenuBar.Command boatAndBerthYieldCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The posted event decides what happens, not the field name. This command posts the
			// berth income view event, while berthIncomeCommand below posts the service income
			// manager event.
			presenterEventBus.post(new BerthIncomeEvents.ShowBerthIncomeViewEvent());
		}
	};
	private MenuBar.Command berthIncomeCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthIncomeEvents.ShowServiceIncomeManagerViewEvent());
		}
	};
	private MenuBar.Command smsLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SmsEvents.ShowSmsManagerViewEvent());
		}
	};
	private MenuBar.Command sendSmsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new SmsEvents.ShowSmsFormViewEvent());
		}
	};
	private MenuBar.Command notificationsLogCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new NotificationEvents.ShowNotificationManagerViewEvent());
		}
	};
	private MenuBar.Command sendNotificationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new NotificationEvents.ShowNotificationFormViewEvent());
		}
	};
	private MenuBar.Command defaultLocationBerthIncomeCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This is the same default/select pair as the marina state commands, but it targets
			// BerthIncomePresenter. The flag is true for the default location and false in
			// selectLocationBerthIncomeCommand.
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(BerthIncomePresenter.class, true));
		}
	};
	private MenuBar.Command selectLocationBerthIncomeCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(BerthIncomePresenter.class, false));
		}
	};
	private MenuBar.Command userSettingsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new UserEvents.ShowUserFormViewEvent());
		}
	};
	private MenuBar.Command helpdeskCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MarinaEvents.HelpdeskEvent());
		}
	};
	private MenuBar.Command menusCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new MenuEvents.ShowMenuManagerViewEvent());
		}
	};
	private MenuBar.Command workOrdersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the work order manager variant without tabs, not the tabbed one.
			presenterEventBus.post(new WorkOrderEvents.ShowWorkOrderManagerWithoutTabsViewEvent());
		}
	};
	private MenuBar.Command counterInventoryCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// This posts the work attachment manager event from the counter inventory menu item.
			presenterEventBus.post(new AttachmentEvents.ShowWorkAttachmentManagerViewEvent());
		}
	};
	private MenuBar.Command reportsStatisticsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The statistics and tools report commands share ShowReportManagerViewEvent and differ
			// only in this flag, which is true here and false in reportsToolsCommand. A subscriber
			// to that class receives both and must branch on the flag.
			presenterEventBus.post(new ReportEvents.ShowReportManagerViewEvent(true));
		}
	};
	private MenuBar.Command reportsToolsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new ReportEvents.ShowReportManagerViewEvent(false));
		}
	};
	private MenuBar.Command finalDeparturesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new VesselEvents.ShowFinalDepartureManagerViewEvent());
		}
	};
	private MenuBar.Command updateSubleaseServicesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthEvents.UpdateSubleaseServicesEvent());
		}
	};
	private MenuBar.Command createInvoicesForSubleaseCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new BerthEvents.CreateInvoicesForSubleaseEvent());
		}
	};
	private MenuBar.Command debtorRefundPaymentsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			presenterEventBus.post(new InvoiceEvents.DebtorRefundPaymentsEvent());
		}
	};

}
