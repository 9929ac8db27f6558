package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body exposing the "customer" object in addition to what SquareResponse carries.
 * toString prints only the customer.
 */
public class SquareCustomerResponse extends SquareResponse {

	private SquareCustomer customer;
	
	@JsonProperty("customer")
	public SquareCustomer getCustomer() {
		return customer;
	}
	public void setCustomer(SquareCustomer customer) {
		this.customer = customer;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("SquareCustomerResponse [customer=").append(customer).append("]").toString();
	}
	
}
