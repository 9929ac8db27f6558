/*
 * Holds one journal entry line as a public-field data carrier for Jackson, nested in
 * MinmaxJournal's JournalEntries list. Amounts are BigDecimal, dates are LocalDate bound through
 * LocalDateSerializer and LocalDateDeserializer, and related records such as journal, account,
 * customer and currency are MinmaxSifrant values. Null fields are omitted from output and unknown
 * input keys are ignored.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDate;

import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxJournalEntry {

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String ExternalId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long JournalEntryId;
	/**
	 * Typed MinmaxSifrant rather than MinmaxJournal, so an entry nested in a journal holds no
	 * object link back to it and serialization does not loop between the two.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Journal;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate JournalEntryDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate DueDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate TransactionDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Account;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Customer;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Analytic;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Employee;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Currency;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String Description;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String PaymentReference;
	/**
	 * Debit and Credit are independent nullable fields; an entry with Debit 100.00 and Credit null
	 * serializes with a Debit key and no Credit key, and nothing in this class checks that only
	 * one side is set.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal Debit;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal Credit;
	/**
	 * The domestic-currency amounts are stored exactly as given and are not derived from Debit,
	 * Credit or Currency anywhere in this class.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal DebitInDomesticCurrency;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal CreditInDomesticCurrency;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String SubmissionSpecialVATReturn;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate VatDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String VatType;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant VatRatePercentage;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal VatBaseInDomesticCurrency;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal VatBase;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate RecordDtModified;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String RowVersion;

	/**
	 * Required by Jackson, which builds the object with this constructor and then assigns the
	 * public fields from the matching JSON keys.
	 */
	public MinmaxJournalEntry() {
	}

	/**
	 * Five LocalDate, six BigDecimal and seven MinmaxSifrant parameters sit among the others, so
	 * swapping two of the same type still compiles and callers must follow this exact order;
	 * values are assigned directly, with no copies or checks.
	 */
	public MinmaxJournalEntry(String externalId, Long journalEntryId, MinmaxSifrant journal,
			LocalDate journalEntryDate, LocalDate dueDate, LocalDate transactionDate, MinmaxSifrant account,
			MinmaxSifrant customer, MinmaxSifrant analytic, MinmaxSifrant employee, MinmaxSifrant currency,
			String description, String paymentReference, BigDecimal debit, BigDecimal credit,
			BigDecimal debitInDomesticCurrency, BigDecimal creditInDomesticCurrency,
			String submissionSpecialVATReturn, LocalDate vatDate, String vatType, MinmaxSifrant vatRatePercentage,
			BigDecimal vatBaseInDomesticCurrency, BigDecimal vatBase, LocalDate recordDtModified, String rowVersion) {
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
