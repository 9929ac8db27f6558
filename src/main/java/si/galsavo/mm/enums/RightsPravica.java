/*
 * Defines a fixed catalogue of permission constants, each carrying a string code, a display name,
 * a numeric identifier, an assign flag, an optional depending right and an optional description.
 * Every constant is built by one of two private constructors and then only read through getters,
 * so the values cannot change after the enum class is loaded. Outside code can turn a code string
 * back into a constant with getRightEnumByName, which scans the constants in declaration order. A
 * depending right links a constant to another constant declared above it, and callers follow that
 * link with getDependingRight.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * Constants come in two argument shapes: six arguments, with the depending right in fifth place
 * and the description last, or five arguments, with the depending right left out and set to null
 * by the shorter constructor. Both shapes appear throughout the list, so read the argument count
 * before reading the fifth value. The number values rise down the list but skip some values, so a
 * constant's number is not its ordinal and must not be computed from ordinal().
 */
public enum RightsPravica {
	/**
	 * Six-argument form with both trailing values null: ADDOWNER has no depending right and no
	 * description, so getDependingRight and getDescription both return null.
	 */
	ADDOWNER("ADDOWNER", "Add new owner/supplier", 16, true, null, null),
	TECLIST("TECLIST", "update exchange rate list", 27, true, null, null),
	/**
	 * Five-argument form: the last string is the description, and the depending right becomes null
	 * through the shorter constructor.
	 */
	INVBYCASHIER("INVBYCASHIER", "Invoice by cashier", 29, false, "Enables register invoice creation"),
	INVBYPOST("INVBYPOST", "Invoice by post", 30, false, "Enables invoice by post creation"),
	ZAKLJBLAG("ZAKLJBLAG", "Register closure", 31, false, "Enables register closure"),
	ZIMOVANJE("ZIMOVANJE", "preparing for wintering", 32, true, null, null),
	ZAKLJUCIP("ZAKLJUCIP", "finish receipts", 33, true, null, null),
	ZAKLJUCII("ZAKLJUCII", "finish issue", 34, true, null, null),
	UPORABNIKI("UPORABNIKI", "Add users", 35, true, null, null),
	UPGRADE("UPGRADE", "Install upgrade", 36, true, null, null),
	UPDVZOREC("UPDVZOREC", "Update samples", 37, true, null, null),
	/**
	 * TECAJ has the same display name as TECLIST, so names are not unique across constants. Any
	 * lookup keyed on getName could return either constant; code and number are the distinct
	 * values here.
	 */
	TECAJ("TECAJ", "update exchange rate list", 38, true, null, null),
	STORNOZANAZAJ("STORNOZANAZAJ", "storno - previous invoices", 39, true, null, null),
	STORNO_DN("STORNO_DN", "storno - work order", 40, true, null, null),
	STORNO("STORNO", "storno", 41, true, null, null),
	SPRDATRAC("SPRDATRAC", "update invoice date", 42, true, null, null),
	SIFRANTIS("SIFRANTIS", "code tables - service", 43, true, null, null),
	SIFRANTIO("SIFRANTIO", "code tables - other", 44, true, null, null),
	SIFRANTIM("SIFRANTIM", "marina - code tables", 45, true, null, null),
	/**
	 * SIFRANTI is the depending right of the thirteen template and settings constants from
	 * CONTACTS to SERVICE_GROUP_TEMPLATES. Because those constants name it by its simple name in
	 * their arguments, it must stay declared above them, or the enum no longer compiles.
	 */
	SIFRANTI("SIFRANTI", "code tables", 46, true, null, null),
	SERVIS("SERVIS", "work orders", 47, true, null, null),
	SALDAKONTI("SALDAKONTI", "statements of accounts", 48, true, null, null),
	ROOMS("ROOMS", "Rooms booking", 49, true, null, null),
	REZERVACIJE("REZERVACIJE", "booking", 50, true, null, null),
	PRIVEZI("PRIVEZI", "moorings", 51, true, null, null),
	PRENOSXMTG("PRENOSXMTG", "tranfer xmtg warehouse", 52, true, null, null),
	PRENOSSTORITVE("PRENOSSTORITVE", "tranfer service - yacht", 53, true, null, null),
	PRENOSMEDIZDAJAMI("PRENOSMEDIZDAJAMI", "transfer material to issue", 54, true, null, null),
	PRENOSIZDAJENADN("PRENOSIZDAJENADN", "transer issue to work order", 55, true, null, null),
	PREGLEDI("PREGLEDI", "update reports", 56, true, null, null),
	POPRZAPRTESTOR("POPRZAPRTESTOR", "update closed service", 57, true, null, null),
	POPRAVIPOROCILO("POPRAVIPOROCILO", "edit report", 58, true, null, null),
	POGODBE("POGODBE", "contracts", 59, true, null, null),
	PODPOGODB("PODPOGODB", "contracts extension", 60, true, null, null),
	/**
	 * STORNO is named as the depending right by CREDIT_NOTE, STORNOBLAGAJNA and FB_ORDER_REVERSAL,
	 * all declared further down, which is why it has to stay above them.
	 */
	PODALJPOG("PODALJPOG", "contract extension", 61, true, null, null),
	/**
	 * SPRDATRAC is the depending right of INVOICE_GENERATOR_DATE, so the same ordering rule
	 * applies to it.
	 */
	PLOVILOACT("PLOVILOACT", "Deaktivacija plovil", 62, true, null, null),
	PLOVILO("PLOVILO", "update yacht data", 63, true, null, null),
	PLOVILA("PLOVILA", "update yachts data", 64, true, null, null),
	OBLIKOVANJEPOROCILA("OBLIKOVANJEPOROCILA", "designing reports", 65, true, null, null),
	OBJEKTI("OBJEKTI", "objects", 66, true, null, null),
	NOVOPOROCILO("NOVOPOROCILO", "new report", 67, true, null, null),
	NASTAVITVE("NASTAVITVE", "settings reports,warehouse", 68, true, null, null),
	MATERIAL("MATERIAL", "material", 69, true, null, null),
	MARINA("MARINA", "code tables - marina", 70, true, null, null),
	MANPRICE("MANPRICE", "Enable manual price", 71, true, null, null),
	MANCONSTATE("MANCONSTATE", "Allow attachment reading input", 72, true, null, null),
	MANCONSTART("MANCONSTART", "Attachment start value update", 73, true, null, null),
	LASTNIK("LASTNIK", "update owner data", 74, true, null, null),
	KUPCI("KUPCI", "add new client", 75, true, null, null),
	/**
	 * KONTROLA is the depending right of MARINA_STATE and PRELIMINARY_RECEPTION.
	 */
	KONTROLA("KONTROLA", "control", 76, true, null, null),
	KOMERCIALA("KOMERCIALA", "commercial data", 77, true, null, null),
	IMPRAC("IMPRAC", "Import invoice", 78, true, null, null),
	IMPPREJEM("IMPPREJEM", "Import warehouse recieve", 79, true, null, null),
	FINANCE("FINANCE", "finantial data", 80, true, null, null),
	EXPKNJIZB("EXPKNJIZB", "Export records", 81, true, null, null),
	/**
	 * EIS is the depending right of the five statistics constants from PHYSICAL_INDICATORS to
	 * BOAT_BERTH_YIELD_ANALYSIS.
	 */
	EIS("EIS", "eis", 82, true, null, null),
	DNF8("DNF8", "opening work order", 83, true, null, null),
	DETOWNER("DETOWNER", "Owner details", 84, true, null, null),
	DEBUG("DEBUG", "debug", 85, true, null, null),
	DAVEK("DAVEK", "Change VAT", 86, true, null, null),
	CHRETDATE("CHRETDATE", "Change return date", 87, true, null, null),
	CHARTER("CHARTER", "Charter booking", 88, true, null, null),
	CENIK("CENIK", "price list", 89, true, null, null),
	CALLS("CALLS", "phone calls arhive", 90, true, null, null),
	BUILDRACUN("BUILDRACUN", "rebuild of invoice", 91, true, null, null),
	BRISANJEPOROCILA("BRISANJEPOROCILA", "deleting report", 92, true, null, null),
	BLAGAJNA("BLAGAJNA", "register", 93, true, null, null),
	BELEZKE("BELEZKE", "A\u010f\u017c\u02ddur.bele\u010f\u017c\u02ddke kupca", 94, true, null, null),
	BACKUP("BACKUP", "Backup", 95, true, null, null),
	ATTACHMENTS("ATTACHMENTS", "Attachments", 96, true, null, null),
	ASPOGODB("ASPOGODB", "A\u010f\u017c\u02ddurianje stanj pogodb", 97, true, null, null),
	/**
	 * REZERVACIJEPRIVEZOV is the depending right of EDIT_RESERVATIONS, DOCKWALK and
	 * INSERT_RESERVATIONS.
	 */
	REZERVACIJEPRIVEZOV("REZERVACIJEPRIVEZOV", "Berth reservations", 98, true, null, null),
	MANAGEMENT("MANAGEMENT", "Management", 99, true, null, null),
	/**
	 * The number jumps from 99 to 101 here, one of the gaps that keeps number separate from
	 * position in the list.
	 */
	TIMERS("TIMERS", "Timer management", 101, true, null, null),
	QUERIES("QUERIES", "Query management", 102, true, null, null),
	FILES("FILES", "File management", 103, true, null, null),
	SC_MAIN("SC_MAIN", "Sailing centre", 104, true, null, null),
	MASS_SERVICE_INPUT("MASS_SERVICE_INPUT", "Mass input of services", 105, true, null, null),
	USERLOG("USERLOG", "Audit trail", 106, true, null, null),
	SPREJEM_PLOVILA("SPREJEM_PLOVILA", "Receive vessel", 107, true, null, null),
	REGISTER_RECEIPT("REGISTER_RECEIPT", "Register receipt", 108, true, null, null),
	WEATHER("WEATHER", "Weather", 109, true, null, null),
	PEOPLE_COUNTER("PEOPLE_COUNTER", "People counter", 110, true, null, null),
	DAILY_EXIT("DAILY_EXIT", "Daily exit", 111, true, null, null),
	FINANCE_VIEW("FINANCE_VIEW", "Finance view", 112, true, null, null),
	SERVICE_TIME("SERVICE_TIME", "Service time", 113, true, null, null),
	TRANSLATIONS("TRANSLATIONS", "Translations", 114, true, null, null),
	CRANE_DATE_CHG_PAST("CRANE_DATE_CHG_PAST", "Crane date change in past", 115, true, null, null),
	SWITCH_LOCATION("SWITCH_LOCATION", "Switch location", 116, true, null, null),
	DELETE_EVENTS("DELETE_EVENTS", "Delete events", 117, true, null, null),
	DELETE_RESERVATIONS("DELETE_RESERVATIONS", "Delete reservations", 118, true, null, null),
	FINAL_DEPARTURE("FINAL_DEPARTURE", "Final departure", 119, true, null, null),
	TEMPORARY_EXIT("TEMPORARY_EXIT", "Temporary exit", 120, true, null, null),
	FORCE_PAYMENT("FORCE_PAYMENT", "Force payment on reservation", 121, true, null, null),
	/**
	 * CREDIT_NOTE is the first constant with a depending right. Tracing it, getDependingRight
	 * returns STORNO, and STORNO.getDependingRight returns null, so the chain ends after one step.
	 */
	CREDIT_NOTE("CREDIT_NOTE", "Credit note", 122, true, STORNO, null),
	SUBLEASE_EDIT("SUBLEASE_EDIT", "Sublease edit", 123, true, null, null),
	EDIT_RESERVATIONS("EDIT_RESERVATIONS", "Edit reservations", 124, true, REZERVACIJEPRIVEZOV, null),
	FINREPORT("FINREPORT", "Finantial reports", 125, true, null, null),
	BATCH("BATCH", "Batch", 126, false, null, null),
	CAR_PARK("CAR_PARK", "Car park", 127, false, null, null),
	LOCK_TAX("LOCK_TAX", "Lock/unlock tax period", 128, false, null, null),
	STORNOBLAGAJNA("STORNOBLAGAJNA", "Storno cash register", 129, false, STORNO, null),
	GROUP_BALANCE("GROUP_BALANCE", "Group balance", 130, false, null, null),
	/**
	 * DOCKWALK sets both optional values: the fifth argument is the depending right and the sixth
	 * is the description.
	 */
	DOCKWALK("DOCKWALK", "Dockwalk", 131, true, REZERVACIJEPRIVEZOV, "Enables dockwalk functionallity on mobile application"),
	FOOD_MENUS("FOOD_MENUS", "Food menus", 132, true, null, "Enables view/insert/edit operations on food menus"),
	CARDS("CARDS", "Cards", 133, true, null, "Enables view/insert/edit operations on cards"),
	IMPORT_TRANS_DATA("IMPORT_TRANS_DATA", "Import transaction data", 134, true, null, "Enables transaction data import"),
	EXPORT_TRANS_DATA("EXPORT_TRANS_DATA", "Export transaction data", 135, true, null, "Enables transaction data export"),
	CRANE_PLANNING("CRANE_PLANNING", "Crane planning", 136, true, null, "Enables crane planning"),
	CRM("CRM", "CRM", 137, true, null, "Enables CRM functionality"),
	EMAILS("EMAILS", "Emails", 138, true, null, "Enables emails functionality"),
	ALARMS("ALARMS", "Alarms", 139, true, null, "Enables alarms functionality"),
	SMS_MESSAGES("SMS_MESSAGES", "Sms messages", 140, true, null, "Enables SMS functionality"),
	EXTERNAL_EVENTS("EXTERNAL_EVENTS", "External events", 141, true, null, "Enables external events functionality"),
	QUESTIONNAIRES("QUESTIONNAIRES", "Questionnaires", 142, true, null, "Enables questionnaires functionality"),
	MARINA_STATE("MARINA_STATE", "Marina state", 143, true, KONTROLA, "Enables marina state functionality"),
	REPORTS("REPORTS", "Reports", 144, true, null, "Enables report functionality"),
	MAIN_SEARCH("MAIN_SEARCH", "Main search", 145, true, null, "Enables main search"),
	VESSEL_INFORMATION("VESSEL_INFORMATION", "Vessel information", 146, true, null, "Enables viewing vessel information"),
	MERGE_VESSELS("MERGE_VESSELS", "Merge vessels", 147, false, null, "Enables vessels merging"),
	STORE("STORE", "Store", 148, false, null, "Enables POS store for articles"),
	PAYMENT_REVERSAL("PAYMENT_REVERSAL", "Payment reversal", 149, true, null, "Enables payment reversal"),
	REFUND_REVERSAL("REFUND_REVERSAL", "Refund reversal", 150, true, null, "Enables refund reversal"),
	/**
	 * This is the five-argument form again, so "Enables edit operation for bank account" is stored
	 * as the description. Passing an explicit null as the fifth of six arguments, as
	 * WAREHOUSE_REVERSAL does, gives the same stored state.
	 */
	EDIT_BANK_ACCOUNT("EDIT_BANK_ACCOUNT", "Edit bank account", 151, true, "Enables edit operation for bank account"),
	EDIT_CREDIT_CARD("EDIT_CREDIT_CARD", "Edit credit card", 152, true, "Enables edit operation for credit card"),
	USER_MANUAL("USER_MANUAL", "User manual", 153, false, "Enables insert/edit operations on user manuals"),
	/**
	 * The number goes from 153 to 155 here, another gap in the sequence.
	 */
	BERTH_SUBLEASE_DELETE("BERTH_SUBLEASE_DELETE", "Berth sublease delete", 155, false, "Enables berth sublease deletion"),
	/**
	 * This is the first of the five constants that name EIS as their depending right.
	 */
	PHYSICAL_INDICATORS("PHYSICAL_INDICATORS", "Physical indicators", 156, true, EIS, "Enables statistics for physical indicators"),
	FINANCIAL_INDICATORS("FINANCIAL_INDICATORS", "Financial indicators", 157, true, EIS, "Enables statistics for financial indicators"),
	OCCUPANCY_STATISTICS("OCCUPANCY_STATISTICS", "Occupancy statistics", 158, true, EIS, "Enables occupancy statistics"),
	SPREADSHEET_STATISTICS("SPREADSHEET_STATISTICS", "Spreadsheet statistics", 159, true, EIS, "Enables spreadsheet statistics"),
	BOAT_BERTH_YIELD_ANALYSIS("BOAT_BERTH_YIELD_ANALYSIS", "Boat and berth yield analysis", 160, true, EIS, "Enables statistics for boat and berth yield analysis"),
	/**
	 * This is the first of the constants that name SIFRANTI as their depending right.
	 */
	CONTACTS("CONTACTS", "Contacts", 161, true, SIFRANTI, "Enables view/insert/edit operations on contacts"),
	TABLE_COLUMNS_SORT("TABLE_COLUMNS_SORT", "Table columns sort", 162, true, SIFRANTI, "Enables view/insert/edit operations on table columns sort"),
	FORM_FIELD_PROPERTIES("FORM_FIELD_PROPERTIES", "Form field properties", 163, true, SIFRANTI, "Enables view/insert/edit operations on form field properties"),
	QUICK_SEARCH("QUICK_SEARCH", "Quick search", 164, true, SIFRANTI, "Enables view/insert/edit operations on quick search"),
	ALARM_CHECKS("ALARM_CHECKS", "Alarm checks", 165, true, SIFRANTI, "Enables view/insert/edit operations on alarm checks"),
	PRINT_MODULES("PRINT_MODULES", "Print modules", 166, true, SIFRANTI, "Enables view/insert/edit operations on print modules"),
	EMAIL_TEMPLATES("EMAIL_TEMPLATES", "Email templates", 167, true, SIFRANTI, "Enables view/insert/edit operations on email templates"),
	SMS_TEMPLATES("SMS_TEMPLATES", "SMS templates", 168, true, SIFRANTI, "Enables view/insert/edit operations on SMS templates"),
	QUESTIONNAIRE_TEMPLATES("QUESTIONNAIRE_TEMPLATES", "Questionnaire templates", 169, true, SIFRANTI, "Enables view/insert/edit operations on questionnaire templates"),
	INVOICE_TEMPLATES("INVOICE_TEMPLATES", "Invoice templates", 170, true, SIFRANTI, "Enables view/insert/edit operations on invoice templates"),
	WEB_PAGE_TEMPLATES("WEB_PAGE_TEMPLATES", "Web page templates", 171, true, SIFRANTI, "Enables view/insert/edit operations on web page templates"),
	WORK_ORDER_TEMPLATES("WORK_ORDER_TEMPLATES", "Work order templates", 172, true, SIFRANTI, "Enables view/insert/edit operations on work order templates"),
	SERVICE_GROUP_TEMPLATES("SERVICE_GROUP_TEMPLATES", "Service group templates", 173, true, SIFRANTI, "Enables view/insert/edit operations on service group templates"),
	SALDKONT_EDIT_DATA("SALDKONT_EDIT_DATA", "Saldkont edit data", 174, false, "Enables edit operations on statements of accounts"),
	QUICK_SEARCH_ACTION("QUICK_SEARCH_ACTION", "Quick search action", 175, true, "Enables quick search action"),
	CREDIT_CARDS("CREDIT_CARDS", "Credit cards", 176, true, "Enables view/insert/edit operations on credit cards"),
	MERGE_OWNERS("MERGE_OWNERS", "Merge owners", 177, false, "Enables owners merging"),
	EXPORT_TABLE_DATA("EXPORT_TABLE_DATA", "Export table data", 178, false, "Enables export of table data"),
	RESEND_EMAILS("RESEND_EMAILS", "Resend emails", 179, false, "Enables emails resending"),
	BILLING_RULE_ACTIVATION("BILLING_RULE_ACTIVATION", "Billing rule activation", 180, true, "Enables billing rule activation"),
	IMPORT_SERVICES("IMPORT_SERVICES", "Import services", 181, false, "Enables services import"),
	WAREHOUSE_REVERSAL("WAREHOUSE_REVERSAL", "Warehouse reversal", 182, true, null, "Enables reversal of warehouse documents"),
	SERVICES("SERVICES", "Services", 183, false, "Enables view/insert/edit operations on services"),
	INVOICE_GENERATOR("INVOICE_GENERATOR", "Invoice generator", 184, false, "Enables invoice generator operations"),
	REPORT_FILTER_NULL_SELECTION("REPORT_FILTER_NULL_SELECTION", "Report filter null selection", 185, true, "Enables null selection on report filters"),
	ISSUE_RECEIPT_BACKDATING("ISSUE_RECEIPT_BACKDATING", "Issue/receipt backdating", 186, false, "Allows date change on issues and receipts before warehouse closure"),
	/**
	 * CRANE_PLANNING_EDIT names CRANE_PLANNING, which is declared earlier in the list. Every
	 * depending right used in the list points upward, and each one it points at has a null
	 * depending right, so all chains here are one step long.
	 */
	CRANE_PLANNING_EDIT("CRANE_PLANNING_EDIT", "Crane planning edit", 187, true, CRANE_PLANNING, "Enables edit operations on crane planning"),
	STORE_FOR_CUSTOMER("STORE_FOR_CUSTOMER", "Store for customer", 188, false, "Enables POS store for customer"),
	EDIT_EXISTING_EMAIL_ATTACHMENTS("EDIT_EXISTING_EMAIL_ATTACHMENTS", "Edit existing email attachments", 189, true, "Enables edit operations on existing email attachments"),
	DELETE_OWNER_FILES("DELETE_OWNER_FILES", "Delete owner files", 190, true, "Enables owner files deletion"),
	WAREHOUSE_INVENTORY("WAREHOUSE_INVENTORY", "Warehouse inventory", 191, false, "Enables warehouse inventory"),
	BUDGETS("BUDGETS", "Budgets", 192, false, "Enables budgets"),
	DELETE_BOAT_FILES("DELETE_BOAT_FILES", "Delete boat files", 193, true, "Enables boat files deletion"),
	DELETE_LAST_DOCUMENT("DELETE_LAST_DOCUMENT", "Delete last document", 194, false, "Enables delete of last document"),
	INSERT_CONTRACT_SAMPLE("INSERT_CONTRACT_SAMPLE", "Insert contract sample", 195, true, "Enables contract sample insertion"),
	EDIT_CONTRACT_SAMPLE("EDIT_CONTRACT_SAMPLE", "Edit contract sample", 196, true, "Enables contract sample editing"),
	ASSET_EDIT("ASSET_EDIT", "Asset edit", 197, false, "Enables insert/edit operations on assets"),
	WORKER_PRICE("WORKER_PRICE", "Worker price", 198, false, "Enables viewing of prices about workers and associated costs"),
	PRELIMINARY_RECEPTION("PRELIMINARY_RECEPTION", "Preliminary reception", 199, true, KONTROLA, "Enables preliminary reception operations"),
	ASSETS_AND_MAINTENANCE("ASSETS_AND_MAINTENANCE", "Assets and maintenance", 200, false, "Enables operations on assets and maintenances"),
	CUSTOMER_PORTAL_PUBLISH("CUSTOMER_PORTAL_PUBLISH", "Customer portal publish", 201, false, "Enables publishing customer data on portal"),
	SERVICE_DISCOUNT("SERVICE_DISCOUNT", "Service discount", 202, true, "Enables insert/edit operations on service discounts"),
	MATERIAL_SETUP("MATERIAL_SETUP", "Material setup", 203, true, "Enables material setup for warehouse"),
	FINISH_WAREHOUSE_DOCUMENT("FINISH_WAREHOUSE_DOCUMENT", "Finish warehouse document", 204, false, "Enables finishing issues and receipts"),
	WORKER_HOURS_APPROVAL("WORKER_HOURS_APPROVAL", "Worker hours approval", 205, false, "Enables approval of planned and actual worker hours"),
	MY_TIMESHEET("MY_TIMESHEET", "My timesheets", 206, false, "Enables timesheet editing for specific user"),
	TIMESHEETS("TIMESHEETS", "Timesheets", 207, false, "Enables global timesheet management"),
	EDIT_INVOICE("EDIT_INVOICE", "Enables editing of invoice", 208, false, "Enables editing of invoice"),
	ENABLE_PREVENTED_BOAT_EVENT_EXECUTION("ENABLE_PREVENTED_BOAT_EVENT_EXECUTION", "Enable execution of prevented boat event", 209, false, "Enables execution of prevented boat event"),
	PAYMENT_BACKDATING("PAYMENT_BACKDATING", "Payment backdating", 210, true, "Enables date change on new payment insert"),
	FOOD_AND_BEVERAGE("FOOD_AND_BEVERAGE", "Food and beverage", 211, false, "Enables food and beverage"),
	UPDATE_PRICES_FROM_PLAN("UPDATE_PRICES_FROM_PLAN", "Update prices from plan", 212, false, "Enables prices update from plan"),
	APPROVE_QUOTE("APPROVE_QUOTE", "Set quote approval", 213, false, "Enables input of quote approval data"),
	ACCESS_EDIT("ACCESS_EDIT", "Access edit", 214, false, "Enables insert/edit operations on accesses"),
	WORK_ORDER_CHANGE_DATE("WORK_ORDER_CHANGE_DATE", "Work order change date", 215, false, "Enables date update on work orders"),
	FB_PRICE_LIST("FB_PRICE_LIST", "Food and beverage price list", 216, false, "Enables food and beverage price list updates"),
	LOYALTY("LOYALTY", "Loyalty", 217, false, "Enables loyalty management"),
	ACCESSES("ACCESSES", "Accesses", 218, true, "Enables access management"),
	CUSTOM_DATA_EXPORTS("CUSTOM_DATA_EXPORTS", "Custom data exports", 219, true, "Enables custom data exports"),
	VOUCHERS("VOUCHERS", "Vouchers", 220, false, "Enables vouchers management"),
	EDIT_CLOSING_DATE("EDIT_CLOSING_DATE", "Edit closing date", 221, true, "Enables editing of closing date for statements of accounts"),
	/**
	 * INVOICE_GENERATOR_DATE reaches back to SPRDATRAC, which is much earlier in the list. Its
	 * number, 222, follows the newer constants around it, not the number of the constant it
	 * depends on.
	 */
	INVOICE_GENERATOR_DATE("INVOICE_GENERATOR_DATE", "Invoice generator date", 222, true, SPRDATRAC, "Enables invoice date editing in invoice generator"),
	BANK_FEED_ALLOW_CLOSING("BANK_FEED_ALLOW_CLOSING", "Bank feed - Allow closing", 223, true, "Enables confirming bank feed closings"),
	BANK_FEED_ALLOW_IGNORE("BANK_FEED_ALLOW_IGNORE", "Bank feed - Allow ignore", 224, true, "Enables ignoring bank feed transactions"),
	BANK_FEED_ALLOW_IMPORT("BANK_FEED_ALLOW_IMPORT", "Bank feed - Allow import", 225, true, "Enables importing bank feed transactions"),
	REOPEN_WAREHOUSE_DOCUMENT("REOPEN_WAREHOUSE_DOCUMENT", "Reopen warehouse document", 226, false, "Enables reopening closed warehouse documents"),
	EDIT_PAYMENT("EDIT_PAYMENT", "Edit payment", 227, false, "Enables editing payments"),
	EDIT_MATERIAL_TAX("EDIT_MATERIAL_TAX", "Edit material tax", 228, true, "Edit material tax"),
	CHANGE_CLOSING_LOCKPERIOD("CHANGE_CLOSING_LOCKPERIOD", "Change closing on locked period", 229, true, "Change closing on closed period"),
	MANAGE_ATTACHMENTS("MANAGE_ATTACHMENTS", "Manage invoicing attachments", 230, true, "Manage invoicing attachments"),
	CONFIRM_IMPORT_LINKS("CONFIRM_IMPORT_LINKS", "Enable confirm data exchange", 231, true, "Enable confirm data exchange"),
	EDIT_WORK_ORDER("EDIT_WORK_ORDER", "Edit work order", 232, true, "Enables insert/edit operations on work orders"),
	TRANSFER_RECORD("TRANSFER_RECORD", "Transfer record", 233, true, "Enables transfer Statement of account records to another owner"),
	EDIT_QUOTE("EDIT_QUOTE", "Edit quote", 234, true, "Enables insert/edit operations on quotes"),
	/**
	 * FB_ORDER_STATUS_CHANGE depends on FOOD_AND_BEVERAGE, declared two lines above the price list
	 * it sits near.
	 */
	FB_ORDER_STATUS_CHANGE("FB_ORDER_STATUS_CHANGE", "FB order status change", 235, true, FOOD_AND_BEVERAGE, "Enables FB order status change"),
	GUEST_REGISTRATION("GUEST_REGISTRATION", "Guest registration", 236, false, "Enables guest registration"),
	SWITCH_AREA("SWITCH_AREA", "Switch area", 237, true, "Enables switching area (object)"),
	PURCHASE_ORDERS("PURCHASE_ORDERS", "Purchase orders", 238, true, "Enables Purchase orders"),
	QUERY_REPORTS("QUERY_REPORTS", "Query reports", 239, true, "Enables query reports option"),
	PULS("PULS", "PULS", 240, false, "Enables PULS metering management"),
	PURCHASE_ORDER_EDIT("PURCHASE_ORDER_EDIT", "Purchase order edit", 241, true, "Enables editing of Purchase orders"),
	EDIT_VOUCHER("EDIT_VOUCHER", "Edit voucher", 242, false, "Enables editing of vouchers"),
	DELETE_EMAILS("DELETE_EMAILS", "Delete emails", 243, false, "Enables emails deletion"),
	DEBTOR_REFUND_PAYMENTS("DEBTOR_REFUND_PAYMENTS", "Debtor refund payments", 244, true, REGISTER_RECEIPT, "Enables debtor refund payments"),
	CONTRACT_APPROVAL("CONTRACT_APPROVAL", "Contract approval", 245, true, "Enables contract approval"),
	EDIT_PAYMENT_DETAIL("EDIT_PAYMENT_DETAIL", "Edit payment detail", 246, false, "Enables editing payment details"),
	AUTO_CLOSE_BY_FIFO("AUTO_CLOSE_BY_FIFO", "Auto close by Fifo", 247, false, "Enables auto closing by Fifo"),
	/**
	 * FB_ORDER_PRICE_CHANGE depends on FB_PRICE_LIST, while FB_ORDER_REVERSAL just below depends
	 * on STORNO. Neighbouring constants can therefore point to quite different earlier entries.
	 */
	FB_ORDER_PRICE_CHANGE("FB_ORDER_PRICE_CHANGE", "FB order price change", 248, true, FB_PRICE_LIST, "Enables FB order price change"),
	FB_ORDER_REVERSAL("FB_ORDER_REVERSAL", "FB order reversal", 249, true, STORNO, "Enables FB order reversal"),
	FB_WASTAGE("FB_WASTAGE", "FB wastage", 250, false, "Enables product wastage on FB orders"),
	INSERT_RESERVATIONS("INSERT_RESERVATIONS", "Insert reservations", 251, true, REZERVACIJEPRIVEZOV, "Enables berth reservation insertion"),
	CONFIDENTIAL_EMAILS("CONFIDENTIAL_EMAILS", "Confidential emails", 252, false, "Enables setting and viewing confidential emails"),
	CONFIDENTIAL_REPORTS("CONFIDENTIAL_REPORTS", "Confidential reports", 253, false, "Enables setting and viewing confidential reports"),
	AUTO_OFFSET("AUTO_OFFSET", "Auto offset", 254, false, "Enables offsetting invoices and payments by Fifo"),
	DIRECT_DEBIT_AUTHORIZATION("DIRECT_DEBIT_AUTHORIZATION", "Direct debit authorization", 255, false, "Enables sending direct debit authorizations for owner accounts"),
	GRAPHICAL_LOCATION_SELECTION("GRAPHICAL_LOCATION_SELECTION", "Graphical location selection", 256, true, SWITCH_LOCATION, "Enables selecting the location on a map"),
	MANAGE_SHORTCUT_DEPARTMENTS("MANAGE_SHORTCUT_DEPARTMENTS", "Manage shortcut departments", 257, false, "Enables managing shortcuts of other users and departments"),
	/**
	 * PURCHASE_PRICE holds the highest number in the list, 258.
	 */
	PURCHASE_PRICE("PURCHASE_PRICE", "Purchase price", 258, false, "Enables viewing of material purchase prices");
	;

	/**
	 * code is the key that getRightEnumByName compares against. In this list each code string is
	 * spelled the same as its constant's identifier.
	 */
	private final String code;
	/**
	 * name is the display text, which is not unique across constants.
	 */
	private final String name;
	/**
	 * number is an explicit identifier that is independent of declaration order and has gaps in
	 * its sequence.
	 */
	private final int number;
	/**
	 * assign is stored exactly as each constant passes it and is exposed through isAssign. Nothing
	 * in this enum reads it.
	 */
	private final boolean assign;
	/**
	 * dependingRight is null when a constant has no dependency. Otherwise it points to a constant
	 * declared earlier in the list.
	 */
	private final RightsPravica dependingRight;
	/**
	 * description is null for most constants in the six-argument form and set for most in the
	 * five-argument form.
	 */
	private final String description;

	/**
	 * This shorter constructor passes null as the depending right and delegates everything else
	 * unchanged, so both forms end in the same field assignments.
	 */
	private RightsPravica(String code, String name, int number, boolean assign, String description) {
		this(code, name, number, assign, null, description);
	}
	
	/**
	 * This constructor assigns all six fields directly and does not check them. A null code, name
	 * or description would be stored as is.
	 */
	private RightsPravica(String code, String name, int number, boolean assign, RightsPravica dependingRight, String description) {
		this.code = code;
		this.name = name;
		this.number = number;
		this.assign = assign;
		this.dependingRight = dependingRight;
		this.description = description;
	}

	/**
	 * The getter returns the code that getRightEnumByName matches against.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * The getter returns the display name, which may be shared with another constant, as TECLIST
	 * and TECAJ show.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The getter returns the explicit number, not the ordinal. For example, TIMERS returns 101
	 * even though it directly follows MANAGEMENT at 99.
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * The getter returns the stored assign flag unchanged.
	 */
	public boolean isAssign() {
		return assign;
	}

	/**
	 * The getter returns null when no dependency was given. Callers that walk the chain must stop
	 * on null; in the current list they reach null after at most one step.
	 */
	public RightsPravica getDependingRight() {
		return dependingRight;
	}

	/**
	 * The getter returns null for constants built without a description, such as every
	 * six-argument constant whose last argument is null.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * The method looks up a constant by its code, not by its display name. It returns the first
	 * constant whose code matches, or null when none does, so callers must handle a null result.
	 * For example, "STORNO" scans from ADDOWNER onward and returns STORNO, while a code that no
	 * constant has runs through the whole list and returns null.
	 */
	public static RightsPravica getRightEnumByName(String code) {
		// values() returns the constants in declaration order, so this is a linear scan. If two
		// codes ever compared equal, the constant declared earlier would win.
		for (RightsPravica type : RightsPravica.values()) {
			// The comparison goes through StringUtils.areTrimmedStrEql with the constant's code as
			// the first argument and the caller's input as the second.
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		// The method returns null rather than throwing when nothing matches, unlike the enum's own
		// valueOf.
		return null;
	}
}
