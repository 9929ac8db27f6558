/*
 * Holds one journal entry as a plain Jackson-mapped record. JSON is read into its public fields
 * and written back from them, with linked records held as MinmaxSifrant objects, amounts as
 * BigDecimal and every date-time passed through the shared LocalDateTime serializer and
 * deserializer. No field is checked or derived, so whatever the caller sets is exactly what gets
 * written.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * Unknown JSON properties are skipped on reading rather than raising an error, so extra keys in
 * incoming data do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxJournalEntry {
	
	/**
	 * Each field is public and, under Jackson's default naming, is read and written under its own
	 * name, so the key is "ExternalId" with the capital letter, and renaming a field renames the
	 * JSON key. NON_NULL leaves a null field out of the output, so an entry with only ExternalId
	 * and Debit set serializes to just those two keys.
	 */
	@JsonInclude(Include.NON_NULL) public String ExternalId;
	@JsonInclude(Include.NON_NULL) public Long JournalEntryId;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Journal;
	/**
	 * Date-time fields use the custom serializer and deserializer in both directions, so their
	 * text format is set by those classes and reading must accept what writing produces.
	 */
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime JournalEntryDate;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime DueDate;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime TransactionDate;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Account;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Customer;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Analytic;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Employee;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Currency;
	@JsonInclude(Include.NON_NULL) public String Description;
	@JsonInclude(Include.NON_NULL) public String PaymentReference;
	/**
	 * BigDecimal keeps amounts exact, and a null amount is omitted from the output rather than
	 * sent as zero.
	 */
	@JsonInclude(Include.NON_NULL) public BigDecimal Debit;
	@JsonInclude(Include.NON_NULL) public BigDecimal Credit;
	@JsonInclude(Include.NON_NULL) public BigDecimal DebitInDomesticCurrency;
	@JsonInclude(Include.NON_NULL) public BigDecimal CreditInDomesticCurrency;
	@JsonInclude(Include.NON_NULL) public String SubmissionSpecialVATReturn;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime VatDate;
	@JsonInclude(Include.NON_NULL) public String VatType;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant VatRatePercentage;
	@JsonInclude(Include.NON_NULL) public BigDecimal VatBaseInDomesticCurrency;
	@JsonInclude(Include.NON_NULL) public BigDecimal VatBase;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime RecordDtModified;
	@JsonInclude(Include.NON_NULL) public String RowVersion;
	
	/**
	 * Jackson builds instances through this no-argument constructor and then fills the public
	 * fields, because the other constructor has no creator annotation, so removing it would break
	 * reading.
	 */
	public MinmaxJournalEntry() {
	}

	/**
	 * Assigns each argument straight to its field with no checks, so a null argument leaves that
	 * field null and therefore out of the JSON.
	 */
	public MinmaxJournalEntry(String externalId, Long journalEntryId, MinmaxSifrant journal, LocalDateTime journalEntryDate,
			LocalDateTime dueDate, LocalDateTime transactionDate, MinmaxSifrant account, MinmaxSifrant customer,
			MinmaxSifrant analytic, MinmaxSifrant employee, MinmaxSifrant currency, String description,
			String paymentReference, BigDecimal debit, BigDecimal credit, BigDecimal debitInDomesticCurrency,
			BigDecimal creditInDomesticCurrency, String submissionSpecialVATReturn, LocalDateTime vatDate, String vatType,
			MinmaxSifrant vatRatePercentage, BigDecimal vatBaseInDomesticCurrency, BigDecimal vatBase,
			LocalDateTime recordDtModified, String rowVersion) {
		super();
		ExternalId = externalId;
		JournalEntryId = journalEntryId;
		Journal = journal;
		JournalEntryDate = journalEntryDate;
		DueDate = dueDate;
		TransactionDate = transactionDate;
		Account = account;
		Customer = customer;
		Analytic = analytic;
		Employee = employee;
		Currency = currency;
		Description = description;
		PaymentReference = paymentReference;
		Debit = debit;
		Credit = credit;
		DebitInDomesticCurrency = debitInDomesticCurrency;
		CreditInDomesticCurrency = creditInDomesticCurrency;
		SubmissionSpecialVATReturn = submissionSpecialVATReturn;
		VatDate = vatDate;
		VatType = vatType;
		VatRatePercentage = vatRatePercentage;
		VatBaseInDomesticCurrency = vatBaseInDomesticCurrency;
		VatBase = vatBase;
		RecordDtModified = recordDtModified;
		RowVersion = rowVersion;
	}
}
