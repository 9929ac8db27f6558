/*
 * Binds the card_brand key through Jackson and derives from it whether the brand is Interac.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.utils.StringUtils;

/**
 * The card a payment was made with.
 */
public class SquareCardDetail {

	private String cardBrand;

	@JsonProperty("card_brand")
	public String getCardBrand() {
		return cardBrand;
	}

	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}

	/**
	 * Interac cards are refunded on the terminal.
	 */
	@JsonIgnore
	public boolean isInteracCardBrand() {
		// Trimmed and case-insensitive, so " interac " counts; a null brand compares as "" and
		// gives false, and @JsonIgnore keeps the derived flag out of the JSON.
		return StringUtils.areTrimmedUpperStrEql(cardBrand, "INTERAC");
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareCardDetail [cardBrand=").append(cardBrand).append("]").toString();
	}

}
