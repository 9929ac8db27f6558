/*
 * Builds the billing address part of an order as JSON; Jackson writes each field under its own
 * name except the street, which goes out as "address1".
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Billing address sent with an order.
 */
public class NIBillingAddressData {

	private String firstName;
	private String lastName;
	private String address;
	private String city;
	private String countryCode;

	@JsonProperty("firstName")
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@JsonProperty("lastName")
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * The Java name and the JSON key differ: renaming the field or methods changes nothing on the
	 * wire, while changing this annotation changes the key that is sent and read.
	 */
	@JsonProperty("address1")
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@JsonProperty("city")
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@JsonProperty("countryCode")
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String toString() {
		return new StringBuilder("NIBillingAddressData [firstName=").append(firstName).append(", lastName=").append(lastName).append(", address=").append(address).append(", city=").append(city).append(", countryCode=").append(countryCode).append("]").toString();
	}
}
