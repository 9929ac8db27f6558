/*
 * Mutable holder for three invoice amounts, total, totalCur and discount, set together through the
 * constructor and changeable one at a time through the setters.
 */
package si.galsavo.mm.ejb.invoice.data;

import java.math.BigDecimal;

public class InvoiceScriptTotalData {
	private BigDecimal total;
	private BigDecimal totalCur;
	private BigDecimal discount;

	/**
	 * Stores the three values exactly as given, with no null, sign or scale checks.
	 */
	public InvoiceScriptTotalData(BigDecimal total, BigDecimal totalCur, BigDecimal discount) {
		this.total = total;
		this.totalCur = totalCur;
		this.discount = discount;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public BigDecimal getTotalCur() {
		return totalCur;
	}

	public void setTotalCur(BigDecimal totalCur) {
		this.totalCur = totalCur;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}
}
