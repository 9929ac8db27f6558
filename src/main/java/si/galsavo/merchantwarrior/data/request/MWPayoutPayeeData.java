/*
 * Groups a payout payee's name with nested address and contact objects. In JSON, each nested
 * object becomes its own object under the address or contact key.
 */
package si.galsavo.merchantwarrior.data.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payee of a payout: name, address and contact.
 */
public class MWPayoutPayeeData {

	private String name;
	/**
	 * Null until set. The setter stores the passed reference itself, so later changes to that
	 * object show here.
	 */
	private MWPayoutPayeeAddressData address;
	private MWPayoutPayeeContactData contact;

	public MWPayoutPayeeData() {
		
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("address")
	public MWPayoutPayeeAddressData getAddress() {
		return address;
	}

	public void setAddress(MWPayoutPayeeAddressData address) {
		this.address = address;
	}

	@JsonProperty("contact")
	public MWPayoutPayeeContactData getContact() {
		return contact;
	}

	public void setContact(MWPayoutPayeeContactData contact) {
		this.contact = contact;
	}

}
