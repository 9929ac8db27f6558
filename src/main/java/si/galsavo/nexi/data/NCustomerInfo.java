/*
 * Groups the card holder's name, email and billing address for an order; Jackson writes the nested
 * NBillingAddress as an object under "billingAddress".
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Card holder sent with an order.
 */
public class NCustomerInfo {

	private String cardHolderName;
	private String cardHolderEmail;
	/**
	 * Null unless set; JsonUtils.getJsonStringFromObject then omits the "billingAddress" key
	 * entirely, because that mapper drops null fields.
	 */
	private NBillingAddress billingAddress;

	@JsonProperty("cardHolderName")
	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	@JsonProperty("cardHolderEmail")
	public String getCardHolderEmail() {
		return cardHolderEmail;
	}

	public void setCardHolderEmail(String cardHolderEmail) {
		this.cardHolderEmail = cardHolderEmail;
	}

	@JsonProperty("billingAddress")
	public NBillingAddress getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(NBillingAddress billingAddress) {
		this.billingAddress = billingAddress;
	}

	@Override
	public String toString() {
		return new StringBuilder("NCustomerInfo [cardHolderName=").append(cardHolderName).append(", cardHolderEmail=").append(cardHolderEmail).append(", billingAddress=").append(billingAddress).append("]").toString();
	}
}
