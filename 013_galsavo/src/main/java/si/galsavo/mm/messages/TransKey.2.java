package si.galsavo.mm.messages;

/**
 * Public string constants used as translation keys for messages, labels and captions.
 */
public class TransKey {

	/**
	 * Each value is the field's own name, spelled exactly the same. The string, not the field
	 * name, is the translation key. Renaming a field but keeping its string leaves every
	 * translation in place. Editing the string makes it a different key, even if the field name
	 * stays the same.
	 */
	public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";

	/**
	 * These are compile-time constants: static final Strings set from literals. Java copies their
	 * values into each class that uses them when that class is compiled. After changing a value,
	 * rebuild every user, or it keeps the old string. Being constants, they can also serve as case
	 * labels in a switch on a String and as annotation values.
	 */
	public static final String ADD_NEW_OWNER = "ADD_NEW_OWNER";

	/**
	 * No two fields here share a value. Keep it that way, because two fields with one string are
	 * the same key and always show the same text.
	 */
	public static final String ADD_NEW_RESERVATION = "ADD_NEW_RESERVATION";

	public static final String ADD_NEW_VESSEL = "ADD_NEW_VESSEL";

	public static final String ADD_BERTHS = "ADD_BERTHS";

	public static final String APPROVED_BY = "APPROVED_BY";

	public static final String APPROVED_ON = "APPROVED_ON";

	public static final String ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION = "ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION";

	public static final String AUTHORIZATION_TO = "AUTHORIZATION_TO";

	public static final String BERTH_ALREADY_EXISTS_IN_DATABASE = "BERTH_ALREADY_EXISTS_IN_DATABASE";

	public static final String BERTH_DIMENSIONS = "BERTH_DIMENSIONS";

	public static final String BERTH_IS_ALREADY_OCCUPIED = "BERTH_IS_ALREADY_OCCUPIED";

	public static final String BERTH_IS_ALREADY_FREE = "BERTH_IS_ALREADY_FREE";

	public static final String BERTH_RESERVATION_SYSTEM = "BERTH_RESERVATION_SYSTEM";

	public static final String BERTHS_SELECTED = "BERTHS_SELECTED";

	public static final String CASH_FLOW_OVERVIEW = "CASH_FLOW_OVERVIEW";

	public static final String CHANGED_BY = "CHANGED_BY";

	public static final String CHANGED_ON = "CHANGED_ON";

	public static final String CHOOSE_FIRST_POINT_ON_MAP = "CHOOSE_FIRST_POINT_ON_MAP";

	public static final String CHOOSE_SECOND_POINT_ON_MAP = "CHOOSE_SECOND_POINT_ON_MAP";

	public static final String CHARTER = "CHARTER";

	public static final String CITY_OF_BIRTH = "CITY_OF_BIRTH";

	public static final String CLOSED_SERVICES = "CLOSED_SERVICES";

	public static final String COMPLETED_BY = "COMPLETED_BY";

	public static final String COMPLETED_ON = "COMPLETED_ON";

	public static final String CONTACT_US = "CONTACT_US";

	public static final String CONTRACT_NUMBER = "CONTRACT_NUMBER";

	public static final String CONTRACT_VESSEL_RETURN = "CONTRACT_VESSEL_RETURN";

	public static final String CONSTRUCTION_MATERIAL = "CONSTRUCTION_MATERIAL";

	public static final String COUNTRY_OF_BIRTH = "COUNTRY_OF_BIRTH";

	public static final String CORRESPONDENCE_ADDRESS = "CORRESPONDENCE_ADDRESS";

	public static final String CREATE_SETTLEMENT_FOR = "CREATE_SETTLEMENT_FOR";

	public static final String CREATED_BY = "CREATED_BY";

	public static final String CREATED_ON = "CREATED_ON";

	public static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";

	public static final String DATE_OF_OIL_CHANGE = "DATE_OF_OIL_CHANGE";

	public static final String DATE_OF_REGULAR_SERVICE = "DATE_OF_REGULAR_SERVICE";

	public static final String DEPARTURE_DATE = "DEPARTURE_DATE";

	public static final String DO_YOU_WANT_TO_USE_HOME_CURRENCY = "DO_YOU_WANT_TO_USE_HOME_CURRENCY";

	public static final String DOCUMENT_ISSUED_BY = "DOCUMENT_ISSUED_BY";

	public static final String DOCUMENT_NUMBER = "DOCUMENT_NUMBER";

	public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE";

	public static final String EDIT_RESERVATION = "EDIT_RESERVATION";

	public static final String EMAIL_SEND_SUCCESS = "EMAIL_SEND_SUCCESS";

	public static final String ENGINE_NUMBER = "ENGINE_NUMBER";

	public static final String ENTRY_DOCUMENT_UNTIL = "ENTRY_DOCUMENT_UNTIL";

	public static final String ESTIMATED_RETURN_DATE = "ESTIMATED_RETURN_DATE";

	public static final String EXIT_MUST_LAST_ONE_DAY = "EXIT_MUST_LAST_ONE_DAY";

	public static final String EVENT_WILL_BE_DELETED_PERMANENTLY = "EVENT_WILL_BE_DELETED_PERMANENTLY";

	public static final String FINAL_DEPARTURE = "FINAL_DEPARTURE";

	public static final String FOLDER_NUMBER = "FOLDER_NUMBER";

	public static final String FOREIGN_CUSTOMER = "FOREIGN_CUSTOMER";

	public static final String FREE_FROM = "FREE_FROM";

	public static final String FREE_TO = "FREE_TO";

	public static final String FUNCTIONALITY_NOT_SUPPORTED_YET = "FUNCTIONALITY_NOT_SUPPORTED_YET";

	public static final String GO_TO_MOBILE_VERSION = "GO_TO_MOBILE_VERSION";

	public static final String IDENTIFICATION_DOCUMENT_NUMBER = "IDENTIFICATION_DOCUMENT_NUMBER";

	public static final String INPUT_REQUIRED_ON_ALL_FIELDS = "INPUT_REQUIRED_ON_ALL_FIELDS";

	public static final String INSURANCE_AMOUNT = "INSURANCE_AMOUNT";

	public static final String INSURANCE_POLICY_NUMBER = "INSURANCE_POLICY_NUMBER";

	public static final String INSURANCE_DATE = "INSURANCE_DATE";

	public static final String INVOICE_NUMBER = "INVOICE_NUMBER";

	public static final String INVALID_INPUT_PARAMETER = "INVALID_INPUT_PARAMETER";

	public static final String KK_COMMISSION = "KK_COMMISSION";

	public static final String LICENSED_NUMBER_OF_VESSELS_IS_FULL = "LICENSED_NUMBER_OF_VESSELS_IS_FULL";

	public static final String LOAD_FROM_LAST_SELECTION = "LOAD_FROM_LAST_SELECTION";

	public static final String LOGOUT_SUCCESS = "LOGOUT_SUCCESS";

	public static final String MIDDLE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED = "MIDDLE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED";

	public static final String MISSING_DATA = "MISSING_DATA";

	public static final String MISSING_FILE = "MISSING_FILE";

	public static final String MEMBER_WITH_SAME_YACHT_CLUB_ID_ALREADY_EXISTS = "MEMBER_WITH_SAME_YACHT_CLUB_ID_ALREADY_EXISTS";

	public static final String NATURE_OF_YACHT_IMPORT = "NATURE_OF_YACHT_IMPORT";

	public static final String NEW_BERTHS = "NEW_BERTHS";

	public static final String NEW_EVENT = "NEW_EVENT";

	public static final String NEW_TASK = "NEW_TASK";

	public static final String NO_BERTHS_SELECTED = "NO_BERTHS_SELECTED";

	public static final String NOTES_HISTORY = "NOTES_HISTORY";

	public static final String NUMBER_OF_BEDS = "NUMBER_OF_BEDS";

	public static final String NUMBER_OF_CABINS = "NUMBER_OF_CABINS";

	public static final String NUMBER_OF_ENGINE_HOURS = "NUMBER_OF_ENGINE_HOURS";

	public static final String NUMBER_OF_ENGINES = "NUMBER_OF_ENGINES";

	public static final String OPERATION_COMPLETED = "OPERATION_COMPLETED";

	public static final String OPERATING_LICENSE = "OPERATING_LICENSE";

	public static final String OPEN_INVOICES = "OPEN_INVOICES";

	public static final String OPEN_SERVICES_EXISTS = "OPEN_SERVICES_EXISTS";

	public static final String OPEN_SERVICES = "OPEN_SERVICES";

	public static final String OWNER_INVOICES = "OWNER_INVOICES";

	public static final String OWNER_AND_YACHT_INVOICES = "OWNER_AND_YACHT_INVOICES";

	public static final String OWNERSHIP_SHARE = "OWNERSHIP_SHARE";

	public static final String PICTURE_UNIT_METER_RATIO = "PICTURE_UNIT_METER_RATIO";

	public static final String PRELIMINARY_RECEPTION = "PRELIMINARY_RECEPTION";

	public static final String PASSWORD_RESET = "PASSWORD_RESET";

	public static final String PAYMENT_TAX = "PAYMENT_TAX";

	public static final String PASSWORD_ASSISTANCE = "PASSWORD_ASSISTANCE";

	public static final String PASSWORD_RESET_SUCCESSFULL = "PASSWORD_RESET_SUCCESSFULL";

	public static final String PLEASE_LOGOUT_AND_LOGIN_AGAIN = "PLEASE_LOGOUT_AND_LOGIN_AGAIN";

	public static final String POST_INVOICES = "POST_INVOICES";

	public static final String POWER_UNIT = "POWER_UNIT";

	public static final String PLEASE_SELECT_YOUR_NEW_PASSWORD = "PLEASE_SELECT_YOUR_NEW_PASSWORD";

	public static final String REGISTER_INVOICES = "REGISTER_INVOICES";

	public static final String REASON_FOR_DEPARTURE = "REASON_FOR_DEPARTURE";

	public static final String RELOAD_TRANSLATIONS = "RELOAD_TRANSLATIONS";

	public static final String REMEMBER_MY_DECISION = "REMEMBER_MY_DECISION";

	public static final String REFRESH_PAGE_TO_LOGIN_AGAIN = "REFRESH_PAGE_TO_LOGIN_AGAIN";

	public static final String RESET_POSITION_TUNING = "RESET_POSITION_TUNING";

	public static final String RESET_RATIO = "RESET_RATIO";

	public static final String SEARCH_BERTH = "SEARCH_BERTH";

	public static final String SHOW_VALUE = "SHOW_VALUE";

	public static final String SEARCH_VESSEL = "SEARCH_VESSEL";

	public static final String SEND_EMAIL = "SEND_EMAIL";
	
	public static final String SELECT_BERTHS_FROM_CONTRACT = "SELECT_BERTHS_FROM_CONTRACT";
	
	public static final String SELECT_BERTHS_FROM_MANUALLY = "SELECT_BERTHS_FROM_MANUALLY";

	public static final String SEND_REGISTRATION_EMAIL = "SEND_REGISTRATION_EMAIL";

	public static final String SELECTED_OWNER_ALREADY_EXISTS_IN_TABLE = "SELECTED_OWNER_ALREADY_EXISTS_IN_TABLE";

	public static final String SHOW_ONLY_FREE = "SHOW_ONLY_FREE";

	public static final String SHOW_INFORMATION = "SHOW_INFORMATION";

	public static final String SHOW_NOTES = "SHOW_NOTES";

	public static final String SHOW_CONTACTS = "SHOW_CONTACTS";

	public static final String SHOW_OWNER = "SHOW_OWNER";

	public static final String SHOW_MY_DATA = "SHOW_MY_DATA";

	public static final String SHOW_SERVICES = "SHOW_SERVICES";

	public static final String SHOW_WORK_ORDERS = "SHOW_WORK_ORDERS";

	public static final String SHOW_HISTORY_OF_EVENTS = "SHOW_HISTORY_OF_EVENTS";

	public static final String SHOW_CONTRACTS = "SHOW_CONTRACTS";

	public static final String SHOW_PDF_FILE = "SHOW_PDF_FILE";

	public static final String SPACE_BETWEEN_BERTHS = "SPACE_BETWEEN_BERTHS";

	public static final String STAY_ON_THIS_PAGE = "STAY_ON_THIS_PAGE";

	public static final String SUCCESSFULLY_SAVED_TO_DB = "SUCCESSFULLY_SAVED_TO_DB";

	public static final String SUPPLIER_CODE = "SUPPLIER_CODE";

	public static final String TAKE_PHOTO = "TAKE_PHOTO";

	public static final String TEMPORARY_EXIT = "TEMPORARY_EXIT";

	public static final String THANK_YOU = "THANK_YOU";

	public static final String THIS_ACTION_WILL_ALSO_ERASE_ALL_BERTHS = "THIS_ACTION_WILL_ALSO_ERASE_ALL_BERTHS";

	public static final String TIME_FROM = "TIME_FROM";

	public static final String TIME_PERIOD = "TIME_PERIOD";

	public static final String TASK_NAME = "TASK_NAME";

	public static final String TIME_TO = "TIME_TO";

	public static final String TUNE_POSITION = "TUNE_POSITION";

	public static final String TYPE_OF_RECEPTION = "TYPE_OF_RECEPTION";

	public static final String UPLOAD_FILE_PROBLEM = "UPLOAD_FILE_PROBLEM";

	public static final String VAT_NUMBER = "VAT_NUMBER";

	public static final String VESSEL_DIMENSIONS_ARE_GREATER_THAN_BERTH_DIMENSIONS = "VESSEL_DIMENSIONS_ARE_GREATER_THAN_BERTH_DIMENSIONS";

	public static final String VESSEL_IS_ON_TEMPORARY_EXIT = "VESSEL_IS_ON_TEMPORARY_EXIT";

	public static final String WORK_ORDER_NUMBER = "WORK_ORDER_NUMBER";

	public static final String YACHT_DATA = "YACHT_DATA";

	/**
	 * The fields follow no sorted order, and declaration order plays no part in any value. A new
	 * key can go anywhere in the class. Check by value, not by position, that it is not already
	 * present.
	 */
	public static final String BERTH_ALREADY_EXISTS_IN_LIST = "BERTH_ALREADY_EXISTS_IN_LIST";

	public static final String INCOME_AND_OUTCOME_COMPARISON = "INCOME_AND_OUTCOME_COMPARISON";

	public static final String INCOME_COMPARISON_IN_LAST_TWO_YEARS = "INCOME_COMPARISON_IN_LAST_TWO_YEARS";

	public static final String VESSEL_AND_OWNER_SEARCH = "VESSEL_AND_OWNER_SEARCH";

	public static final String DELETE_FAILED = "DELETE_FAILED";

	public static final String FILE_TOO_BIG = "FILE_TOO_BIG";

	public static final String FILE_SIZE_LIMIT = "FILE_SIZE_LIMIT";

	public static final String INTERNAL_ERROR_HAS_OCCURED = "INTERNAL_ERROR_HAS_OCCURED";

	public static final String WRONG_FILE_TYPE = "WRONG_FILE_TYPE";

	public static final String PLEASE_SELECT_FILE = "PLEASE_SELECT_FILE";

	public static final String WELCOME = "WELCOME";

	public static final String YOU_ARE_CURRENTLY_VIEWING_DESKTOP_VERSION = "YOU_ARE_CURRENTLY_VIEWING_DESKTOP_VERSION";

	public static final String POST_OFFICE = "POST_OFFICE";

	public static final String SCALE_FACTOR = "SCALE_FACTOR";

	public static final String BERTH_NOT_ON_MAP = "BERTH_NOT_ON_MAP";

	public static final String EXIT_DATE = "EXIT_DATE";

	public static final String OWNER_DEBT_EXISTS = "OWNER_DEBT_EXISTS";

	public static final String UNINVOICED_WORKING_ORDERS_EXISTS = "UNINVOICED_WORKING_ORDERS_EXISTS";

	public static final String DO_YOU_WANT_TO_CONFIRM_DEPARTURE_ANYWAY = "DO_YOU_WANT_TO_CONFIRM_DEPARTURE_ANYWAY";

	public static final String VESSEL_CANNOT_BE_MOVED_ON_CURRENT_BERTH = "VESSEL_CANNOT_BE_MOVED_ON_CURRENT_BERTH";

	public static final String PLEASE_SELECT_VESSEL = "PLEASE_SELECT_VESSEL";

	public static final String WILL_BE_DELETED = "WILL_BE_DELETED";

	public static final String ALL_CHANGES_WILL_BE_LOST = "ALL_CHANGES_WILL_BE_LOST";

	public static final String TASK_WILL_BE_DELETED_PERMANENTLY = "TASK_WILL_BE_DELETED_PERMANENTLY";

	public static final String INSERT_NOTE = "INSERT_NOTE";

	public static final String INSERT_CHECK_COMMENT = "INSERT_CHECK_COMMENT";

	public static final String CHECK_OK = "CHECK_OK";

	public static final String SHOW_PHOTOS = "SHOW_PHOTOS";

	public static final String NO_PHOTOS_FOUND = "NO_PHOTOS_FOUND";

	public static final String NO_FILES_FOUND = "NO_FILES_FOUND";

	public static final String PORT_OF_REGISTRY = "PORT_OF_REGISTRY";

	public static final String YEAR_OF_MANUFACTURE = "YEAR_OF_MANUFACTURE";

	public static final String INSURANCE_COMPANY = "INSURANCE_COMPANY";

	public static final String NEW_USER_REGISTRATION = "NEW_USER_REGISTRATION";

	public static final String TOKEN_HAS_EXPIRED = "TOKEN_HAS_EXPIRED";

	public static final String REGISTRATION_SUCCESSFULL = "REGISTRATION_SUCCESSFULL";

	public static final String MATERIAL_VALUE = "MATERIAL_VALUE";

	public static final String COMMISSION_VAT = "COMMISSION_VAT";

	public static final String VAT_NUMBER_FOR_TAXPAYERS_IS_MANDATORY = "VAT_NUMBER_FOR_TAXPAYERS_IS_MANDATORY";

	public static final String TYPE_OF_VESSEL_FOR_CUSTOMS = "TYPE_OF_VESSEL_FOR_CUSTOMS";

	public static final String WINTERING = "WINTERING";

	public static final String RFID_SIGNAL_STRENGTH = "RFID_SIGNAL_STRENGTH";

	public static final String NET_TONNAGE = "NET_TONNAGE";

	public static final String HULL_INSURANCE_UNTIL = "HULL_INSURANCE_UNTIL";

	public static final String SAILING_PERMIT = "SAILING_PERMIT";

	public static final String SAILING_PERMIT_VALID_UNTIL = "SAILING_PERMIT_VALID_UNTIL";

	public static final String CERTIFICATE_OF_OWNERSHIP = "CERTIFICATE_OF_OWNERSHIP";

	public static final String WASTE_TANK = "WASTE_TANK";

	public static final String VESSEL_WITH_SAME_RFID_ALREADY_EXISTS = "VESSEL_WITH_SAME_RFID_ALREADY_EXISTS";

	public static final String OWNER_DATA = "OWNER_DATA";

	public static final String YACHT_INVOICES = "YACHT_INVOICES";

	public static final String SORT_BY_LENGTH = "SORT_BY_LENGTH";

	public static final String MAX_RESOURCES = "MAX_RESOURCES";

	public static final String CURRENT_VESSEL_POSITION_IS_UNKNOWN = "CURRENT_VESSEL_POSITION_IS_UNKNOWN";

	public static final String VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE = "VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE";

	public static final String DO_YOU_REALLY_WANT_TO_DO_RESERVATION_REVERSAL = "DO_YOU_REALLY_WANT_TO_DO_RESERVATION_REVERSAL";

	public static final String DO_YOU_REALLY_WANT_TO_DELETE_SELECTED_CONTACT_PERSON = "DO_YOU_REALLY_WANT_TO_DELETE_SELECTED_CONTACT_PERSON";

	public static final String DO_YOU_WANT_TO_SET_WINTER_STATE_NUMBER = "DO_YOU_WANT_TO_SET_WINTER_STATE_NUMBER";

	public static final String ACCOUNTED_CUSTOMERS = "ACCOUNTED_CUSTOMERS";

	public static final String DO_YOU_REALLY_WANT_TO_DELETE_THE_CUSTOMER_TO_BE_ACCOUNTED = "DO_YOU_REALLY_WANT_TO_DELETE_THE_CUSTOMER_TO_BE_ACCOUNTED";

	public static final String MARK_AS_BREAK_CONTRACT = "MARK_AS_BREAK_CONTRACT";

	public static final String DO_YOU_WANT_TO_MARK_VESSEL_AS_BREAK_CONTRACT = "DO_YOU_WANT_TO_MARK_VESSEL_AS_BREAK_CONTRACT";

	public static final String VESSEL_WILL_BREAK_CONTRACT = "VESSEL_WILL_BREAK_CONTRACT";

	public static final String TABLE_IS_EMPTY = "TABLE_IS_EMPTY";

	public static final String EXCHANGE_RATE_FOR_CURRENT_DATE_IS_UNDEFINED = "EXCHANGE_RATE_FOR_CURRENT_DATE_IS_UNDEFINED";

	public static final String EXCHANGE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED = "EXCHANGE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED";

	public static final String EXCHANGE_RATE_WILL_BE_CALCULATED_FOR_DATE = "EXCHANGE_RATE_WILL_BE_CALCULATED_FOR_DATE";

	public static final String VESSEL_CONDITIONS = "VESSEL_CONDITIONS";

	public static final String VALUE_IN_EUR = "VALUE_IN_EUR";

	public static final String WORK_ORDER = "WORK_ORDER";

	public static final String MARK_AS_VALID_OR_INVALID = "MARK_AS_VALID_OR_INVALID";

	public static final String OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS = "OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS";

	public static final String DO_YOU_WANT_TO_CONTINUE = "DO_YOU_WANT_TO_CONTINUE";

	public static final String OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT = "OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT";

	public static final String VESSEL_RECEPTION = "VESSEL_RECEPTION";

	public static final String VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS = "VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS";

	public static final String WORK_ORDERS_AND_OPEN_SERVICES = "WORK_ORDERS_AND_OPEN_SERVICES";

	public static final String BOAT_IS_NOT_IN_MARINA = "BOAT_IS_NOT_IN_MARINA";

	public static final String BERTH_NOT_FOUND = "BERTH_NOT_FOUND";

	public static final String BERTH_LIST_IS_EMPTY = "BERTH_LIST_IS_EMPTY";

	public static final String BOAT_ALREADY_IN_MARINA = "BOAT_ALREADY_IN_MARINA";

	public static final String BOAT_HAS_MORE_THAN_ONE_RESERVATION = "BOAT_HAS_MORE_THAN_ONE_RESERVATION";
}
