/*
 * Jackson writes this payer as a JSON object whose keys match the property names: email, fullName,
 * phone, countryCode and requestLang; an unset field is written as null unless the mapper is
 * configured otherwise.
 */
package si.galsavo.vivawallet.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The payer sent with a new order.
 */
public class VWCustomerData {

	private String email;
	private String fullName;
	private String phone;
	private String countryCode;
	/**
	 * Passed through as given; nothing here checks its form.
	 */
	private String requestLang;

	@JsonProperty("email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@JsonProperty("fullName")
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@JsonProperty("phone")
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@JsonProperty("countryCode")
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@JsonProperty("requestLang")
	public String getRequestLang() {
		return requestLang;
	}

	public void setRequestLang(String requestLang) {
		this.requestLang = requestLang;
	}

	@Override
	public String toString() {
		// Prints all five fields, email and phone included, each unset one as null.
		return new StringBuilder("VWCustomerData [email=").append(email).append(", fullName=").append(fullName).append(", phone=").append(phone).append(", countryCode=").append(countryCode).append(", requestLang=").append(requestLang).append("]").toString();
	}
}
