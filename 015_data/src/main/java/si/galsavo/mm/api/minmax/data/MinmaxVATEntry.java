/*
 * Holds one VAT entry as a public-field Jackson data carrier; MinmaxJournal lists these in
 * VatEntries, and each one carries its own breakdown as a list of MinmaxVATEntryRow. References to
 * journal, customer, journal entry and analytic are MinmaxSifrant values, and the LocalDate fields
 * go through LocalDateSerializer and LocalDateDeserializer. Nulls are dropped on output and
 * unknown input keys are skipped.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxVATEntry {

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long VatEntryId;
	/**
	 * A MinmaxSifrant value, not the owning MinmaxJournal object, so nesting from journal to VAT
	 * entry stays one-way.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Journal;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate VatDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String VatBook;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String VatAccountingType;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate VatEntryDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Customer;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String Document;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate DocumentDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate ReceivedDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate PaymentDate;
	/**
	 * SelfTaxing and AdvancePayment are Strings rather than booleans, so whatever text the JSON
	 * holds is kept unchanged.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String SelfTaxing;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant JournalEntry;
	/**
	 * Kept next to the JournalEntry reference as a separate String; this class does not check that
	 * the two refer to the same entry.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String JournalEntryExternalId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String Notes;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String AdvancePayment;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant Analytic;
	/**
	 * A null list is omitted from output, while an empty list is still written as an empty JSON
	 * array, since NON_NULL only skips nulls.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public List<MinmaxVATEntryRow> VatEntryRows;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate RecordDtModified;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String RowVersion;

	public MinmaxVATEntry() {
	}

	/**
	 * Fields are set straight from the arguments with no copying, so the VatEntryRows list is
	 * shared with the caller; several LocalDate and MinmaxSifrant parameters sit side by side, so
	 * argument order must be matched by hand.
	 */
	public MinmaxVATEntry(Long vatEntryId, MinmaxSifrant journal, LocalDate vatDate, String vatBook,
			String vatAccountingType, LocalDate vatEntryDate, MinmaxSifrant customer, String document,
			LocalDate documentDate, LocalDate receivedDate, LocalDate paymentDate, String selfTaxing,
			MinmaxSifrant journalEntry, String journalEntryExternalId, String notes, String advancePayment,
			MinmaxSifrant analytic, List<MinmaxVATEntryRow> vatEntryRows, LocalDate recordDtModified,
			String rowVersion) {
		super();
		VatEntryId = vatEntryId;
		Journal = journal;
		VatDate = vatDate;
		VatBook = vatBook;
		VatAccountingType = vatAccountingType;
		VatEntryDate = vatEntryDate;
		Customer = customer;
		Document = document;
		DocumentDate = documentDate;
		ReceivedDate = receivedDate;
		PaymentDate = paymentDate;
		SelfTaxing = selfTaxing;
		JournalEntry = journalEntry;
		JournalEntryExternalId = journalEntryExternalId;
		Notes = notes;
		AdvancePayment = advancePayment;
		Analytic = analytic;
		VatEntryRows = vatEntryRows;
		RecordDtModified = recordDtModified;
		RowVersion = rowVersion;
	}
}
