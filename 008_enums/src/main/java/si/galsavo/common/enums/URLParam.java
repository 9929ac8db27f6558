/*
 * Holds a fixed set of parameter keys, each bound to the exact string a request or link uses for
 * it. Callers pick a constant and read its string through getName(), so the spelling lives in one
 * place.
 */
package si.galsavo.common.enums;

public enum URLParam {	
	
	ACTION("action"),
	
	TOKEN("token"),
	
	USER_ID("userId"),
	USER("user"),
	PASS("pass"),
	LANGUAGE("language"),
	
	WEBCALL("webcall"),
	LOCATION("location"),
	LOCATION_ID("locationId"),
	TEMPLATE_ID("templateId"),
	/**
	 * Strings are kept literally and do not follow one casing rule, e.g. "paymentid" here but
	 * "cardID" below.
	 */
	PAYMENT_ID("paymentid"),
	
	HASH("hash"),
	OWNER_HASH("ownerHash"),
	BOAT_HASH("boatHash"),
	CONTRACT_HASH("contractHash"),
	WORK_ORDER_HASH("workOrderHash"),
	SERVICE_HASH("serviceHash"),
	RESERVATION_HASH("reservationHash"),
	WAITLIST_HASH("waitlistHash"),
	BANK_ACCOUNT_HASH("bankAccountHash"),
	ANSWER_HASH("answerHash"),
	PARAMETER_HASH("parameterHash"),
	
	TYPE("type"),
	TRANSID("transid"),
	EVENT_ID("eventId"),
	STATUS("status"),
	CARD_ID("cardID"),
	CARD_TYPE("cardType"),
	MESSAGE("message"),
	RESPONSE_MESSAGE("responseMessage"),
	REFERENCE("reference"),
	PAYMENT_LINK_CODE("paymentLinkCode"),
	PAYMENT_CARD_NUMBER("paymentCardNumber"),
	TRANSACTION_AMOUNT("transactionAmount"),
	CUSTOM_1("custom1"),
	CUSTOM_2("custom2"),
	CODE("code"),
	TRACKID("trackid"),
	
	COMMAND("command"),
	PARAMS("params"),
	
	CC_TOKEN("ccToken"),
	
	REF("ref"),
	UNIQUE_CODE("uniqueCode"),
	
	NONCE("nonce"),
	
	SIGNATURE_CONTACT_EMAIL_TEMPLATE_ID("signatureContactEmailTemplateId"),
	

	EXP_TIME("expTime"),
	
	CREATE_TIME("createTime"),
	
	SCOPE("scope"),
	
	/**
	 * The string is "uatoken", not derived from the constant's identifier.
	 */
	USER_ACCESS_TOKEN("uatoken"),
	SEARCH_STRING("searchString");
	
	private final String name;
	
	private URLParam(String name) {
		this.name = name;
	}
	
	/**
	 * Differs from the built-in name(): USER_ID.name() gives "USER_ID", while getName() gives
	 * "userId".
	 */
	public String getName() {
		return name;
	}
	
}
