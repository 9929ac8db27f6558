/*
 * Maps the card used for a payment, its name and pan, from keys of the same names; toString prints
 * both, the pan exactly as the reply gave it.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The card a payment was made with.
 */
public class NIPaymentMethod {

	private String name;
	private String pan;

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("pan")
	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	@Override
	public String toString() {
		return new StringBuilder("NIPaymentMethod [name=").append(name).append(", pan=").append(pan).append("]").toString();
	}
}
