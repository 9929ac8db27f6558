/*
 * Carries one payout transaction's reference, product, amount and destination account (BSB and
 * account number). Each value maps to JSON through @JsonProperty on its getter.
 */
package si.galsavo.merchantwarrior.data.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Transaction of one payout: the reference, product and amount, and the BSB and number of the
 * account paid.
 */
public class MWPayoutTransactionData {

	private String reference;
	private String product;
	/**
	 * BigDecimal keeps the amount's decimal digits exact. No scale or sign check is made here, so
	 * a null or negative amount passes through as set.
	 */
	private BigDecimal amount;
	/**
	 * BSB and account number are strings, so any leading zeros are kept as given.
	 */
	private String bsb;
	private String accNumber;

	public MWPayoutTransactionData() {
		
	}

	@JsonProperty("reference")
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@JsonProperty("product")
	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	@JsonProperty("amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@JsonProperty("bsb")
	public String getBsb() {
		return bsb;
	}

	public void setBsb(String bsb) {
		this.bsb = bsb;
	}

	@JsonProperty("accNumber")
	public String getAccNumber() {
		return accNumber;
	}

	public void setAccNumber(String accNumber) {
		this.accNumber = accNumber;
	}

}
