/*
 * Carries one cheque line of a SAP incoming payment as a value object that Jackson writes through
 * its getters. Each getter's @JsonProperty sets a PascalCase key, and Jackson gives the matching
 * setter the same key because both share one logical property name. @JsonInclude(NON_NULL) drops
 * every property whose value is null, so a cheque built with, say, a null bankCode produces JSON
 * with no BankCode key at all, rather than "BankCode": null.
 */
package si.galsavo.mm.api.sap.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * A cheque of an incoming payment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SapPaymentCheck {

	/**
	 * Written as DueDate through LocalDateSerializer, so its text form is whatever that serializer
	 * produces, not Jackson's default for LocalDate.
	 */
	private LocalDate dueDate;
	/**
	 * A boxed Long rather than a long, so an absent cheque number can stay null and be left out of
	 * the JSON.
	 */
	private Long checkNumber;
	private String bankCode;
	private BigDecimal checkSum;
	private String currency;
	private String countryCode;
	private String checkAccount;

	public SapPaymentCheck(LocalDate dueDate, Long checkNumber, String bankCode, BigDecimal checkSum, String currency, String countryCode, String checkAccount) {
		this.dueDate = dueDate;
		this.checkNumber = checkNumber;
		this.bankCode = bankCode;
		this.checkSum = checkSum;
		this.currency = currency;
		this.countryCode = countryCode;
		this.checkAccount = checkAccount;
	}

	@JsonProperty("DueDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	@JsonProperty("CheckNumber")
	public Long getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(Long checkNumber) {
		this.checkNumber = checkNumber;
	}

	@JsonProperty("BankCode")
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	@JsonProperty("CheckSum")
	public BigDecimal getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(BigDecimal checkSum) {
		this.checkSum = checkSum;
	}

	@JsonProperty("Currency")
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@JsonProperty("CountryCode")
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@JsonProperty("CheckAccount")
	public String getCheckAccount() {
		return checkAccount;
	}

	public void setCheckAccount(String checkAccount) {
		this.checkAccount = checkAccount;
	}
}
