/*
 * Holds one payment line for an invoice script: a payment label, a card number and an amount.
 * InvoiceScriptData keeps a list of these.
 */
package si.galsavo.mm.ejb.invoice.data;

import java.math.BigDecimal;

public class InvoiceScriptPaymentData {

	private String payment;
	private String cardNum;
	/**
	 * The amount keeps whatever scale the caller gives, because nothing here rounds it.
	 */
	private BigDecimal amount;

	public InvoiceScriptPaymentData(String payment, String cardNum, BigDecimal amount) {
		this.payment = payment;
		this.cardNum = cardNum;
		this.amount = amount;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
