/*
 * Maps one row of the BOOKEEPING_EXPORT table as a JPA entity. Each row is one bookkeeping line
 * copied from a BookeepingData together with an export number supplied by the caller. The @Id
 * annotation sits on a getter, so JPA uses property access: it reads and writes the row through
 * the getters and setters and takes its mapping from the getter annotations. Getters without
 * @Column, such as account, description and deferral, map to columns named after the property.
 * Both constructors end with transferConfirmed set to the NO value; idCustomer and idRecord stay
 * null until their setters are called.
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
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.intrf.data.BookeepingData;

/**
 * The findAll query has no WHERE or ORDER BY, so it returns every row in no guaranteed order.
 */
@Entity
@Table(name = "BOOKEEPING_EXPORT")
@NamedQuery(name = "BookeepingExport.findAll", query = "SELECT b FROM BookeepingExport b")
public class BookeepingExport implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String account;
    private BigDecimal amountCredit;
    private BigDecimal amountCreditInCurrency;
    private BigDecimal amountDebit;
    private BigDecimal amountDebitInCurrency;
    private LocalDate bookeepingDate;
    private BigDecimal currencyRate;
    private String description;
    private LocalDate dueDate;
    private Long idCustomer;
    private Long idRecord;
    private String profitCenter;
    private LocalDate recordDate;
    private String recordDirection;
    private String transferConfirmed;
    private Long rExportNr;
    private Long idSaldkont;
    private String deferral;
    
	/**
	 * A row built this way starts with transfer not confirmed.
	 */
	public BookeepingExport() {
		super();
		// The flag is kept as the String from YesNoKey.engVal(), not as a boolean, so comparisons
		// elsewhere must use the same YesNoKey value.
		transferConfirmed = YesNoKey.NO.engVal();
	}
	
	/**
	 * Copies one BookeepingData line under the given export number. Id, idCustomer and idRecord
	 * are not taken from the data. Id is filled from the sequence when the row is persisted.
	 */
	public BookeepingExport(BookeepingData data, Long rExportNr) {
		// Chaining to the no-arg constructor is what sets transferConfirmed for copied rows,
		// because the loop of assignments below never touches that field.
		this();
		this.account = data.getAccount();
		this.amountCredit = data.getAmountCredit();
		this.amountDebit = data.getAmountDebit();
		// The two source dates go to different columns: getDateRecorded feeds bookeepingDate and
		// getDate feeds recordDate. Swapping them would exchange the stored dates silently.
		this.bookeepingDate = DateUtils.convertDateToLocalDate(data.getDateRecorded());
		this.description = data.getDescription();
		this.profitCenter = data.getProfitCenter();
		this.recordDate = DateUtils.convertDateToLocalDate(data.getDate());
		// Side "B", "D" or null becomes "D". Any other value becomes "C", for example "C", "K" or
		// "". The comparison is case-sensitive, so "b" gives "C".
		this.recordDirection = !Objects.isNull(data.getBookepingSide()) && !data.getBookepingSide().equals("B") 
				&& !data.getBookepingSide().equals("D") ? "C" : "D";
		// The rate and the in-currency amounts are copied as given. Nothing here derives them from
		// the base amounts, so a null in the data stays null in the row.
		this.currencyRate = data.getCurrencyRate();
		this.amountDebitInCurrency = data.getAmountDebitInCurrency();
		this.amountCreditInCurrency = data.getAmountCreditInCurrency();
		// The export number comes from the argument, not from the data, so every row built with
		// the same argument shares it.
		this.rExportNr = rExportNr;
		this.idSaldkont = data.getIdSaldkont();
		// A null due date from the data is passed straight to DateUtils, so the result depends on
		// how that helper treats null.
		this.dueDate = DateUtils.convertDateToLocalDate(data.getDateDue());
		// A null Boolean counts as false and is stored as the NO value.
		this.deferral = (data.getDeferral() != null && data.getDeferral()) ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();
	}
	
	/**
	 * allocationSize = 1 draws one sequence value per insert, so ids follow the database sequence
	 * without gaps from preallocated blocks.
	 */
	@Id
	@SequenceGenerator(name = "BOOKEEPING_EXPORT_ID_GENERATOR", sequenceName = "BOOKEEPING_EXPORT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BOOKEEPING_EXPORT_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Column(name = "AMOUNT_CREDIT")
	public BigDecimal getAmountCredit() {
		return amountCredit;
	}

	public void setAmountCredit(BigDecimal amountCredit) {
		this.amountCredit = amountCredit;
	}

	@Column(name = "AMOUNT_CREDIT_IN_CURRENCY")
	public BigDecimal getAmountCreditInCurrency() {
		return amountCreditInCurrency;
	}

	public void setAmountCreditInCurrency(BigDecimal amountCreditInCurrency) {
		this.amountCreditInCurrency = amountCreditInCurrency;
	}

	@Column(name = "AMOUNT_DEBIT")
	public BigDecimal getAmountDebit() {
		return amountDebit;
	}

	public void setAmountDebit(BigDecimal amountDebit) {
		this.amountDebit = amountDebit;
	}

	@Column(name = "AMOUNT_DEBIT_IN_CURRENCY")
	public BigDecimal getAmountDebitInCurrency() {
		return amountDebitInCurrency;
	}

	public void setAmountDebitInCurrency(BigDecimal amountDebitInCurrency) {
		this.amountDebitInCurrency = amountDebitInCurrency;
	}

	@Column(name = "BOOKEEPING_DATE")
	public LocalDate getBookeepingDate() {
		return bookeepingDate;
	}

	public void setBookeepingDate(LocalDate bookeepingDate) {
		this.bookeepingDate = bookeepingDate;
	}

	@Column(name = "CURRENCY_RATE")
	public BigDecimal getCurrencyRate() {
		return currencyRate;
	}

	public void setCurrencyRate(BigDecimal currencyRate) {
		this.currencyRate = currencyRate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "DUE_DATE")
	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	@Column(name = "ID_CUSTOMER")
	public Long getIdCustomer() {
		return idCustomer;
	}

	public void setIdCustomer(Long idCustomer) {
		this.idCustomer = idCustomer;
	}

	@Column(name = "ID_RECORD")
	public Long getIdRecord() {
		return idRecord;
	}

	public void setIdRecord(Long idRecord) {
		this.idRecord = idRecord;
	}

	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	@Column(name = "RECORD_DATE")
	public LocalDate getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(LocalDate recordDate) {
		this.recordDate = recordDate;
	}

	/**
	 * Rows built from BookeepingData hold only "D" or "C" here, but this setter accepts any
	 * string.
	 */
	@Column(name = "RECORD_DIRECTION")
	public String getRecordDirection() {
		return recordDirection;
	}

	public void setRecordDirection(String recordDirection) {
		this.recordDirection = recordDirection;
	}

	/**
	 * A row built by either constructor holds the NO value here until setTransferConfirmed
	 * replaces it.
	 */
	@Column(name = "TRANSFER_CONFIRMED")
	public String getTransferConfirmed() {
		return transferConfirmed;
	}

	public void setTransferConfirmed(String transferConfirmed) {
		this.transferConfirmed = transferConfirmed;
	}

	/**
	 * The lowercase "r" after "get" keeps the bean property name "rExportNr". A getter named
	 * getRExportNr would yield the property "RExportNr" instead.
	 */
	@Column(name = "R_EXPORT_NR")
	public Long getrExportNr() {
		return rExportNr;
	}

	public void setrExportNr(Long rExportNr) {
		this.rExportNr = rExportNr;
	}

	/**
	 * idSaldkont is the one identifier the copy constructor takes from the data; idCustomer and
	 * idRecord must be set separately.
	 */
	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public String getDeferral() {
		return deferral;
	}

	public void setDeferral(String deferral) {
		this.deferral = deferral;
	}
	
}
