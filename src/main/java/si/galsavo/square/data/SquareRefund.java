/*
 * Binds a refund through Jackson under snake_case keys, one class for both request and reply. The
 * status stays the raw string, and getTransactionStatus maps it through
 * SquareTransactionStatus.fromCode on each call, with @JsonIgnore keeping that derived value out
 * of the JSON.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A refund: sent to a terminal with the payment, amount, reason and device, and read back with
 * its id, status and, for a terminal refund, the id of the refund it made.
 */
public class SquareRefund {

	private String id;
	/**
	 * Kept apart from id under its own refund_id key.
	 */
	private String refundId;
	private String paymentId;
	/**
	 * Minor units, as in SquareAmountMoney.
	 */
	private SquareAmountMoney amountMoney;
	private String reason;
	private String deviceId;
	private String status;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("refund_id")
	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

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

	@JsonProperty("device_id")
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonIgnore
	public SquareTransactionStatus getTransactionStatus() {
		// The raw string goes to fromCode as it is, null included.
		return SquareTransactionStatus.fromCode(status);
	}

	@Override
	public String toString() {
		// Nests amountMoney's own toString, e.g. "amountMoney=SquareAmountMoney [amount=1250,
		// currency=EUR]"; a null amount prints as "null".
		return new StringBuilder("SquareRefund [id=").append(id).append(", refundId=").append(refundId).append(", paymentId=")
				.append(paymentId).append(", amountMoney=").append(amountMoney).append(", reason=").append(reason)
				.append(", deviceId=").append(deviceId).append(", status=").append(status).append("]").toString();
	}

}
