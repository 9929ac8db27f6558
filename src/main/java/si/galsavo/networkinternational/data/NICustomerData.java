/*
 * Mutable bean pairing a customer's email address with billing address data; the setters store
 * values as given, with no validation or null checks.
 */
package si.galsavo.networkinternational.data;

public class NICustomerData {
	
	private String email;
	private NIBillingAddressData billingAddress;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public NIBillingAddressData getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(NIBillingAddressData billingAddress) {
		this.billingAddress = billingAddress;
	}
	
}
