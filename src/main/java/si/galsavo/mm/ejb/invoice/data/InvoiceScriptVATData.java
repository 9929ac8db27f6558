/*
 * Holds one VAT summary row for an invoice script as four BigDecimal values, and InvoiceScriptData
 * keeps a list of these. Nothing here computes or checks one value against the others.
 */
package si.galsavo.mm.ejb.invoice.data;

import java.math.BigDecimal;

public class InvoiceScriptVATData {

	private BigDecimal percentage;
	private BigDecimal amount;
	private BigDecimal neto;
	private BigDecimal value;

	/**
	 * All four parameters share one type, so passing amount and neto in swapped order still
	 * compiles.
	 */
	public InvoiceScriptVATData(BigDecimal percentage, BigDecimal amount, BigDecimal neto, BigDecimal value) {
		this.percentage = percentage;
		this.amount = amount;
		this.neto = neto;
		this.value = value;
	}

	public BigDecimal getPercentage() {
		return percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getNeto() {
		return neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
