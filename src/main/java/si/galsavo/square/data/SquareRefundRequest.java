/*
 * Body of a Square refund call: Jackson writes payment_id, amount_money and reason beside the
 * inherited idempotency_key, while the inherited base URL, access token and raw content are
 * ignored for JSON.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Refunds an online payment.
 */
public class SquareRefundRequest extends SquareRequest {

	private String paymentId;
	private SquareAmountMoney amountMoney;
	private String reason;

	@JsonProperty("payment_id")
	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	@JsonProperty("amount_money")
	public SquareAmountMoney getAmountMoney() {
		return amountMoney;
	}

	public void setAmountMoney(SquareAmountMoney amountMoney) {
		this.amountMoney = amountMoney;
	}

	@JsonProperty("reason")
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		// Prints only the three fields of this class, so the inherited access token and
		// idempotency key stay out of the string.
		return new StringBuilder("SquareRefundRequest [paymentId=").append(paymentId).append(", amountMoney=").append(amountMoney)
				.append(", reason=").append(reason).append("]").toString();
	}

}
