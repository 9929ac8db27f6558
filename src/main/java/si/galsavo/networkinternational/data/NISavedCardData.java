package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.time.YearMonth;

import si.galsavo.payment.utils.StringUtils;

/**
 * A stored card: sent to pay with it and read back from a payment that saved it. The expiry is
 * "yyyy-MM".
 */
public class NISavedCardData {

	private String maskedPan;
	private String cardholderName;
	private String cardToken;
	private String expiry;
	private Boolean recaptureCsc;

	@JsonProperty("maskedPan")
	public String getMaskedPan() {
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	@JsonProperty("cardholderName")
	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	@JsonProperty("cardToken")
	public String getCardToken() {
		return cardToken;
	}

	public void setCardToken(String cardToken) {
		this.cardToken = cardToken;
	}

	@JsonProperty("expiry")
	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	@JsonProperty("recaptureCsc")
	public Boolean getRecaptureCsc() {
		return recaptureCsc;
	}

	public void setRecaptureCsc(Boolean recaptureCsc) {
		this.recaptureCsc = recaptureCsc;
	}

	/**
	 * The start of the last day of the expiry month, e.g. "2027-02" gives 2027-02-28T00:00. Blank
	 * gives null; an expiry that is not "yyyy-MM" throws.
	 */
	@JsonIgnore
	public LocalDateTime getExpirationDate() {
		if (StringUtils.isBlank(expiry)) {
			return null;
		}
		return YearMonth.parse(expiry.trim()).atEndOfMonth().atStartOfDay();
	}

	@Override
	public String toString() {
		// the card token is left out because this representation is written to the log
		return new StringBuilder("NISavedCardData [maskedPan=").append(maskedPan).append(", cardholderName=").append(cardholderName)
				.append(", expiry=").append(expiry).append(", recaptureCsc=").append(recaptureCsc).append("]").toString();
	}
}
