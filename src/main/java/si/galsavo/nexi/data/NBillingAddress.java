/*
 * Carries the card holder's billing address, each field under the JSON key of its own name. The
 * class checks no lengths, so values are cut to size before the setters are called.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Billing address of the card holder; the caller cuts each value to the length Nexi takes.
 */
public class NBillingAddress {

	private String name;
	private String street;
	private String city;
	private String postCode;

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("street")
	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	@JsonProperty("city")
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@JsonProperty("postCode")
	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	@Override
	public String toString() {
		// Also called when an enclosing NCustomerInfo is turned into a string, so this text
		// appears nested in that output.
		return new StringBuilder("NBillingAddress [name=").append(name).append(", street=").append(street).append(", city=").append(city).append(", postCode=").append(postCode).append("]").toString();
	}
}
