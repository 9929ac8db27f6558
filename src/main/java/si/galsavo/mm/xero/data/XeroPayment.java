package si.galsavo.mm.xero.data;

import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A payment as exchanged with Xero: the amount paid on a date against an invoice of a contact.
 * The payment id is the key by which a payment read from Xero is imported only once. Unknown keys
 * are skipped on read and empty fields are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(Include.NON_NULL)
public class XeroPayment {

	private String paymentId;
	private String date;
	private BigDecimal amount;
	private String reference;
	private String invoiceNumber;
	private String status;
	private XeroContact contact;

	public XeroPayment() {
	}

	@JsonProperty("PaymentID")
	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	/**
	 * The payment date as Xero writes it, ISO (yyyy-MM-dd...) or /Date(milliseconds)/.
	 */
	@JsonProperty("Date")
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@JsonProperty("Amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@JsonProperty("Reference")
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@JsonProperty("InvoiceNumber")
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	@JsonProperty("Status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonProperty("Contact")
	public XeroContact getContact() {
		return contact;
	}

	public void setContact(XeroContact contact) {
		this.contact = contact;
	}
}
