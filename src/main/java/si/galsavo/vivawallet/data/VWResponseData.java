package si.galsavo.vivawallet.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply to a new order (its order code) or to a transaction lookup (its order code and masked card number).
 */
public class VWResponseData {

	private String orderCode;
	private String cardNumber;

	@JsonProperty("orderCode")
	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	@JsonProperty("cardNumber")
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Override
	public String toString() {
		return new StringBuilder("VWResponseData [orderCode=").append(orderCode).append(", cardNumber=").append(cardNumber).append("]").toString();
	}
}
