/*
 * Enumerates the kinds of email template. Each carries a short code, and some also carry a table
 * name. fromCode turns a code back into a constant, and the is* helpers test for specific
 * constants. getTableName returns null for every constant built with the one-argument constructor.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum EmailTemplateType {

	UNKNOWN("UNKNOWN"),
	EMPTY_TEMPLATE("EMP"),
	OWNER("OWN", "KUPCI"),
	BOAT("BOA", "PLOVILA"),
	WAITLIST("WAI", "WAITLIST"),
	RENTAL_POOL("RPL", "SALDKONT"),
	MONTHLY_STATEMENT("MST", "SALDKONT"),
	EMAIL_BOOKING_INFO("EBI"),
	WINTER_GEAR_NOTICE("WGN"),
	CLASS_CANCELLATION("CLC"),
	WEATHER_POLICY("WPO"),
	RESERVATION("RES", "REZERVAC"),
	CHARTER_RESERVATION("CHR", "REZERVACIJE"),
	INVOICE("INV", "SALDKONT"),
	INVOICE_PDF("INVPDF", "SALDKONT"),
	INVOICE_GENERATOR("INVGEN", "SALDKONT"),
	INVOICE_GROUP("IVG", "SALDKONT"),
	INVOICE_GROUP_PARAMETER_DATA("IGP", "PARAMETER_DATA"),
	CRANE_PLAN("CPL", "NAJAVE"),
	CRANE_PLAN_DELETE("CPD", "NAJAVE"),
	CONTACT_US_QUESTIONNAIRE_STAFF("CQS", "QUESTIONNAIRE_ANSWER_MASTER"),
	CONTACT_US_QUESTIONNAIRE_CUSTOMER("CQC", "QUESTIONNAIRE_ANSWER_MASTER"),
	OFFER_CONFIRMED_CUSTOMER("OCC","M_DE_NA"),
	DIRECT_DEBIT_SETUP_CUSTOMER("DSC","RACUNI_KUPCEV"),
	BOAT_RECEIVE("BRE","REZERVAC"),
	BOAT_FINAL_DEPARTURE("BFD","REZERVAC"),
	CONTRACTS("CTS","M_POGODBE"),
	CONTRACT_INVOICE("CIN","M_POGODBE"),
	CONTRACT_APPROVED("COA","M_POGODBE"),
	WORK_ORDERS("WOS","M_DE_NA"),
	PORTAL_UPLOAD_DOCUMENT("PUD"),
	PORTAL_CRANE_ORDER("PCO"),
	PORTAL_CRANE_ORDER_DELETE("PCD"),
	PORTAL_OFFER_REJECTION("POR"),
	PORTAL_USER_SIGN_UP("PUS"),
	PORTAL_USER_FORGOT_PASSWORD("PUF"),
	PORTAL_USER_REGISTRATION("PUR"),
	PORTAL_VESSEL_DATA_CHANGE("PVD"),
	PORTAL_OWNER_DATA_CHANGE("POD"),
	PORTAL_OWNER_ASSISTANCE("POA"),
	PORTAL_NEW_RESERVATION("PNR"),
	PORTAL_NEW_HOURLY_RESERVATION("PNH"),
	PORTAL_RESERVATION_CANCEL("PRC"),
	PORTAL_RESERVATION_CHECKIN("RCE"),
	PORTAL_RESERVATION_CHECKOUT("RCO"),
	PORTAL_NEW_CHARTER_BOOKING("PCB"),
	PORTAL_CONTRACT_SIGNATURE("PCS"),
	PORTAL_CONTRACT_SIGNATURE_CONTACT("PCC"),
	PORTAL_WORK_ORDER_SIGNATURE("PWS"),
	PORTAL_SERVICE_SIGNATURE("PSS"),
	PORTAL_SAILING_CENTER_EVENT_PARTICIPATION("SCE"),
	PORTAL_SAILING_CENTER_FULL_EVENT_PARTICIPATION_USER("PFU"),
	PORTAL_SAILING_CENTER_FULL_EVENT_PARTICIPATION_OFFICE("PFO"),
	PORTAL_SAILING_CENTER_EVENT_PARTICIPANT_CONFIRMATION("PEC"),
	PORTAL_SEND_TEMPORARY_PASSWORD_EMAIL("TPE"),
	PORTAL_ONLINE_PAYMENT("POP"),
	PORTAL_CONTACT_US("PCU");

	/**
	 * Each constant has a distinct code, so fromCode can match at most one constant.
	 */
	private final String code;
	/**
	 * Several constants share a table, so the table alone does not identify the type. For example,
	 * RENTAL_POOL, MONTHLY_STATEMENT and the INVOICE group all hold SALDKONT.
	 */
	private final String tableName;

	/**
	 * Leaves tableName null. This applies to UNKNOWN, EMPTY_TEMPLATE and every PORTAL_ constant.
	 */
	private EmailTemplateType(String code) {
		this(code, null);
	}

	private EmailTemplateType(String code, String tableName) {
		this.code = code;
		this.tableName = tableName;
	}

	public String getCode() {
		return code;
	}

	public String getTableName() {
		return tableName;
	}

	public boolean isUnknown() {
		return this == EmailTemplateType.UNKNOWN;
	}

	public boolean isOwner() {
		return this == EmailTemplateType.OWNER;
	}

	public boolean isBoat() {
		return this == EmailTemplateType.BOAT;
	}

	public boolean isEmptyTemplate() {
		if(this == EmailTemplateType.EMPTY_TEMPLATE) {
			return true;
		}
		return false;
	}

	/**
	 * Scans values() in declaration order and returns the first constant that
	 * StringUtils.areTrimmedUpperStrEql reports equal to the argument. For example, "WOS" yields
	 * WORK_ORDERS.
	 */
	public static EmailTemplateType fromCode(String code) {
		for(EmailTemplateType type : EmailTemplateType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		// A code with no match returns UNKNOWN rather than null, so callers should check
		// isUnknown.
		return UNKNOWN;
	}
}
