/*
 * Carries a money amount as Jackson maps it, with currencyCode and value under their own JSON
 * names; value is a boxed Long, so an absent amount stays null, and toString prints both fields.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An amount in minor units with its currency.
 */
public class NIAmountData {

	private String currencyCode;
	private Long value;

	@JsonProperty("currencyCode")
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@JsonProperty("value")
	public Long getValue() {
		return value;
	}

	public void setValue(Long value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return new StringBuilder("NIAmountData [currencyCode=").append(currencyCode).append(", value=").append(value).append("]").toString();
	}
}
