/*
 * Holds one payment as parsed from JSON. The getters map the snake_case keys, such as
 * amount_money, tip_money and card_details, onto the fields. getTransactionStatus turns the raw
 * status text into a SquareTransactionStatus constant each time it is called.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SquarePayment {
	
	private String id;
	/**
	 * Kept as raw text so that any status value can be stored; only getTransactionStatus gives it
	 * a meaning.
	 */
	private String status;
	private SquareAmountMoney amountMoney;
	private SquareAmountMoney tipMoney;
	private SquareCardDetails cardDetails;
	
	@JsonProperty("id")
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	@JsonProperty("status")
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@JsonProperty("amount_money")
	public SquareAmountMoney getAmountMoney() {
		return amountMoney;
	}
	public void setAmountMoney(SquareAmountMoney amountMoney) {
		this.amountMoney = amountMoney;
	}
	
	@JsonProperty("tip_money")
	public SquareAmountMoney getTipMoney() {
		return tipMoney;
	}
	public void setTipMoney(SquareAmountMoney tipMoney) {
		this.tipMoney = tipMoney;
	}
	
	@JsonProperty("card_details")
	public SquareCardDetails getCardDetails() {
		return cardDetails;
	}
	public void setCardDetails(SquareCardDetails cardDetails) {
		this.cardDetails = cardDetails;
	}
	
	@JsonIgnore
	public SquareTransactionStatus getTransactionStatus() {
		return SquareTransactionStatus.fromCode(status);
	}

	@Override
	public String toString() {
		return new StringBuilder("SquarePayment [id=").append(id).append(", status=").append(status)
				.append(", amountMoney=").append(amountMoney).append(", tipMoney=").append(tipMoney)
				.append(", cardDetails=").append(cardDetails).append("]").toString();
	}

}
