/*
 * Holds one customer's general, outstanding and commercial balances as BigDecimal values, keyed by
 * customer id. The class only stores these values and computes nothing.
 */
package si.galsavo.mm.api.common.data;

import java.math.BigDecimal;

/**
 * A customer's balances, as the REST API returns them.
 */
public class CustomerBalance {

	private Long customerId;
	/**
	 * The three balances are independent fields. Nothing here derives one from another or checks
	 * its sign, and any of them may be null.
	 */
	private BigDecimal balance;
	private BigDecimal outstandingBalance;
	private BigDecimal commercialBalance;

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public BigDecimal getOutstandingBalance() {
		return outstandingBalance;
	}

	public void setOutstandingBalance(BigDecimal outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}

	public BigDecimal getCommercialBalance() {
		return commercialBalance;
	}

	public void setCommercialBalance(BigDecimal commercialBalance) {
		this.commercialBalance = commercialBalance;
	}
}
