package si.galsavo.mmweb.views.main;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.MenuBar.MenuItem;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

/**
 * Main view of the application. Its menu bar is built by createMenuBar, which keeps the created
 * items in the fields below.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {

	/**
	 * References to the menu items created in createMenuBar. All of them are null until that
	 * method runs.
	 */
	private MenuItem controlMi;
	private MenuItem marinaStateMi;
	private MenuItem berthReservationMi;
	private MenuItem reservationCalendarMi;
	private MenuItem reservationsManagementMi;
	private MenuItem charterBookingMi;
	private MenuItem finalDeparturesMi;
	private MenuItem vesselReviewsMi;
	private MenuItem berthReviewsMi;
	private MenuItem berthNotesMi;
	private MenuItem berthFilesMi;
	private MenuItem weatherMi;
	private MenuItem peopleCounterMi;
	private MenuItem menusMi;
	private MenuItem counterInventoryMi;
	private MenuItem carParkMi;

	private MenuItem ownerAndBoatMi;
	private MenuItem addNewCustomerMi;
	private MenuItem addNewCustomerSupplierMi;
	private MenuItem applicationFormMi;
	private MenuItem contractExtensionMi;
	private MenuItem massServiceInputMi;
	private MenuItem cardsMi;

	private MenuItem boatyardMi;
	private MenuItem workOrdersMi;
	private MenuItem cranePlanningMi;

	private MenuItem storeMi;
	private MenuItem storeInvoiceByPostForSpecificCustomerMi;
	private MenuItem storeInvoiceByPostMi;
	private MenuItem storeRegisterInvoiceForSpecificCustomerMi;

	private MenuItem debtorRefoundPaymentsMi;
	private MenuItem paymentTransactionsMi;
	private MenuItem paymentLinksMi;
	private MenuItem paymentResponsesMi;

	private MenuItem eventsMainMi;
	private MenuItem eventsMi;
	private MenuItem eventPlanningMi;

	private MenuItem crmMi;
	private MenuItem crmCommunicationMi;
	private MenuItem crmQueryMi;
	private MenuItem alarmsMi;
	private MenuItem emailsMi;
	private MenuItem smsMi;
	private MenuItem notificationsMi;
	private MenuItem marinaEventsMi;

	private MenuItem reportsMi;

	private MenuItem statisticsMi;
	private MenuItem physicalIndicatorsMi;
	private MenuItem financialIndicatorsMi;
	private MenuItem occupancyStatisticsMi;
	private MenuItem occupancyAnalysisMi;
	private MenuItem spreadsheetMi;
	private MenuItem boatBerthYieldMi;
	private MenuItem berthIncomeMi;
	private MenuItem reportsStatisticsMi;

	private MenuItem toolsMi;
	private MenuItem settingsMi;
	private MenuItem settingsPortalMi;
	private MenuItem codeTableMi;
	private MenuItem priceListMi;
	private MenuItem filesMi;
	private MenuItem timersMi;
	private MenuItem queriesMi;
	private MenuItem contactsMi;
	private MenuItem tableColumnSortMi;
	private MenuItem formFieldPropertyMi;
	private MenuItem reportsToolsMi;
	private MenuItem toolsExportsMi;
	private MenuItem exportTransactionDataMi;
	private MenuItem exportGlJournalTransactionDataMi;
	private MenuItem exportGreentreeTransactionDataMi;
	private MenuItem toolsProceduresMi;
	private MenuItem updateContractStatusMi;
	private MenuItem updateSubleaseServicesMi;
	private MenuItem createInvoicesForSubleaseMi;
	private MenuItem calculateCRNForCustomersMi;
	private MenuItem fillEmptyCcExpirationDatesMi;
	private MenuItem updateAllSamplePricesMi;
	private MenuItem transferFilesFromDatabaseToFileSystemMi;

	private MenuItem helpMi;
	private MenuItem marinaMasterHelpMi;
	private MenuItem helpdeskMi;
	private MenuItem supportMi;

	private MenuItem userMi;
	private MenuItem userSettingsMi;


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
		attachmentStatesMi.addItem(getProxy().getTranslation("GRAPHICAL_VIEW_NS"), attachmentStatesGraphicalViewCommand);
		carParkMi = controlMi.addItem(getProxy().getTranslation("CAR_PARK"), carParkCommand);
		accessesMi = controlMi.addItem(getProxy().getTranslation("ACCESS_NP"), accessesCommand);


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

		boatyardMi = menubar.addItem(getProxy().getTranslation("BOATYARD_NS"), null);
		workOrdersMi = boatyardMi.addItem(getProxy().getTranslation("WORK_ORDERS"), workOrdersCommand);
		cranePlanningMi = boatyardMi.addItem(getProxy().getTranslation("CRANE_PLANNING"), cranePlanningCommand);
		onlineInductionMi = boatyardMi.addItem(getProxy().getTranslation("ONLINE_INDUCTION"), onlineInductionCommand);

		warehouseMi = menubar.addItem(getProxy().getTranslation("WAREHOUSE_NS"), null);
		warehouseArticlesMi = warehouseMi.addItem(getProxy().getTranslation("MATERIAL_NP"), warehouseArticlesCommand);
		warehouseIssuesMi = warehouseMi.addItem(getProxy().getTranslation("ISSUE_NP"), warehouseIssuesCommand);
		warehouseReceiptsMi = warehouseMi.addItem(getProxy().getTranslation("RECEIPT_NP"), warehouseReceiptsCommand);
		warehouseTransferMi = warehouseMi.addItem(getProxy().getTranslation("TRANSFER_NS"), warehouseTransferCommand);
		warehouseInventoryMi = warehouseMi.addItem(getProxy().getTranslation("INVENTORY_NS"), warehouseInventoryCommand);
		warehouseMinimumStockMi = warehouseMi.addItem(getProxy().getTranslation("MINIMUM_STOCK"), warehouseMinimumStockCommand);
		purchaseOrdersMi = warehouseMi.addItem(getProxy().getTranslation("PURCHASE_ORDER_NP"), purchaseOrdersCommand);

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

		timesheetsMi = menubar.addItem(getProxy().getTranslation("TIMESHEET_NP"), null);
		workersMi = timesheetsMi.addItem(getProxy().getTranslation("WORKER_NP"), workersCommand);
		workersCalendarMi = timesheetsMi.addItem(getProxy().getTranslation("WORKERS_CALENDAR"), workersCalendarCommand);
		timesheetCalendarMi = timesheetsMi.addItem(getProxy().getTranslation("TIMESHEET_CALENDAR"), timesheetCalendarCommand);
		myTimesheetMi = timesheetsMi.addItem(getProxy().getTranslation("MY_TIMESHEET"), myTimesheetCommand);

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

		registerMi = posMi.addItem(getProxy().getTranslation("REGISTER_NS"), null);
		registerTransactionsMi = registerMi.addItem(getProxy().getTranslation("REGISTER_TRANSACTION_NP"), registerTransactionsCommand);
		registerClosureMi = registerMi.addItem(getProxy().getTranslation("REGISTER_CLOSURE"), registerClosureCommand);
		creditCardsClosureMi = registerMi.addItem(getProxy().getTranslation("CREDIT_CARDS_CLOSURE"), creditCardsClosureCommand);
		registerClosuresMi = registerMi.addItem(getProxy().getTranslation("REGISTER_CLOSURE_HISTORY"), registerClosuresCommand);
		creditCardsClosuresMi = registerMi.addItem(getProxy().getTranslation("CREDIT_CARD_CLOSURE_HISTORY"), creditCardsClosuresCommand);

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

		fbMi = menubar.addItem(getProxy().getTranslation("FOOD_AND_BEVERAGE"), null);
		fbReservationsMi = fbMi.addItem(getProxy().getTranslation("TABLE_RESERVATION_NP"), fbReservationsCommand);
		fbPriceListsMi = fbMi.addItem(getProxy().getTranslation("PRICE_LISTS"), fbPriceListsCommand);
		fbOrdersMi = fbMi.addItem(getProxy().getTranslation("ORDER_NP"), fbOrdersCommand);
		fbOrdersTouchMi = fbMi.addItem(getProxy().getTranslation("ORDER_NP") + " - " + getProxy().getTranslation("TOUCH_SCREEN_NS") , fbOrdersTouchCommand);

		eventsMainMi = menubar.addItem(getProxy().getTranslation("EVENT_NP"), null);
		// Uses the same EVENT_NP caption as its parent eventsMainMi, so the menu shows the same
		// text on two levels.
		eventsMi = eventsMainMi.addItem(getProxy().getTranslation("EVENT_NP"), stcEventsCommand);
		eventPlanningMi = eventsMainMi.addItem(getProxy().getTranslation("STC_EVENT_PLANNING"), stcEventPlanCommand);

		crmMi = menubar.addItem(getProxy().getTranslation("CRM"), null);
		crmCommunicationMi = crmMi.addItem(getProxy().getTranslation("COMMUNICATION_NS"), ownerCommunicationCommand);
		crmQueryMi = crmMi.addItem(getProxy().getTranslation("CRM_QUERY"), crmQueryCommand);
		// The log and create/send entries of alarms, emails, SMS and notifications are kept in no
		// field. Only the parent item of each pair is held.
		alarmsMi = crmMi.addItem(getProxy().getTranslation("ALARM_NP"), null);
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
		questionnaireAnswersMi = crmMi.addItem(getProxy().getTranslation("QUESTIONNAIRE_NP"), questionnaireAnswersCommand);

		guestsMi = menubar.addItem(getProxy().getTranslation("GUEST_NP"), null);
		// Uses the same GUEST_NP caption as its parent guestsMi.
		guestListMi = guestsMi.addItem(getProxy().getTranslation("GUEST_NP"), showGuestListCommand);
		exportToAjpesMi = guestsMi.addItem(getProxy().getTranslation("GUESTS_EXPORT_TO_AJPES"), showExportToAjpesCommand);

		pulsMi = menubar.addItem(getProxy().getTranslation("PULS_NS"), null);
		pulsMainMi = pulsMi.addItem(getProxy().getTranslation("METER_NP"), showPulsMainCommand);
		pulsReadingsMi = pulsMi.addItem(getProxy().getTranslation("METER_READINGS"), showPulsReadingsCommand);
		pulsExportReadingsMi = pulsMi.addItem(getProxy().getTranslation("EXPORT_METER_READINGS"), showPulsExportReadingsCommand);

		reportsMi = menubar.addItem(getProxy().getTranslation("REPORT_NP"), null);
		customSqlQueriesMi = reportsMi.addItem(getProxy().getTranslation("QUERY_REPORTS"), customSqlQueriesCommand);

		statisticsMi = menubar.addItem(getProxy().getTranslation("STATISTICS_NP"), null);
		physicalIndicatorsMi = statisticsMi.addItem(getProxy().getTranslation("PHYSICAL_INDICATORS"), showPhysicalIndicatorsCommand);
		financialIndicatorsMi = statisticsMi.addItem(getProxy().getTranslation("FINANCIAL_INDICATORS"), showFinancialIndicatorsCommand);
		occupancyStatisticsMi = statisticsMi.addItem(getProxy().getTranslation("OCCUPANCY_STATISTICS"), showOccupancyStatisticsCommand);
		occupancyAnalysisMi = statisticsMi.addItem(getProxy().getTranslation("OCCUPANCY_ANALYSIS"), occupancyAnalysisCommand);
		spreadsheetMi = statisticsMi.addItem(getProxy().getTranslation("SPREADSHEET_NS"), spreadsheetCommand);
		boatBerthYieldMi = statisticsMi.addItem(getProxy().getTranslation("BOAT_AND_BERTH_YIELD_ANALYSIS"), boatAndBerthYieldCommand);
		berthIncomeMi = statisticsMi.addItem(getProxy().getTranslation("BERTH_INCOME"), berthIncomeCommand);
		reportsStatisticsMi = statisticsMi.addItem(getProxy().getTranslation("REPORT_NP"), reportsStatisticsCommand);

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
		sqlQueryMi = toolsMi.addItem(getProxy().getTranslation("SQL"), sqlQueryCommand);
		userLogMi = toolsMi.addItem(getProxy().getTranslation("USER_LOG_NS"), userLogCommand);
		viewLogMi = toolsMi.addItem(getProxy().getTranslation("VIEW_LOG"), viewLogCommand);
		// This caption and those below join two translations with a single space. The store and
		// food and beverage entries use " - " instead, and the invoice export uses ": ".
		schedulerLogMi = toolsMi.addItem(getProxy().getTranslation("SCHEDULER_NS") + " " + getProxy().getTranslation("LOG_NS"), schedulerLogCommand);
		getServerLogMi = toolsMi.addItem(getProxy().getTranslation("SERVER_NS") + " " + getProxy().getTranslation("LOG_NS"), getServerLogCommand);

		toolsTemplatesMi = toolsMi.addItem(getProxy().getTranslation("TEMPLATE_NP"), null);
		questionnairesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("QUESTIONNAIRE_NP"), questionnaireCommand);
		emailTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("EMAIL_TEMPLATES"), emailTemplatesCommand);
		smsTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("SMS_TEMPLATES"), smsTemplatesCommand);
		notificationTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("NOTIFICATION_TEMPLATES"), notificationTemplatesCommand);
		webPageTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("WEB_PAGE_TEMPLATES"), webPageTemplatesCommand);
		invoiceTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("INVOICE_TEMPLATES"), invoiceScriptCommand);
		workOrderTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("WORK_ORDER_TEMPLATES"), workOrderTemplatesCommand);
		serviceGroupTemplatesMi = toolsTemplatesMi.addItem(getProxy().getTranslation("SERVICE_GROUP_TEMPLATES"), serviceGroupTemplatesCommand);

		toolsExportsMi = toolsMi.addItem(getProxy().getTranslation("EXPORT_NP"), null);
		exportTransactionDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_TRANSACTION_DATA"), exportTransactionDataCommand);
		exportInvoicesDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_TRANSACTION_DATA") + ": " + getProxy().getTranslation("INVOICE_NP"), exportInvoicesDataCommand);
		exportGlJournalTransactionDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_GL_JOURNAL"), exportGlJournalTransactionDataCommand);
		exportGreentreeTransactionDataMi = toolsExportsMi.addItem(getProxy().getTranslation("EXPORT_GREENTREE"), exportGreentreeTransactionDataCommand);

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
		userShortcutsMi = userMi.addItem(getProxy().getTranslation("SHORTCUT_NP"), userShortcutsCommand);
		// The logout item is kept in no field, unlike the other entries of the user menu.
		userMi.addItem(getProxy().getTranslation("LOGOUT_NS"), logoutCommand);

		// The bar is attached to the layout only after every item has been created.
		layout.addComponent(menubar);
		return menubar;
	}
}
