/*
 * Mutable holder for one bookkeeping line: account, dates, side, debit and credit amounts with
 * optional currency variants, profit center, department, customer and flags. Most constructors
 * chain into the six-argument constructor that takes the profit center as a String, which sets the
 * core fields and marks the line as not transferred. The longer ones then add id, department,
 * idSaldkont, deferral and due date. Where the profit center arrives as a Long it is stored as its
 * decimal string, and null stays null. The rest is plain getters and setters with no validation.
 */
package si.galsavo.mm.intrf.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;

public class BookeepingData {

	private Long id;
	private Date date;
	private Date dateRecorded;
	private Date dateDue;
	private String account;
	private String bookepingSide;
	private BigDecimal amountDebit;
	private BigDecimal amountCredit;
	private BigDecimal currencyRate;
	private BigDecimal amountDebitInCurrency;
	private BigDecimal amountCreditInCurrency;
	private String profitCenter;
	private String description;
	private Long idCustomer;
	private Boolean transfered;
	private String department;
	private Long idSaldkont;
	/**
	 * Defaults to false for constructors that do not set it; the nine- and ten-argument
	 * constructors overwrite it with the passed value, which may be null.
	 */
	private Boolean deferral = false;
	
	/**
	 * Sets transfered to false so the flag starts as false rather than null, as every other
	 * constructor also does.
	 */
	public BookeepingData() {
		transfered = false;
	}
	
	/**
	 * Keeps the String profit center unless StringUtils.isBlank reports it blank, then uses
	 * profitCenter1's string form; a blank profitCenter therefore needs a non-null profitCenter1,
	 * since it is dereferenced unchecked.
	 */
	public BookeepingData(String account, Date date, String profitCenter, Long profitCenter1, String bookeepingSide, BigDecimal amountDebit, BigDecimal amountCredit) {
		this.date = date;
		this.account = account;
		this.profitCenter = StringUtils.isBlank(profitCenter) ? profitCenter1.toString() : profitCenter;
		this.bookepingSide = bookeepingSide;
		this.amountDebit = amountDebit;
		this.amountCredit = amountCredit;
		this.transfered = false;
	}
	
	public BookeepingData(String account, Date date, String profitCenter, String bookeepingSide, BigDecimal amountDebit, BigDecimal amountCredit) {
		this.date = date;
		this.account = account;
		this.profitCenter = profitCenter;
		this.bookepingSide = bookeepingSide;
		this.amountDebit = amountDebit;
		this.amountCredit = amountCredit;
		this.transfered = false;
	}
	
	/**
	 * Converts the Long profit center to text before delegating, e.g. 1200L becomes "1200"; a null
	 * Long passes null through.
	 */
	public BookeepingData(String account, Date date, Long profitCenter, String bookeepingSide, BigDecimal amountDebit, BigDecimal amountCredit) {
		this(account, date, Objects.isNull(profitCenter)? null : profitCenter.toString(), bookeepingSide, amountDebit, amountCredit);
	}
	
	/**
	 * The id is assigned only after delegation, because the chained constructor does not take it.
	 */
	public BookeepingData(Long id, String account, Date date, Long profitCenter, String bookeepingSide, BigDecimal amountDebit, BigDecimal amountCredit) {
		this(account, date, profitCenter, bookeepingSide, amountDebit, amountCredit);
		this.id = id;
	}
	
	/**
	 * Unlike the other String-plus-Long constructor, this one tolerates a null profitCenter1: the
	 * delegate first stores the String, and the next line replaces it only when needed.
	 */
	public BookeepingData(String account, String department, Date date, String profitCenter, Long profitCenter1, String bookeepingSide, BigDecimal amountDebit, BigDecimal amountCredit) {
		this(account, date, profitCenter, bookeepingSide, amountDebit, amountCredit);
		// Falls back to profitCenter1 only when the String is blank and profitCenter1 is non-null,
		// e.g. ("", 5L) gives "5" while ("", null) keeps "".
		this.profitCenter = StringUtils.isBlank(profitCenter) && Objects.nonNull(profitCenter1) ? profitCenter1.toString() : profitCenter;
		this.department = department;
	}

	/**
	 * Stores idSaldkont, deferral and dueDate as passed after the common fields are set, so a null
	 * deferral replaces the false default.
	 */
	public BookeepingData(String account, Date date, Long profitCenter, String bookeepingSide, BigDecimal amountDebit, BigDecimal amountCredit, Long idSaldkont, Boolean deferral, Date dueDate) {
		this(account, date, Objects.isNull(profitCenter) ? null : profitCenter.toString(), bookeepingSide, amountDebit, amountCredit);
		this.idSaldkont = idSaldkont;
		this.deferral = deferral;
		this.dateDue = dueDate;
	}
	
	/**
	 * Reuses the nine-argument constructor and then sets department, the only field it adds.
	 */
	public BookeepingData(String account, String department, Date date, Long profitCenter, String bookeepingSide, BigDecimal amountDebit, BigDecimal amountCredit, Long idSaldkont, Boolean deferral, Date dueDate) {
		this(account, date, profitCenter, bookeepingSide, amountDebit, amountCredit, idSaldkont, deferral, dueDate);
		this.department = department;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDateRecorded() {
		return dateRecorded;
	}

	public void setDateRecorded(Date dateRecorded) {
		this.dateRecorded = dateRecorded;
	}

	public Date getDateDue() {
		return dateDue;
	}

	public void setDateDue(Date dateDue) {
		this.dateDue = dateDue;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBookepingSide() {
		return bookepingSide;
	}

	public void setBookepingSide(String bookepingSide) {
		this.bookepingSide = bookepingSide;
	}

	public BigDecimal getAmountDebit() {
		return amountDebit;
	}

	public void setAmountDebit(BigDecimal amountDebit) {
		this.amountDebit = amountDebit;
	}

	public BigDecimal getAmountCredit() {
		return amountCredit;
	}

	public void setAmountCredit(BigDecimal amountCredit) {
		this.amountCredit = amountCredit;
	}

	public BigDecimal getCurrencyRate() {
		return currencyRate;
	}

	public void setCurrencyRate(BigDecimal currencyRate) {
		this.currencyRate = currencyRate;
	}

	public BigDecimal getAmountDebitInCurrency() {
		return amountDebitInCurrency;
	}

	public void setAmountDebitInCurrency(BigDecimal amountDebitInCurrency) {
		this.amountDebitInCurrency = amountDebitInCurrency;
	}

	public BigDecimal getAmountCreditInCurrency() {
		return amountCreditInCurrency;
	}

	public void setAmountCreditInCurrency(BigDecimal amountCreditInCurrency) {
		this.amountCreditInCurrency = amountCreditInCurrency;
	}

	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getIdCustomer() {
		return idCustomer;
	}

	public void setIdCustomer(Long idCustomer) {
		this.idCustomer = idCustomer;
	}

	public Boolean getTransfered() {
		return transfered;
	}

	public void setTransfered(Boolean transfered) {
		this.transfered = transfered;
	}

	public Boolean getDeferral() {
		return deferral;
	}
	
	public void setDeferral(Boolean deferral) {
		this.deferral = deferral;
	}
	
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
	
	
}
