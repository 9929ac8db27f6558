/*
 * Jackson binds the amount and currency keys through the annotated getters; both are boxed, so
 * either may be null.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An amount in the smallest unit of its currency, e.g. 1250 EUR cents.
 */
public class SquareAmountMoney {

	/**
	 * Integer caps the amount at 2,147,483,647 minor units, about 21 million in a currency with
	 * two decimals.
	 */
	private Integer amount;
	private String currency;

	/**
	 * Jackson reads through this constructor, as the two-argument one has no creator annotation.
	 */
	public SquareAmountMoney() {
		super();
	}

	public SquareAmountMoney(Integer amount, String currency) {
		super();
		this.amount = amount;
		this.currency = currency;
	}

	@JsonProperty("amount")
	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	@JsonProperty("currency")
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareAmountMoney [amount=").append(amount).append(", currency=").append(currency).append("]").toString();
	}

}
