/*
 * Holds one rate entry: a date, a currency string, a middle rate and an optional exchange rate,
 * all changeable through setters.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;

public class CommonRateData {
	
	private LocalDate date;
	private String currency;
	/**
	 * BigDecimal keeps decimal rates exact, unlike double.
	 */
	private BigDecimal middleRate;
	private BigDecimal exchangeRate;
	
	/**
	 * Leaves every field null for callers that fill it through setters.
	 */
	public CommonRateData() {}
	
	/**
	 * Delegates to the four-argument constructor with exchangeRate null, for entries that have
	 * only a middle rate.
	 */
	public CommonRateData(LocalDate date, String currency, BigDecimal middleRate) {
		this(date, currency, middleRate, null);
	}

	public CommonRateData(LocalDate date, String currency, BigDecimal middleRate, BigDecimal exchangeRate) {
		this.date = date;
		this.currency = currency;
		this.middleRate = middleRate;
		this.exchangeRate = exchangeRate;
	}
	
	public LocalDate getDate() {
		return date;
	}
	
	public void setDate(LocalDate date) {
		this.date = date;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public BigDecimal getMiddleRate() {
		return middleRate;
	}
	
	public void setMiddleRate(BigDecimal middleRate) {
		this.middleRate = middleRate;
	}

	public BigDecimal getExchangeRate() {
		return exchangeRate;
	}
	
	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

}
