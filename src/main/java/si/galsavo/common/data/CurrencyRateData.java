/*
 * A mutable bean whose four fields may each be null.
 */
package si.galsavo.common.data;

import java.math.BigDecimal;

/**
 * A currency with its exchange rate, and optionally a second (foreign) currency with its rate.
 */
public class CurrencyRateData {

	private String currency;
	private BigDecimal rate;
	/**
	 * Neither constructor fills these two, so they stay null until a caller uses their setters.
	 */
	private String foreignCurrency;
	private BigDecimal foreignCurrencyRate;

	/**
	 * Leaves all four fields null, for callers that fill the object through the setters.
	 */
	public CurrencyRateData() {
	}

	public CurrencyRateData(String currency, BigDecimal rate) {
		this.currency = currency;
		this.rate = rate;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public String getForeignCurrency() {
		return foreignCurrency;
	}

	public void setForeignCurrency(String foreignCurrency) {
		this.foreignCurrency = foreignCurrency;
	}

	public BigDecimal getForeignCurrencyRate() {
		return foreignCurrencyRate;
	}

	public void setForeignCurrencyRate(BigDecimal foreignCurrencyRate) {
		this.foreignCurrencyRate = foreignCurrencyRate;
	}
}
