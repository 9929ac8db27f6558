/*
 * Holds one statement entry as mutable properties, with the credit or debit direction kept as a
 * nested enum. The enum's fromCode turns a code read from the XML into a PaymentType. The
 * direction lives in paymentType and not in the amount field, which is a plain BigDecimal.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * One entry of a SEPA bank statement (camt), as read from the statement XML.
 */
public class SepaPaymentData {

	/**
	 * Each entry carries its own statement number and account, so entries from several statements
	 * can be held side by side.
	 */
	private String statementNumber;
	private String statementAccount;
	private LocalDate date;
	/**
	 * May be null, for example when it is set from fromCode with an unknown code. Calling isCredit
	 * on it would then throw NullPointerException.
	 */
	private PaymentType paymentType;
	private BigDecimal amount;
	private String accountNumber;
	private String bic;
	private String name;
	private String address;
	private String city;
	private String country;
	private String paymentNumber;
	private String description;

	/**
	 * Credit or debit entry, by the statement's CdtDbtInd code.
	 */
	public enum PaymentType {
		CREDIT("CRDT"),
		DEBIT("DBIT");

		/**
		 * The exact string fromCode compares against. The match is case-sensitive, so "crdt" does
		 * not match CREDIT.
		 */
		private final String code;

		private PaymentType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * True only for CREDIT; DEBIT gives false.
		 */
		public boolean isCredit() {
			return this == CREDIT;
		}

		/**
		 * Unmatched or null codes give null.
		 */
		public static PaymentType fromCode(String code) {
			// Walks the constants in declaration order and calls equals on the constant's code,
			// not on the argument. A null code therefore matches nothing and ends in null instead
			// of throwing. For example, "DBIT" fails against CREDIT's "CRDT" and then matches
			// DEBIT.
			for (PaymentType type : values()) {
				if (type.getCode().equals(code)) {
					return type;
				}
			}
			return null;
		}
	}

	public String getStatementNumber() {
		return statementNumber;
	}

	public void setStatementNumber(String statementNumber) {
		this.statementNumber = statementNumber;
	}

	public String getStatementAccount() {
		return statementAccount;
	}

	public void setStatementAccount(String statementAccount) {
		this.statementAccount = statementAccount;
	}

	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPaymentNumber() {
		return paymentNumber;
	}

	public void setPaymentNumber(String paymentNumber) {
		this.paymentNumber = paymentNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
