package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

/**
 * The value of an ADDRESS merge field (Mailchimp's combined address type).
 */
public class Address {

	/**
	 * First line of the street address.
	 */
	@SerializedName("addr1")
	public String addr1;

	/**
	 * Second line of the street address.
	 */
	@SerializedName("addr2")
	public String addr2;

	@SerializedName("city")
	public String city;

	@SerializedName("state")
	public String state;

	@SerializedName("zip")
	public String zip;

	/**
	 * Two-letter country code.
	 */
	@SerializedName("country")
	public String country;
}
