package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

public class SquareCheckout {

	private String id;
	private String status;
	private String locationId;
	private String referenceId;
	private String statementDescriptionIdentifier;
	private SquareAmountMoney amountMoney;
	private SquareDeviceOptions deviceOptions;
	private List<String> paymentIds;
	
	@JsonProperty("id")
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	@JsonProperty("status")
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@JsonProperty("location_id")
	public String getLocationId() {
		return locationId;
	}
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
	
	@JsonProperty("reference_id")
	public String getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	
	@JsonProperty("statement_description_identifier")
	public String getStatementDescriptionIdentifier() {
		return statementDescriptionIdentifier;
	}
	public void setStatementDescriptionIdentifier(String statementDescriptionIdentifier) {
		this.statementDescriptionIdentifier = statementDescriptionIdentifier;
	}
	
	@JsonProperty("amount_money")
	public SquareAmountMoney getAmountMoney() {
		return amountMoney;
	}
	public void setAmountMoney(SquareAmountMoney amountMoney) {
		this.amountMoney = amountMoney;
	}
	
	@JsonProperty("device_options")
	public SquareDeviceOptions getDeviceOptions() {
		return deviceOptions;
	}
	public void setDeviceOptions(SquareDeviceOptions deviceOptions) {
		this.deviceOptions = deviceOptions;
	}
	
	@JsonProperty("payment_ids")
	public List<String> getPaymentIds() {
		return paymentIds;
	}
	public void setPaymentIds(List<String> paymentIds) {
		this.paymentIds = paymentIds;
	}
	
	/**
	 * Returns null both when payment_ids is missing and when it is empty. With ["p1", "p2"] it
	 * returns "p1".
	 */
	@JsonIgnore
	public String getFirstPaymentId() {
		if(Objects.nonNull(paymentIds) && paymentIds.size() > 0) {
			return paymentIds.get(0);
		}
		return null;
	}
	
	/**
	 * Decoding is left to SquareTransactionStatus.fromCode, which receives status as it is,
	 * possibly null.
	 */
	@JsonIgnore
	public SquareTransactionStatus getTransactionStatus() {
		return SquareTransactionStatus.fromCode(status);
	}
	
	/**
	 * Prints every field except paymentIds.
	 */
	@Override
	public String toString() {
		return new StringBuilder("SquareCheckout [id=").append(id).append(", status=").append(status)
				.append(", locationId=").append(locationId).append(", referenceId=").append(referenceId)
				.append(", statementDescriptionIdentifier=").append(statementDescriptionIdentifier)
				.append(", amountMoney=").append(amountMoney).append(", deviceOptions=").append(deviceOptions)
				.append("]").toString();
	}
	
}
