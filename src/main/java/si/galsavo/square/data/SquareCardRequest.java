package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body carrying a source_id and an optional card, serialized by Jackson through its
 * getters. The one-argument constructor sets only the source id and leaves card null.
 */
public class SquareCardRequest extends SquareRequest {

	private String sourceId;
	private SquareCard card;
	
	public SquareCardRequest() {
		super();
	}
	
	public SquareCardRequest(String sourceId) {
		super();
		this.sourceId = sourceId;
	}

	/**
	 * The snake_case name on the getter also applies to setSourceId when Jackson reads JSON,
	 * because both belong to one property.
	 */
	@JsonProperty("source_id")
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	@JsonProperty("card")
	public SquareCard getCard() {
		return card;
	}

	public void setCard(SquareCard card) {
		this.card = card;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("SquareCardRequest [sourceId=").append(sourceId).append(", card=").append(card).append("]").toString();
	}
	
}
