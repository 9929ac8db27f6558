/*
 * Models an invoice exchanged as JSON: customer id and email, amount, card type, invoice type,
 * location and an id, with nulls left out on output and unknown input fields ignored. The nested
 * InvoiceType enum maps a type code string onto a constant and falls back to UNKNOWN when the
 * string fits no code.
 */
package si.galsavo.mm.api.common.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.math.BigDecimal;

import si.galsavo.common.utils.StringUtils;

/**
 * Unknown JSON properties are skipped during reading, so extra fields in the input do not fail the
 * mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Invoice {

	/**
	 * Each constant carries the code string that fromString compares input against.
	 */
	public enum InvoiceType {
		UNKNOWN("UNKNOWN"),
		UTILITY("U");

		private final String code;

		private InvoiceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return this.code;
		}

		/**
		 * Walks the constants in declaration order and returns the first whose code
		 * StringUtils.areTrimmedUpperStrEql matches against the input. UNKNOWN is checked first,
		 * so the input "UNKNOWN" resolves to UNKNOWN, and any input matching no code also yields
		 * UNKNOWN rather than null.
		 */
		public static InvoiceType fromString(String input) {
			for(InvoiceType type : InvoiceType.values()) {
				if(StringUtils.areTrimmedUpperStrEql(input, type.getCode())) {
					return type;
				}
			}
			return InvoiceType.UNKNOWN;
		}
	}

	private String customerId;
	private String customerEmail;
	private BigDecimal invoiceAmount;
	private String creditCardType;
	/**
	 * Kept as a plain string; InvoiceType.fromString converts it when a typed value is needed.
	 */
	private String invoiceType;
	private String location;
	private String marinaMasterId;

	/**
	 * NON_NULL on each getter leaves a property out of the JSON output whenever its value is null.
	 */
	@JsonInclude(Include.NON_NULL)
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	@JsonInclude(Include.NON_NULL)
	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	@JsonInclude(Include.NON_NULL)
	public BigDecimal getInvoiceAmount() {
		return invoiceAmount;
	}

	public void setInvoiceAmount(BigDecimal invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	@JsonInclude(Include.NON_NULL)
	public String getCreditCardType() {
		return creditCardType;
	}

	public void setCreditCardType(String creditCardType) {
		this.creditCardType = creditCardType;
	}

	@JsonInclude(Include.NON_NULL)
	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	@JsonInclude(Include.NON_NULL)
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@JsonInclude(Include.NON_NULL)
	public String getMarinaMasterId() {
		return marinaMasterId;
	}

	public void setMarinaMasterId(String marinaMasterId) {
		this.marinaMasterId = marinaMasterId;
	}

}
