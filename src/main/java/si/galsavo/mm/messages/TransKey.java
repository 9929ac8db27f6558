/*
 * Collects the translation keys as String constants, with no methods or state. The text of each
 * constant is the key, so code shares a key by naming the constant. In declaration order, the keys
 * form groups: entity names with an _NS or _NP suffix, six language names, the registration and
 * password-reset mail keys, and then a long run of labels, questions, messages and setting names
 * with no suffix. Later entries declare their type as java.lang.String, which is the same type as
 * String and still gives a compile-time constant.
 */
package si.galsavo.mm.messages;

/**
 * Holds translation keys as string constants. Every value is spelled exactly like its identifier,
 * so a key seen in a translation table can be searched for directly in code. Each field is a
 * public static final String set from a literal, which makes it a compile-time constant. The Java
 * compiler copies such values into every class that reads them. After changing a value, recompile
 * all users, or their old copies keep looking up the old key.
 *
 * Public string constants used as translation keys for messages, labels and captions.
 *
 * Holds string constants whose value is spelled exactly like the field name; for example,
 * ASSET_TYPE holds "ASSET_TYPE". New entries should keep that pairing. Code comparing strings sees
 * only the value, so a field renamed without its value would still match the old text.
 */
public class TransKey {

	//Entity - name singular, plural
	public final static String CLAUSE_NS = "CLAUSE_NS";
	/**
	 * _NS and _NP are two separate keys for one entity, so CLAUSE_NS and CLAUSE_NP each need their
	 * own translation, and neither is derived from the other.
	 */
	public final static String CLAUSE_NP = "CLAUSE_NP";
	
	/**
	 * Keep every new value distinct from all the others here. Two constants holding one string
	 * would share a single translation, and editing it for one use would change the other. Keep
	 * each value equal to its identifier as well, so the search-by-name rule above holds.
	 */
	public final static String INVOICE_SUBTYPE_NS = "INVOICE_SUBTYPE_NS";
	/**
	 * INVOICE_SUBTYPE has its own pair. No INVOICE_NS or INVOICE_TYPE key is declared here, so the
	 * subtype key cannot stand in for a general invoice name.
	 */
	public final static String INVOICE_SUBTYPE_NP = "INVOICE_SUBTYPE_NP";
	public final static String RECIPE_NS = "RECIPE_NS";
	public final static String RECIPE_NP = "RECIPE_NP";
	public final static String INVENTORY_NS = "INVENTORY_NS";
	public final static String INVENTORY_NP = "INVENTORY_NP";
	/**
	 * INCOME_ACCOUNT is unrelated to the INCOME_TRANSFER pair further down; the two share only
	 * their first word.
	 */
	public final static String INCOME_ACCOUNT_NS = "INCOME_ACCOUNT_NS";
	public final static String INCOME_ACCOUNT_NP = "INCOME_ACCOUNT_NP";
	/**
	 * BUDGET is separate from the BUDGET_GROUP pair further down and from the unsuffixed
	 * SERVICING_BUDGET near the end.
	 */
	public final static String BUDGET_NS = "BUDGET_NS";
	public final static String BUDGET_NP = "BUDGET_NP";
	/**
	 * INSURANCE_NS and INSURANCE_NP name the entity itself. INSURANCE_TYPE, INSURANCE_AMOUNT,
	 * INSURANCE_DATE and INSURANCE_COMPANY later in the class are separate keys.
	 */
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
	/**
	 * ACCESS_GROUP and the ACCESS pair just below are distinct, so using one in place of the other
	 * shows a different caption.
	 */
	public final static String ACCESS_GROUP_NS = "ACCESS_GROUP_NS";
	public final static String ACCESS_GROUP_NP = "ACCESS_GROUP_NP";
	/**
	 * SURVEILLANCE has only the singular form; no SURVEILLANCE_NP is declared.
	 */
	public final static String SURVEILLANCE_NS = "SURVEILLANCE_NS";
	public final static String ACCESS_NS = "ACCESS_NS";
	public final static String ACCESS_NP = "ACCESS_NP";
	/**
	 * CANCELLATION_NS has no plural partner either. HIDE_CANCELLATIONS near the end is a separate
	 * key, not its plural.
	 */
	public final static String CANCELLATION_NS = "CANCELLATION_NS";
	public final static String EXCHANGE_RATE_NS = "EXCHANGE_RATE_NS";
	public final static String EXCHANGE_RATE_NP = "EXCHANGE_RATE_NP";
	/**
	 * MIDDLE_RATE is a pair of its own, separate from EXCHANGE_RATE above. The messages
	 * MIDDLE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED and
	 * EXCHANGE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED keep the same split.
	 */
	public final static String MIDDLE_RATE_NS = "MIDDLE_RATE_NS";
	public final static String MIDDLE_RATE_NP = "MIDDLE_RATE_NP";
	public final static String REGISTER_TRANSACTION_NS = "REGISTER_TRANSACTION_NS";
	public final static String REGISTER_TRANSACTION_NP = "REGISTER_TRANSACTION_NP";
	/**
	 * SERIAL_NUMBER is an entity pair. The other number keys, such as ENGINE_NUMBER or
	 * CONTRACT_NUMBER, carry no suffix and have no plural.
	 */
	public final static String SERIAL_NUMBER_NS = "SERIAL_NUMBER_NS";
	public final static String SERIAL_NUMBER_NP = "SERIAL_NUMBER_NP";
	public final static String ASSET_NS = "ASSET_NS";
	public final static String ASSET_NP = "ASSET_NP";
	public final static String BANK_FEED_NS = "BANK_FEED_NS";
	public final static String BANK_FEED_NP = "BANK_FEED_NP";
	/**
	 * COMMISSION_SERVICE is separate from COMMISSION_VAT and KK_COMMISSION, which have no suffix.
	 */
	public final static String COMMISSION_SERVICE_NS = "COMMISSION_SERVICE_NS";
	public final static String COMMISSION_SERVICE_NP = "COMMISSION_SERVICE_NP";
	public final static String CHECKLIST_NS = "CHECKLIST_NS";
	public final static String CHECKLIST_NP = "CHECKLIST_NP";
	/**
	 * MAINTENANCE_TYPE and MAINTENANCE_STATUS are separate pairs. The unsuffixed
	 * MAINTENANCE_PLANNING and MAINTENANCE_HISTORY keys later in the class belong to neither.
	 */
	public final static String MAINTENANCE_TYPE_NS = "MAINTENANCE_TYPE_NS";
	public final static String MAINTENANCE_TYPE_NP = "MAINTENANCE_TYPE_NP";
	public final static String MAINTENANCE_STATUS_NS = "MAINTENANCE_STATUS_NS";
	public final static String MAINTENANCE_STATUS_NP = "MAINTENANCE_STATUS_NP";
	/**
	 * WORK_TYPE is distinct from the WORK_NS and WORK_STATUS_NS pairs further down. All three
	 * begin with WORK_ but differ in their full text.
	 */
	public final static String WORK_TYPE_NS = "WORK_TYPE_NS";
	public final static String WORK_TYPE_NP = "WORK_TYPE_NP";
	/**
	 * This is a key of its own, separate from ASSET_NS and ASSET_NP. Changing either one leaves
	 * the other texts untouched.
	 */
	public final static String ASSET_NAME_NS = "ASSET_NAME_NS";
	public final static String ASSET_NAME_NP = "ASSET_NAME_NP";
	/**
	 * TEXT_COLOR is separate from CONTRACT_COLOR and CONTRACT_NOT_ON_CONTRACT_BERTH_COLOR much
	 * later, which carry no suffix.
	 */
	public final static String TEXT_COLOR_NS = "TEXT_COLOR_NS";
	public final static String TEXT_COLOR_NP = "TEXT_COLOR_NP";
	/**
	 * CRANE_PLANNER_STATUS and CRANE_PLANNER_COLOR are separate pairs, and
	 * CRANE_IS_ON_MAINTENANCE_FROM_TO near the end is a different key from both.
	 */
	public final static String CRANE_PLANNER_STATUS_NS = "CRANE_PLANNER_STATUS_NS";
	public final static String CRANE_PLANNER_STATUS_NP = "CRANE_PLANNER_STATUS_NP";
	public final static String CRANE_PLANNER_COLOR_NS = "CRANE_PLANNER_COLOR_NS";
	public final static String CRANE_PLANNER_COLOR_NP = "CRANE_PLANNER_COLOR_NP";
	/**
	 * PLANNED_HOUR and PLANNED_COST match ACTUAL_HOUR and ACTUAL_COST further down. Each of the
	 * four has both forms.
	 */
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
	
	/**
	 * FILE_REFERENCE differs from the FILE_TYPE pair and from FILE_FORMAT_NS; of these, only
	 * FILE_FORMAT has no plural.
	 */
	public final static String FILE_REFERENCE_NS = "FILE_REFERENCE_NS";
	public final static String FILE_REFERENCE_NP = "FILE_REFERENCE_NP";
	
	/**
	 * PREFIX has both forms, while SUFFIX below has only the singular.
	 * PREFIX_MUST_BE_INSERTED_FOR_FIELD and MANDATORY_PHONE_PREFIX are separate keys.
	 */
	public final static String PREFIX_NS = "PREFIX_NS";
	public final static String PREFIX_NP = "PREFIX_NP";
	
	public final static String SUFFIX_NS = "SUFFIX_NS";
	
	/**
	 * DATA_IMPORT and DATA_EXPORT each have both forms. DATA_NS and EXPORT_NS below are separate
	 * keys, and only EXPORT has a plural.
	 */
	public final static String DATA_IMPORT_NS = "DATA_IMPORT_NS";
	public final static String DATA_IMPORT_NP = "DATA_IMPORT_NP";
	
	
	public final static String DATA_EXPORT_NS = "DATA_EXPORT_NS";
	public final static String DATA_EXPORT_NP = "DATA_EXPORT_NP";
	
	public final static String DELIMITER_NS = "DELIMITER_NS";
	public final static String DELIMITER_NP = "DELIMITER_NP";
	
	/**
	 * DATA_NS has no plural, and DATA_EXCHANGE near the end is a separate key.
	 */
	public final static String DATA_NS = "DATA_NS";
	
	
	public final static String EXPORT_NS = "EXPORT_NS";
	public final static String EXPORT_NP = "EXPORT_NP";
	
	
	/**
	 * BOAT_PHOTO is an entity pair, while SHOW_PHOTOS and NO_PHOTOS_FOUND are separate message
	 * keys.
	 */
	public final static String BOAT_PHOTO_NS = "BOAT_PHOTO_NS";
	public final static String BOAT_PHOTO_NP = "BOAT_PHOTO_NP";
	
	

	public final static String PLAN_FREQUENCY_NS = "PLAN_FREQUENCY_NS";
	/**
	 * FREQUENCY_NS and PLAN_FREQUENCY_NS are separate keys. Only FREQUENCY has a plural partner.
	 */
	public final static String FREQUENCY_NS = "FREQUENCY_NS";
	public final static String FREQUENCY_NP = "FREQUENCY_NP";
	/**
	 * CHARTER_STATUS is distinct from the plain CHARTER label, from CHARTER_SERVICE_FILTER and
	 * from CHARTER_BOOKING_TEMPLATE.
	 */
	public final static String CHARTER_STATUS_NS = "CHARTER_STATUS_NS";
	public final static String CHARTER_STATUS_NP = "CHARTER_STATUS_NP";
	/**
	 * BUNG is the entity pair. NUMBER_OF_BUNGS later is a separate label with the plural word
	 * inside it.
	 */
	public final static String BUNG_NS = "BUNG_NS";
	public final static String BUNG_NP = "BUNG_NP";
	/**
	 * PARENT and the PARENT_CUSTOMER pair further down are separate keys.
	 */
	public final static String PARENT_NS = "PARENT_NS";
	public final static String PARENT_NP = "PARENT_NP";
	public final static String WEBSITE_NS = "WEBSITE_NS";
	public final static String WEBSITE_NP = "WEBSITE_NP";
	public final static String MARINA_BUSINESS_NS = "MARINA_BUSINESS_NS";
	public final static String MARINA_BUSINESS_NP = "MARINA_BUSINESS_NP";
	/**
	 * WALK_IN, SHIFT and EVENT_MANAGEMENT have only the singular form.
	 */
	public final static String WALK_IN_NS = "WALK_IN_NS";
	public final static String MINOR_ADJUSTMENT_NS = "MINOR_ADJUSTMENT_NS";
	public final static String MINOR_ADJUSTMENT_NP = "MINOR_ADJUSTMENT_NP";
	public final static String SHIFT_NS = "SHIFT_NS";
	public final static String EVENT_MANAGEMENT_NS = "EVENT_MANAGEMENT_NS";
	public final static String GRAPHICAL_VIEW_NS = "GRAPHICAL_VIEW_NS";
	public final static String GRAPHICAL_VIEW_NP = "GRAPHICAL_VIEW_NP";
	public final static String STREET_NS = "STREET_NS";
	public final static String STREET_NP = "STREET_NP";
	/**
	 * SUPPLIER_NS has no plural. SUPPLIER_CODE and DEFAULT_SUPPLIER_FOR_RECEIPTS are other keys.
	 */
	public final static String SUPPLIER_NS = "SUPPLIER_NS";
	/**
	 * TIMESHEET differs from MY_TIMESHEET, TIMESHEET_CALENDAR, TIMESHEET_WORK_SOURCE and
	 * TIMESHEETS_MANAGEMENT, the last of which is spelled with an S.
	 */
	public final static String TIMESHEET_NS = "TIMESHEET_NS";
	public final static String TIMESHEET_NP = "TIMESHEET_NP";
	public final static String WORK_NS = "WORK_NS";
	public final static String WORK_NP = "WORK_NP";
	public final static String ACTUAL_HOUR_NS = "ACTUAL_HOUR_NS";
	public final static String ACTUAL_HOUR_NP = "ACTUAL_HOUR_NP";
	public final static String ACTUAL_COST_NS = "ACTUAL_COST_NS";
	public final static String ACTUAL_COST_NP = "ACTUAL_COST_NP";
	/**
	 * PUBLIC_KEY is the entity pair; PUBLIC_KEY_FILE_PATH is a separate key.
	 */
	public final static String PUBLIC_KEY_NS = "PUBLIC_KEY_NS";
	public final static String PUBLIC_KEY_NP = "PUBLIC_KEY_NP";
	public final static String WORK_STATUS_NS = "WORK_STATUS_NS";
	public final static String WORK_STATUS_NP = "WORK_STATUS_NP";
	/**
	 * SERVICE_FILTER is the entity pair. REGULAR_SERVICE_FILTER, WORK_ORDER_SERVICE_FILTER,
	 * CONTRACT_SERVICE_FILTER and CHARTER_SERVICE_FILTER near the end are four unsuffixed keys of
	 * their own.
	 */
	public final static String SERVICE_FILTER_NS = "SERVICE_FILTER_NS";
	public final static String SERVICE_FILTER_NP = "SERVICE_FILTER_NP";
	public final static String SERVICE_COMMENT_NS = "SERVICE_COMMENT_NS";
	public final static String SERVICE_COMMENT_NP = "SERVICE_COMMENT_NP";
	public final static String INTEGRATION_NS = "INTEGRATION_NS";
	public final static String INTEGRATION_NP = "INTEGRATION_NP";
	public final static String CHEQUE_NUMBER_NS = "CHEQUE_NUMBER_NS";
	public final static String CHEQUE_NUMBER_NP = "CHEQUE_NUMBER_NP";
	/**
	 * MEANING and TRANSLATION_KEY have only the singular form.
	 */
	public final static String MEANING_NS = "MEANING_NS";
	public final static String TRANSLATION_KEY_NS = "TRANSLATION_KEY_NS";
	public final static String REQUEST_NS = "REQUEST_NS";
	public final static String REQUEST_NP = "REQUEST_NP";
	public final static String POLICY_NUMBER_NS = "POLICY_NUMBER_NS";
	public final static String POLICY_NUMBER_NP = "POLICY_NUMBER_NP";
	/**
	 * The three FB_ pairs share a prefix with FB_ORDER_NUMBER, but each is matched as a whole
	 * string.
	 */
	public final static String FB_TABLE_NS = "FB_TABLE_NS";
	public final static String FB_TABLE_NP = "FB_TABLE_NP";
	public final static String FB_AREA_NS = "FB_AREA_NS";
	public final static String FB_AREA_NP = "FB_AREA_NP";
	public final static String FB_GROUP_NS = "FB_GROUP_NS";
	public final static String FB_GROUP_NP = "FB_GROUP_NP";
	/**
	 * RESERVATION_STATUS and TABLE_RESERVATION are separate pairs, and neither equals
	 * EDIT_RESERVATION or ADD_NEW_RESERVATION.
	 */
	public final static String RESERVATION_STATUS_NS = "RESERVATION_STATUS_NS";
	public final static String RESERVATION_STATUS_NP = "RESERVATION_STATUS_NP";
	public final static String TABLE_RESERVATION_NS = "TABLE_RESERVATION_NS";
	public final static String TABLE_RESERVATION_NP = "TABLE_RESERVATION_NP";
	public final static String PRODUCT_NS = "PRODUCT_NS";
	public final static String PRODUCT_NP = "PRODUCT_NP";
	/**
	 * ORDER_STATUS is distinct from FB_ORDER_NUMBER and from the PURCHASE_ORDER pair.
	 */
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
	/**
	 * CREDIT_LIMIT is a separate key from CREATE_CREDIT near the end.
	 */
	public final static String CREDIT_LIMIT_NS = "CREDIT_LIMIT_NS";
	public final static String CREDIT_LIMIT_NP = "CREDIT_LIMIT_NP";
	public final static String INCOME_TRANSFER_NS = "INCOME_TRANSFER_NS";
	public final static String INCOME_TRANSFER_NP = "INCOME_TRANSFER_NP";
	public final static String MEMBER_CHARGE_NS = "MEMBER_CHARGE_NS";
	public final static String MEMBER_CHARGE_NP = "MEMBER_CHARGE_NP";
	/**
	 * OWNER_DISCOUNT is one of several OWNER_ keys; OWNER_DATA, OWNER_INVOICES and
	 * OWNER_CONTACT_TYPE_NP are all separate values.
	 */
	public final static String OWNER_DISCOUNT_NS = "OWNER_DISCOUNT_NS";
	public final static String OWNER_DISCOUNT_NP = "OWNER_DISCOUNT_NP";
	/**
	 * TRANSACTION_FEE and NET_FEE are separate pairs, and neither is derived from the other.
	 */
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
	/**
	 * LOYALTY and LOYALTY_TYPE have only the singular form.
	 */
	public final static String LOYALTY_NS = "LOYALTY_NS";
	public final static String LOYALTY_TYPE_NS = "LOYALTY_TYPE_NS";
	/**
	 * DUPLICATE is a separate pair from DUPLICATE_CHECK below.
	 */
	public final static String DUPLICATE_NS = "DUPLICATE_NS";
	public final static String DUPLICATE_NP = "DUPLICATE_NP";
	public final static String LIFT_OPERATOR_NS = "LIFT_OPERATOR_NS";
	public final static String LIFT_OPERATOR_NP = "LIFT_OPERATOR_NP";
	/**
	 * FILE_TYPE is separate from WRONG_FILE_TYPE, which is a message key.
	 */
	public final static String FILE_TYPE_NS = "FILE_TYPE_NS";
	public final static String FILE_TYPE_NP = "FILE_TYPE_NP";
	public final static String PARENT_CUSTOMER_NS = "PARENT_CUSTOMER_NS";
	public final static String PARENT_CUSTOMER_NP = "PARENT_CUSTOMER_NP";
	public final static String TOUCH_SCREEN_NS = "TOUCH_SCREEN_NS";
	public final static String TOUCH_SCREEN_NP = "TOUCH_SCREEN_NP";
	/**
	 * CHECKIN and CHECKOUT are written as single words before the suffix, and each has only the
	 * singular form.
	 */
	public final static String CHECKIN_NS = "CHECKIN_NS";
	public final static String CHECKOUT_NS = "CHECKOUT_NS";
	/**
	 * Only the plural form is defined here, with no METER_STATUS_NS. The same holds for several
	 * later entries, such as BLOCK_OUT_BOOKING_NP, POWER_PIN_NP, PET_NP and NOTE_TYPE_NP. Check
	 * that a form exists before assuming the pair is complete.
	 */
	public final static String METER_STATUS_NP = "METER_STATUS_NP";
	/**
	 * GEOMETRIC_TRANSLATION and REFRESH_INTERVAL have only the singular form.
	 */
	public final static String GEOMETRIC_TRANSLATION_NS = "GEOMETRIC_TRANSLATION_NS";
	public final static String REFRESH_INTERVAL_NS = "REFRESH_INTERVAL_NS";
	public final static String BLOCK_OUT_BOOKING_NP = "BLOCK_OUT_BOOKING_NP";
	/**
	 * VOUCHER, GIFT_CARD and VOUCHER_TYPE are three separate pairs.
	 */
	public final static String VOUCHER_NS = "VOUCHER_NS";
	public final static String VOUCHER_NP = "VOUCHER_NP";
	public final static String GIFT_CARD_NS = "GIFT_CARD_NS";
	public final static String GIFT_CARD_NP = "GIFT_CARD_NP";
	public final static String VOUCHER_TYPE_NS = "VOUCHER_TYPE_NS";
	public final static String VOUCHER_TYPE_NP = "VOUCHER_TYPE_NP";
	public final static String PAYMENT_RULE_NS = "PAYMENT_RULE_NS";
	public final static String PAYMENT_RULE_NP = "PAYMENT_RULE_NP";
	/**
	 * POWER_REQUIREMENT and OPPOSITE_SERVICE have only the singular form. POWER_PIN_NP and
	 * POWER_UNIT are other keys.
	 */
	public final static String POWER_REQUIREMENT_NS = "POWER_REQUIREMENT_NS";
	public final static String OPPOSITE_SERVICE_NS = "OPPOSITE_SERVICE_NS";
	public final static String PREFERRED_SIDE_NS = "PREFERRED_SIDE_NS";
	public final static String PREFERRED_SIDE_NP = "PREFERRED_SIDE_NP";
	public final static String COMMAND_NS = "COMMAND_NS";
	public final static String COMMAND_NP = "COMMAND_NP";
	/**
	 * From TABLE_NAME through PARKING, each of these keys has only the singular form.
	 */
	public final static String TABLE_NAME_NS = "TABLE_NAME_NS";
	public final static String USER_LOG_NS = "USER_LOG_NS";
	public final static String SITE_CODE_NS = "SITE_CODE_NS";
	public final static String CURRENT_LOCATION_NS = "CURRENT_LOCATION_NS";
	public final static String EXPIRY_PERIOD_NS = "EXPIRY_PERIOD_NS";
	public final static String STATE_CHECK_NS = "STATE_CHECK_NS";
	public final static String PARKING_NS = "PARKING_NS";
	/**
	 * WAITLIST_TYPE has both forms, WAITLIST_STATUS only the plural and WAITLIST only the
	 * singular, so each form has to be checked on its own.
	 */
	public final static String WAITLIST_TYPE_NS = "WAITLIST_TYPE_NS";
	public final static String WAITLIST_TYPE_NP = "WAITLIST_TYPE_NP";
	public final static String WAITLIST_STATUS_NP = "WAITLIST_STATUS_NP";
	public final static String WAITLIST_NS = "WAITLIST_NS";
	/**
	 * PRECHECK_REPORT, QUOTE and FIELD_NAME have only the singular form, and QUOTE_NS is not
	 * QUOTE_CHARACTER.
	 */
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
	/**
	 * SPLIT_PAYMENT has only the singular form.
	 */
	public final static String SPLIT_PAYMENT_NS = "SPLIT_PAYMENT_NS";
	public final static String POWER_PIN_NP = "POWER_PIN_NP";
	/**
	 * EMAIL_ATTACHMENT and SUBUSER have only the plural form.
	 */
	public final static String EMAIL_ATTACHMENT_NP = "EMAIL_ATTACHMENT_NP";
	public final static String SUBUSER_NP = "SUBUSER_NP";
	public final static String HOLIDAY_NS = "HOLIDAY_NS";
	public final static String HOLIDAY_NP = "HOLIDAY_NP";
	/**
	 * CURRENCY_LIST and CURRENCY_RATE are separate pairs, and CURRENCY_CODE_DONT_MATCH is a
	 * separate message key.
	 */
	public final static String CURRENCY_LIST_NS = "CURRENCY_LIST_NS";
	public final static String CURRENCY_LIST_NP = "CURRENCY_LIST_NP";
	public final static String CURRENCY_RATE_NS = "CURRENCY_RATE_NS";
	public final static String CURRENCY_RATE_NP = "CURRENCY_RATE_NP";
	public final static String PET_NP = "PET_NP";
	/**
	 * AUTOMATIC_NOTE has only the plural form. NOTES_HISTORY and INSERT_NOTE are separate keys.
	 */
	public final static String AUTOMATIC_NOTE_NP = "AUTOMATIC_NOTE_NP";
	/**
	 * WASTAGE and FILE_FORMAT have only the singular form.
	 */
	public final static String WASTAGE_NS = "WASTAGE_NS";
	public final static String FILE_FORMAT_NS = "FILE_FORMAT_NS";
	public final static String PURCHASE_ORDER_NS = "PURCHASE_ORDER_NS";
	public final static String PURCHASE_ORDER_NP = "PURCHASE_ORDER_NP";
	public final static String BUDGET_GROUP_NS = "BUDGET_GROUP_NS";
	public final static String BUDGET_GROUP_NP = "BUDGET_GROUP_NP";
	/**
	 * LICENSE has only the singular form and is distinct from OPERATING_LICENSE.
	 */
	public final static String LICENSE_NS = "LICENSE_NS";
	public final static String EXTERNAL_APPLICATION_NS = "EXTERNAL_APPLICATION_NS";
	public final static String EXTERNAL_APPLICATION_NP = "EXTERNAL_APPLICATION_NP";
	public final static String PROVIDER_NS = "PROVIDER_NS";
	public final static String PROVIDER_NP = "PROVIDER_NP";
	
	/**
	 * BERTH_OWNER_TYPE and CONTRACT_TYPE have both forms, unlike OWNER_CONTACT_TYPE just below.
	 */
	public final static String BERTH_OWNER_TYPE_NS = "BERTH_OWNER_TYPE_NS";
	public final static String BERTH_OWNER_TYPE_NP = "BERTH_OWNER_TYPE_NP";
	
	public final static String CONTRACT_TYPE_NS = "CONTRACT_TYPE_NS";
	public final static String CONTRACT_TYPE_NP = "CONTRACT_TYPE_NP";
	
	/**
	 * OWNER_CONTACT_TYPE has only the plural form and differs from the CONTACT_TYPE pair below.
	 */
	public final static String OWNER_CONTACT_TYPE_NP = "OWNER_CONTACT_TYPE_NP";
	
	/**
	 * PROFILE has only the singular and ACCOUNT_DETAIL only the plural form; ACCOUNT_NUMBER is
	 * another key.
	 */
	public final static String PROFILE_NS = "PROFILE_NS";
	public final static String ACCOUNT_DETAIL_NP = "ACCOUNT_DETAIL_NP";
	
	public final static String CONTACT_TYPE_NS = "CONTACT_TYPE_NS";
	public final static String CONTACT_TYPE_NP = "CONTACT_TYPE_NP";
	
	public final static String NOTE_TYPE_NP = "NOTE_TYPE_NP";

	/**
	 * Both CONTRACT_DATE keys end in _NS. They pair a from date with a to date, not a singular
	 * with a plural.
	 */
	public final static String CONTRACT_DATE_FROM_NS = "CONTRACT_DATE_FROM_NS";
	public final static String CONTRACT_DATE_TO_NS = "CONTRACT_DATE_TO_NS";
	
	/**
	 * Unlike the entity keys around it, this one has no _NS or _NP suffix. It stands alone, with
	 * no singular or plural partner.
	 */
	public final static String FB_ORDER_NUMBER = "FB_ORDER_NUMBER";
	
	/**
	 * OUTFLOW, VARIANCE and COURSE have only the singular form. The spacing around '=' varies in
	 * these lines but has no effect on the values.
	 */
	public final static String OUTFLOW_NS = "OUTFLOW_NS";
	public final static String VARIANCE_NS="VARIANCE_NS";
	/**
	 * PRODUCT_GROUP has only the plural form, unlike the PRODUCT pair with both.
	 */
	public final static String PRODUCT_GROUP_NP= "PRODUCT_GROUP_NP";
	public final static String COURSE_NS= "COURSE_NS";
	public final static String SUBGROUP_NS="SUBGROUP_NS";
	public final static String SUBGROUP_NP="SUBGROUP_NP";
	/**
	 * OPEN_REQUEST has only the plural form and is separate from the REQUEST pair.
	 */
	public final static String OPEN_REQUEST_NP = "OPEN_REQUEST_NP";
	
	//Languages
	public final static String ENGLISH_LANGUAGE = "ENGLISH_LANGUAGE";
	/**
	 * Like the other language entries, the value is a key string, not a language or locale code.
	 * It cannot be passed where such a code is expected.
	 */
	public final static String SLOVENIAN_LANGUAGE = "SLOVENIAN_LANGUAGE";
	/**
	 * The six language keys share the _LANGUAGE ending, and a new language needs a key of its own
	 * in the same form.
	 */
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
	/**
	 * Each registration mail key is its own value and is translated on its own.
	 * WOULD_YOU_LIKE_TO_SEND_AN_REGISTRATION_EMAIL and SEND_REGISTRATION_EMAIL are not part of
	 * this group.
	 */
	public final static String CLICK_ON_LINK_TO_COMPLETE_REGISTRATION_PROCESS = "CLICK_ON_LINK_TO_COMPLETE_REGISTRATION_PROCESS";
	public final static String IF_CLICK_LINK_DOES_NOT_WORK_COPY_PASTE_IT = "IF_CLICK_LINK_DOES_NOT_WORK_COPY_PASTE_IT";
	
	/**
	 * This starts the password reset keys, kept apart from the registration keys above. Like every
	 * entry here, these hold only the key and never the mail text itself.
	 */
	public final static String WE_RECEIVED_REQUEST_TO_RESET_PASSWORD = "WE_RECEIVED_REQUEST_TO_RESET_PASSWORD";
	public final static String IF_YOU_MADE_REQUEST_CLICK_LINK_TO_RESET_PASSWORD = "IF_YOU_MADE_REQUEST_CLICK_LINK_TO_RESET_PASSWORD";
	/**
	 * This key and IF_YOU_MADE_REQUEST_CLICK_LINK_TO_RESET_PASSWORD differ by NOT and by their
	 * endings, and they are separate keys.
	 */
	public final static String IF_YOU_NOT_MADE_REQUEST_IGNORE_EMAIL = "IF_YOU_NOT_MADE_REQUEST_IGNORE_EMAIL";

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

	/**
	 * From here on, the keys carry no _NS or _NP suffix and are not paired by number.
	 */
	public static final String ADD_NEW_VESSEL = "ADD_NEW_VESSEL";

	public static final String ADD_BERTHS = "ADD_BERTHS";

	/**
	 * The _BY and _ON keys come in pairs for APPROVED, CHANGED, COMPLETED and CREATED, and each
	 * half is a separate value.
	 */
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

	/**
	 * CHOOSE_FIRST_POINT_ON_MAP and CHOOSE_SECOND_POINT_ON_MAP differ only by FIRST and SECOND.
	 */
	public static final String CHOOSE_FIRST_POINT_ON_MAP = "CHOOSE_FIRST_POINT_ON_MAP";

	public static final String CHOOSE_SECOND_POINT_ON_MAP = "CHOOSE_SECOND_POINT_ON_MAP";

	/**
	 * CHARTER here has no suffix and is separate from CHARTER_STATUS_NS.
	 */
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

	/**
	 * EXIT_MUST_LAST_ONE_DAY, TEMPORARY_EXIT, EXIT_DATE and VESSEL_IS_ON_TEMPORARY_EXIT are four
	 * distinct values.
	 */
	public static final String EXIT_MUST_LAST_ONE_DAY = "EXIT_MUST_LAST_ONE_DAY";

	public static final String EVENT_WILL_BE_DELETED_PERMANENTLY = "EVENT_WILL_BE_DELETED_PERMANENTLY";

	public static final String FINAL_DEPARTURE = "FINAL_DEPARTURE";

	public static final String FOLDER_NUMBER = "FOLDER_NUMBER";

	public static final String FOREIGN_CUSTOMER = "FOREIGN_CUSTOMER";

	/**
	 * FREE_FROM and FREE_TO, like TIME_FROM and TIME_TO below, form from-and-to pairs of separate
	 * keys.
	 */
	public static final String FREE_FROM = "FREE_FROM";

	public static final String FREE_TO = "FREE_TO";

	public static final String FUNCTIONALITY_NOT_SUPPORTED_YET = "FUNCTIONALITY_NOT_SUPPORTED_YET";

	public static final String GO_TO_MOBILE_VERSION = "GO_TO_MOBILE_VERSION";

	public static final String IDENTIFICATION_DOCUMENT_NUMBER = "IDENTIFICATION_DOCUMENT_NUMBER";

	public static final String INPUT_REQUIRED_ON_ALL_FIELDS = "INPUT_REQUIRED_ON_ALL_FIELDS";

	public static final String INSURANCE_AMOUNT = "INSURANCE_AMOUNT";

	public static final String INSURANCE_POLICY_NUMBER = "INSURANCE_POLICY_NUMBER";

	public static final String INSURANCE_DATE = "INSURANCE_DATE";

	/**
	 * INVOICE_NUMBER differs from the keys ending in _INVOICES, such as OPEN_INVOICES and
	 * POST_INVOICES.
	 */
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

	/**
	 * OPEN_SERVICES_EXISTS and OPEN_SERVICES differ only by _EXISTS, and CLOSED_SERVICES is a
	 * third separate key.
	 */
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

	/**
	 * The value ends in SUCCESSFULL with a double L, and lookups match that exact text.
	 * REGISTRATION_SUCCESSFULL has the same ending.
	 */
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

	/**
	 * SEND_EMAIL, SEND_REGISTRATION_EMAIL and EMAIL_SEND_SUCCESS are separate keys, and the last
	 * one reverses the word order.
	 */
	public static final String SEND_EMAIL = "SEND_EMAIL";
	
	/**
	 * The two SELECT_BERTHS_FROM_ keys differ only in their last word.
	 */
	public static final String SELECT_BERTHS_FROM_CONTRACT = "SELECT_BERTHS_FROM_CONTRACT";
	
	public static final String SELECT_BERTHS_FROM_MANUALLY = "SELECT_BERTHS_FROM_MANUALLY";

	public static final String SEND_REGISTRATION_EMAIL = "SEND_REGISTRATION_EMAIL";

	public static final String SELECTED_OWNER_ALREADY_EXISTS_IN_TABLE = "SELECTED_OWNER_ALREADY_EXISTS_IN_TABLE";

	public static final String SHOW_ONLY_FREE = "SHOW_ONLY_FREE";

	/**
	 * Each SHOW_ key is a separate value. SHOW_PHOTOS, SHOW_OWNER_FILES and the other SHOW_ keys
	 * later in the class follow the same naming but are not grouped in any shared list.
	 */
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

	/**
	 * FILE_TOO_BIG and FILE_SIZE_LIMIT are separate messages, as are WRONG_FILE_TYPE and
	 * PLEASE_SELECT_FILE below.
	 */
	public static final String FILE_TOO_BIG = "FILE_TOO_BIG";

	public static final String FILE_SIZE_LIMIT = "FILE_SIZE_LIMIT";

	/**
	 * The value is spelled OCCURED with one R and is matched exactly.
	 */
	public static final String INTERNAL_ERROR_HAS_OCCURED = "INTERNAL_ERROR_HAS_OCCURED";

	public static final String WRONG_FILE_TYPE = "WRONG_FILE_TYPE";

	public static final String PLEASE_SELECT_FILE = "PLEASE_SELECT_FILE";

	public static final String WELCOME = "WELCOME";

	public static final String YOU_ARE_CURRENTLY_VIEWING_DESKTOP_VERSION = "YOU_ARE_CURRENTLY_VIEWING_DESKTOP_VERSION";

	public static final String POST_OFFICE = "POST_OFFICE";

	public static final String SCALE_FACTOR = "SCALE_FACTOR";

	public static final String BERTH_NOT_ON_MAP = "BERTH_NOT_ON_MAP";

	public static final String EXIT_DATE = "EXIT_DATE";

	/**
	 * OWNER_DEBT_EXISTS and UNINVOICED_WORKING_ORDERS_EXISTS end in EXISTS like
	 * OPEN_SERVICES_EXISTS, and each is a separate value.
	 */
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

	/**
	 * VESSEL_WITH_SAME_RFID_ALREADY_EXISTS, VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS and
	 * the OWNER_WITH_SAME_ keys share a pattern but are separate values.
	 */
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

	/**
	 * The two EXCHANGE_RATE_FOR_..._IS_UNDEFINED keys differ by CURRENT_DATE versus
	 * CURRENCY_AND_DATE, and EXCHANGE_RATE_WILL_BE_CALCULATED_FOR_DATE is a third key.
	 */
	public static final String EXCHANGE_RATE_FOR_CURRENT_DATE_IS_UNDEFINED = "EXCHANGE_RATE_FOR_CURRENT_DATE_IS_UNDEFINED";

	public static final String EXCHANGE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED = "EXCHANGE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED";

	public static final String EXCHANGE_RATE_WILL_BE_CALCULATED_FOR_DATE = "EXCHANGE_RATE_WILL_BE_CALCULATED_FOR_DATE";

	public static final String VESSEL_CONDITIONS = "VESSEL_CONDITIONS";

	public static final String VALUE_IN_EUR = "VALUE_IN_EUR";

	/**
	 * WORK_ORDER without a suffix differs from WORK_ORDER_NUMBER, SIGNED_WORK_ORDER,
	 * WORK_ORDER_BOATYARD and WORK_ORDER_ASSET.
	 */
	public static final String WORK_ORDER = "WORK_ORDER";

	public static final String MARK_AS_VALID_OR_INVALID = "MARK_AS_VALID_OR_INVALID";

	public static final String OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS = "OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS";

	public static final String DO_YOU_WANT_TO_CONTINUE = "DO_YOU_WANT_TO_CONTINUE";

	public static final String OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT = "OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT";

	public static final String VESSEL_RECEPTION = "VESSEL_RECEPTION";

	public static final String VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS = "VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS";

	public static final String WORK_ORDERS_AND_OPEN_SERVICES = "WORK_ORDERS_AND_OPEN_SERVICES";

	/**
	 * BOAT_IS_NOT_IN_MARINA and BOAT_ALREADY_IN_MARINA are separate values whose wording differs
	 * by more than NOT.
	 */
	public static final String BOAT_IS_NOT_IN_MARINA = "BOAT_IS_NOT_IN_MARINA";

	public static final String BERTH_NOT_FOUND = "BERTH_NOT_FOUND";

	public static final String BERTH_LIST_IS_EMPTY = "BERTH_LIST_IS_EMPTY";

	public static final String BOAT_ALREADY_IN_MARINA = "BOAT_ALREADY_IN_MARINA";

	public static final String BOAT_HAS_MORE_THAN_ONE_RESERVATION = "BOAT_HAS_MORE_THAN_ONE_RESERVATION";
	/**
	 * From here the type is written as java.lang.String, the same type as String, and the values
	 * stay compile-time constants.
	 */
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
	/**
	 * PAYLINK_URL and DIRECT_API_URL hold key strings, not addresses.
	 */
	public static final java.lang.String PAYLINK_URL = "PAYLINK_URL";
	public static final java.lang.String DIRECT_API_URL = "DIRECT_API_URL";
	public static final java.lang.String REQUESTED_AND_ACTUAL_PAYMENT_AMOUNT_DO_NOT_MATCH = "REQUESTED_AND_ACTUAL_PAYMENT_AMOUNT_DO_NOT_MATCH";
	/**
	 * ALLOW_ONLY_DIGITS_FOR_POST_CODE and the phone keys after it hold only key text. No flag,
	 * digit rule or length limit is stored in them, so PHONE_NUMBERS_MAX_LENGTH is text, not a
	 * number.
	 */
	public static final java.lang.String ALLOW_ONLY_DIGITS_FOR_POST_CODE = "ALLOW_ONLY_DIGITS_FOR_POST_CODE";
	public static final java.lang.String ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS = "ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS";
	public static final java.lang.String ENABLE_PHONE_PREFIXES = "ENABLE_PHONE_PREFIXES";
	public static final java.lang.String MANDATORY_PHONE_PREFIX = "MANDATORY_PHONE_PREFIX";
	public static final java.lang.String PHONE_NUMBERS_MAX_LENGTH = "PHONE_NUMBERS_MAX_LENGTH";
	public static final java.lang.String ONLY_DIGITS_ARE_ALLOWED_FOR_FIELD = "ONLY_DIGITS_ARE_ALLOWED_FOR_FIELD";
	public static final java.lang.String PREFIX_MUST_BE_INSERTED_FOR_FIELD = "PREFIX_MUST_BE_INSERTED_FOR_FIELD";
	/**
	 * The N in this value is a literal part of the key text, not a placeholder that gets filled
	 * here.
	 */
	public static final java.lang.String MAX_ALLOWED_LENGTH_FOR_FIELD_IS_N_CHARACTERS = "MAX_ALLOWED_LENGTH_FOR_FIELD_IS_N_CHARACTERS";
	public static final java.lang.String SHOW_CARDS_ON_MAIN_BOAT_SCREEN = "SHOW_CARDS_ON_MAIN_BOAT_SCREEN";
	public static final java.lang.String SHOW_CARDS_ON_MAIN_OWNER_SCREEN = "SHOW_CARDS_ON_MAIN_OWNER_SCREEN";
	/**
	 * The DATE_FORMAT_ and NUMBER_FORMAT_ keys hold key text, not a pattern or a locale. Passing
	 * one straight to a formatter would use the key text itself as the pattern.
	 */
	public static final java.lang.String DATE_FORMAT_PATTERN = "DATE_FORMAT_PATTERN";
	public static final java.lang.String DATE_FORMAT_LOCALE = "DATE_FORMAT_LOCALE";
	public static final java.lang.String NUMBER_FORMAT_PATTERN = "NUMBER_FORMAT_PATTERN";
	public static final java.lang.String NUMBER_FORMAT_LOCALE = "NUMBER_FORMAT_LOCALE";
	/**
	 * QUOTE_CHARACTER holds key text, not a quote character, and is separate from QUOTE_NS.
	 */
	public static final java.lang.String QUOTE_CHARACTER = "QUOTE_CHARACTER";
	/**
	 * DOCUMENT_NUMBERING_CODE differs from DOCUMENT_NUMBER and DOCUMENT_TYPE.
	 */
	public static final java.lang.String DOCUMENT_NUMBERING_CODE = "DOCUMENT_NUMBERING_CODE";
	public static final java.lang.String CHARTER_BOOKING_TEMPLATE = "CHARTER_BOOKING_TEMPLATE";
	public static final java.lang.String SEARCH_BOATS = "SEARCH_BOATS";
	public static final java.lang.String NO_BOATS_AVAILABLE_IN_SELECTED_PERIOD = "NO_BOATS_AVAILABLE_IN_SELECTED_PERIOD";
	public static final java.lang.String BOOK_NOW = "BOOK_NOW";
	/**
	 * WOULD_YOU_REALLY_LIKE_TO_BOOK_BOAT_FOR_PERIOD and SELECTED_PERIOD_IS_NOT_LONGER_AVAILABLE
	 * are matched exactly as they are spelled, so rewording either one makes a new key.
	 */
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
	/**
	 * HIDE_CANCELLATIONS ends in S but is not the plural form of CANCELLATION_NS.
	 */
	public static final java.lang.String HIDE_CANCELLATIONS = "HIDE_CANCELLATIONS";
	public static final java.lang.String ADD_WORK_TYPE = "ADD_WORK_TYPE";
	public static final java.lang.String CONTRACT_COLOR = "CONTRACT_COLOR";
	public static final java.lang.String CONTRACT_NOT_ON_CONTRACT_BERTH_COLOR = "CONTRACT_NOT_ON_CONTRACT_BERTH_COLOR";
	public static final java.lang.String NUMBER_OF_BUNGS = "NUMBER_OF_BUNGS";
	public static final java.lang.String SEARCH_ZOOM_SCALE_FACTOR = "SEARCH_ZOOM_SCALE_FACTOR";
	/**
	 * Each CHECK_FOR_DUPLICATED_ key has a matching OWNER_WITH_SAME_ key two lines down: HRI_CODE
	 * with HRI_CODE, and IDENTIFICATION_DOCUMENT_NUMBER with IDENTIFICATION_DOCUMENT_NUMBER.
	 */
	public static final java.lang.String CHECK_FOR_DUPLICATED_HRI_CODE = "CHECK_FOR_DUPLICATED_HRI_CODE";
	public static final java.lang.String CHECK_FOR_DUPLICATED_IDENTIFICATION_DOCUMENT_NUMBER = "CHECK_FOR_DUPLICATED_IDENTIFICATION_DOCUMENT_NUMBER";
	public static final java.lang.String OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS = "OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS";
	public static final java.lang.String OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS = "OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS";
	/**
	 * CREATE_CREDIT_AFTER_CONTRACT_CANCELLATION and CREATE_CREDIT share a prefix but are matched
	 * whole.
	 */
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
	/**
	 * EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH and
	 * INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH differ in both verb and subject,
	 * not only EXCLUDE versus INCLUDE.
	 */
	public static final java.lang.String EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH = "EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH";
	public static final java.lang.String INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH = "INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH";
	public static final java.lang.String WOULD_YOU_LIKE_TO_TRANSFER_DATES_FROM_SAMPLE_TO_CONTRACT = "WOULD_YOU_LIKE_TO_TRANSFER_DATES_FROM_SAMPLE_TO_CONTRACT";
	public static final java.lang.String SIGNED_WORK_ORDER = "SIGNED_WORK_ORDER";
	/**
	 * This message key is separate from MAX_WORKING_HOURS, even though it begins with that text.
	 */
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
	/**
	 * The two MANDATORY_PROFIT_CENTER_ keys differ only in QUOTES versus WORK_ORDERS.
	 * MANDATORY_PURCHASE_PRICE and MANDATORY_PLANNED_HOURS follow the same MANDATORY_ form.
	 */
	public static final java.lang.String MANDATORY_PROFIT_CENTER_FOR_QUOTES = "MANDATORY_PROFIT_CENTER_FOR_QUOTES";
	public static final java.lang.String MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS = "MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS";
	public static final java.lang.String AT_LEAST_ONE_OF_THE_SAMPLES_IS_INACTIVE = "AT_LEAST_ONE_OF_THE_SAMPLES_IS_INACTIVE";
	public static final java.lang.String PRIORITIZE_OWNER_HRI_CODE = "PRIORITIZE_OWNER_HRI_CODE";
	public static final java.lang.String TOTAL_TO_BE_PAID = "TOTAL_TO_BE_PAID";
	/**
	 * HRI_CODE_COUNTER and PRIORITIZE_OWNER_HRI_CODE are separate from the duplicate-check keys
	 * that also contain HRI_CODE.
	 */
	public static final java.lang.String HRI_CODE_COUNTER = "HRI_CODE_COUNTER";
	public static final java.lang.String SHOW_PRINT_DIALOG_INSTEAD_OF_PRINTING_ON_MOBILE_DEVICES = "SHOW_PRINT_DIALOG_INSTEAD_OF_PRINTING_ON_MOBILE_DEVICES";
	public static final java.lang.String PLEASE_CONTACT_YOUR_MARINA = "PLEASE_CONTACT_YOUR_MARINA";
	/**
	 * MAXIMUM_AMOUNT_FOR_MINOR_ADJUSTMENTS and GENERATE_MINOR_ADJUSTMENTS_AUTOMATICALLY differ
	 * from the MINOR_ADJUSTMENT_NS and MINOR_ADJUSTMENT_NP pair, which lack the final S.
	 */
	public static final java.lang.String MAXIMUM_AMOUNT_FOR_MINOR_ADJUSTMENTS = "MAXIMUM_AMOUNT_FOR_MINOR_ADJUSTMENTS";
	public static final java.lang.String GENERATE_MINOR_ADJUSTMENTS_AUTOMATICALLY = "GENERATE_MINOR_ADJUSTMENTS_AUTOMATICALLY";
	public static final java.lang.String DATA_EXCHANGE = "DATA_EXCHANGE";
	public static final java.lang.String ALL_DAY = "ALL_DAY";
	public static final java.lang.String REGISTER_USER_LOG = "REGISTER_USER_LOG";
	/**
	 * SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW begins with SHOW_ONLY_OCCUPIED but is a separate
	 * value, and SHOW_ONLY_FREE and SHOW_ONLY_UNSCHEDULED are two more.
	 */
	public static final java.lang.String SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW = "SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW";
	public static final java.lang.String SHOW_ONLY_OCCUPIED = "SHOW_ONLY_OCCUPIED";
	public static final java.lang.String MOBILE_PRINTER_BRAND = "MOBILE_PRINTER_BRAND";
	public static final java.lang.String REGULAR_SERVICE_FILTER = "REGULAR_SERVICE_FILTER";
	public static final java.lang.String WORK_ORDER_SERVICE_FILTER = "WORK_ORDER_SERVICE_FILTER";
	public static final java.lang.String CONTRACT_SERVICE_FILTER = "CONTRACT_SERVICE_FILTER";
	public static final java.lang.String CHARTER_SERVICE_FILTER = "CHARTER_SERVICE_FILTER";
	public static final java.lang.String CUSTOMER_REGISTRATION_NUMBER = "CUSTOMER_REGISTRATION_NUMBER";
	/**
	 * DEFAULT_SUPPLIER_FOR_RECEIPTS and DEFAULT_CUSTOMER_FOR_ISSUES are separate keys, and
	 * DEFAULT_CUSTOMER_IS_NOT_SETUP is a third with its own wording.
	 */
	public static final java.lang.String DEFAULT_SUPPLIER_FOR_RECEIPTS = "DEFAULT_SUPPLIER_FOR_RECEIPTS";
	public static final java.lang.String DEFAULT_CUSTOMER_FOR_ISSUES = "DEFAULT_CUSTOMER_FOR_ISSUES";
	public static final java.lang.String FINISH_WAREHOUSE_DOCUMENTS_AUTOMATICALLY = "FINISH_WAREHOUSE_DOCUMENTS_AUTOMATICALLY";
	public static final java.lang.String DEFAULT_CUSTOMER_IS_NOT_SETUP = "DEFAULT_CUSTOMER_IS_NOT_SETUP";
	public static final java.lang.String THIS_WORKER_IS_RECURRING = "THIS_WORKER_IS_RECURRING";
	public static final java.lang.String WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_WORKERS = "WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_WORKERS";
	public static final java.lang.String WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_WORKERS = "WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_WORKERS";
	public static final java.lang.String DISABLE_SERVICES_CREATION_FROM_INACTIVE_SAMPLES = "DISABLE_SERVICES_CREATION_FROM_INACTIVE_SAMPLES";
	/**
	 * INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK and
	 * ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK are separate values despite their shared words.
	 */
	public static final java.lang.String INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK = "INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK";
	public static final java.lang.String ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK = "ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK";
	/**
	 * LAST_PURCHASE_PRICE is singular, while LAST_SALE_PRICES below ends in S, and the lookup does
	 * not treat the two as forms of one key.
	 */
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
	/**
	 * The three SALE_PRICES keys end in S and say SALE, while SALES_PRICE and SALES_PRICE_PER_HOUR
	 * near the end say SALES; each is a separate value.
	 */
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
	/**
	 * WORKING_DAY_TIME_FROM and WORKING_DAY_TIME_TO are separate from the shorter TIME_FROM and
	 * TIME_TO keys.
	 */
	public static final java.lang.String WORKING_DAY_TIME_FROM = "WORKING_DAY_TIME_FROM";
	public static final java.lang.String WORKING_DAY_TIME_TO = "WORKING_DAY_TIME_TO";
	/**
	 * WORKERS_CALENDAR, TIMESHEET_CALENDAR and CALENDAR_INSERT all contain CALENDAR but are
	 * separate values.
	 */
	public static final java.lang.String WORKERS_CALENDAR = "WORKERS_CALENDAR";
	public static final java.lang.String TIMESHEET_CALENDAR = "TIMESHEET_CALENDAR";
	public static final java.lang.String TIMESHEETS_MANAGEMENT = "TIMESHEETS_MANAGEMENT";
	public static final java.lang.String WORK_ORDER_BOATYARD = "WORK_ORDER_BOATYARD";
	public static final java.lang.String WORK_ORDER_ASSET = "WORK_ORDER_ASSET";
	public static final java.lang.String MAINTENANCE_CHECKLIST = "MAINTENANCE_CHECKLIST";
	/**
	 * This message and the question DO_YOU_WANT_TO_UPDATE_SUPPLIER_ON_MATERIAL after it are
	 * separate keys, each translated on its own.
	 */
	public static final java.lang.String SUPPLIER_ON_MATERIAL_IS_DIFFERENT_FROM_SUPPLIER_ON_RECEIPT = "SUPPLIER_ON_MATERIAL_IS_DIFFERENT_FROM_SUPPLIER_ON_RECEIPT";
	public static final java.lang.String DO_YOU_WANT_TO_UPDATE_SUPPLIER_ON_MATERIAL = "DO_YOU_WANT_TO_UPDATE_SUPPLIER_ON_MATERIAL";
	public static final java.lang.String WORKER_DOES_NOT_HAVE_WORK_TYPE_ASSIGNED = "WORKER_DOES_NOT_HAVE_WORK_TYPE_ASSIGNED";
	public static final java.lang.String CALENDAR_INSERT = "CALENDAR_INSERT";
	/**
	 * PLANNED_WORK_HOURS_WERE_ALREADY_APPROVED and THERE_ARE_NO_HOURS_TO_BE_APPROVED share words
	 * with the APPROVE_ keys below, but none equals another.
	 */
	public static final java.lang.String PLANNED_WORK_HOURS_WERE_ALREADY_APPROVED = "PLANNED_WORK_HOURS_WERE_ALREADY_APPROVED";
	public static final java.lang.String ONLY_ONE_INVOICE_CAN_BE_EDITED_AT_THE_SAME_TIME = "ONLY_ONE_INVOICE_CAN_BE_EDITED_AT_THE_SAME_TIME";
	public static final java.lang.String PUBLIC_KEY_FILE_PATH = "PUBLIC_KEY_FILE_PATH";
	/**
	 * UNAPPROVED_PLANNED_HOURS and UNAPPROVED_ACTUAL_HOURS differ only by PLANNED and ACTUAL, as
	 * MANDATORY_PLANNED_HOURS and the APPROVE_ONLY_ keys do.
	 */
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
	/**
	 * PREVENT_MULTIPLE_SERVICES_IN_SAME_PERIOD and SERVICE_ALREADY_EXISTS_IN_PERIOD are separate
	 * keys with different wording.
	 */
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
	/**
	 * TIMESHEET_WORK_SOURCE, SHOW_SOURCE and FILTER_BY_SOURCE all contain SOURCE but are separate
	 * values.
	 */
	public static final java.lang.String TIMESHEET_WORK_SOURCE = "TIMESHEET_WORK_SOURCE";
	public static final java.lang.String WORK_TIME_TO_ACTUAL = "WORK_TIME_TO_ACTUAL";
	public static final java.lang.String FILTER_BY_SOURCE = "FILTER_BY_SOURCE";
	/**
	 * COST_PRICE_PER_HOUR and SALES_PRICE_PER_HOUR differ in their first word, while SALES_PRICE
	 * drops the PER_HOUR ending and is its own key.
	 */
	public static final java.lang.String COST_PRICE_PER_HOUR = "COST_PRICE_PER_HOUR";
	public static final java.lang.String SALES_PRICE_PER_HOUR = "SALES_PRICE_PER_HOUR";
	public static final java.lang.String SALES_PRICE = "SALES_PRICE";
	public static final java.lang.String CALCULATE_PRICE_FROM_WORK = "CALCULATE_PRICE_FROM_WORK";
	/**
	 * Like the other keys named after settings, OVERLAPPING_ALLOWED holds only key text and no
	 * flag, so reading it gives the text, not true or false.
	 */
	public static final java.lang.String OVERLAPPING_ALLOWED = "OVERLAPPING_ALLOWED";
}
