/*
 * Holds the postal address of a payout payee as five plain strings, each written to JSON under the
 * key named by @JsonProperty on its getter. Setters store any value, null included, with no check.
 */
package si.galsavo.merchantwarrior.data.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Postal address of a payout payee.
 */
public class MWPayoutPayeeAddressData {

	/**
	 * All five fields start null, and no format check is made on state, postcode or country.
	 */
	private String street;
	private String city;
	private String state;
	private String postcode;
	private String country;

	public MWPayoutPayeeAddressData() {
		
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

	@JsonProperty("state")
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@JsonProperty("postcode")
	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	@JsonProperty("country")
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
