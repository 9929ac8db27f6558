/*
 * Jackson bean for a card lookup body, holding a status string and a card detail mapped to the
 * JSON keys "status" and "card". toString prints both fields.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SquareCardDetails {
	
	private String status;
	private SquareCardDetail card;
	
	@JsonProperty("status")
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@JsonProperty("card")
	public SquareCardDetail getCard() {
		return card;
	}
	public void setCard(SquareCardDetail card) {
		this.card = card;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("SquareCardDetails [status=").append(status).append(", card=").append(card).append("]").toString();
	}
	
}
