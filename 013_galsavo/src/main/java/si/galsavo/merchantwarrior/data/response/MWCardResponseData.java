/*
 * Holds one card record as plain mutable fields: string identifiers, type, number parts and
 * expiry, plus the time it was added as a LocalDateTime. Each field has a public key constant
 * spelled exactly like the field name. The constants also fill a static lookup set, which lets a
 * caller test whether a key name belongs to this record. toString lists every field in declaration
 * order.
 */
package si.galsavo.merchantwarrior.data.response;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MWCardResponseData {

	/**
	 * Each key string is spelled exactly like the field it names, so a key can be matched to its
	 * getter and setter by name.
	 */
	public static final String CARD_ID = "cardID";
	public static final String CARD_NAME = "cardName";
	public static final String CARD_KEY = "cardKey";
	public static final String CARD_TYPE = "cardType";
	public static final String IVR_CARD_ID = "ivrCardID";
	
	public static final String CARD_NUMBER = "cardNumber";
	public static final String CARD_EXPIRY_MONTH = "cardExpiryMonth";
	public static final String CARD_EXPIRY_YEAR = "cardExpiryYear";
	public static final String CARD_NUMBER_FIRST = "cardNumberFirst";
	public static final String CARD_NUMBER_LAST = "cardNumberLast";
	public static final String PAYMENT_CARD_NUMBER = "paymentCardNumber";	
	public static final String CARD_ADDED = "cardAdded";
	
	/**
	 * Lists all twelve key constants; a key left out here is not recognised by
	 * doesFieldRepresentCardResponse even though the class has a field for it.
	 */
	private static final String[] FIELDS = new String[] {
			CARD_ID, CARD_NAME, CARD_KEY, CARD_TYPE, IVR_CARD_ID,
			CARD_NUMBER, CARD_EXPIRY_MONTH, CARD_EXPIRY_YEAR, CARD_NUMBER_FIRST, CARD_NUMBER_LAST,
			PAYMENT_CARD_NUMBER, CARD_ADDED
			};
	/**
	 * Built once at class load from FIELDS, so each lookup is a hash check rather than an array
	 * scan. This works because FIELDS is declared above it, and static fields initialise in
	 * declaration order.
	 */
	private static final Set<String> FIELDS_SET = new HashSet<>(Arrays.asList(FIELDS));
	
	private String cardID;
	private String cardName;
	private String cardKey;
	private String cardType;
	private String ivrCardID;
	private String cardNumber;
	private String cardExpiryMonth;
	private String cardExpiryYear;
	private String cardNumberFirst;
	private String cardNumberLast;
	private String paymentCardNumber;
	/**
	 * The only non-string field; whoever fills it must already have converted the raw value into a
	 * LocalDateTime.
	 */
	private LocalDateTime cardAdded;
	
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCardKey() {
		return cardKey;
	}
	public void setCardKey(String cardKey) {
		this.cardKey = cardKey;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getIvrCardID() {
		return ivrCardID;
	}
	public void setIvrCardID(String ivrCardID) {
		this.ivrCardID = ivrCardID;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getCardExpiryMonth() {
		return cardExpiryMonth;
	}
	public void setCardExpiryMonth(String cardExpiryMonth) {
		this.cardExpiryMonth = cardExpiryMonth;
	}
	public String getCardExpiryYear() {
		return cardExpiryYear;
	}
	public void setCardExpiryYear(String cardExpiryYear) {
		this.cardExpiryYear = cardExpiryYear;
	}
	public String getCardNumberFirst() {
		return cardNumberFirst;
	}
	public void setCardNumberFirst(String cardNumberFirst) {
		this.cardNumberFirst = cardNumberFirst;
	}
	public String getCardNumberLast() {
		return cardNumberLast;
	}
	public void setCardNumberLast(String cardNumberLast) {
		this.cardNumberLast = cardNumberLast;
	}
	public String getPaymentCardNumber() {
		return paymentCardNumber;
	}
	public void setPaymentCardNumber(String paymentCardNumber) {
		this.paymentCardNumber = paymentCardNumber;
	}
	public LocalDateTime getCardAdded() {
		return cardAdded;
	}
	public void setCardAdded(LocalDateTime cardAdded) {
		this.cardAdded = cardAdded;
	}

	@Override
	public String toString() {
		// Appends each field as name=value, with null fields printed as the text null; cardAdded
		// comes last and has no trailing separator.
		StringBuilder builder = new StringBuilder();
		builder.append("CardResponseData [");
		builder.append("cardID=").append(cardID).append(", ");
		builder.append("cardName=").append(cardName).append(", ");
		builder.append("cardKey=").append(cardKey).append(", ");
		builder.append("cardType=").append(cardType).append(", ");
		builder.append("ivrCardID=").append(ivrCardID).append(", ");
		builder.append("cardNumber=").append(cardNumber).append(", ");
		builder.append("cardExpiryMonth=").append(cardExpiryMonth).append(", ");
		builder.append("cardExpiryYear=").append(cardExpiryYear).append(", ");
		builder.append("cardNumberFirst=").append(cardNumberFirst).append(", ");
		builder.append("cardNumberLast=").append(cardNumberLast).append(", ");
		builder.append("paymentCardNumber=").append(paymentCardNumber).append(", ");
		builder.append("cardAdded=").append(cardAdded);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Exact, case-sensitive match against the key set: "cardID" returns true, while "cardid" or
	 * null returns false.
	 */
	public static boolean doesFieldRepresentCardResponse(String field) {
		return FIELDS_SET.contains(field);
	}
}
