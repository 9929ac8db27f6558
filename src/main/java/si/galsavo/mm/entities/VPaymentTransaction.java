/*
 * Read-only JPA mapping of the V_PAYMENT_TRANSACTION table, with UI metadata for listing and
 * filtering payment transactions. Every column mapping is marked updatable=false, so changing a
 * loaded instance does not change its row on update. Class-level annotations define three table
 * column layouts and one filter form, all keyed by the property-name constants. Transient fields
 * hold filter criteria and per-row UI state that never reach the database. Open amounts are
 * recomputed from the stored amounts on each getter call, and the status checks decode the integer
 * status through PaymentTransaction.Status.fromCode.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.PaymentImportFormat;
import si.galsavo.mm.util.CommonUtils;

/**
 * The table layouts are looked up by set id: "default", PROPERTY_SET_ID_SELECTION and
 * PROPERTY_SET_ID_BANK_FEED. The selection set repeats the default columns and adds an editable
 * SELECTED check box at position 5, so it renders first. In every set the NUMBER_NS column is
 * declared but hidden. The single "default" form set lists the filter inputs, including the
 * transient date range and the SHOW_OUTSTANDING check box. Its combo boxes bind to bean properties
 * of Nnlocation, NameValueData, Nncard and Nknjizba by the named beanPropertyId.
 */
@Entity
@Table(name = "V_PAYMENT_TRANSACTION")

@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(captionKey = "INVOICE_NS", propertyId = VPaymentTransaction.SALDKONT_INVOICE_N_RACUNA, position = 10),
				@TableProperties(captionKey = "OUTSTANDING", propertyId = VPaymentTransaction.SALDKONT_INVOICE_OPEN_AMOUNT, position = 20),
				@TableProperties(captionKey = "OWNER_NS", 	 propertyId = VPaymentTransaction.OWNER, position = 30),
				@TableProperties(captionKey = "PAYMENT_NS" , propertyId = VPaymentTransaction.SALDKONT_PAYMENT_N_RACUNA, position = 40),
				@TableProperties(captionKey = "RECORD_TYPE", propertyId = VPaymentTransaction.PAYMENT_NKNJIZBA_OPIS, position = 50),
				@TableProperties(captionKey = "AMOUNT_NP" , propertyId = VPaymentTransaction.AMOUNT, position = 60),
				@TableProperties(captionKey = "TRANSACTION_DATE", propertyId = VPaymentTransaction.TRANSACTION_DATE, position = 70),
				@TableProperties(captionKey = "TRANSACTION_MESSAGE", propertyId = VPaymentTransaction.TRANSACTION_MESSAGE, position = 80),
				@TableProperties(captionKey = "NUMBER_NS", propertyId = VPaymentTransaction.STATEMENT_NR, visible = false, position = 190)
		}),
		@TablePropertiesSet(id = VPaymentTransaction.PROPERTY_SET_ID_SELECTION, tableProperties = {
				@TableProperties(propertyId = VPaymentTransaction.SELECTED, widthPoints = 20, position = 5, formFieldCheckBoxMapClass = Boolean.class, formFieldReadOnly = false, 
						formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50),
				@TableProperties(captionKey = "INVOICE_NS", propertyId = VPaymentTransaction.SALDKONT_INVOICE_N_RACUNA, position = 10),
				@TableProperties(captionKey = "OUTSTANDING", propertyId = VPaymentTransaction.SALDKONT_INVOICE_OPEN_AMOUNT, position = 20),
				@TableProperties(captionKey = "OWNER_NS", 	 propertyId = VPaymentTransaction.OWNER, position = 30),
				@TableProperties(captionKey = "PAYMENT_NS" , propertyId = VPaymentTransaction.SALDKONT_PAYMENT_N_RACUNA, position = 40),
				@TableProperties(captionKey = "RECORD_TYPE", propertyId = VPaymentTransaction.PAYMENT_NKNJIZBA_OPIS, position = 50),
				@TableProperties(captionKey = "AMOUNT_NP" , propertyId = VPaymentTransaction.AMOUNT, position = 60),
				@TableProperties(captionKey = "TRANSACTION_DATE", propertyId = VPaymentTransaction.TRANSACTION_DATE, position = 70),
				@TableProperties(captionKey = "TRANSACTION_MESSAGE", propertyId = VPaymentTransaction.TRANSACTION_MESSAGE, position = 80),
				@TableProperties(captionKey = "NUMBER_NS", propertyId = VPaymentTransaction.STATEMENT_NR, visible = false, position = 90)
		}),
		@TablePropertiesSet(id = VPaymentTransaction.PROPERTY_SET_ID_BANK_FEED, tableProperties = {
				@TableProperties(captionKey = "TRANSACTION_DATE", propertyId = VPaymentTransaction.TRANSACTION_DATE, position = 10),
				@TableProperties(captionKey = "DOCUMENT_NUMBER", 	propertyId = VPaymentTransaction.INVOICE_NUMBER, position = 20),
				@TableProperties(captionKey = "REFERENCE_NS", propertyId = VPaymentTransaction.REFERENCE, position = 30),
				@TableProperties(captionKey = "CURRENCY_NS", propertyId = VPaymentTransaction.CURRENCY_CODE, position = 40),
				@TableProperties(captionKey = "OUTSTANDING", propertyId = VPaymentTransaction.OUTSTANDING_AMOUNT, position = 50),
				@TableProperties(captionKey = "AMOUNT_NP", propertyId = VPaymentTransaction.AMOUNT, position = 60),
				@TableProperties(captionKey = "APPLIED_A_1PM", propertyId = VPaymentTransaction.APPLIED_AMOUNT, position = 70),
				@TableProperties(captionKey = "RECORD_TYPE", propertyId = VPaymentTransaction.PAYMENT_NKNJIZBA_OPIS, position = 80),
				@TableProperties(captionKey = "OWNER_NS", propertyId = VPaymentTransaction.OWNER, position = 90),
				@TableProperties(captionKey = "TRANSACTION_MESSAGE", propertyId = VPaymentTransaction.TRANSACTION_MESSAGE, position = 100),
				@TableProperties(captionKey = "COMMENT_NS", propertyId = VPaymentTransaction.COMMENT, position = 110),
				@TableProperties(captionKey = "PAYMENT_DATE", propertyId = VPaymentTransaction.PAYMENT_DATE, position = 120, visible = false),
				@TableProperties(captionKey = "NUMBER_NS", propertyId = VPaymentTransaction.STATEMENT_NR, visible = false, position = 130)
		})
})

@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(captionKey = "MARINA_LOCATION", propertyId = VPaymentTransaction.NNLOCATION_ID, fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(captionKey = "OWNER_NS", propertyId = VPaymentTransaction.OWNER, fieldType = FieldType.TEXT_FIELD),
				@FormProperties(captionKey = "DOCUMENT_NUMBER", propertyId = VPaymentTransaction.INVOICE_NUMBER, fieldType = FieldType.TEXT_FIELD),
				@FormProperties(captionKey = "REFERENCE_NS", propertyId = VPaymentTransaction.REFERENCE, fieldType = FieldType.TEXT_FIELD),
				@FormProperties(captionKey = "AMOUNT_NP", propertyId = VPaymentTransaction.AMOUNT, fieldType = FieldType.TEXT_FIELD),
				@FormProperties(captionKey = "STATUS_NS", propertyId = VPaymentTransaction.STATUS, fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(captionKey = "PAYMENT_TYPE", propertyId = VPaymentTransaction.ID_CARDS, fieldType = FieldType.COMBO_BOX, 
						beanClass = Nncard.class, beanIdClass = Object.class, beanPropertyId = "idCards"),
				@FormProperties(captionKey = "RECORD_TYPE", propertyId = VPaymentTransaction.PAYMENT_NKNJIZBA, fieldType = FieldType.COMBO_BOX, 
						beanClass = Nknjizba.class, beanIdClass = Object.class, beanPropertyId = "nknjizba"),
				@FormProperties(captionKey = "DATE_FROM", propertyId = VPaymentTransaction.TRANSACTION_DATE_FROM, fieldType = FieldType.DATE_FIELD),
				@FormProperties(captionKey = "DATE_TO", propertyId = VPaymentTransaction.TRANSACTION_DATE_TO, fieldType = FieldType.DATE_FIELD),
				@FormProperties(captionKey = "SHOW_OUTSTANDING", propertyId = VPaymentTransaction.SHOW_OUTSTANDING, fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class)
		})
})

public class VPaymentTransaction implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Ids of the non-default table layouts; they must equal the id attributes used in
	// @TablePropertiesSet above.
	public static final String PROPERTY_SET_ID_SELECTION = "PROPERTY_SET_ID_SELECTION";
	public static final String PROPERTY_SET_ID_BANK_FEED = "PROPERTY_SET_ID_BANK_FEED";
	// Each propertyId in the annotations refers to one of these constants, so a constant's value
	// must stay equal to the bean property name derived from its getter. Renaming a getter without
	// updating the constant breaks the column or form binding.
	public static final String ID = "id";
	public static final String ACCOUNT_FROM = "accountFrom";
	public static final String ACCOUNT_TO = "accountTo";
	public static final String AMOUNT = "amount";
	public static final String APPLIED_AMOUNT = "appliedAmount";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String STATUS = "status";
	public static final String TRANSACTION_DATE = "transactionDate";
	public static final String TRANSACTION_MESSAGE = "transactionMessage";
	public static final String PAYMENT_NKNJIZBA = "paymentNknjizba";
	public static final String PAYMENT_NKNJIZBA_OPIS = "paymentNknjizbaOpis";
	public static final String PAYMENT_NKNJIZBA_SALDKONT = "paymentNknjizbaSaldkont";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String COMMENT = "comment";
	public static final String OWNER = "owner";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String REFERENCE = "reference";
	public static final String INVOICE_NUMBER = "invoiceNumber";
	public static final String NEW_INTERNAL_TRANSACTION = "newInternalTransaction";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String ID_SALDKONT_PAY = "idSaldkontPay";
	public static final String ID_SALDKONT_INV = "idSaldkontInv";
	public static final String SALDKONT_INVOICE_N_RACUNA = "saldkontInvoiceNRacuna";
	public static final String SALDKONT_INVOICE_ZA_PLACILO = "saldkontInvoiceZaPlacilo";
	public static final String SALDKONT_INVOICE_PORABLJENO = "saldkontInvoicePorabljeno";
	public static final String SALDKONT_PAYMENT_ZA_PLACILO = "saldkontPaymentZaPlacilo";
	public static final String SALDKONT_PAYMENT_PORABLJENO = "saldkontPaymentPorabljeno";
	public static final String SALDKONT_PAYMENT_N_RACUNA = "saldkontPaymentNRacuna";
	public static final String ID_CARDS = "idCards";
	public static final String PAYMENT_DATE = "paymentDate";
	public static final String ID_ACCOUNT = "idAccount";
	public static final String STATEMENT_ACCOUNT = "statementAccount";
	public static final String STATEMENT_NR = "statementNr";
	public static final String TRANSACTION_DATE_FROM = "transactionDateFrom";
	public static final String TRANSACTION_DATE_TO = "transactionDateTo";
	public static final String SELECTED = "selected";
	public static final String OUTSTANDING_AMOUNT = "outstandingAmount";
	public static final String SALDKONT_INVOICE_OPEN_AMOUNT = "saldkontInvoiceOpenAmount";
	public static final String SALDKONT_PAYMENT_OPEN_AMOUNT = "saldkontPaymentOpenAmount";
	public static final String SHOW_OUTSTANDING = "showOutstanding";
	
	// Persistent state, from id through statementNr. The columns are mapped on the getters, not on
	// these fields.
	private Long id;
	private String accountFrom;
	private String accountTo; 
	private BigDecimal amount; 
	private BigDecimal appliedAmount; 
	private Long idLastnika; 
	private Integer status;
	private LocalDate transactionDate; 
	private String transactionMessage; 
	private Long paymentNknjizba; 
	private String paymentNknjizbaOpis; 
	private String paymentNknjizbaSaldkont; 
	private String kupciIme; 
	private String kupciPriimek;
	private String comment; 
	private String owner; 
	private Long nnlocationId; 
	private String reference; 
	private String invoiceNumber; 
	private String newInternalTransaction; 
	private String currencyCode; 
	private Long idSaldkontPay; 
	private Long idSaldkontInv; 
	private String saldkontInvoiceNRacuna; 
	private BigDecimal saldkontInvoiceZaPlacilo; 
	private BigDecimal saldkontInvoicePorabljeno; 
	private BigDecimal saldkontPaymentZaPlacilo; 
	private BigDecimal saldkontPaymentPorabljeno; 
	private String saldkontPaymentNRacuna; 
	private String idCards; 
	private LocalDate paymentDate; 
	private Long idAccount; 
	private String statementAccount; 
	private String statementNr;
	// From here on the fields are transient. They hold filter criteria, row selection, derived
	// amounts and display settings.
	private LocalDate transactionDateFrom;
	private LocalDate transactionDateTo;
	// Starts as false rather than null, so the selection check box column begins unchecked for
	// every loaded row.
	private Boolean selected = false;
	private Boolean filterAmountAsString;
	// These three cache values are recomputed and overwritten by their getters. A value passed to
	// the matching setter lasts only until the getter is next called.
	private BigDecimal outstandingAmount;
	private BigDecimal saldkontInvoiceOpenAmount;
	private BigDecimal saldkontPaymentOpenAmount;
	private Integer numberOfRows;
	private String tablePropertySetId;
	private Boolean showOutstanding;
	private PaymentImportFormat importFormat;

	// Because @Id sits on a getter, JPA uses property access for the whole entity. Mapping
	// annotations therefore belong on getters, and annotations placed on fields would be ignored.
	// The identifier cannot be changed by an update.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ACCOUNT_FROM", updatable = false)
	public String getAccountFrom() {
		return accountFrom;
	}

	public void setAccountFrom(String accountFrom) {
		this.accountFrom = accountFrom;
	}

	@Column(name = "ACCOUNT_TO", updatable = false)
	public String getAccountTo() {
		return accountTo;
	}

	public void setAccountTo(String accountTo) {
		this.accountTo = accountTo;
	}

	@Column(name = "AMOUNT", updatable = false)
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "APPLIED_AMOUNT", updatable = false)
	public BigDecimal getAppliedAmount() {
		return appliedAmount;
	}

	public void setAppliedAmount(BigDecimal appliedAmount) {
		this.appliedAmount = appliedAmount;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "STATUS", updatable = false)
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "TRANSACTION_DATE", updatable = false)
	public LocalDate getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(LocalDate transactionDate) {
		this.transactionDate = transactionDate;
	}

	@Column(name = "TRANSACTION_MESSAGE", updatable = false)
	public String getTransactionMessage() {
		return transactionMessage;
	}

	public void setTransactionMessage(String transactionMessage) {
		this.transactionMessage = transactionMessage;
	}

	@Column(name = "PAYMENT_NKNJIZBA", updatable = false)
	public Long getPaymentNknjizba() {
		return paymentNknjizba;
	}

	public void setPaymentNknjizba(Long paymentNknjizba) {
		this.paymentNknjizba = paymentNknjizba;
	}

	@Column(name = "PAYMENT_NKNJIZBA_OPIS", updatable = false)
	public String getPaymentNknjizbaOpis() {
		return paymentNknjizbaOpis;
	}

	public void setPaymentNknjizbaOpis(String paymentNknjizbaOpis) {
		this.paymentNknjizbaOpis = paymentNknjizbaOpis;
	}

	@Column(name = "PAYMENT_NKNJIZBA_SALDKONT", updatable = false)
	public String getPaymentNknjizbaSaldkont() {
		return paymentNknjizbaSaldkont;
	}

	public void setPaymentNknjizbaSaldkont(String paymentNknjizbaSaldkont) {
		this.paymentNknjizbaSaldkont = paymentNknjizbaSaldkont;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// The column name is quoted so the database reads COMMENT as an identifier and not as an SQL
	// keyword.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "REFERENCE", updatable = false)
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@Column(name = "INVOICE_NUMBER", updatable = false)
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	@Column(name = "NEW_INTERNAL_TRANSACTION", updatable = false)
	public String getNewInternalTransaction() {
		return newInternalTransaction;
	}

	public void setNewInternalTransaction(String newInternalTransaction) {
		this.newInternalTransaction = newInternalTransaction;
	}

	@Column(name = "CURRENCY_CODE", updatable = false)
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@Column(name = "ID_SALDKONT_PAY", updatable = false)
	public Long getIdSaldkontPay() {
		return idSaldkontPay;
	}

	public void setIdSaldkontPay(Long idSaldkontPay) {
		this.idSaldkontPay = idSaldkontPay;
	}

	@Column(name = "ID_SALDKONT_INV", updatable = false)
	public Long getIdSaldkontInv() {
		return idSaldkontInv;
	}

	public void setIdSaldkontInv(Long idSaldkontInv) {
		this.idSaldkontInv = idSaldkontInv;
	}

	@Column(name = "SALDKONT_INVOICE_N_RACUNA", updatable = false)
	public String getSaldkontInvoiceNRacuna() {
		return saldkontInvoiceNRacuna;
	}

	public void setSaldkontInvoiceNRacuna(String saldkontInvoiceNRacuna) {
		this.saldkontInvoiceNRacuna = saldkontInvoiceNRacuna;
	}

	@Column(name = "SALDKONT_INVOICE_ZA_PLACILO", updatable = false)
	public BigDecimal getSaldkontInvoiceZaPlacilo() {
		return saldkontInvoiceZaPlacilo;
	}

	public void setSaldkontInvoiceZaPlacilo(BigDecimal saldkontInvoiceZaPlacilo) {
		this.saldkontInvoiceZaPlacilo = saldkontInvoiceZaPlacilo;
	}

	@Column(name = "SALDKONT_INVOICE_PORABLJENO", updatable = false)
	public BigDecimal getSaldkontInvoicePorabljeno() {
		return saldkontInvoicePorabljeno;
	}

	public void setSaldkontInvoicePorabljeno(BigDecimal saldkontInvoicePorabljeno) {
		this.saldkontInvoicePorabljeno = saldkontInvoicePorabljeno;
	}

	@Column(name = "SALDKONT_PAYMENT_ZA_PLACILO", updatable = false)
	public BigDecimal getSaldkontPaymentZaPlacilo() {
		return saldkontPaymentZaPlacilo;
	}

	public void setSaldkontPaymentZaPlacilo(BigDecimal saldkontPaymentZaPlacilo) {
		this.saldkontPaymentZaPlacilo = saldkontPaymentZaPlacilo;
	}

	@Column(name = "SALDKONT_PAYMENT_PORABLJENO", updatable = false)
	public BigDecimal getSaldkontPaymentPorabljeno() {
		return saldkontPaymentPorabljeno;
	}

	public void setSaldkontPaymentPorabljeno(BigDecimal saldkontPaymentPorabljeno) {
		this.saldkontPaymentPorabljeno = saldkontPaymentPorabljeno;
	}

	@Column(name = "SALDKONT_PAYMENT_N_RACUNA", updatable = false)
	public String getSaldkontPaymentNRacuna() {
		return saldkontPaymentNRacuna;
	}

	public void setSaldkontPaymentNRacuna(String saldkontPaymentNRacuna) {
		this.saldkontPaymentNRacuna = saldkontPaymentNRacuna;
	}

	@Column(name = "ID_CARDS", updatable = false)
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "PAYMENT_DATE", updatable = false)
	public LocalDate getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(LocalDate paymentDate) {
		this.paymentDate = paymentDate;
	}

	@Column(name = "ID_ACCOUNT", updatable = false)
	public Long getIdAccount() {
		return idAccount;
	}

	public void setIdAccount(Long idAccount) {
		this.idAccount = idAccount;
	}

	@Column(name = "STATEMENT_ACCOUNT", updatable = false)
	public String getStatementAccount() {
		return statementAccount;
	}

	public void setStatementAccount(String statementAccount) {
		this.statementAccount = statementAccount;
	}

	@Column(name = "STATEMENT_NR", updatable = false)
	public String getStatementNr() {
		return statementNr;
	}

	public void setStatementNr(String statementNr) {
		this.statementNr = statementNr;
	}

	// The lower bound of the date filter, bound to the DATE_FROM form field. It is not a column,
	// so it exists only on the filter instance.
	@Transient
	public LocalDate getTransactionDateFrom() {
		return transactionDateFrom;
	}

	public void setTransactionDateFrom(LocalDate transactionDateFrom) {
		this.transactionDateFrom = transactionDateFrom;
	}

	// The upper bound of the date filter, bound to the DATE_TO form field.
	@Transient
	public LocalDate getTransactionDateTo() {
		return transactionDateTo;
	}

	public void setTransactionDateTo(LocalDate transactionDateTo) {
		this.transactionDateTo = transactionDateTo;
	}

	// Backs the editable check box column of the selection layout, where the table writes row
	// choices back through the setter.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Transient
	public Boolean getFilterAmountAsString() {
		return filterAmountAsString;
	}

	public void setFilterAmountAsString(Boolean filterAmountAsString) {
		this.filterAmountAsString = filterAmountAsString;
	}
	
	// Status code 2 takes the payment-side open amount; any other status, including null, takes
	// amount minus appliedAmount through NumberUtils.subtract. For example, with status 1, amount
	// 100.00 and applied 30.00 the result is 70.00. With status 2, saldkontPaymentZaPlacilo 50 and
	// saldkontPaymentPorabljeno 20, the result is 30 regardless of amount. The OUTSTANDING column
	// of the bank-feed layout refers to this property id.
	@Transient
	public BigDecimal getOutstandingAmount() {
		// The null check is needed because status is a boxed Integer. equals(2) compares by value
		// against an autoboxed Integer, so identity of the boxes does not matter.
		if(Objects.nonNull(status) && status.equals(2)) {
			outstandingAmount = getSaldkontPaymentOpenAmount();
		}
		else {
			// For any status other than 2 this branch runs, and the cached field is replaced with
			// the freshly computed difference.
			outstandingAmount = NumberUtils.subtract(amount, appliedAmount);
		}
		
		return outstandingAmount;
	}

	public void setOutstandingAmount(BigDecimal outstandingAmount) {
		this.outstandingAmount = outstandingAmount;
	}

	// The invoice-side open amount, recomputed from the two stored invoice amounts on every call.
	@Transient
	public BigDecimal getSaldkontInvoiceOpenAmount() {
		// A null operand counts as zero, so the result is never null. For example, zaPlacilo
		// 120.00 with porabljeno null gives 120.00, and both null gives 0. The result scale is the
		// larger of the two operand scales, as BigDecimal.subtract defines.
		saldkontInvoiceOpenAmount = NumberUtils.zeroIfNull(saldkontInvoiceZaPlacilo).subtract(NumberUtils.zeroIfNull(saldkontInvoicePorabljeno));
		return saldkontInvoiceOpenAmount;
	}

	public void setSaldkontInvoiceOpenAmount(BigDecimal saldkontInvoiceOpenAmount) {
		this.saldkontInvoiceOpenAmount = saldkontInvoiceOpenAmount;
	}

	// The payment-side counterpart of the invoice open amount, also recomputed on every call.
	// getOutstandingAmount relies on it for status 2.
	@Transient
	public BigDecimal getSaldkontPaymentOpenAmount() {
		// Nulls count as zero here as well. For example, zaPlacilo 80 with porabljeno 80 gives 0,
		// meaning nothing is left open on the payment side.
		saldkontPaymentOpenAmount = NumberUtils.zeroIfNull(saldkontPaymentZaPlacilo).subtract(NumberUtils.zeroIfNull(saldkontPaymentPorabljeno));
		return saldkontPaymentOpenAmount;
	}

	public void setSaldkontPaymentOpenAmount(BigDecimal saldkontPaymentOpenAmount) {
		this.saldkontPaymentOpenAmount = saldkontPaymentOpenAmount;
	}

	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	// The matching annotation set ids are "default", PROPERTY_SET_ID_SELECTION and
	// PROPERTY_SET_ID_BANK_FEED. Being transient, the chosen id stays on the object and is not
	// stored.
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	
	// Bound to the SHOW_OUTSTANDING form check box, which maps to Boolean. It stays null until the
	// form or a caller sets it.
	@Transient
	public Boolean getShowOutstanding() {
		return showOutstanding;
	}

	public void setShowOutstanding(Boolean showOutstanding) {
		this.showOutstanding = showOutstanding;
	}
	
	
	// The import format is held only in memory and has no column.
	@Transient
	public PaymentImportFormat getImportFormat() {
		return importFormat;
	}

	public void setImportFormat(PaymentImportFormat importFormat) {
		this.importFormat = importFormat;
	}
	
	
	// True only when amount, transactionDate and paymentNknjizbaSaldkont are all present and the
	// status decodes to OPEN. The null checks come first, so status is decoded only for rows that
	// already have the stored values needed for generation. A row with an amount and a date but no
	// paymentNknjizbaSaldkont returns false without looking at status.
	@Transient
	public boolean isReadyForPaymentGeneration() {
		if(getAmount() != null && getTransactionDate() != null && getPaymentNknjizbaSaldkont() != null && 
				PaymentTransaction.Status.fromCode(getStatus()) == PaymentTransaction.Status.OPEN) {
			return true;
		}
		return false;
	}
	
	// Whether the owner is known depends only on the idLastnika column. The free-text owner and
	// the kupci name fields play no part, so a row with an owner string but no idLastnika counts
	// as unknown.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}
	
	
	// Open status with appliedAmount null or zero. With status OPEN and applied 0 this returns
	// true; with applied 10 it returns false, and isPartiallyCompleted returns true for the same
	// row. For an open row the two checks are exact complements.
	@Transient
	public boolean isFullyOpen() {
		// NumberUtils.isEmptyOrZero treats a missing applied amount the same as zero here.
		if(getTransactionStatus().isOpen() && NumberUtils.isEmptyOrZero(appliedAmount)) {
			return true;
		}
		return false;
	}	
	
	// Requires both a completed status and an applied amount at least equal to the amount. The
	// comparison goes through CommonUtils.isBiggerThanOrEqualToWithPrecision rather than
	// BigDecimal.compareTo. A completed row with 90 applied out of 100 returns false, so status
	// alone does not make a row fully completed.
	@Transient
	public boolean isFullyCompleted() {
		if(getTransactionStatus().isCompleted() && CommonUtils.isBiggerThanOrEqualToWithPrecision(appliedAmount, amount)) {
			return true;
		}
		return false;
	}	
	
	
	// An open row with some amount already applied. This is the negation of the applied-amount
	// test in isFullyOpen under the same open-status condition.
	@Transient
	public boolean isPartiallyCompleted() {
		if(getTransactionStatus().isOpen() && !NumberUtils.isEmptyOrZero(appliedAmount)) {
			return true;
		}
		return false;
	}
	
	// The raw integer status is decoded again on each call and nothing is cached. The status
	// checks above call this method and then ask the returned value whether it is open or
	// completed.
	@Transient
	public PaymentTransaction.Status getTransactionStatus() {
		return PaymentTransaction.Status.fromCode(status);
	}

	// The column holds text, and StringUtils.getBoolFromEngStr turns it into a boolean. The method
	// name does not follow the get/is pattern, so it is not read as a bean property.
	@Transient	
	public boolean wasNewInternalTransactionGenerated() {
		return StringUtils.getBoolFromEngStr(newInternalTransaction);
	}
}
