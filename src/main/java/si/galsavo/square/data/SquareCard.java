/*
 * A one-field Jackson bean mapping the card's customer_id key to customerId; no other key of a
 * card is bound here.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A card stored on a customer.
 */
public class SquareCard {

	private String customerId;

	@JsonProperty("customer_id")
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareCard [customerId=").append(customerId).append("]").toString();
	}

}
