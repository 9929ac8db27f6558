package si.galsavo.mm.messages;

/**
 * Holds translation keys as string constants. Every value is spelled exactly like its identifier,
 * so a key seen in a translation table can be searched for directly in code. Each field is a
 * public static final String set from a literal, which makes it a compile-time constant. The Java
 * compiler copies such values into every class that reads them. After changing a value, recompile
 * all users, or their old copies keep looking up the old key.
 */
public class TransKey {

	//Entity - name singular, plural
	public final static String CLAUSE_NS = "CLAUSE_NS";
	public final static String CLAUSE_NP = "CLAUSE_NP";
	
	/**
	 * Keep every new value distinct from all the others here. Two constants holding one string
	 * would share a single translation, and editing it for one use would change the other. Keep
	 * each value equal to its identifier as well, so the search-by-name rule above holds.
	 */
	public final static String INVOICE_SUBTYPE_NS = "INVOICE_SUBTYPE_NS";
	public final static String INVOICE_SUBTYPE_NP = "INVOICE_SUBTYPE_NP";
	public final static String RECIPE_NS = "RECIPE_NS";
	public final static String RECIPE_NP = "RECIPE_NP";
	public final static String INVENTORY_NS = "INVENTORY_NS";
	public final static String INVENTORY_NP = "INVENTORY_NP";
	public final static String INCOME_ACCOUNT_NS = "INCOME_ACCOUNT_NS";
	public final static String INCOME_ACCOUNT_NP = "INCOME_ACCOUNT_NP";
	public final static String BUDGET_NS = "BUDGET_NS";
	public final static String BUDGET_NP = "BUDGET_NP";
	public final static String INSURANCE_NS = "INSURANCE_NS";
	public final static String INSURANCE_NP = "INSURANCE_NP";
	public final static String TRAFFIC_NS = "TRAFFIC_NS";
	/**
	 * Only the singular form exists for this entity, with no TRAFFIC_NP. Code that needs a plural
	 * must add the field here first. A reference to a missing field fails at compile time rather
	 * than at lookup.
	 */
	public final static String BILLING_RULE_NS = "BILLING_RULE_NS";
	public final static String BILLING_RULE_NP = "BILLING_RULE_NP";
	public final static String ACCESS_GROUP_NS = "ACCESS_GROUP_NS";
	public final static String ACCESS_GROUP_NP = "ACCESS_GROUP_NP";
	public final static String SURVEILLANCE_NS = "SURVEILLANCE_NS";
	public final static String ACCESS_NS = "ACCESS_NS";
	public final static String ACCESS_NP = "ACCESS_NP";
	public final static String CANCELLATION_NS = "CANCELLATION_NS";
	public final static String EXCHANGE_RATE_NS = "EXCHANGE_RATE_NS";
	public final static String EXCHANGE_RATE_NP = "EXCHANGE_RATE_NP";
	public final static String MIDDLE_RATE_NS = "MIDDLE_RATE_NS";
	public final static String MIDDLE_RATE_NP = "MIDDLE_RATE_NP";
	public final static String REGISTER_TRANSACTION_NS = "REGISTER_TRANSACTION_NS";
	public final static String REGISTER_TRANSACTION_NP = "REGISTER_TRANSACTION_NP";
	public final static String SERIAL_NUMBER_NS = "SERIAL_NUMBER_NS";
	public final static String SERIAL_NUMBER_NP = "SERIAL_NUMBER_NP";
	public final static String ASSET_NS = "ASSET_NS";
	public final static String ASSET_NP = "ASSET_NP";
	public final static String BANK_FEED_NS = "BANK_FEED_NS";
	public final static String BANK_FEED_NP = "BANK_FEED_NP";
	public final static String COMMISSION_SERVICE_NS = "COMMISSION_SERVICE_NS";
	public final static String COMMISSION_SERVICE_NP = "COMMISSION_SERVICE_NP";
	public final static String CHECKLIST_NS = "CHECKLIST_NS";
	public final static String CHECKLIST_NP = "CHECKLIST_NP";
	public final static String MAINTENANCE_TYPE_NS = "MAINTENANCE_TYPE_NS";
	public final static String MAINTENANCE_TYPE_NP = "MAINTENANCE_TYPE_NP";
	public final static String MAINTENANCE_STATUS_NS = "MAINTENANCE_STATUS_NS";
	public final static String MAINTENANCE_STATUS_NP = "MAINTENANCE_STATUS_NP";
	public final static String WORK_TYPE_NS = "WORK_TYPE_NS";
	public final static String WORK_TYPE_NP = "WORK_TYPE_NP";
	/**
	 * This is a key of its own, separate from ASSET_NS and ASSET_NP. Changing either one leaves
	 * the other texts untouched.
	 */
	public final static String ASSET_NAME_NS = "ASSET_NAME_NS";
	public final static String ASSET_NAME_NP = "ASSET_NAME_NP";
	public final static String TEXT_COLOR_NS = "TEXT_COLOR_NS";
	public final static String TEXT_COLOR_NP = "TEXT_COLOR_NP";
	public final static String CRANE_PLANNER_STATUS_NS = "CRANE_PLANNER_STATUS_NS";
	public final static String CRANE_PLANNER_STATUS_NP = "CRANE_PLANNER_STATUS_NP";
	public final static String CRANE_PLANNER_COLOR_NS = "CRANE_PLANNER_COLOR_NS";
	public final static String CRANE_PLANNER_COLOR_NP = "CRANE_PLANNER_COLOR_NP";
	public final static String PLANNED_HOUR_NS = "PLANNED_HOUR_NS";
	public final static String PLANNED_HOUR_NP = "PLANNED_HOUR_NP";
	public final static String PLANNED_COST_NS = "PLANNED_COST_NS";
	public final static String PLANNED_COST_NP = "PLANNED_COST_NP";
	
	/**
	 * These checklist keys are separate from CHECKLIST_NS and CHECKLIST_NP above. They are not
	 * derived from them, so each needs its own translation.
	 */
	public final static String CHECKLIST_TYPE_NS = "CHECKLIST_TYPE_NS";
	public final static String CHECKLIST_TYPE_NP = "CHECKLIST_TYPE_NP";
	public final static String CHECKLIST_NAME_NS = "CHECKLIST_NAME_NS";
	public final static String CHECKLIST_NAME_NP = "CHECKLIST_NAME_NP";
	
	public final static String FILE_REFERENCE_NS = "FILE_REFERENCE_NS";
	public final static String FILE_REFERENCE_NP = "FILE_REFERENCE_NP";
	
	public final static String PREFIX_NS = "PREFIX_NS";
	public final static String PREFIX_NP = "PREFIX_NP";
	
	public final static String SUFFIX_NS = "SUFFIX_NS";
	
	public final static String DATA_IMPORT_NS = "DATA_IMPORT_NS";
	public final static String DATA_IMPORT_NP = "DATA_IMPORT_NP";
	
	
	public final static String DATA_EXPORT_NS = "DATA_EXPORT_NS";
	public final static String DATA_EXPORT_NP = "DATA_EXPORT_NP";
	
	public final static String DELIMITER_NS = "DELIMITER_NS";
	public final static String DELIMITER_NP = "DELIMITER_NP";
	
	public final static String DATA_NS = "DATA_NS";
	
	
	public final static String EXPORT_NS = "EXPORT_NS";
	public final static String EXPORT_NP = "EXPORT_NP";
	
	
	public final static String BOAT_PHOTO_NS = "BOAT_PHOTO_NS";
	public final static String BOAT_PHOTO_NP = "BOAT_PHOTO_NP";
	
	

	public final static String PLAN_FREQUENCY_NS = "PLAN_FREQUENCY_NS";
	/**
	 * FREQUENCY_NS and PLAN_FREQUENCY_NS are separate keys. Only FREQUENCY has a plural partner.
	 */
	public final static String FREQUENCY_NS = "FREQUENCY_NS";
	public final static String FREQUENCY_NP = "FREQUENCY_NP";
	public final static String CHARTER_STATUS_NS = "CHARTER_STATUS_NS";
	public final static String CHARTER_STATUS_NP = "CHARTER_STATUS_NP";
	public final static String BUNG_NS = "BUNG_NS";
	public final static String BUNG_NP = "BUNG_NP";
	public final static String PARENT_NS = "PARENT_NS";
	public final static String PARENT_NP = "PARENT_NP";
	public final static String WEBSITE_NS = "WEBSITE_NS";
	public final static String WEBSITE_NP = "WEBSITE_NP";
	public final static String MARINA_BUSINESS_NS = "MARINA_BUSINESS_NS";
	public final static String MARINA_BUSINESS_NP = "MARINA_BUSINESS_NP";
	public final static String WALK_IN_NS = "WALK_IN_NS";
	public final static String MINOR_ADJUSTMENT_NS = "MINOR_ADJUSTMENT_NS";
	public final static String MINOR_ADJUSTMENT_NP = "MINOR_ADJUSTMENT_NP";
	public final static String SHIFT_NS = "SHIFT_NS";
	public final static String EVENT_MANAGEMENT_NS = "EVENT_MANAGEMENT_NS";
	public final static String GRAPHICAL_VIEW_NS = "GRAPHICAL_VIEW_NS";
	public final static String GRAPHICAL_VIEW_NP = "GRAPHICAL_VIEW_NP";
	public final static String STREET_NS = "STREET_NS";
	public final static String STREET_NP = "STREET_NP";
	public final static String SUPPLIER_NS = "SUPPLIER_NS";
	public final static String TIMESHEET_NS = "TIMESHEET_NS";
	public final static String TIMESHEET_NP = "TIMESHEET_NP";
	public final static String WORK_NS = "WORK_NS";
	public final static String WORK_NP = "WORK_NP";
	public final static String ACTUAL_HOUR_NS = "ACTUAL_HOUR_NS";
	public final static String ACTUAL_HOUR_NP = "ACTUAL_HOUR_NP";
	public final static String ACTUAL_COST_NS = "ACTUAL_COST_NS";
	public final static String ACTUAL_COST_NP = "ACTUAL_COST_NP";
	public final static String PUBLIC_KEY_NS = "PUBLIC_KEY_NS";
	public final static String PUBLIC_KEY_NP = "PUBLIC_KEY_NP";
	public final static String WORK_STATUS_NS = "WORK_STATUS_NS";
	public final static String WORK_STATUS_NP = "WORK_STATUS_NP";
	public final static String SERVICE_FILTER_NS = "SERVICE_FILTER_NS";
	public final static String SERVICE_FILTER_NP = "SERVICE_FILTER_NP";
	public final static String SERVICE_COMMENT_NS = "SERVICE_COMMENT_NS";
	public final static String SERVICE_COMMENT_NP = "SERVICE_COMMENT_NP";
	public final static String INTEGRATION_NS = "INTEGRATION_NS";
	public final static String INTEGRATION_NP = "INTEGRATION_NP";
	public final static String CHEQUE_NUMBER_NS = "CHEQUE_NUMBER_NS";
	public final static String CHEQUE_NUMBER_NP = "CHEQUE_NUMBER_NP";
	public final static String MEANING_NS = "MEANING_NS";
	public final static String TRANSLATION_KEY_NS = "TRANSLATION_KEY_NS";
	public final static String REQUEST_NS = "REQUEST_NS";
	public final static String REQUEST_NP = "REQUEST_NP";
	public final static String POLICY_NUMBER_NS = "POLICY_NUMBER_NS";
	public final static String POLICY_NUMBER_NP = "POLICY_NUMBER_NP";
	public final static String FB_TABLE_NS = "FB_TABLE_NS";
	public final static String FB_TABLE_NP = "FB_TABLE_NP";
	public final static String FB_AREA_NS = "FB_AREA_NS";
	public final static String FB_AREA_NP = "FB_AREA_NP";
	public final static String FB_GROUP_NS = "FB_GROUP_NS";
	public final static String FB_GROUP_NP = "FB_GROUP_NP";
	public final static String RESERVATION_STATUS_NS = "RESERVATION_STATUS_NS";
	public final static String RESERVATION_STATUS_NP = "RESERVATION_STATUS_NP";
	public final static String TABLE_RESERVATION_NS = "TABLE_RESERVATION_NS";
	public final static String TABLE_RESERVATION_NP = "TABLE_RESERVATION_NP";
	public final static String PRODUCT_NS = "PRODUCT_NS";
	public final static String PRODUCT_NP = "PRODUCT_NP";
	public final static String ORDER_STATUS_NS = "ORDER_STATUS_NS";
	public final static String ORDER_STATUS_NP = "ORDER_STATUS_NP";
	public final static String RATIO_NS = "RATIO_NS";
	public final static String RATIO_NP = "RATIO_NP";
	public final static String CONSUMPTION_NS = "CONSUMPTION_NS";
	public final static String CONSUMPTION_NP = "CONSUMPTION_NP";
	public final static String PRINT_DEVICE_NS = "PRINT_DEVICE_NS";
	public final static String PRINT_DEVICE_NP = "PRINT_DEVICE_NP";
	public final static String APPLICATION_TYPE_NS = "APPLICATION_TYPE_NS";
	public final static String APPLICATION_TYPE_NP = "APPLICATION_TYPE_NP";
	public final static String CREDIT_LIMIT_NS = "CREDIT_LIMIT_NS";
	public final static String CREDIT_LIMIT_NP = "CREDIT_LIMIT_NP";
	public final static String INCOME_TRANSFER_NS = "INCOME_TRANSFER_NS";
	public final static String INCOME_TRANSFER_NP = "INCOME_TRANSFER_NP";
	public final static String MEMBER_CHARGE_NS = "MEMBER_CHARGE_NS";
	public final static String MEMBER_CHARGE_NP = "MEMBER_CHARGE_NP";
	public final static String OWNER_DISCOUNT_NS = "OWNER_DISCOUNT_NS";
	public final static String OWNER_DISCOUNT_NP = "OWNER_DISCOUNT_NP";
	public final static String TRANSACTION_FEE_NS = "TRANSACTION_FEE_NS";
	public final static String TRANSACTION_FEE_NP = "TRANSACTION_FEE_NP";
	public final static String NET_FEE_NS = "NET_FEE_NS";
	public final static String NET_FEE_NP = "NET_FEE_NP";
	public final static String CONFIRMATION_NS = "CONFIRMATION_NS";
	public final static String CONFIRMATION_NP = "CONFIRMATION_NP";
	public final static String VALIDITY_NS = "VALIDITY_NS";
	public final static String VALIDITY_NP = "VALIDITY_NP";
	public final static String INSURANCE_TYPE_NS = "INSURANCE_TYPE_NS";
	public final static String INSURANCE_TYPE_NP = "INSURANCE_TYPE_NP";
	public final static String LOYALTY_NS = "LOYALTY_NS";
	public final static String LOYALTY_TYPE_NS = "LOYALTY_TYPE_NS";
	public final static String DUPLICATE_NS = "DUPLICATE_NS";
	public final static String DUPLICATE_NP = "DUPLICATE_NP";
	public final static String LIFT_OPERATOR_NS = "LIFT_OPERATOR_NS";
	public final static String LIFT_OPERATOR_NP = "LIFT_OPERATOR_NP";
	public final static String FILE_TYPE_NS = "FILE_TYPE_NS";
	public final static String FILE_TYPE_NP = "FILE_TYPE_NP";
	public final static String PARENT_CUSTOMER_NS = "PARENT_CUSTOMER_NS";
	public final static String PARENT_CUSTOMER_NP = "PARENT_CUSTOMER_NP";
	public final static String TOUCH_SCREEN_NS = "TOUCH_SCREEN_NS";
	public final static String TOUCH_SCREEN_NP = "TOUCH_SCREEN_NP";
	public final static String CHECKIN_NS = "CHECKIN_NS";
	public final static String CHECKOUT_NS = "CHECKOUT_NS";
	/**
	 * Only the plural form is defined here, with no METER_STATUS_NS. The same holds for several
	 * later entries, such as BLOCK_OUT_BOOKING_NP, POWER_PIN_NP, PET_NP and NOTE_TYPE_NP. Check
	 * that a form exists before assuming the pair is complete.
	 */
	public final static String METER_STATUS_NP = "METER_STATUS_NP";
	public final static String GEOMETRIC_TRANSLATION_NS = "GEOMETRIC_TRANSLATION_NS";
	public final static String REFRESH_INTERVAL_NS = "REFRESH_INTERVAL_NS";
	public final static String BLOCK_OUT_BOOKING_NP = "BLOCK_OUT_BOOKING_NP";
	public final static String VOUCHER_NS = "VOUCHER_NS";
	public final static String VOUCHER_NP = "VOUCHER_NP";
	public final static String GIFT_CARD_NS = "GIFT_CARD_NS";
	public final static String GIFT_CARD_NP = "GIFT_CARD_NP";
	public final static String VOUCHER_TYPE_NS = "VOUCHER_TYPE_NS";
	public final static String VOUCHER_TYPE_NP = "VOUCHER_TYPE_NP";
	public final static String PAYMENT_RULE_NS = "PAYMENT_RULE_NS";
	public final static String PAYMENT_RULE_NP = "PAYMENT_RULE_NP";
	public final static String POWER_REQUIREMENT_NS = "POWER_REQUIREMENT_NS";
	public final static String OPPOSITE_SERVICE_NS = "OPPOSITE_SERVICE_NS";
	public final static String PREFERRED_SIDE_NS = "PREFERRED_SIDE_NS";
	public final static String PREFERRED_SIDE_NP = "PREFERRED_SIDE_NP";
	public final static String COMMAND_NS = "COMMAND_NS";
	public final static String COMMAND_NP = "COMMAND_NP";
	public final static String TABLE_NAME_NS = "TABLE_NAME_NS";
	public final static String USER_LOG_NS = "USER_LOG_NS";
	public final static String SITE_CODE_NS = "SITE_CODE_NS";
	public final static String CURRENT_LOCATION_NS = "CURRENT_LOCATION_NS";
	public final static String EXPIRY_PERIOD_NS = "EXPIRY_PERIOD_NS";
	public final static String STATE_CHECK_NS = "STATE_CHECK_NS";
	public final static String PARKING_NS = "PARKING_NS";
	public final static String WAITLIST_TYPE_NS = "WAITLIST_TYPE_NS";
	public final static String WAITLIST_TYPE_NP = "WAITLIST_TYPE_NP";
	public final static String WAITLIST_STATUS_NP = "WAITLIST_STATUS_NP";
	public final static String WAITLIST_NS = "WAITLIST_NS";
	public final static String PRECHECK_REPORT_NS = "PRECHECK_REPORT_NS";
	public final static String QUOTE_NS = "QUOTE_NS";
	public final static String FIELD_NAME_NS = "FIELD_NAME_NS";
	public final static String DUPLICATE_CHECK_NS = "DUPLICATE_CHECK_NS";
	public final static String DUPLICATE_CHECK_NP = "DUPLICATE_CHECK_NP";
	public final static String ADDITIONAL_SERVICE_NS = "ADDITIONAL_SERVICE_NS";
	public final static String ADDITIONAL_SERVICE_NP = "ADDITIONAL_SERVICE_NP";
	public final static String CARD_READER_NS = "CARD_READER_NS";
	public final static String CARD_READER_NP = "CARD_READER_NP";
	public final static String MINIMUM_PRICE_NS = "MINIMUM_PRICE_NS";
	public final static String MINIMUM_PRICE_NP = "MINIMUM_PRICE_NP";
	public final static String SPLIT_PAYMENT_NS = "SPLIT_PAYMENT_NS";
	public final static String POWER_PIN_NP = "POWER_PIN_NP";
	public final static String EMAIL_ATTACHMENT_NP = "EMAIL_ATTACHMENT_NP";
	public final static String SUBUSER_NP = "SUBUSER_NP";
	public final static String HOLIDAY_NS = "HOLIDAY_NS";
	public final static String HOLIDAY_NP = "HOLIDAY_NP";
	public final static String CURRENCY_LIST_NS = "CURRENCY_LIST_NS";
	public final static String CURRENCY_LIST_NP = "CURRENCY_LIST_NP";
	public final static String CURRENCY_RATE_NS = "CURRENCY_RATE_NS";
	public final static String CURRENCY_RATE_NP = "CURRENCY_RATE_NP";
	public final static String PET_NP = "PET_NP";
	public final static String AUTOMATIC_NOTE_NP = "AUTOMATIC_NOTE_NP";
	public final static String WASTAGE_NS = "WASTAGE_NS";
	public final static String FILE_FORMAT_NS = "FILE_FORMAT_NS";
	public final static String PURCHASE_ORDER_NS = "PURCHASE_ORDER_NS";
	public final static String PURCHASE_ORDER_NP = "PURCHASE_ORDER_NP";
	public final static String BUDGET_GROUP_NS = "BUDGET_GROUP_NS";
	public final static String BUDGET_GROUP_NP = "BUDGET_GROUP_NP";
	public final static String LICENSE_NS = "LICENSE_NS";
	public final static String EXTERNAL_APPLICATION_NS = "EXTERNAL_APPLICATION_NS";
	public final static String EXTERNAL_APPLICATION_NP = "EXTERNAL_APPLICATION_NP";
	public final static String PROVIDER_NS = "PROVIDER_NS";
	public final static String PROVIDER_NP = "PROVIDER_NP";
	
	public final static String BERTH_OWNER_TYPE_NS = "BERTH_OWNER_TYPE_NS";
	public final static String BERTH_OWNER_TYPE_NP = "BERTH_OWNER_TYPE_NP";
	
	public final static String CONTRACT_TYPE_NS = "CONTRACT_TYPE_NS";
	public final static String CONTRACT_TYPE_NP = "CONTRACT_TYPE_NP";
	
	public final static String OWNER_CONTACT_TYPE_NP = "OWNER_CONTACT_TYPE_NP";
	
	public final static String PROFILE_NS = "PROFILE_NS";
	public final static String ACCOUNT_DETAIL_NP = "ACCOUNT_DETAIL_NP";
	
	public final static String CONTACT_TYPE_NS = "CONTACT_TYPE_NS";
	public final static String CONTACT_TYPE_NP = "CONTACT_TYPE_NP";
	
	public final static String NOTE_TYPE_NP = "NOTE_TYPE_NP";

	public final static String CONTRACT_DATE_FROM_NS = "CONTRACT_DATE_FROM_NS";
	public final static String CONTRACT_DATE_TO_NS = "CONTRACT_DATE_TO_NS";
	
	/**
	 * Unlike the entity keys around it, this one has no _NS or _NP suffix. It stands alone, with
	 * no singular or plural partner.
	 */
	public final static String FB_ORDER_NUMBER = "FB_ORDER_NUMBER";
	
	public final static String OUTFLOW_NS = "OUTFLOW_NS";
	public final static String VARIANCE_NS="VARIANCE_NS";
	public final static String PRODUCT_GROUP_NP= "PRODUCT_GROUP_NP";
	public final static String COURSE_NS= "COURSE_NS";
	public final static String SUBGROUP_NS="SUBGROUP_NS";
	public final static String SUBGROUP_NP="SUBGROUP_NP";
	public final static String OPEN_REQUEST_NP = "OPEN_REQUEST_NP";
	
	//Languages
	public final static String ENGLISH_LANGUAGE = "ENGLISH_LANGUAGE";
	/**
	 * Like the other language entries, the value is a key string, not a language or locale code.
	 * It cannot be passed where such a code is expected.
	 */
	public final static String SLOVENIAN_LANGUAGE = "SLOVENIAN_LANGUAGE";
	public final static String CROATIAN_LANGUAGE = "CROATIAN_LANGUAGE";
	public final static String ITALIAN_LANGUAGE = "ITALIAN_LANGUAGE";
	public final static String FRENCH_LANGUAGE = "FRENCH_LANGUAGE";
	public final static String GERMAN_LANGUAGE = "GERMAN_LANGUAGE";

	/**
	 * This key sits outside the mail group below. Its identifier and value match character for
	 * character. Changing the wording of only one of them breaks the rule that the field name
	 * equals the key it looks up.
	 */
	public final static String WOULD_YOU_LIKE_TO_SEND_AN_REGISTRATION_EMAIL = "WOULD_YOU_LIKE_TO_SEND_AN_REGISTRATION_EMAIL";
	
	//Mails
	public final static String YOU_HAVE_BEEN_SUCCESSFULLY_REGISTERED_WITH = "YOU_HAVE_BEEN_SUCCESSFULLY_REGISTERED_WITH";
	public final static String CLICK_ON_LINK_TO_COMPLETE_REGISTRATION_PROCESS = "CLICK_ON_LINK_TO_COMPLETE_REGISTRATION_PROCESS";
	public final static String IF_CLICK_LINK_DOES_NOT_WORK_COPY_PASTE_IT = "IF_CLICK_LINK_DOES_NOT_WORK_COPY_PASTE_IT";
	
	/**
	 * This starts the password reset keys, kept apart from the registration keys above. Like every
	 * entry here, these hold only the key and never the mail text itself.
	 */
	public final static String WE_RECEIVED_REQUEST_TO_RESET_PASSWORD = "WE_RECEIVED_REQUEST_TO_RESET_PASSWORD";
	public final static String IF_YOU_MADE_REQUEST_CLICK_LINK_TO_RESET_PASSWORD = "IF_YOU_MADE_REQUEST_CLICK_LINK_TO_RESET_PASSWORD";
	public final static String IF_YOU_NOT_MADE_REQUEST_IGNORE_EMAIL = "IF_YOU_NOT_MADE_REQUEST_IGNORE_EMAIL";
}
