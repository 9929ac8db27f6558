package si.galsavo.mm.messages;

import java.util.Map;

/**
 * Static lookup table from message key to the TransObj that holds that key's texts. Map lookups
 * compare keys with equals, so a caller must use each key letter for letter and in the same case
 * as written here. Renaming a key also means changing every place that looks it up by the old
 * text.
 */
public class TransKeyMap {
	
	/**
	 * Built once, when the class is initialized, by getTransKeyMap. If that call throws,
	 * TransKeyMap fails to initialize with ExceptionInInitializerError, and every later use of the
	 * class fails with NoClassDefFoundError.
	 */
	private static final Map<String, TransObj> transKeyMap = getTransKeyMap();

	/**
	 * Adds every entry below to the map passed in. result must not be null, or the first put
	 * throws NullPointerException, and it must accept put. The method reads no field of this
	 * class, so it works even while transKeyMap is still being assigned. Entries go in in source
	 * order, and put replaces an existing value. When the same key is written twice, the later
	 * line wins, and that also applies to keys already in result before this call. Each put adds
	 * bytecode, and a Java method's code must stay under 64 KB. A much longer list here fails to
	 * compile with "code too large", and the extra entries then have to move to another method.
	 */
	private static void fillMapThirdMethod(Map<String, TransObj> result) {
		// Most entries pass two strings. The second is not always a copy of the first: some hold a
		// longer description or a grammar note, as on the SAVE_ALL_V and UPDATE_V lines. When
		// adding a line, don't assume the second text can simply repeat the first.
		result.put("TRANSFER_RECORD_TO_NEW_OWNER", new TransObj("Transfer record to new owner", "Transfer record to new owner"));
		result.put("PLEASE_SELECT_OWNER", new TransObj("Please select owner!", "Please select owner!"));
		// {0} is a positional placeholder in the java.text.MessageFormat style. For example, the
		// argument "owner 42" gives "Do you really want to transfer record to owner 42?". If no
		// argument is supplied, MessageFormat leaves "{0}" in the output as is.
		result.put("DO_YOU_REALLY_WANT_TO_TRANSFER_RECORD_TO_OWNER", new TransObj("Do you really want to transfer record to {0}?", "Do you really want to transfer record to {0}?"));
		result.put("BERTH_TYPE_NS", new TransObj("Berth type", "Berth type"));
		result.put("BERTH_TYPE_NP", new TransObj("Berth types", "Berth types"));
		result.put("BILLING_RULE_SERVICE_ERROR", new TransObj("Billing rule service create error ({0}): ", "Billing rule service create error ({0})"));
		result.put("GENERATE_DEPOSIT_WHEN_FULLY_PAID", new TransObj("Create deposit when fully paid", "Create deposit when fully paid"));
		result.put("ENABLE_PROFORMA", new TransObj("Enable proforma", "Enables proforma on open services"));
		result.put("SHOW_WORK_ORDERS_IN_SERVICES", new TransObj("Show work orders in services", "Enables work orders selection in open services"));
		result.put("PARTIAL_PAYMENT_CLOSE_APPLY_AMOUNT", new TransObj("Partial payment close amount", "Enables input of partial payment close amount"));
		result.put("NO_FISCALIZATION", new TransObj("No fiscalization", "Disables fiscalization of record"));
		result.put("CURRENCY_RATE_LIST_ALREADY_EXISTS", new TransObj("Currency rate list allready exists!", "Currency rate list allready exists!"));
		result.put("CRN_TYPE", new TransObj("CRN type", "CRN type"));
		result.put("INSERT_NETO_PRICES", new TransObj("Insert neto prices", "Insert neto prices"));
		result.put("TEMP_PASSWORD_EXPIRES", new TransObj("Temporary password expires", "Temporary password expires"));
		result.put("QUERY_REPORTS", new TransObj("Query reports", "Query reports"));
		result.put("RACUN_KOPIJ", new TransObj("Invoice copies", "Invoice copies"));
		result.put("RACUN_B_KOPIJ", new TransObj("Cash invoice copies", "Cash invoice copies"));
		result.put("PRINT_DEFAULT_INVOICE_WHEN_MULTICOPIES", new TransObj("Print default invoice, when multicopy", "Print default invoice, when multicopy"));
		result.put("PREVIOUS_PRICE_EXCL_GST_NS", new TransObj("Prev. neto price", "Prev. neto price"));
		result.put("CURRENCY_EXCHANGE_RATE_LIST", new TransObj("Currency exchange rate list", "Currency exchange rate list"));
		result.put("OPEN_APPLIED_OUTSTANDING", new TransObj("Open/Applied - outstanding", "Open/Applied - outstanding"));
		result.put("SHOW_SUPPLIER_INFORMATION", new TransObj("Show Supplier information", "Show Supplier information"));
		result.put("SAVE_ALL_USERS_TABLE_COLUMNS_CONFIRMATION", new TransObj("Do you want to save table for all users?", "Do you want to save table for all users?"));
		result.put("SAVE_ALL_V", new TransObj("Save all", "Save all verb"));
		result.put("REFRESH_BERTH_INCOME", new TransObj("Refresh berth income", "Refresh berth income"));
		result.put("PROPULSION_TYPES", new TransObj("Propulsion types", "Propulsion types"));
		result.put("BOAT_PERSON_TYPES", new TransObj("Boat contact types", "Boat contact types"));
		result.put("ENQUIRY_SUBJECTS", new TransObj("Enquiry about", "Enquiry about"));
		result.put("ENQUIRY_TERMS", new TransObj("Enquiry terms", "Enquiry terms"));
		result.put("ADDITIVE_NS", new TransObj("Additive", "Additive"));
		result.put("ADDITIVE_NP", new TransObj("Additives", "Additives"));
		result.put("SERVICE_ADDITIVE_NP", new TransObj("Service additives", "Service additives"));
		result.put("TWO_CURRENCY_FROM_DATE", new TransObj("Two currency from", "Two currency from date"));
		result.put("TWO_CURRENCY_TO_DATE", new TransObj("Two currency to", "Two currency to date"));
		result.put("CURRENCY_TRANSITION_RATE", new TransObj("Currency transition rate", "Currency transition rate"));
		result.put("REPORT_PROGRAM_CARDS_CLOSURE", new TransObj("Credit cards closure", "Credit cards closure"));
		result.put("PRICE_ACTIVE_NS", new TransObj("Price (active)", "Price (active)"));
		result.put("PRICE_EXCL_GST_ACTIVE", new TransObj("Price excl Gst (active)", "Price excl Gst (active)"));
		result.put("SHOW_ALARMS_AFTER_LOGIN", new TransObj("Show alarms after login", "Show alarms after login"));
		result.put("ALLOW_PRICE_CHANGE_IN_POS", new TransObj("Price change in POS", "Price change in POS"));
		result.put("WAREHOUSE_MANAGEMENT", new TransObj("Warehouse management", "Warehouse management"));
		result.put("CALCULATE_CRN", new TransObj("Calculate CRN", "Calculate CRN"));
		result.put("ONLY_NOT_EXPORTED", new TransObj("Only not exported", "Only not exported"));
		result.put("CANCEL_TRANSACTION_PAYMENT_DETAILS", new TransObj("Reverse payment details", "Reverse payment details"));
		result.put("USE_REGISTER_FROM_LOCATION", new TransObj("Use register nr. from location", "Use register nr. from location"));
		result.put("FLOAT_AMOUNT", new TransObj("Float amount", "Float amount"));
		result.put("BANKNOTE_NP", new TransObj("Banknotes", "Banknotes noun plural"));
		result.put("INSERT_BANKNOTES", new TransObj("Insert banknotes", "Insert banknotes"));
		result.put("ENABLE_BERTH_INCOME_CALCULATION", new TransObj("Enable berth income calculation", "Enable berth income calculation"));
		result.put("USE_BERTH_FROM_SERVICE_FOR_INCOME_CALCULATION", new TransObj("Use berth from service for income calculation", "Use berth from service for income calculation"));
		result.put("CALCULATE_POTENTIAL_BERH_INCOME", new TransObj("Calculate potential berth income", "Calculate potential berth income"));
		result.put("CALCULATE_STATISTICS_INCOME_ONLINE", new TransObj("Calculate statistics income online", "Calculate statistics income online"));
		result.put("SCHEDULE_CALCULATE_POTENTIAL_BERH_INCOME", new TransObj("Schedule potential berth income calculation", "Schedule potential berth income calculation"));
		result.put("CALCULATED_POTENTIAL_BERTH_INCOME_TO_DAY", new TransObj("Calculated potential berth income to day", "Calculated potential berth income to day"));
		result.put("CALCULATE_POTENTIAL_BERTH_INCOME_DAYS_IN_ONE_NIGHT", new TransObj("Calculate potential berth income days in one night", "Calculate potential berth income days in one night"));
		result.put("NUMBER_OF_BERTH_INCOME_DAYS", new TransObj("Number of berth income days", "Number of berth income days"));
		result.put("FOB_KEY_DATA_NOT_FOUND", new TransObj("Fob key data not found!", "Fob key data not found!"));
		result.put("ERROR_WRITNING_DATA_TO_FOB_KEY_CHECK_READER", new TransObj("Error writing to FOB key. Check reader!", "Error writing to FOB key. Check reader!"));
		result.put("SEND_CREDIT_TO_FOB_KEY", new TransObj("Send credit to Fob key", "Send credit to Fob key"));
		result.put("ACTIVE_BERTHS_EXIST", new TransObj("Active berths exist!", "Active berths exist!"));
		result.put("RECALCULATE_SUBLEASE", new TransObj("Recalculate sublease", "Recalculate sublease"));
		result.put("USER_RIGHTS", new TransObj("User rights", "User rights"));
		result.put("ASSIGN_ALL_RIGHTS_TO_USER", new TransObj("Assign all rights to user", "Assign all rihgts to user"));
		result.put("MARK_AS_NOT_EXPORTED", new TransObj("Mark as not exported", "Mark as not exported"));
		result.put("ENABLE_MULTIPLE_BOATS_ON_ATTACHMENT", new TransObj("Enable multiple boats on attachment", "Enable multiple boats on attachment"));
		result.put("SUFFIX_NS", new TransObj("Suffix", "Suffix"));
		result.put("ENABLE_CROATIA_E_INVOICES", new TransObj("Enable Croatia eInvoices", "Enable Croatia eInvoices"));
		result.put("CREATE_E_INVOICE", new TransObj("Create eInvoice XML", "Create eInvoice XML"));
		result.put("SEND_E_INVOICE", new TransObj("Send eInvoice", "Send eInvoice"));
		result.put("RANGE_TYPE", new TransObj("Range type", "Range type"));
		result.put("LEVEL_NS", new TransObj("Level", "Level"));
		result.put("INVOICE_GENERATOR_ALLREADY_RUNNING_CHECK_OPERATIONS", new TransObj("Invoice generator is allready running, check operations menu!", "Invoice generator is allready running, check operations menu!"));
		result.put("SYSTEM_NS", new TransObj("System", "System"));
		result.put("DEPOSIT_RECORD_TYPE", new TransObj("Deposit record type", "Deposit record type"));
		result.put("INV_GENERATOR_NOTTIFICATION_MESSAGE", new TransObj("Creating invoicing is in process. You can close the window and check process status in Operations", "Creating invoicing is in process. You can close the window and check process status in Operations"));
		result.put("MAX_DISCOUNT", new TransObj("Max discount", "Max discount"));
		result.put("SEND_ON_OFF_ATTACHMENT_COMMAND", new TransObj("Send On/Off attachment command", "Send On/Off attachment command"));
		result.put("TURN_ON", new TransObj("Turn on", "Turn on"));
		result.put("TURN_OFF", new TransObj("Turn off", "Turn off"));
		result.put("PRINT_ALL_PDFS", new TransObj("Print All PDFs", "Print All PDFs"));
		result.put("ILEGAL_PAYMENT_AMOUNT", new TransObj("Ilegal payment amount!", "Ilegal payment amount!"));
		result.put("CANCELLATION_COUNTER", new TransObj("Cancellation counter", "Cancellation counter"));
		result.put("CANCEL_SEPARATELY", new TransObj("Cancel separately", "Cancel separately"));
		result.put("MANUAL_INPUT", new TransObj("Manual input", "Manual input"));
		result.put("CONTRA_ACCOUNT", new TransObj("Counter account", "Counter account"));
		result.put("MAX_V", new TransObj("Max", "Max word"));
		result.put("LINE_NS", new TransObj("Line", "Line singular"));
		result.put("LINE_NP", new TransObj("Lines", "Line plural"));
		result.put("UPDATE_V", new TransObj("Update", "Update verb, 2nd person singular (to update something)"));
		result.put("SIGNED_V", new TransObj("Signed", "Signed verb"));
		result.put("HIDE_CHEQUES", new TransObj("Hide cheques", "Hide cheques"));
		result.put("PEDESTAL_NP", new TransObj("Pedestals", "Pedestal verb plural"));
		result.put("ENABLE_DEPOSIT_INVOICE", new TransObj("Enable deposit invoice", "Enable deposit invoice"));
		result.put("BERTH_SORTING_BY_SORT", new TransObj("Berth sorting by sort field", "Berth sorting by sort field"));
		result.put("UTILITIES_SERVICE", new TransObj("Utilities service", "Utilities service"));
		result.put("BERTH_SORTING_BY_SORT", new TransObj("Api", "Api verb"));
		result.put("PLUSMARINE_ACCOUNT", new TransObj("PlusMarine account", "PlusMarine account"));
		result.put("OPERATION_STARTED_IN_BACKGROUND", new TransObj("Operation started in background", "Operation started in background"));
		result.put("HIDE_EXPIRED_CONTRACT_DATA_ON_BOAT", new TransObj("Hide expired contract data on boat", "Hide expired contract data on boat"));
		result.put("QUANTITY_INSTRUCTION_MULTIPLY_PRICE", new TransObj("Quantity instr. multiply price", "Quantity instr. multiply price"));
		result.put("MIN_V", new TransObj("Min", "Min verb"));
		result.put("CHECK_BERTH_MIN_PRICE", new TransObj("Check berth min. price", "Check berth min. price"));
		result.put("MANAGE_COMBINED_JAVA_TRUST_STORE", new TransObj("Manage combined Java trust store", "Manage combined Java trust store"));
		result.put("PAYMENT_PLAN", new TransObj("Payments plan", "Payments plan"));
		result.put("SELECT_V", new TransObj("Select", "Select verb, 2nd person singular (to select something)"));
		result.put("ACCOUNT_TRANSFORM", new TransObj("Account transform", "Account transform"));
		result.put("CUSTOMER_NOT_FOUND", new TransObj("Customer not found!", "Customer not found!"));
		result.put("DO_YOU_WANT_TO_OVERWRITE_DATA", new TransObj("Do you want to overwrite customer data?", "Do you want to overwrite customer data?"));
		result.put("PROFIT_CENTER_EXTERNAL_NAME", new TransObj("Profit center external name", "Profit center external name"));
		result.put("MANUALLY_V", new TransObj("Manually", "Manually verb"));
		result.put("DAYS_FROM_PERIOD", new TransObj("Days from period", "Days from period"));
		result.put("DAYS_FROM_PERIOD_INCL_LAST_DAY", new TransObj("Days from period incl. last day", "Days from period incl. last day"));
		result.put("HOURS_FROM_PERIOD", new TransObj("Hours from period", "Hours from period"));
		result.put("BOAT_LENGTH_ROUND_UP", new TransObj("Boat length round up", "Boat length round up"));
		result.put("BOAT_AREA", new TransObj("Boat area", "Boat area"));
		result.put("BERTH_AREA", new TransObj("Berth area", "Berth area"));
		result.put("BERTH_WIDTH", new TransObj("Berth width", "Berth width"));
		result.put("BOAT_OR_BERTH_LENGTH_HIGHER", new TransObj("Boat or berth length higher", "Boat or berth length higher"));
		result.put("BOAT_OR_BERTH_AREA_HIGHER", new TransObj("Boat or berth area higher", "Boat or berth area higher"));
		result.put("BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BOAT_WIDTH", new TransObj("Boat or berth length higher mult. with boat width", "Boat or berth length higher mult. with boat width"));
		result.put("BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BERTH_WIDTH", new TransObj("Boat or berth length higher mult. with berth width", "Boat or berth length higher mult. with berth width"));
		result.put("CUSTOM_FIELD", new TransObj("Custom fieldname", "Custom fieldname"));
		result.put("ALARM_RECIPIENTS", new TransObj("Alarm recipients", "Alarm recipients"));
		result.put("SHOW_PRINT_DIALOG_AT_INVOICE_PAYMENT_ASSING", new TransObj("Show print dialog at invoice payment assign", "Show print dialog at invoice payment assign"));
		result.put("CONFIRM_REVERSAL_OF_SELECTED_INVOICES", new TransObj("Do you want to reverse selected Invoices?", "Do you want to reverse selected Invoices?"));
		result.put("BOOKKEEPING_ON_WEB", new TransObj("Bookkeeping on web", "Bookkeeping on web"));
		result.put("RUN_BOOKKEEPING", new TransObj("Run bookkeeping", "Run bookkeeping"));
		result.put("VERSION_NS", new TransObj("Version", "Version"));
		result.put("COPY_NS", new TransObj("Copy", "Copy"));
		result.put("COPY_NP", new TransObj("Copies", "Copies"));
		result.put("ACTION_IS_NOT_POSSIBLE_DUE_TO_OVERDUE_INVOICES", new TransObj("Action is not possible due to overdue invoices", "Action is not possible due to overdue invoices"));
		result.put("VOUCHER_PERIOD_IS_NOT_VALID", new TransObj("Voucher period is not valid!", "Voucher period is not valid!"));
		result.put("REFERRAL_FOR_CUSTOMERS", new TransObj("Referral for customers", "Referral for customers"));
		result.put("BOOKKEEPING_ONLINE", new TransObj("Bookkeeping online", "Bookkeeping online"));
		result.put("NO_BOOKKEEPING_RECORDS_CREATED", new TransObj("No bookkeeping records created! Check bookkeeping rules.", "No bookkeeping records created! Check bookkeeping rules."));
		result.put("BOOKKEEPING_RECORDS_NOT_BALANCED", new TransObj("Records not balanced!", "Records not balanced!"));
		result.put("SUBLEASE_MANAGEMENT_FEE_ACCOUNT", new TransObj("Sublease management fee account", "Sublease management fee account"));
		result.put("SELECT_SUBLEASE_SERVICE", new TransObj("Select sublease service", "Select sublease service"));
		result.put("SDK_NS", new TransObj("SDK", "Sdk word"));
		result.put("SUBLEASE_MANAGEMENT_FEE", new TransObj("Sublease management fee", "Sublease management fee"));
		result.put("RECORDING_CATEGORY", new TransObj("MYOB Recording category", "MYOB Recording category"));
		result.put("MYOB_CUSTOMER_NAME_IN_1_COLUMN", new TransObj("MYOB customer in 1 column", "MYOB customer in 1 column"));
		result.put("MYOB_CREATE_DEFERRALS", new TransObj("MYOB ceate deferrals", "MYOB ceate deferrals"));
		result.put("MYOB_EMPTY_CUSTOMER_PO", new TransObj("MYOB empty customer PO", "MYOB empty customer PO"));
		result.put("MYOB_EXPORT_PAYMENTS", new TransObj("MYOB Export payments", "MYOB Export payments"));
		result.put("MYOB_SUBLEASE_CODE", new TransObj("MYOB Sublease code", "MYOB Sublease code"));
		result.put("MYOB_INT_CODE_AS_CUSTOMER_ID", new TransObj("MYOB Int. code as customer id", "MYOB Int. code as customer id"));
		result.put("SHOW_ROUNDED_MATERIAL_PRICES", new TransObj("Show rounded material prices", "Show rounded material prices"));
		result.put("INCOME_BY_LENGTH", new TransObj("Income by Length", "Income by Length"));
		result.put("MANDATORY_OWNER_FOR_BERTH_RESERVATION", new TransObj("Mandatory owner for berth reservation", "Mandatory owner for berth reservation"));
		result.put("CUSTOMERS_WITH_NO_CC_OR_DD", new TransObj("Customers with no CC or DD", "Customers with no CC or DD"));
		result.put("LAST_CONTACT_DATE_FROM", new TransObj("Last contact from", "Last contact from"));
		result.put("LAST_CONTACT_DATE_TO", new TransObj("Last contact to", "Last contact to"));
		result.put("SAVE_FILTER", new TransObj("Save filter", "Save filter"));
		result.put("TIMBER_BEAMS_WIDTH", new TransObj("Timber beams width", "Timber beams width"));
		result.put("SHOW_INVOICE_PRINT_DIALOG", new TransObj("Show invoice print dialog", "Show invoice print dialog"));
		result.put("SHOW_PAYMENT_FORM_ON_INVOICE", new TransObj("Show payment form on invoice", "Show payment form on invoice"));
		result.put("TIP_SERVICE", new TransObj("Tip service", "Tip service"));
		result.put("CHECK_OWNER_COUNTRY_FOR_PHONE_PREFIXES", new TransObj("Check owner country for phone prefixes", "Check owner country for phone prefixes"));
		result.put("SHOW_INVOICE_BY_POST_OPTION", new TransObj("Show invoice by post option", "Show invoice by post option"));
		result.put("SHOW_SPLIT_PAYMENT_OPTION", new TransObj("Show split payment option", "Show split payment option"));
		result.put("OWNER_BALANCE_OPPOSITE_SIGN", new TransObj("Owner balance opposite sign", "Owner balance opposite sign"));
		result.put("GUEST_NAME", new TransObj("Guest name", "Guest name"));
		result.put("BERTH_RESERVATION_DEFAULT", new TransObj("Berth reservation default", "Berth reservation default"));
		result.put("ROOM_RESERVATION_DEFAULT", new TransObj("Room reservation default", "Room reservation default"));
		result.put("DELETE_BERTH_MAINTENANCE", new TransObj("Delete berth maintenance", "Delete berth maintenance"));
		result.put("RECEIVED_BY", new TransObj("Received by", "Received by"));
		result.put("SHOW_WORKERS_ON_WORK_ORDER_FORM", new TransObj("Show workers on work order form", "Show workers on work order form"));
		result.put("DEFAULT_WORKER_SERVICE", new TransObj("Default worker service", "Default worker service"));
		result.put("USE_SHOW_SORT_FOR_BERTHS_ON_DOCKWALK", new TransObj("Use show sort for berths on dockwalk", "Use show sort for berths on dockwalk"));
		result.put("CRANE_FILE_GROUP", new TransObj("Crane file group", "Crane file group"));
		result.put("PLEASE_UPLOAD_DOCUMENT", new TransObj("Please upload {0}", "Please upload {0}"));
		result.put("COVID_VACCINATION_CERTIFICATE", new TransObj("Covid vaccination certificate", "Covid vaccination certificate"));
		result.put("SEND_EMAIL_FOR_RESERVATION_OFFER", new TransObj("Send email for reservation offer", "Send email for reservation offer"));
		result.put("ONLINE_BOOKINGS_AFTER_DATE_ARE_ONLY_AVAILABLE_THROUGH_WAITLIST", new TransObj("Online bookings after {0} are only available through the Waitlist.", "Online bookings after {0} are only available through the Waitlist."));
		result.put("ONLINE_BOOKING_MAX_DURATION", new TransObj("Online booking max duration", "Online booking max duration"));
		// If the week count reaches MessageFormat as a number, it is formatted for the locale. So
		// 8 gives "Berth bookings have a maximum duration of 8 weeks.", and 1000 would print as
		// "1,000" in English.
		result.put("BERTH_BOOKINGS_HAVE_MAX_DURATION_OF_NUM_WEEKS", new TransObj("Berth bookings have a maximum duration of {0} weeks.", "Berth bookings have a maximum duration of {0} weeks."));
		result.put("PLEASE_CONTACT_OFFICE_TO_INQUIRE_ABOUT_LONGER_DURATION", new TransObj("Please contact the office to inquire about a longer duration.", "Please contact the office to inquire about a longer duration."));
		result.put("SHOW_OPTIONS_ON_QUICK_CRANE_PLAN_CREATION", new TransObj("Show options on quick crane plan creation", "Show options on quick crane plan creation"));
		result.put("SHOW_SERVICE_FORM", new TransObj("Show service form", "Show service form"));
		result.put("QUICK_SERVICE_GROUP", new TransObj("Quick service group", "Quick service group"));
		result.put("INTERVAL_FROM", new TransObj("Interval from", "Interval from"));
		result.put("INTERVAL_TO", new TransObj("Interval to", "Interval to"));
		result.put("DEFAULT_PLANNED_HOURS", new TransObj("Default planned hours", "Default planned hours"));
		result.put("SELECTED_AREAS", new TransObj("Selected areas", "Selected areas"));
		result.put("VOID_DURATION", new TransObj("Void duration", "Void duration"));
		result.put("CASH_RETURN", new TransObj("Cash return", "Cash return"));
		result.put("ENABLE_DATE_TO", new TransObj("Enable date to", "Enable date to"));
		result.put("SEND_SMS_ON_COMPLETE", new TransObj("Send SMS on complete", "Send SMS on complete"));
		result.put("PAYMENT_SOURCE_CODE", new TransObj("Payment source code", "Payment source code"));
		result.put("CONTRACT_COUNTER", new TransObj("Contract counter", "Contract counter"));
		result.put("EXCLUDE_OWNER_SUBTYPES", new TransObj("Exclude owner subtypes", "Exclude owner subtypes"));
		result.put("WASTAGE_CUSTOMER", new TransObj("Wastage customer", "Wastage customer"));
		result.put("SEND_PAID_ORDER", new TransObj("Send paid order", "Send paid order"));
		result.put("SMTP_CONNECTION_TIMEOUT", new TransObj("SMTP connection timeout", "SMTP connection timeout"));
		result.put("SMTP_READ_TIMEOUT", new TransObj("SMTP read timeout", "SMTP read timeout"));
		result.put("SMTP_WRITE_TIMEOUT", new TransObj("SMTP write timeout", "SMTP write timeout"));
		result.put("SHOW_ORDERS_FROM_RESERVATIONS", new TransObj("Show orders from reservations", "Show orders from reservations"));
		result.put("CREATE_RESERVATION_FROM_ORDER", new TransObj("Create reservation from order", "Create reservation from order"));
		result.put("PREVENT_LAUNCH_IF_BOAT_NOT_IN_MARINA", new TransObj("Prevent launch if boat not in marina", "Prevent launch if boat not in marina"));
		result.put("SUPPORTED_FILE_TYPES", new TransObj("Supported file types: {0}", "Supported file types: {0}"));
		result.put("SORT_BY_NAME", new TransObj("Sort by name", "Sort by name"));
		result.put("NEW_CONTRACT_START_DATE_IS_SAME_AS_OLD_END_DATE", new TransObj("New contract start date is same as old end date", "New contract start date is same as old end date"));
		result.put("BOAT_DEPTH", new TransObj("Boat depth", "Boat depth"));
		result.put("ALLOW_INTERNATIONAL_ADDRESSES", new TransObj("Allow international addresses", "Allow international addresses"));
		result.put("ENQUIRY_BOAT_LENGTHS", new TransObj("Enquiry boat lengths", "Enquiry boat lengths"));
		result.put("CRM_QUERY", new TransObj("CRM query", "CRM query"));
		result.put("TRANSACTION_NOT_SUPPORTED_FOR_DEBIT_CARD", new TransObj("Transaction not supported for US/Canada debit card - customer needs to be present", "Transaction not supported for US/Canada debit card - customer needs to be present"));
		result.put("ENABLE_SIGNATURE_UPLOAD", new TransObj("Enable signature upload", "Enable signature upload"));
		result.put("SET_DEFAULT_WORKER_FILTER_FOR_MAINTENANCE", new TransObj("Set default worker filter for maintenance", "Set default worker filter for maintenance"));
		result.put("ONE_RESERVATION_PER_BOAT_IN_DATE_RANGE_CHECK", new TransObj("One reservation per boat in date range check", "One reservation per boat in date range check"));
		result.put("PROCESS_DD_AND_CC", new TransObj("Process DD and CC", "Process DD and CC"));
		result.put("BOAT_ID", new TransObj("Boat ID", "Boat ID"));
		result.put("QUANTITY_BUDGETS", new TransObj("Quantity budgets", "Quantity budgets"));
		result.put("DOCUMENT_MUST_BE_UPLOADED", new TransObj("Document must be uploaded: {0}", "Document must be uploaded: {0}"));
		result.put("USE_EMAIL_TEMPLATE_WHEN_SENDING_EXISTING_DOCUMENT", new TransObj("Use email template when sending existing document", "Use email template when sending existing document"));
		result.put("PLEASE_CLICK_OK_AFTER_TERMINAL_TRANSACTION_WILL_BE_COMPLETED", new TransObj("Please click OK after the terminal transaction will be completed", "Please click OK after the terminal transaction will be completed"));
		result.put("NO_PAYMENT_RESPONSE_WAS_RECORDED", new TransObj("No payment response was recorded", "No payment response was recorded"));
		result.put("WOULD_YOU_LIKE_TO_REPEAT_RESPONSE_CHECK", new TransObj("Would you like to repeat response check?", "Would you like to repeat response check?"));
		result.put("PLEASE_CLICK_OK_TO_PROCEED_TO_TRANSACTION_REVERSAL", new TransObj("Please click OK to proceed to transaction reversal", "Please click OK to proceed to transaction reversal"));
		result.put("CREATE_SERVICES_AFTER_CONTRACT_SIGNATURE", new TransObj("Create services after contract signature", "Create services after contract signature"));
		result.put("SHOW_ALL_ORDERS_REGARDLESS_OF_AREA", new TransObj("Show all orders regardless of area", "Show all orders regardless of area"));
		result.put("ADD_FB_AREA", new TransObj("Add area", "Add area"));
		result.put("SHOW_PAST_SALES", new TransObj("Show past sales", "Show past sales"));
		result.put("NEW_CONTRACT_BERTH", new TransObj("New contract berth", "New contract berth"));
		result.put("NEW_CONTRACT_MARINA_LOCATION", new TransObj("New contract location", "New contract location"));
		result.put("ENABLE_MARINA_LOCATION_SELECTION", new TransObj("Enable location selection", "Enable location selection"));
		result.put("NOT_CONNECTED_TO_CUSTOMER", new TransObj("Not connected to customer", "Not connected to customer"));
		result.put("GROSS_AMOUNT", new TransObj("Gross amount", "Gross amount"));
		result.put("POTENTIAL_BERTH_INCOME", new TransObj("Potential berth income", "Potential berth income"));
		result.put("SHOW_PAYMENT_FORM_FOR_REGISTER_INVOICE_AUTOMATICALLY", new TransObj("Show payment form for register invoice automatically", "Show payment form for register invoice automatically"));
		result.put("BERTH_ID", new TransObj("Berth ID", "Berth ID"));
		result.put("INVOICE_ID", new TransObj("Invoice ID", "Invoice ID"));
		result.put("SHOW_CHECKBOX_LABEL_IN_SEPARATE_ROW", new TransObj("Show checkbox label in separate row", "Show checkbox label in separate row"));
		result.put("APPLICATION_NAME", new TransObj("Application name", "Application name"));
		result.put("TENANT_ID", new TransObj("Tenant ID", "Tenant ID"));
		result.put("IMAP_HOST", new TransObj("IMAP host", "IMAP host"));
		result.put("IMAP_PORT", new TransObj("IMAP port", "IMAP port"));
		result.put("IMAP_USERNAME", new TransObj("IMAP username", "IMAP username"));
		result.put("IMAP_PASSWORD", new TransObj("IMAP password", "IMAP password"));
		result.put("IMAP_SECURITY", new TransObj("IMAP security", "IMAP security"));
		result.put("IMAP_CONNECTION_TIMEOUT", new TransObj("IMAP connection timeout", "IMAP connection timeout"));
		result.put("IMAP_READ_TIMEOUT", new TransObj("IMAP read timeout", "IMAP read timeout"));
		result.put("IMAP_WRITE_TIMEOUT", new TransObj("IMAP write timeout", "IMAP write timeout"));
		result.put("USE_IMAP_FOR_EMAIL_READING", new TransObj("Use IMAP for email reading", "Use IMAP for email reading"));
		result.put("EMAIL_SENDING", new TransObj("Email sending", "Email sending"));
		result.put("EMAIL_READING", new TransObj("Email reading", "Email reading"));
		result.put("AUTHENTICATION_METHOD", new TransObj("Authentication method", "Authentication method"));
		result.put("CONFIRM_AND_SIGN", new TransObj("Confirm and sign", "Confirm and sign"));
		result.put("NIGHT_PRICE", new TransObj("Night price", "Night price"));
		result.put("CONTRACT_PRICE", new TransObj("Contract price", "Contract price"));
		result.put("DEPARTURE_CHECK", new TransObj("Departure check", "Departure check"));
		result.put("CREATE_SEASONAL_CONTRACTS", new TransObj("Create seasonal contracts", "Create seasonal contracts"));
		result.put("INSURANCE_UNTIL", new TransObj("Insurance until", "Insurance until"));
		result.put("EXCLUDE_UNSUBSCRIBED", new TransObj("Exclude unsubscribed", "Exclude unsubscribed"));
		result.put("UPDATE_OWNER_ADDRESS_DATA", new TransObj("Update owner address data", "Update owner address data"));
		result.put("CONTRACT_WILL_BE_EXPIRED", new TransObj("Contract will be expired", "Contract will be expired"));
		result.put("WOULD_YOU_ALSO_LIKE_TO_REMOVE_BLOCK_OUT_BOOKING", new TransObj("Would you also like to remove block-out booking?", "Would you also like to remove block-out booking?"));
		result.put("SHOW_SUBCONTRACTS", new TransObj("Show subcontracts", "Show subcontracts"));
		result.put("NEW_TIME_CATEGORY", new TransObj("New time category", "New time category"));
		result.put("EXPIRY_DAYS", new TransObj("Expiry days", "Expiry days"));
		result.put("CONTRACT_IS_EXPIRED_OR_CANCELLED", new TransObj("Contract is expired or cancelled", "Contract is expired or cancelled"));
		result.put("SHOW_ONLY_AVAILABLE_BERTHS_BY_DEFAULT", new TransObj("Show only available berths by default", "Show only available berths by default"));
		result.put("AVAILABLE_BERTH", new TransObj("Available berth", "Available berth"));
		result.put("SHOW_BOAT_PHOTO", new TransObj("Show boat photo", "Show boat photo"));
		result.put("SHOW_OWNER_PHOTO", new TransObj("Show owner photo", "Show owner photo"));
		result.put("NON_WORK_TIME", new TransObj("Non-work time", "Non-work time"));
		result.put("SHOW_NON_WORK_TIMES", new TransObj("Show non-work times", "Show non-work times"));
		result.put("ADD_TO_PORTAL_LOGIN_SCREEN", new TransObj("Add to portal login screen", "Add to portal login screen"));
		result.put("CRANE_OPERATION_TYPE", new TransObj("Crane operation type", "Crane operation type"));
		result.put("LIFT_OPERATION", new TransObj("Lift", "Lift operation (for example of a crane)"));
		result.put("LAUNCH_OPERATION", new TransObj("Launch", "Launch operation (for example of a crane)"));
		result.put("PREVENT_CRANE_ORDERS_FOR_DEBTORS", new TransObj("Prevent crane orders for debtors", "Prevent crane orders for debtors"));
		result.put("PREVENT_CRANE_ORDERS_FOR_EXPIRED_INSURANCE", new TransObj("Prevent crane orders for expired insurance", "Prevent crane orders for expired insurance"));
		result.put("ALLOW_CRANE_CANCEL_TODAY", new TransObj("Allow crane cancel for today", "Allow crane cancel for today"));
		result.put("NUMBER_OF_COPIES", new TransObj("Num. of copies", "Number of copies"));
		result.put("INSURANCE_ISSUE_DATE", new TransObj("Insurance issue date", "Insurance issue date"));
		result.put("DISABLE_BACK_NAVIGATION", new TransObj("Disable back navigation", "Disable back navigation"));
		result.put("PUT_CONFIRM_BUTTON_AT_THE_END", new TransObj("Put confirm button at the end", "Put confirm button at the end"));
		result.put("MATH_CAPTCHA", new TransObj("Math CAPTCHA", "Math CAPTCHA"));
		result.put("INCORRECT_CAPTCHA", new TransObj("Incorrect CAPTCHA", "Incorrect CAPTCHA"));
		result.put("OPEN_WORK_ORDER_EXISTS", new TransObj("Open work order exists", "Open work order exists"));
		result.put("WOULD_YOU_LIKE_TO_ADD_THIS_QUOTE_TO_IT", new TransObj("Would you like to add this quote to it?", "Would you like to add this quote to it?"));
		result.put("CHANGE_DISCOUNT", new TransObj("Change discount", "Change discount"));
		result.put("CHANGE_DISCOUNT_BY_UNIT", new TransObj("Change discount by unit", "Change discount by unit"));
		result.put("CURRENT_WORKING_LOCATION_MUST_BE_THE_SAME_AS_BOAT_TEMPORARY_LOCATION", new TransObj("Current working location must be the same as boat temporary location", "Current working location must be the same as boat temporary location"));
		result.put("MULTIPLE_OWNERS_FOUND", new TransObj("Multiple owners found", "Multiple owners found"));
		result.put("IMAGE_UPLOADED", new TransObj("Image uploaded", "Image uploaded"));
		result.put("MOVE_CONTRACT_TO_ANOTHER_BOAT", new TransObj("Move contract to another boat", "Move contract to another boat"));
		// The two placeholders are filled by position: the first argument fills {0}, the boat
		// moved from, and the second fills {1}. Passing them the other way round swaps the boats
		// in the question.
		result.put("ARE_YOU_SURE_YOU_WANT_TO_MOVE_CONTRACT_FROM_BOAT_TO_BOAT", new TransObj("Are you sure you want to move this contract from boat {0} to boat {1}?", "Are you sure you want to move this contract from boat {0} to boat {1}?"));
		result.put("ENABLE_CREDIT_CARD_COMMISSION", new TransObj("Enable credit card commission", "Enable credit card commission"));
		result.put("SPLIT_CAPTION", new TransObj("Split caption", "Split caption"));
		// Three placeholders, filled in order: batch number, user, time. For example ("17",
		// "admin", "10:15") gives "Invoice batch with number 17 was already created today by admin
		// at 10:15". If an Integer goes through MessageFormat instead of a string, 1234 prints as
		// "1,234" in English.
		result.put("INVOICE_BATCH_WAS_ALREADY_CREATED", new TransObj("Invoice batch with number {0} was already created today by {1} at {2}", "Invoice batch with number {0} was already created today by {1} at {2}"));
		result.put("ISSUE_DATE_FROM", new TransObj("Issue date from", "Issue date from"));
		result.put("ISSUE_DATE_TO", new TransObj("Issue date to", "Issue date to"));
		result.put("PUBLIC_LIABLITY_AMOUNT", new TransObj("Public liability amount", "Public liability amount"));
		result.put("BOAT_MUST_NOT_BE_IN_MARINA", new TransObj("Boat {0} must not be in marina", "Boat {0} must not be in marina"));
		result.put("ENABLE_DEVICE_LOGIN", new TransObj("Enable device login", "Enable device login"));
		result.put("OWNER_KNOWN", new TransObj("Owner known", "Owner known"));
		result.put("OWNER_UNKNOWN", new TransObj("Owner unknown", "Owner unknown"));
		result.put("CHANGE_VALUE_TO_UPPERCASE", new TransObj("Change value to uppercase", "Change value to uppercase"));
		result.put("SHOW_BOAT_OWNER", new TransObj("Show boat/owner", "Show boat/owner"));
		result.put("SEARCH_BOAT_OWNER", new TransObj("Search boat/owner", "Search boat/owner"));
		result.put("ENABLE_ORDERED_DOCK_OPENING_ON_DOCKWALK", new TransObj("Enable ordered dock opening on dockwalk", "Enable ordered dock opening on dockwalk"));
		result.put("OPEN_OFFERS", new TransObj("Open offers", "Open offers"));
		result.put("CONFIRMED_OFFERS", new TransObj("Confirmed offers", "Confirmed offers"));
		result.put("ENABLE_CONTRACT_ADDITIONAL_LOCATIONS", new TransObj("Enable contract additional locations", "Enable contract additional locations"));
		result.put("SHOW_QUESTIONNAIRES_ON_MAIN_BOAT_SCREEN", new TransObj("Show questionnaires on main boat screen", "Show questionnaires on main boat screen"));
		result.put("FIX_IMAGE_ORIENTATION", new TransObj("Fix image orientation", "Fix image orientation"));
		result.put("PAGE_WIDTH", new TransObj("Page width", "Page width"));
		result.put("PAGE_HEIGHT", new TransObj("Page height", "Page height"));
		result.put("CLOSE_OFFER_ON_RESERVATION_CONFIRMATION", new TransObj("Close offer on reservation confirmation", "Close offer on reservation confirmation"));
		result.put("QUICK_REFERENCE_INPUT", new TransObj("Quick reference input", "Quick reference input"));
		result.put("POWER_LEAD_EXPIRY", new TransObj("Power lead expiry", "Power lead expiry"));
		result.put("PURPOSE_OF_USE", new TransObj("Purpose of use", "Purpose of use"));
		result.put("PURPOSES_OF_USE", new TransObj("Purposes of use", "Purposes of use"));
		result.put("BOAT_TYPES", new TransObj("Boat types", "Boat types"));
		result.put("BASE_PRICE", new TransObj("Base price", "Base price"));
		result.put("UPDATE_MAPPED_DATA", new TransObj("Update mapped data", "Update mapped data"));
		result.put("CURRENT_METER_STATE_IS_LOWER_THAN_PREVIOUS_STATE", new TransObj("Current meter state is lower than previous state ({0})", "Current meter state is lower than previous state ({0})"));
		result.put("PLEASE_DO_ONE_OF_THE_FOLLOWING", new TransObj("Please do one of the following:", "Please do one of the following:"));
		result.put("DELETE_PREVIOUS_METER_CHARGE_AND_INSERT_CORRECT_STATE", new TransObj("Delete previous meter charge and insert new correct state", "Delete previous meter charge and insert new correct state"));
		result.put("UNATTACH_AND_REATTACH_METER_WITH_CORRECT_STATE", new TransObj("Unattach and reattach the meter with correct state if new meter was installed", "Unattach and reattach the meter with correct state if new meter was installed"));
		result.put("SEND_LEVEL_2_AND_LEVEL_3_DATA", new TransObj("Send Level 2 and Level 3 data", "Send Level 2 and Level 3 data"));
		result.put("MANDATORY_SERVICES_ON_INVOICE", new TransObj("Mandatory services on invoice", "Mandatory services on invoice"));
		result.put("BOOM_LENGTH", new TransObj("Boom length", "Boom length"));
		result.put("SERVICE_MUST_ALSO_BE_INVOICED", new TransObj("Service {0} must also be invoiced", "Service {0} must also be invoiced"));
		result.put("ENABLE_CONTRACT_APPROVALS_FROM_MULTIPLE_USERS", new TransObj("Enable contract approvals from multiple users", "Enable contract approvals from multiple users"));
		result.put("MARK_BOATS_AS_PRESENT_FOR_FAST_CHECKIN_CHECKOUT", new TransObj("Mark boats as present for fast checkin checkout", "Mark boats as present for fast checkin checkout"));
		result.put("CONTRACT_WAS_ALREADY_APPROVED", new TransObj("Contract was already approved", "Contract was already approved"));
		result.put("WAITLIST_DATE_CREATED_FROM_OFFSET", new TransObj("Waitlist date created from offset", "Waitlist date created from offset"));
		result.put("WAITLIST_DATE_FROM_OFFSET", new TransObj("Waitlist date from offset", "Waitlist date from offset"));
		result.put("SHOW_SIGNATURE_FORM_ON_STORE_INVOICE_BY_POST", new TransObj("Show signature form on store - invoice by post", "Show signature form on store - invoice by post"));
		result.put("MANDATORY_BOAT_ON_STORE", new TransObj("Mandatory boat on store", "Mandatory boat on store"));
		result.put("SHOW_IN_MOBILE_APPLICATION", new TransObj("Show in mobile application", "Show in mobile application"));
		result.put("CHECK_CREDIT_LIMIT", new TransObj("Check credit limit", "Check credit limit"));
		result.put("SELECT_WAITLIST", new TransObj("Select waitlist", "Select waitlist"));
		result.put("SHOW_WAITLIST", new TransObj("Show waitlist", "Show waitlist"));
		result.put("ENABLE_CONTRACT_TYPE_SELECTION", new TransObj("Enable contract type selection", "Enable contract type selection"));
		result.put("OVERWRITE_PARAMETER_VALUES", new TransObj("Overwrite parameter values", "Overwrite parameter values"));
		result.put("SERVICES_ON_OFFER_WILL_BE_TRANSFERRED_TO_REGULAR_SERVICES", new TransObj("Services on offer will be transferred to regular services", "Services on offer will be transferred to regular services"));
		result.put("ENABLE_REGISTER_NUMBER_FILTER", new TransObj("Enable register number filter", "Enable register number filter"));
		result.put("SHOW_ONLY_UNAPPROVED", new TransObj("Show only unapproved", "Show only unapproved"));
		result.put("DEFAULT_RESERVATION_TIME_FROM", new TransObj("Default reservation time from", "Default reservation time from"));
		result.put("DEFAULT_RESERVATION_TIME_TO", new TransObj("Default reservation time to", "Default reservation time to"));
		result.put("DEFAULT_CONTRACT_TIME_FROM", new TransObj("Default contract time from", "Default contract time from"));
		result.put("DEFAULT_CONTRACT_TIME_TO", new TransObj("Default contract time to", "Default contract time to"));
		result.put("MAIN_APPROVER", new TransObj("Main approver", "Main approver"));
		result.put("ACTIVE_COLUMN", new TransObj("Active column", "Active column"));
		result.put("ORDER_BY_COLUMN", new TransObj("Order by column", "Order by column"));
		result.put("ALLOW_ZERO_CONSUMPTION", new TransObj("Allow zero consumption", "Allow zero consumption"));
		result.put("ENABLE_GROUP_RESERVATIONS", new TransObj("Enable group reservations", "Enable group reservations"));
		result.put("PROMPT_FOR_EACH_RESERVATION_IN_GROUP", new TransObj("Prompt for each reservation in group", "Prompt for each reservation in group"));
		result.put("ADD_NEW_GROUP_RESERVATION", new TransObj("Add new group reservation", "Add new group reservation"));
		result.put("RESERVATION_NAME", new TransObj("Reservation name", "Reservation name"));
		result.put("VISIBLE_FOR_ALL_PLANNER_TYPES", new TransObj("Visible for all planner types", "Visible for all planner types"));
		result.put("AVAILABLE_WIDTH", new TransObj("Available width", "Available width"));
		result.put("COLORIZE_TEXT_ON_DOCKWALK", new TransObj("Colorize text on dockwalk", "Colorize text on dockwalk"));
		result.put("SHOW_ONLY_APPROVED", new TransObj("Show only approved", "Show only approved"));
		result.put("REVERSE_OFFER_ON_RESERVATION_REVERSAL", new TransObj("Reverse offer on reservation reversal", "Reverse offer on reservation reversal"));
		result.put("DOCUMENT_IS_EXPIRED", new TransObj("Document is expired", "Document is expired"));
		result.put("NUMBER_OF_DAYS_ON_MARINA_STATE", new TransObj("Number of days on marina state", "Number of days on marina state"));
		result.put("NUMBER_OF_DAYS_ON_RESERVATION_SYSTEM", new TransObj("Number of days on reservation system", "Number of days on reservation system"));
		result.put("ACTIVE_LAST_DAY_WITH_TIMES", new TransObj("Active last day (with times)", "Active last day (with times)"));
		result.put("ENABLE_SIGNATURE_FROM_MULTIPLE_CUSTOMERS", new TransObj("Enable signature from multiple customers", "Enable signature from multiple customers"));
		result.put("DEFAULT_SERVICE_TYPE_FILTER", new TransObj("Default service type filter", "Default service type filter"));
		result.put("TOKEN_EXPIRY_DATE", new TransObj("Token expiry date", "Token expiry date"));
		result.put("OPEN_WAITLIST_EXISTS_LINK_TO_RESERVATION", new TransObj("Open waitlist exists for this customer. Do you want to link it to the reservaton?", "Open waitlist exists for this customer. Do you want to link it to the reservaton?"));
		result.put("SHOW_QUESTIONNAIRE", new TransObj("Show questionnaire", "Show questionnaire"));
		result.put("FILTER_PRODUCTS_BY_WAREHOUSE", new TransObj("Filter products by warehouse", "Filter products by warehouse"));
		result.put("QUESTION_TO_COMPARE_WITH", new TransObj("Question to compare with", "Question to compare with"));
		result.put("CREDIT_REMAINING", new TransObj("Credit remaining", "Credit remaining"));
		result.put("FILE_ID", new TransObj("File ID", "File ID"));
		result.put("ACT_AS_DATA_PROXY", new TransObj("Act as data proxy", "Act as data proxy"));
		result.put("WEB_PAGE_TEMPLATE_FOR_VALIDATION", new TransObj("Web page template for validation", "Web page template for validation"));
		result.put("QUERY_FOR_VALIDATION", new TransObj("Query for validation", "Query for validation"));
		result.put("QUERY_VALUE_TO_COMPARE_WITH", new TransObj("Query value to compare with", "Query value to compare with"));
		result.put("FILE_IS_VISIBLE_ON_ALL_LOCATIONS", new TransObj("File is visible on all locations", "File is visible on all locations"));
		result.put("CHECK_NUMBER_DUPLICATE", new TransObj("Check number duplicate", "Check number duplicate"));
		result.put("ACTIVE_CARD_WITH_SAME_NUMBER_ALREADY_EXISTS", new TransObj("Active card with same number already exists", "Active card with same number already exists"));
		result.put("INCLUDE_RESERVATIONS_ON_BOAT_DIMENSIONS_CHECK", new TransObj("Include reservations on boat dimensions check", "Include reservations on boat dimensions check"));
		result.put("MISSING_FILES", new TransObj("Missing files", "Missing files"));
		result.put("CHECK_FOR_MISSING_FILES", new TransObj("Check for missing files", "Check for missing files"));
		result.put("MISSING_FILES_CHECK_DATE_FROM", new TransObj("Missing files check date from", "Missing files check date from"));
		result.put("MISSING_FILES_CHECK_DATE_TO", new TransObj("Missing files check date to", "Missing files check date to"));
		result.put("SAVE_RESERVATION_DOCUMENT_TO_OWNER_FILES", new TransObj("Save reservation document to owner files", "Save reservation document to owner files"));
		result.put("CREATE_RESERVATION_CONFIRMATION", new TransObj("Create reservation confirmation", "Create reservation confirmation"));
		result.put("ALLOW_MULTIPLE_OPEN_ORDERS", new TransObj("Allow multiple open orders", "Allow multiple open orders"));
		// From here through SHOW_BOAT_FILES, entries use the one-argument TransObj constructor.
		// The two-argument form resumes at GUEST_REGISTRATION. What TransObj stores for the
		// missing second text is decided by TransObj itself.
		result.put("THIS_TABLE_ALREADY_HAS_OPEN_ORDER", new TransObj("This table already has an open order {0}"));
		result.put("DO_YOU_WANT_TO_OPEN_ANOTHER_ORDER", new TransObj("Do you want to open another order?"));
		result.put("INVOICE_DUE_DATE_IS_LAST_DAY_OF_MONTH", new TransObj("Invoice due date is last day of month"));
		result.put("PRODUCT_IS_ALREADY_PRESENT_ON_FOLLOWING_PRICE_LISTS", new TransObj("Product is already present on following price lists:"));
		result.put("DO_YOU_WANT_TO_UPDATE_PRICE", new TransObj("Do you want to update price?"));
		result.put("MEMBER_IS_NOT_SELECTED", new TransObj("Member is not selected"));
		result.put("SEND_ALARM", new TransObj("Send alarm"));
		result.put("ALARM_WAS_SUCCESSFULLY_SENT", new TransObj("Alarm was successfully sent"));
		result.put("PAYMENT_WILL_BE_REFUNDED_TO_PAYMENT_SYSTEM", new TransObj("Payment will be refunded to {0}"));
		result.put("SURCHARGE_REFUND", new TransObj("Surcharge refund"));
		result.put("DIRTY_ROOM_COLOR", new TransObj("Dirty room color"));
		result.put("MARK_AS_CLEAN", new TransObj("Mark as clean"));
		result.put("MARK_AS_DIRTY", new TransObj("Mark as dirty"));
		result.put("INSERT_BERTH_MAINTENANCE_ON_ROOM_DEPARTURE", new TransObj("Insert berth maintenance on room departure"));
		result.put("CREDIT_CARD_PREFERRED", new TransObj("Credit card preferred"));
		result.put("EMAIL_TEMPLATE_TYPE", new TransObj("Email template type"));
		result.put("DEFAULT_MARINA_LANGUAGE", new TransObj("Default marina language"));
		result.put("CONTINUE_WITH_EMAIL", new TransObj("Continue with email"));
		// {0} is a count of digits. For example, 6 gives "You will receive a 6-digit code to
		// verify next".
		result.put("YOU_WILL_RECEIVE_N_DIGIT_CODE_TO_VERIFY", new TransObj("You will receive a {0}-digit code to verify next"));
		// This text starts in lower case and ends on "sent to", so it reads as a fragment placed
		// next to other text. Capitalising it or adding a full stop changes the combined wording.
		result.put("USING_N_DIGIT_CODE_SENT_TO", new TransObj("using {0}-digit code sent to"));
		result.put("RESEND_CODE", new TransObj("Re-send code"));
		// {0} is a number of seconds. For example, 30 gives "Re-send code in 30 seconds".
		result.put("RESEND_CODE_IN_SECONDS", new TransObj("Re-send code in {0} seconds"));
		result.put("GET_NOTIFIED_AT_IMPORTANT_MOMENTS", new TransObj("Get notified at important moments"));
		result.put("WE_WILL_MAKE_SURE_TO_SEND_IMPORTANT_NOTIFICATIONS", new TransObj("We will make sure to only send notifications that matter to you"));
		result.put("NO_THANKS", new TransObj("No, thanks"));
		result.put("YES_NOTIFY_ME", new TransObj("Yes, notify me"));
		result.put("WELCOME_TO", new TransObj("Welcome to"));
		result.put("WE_ARE_HAPPY_TO_HAVE_YOU", new TransObj("We are happy to have you"));
		result.put("VALUE_MUST_BE_INSERTED_NO_PARAM", new TransObj("Value must be inserted"));
		result.put("EMAIL_ADDRESS_MUST_BE_VALID", new TransObj("Email address must be valid"));
		result.put("ORDER_IS_NOT_SAVED", new TransObj("Order is not saved"));
		result.put("WOULD_YOU_LIKE_TO_SAVE_IT", new TransObj("Would you like to save it?"));
		result.put("SKIP_INVOICE_CREATION_AFTER_SIGNATURE", new TransObj("Skip invoice creation after signature"));
		result.put("CONTRACT_BOAT_PRICE", new TransObj("Contract boat price"));
		result.put("SELECT_WORKSTATION", new TransObj("Select workstation"));
		result.put("NAME_COLUMN", new TransObj("Name column"));
		result.put("THIS_ACTION_WILL_NOT_CANCEL_FB_ORDER", new TransObj("This action will NOT cancel or reinvoice the F&B order"));
		result.put("MY_BOATS", new TransObj("My boats"));
		result.put("MY_BERTHS", new TransObj("My berths"));
		result.put("MORE_INFO", new TransObj("More info"));
		result.put("SAVE_BOOKKEEPING_RULES_FOR_BANK_ACCOUNTS", new TransObj("Save bookkeeping rules for bank accounts"));
		result.put("SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM", new TransObj("Surcharge received from payment system"));
		result.put("SHOW_OUTSTANDING_INVOICES_BY_DEFAULT", new TransObj("Show outstanding invoices by default"));
		result.put("LAST_NAME", new TransObj("Last name"));
		result.put("SHOW_PAYMENT_OPTION", new TransObj("Show payment option"));
		result.put("MY_BALANCE", new TransObj("My balance"));
		result.put("THERE_ARE_STILL_OPEN_ORDERS_FOR_TODAY", new TransObj("There are still open orders for today"));
		result.put("ALL_ORDERS_NEED_TO_BE_CLOSED_BEFORE_CLOSING_THE_REGISTER", new TransObj("All orders need to be closed before closing the register"));
		result.put("PRINT_RECEIPT", new TransObj("Print receipt"));
		result.put("PAYMENT_REQUEST_SENT_TO_TERMINAL", new TransObj("Payment request for {0} was sent to terminal {1}"));
		result.put("INVOICE_WAS_REVERSED_DUE_TO_FAILED_PAYMENT_ON_TERMINAL", new TransObj("Invoice was reversed due to failed payment on terminal"));
		result.put("PLEASE_REPEAT_PAYMENT_ON_TERMINAL", new TransObj("Please repeat payment on terminal"));
		result.put("DEFAULT_ATTACHMENT_TYPE_FILTER", new TransObj("Default attachment type filter"));
		result.put("MATERIAL_GROUP_FONT_SIZE", new TransObj("Material group font size"));
		result.put("CANCELLED_RESERVATION", new TransObj("Cancelled reservation"));
		result.put("USE_CURRENT_MONTH_FOR_DATE_FILTER", new TransObj("Use current month for date filter"));
		result.put("AUTOMATICALLY_SELECT_APPLICABLE_CUSTOMERS", new TransObj("Automatically select applicable customers"));
		result.put("CANCELLED_CONTRACT", new TransObj("Cancelled contract"));
		result.put("FILTER_BY_STATUS", new TransObj("Filter by status"));
		result.put("SHOW_FB_ORDER", new TransObj("Show F&B order"));
		result.put("PRINT_INVOICE", new TransObj("Print invoice"));
		result.put("DO_YOU_WANT_TO_PRINT_INVOICE", new TransObj("Do you want to print invoice?"));
		result.put("QUANTITY_MUST_BE_WITHOUT_DECIMALS", new TransObj("Quantity must be without decimals"));
		result.put("CONTRACT_WAS_ALREADY_PAID", new TransObj("Contract was already paid"));
		result.put("SHOW_ONLY_FINISHED_CONFIRMED_WORK_ORDER_OFFER_SERVICES", new TransObj("Show only finished/confirmed work order/offer services"));
		result.put("REQUEST_ASSISTANCE", new TransObj("Request assistance"));
		result.put("PRINT_RECEIPT_AUTOMATICALLY", new TransObj("Print receipt automatically"));
		result.put("SHOW_ONLY_GENERAL", new TransObj("Show only general"));
		result.put("PRINT_LAST_RECEIPT", new TransObj("Print last receipt"));
		result.put("MANUAL_TABLE_SELECTION", new TransObj("Manual table selection"));
		result.put("TABLE_NUMBER", new TransObj("Table number"));
		result.put("TAB_LIMIT", new TransObj("Tab limit"));
		// If a Double reaches MessageFormat, it uses the default number format: 25.5 prints "25.5"
		// and 25.0 prints "25". An amount passed as an already formatted string keeps its decimals
		// and currency sign.
		result.put("ONLY_AMOUNT_LEFT_ON_TAB_LIMIT", new TransObj("Only {0} left on tab limit"));
		result.put("MEMBER_GROSS_PRICE", new TransObj("Member gross price"));
		result.put("MEMBER_NET_PRICE", new TransObj("Member net price"));
		result.put("CALCULATE_MEMBER_PRICES", new TransObj("Calculate member prices"));
		result.put("NORMAL_PRICE", new TransObj("Normal price"));
		result.put("MEMBER_PRICE", new TransObj("Member price"));
		result.put("APPLY_TO", new TransObj("Apply to"));
		result.put("REGISTER_CLOSURE_REPORT", new TransObj("Register closure report"));
		result.put("PRODUCT_SELECTION", new TransObj("Product selection"));
		result.put("APPLY_TO_NORMAL_PRICES", new TransObj("Apply to normal prices"));
		result.put("TOTAL_BANKNOTES", new TransObj("Total banknotes"));
		result.put("VOUCHER_WAS_ALREADY_USED_AS_PAYMENT", new TransObj("Voucher {0} was already used as payment"));
		result.put("SPLIT_BY_COVERS", new TransObj("Split by covers"));
		result.put("SET_COURSES", new TransObj("Set courses"));
		result.put("NUMBER_OF_COURSES", new TransObj("Number of courses"));
		result.put("DELETE_IMAGE", new TransObj("Delete image"));
		result.put("MAINTAIN_ASPECT_RATIO", new TransObj("Maintain aspect ratio"));
		result.put("SHOW_ONLY_MAIN_GROUPS", new TransObj("Show only main groups"));
		result.put("ADD_SUBGROUP", new TransObj("Add subgroup"));
		result.put("ASSISTANCE_CONFIRMED", new TransObj("Assistance confirmed"));
		result.put("DO_YOU_REALLY_WANT_TO_CANCEL_ASSISTANCE_REQUEST", new TransObj("Do you really want to cancel assistance request?"));
		result.put("ASSISTANCE_REQUEST_CANCELLED", new TransObj("Assistance request cancelled"));
		result.put("DISABLE_MAPPED_DATA_UPDATES", new TransObj("Disable mapped data updates"));
		result.put("ORDERS_HISTORY", new TransObj("Orders history"));
		result.put("SHOW_BOAT_FILES", new TransObj("Show boat files"));
		result.put("GUEST_REGISTRATION", new TransObj("Guest registration", "Guest registration"));
		result.put("GUEST_STATUS", new TransObj("Guest status", "Guest status"));
		result.put("REGISTERED", new TransObj("Registered", "Registered"));
		// Lower case and a single word, unlike the entries around it. Any text built around it
		// shows it exactly as written here.
		result.put("ON", new TransObj("on", "on"));
		result.put("REGISTERED_BY", new TransObj("Registered by", "Registered by"));
		result.put("CHECKOUT_TIME", new TransObj("Check-out time", "Check-out time"));
		result.put("LICENSE_SKIPPER", new TransObj("Skipper license", "Skipper license"));
		result.put("LICENSE_VHS", new TransObj("VHS license", "VHS license"));
		result.put("GUEST_STATUS_CODE", new TransObj("Guest status code", "Guest status code"));
		result.put("GUEST_TYPE_CODE", new TransObj("Guest type code", "Guest type code"));
		result.put("REGISTRATION_ID", new TransObj("Registration ID", "Registration ID"));
		result.put("ADD_GUEST_REGISTRATION", new TransObj("Add registration", "Add registration"));
		result.put("EDIT_GUEST_REGISTRATION", new TransObj("Edit registration", "Edit registration"));
		result.put("GUEST_NOT_FOUND", new TransObj("Guest not found.", "Guest not found."));
		result.put("REGISTRATION_EXISTS", new TransObj("Registration already exists.", "Registration already exists."));
		result.put("GUESTS_EXPORT_TO_AJPES", new TransObj("Export to AJPES", "Export to AJPES"));
		result.put("DO_YOU_REALLY_WANT_TO_EXPORT_DATA_TO_AJPES", new TransObj("Export data to AJPES?", "Export data to AJPES?"));
		result.put("VIEW_GUEST_REGISTRATIONS", new TransObj("View registrations", "View registrations"));
		result.put("ERROR_EMPTY_XML", new TransObj("XML is empty.", "XML is empty."));
		result.put("ERROR_XML_NODE_NOT_FOUND", new TransObj("Node {0} not found.", "Node {0} not found."));
		result.put("ADD_GUEST_CHECKOUT", new TransObj("Checkout guest", "Checkout guest"));
		// Same text as ADD_GUEST_CHECKOUT above, but a separate key. Editing one leaves the other
		// unchanged.
		result.put("GUEST_CHECKOUT", new TransObj("Checkout guest", "Checkout guest"));
		result.put("PULS_CONTROLLERS", new TransObj("PULS controllers", "PULS controllers"));
		result.put("IP_OR_HOSTNAME", new TransObj("IP address or hostname", "IP address or hostname"));
		result.put("PULS_NS", new TransObj("PULS", "PULS"));
		result.put("PHASE_COUNT", new TransObj("Phase count", "Phase count"));
		result.put("METER_NUMBER", new TransObj("Meter number", "Meter number"));
		result.put("SINGLE_PHASE", new TransObj("Single phase", "Single phase"));
		result.put("THREE_PHASE", new TransObj("Three phase", "Three phase"));
		// From here on, several texts use %s, the java.util.Formatter style used by String.format,
		// instead of {0}. The two styles do not mix: MessageFormat leaves %s as literal text, and
		// String.format leaves {0} as literal text. The four %s here are filled left to right. For
		// example, String.format(text, "M1", "host1", 502, 1) gives "Meter number M1 with IP
		// host1, port 502 and device address 1 already exists." Passing fewer than four arguments
		// throws MissingFormatArgumentException. A literal percent sign in any %s text must be
		// written as %%.
		result.put("METER_ALREADY_EXISTS", new TransObj("Meter number %s with IP %s, port %s and device address %s already exists.", "Meter number %s with IP %s, port %s and device address %s already exists."));
		result.put("TEST_METER_BEFORE_SAVE", new TransObj("Test meter before saving", "Test meter before saving"));
		// The escaped \" puts a literal double quote on each side of the inserted text. For
		// example, "timeout" gives: Meter test failed with message "timeout". Save anyway?
		result.put("METER_TEST_FAILED_WITH_ERROR_SAVE_ANYWAY", new TransObj("Meter test failed with message \"%s\". Save anyway?", "Meter test failed with message \"%s\". Save anyway?"));
		result.put("METER_TEST_SUCCESS_VERSION", new TransObj("Meter test successful, controller version is \"%s\".", "Meter test successful, controller version is \"%s\"."));
		result.put("METER_TEST_FAILED_WITH_ERROR", new TransObj("Meter test failed with message \"%s\".", "Meter test failed with message \"%s\"."));
		result.put("METER_NAME", new TransObj("Meter name", "Meter name"));
		result.put("METER_READINGS", new TransObj("Readings", "Readings"));
		result.put("DATE_TIME_READ_START", new TransObj("Date and time from", "Date and time from"));
		result.put("DATE_TIME_READ_END", new TransObj("Date and time to", "Date and time to"));
		result.put("NEAREST_BERTH", new TransObj("Nearest berth", "Nearest berth"));
		result.put("DEVICE_ADDRESS", new TransObj("Device address", "Device address"));
		result.put("METER_ONLINE", new TransObj("Online", "Online"));
		result.put("ATTACH_NS", new TransObj("Attach", "Attach"));
		result.put("DETACH_NS", new TransObj("Detach", "Detach"));
		result.put("ERROR_METER_ALREADY_ATTACHED", new TransObj("Meter is already attached.", "Meter is already attached."));
		result.put("ERROR_METER_ALREADY_DETACHED", new TransObj("Meter is already detached.", "Meter is already detached."));
		// The full stop after %s is part of the text, so an argument that already ends in a full
		// stop shows two.
		result.put("ERROR_READING_METER", new TransObj("Error reading meter: %s.", "Error reading meter: %s."));
		result.put("ERROR_UNLOCKING_METER", new TransObj("Error unlocking meter: %s.", "Error unlocking meter: %s."));
		result.put("METER_LOCKED", new TransObj("Meter locked", "Meter locked"));
		result.put("ERROR_ATTACH_METER_EDIT_NOT_ALLOWED", new TransObj("Editing meter attachment is not allowed.", "Editing meter attachment is not allowed."));
		result.put("ERROR_DETACH_METER_NOT_ALLOWED", new TransObj("Detaching non-existing meter attachment is not possible.", "Detaching non-existing meter attachment is not possible."));
		result.put("ERROR_LOCKING_METER", new TransObj("Error locking meter: %s.", "Error locking meter: %s."));
		result.put("METER_LAST_STATUS_UPDATE", new TransObj("Last status update", "Last status update"));
		result.put("REFRESH_ALL", new TransObj("Refresh all", "Refresh all"));
		result.put("SHOW_OFFLINE", new TransObj("Show offline", "Show offline"));
		result.put("EXPORT_METER_READINGS", new TransObj("Export readings", "Export readings"));
		result.put("UNOCCUPIED_A_1SM", new TransObj("Unoccupied", "Unoccupied adjective, first person, singular, male"));
		result.put("ERROR_MODIFY_ATTACHED_METER", new TransObj("Meter is currently attached. Editing not allowed.", "Meter is currently attached. Editing not allowed."));
		result.put("SHOW_INACTIVE", new TransObj("Show inactive", "Show inactive"));
		result.put("PDF_DIRECT_REPORT_TYPE", new TransObj("PDF direct report type", "PDF direct report type"));
		result.put("ENTITY_RPT_INVALID_SETTINGS_ENTITY_NAME", new TransObj("Invalid report settings, EntityClass missing: %s", "Invalid report settings, EntityClass missing: %s"));
		result.put("ENTITY_RPT_INVALID_SETTINGS_IDPARAM_NAME", new TransObj("Invalid report settings, IdParamName missing: %s", "Invalid report settings, IdParamName missing: %s"));
		result.put("ENTITY_RPT_REPORT_NOT_FOUND", new TransObj("Report not found: %s", "Report not found: %s"));
		// From here through DATA_EXPORTED_TO_AJPES, entries use a four-argument constructor with
		// null in the first two positions and the texts in the third and fourth. Which fields
		// those positions fill is defined by TransObj. A copied line must keep the same argument
		// positions, or its texts land in different fields.
		result.put("MEASUREMENT_UNITS", new TransObj(null, null, "Measurement units", "Measurement units"));
		result.put("BASE_UNIT", new TransObj(null, null, "Base unit", "Base unit"));
		result.put("BASE_QUANTITY", new TransObj(null, null, "Base quantity", "Base quantity"));
		result.put("CONVERSION_FACTOR", new TransObj(null, null, "Conversion factor (divisor)", "Conversion factor (divisor)"));
		// This meter text uses {0}, while the meter texts above use %s. Whatever code formats it
		// must use the matching style.
		result.put("READING_NOT_FOUND", new TransObj(null, null, "Reading not found: {0}", "Reading not found: {0}"));
		result.put("READING_EDIT", new TransObj(null, null, "Edit reading", "Edit reading"));
		result.put("INITIAL_METER_STATE", new TransObj(null, null, "Initial meter state", "Initial meter state"));
		result.put("CURRENT_METER_STATE", new TransObj(null, null, "Current meter state", "Current meter state"));
		result.put("OPENING_STATE", new TransObj(null, null, "Opening state", "Opening state"));
		result.put("TOTAL_STATE", new TransObj(null, null, "Total state", "Total state"));
		result.put("CURRENT_METER_READING", new TransObj(null, null, "Current meter reading", "Current meter reading"));
		result.put("INITIAL_METER_READING", new TransObj(null, null, "Initial meter reading", "Initial meter reading"));
		result.put("FINAL_METER_READING", new TransObj(null, null, "Final meter reading", "Final meter reading"));
		result.put("CURRENT_CONSUMPTION", new TransObj(null, null, "Current consumption", "Current consumption"));
		
		result.put("MAIL_CHIMP", new TransObj(null, null, "Mailchimp", "Mailchimp"));
		result.put("BASE_URL", new TransObj(null, null, "Base URL", "Base URL"));
		result.put("SEND_TO_MAILCHIMP", new TransObj(null, null, "Send to Mailchimp", "Send to Mailchimp"));
		result.put("AUDIENCE", new TransObj(null, null, "Audience", "Audience"));
		result.put("NEW_AUDIENCE", new TransObj(null, null, "New audience", "New audience"));
		result.put("CREATE_NEW_AUDIENCE", new TransObj(null, null, "Create new audience", "Create new audience"));
		result.put("CLIENT_LIST_IS_EMPTY", new TransObj(null, null, "Client list is empty.", "Client list is empty."));
		result.put("SYNCHRONIZE", new TransObj(null, null, "Synchronize", "Synchronize"));

		result.put("EXPORT_TO_XML", new TransObj(null, null, "Export to XML", "Export to XML"));
		result.put("DATA_EXPORTED_TO_AJPES", new TransObj(null, null, "Data exported to Ajpes.", "Data exported to Ajpes."));
		// Back to the two-argument constructor immediately after the four-argument lines. Moving a
		// line from one group to the other changes which constructor runs for it.
		result.put("DO_YOU_REALLY_WANT_TO_EXPORT_DATA_TO_XML", new TransObj("Export data to XML?", "Export data to XML?"));
		result.put("NO_GUEST_DATA_FOUND", new TransObj("No guest data found.", "No guest data found."));

		
		result.put("CREATE_NEW_TAG", new TransObj("Create new tag", "Create new tag"));
		result.put("NEW_TAG_NAME", new TransObj("New tag name", "New tag name"));
		
		// Same text as CAMERA_ACCESS_CONTROL further down, but a separate key. Editing one leaves
		// the other unchanged.
		result.put("HIKVISION_ACCESS_CONTROL", new TransObj("Camera access control", "Camera access control"));
		result.put("ERROR_HIKVISION_NO_USER_INFO_CAPABILITY", new TransObj("Device has no person management capability.", "Device has no person management capability."));
		result.put("ERROR_HIKVISION_NO_FDLIB_CAPABILITY", new TransObj("Device has no face data capability.", "Device has no face data capability."));
		result.put("CAMERA_NAME", new TransObj("Camera name", "Camera name"));
		result.put("HIKVISION_AC_CAMERAS", new TransObj("Access control cameras", "Access control cameras"));
		result.put("HIKVISION_CAMERA_SYNC", new TransObj("Camera sync", "Camera sync"));
		result.put("HIKVISION_SYNC_CONFIRMATION", new TransObj("Synchronise owner data with HIKVISION access control cameras?", "Synchronise owner data with HIKVISION access control cameras?"));
		result.put("ERROR_HIKVISION_NO_USER_IMAGE", new TransObj("Owner image missing.", "Owner image missing."));
		result.put("ERROR_HIKVISION_NO_ACTIVE_ACCESS_CONTROL_CAMERAS", new TransObj("No active access control cameras found.", "No active access control cameras found."));
		// The two %s are filled in order, library first and camera second. For example ("Owner",
		// "cam1") gives "Owner face library missing on camera cam1."
		result.put("ERROR_HIKVISION_FACE_LIBRARY_MISSING", new TransObj("%s face library missing on camera %s.", "%s face library missing on camera %s."));
		result.put("ERROR_HIKVISION_INVALID_IMAGE_TYPE", new TransObj("Invalid face image type. Supported image types are: %s.", "Invalid face image type. Supported image types are: %s."));
		// Takes one argument: 200 gives "Face image size exceeds 200 kilobytes." The SIZE2 variant
		// below takes two. String.format ignores extra arguments, so passing two here only drops
		// the second. Passing a single argument to the two-placeholder text throws
		// MissingFormatArgumentException.
		result.put("ERROR_HIKVISION_INVALID_IMAGE_SIZE", new TransObj("Face image size exceeds %s kilobytes.", "Face image size exceeds %s kilobytes."));
		result.put("ERROR_HIKVISION_INVALID_IMAGE_SIZE2", new TransObj("Face image size exceeds %s kilobytes for user %s.", "Face image size exceeds %s kilobytes for user %s."));
		result.put("HIKVISION_EMPLOYEE_ID", new TransObj("HIKVISION ID", "HIKVISION ID"));
		result.put("TIME_LIMIT", new TransObj("Time limit", "Time limit"));
		result.put("FLOOR_NUMBER", new TransObj("Floor number", "Floor number"));
		result.put("ROOM_NUMBER", new TransObj("Room number", "Room number"));
		// Uses {0}, unlike the %s texts around it. Whatever code formats it must use the
		// MessageFormat style.
		result.put("ERROR_HIKVISION_CAMERA_NOT_FOUND", new TransObj("Camera {0} not found.", "Camera {0} not found."));
		result.put("SYNCHRONISATION_COMPLETED", new TransObj("Synchronisation completed.", "Synchronisation completed."));
		// Same text as HIK_USER_TYPE further down, but a separate key. Editing one leaves the
		// other unchanged.
		result.put("USER_TYPE", new TransObj("User type", "User type"));
		result.put("DOOR_RIGHT", new TransObj("Door access", "Door access"));

		result.put("DIAS_CREDITOR_CODE", new TransObj("DIAS creditor code", "DIAS creditor code"));
		
		result.put("EXT_REFERENCE", new TransObj("Ext.reference", "Ext.reference"));
		result.put("REMOTE_SIGNATURE", new TransObj("Remote signature", "Remote signature"));
		result.put("EXTEND_GUEST_REGISTRATION", new TransObj("Extend registration", "Extend registration"));
		result.put("CHECKOUT_DATE_BEFORE_CHECKIN", new TransObj("Check out date is before check in date.", "Check out date is before check in date."));
		
		result.put("STORED_PROC_NAME_SUCCESS", new TransObj("Stored procedure name for success", "Stored procedure name for success"));
		
		result.put("CAMERA_ACCESS_CONTROL", new TransObj("Camera access control", "Camera access control"));
		result.put("CAMERA_USERS", new TransObj("Camera users", "Camera users"));
		result.put("CAMERA_USER", new TransObj("Camera user", "Camera user"));
		result.put("ERROR_CHANGING_CAMERA_ACCESS_CARD_TYPE", new TransObj("Please delete camera users before changing card type.", "Please delete camera users before changing card type."));
		
		result.put("REQUIRE_MFA", new TransObj("Require MFA", "Require MFA"));
		result.put("ERROR_MFA_KEY_FILE_NOT_FOUND", new TransObj("Key file not found: '{0}'.", "Key file not found: '{0}'."));
		result.put("AUTHENTICATOR_CODE", new TransObj("Authenticator code", "Authenticator code"));
		result.put("SHOW_MFA_SETUP_KEY", new TransObj("Show setup key", "Show setup key"));
		result.put("CONFIRM_MFA_SETUP", new TransObj("Confirm MFA setup", "Confirm MFA setup"));
		result.put("MFA_SETUP_CONFIRMATION_WARNING", new TransObj("After you confirm MFA setup you will not be able to login without authenticator code. Would you like to confirm MFA setup?", "After you confirm MFA setup you will not be able to login without authenticator code. Would you like to confirm MFA setup?"));
		result.put("MFA_SETUP_CONFIRMATION_MESSAGE", new TransObj("Scan QR code with your phone using Google Authenticator application or enter setup key manually.", "Scan QR code with your phone using Google Authenticator application or enter setup key manually."));
		result.put("RESET_MFA_KEY", new TransObj("Reset MFA key", "Reset MFA key"));
		// {0} appears twice, and MessageFormat fills both from the first argument. For example
		// "ops" gives "User ops will have to repeat MFA setup confirmation. Reset MFA key for user
		// ops?".
		result.put("MFA_KEY_RESET_QUESTION", new TransObj("User {0} will have to repeat MFA setup confirmation. Reset MFA key for user {0}?", "User {0} will have to repeat MFA setup confirmation. Reset MFA key for user {0}?"));
		result.put("ENABLE_MFA", new TransObj("Enable MFA", "Enable MFA"));
		result.put("MFA_ENCRYPTION_KEY_SIZE", new TransObj("MFA encryption key size", "MFA encryption key size"));

		result.put("HIKVISION_SYNC_CARDS_CONFIRMATION", new TransObj("Synchronise data with HIKVISION access control cameras?", "Synchronise data with HIKVISION access control cameras?"));
		
		result.put("CAMERA_USER_ID", new TransObj("Camera user ID", "Camera user ID"));
		
		result.put("HIKVISION_SYNC_SELECTED_CARD_CONFIRMATION", new TransObj("Synchronise selected card data with HIKVISION access control cameras?", "Synchronise selected card data with HIKVISION access control cameras?"));
		
		result.put("AGE", new TransObj("Age", "Age"));

		result.put("BPAY_MW_PAYMENT_TYPE", new TransObj("BPAY payment type", "BPAY payment type"));
		result.put("EFT_MW_PAYMENT_TYPE", new TransObj("EFT payment type", "EFT payment type"));
		result.put("UPLOAD_MW_BPAY_CSV", new TransObj("Upload BPAY CSV", "Upload BPAY CSV"));
		result.put("UPLOAD_MW_EFT_CSV", new TransObj("Upload EFT CSV", "Upload EFT CSV"));
		result.put("ERROR_CAMERA_ALREADY_ON_CARD", new TransObj("Camera is already selected.", "Camera is already selected."));

		result.put("DUPLICATE_QUESTIONNAIRE_QUESTION", new TransObj("This question was already added to questionnaire.", "This question was already added to questionnaire."));

		// The label names the unit (ms), so if the unit of the value shown under it ever changes,
		// this text has to change with it. The same applies to the kb and pixel labels below.
		result.put("HIKVISION_CAMERA_USER_DELETE_DELAY", new TransObj("Hikvision camera - delete user delay (ms)", "Hikvision camera - delete user delay (ms)"));
		result.put("HIKVISION_CAMERA_PHOTO_UPLOAD_DELAY", new TransObj("Hikvision camera - photo upload delay (ms)", "Hikvision camera - photo upload delay (ms)"));
		// Mirrors the max-size pair above: this text takes one argument, and MIN_SIZE2 takes two,
		// in the order size then user.
		result.put("ERROR_HIKVISION_INVALID_IMAGE_MIN_SIZE", new TransObj("Face image size is below %s kilobytes.", "Face image size is below %s kilobytes."));
		result.put("ERROR_HIKVISION_INVALID_IMAGE_MIN_SIZE2", new TransObj("Face image size is below %s kilobytes for user %s.", "Face image size is below %s kilobytes for user %s."));
		
		result.put("HIKVISION_MAX_IMAGE_SIZE_KB", new TransObj("Max.photo size (kb)", "Max.photo size (kb)"));
		result.put("HIKVISION_MIN_IMAGE_SIZE_KB", new TransObj("Min.photo size (kb)", "Min.photo size (kb)"));
		result.put("HIKVISION_INVALID_IMAGE_SIZE_RESIZE_QUESTION", new TransObj("Would you like to try automatic scaling to reduce image size?", "Would you like to try automatic scaling to reduce image size?"));

		result.put("HIKVISION_PHOTO_MIN_WIDTH_HEIGHT", new TransObj("Min.photo width and height (pixels)", "Min.photo width and height (pixels)"));
		result.put("HIKVISION_PHOTO_SCALE_DOWN_STEP_PERCENT", new TransObj("Photo scale down step (percent)", "Photo scale down step (percent)"));
		
		result.put("HIKVISION_CAMERA_LOG", new TransObj("Camera log", "Camera log"));
		
		result.put("HIKVISION_MAJOR_EVENT_TYPE", new TransObj("Major event", "Major event"));
		result.put("HIKVISION_MINOR_EVENT_TYPE", new TransObj("Minor event", "Minor event"));
		
		result.put("HIK_DOOR_NO", new TransObj("Door no.", "Door no."));
		result.put("HIK_USER_TYPE", new TransObj("User type", "User type"));
		result.put("HIK_MASK", new TransObj("Mask", "Mask"));
		result.put("HIK_NET_USER", new TransObj("Net user", "Net user"));
		result.put("HIK_REMOTE_HOST_ADDR", new TransObj("Remote host addr.", "Remote host addr."));
		result.put("HIK_ATTENDANCE_STATUS", new TransObj("Attendance status", "Attendance status"));
		result.put("HIK_CONFIRM_REFRESH_ALL_EVENTS", new TransObj("Refresh all events from all cameras? This could take a long time.", "Refresh all events from all cameras? This could take a long time."));
		result.put("OPERATION_COMPLETED_WITH_ERRORS", new TransObj("Operation completed with errors", "Operation completed with errors"));
	}

}
