/*
 * The body of a charge: Jackson writes sourceId, customerId and amountMoney under snake_case keys,
 * with the amount nested as its own object; toString prints only these three fields, not the
 * inherited request part.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Charges a stored card (the source) of a customer.
 */
public class SquarePaymentRequest extends SquareRequest {

	private String sourceId;
	private String customerId;
	/**
	 * Minor units, e.g. amount 500 with currency USD is five dollars.
	 */
	private SquareAmountMoney amountMoney;

	@JsonProperty("source_id")
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	@JsonProperty("customer_id")
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	@JsonProperty("amount_money")
	public SquareAmountMoney getAmountMoney() {
		return amountMoney;
	}

	public void setAmountMoney(SquareAmountMoney amountMoney) {
		this.amountMoney = amountMoney;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquarePaymentRequest [sourceId=").append(sourceId).append(", customerId=").append(customerId)
				.append(", amountMoney=").append(amountMoney).append("]").toString();
	}

}
