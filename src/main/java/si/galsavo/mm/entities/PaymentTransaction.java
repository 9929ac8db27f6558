/*
 * Maps one row of PAYMENT_TRANSACTION to a JPA entity whose mapping annotations sit on the
 * getters, so the provider reads and writes state through the getter and setter pairs. Two named
 * queries fetch rows by batch id or by the pair idSaldkontInv and reference, and the QUERY_NAME
 * constants give their names. The other string constants give each persistent property's name as a
 * string. The status column holds a plain Integer, and the nested Status enum converts that code
 * to a constant and back, so conversion happens outside the entity.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * One transaction of an imported bank statement or payment feed, matched to owners, invoices and generated payments.
 */
@Entity
@Table(name = "PAYMENT_TRANSACTION")
@NamedQueries({
	// Both queries compare with =, so binding null to :idBatch, :idSaldkontInv or :reference
	// matches no row, because an SQL comparison with null is never true. The second query can
	// return several rows, since nothing here makes the pair unique.
	@NamedQuery(name = PaymentTransaction.QUERY_NAME_GET_BY_ID_BATCH, query = "SELECT P FROM PaymentTransaction P WHERE P.idBatch = :idBatch"),
	@NamedQuery(name = PaymentTransaction.QUERY_NAME_GET_BY_ID_SALDKONT_INV_AND_REFERENCE, query = "SELECT P FROM PaymentTransaction P WHERE P.idSaldkontInv = :idSaldkontInv AND P.reference = :reference")
})
public class PaymentTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each name must equal the name attribute of its @NamedQuery, and the annotations reuse these
	// constants so the two stay equal. A lookup through createNamedQuery needs exactly this
	// string.
	public static final String QUERY_NAME_GET_BY_ID_BATCH = "PaymentTransaction.getByIdBatch";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT_INV_AND_REFERENCE = "PaymentTransaction.getByIdSaldkontInvAndReference";

	// Each value must equal the JavaBeans property name derived from its getter; for example,
	// getIdSaldkontInv gives idSaldkontInv. Renaming a getter without changing its constant leaves
	// the constant naming no property.
	public static final String ID = "id";
	public static final String ID_BATCH = "idBatch";
	public static final String ACCOUNT_FROM = "accountFrom";
	public static final String ACCOUNT_TO = "accountTo";
	public static final String BIC = "bic";
	public static final String AMOUNT = "amount";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String STATUS = "status";
	public static final String TRANSACTION_DATE = "transactionDate";
	public static final String PAYMENT_DATE = "paymentDate";
	public static final String TRANSACTION_MESSAGE = "transactionMessage";
	public static final String REFERENCE = "reference";
	public static final String INVOICE_NUMBER = "invoiceNumber";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String CITY = "city";
	public static final String COUNTRY_CODE = "countryCode";
	public static final String PAYMENT_NKNJIZBA = "paymentNknjizba";
	public static final String ID_CARDS = "idCards";
	public static final String COMMENT = "comment";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NEW_INTERNAL_TRANSACTION = "newInternalTransaction";
	public static final String ID_SALDKONT_PAY = "idSaldkontPay";
	public static final String ID_SALDKONT_INV = "idSaldkontInv";
	public static final String ID_ACCOUNT = "idAccount";
	public static final String STATEMENT_ACCOUNT = "statementAccount";
	public static final String STATEMENT_NR = "statementNr";

	/**
	 * Codes are looked up by value; an unknown code gives UNKNOWN, so fromCode never returns null.
	 * OPEN_AND_COMPLETED is only a filter value: open transactions plus completed ones whose
	 * payment is not used up.
	 */
	public enum Status {
		/**
		 * UNKNOWN is the fallback of fromCode, and its code -10 lies outside the 0 to 4 used by
		 * the others. Because fromCode(-10) also returns UNKNOWN, the fallback and a stored -10
		 * cannot be told apart.
		 */
		UNKNOWN(-10),
		OPEN(0),
		COMPLETED(1),
		UNCOMPLETED(2),
		DELETED(3),
		OPEN_AND_COMPLETED(4);

		private final Integer code;

		private Status(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}

		/**
		 * Each test checks identity with one constant only, so OPEN_AND_COMPLETED answers false to
		 * both isOpen and isCompleted.
		 */
		public boolean isOpen() {
			return this == OPEN;
		}

		public boolean isCompleted() {
			return this == COMPLETED;
		}

		public boolean isOpenAndCompleted() {
			return this == OPEN_AND_COMPLETED;
		}

		/**
		 * Scans the six constants in declaration order, and since the codes are distinct at most
		 * one matches. For example, fromCode(1) gives COMPLETED, while fromCode(null) and
		 * fromCode(7) give UNKNOWN because no constant has those codes.
		 */
		public static Status fromCode(Integer code) {
			for (Status status : values()) {
				// Objects.equals compares Integer values and accepts a null argument without
				// throwing. == would compare references, which differ for an Integer built with
				// new even when the values match.
				if (Objects.equals(code, status.getCode())) {
					return status;
				}
			}
			return UNKNOWN;
		}
	}

	private Long id;
	private Long idBatch;
	private String accountFrom;
	private String accountTo;
	private String bic;
	private BigDecimal amount;
	private String currencyCode;
	private Long idLastnika;
	// Holds the raw code, not the enum, so any integer can be stored. A code with no constant
	// stays as it is here and becomes UNKNOWN only when passed through Status.fromCode.
	private Integer status;
	private LocalDate transactionDate;
	private LocalDate paymentDate;
	private String transactionMessage;
	private String reference;
	private String invoiceNumber;
	private String name;
	private String address;
	private String city;
	private String countryCode;
	private Long paymentNknjizba;
	private String idCards;
	private String comment;
	private Long nnlocationId;
	private String newInternalTransaction;
	private Long idSaldkontPay;
	private Long idSaldkontInv;
	private Long idAccount;
	private String statementAccount;
	private String statementNr;

	// JPA needs this no-argument constructor to build instances when loading rows.
	public PaymentTransaction() {
	}

	// Annotations on this getter put the whole entity under property access, so every getter is
	// mapped. allocationSize 1 takes one sequence value per insert, and id stays null on a new
	// instance until persist assigns it.
	@Id
	@SequenceGenerator(name = "PAYMENT_TRANSACTION_ID_GENERATOR", sequenceName = "PAYMENT_TRANSACTION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PAYMENT_TRANSACTION_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	@Column(name = "ACCOUNT_FROM")
	public String getAccountFrom() {
		return accountFrom;
	}

	public void setAccountFrom(String accountFrom) {
		this.accountFrom = accountFrom;
	}

	@Column(name = "ACCOUNT_TO")
	public String getAccountTo() {
		return accountTo;
	}

	public void setAccountTo(String accountTo) {
		this.accountTo = accountTo;
	}

	@Column(name = "BIC")
	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}

	// BigDecimal keeps the amount exact. Compare amounts with compareTo, because equals also
	// compares scale, so 10.0 and 10.00 differ.
	@Column(name = "AMOUNT")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "CURRENCY_CODE")
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "STATUS")
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "TRANSACTION_DATE")
	public LocalDate getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(LocalDate transactionDate) {
		this.transactionDate = transactionDate;
	}

	@Column(name = "PAYMENT_DATE")
	public LocalDate getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(LocalDate paymentDate) {
		this.paymentDate = paymentDate;
	}

	@Column(name = "TRANSACTION_MESSAGE")
	public String getTransactionMessage() {
		return transactionMessage;
	}

	public void setTransactionMessage(String transactionMessage) {
		this.transactionMessage = transactionMessage;
	}

	@Column(name = "REFERENCE")
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@Column(name = "INVOICE_NUMBER")
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ADDRESS")
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Column(name = "CITY")
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Column(name = "COUNTRY_CODE")
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Column(name = "PAYMENT_NKNJIZBA")
	public Long getPaymentNknjizba() {
		return paymentNknjizba;
	}

	public void setPaymentNknjizba(Long paymentNknjizba) {
		this.paymentNknjizba = paymentNknjizba;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	// The name is quoted because COMMENT is a reserved word in some SQL dialects. A quoted
	// identifier is also case-sensitive, so the column must be named COMMENT exactly, in upper
	// case.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NEW_INTERNAL_TRANSACTION")
	public String getNewInternalTransaction() {
		return newInternalTransaction;
	}

	public void setNewInternalTransaction(String newInternalTransaction) {
		this.newInternalTransaction = newInternalTransaction;
	}

	@Column(name = "ID_SALDKONT_PAY")
	public Long getIdSaldkontPay() {
		return idSaldkontPay;
	}

	public void setIdSaldkontPay(Long idSaldkontPay) {
		this.idSaldkontPay = idSaldkontPay;
	}

	@Column(name = "ID_SALDKONT_INV")
	public Long getIdSaldkontInv() {
		return idSaldkontInv;
	}

	public void setIdSaldkontInv(Long idSaldkontInv) {
		this.idSaldkontInv = idSaldkontInv;
	}

	@Column(name = "ID_ACCOUNT")
	public Long getIdAccount() {
		return idAccount;
	}

	public void setIdAccount(Long idAccount) {
		this.idAccount = idAccount;
	}

	@Column(name = "STATEMENT_ACCOUNT")
	public String getStatementAccount() {
		return statementAccount;
	}

	public void setStatementAccount(String statementAccount) {
		this.statementAccount = statementAccount;
	}

	@Column(name = "STATEMENT_NR")
	public String getStatementNr() {
		return statementNr;
	}

	public void setStatementNr(String statementNr) {
		this.statementNr = statementNr;
	}
}
