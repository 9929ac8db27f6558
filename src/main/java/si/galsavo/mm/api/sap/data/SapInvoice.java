/*
 * Builds the JSON body of an A/R invoice for the SAP Service Layer. A caller picks one of the two
 * constructors, sets any further header fields, and adds lines with addDocumentLine. Jackson then
 * writes each non-null property under the SAP name given in @JsonProperty. The short constructor
 * leaves cardCode, taxDate, docTotal, numAtCard, comments and controlAccount null, so they are
 * dropped from the JSON. Dates are written through the project's LocalDateSerializer.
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
 * An A/R invoice to be created in SAP through the Service Layer, with its lines. Null fields are
 * left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SapInvoice {

	private String cardCode;
	private LocalDate docDate;
	private LocalDate docDueDate;
	private LocalDate taxDate;
	private BigDecimal docTotal;
	private String numAtCard;
	private String comments;
	private String controlAccount;
	private String journalMemo;
	/**
	 * Sent as SAP user fields; uMMCode and uCustomerNo are set by neither constructor, so they
	 * stay out of the JSON until their setters are called.
	 */
	private Long uHstTransNo;
	private Long uMMCode;
	private Long uCustomerNo;
	/**
	 * Starts empty rather than null so addDocumentLine can append at once; NON_NULL does not drop
	 * empty lists, so an invoice with no lines is still sent with an empty DocumentLines array.
	 */
	private List<SapInvoiceLine> documentLines = new ArrayList<>();

	/**
	 * An invoice without a card code, e.g. for a transfer income.
	 */
	public SapInvoice(LocalDate docDate, LocalDate docDueDate, String journalMemo, Long uHstTransNo) {
		this.docDate = docDate;
		this.docDueDate = docDueDate;
		this.journalMemo = journalMemo;
		this.uHstTransNo = uHstTransNo;
	}

	/**
	 * Full header constructor; uMMCode and uCustomerNo still start null here.
	 */
	public SapInvoice(String cardCode, LocalDate docDate, LocalDate docDueDate, LocalDate taxDate, BigDecimal docTotal,
			String numAtCard, String comments, String controlAccount, String journalMemo, Long uHstTransNo) {
		this.cardCode = cardCode;
		this.docDate = docDate;
		this.docDueDate = docDueDate;
		this.taxDate = taxDate;
		this.docTotal = docTotal;
		this.numAtCard = numAtCard;
		this.comments = comments;
		this.controlAccount = controlAccount;
		this.journalMemo = journalMemo;
		this.uHstTransNo = uHstTransNo;
	}

	/**
	 * Appends to whichever list is current, which is the one given to setDocumentLines if that was
	 * called, keeping call order in the JSON array.
	 */
	public void addDocumentLine(SapInvoiceLine line) {
		documentLines.add(line);
	}

	/**
	 * The JSON name sits on the getter, and Jackson applies it to the whole property, so the
	 * setters need no annotation.
	 */
	@JsonProperty("CardCode")
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	/**
	 * Only writing is customized here; no deserializer is declared for these dates.
	 */
	@JsonProperty("DocDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getDocDate() {
		return docDate;
	}

	public void setDocDate(LocalDate docDate) {
		this.docDate = docDate;
	}

	@JsonProperty("DocDueDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getDocDueDate() {
		return docDueDate;
	}

	public void setDocDueDate(LocalDate docDueDate) {
		this.docDueDate = docDueDate;
	}

	@JsonProperty("TaxDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getTaxDate() {
		return taxDate;
	}

	public void setTaxDate(LocalDate taxDate) {
		this.taxDate = taxDate;
	}

	/**
	 * Sent as given; nothing here sums it from the document lines.
	 */
	@JsonProperty("DocTotal")
	public BigDecimal getDocTotal() {
		return docTotal;
	}

	public void setDocTotal(BigDecimal docTotal) {
		this.docTotal = docTotal;
	}

	@JsonProperty("NumAtCard")
	public String getNumAtCard() {
		return numAtCard;
	}

	public void setNumAtCard(String numAtCard) {
		this.numAtCard = numAtCard;
	}

	@JsonProperty("Comments")
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@JsonProperty("ControlAccount")
	public String getControlAccount() {
		return controlAccount;
	}

	public void setControlAccount(String controlAccount) {
		this.controlAccount = controlAccount;
	}

	@JsonProperty("JournalMemo")
	public String getJournalMemo() {
		return journalMemo;
	}

	public void setJournalMemo(String journalMemo) {
		this.journalMemo = journalMemo;
	}

	@JsonProperty("U_HstTransNo")
	public Long getuHstTransNo() {
		return uHstTransNo;
	}

	public void setuHstTransNo(Long uHstTransNo) {
		this.uHstTransNo = uHstTransNo;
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

	@JsonProperty("DocumentLines")
	public List<SapInvoiceLine> getDocumentLines() {
		return documentLines;
	}

	public void setDocumentLines(List<SapInvoiceLine> documentLines) {
		this.documentLines = documentLines;
	}
}
