/*
 * Describes the order sent for a hosted payment: its id, amount, currency, description and the
 * nested card holder data, each under a JSON key matching its field name.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The order of a hosted payment; the amount is in minor units.
 */
public class NOrder {

	private String orderId;
	/**
	 * A whole number of minor units, e.g. 12.50 in a two-decimal currency is sent as 1250; boxed,
	 * so an unset amount stays null and is dropped by a non-null mapper.
	 */
	private Long amount;
	private String currency;
	private String description;
	private NCustomerInfo customerInfo;

	@JsonProperty("orderId")
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@JsonProperty("amount")
	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	@JsonProperty("currency")
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("customerInfo")
	public NCustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(NCustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	@Override
	public String toString() {
		// Includes customerInfo through its own toString, which in turn prints the billing
		// address.
		return new StringBuilder("NOrder [orderId=").append(orderId).append(", amount=").append(amount).append(", currency=").append(currency).append(", description=").append(description).append(", customerInfo=").append(customerInfo).append("]").toString();
	}
}
