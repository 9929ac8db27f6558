/*
 * Mutable holder for card details, used as the cardholder section of MWTokenPaymentsData, the only
 * shown request type that stores one. It has only the implicit constructor, so every field starts
 * null and is filled through setters. Values are kept exactly as given, with no format, length or
 * checksum checks.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWCardholderData {
	
	private String cardName;
	/**
	 * Kept as a String, so leading zeros and any spaces or dashes pass through untouched.
	 */
	private String cardNumber;
	/**
	 * Expiry month and year are Strings, so a leading zero as in "03" survives, but nothing checks
	 * the range or the digit count.
	 */
	private String cardExpiryMonth;
	private String cardExpiryYear;
	private String cardID;
	private String cardKey;
	/**
	 * Boolean wrapper: null leaves the flag unset, which is distinct from false.
	 */
	private Boolean cardGlobal;
	private String cardEmail;
	private String cardContact;
	private String cardKeyReplace;
	private String paymentCardCSC;
	
	public String getCardName() {
		return cardName;
	}
	
	public void setCardName(String cardName) {
		this.cardName = cardName;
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

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getCardKey() {
		return cardKey;
	}

	public void setCardKey(String cardKey) {
		this.cardKey = cardKey;
	}

	public Boolean getCardGlobal() {
		return cardGlobal;
	}

	public void setCardGlobal(Boolean cardGlobal) {
		this.cardGlobal = cardGlobal;
	}

	public String getCardEmail() {
		return cardEmail;
	}

	public void setCardEmail(String cardEmail) {
		this.cardEmail = cardEmail;
	}

	public String getCardContact() {
		return cardContact;
	}

	public void setCardContact(String cardContact) {
		this.cardContact = cardContact;
	}

	public String getCardKeyReplace() {
		return cardKeyReplace;
	}

	public void setCardKeyReplace(String cardKeyReplace) {
		this.cardKeyReplace = cardKeyReplace;
	}

	public String getPaymentCardCSC() {
		return paymentCardCSC;
	}

	public void setPaymentCardCSC(String paymentCardCSC) {
		this.paymentCardCSC = paymentCardCSC;
	}

}
