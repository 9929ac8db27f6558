package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body exposing the "card" object in addition to whatever SquareResponse carries.
 * toString prints only the card.
 */
public class SquareCardResponse extends SquareResponse {

	private SquareCard card;

	@JsonProperty("card")
	public SquareCard getCard() {
		return card;
	}

	public void setCard(SquareCard card) {
		this.card = card;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("SquareCardResponse [card=").append(card).append("]").toString();
	}
	
}
