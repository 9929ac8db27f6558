/*
 * Builds the JSON body of a payment for the SAP Service Layer. The constructor fills the header,
 * setters add the cash and transfer parts, and the add methods fill the three child lists that
 * Jackson writes as PaymentInvoices, PaymentChecks and PaymentCreditCards. NON_EMPTY drops nulls,
 * empty strings and empty lists, so a payment with no cheques sends no PaymentChecks property at
 * all. docType, the cash and transfer parts, uMMCode and uCustomerNo are set by no constructor, so
 * they stay out of the JSON until their setters are called.
 */
package si.galsavo.mm.api.sap.data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * An incoming (or vendor) payment to be created in SAP through the Service Layer: its cash and
 * transfer parts, the invoices it closes, its cheques and credit cards. Null fields and empty lists
 * are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SapPayment {

	private String cardCode;
	private LocalDate docDate;
	private LocalDate dueDate;
	private LocalDate taxDate;
	/**
	 * Written as the SAP user field U_HstTransNo, the same name SapInvoice uses.
	 */
	private Long uHstTransNo;
	private String remarks;
	private String journalRemarks;
	private String counterReference;
	private Long uMMCode;
	private Long uCustomerNo;
	/**
	 * Sent as given; the constructor does not set it, so it is left out unless a setter supplies
	 * it.
	 */
	private String docType;
	/**
	 * The cash and transfer parts are independent fields; nothing here checks that, together with
	 * cheques and cards, they match the invoices being paid.
	 */
	private BigDecimal cashSum;
	private String cashAccount;
	/**
	 * Written through LocalDateSerializer like the document dates, and dropped when null.
	 */
	private LocalDate transferDate;
	private BigDecimal transferSum;
	private String transferAccount;
	private String transferReference;
	/**
	 * The three lists start empty so the add methods can append at once; a list left empty is
	 * omitted from the JSON rather than sent as an empty array.
	 */
	private List<SapPaymentInvoice> paymentInvoices = new ArrayList<>();
	private List<SapPaymentCheck> paymentChecks = new ArrayList<>();
	private List<SapPaymentCreditCard> paymentCreditCards = new ArrayList<>();

	/**
	 * Takes only the header; the document type, amounts and accounts are left to the setters.
	 */
	public SapPayment(String cardCode, LocalDate docDate, LocalDate dueDate, LocalDate taxDate, Long uHstTransNo,
			String remarks, String journalRemarks, String counterReference) {
		this.cardCode = cardCode;
		this.docDate = docDate;
		this.dueDate = dueDate;
		this.taxDate = taxDate;
		this.uHstTransNo = uHstTransNo;
		this.remarks = remarks;
		this.journalRemarks = journalRemarks;
		this.counterReference = counterReference;
	}

	/**
	 * Each add method appends in call order, which is the order the entries appear in the JSON
	 * array.
	 */
	public void addPaymentInvoice(SapPaymentInvoice paymentInvoice) {
		paymentInvoices.add(paymentInvoice);
	}

	public void addPaymentCheck(SapPaymentCheck paymentCheck) {
		paymentChecks.add(paymentCheck);
	}

	public void addPaymentCreditCard(SapPaymentCreditCard paymentCreditCard) {
		paymentCreditCards.add(paymentCreditCard);
	}

	@JsonProperty("CardCode")
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	@JsonProperty("DocDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getDocDate() {
		return docDate;
	}

	public void setDocDate(LocalDate docDate) {
		this.docDate = docDate;
	}

	@JsonProperty("DueDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	@JsonProperty("TaxDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getTaxDate() {
		return taxDate;
	}

	public void setTaxDate(LocalDate taxDate) {
		this.taxDate = taxDate;
	}

	@JsonProperty("U_HstTransNo")
	public Long getuHstTransNo() {
		return uHstTransNo;
	}

	public void setuHstTransNo(Long uHstTransNo) {
		this.uHstTransNo = uHstTransNo;
	}

	@JsonProperty("Remarks")
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	@JsonProperty("JournalRemarks")
	public String getJournalRemarks() {
		return journalRemarks;
	}

	public void setJournalRemarks(String journalRemarks) {
		this.journalRemarks = journalRemarks;
	}

	@JsonProperty("CounterReference")
	public String getCounterReference() {
		return counterReference;
	}

	public void setCounterReference(String counterReference) {
		this.counterReference = counterReference;
	}

	@JsonProperty("U_MMCode")
	public Long getuMMCode() {
		return uMMCode;
	}

	public void setuMMCode(Long uMMCode) {
		this.uMMCode = uMMCode;
	}

	@JsonProperty("U_CustomerNo")
	public Long getuCustomerNo() {
		return uCustomerNo;
	}

	public void setuCustomerNo(Long uCustomerNo) {
		this.uCustomerNo = uCustomerNo;
	}

	@JsonProperty("DocType")
	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	@JsonProperty("CashSum")
	public BigDecimal getCashSum() {
		return cashSum;
	}

	public void setCashSum(BigDecimal cashSum) {
		this.cashSum = cashSum;
	}

	@JsonProperty("CashAccount")
	public String getCashAccount() {
		return cashAccount;
	}

	public void setCashAccount(String cashAccount) {
		this.cashAccount = cashAccount;
	}

	@JsonProperty("TransferDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getTransferDate() {
		return transferDate;
	}

	public void setTransferDate(LocalDate transferDate) {
		this.transferDate = transferDate;
	}

	@JsonProperty("TransferSum")
	public BigDecimal getTransferSum() {
		return transferSum;
	}

	public void setTransferSum(BigDecimal transferSum) {
		this.transferSum = transferSum;
	}

	@JsonProperty("TransferAccount")
	public String getTransferAccount() {
		return transferAccount;
	}

	public void setTransferAccount(String transferAccount) {
		this.transferAccount = transferAccount;
	}

	@JsonProperty("TransferReference")
	public String getTransferReference() {
		return transferReference;
	}

	public void setTransferReference(String transferReference) {
		this.transferReference = transferReference;
	}

	@JsonProperty("PaymentInvoices")
	public List<SapPaymentInvoice> getPaymentInvoices() {
		return paymentInvoices;
	}

	/**
	 * Replaces the list object itself, so later addPaymentInvoice calls append to the list passed
	 * in here.
	 */
	public void setPaymentInvoices(List<SapPaymentInvoice> paymentInvoices) {
		this.paymentInvoices = paymentInvoices;
	}

	@JsonProperty("PaymentChecks")
	public List<SapPaymentCheck> getPaymentChecks() {
		return paymentChecks;
	}

	public void setPaymentChecks(List<SapPaymentCheck> paymentChecks) {
		this.paymentChecks = paymentChecks;
	}

	@JsonProperty("PaymentCreditCards")
	public List<SapPaymentCreditCard> getPaymentCreditCards() {
		return paymentCreditCards;
	}

	public void setPaymentCreditCards(List<SapPaymentCreditCard> paymentCreditCards) {
		this.paymentCreditCards = paymentCreditCards;
	}
}
