/*
 * Holds card details read from a response, with a public constant for each field's key name. The
 * same names feed a fixed set, so doesFieldRepresentCardResponse can tell whether a key belongs to
 * a card. getCardExpirationDate turns the stored two-digit month and year strings into a
 * LocalDate. toString writes out every field, including the card number fields.
 */
package si.galsavo.merchantwarrior.data.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import si.galsavo.payment.utils.StringUtils;

public class MWCardResponseData {
    
	/**
	 * Each constant matches the name of its field below letter for letter, case included.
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
	 * Lists all twelve key constants. A new field must be added here too, or
	 * doesFieldRepresentCardResponse will not recognise it.
	 */
	private static final String[] FIELDS = new String[]{CARD_ID, CARD_NAME, CARD_KEY, CARD_TYPE, IVR_CARD_ID,
        CARD_NUMBER, CARD_EXPIRY_MONTH, CARD_EXPIRY_YEAR, CARD_NUMBER_FIRST, CARD_NUMBER_LAST, PAYMENT_CARD_NUMBER, CARD_ADDED};
	/**
	 * Built from FIELDS, which must stay declared above it because static fields initialise in
	 * source order. The HashSet gives constant-time lookups.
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
	 * Unlike the other fields, this is a LocalDateTime, not a String.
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
	
	@JsonIgnore
	public LocalDate getCardExpirationDate() {
		// Both parts must pass isNotBlank; if either fails, the method returns null instead of
		// parsing.
		if (StringUtils.isNotBlank(cardExpiryMonth) &&
				StringUtils.isNotBlank(cardExpiryYear)) {
			return LocalDate.parse("01-" + cardExpiryMonth + "-" + cardExpiryYear, DateTimeFormatter.ofPattern("dd-MM-yy"));
		} else {
			return null;
		}
	}
	
	@Override
	public String toString() {
		return "CardResponseData ["
				+ "cardID=" + cardID
				+ ", cardName=" + cardName
				+ ", cardKey=" + cardKey
				+ ", cardType=" + cardType
				+ ", ivrCardID=" + ivrCardID
				+ ", cardNumber=" + cardNumber
				+ ", cardExpiryMonth=" + cardExpiryMonth
				+ ", cardExpiryYear=" + cardExpiryYear
				+ ", cardNumberFirst=" + cardNumberFirst
				+ ", cardNumberLast=" + cardNumberLast
				+ ", paymentCardNumber=" + paymentCardNumber
				+ ", cardAdded=" + cardAdded
				+ "]";
	}
	
	/**
	 * Exact, case-sensitive match against the twelve key names. A null field returns false, since
	 * a HashSet accepts null lookups.
	 */
	public static boolean doesFieldRepresentCardResponse(String field) {
		return FIELDS_SET.contains(field);
	}
	
}
