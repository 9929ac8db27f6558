/*
 * Pairs each constant with a fixed string key that getName returns, so callers can use the
 * constant instead of retyping the literal.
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
	 * Keys keep their own casing, as "paymentid" here and "cardID" below, so the literal string,
	 * not the constant's name, is the value to match.
	 */
	PAYMENT_ID("paymentid"),
	HASH("hash"),
	OWNER_HASH("ownerHash"),
	BOAT_HASH("boatHash"),
	CONTRACT_HASH("contractHash"),
	WORK_ORDER_HASH("workOrderHash"),
	SERVICE_HASH("serviceHash"),
	RESERVATION_HASH("reservationHash"),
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
	USER_ACCESS_TOKEN("uatoken");
	
	/**
	 * Set only by the constructor and final, so each constant's key never changes.
	 */
	private final String name;
	
	
	private URLParam(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the stored key rather than name(), which would give the identifier, such as
	 * "USER_ACCESS_TOKEN" instead of "uatoken".
	 */
	public String getName() {
		return name;
	}
	
}
