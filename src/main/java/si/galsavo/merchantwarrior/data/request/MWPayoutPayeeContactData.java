/*
 * Holds a payout payee's phone and email as strings, written to JSON under the keys named on the
 * getters. Neither value is checked or formatted.
 */
package si.galsavo.merchantwarrior.data.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contact of a payout payee.
 */
public class MWPayoutPayeeContactData {

	private String phone;
	private String email;

	public MWPayoutPayeeContactData() {
		
	}

	@JsonProperty("phone")
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@JsonProperty("email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
