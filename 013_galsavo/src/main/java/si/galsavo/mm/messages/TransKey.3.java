package si.galsavo.mm.messages;

/**
 * Holds string constants whose value is spelled exactly like the field name; for example,
 * ASSET_TYPE holds "ASSET_TYPE". New entries should keep that pairing. Code comparing strings sees
 * only the value, so a field renamed without its value would still match the old text.
 */
public class TransKey {
	public static final java.lang.String ASSETS_AND_MAINTENANCE = "ASSETS_AND_MAINTENANCE";
	public static final java.lang.String INSURANCE_EXPIRY_DATE = "INSURANCE_EXPIRY_DATE";
	public static final java.lang.String WARRANTY_EXPIRY_DATE = "WARRANTY_EXPIRY_DATE";
	public static final java.lang.String SERVICING_BUDGET = "SERVICING_BUDGET";
	public static final java.lang.String ENABLE_BARCODE_SCAN_FOR_ISSUES_AND_RECEIPTS = "ENABLE_BARCODE_SCAN_FOR_ISSUES_AND_RECEIPTS";
	public static final java.lang.String MARK_AS_UNAPPLIED = "MARK_AS_UNAPPLIED";
	/**
	 * ASSET_TYPE and ASSET_TYPES are separate values that differ only by the trailing S. The same
	 * holds for ASSET_CATEGORY and ASSET_CATEGORIES, so the singular and plural forms are not
	 * interchangeable.
	 */
	public static final java.lang.String ASSET_TYPE = "ASSET_TYPE";
	public static final java.lang.String ASSET_TYPES = "ASSET_TYPES";
	public static final java.lang.String ASSET_CATEGORY = "ASSET_CATEGORY";
	public static final java.lang.String ASSET_CATEGORIES = "ASSET_CATEGORIES";
	public static final java.lang.String FILE_WAS_ALREADY_IMPORTED = "FILE_WAS_ALREADY_IMPORTED";
	public static final java.lang.String NET_AMOUNT_GL_ACCOUNT = "NET_AMOUNT_GL_ACCOUNT";
	public static final java.lang.String ONLY_ONE_TRANSACTION_CAN_BE_SELECTED = "ONLY_ONE_TRANSACTION_CAN_BE_SELECTED";
	public static final java.lang.String MAINTENANCE_PLANNING = "MAINTENANCE_PLANNING";
	public static final java.lang.String SHOW_ONLY_UNSCHEDULED = "SHOW_ONLY_UNSCHEDULED";
	public static final java.lang.String SHOW_WORKERS = "SHOW_WORKERS";
	public static final java.lang.String INSERT_MAINTENANCE_PLAN = "INSERT_MAINTENANCE_PLAN";
	public static final java.lang.String SHOW_MAINTENANCE_PLAN = "SHOW_MAINTENANCE_PLAN";
	public static final java.lang.String UPGRADE_OR_DOWNGRADE_BERTH = "UPGRADE_OR_DOWNGRADE_BERTH";
	public static final java.lang.String CURRENCY_CODE_DONT_MATCH = "CURRENCY_CODE_DONT_MATCH";
	public static final java.lang.String DEFAULT_PAYMENT_RECORD_TYPE = "DEFAULT_PAYMENT_RECORD_TYPE";
	public static final java.lang.String REG_EXPIRE_DATE = "REG_EXPIRE_DATE";
	public static final java.lang.String SIGNATURE_IS_REQUIRED = "SIGNATURE_IS_REQUIRED";
	public static final java.lang.String UPGRADE_OR_DOWNGRADE_BOAT = "UPGRADE_OR_DOWNGRADE_BOAT";
	public static final java.lang.String MAX_WORKING_HOURS = "MAX_WORKING_HOURS";
	public static final java.lang.String ADD_CHECKLIST = "ADD_CHECKLIST";
	public static final java.lang.String SHOW_CHECKLIST = "SHOW_CHECKLIST";
	public static final java.lang.String VIEW_CHECKLIST = "VIEW_CHECKLIST";
	public static final java.lang.String PAYLINK_URL = "PAYLINK_URL";
	public static final java.lang.String DIRECT_API_URL = "DIRECT_API_URL";
	public static final java.lang.String REQUESTED_AND_ACTUAL_PAYMENT_AMOUNT_DO_NOT_MATCH = "REQUESTED_AND_ACTUAL_PAYMENT_AMOUNT_DO_NOT_MATCH";
	public static final java.lang.String ALLOW_ONLY_DIGITS_FOR_POST_CODE = "ALLOW_ONLY_DIGITS_FOR_POST_CODE";
	public static final java.lang.String ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS = "ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS";
	public static final java.lang.String ENABLE_PHONE_PREFIXES = "ENABLE_PHONE_PREFIXES";
	public static final java.lang.String MANDATORY_PHONE_PREFIX = "MANDATORY_PHONE_PREFIX";
	public static final java.lang.String PHONE_NUMBERS_MAX_LENGTH = "PHONE_NUMBERS_MAX_LENGTH";
	public static final java.lang.String ONLY_DIGITS_ARE_ALLOWED_FOR_FIELD = "ONLY_DIGITS_ARE_ALLOWED_FOR_FIELD";
	public static final java.lang.String PREFIX_MUST_BE_INSERTED_FOR_FIELD = "PREFIX_MUST_BE_INSERTED_FOR_FIELD";
	public static final java.lang.String MAX_ALLOWED_LENGTH_FOR_FIELD_IS_N_CHARACTERS = "MAX_ALLOWED_LENGTH_FOR_FIELD_IS_N_CHARACTERS";
	public static final java.lang.String SHOW_CARDS_ON_MAIN_BOAT_SCREEN = "SHOW_CARDS_ON_MAIN_BOAT_SCREEN";
	public static final java.lang.String SHOW_CARDS_ON_MAIN_OWNER_SCREEN = "SHOW_CARDS_ON_MAIN_OWNER_SCREEN";
	public static final java.lang.String DATE_FORMAT_PATTERN = "DATE_FORMAT_PATTERN";
	public static final java.lang.String DATE_FORMAT_LOCALE = "DATE_FORMAT_LOCALE";
	public static final java.lang.String NUMBER_FORMAT_PATTERN = "NUMBER_FORMAT_PATTERN";
	public static final java.lang.String NUMBER_FORMAT_LOCALE = "NUMBER_FORMAT_LOCALE";
	public static final java.lang.String QUOTE_CHARACTER = "QUOTE_CHARACTER";
	public static final java.lang.String DOCUMENT_NUMBERING_CODE = "DOCUMENT_NUMBERING_CODE";
	public static final java.lang.String CHARTER_BOOKING_TEMPLATE = "CHARTER_BOOKING_TEMPLATE";
	public static final java.lang.String SEARCH_BOATS = "SEARCH_BOATS";
	public static final java.lang.String NO_BOATS_AVAILABLE_IN_SELECTED_PERIOD = "NO_BOATS_AVAILABLE_IN_SELECTED_PERIOD";
	public static final java.lang.String BOOK_NOW = "BOOK_NOW";
	public static final java.lang.String WOULD_YOU_REALLY_LIKE_TO_BOOK_BOAT_FOR_PERIOD = "WOULD_YOU_REALLY_LIKE_TO_BOOK_BOAT_FOR_PERIOD";
	public static final java.lang.String SELECTED_PERIOD_IS_NOT_LONGER_AVAILABLE = "SELECTED_PERIOD_IS_NOT_LONGER_AVAILABLE";
	public static final java.lang.String ALLOW_CC_STORAGE_AND_USAGE = "ALLOW_CC_STORAGE_AND_USAGE";
	public static final java.lang.String DEFAULT_PAYMENT_TYPE = "DEFAULT_PAYMENT_TYPE";
	public static final java.lang.String DEPARTMENTS_AND_MATERIAL_GROUPS = "DEPARTMENTS_AND_MATERIAL_GROUPS";
	public static final java.lang.String CRANE_IS_ON_MAINTENANCE_FROM_TO = "CRANE_IS_ON_MAINTENANCE_FROM_TO";
	/**
	 * THIS_PLAN_IS_RECURRING and the two following question keys form a set with the
	 * *_RECURRING_WORKERS entries further down. They differ only in PLANS versus WORKERS, so
	 * choosing the wrong one yields a different value.
	 */
	public static final java.lang.String THIS_PLAN_IS_RECURRING = "THIS_PLAN_IS_RECURRING";
	public static final java.lang.String WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_PLANS = "WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_PLANS";
	public static final java.lang.String WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_PLANS = "WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_PLANS";
	public static final java.lang.String HIDE_CANCELLATIONS = "HIDE_CANCELLATIONS";
	public static final java.lang.String ADD_WORK_TYPE = "ADD_WORK_TYPE";
	public static final java.lang.String CONTRACT_COLOR = "CONTRACT_COLOR";
	public static final java.lang.String CONTRACT_NOT_ON_CONTRACT_BERTH_COLOR = "CONTRACT_NOT_ON_CONTRACT_BERTH_COLOR";
	public static final java.lang.String NUMBER_OF_BUNGS = "NUMBER_OF_BUNGS";
	public static final java.lang.String SEARCH_ZOOM_SCALE_FACTOR = "SEARCH_ZOOM_SCALE_FACTOR";
	public static final java.lang.String CHECK_FOR_DUPLICATED_HRI_CODE = "CHECK_FOR_DUPLICATED_HRI_CODE";
	public static final java.lang.String CHECK_FOR_DUPLICATED_IDENTIFICATION_DOCUMENT_NUMBER = "CHECK_FOR_DUPLICATED_IDENTIFICATION_DOCUMENT_NUMBER";
	public static final java.lang.String OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS = "OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS";
	public static final java.lang.String OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS = "OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS";
	public static final java.lang.String CREATE_CREDIT_AFTER_CONTRACT_CANCELLATION = "CREATE_CREDIT_AFTER_CONTRACT_CANCELLATION";
	public static final java.lang.String CREATE_CREDIT = "CREATE_CREDIT";
	/**
	 * TOTAL_EXCL_GST and TOTAL_INCL_GST are distinct from TOTAL_PRICE_EXCL_GST and
	 * TOTAL_PRICE_INCL_GST below. Each of these is matched as a whole string, so a shared prefix
	 * does not make them equal.
	 */
	public static final java.lang.String TOTAL_EXCL_GST = "TOTAL_EXCL_GST";
	public static final java.lang.String TOTAL_INCL_GST = "TOTAL_INCL_GST";
	public static final java.lang.String PURCHASE_EXCL_GST = "PURCHASE_EXCL_GST";
	public static final java.lang.String PURCHASE_INCL_GST = "PURCHASE_INCL_GST";
	public static final java.lang.String MANDATORY_PURCHASE_PRICE = "MANDATORY_PURCHASE_PRICE";
	public static final java.lang.String EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH = "EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH";
	public static final java.lang.String INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH = "INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH";
	public static final java.lang.String WOULD_YOU_LIKE_TO_TRANSFER_DATES_FROM_SAMPLE_TO_CONTRACT = "WOULD_YOU_LIKE_TO_TRANSFER_DATES_FROM_SAMPLE_TO_CONTRACT";
	public static final java.lang.String SIGNED_WORK_ORDER = "SIGNED_WORK_ORDER";
	public static final java.lang.String MAX_WORKING_HOURS_FOR_WORKER_HAVE_EXCEEDED_FOR_HOURS = "MAX_WORKING_HOURS_FOR_WORKER_HAVE_EXCEEDED_FOR_HOURS";
	public static final java.lang.String ADD_WORK_ORDER_TEMPLATE = "ADD_WORK_ORDER_TEMPLATE";
	public static final java.lang.String LAST_MAINTENANCE_DATE = "LAST_MAINTENANCE_DATE";
	public static final java.lang.String LIST_VIEW = "LIST_VIEW";
	public static final java.lang.String SERVICE_DATES_DO_NOT_MATCH_WITH_CHARTER_BOOKING = "SERVICE_DATES_DO_NOT_MATCH_WITH_CHARTER_BOOKING";
	public static final java.lang.String DO_YOU_WANT_TO_UPDATE_DATES_OF_CHARTER_BOOKING = "DO_YOU_WANT_TO_UPDATE_DATES_OF_CHARTER_BOOKING";
	public static final java.lang.String MAINTENANCE_HISTORY = "MAINTENANCE_HISTORY";
	public static final java.lang.String PORTAL_PUBLICATION = "PORTAL_PUBLICATION";
	public static final java.lang.String PUBLISH_ON_PORTAL = "PUBLISH_ON_PORTAL";
	public static final java.lang.String DECK_LENGTH = "DECK_LENGTH";
	public static final java.lang.String SHOW_OWNER_FILES = "SHOW_OWNER_FILES";
	public static final java.lang.String MANDATORY_PROFIT_CENTER_FOR_QUOTES = "MANDATORY_PROFIT_CENTER_FOR_QUOTES";
	public static final java.lang.String MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS = "MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS";
	public static final java.lang.String AT_LEAST_ONE_OF_THE_SAMPLES_IS_INACTIVE = "AT_LEAST_ONE_OF_THE_SAMPLES_IS_INACTIVE";
	public static final java.lang.String PRIORITIZE_OWNER_HRI_CODE = "PRIORITIZE_OWNER_HRI_CODE";
	public static final java.lang.String TOTAL_TO_BE_PAID = "TOTAL_TO_BE_PAID";
	public static final java.lang.String HRI_CODE_COUNTER = "HRI_CODE_COUNTER";
	public static final java.lang.String SHOW_PRINT_DIALOG_INSTEAD_OF_PRINTING_ON_MOBILE_DEVICES = "SHOW_PRINT_DIALOG_INSTEAD_OF_PRINTING_ON_MOBILE_DEVICES";
	public static final java.lang.String PLEASE_CONTACT_YOUR_MARINA = "PLEASE_CONTACT_YOUR_MARINA";
	public static final java.lang.String MAXIMUM_AMOUNT_FOR_MINOR_ADJUSTMENTS = "MAXIMUM_AMOUNT_FOR_MINOR_ADJUSTMENTS";
	public static final java.lang.String GENERATE_MINOR_ADJUSTMENTS_AUTOMATICALLY = "GENERATE_MINOR_ADJUSTMENTS_AUTOMATICALLY";
	public static final java.lang.String DATA_EXCHANGE = "DATA_EXCHANGE";
	public static final java.lang.String ALL_DAY = "ALL_DAY";
	public static final java.lang.String REGISTER_USER_LOG = "REGISTER_USER_LOG";
	public static final java.lang.String SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW = "SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW";
	public static final java.lang.String SHOW_ONLY_OCCUPIED = "SHOW_ONLY_OCCUPIED";
	public static final java.lang.String MOBILE_PRINTER_BRAND = "MOBILE_PRINTER_BRAND";
	public static final java.lang.String REGULAR_SERVICE_FILTER = "REGULAR_SERVICE_FILTER";
	public static final java.lang.String WORK_ORDER_SERVICE_FILTER = "WORK_ORDER_SERVICE_FILTER";
	public static final java.lang.String CONTRACT_SERVICE_FILTER = "CONTRACT_SERVICE_FILTER";
	public static final java.lang.String CHARTER_SERVICE_FILTER = "CHARTER_SERVICE_FILTER";
	public static final java.lang.String CUSTOMER_REGISTRATION_NUMBER = "CUSTOMER_REGISTRATION_NUMBER";
	public static final java.lang.String DEFAULT_SUPPLIER_FOR_RECEIPTS = "DEFAULT_SUPPLIER_FOR_RECEIPTS";
	public static final java.lang.String DEFAULT_CUSTOMER_FOR_ISSUES = "DEFAULT_CUSTOMER_FOR_ISSUES";
	public static final java.lang.String FINISH_WAREHOUSE_DOCUMENTS_AUTOMATICALLY = "FINISH_WAREHOUSE_DOCUMENTS_AUTOMATICALLY";
	public static final java.lang.String DEFAULT_CUSTOMER_IS_NOT_SETUP = "DEFAULT_CUSTOMER_IS_NOT_SETUP";
	public static final java.lang.String THIS_WORKER_IS_RECURRING = "THIS_WORKER_IS_RECURRING";
	public static final java.lang.String WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_WORKERS = "WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_WORKERS";
	public static final java.lang.String WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_WORKERS = "WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_WORKERS";
	public static final java.lang.String DISABLE_SERVICES_CREATION_FROM_INACTIVE_SAMPLES = "DISABLE_SERVICES_CREATION_FROM_INACTIVE_SAMPLES";
	public static final java.lang.String INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK = "INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK";
	public static final java.lang.String ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK = "ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK";
	public static final java.lang.String LAST_PURCHASE_PRICE = "LAST_PURCHASE_PRICE";
	/**
	 * The price keys come in four variants per quantity: INCL or EXCL GST, each for WORK_ORDER or
	 * POS. Each variant is its own value, and adding a new quantity in this style needs all four.
	 */
	public static final java.lang.String PRICE_INCL_GST_WORK_ORDER = "PRICE_INCL_GST_WORK_ORDER";
	public static final java.lang.String PRICE_EXCL_GST_WORK_ORDER = "PRICE_EXCL_GST_WORK_ORDER";
	public static final java.lang.String PRICE_INCL_GST_POS = "PRICE_INCL_GST_POS";
	public static final java.lang.String PRICE_EXCL_GST_POS = "PRICE_EXCL_GST_POS";
	public static final java.lang.String TOTAL_PRICE_INCL_GST_WORK_ORDER = "TOTAL_PRICE_INCL_GST_WORK_ORDER";
	public static final java.lang.String TOTAL_PRICE_EXCL_GST_WORK_ORDER = "TOTAL_PRICE_EXCL_GST_WORK_ORDER";
	public static final java.lang.String TOTAL_PRICE_INCL_GST_POS = "TOTAL_PRICE_INCL_GST_POS";
	public static final java.lang.String TOTAL_PRICE_EXCL_GST_POS = "TOTAL_PRICE_EXCL_GST_POS";
	/**
	 * These unsuffixed TOTAL_PRICE keys are separate from the _WORK_ORDER and _POS totals above.
	 * The suffix is part of the value, so it must not be dropped when one of them is picked.
	 */
	public static final java.lang.String TOTAL_PRICE_INCL_GST = "TOTAL_PRICE_INCL_GST";
	public static final java.lang.String TOTAL_PRICE_EXCL_GST = "TOTAL_PRICE_EXCL_GST";
	/**
	 * PURCHASE_PRICE_EXCL_GST and PURCHASE_PRICE_INCL_GST differ from PURCHASE_EXCL_GST and
	 * PURCHASE_INCL_GST earlier in the list. They also differ from the TOTAL_PURCHASE_PRICE pair
	 * further down, and all six values are distinct.
	 */
	public static final java.lang.String PURCHASE_PRICE_EXCL_GST = "PURCHASE_PRICE_EXCL_GST";
	public static final java.lang.String PURCHASE_PRICE_INCL_GST = "PURCHASE_PRICE_INCL_GST";
	public static final java.lang.String MATERIAL_ISSUE = "MATERIAL_ISSUE";
	public static final java.lang.String MATERIAL_RECEIPT = "MATERIAL_RECEIPT";
	public static final java.lang.String LAST_SALE_PRICES = "LAST_SALE_PRICES";
	public static final java.lang.String CURRENT_SALE_PRICES = "CURRENT_SALE_PRICES";
	public static final java.lang.String NEW_SALE_PRICES = "NEW_SALE_PRICES";
	/**
	 * MARGIN_WORK_ORDER and MARGIN_POS follow the same suffix convention as the price keys above
	 * and have no unsuffixed counterpart in this class.
	 */
	public static final java.lang.String MARGIN_WORK_ORDER = "MARGIN_WORK_ORDER";
	public static final java.lang.String MARGIN_POS = "MARGIN_POS";
	public static final java.lang.String TOTAL_PURCHASE_PRICE_EXCL_GST = "TOTAL_PURCHASE_PRICE_EXCL_GST";
	public static final java.lang.String TOTAL_PURCHASE_PRICE_INCL_GST = "TOTAL_PURCHASE_PRICE_INCL_GST";
	public static final java.lang.String WORKING_DAY_TIME_FROM = "WORKING_DAY_TIME_FROM";
	public static final java.lang.String WORKING_DAY_TIME_TO = "WORKING_DAY_TIME_TO";
	public static final java.lang.String WORKERS_CALENDAR = "WORKERS_CALENDAR";
	public static final java.lang.String TIMESHEET_CALENDAR = "TIMESHEET_CALENDAR";
	public static final java.lang.String TIMESHEETS_MANAGEMENT = "TIMESHEETS_MANAGEMENT";
	public static final java.lang.String WORK_ORDER_BOATYARD = "WORK_ORDER_BOATYARD";
	public static final java.lang.String WORK_ORDER_ASSET = "WORK_ORDER_ASSET";
	public static final java.lang.String MAINTENANCE_CHECKLIST = "MAINTENANCE_CHECKLIST";
	public static final java.lang.String SUPPLIER_ON_MATERIAL_IS_DIFFERENT_FROM_SUPPLIER_ON_RECEIPT = "SUPPLIER_ON_MATERIAL_IS_DIFFERENT_FROM_SUPPLIER_ON_RECEIPT";
	public static final java.lang.String DO_YOU_WANT_TO_UPDATE_SUPPLIER_ON_MATERIAL = "DO_YOU_WANT_TO_UPDATE_SUPPLIER_ON_MATERIAL";
	public static final java.lang.String WORKER_DOES_NOT_HAVE_WORK_TYPE_ASSIGNED = "WORKER_DOES_NOT_HAVE_WORK_TYPE_ASSIGNED";
	public static final java.lang.String CALENDAR_INSERT = "CALENDAR_INSERT";
	public static final java.lang.String PLANNED_WORK_HOURS_WERE_ALREADY_APPROVED = "PLANNED_WORK_HOURS_WERE_ALREADY_APPROVED";
	public static final java.lang.String ONLY_ONE_INVOICE_CAN_BE_EDITED_AT_THE_SAME_TIME = "ONLY_ONE_INVOICE_CAN_BE_EDITED_AT_THE_SAME_TIME";
	public static final java.lang.String PUBLIC_KEY_FILE_PATH = "PUBLIC_KEY_FILE_PATH";
	public static final java.lang.String UNAPPROVED_PLANNED_HOURS = "UNAPPROVED_PLANNED_HOURS";
	public static final java.lang.String UNAPPROVED_ACTUAL_HOURS = "UNAPPROVED_ACTUAL_HOURS";
	public static final java.lang.String MY_TIMESHEET = "MY_TIMESHEET";
	/**
	 * The three APPROVE_* values are separate strings. Code that branches on them must compare
	 * against each one, since none is a prefix-only match of another.
	 */
	public static final java.lang.String APPROVE_ONLY_PLANNED_HOURS = "APPROVE_ONLY_PLANNED_HOURS";
	public static final java.lang.String APPROVE_ONLY_ACTUAL_HOURS = "APPROVE_ONLY_ACTUAL_HOURS";
	public static final java.lang.String APPROVE_ALL_HOURS = "APPROVE_ALL_HOURS";
	public static final java.lang.String SHOW_WORK = "SHOW_WORK";
	public static final java.lang.String SHOW_SOURCE = "SHOW_SOURCE";
	public static final java.lang.String PREVENT_MULTIPLE_SERVICES_IN_SAME_PERIOD = "PREVENT_MULTIPLE_SERVICES_IN_SAME_PERIOD";
	public static final java.lang.String SERVICE_ALREADY_EXISTS_IN_PERIOD = "SERVICE_ALREADY_EXISTS_IN_PERIOD";
	/**
	 * COUNTER_FOR_INTERNAL_WORK_ORDERS and COUNTER_FOR_WORK_ORDERS_ASSETS do not share a common
	 * word order. A search for one spelling will not find the other.
	 */
	public static final java.lang.String COUNTER_FOR_INTERNAL_WORK_ORDERS = "COUNTER_FOR_INTERNAL_WORK_ORDERS";
	public static final java.lang.String COUNTER_FOR_WORK_ORDERS_ASSETS = "COUNTER_FOR_WORK_ORDERS_ASSETS";
	public static final java.lang.String THERE_ARE_NO_HOURS_TO_BE_APPROVED = "THERE_ARE_NO_HOURS_TO_BE_APPROVED";
	public static final java.lang.String MANDATORY_PLANNED_HOURS = "MANDATORY_PLANNED_HOURS";
	public static final java.lang.String TIMESHEET_WORK_SOURCE = "TIMESHEET_WORK_SOURCE";
	public static final java.lang.String WORK_TIME_TO_ACTUAL = "WORK_TIME_TO_ACTUAL";
	public static final java.lang.String FILTER_BY_SOURCE = "FILTER_BY_SOURCE";
	public static final java.lang.String COST_PRICE_PER_HOUR = "COST_PRICE_PER_HOUR";
	public static final java.lang.String SALES_PRICE_PER_HOUR = "SALES_PRICE_PER_HOUR";
	public static final java.lang.String SALES_PRICE = "SALES_PRICE";
	public static final java.lang.String CALCULATE_PRICE_FROM_WORK = "CALCULATE_PRICE_FROM_WORK";
	public static final java.lang.String OVERLAPPING_ALLOWED = "OVERLAPPING_ALLOWED";
	
}
