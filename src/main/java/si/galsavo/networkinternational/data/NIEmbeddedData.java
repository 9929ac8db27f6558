/*
 * Holds a list of NIPaymentData for JSON binding.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NIEmbeddedData {

	List<NIPaymentData> payments;

	/**
	 * The JSON key is the singular "payment" while the Java property is plural; Jackson applies
	 * the rename to the setter too, so changing the annotation would stop the list from binding.
	 */
	@JsonProperty("payment")
	public List<NIPaymentData> getPayments() {
		return payments;
	}

	public void setPayments(List<NIPaymentData> payments) {
		this.payments = payments;
	}

	@Override
	public String toString() {
		return new StringBuilder("NIEmbeddedData [payments=")
				.append(payments)
				.append("]")
				.toString();
	}

}
